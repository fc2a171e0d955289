/*
 * Pairs an int status with a list of ViewOffers taken from the JSON key "data".
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ViewOffersResponse {
    /**
     * A primitive int, so an absent status reads as 0.
     */
    @SerializedName("status")
    @Expose
    private int status;
    /**
     * The Java name differs from the key "data"; the list is null when that key is missing.
     */
    @SerializedName("data")
    @Expose
    private List<ViewOffers> viewOffers = null;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<ViewOffers> getViewOffers() {
        return viewOffers;
    }

    public void setViewOffers(List<ViewOffers> viewOffers) {
        this.viewOffers = viewOffers;
    }

}
