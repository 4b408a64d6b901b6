/*
 * Stores statistic beans in the SdkStatistic table of a SQLite database through one lazily created
 * singleton. Each public method locks on the shared database helper, so query, save, update and
 * delete run one at a time across threads. save calls query and update while holding that lock,
 * which works because Java monitors are re-entrant. Rows are matched by msg_id, and delete falls
 * back to happen_time when a bean has no message id. Exceptions are caught and turned into a null
 * or false result rather than thrown.
 */
package com.cyrelia.common.database.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.sq.sdk.tool.app.SqThreadHelper;
import com.sq.sdk.tool.database.DatabaseUtils;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.database.SdkStatisticDatabaseHelper;
import com.cyrelia.common.database.bean.SdkStatisticBean;

import java.util.ArrayList;
import java.util.List;

public class SdkStatisticProvider {

    private static SdkStatisticProvider sInstance;

    private SdkStatisticDatabaseHelper mSdkStatisticDatabaseHelper;

    private SdkStatisticProvider() {
        mSdkStatisticDatabaseHelper = new SdkStatisticDatabaseHelper(SqThreadHelper.getContext());
    }

    /**
     * Synchronized so two threads racing on first use cannot each build a provider with its own
     * database helper.
     */
    public static synchronized SdkStatisticProvider getInstance() {
        if (sInstance == null) {
            sInstance = new SdkStatisticProvider();
        }
        return sInstance;
    }

    public List<SdkStatisticBean> query() {
        synchronized (mSdkStatisticDatabaseHelper) {
            Cursor cursor = null;
            try {
                List<SdkStatisticBean> resources = new ArrayList<>();
                // Reads every row in one pass and maps each through the bean's readObject. The
                // result is an empty list when there are no rows, and the cursor is closed in
                // finally on every path.
                cursor = mSdkStatisticDatabaseHelper.rawQuery("select * from SdkStatistic", null);
                while (cursor.moveToNext()) {
                    SdkStatisticBean resource = new SdkStatisticBean();
                    resource.readObject(cursor, "SdkStatistic");
                    resources.add(resource);
                }
                return resources;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return null;
        }
    }

    public boolean delete(List<SdkStatisticBean> resources) {
        synchronized (mSdkStatisticDatabaseHelper) {
            try {
                String[] sql = new String[resources.size()];
                for (int i = 0; i < resources.size(); i++) {
                    // TextUtils.isEmpty treats both null and "" as empty, so such beans are
                    // deleted by happen_time, which removes every row sharing that time.
                    if (TextUtils.isEmpty(resources.get(i).mMsgId)) {
                        sql[i] = "delete from SdkStatistic where happen_time='" + escapeSqlValue(resources.get(i).mHappenTime)
                                + "'";
                    } else {
                        sql[i] = "delete from SdkStatistic where msg_id='" + escapeSqlValue(resources.get(i).mMsgId) + "'";
                    }
                }
                // All statements go to the helper in one call and its boolean is returned as is;
                // an exception while building them gives false.
                return mSdkStatisticDatabaseHelper.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    public boolean save(List<SdkStatisticBean> resources) {
        synchronized (mSdkStatisticDatabaseHelper) {
            boolean isSaveSuccess = true;
            try {
                // Existing rows are loaded once up front, and beans inserted below are appended to
                // this list. A later bean with the same msg_id in the same call therefore becomes
                // an update, not a second insert; for example, two new beans with msg_id x on an
                // empty table give one insert, then one update.
                List<SdkStatisticBean> resourcesInDb = query();
                if (resourcesInDb == null) {
                    resourcesInDb = new ArrayList<>();
                }
                for (SdkStatisticBean resource : resources) {
                    boolean isAdd = true;
                    if (resourcesInDb.size() > 0) {
                        for (SdkStatisticBean r : resourcesInDb) {
                            // A bean with a null msg_id never matches and is always inserted; a
                            // match calls update once for each stored row carrying that id.
                            if (resource.mMsgId != null && resource.mMsgId.equals(r.mMsgId)) {
                                isAdd = false;
                                SqLogUtil.e("已存在数据库中，不重复存储: " + resource.toString());
                                update(resource);
                            }
                        }
                    }
                    if (isAdd) {
                        ContentValues values = new ContentValues();
                        resource.writeObject(values, "SdkStatistic");
                        SQLiteDatabase database = mSdkStatisticDatabaseHelper.getWritableDatabase();
                        // SQLiteDatabase.insert returns the new row id, or -1 on error. A -1 marks
                        // the whole save as failed, but the loop still tries the remaining beans.
                        resource.id = database.insert("SdkStatistic", null, values);
                        if (resource.id == -1) {
                            isSaveSuccess = false;
                        } else {
                            resourcesInDb.add(resource);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return isSaveSuccess;
        }
    }

    public boolean update(SdkStatisticBean resource) {
        synchronized (mSdkStatisticDatabaseHelper) {
            try {
                ContentValues values = new ContentValues();
                resource.writeObject(values, "SdkStatistic");
                // writeObject fills every column the bean maps, and the where clause selects by
                // msg_id, so all rows with that id are overwritten.
                return mSdkStatisticDatabaseHelper.execSQL(new DatabaseUtils.UpdateParams(values, "msg_id='" + escapeSqlValue(resource.mMsgId) + "'", "SdkStatistic"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

    }

    /**
     * Doubles single quotes so the value can sit inside a quoted SQL literal.
     */
    private static String escapeSqlValue(String value) {
        // For example, it's becomes it''s; a null input is returned unchanged.
        return value == null ? null : value.replace("'", "''");
    }

}
