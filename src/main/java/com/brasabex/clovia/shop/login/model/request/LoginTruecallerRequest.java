/*
 * Request body with the same fields as the password login plus truecaller_validated; it has
 * setters only, and fields left unset stay null, which Gson omits by default.
 */
package com.brasabex.clovia.shop.login.model.request;

/**
 * Body of the login with a Truecaller-verified phone. The field names are the JSON keys.
 */
public class LoginTruecallerRequest {

    private String email;
    private String phone;
    private String password;
    private String otp;
    private String purpose;
    /**
     * A String rather than a boolean, so it is sent as JSON text under this exact key.
     */
    private String truecaller_validated;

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

    public void setTruecaller_validated(String truecaller_validated) {
        this.truecaller_validated = truecaller_validated;
    }
}
