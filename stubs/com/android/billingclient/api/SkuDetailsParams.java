// Stand-in for Google Play Billing (can't be had here): what a product-details query asks.
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {
    private List<String> skus;
    public static Builder newBuilder() {
        return new Builder();
    }

    public List<String> getSkusList() {
        return skus;
    }

    public static class Builder {
        private final SkuDetailsParams params = new SkuDetailsParams();

        public Builder setSkusList(List<String> skus) {
            params.skus = skus;
            return this;
        }

        /** The stand-in store sells each product as any type. */
        public Builder setType(String type) {
            return this;
        }

        /**
         * A missing type or list passes here; the real builder throws.
         */
        public SkuDetailsParams build() {
            return params;
        }
    }
}
