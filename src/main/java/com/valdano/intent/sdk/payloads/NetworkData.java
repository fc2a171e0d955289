/*
 * Payload subclass with no members; its behavior is inherited from JsonPayload.
 */
package com.valdano.intent.sdk.payloads;

public class NetworkData extends JsonPayload {
}
