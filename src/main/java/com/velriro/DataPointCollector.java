/*
 * Gathers device and account identifiers into a caller-supplied string map under fixed sdk_ keys.
 * collectDataPoints calls five private readers in a fixed order. Each reader checks its permission
 * through hasPermission, uses the stored Context for system services, and turns problems into
 * sentinel strings instead of throwing: "NPERM" when a permission is missing, "UnAvailable" on an
 * exception or an unhandled path. The telephony readers run only when checkPhoneType returns
 * "false". The same map instance is filled and returned, so keys already present are overwritten.
 */
package com.velriro;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Patterns;

import java.util.Map;
import java.util.regex.Pattern;

public final class DataPointCollector {

    /**
     * Supplies the package manager, system services and content resolver for every reader. It is
     * set only by the constructor, and a null here is absorbed by the try blocks, so the readers
     * return sentinel strings.
     */
    private Context context = null;

    public DataPointCollector(Context contxt) {
        this.context = contxt;
    }

    /* Check permission */
    private boolean hasPermission(String permission) {
        // Asks the package manager whether this app's own package holds the permission. Any
        // exception counts as not granted, so callers treat errors the same as a denial.
        try {
            int res = context.getPackageManager().checkPermission(
                    permission, context.getPackageName());
            return res == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            VelriRoLogger.L("Exception in checkPerms");
            return false;
        }
    }

    /**
     * Returns "NPERM" only when ACCESS_NETWORK_STATE is not granted. Every other path returns
     * "false": GSM with or without a SIM, other phone types, and exceptions. Callers compare the
     * result against "false" to decide whether to read telephony data.
     */
    private String checkPhoneType() {
        try {
            if(!hasPermission("android.permission.ACCESS_NETWORK_STATE")){
                VelriRoLogger.L("VelriRoDataPoints ::MF_NP_0701 ");
                return "NPERM";
            }
        }catch (Exception e){
            VelriRoLogger.L("VelriRoDataPoints ::MF_0701 ");
            e.printStackTrace();
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int phoneType = telephonyManager.getPhoneType();
            switch (phoneType) {
                case TelephonyManager.PHONE_TYPE_GSM:
                    if (telephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT && telephonyManager.getSimState() != TelephonyManager.SIM_STATE_UNKNOWN) {
                        return "false";
                    }
                    return "false";
            }
        }catch (Exception e){
            VelriRoLogger.L("VelriRoDataPoints ::MF_IW_0701 ");
            e.printStackTrace();
        }
        return "false";
    }

    /**
     * Reads the Settings.Secure ANDROID_ID with no permission check and returns the value as is;
     * only an exception yields "UnAvailable".
     */
    private String getAndroidId() {
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return androidId;
        }catch (Exception e){
            VelriRoLogger.L("VelriRoDataPoints ::MF_DI_0702 ");
            e.printStackTrace();
        }
        return "UnAvailable";
    }

    /**
     * Keeps the first eight characters of the device ID and replaces the rest with the first eight
     * hex digits of its MD5, so a 15-digit ID becomes 16 characters. It falls back to ANDROID_ID
     * when the device ID is null and returns "NPERM" without READ_PHONE_STATE. It returns
     * "UnAvailable" when checkPhoneType is not "false" or anything throws.
     */
    private String getImei() {
        try {
            if (checkPhoneType().equalsIgnoreCase("false")) {
                if (hasPermission(Manifest.permission.READ_PHONE_STATE)) {
                    TelephonyManager manager = (TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    if (manager.getDeviceId() != null) {
                        String refreshedImei = manager.getDeviceId();
                        int charCount = refreshedImei.length();
                        // An ID shorter than eight characters makes substring throw, which lands
                        // in the catch and returns "UnAvailable".
                        String prefix = refreshedImei.substring(0, 8);
                        String suffix = refreshedImei.substring(8, charCount);
                        Md5Hasher hash = new Md5Hasher();
                        return prefix + hash.md5Hex(suffix).substring(0, 8);
                    } else {
                        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    }
                } else {
                    VelriRoLogger.L("VelriRoDataPoints ::MF_NP_0702 ");
                    return "NPERM";
                }
            }
        } catch (Exception e) {
            VelriRoLogger.L("VelriRoDataPoints ::MF_IM_0702 ");
            e.printStackTrace();
        }
        return "UnAvailable";
    }

    /**
     * Returns the subscriber ID under the same gating as getImei. The value may be null and is
     * passed on unchanged.
     */
    private String getImsi() {
        try {
            if (checkPhoneType().equalsIgnoreCase("false")) {
                if (hasPermission(Manifest.permission.READ_PHONE_STATE)) {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    String imsi = telephonyManager.getSubscriberId();
                    return imsi;
                } else {
                    VelriRoLogger.L("VelriRoDataPoints ::MF_NP_0702 ");
                    return "NPERM";
                }
            }
        }catch (Exception e){
            VelriRoLogger.L("VelriRoDataPoints ::MF_IM_0702 ");
            e.printStackTrace();
        }
        return "UnAvailable";
    }

    /**
     * Returns the first account name that matches Android's email pattern and contains
     * "gmail.com". With no such account, or on any exception, it returns "UnAvailable". Without
     * GET_ACCOUNTS it returns "NPERM" before touching AccountManager.
     */
    private String getEmailAddress() {
        try {
            if(!hasPermission("android.permission.GET_ACCOUNTS")){
                VelriRoLogger.L("VelriRoDataPoints ::MF_NP_0706 ");
                return "NPERM";
            }
        }catch (Exception e){
            VelriRoLogger.L("VelriRoDataPoints ::MF_0706 ");
            e.printStackTrace();
        }

        try {
            Pattern emailPattern = Patterns.EMAIL_ADDRESS;
            Account[] accounts = AccountManager.get(context).getAccounts();
            for (Account account : accounts) {
                if (emailPattern.matcher(account.name).matches()
                        && account.name.contains("gmail.com")) {
                    return account.name;
                }
            }
        } catch (SecurityException e) {
            VelriRoLogger.L("VelriRoDataPoints ::MF_EI_0706 ");
            e.printStackTrace();
        } catch (Exception e) {
            VelriRoLogger.L("VelriRoDataPoints ::MF_EI_0706 ");
            e.printStackTrace();
        }
        return "UnAvailable";
    }

    /**
     * Returns ANDROID_ID like getAndroidId, but only when checkPhoneType gives "false" and
     * READ_PHONE_STATE is granted. Otherwise it returns "NPERM" or "UnAvailable".
     */
    private String getAndroidIdChecked() {
        try {
            context.getSystemService(Context.TELEPHONY_SERVICE);
            if (checkPhoneType().equalsIgnoreCase("false")) {
                if (hasPermission(Manifest.permission.READ_PHONE_STATE)) {
                    return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                }else{
                    VelriRoLogger.L("VelriRoDataPoints ::MF_NP_0702 ");
                    return "NPERM";
                }
            }
        }catch (Exception e){
            VelriRoLogger.L("VelriRoDataPoints ::MF_NP_0702 ");
            e.printStackTrace();
        }
        // Reached when the phone type check does not give "false" or an exception was caught.
        VelriRoLogger.L("VelriRoDataPoints ::MF_AI_0702 ");
        return "UnAvailable";
    }


    /**
     * Fills stagingList in place and returns the same map. If a put throws, for example on a null
     * or unmodifiable map, the remaining keys are skipped and the map is returned as it stands.
     */
    public final  Map<String, String>collectDataPoints(Map<String, String> stagingList) {
        try {
            VelriRoLogger.L("Collect datapoints G");
            stagingList.put("sdk_deviceid", getAndroidId());
            stagingList.put("sdk_imei", getImei());
            stagingList.put("sdk_imsi", getImsi());
            stagingList.put("sdk_email_id", getEmailAddress());
            // Concatenating "" turns a null result into the string "null".
            stagingList.put("sdk_android_id", getAndroidIdChecked() + "");
            VelriRoLogger.L("Collected datapoints G");
        } catch (Exception e1) {
            VelriRoLogger.L("Exception while collecting datapoints G");
        }
        return stagingList;
    }

}
