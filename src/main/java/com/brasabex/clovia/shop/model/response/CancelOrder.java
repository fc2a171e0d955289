/*
 * Filled once by its constructor with an order id and a reason. Gson sends the id under order_id
 * and the reason under its field name.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CancelOrder {

    @SerializedName("order_id")
    @Expose
    private int orderId;

    @Expose
    private String reason;

    public CancelOrder(int orderId, String reason) {
        this.orderId = orderId;
        this.reason = reason;
    }
}
