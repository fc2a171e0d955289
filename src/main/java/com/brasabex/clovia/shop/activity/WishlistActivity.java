/*
 * Shows the saved-for-later list by placing a WishListFragment inside the product-detail layout
 * and setting up the toolbar around it. onCreate reads the isUserCppMember flag from the "MyPrefs"
 * preferences, sets up the toolbar and the wishlist and cart counts, and loads the fragment. For a
 * guest who has not dismissed it, onCreate also shows a login prompt as a snackbar. The options
 * menu is rebuilt from login state, mobile verification, membership and the shared AppUtils and
 * ObjectStoreUtil values. Delete all calls ApiManager with this activity as the listener, and
 * onResponseCompleted swaps in a fresh fragment so the list reloads.
 */
package com.brasabex.clovia.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.api.ApiManager;
import com.brasabex.clovia.shop.campign.DeepLinking;
import com.brasabex.clovia.shop.error.FailureCodes;
import com.brasabex.clovia.shop.fragment.WishListFragment;
import com.brasabex.clovia.shop.interfac.ResponseProgressListener;
import com.brasabex.clovia.shop.login.LoginActivity;
import com.brasabex.clovia.shop.model.response.DeleteResponse;
import com.brasabex.clovia.shop.utility.AppUtils;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;
import com.brasabex.clovia.shop.view.util.ObjectStoreUtil;

/**
 * class WishlistActivity, its child of BaseActivity.
 * used to show list of wishlist.
 */
public class WishlistActivity extends BaseActivity implements ResponseProgressListener {

    /**
     * Static, so the value read by the latest onCreate is shared by every instance;
     * onPrepareOptionsMenu reads it to show or hide partner training.
     */
    private static boolean isUserCppMember;
    RelativeLayout wishlistMain;
    String wishlistDelete;
    protected SharedPreferences sharedpreferences;

    /**
     * on create method, on start of an activity.
     *
     * @param savedInstanceState instance of saved bundle layout.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The product-detail layout supplies the toolbar, the wishlist root that anchors the login
        // snackbar, and the container the fragment goes into.
        setContentView(R.layout.activity_product_detail);
        toolbar = findViewById(R.id.toolbar);
        wishlistMain = findViewById(R.id.wishlist);
        // intialised shared prefrence.
        sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Defaults to false when the key has never been written, which keeps partner training
        // hidden.
        isUserCppMember = sharedpreferences.getBoolean("isUserCppMember", false);
        Intent intent = getIntent();
        // Null when the launching intent carries no "base" extra.
        wishlistDelete = intent.getStringExtra("base");
        /**
         * set support action bar for toolbar.
         */
        setSupportActionBar(toolbar);
        // disable logo for toolbar.
        enableToolBarLogo(false);
        // getSupportActionBar returns the bar only after setSupportActionBar above, so this call
        // must stay after it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        displayToolBarTitle(getResources().getString(R.string.save_for_later));
        // Seeds the badge from the count already held in ObjectStoreUtil instead of fetching it
        // here.
        setWishListNotificationCountDefault(ObjectStoreUtil.wishListNotificationCount);
        getCartItemCount();
        // replace wishlist fragment.
        replaceFragment(R.id.container_product_detail, WishListFragment.TAG, WishListFragment.newInstance(), 0, 0, 0, 0, false, null);


        // AppUtils.loginPrompt becomes true when the guest taps the prompt's cancel area, so once
        // dismissed the prompt is not shown again on later creates while that flag holds.
        if (!isLogin && !AppUtils.loginPrompt) {
            showDialog();
        }

    }


    /**
     * override this method for show options on toolbar.
     *
     * @param menu this get passed to menu item.
     * @return true if handled else false.
     */
    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // Logged-in branch; the guest branch below flips these visibilities and also hides verify
        // mobile, but partner training is decided only here.
        if (toolbar != null && toolbar.getMenu() != null && isLogin) {
            toolbar.getMenu().findItem(R.id.action_login).setVisible(false);
            toolbar.getMenu().findItem(R.id.action_Signup).setVisible(false);
            toolbar.getMenu().findItem(R.id.action_logout).setVisible(true);
            toolbar.getMenu().findItem(R.id.action_hot_not_list).setVisible(true);
            toolbar.getMenu().findItem(R.id.action_my_profile).setVisible(true);
            toolbar.getMenu().findItem(R.id.action_my_orders).setVisible(true);

            MySharedPrefrence mySharedPrefrence = new MySharedPrefrence();
            // A new MySharedPrefrence is made on each menu preparation; verify mobile shows only
            // while the user is not yet verified.
            if (!mySharedPrefrence.isUserVerified(getApplicationContext())) {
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
        // Recently viewed shows only when ObjectStoreUtil holds at least one model; the findItem
        // null checks let this run on menus without that item.
        if (toolbar != null && toolbar.getMenu().findItem(R.id.action_recently_viewed) != null && ObjectStoreUtil.getRecentlyViewedModels().size() <= 0) {
            toolbar.getMenu().findItem(R.id.action_recently_viewed).setVisible(false);
        } else if (toolbar != null && toolbar.getMenu().findItem(R.id.action_recently_viewed) != null) {
            toolbar.getMenu().findItem(R.id.action_recently_viewed).setVisible(true);
        }

        /**
         * set terms and condition to show.
         */
        if (toolbar != null) {
            toolbar.getMenu().findItem(R.id.action_t_c).setVisible(true);
            toolbar.getMenu().findItem(R.id.action_about_us).setVisible(false);
            toolbar.getMenu().findItem(R.id.action_wishlist).setVisible(false);
        }

        /**
         * set delete all to wishlist.
         */
        if (AppUtils.wishlistHeader) {
            // Delete all tracks AppUtils.wishlistHeader, but a change to that flag shows only when
            // the options menu is prepared again.
            toolbar.getMenu().findItem(R.id.action_delete_all).setVisible(true);
        } else {
            toolbar.getMenu().findItem(R.id.action_delete_all).setVisible(false);
        }

        // These go through the menu passed in rather than the toolbar's, hiding search, wishlist,
        // cart delete and the second terms entry on this screen.
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_wishlist).setVisible(false);
        menu.findItem(R.id.action_delete_cart).setVisible(false);
        menu.findItem(R.id.action_t_and_c).setVisible(false);
        // Returning true lets the prepared menu be displayed.
        return true;
    }

    /**
     * on options item selected handled click listeners actions.
     *
     * @param item this get passed to menu item.
     * @return true if handled else false.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int menuItemId = item.getItemId();
        if (menuItemId == android.R.id.home) {
            // When the screen was opened from a notification deep link, up goes to MainActivity
            // instead of back; the flag is cleared first so later screens do not repeat this,
            // CLEAR_TOP drops activities above an existing MainActivity, and finish closes this
            // one.
            if (DeepLinking.isLaunchFromQgraphNotification) {
                DeepLinking.isLaunchFromQgraphNotification = false;
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return true;
            }
            // Otherwise up behaves like back, and execution still falls through to the delete
            // check and to super.
            super.onBackPressed();
        }

        if (menuItemId == R.id.action_delete_all) {
            // This activity is both the context and the ResponseProgressListener, so the outcome
            // comes back to onResponseCompleted.
            ApiManager.hitDeleteWishlist(this, this);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * method to show login layout into snackbar.
     */
    private void showDialog() {
        // Stays until dismissed; its empty text is never shown because a custom view is inserted
        // below.
        final Snackbar snackbar = Snackbar.make(wishlistMain, "", Snackbar.LENGTH_INDEFINITE);

        // A transparent background leaves only the inflated custom_floating view visible.
        snackbar.getView().setBackgroundColor(getResources().
                getColor(R.color.transaprent));
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
        LayoutInflater mInflater = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View snackView = mInflater.inflate(R.layout.custom_floating, null);
        RelativeLayout rl_cancel = snackView.findViewById(R.id.rl_cancel);
        RelativeLayout floatingview = snackView.findViewById(R.id.floatingview);
        rl_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the dismissal in the shared flag that onCreate checks before showing
                // this prompt.
                AppUtils.loginPrompt = true;
                snackbar.dismiss();
            }
        });
        floatingview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The snackbar is dismissed before login opens; LoginActivity.REQ_CODE lets the
                // returning result be matched to this request.
                snackbar.dismiss();
                Intent intent = new Intent(WishlistActivity.this, LoginActivity.class);
                startActivityForResult(intent, LoginActivity.REQ_CODE);
            }
        });
        // Index 0 places the custom view ahead of the snackbar's own children.
        layout.addView(snackView, 0);
        snackbar.show();
    }

    /**
     * Expects a DeleteResponse, since the cast fails on any other type; when
     * isWishlistProductDeleted is false the list is left as shown.
     */
    @Override
    public void onResponseCompleted(Object response, Object param) {
        // reload the wishlist once its products have been deleted.
        if (((DeleteResponse) response).isWishlistProductDeleted()) {
            replaceFragment(R.id.container_product_detail, WishListFragment.TAG, WishListFragment.newInstance(), 0, 0, 0, 0, false, null);
        }
    }

    @Override
    public void onResponseFailed(FailureCodes errocCode) {

    }

    @Override
    public void onResponseInProgress() {

    }
}
