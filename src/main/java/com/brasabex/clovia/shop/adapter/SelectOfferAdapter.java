/*
 * Lists the names of MoreOfferList entries for ProductDetailFragment. Each row has a view control.
 * Tapping it on any row makes the same call, movetoUp on the fragment, without passing which offer
 * was tapped.
 */
package com.brasabex.clovia.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.fragment.ProductDetailFragment;
import com.brasabex.clovia.shop.model.response.MoreOfferList;

import java.util.List;

public class SelectOfferAdapter extends RecyclerView.Adapter<SelectOfferAdapter.SelectAddressHolder> {

    private final Context activity;
    private final List<MoreOfferList> list;
    private final ProductDetailFragment productPlaceholderFragment;

    public SelectOfferAdapter(Context context, List<MoreOfferList> list, ProductDetailFragment productPlaceholderFragment) {

        this.activity = context;
        this.list = list;
        this.productPlaceholderFragment = productPlaceholderFragment;
    }

    @NonNull
    @Override
    public SelectAddressHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // Every row inflates offer_cell_view, which must contain tv_offer, linear_view and
        // tv_view.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.offer_cell_view, null);

        return new SelectAddressHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectAddressHolder holder, final int position) {
        // Only the offer name is shown; the rest of each MoreOfferList entry is not read here.
        holder.tvOffer.setText(list.get(position).getName());

        // The listener ignores position, so a recycled row needs no rebinding of its click
        // behaviour.
        holder.tvView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                productPlaceholderFragment.movetoUp();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holder for one offer row, looking up its three views once when the row is inflated.
     */
    public class SelectAddressHolder extends RecyclerView.ViewHolder {
        private final TextView tvOffer;
        private final RelativeLayout viewLayout;
        private final TextView tvView;

        public SelectAddressHolder(@NonNull View view) {
            super(view);

            tvOffer = (TextView) view.findViewById(R.id.tv_offer);
            viewLayout = (RelativeLayout) view.findViewById(R.id.linear_view);
            tvView = (TextView) view.findViewById(R.id.tv_view);
        }
    }
}
