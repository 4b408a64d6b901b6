// Stand-in for the maker's helper library (com.sq.sdk.tool), written from its callers in this project.
package com.sq.sdk.tool.util;

import android.util.Log;

/**
 * Logging under a fixed SDK tag (or the caller's tag). Never throws.
 */
public class SqLogUtil {

    private static final String TAG = "SqSdk";

    public static void d(String msg) {
        log(Log.DEBUG, TAG, msg);
    }

    public static void i(String msg) {
        log(Log.INFO, TAG, msg);
    }

    public static void w(String msg) {
        log(Log.WARN, TAG, msg);
    }

    public static void e(String msg) {
        log(Log.ERROR, TAG, msg);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    private static void log(int priority, String tag, String msg) {
        try {
            Log.println(priority, tag == null ? TAG : tag, String.valueOf(msg));
        } catch (Throwable ignored) {
            // logging must never break the caller
        }
    }
}
