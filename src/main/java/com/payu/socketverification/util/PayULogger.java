/*
 * Writes verbose log lines only when the shared SocketSession singleton has logging enabled and
 * its level is at or below VERBOSE; one method takes the caller's tag, the other uses a fixed tag.
 */
package com.payu.socketverification.util;

import android.util.Log;

import com.payu.socketverification.bean.SocketSession;

/**
 *
 *         This util class provides different logging services for
 *           entire application.
 *
 */
public final class PayULogger {

    private static int logLevel = android.util.Log.VERBOSE;

    /**
     * Static synchronized methods lock on the class, so concurrent callers log one at a time.
     */
    public static synchronized void logVerbose(String tagName, String message) {
        if(SocketSession.SINGLETON.loggingEnabled && SocketSession.SINGLETON.logLevel <= Log.VERBOSE) {
            android.util.Log.v(tagName, message);
        }
    }

    public static synchronized void logVerboseDefaultTag(String message) {
        if(SocketSession.SINGLETON.loggingEnabled && SocketSession.SINGLETON.logLevel <= Log.VERBOSE) {
            Log.v("### PAYU ####", message);
        }
    }
}
