/*
 * Wraps only the event_data object of a response as a CartEventData, which stays null when that
 * key is absent.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CartData {

    @SerializedName("event_data")
    @Expose
    private CartEventData cartEventData;

    public CartEventData getCartEventData() {
        return cartEventData;
    }

    public void setCartEventData(CartEventData cartEventData) {
        this.cartEventData = cartEventData;
    }
}
