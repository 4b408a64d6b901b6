/*
 * Singleton entry point for the game. init first runs SqSdkInitManager with the app key and, only
 * on success, initializes the channel held by SqApplication and runs its post-permission step.
 * Login, account, role reporting, activity results and permission results go straight to that
 * channel. Payment goes through SqSdkPayManager with the listener stored at init. init must run
 * before pay, update or openActionWebView, since they use the activity and listener it stores.
 */
package com.cyrelia.platform37;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.SqApplication;
import com.cyrelia.common.api.SqResultListener;
import com.cyrelia.common.data.bean.RoleInfoBean;
import com.cyrelia.common.data.bean.SqPayBean;
import com.cyrelia.common.data.bean.SqUpdateConfigBean;
import com.cyrelia.common.helper.SdkStatisticHelper;
import com.cyrelia.common.ui.activity.CustomerWebActivity;
import com.cyrelia.common.ui.dialog.UpdateDialog;
import com.cyrelia.function.channel.IChannel;
import com.cyrelia.function.init.api.InitManagerListener;
import com.cyrelia.function.init.business.SqSdkInitManager;
import com.cyrelia.function.init.business.SqUpdateHelper;
import com.cyrelia.function.pay.SqSdkPayManager;

/**
 * SDK 对外接口. init runs the M layer (SqSdkInitManager) and then the channel's init (S layer);
 * the other calls are handed on to the channel the application chose. Every result reaches the
 * listener given to init.
 */
public class Platform {

    private static Platform sInstance;

    /**
     * Both fields are set by init and are null until then; pay, update and openActionWebView use
     * them as they are.
     */
    private Activity mActivity;
    private SqResultListener mListener;

    public static synchronized Platform getInstance() {
        if (sInstance == null) {
            sInstance = new Platform();
        }
        return sInstance;
    }

    public void init(final Activity activity, String appKey, final SqResultListener listener) {
        mActivity = activity;
        mListener = listener;
        // The channel is initialized only after this manager reports success. On failure the game
        // gets CODE_INIT with STATE_FAIL and an empty bundle, and the error text is not passed on.
        new SqSdkInitManager().init(appKey, new InitManagerListener() {
            @Override
            public void onInitSuccess() {
                // The channel is looked up at this moment, so it is whatever the application holds
                // once the manager finishes.
                IChannel channel = getChannel();
                channel.init(activity, listener);
                channel.afterCheckPermission(activity);
            }

            @Override
            public void onInitFail(String error) {
                listener.onResult(SqResultListener.CODE_INIT, SqResultListener.STATE_FAIL, new Bundle());
            }
        }, activity);
    }

    public void login() {
        getChannel().login();
    }

    public void changeAccount() {
        getChannel().changeAccount();
    }

    public void manageAccount() {
        getChannel().manageAccount();
    }

    public void pay(SqPayBean payBean) {
        // A new SqSdkPayManager is built for each payment, bound to the stored activity, the
        // current channel and the init listener.
        new SqSdkPayManager(mActivity, getChannel()).pay(payBean, mListener);
    }

    /**
     * type 0 创建角色, 1 角色升级, 2 进入游戏
     */
    public void reportRoleInfo(RoleInfoBean roleInfo, int type) {
        getChannel().submitPlayerInfo(roleInfo, type);
    }

    public void reportGameEvent(boolean isLog, String event, RoleInfoBean roleInfo, String btnId) {
        SdkStatisticHelper.sendGameEvent(isLog, event, roleInfo, btnId);
    }

    public void openActionWebView(String url) {
        CustomerWebActivity.openActionWebPage(mActivity, url);
    }

    /**
     * Shows the update dialog for the update config of the last activation.
     */
    public void update() {
        SqUpdateConfigBean config = SqUpdateHelper.getLastConfig();
        // When no config is stored, the method only logs and nothing is shown.
        if (config == null) {
            SqLogUtil.e("没有更新配置, 不显示更新弹窗");
            return;
        }
        // The dialog gets type, title, content and url from the config, and null as its last
        // argument.
        UpdateDialog.show(mActivity, config.mUpdateType, config.mTitle, config.mContent, config.mUrl, null);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getChannel().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        getChannel().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Resolved on every call instead of cached, so each call uses the channel the application
     * holds at that moment.
     */
    private IChannel getChannel() {
        return SqApplication.getInstance().getChannel();
    }
}
