/*
 * Plays the hot-or-not game of HotNotActivity end to end against the backend: reaching it from the
 * main menu, swiping cards, the score saved through an alarm and a background service, the coupon
 * at the end, the dashboard opened offline, and adding a hot-listed product to the bag. Scores,
 * hot list and cart are read back through GamesSupport.call, and assertions compare counts before
 * and after rather than fixed totals. The ScoreManger singleton outlives a single test in the same
 * process, so freshProcess resets it before each one.
 */
package com.brasabex.clovia.shop.jobs;

import android.app.AlarmManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brasabex.clovia.shop.AppDriver;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.HotNotActivity;
import com.brasabex.clovia.shop.fragment.HonDashBoard;
import com.brasabex.clovia.shop.fragment.HotListFragment;
import com.brasabex.clovia.shop.fragment.HotOrNotCouponFragment;
import com.brasabex.clovia.shop.fragment.HotOrNotFragment;
import com.brasabex.clovia.shop.hotnotutils.ScoreManger;
import com.brasabex.clovia.shop.model.response.Product;
import com.brasabex.clovia.shop.tindercard.SwipeFlingAdapterView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HotOrNotJobsTest {

    @Before
    public void freshProcess() {
        // Without these resets, swipes, a dashboard or a coupon flag left in the shared singleton
        // by an earlier test could change the counts this test expects.
        ScoreManger.getInstance().clearHotNotList();
        ScoreManger.getInstance().setHonDashBoard(null);
        ScoreManger.getInstance().setCouponHitPassed(false);
    }

    /**
     * The game's screens replace one another inside container_product_detail; tests tell the stage
     * apart by the class of the fragment found there.
     */
    private static Fragment shown(HotNotActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.container_product_detail);
    }

    /** Taps Hot or Not on the top card and lets it fly out; returns the card's product id. */
    private static String swipe(HotNotActivity a, int button) {
        // The product is captured before the tap so that the id returned is the one of the card
        // being rated.
        Product top = (Product) ((SwipeFlingAdapterView) a.findViewById(R.id.frame)).flingCardListener.getItemAtPosition();
        a.findViewById(button).performClick();
        // Idling 400 ms of main-looper time lets the card finish flying out so that the next card
        // is on top for the following swipe.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        return top.getProductId();
    }

    private static JsonObject board(Context c) throws Exception {
        // The user's game score from the backend, sent with the access token the app keeps in its
        // preferences.
        return GamesSupport.call(c, "GET", "/api/v1/hotOrNotGameScore/", null);
    }

    @Test
    public void swipesSavedAndCouponShown() throws Exception {
        MainActivity main = AppDriver.launch();
        AppDriver.logIn(main, "test@example.com", "secret123");
        // Totals before play; later checks add the swipes made here, so the test does not depend
        // on the seeded score.
        JsonObject before = board(main);
        // The hot list opens from the toolbar menu item; AppDriver.follow gives back the
        // HotNotActivity this started.
        main.onOptionsItemSelected(main.toolbar.getMenu().findItem(R.id.action_hot_not_list));
        HotNotActivity hon = AppDriver.follow(main, HotNotActivity.class);
        assertTrue(shown(hon) instanceof HotListFragment);
        View root = hon.getWindow().getDecorView();
        // An empty hot list offers the game.
        assertTrue(AppDriver.waitFor(() -> hon.findViewById(R.id.list_empty_continue).isShown()));
        hon.findViewById(R.id.list_empty_continue).performClick();
        assertTrue(AppDriver.waitFor(() -> shown(hon) instanceof HonDashBoard && hon.findViewById(R.id.btnPlayNow).isClickable()));
        int left = before.get("swipes_left").getAsInt();
        // The swipes_left value the backend reports must appear in the dashboard's text.
        assertTrue(AppDriver.texts(root).contains(left + " more swipes to win a coupon worth ₹150"));
        hon.findViewById(R.id.btnPlayNow).performClick();
        assertTrue(AppDriver.waitFor(() -> hon.findViewById(R.id.btnGotIt) != null));
        hon.findViewById(R.id.btnGotIt).performClick();
        // Play starts only once the game fragment shows and the card frame holds at least one
        // card.
        assertTrue(AppDriver.waitFor(() -> shown(hon) instanceof HotOrNotFragment
                && ((ViewGroup) hon.findViewById(R.id.frame)).getChildCount() > 0));

        // Two hot swipes and one not; the two hot ids are kept to find them in the saved hot list.
        // On screen the hottie count must rise by 2 and the swipes left fall by 3 before anything
        // is saved.
        List<String> hot = new ArrayList<>();
        hot.add(swipe(hon, R.id.btnHot));
        hot.add(swipe(hon, R.id.btnHot));
        swipe(hon, R.id.btnNot);
        List<String> texts = AppDriver.texts(root);
        assertTrue(texts.toString(), texts.contains("Rated Hottie : " + (before.get("hot_prduct").getAsInt() + 2)));
        assertTrue(texts.toString(), texts.contains((left - 3) + " more swipes to win a coupon worth ₹150"));

        // The repeating alarm's broadcast reaches the receiver, which has the service save the score (starts the game's
        // own one-second loop queued meanwhile are set aside, so the save comes from the alarm).
        while (shadowOf(hon.getApplication()).getNextStartedService() != null) {
        }
        // The next scheduled alarm is fired by hand, the looper idles so the receiver runs, and
        // runStartedServices then runs the BackgroundIntentService request it queued.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) hon.getSystemService(Context.ALARM_SERVICE));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        ShadowLooper.idleMainLooper();
        GamesSupport.runStartedServices(hon);
        JsonObject[] after = new JsonObject[1];
        // The board is polled because the save completes later; swipes_done must grow by exactly
        // the three swipes made, and a failing request ends the wait with an AssertionError
        // instead of retrying.
        assertTrue(AppDriver.waitFor(() -> {
            try {
                after[0] = board(hon);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return after[0].get("swipes_done").getAsInt() == before.get("swipes_done").getAsInt() + 3;
        }));
        assertEquals(before.get("hot_prduct").getAsInt() + 2, after[0].get("hot_prduct").getAsInt());
        assertEquals(before.get("not_prduct").getAsInt() + 1, after[0].get("not_prduct").getAsInt());
        String hotList = GamesSupport.call(hon, "GET", "/api/v1/userHotList/?offset=0&limit=40", null).toString();
        // Both hot product ids must be in the backend's hot list, matched as JSON text.
        assertTrue(hotList.contains("\"productId\":\"" + hot.get(0) + "\"") && hotList.contains("\"productId\":\"" + hot.get(1) + "\""));

        // Swipes hot until the coupon fragment shows, at most the remaining left - 3 times.
        for (int i = 0; i < left - 3 && !(shown(hon) instanceof HotOrNotCouponFragment); i++) swipe(hon, R.id.btnHot);
        assertTrue(AppDriver.waitFor(() -> shown(hon) instanceof HotOrNotCouponFragment
                && ((TextView) hon.findViewById(R.id.txtCoupon)).getText().toString().startsWith("HOT")));
        // The coupon shown must equal the one the backend stored for the user.
        assertEquals(board(hon).get("coupon").getAsString(), ((TextView) hon.findViewById(R.id.txtCoupon)).getText().toString());
        assertTrue(AppDriver.texts(root).contains("You have won a coupon worth ₹150"));
    }

    @Test
    public void dashboardOpenedOfflineOffersPlayNow() {
        MainActivity main = AppDriver.launch();
        AppDriver.logIn(main, "riya@example.com", "secret123");
        main.onOptionsItemSelected(main.toolbar.getMenu().findItem(R.id.action_hot_not_list));
        HotNotActivity hon = AppDriver.follow(main, HotNotActivity.class);
        assertTrue(AppDriver.waitFor(() -> hon.findViewById(R.id.list_empty_continue).isShown()));
        // The connection drops before the game's dashboard opens: it does not stay loading.
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) hon.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Clearing both the Wi-Fi and the mobile network info makes ConnectivityManager report no
        // connection before the dashboard opens.
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        hon.findViewById(R.id.list_empty_continue).performClick();
        // Passes only when Play Now is clickable and the progress view is hidden, so loading ended
        // despite the missing connection.
        assertTrue(AppDriver.waitFor(() -> shown(hon) instanceof HonDashBoard && hon.findViewById(R.id.btnPlayNow).isClickable()
                && !hon.findViewById(R.id.progress_container).isShown()));
    }

    @Test
    public void hotListAddsToBag() throws Exception {
        MainActivity main = AppDriver.launch();
        AppDriver.logIn(main, "test@example.com", "secret123");
        // A product the user rated hot in an earlier game.
        GamesSupport.call(main, "PUT", "/api/v1/hotOrNot/", "{\"hotList\":[\"107\"],\"notList\":[]}");
        // The cart count before; adding from the hot list must raise it by exactly one.
        int inCart = GamesSupport.call(main, "GET", "/api/v3/carts/cart-info/", null).get("cart_item_count").getAsInt();
        main.onOptionsItemSelected(main.toolbar.getMenu().findItem(R.id.action_hot_not_list));
        HotNotActivity hon = AppDriver.follow(main, HotNotActivity.class);
        // One product is listed in a single column, more in the grid.
        TextView[] name = new TextView[1];
        // The name is looked for in the single-column list first, then in the grid, since which
        // one holds the product depends on how many products are listed.
        assertTrue(AppDriver.waitFor(() -> (name[0] = GamesSupport.scrollTo(hon, R.id.recycler_list_view, "Seamless Bikini Brief")) != null
                || (name[0] = GamesSupport.scrollTo(hon, R.id.recycler_grid_view, "Seamless Bikini Brief")) != null));
        // From the name, the loop below climbs the parents until it reaches the card that holds
        // the add-to-cart button.
        View card = name[0];
        while (card.findViewById(R.id.btnAddToCart) == null) card = (View) card.getParent();
        // A first try while the shop cannot be reached ends its wait, and the next try goes on.
        System.setProperty("clovia.api.base", "http://127.0.0.1:1");
        // The property points the app's requests at a closed local port, so this first tap fails;
        // its wait dialog must then close rather than stay up.
        card.findViewById(R.id.btnAddToCart).performClick();
        assertTrue(AppDriver.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        // startBackend makes the backend reachable again for the second tap.
        AppDriver.startBackend();
        card.findViewById(R.id.btnAddToCart).performClick();
        // The size dialog is ready once it shows a view labelled M; tapping that size completes
        // the add.
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && GamesSupport.labelled(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "M") != null));
        GamesSupport.labelled(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "M").performClick();
        assertTrue(AppDriver.waitFor(() -> "Product added to cart".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(inCart + 1, GamesSupport.call(hon, "GET", "/api/v3/carts/cart-info/", null).get("cart_item_count").getAsInt());
        // Adding to the bag must take product 107 off the hot list; the list is polled because the
        // removal may come after the cart call.
        assertTrue(AppDriver.waitFor(() -> {
            try {
                return !GamesSupport.call(hon, "GET", "/api/v1/userHotList/?offset=0&limit=40", null).toString().contains("\"productId\":\"107\"");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));
    }
}
