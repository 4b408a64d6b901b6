// Stand-in for the ONE store IAP SDK (a plain stand-in, not the real service).
package com.gaa.sdk.iap;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailsParams {
    final List<String> mProductIds;
    final String mProductType;

    private ProductDetailsParams(List<String> productIds, String productType) {
        mProductIds = productIds;
        mProductType = productType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private List<String> mProductIds = new ArrayList<>();
        private String mProductType;

        public Builder setProductIdList(List<String> productIds) {
            mProductIds = new ArrayList<>(productIds);
            return this;
        }

        public Builder setProductType(String productType) {
            mProductType = productType;
            return this;
        }

        public ProductDetailsParams build() {
            return new ProductDetailsParams(mProductIds, mProductType);
        }
    }
}
