// Stand-in for the ONE store IAP SDK (a plain stand-in, not the real service).
package com.gaa.sdk.iap;

public class ConsumeParams {
    final PurchaseData mPurchaseData;

    private ConsumeParams(PurchaseData purchaseData) {
        mPurchaseData = purchaseData;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private PurchaseData mPurchaseData;

        public Builder setPurchaseData(PurchaseData purchaseData) {
            mPurchaseData = purchaseData;
            return this;
        }

        public ConsumeParams build() {
            return new ConsumeParams(mPurchaseData);
        }
    }
}
