/*
 * Serializable Gson target for three size strings read from "first_combo_size",
 * "second_combo_size" and "multi_combo_size". The accessors store and return the strings as they
 * are, with no parsing.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Combo implements Serializable
{

    /**
     * Declared before the first size, but Gson maps by key name, so field order has no effect on
     * parsing.
     */
    @SerializedName("second_combo_size")
    @Expose
    private String secondComboSize;
    @SerializedName("first_combo_size")
    @Expose
    private String firstComboSize;
    @SerializedName("multi_combo_size")
    @Expose
    private String multiComboSize;

    public String getSecondComboSize() {
        return secondComboSize;
    }

    public void setSecondComboSize(String secondComboSize) {
        this.secondComboSize = secondComboSize;
    }

    public String getFirstComboSize() {
        return firstComboSize;
    }

    public void setFirstComboSize(String firstComboSize) {
        this.firstComboSize = firstComboSize;
    }

    public String getMultiComboSize() {
        return multiComboSize;
    }

    public void setMultiComboSize(String multiComboSize) {
        this.multiComboSize = multiComboSize;
    }
}
