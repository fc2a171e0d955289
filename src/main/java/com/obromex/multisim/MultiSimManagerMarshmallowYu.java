/*
 * Adapts the Marshmallow multi-SIM manager so that ICCIDs can act as SIM tokens. The call log is
 * wrapped in an ICCID cursor and the token column is named "iccid". A token lookup matches a SIM
 * by its ICCID or by its base-class token. The selected calling SIM is reported as its ICCID
 * whenever that is known. The constructor adds nothing to the base, and FACTORY returns null if
 * construction throws.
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
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

@RequiresApi(VERSION_CODES.M)
class MultiSimManagerMarshmallowYu extends MultiSimManagerMarshmallow {
    /**
     * Only the constructor call is guarded, so any failure while building the manager yields null
     * rather than propagating.
     */
    static final MultiSimManagerCreator FACTORY = (context, internalStorage) -> {
        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        CarrierConfigManager carrierConfigManager = (CarrierConfigManager) context.getSystemService(Context.CARRIER_CONFIG_SERVICE);
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return new MultiSimManagerMarshmallowYu(context, SubscriptionManager.from(context), telephonyManager, telecomManager, carrierConfigManager);
        } catch (Throwable e) {
            return null;
        }
    };

    private MultiSimManagerMarshmallowYu(@NonNull Context context, @NonNull SubscriptionManager subscriptionManager,
                                         @NonNull TelephonyManager telephonyManager, @NonNull TelecomManager telecomManager,
                                         @NonNull CarrierConfigManager carrierConfigManager) throws Exception {
        super(context, subscriptionManager, telephonyManager, telecomManager, carrierConfigManager);
    }

    @Override
    @NonNull
    public MultiSimCallLogCursor wrapCallLogCursor(@NonNull final Cursor cursor) {
        return new MultiSimCallLogCursorIccid(cursor, this);
    }

    @Override
    @Nullable
    public SimInfo getSimInfoForSimToken(@NonNull final String simToken) {
        // Scans the SIMs in list order and returns the first match, comparing without regard to
        // case. For example, "ABC" matches a SIM whose iccid is "abc" even when its own token is
        // something else.
        for (SimInfo simInfo : getAllSimInfos()) {
            if (simToken.equalsIgnoreCase(simInfo.iccid)
                    || simToken.equalsIgnoreCase(simInfo.simToken)) {
                return simInfo;
            }
        }

        return null;
    }

    @NonNull
    @Override
    public String getSelectedCallSimToken() {
        // The base class token is translated into an ICCID so that callers receive the same kind
        // of token that getSimInfoForSimToken and the "iccid" column use.
        String simToken = super.getSelectedCallSimToken();
        SimInfo simInfo = getSimInfoForSimToken(simToken);
        // If the base returns "2" and that SIM has iccid "abc", the result is "abc". The base
        // token is returned unchanged when no SIM matches or its ICCID is null.
        return simInfo != null && simInfo.iccid != null ? simInfo.iccid : simToken;
    }

    @Nullable
    @Override
    protected String getSimTokenColumnName() {
        // Gives "iccid" as the token column name, matching the ICCID tokens that the lookups and
        // the selected-SIM method produce.
        return "iccid";
    }

    @Override
    @NonNull
    public String getAnalyticsName() {
        return "MarshmallowYu";
    }
}
