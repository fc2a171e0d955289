/*
 * Holds a description and an address string read from JSON, and is Serializable like
 * TestimonialResponse, which lists these.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class TestimonialData implements Serializable {

    @Expose
    private String description;

    @Expose
    private String address;

    public String getDescription() {
        return description;
    }

    public String getAddress() {
        return address;
    }
}
