package com.brasabex.clovia.shop.verify.model;

/**
 * Body of the mobile verification call: the phone, the OTP once typed, and the step (process) of
 * the flow. The field names are the JSON keys.
 */
public class VerifyMobileRequest {

    private String phone;
    private String otp;
    private String process;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setProcess(String process) {
        this.process = process;
    }
}
