// Stands in for the PayU India SDK's StoredCard (com.payu.india, not served by any registry): one card saved with PayU.
package com.payu.india.Model;

public class StoredCard {

    private String maskedCardNumber;
    private String cardToken;

    public String getMaskedCardNumber() {
        return maskedCardNumber;
    }

    public String getCardToken() {
        return cardToken;
    }
}
