package com.brasabex.clovia.shop.activity;

import android.os.Bundle;

/**
 * The "Chat with Us" page: the web view screen under its own title.
 */
public class IntantitoWebviewActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableToolBarLogo(false);
        displayToolBarTitle("Chat with Us");
    }
}
