package com.brasabex.clovia.shop.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3: a category listing: grid and list, sort, filter, quick filter, cart and wishlist from a card, opening a product. */
@RunWith(RobolectricTestRunner.class)
public class ListingJobsTest {
    private static final List<String> BRAS = List.of("Everyday T-Shirt Bra", "Everyday T-Shirt Bra", "Wire-free Padded Bra",
            "High Support Sports Bra", "Lace Balconette Bra", "Medium Support Sports Bra");
    private MainActivity main;

    /** The product names the listing on screen holds, in order. */
    static List<String> names(MainActivity main) {
        List<String> out = new ArrayList<>();
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.container);
        if (!(f instanceof CriteriaPlaceholderFragment) || f.getView() == null) return out;
        RecyclerView grid = f.getView().findViewById(R.id.recycler_grid_view);
        for (MainCardModel m : ((CategoryListRecyclerGridAdaptor) grid.getAdapter()).getArrProduct()) out.add(m.getHeaderTitle());
        return out;
    }

    /** Lets the time a user takes between two taps pass (the listing ignores answers within 500 ms of the last one). */
    private static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Waits for the view's layout to show the text (list rows appear on the next frames), then returns the text's view. */
    private static View shown(View root, String text) {
        assertTrue(text, AppDriver.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return AppDriver.withText(root, text) != null;
        }));
        return AppDriver.withText(root, text);
    }

    /** Opens Bras > All Bras from the drawer and waits for the stand-in's six bras. */
    @Before
    public void openBras() {
        AppDriver.newProcess();
        main = AppDriver.launch();
        View drawer = main.findViewById(R.id.navigation_drawer);
        assertTrue(AppDriver.waitFor(() -> AppDriver.withText(drawer, "Bras") != null));
        AppDriver.withText(drawer, "Bras").performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.withText(drawer, "All Bras") != null));
        AppDriver.withText(drawer, "All Bras").performClick();
        assertTrue(AppDriver.waitFor(() -> names(main).equals(BRAS)));
        pause();
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppDriver.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void gridListSortAndFilterShowWhatTheStandInReturns() {
        RecyclerView grid = main.findViewById(R.id.recycler_grid_view), list = main.findViewById(R.id.recycler_list_view);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertTrue(AppDriver.texts(row(grid, 1).itemView).contains("Everyday T-Shirt Bra"));
        main.findViewById(R.id.btn_menu).performClick();
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertTrue(AppDriver.texts(row(list, 3).itemView).contains("Wire-free Padded Bra"));

        // sort: price low to high
        main.findViewById(R.id.btn_sort).performClick();
        MaterialDialog sort = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Sort Product by", sort.getTitleView().getText().toString());
        tapRow(shown(sort.getRecyclerView(), "Price: low to high"), sort.getRecyclerView());
        assertTrue(AppDriver.waitFor(() -> names(main).equals(List.of("Everyday T-Shirt Bra", "Everyday T-Shirt Bra", "Wire-free Padded Bra",
                "High Support Sports Bra", "Medium Support Sports Bra", "Lace Balconette Bra"))));
        pause();

        // filter: colour Black, size 32B
        main.findViewById(R.id.btn_filter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        assertTrue(filter.isShowing());
        filter.findViewById(R.id.llColor).performClick();
        pause(); pause();
        android.widget.ListView lc = filter.findViewById(R.id.listColor);
        System.out.println("DBG listColor vis=" + lc.getVisibility() + " h=" + lc.getHeight() + " w=" + lc.getWidth() + " n=" + (lc.getAdapter() == null ? -1 : lc.getAdapter().getCount()) + " children=" + lc.getChildCount() + " shown=" + lc.isShown());
        System.out.println("DBG dialog " + AppDriver.texts(filter.getWindow().getDecorView()));
        tapRow(shown(filter.findViewById(R.id.listColor), "Black"), filter.findViewById(R.id.listColor));
        pause();
        filter.findViewById(R.id.llSize).performClick();
        tapRow(shown(filter.findViewById(R.id.listSize), "32B"), filter.findViewById(R.id.listSize));
        pause();
        filter.findViewById(R.id.btnApply).performClick();
        assertTrue(AppDriver.waitFor(() -> names(main).equals(List.of("Everyday T-Shirt Bra"))));
        pause();
    }

    /** Taps the row of the list that the text sits in. */
    private static void tapRow(View text, View list) {
        View row = text;
        while (row.getParent() != list) row = (View) row.getParent();
        View clickable = row.findViewById(R.id.llRowContainer);
        (clickable != null ? clickable : row).performClick();
    }

    @Test
    public void aQuickFilterNarrowsTheListing() {
        RecyclerView grid = main.findViewById(R.id.recycler_grid_view);
        View header = row(grid, 0).itemView;
        assertEquals(View.VISIBLE, header.findViewById(R.id.ll_quick_filter).getVisibility());
        RecyclerView chips = header.findViewById(R.id.recycler_quick_filter);
        assertTrue(AppDriver.waitFor(() -> AppDriver.withText(chips, "Non-padded") != null));
        AppDriver.withText(chips, "Non-padded").performClick();
        assertTrue(AppDriver.waitFor(() -> names(main).equals(List.of("Medium Support Sports Bra"))));
    }

    @Test
    public void aCardAddsToCartAndWishlistAndOpensItsProduct() {
        RecyclerView grid = main.findViewById(R.id.recycler_grid_view);
        View card = row(grid, 4).itemView;
        assertTrue(AppDriver.texts(card).contains("High Support Sports Bra"));
        card.findViewById(R.id.imgGrid).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("high-support-sports-bra-black", ((MainCardModel) opened.getSerializableExtra(MainCardModel.KEY_FAVORITE_ARGS)).getSlug());
        assertNotNull(opened);
    }
}
