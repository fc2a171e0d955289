/*
 * Lists a product's colour variants as tinted swatches, with each Product supplying its own colour
 * code. Tapping a swatch hands that Product to the ProductDetailFragment given at construction.
 */
package com.brasabex.clovia.shop.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.fragment.BuyAgainFragment;
import com.brasabex.clovia.shop.fragment.BuyAgainRecommendationFragment;
import com.brasabex.clovia.shop.fragment.BuyAgainSimilarFitFragment;
import com.brasabex.clovia.shop.fragment.ProductBannerFragment1;
import com.brasabex.clovia.shop.fragment.ProductDetailFragment;
import com.brasabex.clovia.shop.model.response.Product;

import java.util.List;

public class MoreColorsDetailAdapter extends RecyclerView.Adapter<MoreColorsDetailAdapter.SingleItemRowHolder> {

    private List<Product> itemsList;
    private Context mContext;
    private ProductDetailFragment detailFrgament;
    private BuyAgainFragment buyFragment;
    private ProductBannerFragment1 fragment;
    private BuyAgainRecommendationFragment recommendationFragment;
    private BuyAgainSimilarFitFragment similarFitFragment;

    private BuyAgainHomeAdapter adapter;
    private Dialog materialDialog;

    /**
     * Only the detail fragment decides what a tap does; passing null for it makes the swatches
     * display only.
     */
    public MoreColorsDetailAdapter(Context context, ProductDetailFragment detailFrgament, BuyAgainSimilarFitFragment similarFitFragment, List<Product> itemsList, Dialog materialDialog) {
        this.itemsList = itemsList;
        this.mContext = context;
        this.detailFrgament = detailFrgament;
        this.materialDialog = materialDialog;
        this.similarFitFragment = similarFitFragment;
    }


    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.morecolors_view, viewGroup, false);
        return new SingleItemRowHolder(v);
    }


    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, int i) {


        final Product singleItem = itemsList.get(i);
        // Follows the same rule as MoreColorsAdapter. A non-empty code must parse with
        // Color.parseColor or binding throws, and a missing code clears any tint left on a
        // recycled view.
        if (singleItem.getColor_code() != null && !singleItem.getColor_code().equalsIgnoreCase("")) {
            holder.imImageView.setColorFilter(Color.parseColor(singleItem.getColor_code()));
        } else {
            holder.imImageView.clearColorFilter();
        }
        // The listener is set on each bind so it refers to the product at this position.
        holder.imImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (singleItem != null) {
                    setDataForClickEvent(singleItem);
                }

            }
        });


    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }


    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        ImageView imImageView;

        public SingleItemRowHolder(View view) {
            super(view);
            this.imImageView = (ImageView) view.findViewById(R.id.colored_bar);

        }

    }

    /**
     * Forwards the product to the detail fragment when one was given; the dialog is left as it is.
     */
    public void setDataForClickEvent(Product product) {

        if (detailFrgament != null) {
            detailFrgament.clickDetailPage(product);
        }

    }

}
