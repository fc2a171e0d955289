/*
 * Callbacks for availability changes, failures and the UPI intent app a user selects.
 */
package com.payu.upisdk.listener;

import com.payu.upisdk.upiintent.UpiIntentInfo;

public interface UpiResultListener {
    void onAvailabilityChanged(boolean isAvailable);

    void onFailure(String errorResponse);

    void onIntentAppSelected(UpiIntentInfo upiIntentInfo);
}
