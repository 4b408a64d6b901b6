// Stand-in for the maker's helper library (com.sq.sdk.tool), written from its callers in this project.
package com.sq.sdk.tool.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a page in Google Play.
 */
public class GoogleMarketUtils {

    private static final String PLAY_PACKAGE = "com.android.vending";

    /**
     * Opens the url in Google Play; when Play can't open it and anyHandler is true, in whatever app
     * handles the url.
     */
    public static void gotoMarket(Context context, String url, boolean anyHandler) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(PLAY_PACKAGE);
        if (intent.resolveActivity(context.getPackageManager()) == null && anyHandler) {
            intent.setPackage(null);
        }
        start(context, intent);
    }

    /**
     * Opens this app's page in Google Play, or on the Play web site when Play is not installed.
     */
    public static void goToMarketMyApp(Context context) {
        String packageName = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.setPackage(PLAY_PACKAGE);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        }
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            SqLogUtil.e("GoogleMarketUtils: nothing can open " + intent.getData());
        }
    }
}
