/*
 * Holds process-wide UPI payment state in one enum constant, whose public mutable fields (session,
 * status, callback, config, option, progress view) and package-private VPA validator any caller
 * can read or overwrite.
 */
package com.payu.upisdk;

import android.view.View;

import com.payu.upisdk.bean.UpiConfig;
import com.payu.upisdk.callbacks.PayUUPICallback;
import com.payu.upisdk.upi.IValidityCheck;
import com.payu.upisdk.wrapper.SamsungPayProvider;

import java.util.HashSet;
import java.util.Set;

/**
 * Singleton enum class to store the state of upi payments
 */
public enum UpiState {
    SINGLETON;

    /**
     * Backed by a HashSet: adding an existing key changes nothing, and removePendingKey returns
     * false when the key is absent.
     */
    Set<String> pendingKeys = new HashSet<>();
    public SamsungPayProvider upiSession;

    public int status;
    public boolean ready;

    public PayUUPICallback callback;
    public UpiConfig config;
    public PaymentOption paymentOption;
    IValidityCheck vpaValidator;
    public View progressView;

    public final void addPendingKey(String key){
        pendingKeys.add(key);
    }

    public final boolean removePendingKey(String key){
        return pendingKeys.remove(key);
    }
}
