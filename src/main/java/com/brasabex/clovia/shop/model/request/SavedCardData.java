/*
 * Pairs a card token with a merchant hash as plain strings, set together through the two-argument
 * constructor or one at a time through the setters.
 */
package com.brasabex.clovia.shop.model.request;

public class SavedCardData {

    private String card_token;
    private String merchant_hash;
    /**
     * Leaves both fields null until the setters fill them.
     */
    public SavedCardData() {
    }

    public SavedCardData(String card_token, String merchant_hash) {
        this.card_token    = card_token;
        this.merchant_hash = merchant_hash;
    }

    public String getMerchant_hash() {
        return merchant_hash;
    }

    public void setMerchant_hash(String merchant_hash) {
        this.merchant_hash = merchant_hash;
    }

    public String getCard_token() {
        return card_token;
    }

    public void setCard_token(String card_token) {
        this.card_token = card_token;
    }
}
