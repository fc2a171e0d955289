// Stands in for the PhonePe-like intent SDK's PhonePe entry point (com.valdano.intent.sdk.api, not served by any registry): the wallet is never offered and no payment can start.
package com.valdano.intent.sdk.api;

import android.content.Intent;

public final class PhonePe {

    private PhonePe() {
    }

    public static void shouldShow(ShowPhonePeCallback callback) {
        callback.onResponse(false);
    }

    public static Intent getTransactionIntent(TransactionRequest request) throws PhonePeInitException {
        throw new PhonePeInitException("PhonePe is not available");
    }

    public static void logout() {
    }
}
