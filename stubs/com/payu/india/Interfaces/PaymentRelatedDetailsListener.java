// Stands in for the PayU India SDK's PaymentRelatedDetailsListener (com.payu.india, not served by any registry).
package com.payu.india.Interfaces;

import com.payu.india.Model.PayuResponse;

public interface PaymentRelatedDetailsListener {
    void onPaymentRelatedDetailsResponse(PayuResponse payuResponse);
}
