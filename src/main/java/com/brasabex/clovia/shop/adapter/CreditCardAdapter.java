/*
 * Spinner adapter for a short list of card brand names, drawing each entry with its name and a
 * logo in both the closed spinner and its dropdown. The logo is picked by position from a fixed
 * array, so the names list must be in the same order as that array.
 */
package com.brasabex.clovia.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasabex.clovia.shop.R;

import java.util.List;

public class CreditCardAdapter extends ArrayAdapter<String> {

    List<String> datas;
    int layoutViewResourceId;
    /**
     * Holds three entries indexed by position, so the data list may hold at most three names. A
     * fourth would throw ArrayIndexOutOfBoundsException.
     */
    int[] credit_card_images = {R.drawable.mastercard,R.drawable.visa,R.drawable.paypal};

    public CreditCardAdapter(Context context1, int layoutResourceId, List<String> data) {
        super(context1, layoutResourceId, data);
        this.layoutViewResourceId = layoutResourceId;
        this.datas = data;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates the fixed credit card layout, not layoutViewResourceId. The found views are
        // kept in a ViewHolder tag so that a recycled convertView skips the lookups.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.credit_card_spinner_adapter, null);
            holder = new ViewHolder();
            holder.txtName = convertView.findViewById(R.id.spinner_txt_credit_card_name);
            holder.imageView = convertView.findViewById(R.id.spinner_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtName.setText(datas.get(position));
        holder.imageView.setImageResource(credit_card_images[position]);
        return convertView;
    }

    private class ViewHolder {
        TextView txtName;
        ImageView imageView;
    }
}
