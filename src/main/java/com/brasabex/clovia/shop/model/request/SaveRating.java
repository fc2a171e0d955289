package com.brasabex.clovia.shop.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the rating call: the product and the stars given.
 */
public class SaveRating {

    @SerializedName("product")
    @Expose
    private String product;
    @SerializedName("rating")
    @Expose
    private float rating;

    public void setProduct(String product) {
        this.product = product;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }
}
