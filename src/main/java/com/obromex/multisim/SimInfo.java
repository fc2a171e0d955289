/*
 * Immutable snapshot of one SIM's identity and network data that can be passed between components
 * as a Parcelable. writeToParcel and the private parcel constructor must handle the fields in the
 * same order, and CREATOR rebuilds instances through that constructor.
 */
package com.obromex.multisim;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SimInfo implements Parcelable {

    /**
     * Token naming the SIM in the manager that built this object; the single-SIM manager always
     * uses "-1".
     */
    @NonNull
    public final String simToken;
    public final int slotIndex;
    @Nullable
    public final String phoneNumber;
    @Nullable
    public final String simCountryIso;
    @Nullable
    public final String carrierName;
    /**
     * Operator code string; the Samsung manager stores an empty string here when its lookup fails.
     */
    @NonNull
    public final String mccMnc;
    @Nullable
    public final String imei;
    @Nullable
    public final String iccid;
    /**
     * Left null by the Samsung managers; only the single-SIM manager fills it, from the subscriber
     * id.
     */
    @Nullable
    public final String imsi;
    public final boolean isRoaming;

    public SimInfo(int index,
                   @NonNull String token,
                   @Nullable String number,
                   @Nullable String carrier,
                   @NonNull String mcc,
                   @Nullable String isoCountry,
                   @Nullable String imei,
                   @Nullable String iccid,
                   @Nullable String imsi,
                   boolean isRoaming) {
        this.slotIndex = index;
        this.simToken = token;
        this.phoneNumber = number;
        this.carrierName = carrier;
        this.mccMnc = mcc;
        this.simCountryIso = isoCountry;
        this.imei = imei;
        this.iccid = iccid;
        this.imsi = imsi;
        this.isRoaming = isRoaming;
    }

    private SimInfo(@NonNull Parcel parcel) {
        slotIndex = parcel.readInt();
        simToken = parcel.readString();
        phoneNumber = parcel.readString();
        carrierName = parcel.readString();
        mccMnc = parcel.readString();
        simCountryIso = parcel.readString();
        imei = parcel.readString();
        iccid = parcel.readString();
        imsi = parcel.readString();
        // Booleans travel as an int, 1 for true and 0 for false, matching writeToParcel.
        isRoaming = parcel.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the parcel constructor exactly; reordering or adding a field on
        // only one side shifts every later value.
        dest.writeInt(slotIndex);
        dest.writeString(simToken);
        dest.writeString(phoneNumber);
        dest.writeString(carrierName);
        dest.writeString(mccMnc);
        dest.writeString(simCountryIso);
        dest.writeString(imei);
        dest.writeString(iccid);
        dest.writeString(imsi);
        dest.writeInt(isRoaming ? 1 : 0);
    }

    public static final Parcelable.Creator<SimInfo> CREATOR = new Parcelable.Creator<SimInfo>() {

        @Override
        public SimInfo createFromParcel(Parcel in) {
            return new SimInfo(in);
        }

        @Override
        public SimInfo[] newArray(int size) {
            return new SimInfo[size];
        }
    };
}
