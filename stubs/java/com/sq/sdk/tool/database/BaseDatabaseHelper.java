// Stand-in for the maker's helper library (com.sq.sdk.tool), written from its callers in this project.
package com.sq.sdk.tool.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sq.sdk.tool.util.SqLogUtil;

/**
 * SQLiteOpenHelper with query and batch-statement helpers; subclasses create and upgrade the tables.
 */
public abstract class BaseDatabaseHelper extends SQLiteOpenHelper {

    public BaseDatabaseHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    /**
     * The caller closes the cursor.
     */
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return getReadableDatabase().rawQuery(sql, selectionArgs);
    }

    /**
     * Runs all statements in one transaction; false (and nothing kept) if one fails.
     */
    public boolean execSQL(String[] sqls) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (String sql : sqls) {
                db.execSQL(sql);
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            SqLogUtil.e("BaseDatabaseHelper: " + e);
            return false;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Runs the update; false if it fails.
     */
    public boolean execSQL(DatabaseUtils.UpdateParams params) {
        try {
            getWritableDatabase().update(params.table, params.values, params.whereClause, null);
            return true;
        } catch (Exception e) {
            SqLogUtil.e("BaseDatabaseHelper: " + e);
            return false;
        }
    }
}
