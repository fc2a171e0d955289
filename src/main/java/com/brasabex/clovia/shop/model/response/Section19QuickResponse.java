/*
 * Gson pair of a name and a selected flag, both with setters, so a caller can build or toggle
 * entries after parsing as well as read them from JSON.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

public class Section19QuickResponse {

    @Expose
    private String name;

    @Expose
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
