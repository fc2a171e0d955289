/*
 * Wraps one Products object read from a JSON reply's products key.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

public class WebEngageListingData {

    @Expose
    private Products products;

    public Products getProducts() {
        return products;
    }
}
