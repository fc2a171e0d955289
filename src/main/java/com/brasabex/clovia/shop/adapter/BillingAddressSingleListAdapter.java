/*
 * Binds a list of billing addresses to the rows of a list widget through BaseAdapter. getCount and
 * getItem read straight from the list passed to the constructor. getView inflates
 * billing_address_single_choice_items only when no recycled row is offered, and caches that row's
 * views in a ViewHolder kept as the row's tag. It then fills the name, address, contact and
 * pincode fields from the model at that position. The list is held by reference, so changes to it
 * appear once the adapter is told its data changed.
 */
package com.brasabex.clovia.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.model.BillingAddressModel;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import com.brasabex.clovia.shop.view.util.SingleListCheckBox;

import java.util.ArrayList;

public class BillingAddressSingleListAdapter extends BaseAdapter {

    /**
     * Backs every count, item and row lookup, so it must be non-null before the list widget first
     * asks for getCount.
     */
    ArrayList<BillingAddressModel> data;
    Context ctx;
    LayoutInflater lInflater;
    /**
     * Kept as an instance field rather than a local, but getView always reassigns it, either from
     * a new inflation or from the recycled row's tag, before reading it.
     */
    ViewHolder holder = null;

    public BillingAddressSingleListAdapter(Context context,
                                           ArrayList<BillingAddressModel> data) {
        ctx = context;
        this.data = data;
        // The inflater is fetched once from the context's system service, so getView does not look
        // it up for every row.
        lInflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // The id is the position itself, so an item's id changes whenever items are inserted or
        // removed ahead of it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Inflated with a null parent, so the layout_ attributes on the row's root element in
            // the XML are not applied.
            view = lInflater.inflate(
                    R.layout.billing_address_single_choice_items, null);
            // Typefaces are set only here, when a row is first inflated; recycled rows keep them,
            // so the bind step below only sets text.
            holder = new ViewHolder();
            holder.txtName = (TextView) view.findViewById(R.id.txt_name);
            holder.txtName.setTypeface(FontTypefaceUtils.getNotoSansBold(ctx));
            holder.txtAddress1 = (TextView) view.findViewById(R.id.txt_address1);
            holder.txtAddress1.setTypeface(FontTypefaceUtils.getNotoSansRegular(ctx));
            holder.txtAddress = (TextView) view.findViewById(R.id.txt_address);
            holder.txtAddress.setTypeface(FontTypefaceUtils.getNotoSansRegular(ctx));
            holder.txtPhone = (TextView) view.findViewById(R.id.txt_phone);
            holder.txtPhone.setTypeface(FontTypefaceUtils.getNotoSansRegular(ctx));

            holder.txtFirstName = (TextView) view.findViewById(R.id.txt_firstname);
            holder.txtFirstName.setTypeface(FontTypefaceUtils.getNotoSansRegular(ctx));
            holder.txtLastName = (TextView) view.findViewById(R.id.txt_lastname);
            holder.txtLastName.setTypeface(FontTypefaceUtils.getNotoSansRegular(ctx));
            holder.txtMobile = (TextView) view.findViewById(R.id.txt_mobile);
            holder.txtMobile.setTypeface(FontTypefaceUtils.getNotoSansRegular(ctx));
            holder.txtCity = (TextView) view.findViewById(R.id.txt_city);
            holder.txtCity.setTypeface(FontTypefaceUtils.getNotoSansRegular(ctx));
            holder.txtLandmark = (TextView) view.findViewById(R.id.txt_landmark);
            holder.txtLandmark.setTypeface(FontTypefaceUtils.getNotoSansRegular(ctx));
            holder.txtPincode = (TextView) view.findViewById(R.id.txt_pincode);
            holder.txtPincode.setTypeface(FontTypefaceUtils.getNotoSansRegular(ctx));
            holder.txtState = (TextView) view.findViewById(R.id.txt_state);
            holder.txtState.setTypeface(FontTypefaceUtils.getNotoSansRegular(ctx));
            holder.txtAddress1 = (TextView) view.findViewById(R.id.txt_address);
            holder.txtAddress1.setTypeface(FontTypefaceUtils.getNotoSansRegular(ctx));
            holder.txtEmail = (TextView) view.findViewById(R.id.txt_email);
            holder.txtEmail.setTypeface(FontTypefaceUtils.getNotoSansRegular(ctx));
            holder.singleListCheckBox = (SingleListCheckBox) view
                    .findViewById(R.id.singleitemCheckBox);
            holder.checkedBg = (RelativeLayout) view
                    .findViewById(R.id.checked_background);
            // Storing the holder as the tag lets a recycled row skip all the findViewById lookups
            // on later binds.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Every bind overwrites the text of each field it sets, so values from the row's previous
        // item never leak into the new one.
        BillingAddressModel p = data.get(position);
        holder.txtFirstName.setText(p.getFirstName());
        holder.txtLastName.setText(p.getLastName());
        holder.txtAddress.setText(p.getAddress());
        holder.txtMobile.setText(p.getMobile());
        holder.txtCity.setText(p.getCity());
        holder.txtLandmark.setText(p.getLandmark());
        holder.txtState.setText(p.getState());
        holder.txtEmail.setText(p.getEmail());
        // String.valueOf turns the pincode into text whatever its type; an int passed straight to
        // setText would be read as a string resource id.
        holder.txtPincode.setText(String.valueOf(p.getPincode()));
        return view;
    }

    /**
     * One per inflated row, kept as that row's tag; its fields are filled once at inflation and
     * reused on every later bind of the row.
     */
    private class ViewHolder {
        TextView txtName, txtAddress1, txtAddress, txtPhone,
                txtFirstName, txtLastName, txtMobile, txtCity, txtState, txtLandmark, txtPincode;
        TextView txtEmail;
        RelativeLayout checkedBg;
        SingleListCheckBox singleListCheckBox;
    }

}
