/*
 * Binds a product list to a RecyclerView as one header banner followed by product tiles. Adapter
 * position 0 is reserved for the header, and position n shows list element n-1. onCreateViewHolder
 * inflates a header or grid layout by view type. onBindViewHolder fills the header from the banner
 * product, or fills a tile either as a listing widget (action 1) or as a full product card with
 * prices, one badge, wishlist, offline and add-to-cart controls. Image loads go through Glide with
 * a listener that switches the progress views, and flags set through the setters are only read at
 * bind time. Taps in either holder go to the one ClickListener with the adapter position, and
 * wishlist and cart taps log a Branch commerce event first.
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
import com.brasabex.clovia.shop.view.custom.DefaultImageView;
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
 * Holders are typed only as RecyclerView.ViewHolder, so onBindViewHolder tells header and grid
 * holders apart with instanceof instead of by view type.
 */
public class RecyclerGridAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rupee sign placed directly in front of each price with no space or formatting, so a price1
     * of 499 shows as ₹499.
     */
    public static final String CURRENCY = "\u20B9";
    /**
     * View-type codes returned by getItemViewType; only position 0 gets the header code, and every
     * other position gets the item code.
     */
    private static final int ITEM_VIEW_TYPE_HEADER = 0;
    private static final int ITEM_VIEW_TYPE_ITEM = 1;
    /**
     * Each adapter instance keeps its own listener, replaced by the last call on it.
     */
    private ClickListener clickListener;
    private String TAG = "RecyclerView";
    /**
     * Read on every header bind; it is true by default, so the banner image is shown unless it is
     * turned off through the setter.
     */
    private boolean isCategoryBannerVisible = true;
    /**
     * Backing list, held by reference rather than copied; its size plus one is the item count, so
     * changes to it need a RecyclerView notify call before they show.
     */
    private List<MainCardModel> arrProduct;
    /**
     * When true, product tiles show the wishlist heart with its selected state taken from the
     * product; widget tiles hide the heart whatever this flag says.
     */
    private boolean isWishListToBeVisible;
    /**
     * Used for Glide requests, resources, colors, fonts, the layout inflater and Branch event
     * logging.
     */
    private Activity context;
    private String isFromWishList;
    /**
     * When true, every product tile shows the delete icon, independent of the wishlist heart flag;
     * it is false until the setter is called.
     */
    private boolean isDeleteIconToBeVisible;
    /**
     * Source of the header image; while it or its image URL is null, the header bind leaves the
     * banner view as it is.
     */
    private BannerProduct bannerProduct;
    /**
     * Fetched once in the constructor and used only by measureHit.
     */
    private final AnalyticsTrackers mTracker;
    /**
     * Stores the list and flags as given; the delete-icon and banner flags keep their defaults,
     * false and true, until their setters are called.
     */
    public RecyclerGridAdaptor(Activity activity, List<MainCardModel> arrProduct,
                               boolean isWishListToBeVisible, String isFromWishList) {
        this.context = activity;
        this.arrProduct = arrProduct;
        this.isWishListToBeVisible = isWishListToBeVisible;
        this.isFromWishList = isFromWishList;
        mTracker = AnalyticsTrackers.getInstance(context);
    }

    public boolean isDeleteIconToBeVisible() {
        return isDeleteIconToBeVisible;
    }

    /**
     * Changing this does not touch tiles already on screen; they pick up the new value only when
     * they are bound again.
     */
    public void setIsDeleteIconToBeVisible(boolean isDeleteIconToBeVisible) {
        this.isDeleteIconToBeVisible = isDeleteIconToBeVisible;
    }

    public boolean isCategoryBannerVisible() {
        return isCategoryBannerVisible;
    }

    /**
     * Takes effect on the header's next bind, and only when a banner product with an image URL is
     * set.
     */
    public void setIsCategoryBannerVisible(boolean categoryBannerVisible) {
        isCategoryBannerVisible = categoryBannerVisible;
    }

    /**
     * Replaces this adapter's listener. Passing null turns off every click callback, since each
     * handler checks for null first.
     */
    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public BannerProduct getBannerProduct() {
        return bannerProduct;
    }

    /**
     * The header reads this only while it is being bound, so set it before the first bind or
     * rebind position 0 afterwards.
     */
    public void setBannerProduct(BannerProduct bannerProduct) {
        this.bannerProduct = bannerProduct;
    }

    /**
     * Inflates with attachToRoot false so that the RecyclerView adds the view itself; any view
     * type other than the header code gets the grid layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header code is returned only for position 0, so exactly one header holder is in use.
        if (viewType == ITEM_VIEW_TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.header_banner, parent, false);
            return new VH_Header(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.grid_item, parent, false);
            return new VH_GridItem(view);
        }
    }

    /**
     * Holders are recycled, so most branches set both states of each view they touch; a view left
     * unset would keep what the previously bound product gave it.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header branch loads the banner and sets its visibility; it takes no data from the
        // product list.
        if (holder instanceof VH_Header) {
            // The visibility toggle sits inside this check, so with no banner URL the header keeps
            // whatever visibility it had before.
            if (null != bannerProduct && bannerProduct.getImageUrl() != null) {
                Glide.with(context)
                        .load(bannerProduct.getImageUrl())
                        .into(((VH_Header) holder).imgBanner);
                if (!isCategoryBannerVisible) {
                    ((VH_Header) holder).imgBanner.setVisibility(View.GONE);
                } else {
                    ((VH_Header) holder).imgBanner.setVisibility(View.VISIBLE);
                }
            }
        } else if (holder instanceof VH_GridItem) {
            // position 0 is the header, so products are shifted by one
            MainCardModel product = arrProduct.get(position - 1);
            // A null list element skips all binding, so the recycled tile keeps the contents of
            // the product it showed before.
            if (product != null) {
                // Action 1 with widget data marks a listing widget tile: only its picture and name
                // are shown, and every price, badge, wishlist, offline and cart view is hidden
                // below. Any other action, or action 1 without widget data, falls to the product
                // card.
                if (product.getAction() == 1 && null != product.getListingWidgetData()) {
                    // Without a picture the tile shows the ic_download drawable instead, and the
                    // progress views are not changed in that case.
                    if (product.getListingWidgetData().getPictureApp() != null) {
                        ((VH_GridItem) holder).progressContainer.setVisibility(View.VISIBLE);
                        ((VH_GridItem) holder).imageProgressBar.setVisibility(View.VISIBLE);
                        ((VH_GridItem) holder).txtLoadFail.setVisibility(View.GONE);
                        // fitCenter scales the image to fit inside the view, DiskCacheStrategy.ALL
                        // caches both the source and the transformed image, and HIGH priority puts
                        // these loads ahead of normal-priority ones.
                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions = requestOptions.fitCenter();
                        requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                        requestOptions = requestOptions.priority(Priority.HIGH);
                        // setDefaultRequestOptions applies the options to the RequestManager for
                        // this context, so they become the defaults of that manager, not only of
                        // this single load.
                        Glide.with(context)
                                .setDefaultRequestOptions(requestOptions)
                                .load(product.getListingWidgetData().getPictureApp())
                                .listener(new GlideImageLoaderCallBack(
                                        ((VH_GridItem) holder).progressContainer,
                                        ((VH_GridItem) holder).imageProgressBar,
                                        ((VH_GridItem) holder).txtLoadFail) {
                                    // On failure the progress dots are hidden and the load-failed
                                    // text is shown in the progress container.
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                                Target<Drawable> target, boolean isFirstResource) {
                                        if (((VH_GridItem) holder).progressContainer != null && ((VH_GridItem) holder).txtLoadFail != null) {
                                            ((VH_GridItem) holder).txtLoadFail.setVisibility(View.VISIBLE);
                                            ((VH_GridItem) holder).imageProgressBar.setVisibility(View.GONE);
                                        }
                                        // Returning false lets Glide go on with its own failure
                                        // handling for the target after the views are switched.
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model,
                                                                   Target<Drawable> target, DataSource dataSource,
                                                                   boolean isFirstResource) {
                                        // Success hides the whole container, which takes both the
                                        // dots and any load-failed text out of view.
                                        if (((VH_GridItem) holder).progressContainer != null && ((VH_GridItem) holder).imageProgressBar != null) {
                                            ((VH_GridItem) holder).progressContainer.setVisibility(View.GONE);
                                            ((VH_GridItem) holder).imageProgressBar.setVisibility(View.GONE);
                                        }
                                        // Returning false lets Glide place the drawable into
                                        // imgGrid itself.
                                        return false;
                                    }
                                })
                                .into(((VH_GridItem) holder).imgGrid);
                    } else {
                        ((VH_GridItem) holder).imgGrid.setImageResource(R.drawable.ic_download);
                    }
                    //product name//
                    if (product.getListingWidgetData().getName() != null) {
                        ((VH_GridItem) holder).txtItemName.setVisibility(View.VISIBLE);
                        ((VH_GridItem) holder).txtItemName.setText(product.getListingWidgetData().getName());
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
                    //product listing wishlist icon//
                    ((VH_GridItem) holder).imgWishList.setVisibility(View.GONE);
                    //product DeleteListing wishlist icon//
                    ((VH_GridItem) holder).imgDeleteWishList.setVisibility(View.GONE);
                    ((VH_GridItem) holder).llAddToCartContainer.setVisibility(View.GONE);
                    ((VH_GridItem) holder).txtOffer.setVisibility(View.GONE);
                    ((VH_GridItem) holder).imgFitTest.setVisibility(View.GONE);
                    ((VH_GridItem) holder).imgOfflineProductLogo.setVisibility(View.GONE);
                    ((VH_GridItem) holder).rlOfflineContentDesc.setVisibility(View.GONE);
                } else {
                    ((VH_GridItem) holder).progressContainer.setVisibility(View.VISIBLE);
                    ((VH_GridItem) holder).imageProgressBar.setVisibility(View.VISIBLE);
                    ((VH_GridItem) holder).txtLoadFail.setVisibility(View.GONE);
                    // Same options and listener as the widget picture, here applied to the
                    // product's thumbnail URL.
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions = requestOptions.fitCenter();
                    requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                    requestOptions = requestOptions.priority(Priority.HIGH);
                    Glide.with(context)
                            .setDefaultRequestOptions(requestOptions)
                            .load(product.getImageThumbUrl())
                            .listener(new GlideImageLoaderCallBack(((VH_GridItem) holder).progressContainer,
                                    ((VH_GridItem) holder).imageProgressBar
                                    , ((VH_GridItem) holder).txtLoadFail) {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                            Target<Drawable> target, boolean isFirstResource) {
                                    if (((VH_GridItem) holder).progressContainer != null && ((VH_GridItem) holder).txtLoadFail != null) {
                                        ((VH_GridItem) holder).txtLoadFail.setVisibility(View.VISIBLE);
                                        ((VH_GridItem) holder).imageProgressBar.setVisibility(View.GONE);
                                    }
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model,
                                                               Target<Drawable> target, DataSource dataSource,
                                                               boolean isFirstResource) {
                                    if (((VH_GridItem) holder).progressContainer != null && ((VH_GridItem) holder).imageProgressBar != null) {
                                        ((VH_GridItem) holder).progressContainer.setVisibility(View.GONE);
                                        ((VH_GridItem) holder).imageProgressBar.setVisibility(View.GONE);
                                    }
                                    return false;
                                }
                            })
                            .into(((VH_GridItem) holder).imgGrid);
                    ((VH_GridItem) holder).txtItemName.setTypeface(FontTypefaceUtils.getNotoSansRegular(context));
                    //product name//
                    if (product != null && product.getHeaderTitle() != null) {
                        ((VH_GridItem) holder).txtItemName.setVisibility(View.VISIBLE);
                        ((VH_GridItem) holder).txtItemName.setText(product.getHeaderTitle().trim());
                    } else {
                        ((VH_GridItem) holder).txtItemName.setVisibility(View.GONE);
                    }
                    ((VH_GridItem) holder).txtItemName.setSelected(true);
                    ((VH_GridItem) holder).txtItemName.setTextColor(Color.parseColor("#666666"));
                    ((VH_GridItem) holder).txtItemName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

                    // With price2 set, price1 is shown in bold as the selling price and price2 is
                    // struck through. For example, price1 499 and price2 999 show "₹499" next to a
                    // struck "₹999". Without price2, only price1 is shown, and the strike-through flag
                    // is cleared, removing any strike-through left from an earlier bind of this
                    // holder.
                    if (null != product.getPrice2()) {
                        ((VH_GridItem) holder).txtDisItemPrice.setVisibility(View.VISIBLE);
                        ((VH_GridItem) holder).txtDisItemPrice.setTypeface(FontTypefaceUtils.getNotoSansBold(context));
                        ((VH_GridItem) holder).txtDisItemPrice.setText(CURRENCY + product.getPrice1());
                        ((VH_GridItem) holder).txtItemPrice.setText(CURRENCY + product.getPrice2());
                        ((VH_GridItem) holder).txtItemPrice.setVisibility(View.VISIBLE);
                        ((VH_GridItem) holder).txtItemPrice.setTypeface(FontTypefaceUtils.getNotoSansRegular(context));
                        //to show strike through text//
                        ((VH_GridItem) holder).txtItemPrice.setPaintFlags(((VH_GridItem) holder).txtItemPrice.getPaintFlags()
                                | Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        ((VH_GridItem) holder).txtItemPrice.setPaintFlags(((VH_GridItem) holder).txtItemPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                        ((VH_GridItem) holder).txtItemPrice.setTypeface(FontTypefaceUtils.getNotoSansBold(context));
                        ((VH_GridItem) holder).txtItemPrice.setText(CURRENCY + product.getPrice1());
                        ((VH_GridItem) holder).txtItemPrice.setVisibility(View.VISIBLE);
                        ((VH_GridItem) holder).txtDisItemPrice.setVisibility(View.GONE);
                    }
                    //offer price//
                    String mCurrentOfferTag = product.getOfferTag();
                    // Only the first matching case sets the txtLogo badge, in this order: sold
                    // out, pre-order, beginner, new arrival, offer tag, cotton fabric. A sold-out
                    // product that is also new therefore shows only "Sold Out". An offer tag
                    // counts when it is non-null, not "0" and not blank, so a tag of "20%" shows
                    // "20% off". Every branch hides txtOfferItem and txtOfferValue, and with no
                    // match the badge text is cleared and hidden.
                    if (product.isSoldOut()) {
                        ((VH_GridItem) holder).txtOfferItem.setVisibility(View.GONE);
                        ((VH_GridItem) holder).txtOfferValue.setVisibility(View.GONE);
                        ((VH_GridItem) holder).txtLogo.setVisibility(View.VISIBLE);
                        ((VH_GridItem) holder).txtLogo.setBackgroundColor
                                (context.getResources().getColor(R.color.yellow_sold_out));
                        ((VH_GridItem) holder).txtLogo.setText("Sold Out");
                        ((VH_GridItem) holder).txtLogo.setTextColor(context.getResources().getColor(R.color.black_full));
                    } else if (product.isPreorder()) {
                        ((VH_GridItem) holder).txtOfferItem.setVisibility(View.GONE);
                        ((VH_GridItem) holder).txtOfferValue.setVisibility(View.GONE);
                        ((VH_GridItem) holder).txtLogo.setVisibility(View.VISIBLE);
                        ((VH_GridItem) holder).txtLogo.setBackgroundColor
                                (context.getResources().getColor(R.color.pink_rate));
                        ((VH_GridItem) holder).txtLogo.setText("Pre Order");
                        ((VH_GridItem) holder).txtLogo.setTextColor(context.getResources().getColor(R.color.white));
                    } else if (product.isBeginner()) {
                        ((VH_GridItem) holder).txtOfferItem.setVisibility(View.GONE);
                        ((VH_GridItem) holder).txtOfferValue.setVisibility(View.GONE);
                        ((VH_GridItem) holder).txtLogo.setVisibility(View.VISIBLE);
                        ((VH_GridItem) holder).txtLogo.setBackgroundColor
                                (context.getResources().getColor(R.color.pink_rate));
                        ((VH_GridItem) holder).txtLogo.setText("Beginners");
                        ((VH_GridItem) holder).txtLogo.setTextColor(context.getResources().getColor(R.color.white));
                    } else if (product.isNewarrivals()) {
                        ((VH_GridItem) holder).txtOfferItem.setVisibility(View.GONE);
                        ((VH_GridItem) holder).txtOfferValue.setVisibility(View.GONE);
                        ((VH_GridItem) holder).txtLogo.setVisibility(View.VISIBLE);
                        ((VH_GridItem) holder).txtLogo.setBackgroundColor
                                (context.getResources().getColor(R.color.pink_rate));
                        ((VH_GridItem) holder).txtLogo.setText("New");
                        ((VH_GridItem) holder).txtLogo.setTextColor(context.getResources().getColor(R.color.white));

                    } else if (mCurrentOfferTag != null && !mCurrentOfferTag.equalsIgnoreCase("0") && mCurrentOfferTag.trim().length() > 0) {
                        ((VH_GridItem) holder).txtOfferItem.setVisibility(View.GONE);
                        ((VH_GridItem) holder).txtOfferValue.setVisibility(View.GONE);
                        ((VH_GridItem) holder).txtLogo.setVisibility(View.VISIBLE);
                        ((VH_GridItem) holder).txtLogo.setBackgroundColor(context.getResources().getColor(R.color.pink_rate));
                        ((VH_GridItem) holder).txtLogo.setText(mCurrentOfferTag + " off");
                        ((VH_GridItem) holder).txtLogo.setTextColor(context.getResources().getColor(R.color.white));
                    } else if (product.getFabricLogo() != null && product.getFabricLogo().trim().length() > 0) {
                        // the fabric is identified by the file name at the end of the logo URL
                        String fabricUrl = product.getFabricLogo();
                        // For a logo value of a/b/1Cotton-Rich.png the split gives a, b and
                        // 1Cotton-Rich.png, and the last element is the name compared below; a
                        // value with no slash is compared whole.
                        String[] fabricArr = fabricUrl.split("/");
                        // split drops trailing empty strings, so a value ending in a slash, such
                        // as a/b/, compares b.
                        String fabricString = fabricArr[fabricArr.length - 1];

                        // The comparison ignores case, so 1COTTON-RICH.PNG also gets the Cotton
                        // badge; any other file name hides the badge, as in the no-badge case.
                        if (fabricString.equalsIgnoreCase("100-Cotton-Revised_1.png") | fabricString.equalsIgnoreCase("Cotton-Spandex-Revised_1.png")
                                | fabricString.equalsIgnoreCase("1Cotton-Rich.png") ) {
                            ((VH_GridItem) holder).txtOfferItem.setVisibility(View.GONE);
                            ((VH_GridItem) holder).txtOfferValue.setVisibility(View.GONE);
                            ((VH_GridItem) holder).txtLogo.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).txtLogo.setBackgroundColor(context.getResources().getColor(R.color.pink_rate));
                            ((VH_GridItem) holder).txtLogo.setText("Cotton");
                            ((VH_GridItem) holder).txtLogo.setTextColor(context.getResources().getColor(R.color.white));
                        } else {
                            ((VH_GridItem) holder).txtOfferItem.setVisibility(View.GONE);
                            ((VH_GridItem) holder).txtLogo.setText("");
                            ((VH_GridItem) holder).txtLogo.setVisibility(View.GONE);
                            ((VH_GridItem) holder).txtOfferValue.setVisibility(View.GONE);
                        }
                    } else {
                        ((VH_GridItem) holder).txtOfferItem.setVisibility(View.GONE);
                        ((VH_GridItem) holder).txtLogo.setText("");
                        ((VH_GridItem) holder).txtLogo.setVisibility(View.GONE);
                        ((VH_GridItem) holder).txtOfferValue.setVisibility(View.GONE);
                    }
                    // fit test icon
                    if (product.isShowFitTest()) {
                        ((VH_GridItem) holder).imgFitTest.setVisibility(View.VISIBLE);
                    } else {
                        ((VH_GridItem) holder).imgFitTest.setVisibility(View.GONE);
                    }
                    //product listing wishlist icon//
                    if (isWishListToBeVisible) {
                        ((VH_GridItem) holder).imgWishList.setVisibility(View.VISIBLE);
                        // The selected state is set in both cases so that a recycled heart does
                        // not keep the previous product's state.
                        if (product.is_in_wish_list()) {
                            ((VH_GridItem) holder).imgWishList.setSelected(true);
                        } else {
                            ((VH_GridItem) holder).imgWishList.setSelected(false);
                        }
                    } else {
                        ((VH_GridItem) holder).imgWishList.setVisibility(View.GONE);
                    }
                    // Not tied to the product: the delete icon is shown or hidden on all product
                    // tiles together.
                    if (isDeleteIconToBeVisible) {
                        ((VH_GridItem) holder).imgDeleteWishList.setVisibility(View.VISIBLE);
                    } else {
                        ((VH_GridItem) holder).imgDeleteWishList.setVisibility(View.GONE);
                    }
                    // The offline logo is shown only when there is a message and at least one
                    // description line. In that case the panel's visibility is left as it is, and
                    // the logo and cancel taps go to the listener to open or close it. The message
                    // text itself is not put on any view here.
                    if (product.getOfflineMsg() != null && product.getOfflineDesc() != null &&
                            product.getOfflineDesc().size() > 0) {
                        ((VH_GridItem) holder).imgOfflineProductLogo.setVisibility(View.VISIBLE);
                        // The rows are rebuilt on each bind, so a recycled tile never keeps
                        // description lines from the product shown before.
                        fillOfflineDesc(((VH_GridItem) holder).llDescContainer, product.getOfflineDesc());
                    } else {
                        ((VH_GridItem) holder).imgOfflineProductLogo.setVisibility(View.GONE);
                        ((VH_GridItem) holder).rlOfflineContentDesc.setVisibility(View.GONE);
                    }
                    ((VH_GridItem) holder).llAddToCartContainer.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the space the offer text would take, so the
                    // cart row sits in the same place whether or not a category offer exists.
                    if (product.getCategoryOfferText() != null && product.getCategoryOfferText().length() > 0) {
                        ((VH_GridItem) holder).txtOffer.setVisibility(View.VISIBLE);
                        ((VH_GridItem) holder).txtOffer.setText(product.getCategoryOfferText());
                    } else {
                        ((VH_GridItem) holder).txtOffer.setVisibility(View.INVISIBLE);
                    }
                    ((VH_GridItem) holder).btnAddToCart.setTypeface(FontTypefaceUtils.getNotoSansRegular(context));
                    // Sold-out products reuse the same button labelled NOTIFY ME; its tap still
                    // goes to onAddToCartClicked and is still logged as an ADD_TO_CART Branch
                    // event.
                    if(product.isSoldOut()){
                        ((VH_GridItem) holder).btnAddToCart.setText("NOTIFY ME");
                    }else{
                        ((VH_GridItem) holder).btnAddToCart.setText("ADD TO CART");
                    }
                }
            }
        }
    }

    /**
     * Clears the container, then inflates one offline_desc_view per string in list order; an empty
     * list leaves the container empty.
     */
    private void fillOfflineDesc(LinearLayout llDescContainer, List<String> offlineDesc) {
        llDescContainer.removeAllViews();
        for (int i = 0; i < offlineDesc.size(); i++) {
            // Inflating with a null parent means the row root's own layout params are not applied,
            // and addView gives it the container's defaults.
            View view = context.getLayoutInflater().inflate(R.layout.offline_desc_view, null);
            TextView txtContent = view.findViewById(R.id.txtContent);
            txtContent.setText(offlineDesc.get(i));
            llDescContainer.addView(view);
        }
    }

    /**
     * Position 0 is always the header, even when the product list is empty.
     */
    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? ITEM_VIEW_TYPE_HEADER : ITEM_VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // The extra one is the header row, so an empty product list still yields a count of 1 and
        // shows only the banner.
        return arrProduct.size() + 1;
    }

    /**
     * Sends a Google Analytics event to the APP tracker only when the isAnalyticsLive integer
     * resource equals 1; for any other value the call does nothing.
     */
    public void measureHit(String category, String action, String label) {
        if (context.getResources().getInteger(R.integer.isAnalyticsLive) == 1) {
            mTracker.get(AnalyticsTrackers.Target.APP)
                    .send(new HitBuilders.EventBuilder()
                            .setCategory(category)
                            .setAction(action)
                            .setLabel(label)
                            .build());
        }
    }

    /**
     * The adapter position doubles as the item id, so an id belongs to a row slot, not a product;
     * inserting or moving products gives them the ids of the slots they land in.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Public test for the header slot, true only for position 0; getItemViewType relies on it.
     */
    public boolean isHeader(int position) {
        return position == 0;
    }

    /**
     * Only the banner image is clickable, and a tap reports the header's adapter position, which
     * is 0 while the header is in place.
     */
    class VH_Header extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imgBanner;

        public VH_Header(View itemView) {
            super(itemView);
            imgBanner = (ImageView) itemView.findViewById(R.id.imgBanner);
            imgBanner.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                if (v == imgBanner) {
                    // getAdapterPosition is read at tap time, so it reflects the current position
                    // rather than the one from the last bind.
                    clickListener.onCategoryBannerClicked(getAdapterPosition(), v);
                }
            }
        }
    }

    /**
     * Looks up every child view once at creation so that binds reuse them. One layout serves both
     * widget and product tiles, which is why each bind hides the views its tile kind does not use.
     */
    class VH_GridItem extends RecyclerView.ViewHolder implements View.OnClickListener {
        DefaultImageView imgGrid;
        ImageView imgFabricLogo;
        TextView txtItemName, txtDisItemPrice, txtItemPrice;
        Button txtOffer, txtLogo;
        TextView txtOfferValue;
        ImageView imgWishList, imgDeleteWishList;
        TextView txtOfferItem;
        ImageView imgFitTest;
        RelativeLayout rlOfflineContentDesc;
        LinearLayout llDescContainer;
        ImageView imgOfflineProductLogo, imgOfflineProductDescCancel;
        /**
         * Private to the holder, yet still reachable from the adapter's bind code and its Glide
         * listeners, because the holder is an inner class of the adapter.
         */
        private HorizontalDottedProgress imageProgressBar;
        private LinearLayout progressContainer;
        LinearLayout llAddToCartContainer;
        Button btnAddToCart;
        TextView txtLoadFail;

        public VH_GridItem(View itemView) {
            super(itemView);
            imgGrid = itemView.findViewById(R.id.imgGrid);
            imgFabricLogo = itemView.findViewById(R.id.imgFabricLogo);
            txtItemName = itemView.findViewById(R.id.txtItemName);
            txtDisItemPrice = itemView.findViewById(R.id.txtDisItemPrice);
            txtItemPrice = itemView.findViewById(R.id.txtItemPrice);
            txtOffer = itemView.findViewById(R.id.txtOffer);
            txtLogo = itemView.findViewById(R.id.txtLogo);
            txtOfferValue = itemView.findViewById(R.id.txtOffer_value);
            //product listing wishlist icon//
            imgWishList = itemView.findViewById(R.id.imgWishList);
            imgDeleteWishList = itemView.findViewById(R.id.imgDeleteWishList);
            txtOfferItem = itemView.findViewById(R.id.txtofferPrice);
            rlOfflineContentDesc = itemView.findViewById(R.id.rlOfflineContentDesc);
            llDescContainer = itemView.findViewById(R.id.llDescContainer);
            llAddToCartContainer = itemView.findViewById(R.id.llAddToCartContainer);
            imgFitTest = itemView.findViewById(R.id.img_clovia_curve);
            imgOfflineProductLogo = itemView.findViewById(R.id.imgOfflineProductLogo);
            imgOfflineProductDescCancel = itemView.findViewById(R.id.imgOfflineProductDescCancel);
            btnAddToCart = itemView.findViewById(R.id.btnAddToCart);
            progressContainer = itemView.findViewById(R.id.progress_container);
            txtLoadFail = itemView.findViewById(R.id.txt_load_fail);
            imageProgressBar = itemView.findViewById(R.id.progressId);
            // Eight views share this one handler, and onClick tells them apart by identity.
            itemView.setOnClickListener(this);
            imgGrid.setOnClickListener(this);
            imgWishList.setOnClickListener(this);
            imgDeleteWishList.setOnClickListener(this);
            imgOfflineProductLogo.setOnClickListener(this);
            imgOfflineProductDescCancel.setOnClickListener(this);
            rlOfflineContentDesc.setOnClickListener(this);
            btnAddToCart.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps do nothing at all, and the Branch events below are not
            // logged either.
            if (clickListener != null) {

                // The product is read at index getAdapterPosition() - 1 to undo the header offset,
                // so the tile at adapter position 3 is list element 2. price1 must hold numeric
                // text, since Double.parseDouble throws on anything else. The event is logged
                // before the listener is called.
                if (v == imgWishList) {

                    // Branch analytics event
                    BranchUniversalObject branchUniversalObject = new BranchUniversalObject()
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
                                    .setContentSchema(BranchContentSchema.COMMERCE_PRODUCT)
                            );
                    // Logged with the ADD_TO_WISHLIST standard event type.
                    new BranchEvent(BRANCH_STANDARD_EVENT.ADD_TO_WISHLIST)
                            .setDescription("Customer added item to wishlist from listing")
                            .addCustomDataProperty("ADD_TO_WISHLIST", "listing")
                            .addContentItems(branchUniversalObject)
                            .logEvent(context);
                    // The listener gets the adapter position, not the list index, so it must
                    // subtract one to reach the product.
                    clickListener.onSaveForLaterIconClick(getAdapterPosition(), v);
                } else if (v == imgDeleteWishList) {
                    // Deleting from the list logs no Branch event; only the listener is called.
                    clickListener.onDeleteSaveForLaterIconClick(getAdapterPosition(), v);

                } else if (v == imgGrid) {
                    // Image taps and plain row taps reach the same onItemClick callback.
                    clickListener.onItemClick(getAdapterPosition(), v);
                } else if (v == imgOfflineProductLogo) {
                    // The panel view, not the tapped logo, is passed so that the listener can show
                    // or hide it.
                    clickListener.onOfflineProductLogoClick(getAdapterPosition(), rlOfflineContentDesc);
                } else if (v == imgOfflineProductDescCancel) {
                    clickListener.onOfflineProductDescCancelClick(getAdapterPosition(), rlOfflineContentDesc);
                } else if (v == rlOfflineContentDesc) {
                    // A tap on the open panel itself is treated as a cancel, the same as a tap on
                    // its close icon.
                    clickListener.onOfflineProductDescCancelClick(getAdapterPosition(), rlOfflineContentDesc);
                } else if (v == btnAddToCart) {
                    // Branch analytics event
                    BranchUniversalObject branchUniversalObject = new BranchUniversalObject()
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
                                    .setContentSchema(BranchContentSchema.COMMERCE_PRODUCT)
                            );
                    // Built like the wishlist tap; the event type, the description and the custom
                    // property differ.
                    new BranchEvent(BRANCH_STANDARD_EVENT.ADD_TO_CART)
                            .setDescription("Customer added item to cart from listing")
                            .addCustomDataProperty("ADD_TO_CART", "listing")
                            .addContentItems(branchUniversalObject)
                            .logEvent(context);

                    // btnAddToCart is passed here, and it is the same view as v in this branch.
                    clickListener.onAddToCartClicked(getAdapterPosition(), btnAddToCart);
                } else {
                    // Reached by taps on the row itself, since every other registered view has its
                    // own branch above.
                    clickListener.onItemClick(getAdapterPosition(), v);
                }
            }
        }
    }
}
