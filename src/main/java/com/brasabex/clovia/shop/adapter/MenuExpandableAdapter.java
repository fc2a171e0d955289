/*
 * Feeds a two-level navigation menu to an ExpandableListView. Each CategoryMenu in the list is a
 * group, and the entries of its getMenuItem array are that group's children. Group and child rows
 * are inflated once and then recycled. On each bind the adapter restores the layout's own
 * typeface, applies a highlight style code, sets the text and attaches click handlers. Every click
 * is forwarded to the owning SubCategoryMenuFragment, which expands a group, collapses it through
 * its exListView, or handles a chosen header or item. The list and arrays are read on every call,
 * so the adapter shows them as they stand when the list asks.
 */
package com.brasabex.clovia.shop.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.fragment.SubCategoryMenuFragment;
import com.brasabex.clovia.shop.model.response.CategoryMenu;
import com.brasabex.clovia.shop.model.response.MenuItem;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;

import java.util.Arrays;
import java.util.List;

public class MenuExpandableAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final List<CategoryMenu> data;
    /**
     * Receives every click; its exListView field is read directly to collapse a group.
     */
    private final SubCategoryMenuFragment fragment;

    public MenuExpandableAdapter(Context context, List<CategoryMenu> data, SubCategoryMenuFragment fragment) {
        this.context = context;
        this.data = data;
        this.fragment = fragment;
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Wraps the category's item array only to take its size, so the count equals the array
        // length; the array must not be null.
        return Arrays.asList(data.get(groupPosition).getMenuItem()).size();
    }

    @Override
    public CategoryMenu getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public MenuItem getChild(int groupPosition, int childPosititon) {
        // Child positions index straight into the same array, so childPosititon must be below
        // getChildrenCount for this group.
        return Arrays.asList(data.get(groupPosition).getMenuItem()).get(childPosititon);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded,
                             View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.nav_sub_item_header,
                    null);
            // The tag keeps the button's typeface as inflated from the layout, so each later bind
            // can return to it before applying a highlight. Without it, a recycled row would keep
            // the bold or italic face of the group it showed before.
            convertView.setTag(((Button) convertView.findViewById(R.id.btn_header)).getTypeface());
        }

        final CategoryMenu category = data.get(groupPosition);

        Button header = (Button) convertView
                .findViewById(R.id.btn_header);
        ImageView indicator = (ImageView) convertView
                .findViewById(R.id.iv_expand);
        if (isExpanded) {
            indicator.setImageResource(R.drawable.ic_expand_less);
        } else {
            indicator.setImageResource(R.drawable.ic_expand_more);
        }


        try {


            // Resets to white text and the stored face first, so only the style picked below
            // differs from the default.
            header.setTextColor(context.getResources().getColor(R.color.white));
            header.setTypeface((Typeface) convertView.getTag());
            // Highlight codes map as follows: 1 bold, 2 pink, 3 italic, 4 bold italic, 5 bold and
            // pink, 6 italic and pink, 7 bold italic and pink. Null or any other value keeps white
            // text in the layout's face. For example, code "6" leaves the header pink and italic.
            if (category.getHighlight() == null) {
                header.setTextColor(context.getResources().getColor(R.color.white));
            } else if (category.getHighlight().equalsIgnoreCase("1")) {
                header.setTypeface(FontTypefaceUtils.getNotoSansBold(context));
            } else if (category.getHighlight().equalsIgnoreCase("2")) {
                header.setTextColor(context.getResources().getColor(R.color.pink));
            } else if (category.getHighlight().equalsIgnoreCase("3")) {
                header.setTypeface(FontTypefaceUtils.getNotoSanItalic(context));
            } else if (category.getHighlight().equalsIgnoreCase("4")) {
                header.setTypeface(FontTypefaceUtils.getNotoSansBoldItalic(context));
            } else if (category.getHighlight().equalsIgnoreCase("5")) {
                header.setTypeface(FontTypefaceUtils.getNotoSansBold(context));
                header.setTextColor(context.getResources().getColor(R.color.pink));
            } else if (category.getHighlight().equalsIgnoreCase("6")) {
                header.setTypeface(FontTypefaceUtils.getNotoSanItalic(context));
                header.setTextColor(context.getResources().getColor(R.color.pink));
            } else if (category.getHighlight().equalsIgnoreCase("7")) {
                header.setTypeface(FontTypefaceUtils.getNotoSansBoldItalic(context));
                header.setTextColor(context.getResources().getColor(R.color.pink));
            } else {
                header.setTextColor(context.getResources().getColor(R.color.white));
            }

        } catch (Exception e) {
            // Any exception during styling is logged and the text falls back to white, while the
            // typeface keeps whatever was last set.
            e.printStackTrace();
            header.setTextColor(context.getResources().getColor(R.color.white));
        }

        header.setText(category.getName());

        // A group with child items toggles when its header is tapped; an empty group acts as a
        // plain link and hides the expand arrow.
        if (category.getMenuItem().length > 0) {

            indicator.setVisibility(View.VISIBLE);

            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isExpanded is the value captured when this view was bound, so the toggle
                    // depends on the list rebinding the header after each expand or collapse.
                    if (isExpanded) {
                        fragment.exListView.collapseGroup(groupPosition);
                    } else {

                        fragment.expandItem(groupPosition);

                    }
                }
            });

        } else {
            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A category with no items is handed whole to the fragment instead of opening.
                    fragment.handleHeaderClick(category);
                }
            });
            indicator.setVisibility(View.GONE);
        }


        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.nav_drawer_item_child,
                    null);
            // Uses the same typeface bookkeeping as the group header, here for the child button.
            convertView.setTag(((Button) convertView.findViewById(R.id.btn_child)).getTypeface());
        }

        final MenuItem child = getChild(groupPosition, childPosition);
        Button item = (Button) convertView
                .findViewById(R.id.btn_child);
        item.setText(child.getName());
        // The listener is rebuilt on every bind so it captures the child shown now, not the one a
        // recycled row held before.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fragment.handleClick(child);

            }
        });
        try {


            item.setTextColor(context.getResources().getColor(R.color.white));
            item.setTypeface((Typeface) convertView.getTag());
            // Uses the same seven highlight codes and the same fallbacks as the group header.
            if (child.getHighlight() == null) {
                item.setTextColor(context.getResources().getColor(R.color.white));
            } else if (child.getHighlight().equalsIgnoreCase("1")) {
                item.setTypeface(FontTypefaceUtils.getNotoSansBold(context));
            } else if (child.getHighlight().equalsIgnoreCase("2")) {
                item.setTextColor(context.getResources().getColor(R.color.pink));
            } else if (child.getHighlight().equalsIgnoreCase("3")) {
                item.setTypeface(FontTypefaceUtils.getNotoSanItalic(context));
            } else if (child.getHighlight().equalsIgnoreCase("4")) {
                item.setTypeface(FontTypefaceUtils.getNotoSansBoldItalic(context));
            } else if (child.getHighlight().equalsIgnoreCase("5")) {
                item.setTypeface(FontTypefaceUtils.getNotoSansBold(context));
                item.setTextColor(context.getResources().getColor(R.color.pink));
            } else if (child.getHighlight().equalsIgnoreCase("6")) {
                item.setTypeface(FontTypefaceUtils.getNotoSanItalic(context));
                item.setTextColor(context.getResources().getColor(R.color.pink));
            } else if (child.getHighlight().equalsIgnoreCase("7")) {
                item.setTypeface(FontTypefaceUtils.getNotoSansBoldItalic(context));
                item.setTextColor(context.getResources().getColor(R.color.pink));
            } else {
                item.setTextColor(context.getResources().getColor(R.color.white));
            }


        } catch (Exception e) {
            e.printStackTrace();
            item.setTextColor(context.getResources().getColor(R.color.white));
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list treat child rows as selectable; the taps themselves are
        // routed by the button listener.
        return true;
    }


}
