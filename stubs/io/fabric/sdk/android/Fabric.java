// Stands in for Fabric's entry point (io.fabric.sdk.android, never on a public registry); there is no crash service to start.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {

    private Fabric() {
    }

    public static void with(Context context, Kit... kits) {
    }
}
