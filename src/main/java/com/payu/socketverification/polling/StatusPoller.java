/*
 * Polls a payment's status over HTTP. sendRequest posts the payuId to the push service's
 * /upi/verify or /upi/finish endpoint on a background executor, and onPayuNetworkAsyncTaskResponse
 * handles the reply tagged with the same path. A VERIFY reply whose result is pending, missing or
 * unparsable re-posts verifyRunnable on pollHandler after the server's poll interval. Polling
 * therefore continues until a final result arrives or cancelCallbacks clears the handlers. A
 * FINISH reply or a final verify result is handed to verifyCallback. The static paymentResponse
 * must be set before any request is sent, and networkCallback decides who receives the replies.
 */
package com.payu.socketverification.polling;

import android.app.Activity;
import android.os.AsyncTask;

import com.payu.payuanalytics.analytics.PayUAnalytics;
import com.payu.socketverification.bean.PayUNetworkAsyncTaskData;
import com.payu.socketverification.bean.SocketSession;
import com.payu.socketverification.interfaces.IVerifyResponse;
import com.payu.socketverification.interfaces.PayuNetworkAsyncTaskInterface;
import com.payu.socketverification.socket.BaseStatusTask;
import com.payu.socketverification.socket.SocketPaymentResponse;
import com.payu.socketverification.util.PayULogger;
import com.payu.socketverification.util.PayUNetworkAsyncTask;
import com.payu.socketverification.util.PayUNetworkConstant;
import com.payu.socketverification.util.PayUUtil;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public final class StatusPoller extends BaseStatusTask implements PayuNetworkAsyncTaskInterface {
    /**
     * Static, so every instance shares it; sendRequest and the rescheduling code dereference it,
     * so it must be assigned before the first request.
     */
    public static SocketPaymentResponse paymentResponse;
    // handler to manage finish()
    public android.os.Handler finishHandler;
    // verify count at which the force param is sent
    public int forceCountNeeded = -1;
    // handler to manage verify post
    public android.os.Handler pollHandler;
    // callback for network responses
    public PayuNetworkAsyncTaskInterface networkCallback;
    public PayUAnalytics analytics;
    /**
     * Held weakly so the poller does not keep the activity from being collected; analytics logging
     * and finish() run only while it is still present and not finishing.
     */
    public WeakReference<Activity> activityRef;
    /**
     * While this is null, onPayuNetworkAsyncTaskResponse ignores every reply, so neither finishing
     * nor rescheduled polling happens.
     */
    public IVerifyResponse verifyCallback;
    /**
     * This and analyticsDetail are passed into the finish_using_http analytics event.
     */
    public String analyticsTag;
    public String analyticsDetail;
    // counter for managing force param of post
    private int forceCountCurrent = 1;
    // runnable for running finish
    public java.lang.Runnable finishRunnable = new java.lang.Runnable() {

        @Override
        final public void run() {

            // cancelCallbacks removes any pending post of this runnable and then sets the field to
            // null.
            sendRequest("FINISH");
        }
    };
    // runnable for running verify
    private java.lang.Runnable verifyRunnable = new java.lang.Runnable() {

        @Override
        final public void run() {

            PayULogger.logVerbose("PayU", "Post Delayed... ");
            // Each run sends one verify request; the next run is posted only from
            // onPayuNetworkAsyncTaskResponse after a pending, result-less or unreadable reply.
            sendRequest("VERIFY");
        }
    };


    /**
     * Builds a JSON body with the payment's payuId, chooses the endpoint from path and posts it
     * asynchronously; the reply reaches networkCallback tagged with path. Any path other than
     * VERIFY is sent as a finish request.
     */
    public final void sendRequest(String path) {
        // param data
        PayUNetworkAsyncTaskData data = new PayUNetworkAsyncTaskData();
        data.setHttpMethod("POST");
        JSONObject object = new JSONObject();
        try {
            object.put("payuId", paymentResponse.getReferenceId());
        } catch (JSONException e) {
            // Reports code 1003 through SocketSession's listener, which must therefore be set, and
            // tells verifyCallback false; the request is still built and sent below.
            SocketSession.SINGLETON.resultListener.errorReceived(1003, "Parsing " + e.getMessage());
            if (verifyCallback != null) {
                verifyCallback.getVerifyResponse(false, null);
            }
            e.printStackTrace();
        }
        if (path.equals("VERIFY")) {
            data.setUrl(paymentResponse.getPushServiceUrl() + "/upi/verify");
            PayULogger.logVerbose("PayU", "Force Count Needed " + forceCountNeeded);
            PayULogger.logVerbose("PayU", "Force Count current " + forceCountCurrent);
            // Every forceCountNeeded-th verify carries force true, and resetting to 1 starts the
            // cycle again.
            if (forceCountCurrent == forceCountNeeded) {
                forceCountCurrent = 1;
                force: {
                    try {
                        object.put("force", true);
                    } catch (JSONException e) {
                        SocketSession.SINGLETON.resultListener.errorReceived(1003, "Verify Polling " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    object.put("force", false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                forceCountCurrent++;
            }
        } else {
            // Analytics are logged only while the activity is alive; the finish request itself
            // goes out either way.
            if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
                analytics.log(PayUUtil.buildAnalyticsJson(
                        activityRef.get().getApplicationContext(),
                        "upi_socket",
                        "finish_using_http",
                        analyticsTag,
                        analyticsDetail));
            }
            data.setUrl(paymentResponse.getPushServiceUrl() + "/upi/finish");
        }
        data.setPostData(String.valueOf(object));
        data.setContentType("application/json");
        // THREAD_POOL_EXECUTOR lets this request run in parallel with other AsyncTasks instead of
        // queueing behind them on the serial executor.
        new PayUNetworkAsyncTask(networkCallback, path).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
    }

    /**
     * Handles replies for both request types, but only while verifyCallback is set.
     */
    @Override
    public final void onPayuNetworkAsyncTaskResponse(String responseString, String str) {
        if (verifyCallback != null) {
            char c = 65535;
            // Selects the branch by request type: c becomes 0 for VERIFY and 1 for FINISH, and
            // stays 65535 for any other type, which is then ignored.
            int hash = str.hashCode();
            if (hash != -1766622087) {
                if (hash == 2073854099 && str.equals("FINISH")) {
                    c = 1;
                }

            } else if (str.equals("VERIFY")) {
                c = 0;
            }

            if (c != 0) {
                if (c == 1) {
                    // A finish ends the transaction: the force counter restarts, the raw reply
                    // goes to verifyCallback as complete, pending finish and verify posts are
                    // cancelled, and the activity is finished if still open.
                    forceCountCurrent = 1;
                    if (verifyCallback != null) {
                        verifyCallback.getVerifyResponse(true, responseString);
                    }
                    if (activityRef != null) {
                        closeActivity(activityRef);
                    }
                    cancelCallbacks();
                    if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
                        activityRef.get().finish();
                    }
                }

            } else {
                // A null reply schedules nothing, so polling stops here.
                if (responseString != null) {
                    android.os.Handler handler;
                    java.lang.Runnable runnable;
                    label128:
                    {
                        label127:
                        {
                            try {
                                JSONObject object = new JSONObject(responseString);
                                if (object.has("result")) {
                                    // The result is lowercased and checked against the pending
                                    // list; any value outside it is final, so the callback gets
                                    // true with the raw reply and no further poll is posted.
                                    if (!PayUNetworkConstant.PENDING_STATUS_LIST.contains(object.getString("result").toLowerCase())) {
                                        if (verifyCallback != null) {
                                            verifyCallback.getVerifyResponse(true, responseString);
                                            closeActivity(activityRef);
                                        }
                                        break label128;
                                    }

                                    if (verifyRunnable != null && pollHandler != null) {
                                        handler = pollHandler;
                                        runnable = verifyRunnable;
                                        str = paymentResponse.getUpiServicePollInterval();
                                    } else {
                                        break label128;
                                    }
                                } else if (verifyRunnable != null && pollHandler != null) {
                                    handler = pollHandler;
                                    runnable = verifyRunnable;
                                    str = paymentResponse.getUpiServicePollInterval();
                                } else {
                                    break label128;
                                }

                                // The poll interval is in seconds: a value of "5" gives a 5000 ms
                                // delay before verifyRunnable sends the next verify.
                                handler.postDelayed(runnable, Long.parseLong(str) * 1000L);
                                break label128;
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // An unparsable reply is reported with code 1003, and polling
                                // still continues while the handler and runnable remain; after
                                // cancelCallbacks they are null and only the log line below is
                                // written.
                                SocketSession.SINGLETON.resultListener.errorReceived(1003, e.getMessage());
                                PayULogger.logVerbose("PayU", "Jsonexception " + e.getMessage());
                                if (verifyRunnable == null || pollHandler == null) {
                                    break label127;
                                }

                                handler = pollHandler;
                                runnable = verifyRunnable;
                                str = paymentResponse.getUpiServicePollInterval();
                            }

                            handler.postDelayed(runnable, Long.parseLong(str) * 1000L);
                            break label128;
                        }

                        PayULogger.logVerbose("PayU", "LongPollingRunnable " + verifyRunnable + "      handlerlongpoling " + pollHandler);
                    }
                }
            }
        }
    }

    /**
     * Removes pending finish and verify posts and nulls the handlers and runnables, so later
     * replies find them null and schedule nothing; a second call does nothing.
     */
    public final void cancelCallbacks() {
        if (finishHandler != null && finishRunnable != null) {
            finishHandler.removeCallbacks(finishRunnable);
            finishHandler = null;
            finishRunnable = null;
        }
        if (pollHandler != null && verifyRunnable != null) {
            pollHandler.removeCallbacks(verifyRunnable);
            pollHandler = null;
            verifyRunnable = null;
        }
    }

    @Override
    public final void cancelTransaction() {
        // Callbacks are cancelled before the listener is told, so no queued poll or finish runs
        // after the cancellation is reported.
        cancelCallbacks();
        SocketSession.SINGLETON.resultListener.transactionCancelled();
    }

}
