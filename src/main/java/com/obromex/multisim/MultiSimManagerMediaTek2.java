/*
 * Multi-SIM manager for the later vendor API, where SIM tokens are subscription IDs rather than
 * subscriber IDs. The constructor reflects the Sms and Mms SUB_ID column names and four
 * SubscriptionManager methods, and a failure there makes FACTORY return null. A token is resolved
 * by comparing it with the subscription id of slots 0 and 1. Once the slot is known, the SIM
 * details come from the base class slot getters. Delivery intents carry the id as the long extra
 * "subscription", and MMS is reported as supported from API 21 up.
 */
package com.obromex.multisim;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.SubscriptionManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mediatek.telephony.SmsManagerEx;
import com.mediatek.telephony.TelephonyManagerEx;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MultiSimManagerMediaTek2 extends MultiSimManagerMediaTekBase {

    /**
     * Treated, like "-1", as "no SIM" when a slot's subscription id is read in
     * getSimInfoForSlotIndex.
     */
    private static final String SIM_TOKEN_UNKNOWN_MEDIATEK = "-1000";
    private static final String KEY_INTENT_SUBSCRIPTION = "subscription";

    /**
     * The same two-stage guard as MediaTek1: helper creation and reflective setup each turn a
     * Throwable into null.
     */
    static final MultiSimManagerCreator FACTORY = (context, internalStorage) -> {
        final TelephonyManagerEx telephonyManagerEx;
        final SmsManagerEx smsManagerEx;
        try {
            telephonyManagerEx = new TelephonyManagerEx(context);
            smsManagerEx = SmsManagerEx.getDefault();
        } catch (Throwable e) {
            return null;
        }
        try {
            return new MultiSimManagerMediaTek2(context, telephonyManagerEx, smsManagerEx);
        } catch (Throwable e) {
            return null;
        }
    };

    @NonNull
    private final String mSubColumnSms;
    @NonNull
    private final String mSubColumnMms;
    @NonNull
    private final Method mGetActiveSubInfoCount;
    @NonNull
    private final Method mGetDefaultSubId;
    @NonNull
    private final Method mGetSubId;
    @NonNull
    private final Method mGetActiveSubIdList;

    @SuppressLint("NewApi")
    private MultiSimManagerMediaTek2(@NonNull final Context context, @NonNull final TelephonyManagerEx telephonyManagerEx, @NonNull final SmsManagerEx smsManagerEx) throws Exception {
        super(context, telephonyManagerEx, smsManagerEx);
        {
            final Class smsClass = Class.forName("android.provider.Telephony$Sms");
            mSubColumnSms = (String) smsClass.getField("SUB_ID").get(smsClass);
        }
        {
            final Class mmsClass = Class.forName("android.provider.Telephony$Mms");
            mSubColumnMms = (String) mmsClass.getField("SUB_ID").get(mmsClass);
        }
        {
            final Class<?> subscriptionInfoClass = SubscriptionManager.class;
            // The four lookups are on SubscriptionManager itself. If any of these signatures is
            // missing on the device, NoSuchMethodException aborts construction.
            mGetActiveSubInfoCount = subscriptionInfoClass.getMethod("getActiveSubInfoCount");
            mGetDefaultSubId = subscriptionInfoClass.getMethod("getDefaultSubId");
            mGetSubId = subscriptionInfoClass.getMethod("getSubId", int.class);
            mGetActiveSubIdList = subscriptionInfoClass.getMethod("getActiveSubIdList");
        }
    }

    @Nullable
    @Override
    public String getSmsSimTokenColumnInternal() {
        return mSubColumnSms;
    }

    @Nullable
    @Override
    public String getMmsSimTokenColumnInternal() {
        return mSubColumnMms;
    }

    @Override
    @NonNull
    public String getSimTokenFromDeliverIntent(@NonNull Intent intent) {
        // A missing extra defaults to -1, giving "-1", and a present value such as 3 gives "3".
        // The long form matches the long ids returned by the reflected methods.
        return String.valueOf(intent.getLongExtra(KEY_INTENT_SUBSCRIPTION, -1));
    }

    @Override
    @NonNull
    public String getSimTokenFromRespondViaMessageIntent(@NonNull Intent intent) {
        return String.valueOf(intent.getLongExtra(KEY_INTENT_SUBSCRIPTION, -1));
    }

    @Override
    @NonNull
    public String getDefaultSimToken() {
        try {
            // The reflected static method is invoked with no arguments and its boxed result is
            // converted to text. Any reflection failure falls back to "-1".
            return String.valueOf(mGetDefaultSubId.invoke(null));
        } catch (Exception e) {
            return "-1";
        }
    }

    @Nullable
    @Override
    public SimInfo getSimInfoForSimToken(@NonNull String simToken) {
        final int slotIndex;
        try {
            // getSubId returns an array, and only its first entry is compared as text. Only slots
            // 0 and 1 are probed, so a token for any other slot yields null, as does an empty
            // array, because the index error is caught.
            if (String.valueOf(((long[]) mGetSubId.invoke(null, 0))[0]).equals(simToken)) {
                slotIndex = 0;
            } else if (String.valueOf(((long[]) mGetSubId.invoke(null, 1))[0]).equals(simToken)) {
                slotIndex = 1;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }

        // The SIM details are read by slot index through the base class getters. The token itself
        // is kept as the subscription id that was passed in.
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
    public SimInfo getSimInfoForSlotIndex(int slotIndex) {
        String simToken;
        try {
            // A reflection failure or an empty array becomes "-1", and the following check rejects
            // it.
            simToken = String.valueOf(((long[]) mGetSubId.invoke(null, slotIndex))[0]);
        } catch (Exception e) {
            simToken = "-1";
        }
        if ("-1".equals(simToken) || SIM_TOKEN_UNKNOWN_MEDIATEK.equals(simToken)) {
            return null;
        }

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

    @NonNull
    @Override
    public List<SimInfo> getAllSimInfos() {
        final List<SimInfo> simInfos = new ArrayList<>();

        try {
            // Each active id is resolved through getSimInfoForSimToken, so ids that match neither
            // slot 0 nor slot 1 are dropped. An exception stops the loop and keeps the SIMs added
            // so far.
            final long[] simTokens = (long[]) mGetActiveSubIdList.invoke(null);
            if (simTokens != null) {
                for (long tokenLong : simTokens) {
                    final String simToken = String.valueOf(tokenLong);
                    final SimInfo simInfo = getSimInfoForSimToken(simToken);
                    if (simInfo != null) {
                        simInfos.add(simInfo);
                    }
                }
            }
        } catch (Exception e) {}

        return simInfos;
    }

    @Override
    public boolean hasMultiSim() {
        try {
            final Integer activeSubscriptions = (Integer) mGetActiveSubInfoCount.invoke(null);
            // True only when more than one active subscription is counted; any reflection or
            // unboxing failure gives false.
            return activeSubscriptions > 1;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean hasSeveralSimStatusReady() {
        return hasMultiSim();
    }

    @Override
    public boolean isMmsSupported() {
        // API level 21 is the lowest level at which MMS is reported as supported.
        return Build.VERSION.SDK_INT >= 21;
    }

    @Override
    public void addSimTokenToCallIntent(@NonNull Intent intent, @NonNull String simToken) {
        // Not supported.
    }

    @Nullable
    @Override
    protected String getSimTokenColumnName() {
        return null;
    }

    @Override
    public boolean isMultiSimCallingSupported() {
        return false;
    }

    @NonNull
    @Override
    public String getAnalyticsName() {
        return "Mediatek2";
    }
}
