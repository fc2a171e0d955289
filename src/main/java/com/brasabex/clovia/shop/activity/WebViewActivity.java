/*
 * Configures one WebView with JavaScript and DOM storage and sends every navigation through
 * handleUrl, which subclasses override to take over their own urls. The progress container is
 * shown when a page starts and hidden when it finishes. Back steps through the page history before
 * it leaves the screen.
 */
package com.brasabex.clovia.shop.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the web page in the "url" extra. With "isLoginEnabled" the page is opened as the signed-in
 * user (the access token goes in the same Authorization header the API calls use). A link to a
 * shop category (/buy-online/&lt;slug&gt;) opens that listing in MainActivity instead.
 */
public class WebViewActivity extends BaseActivity {

    /**
     * Protected so that subclasses can reach the page.
     */
    protected WebView webView;
    private View progressContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        enableToolBarLogo(true);
        getCartItemCount();

        progressContainer = findViewById(R.id.progress_container);
        webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the web view from loading the url; false lets it load as
                // usual.
                return handleUrl(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The first load from loadUrl does not pass through shouldOverrideUrlLoading, so
                // the check runs again here and stops a load that was taken over.
                if (handleUrl(url)) {
                    view.stopLoading();
                    return;
                }
                progressContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressContainer.setVisibility(View.GONE);
            }
        });

        String url = getIntent().getStringExtra("url");
        if (getIntent().getBooleanExtra("isLoginEnabled", false)) {
            Map<String, String> headers = new HashMap<String, String>();
            // A missing token gives an empty bearer value. The header goes only with this first
            // request, not with links the user follows later.
            headers.put("Authorization", "Bearer " + sharedpreferences.getString("accessTokenKey", ""));
            webView.loadUrl(url, headers);
        } else {
            webView.loadUrl(url);
        }
    }

    /**
     * Returns true when the url was taken over here and must not load in the page.
     */
    protected boolean handleUrl(String url) {
        Uri uri = Uri.parse(url);
        List<String> segments = uri.getPathSegments();
        // At least two segments are needed, so a bare /buy-online stays in the page.
        // /buy-online/night-wear has the segments [buy-online, night-wear] and opens the listing.
        if (uri.getPath() == null || !uri.getPath().startsWith("/buy-online") || segments.size() < 2) {
            return false;
        }
        // The last segment is the slug even for deeper paths: /buy-online/women/night-wear gives
        // night-wear, titled "night wear".
        String categorySlug = segments.get(segments.size() - 1);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("categorySlug", categorySlug);
        intent.putExtra("category_Name", categorySlug.replace("-", " "));
        intent.putExtra("isPageOpenFromWebView", true);
        startActivity(intent);
        // Closing this screen means back from the listing does not return to the page that led
        // there.
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Goes back through the page history first, and leaves the screen only when there is
        // nowhere left to go back to.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
