package com.payu.socketverification.interfaces;

public interface SocketTransactionResult
{
    /**
     * StatusPoller reports JSON building and parsing failures with code 1003.
     */
    void errorReceived(int errorCode, String message);

    //Transaction was cancelled
    void transactionCancelled();

    //Transaction result is here
    void getSocketResult(String merchantKey, String responseUrl, String responseJSONString, boolean isTxnSuccessful);
}
