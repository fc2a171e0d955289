package com.paytm.pgsdk.easypay.listeners;

/**
 * Callback that receives a downloaded JSON response as a string.
 */
public interface EasyPayCallBacks {

    public void jsonDownloadCallBack(String response);
}
