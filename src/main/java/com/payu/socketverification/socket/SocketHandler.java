/*
 * Owns the socket.io connection for a UPI payment and hands it to UpiSocketVerifier. createSocket
 * reads logging settings from the app's manifest meta-data into SocketSession and builds a
 * websocket-only client for the payment's push service URL. startSocketEvents must follow it,
 * because it reuses the activity and payment response stored there; it recreates the socket,
 * copies this state into the verifier, registers connection listeners, connects and starts
 * verification. One shared instance is reached through getInstance.
 */
package com.payu.socketverification.socket;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.payu.payuanalytics.analytics.PayUAnalytics;
import com.payu.socketverification.R;
import com.payu.socketverification.bean.SocketSession;
import com.payu.socketverification.interfaces.SocketTransactionResult;
import com.payu.socketverification.util.PayULogger;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;

public class SocketHandler {

    private SocketPaymentResponse socketPaymentResponse;
    private WeakReference<Activity> activityRef;

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile SocketHandler socketHandler;

    private Socket socket;

    /**
     * The lock is taken only while no instance exists, and the second check inside it stops two
     * threads from each creating one.
     */
    public static SocketHandler getInstance() {
        if (socketHandler == null) {
            synchronized (SocketHandler.class) {
                if (socketHandler == null) {
                    socketHandler = new SocketHandler();
                }
                return socketHandler;
            }
        }
        return socketHandler;
    }

    private SocketHandler() {}

    public  void  createSocket(SocketPaymentResponse socketPaymentResponse, Activity activity) {

        try {

            IO.Options options = new IO.Options();
            // After a drop the client tries to reconnect at most three times.
            options.reconnection = true;
            options.reconnectionAttempts = 3;
            options.transports = new String[] {"websocket"};          // To avoid Xhr polling

            // Built from the push service URL and the reference id; a null part becomes the text
            // null in the URL.
            String url = socketPaymentResponse.getPushServiceUrl() +"/upi-response?payuId="+socketPaymentResponse.getReferenceId();

            activityRef = new WeakReference<>(activity);
            Activity context = activityRef.get();
            Bundle b = null;
            try {
                b = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA).metaData;
                // Without a meta-data bundle the SocketSession logging fields keep their earlier
                // values; the level falls back to 7 only when its key is absent from an existing
                // bundle, and the flag falls back to false.
                if (b != null) {
                boolean isLoggingEnabled = b.getBoolean(context.getString(R.string.payu_logging_enabled));
                int logLevel=(b.getInt(context.getString(R.string.payu_logs_level),7));
                Log.v("PayU", "Logging Enabledd "+isLoggingEnabled);
                Log.v("PayU", "Logs Level "+logLevel);
                SocketSession.SINGLETON.logLevel = logLevel;
                SocketSession.SINGLETON.loggingEnabled = isLoggingEnabled;
                }
            } catch (PackageManager.NameNotFoundException e) {
                PayULogger.logVerbose("PayU","Exception metadata "+e.getMessage());
                e.printStackTrace();
            }

            PayULogger.logVerbose("PayU","Socket URL > "+url);
            this.socketPaymentResponse = socketPaymentResponse;
            socket = IO.socket(url,options);

        } catch (URISyntaxException e) {
            Log.v("PayU", "Exception " + e.getMessage());
            // A malformed URL is rethrown unchecked, so the caller gets no socket.
            throw new RuntimeException(e);
        }

    }

    /**
     * Requires an earlier createSocket call, since activityRef and socketPaymentResponse come from
     * it; calling createSocket again here replaces the earlier socket with a new, unconnected one.
     */
    public void startSocketEvents(String merchantKey, String referenceId, SocketTransactionResult resultListener, View view) {

        Log.v("PayU", "Start Socket Events ");
        PayUAnalytics analytics=PayUAnalytics.getInstance(activityRef.get(),"local_cache_analytics");
        SocketHandler.getInstance().createSocket(socketPaymentResponse, activityRef.get());

        // Set before verification starts, because StatusPoller reports errors and cancellation
        // through SocketSession's resultListener.
        SocketSession.SINGLETON.resultListener = resultListener;

        UpiSocketVerifier verifier = UpiSocketVerifier.getInstance();
        Socket currentSocket = socket;
        Activity activity = activityRef.get();
        SocketPaymentResponse paymentResponse = socketPaymentResponse;
        PayULogger.logVerbose("PayU", "Socket setsocket ... " + verifier.socket);
        verifier.analytics = analytics;
        verifier.socket = currentSocket;
        verifier.merchantKey = merchantKey;
        verifier.referenceId = referenceId;
        verifier.socketPaymentResponse = paymentResponse;
        UpiSocketVerifier.activityRef = new WeakReference<>(activity);
        verifier.networkCallback = verifier;
        verifier.view = view;
        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one, such as the main thread; timed posts then run on that thread.
        verifier.timerHandler = new Handler();
        verifier.pollHandler = new Handler();
        // intervals sent by the server override the defaults
        if (verifier.socketPaymentResponse != null) {
            if (verifier.socketPaymentResponse.getSdkUpiPushExpiry() != null) {
                UpiSocketVerifier.timings.pushExpiry = Long.parseLong(verifier.socketPaymentResponse.getSdkUpiPushExpiry());
            }
            if (verifier.socketPaymentResponse.getSdkUpiVerificationInterval() != null) {
                UpiSocketVerifier.timings.verificationInterval = Long.parseLong(verifier.socketPaymentResponse.getSdkUpiVerificationInterval());
            }
            if (verifier.socketPaymentResponse.getUpiServicePollInterval() != null) {
                UpiSocketVerifier.timings.pollInterval = Long.parseLong(verifier.socketPaymentResponse.getUpiServicePollInterval());
            }
        }

        UpiSocketVerifier connectingVerifier = UpiSocketVerifier.getInstance();
        if (connectingVerifier.socket != null)
        {
            // connect_error and connect_timeout both map to the ERROR event, so the verifier
            // handles them alike.
            connectingVerifier.socket.on("connect", connectingVerifier.createListener(UpiSocketVerifier.SocketEvent.CONNECT));
            connectingVerifier.socket.on("disconnect", connectingVerifier.createListener(UpiSocketVerifier.SocketEvent.DISCONNECT));
            connectingVerifier.socket.on("connect_error", connectingVerifier.createListener(UpiSocketVerifier.SocketEvent.ERROR));
            connectingVerifier.socket.on("connect_timeout", connectingVerifier.createListener(UpiSocketVerifier.SocketEvent.ERROR));
            // Listeners are registered before connect(), so no early connection event is missed;
            // verification starts as soon as connecting begins.
            connectingVerifier.socket.connect();
            connectingVerifier.startVerification(UpiSocketVerifier.activityRef);
        }

    }

    /**
     * Returns the socket from the latest createSocket call, or null if none has been created.
     */
    public Socket getSocket() {
        return socket;
    }

}
