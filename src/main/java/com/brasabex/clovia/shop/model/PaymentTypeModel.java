/*
 * Plain serializable holder for one payment option picked in checkout. Setters fill the name,
 * description, type, cart id and order id. code and imagePath have getters only, so they keep
 * their defaults (0 and null) unless a deserializer fills the fields.
 */
package com.brasabex.clovia.shop.model;

import java.io.Serializable;

/**
 * One payment mode offered in checkout, with the cart and order it pays for.
 */
public class PaymentTypeModel implements Serializable {

    private String paymentName;

    private String paymentDesc;

    private int paymentType;

    private int code;

    private String imagePath;

    /**
     * cartId and orderId are primitive longs, so they read 0 until setCartId or setOrderId runs,
     * never null.
     */
    private long cartId;

    private long orderId;

    public String getPaymentName() {
        return paymentName;
    }

    public void setPaymentName(String paymentName) {
        this.paymentName = paymentName;
    }

    public String getPaymentDesc() {
        return paymentDesc;
    }

    public void setPaymentDesc(String paymentDesc) {
        this.paymentDesc = paymentDesc;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public int getCode() {
        return code;
    }

    public String getImagePath() {
        return imagePath;
    }

    public long getCartId() {
        return cartId;
    }

    public void setCartId(long cartId) {
        this.cartId = cartId;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }
}
