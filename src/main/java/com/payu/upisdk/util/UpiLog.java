/*
 * Writes verbose log lines only while UpiState.SINGLETON is ready and its status is at or below
 * Log.VERBOSE; the one-argument form also logs the ready flag under a fixed tag.
 */
package com.payu.upisdk.util;

import android.util.Log;

import com.payu.upisdk.UpiState;

public final class UpiLog {

    public synchronized static void logVerbose(String tag,String msg){
        if (UpiState.SINGLETON.isReady&&UpiState.SINGLETON.status<=Log.VERBOSE)
            Log.v(tag,msg);
    }

    public synchronized static void logVerbose(String msg){
        if (UpiState.SINGLETON.isReady&&UpiState.SINGLETON.status<=Log.VERBOSE) {
            Log.v("PayU", "Is Looging enabled " + UpiState.SINGLETON.isReady);
            Log.v("### PAYU ####", msg);
        }
    }
}
