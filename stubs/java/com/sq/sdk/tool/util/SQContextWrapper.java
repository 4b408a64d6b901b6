// Stand-in for the maker's helper library (com.sq.sdk.tool), written from its callers in this project.
package com.sq.sdk.tool.util;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Process-wide application Context and the current (last created or resumed) Activity; BaseApp
 * sets both.
 */
public class SQContextWrapper {

    private static volatile Context sApplicationContext;

    private static volatile WeakReference<Activity> sActivity;

    public static Context getApplicationContext() {
        return sApplicationContext;
    }

    public static void setApplicationContext(Context context) {
        sApplicationContext = context;
    }

    public static Activity getActivity() {
        WeakReference<Activity> ref = sActivity;
        return ref == null ? null : ref.get();
    }

    public static void setActivity(Activity activity) {
        sActivity = activity == null ? null : new WeakReference<>(activity);
    }
}
