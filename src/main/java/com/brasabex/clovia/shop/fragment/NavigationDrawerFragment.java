package com.brasabex.clovia.shop.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.adapter.NavigationDrawerAdapter;

/**
 * The navigation drawer: a two-page pager ("Menu" and "Offers", each a NavigationDrawerListFragment)
 * with an overlay (fl_menu) for the sub-category menu. Selections go to the host through
 * NavigationDrawerCallbacks. The drawer, the host callbacks and the views are kept in static fields
 * because the list fragments select items and switch the overlay through static calls.
 */
public class NavigationDrawerFragment extends Fragment {

    /**
     * Keys in the "MyPrefs" preferences, which sharedpreferences opens.
     */
    public static final String notificationToken = "notificationTokenKey";
    public static final String selectedPayMode = "selectedPayModeKey";
    public static SharedPreferences sharedpreferences;

    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position, String menuSelected, String subTitle, String slug, int listMode);
    }

    private static NavigationDrawerCallbacks mCallbacks;
    private static DrawerLayout mDrawerLayout;
    private static View mFragmentContainerView;
    private static View mMenuPages;
    private static View mSubMenuContainer;

    private ActionBarDrawerToggle mDrawerToggle;
    private boolean mFromSavedInstanceState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFromSavedInstanceState = savedInstanceState != null;
        sharedpreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
        pager.setAdapter(new NavigationDrawerAdapter(getChildFragmentManager()));
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs_navigation_drawer);
        tabs.setViewPager(pager);
        mMenuPages = view.findViewById(R.id.ll_menu_pages);
        mSubMenuContainer = view.findViewById(R.id.fl_menu);
        return view;
    }

    /**
     * Hooks the drawer to the toolbar's toggle and, on a fresh start, selects item 0 (home).
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });
        if (!mFromSavedInstanceState) {
            selectItem(0, "", "", "", 0);
        }
    }

    /**
     * Closes the drawer and hands the selection to the host.
     */
    public static void selectItem(int position, String menuSelected, String subTitle, String slug, int listMode) {
        if (mDrawerLayout != null && mFragmentContainerView != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
        if (mCallbacks != null) {
            mCallbacks.onNavigationDrawerItemSelected(position, menuSelected, subTitle, slug, listMode);
        }
    }

    /**
     * true shows the Menu/Offers pages, false the sub-category overlay in fl_menu.
     */
    public static void getState(boolean showMenuPages) {
        if (mMenuPages != null) {
            mMenuPages.setVisibility(showMenuPages ? View.VISIBLE : View.GONE);
        }
        if (mSubMenuContainer != null) {
            mSubMenuContainer.setVisibility(showMenuPages ? View.GONE : View.VISIBLE);
        }
    }

    public boolean isDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    public void doCloseDrawer() {
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
    }

    public void doDrawerOpen() {
        if (mDrawerLayout != null) {
            mDrawerLayout.openDrawer(mFragmentContainerView);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mCallbacks = (NavigationDrawerCallbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // A newer host may already have attached its own drawer (a restarted MainActivity).
        if (mCallbacks == getActivity()) {
            mCallbacks = null;
        }
    }
}
