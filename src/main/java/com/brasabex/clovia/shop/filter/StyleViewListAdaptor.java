/*
 * Backs a filter dialog's list of styles. getView builds or reuses a row, shows the pink highlight
 * for checked styles, and gives a row the selected background when its title matches the dialog's
 * last selected item. Tapping a row stores its title in the FilterDialog and in AppUtils' static
 * style titles, asks the dialog to run styleFilterCall, and redraws. That stored title is the
 * shared state: resetItem clears it, so every row falls back to the default background. The
 * constructor also refreshes the filter counter badge.
 */
package com.brasabex.clovia.shop.filter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.model.response.Style;
import com.brasabex.clovia.shop.utility.AppUtils;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;

import java.util.List;

class StyleViewListAdaptor extends BaseAdapter {

    private Activity context;
    private LayoutInflater inflater;
    private List<Style> arrStyle;
    private TextView txtCounter;
    /**
     * Last count shown on the badge; set from AppUtils.calculateCount() at construction or
     * directly through setFilterCounter(int).
     */
    private int counter = 0;
    private FilterDialog mFilterDialig;
    private View mStyleView;

   /**
    * Row container of the most recently tapped style; written by the row click handler.
    */
   LinearLayout lastSelectedLayout;

    public StyleViewListAdaptor(Activity context, List<Style> arrStyle, TextView mTxtCounter,
                                FilterDialog mFilterDialig, View mStyleView) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.arrStyle = arrStyle;
        this.txtCounter = mTxtCounter;
        this.mFilterDialig = mFilterDialig;
        this.mStyleView = mStyleView;
        // Runs once here, so the badge shows the count at the time the adapter is built.
        setFilterCounter();

    }

    /**
     * Hides the badge on a count of zero and shows it otherwise, but writes the text either way; a
     * count of 3 makes it visible with "3". Nothing happens when no badge view was passed in.
     */
    private void setFilterCounter() {
        if (txtCounter != null) {
            counter = AppUtils.calculateCount();
            if (counter == 0) {
                txtCounter.setVisibility(View.GONE);
            } else {
                txtCounter.setVisibility(View.VISIBLE);
            }
            txtCounter.setText(counter + "");
        }
    }

    public void setFilterCounter(int counter) {
        this.counter = counter;
    }

    /**
     * Only swaps the list, so rows refresh only after notifyDataSetChanged. getCount and getView
     * read this field directly.
     */
    public void setData(List<Style> arrStyle) {
        this.arrStyle = arrStyle;
    }



    /**
     * An empty last selected item fails the TextUtils.isEmpty test in getView, so no row keeps the
     * selected background after the redraw. Without a dialog nothing changes.
     */
    public void resetItem() {
        if (mFilterDialig != null) {
            mFilterDialig.setLastSelectedItem("");
            notifyDataSetChanged();
        }

    }



    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        final Style item = arrStyle.get(i);

        // Rows are recycled. A new row stores its child views in a ViewHolder tag, and a reused
        // row takes them back. Every property below must therefore be set on each call, or a
        // recycled row keeps the previous style's look.
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.filter_style_group_item, parent, false);
            holder.title = convertView.findViewById(R.id.txtTitle);
            holder.ivPinkHighlight = convertView.findViewById(R.id.iv_pink_highlight);
            holder.llRowContainer = convertView.findViewById(R.id.llRowContainer);
            holder.imgDropDown = convertView.findViewById(R.id.imgDropDown);
            holder.rlMain = convertView.findViewById(R.id.rl_main);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.title.setTypeface(FontTypefaceUtils.getNotoSansRegular(context));
        holder.title.setText(item.getTitle());

        if(item.isChecked()) {
            holder.ivPinkHighlight.setVisibility(View.VISIBLE);
        } else {
            holder.ivPinkHighlight.setVisibility(View.GONE);
        }

        // The match ignores case, so a stored "Bra" selects a row titled "BRA". The text color is
        // black in both branches; only the background differs.
        if(mFilterDialig!=null && !TextUtils.isEmpty(mFilterDialig.getLastSelectedItem())
                && mFilterDialig.getLastSelectedItem().equalsIgnoreCase(item.getTitle())) {
            holder.llRowContainer.setBackground(context.getResources().getDrawable(R.drawable.shape_style_new));
            holder.title.setTextColor(context.getResources().getColor(R.color.black_full));
        } else {
            holder.llRowContainer.setBackgroundColor(context.getResources().getColor(R.color.style));
            holder.title.setTextColor(context.getResources().getColor(R.color.black_full));
        }


        // Replaces the regular typeface set above, so titles end up bold.
        holder.title.setTypeface(FontTypefaceUtils.getNotoSansBold(context));

        // The listener needs an effectively final reference to this row's holder.
        final ViewHolder finalHolder = holder;
        holder.llRowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Paints the selection at once, before the redraw below repeats it from the stored
                // title.
                finalHolder.llRowContainer.setBackground(context.getResources().getDrawable(R.drawable.shape_style_new));
                finalHolder.title.setTextColor(context.getResources().getColor(R.color.black_full));

                StyleViewListAdaptor.this.lastSelectedLayout = finalHolder.llRowContainer;
                mFilterDialig.setLastSelectedItem(item.getTitle());
                StyleViewListAdaptor.this.notifyDataSetChanged();
                // Clears the previous title and stores the tapped one in AppUtils' static fields,
                // where other code can read the current style choice.
                AppUtils.prevSelectedStyleTitle = "";
                AppUtils.currentSelectedStyleTitle=item.getTitle();
                mFilterDialig.styleFilterCall(mStyleView, null, item.getTitle(), true);

                notifyDataSetChanged();
            }
        });

        return convertView;
    }



    @Override
    public Object getItem(int position) {
        return arrStyle.get(position);
    }

    @Override
    public int getCount() {
        return arrStyle.size();
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow list order rather than the style itself.
        return position;
    }

    private static class ViewHolder {
        TextView title;
        LinearLayout llRowContainer;
        ImageView imgDropDown;
        RelativeLayout rlMain;
        ImageView ivPinkHighlight;

    }




}
