/*
 * Reply with a numeric status plus result and error texts. Missing keys leave status at 0 and both
 * strings null.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

public class BraSizeResponse {

    @Expose
    private int status;

    @Expose
    private String result;

    @Expose
    private String error;

    public int getStatus() {
        return status;
    }

    public String getResult() {
        return result;
    }

    public String getError() {
        return error;
    }
}
