// Stands in for the WebEngage Android SDK's WebEngageConfig (not served by any registry).
package com.webengage.sdk.android;

public class WebEngageConfig {

    private WebEngageConfig() {
    }

    public static class Builder {

        public Builder setDefaultPushChannelConfiguration(PushChannelConfiguration configuration) {
            return this;
        }

        public WebEngageConfig build() {
            return new WebEngageConfig();
        }
    }
}
