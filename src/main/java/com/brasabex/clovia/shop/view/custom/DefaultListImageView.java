/*
 * Image view that measures itself with the same 1.5 height-to-width ratio as DefaultImageView. The
 * height spec passed in is ignored, so the view always lays out as a 2:3 portrait box.
 */
package com.brasabex.clovia.shop.view.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class DefaultListImageView extends AppCompatImageView {

    private int mWidth;
    private int mHeight;

    public DefaultListImageView(Context context) {
        super(context);
    }

    public DefaultListImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultListImageView(Context context, AttributeSet attrs, int defStyle) {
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
        // Example: a width of 360 px gives 540 px. Odd widths lose the half pixel, so 361 gives
        // 541.
        setMeasuredDimension(mWidth, mHeight);
    }

}
