/*
 * Shows saved user addresses as RecyclerView rows and sends each row's delete and edit taps to the
 * owning fragment. Binding joins the street, city and postal parts into one comma-separated line
 * and the two phone numbers into another. Fonts are set on every bind.
 */
package com.brasabex.clovia.shop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.fragment.UserAddressesFragment;
import com.brasabex.clovia.shop.model.response.Addresses;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;

import java.util.List;

public class UserAddressAdapter extends RecyclerView.Adapter<UserAddressAdapter.UserAddressHolder> {

    private final List<Addresses> list;
    private final Context context;
    private final UserAddressesFragment fragment;

    public UserAddressAdapter(Context context, List<Addresses> list, UserAddressesFragment fragment) {
        this.context = context;
        this.list = list;
        this.fragment = fragment;
    }

    @Override
    public UserAddressHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_user_address_item, parent, false);
        return new UserAddressHolder(v);
    }

    @Override
    public void onBindViewHolder(UserAddressHolder holder, int position) {
        final Addresses address = list.get(position);
        // Fonts are reapplied on each bind, so recycled rows keep the same styling.
        holder.txtName.setTypeface(FontTypefaceUtils.getNotoSansBold(context));
        holder.txtAddress.setTypeface(FontTypefaceUtils.getNotoSansRegular(context));
        holder.txtNumber.setTypeface(FontTypefaceUtils.getNotoSansRegular(context));
        holder.txtMobile.setTypeface(FontTypefaceUtils.getNotoSansBold(context));
        holder.txtName.setText(address.getAddressee());
        // This step always overwrites the text, which clears what a recycled row showed before the
        // later parts are appended. With an empty street1 the line starts at the first later part:
        // street2 "B" and city "C" give "B,C".
        if(!TextUtils.isEmpty(address.getStreet1())){
            holder.txtAddress.setText(address.getStreet1());
        } else {
            holder.txtAddress.setText("");
        }
        // Each later part is added only if it is not blank, with a comma only when text is already
        // there: street1 "A", street2 "B", city "C" and postal "1" give "A,B,C,1". Street1 is
        // checked only for emptiness, so a blank-only street1 is still shown.
        if(!TextUtils.isEmpty(address.getStreet2()) && address.getStreet2().trim().length() > 0){
            holder.txtAddress.setText(holder.txtAddress.getText().toString()+(holder.txtAddress.length() > 0 ? "," : "")+address.getStreet2());
        }
        if(!TextUtils.isEmpty(address.getCity()) && address.getCity().trim().length() > 0){
            holder.txtAddress.setText(holder.txtAddress.getText().toString()+(holder.txtAddress.length() > 0 ? "," : "")+address.getCity());
        }
        if(!TextUtils.isEmpty(address.getPostalCode()) && address.getPostalCode().trim().length() > 0){
            holder.txtAddress.setText(holder.txtAddress.getText().toString()+(holder.txtAddress.length() > 0 ? "," : "")+address.getPostalCode());
        }
        // The phone line is reset the same way as the address line, so a recycled row drops the
        // numbers it showed before.
        if(!TextUtils.isEmpty(address.getPhone())){
            holder.txtNumber.setText(address.getPhone());
        } else {
            holder.txtNumber.setText("");
        }
        // A non-blank alternate phone is added after a comma: "111" and "222" give "111,222".
        if(!TextUtils.isEmpty(address.getAlt_phone()) && address.getAlt_phone().trim().length() > 0){
            holder.txtNumber.setText(holder.txtNumber.getText().toString()+","+address.getAlt_phone());
        }
        // The listeners capture this row's address and are replaced on every bind, so a recycled
        // row acts on the address it now shows.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.deleteAddress(address);
            }
        });
        holder.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address is passed together with the flag true when editing.
                fragment.navigateToBillingAddress(address, true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class UserAddressHolder extends RecyclerView.ViewHolder {
        private final TextView txtName;
        private final TextView txtAddress;
        private final TextView txtNumber;
        private final ImageView ivEdit;
        private final ImageView ivDelete;
        private final TextView txtMobile;

        /**
         * Looks up the row views once, when the holder is created.
         */
        public UserAddressHolder(View view) {
            super(view);

            txtName = view.findViewById(R.id.txt_name);
            txtAddress = view.findViewById(R.id.txt_address);
            txtNumber = view.findViewById(R.id.txt_number);
            ivEdit = view.findViewById(R.id.iv_edit);
            ivDelete = view.findViewById(R.id.iv_delete);
            txtMobile = view.findViewById(R.id.txt_mobile);
        }
    }
}
