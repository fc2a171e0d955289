/*
 * Callbacks through which `EasypayWebViewClient` forwards page start, page finish and SSL error
 * events. The client cancels the SSL handler itself after `OnWcSslError` returns.
 */
package com.paytm.pgsdk.easypay.listeners;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

public interface WebClientListener {

    public void OnWcPageStart(WebView view, String url, Bitmap bitmap);

    public void OnWcPageFinish(WebView view, String url);

    public void OnWcSslError(WebView view, SslErrorHandler handler, SslError e);
}
