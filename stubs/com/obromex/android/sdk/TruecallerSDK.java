// Stands in for the Truecaller-like sign-in SDK's TruecallerSDK (com.obromex.android.sdk, not served by any registry): it is never usable, so the app offers its own login.
package com.obromex.android.sdk;

import android.app.Activity;
import android.content.Intent;

public final class TruecallerSDK {

    private static final TruecallerSDK instance = new TruecallerSDK();
    private TruecallerSdkScope scope;

    private TruecallerSDK() {
    }

    public static void init(TruecallerSdkScope scope) {
        instance.scope = scope;
    }

    public static TruecallerSDK getInstance() {
        return instance;
    }

    public boolean isUsable() {
        return false;
    }

    /** No profile can be shared, so the caller is told so at once. */
    public void getUserProfile(Activity activity) {
        if (scope != null) scope.callback.onFailureProfileShared(new TrueError());
    }

    public void onActivityResultObtained(Activity activity, int resultCode, Intent data) {
    }
}
