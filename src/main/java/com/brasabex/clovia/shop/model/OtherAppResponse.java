package com.brasabex.clovia.shop.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of the filter-enable and other-apps calls: the status code and whether the filter is on.
 */
public class OtherAppResponse implements Serializable {

    @Expose
    @SerializedName("status")
    private int status;

    @Expose
    @SerializedName("filterEnable")
    private boolean filterEnable;

    public int getStatus() {
        return status;
    }

    public boolean isFilterEnable() {
        return filterEnable;
    }
}
