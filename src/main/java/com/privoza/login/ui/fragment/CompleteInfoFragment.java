/*
 * Lets a tourist or third-party user finish registration by choosing an account and password,
 * shown either as a standalone page or as a dialog depending on isDialog. onCreate reads the
 * SocialApi from the arguments and creates a SelfLoginManager. onViewCreated binds the views
 * through SqInject, then attaches text watchers, tap handling, keyboard handling and the clickable
 * agreement text. The confirm handler checks the inputs in a fixed order and passes them to
 * SelfLoginManager.completeInfo with the listener wrapped by setLoginListener, which on success
 * stores the credentials in account history and leaves the page. Back and close either report to
 * SqFragmentListener or replace this dialog with TouristBindDialog.
 */
package com.privoza.login.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.sq.hwsocial.SocialApi;
import com.sq.sdk.tool.util.SqLogUtil;
import com.sq.sdk.tool.util.SqResUtil;
import com.sqinject.annotation.BindView;
import com.sqinject.annotation.OnClick;
import com.sqinject.core.SqInject;
import com.cyrelia.common.data.disk.SpUserInfo;
import com.cyrelia.common.data.external.SqSdkCommonDataRam;
import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.common.ui.widget.ToastView;
import com.cyrelia.common.util.PreventRepeatedClick;
import com.cyrelia.common.util.SqAgreementUtil;
import com.privoza.login.SqLoginManager;
import com.privoza.login.base.ILoginListener;
import com.privoza.login.base.PlatformConstants;
import com.privoza.official.function.data.disk.account.AccountHistoryBean;
import com.privoza.login.self.RegRuleChecker;
import com.privoza.login.self.SelfLoginManager;
import com.privoza.login.self.SqFragmentListener;
import com.privoza.login.ui.dialog.BaseDialogFragment;
import com.privoza.login.ui.dialog.TouristBindDialog;
import com.privoza.login.ui.editTextWithHint.EditTextInputLayout;
import com.privoza.login.ui.fragmentTab.TabView.TabViewUtil;
import com.privoza.login.ui.widget.LoginBtnUtils;

public class CompleteInfoFragment extends BaseDialogFragment implements View.OnClickListener, TextWatcher {
    @BindView("page_completeinfo_cb_agreement")
    ImageView mAgreeView;   // 用户协议是否勾选的图片
    /**
     * Mirrors the selected state of mAgreeView. It starts true to match setSelected(true) in
     * onViewCreated, and confirm refuses to submit while it is false.
     */
    private boolean isRequiredSelected = true;  // 是否已勾选用户协议
    @BindView("page_completeinfo_et_account")
    EditText mAccountView;  // 注册帐号输入框
    @BindView("page_completeinfo_iv_display")
    ImageView mPwdDisplay;  // 密码的是否暗文显示切换
    @BindView("page_completeinfo_et_pwd")
    EditText mPwdView;  // 注册密码输入框
    @BindView("page_completeinfo_tv_agreement")
    TextView mTextAgreement;    // 用户协议文字
    @BindView("switch_login_account")
    EditTextInputLayout mAccountEditTextLayout;  //修改帐号输入框样式的类
    @BindView("switch_login_pwd")
    EditTextInputLayout mPwdEditTextLayout;  //修改密码输入框样式的类
    @BindView("page_completeinfo_iv_account_delete")
    ImageView mIvAccountDelete;  // 帐号右边删除的按钮
    @BindView("page_completeinfo_iv_pwd_delete")
    ImageView mIvPwdDelete;  // 密码右边删除的按钮
    /**
     * Receives page keys such as bind_privoza_back and tabview_close when this runs as a
     * standalone page.
     */
    protected SqFragmentListener mFragmentListener;
    private SelfLoginManager mSelfLoginManager; // 自营登录管理类
    /**
     * Read from the arguments under SQ_SOCIALAPI and passed on unchanged to TouristBindDialog.
     */
    protected SocialApi mSocialApi; // 第三方登录的对象
    /**
     * Set from getActivity() in onCreate and used for resources and toasts. It is also cast to
     * FragmentActivity to host TouristBindDialog.
     */
    Context mContext;
    /**
     * false routes back, close and success through mFragmentListener; true dismisses this fragment
     * or replaces it with TouristBindDialog.
     */
    protected boolean isDialog = false; // 是否是弹窗dialog
    /**
     * Holds the wrapper built in setLoginListener, not the caller's listener; this wrapper is what
     * completeInfo and TouristBindDialog receive.
     */
    private ILoginListener mLoginListener;  // 完善信息回调监听器

    /**
     * Wraps the caller's listener. Success is handled entirely here and never forwarded, while
     * failures go straight to the caller. This must be called before confirm is pressed, since
     * onTvLoginClick passes mLoginListener to completeInfo as it stands.
     */
    public void setLoginListener(ILoginListener loginListener) {
        this.mLoginListener = new ILoginListener() {
            @Override
            public void onSuccess(int code) {
                SqLogUtil.e("第三方/游客完善信息成功，切换自营登录页");
                // Reads the input fields at callback time, so the saved credentials are whatever
                // the inputs hold when completeInfo reports success.
                String account = mAccountView.getText().toString();
                String pwd = mPwdView.getText().toString();
                // load() may return null when no history has been saved; a new bean is used so the
                // first save still works.
                AccountHistoryBean accountHistoryBean = AccountHistoryBean.load();
                if (accountHistoryBean == null) {
                    accountHistoryBean = new AccountHistoryBean();
                }
                // Inserting at index 0 in both lists puts the newest entry first and keeps each
                // account paired with its password by position. For example, lists [a] and [p]
                // become [new, a] and [newPwd, p].
                accountHistoryBean.getAccountList().add(0, account);
                accountHistoryBean.getPwdList().add(0, pwd);
                AccountHistoryBean.save(accountHistoryBean);
                // 弹出绑定成功吐司
                ToastView.show(mContext,
                        SqResUtil.getStringByName("str_sy37_bind_succ"),
                        2000, true);
                // A standalone page returns to the previous page through the fragment listener; in
                // dialog mode the fragment simply closes itself.
                if (!isDialog) { // 独立页面
                    mFragmentListener.onPageCallback("bind_privoza_back");   // 回跳之前的页面
                } else {    // 弹窗
                    dismissAllowingStateLoss();
                }
            }

            @Override
            public void onFail(String msg) {
                // Calls the loginListener captured from the parameter, not the wrapper stored in
                // the field.
                loginListener.onFail(msg);
            }
        };
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate so that the base class already sees the SQ_FRAGMENT entry
        // cleared when it restores state.
        if (savedInstanceState != null) {   // 清除保存的fragment状态
            savedInstanceState.putParcelable(PlatformConstants.SafetyBind.SQ_FRAGMENT, null);
        }
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Needs arguments carrying SQ_SOCIALAPI before onCreate; without any arguments
        // getArguments() returns null and this line throws.
        mSocialApi = getArguments().getParcelable(PlatformConstants.SafetyBind.SQ_SOCIALAPI); // 获取第三方类对象
        // Created once per fragment instance; onTvLoginClick submits through it.
        mSelfLoginManager = new SelfLoginManager(mContext); // 实例化登录管理类
    }

    public void setFragmentListener(SqFragmentListener listener) {
        this.mFragmentListener = listener;
    }

    @Nullable
    @Override // 初始化view
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is resolved by name at runtime through SqResUtil, so a resource named
        // sy37_complete_info must exist.
        View view = inflater.inflate(SqResUtil.getLayoutId("sy37_complete_info", getContext()), container, false);
        // Replaces the inflated layout params so the page fills its container in both directions.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first, because every bound field used below stays null until the binder assigns
        // it.
        SqInject.bindView(this, CompleteInfoFragment.class, view);
        // 监听帐号和密码的输入，刷新删除按钮的显示
        mAccountView.addTextChangedListener(this);
        mPwdView.addTextChangedListener(this);
        // Neither field starts focused; onClick shows the cursor once a field is tapped.
        mAccountView.clearFocus();
        mPwdView.clearFocus();
        // 注册页面用户协议的初始化
        mAgreeView.setSelected(true);
        // 注册页，帐号+密码+的右边删除的按钮默认不显示
        mIvAccountDelete.setVisibility(View.INVISIBLE);
        // Hidden at start to match the empty fields; refreshDeleteBtn shows each button once its
        // field has text.
        mIvPwdDelete.setVisibility(View.INVISIBLE);
        // 设置软键盘监听
        TabViewUtil.setSoftKeyBoardListener(TabViewUtil.EDIT_LAYOUT_TYPE_LOGIN, mContext, mAccountView,
                mPwdView, mAccountEditTextLayout, mPwdEditTextLayout);
        // Taps on the inputs go to this class's onClick, which updates the matching
        // EditTextInputLayout.
        mAccountView.setOnClickListener(CompleteInfoFragment.this);
        mPwdView.setOnClickListener(CompleteInfoFragment.this);
        mTextAgreement = view.findViewById(SqResUtil.getId("page_completeinfo_tv_agreement", mContext));  //用户协议
        // Must run after mTextAgreement is set, since it writes the spannable text into that view.
        initTvAgreement();  //用户协议
        // 密码默认明文展示
        LoginBtnUtils.setPasswordShowState(mPwdView, true);
    }

    /**
     * 密码是否暗文显示的切换
     */
    @OnClick("page_completeinfo_iv_display")
    public void onDisplayClick(View v) {
        LoginBtnUtils.setPasswordShowState(mPwdView, true);
        // Selected means hidden. Each click flips mPwdDisplay, then masks the text with the
        // not_display icon when selected, or shows plain text with the display icon when not. From
        // the initial unselected state, the first click hides the password.
        mPwdDisplay.setSelected(!mPwdDisplay.isSelected());
        if (mPwdDisplay.isSelected()) {
            LoginBtnUtils.setPasswordShowState(mPwdView, false);
            mPwdDisplay.setImageResource(SqResUtil.getDrawableId("sy37_icon_not_display", getContext()));
        } else {
            LoginBtnUtils.setPasswordShowState(mPwdView, true);
            mPwdDisplay.setImageResource(SqResUtil.getDrawableId("sy37_icon_display", getContext()));
        }
    }

    /**
     * 是否勾选用户协议
     */
    @OnClick("page_completeinfo_cb_agreement")
    public void onCbAgreementClick(View v) {
        // Toggles the checkbox image and keeps isRequiredSelected in step with the view's selected
        // state; confirm reads only the boolean.
        mAgreeView.setSelected(!mAgreeView.isSelected());
        if (mAgreeView.isSelected()) {
            isRequiredSelected = true;
            mAgreeView.setImageResource(SqResUtil.getDrawableId("sy37_icon_selected", getContext()));
        } else {
            isRequiredSelected = false;
            mAgreeView.setImageResource(SqResUtil.getDrawableId("sy37_icon_not_selected", getContext()));
        }
    }

    /**
     * 确认按钮，校验帐号密码后提交完善信息
     */
    @OnClick("page_completeinfo_tv_confirm")
    public void onTvLoginClick(View v) {
        // A second tap on confirm that PreventRepeatedClick reports as a fast double click is
        // dropped before any check runs.
        if (!PreventRepeatedClick.isFastDoubleClick("page_completeinfo_tv_confirm")) {//防重复点击
            String account = mAccountView.getText().toString();
            String pwd = mPwdView.getText().toString();
            String toLowerAccount = account.toLowerCase();// 将用户名全部变为小写的形式（用于做账号密码是否一致判断）
            // Checks run in a fixed order and stop at the first failure: both fields filled,
            // agreement ticked, username rules, password rules, account different from password,
            // then submit.
            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)) {
                if (isRequiredSelected) {
                    if (!RegRuleChecker.isUserNameValid(account)) {  //用户名不符合自营规则的时候
                        // A username failure is explained by the first matching reason: length
                        // outside 6 to 18, then spaces, then other characters.
                        if (!RegRuleChecker.lengthCheck(account, 6, 18)) {  //用户名长度不合规的情况下
                            ToastView.show(mContext, SqResUtil.getStringByName("sy37_username_tip"), 2000, false);
                        } else if (RegRuleChecker.containSpace(account)) {  //用户名包含空格的情况下
                            ToastView.show(mContext, SqResUtil.getStringByName("sy37_username_empty_tip"), 2000, false);
                        } else if (RegRuleChecker.isContainOtherCharacters(account)) {  //用户名包含非法字符的情况下
                            ToastView.show(mContext, SqResUtil.getStringByName("sy37_username_invaild_tip"), 2000, false);
                        }
                    } else if (!RegRuleChecker.isPwdValid(pwd)) {  //密码不符合自营规则的情况下
                        // isPasswordInvalid returns a reason that is compared against the
                        // SINGLE_TYPE, CONTAIN_SPACE and INVALID_CHARACTERS constants; an empty
                        // reason shows no toast.
                        if (!TextUtils.isEmpty(RegRuleChecker.isPasswordInvalid(pwd))) {
                            if (RegRuleChecker.isPasswordInvalid(pwd) == RegRuleChecker.SINGLE_TYPE) { //密码为单个条件不合规的情况下
                                ToastView.show(mContext, SqResUtil.getStringByName("sy37_pwd_tip"), 2000, false);
                            } else if (RegRuleChecker.isPasswordInvalid(pwd) == RegRuleChecker.CONTAIN_SPACE) { //密码中包含空格的情况下
                                ToastView.show(mContext, SqResUtil.getStringByName("sy37_pwd_empty_tip"), 2000, false);
                            } else if (RegRuleChecker.isPasswordInvalid(pwd) == RegRuleChecker.INVALID_CHARACTERS) { //密码中包含非法字符的情况下
                                ToastView.show(mContext, SqResUtil.getStringByName("sy37_pwd_invaild_tip"), 2000, false);
                            }
                        }
                    } else if (toLowerAccount.equals(pwd) || account.equals(pwd)) { //用户名和密码相同的情况下
                        ToastView.show(mContext, SqResUtil.getStringByName("sy37_same_input_tip"), 2000, false);
                    } else {    // 调用完善游客/第三方注册信息接口
                        // The login type comes from the shared in-memory user info and is sent
                        // along with the credentials; the result arrives on mLoginListener.
                        SpUserInfo userInfo = SqSdkCommonDataRam.getInstance().getUserInfo();
                        mSelfLoginManager.completeInfo(account, pwd, userInfo.getLoginType(), mLoginListener);
                    }
                } else {    // 未勾选用户协议
                    ToastView.show(mContext, SqResUtil.getStringByName("str_sy37_read_privacy_first"), 2000, true);
                }
            } else {    // 帐号/密码存在为空
                // Both fields empty gives one combined message; otherwise the message names the
                // field that is missing.
                if (TextUtils.isEmpty(account) && TextUtils.isEmpty(pwd)) {
                    ToastView.show(mContext, SqResUtil.getStringByName("str_sy37_page_switch_account_empty"), 2000, false);
                } else {    // 帐号/密码为空
                    if (TextUtils.isEmpty(account)) {
                        ToastView.show(mContext, SqResUtil.getStringByName("str_sy37_page_switch_et_account"), 2000, false);
                    } else if (TextUtils.isEmpty(pwd)) {
                        ToastView.show(mContext, SqResUtil.getStringByName("str_sy37_page_switch_et_pwd"), 2000, false);
                    }
                }
            }
        }
    }

    /**
     * 返回按钮
     */
    @OnClick("page_completeinfo_iv_back")
    public void onBackClick(View v) {
        // Dialog mode replaces this dialog with TouristBindDialog instead of just closing. Page
        // mode sends bind_privoza_back, and nothing happens when no listener is set.
        if (isDialog) { // 弹窗
            showTouristBindDialog();
        } else {    // 独立页面
            if (mFragmentListener != null) {
                mFragmentListener.onPageCallback("bind_privoza_back");
            }
        }
    }

    /**
     * 关闭按钮
     */
    @OnClick("page_completeinfo_iv_close")
    public void onCloseClick(View v) {
        // Same split as back, but the page-mode key is tabview_close.
        if (isDialog) { // 弹窗
            showTouristBindDialog();
        } else {    // 独立页面
            if (mFragmentListener != null) {
                mFragmentListener.onPageCallback("tabview_close");
            }
        }
    }

    /**
     * 帐号输入框右边的删除按钮
     */
    @OnClick("page_completeinfo_iv_account_delete")
    public void onAccountDeleteClick(View v) {
        // Acts only when there is text. Setting empty text fires the TextWatcher, which hides this
        // delete button again, and the hint is restored in the normal color.
        if (!TextUtils.isEmpty(mAccountView.getText().toString())) {
            mAccountView.setText("");
            mAccountView.setHint(SqResUtil.getStringByName("str_sy37_page_switch_et_account"));
            mAccountView.setHintTextColor(getResources().getColor(SqResUtil.getColorId("sy37_color_normal", mContext)));
        }
    }

    /**
     * 密码输入框右边的删除按钮
     */
    @OnClick("page_completeinfo_iv_pwd_delete")
    public void onPwdDeleteClick(View v) {
        // Same as the account delete: it clears the field, restores the password hint in the
        // normal color, and the watcher hides the button.
        if (!TextUtils.isEmpty(mPwdView.getText().toString())) {
            mPwdView.setText("");
            mPwdView.setHint(SqResUtil.getStringByName("str_sy37_page_switch_et_pwd"));
            mPwdView.setHintTextColor(getResources().getColor(SqResUtil.getColorId("sy37_color_normal", mContext)));
        }
    }

    @Override
    public void onClick(View v) {
        // Compares against ids resolved by name at runtime. The first argument to setLayoutState
        // is whether the tapped field already holds text; the second is true in both cases.
        int vId = v.getId();
        if (vId == SqResUtil.getId("page_completeinfo_et_account", mContext)) {   // 注册页面，用户名输入框
            mAccountView.setCursorVisible(true);
            if (!TextUtils.isEmpty(mAccountView.getText().toString())) {
                mAccountEditTextLayout.setLayoutState(true, true);
            } else {
                mAccountEditTextLayout.setLayoutState(false, true);
            }
        } else if (vId == SqResUtil.getId("page_completeinfo_et_pwd", mContext)) {    // 注册页面，密码输入框
            mPwdView.setCursorVisible(true);
            if (!TextUtils.isEmpty(mPwdView.getText().toString())) {
                mPwdEditTextLayout.setLayoutState(true, true);
            } else {
                mPwdEditTextLayout.setLayoutState(false, true);
            }
        }
    }

    /**
     * 初始化用户协议
     */
    private void initTvAgreement() {//用户协议
        // Builds the agreement sentence by formatting the template with the terms and privacy
        // labels, then makes each label a clickable span that opens its URL.
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        String terms = SqResUtil.getStringByName("str_sy37_privacy_agreement_terms");
        String privacy = SqResUtil.getStringByName("str_sy37_privacy_agreement_privacy");
        String agreementStr = String.format(SqResUtil.getStringByName("str_sy37_page_switch_tv_agreement"), terms, privacy);
        spannable.append(agreementStr);
        // indexOf takes the first occurrence, so each label is expected to appear once in the
        // formatted text; a label that is not found gives -1, which is not a valid span start.
        int startIndex1 = agreementStr.indexOf(terms);
        int startIndex2 = agreementStr.indexOf(privacy);
        // Both spans drop the underline and use the sy37_color_login_fragment_agreement color.
        // SPAN_EXCLUSIVE_INCLUSIVE makes text inserted at a span's end join that span.
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 点击事件
                SqAgreementUtil.onAgreementClick(UrlSqPlatform.SEA_TERMSOFSERVICE, mContext);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false); // 去掉下划线
                ds.setColor(mContext.getResources().getColor(SqResUtil.getColorId("sy37_color_login_fragment_agreement", mContext)));   // 设置字体颜色
            }
        }, startIndex1, startIndex1 + terms.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 点击事件
                SqAgreementUtil.onAgreementClick(UrlSqPlatform.SEA_PRIVACYPOLICY, mContext);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false); // 去掉下划线
                ds.setColor(mContext.getResources().getColor(SqResUtil.getColorId("sy37_color_login_fragment_agreement", mContext)));   // 设置字体颜色
            }
        }, startIndex2, startIndex2 + privacy.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mTextAgreement.setText(spannable);
        // Without LinkMovementMethod the TextView does not pass touches to ClickableSpan, so the
        // two links would not respond.
        mTextAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 点击关闭或者返回按钮时，展示游客绑定弹框
     */
    public void showTouristBindDialog() {
        try {
            // Casts mContext to FragmentActivity. If the activity is finishing, the swap is
            // skipped and this fragment stays shown. A null context throws NullPointerException,
            // which is caught below.
            if (((FragmentActivity) mContext).isFinishing()) return;
            TouristBindDialog dialog = new TouristBindDialog();
            Bundle bundle = new Bundle();
            // Passes on the same SocialApi and the wrapped mLoginListener, so results from the new
            // dialog go through this class's success and failure handling.
            bundle.putParcelable(PlatformConstants.SafetyBind.SQ_SOCIALAPI, mSocialApi);
            dialog.setArguments(bundle);
            dialog.setLoginListener(mLoginListener);
            // When the tourist login succeeds, the login manager shows its auto-login toast.
            dialog.setTouristLoginListener(new TouristBindDialog.TouristLoginListener() {
                @Override
                public void onSuccess() {
                    // 处理登录成功界面的展示
                    SqLoginManager.getInstance(mContext).handleAutoLoginToastView();
                }
            });
            // The new dialog is shown before this fragment is dismissed, so it is already added
            // when this one goes; both calls use the state-loss-allowing variants.
            dialog.showAllowingStateLoss(((FragmentActivity) mContext).getSupportFragmentManager(), dialog.getClass().getSimpleName());
            dialog.setCancelable(false);
            dismissAllowingStateLoss();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 帐号和密码输入框右边的删除按钮是否显示的判断
        refreshDeleteBtn();
    }

    /**
     * onTextChanged and afterTextChanged both refresh the buttons. refreshDeleteBtn reads both
     * fields again, so running it twice per edit gives the same result.
     */
    @Override
    public void afterTextChanged(Editable s) {
        refreshDeleteBtn();
    }

    /**
     * 监听帐号和密码输入框右边的删除按钮是否显示的判断
     */
    private void refreshDeleteBtn() {
        // Ignores which field changed and recomputes both buttons: a delete button is visible
        // exactly when its field has text. For example, typing one character into the password
        // shows only the password delete button. INVISIBLE keeps the button's space, so the input
        // width does not shift.
        String account = mAccountView.getText().toString();
        String pwd = mPwdView.getText().toString();
        // 帐号输入框右边的删除按钮是否显示的判断
        if (!TextUtils.isEmpty(account)) {
            mIvAccountDelete.setVisibility(View.VISIBLE);
        } else {
            mIvAccountDelete.setVisibility(View.INVISIBLE);
        }
        // 密码输入框右边的删除按钮是否显示的判断
        if (!TextUtils.isEmpty(pwd)) {
            mIvPwdDelete.setVisibility(View.VISIBLE);
        } else {
            mIvPwdDelete.setVisibility(View.INVISIBLE);
        }
    }

}
