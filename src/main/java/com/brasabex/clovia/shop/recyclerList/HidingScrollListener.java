package com.brasabex.clovia.shop.recyclerList;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Implementation of the {@link RecyclerView.OnScrollListener} to hide a Toolbar/FAB while scrolling
 * <p/>
 * Can be used with the {@link LinearLayoutManager} and the {@link GridLayoutManager}.
 */
public abstract class HidingScrollListener extends RecyclerView.OnScrollListener {

    /**
     * The distance has be to scrolled before the Toolbar toggles it's visibility
     */
    private static final int HIDE_THRESHOLD = 20;

    private RecyclerView.LayoutManager layoutManager;
    private int scrolledDistance = 0;
    private boolean controlsVisible = true;
    private static final String TAG = HidingScrollListener.class.getName();


    public HidingScrollListener(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int lastVisibleItemIndex = 0;
        // Checks the distance built up by earlier events before adding this dy, so controls toggle
        // one event after passing 20. dy 15 then 10 gives 25, and the next event hides.
        if (scrolledDistance > HIDE_THRESHOLD && controlsVisible) {
            onHide();
            controlsVisible = false;
            scrolledDistance = 0;
        } else if (scrolledDistance < -HIDE_THRESHOLD && !controlsVisible) {
            onShow();
            controlsVisible = true;
            scrolledDistance = 0;

        }
        // Only movement toward the next toggle counts: down while shown, up while hidden.
        // Reversals leave the total as is.
        if ((controlsVisible && dy > 0) || (!controlsVisible && dy < 0)) {
            scrolledDistance += dy;
        }
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemIndex = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItemIndex = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        }

        // Fires on every event whose dy is not negative, whatever the last visible index, so
        // onLoadMore decides from that index whether the end is near and ignores repeats.
        if (dy >= 0) {
            onLoadMore(lastVisibleItemIndex);
        }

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
