// Stand-in for the maker's helper library (com.sq.sdk.tool), written from its callers in this project.
package com.sq.sdk.tool.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public class AppUtils {

    /**
     * versionCode of the installed package, 0 when it is not found.
     */
    public static int getAppVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            SqLogUtil.e("AppUtils: package not found " + packageName);
            return 0;
        }
    }

    /**
     * Ends the game's process.
     */
    public static void killProcess() {
        Process.killProcess(Process.myPid());
        System.exit(0);
    }
}
