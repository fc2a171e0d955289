/*
 * Reads carrier messaging settings out of a wrapped PersistableBundle, one getter per setting,
 * each looking up a fixed key and falling back to a fixed default when the key is absent. Boolean
 * lookups without a default yield false, and integer limits default to 0; the HTTP parameter
 * string is parsed into a map on every call.
 */
package com.obromex.multisim;

import android.os.Build;
import android.os.PersistableBundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.collection.ArrayMap;

import java.util.Map;

@RequiresApi(Build.VERSION_CODES.M)
class CarrierConfigurationPersistableBundle implements CarrierConfiguration {

    @NonNull
    private final PersistableBundle mConfig;

    CarrierConfigurationPersistableBundle(@NonNull PersistableBundle config) {
        mConfig = config;
    }

    @Override
    public boolean sendMultipartSmsAsSeparateMessages() {
        // No default is given, so a missing key reads as false.
        return mConfig.getBoolean("sendMultipartSmsAsSeparateMessages");
    }

    @Override
    public boolean isSMSDeliveryReportsEnabled() {
        // Unlike the MMS report flag, SMS delivery reports default to enabled when the key is
        // absent.
        return mConfig.getBoolean("enableSMSDeliveryReports", true);
    }

    @Override
    public boolean isMMSDeliveryReportsEnabled() {
        return mConfig.getBoolean("enableMMSDeliveryReports");
    }

    @Override
    public boolean isSupportMmsContentDisposition() {
        return mConfig.getBoolean("supportMmsContentDisposition", true);
    }

    @Override
    public boolean isNotifyWapMMSC() {
        return mConfig.getBoolean("enabledNotifyWapMMSC", true);
    }

    @Override
    public String getUserAgentProfileTagName() {
        String key = "uaProfTagName";
        String def = "x-wap-profile";
        return mConfig.getString(key, def);
    }

    @Nullable
    @Override
    public Map<String, String> getHttpParams() {
        String key = "httpParams";
        // The empty default makes TextUtils.split return an empty array, so an absent key leads to
        // a null result rather than an empty map.
        String value = mConfig.getString(key, "");

        // Format: "name1:value1|name2:value2"
        String[] pairs = TextUtils.split(value, "\\|");
        if (pairs == null || pairs.length == 0) {
            return null;
        }

        Map<String, String> map = new ArrayMap<>(pairs.length);
        for (String p : pairs) {
            String[] keyVal = TextUtils.split(p, ":");
            // Pairs with no colon or more than one are dropped, so "a:b|c|d:e:f" yields only a=b.
            if (keyVal != null && keyVal.length == 2) {
                map.put(keyVal[0], keyVal[1]);
            }
        }
        return map;
    }

    @Override
    public boolean isCharsetHeaderSupported() {
        return mConfig.getBoolean("supportHttpCharsetHeader");
    }

    @Override
    public int getMaxImageWidth() {
        // Zero is returned when the key is missing, as for the other two size limits below.
        return mConfig.getInt("maxImageWidth", 0);
    }

    @Override
    public int getMaxImageHeight() {
        return mConfig.getInt("maxImageHeight", 0);
    }

    @Override
    public int getMaxMessageSize() {
        return mConfig.getInt("maxMessageSize", 0);
    }
}
