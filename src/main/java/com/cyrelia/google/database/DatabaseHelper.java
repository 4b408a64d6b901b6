/*
 * Creates the sq_sdk_purchase database at version 1, with two tables of identical columns, one for
 * each store's orders.
 */
package com.cyrelia.google.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.sq.sdk.tool.database.BaseDatabaseHelper;

/**
 * 支付订单数据库：ONE store订单存在purchase表，Google订单存在google_purchase表
 */
public class DatabaseHelper extends BaseDatabaseHelper {

    public DatabaseHelper(Context context) {
        super(context, "sq_sdk_purchase", 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables have the same columns; they match the keys of the beans' writeObject and
        // readObject.
        String columns = " (id integer primary key autoincrement, uuid text, gp_order_id text, "
                + "json_purchase_info text, signature text, price text, currency_code text)";
        // id autoincrements, so beans never write it; it comes back only when a row is read.
        db.execSQL("create table purchase" + columns);
        db.execSQL("create table google_purchase" + columns);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
