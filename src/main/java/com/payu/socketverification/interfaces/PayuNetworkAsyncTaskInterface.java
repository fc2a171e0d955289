/*
 * Callback that receives a network response together with the request type that produced it.
 */
package com.payu.socketverification.interfaces;

public interface PayuNetworkAsyncTaskInterface {
    void onPayuNetworkAsyncTaskResponse(String response, String requestType);
}
