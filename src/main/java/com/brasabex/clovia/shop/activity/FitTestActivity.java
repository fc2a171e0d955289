/*
 * Hosts the fit-test flow in one fragment container, starting with FitTestMainFragment after it
 * sets up the toolbar and reads the stored membership flag. onFragmentSelected and
 * onNavigationDrawerItemSelected later replace the container's content with the pager, result or
 * criteria fragment. onPrepareOptionsMenu shapes the toolbar menu from three inputs: the login
 * state inherited from BaseActivity, the static membership flag and the size of the recently
 * viewed list. The home button has two outcomes: after a notification launch it clears
 * DeepLinking's flag and returns to MainActivity, and otherwise it acts as back.
 */
package com.brasabex.clovia.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.campign.DeepLinking;
import com.brasabex.clovia.shop.fragment.CriteriaPlaceholderFragment;
import com.brasabex.clovia.shop.fragment.FitTestMainFragment;
import com.brasabex.clovia.shop.fragment.FitTestPagerFragment;
import com.brasabex.clovia.shop.fragment.FitTestResultFragment;
import com.brasabex.clovia.shop.login.LoginActivity;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;
import com.brasabex.clovia.shop.view.util.ObjectStoreUtil;

/**
 * This Class contains the activity list for fitTest flow.It contains many
 * fragment which get load for fitTest flow.
 *
 */
public class FitTestActivity extends BaseActivity {

    /**
     * Static, so every instance shares it, and it holds the last value read in onCreate;
     * onPrepareOptionsMenu reads it only for logged-in users, to decide whether the partner
     * training item is shown.
     */
    private static boolean isUserCppMember; // exp to test cpp is active for user or not
    protected SharedPreferences sharedpreferences;
    /**
     * Request code for the search suggestion screen started from onOptionsItemSelected.
     */
    private final int SEARCH_REQUEST_CODE = 123;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        setContentView(R.layout.activity_product_detail);
        // The membership flag below is read from this file; a missing key falls back to false,
        // which keeps the partner training item hidden.
        sharedpreferences = getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        isUserCppMember = sharedpreferences.getBoolean("isUserCppMember", false);
        // The getSupportActionBar() calls on the next lines depend on this toolbar being installed
        // as the action bar first.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        displayToolBarTitle("Clovia Curve");
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        getCartItemCount();
        setWishListNotificationCountDefault(ObjectStoreUtil.wishListNotificationCount);
        // Loads the first fit-test step, FitTestMainFragment, into the container that later steps
        // replace.
        replaceFragment(R.id.container_product_detail, FitTestMainFragment.TAG,
                FitTestMainFragment.newInstance(), 0, 0, 0, 0, false, null);

    }

    /**
     * Chooses the next step by id: 0 shows FitTestPagerFragment and 1 shows FitTestResultFragment
     * built from data. For any other id a transaction is begun but never committed, so the screen
     * stays as it is. Neither branch calls addToBackStack, so back does not return to the replaced
     * step.
     */
    public void onFragmentSelected(int id, int parentId, String data) {

        FragmentManager mFragmentManager;
        FragmentTransaction mCurrentTransaction;

        mFragmentManager = getSupportFragmentManager();
        mCurrentTransaction = mFragmentManager.beginTransaction();

        if (id == 0) {
            mCurrentTransaction.replace(R.id.container_product_detail,
                    FitTestPagerFragment.newInstance(), FitTestPagerFragment.TAG);
            mCurrentTransaction.commit();
        }

        if (id == 1) {
            // data is passed unchanged to the result fragment, and this is the only branch that
            // uses it.
            mCurrentTransaction.replace(R.id.container_product_detail,
                    FitTestResultFragment.newInstance(data), FitTestResultFragment.TAG);
            mCurrentTransaction.commit();
        }

    }

    /**
     * Runs each time the menu is about to be shown and returns true so that it is displayed. When
     * the same item is set more than once, the later setting wins: search is first made visible
     * and then hidden by the block at the end.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        menu.findItem(R.id.action_search).setVisible(true);
        menu.findItem(R.id.action_login).setVisible(false);
        menu.findItem(R.id.action_logout).setVisible(false);

        if (toolbar != null && toolbar.getMenu() != null) {
            // isLogin comes from BaseActivity. Logged-in users get logout and the account items,
            // while guests get login, sign-up and order tracking instead.
            if (isLogin) {
                toolbar.getMenu().findItem(R.id.action_login).setVisible(false);
                toolbar.getMenu().findItem(R.id.action_Signup).setVisible(false);
                toolbar.getMenu().findItem(R.id.action_logout).setVisible(true);
                toolbar.getMenu().findItem(R.id.action_hot_not_list).setVisible(true);
                toolbar.getMenu().findItem(R.id.action_my_profile).setVisible(true);
                toolbar.getMenu().findItem(R.id.action_my_orders).setVisible(true);
                toolbar.getMenu().findItem(R.id.action_buy_again).setVisible(true);
                // Verify mobile is shown only to a logged-in user whose number MySharedPrefrence
                // reports as not verified.
                if (!new MySharedPrefrence().isUserVerified(getApplicationContext())) {
                    toolbar.getMenu().findItem(R.id.action_verify_mobile).setVisible(true);
                } else {
                    toolbar.getMenu().findItem(R.id.action_verify_mobile).setVisible(false);
                }
                toolbar.getMenu().findItem(R.id.action_notification).setVisible(true);
                toolbar.getMenu().findItem(R.id.action_track_order).setVisible(false);
                // show only if user is active for cpp
                if (isUserCppMember) {
                    toolbar.getMenu().findItem(R.id.action_partner_trainning).setVisible(true);
                } else {
                    toolbar.getMenu().findItem(R.id.action_partner_trainning).setVisible(false);
                }
            } else {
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
        }

        // Checked on its own because the recently viewed item may be missing from the menu. A list
        // size of 0 hides it, and a size of 3, for example, shows it.
        if (toolbar != null && toolbar.getMenu().findItem(R.id.action_recently_viewed) != null) {
            if (ObjectStoreUtil.getRecentlyViewedModels().size() <= 0)
                toolbar.getMenu().findItem(R.id.action_recently_viewed).setVisible(false);
            else
                toolbar.getMenu().findItem(R.id.action_recently_viewed).setVisible(true);
        }

        if (toolbar != null) {
            toolbar.getMenu().findItem(R.id.action_t_c).setVisible(true);
            toolbar.getMenu().findItem(R.id.action_about_us).setVisible(false);
            toolbar.getMenu().findItem(R.id.action_wishlist).setVisible(false);
        }

        menu.findItem(R.id.action_search).setVisible(false);// hide search option in ui of fit test
        menu.findItem(R.id.action_wishlist).setVisible(true);// show wish list option in ui of fit test
        menu.findItem(R.id.action_delete_all).setVisible(false);// hide delete all option in ui of fit test
        menu.findItem(R.id.action_delete_cart).setVisible(false);// hide delete cart option in ui of fit test
        menu.findItem(R.id.action_t_and_c).setVisible(false);// hide t and c option in ui of fit test

        return true;
    }

    /**
     * Handles two items. Home leaves the screen, and search opens the suggestion screen for a
     * result. Every path except the notification case falls through to the superclass, and its
     * return value is used.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // After a launch from a notification, home resets the shared flag so that the redirect
            // happens only once. It then opens MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which
            // removes activities above an existing MainActivity, and finishes this one.
            if (DeepLinking.isLaunchFromQgraphNotification) {
                DeepLinking.isLaunchFromQgraphNotification = false;
                Intent intent = new Intent(FitTestActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return true;
            } else
                onBackPressed();

        } else if (id == R.id.action_search) {
            startActivityForResult(new Intent(this, SearchSuggestionActivity.class), SEARCH_REQUEST_CODE);
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Only position 1 is acted on. It opens CriteriaPlaceholderFragment with the list mode and,
     * for a search, the request string as arguments. Other positions change nothing.
     */
    public void onNavigationDrawerItemSelected(int position, String data,
                                               String request, String url, int listMode) {
        FragmentTransaction mCurrentTransaction = getSupportFragmentManager()
                .beginTransaction();
        if (position == 1) {
            CriteriaPlaceholderFragment fragment = CriteriaPlaceholderFragment.newInstance();
            Bundle bundle = new Bundle();
            // data wins when it is non-empty. For example, data "" and request "searchQuery" give
            // searchData "searchQuery", so "search" is set to the request. data must not be null,
            // and request must not be null when data is empty, or the calls throw.
            String searchData = data.isEmpty() ? request : data;
            if (searchData.equals("searchQuery"))
                bundle.putString("search", request);
            bundle.putInt("listMode", listMode);
            fragment.setArguments(bundle);
            replaceFragment(R.id.container_product_detail,
                    CriteriaPlaceholderFragment.TAG,
                    fragment, 0, 0, 0, 0,true,null);
        }
    }

    /**
     * Only a successful login started with LoginActivity.REQ_CODE opens MainActivity. This
     * activity stays in the stack because finish is not called. Other codes and cancelled logins
     * get only the superclass handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == LoginActivity.REQ_CODE) {
            if (resultCode == RESULT_OK) {
                Intent activityLogin = new Intent(FitTestActivity.this,
                        MainActivity.class);
                startActivity(activityLogin);
            }
        }


    }
}
