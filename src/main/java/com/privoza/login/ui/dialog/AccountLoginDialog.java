/*
 * Shows the account-login page as a full-screen dialog that back presses and outside taps cannot
 * cancel, with one shared instance handed out by getInstance and released in onDestroy. onCreate
 * reads the social API object and a completion marker from the arguments and installs the button
 * listener. The on-screen back button and the hardware back key first leave registration mode if
 * it is on. Otherwise they, like the close button in every case, replace this dialog with the
 * tourist-bind dialog or the first-login dialog, chosen by the marker, and pass the social API
 * object and login listener on.
 */
package com.privoza.login.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.sq.sdk.tool.util.SqResUtil;
import com.sqinject.annotation.BindView;
import com.sqinject.core.SqInject;
import com.cyrelia.common.util.SqDensityUtil;
import com.privoza.login.SqLoginManager;
import com.privoza.login.base.ILoginListener;
import com.privoza.login.base.PlatformConstants;
import com.privoza.login.ui.CommonLoginFragment;
import com.privoza.login.ui.FirstLoginDialog;

public class AccountLoginDialog extends CommonLoginFragment {

    /**
     * Holds the instance returned by getInstance until that same object is destroyed.
     */
    private static volatile AccountLoginDialog sInstance = null;
    /**
     * Alternates on back-key events, so onKey acts on one event of each press and lets the next
     * one through.
     */
    private boolean isClickBackButton = false;
    private ILoginListener mLoginListener;
    /**
     * Argument string that picks where leaving this dialog goes: a value equal to the
     * SQ_COMPLETEINFO constant opens the tourist-bind dialog, anything else opens the first-login
     * dialog.
     */
    private String mCompleteInfo;
    /**
     * Filled by the generated ViewBinder through SqInject.bindView, then looked up again by id in
     * onViewCreated.
     */
    @BindView("page_switch_tv_login")
    TextView mTvLogin;
    Context mContext;

    /**
     * Double-checked locking: the volatile sInstance makes a second thread see a fully built
     * object. onDestroy clears sInstance, so a call after that dialog is gone builds a new one.
     */
    public static AccountLoginDialog getInstance() {
        if (sInstance == null) {
            synchronized (AccountLoginDialog.class) {
                if (sInstance == null) {
                    sInstance = new AccountLoginDialog();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void setLoginListener(ILoginListener loginListener) {
        super.setLoginListener(loginListener);
        mLoginListener = loginListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Compares identity, so destroying some other instance does not clear the one getInstance
        // currently hands out.
        if (sInstance == this) {
            sInstance = null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Replaces any saved entry under SQ_FRAGMENT with null before super.onCreate receives the
        // bundle.
        if (savedInstanceState != null) {
            savedInstanceState.putParcelable(PlatformConstants.SafetyBind.SQ_FRAGMENT, null);
        }
        super.onCreate(savedInstanceState);
        // Arguments are required here: a missing bundle makes the next line throw a
        // NullPointerException.
        Bundle bundle = getArguments();
        mSocialApi = bundle.getParcelable(PlatformConstants.SafetyBind.SQ_SOCIALAPI);
        mCompleteInfo=bundle.getString(PlatformConstants.SafetyBind.SQ_COMPLETEINFO);
        mContext = getContext();
        setOnBtnListener(new OnBtnListener() {
            @Override
            public void onBackClickListener() {
                // With registration mode on, back only returns to the login view through
                // refreshRegState, and this dialog stays open.
                if (isReg) {
                    isReg = false;
                    refreshRegState();
                } else {
                    // isEmpty rules out null and empty first, so an mCompleteInfo of null or ""
                    // leads to the first-login dialog.
                    if (!TextUtils.isEmpty(mCompleteInfo)&&mCompleteInfo.equals(PlatformConstants.SafetyBind.SQ_COMPLETEINFO)) {
                        //游客登录后  或者  切换 游客登录返回需要 展示游客弹窗
                        showTouristBindDialog();
                    } else {
                        showFirstLoginDialog();
                    }
                }
            }

            @Override
            public void onCloseClickListener() {
                if (!TextUtils.isEmpty(mCompleteInfo)&&mCompleteInfo.equals(PlatformConstants.SafetyBind.SQ_COMPLETEINFO)) {
                    //游客登录后  或者  切换 游客登录返回需要 展示游客弹窗
                    showTouristBindDialog();
                } else {
                    showFirstLoginDialog();
                }
            }

            @Override
            public void onRefreshRegListener(String type) {

            }
        });
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(SqResUtil.getLayoutId("sy37_tab_switch_login", getContext()), container, false);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isDialog = true;
        // The generated binder fills mTvLogin, and the findViewById below assigns it again from
        // the resource id, so that second value is the one in use.
        SqInject.bindView(this, AccountLoginDialog.class, view);
        mTvLogin = view.findViewById(SqResUtil.getId("page_switch_tv_login", getActivity()));
        mTvLogin.setText(SqResUtil.getStringByName("sy37_login_account"));
        // configNotCancel dereferences getDialog without a null check, so it relies on the dialog
        // already existing by onViewCreated.
        configNotCancel();
    }

    /**
     * Turns off cancelling by the back key and by outside touches and routes key events to onKey,
     * so every back press goes through this class's own navigation instead of dismissing.
     */
    private void configNotCancel() {
        Dialog dialog = getDialog();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(this);
    }

    /**
     * 第一次登陆 引导如何登录 快速登陆 或者 切换其他方式登陆
     */
    public void showFirstLoginDialog() {
        FirstLoginDialog firstLoginDialog = new FirstLoginDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable(PlatformConstants.SafetyBind.SQ_SOCIALAPI, mSocialApi);
        firstLoginDialog.setArguments(bundle);
        firstLoginDialog.setLoginListener(mLoginListener);
        // The replacement is added before this dialog is dismissed, and both steps allow state
        // loss, so neither throws after onSaveInstanceState.
        firstLoginDialog.showAllowingStateLoss(getActivity().getSupportFragmentManager(), firstLoginDialog.getClass().getSimpleName());
        // Set after showing: DialogFragment stores the flag and applies it to the dialog once that
        // dialog is created.
        firstLoginDialog.setCancelable(false);
        dismissAllowingStateLoss();
    }

    /**
     * Same hand-off as showFirstLoginDialog, but it goes through the activity held in mContext and
     * is skipped while that activity is finishing.
     */
    public void showTouristBindDialog() {
        try {
            if (!((FragmentActivity) mContext).isFinishing()) {
                TouristBindDialog fragment = new TouristBindDialog();
                Bundle bundle = new Bundle();
                bundle.putParcelable(PlatformConstants.SafetyBind.SQ_SOCIALAPI, mSocialApi);
                fragment.setArguments(bundle);
                fragment.setLoginListener(mLoginListener);
                fragment.setTouristLoginListener(new TouristBindDialog.TouristLoginListener() {
                    @Override
                    public void onSuccess() {
                        SqLoginManager.getInstance(mContext).handleAutoLoginToastView();
                    }
                });
                fragment.showAllowingStateLoss(((FragmentActivity) mContext).getSupportFragmentManager(), fragment.getClass().getSimpleName());
                fragment.setCancelable(false);
                dismissAllowingStateLoss();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // params is the window's attribute object, and the width and height set on it take
            // effect through setAttributes at the end.
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Paddings of 102, 20, 109 and 20 dp (left, top, right, bottom) are converted by
            // SqDensityUtil.dip2px and inset the content inside the full-screen window.
            getDialog().getWindow().getDecorView().setPadding(SqDensityUtil.dip2px(getActivity(), 102), SqDensityUtil.dip2px(getActivity(), 20), SqDensityUtil.dip2px(getActivity(), 109), SqDensityUtil.dip2px(getActivity(), 20));
            getDialog().getWindow().setAttributes(params);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The hardware back key runs the same navigation as the on-screen back button, but only on
        // every other back event. A press delivers ACTION_DOWN then ACTION_UP: the down runs the
        // action, sets the flag and returns true, and the up finds the flag set, clears it and
        // returns false. Any other key clears the flag and is not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isClickBackButton) {
                if (isReg) {
                    isReg = false;
                    refreshRegState();
                } else {
                    if (!TextUtils.isEmpty(mCompleteInfo)&&mCompleteInfo.equals(PlatformConstants.SafetyBind.SQ_COMPLETEINFO)) {
                        //游客登录后  或者  切换 游客登录返回需要 展示游客弹窗
                        showTouristBindDialog();
                    } else {
                        showFirstLoginDialog();
                    }
                }
                isClickBackButton = true;
                return true;
            }
        }
        isClickBackButton = false;
        return false;
    }
}
