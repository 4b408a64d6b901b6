/*
 * Reads the title, description, type, version and url of an update prompt from a config JSON
 * object, or logs and returns null when the object is null.
 */
package com.cyrelia.common.data.bean;

import com.sq.sdk.tool.util.SqLogUtil;

import org.json.JSONObject;

public class SqUpdateConfigBean {
    public static final int UPDATE_NORMAL = 2;
    public static final int UPDATE_FORCE = 1;

    public int mUpdateType = UPDATE_NORMAL;
    public String mTitle = "";
    public String mContent = "";
    public String mUrl = "";
    /**
     * These defaults apply only to an unparsed bean; parse overwrites them with optString results,
     * which are "" for absent keys.
     */
    public String mVersion = "1";

    public static SqUpdateConfigBean parse(JSONObject object) {
        SqUpdateConfigBean bean = null;
        if (object != null) {
            bean = new SqUpdateConfigBean();
            bean.mTitle = object.optString("title");
            bean.mContent = object.optString("desc");
            // Both branches yield the parsed type: 1 stays UPDATE_FORCE, 3 stays 3, and an absent
            // key gives 0 rather than UPDATE_NORMAL.
            bean.mUpdateType = object.optInt("type") == UPDATE_FORCE ?  UPDATE_FORCE : object.optInt("type");
            bean.mVersion = object.optString("version");
            bean.mUrl = object.optString("url");
        }else {
            SqLogUtil.e("SqUpdateConfigBean is null");
        }
        return bean;
    }

    @Override
    public String toString() {
        return "{" +
                "mUpdateType='" + mUpdateType + '\'' +
                ", mTitle='" + mTitle + '\'' +
                ", mUrl='" + mUrl + '\'' +
                ", mContent='" + mContent + '\'' +
                ", mVersion='" + mVersion + '\'' +
                '}';
    }
}
