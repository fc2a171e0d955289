/*
 * Image view measured as a square: the height is always set equal to the width taken from the
 * parent's width spec, and the offered height spec is ignored.
 */
package com.brasabex.clovia.shop.view.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class DefaultImageViewDetailScreen extends AppCompatImageView {
    private int mWidth;
    private int mHeight;

    public DefaultImageViewDetailScreen(Context context) {
        super(context);
    }

    public DefaultImageViewDetailScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultImageViewDetailScreen(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size part of the spec is read, and its mode is not checked, so whatever size
        // the parent passes becomes the width.
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        /**
         * to measure height based on width, cross multiplication needs to be
         * done
         **/
        mHeight = (int) (mWidth * 1.0);
        // Multiplying by 1.0 keeps the height equal to the width, so 500 px wide gives 500 px
        // high.
        setMeasuredDimension(mWidth, mHeight);
    }
}
