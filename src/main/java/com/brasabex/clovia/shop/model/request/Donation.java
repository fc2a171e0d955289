package com.brasabex.clovia.shop.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the add and remove additional-product (donation) calls: the product's sku.
 */
public class Donation {

    @SerializedName("sku")
    @Expose
    private String sku;

    public void setSku(String sku) {
        this.sku = sku;
    }
}
