/*
 * Event payload. init creates a nested data object, records eventTime in milliseconds and sets
 * intentSupported to the string true.
 */
package com.valdano.intent.sdk.payloads;

import org.json.JSONObject;

import com.valdano.intent.sdk.core.SdkContext;

public class TrackingEvent  extends JsonPayload {
    public final <T> TrackingEvent putValue(String key, T value) {
        // Values go into the nested data object, not the top level, and returning this allows
        // chained calls.
        putInJson((JSONObject) get("data"), sdk, key, value);
        return this;
    }

    @Override
    public void init(SdkContext sdk, SdkContext.SdkParams params) {
        super.init(sdk, params);
        put("data", SdkContext.newJsonObject());
        put("eventTime", System.currentTimeMillis());
        putValue("intentSupported", "true");
    }
}
