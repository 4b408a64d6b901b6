/*
 * Shows the account login form, which can switch into a registration form, and sends the typed
 * credentials, or a third-party sign-in request, to login managers built in onCreate. Views are
 * bound in onViewCreated. After that, the two text fields, the agreement toggle and the
 * saved-account list all call refreshLoginBtnState and onVisibleHistory, which keep the clear
 * icons, the history arrow and the list consistent with each other. Every login result passes
 * through the wrapper that setLoginListener builds. isDialog chooses between opening the
 * forgot-password dialog and calling mFragmentListener, and it also chooses which statistics event
 * is sent.
 */
package com.privoza.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentResultListener;

import com.sq.hwsocial.SocialApi;
import com.sq.sdk.tool.util.SpUtils;
import com.sq.sdk.tool.util.SqLogUtil;
import com.sq.sdk.tool.util.SqResUtil;
import com.sqinject.annotation.BindView;
import com.sqinject.annotation.OnClick;
import com.sqinject.core.SqInject;
import com.cyrelia.common.data.disk.SpUserInfo;
import com.cyrelia.common.data.external.SqSdkCommonDataRam;
import com.cyrelia.common.helper.SdkStatisticHelper;
import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.common.ui.widget.ToastView;
import com.cyrelia.common.util.PreventRepeatedClick;
import com.cyrelia.common.util.SqAgreementUtil;
import com.privoza.login.base.ILoginListener;
import com.privoza.login.base.PlatformConstants;
import com.privoza.official.function.data.disk.account.AccountHistoryBean;
import com.privoza.login.other.FbLoginManager;
import com.privoza.login.other.GpLoginManager;
import com.privoza.login.self.RegRuleChecker;
import com.privoza.login.self.SelfLoginManager;
import com.privoza.login.self.SqFragmentListener;
import com.privoza.login.ui.adapter.AccountListAdapter;
import com.privoza.login.ui.dialog.BaseDialogFragment;
import com.privoza.login.ui.dialog.MoreForgetPwdDialog;
import com.privoza.login.ui.editTextWithHint.EditTextInputLayout;
import com.privoza.login.ui.fragmentTab.TabView.TabViewUtil;
import com.privoza.login.ui.widget.LoginBtnUtils;

/**
 * The fragment is its own listener for both text fields (TextWatcher and click) and for the
 * history list adapter (AccountListAdapter.Listener), so input from any of these comes back into
 * the refresh methods below.
 */
public class CommonLoginFragment extends BaseDialogFragment implements View.OnClickListener, TextWatcher, AccountListAdapter.Listener {

    /**
     * Set to the hosting activity in onCreate and used for resource lookups and toasts; it is null
     * until onCreate runs.
     */
    Context mContext;
    /**
     * Taken from the fragment arguments, or later from a fragment result if the arguments held
     * none; it is passed on when the forgot-password dialog opens.
     */
    protected SocialApi mSocialApi;
    /**
     * Used only on the forgot-password path when isDialog is false, where it is dereferenced
     * without a null check, so it must be set before that path can run.
     */
    protected SqFragmentListener mFragmentListener;

    @BindView("page_switch_cb_agreement")
    ImageView mAgreeView;
    @BindView("page_switch_et_account")
    EditText mAccountView;
    @BindView("page_switch_iv_display")
    ImageView mPwdDisplay;
    @BindView("page_switch_et_pwd")
    EditText mPwdView;
    @BindView("page_switch_tv_agreement")
    TextView mTextAgreement;
    @BindView("page_switch_tv_login")
    TextView mLoginBtn;
    @BindView("page_switch_iv_close")
    ImageView mCloseview;
    @BindView("page_switch_login_gp")
    ImageView mGpLoginView;
    @BindView("page_switch_login_fb")
    ImageView mFbLoginView;

    @BindView("switch_login_account")
    EditTextInputLayout mAccountEditTextLayout;

    @BindView("switch_login_pwd")
    EditTextInputLayout mPwdEditTextLayout;
    protected boolean isLoginBtnStateTrue = false;
    private TextView mRegTvView;

    /**
     * True once the register text has been tapped; it switches the login button to registration
     * and changes what refreshLoginBtnState does with the history arrow.
     */
    protected boolean isReg = false;
    /**
     * Selects the dialog-style behaviour for forgot-password handling and for the statistics
     * events; nothing in this class sets it, so it keeps its default unless a subclass or the
     * caller changes it.
     */
    protected boolean isDialog = false;

    private SpUtils mSpUtils;
    private SelfLoginManager mSelfLoginManager;
    private GpLoginManager mGpLoginManager;
    private FbLoginManager mFbLoginManager;
    /**
     * Mirrors the agreement view's selected flag; onTvLoginClick refuses both login and
     * registration while it is false.
     */
    private boolean isRequiredSelected = true;

    @BindView("page_account_list_view")
    ListView mAccountListView;
    @BindView("page_switch_forget_pwd")
    TextView mForgetPwdBtn;

    /**
     * Created once per fragment instance in initAccountHistory and kept when the view is
     * recreated; it owns the saved account and password lists that are persisted through
     * AccountHistoryBean.
     */
    private AccountListAdapter mAccountListAdapter;
    @BindView("page_switch_iv_account_history")
    ImageView mIvMoreHistory;
    @BindView("page_switch_iv_account_delete")
    ImageView mIvAccountDelete;
    @BindView("page_switch_iv_pwd_delete")
    ImageView mIvPwdDelete;
    @BindView("layout_account_history")
    View mLayoutAccountHistory;
    private static final int COUNT_VISIBLE_ITEM = 3;//列表显示用户数
    protected OnBtnListener mOnBtnListener;// 按钮点击事件监听器
    private ILoginListener mLoginListener; //登录监听器
    private ILoginListener mCallerLoginListener; //调用方的登录监听器，转交给忘记密码弹窗
    private boolean isClickBackButton = false;// 标志是否点击了返回按钮



    /**
     * 按钮点击事件监听器
     *
     */
    public interface OnBtnListener {
        void onBackClickListener();//点击返回按钮监听器
        void onCloseClickListener();//点击关闭按钮监听器
        void onRefreshRegListener(String account);//刷新注册请求监听器
    }

    /**
     * 设置登录监听器
     *
     * @param loginListener 登录监听器
     */
    public void setLoginListener(ILoginListener loginListener) {
        // The caller's listener is kept unwrapped so the forgot-password dialog reports to the
        // caller directly, bypassing the history saving done by the wrapper below.
        this.mCallerLoginListener = loginListener;
        this.mLoginListener = new ILoginListener() {
            @Override
            public void onSuccess(int succType) {
                // Reads the text fields when the result arrives, not when the button was pressed,
                // so whatever the fields hold at that moment is what gets added to history and
                // saved. The fragment is dismissed before the caller is told of success.
                String uname = mAccountView.getText().toString();
                String pwd = mPwdView.getText().toString();
                mAccountListAdapter.addData(uname, pwd);
                AccountHistoryBean.save(mAccountListAdapter.getAccountHistoryBean());
                dismissAllowingStateLoss();
                loginListener.onSuccess(succType);
            }

            @Override
            public void onFail(String error) {
                // Failure is forwarded as is; the fragment stays open and the typed values stay in
                // place.
                loginListener.onFail(error);
            }
        };
    }

    public void setFragmentListener(SqFragmentListener fragmentListener) {
        this.mFragmentListener = fragmentListener;
    }

    /**
     * Called when the fragment is first created.
     *
     */
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        // Replaces any saved SQ_FRAGMENT parcelable in the restore bundle with null before passing
        // the bundle to super.onCreate.
        if (bundle != null) {
            bundle.putParcelable(PlatformConstants.SafetyBind.SQ_FRAGMENT, null);
        }
        super.onCreate(bundle);
        mContext = getActivity();
        mSpUtils = SpUtils.getInstance();
        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments bundle; only the SQ_SOCIALAPI entry inside it may be missing.
        mSocialApi = getArguments().getParcelable(PlatformConstants.SafetyBind.SQ_SOCIALAPI);
        // Fills mSocialApi only when it is still null, so a value that came from the arguments is
        // never replaced. The third-party managers below are built with the value held at this
        // moment; a result that arrives later updates this field only.
        getChildFragmentManager().setFragmentResultListener(PlatformConstants.SafetyBind.SQ_BUNDLE_REQUESTKEY, this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
                if (mSocialApi == null)
                    mSocialApi = result.getParcelable(PlatformConstants.SafetyBind.SQ_SOCIALAPI);
            }
        });
        this.mSelfLoginManager = new SelfLoginManager(mContext);
        this.mGpLoginManager = new GpLoginManager(mContext,mSocialApi);
        this.mFbLoginManager = new FbLoginManager(mContext,mSocialApi);
    }

    public void setOnBtnListener(OnBtnListener onBtnListener) {
        this.mOnBtnListener = onBtnListener;
    }

    /**
     * Creates the fragment's view.
     *
     */

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is resolved by name at run time, and its root is then forced to fill the
        // container in both directions.
        View view = inflater.inflate(SqResUtil.getLayoutId("sy37_tab_switch_login", getContext()), container, false);

        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before any use of the annotated fields, because every access below depends on
        // the binder having filled them.
        SqInject.bindView(this, CommonLoginFragment.class, view);

        // Both fields share one watcher, so a single edit in either calls refreshLoginBtnState
        // twice, once from onTextChanged and once from afterTextChanged.
        mAccountView.addTextChangedListener(this);
        mPwdView.addTextChangedListener(this);
        mAccountView.clearFocus();
        mPwdView.clearFocus();

        // Looked up here because the binder sets a click handler on this view but fills no field
        // for it; refreshRegState needs it.
        mRegTvView = view.findViewById(SqResUtil.getId("page_switch_tv_reg", mContext));
        // Starts selected so it matches isRequiredSelected, which also starts true.
        mAgreeView.setSelected(true);

        mIvMoreHistory.setVisibility(View.VISIBLE);
        // The clear icons and the password-visibility icon start hidden; refreshLoginBtnState
        // shows the clear icons as soon as their field holds text.
        mIvAccountDelete.setVisibility(View.INVISIBLE);
        mIvPwdDelete.setVisibility(View.INVISIBLE);
        mPwdDisplay.setVisibility(View.INVISIBLE);

        TabViewUtil.setSoftKeyBoardListener(TabViewUtil.EDIT_LAYOUT_TYPE_LOGIN, mContext, mAccountView, mPwdView, mAccountEditTextLayout, mPwdEditTextLayout);
        // Runs after binding because it needs the list view, the history layout and the arrow
        // icon; it ends by collapsing the list.
        initAccountHistory(view);

        mAccountView.setOnClickListener(this);
        mPwdView.setOnClickListener(this);
        mTextAgreement = view.findViewById(SqResUtil.getId("page_switch_tv_agreement", mContext));
        initTvAgreement();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick("page_switch_iv_display")
    public void onDisplayClick(View view) {
        // Toggles the eye icon's selected flag, and its new value decides the password state. For
        // example, going from unselected to selected shows the password with the display icon, and
        // tapping again hides it with the not-display icon.
        LoginBtnUtils.setPasswordShowState(mPwdView, false);
        mPwdDisplay.setSelected(!mPwdDisplay.isSelected());
        if (mPwdDisplay.isSelected()) {
            LoginBtnUtils.setPasswordShowState(mPwdView, true);
            mPwdDisplay.setImageResource(SqResUtil.getDrawableId("sy37_icon_display", getContext()));
        } else {
            LoginBtnUtils.setPasswordShowState(mPwdView, false);
            mPwdDisplay.setImageResource(SqResUtil.getDrawableId("sy37_icon_not_display", getContext()));
        }
    }
    @OnClick("page_switch_forget_pwd")
    public void onForgetPwdClick(View view) {
    	// The typed account is written to preferences before the branch, so both the dialog and
    	// the embedded page can read it under SQ_FORGETPWD_ACCOUNT.
    	SqLogUtil.e("点击忘记密码。isDialog=" + isDialog);
    	SdkStatisticHelper.sendEvent(true,"sdk_btn_click","forget_pwd","点击忘记密码");
    	String account = mAccountView.getText().toString();
    	mSpUtils.putString("sq_prefs_sea", PlatformConstants.SafetyBind.SQ_FORGETPWD_ACCOUNT, account);
    	
    	// In dialog mode the dialog receives the SocialApi twice, as its arguments and as a
    	// fragment result on the parent manager, plus the caller's own listener. This fragment
    	// then dismisses itself. Nothing happens when there is no activity or it is finishing.
    	if(isDialog) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                MoreForgetPwdDialog dialog = new MoreForgetPwdDialog();
                Bundle b = new Bundle();
                b.putParcelable(PlatformConstants.SafetyBind.SQ_SOCIALAPI, mSocialApi);
                getParentFragmentManager().setFragmentResult(PlatformConstants.SafetyBind.SQ_BUNDLE_REQUESTKEY, b);
                dialog.setArguments(b);
                dialog.setLoginListener(this.mCallerLoginListener);
                dialog.showAllowingStateLoss(getActivity().getSupportFragmentManager(), dialog.getClass().getSimpleName());
                dialog.setCancelable(false);
                dismissAllowingStateLoss();
            }
    	}else {
    		// In embedded mode the page change is left to the host through the string key
    		// forget_pwd.
    		mFragmentListener.onPageCallback("forget_pwd");
    	}     
		
    }

    @OnClick("page_switch_cb_agreement")
    public void onCbAgreementClick(View view) {
        // The selected flag is toggled first and then drives the icon and isRequiredSelected.
        mAgreeView.setSelected(!mAgreeView.isSelected());
        refreshLoginBtnState();
        if (mAgreeView.isSelected()) {
            isRequiredSelected = true;
            mAgreeView.setImageResource(SqResUtil.getDrawableId("sy37_icon_selected", getContext()));
        } else {
            isRequiredSelected = false;
            mAgreeView.setImageResource(SqResUtil.getDrawableId("sy37_icon_not_selected", getContext()));
        }
    }

    @OnClick("page_switch_tv_login")
    public void onTvLoginClick(View view) {
        // Throttled by a key per button, so a quick tap on another button is not blocked by this
        // one.
        if (PreventRepeatedClick.isFastDoubleClick("page_switch_tv_login")) {
            return;
        }
        String account = mAccountView.getText().toString();
        String pwd = mPwdView.getText().toString();
        // Only the account is lower-cased, and only for the same-as-password check further down.
        String lowerCaseAccount = account.toLowerCase();
        // Empty fields stop both login and registration. Both empty gives the combined toast;
        // otherwise the toast names the empty field.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
            if (TextUtils.isEmpty(account) && TextUtils.isEmpty(pwd)) {
                ToastView.show(mContext, SqResUtil.getStringByName("str_sy37_page_switch_account_empty"), 2000, false);

            } else if (TextUtils.isEmpty(account)) {
                ToastView.show(mContext, SqResUtil.getStringByName("str_sy37_page_switch_et_account"), 2000, false);

            } else if (TextUtils.isEmpty(pwd)) {
                ToastView.show(mContext, SqResUtil.getStringByName("str_sy37_page_switch_et_pwd"), 2000, false);

            }
            return;
        }
        if (isRequiredSelected) {
            // Registration path. The username is checked first, then the password, then whether
            // the two are equal; each failure shows at most one toast and returns before reg is
            // called.
            if (isReg) {
                // When the name fails isUserNameValid, the cause is looked for in order: the
                // length check with bounds 6 and 18, then spaces, then other characters. This
                // branch always returns, even if no cause matched.
                if (!RegRuleChecker.isUserNameValid(account)) {
                    if (!RegRuleChecker.lengthCheck(account, 6, 18)) {
                        if (isReg) {
                            ToastView.show(mContext, SqResUtil.getStringByName("sy37_username_tip"), 2000, false);

                        }
                        return;
                    }
                    if (RegRuleChecker.containSpace(account)) {
                        if (isReg) {
                            ToastView.show(mContext, SqResUtil.getStringByName("sy37_username_empty_tip"), 2000, false);

                        }
                        return;
                    }
                    if (RegRuleChecker.isContainOtherCharacters(account)) {
                        if (isReg) {
                            ToastView.show(mContext, SqResUtil.getStringByName("sy37_username_invaild_tip"), 2000, false);

                        }
                    }
                    return;
                }
                // isPasswordInvalid picks which toast to show by comparison with the
                // RegRuleChecker constants. An invalid password returns here whether or not a
                // toast was shown.
                if (!RegRuleChecker.isPwdValid(pwd)) {
                    SqLogUtil.e("当前错误类型：" + RegRuleChecker.isPasswordInvalid(pwd));
                    if (!TextUtils.isEmpty(RegRuleChecker.isPasswordInvalid(pwd))) {
                        if (RegRuleChecker.isPasswordInvalid(pwd) == RegRuleChecker.SINGLE_TYPE) {
                            if (isReg) {
                                ToastView.show(mContext, SqResUtil.getStringByName("sy37_pwd_tip"), 2000, false);

                            }
                        } else if (RegRuleChecker.isPasswordInvalid(pwd) == RegRuleChecker.CONTAIN_SPACE) {
                            if (isReg) {
                                ToastView.show(mContext, SqResUtil.getStringByName("sy37_pwd_empty_tip"), 2000, false);

                            }
                        } else if (RegRuleChecker.isPasswordInvalid(pwd) == RegRuleChecker.INVALID_CHARACTERS) {
                            if (isReg) {
                                ToastView.show(mContext, SqResUtil.getStringByName("sy37_pwd_invaild_tip"), 2000, false);

                            }
                        }
                        return;
                    }
                    return;
                }
                // Rejects a password equal to the account, with the account compared lower-cased
                // too. For example, account Player1 with password player1 is rejected, but account
                // player1 with password PLAYER1 passes.
                if (lowerCaseAccount.equals(pwd) || account.equals(pwd)) {
                    ToastView.show(mContext, SqResUtil.getStringByName("sy37_same_input_tip"), 2000, false);

                    return;
                }
                // Only the statistics event differs between dialog and embedded mode; registration
                // itself is the same call.
                if (isDialog) {
                    SdkStatisticHelper.sendEvent(false,"sdk_btn_click","first_loginpage_37reg","首次登陆，调用37自营注册");
                } else {
                SdkStatisticHelper.sendEvent(true,"sdk_btn_click","account_change_37mobile_reg","点击切换为自营账号并点击注册按钮");
                }
                // Passes the wrapper, so a successful registration is added to the saved history
                // and closes the fragment just as a login does.
                mSelfLoginManager.reg(account, pwd, mLoginListener);
                return;
            }
            // Plain login path, reached when isReg is false; only dialog mode sends a statistics
            // event here.
            if (isDialog) {
                SdkStatisticHelper.sendEvent(false,"sdk_btn_click","first_loginpage_37login","首次登陆，调用37自营登录");
            }
            // 登录
            mSelfLoginManager .login(account, pwd, false, false, mLoginListener);

        } else {

            // Reached when the agreement is unselected, whatever the mode and the field contents.
            ToastView.show(mContext, SqResUtil.getStringByName("str_sy37_read_privacy_first"), 2000, true);
        }
    }

    //   其他登录————google登录
    @OnClick("page_switch_login_gp")
    public void onGpLoginClick(View view) {
        // Third-party login ignores the text fields and the agreement toggle; it only needs the
        // wrapper listener and the manager built in onCreate.
        if (PreventRepeatedClick.isFastDoubleClick("page_switch_login_gp")) {
            return;
        }
        if (isDialog) {
            SdkStatisticHelper.sendEvent(false,"sdk_btn_click","first_loginpage_Google","首次登陆，调用Google登录方式");
            
        } else {
            SdkStatisticHelper.sendEvent(true,"sdk_btn_click","account_change_google","点击切换为google账号登录");
        }
        this.mGpLoginManager.login(mLoginListener);
    }

    //其他登录————facebook登录按钮
    @OnClick("page_switch_login_fb")
    public void onFbLoginClick(View view) {
        if (PreventRepeatedClick.isFastDoubleClick("page_switch_login_fb")) {
            return;
        }
        if (isDialog) {
            SdkStatisticHelper.sendEvent(false,"sdk_btn_click","first_loginpage_Facebook","首次登陆，调用Facebook登录方式");
            
        } else {
            SdkStatisticHelper.sendEvent(true,"sdk_btn_click","account_change_facebook","点击切换为Facebook账号登录");
        }
        this.mFbLoginManager.login(mLoginListener);
    }

    //切换为注册面板
    @OnClick("page_switch_tv_reg")
    public void onTvRegClick(View view) {
        // Sets the flag before refreshing, because refreshRegState reads isReg to pick its layout.
        isReg = true;
        refreshRegState();
    }

    @OnClick("page_switch_iv_back")
    public void onBackClick(View view) {
        // Both the back and close handlers do nothing when no OnBtnListener has been set.
        if (mOnBtnListener != null)
            mOnBtnListener.onBackClickListener();

    }

    //点击关闭按钮
    @OnClick("page_switch_iv_close")
    public void onCloseClick(View view) {
        if (mOnBtnListener != null)
            mOnBtnListener.onCloseClickListener();
    }

    //判断账号输入框有无账号历史记录
    @OnClick("page_switch_iv_account_history")
    public void onAccountHistoryClick(View view) {
        onAccountHistory();
    }

    //清除账号栏的消息
    @OnClick("page_switch_iv_account_delete")
    public void onAccountDeleteClick(View view) {
        // Clearing the text fires the watcher, which hides this clear icon again; the hint and its
        // colour are then set back to the normal look.
        if (!TextUtils.isEmpty(mAccountView.getText().toString())) {
            mAccountView.setText("");
            mAccountView.setHint(SqResUtil.getStringByName("str_sy37_page_switch_et_account"));
            mAccountView.setHintTextColor(getResources().getColor(SqResUtil.getColorId("sy37_color_normal", mContext)));
        }
    }

    //清除密码栏的消息
    @OnClick("page_switch_iv_pwd_delete")
    public void onPwdDeleteClick(View view) {
        if (!TextUtils.isEmpty(mPwdView.getText().toString())) {
            mPwdView.setText("");
            mPwdView.setHint(SqResUtil.getStringByName("str_sy37_page_switch_et_pwd"));
            mPwdView.setHintTextColor(getResources().getColor(SqResUtil.getColorId("sy37_color_normal", mContext)));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every character typed re-runs the whole refresh, including resetting the history list
        // and the button background.
        refreshLoginBtnState();

    }

    @Override
    public void afterTextChanged(Editable s) {
        refreshLoginBtnState();

    }

    /**
     * Updates the clear icons from the current text. Outside registration it always calls
     * onVisibleHistory(false), so typing closes an open history list and recomputes the arrow. In
     * registration mode it keeps the arrow hidden instead.
     */
    public void refreshLoginBtnState() {
        String account = mAccountView.getText().toString();
        String pwd = mPwdView.getText().toString();
        //输入框获取焦点且历史记录已弹出时，收起历史记录。
        if ((mPwdView.isFocused() || mAccountView.isFocused()) && mLayoutAccountHistory.isShown()) {
            onVisibleHistory(false);
        }

        if (!TextUtils.isEmpty(account)) {
            mIvAccountDelete.setVisibility(View.VISIBLE);
        } else {
            mIvAccountDelete.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(pwd)) {
            mIvPwdDelete.setVisibility(View.VISIBLE);
        } else {
            mIvPwdDelete.setVisibility(View.INVISIBLE);
        }
        if (isReg) {
            //注册界面，账号历史按钮不显示。
            mIvMoreHistory.setVisibility(View.INVISIBLE);
        } else {
            onVisibleHistory(false);
        }
        // The same background drawable is applied on every call, whatever the field contents.
        mLoginBtn.setBackgroundResource(SqResUtil.getDrawableId("sy37_login_btn_bg"));
    }

    /**
     * Clearing both fields first fires the text watchers while isReg is already set, so
     * refreshLoginBtnState sees the new mode before the views are rearranged below.
     */
    protected void refreshRegState() {
        mAccountView.setText("");
        mPwdView.setText("");
        mAccountView.setHint(SqResUtil.getStringByName("str_sy37_page_switch_et_account"));
        mPwdView.setHint(SqResUtil.getStringByName("str_sy37_page_switch_et_pwd"));
        mAccountView.setHintTextColor(getResources().getColor(SqResUtil.getColorId("sy37_color_normal", mContext)));
        mPwdView.setHintTextColor(getResources().getColor(SqResUtil.getColorId("sy37_color_normal", mContext)));

        // Registration view: the register entry, forgot-password link, history arrow and
        // third-party buttons are hidden, and the password is shown in plain text with the display
        // icon.
        if (isReg) {
            // 注册界面，隐藏注册入口，登录按钮文字改为注册
            mRegTvView.setVisibility(View.GONE);
            mLoginBtn.setText(SqResUtil.getStringByName("sy37_reg"));
            //隐藏忘记密码按钮
            mForgetPwdBtn.setVisibility(View.GONE);
            //注册界面，账号历史按钮不显示
            mIvMoreHistory.setVisibility(View.GONE);

            if (mLayoutAccountHistory != null && mLayoutAccountHistory.getVisibility() == View.VISIBLE)
                mLayoutAccountHistory.setVisibility(View.GONE);
            LoginBtnUtils.setPasswordShowState(mPwdView, true);
            mPwdDisplay.setVisibility(View.VISIBLE);
            mPwdDisplay.setImageResource(SqResUtil.getDrawableId("sy37_icon_display", getContext()));
            mGpLoginView.setVisibility(View.INVISIBLE);
            mFbLoginView.setVisibility(View.INVISIBLE);
            // Registration moves the fields and the button to fixed positions that differ from the
            // login ones; see resetLayoutParams.
            resetLayoutParams(true);
        } else {
            // Login view: it first runs onAccountHistory to recompute the arrow and the clear-icon
            // position, then closes the list if that call opened it, and finally masks the
            // password again.
            mRegTvView.setVisibility(View.VISIBLE);
            mLoginBtn.setText(SqResUtil.getStringByName("str_sy37_page_switch_tv_login"));
            //显示忘记密码按钮
            mForgetPwdBtn.setVisibility(View.VISIBLE);
            onAccountHistory();
            if (mLayoutAccountHistory != null && mLayoutAccountHistory.getVisibility() == View.VISIBLE)
                mLayoutAccountHistory.setVisibility(View.GONE);
            LoginBtnUtils.setPasswordShowState(mPwdView, false);
            resetLayoutParams(false);
            mPwdDisplay.setVisibility(View.INVISIBLE);
            mPwdDisplay.setImageResource(SqResUtil.getDrawableId("sy37_icon_not_display", getContext()));
            mGpLoginView.setVisibility(View.VISIBLE);
            mFbLoginView.setVisibility(View.VISIBLE);

        }

    }

    //历史记录按钮监听
    private void onAccountHistory() {
        // Opens the list only when it is not already visible and the adapter reports something to
        // show; in every other case, including a second tap on the arrow, it closes the list.
        if (mLayoutAccountHistory.getVisibility() != View.VISIBLE && mAccountListAdapter.isVisible()) {
            onVisibleHistory(true);
        } else {
            onVisibleHistory(false);
        }
    }

    /**
     * 显示账号历史
     */
    private void onVisibleHistory(boolean isVisible) {
        // The list height is set before the layout becomes visible, so the list does not show at
        // its old height. The arrow follows the adapter's isVisible, not the isVisible argument
        // here.
        if (isVisible) {
            setListViewHeight(mAccountListView);
        }
        mLayoutAccountHistory.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        //如果历史列表中没有用户历史，也不显示可下拉按钮。
        mIvMoreHistory.setVisibility(mAccountListAdapter.isVisible() ? View.VISIBLE : View.GONE);
        // isShown is true only if the arrow and all its ancestors are visible. When it is, the
        // account clear icon is given a 30dp end margin from the right edge of its parent.
        if (mIvMoreHistory.isShown()) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.setMarginEnd(TabViewUtil.dp2px(mContext, 30));
            mIvAccountDelete.setLayoutParams(layoutParams);
        }
    }

    /**
     * 初始化账号历史信息
     */
    private void initAccountHistory(View view) {
        // The adapter is built once with the application context and reused when the view is
        // recreated; only its data is reloaded below.
        if (mAccountListAdapter == null) {
            this.mAccountListAdapter = new AccountListAdapter(view.getContext().getApplicationContext());
            this.mAccountListAdapter.setListener(this);
            mAccountListView.setAdapter(mAccountListAdapter);
        }
        // A missing saved history becomes an empty bean, so the adapter always receives a non-null
        // history.
        AccountHistoryBean accountHistoryBean = AccountHistoryBean.load();
        if (accountHistoryBean == null) {
            accountHistoryBean = new AccountHistoryBean();
        }
        // The current user info from SqSdkCommonDataRam is passed to the adapter together with the
        // saved history.
        SpUserInfo info = SqSdkCommonDataRam.getInstance().getUserInfo();
        mAccountListAdapter.setData(accountHistoryBean, info);
        onVisibleHistory(false);

    }

    /**
     * Sizes the list from the first row: that row is measured with unspecified specs and its
     * height is multiplied by the item count, capped at COUNT_VISIBLE_ITEM. For example, with 40px
     * rows, 2 saved accounts give 80px and 5 give 120px. All rows are assumed to be as tall as the
     * first. An empty adapter only logs.
     */
    public void setListViewHeight(ListView list) {
        if (mAccountListAdapter != null && mAccountListAdapter.getCount() != 0) {
            RelativeLayout.LayoutParams params;
            mAccountListView.setAdapter(mAccountListAdapter);
            View itemView = mAccountListAdapter.getView(0, null, list);
            itemView.measure(0, 0);
            int itemHeight = itemView.getMeasuredHeight();
            int itemCount = mAccountListAdapter.getCount();

            if (itemCount <= COUNT_VISIBLE_ITEM) {
                int h = itemHeight * itemCount;

                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
                SqLogUtil.i("itemCount <= COUNT_VISIBLE_ITEM h : " + h);
            } else {
                int h = itemHeight * COUNT_VISIBLE_ITEM;
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
                SqLogUtil.i("itemCount > COUNT_VISIBLE_ITEM h : " + h);
            }
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The right margin comes from the margin_right_arrow_account_history_list dimension,
            // and the new layout params replace any rules the list had before.
            params.rightMargin = (int) itemView.getContext().getResources().getDimension(SqResUtil.getDimenId("margin_right_arrow_account_history_list", getContext()));
            list.setLayoutParams(params);
        } else {
            SqLogUtil.e("setListViewHeight : mAccountListAdapter is null, so err...");
        }
    }

    @Override
    public void onDeleteAccount(String userName) {
        mAccountListAdapter.delete(userName);
        AccountHistoryBean.save(mAccountListAdapter.getAccountHistoryBean());
        //如果没有用户历史记录了，就把按钮藏起来。
        if (!mAccountListAdapter.isVisible()) {
            onVisibleHistory(false);
        } else {
            onVisibleHistory(true);
        }
    }

    @Override
    public void onAccountSelect(int position) {
        AccountHistoryBean accountHistoryBean = mAccountListAdapter.getAccountHistoryBean();
        String userName = accountHistoryBean.getAccountList().get(position);
        String password = accountHistoryBean.getPwdList().get(position);
        SqLogUtil.i("onAccountSelect：name = " + userName);
        onVisibleHistory(false);
        mAccountView.setText(userName);
        mPwdView.setText(password);

        // 更新首选用户
        mAccountListAdapter.onSelect(userName, password);
    }
    @Override
    public void onClick(View view) {
        if (view.getId() == SqResUtil.getId("page_switch_et_account", mContext)) {
            mAccountView.setCursorVisible(true);
            if (!TextUtils.isEmpty(mAccountView.getText().toString())) {
                mAccountEditTextLayout.setLayoutState(true, true);
            } else {
                mAccountEditTextLayout.setLayoutState(false, true);
            }
        } else if (view.getId() == SqResUtil.getId("page_switch_et_pwd", mContext)) {
            mPwdView.setCursorVisible(true);
            if (!TextUtils.isEmpty(mPwdView.getText().toString())) {
                mPwdEditTextLayout.setLayoutState(true, true);
            } else {
                mPwdEditTextLayout.setLayoutState(false, true);
            }
        }
    }

    /**
     * Formats the agreement template with the terms and privacy words, then makes the first
     * occurrence of each word clickable. Both words must appear in the formatted string, because
     * their indexOf results are used as span starts.
     */
    private void initTvAgreement() {
        SpannableStringBuilder sp = new SpannableStringBuilder();
        String terms = SqResUtil.getStringByName("str_sy37_privacy_agreement_terms");
        String privacy = SqResUtil.getStringByName("str_sy37_privacy_agreement_privacy");
        String resStr = String.format(SqResUtil.getStringByName("str_sy37_page_switch_tv_agreement"), terms, privacy);
        sp.append(resStr);

        int startIndexTerm = resStr.indexOf(terms);
        int startIndexPrivacy = resStr.indexOf(privacy);
        ClickableSpan clickableSpanTerms = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                SdkStatisticHelper.sendEvent(true,"sdk_btn_click","loginpage_01","登陆页服务条款");
                SqAgreementUtil.onAgreementClick(UrlSqPlatform.SEA_TERMSOFSERVICE, mContext);

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(mContext.getResources().getColor(SqResUtil.getColorId("sy37_color_login_fragment_agreement", mContext)));
            }
        };
        // SPAN_EXCLUSIVE_INCLUSIVE lets the span grow over text inserted at its end, but not over
        // text inserted at its start.
        sp.setSpan(clickableSpanTerms, startIndexTerm, startIndexTerm + terms.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        ClickableSpan clickableSpanPrivacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                SdkStatisticHelper.sendEvent(true,"sdk_btn_click","loginpage_02","登陆页隐私政策");
                SqAgreementUtil.onAgreementClick(UrlSqPlatform.SEA_PRIVACYPOLICY, mContext);

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(mContext.getResources().getColor(SqResUtil.getColorId("sy37_color_login_fragment_agreement", mContext)));
            }
        };
        sp.setSpan(clickableSpanPrivacy, startIndexPrivacy, startIndexPrivacy + privacy.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mTextAgreement.setText(sp);
        // Without LinkMovementMethod the TextView does not deliver taps to ClickableSpan, and
        // neither link would respond.
        mTextAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Replaces the layout params of the fields, clear icons and button with fixed dp values, so
     * any positions set in the layout file are lost. Registration places the account, password and
     * button at 70, 140 and 210dp from the top; login places them at 70, 120 and 170dp. Both use a
     * height of 38dp and side margins of 45dp.
     */
    private void resetLayoutParams(boolean isReg) {
        if (isReg) {
            RelativeLayout.LayoutParams layoutParamsAccount = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, TabViewUtil.dp2px(mContext, 38));
            layoutParamsAccount.setMargins(TabViewUtil.dp2px(mContext, 45),TabViewUtil.dp2px(mContext, 70),TabViewUtil.dp2px(mContext, 45), TabViewUtil.dp2px(mContext, 5));
            mAccountEditTextLayout.setLayoutParams(layoutParamsAccount);

            RelativeLayout.LayoutParams layoutParamsIvDelete1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParamsIvDelete1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mIvAccountDelete.setLayoutParams(layoutParamsIvDelete1);

            RelativeLayout.LayoutParams layoutParamsPwd = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, TabViewUtil.dp2px(mContext, 38));
            layoutParamsPwd.setMargins(TabViewUtil.dp2px(mContext, 45),TabViewUtil.dp2px(mContext, 140),TabViewUtil.dp2px(mContext, 45), TabViewUtil.dp2px(mContext, 5));
            mPwdEditTextLayout.setLayoutParams(layoutParamsPwd);

            RelativeLayout.LayoutParams layoutParamsIvDelete = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParamsIvDelete.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParamsIvDelete.setMarginEnd(TabViewUtil.dp2px(mContext, 30));
            mIvPwdDelete.setLayoutParams(layoutParamsIvDelete);

            RelativeLayout.LayoutParams layoutParamsLoginBtn = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, TabViewUtil.dp2px(mContext, 38));
            layoutParamsLoginBtn.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, SqResUtil.getLayoutId("switch_login_pwd"));
            layoutParamsLoginBtn.setMargins(TabViewUtil.dp2px(mContext, 45),TabViewUtil.dp2px(mContext, 210),TabViewUtil.dp2px(mContext, 45), 5);
            mLoginBtn.setLayoutParams(layoutParamsLoginBtn);


        } else {
            RelativeLayout.LayoutParams layoutParamsAccount = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, TabViewUtil.dp2px(mContext, 38));
            layoutParamsAccount.setMargins(TabViewUtil.dp2px(mContext, 45),TabViewUtil.dp2px(mContext, 70),TabViewUtil.dp2px(mContext, 45), TabViewUtil.dp2px(mContext, 5));
            mAccountEditTextLayout.setLayoutParams(layoutParamsAccount);


            RelativeLayout.LayoutParams layoutParamsPwd = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, TabViewUtil.dp2px(mContext, 38));
            layoutParamsPwd.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, SqResUtil.getLayoutId("switch_login_account"));
            layoutParamsPwd.setMargins(TabViewUtil.dp2px(mContext, 45),TabViewUtil.dp2px(mContext, 120),TabViewUtil.dp2px(mContext, 45), TabViewUtil.dp2px(mContext, 5));
            mPwdEditTextLayout.setLayoutParams(layoutParamsPwd);

            RelativeLayout.LayoutParams layoutParamsIvDelete = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParamsIvDelete.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // In login mode the password clear icon sits 90dp from the right edge, against 30dp in
            // registration, where the eye icon is also shown.
            layoutParamsIvDelete.setMarginEnd(TabViewUtil.dp2px(mContext, 90));
            mIvPwdDelete.setLayoutParams(layoutParamsIvDelete);

            RelativeLayout.LayoutParams layoutParamsLoginBtn = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, TabViewUtil.dp2px(mContext, 38));
            layoutParamsLoginBtn.setMargins(TabViewUtil.dp2px(mContext, 45),TabViewUtil.dp2px(mContext, 170),TabViewUtil.dp2px(mContext, 45), TabViewUtil.dp2px(mContext, 5));
            mLoginBtn.setLayoutParams(layoutParamsLoginBtn);
        }

    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {    
		super.onActivityResult(requestCode, resultCode, data);
	}
}
