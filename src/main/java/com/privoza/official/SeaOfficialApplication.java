/*
 * Application subclass that sets up the SDK when the process starts. onCreate first registers
 * activity callbacks that resize every activity through Density and flush pending statistics when
 * the app goes to the background. It then starts crash tracking, the statistics receiver and
 * AppsFlyer, and refreshes the device id. Finally it picks the channel: OnestoreChannel when the
 * multi-config flag isOnestore is set, otherwise SeaChannel. The instance is kept in a static
 * field so both channels can reach it.
 */
package com.privoza.official;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.sq.sdk.tool.util.SpUtils;
import com.sq.sdk.tool.util.SqLogUtil;
import com.belvazo.bugless.core.Bugless;
import com.belvazo.bugless.core.TrackHandler;
import com.cyrelia.SqApplication;
import com.cyrelia.common.data.bean.MultiConfigBean;
import com.cyrelia.common.data.disk.DevManager;
import com.cyrelia.common.data.disk.DeviceInfo2;
import com.cyrelia.common.data.external.SqSdkCommonDataRam;
import com.cyrelia.common.helper.SdkStatisticHelper;
import com.cyrelia.common.helper.StatisticsHttpUtil;
import com.cyrelia.media.statistics.appsflyer.AppsFlyerHelper;

public class SeaOfficialApplication extends SqApplication {
    /**
     * Counts activities between onStart and onStop, so 0 means none is visible.
     */
    private int appForegroundCount = 0;
    /**
     * Assigned once at the end of onCreate, after the channel is set.
     */
    public static Application sInstance;//提供给appsflyer使用

    @Override
    public void onCreate() {
        super.onCreate();
        initDensity();
        initBugless();
        StatisticsHttpUtil.registerReceiverForSubmitSdkEvent(getApplicationContext());
        AppsFlyerHelper.getInstance().init(this);
        // The AppsFlyer id is read right after AppsFlyer init and handed to DeviceInfo2 before the
        // device id is refreshed.
        String afId = AppsFlyerHelper.getInstance().getUid(this);
        DevManager.setUseNewDevRule(true);
        DeviceInfo2.getInstance().setAfId(afId);
        DeviceInfo2.getInstance().refreshDev(new DeviceInfo2.OnDevCallBack() {
            @Override
            public void onSuccess(String dev) {
                SqLogUtil.i("获取到dev了");
                // Each time a device id arrives it becomes the AppsFlyer customer id.
                AppsFlyerHelper.getInstance().setCustomerIdAndTrack(dev, SeaOfficialApplication.this);
            }
        });
        // The common data is initialized before getMultiConfig is read.
        SqSdkCommonDataRam.getInstance().init();
        MultiConfigBean multiConfigBean = SqSdkCommonDataRam.getInstance().getMultiConfig();
        // A missing config and isOnestore == false both lead to SeaChannel.
        if (multiConfigBean != null) {
            if (multiConfigBean.isOnestore) {
                setChannel(new OnestoreChannel());
            } else {
                setChannel(new SeaChannel());
            }
        } else {
            setChannel(new SeaChannel());

        }
        if (sInstance == null) {
            sInstance = SeaOfficialApplication.this;
        }

    }

    private void initBugless() {
        Bugless.getInstance().init(getApplicationContext());
        Bugless.getInstance().setTrackHandler(new TrackHandler() {
            @Override
            public void onCrash() {
                SdkStatisticHelper.sendEvent(false, "bugless_crash", "Crash event report");
            }
        });

    }


    private void initDensity() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Every activity creation stores ACTIVE_SUCC as false.
                SpUtils.getInstance().putBoolean("sq_prefs_sea", "ACTIVE_SUCC", false);
                // Applied on create and again on every resume, so each activity is re-scaled
                // whenever it comes back to the front.
                Density.setDensity(SeaOfficialApplication.this, activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                appForegroundCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Density.setDensity(SeaOfficialApplication.this, activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                appForegroundCount--;
                // Example: A starts (1), B starts (2), A stops (1), B stops (0). Only the final
                // stop submits the queued SDK events.
                if (appForegroundCount == 0) {
                    SqLogUtil.e("【SDK 埋点】-->应用进入后台");
                    StatisticsHttpUtil.queryAndSubmitSdkEvent(true);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    @Override
    public boolean isSkipSDCardPermission() {
        // Always true for this application.
        return true;
    }
}
