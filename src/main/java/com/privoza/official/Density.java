/*
 * Rescales each activity's display metrics so that a layout designed 640 px wide fills the screen
 * width. On the first call it records the application's original density and scaled density, and
 * registers a callback that re-reads the scaled density on any configuration change that has a
 * positive font scale. Each call then derives new density values from the current screen width and
 * writes them into the given activity's DisplayMetrics.
 */
package com.privoza.official;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class Density {
    private static float appDensity;
    private static float appScaleDensity;
    /**
     * 设计稿的宽度,单位px
     */
    private static final float WIDTH = 640;

    public static void setDensity(final Application application, Activity activity) {
        DisplayMetrics appDisplayMetrics = application.getResources().getDisplayMetrics();
        // appDensity stays 0 until the first call, so the originals are captured and the callback
        // registered only once per process.
        if (appDensity == 0) {
            appDensity = appDisplayMetrics.density;
            appScaleDensity = appDisplayMetrics.scaledDensity;
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    if (newConfig != null && newConfig.fontScale > 0) {
                        appScaleDensity = application.getResources().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {
                }
            });
        }
        // Example: on a screen 1080 px wide, density = 1080 / 640 = 1.6875 and densityDpi =
        // (int)(160 × 1.6875) = 270. Scaled density keeps the user's font ratio, so a ratio of
        // 1.15 gives about 1.94.
        final float targetDensity = appDisplayMetrics.widthPixels / WIDTH;
        final float targetScaleDensity = targetDensity * (appScaleDensity / appDensity);
        final int targetDensityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * targetDensity);
        DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
        activityDisplayMetrics.density = targetDensity;
        activityDisplayMetrics.scaledDensity = targetScaleDensity;
        activityDisplayMetrics.densityDpi = targetDensityDpi;
    }
}
