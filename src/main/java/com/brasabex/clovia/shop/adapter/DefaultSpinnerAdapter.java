/*
 * Spinner adapter for plain strings. The closed spinner uses the layout given to the constructor,
 * and the open list uses a fixed dropdown layout. The closed view caches its TextView in a
 * ViewHolder tag and sets the Noto Sans Regular typeface once per inflation, while the dropdown
 * view looks up its TextView on every call.
 */
package com.brasabex.clovia.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;

import java.util.List;

public class DefaultSpinnerAdapter extends ArrayAdapter<String> {

    private int layoutViewResourceId;
    private List<String> items;

    public DefaultSpinnerAdapter(Context context1, int layoutResourceId, List<String> data) {
        super(context1, layoutResourceId, data);
        this.layoutViewResourceId = layoutResourceId;
        this.items = data;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflated against the parent without attaching, so the dropdown row keeps its XML
            // layout params. This path has no bounds check, so a position past the end of items
            // throws here.
            convertView = inflater.inflate(R.layout.default_dropdown_spinner_adapter, parent, false);
        }
        TextView txt_default_drop_spinner = convertView.findViewById(R.id.txt_default_drop_spinner);
        txt_default_drop_spinner.setText(items.get(position));
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(layoutViewResourceId, null);
            holder = new ViewHolder();
            holder.txtName =  convertView.findViewById(R.id.txt_default_spinner);
            holder.txtName.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A position beyond the list leaves the view's previous text in place instead of throwing.
        if(position < items.size())
            holder.txtName.setText(items.get(position));
        return convertView;
    }

    private class ViewHolder {
        TextView txtName;
    }

}
