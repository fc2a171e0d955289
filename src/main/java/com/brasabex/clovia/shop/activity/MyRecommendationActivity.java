/*
 * Hosts the recommendation fragment inside the product-detail layout and fits the toolbar menu to
 * the user's login state. onCreate sets up the toolbar with a back arrow, refreshes the cart and
 * wishlist badges, and then puts the fragment into its container. onPrepareOptionsMenu shows or
 * hides items based on isLogin, the stored verified-mobile flag, the static member flag and
 * whether any products were recently viewed. The Up button either returns to MainActivity, when
 * the screen was opened from a notification, or performs a normal back.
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
import com.brasabex.clovia.shop.fragment.MYRecommendatiionFragment;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;
import com.brasabex.clovia.shop.view.util.ObjectStoreUtil;

public class MyRecommendationActivity extends BaseActivity {

    /**
     * Static, so one value is shared by every instance of this activity; when true, logged-in
     * users also see the partner-training menu item.
     */
    private static boolean isUserCppMember = false;
    protected SharedPreferences sharedpreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the product-detail layout, whose R.id.container_product_detail view receives the
        // fragment below.
        setContentView(R.layout.activity_product_detail);
        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Starts a refresh of the cart badge, while the wishlist badge below takes the count
        // already held in ObjectStoreUtil without a new fetch.
        getCartItemCount();
        setWishListNotificationCountDefault(ObjectStoreUtil.wishListNotificationCount);

        // Puts a new recommendation fragment into the product-detail container under
        // MYRecommendatiionFragment.TAG; the zeros, false and null are passed unchanged to
        // BaseActivity's replaceFragment.
        replaceFragment(R.id.container_product_detail, MYRecommendatiionFragment.TAG
                , MYRecommendatiionFragment.newInstance()
                , 0, 0, 0, 0
                , false, null);

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // These items are hidden on the menu passed in, and the toolbar's own menu is then
        // adjusted separately below.
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_login).setVisible(false);
        menu.findItem(R.id.action_logout).setVisible(false);
        // Logged-in branch: swaps the login and sign-up items for account items such as profile,
        // orders and logout.
        if (toolbar != null && toolbar.getMenu() != null && isLogin) {
            toolbar.getMenu().findItem(R.id.action_login).setVisible(false);
            toolbar.getMenu().findItem(R.id.action_Signup).setVisible(false);
            toolbar.getMenu().findItem(R.id.action_logout).setVisible(true);
            toolbar.getMenu().findItem(R.id.action_hot_not_list).setVisible(true);
            toolbar.getMenu().findItem(R.id.action_my_profile).setVisible(true);
            toolbar.getMenu().findItem(R.id.action_my_orders).setVisible(true);
            // The verify-mobile item appears only while the stored profile is not yet verified.
            if (!new MySharedPrefrence().isUserVerified(getApplicationContext())) {
                toolbar.getMenu().findItem(R.id.action_verify_mobile).setVisible(true);
            } else {
                toolbar.getMenu().findItem(R.id.action_verify_mobile).setVisible(false);
            }
            toolbar.getMenu().findItem(R.id.action_notification).setVisible(true);
            toolbar.getMenu().findItem(R.id.action_track_order).setVisible(false);
            if (isUserCppMember) {
                toolbar.getMenu().findItem(R.id.action_partner_trainning).setVisible(true);
            } else {
                toolbar.getMenu().findItem(R.id.action_partner_trainning).setVisible(false);
            }
        } else if (toolbar != null && toolbar.getMenu() != null) {
            toolbar.getMenu().findItem(R.id.action_login).setVisible(true);
            toolbar.getMenu().findItem(R.id.action_Signup).setVisible(true);
            toolbar.getMenu().findItem(R.id.action_verify_mobile).setVisible(false);
            toolbar.getMenu().findItem(R.id.action_logout).setVisible(false);
            toolbar.getMenu().findItem(R.id.action_hot_not_list).setVisible(false);
            toolbar.getMenu().findItem(R.id.action_my_profile).setVisible(false);
            toolbar.getMenu().findItem(R.id.action_my_orders).setVisible(false);
            toolbar.getMenu().findItem(R.id.action_notification).setVisible(false);
            toolbar.getMenu().findItem(R.id.action_track_order).setVisible(true);
        }

        // Recently viewed appears only when at least one product is stored; the null check skips
        // the item when the menu does not contain it.
        if (toolbar != null && toolbar.getMenu().findItem(R.id.action_recently_viewed) != null &&
                ObjectStoreUtil.getRecentlyViewedModels().size() <= 0) {
            toolbar.getMenu().findItem(R.id.action_recently_viewed).setVisible(false);

        } else if (toolbar != null && toolbar.getMenu().findItem(R.id.action_recently_viewed) != null) {
            toolbar.getMenu().findItem(R.id.action_recently_viewed).setVisible(true);
        }


        if (toolbar != null) {
            toolbar.getMenu().findItem(R.id.action_t_c).setVisible(true);
            toolbar.getMenu().findItem(R.id.action_about_us).setVisible(false);
            toolbar.getMenu().findItem(R.id.action_wishlist).setVisible(false);
        }
        // Runs after the toolbar changes, so where both refer to the same menu these calls take
        // effect last; for example, wishlist, hidden at 91, ends up visible.
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_wishlist).setVisible(true);
        menu.findItem(R.id.action_delete_all).setVisible(false);
        menu.findItem(R.id.action_delete_cart).setVisible(false);
        menu.findItem(R.id.action_t_and_c).setVisible(false);
        // Returning true lets the menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // The flag marks a launch from a notification; it is cleared first so later Up
                // presses take the normal back path.
                if (DeepLinking.isLaunchFromQgraphNotification){
                    DeepLinking.isLaunchFromQgraphNotification = false;
                    Intent intent = new Intent(this, MainActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity to the front and
                    // finishes the activities above it, and then this screen also finishes.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    return true;
                }
                // There is no return after the back press, so the item then also passes to
                // super.onOptionsItemSelected.
                super.onBackPressed();
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
