/*
 * Holds one listing widget entry as Gson parses it from a JSON response, and it can be passed
 * between components through Java serialization. Each field is filled from the JSON key named in
 * its SerializedName annotation, so a changed server key must be updated there, not in the field
 * name. The getters and setters only read and write these fields.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ListingWidgetData implements Serializable {

    /**
     * The int fields are primitives, so a missing JSON key leaves action, columnsmobile,
     * rowsmobile and listingMode at 0. Missing string keys leave null.
     */
    @SerializedName("action")
    @Expose
    private int action;
    @SerializedName("columnsmobile")
    @Expose
    private int columnsmobile;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("category_slug")
    @Expose
    private String categorySlug;
    /**
     * The JSON key is "app_url", even though the field and its accessors are named url.
     */
    @SerializedName("app_url")
    @Expose
    private String url;
    @SerializedName("rowsmobile")
    @Expose
    private int rowsmobile;
    @SerializedName("picture_app")
    @Expose
    private String pictureApp;
    @SerializedName("product_slug")
    @Expose
    private String productSlug;
    @SerializedName("listing_mode")
    @Expose
    private int listingMode;

    public int getListingMode() {
        return listingMode;
    }

    public void setListingMode(int listingMode) {
        this.listingMode = listingMode;
    }

    public int getColumnsmobile() {
        return columnsmobile;
    }

    public void setColumnsmobile(int columnsmobile) {
        this.columnsmobile = columnsmobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategorySlug() {
        return categorySlug;
    }

    public void setCategorySlug(String categorySlug) {
        this.categorySlug = categorySlug;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getRowsmobile() {
        return rowsmobile;
    }

    public void setRowsmobile(int rowsmobile) {
        this.rowsmobile = rowsmobile;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getPictureApp() {
        return pictureApp;
    }

    public void setPictureApp(String pictureApp) {
        this.pictureApp = pictureApp;
    }

    public String getProductSlug() {
        return productSlug;
    }

    public void setProductSlug(String productSlug) {
        this.productSlug = productSlug;
    }

    /**
     * Builds a debug string from eight of the nine fields; listingMode is not included.
     */
    @Override
    public String toString() {
        return "ListingWidgetData{" +
                "action=" + action +
                ", columnsmobile=" + columnsmobile +
                ", name='" + name + '\'' +
                ", categorySlug='" + categorySlug + '\'' +
                ", url='" + url + '\'' +
                ", rowsmobile=" + rowsmobile +
                ", pictureApp='" + pictureApp + '\'' +
                ", productSlug=" + productSlug +
                '}';
    }
}
