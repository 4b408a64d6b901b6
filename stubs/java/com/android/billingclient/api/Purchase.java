// Stand-in for Google Play Billing Library 3.x (a plain stand-in, not the real service).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * A purchase, read from its JSON: "productId", "purchaseToken", "packageName", "orderId",
 * "purchaseTime", "purchaseState" (1 purchased, 2 pending; 1 when absent), "acknowledged",
 * "developerPayload", "autoRenewing".
 */
public class Purchase {
    private final String mOriginalJson;
    private final String mSignature;
    private final JSONObject mJson;

    public Purchase(String originalJson, String signature) throws JSONException {
        mOriginalJson = originalJson;
        mSignature = signature;
        mJson = new JSONObject(originalJson);
    }

    /**
     * Returns the raw value, 1 when absent; the library's Purchase instead maps a stored 4 to
     * PENDING (2) and any other value to PURCHASED (1).
     */
    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    public String getSku() {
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
        return mJson.optInt("purchaseState", 1);
    }

    public boolean isAcknowledged() {
        return mJson.optBoolean("acknowledged");
    }

    public String getDeveloperPayload() {
        return mJson.optString("developerPayload", null);
    }

    public boolean isAutoRenewing() {
        return mJson.optBoolean("autoRenewing");
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + mOriginalJson;
    }

    public static class PurchasesResult {
        private final BillingResult mBillingResult;
        private final List<Purchase> mPurchases;

        PurchasesResult(BillingResult billingResult, List<Purchase> purchases) {
            mBillingResult = billingResult;
            mPurchases = purchases;
        }

        public BillingResult getBillingResult() {
            return mBillingResult;
        }

        public List<Purchase> getPurchasesList() {
            return mPurchases;
        }
    }
}
