/*
 * Shows the donation offers in the cart, each row with a title, a tooltip icon and a checkbox that
 * adds or removes the donation. The owning CartListFragment holds the shared state. Its isDonate
 * flag sets every row's checkbox on bind, and a checkbox tap updates that flag and asks the
 * fragment to add the row's SKU to the cart or remove it. Tooltip text is also handed to the
 * fragment to display.
 */
package com.brasabex.clovia.shop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.fragment.CartListFragment;
import com.brasabex.clovia.shop.model.response.DonateMaskData;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import com.rey.material.widget.CheckBox;

import java.util.List;

public class DonateMaskDataAdapter extends RecyclerView.Adapter<DonateMaskDataAdapter.DonateDataHolder> {
    /**
     * Copies the caller's flag in the constructor, but binding reads cartListFragment.isDonate
     * instead.
     */
    boolean isDonate;
    private final CartListFragment cartListFragment;
    private final Context context;
    private List<DonateMaskData> list;

    public DonateMaskDataAdapter(Context context, List<DonateMaskData> list, CartListFragment cartListFragment,boolean isDonate) {
        this.context = context;
        this.list = list;
        this.cartListFragment=cartListFragment;
        this.isDonate=isDonate;
    }

    @NonNull
    @Override
    public DonateDataHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with a null parent, so the row root's XML layout params are not applied.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_donate_mask_row_view, null);
        DonateDataHolder donateDataHolder = new DonateDataHolder(v);
        return donateDataHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final DonateDataHolder donateDataHolder, int position) {
        final DonateMaskData donateMaskData = list.get(position);

        donateDataHolder.txtDonate.setTypeface(FontTypefaceUtils.getNotoSans(context));
        // A null or empty title skips setText, so a recycled row keeps the text it showed before.
        if (!TextUtils.isEmpty(donateMaskData.getTiltle())) {
            donateDataHolder.txtDonate.setText(donateMaskData.getTiltle());
        }

        // The fragment's flag tells whether the cart holds a donation, so every bind of the row
        // shows it checked while it does.
        if (cartListFragment.isDonate){
            donateDataHolder.cbDonate.setChecked(true);
        }else {
            donateDataHolder.cbDonate.setChecked(false);
        }
        donateDataHolder.imgtooltip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cartListFragment.showToolTip(donateMaskData.getTooltip());
            }
        });

        // A click listener is used rather than a check-change listener, so the setChecked calls
        // made during bind do not add or remove anything.
        donateDataHolder.cbDonate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is updated before the fragment call, so it already matches the checkbox
                // when addDonationInCart or removeDonationFromCart runs.
                if (donateDataHolder.cbDonate.isChecked() && donateMaskData != null) {
                    cartListFragment.isDonate=true;
                    cartListFragment.addDonationInCart(donateMaskData.getSku());
                }else {
                    cartListFragment.isDonate=false;
                    cartListFragment.removeDonationFromCart(donateMaskData.getSku());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class DonateDataHolder extends RecyclerView.ViewHolder{
        private final ImageView imgtooltip;
        private final TextView txtDonate;
        private final CheckBox cbDonate;

        public DonateDataHolder(@NonNull View itemView) {
            super(itemView);
            imgtooltip = itemView.findViewById(R.id.imgdonatetip);
            txtDonate = itemView.findViewById(R.id.txtdonategift);
            cbDonate =itemView.findViewById(R.id.cbdonategift);

        }
    }
}
