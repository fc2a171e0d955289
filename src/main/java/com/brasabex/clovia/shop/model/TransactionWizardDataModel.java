/*
 * Mutable holder handed from one checkout step to the next: each step sets its own part, and later
 * steps read it back through the getters. Because the class is Serializable, any non-null field's
 * object must itself be Serializable, or writing the whole model throws NotSerializableException.
 * PaymentTypeModel meets this rule.
 */
package com.brasabex.clovia.shop.model;

import com.brasabex.clovia.shop.model.request.ThankYouScreenData;

import java.io.Serializable;

/**
 * What the checkout wizard collects step by step: the address, the payment mode, the card and,
 * after the order, the thank-you data. newId is the id of an address just saved, 0 when none.
 */
public class TransactionWizardDataModel implements Serializable {

    private BillingAddressModel billingAddressModel;

    private PaymentTypeModel paymentTypeModel;

    private CreditCardModel creditCardModel;

    private int newId;

    /**
     * Null on every step before the order is placed, so readers on earlier steps must expect null.
     */
    private ThankYouScreenData thankYouScreenData;

    /**
     * Held apart from thankYouScreenData and set through its own setter; it is null until that
     * setter runs.
     */
    private String dynamicThankYouMsg;

    public BillingAddressModel getBillingAddressModel() {
        return billingAddressModel;
    }

    public void setBillingAddressModel(BillingAddressModel billingAddressModel) {
        this.billingAddressModel = billingAddressModel;
    }

    public PaymentTypeModel getPaymentTypeModel() {
        return paymentTypeModel;
    }

    public void setPaymentTypeModel(PaymentTypeModel paymentTypeModel) {
        this.paymentTypeModel = paymentTypeModel;
    }

    public void setCreditCardModel(CreditCardModel creditCardModel) {
        this.creditCardModel = creditCardModel;
    }

    public int getNewId() {
        return newId;
    }

    public void setNewId(int newId) {
        this.newId = newId;
    }

    public ThankYouScreenData getThankYouScreenData() {
        return thankYouScreenData;
    }

    public void setThankYouScreenData(ThankYouScreenData thankYouScreenData) {
        this.thankYouScreenData = thankYouScreenData;
    }

    public String getDynamicThankYouMsg() {
        return dynamicThankYouMsg;
    }

    public void setDynamicThankYouMsg(String dynamicThankYouMsg) {
        this.dynamicThankYouMsg = dynamicThankYouMsg;
    }
}
