/*
 * Network connection kinds, each carrying a public name string. The name field is separate from
 * Enum.name() but holds the same text.
 */
package com.valdano.intent.sdk.payloads;

public enum NetworkType {
    WIFI("WIFI"),
    MOBILE_DATA("MOBILE_DATA"),
    MOBILE_DATA_2G("MOBILE_DATA_2G"),
    MOBILE_DATA_3G("MOBILE_DATA_3G"),
    MOBILE_DATA_4G("MOBILE_DATA_4G"),
    MOBILE_DATA_UNKNOWN("MOBILE_DATA_UNKNOWN"),
    NO_NETWORK("NO_NETWORK");

    public String name;

    NetworkType(String name) {
        this.name = name;
    }
}
