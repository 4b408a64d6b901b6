/*
 * Shows a full-screen first-login dialog with four sign-in routes and tappable terms and privacy
 * links. onCreate reads the SocialApi from the arguments, wraps the caller's listener and builds
 * mSelfLoginManager, mFbLoginManager and mGpLoginManager. Each click handler then hands that
 * wrapped listener to a manager or to a new AccountLoginDialog. A success from any route dismisses
 * this dialog before the outer listener hears of it. Layout, ids and strings are resolved by
 * resource name at runtime, and the agreement text is built once the view exists.
 */
package com.privoza.login.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentResultListener;

import com.sq.hwsocial.SocialApi;
import com.sq.sdk.tool.util.SqResUtil;
import com.sqinject.annotation.BindView;
import com.sqinject.annotation.OnClick;
import com.sqinject.core.SqInject;
import com.cyrelia.common.helper.SdkStatisticHelper;
import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.common.ui.dialog.ExitGameDialog;
import com.cyrelia.common.util.PreventRepeatedClick;
import com.cyrelia.common.util.SqAgreementUtil;
import com.privoza.login.SqLoginManager;
import com.privoza.login.base.ILoginListener;
import com.privoza.login.base.PlatformConstants;
import com.privoza.login.other.FbLoginManager;
import com.privoza.login.other.GpLoginManager;
import com.privoza.login.self.SelfLoginManager;
import com.privoza.login.ui.dialog.AccountLoginDialog;
import com.privoza.login.ui.dialog.BaseDialogFragment;

/**
 * 首次登陆页面
 */

public class FirstLoginDialog extends BaseDialogFragment {

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built object;
     * nothing in this class clears it.
     */
    private static volatile FirstLoginDialog sInstance;
    private ILoginListener mLoginListener;
    private SelfLoginManager mSelfLoginManager;
    private FbLoginManager mFbLoginManager;
    private GpLoginManager mGpLoginManager;
    @BindView("first_login_tv_agreement")
    TextView mTvAgreement;
    private boolean isClickBackButton = true;
    Context mContext;
    private ExitGameDialog exitGameDialog;
    private SocialApi mSocialApi;

    /**
     * The unsynchronized null test skips the lock once the instance exists, and the second test
     * inside the lock stops two threads that both saw null from each building one.
     */
    public static FirstLoginDialog getInstance() {
        if (null == sInstance) {
            synchronized (FirstLoginDialog.class) {
                if (null == sInstance) {
                    sInstance = new FirstLoginDialog();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            savedInstanceState.putParcelable(PlatformConstants.SafetyBind.SQ_FRAGMENT, null);
        }
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // getArguments() must be non-null here or this throws; if there is no SQ_SOCIALAPI entry,
        // mSocialApi stays null for the result listener below to fill.
        mSocialApi = getArguments().getParcelable(PlatformConstants.SafetyBind.SQ_SOCIALAPI);
        // Fills mSocialApi from a child fragment result only when the arguments gave none. The
        // managers below take the value held at construction, so a later result reaches only the
        // account dialog opened by onPrivozaClick.
        getChildFragmentManager().setFragmentResultListener(PlatformConstants.SafetyBind.SQ_BUNDLE_REQUESTKEY, this, new FragmentResultListener() {
            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle bundle) {
                if (mSocialApi == null) {
                    mSocialApi = bundle.getParcelable(PlatformConstants.SafetyBind.SQ_SOCIALAPI);
                }
            }
        });
        // Keeps a listener set through setLoginListener before the dialog was shown; only when
        // none was set does it fall back to the one from SqLoginManager.
        if (null == mLoginListener) {
            setLoginListener(SqLoginManager.getLoginListener(mContext));
        }
        // The three managers are built after the arguments are read, so mFbLoginManager and
        // mGpLoginManager receive the SocialApi from the arguments, or null if there was none.
        mSelfLoginManager = new SelfLoginManager(getActivity());
        mFbLoginManager = new FbLoginManager(getActivity(), mSocialApi);
        mGpLoginManager = new GpLoginManager(getActivity(), mSocialApi);
    }

    /**
     * 设置登陆监听
     */
    public void setLoginListener(ILoginListener loginListener) {
        // On success this wrapper dismisses the dialog, then forwards the account id. On failure
        // it only forwards the error, so the dialog stays open for another try. loginListener is
        // captured and must be non-null when a callback fires.
        mLoginListener = new ILoginListener() {
            @Override
            public void onSuccess(int accountId) {
                dismissAllowingStateLoss();
                loginListener.onSuccess(accountId);
            }

            @Override
            public void onFail(String error) {
                loginListener.onFail(error);
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout id is looked up by name at runtime, and the MATCH_PARENT params make the root
        // fill the dialog.
        View v = inflater.inflate(SqResUtil.getLayoutId("sy37_first_login", getContext()), container, false);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Makes the host activity's window fullscreen; onStart does the same for the dialog's own
        // window.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        SqInject.bindView(this, view);
        // initTvAgreement needs mTvAgreement set, so this lookup must come before that call.
        mTvAgreement = view.findViewById(SqResUtil.getId("first_login_tv_agreement", getActivity()));
        initTvAgreement();
    }

    @OnClick("first_login_fb")
    public void onFbClick(View v) {
        // The repeat check is keyed by this button's id string; a tap it reports as a fast double
        // click sends no event and starts no login.
        if (!PreventRepeatedClick.isFastDoubleClick("first_login_fb")) {
            SdkStatisticHelper.sendEvent(false, "sdk_btn_click", "first_loginpage_Facebook", "首次登陆，调用Facebook登录方式");
            mFbLoginManager.login(mLoginListener);
        }
    }

    @OnClick("first_login_gp")
    public void onGpClick(View v) {
        if (!PreventRepeatedClick.isFastDoubleClick("first_login_gp")) {
            SdkStatisticHelper.sendEvent(false, "sdk_btn_click", "first_loginpage_Google", "首次登陆，调用Google登录方式");
            mGpLoginManager.login(mLoginListener);
        }
    }

    @OnClick("first_login_privoza")
    public void onPrivozaClick(View v) {
        try {
            // There is no repeat check here; the handler does nothing once the activity is gone or
            // finishing, because the new dialog needs that activity's fragment manager.
            if (getActivity() != null && !getActivity().isFinishing()) {
                SdkStatisticHelper.sendEvent(false, "sdk_btn_click", "first_loginpage_37Mobile", "点击37 Mobile Games登录方式");
                AccountLoginDialog accountLoginDialog = new AccountLoginDialog();
                Bundle bundle = new Bundle();
                bundle.putParcelable(PlatformConstants.SafetyBind.SQ_SOCIALAPI, mSocialApi);
                accountLoginDialog.setArguments(bundle);
                accountLoginDialog.setLoginListener(mLoginListener);
                // The account dialog is shown on the activity's fragment manager rather than this
                // dialog's child manager, so it stays up after this dialog is dismissed two lines
                // later.
                accountLoginDialog.showAllowingStateLoss(getActivity().getSupportFragmentManager(), accountLoginDialog.getClass().getSimpleName());
                accountLoginDialog.setCancelable(false);
                this.dismissAllowingStateLoss();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @OnClick("first_login_custom")
    public void onGuestClick(View v) {
        if (!PreventRepeatedClick.isFastDoubleClick("first_login_custom")) {
            SdkStatisticHelper.sendEvent(false, "sdk_btn_click", "first_loginpage_Guest", "首次登陆，调用游客登录方式");
            mSelfLoginManager.guestLogin(mLoginListener);
        }
    }

    @OnClick("first_login_close")
    public void close(View v) {
        // Dismisses without calling the listener, so the caller gets neither onSuccess nor onFail.
        this.dismissAllowingStateLoss();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start. It reapplies fullscreen, sets a transparent background so only the
        // layout is drawn, and sizes the window to MATCH_PARENT, centered.
        Window window = getDialog().getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    /**
     * 服务条款以及隐私政策初始化方法
     */
    private void initTvAgreement() {
        // Fills a format string with the terms and privacy labels, then spans each label. Example:
        // the template "Agree to %s and %s" with "Terms" and "Privacy" gives "Agree to Terms and
        // Privacy". That makes indexTerms 9 with a span from 9 to 14, and indexPrivacy 19 with a
        // span from 19 to 26.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String terms = SqResUtil.getStringByName("str_sy37_privacy_agreement_terms");
        String privacy = SqResUtil.getStringByName("str_sy37_privacy_agreement_privacy");
        String section = String.format(SqResUtil.getStringByName("str_sy37_privacy_agreement"), terms, privacy);
        ssb.append(section);
        // indexOf takes the first match, so a label that also appears earlier in the template is
        // spanned there. A label missing from the text gives -1, and setSpan then throws
        // IndexOutOfBoundsException.
        int indexTerms = section.indexOf(terms);
        int indexPrivacy = section.indexOf(privacy);
        ssb.setSpan(new BackgroundColorSpan(mContext.getResources().getColor(SqResUtil.getColorId("sy37_color_bg_black", mContext))), indexTerms, indexTerms + terms.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.setSpan(new BackgroundColorSpan(mContext.getResources().getColor(SqResUtil.getColorId("sy37_color_bg_black", mContext))), indexPrivacy, indexPrivacy + privacy.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                SdkStatisticHelper.sendEvent(false, "sdk_btn_click", "first_loginpage_01", "首次登陆页服务条款");
                SqAgreementUtil.onAgreementClick(UrlSqPlatform.SEA_TERMSOFSERVICE, mContext);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Keeps the default link paint, then removes the underline and sets the color to
                // the agreement color resource.
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(mContext.getResources().getColor(SqResUtil.getColorId("sy37_color_first_login_agreement", mContext)));
            }
        }, indexTerms, indexTerms + terms.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                SdkStatisticHelper.sendEvent(false, "sdk_btn_click", "first_loginpage_02", "首次登陆页隐私政策");
                SqAgreementUtil.onAgreementClick(UrlSqPlatform.SEA_PRIVACYPOLICY, mContext);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(mContext.getResources().getColor(SqResUtil.getColorId("sy37_color_first_login_agreement", mContext)));
            }
        }, indexPrivacy, indexPrivacy + privacy.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mTvAgreement.setText(ssb);
        // Without LinkMovementMethod the ClickableSpans would be drawn but would never receive
        // taps.
        mTvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Down and up arrive as separate key events, and the flag alternates between them.
        // Starting from true, BACK down goes to the else branch, sets the flag false and is not
        // consumed. BACK up then opens the exit dialog unless one is visible, sets the flag true
        // and is consumed. Any non-BACK key also sets the flag false, so the next BACK event acts.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isClickBackButton) {
            // A new exit dialog is created only when none exists or the last one is no longer
            // visible, so repeated presses do not stack them.
            if (exitGameDialog == null || !exitGameDialog.isVisible()) {
                exitGameDialog = new ExitGameDialog();
                Bundle bundle = new Bundle();
                bundle.putString("msg", SqResUtil.getStringByName("str_sy37_exit_tip"));
                exitGameDialog.setArguments(bundle);
                // This cast relies on mContext being a FragmentActivity; it was set from
                // getActivity() in onCreate.
                exitGameDialog.showAllowingStateLoss(((FragmentActivity) mContext).getSupportFragmentManager(), exitGameDialog.getClass().getSimpleName());
                exitGameDialog.setCancelable(false);
            }
            isClickBackButton = true;
            return true;
        } else {
            isClickBackButton = false;
            return false;
        }
    }

}
