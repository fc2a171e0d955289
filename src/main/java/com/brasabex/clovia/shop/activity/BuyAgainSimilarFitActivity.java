/*
 * Shows products with a similar fit for buying again. onCreate takes the "similarfit" and "size"
 * extras, configures the toolbar and puts a BuyAgainSimilarFitFragment made from them into
 * container_product_detail. onPrepareOptionsMenu shows or hides items based on the inherited
 * isLogin flag, the CPP membership flag loaded in onCreate, mobile verification and whether
 * anything was recently viewed. Search opens SearchSuggestionActivity under SEARCH_REQUEST_CODE,
 * and a query it returns becomes this activity's result for MainActivity. Drawer position 1
 * replaces the content with a CriteriaPlaceholderFragment.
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
import com.brasabex.clovia.shop.fragment.BuyAgainSimilarFitFragment;
import com.brasabex.clovia.shop.fragment.CriteriaPlaceholderFragment;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;
import com.brasabex.clovia.shop.view.util.ObjectStoreUtil;

/**
 * Level At Which Class Is Used : Activity
 * Description : This Activity is used to host Buy Again Similar Fit Fragment
 *
 */
public class BuyAgainSimilarFitActivity extends BaseActivity {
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
        // The layout must contain both the toolbar and container_product_detail ids used later in
        // this method.
        setContentView(R.layout.activity_product_detail);
        String desiredFitValue = null;
        String size = null;
        Intent intent = getIntent();
        desiredFitValue = intent.getStringExtra("similarfit");
        // A missing extra yields null, which is handed to newInstance as is.
        size = intent.getStringExtra("size");

        sharedpreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        // Set a Toolbar to replace the ActionBar.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Static, so all instances share the value; it is reloaded only in onCreate and defaults
        // to false when the key is absent.
        isUserCppMember = sharedpreferences.getBoolean("isUserCppMember", false);
        // Get a support ActionBar corresponding to this toolbar
        setSupportActionBar(toolbar);
        // This relies on setSupportActionBar having just installed the toolbar; swapping the two
        // steps would not configure this toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        displayToolBarTitle("");
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        getCartItemCount();
        setWishListNotificationCountDefault(ObjectStoreUtil.wishListNotificationCount);
        // Open the products with a similar fit
        BuyAgainSimilarFitFragment fragment = BuyAgainSimilarFitFragment.newInstance(desiredFitValue, size);

        // The false flag here contrasts with true in the drawer handler's call on the same
        // container.
        replaceFragment(R.id.container_product_detail, BuyAgainSimilarFitFragment.TAG, fragment, 0, 0, 0, 0, false, null);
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
        // Each branch requires a non-null toolbar and menu; otherwise both are skipped and only
        // the passed menu is adjusted.
        if (toolbar != null && toolbar.getMenu() != null && isLogin) {
            toolbar.getMenu().findItem(R.id.action_login).setVisible(false);
            toolbar.getMenu().findItem(R.id.action_Signup).setVisible(false);
            toolbar.getMenu().findItem(R.id.action_logout).setVisible(true);
            toolbar.getMenu().findItem(R.id.action_hot_not_list).setVisible(true);
            toolbar.getMenu().findItem(R.id.action_my_profile).setVisible(true);
            toolbar.getMenu().findItem(R.id.action_my_orders).setVisible(true);
            toolbar.getMenu().findItem(R.id.action_buy_again).setVisible(true);
            // Checked on each preparation, so the verify-mobile item reflects the stored
            // verification at that moment.
            if (!(new MySharedPrefrence().isUserVerified(this.getApplicationContext()))) {
                toolbar.getMenu().findItem(R.id.action_verify_mobile).setVisible(true);
            } else {
                toolbar.getMenu().findItem(R.id.action_verify_mobile).setVisible(false);
            }
            toolbar.getMenu().findItem(R.id.action_notification).setVisible(true);

            // Cpp Membership
            toolbar.getMenu().findItem(R.id.action_track_order).setVisible(false);
            // Reads the static value from onCreate; a new membership state appears only once
            // onCreate runs again.
            if (isUserCppMember == true) {
                toolbar.getMenu().findItem(R.id.action_partner_trainning).setVisible(true);
            } else {
                toolbar.getMenu().findItem(R.id.action_partner_trainning).setVisible(false);
            }
        } else if (toolbar != null && toolbar.getMenu() != null) {
            // Logged-out users get login, sign-up and track order; the partner training item is
            // left as it was.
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

        // Hidden for an empty recently viewed list and shown once it holds one or more entries;
        // menus without the item are skipped.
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
        // Run last, these calls fix the final states on the passed menu, so search ends hidden
        // despite the first line of the method.
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_wishlist).setVisible(true);
        menu.findItem(R.id.action_delete_all).setVisible(false);
        menu.findItem(R.id.action_delete_cart).setVisible(false);
        menu.findItem(R.id.action_t_and_c).setVisible(false);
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
            // Marks a notification deep-link launch and is reset before navigating, so a second
            // Home press here acts as Back.
            if (DeepLinking.isLaunchFromQgraphNotification) {
                DeepLinking.isLaunchFromQgraphNotification = false;
                Intent intent = new Intent(this, MainActivity.class);
                // CLEAR_TOP removes activities above an existing MainActivity in the task rather
                // than adding another copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return true;
            } else {
                // Home otherwise behaves as Back, and the method still falls through to the
                // superclass call.
                super.onBackPressed();
            }

        }
        // when click on search
        if (id == R.id.action_search) {
            Intent intent = new Intent(this, SearchSuggestionActivity.class);
            // The selected query comes back through onActivityResult with this request code.
            startActivityForResult(intent , SEARCH_REQUEST_CODE);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code is left to the superclass call above.
        if (requestCode == SEARCH_REQUEST_CODE) {
            // Any result code other than RESULT_OK is ignored.
            if (resultCode == RESULT_OK) {
                // The query is wrapped in a new intent for MainActivity and stored with setResult;
                // the caller receives it only when this activity finishes, which this method does
                // not trigger.
                Bundle extras = data.getExtras();
                if (extras != null && extras.containsKey("search_query")) {
                    final String searchQuery = extras.getString("search_query");
                    Bundle bundle = new Bundle();
                    bundle.putString("search_query" , searchQuery);
                    Intent searchQueryIntent = new Intent(BuyAgainSimilarFitActivity.this ,MainActivity.class);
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

        // Only position 1 has an effect.
        switch (pagerPosition) {
            case 1:
                CriteriaPlaceholderFragment criteriaFrag = CriteriaPlaceholderFragment.newInstance();
                Bundle bundle = new Bundle();
                // Chooses tile, or searchQuery when tile is empty, and adds "search" only if that
                // text equals "searchQuery". For example, tile "" with searchQuery "searchQuery"
                // adds it, and tile "Tops" does not. A null tile throws NullPointerException.
                if ((tile.isEmpty() ? searchQuery : tile).equals("searchQuery")) {
                    bundle.putString("search", searchQuery);
                }
                bundle.putInt("listMode", listMode);
                criteriaFrag.setArguments(bundle);
                // Replaces the similar-fit fragment in the same container, with true where
                // onCreate used false.
                replaceFragment(R.id.container_product_detail, CriteriaPlaceholderFragment.TAG, criteriaFrag, 0, 0, 0, 0, true, null);

                break;
            default:
                break;
        }

    }


}
