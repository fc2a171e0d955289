/*
 * Checks the category listing that CriteriaPlaceholderFragment shows after a category is picked in
 * the drawer: switching between grid and list, sorting and filtering through dialogs, quick-filter
 * chips, adding to cart and wishlist from a card, opening a product, and loading the next page
 * while scrolling. Each test launches the app in start, opens a category through open, and
 * compares names, the titles in the grid adapter's product array, with the order the backend
 * returns. Since the listing ignores answers within 500 ms of the last one, tests call pause
 * between requests. names, open, product and position are package-visible so other tests can use
 * them too.
 */
package com.brasabex.clovia.shop.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brasabex.clovia.backend.ExtraCatalogue;
import com.brasabex.clovia.shop.AppDriver;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.ProductDetailActivity;
import com.brasabex.clovia.shop.fragment.CriteriaPlaceholderFragment;
import com.brasabex.clovia.shop.model.MainCardModel;
import com.brasabex.clovia.shop.recyclerList.CategoryListRecyclerGridAdaptor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A category listing: grid and list, sort, filter, quick filter, cart and wishlist from a card, opening a product. */
@RunWith(RobolectricTestRunner.class)
public class ListingJobsTest {
    /**
     * The six bras of Bras > All Bras in their default order; one product appears twice, as the
     * Everyday T-Shirt Bra does.
     */
    private static final List<String> BRAS = List.of("Everyday T-Shirt Bra", "Everyday T-Shirt Bra", "Wire-free Padded Bra",
            "High Support Sports Bra", "Lace Balconette Bra", "Medium Support Sports Bra");
    private MainActivity main;

    /** The product names the listing on screen holds, in order. */
    static List<String> names(MainActivity main) {
        List<String> out = new ArrayList<>();
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.container);
        // Yields an empty list while no listing is on screen, so callers can poll with waitFor
        // until the expected names appear.
        if (!(f instanceof CriteriaPlaceholderFragment) || f.getView() == null) return out;
        RecyclerView grid = f.getView().findViewById(R.id.recycler_grid_view);
        // Names come from the grid adapter's product array even while the list view is the one
        // shown.
        for (MainCardModel m : ((CategoryListRecyclerGridAdaptor) grid.getAdapter()).getArrProduct()) out.add(m.getHeaderTitle());
        return out;
    }

    /** Lets the time a user takes between two taps pass (the listing ignores answers within 500 ms of the last one). */
    private static void pause() {
        // Advancing the main looper's clock by 600 ms takes the next answer outside the 500 ms
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Waits for the view's layout to show the option (list rows appear on the next frames; counts follow as " (n)"). */
    private static View shown(View root, String option) {
        View[] found = new View[1];
        assertTrue(option, AppDriver.waitFor(() -> {
            // Each poll advances the looper by 50 ms so layout can produce the dialog's rows.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return (found[0] = option(root, option)) != null;
        }));
        return found[0];
    }

    private static View option(View v, String option) {
        // Matches the exact text or that text followed by a count, so option Black also finds a
        // label such as Black (4); unlike GamesSupport.labelled it does not check visibility.
        if (v instanceof TextView && (option.contentEquals(((TextView) v).getText()) || ((TextView) v).getText().toString().startsWith(option + " ("))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = option(((ViewGroup) v).getChildAt(i), option);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens a category from the drawer: a main item, then an entry of its sub-menu. */
    static void open(MainActivity main, String item, String entry) {
        View drawer = main.findViewById(R.id.navigation_drawer);
        // Each step waits for its text because the sub-menu entries appear only after the main
        // item has been tapped.
        assertTrue(AppDriver.waitFor(() -> AppDriver.withText(drawer, item) != null));
        AppDriver.withText(drawer, item).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.withText(drawer, entry) != null));
        AppDriver.withText(drawer, entry).performClick();
    }

    @Before
    public void start() {
        main = AppDriver.launch();
    }

    /** Bras > All Bras: the stand-in's six bras. */
    private void openBras() {
        open(main, "Bras", "All Bras");
        // The exact list of six confirms the default order before any sort or filter is applied.
        assertTrue(AppDriver.waitFor(() -> names(main).equals(BRAS)));
        pause();
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // If the position is never bound the wait runs out and the method returns null.
        AppDriver.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void gridListSortAndFilterShowWhatTheStandInReturns() {
        openBras();
        RecyclerView grid = main.findViewById(R.id.recycler_grid_view), list = main.findViewById(R.id.recycler_list_view);
        // Both lists start with a header row, so position 1 shows the first product and position 3
        // the third; btn_menu switches from the grid, which becomes GONE, to the list.
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertTrue(AppDriver.texts(row(grid, 1).itemView).contains("Everyday T-Shirt Bra"));
        main.findViewById(R.id.btn_menu).performClick();
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertTrue(AppDriver.texts(row(list, 3).itemView).contains("Wire-free Padded Bra"));

        // sort: price low to high
        main.findViewById(R.id.btn_sort).performClick();
        // The sort dialog is the latest dialog shown; its rows are found by text and tapped
        // through tapRow.
        MaterialDialog sort = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Sort Product by", sort.getTitleView().getText().toString());
        tapRow(shown(sort.getRecyclerView(), "Price: low to high"), sort.getRecyclerView());
        // Against the default order, sorting by price only swaps the Medium Support and the Lace
        // Balconette bras.
        assertTrue(AppDriver.waitFor(() -> names(main).equals(List.of("Everyday T-Shirt Bra", "Everyday T-Shirt Bra", "Wire-free Padded Bra",
                "High Support Sports Bra", "Medium Support Sports Bra", "Lace Balconette Bra"))));
        pause();

        // filter: colour Black, size 32B
        main.findViewById(R.id.btn_filter).performClick();
        // The same filter dialog object is used again after later taps on btn_filter, so the
        // reference kept here keeps working.
        Dialog filter = ShadowDialog.getLatestDialog();
        assertTrue(filter.isShowing());
        // Each section header opens its list of options; a pause follows each pick so the next
        // answer is not ignored.
        filter.findViewById(R.id.llColor).performClick();
        tapRow(shown(filter.findViewById(R.id.listColor), "Black"), filter.findViewById(R.id.listColor));
        pause();
        filter.findViewById(R.id.llSize).performClick();
        tapRow(shown(filter.findViewById(R.id.listSize), "32B"), filter.findViewById(R.id.listSize));
        pause();
        filter.findViewById(R.id.btnApply).performClick();
        // Black and 32B together leave a single product.
        assertTrue(AppDriver.waitFor(() -> names(main).equals(List.of("Everyday T-Shirt Bra"))));
        pause();

        // clear all, then style: Coverage, Medium coverage (the sort stays)
        main.findViewById(R.id.btn_filter).performClick();
        filter.findViewById(R.id.btnClear).performClick();
        // Clearing all filters brings back all six products.
        assertTrue(AppDriver.waitFor(() -> names(main).size() == 6));
        pause();
        main.findViewById(R.id.btn_filter).performClick();
        tapRow(shown(filter.findViewById(R.id.list_size_style), "Coverage"), filter.findViewById(R.id.list_size_style));
        pause();
        tapRow(shown(filter.findViewById(R.id.listStyle), "Medium coverage"), filter.findViewById(R.id.listStyle));
        pause();
        filter.findViewById(R.id.btnApply).performClick();
        // Medium coverage leaves three bras, listed in the price order still in force.
        assertTrue(AppDriver.waitFor(() -> names(main).equals(List.of("Wire-free Padded Bra", "Medium Support Sports Bra", "Lace Balconette Bra"))));
    }

    /** Taps the row of the list that the text sits in. */
    private static void tapRow(View text, View list) {
        // Walks up from the text to the direct child of the list; the click goes to llRowContainer
        // when the row has one, otherwise to the row itself.
        View row = text;
        while (row.getParent() != list) row = (View) row.getParent();
        View clickable = row.findViewById(R.id.llRowContainer);
        (clickable != null ? clickable : row).performClick();
    }

    @Test
    public void aQuickFilterNarrowsTheListing() {
        openBras();
        RecyclerView grid = main.findViewById(R.id.recycler_grid_view);
        // Position 0 of the grid is the header that holds the quick-filter chips.
        View header = row(grid, 0).itemView;
        assertEquals(View.VISIBLE, header.findViewById(R.id.ll_quick_filter).getVisibility());
        RecyclerView chips = header.findViewById(R.id.recycler_quick_filter);
        assertTrue(AppDriver.waitFor(() -> AppDriver.withText(chips, "Non-padded") != null));
        AppDriver.withText(chips, "Non-padded").performClick();
        // The Non-padded chip leaves only the Medium Support Sports Bra.
        assertTrue(AppDriver.waitFor(() -> names(main).equals(List.of("Medium Support Sports Bra"))));
    }

    @Test
    public void aCardAddsToCartAndWishlistAndOpensItsProduct() {
        openBras();
        RecyclerView grid = main.findViewById(R.id.recycler_grid_view);
        // After the header, grid position 4 is the fourth product, High Support Sports Bra.
        View card = row(grid, 4).itemView;
        assertTrue(AppDriver.texts(card).contains("High Support Sports Bra"));

        // Resetting toasts keeps an older identical toast from satisfying the wait below.
        ShadowToast.reset();
        card.findViewById(R.id.btnAddToCart).performClick();
        Dialog[] sizes = new Dialog[1];
        assertTrue(AppDriver.waitFor(() -> (sizes[0] = ShadowDialog.getLatestDialog()) != null && sizes[0].isShowing()
                && AppDriver.withText(sizes[0].getWindow().getDecorView(), "M") != null));
        AppDriver.withText(sizes[0].getWindow().getDecorView(), "M").performClick();
        assertTrue(AppDriver.waitFor(() -> "Product added to cart".equals(ShadowToast.getTextOfLatestToast())));
        // After the add the toolbar's cart badge reads 1.
        assertEquals("1", main.txtCartNotificationCount.getText().toString());

        // hits counts the requests the backend received on a method and path; the tap must add
        // exactly one wishlist POST.
        int saved = AppDriver.backend.hits("POST", "/api/v3/wishlist");
        card.findViewById(R.id.imgWishList).performClick();
        // The heart is selected at once, before the request completes.
        assertTrue(card.findViewById(R.id.imgWishList).isSelected());
        assertTrue(AppDriver.waitFor(() -> AppDriver.backend.hits("POST", "/api/v3/wishlist") == saved + 1));
        // a new page from the stand-in marks it as wished
        pause();
        main.findViewById(R.id.btn_sort).performClick();
        MaterialDialog sort = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Sorting by newest loads a new page from the backend, whose data now marks the product as
        // wished, while the other product stays unwished.
        tapRow(shown(sort.getRecyclerView(), "Newest first"), sort.getRecyclerView());
        assertTrue(AppDriver.waitFor(() -> product(main, "high-support-sports-bra-black") != null
                && product(main, "high-support-sports-bra-black").is_in_wish_list()));
        assertFalse(product(main, "everyday-t-shirt-bra-black").is_in_wish_list());

        // The new sort changed the order, so the product's current grid row is looked up again.
        card = row(grid, position(main, "high-support-sports-bra-black")).itemView;
        card.findViewById(R.id.imgGrid).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("high-support-sports-bra-black", ((MainCardModel) opened.getSerializableExtra(MainCardModel.KEY_FAVORITE_ARGS)).getSlug());
    }

    /** The listing's card model of the product, or null. */
    static MainCardModel product(MainActivity main, String slug) {
        int at = position(main, slug);
        // Grid rows are one ahead of the array because of the header, so row at is index at - 1;
        // anything below 1, including -1 for not found, gives null.
        if (at < 1) return null;
        RecyclerView grid = main.findViewById(R.id.recycler_grid_view);
        return ((CategoryListRecyclerGridAdaptor) grid.getAdapter()).getArrProduct().get(at - 1);
    }

    /** The grid row (after the header) that shows the product, or -1. */
    static int position(MainActivity main, String slug) {
        RecyclerView grid = main.findViewById(R.id.recycler_grid_view);
        List<MainCardModel> all = ((CategoryListRecyclerGridAdaptor) grid.getAdapter()).getArrProduct();
        // The returned row is the array index plus one, so the first product in the array sits at
        // grid row 1.
        for (int i = 0; i < all.size(); i++) if (slug.equals(all.get(i).getSlug())) return i + 1;
        return -1;
    }

    @Test
    public void theListStaysAListWhenTheNextPageComes() {
        // Adds 20 panties to the backend so the category spans more than one page; the finally
        // block removes them again.
        List<Integer> extra = ExtraCatalogue.add(AppDriver.backend, "panties", "Everyday Brief", 20);
        try {
            open(main, "Panties", "All Panties");
            // The first page holds 20 products.
            assertTrue(AppDriver.waitFor(() -> names(main).size() == 20));
            pause();
            main.findViewById(R.id.btn_menu).performClick();
            RecyclerView list = main.findViewById(R.id.recycler_list_view);
            assertEquals(View.VISIBLE, list.getVisibility());
            // Scrolls the list in 400-pixel steps, at most 100 times, until the next page arrives.
            for (int i = 0; i < 100 && names(main).size() == 20; i++) {
                list.scrollBy(0, 400);
                AppDriver.waitFor(() -> true);
            }
            // 23 names mean the second page added 3 products.
            assertTrue(AppDriver.waitFor(() -> names(main).size() == 23));
            // The list must stay the visible view once the new page is appended.
            assertEquals(View.VISIBLE, list.getVisibility());
            assertEquals(View.GONE, main.findViewById(R.id.recycler_grid_view).getVisibility());
        } finally {
            ExtraCatalogue.remove(AppDriver.backend, extra);
        }
    }

    @Test
    public void scrollingToTheEndFetchesTheNextPageOnce() {
        List<Integer> extra = ExtraCatalogue.add(AppDriver.backend, "panties", "Everyday Brief", 20);
        try {
            open(main, "Panties", "All Panties");
            assertTrue(AppDriver.waitFor(() -> names(main).size() == 20));
            RecyclerView grid = main.findViewById(R.id.recycler_grid_view);
            assertEquals(22, grid.getAdapter().getItemCount()); // header, a page of 20, the loading row
            pause();
            // Counts product requests so far; scrolling to the end must cause exactly one more.
            int asked = AppDriver.backend.hits("GET", "/api/v1/products");
            for (int i = 0; i < 100 && names(main).size() == 20; i++) {
                grid.scrollBy(0, 400);
                AppDriver.waitFor(() -> true);
            }
            assertTrue(AppDriver.waitFor(() -> names(main).size() == 23));
            assertEquals(asked + 1, AppDriver.backend.hits("GET", "/api/v1/products"));
            // 24 rows: the header, 23 products and the loading row.
            assertEquals(24, grid.getAdapter().getItemCount());
            pause();
            // Further scrolling past the end, followed by a second of wall-clock time, must not
            // ask for another page.
            for (int i = 0; i < 20; i++) {
                grid.scrollBy(0, 400);
            }
            long until = System.currentTimeMillis() + 1000;
            AppDriver.waitFor(() -> System.currentTimeMillis() > until);
            assertEquals(asked + 1, AppDriver.backend.hits("GET", "/api/v1/products"));
        } finally {
            ExtraCatalogue.remove(AppDriver.backend, extra);
        }
    }
}
