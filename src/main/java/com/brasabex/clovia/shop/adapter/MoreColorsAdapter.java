/*
 * Shows a row of colour swatches inside a dialog, one MoreColors entry per swatch. Each swatch
 * image is tinted with its entry's colour code. Tapping a swatch dismisses the dialog and passes
 * the entry to whichever screen fragment the adapter was built with. The three constructors differ
 * only in which extra fragment they store beside the ProductBannerFragment1. setDataForClickEvent
 * picks the receiver by checking the stored fragments in a fixed order.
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
import com.brasabex.clovia.shop.model.response.MoreColors;

import java.util.List;

public class MoreColorsAdapter extends RecyclerView.Adapter<MoreColorsAdapter.SingleItemRowHolder> {

    private List<MoreColors> itemsList;
    private Context mContext;
    private ProductBannerFragment1 fragment;
    private BuyAgainFragment buyFragment;
    private BuyAgainRecommendationFragment recommendationFragment;
    private BuyAgainSimilarFitFragment similarFitFragment;

    private BuyAgainHomeAdapter adapter;
    private Dialog materialDialog;
    private ProductDetailFragment detailFrgament;

    /**
     * Each constructor sets one caller-specific fragment and leaves the others null, which is what
     * setDataForClickEvent tests.
     */
    public MoreColorsAdapter(Context context, ProductBannerFragment1 fragment, BuyAgainFragment buyFragment, List<MoreColors> itemsList, Dialog materialDialog) {
        this.itemsList = itemsList;
        this.mContext = context;
        this.fragment = fragment;
        this.materialDialog = materialDialog;
        this.buyFragment = buyFragment;
    }


    public MoreColorsAdapter(Context context, ProductBannerFragment1 fragment, BuyAgainRecommendationFragment recommendationFragment, List<MoreColors> itemsList, Dialog materialDialog) {
        this.itemsList = itemsList;
        this.mContext = context;
        this.fragment = fragment;
        this.materialDialog = materialDialog;
        this.recommendationFragment = recommendationFragment;
    }

    public MoreColorsAdapter(Context context, ProductBannerFragment1 fragment, BuyAgainSimilarFitFragment similarFitFragment, List<MoreColors> itemsList, Dialog materialDialog) {
        this.itemsList = itemsList;
        this.mContext = context;
        this.fragment = fragment;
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


        final MoreColors singleItem = itemsList.get(i);
        // The colour code must be a string Color.parseColor accepts, such as #RRGGBB; parseColor
        // throws on anything else. A null or empty code clears the filter, so a recycled swatch
        // does not keep the previous colour.
        if (singleItem.getColorCode() != null && !singleItem.getColorCode().equalsIgnoreCase("")) {

            holder.imImageView.setColorFilter(Color.parseColor(singleItem.getColorCode()));

        } else {
            holder.imImageView.clearColorFilter();
        }

        // The listener is set on each bind so it refers to the entry at this position.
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
     * Dismisses the dialog first, so the dialog must not be null. The first non-null of
     * buyFragment, fragment, recommendationFragment and similarFitFragment receives the entry. For
     * example, an adapter built with both a banner fragment and a recommendation fragment sends
     * taps to the banner fragment, because it is checked earlier. If all four are null, a tap only
     * closes the dialog.
     */
    public void setDataForClickEvent(MoreColors product) {
        materialDialog.dismiss();

        if (buyFragment != null) {
            buyFragment.clickDetailPage(product);
        } else if (fragment != null) {
            fragment.clickDetailPage(product);

        } else if (recommendationFragment != null) {
            recommendationFragment.clickDetailPage(product);

        } else if (similarFitFragment != null) {
            similarFitFragment.clickDetailPage(product);

        }

    }


}
