/*
 * Draws one outlined dot per page of a bound ViewPager and fills the dot of the selected page.
 * setViewPager registers the view as page-change listener and as observer of the pager's adapter;
 * a page selection then moves the filled dot, and a data change in the adapter triggers a new
 * measure, since the row's width depends on the page count. Without a bound pager or adapter the
 * count is 0, so the view measures to its padding and draws nothing.
 */
package com.brasabex.clovia.shop.view.util;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots, one per page of the bound ViewPager, with the current page's dot filled. It
 * follows page changes and changes of the adapter's page count.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private ViewPager viewPager;
    private PagerAdapter observedAdapter;
    private int currentPage;

    /**
     * Re-measures as well as redraws because onMeasure's width grows with the page count.
     */
    private final DataSetObserver countObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            invalidate();
        }
    };

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // Dots are 3dp in radius with a gap of one diameter between them; the outline is 1dp wide.
        radius = 3 * density;
        gap = 2 * radius;
        pagePaint.setStyle(Paint.Style.STROKE);
        pagePaint.setStrokeWidth(density);
        pagePaint.setColor(0xFF9E9E9E);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xFFE91E63);
    }

    /**
     * Binds the dots to pager (the pager should have its adapter already). Binding again, also
     * to the same pager, re-reads its adapter.
     */
    public void setViewPager(ViewPager pager) {
        // Detaches from the earlier pager and adapter first, so binding again does not leave a
        // second listener or observer registered.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(countObserver);
            observedAdapter = null;
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(this);
            observedAdapter = pager.getAdapter();
            if (observedAdapter != null) {
                observedAdapter.registerDataSetObserver(countObserver);
            }
            currentPage = pager.getCurrentItem();
        }
        requestLayout();
        invalidate();
    }

    private int getCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        float stroke = pagePaint.getStrokeWidth();
        // Each dot takes its diameter plus the stroke width, with count - 1 gaps between dots; at
        // density 2 with three pages: 3 * (12 + 2) + 2 * 12 = 66 px plus padding.
        int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + count * (2 * radius + stroke)
                + Math.max(0, count - 1) * gap);
        int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * radius + stroke);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        // step is one dot plus one gap, and rowWidth drops the trailing gap, giving the same 66 px
        // as onMeasure; left then centres the row inside the padding, splitting any extra width
        // evenly.
        float step = 2 * radius + pagePaint.getStrokeWidth() + gap;
        float rowWidth = count * step - gap;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            // Half of step minus gap is radius plus half the stroke, which puts cx in the middle
            // of the dot's slot.
            float cx = left + i * step + (step - gap) / 2f;
            canvas.drawCircle(cx, cy, radius, pagePaint);
            if (i == currentPage) {
                // The fill is drawn over the outline of the same circle.
                canvas.drawCircle(cx, cy, radius, fillPaint);
            }
        }
    }

    /**
     * Scroll offsets are ignored, so the filled dot jumps on selection instead of sliding.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
