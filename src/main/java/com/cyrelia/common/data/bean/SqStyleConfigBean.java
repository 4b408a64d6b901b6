/*
 * Parses login, account and protocol style settings from a config JSON object into static fields,
 * so each successful parse overwrites class-wide state that every reader shares. The returned
 * instance carries no values of its own. A non-null result only means the statics were updated,
 * and a null object logs and leaves them unchanged.
 */
package com.cyrelia.common.data.bean;

import com.sq.sdk.tool.util.SqLogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class SqStyleConfigBean {
    public static boolean mLoginStyleEnable;
    public static int mLoginStyleFeature = 1;
    /**
     * The array references are final but their slots are overwritten on each parse, and the array
     * sizes fix how many entries are copied.
     */
    public static final String[] mLoginStyleType = new String[4];

    public static boolean mAccountStyleEnable = false;
    public static final String[] mAccountStyleType = new String[9];

    public static boolean mProtocolStyleEnable = false;
    public static String mProtocolStyleName = "";
    public static String mProtocolStyleUrl = "";
    public static String mProtocolStyleType = "";


    public static SqStyleConfigBean parse(JSONObject object) {
        SqStyleConfigBean bean = null;
        if (object != null) {
            bean = new SqStyleConfigBean();
            // login_style, account_style, protocol_style and its protocol_list are dereferenced
            // directly, so each must be present as an object.
            JSONObject loginStyle = object.optJSONObject("login_style");
            mLoginStyleEnable = loginStyle.optBoolean("enable");
            // optInt yields 0 when feature is absent, replacing the initial value of 1.
            mLoginStyleFeature = loginStyle.optInt("feature");
            JSONArray loginType = loginStyle.optJSONArray("type");
            // When type is absent, the previous slot contents are kept.
            if (loginType != null) {
                for (int i = 0; i < 4; i++) {
                    // optString returns "" past the end of the JSON array, so ["a","b"] fills the
                    // slots as a, b, "", "", and entries beyond the fourth are ignored.
                    mLoginStyleType[i] = loginType.optString(i);
                }
            }
            JSONObject accountStyle = object.optJSONObject("account_style");
            mAccountStyleEnable = accountStyle.optBoolean("enable");
            JSONArray accountType = accountStyle.optJSONArray("type");
            if (accountType != null) {
                for (int i = 0; i < 9; i++) {
                    mAccountStyleType[i] = accountType.optString(i);
                }
            }
            JSONObject protocolStyle = object.optJSONObject("protocol_style");
            mProtocolStyleEnable = protocolStyle.optBoolean("enable");
            JSONObject protocolStyleList = protocolStyle.optJSONObject("protocol_list");
            mProtocolStyleName = protocolStyleList.optString("name");
            mProtocolStyleUrl = protocolStyleList.optString("url");
            mProtocolStyleType = protocolStyleList.optString("type");
        } else {
            SqLogUtil.e("SqUpdateConfigBean is null");
        }
        return bean;
    }

    @Override
    public String toString() {
        // Only the first two slots of each type array are printed.
        return "{" +
                "mLoginStyleEnable='" + mLoginStyleEnable + '\'' +
                ", mLoginStyleFeature='" + mLoginStyleFeature + '\'' +
                ", mLoginStyleType='" + mLoginStyleType[0] + '\'' +
                ", mLoginStyleType='" + mLoginStyleType[1] + '\'' +
                ", mAccountStyleEnable='" + mAccountStyleEnable + '\'' +
                ", mAccountStyleType='" + mAccountStyleType[0] + '\'' +
                ", mAccountStyleType='" + mAccountStyleType[1] + '\'' +
                ", mProtocolStyleEnable='" + mProtocolStyleEnable + '\'' +
                ", mProtocolStyleName='" + mProtocolStyleName + '\'' +
                ", mProtocolStyleUrl='" + mProtocolStyleUrl + '\'' +
                ", mProtocolStyleType='" + mProtocolStyleType + '\'' +
                '}';
    }
}
