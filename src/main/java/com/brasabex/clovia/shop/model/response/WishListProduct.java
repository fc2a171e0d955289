/*
 * Holds one page of WishProduct items read from JSON, with count, offset and limit numbers and a
 * CartEventData object.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WishListProduct {

    @Expose
    private List<WishProduct> products;

    @Expose
    private int count;

    @Expose
    private int offset;

    @Expose
    private int limit;

    /**
     * The JSON key is event_data while the field is eventData, so this annotation maps the two.
     */
    @SerializedName("event_data")
    @Expose
    private CartEventData eventData;

    public List<WishProduct> getProducts() {
        return products;
    }

    public int getCount() {
        return count;
    }

    public int getOffset() {
        return offset;
    }

    public int getLimit() {
        return limit;
    }

    public CartEventData getEventData() {
        return eventData;
    }
}
