/*
 * Builds ACTION_VIEW intents for store pages and starts them through one helper, which adds
 * NEW_TASK for contexts that are not activities and logs instead of throwing when nothing can
 * handle the url.
 */
package com.cyrelia.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sq.sdk.tool.util.SqLogUtil;

/**
 * Opens a page in ONE store, as GoogleMarketUtils does in Google Play.
 */
public class OnestoreMarketUtils {

    private static final String ONESTORE_PACKAGE = "com.skt.skaf.A000Z00040";

    /**
     * Opens the url in ONE store; when ONE store can't open it and anyHandler is true, in whatever
     * app handles the url.
     */
    public static void gotoMarket(Context context, String url, boolean anyHandler) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(ONESTORE_PACKAGE);
        // With anyHandler false the store package stays set, so when the store isn't installed the
        // start fails and is only logged.
        if (intent.resolveActivity(context.getPackageManager()) == null && anyHandler) {
            intent.setPackage(null);
        }
        start(context, intent);
    }

    /**
     * Opens this app's page in ONE store.
     */
    public static void goToMarketMyApp(Context context) {
        // No package is set here, so any app that handles this scheme may open it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("onestore://common/product/" + context.getPackageName()));
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            SqLogUtil.e("OnestoreMarketUtils: nothing can open " + intent.getData());
        }
    }
}
