/*
 * Serializable cart-event payload read by Gson: one product's ids, names, prices, color and
 * quantity, plus cart totals and a list of per-product details. Every value that looks numeric,
 * such as prices, discount, quantity, itemsCount and totalValue, is kept as a String. Any
 * arithmetic on them needs parsing first, and must cope with null or non-numeric text.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class CartEventData implements Serializable {

    @Expose
    private String productId;

    @Expose
    private String productName;

    @Expose
    private String categoryId;

    @Expose
    private String categoryName;

    @Expose
    private String subCategoryId;

    @Expose
    private String subCategoryName;

    /**
     * The three price strings are stored as received. None is computed from another here, so
     * discountedPrice is not checked against originalPrice and discount.
     */
    @Expose
    private String originalPrice;

    @Expose
    private String discount;

    @Expose
    private String discountedPrice;

    @Expose
    private String color;

    @Expose
    private String quantity;

    @Expose
    private String itemsCount;

    @Expose
    private String totalValue;

    @Expose
    private String sku;

    /**
     * For Java serialization of the whole object, every element must be Serializable;
     * EventProductDetails is. The list is null when the key is absent.
     */
    @Expose
    private List<EventProductDetails> productDetails;

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getSubCategoryId() {
        return subCategoryId;
    }

    public String getSubCategoryName() {
        return subCategoryName;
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

    public String getColor() {
        return color;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getItemsCount() {
        return itemsCount;
    }

    public String getTotalValue() {
        return totalValue;
    }

    public String getSku() {
        return sku;
    }

    public List<EventProductDetails> getProductDetails() {
        return productDetails;
    }
}
