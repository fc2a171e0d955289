/*
 * Shared base for the vendor multi-SIM managers. It holds the vendor TelephonyManagerEx and
 * SmsManagerEx, exposes per-slot getters, and builds SimInfo objects from them. By default a SIM
 * token is a slot's subscriber ID, and "-1" stands for none. A token is mapped back to a slot by
 * comparing it with the subscriber IDs of slots 0 and 1. Sending SMS resolves the token through
 * the overridable getSimInfoForSimToken and passes the slot number to SmsManagerEx. The carrier
 * configuration is always an empty bundle.
 */
package com.obromex.multisim;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mediatek.telephony.SmsManagerEx;
import com.mediatek.telephony.TelephonyManagerEx;

import java.util.ArrayList;

public abstract class MultiSimManagerMediaTekBase
        extends MultiSimManagerBase {

    /**
     * Both helpers are supplied by the subclass factories and back every per-slot query and send
     * below.
     */
    private final TelephonyManagerEx mTelephonyManagerEx;
    private final SmsManagerEx mSmsManagerEx;

    MultiSimManagerMediaTekBase(@NonNull Context context, @NonNull TelephonyManagerEx telephonyManagerEx, @NonNull SmsManagerEx smsManagerEx) {
        super(context);
        mTelephonyManagerEx = telephonyManagerEx;
        mSmsManagerEx = smsManagerEx;
    }

    @Nullable
    @Override
    public SimInfo getSimInfoForSimToken(@NonNull String simToken) {
        // "-1" is the sentinel that getSubscriberIdForSlot produces for a slot without a
        // subscriber ID, so it is rejected before any slot comparison.
        if ("-1".equals(simToken)) {
            return null;
        }

        final int slotIndex = getSlotIndexFromSimToken(simToken);
        // getSlotIndexFromSimToken only ever returns 0, 1 or -1, so this check filters out the
        // no-match case.
        if (slotIndex != 0 && 1 != slotIndex) {
            return null;
        }

        // The ninth SimInfo argument is null in every SimInfo built in these vendor classes.
        return new SimInfo(slotIndex, simToken,
                getLine1NumberForSlot(slotIndex),
                getSimOperatorNameForSlot(slotIndex),
                getSimOperatorForSlot(slotIndex),
                getSimCountryIsoForSlot(slotIndex),
                getDeviceIdForSlot(slotIndex),
                getSimSerialNumberForSlot(slotIndex),
                null,
                isNetworkRoamingForSlot(slotIndex));
    }

    @Nullable
    @Override
    public SimInfo getSimInfoForSlotIndex(int simSlotIndex) {
        // An empty slot comes back as "-1" and yields null rather than a SimInfo with a sentinel
        // token.
        final String simToken = getSubscriberIdForSlot(simSlotIndex);
        if ("-1".equals(simToken)) {
            return null;
        }
        return new SimInfo(simSlotIndex, simToken,
                getLine1NumberForSlot(simSlotIndex),
                getSimOperatorNameForSlot(simSlotIndex),
                getSimOperatorForSlot(simSlotIndex),
                getSimCountryIsoForSlot(simSlotIndex),
                getDeviceIdForSlot(simSlotIndex),
                getSimSerialNumberForSlot(simSlotIndex),
                null,
                isNetworkRoamingForSlot(simSlotIndex));
    }

    @NonNull
    @Override
    public CarrierConfiguration getCarrierConfiguration(@NonNull String simToken) {
        // The same empty configuration is returned whatever the token, so carrier-specific values
        // are absent.
        return new CarrierConfigurationBundle(new Bundle());
    }

    @Nullable
    @Override
    public String getNetworkCountryIso(@NonNull String simToken) {
        final int slotIndex = getSlotIndexFromSimToken(simToken);
        // A token that matches neither slot returns null without querying the vendor API.
        return slotIndex != -1
                ? getNetworkCountryIso(slotIndex)
                : null;
    }

    @Nullable
    @Override
    public String getSimCountryIso(@NonNull String simToken) {
        final int slotIndex = getSlotIndexFromSimToken(simToken);
        return slotIndex != -1
                ? getSimCountryIsoForSlot(slotIndex)
                : null;
    }

    @Override
    public boolean sendTextMessage(@NonNull String destinationAddress, @Nullable String scAddress,
                                   @NonNull String text, @NonNull PendingIntent sentIntent,
                                   @Nullable PendingIntent deliveryIntent, @NonNull String simToken) {
        // Resolved through getSimInfoForSimToken, which subclasses override for their own token
        // kind (MediaTek2 tokens are sub IDs, not subscriber IDs); an unknown token sends nothing.
        final SimInfo simInfo = getSimInfoForSimToken(simToken);
        if (simInfo == null) {
            return false;
        }
        final int slotId = simInfo.slotIndex;
        // The send is handed to SmsManagerEx together with the slot number. Returning true means
        // the message was handed over, not that it was delivered.
        mSmsManagerEx.sendTextMessage(destinationAddress, scAddress, text, sentIntent, deliveryIntent, slotId);
        return true;
    }

    @Override
    public boolean sendMultipartTextMessage(@NonNull String destinationAddress, @Nullable String scAddress,
                                            @NonNull ArrayList<String> parts, @NonNull ArrayList<PendingIntent> sentIntents,
                                            @Nullable ArrayList<PendingIntent> deliveryIntents, @NonNull String simToken) {
        final SimInfo simInfo = getSimInfoForSimToken(simToken);
        if (simInfo == null) {
            return false;
        }
        final int slotId = simInfo.slotIndex;
        // The same slot resolution as the single-part send, with the part and intent lists passed
        // through unchanged.
        mSmsManagerEx.sendMultipartTextMessage(destinationAddress, scAddress, parts, sentIntents, deliveryIntents, slotId);
        return true;
    }

    @NonNull
    String getSubscriberIdForSlot(int slotId) {
        String simToken = mTelephonyManagerEx.getSubscriberId(slotId);
        // A null subscriber ID becomes "-1", the sentinel that the lookups check for.
        return simToken == null ? "-1" : simToken;
    }

    @Nullable
    String getSimOperatorNameForSlot(int slotId) {
        return mTelephonyManagerEx.getSimOperatorName(slotId);
    }

    @Nullable
    String getLine1NumberForSlot(int slotId) {
        return mTelephonyManagerEx.getLine1Number(slotId);
    }

    @NonNull
    String getSimOperatorForSlot(int slotId) {
        return mTelephonyManagerEx.getSimOperator(slotId);
    }

    @Nullable
    String getSimCountryIsoForSlot(int slotId) {
        return mTelephonyManagerEx.getSimCountryIso(slotId);
    }

    @Nullable
    String getDeviceIdForSlot(int slotId) {
        return mTelephonyManagerEx.getDeviceId(slotId);
    }

    @Nullable
    String getSimSerialNumberForSlot(int slotId) {
        return mTelephonyManagerEx.getSimSerialNumber(slotId);
    }

    boolean isNetworkRoamingForSlot(int slotId) {
        return mTelephonyManagerEx.isNetworkRoaming(slotId);
    }

    @Nullable
    private String getNetworkCountryIso(int slotIds) {
        return mTelephonyManagerEx.getNetworkCountryIso(slotIds);
    }

    public int getSlotIndexFromSimToken(@NonNull final String simToken) {
        // A token equal to slot 1's subscriber ID, but not slot 0's, yields 1. If slot 0 and slot
        // 1 report the same ID, slot 0 wins. A slot that reports null never matches, because
        // equals(null) is false.
        if (simToken.equals(mTelephonyManagerEx.getSubscriberId(0))) {
            return 0;
        }
        if (simToken.equals(mTelephonyManagerEx.getSubscriberId(1))) {
            return 1;
        }
        return -1;
    }

}
