/*
 * Image view for banners whose height is always 0.722 times the width read from the parent's width
 * spec; the offered height is ignored.
 */
package com.brasabex.clovia.shop.view.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class MainBannerImageView extends AppCompatImageView {
    private int mWidth;
    private int mHeight;

    public MainBannerImageView(Context context) {
        super(context);
    }

    public MainBannerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainBannerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Example: a width of 1080 px gives 779.76, which the int cast truncates to 779 px.
        mHeight = (int) (mWidth * 0.722);
        setMeasuredDimension(mWidth, mHeight);
    }
}
