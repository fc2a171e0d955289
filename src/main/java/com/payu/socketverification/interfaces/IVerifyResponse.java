/*
 * Callback that receives a verify or finish reply and whether the transaction is complete.
 */
package com.payu.socketverification.interfaces;

public interface IVerifyResponse
{
    void getVerifyResponse(boolean isTransactionComplete, String verifyResponse);
}
