/*
 * Serializable Gson pair of a Product and its quantity; the quantity is boxed, so a missing one
 * reads as null.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class OrderedProduct implements Serializable {

    @Expose
    private Product product;

    @Expose
    private Integer quantity;

    public Product getProduct() {
        return product;
    }

    public Integer getQuantity() {
        return quantity;
    }
}
