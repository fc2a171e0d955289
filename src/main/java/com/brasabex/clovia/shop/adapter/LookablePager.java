/*
 * Guards both touch entry points with one flag: when it is off, the pager neither takes a drag
 * from its children nor scrolls itself.
 */
package com.brasabex.clovia.shop.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be locked; when locked, pages change only through
 * setCurrentItem.
 */
public class LookablePager extends ViewPager {

    private boolean swipeable = true;

    public LookablePager(Context context) {
        super(context);
    }

    public LookablePager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeable(boolean swipeable) {
        this.swipeable = swipeable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here leaves touches to the page's own views, so buttons on a page still
        // work while swiping is off.
        return swipeable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return swipeable && super.onTouchEvent(ev);
    }
}
