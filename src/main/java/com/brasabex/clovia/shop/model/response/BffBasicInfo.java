/*
 * Holds referral terms read from JSON: coupon and minimum-purchase values for both the referrer
 * and the referee, plus terms text. Every value is a String, so any arithmetic or comparison needs
 * parsing first.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BffBasicInfo {

@SerializedName("referrer_coupon_value")
@Expose
private String couponValue;
@SerializedName("referrer_min_purchase_value")
@Expose
private String minPurchaseValue;
/**
 * The pairing is uneven in naming: minRefreeValue and refreeValue hold the referee keys, while
 * couponValue and minPurchaseValue hold the referrer keys.
 */
@SerializedName("referee_min_purchase_value")
@Expose
private String minRefreeValue;
@SerializedName("referee_coupon_value")
@Expose
private String refreeValue;
@SerializedName("term_condition")
@Expose
private String termCondition;

public String getCouponValue() {
return couponValue;
}

public void setCouponValue(String couponValue) {
this.couponValue = couponValue;
}

public String getMinPurchaseValue() {
return minPurchaseValue;
}

public void setMinPurchaseValue(String minPurchaseValue) {
this.minPurchaseValue = minPurchaseValue;
}

public String getTermCondition() {
return termCondition;
}

public void setTermCondition(String termCondition) {
this.termCondition = termCondition;
}

    public String getMinRefreeValue() {
        return minRefreeValue;
    }

    public void setMinRefreeValue(String minRefreeValue) {
        this.minRefreeValue = minRefreeValue;
    }

    public String getRefreeValue() {
        return refreeValue;
    }

    public void setRefreeValue(String refreeValue) {
        this.refreeValue = refreeValue;
    }
}
