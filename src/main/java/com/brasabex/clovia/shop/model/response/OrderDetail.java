/*
 * Carries an order's price breakdown and its cart lines as returned by the server. Every amount is
 * kept as the raw JSON string, with no parsing or arithmetic here: sub_total, shipping, the
 * coupon, offer, affiliation and wallet amounts, tax and the totals. Any sum or formatting must be
 * done by the caller. Two tooltip strings sit beside the shipping and tax amounts.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderDetail implements Serializable {

    @SerializedName("shipping_charges")
    @Expose
    private String shippingCharges;
    @SerializedName("sub_total")
    @Expose
    private String sub_total;
    @SerializedName("free_gift_amount")
    @Expose
    private String free_gift_amount;
    /**
     * total_amount and total are two separate keys filled independently. Nothing here ties one to
     * the other, so code that shows a grand total must pick one of them on purpose.
     */
    @SerializedName("total_amount")
    @Expose
    private String totalAmount;
    @SerializedName("coupon_discount")
    @Expose
    private String couponDiscount;
    @SerializedName("offer_discount")
    @Expose
    private String offerDiscount;
    @SerializedName("total")
    @Expose
    private String total;
    /**
     * A Boolean wrapper that is null when is_tax_enable is missing. getTaxEnable returns it
     * unchanged, so a caller writing if (detail.getTaxEnable()) must guard against null.
     */
    @SerializedName("is_tax_enable")
    @Expose
    private Boolean isTaxEnable;
    @SerializedName("affiliation_discount")
    @Expose
    private String affiliationDiscount;
    @SerializedName("wallet_amount")
    @Expose
    private String walletAmount;
    @SerializedName("tax_amount")
    @Expose
    private String taxAmount;
    @SerializedName("tax_tool_tip")
    @Expose
    private String taxToolTip;
    /**
     * Explicitly null, so an order without a cart_items key gives null rather than an empty list;
     * iterate only after a null check.
     */
    @SerializedName("cart_items")
    @Expose
    private List<CartItem> cartItems = null;
    @SerializedName("shipping_tool_tip")
    @Expose
    private String shippingToolTip;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * free_gift_amount has a getter but no setter, so only parsing can fill it.
     */
    public String getFree_gift_amount() {
        return free_gift_amount;
    }

    public String getSub_total() {
        return sub_total;
    }

    public void setSub_total(String sub_total) {
        this.sub_total = sub_total;
    }

    public String getShippingCharges() {
        return shippingCharges;
    }

    public void setShippingCharges(String shippingCharges) {
        this.shippingCharges = shippingCharges;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getCouponDiscount() {
        return couponDiscount;
    }

    public void setCouponDiscount(String couponDiscount) {
        this.couponDiscount = couponDiscount;
    }

    public String getShippingToolTip() {
        return shippingToolTip;
    }

    public void setShippingToolTip(String shippingToolTip) {
        this.shippingToolTip = shippingToolTip;
    }

    public String getOfferDiscount() {
        return offerDiscount;
    }

    public void setOfferDiscount(String offerDiscount) {
        this.offerDiscount = offerDiscount;
    }

    public String getWalletAmount() {
        return walletAmount;
    }

    public void setWalletAmount(String walletAmount) {
        this.walletAmount = walletAmount;
    }

    public List<CartItem> getCartItems() {
        return cartItems;
    }

    public void setCartItems(List<CartItem> cartItems) {
        this.cartItems = cartItems;
    }

    public Boolean getTaxEnable() {
        return isTaxEnable;
    }

    public void setTaxEnable(Boolean isTaxEnable) {
        this.isTaxEnable = isTaxEnable;
    }

    public String getAffiliationDiscount() {
        return affiliationDiscount;
    }

    public void setAffiliationDiscount(String affiliationDiscount) {
        this.affiliationDiscount = affiliationDiscount;
    }

    public String getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(String taxAmount) {
        this.taxAmount = taxAmount;
    }

    public String getTaxToolTip() {
        return taxToolTip;
    }

    public void setTaxToolTip(String taxToolTip) {
        this.taxToolTip = taxToolTip;
    }
}
