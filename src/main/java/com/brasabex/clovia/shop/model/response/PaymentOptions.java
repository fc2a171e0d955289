/*
 * Holds one payment-options response as Gson binds it: @SerializedName maps snake_case keys such
 * as coupon_check, order_detail or is_user_convergence_order onto fields, and the remaining
 * annotated fields bind under their own names. No method derives one value from another, so
 * callers read the flags, nested objects and status fields directly through the accessors.
 * walletOption and couponOption lack @Expose, so a Gson instance built to bind only exposed fields
 * skips them, and they stay false unless a setter runs.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance also needs every non-null nested object, such as paymentModes
 * or orderDetail, to be Serializable, or writing it throws NotSerializableException.
 */
public class PaymentOptions implements Serializable {

    @SerializedName("coupon_check")
    @Expose
    private boolean couponCheck;
    @SerializedName("couponMessage")
    @Expose
    private String couponMessage;
    /**
     * Bound from the key cart; as a primitive int it reads 0 when the key is absent, and order
     * behaves the same way.
     */
    @Expose
    private int cart;
    @Expose
    private int order;
    @Expose
    private PaymentModes paymentModes;
    @Expose
    private CodPin codPin;
    @Expose
    private CodUser codUser;
    @Expose
    private Hasess hasess;
    /**
     * Set by app code through setWalletOption and setCouponOption rather than read from the
     * response when only exposed fields are bound.
     */
    private boolean walletOption;
    private  boolean couponOption;
    @Expose
    private List<PaymentMethods> paymentModesNew;
    /**
     * Boxed Integer, so an absent card_type stays null rather than 0, and unboxing it into an int
     * in that case throws NullPointerException.
     */
    @SerializedName("card_type")
    @Expose
    private Integer card_type;

    public List<PaymentMethods> getPaymentModesNew() {
        return paymentModesNew;
    }

    public void setPaymentModesNew(List<PaymentMethods> paymentModesNew) {
        this.paymentModesNew = paymentModesNew;
    }

    @SerializedName("error_message")
    @Expose
    private String error_message;

    /**
     * Boxed like card_type: null means the response carried no status_code, which is distinct from
     * every numeric code.
     */
    @SerializedName("status_code")
    @Expose
    private Integer status_code;

    public boolean isConvergenceOrder() {
        return convergenceOrder;
    }

    public void setConvergenceOrder(boolean convergenceOrder) {
        this.convergenceOrder = convergenceOrder;
    }

    /**
     * Defaults to false when is_user_convergence_order is missing from the response.
     */
    @SerializedName("is_user_convergence_order")
    @Expose
    private boolean convergenceOrder;

    @SerializedName("order_detail")
    @Expose
    private OrderDetail orderDetail;

    @SerializedName("affiliate_pay_text")
    @Expose
    private String affiliatePayText;

    public OrderDetail getOrderDetail() {
        return orderDetail;
    }

    public void setOrderDetail(OrderDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    public Integer getCard_type() {
        return card_type;
    }

    public void setCard_type(Integer card_type) {
        this.card_type = card_type;
    }

    public Integer getStatus_code() {
        return status_code;
    }

    public void setStatus_code(Integer status_code) {
        this.status_code = status_code;
    }

    public String getError_message() {
        return error_message;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    public boolean getCouponCheck() {
        return couponCheck;
    }

    public void setCouponCheck(boolean couponCheck) {
        this.couponCheck = couponCheck;
    }

    public String getCouponMessage() {
        return couponMessage;
    }

    public void setCouponMessage(String couponMessage) {
        this.couponMessage = couponMessage;
    }

    public boolean isWalletOption() {
        return walletOption;
    }

    public void setWalletOption(boolean walletOption) {
        this.walletOption = walletOption;
    }

    /**
     * Widens the int field to long, so a stored 42 comes back as 42L; setCart still takes an int,
     * so the value can never exceed the int range.
     */
    public long getCart() {
        return cart;
    }

    public void setCart(int cart) {
        this.cart = cart;
    }

    public long getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public PaymentModes getPaymentModes() {
        return paymentModes;
    }

    public void setPaymentModes(PaymentModes paymentModes) {
        this.paymentModes = paymentModes;
    }

    public CodPin getCodPin() {
        return codPin;
    }

    public void setCodPin(CodPin codPin) {
        this.codPin = codPin;
    }

    public CodUser getCodUser() {
        return codUser;
    }

    public void setCodUser(CodUser codUser) {
        this.codUser = codUser;
    }

    public Hasess getHasess() {
        return hasess;
    }

    public void setHasess(Hasess hasess) {
        this.hasess = hasess;
    }

    public boolean isCouponOption() {
        return couponOption;
    }

    public void setCouponOption(boolean couponOption) {
        this.couponOption = couponOption;
    }

    public String getAffiliatePayText() {
        return affiliatePayText;
    }

    public void setAffiliatePayText(String affiliatePayText) {
        this.affiliatePayText = affiliatePayText;
    }
}
