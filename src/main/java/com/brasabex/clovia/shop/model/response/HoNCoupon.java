/*
 * Gson model holding one coupon code, read through getCouponCode.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

public class HoNCoupon {

    @Expose
    private String couponCode;

    public String getCouponCode() {
        return couponCode;
    }
}
