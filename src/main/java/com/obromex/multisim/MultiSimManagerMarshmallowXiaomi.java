/*
 * Builds a Marshmallow-based multi-SIM manager only when a vendor telephony class can be loaded.
 * It reads the call log by SIM slot index. FACTORY collects the telephony system services and
 * calls the constructor, and the constructor loads that class. Any Throwable during construction,
 * including the ClassNotFoundException from the failed lookup, makes FACTORY return null instead
 * of a manager.
 */
package com.obromex.multisim;

import android.content.Context;
import android.database.Cursor;
import android.os.Build.VERSION_CODES;
import android.telecom.TelecomManager;
import android.telephony.CarrierConfigManager;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

@RequiresApi(VERSION_CODES.M)
class MultiSimManagerMarshmallowXiaomi extends MultiSimManagerMarshmallow {

    /**
     * The service lookups run before the try block, so only failures inside the constructor are
     * turned into a null result.
     */
    static final MultiSimManagerCreator FACTORY = (context, internalStorage) -> {
        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        CarrierConfigManager carrierConfigManager = (CarrierConfigManager) context.getSystemService(Context.CARRIER_CONFIG_SERVICE);
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return new MultiSimManagerMarshmallowXiaomi(context, SubscriptionManager.from(context), telephonyManager, telecomManager, carrierConfigManager);
        } catch (Throwable e) {
            return null;
        }
    };

    private MultiSimManagerMarshmallowXiaomi(@NonNull Context context, @NonNull SubscriptionManager subscriptionManager,
                                             @NonNull TelephonyManager telephonyManager, @NonNull TelecomManager telecomManager,
                                             @NonNull CarrierConfigManager carrierConfigManager) throws Exception {
        super(context, subscriptionManager, telephonyManager, telecomManager, carrierConfigManager);
        // The loaded class is discarded; the call matters only for the exception it throws when
        // the class is absent, which aborts construction.
        Class.forName("miui.provider.ExtraTelephony$XiaomiId");
    }

    @Override
    @NonNull
    public MultiSimCallLogCursor wrapCallLogCursor(@NonNull final Cursor cursor) {
        // Call-log rows go into the slot-index cursor variant with this manager attached, whereas
        // the Yu variant uses the ICCID variant.
        return new MultiSimCallLogCursorSlotIndex(cursor, this);
    }

    @Override
    @NonNull
    public String getAnalyticsName() {
        return "MarshmallowXiaomi";
    }
}
