// Stands in for the PhonePe-like intent SDK's TransactionRequestBuilder (com.valdano.intent.sdk.api, not served by any registry); the request is never sent, so the values are not kept.
package com.valdano.intent.sdk.api;

public class TransactionRequestBuilder {

    public TransactionRequestBuilder setData(String data) {
        return this;
    }

    public TransactionRequestBuilder setChecksum(String checksum) {
        return this;
    }

    public TransactionRequestBuilder setUrl(String url) {
        return this;
    }

    public TransactionRequest build() {
        return new TransactionRequest();
    }
}
