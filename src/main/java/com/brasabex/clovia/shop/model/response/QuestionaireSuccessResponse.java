/*
 * Gson model with the same amount, coupon and date strings as QuestionaireReaponse but without
 * start_step; its keys match the snake_case field names.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

public class QuestionaireSuccessResponse {

    @Expose
    private String amount;

    @Expose
    private String coupon;

    @Expose
    private String start_date;

    @Expose
    private String end_date;

    public String getAmount() {
        return amount;
    }

    public String getCoupon() {
        return coupon;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }
}
