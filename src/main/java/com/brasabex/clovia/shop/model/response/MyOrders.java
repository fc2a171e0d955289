/*
 * Gson wrapper for the list of MyOrder entries under results.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

import java.util.List;

public class MyOrders {

    @Expose
    private List<MyOrder> results;

    public List<MyOrder> getResults() {
        return results;
    }
}
