/*
 * Login reply read by Gson: the session token plus the profile fields used after sign-in. The
 * class has getters only, so every value comes from the JSON. With no @SerializedName, each key
 * follows its field name under Gson's default naming, for example customer_id.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

public class AccessToken {

    @Expose
    private String accessToken;

    @Expose
    private String customer_id;

    @Expose
    private String email;

    @Expose
    private String firstName;

    @Expose
    private String lastName;

    @Expose
    private String phone;

    @Expose
    private String gender;

    /**
     * Held as a String, exactly as received, not as a number.
     */
    @Expose
    private String wallet;

    @Expose
    private boolean is_user_cpp_member;

    public String getAccessToken() {
        return accessToken;
    }

    public String getCustomer_id() {
        return customer_id;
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

    public String getPhone() {
        return phone;
    }

    public String getGender() {
        return gender;
    }

    public String getWallet() {
        return wallet;
    }

    /**
     * Named after the field rather than in isX form, so callers call is_user_cpp_member(). It is
     * false when the key is absent.
     */
    public boolean is_user_cpp_member() {
        return is_user_cpp_member;
    }
}
