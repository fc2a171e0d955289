package com.webengage.sdk.android;

/**
 * Defines level of accuracy with which the device location is tracked.
 */
public enum LocationTrackingStrategy {

    /**
     * Ordered from finest to coarsest accuracy, with DISABLED last.
     */
    ACCURACY_BEST,

    ACCURACY_CITY,

    ACCURACY_COUNTRY,

    DISABLED
}
