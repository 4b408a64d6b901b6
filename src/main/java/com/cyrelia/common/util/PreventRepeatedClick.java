/*
 * Keeps one last-accepted click time per key, in a static map shared by all callers.
 */
package com.cyrelia.common.util;

import android.os.SystemClock;

import java.util.HashMap;

/**
 * 防止重复点击: a second click on the same key within the interval counts as a double click.
 */
public class PreventRepeatedClick {

    private static final long INTERVAL_MS = 500;
    private static final HashMap<String, Long> sLastClickTimes = new HashMap<>();

    public static synchronized boolean isFastDoubleClick(String key) {
        long now = SystemClock.elapsedRealtime();
        Long last = sLastClickTimes.get(key);
        // A click flagged as a double doesn't update the time: clicks at 0, 300 and 600 ms give
        // false, true, false.
        if (last != null && now - last < INTERVAL_MS) {
            return true;
        }
        sLastClickTimes.put(key, now);
        return false;
    }
}
