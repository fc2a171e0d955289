/*
 * Gson model holding one category name from the "cat_name" key; with only a getter, the value
 * comes from parsing, and Serializable lets it be serialized with a holder.
 */
package com.brasabex.clovia.shop.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One category a product belongs to (Product.categories).
 */
public class Category implements Serializable {

    @Expose
    @SerializedName("cat_name")
    private String catName;

    public String getCatName() {
        return catName;
    }
}
