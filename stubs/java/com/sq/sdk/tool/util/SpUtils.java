// Stand-in for the maker's helper library (com.sq.sdk.tool), written from its callers in this project.
package com.sq.sdk.tool.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sq.sdk.tool.app.SqThreadHelper;

/**
 * SharedPreferences by file name: the first argument of every get/put is the file, the second the
 * key. getString gives null for a missing key.
 */
public class SpUtils {

    private static final SpUtils sInstance = new SpUtils();

    private Context mContext;

    public static SpUtils getInstance() {
        return sInstance;
    }

    public void setContext(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private SharedPreferences sp(String file) {
        Context context = mContext != null ? mContext : SqThreadHelper.getContext();
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public String getString(String file, String key) {
        return sp(file).getString(key, null);
    }

    public int getInt(String file, String key) {
        return getInt(file, key, 0);
    }

    public int getInt(String file, String key, int defValue) {
        return sp(file).getInt(key, defValue);
    }

    public long getLong(String file, String key, long defValue) {
        return sp(file).getLong(key, defValue);
    }

    public float getFloat(String file, String key, float defValue) {
        return sp(file).getFloat(key, defValue);
    }

    public boolean getBoolean(String file, String key) {
        return getBoolean(file, key, false);
    }

    public boolean getBoolean(String file, String key, boolean defValue) {
        return sp(file).getBoolean(key, defValue);
    }

    public void putString(String file, String key, String value) {
        sp(file).edit().putString(key, value).apply();
    }

    public void putInt(String file, String key, int value) {
        sp(file).edit().putInt(key, value).apply();
    }

    public void putLong(String file, String key, long value) {
        sp(file).edit().putLong(key, value).apply();
    }

    public void putFloat(String file, String key, float value) {
        sp(file).edit().putFloat(key, value).apply();
    }

    public void putBoolean(String file, String key, boolean value) {
        sp(file).edit().putBoolean(key, value).apply();
    }
}
