/*
 * Serializable set of three combo size strings, written to JSON as first_combo_size,
 * second_combo_size and multi_combo_size.
 */
package com.brasabex.clovia.shop.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ComboSizesRequest implements Serializable {


    @SerializedName("first_combo_size")
    @Expose
    private String firstComboSize;

    @SerializedName("second_combo_size")
    @Expose
    private String secondComboSize;

    @SerializedName("multi_combo_size")
    @Expose
    private String multi_combo_size;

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

    public String getMulti_combo_size() {
        return multi_combo_size;
    }

    public void setMulti_combo_size(String multi_combo_size) {
        this.multi_combo_size = multi_combo_size;
    }
}
