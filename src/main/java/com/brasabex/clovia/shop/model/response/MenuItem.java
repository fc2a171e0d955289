/*
 * Gson model of a menu entry with the same fields as MainMenu minus the child CategoryMenu array;
 * OfferMenu holds an array of these under the key MenuItem.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MenuItem implements Serializable {

    @Expose
    private String name;

    @Expose
    private String slug;

    @Expose
    private String highlight;

    @Expose
    private String icon;

    @Expose
    private int action;

    @SerializedName("product_slug")
    @Expose
    private String productSlug;

    @Expose
    private String url;

    @SerializedName("listing_mode")
    @Expose
    private int listingMode;

    /**
     * Declared Object, so Gson fills it with whatever shape the JSON has (map, list, string or
     * number) and callers must convert it before use.
     */
    @Expose
    private Object LNB_details;

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }

    public String getHighlight() {
        return highlight;
    }

    public String getIcon() {
        return icon;
    }

    public int getAction() {
        return action;
    }

    public String getProductSlug() {
        return productSlug;
    }

    public String getUrl() {
        return url;
    }

    public int getListingMode() {
        return listingMode;
    }

    public Object getLNB_details() {
        return LNB_details;
    }
}
