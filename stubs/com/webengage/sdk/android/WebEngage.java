// Stands in for the WebEngage Android SDK's WebEngage entry point (not served by any registry); there is no account to send to, so it keeps nothing.
package com.webengage.sdk.android;

import java.util.Map;

public final class WebEngage {

    private static final WebEngage instance = new WebEngage();
    private final Analytics analytics = new Analytics();
    private final User user = new User();

    private WebEngage() {
    }

    public static WebEngage get() {
        return instance;
    }

    public Analytics analytics() {
        return analytics;
    }

    public User user() {
        return user;
    }

    public void setRegistrationID(String registrationId) {
    }

    public void receive(Map<String, String> data) {
    }
}
