/*
 * Shows free-gift cards in a list framed by a header row at position 0 and, while more gifts
 * remain to load, a progress footer after the last gift. Gift positions are therefore offset by
 * one from arrProduct indices. Each card loads a thumbnail, shows the title, and sets one button
 * whose label encodes the card's selection state. Taps read that label back to choose among adding
 * a gift, removing it, and warning the user. An adapter-wide isadded flag and the last tapped
 * product link the click handling to updateButton and updateButtononCancel.
 */
package com.brasabex.clovia.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.brasabex.clovia.shop.fragment.FreeGiftFragment;
import com.brasabex.clovia.shop.model.MainCardModel;
import com.brasabex.clovia.shop.recyclerList.ClickListener;
import com.brasabex.clovia.shop.utility.HorizontalDottedProgress;
import com.brasabex.clovia.shop.view.custom.GlideImageLoaderCallBack;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;

import java.util.List;

public class FreeGiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity context;
    private List<MainCardModel> arrProduct;
    private String TAG = "RecyclerView";
    VH_GridItem vh_gridItem;
    MainCardModel product;
    /**
     * View-type codes from getItemViewType. Position 0 is the header, positions 1 to size are
     * gifts, and size + 1 is the footer when present.
     */
    public static final int ITEM_VIEW_TYPE_HEADER = 0;
    public static final int ITEM_VIEW_TYPE_ITEM = 1;
    public static final int ITEM_VIEW_TYPE_FOOTER = 2;
    private FreeGiftFragment fragment;
    /**
     * Adapter-wide, not per card. It is set by updateButton and cleared when a selection is
     * removed, so once a gift is added, no other card's add button acts.
     */
    private boolean isadded = false;


    public FreeGiftAdapter(Activity context, List<MainCardModel> arrProduct, boolean hasMoreData, FreeGiftFragment fragment) {
        this.context = context;
        this.arrProduct = arrProduct;
        this.fragment = fragment;
    }



    /**
     * Each adapter instance keeps its own listener, replaced by the last call on it.
     */
    private ClickListener clickListener;
    /**
     * Total gifts available. When arrProduct reaches this size, the footer row is dropped.
     */
    private int totalProductCount = 0;

    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setTotalCount(int totalProductCount) {
        this.totalProductCount = totalProductCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == ITEM_VIEW_TYPE_HEADER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_banner, parent, false);
            return new VH_Header(v);
        } else if (viewType == ITEM_VIEW_TYPE_FOOTER) {
            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_progressbar, parent, false);
            return new VH_Footer(v1);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.free_gift_item, parent, false);
            return new VH_GridItem(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Holders bound here are kept out of RecyclerView's reuse pool, so each one stays with the
        // row it was first bound to.
        holder.setIsRecyclable(false);


        if (holder instanceof VH_Header) {
            // the header has nothing to bind

        } else if (holder instanceof VH_GridItem) {

            // Minus one skips the header row; gift position 1 reads arrProduct index 0.
            final MainCardModel gift = arrProduct.get(position - 1);
            if (gift != null) {

                final VH_GridItem vh_gridItem = (VH_GridItem) holder;

                // The progress views are shown again on each bind, and the Glide listener below
                // hides them once the thumbnail arrives.
                vh_gridItem.progressContainer.setVisibility(View.VISIBLE);
                vh_gridItem.imageProgressBar.setVisibility(View.VISIBLE);


                RequestOptions options1 = new RequestOptions();
                options1.fitCenter();
                options1.diskCacheStrategy(DiskCacheStrategy.ALL);
                options1.priority(Priority.HIGH);
                // Same load pattern as the other grid adapters: fit-center, full disk caching,
                // high priority. The failure text replaces the spinner if the load fails.
                Glide.with(context).setDefaultRequestOptions(options1)
                        .load(gift.getImageThumbUrl())
                        .listener(new GlideImageLoaderCallBack(vh_gridItem.progressContainer, vh_gridItem.imageProgressBar, vh_gridItem.txtLoadFail) {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean isFirstResource) {
                                if (vh_gridItem.progressContainer != null && vh_gridItem.txtLoadFail != null) {
                                    vh_gridItem.txtLoadFail.setVisibility(View.VISIBLE);
                                    vh_gridItem.imageProgressBar.setVisibility(View.GONE);
                                }
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource source, boolean isFirstResource) {
                                if (vh_gridItem.progressContainer != null && imageProgressBar != null) {
                                    vh_gridItem.progressContainer.setVisibility(View.GONE);
                                    vh_gridItem.imageProgressBar.setVisibility(View.GONE);
                                }
                                return false;
                            }
                        })
                        .into(vh_gridItem.imgGrid);


                // A missing header title hides the name view instead of leaving it empty.
                if (gift != null && gift.getHeaderTitle() != null) {
                    vh_gridItem.txtItemName.setVisibility(View.VISIBLE);
                    vh_gridItem.txtItemName.setText(gift.getHeaderTitle().trim());
                } else {
                    vh_gridItem.txtItemName.setVisibility(View.GONE);
                }

                // Puts the title view in the selected state.
                vh_gridItem.txtItemName.setSelected(true);
                vh_gridItem.txtItemName.setTextColor(Color.parseColor("#666666"));
                vh_gridItem.txtItemName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                vh_gridItem.txtItemName.setTypeface(FontTypefaceUtils.getNotoSansRegular(context));

                // Both the remove and selected flags give the same "Remove Selection" look. The
                // button text matters beyond display, because onClick compares it, ignoring case,
                // to decide what a tap does.
                if (gift.isShowRemove())
                {
                    vh_gridItem.btnAddToCart.setBackgroundResource(R.drawable.pink_border_edittext);
                    vh_gridItem.btnAddToCart.setTextColor(Color.parseColor("#EC407A"));
                    vh_gridItem.btnAddToCart.setText("Remove Selection");
                }

               else if (gift.isShowSelected())
                {
                    vh_gridItem.btnAddToCart.setBackgroundResource(R.drawable.pink_border_edittext);
                    vh_gridItem.btnAddToCart.setTextColor(Color.parseColor("#EC407A"));
                    vh_gridItem.btnAddToCart.setText("Remove Selection");

                }else {
                    vh_gridItem.btnAddToCart.setBackgroundResource(R.drawable.pink_solid_bg);
                    vh_gridItem.btnAddToCart.setTextColor(Color.parseColor("#ffffff"));
                    vh_gridItem.btnAddToCart.setText("ADD THIS FREE GIFT");
                }
            }


        }
    }


    //  Header ViewHolder
    class VH_Header extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout llQuickFilter;
        RecyclerView rvQuickFilter;
        ImageView ivBannerTicker, imgBanner;
        Button bt_cancel;


        public VH_Header(View itemView) {
            super(itemView);

            this.llQuickFilter = (LinearLayout) itemView.findViewById(R.id.ll_quick_filter);
            this.rvQuickFilter = (RecyclerView) itemView.findViewById(R.id.recycler_quick_filter);

            this.imgBanner = (ImageView) itemView.findViewById(R.id.imgBanner);
            this.ivBannerTicker = (ImageView) itemView.findViewById(R.id.iv_banner_ticker);
            this.bt_cancel = (Button) itemView.findViewById(R.id.bt_cancel);

            ivBannerTicker.setOnClickListener(this);
            imgBanner.setOnClickListener(this);
            bt_cancel.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {

            ClickListener listener = FreeGiftAdapter.this.clickListener;

        }

    }


    class VH_Footer extends RecyclerView.ViewHolder {
        HorizontalDottedProgress progressBar;

        public VH_Footer(View view) {
            super(view);
            this.progressBar = (HorizontalDottedProgress) view.findViewById(R.id.progressBar);

        }
    }

    /**
     * The footer slot is the one just after the last gift; with 3 gifts that is position 4.
     */
    public boolean isFooter(int position) {
        return position == arrProduct.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return ITEM_VIEW_TYPE_HEADER;
        } else if (isFooter(position)) {

            // Once every gift is loaded, the footer slot reports the header type; getItemCount
            // then leaves that slot out anyway.
            if (arrProduct.size() == totalProductCount) {
                return ITEM_VIEW_TYPE_HEADER;
            } else {
                return ITEM_VIEW_TYPE_FOOTER;
            }
        } else {
            return ITEM_VIEW_TYPE_ITEM;
        }

    }

    @Override
    public int getItemCount() {
        // Example: 10 of 25 gifts loaded gives 12 rows (header, 10 gifts, footer). 25 of 25 gives
        // 26 rows, and an empty list gives only the header.
        int items = 0;
        if (arrProduct.size() != 0 && arrProduct.size() != totalProductCount) {
            items = arrProduct.size() + 2;
        } else {
            items = arrProduct.size() + 1;
        }
        return items;
    }


    // ViewHolder for item ( Grid View )
    class VH_GridItem extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imgGrid;
        TextView txtItemName;
        LinearLayout llAddToCartContainer;
        Button btnAddToCart;
        private LinearLayout progressContainer;
        TextView txtLoadFail;
        private HorizontalDottedProgress imageProgressBar;


        public VH_GridItem(View view) {
            super(view);

            this.imgGrid = (ImageView) view.findViewById(R.id.imgGrid);
            this.txtItemName = (TextView) view.findViewById(R.id.txtItemName);
            this.llAddToCartContainer = (LinearLayout) view.findViewById(R.id.llAddToCartContainer);
            this.btnAddToCart = (Button) view.findViewById(R.id.btnAddToCart);
            this.progressContainer = (LinearLayout) view.findViewById(R.id.progress_container);
            this.txtLoadFail = (TextView) view.findViewById(R.id.txt_load_fail);
            this.imageProgressBar = (HorizontalDottedProgress) view.findViewById(R.id.progressId);


            imgGrid.setOnClickListener(this);
            btnAddToCart.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {


            // Nothing happens on tap until setOnItemClickListener has supplied a listener.
            if (clickListener != null) {

                // Stored in the adapter field so that updateButton and updateButtononCancel act on
                // the card the user last tapped.
                product=  arrProduct.get(getAdapterPosition() - 1);
                // A non-empty stored email counts as logged in; with an empty one, the add and
                // remove actions go to fragment.loginFirst instead.
                String email = fragment.getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("emailKey", "");
                if (view == imgGrid) {

                    // The image tap passes the current button label along, so the popup can
                    // reflect whether this gift is already chosen.
                    fragment.showDeatilPopup(arrProduct.get(getAdapterPosition() - 1),btnAddToCart.getText().toString(), product.productId);

                } else if (view == btnAddToCart) {

                    if (email!=null && !email.equalsIgnoreCase("")) {

                        // The add action needs the add label and no gift already added. The
                        // listener performs the add, and the fragment records the event with the
                        // gift's title and SKU.
                        if (btnAddToCart.getText().toString().equalsIgnoreCase("ADD THIS FREE GIFT") && !isadded) {
                            clickListener.onAddToCartClicked(getAdapterPosition() - 1, btnAddToCart);
                            fragment.hitWebengage(product.getHeaderTitle(),product.getSku());
                        }
                        else if (btnAddToCart.getText().toString().equalsIgnoreCase("Remove Selection")) {
                            // Removal clears the flags on the model and asks the fragment to
                            // delete the gift. It restores the add look on this button directly,
                            // without notifying the adapter.
                            isadded=false;
                            product.setShowRemove(false);
                            product.setShowSelected(false);
                            fragment.deleteFreeGift(product.productId);
                            btnAddToCart.setBackgroundResource(R.drawable.pink_solid_bg);
                            btnAddToCart.setTextColor(Color.parseColor("#ffffff"));
                            btnAddToCart.setText("ADD THIS FREE GIFT");

                        }else {
                            // Reached when the card still reads "ADD THIS FREE GIFT" but isadded
                            // is true.
                            fragment.showMsg("You have already selected your free gift. Please remove it first to add another gift.","OK","");
                        }

                    }
                    else {
                        fragment.loginFirst();

                    }


                }


            } else if (clickListener != null) {
                clickListener.onItemClick(getAdapterPosition() - 1, view);
            }

        }
    }


    /**
     * Marks the last tapped product as added and redraws all rows, so its card switches to "Remove
     * Selection". It expects a prior card tap to have set product.
     */
    public void updateButton() {
        isadded = true;
        product.setShowRemove(true);
        notifyDataSetChanged();
    }


    /**
     * Clears both flags on the last tapped product and redraws, returning its card to the add
     * state. Unlike the remove path in onClick, it leaves isadded unchanged.
     */
    public void updateButtononCancel() {
        product.setShowRemove(false);
        product.setShowSelected(false);
        notifyDataSetChanged();
    }



    public boolean isHeader(int position) {
        return position == 0;
    }

}
