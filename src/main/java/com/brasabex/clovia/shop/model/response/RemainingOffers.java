/*
 * Serializable Gson model of a title text and a list of Result entries, each holding one offer
 * category.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class RemainingOffers implements Serializable {

    @Expose
    private String titleText;

    @Expose
    private List<Result> result;

    public String getTitleText() {
        return titleText;
    }

    public List<Result> getResult() {
        return result;
    }
}
