/*
 * A name and value pair with a quantity, read by Gson. isChecked starts as the JSON gives it,
 * false when absent, and setIsChecked changes it afterwards.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

public class Datum {

    @Expose
    private String name;

    @Expose
    private String value;

    @Expose
    private String quantity;

    @Expose
    private boolean isChecked;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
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
