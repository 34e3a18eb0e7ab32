// Stand-in for Google Play Billing (can't be had here): a product's details.
package com.android.billingclient.api;

public class SkuDetails {
    private final String productId;
    SkuDetails(String productId) {
        this.productId = productId;
    }

    public String getSku() {
        return productId;
    }
}
