/*
 * Lists the Datum children of one Style parent as checkable rows in a plain adapter view. A tap on
 * a row flips its look, checkbox and checked flag. It keeps three shared AppUtils structures in
 * step: styleFilter values, styleName names, and the count map from parent title to selected Datum
 * list. It then shows or hides the badge from AppUtils.calculateCount() and calls the
 * FilterDialog's styleFilterCall. There is no local counter, so the badge reflects the shared map
 * across all parents. Each getView rebuilds the row's appearance from the Datum's checked flag.
 */
package com.brasabex.clovia.shop.filter;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.model.response.Datum;
import com.brasabex.clovia.shop.model.response.Style;
import com.brasabex.clovia.shop.utility.AppUtils;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;

import java.util.ArrayList;
import java.util.List;

public class StyleViewAdapter extends BaseAdapter {
    private List<Datum> mChildView;
    private FilterDialog mFilterDialig;
    private Activity context;
    private LayoutInflater inflater;
    private TextView txtCounter;
    private View mStyleView;
    /**
     * Parent group; its title keys this adapter's entry in AppUtils.count and is passed to the
     * dialog with every tap.
     */
    private final Style parentItem;

    public StyleViewAdapter(final Activity context, final List<Datum> mChildView, final TextView txtCounter, final FilterDialog mFilterDialog, final View styleView, final Style parentItem) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mChildView = mChildView;
        this.txtCounter = txtCounter;
        this.mFilterDialig = mFilterDialog;
        this.mStyleView = styleView;
        this.parentItem = parentItem;
    }

    /**
     * Only swaps the list; the caller must call notifyDataSetChanged before rows reflect it.
     */
    public void setData(List<Datum> arrStyleFilter) {
        this.mChildView = arrStyleFilter;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ChildHolder holder;
        final Datum item = mChildView.get(position);
        // Views are inflated only when nothing is recycled; otherwise the holder stored in the tag
        // is reused.
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = inflater.inflate(R.layout.style_view_list, parent, false);
            holder.llRowContainer = (LinearLayout) convertView.findViewById(R.id.llRowContainer);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cbSelected);
            holder.txtItemTitle = (TextView) convertView.findViewById(R.id.txtItemTitle);
            convertView.setTag(holder);

        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        holder.txtItemTitle.setText(item.getName() + " (" + item.getQuantity() + ")");
        holder.txtItemTitle.setTypeface(FontTypefaceUtils.getNotoSansRegular(context));
        holder.llRowContainer.setBackground(new ColorDrawable(context.getResources().getColor(R.color.white)));

        // A new listener per call captures this row's holder and item, so recycled views act on
        // their current Datum.
        holder.llRowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Written on both select and deselect, marking in shared state that a style row
                // was tapped.
                AppUtils.prevSelectedStyleTitle = "selected";
                // The checkbox, set at the end of getView or by the previous tap, decides the
                // toggle direction.
                if (holder.checkBox.isChecked()) {
                    if (Build.VERSION.SDK_INT < 16)
                        holder.llRowContainer.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.filter_background_view));
                    else
                        holder.llRowContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.filter_background_view));
                    holder.txtItemTitle.setTextColor(context.getResources().getColor(R.color.black_full));

                    holder.checkBox.setChecked(false);
                    item.setIsChecked(false);
                    // The name is removed only when the value was present, so styleFilter and
                    // styleName shrink together, just as they grow together in the select branch.
                    if (AppUtils.styleFilter.contains(item.getValue())) {
                        AppUtils.styleFilter.remove(item.getValue());
                        AppUtils.styleName.remove(item.getName());
                    }
                    // Selected children are tracked per parent title; drop empty entries
                    List<Datum> count = AppUtils.count.get(parentItem.getTitle());
                    // A parent with no entry yet has nothing to remove, so the count map is left
                    // unchanged.
                    if (count != null) {
                        // Drops the tapped Datum from this parent's list. For example, [A, B]
                        // becomes [B], while [A] becomes empty and its title key is deleted so it
                        // no longer adds to the total.
                        count.remove(item);
                        AppUtils.count.put(parentItem.getTitle(), count);
                        if (count.size() == 0)
                            AppUtils.count.remove(parentItem.getTitle());
                    }
                    // Visibility depends on calculateCount over the whole shared map, not on this
                    // adapter's rows, and the badge text is not changed here.
                    if (AppUtils.calculateCount() == 0)
                        txtCounter.setVisibility(View.GONE);
                    else
                        txtCounter.setVisibility(View.VISIBLE);

                    mFilterDialig.isSelectTab = false;
                    mFilterDialig.styleFilterCall(mStyleView, item, parentItem.getTitle(), false);
                } else {
                    if (Build.VERSION.SDK_INT < 16)
                        holder.llRowContainer.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.filter_background_selected_view));
                    else
                        holder.llRowContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.filter_background_selected_view));
                    holder.txtItemTitle.setTextColor(context.getResources().getColor(R.color.white));
                    holder.checkBox.setChecked(true);
                    item.setIsChecked(true);
                    AppUtils.styleFilter.add(item.getValue());
                    AppUtils.styleName.add(item.getName());
                    // The first selection under a parent title starts a new list. For example,
                    // picking A gives [A], and a later pick of B appends to make [A, B].
                    List<Datum> count = AppUtils.count.get(parentItem.getTitle());
                    if (count == null)
                        count = new ArrayList<>();
                    count.add(item);
                    AppUtils.count.put(parentItem.getTitle(), count);
                    // Checked after the map update, so a first selection makes the count non-zero
                    // and shows the badge.
                    if (AppUtils.calculateCount() == 0)
                        txtCounter.setVisibility(View.GONE);
                    else
                        txtCounter.setVisibility(View.VISIBLE);
                    mFilterDialig.isSelectTab = false;
                    mFilterDialig.styleFilterCall(mStyleView, item, parentItem.getTitle(), false);
                }
            }
        });

        // Every state branch sets the background, text colour and checkbox, so a recycled row
        // never keeps another item's look.
        if (item.isChecked()) {
            if (Build.VERSION.SDK_INT < 16)
                holder.llRowContainer.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.filter_background_selected_view));
            else
                holder.llRowContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.filter_background_selected_view));
            holder.txtItemTitle.setTextColor(context.getResources().getColor(R.color.white));
            holder.checkBox.setChecked(true);
        } else {
            if (Build.VERSION.SDK_INT < 16)
                holder.llRowContainer.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.filter_background_view));
            else
                holder.llRowContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.filter_background_view));
            holder.txtItemTitle.setTextColor(context.getResources().getColor(R.color.black_full));
            holder.checkBox.setChecked(false);
        }
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return mChildView.get(position);
    }

    @Override
    public int getCount() {
        return mChildView.size();
    }

    @Override
    public long getItemId(int position) {
        // The row id is its position in mChildView.
        return position;
    }

    /**
     * Caches a row's views in its tag so getView skips repeated lookups.
     */
    private static class ChildHolder {
        TextView txtItemTitle;
        LinearLayout llRowContainer;
        CheckBox checkBox;

    }
}
