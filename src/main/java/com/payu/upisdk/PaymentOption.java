/*
 * Lists the payment options; each carries the code name used to identify it, the wrapper class and
 * package that handle it, and an analytics key.
 */
package com.payu.upisdk;

/**
 * Enum for supported payment options.
 */
public enum PaymentOption {

    /**
     * INTENT and upi here equal the bankcode strings that Upi.makePayment sends straight on to the
     * payment activity.
     */
    UPI_INTENT("INTENT", "com.payu.upisdk.UpiWrapper", "com.payu.upisdk","GENERIC_INTENT"),
    UPI_COLLECT("upi","com.payu.upisdk.UpiWrapper","com.payu.upisdk","UPI_COLLECT"),
    UPI_COLLECT_GENERIC("COLLECT_GENERIC","com.payu.upisdk.UpiWrapper","com.payu.upisdk","UPI_COLLECT_GENERIC"),
    TEZ("Tez","com.payu.upisdk.UpiWrapper","com.payu.upisdk","TEZ"),
    PHONEPE("PPINTENT", "com.payu.phonepe.PhonePeWrapper","com.payu.phonepe","PHONEPE"),
    SAMSUNGPAY("SAMPAY", "com.payu.samsungpay.SamsungWrapper", "com.payu.samsungpay", "SAMSUNGPAY");

    private String paymentName;
    private String packageName;
    private String analyticsKey;
    private String className;

    /**
     * The parameters take className before packageName, the same order the constant lines use;
     * keep that order when adding options.
     */
    PaymentOption(String paymentName, String className, String packageName, String analyticsKey) {
        this.paymentName = paymentName;
        this.packageName = packageName;
        this.analyticsKey = analyticsKey;
        this.className = className;
    }


    public final String getClassName() {
        return className;
    }


    public final String getPaymentName() {
        return paymentName;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final String getAnalyticsKey(){
        return analyticsKey;
    }

}
