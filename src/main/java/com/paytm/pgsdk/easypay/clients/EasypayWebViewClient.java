/*
 * Web client for the easypay browser. It logs requests and forwards page start, page finish and
 * SSL error events to an optional `WebClientListener`. When a finished page is the merchant's
 * callback URL or a CAS response page, it runs script that passes the page's `response` element
 * value to `HTMLOUT.processResponse`. After each finish, a 200 ms timer calls `doActions` on the
 * fragment currently held by `PaytmAssist`. A page start cancels that timer and calls
 * `resetActions` on the fragment cached at the last finish.
 */
package com.paytm.pgsdk.easypay.clients;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmUtility;
import com.paytm.pgsdk.PaytmWebView;
import com.paytm.pgsdk.easypay.actions.EasypayBrowserFragment;
import com.paytm.pgsdk.easypay.listeners.WebClientListener;
import com.paytm.pgsdk.easypay.manager.PaytmAssist;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

public class EasypayWebViewClient extends WebViewClient implements Serializable {

    /**
     * Null until `registerListener` is called, and every callback checks for null before using it.
     */
    private WebClientListener mWcListenr;
    /**
     * Static, so it is shared by all instances. Each construction overwrites it with the current
     * time in milliseconds.
     */
    public static long smsTrackingTime;
    private Activity mActivity;
    private EasypayBrowserFragment fragment;
    private int mFragmentId;
    private Timer doActionsTimer;

    public EasypayWebViewClient(Activity activity) {
        mActivity = activity;
        smsTrackingTime = System.currentTimeMillis();
    }

    public void registerListener(WebClientListener wcListener) {
        // The listener must be non-null, because `getClass()` is called on it for the log line.
        Log.d( "EasypayWebClient", "registering webclient listner" + wcListener.getClass().getCanonicalName() );
        this.mWcListenr = wcListener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

        // `WebResourceRequest.getUrl()` needs API 21. The method only logs and keeps the default
        // loading behaviour.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            Log.d( "EasypayWebClient", "shouldOverrideUrlLoading" + request.getUrl().toString() );

        return super.shouldOverrideUrlLoading( view, request );
    }


    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            Log.d( "EasypayWebClient", "shouldInterceptRequest" + request.getUrl().toString() );

        return super.shouldInterceptRequest( view, request );
    }



    @Override
    public void onPageFinished(final WebView view, final String url) {
        super.onPageFinished( view, url );
        Log.d( "EasypayWebClient", "Loaded page - " + url );

        // Caches the current fragment on every finish. `onPageStarted` uses this cached value, so
        // it does no reset before the first page has finished.
        fragment = PaytmAssist.getAssistInstance().getFragment();

        // Needs a `CALLBACK_URL` string in the order's request params. Both sides are lowercased
        // and matched as a substring, so a loaded URL in a different letter case or with extra
        // query text still matches.
        if (url.toLowerCase().contains( ((String) PaytmPGService.getService().mOrder.getRequestParamMap().get( "CALLBACK_URL" )).toLowerCase() )) {
            PaytmUtility.debugLog( "Merchant specific Callback Url is finished loading. Extract data now. " );
            // The `HTMLOUT` interface is registered before the script runs, because the script
            // calls `window.HTMLOUT`. The interface object is an inner-class instance of the
            // assist's web view cast to `PaytmWebView`.
            view.addJavascriptInterface( ((PaytmWebView) PaytmAssist.getAssistInstance().getWebView()).new PaytmJavaScriptInterface(), "HTMLOUT" );
            view.loadUrl( "javascript:window.HTMLOUT.processResponse(document.getElementById('response').value);" );
        } else if (url.endsWith( "/CAS/Response" )) {
            PaytmUtility.debugLog( "CAS Callback Url is finished loading. Extract data now. " );
            // This branch adds no interface, so the script can reach `window.HTMLOUT` only if it
            // was registered on this view earlier.
            view.loadUrl( "javascript:window.HTMLOUT.processResponse(document.getElementById('response').value);" );
        }

        if (mWcListenr != null) {
            mWcListenr.OnWcPageFinish( view, url );
        }

        // Debounce: only the latest finished page within 200 ms gets a `doActions` call.
        if (doActionsTimer != null)
            doActionsTimer.cancel();
        final Timer timer = new Timer();
        doActionsTimer = timer;
        doActionsTimer.schedule( new TimerTask() {
            @Override
            public void run() {
                // Stops this one-shot timer's thread. It uses the local `timer` because the field
                // may already hold a newer one.
                timer.cancel();
                // The fragment cached at finish gates the call. The UI runnable then re-reads the
                // current fragment, because it may have changed during the 200 ms delay.
                if (fragment != null) {
                    mActivity.runOnUiThread( new Runnable() {
                        @Override
                        public void run() {
                            EasypayBrowserFragment current = PaytmAssist.getAssistInstance().getFragment();
                            if (current != null)
                                current.doActions( view, url, "" );
                        }
                    } );
                }
            }
        }, 200 );

        try {
            mActivity.runOnUiThread( new Runnable() {
                @Override
                public void run() {
                }
            } );
        } catch (Exception e) {
        }
    }

    @Override
    public synchronized void onReceivedSslError(WebView view, SslErrorHandler handler, SslError e) {
        Log.d( "EasypayWebClient", "onReceivedSslError" + view.getUrl() );
        // The listener is notified first, and the load is cancelled afterwards whatever the
        // listener does.
        if (mWcListenr != null)
            mWcListenr.OnWcSslError( view, handler, e );
        if (handler != null)
            handler.cancel();
    }

    @Override
    public void onPageStarted(final WebView view, final String url, Bitmap bitmap) {
        super.onPageStarted( view, url, bitmap );
        Log.d( "EasypayWebClient", "on page started- " + url );
        // A new page invalidates the pending `doActions` for the previous page.
        if (doActionsTimer != null) {
            doActionsTimer.cancel();
            doActionsTimer = null;
        }
        if (mWcListenr != null)
            mWcListenr.OnWcPageStart( view, url, bitmap );

        if (fragment != null) {
            fragment.resetActions( view, url );
            try {
                fragment.getActivity().runOnUiThread( new Runnable() {
                    @Override
                    public void run() {
                    }
                } );
            } catch (Exception e) {
            }
        }
    }
}
