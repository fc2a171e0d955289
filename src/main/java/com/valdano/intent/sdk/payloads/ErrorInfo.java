/*
 * Payload that declares two constant strings, code and message, beside inherited state.
 */
package com.valdano.intent.sdk.payloads;

public class ErrorInfo extends JsonPayload {
    private final String code = "code";
    private final String message = "message";
}
