package com.valdano.intent.sdk.payloads;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.valdano.intent.sdk.core.KeyValueStore;
import com.valdano.intent.sdk.core.StorageService;

public class AppLaunchData extends JsonPayload {
    public AppLaunchData() {
    }

    //Method to update packageName and lastUsed
    public final void recordLaunch(String packageName) {
        put("packageName", packageName);
        // This key must match the one in isLastUsed and markLastUsed, or the last-used checks read
        // a different entry.
        String lastUsedAppKey = "f2aa8191-1945-4b84-a511-6bdae6556280";
        final KeyValueStore keyValueStore = (KeyValueStore) sdk.get(StorageService.class);
        put("lastUsed", keyValueStore.getString(lastUsedAppKey, "").equals(packageName));
    }

    //Method to store a value under this app's package name
    public final void storeAppName(@NonNull String appName) {
        ((KeyValueStore) sdk.get(StorageService.class)).putString(getPackageName(), appName);
    }

    //Method to check if app is last used
    public final boolean isLastUsed() {
        String lastUsedAppKey = "f2aa8191-1945-4b84-a511-6bdae6556280";
        return ((KeyValueStore) sdk.get(StorageService.class)).getString(lastUsedAppKey, "").equals(getPackageName());
    }

    //Method to mark app as last used
    public final void markLastUsed() {
        String lastUsedAppKey = "f2aa8191-1945-4b84-a511-6bdae6556280";
        ((KeyValueStore) sdk.get(StorageService.class)).putString(lastUsedAppKey, getPackageName());
    }

    public final String getAppName() {
        return (String) get("appName");
    }

    public final String getPackageName() {
        return (String) get("packageName");
    }

    /**
     * If storeAppName never ran for this package, the class name passed is null.
     */
    public final Intent getLaunchIntent() {
        Intent intent = new Intent();
        // The class to launch is stored under the package name
        intent.setClassName(getPackageName(), ((KeyValueStore) sdk.get(StorageService.class)).getString(getPackageName(), null));
        return intent;
    }

}
