package com.brasabex.clovia.shop.activity;

import android.content.Intent;
import android.net.Uri;

import com.brasabex.clovia.shop.walletsintegration.MobikwikManager;

/**
 * Runs the Mobikwik wallet page from MobikwikManager. When the wallet sends the browser back to the
 * shop's callback url, that url (its query carries the status) and the order id are returned to
 * PaymentOptionActivity.
 */
public class WebViewMobikwikActivity extends WebViewActivity {

    @Override
    protected boolean handleUrl(String url) {
        if (!url.contains("mobikwik-callback")) {
            return false;
        }
        Intent data = new Intent();
        data.putExtra(MobikwikManager.TRANSACTION_ID, Uri.parse(url).getQueryParameter("orderid"));
        data.putExtra(MobikwikManager.URL, url);
        setResult(PaymentOptionActivity.MOBIKWIK_RESPONSE_CODE, data);
        finish();
        return true;
    }
}
