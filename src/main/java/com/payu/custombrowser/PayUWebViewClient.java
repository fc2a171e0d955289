/*
 * Forwards the same WebView events and the same redirect tracking as the SurePay client to a Bank,
 * but on top of MagicRetryWebViewClient. It injects no script and forwards every error, connection
 * resets included. pageFinished, redirecting and lastUrl are updated by shouldOverrideUrlLoading
 * and onPageFinished together and are only read within this class.
 */
package com.payu.custombrowser;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.payu.custombrowser.util.CBUtil;
import com.payu.magicretry.MagicRetryFragment;
import com.payu.magicretry.WebClient.MagicRetryWebViewClient;

public class PayUWebViewClient extends MagicRetryWebViewClient {

    private Bank bank;
    private boolean pageFinished = true;
    private boolean redirecting = false;
    private String lastUrl = "";

    /**
     * Passes the fragment to MagicRetryWebViewClient; the static analytics key is kept only if
     * none has been set yet.
     */
    public PayUWebViewClient(@NonNull Bank bank, @NonNull MagicRetryFragment fragment, @NonNull String key) {
        super(fragment);
        this.bank = bank;
        if (Bank.keyAnalytics == null) {
            Bank.keyAnalytics = key;
        }
    }

    /**
     * Uses the superclass no-argument constructor, so no retry fragment is attached.
     */
    public PayUWebViewClient(@NonNull Bank bank, @NonNull String key) {
        this.bank = bank;
        if (Bank.keyAnalytics == null) {
            Bank.keyAnalytics = key;
                }
            }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            pageFinished = false;
        if (bank != null)
                    bank.onPageStartedWebclient(url);
                    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        if (!redirecting)
            pageFinished = true;

        // Only the finish of the last overridden URL ends a redirect chain; an earlier page
        // finishing clears redirecting but leaves pageFinished false.
        if (url.equals(lastUrl)) {
            pageFinished = true;
            redirecting = false;
        } else {
            redirecting = false;
        }

        if (bank != null)
            bank.onPageFinishWebclient(url);

    }

    @Override
    public void onLoadResource(WebView view, String url) {
        if (bank != null)
            bank.onLoadResourse(view, url);
        super.onLoadResource(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        // Below API 23 only this overload reports errors, and only when a failing URL is given.
        if (failingUrl != null && bank != null && (Build.VERSION.SDK_INT < 23)) {
                bank.onReceivedErrorWebClient(errorCode, description);
        }
    }

            @TargetApi(23)
            @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Forwards the code and description unfiltered, unlike the SurePay client.
        if (bank != null)
                    bank.onReceivedErrorWebClient(error.getErrorCode(), error.getDescription().toString());
                }

                @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        bank.onReceivedSslError(view, handler, error);
            }

            @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        lastUrl = url;
                if (CBUtil.isPlayStoreUrl(url)) {
                    CBUtil.launchPlayStore(bank.getContext(), url, CBUtil.getWebViewVersion(view));
                    return true;
                } else if (url.startsWith("intent://"))
                    return true;
        // An override arriving mid-load is recorded as a redirect before pageFinished is reset for
        // the new load.
        if (!pageFinished)
                    redirecting = true;

                pageFinished = false;

        if (bank != null)
                    bank.onOverrideURL(url);
                return false;
    }

}
