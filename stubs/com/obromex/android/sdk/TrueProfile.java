// Stands in for the Truecaller-like sign-in SDK's TrueProfile (com.obromex.android.sdk, not served by any registry): a shared user profile.
package com.obromex.android.sdk;

public class TrueProfile {
    public String phoneNumber;
    public String firstName;
    public String email;
}
