/*
 * Drives a two-tab product pager titled Details and User Review. Position 0 builds the description
 * fragment and every other position builds the review fragment. As a state pager adapter, it may
 * destroy pages that leave the screen and save their state.
 */
package com.brasabex.clovia.shop.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.brasabex.clovia.shop.fragment.ProductDetailDescriptionFragment;
import com.brasabex.clovia.shop.fragment.ProductUserReviewFragment;

public class ProductDetailAdapter extends FragmentStatePagerAdapter {
    private final String tittles[] = { "Details", "User Review" };



    public ProductDetailAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return tittles[position];
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return ProductDetailDescriptionFragment.newInstance();
        }
        return ProductUserReviewFragment.newInstance();
    }

    @Override
    public int getCount() {
        return tittles.length;
    }
}
