package com.brasabex.clovia.shop.verify.model;

/**
 * Reply of the mobile verification call: an action code, a message and the phone concerned.
 */
public class VerifyWrapper {

    private int action;
    private String message;
    private String phone;

    public int getAction() {
        return action;
    }

    public String getMessage() {
        return message;
    }

    public String getPhone() {
        return phone;
    }
}
