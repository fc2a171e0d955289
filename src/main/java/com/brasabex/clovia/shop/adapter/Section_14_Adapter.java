/*
 * Feeds a RecyclerView with Offer items, each shown as a cell with the offer title and an image
 * fetched with Glide. Every bind resets the cell to its loading look. The Glide listener then
 * hides the dotted progress on success, or swaps it for a failure label on error. Tapping the
 * image turns the bound Offer into a BannerProduct in setDataForClickEvent and passes it to
 * ProductBannerFragment1 through handleEveryClick.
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
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;

import java.util.List;

public class Section_14_Adapter extends RecyclerView.Adapter<Section_14_Adapter.SingleItemRowHolder> {

    /**
     * Receives every tapped offer through handleEveryClick; it is stored as passed, so it must be
     * non-null before any click arrives.
     */
    ProductBannerFragment1 fragment;
    /**
     * Backing data, read by position when binding and sized by getItemCount; the caller's list is
     * kept by reference.
     */
    private List<Offer> itemsList;
    private Context mContext;

    public Section_14_Adapter(Context context, ProductBannerFragment1 fragment, List<Offer> itemsList) {
        this.itemsList = itemsList;
        this.mContext = context;
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public SingleItemRowHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.round_cell_view, null);
        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final SingleItemRowHolder holder, int i) {
        // With a null or empty list the bind does nothing, and the recycled row keeps whatever it
        // last showed.
        if (itemsList != null && itemsList.size() > 0) {
            final Offer singleItem = itemsList.get(i);

            // String concatenation turns a null title into the text null, so the label reads null
            // rather than being left blank.
            holder.tvTitle.setText("" + singleItem.getTitle());
            holder.tvTitle.setTypeface(FontTypefaceUtils.getNotoSansRegular(mContext));

            // Rows are reused, so the loading state is restored on every bind before the new
            // request starts: dots shown, failure text hidden.
            holder.progressContainer.setVisibility(View.VISIBLE);
            holder.imageProgressBar.setVisibility(View.VISIBLE);
            holder.txtLoadFail.setVisibility(View.GONE);
            // These options become the defaults of the request manager for mContext. The load
            // below therefore fits the image centred, caches on disk and runs at high priority.
            RequestOptions options = new RequestOptions();
            options.fitCenter();
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.priority(Priority.HIGH);
            Glide.with(mContext).setDefaultRequestOptions(options).load(singleItem.getImage()).listener(new GlideImageLoaderCallBack(holder.progressContainer, holder.imageProgressBar, holder.txtLoadFail) {

                // On failure the dots are hidden and the failure text is shown in progressContainer.
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    if (holder.progressContainer != null && holder.txtLoadFail != null) {
                        holder.txtLoadFail.setVisibility(View.VISIBLE);
                        holder.imageProgressBar.setVisibility(View.GONE);
                    }
                    // Returning false leaves Glide to complete the failure itself, such as
                    // applying any error placeholder to the target.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (holder.progressContainer != null && holder.imageProgressBar != null) {
                        holder.progressContainer.setVisibility(View.GONE);
                        holder.imageProgressBar.setVisibility(View.GONE);
                    }
                    return false;
                }
            }).into(holder.imImageView);


            // The listener closes over the Offer bound now; rebinding this holder installs a new
            // listener for the new row.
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
        return itemsList.size();
    }

    /**
     * Looks up the cell's views once per inflated row so that binds reuse them; round_cell_view
     * must contain all five ids or the bind fails on the missing view.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {
        ImageView imImageView;
        TextView tvTitle;
        TextView txtLoadFail;
        private LinearLayout progressContainer;
        private HorizontalDottedProgress imageProgressBar;

        SingleItemRowHolder(View view) {
            super(view);
            imImageView = view.findViewById(R.id.im_image_view);
            tvTitle = view.findViewById(R.id.tv_title);
            progressContainer = view.findViewById(R.id.progress_container);
            txtLoadFail = view.findViewById(R.id.txt_load_fail);
            imageProgressBar = view.findViewById(R.id.progressId);
        }
    }

    /**
     * Copies the offer field by field into a new BannerProduct, then lets the fragment decide what
     * the tap does. The category slug becomes the id, and the title fills both name and header.
     */
    public void setDataForClickEvent(Offer offer) {
        // A null offer produces no product and no call to the fragment.
        if (offer != null && !offer.equals("")) {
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

            fragment.handleEveryClick(product);
        }
    }
}
