// Stand-in for the ONE store IAP SDK (a plain stand-in, not the real service).
package com.gaa.sdk.iap;

/**
 * A product of the stand-in store's catalogue (see PurchaseClient.putProductDetail).
 */
public class ProductDetail {
    private final String mProductId;
    private final String mPrice;
    private final String mPriceCurrencyCode;

    ProductDetail(String productId, String price, String priceCurrencyCode) {
        mProductId = productId;
        mPrice = price;
        mPriceCurrencyCode = priceCurrencyCode;
    }

    public String getProductId() {
        return mProductId;
    }

    /** The price as a plain decimal number, e.g. "1200". */
    public String getPrice() {
        return mPrice;
    }

    public String getPriceCurrencyCode() {
        return mPriceCurrencyCode;
    }

    @Override
    public String toString() {
        return "ProductDetail{productId=" + mProductId + ", price=" + mPrice + ", currency=" + mPriceCurrencyCode + "}";
    }
}
