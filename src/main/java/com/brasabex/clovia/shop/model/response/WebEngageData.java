/*
 * Carries category, offer, colour and message text for one entry, all as strings parsed by Gson
 * from the keys in the annotations. The class holds no logic: each field has a plain getter and
 * setter, and nothing ties one field to another.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WebEngageData implements Serializable {

    /**
     * Ids are kept as strings rather than numbers, so any numeric conversion is left to the
     * caller.
     */
    @Expose
    @SerializedName("parent_cat_ids")
    private String parent_cat_ids;

    @Expose
    @SerializedName("parent_cat_names")
    private String parent_cat_names;

    @Expose
    @SerializedName("sub_cat_names")
    private String sub_cat_names;

    @Expose
    @SerializedName("sub_cat_ids")
    private String sub_cat_ids;

    /**
     * categoryName and categorySlug use camelCase JSON keys while the other fields use snake_case
     * keys; each annotation string must match the response's spelling exactly.
     */
    @Expose
    @SerializedName("categoryName")
    private String categoryName;

    @Expose
    @SerializedName("categorySlug")
    private String categorySlug;

    /**
     * Any field whose key is absent stays null; none has a default value.
     */
    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("offer_id")
    private String offer_id;

    /**
     * The colour arrives as free text, and no format is checked here.
     */
    @Expose
    @SerializedName("product_color")
    private String product_color;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getOffer_id() {
        return offer_id;
    }

    public void setOffer_id(String offer_id) {
        this.offer_id = offer_id;
    }

    public String getProduct_color() {
        return product_color;
    }

    public void setProduct_color(String product_color) {
        this.product_color = product_color;
    }

    public String getParent_cat_ids() {
        return parent_cat_ids;
    }

    public void setParent_cat_ids(String parent_cat_ids) {
        this.parent_cat_ids = parent_cat_ids;
    }

    public String getParent_cat_names() {
        return parent_cat_names;
    }

    public void setParent_cat_names(String parent_cat_names) {
        this.parent_cat_names = parent_cat_names;
    }

    public String getSub_cat_names() {
        return sub_cat_names;
    }

    public void setSub_cat_names(String sub_cat_names) {
        this.sub_cat_names = sub_cat_names;
    }

    public String getSub_cat_ids() {
        return sub_cat_ids;
    }

    public void setSub_cat_ids(String sub_cat_ids) {
        this.sub_cat_ids = sub_cat_ids;
    }

    public String getCategorySlug() {
        return categorySlug;
    }

    public void setCategorySlug(String categorySlug) {
        this.categorySlug = categorySlug;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }


}
