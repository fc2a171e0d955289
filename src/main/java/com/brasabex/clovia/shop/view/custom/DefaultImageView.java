/*
 * Image view whose height is derived from its width alone, whatever height the parent offers. The
 * height is always 1.5 times the width, which gives a fixed 2:3 portrait box.
 */
package com.brasabex.clovia.shop.view.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class DefaultImageView extends AppCompatImageView {
    private int mWidth;
    private int mHeight;

    public DefaultImageView(Context context) {
        super(context);
    }

    public DefaultImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        /**
         * to measure height based on width, cross multiplication needs to be
         * done
         **/
        mHeight = (int) (mWidth * 1.5);
        // Example: a width of 400 px gives a height of 600 px. A fractional result such as 301 *
        // 1.5 = 451.5 is truncated by the int cast to 451.
        setMeasuredDimension(mWidth, mHeight);
    }
}
