/*
 * Static helpers that build an analytics event as a JSON string, stop timers, decode Base64 and
 * read a status out of a JSON response. buildAnalyticsJson gets its timestamp and version fields
 * from the two private helpers. The JSON, timestamp and version helpers catch their exceptions and
 * return a fallback value instead.
 */
package com.payu.socketverification.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayUUtil {


    /**
     * Formats the current time in the default time zone as year-month-day, then 24-hour time;
     * returns an empty string if formatting fails.
     */
    private static String currentTimestamp() {
        Date date;

        try {
            date = new Date(System.currentTimeMillis());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return sdf.format(date);

        } catch (Exception e2) {
            e2.printStackTrace();
            return "";
        }
    }


    /**
     * payuId is stored under merchant_key. The value is URL-encoded as UTF-8, so a space becomes a
     * plus sign. Any exception while building, including from the context calls, yields the
     * literal string {}.
     */
    public static String buildAnalyticsJson(Context context, String key, String value, String payuId, String txnId) {
        String jsonStr;
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject();
            jsonObj.put("txnid", txnId);
            jsonObj.put("merchant_key", payuId);
            jsonObj.put("page_type", "");
            jsonObj.put("event_key", key);
            jsonObj.put("event_value", URLEncoder.encode(value, "UTF-8"));
            jsonObj.put("bank", "");
            jsonObj.put("package_name", context.getPackageName());
            jsonObj.put("ts", currentTimestamp());
            jsonObj.put("version_code", getAppVersionName(context));
            jsonStr = jsonObj.toString();

        } catch (Exception e) {
            e.printStackTrace();
            jsonStr = "{}";
        }
        return jsonStr;
    }

    /**
     * Null-safe; cancel stops future runs and purge removes the cancelled tasks from the timer's
     * queue.
     */
    public static void cancelTimer(Timer timerVar) {
        if (timerVar != null) {
            timerVar.cancel();
            timerVar.purge();
        }
    }

    public static String decodeBase64(String data) {
        // The decoded bytes are turned into text with the platform default charset.
        return new String(Base64.decode(data, Base64.DEFAULT));
    }
    /**
     * Returns result.status when the JSON has a result object containing status, otherwise
     * failure. Text that is not JSON, or a result that is not an object, raises JSONException and
     * also gives failure.
     */
    public static String getPaymentStatus(String payUResponse) {
        String paymentStatus = "failure";
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(payUResponse);

            if (jsonObject.has(PayUNetworkConstant.RESULT_KEY)) {
                jsonObject = jsonObject.getJSONObject(PayUNetworkConstant.RESULT_KEY);

                if (jsonObject.has("Status".toLowerCase())) {
                    paymentStatus = jsonObject.getString("Status".toLowerCase());
                }


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paymentStatus;
    }


    /**
     * Returns the app's own versionName, or an empty string if the package lookup fails.
     */
    private static String getAppVersionName(Context context) {
        String versionName;
        PackageInfo pInfo = null;

        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            PayULogger.logVerbose("PayU", "Version name " + pInfo.versionName);
            versionName = pInfo.versionName;
            return versionName;

        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
            return "";
        }
    }
}
