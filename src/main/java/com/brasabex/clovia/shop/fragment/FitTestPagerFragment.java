/*
 * Hosts the fit-test question pages in a LookablePager with a circle indicator and acts as their
 * navigation controller. The pager is made non-swipeable, and this fragment is handed to the
 * adapter. Page moves therefore come through onClickNext and onBackClicked. On each page selection
 * it calls the new page's onResume directly so that page can refresh itself from stored answers.
 */
package com.brasabex.clovia.shop.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brasabex.clovia.shop.IFitTestPagerClickInterFace;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.adapter.FitTestViewPagerAdapter;
import com.brasabex.clovia.shop.adapter.LookablePager;
import com.brasabex.clovia.shop.interfac.IListScreenListener;
import com.brasabex.clovia.shop.model.response.AvailableSize;
import com.brasabex.clovia.shop.model.response.Size;
import com.brasabex.clovia.shop.view.util.CirclePageIndicator;

public class FitTestPagerFragment extends BaseProductFragment implements ViewPager.OnPageChangeListener,IFitTestPagerClickInterFace,IListScreenListener {
    public static String TAG = FitTestPagerFragment.class.getSimpleName();
    public Activity mActivity;
    LookablePager viewPager;
    FitTestViewPagerAdapter fitTestViewPagerAdapter;


    public static FitTestPagerFragment newInstance() {
        FitTestPagerFragment fragment = new FitTestPagerFragment();
        return fragment;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void setAddToCardClicked(boolean isItemClicked) {

    }

    @Override
    public void addToCart(Size productSize, Size fitSize, AvailableSize availableSize) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fittest_pager, container, false);
        setHasOptionsMenu(true);


        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CirclePageIndicator circlePageIndicator = view.findViewById(R.id.indicator);
        viewPager = (LookablePager)view.findViewById(R.id.viewpager);
        // Swiping is turned off, so pages change only through setCurrentItem in onClickNext and
        // onBackClicked.
        viewPager.setSwipeable(false);
        // The adapter receives this fragment, which implements IFitTestPagerClickInterFace, so
        // pages it builds can call back into onClickNext and onBackClicked.
        fitTestViewPagerAdapter = new FitTestViewPagerAdapter(getChildFragmentManager(),this);
        viewPager.setAdapter(fitTestViewPagerAdapter);
        viewPager.addOnPageChangeListener(this);
        circlePageIndicator.setViewPager(viewPager);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // The adapter may have no fragment for this position yet, hence the null check.
        Fragment childFragment = fitTestViewPagerAdapter.getFragment(i);
        // Calling onResume by hand on every selection lets a page re-apply saved answers when it
        // becomes visible; the question eight page, for example, refills its fields in onResume.
        if(childFragment!=null)
            childFragment.onResume();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onClickNext() {

        int currentItem = viewPager.getCurrentItem();
        int adapterCount = viewPager.getAdapter().getCount();
        // Next index, capped at the adapter count. With 5 pages and current item 2, i becomes 3
        // and the pager moves.
        int i = currentItem + 1;
        if (i >= adapterCount) {
            i = adapterCount;
        }
        // Skips setCurrentItem when the index did not change.
        if(currentItem!=i)
            viewPager.setCurrentItem(i);
        // currentItem still holds the old index, so the adapter is told to refresh only when
        // leaving the first page.
        if(currentItem==0)
            viewPager.getAdapter().notifyDataSetChanged();

    }

    @Override
    public void onBackClicked() {
        int currentItem = viewPager.getCurrentItem();
        viewPager.getAdapter().getCount();
        // Previous index, floored at 0. On page 0, i stays 0 and the guard below leaves the pager
        // where it is.
        int i = currentItem - 1;
        if (i <= 0) {
            i = 0;
        }
        if(currentItem!=i)
            viewPager.setCurrentItem(i);

    }
}
