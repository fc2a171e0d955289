/*
 * Location payload that keeps latitude and longitude both in double fields and in the JSON object.
 * Each setter updates both places. Parceling writes the base state first, then latitude, then
 * longitude.
 */
package com.valdano.intent.sdk.payloads;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationData extends JsonPayload implements Parcelable {
    private double latitude;
    private double longitude;

    public LocationData() {
    }

    protected LocationData(Parcel in) {
        super(in);
        // These reads must come after super(in) and keep latitude before longitude; reordering
        // them would swap the coordinates on unparcel.
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    public static final Creator<LocationData> CREATOR = new Creator<LocationData>() {
        @Override
        public LocationData createFromParcel(Parcel in) {
            return new LocationData(in);
        }

        @Override
        public LocationData[] newArray(int size) {
            return new LocationData[size];
        }
    };

    /**
     * Setting the field too lets writeToParcel send the raw double beside the JSON copy.
     */
    public final void setLatitude(double latitude) {
        this.latitude = latitude;
        put("latitude", latitude);
    }

    public final void setLongitude(double longitude) {
        this.longitude = longitude;
        put("longitude", longitude);
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }
}
