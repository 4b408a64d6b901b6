/*
 * Lets a user bind an email to the account, or change a bound email by first verifying the old
 * one. onCreate loads the cached email and status from preferences, creates a 60-second countdown
 * and requests a fresh bind list through BindListCallback. onViewCreated binds the views and calls
 * initBindEmail, which picks the starting page. Three flags drive the mode: isBindedEmail,
 * isBindedEmailChange and isSafetyBindVerifySucc. initSpBindResult switches the visible layouts
 * for each mode and resets these flags to match. Requests go through SelfLoginManager with the one
 * ILoginListener built in setLoginListener, whose result codes decide the next page.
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
import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.common.ui.activity.CustomerWebActivity;
import com.cyrelia.common.ui.widget.ToastView;
import com.cyrelia.common.util.PreventRepeatedClick;
import com.privoza.login.SqLoginHttpUtil;
import com.privoza.login.base.ILoginListener;
import com.privoza.login.base.PlatformConstants;
import com.privoza.login.self.RegRuleChecker;
import com.privoza.login.self.SelfLoginManager;
import com.privoza.login.self.SqFragmentListener;
import com.privoza.login.ui.dialog.BaseDialogFragment;
import com.privoza.login.ui.dialog.MoreForgetPwdDialog;
import com.privoza.login.ui.editTextWithHint.EditTextInputLayout;
import com.privoza.login.ui.fragmentTab.TabView.TabViewUtil;
import com.privoza.login.ui.verifyCodeInput.SplitEditTextView;

public class CommonBindEmailFragment extends BaseDialogFragment implements TextWatcher, View.OnClickListener {
    public interface OnBtnListener {
        void onBackClickListener();

        void onCloseClickListener();

        void onRefreshRegListener(String value);
    }

    @BindView("page_bindemail_layout_change")
    View mLayoutChange;
    /**
     * Code input shown only in change mode; once it holds six or more characters,
     * refreshInputState sends a verify request.
     */
    private SplitEditTextView mLayoutChangeSplitEdit;
    @BindView("page_bindemail_tv_tip_change")
    TextView mTvTipChange;
    @BindView("page_bindemail_iv_succ")
    ImageView mIvSucc;
    @BindView("page_bindemail_tv_succ")
    TextView mTvSucc;
    private SpUtils mSpUtils;
    /**
     * Cached email bind status and address; mSpBindMsg is also overwritten by BindListCallback,
     * and it stands in for the email whenever the input box is empty.
     */
    protected int mSpBindStatus;
    protected String mSpBindMsg;
    /**
     * True while the bound-email summary is shown; the confirm button then starts a change instead
     * of a bind.
     */
    protected boolean isBindedEmail = false;
    /**
     * isDialog selects between reopening the forget-password dialog and notifying fragmentListener
     * in onBackClick and onCloseClick; isFragment starts true, so back normally notifies the
     * listener.
     */
    protected boolean isFragment = true;
    protected boolean isDialog = false;
    /**
     * Set after the first successful code send and never cleared, so from then on countdown ticks
     * also drive the send button.
     */
    protected boolean isClickSafetyBindSend = false;
    /**
     * True after the old email's code is verified; the unbound form is then titled as a new-email
     * step, and back returns to change mode.
     */
    protected boolean isSafetyBindVerifySucc = false;
    private CountDownUtil countDownUtil;
    private SelfLoginManager mSelfLoginManager;
    @BindView("page_bindemail_tv_title")
    TextView mTvTitle;
    @BindView("page_bindemail_emailbox_layout")
    EditTextInputLayout mEmailEditTextLayout;
    @BindView("page_bindemail_et_emailbox")
    EditText mEmailNumEditText;
    @BindView("page_bindemail_iv_emailbox_delete")
    ImageView mIvEmailDelete;
    @BindView("page_bindemail_verifynum_layout")
    EditTextInputLayout mVerifyNumEditTextLayout;
    @BindView("page_bindemail_et_verifynum")
    EditText mVerifyNumEditText;
    @BindView("page_bindemail_iv_verifynum_delete")
    ImageView mIvVerifyNumDelete;
    @BindView("page_bindemail_sendMsg")
    TextView mSendMsgBtn;
    @BindView("page_bindemail_tv_confirm")
    TextView mConfirmBtn;
    @BindView("page_bindemail_layout_succ")
    View mLayoutSucc;
    Context mContext;
    protected boolean isBindedEmailChange = false;
    /**
     * Pairs the back key's events in onKey so that one press closes the dialog only once.
     */
    protected boolean isClickBackButton = false;
    protected SqFragmentListener fragmentListener;
    protected SocialApi mSocialApi;
    protected OnBtnListener mOnBtnListener;
    private ILoginListener mLoginListener;
    private ILoginListener mCallerLoginListener;
    private boolean isReceiveNewData = false;

    /**
     * One timer serves two buttons: in change mode its ticks disable and relabel the confirm
     * button, and after a successful send they do the same for the send button. onFinish is also
     * called directly to restore the buttons when a flow ends early.
     */
    class CountDownUtil extends CountDownTimer {
        public CountDownUtil(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Both buttons become clickable whatever the mode, which is what lets a direct call
            // act as a reset.
            mSendMsgBtn.setClickable(true);
            mConfirmBtn.setClickable(true);
            mConfirmBtn.setBackgroundResource(SqResUtil.getDrawableId("sy37_login_btn_bg"));
            if (isBindedEmailChange) {
                mConfirmBtn.setText(SqResUtil.getStringByName("str_sy37_bind_resend"));
                mConfirmBtn.setTextColor(mContext.getResources().getColor(SqResUtil.getColorId("sy37_color_bg_white")));
            }

            if (isClickSafetyBindSend) {
                mSendMsgBtn.setText(SqResUtil.getStringByName("str_sy37_bind_resend"));
                mSendMsgBtn.setPadding(0, 0, 0, 0);
                mSendMsgBtn.setTextColor(mContext.getResources().getColor(SqResUtil.getColorId("sy37_color_binding")));
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left minus one: a tick at 60000 ms gives round(60.0) - 1 = 59,
            // so "59s", and a tick near 1000 ms gives "0s".
            int second = (int) (Math.round(((double) millisUntilFinished) / 1000.0D) - 1L);
            if (isBindedEmailChange) {
                mConfirmBtn.setClickable(false);
                mConfirmBtn.setBackgroundResource(SqResUtil.getDrawableId("style_btn_bg_normal"));
                mConfirmBtn.setText(String.valueOf(second) + "s");
                mConfirmBtn.setTextColor(mContext.getResources().getColor(SqResUtil.getColorId("sy37_color_binded")));
            }

            if (isClickSafetyBindSend) {
                mSendMsgBtn.setClickable(false);
                mSendMsgBtn.setText(String.valueOf(second) + "s");
                mSendMsgBtn.setGravity(Gravity.CENTER);
                // A 50dp right padding moves the centred countdown text left inside the button;
                // onFinish and the unbound reset put the padding back to 0.
                mSendMsgBtn.setPadding(0, 0, TabViewUtil.dp2px(mContext, 50.0F), 0);
                mSendMsgBtn.setTextColor(mContext.getResources().getColor(SqResUtil.getColorId("sy37_color_binded")));
            }
        }
    }

    /**
     * Keeps the caller's listener only to pass it on to the dialog that closeBindEmailDialog
     * opens, and builds the internal listener used by every request. It must be called before any
     * send or bind, since mLoginListener stays null until then.
     */
    public void setLoginListener(ILoginListener listener) {
        mCallerLoginListener = listener;
        mLoginListener = new ILoginListener() {
            @Override
            public void onSuccess(int code) {
                // In change mode the input box is hidden, so the empty text falls back to the
                // cached address that the code was sent to.
                String email = mEmailNumEditText.getText().toString().trim();
                if (TextUtils.isEmpty(email)) {
                    email = mSpBindMsg;
                }

                // Code sent: starts the countdown and toasts the address in its display form.
                if (code == PlatformConstants.SafetyBind.BIND_SEND_SUCC) {
                    SqLogUtil.e("【safetyBind】验证码发送成功");
                    isClickSafetyBindSend = true;
                    countDownUtil.start();

                    String strBindMsgSend = SqResUtil.getStringByName("str_sy37_bindmsg_send_succ");
                    // The second template argument is empty here, while initBindTipChange fills
                    // the same template with the link text.
                    String strBindMsg = String.format(strBindMsgSend, RegRuleChecker.encryptedDisplay(email, PlatformConstants.SafetyBind.BINDTYPE_EMAIL), "");

                    ToastView.show(mContext, strBindMsg, 2000, true);
                } else if (code == PlatformConstants.SafetyBind.BIND_VERIFY_SUCC) {
                    SqLogUtil.e("【safetyBind】改绑邮箱，验证码验证成功");
                    isBindedEmail = false;
                    isBindedEmailChange = false;
                    isSafetyBindVerifySucc = true;

                    // cancel alone does not call onFinish, so onFinish is called first to give the
                    // buttons back at once.
                    countDownUtil.onFinish();
                    countDownUtil.cancel();
                    initSpBindResult(PlatformConstants.SafetyBind.UNBOUND, PlatformConstants.SafetyBind.BINDTYPE_EMAIL, "", 1);
                } else {
                    SqLogUtil.e("【safetyBind】绑定邮箱成功");
                    countDownUtil.onFinish();
                    countDownUtil.cancel();

                    mSpUtils.putString("sq_prefs_sea", PlatformConstants.SafetyBind.BIND_EMAIL_MSG, email);
                    mSpUtils.putInt("sq_prefs_sea", PlatformConstants.SafetyBind.BIND_EMAIL_STATUS, PlatformConstants.SafetyBind.BOUND);

                    isBindedEmail = true;
                    isBindedEmailChange = false;
                    isSafetyBindVerifySucc = false;

                    initSpBindResult(PlatformConstants.SafetyBind.BOUND, PlatformConstants.SafetyBind.BINDTYPE_EMAIL, email, 1);
                    ToastView.show(mContext, SqResUtil.getStringByName("str_sy37_bind_succ"), 2000, true);
                }
            }

            @Override
            public void onFail(String err) {
                ToastView.show(mContext, err, 2000, false);
                // Only change mode stops the countdown here; in bind mode a countdown started by
                // an earlier successful send keeps running.
                if (isBindedEmailChange) {
                    SqLogUtil.e("【safetyBind】更换邮箱，验证码发送失败");
                    countDownUtil.cancel();
                    countDownUtil.onFinish();
                }
            }
        };
    }

    public void setFragmentListener(SqFragmentListener listener) {
        this.fragmentListener = listener;
    }

    /**
     * Package-private accessor for BindListCallback; it returns null until onCreate has run.
     */
    SpUtils getSpUtils() {
        return mSpUtils;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The saved state's SQ_FRAGMENT entry is replaced with null before super.onCreate
            // reads the bundle.
            savedInstanceState.putParcelable(PlatformConstants.SafetyBind.SQ_FRAGMENT, null);
        }

        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mSpUtils = SpUtils.getInstance();
        // These cached values pick the first page; a later bind-list response updates mSpBindMsg
        // and preferences but does not redraw the page.
        mSpBindMsg = mSpUtils.getString("sq_prefs_sea", PlatformConstants.SafetyBind.BIND_EMAIL_MSG);
        mSpBindStatus = mSpUtils.getInt("sq_prefs_sea", PlatformConstants.SafetyBind.BIND_EMAIL_STATUS);
        // 60 seconds in total with a tick each second; the same timer is restarted for every send.
        countDownUtil = new CountDownUtil(60 * 1000, 1000);
        // The fragment must be created with an arguments bundle, or getArguments() returns null
        // here; a social API missing from it can be filled by the child result listener below.
        mSocialApi = getArguments().getParcelable(PlatformConstants.SafetyBind.SQ_SOCIALAPI);

        mSelfLoginManager = new SelfLoginManager(mContext);
        // The response arrives asynchronously and may land after the view exists; it only updates
        // preferences and mSpBindMsg.
        SqLoginHttpUtil.getSafetyBindList(new BindListCallback(this));

        // The listener is tied to this fragment's lifecycle, and a value already taken from the
        // arguments is kept rather than replaced.
        getChildFragmentManager().setFragmentResultListener(PlatformConstants.SafetyBind.SQ_BUNDLE_REQUESTKEY, this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
                if (mSocialApi == null) {
                    mSocialApi = result.getParcelable(PlatformConstants.SafetyBind.SQ_SOCIALAPI);
                }
            }
        });
    }

    public void setOnBtnListener(@Nullable OnBtnListener listener) {
        this.mOnBtnListener = listener;
    }

    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is resolved by name at runtime and then forced to fill its parent in both
        // directions.
        View view = inflater.inflate(SqResUtil.getLayoutId("sy37_more_bind_email", getContext()), container, false);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before initBindEmail, because initSpBindResult writes to them.
        SqInject.bindView(this, CommonBindEmailFragment.class, view);
        initBindEmail();
        initBindTipChange();

        // Watchers are added only after initBindEmail, so its setText calls do not reach
        // refreshInputState. That method reads mLayoutChangeSplitEdit, which is not yet assigned
        // at that point.
        mVerifyNumEditText.addTextChangedListener(this);
        mEmailNumEditText.addTextChangedListener(this);
        // No field starts with focus or a cursor; onClick turns the cursor on when a field is
        // tapped.
        mVerifyNumEditText.clearFocus();
        mEmailNumEditText.clearFocus();

        // The icons are hidden by hand because the watchers were not attached while initBindEmail
        // cleared the fields.
        mIvEmailDelete.setVisibility(View.INVISIBLE);
        mIvVerifyNumDelete.setVisibility(View.INVISIBLE);

        TabViewUtil.setSoftKeyBoardListener(TabViewUtil.EDIT_LAYOUT_TYPE_BIND_EMAIL, mContext, mEmailNumEditText, mVerifyNumEditText, mEmailEditTextLayout, mVerifyNumEditTextLayout);
        // Taps on either edit text go to onClick, which shows the cursor and updates its input
        // layout.
        mVerifyNumEditText.setOnClickListener(this);
        mEmailNumEditText.setOnClickListener(this);

        // Looked up by hand after initBindEmail has run, which is why initSpBindResult checks it
        // for null.
        mLayoutChangeSplitEdit = view.findViewById(SqResUtil.getId("page_bindemail_split_edit", mContext));
        mLayoutChangeSplitEdit.addTextChangedListener(this);
        mLayoutChangeSplitEdit.setOnClickListener(this);
    }

    @OnClick({"page_bindemail_sendMsg"})
    public void onSendMsg(View view) {
        if (!PreventRepeatedClick.isFastDoubleClick("page_bindemail_sendMsg")) {
            String email = mEmailNumEditText.getText().toString();
            if (!TextUtils.isEmpty(email)) {
                if (!RegRuleChecker.isExceptNumberType(email)) {
                    ToastView.show(mContext, SqResUtil.getStringByName("str_sy37_bind_email_error_tip"), 2000, false);
                    return;
                }

                if (RegRuleChecker.checkEmailFormat(email)) {
                    mSelfLoginManager.safetyBindSend(PlatformConstants.SafetyBind.SCENE_BIND, PlatformConstants.SafetyBind.BINDTYPE_EMAIL, email, mLoginListener);
                } else {
                    ToastView.show(mContext, SqResUtil.getStringByName("str_sy37_bind_email_error_tip"), 2000, false);
                }
            } else {
                ToastView.show(mContext, SqResUtil.getStringByName("str_sy37_bind_email_empty"), 2000, false);
            }
        }
    }

    @OnClick({"page_bindemail_tv_confirm"})
    public void onTvConfirmClick(View v) {
        if (!PreventRepeatedClick.isFastDoubleClick("page_bindemail_tv_confirm")) {
            String email = mEmailNumEditText.getText().toString();
            if (TextUtils.isEmpty(email)) {
                email = mSpBindMsg;
            }

            String verifyCode = mVerifyNumEditText.getText().toString();
            if (isBindedEmail || isBindedEmailChange) {
                SqLogUtil.e("【safetyBind】点击更换邮箱，发送验证码");
                isBindedEmailChange = true;

                // Rereading preferences picks up an address written by a recent bind success or by
                // BindListCallback, for both the tip and the send.
                mSpBindMsg = mSpUtils.getString("sq_prefs_sea", PlatformConstants.SafetyBind.BIND_EMAIL_MSG);
                mSpBindStatus = mSpUtils.getInt("sq_prefs_sea", PlatformConstants.SafetyBind.BIND_EMAIL_STATUS);

                initBindTipChange();
                initSpBindResult(PlatformConstants.SafetyBind.BOUND_CHANGE, PlatformConstants.SafetyBind.BINDTYPE_EMAIL, "", 1);

                mSelfLoginManager.safetyBindSend(PlatformConstants.SafetyBind.SCENE_BIND, PlatformConstants.SafetyBind.BINDTYPE_EMAIL, mSpBindMsg, mLoginListener);
            } else {
                if (checkInputValid(email, verifyCode)) {
                    mSelfLoginManager.safetyBind(PlatformConstants.SafetyBind.BINDTYPE_EMAIL, email, verifyCode, mLoginListener);
                }
            }
        }
    }

    /**
     * Returns true only when both fields are non-empty and the email passes checkEmailFormat. Each
     * failure shows one toast: with both fields empty, only the empty-email toast appears because
     * that check runs first.
     */
    private boolean checkInputValid(String email, String verifyCode) {
        boolean isCheck = false;
        if (TextUtils.isEmpty(email)) {
            ToastView.show(this.mContext, SqResUtil.getStringByName("str_sy37_bind_email_empty"), 2000, false);
        } else if (TextUtils.isEmpty(verifyCode)) {
            ToastView.show(this.mContext, SqResUtil.getStringByName("str_sy37_bind_verifycode_empty"), 2000, false);
        } else if (RegRuleChecker.checkEmailFormat(email)) {
            isCheck = true;
        } else if (!TextUtils.isEmpty(verifyCode)) {
            ToastView.show(this.mContext, SqResUtil.getStringByName("str_sy37_bind_email_error_tip"), 2000, false);
        }

        return isCheck;
    }

    @OnClick({"page_bindemail_iv_back"})
    public void onBackClick(View view) {
        this.mSendMsgBtn.setClickable(true);
        this.mConfirmBtn.setClickable(true);
        this.countDownUtil.cancel();
        this.countDownUtil.onFinish();
        if (this.isDialog) {
            closeBindEmailDialog("showForgetPwdSelectPage");
        } else {
            if (this.isBindedEmailChange) {
                this.isBindedEmailChange = false;
                // With a non-empty cached address this shows the summary; with an empty one the
                // BOUND branch shows the input form instead.
                this.initSpBindResult(PlatformConstants.SafetyBind.BOUND, PlatformConstants.SafetyBind.BINDTYPE_EMAIL, this.mSpBindMsg, 1);
            } else if (this.isSafetyBindVerifySucc) {
                this.isSafetyBindVerifySucc = false;
                this.initSpBindResult(PlatformConstants.SafetyBind.BOUND_CHANGE, PlatformConstants.SafetyBind.BINDTYPE_EMAIL, "", 1);
            } else if (this.isFragment || this.isBindedEmail) {
                if (this.fragmentListener != null) {
                    this.fragmentListener.onPageCallback("reset_pwd_back");
                }
            }
        }
    }

    @OnClick({"page_bindemail_iv_close"})
    public void onCloseClick(View view) {
        if (this.isDialog) {
            closeBindEmailDialog("showForgetPwdSelectPage");
        } else if (this.fragmentListener != null) {
            this.fragmentListener.onPageCallback("tabview_close");
        }

    }

    @OnClick({"page_bindemail_iv_emailbox_delete"})
    public void onEmailboxDeleteClick(View view) {
        if (!TextUtils.isEmpty(mEmailNumEditText.getText().toString())) {
            mEmailNumEditText.setText("");
            mEmailNumEditText.setHint(SqResUtil.getStringByName("str_sy37_bind_email_input_hint"));
            mEmailNumEditText.setHintTextColor(mContext.getResources().getColor(SqResUtil.getColorId("sy37_color_normal", mContext)));
        }
    }

    @OnClick({"page_bindemail_iv_verifynum_delete"})
    public void onEmailVerifyNumDeleteClick(View view) {
        if (!TextUtils.isEmpty(mVerifyNumEditText.getText().toString())) {
            mVerifyNumEditText.setText("");
            mVerifyNumEditText.setHint(SqResUtil.getStringByName("str_sy37_bind_verifycode_input_hint"));
            mVerifyNumEditText.setHintTextColor(mContext.getResources().getColor(SqResUtil.getColorId("sy37_color_normal", mContext)));
        }
    }

    /**
     * Compares the clicked id with ids resolved by name and passes whether the field has text as
     * the first argument of setLayoutState. Clicks on the split code field are registered too but
     * match neither id, so they do nothing here.
     */
    public void onClick(View view) {
        int vId = view.getId();
        if (vId == SqResUtil.getId("page_bindemail_et_emailbox", mContext)) {
            mEmailNumEditText.setCursorVisible(true);
            if (!TextUtils.isEmpty(mEmailNumEditText.getText().toString())) {
                mEmailEditTextLayout.setLayoutState(true, true);
            } else {
                mEmailEditTextLayout.setLayoutState(false, true);
            }
        } else if (vId == SqResUtil.getId("page_bindemail_et_verifynum", mContext)) {
            mVerifyNumEditText.setCursorVisible(true);
            if (!TextUtils.isEmpty(mVerifyNumEditText.getText().toString())) {
                mVerifyNumEditTextLayout.setLayoutState(true, true);
            } else {
                mVerifyNumEditTextLayout.setLayoutState(false, true);
            }
        }

    }

    public void afterTextChanged(Editable s) {

    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * One watcher serves all three fields, so a change in any of them reevaluates every state
     * below.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        refreshInputState();
    }

    /**
     * The delete icons follow whether their field has text. In change mode the sixth code
     * character triggers safetyBindVerify against the stored address. Because this runs on every
     * watched change, any change to any of the three fields while six or more characters are
     * present sends another verify request.
     */
    public void refreshInputState() {
        String verifyCode = mVerifyNumEditText.getText().toString();
        String email = mEmailNumEditText.getText().toString();
        String verifyCodePre = mLayoutChangeSplitEdit.getText().toString();
        if (!TextUtils.isEmpty(email)) {
            mIvEmailDelete.setVisibility(View.VISIBLE);
        } else {
            mIvEmailDelete.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(verifyCode)) {
            mIvVerifyNumDelete.setVisibility(View.VISIBLE);
        } else {
            mIvVerifyNumDelete.setVisibility(View.INVISIBLE);
        }

        if (isBindedEmailChange) {
            SqLogUtil.e("【safetyBind】更换邮箱页面，验证码验证");
            if (!TextUtils.isEmpty(verifyCodePre) && verifyCodePre.length() >= 6) {
                mSelfLoginManager.safetyBindVerify(PlatformConstants.SafetyBind.BINDTYPE_EMAIL, mSpBindMsg, verifyCodePre, mLoginListener);
            }
        }
    }

    /**
     * The bound page needs both a non-empty cached address and the BOUND status; a bound status
     * with an empty address still opens the unbound form.
     */
    private void initBindEmail() {
        if (!TextUtils.isEmpty(mSpBindMsg) && mSpBindStatus == PlatformConstants.SafetyBind.BOUND) {
            isBindedEmail = true;
            initSpBindResult(PlatformConstants.SafetyBind.BOUND, PlatformConstants.SafetyBind.BINDTYPE_EMAIL, mSpBindMsg, 1);
        } else {
            isBindedEmail = false;
            initSpBindResult(PlatformConstants.SafetyBind.UNBOUND, PlatformConstants.SafetyBind.BINDTYPE_EMAIL, "", 1);
        }
    }

    /**
     * Central mode switch: each known status sets the summary, change and input layouts, the title
     * and the confirm text, and resets the mode flags. A status matching none of the three only
     * re-enables the two buttons.
     */
    protected void initSpBindResult(int bindStatus, int bindType, String msg, int showType) {
        mSendMsgBtn.setClickable(true);
        mConfirmBtn.setClickable(true);
        if (bindStatus == PlatformConstants.SafetyBind.BOUND) {
            SqLogUtil.e("【safetyBind】已绑定状态，更新页面");
            isBindedEmail = true;
            isBindedEmailChange = false;
            isSafetyBindVerifySucc = false;
            mLayoutChange.setVisibility(View.INVISIBLE);
            // cancel without onFinish: this branch sets the confirm label itself right below.
            countDownUtil.cancel();
            mTvTitle.setText(SqResUtil.getStringByName("sy37_page_more_bind_email"));

            if (!TextUtils.isEmpty(msg)) {
                mConfirmBtn.setText(SqResUtil.getStringByName("str_sy37_bind_email_change"));
                mLayoutSucc.setVisibility(View.VISIBLE);
                mIvSucc.setVisibility(View.VISIBLE);
                mTvSucc.setVisibility(View.VISIBLE);
                // The address is shown in the form returned by RegRuleChecker.encryptedDisplay,
                // with every "+" removed.
                mTvSucc.setText(String.format("%s", RegRuleChecker.encryptedDisplay(msg, PlatformConstants.SafetyBind.BINDTYPE_EMAIL).replace("+", "")));
                mEmailEditTextLayout.setVisibility(View.INVISIBLE);
                mVerifyNumEditTextLayout.setVisibility(View.INVISIBLE);
            } else {
                mConfirmBtn.setText(SqResUtil.getStringByName("str_sy37_confirm_bind"));
                mLayoutSucc.setVisibility(View.INVISIBLE);
                mIvSucc.setVisibility(View.INVISIBLE);
                mTvSucc.setVisibility(View.INVISIBLE);
                mEmailEditTextLayout.setVisibility(View.VISIBLE);
                mVerifyNumEditTextLayout.setVisibility(View.VISIBLE);
            }
        } else if (bindStatus == PlatformConstants.SafetyBind.BOUND_CHANGE) {
            SqLogUtil.e("【safetyBind】改绑邮箱，更新页面");
            isBindedEmail = false;
            isBindedEmailChange = true;
            isSafetyBindVerifySucc = false;
            mLayoutChange.setVisibility(View.VISIBLE);
            if(mLayoutChangeSplitEdit != null) mLayoutChangeSplitEdit.setText("");
            mLayoutSucc.setVisibility(View.INVISIBLE);
            mIvSucc.setVisibility(View.INVISIBLE);
            mTvSucc.setVisibility(View.INVISIBLE);
            mEmailEditTextLayout.setVisibility(View.INVISIBLE);
            mVerifyNumEditTextLayout.setVisibility(View.INVISIBLE);
            mTvTitle.setText(SqResUtil.getStringByName("str_sy37_bind_email_change_title"));
            mConfirmBtn.setText(SqResUtil.getStringByName("str_sy37_bind_resend"));
        } else if (bindStatus == PlatformConstants.SafetyBind.UNBOUND) {
            SqLogUtil.e("【safetyBind】未绑定状态，更新页面");
            // isSafetyBindVerifySucc is left as it is here because the title choice below depends
            // on it.
            isBindedEmail = false;
            isBindedEmailChange = false;
            mLayoutChange.setVisibility(View.INVISIBLE);
            mLayoutSucc.setVisibility(View.INVISIBLE);
            mIvSucc.setVisibility(View.INVISIBLE);
            mTvSucc.setVisibility(View.INVISIBLE);
            mEmailEditTextLayout.setVisibility(View.VISIBLE);
            mVerifyNumEditTextLayout.setVisibility(View.VISIBLE);
            // Clearing the inputs fires the text watchers once they are attached, so the delete
            // icons are hidden through refreshInputState.
            mEmailNumEditText.setText("");
            mEmailNumEditText.setHint(SqResUtil.getStringByName("str_sy37_bind_email_input_hint"));
            mEmailNumEditText.setHintTextColor(mContext.getResources().getColor(SqResUtil.getColorId("sy37_color_normal", mContext)));
            mSendMsgBtn.setText(SqResUtil.getStringByName("str_sy37_bind_send_msg"));
            mSendMsgBtn.setClickable(true);
            mSendMsgBtn.setPadding(0, 0, 0, 0);
            mSendMsgBtn.setTextColor(mContext.getResources().getColor(SqResUtil.getColorId("sy37_color_binding")));
            mVerifyNumEditText.setText("");
            mVerifyNumEditText.setHint(SqResUtil.getStringByName("str_sy37_bind_verifycode_input_hint"));
            mVerifyNumEditText.setHintTextColor(mContext.getResources().getColor(SqResUtil.getColorId("sy37_color_normal", mContext)));
            // After the old email is verified (BIND_VERIFY_SUCC) this shows the new-email title;
            // the first unbound load shows the plain bind title.
            if (isSafetyBindVerifySucc) {
                mTvTitle.setText(SqResUtil.getStringByName("str_sy37_verify_new_email_title"));
            } else {
                mTvTitle.setText(SqResUtil.getStringByName("sy37_page_more_bind_email"));
            }

            mConfirmBtn.setText(SqResUtil.getStringByName("str_sy37_confirm_bind"));
            mConfirmBtn.setTextColor(mContext.getResources().getColor(SqResUtil.getColorId("sy37_color_bg_white")));
        }

    }

    /**
     * Replaces this screen with a new MoreForgetPwdDialog that carries the social API, the page
     * name and the caller's listener, then dismisses itself. Nothing happens when the activity is
     * gone or finishing, and the state-loss variants let it run after state has been saved. An
     * IllegalArgumentException from the transaction is printed and the screen stays open.
     */
    private void closeBindEmailDialog(String page) {
        try {
            if (this.getActivity() != null && !this.getActivity().isFinishing()) {
                MoreForgetPwdDialog dialogFragment = new MoreForgetPwdDialog();
                Bundle bundle = new Bundle();
                bundle.putParcelable(PlatformConstants.SafetyBind.SQ_SOCIALAPI, this.mSocialApi);
                if (!TextUtils.isEmpty(page)) {
                    bundle.putString(PlatformConstants.SafetyBind.SQ_CURRENTPAGE_EMAIL, page);
                }

                dialogFragment.setArguments(bundle);
                dialogFragment.setLoginListener(this.mCallerLoginListener);
                dialogFragment.showAllowingStateLoss(this.getActivity().getSupportFragmentManager(), dialogFragment.getClass().getSimpleName());
                dialogFragment.setCancelable(false);
                this.dismissAllowingStateLoss();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the change-mode tip from the send-success template filled with the display form of
     * the address and the "can't receive" link text. The address becomes a grey span that does
     * nothing on click, and the link text becomes a span that opens the customer service page. The
     * address is the typed email or, if that is empty, the cached one. If indexOf cannot find
     * either part it gives -1, setSpan throws, and the catch leaves the earlier tip text in place.
     */
    private void initBindTipChange() {
        try {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            String emailMsg = mEmailNumEditText.getText().toString().trim();
            String bindEmail = TextUtils.isEmpty(emailMsg) ? mSpBindMsg : emailMsg;
            emailMsg = String.format("%s", RegRuleChecker.encryptedDisplay(bindEmail, PlatformConstants.SafetyBind.BINDTYPE_EMAIL));
            String strInvalidReceiveCode = SqResUtil.getStringByName("str_sy37_bind_change_tip_invalid_receive_code");
            String strBindMsgSend = SqResUtil.getStringByName("str_sy37_bindmsg_send_succ");
            String strBindMsg = String.format(strBindMsgSend, emailMsg, strInvalidReceiveCode);
            ssb.append(strBindMsg);
            int start = strBindMsg.indexOf(emailMsg);
            int startVerify = strBindMsg.indexOf(strInvalidReceiveCode);
            ClickableSpan emailSpan = new ClickableSpan() {
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(mContext.getResources().getColor(SqResUtil.getColorId("sy37_color_tips_gray", mContext)));
                }

                public void onClick(View widget) {
                }
            };
            // SPAN_EXCLUSIVE_INCLUSIVE makes text inserted at the span's end join the span.
            ssb.setSpan(emailSpan, start, start + emailMsg.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ClickableSpan customerServiceSpan = new ClickableSpan() {
                public void onClick(View widget) {
                    SqLogUtil.e("无法接收验证码？");
                    CustomerWebActivity.openActionWebPage(mContext, UrlSqPlatform.CUSTOMER_SERVICE_V3);
                }

                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(mContext.getResources().getColor(SqResUtil.getColorId("sy37_color_login_fragment_agreement", mContext)));
                }
            };
            ssb.setSpan(customerServiceSpan, startVerify, startVerify + strInvalidReceiveCode.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            mTvTipChange.setText(ssb);
            // LinkMovementMethod is needed for taps to reach the ClickableSpan handlers.
            mTvTipChange.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A back key arrives as a down and an up event. The first closes the dialog and sets the flag;
     * the next resets the flag and returns false, so the pair triggers only one close. Any other
     * key also clears the flag.
     */
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && !this.isClickBackButton) {
            this.isClickBackButton = true;
            this.closeBindEmailDialog("showForgetPwdSelectPage");
            return true;
        } else {
            this.isClickBackButton = false;
            return false;
        }
    }

    public void onDestroy() {
        // The timer is cancelled so no later tick or finish updates this fragment's views after it
        // is destroyed.
        super.onDestroy();
        this.countDownUtil.cancel();
    }


    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
