/*
 * Holds the fields of one payment transaction record as eighteen String fields, each with a getter
 * and a setter. Amounts, dates, codes and the checksum flag all stay as text, so any parsing is
 * left to whoever reads them. Nothing is validated or derived here: each accessor returns or
 * stores its field unchanged.
 */
package com.brasabex.clovia.shop.model.request;

/**
 * No constructor is declared, so the implicit no-argument one leaves every field null until a
 * setter or a reflection-based mapper fills it.
 */
public class PaytmData {
    /**
     * The field names are upper-case with underscores and carry no serialization annotations, so
     * any mapper that keys on field names sees them spelled exactly as declared here.
     */
    private String BANKNAME;
    private String TXNTYPE;
    private String CURRENCY;
    private String MID;
    private String TXNDATE;
    /**
     * REFUNDAMT and TXNAMOUNT are kept as text, so turning a value such as "100.00" into a number
     * is up to the reader, and that step can fail on an empty or malformed value.
     */
    private String REFUNDAMT;
    private String PAYMENTMODE;
    private String TXNID;
    private String CHECKSUMHASH;
    private String RESPCODE;
    private String TXNAMOUNT;
    private String RESPMSG;
    /**
     * This is a String rather than a boolean, so checks must compare its text, and null only means
     * it was never set.
     */
    private String IS_CHECKSUM_VALID;
    private String STATUS;
    private String BANKTXNID;
    private String ORDERID;
    private String GATEWAYNAME;
    private String MERC_UNQ_REF;

    public String getCHECKSUMHASH() {
        return CHECKSUMHASH;
    }

    public void setCHECKSUMHASH(String CHECKSUMHASH) {
        this.CHECKSUMHASH = CHECKSUMHASH;
    }

    public String getMERC_UNQ_REF() {
        return MERC_UNQ_REF;
    }

    public void setMERC_UNQ_REF(String MERC_UNQ_REF) {
        this.MERC_UNQ_REF = MERC_UNQ_REF;
    }

    public String getTXNID() {
        return TXNID;
    }

    public void setTXNID(String TXNID) {
        this.TXNID = TXNID;
    }

    public String getBANKTXNID() {
        return BANKTXNID;
    }

    public void setBANKTXNID(String BANKTXNID) {
        this.BANKTXNID = BANKTXNID;
    }

    public String getORDERID() {
        return ORDERID;
    }

    public void setORDERID(String ORDERID) {
        this.ORDERID = ORDERID;
    }

    public String getTXNAMOUNT() {
        return TXNAMOUNT;
    }

    public void setTXNAMOUNT(String TXNAMOUNT) {
        this.TXNAMOUNT = TXNAMOUNT;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    /**
     * Declared to return Object although the field is a String, so callers receive it typed as
     * Object and must cast it or call toString to use it as text.
     */
    public Object getTXNTYPE() {
        return TXNTYPE;
    }

    public void setTXNTYPE(String TXNTYPE) {
        this.TXNTYPE = TXNTYPE;
    }

    public String getCURRENCY() {
        return CURRENCY;
    }

    public void setCURRENCY(String CURRENCY) {
        this.CURRENCY = CURRENCY;
    }

    public String getGATEWAYNAME() {
        return GATEWAYNAME;
    }

    public void setGATEWAYNAME(String GATEWAYNAME) {
        this.GATEWAYNAME = GATEWAYNAME;
    }

    public String getRESPCODE() {
        return RESPCODE;
    }

    public void setRESPCODE(String RESPCODE) {
        this.RESPCODE = RESPCODE;
    }

    public String getRESPMSG() {
        return RESPMSG;
    }

    public void setRESPMSG(String RESPMSG) {
        this.RESPMSG = RESPMSG;
    }

    public String getBANKNAME() {
        return BANKNAME;
    }

    public void setBANKNAME(String BANKNAME) {
        this.BANKNAME = BANKNAME;
    }

    public String getMID() {
        return MID;
    }

    public void setMID(String MID) {
        this.MID = MID;
    }

    public String getPAYMENTMODE() {
        return PAYMENTMODE;
    }

    public void setPAYMENTMODE(String PAYMENTMODE) {
        this.PAYMENTMODE = PAYMENTMODE;
    }

    public String getREFUNDAMT() {
        return REFUNDAMT;
    }

    public void setREFUNDAMT(String REFUNDAMT) {
        this.REFUNDAMT = REFUNDAMT;
    }

    public String getTXNDATE() {
        return TXNDATE;
    }

    public void setTXNDATE(String TXNDATE) {
        this.TXNDATE = TXNDATE;
    }

    public String getIS_CHECKSUM_VALID() {
        return IS_CHECKSUM_VALID;
    }

    public void setIS_CHECKSUM_VALID(String IS_CHECKSUM_VALID) {
        this.IS_CHECKSUM_VALID = IS_CHECKSUM_VALID;
    }
}
