/*
 * Serializable holder for card details from the checkout card step, all Strings with setters only,
 * so the class gives no way to read them back.
 */
package com.brasabex.clovia.shop.model;

import java.io.Serializable;

/**
 * The card details typed in the checkout card step, kept as entered.
 */
public class CreditCardModel implements Serializable {

    private String creditCardNumber;

    private String creditCardName;

    private String creditCardCode;

    private String creditCardBrand;

    /**
     * month and year are separate Strings, so a value such as "03" keeps its leading zero.
     */
    private String month;

    private String year;

    public void setCreditCardNumber(String creditCardNumber) {
        this.creditCardNumber = creditCardNumber;
    }

    public void setCreditCardName(String creditCardName) {
        this.creditCardName = creditCardName;
    }

    public void setCreditCardCode(String creditCardCode) {
        this.creditCardCode = creditCardCode;
    }

    public void setCreditCardBrand(String creditCardBrand) {
        this.creditCardBrand = creditCardBrand;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
