/*
 * Serializable Gson model of a stock flag and a message; setStatus lets a caller change the flag
 * after parsing.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Stock implements Serializable {

    @Expose
    private boolean status;

    @Expose
    private String msg;

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }
}
