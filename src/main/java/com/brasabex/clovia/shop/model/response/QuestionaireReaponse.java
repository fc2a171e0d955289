/*
 * Gson model of a questionnaire reply: amount, coupon, start and end dates, and a start_step, all
 * kept as strings, so any numeric or date parsing is left to the caller.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

public class QuestionaireReaponse {

    @Expose
    private String amount;

    @Expose
    private String coupon;

    @Expose
    private String start_date;

    @Expose
    private String end_date;

    @Expose
    private String start_step;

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

    public String getStart_step() {
        return start_step;
    }
}
