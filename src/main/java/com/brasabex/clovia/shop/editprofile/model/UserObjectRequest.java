package com.brasabex.clovia.shop.editprofile.model;

/**
 * Body of the profile update steps (details, new phone or email, OTP). process names the step.
 * The field names are the JSON keys.
 */
public class UserObjectRequest {

    private String name;
    private String email;
    private String phone;
    private String gender;
    private String dob;
    private String otp;
    private String process;

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setProcess(String process) {
        this.process = process;
    }
}
