/*
 * Carries a date of birth, an anniversary date and a gender as strings under the JSON keys dob,
 * anniv and gender. The accessors neither check nor convert them, so the date format is whatever
 * the caller supplies.
 */
package com.brasabex.clovia.shop.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateBirthdayRequest {
    @SerializedName("dob")
    @Expose
    private String dob;
    @SerializedName("anniv")
    @Expose
    private String anniv;
    @SerializedName("gender")
    @Expose
    private String gender;

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getAnniv() {
        return anniv;
    }

    public void setAnniv(String anniv) {
        this.anniv = anniv;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
