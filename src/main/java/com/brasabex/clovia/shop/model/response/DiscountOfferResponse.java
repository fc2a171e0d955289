/*
 * Reply with a boolean flag, a message, two counts and a URL. Missing keys read as false, 0 or
 * null.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

public class DiscountOfferResponse {

    @Expose
    private boolean showSection;

    @Expose
    private String msg;

    /**
     * count and qty are separate ints from the JSON; neither is derived from the other here.
     */
    @Expose
    private int count;

    @Expose
    private int qty;

    @Expose
    private String url;

    public boolean isShowSection() {
        return showSection;
    }

    public String getMsg() {
        return msg;
    }

    public int getCount() {
        return count;
    }

    public int getQty() {
        return qty;
    }

    public String getUrl() {
        return url;
    }
}
