// Stands in for the WebEngage Android SDK's Analytics (not served by any registry); events go nowhere.
package com.webengage.sdk.android;

import android.content.Intent;

import java.util.Map;

public class Analytics {

    public void track(String eventName, Map<String, ? extends Object> attributes) {
    }

    public void screenNavigated(String screenName) {
    }

    public void installed(Intent referrerIntent) {
    }
}
