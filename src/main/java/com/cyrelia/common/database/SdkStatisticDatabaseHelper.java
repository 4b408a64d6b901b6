/*
 * Creates the SdkStatistic table, passing the name sq_sdk_statistic and version 1 to
 * BaseDatabaseHelper. The table has an autoincrement integer id and text columns, which
 * SdkStatisticBean writes and reads under the same names. onCreate runs the create statement in a
 * transaction. If it throws, the error is printed and the transaction ends without being marked
 * successful, so it rolls back and no table exists.
 */
package com.cyrelia.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.sq.sdk.tool.database.BaseDatabaseHelper;

public class SdkStatisticDatabaseHelper extends BaseDatabaseHelper {

    public SdkStatisticDatabaseHelper(Context context) {
        super(context, "sq_sdk_statistic", 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.beginTransaction();
            db.execSQL("create table " + "SdkStatistic" + " (id integer primary key autoincrement, "
                    + "msg_id text, " + "happen_time text, " + "event text, " + "uid text, " + "uname text, "
                    + "btn_id text, " + "data text, " + "dmoney text, " + "pay_currency text, " + "pay_channels text, "
                    + "pway text, " + "pay_time text, " + "drid text, " + "drname text, " + "drlevel text, "
                    + "dviplevel text, " + "dsid text, " + "dsname text, "
                    + "is_pay_bean text, " + "login_way text, " + "login_type text, " + "reg text, "
                    + "is_login_bean text, " + "is_game_bean text" + ")");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
