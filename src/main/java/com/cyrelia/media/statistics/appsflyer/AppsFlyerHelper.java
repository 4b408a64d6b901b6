/*
 * Wraps the AppsFlyer SDK behind one shared instance. init reads the dev key from the app's
 * manifest meta-data, configures the SDK and starts it; the SDK is told to wait for a customer
 * user id, which setCustomerIdAndTrack supplies along with a session log. report renames five SDK
 * event names to AppsFlyer's standard names and sends all others unchanged.
 */
package com.cyrelia.media.statistics.appsflyer;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.sq.sdk.tool.util.SqLogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 【AppsFlyer】
 *
 */
public class AppsFlyerHelper {
    private static AppsFlyerHelper sInstance;
    /**
     * Starts empty and becomes null when the manifest has no meta-data bundle.
     */
    private String mAfDevKey = "";
    private static String TAG = "【Advertising】";

    private AppsFlyerHelper() {
    }

    public static AppsFlyerHelper getInstance() {
        if (sInstance == null) {
            sInstance = new AppsFlyerHelper();
        }
        return sInstance;
    }

    /**
     * Reads "appsflyer_key" from the manifest meta-data; if the package lookup fails, appInfo
     * stays null and the key keeps its previous value.
     */
    private void initAfDevKey(Context context) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (appInfo != null) {
            // A missing or empty key is only logged; init still goes on with it.
            mAfDevKey = appInfo.metaData != null ? appInfo.metaData.getString("appsflyer_key") : null;
            if (TextUtils.isEmpty(mAfDevKey)) {
                SqLogUtil.e(TAG + "请检查AppsFlyer的key设置");
            }
        }
    }

    public void init(Application application) {
        SqLogUtil.d(TAG + "初始化AppsFlyer");
        // Must run before AppsFlyerLib.init below, which takes mAfDevKey as read here.
        initAfDevKey(application);

        // Every callback is empty, so conversion and attribution data are received and discarded.
        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
            }


            // 深层链接时候获取安装来源数据
            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
            }
        };

        AppsFlyerLib.getInstance().setDebugLog(true);
        // Holds the SDK's reporting until setCustomerIdAndTrack provides a user id.
        AppsFlyerLib.getInstance().waitForCustomerUserId(true);
        AppsFlyerLib.getInstance().init(mAfDevKey, conversionDataListener, application.getApplicationContext());
        AppsFlyerLib.getInstance().registerConversionListener(application, conversionDataListener);

        // Started last, after the key, listener and debug settings are in place.
        AppsFlyerLib.getInstance().start(application);


    }

    public String getUid(Context context) {

        return AppsFlyerLib.getInstance().getAppsFlyerUID(context);
    }

    /**
     * 设置userid并且上报AppLaunch事件
     * @param userid
     * @param context
     */
    public void setCustomerIdAndTrack(String userid,Context context) {

        AppsFlyerLib.getInstance().setCustomerIdAndLogSession(userid,context);
    }

    public void report(Context context, String eventName, Map<String, String> eventParam) {
        // Copies the string parameters into a raw map for logEvent; a null or empty eventParam
        // gives an empty map.
        Map eventValue = new HashMap();
        if (eventParam != null && !eventParam.isEmpty()) {
            for (Map.Entry<String, String> entry : eventParam.entrySet()) {
                eventValue.put(entry.getKey(), entry.getValue());
            }
        }
        SqLogUtil.i(TAG + "-->AppsFlyer : " + eventName + " , params : " + eventParam);

        // eventName must not be null, since switching on a null String throws; e.g. "event_login"
        // is sent as "af_login".
        switch (eventName) {
            case "event_login":
                eventName = "af_login";
                AppsFlyerLib.getInstance().logEvent(context, eventName, eventValue);
                break;
            case "event_completed_tutorial":
                eventName = "af_tutorial_completion";
                AppsFlyerLib.getInstance().logEvent(context, eventName, eventValue);

                break;
            case "event_level_achieved":
                eventName = "af_level_achieved";
                AppsFlyerLib.getInstance().logEvent(context, eventName, eventValue);

                break;
            case "event_initiated_checkout":
                eventName = "af_initiated_checkout";
                AppsFlyerLib.getInstance().logEvent(context, eventName, eventValue);

                break;
            case "event_purchased":
                eventName = "af_purchase";
                AppsFlyerLib.getInstance().logEvent(context, eventName, eventValue);
                break;
            default:
                // Names without a mapping are logged at error level and sent exactly as given.
                SqLogUtil.e(TAG + "上报事件" + eventName);
                AppsFlyerLib.getInstance().logEvent(context, eventName, eventValue);
                break;
        }
    }
}
