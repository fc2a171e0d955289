/*
 * Gson model of a free-gift reply: a product list with its count, an error text, a terms text and
 * a showUserConvergence flag, all read-only.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

import java.util.List;

public class FreeGiftResponse {

    @Expose
    private List<Product> products;

    @Expose
    private int count;

    @Expose
    private String error;

    @Expose
    private String terms;

    /**
     * Primitive boolean, so a missing key reads as false.
     */
    @Expose
    private boolean showUserConvergence;

    public List<Product> getProducts() {
        return products;
    }

    public int getCount() {
        return count;
    }

    public String getError() {
        return error;
    }

    public String getTerms() {
        return terms;
    }

    public boolean isShowUserConvergence() {
        return showUserConvergence;
    }
}
