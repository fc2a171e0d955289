/*
 * Drives the home screen of MainActivity under Robolectric and checks what the backend's home data
 * turns into: the tab strip, the banner and section rows of each tab, the newsletter footer, and
 * the screens or listings that banner taps start. Each test begins in start, which launches the
 * app and waits until the first tab's rows exist. Views are reached through tabRows, which digs
 * from the container fragment through the ViewPager adapter to a page's recycler, and through row,
 * which scrolls that recycler until a position is bound. The rows field is shared state: tests
 * that switch tab or activity reassign it so row reads the right list.
 */
package com.brasabex.clovia.shop.jobs;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.brasabex.clovia.shop.AppDriver;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.ProductDetailActivity;
import com.brasabex.clovia.shop.activity.WebViewActivity;
import com.brasabex.clovia.shop.activity.WishlistActivity;
import com.brasabex.clovia.shop.fragment.CriteriaPlaceholderFragment;
import com.brasabex.clovia.shop.fragment.ProductBannerTabFragment;
import com.brasabex.clovia.shop.model.MainCardModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home page from the start: tabs, banners and sections of the stand-in, and what the banners open. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * The activity under test; one test points it at a second instance while a local keeps the
     * first.
     */
    private MainActivity main;
    /**
     * The recycler that row scrolls and reads; reassigned whenever a test moves to another tab or
     * activity.
     */
    private RecyclerView rows;

    @Before
    public void start() {
        main = AppDriver.launch();
        // Waiting for a non-empty adapter, not only the view, keeps row from running before the
        // home data arrives; tabRows is polled because it returns null until the fragment and page
        // views exist.
        assertTrue(AppDriver.waitFor(() -> tabRows(0) != null && tabRows(0).getAdapter().getItemCount() > 0));
        rows = tabRows(0);
    }

    /** The rows of the home tab at the index, once the tabs are built. */
    private RecyclerView tabRows(int index) {
        // Each step that is not ready yet returns null, so the method can be polled inside
        // AppDriver.waitFor.
        Fragment tabs = main.getSupportFragmentManager().findFragmentById(R.id.container);
        if (!(tabs instanceof ProductBannerTabFragment) || tabs.getView() == null) return null;
        ViewPager pager = tabs.getView().findViewById(R.id.fragmentpager);
        if (!(pager.getAdapter() instanceof FragmentStatePagerAdapter)) return null;
        // The page fragment comes from the adapter's getItem; until that fragment has a view, the
        // method yields null and callers keep waiting.
        Fragment page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(index);
        return page.getView() == null ? null : page.getView().findViewById(R.id.recycler_banner_view);
    }

    /** The row at the position, scrolled into view as a user would. */
    private View row(int position) {
        // Scrolling far up first makes every search start from the top, so the downward scan can
        // reach any position whatever an earlier call left on screen.
        rows.scrollBy(0, -100000);
        // At most 50 steps of 100 pixels, about 5000 pixels in all; a position not bound by then
        // makes the return line throw a NullPointerException.
        for (int i = 0; i < 50 && rows.findViewHolderForAdapterPosition(position) == null; i++) {
            rows.scrollBy(0, 100);
        }
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void homeShowsTheStandInsTabsBannersAndSections() {
        // AppDriver.texts collects the strings shown under the container; here it checks the three
        // tab titles.
        List<String> shown = AppDriver.texts(main.findViewById(R.id.container));
        assertTrue(shown.toString(), shown.containsAll(List.of("Offers", "Solutions", "Magazine")));
        // a guest: 4 of the 6 sections (fit test and buy again need a login), the alert as row 3, the testimonials last
        assertEquals(6, rows.getAdapter().getItemCount());
        assertTrue(AppDriver.texts(row(2)).contains("Any 3 panties for Rs.699"));
        assertTrue(AppDriver.texts(row(3)).containsAll(List.of("Bras", "Panties")));
        List<String> footer = AppDriver.texts(row(5));
        assertTrue(footer.toString(), footer.contains("Sign up for our newsletter and keep up to date with our latest collection"));
        // The testimonial is matched on the joined strings so that it is found even when its words
        // sit in more than one text view.
        assertTrue(footer.toString(), String.join(" ", footer).contains("Quick delivery and the size guide was spot on."));
    }

    @Test
    public void bannersOpenWhatTheyName() {
        // section 22: action 1 opens the product it names
        row(1).findViewById(R.id.image_display).performClick();
        // getNextStartedActivity takes the intent the tap started off the queue, so each check
        // reads exactly one launch.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), started.getComponent().getClassName());
        // The product travels as a serialized MainCardModel under KEY_FAVORITE_ARGS; its slug
        // tells which product the banner named.
        assertEquals("lace-balconette-bra-wine", ((MainCardModel) started.getSerializableExtra(MainCardModel.KEY_FAVORITE_ARGS)).getSlug());
        // section 14: action 0 opens the listing of its category, filled by the stand-in
        RecyclerView categories = row(3).findViewById(R.id.rv_section_14);
        // The nested category list fills later, and the tap targets child 1, so at least two
        // children must be laid out first.
        AppDriver.waitFor(() -> categories.getChildCount() > 1);
        categories.getChildAt(1).findViewById(R.id.im_image_view).performClick();
        assertTrue(AppDriver.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CriteriaPlaceholderFragment));
        // ListingJobsTest.names reads the products of the CriteriaPlaceholderFragment now in the
        // container; three names mean the tapped category's listing has loaded.
        assertTrue(AppDriver.waitFor(() -> ListingJobsTest.names(main).size() == 3));
        assertTrue(ListingJobsTest.names(main).containsAll(List.of("Cotton Hipster", "Seamless Bikini Brief")));
    }

    @Test
    public void subscribingChecksTheEmailAndTheStandInKeepsIt() {
        // The footer with the newsletter form is the last row of the guest home page.
        View footer = row(5);
        EditText email = footer.findViewById(R.id.edt_subscribe_email_id);
        email.setText("not-an-email");
        footer.findViewById(R.id.bt_subscribe).performClick();
        // An invalid address is refused at once, without a wait, by a toast.
        assertEquals("Please Enter valid emailid", ShadowToast.getTextOfLatestToast());
        email.setText("reader@example.com");
        footer.findViewById(R.id.bt_subscribe).performClick();
        assertTrue(AppDriver.waitFor(() -> "Thank you for subscribing".equals(ShadowToast.getTextOfLatestToast())));
        // A successful subscription empties the field, so the same address is typed again for the
        // repeat attempt.
        assertEquals("", email.getText().toString());
        email.setText("reader@example.com");
        footer.findViewById(R.id.bt_subscribe).performClick();
        // The repeated address is answered as already subscribed, which shows the backend kept the
        // first subscription.
        assertTrue(AppDriver.waitFor(() -> "You are already subscribed".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void magazineBannersOpenAWebPageAndANamedScreen() {
        // The tab is switched by tapping its title in the strip; the pager must then report item 2
        // and that page's rows must exist.
        View strip = main.findViewById(R.id.fragmenttabs);
        AppDriver.withText(strip, "Magazine").performClick();
        ViewPager pager = main.findViewById(R.id.fragmentpager);
        assertTrue(AppDriver.waitFor(() -> pager.getCurrentItem() == 2 && tabRows(2) != null));
        rows = tabRows(2);
        // The Magazine tab holds three banners.
        assertEquals(3, rows.getAdapter().getItemCount());
        // action 2: the page of its url, with the scheme the stand-in left out
        row(0).findViewById(R.id.image_display).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.shop.example/size-guide", web.getStringExtra("url"));
        // action 7: the screen its url names
        row(2).findViewById(R.id.image_display).performClick();
        // The intent's class shows that action 7 resolved the banner's url to the wishlist screen.
        assertEquals(WishlistActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theOffersLinkTappedOnTheHomePageShowsOffersThatFillsInAsItScrolls() {
        // Logging in turns the home page from 6 rows into 8, which the next wait uses to tell that
        // the logged-in page has loaded.
        AppDriver.logIn(main, "test@example.com", "secret123");
        assertTrue(AppDriver.waitFor(() -> tabRows(0) != null && tabRows(0).getAdapter().getItemCount() == 8));
        // the Offers link, tapped while the home page is open, builds a new home page from the kept tabs
        Fragment before = main.getSupportFragmentManager().findFragmentById(R.id.container);
        // callActivityOnNewIntent hands the link to the running activity through onNewIntent
        // instead of starting another one.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop.example/Offers")));
        // Comparing with the fragment held before proves that a new home fragment replaced the old
        // one; the pager must then be back on the first tab.
        assertTrue(AppDriver.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) != before && tabRows(0) != null));
        assertEquals(0, ((ViewPager) main.findViewById(R.id.fragmentpager)).getCurrentItem());
        // the fit-test row fills in as the user scrolls down to it
        rows = tabRows(0);
        // Every row is scrolled into view in turn; exactly one may hold a fittest_list, and its
        // adapter must fill once the row is shown.
        int fits = 0;
        for (int p = 0; p < rows.getAdapter().getItemCount(); p++) {
            RecyclerView fit = row(p).findViewById(R.id.fittest_list);
            if (fit != null) {
                fits++;
                assertTrue(AppDriver.waitFor(() -> fit.getAdapter().getItemCount() > 0));
            }
        }
        assertEquals(1, fits);
    }

    @Test
    public void aBannerWithAPriceRangeOpensItsListingWithinIt() {
        // The Solutions tab is index 1; its third banner carries a price range, and its listing
        // must hold exactly these three products in the backend's order, Cotton Hipster twice.
        AppDriver.withText(main.findViewById(R.id.fragmenttabs), "Solutions").performClick();
        ViewPager pager = main.findViewById(R.id.fragmentpager);
        assertTrue(AppDriver.waitFor(() -> pager.getCurrentItem() == 1 && tabRows(1) != null));
        rows = tabRows(1);
        row(2).findViewById(R.id.image_display).performClick();
        assertTrue(AppDriver.waitFor(() -> ListingJobsTest.names(main).equals(List.of("Cotton Hipster", "Cotton Hipster", "Seamless Bikini Brief"))));
    }

    @Test
    public void aBoughtProductOnTheHomePageStillOpensAfterALinkOpenedAnotherHomePageThatWasLeft() {
        AppDriver.logIn(main, "test@example.com", "secret123");
        assertTrue(AppDriver.waitFor(() -> tabRows(0) != null && tabRows(0).getAdapter().getItemCount() == 8));
        rows = tabRows(0);
        // Row 6 of the logged-in home page is the buy-again section; the first product image is
        // kept from this first activity for the tap at the end.
        assertTrue(AppDriver.waitFor(() -> AppDriver.withText(row(6), "Buy Similar Fit") != null));
        View product = ((RecyclerView) row(6).findViewById(R.id.rv_buy_again)).getChildAt(0).findViewById(R.id.img_grid);
        // a shop link tapped in another app opens a second home page there, which the user leaves
        MainActivity home = main;
        // A second MainActivity built from a view intent and set up through resume plays the home
        // page opened by a link from another app.
        ActivityController<MainActivity> other = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop.example/Offers"))).setup();
        // main and rows now point at the second activity so tabRows and row read its views, while
        // home keeps the first.
        main = other.get();
        assertTrue(AppDriver.waitFor(() -> tabRows(0) != null && tabRows(0).getAdapter().getItemCount() == 8));
        rows = tabRows(0);
        assertTrue(AppDriver.waitFor(() -> AppDriver.withText(row(6), "Buy Similar Fit") != null));
        // Pausing, stopping and destroying the second activity is the user leaving it; the kept
        // product view of the first activity must still start ProductDetailActivity from that
        // first activity.
        other.pause().stop().destroy();
        product.performClick();
        assertEquals(ProductDetailActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
