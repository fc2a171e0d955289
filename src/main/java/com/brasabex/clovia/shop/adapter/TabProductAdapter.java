/*
 * Supplies the fragments and tab titles for a three-tab product page, each fragment built from the
 * same product and told its tab position.
 */
package com.brasabex.clovia.shop.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.brasabex.clovia.shop.fragment.ProductTabDescriptionFragment;
import com.brasabex.clovia.shop.fragment.ProductTabDetailFragment;
import com.brasabex.clovia.shop.model.response.Product;

public class TabProductAdapter extends FragmentStatePagerAdapter {
    /**
     * This array sets both the tab titles and the tab count.
     */
    private String[] titles = {"Description", "Details", "Usage"};
    private final Product product;

    public TabProductAdapter(FragmentManager fm, Product product) {
        super(fm);
        this.product = product;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 1 gets the detail fragment; position 0 and any other position get the
        // description fragment, so the third tab reuses it with position 2.
        if(position == 0){
            return ProductTabDescriptionFragment.newInstance(position, product);
        }else if(position == 1){
            return ProductTabDetailFragment.newInstance(position, product);
        }else{
            return ProductTabDescriptionFragment.newInstance(position, product);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        /*
         * Generate title based on item position
         */
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }
}
