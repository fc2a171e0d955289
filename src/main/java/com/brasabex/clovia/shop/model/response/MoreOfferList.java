/*
 * Serializable Gson model carrying only a name string, read through getName.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class MoreOfferList implements Serializable {

    @Expose
    private String name;

    public String getName() {
        return name;
    }
}
