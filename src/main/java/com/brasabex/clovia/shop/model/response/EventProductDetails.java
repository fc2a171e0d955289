/*
 * Serializable product record read by Gson, and the element type of CartEventData's productDetails
 * list. The class has getters only, so every value comes from the JSON. id is an Integer and stays
 * null when absent. Every other value, prices and quantity included, is a String, so callers parse
 * numbers themselves.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class EventProductDetails implements Serializable {

    @Expose
    private Integer id;

    @Expose
    private String name;

    /**
     * Held as one String despite the plural name; this class does not split it.
     */
    @Expose
    private String categoryIds;

    @Expose
    private String categoryNames;

    @Expose
    private String subCategoryIds;

    @Expose
    private String subCategoryNames;

    @Expose
    private String originalPrice;

    @Expose
    private String discount;

    @Expose
    private String discountedPrice;

    @Expose
    private String productImage;

    @Expose
    private String size;

    @Expose
    private String color;

    @Expose
    private String quantity;

    /**
     * Under Gson's default naming, mixed-case field names such as offer_Category_ID are the JSON
     * keys themselves. Renaming the field changes which key Gson reads.
     */
    @Expose
    private String offer_Category_ID;

    @Expose
    private String offer_Text;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCategoryIds() {
        return categoryIds;
    }

    public String getCategoryNames() {
        return categoryNames;
    }

    public String getSubCategoryIds() {
        return subCategoryIds;
    }

    public String getSubCategoryNames() {
        return subCategoryNames;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getDiscount() {
        return discount;
    }

    public String getDiscountedPrice() {
        return discountedPrice;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getSize() {
        return size;
    }

    public String getColor() {
        return color;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getOffer_Category_ID() {
        return offer_Category_ID;
    }

    public String getOffer_Text() {
        return offer_Text;
    }
}
