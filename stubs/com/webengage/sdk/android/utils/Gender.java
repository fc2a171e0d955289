// Stands in for the WebEngage Android SDK's Gender (not served by any registry).
package com.webengage.sdk.android.utils;

public enum Gender {
    MALE, FEMALE
}
