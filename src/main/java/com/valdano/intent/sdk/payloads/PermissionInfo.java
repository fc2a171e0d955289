/*
 * Reads the permissions array from the payload's JSON and returns it as a list of strings, either
 * as stored or with android.permission. placed in front of each entry. On a JSONException the
 * error is logged and the entries collected so far are returned, so callers get an empty or
 * partial list instead of an exception.
 */
package com.valdano.intent.sdk.payloads;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import com.valdano.intent.sdk.core.SdkContext;
import com.valdano.intent.sdk.utils.JsonUtils;
import com.valdano.intent.sdk.utils.Logger;

public class PermissionInfo extends JsonPayload {

    public final List<String> getPermissions() {
        List<String> list = SdkContext.newList();
        try {
            JSONArray permissions = JsonUtils.getJsonArray(json, "permissions");
            for (int i = 0; i < permissions.length(); i++) {
                list.add(permissions.get(i).toString());
            }
        } catch (JSONException e) {
            Logger.error("PermissionData", String.format("JSONException with msg = {%s} for the key {%s}", e.getMessage(), "permission"));
        }
        return list;
    }

    public final List<String> getAndroidPermissions() {
        List<String> list = SdkContext.newList();
        try {
            JSONArray permissions = JsonUtils.getJsonArray(json, "permissions");
            for (int i = 0; i < permissions.length(); i++) {
                // For example, a stored entry CAMERA becomes android.permission.CAMERA.
                list.add("android.permission."+permissions.get(i).toString());
            }
        } catch (JSONException e) {
            Logger.error("PermissionData", String.format("JSONException with msg = {%s} for the key {%s}", e.getMessage(), "permission"));
        }
        return list;
    }
}
