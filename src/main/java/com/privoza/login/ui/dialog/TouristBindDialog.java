/*
 * Shows a centred dialog for a tourist user. It offers bindGp and bindFb, an Mg path that opens
 * CompleteInfoDialog, and a Continue option that stays visible unless a stored counter equals 9.
 * onCreate needs arguments carrying the social API and builds the login managers from it.
 * onViewCreated reads the counter, and onStart sizes each new window once. Bind successes and
 * Continue report through the tourist listener, and the wrapped login listener is passed on to
 * CompleteInfoDialog, so both setters need to have been called before the buttons are used.
 */
package com.privoza.login.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.sq.hwsocial.SocialApi;
import com.sq.sdk.tool.util.SpUtils;
import com.sq.sdk.tool.util.SqLogUtil;
import com.sq.sdk.tool.util.SqResUtil;
import com.sqinject.annotation.BindView;
import com.sqinject.annotation.OnClick;
import com.sqinject.core.SqInject;
import com.cyrelia.common.ui.widget.ToastView;
import com.cyrelia.common.util.PreventRepeatedClick;
import com.privoza.login.SqLoginManager;
import com.privoza.login.base.IBindListener;
import com.privoza.login.base.ILoginListener;
import com.privoza.login.base.PlatformConstants;
import com.privoza.login.other.FbLoginManager;
import com.privoza.login.other.GpLoginManager;
import com.privoza.login.self.SelfLoginManager;

public class TouristBindDialog extends BaseDialogFragment {

    /**
     * Volatile for the double-checked locking in getInstance; the single instance is reused across
     * shows.
     */
    private static volatile TouristBindDialog sInstance;

    Context mContext;

    private ILoginListener mLoginListener;

    private TouristLoginListener mTouristLoginListener;

    private SelfLoginManager mSelfLoginManager;

    private FbLoginManager mFbLoginManager;

    private GpLoginManager mGpLoginManager;

    private SocialApi mSocialApi;

    private SpUtils mSpUtils;

    /**
     * Cached after the sizing. onStart returns early while the dialog's window still holds these
     * params, so a new window (a later show of this instance) is sized again.
     */
    WindowManager.LayoutParams params;

    @BindView("tourist_tv_continue")
    View mTouristContinueView;

    private boolean isTouristBind = false;
    // 点击标志位（默认false）
    private boolean isClickBackButton = false;

    public static TouristBindDialog getInstance() {
        if (sInstance == null) {
            synchronized (TouristBindDialog.class) {
                if (sInstance == null) {
                    sInstance = new TouristBindDialog();
                }
            }
        }
        return sInstance;
    }

    /**
     * Wraps the listener so that a success first dismisses this dialog and then forwards the login
     * way; failures are forwarded unchanged. Only the wrapper is kept, and it is what
     * onMgBindClick hands to CompleteInfoDialog.
     */
    public void setLoginListener(ILoginListener loginListener) {
        mLoginListener = new ILoginListener() {
            @Override
            public void onSuccess(int loginWay) {
                //关闭当前弹框
                dismissAllowingStateLoss();
                loginListener.onSuccess(loginWay);
            }

            @Override
            public void onFail(String msg) {
                loginListener.onFail(msg);
            }
        };
    }

    /**
     * Called without a null check after either bind succeeds and after Continue, so it must be set
     * before those buttons are used.
     */
    public void setTouristLoginListener(TouristLoginListener loginListener) {
        mTouristLoginListener = new TouristLoginListener() {
            @Override
            public void onSuccess() {
                loginListener.onSuccess();
            }
        };
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // 移除该Fragment已保存的信息
            savedInstanceState.putParcelable(PlatformConstants.SafetyBind.SQ_FRAGMENT, null);
        }
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // getArguments() must be non-null here. The SQ_SOCIALAPI value read from it is shared with
        // the Fb and Gp managers and passed on to CompleteInfoDialog.
        mSocialApi = getArguments().getParcelable(PlatformConstants.SafetyBind.SQ_SOCIALAPI);
        mSelfLoginManager = new SelfLoginManager(mContext);
        mFbLoginManager = new FbLoginManager(mContext, mSocialApi);
        mGpLoginManager = new GpLoginManager(mContext, mSocialApi);
        mSpUtils = SpUtils.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(SqResUtil.getLayoutId("sy37_tourist_binding_fragment", getContext()), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SqInject.bindView(this, TouristBindDialog.class, view);
        mTouristContinueView = view.findViewById(SqResUtil.getId("tourist_tv_continue", mContext));

        // Counter stored under TOURIST_LOGIN_TIME in the sq_prefs_sea store, 0 when absent. Only
        // exactly 9 hides Continue. A count of 8 shows it; a tap then stores 9, so the next
        // creation hides it. Values above 9 show it again.
        int num = mSpUtils.getInt("sq_prefs_sea", PlatformConstants.PageConnect.TOURIST_LOGIN_TIME, 0);
        if (num == 9) {
            mTouristContinueView.setVisibility(View.GONE);
        } else {
            mTouristContinueView.setVisibility(View.VISIBLE);
        }

        // The dialog is null when this fragment is not shown as a dialog, and then no key listener
        // is set.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnKeyListener(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Compares references, not values.
            if (params != null && params == getDialog().getWindow().getAttributes()) {
                return;
            }
            Window window = getDialog().getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            DisplayMetrics metrics = new DisplayMetrics();
            this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            // Takes 70% of the display width and 80% of its height, truncated by the int cast; for
            // 1080 by 2400 pixels that gives 756 by 1920.
            params.width = (int) (metrics.widthPixels * 0.7);
            params.height = (int) (metrics.heightPixels * 0.8);
            window.setAttributes(params);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @OnClick("tourist_binding_login_gp")
    public void onGpBindClick(View view) {
        // Debounced by the view-name key; a fast repeat returns without binding.
        if (PreventRepeatedClick.isFastDoubleClick("tourist_binding_login_gp")) {
            return;
        }
        SqLoginManager.getInstance(view.getContext()).bindGp(new IBindListener() {
            @Override
            public void onSuccess() {
                SqLogUtil.e("Google绑定成功");
                // Overwrites the tourist counter with TOURIST_BOUND, so the Continue check in
                // onViewCreated reads that value next time.
                mSpUtils.putInt("sq_prefs_sea", PlatformConstants.PageConnect.TOURIST_LOGIN_TIME,
                        PlatformConstants.PageConnect.TOURIST_BOUND);

                ToastView.show(mContext,
                         SqResUtil.getStringByName("sy37_bind_gp_succ_tip"),
                        2000, true);
                mTouristLoginListener.onSuccess();
                dismissAllowingStateLoss();
            }

            // On failure the message is logged and shown, and this dialog stays open.
            @Override
            public void onFail(String msg) {
                SqLogUtil.e("【TouristBindDialog】Google绑定失败: " + msg);
                ToastView.show(mContext, msg, 2000, true);
            }
        });
    }

    @OnClick("tourist_binding_login_fb")
    public void onFbBindClick(View view) {
        if (PreventRepeatedClick.isFastDoubleClick("tourist_binding_login_fb")) {
            return;
        }
        // Same flow as the Gp bind. On success the counter is set to TOURIST_BOUND, a tip is
        // shown, the tourist listener is told and the dialog closes. On failure only the message
        // is shown.
        SqLoginManager.getInstance(view.getContext()).bindFb(new IBindListener() {
            @Override
            public void onSuccess() {
                SqLogUtil.e("【TouristBindDialog】Facebook绑定成功");
                mSpUtils.putInt("sq_prefs_sea", PlatformConstants.PageConnect.TOURIST_LOGIN_TIME,
                        PlatformConstants.PageConnect.TOURIST_BOUND);

                //绑定成功ui效果
                ToastView.show(mContext,
                         SqResUtil.getStringByName("sy37_bind_fb_succ_tip"),
                        2000, true);

                //回调onSuccess
                mTouristLoginListener.onSuccess();
                dismissAllowingStateLoss();
            }

            @Override
            public void onFail(String msg) {
                SqLogUtil.e("【TouristBindDialog】Facebook绑定失败: " + msg);
                ToastView.show(mContext, msg, 2000, true);
            }
        });
    }

    /**
     * No repeat-click check here. mContext must be a FragmentActivity; an IllegalArgumentException
     * from showing or dismissing is caught and printed.
     */
    @OnClick("tourist_binding_login_mg")
    public void onMgBindClick(View view) {
        try {
            if (!((FragmentActivity) mContext).isFinishing()) {
                CompleteInfoDialog completeInfoDialog = new CompleteInfoDialog();
                Bundle bundle = new Bundle();
                bundle.putParcelable(PlatformConstants.SafetyBind.SQ_SOCIALAPI, mSocialApi);
                completeInfoDialog.setArguments(bundle);
                // Hands over the wrapper built in setLoginListener, which is null if that setter
                // was never called.
                completeInfoDialog.setLoginListener(mLoginListener);
                completeInfoDialog.showAllowingStateLoss(((FragmentActivity) mContext).getSupportFragmentManager(), completeInfoDialog.getClass().getSimpleName());
                // Set after show, while the new fragment's dialog may not exist yet;
                // CompleteInfoDialog itself turns cancelling off on its dialog in onViewCreated.
                completeInfoDialog.setCancelable(true);
                //关闭当前弹框
                dismissAllowingStateLoss();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @OnClick("tourist_tv_continue")
    public void onTouristContinueClick(View view) {

        if (PreventRepeatedClick.isFastDoubleClick("tourist_tv_continue")) {
            return;
        }
        //继续进行游客会话
        SqLogUtil.i("【TouristBindDialog】继续以游客身份登录,关闭弹框并继续计算次数");
        // Dismisses first, then counts the continue: a stored 3 becomes 4, and the default 0
        // becomes 1.
        dismissAllowingStateLoss();
        int num = mSpUtils.getInt("sq_prefs_sea", PlatformConstants.PageConnect.TOURIST_LOGIN_TIME, 0);
        //计算游客登陆次数,加1
        num = num + 1;
        SqLogUtil.i("【SqLoginManager】游客登陆次数：" + num + "次");
        mSpUtils.putInt("sq_prefs_sea", PlatformConstants.PageConnect.TOURIST_LOGIN_TIME, num);
        //回调继续游客登录
        mTouristLoginListener.onSuccess();
    }

    /**
     * The event action is not checked. A back key while the flag is clear shows a tip toast, sets
     * the flag and is consumed. The next key event of any kind clears the flag and returns false
     * for default handling.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // ✅ 仅拦截第一次物理返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && !isClickBackButton) {
            ToastView.show(SqResUtil.getStringByName(
                    "str_sy37_tourist_binding_tv_tips"));
            isClickBackButton = true; // 标记为已点击
            return true; // 拦截系统处理
        }
        // ✅ 非第一次点击 → 放行系统默认处理（退出）
        isClickBackButton = false; // 重置标志位
        return false;
    }

    /**
     * Signalled after either bind succeeds and after Continue is tapped.
     */
    public interface TouristLoginListener {
        void onSuccess();
    }
}
