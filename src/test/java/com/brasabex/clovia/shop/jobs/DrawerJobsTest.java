/*
 * Robolectric tests of the navigation drawer. Each test launches MainActivity through AppDriver,
 * opens the drawer and waits for its menu to load. Entries are then clicked by their visible text,
 * and the test checks the sub-menus, listings, countdown, dialog and intent they lead to. The
 * setup in start must finish first, because the menu items arrive asynchronously and tap looks
 * them up in the drawer view it stores.
 */
package com.brasabex.clovia.shop.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.brasabex.clovia.shop.AppDriver;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.view.HomeBannerCountDownTimer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer menu the splash saved from the stand-in: main items, sub-menus, the offers page, the footer. */
@RunWith(RobolectricTestRunner.class)
public class DrawerJobsTest {
    private MainActivity main;
    private View drawer;

    @Before
    public void start() {
        main = AppDriver.launch();
        drawer = main.findViewById(R.id.navigation_drawer);
        main.mNavigationDrawerFragment.doDrawerOpen();
        // Waiting for the last main item shows the loaded menu is bound to the drawer; without it
        // a test could search the drawer before its items exist.
        assertTrue(AppDriver.waitFor(() -> AppDriver.withText(drawer, "Activewear") != null));
    }

    private void tap(String text) {
        // The assertion message is the item's text, so a timeout names the missing entry. The view
        // is looked up a second time to click because the one found inside the lambda is not kept.
        assertTrue(text, AppDriver.waitFor(() -> AppDriver.withText(drawer, text) != null));
        AppDriver.withText(drawer, text).performClick();
    }

    @Test
    public void drawerShowsTheMenuAndOpensACategory() {
        // the stand-in's menu (saved by the splash), not the built-in default ("Active Wear")
        for (String item : List.of("Home", "Bras", "Panties", "Nightwear", "Activewear")) {
            assertNotNull(item, AppDriver.withText(drawer, item));
        }
        assertNull(AppDriver.withText(drawer, "Active Wear"));
        // A main item with children opens the sub-menu panel fl_menu in the drawer, not a listing;
        // the category's catch-all row is what shows it has loaded.
        tap("Panties");
        assertTrue(AppDriver.waitFor(() -> AppDriver.withText(main.findViewById(R.id.fl_menu), "All Panties") != null));
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl_menu).getVisibility());
        // its back row returns to the main items
        main.findViewById(R.id.ll_pop).performClick();
        // The back row hides the sub-menu panel and shows the main pages again, so a second tap on
        // the same item has to reopen it.
        assertEquals(View.GONE, main.findViewById(R.id.fl_menu).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_menu_pages).getVisibility());
        tap("Panties");
        tap("Hipsters");
        // The listing loads asynchronously, so the count is awaited before the names are compared.
        // The expected list holds the same name twice, so the comparison depends on order and
        // duplicates, not on a set.
        assertTrue(AppDriver.waitFor(() -> ListingJobsTest.names(main).size() == 2));
        assertEquals(List.of("Cotton Hipster", "Cotton Hipster"), ListingJobsTest.names(main));
        assertEquals("Hipsters", main.getSupportActionBar().getTitle());
        // Opening a category from the drawer also closes it.
        assertFalse(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(drawer));
        // a listing opened over another loads too
        ListingJobsTest.open(main, "Nightwear", "Pyjama Sets");
        assertTrue(AppDriver.waitFor(() -> ListingJobsTest.names(main).equals(List.of("Printed Cotton Pyjama Set"))));
    }

    @Test
    public void offersPageOpensTheOfferListing() {
        // A drawer entry for an offer opens that offer's listing; three products are awaited and
        // one known member is checked.
        tap("Any 3 Panties @ 699");
        assertTrue(AppDriver.waitFor(() -> ListingJobsTest.names(main).size() == 3));
        assertTrue(ListingJobsTest.names(main).contains("Seamless Bikini Brief"));
        // the sale's banner ends 50 hours after the stand-in started; the countdown runs from the stand-in's time
        HomeBannerCountDownTimer timer = main.findViewById(R.id.count_down_timer);
        assertTrue(AppDriver.waitFor(() -> timer.isShown() && timer.isRunning()));
        // Worked: 50 hours less the time already gone leaves just under 50 hours, which is 2 days,
        // 1 full hour and some minutes, hence "02" days and "01" hours.
        assertEquals("02", ((TextView) timer.findViewById(R.id.tv_day)).getText().toString());
        assertEquals("01", ((TextView) timer.findViewById(R.id.tv_hours)).getText().toString());
    }

    @Test
    public void footerEntries() {
        // The free-gift entry opens a dialog, read back through ShadowDialog as the latest one
        // shown, and its "got it" button dismisses it.
        drawer.findViewById(R.id.ll_free_gift).performClick();
        Dialog gift = ShadowDialog.getLatestDialog();
        assertTrue(gift.isShowing());
        assertTrue(((TextView) gift.findViewById(R.id.txtfree_message)).getText().toString().startsWith("Welcome Back!"));
        gift.findViewById(R.id.bt_gotit).performClick();
        assertFalse(gift.isShowing());
        drawer.findViewById(R.id.llwhatspp).performClick();
        // Robolectric records the started intent instead of launching it, so the chat link is read
        // back from the activity's shadow.
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertTrue(chat.getDataString().startsWith("https://wa.me/"));
        // the stand-in's menu turns the update prompt off
        assertEquals(View.GONE, drawer.findViewById(R.id.btn_update_app).getVisibility());
    }
}
