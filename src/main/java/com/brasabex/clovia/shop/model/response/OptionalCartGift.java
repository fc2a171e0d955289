/*
 * Gson model of an optional cart gift: product id and sku, name, logo and the tolTipMsg text.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

public class OptionalCartGift {

    /**
     * Primitive int, so a missing productId reads as 0.
     */
    @Expose
    private int productId;

    @Expose
    private String productSku;

    @Expose
    private String name;

    @Expose
    private String logo;

    @Expose
    private String tolTipMsg;

    public int getProductId() {
        return productId;
    }

    public String getProductSku() {
        return productSku;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getTolTipMsg() {
        return tolTipMsg;
    }
}
