/*
 * Declares two no-argument callbacks, onCreate and onResume; neither one uses T.
 */
package com.brasabex.clovia.shop.utility;

public interface TruecallerCallbacks<T> {
    public abstract void onResume();

    public abstract void onCreate();
}
