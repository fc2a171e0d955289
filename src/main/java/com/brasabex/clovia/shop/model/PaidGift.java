package com.brasabex.clovia.shop.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the add and remove optional-cart-gift calls: the gift product's id and sku.
 */
public class PaidGift {

    @Expose
    @SerializedName("product_id")
    private int product_id;

    @Expose
    @SerializedName("product_sku")
    private String product_sku;

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public void setProduct_sku(String product_sku) {
        this.product_sku = product_sku;
    }
}
