/*
 * Holds process-wide logging settings and the transaction result listener shared by the socket
 * verification code.
 */
package com.payu.socketverification.bean;

import com.payu.socketverification.interfaces.SocketTransactionResult;

public enum  SocketSession {

    SINGLETON;

    public int logLevel;

    public boolean loggingEnabled;
    public SocketTransactionResult resultListener;

}
