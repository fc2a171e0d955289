/*
 * Supplies SizeOptions to a spinner, showing each option's value. The closed spinner uses the
 * layout id given to the constructor with a cached holder. The open drop-down list uses
 * default_dropdown_spinner_adapter. Both read from the list handed to ArrayAdapter.
 */
package com.brasabex.clovia.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.model.response.SizeOptions;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;

import java.util.List;

public class SizeAdapter extends ArrayAdapter<SizeOptions> {
    private List<SizeOptions> sizeOptions;
    private int layoutViewResourceId;

    public SizeAdapter(Context context, int layoutViewResourceId,
                       List<SizeOptions> sizeOptions) {
        super(context, layoutViewResourceId, sizeOptions);
        this.layoutViewResourceId = layoutViewResourceId;
        this.sizeOptions = sizeOptions;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A recycled drop-down row is reused as it is, and its text view is looked up again on
        // every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.default_dropdown_spinner_adapter, parent, false);
        }
        TextView txtSize = convertView.findViewById(R.id.txt_default_drop_spinner);
        txtSize.setText(sizeOptions.get(position).getValue());
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * The layout passed to the constructor must contain txt_default_spinner, since the holder
     * reads it right after inflation.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(layoutViewResourceId, null);
            holder = new ViewHolder();
            holder.txtSize = row.findViewById(R.id.txt_default_spinner);
            // The typeface is set only when a row is first inflated; recycled rows keep it, so
            // each later call changes only the text.
            holder.txtSize.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
            row.setTag(holder);
        } else {
            // Rows created here always carry a ViewHolder tag, so the cast holds for views this
            // method returned.
            holder = (ViewHolder) row.getTag();
        }
        holder.txtSize.setText(sizeOptions.get(position).getValue());
        return row;
    }

    private class ViewHolder {

        TextView txtSize;
    }

}
