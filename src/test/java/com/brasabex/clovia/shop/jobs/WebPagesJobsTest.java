/*
 * Robolectric tests open the in-app web pages from the toolbar menu and the drawer. A fresh
 * MainActivity is launched before each test. Each test reads ShadowWebView's last loaded URL and
 * extra headers, and calls the page's WebViewClient directly to see which links the app takes
 * over. The tall screen qualifier is set for the whole class.
 */
package com.brasabex.clovia.shop.jobs;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.brasabex.clovia.shop.AppDriver;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.IntantitoWebviewActivity;
import com.brasabex.clovia.shop.activity.SettingViewActivity;
import com.brasabex.clovia.shop.activity.WebViewActivity;
import com.brasabex.clovia.shop.fragment.FAQFragment;
import com.brasabex.clovia.shop.fragment.NavigationDrawerFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web pages of the menu, the chat page and the FAQ page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class WebPagesJobsTest {
    private MainActivity main;

    @Before
    public void start() {
        main = AppDriver.launch();
    }

    static WebView page(WebViewActivity web) {
        return web.findViewById(R.id.webview);
    }

    @Test
    public void menuPageLoadsItsUrlAndACategoryLinkInItOpensTheListing() {
        main.onOptionsItemSelected(main.toolbar.getMenu().findItem(R.id.action_t_c));
        WebViewActivity web = AppDriver.follow(main, WebViewActivity.class);
        WebView page = page(web);
        assertEquals("https://apis.shoply.example/faqs/?m=t&a=t", shadowOf(page).getLastLoadedUrl());
        Map<String, String> headers = shadowOf(page).getLastAdditionalHttpHeaders();
        // Headers may be null when none were passed. Either way, this page must not carry an
        // Authorization header.
        assertTrue(String.valueOf(headers), headers == null || !headers.containsKey("Authorization"));

        // a link to another page stays in the page; a link to a category opens that listing in the app
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://apis.shoply.example/contact-us-now/"));
        // A true return means the app handles the link itself. It finishes the web page and starts
        // a MainActivity showing that category.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://www.shop.example/buy-online/hipsters/"));
        assertTrue(web.isFinishing());
        MainActivity listing = AppDriver.follow(web, MainActivity.class);
        assertTrue(AppDriver.waitFor(() -> DeepLinkJobsTest.listing(listing).contains("Cotton Hipster")));
        assertFalse(DeepLinkJobsTest.listing(listing).contains("Lace Balconette Bra"));

        // Back from a listing opened from a page starts the home afresh
        listing.onBackPressed();
        Intent home = shadowOf(listing).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Tests the CLEAR_TASK bit of the flags mask.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(listing.isFinishing());
    }

    @Test
    public void chatPageLoadsItsUrl() {
        main.onOptionsItemSelected(main.toolbar.getMenu().findItem(R.id.action_chat_with_us));
        IntantitoWebviewActivity chat = AppDriver.follow(main, IntantitoWebviewActivity.class);
        assertEquals("https://apis.shoply.example/customerProfile/?m=t&a=t", shadowOf(page(chat)).getLastLoadedUrl());
        assertTrue(AppDriver.texts(chat.toolbar).contains("Chat with Us"));
    }

    @Test
    public void walletPageOpensAsTheLoggedInUser() {
        AppDriver.logIn(main, "test@example.com", "secret123");
        main.onOptionsItemSelected(main.toolbar.getMenu().findItem(R.id.action_my_profile));
        SettingViewActivity settings = AppDriver.follow(main, SettingViewActivity.class);
        assertTrue(AppDriver.waitFor(() -> settings.findViewById(R.id.llMyWallet) != null));
        settings.findViewById(R.id.llMyWallet).performClick();
        // A one-element array lets the polling lambda keep the button it finds, since a lambda
        // cannot assign a local variable.
        Button[] returnMoney = new Button[1];
        assertTrue(AppDriver.waitFor(() -> (returnMoney[0] = settings.findViewById(R.id.btnReturnMoney)) != null && returnMoney[0].isShown()));
        returnMoney[0].performClick();
        WebViewActivity web = AppDriver.follow(settings, WebViewActivity.class);
        assertEquals("https://apis.shop.example/api/v1/customer-profile-from-app", shadowOf(page(web)).getLastLoadedUrl());
        String token = main.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("accessTokenKey", "");
        assertFalse(token.isEmpty());
        assertEquals("Bearer " + token, shadowOf(page(web)).getLastAdditionalHttpHeaders().get("Authorization"));
    }

    @Test
    public void faqShowsItsBundledPage() throws Exception {
        // the drawer's FAQ row (menu value 2) selects drawer item 2
        NavigationDrawerFragment.selectItem(2, "FAQ", null, "", 0);
        // The fragment switch and its page load happen after selectItem returns, so both are
        // polled.
        assertTrue(AppDriver.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FAQFragment));
        Fragment faq = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(AppDriver.waitFor(() -> faq.getView() != null && shadowOf((WebView) faq.getView().findViewById(R.id.faq_webview)).getLastLoadedUrl() != null));
        assertEquals("file:///android_asset/samplefaq.html", shadowOf((WebView) faq.getView().findViewById(R.id.faq_webview)).getLastLoadedUrl());
        // The bundled asset must exist and hold HTML; try-with-resources closes the stream.
        try (InputStream in = main.getAssets().open("samplefaq.html")) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<html"));
        }
    }
}
