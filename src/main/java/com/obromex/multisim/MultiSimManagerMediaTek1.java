/*
 * Multi-SIM manager for the older com.mediatek.telephony API, part of which it reaches by
 * reflection. The constructor resolves the Sms and Mms SIM_ID column names and the SimInfoManager
 * methods and record field, and any failure there makes FACTORY return null. SIM tokens are
 * subscriber IDs taken from the base getSubscriberIdForSlot. The SIM list is built from the
 * inserted-SIM records by mapping each record's slot id to a SimInfo. Intents carry the slot as
 * the int extra "simId", and placing a call on a chosen SIM is not supported.
 */
package com.obromex.multisim;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mediatek.telephony.SmsManagerEx;
import com.mediatek.telephony.TelephonyManagerEx;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MultiSimManagerMediaTek1
        extends MultiSimManagerMediaTekBase {

    private static final String KEY_INTENT_SIM_ID = "simId";

    /**
     * The first try block covers creating the vendor helper objects; the second covers the
     * reflective lookups in the constructor. Either failure produces null.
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
            return new MultiSimManagerMediaTek1(context, telephonyManagerEx, smsManagerEx);
        } catch (Throwable e) {
            return null;
        }
    };

    @NonNull
    private final String mSimSlotColumnSms;
    @NonNull
    private final String mSimSlotColumnMms;
    @NonNull
    private final Method mGetInsertedSimCount;
    @NonNull
    private final Method mGetInsertedSimInfoList;
    @NonNull
    private final Field mSimInfoRecordSimSlotId;

    @SuppressLint("NewApi")
    private MultiSimManagerMediaTek1(@NonNull final Context context, @NonNull final TelephonyManagerEx telephonyManagerEx, @NonNull final SmsManagerEx smsManagerEx) throws Exception {
        super(context, telephonyManagerEx, smsManagerEx);
        {
            final Class smsClass = Class.forName("android.provider.Telephony$Sms");
            // SIM_ID is read as a static field, so the object passed to get is ignored and the
            // column name comes from the platform constant.
            mSimSlotColumnSms = (String) smsClass.getField("SIM_ID").get(smsClass);
        }
        {
            final Class mmsClass = Class.forName("android.provider.Telephony$Mms");
            mSimSlotColumnMms = (String) mmsClass.getField("SIM_ID").get(mmsClass);
        }
        {
            final Class<?> simInfoManagerClass = Class.forName("com.mediatek.telephony.SimInfoManager");
            // Both methods are static and are later invoked with a null receiver and the context.
            mGetInsertedSimCount = simInfoManagerClass.getMethod("getInsertedSimCount", Context.class);
            mGetInsertedSimInfoList = simInfoManagerClass.getMethod("getInsertedSimInfoList", Context.class);
        }
        {
            final Class simInfoRecord = Class.forName("com.mediatek.telephony.SimInfoManager$SimInfoRecord");
            // The public record field holding the slot number, read from each record in
            // getAllSimInfos.
            mSimInfoRecordSimSlotId = simInfoRecord.getField("mSimSlotId");
        }
    }

    @Nullable
    @Override
    public String getSmsSimTokenColumnInternal() {
        return mSimSlotColumnSms;
    }

    @Nullable
    @Override
    public String getMmsSimTokenColumnInternal() {
        return mSimSlotColumnMms;
    }

    @Override
    @NonNull
    public String getSimTokenFromDeliverIntent(@NonNull Intent intent) {
        return getSimTokenFromIntent(intent);
    }

    @Override
    @NonNull
    public String getSimTokenFromRespondViaMessageIntent(@NonNull Intent intent) {
        return getSimTokenFromIntent(intent);
    }

    @Override
    @NonNull
    public String getDefaultSimToken() {
        List<SimInfo> simInfos = getAllSimInfos();
        // The first inserted SIM's subscriber ID becomes the default, or "-1" when no SIM
        // resolves, which is the same sentinel the base class uses for a missing subscriber.
        return !simInfos.isEmpty() ? simInfos.get(0).simToken : "-1";
    }

    @NonNull
    @Override
    public List<SimInfo> getAllSimInfos() {
        final List<SimInfo> simInfos = new ArrayList<>();

        try {
            // Any reflection or cast failure is swallowed. A failure partway through the loop
            // leaves the SIMs collected so far, so the list may be partial.
            final List subscriptionInfos = (List) mGetInsertedSimInfoList.invoke(null, mContext);
            if (subscriptionInfos != null) {
                for (Object record : subscriptionInfos) {
                    // The boxed slot id is unboxed when passed on, so a null value throws a
                    // NullPointerException that the catch absorbs, ending the scan.
                    final Integer simSlotId = (Integer) mSimInfoRecordSimSlotId.get(record);
                    // Records whose slot has no subscriber ID resolve to null in the base class
                    // and are skipped.
                    final SimInfo simInfo = getSimInfoForSlotIndex(simSlotId);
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
            // A count of 2 gives true and 1 gives false. A null count fails on unboxing and, like
            // any invocation error, gives false.
            final Integer activeSubscriptions = (Integer) mGetInsertedSimCount.invoke(null, mContext);
            return activeSubscriptions > 1;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean hasSeveralSimStatusReady() {
        // "Several ready" is judged only by the inserted-SIM count, with no separate readiness
        // check.
        return hasMultiSim();
    }

    @NonNull
    private String getSimTokenFromIntent(@NonNull Intent intent) {
        // The extra is a slot index. For example, simId 1 yields slot 1's subscriber ID, while a
        // missing extra or a slot without one yields "-1".
        final int simId = intent.getIntExtra(KEY_INTENT_SIM_ID, -1);
        return simId == -1
                ? "-1"
                : getSubscriberIdForSlot(simId);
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
    public boolean isMmsSupported() {
        return true;
    }

    @Override
    public boolean isMultiSimCallingSupported() {
        // Matches addSimTokenToCallIntent above, which adds nothing to call intents.
        return false;
    }

    @NonNull
    @Override
    public String getAnalyticsName() {
        return "Mediatek1";
    }
}
