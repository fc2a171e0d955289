/*
 * Binds Offer items to section_16_cell_view cells that show only an image, fetched with Glide.
 * Each bind puts the cell back into its loading state. The Glide listener then clears the progress
 * container once the image arrives, or shows the failure label if it does not. A tap on the image
 * builds a BannerProduct from the bound offer and hands it to
 * ProductBannerFragment1.handleEveryClick.
 */
package com.brasabex.clovia.shop.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.fragment.ProductBannerFragment1;
import com.brasabex.clovia.shop.model.BannerProduct;
import com.brasabex.clovia.shop.model.response.Offer;
import com.brasabex.clovia.shop.utility.HorizontalDottedProgress;
import com.brasabex.clovia.shop.view.custom.GlideImageLoaderCallBack;

import java.util.List;

public class Section_16_Adapter extends RecyclerView.Adapter<Section_16_Adapter.SingleItemRowHolder> {

    private List<Offer> itemsList;
    private Context mContext;
    private ProductBannerFragment1 fragment;

    public Section_16_Adapter(Context context, ProductBannerFragment1 fragment, List<Offer> itemsList) {
        this.itemsList = itemsList;
        this.mContext = context;
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public SingleItemRowHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating against viewGroup with attachToRoot false gives the cell layout params from
        // the parent while leaving attachment to RecyclerView.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.section_16_cell_view, viewGroup, false);
        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final SingleItemRowHolder holder, int i) {

        // There is no empty-list guard here; the bind relies on RecyclerView asking only for
        // positions below getItemCount.
        final Offer singleItem = itemsList.get(i);
        // A recycled cell may still show the previous row's failure text, so the loading look is
        // restored before each request.
        holder.progressContainer.setVisibility(View.VISIBLE);
        holder.imageProgressBar.setVisibility(View.VISIBLE);
        holder.txtLoadFail.setVisibility(View.GONE);
        // Installed as defaults on the request manager for mContext: centre fit, disk caching of
        // both source data and decoded resource, and high priority for this load.
        RequestOptions options = new RequestOptions();
        options.fitCenter();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.priority(Priority.HIGH);
        Glide.with(mContext).setDefaultRequestOptions(options).load(singleItem.getImage()).listener(new GlideImageLoaderCallBack(holder.progressContainer, holder.imageProgressBar, holder.txtLoadFail) {

            // On failure the dots are hidden and the failure text is shown in the container.
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (holder.progressContainer != null && holder.txtLoadFail != null) {
                    holder.txtLoadFail.setVisibility(View.VISIBLE);
                    holder.imageProgressBar.setVisibility(View.GONE);
                }
                // Returning false lets Glide finish its normal failure handling on the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // imageProgressBar here is the callback's own field
                if (holder.progressContainer != null && imageProgressBar != null) {
                    holder.progressContainer.setVisibility(View.GONE);
                    holder.imageProgressBar.setVisibility(View.GONE);
                }
                // Returning false lets Glide place the drawable into imImageView itself.
                return false;
            }
        }).into(holder.imImageView);

        // The listener keeps the Offer bound at this moment; rebinding the holder replaces it.
        holder.imImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

    /**
     * Caches the image and loading views of one cell; section_16_cell_view must supply all four
     * ids for binding to work.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {
        ImageView imImageView;
        private LinearLayout progressContainer;
        private HorizontalDottedProgress imageProgressBar;
        TextView txtLoadFail;

        SingleItemRowHolder(View view) {
            super(view);
            imImageView = view.findViewById(R.id.im_image_view);
            // itemView is the view handed to super, so these lookups search the same cell as
            // view.findViewById above.
            progressContainer = itemView.findViewById(R.id.progress_container);
            txtLoadFail = itemView.findViewById(R.id.txt_load_fail);
            imageProgressBar = itemView.findViewById(R.id.progressId);
        }
    }

    /**
     * Expects a non-null offer, which the click listener checks. It copies the offer into a new
     * BannerProduct, using the category slug as id and the title as both name and header.
     */
    public void setDataForClickEvent(Offer offer) {
        BannerProduct product = new BannerProduct();
        product.setId(offer.getCategorySlug());
        product.setName(offer.getTitle());
        product.setImageUrl(offer.getImage());
        product.setAction(offer.getAction());
        product.setUrl(offer.getUrl());
        product.setProductSlug(offer.getProductSlug());
        product.setCurrent_date(offer.getCurrent_date());
        product.setEnd_date(offer.getEnd_date());
        product.setProductSku(offer.getProductSku());
        product.setColor(offer.getColor());
        product.setSize(offer.getSize());
        product.setStyle(offer.getStyle());
        product.setPrice(offer.getPrice());
        product.setProductSort(offer.getProductSort());
        product.setListingMode(offer.getListingMode());
        product.setHeader(offer.getTitle());
        product.setTimer(offer.isShowTimer());

        // The fragment receives a fresh product on each tap, so nothing built here is shared
        // between clicks.
        fragment.handleEveryClick(product);
    }
}
