/*
 * Holds one statistic record and moves it to and from a row of the SdkStatistic table. Four
 * constructors build a click, login, payment or game-data record, and each sets the string flags
 * isPayBean, isLoginBean and isGameBean to "true" or "false". writeObject copies the fields into
 * ContentValues, and readObject fills them from a Cursor, each only for the table name
 * SdkStatistic. toString reads the flags to choose which fields to print.
 */
package com.cyrelia.common.database.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.sq.sdk.tool.database.IDatabaseObject;

/**
 * 类描述： 用于包装所有的数据，与数据库对应
 */
public class SdkStatisticBean implements IDatabaseObject {

    //对应数据库字段参见 com.cyrelia.common.database.SdkStatisticDatabaseHelper

    // 头
    public long id;
    /**
     * All fields are public and start null; each constructor sets only the fields for its kind, so
     * the rest stay null and are written as SQL NULL.
     */
    public String mMsgId;
    public String mHappenTime;
    public String mEvent;
    public String mUid;
    public String mUname;
    public String mBtnId;
    public String mData;

    // 支付
    public String mDmoney;
    public String mPaycurrency;
    public String mPaychannel;
    public String mPway;
    public String mPaytime;
    // 角色信息（支付与游戏数据）
    public String mDrid;
    public String mDrname;
    public String mDrlevel;
    public String mDviplevel;
    public String mDsid;
    public String mDsname;

    // 是否是点击类型的数据
    public String isBtnBean;

    // 是否是玩家支付
    public String isPayBean;

    // 是否是登录类
    public String isLoginBean;

    // 登录数据
    public String mLoginWay;
    public String mLoginType;
    public String mReg;

    // 是否是游戏数据
    public String isGameBean;

    /**
     * Leaves every field null and id 0, ready for readObject to fill from a row.
     */
    public SdkStatisticBean() {
    }

    // 普通: 点击行为
    public SdkStatisticBean(String mMsgId,
                            String mHappenTime,
                            String mEvent,
                            String mUid,
                            String mUname,
                            String mBtnId,
                            String mData
    ) {
        // Click record: mBtnId is set, and no login, payment or role fields are. All three flags
        // are "false", so toString prints the fallback layout with mBtnId. The four overloads
        // differ only in how many String arguments they take (7, 9, 17, 12), so a new one with any
        // of those counts would not compile.
        this.mMsgId = mMsgId;
        this.mHappenTime = mHappenTime;
        this.mEvent = mEvent;
        this.mUid = mUid;
        this.mUname = mUname;
        this.mBtnId = mBtnId;
        this.mData = mData;

        this.isPayBean = "false";
        this.isLoginBean = "false";
        this.isGameBean = "false";
    }

    // 玩家: 登录
    public SdkStatisticBean(String mMsgId,
                            String mHappenTime,
                            String mEvent,
                            String mUid,
                            String mUname,
                            String mData,
                            String mLoginWay,
                            String mLoginType,
                            String mReg
    )
    {
        // Login record: mBtnId stays null and only isLoginBean is "true".
        this.mMsgId = mMsgId;
        this.mHappenTime = mHappenTime;
        this.mEvent = mEvent;
        this.mUid = mUid;
        this.mUname = mUname;
        this.mData = mData;
        this.mLoginWay = mLoginWay;
        this.mLoginType = mLoginType;
        this.mReg = mReg;

        this.isPayBean = "false";
        this.isLoginBean = "true";
        this.isGameBean = "false";
    }

    // 玩家：支付
    public SdkStatisticBean(String mMsgId,
                            String mHappenTime,
                            String mEvent,
                            String mUid,
                            String mUname,
                            String mData,
                            String mDmoney,
                            String mPaycurrency,
                            String mPaychannel,
                            String mPway,
                            String mPaytime,
                            String mDrid,
                            String mDrname,
                            String mDrlevel,
                            String mDviplevel,
                            String mDsid,
                            String mDsname
    ) {
        // Payment record: carries the money, channel and role fields, and only isPayBean is
        // "true". toString checks that flag first.
        this.mMsgId = mMsgId;
        this.mHappenTime = mHappenTime;
        this.mEvent = mEvent;
        this.mUid = mUid;
        this.mUname = mUname;
        this.mData = mData;
        this.mDmoney = mDmoney;
        this.mPaycurrency = mPaycurrency;
        this.mPaychannel = mPaychannel;
        this.mPway = mPway;
        this.mPaytime = mPaytime;
        this.mDrid = mDrid;
        this.mDrname = mDrname;
        this.mDrlevel = mDrlevel;
        this.mDviplevel = mDviplevel;
        this.mDsid = mDsid;
        this.mDsname = mDsname;

        this.isPayBean = "true";
        this.isLoginBean = "false";
        this.isGameBean = "false";
    }

    // 游戏：数据
    public SdkStatisticBean(String mMsgId,
                            String mHappenTime,
                            String mEvent,
                            String mUid,
                            String mUname,
                            String mData,
                            String mDrid,
                            String mDrname,
                            String mDrlevel,
                            String mDviplevel,
                            String mDsid,
                            String mDsname
    ) {
        // Game-data record: same role fields as a payment, but no money fields; only isGameBean is
        // "true".
        this.mMsgId = mMsgId;
        this.mHappenTime = mHappenTime;
        this.mEvent = mEvent;
        this.mUid = mUid;
        this.mUname = mUname;
        this.mData = mData;
        this.mDrid = mDrid;
        this.mDrname = mDrname;
        this.mDrlevel = mDrlevel;
        this.mDviplevel = mDviplevel;
        this.mDsid = mDsid;
        this.mDsname = mDsname;

        this.isPayBean = "false";
        this.isLoginBean = "false";
        this.isGameBean = "true";
    }

    /**
     * Puts every column except id, which the autoincrement column assigns. For any other table
     * name, values is left untouched.
     */
    @Override
    public void writeObject(ContentValues values, String tableName) {
        if ("SdkStatistic".equals(tableName)) {

            // Keys must match the column names in SdkStatisticDatabaseHelper's create statement;
            // for example, mPaychannel goes to pay_channels.
            values.put("msg_id", mMsgId);
            values.put("happen_time", mHappenTime);
            values.put("event", mEvent);
            values.put("uid", mUid);
            values.put("uname", mUname);
            values.put("btn_id", mBtnId);
            values.put("data", mData);

            values.put("dmoney", mDmoney);
            values.put("pay_currency", mPaycurrency);
            values.put("pay_channels", mPaychannel);
            values.put("pway", mPway);
            values.put("pay_time", mPaytime);

            values.put("drid", mDrid);
            values.put("drname", mDrname);
            values.put("drlevel", mDrlevel);
            values.put("dviplevel", mDviplevel);
            values.put("dsid", mDsid);
            values.put("dsname", mDsname);

            // Flag columns hold the text "true" or "false", not integers.
            values.put("is_pay_bean", isPayBean);

            values.put("login_way", mLoginWay);
            values.put("login_type", mLoginType);
            values.put("reg", mReg);
            values.put("is_login_bean", isLoginBean);

            values.put("is_game_bean", isGameBean);
        }

    }

    /**
     * Reads each column by name, so the cursor must be positioned on a row that includes every
     * column named here. Flags come back as the stored strings, which toString compares with
     * "true".
     */
    @Override
    public void readObject(Cursor cursor, String tableName) {
        if ("SdkStatistic".equals(tableName)) {

            // id is only read here; writeObject never puts it.
            this.id = cursor.getLong(cursor.getColumnIndex("id"));
            this.mMsgId = cursor.getString(cursor.getColumnIndex("msg_id"));
            this.mHappenTime = cursor.getString(cursor.getColumnIndex("happen_time"));
            this.mEvent = cursor.getString(cursor.getColumnIndex("event"));
            this.mUid = cursor.getString(cursor.getColumnIndex("uid"));
            this.mUname = cursor.getString(cursor.getColumnIndex("uname"));
            this.mBtnId = cursor.getString(cursor.getColumnIndex("btn_id"));
            this.mData = cursor.getString(cursor.getColumnIndex("data"));

            this.mDmoney = cursor.getString(cursor.getColumnIndex("dmoney"));
            this.mPaycurrency = cursor.getString(cursor.getColumnIndex("pay_currency"));
            this.mPaychannel = cursor.getString(cursor.getColumnIndex("pay_channels"));
            this.mPway = cursor.getString(cursor.getColumnIndex("pway"));
            this.mPaytime = cursor.getString(cursor.getColumnIndex("pay_time"));

            this.mDrid = cursor.getString(cursor.getColumnIndex("drid"));
            this.mDrname = cursor.getString(cursor.getColumnIndex("drname"));
            this.mDrlevel = cursor.getString(cursor.getColumnIndex("drlevel"));
            this.mDviplevel = cursor.getString(cursor.getColumnIndex("dviplevel"));
            this.mDsid = cursor.getString(cursor.getColumnIndex("dsid"));
            this.mDsname = cursor.getString(cursor.getColumnIndex("dsname"));

            this.isPayBean = cursor.getString(cursor.getColumnIndex("is_pay_bean"));

            this.mLoginWay = cursor.getString(cursor.getColumnIndex("login_way"));
            this.mLoginType = cursor.getString(cursor.getColumnIndex("login_type"));
            this.mReg = cursor.getString(cursor.getColumnIndex("reg"));
            this.isLoginBean = cursor.getString(cursor.getColumnIndex("is_login_bean"));

            this.isGameBean = cursor.getString(cursor.getColumnIndex("is_game_bean"));
        }
    }

    /**
     * Flags are tested in the order pay, login, game, and the first that equals "true" picks the
     * layout. A record with none set prints mBtnId instead of any kind-specific fields. Because
     * equals is called on the literal, a null flag just counts as not true.
     */
    @Override
    public String toString() {

        if("true".equals(this.isPayBean)){
            // Payment layout: header fields, then money and role fields; mBtnId and the login
            // fields are left out.
            return "id: " + id + "\n" +
                    "mMsgId: " + mMsgId + "\n" +
                    "mHappenTime: " + mHappenTime + "\n" +
                    "mEvent: " + mEvent + "\n" +
                    "mUid: " + mUid + "\n" +
                    "mUname: " + mUname + "\n" +
                    "mData: " + mData + "\n" +
                    "mDmoney: " + mDmoney + "\n" +
                    "mPaycurrency: " + mPaycurrency + "\n" +
                    "mPaychannel: " + mPaychannel + "\n" +
                    "mPway: " + mPway + "\n" +
                    "mPaytime: " + mPaytime + "\n" +
                    "mDrid: " + mDrid + "\n" +
                    "mDrname: " + mDrname + "\n" +
                    "mDrlevel: " + mDrlevel + "\n" +
                    "mDviplevel: " + mDviplevel + "\n" +
                    "mDsid: " + mDsid + "\n" +
                    "mDsname: " + mDsname + "\n";
        }
        else if("true".equals(this.isLoginBean)){
            // Login layout: header fields plus mLoginWay, mLoginType and mReg.
            return "id: " + id + "\n" +
                    "mMsgId: " + mMsgId + "\n" +
                    "mHappenTime: " + mHappenTime + "\n" +
                    "mEvent: " + mEvent + "\n" +
                    "mUid: " + mUid + "\n" +
                    "mUname: " + mUname + "\n" +
                    "mData: " + mData + "\n" +
                    "mLoginWay: " + mLoginWay + "\n" +
                    "mLoginType: " + mLoginType + "\n" +
                    "mReg: " + mReg + "\n";
        }
        else if("true".equals(this.isGameBean)){
            // Game layout: header fields plus the role fields, without money fields.
            return "id: " + id + "\n" +
                    "mMsgId: " + mMsgId + "\n" +
                    "mHappenTime: " + mHappenTime + "\n" +
                    "mEvent: " + mEvent + "\n" +
                    "mUid: " + mUid + "\n" +
                    "mUname: " + mUname + "\n" +
                    "mData: " + mData + "\n" +
                    "mDrid: " + mDrid + "\n" +
                    "mDrname: " + mDrname + "\n" +
                    "mDrlevel: " + mDrlevel + "\n" +
                    "mDviplevel: " + mDviplevel + "\n" +
                    "mDsid: " + mDsid + "\n" +
                    "mDsname: " + mDsname + "\n";
        }
        else {
            // Fallback layout, also used when the stored flags hold anything other than exactly
            // "true".
            return "id: " + id + "\n" +
                    "mMsgId: " + mMsgId + "\n" +
                    "mHappenTime: " + mHappenTime + "\n" +
                    "mEvent: " + mEvent + "\n" +
                    "mUid: " + mUid + "\n" +
                    "mUname: " + mUname + "\n" +
                    "mBtnId: " + mBtnId + "\n" +
                    "mData: " + mData + "\n";
        }

    }
}
