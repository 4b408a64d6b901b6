/*
 * Picks a cache directory and saves or loads single objects there with Java serialization. Both
 * read and save catch every failure, log it, and report it as a null or false result instead of
 * throwing.
 */
package com.cyrelia.common.util;

import android.content.Context;
import android.os.Environment;

import com.sq.sdk.tool.util.SqLogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 文件缓存: objects are kept Java-serialized in the cache dir.
 */
public class SqFileUtil {

    /**
     * The external cache dir when external storage is mounted, else the internal one.
     */
    public static String getDiskCacheDir(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        // getExternalCacheDir can return null even while storage is mounted, so the internal cache
        // dir is the fallback.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getPath();
    }

    /**
     * Null when the file is absent or unreadable.
     */
    public static Object readObject(Context context, String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            SqLogUtil.e("readObject " + path + ": " + e);
            return null;
        }
    }

    public static boolean saveObject(Serializable object, String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            // The mkdirs result is ignored; if the directory still can't be made, opening the
            // stream fails and the method returns false.
            file.getParentFile().mkdirs();
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(object);
            return true;
        } catch (Exception e) {
            SqLogUtil.e("saveObject " + path + ": " + e);
            return false;
        }
    }
}
