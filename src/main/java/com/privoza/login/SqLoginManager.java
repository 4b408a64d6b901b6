/*
 * A singleton that drives SDK sign-in. login() reads the last stored user record and picks a path
 * by its login-type code: a self-managed account, Gp, Fb, or the first-login dialog. Welcome and
 * success overlays are shown over the activity along the way. The results go to the
 * SqResultListener given by the game. The dialogs all share mLoginListener, which reports 1 for a
 * login or 3 for an account switch, and tourist logins are counted in preferences. A broadcast
 * carrying error code 401 starts a silent re-login that only logs its outcome.
 */
package com.privoza.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.sq.hwsocial.SocialApi;
import com.sq.sdk.tool.app.SqThreadHelper;
import com.sq.sdk.tool.util.SpUtils;
import com.sq.sdk.tool.util.SqLogUtil;
import com.sq.sdk.tool.util.SqResUtil;
import com.cyrelia.common.api.SqResultListener;
import com.cyrelia.common.data.disk.SpUserInfo;
import com.cyrelia.common.data.external.SqSdkCommonDataRam;
import com.cyrelia.common.net.base.HttpCallBack;
import com.cyrelia.common.net.sq.Response;
import com.cyrelia.common.ui.dialog.MaintainDialog;
import com.cyrelia.common.ui.widget.AutoLoginToastView;
import com.cyrelia.common.util.SqBundleUtil;
import com.privoza.login.base.BaseLoginManager;
import com.privoza.login.base.IBindListener;
import com.privoza.login.base.ILoginListener;
import com.privoza.login.base.IUnBindListener;
import com.privoza.login.base.LoginTypeUtils;
import com.privoza.login.base.PlatformConstants;
import com.privoza.login.other.FbLoginManager;
import com.privoza.login.other.GpLoginManager;
import com.privoza.login.self.SelfLoginManager;
import com.privoza.login.ui.FirstLoginDialog;
import com.privoza.login.ui.TabViewDialog;
import com.privoza.login.ui.dialog.BaseDialogFragment;
import com.privoza.login.ui.dialog.TouristBindDialog;

/**
 * description 三无登录、游客登录管理类
 */
public class SqLoginManager extends BaseLoginManager {


    /**
     * Created by the first getInstance call; later calls return it and ignore their context
     * argument.
     */
    private static SqLoginManager sInstance;

    private AutoLoginToastView mAutoLoginToastView;

    /**
     * Kept from onTipsAutoLogin so that handleAutoLoginToastView can reuse its settings. While it
     * is null, the success overlay is not shown.
     */
    private AutoLoginToastView.Builder builder;

    private TouristBindDialog mTouristBindDialog;

    private FirstLoginDialog mSqLoginDialog;

    /**
     * Gp and Fb managers share mSocialApi, which is also passed to every dialog as a Parcelable
     * argument.
     */
    private SelfLoginManager mSelfLoginManager;

    private GpLoginManager mGpLoginManager;

    private FbLoginManager mFbLoginManager;

    private SqResultListener mSqResultListener;

    private SocialApi mSocialApi;

    /**
     * 自动登录标志，游戏方主动调用登录接口时置为true
     */
    boolean isClickAndLogin = false;

    boolean isTouristBinded = false;

    private SpUtils mSpUtils;

    /**
     * Set true when an overlay is dismissed by touch or by a successful login. Reset to false
     * before a new overlay is built.
     */
    private boolean isToastViewFinished=false;

    /**
     * Compared with the "sy_error_code_extra" int carried by the refresh-token broadcast.
     */
    private final int TOKEN_INVALID_CODE = 401;

    /**
     * 切换账号判断位
     */
    private boolean isChangeAccount;


    /**
     * Shared by FirstLoginDialog, TabViewDialog and TouristBindDialog. It is assigned in the
     * instance initializer, which runs after super(context) and before the constructor body.
     */
    private ILoginListener mLoginListener;

    /**
     * Creates the singleton if needed, so this call also registers the refresh receiver the first
     * time.
     */
    public static ILoginListener getLoginListener(Context context) {
        return getInstance(context).mLoginListener;
    }

    private SqLoginManager(Context context) {
        super(context);
        // Clears any dialog fragment left on mContext before the managers and dialogs are created.
        BaseDialogFragment.dismissDialogFragment(mContext);
        mSocialApi = new SocialApi(context);
        mSelfLoginManager = new SelfLoginManager(context);
        mGpLoginManager = new GpLoginManager(context, mSocialApi);
        mFbLoginManager = new FbLoginManager(context, mSocialApi);

        // The receiver is registered on the application context, so token refresh keeps working
        // after the given activity is destroyed.
        registerReceiverForRefreshToken(context);
        // Read later by showLoginDialog, checkMaintainDialog and handleTouristLoginTimes.
        mSpUtils = SpUtils.getInstance();

    }

    public static SqLoginManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SqLoginManager(context);
        }
        return sInstance;
    }

    {

        // On success, a tourist login advances the visit counter, the overlay is cleared, open
        // dialogs are dismissed and maintenance is checked. Then the result is sent as code 3
        // while switching accounts, otherwise 1, each with status 0 and a bundle of type, token
        // and user id read fresh from SqSdkCommonDataRam.
        mLoginListener = new ILoginListener() {
            @Override
            public void onSuccess(int type) {
                SpUserInfo userInfo = SqSdkCommonDataRam.getInstance().getUserInfo();
                String loginType = LoginTypeUtils.getLoginTypeFromCode(userInfo.getLoginType());
                String token = userInfo.getToken();
                String userId = userInfo.getUserId();
                // The "login_type_custom" type is the one handled as a tourist login here.
                if (!TextUtils.isEmpty(loginType) && loginType.equals("login_type_custom")) {
                    SqLogUtil.i("【验证登录】游客登录成功");
                    handleTouristLoginTimes();
                }
                onTipsSuccess(type);
                if (mAutoLoginToastView != null) {
                    mAutoLoginToastView.removeAllViews();
                    isToastViewFinished=true;
                }
                BaseDialogFragment.dismissDialogFragment(mContext);
                checkMaintainDialog();
                // Set by changeAccount and manageAccount, and cleared by login().
                if (isChangeAccount) {
                    SqLogUtil.i("【验证登录】切换账号成功");
                    mSqResultListener.onResult(3, 0, SqBundleUtil.bundle4Cp(loginType, token, userId));
                } else {
                    SqLogUtil.i("【验证登录】登录成功");
                    mSqResultListener.onResult(1, 0, SqBundleUtil.bundle4Cp(loginType, token, userId));
                }
            }

            @Override
            public void onFail(String msg) {
                onTipsFail(msg);
                // Failure reports code 3 with status 1 and an empty bundle, whether or not an
                // account switch was in progress.
                mSqResultListener.onResult(3, 1, new Bundle());
            }
        };

    }

    /**
     * Must be set before any login finishes, because every success and failure path calls it
     * without a null check.
     */
    public void setSqResultListener(SqResultListener sqResultListener) {
        mSqResultListener = sqResultListener;
    }


    /**
     * 刷新token机制
     */
    private void registerReceiverForRefreshToken(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("sy_error_code_action");
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra yields -1, which never equals 401.
                int errorCode = intent.getIntExtra("sy_error_code_extra", -1);
                if (errorCode == TOKEN_INVALID_CODE) {
                    SqLoginManager.this.refreshTokenLogin();
                }
            }
        }, filter);
    }


    /**
     * description 检查登录
     *
     * @return void
     */
    private void checkAutoLogin(ILoginListener loginListener) {
        //为了获取是什么登录，什么账号登录的
        SpUserInfo userInfo = SqSdkCommonDataRam.getInstance().getUserInfo();
        // Codes handled: 3 or 4 for self-managed, 2 for Gp, 1 for Fb, and -1 when the previous
        // first login did not finish.
        int type = userInfo.getLoginType();
        SqLogUtil.i("上次登录账号的名称为: " + userInfo.getUserName());
        SqLogUtil.e("上次登录类型为: " + type);
        // The welcome overlay appears only for game-initiated logins with a stored user name,
        // never during token refresh.
        if (isClickAndLogin && userInfo.getUserName() != null) {
            onTipsAutoLogin();
        }
        if (type == 3 || type == 4) {
            // Self-managed auto login starts 300 ms later on the UI thread; the other types start
            // at once.
            SqThreadHelper.postUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    mSelfLoginManager.autoLogin(type, loginListener);
                }
            },300);
        } else if (type == 2) {
            mGpLoginManager.autoLogin(loginListener);
        } else if (type == 1) {
            mFbLoginManager.autoLogin(loginListener);
        } else if (type == -1) {
            SqLogUtil.e("首次登录未成功，重新登录");
            BaseDialogFragment.dismissDialogFragment(mContext); //关闭上次未成功的弹框
            showLoginDialog();
        } else {
            // login() answers this failure by showing the login dialog.
            loginListener.onFail("has not data");
        }
    }

    /**
     * description 后台刷token过期重新刷
     *
     * @return void
     */
    public void refreshTokenLogin() {
        // Clears isClickAndLogin so that no welcome overlay appears. The listener only logs, so
        // SqResultListener hears nothing. For type -1 the login dialog is still shown, since that
        // branch does not use the listener.
        SqLogUtil.w("触发了刷新token机制");
        isClickAndLogin = false;
        checkAutoLogin(new ILoginListener() {
            @Override
            public void onSuccess(int type) {
                //successful login type
                SqLogUtil.i("自动刷新token成功");
            }

            @Override
            public void onFail(String msg) {
                SqLogUtil.i("自动刷新token失败, msg: " + msg);
                //failed login msg with reasons
            }
        });
    }

    /**
     * description sdk登录（自动登录 》》》手动登录）
     *
     * @return void
     */
    public void login() {
        // Resets the flags so that a later success reports code 1 and the overlay can be shown
        // again.
        isChangeAccount = false;
        isClickAndLogin = true;
        isToastViewFinished=false;
        // loginType is fixed here. Token and userId are read from this same object when onSuccess
        // fires.
        SpUserInfo userInfo = SqSdkCommonDataRam.getInstance().getUserInfo();
        String loginType = LoginTypeUtils.getLoginTypeFromCode(userInfo.getLoginType());

        checkAutoLogin(new ILoginListener() {
            @Override
            public void onSuccess(int type) {
                SqLogUtil.i("【验证登录】自动登录成功");
                //successful login
                String token = userInfo.getToken();
                String userId = userInfo.getUserId();
                BaseDialogFragment.dismissDialogFragment(mContext);
                // A tourist goes through the visit counter, which picks the overlay or the bind
                // dialog. Other types get the success overlay directly.
                if (!TextUtils.isEmpty(loginType) && loginType.equals("login_type_custom")) {
                    SqLogUtil.e("【验证登录】游客自动登录成功");
                    handleTouristLoginTimes();
                } else {
                    handleAutoLoginToastView();
                }

                // Always code 1, because isChangeAccount was cleared at the start.
                mSqResultListener.onResult(1, 0, SqBundleUtil.bundle4Cp(loginType, token, userId));

            }

            @Override
            public void onFail(String msg) {
                //failed login msg with reasons
                if (mAutoLoginToastView != null) {
                    mAutoLoginToastView.removeAllViews();
                }
                SqLogUtil.i("【验证登录】自动登录失败，重新调起登录");
                // Falls back to manual login; results from that dialog then arrive through
                // mLoginListener.
                showLoginDialog();
            }
        });

    }



    /**
     * description 自动登录成功后的提示
     *
     * @return void
     */
    public void handleAutoLoginToastView() {

        // Replaces the welcome overlay from onTipsAutoLogin with a success line formatted with the
        // user id. Nothing happens if that overlay or builder was never created.
        isToastViewFinished=false;
        SpUserInfo userInfo = SqSdkCommonDataRam.getInstance().getUserInfo();
        String loginType = LoginTypeUtils.getLoginTypeFromCode(userInfo.getLoginType());
        String token = userInfo.getToken();
        String userId = userInfo.getUserId();
        String text = String.format(SqResUtil.getStringByName("str_sy37_auto_login_success"), userId);
        if (mAutoLoginToastView != null && builder != null && text != null) {
            mAutoLoginToastView.removeAllViews();
            // The builder keeps its earlier settings, such as top gravity; only the background is
            // dropped and the text and layout are set again.
            builder.removeBackgroundColor()
                    .addText(text)
                    .setVerb(10)
                    .setLayout("sy37_s_auto_login_layout");
            mAutoLoginToastView = builder.build();
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            RelativeLayout layout = new RelativeLayout(mContext);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layout.addView(mAutoLoginToastView, params);
            ((Activity) mContext).addContentView(layout, layoutParams);
            // Returning false leaves the touch event unconsumed, so it still reaches the views
            // underneath.
            layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (mAutoLoginToastView != null) {
                        mAutoLoginToastView.removeAllViews();
                        isToastViewFinished=true;
                    }
                    return false;
                }
            });
            // The flag was cleared at the top of this method and touches are handled later on the
            // UI thread, so the 2000 ms removal is scheduled here.
            if(!isToastViewFinished){
                SqThreadHelper.postUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAutoLoginToastView.removeAllViews();
                    }
                },2000);
            }

        }
    }

    /**
     * description 多账号登录模块、登录弹框
     *
     * @return void
     */
    private void showLoginDialog() {
        SqLogUtil.e("非自动登录情况下显示登录弹窗" + ":UPDATE_NEEDED=" + mSpUtils.getBoolean("sq_prefs_sea", "UPDATE_NEEDED") + ",UPDATE_NEEDED_TYPE=" + mSpUtils.getInt("sq_prefs_sea", "UPDATE_NEEDED_TYPE", 0));

        // When an update is flagged, the dialog is shown only for UPDATE_NEEDED_TYPE 2. For
        // example, type 1 shows no dialog at all. With no update flagged, the dialog is always
        // shown.
        if (mSpUtils != null && mSpUtils.getBoolean("sq_prefs_sea", "UPDATE_NEEDED")) {
            SqLogUtil.e("本游戏包需要更新，不显示登录弹窗");
            if (mSpUtils.getInt("sq_prefs_sea", "UPDATE_NEEDED_TYPE", 0)==2){
                SqLogUtil.e("更新类型：非强制，取消后重新显示登录弹窗");
                setFirstLoginDialog();
            }

        } else {
            setFirstLoginDialog();
        }
    }


    /**
     * description 游客绑定 的自动登录逻辑都是这个
     *
     * @return void
     */
    public void showTouristBindDialog() {
        // Needs mContext to be a FragmentActivity and does nothing while it is finishing. A
        // NullPointerException is printed and swallowed.
        try {
            if (!((FragmentActivity)mContext).isFinishing()) {

                mTouristBindDialog = new TouristBindDialog();
                Bundle args = new Bundle();
                args.putParcelable(PlatformConstants.SafetyBind.SQ_SOCIALAPI, mSocialApi);
                mTouristBindDialog.setArguments(args);
                // Bind and login outcomes go through the shared listener. A tourist success shows
                // the success overlay instead.
                mTouristBindDialog.setLoginListener(mLoginListener);
                mTouristBindDialog.setTouristLoginListener(new TouristBindDialog.TouristLoginListener() {
                    @Override
                    public void onSuccess() {
                        handleAutoLoginToastView();
                    }
                });
                mTouristBindDialog.showAllowingStateLoss(((FragmentActivity)mContext).getSupportFragmentManager(), mTouristBindDialog.getClass().getSimpleName());
                mTouristBindDialog.setCancelable(false);

            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }


    /**
     * description 统计游客登录的次数
     *
     * @return void
     */
    private void handleTouristLoginTimes() {
        // The counter works as follows. The TOURIST_BOUND sentinel stops counting. A value from 4
        // to 9 opens the bind dialog without saving, so the value stays put. Any other value is
        // incremented and saved. For example, a stored 3 becomes 4 and is saved. At the next login
        // 4 falls in range, so the bind dialog appears, and it keeps appearing while the value
        // stays 4.
        mSpUtils = SpUtils.getInstance();
        int touristLoginTime = mSpUtils.getInt("sq_prefs_sea", PlatformConstants.PageConnect.TOURIST_LOGIN_TIME, 0);

        if (touristLoginTime == PlatformConstants.PageConnect.TOURIST_BOUND) {

            //登录成功提示文案
            handleAutoLoginToastView();
            SqLogUtil.i("【验证登录】账号已绑定，不再统计游客登入次数");
        } else if (touristLoginTime >= 4 && touristLoginTime <= 9) {

            // The increment only affects the log text; nothing is written back in this branch.
            SqLogUtil.i("【验证登录】游客已登入" + (++touristLoginTime) + "次");
            showTouristBindDialog();
        } else {
            SqLogUtil.i("【验证登录】游客已登入" + (++touristLoginTime) + "次");
            mSpUtils.putInt("sq_prefs_sea", PlatformConstants.PageConnect.TOURIST_LOGIN_TIME, touristLoginTime);

            handleAutoLoginToastView();
        }
    }


    /**
     * 发起切换账号，重新登录
     */
    public void changeAccount() {
        // Both changeAccount and manageAccount set isChangeAccount, so a success from the tab
        // dialog is reported as code 3. Only the "index" argument differs: 1 here, 0 for
        // manageAccount.
        isChangeAccount = true;
        setTabViewDialog(1);
    }

    /**
     * 展示多账号管理中心
     */
    public void manageAccount() {
        isChangeAccount = true;
        setTabViewDialog(0);
    }

    /**
     * Forwards activity results to SocialApi, which the Gp and Fb managers were built with.
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        mSocialApi.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows a non-cancellable FirstLoginDialog on mContext's fragment manager and keeps it in
     * mSqLoginDialog. mContext must be a FragmentActivity.
     */
    public FirstLoginDialog setFirstLoginDialog() {

        Bundle args = new Bundle();
        args.putParcelable(PlatformConstants.SafetyBind.SQ_SOCIALAPI, mSocialApi);
        mSqLoginDialog = new FirstLoginDialog();
        mSqLoginDialog.setArguments(args);
        mSqLoginDialog.setLoginListener(mLoginListener);

        mSqLoginDialog.showAllowingStateLoss(((FragmentActivity)mContext).getSupportFragmentManager(), mSqLoginDialog.getClass().getSimpleName());
        mSqLoginDialog.setCancelable(false);
        return mSqLoginDialog;
    }

    /**
     * Passes index under the "index" key; setCancelable(false) is applied after the show call.
     */
    public TabViewDialog setTabViewDialog(int index) {
        TabViewDialog tabViewDialog = new TabViewDialog();

        Bundle args = new Bundle();
        args.putParcelable(PlatformConstants.SafetyBind.SQ_SOCIALAPI, mSocialApi);
        args.putInt("index", index);
        tabViewDialog.setArguments(args);
        tabViewDialog.setLoginListener(mLoginListener);
        tabViewDialog.showAllowingStateLoss(((FragmentActivity)mContext).getSupportFragmentManager(), tabViewDialog.getClass().getSimpleName());
        tabViewDialog.setCancelable(false);
        return tabViewDialog;
    }

    /**
     * Posted to the UI thread. It builds a black, top-aligned welcome overlay with the user id,
     * stores builder and mAutoLoginToastView for handleAutoLoginToastView, schedules removal after
     * 2000 ms and then checks maintenance.
     */
    private void onTipsAutoLogin() {
        isToastViewFinished=false;
        SqThreadHelper.postRunInUiThread(new Runnable() {
            @Override
            public void run() {
                SpUserInfo userInfo = SqSdkCommonDataRam.getInstance().getUserInfo();
                String text = String.format(SqResUtil.getStringByName("str_sy37_auto_login_welcome"),  userInfo.getUserId());
                builder = new AutoLoginToastView.Builder(mContext);
                builder.setBackgroundColor(mContext.getResources().getColor(SqResUtil.getColorId("sy37_color_bg_black")))
                        .addText(text)
                        .setGravity(android.view.Gravity.TOP)
                        .setVerb(10)
                        .setLayout("sy37_s_auto_login_layout");
                mAutoLoginToastView = builder.build();
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                RelativeLayout layout = new RelativeLayout(mContext);
                RelativeLayout.LayoutParams params =
                        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);

                layout.addView(mAutoLoginToastView, params);
                ((Activity) mContext).addContentView(layout, layoutParams);
                layout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (mAutoLoginToastView != null) {
                            mAutoLoginToastView.removeAllViews();
                            isToastViewFinished=true;
                        }
                        return false;
                    }
                });
                if (!isToastViewFinished){
                    SqThreadHelper.postUiThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mAutoLoginToastView.removeAllViews();
                        }
                    }, 2000);
                }

                // A successful login through mLoginListener runs this check again.
                checkMaintainDialog();

            }
        });

    }

    /**
     * 检查游戏维护状态
     */
    private void checkMaintainDialog() {
        SqLogUtil.e("登录成功，检查游戏维护状态");
        // Returns quietly if preferences or the context are unavailable.
        if (mSpUtils == null || mContext == null) {
            return;
        }
        String title = SqResUtil.getStringByName("str_maintenance_announcement");
        boolean isMaintain = mSpUtils.getBoolean("sq_prefs_sea", "Maintain_Enable");
        String content = mSpUtils.getString("sq_prefs_sea", "Maintain_Desc");
        if (isMaintain) {
            // Shows the stored description only when the stored enable flag is true.
            MaintainDialog.show(mContext,title,content,"");
        }
    }

    /**
     * The Gp and Fb bind and unbind calls go straight to the platform managers with the caller's
     * listener.
     */
    public void bindGp(IBindListener listener) {
        mGpLoginManager.loginAndBind(listener);
    }

    public void bindFb(IBindListener listener) {
        mFbLoginManager.loginAndBind(listener);
    }

    public void unBindGp(IUnBindListener listener) {
        mGpLoginManager.unBind(listener);
    }

    public void unBindFb(IUnBindListener listener) {
        mFbLoginManager.unBind(listener);
    }

    /**
     * Sends an unbind request with the current token. State 0 counts as success; any other state
     * passes the server message to onFail.
     */
    public void unBindMg(IUnBindListener unBindListener) {
        SpUserInfo userInfo = SqSdkCommonDataRam.getInstance().getUserInfo();
        SqLoginHttpUtil.unBind("standard", userInfo.getToken(), new HttpCallBack<Response>() {
            @Override
            public void onRequestSuccess(Response result) {
                if (result.getState() == 0) {
                    unBindListener.onSuccess();
                } else {
                    unBindListener.onFail(result.getMessage());
                }
            }

            @Override
            public void onRequestError(String msg) {
                unBindListener.onFail(msg);
            }
        });
    }
}
