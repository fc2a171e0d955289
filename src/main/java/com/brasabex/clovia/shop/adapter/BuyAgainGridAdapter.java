/*
 * Lays out a grid of previously bought products in a RecyclerView: adapter position 0 is a banner
 * header, positions 1 to n show list entries at index position minus one, and an optional last
 * slot follows them. Binding fills each card from its MainCardModel. A card with action 1 and
 * widget data shows only an image and a name. Any other card shows prices, one badge chosen by
 * precedence, wishlist state, offline-store info and an action button whose label comes from the
 * model's button-detail flags. On a tap, the item holder reads that button label back to pick the
 * action, and sends it to whichever owning fragment the constructor was given. Cart taps change
 * the list entry itself, so later binds show the new label.
 */
package com.brasabex.clovia.shop.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.brasabex.clovia.shop.activity.BuyAgainRecommendationActivity;
import com.brasabex.clovia.shop.activity.BuyAgainSimilarFitActivity;
import com.brasabex.clovia.shop.activity.ProductDetailActivity;
import com.brasabex.clovia.shop.campign.QGEventManager;
import com.brasabex.clovia.shop.fragment.BuyAgainFragment;
import com.brasabex.clovia.shop.fragment.BuyAgainRecommendationFragment;
import com.brasabex.clovia.shop.fragment.BuyAgainSimilarFitFragment;
import com.brasabex.clovia.shop.model.BannerProduct;
import com.brasabex.clovia.shop.model.MainCardModel;
import com.brasabex.clovia.shop.model.response.QuickFilter;
import com.brasabex.clovia.shop.recyclerList.ClickListener;
import com.brasabex.clovia.shop.utility.HorizontalDottedProgress;
import com.brasabex.clovia.shop.view.custom.GlideImageLoaderCallBack;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.BRANCH_STANDARD_EVENT;
import io.branch.referral.util.BranchContentSchema;
import io.branch.referral.util.BranchEvent;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.CurrencyType;

import java.util.List;

/**
 * The adapter is typed on the base ViewHolder because it creates three holder classes (header,
 * grid item, footer), and onBindViewHolder tells them apart with instanceof.
 */
public class BuyAgainGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Type codes that getItemViewType returns and onCreateViewHolder switches on; only their
     * distinctness matters.
     */
    public static final int ITEM_VIEW_TYPE_HEADER = 0;
    public static final int ITEM_VIEW_TYPE_ITEM = 1;
    public static final int ITEM_VIEW_TYPE_FOOTER = 2;

    /**
     * The rupee sign is put directly in front of the raw price value with no spacing or number
     * formatting, so a price1 of 499 shows as "₹499".
     */
    public static final String CURRENCY = "\u20b9";

    private String TAG = "RecyclerView";
    /**
     * Used for Glide loads, resources, starting activities, analytics logging and inflating rows.
     * It must be an Activity because fillOfflineDesc calls getLayoutInflater on it.
     */
    private Activity context;

    /**
     * Held by reference, not copied. Item slot p binds entry p-1, and click handling changes
     * entries in place (setLocalBuyAgain), so the caller's list sees those changes.
     */
    private List<MainCardModel> arrProduct;
    private ClickListener clickListener;
    /**
     * Read only when binding product cards. Widget cards hide the wishlist icon whatever this flag
     * says.
     */
    private boolean isWishListToBeVisible;
    private boolean isDeleteIconToBeVisible;
    private BannerProduct bannerProduct;
    private List<QuickFilter> filter_category_tab;
    private String recentName;
    /**
     * Each constructor sets exactly one of the three owner fields and leaves the other two null.
     * Click handling calls the first non-null one, checking fragment, then recommendationFragment,
     * then similarFitFragment.
     */
    private BuyAgainFragment fragment;
    /**
     * Starts true. It is applied only while binding a header whose banner has an image URL.
     */
    private boolean isCategoryBannerVisible = true;
    /**
     * Compared with the list size in getItemCount to decide whether a trailing slot is added.
     * While it stays 0, any non-empty list gets the extra slot.
     */
    private int totalProductCount = 0;
    BuyAgainRecommendationFragment recommendationFragment;
    BuyAgainSimilarFitFragment similarFitFragment;
    /**
     * Constructor for the buy-again screen. The trailing slot here really uses the footer layout,
     * and button callbacks go to this fragment.
     */
    public BuyAgainGridAdapter(Activity context, List<MainCardModel> arrProduct,
                          boolean isWishListToBeVisible,
                          BuyAgainFragment fragment) {


        this.context = context;
        this.arrProduct = arrProduct;
        this.isWishListToBeVisible = isWishListToBeVisible;
        this.fragment = fragment;

    }

    /**
     * Position 0 is always the header slot, even when the product list is empty.
     */
    public boolean isHeader(int position) {
        return position == 0;
    }

    /**
     * True only for the slot one past the last item. With 10 products that is position 11, which
     * exists only when getItemCount returned size + 2.
     */
    public boolean isFooter(int position) {
        return position == arrProduct.size() + 1;
    }

    /**
     * Constructor for the recommendation screen. With this owner, getItemViewType gives the
     * trailing slot the header type instead of the footer type.
     */
    public BuyAgainGridAdapter(Activity context, List<MainCardModel> arrProduct,
                          boolean isWishListToBeVisible,
                          BuyAgainRecommendationFragment recommendationFragment) {


        this.context = context;
        this.arrProduct = arrProduct;
        this.isWishListToBeVisible = isWishListToBeVisible;
        this.recommendationFragment = recommendationFragment;

    }
    /**
     * Constructor for the similar-fit screen. It behaves like the recommendation constructor, with
     * similarFitFragment as the owner for button callbacks.
     */
    public BuyAgainGridAdapter(Activity context, List<MainCardModel> arrProduct,
                          boolean isWishListToBeVisible,
                          BuyAgainSimilarFitFragment similarFitFragment) {


        this.context = context;
        this.arrProduct = arrProduct;
        this.isWishListToBeVisible = isWishListToBeVisible;
        this.similarFitFragment = similarFitFragment;

    }

    public boolean isDeleteIconToBeVisible() {
        return isDeleteIconToBeVisible;
    }

    public void setIsDeleteIconToBeVisible(boolean isDeleteIconToBeVisible) {
        this.isDeleteIconToBeVisible = isDeleteIconToBeVisible;
    }

    /**
     * Used by the header bind. The setter does not notify the adapter, so a change shows only once
     * position 0 is bound again.
     */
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
        return bannerProduct;
    }

    /**
     * The header reads this only when it is bound. Setting it does not refresh the header, so the
     * caller must notify position 0 to see a new banner.
     */
    public void setBannerProduct(BannerProduct bannerProduct) {
        this.bannerProduct = bannerProduct;
    }

    public List<QuickFilter> getFilter_category_tab() {
        return filter_category_tab;
    }

    public void setFilter_category_tab(List<QuickFilter> filter_category_tab) {
        this.filter_category_tab = filter_category_tab;
    }

    public String getRecentName() {
        return recentName;
    }

    public void setRecentName(String recentName) {
        this.recentName = recentName;
    }

    /**
     * No notify call is made here. The new total takes effect the next time RecyclerView asks for
     * getItemCount. With 20 loaded of 20 total, the trailing slot goes away.
     */
    public void setTotalCount(int count) {
        totalProductCount = count;

    }

    /**
     * Any type other than header or footer falls through to the grid-item layout. Views are
     * inflated against the parent for layout params but not attached, since RecyclerView attaches
     * them itself.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == ITEM_VIEW_TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.header_banner, parent, false);
            return new VH_Header(view);

        } else if (viewType == ITEM_VIEW_TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.footer_progressbar, parent, false);
            return new VH_Footer(view);

        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.buy_again_grid_item, parent, false);
            return new VH_GridItem(view);

        }

    }

    /**
     * Header slots load the banner and ticker images. Item slots bind either a widget card or a
     * product card. The footer holder gets nothing here, so its layout shows as inflated.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A holder marked non-recyclable is not returned to the shared pool. Visibility,
        // strike-through and selection state set below stay with this holder instead of carrying
        // over to other positions.
        holder.setIsRecyclable(false);

        // An exception anywhere in binding is only printed. The steps after the failing line are
        // skipped for that holder, so a card can be left partly bound.
        try {

            if (holder instanceof VH_Header) {

                // Banner visibility is set only inside this check. Without an image URL the image
                // keeps whatever visibility the layout gave it.
                if (bannerProduct != null && bannerProduct.getImageUrl() != null) {

                    // These options are set as defaults on the RequestManager from
                    // Glide.with(context), rather than chained onto this single request.
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.priority(Priority.HIGH);
                    Glide.with(context)
                            .setDefaultRequestOptions(requestOptions)
                            .load(bannerProduct.getImageUrl())
                            .into(((VH_Header) holder).imgBanner);

                    if (!isCategoryBannerVisible) {
                        ((VH_Header) holder).imgBanner.setVisibility(View.GONE);
                    } else {
                        ((VH_Header) holder).imgBanner.setVisibility(View.VISIBLE);
                    }

                }

                // The ticker is made visible only when its image exists. There is no branch that
                // hides it again.
                if (bannerProduct != null && bannerProduct.getTickerImage() != null) {

                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.priority(Priority.HIGH);
                    Glide.with(context)
                            .setDefaultRequestOptions(requestOptions)
                            .load(bannerProduct.getTickerImage())
                            .into(((VH_Header) holder).ivBannerTicker);
                    ((VH_Header) holder).ivBannerTicker.setVisibility(View.VISIBLE);

                }


            } else if (holder instanceof VH_GridItem) {

                // Adapter position 0 is the header
                position = position-1;
                // Shifts the adapter position to a list index. For example, slot 3 binds
                // arrProduct.get(2).
                MainCardModel mainCardModel = arrProduct.get(position);

                if (mainCardModel != null) {

                    // Action 1 with widget data makes a promotional tile. It gets an image and a
                    // name, and every price, badge, wishlist and cart control is hidden below.
                    if (mainCardModel.getAction() == 1 && mainCardModel.getListingWidgetData() != null) {


                        // Without a picture URL the tile shows the ic_download drawable instead of
                        // starting a Glide load.
                        if (mainCardModel.getListingWidgetData().getPictureApp() != null) {

                            ((VH_GridItem) holder).progressContainer.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).imageProgressBar.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).txtLoadFail.setVisibility(View.GONE);

                            // fitCenter keeps the whole image inside the cell.
                            // DiskCacheStrategy.ALL caches both the source and the transformed
                            // image, and HIGH priority moves tiles ahead of lower-priority loads.
                            RequestOptions requestOptions = new RequestOptions();
                            requestOptions.fitCenter();
                            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                            requestOptions.priority(Priority.HIGH);

                            Glide.with(context)
                                    .setDefaultRequestOptions(requestOptions)
                                    .load(mainCardModel.getListingWidgetData().getPictureApp())
                                    .listener(new GlideImageLoaderCallBack(((VH_GridItem) holder).progressContainer,
                                            ((VH_GridItem) holder).imageProgressBar,
                                            ((VH_GridItem) holder).txtLoadFail) {

                                        // On failure the progress container stays visible so that
                                        // the failure text inside it shows, while the dotted
                                        // progress is hidden. Returning false lets Glide go on
                                        // with its normal failure handling of the target.
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                                            if (((VH_GridItem) holder).progressContainer != null
                                                    && ((VH_GridItem) holder).txtLoadFail != null) {
                                                ((VH_GridItem) holder).txtLoadFail.setVisibility(View.VISIBLE);
                                                ((VH_GridItem) holder).imageProgressBar.setVisibility(View.GONE);

                                            }
                                            return false;
                                        }

                                        // Once the image arrives the whole progress container is
                                        // hidden. Returning false lets Glide still set the
                                        // drawable on imgGrid.
                                        @Override
                                        public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                                            if (((VH_GridItem) holder).progressContainer != null
                                                    && imageProgressBar != null) {
                                                ((VH_GridItem) holder).progressContainer.setVisibility(View.GONE);
                                                ((VH_GridItem) holder).imageProgressBar.setVisibility(View.GONE);
                                            }
                                            return false;
                                        }

                                    })
                                    .into(((VH_GridItem) holder).imgGrid);

                        } else {
                            ((VH_GridItem) holder).imgGrid.setImageResource(R.drawable.ic_download);
                        }

                        // The widget name gets the same grey 12sp style as product titles, so both
                        // card kinds look alike.
                        if (mainCardModel.getListingWidgetData().getName() != null) {
                            ((VH_GridItem) holder).txtItemName.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).txtItemName.setText(mainCardModel.getListingWidgetData().getName());
                            ((VH_GridItem) holder).txtItemName.setTextColor(Color.parseColor("#666666"));
                            ((VH_GridItem) holder).txtItemName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        } else {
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


                    } else {

                        ((VH_GridItem) holder).progressContainer.setVisibility(View.VISIBLE);
                        ((VH_GridItem) holder).imageProgressBar.setVisibility(View.VISIBLE);
                        ((VH_GridItem) holder).txtLoadFail.setVisibility(View.GONE);

                        // Product cards load getImageThumbUrl, not the widget picture, with the
                        // same fit, cache and priority settings as widget tiles.
                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions.fitCenter();
                        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                        requestOptions.priority(Priority.HIGH);

                        // The anonymous GlideImageLoaderCallBack overrides both callbacks, so the
                        // progress and failure views are switched by the code here.
                        Glide.with(context)
                                .setDefaultRequestOptions(requestOptions)
                                .load(mainCardModel.getImageThumbUrl())
                                .listener(new GlideImageLoaderCallBack(((VH_GridItem) holder).progressContainer,
                                        ((VH_GridItem) holder).imageProgressBar,
                                        ((VH_GridItem) holder).txtLoadFail) {

                                    // Same failure handling as for widget tiles: show the failure
                                    // text and stop the dotted progress.
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                                        if (((VH_GridItem) holder).progressContainer != null
                                                && ((VH_GridItem) holder).txtLoadFail != null) {
                                            ((VH_GridItem) holder).txtLoadFail.setVisibility(View.VISIBLE);
                                            ((VH_GridItem) holder).imageProgressBar.setVisibility(View.GONE);
                                        }
                                        return false;
                                    }

                                    // Hides the loading overlay when the thumbnail is ready, and
                                    // lets Glide deliver it to imgGrid.
                                    @Override
                                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                                        if (((VH_GridItem) holder).progressContainer != null
                                                && imageProgressBar != null) {
                                            ((VH_GridItem) holder).progressContainer.setVisibility(View.GONE);
                                            ((VH_GridItem) holder).imageProgressBar.setVisibility(View.GONE);
                                        }
                                        return false;
                                    }

                                })
                                .into(((VH_GridItem) holder).imgGrid);


                        ((VH_GridItem) holder).txtItemName.setTypeface(FontTypefaceUtils.getNotoSansRegular(context));

                        // The header title is trimmed, so surrounding spaces from the data do not
                        // shift the text. A null title hides the name view completely.
                        if (mainCardModel != null && mainCardModel.getHeaderTitle() != null) {

                            ((VH_GridItem) holder).txtItemName.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).txtItemName.setText(mainCardModel.getHeaderTitle().trim());


                        } else {
                            ((VH_GridItem) holder).txtItemName.setVisibility(View.GONE);
                        }

                        ((VH_GridItem) holder).txtItemName.setSelected(true);

                        ((VH_GridItem) holder).txtItemName.setTextColor(Color.parseColor("#666666"));
                        ((VH_GridItem) holder).txtItemName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

                        //Item Price

                        if (mainCardModel.getPrice2() !=null){
                            ((VH_GridItem) holder).txtDisItemPrice.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).txtDisItemPrice.setTypeface(FontTypefaceUtils.getNotoSansBold(context));
                            ((VH_GridItem) holder).txtDisItemPrice.setText(CURRENCY + mainCardModel.getPrice1());
                            ((VH_GridItem) holder).txtItemPrice.setText(CURRENCY + mainCardModel.getPrice2());
                            ((VH_GridItem) holder).txtItemPrice.setTypeface(FontTypefaceUtils.getNotoSansRegular(context));
                            ((VH_GridItem) holder).txtItemPrice.setPaintFlags(((VH_GridItem) holder).txtItemPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                        }else{

                            ((VH_GridItem) holder).txtItemPrice.setPaintFlags(((VH_GridItem) holder).txtItemPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                            ((VH_GridItem) holder).txtItemPrice.setTypeface(FontTypefaceUtils.getNotoSansBold(context));
                            ((VH_GridItem) holder).txtItemPrice.setText(CURRENCY + mainCardModel.getPrice1());
                            ((VH_GridItem) holder).txtItemPrice.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).txtDisItemPrice.setVisibility(View.GONE);

                        }


                        //Item Offer/Tag
                        String offertag = mainCardModel.getOfferTag();
                        // Only one badge shows, in this order: sold out, pre-order, beginners,
                        // new, offer tag, cotton fabric, none. A sold-out item that also has an
                        // offer tag shows only "Sold Out".
                        if (mainCardModel.isSoldOut()) {

                            ((VH_GridItem) holder).txtOfferValue.setVisibility(View.GONE);
                            ((VH_GridItem) holder).txtLogo.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).txtLogo.setBackgroundColor(context.getResources().getColor(R.color.yellow_sold_out));
                            ((VH_GridItem) holder).txtLogo.setText("Sold Out");
                            ((VH_GridItem) holder).txtLogo.setTextColor(context.getResources().getColor(R.color.black_full));
                        } else if (mainCardModel.isPreorder()) {

                            ((VH_GridItem) holder).txtOfferValue.setVisibility(View.GONE);
                            ((VH_GridItem) holder).txtLogo.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).txtLogo.setBackgroundColor(context.getResources().getColor(R.color.pink_rate));
                            ((VH_GridItem) holder).txtLogo.setText("Pre Order");
                            ((VH_GridItem) holder).txtLogo.setTextColor(context.getResources().getColor(R.color.white));

                        } else if (mainCardModel.isBeginner()) {

                            ((VH_GridItem) holder).txtOfferValue.setVisibility(View.GONE);
                            ((VH_GridItem) holder).txtLogo.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).txtLogo.setBackgroundColor(context.getResources().getColor(R.color.pink_rate));
                            ((VH_GridItem) holder).txtLogo.setText("Beginners");
                            ((VH_GridItem) holder).txtLogo.setTextColor(context.getResources().getColor(R.color.white));

                        } else if (mainCardModel.isNewarrivals()) {

                            ((VH_GridItem) holder).txtOfferValue.setVisibility(View.GONE);
                            ((VH_GridItem) holder).txtLogo.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).txtLogo.setBackgroundColor(context.getResources().getColor(R.color.pink_rate));
                            ((VH_GridItem) holder).txtLogo.setText("New");
                            ((VH_GridItem) holder).txtLogo.setTextColor(context.getResources().getColor(R.color.white));

                        } else if (offertag != null && !offertag.equalsIgnoreCase("0")
                                && offertag.trim().length() > 0) {

                            ((VH_GridItem) holder).txtOfferValue.setVisibility(View.GONE);
                            ((VH_GridItem) holder).txtLogo.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).txtLogo.setBackgroundColor(context.getResources().getColor(R.color.pink_rate));
                            ((VH_GridItem) holder).txtLogo.setText(offertag + " off");
                            ((VH_GridItem) holder).txtLogo.setTextColor(context.getResources().getColor(R.color.white));
                            ((VH_GridItem) holder).txtOfferItem.setVisibility(View.GONE);

                        } else if (mainCardModel.getFabricLogo() != null
                                && mainCardModel.getFabricLogo().trim().length() > 0) {

                            // Takes the file name after the last slash of the fabric logo URL.
                            // String.split drops trailing empty parts, so a URL ending in "/"
                            // yields the segment before it.
                            String[] strings = mainCardModel.getFabricLogo().split("/");
                            String imageName = strings[strings.length - 1];

                            // Only these three file names, compared ignoring case, produce the
                            // text badge "Cotton". Every other fabric logo shows no badge.
                            if (imageName.equalsIgnoreCase("100-Cotton-Revised_1.png")
                                    || imageName.equalsIgnoreCase("Cotton-Spandex-Revised_1.png")
                                    || imageName.equalsIgnoreCase("1Cotton-Rich.png")) {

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


                        // The selected state of imgWishList mirrors is_in_wish_list, so the icon's
                        // state-based drawable shows filled or empty.
                        if (isWishListToBeVisible) {

                            ((VH_GridItem) holder).imgWishList.setVisibility(View.VISIBLE);

                            if (mainCardModel.is_in_wish_list()) {
                                ((VH_GridItem) holder).imgWishList.setSelected(true);
                            } else {
                                ((VH_GridItem) holder).imgWishList.setSelected(false);
                            }

                        } else {
                            ((VH_GridItem) holder).imgWishList.setVisibility(View.GONE);
                        }

                        ((VH_GridItem) holder).imgDeleteWishList.setVisibility(View.GONE);

                        // Offline info needs both a message and at least one description line. The
                        // message value is loaded as an image URL into the offline logo.
                        if (mainCardModel.getOfflineMsg() != null && mainCardModel.getOfflineDesc() != null && mainCardModel.getOfflineDesc().size() > 0) {

                            ((VH_GridItem) holder).imgOfflineProductLogo.setVisibility(View.VISIBLE);
                            // The retail drawable stands in while the offline logo loads and stays
                            // if the load fails.
                            RequestOptions options = new RequestOptions();
                            options.placeholder(R.drawable.retail);
                            options.error(R.drawable.retail);
                            Glide.with(context)
                                    .setDefaultRequestOptions(options)
                                    .load(mainCardModel.getOfflineMsg())
                                    .into(((VH_GridItem) holder).imgOfflineProductLogo);


                            // Fills the description panel but leaves the panel's visibility alone.
                            // It is shown and hidden through the listener's offline-logo and
                            // cancel callbacks.
                            fillOfflineDesc(((VH_GridItem) holder).llDescContainer, mainCardModel.getOfflineDesc());

                        } else {

                            ((VH_GridItem) holder).imgOfflineProductLogo.setVisibility(View.GONE);
                            ((VH_GridItem) holder).rlOfflineContentDesc.setVisibility(View.GONE);

                        }

                        ((VH_GridItem) holder).btnAddToCart.setVisibility(View.VISIBLE);
                        ((VH_GridItem) holder).txtOffer.setVisibility(View.VISIBLE);

                        ((VH_GridItem) holder).llAddToCartContainer.setVisibility(View.VISIBLE);

                        // A non-empty buy-again message is shown on the txtOffer button with a
                        // black background. Otherwise the view is made INVISIBLE, so it keeps its
                        // space in the layout.
                        if (mainCardModel.getBuyAgainMsg() != null && mainCardModel.getBuyAgainMsg().length() > 0) {

                            ((VH_GridItem) holder).txtOffer.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).txtOffer.setBackgroundColor(context.getResources().getColor(R.color.black));
                            ((VH_GridItem) holder).txtOffer.setText(mainCardModel.getBuyAgainMsg());

                        } else {
                            ((VH_GridItem) holder).txtOffer.setVisibility(View.INVISIBLE);
                        }

                        // Debug output with the bound model's rating and price next to the list
                        // entry at the same index, together with that index.
                        Log.d("pro_zero###",mainCardModel.getRating()+"list###"+arrProduct.get(position).getRating()+"position###"+position);
                       Log.d("pro_zero###",mainCardModel.getPrice1()+"list###"+arrProduct.get(position).getPrice2()+"position###"+position);

                        ((VH_GridItem) holder).btnAddToCart.setTypeface(FontTypefaceUtils.getNotoSansRegular(context));
                        // Chooses the button label from the first true flag, in the order
                        // buy-again, more colours, notify me, similar fit, view recommendation.
                        // The label matters because onClick reads the text back to decide the
                        // action. A null button detail throws here and is caught by the outer
                        // handler.
                        if (mainCardModel.getBuyAgainProductsButtonDetail().isBuyAgain()) {

                            // isLocalBuyAgain is set by the add-to-cart click path. A card already
                            // added in this session therefore rebinds as "Go To Cart".
                            if (mainCardModel.isLocalBuyAgain()) {
                                ((VH_GridItem) holder).btnAddToCart.setText("Go To Cart");
                            } else {
                                ((VH_GridItem) holder).btnAddToCart.setText("Buy Again");
                            }

                        }else if(mainCardModel.getBuyAgainProductsButtonDetail().isBuyMoreColor()) {
                            ((VH_GridItem) holder).btnAddToCart.setText("Buy More Color");
                        }else
                            if(mainCardModel.getBuyAgainProductsButtonDetail().isNotifyMe()) {
                            ((VH_GridItem) holder).btnAddToCart.setText("Notify Me");
                        }else if(mainCardModel.getBuyAgainProductsButtonDetail().isSimilarFit()) {
                                ((VH_GridItem) holder).btnAddToCart.setText("Buy Similar Fit");
                        }else if(mainCardModel.getBuyAgainProductsButtonDetail().isViewRecommendation()) {
                            ((VH_GridItem) holder).btnAddToCart.setText("View Recommendation");
                        }


                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Position 0 is the header, the slot after the last item is the trailing slot, and every other
     * position is a grid item.
     */
    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return ITEM_VIEW_TYPE_HEADER;
        } else if (isFooter(position)) {
            // For recommendation and similar-fit owners the trailing slot is given the header
            // type, so it inflates the banner layout rather than the progress footer.
            if(similarFitFragment!=null || recommendationFragment!=null)
            {
                return ITEM_VIEW_TYPE_HEADER;
            }
            return ITEM_VIEW_TYPE_FOOTER;
        } else {
            return ITEM_VIEW_TYPE_ITEM;
        }

    }

    public List<MainCardModel> getArrProduct() {
        return arrProduct;
    }

    @Override
    public int getItemCount() {
        // Adds a trailing slot only while the list is non-empty and its size differs from the
        // total. For example, 10 of 25 gives 12 slots (header, 10 items, trailing slot), 25 of 25
        // gives 26, and an empty list gives 1, the header alone.
        if(arrProduct.size()!=0 && arrProduct.size()!=totalProductCount)
            return arrProduct.size() + 2;
        else
            return  arrProduct.size() + 1;

    }


    /**
     * Holds the views of one grid card, and decides a tap's action from the clicked view and the
     * current button label.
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

        public VH_GridItem(View itemView) {

            super(itemView);

            // Looks up every card view once, so binding and onClick use these fields and never
            // search the view tree again.
            imgGrid = itemView.findViewById(R.id.imgGrid);
            imgFabricLogo = itemView.findViewById(R.id.imgFabricLogo);
            txtItemName = itemView.findViewById(R.id.txtItemName);
            txtDisItemPrice = itemView.findViewById(R.id.txtDisItemPrice);
            txtItemPrice = itemView.findViewById(R.id.txtItemPrice);
            txtOffer = itemView.findViewById(R.id.txtOffer);
            txtLogo = itemView.findViewById(R.id.txtLogo);
            txtOfferValue = itemView.findViewById(R.id.txtOffer_value);
            imgWishList = itemView.findViewById(R.id.imgWishList);
            imgDeleteWishList = itemView.findViewById(R.id.imgDeleteWishList);

            txtOfferItem = itemView.findViewById(R.id.txtofferPrice);
            rlOfflineContentDesc = itemView.findViewById(R.id.rlOfflineContentDesc);
            llDescContainer = itemView.findViewById(R.id.llDescContainer);
            llAddToCartContainer = itemView.findViewById(R.id.llAddToCartContainer);

            imgOfflineProductLogo = itemView.findViewById(R.id.imgOfflineProductLogo);
            imgOfflineProductDescCancel = itemView.findViewById(R.id.imgOfflineProductDescCancel);
            btnAddToCart = itemView.findViewById(R.id.btnAddToCart);
            llSellingFast = itemView.findViewById(R.id.ll_selling_fast);
            cbShare = itemView.findViewById(R.id.cb_share);
            llColor = itemView.findViewById(R.id.llColor);
            llRatingContainer = (LinearLayout) itemView.findViewById(R.id.llRatingContainer);
            txtRatingRank = (TextView)itemView.findViewById(R.id.txtRatingRank);
            imgFitTest = (ImageView)itemView.findViewById(R.id.img_clovia_curve) ;

            progressContainer = itemView.findViewById(R.id.progress_container);
            txtLoadFail = itemView.findViewById(R.id.txt_load_fail);
            imageProgressBar = itemView.findViewById(R.id.progressId);

            // The card, image, wishlist, delete, offline logo, cancel icon, description panel and
            // action button all route to this holder's onClick. Other child views pass their taps
            // up to the card.
            itemView.setOnClickListener(this);
            imgGrid.setOnClickListener(this);
            imgWishList.setOnClickListener(this);
            imgDeleteWishList.setOnClickListener(this);

            imgOfflineProductLogo.setOnClickListener(this);
            imgOfflineProductDescCancel.setOnClickListener(this);
            rlOfflineContentDesc.setOnClickListener(this);
            btnAddToCart.setOnClickListener(this);

        }

        /**
         * The item is always arrProduct at getAdapterPosition() minus one, matching the header
         * offset used in binding. Listener callbacks and addToCart receive the raw adapter
         * position, header included.
         */
        @Override
        public void onClick(View v) {

            // Without a registered ClickListener every tap is ignored, including analytics and
            // navigation that never call the listener.
            if (clickListener != null) {
                if (v == imgWishList) {

                        // The analytics content item is built from the list entry: category, sku,
                        // display name, selected size and price1 parsed as a double in INR. A
                        // price1 that is not numeric makes Double.parseDouble throw from this
                        // handler.
                        BranchUniversalObject branchUniversalObject = new BranchUniversalObject()
                                .setCanonicalIdentifier("storefront")
                                .setCanonicalUrl("https://www.storefront.example")

                                .setContentMetadata(new ContentMetadata()
                                        .addCustomMetadata("ADD_TO_WISHLIST", "listing")
                                        .addCustomMetadata("PRODUCT_CATEGORY", arrProduct.get(getAdapterPosition()-1).getCategory())
                                        .setSku(arrProduct.get(getAdapterPosition()-1).getSku())
                                        .setProductName(arrProduct.get(getAdapterPosition()-1).getDisplayName())
                                        .setProductVariant(arrProduct.get(getAdapterPosition()-1).getSelectedSize())
                                        .setPrice(Double.parseDouble(arrProduct.get(getAdapterPosition()-1).price1.toString()), CurrencyType.INR)
                                        .setProductCondition(ContentMetadata.CONDITION.EXCELLENT)
                                        .setContentSchema(BranchContentSchema.COMMERCE_PRODUCT));

                        // Wishlist taps log the ADD_TO_WISHLIST standard event and cart taps log
                        // ADD_TO_CART.
                        new BranchEvent(BRANCH_STANDARD_EVENT.ADD_TO_WISHLIST)
                                .setDescription("Customer added item to wishlist from listing")
                                .addCustomDataProperty("ADD_TO_WISHLIST", "listing")
                                .addContentItems(branchUniversalObject)
                                .logEvent(context);

                        // The listener does the wishlist change. The adapter only logs the event
                        // and passes the raw position and the clicked view.
                        clickListener.onSaveForLaterIconClick(getAdapterPosition(), v);
                    } else if (v == imgDeleteWishList) {
                        clickListener.onDeleteSaveForLaterIconClick(getAdapterPosition(), v);
                    } else if (v == imgGrid) {
                    // A fresh model carries only the slug, used as both id and slug. That is
                    // enough for ProductDetailActivity to open the item.
                    MainCardModel mod= new MainCardModel();
                    // With no button detail or no slug, tapping the image does nothing.
                    if(arrProduct.get(getAdapterPosition()-1).getBuyAgainProductsButtonDetail() != null && arrProduct.get(getAdapterPosition()-1).getBuyAgainProductsButtonDetail().getSlug()!=null) {
                        mod.setId(arrProduct.get(getAdapterPosition() - 1).getBuyAgainProductsButtonDetail().getSlug());
                        mod.setSlug(arrProduct.get(getAdapterPosition() - 1).getBuyAgainProductsButtonDetail().getSlug());

                        // Start Product Detail Screen
                        Intent intent = new Intent(context, ProductDetailActivity.class);
                        // The fragment code tells ProductDetailActivity which screen to show, and
                        // the model travels as a Serializable under KEY_FAVORITE_ARGS.
                        Bundle bundle = new Bundle();
                        bundle.putInt("fragment", ProductDetailActivity.PRODUCT_PICTURE_VIEW_FRAGMENT);
                        bundle.putSerializable(MainCardModel.KEY_FAVORITE_ARGS, mod);
                        intent.putExtras(bundle);
                        context.startActivity(intent);

                    }

                    } else if (v == imgOfflineProductLogo) {
                        // Both offline callbacks get the description panel, so the listener can
                        // show or hide it for this card.
                        clickListener.onOfflineProductLogoClick(getAdapterPosition(), rlOfflineContentDesc);
                    } else if (v == imgOfflineProductDescCancel) {
                        clickListener.onOfflineProductDescCancelClick(getAdapterPosition(), rlOfflineContentDesc);
                    } else if (v == rlOfflineContentDesc) {
                        clickListener.onOfflineProductDescCancelClick(getAdapterPosition(), rlOfflineContentDesc);
                    } else if (v == btnAddToCart) {

                        // The add-to-cart event is logged for every tap on the action button,
                        // whatever its label, before the label is checked.
                        BranchUniversalObject branchUniversalObject = new BranchUniversalObject()
                                .setCanonicalIdentifier("storefront")
                                .setCanonicalUrl("https://www.storefront.example")

                                .setContentMetadata(new ContentMetadata()
                                        .addCustomMetadata("ADD_TO_CART", "listing")
                                        .addCustomMetadata("PRODUCT_CATEGORY", arrProduct.get(getAdapterPosition()-1).getCategory())
                                        .setSku(arrProduct.get(getAdapterPosition()-1).getSku())
                                        .setProductName(arrProduct.get(getAdapterPosition()-1).getDisplayName())
                                        .setProductVariant(arrProduct.get(getAdapterPosition()-1).getSelectedSize())
                                        .setPrice(Double.parseDouble(arrProduct.get(getAdapterPosition()-1).price1.toString()), CurrencyType.INR)
                                        .setProductCondition(ContentMetadata.CONDITION.EXCELLENT)
                                        .setContentSchema(BranchContentSchema.COMMERCE_PRODUCT));


                        new BranchEvent(BRANCH_STANDARD_EVENT.ADD_TO_CART)
                                .setDescription("Customer added item to cart from listing")
                                .addCustomDataProperty("ADD_TO_CART", "listing")
                                .addContentItems(branchUniversalObject)
                                .logEvent(context);

                        // mod is the list entry itself, not a copy, so setLocalBuyAgain below
                        // persists for later binds of this position.
                        MainCardModel mod= arrProduct.get(getAdapterPosition()-1);
                        // Because the match ignores case, a "Notify Me" label sends this event and
                        // also reaches the notify-me branch of the chain below.
                        if (btnAddToCart.getText().toString().equalsIgnoreCase("NOTIFY ME")) {
                            QGEventManager qgEventManager = new QGEventManager(context);
                            // QGEventManager is given the entry's product id, display name,
                            // category and sku.
                            qgEventManager.webEngageNotifyMe(arrProduct.get(getAdapterPosition()-1).getProductId(), arrProduct.get(getAdapterPosition()-1).getDisplayName(), arrProduct.get(getAdapterPosition()-1).getCategory(), arrProduct.get(getAdapterPosition()-1).getSku());

                        }
                        // Asks the owner to fetch more colours for the purchased slug and size.
                        if(btnAddToCart.getText().toString().equalsIgnoreCase("Buy more color")) {
                            if(fragment!=null)
                            {
                                fragment.hitForMoreColors(arrProduct.get(getAdapterPosition()-1).getBuyAgainProductsButtonDetail().getSlug(),arrProduct.get(getAdapterPosition()-1).getBuyAgainProductsButtonDetail().getPurchasedSize());
                            }else if(recommendationFragment!=null) {
                                recommendationFragment.hitForMoreColors(arrProduct.get(getAdapterPosition()-1).getBuyAgainProductsButtonDetail().getSlug(),arrProduct.get(getAdapterPosition()-1).getBuyAgainProductsButtonDetail().getPurchasedSize());

                            } else if(similarFitFragment!=null) {
                                similarFitFragment.hitForMoreColors(arrProduct.get(getAdapterPosition()-1).getBuyAgainProductsButtonDetail().getSlug(),arrProduct.get(getAdapterPosition()-1).getBuyAgainProductsButtonDetail().getPurchasedSize());

                            }
                        } else if(btnAddToCart.getText().toString().equalsIgnoreCase("Buy Similar Fit")) {
                            // The "similarfit" extra is set to "similarfit" here and to
                            // "recommendation" for the recommendation screen. The size extra has
                            // the same form in both.
                            Intent i = new Intent(context, BuyAgainSimilarFitActivity.class);
                            i.putExtra("similarfit","similarfit");
                            // Joins the purchased size and the product id with an underscore. For
                            // example, size M and id 1234 give "M_1234".
                            i.putExtra("size",arrProduct.get(getAdapterPosition()-1).getBuyAgainProductsButtonDetail().getPurchasedSize()+"_"+arrProduct.get(getAdapterPosition()-1).getProductId());
                            context.startActivity(i);

                        }
                        else if(btnAddToCart.getText().toString().equalsIgnoreCase("Notify Me")) {
                            // The notify dialog gets a new model with product type, the button
                            // detail's sku and slug, and a null notify size, so no size is
                            // preselected.
                            MainCardModel mainCardModel =new MainCardModel();
                            mainCardModel.setProductType(arrProduct.get(getAdapterPosition()-1).getProductType());
                                mainCardModel.setSku(arrProduct.get(getAdapterPosition() - 1).getBuyAgainProductsButtonDetail().getSku());
                                mainCardModel.setSlug(arrProduct.get(getAdapterPosition() - 1).getBuyAgainProductsButtonDetail().getSlug());
                                mainCardModel.setNotifyMeSize(null);
                                if(fragment!=null)
                                {
                                    fragment.showNotifyDialog(mainCardModel);
                                }else if(recommendationFragment!=null) {
                                    recommendationFragment.showNotifyDialog(mainCardModel);

                                } else if(similarFitFragment!=null) {
                                    similarFitFragment.showNotifyDialog(mainCardModel);

                                }

                        }
                        else if(btnAddToCart.getText().toString().equalsIgnoreCase("ADD To cart")) {
                            // Forwards the tap with the raw adapter position. No label set in
                            // binding matches this text, so it is reached only if the button keeps
                            // text equal to it.
                            clickListener.onAddToCartClicked( getAdapterPosition(),btnAddToCart);
                        }else if(btnAddToCart.getText().toString().equalsIgnoreCase("View Recommendation")) {
                            // Opens the recommendation screen with the same size_productId extra
                            // as the similar-fit screen.
                            Intent i = new Intent(context, BuyAgainRecommendationActivity.class);
                            i.putExtra("similarfit","recommendation");
                            i.putExtra("size",arrProduct.get(getAdapterPosition()-1).getBuyAgainProductsButtonDetail().getPurchasedSize()+"_"+arrProduct.get(getAdapterPosition()-1).getProductId());
                            context.startActivity(i);


                        }else {


                        // "Buy Again" and "Go To Cart" labels land in this last branch. An entry
                        // already marked local goes straight to the owner's cart.
                        if (mod.isLocalBuyAgain()) {
                            if(fragment!=null)
                            {
                                fragment.goToCart();
                            }else if(recommendationFragment!=null) {
                                recommendationFragment.goToCart();

                            } else if(similarFitFragment!=null) {
                                similarFitFragment.goToCart();

                            }
                        }



                        // Adding needs an entry not yet marked local and with non-null product
                        // size data. Otherwise this tap does nothing more.
                        if(!mod.isLocalBuyAgain() && arrProduct.get(getAdapterPosition()-1).getProductSize()!=null){
                            // When the product's own combo-size list exists and is empty, the
                            // button detail's combo sizes decide between opening the detail page
                            // and adding directly.
                            if (arrProduct.get(getAdapterPosition()-1).getProductSize().getComboSizes() != null && arrProduct.get(getAdapterPosition()-1).getProductSize().getComboSizes().size() == 0) {

                                // More than one size to choose from opens the product detail page,
                                // where the user picks a size.
                                if(arrProduct.get(getAdapterPosition()-1).getBuyAgainProductsButtonDetail().getComboSizes().size() > 1){
                                    MainCardModel mainCardModel = new MainCardModel();
                                    mainCardModel.setId(arrProduct.get(getAdapterPosition()-1).getBuyAgainProductsButtonDetail().getSlug());
                                    mainCardModel.setSlug(arrProduct.get(getAdapterPosition()-1).getBuyAgainProductsButtonDetail().getSlug());

                                    // Start Product Detail Screen
                                    Intent intent = new Intent(context, ProductDetailActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("fragment", ProductDetailActivity.PRODUCT_PICTURE_VIEW_FRAGMENT);
                                    bundle.putSerializable(MainCardModel.KEY_FAVORITE_ARGS, mainCardModel);
                                    intent.putExtras(bundle);
                                    context.startActivity(intent);
                                } else if(arrProduct.get(getAdapterPosition()-1).getBuyAgainProductsButtonDetail().getComboSizes().size() == 1){

                                    // Exactly one size is added to the cart through the owner,
                                    // without showing the detail page.
                                    if(fragment!=null)
                                    {
                                        fragment.addToCart(arrProduct.get(getAdapterPosition()-1),getAdapterPosition());

                                        // Relabelling and flagging the entry send the next tap on
                                        // this card to the cart, and a later rebind keeps the "Go
                                        // To Cart" label.
                                        btnAddToCart.setText("Go To Cart");
                                        mod.setLocalBuyAgain(true);
                                    }else if(recommendationFragment!=null) {
                                        recommendationFragment.addToCart(arrProduct.get(getAdapterPosition()-1),getAdapterPosition());
                                        btnAddToCart.setText("Go To Cart");
                                        mod.setLocalBuyAgain(true);
                                    } else if(similarFitFragment!=null) {
                                        similarFitFragment.addToCart(arrProduct.get(getAdapterPosition()-1),getAdapterPosition());
                                        btnAddToCart.setText("Go To Cart");
                                        mod.setLocalBuyAgain(true);
                                    }

                                }

                            } else if (arrProduct.get(getAdapterPosition()-1).getBuyAgainProductsButtonDetail().getComboSizes().size() > 2) {

                                // Same detail-page launch as above, built from the button detail's
                                // slug.
                                MainCardModel mainCardModel = new MainCardModel();
                                mainCardModel.setId(arrProduct.get(getAdapterPosition()-1).getBuyAgainProductsButtonDetail().getSlug());
                                mainCardModel.setSlug(arrProduct.get(getAdapterPosition()-1).getBuyAgainProductsButtonDetail().getSlug());

                                // Start Product Detail Screen
                                Intent intent = new Intent(context, ProductDetailActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("fragment", ProductDetailActivity.PRODUCT_PICTURE_VIEW_FRAGMENT);
                                bundle.putSerializable(MainCardModel.KEY_FAVORITE_ARGS, mainCardModel);
                                intent.putExtras(bundle);
                                context.startActivity(intent);

                            } else if (arrProduct.get(getAdapterPosition()-1).getBuyAgainProductsButtonDetail().getComboSizes().size() == 2) {

                                // Two sizes here count as a direct add, with the same relabel and
                                // local flag as in the single-size case.
                                if(fragment!=null)
                                {
                                    fragment.addToCart(arrProduct.get(getAdapterPosition()-1),getAdapterPosition());

                                    btnAddToCart.setText("Go To Cart");
                                    mod.setLocalBuyAgain(true);
                                }else if(recommendationFragment!=null) {
                                    recommendationFragment.addToCart(arrProduct.get(getAdapterPosition()-1),getAdapterPosition());
                                    btnAddToCart.setText("Go To Cart");
                                    mod.setLocalBuyAgain(true);
                                } else if(similarFitFragment!=null) {
                                    similarFitFragment.addToCart(arrProduct.get(getAdapterPosition()-1),getAdapterPosition());
                                    btnAddToCart.setText("Go To Cart");
                                    mod.setLocalBuyAgain(true);
                                }



                            }
                        }
                    }

                    } else {
                        // Taps on the card itself, and on any other wired view not matched above,
                        // go to onItemClick with the raw adapter position.
                        clickListener.onItemClick(getAdapterPosition(), v);
                    }
                }


        }
    }

    /**
     * Holds the trailing progress row. Binding sets nothing on it, so it shows just as the layout
     * is inflated.
     */
    class VH_Footer extends RecyclerView.ViewHolder {

        HorizontalDottedProgress progressBar;

        public VH_Footer(View itemView) {
            super(itemView);

            progressBar = itemView.findViewById(R.id.progressBar);

        }
    }

    /**
     * Holds the banner header. The quick-filter views are looked up but are not bound in this
     * adapter.
     */
    class VH_Header extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout llQuickFilter;
        RecyclerView rvQuickFilter;
        ImageView imgBanner;
        ImageView ivBannerTicker;
        Button bt_cancel;


        public VH_Header(@NonNull View itemView) {
            super(itemView);
            llQuickFilter = itemView.findViewById(R.id.ll_quick_filter);
            rvQuickFilter = itemView.findViewById(R.id.recycler_quick_filter);
            imgBanner = itemView.findViewById(R.id.imgBanner);
            ivBannerTicker = itemView.findViewById(R.id.iv_banner_ticker);
            bt_cancel = itemView.findViewById(R.id.bt_cancel);

            // All three views get this holder as their click listener, but only banner taps lead
            // to a callback.
            ivBannerTicker.setOnClickListener(this);
            imgBanner.setOnClickListener(this);
            bt_cancel.setOnClickListener(this);
        }

        /**
         * Taps on the ticker or the cancel button reach this method and are ignored. Banner taps
         * go to the listener with the header's adapter position.
         */
        @Override
        public void onClick(View view) {

            if (clickListener != null) {

                if (view == imgBanner) {

                    clickListener.onCategoryBannerClicked(getAdapterPosition(), view);

                }

            }
        }
    }

    /**
     * Rebuilds the offline description rows, one inflated text row for each string, in list order.
     */
    private void fillOfflineDesc(LinearLayout llContainer, List<String> offlineDesc) {

        // Clears the rows first, because a card can be bound more than once and the rows would
        // otherwise pile up.
        llContainer.removeAllViews();

        for (int i = 0; i < offlineDesc.size(); i++) {

            // Inflating with a null parent ignores the root's layout_ attributes, so each row gets
            // LinearLayout's default params when added.
            View view = context.getLayoutInflater().inflate(R.layout.offline_desc_view, null);
            TextView txtContent = view.findViewById(R.id.txtContent);
            txtContent.setText(offlineDesc.get(i));

            llContainer.addView(view);

        }
    }



}
