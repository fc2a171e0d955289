// Stands in for the PayU India SDK's DeleteCardApiListener (com.payu.india, not served by any registry).
package com.payu.india.Interfaces;

import com.payu.india.Model.PayuResponse;

public interface DeleteCardApiListener {
    void onDeleteCardApiResponse(PayuResponse payuResponse);
}
