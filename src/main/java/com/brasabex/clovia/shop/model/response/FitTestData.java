/*
 * Gson target for two strings, a message and a recommended size, read from the keys "message" and
 * "recommendedSize"; either stays null when its key is absent.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FitTestData {
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * This key is camelCase, unlike the snake_case keys in the other response types.
     */
    @SerializedName("recommendedSize")
    @Expose
    private String recommendedSize;

    public String getRecommendedSize() {
        return recommendedSize;
    }

    public void setRecommendedSize(String recommendedSize) {
        this.recommendedSize = recommendedSize;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
