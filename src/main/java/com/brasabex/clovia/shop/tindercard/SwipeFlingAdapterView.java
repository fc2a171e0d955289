/*
 * The adapter's observer, setAdapter and each finished throw only set dataChanged and request
 * layout; onLayout then rebuilds the stack unless the FlingCardListener is dragging or animating,
 * and places each child by FrameLayout gravity and margins. rebuildStack makes fresh views for up
 * to MAX_VISIBLE items, measures them with the specs saved by onMeasure, and attaches a new
 * FlingCardListener to item 0. That listener moves the card by translation and rotation, and
 * either springs it back or animates it out before calling onFlingListener. Only a rebuild caused
 * by a data change reports the item count through onAdapterAboutToEmpty.
 */
package com.brasabex.clovia.shop.tindercard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;

/**
 * A stack of cards: the first adapter items are shown on top of each other, item 0 on top. The top
 * card can be dragged and, past a quarter of this view's width, flung out to the left or right;
 * {@link FlingCardListener#selectLeft()} and {@link FlingCardListener#selectRight()} throw it out
 * from code. When a card has left, the listener is told (removeFirstObjectInAdapter, then
 * onLeftCardExit or onRightCardExit with the card's item); the owner then removes that item and
 * notifies the adapter, and the stack is rebuilt from the adapter.
 */
public class SwipeFlingAdapterView extends AdapterView<Adapter> {

    /** Callbacks of the card stack. */
    public interface onFlingListener {
        /**
         * Called first once a card's exit animation has ended, before the left or right callback;
         * the owner removes item 0 here and notifies the adapter.
         */
        void removeFirstObjectInAdapter();

        /**
         * Receives the item that was at adapter position 0 when the throw began, not when it
         * ended.
         */
        void onLeftCardExit(Object dataObject);

        void onRightCardExit(Object dataObject);

        /** Called after each change of the adapter's data, with its item count. */
        void onAdapterAboutToEmpty(int itemsInAdapter);

        /** Drag progress of the top card: -1 (fully left) .. 0 (centre) .. 1 (fully right). */
        void onScroll(float scrollProgressPercent);
    }

    /** A tap (press and release without dragging) on the top card. */
    public interface OnItemClickListener {
        /**
         * itemPosition is always 0, since only the top card has a touch listener.
         */
        void onItemClicked(int itemPosition, Object dataObject);
    }

    /**
     * At most this many items get views: with 10 items, only items 0 to 3 are built.
     */
    private static final int MAX_VISIBLE = 4;
    /**
     * Tilt in degrees at a drag of one full view width, and the angle a thrown card ends at.
     */
    private static final float MAX_ROTATION = 15f;
    /**
     * Animation lengths in milliseconds, for throwing a card out and for springing it back.
     */
    private static final long EXIT_DURATION = 250;
    private static final long RESET_DURATION = 200;

    /** Moves the current top card; replaced whenever the stack is rebuilt. */
    public FlingCardListener flingCardListener = new FlingCardListener(null);

    private Adapter adapter;
    private onFlingListener flingListener;
    private OnItemClickListener itemClickListener;
    /**
     * Item 0's view and the only child with a touch listener; null when the adapter is empty or
     * its getView returned null.
     */
    private View activeCard;
    /**
     * True while onLayout adds and places children, so the requestLayout calls this triggers are
     * dropped instead of looping.
     */
    private boolean inLayout;
    /**
     * Set by the observer, setAdapter and a finished throw; cleared only where onLayout rebuilds
     * the stack.
     */
    private boolean dataChanged;
    /**
     * Last specs given to onMeasure, reused to measure cards that are added later inside onLayout.
     */
    private int widthMeasureSpec;
    private int heightMeasureSpec;
    /**
     * Distance in pixels a finger must move before a press turns into a drag.
     */
    private final int touchSlop;

    /**
     * Any adapter change, including invalidation, only marks the data stale; the rebuild waits for
     * the next layout pass.
     */
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public SwipeFlingAdapterView(Context context) {
        this(context, null);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setFlingListener(onFlingListener listener) {
        flingListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter newAdapter) {
        // Unregisters from the old adapter so its later changes no longer trigger rebuilds here.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataSetObserver);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        // Forces a rebuild even when the new adapter has the same item count as the old one.
        dataChanged = true;
        requestLayout();
    }

    /** The top card's view, or null when the stack is empty. */
    @Override
    public View getSelectedView() {
        return activeCard;
    }

    /** The top card is always item 0; there is nothing to select. */
    @Override
    public void setSelection(int position) {
    }

    @Override
    public void requestLayout() {
        // Ignored while inLayout is set, because adding cards in onLayout would otherwise request
        // another layout each time.
        if (!inLayout) {
            super.requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Saved for measureChild, since cards are created in onLayout, after this measure pass.
        this.widthMeasureSpec = widthMeasureSpec;
        this.heightMeasureSpec = heightMeasureSpec;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        boolean rebuilt = false;
        inLayout = true;
        // A card being dragged or thrown stays as it is; the stack is rebuilt once it is done.
        if ((dataChanged || getChildCount() == 0) && !flingCardListener.isBusy()) {
            rebuildStack();
            // Only a data change counts: an empty view rebuilt with no data change leaves rebuilt
            // false and the listener uncalled.
            rebuilt = dataChanged;
            dataChanged = false;
        }
        // Every child is placed on each pass; drag offsets are view translations, so they survive
        // this repositioning.
        for (int i = 0; i < getChildCount(); i++) {
            positionChild(getChildAt(i));
        }
        inLayout = false;
        // Called after inLayout is cleared, so a notifyDataSetChanged made inside the callback
        // does request a new layout; example: 2 items left reports 2.
        if (rebuilt && flingListener != null) {
            flingListener.onAdapterAboutToEmpty(adapter.getCount());
        }
    }

    private void rebuildStack() {
        // Every old card view is dropped; views come from getView with a null convertView, so none
        // are reused.
        removeAllViewsInLayout();
        activeCard = null;
        // Example: 2 items gives visible 2, so item 1 is added and then item 0; an empty adapter
        // adds nothing and leaves activeCard null.
        int visible = Math.min(adapter.getCount(), MAX_VISIBLE);
        // Added bottom-most first, so item 0 is the last child and drawn on top.
        for (int position = visible - 1; position >= 0; position--) {
            View child = adapter.getView(position, null, this);
            // A null view is skipped; if that is item 0, no card is active and touches reach no
            // listener.
            if (child == null) {
                continue;
            }
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // Other params are converted, keeping margins when present; missing params become
            // match-parent in both directions.
            if (!(lp instanceof FrameLayout.LayoutParams)) {
                lp = lp == null ? generateDefaultLayoutParams() : generateLayoutParams(lp);
            }
            // true stops this add from requesting layout, since it runs inside onLayout.
            addViewInLayout(child, -1, lp, true);
            // Measured here because a card added during layout has missed the onMeasure pass.
            measureChild(child);
            if (position == 0) {
                activeCard = child;
            }
        }
        // A fresh listener replaces the old one, so drag and animation state start clear; with no
        // card it ignores every call.
        flingCardListener = new FlingCardListener(activeCard);
        if (activeCard != null) {
            activeCard.setOnTouchListener(flingCardListener);
        }
    }

    private void measureChild(View child) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
        // Follows the parent spec minus padding and margins; example: a match-parent card in an
        // exact 1080 px width with 16 px padding each side is measured exactly 1048 wide.
        int childWidthSpec = getChildMeasureSpec(widthMeasureSpec,
                getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
        int childHeightSpec = getChildMeasureSpec(heightMeasureSpec,
                getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin, lp.height);
        child.measure(childWidthSpec, childHeightSpec);
    }

    private void positionChild(View child) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
        int w = child.getMeasuredWidth();
        int h = child.getMeasuredHeight();
        // Unset gravity (-1) centres the card on both axes.
        int gravity = lp.gravity == -1 ? Gravity.CENTER : lp.gravity;
        // Resolves start and end against the layout direction; the vertical switch reads the raw
        // gravity, where direction plays no part.
        int absolute = Gravity.getAbsoluteGravity(gravity, getLayoutDirection());
        int childLeft;
        switch (absolute & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
                // Example: width 1080, no padding or margins, and a card 1000 wide gives left
                // (1080 - 1000) / 2 = 40.
                childLeft = (getWidth() + getPaddingLeft() - getPaddingRight() - w) / 2 + lp.leftMargin - lp.rightMargin;
                break;
            case Gravity.RIGHT:
                childLeft = getWidth() - getPaddingRight() - w - lp.rightMargin;
                break;
            default:
                childLeft = getPaddingLeft() + lp.leftMargin;
        }
        int childTop;
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.CENTER_VERTICAL:
                // Same centring on the vertical axis, shifted by the difference of the top and
                // bottom margins.
                childTop = (getHeight() + getPaddingTop() - getPaddingBottom() - h) / 2 + lp.topMargin - lp.bottomMargin;
                break;
            case Gravity.BOTTOM:
                childTop = getHeight() - getPaddingBottom() - h - lp.bottomMargin;
                break;
            default:
                childTop = getPaddingTop() + lp.topMargin;
        }
        child.layout(childLeft, childTop, childLeft + w, childTop + h);
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new FrameLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    protected FrameLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Keeps the margins when the given params carry them; otherwise only width and height are
        // copied.
        return p instanceof MarginLayoutParams ? new FrameLayout.LayoutParams((MarginLayoutParams) p)
                : new FrameLayout.LayoutParams(p);
    }

    @Override
    protected FrameLayout.LayoutParams generateDefaultLayoutParams() {
        // A card without params fills this view.
        return new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // measureChild and positionChild cast to FrameLayout.LayoutParams, so only those pass, and
        // any other params are converted when a card is added.
        return p instanceof FrameLayout.LayoutParams;
    }

    /**
     * Drags and throws the top card. One instance per top card; with no card its methods do
     * nothing.
     */
    public class FlingCardListener implements View.OnTouchListener {
        /**
         * Set to null once the card has left, which turns onTouch and exit into no-ops for this
         * instance.
         */
        private View card;
        private float downX;
        private float downY;
        /**
         * dragging covers a finger drag and animating a throw; while either holds, onLayout keeps
         * the current cards.
         */
        private boolean dragging;
        private boolean animating;

        FlingCardListener(View card) {
            this.card = card;
        }

        boolean isBusy() {
            return dragging || animating;
        }

        /** The item of the top card, or null when the adapter is empty. */
        public Object getItemAtPosition() {
            // Reads the adapter's item 0 at call time, not the item the card was built from.
            return adapter != null && adapter.getCount() > 0 ? adapter.getItem(0) : null;
        }

        /**
         * Throws the card from code with no drag; ignored while a throw runs or after the card has
         * left.
         */
        public void selectLeft() {
            exit(true);
        }

        public void selectRight() {
            exit(false);
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Returning false during a throw or after the card left lets the touch go elsewhere.
            if (card == null || animating) {
                return false;
            }
            // Offsets from the press point, computed before the switch; on ACTION_DOWN they use
            // the previous press and go unused.
            float dx = event.getRawX() - downX;
            float dy = event.getRawY() - downY;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    dragging = false;
                    // Stops a parent such as a scrolling list from taking over the gesture once
                    // the card is pressed.
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // A move within touchSlop stays a tap; example: slop 24 px and a move of (15,
                    // 20) gives 25, which starts a drag.
                    if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                        dragging = true;
                    }
                    if (dragging) {
                        card.setTranslationX(dx);
                        card.setTranslationY(dy);
                        // Example: a 270 px drag in a 1080 px view tilts 15 * 270 / 1080 = 3.75
                        // degrees; max(1, width) avoids dividing by zero before layout.
                        card.setRotation(MAX_ROTATION * dx / Math.max(1, getWidth()));
                        notifyScroll(dx);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    // A release without a drag counts as a click on item 0.
                    if (!dragging) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClicked(0, getItemAtPosition());
                        }
                    } else if (Math.abs(dx) > threshold()) {
                        // Past a quarter width the card leaves toward the drag side: dx = -300 in
                        // a 1080 px view (threshold 270) throws it left.
                        exit(dx < 0);
                    } else {
                        dragging = false;
                        resetCard();
                        // onLayout skipped the rebuild while dragging, so data that changed
                        // meanwhile is applied now.
                        if (dataChanged) {
                            requestLayout();
                        }
                    }
                    return true;
                // A cancelled gesture springs back like a release below the threshold.
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    resetCard();
                    if (dataChanged) {
                        requestLayout();
                    }
                    return true;
                default:
                    return true;
            }
        }

        private float threshold() {
            // A quarter of this view's width: 1080 px gives 270.
            return getWidth() / 4f;
        }

        private void notifyScroll(float dx) {
            if (flingListener != null) {
                // Example: dx = 135 with threshold 270 gives 0.5, and dx = 400 gives 1.48, clamped
                // to 1; max(1f, ...) guards a zero width.
                float progress = dx / Math.max(1f, threshold());
                flingListener.onScroll(Math.max(-1f, Math.min(1f, progress)));
            }
        }

        private void resetCard() {
            // animate() returns the card's own animator, whose listener persists between
            // animations, so it is cleared before springing back.
            card.animate().setListener(null).translationX(0).translationY(0).rotation(0)
                    .setDuration(RESET_DURATION).start();
            if (flingListener != null) {
                flingListener.onScroll(0f);
            }
        }

        private void exit(final boolean left) {
            // Guards against a second throw, such as a selectLeft call while an exit is still
            // running.
            if (card == null || animating) {
                return;
            }
            // Set before the animation starts, so onLayout and onTouch leave the card alone until
            // it ends.
            animating = true;
            dragging = false;
            // Captured now, so the exit callbacks get the item that was on top when the throw
            // began.
            final Object data = getItemAtPosition();
            if (flingListener != null) {
                flingListener.onScroll(left ? -1f : 1f);
            }
            // Moving by this view's width plus the card's width puts the card fully outside either
            // edge: 1080 + 1000 = 2080 px.
            float distance = getWidth() + card.getWidth();
            card.animate()
                    .translationX(left ? -distance : distance)
                    .rotation(left ? -MAX_ROTATION : MAX_ROTATION)
                    .setDuration(EXIT_DURATION)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Removes this listener from the card's animator so later animations
                            // on it do not run it again.
                            card.animate().setListener(null);
                            // The card is hidden and dropped before the callbacks, so touches and
                            // selectLeft or selectRight on this listener do nothing from here on.
                            card.setVisibility(View.INVISIBLE);
                            card = null;
                            animating = false;
                            // removeFirstObjectInAdapter always comes before the left or right
                            // callback.
                            if (flingListener != null) {
                                flingListener.removeFirstObjectInAdapter();
                                if (left) {
                                    flingListener.onLeftCardExit(data);
                                } else {
                                    flingListener.onRightCardExit(data);
                                }
                            }
                            // Rebuild even if the owner kept the item, so a card is shown again.
                            dataChanged = true;
                            requestLayout();
                        }
                    })
                    .start();
        }
    }
}
