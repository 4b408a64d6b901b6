/*
 * Runs a three-step password recovery screen inside one layout by toggling view visibility:
 * account entry, a choice between phone and email recovery, and entry of a verification code plus
 * a new password. The flags isForgetPwdNext, isForgetPwdSelect and isSelectSms/isSelectEmail
 * record which step is showing, and the back button, the hardware back key and the success
 * callback all branch on them. The account step asks the server for the account's bound phone and
 * email, stores them in the "sq_prefs_sea" preferences and styles the matching choices as active.
 * The chosen contact is later read back from those preferences to send a code and to reset the
 * password through SelfLoginManager. setLoginListener must be called before a code is sent,
 * because sends and resets report through the mLoginListener wrapper it builds.
 */
package com.privoza.login.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentResultListener;

import com.sq.hwsocial.SocialApi;
import com.sq.sdk.tool.app.SqThreadHelper;
import com.sq.sdk.tool.util.SpUtils;
import com.sq.sdk.tool.util.SqLogUtil;
import com.sq.sdk.tool.util.SqResUtil;
import com.sqinject.annotation.BindView;
import com.sqinject.annotation.OnClick;
import com.sqinject.core.SqInject;
import com.cyrelia.common.exception.BuglessAction;
import com.cyrelia.common.exception.ExceptionHttpUtil;
import com.cyrelia.common.helper.SdkStatisticHelper;
import com.cyrelia.common.net.base.HttpCallBack;
import com.cyrelia.common.net.sq.Response;
import com.cyrelia.common.ui.widget.ToastView;
import com.cyrelia.common.util.PreventRepeatedClick;
import com.privoza.login.SqLoginHttpUtil;
import com.privoza.login.base.ILoginListener;
import com.privoza.login.base.PlatformConstants;
import com.privoza.login.base.PlatformConstants.SafetyBind;
import com.privoza.login.self.RegRuleChecker;
import com.privoza.login.self.SelfLoginManager;
import com.privoza.login.self.SqFragmentListener;
import com.privoza.login.ui.dialog.AccountLoginDialog;
import com.privoza.login.ui.dialog.BaseDialogFragment;
import com.privoza.login.ui.dialog.BindEmailDialog;
import com.privoza.login.ui.dialog.BindPhoneDialog;
import com.privoza.login.ui.editTextWithHint.EditTextInputLayout;
import com.privoza.login.ui.fragmentTab.TabView.TabViewUtil;
import com.privoza.login.ui.widget.LoginBtnUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 忘记密码
 */
public class CommonForgetPwdFragment extends BaseDialogFragment implements TextWatcher, View.OnClickListener {
    /**
     * Set to the hosting activity in onCreate and used for toasts, resources and the
     * SelfLoginManager.
     */
    Context mContext;
    private SelfLoginManager mSelfLoginManager;
    private SpUtils mSpUtils;
    /**
     * Sixty-second resend timer created in onCreate. The login callback starts it; back, failure
     * and onDestroy stop it.
     */
    private CountDownUtil countDownUtil;

    @BindView("page_forgetpwd_account_layout")
    EditTextInputLayout mAccountEditLayout;
    @BindView("page_forgetpwd_et_account")
    EditText mAccountEditView;
    @BindView("page_forgetpwd_iv_account_delete")
    ImageView mIvAccountDelete;
    @BindView("page_forgetpwd_tv_next")
    TextView mTvNextBtn;

    @BindView("page_forgetpwd_tv_sms")
    TextView mTvSmsBtn;
    @BindView("page_forgetpwd_tv_email")
    TextView mTvEmailBtn;
    @BindView("page_forgetpwd_tv_bindmsg")
    TextView mTvBindMsg;

    @BindView("page_forgetpwd_verifynum_layout")
    EditTextInputLayout mVerifyNumEditLayout;
    @BindView("page_forgetpwd_et_verifynum")
    EditText mVerifyNumEditText;
    @BindView("page_forgetpwd_iv_verifynum_delete")
    ImageView mIvVerifyNumDelete;
    @BindView("page_forgetpwd_sendMsg")
    TextView mTvSendMsg;

    @BindView("page_forgetpwd_new_pwd_layout")
    EditTextInputLayout mNewPwdEditLayout;
    @BindView("page_forgetpwd_et_new_pwd")
    EditText mNewPwdEditText;
    @BindView("page_forgetpwd_new_pwd_display")
    ImageView mIvNewPwdDisplay;
    @BindView("page_forgetpwd_new_pwd_delete")
    ImageView mIvNewPwdDelete;
    @BindView("page_forgetpwd_tv_confirm")
    TextView mTvConfirmBtn;

    /**
     * In dialog mode, leaving the screen swaps this dialog for another dialog instead of reporting
     * to mFragmentListener.
     */
    protected boolean isDialog = false;
    protected boolean isFragment = true;
    /**
     * isForgetPwdNext marks the account step and isForgetPwdSelect marks the method-choice step.
     * When both are false and isSelectSms or isSelectEmail is true, the code-and-password step is
     * showing.
     */
    protected boolean isForgetPwdNext = true;
    protected boolean isForgetPwdSelect = false;
    protected boolean isSelectSms = false;
    protected boolean isSelectEmail = false;
    /**
     * Only getAccountSafetyBindList sets these to true, when the server lists that binding, and
     * only showForgetPwdNextPage clears them. They therefore describe the last looked-up account.
     */
    protected boolean isBindedSms = false;
    protected boolean isBindedEmail = false;
    /**
     * Filled from the arguments or, if still empty, from a fragment result. The value
     * "showForgetPwdSelectPage" in either one makes onViewCreated reload the bindings and go back
     * to the method-choice step.
     */
    protected String mCurrentPagePhone;
    protected String mCurrentPageEmail;

    /**
     * Holds the contact for the chosen method, read from preferences when a method is clicked.
     * onSendMsgClick sends nothing while it is empty, and the reset request passes it along.
     */
    private String mSpBindMsg;
    private int mSpBindStatus;

    /**
     * Guards onKey so that only the first of two consecutive key events triggers back navigation.
     */
    private boolean isClickBackButton = false;

    protected SocialApi mSocialApi;
    protected OnBtnListener mOnBtnListener;
    protected SqFragmentListener mFragmentListener;

    protected ILoginListener mLoginListener;
    /**
     * The listener supplied by the caller. mLoginListener wraps it, and it is handed on to the
     * login, bind-phone and bind-email dialogs that replace this one.
     */
    private ILoginListener mCallerLoginListener;

    public void setLoginListener(final ILoginListener loginListener) {
        mCallerLoginListener = loginListener;
        // The wrapper, not loginListener, goes to SelfLoginManager. Success is handled entirely
        // here, and only failures reach the caller.
        mLoginListener = new ILoginListener() {
            @Override
            public void onSuccess(int code) {
                // BIND_SEND_SUCC means a code was sent; every other success code is taken as a
                // completed password reset. countDownUtil must already exist, so this listener may
                // only fire after onCreate.
                if (code == SafetyBind.BIND_SEND_SUCC) {
                    SqLogUtil.e("【safetyBind】验证码发送成功");
                    //发送成功
                    countDownUtil.start();
                    // Both branches use the same mSpBindMsg. Only the masking type differs: phone
                    // when SMS was chosen, email otherwise.
                    String spBindMsg;
                    int spBindType;
                    if (isSelectSms) {
                        spBindMsg = mSpBindMsg;
                        spBindType = SafetyBind.BINDTYPE_PHONE;
                    } else {
                        spBindMsg = mSpBindMsg;
                        spBindType = SafetyBind.BINDTYPE_EMAIL;
                    }

                    String encryptedMsg = RegRuleChecker.encryptedDisplay(spBindMsg, spBindType);
                    // The format string receives the masked contact as its first argument and an
                    // empty string as its second.
                    String bindmsg = String.format(SqResUtil.getStringByName("str_sy37_bindmsg_send_succ"), encryptedMsg, "");
                    ToastView.show(mContext, bindmsg, 2000, true);
                } else {
                    SqLogUtil.e("【safetyBind】重置密码成功，回到登录页");
                    // onFinish is called directly so the send button shows its resend state at
                    // once, and cancel stops any pending ticks.
                    countDownUtil.onFinish();
                    countDownUtil.cancel();
                    ToastView.show(getActivity(), SqResUtil.getStringByName("str_sy37_change_pwd_succ"), 2000, true);
                    if (isDialog) {
                        closeForgetPwdDialog();
                    } else if (mFragmentListener != null) {
                        mFragmentListener.onPageCallback("forget_pwd_next_back");
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                // The caller hears about the failure first. Then the timer is stopped and its
                // finished state applied, so the send button can be used again.
                loginListener.onFail(msg);
                countDownUtil.cancel();
                countDownUtil.onFinish();
                // Clickability and colour are set again through a post to the UI thread. The label
                // set by onFinish is left as it is.
                SqThreadHelper.postRunInUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTvSendMsg.setClickable(true);
                        mTvSendMsg.setTextColor(mContext.getResources().getColor(SqResUtil.getColorId("sy37_color_binding")));
                    }
                });
            }
        };
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The saved entry under SQ_FRAGMENT is overwritten with null before super.onCreate reads
        // the bundle, so that saved fragment state is not restored.
        if (savedInstanceState != null) {
            //清除保存的Fragment状态
            savedInstanceState.putParcelable(SafetyBind.SQ_FRAGMENT, null);
        }
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mSelfLoginManager = new SelfLoginManager(mContext);
        mSpUtils = SpUtils.getInstance();
        // Arguments are required: a null bundle would make the next line throw.
        Bundle bundle = getArguments();
        mSocialApi = bundle.getParcelable(SafetyBind.SQ_SOCIALAPI);
        mCurrentPagePhone = bundle.getString(SafetyBind.SQ_CURRENTPAGE_PHONE);
        mCurrentPageEmail = bundle.getString(SafetyBind.SQ_CURRENTPAGE_EMAIL);
        // A total of 60 000 ms with a 1 000 ms interval gives about sixty ticks before onFinish.
        countDownUtil = new CountDownUtil(60 * 1000, 1 * 1000);
        // Results posted under SQ_BUNDLE_REQUESTKEY on the child fragment manager fill only values
        // that are still missing, so values from the arguments win. Delivery follows this
        // fragment's lifecycle.
        getChildFragmentManager().setFragmentResultListener(SafetyBind.SQ_BUNDLE_REQUESTKEY, this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
                mSocialApi = mSocialApi == null ? result.getParcelable(SafetyBind.SQ_SOCIALAPI) : mSocialApi;
                mCurrentPagePhone = TextUtils.isEmpty(mCurrentPagePhone) ? result.getString(SafetyBind.SQ_CURRENTPAGE_PHONE) : mCurrentPagePhone;
                mCurrentPageEmail = TextUtils.isEmpty(mCurrentPageEmail) ? result.getString(SafetyBind.SQ_CURRENTPAGE_EMAIL) : mCurrentPageEmail;
            }
        });
    }

    public void setOnBtnListener(OnBtnListener listener) {
        this.mOnBtnListener = listener;
    }

    public void setFragmentListener(SqFragmentListener fragmentListener) {
        mFragmentListener = fragmentListener;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        // The layout is resolved by name at run time and inflated without attaching to the parent.
        // Forcing MATCH_PARENT on both axes makes it fill whatever container hosts it.
        int id = SqResUtil.getLayoutId("sy37_more_forget_pwd", getContext());
        View view = inflater.inflate(id, parent, false);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound first, because every line below uses the bound fields.
        SqInject.bindView(this, CommonForgetPwdFragment.class, view);
        //初始化控件
        String accountStr = mSpUtils.getString("sq_prefs_sea", SafetyBind.SQ_FORGETPWD_ACCOUNT);
        mAccountEditView.setText(accountStr);
        // This fragment is the TextWatcher for all three inputs, so an edit in any of them runs
        // refreshInputState. setText ran before the watcher was added, so the pre-filled text did
        // not trigger it.
        mAccountEditView.addTextChangedListener(this);
        mAccountEditView.setOnClickListener(this);
        mAccountEditView.clearFocus();
        mIvAccountDelete.setVisibility(View.INVISIBLE);

        // Only the account step is visible at first; the method buttons, the inputs and the
        // confirm button are hidden.
        mTvSmsBtn.setVisibility(View.INVISIBLE);
        mTvEmailBtn.setVisibility(View.INVISIBLE);

        mVerifyNumEditLayout.setVisibility(View.INVISIBLE);
        mNewPwdEditLayout.setVisibility(View.INVISIBLE);
        mTvConfirmBtn.setVisibility(View.INVISIBLE);

        mVerifyNumEditText.addTextChangedListener(this);
        mVerifyNumEditText.setOnClickListener(this);
        mNewPwdEditText.addTextChangedListener(this);
        mNewPwdEditText.setOnClickListener(this);
        //给EditText设置键盘监听
        TabViewUtil.setSingleSoftKeyBoardListener(TabViewUtil.EDIT_LAYOUT_TYPE_FORGET_PWD, mContext, mAccountEditView, mAccountEditLayout);
        TabViewUtil.setSoftKeyBoardListener(TabViewUtil.EDIT_LAYOUT_TYPE_FORGET_PWD, mContext, mVerifyNumEditText, mNewPwdEditText, mVerifyNumEditLayout, mNewPwdEditLayout);
        // 从绑定手机/邮箱弹窗返回：刷新绑定信息，回到找回方式选择页
        if ("showForgetPwdSelectPage".equals(mCurrentPagePhone) || "showForgetPwdSelectPage".equals(mCurrentPageEmail)) {
            // Starts two independent requests. refreshSafetyBindList updates the stored statuses,
            // while getAccountSafetyBindList sets the bound flags for the stored account and
            // switches to the method-choice step.
            refreshSafetyBindList();
            getAccountSafetyBindList(accountStr);
        }
    }

    @OnClick("page_forgetpwd_tv_sms")
    public void onTvSmsClick(View view) {
        SdkStatisticHelper.sendEvent(true, "sdk_btn_click", "forget_pwd_via_sms", "点击通过SMS找回密码");
        //选择通过短信找回
        isForgetPwdNext = false;
        isForgetPwdSelect = false;
        isSelectSms = true;
        isSelectEmail = false;
        // The contact and status come from preferences written by a bind-list lookup.
        mSpBindMsg = mSpUtils.getString("sq_prefs_sea", SafetyBind.BIND_PHONE_MSG);
        mSpBindStatus = mSpUtils.getInt("sq_prefs_sea", SafetyBind.BIND_PHONE_STATUS);
        SqLogUtil.i("【忘记密码】通过SMS找回。" + mSpBindMsg);
        // isBindedSms, not the stored text, decides the path. An unbound account stays on the
        // choice step, with isForgetPwdSelect set back to true, and is sent to bind a phone:
        // through a dialog in dialog mode, or through the page callback otherwise.
        if (isBindedSms) {
            String strFormat = String.format("%s", RegRuleChecker.encryptedDisplay(mSpBindMsg, SafetyBind.BINDTYPE_PHONE));
            showPageSmsOrEmail(SafetyBind.BINDTYPE_PHONE, strFormat);
        } else {
            isForgetPwdSelect = true;
            ToastView.show(mContext, SqResUtil.getStringByName("str_sy37_bind_sms_first"), 2000, false);
            if (isDialog) {
                showBindPhoneDialog();
            } else if (mFragmentListener != null) {
                mFragmentListener.onPageCallback("forget_pwd_sms");
            }
        }
    }

    /**
     * Mirrors onTvSmsClick for email. Only the preference keys, the bind type and the binding
     * target differ.
     */
    @OnClick("page_forgetpwd_tv_email")
    public void onTvEmailClick(View view) {
        SdkStatisticHelper.sendEvent(true, "sdk_btn_click", "forget_pwd_via_email", "点击通过EMAIL找回密码");
        //选择通过邮箱找回
        isForgetPwdNext = false;
        isForgetPwdSelect = false;
        isSelectSms = false;
        isSelectEmail = true;
        mSpBindMsg = mSpUtils.getString("sq_prefs_sea", SafetyBind.BIND_EMAIL_MSG);
        mSpBindStatus = mSpUtils.getInt("sq_prefs_sea", SafetyBind.BIND_EMAIL_STATUS);
        SqLogUtil.i("【忘记密码】通过Email找回。" + mSpBindMsg);
        if (isBindedEmail) {
            String strFormat = String.format("%s", RegRuleChecker.encryptedDisplay(mSpBindMsg, SafetyBind.BINDTYPE_EMAIL));
            showPageSmsOrEmail(SafetyBind.BINDTYPE_EMAIL, strFormat);
        } else {
            isForgetPwdSelect = true;
            ToastView.show(mContext, SqResUtil.getStringByName("str_sy37_bind_email_first"), 2000, false);
            if (isDialog) {
                showBindEmailDialog();
            } else if (mFragmentListener != null) {
                mFragmentListener.onPageCallback("forget_pwd_email");
            }
        }
    }

    @OnClick("page_forgetpwd_sendMsg")
    public void onSendMsgClick(View view) {
        // Rapid repeat clicks on this key are dropped before any work is done.
        if (PreventRepeatedClick.isFastDoubleClick("page_forgetpwd_sendMsg")) {
            return;
        }
        SdkStatisticHelper.sendEvent(true, "sdk_btn_click", "forget_pwd_send", "点击通过EMAIL找回密码");
        //点击发送验证码
        SqLogUtil.i("【忘记密码】发送验证码。isSelectSms=" + isSelectSms + ",isSelectEmail=" + isSelectEmail);
        // Nothing is sent when no contact was loaded or when neither method is selected. The
        // countdown starts only from the success callback, so a failed request leaves the button
        // as it was.
        if (!TextUtils.isEmpty(mSpBindMsg)) {
            if (isSelectSms) {
                mSelfLoginManager.safetyBindSend(SafetyBind.SCENE_PWD, SafetyBind.BINDTYPE_PHONE, mSpBindMsg, mLoginListener);
            } else if (isSelectEmail) {
                mSelfLoginManager.safetyBindSend(SafetyBind.SCENE_PWD, SafetyBind.BINDTYPE_EMAIL, mSpBindMsg, mLoginListener);
            }
        }
    }

    @OnClick("page_forgetpwd_tv_confirm")
    public void onTvConfirmClick(View view) {
        if (PreventRepeatedClick.isFastDoubleClick("page_forgetpwd_tv_confirm")) {
            return;
        }
        SqLogUtil.i("【忘记密码】确认找回");
        //点击确认找回。给出修改密码成功Toast，回到登录页
        SdkStatisticHelper.sendEvent(true, "sdk_btn_click", "forget_pwd_reset", "点击修改密码(忘记密码)");
        // Checks run in a fixed order and stop at the first problem: empty code, a code rejected
        // by isExceptNumberType, empty password, invalid password, then a password equal to the
        // account name. Only after all of them pass is the reset requested.
        String verifyCodeStr = mVerifyNumEditText.getText().toString();
        String newPwdStr = mNewPwdEditText.getText().toString();
        // The account comes from preferences written by getAccountSafetyBindList, not from the
        // account input.
        String account = mSpUtils.getString("sq_prefs_sea", SafetyBind.SQ_FORGETPWD_ACCOUNT);
        if (!TextUtils.isEmpty(verifyCodeStr)) {
            if (RegRuleChecker.isExceptNumberType(verifyCodeStr)) {
                ToastView.show(mContext, SqResUtil.getStringByName("str_sy37_verifycode_error"), 2000, false);
            } else if (!TextUtils.isEmpty(newPwdStr)) {
                if (!RegRuleChecker.isPwdValid(newPwdStr)) {
                    // When the password fails isPwdValid, the reason returned by isPasswordInvalid
                    // picks the toast. An empty reason, or one matching none of the three
                    // constants, shows nothing.
                    if (!TextUtils.isEmpty(RegRuleChecker.isPasswordInvalid(newPwdStr))) {
                        if (RegRuleChecker.isPasswordInvalid(newPwdStr) == RegRuleChecker.SINGLE_TYPE) {
                            ToastView.show(mContext, SqResUtil.getStringByName("sy37_new_pwd_tip"), 2000, false);
                        } else if (RegRuleChecker.isPasswordInvalid(newPwdStr) == RegRuleChecker.CONTAIN_SPACE) {
                            ToastView.show(mContext, SqResUtil.getStringByName("sy37_new_pwd_empty_tip"), 2000, false);
                        } else if (RegRuleChecker.isPasswordInvalid(newPwdStr) == RegRuleChecker.INVALID_CHARACTERS) {
                            ToastView.show(mContext, SqResUtil.getStringByName("sy37_new_pwd_invaild_tip"), 2000, false);
                        }
                    }
                } else if (newPwdStr.equals(account)) {
                    ToastView.show(mContext, SqResUtil.getStringByName("sy37_new_same_input_tip"), 2000, false);
                } else {
                    // The bind type follows the selected method; with neither flag set, nothing is
                    // sent.
                    if (isSelectSms) {
                        mSelfLoginManager.safetyBindResetPwd(SafetyBind.BINDTYPE_PHONE, mSpBindMsg, verifyCodeStr, account, newPwdStr, mLoginListener);
                    } else if (isSelectEmail) {
                        mSelfLoginManager.safetyBindResetPwd(SafetyBind.BINDTYPE_EMAIL, mSpBindMsg, verifyCodeStr, account, newPwdStr, mLoginListener);
                    }
                }
            } else {
                ToastView.show(mContext, SqResUtil.getStringByName("str_sy37_input_new_pwd"), 2000, false);
            }
        } else {
            ToastView.show(mContext, SqResUtil.getStringByName("str_sy37_bind_verifycode_input_hint"), 2000, false);
        }
    }

    @OnClick("page_forgetpwd_tv_next")
    public void onTvNextClick(View view) {
        if (PreventRepeatedClick.isFastDoubleClick("page_forgetpwd_tv_next")) {
            return;
        }
        SdkStatisticHelper.sendEvent(true, "sdk_btn_click", "forget_pwd_next", "点击忘记密码页面的下一步按钮");
        // Reads the typed account, unlike onTvConfirmClick, which reads the stored one.
        String account = mAccountEditView.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ToastView.show(mContext, SqResUtil.getStringByName("str_sy37_page_switch_et_account"), 2000, false);
        } else {
            if (!RegRuleChecker.isUserNameValid(account)) {
                // When isUserNameValid fails, the first matching reason chooses the toast: a
                // length outside 6 to 18, then spaces, then other characters. For example, a
                // 5-character name with a space gets the length message. If no reason matches, no
                // message appears.
                if (!RegRuleChecker.lengthCheck(account, 6, 18)) {
                    ToastView.show(mContext, SqResUtil.getStringByName("sy37_username_tip"), 2000, false);
                } else if (RegRuleChecker.containSpace(account)) {
                    ToastView.show(mContext, SqResUtil.getStringByName("sy37_username_empty_tip"), 2000, false);
                } else if (RegRuleChecker.isContainOtherCharacters(account)) {
                    ToastView.show(mContext, SqResUtil.getStringByName("sy37_username_invaild_tip"), 2000, false);
                }
            } else {
                // A valid name starts the lookup, and the step changes only when the response
                // succeeds.
                getAccountSafetyBindList(account);
            }
        }
    }

    @OnClick("page_forgetpwd_iv_back")
    public void onBackClick(View view) {
        // Leaving any step makes both buttons clickable and stops the timer. Calling onFinish
        // restores the send button label straight away.
        mTvSendMsg.setClickable(true);
        mTvConfirmBtn.setClickable(true);
        countDownUtil.cancel();
        countDownUtil.onFinish();
        // Back moves one step down. From code entry it goes to method choice, clearing code and
        // password with no toast. From method choice it goes to account entry. From account entry
        // it leaves the screen, opening the login dialog in dialog mode or reporting
        // "forget_pwd_next_back" otherwise.
        if (isDialog) {
            if (isForgetPwdNext) {
                closeForgetPwdDialog();
            } else if (isForgetPwdSelect) {
                showForgetPwdNextPage();
            } else if ((isSelectSms || isSelectEmail)) {
                refreshEditTextInput(true, true, false);
                showForgetPwdSelectPage(isBindedSms, isBindedEmail, false);
            }
        } else {
            // Without mFragmentListener, back does nothing in non-dialog mode, even between the
            // internal steps.
            if (mFragmentListener != null) {
                if (isForgetPwdNext) {
                    mFragmentListener.onPageCallback("forget_pwd_next_back");
                } else if (isForgetPwdSelect) {
                    showForgetPwdNextPage();
                } else if ((isSelectSms || isSelectEmail)) {
                    refreshEditTextInput(true, true, false);
                    showForgetPwdSelectPage(isBindedSms, isBindedEmail, false);
                }
            }
        }
    }

    @OnClick("page_forgetpwd_iv_close")
    public void onCloseClick(View view) {
        // Close leaves from any step. Dialog mode returns to the login dialog; otherwise the host
        // is told "tabview_close".
        if (isDialog) {
            closeForgetPwdDialog();
        } else {
            if (mFragmentListener != null) {
                mFragmentListener.onPageCallback("tabview_close");
            }
        }
    }

    @OnClick("page_forgetpwd_new_pwd_display")
    public void onNewPwdDisplayClick(View view) {
        // Hides the text first, then flips the icon's selected state. Selected means the password
        // is shown with the display icon; unselected keeps it hidden with the not-display icon.
        LoginBtnUtils.setPasswordShowState(mNewPwdEditText, false);
        mIvNewPwdDisplay.setSelected(!mIvNewPwdDisplay.isSelected());
        if (mIvNewPwdDisplay.isSelected()) {
            //设置EditText的显示为可见和隐藏
            LoginBtnUtils.setPasswordShowState(mNewPwdEditText, true);
            mIvNewPwdDisplay.setImageResource(SqResUtil.getDrawableId("sy37_icon_display", getContext()));
        } else {
            //设置EditText的密码为不可见和隐藏
            LoginBtnUtils.setPasswordShowState(mNewPwdEditText, false);
            mIvNewPwdDisplay.setImageResource(SqResUtil.getDrawableId("sy37_icon_not_display", getContext()));
        }
    }

    @OnClick("page_forgetpwd_new_pwd_delete")
    public void onNewPwdDeleteClick(View view) {
        String newPwdText = mNewPwdEditText.getText().toString();
        // Clearing goes through refreshEditTextInput, which also restores the hint. The
        // TextWatcher then hides this delete icon.
        if (!TextUtils.isEmpty(newPwdText)) {
            refreshEditTextInput(false, true, false);
        }
    }

    @OnClick("page_forgetpwd_iv_verifynum_delete")
    public void onVerifyNumDeleteClick(View view) {
        String verifyNumText = mVerifyNumEditText.getText().toString();
        if (!TextUtils.isEmpty(verifyNumText)) {
            refreshEditTextInput(true, false, false);
        }
    }

    @OnClick("page_forgetpwd_iv_account_delete")
    public void onAccountDeleteClick(View view) {
        String accountText = mAccountEditView.getText().toString();
        if (!TextUtils.isEmpty(accountText)) {
            refreshEditTextInput(false, false, true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // refreshInputState runs both here and in afterTextChanged, so it runs twice per edit. It
        // only derives state from the current text, so the second run gives the same result.
        refreshInputState();
    }

    @Override
    public void afterTextChanged(Editable s) {
        refreshInputState();
    }

    /**
     * Recomputes the icons from the current text of all three inputs, whichever one changed. Each
     * delete icon is visible only while its field is non-empty.
     */
    public void refreshInputState() {
        String accountText = mAccountEditView.getText().toString();
        String newPwdText = mNewPwdEditText.getText().toString();
        String verifyNumText = mVerifyNumEditText.getText().toString();
        if (!TextUtils.isEmpty(accountText)) {
            mIvAccountDelete.setVisibility(View.VISIBLE); //不为空时显示：可供编辑,操作删除
            // The next button gets its active colours once the account is non-empty. The empty
            // branch does not change them.
            mTvNextBtn.setTextColor(getResources().getColor(SqResUtil.getColorId("sy37_color_bg_white", mContext)));
            mTvNextBtn.setBackgroundResource(SqResUtil.getDrawableId("sy37_login_btn_bg"));
        } else {
            mIvAccountDelete.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(newPwdText)) {
            mIvNewPwdDelete.setVisibility(View.VISIBLE);
        } else {
            mIvNewPwdDelete.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(verifyNumText)) {
            mIvVerifyNumDelete.setVisibility(View.VISIBLE);
        } else {
            mIvVerifyNumDelete.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // The clicked id is compared with ids resolved by name at run time. Any other view falls
        // through untouched.
        int id = view.getId();
        if (id == SqResUtil.getId("page_forgetpwd_et_account", mContext)) {
            mAccountEditView.setCursorVisible(true);
            if (!TextUtils.isEmpty(mAccountEditView.getText().toString())) {
                // The first argument of setLayoutState tells whether the field already holds text.
                mAccountEditLayout.setLayoutState(true, true);
            } else {
                mAccountEditLayout.setLayoutState(false, true);
            }
        } else if (id == SqResUtil.getId("page_forgetpwd_et_verifynum", mContext)) {
            mVerifyNumEditText.setCursorVisible(true);
            if (!TextUtils.isEmpty(mVerifyNumEditText.getText().toString())) {
                mVerifyNumEditLayout.setLayoutState(true, true);
            } else {
                mVerifyNumEditLayout.setLayoutState(false, true);
            }
        } else if (id == SqResUtil.getId("page_forgetpwd_et_new_pwd", mContext)) {
            mNewPwdEditText.setCursorVisible(true);
            if (!TextUtils.isEmpty(mNewPwdEditText.getText().toString())) {
                mNewPwdEditLayout.setLayoutState(true, true);
            } else {
                mNewPwdEditLayout.setLayoutState(false, true);
            }
        }
    }

    private void showPageSmsOrEmail(int bindType, String bindMsg) {
        // Switches to the code-and-password step: the confirm button, contact label and inputs are
        // shown, and the account and method views are hidden. For SMS, the label is the bound-SMS
        // text followed by the masked phone number.
        mTvConfirmBtn.setVisibility(View.VISIBLE);
        mTvConfirmBtn.setTextColor(getResources().getColor(SqResUtil.getColorId("sy37_color_bg_white", mContext)));
        mTvConfirmBtn.setBackgroundResource(SqResUtil.getDrawableId("sy37_login_btn_bg"));

        mTvBindMsg.setVisibility(View.VISIBLE);
        mVerifyNumEditLayout.setVisibility(View.VISIBLE);
        mNewPwdEditLayout.setVisibility(View.VISIBLE);

        mAccountEditLayout.setVisibility(View.INVISIBLE);
        mTvNextBtn.setVisibility(View.INVISIBLE);

        mTvSmsBtn.setVisibility(View.INVISIBLE);
        mTvEmailBtn.setVisibility(View.INVISIBLE);
        if (bindType == SafetyBind.BINDTYPE_PHONE) {
            String strBindMsg = SqResUtil.getStringByName("str_sy37_binded_sms_msg") + bindMsg;
            mTvBindMsg.setText(strBindMsg);
        } else if (bindType == SafetyBind.BINDTYPE_EMAIL) {
            String strBindMsg = SqResUtil.getStringByName("str_sy37_binded_email_msg") + bindMsg;
            mTvBindMsg.setText(strBindMsg);
        }
    }

    private void closeForgetPwdDialog() {
        try {
            // Replaces this dialog with a new non-cancelable login dialog that carries mSocialApi
            // and the caller's listener. Nothing happens if the activity is missing or finishing.
            // Both show and dismiss allow state loss, so they can run after the state has been
            // saved.
            if (getActivity() != null && !getActivity().isFinishing()) {
                AccountLoginDialog accountLoginDialog = new AccountLoginDialog();
                Bundle bundle = new Bundle();
                bundle.putParcelable(SafetyBind.SQ_SOCIALAPI, mSocialApi);
                accountLoginDialog.setArguments(bundle);
                accountLoginDialog.setLoginListener(mCallerLoginListener);
                accountLoginDialog.showAllowingStateLoss(getActivity().getSupportFragmentManager(), accountLoginDialog.getClass().getSimpleName());
                accountLoginDialog.setCancelable(false);
                dismissAllowingStateLoss();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public interface OnBtnListener {
        void onRefreshRegListener(String serviceInfo);

        void onBackClickListener();

        void onCloseClickListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the timer so no later tick touches the views after destruction.
        countDownUtil.cancel();
    }

    private void showBindPhoneDialog() {
        try {
            if (getActivity() != null && !getActivity().isFinishing()) {
                BindPhoneDialog bindPhoneDialog = new BindPhoneDialog();
                Bundle bundle = new Bundle();
                bundle.putParcelable(SafetyBind.SQ_SOCIALAPI, mSocialApi);
                // Unlike the email variant, this also posts the same bundle as a fragment result
                // under SQ_BUNDLE_REQUESTKEY on the parent manager before the dialog is shown.
                getParentFragmentManager().setFragmentResult(SafetyBind.SQ_BUNDLE_REQUESTKEY, bundle);
                bindPhoneDialog.setArguments(bundle);
                bindPhoneDialog.setLoginListener(mCallerLoginListener);
                bindPhoneDialog.showAllowingStateLoss(getActivity().getSupportFragmentManager(), bindPhoneDialog.getClass().getSimpleName());
                bindPhoneDialog.setCancelable(false);
                dismissAllowingStateLoss();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private void showBindEmailDialog() {
        try {
            if (getActivity() != null && !getActivity().isFinishing()) {
                BindEmailDialog bindEmailDialog = new BindEmailDialog();
                Bundle bundle = new Bundle();
                bundle.putParcelable(SafetyBind.SQ_SOCIALAPI, mSocialApi);
                bindEmailDialog.setArguments(bundle);
                bindEmailDialog.setLoginListener(mCallerLoginListener);
                bindEmailDialog.showAllowingStateLoss(getActivity().getSupportFragmentManager(), bindEmailDialog.getClass().getSimpleName());
                bindEmailDialog.setCancelable(false);
                dismissAllowingStateLoss();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private void getAccountSafetyBindList(final String uname) {
        SqLogUtil.e("【忘记密码】通过uname获取用户绑定信息: " + uname);
        SqLoginHttpUtil.getAccountSafetyBindList(uname, new HttpCallBack<Response>() {
            @Override
            public void onRequestSuccess(Response response) {
                SqLogUtil.e("【忘记密码】通过uname获取用户绑定信息，查询成功。" + response.getData());
                try {
                    // State 0 means success. If the data is empty, no binding is recorded, but the
                    // method-choice step still opens with the bound flags unchanged.
                    if (response.getState() == 0) {
                        String data = response.getData();
                        if (!TextUtils.isEmpty(data)) {
                            SqLogUtil.i("绑定状态: " + data);
                            JSONObject jsonObject = new JSONObject(data);
                            JSONArray jsonArray = jsonObject.optJSONArray(SafetyBind.BIND_LIST_KEY);
                            if (null != jsonArray) {
                                // For each listed binding, phone and email set their flag and
                                // store the contact, while uuid is only stored; other types are
                                // ignored. Flags are never cleared here, so bindings from an
                                // earlier lookup stay set until showForgetPwdNextPage resets them.
                                for (int i = 0; i < jsonArray.length(); ++i) {
                                    JSONObject json = jsonArray.getJSONObject(i);
                                    int bindType = json.getInt(SafetyBind.BIND_TYPE);
                                    String bindMsg = json.getString(SafetyBind.BIND_MSG);

                                    if (bindType == SafetyBind.BINDTYPE_PHONE) {
                                        isBindedSms = true;
                                        mSpUtils.putString("sq_prefs_sea", SafetyBind.BIND_PHONE_MSG, bindMsg);
                                    } else if (bindType == SafetyBind.BINDTYPE_EMAIL) {
                                        isBindedEmail = true;
                                        mSpUtils.putString("sq_prefs_sea", SafetyBind.BIND_EMAIL_MSG, bindMsg);
                                    } else if (bindType == SafetyBind.BINDTYPE_UUID) {
                                        mSpUtils.putString("sq_prefs_sea", SafetyBind.BIND_UUID_MSG, bindMsg);
                                    }
                                    // The account name is saved inside the loop. It is written
                                    // once per entry, and not at all when the list is empty or
                                    // absent.
                                    mSpUtils.putString("sq_prefs_sea", SafetyBind.SQ_FORGETPWD_ACCOUNT, uname);
                                }
                            }
                        }

                        // Opens the choice step with the toast enabled; it shows only when neither
                        // binding is set.
                        showForgetPwdSelectPage(isBindedSms, isBindedEmail, true);
                    } else {
                        ToastView.show(mContext, response.getMessage(), 2000, false);
                        SdkStatisticHelper.sendEvent(true, "bind_list_failed", response.getMessage());
                        ExceptionHttpUtil.sendExceptionEvent(true, "bind_list_failed", "bind", response.getMessage());

                        // Failures are reported with code 212, together with the account name and
                        // the server message.
                        Exception throwable = new Exception(BuglessAction.getMsg(212)); //这里就简单捕捉一个异常
                        BuglessAction.reportCatchException(throwable, uname, response.getMessage(), 212);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SdkStatisticHelper.sendEvent(true, "bind_list_failed", response.getMessage());
                    ExceptionHttpUtil.sendExceptionEvent(true, "bind_list_failed", "bind", response.getMessage());
                }
            }

            @Override
            public void onRequestError(String error) {
                // A network error shows its text and leaves the current step as it is.
                ToastView.show(mContext, error, 2000, false);
                SqLogUtil.e("【忘记密码】通过uname获取用户绑定信息，请求失败：" + error);
                SdkStatisticHelper.sendEvent(true, "bind_list_request_error", error);
                ExceptionHttpUtil.sendExceptionEvent(true, "bind_list_failed", "bind", error);
            }
        });
    }

    private void refreshSafetyBindList() {
        // Fetches the bindings without an account argument and stores both contact and status for
        // phone, email and uuid. Unlike getAccountSafetyBindList, it touches neither the bound
        // flags nor the views.
        SqLoginHttpUtil.getSafetyBindList(new HttpCallBack<Response>() {
            @Override
            public void onRequestSuccess(Response response) {
                try {
                    if (response.getState() == 0) {
                        String bindData = response.getData();
                        if (!TextUtils.isEmpty(bindData)) {
                            SqLogUtil.i("绑定状态: " + bindData);
                            JSONObject jsonObject = new JSONObject(bindData);
                            JSONArray jsonArray = jsonObject.optJSONArray(PlatformConstants.SafetyBind.BIND_LIST_KEY);
                            if (null != jsonArray) {
                                for (int i = 0; i < jsonArray.length(); ++i) {
                                    JSONObject json = jsonArray.getJSONObject(i);
                                    int bindType = json.getInt(PlatformConstants.SafetyBind.BIND_TYPE);
                                    String bindMsg = json.getString(PlatformConstants.SafetyBind.BIND_MSG);
                                    int bindStatus = json.getInt(PlatformConstants.SafetyBind.BIND_STATUS);
                                    // 与所在 Fragment 持有的 SpUtils 为同一单例
                                    SpUtils spUtils = SpUtils.getInstance();
                                    if (bindType == PlatformConstants.SafetyBind.BINDTYPE_PHONE) {
                                        spUtils.putString("sq_prefs_sea", PlatformConstants.SafetyBind.BIND_PHONE_MSG, bindMsg);
                                        spUtils.putInt("sq_prefs_sea", PlatformConstants.SafetyBind.BIND_PHONE_STATUS, bindStatus);
                                    } else if (bindType == PlatformConstants.SafetyBind.BINDTYPE_EMAIL) {
                                        spUtils.putString("sq_prefs_sea", PlatformConstants.SafetyBind.BIND_EMAIL_MSG, bindMsg);
                                        spUtils.putInt("sq_prefs_sea", PlatformConstants.SafetyBind.BIND_EMAIL_STATUS, bindStatus);
                                    } else if (bindType == PlatformConstants.SafetyBind.BINDTYPE_UUID) {
                                        spUtils.putString("sq_prefs_sea", PlatformConstants.SafetyBind.BIND_UUID_MSG, bindMsg);
                                        spUtils.putInt("sq_prefs_sea", PlatformConstants.SafetyBind.BIND_UUID_STATUS, bindStatus);
                                    }
                                }
                            }
                        }
                    } else {
                        SdkStatisticHelper.sendEvent(true, "bind_list_failed", response.getMessage());
                        ExceptionHttpUtil.sendExceptionEvent(true, "bind_list_failed", "bind", response.getMessage());
                    }
                } catch (Exception e) {
                    // Parse failures are only printed; no statistics event is sent.
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestError(String error) {
                SqLogUtil.e("【验证绑定】获取账号绑定信息，请求失败：" + error);
                SdkStatisticHelper.sendEvent(true, "bind_list_request_error", error);
                ExceptionHttpUtil.sendExceptionEvent(true, "bind_list_failed", "bind", error);
            }
        });
    }

    /**
     * ForgetPwdSelectPage 发送验证码按钮的与CountDownTimer操作的类
     */
    class CountDownUtil extends CountDownTimer {
        public CountDownUtil(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // The first tick arrives with about 60 000 ms left: 60 000 / 1000 rounds to 60, and
            // subtracting 1 shows "59s". The tick near 1 000 ms left shows "0s".
            int second = (int) (Math.round((double) millisUntilFinished / 1000) - 1);
            // While counting, the button is not clickable and has 50 dp of right padding. onFinish
            // resets the padding to zero and sets the resend label.
            mTvSendMsg.setClickable(false);
            mTvSendMsg.setText(String.valueOf(second) + "s");
            mTvSendMsg.setGravity(Gravity.CENTER);
            mTvSendMsg.setPadding(0, 0, TabViewUtil.dp2px(mContext, 50), 0);
            mTvSendMsg.setTextColor(mContext.getResources().getColor(SqResUtil.getColorId("sy37_color_binded")));
        }

        @Override
        public void onFinish() {
            mTvSendMsg.setClickable(true);
            mTvSendMsg.setText(SqResUtil.getStringByName("str_sy37_bind_resend"));
            mTvSendMsg.setGravity(Gravity.CENTER);
            mTvSendMsg.setPadding(0, 0, 0, 0);
            mTvSendMsg.setTextColor(mContext.getResources().getColor(SqResUtil.getColorId("sy37_color_binding")));
        }
    }

    /**
     * The parameters shadow the fields of the same names and only choose styles and the toast.
     */
    private void showForgetPwdSelectPage(boolean isBindedSms, boolean isBindedEmail, boolean isShowBindMsgToast) {
        isForgetPwdNext = false;
        isForgetPwdSelect = true;

        // The send button is reset to its first label so that a code step entered later starts
        // fresh.
        mTvSendMsg.setClickable(true);
        mTvSendMsg.setText(SqResUtil.getStringByName("str_sy37_bind_send_msg"));
        mTvSendMsg.setTextColor(mContext.getResources().getColor(SqResUtil.getColorId("sy37_color_binding")));

        // Both method buttons are visible and clickable even when unbound; binding changes only
        // their colours. The click handlers send unbound choices to binding.
        mTvSmsBtn.setVisibility(View.VISIBLE);
        mTvSmsBtn.setClickable(true);
        mTvEmailBtn.setVisibility(View.VISIBLE);
        mTvEmailBtn.setClickable(true);

        mTvBindMsg.setVisibility(View.INVISIBLE);
        mVerifyNumEditLayout.setVisibility(View.INVISIBLE);
        mNewPwdEditLayout.setVisibility(View.INVISIBLE);
        mTvConfirmBtn.setVisibility(View.INVISIBLE);

        mTvNextBtn.setVisibility(View.INVISIBLE);
        mAccountEditView.setVisibility(View.INVISIBLE);
        mAccountEditLayout.setVisibility(View.INVISIBLE);

        if (isBindedSms) {
            mTvSmsBtn.setTextColor(getResources().getColor(SqResUtil.getColorId("sy37_color_bg_white", mContext)));
            mTvSmsBtn.setBackgroundResource(SqResUtil.getDrawableId("sy37_login_btn_bg"));
        } else {
            mTvSmsBtn.setTextColor(getResources().getColor(SqResUtil.getColorId("sy37_color_binded", mContext)));
            mTvSmsBtn.setBackgroundResource(SqResUtil.getDrawableId("style_btn_bg_normal"));
        }
        if (isBindedEmail) {
            mTvEmailBtn.setTextColor(getResources().getColor(SqResUtil.getColorId("sy37_color_bg_white", mContext)));
            mTvEmailBtn.setBackgroundResource(SqResUtil.getDrawableId("sy37_login_btn_bg"));
        } else {
            mTvEmailBtn.setTextColor(getResources().getColor(SqResUtil.getColorId("sy37_color_binded", mContext)));
            mTvEmailBtn.setBackgroundResource(SqResUtil.getDrawableId("style_btn_bg_normal"));
        }
        // The 3500 ms toast fires only for a fresh lookup with neither binding set. Back
        // navigation passes false.
        if (!isBindedSms && !isBindedEmail) {
            if (isShowBindMsgToast) {
                ToastView.show(mContext, SqResUtil.getStringByName("str_sy37_bind_msg_null"), 3500, true);
            }
        }
    }

    private void showForgetPwdNextPage() {
        // Clears every step flag and both bound flags, so getting back to the method choice
        // requires a new lookup.
        isForgetPwdNext = true;
        isForgetPwdSelect = false;
        isSelectSms = false;
        isSelectEmail = false;
        isBindedSms = false;
        isBindedEmail = false;

        mTvSmsBtn.setVisibility(View.INVISIBLE);
        mTvEmailBtn.setVisibility(View.INVISIBLE);
        mTvBindMsg.setVisibility(View.INVISIBLE);
        mVerifyNumEditLayout.setVisibility(View.INVISIBLE);
        mNewPwdEditLayout.setVisibility(View.INVISIBLE);
        mTvConfirmBtn.setVisibility(View.INVISIBLE);

        mTvNextBtn.setVisibility(View.VISIBLE);
        mAccountEditView.setVisibility(View.VISIBLE);
        mAccountEditLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Each flag clears one input and restores its hint and hint colour. The text change also
     * notifies the TextWatcher.
     */
    private void refreshEditTextInput(boolean resetVerifyNum, boolean resetNewPwd, boolean resetAccount) {
        if (resetVerifyNum) {
            mVerifyNumEditText.setText("");
            mVerifyNumEditText.setHint(SqResUtil.getStringByName("str_sy37_bind_verifycode_input_hint"));
            mVerifyNumEditText.setHintTextColor(mContext.getResources().getColor(SqResUtil.getColorId("sy37_color_normal", mContext)));
        }
        if (resetNewPwd) {
            mNewPwdEditText.setText("");
            mNewPwdEditText.setHint(SqResUtil.getStringByName("str_sy37_input_new_pwd"));
            mNewPwdEditText.setHintTextColor(mContext.getResources().getColor(SqResUtil.getColorId("sy37_color_normal", mContext)));
        }
        if (resetAccount) {
            mAccountEditView.setText("");
            mAccountEditView.setHint(SqResUtil.getStringByName("str_sy37_page_switch_et_account"));
            mAccountEditView.setHintTextColor(mContext.getResources().getColor(SqResUtil.getColorId("sy37_color_normal", mContext)));
        }
    }

    /**
     * 按键监听，返回键按下后的下一次按键事件不处理
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // A back press delivers a down event and an up event. The first passes this check and
        // navigates; the next key event finds the flag set, clears it and is left to default
        // handling. Navigation matches onBackClick, except that the buttons and the timer are not
        // reset.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isClickBackButton) {
            isClickBackButton = true;
            if (isDialog) {
                if (isForgetPwdNext) {
                    closeForgetPwdDialog();
                } else if (isForgetPwdSelect) {
                    showForgetPwdNextPage();
                } else if ((isSelectSms || isSelectEmail)) {
                    refreshEditTextInput(true, true, false);
                    showForgetPwdSelectPage(isBindedSms, isBindedEmail, false);
                }
            } else {
                if (mFragmentListener != null) {
                    if (isForgetPwdNext) {
                        mFragmentListener.onPageCallback("forget_pwd_next_back");
                    } else if (isForgetPwdSelect) {
                        showForgetPwdNextPage();
                    } else if ((isSelectSms || isSelectEmail)) {
                        refreshEditTextInput(true, true, false);
                        showForgetPwdSelectPage(isBindedSms, isBindedEmail, false);
                    }
                }
            }
            // Returning true consumes the event, so the dialog's own back handling does not run
            // for it.
            return true;
        } else {
            isClickBackButton = false;
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
