/*
 * Serializable Gson target for a set of string values: an amount, a transaction id, wallet values,
 * several fields ending in Hash, a CSRF token, an order id and a discount value. Fields without
 * @SerializedName are matched to JSON keys by their exact field names, such as "txnId" and
 * "deleteHash". Every accessor passes values through unchanged except getAmount, which reformats
 * the stored amount on each call.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.DecimalFormat;

public class Hasess implements Serializable {
    @Expose
    private String amount;
    @Expose
    private String txnId;
    @Expose
    private String wallet;
    @Expose
    private String walletAmount;
    @Expose
    private String deleteHash;
    @Expose
    private String detailsForMobileSdk;
    @Expose
    private String editUserCardHash;
    @Expose
    private String getUserCardHash;
    @Expose
    private String merchantCodesHash;
    @Expose
    private String mobileSdk;
    @Expose
    private String paymentHash;
    @Expose
    private String saveUserCardHash;
    @SerializedName("paytm_hash")
    @Expose
    private String paytmHash;
    @SerializedName("csrf_token")
    @Expose
    private String csrfToken;
    @SerializedName("paytm_unique_order_id")
    @Expose
    private String paytmUniqueOrderId;

    public String getWallet() {
        return wallet;
    }

    public void setWallet(String wallet) {
        this.wallet = wallet;
    }

    public String getWalletAmount() {
        return walletAmount;
    }

    public void setWalletAmount(String mWalletAmount) {
        this.walletAmount = mWalletAmount;
    }

    public String getDeleteHash() {
        return deleteHash;
    }

    public void setDeleteHash(String mDeleteHash) {
        this.deleteHash = mDeleteHash;
    }

    public String getDetailsForMobileSdk() {
        return detailsForMobileSdk;
    }

    public void setDetailsForMobileSdk(String mDetailsForMobileSdk) {
        this.detailsForMobileSdk = mDetailsForMobileSdk;
    }

    public String getMerchantCodesHash() {
        return merchantCodesHash;
    }

    public void setMerchantCodesHash(String mMerchantCodesHash) {
        this.merchantCodesHash = mMerchantCodesHash;
    }

    public String getMobileSdk() {
        return mobileSdk;
    }

    public void setMobileSdk(String mMobileSdk) {
        this.mobileSdk = mMobileSdk;
    }

    public String getSaveUserCardHash() {
        return saveUserCardHash;
    }

    public void setSaveUserCardHash(String mSaveUserCardHash) {
        this.saveUserCardHash = mSaveUserCardHash;
    }

    public String getGetUserCardHash() {
        return getUserCardHash;
    }

    public void setGetUserCardHash(String mGetUserCardHash) {
        this.getUserCardHash = mGetUserCardHash;
    }

    public String getEditUserCardHash() {
        return editUserCardHash;
    }

    public void setEditUserCardHash(String mEditUserCardHash) {
        this.editUserCardHash = mEditUserCardHash;
    }

    public String getPaymentHash() {
        return paymentHash;
    }

    public void setPaymentHash(String mPaymentHash) {
        this.paymentHash = mPaymentHash;
    }

    public String getPaytmHash() {
        return paytmHash;
    }

    public void setPaytmHash(String paytmHash) {
        this.paytmHash = paytmHash;
    }

    /**
     * Parses the stored string as a float and formats it with two decimals on every call; for
     * example "12.5" becomes "12.50" and "3" becomes "3.00". A null amount or non-numeric text
     * makes Float.valueOf throw. DecimalFormat uses the default locale, so the decimal separator
     * may be a comma.
     */
    public String getAmount() {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(Float.valueOf(amount).floatValue());
    }

    /**
     * Stores the text unformatted, since formatting happens only on read; the field may hold
     * "12.5" while getAmount returns "12.50".
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTxnId() {
        return txnId;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    /**
     * cppDiscount is declared after the accessors, yet it is exposed and mapped by its field name
     * like the others.
     */
    @Expose
    private String cppDiscount;

    public String getCppDiscount() {
        return cppDiscount;
    }

    public void setCppDiscount(String mCppDiscount) {
        this.cppDiscount = mCppDiscount;
    }

    public String getCsrfToken() {
        return csrfToken;
    }

    public void setCsrfToken(String csrfToken) {
        this.csrfToken = csrfToken;
    }

    public String getPaytmUniqueOrderId() {
        return paytmUniqueOrderId;
    }

    public void setPaytmUniqueOrderId(String paytmUniqueOrderId) {
        this.paytmUniqueOrderId = paytmUniqueOrderId;
    }
}
