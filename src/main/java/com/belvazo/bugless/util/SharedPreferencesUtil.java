/*
 * Reads and writes typed values in one private preferences file through a lazily created
 * singleton. init must be given a Context before any other call. Without it, each method hits a
 * null context and catches the NullPointerException: setValue and clearData then do nothing, and
 * getValue returns null. setValue and getValue choose the preference type from the runtime class
 * of the value they are passed.
 */
package com.belvazo.bugless.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public class SharedPreferencesUtil {

    // 定义文件名

    private static final String FILE_NAME = "bugless.xml";

    // 抽取Context建立一个SharedPreferences工具类

    private Context mContext;

    private static SharedPreferencesUtil instance;

    /**
     * Creates the instance on first call only; init still has to be called on it separately.
     */
    public static SharedPreferencesUtil getInstance() {
        if (instance == null) {
            synchronized (SharedPreferencesUtil.class) {
                if (instance == null) {
                    instance = new SharedPreferencesUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Every later call uses this context; calling init again replaces it.
     */
    public void init(Context context) {
        this.mContext = context;
    }

    /**
     * Only String, Integer, Long, Boolean and Float are written. For example, setValue("k", 1.5d)
     * matches no branch, so apply commits nothing and the key keeps its old value.
     */
    public <V> void setValue(@NonNull String key, V value) {
        try {
            SharedPreferences.Editor editor = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            }
            editor.apply();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * The default decides which getter runs: getValue("k", 0) calls getInt. If the key holds
     * another type, that getter throws a ClassCastException, which is not caught here. A null or
     * unmatched default is returned unchanged.
     */
    public <V> V getValue(@NonNull String key, V value) {
        try {
            final SharedPreferences sharedPreferences = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            if (value instanceof String) {
                value = (V) sharedPreferences.getString(key, (String) value);
            } else if (value instanceof Integer) {
                value = (V) (Integer) sharedPreferences.getInt(key, (Integer) value);
            } else if (value instanceof Long) {
                value = (V) (Long) sharedPreferences.getLong(key, (Long) value);
            } else if (value instanceof Boolean) {
                value = (V) (Boolean) sharedPreferences.getBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                value = (V) (Float) sharedPreferences.getFloat(key, (Float) value);
            }
            return value;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Removes every key in the file, not only keys this class wrote.
     */
    public void clearData() {
        try {

            SharedPreferences.Editor editor = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
            editor.clear();

            editor.apply();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


}
