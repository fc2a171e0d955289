/*
 * Serializable flag and expected date text, bound to JSON keys is_enable and expected_date by
 * Gson.
 */
package com.brasabex.clovia.shop.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExpectedDelivery implements Serializable {



    @SerializedName("is_enable")
    @Expose
    private Boolean isEnable;
    /**
     * Kept as raw text; nothing here parses or validates the date format, and it is null when the
     * key is absent.
     */
    @SerializedName("expected_date")
    @Expose
    private String expectedDate;

    public Boolean getEnable() {
        return isEnable;
    }

    public void setEnable(Boolean enable) {
        isEnable = enable;
    }

    public String getExpectedDate() {
        return expectedDate;
    }

    public void setExpectedDate(String expectedDate) {
        this.expectedDate = expectedDate;
    }
}
