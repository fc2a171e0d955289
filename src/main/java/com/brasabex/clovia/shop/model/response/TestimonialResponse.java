/*
 * Holds a numeric status and the TestimonialData list from one JSON reply; Gson leaves the list
 * null when its key is absent.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class TestimonialResponse implements Serializable {

    @Expose
    private int status;

    @Expose
    private List<TestimonialData> testimonialData;

    public int getStatus() {
        return status;
    }

    public List<TestimonialData> getTestimonialData() {
        return testimonialData;
    }
}
