package com.payu.custombrowser.util;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * Raw map keyed by VPA server; the "*" key holds the default snooze config.
 */
public class SnoozeConfigMap extends HashMap {

    @Override
    public Object get(Object key) {
        return super.get(key);
    }

    /**
     * Fetches percentage and timeout for a given VPA server or default value
     *
     * @param vpaServer key of the server specific config
     * @return mapped {totalPercentage, timeout,snoozePercentage}
     */
    public int[] getPercentageAndTimeout(String vpaServer) {
        vpaServer = get(vpaServer) != null ? vpaServer : "*";   // Check for server VPA specific snooze config, else get the default config
        String timeoutSnoozePercentage[] = get(vpaServer) != null ? get(vpaServer).toString().split("\\|\\|") : new String[]{};  // Assumes format "percentage||timeout||snoozePercentage"
        // A missing, empty or non-digit part falls back to 1, 1800000 or 1 for the three values.
        // For example, "50||60000" gives {50, 60000, 1}. With neither the server key nor "*"
        // present, the result is {1, 1800000, 1}.
        int[] configValues = {timeoutSnoozePercentage.length > 0 && timeoutSnoozePercentage[0].length() > 0 && TextUtils.isDigitsOnly(timeoutSnoozePercentage[0]) ? Integer.parseInt(timeoutSnoozePercentage[0]) : 1,
                timeoutSnoozePercentage.length > 1 && timeoutSnoozePercentage[1].length() > 0 && TextUtils.isDigitsOnly(timeoutSnoozePercentage[1]) ? Integer.parseInt(timeoutSnoozePercentage[1]) : 1800000,
                timeoutSnoozePercentage.length > 2 && timeoutSnoozePercentage[2].length() > 0 && TextUtils.isDigitsOnly(timeoutSnoozePercentage[2]) ? Integer.parseInt(timeoutSnoozePercentage[2]) : 1};

        return configValues;
    }
}
