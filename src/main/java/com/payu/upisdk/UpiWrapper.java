/*
 * Adapts the Upi SDK for a caller that supplies only an InvocationHandler. The constructor wraps
 * that handler in a dynamic PayUUPICallbackInterface proxy, and an inner PayUUPICallback relays
 * each SDK event to it. makePayment builds a UpiConfig from its arguments and the post data, then
 * passes it to Upi.makePayment with that relay callback. checkForPaymentAvailability must set the
 * activity and merchant key on the Upi instance before calling init, and publishes the relay
 * callback in UpiState. verifyVpa forwards a VPA to whichever validator UpiState holds at that
 * moment.
 */
package com.payu.upisdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.payu.upisdk.bean.UpiConfig;
import com.payu.upisdk.callbacks.PayUUPICallback;
import com.payu.upisdk.callbacks.PayUUPICallbackInterface;
import com.payu.upisdk.upi.IValidityCheck;
import com.payu.upisdk.util.UpiLog;
import com.payu.upisdk.util.UpiUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public class UpiWrapper {

    private PayUUPICallbackInterface callbackProxy;
    private Upi upiSdk;

    public UpiWrapper(InvocationHandler callback) {
        // Every call on callbackProxy reaches the handler's invoke with the interface Method and
        // its arguments, so the handler picks its behaviour by method name.
        callbackProxy = (PayUUPICallbackInterface) Proxy.newProxyInstance(PayUUPICallbackInterface.class.getClassLoader(), new Class[]{PayUUPICallbackInterface.class}, callback);
        upiSdk = Upi.getInstance();
    }

    /**
     * The relay reads callbackProxy only when an event fires, so it is safe even though this field
     * initializer runs before the constructor assigns callbackProxy.
     */
    private PayUUPICallback callback = new PayUUPICallback() {
		@Override
		public final void onVpaEntered(String vpa, IValidityCheck validityCheck){
			UpiLog.logVerbose("PayU", "Class Name: "+this.getClass().getCanonicalName()+"onVpaEntered upisdk/Upiwrapper vpa "+vpa);
			callbackProxy.onVpaEntered(vpa,validityCheck);
		}

		@Override
		public final void onPaymentFailure(String payuResponse, String merchantResponse) {
            super.onPaymentFailure(payuResponse, merchantResponse);
            UpiLog.logVerbose("PayU", "Class Name: "+this.getClass().getCanonicalName()+"onPaymentFailure  upisdk/upiwrapper payuResult "+payuResponse+"  merchamtResponse  "+merchantResponse);
            // The merchant response is only logged; the handler always receives null in its place,
            // and the success path below does the same.
            callbackProxy.onPaymentFailure(payuResponse, null);
		}

		@Override
		public final void onPaymentSuccess(String payuResponse, String merchantResponse) {
			super.onPaymentSuccess(payuResponse, merchantResponse);
			UpiLog.logVerbose("PayU", "Class Name: "+this.getClass().getCanonicalName()+"onPaymentFailure  upisdk/upiwrapper payuResult "+payuResponse+"  merchamtResponse  "+merchantResponse);
            callbackProxy.onPaymentSuccess(payuResponse, null);
		}

		@Override
		public final void isPaymentOptionAvailable(boolean paymentOptionStatus, String paymentName) {
			UpiLog.logVerbose("PayU", "Class Name: "+this.getClass().getCanonicalName()+"isPaymentOptionAvailable upisdk/upiwrapper isAvailable "+paymentOptionStatus+"  PaymentType "+paymentName);
            callbackProxy.isPaymentOptionAvailable(paymentOptionStatus, paymentName);
		}

        @Override
        public final void isPaymentOptionAvailable(boolean isAvailable, PaymentOption paymentOption) {
            super.isPaymentOptionAvailable(isAvailable, paymentOption);
            // Narrows the PaymentOption overload to its name so the handler sees the same String
            // form as the other overload; a null paymentOption throws NullPointerException here.
            callbackProxy.isPaymentOptionAvailable(isAvailable, paymentOption.getPaymentName());
        }

        @Override
		public final void onPaymentTerminate() {
            super.onPaymentTerminate();
            callbackProxy.onPaymentTerminate();
		}

		@Override
		public final void onUpiErrorReceived(int errorCode, String errorMessage) {
			super.onUpiErrorReceived(errorCode, errorMessage);
            callbackProxy.onUpiErrorReceived(errorCode, errorMessage);
		}
	};

    /**
     * Initiate the payment based on given params
     *@param activity an activity which is a ContextWrapper.
     * @param postData  post data string
     * @param paymentType type of upi payment such as intent or collect
     * @param cacheFlag whether the phonepe user cache is enabled
     * @param mResponseTimeOut a timeout value for merchant response
     * @param gmsProviderUpdated the GmsProvider update status
     * @param customProgressDialogView custom view for the progress dialog
     * @param url the post url
     */
    public void makePayment(Activity activity, String postData, Boolean cacheFlag, String paymentType, Integer mResponseTimeOut, Integer gmsProviderUpdated, View customProgressDialogView, String url) {
       UpiConfig upiConfig = new UpiConfig();
        upiConfig.setMerchantResponseTimeout(mResponseTimeOut);
        upiConfig.setPayuPostData(postData);
        upiConfig.setPaymentType(paymentType);
        upiConfig.setPostUrl(url);
        upiConfig.setGmsProviderUpdatedStatus(gmsProviderUpdated);
        upiConfig.setPhonePeUserCacheEnabled(cacheFlag);
        // The txnid and key entries of the parsed postData become the transaction ID and merchant
        // key, so postData must carry both for the config to hold them.
        upiConfig.setTransactionID(UpiUtil.parseQueryString(postData).get("txnid"));
        upiConfig.setMerchantKey(UpiUtil.parseQueryString(postData).get("key"));
        upiConfig.setProgressDialogCustomView(customProgressDialogView);

        upiSdk.makePayment(callback, activity, upiConfig);
    }

    public void checkForPaymentAvailability(Context context, String extraData, String paymentName, String paymentType, String merchantKey) {
        Upi upi = this.upiSdk;
        // A Context that is not an Activity throws ClassCastException here, before any state is
        // touched.
        Activity activity = (Activity) context;
        PayUUPICallback callback = this.callback;
        UpiLog.logVerbose("PayU", "Class Name: " + upi.getClass().getCanonicalName() + "CheckPayment payment Type " + paymentType);
        // The weak reference and merchant key are set before init, which receives the activity
        // through that reference.
        upi.activityReference = new WeakReference<>(activity);
        upi.merchantKey = merchantKey;
        upi.init(upi.activityReference.get());
        // The relay callback is placed in UpiState so code holding only the singleton can report
        // availability results to it.
        UpiState.SINGLETON.callback = callback;
        // Map the payment type code to its payment option
        PaymentOption option;
        // Matching is exact and case-sensitive: "INTENT" gives UPI_INTENT, but "UPI" or "intent"
        // fall to default and pass a null option on. A null paymentType throws
        // NullPointerException at the switch.
        switch (paymentType) {
            case "PPINTENT":
                option = PaymentOption.PHONEPE;
                break;
            case "TEZ":
                option = PaymentOption.TEZ;
                break;
            case "SAMPAY":
                option = PaymentOption.SAMSUNGPAY;
                break;
            case "upi":
                option = PaymentOption.UPI_COLLECT;
                break;
            case "INTENT":
                option = PaymentOption.UPI_INTENT;
                break;
            default:
                option = null;
                break;
        }
        upi.checkForPaymentAvailability(activity, option, callback, extraData, merchantKey, paymentName);
    }

    /**
     * Does nothing while UpiState holds no validator; otherwise the VPA goes straight to that
     * validator's verifyVpa.
     */
    public void verifyVpa(String vpa) {
        if(UpiState.SINGLETON.vpaValidator != null)
            UpiState.SINGLETON.vpaValidator.verifyVpa(vpa);
    }

}
