/*
 * Gson model of an offer menu entry: label, slug, highlight, icon, listing mode, raw LNB_details,
 * and child entries read from the key MenuItem. Unlike MainMenu, it has no action, product slug or
 * url.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OfferMenu implements Serializable {

    @Expose
    private String name;

    @Expose
    private String slug;

    @Expose
    private String highlight;

    @Expose
    private String icon;

    @SerializedName("listing_mode")
    @Expose
    private int listingMode;

    @Expose
    private Object LNB_details;

    /**
     * An array rather than a List, so Gson builds a fixed-size MenuItem[]; it is null when the key
     * is absent.
     */
    @SerializedName("MenuItem")
    @Expose
    private MenuItem[] menuItem;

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

    public int getListingMode() {
        return listingMode;
    }

    public Object getLNB_details() {
        return LNB_details;
    }

    public MenuItem[] getMenuItem() {
        return menuItem;
    }
}
