package com.brasabex.clovia.shop.login.model.response;

/**
 * Reply of the eligibility check: the action code that picks the next login screen, and a message
 * to show.
 */
public class LoginWrapper {

    private Integer action;
    private String message;

    public Integer getAction() {
        return action;
    }

    public String getMessage() {
        return message;
    }
}
