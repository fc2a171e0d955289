/*
 * Shows the shopping cart by placing a CartListFragment in R.id.container_product_detail. A plain
 * launch adds it at once; a link launch adds it only after a cart fetch. For link intents,
 * onCreate sets the shared DeepLinking.isLaunchFromQgraphNotification flag and shows a blocking
 * ProgressDialog, and FetchCart later calls getCallBackOfCartLoaded, which closes the dialog and
 * adds the fragment. Campaign attribution from extras or link query values is stored through
 * doSaveCampign. The same flag sends back and up to MainActivity instead of the previous screen,
 * and it is cleared when used.
 */
package com.brasabex.clovia.shop.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.brasabex.clovia.shop.AppInit.FetchCart;
import com.brasabex.clovia.shop.AppInit.Foreground;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.campign.DeepLinking;
import com.brasabex.clovia.shop.campign.GcmCampgn;
import com.brasabex.clovia.shop.campign.GcmCampignDB;
import com.brasabex.clovia.shop.fragment.CartListFragment;
import com.brasabex.clovia.shop.utility.AppUtils;

import java.sql.Timestamp;

public class ShoppingCartActivity extends BaseActivity implements Foreground.ForegroundListener {

    /**
     * Only the link branches in onCreate set this. Whether it is non-null and showing decides if
     * the cart fetch runs at the end of onCreate, and getCallBackOfCartLoaded cancels it.
     */
    public ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        // Registered here and removed in onDestroy, so the app-wide Foreground object does not
        // keep this activity past its life.
        Foreground.get(getApplication()).addListener(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        displayToolBarTitle("Shopping Cart");
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);

        Intent intent = getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();
        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            // Campaign extras are saved only when both keys are present, and doSaveCampign also
            // skips the save if either value is null.
            if (bundle.containsKey("campaignId") && bundle.containsKey("campaignSource")) {
                String campaignId = bundle.getString("campaignId");
                String campaignSource = bundle.getString("campaignSource");
                doSaveCampign(campaignId, campaignSource);
            }
        }

        // Branch order matters: this exact, case-insensitive match is tested before the looser
        // contains checks below, so only a URI equal to that string reaches this branch.
        if (data != null && data.toString().equalsIgnoreCase("Clovia://CartList")) {
            DeepLinking.isLaunchFromQgraphNotification = true;
            if (pDialog == null) {
                pDialog = new ProgressDialog(this);
                pDialog.setMessage("Loading cart items");
                pDialog.setCancelable(false);
                pDialog.show();
                replaceFragment(R.id.container_product_detail, CartListFragment.TAG,
                        CartListFragment.newInstance(null, "fromcart"), 0, 0, 0,
                        0, false, null);
                // The dialog is dismissed right after the fragment swap, so it is not showing at
                // the end of onCreate and no FetchCart request is made for this branch.
                pDialog.dismiss();
            }
        } else if (data != null && data.getPath().startsWith("/view-cart")) {
            DeepLinking.isLaunchFromQgraphNotification = true;
            String campaignId = data.getQueryParameter("utm_campaign");
            String campaignSource = data.getQueryParameter("utm_source");
            // Only when both UTM values are absent does the referrer host (available from API 22)
            // pick a fixed campaign id and source pair. A host matching none of the four
            // substrings leaves both null, so nothing is saved.
            if (campaignId == null && campaignSource == null) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                    Uri referrer = getReferrer();
                    if (referrer != null) {
                        String referrerString = referrer.getHost();
                        if (referrerString.contains("google")) {
                            campaignId = "APP";
                            campaignSource = "10004";
                        } else if (referrerString.contains("yahoo")) {
                            campaignId = "APP";
                            campaignSource = "10020";
                        } else if (referrerString.contains("bing")) {
                            campaignId = "APP";
                            campaignSource = "10021";
                        } else if (referrerString.contains("clovia")) {
                            campaignId = "APP";
                            campaignSource = "10286";
                        }
                    }
                }
            }
            doSaveCampign(campaignId, campaignSource);
            if (pDialog == null) {
                pDialog = new ProgressDialog(this);
                pDialog.setMessage("Loading cart items");
                pDialog.setCancelable(false);
                pDialog.show();
            }
        } else if (data != null && data.toString().contains("/view-cart")) {
            DeepLinking.isLaunchFromQgraphNotification = true;
            if (pDialog == null) {
                pDialog = new ProgressDialog(this);
                pDialog.setMessage("Loading cart items");
                pDialog.setCancelable(false);
                pDialog.show();
            }
        } else if (data != null && data.toString().contains("Clovia://CartList")) {
            DeepLinking.isLaunchFromQgraphNotification = true;
            if (pDialog == null) {
                pDialog = new ProgressDialog(this);
                pDialog.setMessage("Loading cart items");
                pDialog.setCancelable(false);
                pDialog.show();
            }
        } else {
            // A recreated activity already has its fragment restored by the fragment manager, so
            // adding it only on a fresh start avoids a duplicate.
            if (savedInstanceState == null) {
                replaceFragment(R.id.container_product_detail, CartListFragment.TAG,
                        CartListFragment.newInstance(intent, "fromcart"), 0, 0, 0,
                        0, false, null);
            }
        }
        // The link branches that keep the dialog up wait for the cart: FetchCart calls getCallBackOfCartLoaded.
        if (pDialog != null && pDialog.isShowing()) new FetchCart(this, true).hitForCartList();
    }


    /**
     * Stores one GcmCampgn row stamped with the current time as Timestamp.toString text. Nothing
     * is stored if either value is null, and database exceptions are logged and swallowed so
     * attribution cannot interrupt the screen.
     */
    private void doSaveCampign(String campaignId, String campaignSource) {
        if (campaignId != null && campaignSource != null) {
            long time = System.currentTimeMillis();
            Timestamp ts = new Timestamp(time);
            String dateFromDatabse = ts.toString();
            GcmCampgn gcmCampgn = null;
            gcmCampgn = new GcmCampgn();
            gcmCampgn.setCampaignId(campaignId);
            gcmCampgn.setCampaignSource(campaignSource);
            gcmCampgn.setTimeStamp(dateFromDatabse);
            try {
                GcmCampignDB gcmCampignDB = new GcmCampignDB(this);
                gcmCampignDB.insertRecord(gcmCampgn);
            } catch (Exception e) {
                Log.d(TAG, "gcmCampign: Exception " + e.getMessage());
            }
        }
    }


    /**
     * Called once the cart list has been fetched. The dialog is closed first so it does not
     * outlive the screen, and the finishing check keeps a fragment transaction off an activity
     * that is going away.
     */
    public void getCallBackOfCartLoaded() {
        try {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.cancel();
            }
            if (isFinishing()) {
                return;
            }
            replaceFragment(R.id.container_product_detail, CartListFragment.TAG,
                    CartListFragment.newInstance(null, "fromcart"), 0, 0, 0,
                    0, false, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Hides the delete-all, wishlist, search and cart badge items, then shows delete-cart only
        // while AppUtils.cartHeader is set; returning true keeps the menu displayed.
        super.onPrepareOptionsMenu(menu);
        if (toolbar != null && toolbar.getMenu() != null) {
            menu.findItem(R.id.action_delete_all).setVisible(false);
            menu.findItem(R.id.action_wishlist).setVisible(false);
            menu.findItem(R.id.action_search).setVisible(false);
            menu.findItem(R.id.cart_badge_notification).setVisible(false);
            if (AppUtils.cartHeader) {
                toolbar.getMenu().findItem(R.id.action_delete_cart).setVisible(true);
            } else {
                toolbar.getMenu().findItem(R.id.action_delete_cart).setVisible(false);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up behaves like back. After a link launch the flag is cleared and MainActivity is
        // started with CLEAR_TOP while this screen finishes. Otherwise the plain back handling
        // runs and the call still falls through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            if (DeepLinking.isLaunchFromQgraphNotification) {
                DeepLinking.isLaunchFromQgraphNotification = false;
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return true;
            } else {
                super.onBackPressed();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Uses the same routing as the up button, so both ways out clear the shared flag before
        // leaving.
        if (DeepLinking.isLaunchFromQgraphNotification) {
            DeepLinking.isLaunchFromQgraphNotification = false;
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onBecameForeground() {
        Activity activity = Foreground.get().mCurrentActivity;
        if (activity != null && activity instanceof ShoppingCartActivity) {
            // Only below API 11, and only while this screen is the current activity, the activity
            // restarts from its own intent with animations suppressed on both finish and start. At
            // API 11 and above, becoming foreground does nothing here.
            if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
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
        Activity activity = Foreground.get().mCurrentActivity;
        if (activity != null) {
            if (activity instanceof ShoppingCartActivity) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Foreground.get(getApplication()).removeListener(this);
    }
}
