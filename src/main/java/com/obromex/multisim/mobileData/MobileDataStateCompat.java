/*
 * Picks the MobileDataState implementation that fits the running Android version; callers get one
 * through createInstance.
 */
package com.obromex.multisim.mobileData;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

public class MobileDataStateCompat {

    public static MobileDataState createInstance(@NonNull Context context) {
        // API 26 and up gets the Oreo class, 23 to 25 the Marshmallow class, and anything older
        // the ConnectivityManager-based class.
        if (Build.VERSION.SDK_INT >= 26) {
            return new MobileDataStateOreoImpl(context);
        } else
            if (Build.VERSION.SDK_INT >= 23) {
                return new MobileDataStateMarshmallowImpl(context);
            } else {
                return new MobileDataStateImpl(context);
            }
    }
}
