/*
 * Groups new-arrival products under one category, with the category's image, slug and name taken
 * from the cat_* JSON keys. It is received inside the new_arrival_products list of Offer.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NewArrivalProduct implements Serializable {

    @SerializedName("cat_image")
    @Expose
    private String catImage;
    @SerializedName("cat_slug")
    @Expose
    private String catSlug;
    @SerializedName("cat_name")
    @Expose
    private String catName;
    /**
     * This list has Expose but no SerializedName, so Gson reads it from the JSON key "products";
     * it stays null when that key is missing.
     */
    @Expose
    private List<Product> products;

    public String getCatImage() {
        return catImage;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public void setCatImage(String catImage) {
        this.catImage = catImage;
    }

    public String getCatSlug() {
        return catSlug;
    }

    public void setCatSlug(String catSlug) {
        this.catSlug = catSlug;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }
}
