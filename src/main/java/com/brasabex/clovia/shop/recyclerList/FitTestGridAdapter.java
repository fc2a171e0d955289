/*
 * Shows a fit-test result as a RecyclerView list with one header row, then the product cards, then
 * a footer row with a dotted progress bar while more products remain to load. Adapter position 0
 * is the header, positions 1 to n map to list index position minus one, and position n+1, when it
 * exists, is the footer. The header is filled once, in its constructor, from the message,
 * recommended size and total count held by the adapter, so those setters have to run before the
 * header view is created. Each card is bound in onBindViewHolder as either a plain widget tile or
 * a full product tile. Clicks on a card go back through ClickListener, and the header's retry
 * button calls the owning fragment.
 */
package com.brasabex.clovia.shop.recyclerList;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.brasabex.clovia.shop.fragment.FitTestResultFragment;
import com.brasabex.clovia.shop.model.BannerProduct;
import com.brasabex.clovia.shop.model.MainCardModel;
import com.brasabex.clovia.shop.utility.HorizontalDottedProgress;
import com.brasabex.clovia.shop.view.custom.GlideImageLoaderCallBack;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;

import java.util.List;

public class FitTestGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; any value
     * other than header or footer inflates a grid item.
     */
    public static final int ITEM_VIEW_TYPE_HEADER = 0;
    public static final int ITEM_VIEW_TYPE_ITEM = 1;
    public static final int ITEM_VIEW_TYPE_FOOTER = 2;
    /**
     * Unicode Indian rupee sign, put straight in front of the price values, so a price1 of 499
     * renders as ₹499.
     */
    public static final String CURRENCY = "\u20B9";
    /**
     * Receives card clicks. While it is null, taps on cards do nothing, and the header's retry
     * button does nothing either.
     */
    private ClickListener clickListener;
    /**
     * Owning screen; the only call made on it is clickTryAgain, from the header's retry button.
     */
    private final FitTestResultFragment fragment;
    /**
     * Activity used for Glide requests, color and font lookups, and inflating the offline
     * description rows.
     */
    private Activity context;
    /**
     * Backing list, held by reference with no copy. Product index is adapter position minus one,
     * and the list's size together with totalProductCount decides whether the footer row exists.
     */
    private List<MainCardModel> arrProduct;
    private String TAG = "RecyclerView";
    /**
     * Read on every bind of a product tile, so after changing it the affected rows need a notify
     * call to pick up the new visibility.
     */
    private boolean isDeleteIconToBeVisible;
    private BannerProduct bannerProduct;
    /**
     * Starts true and is not reassigned in this class, so every full product tile shows the
     * wishlist icon.
     */
    private boolean isWishListToBeVisible = true;
    private boolean isCategoryBannerVisible = true;
    /**
     * Total number of products for this result. When the list size equals it, the footer is
     * dropped, and the header shows it as the product count. It stays 0 until setTotalCount is
     * called, and in that state any non-empty list gets a footer.
     */
    private int totalProductCount = 0;
    /**
     * An empty value means the header leaves the recommended-size text from its layout unchanged.
     */
    private String recommendationSize = "";
    /**
     * Header message, parsed as HTML; an empty value leaves the layout's text in place.
     */
    private String msg = "";

    public FitTestGridAdapter(Activity context, List<MainCardModel> arrProduct, FitTestResultFragment fragment) {
        this.context = context;
        this.arrProduct = arrProduct;
        this.fragment = fragment;
    }

    /**
     * Read only when VH_Header is constructed. onBindViewHolder never binds the header, so a
     * header holder that already exists keeps its old text after this call.
     */
    public void setRecommendationSize(String recommendationSize){
        this.recommendationSize = recommendationSize;
    }

    /**
     * Same timing rule as setRecommendationSize: the value reaches the screen only when a header
     * holder is created after this call.
     */
    public void setMsg(String msg){
        this.msg = msg;
    }

    public boolean isDeleteIconToBeVisible() {
        return isDeleteIconToBeVisible;
    }

    public void setIsDeleteIconToBeVisible(boolean isDeleteIconToBeVisible) {
        this.isDeleteIconToBeVisible = isDeleteIconToBeVisible;
    }

    public boolean isCategoryBannerVisible() {
        return isCategoryBannerVisible;
    }

    public void setIsCategoryBannerVisible(boolean isCategoryBannerVisible) {
        this.isCategoryBannerVisible = isCategoryBannerVisible;
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        // Each adapter instance keeps its own listener, replaced by the last call on it.
        this.clickListener = clickListener;
    }

    public BannerProduct getBannerProduct() {
        return this.bannerProduct;
    }

    public void setBannerProduct(BannerProduct bannerProduct) {
        this.bannerProduct = bannerProduct;
    }

    /**
     * Changes getItemCount right away, but the header count only when a header is next created.
     * For example, with 20 loaded and a total of 20 there are 21 rows and no footer.
     */
    public void setTotalCount(int count){
        this.totalProductCount = count;
    }

    /**
     * Position 0 is the header no matter how many products there are.
     */
    public boolean isHeader(int position) {
        return position == 0;
    }

    /**
     * True for position size + 1, which exists only when getItemCount added the footer; with 10
     * products that is position 11.
     */
    public boolean isFooter(int position) {
        return position == (arrProduct.size() + 1);
    }

    /**
     * Inflates one of three layouts against the parent without attaching it, so RecyclerView
     * handles attaching. The header's contents are set entirely in its constructor because it has
     * no bind step.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_VIEW_TYPE_HEADER) {
            View twoLineHeaderItemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fittest_header, parent, false);
            return new VH_Header(twoLineHeaderItemView);
        } else if (viewType == ITEM_VIEW_TYPE_FOOTER) {
            View footerView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.footer_progressbar, parent, false);
            return new VH_Footer(footerView);
        } else {
            View listItemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.grid_item, parent, false);
            return new VH_GridItem(listItemView);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Excludes every holder from RecyclerView's recycle pool, so a holder that scrolls off is
        // not reused for another position.
        holder.setIsRecyclable(false);
        // Any exception during binding, such as an index or cast error, is printed and swallowed.
        // The card is then left partly bound instead of crashing the list.
        try {
            MainCardModel productModel;
            // Only grid items are bound here; header and footer holders pass through untouched.
            if (holder instanceof VH_GridItem) {
                // Subtracts one for the header row, so adapter position 1 reads product index 0.
                productModel = arrProduct.get(position - 1);
                if (productModel != null) {
                    // Action 1 with listing widget data selects a plain tile showing only the
                    // picture and name. All price, badge, wishlist and cart views are hidden
                    // further down this branch.
                    if (productModel.getAction() == 1 && productModel.getListingWidgetData() != null) {
                        // A null picture URL skips the network load and sets a bundled drawable
                        // directly.
                        if (productModel.getListingWidgetData().getPictureApp() != null) {
                            ((VH_GridItem) holder).progressContainer.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).imageProgressBar.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).txtLoadFail.setVisibility(View.GONE);
                            // The loader dots are shown and the failure text hidden before the
                            // request starts. The options fit the image inside the view, cache
                            // both source and transformed data on disk, and give the request high
                            // priority.
                            RequestOptions requestOptions = new RequestOptions();
                            requestOptions = requestOptions.fitCenter();
                            requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                            requestOptions = requestOptions.priority(Priority.HIGH);
                            // The options are set as defaults on the Activity's request manager,
                            // which Glide shares across requests made through that Activity. Both
                            // listener methods return false, so Glide still puts the result or
                            // error into imgGrid itself.
                            Glide.with(context).setDefaultRequestOptions(requestOptions)
                                    .load(productModel.getListingWidgetData().getPictureApp())
                                    .listener(new GlideImageLoaderCallBack(((VH_GridItem) holder).progressContainer, ((VH_GridItem) holder).imageProgressBar, ((VH_GridItem) holder).txtLoadFail) {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            // On failure the failure text replaces the dots; the
                                            // container's own visibility is left as it is.
                                            if ((((VH_GridItem) holder).progressContainer != null && ((VH_GridItem) holder).txtLoadFail != null)) {
                                                ((VH_GridItem) holder).txtLoadFail
                                                        .setVisibility(View.VISIBLE);
                                                ((VH_GridItem) holder).imageProgressBar
                                                        .setVisibility(View.GONE);
                                            }
                                            // Returning false hands failure handling back to
                                            // Glide's normal path for the target.
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            // On success, both the loader container and its dots
                                            // are hidden.
                                            if (((VH_GridItem) holder).progressContainer != null && imageProgressBar != null) {
                                                ((VH_GridItem) holder).progressContainer.setVisibility(View.GONE);
                                                ((VH_GridItem) holder).imageProgressBar.setVisibility(View.GONE);
                                            }
                                            // Returning false lets Glide set the drawable on
                                            // imgGrid as usual.
                                            return false;
                                        }
                                    }).into(((VH_GridItem) holder).imgGrid);
                        } else {
                            ((VH_GridItem) holder).imgGrid.setImageResource(R.drawable.ic_download);
                        }

                        // The name is shown in grey at 12sp. A null name collapses the view so it
                        // takes no space.
                        if (productModel.getListingWidgetData().getName() != null) {
                            ((VH_GridItem) holder).txtItemName.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).txtItemName.setText(productModel.getListingWidgetData().getName());
                            ((VH_GridItem) holder).txtItemName.setTextColor(Color.parseColor("#666666"));
                            ((VH_GridItem) holder).txtItemName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        }else {
                            ((VH_GridItem) holder).txtItemName.setVisibility(View.GONE);
                        }

                        ((VH_GridItem) holder).imgFabricLogo.setVisibility(View.GONE);
                        ((VH_GridItem) holder).txtItemPrice.setVisibility(View.INVISIBLE);
                        ((VH_GridItem) holder).txtDisItemPrice.setVisibility(View.INVISIBLE);
                        ((VH_GridItem) holder).txtLogo.setVisibility(View.GONE);
                        ((VH_GridItem) holder).txtOfferValue.setVisibility(View.GONE);
                        ((VH_GridItem) holder).imgWishList.setVisibility(View.GONE);
                        ((VH_GridItem) holder).imgDeleteWishList.setVisibility(View.GONE);
                        ((VH_GridItem) holder).imgOfflineProductLogo.setVisibility(View.INVISIBLE);
                        ((VH_GridItem) holder).btnAddToCart.setVisibility(View.INVISIBLE);
                        ((VH_GridItem) holder).txtOffer.setVisibility(View.INVISIBLE);
                        ((VH_GridItem) holder).imgFitTest.setVisibility(View.INVISIBLE);
                    } else {
                        ((VH_GridItem) holder).progressContainer.setVisibility(View.VISIBLE);
                        ((VH_GridItem) holder).imageProgressBar.setVisibility(View.VISIBLE);
                        ((VH_GridItem) holder).txtLoadFail.setVisibility(View.GONE);
                        // Full product tile: loads the thumbnail URL with the same options and the
                        // same loader and failure handling as the widget tile.
                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions = requestOptions.fitCenter();
                        requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                        requestOptions = requestOptions.priority(Priority.HIGH);
                        // Same listener shape as the widget branch: false from both callbacks
                        // keeps Glide's own placement of the result into imgGrid.
                        Glide.with(context).setDefaultRequestOptions(requestOptions)
                                .load(productModel.getImageThumbUrl())
                                .listener(new GlideImageLoaderCallBack(((VH_GridItem) holder).progressContainer, ((VH_GridItem) holder).imageProgressBar, ((VH_GridItem) holder).txtLoadFail) {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        if ((((VH_GridItem) holder).progressContainer != null && ((VH_GridItem) holder).txtLoadFail != null)) {
                                            ((VH_GridItem) holder).txtLoadFail
                                                    .setVisibility(View.VISIBLE);
                                            ((VH_GridItem) holder).imageProgressBar
                                                    .setVisibility(View.GONE);
                                        }
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        if (((VH_GridItem) holder).progressContainer != null && imageProgressBar != null) {
                                            ((VH_GridItem) holder).progressContainer.setVisibility(View.GONE);
                                            ((VH_GridItem) holder).imageProgressBar.setVisibility(View.GONE);
                                        }
                                        return false;
                                    }
                                }).into(((VH_GridItem) holder).imgGrid);
                        ((VH_GridItem) holder).txtItemName.setTypeface(FontTypefaceUtils.getNotoSansRegular(context));
                        // productModel is known to be non-null here, so only the header title
                        // decides. It is trimmed, so "  Item A " shows as "Item A".
                        if ((productModel != null) && (productModel.getHeaderTitle() != null)) {
                            ((VH_GridItem) holder).txtItemName.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).txtItemName.setText(productModel.getHeaderTitle().trim());
                        } else {
                            ((VH_GridItem) holder).txtItemName.setVisibility(View.GONE);
                        }
                        ((VH_GridItem) holder).txtItemName.setSelected(true);
                        ((VH_GridItem) holder).txtItemName.setTextColor(Color.parseColor("#666666"));
                        ((VH_GridItem) holder).txtItemName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        // A non-null price2 means a second price to compare. price1 goes in bold
                        // to txtDisItemPrice and price2 is struck through in txtItemPrice, so
                        // price1 499 and price2 999 give ₹499 beside a struck ₹999. Otherwise
                        // price1 alone shows in bold, and the strike flag is masked off because it
                        // is OR-ed into the view's existing paint flags.
                        if (productModel.getPrice2() != null) {
                            ((VH_GridItem) holder).txtDisItemPrice.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).txtDisItemPrice.setTypeface(FontTypefaceUtils.getNotoSansBold(context));
                            ((VH_GridItem) holder).txtDisItemPrice.setText(CURRENCY + productModel.getPrice1());
                            ((VH_GridItem) holder).txtItemPrice.setText(CURRENCY + productModel.getPrice2());
                            ((VH_GridItem) holder).txtItemPrice.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).txtItemPrice.setTypeface(FontTypefaceUtils.getNotoSansRegular(context));
                            ((VH_GridItem) holder).txtItemPrice.setPaintFlags(((VH_GridItem) holder).txtItemPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        } else {
                            ((VH_GridItem) holder).txtItemPrice.setPaintFlags(((VH_GridItem) holder).txtItemPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                            ((VH_GridItem) holder).txtItemPrice.setTypeface(FontTypefaceUtils.getNotoSansBold(context));
                            ((VH_GridItem) holder).txtItemPrice.setText(CURRENCY + productModel.getPrice1());
                            ((VH_GridItem) holder).txtItemPrice.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).txtDisItemPrice.setVisibility(View.GONE);
                        }
                        // The badge is chosen in a fixed order: sold out, pre-order, beginners,
                        // new arrival, offer tag, cotton fabric, else none. Only the first match
                        // shows in txtLogo. An offer tag counts only when it is non-null, not "0"
                        // in any case, and not blank, so "20%" becomes "20% off".
                        String offerValue = productModel.getOfferTag();
                        // Sold out takes precedence over every other badge and is the only one
                        // drawn yellow with black text; the others are pink with white text.
                        if (productModel.isSoldOut()) {
                            ((VH_GridItem) holder).txtOfferValue.setVisibility(View.GONE);
                            ((VH_GridItem) holder).txtLogo.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).txtLogo.setBackgroundColor(context.getResources().getColor(R.color.yellow_sold_out));
                            ((VH_GridItem) holder).txtLogo.setText("Sold Out");
                            ((VH_GridItem) holder).txtLogo.setTextColor(context.getResources().getColor(R.color.black_full));
                        } else if (productModel.isPreorder()) {
                            ((VH_GridItem) holder).txtOfferValue.setVisibility(View.GONE);
                            ((VH_GridItem) holder).txtLogo.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).txtLogo.setBackgroundColor(context.getResources().getColor(R.color.pink_rate));
                            ((VH_GridItem) holder).txtLogo.setText("Pre Order");
                            ((VH_GridItem) holder).txtLogo.setTextColor(context.getResources().getColor(R.color.white));
                        } else if (productModel.isBeginner()) {
                            ((VH_GridItem) holder).txtOfferValue.setVisibility(View.GONE);
                            ((VH_GridItem) holder).txtLogo.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).txtLogo.setBackgroundColor(context.getResources().getColor(R.color.pink_rate));
                            ((VH_GridItem) holder).txtLogo.setText("Beginners");
                            ((VH_GridItem) holder).txtLogo.setTextColor(context.getResources().getColor(R.color.white));
                        } else if (productModel.isNewarrivals()) {
                            ((VH_GridItem) holder).txtOfferValue.setVisibility(View.GONE);
                            ((VH_GridItem) holder).txtLogo.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).txtLogo.setBackgroundColor(context.getResources().getColor(R.color.pink_rate));
                            ((VH_GridItem) holder).txtLogo.setText("New");
                            ((VH_GridItem) holder).txtLogo.setTextColor(context.getResources().getColor(R.color.white));
                        } else if (offerValue != null && !offerValue.equalsIgnoreCase("0") && offerValue.trim().length() > 0) {
                            ((VH_GridItem) holder).txtOfferValue.setVisibility(View.GONE);
                            ((VH_GridItem) holder).txtLogo.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).txtLogo.setBackgroundColor(context.getResources().getColor(R.color.pink_rate));
                            ((VH_GridItem) holder).txtLogo.setText(offerValue + " off");
                            ((VH_GridItem) holder).txtLogo.setTextColor(context.getResources().getColor(R.color.white));
                            ((VH_GridItem) holder).txtOfferItem.setVisibility(View.GONE);
                        } else if (productModel.getFabricLogo() != null && productModel.getFabricLogo().trim().length() > 0) {
                            // Only the last path segment is compared, so any folder prefix is
                            // ignored. A logo path ending in /1Cotton-Rich.png gets the Cotton
                            // badge.
                            String path = productModel.getFabricLogo();
                            String[] pathList = path.split("/");
                            // The non-short-circuit | evaluates all three case-insensitive
                            // comparisons and gives the same result as ||. Any other file name
                            // leaves the tile with no badge.
                            if (pathList[(pathList.length - 1)].equalsIgnoreCase("100-Cotton-Revised_1.png")
                                    | pathList[(pathList.length - 1)].equalsIgnoreCase("Cotton-Spandex-Revised_1.png")
                                    | pathList[(pathList.length - 1)].equalsIgnoreCase("1Cotton-Rich.png")) {
                                ((VH_GridItem) holder).txtOfferValue.setVisibility(View.GONE);
                                ((VH_GridItem) holder).txtLogo.setVisibility(View.VISIBLE);
                                ((VH_GridItem) holder).txtLogo.setBackgroundColor(context.getResources().getColor(R.color.pink_rate));
                                ((VH_GridItem) holder).txtLogo.setText("Cotton");
                                ((VH_GridItem) holder).txtLogo.setTextColor(context.getResources().getColor(R.color.white));
                            } else {
                                ((VH_GridItem) holder).txtOfferItem.setVisibility(View.GONE);
                                ((VH_GridItem) holder).txtLogo.setVisibility(View.GONE);
                                ((VH_GridItem) holder).txtOfferValue.setText("");
                                ((VH_GridItem) holder).txtOfferValue.setVisibility(View.GONE);
                            }
                        } else {
                            ((VH_GridItem) holder).txtOfferItem.setVisibility(View.GONE);
                            ((VH_GridItem) holder).txtLogo.setVisibility(View.GONE);
                            ((VH_GridItem) holder).txtOfferValue.setText("");
                            ((VH_GridItem) holder).txtOfferValue.setVisibility(View.GONE);
                        }
                        // The icon's selected state follows is_in_wish_list and is set on every
                        // bind.
                        if (isWishListToBeVisible) {
                            ((VH_GridItem) holder).imgWishList.setVisibility(View.VISIBLE);
                            if (productModel.is_in_wish_list()) {
                                ((VH_GridItem) holder).imgWishList.setSelected(true);
                            } else {
                                ((VH_GridItem) holder).imgWishList.setSelected(false);
                            }
                        } else {
                            ((VH_GridItem) holder).imgWishList.setVisibility(View.GONE);
                        }
                        // The delete icon follows the adapter-wide flag, so all product tiles show
                        // it or none do.
                        if (isDeleteIconToBeVisible) {
                            ((VH_GridItem) holder).imgDeleteWishList.setVisibility(View.VISIBLE);
                        } else {
                            ((VH_GridItem) holder).imgDeleteWishList.setVisibility(View.GONE);
                        }
                        // Offline details need both a message and a non-empty description list.
                        // When both are present, the logo shows and llDescContainer is rebuilt
                        // with one row per string. This method only ever hides
                        // rlOfflineContentDesc.
                        if (productModel.getOfflineMsg() != null && productModel.getOfflineDesc() != null && productModel.getOfflineDesc().size() > 0) {
                            ((VH_GridItem) holder).imgOfflineProductLogo.setVisibility(View.VISIBLE);
                            // The size check above means fillOfflineDesc always gets at least one
                            // entry from this call.
                            fillOfflineDesc(((VH_GridItem) holder).llDescContainer, productModel.getOfflineDesc());
                        } else {
                            ((VH_GridItem) holder).imgOfflineProductLogo.setVisibility(View.GONE);
                            ((VH_GridItem) holder).rlOfflineContentDesc.setVisibility(View.GONE);
                        }
                        ((VH_GridItem) holder).btnAddToCart.setVisibility(View.VISIBLE);
                        ((VH_GridItem) holder).txtOffer.setVisibility(View.VISIBLE);
                        ((VH_GridItem) holder).llAddToCartContainer.setVisibility(View.VISIBLE);
                        // Null or empty category offer text makes the view INVISIBLE rather than
                        // GONE, so the row keeps its height.
                        if ((productModel.getCategoryOfferText() != null) && (productModel.getCategoryOfferText().length() > 0)) {
                            ((VH_GridItem) holder).txtOffer.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).txtOffer.setText(productModel.getCategoryOfferText());
                        } else {
                            ((VH_GridItem) holder).txtOffer.setVisibility(View.INVISIBLE);
                        }
                        // A null price message collapses the line; any non-null text is shown as
                        // given.
                        if (productModel.getPriceMsg() != null) {
                            ((VH_GridItem) holder).txtgstMsg.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).txtgstMsg.setTypeface(FontTypefaceUtils.getNotoSansRegular(context));
                            ((VH_GridItem) holder).txtgstMsg.setText(productModel.getPriceMsg());
                        } else {
                            ((VH_GridItem) holder).txtgstMsg.setVisibility(View.GONE);
                        }

                        // Debug logs of rating and prices for the bound index;
                        // arrProduct.get(position - 1) is the same object as productModel.
                        Log.d("pro_zero###", (productModel.getRating()) + "list###" + (arrProduct.get(position - 1).getRating()) + "position###" + (position - 1));
                        Log.d("pro_zero###", (productModel.getPrice1()) + "list###" + (arrProduct.get(position - 1).getPrice2()) + "position###" + (position - 1));

                        // A rating of 0 counts as unrated and hides the whole rating container.
                        // Any other value is shown through string concatenation of the rating as
                        // returned.
                        if (productModel.getRating() != 0) {
                            ((VH_GridItem) holder).llRatingContainer.setVisibility(View.VISIBLE);
                            Math.floor((double) productModel.getRating());
                            ((VH_GridItem) holder).txtRatingRank.setText("" + productModel.getRating());
                            ((VH_GridItem) holder).txtRatingRank.setTypeface(FontTypefaceUtils.getNotoSansRegular(context));
                        } else {
                            ((VH_GridItem) holder).llRatingContainer.setVisibility(View.GONE);
                        }

                      // INVISIBLE keeps the icon's space in the layout, so tiles with and without
                      // the fit-test mark line up.
                      if (productModel.isShowFitTest()) {
                            ((VH_GridItem) holder).imgFitTest.setVisibility(View.VISIBLE);
                        } else {
                            ((VH_GridItem) holder).imgFitTest.setVisibility(View.INVISIBLE);
                        }

                        ((VH_GridItem) holder).btnAddToCart.setTypeface(FontTypefaceUtils.getNotoSansRegular(context));
                        // The same button asks for a notification on sold-out items and adds to
                        // the cart otherwise. Both labels reach onAddToCartClicked, which has to
                        // tell them apart by the product.
                        if (productModel.isSoldOut()) {
                            ((VH_GridItem) holder).btnAddToCart.setText("NOTIFY ME");
                        } else {
                            ((VH_GridItem) holder).btnAddToCart.setText("ADD TO CART");
                        }
                    }
                }

            }

        } catch (Exception ex) {
            // The stack trace is printed and the exception goes no further.
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilds the container from scratch: removeAllViews runs first so a rebind does not append
     * duplicate rows, then one inflated row is added per string, in list order. Inflating with a
     * null parent means the row root's layout params are not applied. An empty list leaves the
     * container empty.
     */
    private void fillOfflineDesc(final LinearLayout llDescContainer, List<String> listOfallofflineText) {
        llDescContainer.removeAllViews();
        for (int i = 0; i < listOfallofflineText.size(); i++) {
            View view = context.getLayoutInflater()
                    .inflate(R.layout.offline_desc_view, null);
            final TextView txtContent = (TextView) view.findViewById(R.id.txtContent);
            txtContent.setText(listOfallofflineText.get(i));
            llDescContainer.addView(view);
        }
    }

    /**
     * Position 0 is always the header, even with no products. The footer type appears only when
     * getItemCount includes the extra row.
     */
    @Override
    public int getItemViewType(int position) {
        if ((position == 0)) {
            return ITEM_VIEW_TYPE_HEADER;
        } else if (isFooter(position)) {
            return ITEM_VIEW_TYPE_FOOTER;
        } else {
            return ITEM_VIEW_TYPE_ITEM;
        }
    }

    /**
     * Returns the live list, not a copy. Changes made through it reach the screen only after the
     * matching notify call.
     */
    public List<MainCardModel> getArrProduct() {
        return arrProduct;
    }

    /**
     * Counts the header row plus the products, plus a footer while more remain. For example, 0
     * products give 1 row (header only), 10 of 25 give 12, and 25 of 25 give 26. A list larger
     * than the total also gets the footer, since only an exact match removes it.
     */
    @Override
    public int getItemCount() {
        if ((arrProduct.size() == 0) || (arrProduct.size() == totalProductCount)) {
            return (arrProduct.size() + 1);
        } else {
            return (arrProduct.size() + 2);
        }
    }

    /**
     * Holds every card view, looked up once per holder. The root view, the image, the wishlist
     * icon and the cart button all send their clicks to onClick.
     */
    class VH_GridItem extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imgGrid;
        ImageView imgFabricLogo;
        TextView txtItemName;
        TextView txtDisItemPrice;
        TextView txtItemPrice;
        Button txtOffer;
        Button txtLogo;
        TextView txtOfferValue;
        ImageView imgWishList;
        ImageView imgDeleteWishList;
        TextView txtOfferItem;
        RelativeLayout rlOfflineContentDesc;
        LinearLayout llDescContainer;
        LinearLayout llAddToCartContainer;
        ImageView imgOfflineProductLogo;
        ImageView imgOfflineProductDescCancel;
        Button btnAddToCart;
        LinearLayout llSellingFast;
        CheckBox cbShare;
        LinearLayout llColor;
        private LinearLayout llRatingContainer;
        TextView txtRatingRank;
        ImageView imgFitTest;
        private LinearLayout progressContainer;
        TextView txtLoadFail;
        private HorizontalDottedProgress imageProgressBar;

        TextView txtgstMsg;

        public VH_GridItem(View listItemView) {
            super(listItemView);
            imgGrid = (ImageView) listItemView.findViewById(R.id.imgGrid);
            imgFabricLogo = (ImageView) listItemView.findViewById(R.id.imgFabricLogo);
            txtItemName = (TextView) listItemView.findViewById(R.id.txtItemName);
            txtDisItemPrice = (TextView) listItemView.findViewById(R.id.txtDisItemPrice);
            txtItemPrice = (TextView) listItemView.findViewById(R.id.txtItemPrice);
            txtOffer = (Button) listItemView.findViewById(R.id.txtOffer);
            txtLogo = (Button) listItemView.findViewById(R.id.txtLogo);
            txtOfferValue = (TextView) listItemView.findViewById(R.id.txtOffer_value);
            imgWishList = (ImageView) listItemView.findViewById(R.id.imgWishList);
            imgDeleteWishList = (ImageView) listItemView.findViewById(R.id.imgDeleteWishList);
            txtOfferItem = (TextView) listItemView.findViewById(R.id.txtofferPrice);
            rlOfflineContentDesc = (RelativeLayout) listItemView.findViewById(R.id.rlOfflineContentDesc);
            llDescContainer = (LinearLayout) listItemView.findViewById(R.id.llDescContainer);
            llAddToCartContainer = (LinearLayout) listItemView.findViewById(R.id.llAddToCartContainer);
            imgOfflineProductLogo = (ImageView) listItemView.findViewById(R.id.imgOfflineProductLogo);
            imgOfflineProductDescCancel = (ImageView) listItemView.findViewById(R.id.imgOfflineProductDescCancel);
            btnAddToCart = (Button) listItemView.findViewById(R.id.btnAddToCart);
            llSellingFast = (LinearLayout) listItemView.findViewById(R.id.ll_selling_fast);
            cbShare = (CheckBox) listItemView.findViewById(R.id.cb_share);
            llColor = (LinearLayout) listItemView.findViewById(R.id.llColor);
            llRatingContainer = (LinearLayout) listItemView.findViewById(R.id.llRatingContainer);
            txtRatingRank = (TextView) listItemView.findViewById(R.id.txtRatingRank);
            imgFitTest = (ImageView) listItemView.findViewById(R.id.img_clovia_curve);
            progressContainer = (LinearLayout)listItemView.findViewById(R.id.progress_container);
            txtLoadFail = (TextView)listItemView.findViewById(R.id.txt_load_fail);
            imageProgressBar = (HorizontalDottedProgress) listItemView.findViewById(R.id.progressId);

            txtgstMsg=(TextView)listItemView.findViewById(R.id.txt_price_msg);
            // Taps on the root view and on the image both fall through to onItemClick.
            listItemView.setOnClickListener(this);
            imgGrid.setOnClickListener(this);
            imgWishList.setOnClickListener(this);
            btnAddToCart.setOnClickListener(this);
        }

        /**
         * getAdapterPosition counts the header row, so listeners subtract one to get the product
         * index. It can return RecyclerView.NO_POSITION while the item is being removed or before
         * layout.
         */
        @Override
        public void onClick(View v) {
            // With no listener set, every tap on a card is ignored.
            if (clickListener != null) {
                if (v == imgWishList) {
                    clickListener.onSaveForLaterIconClick(getAdapterPosition(), v);
                } else if(v == btnAddToCart) {
                    clickListener.onAddToCartClicked(getAdapterPosition(), btnAddToCart);
                } else {
                    clickListener.onItemClick(getAdapterPosition(), v);
                }
            }
        }
    }

    /**
     * The header is filled completely here because onBindViewHolder skips it. Its texts reflect
     * the adapter's fields at the moment this holder is created.
     */
    class VH_Header extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView message;
        TextView title;
        TextView recommendation;
        Button btnTryAgain;
        TextView txtCount;

        public VH_Header(View itemView) {
            super(itemView);
            message = (TextView) itemView.findViewById(R.id.txt_message);
            title = (TextView) itemView.findViewById(R.id.title_txt);
            recommendation = (TextView)itemView.findViewById(R.id.txt_recommended_size);
            btnTryAgain = (Button) itemView.findViewById(R.id.btn_test_again);
            txtCount = (TextView) itemView.findViewById(R.id.count);
            String headerTitle = "CloviaCurveTM Recommends";
            // Character indexes: 0 to 10 are the first word, 11 and 12 the two-letter mark, 13 a
            // space, and 14 to 23 the word Recommends. The string is 24 characters long.
            SpannableString st = new SpannableString(headerTitle);
            // Render "TM" as a smaller superscript
            st.setSpan(new SuperscriptSpan(), 11, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The range 11 to 14 excludes its end, so the superscript and the 0.75 scale cover the
            // mark and the space after it.
            st.setSpan(new RelativeSizeSpan(0.75f), 11, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Span to set text color from a color resource
            final ForegroundColorSpan fcs = new ForegroundColorSpan(context.getResources().getColor(R.color.pink_400));
            // Color the brand name including "TM"
            st.setSpan(fcs, 0, 14, 0);
            // Pink covers indexes 0 to 13, mark included; black covers 14 to 23, the rest of the
            // string.
            final ForegroundColorSpan fcs1 = new ForegroundColorSpan(context.getResources().getColor(R.color.black));
            // End index 24 equals the string length. An end past the length throws
            // IndexOutOfBoundsException, so these indexes have to change whenever headerTitle
            // does.
            st.setSpan(fcs1, 14, 24, 0);
            title.setText(st);

            // TextUtils.isEmpty also treats null as empty, so a missing message leaves the
            // layout's text in place.
            if(!TextUtils.isEmpty(msg)) {
                message.setText(Html.fromHtml(msg));
            }
            if(!TextUtils.isEmpty(recommendationSize)){
                // A size of "34B", for example, shows as "Recommended Size : 34B".
                recommendation.setText("Recommended Size : " + recommendationSize);
            }
            // A total of 25 gives "Product ( 25 )"; before setTotalCount is called it shows 0.
            txtCount.setText("Product ( "+ totalProductCount+" )");
            btnTryAgain.setOnClickListener(this);
        }

        @Override
        public void onClick(View v){
            // The retry button reaches the fragment only after a ClickListener has been set,
            // though the listener itself is not called.
            if (clickListener != null) {
                if(v == btnTryAgain){
                    fragment.clickTryAgain();
                }
            }
        }
    }

    /**
     * Only holds the dotted progress view; nothing is bound to it, and it is shown whenever
     * getItemCount adds the footer row.
     */
    class VH_Footer extends RecyclerView.ViewHolder {
        HorizontalDottedProgress progressBar;

        public VH_Footer(View itemView) {
            super(itemView);
            progressBar = (HorizontalDottedProgress) itemView.findViewById(R.id.progressBar);
        }
    }
}
