/*
 * Drives multi-SIM features on Samsung devices by calling a vendor telephony manager class through
 * reflection. The constructor resolves every needed method and field up front, so construction
 * fails (and FACTORY yields null) unless all of them exist. Afterwards each query invokes a cached
 * Method with a null receiver, treating it as static. Subscription ids, written as decimal
 * strings, serve as SIM tokens: getSimSlotFromToken turns a token back into slot 0 or 1, and the
 * per-slot helpers then fill SimInfo objects. Sending SMS switches the vendor default subscription
 * to the chosen token for the duration of the send and then restores it.
 */
package com.obromex.multisim;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.os.Parcelable;
import android.telecom.TelecomManager;
import android.telephony.SmsManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.obromex.multisim.utils.TLog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * An implementation of multi sim manager for Samsung devices running Android 5.0.x
 */
@RequiresApi(api = VERSION_CODES.LOLLIPOP)
public class MultiSimManagerSamsungLollipop extends MultiSimManagerBase {

    /**
     * Intent extra keys read by getSimTokenFromIntent, tried in this order: slot index, then sub
     * id string, then subscription string, then subscription int.
     */
    private static final String KEY_INTENT_SLOT_INDEX = "simSlot";
    private static final String KEY_INTENT_SUBSCRIPTION_ID = "subscription";
    private static final String KEY_INTENT_SUB_ID = "subId";

    /**
     * Column names returned to the base class for finding the SIM in call log rows and in SMS/MMS
     * rows; SMS and MMS share the second one.
     */
    private static final String COLUMN_SIM_INDEX_CALL = "sim_id";
    private static final String COLUMN_SUB_ID_SMS_MMS = "sim_imsi";

    /**
     * Reflective handles resolved once in the constructor; all are non-null after a successful
     * construction, because any missing one aborts it.
     */
    private final Method mGetEnabledSimCount;
    private final Method mGetActiveSubInfoCount;
    private final Method mGetOperatorName;
    private final Method mGetPhoneNumber;
    private final Method mGetSubId;
    private final Method mGetSimOperator;
    private final Method mGetSimCountryIso;
    private final Method mGetImei;
    private final Method mGetSimSerialNumber;
    private final Method mIsNetworkRoaming;
    private final Method mGetNetworkCountryIso;
    private final Method mGetDefaultSubId;
    private final Method mSetDefaultSubId;
    private final Method mGetActiveSubInfoList;
    private final Field mSubInfoSubId;
    private final String mExtraPhoneAccountHandle;
    private final Method mGetCallCapablePhoneAccounts;
    private final Method mGetPhoneAccountHandleId;

    /**
     * Returns null when any reflective lookup in the constructor throws, so an unmatched device
     * gets no instance instead of an exception.
     */
    static final MultiSimManagerCreator FACTORY = (context, permissionChecker) -> {
        final TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        try {
            return new MultiSimManagerSamsungLollipop(context, telecomManager);
        } catch (Throwable ignored) {
            return null;
        }
    };

    @NonNull
    private final TelecomManager mTelecomManager;

    /**
     * @throws NoSuchMethodException if multi sim manager of the device is not a match
     */
    @SuppressLint("PrivateApi")
    MultiSimManagerSamsungLollipop(@NonNull Context context,
                                   @NonNull TelecomManager telecomManager) throws Exception {
        super(context);
        mTelecomManager = telecomManager;
        // Each getMethod call throws NoSuchMethodException unless the vendor class has that exact
        // signature; setDefaultSubId takes a long subscription id, while the other per-slot
        // lookups take an int slot index.
        final Class<?> manager = Class.forName("com.samsung.android.telephony.MultiSimManager");
        mGetEnabledSimCount = manager.getMethod("getEnabledSimCount", Context.class);
        mGetActiveSubInfoCount = manager.getMethod("getActiveSubInfoCount");
        mGetOperatorName = manager.getMethod("getSimOperatorName", int.class);
        mGetPhoneNumber = manager.getMethod("getLine1Number", int.class);
        mGetSubId = manager.getMethod("getSubId", int.class);
        mGetSimOperator = manager.getMethod("getSimOperator", int.class);
        mGetSimCountryIso = manager.getMethod("getSimCountryIso", int.class);
        mGetImei = manager.getMethod("getImei", int.class);
        mGetSimSerialNumber = manager.getMethod("getSimSerialNumber", int.class);
        mIsNetworkRoaming = manager.getMethod("isNetworkRoaming", int.class);
        mGetNetworkCountryIso = manager.getMethod("getNetworkCountryIso", int.class);
        mGetDefaultSubId = manager.getMethod("getDefaultSubId", int.class);
        mSetDefaultSubId = manager.getMethod("setDefaultSubId", int.class, long.class);
        mGetActiveSubInfoList = manager.getMethod("getActiveSubInfoList");
        // Subscription records from getActiveSubInfoList are read through their public subId
        // field, as a long, in getAllSimInfos.
        final Class<?> subInfoRecord = Class.forName("android.telephony.SubInfoRecord");
        mSubInfoSubId = subInfoRecord.getField("subId");

        final Class<TelecomManager> telecomManagerClass = TelecomManager.class;
        // The extra key is read from the static field with a null receiver;
        // getCallCapablePhoneAccounts and PhoneAccountHandle.getId are also resolved reflectively,
        // for addSimTokenToCallIntent.
        mExtraPhoneAccountHandle = (String) telecomManagerClass.getField("EXTRA_PHONE_ACCOUNT_HANDLE").get(null);
        mGetCallCapablePhoneAccounts = TelecomManager.class.getMethod("getCallCapablePhoneAccounts");
        final Class<?> phoneAccountHandle = Class.forName("android.telecom.PhoneAccountHandle");
        mGetPhoneAccountHandleId = phoneAccountHandle.getMethod("getId");
    }

    @Nullable
    @Override
    protected String getCallSimTokenColumnInternal() {
        return COLUMN_SIM_INDEX_CALL;
    }

    @NonNull
    @Override
    public MultiSimCallLogCursor wrapCallLogCursor(@NonNull Cursor cursor) {
        // Passes this manager to the slot-index cursor wrapper along with the raw call log cursor.
        return new MultiSimCallLogCursorSlotIndex(cursor, this);
    }

    @NonNull
    @Override
    public String getAnalyticsName() {
        return "SamsungLollipop";
    }

    @Override
    public void addSimTokenToCallIntent(@NonNull Intent intent, @NonNull String simToken) {
        // Without READ_PHONE_STATE the intent is left unchanged and no error is reported.
        if (!permissionChecker.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
            return;
        }
        try {
            final List<?> callCapablePhoneAccounts = (List<?>)
                    mGetCallCapablePhoneAccounts.invoke(mTelecomManager);
            // Compares the token with each handle's id. Every match overwrites the extra, so the
            // last matching handle wins, and if nothing matches the intent gets no extra.
            for (Object phoneAccountHandle : callCapablePhoneAccounts) {
                if (simToken.equals(mGetPhoneAccountHandleId.invoke(phoneAccountHandle))) {
                    intent.putExtra(mExtraPhoneAccountHandle, (Parcelable) phoneAccountHandle);
                }
            }
        } catch (IllegalAccessException | InvocationTargetException e) {
            TLog.e("Could not add SIM token to intent", e);
        }
    }

    @NonNull
    @Override
    public String getSimTokenFromDeliverIntent(@NonNull Intent intent) {
        // Deliver and respond-via-message intents share the same extra lookup in
        // getSimTokenFromIntent.
        return getSimTokenFromIntent(intent);
    }

    @NonNull
    @Override
    public String getSimTokenFromRespondViaMessageIntent(@NonNull Intent intent) {
        return getSimTokenFromIntent(intent);
    }

    @NonNull
    @Override
    public String getDefaultSimToken() {
        try {
            // Passes the same int argument 2 that the send methods use for getDefaultSubId; a
            // failure or a null result (unboxing throws) yields "-1".
            return String.valueOf(((Long) mGetDefaultSubId.invoke(null, 2)).longValue());
        } catch (Exception e) {
            return "-1";
        }
    }

    @Nullable
    @Override
    public SimInfo getSimInfoForSimToken(@NonNull final String simToken) {
        // Only tokens equal to the first sub id of slot 0 or slot 1 resolve; any other token
        // returns null. Each field comes from a separate reflective call whose failure leaves null
        // ("" for the operator code, false for roaming), and imsi is always null.
        final int slotIndex = getSimSlotFromToken(simToken);
        if (slotIndex == -1) {
            return null;
        }
        return new SimInfo(
                slotIndex,
                simToken,
                getPhoneNumber(slotIndex),
                getOperatorName(slotIndex),
                getSimOperator(slotIndex),
                getSimCountryIso(slotIndex),
                getImei(slotIndex),
                getSimSerial(slotIndex),
                null,
                isNetworkRoaming(slotIndex)
        );
    }

    @Nullable
    @Override
    public SimInfo getSimInfoForSlotIndex(int slotIndex) {
        final String simToken;
        try {
            // getSubId returns an array of sub ids for the slot and only the first is used; a null
            // or empty array becomes "-1", which then returns null, as does any reflective
            // failure.
            final long[] subId = (long[]) mGetSubId.invoke(null, slotIndex);
            simToken = subId != null && subId.length > 0 ? String.valueOf(subId[0]) : "-1";
        } catch (Exception ignored) {
            return null;
        }
        if ("-1".equals(simToken)) {
            return null;
        }

        return new SimInfo(
                slotIndex,
                simToken,
                getPhoneNumber(slotIndex),
                getOperatorName(slotIndex),
                getSimOperator(slotIndex),
                getSimCountryIso(slotIndex),
                getImei(slotIndex),
                getSimSerial(slotIndex),
                null,
                isNetworkRoaming(slotIndex)
        );
    }

    @NonNull
    @Override
    public List<SimInfo> getAllSimInfos() {
        final List<SimInfo> simInfos = new ArrayList<>();
        try {
            // A null list gives an empty result.
            final List<?> infos = (List<?>) mGetActiveSubInfoList.invoke(null);
            if (infos != null) {
                for (Object info : infos) {
                    // Records whose sub id matches neither slot 0 nor slot 1 make
                    // getSimInfoForSimToken return null, and they are skipped.
                    final long subId = mSubInfoSubId.getLong(info);
                    final SimInfo simInfo = getSimInfoForSimToken(String.valueOf(subId));
                    if (simInfo != null) {
                        simInfos.add(simInfo);
                    }
                }
            }
        } catch (IllegalAccessException | InvocationTargetException ignored) {
        }
        // A reflective failure partway through stops the loop, but the infos already collected are
        // still returned.
        return simInfos;
    }

    @NonNull
    @Override
    public CarrierConfiguration getCarrierConfiguration(@NonNull String simToken) {
        // Ignores the token and always returns a configuration backed by an empty bundle.
        return new CarrierConfigurationBundle(new Bundle());
    }

    @Nullable
    @Override
    public String getNetworkCountryIso(@NonNull String simToken) {
        final int slotIndex = getSimSlotFromToken(simToken);
        // Unknown tokens (slot -1) return null without the per-slot reflective call.
        return slotIndex != -1 ? getNetworkCountryIso(slotIndex) : null;
    }

    @Nullable
    @Override
    public String getSimCountryIso(@NonNull String simToken) {
        final int slotIndex = getSimSlotFromToken(simToken);
        return slotIndex != -1 ? getSimCountryIso(slotIndex) : null;
    }

    @Override
    public boolean hasMultiSim() {
        try {
            // True only for more than one active subscription: a count of 2 gives true, while a
            // count of 1 or any failure gives false.
            return ((int) mGetActiveSubInfoCount.invoke(null)) > 1;
        } catch (Exception ignored) {
            return false;
        }
    }

    @Override
    public boolean hasSeveralSimStatusReady() {
        // First requires more than one active subscription, then checks the enabled count; if that
        // second lookup fails, it assumes several SIMs are ready.
        if (!hasMultiSim()) {
            return false;
        }
        try {
            return ((int) mGetEnabledSimCount.invoke(null, context)) > 1;
        } catch (Exception ignored) {
            return true;
        }
    }

    @Override
    public boolean sendTextMessage(@NonNull String destinationAddress, @Nullable String scAddress, @NonNull String text, @NonNull PendingIntent sentIntent, @Nullable PendingIntent deliveryIntent, @NonNull String simToken) {
        try {
            // Saves the current default, switches it to the target token, sends, and restores the
            // saved value in finally even when sending throws. A non-numeric token makes
            // Long.valueOf throw before any switch, and a failed switch skips the inner try, so no
            // restore is attempted in that case; every failure becomes false.
            final long defaultSubToken = (long) mGetDefaultSubId.invoke(null, 2);
            mSetDefaultSubId.invoke(null, 2, Long.valueOf(simToken));
            try {
                getSmsManagerForSubscriber(simToken).sendTextMessage(destinationAddress, scAddress, text, sentIntent, deliveryIntent);
            } finally {
                mSetDefaultSubId.invoke(null, 2, defaultSubToken);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean sendMultipartTextMessage(@NonNull String destinationAddress, @Nullable String scAddress, @NonNull ArrayList<String> messages, @NonNull ArrayList<PendingIntent> sentIntents, @Nullable ArrayList<PendingIntent> deliveryIntents, @NonNull String simToken) {
        try {
            // Same save, switch, send and restore sequence as sendTextMessage, applied to a
            // message that is already split into parts.
            final long defaultSubToken = (long) mGetDefaultSubId.invoke(null, 2);
            mSetDefaultSubId.invoke(null, 2, Long.valueOf(simToken));
            try {
                getSmsManagerForSubscriber(simToken).sendMultipartTextMessage(destinationAddress, scAddress, messages, sentIntents, deliveryIntents);
            } finally {
                mSetDefaultSubId.invoke(null, 2, defaultSubToken);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public SmsManager getSmsManager(@NonNull String simToken) {
        return getSmsManagerForSubscriber(simToken);
    }

    @Override
    @Nullable
    public String getMmsSimTokenColumnInternal() {
        return COLUMN_SUB_ID_SMS_MMS;
    }

    @Override
    @Nullable
    public String getSmsSimTokenColumnInternal() {
        return COLUMN_SUB_ID_SMS_MMS;
    }

    @Override
    public boolean isMultiSimCallingSupported() {
        // Reports multi-SIM calling support unconditionally, whatever the number of active SIMs.
        return true;
    }

    @SuppressWarnings({"ConstantConditions"})
    @NonNull
    private String getSimTokenFromIntent(@NonNull Intent intent) {
        // A slot index string is mapped to the first sub id of that slot; for example, simSlot "1"
        // with getSubId(1) returning {5} yields "5". If the slot extra is absent, non-numeric or
        // unmapped, the sub id string, the subscription string and the int extra are tried in
        // turn.
        final String indexAsString = intent.getStringExtra(KEY_INTENT_SLOT_INDEX);
        if (indexAsString != null) {
            try {
                final long[] subId = (long[]) mGetSubId.invoke(null, Integer.valueOf(indexAsString));
                if (subId != null && subId.length > 0) {
                    return String.valueOf(subId[0]);
                }
            } catch (Exception ignored) {
            }
        }
        final String subIdAsString = intent.getStringExtra(KEY_INTENT_SUB_ID);
        if (subIdAsString != null) {
            return subIdAsString;
        }
        final String subIdStringAsString = intent.getStringExtra(KEY_INTENT_SUBSCRIPTION_ID);
        if (subIdStringAsString != null) {
            return subIdStringAsString;
        }
        // Last resort: the int subscription extra, or "-1" when it is not present.
        return String.valueOf(intent.getIntExtra(KEY_INTENT_SUBSCRIPTION_ID, -1));
    }

    @SuppressWarnings({"ConstantConditions"})
    @Nullable
    private String getOperatorName(int slotIndex) {
        try {
            return (String) mGetOperatorName.invoke(null, slotIndex);
        } catch (Throwable e) {
            return null;
        }
    }

    @SuppressWarnings({"ConstantConditions"})
    @Nullable
    private String getPhoneNumber(int slotIndex) {
        try {
            return (String) mGetPhoneNumber.invoke(null, slotIndex);
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressWarnings({"ConstantConditions"})
    @NonNull
    private String getSimOperator(int slotIndex) {
        try {
            return (String) mGetSimOperator.invoke(null, slotIndex);
        } catch (Exception e) {
            // On failure returns an empty string rather than null.
            return "";
        }
    }

    @SuppressWarnings({"ConstantConditions"})
    @Nullable
    private String getSimCountryIso(int slotIndex) {
        try {
            return (String) mGetSimCountryIso.invoke(null, slotIndex);
        } catch (Exception ignored) {
            return null;
        }
    }

    @SuppressWarnings({"ConstantConditions"})
    @Nullable
    private String getImei(int slotIndex) {
        try {
            return (String) mGetImei.invoke(null, slotIndex);
        } catch (Exception ignored) {
            return null;
        }
    }

    @SuppressWarnings({"ConstantConditions"})
    @Nullable
    private String getSimSerial(int slotIndex) {
        try {
            return (String) mGetSimSerialNumber.invoke(null, slotIndex);
        } catch (Exception ignored) {
            return null;
        }
    }

    private boolean isNetworkRoaming(int slotIndex) {
        try {
            // Unboxes the result; a null result or any failure reads as not roaming.
            return (boolean) mIsNetworkRoaming.invoke(null, slotIndex);
        } catch (Exception ignored) {
            return false;
        }
    }

    @SuppressWarnings({"ConstantConditions"})
    @Nullable
    private String getNetworkCountryIso(int slotIndex) {
        try {
            return (String) mGetNetworkCountryIso.invoke(null, slotIndex);
        } catch (Exception ignored) {
            return null;
        }
    }

    @NonNull
    private SmsManager getSmsManagerForSubscriber(@NonNull String simToken) {
        try {
            // Looks up the subscription-scoped factory by reflection on every call; if it is
            // absent or the token is not a number, the default SmsManager is used instead.
            return (SmsManager) Class.forName("android.telephony.SmsManager")
                    .getMethod("getSmsManagerForSubscriber", long.class)
                    .invoke(null, Long.valueOf(simToken));
        } catch (Exception ignored) {
            return SmsManager.getDefault();
        }
    }

    @SuppressWarnings({"ConstantConditions"})
    private int getSimSlotFromToken(@NonNull String simToken) {
        try {
            // Compares as strings against the first sub id of slot 0, then of slot 1; for example,
            // token "3" with getSubId(0) returning {3} gives 0. Slots above 1 are never checked,
            // and any error or a failed match gives -1.
            final long[] slot1 = (long[]) mGetSubId.invoke(null, 0);
            if (slot1 != null && slot1.length > 0 && TextUtils.equals(String.valueOf(slot1[0]), simToken)) {
                return 0;
            }

            final long[] slot2 = (long[]) mGetSubId.invoke(null, 1);
            if (slot2 != null
                    && slot2.length > 0
                    && TextUtils.equals(String.valueOf(slot2[0]), simToken)) {
                return 1;
            }
        } catch (Exception e) {
            TLog.e("Cannot get sim slot from token", e);
        }
        return -1;
    }
}
