// Stands in for the PayU India SDK's GetPaymentRelatedDetailsTask (com.payu.india, not served by any registry): answers on the main thread with no stored cards.
package com.payu.india.Tasks;

import android.os.Handler;
import android.os.Looper;

import com.payu.india.Interfaces.PaymentRelatedDetailsListener;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuResponse;

public class GetPaymentRelatedDetailsTask {

    private final PaymentRelatedDetailsListener listener;

    public GetPaymentRelatedDetailsTask(PaymentRelatedDetailsListener listener) {
        this.listener = listener;
    }

    public void execute(PayuConfig payuConfig) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPaymentRelatedDetailsResponse(new PayuResponse());
            }
        });
    }
}
