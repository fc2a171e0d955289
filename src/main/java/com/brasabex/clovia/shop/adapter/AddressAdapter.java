/*
 * Binds a list of Addresses into RecyclerView rows that work as a single-choice address picker.
 * Each row shows name, type, a default-shipping tag, a comma-joined address and the phone numbers.
 * Tapping a row marks only that address as checked and rebinds every row, and binding records the
 * checked one as selectedAddress. Edit and delete taps hand the row's Addresses to the owning
 * AddressListFragment, which does the actual work.
 */
package com.brasabex.clovia.shop.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.fragment.AddressListFragment;
import com.brasabex.clovia.shop.model.response.Addresses;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressHolder> {

    /**
     * Kept by reference; the checked flag on each Addresses is the selection state that binding
     * reads and changeBackground writes.
     */
    private final List<Addresses> list;
    private final Activity activity;
    private final AddressListFragment fragment;
    /**
     * Set while binding a checked row or through setSelectedAddress; binding never clears it, so
     * it keeps the last checked address it saw.
     */
    private Addresses selectedAddress;

    public AddressAdapter(Activity activity, List<Addresses> list, AddressListFragment fragment) {
        this.activity = activity;
        this.list = list;
        this.fragment = fragment;
    }

    public Addresses getSelectedAddress() {
        return selectedAddress;
    }

    public void setSelectedAddress(Addresses selectedAddress) {
        this.selectedAddress = selectedAddress;
    }

    @Override
    public AddressHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_address_item, parent, false);
        return new AddressHolder(view);
    }


    @Override
    public void onBindViewHolder(final AddressHolder holder, final int position) {

        final Addresses address = list.get(position);

        holder.txtName.setTypeface(FontTypefaceUtils.getNotoSansBold(activity));
        holder.txtType.setTypeface(FontTypefaceUtils.getNotoSansBold(activity));
        holder.txtDefault.setTypeface(FontTypefaceUtils.getNotoSansRegular(activity));
        holder.txtAddress.setTypeface(FontTypefaceUtils.getNotoSansRegular(activity));
        holder.txtNumber.setTypeface(FontTypefaceUtils.getNotoSansRegular(activity));
        holder.txtMobile.setTypeface(FontTypefaceUtils.getNotoSansRegular(activity));
        holder.txtName.setText(address.getAddressee());
        holder.txtType.setText(address.getAddress_type());
        // Recycled holders still show the previous row's state, so both branches set the radio
        // button and the background.
        if (address.isChecked()) {
            selectedAddress = address;
            holder.rbAddress.setChecked(true);
            holder.llMainLayout.setBackgroundResource(R.drawable.round_white_pink_border);
            holder.llMainLayout.setBackgroundColor(activity.getResources().getColor(R.color.light_pink));
        } else {

            holder.rbAddress.setChecked(false);
            holder.llMainLayout.setBackgroundResource(R.drawable.round_white);
            holder.llMainLayout.setBackgroundColor(activity.getResources().getColor(R.color.white));
        }
        // The default tag shows only for the default shipping address and is hidden otherwise,
        // again because holders are reused.
        if (address.isIs_default_shipping()) {
            holder.txtDefault.setVisibility(View.VISIBLE);
        } else {

            holder.txtDefault.setVisibility(View.GONE);
        }

        // position is captured at bind time; a tap hands it to changeBackground.
        holder.llMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeBackground(position);

            }
        });

        // Cleared first because a recycled holder still holds the previous row's address.
        holder.txtAddress.setText("");
        if (!TextUtils.isEmpty(address.getStreet1())) {
            holder.txtAddress.setText(address.getStreet1());
        }

        // Each later part is appended with a comma only when text is already present, and parts
        // that are blank after trimming are skipped; e.g. empty street1, street2 "A", city "B",
        // postal code "1" gives "A,B,1".
        if (!TextUtils.isEmpty(address.getStreet2()) && address.getStreet2().trim().length() > 0) {

            holder.txtAddress.setText(holder.txtAddress.getText().toString() + (holder.txtAddress.length() > 0 ? "," : "") + address.getStreet2());
        }

        if (!TextUtils.isEmpty(address.getCity()) && address.getCity().trim().length() > 0) {
            holder.txtAddress.setText(holder.txtAddress.getText().toString() + (holder.txtAddress.length() > 0 ? "," : "") + address.getCity());
        }

        if (!TextUtils.isEmpty(address.getPostalCode()) && address.getPostalCode().trim().length() > 0) {
            holder.txtAddress.setText(holder.txtAddress.getText().toString() + (holder.txtAddress.length() > 0 ? "," : "") + address.getPostalCode());
        }


        // Cleared for the same reason as the address; phone "111" with alt phone "222" gives
        // "111,222".
        holder.txtNumber.setText("");
        if (!TextUtils.isEmpty(address.getPhone())) {
            holder.txtNumber.setText(address.getPhone());
        }
        if (!TextUtils.isEmpty(address.getAlt_phone()) && address.getAlt_phone().trim().length() > 0) {

            holder.txtNumber.setText(holder.txtNumber.getText().toString() + "," + address.getAlt_phone());
        }

        holder.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the list entry at the position captured when the row was bound.
                fragment.navigateToBillingAddressFragment(list.get(position), true);

            }
        });
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fragment.deleteAddress(list.get(position));

            }
        });
    }

    /**
     * Walks the whole list so only the tapped index stays checked, e.g. tapping position 2 of 4
     * leaves just index 2 true. notifyDataSetChanged then rebinds every row, which repaints the
     * backgrounds and updates selectedAddress.
     */
    private void changeBackground(int position) {

        for (int i = 0; i < list.size(); i++) {
            if (i == position) {
                list.get(i).setChecked(true);
            } else {
                list.get(i).setChecked(false);
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up each row's views once when the row is inflated; txtMobile only gets a typeface in
     * binding, never text.
     */
    public class AddressHolder extends RecyclerView.ViewHolder {

        private final TextView txtName;
        private final TextView txtType;
        private final TextView txtDefault;
        private final TextView txtMobile;
        private final TextView txtAddress;
        private final TextView txtNumber;
        private final ImageView ivDelete;
        private final ImageView ivEdit;
        private final RadioButton rbAddress;
        private final LinearLayout llMainLayout;

        public AddressHolder(View itemView) {
            super(itemView);
            txtName = (TextView) itemView.findViewById(R.id.txt_name);
            rbAddress = (RadioButton) itemView.findViewById(R.id.rb_address);
            llMainLayout = (LinearLayout) itemView.findViewById(R.id.ll_main_address);
            txtDefault = (TextView) itemView.findViewById(R.id.txt_default);
            txtType = (TextView) itemView.findViewById(R.id.txt_type);
            txtAddress = (TextView) itemView.findViewById(R.id.txt_address);
            txtNumber = (TextView) itemView.findViewById(R.id.txt_number);
            ivEdit = (ImageView) itemView.findViewById(R.id.iv_edit);
            ivDelete = (ImageView) itemView.findViewById(R.id.iv_delete);
            txtMobile = (TextView) itemView.findViewById(R.id.txt_mobile);
        }
    }
}
