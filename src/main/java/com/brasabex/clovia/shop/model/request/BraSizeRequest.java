/*
 * Holds two bust measurements and a selected type as strings, sent to JSON under underbust,
 * overbust and selected_type.
 */
package com.brasabex.clovia.shop.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BraSizeRequest {

    @SerializedName("underbust")
    @Expose
    private String underBurst;
    @SerializedName("overbust")
    @Expose
    private String overBurst;
    @SerializedName("selected_type")
    @Expose
    private String selectedType;

    public String getUnderBurst() {
        return underBurst;
    }

    public void setUnderBurst(String underBurst) {
        this.underBurst = underBurst;
    }

    public String getOverBurst() {
        return overBurst;
    }

    public void setOverBurst(String overBurst) {
        this.overBurst = overBurst;
    }

    public String getSelectedType() {
        return selectedType;
    }

    public void setSelectedType(String selectedType) {
        this.selectedType = selectedType;
    }


}
