/*
 * Writes info and error lines under one fixed tag; String.valueOf turns a null message into the
 * text "null".
 */
package com.belvazo.bugless.util;

import android.util.Log;

/**
 * Bugless 日志
 */
public class LogUtil {

    private static final String TAG = "Bugless";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
