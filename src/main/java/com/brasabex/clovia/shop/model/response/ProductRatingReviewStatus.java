/*
 * Carries a product's rating figures and a review flag as Gson binds them from snake_case keys
 * such as num_of_rating, avg_rating and review_status. It only stores values; no method computes
 * one field from another.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductRatingReviewStatus implements Serializable {
    public int getNumOfRating() {
        return numOfRating;
    }

    public void setNumOfRating(int numOfRating) {
        this.numOfRating = numOfRating;
    }

    /**
     * All five fields are primitives, so a missing key reads as 0, 0.0 or false; an absent
     * avg_rating looks the same as an average of zero.
     */
    @SerializedName("num_of_rating")
    @Expose
    private int numOfRating;
    @SerializedName("avg_rating")
    @Expose
    private float avgRating;
    @SerializedName("my_rating")
    @Expose
    private float myRating;
    @SerializedName("review_status")
    @Expose
    private boolean reviewStatus;
    @SerializedName("total_rating")
    @Expose
    private int totalRating;

    public float getAvgRating() {
        return avgRating;
    }

    public void setAvgRating(float avgRating) {
        this.avgRating = avgRating;
    }

    public float getMyRating() {
        return myRating;
    }

    public void setMyRating(float myRating) {
        this.myRating = myRating;
    }

    public boolean getReviewStatus() {
        return reviewStatus;
    }

    public void setReviewStatus(boolean reviewStatus) {
        this.reviewStatus = reviewStatus;
    }

    public int getTotalRating() {
        return totalRating;
    }

    public void setTotalRating(int totalRating) {
        this.totalRating = totalRating;
    }

    public ProductRatingReviewStatus() {
    }

    /**
     * Lists avgRating, myRating, reviewStatus and totalRating, but leaves out numOfRating.
     */
    @Override
    public String toString() {
        return "ProductRatingReviewStatus{" +
                "avgRating=" + avgRating +
                ", myRating=" + myRating +
                ", reviewStatus=" + reviewStatus +
                ", totalRating=" + totalRating +
                '}';
    }
}
