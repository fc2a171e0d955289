/*
 * Drives one new-user upload through named states held in the static string state.
 * collectDataPoints reads settings from PreferenceStore, builds the data point map through a chain
 * of collectors and processors, and sets MF_DATAPOINTS_TO_UPLOAD. sendNewUserEvent updates the
 * retry counters, adds the event and dispatches, ending in MF_STOP or MF_EXCEPTION.
 * retryAfterDelay sleeps and returns to MF_DATAPOINTS_TO_UPLOAD. collectDataPoints has to run
 * before sendNewUserEvent, since it loads appData, the retry total and the map.
 */
package com.velriro;

import android.content.Context;
import android.os.SystemClock;

import java.util.LinkedHashMap;
import java.util.Map;

public final class UploadStateMachine {

    /**
     * Static, so it is shared by every instance, and each constructor resets it to MF_START.
     */
    public static String state;
    private String appData;
    private String vendorId;
    /**
     * Read from mf_ex_datapoints: -1 skips the main chain, 0 on a mobile network adds extended
     * points, and 3 adds a final DataPointCollector pass.
     */
    private int extDataPoints;
    // Created before the context is assigned, then replaced in the constructor
    private DataPointCollector2 dataCollector = new DataPointCollector2(this.appContext);
    /**
     * Starts at 1 for each instance and goes up once per retryAfterDelay, while totalRetryCount is
     * reloaded from storage and goes up once per send.
     */
    private int currentRetryCount = 1;
    private int totalRetryCount;
    private int backoffStep = 1;
    private double retryDelay;
    private Context appContext = null;
    private Map<String, String> dataPoints = new LinkedHashMap<String, String>();

    public UploadStateMachine(Context context) {
        state = "MF_START";
        appContext = context;
        dataCollector = new DataPointCollector2(appContext);
    }


    /**
     * The first five calls return 1000 ms as backoffStep moves from 1 to 6. The sixth call resets
     * the step and returns a random 1 to 99 seconds, since i falls in [1,100) and is cut to an int
     * before multiplying, after which the cycle starts again.
     */
    private int nextBackoffMillis() {
        double i = 1;
        if (backoffStep <= 5) {
            backoffStep += 1;
            return (int) (1 * 1000);
        } else {
            backoffStep = 1;
            try {
                i = (Math.random() * (100 - 1)) + 1;
            } catch (Exception e) {
                e.printStackTrace();
                i = 5;
            }

            return (int) i * 1000;

        }
    }


    /* BASIC DATA COLLECTION */
    public void collectDataPoints() {
        try {
            PreferenceStore optionsStorage = new PreferenceStore(appContext);

            VelriRoLogger.L("Going to initialize data points");

            appData = optionsStorage.getString("mf_app_data", "mf_app_data");

            VelriRoLogger.L("after getting " + appData);
            vendorId = optionsStorage.getString("mf_vendor_id", "mf_vendor_id");
            // A non-numeric stored value throws here and is caught by the outer handler, which
            // puts state back to MF_START.
            extDataPoints = Integer.parseInt(optionsStorage.getString("mf_ex_datapoints", "0"));
            totalRetryCount = Integer.parseInt(optionsStorage.getString("mf_total_retrycount", "0"));
            optionsStorage.getString("mf_upload_datapoints", "true");

            optionsStorage.getString("mf_is_install", "true");
            try {
                Map<String, String> extPoints = null;
                // Extended points are kept in extPoints because the collection below replaces
                // dataPoints; putAll then lays them over the new map, winning on shared keys.
                if (dataCollector.getNetworkType().equalsIgnoreCase("mobile") && extDataPoints == 0) {
                    VelriRoLogger.L("extdp_nu : " + extDataPoints);
                    dataPoints = extPoints = dataCollector.getExtDataPoints(extDataPoints);
                }

                if (extDataPoints != -1) {
                    dataPoints = dataCollector.collectDataPoints(appData, vendorId, extDataPoints);
                    if (extPoints != null) {
                        dataPoints.putAll(extPoints);
                    }

                    new DataPointProcessor(appContext);
                    dataPoints = DataPointProcessor.process(dataPoints);

                    dataPoints = new DataPointEnricher(appContext).enrich(dataPoints);

                    dataPoints = new DataPointTransformer(appContext).transform(dataPoints);

                    dataPoints = new DataPointAggregator(appContext).aggregate(dataPoints);

                    // Each stage takes the map returned by the one before, so the order decides
                    // which keys each stage sees, and the device attributes come last in this
                    // chain.
                    dataPoints = new DeviceDataPoints(appContext).collectDataPoints(dataPoints);
                }
                if (extDataPoints == 3) {
                    DataPointCollector collectorObj = new DataPointCollector(appContext);
                    dataPoints = collectorObj.collectDataPoints(dataPoints);

                }
            } catch (Exception e) {
                // A failure inside the chain still leads to MF_DATAPOINTS_TO_UPLOAD, with whatever
                // the map holds at that point.
                VelriRoLogger.L("Exception : MF_SM_100");
                e.printStackTrace();
            }

            VelriRoLogger.L("All datapoints collected nu");
            state = "MF_DATAPOINTS_TO_UPLOAD";

        } catch (Exception e) {
            e.printStackTrace();
            VelriRoLogger.L("Exception nu: MF_SM_102");
            state = "MF_START";
        }

    }

    public void sendNewUserEvent(String event) {
        try {
            PreferenceStore optionsStorage = new PreferenceStore(appContext);
            totalRetryCount++;
            // The counters are saved before dispatch, so an attempt is counted even if dispatch
            // fails.
            optionsStorage.putString("mf_total_retrycount", Integer.toString(totalRetryCount));
            optionsStorage.putString("mf_current_retrycount", Integer.toString(currentRetryCount));

            dataPoints.put("sdk_totalretry_count", totalRetryCount + "");
            dataPoints.put("sdk_currentretry_count", currentRetryCount + "");

            VelriRoLogger.L("Total tries : " + totalRetryCount);
            VelriRoLogger.L("Current try : " + currentRetryCount);
            VelriRoLogger.L("AppData is : " + appData);

            EventDispatcher newUserEventDispatcher = new EventDispatcher(appContext);
            // String.valueOf turns a null event into the text "null".
            dataPoints.put("eventArray", String.valueOf(event));

            dataPoints.put("event_name", "NewUserEvent");
            boolean upload_status = newUserEventDispatcher.dispatch(dataPoints);

            if (upload_status) {
                optionsStorage.putString("mf_upload_datapoints", "false");
                state = "MF_STOP";
            } else {
                state = "MF_EXCEPTION";
            }
        } catch (Exception e) {
            state = "MF_EXCEPTION";
            e.printStackTrace();
            VelriRoLogger.L("Exception nu: MF_SM_104");
        }

    }

    public void retryAfterDelay() {
        try {
            retryDelay = nextBackoffMillis();
            VelriRoLogger.L("Retrying after " + retryDelay / 1000 + " seconds duration for nu");

            // Blocks the calling thread for the whole delay, which can be up to 99 seconds.
            SystemClock.sleep((int) retryDelay);
            currentRetryCount += 1;

            state = "MF_DATAPOINTS_TO_UPLOAD";
        } catch (Exception e) {
            e.printStackTrace();
            VelriRoLogger.L("Exception nu: MF_SM_105");
            state = "MF_EXCEPTION";
        }
    }

}
