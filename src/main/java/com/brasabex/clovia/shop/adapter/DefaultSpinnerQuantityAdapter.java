/*
 * Spinner adapter for quantity strings, built like DefaultSpinnerAdapter. The closed spinner uses
 * the constructor's layout with a cached ViewHolder and sets Noto Sans Regular once per inflation.
 * The dropdown uses the fixed dropdown layout and finds its TextView on each call.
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

public class DefaultSpinnerQuantityAdapter extends ArrayAdapter<String> {

    private int layoutViewResourceId;
    private List<String> quantities;

    public DefaultSpinnerQuantityAdapter(Context context1, int layoutResourceId, List<String> data) {
        super(context1, layoutResourceId, data);
        this.layoutViewResourceId = layoutResourceId;
        this.quantities = data;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no view is offered for reuse. A recycled view keeps its TextView and
        // just gets new text.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.default_dropdown_spinner_adapter, parent, false);
        }
        TextView txt_default_drop_spinner = convertView.findViewById(R.id.txt_default_drop_spinner);
        txt_default_drop_spinner.setText(quantities.get(position));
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
            // Inflated with a null parent, so the root's XML layout params are ignored. The
            // ViewHolder tag lets a recycled view skip both findViewById and the typeface call.
            convertView = mInflater.inflate(layoutViewResourceId, null);
            holder = new ViewHolder();
            holder.txtQuantity =  convertView.findViewById(R.id.txt_default_spinner);
            holder.txtQuantity.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // There is no bounds check here, so position must be within the quantities list or get
        // throws.
        holder.txtQuantity.setText(quantities.get(position));
        return convertView;
    }

    private class ViewHolder {
        TextView txtQuantity;
    }

}
