/*
 * Builds a paged grid of similar products for the product detail screen. A null entry in the list
 * is drawn as a load-more cell that spans every column. The constructor requires the RecyclerView
 * to already use a GridLayoutManager. It installs a span lookup for that cell and a scroll
 * listener that calls OnLoadMoreListener once the view nears the end of the list. That listener
 * call locks further paging until setLoaded is called. Product cells reset a progress overlay,
 * load their thumbnail through Glide and show name, price and an optional offer.
 */
package com.brasabex.clovia.shop.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.fragment.ProductDetailFragment;
import com.brasabex.clovia.shop.interfac.OnLoadMoreListener;
import com.brasabex.clovia.shop.model.response.Product;
import com.brasabex.clovia.shop.utility.HorizontalDottedProgress;
import com.brasabex.clovia.shop.view.custom.GlideImageLoaderCallBack;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;

import java.util.List;

public class RecyclerViewSimilarProductAdapter extends RecyclerView.Adapter {

    /**
     * Returned by getItemViewType and switched on in onCreateViewHolder: 0 for a product cell, 1
     * for the load-more cell.
     */
    public static final int VIEW_TYPE_ITEM = 0;
    public static final int VIEW_TYPE_LOADING = 1;
    public static final String CURRENCY = "\u20B9";
    private final Activity context;
    private final ProductDetailFragment fragment;
    private final boolean isMoreLike;
    /**
     * How many positions before the end a scroll may reach before another page is requested.
     */
    private int visibleThreshold = 5;
    /**
     * Refreshed on every scroll event and compared in the paging check.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * Gate that keeps the scroll listener from firing more than one load while a page is pending.
     * Only setLoaded clears it.
     */
    private boolean isLoading;
    private OnLoadMoreListener onLoadMoreListener;
    private List<Product> items;
    /**
     * Kept so the span lookup can read the current span count each time it is asked.
     */
    private GridLayoutManager mManager;

    public RecyclerViewSimilarProductAdapter(ProductDetailFragment fragment, RecyclerView recyclerView, List<Product> items, boolean isMoreLike) {
        this.context = fragment.getActivity();
        this.fragment = fragment;
        this.isMoreLike = isMoreLike;
        // This cast throws ClassCastException if the RecyclerView has no GridLayoutManager, so the
        // manager must be set before the adapter is built.
        this.mManager = (GridLayoutManager) recyclerView.getLayoutManager();
        if (items == null) {
            throw new IllegalArgumentException("modelData must not be null");
        }
        this.items = items;

        // The load-more row spans the whole grid width
        mManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With a span count of 2, each product cell takes 1 column and the load-more cell
                // takes both.
                return getItemViewType(position) == VIEW_TYPE_LOADING ? mManager.getSpanCount() : 1;
            }
        });
        // The same grid manager, used through its LinearLayoutManager superclass for the
        // item-count and last-visible queries.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // For example, with 20 items, a last visible index of 15 gives 20 <= 20, so a load
                // is triggered. A last visible index of 14 gives 20 <= 19, so nothing happens.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // Set even when no listener is registered. Scrolling then requests nothing
                    // more until setLoaded is called.
                    isLoading = true;
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Product cells and the load-more cell each inflate their own layout, attached to parent's
        // layout params but not added to it.
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.similar_product_layout, parent, false);
            return (new ListItemViewHolder(view, viewType));
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_cell_view, parent, false);
            return (new LoadingViewHolder(view));

        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        if (holder instanceof ListItemViewHolder) {

            final ListItemViewHolder itemHolder = (ListItemViewHolder) holder;
            // The overlay is reset on every bind because holders are recycled and may still show
            // the last image's failure text.
            itemHolder.progressContainer.setVisibility(View.VISIBLE);
            itemHolder.imageProgressBar.setVisibility(View.VISIBLE);
            itemHolder.txtLoadFail.setVisibility(View.GONE);
            // Null entries never reach this branch, since getItemViewType routes them to
            // LoadingViewHolder.
            final Product model = items.get(position);

            // The click destination depends on isMoreLike, exactly as in the product-detail flag
            // set at construction.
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
            // The Glide listener toggles the same overlay views: on success the overlay is hidden,
            // and on failure the dots give way to the failure text. Both callbacks return false so
            // Glide still updates imageView.
            Glide.with(context).load(model.getSmallImages().getThumbnail())
                    .listener(new GlideImageLoaderCallBack(itemHolder.progressContainer, itemHolder.imageProgressBar, itemHolder.txtLoadFail) {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if(progressContainer!=null && txtLoadFail!=null) {
                                txtLoadFail.setVisibility(View.VISIBLE);
                                imageProgressBar.setVisibility(View.GONE);
                            }

                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if(progressContainer!=null && imageProgressBar !=null) {
                                progressContainer.setVisibility(View.GONE);
                                imageProgressBar.setVisibility(View.GONE);
                            }
                            return false;
                        }
                    })
                    .into(itemHolder.imageView);
            itemHolder.txtItemName.setText(model.getDisplayName());
            // The price is shown as getPrice returns it, with no rounding here.
            itemHolder.txtItemPrice.setText("\u20B9" + model.getPrice());
            // TextUtils.isEmpty treats both null and "" as empty. The heading and the offer text
            // are shown or hidden together.
            if(!TextUtils.isEmpty(model.getCategoryOfferText())) {
                itemHolder.txtOfferHeading.setVisibility(View.VISIBLE);
                itemHolder.txtOffer.setVisibility(View.VISIBLE);
                itemHolder.txtOffer.setText(model.getCategoryOfferText());
            }else{
                itemHolder.txtOfferHeading.setVisibility(View.GONE);
                itemHolder.txtOffer.setVisibility(View.GONE);
            }
        }else if (holder instanceof LoadingViewHolder){
            ((LoadingViewHolder) holder).llLoadMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RecyclerViewSimilarProductAdapter.this.fragment.loadMore();
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The listener is called from the scroll listener when the paging threshold is reached. It can
     * be null, in which case the threshold only sets isLoading.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    // A null entry in the list stands for the load-more row
    @Override
    public int getItemViewType(int position) {
        // Also consulted by the span lookup, so a null entry both picks the loading layout and
        // spans the full width.
        return items.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    /**
     * Call this after a page has been appended. Until then the scroll listener stays locked and no
     * further page is requested.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Holds the load-more cell. Its typeface is applied once here because the label never changes
     * between binds.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {

        TextView tvLoadMore;
        public LinearLayout llLoadMore;

        public LoadingViewHolder(View view) {
            super(view);
            llLoadMore = (LinearLayout) view.findViewById(R.id.llLoadMore);
            tvLoadMore = (TextView) view.findViewById(R.id.tvLoadMore);

            tvLoadMore.setTypeface(FontTypefaceUtils.getNotoSansBold(context));
        }
    }


    /**
     * Typefaces are applied once when the holder is created rather than on each bind, since they
     * are the same for every product.
     */
    public class ListItemViewHolder extends RecyclerView.ViewHolder {


        TextView txtItemName;
        TextView txtItemPrice;
        TextView txtOffer,txtOfferHeading;
        private LayoutInflater mInflater;
        public ImageView imageView;
        private int mResource;
        private LinearLayout progressContainer;
        private HorizontalDottedProgress imageProgressBar;
        private TextView txtLoadFail;


        public ListItemViewHolder(View view, int viewType) {
            super(view);

            imageView = (ImageView) view.findViewById(R.id.img_hlistview);
            progressContainer = (LinearLayout)view.findViewById(R.id.progress_container);
            imageProgressBar = (HorizontalDottedProgress) view.findViewById(R.id.progressId);
            txtLoadFail = (TextView) view.findViewById(R.id.txt_load_fail);
            txtItemName = (TextView) view.findViewById(R.id.txtItemName);
            txtItemName.setTypeface(FontTypefaceUtils.getNotoSansRegular(context));
            txtItemPrice = (TextView) view.findViewById(R.id.txtItemPrice);
            txtItemPrice.setTypeface(FontTypefaceUtils.getNotoSansBold(context));
            txtOffer = (TextView) view.findViewById(R.id.txtOffer);
            txtOfferHeading = (TextView) view.findViewById(R.id.txtOfferHeading);
            txtOfferHeading.setTypeface(FontTypefaceUtils.getNotoSansBold(context));
        }



    }

}
