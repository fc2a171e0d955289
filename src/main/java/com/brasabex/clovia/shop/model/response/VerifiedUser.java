/*
 * Holds an action code, a status code and a message parsed from JSON; with getters and no setters,
 * its private fields are written only by reflection-based parsing such as Gson's.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VerifiedUser {

    /**
     * Both codes are boxed Integers and come back null when their keys are absent.
     */
    @SerializedName("action")
    @Expose
    private Integer action;
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;

    public Integer getAction() {
        return action;
    }

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

}
