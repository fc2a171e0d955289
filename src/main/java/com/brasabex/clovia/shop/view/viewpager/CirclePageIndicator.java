package com.brasabex.clovia.shop.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The page indicator under this package name, as the product detail screen names it; the dots are
 * drawn by {@link com.brasabex.clovia.shop.view.util.CirclePageIndicator}.
 */
public class CirclePageIndicator extends com.brasabex.clovia.shop.view.util.CirclePageIndicator {

    public CirclePageIndicator(Context context) {
        super(context);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
