// Stand-in for the ONE store IAP SDK (a plain stand-in, not the real service).
package com.gaa.sdk.iap;

public class PurchaseFlowParams {
    final String mProductId;
    final String mProductType;
    final String mDeveloperPayload;

    private PurchaseFlowParams(String productId, String productType, String developerPayload) {
        mProductId = productId;
        mProductType = productType;
        mDeveloperPayload = developerPayload;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String mProductId;
        private String mProductType;
        private String mDeveloperPayload;

        public Builder setProductId(String productId) {
            mProductId = productId;
            return this;
        }

        public Builder setProductType(String productType) {
            mProductType = productType;
            return this;
        }

        public Builder setDeveloperPayload(String developerPayload) {
            mDeveloperPayload = developerPayload;
            return this;
        }

        public PurchaseFlowParams build() {
            return new PurchaseFlowParams(mProductId, mProductType, mDeveloperPayload);
        }
    }
}
