/*
 * Turns an order JSON string into an order id plus the toggle, gp_disable and url values nested
 * under "ps", and returns null if parsing fails.
 */
package com.cyrelia.common.data.bean;

import org.json.JSONObject;

public class OrderBean {

    private String mOrderId;
    private boolean isToggle;
    private boolean isGpDisable;
    private String mOpenUrl;

    public String getMOrderId() {
        return mOrderId;
    }

    public static OrderBean parse(String json) {
        try {
            OrderBean bean = new OrderBean();
            // Malformed JSON throws here, and the catch below logs it so the method returns null.
            JSONObject object = new JSONObject(json);
            bean.mOrderId = object.optString("moid");
            // When "ps" is absent, optJSONObject returns null and the next line throws, so the
            // whole parse yields null even though moid was already read.
            JSONObject PSJsonObject = object.optJSONObject("ps");
            bean.isToggle = PSJsonObject.optBoolean("toggle");
            bean.isGpDisable = PSJsonObject.optBoolean("gp_disable");
            bean.mOpenUrl = PSJsonObject.optString("url");
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getUrl() {
        return mOpenUrl;
    }

    public Boolean isToggle(){
        return isToggle;
    }

    public Boolean isGpDisable(){
        return isGpDisable;
    }

    @Override
    public String toString() {
        String desc = "";
        desc += "{" + "  mOrderId=" + mOrderId + "\n";
        desc += "  isToggle=" + isToggle + "\n";
        desc += "  isGpDisable=" + isGpDisable + "\n";
        desc += "  mOpenUrl=" + mOpenUrl + "\n" + "}";
        return desc;
    }
}
