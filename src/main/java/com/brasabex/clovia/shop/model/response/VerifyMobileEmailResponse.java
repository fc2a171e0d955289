/*
 * Holds a JSON reply's numeric status, a numeric action code and a msg text; a missing key leaves
 * 0 or null.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

public class VerifyMobileEmailResponse {

    @Expose
    private int status;

    @Expose
    private int action;

    @Expose
    private String msg;

    public int getStatus() {
        return status;
    }

    public int getAction() {
        return action;
    }

    public String getMsg() {
        return msg;
    }
}
