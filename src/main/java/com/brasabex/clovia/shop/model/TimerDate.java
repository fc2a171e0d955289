/*
 * Wraps one date-time string that Gson maps from the JSON key datetime; the text is stored as
 * received, with no parsing or validation.
 */
package com.brasabex.clovia.shop.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TimerDate implements Serializable {

    @Expose
    @SerializedName("datetime")
    private String datetime;

    /**
     * @param datetime The datetime
     */
    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    /**
     * @return The datetime
     */
    public String getDatetime() {
        return datetime;
    }

}
