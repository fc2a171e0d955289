/*
 * Gson model of a product list and a showProducts flag that reads as false when its key is
 * missing.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

import java.util.List;

public class MoreLikeThisResponse {

    @Expose
    private List<Product> products;

    @Expose
    private boolean showProducts;

    public List<Product> getProducts() {
        return products;
    }

    public boolean isShowProducts() {
        return showProducts;
    }
}
