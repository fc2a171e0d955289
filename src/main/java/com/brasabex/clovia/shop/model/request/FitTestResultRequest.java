/*
 * Request body for fit test answers plus contact email and phone, all strings. It has setters but
 * no getters, so its values leave the object only through Gson, which reads the fields
 * reflectively.
 */
package com.brasabex.clovia.shop.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FitTestResultRequest {


    @SerializedName("size1")
    @Expose
    private String size1;
    @SerializedName("size2")
    @Expose
    private String size2;
    @SerializedName("shape")
    @Expose
    private String shape;
    @SerializedName("orientation")
    @Expose
    private String orientation;
    @SerializedName("position")
    @Expose
    private String position;
    @SerializedName("straps_feel")
    @Expose
    private String strapsFeel;
    @SerializedName("bra_issue")
    @Expose
    private String braIssue;

    /**
     * Binds to fit_test_email, not email; phone below likewise binds to fit_test_phone.
     */
    @SerializedName("fit_test_email")
    @Expose
    private String email;

    @SerializedName("fit_test_phone")
    @Expose
    private String phone;


    /**
     * Setters store values as given, without trimming or checks; any field never set stays null
     * and Gson leaves it out of the JSON by default.
     */
    public void setSize1(String size1) {
        this.size1 = size1;
    }

    public void setSize2(String size2) {
        this.size2 = size2;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setStrapsFeel(String strapsFeel) {
        this.strapsFeel = strapsFeel;
    }

    public void setBraIssue(String braIssue) {
        this.braIssue = braIssue;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
