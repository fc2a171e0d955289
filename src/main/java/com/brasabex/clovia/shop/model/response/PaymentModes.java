/*
 * Lists which payment options the server allows and a string value for several of them. Seven
 * boolean flags turn options on or off, six string fields each hold one value under upper-case
 * JSON keys, and WALLETS holds a list of PayUWalletNew entries. The class does not link flags to
 * strings, so a caller checking an option reads its flag and its string separately.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Every *_enable flag is a primitive boolean, so an absent key reads as false.
 */
public class PaymentModes implements Serializable {
    @SerializedName("cod_enable")
    @Expose
    private boolean codEnable;
    @SerializedName("google_pay_enable")
    @Expose
    private boolean google_pay_enable;
    @SerializedName("creditcard_enable")
    @Expose
    private boolean creditcardEnable;
    @SerializedName("debitcard_enable")
    @Expose
    private boolean debitcardEnable;
    @SerializedName("netbanking_enable")
    @Expose
    private boolean netbankingEnable;
    @SerializedName("phonepe_enable")
    @Expose
    private boolean phonepeEnable;

    @SerializedName("amazonpay_enable")
    @Expose
    private boolean amazonpay_enable;
    /**
     * NETBANKING, DEBITCARD, CREDITCARD and COD have Expose but no SerializedName, so Gson takes
     * each JSON key from the field name itself. Renaming any of these fields changes which key is
     * read.
     */
    @Expose
    private String NETBANKING;
    @Expose
    private String DEBITCARD;
    @Expose
    private String CREDITCARD;
    @Expose
    private String COD;
    /**
     * PHONEPE and GOOGLEPAY name their keys explicitly, so these two fields could be renamed
     * without changing parsing.
     */
    @Expose
    @SerializedName("PHONEPE")
    private String PHONEPE;
    @Expose
    @SerializedName("GOOGLEPAY")
    private String GOOGLEPAY;
    /**
     * The field name starts lower-case, but the key "WALLETS" comes from the annotation. The field
     * starts null, so a response without wallets gives null, not an empty list.
     */
    @SerializedName("WALLETS")
    @Expose
    private List<PayUWalletNew> wALLETS = null;

    public boolean isAmazonpay_enable() {
        return amazonpay_enable;
    }

    public void setAmazonpay_enable(boolean amazonpay_enable) {
        this.amazonpay_enable = amazonpay_enable;
    }

    public boolean isGoogle_pay_enable() {
        return google_pay_enable;
    }

    public void setGoogle_pay_enable(boolean google_pay_enable) {
        this.google_pay_enable = google_pay_enable;
    }

    /**
     * The creditcard, debitcard, netbanking and phonepe flags use get-prefixed getters, while the
     * cod, amazonpay and google_pay flags use is-prefixed ones. Callers must use the names exactly
     * as declared.
     */
    public boolean getCreditcardEnable() {
        return creditcardEnable;
    }

    public void setCreditcardEnable(boolean creditcardEnable) {
        this.creditcardEnable = creditcardEnable;
    }

    public boolean getDebitcardEnable() {
        return debitcardEnable;
    }

    public void setDebitcardEnable(boolean debitcardEnable) {
        this.debitcardEnable = debitcardEnable;
    }

    public boolean getNetbankingEnable() {
        return netbankingEnable;
    }

    public void setNetbankingEnable(boolean netbankingEnable) {
        this.netbankingEnable = netbankingEnable;
    }

    public boolean getPhonepeEnable() {
        return phonepeEnable;
    }

    public void setPhonepeEnable(boolean phonepeEnable) {
        this.phonepeEnable = phonepeEnable;
    }

    public String getNETBANKING() {
        return NETBANKING;
    }

    public void setNETBANKING(String netbanking) {
        this.NETBANKING = netbanking;
    }

    public String getDEBITCARD() {
        return DEBITCARD;
    }

    public void setDEBITCARD(String debitcard) {
        this.DEBITCARD = debitcard;
    }

    public String getCREDITCARD() {
        return CREDITCARD;
    }

    public void setCREDITCARD(String creditcard) {
        this.CREDITCARD = creditcard;
    }

    public String getCOD() {
        return COD;
    }

    public void setCOD(String cod) {
        this.COD = cod;
    }

    public List<PayUWalletNew> getwALLETS() {
        return wALLETS;
    }

    public void setwALLETS(List<PayUWalletNew> wALLETS) {
        this.wALLETS = wALLETS;
    }

    public String getPHONEPE() {
        return PHONEPE;
    }


    public String getGOOGLEPAY() {
        return GOOGLEPAY;
    }

    public void setGOOGLEPAY(String googlePay) {
        this.GOOGLEPAY = googlePay;
    }

    public void setPHONEPE(String phonepe) {
        PHONEPE = phonepe;
    }

    public boolean isCodEnable() {
        return codEnable;
    }

    public void setCodEnable(boolean codEnable) {
        this.codEnable = codEnable;
    }
}
