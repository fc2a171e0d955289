/*
 * Base payload holding a JSONObject and an SdkContext, which it hands to AbstractPayload through
 * getJson and getSdk. init must run before the payload is used, because it sets sdk and either
 * adopts a JSONObject passed as AbstractJson or creates an empty one. Parceling writes sdk first
 * and then the JSON text, and the Parcel constructor reads them back in that same order.
 */
package com.valdano.intent.sdk.payloads;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import com.valdano.intent.sdk.core.SdkContext;

public class JsonPayload extends AbstractPayload implements Parcelable {
    protected SdkContext sdk;
    public JSONObject json;

    public JsonPayload() {
    }

    @Override
    protected final JSONObject getJson() {
        return json;
    }

    @Override
    protected final SdkContext getSdk() {
        return sdk;
    }

    protected JsonPayload(Parcel in) {
        sdk = in.readParcelable(JsonPayload.class.getClassLoader());
        // Subclasses that parcel extra fields must read them after calling this constructor, in
        // the order they wrote them.
        json = SdkContext.toJsonObject(in.readString());
    }

    public static final Creator<JsonPayload> CREATOR = new Creator<JsonPayload>() {
        @Override
        public JsonPayload createFromParcel(Parcel in) {
            return new JsonPayload(in);
        }

        @Override
        public JsonPayload[] newArray(int size) {
            return new JsonPayload[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void init(SdkContext sdk, SdkContext.SdkParams params) {
        super.init(sdk, params);
        this.sdk = sdk;
        // A null params, or params without AbstractJson, gives a fresh empty object. Otherwise the
        // passed object becomes this payload's JSON.
        json = (params == null || !params.containsKey("AbstractJson")) ? SdkContext.newJsonObject() : (JSONObject) params.get("AbstractJson");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(sdk, flags);
        dest.writeString(json.toString());
    }
}
