/*
 * Gson-mapped reply of the forgot-password call, holding the OTP, status code, message and list of
 * emails read from their JSON keys; the getters only read fields, and emails stays null when the
 * reply has no such key.
 */
package com.brasabex.clovia.shop.forgotPassword.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ForgotPassword {

    @SerializedName("otp")
    @Expose
    private Integer otp;
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("emails")
    @Expose
    private List<String> emails = null;

    public Integer getOtp() {
        return otp;
    }

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getEmails() {
        return emails;
    }
}
