/*
 * Shows a product listing in a RecyclerView: one banner header at position 0, then one card per
 * MainCardModel. getItemViewType decides header or card, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills it. Item positions are offset by one for the header, so card
 * position p reads arrProduct[p - 1]. The visibility flags and the banner are plain fields that
 * are read only at bind time, so a change to them shows only on views bound afterwards. Clicks go
 * to the registered ClickListener with the adapter position. Wishlist and add-to-cart taps also
 * log a Branch commerce event and, where enabled, an analytics hit.
 */
package com.brasabex.clovia.shop.recyclerList;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.google.android.gms.analytics.HitBuilders;
import com.brasabex.clovia.shop.AnalyticsTrackers;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.model.BannerProduct;
import com.brasabex.clovia.shop.model.MainCardModel;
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

public class RecyclerListAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for position 0, which inflates R.layout.header_banner; every other position uses
     * ITEM_VIEW_TYPE_ITEM.
     */
    private static final int ITEM_VIEW_TYPE_HEADER = 0;
    private static final int ITEM_VIEW_TYPE_ITEM = 1;
    /**
     * Each adapter instance keeps its own listener, set by the last setOnItemClickListener call on
     * it.
     */
    private ClickListener clickListener;
    /**
     * Currency prefix added to every price shown on a card, as in CURRENCY + price1.
     */
    public static final String CURRENCY = "\u20B9";
    /**
     * Set only by the constructor; when true, each normal card shows the wishlist icon, selected
     * if the product is already in the wishlist.
     */
    private boolean isWishListToBeVisible;
    /**
     * When true, normal cards show the delete-from-wishlist icon; read on each bind.
     */
    private boolean isDeleteIconToBeVisible;
    /**
     * Starts true; when false, the header hides its banner image, but only if a banner with an
     * image URL is present.
     */
    private boolean isCategoryBannerVisible = true;
    /**
     * Banner drawn in the header; while null or without an image URL, binding leaves the header
     * image untouched.
     */
    private BannerProduct bannerProduct;
    private Activity context;
    /**
     * Backing list for the cards; index i appears at adapter position i + 1.
     */
    private List<MainCardModel> arrProduct;
    /**
     * Tracker used by measureHit, obtained once from AnalyticsTrackers for this activity.
     */
    private final AnalyticsTrackers mTracker;
    /**
     * Passed as the analytics event category in measureHit for notify-me and add-to-cart hits.
     */
    private String isFromWishList;

    /**
     * Takes the activity as context because fillOfflineDesc needs its layout inflater and Glide
     * and Branch are bound to it. The delete icon and banner state are set later through the
     * setters.
     */
    public RecyclerListAdaptor(Activity context, List<MainCardModel> arrProduct,
                               boolean isWishListToBeVisible, String isFromWishList) {
        this.context = context;
        this.arrProduct = arrProduct;
        mTracker = AnalyticsTrackers.getInstance(context);
        this.isFromWishList = isFromWishList;
        this.isWishListToBeVisible = isWishListToBeVisible;
    }

    private String TAG = "RecyclerView";

    public boolean isDeleteIconToBeVisible() {
        return isDeleteIconToBeVisible;
    }

    /**
     * Takes effect for cards bound after the call, since onBindViewHolder reads the flag each
     * time.
     */
    public void setIsDeleteIconToBeVisible(boolean isDeleteIconToBeVisible) {
        this.isDeleteIconToBeVisible = isDeleteIconToBeVisible;
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public BannerProduct getBannerProduct() {
        return bannerProduct;
    }

    /**
     * Only stores the banner; the header shows it the next time it is bound.
     */
    public void setBannerProduct(BannerProduct bannerProduct) {
        this.bannerProduct = bannerProduct;
    }

    public boolean isCategoryBannerVisible() {
        return isCategoryBannerVisible;
    }

    /**
     * Affects the header only when it is bound again and only when a banner with an image URL
     * exists.
     */
    public void setIsCategoryBannerVisible(boolean isCategoryBannerVisible) {
        this.isCategoryBannerVisible = isCategoryBannerVisible;
    }

    /**
     * Chooses the layout from the view type returned by getItemViewType. Any type other than the
     * header gets a VH_GridItem, so both holder classes must keep matching their layouts' view
     * ids.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_VIEW_TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_banner, parent, false);
            return new VH_Header(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
            return new VH_GridItem(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Chooses the binding by holder class rather than position; headers are always at position
        // 0 and cards everywhere else.
        if (holder instanceof VH_Header) {
            // Visibility is set only inside this check, so a header without a banner keeps
            // whatever visibility it had before.
            if (bannerProduct != null && bannerProduct.getImageUrl() != null) {
                Glide.with(context)
                        .load(bannerProduct.getImageUrl())
                        .into(((VH_Header) holder).imgBanner);
                // The image is still requested even when it will be hidden.
                if (!isCategoryBannerVisible) {
                    ((VH_Header) holder).imgBanner.setVisibility(View.GONE);
                } else {
                    ((VH_Header) holder).imgBanner.setVisibility(View.VISIBLE);
                }
            }
        } else if (holder instanceof VH_GridItem) {
            // Subtracts one for the header; for example, adapter position 3 binds arrProduct[2]. A
            // null entry leaves the recycled holder showing its previous contents.
            MainCardModel mainCardModel = arrProduct.get(position - 1);
            if (mainCardModel != null) {
                // Action 1 with widget data renders a widget tile: just the picture and optional
                // name, with every price, badge, wishlist, offer, fit-test, offline and
                // add-to-cart view hidden. Any other card takes the full product branch below.
                if (mainCardModel.getAction() == 1 && mainCardModel.getListingWidgetData() != null) {
                    // Shows the dotted progress and hides the failure text before the load starts,
                    // because a recycled holder may still show the state left by its last load.
                    // Without a picture URL, a fixed download drawable is shown instead.
                    if (mainCardModel.getListingWidgetData().getPictureApp() != null) {
                        ((VH_GridItem) holder).progressContainer.setVisibility(View.VISIBLE);
                        ((VH_GridItem) holder).imageProgressBar.setVisibility(View.VISIBLE);
                        ((VH_GridItem) holder).txtLoadFail.setVisibility(View.GONE);
                        // Fit-centre scaling, caching of every data type on disk and high load
                        // priority, applied as the default options of this request manager.
                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions.fitCenter();
                        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                        requestOptions.priority(Priority.HIGH);

                        // The listener anonymously overrides the callbacks of
                        // GlideImageLoaderCallBack, toggling this holder's progress container,
                        // dotted progress and failure text as the load ends.
                        Glide.with(context)
                                .setDefaultRequestOptions(requestOptions)
                                .load(mainCardModel.getListingWidgetData().getPictureApp())
                                .listener(new GlideImageLoaderCallBack(((VH_GridItem) holder).progressContainer,
                                        ((VH_GridItem) holder).imageProgressBar,
                                        ((VH_GridItem) holder).txtLoadFail) {
                                    // On failure, the container stays visible so the failure text
                                    // shows inside it, and only the dotted progress is hidden.
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                                Target<Drawable> target, boolean isFirstResource) {
                                        if (((VH_GridItem) holder).progressContainer != null
                                                && ((VH_GridItem) holder).txtLoadFail != null) {
                                            ((VH_GridItem) holder).txtLoadFail.setVisibility(View.VISIBLE);
                                            ((VH_GridItem) holder).imageProgressBar.setVisibility(View.GONE);
                                        }
                                        // Returning false lets Glide go on with its normal
                                        // handling of the target after the failure.
                                        return false;
                                    }

                                    // On success, the whole progress container is hidden, which
                                    // also hides any failure text inside it.
                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model,
                                                                   Target<Drawable> target, DataSource dataSource,
                                                                   boolean isFirstResource) {
                                        if (((VH_GridItem) holder).progressContainer != null
                                                && ((VH_GridItem) holder).imageProgressBar != null) {
                                            ((VH_GridItem) holder).progressContainer.setVisibility(View.GONE);
                                            ((VH_GridItem) holder).imageProgressBar.setVisibility(View.GONE);
                                        }

                                        // False lets Glide set the loaded drawable on imgGrid
                                        // itself.
                                        return false;
                                    }
                                })
                                .into(((VH_GridItem) holder).imgGrid);
                    } else {
                        ((VH_GridItem) holder).imgGrid.setImageResource(R.drawable.ic_download);
                    }


                    // The widget name gets the same colour and 12sp size used for product names.
                    // The views hidden after this block belong only to full product cards and must
                    // be reset here, because holders are shared between both kinds of card.
                    if (mainCardModel.getListingWidgetData().getName() != null) {
                        ((VH_GridItem) holder).txtItemName.setVisibility(View.VISIBLE);
                        ((VH_GridItem) holder).txtItemName.setText(mainCardModel.getListingWidgetData().getName());
                        ((VH_GridItem) holder).txtItemName.setTextColor(Color.parseColor("#666666"));
                        ((VH_GridItem) holder).txtItemName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    } else {
                        ((VH_GridItem) holder).txtItemName.setVisibility(View.GONE);
                    }

                    ((VH_GridItem) holder).imgFabricLogo.setVisibility(View.GONE);
                    ((VH_GridItem) holder).txtItemPrice.setVisibility(View.GONE);
                    ((VH_GridItem) holder).txtDisItemPrice.setVisibility(View.GONE);
                    ((VH_GridItem) holder).txtLogo.setVisibility(View.GONE);
                    ((VH_GridItem) holder).btnLogo.setVisibility(View.GONE);
                    ((VH_GridItem) holder).imgWishList.setVisibility(View.GONE);
                    ((VH_GridItem) holder).imgDeleteWishList.setVisibility(View.GONE);
                    ((VH_GridItem) holder).llAddToCartContainer.setVisibility(View.GONE);
                    ((VH_GridItem) holder).txtOffer.setVisibility(View.GONE);
                    ((VH_GridItem) holder).imgFitTest.setVisibility(View.GONE);
                    ((VH_GridItem) holder).imgOfflineProductLogo.setVisibility(View.GONE);
                } else {
                    ((VH_GridItem) holder).progressContainer.setVisibility(View.VISIBLE);
                    ((VH_GridItem) holder).imageProgressBar.setVisibility(View.VISIBLE);
                    ((VH_GridItem) holder).txtLoadFail.setVisibility(View.GONE);
                    // Same request setup and progress handling as the widget tile, but loading the
                    // product's own image URL.
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.fitCenter();
                    requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                    requestOptions.priority(Priority.HIGH);

                    // Loads getImageUrl without a null check, so a missing URL is handled by
                    // Glide's own failure path, which calls onLoadFailed.
                    Glide.with(context)
                            .setDefaultRequestOptions(requestOptions)
                            .load(mainCardModel.getImageUrl())
                            .listener(new GlideImageLoaderCallBack(((VH_GridItem) holder).progressContainer, ((VH_GridItem) holder).imageProgressBar,
                                    ((VH_GridItem) holder).txtLoadFail) {
                                // Shows the failure text and stops the dotted progress, keeping
                                // the container on screen.
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    if (((VH_GridItem) holder).progressContainer != null && ((VH_GridItem) holder).txtLoadFail != null) {
                                        ((VH_GridItem) holder).txtLoadFail.setVisibility(View.VISIBLE);
                                        ((VH_GridItem) holder).imageProgressBar.setVisibility(View.GONE);
                                    }
                                    // False keeps Glide's default failure handling.
                                    return false;
                                }

                                // Hides the container and the dotted progress once the image has
                                // arrived.
                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    if (((VH_GridItem) holder).progressContainer != null && ((VH_GridItem) holder).imageProgressBar != null) {
                                        ((VH_GridItem) holder).progressContainer.setVisibility(View.GONE);
                                        ((VH_GridItem) holder).imageProgressBar.setVisibility(View.GONE);
                                    }

                                    // False lets Glide place the drawable into imgGrid.
                                    return false;
                                }
                            }).into(((VH_GridItem) holder).imgGrid);

                    // Uses the trimmed header title as the card name. The name's font, marquee
                    // selection, colour and size are set afterwards whether or not it is shown.
                    if (mainCardModel != null && mainCardModel.getHeaderTitle() != null) {
                        ((VH_GridItem) holder).txtItemName.setVisibility(View.VISIBLE);
                        ((VH_GridItem) holder).txtItemName.setText(mainCardModel.getHeaderTitle().trim());
                    } else {
                        ((VH_GridItem) holder).txtItemName.setVisibility(View.GONE);
                    }

                    ((VH_GridItem) holder).txtItemName.setTypeface(FontTypefaceUtils.getNotoSansRegular(context));
                    ((VH_GridItem) holder).txtItemName.setSelected(true);
                    ((VH_GridItem) holder).txtItemName.setTextColor(Color.parseColor("#666666"));
                    ((VH_GridItem) holder).txtItemName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

                    // With a second price, price1 is shown bold as the current price and price2
                    // struck through as the old one. For example, price1 499 and price2 999 give
                    // CURRENCY + 499 in bold next to CURRENCY + 999 crossed out. Otherwise only
                    // price1 is shown, and the strike flag is cleared because a recycled TextView
                    // may still carry it.
                    if (mainCardModel.getPrice2() != null) {
                        ((VH_GridItem) holder).txtDisItemPrice.setVisibility(View.VISIBLE);
                        ((VH_GridItem) holder).txtDisItemPrice.setTypeface(FontTypefaceUtils.getNotoSansBold(context));
                        ((VH_GridItem) holder).txtDisItemPrice.setText(CURRENCY + mainCardModel.getPrice1());
                        ((VH_GridItem) holder).txtItemPrice.setVisibility(View.VISIBLE);
                        ((VH_GridItem) holder).txtItemPrice.setText(CURRENCY + mainCardModel.getPrice2());
                        ((VH_GridItem) holder).txtItemPrice.setTypeface(FontTypefaceUtils.getNotoSansRegular(context));
                        ((VH_GridItem) holder).txtItemPrice.setPaintFlags(((VH_GridItem) holder).txtItemPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        ((VH_GridItem) holder).txtItemPrice.setPaintFlags(((VH_GridItem) holder).txtItemPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                        ((VH_GridItem) holder).txtItemPrice.setTypeface(FontTypefaceUtils.getNotoSansBold(context));
                        ((VH_GridItem) holder).txtItemPrice.setText(CURRENCY + mainCardModel.getPrice1());
                        ((VH_GridItem) holder).txtItemPrice.setVisibility(View.VISIBLE);
                        ((VH_GridItem) holder).txtDisItemPrice.setVisibility(View.GONE);
                    }

                    // Fit-test marker, set both ways so recycled cards don't keep a stale icon.
                    if (mainCardModel.isShowFitTest()) {
                        ((VH_GridItem) holder).imgFitTest.setVisibility(View.VISIBLE);
                    } else {
                        ((VH_GridItem) holder).imgFitTest.setVisibility(View.GONE);
                    }

                    // Read once for the badge chain below, where it ranks fifth.
                    String offerTag = mainCardModel.getOfferTag();

                    // At most one badge is shown, and the first true case wins: sold out,
                    // pre-order, beginner, new arrival, a discount tag, then a fabric logo. For
                    // example, a product that is both pre-order and new shows only "Pre Order". A
                    // tag of "20%" gives "20% off", while a null, blank or "0" tag is skipped. Any
                    // non-blank fabric logo shows the fixed text "Cotton". Each case hides
                    // txtOfferItem and txtLogo.
                    if (mainCardModel.isSoldOut()) {
                        ((VH_GridItem) holder).txtOfferItem.setVisibility(View.GONE);
                        ((VH_GridItem) holder).txtLogo.setVisibility(View.GONE);
                        ((VH_GridItem) holder).btnLogo.setVisibility(View.VISIBLE);
                        ((VH_GridItem) holder).btnLogo.setBackgroundColor(context.getResources().getColor(R.color.yellow_sold_out));
                        ((VH_GridItem) holder).btnLogo.setText("Sold Out");
                        ((VH_GridItem) holder).btnLogo.setTextColor(context.getResources().getColor(R.color.black_full));
                    } else if (mainCardModel.isPreorder()) {
                        ((VH_GridItem) holder).txtOfferItem.setVisibility(View.GONE);
                        ((VH_GridItem) holder).txtLogo.setVisibility(View.GONE);
                        ((VH_GridItem) holder).btnLogo.setVisibility(View.VISIBLE);
                        ((VH_GridItem) holder).btnLogo.setBackgroundColor(context.getResources().getColor(R.color.pink_rate));
                        ((VH_GridItem) holder).btnLogo.setText("Pre Order");
                        ((VH_GridItem) holder).btnLogo.setTextColor(context.getResources().getColor(R.color.white));
                    } else if (mainCardModel.isBeginner()) {
                        ((VH_GridItem) holder).txtOfferItem.setVisibility(View.GONE);
                        ((VH_GridItem) holder).txtLogo.setVisibility(View.GONE);
                        ((VH_GridItem) holder).btnLogo.setVisibility(View.VISIBLE);
                        ((VH_GridItem) holder).btnLogo.setBackgroundColor(context.getResources().getColor(R.color.pink_rate));
                        ((VH_GridItem) holder).btnLogo.setText("Beginners");
                        ((VH_GridItem) holder).btnLogo.setTextColor(context.getResources().getColor(R.color.white));
                    } else if (mainCardModel.isNewarrivals()) {
                        ((VH_GridItem) holder).txtOfferItem.setVisibility(View.GONE);
                        ((VH_GridItem) holder).txtLogo.setVisibility(View.GONE);
                        ((VH_GridItem) holder).btnLogo.setVisibility(View.VISIBLE);
                        ((VH_GridItem) holder).btnLogo.setBackgroundColor(context.getResources().getColor(R.color.pink_rate));
                        ((VH_GridItem) holder).btnLogo.setText("New");
                        ((VH_GridItem) holder).btnLogo.setTextColor(context.getResources().getColor(R.color.white));
                    } else if (offerTag != null && !offerTag.equalsIgnoreCase("0")
                            && offerTag.trim().length() > 0) {
                        ((VH_GridItem) holder).txtOfferItem.setVisibility(View.GONE);
                        ((VH_GridItem) holder).btnLogo.setVisibility(View.VISIBLE);
                        ((VH_GridItem) holder).txtLogo.setVisibility(View.GONE);
                        ((VH_GridItem) holder).btnLogo.setBackgroundColor(context.getResources().getColor(R.color.pink_rate));
                        ((VH_GridItem) holder).btnLogo.setText(offerTag + " off");
                        ((VH_GridItem) holder).btnLogo.setTextColor(context.getResources().getColor(R.color.white));
                    } else if (mainCardModel.getFabricLogo() != null && mainCardModel.getFabricLogo().trim().length() > 0) {
                        ((VH_GridItem) holder).txtOfferItem.setVisibility(View.GONE);
                        ((VH_GridItem) holder).txtLogo.setVisibility(View.GONE);
                        ((VH_GridItem) holder).btnLogo.setVisibility(View.VISIBLE);
                        ((VH_GridItem) holder).btnLogo.setBackgroundColor(context.getResources().getColor(R.color.pink_rate));
                        ((VH_GridItem) holder).btnLogo.setText("Cotton");
                        ((VH_GridItem) holder).btnLogo.setTextColor(context.getResources().getColor(R.color.white));
                    } else {
                        ((VH_GridItem) holder).txtOfferItem.setVisibility(View.GONE);
                        ((VH_GridItem) holder).txtLogo.setText("");
                        ((VH_GridItem) holder).txtLogo.setVisibility(View.GONE);
                        ((VH_GridItem) holder).btnLogo.setVisibility(View.GONE);
                    }

                    // The flag is fixed at construction, and the selected state is rewritten on
                    // every bind so it follows the current is_in_wish_list value.
                    if (isWishListToBeVisible) {
                        ((VH_GridItem) holder).imgWishList.setVisibility(View.VISIBLE);

                        // Selected state is what the icon shows for products already in the
                        // wishlist.
                        if (mainCardModel.is_in_wish_list()) {
                            ((VH_GridItem) holder).imgWishList.setSelected(true);
                        } else {
                            ((VH_GridItem) holder).imgWishList.setSelected(false);
                        }
                    } else {
                        ((VH_GridItem) holder).imgWishList.setVisibility(View.GONE);
                    }

                    // Read each bind, so toggling through setIsDeleteIconToBeVisible applies to
                    // cards bound afterwards.
                    if (isDeleteIconToBeVisible) {
                        ((VH_GridItem) holder).imgDeleteWishList.setVisibility(View.VISIBLE);
                    } else {
                        ((VH_GridItem) holder).imgDeleteWishList.setVisibility(View.GONE);
                    }

                    // The offline logo appears only when there is both a message and at least one
                    // description line. Its description panel is hidden only in the else case, so
                    // opening and closing it is left to the ClickListener, which receives
                    // rlOfflineContentDesc.
                    if (mainCardModel.getOfflineMsg() != null && mainCardModel.getOfflineDesc() != null && mainCardModel.getOfflineDesc().size() > 0) {
                        ((VH_GridItem) holder).imgOfflineProductLogo.setVisibility(View.VISIBLE);
                        // Rebuilds the description rows every bind.
                        fillOfflineDesc(((VH_GridItem) holder).llDescContainer, mainCardModel.getOfflineDesc());
                    } else {
                        ((VH_GridItem)holder).imgOfflineProductLogo.setVisibility(View.GONE);
                        ((VH_GridItem)holder).rlOfflineContentDesc.setVisibility(View.GONE);
                    }

                    ((VH_GridItem) holder).llAddToCartContainer.setVisibility(View.VISIBLE);

                    // With no category offer text the button becomes INVISIBLE rather than GONE,
                    // so it still takes up its space in the card layout.
                    if (mainCardModel.getCategoryOfferText() != null && mainCardModel.getCategoryOfferText().length() > 0) {
                        ((VH_GridItem) holder).txtOffer.setVisibility(View.VISIBLE);
                        ((VH_GridItem) holder).txtOffer.setText(mainCardModel.getCategoryOfferText());
                    } else {
                        ((VH_GridItem) holder).txtOffer.setVisibility(View.INVISIBLE);
                    }

                    ((VH_GridItem) holder).btnAddToCart.setTypeface(FontTypefaceUtils.getNotoSansRegular(context));

                    // onClick reads this label back to choose between the notify-me hit and the
                    // add-to-cart events, so the two strings must stay in step with the check
                    // there.
                    if (mainCardModel.isSoldOut()) {
                        ((VH_GridItem) holder).btnAddToCart.setText("NOTIFY ME");
                    } else {
                        ((VH_GridItem) holder).btnAddToCart.setText("ADD TO CART");
                    }
                }
            }
        }
    }

    /**
     * Clears the container first, since a recycled holder may hold rows from another product. It
     * then inflates one offline_desc_view row per string, in list order. For example, two strings
     * give exactly two rows.
     */
    private void fillOfflineDesc(LinearLayout llDescContainer, List<String> offlineDesc) {
        llDescContainer.removeAllViews();
        for (int i = 0; i < offlineDesc.size(); i++) {

            // Inflated without a parent, so the row's root layout parameters from XML are not
            // applied; addView then gives it the container's default LinearLayout parameters.
            View offlineDescView = context.getLayoutInflater().inflate(R.layout.offline_desc_view, null);
            TextView txtDesc = (TextView) offlineDescView.findViewById(R.id.txtContent);
            txtDesc.setText(offlineDesc.get(i));
            llDescContainer.addView(offlineDescView);

        }
    }

    /**
     * Only position 0 is the header; all others are cards.
     */
    @Override
    public int getItemViewType(int position) {
        return !isHeader(position) ? ITEM_VIEW_TYPE_ITEM : ITEM_VIEW_TYPE_HEADER;
    }

    /**
     * One more than the product count for the header; an empty list still yields 1, showing only
     * the banner.
     */
    @Override
    public int getItemCount() {
        return arrProduct.size() + 1;
    }

    /**
     * Header test shared by getItemViewType; changing it also requires changing the position - 1
     * offsets in binding and clicks.
     */
    public boolean isHeader(int position) {
        return position == 0;
    }

    /**
     * Card holder that looks up every view once and routes all clicks through one onClick. The
     * same instance is rebound for both widget tiles and product cards.
     */
    class VH_GridItem extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        ImageView imgGrid;
        ImageView imgFabricLogo;
        TextView txtItemName;
        TextView txtDisItemPrice;
        TextView txtItemPrice;
        TextView txtLogo;
        Button btnLogo;
        /**
         * A Button despite its name; it shows the category offer text.
         */
        Button txtOffer;
        ImageView imgWishList, imgDeleteWishList;
        TextView txtOfferItem;
        RelativeLayout rlOfflineContentDesc;
        LinearLayout llDescContainer;
        LinearLayout llAddToCartContainer;
        ImageView imgOfflineProductLogo, imgOfflineProductDescCancel;
        Button btnAddToCart;
        ImageView imgFitTest;
        /**
         * Progress views are handed to GlideImageLoaderCallBack and toggled by the load callbacks.
         */
        private LinearLayout progressContainer;
        TextView txtLoadFail;
        private HorizontalDottedProgress imageProgressBar;

        /**
         * Assumes every one of these ids exists in R.layout.list_item, because the click
         * registrations below call methods on the looked-up views.
         */
        public VH_GridItem(View itemView) {
            super(itemView);
            imgGrid = (ImageView) itemView.findViewById(R.id.imgGrid);
            imgFabricLogo = (ImageView) itemView.findViewById(R.id.imgFabricLogo);
            txtItemName = (TextView) itemView.findViewById(R.id.txtItemName);
            txtDisItemPrice = (TextView) itemView.findViewById(R.id.txtDisItemPrice);
            txtItemPrice = (TextView) itemView.findViewById(R.id.txtItemPrice);
            txtLogo = (TextView) itemView.findViewById(R.id.txtLogo);
            btnLogo = (Button) itemView.findViewById(R.id.btnLogo);
            txtOffer = (Button) itemView.findViewById(R.id.txtOffer);
            imgWishList = (ImageView) itemView.findViewById(R.id.imgWishList);
            imgDeleteWishList = (ImageView) itemView.findViewById(R.id.imgDeleteWishList);
            txtOfferItem = (TextView) itemView.findViewById(R.id.txtofferPrice);
            rlOfflineContentDesc = (RelativeLayout) itemView.findViewById(R.id.rlOfflineContentDesc);
            llDescContainer = (LinearLayout) itemView.findViewById(R.id.llDescContainer);
            llAddToCartContainer = (LinearLayout) itemView.findViewById(R.id.llAddToCartContainer);
            imgOfflineProductLogo = (ImageView) itemView.findViewById(R.id.imgOfflineProductLogo);
            imgOfflineProductDescCancel = (ImageView) itemView.findViewById(R.id.imgOfflineProductDescCancel);
            btnAddToCart = (Button) itemView.findViewById(R.id.btnAddToCart);
            imgFitTest = (ImageView) itemView.findViewById(R.id.img_clovia_curve);
            progressContainer = (LinearLayout) itemView.findViewById(R.id.progress_container);
            txtLoadFail = (TextView) itemView.findViewById(R.id.txt_load_fail);
            imageProgressBar = (HorizontalDottedProgress) itemView.findViewById(R.id.progressId);

            // The whole card, image, icons, offline panel and cart button all share this handler;
            // imgGrid and any unmatched view both resolve to onItemClick.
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
         * Sends one analytics event with the given category, action and label, only when the
         * integer resource isAnalyticsLive equals 1.
         */
        public void measureHit(String category, String action, String lable) {
            if(context.getResources().getInteger(R.integer.isAnalyticsLive)==1){
                mTracker.get(AnalyticsTrackers.Target.APP).send(new HitBuilders.EventBuilder()
                                .setCategory(category)
                                .setAction(action)
                                .setLabel(lable)
                                .build()
                );
            }


        }


        /**
         * Does nothing when no listener is set; in that case no Branch event is logged either,
         * since all logging sits inside this check. Positions passed to the listener include the
         * header offset, so listeners must subtract one to index arrProduct.
         */
        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // Logs a Branch ADD_TO_WISHLIST event describing the product at
                // arrProduct[position - 1]. The price comes from parsing price1's string form as a
                // double, in INR, before the listener is told.
                if (v == imgWishList) {
                    BranchUniversalObject buo = new BranchUniversalObject()
                            .setCanonicalIdentifier("clovia")
                            .setCanonicalUrl("https://www.shop.example")
                            .setContentMetadata(new ContentMetadata()
                                    .addCustomMetadata("ADD_TO_WISHLIST", "listing")
                                    .addCustomMetadata("PRODUCT_CATEGORY", arrProduct.get(getAdapterPosition() - 1).getCategory())
                                    .setSku(arrProduct.get(getAdapterPosition() - 1).getSku())
                                    .setProductName(arrProduct.get(getAdapterPosition() - 1).getDisplayName())
                                    .setProductVariant(arrProduct.get(getAdapterPosition() - 1).getSelectedSize())
                                    .setPrice(Double.parseDouble(arrProduct.get(getAdapterPosition() - 1).price1.toString()), CurrencyType.INR)
                                    .setProductCondition(ContentMetadata.CONDITION.EXCELLENT)
                                    .setContentSchema(BranchContentSchema.COMMERCE_PRODUCT));

                    new BranchEvent(BRANCH_STANDARD_EVENT.ADD_TO_WISHLIST)
                            .setDescription("Customer added item to wishlist from listing")
                            .addCustomDataProperty("ADD_TO_WISHLIST", "listing")
                            .addContentItems(buo)
                            .logEvent(context);

                    // The listener is called after logging, with the raw adapter position.
                    clickListener.onSaveForLaterIconClick(getAdapterPosition(), v);
                } else if (v == imgDeleteWishList) {
                    // Delete and the offline icons only forward to the listener. The offline logo,
                    // its cancel icon and the panel itself all pass rlOfflineContentDesc, so the
                    // listener can show or hide it.
                    clickListener.onDeleteSaveForLaterIconClick(getAdapterPosition(), v);
                } else if (v == imgGrid) {
                    clickListener.onItemClick(getAdapterPosition(), v);

                } else if (v == imgOfflineProductLogo) {
                    clickListener.onOfflineProductLogoClick(getAdapterPosition(), rlOfflineContentDesc);

                } else if (v == imgOfflineProductDescCancel) {
                    clickListener.onOfflineProductDescCancelClick(getAdapterPosition(), rlOfflineContentDesc);

                } else if (v == rlOfflineContentDesc) {
                    clickListener.onOfflineProductDescCancelClick(getAdapterPosition(), rlOfflineContentDesc);

                } else if (v == btnAddToCart) {
                    // Branches on the label set in onBindViewHolder. A sold-out product ("NOTIFY
                    // ME") sends only a notify-me analytics hit, while any other product logs a
                    // Branch ADD_TO_CART event plus an "add to cart" hit, both labelled with the
                    // SKU.
                    if (btnAddToCart.getText().toString().equalsIgnoreCase("NOTIFY ME")) {
                        measureHit(isFromWishList, "notifyme", arrProduct.get(getAdapterPosition() - 1).getSku());
                    } else {
                        // Same product metadata as the wishlist event, tagged ADD_TO_CART.
                        BranchUniversalObject buo = new BranchUniversalObject()
                                .setCanonicalIdentifier("clovia")
                                .setCanonicalUrl("https://www.shop.example")
                                .setContentMetadata(new ContentMetadata()
                                        .addCustomMetadata("ADD_TO_CART", "listing")
                                        .addCustomMetadata("PRODUCT_CATEGORY", arrProduct.get(getAdapterPosition() - 1).getCategory())
                                        .setSku(arrProduct.get(getAdapterPosition() - 1).getSku())
                                        .setProductName(arrProduct.get(getAdapterPosition() - 1).getDisplayName())
                                        .setProductVariant(arrProduct.get(getAdapterPosition() - 1).getSelectedSize())
                                        .setPrice(Double.parseDouble(arrProduct.get(getAdapterPosition() - 1).price1.toString()), CurrencyType.INR)
                                        .setProductCondition(ContentMetadata.CONDITION.EXCELLENT)
                                        .setContentSchema(BranchContentSchema.COMMERCE_PRODUCT));
                        new BranchEvent(BRANCH_STANDARD_EVENT.ADD_TO_CART)
                                .setDescription("Customer added item to cart from listing")
                                .addCustomDataProperty("ADD_TO_CART", "listing")
                                .addContentItems(buo)
                                .logEvent(context);
                        // Category is the isFromWishList string given to the constructor.
                        measureHit(isFromWishList, "add to cart", arrProduct.get(getAdapterPosition() - 1).getSku());
                    }

                    // Called for both labels, passing the button itself, so the listener decides
                    // what notify-me and add-to-cart actually do.
                    clickListener.onAddToCartClicked(getAdapterPosition(), btnAddToCart);
                } else {
                    // Clicks on the card's root view, or any other registered view not matched
                    // above, count as an item click.
                    clickListener.onItemClick(getAdapterPosition(), v);
                }
            }
        }
    }

    /**
     * Header holder with a single clickable banner image.
     */
    class VH_Header extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        ImageView imgBanner;

        public VH_Header(View itemView) {
            super(itemView);
            imgBanner = (ImageView) itemView.findViewById(R.id.imgBanner);
            imgBanner.setOnClickListener(this);
        }

        /**
         * Forwards only banner taps, with the header's adapter position, to the listener, and only
         * when one is set.
         */
        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                if (v == imgBanner) {
                    clickListener.onCategoryBannerClicked(getAdapterPosition(), v);
                }
            }
        }
    }

}
