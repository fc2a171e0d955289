/*
 * Runs an action's script hook in the page as soon as the helper is built, by loading
 * functionStart followed directly by functionEnd with nothing in between.
 */
package com.paytm.pgsdk.easypay.actions;

import android.app.Activity;
import android.webkit.WebView;

import java.util.Map;

public class CustomJsHelper {
    Activity activity;
    EasypayBrowserFragment fragment;
    Map<String, String> action;
    WebView webview;

    public CustomJsHelper(Activity activity, WebView webview, EasypayBrowserFragment fragment, Map<String, String> action) {
        this.activity = activity;
        this.fragment = fragment;
        this.action = action;
        this.webview = webview;

        //call function start and end
        String loadUrl =  "javascript:" + this.action.get("functionStart") + this.action.get("functionEnd");
        this.webview.loadUrl(loadUrl);
    }

}
