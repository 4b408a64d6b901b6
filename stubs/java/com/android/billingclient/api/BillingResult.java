// Stand-in for Google Play Billing Library 3.x (a plain stand-in, not the real service).
package com.android.billingclient.api;

/**
 * The outcome code of a billing call.
 */
public class BillingResult {
    private final int mResponseCode;

    BillingResult(int responseCode) {
        mResponseCode = responseCode;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    @Override
    public String toString() {
        return "BillingResult{responseCode=" + mResponseCode + "}";
    }
}
