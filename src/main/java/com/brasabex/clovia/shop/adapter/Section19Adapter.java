/*
 * Shows a list of offers as cells, each with a title and an image fetched by Glide, and turns a
 * tap on an image into a BannerProduct handed to the owning ProductBannerFragment1. RecyclerView
 * calls onCreateViewHolder to inflate a cell, then onBindViewHolder for each position.
 * onBindViewHolder resets the cell's loading state, starts the image load and sets the click. The
 * Glide listener toggles the same progress and failure views the holder caches.
 * setDataForClickEvent copies the offer's fields into the object the fragment receives.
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
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;

import java.util.List;

public class Section19Adapter extends RecyclerView.Adapter<Section19Adapter.SingleItemRowHolder> {

    /**
     * Offers in display order, so position i in the RecyclerView maps to index i here; a null list
     * is shown as empty.
     */
    private List<Offer> itemsList;

    private Context mContext;

    /**
     * Receives every tapped offer through handleEveryClick.
     */
    ProductBannerFragment1 fragment;


    /**
     * Only swaps the reference held here; rows already on screen keep what they were bound with
     * until they are bound again.
     */
    public void setItemsList(List<Offer> itemsList) {
        this.itemsList = itemsList;
    }

    public Section19Adapter(Context context, ProductBannerFragment1 fragment, List<Offer> itemsList) {
        this.itemsList = itemsList;
        this.mContext = context;
        this.fragment = fragment;
    }

    @Override
    public Section19Adapter.SingleItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.round_cell_view, null);
        return new SingleItemRowHolder(v);
    }

    /**
     * Caches the cell's views once so each bind avoids lookups. findViewById returns null for an
     * id the layout lacks, which is why txtLoadFail is checked before use.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected ImageView imImageView;
        protected TextView tvTitle;
        private HorizontalDottedProgress imageProgressBar;
        private LinearLayout progressContainer;
        TextView txtLoadFail;

        public SingleItemRowHolder(View view) {
            super(view);

            this.imImageView = (ImageView) view.findViewById(R.id.im_image_view);
            this.tvTitle = (TextView) view.findViewById(R.id.tv_title);
            this.progressContainer = (LinearLayout) view.findViewById(R.id.progress_container);
            this.txtLoadFail = (TextView) view.findViewById(R.id.txt_load_fail);
            this.imageProgressBar = (HorizontalDottedProgress) view.findViewById(R.id.progressId);

        }


    }

    @Override
    public void onBindViewHolder(Section19Adapter.SingleItemRowHolder holder, int i) {


        // A null or empty list leaves the cell untouched.
        if (itemsList != null && itemsList.size() > 0) {
            final Offer singleItem = itemsList.get(i);

            // Concatenating with an empty string turns whatever getTitle returns into a String for
            // setText.
            holder.tvTitle.setText("" + singleItem.getTitle());
            holder.tvTitle.setTypeface(FontTypefaceUtils.getNotoSansRegular(mContext));
            // Holders are recycled, so the progress is shown and the failure text hidden again
            // here; a cell reused from a row whose image failed or finished would otherwise keep
            // that row's state while the new image loads.
            holder.progressContainer.setVisibility(View.VISIBLE);
            holder.imageProgressBar.setVisibility(View.VISIBLE);
            if (holder.txtLoadFail != null) holder.txtLoadFail.setVisibility(View.GONE);

            // fitCenter scales the image to fit inside the view while keeping its aspect ratio,
            // DiskCacheStrategy.ALL caches both original and transformed data on disk, and HIGH
            // priority moves these requests ahead of lower ones.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.fitCenter();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            requestOptions.priority(Priority.HIGH);

            // The options are installed as defaults on the RequestManager for mContext, and the
            // listener is built around this holder's views, so its callbacks update the cell that
            // started the load.
            Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(singleItem.getImage())
                    .listener(new GlideImageLoaderCallBack(holder.progressContainer, holder.imageProgressBar, holder.txtLoadFail) {

                        // On failure the dots are hidden and the failure text is shown in the
                        // container. Returning false lets Glide continue its normal failure
                        // handling on the target.
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                            if (holder.progressContainer != null && holder.txtLoadFail != null) {
                                holder.txtLoadFail.setVisibility(View.VISIBLE);
                                holder.imageProgressBar.setVisibility(View.GONE);
                            }
                            return false;
                        }


                        // Hides the container and the dots once the image arrives; returning false
                        // lets Glide put the drawable into imImageView itself.
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (holder.progressContainer != null && holder.imageProgressBar != null) {
                                holder.progressContainer.setVisibility(View.GONE);
                                holder.imageProgressBar.setVisibility(View.GONE);
                            }
                            return false;
                        }


                    })
                    .into(holder.imImageView);


            // singleItem is captured per bind, so a recycled cell's listener is replaced and a tap
            // reports the offer currently shown.
            holder.imImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setDataForClickEvent(singleItem);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return itemsList != null ? itemsList.size() : 0;

    }

    /**
     * Maps an offer to a BannerProduct and forwards it to the fragment; a null offer does nothing.
     */
    public void setDataForClickEvent(Offer offerData) {

        if ((offerData != null) && !offerData.equals(""))
         {
            BannerProduct bannerProduct = new BannerProduct();
            // The category slug serves as the id, and the title fills both name and header; the
            // other fields are copied one to one.
            bannerProduct.setId(offerData.getCategorySlug());
            bannerProduct.setName(offerData.getTitle());
            bannerProduct.setImageUrl(offerData.getImage());

            bannerProduct.setAction(offerData.getAction());
            bannerProduct.setUrl(offerData.getUrl());
            bannerProduct.setProductSlug(offerData.getProductSlug());

            bannerProduct.setCurrent_date(offerData.getCurrent_date());
            bannerProduct.setEnd_date(offerData.getEnd_date());
            bannerProduct.setProductSku(offerData.getProductSku());
            bannerProduct.setColor(offerData.getColor());
            bannerProduct.setSize(offerData.getSize());

            bannerProduct.setStyle(offerData.getStyle());
            bannerProduct.setPrice(offerData.getPrice());
            bannerProduct.setProductSort(offerData.getProductSort());
            bannerProduct.setListingMode(offerData.getListingMode());
            bannerProduct.setHeader(offerData.getTitle());
            bannerProduct.setTimer(offerData.isShowTimer());
            fragment.handleEveryClick(bannerProduct);

        }


    }
}
