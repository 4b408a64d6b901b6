/*
 * Runs SDK platform initialization: init stores the context and result listener, then starts the
 * ad event reporter setup and the activation request side by side without waiting on either. Only
 * the activation outcome reaches the listener, with second argument 0 on success and 1 on failure.
 * On a first install, a successful activation must also pass the terms dialog before success is
 * reported. First-install state is the FIRST_OPEN timestamp in the sq_prefs_sea preferences, set
 * only when the user accepts the dialog.
 */
package com.privoza.official.function.init.business;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.sq.sdk.tool.util.SpUtils;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.api.SqResultListener;
import com.cyrelia.common.exception.BuglessAction;
import com.cyrelia.common.exception.ExceptionHttpUtil;
import com.cyrelia.common.helper.SdkStatisticHelper;
import com.cyrelia.common.net.base.HttpCallBack;
import com.cyrelia.common.net.sq.Response;
import com.cyrelia.common.ui.dialog.FirstLoginAgreementDialog;
import com.cyrelia.media.statistics.event.reporter.EventReporter;
import com.privoza.official.function.SqChannelHttpUtil;

public class PlatformInitManager {

    private Context mContext;
    private SqResultListener mPlatformInitListener;
    private SpUtils mSpUtils = SpUtils.getInstance();

    /**
     * The listener and context must be set before active(), since the reporter setup and both
     * callbacks read them.
     */
    public void init(Context context, SqResultListener sqResultListener) {
        this.mPlatformInitListener = sqResultListener;
        this.mContext = context;
        active();
    }

    private void active() {
        SqLogUtil.i("【Advertising】广告埋点事件上报初始化");
        EventReporter.getInstance().init(mContext, new EventReporter.OnMediaInitListener() {
            @Override
            public void onMediaInitSuccess() {
                SqLogUtil.i("【Advertising】广告埋点事件上报初始化成功");
                if (isFirstInstall()) {
                    SqLogUtil.i("首次打开，日志上报");
                    EventReporter.getInstance().getRoleEventReporter().reportFirstLogin();
                    SdkStatisticHelper.sendEvent(false, "first_open");
                }
                // app_open is reported on every successful reporter setup, first install or not.
                EventReporter.getInstance().getRoleEventReporter().reportAppOpen();
                SdkStatisticHelper.sendEvent(false, "app_open");
            }

            @Override
            public void onMediaInitFailed() {
                SqLogUtil.e("【Advertising】广告埋点事件上报初始化失败");
            }
        });
        SqChannelHttpUtil.activePlatform(new HttpCallBack<Response>() {
            @Override
            public void onRequestSuccess(Response response) {
                // A non-zero state means the server answered but rejected activation; the failure
                // is reported three ways and the listener gets failure.
                if (response.getState() != 0) {
                    /* 激活失败，接口请求成功但业务逻辑失败 */
                    ExceptionHttpUtil.sendExceptionEvent(true, "s_active_failed", "login", response.getMessage());
                    SdkStatisticHelper.sendEvent(false, "s_active_failed", response.getMessage());
                    BuglessAction.reportCatchException(new Exception("s_active_failed"), response.getMessage(), 5);
                    mPlatformInitListener.onResult(0, 1, new Bundle());
                } else {
                    /* 接口上报，激活成功*/
                    mSpUtils.putBoolean("sq_prefs_sea", "ACTIVE_SUCC", true);
                    SdkStatisticHelper.sendEvent(false, "sdk_init_succ", response.getData());
                    onActiveRequestSuccess(response.getData());
                }
            }

            @Override
            public void onRequestError(String errMsg) {
                SqLogUtil.e("BelvaZo init onRequestError : " + errMsg);
                /* 激活失败，接口请求失败*/
                SdkStatisticHelper.sendEvent(false, "s_active_request_error", errMsg);
                mPlatformInitListener.onResult(0, 1, new Bundle());
            }
        });
    }

    private void onActiveRequestSuccess(String data) {
        // The server data updates the terms, contact and privacy URLs before any dialog is shown.
        SqUrlUpdate.update(data);
        try {
            // isFirstInstall is checked first, so the context is cast to FragmentActivity only on
            // a first install; a finishing activity skips the dialog and reports success without
            // setting FIRST_OPEN, so the next launch counts as first again.
            if (isFirstInstall() && !((FragmentActivity) mContext).isFinishing()) {
                SqLogUtil.e("安装后首次运行，显示服务条款弹窗");
                FirstLoginAgreementDialog firstLoginDialog = new FirstLoginAgreementDialog();
                firstLoginDialog.showAllowingStateLoss(((FragmentActivity) mContext).getSupportFragmentManager(), firstLoginDialog.getClass().getSimpleName());
                firstLoginDialog.setAcceptListener(new FirstLoginAgreementDialog.AgreementAcceptListener() {
                    @Override
                    public void onAccept() {
                        // Recording the acceptance time makes isFirstInstall false on later
                        // launches.
                        mSpUtils.putLong("sq_prefs_sea", "FIRST_OPEN", System.currentTimeMillis());
                        mPlatformInitListener.onResult(0, 0, new Bundle());
                    }

                    // Rejecting leaves FIRST_OPEN at 0 and never calls the listener.
                    @Override
                    public void onReject() { }
                });
                firstLoginDialog.setCancelable(false);

            } else {
                SqLogUtil.e("非首次运行，不显示服务条款弹窗，回调成功");
                mPlatformInitListener.onResult(0, 0, new Bundle());
            }
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException here is only printed; the listener then receives no
            // result.
            e.printStackTrace();
        }
    }

    private boolean isFirstInstall() {
        return mSpUtils.getLong("sq_prefs_sea", "FIRST_OPEN", 0L) == 0;
    }


}
