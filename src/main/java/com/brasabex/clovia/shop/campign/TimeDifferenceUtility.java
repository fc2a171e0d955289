package com.brasabex.clovia.shop.campign;

/**
 * The time between two instants in a chosen unit.
 */
public class TimeDifferenceUtility {

    public enum TimeDifference {
        DAY(24L * 60 * 60 * 1000);

        private final long millis;

        TimeDifference(long millis) {
            this.millis = millis;
        }
    }

    /**
     * (laterMillis - earlierMillis) in whole units, rounded down.
     */
    public static Long DateTimeDifference(long laterMillis, long earlierMillis, TimeDifference unit) {
        return (laterMillis - earlierMillis) / unit.millis;
    }
}
