package com.brasabex.clovia.shop.view.util;

import android.content.Context;
import android.provider.Settings;

/**
 * Device identity sent with every request and given to Branch.
 */
public class GcmUtil {

    private GcmUtil() {}

    /**
     * The device's ANDROID_ID, or "" when the system has none (a header value must not be null).
     */
    public static String getDeviceId(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return deviceId != null ? deviceId : "";
    }
}
