/*
 * Serializable pair of an is_enable flag and a title text, bound to JSON by Gson.
 */
package com.brasabex.clovia.shop.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AnniversaryForm implements Serializable {


    @SerializedName("is_enable")
    @Expose
    private Boolean isEnable;

    @SerializedName("title_text")
    @Expose
    private String titleText;

    /**
     * Returns the boxed value, which is null when is_enable was absent, so test it with
     * Boolean.TRUE.equals rather than unboxing.
     */
    public Boolean getEnable() {
        return isEnable;
    }

    public void setEnable(Boolean enable) {
        isEnable = enable;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }
}
