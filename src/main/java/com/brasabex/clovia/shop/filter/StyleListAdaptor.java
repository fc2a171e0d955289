/*
 * Backs an animated expandable list of style groups, where each Style holds Datum children shown
 * as checkable rows. A child tap flips its checkbox and checked flag and adds or removes its value
 * in AppUtils.styleFilter. It then recomputes the parent's highlight, adjusts the badge counter,
 * redraws through notifyDataSetChanged and informs the FilterDialog through styleFilterCall. A tap
 * on a group header toggles the Style's expand flag, asks the AnimatedExpandableListView to expand
 * or collapse that group with animation, and rotates the arrow. Group and child views are recycled
 * through holder objects stored as view tags.
 */
package com.brasabex.clovia.shop.filter;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.model.response.Datum;
import com.brasabex.clovia.shop.model.response.Style;
import com.brasabex.clovia.shop.utility.AppUtils;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;

import java.util.List;

public class StyleListAdaptor extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
    private List<Style> arrStyleHeader;
    private FilterDialog mFilterDialig;
    private Activity context;
    private View mStyleView;
    private LayoutInflater inflater;
    /**
     * The list this adapter feeds; header taps call it to run the animated expand and collapse.
     */
    private AnimatedExpandableListView listView;
    private TextView txtCounter;
    /**
     * Selected-child count shown in the badge; each child tap moves it by one.
     */
    private int counter = 0;

    public StyleListAdaptor(Activity context, List<Style> filterItems, AnimatedExpandableListView listView, TextView txtCounter, FilterDialog mFilterDialig, View mStyleView) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.arrStyleHeader = filterItems;
        this.listView = listView;
        this.txtCounter = txtCounter;
        this.mFilterDialig = mFilterDialig;
        this.mStyleView = mStyleView;
        setFilterCounter();
    }

    /**
     * Shows the badge unless the count is exactly zero, and writes the number as text; a null
     * txtCounter skips the update.
     */
    private void setFilterCounter() {
        if (txtCounter != null) {
            if (counter == 0) {
                txtCounter.setVisibility(View.GONE);
            } else {
                txtCounter.setVisibility(View.VISIBLE);
            }
            txtCounter.setText("" + counter);
        }
    }

    public void setFilterCounter(int counter) {
        this.counter = counter;
        setFilterCounter();
    }

    /**
     * Swaps the groups without notifying, so the caller must call notifyDataSetChanged.
     */
    public void setData(List<Style> arrStyleFilter) {
        this.arrStyleHeader = arrStyleFilter;
    }

    @Override
    public Datum getChild(int groupPosition, int childPosition) {
        // Children come from the group's Datum list, so childPosition indexes into
        // style.getData().
        return arrStyleHeader.get(groupPosition).getData().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A child's id is its position inside its group, so the same id repeats across groups.
        return childPosition;
    }

    @Override
    public View getRealChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildHolder holder;
        final Datum item = getChild(groupPosition, childPosition);
        final Style style = getGroup(groupPosition);

        // Views are inflated and looked up only when there is no recycled view; otherwise the
        // holder stored in the tag is reused.
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = inflater.inflate(R.layout.filter_size_style_list_item, parent, false);
            holder.llRowContainer = (LinearLayout) convertView.findViewById(R.id.llRowContainer);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cbSelected);
            holder.txtItemTitle = (TextView) convertView.findViewById(R.id.txtItemTitle);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        holder.txtItemTitle.setText(item.getName() + " (" + item.getQuantity() + ")");
        holder.txtItemTitle.setTypeface(FontTypefaceUtils.getNotoSansRegular(context));
        // Child rows always get a plain white background, so selection shows only in the checkbox
        // and in the group highlight.
        holder.llRowContainer.setBackground(new ColorDrawable(context.getResources().getColor(R.color.white)));

        holder.llRowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checkbox state decides the direction of the toggle, matching the model flag
                // re-applied at the end of this method.
                if (holder.checkBox.isChecked()) {
                    holder.checkBox.setChecked(false);
                    item.setIsChecked(false);
                    // The flag is cleared first so the loop below can set it back. For example,
                    // with children A and B both checked, unchecking A leaves B checked, and the
                    // group stays highlighted.
                    style.setChecked(false);
                    Log.e("filter remove style", "onClick: " + AppUtils.styleFilter);
                    // The value is removed only if the shared collection holds it.
                    if (AppUtils.styleFilter.contains(item.getValue())) {
                        AppUtils.styleFilter.remove(item.getValue());
                    }
                    // The group stays highlighted while any of its children is still checked
                    for (int i = 0; i < style.getData().size(); i++) {
                        if (style.getData().get(i).isChecked()) {
                            style.setChecked(true);
                            break;
                        }
                    }
                    // Lowered by one whether or not the value was found in the shared collection.
                    counter--;
                    setFilterCounter();
                    // Redraws every row, including the group header, whose pink highlight reads
                    // the Style's checked flag.
                    notifyDataSetChanged();
                    // Called only after the item's checked flag and the shared filter have been
                    // updated, with the same arguments as the select branch.
                    mFilterDialig.styleFilterCall(mStyleView, item, style.getTitle(), false);

                } else {
                    holder.checkBox.setChecked(true);
                    item.setIsChecked(true);
                    // Added without a duplicate check; this branch runs only when the row was
                    // unchecked.
                    AppUtils.styleFilter.add(item.getValue());
                    style.setChecked(true);
                    counter++;
                    setFilterCounter();
                    notifyDataSetChanged();
                    mFilterDialig.styleFilterCall(mStyleView, item, style.getTitle(), false);
                }
            }
        });

        // Re-applies the checkbox from the model so a recycled view never keeps the state of
        // another child.
        if (item.isChecked()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        return convertView;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // Child count for a group is the size of its Datum list, so an empty list gives a header
        // with no rows.
        return arrStyleHeader.get(groupPosition).getData().size();
    }

    @Override
    public Style getGroup(int groupPosition) {
        return arrStyleHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return arrStyleHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The group id is its position, which hasStableIds reports as stable.
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GroupHolder holder;
        final Style item = getGroup(groupPosition);
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = inflater.inflate(R.layout.filter_style_group_item, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.txtTitle);
            holder.ivPinkHighlight = (ImageView) convertView.findViewById(R.id.iv_pink_highlight);
            holder.llRowContainer = (LinearLayout) convertView.findViewById(R.id.llRowContainer);
            holder.imgDropDown = (ImageView) convertView.findViewById(R.id.imgDropDown);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        holder.title.setText(item.getTitle());
        // The highlight follows the Style's checked flag, which child taps keep true while any
        // child is selected.
        if (item.isChecked()) {
            holder.ivPinkHighlight.setVisibility(View.VISIBLE);
        } else {
            holder.ivPinkHighlight.setVisibility(View.GONE);
        }
        holder.title.setTypeface(FontTypefaceUtils.getNotoSansRegular(context));

        // A new listener is set on each call so it captures this group's position, model and
        // holder.
        holder.llRowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expansion state is kept on the Style instead of being queried from the list, so
                // the flag and the list's real state must stay in step.
                if (item.isExpand()) {
                    item.setIsExpand(false);
                    listView.collapseGroupWithAnimation(groupPosition);
                    // Collapse and expand use opposite 180-degree rotations so the arrow returns
                    // to its starting direction.
                    holder.imgDropDown.startAnimation(AnimationUtils.loadAnimation(holder.imgDropDown.getContext(), R.anim.rotate_clockwise_180));
                } else {
                    item.setIsExpand(true);
                    listView.expandGroupWithAnimation(groupPosition);
                    holder.imgDropDown.startAnimation(AnimationUtils.loadAnimation(holder.imgDropDown.getContext(), R.anim.rotate_anticlockwise_180));

                }
            }
        });
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they stay stable only while the group and child lists are not
        // reordered.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    /**
     * Caches a header's views, set as the view tag when the header is first inflated.
     */
    private static class GroupHolder {
        ImageView ivPinkHighlight, imgDropDown;
        TextView title;
        LinearLayout llRowContainer;
    }

    /**
     * Caches a child row's views, stored in the row's tag on first inflation.
     */
    private static class ChildHolder {
        TextView txtItemTitle;
        LinearLayout llRowContainer;
        CheckBox checkBox;
    }
}
