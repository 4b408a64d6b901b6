// Stand-in for the AppsFlyer SDK (a plain stand-in, not the real service): it keeps the dev key,
// customer id and events in memory and sends nothing. The AppsFlyer id is made once per install
// and kept in SharedPreferences.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {
    private static AppsFlyerLib sInstance;

    private String mDevKey;
    private String mCustomerUserId;
    private final List<Map.Entry<String, Map<String, Object>>> mEvents = new ArrayList<>();

    private AppsFlyerLib() {
    }

    public static synchronized AppsFlyerLib getInstance() {
        if (sInstance == null) {
            sInstance = new AppsFlyerLib();
        }
        return sInstance;
    }

    /**
     * Does nothing, whereas the SDK turns on its debug logging.
     */
    public void setDebugLog(boolean debug) {
    }

    /**
     * Ignored: start never waits for a customer id here, unlike the SDK.
     */
    public void waitForCustomerUserId(boolean wait) {
    }

    /**
     * Keeps only the dev key; the listener is never called, so no conversion data ever arrives,
     * unlike the SDK.
     */
    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        mDevKey = devKey;
        return this;
    }

    public void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
    }

    /**
     * Does nothing, where the SDK starts tracking and sends the launch.
     */
    public void start(Context context) {
    }

    public synchronized String getAppsFlyerUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("appsflyer_stand_in", Context.MODE_PRIVATE);
        String uid = sp.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            sp.edit().putString("uid", uid).commit();
        }
        return uid;
    }

    /**
     * Only stores the id; no session is sent, unlike the SDK.
     */
    public synchronized void setCustomerIdAndLogSession(String customerUserId, Context context) {
        mCustomerUserId = customerUserId;
    }

    public synchronized void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Map<String, Object> values = eventValues != null ? new HashMap<>(eventValues) : new HashMap<String, Object>();
        mEvents.add(new AbstractMap.SimpleImmutableEntry<>(eventName, values));
    }

    /** For tests: the dev key that init was given. */
    public String getDevKey() {
        return mDevKey;
    }

    /** For tests: the customer id last set. */
    public synchronized String getCustomerUserId() {
        return mCustomerUserId;
    }

    /** For tests: the logged events in order, as (name, values). */
    public synchronized List<Map.Entry<String, Map<String, Object>>> getLoggedEvents() {
        return new ArrayList<>(mEvents);
    }
}
