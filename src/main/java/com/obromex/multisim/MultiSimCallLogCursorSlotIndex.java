/*
 * Converts a call log SIM value into a SIM token by reading it as a slot index and asking the
 * MultiSimManager for that slot's SimInfo. Any value that is not 0 or 1, or a slot with no
 * SimInfo, resolves to "-1".
 */
package com.obromex.multisim;

import android.database.Cursor;

import androidx.annotation.NonNull;

/**
 * Resolves the {@link SimInfo#simToken} from the SIM slot index stored
 * in the call log entry.
 */
class MultiSimCallLogCursorSlotIndex extends MultiSimCallLogCursorCached {

    @NonNull
    private final MultiSimManager mMultiSimManager;

    MultiSimCallLogCursorSlotIndex(
            @NonNull Cursor cursor,
            @NonNull MultiSimManager multiSimManager) {
        super(cursor, multiSimManager.getCallSimColumn());
        mMultiSimManager = multiSimManager;
    }

    @NonNull
    @Override
    public String callLogSimToSimToken(@NonNull String callLogSim) {
        String result;
        int simIndex;
        try {
            simIndex = Integer.parseInt(callLogSim);
        } catch (NumberFormatException e) {
            // A non-numeric value such as "abc" becomes -1 and so falls through to the "-1" token.
            simIndex = -1;
        }
        // Only slot indexes 0 and 1 are supported
        boolean isSim = (simIndex == 0) || (simIndex == 1);
        if (isSim) {
            SimInfo simInfo = mMultiSimManager.getSimInfoForSlotIndex(simIndex);
            // A slot with no SimInfo yields "-1", the same token used for unknown values.
            result = (simInfo == null) ?
                    "-1" : simInfo.simToken;
        } else {
            result = "-1";
        }
        return result;
    }
}
