/*
 * Serializable Gson model of a title text plus a dialogText string.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Shipping implements Serializable {

    @Expose
    private String titleText;

    @Expose
    private String dialogText;

    public String getTitleText() {
        return titleText;
    }

    public String getDialogText() {
        return dialogText;
    }
}
