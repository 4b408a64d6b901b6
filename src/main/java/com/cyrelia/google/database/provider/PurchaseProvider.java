/*
 * Keeps Google purchase records in the google_purchase table through one DatabaseHelper owned by a
 * lazily created singleton. query reads every row into PurchaseBean objects. save checks each
 * incoming bean against that snapshot by uuid and either inserts it or rewrites the stored row.
 * delete removes rows by uuid, or by gp_order_id when a bean has no uuid. Turning beans into
 * columns and back is left to PurchaseBean's writeObject and readObject.
 */
package com.cyrelia.google.database.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.sq.sdk.tool.app.SqThreadHelper;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.google.database.DatabaseHelper;
import com.cyrelia.google.database.bean.PurchaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Google支付订单表（google_purchase）的读写
 * Every method locks on mDatabaseHelper; save re-enters it through query and update.
 */
public class PurchaseProvider {

    private static final String TABLE = "google_purchase";
    private static PurchaseProvider sInstance;
    private DatabaseHelper mDatabaseHelper;

    private PurchaseProvider() {
        // The helper is built once, on the first getInstance call, from the context SqThreadHelper
        // supplies.
        mDatabaseHelper = new DatabaseHelper(SqThreadHelper.getContext());
    }

    public static synchronized PurchaseProvider getInstance() {
        if (sInstance == null) {
            sInstance = new PurchaseProvider();
        }
        return sInstance;
    }

    /**
     * Every stored purchase, or null if reading fails.
     */
    public List<PurchaseBean> query() {
        synchronized (mDatabaseHelper) {
            Cursor cursor = null;
            try {
                // An empty table gives an empty list, not null; null means the read threw.
                List<PurchaseBean> beans = new ArrayList<>();
                cursor = mDatabaseHelper.rawQuery("select * from " + TABLE, null);
                while (cursor.moveToNext()) {
                    PurchaseBean bean = new PurchaseBean();
                    bean.readObject(cursor, TABLE);
                    beans.add(bean);
                }
                return beans;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                // Closing in finally releases the cursor on both the normal return and the
                // exception path.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * A row is matched by uuid, or by gp_order_id when the bean has no uuid.
     */
    public boolean delete(List<PurchaseBean> datas) {
        synchronized (mDatabaseHelper) {
            try {
                SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
                // Each bean is deleted on its own with no transaction, so rows removed before an
                // exception stay removed even though the method then returns false.
                for (PurchaseBean bean : datas) {
                    if (TextUtils.isEmpty(bean.mUUID)) {
                        db.delete(TABLE, "gp_order_id=?", new String[]{String.valueOf(bean.gpOrderId)});
                    } else {
                        db.delete(TABLE, "uuid=?", new String[]{bean.mUUID});
                    }
                }
                // True even when no row matched a bean.
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Inserts each bean whose uuid is not stored yet and updates the stored row when it is. False
     * if an insert fails.
     */
    public boolean save(List<PurchaseBean> data) {
        synchronized (mDatabaseHelper) {
            boolean iState = true;
            try {
                // The stored rows are read once per call; a failed read counts as an empty table,
                // so every incoming bean is then inserted.
                List<PurchaseBean> exists = query();
                if (exists == null) {
                    exists = new ArrayList<>();
                }
                for (PurchaseBean item : data) {
                    boolean isAdd = true;
                    for (PurchaseBean exist : exists) {
                        // TextUtils.equals treats two nulls as equal, so a bean without a uuid
                        // counts as existing when any stored row also lacks one; the loop does not
                        // stop at the first match.
                        if (TextUtils.equals(item.mUUID, exist.mUUID)) {
                            isAdd = false;
                            SqLogUtil.e("订单已存在数据库中，不重复存储,调用更新,订单内容为: " + item.toString());
                            update(item);
                        }
                    }
                    if (!isAdd) {
                        continue;
                    }
                    ContentValues values = new ContentValues();
                    item.writeObject(values, TABLE);
                    // insert returns the new row id, or -1 on failure; the id is written to the
                    // bean in both cases.
                    item.id = mDatabaseHelper.getWritableDatabase().insert(TABLE, null, values);
                    if (item.id == -1L) {
                        // A failed insert makes the result false, but the remaining beans are
                        // still processed.
                        iState = false;
                    } else {
                        // Adding the inserted bean to the snapshot turns a later bean with the
                        // same uuid in this call into an update: for [A(u1), B(u1)] on an empty
                        // table, A is inserted and B rewrites A's row.
                        exists.add(item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // An exception stops the loop; beans already inserted or updated stay in the
                // table.
                iState = false;
            }
            return iState;
        }
    }

    /**
     * Called only from save while it holds the lock; the row is matched by uuid and rewritten with
     * every value writeObject puts.
     */
    private boolean update(PurchaseBean value) {
        try {
            ContentValues values = new ContentValues();
            value.writeObject(values, TABLE);
            return mDatabaseHelper.getWritableDatabase().update(TABLE, values, "uuid=?",
                    new String[]{String.valueOf(value.mUUID)}) >= 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
