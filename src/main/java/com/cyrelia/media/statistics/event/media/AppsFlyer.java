/*
 * Adapts IReporter to AppsFlyer by passing every event and its parameters to AppsFlyerHelper
 * together with the stored application context.
 */
package com.cyrelia.media.statistics.event.media;

import android.content.Context;

import com.cyrelia.media.statistics.appsflyer.AppsFlyerHelper;
import com.cyrelia.media.statistics.event.constants.IReporter;

import java.util.Map;

/**
 * AppsFlyer 上报，事件名映射由 AppsFlyerHelper 完成。A single instance per process.
 */
public class AppsFlyer implements IReporter {

    private static AppsFlyer sInstance;
    private Context mContext;

    private AppsFlyer(final Context context) {
        // Keeps the application context, not the caller's Activity, so the process-wide instance
        // does not hold on to an Activity.
        mContext = context.getApplicationContext();
    }

    public synchronized static IReporter getInstance(final Context context) {
        if (sInstance == null) {
            sInstance = new AppsFlyer(context);
        }
        return sInstance;
    }

    @Override
    public void report(String event, Map<String, String> param) {
        AppsFlyerHelper.getInstance().report(mContext, event, param);
    }
}
