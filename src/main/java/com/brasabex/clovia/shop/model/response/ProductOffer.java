/*
 * Serializable Gson model of a boolean status and a message; status reads as false when the key is
 * absent.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ProductOffer implements Serializable {

    @Expose
    private boolean status;

    @Expose
    private String message;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
