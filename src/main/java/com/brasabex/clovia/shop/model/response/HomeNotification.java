/*
 * Gson model of a notification entry: display text and image, a target url, a boxed action code, a
 * listing mode kept as text, and product, order and contact fields. It is Serializable, so Java
 * serialization can write an entry whole as long as every field value is serializable, which holds
 * for these String and Integer fields. Four product fields have setters, so a caller can fill in
 * or override the slug, sku, style and color after parsing.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HomeNotification implements Serializable {

    @Expose
    private String title;

    @Expose
    private String description;

    @Expose
    private String image;

    @Expose
    private String url;

    /**
     * Boxed Integer: a missing key or JSON null leaves it null, so code that unboxes it to int
     * must check for null first.
     */
    @Expose
    private Integer action;

    // sent as text; ProductBannerFragment1 parses it with Integer.valueOf
    @SerializedName("listing_mode")
    @Expose
    private String listingMode;

    @Expose
    private String productSlug;

    @Expose
    private String productSku;

    @Expose
    private String style;

    @Expose
    private String color;

    @Expose
    private String email;

    @Expose
    private String phone;

    @Expose
    private String orderId;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public Integer getAction() {
        return action;
    }

    public String getListingMode() {
        return listingMode;
    }

    public String getProductSlug() {
        return productSlug;
    }

    public void setProductSlug(String productSlug) {
        this.productSlug = productSlug;
    }

    public String getProductSku() {
        return productSku;
    }

    public void setProductSku(String productSku) {
        this.productSku = productSku;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getOrderId() {
        return orderId;
    }
}
