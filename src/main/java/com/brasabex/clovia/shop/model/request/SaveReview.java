/*
 * Request body filled through setters and serialized by Gson under the annotated keys. All four
 * values are strings, including the product.
 */
package com.brasabex.clovia.shop.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the review call.
 */
public class SaveReview {

    @SerializedName("product")
    @Expose
    private String product;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("comment")
    @Expose
    private String comment;
    /**
     * Sent as public_name. If it stays null, Gson's default null handling leaves the key out of
     * the JSON.
     */
    @SerializedName("public_name")
    @Expose
    private String publicName;

    public void setProduct(String product) {
        this.product = product;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setPublicName(String publicName) {
        this.publicName = publicName;
    }
}
