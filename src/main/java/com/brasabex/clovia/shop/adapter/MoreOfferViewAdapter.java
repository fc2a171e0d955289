/*
 * Draws a strip of totalcount bars, colouring the first selectedCount bars pink and the rest
 * black. Both counts are fixed when the adapter is built, and the rows carry no data of their own,
 * so showing new counts needs a new adapter.
 */
package com.brasabex.clovia.shop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.fragment.ProductDetailFragment;
import com.brasabex.clovia.shop.model.response.Product;

public class MoreOfferViewAdapter extends RecyclerView.Adapter<MoreOfferViewAdapter.SingleItemRowHolder> {

    private int totalcount;
    private Context mContext;
    private ProductDetailFragment detailFrgament;
    private int selectedCount;

    /**
     * If selectedCount is above totalcount, every bar goes pink, since each position falls below
     * the count. For example, totalcount 5 with selectedCount 7 reaches the general branch and
     * paints positions 0 to 4 pink.
     */
    public MoreOfferViewAdapter(Context context, ProductDetailFragment detailFrgament, int totalcount, int selectedCount) {
        this.totalcount = totalcount;
        this.selectedCount = selectedCount;
        this.mContext = context;
        this.detailFrgament = detailFrgament;
    }


    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.offer_row_view_new, viewGroup, false);
        return new SingleItemRowHolder(v);
    }


    @SuppressLint("ResourceType")
    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, int i) {

        // The check for "all selected" comes first, so totalcount 1 with selectedCount 1 paints
        // pink. Every count sets a colour, so a recycled bar never keeps an old background.
        if (selectedCount == totalcount) {
            holder.imImageView.setBackgroundColor(mContext.getResources().getColor(R.color.pink_400));
        } else if (selectedCount == 0) {
            holder.imImageView.setBackgroundColor(mContext.getResources().getColor(R.color.black));
        } else if (selectedCount == 1) {
            // The one-selected and two-selected branches give the same result as the general rule
            // below. For example, with totalcount 5 and selectedCount 2, positions 0 and 1 are
            // pink and positions 2 to 4 are black.
            if (i == 0) {
                holder.imImageView.setBackgroundColor(mContext.getResources().getColor(R.color.pink_400));
            } else {
                holder.imImageView.setBackgroundColor(mContext.getResources().getColor(R.color.black));
            }
        } else if (selectedCount == 2) {
            if (i == 0 || i == 1) {
                holder.imImageView.setBackgroundColor(mContext.getResources().getColor(R.color.pink_400));
            } else {
                holder.imImageView.setBackgroundColor(mContext.getResources().getColor(R.color.black));
            }
        } else {
            // General case: with totalcount 6 and selectedCount 4, positions 0 to 3 turn pink and
            // positions 4 and 5 turn black.
            if (i < selectedCount) {
                holder.imImageView.setBackgroundColor(mContext.getResources().getColor(R.color.pink_400));
            } else {
                holder.imImageView.setBackgroundColor(mContext.getResources().getColor(R.color.black));
            }
        }


    }

    @Override
    public int getItemCount() {
        // The bar count comes only from totalcount; zero gives an empty strip.
        return totalcount;
    }


    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        TextView imImageView;

        public SingleItemRowHolder(View view) {
            super(view);
            this.imImageView = view.findViewById(R.id.view1);

        }

    }

    /**
     * Passes a product to the detail fragment if one was supplied.
     */
    public void setDataForClickEvent(Product product) {

        if (detailFrgament != null) {
            detailFrgament.clickDetailPage(product);
        }

    }


}
