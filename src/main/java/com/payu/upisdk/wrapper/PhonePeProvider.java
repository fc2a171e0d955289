/*
 * Drives PhonePe payments through a separate module reached only by reflection. loadWrapper loads
 * com.payu.phonepe.PhonePeWrapper and constructs it with an InvocationHandler, through which the
 * module reports back by method name. checkAvailability and makePayment call into the wrapper. The
 * handler answers the module's results by notifying the shared callback, logging analytics,
 * updating pending keys in UpiState and finishing the activity. The payment-result branches read
 * activityRef, analytics, utils and upiConfig, which only makePayment sets, so makePayment must
 * run before such a result arrives.
 */
package com.payu.upisdk.wrapper;

import android.app.Activity;
import android.content.Context;

import com.payu.payuanalytics.analytics.PayUAnalytics;
import com.payu.upisdk.PaymentOption;
import com.payu.upisdk.Upi;
import com.payu.upisdk.UpiState;
import com.payu.upisdk.bean.UpiConfig;
import com.payu.upisdk.util.UpiLog;
import com.payu.upisdk.util.UpiUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class PhonePeProvider extends PaymentProvider {

    private Class wrapperClass;
    private Constructor wrapperConstructor;
    private Object wrapper;
    /**
     * Held weakly so this provider does not keep the activity reachable; the handler checks for
     * null before each use.
     */
    private WeakReference<Activity> activityRef;
    private ClassLoader classLoader;
    private UpiUtil utils;
    private UpiConfig upiConfig;
    private PayUAnalytics analytics;

    /**
     * On any failure, such as the module being absent, the exception is only printed and wrapper
     * keeps its previous value, which is null on first use. Callers then fail inside their own try
     * blocks and report the failure to the callback.
     */
    private void loadWrapper() {

        try {
            classLoader = PhonePeProvider.class.getClassLoader();

            wrapperClass = classLoader.loadClass("com.payu.phonepe.PhonePeWrapper");
            wrapperConstructor = wrapperClass
                    .getDeclaredConstructor(InvocationHandler.class);
            // Lets the constructor be called even if it is not public.
            wrapperConstructor.setAccessible(true);
            wrapper = wrapperConstructor.newInstance(handler);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads the wrapper on first use and reuses it afterwards. callback is replaced only by a
     * non-null one from UpiState. Every exception, including a null wrapper, is caught, logged
     * and reported to the callback as a payment failure.
     */
    public final void makePayment(Activity activity, UpiConfig upiConfig) {
        try {

            if (UpiState.SINGLETON != null) {
                if (UpiState.SINGLETON.callback != null) {
                    callback = UpiState.SINGLETON.callback;
                }
            }

            if (wrapper == null) {
                loadWrapper();
            }
            // Replaced on every call so the handler's result branches log against, and finish, the
            // activity and post data of the latest payment.
            this.activityRef = new WeakReference<>(activity);
            utils = new UpiUtil();
            this.upiConfig = upiConfig;

            //getting an analytics instance to be used across the class
            analytics = PayUAnalytics.getInstance(activity.getApplicationContext(), "local_cache_analytics");

            UpiLog.logVerbose("PayU", "Class Name: " + this.getClass().getCanonicalName()
                    + " Postdata received");


            // Passes the SDK versions on to the PhonePe module before starting the payment
            UpiUtil.setStaticField("com.payu.phonepe.PhonePe", Upi.cbVersion, "cb_version_name");
            UpiUtil.setStaticField("com.payu.phonepe.PhonePe", "1.0", "upi_sdk_version");
            // Looked up by name and exact parameter types; invoke boxes the boolean flag to
            // Boolean. A missing method raises NoSuchMethodException, which the catch reports as a
            // payment failure.
            Method setCbVersion = wrapper.getClass().getMethod("makePayment", Activity.class, String.class, Boolean.class);
            setCbVersion.invoke(wrapper, activity, upiConfig.getPayuPostData(), upiConfig.isPhonePeUserCacheEnabled());
        } catch (Exception e) {
            UpiLog.logVerbose("PayU", "Class name " + this.getClass().getCanonicalName() + " Exception " + e.getMessage());
            e.printStackTrace();
            if (callback != null) {
                callback.onPaymentFailure(e.getMessage(), null);
            }
        }
    }

    /**
     * Does nothing for PhonePe; payments here go through makePayment with a UpiConfig.
     */
    @Override
    public final void startPayment(Activity activity, String webViewURL) {
    }

    /**
     * The module calls back by method name, matched ignoring case, and args[0] holds the payload.
     * Unknown names fall through, and the handler returns null in every case.
     */
    private InvocationHandler handler = new InvocationHandler() {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {


            if (method.getName().equalsIgnoreCase("onPaymentOptionSuccess")) {
                /*
                 * Work for on payment option Success
                 */

                //SUCCESS PAYMENT, so log the event
                // The activity may be gone by now; the callback below does not need it.
                Activity activity = activityRef.get();
                if (activity != null) {
                    // The event carries the key and txnId values parsed from the post data of the
                    // latest makePayment call.
                    analytics.log(utils.buildEventJson(activity.getApplicationContext(), "trxn_status_upi_sdk", "success_transaction_upi_sdk_phonepe", UpiUtil.getParamValue(upiConfig.getPayuPostData(), "key"), UpiUtil.getParamValue(upiConfig.getPayuPostData(), "txnId")));
                }
                if (callback != null) {
                    // Concatenating with an empty string turns a null payload into the text "null"
                    // instead of throwing.
                    callback.onPaymentSuccess(args[0] + "", null);
                }

                // Finishes the hosting activity only if it is still referenced and not already
                // finishing, after the callback has been told.
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }

            } else if (method.getName().equalsIgnoreCase("onPaymentOptionFailure")) {
                /*
                 * Work for on payment option failure
                 */

                //FAILURE PAYMENT
                Activity activity = activityRef.get();
                if (activity != null) {
                    analytics.log(utils.buildEventJson(activity.getApplicationContext(), "trxn_status_upi_sdk", "failure_transaction_upi_sdk_phonepe", UpiUtil.getParamValue(upiConfig.getPayuPostData(), "key"), UpiUtil.getParamValue(upiConfig.getPayuPostData(), "txnId")));
                }

                UpiLog.logVerbose("PayU", "Classname :" + this.getClass().getCanonicalName() + " PAYMENT_OPTION_FAILURE");

                if (callback != null) {
                    callback.onPaymentFailure(args[0] + "", null);
                }

                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }

            } else if (method.getName().equalsIgnoreCase("onPaymentOptionInitialisationSuccess")) {
                /*
                 * Work for on payment option initialization Success
                 */
                UpiLog.logVerbose("PayU", "Class Name: " + this.getClass().getCanonicalName() + "ispaymentoption available init sucess upidk phonepewrapper");
                if (callback != null) {
                    callback.isPaymentOptionAvailable(true, PaymentOption.PHONEPE);
                }

                // Marks PhonePe as pending in UpiState whether or not a callback exists; the
                // initialisation-failure branch removes the same key.
                UpiState.SINGLETON.addPendingKey(PaymentOption.PHONEPE.getPaymentName());

            } else if (method.getName().equalsIgnoreCase("onPaymentOptionInitialisationFailure")) {
                /*
                 * Work for on payment option initialization failure
                 */
                UpiLog.logVerbose("PayU", "Class Name: " + this.getClass().getCanonicalName() + "PAYMENT_OPTION_INIT_FAILURE upidk phonepewrapper cbListerenr " + callback);
                // Reads args[0], so this branch expects the module to pass at least one argument.
                UpiLog.logVerbose("PayU", "Class Name: " + this.getClass().getCanonicalName() + "Value " + args[0]);
                if (callback != null) {
                    callback.isPaymentOptionAvailable(false, PaymentOption.PHONEPE);
                }
                UpiState.SINGLETON.removePendingKey(PaymentOption.PHONEPE.getPaymentName());
            }

            return null;
        }
    };

    /**
     * Unlike makePayment, this reloads the wrapper on every call, replacing any earlier instance.
     * Any Context is accepted here and passed through unchanged.
     */
    @Override
    public final void checkAvailability(Context activity, String paymentOptionHash, String merchantKey, String userCredentials) {
        if (UpiState.SINGLETON != null) {
            if (UpiState.SINGLETON.callback != null) {
                callback = UpiState.SINGLETON.callback;
            }
        }
        try {

            loadWrapper();

            UpiLog.logVerbose("PayU", "Class Name: " + this.getClass().getCanonicalName() + "\n Merchant key "
                    + merchantKey);
            // The parameter order is Context, payment-option hash, merchant key, user credentials,
            // matching the invoke below.
            Method checkForPaymentOption = this.wrapper.getClass().getMethod("checkForPaymentAvailability", Context.class, String.class, String.class, String.class);
            checkForPaymentOption.invoke(this.wrapper, activity, paymentOptionHash, merchantKey, userCredentials);
        } catch (Exception e) {
            UpiLog.logVerbose("PayU", "Class Name: " + this.getClass().getCanonicalName() + "checkForPaymentOptionAvailability exception " + e.getMessage());
            e.printStackTrace();
            // Any failure, including a null wrapper after a failed load, reports PhonePe as
            // unavailable.
            if (callback != null) {
                callback.isPaymentOptionAvailable(false, PaymentOption.PHONEPE);
            }
        }
    }
}
