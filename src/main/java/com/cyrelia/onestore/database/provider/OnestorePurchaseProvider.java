/*
 * Keeps ONE store purchase records in the purchase table through a DatabaseHelper. It reads every
 * row back as OnestorePurchaseBean objects, deletes rows by uuid or gp_order_id, and inserts or
 * updates rows by uuid. A single lazily created instance owns the helper, and every public method
 * synchronizes on it, so calls from different threads run one at a time. save calls query and
 * update while holding that lock, and because Java monitors are reentrant these nested calls do
 * not block.
 */
package com.cyrelia.onestore.database.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.sq.sdk.tool.app.SqThreadHelper;
import com.sq.sdk.tool.database.DatabaseUtils;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.google.database.DatabaseHelper;
import com.cyrelia.onestore.OnestorePurchaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * ONE store支付订单表（purchase）的读写
 */
public class OnestorePurchaseProvider {

    /**
     * Built on the first getInstance call and reused after that; the synchronized getter keeps two
     * threads from building two instances.
     */
    private static OnestorePurchaseProvider sInstance;
    private DatabaseHelper mDatabaseHelper;

    private OnestorePurchaseProvider() {
        // Takes the context that SqThreadHelper holds, so that context must be set before the
        // first getInstance call.
        mDatabaseHelper = new DatabaseHelper(SqThreadHelper.getContext());
    }

    public static synchronized OnestorePurchaseProvider getInstance() {
        if (sInstance == null) {
            sInstance = new OnestorePurchaseProvider();
        }
        return sInstance;
    }

    /**
     * Returns all rows in cursor order, or an empty list when the table is empty. Any exception is
     * printed and gives null, so callers must tell null apart from empty.
     */
    public List<OnestorePurchaseBean> query() {
        synchronized (mDatabaseHelper) {
            Cursor cursor = null;
            try {
                List<OnestorePurchaseBean> beans = new ArrayList<>();
                cursor = mDatabaseHelper.rawQuery("select * from purchase", null);
                while (cursor.moveToNext()) {
                    OnestorePurchaseBean dataBean = new OnestorePurchaseBean();
                    dataBean.readObject(cursor, "purchase");
                    beans.add(dataBean);
                }
                return beans;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    public boolean delete(List<OnestorePurchaseBean> datas) {
        synchronized (mDatabaseHelper) {
            try {
                String[] sql = new String[datas.size()];
                for (int i = 0; i < datas.size(); i++) {
                    // A bean with an empty uuid is matched by its order id instead: gpOrderId 42
                    // gives delete from purchase where gp_order_id='42'.
                    if (TextUtils.isEmpty(datas.get(i).mUUID)) {
                        sql[i] = "delete from purchase where gp_order_id="
                                + android.database.DatabaseUtils.sqlEscapeString(String.valueOf(datas.get(i).gpOrderId));
                    } else {
                        sql[i] = "delete from purchase where uuid="
                                + android.database.DatabaseUtils.sqlEscapeString(datas.get(i).mUUID);
                    }
                }
                return mDatabaseHelper.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Inserts each bean whose mUUID is not already stored, and updates the stored row instead when
     * it is. Returns false if any insert returns -1. An exception ends the loop and returns false,
     * and rows written before it stay written.
     */
    public boolean save(List<OnestorePurchaseBean> data) {
        synchronized (mDatabaseHelper) {
            boolean iState = true;
            try {
                // A failed query counts as an empty table, so every bean is then inserted.
                List<OnestorePurchaseBean> exists = query();
                if(exists == null){
                    exists = new ArrayList<>();
                }
                for (OnestorePurchaseBean item : data) {
                    boolean isAdd = true;
                    if(exists.size() > 0){
                        for(OnestorePurchaseBean exist: exists){
                            // TextUtils.equals treats two null uuids as equal, so a bean without a
                            // uuid updates a stored row that also has none.
                            if(TextUtils.equals(item.mUUID, exist.mUUID)){
                                isAdd = false;
                                SqLogUtil.e("订单已存在数据库中，不重复存储,调用更新,订单内容为: " + item.toString());
                                update(item);
                            }
                        }
                    }
                    if(!isAdd){
                        continue;
                    }
                    ContentValues values = new ContentValues();
                    item.writeObject(values, "purchase");
                    item.id = mDatabaseHelper.getWritableDatabase().insert("purchase", null, values);
                    if (item.id == -1L) {
                        iState = false;
                    }else{
                        // Inserted beans join the list, so a repeat in the same input is updated
                        // instead: with an empty table and two beans of uuid u1, the first is
                        // inserted and the second is updated.
                        exists.add(item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                iState = false;
            }
            return iState;
        }
    }

    public boolean update(OnestorePurchaseBean value) {
        synchronized (mDatabaseHelper) {
            try {
                ContentValues contentValues = new ContentValues();
                value.writeObject(contentValues, "purchase");
                // String.valueOf turns a null mUUID into the text null, and the where clause then
                // matches that text.
                return mDatabaseHelper.execSQL(new DatabaseUtils.UpdateParams(contentValues,
                        "uuid=" + android.database.DatabaseUtils.sqlEscapeString(String.valueOf(value.mUUID)), "purchase"));
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

}
