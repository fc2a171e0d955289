/*
 * Presents Offer items as image cells inflated from section_18_cell_view, each image loaded with
 * Glide behind a dotted progress indicator. Binding resets the indicator and the failure label.
 * The Glide listener then hides the progress container on success or reveals the failure label on
 * error. Tapping an image converts its offer into a BannerProduct and forwards it to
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

public class Section_18_Adapter extends RecyclerView.Adapter<Section_18_Adapter.SingleItemRowHolder> {

    /**
     * Held by reference and indexed directly by position; getItemCount reports its size.
     */
    private List<Offer> itemsList;
    private Context mContext;
    private ProductBannerFragment1 fragment;

    public Section_18_Adapter(Context context, ProductBannerFragment1 fragment, List<Offer> itemsList) {
        this.itemsList = itemsList;
        this.mContext = context;
        this.fragment = fragment;
    }


    @NonNull
    @Override
    public SingleItemRowHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The parent is passed with attachToRoot false so the cell gets layout params from the
        // RecyclerView without being added to it here.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.section_18_cell_view, viewGroup, false);
        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final SingleItemRowHolder holder, int i) {

        // No guard on the list: positions come from RecyclerView and stay below getItemCount.
        final Offer singleItem = itemsList.get(i);
        // Reused holders are returned to the loading look first; otherwise a cell that failed
        // earlier would keep its failure text for the new offer.
        holder.progressContainer.setVisibility(View.VISIBLE);
        holder.imageProgressBar.setVisibility(View.VISIBLE);
        holder.txtLoadFail.setVisibility(View.GONE);
        // Applied as the default options of the request manager for mContext before the offer's
        // image is loaded into imImageView.
        RequestOptions options = new RequestOptions();
        options.fitCenter();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.priority(Priority.HIGH);
        Glide.with(mContext).setDefaultRequestOptions(options).load(singleItem.getImage()).listener(new GlideImageLoaderCallBack(holder.progressContainer, holder.imageProgressBar, holder.txtLoadFail) {

            // Failure hides the dots and shows the failure text in progressContainer.
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (holder.progressContainer != null && holder.txtLoadFail != null) {
                    holder.txtLoadFail.setVisibility(View.VISIBLE);
                    holder.imageProgressBar.setVisibility(View.GONE);
                }
                // False keeps Glide's own error handling on the target in effect.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (holder.progressContainer != null && holder.imageProgressBar != null) {
                    holder.progressContainer.setVisibility(View.GONE);
                    holder.imageProgressBar.setVisibility(View.GONE);
                }
                // False lets Glide set the loaded drawable on imImageView.
                return false;
            }
        }).into(holder.imImageView);

        // Each bind installs a fresh listener tied to this row's Offer, so a recycled holder never
        // forwards the previous row.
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
     * Holds one cell's views. Only the image, container, failure label and progress dots are
     * looked up, so section_18_cell_view must define those four ids.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {
        ImageView imImageView;
        TextView txtLoadFail;
        TextView tvItemName, tvOffer;
        private LinearLayout progressContainer;
        private HorizontalDottedProgress imageProgressBar;

        SingleItemRowHolder(View view) {
            super(view);
            imImageView = view.findViewById(R.id.im_image_view);
            progressContainer = view.findViewById(R.id.progress_container);
            txtLoadFail = view.findViewById(R.id.txt_load_fail);
            imageProgressBar = view.findViewById(R.id.progressId);
        }

    }

    /**
     * Builds a new BannerProduct from a non-null offer: category slug as id, title as name and
     * header, plus the image, link, dates, product filters, price, sort, listing mode and timer
     * flag.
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

        // What the tap leads to is decided by the fragment, not here.
        fragment.handleEveryClick(product);
    }
}
