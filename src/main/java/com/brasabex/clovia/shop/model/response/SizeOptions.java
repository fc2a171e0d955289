/*
 * Gson model of one size value, with a setter so callers can also build entries directly.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

public class SizeOptions {

    @Expose
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
