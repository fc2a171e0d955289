/*
 * Checks how links from outside the app are routed and handled. target resolves a browsable VIEW
 * intent against the manifest the way the system does, and open first asserts that routing, then
 * builds that same activity with the link as its intent. Each test therefore covers both the
 * filter and the screen's handling of the link. listing and holds read what a screen shows.
 * lastCampaign reads the newest row of the app's campaign table, and the tests use it to confirm
 * that a link's campaign fields were kept.
 */
package com.brasabex.clovia.shop.jobs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brasabex.clovia.shop.AppDriver;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.ProductDetailActivity;
import com.brasabex.clovia.shop.activity.SettingViewActivity;
import com.brasabex.clovia.shop.activity.SplashScreen;
import com.brasabex.clovia.shop.activity.ShoppingCartActivity;
import com.brasabex.clovia.shop.activity.WebViewActivity;
import com.brasabex.clovia.shop.campign.GcmCampgn;
import com.brasabex.clovia.shop.campign.GcmCampignDB;
import com.brasabex.clovia.shop.common.retrofitcore.UserAgent;
import com.brasabex.clovia.shop.fragment.CriteriaPlaceholderFragment;
import com.brasabex.clovia.shop.model.MainCardModel;
import com.brasabex.clovia.shop.recyclerList.CategoryListRecyclerGridAdaptor;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Links from outside (web, app scheme, Branch data) open the listing, product or cart they name. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class DeepLinkJobsTest {

    /** The activity the manifest gives a tapped link to, or null. */
    static String target(String uri) {
        // The BROWSABLE category restricts matches to filters that accept links opened from a
        // browser.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        // resolveActivity returns null when no filter matches, so target gives null for links the
        // app does not claim.
        return ri == null ? null : ri.activityInfo.name;
    }

    /** Starts the app from a tapped link, as the system does: the activity its manifest filter names. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(String uri, Class<T> expected) throws Exception {
        // open starts the backend itself, since the tests that call it do not call
        // AppDriver.launch first.
        AppDriver.startBackend();
        // The URI is the assertion message, so a routing mismatch names the link.
        assertEquals(uri, expected.getName(), target(uri));
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE)
                .setClassName(RuntimeEnvironment.getApplication(), expected.getName());
        // setup runs the activity through create, start and resume, so the link's handling in
        // those steps has already run.
        return Robolectric.buildActivity(expected, view).setup().get();
    }

    /** Product names of the listing shown in main. */
    static List<String> listing(MainActivity main) {
        List<String> out = new ArrayList<>();
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.container);
        // Returns an empty list, not null, when the container holds another fragment, its view is
        // not built yet or the grid has no adapter, so waitFor can keep retrying.
        if (!(f instanceof CriteriaPlaceholderFragment) || f.getView() == null) return out;
        RecyclerView grid = f.getView().findViewById(R.id.recycler_grid_view);
        if (grid == null || grid.getAdapter() == null) return out;
        // Reads the adapter's data, not laid-out rows, so products scrolled off screen are listed
        // too.
        for (MainCardModel m : ((CategoryListRecyclerGridAdaptor) grid.getAdapter()).getArrProduct()) out.add(m.getHeaderTitle());
        return out;
    }

    /** Whether a row the list has laid out shows the text. */
    static boolean holds(View list, String text) {
        // Depth-first search: a view matches if it is a TextView with exactly this text, or a
        // ViewGroup with a matching descendant.
        if (list instanceof TextView && text.contentEquals(((TextView) list).getText())) return true;
        if (list instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) if (holds(((ViewGroup) list).getChildAt(i), text)) return true;
        }
        return false;
    }

    static GcmCampgn lastCampaign(Context c) throws Exception {
        List<GcmCampgn> rows = new GcmCampignDB(c).selectAll();
        // The newest campaign is taken to be the last row selectAll returns; an empty table throws
        // here.
        return rows.get(rows.size() - 1);
    }

    @Test
    public void listingLinkOpensTheListing() throws Exception {
        // the form the app reads: /<slug>/s/ (not /s/<slug>/)
        assertNull(target("https://www.shop.example/s/padded-bras/"));
        MainActivity main = open("https://www.shop.example/padded-bras/s/?utm_campaign=SPRING&utm_source=mail", MainActivity.class);
        // The listing loads asynchronously, so its content is waited on before the absence check.
        assertTrue(AppDriver.waitFor(() -> listing(main).contains("Lace Balconette Bra")));
        assertFalse(listing(main).contains("Cotton Hipster"));
        assertEquals("SPRING", lastCampaign(main).getCampaignId());
        assertEquals("mail", lastCampaign(main).getCampaignSource());
    }

    @Test
    public void listingLinkKeepsItsSort() throws Exception {
        // popularity puts the Wire-free Padded Bra (Rs.749) first; the link asks for price high to low
        MainActivity main = open("https://www.shop.example/padded-bras/s/?sort=price_desc", MainActivity.class);
        // Exact list equality checks both which products appear and their order.
        assertTrue(AppDriver.waitFor(() -> listing(main).equals(List.of("Lace Balconette Bra", "Wire-free Padded Bra"))));
    }

    @Test
    public void homePageLinkStartsTheAppAndKeepsItsCampaign() throws Exception {
        SplashScreen splash = open("https://www.shop.example/?utm_campaign=AUTUMN&utm_source=news", SplashScreen.class);
        // The splash screen hands over to the main screen, which is where the campaign gets
        // stored.
        MainActivity main = AppDriver.follow(splash, MainActivity.class);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(main.getWindow().getDecorView()).contains("Any 3 panties for Rs.699")));
        assertEquals("AUTUMN", lastCampaign(main).getCampaignId());
        assertEquals("news", lastCampaign(main).getCampaignSource());
    }

    @Test
    public void sharedProductLinkOpensTheProduct() throws Exception {
        // the form the app's own share text uses (CriteriaPlaceholderFragment): http, /product/<slug>/
        ProductDetailActivity pd = open("http://www.shop.example/product/lace-balconette-bra-wine/", ProductDetailActivity.class);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(pd.getWindow().getDecorView()).contains("Lace Balconette Bra")));
        assertTrue(AppDriver.texts(pd.getWindow().getDecorView()).contains("BR104-WIN"));
    }

    @Test
    public void cartLinkOpensTheCart() throws Exception {
        MainActivity main = AppDriver.launch();
        // an item put in this app's cart elsewhere (another session of the same app id) before the link is tapped
        String cartId = String.valueOf(new MySharedPrefrence().getCartCount(main).getCart_id());
        HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.backend.baseUrl() + "/api/v3/cart-items/").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // Sends the app's own request headers, so the backend sees the request as coming from this
        // app.
        UserAgent.getInstance(main).getHeader().forEach(c::setRequestProperty);
        try (OutputStream out = c.getOutputStream()) {
            // The JSON body is built by hand with cartId placed unquoted.
            out.write(("{\"product\": 10402, \"quantity\": 1, \"cart\": " + cartId + "}").getBytes(StandardCharsets.UTF_8));
        }
        // The item must be stored before the link is opened, or the cart would show nothing to
        // look for.
        assertEquals(200, c.getResponseCode());

        ShoppingCartActivity cart = open("https://www.shop.example/view-cart/", ShoppingCartActivity.class);
        // frames (and so the list's layout) come as the main looper's clock moves on
        assertTrue(AppDriver.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return holds(cart.findViewById(R.id.cart_list), "Lace Balconette Bra");
        }));
        // Once the rows show, the loading dialog must have been dismissed.
        assertFalse(cart.pDialog.isShowing());
    }

    @Test
    public void appSchemeLinksGoToTheirScreens() {
        // App-scheme paths map to screens, and several different paths lead to the same activity.
        assertEquals(ProductDetailActivity.class.getName(), target("Clovia://ProductDetail"));
        assertEquals(ShoppingCartActivity.class.getName(), target("Clovia://CartList"));
        assertEquals(MainActivity.class.getName(), target("Clovia://DashBoard"));
        assertEquals(MainActivity.class.getName(), target("Clovia://ProductList"));
        assertEquals(SettingViewActivity.class.getName(), target("Clovia://Order"));
        assertEquals(SettingViewActivity.class.getName(), target("Clovia://Coupon"));
        assertEquals(MainActivity.class.getName(), target("https://www.shop.example/buy-online/padded-bras/"));
        // Account pages are not claimed by any filter, so the system would not open them in the
        // app.
        assertEquals(null, target("https://www.shop.example/account/"));
    }

    @Test
    public void branchProductDataOpensTheProductAndKeepsItsCampaign() throws Exception {
        MainActivity main = AppDriver.launch();
        // Link data keys carry the "~" prefix; branchDeatil stores campaign, channel and feature
        // as campaign id, source and utm_content.
        JSONObject data = new JSONObject().put("~campaign", "FRIENDS").put("~channel", "whatsapp").put("~feature", "share");
        main.branchDeatil("https://www.shop.example/product/lace-balconette-bra-wine/", data);
        ProductDetailActivity pd = AppDriver.follow(main, ProductDetailActivity.class);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(pd.getWindow().getDecorView()).contains("Lace Balconette Bra")));
        assertEquals("FRIENDS", lastCampaign(main).getCampaignId());
        assertEquals("whatsapp", lastCampaign(main).getCampaignSource());
        assertEquals("share", lastCampaign(main).getUtm_content());
    }

    @Test
    public void offerPageLinkOpensThatPage() throws Exception {
        MainActivity main = open("https://www.shop.example/offers-free-bra/", MainActivity.class);
        // This offer page is not shown as a listing: the main screen passes it on to a web view.
        WebViewActivity web = AppDriver.follow(main, WebViewActivity.class);
        WebView page = web.findViewById(R.id.webview);
        assertNotNull(page);
        // The web view must have loaded exactly the link's URL.
        assertEquals("https://www.shop.example/offers-free-bra/", shadowOf(page).getLastLoadedUrl());
    }
}
