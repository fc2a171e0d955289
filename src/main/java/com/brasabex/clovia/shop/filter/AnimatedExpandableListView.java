/*
 * Fades rows in when a group expands and out before it collapses. expandGroupWithAnimation sets
 * the adapter's expandingGroup, and the adapter's getChildView fades in each row built for that
 * group until it builds the last one. collapseGroupWithAnimation fades out the group's visible
 * rows and collapses the group 250 ms later. expandingGroup, which is -1 when no group is opening,
 * is the only state the list and its adapter share.
 */
package com.brasabex.clovia.shop.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView whose groups can open and close with an animation: the rows of an opening
 * group fade in, and the rows of a closing group fade out before the group collapses. Its adapter
 * must extend {@link AnimatedExpandableListAdapter}.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    private static final long ANIMATION_DURATION = 250;

    private AnimatedExpandableListAdapter adapter;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // Any other adapter leaves this field null, so expanding skips the fade-in; the collapse
        // fade does not use the adapter and still runs.
        this.adapter = adapter instanceof AnimatedExpandableListAdapter ? (AnimatedExpandableListAdapter) adapter : null;
    }

    public boolean expandGroupWithAnimation(int groupPos) {
        if (adapter != null) {
            adapter.expandingGroup = groupPos;
        }
        return expandGroup(groupPos);
    }

    public boolean collapseGroupWithAnimation(final int groupPos) {
        // Clearing the mark stops rows bound during the fade-out from fading in.
        if (adapter != null && adapter.expandingGroup == groupPos) {
            adapter.expandingGroup = -1;
        }
        boolean animated = false;
        for (int i = 0; i < getChildCount(); i++) {
            // Row i on screen sits at flat position first visible + i; with first visible 10 and i
            // = 3 this unpacks flat position 13 into its type and group.
            long packed = getExpandableListPosition(getFirstVisiblePosition() + i);
            if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_CHILD
                    && getPackedPositionGroup(packed) == groupPos) {
                getChildAt(i).startAnimation(fade(1f, 0f));
                animated = true;
            }
        }
        if (!animated) {
            return collapseGroup(groupPos);
        }
        // The group collapses only after the fade ends, and the method returns true before the
        // group is actually closed.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                collapseGroup(groupPos);
            }
        }, ANIMATION_DURATION);
        return true;
    }

    private static Animation fade(float from, float to) {
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(ANIMATION_DURATION);
        // Keeps alpha at its end value, so faded-out rows stay invisible until the delayed
        // collapse removes them.
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * Adapter for the animated list: subclasses give their child rows through getRealChildView
     * and getRealChildrenCount.
     */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        private int expandingGroup = -1;

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                                              View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                       View convertView, ViewGroup parent) {
            // A recycled row may still carry a filled-after fade-out that would keep it
            // transparent, so that animation is removed first.
            if (convertView != null) {
                convertView.clearAnimation();
            }
            View view = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            if (groupPosition == expandingGroup) {
                view.startAnimation(fade(0f, 1f));
                // The mark is cleared once the last child is built, so rows bound later appear
                // without a fade.
                if (isLastChild) {
                    expandingGroup = -1;
                }
            }
            return view;
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }
}
