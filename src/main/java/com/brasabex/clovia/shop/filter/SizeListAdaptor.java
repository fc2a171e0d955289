/*
 * Shows size filter options as checkable rows in a RecyclerView, each labelled with the size and
 * its quantity. A tap on a row flips its checkbox, its colours and the Size's checked flag, adds
 * or removes the label in the shared AppUtils.sizeFilter collection, and moves the badge counter
 * by one. It then asks the FilterDialog to refresh through FilterCall. Binding rebuilds each row's
 * look from the Size's checked flag, so selection lives in the model and not in recycled views.
 * The counter starts at zero, and callers restore it with setFilterCounter(int).
 */
package com.brasabex.clovia.shop.filter;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.model.response.Size;
import com.brasabex.clovia.shop.utility.AppUtils;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;

import java.util.List;

public class SizeListAdaptor extends RecyclerView.Adapter<SizeListAdaptor.ViewHolder> {
    /**
     * Backing list of sizes; row positions index into it, and the whole list is handed to
     * FilterCall on every tap.
     */
    private List<Size> arrSize;
    private FilterDialog mFilterDialig;
    private Activity context;
    private LayoutInflater inflater;
    private TextView txtCounter;
    /**
     * Number of selected sizes shown in txtCounter; each tap adds or subtracts one, and it is
     * never recounted from the list.
     */
    private int counter = 0;
    private View mSizeView;

    public SizeListAdaptor(Activity context, List<Size> filterItems, TextView txtCounter, FilterDialog mFilterDialig, View mSizeView) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.arrSize = filterItems;
        this.txtCounter = txtCounter;
        this.mFilterDialig = mFilterDialig;
        this.mSizeView = mSizeView;

        setFilterCounter();
    }

    /**
     * Hides the badge when the count is zero or below and shows it otherwise, always writing the
     * number as text; for example, a counter of 3 shows "3". Nothing happens when txtCounter is
     * null.
     */
    private void setFilterCounter() {
        if (txtCounter != null) {
            if (counter <= 0) {
                txtCounter.setVisibility(View.GONE);
            } else {
                txtCounter.setVisibility(View.VISIBLE);
            }
            txtCounter.setText("" + counter);
        }
    }

    /**
     * Replaces the running count, for example when selections are restored, and refreshes the
     * badge to match.
     */
    public void setFilterCounter(int counter) {
        this.counter = counter;
        setFilterCounter();
    }
    /**
     * Only swaps the list reference; the caller must notify the adapter before rows redraw with
     * the new data.
     */
    public void setData(List<Size> arrSizeFilter){
        this.arrSize = arrSizeFilter;
    }

    @Override
    public SizeListAdaptor.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the inflater does not apply layout params from the
        // layout's root.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_size_style_list_item, null);
        SizeListAdaptor.ViewHolder viewHolder = new SizeListAdaptor.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return arrSize.size();
    }

    @Override
    public void onBindViewHolder(final SizeListAdaptor.ViewHolder holder, int position) {
        // Selection comes from the model item, so a recycled holder shows the correct state once
        // the block at the end of this method runs.
        final Size item = arrSize.get(position);
        holder.txtItemTitle.setText(item.getLabel() + " (" + item.getQuantity() + ")");
        holder.txtItemTitle.setTypeface(FontTypefaceUtils.getNotoSansRegular(context));

        // A fresh listener is attached on each bind, capturing this row's holder and item, so a
        // recycled view never acts on its old item.
        holder.llRowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox, set at bind time or by the previous tap, decides whether this tap
                // deselects or selects.
                if (holder.checkBox.isChecked()) {
                    //Prev: Checked Now: Unchecked
                    holder.checkBox.setChecked(false);
                    // setBackground needs API 16, so older devices fall back to
                    // setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT < 16)
                        holder.llRowContainer.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.filter_background_view));
                    else
                        holder.llRowContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.filter_background_view));
                    holder.txtItemTitle.setTextColor(context.getResources().getColor(R.color.black_full));
                    item.setIsChecked(false);
                   Log.e("filter remove size", "onClick: " +AppUtils.sizeFilter );
                    // The label is removed only when the shared collection holds it.
                    if(AppUtils.sizeFilter.contains(item.getLabel())){
                        AppUtils.sizeFilter.remove(item.getLabel());
                    }
                    // Lowered by one whether or not the label was found in the shared collection.
                    counter--;
                    setFilterCounter();
                    mFilterDialig.isSelectTab = false;
                    // A removal passes an empty label and false, while a selection passes the
                    // tapped label and true.
                    mFilterDialig.FilterCall(mSizeView, null, arrSize, "", false, "size", "refreshsize", false);

                } else {
                    //Prev: Unselected Now: Selected
                    holder.checkBox.setChecked(true);
                    if (Build.VERSION.SDK_INT < 16)
                        holder.llRowContainer.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.filter_background_selected_view));
                    else
                        holder.llRowContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.filter_background_selected_view));
                    holder.txtItemTitle.setTextColor(context.getResources().getColor(R.color.white));
                    item.setIsChecked(true);
                    // Added without a duplicate check; this branch runs only when the row was
                    // unchecked.
                    AppUtils.sizeFilter.add(item.getLabel());
                    counter++;
                    setFilterCounter();
                    mFilterDialig.isSelectTab = false;
                    mFilterDialig.FilterCall(mSizeView, null, arrSize, item.getLabel(), false, "size", "refreshsize", true);
                }
            }
        });


        //Managing Selected and Unselected State
        if (item.isChecked()) {
            // Both states set the background, text colour and checkbox, so no look from a previous
            // item survives recycling.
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

    }

    /**
     * Holds the row's container, checkbox and title so binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        CheckBox checkBox;
        TextView txtItemTitle;
        LinearLayout llRowContainer;
        public ViewHolder(View itemView) {
            super(itemView);
            llRowContainer = (LinearLayout) itemView.findViewById(R.id.llRowContainer);
            checkBox = (CheckBox) itemView.findViewById(R.id.cbSelected);
            txtItemTitle = (TextView) itemView.findViewById(R.id.txtItemTitle);
        }
    }

}
