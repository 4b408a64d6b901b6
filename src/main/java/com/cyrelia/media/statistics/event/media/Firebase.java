/*
 * Forwards events to Firebase Analytics through one FirebaseAnalytics instance held by a lazily
 * created singleton. report copies each param entry into a Bundle of strings and maps five known
 * event names to Firebase's standard events. Any other event is logged under its own name.
 * Purchases receive no amount or currency handling, so their params pass through unchanged.
 */
package com.cyrelia.media.statistics.event.media;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.sq.sdk.tool.util.SQContextWrapper;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.media.statistics.event.constants.IReporter;

import java.util.Iterator;
import java.util.Map;

public class Firebase implements IReporter {

    private static String TAG = "【Advertising】";

    private FirebaseAnalytics mFirebaseAnalytics;
    private static Firebase sInstance;

    private Firebase(final Context context) {
        init(context);
    }

    /**
     * Synchronized so concurrent first calls create a single instance; later context arguments are
     * ignored.
     */
    public synchronized static IReporter getInstance(final Context context) {
        if (sInstance == null) {
            sInstance = new Firebase(context);
        }
        return sInstance;
    }

    protected void init(final Context context) {
        // A null context falls back to the application context from SQContextWrapper.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context == null ?
                SQContextWrapper.getApplicationContext() : context);
    }

    @Override
    public void report(String event, Map<String, String> param) {
        Bundle bundle = new Bundle();
        if (param != null && !param.isEmpty()) {
            Iterator<Map.Entry<String, String>> it = param.entrySet().iterator();
            Map.Entry<String, String> entry;
            while (it.hasNext()) {
                entry = it.next();
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }

        SqLogUtil.i(TAG + "-->Firebase : " + event + " , params : " + param);
        // event must be non-null, since switching on a null String throws NullPointerException.
        switch (event) {
            case EVENT_LEVEL_ACHIEVED:
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, bundle);
                break;
            case EVENT_COMPLETED_TUTORIAL:
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.TUTORIAL_COMPLETE, bundle);
                break;
            case EVENT_LOGIN:
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle);
                break;
            case EVENT_INITIATED_CHECKOUT:
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, bundle);
                break;
            case EVENT_PURCHASED:
                // Purchase params arrive as Bundle strings, with none of the numeric or currency
                // conversion that the Facebook reporter applies.
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ECOMMERCE_PURCHASE, bundle);
                break;
            default:
                // Custom names such as "purchase30" are logged exactly as given.
                mFirebaseAnalytics.logEvent(event, bundle);
                break;
        }
    }
}
