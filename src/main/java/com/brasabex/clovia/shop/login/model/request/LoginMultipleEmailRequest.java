package com.brasabex.clovia.shop.login.model.request;

/**
 * Body of the phone reset sent when one phone belongs to several accounts.
 */
public class LoginMultipleEmailRequest {

    private String phone;

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
