/*
 * Holds one gift entry from a JSON response: its size options, sku, price, messages and thumbnail,
 * filled by Gson, plus two unannotated fields, selected and selectionValue, that callers set to
 * track a choice. Nothing in the class links the two groups, so keeping selectionValue consistent
 * with optionSelected or the options list is up to the caller.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AllCategoryFreeGift {
    @SerializedName("options")
    @Expose
    private List<SizeOptions> options;
    @SerializedName("cat_gift_id")
    @Expose
    private String cat_gift_id;
    @SerializedName("sku")
    @Expose
    private String sku;
    /**
     * Typed as Object so Gson accepts whatever JSON type arrives; with a default Gson a number
     * comes back as a Double and a string as a String, so callers must check the runtime type
     * before casting.
     */
    @SerializedName("quantity")
    @Expose
    private Object quantity;
    /**
     * Also Object for the same reason; a JSON object under this key arrives as a map rather than
     * as a SizeOptions.
     */
    @SerializedName("optionSelected")
    @Expose
    private Object optionSelected;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("price")
    @Expose
    private Integer price;
    @SerializedName("congrats")
    @Expose
    private String congrats;
    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;

    private  boolean selected=false;
    private String selectionValue;

    public String getCat_gift_id() {
        return cat_gift_id;
    }

    public void setCat_gift_id(String cat_gift_id) {
        this.cat_gift_id = cat_gift_id;
    }

    public List<SizeOptions> getOptions() {
        return options;
    }

    public void setOptions(List<SizeOptions> options) {
        this.options = options;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getCongrats() {
        return congrats;
    }

    public void setCongrats(String congrats) {
        this.congrats = congrats;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public Object getOptionSelected() {
        return optionSelected;
    }

    public void setOptionSelected(Object optionSelected) {
        this.optionSelected = optionSelected;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public Object getQuantity() {
        return quantity;
    }

    public void setQuantity(Object quantity) {
        this.quantity = quantity;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getSelectionValue() {
        return selectionValue;
    }

    public void setSelectionValue(String selectionValue) {
        this.selectionValue = selectionValue;
    }
}
