/*
 * Carries a single order id as a primitive long under the JSON key order_id, with only a setter
 * and a string form for display.
 */
package com.brasabex.clovia.shop.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ThankyouRequest {

    @SerializedName("order_id")
    @Expose
    private long orderId;

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    /**
     * Yields e.g. OrderId{orderId=1042}; an id that was never set prints 0, the default of a
     * primitive long.
     */
    @Override
    public String toString() {
        return "OrderId{" +
                "orderId=" + orderId +
                '}';
    }
}
