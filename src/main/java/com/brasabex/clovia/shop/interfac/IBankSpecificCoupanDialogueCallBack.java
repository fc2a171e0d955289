/*
 * Receives a bank coupon dialog's outcome: the chosen bank and offer, or a cancel.
 */
package com.brasabex.clovia.shop.interfac;

public interface IBankSpecificCoupanDialogueCallBack {
    public void onSuccessClicked(String bankName, String bankCode, String offerId);

    public void onCancelClicked();
}
