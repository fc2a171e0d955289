/*
 * Outgoing Gson body with setters only: a caller sets the email, phone, product slug and size
 * before it is written, and any field left unset stays null.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

public class NotifyMe {

    @Expose
    private String email;

    @Expose
    private String phone;

    @Expose
    private String productSlug;

    @Expose
    private String size;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProductSlug(String productSlug) {
        this.productSlug = productSlug;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
