/*
 * Asks TelephonyManager's hidden getDataEnabled through reflection. getMobileDataState turns the
 * SIM token into a subscription id with the inherited tokenToSubId. It then calls the
 * per-subscription variant, or the no-argument variant when the id is -1. Both variants map a
 * Boolean result to ON or OFF and every other outcome to UNKNOWN.
 */
package com.obromex.multisim.mobileData;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.obromex.multisim.utils.TLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@RequiresApi(api = Build.VERSION_CODES.M)
public class MobileDataStateMarshmallowImpl extends AbstractMobileDataStateImpl {

    @NonNull
    private final TelephonyManager telephonyManager;

    /**
     * Package-private, so instances come from the factory in this package.
     */
    MobileDataStateMarshmallowImpl(@NonNull Context context) {
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @MobileDataState.State
    @Override
    public int getMobileDataState(@Nullable String simToken) {
        int subId = tokenToSubId(simToken);

        // -1 means the token gave no subscription, so the call without a subscription argument is
        // used instead.
        if (subId == -1) {
            return getDataEnabled();
        } else {
            return getDataEnabled(subId);
        }
    }

    @MobileDataState.State
    private int getDataEnabled(int subId) {
        try {
            // The int.class parameter type must match exactly, or getDeclaredMethod finds no
            // overload and throws NoSuchMethodException.
            Method method = telephonyManager.getClass().getDeclaredMethod("getDataEnabled", int.class);
            if (method != null) {
                method.setAccessible(true);
                // subId is autoboxed to Integer for invoke.
                Object value = method.invoke(telephonyManager, subId);
                if (value instanceof Boolean) {
                    boolean dataEnabled = (boolean) value;
                    if (dataEnabled) {
                        return MobileDataState.ON;
                    } else {
                        return MobileDataState.OFF;
                    }
                }
            }
        } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            TLog.e("Could not get mobile data state", e);
        }

        return MobileDataState.UNKNOWN;
    }

    @MobileDataState.State
    private int getDataEnabled() {
        try {
            // Same lookup with no parameters, for the case where no subscription id is known.
            Method method = telephonyManager.getClass().getDeclaredMethod("getDataEnabled");
            if (method != null) {
                method.setAccessible(true);
                Object value = method.invoke(telephonyManager);
                if (value instanceof Boolean) {
                    boolean dataEnabled = (boolean) value;
                    if (dataEnabled) {
                        return MobileDataState.ON;
                    } else {
                        return MobileDataState.OFF;
                    }
                }
            }
        } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            TLog.e("Could not get mobile data state", e);
        }

        return MobileDataState.UNKNOWN;
    }
}
