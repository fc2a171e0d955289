/*
 * Holds one entry read from JSON with an id, a message, a thumbnail and a list of SizeOptions,
 * plus an optionSelected string.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

import java.util.List;

public class Upgrade {

    @Expose
    private String cat_gift_id;

    @Expose
    private String message;

    @Expose
    private String thumbnail;

    @Expose
    private List<SizeOptions> options;

    @Expose
    private String optionSelected;

    public String getCat_gift_id() {
        return cat_gift_id;
    }

    public String getMessage() {
        return message;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public List<SizeOptions> getOptions() {
        return options;
    }

    public String getOptionSelected() {
        return optionSelected;
    }

    /**
     * The only setter, so optionSelected can change after parsing while every other field stays as
     * it was read.
     */
    public void setOptionSelected(String optionSelected) {
        this.optionSelected = optionSelected;
    }
}
