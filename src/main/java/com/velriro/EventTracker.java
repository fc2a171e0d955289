/*
 * Uploads one tracked event with retry bookkeeping and reports progress through the shared static
 * status string. The expected order starts with restoreState, which loads stored values and moves
 * status to "MF_ET_UPLOAD". Then trackEvent uploads the event. On failure, waitBeforeRetry sleeps
 * and sets status back to "MF_ET_UPLOAD" for another trackEvent. Retry counts are persisted
 * through PreferenceStore and copied into the payload through extraFields.
 */
package com.velriro;

import android.content.Context;
import android.os.SystemClock;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public final class EventTracker {
    /**
     * Static, so every instance shares one value. Callers read it to pick the next step:
     * "MF_TRACK", "MF_ET_UPLOAD", "MF_TRACK_STOP" or "MF_TRACK_EXCEPTION".
     */
    public static String status;
    private String appData, vendorId;
    private DataPointCollector2 storage;
    private Context context;
    /**
     * totalRetryCount is persisted and survives restarts. currentRetryCount starts at 1 for each
     * instance and rises only in waitBeforeRetry.
     */
    private int totalRetryCount, currentRetryCount=1;
    /**
     * Entries stay across calls and are put after the fixed event fields, so a matching key would
     * overwrite those fields.
     */
    private Map<String, String> extraFields;

    public EventTracker(Context context) {
        storage = new DataPointCollector2(this.context);
        extraFields = new LinkedHashMap<String, String>();
        status = "MF_TRACK";
        this.context = context;
        storage = new DataPointCollector2(this.context);

    }

    /**
     * This method is used to set all the datapoints string values to local
     * variables
     */
    public final void restoreState() {
        try {
            PreferenceStore perf = new PreferenceStore(context);
            VelriRoLogger.L("Going to initialize ET data points");
            appData =perf.getString("mf_app_data", "mf_app_data");
            VelriRoLogger.L("after getting " + appData);
            vendorId = perf.getString("mf_vendor_id", "mf_vendor_id");
            // Defaults to "0" when nothing is stored. A stored value that is not an integer throws
            // NumberFormatException, which resets status to "MF_TRACK".
            totalRetryCount = Integer.parseInt(perf.getString("mf_total_retrycount_et", "0"));
            perf.getString("mf_upload_datapoints_et", "true");
            VelriRoLogger.L("All ET datapoints collected");
            status = "MF_ET_UPLOAD";
        } catch (Exception e) {
            e.printStackTrace();
            VelriRoLogger.L("Exception : MF_SM_ET_102");
            status = "MF_TRACK";
        }
    }

    /* Builds the event payload with the extra fields and uploads it */
    public final void trackEvent(String campaign, String eventArray, String eventType) {
        try {
            PreferenceStore pref = new PreferenceStore(context);
            // Incremented and saved before the upload, so every attempt counts even if it fails; a
            // stored 2 becomes 3.
            totalRetryCount = totalRetryCount + 1;

            pref.putString("mf_total_retrycount_et", Integer.toString(totalRetryCount));
            pref.putString("mf_current_retrycount_et", Integer.toString(currentRetryCount));

            extraFields.put("sdk_totalretry_count_et", totalRetryCount + "");
            extraFields.put("sdk_currentretry_count_et", currentRetryCount + "");
            VelriRoLogger.L("Total tries ET : " + totalRetryCount);
            VelriRoLogger.L("Current try ET: " + currentRetryCount);

            JSONObject eventData = new JSONObject();
            eventData.put("eventArray", eventArray);
            eventData.put("eventType", eventType);
            try {
                eventData.put("installed_app", context.getPackageName());
            } catch (Exception e1) {
                VelriRoLogger.L("MF_ET_123");
            }
            try {
                // Any failure getting the advertising ID stores a placeholder, so the payload
                // still carries the key.
                eventData.put("sdk_adid",
                        AdvertisingIdProvider.getInstance(context).getAdvertisingId());
            } catch (Exception e) {
                eventData.put("sdk_adid", "unavialable");
                VelriRoLogger.L("MF_ET_234");

            }

            for (Map.Entry<String, String> pairs : extraFields.entrySet()) {
                eventData.put(pairs.getKey(), pairs.getValue());
            }

            // A true result saves mf_upload_datapoints_et as "false" and sets status to
            // "MF_TRACK_STOP". A false result sets "MF_TRACK_EXCEPTION" so the caller can retry.
            boolean transactionStatus = new EventUploader(context).sendEvent(
                    campaign, eventData);
            VelriRoLogger.L("response_et::" + transactionStatus);
            if (transactionStatus) {
                pref.putString("mf_upload_datapoints_et", "false");
                status = "MF_TRACK_STOP";
            } else {
                status = "MF_TRACK_EXCEPTION";
            }
        } catch (Exception e) {
            status = "MF_TRACK_EXCEPTION";
            e.printStackTrace();
            VelriRoLogger.L("Exception : MF_SM__ET_104");
        }
    }

    private int sleepInTime = 1;
    private double waitTime;

    /**
     * Waits one second for the first retries, then a random 1 to 99 seconds
     */
    private int calculateWaitTime() {

        // The first five calls return 1000 ms while sleepInTime climbs from 1 to 6. The sixth call
        // resets it to 1 and returns a random delay, so the cycle is five short waits and then one
        // long one.
        if (sleepInTime <= 5) {
            sleepInTime++;
            return 1000;
        } else {
            sleepInTime = 1;
            double jitter = 5.0;
            try {
                jitter = 1 + (Math.random() * 99);
            } catch (Exception e2) {
                e2.printStackTrace();
                /**Default jitter value is 5 if the random value fails*/
            }
            // The cast applies to jitter before the multiplication, so the delay is truncated to
            // whole seconds. For example, 37.6 gives 37000 ms, and the range is 1000 to 99000.
            return (int) jitter * 1000;
        }
    }

    public final void waitBeforeRetry() {
        try {
            waitTime = calculateWaitTime();
            VelriRoLogger.L("ET Retrying after " + (waitTime / 1000.00) + " seconds duration");
            // SystemClock.sleep blocks the calling thread for the whole delay, up to 99 seconds,
            // and ignores interrupts.
            SystemClock.sleep((int) waitTime);//thread sleeped before retrying
            currentRetryCount = currentRetryCount + 1;
            status = "MF_ET_UPLOAD";
        } catch (Exception e) {
            e.printStackTrace();
            VelriRoLogger.L("Exception : MF_SM_ET_105");
            status = "MF_TRACK_EXCEPTION";
        }
    }
}
