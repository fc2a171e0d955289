/*
 * Holds only the chosen payment mode, which its single member, a setter, fills before Gson writes
 * it.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

public class BeforePayment {

    @Expose
    private String paymentMode;

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }
}
