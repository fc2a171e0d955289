/*
 * Checks that the toolbar's Recently Viewed item is hidden before any product is opened and
 * appears after a product from the Leggings listing is opened. The listing helpers come from
 * ListingJobsTest and the screen switch is followed with AppDriver. The recent list opens in
 * SettingViewActivity, which must show the viewed product's name and the Recently Viewed title.
 */
package com.brasabex.clovia.shop.jobs;

import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brasabex.clovia.shop.AppDriver;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.ProductDetailActivity;
import com.brasabex.clovia.shop.activity.SettingViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recently viewed, from the toolbar menu, after viewing a product from a listing. */
@RunWith(RobolectricTestRunner.class)
public class RecentJobsTest {

    @Test
    public void recentlyViewedShowsAProductViewedBefore() {
        MainActivity main = AppDriver.launch();
        // The MenuItem is fetched before the menu is invalidated; the hidden check then reads that
        // same object.
        MenuItem recent = main.toolbar.getMenu().findItem(R.id.action_recently_viewed);
        main.invalidateOptionsMenu();
        AppDriver.waitFor(() -> true);
        assertFalse("hidden while nothing was viewed", recent.isVisible());

        ListingJobsTest.open(main, "Activewear", "Leggings");
        // The product must sit at adapter position 1, the position whose row is clicked below.
        assertTrue(AppDriver.waitFor(() -> ListingJobsTest.position(main, "ankle-length-leggings-charcoal") == 1));
        // one product: the listing shows it as a list
        RecyclerView list = main.findViewById(R.id.recycler_list_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The view holder stays null until the row is laid out, so the click waits for it.
        assertTrue(AppDriver.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null));
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imgGrid).performClick();
        // Only the start intent is checked here; the detail activity itself is not built.
        assertEquals(ProductDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.invalidateOptionsMenu();
        // The menu is rebuilt and the item looked up again instead of reusing the earlier
        // reference.
        assertTrue(AppDriver.waitFor(() -> main.toolbar.getMenu().findItem(R.id.action_recently_viewed).isVisible()));
        main.onOptionsItemSelected(main.toolbar.getMenu().findItem(R.id.action_recently_viewed));
        SettingViewActivity screen = AppDriver.follow(main, SettingViewActivity.class);
        View root = screen.getWindow().getDecorView();
        assertTrue(AppDriver.texts(root).toString(), AppDriver.waitFor(() -> AppDriver.texts(root).contains("Ankle-length Leggings")));
        assertEquals("Recently Viewed", screen.getSupportActionBar().getTitle());
    }
}
