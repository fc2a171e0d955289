/*
 * Serializable Gson model holding one status string, nested inside Status.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class OrderStatus implements Serializable {

    @Expose
    private String status;

    public String getStatus() {
        return status;
    }
}
