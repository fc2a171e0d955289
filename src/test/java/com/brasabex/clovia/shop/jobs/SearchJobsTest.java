/*
 * Exercises the search screen opened from the toolbar: typing shows category suggestions, a picked
 * category or a submitted query finishes the screen, and its result is passed back to MainActivity
 * to load the listing. Listing contents are read with ListingJobsTest.names, and backend request
 * counts show when no query was sent. Picked categories reappear under recent searches on the next
 * visit, and each click there sets the result intent's search_slug.
 */
package com.brasabex.clovia.shop.jobs;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.brasabex.clovia.shop.AppDriver;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.SearchSuggestionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search from the toolbar: suggestions while typing, recent searches kept, a query opening its listing. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
    private MainActivity main;

    @Before
    public void start() {
        main = AppDriver.launch();
    }

    private SearchSuggestionActivity openSearch() {
        main.onOptionsItemSelected(main.toolbar.getMenu().findItem(R.id.action_search));
        SearchSuggestionActivity search = AppDriver.follow(main, SearchSuggestionActivity.class);
        AppDriver.waitFor(() -> search.findViewById(R.id.search_src_text) != null);
        return search;
    }

    private static SearchView box(SearchSuggestionActivity search) {
        // The SearchView is the action view of the search item in the search screen's own toolbar,
        // not the main toolbar.
        return (SearchView) ((Toolbar) search.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
    }

    /** Hands the finished search screen's result back to MainActivity. */
    private void returnToMain(SearchSuggestionActivity search) {
        // The screen must already be finishing before its result is handed to MainActivity.
        assertTrue(search.isFinishing());
        AppDriver.returnResult(search, main);
    }

    @Test
    public void typingSuggestsAndAPickedCategoryOpensAndIsKept() {
        SearchSuggestionActivity search = openSearch();
        // Passing false only types the text, so suggestions appear without a submit.
        box(search).setQuery("bra", false);
        View suggestions = search.findViewById(R.id.llCategoryContainer);
        assertTrue(AppDriver.waitFor(() -> AppDriver.withText(suggestions, "Sports Bras") != null));
        for (String category : List.of("Bras", "T-Shirt Bras", "Padded Bras")) {
            assertNotNull(category, AppDriver.withText(suggestions, category));
        }
        assertNotNull(suggestions.findViewById(R.id.recycler_product_list));
        ((View) AppDriver.withText(suggestions, "Sports Bras").getParent()).performClick();
        returnToMain(search);
        // The Sports Bras listing must hold exactly two products.
        assertTrue(AppDriver.waitFor(() -> ListingJobsTest.names(main).size() == 2));
        assertTrue(ListingJobsTest.names(main).contains("High Support Sports Bra"));

        SearchSuggestionActivity again = openSearch();
        View recent = again.findViewById(R.id.llRecentSearch);
        assertNotNull(AppDriver.withText(recent, "Sports Bras"));
        AppDriver.withText(recent, "Sports Bras").performClick();
        // A recent search sets its slug in the result intent, here sports-bras for Sports Bras.
        assertEquals("sports-bras", shadowOf(again).getResultIntent().getStringExtra("search_slug"));
    }

    @Test
    public void aSubmittedQueryOpensItsListingAndBadTextIsRefused() {
        SearchSuggestionActivity search = openSearch();
        box(search).setQuery("t-shirt", true);
        // This text is refused with a toast and the screen stays open.
        assertEquals("Invalid Search Text", ShadowToast.getTextOfLatestToast());
        assertFalse(search.isFinishing());
        box(search).setQuery("satin", true);
        // A query that passes sets RESULT_OK, and MainActivity then titles the listing with the
        // query text.
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        returnToMain(search);
        assertTrue(AppDriver.waitFor(() -> ListingJobsTest.names(main).equals(List.of("Satin Nightdress"))));
        assertTrue(AppDriver.waitFor(() -> "satin".equals(String.valueOf(main.getSupportActionBar().getTitle()))));
    }

    @Test
    public void shortOrUnknownQueriesShowNoProducts() {
        SearchSuggestionActivity search = openSearch();
        int asked = AppDriver.backend.hits("GET", "/api/v1/products");
        // A single letter leaves the products request count unchanged and adds no suggestion rows.
        box(search).setQuery("s", false);
        AppDriver.waitFor(() -> true);
        assertEquals("one letter asks the stand-in nothing", asked, AppDriver.backend.hits("GET", "/api/v1/products"));
        assertEquals(0, ((ViewGroup) search.findViewById(R.id.llCategoryContainer)).getChildCount());

        // A submitted query with no products still returns to MainActivity, which shows the
        // empty-search text and the continue button.
        box(search).setQuery("zebra", true);
        AppDriver.returnResult(search, main);
        assertTrue(AppDriver.waitFor(() -> main.findViewById(R.id.txt_empty_search) != null
                && main.findViewById(R.id.txt_empty_search).getVisibility() == View.VISIBLE));
        assertTrue(ListingJobsTest.names(main).isEmpty());
        assertEquals(View.VISIBLE, main.findViewById(R.id.search_empty_continue).getVisibility());
    }
}
