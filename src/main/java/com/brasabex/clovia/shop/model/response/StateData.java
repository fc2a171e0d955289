/*
 * Serializable Gson model carrying one state name.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class StateData implements Serializable {

    @Expose
    private String name;

    public String getName() {
        return name;
    }
}
