package com.brasabex.clovia.shop.login.model.request;

/**
 * Body of the eligibility check: the email or phone typed on the login or sign-up screen, and
 * whether the check comes from sign-up. The field names are the JSON keys.
 */
public class CheckEligilbleRequest {

    private String email;
    private String phone;
    private boolean isSignUp;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setIsSignUp(boolean isSignUp) {
        this.isSignUp = isSignUp;
    }
}
