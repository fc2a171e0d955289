/*
 * Gson wrapper for a list of MoreColors; the list is null when the key is absent.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

import java.util.List;

public class MoreColorsResponse {

    @Expose
    private List<MoreColors> moreColorsList;

    public List<MoreColors> getMoreColorsList() {
        return moreColorsList;
    }
}
