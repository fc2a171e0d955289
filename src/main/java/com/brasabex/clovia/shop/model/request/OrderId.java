package com.brasabex.clovia.shop.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Order and cart ids. Primitive longs, so both keys are always sent (0 when never set).
 */
public class OrderId {

    @SerializedName("order_id")
    @Expose
    private long orderId;
    @SerializedName("cart_id")
    @Expose
    private long cartId;

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setCartId(long cartId) {
        this.cartId = cartId;
    }
}
