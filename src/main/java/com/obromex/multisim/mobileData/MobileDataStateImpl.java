/*
 * Reads the single device-wide mobile data switch from ConnectivityManager's hidden
 * getMobileDataEnabled through reflection, ignoring the SIM token, and maps the result to ON, OFF
 * or UNKNOWN.
 */
package com.obromex.multisim.mobileData;

import android.content.Context;
import android.net.ConnectivityManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obromex.multisim.utils.TLog;

import java.lang.reflect.Method;

public class MobileDataStateImpl extends AbstractMobileDataStateImpl {

    @NonNull
    private final ConnectivityManager connectivityManager;

    /**
     * Package-private, so only code in this package, such as the factory, can build one.
     */
    MobileDataStateImpl(@NonNull Context context) {
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @MobileDataState.State
    @Override
    public int getMobileDataState(@Nullable String simToken) {
        // Any failure, whether a missing method, refused access or an exception thrown inside the
        // call, is caught, logged and turned into UNKNOWN.
        try {
            // Hidden API, only reachable through reflection
            Method method = connectivityManager.getClass().getDeclaredMethod("getMobileDataEnabled");
            if (method != null) {
                method.setAccessible(true);
                Object value = method.invoke(connectivityManager);
                // A null or non-Boolean result fails this check and also ends as UNKNOWN.
                if (value instanceof Boolean) {
                    boolean dataEnabled = (boolean) value;
                    if (dataEnabled) {
                        return MobileDataState.ON;
                    } else {
                        return MobileDataState.OFF;
                    }
                }
            }
        } catch (Exception e) {
            TLog.e("Could not get mobile data state", e);
        }

        return MobileDataState.UNKNOWN;
    }
}
