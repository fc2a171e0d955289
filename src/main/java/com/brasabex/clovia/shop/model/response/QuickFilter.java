/*
 * Gson name/value pair for one quick filter tab, listed by Products.getFilter_category_tab.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

public class QuickFilter {

    @Expose
    private String name;

    @Expose
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
