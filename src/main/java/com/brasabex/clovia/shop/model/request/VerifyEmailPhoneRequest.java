/*
 * Wraps one OTP string in the unannotated field verify_otp, whose name is its key under default
 * Gson naming.
 */
package com.brasabex.clovia.shop.model.request;

public class VerifyEmailPhoneRequest {
    private String verify_otp;

    public String getVerify_otp() {
        return verify_otp;
    }

    public void setVerify_otp(String verify_otp) {
        this.verify_otp = verify_otp;
    }
}
