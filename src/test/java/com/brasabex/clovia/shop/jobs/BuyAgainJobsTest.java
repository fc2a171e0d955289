/*
 * Logs in and walks the Buy Again screens: the list built from past orders, the similar-fit and
 * recommendation screens opened from its cards, and My Recommendations. The tests drive each
 * screen through AppDriver and GamesSupport list helpers, then check the cart through
 * GamesSupport.call requests or ObjectStoreUtil.getCartModel. One test builds BuyAgainActivity
 * through an ActivityController so it can destroy the screen before the add-to-cart reply arrives.
 */
package com.brasabex.clovia.shop.jobs;

import android.content.Intent;
import android.view.View;

import com.brasabex.clovia.shop.AppDriver;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.BuyAgainActivity;
import com.brasabex.clovia.shop.activity.BuyAgainRecommendationActivity;
import com.brasabex.clovia.shop.activity.BuyAgainSimilarFitActivity;
import com.brasabex.clovia.shop.activity.MyRecommendationActivity;
import com.brasabex.clovia.shop.login.LoginActivity;
import com.brasabex.clovia.shop.view.util.ObjectStoreUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BuyAgainJobsTest {

    /**
     * Launches, logs in, picks Buy Again from the toolbar menu and returns the BuyAgainActivity
     * that opens.
     */
    private static BuyAgainActivity openBuyAgain() {
        MainActivity main = AppDriver.launch();
        AppDriver.logIn(main, "test@example.com", "secret123");
        main.onOptionsItemSelected(main.toolbar.getMenu().findItem(R.id.action_buy_again));
        return AppDriver.follow(main, BuyAgainActivity.class);
    }

    @Test
    public void buyAgainListsFromPastOrders() throws Exception {
        BuyAgainActivity buy = openBuyAgain();
        int list = R.id.recycler_grid_view;
        // waitForInList and scrollTo return the view showing the text, or null when the list never
        // shows it. assertNull therefore checks that an item is absent.
        assertNotNull(GamesSupport.waitForInList(buy, list, "Everyday T-Shirt Bra"));
        // The regex accepts any purchase count and any size from 30B to 39B, for example "Bought 2
        // in all, last in size 34B".
        assertTrue(AppDriver.texts(buy.getWindow().getDecorView()).stream().anyMatch(t -> t.matches("Bought \\d+ in all, last in size 3\\dB")));
        assertNotNull(GamesSupport.scrollTo(buy, list, "Cotton Hipster"));

        // The wire-free bra bought in 36C is out of that size: other bras in 36C.
        GamesSupport.scrollTo(buy, list, "Buy Similar Fit").performClick();
        BuyAgainSimilarFitActivity similar = AppDriver.follow(buy, BuyAgainSimilarFitActivity.class);
        assertNotNull(GamesSupport.waitForInList(similar, list, "Lace Balconette Bra"));
        assertNull(GamesSupport.scrollTo(similar, list, "Wire-free Padded Bra"));
        assertNull(GamesSupport.scrollTo(similar, list, "Cotton Hipster"));

        // The sports bra is sold out in every size: styles like it.
        GamesSupport.scrollTo(buy, list, "View Recommendation").performClick();
        BuyAgainRecommendationActivity like = AppDriver.follow(buy, BuyAgainRecommendationActivity.class);
        assertNotNull(GamesSupport.waitForInList(like, list, "High Support Sports Bra"));
        assertNull(GamesSupport.scrollTo(like, list, "Everyday T-Shirt Bra"));
    }

    @Test
    public void buyAgainAddsTheSizeBought() throws Exception {
        BuyAgainActivity buy = openBuyAgain();
        // The baseline cart count is read straight from the API, so the check below does not
        // depend on the badge.
        int inCart = GamesSupport.call(buy, "GET", "/api/v3/carts/cart-info/", null).get("cart_item_count").getAsInt();
        View name = GamesSupport.waitForInList(buy, R.id.recycler_grid_view, "Cotton Hipster");
        while (name.findViewById(R.id.btnAddToCart) == null) name = (View) name.getParent();
        android.widget.TextView button = name.findViewById(R.id.btnAddToCart);
        assertEquals("Buy Again", button.getText().toString());
        button.performClick();
        // The label changes as soon as the button is clicked, before any reply from the server.
        assertEquals("Go To Cart", button.getText().toString());
        assertTrue(AppDriver.waitFor(() -> "Product added to cart".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(AppDriver.waitFor(() -> {
            try {
                return GamesSupport.call(buy, "GET", "/api/v3/carts/cart-info/", null).get("cart_item_count").getAsInt() == inCart + 1;
            } catch (Exception e) {
                // Exceptions are rethrown as AssertionError so a failed call fails the test
                // instead of counting as a false poll.
                throw new AssertionError(e);
            }
        }));
        String cart = GamesSupport.call(buy, "GET", "/api/v1/viewCart/", null).toString();
        // "XL" is searched with its quotes, so it must appear as a whole JSON string in the cart.
        assertTrue(cart, cart.contains("Cotton Hipster") && cart.contains("\"XL\""));
    }

    @Test
    public void leavingBeforeTheAddIsAnsweredStillAdds() throws Exception {
        MainActivity main = AppDriver.launch();
        AppDriver.logIn(main, "test@example.com", "secret123");
        main.onOptionsItemSelected(main.toolbar.getMenu().findItem(R.id.action_buy_again));
        Intent[] next = new Intent[1];
        assertTrue(AppDriver.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null));
        // Keeping the ActivityController is what allows pause, stop and destroy to be called
        // later.
        ActivityController<BuyAgainActivity> screen = Robolectric.buildActivity(BuyAgainActivity.class, next[0]).setup();
        BuyAgainActivity buy = screen.get();
        View name = GamesSupport.waitForInList(buy, R.id.recycler_grid_view, "Everyday T-Shirt Bra");
        while (name.findViewById(R.id.btnAddToCart) == null) name = (View) name.getParent();
        // Counts the cart entries with this slug before the click, so an increase shows the add
        // took place.
        long bras = ObjectStoreUtil.getCartModel().stream().filter(m -> "everyday-t-shirt-bra-black".equals(m.getSlug())).count();
        name.findViewById(R.id.btnAddToCart).performClick();
        // the user goes back at once, so the answer comes to a screen that is gone
        buy.onBackPressed();
        // The lifecycle is driven to destroy by hand. Any reply then reaches a destroyed activity,
        // yet the cart count must still rise.
        screen.pause().stop().destroy();
        assertTrue(AppDriver.waitFor(() -> ObjectStoreUtil.getCartModel().stream().filter(m -> "everyday-t-shirt-bra-black".equals(m.getSlug())).count() > bras));
    }

    @Test
    public void myRecommendationsAfterLogin() throws Exception {
        MainActivity main = AppDriver.launch();
        // Logged out, My Recommendations asks for a login first and then opens.
        main.onOptionsItemSelected(main.toolbar.getMenu().findItem(R.id.action_myrecommendation));
        LoginActivity login = AppDriver.follow(main, LoginActivity.class);
        // Completes the login on LoginActivity; returnResult then hands its result back to
        // MainActivity, which goes on to open My Recommendations.
        GamesSupport.logIn(login);
        AppDriver.returnResult(login, main);
        MyRecommendationActivity rec = AppDriver.follow(main, MyRecommendationActivity.class);
        assertNotNull(GamesSupport.waitForInList(rec, R.id.recycler_grid_view, "Lace Balconette Bra"));
        // opened again from its own menu and left, the first screen still adds to the bag
        rec.onOptionsItemSelected(rec.toolbar.getMenu().findItem(R.id.action_myrecommendation));
        MyRecommendationActivity again = AppDriver.follow(rec, MyRecommendationActivity.class);
        assertNotNull(GamesSupport.waitForInList(again, R.id.recycler_grid_view, "Lace Balconette Bra"));
        CartSteps.back(again, rec);
        // The add is made on the first screen, which stays usable after the second instance is
        // left.
        CartSteps.addFromCard(rec.findViewById(R.id.recycler_grid_view), "Lace Balconette Bra", "34B");
    }
}
