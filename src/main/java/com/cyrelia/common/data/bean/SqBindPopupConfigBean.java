/*
 * Reads the force and guide counts from a config JSON object into a new bean, or logs and returns
 * null when the object is null.
 */
package com.cyrelia.common.data.bean;

import com.sq.sdk.tool.util.SqLogUtil;

import org.json.JSONObject;

public class SqBindPopupConfigBean {
    public int mForceCount = 0;
    public int mGuideCount = 0;

    public static SqBindPopupConfigBean parse(JSONObject object) {
        SqBindPopupConfigBean bean = null;
        if (object != null) {
            bean = new SqBindPopupConfigBean();
            // optInt gives 0 for a missing or non-numeric key, which matches the field defaults.
            bean.mForceCount = object.optInt("force_count");
            bean.mGuideCount = object.optInt("guide_count");
        } else {
            SqLogUtil.e("SqBindPopupConfigBean is null");
        }
        return bean;
    }

    @Override
    public String toString() {
        return "{" +
                "mForceCount='" + mForceCount + '\'' +
                ", mGuideCount='" + mGuideCount + '\'' +
                '}';
    }
}
