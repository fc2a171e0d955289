/*
 * Serializable Gson model of one offer category row: a message, the category name and slug, the
 * total offer quantity, and a list of image strings.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class Result implements Serializable {

    @Expose
    private String msg;

    @Expose
    private String categoryName;

    @Expose
    private String categorySlug;

    /**
     * Primitive int, so a missing quantity reads as 0.
     */
    @Expose
    private int totalOfferQuantity;

    @Expose
    private List<String> images;

    public String getMsg() {
        return msg;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategorySlug() {
        return categorySlug;
    }

    public int getTotalOfferQuantity() {
        return totalOfferQuantity;
    }

    public List<String> getImages() {
        return images;
    }
}
