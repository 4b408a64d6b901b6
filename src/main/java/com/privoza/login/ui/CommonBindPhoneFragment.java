/*
 * Lets the user bind a phone number to the account, see the bound number, and change it through
 * SMS code checks. Screen and mode live in three flags, isBindedPhone, isBindedPhoneChange and
 * isSafetyBindVerifySucc, which initSpBindResult sets together with the views it shows or hides
 * for the unbound input form, the bound summary or the code entry for a change. Button clicks and
 * code input call SelfLoginManager's send, bind or verify requests. Each result comes back through
 * mLoginListener, which moves to a new state and drives the 60 second CountDownUtil that relabels
 * the buttons. The bound number and status are read from and written to SpUtils preferences, which
 * a bind-list request started in onCreate also refreshes.
 */
package com.privoza.login.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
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
import com.sq.sdk.tool.util.SpUtils;
import com.sq.sdk.tool.util.SqLogUtil;
import com.sq.sdk.tool.util.SqResUtil;
import com.sqinject.annotation.BindView;
import com.sqinject.annotation.OnClick;
import com.sqinject.core.SqInject;
import com.cyrelia.common.helper.SdkStatisticHelper;
import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.common.ui.widget.ToastView;
import com.cyrelia.common.util.PreventRepeatedClick;
import com.cyrelia.common.exception.ExceptionHttpUtil;
import com.cyrelia.common.net.base.HttpCallBack;
import com.cyrelia.common.net.sq.Response;
import com.privoza.login.SqLoginHttpUtil;
import com.privoza.login.base.ILoginListener;
import com.privoza.login.base.PlatformConstants;
import com.privoza.login.base.PlatformConstants.SafetyBind;
import com.privoza.login.self.RegRuleChecker;
import com.privoza.login.self.SelfLoginManager;
import com.privoza.login.self.SqFragmentListener;
import com.privoza.login.ui.dialog.BaseDialogFragment;
import com.privoza.login.ui.dialog.MoreForgetPwdDialog;
import com.privoza.login.ui.editTextWithHint.EditTextInputLayout;
import com.privoza.login.ui.fragmentTab.TabView.TabViewUtil;
import com.privoza.login.ui.verifyCodeInput.SplitEditTextView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as a TextWatcher so one onTextChanged serves the phone field, the code field and the split
 * code input. Acts as a click listener only to set focus styling on the two text fields.
 */
public class CommonBindPhoneFragment extends BaseDialogFragment implements TextWatcher, View.OnClickListener {


    /**
     * Holds the host activity, set in onCreate. Toasts, colour lookups and the dialog that back
     * and close open all use it, so it is null until onCreate has run.
     */
    Context mContext;


    @BindView("page_bindphone_tv_title")
    TextView mTvTitle;
    //手机号输入
    @BindView("page_bindphone_phonenum_layout")
    EditTextInputLayout mPhoneNumEditTextLayout;
    @BindView("page_bindphone_et_phonenum")
    EditText mPhoneNumEditText;
    @BindView("page_bindphone_iv_phonenum_delete")
    ImageView mIvPhoneNumDelete;
    //验证码输入
    @BindView("page_bindphone_verifynum_layout")
    EditTextInputLayout mVerifyNumEditTextLayout;
    @BindView("page_bindphone_et_verifynum")
    EditText mVerifyNumEditText;
    @BindView("page_bindphone_iv_verifynum_delete")
    ImageView mIvVerifyNumDelete;
    @BindView("page_bindphone_sendMsg")
    TextView mSendMsgBtn;

    /*绑定状态*/
    @BindView("page_bindphone_tv_confirm")
    TextView mConfirmBtn;

    @BindView("page_bindphone_areaCode")
    TextView mTvAreaCode;

    @BindView("page_bindphone_area")
    View mLayoutArea;

    //绑定成功显示的样式
    @BindView("page_bindphone_layout_succ")
    View mLayoutSucc;
    @BindView("page_bindphone_layout_change")
    View mLayoutChange;
    @BindView("page_bindphone_tv_tip_change")
    TextView mTvTipChange;

    /**
     * Not annotated, so SqInject does not bind it. onViewCreated finds it by id after
     * initBindPhone has already run initSpBindResult, which is why initSpBindResult checks it for
     * null.
     */
    private SplitEditTextView mLayoutChangeSplitEdit;
    @BindView("page_bindphone_iv_succ")
    ImageView mIvSucc;
    @BindView("page_bindphone_tv_succ")
    TextView mTvSucc;


    /**
     * The stored bound number and its status. On a bind success the number is saved with the
     * "+82-" prefix, but the server list stores it as received. Both are loaded in onCreate and
     * read again before a change request.
     */
    String mSpBindMsg;
    SpUtils mSpUtils;
    private int mSpBindStatus;

    protected OnBtnListener mOnBtnListener;
    private ILoginListener mLoginListener;
    /**
     * The caller's listener is kept only to pass on to MoreForgetPwdDialog. mLoginListener is the
     * local wrapper that every request in this class reports to, and it stays null until
     * setLoginListener runs.
     */
    private ILoginListener mCallerLoginListener;
    protected SocialApi mSocialApi;
    protected SqFragmentListener fragmentListener;
    private CountDownUtil countDownUtil;
    private SelfLoginManager mSelfLoginManager;
    /**
     * isDialog is checked first by back and close. When it is true they reopen the forget-password
     * dialog; otherwise they report to fragmentListener.
     */
    protected boolean isDialog = false;
    protected boolean isFragment = true;
    protected boolean isBindedPhone = false;
    protected boolean isBindedPhoneChange = false;
    //safetyBindSend接口是否点击
    protected boolean isClickSafetyBindSend = false;
    //验证码验证成功
    protected boolean isSafetyBindVerifySucc = false;
    //是否已响应物理返回键，避免多次关闭弹窗
    private boolean isClickBackButton = false;


    private boolean isReceiveNewData = false;

    /**
     * Only the first entry, "+82-", is used. It is put in front of numbers sent to the server,
     * removed with replace before masking so it never appears twice, and shown without the dash in
     * mTvAreaCode.
     */
    String[] mAreaCode = new String[]{"+82-", "+81-", "+886-", "+852-"};


    public void setLoginListener(ILoginListener loginListener) {
        mCallerLoginListener = loginListener;
        // Every request result is dispatched by operate code into a state change, so this wrapper
        // must exist before any button is pressed.
        this.mLoginListener = new ILoginListener() {
            @Override
            public void onSuccess(final int operate) {
                // Uses the stored number when the field is empty, so the toast and the saved value
                // still have a number.
                String phoneNum = mPhoneNumEditText.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNum)) {
                    phoneNum = mSpBindMsg;
                }
                // A code was sent. isClickSafetyBindSend makes the timer ticks also relabel the
                // send button. The toast masks the prefixed number. For example, "1012345678"
                // becomes "+82-1012345678" before masking, and a stored "+82-1012345678" is
                // stripped first and so is not prefixed twice. The empty last argument fills the
                // tip slot of the shared format string.
                if (operate == PlatformConstants.SafetyBind.BIND_SEND_SUCC) {
                    SqLogUtil.e("【safetyBind】验证码发送成功");
                    isClickSafetyBindSend = true;
                    countDownUtil.start();
                    String sendMsg = String.format(SqResUtil.getStringByName("str_sy37_bindmsg_send_succ"), RegRuleChecker.encryptedDisplay(mAreaCode[0] + phoneNum.replace(mAreaCode[0], ""), PlatformConstants.SafetyBind.BINDTYPE_PHONE), "");
                    ToastView.show(mContext, sendMsg, 2000, true);
                } else if (operate == PlatformConstants.SafetyBind.BIND_VERIFY_SUCC) {
                    SqLogUtil.e("【safetyBind】改绑手机，验证码验证成功");
                    isBindedPhone = false;
                    isBindedPhoneChange = false;
                    isSafetyBindVerifySucc = true;
                    countDownUtil.onFinish();
                    countDownUtil.cancel();
                    initSpBindResult(PlatformConstants.SafetyBind.UNBOUND, PlatformConstants.SafetyBind.BINDTYPE_PHONE, "", 1);
                } else {
                    SqLogUtil.e("【safetyBind】绑定手机号码成功");
                    countDownUtil.onFinish();
                    countDownUtil.cancel();
                    mSpUtils.putString("sq_prefs_sea", SafetyBind.BIND_PHONE_MSG, mAreaCode[0] + phoneNum);
                    mSpUtils.putInt("sq_prefs_sea", SafetyBind.BIND_PHONE_STATUS, SafetyBind.BOUND);
                    isBindedPhone = true;
                    isBindedPhoneChange = false;
                    isSafetyBindVerifySucc = false;
                    initSpBindResult(SafetyBind.BOUND, SafetyBind.BINDTYPE_PHONE, phoneNum, 1);
                    ToastView.show(mContext, SqResUtil.getStringByName("str_sy37_bind_succ"), 2000, true);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                // A failure always shows the server message. Only in change mode is the timer
                // stopped and the confirm button reset so the user can resend; otherwise the
                // countdown keeps running.
                ToastView.show(mContext, errorMsg, 2000, false);
                if (isBindedPhoneChange) {
                    SqLogUtil.e("【safetyBind】更换手机号码，验证码发送失败");
                    countDownUtil.cancel();
                    countDownUtil.onFinish();
                }
            }

        };
    }

    public void setFragmentListener(SqFragmentListener listener) {
        this.fragmentListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Sets the SQ_FRAGMENT entry of the saved state to null before super.onCreate reads
            // that bundle.
            savedInstanceState.putParcelable(SafetyBind.SQ_FRAGMENT, null);
        }
        super.onCreate(savedInstanceState);
        // 登录Activity上下文
        this.mContext = getActivity();
        this.mSpUtils = SpUtils.getInstance();
        // These cached values pick the first screen. The bind-list response below arrives later
        // and overwrites mSpBindMsg and the preferences, but it does not redraw the screen.
        mSpBindMsg = mSpUtils.getString("sq_prefs_sea", SafetyBind.BIND_PHONE_MSG);
        mSpBindStatus = mSpUtils.getInt("sq_prefs_sea", SafetyBind.BIND_PHONE_STATUS);

        // 10 * 6000 gives 60000 ms in total with a tick every 1000 ms, so the countdown shows
        // about 60 seconds.
        countDownUtil = new CountDownUtil(10 * 6000, 1000);
        // getArguments() returns null for a fragment given no arguments, so the fragment must be
        // created with a bundle.
        mSocialApi = getArguments().getParcelable(SafetyBind.SQ_SOCIALAPI);
        mSelfLoginManager = new SelfLoginManager(mContext);
        getSafetyBindList();
        // The result listener fills mSocialApi only when the arguments did not supply one.
        // closeBindPhoneDialog passes the value on later.
        getChildFragmentManager().setFragmentResultListener(SafetyBind.SQ_BUNDLE_REQUESTKEY, this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
                mSocialApi = mSocialApi != null ? mSocialApi : result.getParcelable(SafetyBind.SQ_SOCIALAPI);
            }
        });
    }


    public void setOnBtnListener(OnBtnListener onBtnListener) {
        this.mOnBtnListener = onBtnListener;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is resolved by name through SqResUtil. The root is forced to fill its parent
        // whatever the XML says.
        View view = inflater.inflate(SqResUtil.getLayoutId("sy37_more_bind_phone", getContext()), container, false);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //绑定注解参数，此操作必须放在最前面，后面会调用到注解参数
        SqInject.bindView(this, CommonBindPhoneFragment.class, view);
        // Picks the first screen from cached preferences. It runs before the text watchers are
        // attached, so the setText("") calls in initSpBindResult do not reach refreshInputState,
        // which would read mLayoutChangeSplitEdit before it is found below.
        initBindPhone();
        // 切换手机号码的页面
        initBindTipChange();
        //校验输入是否ok
        mVerifyNumEditText.addTextChangedListener(this);
        mPhoneNumEditText.addTextChangedListener(this);
        // Starts with no focus and both delete icons hidden. From then on refreshInputState shows
        // each icon only while its field has text.
        mVerifyNumEditText.clearFocus();
        mPhoneNumEditText.clearFocus();
        mIvPhoneNumDelete.setVisibility(View.INVISIBLE);
        mIvVerifyNumDelete.setVisibility(View.INVISIBLE);
        // Hands both fields and their wrapping layouts to TabViewUtil's soft keyboard listener
        // under the bind-phone layout type.
        TabViewUtil.setSoftKeyBoardListener(TabViewUtil.EDIT_LAYOUT_TYPE_BIND_PHONE, mContext, mPhoneNumEditText, mVerifyNumEditText, mPhoneNumEditTextLayout, mVerifyNumEditTextLayout);
        mVerifyNumEditText.setOnClickListener(this);
        mPhoneNumEditText.setOnClickListener(this);

        //改绑手机号码输入框
        mLayoutChangeSplitEdit = view.findViewById(SqResUtil.getId("page_bindphone_split_edit", mContext));
        mLayoutChangeSplitEdit.addTextChangedListener(this);
        mLayoutChangeSplitEdit.setOnClickListener(this);
        // Shows "+82", the first area code with its dash removed.
        mTvAreaCode.setText(mAreaCode[0].replace("-", ""));
    }


    @OnClick("page_bindphone_sendMsg")
    public void onSendMsg(View view) {
        // The guard is keyed by the view name, so repeated taps in quick succession are ignored.
        if (!PreventRepeatedClick.isFastDoubleClick("page_bindphone_sendMsg")) {
            String phoneNumInput = mPhoneNumEditText.getText().toString();
            String msg = "";
            if (!TextUtils.isEmpty(phoneNumInput)) {
                msg = phoneNumInput;
                // Input rejected by RegRuleChecker.isExceptNumberType gets the same error toast as
                // a bad length.
                if (RegRuleChecker.isExceptNumberType(phoneNumInput)) {
                    ToastView.show(mContext, SqResUtil.getStringByName("str_sy37_bind_sms_error"), 2000, false);
                } else {
                    // Only 10 or 11 characters pass. "1012345678" (10) is sent as
                    // "+82-1012345678", while "101234567" (9) shows the error. The input is not
                    // trimmed here, so spaces count toward the length.
                    if (phoneNumInput.length() < 10 || phoneNumInput.length() > 11) {
                        ToastView.show(mContext, SqResUtil.getStringByName("str_sy37_bind_sms_error"), 2000, false);
                    } else {
                        SdkStatisticHelper.sendEvent(true, "sdk_btn_click", "account_service_bind_sms_send", "点击绑定手机的发送验证码");
                        mSelfLoginManager.safetyBindSend(PlatformConstants.SafetyBind.SCENE_BIND, PlatformConstants.SafetyBind.BINDTYPE_PHONE, mAreaCode[0] + msg, mLoginListener);
                    }
                }
            } else {
                ToastView.show(mContext, SqResUtil.getStringByName("str_sy37_bind_sms_empty"), 2000, false);
            }

        }
    }


    @OnClick("page_bindphone_tv_confirm")
    public void onTvConfirmClick(View view) {
        if (!PreventRepeatedClick.isFastDoubleClick("page_bindphone_tv_confirm")) {

            String phoneNumInput = mPhoneNumEditText.getText().toString();
            String msg = "";
            // Uses the stored number when the field is empty, for example on a bound screen whose
            // input fields are hidden.
            if (TextUtils.isEmpty(phoneNumInput)) {
                msg = mSpBindMsg;
            } else {
                msg = phoneNumInput;
            }
            String verifyCodeInput = mVerifyNumEditText.getText().toString();
            initBindTipChange();
            // In bound or change mode, confirm means "send a code to the current number". It
            // switches to the change screen and sends to mSpBindMsg as stored, adding no prefix.
            // The preferences are read again first so a value saved by a bind success or by the
            // bind list is used, and the tip is rebuilt with that number.
            if (isBindedPhone || isBindedPhoneChange) {
                SqLogUtil.e("【safetyBind】点击更换手机号码，发送验证码");
                isBindedPhoneChange = true;
                mSpBindMsg = mSpUtils.getString("sq_prefs_sea", SafetyBind.BIND_PHONE_MSG);
                mSpBindStatus = mSpUtils.getInt("sq_prefs_sea", SafetyBind.BIND_PHONE_STATUS);
                initBindTipChange();
                initSpBindResult(SafetyBind.BOUND_CHANGE, PlatformConstants.SafetyBind.BINDTYPE_PHONE, "", 1);
                mSelfLoginManager.safetyBindSend(PlatformConstants.SafetyBind.SCENE_BIND, PlatformConstants.SafetyBind.BINDTYPE_PHONE, mSpBindMsg, mLoginListener);
            } else {
                // Otherwise this is a first bind. The number is prefixed with "+82-" and sent
                // together with the typed code.
                if (checkInputValid(msg, verifyCodeInput)) {
                    SqLogUtil.e("【safetyBind】点击绑定手机号码");
                    mSelfLoginManager.safetyBind(PlatformConstants.SafetyBind.BINDTYPE_PHONE, mAreaCode[0] + msg, verifyCodeInput, mLoginListener);
                }
            }
        }
    }

    /**
     * Checks run in order (empty number, empty code, number format) and the first failure shows
     * its toast and returns false. Length is not checked here. For example, msg "1012345678" with
     * code "" gives the code-empty toast and false.
     */
    private boolean checkInputValid(String msg, String code) {
        boolean updateOK = false;
        if (TextUtils.isEmpty(msg)) {
            ToastView.show(mContext, SqResUtil.getStringByName("str_sy37_bind_sms_empty"), 2000, false);
        } else if (TextUtils.isEmpty(code)) {
            ToastView.show(mContext, SqResUtil.getStringByName("str_sy37_bind_verifycode_empty"), 2000, false);
        } else if (RegRuleChecker.isExceptNumberType(msg)) {
            ToastView.show(mContext, SqResUtil.getStringByName("str_sy37_bind_sms_error"), 2000, false);
        } else if (!TextUtils.isEmpty(code)) {
            updateOK = true;
        }
        return updateOK;
    }


    @OnClick("page_bindphone_iv_back")
    public void onBackClick(View view) {
        // Re-enables both buttons and stops the timer. onFinish is called by hand because cancel
        // does not call it.
        mSendMsgBtn.setClickable(true);
        mConfirmBtn.setClickable(true);
        countDownUtil.cancel();
        countDownUtil.onFinish();
        if (isDialog) {
            closeBindPhoneDialog("showForgetPwdSelectPage");
        } else if (isBindedPhoneChange) {
            isBindedPhoneChange = false;
            initSpBindResult(SafetyBind.BOUND, SafetyBind.BINDTYPE_PHONE, mSpBindMsg, 1);
        } else if (isSafetyBindVerifySucc) {
            isSafetyBindVerifySucc = false;
            initSpBindResult(SafetyBind.BOUND_CHANGE, SafetyBind.BINDTYPE_PHONE, "", 1);
        } else if (isFragment || isBindedPhone) {
            if (fragmentListener != null) {
                fragmentListener.onPageCallback("reset_pwd_back");
            }
        }
    }


    @OnClick("page_bindphone_iv_close")
    public void onCloseClick(View view) {
        // In dialog mode, close reopens the forget-password dialog just as back does. Otherwise it
        // reports "tabview_close" to fragmentListener, if one is set.
        if (isDialog) {
            SqLogUtil.e("【safetyBind】手机绑定弹窗关闭，返回找回密码选择页");
            closeBindPhoneDialog("showForgetPwdSelectPage");
        } else {
            if (fragmentListener != null) {
                fragmentListener.onPageCallback("tabview_close");
            }
        }
    }


    @OnClick("page_bindphone_iv_phonenum_delete")
    public void onPhoneNumDeleteClick(View view) {
        // Acts only when there is text. Clearing it triggers onTextChanged, which hides the icon
        // again, and the hint and its colour are reset.
        if (!TextUtils.isEmpty(mPhoneNumEditText.getText().toString())) {
            mPhoneNumEditText.setText("");
            mPhoneNumEditText.setHint(SqResUtil.getStringByName("str_sy37_bind_sms_input_hint"));
            mPhoneNumEditText.setHintTextColor(mContext.getResources().getColor(SqResUtil.getColorId("sy37_color_normal", mContext)));
        }
    }

    @OnClick("page_bindphone_iv_verifynum_delete")
    public void onVerifyNumDeleteClick(View view) {
        if (!TextUtils.isEmpty(mVerifyNumEditText.getText().toString())) {
            mVerifyNumEditText.setText("");
            mVerifyNumEditText.setHint(SqResUtil.getStringByName("str_sy37_bind_verifycode_input_hint"));
            mVerifyNumEditText.setHintTextColor(mContext.getResources().getColor(SqResUtil.getColorId("sy37_color_normal", mContext)));
        }
    }

    /**
     * 获得焦点时的状态
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // IDs are resolved by name on each click. The first argument to setLayoutState tells
        // whether the field already has text; the second is always true.
        int viewId = v.getId();
        if (viewId == SqResUtil.getId("page_bindphone_et_phonenum", mContext)) {
            mPhoneNumEditText.setCursorVisible(true);
            if (!TextUtils.isEmpty(mPhoneNumEditText.getText().toString())) {
                mPhoneNumEditTextLayout.setLayoutState(true, true);
            } else {
                mPhoneNumEditTextLayout.setLayoutState(false, true);
            }
        } else if (viewId == SqResUtil.getId("page_bindphone_et_verifynum", mContext)) {
            mVerifyNumEditText.setCursorVisible(true);
            if (!TextUtils.isEmpty(mVerifyNumEditText.getText().toString())) {
                mVerifyNumEditTextLayout.setLayoutState(true, true);
            } else {
                mVerifyNumEditTextLayout.setLayoutState(false, true);
            }
        }
    }

    /**
     * 输入后切换状态
     *
     * @param s
     * @param start
     * @param before
     * @param count
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // All three watched inputs come here, so every keystroke in any of them re-evaluates the
        // icons and a possible verify call.
        refreshInputState();
    }

    public void refreshInputState() {
        String verifyNum = mVerifyNumEditText.getText().toString();
        String phoneNum = mPhoneNumEditText.getText().toString();
        String changePhoneMsg = mLayoutChangeSplitEdit.getText().toString();
        if (!TextUtils.isEmpty(phoneNum)) {
            mIvPhoneNumDelete.setVisibility(View.VISIBLE);
        } else {
            mIvPhoneNumDelete.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(verifyNum)) {
            mIvVerifyNumDelete.setVisibility(View.VISIBLE);
        } else {
            mIvVerifyNumDelete.setVisibility(View.INVISIBLE);
        }

        // In change mode, verification starts as soon as the split input holds 6 or more
        // characters, checked against mSpBindMsg. For example, typing "123456" sends one request
        // on the sixth character, and each later change while the input is still that long sends
        // another.
        if (isBindedPhoneChange) {
            SqLogUtil.e("【safetyBind】更换手机号码页面，验证码验证");
            if (!TextUtils.isEmpty(changePhoneMsg) && changePhoneMsg.length() >= 6) {
                //直接走验证接口
                mSelfLoginManager.safetyBindVerify(PlatformConstants.SafetyBind.BINDTYPE_PHONE, mSpBindMsg, changePhoneMsg, mLoginListener);
            }
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * 初始化绑定手机
     */
    private void initBindPhone() {
        //如果sp文件中没有存储过绑定信息打开该页面，未绑定状态，否则为已绑定状态
        if (TextUtils.isEmpty(mSpBindMsg) || mSpBindStatus != SafetyBind.BOUND) {
            // Both conditions are needed for the bound screen. A stored number whose status is not
            // BOUND still opens the unbound form.
            isBindedPhone = false;
            initSpBindResult(SafetyBind.UNBOUND, SafetyBind.BINDTYPE_PHONE, "", 1);
        } else {
            isBindedPhone = true;
            //已绑定
            initSpBindResult(SafetyBind.BOUND, SafetyBind.BINDTYPE_PHONE, mSpBindMsg, 1);
        }
    }


    /**
     * Central state switch: sets the three mode flags and view visibility together for BOUND,
     * BOUND_CHANGE or UNBOUND. Any other status only re-enables the two buttons.
     */
    protected void initSpBindResult(int bindStatus, int bindType, String bindMsg, int from) {
        mSendMsgBtn.setClickable(true);
        mConfirmBtn.setClickable(true);
        if (bindStatus == PlatformConstants.SafetyBind.BOUND) {
            SqLogUtil.e("【safetyBind】已绑定状态，更新页面");
            isBindedPhone = true;
            isBindedPhoneChange = false;
            isSafetyBindVerifySucc = false;
            // Clears the change and verify flags and cancels the timer without calling onFinish,
            // so the button labels set below are not overwritten.
            mLayoutChange.setVisibility(View.INVISIBLE);
            countDownUtil.cancel();
            mTvTitle.setText(SqResUtil.getStringByName("str_sy37_bind_sms"));
            // A non-empty number shows the masked summary and relabels confirm as change. An empty
            // number shows the input form while isBindedPhone stays true, so the next confirm
            // sends a change code rather than binding.
            if (!TextUtils.isEmpty(bindMsg)) {
                SqLogUtil.e("【safetyBind】替换后：" + bindMsg);
                mConfirmBtn.setText(SqResUtil.getStringByName("str_sy37_bind_sms_change"));
                mLayoutSucc.setVisibility(View.VISIBLE);
                mIvSucc.setVisibility(View.VISIBLE);
                mTvSucc.setVisibility(View.VISIBLE);
                // Removes "+82-" before adding it back, so "1012345678" and "+82-1012345678" both
                // display as the masked "+82-1012345678".
                mTvSucc.setText(String.format("%s", RegRuleChecker.encryptedDisplay(mAreaCode[0] + bindMsg.replace(mAreaCode[0], ""), PlatformConstants.SafetyBind.BINDTYPE_PHONE)));
                mLayoutArea.setVisibility(View.INVISIBLE);
                mPhoneNumEditTextLayout.setVisibility(View.INVISIBLE);
                mVerifyNumEditTextLayout.setVisibility(View.INVISIBLE);
            } else {
                mConfirmBtn.setText(SqResUtil.getStringByName("str_sy37_confirm_bind"));
                mLayoutSucc.setVisibility(View.INVISIBLE);
                mIvSucc.setVisibility(View.INVISIBLE);
                mTvSucc.setVisibility(View.INVISIBLE);
                mLayoutArea.setVisibility(View.VISIBLE);
                mPhoneNumEditTextLayout.setVisibility(View.VISIBLE);
                mVerifyNumEditTextLayout.setVisibility(View.VISIBLE);
            }

        } else if (bindStatus == PlatformConstants.SafetyBind.BOUND_CHANGE) {
            SqLogUtil.e("【safetyBind】改绑手机号码，更新页面");
            isBindedPhone = false;
            // The flag is set before the split input is cleared. Clearing it reaches
            // refreshInputState in change mode, but empty text sends no verify request.
            isBindedPhoneChange = true;
            isSafetyBindVerifySucc = false;
            mLayoutChange.setVisibility(View.VISIBLE);
            if (mLayoutChangeSplitEdit != null) {
                mLayoutChangeSplitEdit.setText("");
            }

            mLayoutSucc.setVisibility(View.INVISIBLE);
            mLayoutArea.setVisibility(View.INVISIBLE);
            mIvSucc.setVisibility(View.INVISIBLE);
            mTvSucc.setVisibility(View.INVISIBLE);
            mPhoneNumEditTextLayout.setVisibility(View.INVISIBLE);
            mVerifyNumEditTextLayout.setVisibility(View.INVISIBLE);
            mTvTitle.setText(SqResUtil.getStringByName("str_sy37_bind_phone_change_title"));
            mConfirmBtn.setText(SqResUtil.getStringByName("str_sy37_bind_resend"));
        } else if (bindStatus == PlatformConstants.SafetyBind.UNBOUND) {
            SqLogUtil.e("【safetyBind】未绑定状态，更新页面");
            // Does not touch isSafetyBindVerifySucc, so the title below depends on the caller
            // setting that flag first. It also undoes the send button's countdown text and padding
            // and clears both fields.
            isBindedPhone = false;
            isBindedPhoneChange = false;
            mLayoutChange.setVisibility(View.INVISIBLE);
            mLayoutSucc.setVisibility(View.INVISIBLE);
            mIvSucc.setVisibility(View.INVISIBLE);
            mTvSucc.setVisibility(View.INVISIBLE);
            mSendMsgBtn.setText(SqResUtil.getStringByName("str_sy37_bind_send_msg"));
            mSendMsgBtn.setClickable(true);
            mSendMsgBtn.setPadding(0, 0, 0, 0);
            mSendMsgBtn.setTextColor(mContext.getResources().getColor(SqResUtil.getColorId("sy37_color_binding")));
            mLayoutArea.setVisibility(View.VISIBLE);
            mPhoneNumEditTextLayout.setVisibility(View.VISIBLE);
            mPhoneNumEditText.setText("");
            mPhoneNumEditText.setHint(SqResUtil.getStringByName("str_sy37_bind_sms_input_hint"));
            mPhoneNumEditText.setHintTextColor(mContext.getResources().getColor(SqResUtil.getColorId("sy37_color_normal", mContext)));
            mVerifyNumEditTextLayout.setVisibility(View.VISIBLE);
            mVerifyNumEditText.setText("");
            mVerifyNumEditText.setHint(SqResUtil.getStringByName("str_sy37_bind_verifycode_input_hint"));
            mVerifyNumEditText.setHintTextColor(mContext.getResources().getColor(SqResUtil.getColorId("sy37_color_normal", mContext)));
            if (isSafetyBindVerifySucc) {
                mTvTitle.setText(SqResUtil.getStringByName("str_sy37_verify_new_sms_title"));
            } else {
                mTvTitle.setText(SqResUtil.getStringByName("str_sy37_bind_sms"));
            }
            mConfirmBtn.setText(SqResUtil.getStringByName("str_sy37_confirm_bind"));
            mConfirmBtn.setTextColor(mContext.getResources().getColor(SqResUtil.getColorId("sy37_color_bg_white")));
        }
    }


    /**
     * 从找回密码选择到绑定手机 判断 是否从那个页面过来 来到找回密码选择页面
     *
     * @param currentPage 当前界面
     */
    private void closeBindPhoneDialog(String currentPage) {
        try {
            // Does nothing once the activity is gone or finishing, since the dialog needs its
            // fragment manager.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            // The new dialog receives the social API, the page tag and the caller's listener. It
            // is shown before this fragment dismisses itself, and both use the state-loss-tolerant
            // variants.
            MoreForgetPwdDialog forgetPwdDialog = new MoreForgetPwdDialog();
            Bundle bundle = new Bundle();
            bundle.putParcelable(PlatformConstants.SafetyBind.SQ_SOCIALAPI, mSocialApi);
            if (!TextUtils.isEmpty(currentPage)) {
                bundle.putString(PlatformConstants.SafetyBind.SQ_CURRENTPAGE_PHONE, currentPage);
            }
            forgetPwdDialog.setArguments(bundle);
            forgetPwdDialog.setLoginListener(mCallerLoginListener);
            forgetPwdDialog.showAllowingStateLoss(getActivity().getSupportFragmentManager(), forgetPwdDialog.getClass().getSimpleName());
            forgetPwdDialog.setCancelable(false);
            dismissAllowingStateLoss();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }


    /**
     * Inner class that reads the fragment's mode flags on each tick, so which button counts down
     * depends on state at tick time, not at start.
     */
    class CountDownUtil extends CountDownTimer {

        /**
         * @param millisInFuture    总时长，毫秒
         * @param countDownInterval 时间间隔，毫秒
         */
        public CountDownUtil(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Rounds the remaining seconds and subtracts one. For example, 59500 ms rounds to 60
            // and shows "59s"; the first tick of a 60000 ms run shows "59s" or less.
            int time = (int) (Math.round((double) millisUntilFinished / 1000) - 1);
            // Confirm counts down only in change mode, and send only after a code was actually
            // sent.
            if (isBindedPhoneChange) {
                mConfirmBtn.setClickable(false);
                mConfirmBtn.setBackgroundResource(SqResUtil.getDrawableId("style_btn_bg_normal"));
                mConfirmBtn.setText(String.valueOf(time) + "s");
                mConfirmBtn.setTextColor(mContext.getResources().getColor(SqResUtil.getColorId("sy37_color_binded")));
            }
            if (isClickSafetyBindSend) {
                mSendMsgBtn.setClickable(false);
                mSendMsgBtn.setText(String.valueOf(time) + "s");
                mSendMsgBtn.setGravity(Gravity.CENTER);
                int rightPadding = TabViewUtil.dp2px(mContext, 50.0F);
                // Adds a 50dp right padding while counting; initSpBindResult(UNBOUND) and onFinish
                // set it back to zero.
                mSendMsgBtn.setPadding(0, 0, rightPadding, 0);
                mSendMsgBtn.setTextColor(mContext.getResources().getColor(SqResUtil.getColorId("sy37_color_binded")));
            }
        }

        @Override
        public void onFinish() {
            // Also called by hand after cancel to reset the buttons. Both are re-enabled and the
            // confirm background is always restored, while the text changes only for the mode that
            // is active.
            mConfirmBtn.setClickable(true);
            mSendMsgBtn.setClickable(true);
            mConfirmBtn.setBackgroundResource(SqResUtil.getDrawableId("sy37_login_btn_bg"));
            if (isBindedPhoneChange) {
                mConfirmBtn.setText(SqResUtil.getStringByName("str_sy37_bind_resend"));
                mConfirmBtn.setTextColor(mContext.getResources().getColor(SqResUtil.getColorId("sy37_color_bg_white")));
            }

            if (isClickSafetyBindSend) {
                mSendMsgBtn.setText(SqResUtil.getStringByName("str_sy37_bind_resend"));
                mSendMsgBtn.setPadding(0, 0, 0, 0);
                mSendMsgBtn.setTextColor(mContext.getResources().getColor(SqResUtil.getColorId("sy37_color_binding")));
            }

        }
    }


    private void initBindTipChange() {
        try {
            SpannableStringBuilder spannableString = new SpannableStringBuilder();
            String bindPhone = "";
            if (TextUtils.isEmpty(mPhoneNumEditText.getText().toString().trim())) {
                bindPhone = mSpBindMsg;
            } else {
                bindPhone = mTvAreaCode.getText().toString() + mPhoneNumEditText.getText().toString().trim();
            }
            // The masked number always comes from mSpBindMsg, whatever is typed in the field.
            String phoneStr = String.format("%s", RegRuleChecker.encryptedDisplay(mSpBindMsg, PlatformConstants.SafetyBind.BINDTYPE_PHONE));
            String bindTipStr = SqResUtil.getStringByName("str_sy37_bind_change_tip_invalid_receive_code");

            String bindTip = String.format(SqResUtil.getStringByName("str_sy37_bindmsg_send_succ"), phoneStr, bindTipStr);
            spannableString.append(bindTip);
            // Spans are placed where each piece is found in the formatted tip. If one is not
            // found, indexOf gives -1, setSpan throws, and the catch below leaves the old tip in
            // place.
            int phoneIndexStart = bindTip.indexOf(phoneStr);
            int codeIndexStart = bindTip.indexOf(bindTipStr);
            // The phone span only recolours the number without underline; its click does nothing.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);        // 是否显示下划线
                    ds.setColor(mContext.getResources().getColor(SqResUtil.getColorId("sy37_color_tips_gray", mContext)));
                }

                @Override
                public void onClick(@NonNull View view) {
                }
            }, phoneIndexStart, phoneIndexStart + phoneStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            // The help span opens the customer service web page. LinkMovementMethod, set below, is
            // what lets the TextView deliver the click.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);        // 是否显示下划线
                    ds.setColor(mContext.getResources().getColor(SqResUtil.getColorId("sy37_color_login_fragment_agreement", mContext)));
                }

                @Override
                public void onClick(@NonNull View view) {
                    SqLogUtil.e("无法接收验证码？");
                    com.cyrelia.common.ui.activity.CustomerWebActivity.openActionWebPage(mContext, UrlSqPlatform.CUSTOMER_SERVICE_V3);
                }
            }, codeIndexStart, codeIndexStart + bindTipStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            mTvTipChange.setText(spannableString);
            mTvTipChange.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getSafetyBindList() {
        SqLoginHttpUtil.getSafetyBindList(new HttpCallBack<Response>() {
            @Override
            public void onRequestSuccess(Response response) {
                try {
                    // State 0 is success. A phone entry updates both mSpBindMsg and the
                    // preferences, while email and uuid entries update only the preferences.
                    if (response.getState() == 0) {
                        String data = response.getData();
                        if (!TextUtils.isEmpty(data)) {
                            SqLogUtil.i("绑定状况: " + data);
                            JSONObject dataObject = new JSONObject(data);
                            JSONArray bindLists = dataObject.optJSONArray(PlatformConstants.SafetyBind.BIND_LIST_KEY);
                            if (bindLists != null) {
                                for (int i = 0; i < bindLists.length(); i++) {
                                    // getInt and getString throw when a key is missing, and the
                                    // catch below then skips the rest of the list.
                                    JSONObject binds = bindLists.getJSONObject(i);
                                    int bindType = binds.getInt(PlatformConstants.SafetyBind.BIND_TYPE);
                                    String bindMsg = binds.getString(PlatformConstants.SafetyBind.BIND_MSG);
                                    int bindStatus = binds.getInt(PlatformConstants.SafetyBind.BIND_STATUS);
                                    if (bindType == PlatformConstants.SafetyBind.BINDTYPE_PHONE) {
                                        mSpBindMsg = bindMsg;
                                        mSpUtils.putString("sq_prefs_sea", PlatformConstants.SafetyBind.BIND_PHONE_MSG, bindMsg);
                                        mSpUtils.putInt("sq_prefs_sea", PlatformConstants.SafetyBind.BIND_PHONE_STATUS, bindStatus);
                                    } else if (bindType == PlatformConstants.SafetyBind.BINDTYPE_EMAIL) {
                                        mSpUtils.putString("sq_prefs_sea", PlatformConstants.SafetyBind.BIND_EMAIL_MSG, bindMsg);
                                        mSpUtils.putInt("sq_prefs_sea", PlatformConstants.SafetyBind.BIND_EMAIL_STATUS, bindStatus);
                                    } else if (bindType == PlatformConstants.SafetyBind.BINDTYPE_UUID) {
                                        mSpUtils.putString("sq_prefs_sea", PlatformConstants.SafetyBind.BIND_UUID_MSG, bindMsg);
                                        mSpUtils.putInt("sq_prefs_sea", PlatformConstants.SafetyBind.BIND_UUID_STATUS, bindStatus);
                                    }
                                }
                            }
                        }
                    } else {
                        // A non-zero state and a network error are both reported as statistic and
                        // exception events, and the cached values stay as they were.
                        SdkStatisticHelper.sendEvent(true, "bind_list_failed", response.getMessage());
                        ExceptionHttpUtil.sendExceptionEvent(true, "bind_list_failed", "bind", response.getMessage());
                    }
                } catch (Exception e) {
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

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Consumes the first back event and reopens the forget-password dialog. The flag makes the
        // next back event, such as the matching key-up, reset it and pass through instead of
        // closing a second time.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isClickBackButton) {
            isClickBackButton = true;
            closeBindPhoneDialog("showForgetPwdSelectPage");
            return true;
        } else {
            isClickBackButton = false;
            return false;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so no later tick or finish touches the destroyed views.
        countDownUtil.cancel();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public interface OnBtnListener {
        void onCloseClickListener();

        void onBackClickListener();

        void onRefreshRegListener(String msg);
    }

}
