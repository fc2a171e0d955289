/*
 * Holds a numeric status and a message read from a JSON reply, exposed through getters only.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

public class Subscription {

    @Expose
    private int status;

    @Expose
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
