/*
 * Entry point for starting a payment and for checking whether a payment option is available on the
 * device. Both public methods keep the activity in a weak reference, read logging and URL settings
 * from the host app's manifest meta-data into the shared UpiState singleton, and report results
 * through a callback. makePayment checks its inputs and takes the payment type from the bankcode
 * field of the post data. For types other than INTENT, upi and TEZ, it requires the type to be in
 * UpiState's pendingKeys. It then launches PaymentResponseUpiSdkActivity with the config as an
 * extra.
 */
package com.payu.upisdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.payu.payuanalytics.analytics.PayUDeviceAnalytics;
import com.payu.upisdk.bean.UpiConfig;
import com.payu.upisdk.callbacks.PayUUPICallback;
import com.payu.upisdk.factory.PaymentWrapperFactory;
import com.payu.upisdk.upiintent.PaymentResponseUpiSdkActivity;
import com.payu.upisdk.util.UpiLog;
import com.payu.upisdk.util.UpiUtil;
import com.payu.upisdk.wrapper.PaymentProvider;
import com.payu.upisdk.wrapper.SamsungPayProvider;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class Upi {

    /**
     * Public static and assigned outside this class; sent as cb_version_name in the device
     * analytics event, and null if never set.
     */
    public static String cbVersion;
    String merchantKey;
    WeakReference<Activity> activityRef;
    private PayUDeviceAnalytics deviceAnalytics;
    private boolean firstLaunch = true;
    /**
     * volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile Upi instance;

    private Upi() {
    }

    /**
     * Creates the instance lazily; the second null check inside the lock stops two threads that
     * both saw null from each creating one.
     */
    public static Upi getInstance() {
        if (instance == null) {
            synchronized (Upi.class) {
                if (instance == null) {
                    instance = new Upi();
                }
                return instance;
            }
        } else {
            return instance;
        }
    }

    /**
     * A missing callback or config throws, while a missing merchant key is reported through the
     * callback as error 1022 and nothing starts.
     */
    public void makePayment(PayUUPICallback callback, Activity activity, UpiConfig config) {
        if (callback == null) {
            throw new IllegalStateException("PayUUPICallback must not be null");
        }

        if (config == null) {
            throw new IllegalStateException("Merchant info is null");
        }

        if (config.getMerchantKey() == null) {
            callback.onUpiErrorReceived(1022, activity.getString(R.string.please_provide_merchant_key_in_manifest));
            return;
        }

        UpiState.SINGLETON.config = config;
        // bankcode from the URL-encoded post data becomes the payment type; for example, post data
        // containing bankcode=upi sets the type to upi.
        config.setPaymentType((String) UpiUtil.parseQueryString(config.getPayuPostData()).get("bankcode"));
        // Types other than INTENT and upi skip the KitKat check below: TEZ and types already in
        // pendingKeys start at once, and anything else gets a toast and error 1021.
        if (!config.getPaymentType().equals("INTENT") && !config.getPaymentType().equals("upi")) {
            if (!config.getPaymentType().equals("TEZ") && !UpiState.SINGLETON.pendingKeys.contains(config.getPaymentType())) {
                Toast.makeText(activity, "Forget to call checkForPaymentAvailability for " + config.getPaymentType(), Toast.LENGTH_SHORT).show();
                callback.onUpiErrorReceived(1021, "Forget to call checkForPaymentAvailability for " + config.getPaymentType());
                return;
            }
            startPaymentActivity(callback, activity, config);
            return;
        }

        // Only on KitKat (API 19), and only with a provider update status of -1, is the payment
        // refused with error 1024.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT &&
                config.getGmsProviderUpdatedStatus() == -1) {
            callback.onUpiErrorReceived(1024, activity.getString(R.string.please_enabled_gms_provider));
            return;
        }

        startPaymentActivity(callback, activity, config);

    }


    /**
     * The callback and progress view are passed through the shared UpiState rather than through
     * the intent.
     */
    private void startPaymentActivity(PayUUPICallback callback, Activity activity, UpiConfig config) {
        UpiState.SINGLETON.callback = callback;
        UpiState.SINGLETON.progressView = config.getProgressDialogCustomView();
        Intent intent;

        activityRef = new WeakReference<>(activity);

        merchantKey = config.getMerchantKey();

        // Must run after makePayment has stored the config in UpiState, because it writes the post
        // and service URLs into that config.
        loadManifestMetadata(activityRef.get());

        logDeviceAnalytics(merchantKey, activityRef.get(), config.getPayuPostData());

        firstLaunch = firstLaunch;
        intent = new Intent(activity, PaymentResponseUpiSdkActivity.class);
        String txnid = (String) UpiUtil.parseQueryString(config.getPayuPostData()).get("txnid");
        // txnid is parsed from the same post data and set on the config before putExtra, so the
        // extra includes it.
        config.setTransactionID(txnid);
        intent.putExtra("upiConfig", config);
        activityRef.get().startActivity(intent);
    }

    /**
     * Reads the logging flag, the log level (default 7) and two base URLs from the app's
     * meta-data. A missing meta-data bundle is treated as empty, so every value falls back to its
     * default.
     */
    final void loadManifestMetadata(Activity activity) {
        try {
            ApplicationInfo ai = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);

            Bundle bundle = ai.metaData != null ? ai.metaData : new Bundle();


            boolean readyCbd = bundle.getBoolean(activity.getString(R.string.payu_logging_enabled));

            int status = bundle.getInt(activity.getString(R.string.payu_logs_level), 7);

            String serviceUrl = bundle.getString(activity.getString(R.string.payu_web_service_url), null);


            String serviceUrl_ = serviceUrl != null ? serviceUrl : "https://info.payu.in";

            // The service path is appended whether the base came from meta-data or from the
            // built-in default; the post URL below gets the same treatment.
            serviceUrl = serviceUrl_ + "/merchant/postservice.php?form=2";


            String postUrl = bundle.getString(activity.getString(R.string.payu_post_url), null);

            String postUrl_ = postUrl != null ? postUrl : "https://secure.payu.in";

            postUrl = postUrl_ + "/_payment";

            if (UpiState.SINGLETON.config != null) {

                // A post URL already on the config is kept, but the web service URL is overwritten
                // on every call.
                if (TextUtils.isEmpty(UpiState.SINGLETON.config.getPostUrl()))
                    UpiState.SINGLETON.config.setPostUrl(postUrl);

                UpiState.SINGLETON.config.setWebServiceUrl(serviceUrl);
            }

            // These flags are set whether or not a config exists.
            UpiState.SINGLETON.loggingEnabled = readyCbd;

            UpiState.SINGLETON.logLevel = status;

        } catch (PackageManager.NameNotFoundException e) {

            // A failed lookup of the app's own package is only logged, and the earlier UpiState
            // values stay as they were.
            UpiLog.logVerbose("PayU", "Class Name: " + this.getClass().getCanonicalName() + "Exception metadata " + e.getMessage());

            e.printStackTrace();

        }
    }

    /**
     * Builds one JSON event of transaction and device details and writes it through a
     * PayUDeviceAnalytics instance created with the name cb_local_cache_device; any exception is
     * caught and printed, so analytics never stops the payment.
     */
    private void logDeviceAnalytics(String merchantid, Activity activity, String data) {

        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("txnid", UpiUtil.parseQueryString(data).get("txnid"));
            jsonObject.put("merchantid", merchantid);
            jsonObject.put("os_version", "" + Build.VERSION.SDK_INT);

            jsonObject.put("resolution", UpiUtil.getScreenDensity(activity));

            jsonObject.put("device_manufacturer", Build.MANUFACTURER);

            jsonObject.put("device_model", Build.MODEL);

            jsonObject.put("network_info", UpiUtil.getNetworkType(activity.getApplicationContext()));

            jsonObject.put("upi_sdk_version", "1.0");

            jsonObject.put("cb_version_name", cbVersion);

            jsonObject.put("package_name", activity.getPackageName());

            jsonObject.put("network_strength", UpiUtil.getNetworkType(activity));

            deviceAnalytics = new PayUDeviceAnalytics(activity.getApplicationContext(), "cb_local_cache_device");

            deviceAnalytics.log(jsonObject.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * This method is used to check in which of the provided payment option  is available on the device
     *
     * @param paymentOption : Add any of the supported payment in {@link PaymentOption} list,
     *                      for Eg : For Checking PhonePe PaymentOption as PaymentOption.PHONEPE
     *
     * @param activity     : Current Activity
     */
    public void checkForPaymentAvailability(Activity activity, @NonNull PaymentOption paymentOption, @NonNull PayUUPICallback callback, String modalString, String paymentId, String payuPostData) {
        // Reports through callback.isPaymentOptionAvailable. UPI_INTENT, UPI_COLLECT_GENERIC and
        // TEZ are reported available straight away. PHONEPE and SAMSUNGPAY are reported
        // unavailable when their app is not installed; otherwise their provider runs its own
        // availability check.
        activityRef = new WeakReference<>(activity);

        merchantKey = paymentId;

        loadManifestMetadata(activity);

        if (paymentOption != null) {
            UpiState.SINGLETON.paymentOption = paymentOption;
        }

        // A null paymentId gives error 1022 instead of a check; the callback is stored in UpiState
        // only when paymentId is present.
        if (paymentId != null) {

            UpiState.SINGLETON.callback = callback;

            // UPI_COLLECT has no case here, so it falls to default and this method sends it no
            // callback.
            switch (paymentOption) {
                case UPI_INTENT:
                case UPI_COLLECT_GENERIC:
                case TEZ:
                    callback.isPaymentOptionAvailable(true, paymentOption);
                    break;

                case PHONEPE:
                    if (UpiUtil.isPaymentOptionInstalled(paymentOption)) {
                        PaymentWrapperFactory paymentWrapperFactory = new PaymentWrapperFactory(paymentOption);
                        PaymentProvider paymentProvider = paymentWrapperFactory.getProvider();
                        paymentProvider.checkAvailability(activity, modalString, paymentId, payuPostData);
                    } else {
                        callback.isPaymentOptionAvailable(false, paymentOption);
                    }
                    break;

                case SAMSUNGPAY:
                    if (UpiUtil.isPaymentOptionInstalled(paymentOption)) {
                        PaymentWrapperFactory paymentWrapperFactory = new PaymentWrapperFactory(paymentOption);
                        PaymentProvider paymentProvider = paymentWrapperFactory.getProvider();
                        // The provider is also kept in UpiState.session; the cast relies on the
                        // factory returning a SamsungPayProvider for this option.
                        UpiState.SINGLETON.session = (SamsungPayProvider) paymentProvider;
                        paymentProvider.checkAvailability(activity, modalString, paymentId, payuPostData);
                    } else {
                        callback.isPaymentOptionAvailable(false, paymentOption);
                    }
                    break;

                default:
                    break;
            }
        } else {
            callback.onUpiErrorReceived(1022, activity.getString(R.string.please_provide_merchant_key_in_manifest));
        }
    }
}
