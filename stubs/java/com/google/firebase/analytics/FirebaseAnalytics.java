// Stand-in for Firebase Analytics (a plain stand-in, not the real service): events are kept in
// memory, nothing is sent.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics sInstance;
    private final List<Bundle> mEvents = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    public synchronized void logEvent(String name, Bundle params) {
        // Every name and parameter is kept as given; Firebase Analytics drops events whose names
        // break its rules, such as names longer than 40 characters.
        Bundle event = params != null ? new Bundle(params) : new Bundle();
        event.putString("event_name", name);
        mEvents.add(event);
    }

    /** For tests: the logged events in order, each its parameters with its name under "event_name". */
    public synchronized List<Bundle> getLoggedEvents() {
        return new ArrayList<>(mEvents);
    }

    public static class Event {
        public static final String LEVEL_UP = "level_up";
        public static final String TUTORIAL_COMPLETE = "tutorial_complete";
        public static final String LOGIN = "login";
        public static final String BEGIN_CHECKOUT = "begin_checkout";
        public static final String ECOMMERCE_PURCHASE = "ecommerce_purchase";
    }
}
