/*
 * Gson model of one order summary: id, date, status, total, item count, mode, recipient name,
 * address and phone, and a nonreturnable flag with its text.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

import java.math.BigDecimal;

public class MyOrder {

    /**
     * Boxed, so a missing id reads as null, while the primitive items field below reads as 0.
     */
    @Expose
    private Integer id;

    @Expose
    private String date;

    @Expose
    private String status;

    /**
     * BigDecimal keeps the JSON number exact, so 1299.50 stays 1299.50 without going through
     * double rounding.
     */
    @Expose
    private BigDecimal total;

    @Expose
    private int items;

    @Expose
    private String mode;

    @Expose
    private String name;

    @Expose
    private String address;

    @Expose
    private String phone;

    @Expose
    private boolean nonreturnable;

    @Expose
    private String nonreturnable_text;

    public Integer getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public int getItems() {
        return items;
    }

    public String getMode() {
        return mode;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public boolean getNonreturnable() {
        return nonreturnable;
    }

    public String getNonreturnable_text() {
        return nonreturnable_text;
    }
}
