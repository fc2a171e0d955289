/*
 * Drives the travel browser fragment from WebView page events. Each finished page schedules
 * `doActions` on the fragment's activity UI thread 500 ms later. A new page start cancels that
 * pending timer and calls `resetActions` instead, so actions run only for a page that has stayed
 * loaded. Page start shows the fragment's progress dialog, page finish cancels it, and SSL errors
 * abort the load.
 */
package com.paytm.pgsdk.easypay.clients;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.paytm.pgsdk.easypay.utils.Log;
import com.paytm.pgsdk.view.EasypayTravelBrowserFragment;

import java.util.Timer;
import java.util.TimerTask;

public class EasypayTravelWebViewClient extends WebViewClient {

    /**
     * Holds the only pending delayed action. It is replaced on every finish and cleared on every
     * start.
     */
    Timer pageTimer;
    EasypayTravelBrowserFragment browserFragment;

    public EasypayTravelWebViewClient(EasypayTravelBrowserFragment fragment) {
        browserFragment = fragment;
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        super.onPageFinished( view, url );
        Log.d( "LOG", "Loaded page - " + url );

        // Cancelling the earlier timer means that if two pages finish within 500 ms, only the
        // later one reaches `doActions`.
        if (pageTimer != null) {
            pageTimer.cancel();
        }
        final Timer timer = new Timer();
        pageTimer = timer;
        pageTimer.schedule( new TimerTask() {
            @Override
            public void run() {
                // Each task runs once, so cancelling its own `Timer` ends that timer's background
                // thread. It uses the local `timer` because the field may already point to a newer
                // one.
                timer.cancel();
                // `TimerTask.run` executes on the timer thread, and `WebView` calls must be made
                // on the UI thread.
                browserFragment.activity.runOnUiThread( new Runnable() {
                    @Override
                    public void run() {
                        browserFragment.doActions(view, url );

                    }
                } );

            }
        }, 500 );

        //cancel progress dialog here
        try {
            // Any exception here is swallowed, for example when `getActivity()` returns null
            // because the fragment is detached.
            browserFragment.getActivity().runOnUiThread( new Runnable() {
                @Override
                public void run() {
                    browserFragment.mProgress.cancel();
                }
            } );
        } catch (Exception e) {
        }
    }

    @Override
    public synchronized void onReceivedSslError(WebView view, SslErrorHandler handler, SslError e) {
        Log.d( "LOG", "SSL Error occured " + e.toString() );
        // Cancelling the handler stops the load instead of continuing past the certificate error.
        if (handler != null)
            handler.cancel();
    }

    @Override
    public void onPageStarted(final WebView view, final String url, Bitmap bitmap) {
        super.onPageStarted( view, url, bitmap );
        // Drops the `doActions` still pending from the previous page, so it never runs against the
        // new page.
        if (pageTimer != null) {
            pageTimer.cancel();
            pageTimer = null;
        }
        browserFragment.resetActions( view, url );

        //show progress dialog
        try {
            browserFragment.getActivity().runOnUiThread( new Runnable() {
                @Override
                public void run() {
                    browserFragment.mProgress.show();
                }

            } );
        } catch (Exception e) {
        }
    }
}
