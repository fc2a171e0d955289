/*
 * Verifies the final status of a UPI payment over a socket.io connection, exposed as one shared
 * instance. Once the socket connects, it listens for update and verification-response events and
 * emits a verification request every poll interval. If nothing final arrives before the connect
 * timeout, it asks the server to finish over HTTP. After four connect errors it hands off to a
 * StatusPoller for long polling. Every outcome passes through handleResult, which logs analytics
 * and reports success, failure or cancel to SocketSession.SINGLETON.resultListener. The socket,
 * handlers, payment data and static activity reference must be set before socket events arrive,
 * and all event handling runs on that activity's UI thread.
 */
package com.payu.socketverification.socket;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.payu.payuanalytics.analytics.PayUAnalytics;
import com.payu.socketverification.bean.PayUNetworkAsyncTaskData;
import com.payu.socketverification.bean.SocketSession;
import com.payu.socketverification.interfaces.IVerifyResponse;
import com.payu.socketverification.interfaces.PayuNetworkAsyncTaskInterface;
import com.payu.socketverification.polling.StatusPoller;
import com.payu.socketverification.util.PayULogger;
import com.payu.socketverification.util.PayUNetworkAsyncTask;
import com.payu.socketverification.util.PayUNetworkConstant;
import com.payu.socketverification.util.PayUUtil;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.lang.ref.WeakReference;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

public class UpiSocketVerifier extends BaseStatusTask implements IVerifyResponse, PayuNetworkAsyncTaskInterface {

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly built object
     * to another thread.
     */
    private static volatile UpiSocketVerifier instance = null;
    /**
     * Static and weak, so the activity can still be collected. Every event and result path checks
     * it for null and isFinishing before logging analytics or touching the UI.
     */
    static WeakReference<Activity> activityRef;
    private static long timeoutMillis = 30 * 1000;
    /**
     * Counts connect errors for the current attempt. Reaching exactly 4 starts long polling.
     * resetErrorCount puts it back to 0 after a disconnect, a teardown or a cancel result.
     */
    private static int errorCount;
    Socket socket;
    /**
     * Handed to the StatusPoller as its verifyResponse when the code falls back to long polling.
     */
    IVerifyResponse responder;
    /**
     * Runs timeoutRunnable. clearCallbacks sets it to null, and after that the CONNECT branch
     * schedules nothing.
     */
    Handler timeoutHandler;
    /**
     * Drives the repeating pollRunnable. Setting it to null in clearCallbacks also stops the
     * runnable from posting itself again.
     */
    Handler pollHandler;
    /**
     * Supplies the reference id sent on each emit and in the HTTP finish body, the push service
     * URL, and the interval and expiry strings used for long polling.
     */
    SocketPaymentResponse paymentResponse;
    PayUAnalytics analytics;
    String merchantId;
    String transactionId;
    /**
     * Non-null only while a long poller is active. disconnectSocket cancels its callbacks if it is
     * still set.
     */
    private StatusPoller longPollingHandler;
    // Periodically asks the socket for the verification status.
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            // When the activity is gone or finishing, nothing is emitted and nothing is reposted,
            // so the poll chain simply ends.
            if (activityRef.get() != null && !activityRef.get().isFinishing())
                activityRef.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (socket != null)
                            socket.emit("upi-verification", paymentResponse.getReferenceId());

                        // Schedules the next tick. With pollIntervalSeconds = 5 the request goes
                        // out every 5000 ms until clearCallbacks removes it.
                        if (pollHandler != null && pollRunnable != null) {
                            pollHandler.postDelayed(pollRunnable, SocketTimeouts.pollIntervalSeconds * 1000);
                        }
                    }
                });

        }
    };


    /**
     * Fires connectTimeoutSeconds after the socket connects, unless a final result tears the
     * handlers down first. It closes the attempt with an HTTP finish call whose reply arrives in
     * onPayuNetworkAsyncTaskResponse.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Clearing first stops the poll loop, so no more socket emits go out while the HTTP
            // finish call is in flight.
            clearCallbacks();

            //Finish using http if socket does't respond with any success or failure
            PayUNetworkAsyncTaskData payuData = new PayUNetworkAsyncTaskData();
            payuData.setHttpMethod("POST");

            JSONObject dataObject = new JSONObject();
            // A JSONException here is only printed, and the request is still sent.
            try {
                dataObject.put("payuId", paymentResponse.getReferenceId());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                analytics.log(PayUUtil.buildAnalyticsJson(activityRef.get().getApplicationContext(), "upi_socket",
                        "finish_using_http", merchantId, transactionId));
            }

            payuData.setPostData(String.valueOf(dataObject));
            payuData.setContentType("application/json");
            // The endpoint is the push service URL with "/upi/finish" appended, and the body is
            // {"payuId": <reference id>} sent as JSON.
            payuData.setUrl(paymentResponse.getPushServiceUrl() + "/upi/finish");

            // Runs on the shared thread pool. This instance is the listener, and "FINISH" is the
            // tag passed with the request.
            new PayUNetworkAsyncTask(UpiSocketVerifier.this, "FINISH")
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, payuData);
        }
    };

    private UpiSocketVerifier() {
        //Private constructor to avoid client applications to use constructor
    }

    /**
     * Lazy double-checked locking: the lock is taken only while the instance is still null, and
     * the null check is repeated inside it.
     */
    public static UpiSocketVerifier getInstance() {
        if (instance == null) {
            synchronized (UpiSocketVerifier.class) {
                if (instance == null) {
                    instance = new UpiSocketVerifier();
                }
            }
        }
        return instance;
    }


    /**
     * Removes any pending runs before dropping the handlers. Dropping them is what keeps a later
     * CONNECT event or poll tick from scheduling anything again.
     */
    private void clearCallbacks() {

        if (pollHandler != null && pollRunnable != null)
            pollHandler.removeCallbacks(pollRunnable);

        if (timeoutHandler != null && timeoutRunnable != null)
            timeoutHandler.removeCallbacks(timeoutRunnable);

        timeoutHandler = null;
        pollHandler = null;
    }


    /***
     * Reset the errorcount and weakreference.
     */
    private static void resetErrorCount() {
        errorCount = 0;
        clearActivityReference(activityRef);
    }


    //Event listeners for socket io
    final Emitter.Listener createEventListener(final int event) {
        // Each listener rechecks the activity and then moves onto its UI thread. This keeps socket
        // callbacks, handler runnables and the shared fields on one thread.
        return new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                // Events that arrive after the activity is gone or finishing are dropped without
                // any result being reported.
                if (activityRef.get() == null || activityRef.get().isFinishing()) {
                    return;
                }
                activityRef.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (event) {
                            case SocketEvent.CONNECT:
                                if (socket != null) {
                                    if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                                        analytics.log(PayUUtil.buildAnalyticsJson(activityRef.get().getApplicationContext(), "upi_socket",
                                                "socket_connected", merchantId, transactionId));
                                    }
                                    // The update and verification-response listeners are
                                    // registered only once the connection is up.
                                    socket.on("upi-update", createEventListener(SocketEvent.UPI_UPDATE));
                                    socket.on("upi-verification-response", createEventListener(SocketEvent.UPI_VERIFICATION));

                                    // Timeout and polling start together. With the defaults,
                                    // requests go out at 5, 10 and 15 s and the HTTP finish fires
                                    // at 20 s, unless a final result arrives sooner.
                                    if (timeoutHandler != null && pollHandler != null && timeoutRunnable != null && pollRunnable != null) {
                                        timeoutHandler.postDelayed(timeoutRunnable, SocketTimeouts.connectTimeoutSeconds * 1000);
                                        pollHandler.postDelayed(pollRunnable, SocketTimeouts.pollIntervalSeconds * 1000);

                                        PayULogger.logVerbose("PayU", "Socket connected...");

                                    } else {
                                        PayULogger.logVerboseDefaultTag(getClass().getCanonicalName() + " Null Handler...");
                                    }
                                } else {
                                    PayULogger.logVerboseDefaultTag(getClass().getCanonicalName() + " Socket is Null...");
                                }
                                break;
                            case SocketEvent.UPI_UPDATE:
                                try {
                                    // The payload must be a JSONObject. Anything else throws a
                                    // ClassCastException, which the outer catch reports as error
                                    // 1003.
                                    JSONObject obj = (JSONObject) args[0];
                                    PayULogger.logVerbose("PayU", "onUpiUpdateEvent " + obj);
                                    if (obj != null) {
                                        if (obj.has("result")) {
                                            try {
                                                // A result whose lowercase form is in
                                                // PENDING_STATUS_LIST is ignored, and the code keeps
                                                // waiting. Any other result is final: it is
                                                // Base64-decoded, reported, and the socket is torn
                                                // down.
                                                if (!PayUNetworkConstant.PENDING_STATUS_LIST.contains(obj.getString("result").toLowerCase())) {
                                                    handleResult((PayUUtil.decodeBase64(obj.get("result").toString())), SocketEvent.UPI_UPDATE);
                                                    disconnectSocket();
                                                }
                                            } catch (JSONException e) {
                                                SocketSession.SINGLETON.resultListener
                                                        .errorReceived(1003 , "Parsing " + e.getMessage());
                                                e.printStackTrace();
                                            }
                                        } else {
                                            PayULogger.logVerbose("PayU", "Result key not found in socket response...");
                                        }
                                    } else {
                                        // A null payload counts as a cancel: handleResult receives
                                        // null, and the socket is then torn down.
                                        handleResult(null, SocketEvent.UPI_UPDATE);
                                        disconnectSocket();
                                    }
                                } catch (Exception e) {
                                    SocketSession.SINGLETON.resultListener.errorReceived(1003,
                                            "OnUpiUpdate " + e.getMessage());
                                    PayULogger.logVerbose("PayU", "Exception onUpiUpdate " + e.getMessage() + getClass().getCanonicalName());
                                    break;
                                }
                                break;

                            case SocketEvent.UPI_VERIFICATION:
                                PayULogger.logVerbose("PayU", "On Upi verification Response " + args[0]);
                                try {
                                    JSONObject obj = (JSONObject) args[0];
                                    PayULogger.logVerbose("PayU", "onUpiVerificationResponseEvent " + obj);
                                    if (obj != null) {
                                        if (obj.has("result")) {
                                            try {
                                                // Same rule as for update events: pending statuses
                                                // are ignored, and anything else is decoded,
                                                // reported and followed by teardown.
                                                if (!PayUNetworkConstant.PENDING_STATUS_LIST.contains(obj.getString("result").toLowerCase())) {
                                                    handleResult((PayUUtil.decodeBase64(obj.get("result").toString())), SocketEvent.UPI_VERIFICATION);
                                                    disconnectSocket();
                                                }
                                            } catch (JSONException e) {
                                                SocketSession.SINGLETON.resultListener
                                                        .errorReceived(1003 , "Parsing " + e.getMessage());
                                                e.printStackTrace();
                                            }
                                        } else {
                                            PayULogger.logVerbose("PayU", "Result key not found in socket response...");
                                        }
                                    } else {
                                        handleResult(null, SocketEvent.UPI_VERIFICATION);
                                        disconnectSocket();
                                    }
                                } catch (Exception e) {
                                    PayULogger.logVerbose("PayU", "Exception onUpiVerification response  " + e.getMessage() + getClass().getCanonicalName());
                                    SocketSession.SINGLETON.resultListener.errorReceived(1003,
                                            "onUpiVerificationResponseEvent " + e.getMessage());
                                    break;
                                }
                                break;


                            case SocketEvent.CONNECT_ERROR:
                                // Counted before the network check, so an error reported as a
                                // cancel below still adds to the total.
                                errorCount++;
                                // An unknown-host error while the device has no active, available
                                // and connected network is reported at once as a cancel through
                                // handleResult. The break leaves the switch without waiting for
                                // the fourth error.
                                if (args[0] instanceof UnknownHostException) {
                                    PayULogger.logVerbose("PayU", "Ex cause socket " + ((Exception) args[0]).getCause());
                                    ConnectivityManager connectivityManager
                                            = (ConnectivityManager) activityRef.get().getSystemService(Context.CONNECTIVITY_SERVICE);
                                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                                    boolean isConnected = (activeNetworkInfo != null && activeNetworkInfo.isAvailable()
                                            && activeNetworkInfo.isConnected());
                                    if (!isConnected) {
                                        handleResult(null, SocketEvent.CONNECT_ERROR);
                                        break;
                                    }
                                }
                                PayULogger.logVerbose("PayU", "error counter " + errorCount);
                                // Falls back to long polling once the socket keeps failing to connect.
                                if (errorCount == 4) {

                                    // The == check means only the fourth error starts a poller,
                                    // and later errors in the same attempt do not start a second
                                    // one.
                                    longPollingHandler = new StatusPoller();
                                    StatusPoller poller = longPollingHandler;
                                    Activity activity = activityRef.get();

                                    PayULogger.logVerbose("PayU", "Start Long polling....");
                                    poller.analytics = analytics;
                                    poller.verifyResponse = responder;
                                    poller.activityReference = new WeakReference<>(activity);
                                    StatusPoller.paymentResponse = paymentResponse;
                                    poller.merchantId = merchantId;
                                    poller.transactionId = transactionId;
                                    poller.expiryHandler = new Handler();
                                    // Number of polls allowed, e.g. a verification interval of
                                    // "120" and a poll interval of "5" give 24. Non-numeric
                                    // strings throw NumberFormatException.
                                    poller.maxPollCount = Integer.parseInt(paymentResponse.getSdkUpiVerificationInterval())
                                            / Integer.parseInt(paymentResponse.getUpiServicePollInterval());
                                    poller.pollHandler = new Handler();
                                    // The poller receives its own network responses.
                                    poller.asyncTaskListener = poller;
                                    // Expiry is the push expiry in seconds converted to
                                    // milliseconds, e.g. "300" becomes 300000 ms.
                                    poller.expiryHandler.postDelayed(poller.expiryRunnable,
                                            Long.valueOf(paymentResponse.getSdkUpiPushExpiry()).longValue() * 1000L);
                                    if (poller.activityReference != null && poller.activityReference.get() != null
                                            && !poller.activityReference.get().isFinishing()) {
                                        poller.analytics.log(PayUUtil.buildAnalyticsJson(poller.activityReference.get().getApplicationContext(),
                                                "upi_socket", "socket_disconnected", merchantId, transactionId));
                                    }
                                    // The first long-poll request goes out straight away. The
                                    // socket is not disconnected here.
                                    poller.sendRequest("VERIFY");
                                }
                                break;


                            case SocketEvent.DISCONNECT:
                                PayULogger.logVerbose("PayU", "Verify Handler Socket disconnected...");
                                // Closes the socket and clears the error count and activity
                                // reference. Pending handler callbacks are not touched in this
                                // branch.
                                socket.close();
                                resetErrorCount();
                                break;

                        }
                    }
                });
            }
        };
    }


    /*************
     * Check Long Polling Status
     ***************************/
    @Override
    public void getVerifyResponse(boolean statusFromPolling, String result) {
        PayULogger.logVerbose("PayU", "getVerifyResponse   " + result);
        // Long-polling outcomes go through the same result path, tagged POLLING_RESULT for
        // analytics.
        handleResult(result, SocketEvent.POLLING_RESULT);
    }

    @Override
    public void onPayuNetworkAsyncTaskResponse(String result, String postData) {
        try {
            // Cleared before disconnectSocket, so cancelCallbacks is not called on this poller
            // from here.
            longPollingHandler = null;
            disconnectSocket();

            JSONObject obj = new JSONObject(result);
            // A reply without a "result" key, or with a pending one, reaches the listener as a
            // cancel, since nothing is left running to deliver a later result.
            if (!obj.has("result") || PayUNetworkConstant.PENDING_STATUS_LIST.contains(obj.getString("result").toLowerCase())) {
                handleResult(null, SocketEvent.TIMEOUT);
            } else {
                // handleResult has no case for TIMEOUT, so the analytics key logged for this path
                // is null.
                handleResult((PayUUtil.decodeBase64(obj.getString("result"))), SocketEvent.TIMEOUT);
            }
        } catch (JSONException e) {
            SocketSession.SINGLETON.resultListener
                    .errorReceived(1003 , e.getMessage());
            e.printStackTrace();
        }
    }


    /*********
     * Handle result for polling, verification response, updates
     **********************************************/
    private void handleResult(String result, int event) {

        // Stays null for CONNECT, DISCONNECT and TIMEOUT. Example: event 4 reads values[3], which
        // is UPI_UPDATE, giving "completed_via_update_event".
        String key = null;
        // The event is looked up among the known events, so a value outside them fails here.
        switch (SocketEvent.getValues()[event - 1]) {
            case SocketEvent.CONNECT_ERROR:
                key = "socket_connection_error";
                break;
            case SocketEvent.UPI_UPDATE:
                key = "completed_via_update_event";
                break;
            case SocketEvent.UPI_VERIFICATION:
                key = "completed_via_verification_response";
                break;
            case SocketEvent.POLLING_RESULT:
                key = "completed_via_long_polling";
                break;
        }

        if (activityRef.get() != null && !activityRef.get().isFinishing()) {
            analytics.log(PayUUtil.buildAnalyticsJson(activityRef.get().getApplicationContext(),
                    "upi_socket", key, merchantId, transactionId));
        }

        // A null or empty result becomes a cancel. Otherwise the status read by
        // PayUUtil.getPaymentStatus decides: "failure", in any case, is reported as failure, and
        // every other status as success.
        if (!TextUtils.isEmpty(result)) {
            //If the transaction status is failure.
            if (PayUUtil.getPaymentStatus(result).equalsIgnoreCase("failure")) {
                if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                    analytics.log(PayUUtil.buildAnalyticsJson(activityRef.get().getApplicationContext(),
                            "trxn_status", "failure_transaction", merchantId, transactionId));
                }
                SocketSession.SINGLETON.resultListener.getSocketResult(null, result, "failure", false);
            } else {
                if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                    analytics.log(PayUUtil.buildAnalyticsJson(activityRef.get().getApplicationContext(),
                            "trxn_status", "success_transaction", merchantId, transactionId));
                }
                SocketSession.SINGLETON.resultListener.getSocketResult(null, result, "success", false);
            }
        } else {
            // A cancel is still logged to analytics as failure_transaction.
            if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                analytics.log(PayUUtil.buildAnalyticsJson(activityRef.get().getApplicationContext(),
                        "trxn_status", "failure_transaction", merchantId, transactionId));
            }
            SocketSession.SINGLETON.resultListener.getSocketResult(null, result, "cancel", false);
            // Only the cancel path resets the error count and finishes the activity. Success and
            // failure leave the activity open.
            resetErrorCount();
            if (activityRef.get() != null) {
                activityRef.get().finish();
            }
        }
    }


    /*******
     * Disconnect socket and remove all callbacks from handlers
     ********************************************/
    private void disconnectSocket() {

        if (socket != null) {
            createEventListener(SocketEvent.CONNECT);
            createEventListener(SocketEvent.CONNECT_ERROR);
            createEventListener(SocketEvent.DISCONNECT);
            createEventListener(SocketEvent.UPI_UPDATE);
            createEventListener(SocketEvent.UPI_VERIFICATION);

            // Removes every listener for each socket event name and then disconnects. It does
            // nothing to the socket when none is set, but the steps after the if still run.
            socket.off("connect");
            socket.off("disconnect");
            socket.off("connect_error");
            socket.off("connect_timeout");
            socket.off("upi-update");
            socket.off("upi-verification-response");
            socket.disconnect();
        } else {
            PayULogger.logVerbose("PayU", "Disconnect socket. Some fields are null");
        }
        // Resets the error count, clears the handlers and cancels any active poller, whether or
        // not a socket was set.
        resetErrorCount();
        clearCallbacks();

        if (longPollingHandler != null)
            longPollingHandler.cancelCallbacks();
    }

    @Override
    public final void cancelTransaction() {
        // Tears everything down before the listener is told, so no socket or poll result can
        // follow the cancellation.
        disconnectSocket();
        SocketSession.SINGLETON.resultListener.transactionCancelled();
    }

    /**
     * Event ids 1 to 7. values lists them in order, so values[event - 1] equals event, which is
     * what handleResult relies on.
     */
    static final class SocketEvent {
        public static final int CONNECT = 1;
        public static final int CONNECT_ERROR = 2;
        public static final int DISCONNECT = 3;
        public static final int UPI_UPDATE = 4;
        public static final int UPI_VERIFICATION = 5;
        public static final int POLLING_RESULT = 6;
        public static final int TIMEOUT = 7;

        private static final int[] values = {CONNECT, CONNECT_ERROR, DISCONNECT, UPI_UPDATE, UPI_VERIFICATION,
                POLLING_RESULT, TIMEOUT};

        public static int[] getValues() {
            // Returns a copy, so a caller cannot change the shared array.
            return values.clone();
        }

        protected SocketEvent() {
        }
    }

    /**
     * Delays in seconds that the code multiplies by 1000 before posting. The connect timeout is
     * the deadline for the HTTP finish, and the poll interval spaces the verification emits.
     */
    static final class SocketTimeouts {
        static long retrySeconds = 5;
        static long connectTimeoutSeconds = 20;
        static long pollIntervalSeconds = 5;
    }

}
