/*
 * Mutable holder for the outcome of an initialisation: a success flag plus a message.
 */
package com.payu.upisdk.bean;

public final class InitStatus {
    public boolean success;
    public String message;
}
