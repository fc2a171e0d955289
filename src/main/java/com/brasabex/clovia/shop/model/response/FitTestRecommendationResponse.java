/*
 * Gson wrapper holding only a product list; getProducts returns null when the key is absent.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

import java.util.List;

public class FitTestRecommendationResponse {

    @Expose
    private List<Product> products;

    public List<Product> getProducts() {
        return products;
    }
}
