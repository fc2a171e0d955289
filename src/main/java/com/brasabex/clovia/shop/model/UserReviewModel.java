/*
 * Serializable row of review data for display. date has a getter but no setter, so it stays null
 * unless a deserializer fills the field.
 */
package com.brasabex.clovia.shop.model;

import java.io.Serializable;

/**
 * One user review row: who wrote it, when, the text and the star rating.
 */
public class UserReviewModel implements Serializable {

    private String user;

    private String date;

    private String comment;

    /**
     * A float, so fractional ratings such as 3.5 survive. It reads 0 when never set.
     */
    private float rating;

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getDate() {
        return date;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }
}
