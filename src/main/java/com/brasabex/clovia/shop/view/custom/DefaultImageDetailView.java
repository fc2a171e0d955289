/*
 * A PhotoView subclass that measures itself as the offered width by 1.5 times that width, ignoring
 * the height constraint.
 */
package com.brasabex.clovia.shop.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import uk.co.senab.photoview.PhotoView;

public class DefaultImageDetailView extends PhotoView {
    private int mWidth;
    private int mHeight;

    public DefaultImageDetailView(Context context) {
		super(context);
	}

    public DefaultImageDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultImageDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        mWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        // For example, a 720 px width gives 1080 px of height. The cast truncates any fraction,
        // and the parent's height spec is never read.
        mHeight = (int) (mWidth * 1.50);

        setMeasuredDimension(mWidth, mHeight);
    }
}
