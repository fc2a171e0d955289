// Stands in for the Paytm PG SDK's PaytmPGService (com.paytm.pgsdk, not served by any registry): no payment can be made, so every transaction is reported cancelled.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class PaytmPGService {

    private PaytmPGService() {
    }

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    public static PaytmPGService getStagingService() {
        return new PaytmPGService();
    }

    /** certificate: the client certificate, which the app never gives. */
    public void initialize(PaytmOrder order, Object certificate) {
    }

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                        final PaytmPaymentTransactionCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onTransactionCancel("Paytm is not available", new Bundle());
            }
        });
    }
}
