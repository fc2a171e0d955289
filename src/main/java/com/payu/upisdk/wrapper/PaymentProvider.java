/*
 * Common base for payment options: each one checks its availability and starts payments, reporting
 * through the callback field that subclasses fill.
 */
package com.payu.upisdk.wrapper;

import android.app.Activity;
import android.content.Context;

import com.payu.upisdk.callbacks.PayUUPICallback;

public abstract class PaymentProvider {

    protected PayUUPICallback callback;

    public abstract void startPayment(Activity activity, String postData);

    public abstract void checkAvailability(Context context, String paymentOptionHash, String merchantKey, String userCredentials);
}
