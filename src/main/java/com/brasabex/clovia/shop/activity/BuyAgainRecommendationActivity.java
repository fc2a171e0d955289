/*
 * Shows a buy-again recommendation screen. onCreate reads the "similarfit" and "size" extras, sets
 * up the toolbar and places a BuyAgainRecommendationFragment built from those two values into the
 * container_product_detail view. onPrepareOptionsMenu sets which menu items are visible from the
 * inherited isLogin flag, the stored CPP membership flag read in onCreate, the verification state
 * and the recently viewed list. The search item opens SearchSuggestionActivity with
 * SEARCH_REQUEST_CODE, and onActivityResult turns the returned query into this activity's own
 * result addressed to MainActivity. Selecting drawer position 1 swaps in a
 * CriteriaPlaceholderFragment.
 */
package com.brasabex.clovia.shop.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.campign.DeepLinking;
import com.brasabex.clovia.shop.fragment.BuyAgainRecommendationFragment;
import com.brasabex.clovia.shop.fragment.CriteriaPlaceholderFragment;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;
import com.brasabex.clovia.shop.view.util.ObjectStoreUtil;

/**
 * Level At Which Class Is Used : Activity
 * Description : This Activity is used to host Buy Again Recommendation Fragment
 *
 */
public class BuyAgainRecommendationActivity extends BaseActivity {
    /**
     * SharedPreferences Used For Persistent Storage
     */
    protected SharedPreferences sharedpreferences;
    /**
     * Request Code For The Search Screen
     */
    private final int SEARCH_REQUEST_CODE = 123;
    /**
     * Cpp Membership Flag.
     */
    private static boolean isUserCppMember;

    /**
     * Override OnCreate Method
     *
     * @param savedInstanceState : Saved Instance State Of The Activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the product detail layout, which must supply both the toolbar view and the
        // container_product_detail id looked up below.
        setContentView(R.layout.activity_product_detail);
        String desiredFitValue = null;
        String size = null;
        Intent intent = getIntent();
        // Either extra may be missing; null is then passed unchanged to the fragment factory.
        desiredFitValue = intent.getStringExtra("similarfit");
        size = intent.getStringExtra("size");

        sharedpreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        // Set a Toolbar to replace the ActionBar.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Kept in a static field, so every instance of this activity shares one value, refreshed
        // only when onCreate runs; false when the key was never stored.
        isUserCppMember = sharedpreferences.getBoolean("isUserCppMember", false);
        // Get a support ActionBar corresponding to this toolbar
        setSupportActionBar(toolbar);
        // getSupportActionBar returns this toolbar's bar only after setSupportActionBar has run,
        // so these two calls must stay in this order.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        displayToolBarTitle("");
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        getCartItemCount();
        setWishListNotificationCountDefault(ObjectStoreUtil.wishListNotificationCount);
        // Open the buy again recommendations
        BuyAgainRecommendationFragment fragment = BuyAgainRecommendationFragment.newInstance(desiredFitValue, size);

        // Passes false in the flag slot, unlike the drawer path below, which passes true for the
        // same container.
        replaceFragment(R.id.container_product_detail, BuyAgainRecommendationFragment.TAG, fragment, 0, 0, 0, 0, false, null);
    }

    /**
     * Override onPrepareOptionsMenu Methd To Show The Options Menu Items
     *
     * @param menu : Menu Instance
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_search).setVisible(true);

        menu.findItem(R.id.action_login).setVisible(false);
        menu.findItem(R.id.action_logout).setVisible(false);
        // Both branches need the toolbar and its menu; if either is null, neither branch runs and
        // only the passed menu is changed.
        if (toolbar != null && toolbar.getMenu() != null && isLogin) {
            toolbar.getMenu().findItem(R.id.action_login).setVisible(false);
            toolbar.getMenu().findItem(R.id.action_Signup).setVisible(false);
            toolbar.getMenu().findItem(R.id.action_logout).setVisible(true);
            toolbar.getMenu().findItem(R.id.action_hot_not_list).setVisible(true);
            toolbar.getMenu().findItem(R.id.action_my_profile).setVisible(true);
            toolbar.getMenu().findItem(R.id.action_my_orders).setVisible(true);
            toolbar.getMenu().findItem(R.id.action_buy_again).setVisible(true);
            // Verification is read again on every menu preparation, so the verify-mobile item
            // follows the current stored state.
            if (!(new MySharedPrefrence().isUserVerified(this.getApplicationContext()))) {
                toolbar.getMenu().findItem(R.id.action_verify_mobile).setVisible(true);
            } else {
                toolbar.getMenu().findItem(R.id.action_verify_mobile).setVisible(false);
            }
            toolbar.getMenu().findItem(R.id.action_notification).setVisible(true);

            // Cpp Membership
            toolbar.getMenu().findItem(R.id.action_track_order).setVisible(false);
            // Uses the static flag from onCreate, so a membership change shows only after onCreate
            // runs again.
            if (isUserCppMember == true) {
                toolbar.getMenu().findItem(R.id.action_partner_trainning).setVisible(true);
            } else {
                toolbar.getMenu().findItem(R.id.action_partner_trainning).setVisible(false);
            }
        } else if (toolbar != null && toolbar.getMenu() != null) {
            // Guests see login, sign-up and track order while account items are hidden; the
            // partner training item is not set here and keeps its earlier visibility.
            toolbar.getMenu().findItem(R.id.action_login).setVisible(true);
            toolbar.getMenu().findItem(R.id.action_Signup).setVisible(true);
            toolbar.getMenu().findItem(R.id.action_verify_mobile).setVisible(false);
            toolbar.getMenu().findItem(R.id.action_logout).setVisible(false);
            toolbar.getMenu().findItem(R.id.action_hot_not_list).setVisible(false);
            toolbar.getMenu().findItem(R.id.action_my_profile).setVisible(false);
            toolbar.getMenu().findItem(R.id.action_my_orders).setVisible(false);
            toolbar.getMenu().findItem(R.id.action_buy_again).setVisible(false);
            toolbar.getMenu().findItem(R.id.action_notification).setVisible(false);
            toolbar.getMenu().findItem(R.id.action_track_order).setVisible(true);

        }

        // Recently viewed shows only when the stored list has at least one entry; the null check
        // skips menus that lack this item.
        if (toolbar != null && toolbar.getMenu().findItem(R.id.action_recently_viewed) != null && ObjectStoreUtil.getRecentlyViewedModels().size() <= 0) {

            toolbar.getMenu().findItem(R.id.action_recently_viewed).setVisible(false);
        } else if (toolbar != null && toolbar.getMenu().findItem(R.id.action_recently_viewed) != null) {
            toolbar.getMenu().findItem(R.id.action_recently_viewed).setVisible(true);
        }
        if (toolbar != null) {
            // Terms and condition.
            toolbar.getMenu().findItem(R.id.action_t_c).setVisible(true);
            toolbar.getMenu().findItem(R.id.action_about_us).setVisible(false);
            toolbar.getMenu().findItem(R.id.action_wishlist).setVisible(false);
        }
        // These calls run after all toolbar changes, so the states set here are what remain on the
        // passed menu; search ends hidden even though it was made visible at the start.
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_wishlist).setVisible(true);
        menu.findItem(R.id.action_delete_all).setVisible(false);
        menu.findItem(R.id.action_delete_cart).setVisible(false);
        menu.findItem(R.id.action_t_and_c).setVisible(false);
        // Returning true lets the prepared menu be displayed.
        return true;
    }

    /**
     * onOptionsItemSelected Callback To Handle Options Menu Item Selection
     *
     * @param item : MenuItem Selected From The Options Menu
     * @return true if Home restarted the main screen after a notification launch, else the superclass implementation
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Set for launches from a notification deep link; it is cleared first so the next Home
            // press on this screen goes back instead of restarting MainActivity.
            if (DeepLinking.isLaunchFromQgraphNotification) {
                DeepLinking.isLaunchFromQgraphNotification = false;
                Intent intent = new Intent(this, MainActivity.class);
                // CLEAR_TOP closes the activities above an existing MainActivity in the task
                // instead of stacking a new one over this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return true;
            } else {
                // Without a notification launch, Home acts as Back, and control still reaches the
                // superclass handler at the end.
                super.onBackPressed();
            }

        }
        // when click on search
        if (id == R.id.action_search) {
            Intent intent = new Intent(this, SearchSuggestionActivity.class);
            // The chosen query returns through onActivityResult under this request code.
            startActivityForResult(intent , SEARCH_REQUEST_CODE);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles only the search request. A RESULT_OK reply that carries "search_query" is copied
     * into a new intent for MainActivity and stored with setResult, which reaches this activity's
     * caller when it finishes; this method does not finish it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == SEARCH_REQUEST_CODE) {
            // Cancelled or other results are ignored.
            if (resultCode == RESULT_OK) {
                Bundle extras = data.getExtras();
                if (extras != null && extras.containsKey("search_query")) {
                    final String searchQuery = extras.getString("search_query");
                    Bundle bundle = new Bundle();
                    bundle.putString("search_query" , searchQuery);
                    Intent searchQueryIntent = new Intent(BuyAgainRecommendationActivity.this ,MainActivity.class);
                    searchQueryIntent.putExtras(bundle);
                    setResult(RESULT_OK, searchQueryIntent);
                }
            }
        }
    }

    /**
     * Opens The Search Results For The Selected Drawer Item
     */
    public void onNavigationDrawerItemSelected(int pagerPosition, String tile, String searchQuery, String variantId, int
        listMode) {
        getSupportFragmentManager().beginTransaction();

        // Only position 1 acts; every other position does nothing.
        switch (pagerPosition) {
            case 1:
                CriteriaPlaceholderFragment criteriaFrag = CriteriaPlaceholderFragment.newInstance();
                Bundle bundle = new Bundle();
                // Uses tile unless it is empty, otherwise searchQuery, and adds the search extra
                // only when that text equals the literal "searchQuery". For example, tile "" with
                // searchQuery "searchQuery" adds it, while tile "Bras" skips it. A null tile
                // throws NullPointerException.
                if ((tile.isEmpty() ? searchQuery : tile).equals("searchQuery")) {
                    bundle.putString("search", searchQuery);
                }
                // listMode is set whether or not the search extra was added.
                bundle.putInt("listMode", listMode);
                criteriaFrag.setArguments(bundle);
                // Replaces the recommendation fragment in the same container, passing true where
                // onCreate passed false.
                replaceFragment(R.id.container_product_detail, CriteriaPlaceholderFragment.TAG, criteriaFrag, 0, 0, 0, 0, true, null);

                break;
            default:
                break;
        }

    }


}
