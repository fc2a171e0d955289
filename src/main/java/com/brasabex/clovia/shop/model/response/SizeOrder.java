/*
 * Wraps the "all_sizes" JSON array as a list of Size objects; toString prints that list through
 * each Size's own toString.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SizeOrder {

    /**
     * Starts as an empty list, so getSizeOrderList returns non-null unless setSizeOrderList is
     * given null or the parser writes null.
     */
    @SerializedName("all_sizes")
    @Expose
    private List<Size> sizeOrderList = new ArrayList<Size>();

    public List<Size> getSizeOrderList() {
        return sizeOrderList;
    }

    public void setSizeOrderList(List<Size> sizeOrderList) {
        this.sizeOrderList = sizeOrderList;
    }

    @Override
    public String toString() {
        return "SizeOrder{" +
                "sizeOrderList=" + sizeOrderList +
                '}';
    }
}
