/*
 * Backs the color section of a filter dialog. Each row shows a tinted bar, the color's name with
 * its quantity, and a checkbox. Tapping a row flips its checked state and stores the new state on
 * the Color item. The tap also adds or removes the color's name in the shared AppUtils.colorFilter
 * collection, moves a selection counter shown in txtCounter, and asks the FilterDialog to refilter
 * through FilterCall. getView restyles each row from its item's flag every time it binds, so
 * recycled rows show the current data.
 */
package com.brasabex.clovia.shop.filter;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.model.response.Color;
import com.brasabex.clovia.shop.utility.AppUtils;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;

import java.util.List;

public class ColorListAdaptor extends BaseAdapter {

    private TextView txtCounter;
    /**
     * Starts at 0 and changes only through row taps or setFilterCounter(int). It is never
     * recounted from the items' checked flags, so a caller restoring an earlier selection must
     * pass the count in.
     */
    private int counter = 0;
    private Activity context;
    private MySharedPrefrence mySharedPrefrence;
    private LayoutInflater inflater;
    private List<Color> arrColor;
    private FilterDialog mFilterDialog;
    private View mColorView;

    public ColorListAdaptor(Activity context, List<Color> arrColor, TextView txtCounter, FilterDialog mFilterDialog, View mColorView) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.arrColor = arrColor;
        this.txtCounter = txtCounter;
        this.mFilterDialog = mFilterDialog;
        this.mColorView = mColorView;
        mySharedPrefrence = new MySharedPrefrence();
        // Runs at construction, while counter is still 0, so the badge starts hidden.
        setFilterCounter();
    }

    /**
     * Swaps the backing list without notifying observers, so the list keeps its old rows until
     * notifyDataSetChanged is called.
     */
    public void setData(List<Color> arrColor) {
        this.arrColor = arrColor;
    }

    /**
     * Kept in each row's tag so a recycled row skips the findViewById lookups.
     */
    private class ViewHolder {
        LinearLayout llRowContainer;
        CheckBox checkBox;
        ImageView colorView;
        TextView colorName;
    }

    /**
     * The badge is hidden at 0 and shown otherwise, but its text is set either way; counter 3
     * shows "3". With a null txtCounter nothing happens.
     */
    private void setFilterCounter() {
        if (txtCounter != null) {
            if (counter == 0) {
                txtCounter.setVisibility(View.GONE);
            } else {
                txtCounter.setVisibility(View.VISIBLE);
            }
            txtCounter.setText(counter + "");
        }
    }

    /**
     * Overwrites the running count from outside, then refreshes the badge.
     */
    public void setFilterCounter(int counter) {
        this.counter = counter;
        setFilterCounter();
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        // Both are final because the click listener below captures them.
        final ViewHolder holder;
        final Color item = arrColor.get(position);
        if (converView == null) {
            holder = new ViewHolder();
            converView = inflater.inflate(R.layout.filter_color_list_item, parent, false);
            holder.llRowContainer = converView.findViewById(R.id.llRowContainer);
            holder.checkBox = converView.findViewById(R.id.cbSelected);
            holder.colorView = converView.findViewById(R.id.colored_bar);
            holder.colorName = converView.findViewById(R.id.colored_bar_text);
            converView.setTag(holder);
        } else {
            holder = (ViewHolder) converView.getTag();
        }
        // parseColor accepts "#RRGGBB", "#AARRGGBB" or a named color, and throws
        // IllegalArgumentException for anything else.
        holder.colorView.setColorFilter(android.graphics.Color.parseColor(item.getRgbcode()));
        holder.colorName.setText(item.getName() + " (" + item.getQuantity() + ")");
        // A fresh listener is set on every bind, replacing the recycled row's old one, so a tap
        // always acts on the item now shown.
        holder.llRowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checkbox state picks the direction: a checked row is unchecked, and any
                // other row is checked.
                if (holder.checkBox.isChecked()) {
                    holder.checkBox.setChecked(false);
                    // setBackground only exists from API 16, so older devices use
                    // setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT < 16) {
                        holder.llRowContainer.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.filter_background_view));
                    } else {
                        holder.llRowContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.filter_background_view));
                    }
                    holder.colorName.setTextColor(context.getResources().getColor(R.color.black_full));
                    item.setIsChecked(false);
                    Log.e("filter remove", "onClick: " + AppUtils.colorFilter);
                    // The name is removed only when the collection exists and holds it.
                    if (AppUtils.colorFilter != null && AppUtils.colorFilter.contains(item.getName())) {
                        AppUtils.colorFilter.remove(item.getName());
                    }
                    // Moves the counter opposite to the checking branch, so checking two colors
                    // and then unchecking one leaves the badge at 1.
                    counter--;
                    setFilterCounter();
                    mFilterDialog.isSelectTab = false;
                    // Unchecking passes an empty name and false as the last argument, while
                    // checking passes the item's name and true.
                    mFilterDialog.FilterCall(mColorView, arrColor, null, "", false, "color", "refreshcolor", false);
                } else {
                    if (Build.VERSION.SDK_INT < 16) {
                        holder.llRowContainer.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.filter_background_selected_view));
                    } else {
                        holder.llRowContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.filter_background_selected_view));
                    }
                    holder.colorName.setTextColor(context.getResources().getColor(R.color.white));
                    AppUtils.colorFilter.add(item.getName());
                    holder.checkBox.setChecked(true);
                    item.setIsChecked(true);
                    counter++;
                    setFilterCounter();
                    mFilterDialog.isSelectTab = false;
                    mFilterDialog.FilterCall(mColorView, arrColor, null, item.getName(), false, "color", "refreshcolor", true);
                }
            }
        });
        // Restyling from the item's flag is needed because a recycled view still carries the
        // previous row's background, text color and checkbox state.
        if (item.isChecked()) {
            if (Build.VERSION.SDK_INT < 16) {
                holder.llRowContainer.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.filter_background_selected_view));
            } else {
                holder.llRowContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.filter_background_selected_view));
            }
            holder.colorName.setTextColor(context.getResources().getColor(R.color.white));
            holder.checkBox.setChecked(true);
        } else {
            if (Build.VERSION.SDK_INT < 16) {
                holder.llRowContainer.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.filter_background_view));
            } else {
                holder.llRowContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.filter_background_view));
            }
            holder.colorName.setTextColor(context.getResources().getColor(R.color.black_full));
            holder.checkBox.setChecked(false);
        }
        return converView;
    }

    @Override
    public Object getItem(int i) {
        return arrColor.get(i);
    }

    @Override
    public int getCount() {
        return arrColor.size();
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }
}
