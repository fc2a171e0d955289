package com.payu.custombrowser;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.payu.custombrowser.util.CBUtil;

public class PayUSurePayWebViewClient extends WebViewClient {

    /**
     * Receives every forwarded callback; only some methods guard it against null.
     */
    private Bank bank;
    /**
     * Starts true so that the first overridden URL is not taken for a redirect.
     */
    private boolean pageFinished = true;
    private boolean redirecting = false;
    private String lastUrl = "";

    public PayUSurePayWebViewClient(@NonNull Bank bank, @NonNull String key) {
        this.bank = bank;
        // keyAnalytics is static and shared, so only the first client built in the process sets
        // it, and later keys are ignored.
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

        // Example: A starts, then B is overridden before A finishes, so redirecting is true and
        // lastUrl is B. Finishing A leaves pageFinished false and clears redirecting. Finishing B
        // then sets pageFinished.
        if (!redirecting)
            pageFinished = true;

        if (url.equals(lastUrl)) {
            pageFinished = true;
            redirecting = false;
        } else {
            redirecting = false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Injection runs only while the Bank has not loaded the SurePay value and supports S2S
            // HTML; evaluateJavascript needs API 19, hence the KitKat gate.
            if (!bank.isSurePayValueLoaded && bank.isS2SHtmlSupport) {
                CBUtil cbUtil = new CBUtil();
                String script = cbUtil
                        .getStringSharedPreference(bank.getContext(),
                                "surepay_s2s");
                // A stored preference is taken as the name of a JavaScript function and called
                // with no arguments; without one, the bundled surepay_js resource is evaluated
                // instead.
                if (!TextUtils.isEmpty(script)) {
                    view.loadUrl("javascript:" + script + "()");
                } else {
                    view.evaluateJavascript(
                            bank.getResources().getString(R.string.surepay_js),
                            null);
                }
            }
        }

        if (bank != null)
            bank.onPageFinishWebclient(url);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        // The Bank sees each resource before the superclass handles it.
        if (bank != null)
            bank.onLoadResourse(view, url);
        super.onLoadResource(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        if (failingUrl != null && bank != null) {
            // Connection resets are ignored, and the SDK check lets this legacy overload forward
            // only below API 23, where the request-based overload below does not run.
            if (!description.contentEquals("net::ERR_CONNECTION_RESET") && (Build.VERSION.SDK_INT < 23))
                bank.onReceivedErrorWebClient(errorCode, description);
        }
    }

    @TargetApi(23)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (bank != null) {
            if (!error.getDescription().toString().contentEquals("net::ERR_CONNECTION_RESET"))
                bank.onReceivedErrorWebClient(error.getErrorCode(), error.getDescription().toString());
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        bank.onReceivedSslError(view, handler, error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Recorded before any branch, so onPageFinished can tell whether the finished URL is the
        // last one requested.
        lastUrl = url;
        if (CBUtil.isPlayStoreUrl(url)) {
            CBUtil.launchPlayStore(bank.getContext(), url, CBUtil.getWebViewVersion(view));
            return true;
        } else if (url.startsWith("intent://"))
            return true;
        // A new URL arriving before the current page finishes counts as a redirect.
        if (!pageFinished)
            redirecting = true;

        pageFinished = false;

        if (bank != null)
            bank.onOverrideURL(url);
        // False lets the WebView load the URL itself after the Bank has been notified.
        return false;
    }

}
