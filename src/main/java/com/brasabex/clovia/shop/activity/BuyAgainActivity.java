/*
 * Hosts the buy-again product list. onCreate reads the similar-fit URL and size from the launching
 * Intent and places a BuyAgainFragment in the product-detail layout's container.
 * onPrepareOptionsMenu rebuilds the menu from the login flag, the saved membership flag, the
 * verification state and the recently viewed list. A search result comes back through
 * onActivityResult and is passed on to the caller as this activity's result, while drawer position
 * 1 swaps in a CriteriaPlaceholderFragment. As a Foreground listener it rebuilds itself when the
 * app comes back on a ProductDetailActivity, and it detaches from Foreground in onDestroy.
 */
package com.brasabex.clovia.shop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.brasabex.clovia.shop.AppInit.Foreground;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.campign.DeepLinking;
import com.brasabex.clovia.shop.fragment.BuyAgainFragment;
import com.brasabex.clovia.shop.fragment.CriteriaPlaceholderFragment;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;
import com.brasabex.clovia.shop.view.util.ObjectStoreUtil;

public class BuyAgainActivity extends BaseActivity implements Foreground.ForegroundListener {

    /**
     * The same code starts SearchSuggestionActivity and identifies its result in onActivityResult.
     */
    private final int SEARCH_REQUEST_CODE = 123;
    protected SharedPreferences sharedpreferences;
    /**
     * Static, so one value is shared by all instances; each onCreate reloads it from preferences
     * before the menu reads it.
     */
    private static boolean isUserCppMember = false;


    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_detail);

        Intent intent = getIntent();
        String similarUrl = intent.getStringExtra("similarfit");
        String size = intent.getStringExtra("size");
        sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Loaded here because onPrepareOptionsMenu uses it to decide whether the partner training
        // item is shown.
        isUserCppMember = sharedpreferences.getBoolean("isUserCppMember", false);

		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		displayToolBarTitle("");
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        // The cart count and the wish list count are set up on every creation, the wish list value
        // taken from the shared ObjectStoreUtil count.
        getCartItemCount();
        setWishListNotificationCountDefault(ObjectStoreUtil.wishListNotificationCount);
        // Both Intent extras are passed to the fragment unchanged; either one is null if the
        // launching Intent did not carry it.
        replaceFragment(R.id.container_product_detail, BuyAgainFragment.TAG, BuyAgainFragment.newInstance(similarUrl, size), 0, 0, 0, 0, false, null);

	}


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Search is shown here but hidden again near the end, so it ends up hidden. Changes to
        // menu and to toolbar.getMenu() are applied in order, and for an item set twice the later
        // call decides.
        menu.findItem(R.id.action_search).setVisible(true);
        menu.findItem(R.id.action_login).setVisible(false);
        menu.findItem(R.id.action_logout).setVisible(false);

        // Logged-in users get the account items. The verify item shows only when MySharedPrefrence
        // reports the user as unverified, and partner training shows only for a saved member.
        if (toolbar != null && toolbar.getMenu()!= null && isLogin) {
            toolbar.getMenu().findItem(R.id.action_login).setVisible(false);
            toolbar.getMenu().findItem(R.id.action_Signup).setVisible(false);
            toolbar.getMenu().findItem(R.id.action_logout).setVisible(true);
            toolbar.getMenu().findItem(R.id.action_hot_not_list).setVisible(true);
            toolbar.getMenu().findItem(R.id.action_my_profile).setVisible(true);
            toolbar.getMenu().findItem(R.id.action_my_orders).setVisible(true);
            toolbar.getMenu().findItem(R.id.action_buy_again).setVisible(true);
            MySharedPrefrence mySharedPrefrence = new MySharedPrefrence();
            if (!mySharedPrefrence.isUserVerified(getApplicationContext()))
                toolbar.getMenu().findItem(R.id.action_verify_mobile).setVisible(true);
            else
                toolbar.getMenu().findItem(R.id.action_verify_mobile).setVisible(false);
            toolbar.getMenu().findItem(R.id.action_notification).setVisible(true);
            toolbar.getMenu().findItem(R.id.action_track_order).setVisible(false);

            if(isUserCppMember)
                toolbar.getMenu().findItem(R.id.action_partner_trainning).setVisible(true);
            else
                toolbar.getMenu().findItem(R.id.action_partner_trainning).setVisible(false);
        } else if (toolbar != null && toolbar.getMenu() != null) {
            // In the logged-out branch, login, sign-up and track order are shown and the other
            // account items are hidden.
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

        // Recently viewed is shown only when at least one model is stored, and it is touched only
        // when the toolbar menu contains that item.
        if (toolbar != null && toolbar.getMenu().findItem(R.id.action_recently_viewed) != null && ObjectStoreUtil.getRecentlyViewedModels().size() > 0) {
            toolbar.getMenu().findItem(R.id.action_recently_viewed).setVisible(true);
        } else if (toolbar != null && toolbar.getMenu().findItem(R.id.action_recently_viewed) != null){
            toolbar.getMenu().findItem(R.id.action_recently_viewed).setVisible(false);
        }

        if (toolbar != null) {
            toolbar.getMenu().findItem(R.id.action_t_c).setVisible(true);
            toolbar.getMenu().findItem(R.id.action_about_us).setVisible(false);
            toolbar.getMenu().findItem(R.id.action_wishlist).setVisible(false);

        }

        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_wishlist).setVisible(true);
        menu.findItem(R.id.action_delete_all).setVisible(false);
        menu.findItem(R.id.action_delete_cart).setVisible(false);
        menu.findItem(R.id.action_t_and_c).setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // When the activity was opened from a notification deep link, Up clears the flag and
            // restarts MainActivity with CLEAR_TOP instead of just closing this screen. Clearing
            // the flag first makes later Up presses take the normal back path.
            if(DeepLinking.isLaunchFromQgraphNotification){
                DeepLinking.isLaunchFromQgraphNotification = false;
                Intent intent = new Intent(BuyAgainActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return true;
            }
            // Otherwise Up behaves like back, and the method still goes on to
            // super.onOptionsItemSelected.
            super.onBackPressed();

        } else if (id == R.id.action_search) {
            Intent intent = new Intent(this, SearchSuggestionActivity.class);
            startActivityForResult(intent, SEARCH_REQUEST_CODE);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful search that carries a query is forwarded. The query is copied into a
        // new bundle and set as RESULT_OK for the activity that started this one, which gets it
        // once this activity finishes.
        if (requestCode == SEARCH_REQUEST_CODE && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null && bundle.containsKey("search_query")) {
                Bundle b = new Bundle();
                b.putString("search_query", bundle.getString("search_query"));
                Intent returnIntent = new Intent(this, MainActivity.class);
                returnIntent.putExtras(b);
                setResult(Activity.RESULT_OK, returnIntent);
            }
        }
    }

    /**
     * Only position 1 is handled; other positions do nothing, and title must not be null. Example:
     * a title of "" with search_query "shoes" turns title into "shoes", which is not
     * "searchQuery", so only listMode goes into the arguments. A title of "searchQuery" adds the
     * search string as well.
     */
    public void onNavigationDrawerItemSelected(int pos, String title, String search_query, String bottomTitle, int listMode) {
        getSupportFragmentManager().beginTransaction();
        switch (pos) {
            case 1:
                CriteriaPlaceholderFragment fragment = CriteriaPlaceholderFragment.newInstance();
                Bundle b = new Bundle();
                if (title.isEmpty()) title = search_query;
                if (title.equals("searchQuery")) b.putString("search", search_query);
                b.putInt("listMode", listMode);
                fragment.setArguments(b);
                replaceFragment(R.id.container_product_detail, CriteriaPlaceholderFragment.TAG, fragment, 0, 0, 0, 0, true, null);
                break;
        }
    }

    /**
     * Runs when the app returns to the foreground; if the current activity is a
     * ProductDetailActivity, this one is rebuilt. Honeycomb and later use recreate(); older
     * versions finish and restart with the same Intent and no animation.
     */
    @Override
    public void onBecameForeground() {
        Activity mCurrentActivity = Foreground.get().mCurrentActivity;
        if (mCurrentActivity != null && mCurrentActivity instanceof ProductDetailActivity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                recreate();
            } else {
                Intent intent = getIntent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        }
    }

    @Override
    public void onBecameBackground() {
        Activity mCurrentActivity = Foreground.get().mCurrentActivity;
        if (mCurrentActivity != null && mCurrentActivity instanceof ProductDetailActivity) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops Foreground from calling back into this destroyed activity.
        Foreground.get(getApplication()).removeListener(this);
    }

}
