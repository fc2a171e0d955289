package com.brasabex.clovia.shop.recyclerList;

import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Implementation of the {@link RecyclerView.OnScrollListener} to hide a Toolbar/FAB while scrolling
 * <p/>
 * Can be used with the {@link LinearLayoutManager} and the {@link GridLayoutManager}.
 */
public abstract class CategoryListHidingScrollListener extends RecyclerView.OnScrollListener {

    /**
     * The distance has be to scrolled before the Toolbar toggles it's visibility
     */
    private static final int HIDE_THRESHOLD = 20;

    private RecyclerView.LayoutManager layoutManager;
    /**
     * Counts only movement toward the next toggle: downward while controls are shown, upward while
     * hidden. Reversals do not reset it.
     */
    private int scrolledDistance = 0;
    private boolean controlsVisible = true;
    private int offSet = 0;
    private static final String TAG = CategoryListHidingScrollListener.class.getName();


    public CategoryListHidingScrollListener(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int lastVisibleItemIndex = 0;
        // Tests the distance from earlier events before adding this dy, so the toggle comes one
        // event late. dy 15 then 10 reaches 25, and the third event hides.
        if (scrolledDistance > HIDE_THRESHOLD && controlsVisible) {
            onHide();
            controlsVisible = false;
            scrolledDistance = 0;
        } else if (scrolledDistance < -HIDE_THRESHOLD && !controlsVisible) {
            Log.e(" onShow", "scrolleddistance" + scrolledDistance + "  threashold" + HIDE_THRESHOLD + "controlsVisible " + controlsVisible + "offset" + offSet);
            onShow();
            controlsVisible = true;
            scrolledDistance = 0;

        }
        if ((controlsVisible && dy > 0) || (!controlsVisible && dy < 0)) {
            scrolledDistance += dy;
        }
        // Stays 0 for other layout managers. findLastVisibleItemPosition gives -1 when nothing is
        // laid out.
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemIndex = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItemIndex = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        }

        Log.e(" thresholdvalue", "last visible index" + lastVisibleItemIndex + " hide threashold" + HIDE_THRESHOLD + "offset " + offSet);
        // Fires on every downward or zero-dy event past index 20 + offSet, not once, so onLoadMore
        // must ignore repeats. With offSet 40, each event from index 60 on calls it.
        if (lastVisibleItemIndex >= HIDE_THRESHOLD + offSet && dy >= 0) {
            Log.e("last index call ", "fromscrolllistener" + lastVisibleItemIndex);
            onLoadMore(lastVisibleItemIndex);
        }

        // Runs after hide/show and load-more have been handled for this event.
        onScrolled(lastVisibleItemIndex);
    }


    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        int lastVisibleItemIndex = 0;
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemIndex = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItemIndex = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        onScrollStateChanged(newState, lastVisibleItemIndex);
    }

    /**
     * Set the offset which will change the threshold at which load must be called
     *
     * @param offSet number of items after which we have to load
     */
    public void setOffSet(int offSet) {
        this.offSet = offSet;
    }


    public abstract void onLoadMore(int lastVisibleItemIndex);

    public abstract void onHide();

    public abstract void onShow();

    public void onScrollStateChanged(int newState, int positionOfLastVisibleItemIndex) {
        //implement if you want to do anything more on scroll event
    }

    public void onScrolled(int lastVisibleItemIndex) {
        //implement if you want to do anything after scroll has completed and position is set
    }


}
