/*
 * Forwards events to Facebook App Events through one AppEventsLogger, built once from the
 * application context inside a lazily created singleton. report copies every param entry into a
 * Bundle, maps level, tutorial and checkout events to Facebook's standard names, and turns a
 * purchase into logPurchase using the af_revenue and af_currency values. Any other event is logged
 * under its own name with the Bundle.
 */
package com.cyrelia.media.statistics.event.media;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.appevents.AppEventsLogger;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.media.statistics.event.constants.IReporter;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Iterator;
import java.util.Map;

public class Facebook implements IReporter {

    private static String TAG = "【Advertising】";

    /**
     * Built once in init; the reporter keeps only this logger, not the Context it was given.
     */
    private AppEventsLogger mLogger;
    private static Facebook sInstance;

    private Facebook(final Context context) {
        init(context);
    }

    /**
     * Synchronized so concurrent first calls create a single instance; the context argument of any
     * later call is ignored.
     */
    public synchronized static IReporter getInstance(final Context context) {
        if (sInstance == null) {
            sInstance = new Facebook(context);
        }
        return sInstance;
    }

    protected void init(final Context context) {
        // context must be non-null here; unlike the Firebase reporter, there is no fallback
        // context.
        mLogger = AppEventsLogger.newLogger(context.getApplicationContext());
    }

    @Override
    public void report(String event, Map<String, String> param) {
        Bundle bundle = new Bundle();
        // A null or empty param gives an empty Bundle; values are stored as strings without
        // conversion.
        if (param != null && !param.isEmpty()) {
            Iterator<Map.Entry<String, String>> it = param.entrySet().iterator();
            Map.Entry<String, String> entry;
            while (it.hasNext()) {
                entry = it.next();
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }

        SqLogUtil.i(TAG + "-->Facebook : " + event + " , params : " + param);
        // event must be non-null, since switching on a null String throws NullPointerException.
        switch (event) {
            case EVENT_LEVEL_ACHIEVED:
                mLogger.logEvent("fb_mobile_level_achieved", bundle);
                break;
            case EVENT_COMPLETED_TUTORIAL:
                mLogger.logEvent("fb_mobile_tutorial_completion", bundle);
                break;
            case EVENT_INITIATED_CHECKOUT:
                mLogger.logEvent("fb_mobile_initiated_checkout", bundle);
                break;
            case EVENT_PURCHASED:
                // Example: af_revenue "4.99" with af_currency "USD" leads to logPurchase(4.99,
                // USD); the Bundle is not passed, so other params are dropped for purchases.
                if (param != null && !TextUtils.isEmpty(param.get("af_revenue"))
                        && !TextUtils.isEmpty(param.get("af_currency"))) {
                    String price = param.get("af_revenue");
                    String type = param.get("af_currency");
                    Currency currency = null;
                    try {
                        // A currency that is not an ISO 4217 code means no purchase is logged.
                        currency = Currency.getInstance(type);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    if (currency != null) {
                        try {
                            // A non-numeric price such as "abc" throws NumberFormatException here,
                            // and nothing is logged.
                            Double d = Double.valueOf(price);
                            mLogger.logPurchase(BigDecimal.valueOf(d), currency);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // 金额为空时按0上报付费
                    mLogger.logPurchase(BigDecimal.valueOf(0), null);
                }
                break;
            default:
                // Covers every other name, including EVENT_LOGIN, which has no Facebook mapping
                // here.
                mLogger.logEvent(event, bundle);
                break;
        }
    }
}
