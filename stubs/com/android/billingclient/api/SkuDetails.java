// Stand-in for Play Billing's SkuDetails: a product id; the stand-in has no store prices.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        // Always empty in this stub, unlike Play Billing, which gives the product's formatted
        // price.
        return "";
    }
}
