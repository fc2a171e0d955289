/*
 * Reply carrying a product list and a count. The count comes from the JSON and is not derived from
 * the list's size.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

import java.util.List;

public class BuyAgainResponse {

    @Expose
    private List<Product> products;

    @Expose
    private int count;

    public List<Product> getProducts() {
        return products;
    }

    public int getCount() {
        return count;
    }
}
