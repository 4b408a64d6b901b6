/*
 * Holds the signing secret, read once from the app's manifest meta-data when Bugless.init calls
 * init. The value starts as an empty string and stays empty when the entry is missing or not a
 * string, or when the package lookup fails.
 */
package com.belvazo.bugless.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.belvazo.bugless.util.LogUtil;

/**
 * Bugless 参数: the secret that signs the reports, the manifest meta-data "bugless_app_secret".
 */
public class ParamsManager {

    private static final String META_APP_SECRET = "bugless_app_secret";

    private static ParamsManager sInstance;

    /**
     * Never null, because only a non-null meta-data string replaces it.
     */
    private String mAppSecret = "";

    public static synchronized ParamsManager getInstance() {
        if (sInstance == null) {
            sInstance = new ParamsManager();
        }
        return sInstance;
    }

    void init(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.getString(META_APP_SECRET) != null) {
                mAppSecret = metaData.getString(META_APP_SECRET);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("读取 " + META_APP_SECRET + " 失败: " + e.getMessage());
        }
    }

    public String getAppSecret() {
        return mAppSecret;
    }
}
