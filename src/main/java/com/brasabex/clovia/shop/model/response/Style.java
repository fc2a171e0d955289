/*
 * Gson model of a titled group of Datum entries with checked and expand flags; the setters let a
 * caller replace the list and toggle both flags after parsing.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

import java.util.List;

public class Style {

    @Expose
    private String title;

    @Expose
    private List<Datum> data;

    @Expose
    private boolean checked;

    @Expose
    private boolean expand;

    public String getTitle() {
        return title;
    }

    public List<Datum> getData() {
        return data;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isExpand() {
        return expand;
    }

    /**
     * Writes the same expand field that isExpand reads.
     */
    public void setIsExpand(boolean expand) {
        this.expand = expand;
    }
}
