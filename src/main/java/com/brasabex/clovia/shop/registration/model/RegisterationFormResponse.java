/*
 * A plain holder with getters only and no setters, so every value comes from deserializing the
 * reply and is read as is.
 */
package com.brasabex.clovia.shop.registration.model;

/**
 * Reply of the registration call: an action code and message, and once registered the new user's
 * token and profile. The field names are the JSON keys.
 */
public class RegisterationFormResponse {

    /**
     * Primitive int, so an action the reply does not set reads 0, the same as a real 0 code.
     */
    private int action;
    private String message;
    /**
     * status is a String here, while the numeric code travels in action.
     */
    private String status;
    private String otp;
    private String accessToken;
    private String customerId;
    private String email;
    private String firstName;
    private String lastName;
    private String gender;
    private String phone;
    private String profilePicture;
    private String roleId;
    /**
     * Primitive boolean, so it reads false whenever the reply does not set it.
     */
    private boolean userCppMember;
    /**
     * Boxed Double, so a reply without a wallet leaves null, and unboxing that null to a double
     * would throw.
     */
    private Double wallet;

    public int getAction() {
        return action;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public String getOtp() {
        return otp;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getGender() {
        return gender;
    }

    public String getPhone() {
        return phone;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public String getRoleId() {
        return roleId;
    }

    public boolean getUserCppMember() {
        return userCppMember;
    }

    public Double getWallet() {
        return wallet;
    }
}
