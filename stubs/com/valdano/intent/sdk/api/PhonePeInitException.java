// Stands in for the PhonePe-like intent SDK's PhonePeInitException (com.valdano.intent.sdk.api, not served by any registry).
package com.valdano.intent.sdk.api;

public class PhonePeInitException extends Exception {

    public PhonePeInitException(String message) {
        super(message);
    }
}
