/*
 * Rescales the application's and the given activity's display metrics so the screen width counts
 * as 640 dp, keeping the user's font scale. The first call records the system density and scaled
 * density and registers a callback that refreshes the recorded scaled density when the font scale
 * changes.
 */
package com.cyrelia;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import com.sq.sdk.tool.util.SqLogUtil;

/**
 * 屏幕适配
 */
public class SqAutoSizeUtil {
	private static float sNoncompatDensity;
	private static float sNoncompatScaledDensity;

	public static void setcustomDensity(@NonNull final Activity activity, @NonNull final Application application) {

		// This is the application's live DisplayMetrics object; the assignments below change it in
		// place.
		DisplayMetrics dm = application.getResources().getDisplayMetrics();

		// Only the first call stores the system densities and registers the callback. Every call
		// adjusts the application and the given activity.
		if (sNoncompatDensity == 0) {
			sNoncompatDensity = dm.density;
			sNoncompatScaledDensity = dm.scaledDensity;
			application.registerComponentCallbacks(new ComponentCallbacks() {
				@Override
				public void onConfigurationChanged(@NonNull Configuration newConfig) {
					if (newConfig != null && newConfig.fontScale > 0) {
						// Only the scaled density is refreshed here; sNoncompatDensity keeps its
						// first value.
						SqAutoSizeUtil.sNoncompatScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
					}
				}

				@Override
				public void onLowMemory() {

				}
			});
		}

		/*以宽为基准*/
		final float targetDensity = dm.widthPixels / 640f;
		/*文字转换比例*/
		final float targetScaledDensity = targetDensity * (sNoncompatScaledDensity / sNoncompatDensity);
		// DENSITY_DEFAULT is 160, so a density of 1.6875 gives 270 dpi.
		final int targetDensityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * targetDensity);

		SqLogUtil.e("SqAutoSizeUtil, targetDensity ："+targetDensity+" ,targetScaledDensity "+targetScaledDensity+",targetDensityDpi "+targetDensityDpi);

		dm.density = targetDensity;
		dm.scaledDensity = targetScaledDensity;
		dm.densityDpi = targetDensityDpi;

		// The activity's own Resources carry separate metrics, so they are set to the same values.
		DisplayMetrics activityDm = activity.getResources().getDisplayMetrics();
		activityDm.density = targetDensity;
		activityDm.scaledDensity = targetScaledDensity;
		activityDm.densityDpi = targetDensityDpi;
	}
}
