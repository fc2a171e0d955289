/*
 * Fallback manager for a single SIM that answers every request from the platform TelephonyManager
 * and the default SmsManager. Tokens and slot indexes are ignored or collapsed: every SimInfo
 * comes from getSimInfo with slot 0 and token "-1", and sending always uses the default
 * subscription. The intent and column hooks return "-1" or null, or do nothing.
 */
package com.obromex.multisim;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class SingleSimManager extends MultiSimManagerBase {

    @NonNull
    private final TelephonyManager mTelephonyManager;

    SingleSimManager(@NonNull Context context,
                     @NonNull TelephonyManager telephonyManager) {
        super(context);
        mTelephonyManager = telephonyManager;
    }

    @Override
    public boolean isMultiSimCallingSupported() {
        return false;
    }

    @Nullable
    @Override
    public SimInfo getSimInfoForSimToken(@NonNull String simToken) {
        return getSimInfo();
    }

    @Nullable
    @Override
    public SimInfo getSimInfoForSlotIndex(int slotIndex) {
        // Slot 0 or a negative index returns the single SIM; any higher slot returns null.
        return slotIndex > 0 ? null : getSimInfo();
    }

    @NonNull
    @Override
    public List<SimInfo> getAllSimInfos() {
        // Always exactly one entry, because getSimInfo never returns null.
        return Collections.singletonList(getSimInfo());
    }

    @NonNull
    @SuppressLint({"HardwareIds", "MissingPermission"})
    private SimInfo getSimInfo() {
        // Each protected identifier is read in its own try, so a missing permission
        // (SecurityException) leaves only that field null while the rest are still filled.
        String imei = null;
        try {
            imei = mTelephonyManager.getDeviceId();
        } catch (SecurityException ignored) {
        }
        String iccid = null;
        try {
            iccid = mTelephonyManager.getSimSerialNumber();
        } catch (SecurityException ignored) {
        }
        String imsi = null;
        try {
            imsi = mTelephonyManager.getSubscriberId();
        } catch (SecurityException ignored) {
        }
        String line1Number = null;
        try {
            line1Number = mTelephonyManager.getLine1Number();
        } catch (SecurityException ignored) {
        }
        // Slot 0 and token "-1" match getDefaultSimToken and the intent token methods, so any
        // token from this manager leads back to this same info.
        return new SimInfo(
                0,
                "-1",
                line1Number,
                mTelephonyManager.getSimOperatorName(),
                mTelephonyManager.getSimOperator(),
                mTelephonyManager.getSimCountryIso(),
                imei,
                iccid,
                imsi,
                mTelephonyManager.isNetworkRoaming()
        );
    }

    @SuppressLint("NewApi")
    @NonNull
    @Override
    public CarrierConfiguration getCarrierConfiguration(@NonNull String simToken) {
        Bundle carrierConfigValues = null;
        // The carrier config call needs API 21; on older releases, or when it returns null, an
        // empty bundle is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            carrierConfigValues = SmsManager.getDefault().getCarrierConfigValues();
        }
        return new CarrierConfigurationBundle(carrierConfigValues == null ? new Bundle() : carrierConfigValues);
    }

    @Nullable
    @Override
    public String getNetworkCountryIso(@NonNull String simToken) {
        return mTelephonyManager.getNetworkCountryIso();
    }

    @Nullable
    @Override
    public String getSimCountryIso(@NonNull String simToken) {
        return mTelephonyManager.getSimCountryIso();
    }

    @Override
    public boolean hasMultiSim() {
        return false;
    }

    @Override
    public boolean hasSeveralSimStatusReady() {
        return false;
    }

    @Override
    public boolean isMmsSupported() {
        return true;
    }

    @Override
    public boolean sendTextMessage(@NonNull String destinationAddress, @Nullable String scAddress, @NonNull String text, @NonNull PendingIntent sentIntent, @Nullable PendingIntent deliveryIntent, @NonNull String simToken) {
        // The token is ignored; the default SmsManager sends, and success is reported as soon as
        // the call returns.
        SmsManager.getDefault().sendTextMessage(destinationAddress, scAddress, text, sentIntent, deliveryIntent);
        return true;
    }

    @Override
    public boolean sendMultipartTextMessage(@NonNull String destinationAddress, @Nullable String scAddress, @NonNull ArrayList<String> messages, @NonNull ArrayList<PendingIntent> sentIntents, @Nullable ArrayList<PendingIntent> deliveryIntents, @NonNull String simToken) {
        SmsManager.getDefault().sendMultipartTextMessage(destinationAddress, scAddress, messages, sentIntents, deliveryIntents);
        return true;
    }

    /**
     * Leaves the intent unchanged, since a single SIM needs no account selection.
     */
    @Override
    public void addSimTokenToCallIntent(@NonNull Intent intent, @NonNull String simToken) {
    }

    @NonNull
    @Override
    public String getAnalyticsName() {
        return "Single";
    }

    @Override
    @Nullable
    protected String getCallSimTokenColumnInternal() {
        // No SIM token column exists for call log, SMS or MMS here, so each column method returns
        // null.
        return null;
    }

    @NonNull
    @Override
    public String getDefaultSimToken() {
        return "-1";
    }

    @Nullable
    @Override
    public String getMmsSimTokenColumnInternal() {
        return null;
    }

    @NonNull
    @Override
    public String getSimTokenFromDeliverIntent(@NonNull Intent intent) {
        return "-1";
    }

    @NonNull
    @Override
    public String getSimTokenFromRespondViaMessageIntent(@NonNull Intent intent) {
        return "-1";
    }

    @Nullable
    @Override
    public String getSmsSimTokenColumnInternal() {
        return null;
    }
}
