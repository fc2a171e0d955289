/*
 * An image view that takes the width it is offered and sets its height to 1.5 times that width,
 * ignoring the height constraint.
 */
package com.brasabex.clovia.shop.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class DefaultCartImageView extends AppCompatImageView {
    private int mWidth;
    private int mHeight;

    public DefaultCartImageView(Context context) {
        super(context);
    }

    public DefaultCartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultCartImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Height is one and a half times the available width


        mWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        // For example, 400 px gives 600 px. The cast truncates, so 301 px gives 451, and an exact
        // height from the parent is ignored.
        mHeight = (int) (mWidth * 1.5);


        setMeasuredDimension(mWidth, mHeight);
    }
}
