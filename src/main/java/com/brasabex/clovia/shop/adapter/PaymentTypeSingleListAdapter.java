/*
 * Backs a single-choice list of payment types, turning each PaymentTypeModel into a row with an
 * icon, a name and an HTML-rendered description. Rows follow the BaseAdapter convert-view pattern:
 * views are found once per inflated row and cached in a holder stored as the view's tag. Each
 * getView call clears the icon and description and then fills them according to the payment code.
 * The list is shared with the caller and grows only through addData, which appends and asks the
 * view to refresh.
 */
package com.brasabex.clovia.shop.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.fragment.PaymentFragment;
import com.brasabex.clovia.shop.model.PaymentTypeModel;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;

import java.util.ArrayList;

public class PaymentTypeSingleListAdapter extends BaseAdapter {

    Context ctx;
    ArrayList<PaymentTypeModel> data;
    LayoutInflater lInflater;

    public PaymentTypeSingleListAdapter(Context context, ArrayList<PaymentTypeModel> objects) {

        ctx = context;
        data = objects;
        // The inflater is fetched once from the system service and reused for every new row.
        lInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // append payment types to the list
    public void addData(ArrayList<PaymentTypeModel> list) {
        // Appends to the same list object passed to the constructor. notifyDataSetChanged then
        // makes the list view redraw with the new count.
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The position doubles as the row id, so ids do not follow an item if the list order
        // changes.
        return position;
    }

    private class ViewHolder {
        TextView txtType, txtDesc;
        ImageView imgIcon;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A new row is inflated, and its views are looked up and given typefaces only once. The
        // holder is kept as the tag so that recycled rows skip these lookups.
        if (convertView == null) {

            convertView = lInflater.inflate(R.layout.payment_type_single_choice_items, null);

            holder = new ViewHolder();

            holder.txtType = (TextView) convertView.findViewById(R.id.txt_type);
            holder.txtType.setTypeface(FontTypefaceUtils.getNotoSansRegular(ctx));

            holder.txtDesc = (TextView) convertView.findViewById(R.id.txt_desc);
            holder.txtDesc.setTypeface(FontTypefaceUtils.getNotoSansRegular(ctx));


            holder.imgIcon = (ImageView) convertView.findViewById(R.id.imgWallet);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PaymentTypeModel pt = data.get(position);
        // A recycled row may still hold another type's icon and description, or its description
        // hidden.
        Glide.with(ctx).clear(holder.imgIcon);
        holder.txtDesc.setText("");
        // Visibility is reset to visible here because the last branch hides the description when
        // it is empty.
        holder.txtDesc.setVisibility(View.VISIBLE);

        // Codes 11, PAYUMONY, 7, 8 and 12 show only the HTML description under an empty type label
        // and no icon. All other codes show icon, name and description.
        if (pt.getCode() == 11) {

            holder.txtType.setText("");
            if (pt.getPaymentDesc() != null && pt.getPaymentDesc().length() > 0) {
                holder.txtDesc.setText(Html.fromHtml(pt.getPaymentDesc()));
            }
        } else if (pt.getCode() == PaymentFragment.PAYUMONY) {
            holder.txtType.setText("");
            if (pt.getPaymentDesc() != null && pt.getPaymentDesc().length() > 0) {
                holder.txtDesc.setText(Html.fromHtml(pt.getPaymentDesc()));
            }
        } else if (pt.getCode() == 7) {
            holder.txtType.setText("");
            if (pt.getPaymentDesc() != null && pt.getPaymentDesc().length() > 0) {
                holder.txtDesc.setText(Html.fromHtml(pt.getPaymentDesc()));
            }

        } else if (pt.getCode() == 8) {
            holder.txtType.setText("");
            // Unlike the branches above, codes 8 and 12 pass the description to Html.fromHtml
            // with only a null check.
            holder.txtDesc.setText(pt.getPaymentDesc() != null ? Html.fromHtml(pt.getPaymentDesc()) : "");
        } else if (pt.getCode() == 12) {
            holder.txtType.setText("");
            holder.txtDesc.setText(pt.getPaymentDesc() != null ? Html.fromHtml(pt.getPaymentDesc()) : "");
        } else {
            // Only this branch changes icon visibility. A null image path hides the icon;
            // otherwise Glide loads that path.
            if (pt.getImagePath() != null) {
                holder.imgIcon.setVisibility(View.VISIBLE);
                Glide.with(ctx).load(pt.getImagePath()).into(holder.imgIcon);
            } else {
                holder.imgIcon.setVisibility(View.GONE);
            }

            if (pt.getPaymentName() != null && pt.getPaymentName().length() > 0) {
                holder.txtType.setText(pt.getPaymentName());
            }
            // An empty description hides the line, e.g. a type with a name but no description
            // shows only its icon and name.
            if (pt.getPaymentDesc() != null && pt.getPaymentDesc().length() > 0) {
                holder.txtDesc.setText(Html.fromHtml(pt.getPaymentDesc()));
            } else {
                holder.txtDesc.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
}
