/*
 * Caches SimInfo lookups per token on the main thread and asks the MultiSimManager only on a miss.
 * The whole map is dropped once more than 3000 ms pass between reads. Each read restarts that
 * window, so steady reads keep entries alive, and null results are cached as well.
 */
package com.obromex.multisim;

import android.os.SystemClock;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * Implementation for {@link SimInfoCache}.
 */
@MainThread
public class SimInfoCacheImpl implements SimInfoCache {

    private static final int EXPIRES_MILLS = 3000; // 3 seconds

    @NonNull
    private final MultiSimManager mMultiSimManager;

    private long mLastRead;
    @NonNull
    private Map<String, SimInfo> mSimInfos = new HashMap<>();

    public SimInfoCacheImpl(@NonNull MultiSimManager multiSimManager) {
        mMultiSimManager = multiSimManager;
    }

    @Override
    @Nullable
    public SimInfo get(@NonNull String simToken) {
        if (isExpired()) {
            mSimInfos.clear();
        }
        mLastRead = SystemClock.elapsedRealtime();
        // Uses containsKey rather than a null check, so a cached null answer is returned without a
        // new query.
        if (mSimInfos.containsKey(simToken)) {
            return mSimInfos.get(simToken);
        }
        final SimInfo simInfo = mMultiSimManager.getSimInfoForSimToken(simToken);
        mSimInfos.put(simToken, simInfo);
        return simInfo;
    }

    private boolean isExpired() {
        // Example: with the last read at 2000 ms, the cache expires only after 5000 ms of uptime.
        // Because mLastRead starts at zero, the first read normally finds an already expired,
        // empty cache.
        return mLastRead + EXPIRES_MILLS < SystemClock.elapsedRealtime();
    }
}
