/*
 * Fills a product-detail list with Product cards, each showing a thumbnail, a name and a
 * whole-number price. Each bind first shows the card's progress overlay and hides its failure
 * text. It then starts a Glide load whose listener hides the overlay on success or swaps the dots
 * for the failure text on error. A tap on the image goes back to the owning ProductDetailFragment.
 * The constructor's isMoreLike flag picks which fragment callback is used for the whole list.
 */
package com.brasabex.clovia.shop.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.fragment.ProductDetailFragment;
import com.brasabex.clovia.shop.model.response.Product;
import com.brasabex.clovia.shop.utility.HorizontalDottedProgress;
import com.brasabex.clovia.shop.view.custom.GlideImageLoaderCallBack;

import java.math.BigDecimal;
import java.util.List;

public class RecyclerViewMoreLikeThisAdapter extends RecyclerView.Adapter {

    private final Activity context;
    private final ProductDetailFragment fragment;
    private final boolean isMoreLike;
    private List<Product> items;

    public RecyclerViewMoreLikeThisAdapter(ProductDetailFragment fragment, List<Product> items, boolean isMoreLike) {
        // The activity is read once, at construction, and later passed to Glide. The adapter
        // should therefore be created while the fragment is attached to its activity.
        this.context = fragment.getActivity();
        this.fragment = fragment;
        // Fixed for the adapter's lifetime. It sends every image tap to moreLikeThisClicked when
        // true, or to similarProductClicked when false.
        this.isMoreLike = isMoreLike;
        // A null list is refused up front because getItemCount and onBindViewHolder dereference
        // items directly.
        if (items == null) {
            throw new IllegalArgumentException("modelData must not be null");
        }
        this.items = items;


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_more_product_color_layout, null);
        return (new ListItemViewHolder(view, viewType));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ListItemViewHolder itemHolder = (ListItemViewHolder) holder;
        // Holders are recycled, so the overlay and failure text are reset here before each new
        // image load. Otherwise a card could show a stale error or a hidden spinner.
        itemHolder.progressContainer.setVisibility(View.VISIBLE);
        itemHolder.imageProgressBar.setVisibility(View.VISIBLE);
        itemHolder.txtLoadFail.setVisibility(View.GONE);
        final Product model = items.get(position);
        // A new listener is set on each bind. It captures the final model for this position, so a
        // recycled image view never reports its previous product.
        itemHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragment != null) {
                    if (isMoreLike) {
                        fragment.moreLikeThisClicked(model);
                    } else {
                        fragment.similarProductClicked(model);
                    }
                }
            }
        });
        itemHolder.txtName.setText(model.getDisplayName());
        // The price is rounded to a whole number, half-up, before display. For example 499.50
        // becomes "500" and 499.49 becomes "499". The result is passed through Html.fromHtml and
        // joined after the sign.
        itemHolder.txtPrice.setText("\u20B9" + Html.fromHtml(String.valueOf(model.getPriceDecimal().setScale(0, BigDecimal.ROUND_HALF_UP).toString())));
        Glide.with(context).load(model.getSmallImages().getThumbnail())
                .listener(new GlideImageLoaderCallBack(itemHolder.progressContainer, itemHolder.imageProgressBar, itemHolder.txtLoadFail) {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // On failure the container stays visible, so the failure text takes the
                        // place of the progress dots.
                        if (progressContainer != null && txtLoadFail != null) {
                            txtLoadFail.setVisibility(View.VISIBLE);
                            imageProgressBar.setVisibility(View.GONE);
                        }

                        // Returning false lets Glide continue its normal failure handling on the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (progressContainer != null && imageProgressBar != null) {
                            // On success the whole overlay is hidden so the loaded image is
                            // uncovered.
                            progressContainer.setVisibility(View.GONE);
                            imageProgressBar.setVisibility(View.GONE);
                        }
                        // Returning false lets Glide put the drawable into imageView as usual.
                        return false;
                    }
                })
                .into(itemHolder.imageView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the views for one card. Binding reads and toggles the overlay views from here.
     */
    public class ListItemViewHolder extends RecyclerView.ViewHolder {


        private LayoutInflater mInflater;
        public ImageView imageView;
        private TextView txtPrice;
        private TextView txtName;
        private int mResource;
        private LinearLayout progressContainer;
        private HorizontalDottedProgress imageProgressBar;
        private TextView txtLoadFail;


        public ListItemViewHolder(View view, int viewType) {
            super(view);

            imageView = (ImageView) view.findViewById(R.id.img_hlistview);
            txtName = (TextView) view.findViewById(R.id.txt_name_item);
            txtPrice = (TextView) view.findViewById(R.id.txt_item_price);
            progressContainer = (LinearLayout)view.findViewById(R.id.progress_container);
            imageProgressBar = (HorizontalDottedProgress) view.findViewById(R.id.progressId);
            txtLoadFail = (TextView) view.findViewById(R.id.txt_load_fail);
        }



    }

}
