/*
 * Wraps another payload by storing that payload's JSON object under this payload's data key.
 */
package com.valdano.intent.sdk.payloads;

import com.valdano.intent.sdk.core.SdkContext;

public class DataWrapper<T extends JsonPayload> extends JsonPayload {
    public final void setData(T data) {
        put("data", data.json);
    }

    @Override
    public void init(SdkContext sdk, SdkContext.SdkParams params) {
        super.init(sdk, params);
        put("data", null);
    }
}
