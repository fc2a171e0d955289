/*
 * Holds one nested JSON object made of a text description and a flag, both filled by Gson from the
 * keys named in the annotations.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductWash {

    @SerializedName("description")
    @Expose
    private String description;
    /**
     * A primitive, so a response without the key leaves it false rather than null.
     */
    @SerializedName("is_washcare_enabled")
    @Expose
    private boolean isWashCareEnabled;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isWashCareEnabled() {
        return isWashCareEnabled;
    }

    public void setWashCareEnabled(boolean washCareEnabled) {
        isWashCareEnabled = washCareEnabled;
    }

}
