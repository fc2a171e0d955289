/*
 * Holds the refer-a-friend details as Gson-mapped fields: coupon worth, minimum order amount, code
 * and title as strings, and the enable flag as a Boolean. It is Serializable, which Java
 * serialization requires because the Serializable ThankYouScreenData holds it.
 */
package com.brasabex.clovia.shop.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReferFriend implements Serializable{

    @SerializedName("coupon_worth")
    @Expose
    private String couponWorth;
    /**
     * A boxed Boolean, so it stays null when the key is absent, and unboxing getEnable into a
     * boolean would then throw NullPointerException.
     */
    @SerializedName("is_enable")
    @Expose
    private Boolean isEnable;
    @SerializedName("refer_code")
    @Expose
    private String referCode;
    /**
     * Read from and written to the JSON key referral_min_order_amount; the amount stays a string
     * and is not parsed here.
     */
    @SerializedName("referral_min_order_amount")
    @Expose
    private String reffralMinAmount;


    @SerializedName("title_text")
    @Expose
    private String titleText;


    public String getReffralMinAmount() {
        return reffralMinAmount;
    }

    public void setReffralMinAmount(String reffralMinAmount) {
        this.reffralMinAmount = reffralMinAmount;
    }

    public String getCouponWorth() {
        return couponWorth;
    }

    public void setCouponWorth(String couponWorth) {
        this.couponWorth = couponWorth;
    }

    public Boolean getEnable() {
        return isEnable;
    }

    public void setEnable(Boolean enable) {
        isEnable = enable;
    }

    public String getReferCode() {
        return referCode;
    }

    public void setReferCode(String referCode) {
        this.referCode = referCode;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

}
