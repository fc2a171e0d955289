/*
 * Carries a cart's id and item count from the cart_id and cart_item_count keys. Both are primitive
 * ints, so a missing key reads as 0.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CartCount {
    @SerializedName("cart_id")
    @Expose
    private int cart_id;
    @SerializedName("cart_item_count")
    @Expose
    private int cart_item_count;

    public int getCart_id() {
        return cart_id;
    }

    public void setCart_id(int cart_id) {
        this.cart_id = cart_id;
    }

    public int getCart_item_count() {
        return cart_item_count;
    }

    public void setCart_item_count(int cart_item_count) {
        this.cart_item_count = cart_item_count;
    }
}
