package com.android.billingclient.api;

/**
 * Stand-in for a Google Play billing purchase (see BillingClient): the product it bought.
 */
public class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
