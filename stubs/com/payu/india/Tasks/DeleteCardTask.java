// Stands in for the PayU India SDK's DeleteCardTask (com.payu.india, not served by any registry): answers on the main thread; no card is stored, so none is kept.
package com.payu.india.Tasks;

import android.os.Handler;
import android.os.Looper;

import com.payu.india.Interfaces.DeleteCardApiListener;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuResponse;

public class DeleteCardTask {

    private final DeleteCardApiListener listener;

    public DeleteCardTask(DeleteCardApiListener listener) {
        this.listener = listener;
    }

    public void execute(PayuConfig payuConfig) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDeleteCardApiResponse(new PayuResponse());
            }
        });
    }
}
