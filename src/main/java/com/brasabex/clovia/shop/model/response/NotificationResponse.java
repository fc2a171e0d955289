/*
 * Gson wrapper for the HomeNotification entries sent under the key results.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

import java.util.List;

public class NotificationResponse {

    @Expose
    private List<HomeNotification> results;

    public List<HomeNotification> getResults() {
        return results;
    }
}
