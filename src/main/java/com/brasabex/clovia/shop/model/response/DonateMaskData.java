/*
 * Gson target carrying a product id, a size, an sku, several texts and two flags, each bound to
 * its JSON key. The accessors only store and return values. Three field names differ from their
 * keys: dialogText comes from "dilog_text", dialogHeaderText from "dilog_headerText", and tiltle
 * from "lable_text".
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DonateMaskData {
    /**
     * Integer, so an absent "product_id" gives null rather than 0; unbox it only after a null
     * check.
     */
    @SerializedName("product_id")
    @Expose
    private Integer productId;
    @SerializedName("dilog_text")
    @Expose
    private String dialogText;
    @SerializedName("dilog_headerText")
    @Expose
    private String dialogHeaderText;
    /**
     * Keys and field names are matched exactly, including case, so "dilog_headerText" must keep
     * its capital T to bind.
     */
    @SerializedName("lable_text")
    @Expose
    private String tiltle;
    @SerializedName("tooltip")
    @Expose
    private String tooltip;
    /**
     * Primitive booleans, so an absent "is_added" or "is_available" reads as false.
     */
    @SerializedName("is_added")
    @Expose
    private boolean isAdded;
    @SerializedName("is_available")
    @Expose
    private boolean isAvailable;
    @SerializedName("size")
    @Expose
    private String size;
    @SerializedName("sku")
    @Expose
    private String sku;

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    /**
     * The getter and setter keep the field's spelling tiltle, and that is the value Gson fills
     * from "lable_text".
     */
    public String getTiltle() {
        return tiltle;
    }

    public void setTiltle(String tiltle) {
        this.tiltle = tiltle;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public String getDialogText() {
        return dialogText;
    }

    public void setDialogText(String dialogText) {
        this.dialogText = dialogText;
    }

    public String getDialogHeaderText() {
        return dialogHeaderText;
    }

    public void setDialogHeaderText(String dialogHeaderText) {
        this.dialogHeaderText = dialogHeaderText;
    }

    public String getTooltip() {
        return tooltip;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    public boolean isAdded() {
        return isAdded;
    }

    public void setAdded(boolean added) {
        isAdded = added;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public void setAvailable(boolean available) {
        isAvailable = available;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
