// Stands in for the VelriRo device-data SDK entry point (com.velriro, not served by any registry); it collects nothing.
package com.velriro;

import android.content.Context;

public final class VelriRo {

    public static final int DATAPOINTS_LEVEL_1 = 1;

    private VelriRo() {
    }

    public static void sdkInit(Context context, String key, int level) {
    }

    public static void setApplicationData(Context context, String data) {
    }
}
