/*
 * Status payload whose init records the current time in milliseconds and starts an empty events
 * collection.
 */
package com.valdano.intent.sdk.payloads;

import com.valdano.intent.sdk.core.SdkContext;

public class SdkStatusData extends JsonPayload {
    @Override
    public void init(SdkContext sdk, SdkContext.SdkParams params) {
        super.init(sdk, params);
        put("currentSdkTime", System.currentTimeMillis());
        put("events", SdkContext.newCollection());
    }
}
