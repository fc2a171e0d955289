/*
 * Describes one order as Gson parses it: an id, dates, money amounts, payment mode, status, item
 * count and the list of ordered products, plus flags for cancelling, returning and review. Most
 * amounts are kept as strings, and only total is a BigDecimal. Fields are declared in several
 * places among the accessors; those without annotations are mapped by field name under default
 * Gson settings and skipped when Gson requires @Expose.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TrackOrder implements Serializable {

    /**
     * Amount-like values such as this one, tax, wallet and aff_discount are strings, so any
     * arithmetic needs the caller to parse them first.
     */
    @SerializedName("all_order_total")
    @Expose
    private String all_order_total;

    /**
     * The field name matches the JSON key "expected_delivery_data"; the value is kept as raw text.
     */
    @SerializedName("expected_delivery_data")
    @Expose
    private String expected_delivery_data;

    @SerializedName("tax")
    @Expose
    private String tax;

    @SerializedName("nonreturnable_text")
    @Expose
    private String nonreturnable_text;

    @SerializedName("wallet")
    @Expose
    private String wallet;

    @SerializedName("aff_discount")
    @Expose
    private String aff_discount;

    @SerializedName("offer_product")
    @Expose
    private String offer_product;

    public String getAll_order_total() {
        return all_order_total;
    }

    public void setAll_order_total(String all_order_total) {
        this.all_order_total = all_order_total;
    }

    public String getExpected_delivery_data() {
        return expected_delivery_data;
    }

    public void setExpected_delivery_data(String expected_delivery_data) {
        this.expected_delivery_data = expected_delivery_data;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    /**
     * Reads is_returnable_button, declared further down; it is a separate field from isReturnable
     * and each has its own setter.
     */
    public boolean isIs_returnable_button() {
        return is_returnable_button;
    }

    public void setIs_returnable_button(boolean is_returnable_button) {
        this.is_returnable_button = is_returnable_button;
    }

    public String getNonreturnable_text() {
        return nonreturnable_text;
    }

    public void setNonreturnable_text(String nonreturnable_text) {
        this.nonreturnable_text = nonreturnable_text;
    }

    /**
     * Unannotated primitive, false unless set or mapped by its field name under default Gson
     * settings.
     */
    private boolean is_returnable_button;

    public String getWallet() {
        return wallet;
    }

    public void setWallet(String wallet) {
        this.wallet = wallet;
    }

    public String getAff_discount() {
        return aff_discount;
    }

    public void setAff_discount(String aff_discount) {
        this.aff_discount = aff_discount;
    }

    public String getOffer_product() {
        return offer_product;
    }

    public void setOffer_product(String offer_product) {
        this.offer_product = offer_product;
    }

    /**
     * Boxed, so an absent "id" leaves null.
     */
    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("sub_total")
    @Expose
    private String subTotal;

    @SerializedName("shipping_cost")
    @Expose
    private String shippingCost;

    @SerializedName("offer_discount")
    @Expose
    private String offerDiscount;

    @SerializedName("coupon_discount")
    @Expose
    private String couponDiscount;

    @SerializedName("payment_mode")
    @Expose
    private String paymentMode;

    public Integer getId() {
        return id;
    }

    public String getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(String subTotal) {
        this.subTotal = subTotal;
    }

    public String getShippingCost() {
        return shippingCost;
    }

    public void setShippingCost(String shippingCost) {
        this.shippingCost = shippingCost;
    }

    public String getOfferDiscount() {
        return offerDiscount;
    }

    public void setOfferDiscount(String offerDiscount) {
        this.offerDiscount = offerDiscount;
    }

    public String getCouponDiscount() {
        return couponDiscount;
    }

    public void setCouponDiscount(String couponDiscount) {
        this.couponDiscount = couponDiscount;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public boolean isReview_status() {
        return review_status;
    }

    public void setReview_status(boolean review_status) {
        this.review_status = review_status;
    }

    /**
     * Unannotated; false unless set through setReview_status or mapped by its field name.
     */
    private boolean review_status;

    /**
     * Writes the same isCancelable field as setIsCancelable, so either setter changes what
     * isCancelable returns.
     */
    public void setCancelable(boolean cancelable) {
        isCancelable = cancelable;
    }

    /**
     * Writes the same isReturnable field as setIsReturnable, so either setter changes what
     * isReturnable returns.
     */
    public void setReturnable(boolean returnable) {
        isReturnable = returnable;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Boxed count of items; null when the key is absent, so unboxing it without a check throws
     * NullPointerException.
     */
    @SerializedName("items")
    @Expose
    private Integer items;

    public Integer getItems() {
        return items;
    }

    public void setItems(Integer items) {
        this.items = items;
    }

    @SerializedName("status")
    @Expose
    private Status status;

    @SerializedName("date")
    @Expose
    private String date;

    /**
     * Parsed into BigDecimal, which keeps decimal amounts exact; Gson accepts either a JSON number
     * or a numeric string here, for example 499.50 or "499.50".
     */
    @SerializedName("total")
    @Expose
    private BigDecimal total;

    /**
     * The JSON key is "orderProducts" while the field is orderedProducts; the list starts empty
     * rather than null.
     */
    @SerializedName("orderProducts")
    @Expose
    private List<OrderedProduct> orderedProducts = new ArrayList<>();

    /**
     * isCancelable and isReturnable have no annotations and stay false until set.
     */
    private boolean isCancelable;

    private boolean isReturnable;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public List<OrderedProduct> getOrderedProducts() {
        return orderedProducts;
    }

    public void setOrderedProducts(List<OrderedProduct> orderedProducts) {
        this.orderedProducts = orderedProducts;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public boolean isCancelable() {
        return isCancelable;
    }

    public void setIsCancelable(boolean cancelable) {
        isCancelable = cancelable;
    }

    public boolean isReturnable() {
        return isReturnable;
    }

    public void setIsReturnable(boolean returnable) {
        isReturnable = returnable;
    }

}
