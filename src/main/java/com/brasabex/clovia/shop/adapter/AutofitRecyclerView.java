/*
 * Reads android:columnWidth from the layout attributes, then on every measure pass sets the grid's
 * span count to the number of whole columns that fit in the measured width. The inner layout
 * manager splits the leftover width into equal left and right padding. Both steps read the shared
 * columnWidth field; while it stays -1, onMeasure leaves the span count at its starting value of
 * 1.
 */
package com.brasabex.clovia.shop.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/* RecyclerView that fits as many grid columns of columnWidth as its width allows */
public class AutofitRecyclerView extends RecyclerView {

    private GridLayoutManager manager;
    /**
     * -1 means no column width was given; onMeasure then never changes the span count.
     */
    private int columnWidth = -1;

    public AutofitRecyclerView(Context context) {
        super(context);
        init(context, null);
    }

    public AutofitRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AutofitRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);

    }

    private void init(Context context, AttributeSet attrs) {

        if (attrs != null) {
            int[] attrsArray = {
                    android.R.attr.columnWidth
            };
            TypedArray array = context.obtainStyledAttributes(attrs, attrsArray);
            // Index 0 matches the single entry of attrsArray, and -1 is used when the attribute is
            // absent; after recycle the TypedArray must not be read.
            columnWidth = array.getDimensionPixelSize(0, -1);
            array.recycle();
        }

        // Starts with one column; onMeasure sets the real count once a width is known.
        manager = new CenteredGridLayoutManager(getContext(), 1);
        setLayoutManager(manager);

    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // super.onMeasure must run first so getMeasuredWidth holds this pass's width; e.g. 1000px
        // with columnWidth 300px gives 1000/300 = 3 columns, while 200px gives 0, raised to 1 by
        // Math.max.
        super.onMeasure(widthSpec, heightSpec);
        if (columnWidth > 0) {
            int spanCount = Math.max(1, getMeasuredWidth() / columnWidth);
            manager.setSpanCount(spanCount);
        }
    }

    private class CenteredGridLayoutManager extends GridLayoutManager {

        public CenteredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        public CenteredGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        public CenteredGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
            super(context, spanCount, orientation, reverseLayout);
        }

        @Override
        public int getPaddingLeft() {
            // Leftover width is shared across spanCount + 1 gaps: 1000px with 3 columns of 300px
            // gives gridSize 900 and padding round(1000/4 - 900/4) = 25. When the columns fill or
            // exceed the width, the view's own padding is used instead.
            int gridSize = getSpanCount() * columnWidth;
            if (gridSize >= getMeasuredWidth()) {
                return super.getPaddingLeft();
            }
            return Math.round((getMeasuredWidth() / (getSpanCount() + 1f)) - (gridSize / (getSpanCount() + 1f)));
        }

        @Override
        public int getPaddingRight() {
            // Right padding mirrors left so both sides get the same space.
            return getPaddingLeft();
        }

    }
}
