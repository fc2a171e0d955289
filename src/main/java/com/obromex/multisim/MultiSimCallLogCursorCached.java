/*
 * Wraps a call log cursor so each row's SIM column value can be turned into a SIM token, with the
 * conversion left to subclasses. Each distinct column value is converted once and remembered in a
 * per-cursor map, so repeated rows for the same SIM skip the conversion.
 */
package com.obromex.multisim;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * Base class that caches the {@link SimInfo#simToken} resolved for each
 * call log SIM column value.
 */
abstract class MultiSimCallLogCursorCached extends CursorWrapper
        implements MultiSimCallLogCursor {

    /**
     * Set to -1 when no column name is given or the cursor lacks that column, which makes every
     * row report "-1".
     */
    private final int mSimColumnIndex;
    /**
     * Keyed by the raw column value, so a cached entry serves every later row with that same
     * value.
     */
    private final Map<String, String> mSimTokens = new HashMap<>();

    MultiSimCallLogCursorCached(@NonNull Cursor cursor, @Nullable String simColumnName) {
        super(cursor);
        mSimColumnIndex = (simColumnName != null) ? getColumnIndex(simColumnName) : -1;
    }

    @NonNull
    @Override
    public final String getSimToken() {
        if (mSimColumnIndex < 0) {
            return "-1";
        }

        String result;
        String callLogSim = getString(mSimColumnIndex);
        // Null or empty column values map to "-1" without reaching the subclass or the cache.
        if (TextUtils.isEmpty(callLogSim)) {
            result = "-1";
        } else {
            String token = mSimTokens.get(callLogSim);
            if (token != null) {
                result = token;
            } else {
                // Only the first sighting of a value calls the subclass, and the result, including
                // "-1", is cached as it is.
                result = callLogSimToSimToken(callLogSim);
                mSimTokens.put(callLogSim, result);
            }
        }
        return result;
    }

    @NonNull
    public abstract String callLogSimToSimToken(@NonNull String callLogSim);
}
