/*
 * Plain holder that Gson fills from the login reply by field name, and that callers can also fill
 * through its setters. Some fields have only a getter, so only a parsed reply sets them, while
 * profilePicture and roleId have only a setter and cannot be read back here.
 */
package com.brasabex.clovia.shop.login.model.response;

import java.util.List;

/**
 * Reply of the login calls, also filled by hand from the social and registration replies. A
 * non-empty accessToken means logged in; status "200" means an OTP was sent. The field names are
 * the JSON keys.
 */
public class LoginPasswordResponse {

    private String accessToken;
    private String customerId;
    private String firstName;
    private String lastName;
    private String email;
    private String phone;
    private String gender;
    /**
     * Boxed, so it is null when the key is missing; unboxing it then throws NullPointerException.
     */
    private Double wallet;
    private boolean userCppMember;
    /**
     * No setter: a reply built by hand keeps 0 here.
     */
    private int customerAge;
    private String profilePicture;
    private String roleId;
    private String message;
    /**
     * Kept as text, so an OTP-sent check compares it with the string "200".
     */
    private String status;
    /**
     * multiUser and maskedEmail have no setters, so a hand-built reply keeps false and null;
     * maskedEmail is null, not empty, when the key is absent.
     */
    private boolean multiUser;
    private List<String> maskedEmail;
    /**
     * Both flags read false when absent.
     */
    private boolean otp_block;
    private boolean password_block;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public Double getWallet() {
        return wallet;
    }

    public void setWallet(Double wallet) {
        this.wallet = wallet;
    }

    public boolean getUserCppMember() {
        return userCppMember;
    }

    public void setUserCppMember(boolean userCppMember) {
        this.userCppMember = userCppMember;
    }

    public int getCustomerAge() {
        return customerAge;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isMultiUser() {
        return multiUser;
    }

    /**
     * Returns the stored list itself, so changes made by a caller show in this object.
     */
    public List<String> getMaskedEmail() {
        return maskedEmail;
    }

    public boolean isOtp_block() {
        return otp_block;
    }

    public boolean isPassword_block() {
        return password_block;
    }
}
