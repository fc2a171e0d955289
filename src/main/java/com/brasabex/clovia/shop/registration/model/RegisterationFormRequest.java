package com.brasabex.clovia.shop.registration.model;

/**
 * Body of the registration call. It is sent once without and once with the OTP. The field names
 * are the JSON keys.
 */
public class RegisterationFormRequest {

    private String name;
    private String email;
    private String phone;
    private String password;
    private String gender;
    private String otp;

    public void setName(String name) {
        this.name = name;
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

    public void setPassword(String password) {
        this.password = password;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }
}
