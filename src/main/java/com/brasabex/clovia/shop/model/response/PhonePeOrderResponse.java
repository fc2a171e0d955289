/*
 * Serializable Gson model of an order reply: a code string and a success flag that is false when
 * the key is missing.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PhonePeOrderResponse implements Serializable {

    @Expose
    private String code;

    @Expose
    private boolean success;

    public String getCode() {
        return code;
    }

    public boolean getSuccess() {
        return success;
    }
}
