// Stand-in for the Facebook SDK app events (a plain stand-in, not the real service): events are
// kept in memory, nothing is sent.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {
    private static final List<Bundle> sEvents = new ArrayList<>();

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        Bundle event = parameters != null ? new Bundle(parameters) : new Bundle();
        event.putString("event_name", eventName);
        synchronized (AppEventsLogger.class) {
            sEvents.add(event);
        }
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        Bundle parameters = new Bundle();
        // The amount and currency are stored as strings under "amount" and "currency"; the SDK
        // logs the amount as the value to sum and the currency under "fb_currency".
        parameters.putString("amount", purchaseAmount.toPlainString());
        parameters.putString("currency", currency != null ? currency.getCurrencyCode() : null);
        logEvent("fb_mobile_purchase", parameters);
    }

    /** For tests: the logged events in order, each its parameters with its name under "event_name". */
    public static synchronized List<Bundle> getLoggedEvents() {
        return new ArrayList<>(sEvents);
    }
}
