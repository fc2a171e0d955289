/*
 * Serializable Gson model of one product feature: category name, description, small icon and slug,
 * plus a selected flag that setSelected lets a caller toggle after parsing.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ProductFeature implements Serializable {

    @Expose
    private String category_name;

    @Expose
    private String description;

    @Expose
    private String icon_small;

    @Expose
    private String slug;

    /**
     * Exposed, so a selected value in the JSON also sets it; otherwise it starts false.
     */
    @Expose
    private boolean selected;

    public String getCategory_name() {
        return category_name;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon_small() {
        return icon_small;
    }

    public String getSlug() {
        return slug;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
