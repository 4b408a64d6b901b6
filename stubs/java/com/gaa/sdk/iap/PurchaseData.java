// Stand-in for the ONE store IAP SDK (a plain stand-in, not the real service).
package com.gaa.sdk.iap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase, read from its JSON: "productId", "purchaseToken", "packageName", "orderId",
 * "purchaseTime", "purchaseState" (0 purchased; 0 when absent), "acknowledged", "developerPayload".
 */
public class PurchaseData {
    private final String mOriginalJson;
    private final String mSignature;
    private final JSONObject mJson;

    public PurchaseData(String originalJson, String signature) throws JSONException {
        mOriginalJson = originalJson;
        mSignature = signature;
        mJson = new JSONObject(originalJson);
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    public String getProductId() {
        return mJson.optString("productId");
    }

    public String getPurchaseToken() {
        return mJson.optString("purchaseToken");
    }

    public String getPackageName() {
        return mJson.optString("packageName");
    }

    public String getOrderId() {
        return mJson.optString("orderId");
    }

    public long getPurchaseTime() {
        return mJson.optLong("purchaseTime");
    }

    public int getPurchaseState() {
        return mJson.optInt("purchaseState", 0);
    }

    public boolean isAcknowledged() {
        return mJson.optBoolean("acknowledged");
    }

    public String getDeveloperPayload() {
        return mJson.optString("developerPayload", null);
    }

    @Override
    public String toString() {
        return "PurchaseData. Json: " + mOriginalJson;
    }
}
