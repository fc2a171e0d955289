/*
 * Parcelable payload with no state of its own. Both parceling directions pass straight through to
 * JsonPayload, so only the SDK context and the JSON text travel.
 */
package com.valdano.intent.sdk.payloads;

import android.os.Parcel;
import android.os.Parcelable;

public class CommonData extends JsonPayload implements Parcelable {
    public CommonData() {
    }

    protected CommonData(Parcel in) {
        super(in);
    }

    /**
     * Declaring CREATOR here means unparceling rebuilds a CommonData and not a plain JsonPayload.
     */
    public static final Creator<CommonData> CREATOR = new Creator<CommonData>() {
        @Override
        public CommonData createFromParcel(Parcel in) {
            return new CommonData(in);
        }

        @Override
        public CommonData[] newArray(int size) {
            return new CommonData[size];
        }
    };

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
