/*
 * Hosts FreeGiftFragment in one container, under a toolbar with an empty title and a back arrow.
 * After a successful login requested with LoginActivity.REQ_CODE_FREEGIFT, it starts a new
 * FreeGiftActivity and finishes itself. Home follows the notification rule: it returns to
 * MainActivity once after a notification launch, and otherwise it goes back. onPrepareOptionsMenu
 * sets account items by login state and hides shopping actions. The terms item is shown only while
 * AppUtils.freeGiftHeader is true.
 */
package com.brasabex.clovia.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.campign.DeepLinking;
import com.brasabex.clovia.shop.fragment.FreeGiftFragment;
import com.brasabex.clovia.shop.login.LoginActivity;
import com.brasabex.clovia.shop.utility.AppUtils;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;
import com.brasabex.clovia.shop.view.util.ObjectStoreUtil;

/**
 * This activity is basically used for managing all the steps or fragment of Free
 * Gift
 */
public class FreeGiftActivity extends BaseActivity {

    /**
     * Bound to the MyPrefs file in onCreate; it is protected, so subclasses can reach it.
     */
    protected SharedPreferences sharedpreferences;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        setContentView(R.layout.activity_product_detail);

        Intent bundle = getIntent();
        sharedpreferences = getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The getSupportActionBar() calls that follow depend on this toolbar being installed as
        // the action bar first.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // An empty string leaves the title area without text on this screen.
        displayToolBarTitle("");
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);

        getCartItemCount();

        // FreeGiftFragment is the only fragment this activity loads itself.
        replaceFragment(R.id.container_product_detail, FreeGiftFragment.TAG, FreeGiftFragment.newInstance(), 0, 0, 0, 0, false,null);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // After a notification launch, home clears the shared flag so the redirect happens
            // once. It then opens MainActivity above any existing one with CLEAR_TOP and finishes.
            if (DeepLinking.isLaunchFromQgraphNotification) {
                DeepLinking.isLaunchFromQgraphNotification = false;
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return true;
            } else
                onBackPressed();
        }
        // Reached after onBackPressed as well, so the superclass also receives the home item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Acts only on a successful free-gift login. It starts a new FreeGiftActivity and finishes
     * this one, so the flow restarts with one copy in the stack. Cancelled logins and other codes
     * get only the superclass handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == LoginActivity.REQ_CODE_FREEGIFT) {
            if (resultCode == RESULT_OK) {
                Intent activityLogin = new Intent(FreeGiftActivity.this, FreeGiftActivity.class);
                startActivity(activityLogin);
                finish();
            }
        }
    }

    /**
     * Sets the menu on every preparation and returns true so that it is shown. Partner training is
     * always hidden here, for members too. Search is first made visible and then hidden by the
     * later setting.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        menu.findItem(R.id.action_search).setVisible(true);
        menu.findItem(R.id.action_login).setVisible(false);
        menu.findItem(R.id.action_logout).setVisible(false);

        if (toolbar != null && toolbar.getMenu() != null) {
            // isLogin comes from BaseActivity. Logged-in users get logout and the account items,
            // while guests get login, sign-up and order tracking.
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
                toolbar.getMenu().findItem(R.id.action_partner_trainning).setVisible(false);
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

        // Checked on its own because the item may be missing from the menu. An empty recently
        // viewed list hides it, and one or more entries show it.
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
        menu.findItem(R.id.action_search).setVisible(false);// hide search option in ui of free gift
        menu.findItem(R.id.action_wishlist).setVisible(false);// hide wish list option in ui of free gift
        menu.findItem(R.id.action_delete_all).setVisible(false);// hide delete all option in ui of free gift
        menu.findItem(R.id.action_delete_cart).setVisible(false);// hide delete cart option in ui of free gift
        // A static flag read each time the menu is prepared, so a change to it appears the next
        // time the menu is rebuilt.
        if (AppUtils.freeGiftHeader) {
            menu.findItem(R.id.action_t_and_c).setVisible(true);// Show t and c option in free gift
        } else {
            menu.findItem(R.id.action_t_and_c).setVisible(false);// hide t and c option in free gift
        }
        menu.findItem(R.id.cart_badge_notification).setVisible(false);// hide cart notification option in ui of free gift
        return true;
    }


}
