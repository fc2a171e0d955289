/*
 * Picks the provider for a payment option. PHONEPE yields a new PhonePeProvider on every call.
 * SAMSUNGPAY yields the provider stored in UpiState after a successful Samsung Pay initialisation,
 * or a new one when none is stored.
 */
package com.payu.upisdk.factory;

import com.payu.upisdk.PaymentOption;
import com.payu.upisdk.UpiState;
import com.payu.upisdk.wrapper.PaymentProvider;
import com.payu.upisdk.wrapper.PhonePeProvider;
import com.payu.upisdk.wrapper.SamsungPayProvider;

public final class PaymentWrapperFactory {

    private PaymentOption paymentOption;
    private PaymentProvider provider;

    public PaymentWrapperFactory(PaymentOption paymentOption) {
        this.paymentOption = paymentOption;
    }

    public final PaymentProvider getProvider() {
        // A null paymentOption makes the switch throw NullPointerException; any other option
        // leaves provider as it was, which is null on the first call.
        switch (paymentOption) {
            case PHONEPE:
                provider = new PhonePeProvider();
                break;
            case SAMSUNGPAY:
                provider = resolveSamsungPayProvider();
                break;
        }

        return provider;
    }

    // Reuses the provider kept after a successful Samsung Pay initialisation, if any.
    private static PaymentProvider resolveSamsungPayProvider() {

        PaymentProvider provider = UpiState.SINGLETON.upiSession == null ? new SamsungPayProvider()
                : UpiState.SINGLETON.upiSession;

        return provider;
    }
}
