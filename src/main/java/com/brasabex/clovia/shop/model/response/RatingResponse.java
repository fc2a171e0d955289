/*
 * Gson model of a rating reply: statusCode as a string rather than a number, plus a message.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

public class RatingResponse {

    @Expose
    private String statusCode;

    @Expose
    private String message;

    public String getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}
