/*
 * Wraps one Gson-parsed Filter object, read through getFilter.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

public class FilterData {

    @Expose
    private Filter filter;

    public Filter getFilter() {
        return filter;
    }
}
