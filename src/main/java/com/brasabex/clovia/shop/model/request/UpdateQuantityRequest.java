package com.brasabex.clovia.shop.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the cart-item quantity change from the product page.
 */
public class UpdateQuantityRequest {

    @SerializedName("quantity")
    @Expose
    private Integer quantity;

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }
}
