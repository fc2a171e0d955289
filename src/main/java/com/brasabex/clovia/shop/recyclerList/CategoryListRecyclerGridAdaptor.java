/*
 * Feeds a RecyclerView with a product listing made of one header row, one grid cell per
 * MainCardModel in arrProduct, and a progress footer while more products remain. The header shows
 * a category banner, a ticker image, a quick-filter strip and a button labelled with recentName.
 * getItemViewType, getItemCount and isFooter share one position scheme: 0 is the header, 1 to n
 * map to arrProduct index position - 1, and n + 1 is the footer. The setters only store header
 * data and flags, which onBindViewHolder reads at bind time, so on-screen rows change only when
 * they are bound again. Clicks go to the ClickListener or to CriteriaPlaceholderFragment, and the
 * wishlist and add-to-cart taps also log Branch events.
 */
package com.brasabex.clovia.shop.recyclerList;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.brasabex.clovia.shop.campign.QGEventManager;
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

public class CategoryListRecyclerGridAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Receives share-selection changes, ticker-image clicks and the recent-name button's reset
     * call. It is also handed to each QuickFilterListDataAdapter built for the header.
     */
    private final CriteriaPlaceholderFragment fragment;
    private String TAG = "RecyclerView";
    private Activity context;
    /**
     * Held by reference from the constructor, so later changes to the caller's list show up at the
     * next bind and change getItemCount.
     */
    private List<MainCardModel> arrProduct;
    /**
     * Each adapter instance keeps its own listener, set by the last setOnItemClickListener call on
     * it.
     */
    private ClickListener clickListener;
    /**
     * Set only through the constructor; when false the wishlist heart is hidden on every product
     * cell.
     */
    private boolean isWishListToBeVisible;
    private boolean isDeleteIconToBeVisible;
    /**
     * Starts true, so the header banner image shows unless setIsCategoryBannerVisible(false) is
     * called before the header is bound.
     */
    private boolean isCategoryBannerVisible = true;
    /**
     * Header data: banner and ticker images plus the ticker category slug. When null, neither
     * image is loaded.
     */
    private BannerProduct bannerProduct;
    /**
     * Chips for the header's horizontal quick-filter strip. Null hides the strip; an empty list
     * leaves its visibility as it is.
     */
    private List<QuickFilter> filter_category_tab;
    /**
     * Text for the header's bt_cancel button. Null or empty hides the button.
     */
    private String recentName;
    /**
     * Total products the listing can hold. getItemCount compares it with arrProduct.size() to
     * decide whether the footer row exists.
     */
    private int totalProductCount = 0;

    public static final String CURRENCY = "\u20b9";
    /**
     * View types returned by getItemViewType and matched in onCreateViewHolder to pick a layout
     * and holder class.
     */
    public static final int ITEM_VIEW_TYPE_HEADER = 0;
    public static final int ITEM_VIEW_TYPE_ITEM = 1;
    public static final int ITEM_VIEW_TYPE_FOOTER = 2;

    public CategoryListRecyclerGridAdaptor(Activity context, List<MainCardModel> arrProduct,
                                           boolean isWishListToBeVisible,CriteriaPlaceholderFragment fragment) {
        this.context = context;
        this.arrProduct = arrProduct;
        this.isWishListToBeVisible = isWishListToBeVisible;
        this.fragment = fragment;
    }

    public boolean isDeleteIconToBeVisible() {
        return isDeleteIconToBeVisible;
    }

    /**
     * Read during each bind of a product cell, so cells already on screen keep the old delete-icon
     * state until rebound.
     */
    public void setIsDeleteIconToBeVisible(boolean deleteIcon) {
        this.isDeleteIconToBeVisible = deleteIcon;
    }

    public boolean isCategoryBannerVisible() {
        return isCategoryBannerVisible;
    }

    /**
     * Only applies when the header binds and bannerProduct has an image URL; the flag is never
     * checked otherwise.
     */
    public void setIsCategoryBannerVisible(boolean b) {
        isCategoryBannerVisible = b;
    }


    /**
     * Passing null makes every header and grid click do nothing, including the Branch events and
     * fragment calls, because both onClick methods check the listener first.
     */
    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public BannerProduct getBannerProduct() {
        return bannerProduct;
    }

    /**
     * The header reads this at bind time; setting it does not redraw a header already on screen.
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
     * Sets the count getItemCount compares with. With 20 products loaded and a total of 50,
     * getItemCount gives 22 and row 21 is the footer. With 50 of 50 it gives 51 and no footer.
     */
    public void setTotalCount(int totalCount) {
        totalProductCount = totalCount;
    }

    /**
     * True for the row just after the last product. With 20 products that is position 21. The row
     * exists only when getItemCount makes room for it.
     */
    public boolean isFooter(int position) {
        return position == arrProduct.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type that is neither header nor footer gets the grid item layout.
        if (viewType == ITEM_VIEW_TYPE_HEADER) {
            // Inflating with the parent but attachToRoot false applies the layout's params from
            // the RecyclerView while leaving attachment to it.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.header_banner, parent, false);
            return new VH_Header(itemView);
        } else if (viewType == ITEM_VIEW_TYPE_FOOTER) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.footer_progressbar, parent, false);
            return new VH_Footer(itemView);
        }
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_item, parent, false);
        return new VH_GridItem(itemView);
    }


    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Marks this holder as not reusable, so RecyclerView keeps it out of the recycled pool and
        // new holders are inflated for later rows.
        holder.setIsRecyclable(false);
        // Any exception while binding, for example an index or parse failure, is printed and
        // swallowed, and the row stays partly bound.
        try {
            if (holder instanceof VH_Header) {
                // Visibility of the banner is only set when an image URL exists, so
                // isCategoryBannerVisible has no effect without one.
                if (bannerProduct != null && bannerProduct.getImageUrl() != null) {
                    RequestOptions requestOptions = new RequestOptions();
                            requestOptions.priority(Priority.HIGH);
                    // Glide.with(context) ties the load to the Activity's lifecycle; the high
                    // priority asks Glide to fetch the banner ahead of normal requests.
                    Glide.with(context).setDefaultRequestOptions(requestOptions).load(bannerProduct.getImageUrl()).into(((VH_Header) holder).imgBanner);
                    if (!isCategoryBannerVisible) {
                        ((VH_Header) holder).imgBanner.setVisibility(View.GONE);
                    } else
                        ((VH_Header) holder).imgBanner.setVisibility(View.VISIBLE);
                }
                // The ticker is only made visible here and is never hidden, so its default comes
                // from the header_banner layout.
                if (bannerProduct != null && bannerProduct.getTickerImage() != null) {
                    RequestOptions requestOptions = new RequestOptions();
                            requestOptions.priority(Priority.HIGH);
                    Glide.with(context).setDefaultRequestOptions(requestOptions).load(bannerProduct.getTickerImage()).into(((VH_Header) holder).ivBannerTicker);
                    ((VH_Header) holder).ivBannerTicker.setVisibility(View.VISIBLE);
                }
                // A fresh QuickFilterListDataAdapter and horizontal LinearLayoutManager are
                // created on each header bind from the current filter_category_tab list.
                if (filter_category_tab != null) {
                    if (filter_category_tab.size() > 0) {
                        ((VH_Header) holder).llQuickFilter.setVisibility(View.VISIBLE);
                        QuickFilterListDataAdapter adapter = new QuickFilterListDataAdapter(fragment, context, filter_category_tab);
                        ((VH_Header) holder).rvQuickFilter.setHasFixedSize(true);
                        ((VH_Header) holder).rvQuickFilter.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                        ((VH_Header) holder).rvQuickFilter.setAdapter(adapter);
                    }
                } else {
                    ((VH_Header) holder).llQuickFilter.setVisibility(View.GONE);
                }
                // The button label is whatever getRecentName returns. Tapping it calls
                // fragment.fragmentOnCreate in VH_Header.onClick.
                if (!TextUtils.isEmpty(recentName)) {
                    ((VH_Header) holder).bt_cancel.setVisibility(View.VISIBLE);
                    ((VH_Header) holder).bt_cancel.setText(getRecentName());
                } else {
                    ((VH_Header) holder).bt_cancel.setVisibility(View.GONE);
                }
            } else if (holder instanceof VH_GridItem) {
                // Position 0 is the header, so the product index is position - 1; position 1 reads
                // arrProduct.get(0).
                MainCardModel modal = arrProduct.get(position - 1);
                if (modal != null) {
                    // Action 1 with listing widget data draws a picture-and-name cell. It hides
                    // every price, badge, wishlist, offline, cart and fit-test view, so no product
                    // controls show.
                    if (modal.getAction() == 1 && modal.getListingWidgetData() != null) {

                        // The progress container is shown before loading and hidden again by the
                        // callback when the image arrives; a missing picture shows the ic_download
                        // drawable instead.
                        if (modal.getListingWidgetData().getPictureApp() != null) {
                            ((VH_GridItem) holder).progressContainer.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).imageProgressBar.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).txtLoadFail.setVisibility(View.GONE);
                            RequestOptions requestOptions = new RequestOptions();
                                requestOptions.fitCenter();
                            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                            requestOptions.priority(Priority.HIGH);
                            // Images are cached on disk in both original and transformed form
                            // (DiskCacheStrategy.ALL) and scaled with fitCenter into imgGrid.
                            Glide.with(context).setDefaultRequestOptions(requestOptions).load(modal.getListingWidgetData().getPictureApp())
                                    .listener(new GlideImageLoaderCallBack(((VH_GridItem) holder).progressContainer, ((VH_GridItem) holder).imageProgressBar, ((VH_GridItem) holder).txtLoadFail) {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            // On failure the fail text replaces the dotted
                                            // progress; returning false lets Glide go on with its
                                            // own error handling for the target.
                                            if (((VH_GridItem) holder).progressContainer != null && ((VH_GridItem) holder).txtLoadFail != null) {
                                                ((VH_GridItem) holder).txtLoadFail.setVisibility(View.VISIBLE);
                                                ((VH_GridItem) holder).imageProgressBar.setVisibility(View.GONE);
                                            }
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            // Returning false lets Glide still set the drawable on
                                            // imgGrid after the progress views are hidden.
                                            if (((VH_GridItem) holder).progressContainer != null && imageProgressBar != null) {
                                                ((VH_GridItem) holder).progressContainer.setVisibility(View.GONE);
                                                ((VH_GridItem) holder).imageProgressBar.setVisibility(View.GONE);
                                            }
                                            return false;
                                        }
                                    }).into(((VH_GridItem) holder).imgGrid);

                        } else {
                            ((VH_GridItem) holder).imgGrid.setImageResource(R.drawable.ic_download);
                        }

                        // The name uses a fixed grey and 12sp here. The views after it are hidden
                        // so that a widget cell shows no product controls.
                        if (modal.getListingWidgetData().getName() != null) {
                            ((VH_GridItem) holder).txtItemName.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).txtItemName.setText(modal.getListingWidgetData().getName());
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
                        ((VH_GridItem) holder).imgFitTest.setVisibility(View.INVISIBLE);
                        ((VH_GridItem) holder).rlOfflineContentDesc.setVisibility(View.GONE);
                    } else {
                        ((VH_GridItem) holder).progressContainer.setVisibility(View.VISIBLE);
                        ((VH_GridItem) holder).imageProgressBar.setVisibility(View.VISIBLE);
                        ((VH_GridItem) holder).txtLoadFail.setVisibility(View.GONE);
                        // Regular product cell: the thumbnail loads with the same options and
                        // progress handling as the widget picture, then name, prices, badge,
                        // wishlist, offline info, cart button, share box and rating are filled.
                        RequestOptions requestOptions = new RequestOptions();
                            requestOptions.fitCenter();
                        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                        requestOptions.priority(Priority.HIGH);
                        GlideImageLoaderCallBack callBack;
                        // The callback instance is stored in callBack but only serves as Glide's
                        // listener for this load.
                        Glide.with(context).setDefaultRequestOptions(requestOptions).load(modal.getImageThumbUrl()).listener(callBack = new GlideImageLoaderCallBack(((VH_GridItem) holder).progressContainer, ((VH_GridItem) holder).imageProgressBar, ((VH_GridItem) holder).txtLoadFail) {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        if (((VH_GridItem) holder).progressContainer != null && ((VH_GridItem) holder).txtLoadFail != null) {
                                            ((VH_GridItem) holder).txtLoadFail.setVisibility(View.VISIBLE);
                                            ((VH_GridItem) holder).imageProgressBar.setVisibility(View.GONE);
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
                                }
                        ).into(((VH_GridItem) holder).imgGrid);

                        ((VH_GridItem) holder).txtItemName.setTypeface(FontTypefaceUtils.getNotoSansRegular(context));
                        // The header title is trimmed before display; setSelected(true) below lets
                        // a TextView that is set to marquee scroll the name.
                        if (modal != null && modal.getHeaderTitle() != null) {
                            ((VH_GridItem) holder).txtItemName.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).txtItemName.setText(modal.getHeaderTitle().trim());
                        } else {
                            ((VH_GridItem) holder).txtItemName.setVisibility(View.GONE);
                        }
                        ((VH_GridItem) holder).txtItemName.setSelected(true);
                        ((VH_GridItem) holder).txtItemName.setTextColor(Color.parseColor("#666666"));
                        ((VH_GridItem) holder).txtItemName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        // With a second price, txtDisItemPrice shows price1 in bold and
                        // txtItemPrice shows price2 struck through. For example, price1 499 and
                        // price2 999 give a bold 499 and a struck 999, each with CURRENCY in
                        // front. Otherwise only price1 shows, in bold, and the strike flag is
                        // masked off the paint flags.
                        if (modal.getPrice2() != null) {
                            ((VH_GridItem) holder).txtDisItemPrice.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).txtDisItemPrice.setTypeface(FontTypefaceUtils.getNotoSansBold(context));
                            ((VH_GridItem) holder).txtDisItemPrice.setText(CURRENCY + modal.getPrice1());
                            ((VH_GridItem) holder).txtItemPrice.setText(CURRENCY + modal.getPrice2());
                            ((VH_GridItem) holder).txtItemPrice.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).txtItemPrice.setTypeface(FontTypefaceUtils.getNotoSansRegular(context));
                            ((VH_GridItem) holder).txtItemPrice.setPaintFlags(((VH_GridItem) holder).txtItemPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        } else {
                            ((VH_GridItem) holder).txtItemPrice.setPaintFlags(((VH_GridItem) holder).txtItemPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                            ((VH_GridItem) holder).txtItemPrice.setTypeface(FontTypefaceUtils.getNotoSansBold(context));
                            ((VH_GridItem) holder).txtItemPrice.setText(CURRENCY + modal.getPrice1());
                            ((VH_GridItem) holder).txtItemPrice.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).txtDisItemPrice.setVisibility(View.GONE);
                        }
                        // Read once so the offer branch below can check it for null, "0" and blank
                        // before showing it.
                        String offerTag = modal.getOfferTag();
                        // At most one badge goes into txtLogo, in this order: sold out, pre-order,
                        // beginners, new arrivals, offer tag, then the cotton fabric badge. The
                        // first true case wins, so a sold-out item that is also new shows only
                        // "Sold Out".
                        if (modal.isSoldOut()) {
                            ((VH_GridItem) holder).txtOfferValue.setVisibility(View.GONE);
                            ((VH_GridItem) holder).txtLogo.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).txtLogo.setBackgroundColor(context.getResources().getColor(R.color.yellow_sold_out));
                            ((VH_GridItem) holder).txtLogo.setText("Sold Out");
                            ((VH_GridItem) holder).txtLogo.setTextColor(context.getResources().getColor(R.color.black_full));
                        } else if (modal.isPreorder()) {
                            ((VH_GridItem) holder).txtOfferValue.setVisibility(View.GONE);
                            ((VH_GridItem) holder).txtLogo.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).txtLogo.setBackgroundColor(context.getResources().getColor(R.color.pink_rate));
                            ((VH_GridItem) holder).txtLogo.setText("Pre Order");
                            ((VH_GridItem) holder).txtLogo.setTextColor(context.getResources().getColor(R.color.white));
                        } else if (modal.isBeginner()) {
                            ((VH_GridItem) holder).txtOfferValue.setVisibility(View.GONE);
                            ((VH_GridItem) holder).txtLogo.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).txtLogo.setBackgroundColor(context.getResources().getColor(R.color.pink_rate));
                            ((VH_GridItem) holder).txtLogo.setText("Beginners");
                            ((VH_GridItem) holder).txtLogo.setTextColor(context.getResources().getColor(R.color.white));
                        } else if (modal.isNewarrivals()) {
                            ((VH_GridItem) holder).txtOfferValue.setVisibility(View.GONE);
                            ((VH_GridItem) holder).txtLogo.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).txtLogo.setBackgroundColor(context.getResources().getColor(R.color.pink_rate));
                            ((VH_GridItem) holder).txtLogo.setText("New");
                            ((VH_GridItem) holder).txtLogo.setTextColor(context.getResources().getColor(R.color.white));
                        } else if (offerTag != null && !offerTag.equalsIgnoreCase("0") && offerTag.trim().length() > 0) {
                            ((VH_GridItem) holder).txtOfferValue.setVisibility(View.GONE);
                            ((VH_GridItem) holder).txtLogo.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).txtLogo.setBackgroundColor(context.getResources().getColor(R.color.pink_rate));
                            ((VH_GridItem) holder).txtLogo.setText(offerTag + " off");
                            ((VH_GridItem) holder).txtLogo.setTextColor(context.getResources().getColor(R.color.white));
                            ((VH_GridItem) holder).txtOfferItem.setVisibility(View.GONE);
                        } else {

                            // Reached only when no status badge or offer applies. A non-blank
                            // fabric logo can still yield a "Cotton" badge; otherwise the badge
                            // and offer texts are hidden.
                            if (modal.getFabricLogo() != null && modal.getFabricLogo().trim().length() > 0) {
                                // Only the part after the last '/' is compared. A value with no
                                // '/' yields a one-element array, so the whole string is used.
                                String[] img_name_fabric = modal.getFabricLogo().split("/");
                                String fabric_logo_image = img_name_fabric[img_name_fabric.length - 1];
                                // Case-insensitive match against three file names. A logo URL
                                // ending in 100-Cotton-Revised_1.png gives the "Cotton" badge; any
                                // other file gives no badge.
                                boolean isStringExist = (fabric_logo_image.equalsIgnoreCase("100-Cotton-Revised_1.png")) || (fabric_logo_image.equalsIgnoreCase("Cotton-Spandex-Revised_1.png")) || (fabric_logo_image.equalsIgnoreCase("1Cotton-Rich.png"));
                                if (isStringExist) {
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

                        }

                        // The heart's selected state mirrors is_in_wish_list. A drawable with a
                        // selected state can use it to show the saved look.
                        if (isWishListToBeVisible) {
                            ((VH_GridItem) holder).imgWishList.setVisibility(View.VISIBLE);
                            if (modal.is_in_wish_list()) {
                                ((VH_GridItem) holder).imgWishList.setSelected(true);
                            } else {
                                ((VH_GridItem) holder).imgWishList.setSelected(false);
                            }
                        } else {
                            ((VH_GridItem) holder).imgWishList.setVisibility(View.GONE);
                        }
                        // Driven by setIsDeleteIconToBeVisible, separately from the wishlist
                        // heart, so both icons can show at once.
                        if (isDeleteIconToBeVisible) {
                            ((VH_GridItem) holder).imgDeleteWishList.setVisibility(View.VISIBLE);
                        } else {
                            ((VH_GridItem) holder).imgDeleteWishList.setVisibility(View.GONE);
                        }

                        // The offline logo needs both a message and at least one description line.
                        // The description panel itself stays hidden here and is toggled through
                        // onOfflineProductLogoClick.
                        if (modal.getOfflineMsg() != null && modal.getOfflineDesc() != null && modal.getOfflineDesc().size() > 0) {
                            ((VH_GridItem) holder).imgOfflineProductLogo.setVisibility(View.VISIBLE);
                            // Rebuilds the description list from scratch on every bind.
                            fillOfflineDesc(((VH_GridItem) holder).llDescContainer, modal.getOfflineDesc());
                        } else {
                            ((VH_GridItem) holder).imgOfflineProductLogo.setVisibility(View.GONE);
                            ((VH_GridItem) holder).rlOfflineContentDesc.setVisibility(View.GONE);
                        }
                        ((VH_GridItem) holder).btnAddToCart.setVisibility(View.VISIBLE);
                        ((VH_GridItem) holder).txtOffer.setVisibility(View.VISIBLE);
                        ((VH_GridItem) holder).llAddToCartContainer.setVisibility(View.VISIBLE);
                        // txtOffer is made visible just above and then set INVISIBLE when there is
                        // no category offer text, so it keeps its space in the cell.
                        if (modal.getCategoryOfferText() != null && modal.getCategoryOfferText().length() > 0) {
                            ((VH_GridItem) holder).txtOffer.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).txtOffer.setText(modal.getCategoryOfferText());
                        } else {
                            ((VH_GridItem) holder).txtOffer.setVisibility(View.INVISIBLE);
                        }
                        // The price message is shown below the price only when getPriceMsg is
                        // non-null.
                        if (modal.getPriceMsg() != null) {
                            ((VH_GridItem) holder).txtgstMsg.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).txtgstMsg.setTypeface(FontTypefaceUtils.getNotoSansRegular(context));
                            ((VH_GridItem) holder).txtgstMsg.setText(modal.getPriceMsg());
                        } else {
                            ((VH_GridItem) holder).txtgstMsg.setVisibility(View.GONE);
                        }

                        // The share checkbox appears only for users flagged as CPP members; its
                        // listener closes over this row's modal.
                        if (modal.isUserCppMember()) {
                            ((VH_GridItem) holder).cbShare.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).cbShare.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Tapping toggles the model's share flag and informs the
                                    // fragment, then notifyDataSetChanged rebinds all rows so each
                                    // checkbox matches its model.
                                    if (modal.isCppShareChecked()) {
                                        if (fragment instanceof CriteriaPlaceholderFragment) {
                                            modal.setCppShareChecked(false);
                                            fragment.cppShareItemAdded(modal, false);
                                            notifyDataSetChanged();
                                        }
                                    } else {
                                        if (fragment instanceof CriteriaPlaceholderFragment) {
                                            // Adds the item only while the fragment's share list
                                            // holds fewer than 10. With 10 already chosen, an
                                            // eleventh tap leaves the model unchecked, rebinds to
                                            // clear the box and shows a toast.
                                            if (fragment.getCppShareList().size() < 10) {
                                                modal.setCppShareChecked(true);
                                                fragment.cppShareItemAdded(modal, true);
                                                notifyDataSetChanged();
                                            } else {
                                                modal.setCppShareChecked(false);
                                                notifyDataSetChanged();
                                                Toast.makeText(context, "Maximum 10 images can be selected", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                }
                            });
                            ((VH_GridItem) holder).cbShare.setChecked(modal.isCppShareChecked());

                        } else {
                            ((VH_GridItem) holder).cbShare.setVisibility(View.GONE);
                        }

                        // When the fragment's share list has been emptied, every bound cell drops
                        // its share flag and unticks the box, so old selections don't reappear.
                        try {
                            if (fragment instanceof CriteriaPlaceholderFragment) {
                                if (fragment.getCppShareList().size() == 0) {
                                    modal.setCppShareChecked(false);
                                    ((VH_GridItem) holder).cbShare.setChecked(false);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Debug logs of rating and prices for this row, tagged "pro_zero###".
                        Log.d("pro_zero###", modal.getRating() + "list###" + arrProduct.get(position - 1).getRating() + "position###" + (position - 1));
                        Log.d("pro_zero###", modal.getPrice1() + "list###" + arrProduct.get(position - 1).getPrice2() + "position###" + (position - 1));

                        // A rating of exactly 0 hides the rating block. Otherwise the raw value is
                        // shown as text, so 4.5 appears as "4.5".
                        if (modal.getRating() != 0) {
                            ((VH_GridItem) holder).llRatingContainer.setVisibility(View.VISIBLE);
                            float rating = (float) Math.floor(modal.getRating());
                            ((VH_GridItem) holder).txtRatingRank.setText("" + modal.getRating());
                            ((VH_GridItem) holder).txtRatingRank.setTypeface(FontTypefaceUtils.getNotoSansRegular(context));
                        } else {
                            ((VH_GridItem) holder).llRatingContainer.setVisibility(View.GONE);
                        }

                        // INVISIBLE rather than GONE keeps the fit-test icon's space in the layout
                        // either way.
                        if (modal.isShowFitTest()) {
                            ((VH_GridItem)holder).imgFitTest.setVisibility(View.VISIBLE);
                        }else {
                            ((VH_GridItem)holder).imgFitTest.setVisibility(View.INVISIBLE);
                        }

                        ((VH_GridItem) holder).btnAddToCart.setTypeface(FontTypefaceUtils.getNotoSansRegular(context));
                        // The button label also drives VH_GridItem.onClick: a label of "NOTIFY ME"
                        // makes a cart tap send the notify-me event as well.
                        if (modal.isSoldOut()) {
                            ((VH_GridItem) holder).btnAddToCart.setText("NOTIFY ME");
                        } else {
                            ((VH_GridItem) holder).btnAddToCart.setText("ADD TO CART");
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Swallows any binding error so one bad row does not end the whole bind pass.
            e.printStackTrace();
        }
    }

    /**
     * Adds one inflated offline_desc_view per string, in list order, with the string put in its
     * txtContent view.
     */
    private void fillOfflineDesc(LinearLayout llDescContainer, List<String> offlineDesc) {
        // Clearing first means each bind shows only the current strings, with no lines left over
        // from earlier binds.
        llDescContainer.removeAllViews();
        for (int i = 0; i < offlineDesc.size(); i++) {
            LayoutInflater inflater = context.getLayoutInflater();
            // With a null root the inflated view's own layout_ attributes are dropped, and addView
            // gives it the LinearLayout's default layout params.
            View descView = inflater.inflate(R.layout.offline_desc_view, null);
            TextView txtContent = descView.findViewById(R.id.txtContent);
            txtContent.setText(offlineDesc.get(i));
            llDescContainer.addView(descView);
        }
    }

    /**
     * Header is checked before footer, so with an empty product list position 0 is the header.
     * isFooter(1) would also be true then, but getItemCount gives only one row.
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
     * Returns the same list the adapter reads, so changes made through it affect binding and item
     * counts.
     */
    public List<MainCardModel> getArrProduct() {
        return arrProduct;
    }

    @Override
    public int getItemCount() {
        // Header row always; footer row only while more products remain to be loaded
        return (this.arrProduct.size() == 0 || arrProduct.size() == totalProductCount) ? this.arrProduct.size() + 1 : this.arrProduct.size() + 2;
    }

    /**
     * Only position 0 is the header; every product index below is shifted by one because of it.
     */
    public boolean isHeader(int position) {
        return (position == 0);
    }

    /**
     * Holds one product cell's views and sends its taps to the ClickListener, reading the product
     * through getAdapterPosition() - 1.
     */
    class VH_GridItem extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imgGrid;
        ImageView imgFabricLogo;
        TextView txtItemName;
        TextView txtItemPrice;
        TextView txtDisItemPrice;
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
        LinearLayout llColor;
        LinearLayout llSellingFast;
        Button btnAddToCart;
        CheckBox cbShare;
        private LinearLayout llRatingContainer;
        TextView txtRatingRank;
        ImageView imgFitTest;

        /**
         * progressContainer, imageProgressBar and txtLoadFail are also passed to
         * GlideImageLoaderCallBack in onBindViewHolder, which hides or shows them as the thumbnail
         * loads.
         */
        private HorizontalDottedProgress imageProgressBar;
        TextView txtLoadFail;
        private LinearLayout progressContainer;
        TextView txtgstMsg;

        /**
         * Looks up every view once by id from the grid_item layout; the click wiring at the end
         * needs those views to exist in the layout.
         */
        public VH_GridItem(View itemView) {
            super(itemView);
            imgGrid = itemView.findViewById(R.id.imgGrid);
            imgFabricLogo = itemView.findViewById(R.id.imgFabricLogo);
            txtItemName = itemView.findViewById(R.id.txtItemName);
            txtItemPrice = itemView.findViewById(R.id.txtItemPrice);
            txtDisItemPrice = itemView.findViewById(R.id.txtDisItemPrice);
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
            llRatingContainer = itemView.findViewById(R.id.llRatingContainer);
            txtRatingRank = itemView.findViewById(R.id.txtRatingRank);
            imgFitTest = itemView.findViewById(R.id.img_clovia_curve);
            progressContainer = itemView.findViewById(R.id.progress_container);
            txtLoadFail = itemView.findViewById(R.id.txt_load_fail);
            imageProgressBar = itemView.findViewById(R.id.progressId);
            txtgstMsg = itemView.findViewById(R.id.txt_price_msg);

            // The cell and seven of its child views share this holder's onClick. cbShare gets its
            // own listener during binding.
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
         * Dispatches on which view was tapped. The product index is getAdapterPosition() - 1, so a
         * tap on the first product reads arrProduct.get(0).
         */
        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                if (v == imgWishList) {
                    // Builds a commerce content item from the tapped product's category, SKU,
                    // name, size and price. price1 must be non-null and its text numeric, or
                    // parsing throws before the event or callback runs.
                    BranchUniversalObject buo = new BranchUniversalObject()
                            .setCanonicalIdentifier("storefront")
                            .setCanonicalUrl("https://www.storefront.example")
                            .setContentMetadata(new ContentMetadata()
                                    .addCustomMetadata("ADD_TO_WISHLIST", "listing")
                                    .addCustomMetadata("PRODUCT_CATEGORY", arrProduct.get(getAdapterPosition() - 1).getCategory())
                                    .setSku(arrProduct.get(getAdapterPosition() - 1).getSku())
                                    .setProductName(arrProduct.get(getAdapterPosition() - 1).getDisplayName())
                                    .setProductVariant(arrProduct.get(getAdapterPosition() - 1).getSelectedSize())
                                    .setPrice(Double.parseDouble(arrProduct.get(getAdapterPosition() - 1).price1.toString()), CurrencyType.INR)
                                    .setProductCondition(ContentMetadata.CONDITION.EXCELLENT)
                                    .setContentSchema(BranchContentSchema.COMMERCE_PRODUCT));

                    // The wishlist event is logged before the listener is told, so the analytics
                    // record is sent even if the listener then fails.
                    new BranchEvent(BRANCH_STANDARD_EVENT.ADD_TO_WISHLIST)
                            .setDescription("Customer added item to wishlist from listing")
                            .addCustomDataProperty("ADD_TO_WISHLIST", "listing")
                            .addContentItems(buo)
                            .logEvent(context);
                    clickListener.onSaveForLaterIconClick(getAdapterPosition(), v);
                } else if (v == imgDeleteWishList) {
                    // Delete icon taps only reach the listener; no analytics event is logged here.
                    clickListener.onDeleteSaveForLaterIconClick(getAdapterPosition(), v);
                } else if (v == imgGrid) {
                    // Taps on the image and on the rest of the cell (the final else) both end in
                    // onItemClick.
                    clickListener.onItemClick(getAdapterPosition(), v);
                } else if (v == imgOfflineProductLogo) {
                    // Passes the description panel itself so the listener can show or hide it for
                    // this row.
                    clickListener.onOfflineProductLogoClick(getAdapterPosition(), rlOfflineContentDesc);
                } else if (v == imgOfflineProductDescCancel) {
                    // The cancel icon and a tap on the open panel both close it through the same
                    // callback.
                    clickListener.onOfflineProductDescCancelClick(getAdapterPosition(), rlOfflineContentDesc);
                } else if (v == rlOfflineContentDesc) {
                    clickListener.onOfflineProductDescCancelClick(getAdapterPosition(), rlOfflineContentDesc);
                } else if (v == btnAddToCart) {
                    // Same commerce item as the wishlist branch, but tagged and logged as an
                    // add-to-cart event.
                    BranchUniversalObject buo = new BranchUniversalObject()
                            .setCanonicalIdentifier("storefront")
                            .setCanonicalUrl("https://www.storefront.example")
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
                    // The listener is called for sold-out items too; then the "NOTIFY ME" label
                    // also triggers the notify-me event below.
                    clickListener.onAddToCartClicked(getAdapterPosition(), btnAddToCart);
                    // The label set in onBindViewHolder decides the branch, so this check depends
                    // on the exact text "NOTIFY ME", compared case-insensitively.
                    if (btnAddToCart.getText().toString().equalsIgnoreCase("NOTIFY ME")) {
                        // Sends a notify-me event with product id, display name, category and SKU
                        // through a new QGEventManager made for this tap.
                        new QGEventManager(context).webEngageNotifyMe(arrProduct.get(getAdapterPosition() - 1).getProductId(),
                                arrProduct.get(getAdapterPosition() - 1).getDisplayName(),
                                arrProduct.get(getAdapterPosition() - 1).getCategory(),
                                arrProduct.get(getAdapterPosition() - 1).getSku());
                    }
                } else {
                    // Any other registered view, in practice the cell itself, counts as an item
                    // click.
                    clickListener.onItemClick(getAdapterPosition(), v);
                }
            }
        }
    }

    /**
     * Holds the footer's dotted progress view. Nothing is bound to it, so it shows the
     * footer_progressbar layout as inflated.
     */
    class VH_Footer extends RecyclerView.ViewHolder {
        HorizontalDottedProgress progressBar;

        public VH_Footer(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }

    /**
     * Holds the header's banner, ticker, quick-filter strip and recent-name button, and sends
     * their taps on.
     */
    class VH_Header extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout llQuickFilter;
        RecyclerView rvQuickFilter;
        ImageView imgBanner;
        ImageView ivBannerTicker;
        Button bt_cancel;

        public VH_Header(View itemView) {
            super(itemView);
            llQuickFilter = itemView.findViewById(R.id.ll_quick_filter);
            rvQuickFilter = itemView.findViewById(R.id.recycler_quick_filter);
            imgBanner = itemView.findViewById(R.id.imgBanner);
            ivBannerTicker = itemView.findViewById(R.id.iv_banner_ticker);
            bt_cancel = itemView.findViewById(R.id.bt_cancel);

            // Only these three views are wired; taps on the quick-filter strip are handled by its
            // own adapter.
            ivBannerTicker.setOnClickListener(this);
            imgBanner.setOnClickListener(this);
            bt_cancel.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // Banner taps go to the listener with the header's position, normally 0.
                if (v == imgBanner) {
                    clickListener.onCategoryBannerClicked(getAdapterPosition(), v);
                } else if (v == ivBannerTicker) {
                    // Needs bannerProduct to be non-null, which holds once the ticker is shown,
                    // because binding shows it only when bannerProduct has a ticker image.
                    fragment.bannerTickerList(bannerProduct.getTickerCategorySlug());
                } else if (v == bt_cancel) {
                    // Although it calls the fragment directly, this still runs only when a
                    // ClickListener is registered, since the whole method is gated on it.
                    fragment.fragmentOnCreate();
                }
            }
        }
    }

}
