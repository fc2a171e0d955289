/*
 * Holds the server's reply about an offer for a category or SKU: a message, the category name and
 * slug, the SKU, and an offer-remaining flag. Fields are mapped from the snake_case JSON keys in
 * their SerializedName annotations.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OfferData implements Serializable {
    @SerializedName("category_name")
    @Expose
    private String categoryName;

    public Boolean getIsOfferRemaining() {
        return isOfferRemaining;
    }

    public void setIsOfferRemaining(Boolean isOfferRemaining) {
        this.isOfferRemaining = isOfferRemaining;
    }

    /**
     * A Boolean object rather than a primitive, so it is null when is_offer_remaining is absent.
     * Callers that unbox getIsOfferRemaining in a condition must check for null first, or they get
     * a NullPointerException.
     */
    @SerializedName("is_offer_remaining")
    @Expose
    private Boolean isOfferRemaining;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("category_slug")
    @Expose
    private String categorySlug;
    @SerializedName("sku")
    @Expose
    private String sku;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCategorySlug() {
        return categorySlug;
    }

    public void setCategorySlug(String categorySlug) {
        this.categorySlug = categorySlug;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    @Override
    public String toString() {
        return "OfferData{" +
                "categoryName='" + categoryName + '\'' +
                ", isOfferRemaining=" + isOfferRemaining +
                ", msg='" + msg + '\'' +
                ", categorySlug='" + categorySlug + '\'' +
                ", sku='" + sku + '\'' +
                '}';
    }
}
