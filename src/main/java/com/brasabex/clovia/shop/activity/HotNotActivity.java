package com.brasabex.clovia.shop.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.campign.DeepLinking;
import com.brasabex.clovia.shop.campign.GcmCampgn;
import com.brasabex.clovia.shop.campign.GcmCampignDB;
import com.brasabex.clovia.shop.fragment.HonDashBoard;
import com.brasabex.clovia.shop.fragment.HotListFragment;
import com.brasabex.clovia.shop.view.util.ObjectStoreUtil;

import java.sql.Timestamp;

/**
 * Hosts the hot-or-not game (dashboard, coachmark, game, coupon) and the hot list. The "fragment"
 * extra picks the first screen: HON_LIST_VIEW opens the hot list, anything else the dashboard. The
 * fragments move on by calling replaceFragment on this activity.
 */
public class HotNotActivity extends BaseActivity {

    public static final int HON_GAME_VIEW = 1;
    public static final int HON_LIST_VIEW = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The product detail layout gives the container_product_detail the fragments replace.
        setContentView(R.layout.activity_product_detail);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        getCartItemCount();
        setWishListNotificationCountDefault(ObjectStoreUtil.wishListNotificationCount);

        // Branch links carry no "fragment" extra: their url (/hotlist or /hotornot) decides, and the
        // campaign they came from is recorded.
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("campaignId") && extras.containsKey("campaignSource")) {
            doSaveCampign(extras.getString("campaignId"), extras.getString("campaignSource"));
        }
        Uri data = getIntent().getData();
        if (getIntent().getIntExtra("fragment", HON_GAME_VIEW) == HON_LIST_VIEW
                || (data != null && data.toString().contains("/hotlist"))) {
            replaceFragment(R.id.container_product_detail, HotListFragment.TAG,
                    HotListFragment.newInstance(), 0, 0, 0, 0, false, null);
        } else {
            showHotOrNot();
        }
    }

    /**
     * Opens the game dashboard, from which the game is started.
     */
    public void showHotOrNot() {
        replaceFragment(R.id.container_product_detail, HonDashBoard.TAG,
                HonDashBoard.newInstance(), 0, 0, 0, 0, false, null);
    }

    private void doSaveCampign(String campaignId, String campaignSource) {
        GcmCampgn gcmCampgn = new GcmCampgn();
        gcmCampgn.setCampaignId(campaignId);
        gcmCampgn.setCampaignSource(campaignSource);
        gcmCampgn.setTimeStamp(new Timestamp(System.currentTimeMillis()).toString());
        try {
            new GcmCampignDB(this).insertRecord(gcmCampgn);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Opened from a notification there may be nothing behind this screen.
            if (DeepLinking.isLaunchFromQgraphNotification) {
                DeepLinking.isLaunchFromQgraphNotification = false;
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
