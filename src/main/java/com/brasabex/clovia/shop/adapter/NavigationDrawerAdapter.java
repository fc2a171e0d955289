/*
 * Supplies a two-page fragment pager whose tab titles come from a fixed array. Each page is a
 * NavigationDrawerListFragment built from its page index, and the page count equals the number of
 * titles.
 */
package com.brasabex.clovia.shop.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brasabex.clovia.shop.fragment.NavigationDrawerListFragment;

public class NavigationDrawerAdapter extends FragmentPagerAdapter {
    private final String tittles[] = { "Menu", "Offers" };



    public NavigationDrawerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return tittles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return NavigationDrawerListFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return tittles.length;
    }
}
