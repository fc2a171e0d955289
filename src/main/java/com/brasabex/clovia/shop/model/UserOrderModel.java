package com.brasabex.clovia.shop.model;

import java.io.Serializable;

/**
 * Which order to show or track: the order number with the email and phone it was placed with.
 */
public class UserOrderModel implements Serializable {

    private String orderCode;

    private String email;

    private String phone;

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
