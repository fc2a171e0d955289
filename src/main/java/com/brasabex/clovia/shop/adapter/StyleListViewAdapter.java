/*
 * Lists style titles in ListView rows and keeps a separate filter-count badge in step with a
 * counter. The badge is refreshed once in the constructor and again each time a new count is set.
 * Rows reuse their views through a holder stored as the view tag.
 */
package com.brasabex.clovia.shop.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.model.response.Style;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;

import java.util.List;

public class StyleListViewAdapter extends BaseAdapter {
    private Activity context;
    private List<Style> styles = null;
    private LayoutInflater inflater;
    /**
     * Number shown in the badge; it starts at 0, so the badge is hidden until a nonzero count is
     * set.
     */
    private int counter = 0;
    private TextView txtCounter;

    public StyleListViewAdapter(Activity context, List<Style> arrayList, TextView txtCounter) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.styles = arrayList;
        this.txtCounter = txtCounter;
        setFilterCounter();
    }

    /**
     * Hides the badge at 0 and shows it for any other value; the text is written either way. Does
     * nothing when no badge view was passed in.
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
     * Replaces only the list reference; it does not call notifyDataSetChanged itself.
     */
    public void setData(List<Style> arrayList) {
        styles = arrayList;
    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        final Style clooveStyle = styles.get(position);

        // A new row is inflated and its holder stored as the view tag; a recycled row gets its
        // holder back from the tag, so views are looked up once per row.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.style_view, viewGroup, false);
            viewHolder.llRowContainer = view.findViewById(R.id.llRowContainer);
            viewHolder.txtItemTitle = view.findViewById(R.id.txtTitle);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.txtItemTitle.setText(clooveStyle.getTitle());
        // The font is set on every bind, for new and recycled rows alike.
        viewHolder.txtItemTitle.setTypeface(FontTypefaceUtils.getNotoSansRegular(context));

        return view;
    }

    public Object getItem(int i) {
        return styles.get(i);
    }

    public int getCount() {
        return styles.size();
    }

    public long getItemId(int i) {
        // Row ids are the row positions.
        return i;
    }

    private static class ViewHolder {
        CheckBox checkBox;
        TextView txtItemTitle;
        LinearLayout llRowContainer;
    }
}
