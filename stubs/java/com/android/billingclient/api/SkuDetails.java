// Stand-in for Google Play Billing Library 3.x (a plain stand-in, not the real service).
package com.android.billingclient.api;

/**
 * A product of the stand-in store's catalogue (see BillingClient.putSkuDetails).
 */
public class SkuDetails {
    private final String mSku;
    private final long mPriceAmountMicros;
    private final String mPriceCurrencyCode;

    /**
     * The library's SkuDetails is built from a JSON string and offers getSku; here the sku shows
     * only in toString.
     */
    SkuDetails(String sku, long priceAmountMicros, String priceCurrencyCode) {
        mSku = sku;
        mPriceAmountMicros = priceAmountMicros;
        mPriceCurrencyCode = priceCurrencyCode;
    }

    public long getPriceAmountMicros() {
        return mPriceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return mPriceCurrencyCode;
    }

    @Override
    public String toString() {
        return "SkuDetails{sku=" + mSku + ", priceAmountMicros=" + mPriceAmountMicros + ", currency=" + mPriceCurrencyCode + "}";
    }
}
