/*
 * Holds a wallet amount and a text from JSON; Integer, not int, so an absent amount reads null.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

public class Wallet {

    @Expose
    private Integer wallet;

    @Expose
    private String textContent;

    public Integer getWallet() {
        return wallet;
    }

    public String getTextContent() {
        return textContent;
    }
}
