package com.brasabex.clovia.shop.login.model.request;

/**
 * Body of the login call. purpose "1" logs in with the password, "2" asks for an OTP; an OTP
 * login sends the otp instead of the password. The field names are the JSON keys.
 */
public class LoginPasswordRequest {

    private String email;
    private String phone;
    private String password;
    private String otp;
    private String purpose;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }
}
