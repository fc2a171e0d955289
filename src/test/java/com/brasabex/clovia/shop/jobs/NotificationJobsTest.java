/*
 * Exercises the notifications inbox, opened from the menu of a logged-in MainActivity by means of
 * AccountSupport's helpers. Setup waits until the inbox's RecyclerView has an adapter, and the
 * tests then check three things: the first page holds 15 rows, a swipe loads a further page, and
 * tapping a row starts the screen its alert's action names. Where a test goes on inside the new
 * screen it uses AppDriver.follow; where it only checks the target, tapRow reads the started
 * intent from Robolectric's shadow activity.
 */
package com.brasabex.clovia.shop.jobs;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.brasabex.clovia.shop.AppDriver;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.NotificationActivity;
import com.brasabex.clovia.shop.activity.ProductDetailActivity;
import com.brasabex.clovia.shop.activity.ReferralActivity;
import com.brasabex.clovia.shop.activity.SettingViewActivity;
import com.brasabex.clovia.shop.fragment.UserCouponFragment;
import com.brasabex.clovia.shop.model.MainCardModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.brasabex.clovia.shop.jobs.AccountSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notifications inbox pages through the stand-in's alerts, and a tap goes where the alert's action says. */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {
    /**
     * The inbox opened in setup; every test starts from it.
     */
    private NotificationActivity inbox;
    /**
     * The inbox list, held so the lambdas can poll its adapter.
     */
    private RecyclerView list;

    @Before
    public void openInbox() {
        MainActivity main = loggedIn();
        menu(main, R.id.action_notification);
        inbox = AppDriver.follow(main, NotificationActivity.class);
        list = inbox.findViewById(R.id.rv_notification);
        // The adapter only appears once the first page has been loaded, so the tests wait for it
        // before they count rows.
        assertTrue(AppDriver.waitFor(() -> list.getAdapter() != null));
    }

    private Intent tapRow(String title) {
        tap(row(list, title));
        // Each call takes the next intent from the shadow's queue of started activities, so
        // successive taps return their own intents in order.
        return shadowOf(inbox).getNextStartedActivity();
    }

    @Test
    public void theInboxPagesAndAnOrderAlertOpensTheOrder() {
        // The first page holds 15 alerts.
        assertEquals(15, list.getAdapter().getItemCount());
        idle(600); // the inbox takes no page in the half second after the last one
        swipeUp(list);
        assertTrue("the next page", AppDriver.waitFor(() -> list.getAdapter().getItemCount() > 15));
        // This title is expected to be present only once a page beyond the first has arrived.
        row(list, "Your coupons are waiting");

        tap(row(list, "Order #4011 placed"));
        SettingViewActivity order = AppDriver.follow(inbox, SettingViewActivity.class);
        // The label's padded spacing must match the detail screen's text exactly.
        await(order, "Order Number      : 4011");
        await(order, "Order Status          : PACKED");
    }

    @Test
    public void eachActionOpensItsScreen() {
        idle(600);
        swipeUp(list);
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getItemCount() > 15));

        tap(row(list, "Your coupons are waiting"));
        SettingViewActivity account = AppDriver.follow(inbox, SettingViewActivity.class);
        // The coupon alert opens the account screen on its coupons fragment, which then lists the
        // user's coupon code.
        assertTrue(account.getSupportFragmentManager().findFragmentByTag(UserCouponFragment.TAG) != null);
        await(account, "Code: WELCOME10");

        assertEquals(ReferralActivity.class.getName(), tapRow("Give Rs.200, get Rs.200").getComponent().getClassName());

        Intent product = tapRow("Back in stock");
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        // A product alert carries the product as a MainCardModel extra, identified here by its
        // slug.
        assertEquals("satin-nightdress-lilac", ((MainCardModel) product.getSerializableExtra(MainCardModel.KEY_FAVORITE_ARGS)).getSlug());

        Intent listing = tapRow("New arrivals are here");
        assertEquals(MainActivity.class.getName(), listing.getComponent().getClassName());
        // A listing alert reopens MainActivity with the category slug as a string extra.
        assertEquals("t-shirt-bras", listing.getStringExtra("categorySlug"));
    }

    @Test
    public void theInboxOpenedAgainFromItsOwnMenuAndLeftShowsItsAlertsAgain() {
        // Opening the inbox from its own menu stacks a second NotificationActivity on top of the
        // first.
        menu(inbox, R.id.action_notification);
        NotificationActivity again = AppDriver.follow(inbox, NotificationActivity.class);
        assertTrue(AppDriver.waitFor(() -> ((RecyclerView) again.findViewById(R.id.rv_notification)).getAdapter() != null));
        idle(600); // the inbox takes no page in the half second after the last one
        again.finish();
        // Back on the first inbox, it must again show its first 15 alerts with the progress view
        // hidden.
        backTo(inbox);
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 15 && !inbox.findViewById(R.id.progress_container).isShown()));
    }
}
