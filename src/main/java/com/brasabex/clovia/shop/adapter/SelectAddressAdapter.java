/*
 * Shows a list of address-type labels as a single-choice radio list. The adapter itself tracks
 * which row is chosen. A tap records that row, reports its label to ISelectAddressType and rebinds
 * every row, so only the chosen radio button stays checked.
 */
package com.brasabex.clovia.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.interfac.ISelectAddressType;

import java.util.ArrayList;

public class SelectAddressAdapter extends RecyclerView.Adapter<SelectAddressAdapter.SelectAddressHolder> {

    private final Context activity;
    private final ArrayList<String> list;
    private final ISelectAddressType iSelectedAddress;
    /**
     * Position of the chosen row; -1 means none, so no radio button is checked until the first
     * tap.
     */
    private int selectedPosition = -1;

    public SelectAddressAdapter(Context context, ArrayList<String> list, ISelectAddressType iSelectedAddress) {
        this.activity = context;
        this.list = list;
        this.iSelectedAddress = iSelectedAddress;
    }

    @NonNull
    @Override
    public SelectAddressHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_address_type, null);

        return new SelectAddressHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectAddressHolder holder, final int position) {
        holder.tvAddressType.setText(list.get(position));
        // Both branches are needed because recycled rows carry the checked state of whatever row
        // used them before.
        if (selectedPosition == position) {
            holder.rbAddress.setChecked(true);
        } else {
            holder.rbAddress.setChecked(false);
        }
        holder.llMainAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time; for example, tapping row 2 sets
                // selectedPosition to 2 and sends list.get(2) to the callback.
                selectedPosition = position;
                iSelectedAddress.setSelectedAddressType(list.get(position));
                // A full refresh is what unchecks the previously chosen row, since only binding
                // sets the radio state.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class SelectAddressHolder extends RecyclerView.ViewHolder {
        private final TextView tvAddressType;
        private final RadioButton rbAddress;
        private final LinearLayout llMainAddress;


        public SelectAddressHolder(@NonNull View view) {
            super(view);

            tvAddressType = (TextView) view.findViewById(R.id.tv_address_type);
            rbAddress = (RadioButton) view.findViewById(R.id.rb_addres);
            llMainAddress = (LinearLayout) view.findViewById(R.id.ll_address_type);
        }
    }
}
