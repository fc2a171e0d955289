/*
 * Shows a list of products as image-only rows and forwards taps on them to the owning
 * ProductBannerFragment1. For each bound row, Glide loads the product's small thumbnail while a
 * dotted progress indicator shows. A listener then hides the indicator on success, or swaps it for
 * a failure message. A separate entry point turns an Offer into a BannerProduct and hands it to
 * the same fragment's general click handler.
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
import com.brasabex.clovia.shop.model.response.Product;
import com.brasabex.clovia.shop.utility.HorizontalDottedProgress;
import com.brasabex.clovia.shop.view.custom.GlideImageLoaderCallBack;

import java.util.List;

public class FitTestHomeAdapter extends RecyclerView.Adapter<FitTestHomeAdapter.SingleItemRowHolder> {

    /**
     * Kept as the same list object the caller passed in, so the caller must notify the adapter
     * after changing it; getItemCount and onBindViewHolder both read it directly.
     */
    private List<Product> itemsList;
    private Context mContext;
    /**
     * The single receiver for both product taps and offer-driven clicks.
     */
    private ProductBannerFragment1 fragment;


    public FitTestHomeAdapter(Context context, ProductBannerFragment1 fragment,List<Product> itemsList) {
        this.itemsList = itemsList;
        this.mContext = context;
        this.fragment = fragment;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fit_test_row_view, parent, false);
        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(final SingleItemRowHolder holder, int i) {
        // No bounds or null check: RecyclerView only binds positions below getItemCount.
        final Product singleItem = itemsList.get(i);
        // Visibility is reset on every bind because holders are reused; otherwise a row could keep
        // the failure text or hidden spinner left by the product it showed before.
        holder.progressContainer.setVisibility(View.VISIBLE);
        holder.imageProgressBar.setVisibility(View.VISIBLE);
        holder.txtLoadFail.setVisibility(View.GONE);
        // Fit-center scaling, caching of both source and transformed images on disk, and high
        // priority become the defaults for requests from this context's Glide request manager.
        RequestOptions options1 = new RequestOptions();
        options1.fitCenter();
        options1.diskCacheStrategy(DiskCacheStrategy.ALL);
        options1.priority(Priority.HIGH);
        Glide.with(mContext).setDefaultRequestOptions(options1)
                .load(singleItem.getSmallImages().getThumbnail())
                .listener(new GlideImageLoaderCallBack(holder.progressContainer, holder.imageProgressBar, holder.txtLoadFail) {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (holder.progressContainer != null && holder.txtLoadFail != null) {
                            holder.txtLoadFail.setVisibility(View.VISIBLE);
                            holder.imageProgressBar.setVisibility(View.GONE);
                        }
                        // Returning false leaves Glide to carry on with its own failure handling
                        // on the target, after the failure text is shown.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource source, boolean isFirstResource) {
                        if (holder.progressContainer != null && holder.imageProgressBar != null) {
                            holder.progressContainer.setVisibility(View.GONE);
                            holder.imageProgressBar.setVisibility(View.GONE);
                        }
                        // Returning false lets Glide put the drawable into imImageView as usual;
                        // the listener only hides the progress views.
                        return false;
                    }
                })
                .into(holder.imImageView);
        // Set again on each bind so the listener captures the product now in this row, not one
        // from an earlier binding of a reused holder.
        holder.imImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (singleItem!=null)
                {
                    fragment.fitTestProductClickEvent(singleItem);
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
        private LinearLayout progressContainer;
        TextView txtLoadFail;
        private HorizontalDottedProgress imageProgressBar;
        TextView tvItemName,tvOffer;

        public SingleItemRowHolder(View view) {
            super(view);
            this.imImageView = (ImageView) view.findViewById(R.id.im_image_view);
            this.progressContainer = (LinearLayout) view.findViewById(R.id.progress_container);
            this.txtLoadFail = (TextView) view.findViewById(R.id.txt_load_fail);
            this.imageProgressBar = (HorizontalDottedProgress) view.findViewById(R.id.progressId);
        }

    }


    /**
     * Copies the Offer's routing and display fields into a new BannerProduct and passes it to
     * fragment.handleEveryClick. The category slug becomes the id, and the offer title fills both
     * the name and the header.
     */
    public void setDataForClickEvent(Offer banner) {

        BannerProduct bannerProduct = new BannerProduct();
        bannerProduct.setId(banner.getCategorySlug());
        bannerProduct.setName(banner.getTitle());
        bannerProduct.setImageUrl(banner.getImage());
        bannerProduct.setAction(banner.getAction());
        bannerProduct.setUrl(banner.getUrl());
        bannerProduct.setProductSlug(banner.getProductSlug());
        bannerProduct.setCurrent_date(banner.getCurrent_date());
        bannerProduct.setEnd_date(banner.getEnd_date());
        bannerProduct.setProductSku(banner.getProductSku());
        bannerProduct.setColor(banner.getColor());
        bannerProduct.setSize(banner.getSize());
        bannerProduct.setStyle(banner.getStyle());
        bannerProduct.setPrice(banner.getPrice());
        bannerProduct.setProductSort(banner.getProductSort());
        bannerProduct.setListingMode(banner.getListingMode());
        bannerProduct.setHeader(banner.getTitle());
        // The timer flag follows the offer's isShowTimer value.
        bannerProduct.setTimer(banner.isShowTimer());
        fragment.handleEveryClick(bannerProduct);
    }


}
