/*
 * Supplies a fixed sequence of eight fit-test question fragments to a pager, all sharing one click
 * interface. Positions 0 through 7 each map to one question screen. As pages are created, the
 * adapter records the tag the FragmentManager gave each fragment. getFragment later uses that tag
 * to look up the live instance for a position.
 */
package com.brasabex.clovia.shop.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brasabex.clovia.shop.IFitTestPagerClickInterFace;
import com.brasabex.clovia.shop.fragment.FiiTestQustionTwo;
import com.brasabex.clovia.shop.fragment.FitTestQuestionEight;
import com.brasabex.clovia.shop.fragment.FitTestQuestionFive;
import com.brasabex.clovia.shop.fragment.FitTestQuestionFour;
import com.brasabex.clovia.shop.fragment.FitTestQuestionOne;
import com.brasabex.clovia.shop.fragment.FitTestQuestionSeven;
import com.brasabex.clovia.shop.fragment.FitTestQuestionSix;
import com.brasabex.clovia.shop.fragment.FitTestQusetionThree;

import java.util.HashMap;
import java.util.Map;

public class FitTestViewPagerAdapter extends FragmentPagerAdapter {


    private FragmentManager mFragmentManager;
    /**
     * Position to fragment-tag map, filled in instantiateItem. Read by getFragment.
     */
    private Map<Integer, String> mFragmentTags;
    private IFitTestPagerClickInterFace clickInterFace;
    private boolean enabled;


    public FitTestViewPagerAdapter(FragmentManager fm,IFitTestPagerClickInterFace clickInterFace) {
        super(fm);
        this.clickInterFace = clickInterFace;
        this.mFragmentManager = fm;
        mFragmentTags = new HashMap<Integer, String>();
    }

    @Override
    public Fragment getItem(int position) {

        // Each page gets the same clickInterFace, so answers from every question go back to one
        // receiver. getCount keeps positions in 0 to 7.
        switch (position) {
            case 0:
                return FitTestQuestionOne.newInstance(clickInterFace);
            case 1:
                // Question two alone takes a second argument, passed as an empty string here.
                return FiiTestQustionTwo.newInstance(clickInterFace,"");
            case 2:
               return FitTestQusetionThree.newInstance(clickInterFace);
            case 3:
                return FitTestQuestionFour.newInstance(clickInterFace);
            case 4:
                return FitTestQuestionFive.newInstance(clickInterFace);
            case 5:
                return FitTestQuestionSix.newInstance(clickInterFace);
            case 6:
                return FitTestQuestionSeven.newInstance(clickInterFace);
            case 7:
                return FitTestQuestionEight.newInstance(clickInterFace);
        }
        // Only reached for a position outside 0 to 7.
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class either reuses a fragment the FragmentManager already holds for this
        // position or calls getItem. Either way the tag is recorded, so the map stays current
        // after the fragments are restored.
        Object fragment = super.instantiateItem(container, position);
        if (fragment instanceof Fragment) {
            String tag = ((Fragment) fragment).getTag();
            mFragmentTags.put(position, tag);
        }
        return fragment;
    }

    /**
     * Returns null when the position has never been instantiated, or when the FragmentManager no
     * longer holds a fragment under the recorded tag.
     */
    public Fragment getFragment(int position) {
        Fragment fragment = null;
        String tag = mFragmentTags.get(position);
        if (tag != null) {
            fragment = mFragmentManager.findFragmentByTag(tag);
        }
        return fragment;
    }


    @Override
    public int getCount() {

        return 8;
    }

}
