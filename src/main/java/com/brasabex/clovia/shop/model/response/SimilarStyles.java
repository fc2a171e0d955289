/*
 * Serializable Gson model pairing a Category with the products under the key resultData; either
 * one is null when its key is absent.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class SimilarStyles implements Serializable {

    @Expose
    private Category category;

    @Expose
    private List<Product> resultData;

    public Category getCategory() {
        return category;
    }

    public List<Product> getResultData() {
        return resultData;
    }
}
