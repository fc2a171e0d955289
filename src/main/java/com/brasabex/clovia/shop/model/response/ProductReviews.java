/*
 * Serializable Gson wrapper for the list of ProductReview entries under reviews.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class ProductReviews implements Serializable {

    @Expose
    private List<ProductReview> reviews;

    public List<ProductReview> getReviews() {
        return reviews;
    }
}
