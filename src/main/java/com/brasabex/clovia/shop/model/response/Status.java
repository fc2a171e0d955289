/*
 * Serializable Gson model of an order's status view: name and address, a nested OrderStatus, a
 * tracking id and url, and a return-order link.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Status implements Serializable {

    @Expose
    private String name;

    @Expose
    private String address;

    /**
     * A nested object, so the status text is at getOrderStatus().getStatus(), and the object
     * itself is null if the key is absent.
     */
    @Expose
    private OrderStatus orderStatus;

    @Expose
    private String trackingId;

    @Expose
    private String trackingURL;

    @Expose
    private String returnOrderLink;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public OrderStatus getOrderStatus() {
        return orderStatus;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public String getTrackingURL() {
        return trackingURL;
    }

    public String getReturnOrderLink() {
        return returnOrderLink;
    }
}
