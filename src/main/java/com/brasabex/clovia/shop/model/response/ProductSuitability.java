/*
 * Serializable Gson model carrying only a description string, read through getDescription.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ProductSuitability implements Serializable {

    @Expose
    private String description;

    public String getDescription() {
        return description;
    }
}
