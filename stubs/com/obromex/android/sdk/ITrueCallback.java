// Stands in for the Truecaller-like sign-in SDK's ITrueCallback (com.obromex.android.sdk, not served by any registry).
package com.obromex.android.sdk;

public interface ITrueCallback {
    void onSuccessProfileShared(TrueProfile trueProfile);

    void onFailureProfileShared(TrueError trueError);

    void onVerificationRequired();
}
