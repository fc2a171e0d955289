/*
 * One color option read by Gson. setIsChecked changes isChecked after parsing, so the same object
 * also carries the user's selection.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

public class Color {

    /**
     * An Integer, not an int, so an absent id stays null rather than 0.
     */
    @Expose
    private Integer id;

    @Expose
    private String name;

    @Expose
    private String rgbcode;

    /**
     * The quantity is held as text, not as a number.
     */
    @Expose
    private String quantity;

    @Expose
    private boolean isChecked;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRgbcode() {
        return rgbcode;
    }

    public String getQuantity() {
        return quantity;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
