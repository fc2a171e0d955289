/*
 * Serializable Gson model of one review: a rating, a headline, a comment and the reviewer's public
 * name. The rating is a float, so a value such as 4.5 keeps its fraction.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ProductReview implements Serializable {

    @Expose
    private float rating;

    @Expose
    private String headline;

    @Expose
    private String comment;

    @Expose
    private String publicName;

    public float getRating() {
        return rating;
    }

    public String getHeadline() {
        return headline;
    }

    public String getComment() {
        return comment;
    }

    public String getPublicName() {
        return publicName;
    }
}
