// Stands in for the WebEngage Android SDK's PushChannelConfiguration (not served by any registry).
package com.webengage.sdk.android;

public class PushChannelConfiguration {

    private PushChannelConfiguration() {
    }

    public static class Builder {

        public Builder setNotificationChannelName(String name) {
            return this;
        }

        public Builder setNotificationChannelDescription(String description) {
            return this;
        }

        public Builder setNotificationChannelImportance(int importance) {
            return this;
        }

        public PushChannelConfiguration build() {
            return new PushChannelConfiguration();
        }
    }
}
