/*
 * Contract for reporting mobile data as on, off or unknown, optionally for the SIM a token names,
 * plus turning such a token into a subscription id.
 */
package com.obromex.multisim.mobileData;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface MobileDataState {

    int UNKNOWN = 0;
    int ON = 1;
    int OFF = 2;

    @IntDef({ON, OFF, UNKNOWN})
    @Retention(RetentionPolicy.SOURCE)
    @interface State {
    }


    @State
    int getMobileDataState(@Nullable String simToken);

    int tokenToSubId(@Nullable String simToken);
}
