/*
 * Carries one payment attempt for a cart and order: mode, transaction id, amount, online method
 * and the payload of whichever gateway was used, plus campaign, bank and thank-you screen data.
 * Only some fields carry @SerializedName; the rest use their Java names as JSON keys, and a Gson
 * instance limited to @Expose fields would skip those. Both constructors fix cart, order,
 * paymentMode and transactionId, and every other value is filled in through setters afterwards.
 */
package com.brasabex.clovia.shop.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasabex.clovia.shop.model.response.Hasess;
import com.brasabex.clovia.shop.model.response.PhonePeOrderResponse;

import java.io.Serializable;

/**
 * Java serialization of this object also writes hasess, paytmData, thankYouScreenData and
 * phonepeData, so each of those types must be Serializable or writeObject throws
 * NotSerializableException whenever one of them is non-null. With no no-arg constructor, Gson
 * builds instances without running either constructor.
 */
public class PaymentRequestObject implements Serializable {

    /**
     * Primitive longs default to 0 and are always written by Gson, so an unset cart or order goes
     * out as 0 rather than being omitted.
     */
    private long cart;
    private long order;
    /**
     * Amount is text and is set only through setAmount; neither constructor takes it.
     */
    private String amount;
    private String paymentMode;
    private String transactionId;
    private String onlinemethod;
    private String data;

    public String getPaypal_url() {
        return paypal_url;
    }

    private String paypal_url;



    private String wallet;

    /**
     * Gateway payloads sit side by side; nothing here enforces that only the one matching
     * paymentMode is set.
     */
    private PaytmData paytmData;

    private String gPayData;

    private String campaignSource;
    private String campaignId;

    private String lastSource;

    private String campaignLast;

    private Hasess hasess;



    /**
     * No annotation, so this and the unannotated fields above serialize under their Java names,
     * for example dynamicThankYouMsg and gPayData.
     */
    private String dynamicThankYouMsg;

    @SerializedName("thank_you_screen_data")
    @Expose
    private ThankYouScreenData thankYouScreenData;

    public ThankYouScreenData getThankYouScreenData() {
        return thankYouScreenData;
    }

    public void setThankYouScreenData(ThankYouScreenData thankYouScreenData) {
        this.thankYouScreenData = thankYouScreenData;
    }

    public String getUtm_content() {
        return utm_content;
    }

    public void setUtm_content(String utm_content) {
        this.utm_content = utm_content;
    }

    /**
     * utm_content and site_content keep snake-case Java names matching their keys, with accessors
     * declared before the fields.
     */
    @SerializedName("utm_content")
    @Expose
    private String utm_content;

    public String getSite_content() {
        return site_content;
    }

    public void setSite_content(String site_content) {
        this.site_content = site_content;
    }

    @SerializedName("site_content")
    @Expose
    private String site_content;

    /**
     * bankCode and bankName map to bank_code and bank_name, the same keys GetOrderRequest uses for
     * its snake-case fields.
     */
    @SerializedName("bank_code")
    @Expose
    private String bankCode;

    @SerializedName("bank_name")
    @Expose
    private String bankName;

    /**
     * Binding follows the annotation, so the key stays mobikwik_transaction_id whatever this field
     * is called.
     */
    @SerializedName("mobikwik_transaction_id")
    @Expose
    private String mobikwikTransactioId;

    @SerializedName("mobikwik_checksum")
    @Expose
    private String mobikwikChecksum;

    @SerializedName("phonepe_checksum")
    @Expose
    private String phonepeChecksum;

    public String getMobikwikTransactioId() {
        return mobikwikTransactioId;
    }

    public void setMobikwikTransactioId(String mobikwikTransactioId) {
        this.mobikwikTransactioId = mobikwikTransactioId;
    }

    /**
     * Leaves onlinemethod and every other unpassed field null; the five-argument constructor below
     * differs only by also setting onlinemethod.
     */
    public PaymentRequestObject(long cart, long order, String paymentMode, String transactionId) {
        this.cart = cart;
        this.order = order;
        this.paymentMode = paymentMode;
        this.transactionId = transactionId;
    }

    public String getWallet() {
        return wallet;
    }

    public void setWallet(String wallet) {
        this.wallet = wallet;
    }




    public PaymentRequestObject(long cart, long order, String paymentMode, String transactionId, String onlinemethod) {
        this.cart = cart;
        this.order = order;
        this.paymentMode = paymentMode;
        this.transactionId = transactionId;
        this.onlinemethod = onlinemethod;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public long getCart() {
        return cart;
    }

    public void setCart(long cart) {
        this.cart = cart;
    }

    public long getOrder() {
        return order;
    }

    public void setOrder(long order) {
        this.order = order;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getOnlinemethod() {
        return onlinemethod;
    }

    public void setOnlinemethod(String onlinemethod) {
        this.onlinemethod = onlinemethod;
    }


    /**
     * setData and getData just store and return the string; nothing here parses it.
     */
    public void setData(String data) {
        this.data = data;
    }

    public String getData(){
        return data;
    }

    public String getgPayData() {
        return gPayData;
    }

    public void setgPayData(String gPayData) {
        this.gPayData = gPayData;
    }

    public Hasess getHasess() {
        return hasess;
    }

    public void setHasess(Hasess hasess) {
        this.hasess = hasess;
    }

    public String getCampaignSource() {
        return campaignSource;
    }

    public void setCampaignSource(String campaignSource) {
        this.campaignSource = campaignSource;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public String getCampaignLast() {
        return campaignLast;
    }

    public void setCampaignLast(String campaignLast) {
        this.campaignLast = campaignLast;
    }

    public String getLastSource() {
        return lastSource;
    }

    public void setLastSource(String lastSource) {
        this.lastSource = lastSource;
    }

    public PaytmData getPaytmData() {
        return paytmData;
    }

    public void setPaytmData(PaytmData paytmData) {
        this.paytmData = paytmData;
    }

    public String getDynamicThankYouMsg() {
        return dynamicThankYouMsg;
    }

    public void setDynamicThankYouMsg(String dynamicThankYouMsg) {
        this.dynamicThankYouMsg = dynamicThankYouMsg;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getPhonepeChecksum() {
        return phonepeChecksum;
    }

    public void setPhonepeChecksum(String phonepeChecksum) {
        this.phonepeChecksum = phonepeChecksum;
    }

    public PhonePeOrderResponse getPhonepeData() {
        return phonepeData;
    }

    public void setPhonepeData(PhonePeOrderResponse phonepeData) {
        this.phonepeData = phonepeData;
    }

    /**
     * Serialized under phonepe_data; the checksum and base64 body fields beside it use
     * phonepe_checksum and phonepe_base64_body.
     */
    @SerializedName("phonepe_data")
    @Expose
    private PhonePeOrderResponse phonepeData;

    public String getPhoneBase64() {
        return phoneBase64;
    }

    public void setPhoneBase64(String phoneBase64) {
        this.phoneBase64 = phoneBase64;
    }

    /**
     * The getter and setter are named getPhoneBase64 and setPhoneBase64, not after the key.
     */
    @SerializedName("phonepe_base64_body")
    @Expose
    private String phoneBase64;

    public String getMobikwikChecksum() {
        return mobikwikChecksum;
    }

    public void setMobikwikChecksum(String mobikwikChecksum) {
        this.mobikwikChecksum = mobikwikChecksum;
    }
}
