/*
 * Sets up the toolbar with a back arrow, cart count and wishlist badge, then puts one
 * FitTestRecommendationFragment into the container of the product detail layout.
 */
package com.brasabex.clovia.shop.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.fragment.FitTestRecommendationFragment;
import com.brasabex.clovia.shop.view.util.ObjectStoreUtil;

/**
 * All fit-test recommendations ("view all" on the home fit-test section).
 */
public class FitTestRecommendationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The product detail layout is used because it holds container_product_detail, the id that
        // replaceFragment fills.
        setContentView(R.layout.activity_product_detail);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        getCartItemCount();
        setWishListNotificationCountDefault(ObjectStoreUtil.wishListNotificationCount);
        replaceFragment(R.id.container_product_detail, FitTestRecommendationFragment.TAG,
                FitTestRecommendationFragment.newInstance(), 0, 0, 0, 0, false, null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up only closes this screen; any other item goes on to BaseActivity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
