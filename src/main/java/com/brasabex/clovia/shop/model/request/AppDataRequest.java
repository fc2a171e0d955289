/*
 * Carries a user id and an installed_apps string; with no Gson annotations, the field names
 * themselves become the JSON keys.
 */
package com.brasabex.clovia.shop.model.request;

public class AppDataRequest {

    private String user_id;
    private String installed_apps;

    public String getInstalled_apps() {
        return installed_apps;
    }

    public void setInstalled_apps(String installed_apps) {
        this.installed_apps = installed_apps;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
