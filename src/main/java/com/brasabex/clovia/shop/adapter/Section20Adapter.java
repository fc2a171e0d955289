/*
 * Shows offers as image cells loaded with Glide, with a dotted progress indicator during the load
 * and a failure text if it fails, and forwards a tapped offer to ProductBannerFragment1 as a
 * BannerProduct. onBindViewHolder resets the loading views, starts the request with a listener
 * tied to that holder, and sets the click. setDataForClickEvent builds the BannerProduct and calls
 * handleEveryClick.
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

import java.util.List;

public class Section20Adapter extends RecyclerView.Adapter<Section20Adapter.SingleItemRowHolder> {

    /**
     * Must be non-null, since getItemCount and onBindViewHolder use it without a check.
     */
    private List<Offer> itemsList;

    private Context mContext;

    /**
     * Receives each tapped offer.
     */
    private ProductBannerFragment1 fragment;


    public Section20Adapter(Context context, ProductBannerFragment1 fragment, List<Offer> itemsList) {
        this.itemsList = itemsList;
        this.mContext = context;
        this.fragment = fragment;
    }

    @Override
    public Section20Adapter.SingleItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false takes layout params from the RecyclerView while
        // leaving the attaching to it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_20_cell_view, parent, false);
        return new SingleItemRowHolder(v);
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView tvItemName;
        protected ImageView imImageView;
        protected TextView tvOffer;
        private HorizontalDottedProgress imageProgressBar;
        private LinearLayout progressContainer;
        /**
         * Only the image and the loading and failure views are looked up; all four must exist in
         * the layout because bind sets their visibility directly.
         */
        TextView txtLoadFail;

        public SingleItemRowHolder(View view) {
            super(view);

            this.imImageView = (ImageView) view.findViewById(R.id.im_image_view);

            this.progressContainer = (LinearLayout) view.findViewById(R.id.progress_container);
            this.txtLoadFail = (TextView) view.findViewById(R.id.txt_load_fail);
            this.imageProgressBar = (HorizontalDottedProgress) view.findViewById(R.id.progressId);

        }


    }

    @Override
    public void onBindViewHolder(Section20Adapter.SingleItemRowHolder holder, int i) {

        final Offer singleItem = itemsList.get(i);

        // Reset on every bind because holders are reused; a cell that earlier failed or finished
        // would otherwise show that state during the new load.
        holder.progressContainer.setVisibility(View.VISIBLE);
        holder.imageProgressBar.setVisibility(View.VISIBLE);
        holder.txtLoadFail.setVisibility(View.GONE);

        // fitCenter keeps the aspect ratio inside the view, ALL caches original and transformed
        // data on disk, and HIGH puts the request ahead of lower ones; they become the defaults of
        // mContext's RequestManager.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.fitCenter();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.priority(Priority.HIGH);
        Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(singleItem.getImage())
                .listener(new GlideImageLoaderCallBack(holder.progressContainer, holder.imageProgressBar, holder.txtLoadFail) {

                    // On failure the dots are hidden and the failure text is shown in the container.
                    // Returning false keeps Glide's normal failure handling.
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                        if (holder.progressContainer != null && holder.txtLoadFail != null) {
                            holder.txtLoadFail.setVisibility(View.VISIBLE);
                            holder.imageProgressBar.setVisibility(View.GONE);
                        }
                        return false;
                    }


                    // Hides the indicator once the drawable is ready; returning false lets Glide
                    // set it into imImageView.
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (holder.progressContainer != null && holder.imageProgressBar != null) {
                            holder.progressContainer.setVisibility(View.GONE);
                            holder.imageProgressBar.setVisibility(View.GONE);
                        }
                        return false;
                    }


                })
                .into(holder.imImageView);

        // Each bind sets a new listener capturing this position's offer, so a reused cell reports
        // the offer it currently shows.
        holder.imImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (singleItem != null)
                   setDataForClickEvent(singleItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }

    /**
     * offerData must be non-null, which the click listener checks before calling. The category
     * slug becomes the id and the title is used as both name and header; the remaining fields are
     * copied one to one.
     */
    public void setDataForClickEvent(Offer offerData){

        BannerProduct bannerProduct = new BannerProduct();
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
