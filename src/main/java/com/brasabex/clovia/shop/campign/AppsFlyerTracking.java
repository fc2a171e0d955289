/*
 * Holds a Context for event tracking; trackEvent only reads the isAnalyticsLive integer resource,
 * ignores its arguments and the value read, and prints the stack trace if the lookup throws.
 */
package com.brasabex.clovia.shop.campign;

import android.content.Context;

import androidx.annotation.NonNull;

import com.brasabex.clovia.shop.R;

import java.util.Map;

public class AppsFlyerTracking {
    private final Context context;

    public AppsFlyerTracking(Context context) {
        this.context = context;
    }

    public void trackEvent(String eventName, @NonNull Map<String,Object> eventValue){
        try {
            context.getResources().getInteger(R.integer.isAnalyticsLive);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
