// Stands in for the PhonePe-like intent SDK's ShowPhonePeCallback (com.valdano.intent.sdk.api, not served by any registry).
package com.valdano.intent.sdk.api;

public interface ShowPhonePeCallback {
    void onResponse(boolean show);
}
