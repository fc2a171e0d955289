/*
 * Counts and tests SIM readiness per slot for a list of SimInfo entries, using the held
 * TelephonyManager. The count helpers walk the list and call isSimReadyBySlot with each entry's
 * slotIndex. That method uses the public per-slot getSimState on Oreo and newer and reflection
 * before it, falling back to the device-wide state when reflection fails.
 */
package com.obromex.multisim.utils;

import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;

import com.obromex.multisim.SimInfo;

import java.lang.reflect.Method;
import java.util.List;

public class SimStateHelper {

    private final TelephonyManager telephonyManager;

    public SimStateHelper(@NonNull TelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;
    }

    public boolean hasSeveralSimStatusReady(List<SimInfo> infoList) {
        // True only for two or more ready SIMs; for example, slots 0 and 1 both ready gives 2,
        // which passes.
        return countOfReadySim(infoList) > 1;
    }

    public boolean noSimIsReady(List<SimInfo> infoList) {
        // An empty list also gives true, since the count stays 0.
        return countOfReadySim(infoList) == 0;
    }

    private int countOfReadySim(List<SimInfo> infoList) {
        int result = 0;
        for (SimInfo simInfo : infoList) {
            int slotIndex = simInfo.slotIndex;
            if (isSimReadyBySlot(slotIndex)) {
                result++;
            }

        }
        return result;
    }

    public boolean isSimReadyBySlot(int slotIndex) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return telephonyManager.getSimState(slotIndex) == TelephonyManager.SIM_STATE_READY;
        } else {
            try {
                // getSimState(int) is hidden before Oreo
                Method getSimState = TelephonyManager.class.getMethod("getSimState", int.class);
                Object simStateObject = getSimState.invoke(telephonyManager, slotIndex);
                // Parsing the result's text accepts any boxed integer the hidden method returns.
                int simState = Integer.parseInt(simStateObject.toString());
                return simState == TelephonyManager.SIM_STATE_READY;
            } catch (Exception e) {
                TLog.e("Could not get sim state", e);
                // This fallback ignores slotIndex, so every slot reports the same device-wide
                // state.
                return telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;

            }
        }
    }

    public boolean isAllSimAbsent(List<SimInfo> simInfos) {
        // Looks only at how many entries the list holds, not at any SIM state.
        return simInfos.size() == 0;
    }
}
