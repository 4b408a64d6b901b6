/*
 * Reads an enable flag and a description from a config JSON object, or logs and returns null when
 * the object is null.
 */
package com.cyrelia.common.data.bean;

import com.sq.sdk.tool.util.SqLogUtil;

import org.json.JSONObject;

public class SqMaintainConfigBean {
    public boolean mEnable = false;
    public String mDesc = "";

    public static SqMaintainConfigBean parse(JSONObject object) {
        SqMaintainConfigBean bean = null;
        if (object != null) {
            bean = new SqMaintainConfigBean();
            // Missing keys give false and "", the same as the field defaults.
            bean.mEnable = object.optBoolean("enable");
            bean.mDesc = object.optString("desc");
        } else {
            SqLogUtil.e("SqMaintainConfigBean is null");
        }
        return bean;
    }

    @Override
    public String toString() {
        return "{" +
                "mEnable='" + mEnable + '\'' +
                ", mDesc='" + mDesc + '\'' +
                '}';
    }
}
