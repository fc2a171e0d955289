/*
 * Binds a product listing to a RecyclerView as one header row, then one row per product, then an
 * optional loading footer. Adapter position 0 is the header; product i of the list sits at
 * position i + 1; the footer, when counted, sits at position size + 1. The header shows a banner
 * image, a ticker image, a horizontal quick-filter list and a button labelled with a recent name,
 * all taken from fields the caller sets before the header is bound. Product rows take one of two
 * layouts, a custom widget card or a priced product card, and report taps to a ClickListener and,
 * for some taps, straight to the owning CriteriaPlaceholderFragment. The CPP share checkbox keeps
 * each model's checked flag in step with the fragment's share list and caps that list at 10
 * entries.
 */
package com.brasabex.clovia.shop.recyclerList;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.adapter.QuickFilterListDataAdapter;
import com.brasabex.clovia.shop.fragment.CriteriaPlaceholderFragment;
import com.brasabex.clovia.shop.model.BannerProduct;
import com.brasabex.clovia.shop.model.MainCardModel;
import com.brasabex.clovia.shop.model.response.QuickFilter;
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

public class CategoryListRecyclerListAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder: 0 header,
     * 1 product row, 2 footer.
     */
    private static final int ITEM_VIEW_TYPE_HEADER = 0;
    private static final int ITEM_VIEW_TYPE_ITEM = 1;
    public static final int ITEM_VIEW_TYPE_FOOTER = 2;
    /**
     * Currency symbol put in front of every price string shown on a product card.
     */
    public static final String CURRENCY = "\u20B9";
    private String TAG = "RecyclerView";
    /**
     * Applies only when a banner image URL is present; with no URL the banner's visibility is left
     * as the layout sets it.
     */
    private boolean isCategoryBannerVisible = true;
    private Activity context;
    /**
     * Held as passed in, not copied, so getItemCount and the position math read its current size
     * each time.
     */
    private List<MainCardModel> arrProduct;
    /**
     * Set once in the constructor; decides whether product rows show the wishlist icon.
     */
    private boolean isWishListToBeVisible = false;
    private ClickListener clickListener;
    private boolean isDeleteIconToBeVisible = false;
    /**
     * Compared with the list size in getItemCount to decide whether the footer is counted. It
     * stays 0 until setTotalCount is called, so a non-empty list shows the footer until then.
     */
    private int totalProductCount = 0;
    private BannerProduct bannerProduct;
    private List<QuickFilter> filter_category_tab;
    private String recentName;
    /**
     * Receives share-checkbox changes, ticker taps and the recent-name button tap, and supplies
     * the current share list size.
     */
    private final CriteriaPlaceholderFragment fragment;

    /**
     * Only stores its arguments; banner, filters, recent name, total count and the listener are
     * set afterwards through setters.
     */
    public CategoryListRecyclerListAdaptor(Activity context, List<MainCardModel> list, boolean isWishListVisible
            , CriteriaPlaceholderFragment fragment) {
        this.context = context;
        this.arrProduct = list;
        this.isWishListToBeVisible = isWishListVisible;
        this.fragment = fragment;
    }

    public boolean isDeleteIconToBeVisible() {
        return isDeleteIconToBeVisible;
    }

    /**
     * Only stores the flag; rows already on screen change only when they are bound again, for
     * example after the caller calls notifyDataSetChanged.
     */
    public void setIsDeleteIconToBeVisible(boolean mIsDeleteIconToBeVisible) {
        isDeleteIconToBeVisible = mIsDeleteIconToBeVisible;
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        // Each adapter instance keeps its own listener, replaced by the last call on it.
        this.clickListener = clickListener;
    }

    public BannerProduct getBannerProduct() {
        return bannerProduct;
    }

    /**
     * Stores the banner without notifying, so the header shows it only on its next bind.
     */
    public void setBannerProduct(BannerProduct bannerProduct) {
        this.bannerProduct = bannerProduct;
    }

    public List<QuickFilter> getFilter_category_tab() {
        return filter_category_tab;
    }

    /**
     * Stores the list by reference; the header builds a new QuickFilterListDataAdapter from it on
     * each bind.
     */
    public void setFilter_category_tab(List<QuickFilter> filter_category_tab) {
        this.filter_category_tab = filter_category_tab;
    }

    public String getRecentName() {
        return recentName;
    }

    /**
     * When non-empty, this text becomes the header button's label on the next header bind; empty
     * or null hides the button.
     */
    public void setRecentName(String recentName){
        this.recentName = recentName;
    }

    /**
     * Once this equals the list size, getItemCount stops counting the footer. Example: 57 total
     * with 57 loaded gives 58 rows and no footer.
     */
    public void setTotalCount(int totalCount) {
        this.totalProductCount = totalCount;
    }

    public boolean isCategoryBannerVisible() {
        return isCategoryBannerVisible;
    }

    public void setIsCategoryBannerVisible(boolean mIsCategoryBannerVisible) {
        this.isCategoryBannerVisible = mIsCategoryBannerVisible;
    }

    /**
     * Returns the adapter's own list, so changes made through it show up after the caller notifies
     * the adapter.
     */
    public List<MainCardModel> getArrProduct() {
        return arrProduct;
    }

    /**
     * True for the position just past the last product. With 20 products, position 21 is the
     * footer. RecyclerView asks only for positions below getItemCount, so when no footer is
     * counted this position is never reached.
     */
    public boolean isFooter(int position) {
        return position == arrProduct.size() + 1;
    }

    /**
     * Inflates header_banner, footer_progressbar or list_item by view type. Every code other than
     * header or footer gets a product row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {

        if (viewType == ITEM_VIEW_TYPE_HEADER) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.header_banner, viewGroup, false);
            return new VH_Header(view);
        } else if (viewType == ITEM_VIEW_TYPE_FOOTER) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.footer_progressbar, viewGroup, false);
            return new VH_Footer(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item, viewGroup, false);
            return new VH_GridItem(view);

        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Keeps this holder out of RecyclerView's recycled pool. The Glide listeners and the
        // checkbox listener created below capture this holder and its model.
        holder.setIsRecyclable(false);
        // Any exception while binding is caught at the end of this method and printed, and the
        // rest of the bind is skipped, so the row may stay partly filled.
        try {
            if (holder instanceof VH_Header) {   //banner header

                // The banner loads only when both the banner and its image URL exist. Its
                // visibility is set only inside this block.
                if (bannerProduct != null && bannerProduct.getImageUrl() != null) {

                    // High priority lets the banner request go ahead of lower-priority image
                    // loads.
                    RequestOptions options = new RequestOptions();
                    options.priority(Priority.HIGH);
                    Glide.with(context).setDefaultRequestOptions(options)
                            .load(bannerProduct.getImageUrl())
                            .into(((VH_Header) holder).imgBanner);
                    // The image is still requested when the flag is false; only the view is
                    // hidden.
                    if (!isCategoryBannerVisible) {
                        ((VH_Header) holder).imgBanner.setVisibility(View.GONE);
                    } else {
                        ((VH_Header) holder).imgBanner.setVisibility(View.VISIBLE);
                    }
                }
                // The ticker is made visible when it has an image, but this method never hides it,
                // so without an image it keeps the visibility the layout gives it.
                if (bannerProduct != null && bannerProduct.getTickerImage() != null) {

                    RequestOptions options = new RequestOptions();
                    options.priority(Priority.HIGH);
                    Glide.with(context).setDefaultRequestOptions(options)
                            .load(bannerProduct.getTickerImage())
                            .into(((VH_Header) holder).ivBannerTicker);
                    ((VH_Header) holder).ivBannerTicker.setVisibility(View.VISIBLE);
                }

                // A null list hides the quick-filter row. A non-null empty list neither shows nor
                // hides it. Each bind with filters creates a new horizontal adapter over the same
                // list.
                if(filter_category_tab != null) {
                    if (filter_category_tab.size() > 0) {
                        ((VH_Header) holder).llQuickFilter.setVisibility(View.VISIBLE);
                        QuickFilterListDataAdapter quickFilteredAdapter = new QuickFilterListDataAdapter(fragment, context, filter_category_tab);
                        ((VH_Header) holder).rvQuickFilter.setHasFixedSize(true);
                        ((VH_Header) holder).rvQuickFilter.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                        ((VH_Header) holder).rvQuickFilter.setAdapter(quickFilteredAdapter);
                    }
                }
                else   ((VH_Header) holder).llQuickFilter.setVisibility(View.GONE);

                // TextUtils.isEmpty treats null and "" alike, and either one hides the button.
                if(!TextUtils.isEmpty(recentName)){
                    ((VH_Header) holder).bt_cancel.setVisibility(View.VISIBLE);
                    ((VH_Header) holder).bt_cancel.setText(getRecentName());
                }
                else ((VH_Header) holder).bt_cancel.setVisibility(View.GONE);
            }
            else if(holder instanceof VH_GridItem) {   //product list here

                // Subtracts 1 for the header. Position 1 reads element 0, and position 20 reads
                // element 19.
                MainCardModel mainCardModel = arrProduct.get(position - 1);

                // A null model leaves the row unbound. Otherwise action 1 with widget data selects
                // the widget card, and every other model, including action 1 without widget data,
                // gets the normal product card.
                if (mainCardModel != null) {

                    //custom widget product
                    if ( mainCardModel.getAction() == 1 && mainCardModel.getListingWidgetData() != null
                                ) {

                        // The progress dots show while the widget picture loads. Without a picture
                        // URL a fixed drawable is shown and no progress state is touched.
                        if (mainCardModel.getListingWidgetData().getPictureApp() != null) {

                            ((VH_GridItem) holder).progressContainer.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).imageProgressBar.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).txtLoadFail.setVisibility(View.GONE);

                            // The options are built fresh for each bind: fit-center scaling, disk
                            // caching of all variants and high priority.
                            RequestOptions options = new RequestOptions();
                                options.fitCenter();
                            options.diskCacheStrategy(DiskCacheStrategy.ALL);
                            options.priority(Priority.HIGH);
                            Glide.with(context)
                                    .setDefaultRequestOptions(options).load(mainCardModel.getListingWidgetData().getPictureApp())
                                    .listener(new GlideImageLoaderCallBack(((VH_GridItem) holder).progressContainer,
                                            ((VH_GridItem) holder).imageProgressBar, ((VH_GridItem) holder).txtLoadFail) {
                                        // On failure the progress dots are hidden and the failure
                                        // text shows in progressContainer. Returning false lets
                                        // Glide go on with its normal failure handling for the
                                        // target.
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            // If the holder's views were not found in the layout,
                                            // this skips the UI change and still returns false.
                                            if (((VH_GridItem) holder).progressContainer == null || ((VH_GridItem) holder).txtLoadFail == null) {
                                                return false;
                                            }
                                            ((VH_GridItem) holder).txtLoadFail.setVisibility(View.VISIBLE);
                                            ((VH_GridItem) holder).imageProgressBar.setVisibility(View.GONE);
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            // Returning false leaves Glide to set the loaded
                                            // drawable into imgGrid itself; this callback only
                                            // hides the progress views.
                                            if (((VH_GridItem) holder).progressContainer == null || ((VH_GridItem) holder).imageProgressBar == null) {
                                                return false;
                                            }

                                            ((VH_GridItem) holder).progressContainer.setVisibility(View.GONE);
                                            ((VH_GridItem) holder).imageProgressBar.setVisibility(View.GONE);
                                            return false;
                                        }
                                    })
                                    .into(((VH_GridItem) holder).imgGrid);

                        } else {
                            ((VH_GridItem) holder).imgGrid.setImageResource(R.drawable.ic_download);
                        }

                        // The name shows in the same grey 12sp style as product names. The lines
                        // that follow hide prices, badges, wishlist and delete icons, fit test and
                        // offline details, because a widget card has none of them. INVISIBLE keeps
                        // a view's space in the layout and GONE removes it.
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
                        ((VH_GridItem) holder).imgOfflineProductLogo.setVisibility(View.INVISIBLE);
                        ((VH_GridItem) holder).btnAddToCart.setVisibility(View.INVISIBLE);
                        ((VH_GridItem) holder).txtOffer.setVisibility(View.INVISIBLE);
                        ((VH_GridItem) holder).imgFitTest.setVisibility(View.GONE);
                        ((VH_GridItem) holder).rlOfflineContentDesc.setVisibility(View.GONE);
                    }

                    //normal product
                    else {
                        ((VH_GridItem) holder).progressContainer.setVisibility(View.VISIBLE);
                        ((VH_GridItem) holder).imageProgressBar.setVisibility(View.VISIBLE);
                        ((VH_GridItem) holder).txtLoadFail.setVisibility(View.GONE);

                        // The normal product card uses the same loading options and progress
                        // handling as the widget card, but loads getImageUrl.
                        RequestOptions options = new RequestOptions();
                            options.fitCenter();
                        options.diskCacheStrategy(DiskCacheStrategy.ALL);
                        options.priority(Priority.HIGH);

                        // Holds the listener object that is passed to Glide.
                        GlideImageLoaderCallBack glideListener;
                        Glide.with(context)
                                .setDefaultRequestOptions(options).load(mainCardModel.getImageUrl())
                                .listener((glideListener = new GlideImageLoaderCallBack(((VH_GridItem) holder).progressContainer,
                                        ((VH_GridItem) holder).imageProgressBar, ((VH_GridItem) holder).txtLoadFail) {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        if (((VH_GridItem) holder).progressContainer == null || ((VH_GridItem) holder).txtLoadFail == null) {
                                            return false;
                                        }
                                        ((VH_GridItem) holder).txtLoadFail.setVisibility(View.VISIBLE);
                                        ((VH_GridItem) holder).imageProgressBar.setVisibility(View.GONE);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        if (((VH_GridItem) holder).progressContainer == null || imageProgressBar == null) {
                                            return false;
                                        }

                                        ((VH_GridItem) holder).progressContainer.setVisibility(View.GONE);
                                        ((VH_GridItem) holder).imageProgressBar.setVisibility(View.GONE);
                                        return false;
                                    }
                                }))
                                .into(((VH_GridItem) holder).imgGrid);
                        // Font, marquee selection, colour and size are set whether or not a title
                        // exists, so a hidden name view still carries the style.
                        if(mainCardModel != null && mainCardModel.getHeaderTitle() != null) {
                            ((VH_GridItem) holder).txtItemName.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).txtItemName.setText(mainCardModel.getHeaderTitle().trim());

                        }else {
                            ((VH_GridItem) holder).txtItemName.setVisibility(View.GONE);
                        }
                        ((VH_GridItem) holder).txtItemName.setTypeface(FontTypefaceUtils.getNotoSansRegular(context));
                        ((VH_GridItem) holder).txtItemName.setSelected(true);
                        ((VH_GridItem) holder).txtItemName.setTextColor(Color.parseColor("#666666"));
                        ((VH_GridItem) holder).txtItemName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

                        // With a second price, txtDisItemPrice shows price1 in bold and
                        // txtItemPrice shows price2 struck through. Example: price1 499 and price2
                        // 999 give a bold 499 next to a struck 999, each after the currency
                        // symbol. Without price2 only price1 shows, in txtItemPrice.
                        if (mainCardModel.getPrice2() != null) {
                            ((VH_GridItem) holder).txtDisItemPrice.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).txtDisItemPrice.setTypeface(FontTypefaceUtils.getNotoSansBold(context));
                            ((VH_GridItem) holder).txtDisItemPrice.setText(CURRENCY + mainCardModel.getPrice1());
                            ((VH_GridItem) holder).txtItemPrice.setText(CURRENCY + mainCardModel.getPrice2());
                            ((VH_GridItem) holder).txtItemPrice.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).txtItemPrice.setTypeface(FontTypefaceUtils.getNotoSansRegular(context));
                            ((VH_GridItem) holder).txtItemPrice.setPaintFlags(((VH_GridItem) holder).txtItemPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                        } else {
                            ((VH_GridItem) holder).txtItemPrice.setPaintFlags(((VH_GridItem) holder).txtItemPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                            ((VH_GridItem) holder).txtItemPrice.setTypeface(FontTypefaceUtils.getNotoSansBold(context));
                            ((VH_GridItem) holder).txtItemPrice.setText(CURRENCY + mainCardModel.getPrice1());

                            ((VH_GridItem) holder).txtItemPrice.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).txtDisItemPrice.setVisibility(View.GONE);
                        }

                        // Used by the offer badge branch below; the earlier branches take
                        // precedence over it.
                        String offerTag = mainCardModel.getOfferTag();

                        // One badge is chosen in this order: sold out, pre-order, beginner, new
                        // arrival, offer tag, cotton fabric, then none. Example: a sold-out item
                        // with an offer tag of "30%" shows "Sold Out", not "30% off".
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
                        } else if (offerTag != null && !offerTag.equalsIgnoreCase("0") && offerTag.trim().length() > 0) {
                            ((VH_GridItem) holder).txtOfferItem.setVisibility(View.GONE);
                            ((VH_GridItem) holder).btnLogo.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).txtLogo.setVisibility(View.GONE);
                            ((VH_GridItem) holder).btnLogo.setBackgroundColor(context.getResources().getColor(R.color.pink_rate));
                            ((VH_GridItem) holder).btnLogo.setText(offerTag + " off");
                            ((VH_GridItem) holder).btnLogo.setTextColor(context.getResources().getColor(R.color.white));
                        } else if (mainCardModel.getFabricLogo() != null && mainCardModel.getFabricLogo().trim().length() > 0) {
                            // Takes the text after the last "/". A logo URL ending in
                            // /Cotton-Spandex-Revised_1.png gives that file name, which the next
                            // check matches ignoring case.
                            String fabricLogoUrl = mainCardModel.getFabricLogo();
                            String[] fabricLogoParts = fabricLogoUrl.split("/");
                            String lastFabricName = fabricLogoParts[fabricLogoParts.length - 1];
                            // Only these three file names give the "Cotton" badge. Any other logo
                            // hides every badge.
                            if (lastFabricName.equalsIgnoreCase("100-Cotton-Revised_1.png")
                                    | lastFabricName.equalsIgnoreCase("Cotton-Spandex-Revised_1.png") | lastFabricName.equalsIgnoreCase("1Cotton-Rich.png")) {
                                ((VH_GridItem) holder).txtOfferItem.setVisibility(View.GONE);
                                ((VH_GridItem) holder).txtLogo.setVisibility(View.GONE);
                                ((VH_GridItem) holder).btnLogo.setVisibility(View.VISIBLE);
                                ((VH_GridItem) holder).btnLogo.setBackgroundColor(context.getResources().getColor(R.color.pink_rate));
                                ((VH_GridItem) holder).btnLogo.setText("Cotton");
                                ((VH_GridItem) holder).btnLogo.setTextColor(context.getResources().getColor(R.color.white));
                            } else {
                                ((VH_GridItem) holder).txtOfferItem.setVisibility(View.GONE);
                                ((VH_GridItem) holder).btnLogo.setVisibility(View.GONE);
                                ((VH_GridItem) holder).txtLogo.setText("");
                                ((VH_GridItem) holder).txtLogo.setVisibility(View.GONE);
                            }
                        } else {
                            ((VH_GridItem) holder).txtOfferItem.setVisibility(View.GONE);
                            ((VH_GridItem) holder).btnLogo.setVisibility(View.GONE);
                            ((VH_GridItem) holder).txtLogo.setText("");
                            ((VH_GridItem) holder).txtLogo.setVisibility(View.GONE);
                        }

                        // Visibility follows the constructor flag. The selected state follows the
                        // model's wishlist flag, so the icon's selected drawable shows saved
                        // items.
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

                        // The delete icon follows the adapter-wide flag and is independent of the
                        // wishlist icon.
                        if (isDeleteIconToBeVisible) {
                            ((VH_GridItem) holder).imgDeleteWishList.setVisibility(View.VISIBLE);
                        } else {
                            ((VH_GridItem) holder).imgDeleteWishList.setVisibility(View.GONE);
                        }

                        // Offline details need the message URL and at least one description line.
                        // This branch shows the logo, but it leaves rlOfflineContentDesc's
                        // visibility unchanged; the logo's click passes that view to the listener.
                        if (mainCardModel.getOfflineMsg() != null && mainCardModel.getOfflineDesc() != null && mainCardModel.getOfflineDesc().size() > 0) {
                            ((VH_GridItem) holder).imgOfflineProductLogo.setVisibility(View.VISIBLE);

                            // The retail drawable shows while the logo loads and also if the load
                            // fails.
                            RequestOptions option = new RequestOptions();
                            option.placeholder(R.drawable.retail);
                            option.error(R.drawable.retail);
                            Glide.with(context)
                                    .setDefaultRequestOptions(option)
                                    .load(mainCardModel.getOfflineMsg())
                                    .into(((VH_GridItem) holder).imgOfflineProductLogo);

                            // Rebuilds the description lines for this product so lines from an
                            // earlier bind do not remain.
                            fillOfflineDesc(((VH_GridItem) holder).llDescContainer, mainCardModel.getOfflineDesc());


                        } else {
                            ((VH_GridItem) holder).imgOfflineProductLogo.setVisibility(View.GONE);
                            ((VH_GridItem) holder).rlOfflineContentDesc.setVisibility(View.GONE);
                        }
                        ((VH_GridItem) holder).btnAddToCart.setVisibility(View.VISIBLE);
                        ((VH_GridItem) holder).txtOffer.setVisibility(View.VISIBLE);
                        ((VH_GridItem) holder).llAddToCartContainer.setVisibility(View.VISIBLE);
                        // With no category offer text the offer view becomes INVISIBLE and keeps
                        // its space, so cards stay aligned.
                        if (mainCardModel.getCategoryOfferText() != null && mainCardModel.getCategoryOfferText().length() > 0) {
                            ((VH_GridItem) holder).txtOffer.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).txtOffer.setText(mainCardModel.getCategoryOfferText());
                        } else {
                            ((VH_GridItem) holder).txtOffer.setVisibility(View.INVISIBLE);
                        }

                        ((VH_GridItem) holder).btnAddToCart.setTypeface(FontTypefaceUtils.getNotoSansRegular(context));
                        // Only CPP members see the share checkbox. A new click listener replaces
                        // the old one on each bind and captures this row's model.
                        if (mainCardModel.isUserCppMember()) {
                            ((VH_GridItem) holder).cbShare.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).cbShare.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The decision reads the model's flag, not the checkbox's
                                    // toggled state. notifyDataSetChanged then rebinds every row,
                                    // which sets each box from its model.
                                    if (mainCardModel.isCppShareChecked()) {
                                        if ((CategoryListRecyclerListAdaptor.this.fragment instanceof CriteriaPlaceholderFragment)) {
                                            mainCardModel.setCppShareChecked(false);
                                            fragment.cppShareItemAdded(mainCardModel, false);
                                            notifyDataSetChanged();
                                        }
                                    } else {
                                        if ((CategoryListRecyclerListAdaptor.this.fragment instanceof CriteriaPlaceholderFragment)) {
                                            // The cap applies to the fragment's list. With 9
                                            // shared items the tenth is accepted; with 10 the next
                                            // tap is refused.
                                            if (fragment.getCppShareList().size() < 10) {
                                                mainCardModel.setCppShareChecked(true);
                                                fragment.cppShareItemAdded(mainCardModel, true);
                                                notifyDataSetChanged();
                                            } else {
                                                // Resetting the flag and rebinding undoes the
                                                // checkmark the tap just put on the box.
                                                mainCardModel.setCppShareChecked(false);
                                                notifyDataSetChanged();

                                                // Tells the user the share limit was reached.
                                                Toast.makeText(context, "Maximum 10 images can be selected", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                }
                            });
                            ((VH_GridItem) holder).cbShare.setChecked(mainCardModel.isCppShareChecked());
                        } else {
                            ((VH_GridItem) holder).cbShare.setVisibility(View.GONE);
                        }

                        // When the fragment's share list is empty, every rebound row clears its
                        // model flag and checkbox, so clearing that list resets the boxes. An
                        // exception here is printed and binding goes on.
                        try {
                            if (CategoryListRecyclerListAdaptor.this.fragment instanceof CriteriaPlaceholderFragment) {
                                if (fragment.getCppShareList().size() == 0) {
                                    mainCardModel.setCppShareChecked(false);
                                    ((VH_GridItem) holder).cbShare.setChecked(false);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The fit-test image follows the model's flag alone.
                        if (mainCardModel.isShowFitTest()) {
                            ((VH_GridItem) holder).imgFitTest.setVisibility(View.VISIBLE);
                        } else {
                            ((VH_GridItem) holder).imgFitTest.setVisibility(View.GONE);
                        }

                        // A rating of exactly 0 hides the rating row. Other values are shown as
                        // Java prints a float, so 4 becomes "4.0" and 4.5 stays "4.5".
                        if (mainCardModel.getRating() != 0) {
                            ((VH_GridItem) holder).llRatingContainer.setVisibility(View.VISIBLE);

                            float val = mainCardModel.getRating();
                            double dval = Math.floor(val);
                            ((VH_GridItem) holder).txtRatingRank.setText("" + mainCardModel.getRating());
                            ((VH_GridItem) holder).txtRatingRank.setTypeface(FontTypefaceUtils.getNotoSansRegular(context));

                        } else {
                            ((VH_GridItem) holder).llRatingContainer.setVisibility(View.GONE);
                        }

                        // The same button shows "NOTIFY ME" for sold-out items, and its tap still
                        // goes to onAddToCartClicked.
                        if (mainCardModel.isSoldOut()) {
                            ((VH_GridItem) holder).btnAddToCart.setText("NOTIFY ME");
                        } else {
                            ((VH_GridItem) holder).btnAddToCart.setText("ADD TO CART");
                        }
                        // With exactly one product the bottom view becomes INVISIBLE and keeps its
                        // space; otherwise it is GONE.
                        if (arrProduct.size() == 1) ((VH_GridItem) holder).viewBottom.setVisibility(View.INVISIBLE);
                        else ((VH_GridItem) holder).viewBottom.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            // Catches failures from any step above, such as an index past the list end or a
            // missing resource, so one bad row does not end the whole bind pass.
            e.printStackTrace();
        }
    }

    /**
     * Fills the container with one inflated offline_desc_view per string, in list order. An empty
     * list leaves the container empty.
     */
    private void fillOfflineDesc(LinearLayout llDescContainer, List<String> offlineDesc) {
        // Clears children first, because rows bind more than once and the container would
        // otherwise pile up lines.
        llDescContainer.removeAllViews();
        for (int i = 0; i < offlineDesc.size(); i++) {
            // Inflated without a parent, then attached by addView.
            View child = context.getLayoutInflater().inflate(R.layout.offline_desc_view, null);
            TextView textViewDesc = (TextView) child.findViewById(R.id.txtContent);
            textViewDesc.setText(offlineDesc.get(i));
            llDescContainer.addView(child);
        }

    }

    /**
     * The header test runs first, so position 0 is always the header, even when the list is empty
     * and the count is 1.
     */
    @Override
    public int getItemViewType(int position) {

        if (isHeader(position)) {
            return ITEM_VIEW_TYPE_HEADER;
        }
        if (isFooter(position)) {
            return ITEM_VIEW_TYPE_FOOTER;
        }

        return ITEM_VIEW_TYPE_ITEM;
    }

    /**
     * Example: 20 loaded of 57 gives 22 rows, the last being the footer. 57 of 57 gives 58 rows.
     * An empty list gives only the header, whatever the total.
     */
    @Override
    public int getItemCount() {

        // header always; footer only while more products remain to be loaded
        if (arrProduct.size() == 0 || arrProduct.size() == totalProductCount) {
            return arrProduct.size() + 1;
        } else
            return arrProduct.size() + 2;
    }

    /**
     * Position 0 is reserved for the header; product positions start at 1.
     */
    public boolean isHeader(int position) {
        return position == 0;
    }


    /**
     * Product row holder. It finds its views once and uses itself as the click handler for the row
     * and several children, then routes each tap by which view was tapped.
     */
    class VH_GridItem extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imgGrid;
        ImageView imgFabricLogo;
        TextView txtItemName;
        TextView txtDisItemPrice;
        TextView txtItemPrice;
        TextView txtLogo;
        Button btnLogo;
        Button txtOffer;
        ImageView imgWishList;
        ImageView imgDeleteWishList;
        LinearLayout llSellingFast;
        TextView txtOfferItem;
        RelativeLayout rlOfflineContentDesc;
        LinearLayout llDescContainer;
        LinearLayout llAddToCartContainer;
        ImageView imgOfflineProductLogo;
        ImageView imgOfflineProductDescCancel;
        Button btnAddToCart;
        CheckBox cbShare;
        TextView txtRatingRank, txtLoadFail;
        private LinearLayout llRatingContainer, progressContainer;
        ImageView imgFitTest;
        View viewBottom;
        private HorizontalDottedProgress imageProgressBar;

        /**
         * Looks up every child by id in list_item. The click registrations below would throw if
         * any of those views were missing from the layout.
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
            viewBottom = itemView.findViewById(R.id.viewBottom);
            llSellingFast = (LinearLayout) itemView.findViewById(R.id.ll_selling_fast);
            cbShare = (CheckBox) itemView.findViewById(R.id.cb_share);
            llRatingContainer = (LinearLayout) itemView.findViewById(R.id.llRatingContainer);
            txtRatingRank = (TextView) itemView.findViewById(R.id.txtRatingRank);
            imgFitTest = (ImageView) itemView.findViewById(R.id.img_clovia_curve);
            progressContainer = (LinearLayout) itemView.findViewById(R.id.progress_container);
            txtLoadFail = (TextView) itemView.findViewById(R.id.txt_load_fail);
            imageProgressBar = (HorizontalDottedProgress) itemView.findViewById(R.id.progressId);

            // The whole row and its children share this handler. The row itself reaches the final
            // else branch, which reports a plain item click.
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
         * Does nothing, and logs no event, until setOnItemClickListener has supplied a listener.
         * Every listener call passes the adapter position, so listeners must subtract 1 to index
         * the product list.
         */
        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // Before notifying the listener, logs an ADD_TO_WISHLIST Branch event whose
                // content item carries this product's category, SKU, display name, selected size
                // and price1 in INR.
                if (v == imgWishList) {
                    BranchUniversalObject buo = new BranchUniversalObject()
                            .setCanonicalIdentifier("storefront")
                            .setCanonicalUrl("https://www.storefront.example")
                            .setContentMetadata(
                                    new ContentMetadata()
                                            .addCustomMetadata("ADD_TO_WISHLIST", "listing")
                                            .addCustomMetadata("PRODUCT_CATEGORY", arrProduct.get(getAdapterPosition() - 1).getCategory())
                                            .setSku(arrProduct.get(getAdapterPosition() - 1).getSku())
                                            .setProductName(arrProduct.get(getAdapterPosition() - 1).getDisplayName())
                                            .setProductVariant(arrProduct.get(getAdapterPosition() - 1).getSelectedSize())
                                            .setPrice(Double.parseDouble(arrProduct.get(getAdapterPosition() - 1).price1.toString()), CurrencyType.INR)
                                            .setProductCondition(ContentMetadata.CONDITION.EXCELLENT)
                                            .setContentSchema(BranchContentSchema.COMMERCE_PRODUCT)

                            );
                    // logEvent sends the event with the activity as context; the listener is
                    // called after it.
                    new BranchEvent(BRANCH_STANDARD_EVENT.ADD_TO_WISHLIST)
                            .setDescription("Customer added item to wishlist from listing")
                            .addCustomDataProperty("ADD_TO_WISHLIST", "listing")
                            .addContentItems(buo)
                            .logEvent(context);
                    // The adapter does not change the wishlist state itself; the listener decides
                    // what to do with it.
                    clickListener.onSaveForLaterIconClick(getAdapterPosition(), v);
                } else if (v == imgDeleteWishList) {
                    clickListener.onDeleteSaveForLaterIconClick(getAdapterPosition(), v);
                } else if (v == imgGrid) {
                    clickListener.onItemClick(getAdapterPosition(), v);
                } else if (v == imgOfflineProductLogo) {
                    // Passes the description panel to the listener, which decides whether to show
                    // it.
                    clickListener.onOfflineProductLogoClick(getAdapterPosition(), rlOfflineContentDesc);
                } else if (v == imgOfflineProductDescCancel) {
                    // Tapping the cancel icon or the panel itself gives the same callback, so
                    // either one can close the panel.
                    clickListener.onOfflineProductDescCancelClick(getAdapterPosition(), rlOfflineContentDesc);

                } else if (v == rlOfflineContentDesc) {
                    clickListener.onOfflineProductDescCancelClick(getAdapterPosition(), rlOfflineContentDesc);
                }
                else if (v == btnAddToCart) {
                    // Builds the same product metadata as the wishlist event and logs it as
                    // ADD_TO_CART, for both "ADD TO CART" and "NOTIFY ME" taps.
                    BranchUniversalObject buo = new BranchUniversalObject()
                            .setCanonicalIdentifier("storefront")
                            .setCanonicalUrl("https://www.storefront.example")
                            .setContentMetadata(
                                    new ContentMetadata()
                                            .addCustomMetadata("ADD_TO_CART", "listing")
                                            .setSku(arrProduct.get(getAdapterPosition() - 1).getSku())
                                            .addCustomMetadata("PRODUCT_CATEGORY", arrProduct.get(getAdapterPosition() - 1).getCategory())
                                            .setSku(arrProduct.get(getAdapterPosition() - 1).getSku())
                                            .setProductName(arrProduct.get(getAdapterPosition() - 1).getDisplayName())
                                            .setProductVariant(arrProduct.get(getAdapterPosition() - 1).getSelectedSize())
                                            .setPrice(Double.parseDouble(arrProduct.get(getAdapterPosition() - 1).price1.toString()), CurrencyType.INR)
                                            .setProductCondition(ContentMetadata.CONDITION.EXCELLENT)
                                            .setContentSchema(BranchContentSchema.COMMERCE_PRODUCT)

                            );
                    new BranchEvent(BRANCH_STANDARD_EVENT.ADD_TO_CART)
                            .setDescription("Customer added item to cart from listing")
                            .addCustomDataProperty("ADD_TO_CART", "listing")
                            .addContentItems(buo)
                            .logEvent(context);
                    clickListener.onAddToCartClicked(getAdapterPosition(), btnAddToCart);
                }

                else {
                    // Handles the row view itself, the one registered view that has no branch
                    // above.
                    clickListener.onItemClick(getAdapterPosition(), v);
                }
            }
        }


    }

    /**
     * Footer holder. onBindViewHolder has no branch for it, so the footer shows whatever progress
     * state its layout starts with.
     */
    class VH_Footer extends RecyclerView.ViewHolder {
        HorizontalDottedProgress progressBar;

        public VH_Footer(View itemView) {
            super(itemView);
            progressBar = (HorizontalDottedProgress) itemView.findViewById(R.id.progressBar);
        }
    }

    /**
     * Header holder. Banner taps go to the ClickListener, while ticker and button taps call the
     * fragment directly, yet all three are ignored while no ClickListener is set.
     */
    class VH_Header extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imgBanner;
        ImageView ivBannerTicker;
        LinearLayout llQuickFilter;
        RecyclerView rvQuickFilter;
        Button bt_cancel;

        public VH_Header(View itemView) {
            super(itemView);
            llQuickFilter = (LinearLayout) itemView.findViewById(R.id.ll_quick_filter);
            rvQuickFilter = (RecyclerView) itemView.findViewById(R.id.recycler_quick_filter);
            imgBanner = (ImageView) itemView.findViewById(R.id.imgBanner);
            ivBannerTicker = (ImageView) itemView.findViewById(R.id.iv_banner_ticker);
            bt_cancel = (Button) itemView.findViewById(R.id.bt_cancel);
            ivBannerTicker.setOnClickListener(this);
            imgBanner.setOnClickListener(this);
            bt_cancel.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // Reports position 0, since the header is always first.
                if (v == imgBanner) {

                    clickListener.onCategoryBannerClicked(getAdapterPosition(), v);
                }
               else if (v == ivBannerTicker) {
                    // Reads the ticker slug from the banner at tap time, so it uses the most
                    // recently set banner.
                    fragment.bannerTickerList(bannerProduct.getTickerCategorySlug());
                }
                else if (v == bt_cancel){
                    // The button labelled with the recent name asks the fragment to run
                    // fragmentOnCreate again.
                    fragment.fragmentOnCreate();
                }
            }

        }
    }
}
