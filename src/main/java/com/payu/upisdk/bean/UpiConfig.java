/*
 * Carries the settings for one UPI payment and, as a Parcelable, can travel in a Parcel. Values go
 * in through setters. writeToParcel and the Parcel constructor copy these fields: the
 * payment-option hash, merchant key, post data, payment type, transaction ID, PhonePe cache flag,
 * timeout, GMS status and both URLs. key, userCredentials, the mobile-SDK hash and the progress
 * view are not parcelled, so a copy rebuilt from a Parcel has them null. The merchant key can be
 * set to a non-blank value only once.
 */
package com.payu.upisdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class UpiConfig implements Parcelable {


    public static final boolean TRUE = true;


    /**
     * Values for gmsProviderUpdatedStatus, which starts as DISABLE until it is set or read from a
     * Parcel.
     */
    public static final int ENABLE = 0;
    public static final int DISABLE = -1;

    private String transactionID;
    private String paymentType;


    private String merchantKey;
    /**
     * Not written to the Parcel, so it is null in any instance rebuilt by the Parcel constructor;
     * the same holds for key, userCredentials and the mobile-SDK hash.
     */
    private View progressDialogCustomView;
    private String payUOptionPaymentHash;
    private String payuPostData;
    /**
     * Defaults to 5000 for instances made with the no-argument constructor; a parcelled copy takes
     * whatever value was written.
     */
    private int merchantResponseTimeout = 5000;
    private String key;
    private String userCredentials;
    private boolean phonePeUserCacheEnabled;
    private String paymentRelatedDetailsForMobileSdkHash;

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other shifts every later value into the wrong field. Field initialisers run first, so
     * the values read here replace the defaults for the timeout, GMS status and web service URL.
     */
    protected UpiConfig(Parcel in) {
        payUOptionPaymentHash = in.readString();
        merchantKey = in.readString();
        payuPostData = in.readString();
        paymentType = in.readString();
        transactionID = in.readString();
        // The flag travels as a byte: writeToParcel writes 1 or 0, and any non-zero byte reads
        // back as true.
        phonePeUserCacheEnabled = in.readByte() != 0;
        merchantResponseTimeout = in.readInt();
        gmsProviderUpdatedStatus = in.readInt();
        webServiceUrl = in.readString();
        postUrl = in.readString();
    }

    public int getMerchantResponseTimeout() {
        return merchantResponseTimeout;
    }

    public void setMerchantResponseTimeout(int merchantResponseTimeout) {
        this.merchantResponseTimeout = merchantResponseTimeout;
    }

    public String getPaymentRelatedDetailsForMobileSdkHash() {
        return paymentRelatedDetailsForMobileSdkHash;
    }

    public void setPaymentRelatedDetailsForMobileSdkHash(String paymentRelatedDetailsForMobileSdkHash) {
        this.paymentRelatedDetailsForMobileSdkHash = paymentRelatedDetailsForMobileSdkHash;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUserCredentials() {
        return userCredentials;
    }

    public void setUserCredentials(String userCredentials) {
        this.userCredentials = userCredentials;
    }

    public boolean isPhonePeUserCacheEnabled() {
        return phonePeUserCacheEnabled;
    }

    public void setPhonePeUserCacheEnabled(boolean phonePeUserCacheEnabled) {
        this.phonePeUserCacheEnabled = phonePeUserCacheEnabled;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getPayUOptionPaymentHash() {
        return payUOptionPaymentHash;
    }

    public void setPayUOptionPaymentHash(String payUOptionPaymentHash) {
        this.payUOptionPaymentHash = payUOptionPaymentHash;
    }

    public String getPayuPostData() {
        return payuPostData;
    }

    public void setPayuPostData(String payuPostData) {
        this.payuPostData = payuPostData;
    }

    // Only takes effect while no non-blank merchant key is set yet.
    public void setMerchantKey(String merchantKey) {
        // Example: after setMerchantKey("abc"), a later setMerchantKey("xyz") is ignored, while a
        // current key of "   " trims to length 0 and is replaced. Passing null while the key is
        // unset leaves it null.
        if (null == this.merchantKey || this.merchantKey.trim().length() <= 0) {
            this.merchantKey = merchantKey;
        }
    }

    public String getMerchantKey() {
        return merchantKey;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    /**
     * Leaves every field at its default: timeout 5000, GMS status DISABLE, webServiceUrl non-null,
     * the rest null or false.
     */
    public UpiConfig() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(payUOptionPaymentHash);
        dest.writeString(merchantKey);
        dest.writeString(payuPostData);
        dest.writeString(paymentType);
        dest.writeString(transactionID);
        dest.writeByte((byte) (phonePeUserCacheEnabled ? 1 : 0));
        dest.writeInt(merchantResponseTimeout);
        dest.writeInt(gmsProviderUpdatedStatus);
        dest.writeString(webServiceUrl);
        dest.writeString(postUrl);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Required by Parcelable; rebuilds instances through the Parcel constructor and sizes typed
     * arrays.
     */
    public static final Creator<UpiConfig> CREATOR = new Creator<UpiConfig>() {
        @Override
        public UpiConfig createFromParcel(Parcel in) {
            return new UpiConfig(in);
        }

        @Override
        public UpiConfig[] newArray(int size) {
            return new UpiConfig[size];
        }
    };
    // int for Google play services update status
    private int gmsProviderUpdatedStatus = DISABLE;

    public int getGmsProviderUpdatedStatus() {
        return gmsProviderUpdatedStatus;
    }

    public void setGmsProviderUpdatedStatus(int gmsProviderUpdatedStatus) {
        this.gmsProviderUpdatedStatus = gmsProviderUpdatedStatus;
    }

    /**
     * Has no initialiser, so it is null until set; it is the last value written to and read from
     * the Parcel.
     */
    private String postUrl;

    public View getProgressDialogCustomView() {
        return progressDialogCustomView;
    }

    public void setProgressDialogCustomView(View progressDialogCustomView) {
        this.progressDialogCustomView = progressDialogCustomView;
    }


    /**
     * Starts non-null, unlike postUrl, so callers that never set it get no null from
     * getWebServiceUrl.
     */
    private String webServiceUrl = "";

    public String getWebServiceUrl() {
        return webServiceUrl;
    }

    public void setWebServiceUrl(String webServiceUrl) {
        this.webServiceUrl = webServiceUrl;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }


}
