// Stands in for the PhonePe-like intent SDK's TransactionRequest (com.valdano.intent.sdk.api, not served by any registry); it is never sent, so it holds nothing.
package com.valdano.intent.sdk.api;

public class TransactionRequest {

    TransactionRequest() {
    }
}
