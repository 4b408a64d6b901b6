/*
 * Provides one shared entry point that hands out the payment, level, retention and role reporter
 * singletons and starts media reporting. `init` asks `EventHelper` to initialise. On success it
 * sends a retention report, starts a Firebase Remote Config fetch that may report the
 * predicted-payer event, and tells the listener of success. On failure it only tells the listener
 * of failure. The listener's success call does not depend on what the config fetch returns.
 */
package com.cyrelia.media.statistics.event.reporter;

import android.app.Activity;
import android.content.Context;

import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.media.statistics.event.constants.IReporter;
import com.cyrelia.media.statistics.event.helper.EventHelper;
import com.cyrelia.media.statistics.event.media.FirebaseRemoteConfigHelper;

/**
 * @Description: 事件上报
 */
public class EventReporter {

    /**
     * `volatile` is needed for the double-checked locking in `getInstance`, so another thread
     * cannot see a reference to a half-built instance.
     */
    private static volatile EventReporter sInstance;

    private EventReporter() {
    }

    public static EventReporter getInstance() {
        // The outer check skips locking once the instance exists. The inner check under the lock
        // stops two threads that both saw null from each creating one.
        if (sInstance == null) {
            synchronized (EventReporter.class) {
                if (sInstance == null) {
                    sInstance = new EventReporter();
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取支付事件上报模块
     */
    public PayEventReporter getPayReporter() {
        return PayEventReporter.getInstance();
    }

    /**
     * 获取游戏中等级也目前等级相关事件上报事件
     */
    public RoleLevelEventReporter getRoleLevelReporter() {
        return RoleLevelEventReporter.getInstance();
    }

    /**
     * 获取retention事件上报模块
     */
    public RetentionEventReporter getRetentionReporter() {
        return RetentionEventReporter.getInstance();
    }

    /**
     * 获取角色相关事件上报模块
     */
    public RoleEventReporter getRoleEventReporter() {
        return RoleEventReporter.getInstance();
    }

    /**
     * media模块初始化
     */
    public void init(Context context, OnMediaInitListener mediaInitListener) {
        EventHelper.initReporter(context, new EventHelper.InitCallBack() {
            @Override
            public void onInitSucc() {
                SqLogUtil.i("事件上报接口初始化成功");
                getRetentionReporter().reportRetention();

                //更新FirebaseRemoteConfig配置
                SqLogUtil.i("FirebaseRemoteConfig配置更新");
                // The cast means `context` must be an `Activity`; any other `Context` throws
                // `ClassCastException` here, inside the success callback.
                FirebaseRemoteConfigHelper firebaseRemoteConfigHelper = new FirebaseRemoteConfigHelper((Activity) context);
                firebaseRemoteConfigHelper.fetchConfig(new FirebaseRemoteConfigHelper.OnFirebaseRemoteConfigListener() {
                    @Override
                    public void onConfigUpdate(Boolean isPredicted) {
                        // The Activity may have finished by the time the config arrives. The
                        // predicted-payer event is sent only if it is still not finishing and the
                        // fetch reported true.
                        boolean isActivityAndRunning = context != null && !((Activity) context).isFinishing();
                        if (isActivityAndRunning && isPredicted) {
                            SqLogUtil.i("上报预测付费事件给媒体");
                            EventHelper.report(IReporter.FIREBASE_PREDICT_PAYER);
                        }
                    }
                });

                // This runs right after the fetch is started, not after its result, so success is
                // reported even if the fetch never calls back.
                mediaInitListener.onMediaInitSuccess();
            }

            @Override
            public void onInitFail() {
                SqLogUtil.i("事件上报接口初始化失败");
                // On failure no retention report or config fetch is attempted.
                mediaInitListener.onMediaInitFailed();
            }
        });
    }

    /**
     * Receives the outcome of `init`, as reported through `EventHelper`'s `InitCallBack`.
     */
    public interface OnMediaInitListener {
        void onMediaInitSuccess();

        void onMediaInitFailed();
    }

}
