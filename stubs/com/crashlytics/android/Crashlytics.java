// Stands in for the Crashlytics kit (com.crashlytics.android, never on a public registry); crashes are not reported anywhere.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
