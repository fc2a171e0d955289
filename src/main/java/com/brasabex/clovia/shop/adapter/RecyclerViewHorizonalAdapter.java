/*
 * Shows a horizontal strip of banner product images. Each row shows a dotted progress indicator
 * while Glide loads its image, and a failure label if the load fails. The two constructors differ
 * only in where the activity comes from, and both reject a null model list. Each bind resets the
 * row's loading views, and a GlideImageLoaderCallBack subclass switches them when the load ends.
 * Taps go through the row holder, which logs a tracking event and then calls the listener
 * registered with SetOnItemClickListener.
 */
package com.brasabex.clovia.shop.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.common.utils.Utils;
import com.brasabex.clovia.shop.model.BannerProduct;
import com.brasabex.clovia.shop.utility.HorizontalDottedProgress;
import com.brasabex.clovia.shop.view.custom.GlideImageLoaderCallBack;

import java.util.List;

public class RecyclerViewHorizonalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set through SetOnItemClickListener. The holder calls it directly on every tap, so it must be
     * set before any row is tapped.
     */
    OnItemClickListener mItemClickListener;
    private final Activity context;
    private final boolean isBanner;
    private final List<BannerProduct> slideBanners;


    private List<BannerProduct> items;


    /**
     * The activity is read from the fragment at construction, so the fragment should already be
     * attached to have one for the Glide calls. A null model list throws IllegalArgumentException.
     */
    public RecyclerViewHorizonalAdapter(Fragment parentFragment, List<BannerProduct> models, boolean isBanner, List<BannerProduct> slideBanners) {
        this.context = parentFragment.getActivity();
        if (models == null) {
            throw new IllegalArgumentException("modelData must not be null");
        }
        this.items = models;
        this.isBanner = isBanner;
        this.slideBanners = slideBanners;
    }

    /**
     * Same as the fragment constructor, but the activity is given directly.
     */
    public RecyclerViewHorizonalAdapter(Activity activity, List<BannerProduct> models, boolean isBanner, List<BannerProduct> slideBanners) {
        this.context = activity;
        if (models == null) {
            throw new IllegalArgumentException("modelData must not be null");
        }
        this.items = models;
        this.isBanner = isBanner;
        this.slideBanners = slideBanners;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_view_more_product_color_layout, null);
        RecyclerView.ViewHolder holder = new ListItemViewHolder(v, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ListItemViewHolder itemHolder = (ListItemViewHolder) viewHolder;
        // Every bind first puts the row back into its loading state, because a recycled row may
        // still show the previous image's failure text or hidden progress dots.
        itemHolder.progressContainer.setVisibility(View.VISIBLE);
        itemHolder.imageProgressBar.setVisibility(View.VISIBLE);
        itemHolder.txtLoadFail.setVisibility(View.GONE);
        BannerProduct data = items.get(i);
        Glide.with(context).load(data.getImageUrl())
                .listener(new GlideImageLoaderCallBack(itemHolder.progressContainer, itemHolder.imageProgressBar, itemHolder.txtLoadFail) {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (progressContainer != null && txtLoadFail != null) {
                            txtLoadFail.setVisibility(View.VISIBLE);
                            imageProgressBar.setVisibility(View.GONE);
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (progressContainer != null && imageProgressBar != null) {
                            progressContainer.setVisibility(View.GONE);
                            imageProgressBar.setVisibility(View.GONE);
                        }
                        return false;
                    }
                })
                .into(itemHolder.imageView);

    }

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }



    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class ListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imageView;
        private LayoutInflater mInflater;
        private int mResource;
        private LinearLayout progressContainer;
        private HorizontalDottedProgress imageProgressBar;
        private TextView txtLoadFail;

        public ListItemViewHolder(View v, int viewType) {
            super(v);
            v.setOnClickListener(this);
            imageView = v.findViewById(R.id.img_hlistview);
            progressContainer = v.findViewById(R.id.progress_container);
            imageProgressBar = v.findViewById(R.id.progressId);
            txtLoadFail = v.findViewById(R.id.txt_load_fail);
        }

        @Override
        public void onClick(View v) {
            // Each tap logs a tracking event and then reports the view and the row's adapter
            // position to the listener. That position can be RecyclerView.NO_POSITION (-1) if the
            // item was removed before the tap is handled.
            Utils.trackCUstomEvent(context, "View Similar", "Detail");
            mItemClickListener.onItemClick(v, getAdapterPosition());

        }
    }
}
