// Stands in for the Truecaller-like sign-in SDK's TrueError (com.obromex.android.sdk, not served by any registry): why no profile was shared.
package com.obromex.android.sdk;

public class TrueError {
}
