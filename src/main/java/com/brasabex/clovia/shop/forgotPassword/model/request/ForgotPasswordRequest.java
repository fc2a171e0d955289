package com.brasabex.clovia.shop.forgotPassword.model.request;

/**
 * Email or phone of the account to recover, and the OTP once the user has it. The field names are
 * the JSON keys.
 */
public class ForgotPasswordRequest {

    private String email;
    private String phone;
    private String otp;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }
}
