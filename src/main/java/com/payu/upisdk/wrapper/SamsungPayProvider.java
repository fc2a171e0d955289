/*
 * Drives Samsung Pay through a separate module reached only by reflection. checkAvailability loads
 * com.payu.samsungpay.SamsungWrapper, constructs it with an InvocationHandler and asks it to check
 * availability; the module answers through the handler by method name. On initialisation success
 * the handler stores this provider in UpiState.SINGLETON.upiSession, so the factory hands the same
 * instance, with its wrapper, to a later startPayment. The result branches notify the shared
 * callback and finish the stored activity.
 */
package com.payu.upisdk.wrapper;

import android.app.Activity;
import android.content.Context;

import com.payu.payuanalytics.analytics.PayUAnalytics;
import com.payu.upisdk.PaymentOption;
import com.payu.upisdk.UpiState;
import com.payu.upisdk.bean.InitStatus;
import com.payu.upisdk.bean.UpiConfig;
import com.payu.upisdk.util.UpiLog;
import com.payu.upisdk.util.UpiUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class SamsungPayProvider extends PaymentProvider {

    /**
     * Held strongly and replaced by each checkAvailability or startPayment call; the result
     * branches finish whichever activity was stored last.
     */
    private Activity activity;
    private Object wrapper;
    private ClassLoader classLoader;
    private Class wrapperClass;
    private Constructor wrapperConstructor;
    private UpiUtil utils;
    private UpiConfig upiConfig;
    private PayUAnalytics analytics;

    /**
     * Methods are matched by name ignoring case. args[0] is the payload for payment results, and
     * the initialisation-failure branch also reads args[1]. Unknown names fall through to return
     * null.
     */
    private InvocationHandler handler = new InvocationHandler() {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method.getName().equalsIgnoreCase("onSamsungPaySuccess")) {
                /*
                 * Work for on payment option Success
                 */
                UpiLog.logVerbose("PayU", "Class Name: " + this.getClass().getCanonicalName() + "Sampay PAYMENT_OPTION_SUCCESS");
                if (callback != null) {
                    // A null payload becomes the text "null" through the string concatenation.
                    callback.onPaymentSuccess(args[0] + "", null);
                }
                if (activity != null) {
                    if (!activity.isFinishing()) {
                        activity.finish();
                    }
                }

            } else if (method.getName().equalsIgnoreCase("onSamsungPayFailure")) {
                if (callback != null) {
                    callback.onPaymentFailure(args[0] + "", null);
                }
                if (activity != null) {
                    if (!activity.isFinishing()) {
                        activity.finish();
                    }
                }
            } else if (method.getName().equalsIgnoreCase("onSamsungPayInitialisationSuccess")) {
                /*
                 * Work for on payment option initialization Success
                 */
                UpiLog.logVerbose("PayU", "Class Name: " + this.getClass().getCanonicalName() + "Sampay ispaymentoption available init sucess upidk samsung");

                InitStatus initStatus = new InitStatus();
                initStatus.success = true;

                // The pending key is added only when a callback exists, yet the provider is stored
                // as the session either way.
                if (callback != null) {
                    UpiState.SINGLETON.addPendingKey(PaymentOption.SAMSUNGPAY.getPaymentName());
                }
                // Keep this provider so that a later payment reuses the initialised wrapper
                UpiState.SINGLETON.upiSession = SamsungPayProvider.this;
                if (callback != null) {
                    callback.isPaymentOptionAvailable(true, PaymentOption.SAMSUNGPAY);
                }

            } else if (method.getName().equalsIgnoreCase("onSamsungPayInitialisationFailure")) {
                InitStatus status = new InitStatus();
                status.success = false;
                // args[1] carries the failure text, so this branch needs at least two arguments;
                // args[0] is only logged.
                status.message = args[1] + "";
                UpiLog.logVerbose("PayU", "Class Name: " + this.getClass().getCanonicalName() + "Sampay ispaymentoption available init failure upidk sam wrapper 0: " + args[0] + "  1:" + args[1]);
                if (callback != null) {
                    callback.isPaymentOptionAvailable(false, PaymentOption.SAMSUNGPAY);
                }
                // Removes the pending key whether or not a callback exists.
                UpiState.SINGLETON.removePendingKey(PaymentOption.SAMSUNGPAY.getPaymentName());
            }
            return null;
        }
    };

    @Override
    public final void checkAvailability(Context activity, String paymentOptionHash, String merchantKey, String userCredentials) {
        // The cast runs before the try, so a Context that is not an Activity throws
        // ClassCastException to the caller instead of reporting the option as unavailable.
        this.activity = (Activity) activity;
        if (UpiState.SINGLETON != null) {
            if (UpiState.SINGLETON.callback != null) {
                callback = UpiState.SINGLETON.callback;
            }
        }
        try {
            classLoader = SamsungPayProvider.class.getClassLoader();

            wrapperClass = classLoader.loadClass("com.payu.samsungpay.SamsungWrapper");
            wrapperConstructor = wrapperClass
                    .getDeclaredConstructor(InvocationHandler.class);
            wrapperConstructor.setAccessible(true);
            // A new wrapper is created on every call, replacing any earlier one held by this
            // provider.
            wrapper = wrapperConstructor.newInstance(handler);

            analytics = PayUAnalytics.getInstance(this.activity.getApplicationContext(), "local_cache_analytics");

            // The argument order here puts the Context last, unlike the PhonePe check.
            Method m = wrapper.getClass().getMethod("checkSamsungPayAvailability", String.class, String.class, String.class, Context.class);
            m.invoke(wrapper, paymentOptionHash, merchantKey, userCredentials, activity);

        } catch (Exception e) {
            UpiLog.logVerbose("PayU", "Class Name: " + this.getClass().getCanonicalName() + "Sampay ca exception " + e.getMessage());
            e.printStackTrace();
            // Any failure inside the try, such as the module class being absent, reports Samsung
            // Pay as unavailable.
            if (callback != null) {
                callback.isPaymentOptionAvailable(false, PaymentOption.SAMSUNGPAY);
            }
        }
    }

    /**
     * Needs the wrapper created by checkAvailability; without it the NullPointerException is
     * caught and reported to the callback as a payment failure. upiConfig is rebuilt holding just
     * the post data.
     */
    @Override
    public final void startPayment(Activity activity, String webViewURL) {
        try {

            if (UpiState.SINGLETON != null) {
                if (UpiState.SINGLETON.callback != null) {
                    callback = UpiState.SINGLETON.callback;
                }
            }

            // Stores the activity that the result branches later finish.
            this.activity = activity;
            utils = new UpiUtil();
            upiConfig = new UpiConfig();
            upiConfig.setPayuPostData(webViewURL);


            //getting an analytics instance to be used across the class
            analytics = PayUAnalytics.getInstance(activity.getApplicationContext(), "local_cache_analytics");

            // Looked up by name with the exact types Activity and String; a mismatch raises
            // NoSuchMethodException, which the catch below handles.
            Method inflateMethod = wrapper.getClass().getMethod("makePayment", Activity.class, String.class);
            UpiLog.logVerbose("PayU", "Class Name: " + this.getClass().getCanonicalName() + "Sampay Methods" + wrapper.getClass().getMethods());
            UpiLog.logVerbose("PayU", "Class Name: " + this.getClass().getCanonicalName() + "Sampay Methods Length" + wrapper.getClass().getMethods().length);
            // The webViewURL argument is passed to the module as the post data.
            inflateMethod.invoke(wrapper, activity, webViewURL);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onPaymentFailure(e.getMessage(), null);
            }
        }
    }
}
