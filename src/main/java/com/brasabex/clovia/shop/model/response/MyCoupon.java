/*
 * Gson model of one coupon entry: code, amount, percentage, minimum order value and end date as
 * sent, plus an expire flag.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

public class MyCoupon {

    @Expose
    private String code;

    /**
     * Boxed Integer, so a missing or null amount stays null instead of reading as 0.
     */
    @Expose
    private Integer amount;

    @Expose
    private String percentage;

    @Expose
    private String minOrderValue;

    @Expose
    private String endDate;

    @Expose
    private boolean expire;

    public String getCode() {
        return code;
    }

    public Integer getAmount() {
        return amount;
    }

    public String getPercentage() {
        return percentage;
    }

    public String getMinOrderValue() {
        return minOrderValue;
    }

    public String getEndDate() {
        return endDate;
    }

    public boolean isExpire() {
        return expire;
    }
}
