/*
 * Exposes a card transaction method that JavaScript in a web view can call, and keeps the SDK
 * context plus a callback that init takes from its parameters. Caching is turned off for this
 * bridge.
 */
package com.valdano.intent.sdk.bridges;

import android.webkit.JavascriptInterface;

import com.valdano.intent.sdk.core.JsBridge;
import com.valdano.intent.sdk.core.SdkContext;
import com.valdano.intent.sdk.contracts.NativeCallback;

public class NativeCardBridge implements JsBridge {
    private SdkContext sdk;
    private NativeCallback cardCallback;

    @Override
    public boolean isCachingAllowed() {
        return false;
    }

    @Override
    public void init(SdkContext sdk, SdkContext.SdkParams params) {
        this.sdk = sdk;
        // The callback stays null when the parameters hold no nativeCardCallback entry.
        this.cardCallback = params.getValue("nativeCardCallback", null);
    }

    @JavascriptInterface
    public void onCardTransaction(final String cardNumber, final String expirationMonth, final String expirationYear) {
    }
}
