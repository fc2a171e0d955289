/*
 * Feeds a RecyclerView with one header row, a grid of product cards taken from arrProduct, and an
 * optional loading footer. Position 0 is the header, positions 1 to size map to list index
 * position - 1, and position size + 1 is the footer, which is counted only while the list is
 * non-empty and its size differs from totalProductCount. The header reads msg, recommendationSize
 * and totalProductCount when its holder is constructed, so those setters take effect only for
 * header holders created after the call. Product binding picks a card layout per item, loads its
 * image with Glide, and sends card clicks to the ClickListener and try-again clicks to the
 * fragment.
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
import com.brasabex.clovia.shop.fragment.FitTestMainFragment;
import com.brasabex.clovia.shop.model.BannerProduct;
import com.brasabex.clovia.shop.model.MainCardModel;
import com.brasabex.clovia.shop.model.response.QuickFilter;
import com.brasabex.clovia.shop.utility.HorizontalDottedProgress;
import com.brasabex.clovia.shop.view.custom.GlideImageLoaderCallBack;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;

import java.util.List;

public class FitTestMainGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The rupee sign, put in front of every price value shown on a product card.
     */
    public static final String CURRENCY = "\u20b9";
    /**
     * The three view types returned by getItemViewType and handled by onCreateViewHolder; any
     * value other than header or footer builds a grid card.
     */
    public static final int ITEM_VIEW_TYPE_HEADER = 0;
    public static final int ITEM_VIEW_TYPE_ITEM = 1;
    public static final int ITEM_VIEW_TYPE_FOOTER = 2;
    /**
     * Each adapter instance keeps its own listener, and the last setOnItemClickListener call on
     * it wins.
     */
    private ClickListener clickListener;
    private String TAG = "RecyclerView";
    private Activity context;
    /**
     * Read on every product bind to show or hide the delete icon; it has no effect on widget
     * cards, which always hide that icon.
     */
    private boolean isDeleteIconToBeVisible;
    private List<MainCardModel> arrProduct;
    /**
     * Starts true and has no setter in this class, so product cards show the wishlist icon unless
     * this value is changed.
     */
    private boolean isWishListToBeVisible = true;
    private boolean isCategoryBannerVisible = true;
    private String recentName;
    private BannerProduct bannerProduct;
    private List<QuickFilter> filter_category_tab;
    /**
     * Receives clickTryAgain from the header button; it is set once in the constructor.
     */
    final private FitTestMainFragment fragment;
    /**
     * Shown in the header count and compared with arrProduct.size() in getItemCount to decide
     * whether a footer row is counted.
     */
    private int totalProductCount = 0;

    /**
     * HTML text for the header message; an empty value leaves the layout's own text in place.
     */
    private String msg = "";

    /**
     * Size text for the header; an empty value leaves the recommendation view unchanged.
     */
    private String recommendationSize ="";


    /**
     * Stores the caller's list reference itself, and getArrProduct returns that same object, so
     * changes to the list must be followed by the usual notify calls before the grid shows them.
     */
    public FitTestMainGridAdapter(Activity context, List<MainCardModel> list, FitTestMainFragment mainFragment) {
        this.context = context;
        this.arrProduct = list;
        this.fragment = mainFragment;
    }

    /**
     * Only read inside the VH_Header constructor, so it must be set before the header holder is
     * created for it to appear.
     */
    public void setRecommendationSize(String size) {
        this.recommendationSize = size;
    }

    /**
     * Rendered through Html.fromHtml when the header holder is built; calling this later does not
     * update a header that already exists.
     */
    public void setMsg(String m) {
        this.msg = m;
    }


    public boolean isDeleteIconToBeVisible() {
        return isDeleteIconToBeVisible;
    }

    /**
     * Takes effect on the next bind of each product card.
     */
    public void setIsDeleteIconToBeVisible(boolean isDeleteIconToBeVisible) {
        this.isDeleteIconToBeVisible = isDeleteIconToBeVisible;
    }

    public boolean isCategoryBannerVisible() {
        return isCategoryBannerVisible;
    }

    public void setIsCategoryBannerVisible(boolean isCategoryTabVisible) {
        this.isCategoryBannerVisible = isCategoryTabVisible;
    }

    /**
     * Every click handler checks this field for null at click time, so leaving it null disables
     * card clicks and also the header's try-again button.
     */
    public void setOnItemClickListener(ClickListener clickListener1) {
        clickListener = clickListener1;
    }

    public BannerProduct getBannerProduct() {
        return bannerProduct;
    }

    public void setBannerProduct(BannerProduct bannerProduct) {
        this.bannerProduct = bannerProduct;
    }

    /**
     * Changes the row count, because getItemCount compares it with the list size, and the header
     * count text built after the call.
     */
    public void setTotalCount(int count) {
        this.totalProductCount = count;
    }

    /**
     * The footer sits one past the last product because the header takes position 0; with 10
     * products it is position 11. This returns true for that position even when getItemCount
     * leaves the footer out, but then the position is never requested.
     */
    public boolean isFooter(int position) {
        return position == (arrProduct.size() + 1);
    }

    /**
     * Header and footer layouts are inflated here and filled only in their constructors; every
     * other view type gets a grid card.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        if (viewType == ITEM_VIEW_TYPE_HEADER) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fittest_header, viewGroup, false);
            return new VH_Header(view);
        } else if (viewType == ITEM_VIEW_TYPE_FOOTER) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.footer_progressbar, viewGroup, false);
            return new VH_Footer(view);
        }
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.grid_item, viewGroup, false);
        return new VH_GridItem(view);

    }


    /**
     * Only grid cards are filled here; header and footer holders get all their content when they
     * are constructed.
     */
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Marks the holder as not recyclable, so RecyclerView does not hand it back to the pool
        // for another position and creates fresh holders as rows scroll in.
        holder.setIsRecyclable(false);
        // Any exception while binding is only printed, so a failing item leaves its card partly
        // filled instead of crashing the list.
        try {

            if (holder instanceof VH_GridItem) {

                MainCardModel productModel;
                // Shifts past the header row: adapter position 1 reads arrProduct.get(0), position
                // 5 reads index 4.
                productModel = arrProduct.get(position - 1);

                if (productModel != null) {
                    // A card with action 1 and widget data is shown as a picture and name only;
                    // every other card is a full product card with price, badge, wishlist and cart
                    // button.
                    if (productModel.getAction() == 1 && productModel.getListingWidgetData() != null) {
                        // With no picture URL the card shows the local ic_download drawable and
                        // starts no Glide load.
                        if (productModel.getListingWidgetData().getPictureApp() != null) {
                            ((VH_GridItem) holder).progressContainer.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).imageProgressBar.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).txtLoadFail.setVisibility(View.GONE);
                            // Fit-center scaling, full disk caching and high priority, used for
                            // both the widget picture and the product thumbnail.
                            RequestOptions requestOptions = new RequestOptions();
                            requestOptions.fitCenter();
                            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                            requestOptions.priority(Priority.HIGH);
                            // Loads into imgGrid while the progress container is visible; the
                            // listener then switches the container to either the loaded state or
                            // the failure text.
                            Glide.with(context) // pass context
                                    .setDefaultRequestOptions(requestOptions)
                                    .load(productModel.getListingWidgetData().getPictureApp())
                                    .listener(new GlideImageLoaderCallBack(((VH_GridItem) holder).progressContainer,
                                            ((VH_GridItem) holder).imageProgressBar, ((VH_GridItem) holder).txtLoadFail) {
                                        // On failure the dotted progress is hidden but the
                                        // container stays visible, so the failure text it holds
                                        // can show.
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            // Both views come from findViewById, which returns
                                            // null if the layout lacks the id, so they are checked
                                            // before use.
                                            if (((VH_GridItem) holder).progressContainer != null && ((VH_GridItem) holder).txtLoadFail != null) {
                                                ((VH_GridItem) holder).txtLoadFail.setVisibility(View.VISIBLE);
                                                ((VH_GridItem) holder).imageProgressBar.setVisibility(View.GONE);
                                            }
                                            // Returning false leaves Glide's own failure handling
                                            // for the target in place.
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            // On success the whole progress container is hidden so
                                            // only the image remains.
                                            if (((VH_GridItem) holder).progressContainer != null && imageProgressBar != null) {
                                                ((VH_GridItem) holder).progressContainer.setVisibility(View.GONE);
                                                ((VH_GridItem) holder).imageProgressBar.setVisibility(View.GONE);
                                            }
                                            // Returning false lets Glide go on and set the
                                            // drawable into imgGrid.
                                            return false;
                                        }
                                    }).into(((VH_GridItem) holder).imgGrid);


                        }
                        else {
                            //setDefaultImage
                            ((VH_GridItem) holder).imgGrid.setImageResource(R.drawable.ic_download);

                        }
                        // The widget name gets the same grey 12sp style as product names. The
                        // lines below hide all commerce views; those set to INVISIBLE keep their
                        // layout space, while those set to GONE collapse.
                        if (productModel.getListingWidgetData().getName() != null) {
                            ((VH_GridItem) holder).txtItemName.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).txtItemName.setText(productModel.getListingWidgetData().getName());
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

                    } else {
                        ((VH_GridItem) holder).progressContainer.setVisibility(View.VISIBLE);
                        ((VH_GridItem) holder).imageProgressBar.setVisibility(View.VISIBLE);
                        ((VH_GridItem) holder).txtLoadFail.setVisibility(View.GONE);
                        // Same options and listener as the widget branch, but the image comes from
                        // the product thumbnail URL.
                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions.fitCenter();
                        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                        requestOptions.priority(Priority.HIGH);
                        Glide.with(context) // pass context
                                .setDefaultRequestOptions(requestOptions)
                                .load(productModel.getImageThumbUrl())
                                .listener(new GlideImageLoaderCallBack(((VH_GridItem) holder).progressContainer,
                                        ((VH_GridItem) holder).imageProgressBar, ((VH_GridItem) holder).txtLoadFail) {
                                    // Shows the failure text and hides only the dots, keeping the
                                    // container visible.
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        if (((VH_GridItem) holder).progressContainer != null && ((VH_GridItem) holder).txtLoadFail != null) {
                                            ((VH_GridItem) holder).txtLoadFail.setVisibility(View.VISIBLE);
                                            ((VH_GridItem) holder).imageProgressBar.setVisibility(View.GONE);
                                        }
                                        return false;
                                    }

                                    // Hides the container once the thumbnail is ready; returning
                                    // false lets Glide display it.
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
                        // The header title is trimmed before display; without one the name view
                        // collapses.
                        if (productModel != null && productModel.getHeaderTitle() != null) {
                            ((VH_GridItem) holder).txtItemName.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).txtItemName.setText(productModel.getHeaderTitle().trim());
                        } else {
                            ((VH_GridItem) holder).txtItemName.setVisibility(View.GONE);
                        }

                        ((VH_GridItem) holder).txtItemName.setSelected(true);
                        ((VH_GridItem) holder).txtItemName.setTextColor(Color.parseColor("#666666"));
                        ((VH_GridItem) holder).txtItemName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        // A non-null price2 means two prices: price1 is shown bold as the current
                        // price and price2 is struck through. For example price1 499 and price2
                        // 999 show as ₹499 and a struck ₹999.
                        if (productModel.getPrice2() != null) {
                            ((VH_GridItem) holder).txtDisItemPrice.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).txtDisItemPrice.setTypeface(FontTypefaceUtils.getNotoSansBold(context));
                            ((VH_GridItem) holder).txtDisItemPrice.setText(CURRENCY + productModel.getPrice1());
                            ((VH_GridItem) holder).txtItemPrice.setText(CURRENCY + productModel.getPrice2());
                            ((VH_GridItem) holder).txtItemPrice.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).txtItemPrice.setTypeface(FontTypefaceUtils.getNotoSansRegular(context));
                            ((VH_GridItem) holder).txtItemPrice.setPaintFlags(((VH_GridItem) holder).txtItemPrice.
                                    getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        } else {
                            ((VH_GridItem) holder).txtItemPrice.setPaintFlags(((VH_GridItem) holder).txtItemPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                            ((VH_GridItem) holder).txtItemPrice.setTypeface(FontTypefaceUtils.getNotoSansBold(context));
                            ((VH_GridItem) holder).txtItemPrice.setText(CURRENCY + productModel.getPrice1());
                            ((VH_GridItem) holder).txtItemPrice.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).txtDisItemPrice.setVisibility(View.GONE);
                        }
                        // The badge uses the first case that matches: sold out, then pre-order,
                        // beginner, new arrival, offer tag, cotton fabric, and otherwise no badge.
                        // An offer tag that is null, blank or "0" counts as no offer; a tag such
                        // as "40%" shows "40% off".
                        String labeltext = productModel.getOfferTag();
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
                        } else if (labeltext != null && !labeltext.equalsIgnoreCase("0") && labeltext.trim().length() > 0) {
                            ((VH_GridItem) holder).txtOfferValue.setVisibility(View.GONE);
                            ((VH_GridItem) holder).txtLogo.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).txtLogo.setBackgroundColor(context.getResources().getColor(R.color.pink_rate));
                            ((VH_GridItem) holder).txtLogo.setText(labeltext + " off");
                            ((VH_GridItem) holder).txtLogo.setTextColor(context.getResources().getColor(R.color.white));
                            ((VH_GridItem) holder).txtOfferItem.setVisibility(View.GONE);
                        } else if (productModel.getFabricLogo() != null && productModel.getFabricLogo().trim().length() > 0) {
                            // Only the last path segment of the fabric logo value is compared, so
                            // a value ending in /1Cotton-Rich.png matches whatever comes before
                            // it.
                            String[] arrSplit = productModel.getFabricLogo().split("/");
                            String imageName = arrSplit[arrSplit.length - 1];
                            // The check ignores case, and a match with any of the three file names
                            // gives the "Cotton" badge; any other fabric logo gives no badge.
                            if (imageName.equalsIgnoreCase("100-Cotton-Revised_1.png")
                                    | imageName.equalsIgnoreCase("Cotton-Spandex-Revised_1.png") |
                                    imageName.equalsIgnoreCase("1Cotton-Rich.png")) {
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

                        // The icon's selected state follows is_in_wish_list and is set explicitly
                        // in both cases, so it never carries over a value from earlier.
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
                        // Independent of the wishlist icon, so both icons can show at the same
                        // time.
                        if (isDeleteIconToBeVisible) {
                            ((VH_GridItem) holder).imgDeleteWishList.setVisibility(View.VISIBLE);
                        } else {
                            ((VH_GridItem) holder).imgDeleteWishList.setVisibility(View.GONE);
                        }

                        // Offline info needs a non-null message and a non-empty description list;
                        // the logo is shown and the description rows are rebuilt into
                        // llDescContainer.
                        if (productModel.getOfflineMsg() != null && productModel.getOfflineDesc() != null && productModel.getOfflineDesc().size() > 0) {
                            //show image logo
                            ((VH_GridItem) holder).imgOfflineProductLogo.setVisibility(View.VISIBLE);
                            // The container is cleared before rows are added, so binding again
                            // does not duplicate the lines.
                            fillOfflineDesc(((VH_GridItem) holder).llDescContainer, productModel.getOfflineDesc());
                        } else {
                            ((VH_GridItem) holder).imgOfflineProductLogo.setVisibility(View.GONE);
                            ((VH_GridItem) holder).rlOfflineContentDesc.setVisibility(View.GONE);
                        }

                        ((VH_GridItem) holder).btnAddToCart.setVisibility(View.VISIBLE);
                        ((VH_GridItem) holder).txtOffer.setVisibility(View.VISIBLE);
                        ((VH_GridItem) holder).llAddToCartContainer.setVisibility(View.VISIBLE);
                        // Without category offer text the view is made INVISIBLE rather than GONE,
                        // so it keeps its space in the card.
                        if (productModel.getCategoryOfferText() != null && productModel.getCategoryOfferText().length() > 0) {
                            ((VH_GridItem) holder).txtOffer.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).txtOffer.setText(productModel.getCategoryOfferText());
                        } else {
                            //set as transparent
                            ((VH_GridItem) holder).txtOffer.setVisibility(View.INVISIBLE);

                        }

                        // A non-null price message is shown as given, even if it is empty.
                        if (productModel.getPriceMsg() != null) {
                            ((VH_GridItem) holder).txtgstMsg.setVisibility(View.VISIBLE);
                            ((VH_GridItem) holder).txtgstMsg.setTypeface(FontTypefaceUtils.getNotoSansRegular(context));
                            ((VH_GridItem) holder).txtgstMsg.setText(productModel.getPriceMsg());
                        } else {
                            ((VH_GridItem) holder).txtgstMsg.setVisibility(View.GONE);
                        }
                        Log.d("pro_zero###", productModel.getRating() + "list###" + arrProduct.get(position - 1).getRating() + "position###" + (position - 1));
                        Log.d("pro_zero###", productModel.getPrice1() + "list###" + arrProduct.get(position - 1).getPrice2() + "position###" + (position - 1));

                        // A rating of 0 is treated as no rating and hides the whole rating
                        // container; any other value is shown as given.
                        if (productModel.getRating() != 0) {
                            ((VH_GridItem) holder).llRatingContainer.setVisibility(View.VISIBLE);
                            Math.floor((double) productModel.getRating());
                            ((VH_GridItem) holder).txtRatingRank.setText("" + productModel.getRating());
                            ((VH_GridItem) holder).txtRatingRank.setTypeface(FontTypefaceUtils.getNotoSansRegular(context));
                        } else
                            ((VH_GridItem) holder).llRatingContainer.setVisibility(View.GONE);

                        // INVISIBLE keeps the icon's space, so cards with and without the fit-test
                        // marker keep the same layout.
                        if (productModel.isShowFitTest()) {
                            ((VH_GridItem) holder).imgFitTest.setVisibility(View.VISIBLE);
                        } else {
                            ((VH_GridItem) holder).imgFitTest.setVisibility(View.INVISIBLE);
                        }

                        ((VH_GridItem) holder).btnAddToCart.setTypeface(FontTypefaceUtils.getNotoSansRegular(context));

                        // Uses the same sold-out flag as the badge, so a card showing the Sold Out
                        // badge also shows NOTIFY ME.
                        if (productModel.isSoldOut()) {
                            ((VH_GridItem) holder).btnAddToCart.setText("NOTIFY ME");
                        } else {
                            ((VH_GridItem) holder).btnAddToCart.setText("ADD TO CART");
                        }

                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes all old rows first, then inflates one offline_desc_view per string in list order; an
     * empty list leaves the container empty. Inflating with a null parent means the XML root's
     * layout params are not applied, so addView uses the container's default params.
     */
    private void fillOfflineDesc(LinearLayout container, List<String> arrayList) {
        container.removeAllViews();
        for (int i = 0; i < arrayList.size(); i++) {
            View childView = context.getLayoutInflater().inflate(R.layout.offline_desc_view, null);
            TextView txtContent = childView.findViewById(R.id.txtContent);
            txtContent.setText(arrayList.get(i));
            container.addView(childView);
        }
    }


    /**
     * For 3 products out of a total of 10, getItemCount is 5: position 0 is the header, positions
     * 1 to 3 are products and position 4 is the footer.
     */
    public int getItemViewType(int position) {
        if (position == 0) {
            return ITEM_VIEW_TYPE_HEADER;
        } else if (isFooter(position)) {
            return ITEM_VIEW_TYPE_FOOTER;
        } else {
            return ITEM_VIEW_TYPE_ITEM;
        }
    }

    /**
     * Returns the same list object the adapter binds from, so changes made through it affect what
     * later binds show.
     */
    public List<MainCardModel> getArrProduct() {
        return arrProduct;
    }


    /**
     * An empty list gives 1 row, the header alone. When the list size equals totalProductCount
     * everything has loaded, so there is no footer: 10 of 10 gives 11 rows. Otherwise a footer row
     * is added: 10 of 25 gives 12 rows.
     */
    public int getItemCount() {
        if (arrProduct.size() == 0 || arrProduct.size() == totalProductCount) {
            return (arrProduct.size() + 1);
        } else {
            return (arrProduct.size() + 2);
        }
    }

    /**
     * Same test that getItemViewType uses for the header row.
     */
    public boolean isHeader(int position) {
        return position == 0;
    }

    /**
     * All header content is set once in the constructor from the adapter's current fields; nothing
     * in onBindViewHolder updates it afterwards.
     */
    class VH_Header extends RecyclerView.ViewHolder implements View.OnClickListener {


        TextView message;
        TextView title;
        TextView recommendation;
        Button btnTryAgain;
        TextView txtCount;

        public VH_Header(View v) {
            super(v);
            message = v.findViewById(R.id.txt_message);
            title = v.findViewById(R.id.title_txt);
            recommendation = v.findViewById(R.id.txt_recommended_size);
            btnTryAgain = v.findViewById(R.id.btn_test_again);
            txtCount = v.findViewById(R.id.count);



            // The spans depend on this 24-character text: end offsets are exclusive, so 11 to 14
            // covers the two letters before the space and the space itself, raised and drawn at
            // 75% size. The pink span covers characters 0 to 13 and the black span covers the
            // final word, 14 to 23, so any change to the text needs new offsets.
            SpannableString ss = new SpannableString("CloviaCurveTM Recommends");
            ss.setSpan(new SuperscriptSpan(), 11, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new RelativeSizeSpan(.75f), 11, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.pink_400)), 0, 14, 0);
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 14, 24, 0);
            title.setText(ss);

            // The message is parsed as HTML, so tags inside msg are rendered rather than shown.
            if(!TextUtils.isEmpty(msg)) {
                message.setText(Html.fromHtml(msg));
            }

            if(!TextUtils.isEmpty(recommendationSize)) {
                recommendation.setText("Recommended Size : " + recommendationSize);

            }
            // Uses totalProductCount as it was when this header holder was created.
            txtCount.setText("Product ( " + totalProductCount + " )");
            btnTryAgain.setOnClickListener(this);
        }

        /**
         * The try-again action goes to the fragment, but it still needs a ClickListener to be set;
         * with none, the button does nothing.
         */
        @Override
        public void onClick(View v) {
            if (clickListener != null && v == btnTryAgain) {
                fragment.clickTryAgain();
            }

        }

    }

    /**
     * Holds the dotted progress view shown at the end of a partly loaded list; it has no binding
     * logic.
     */
    class VH_Footer extends RecyclerView.ViewHolder {

        HorizontalDottedProgress progressBar;

        public VH_Footer(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);

        }
    }


    /**
     * Looks up every card view once and sends root, image, wishlist and add-to-cart clicks to one
     * handler.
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


        public VH_GridItem(View view) {
            super(view);

            imgGrid = view.findViewById(R.id.imgGrid);
            imgFabricLogo = view.findViewById(R.id.imgFabricLogo);
            txtItemName = view.findViewById(R.id.txtItemName);
            txtDisItemPrice = view.findViewById(R.id.txtDisItemPrice);
            txtItemPrice = view.findViewById(R.id.txtItemPrice);
            txtOffer = view.findViewById(R.id.txtOffer);
            txtLogo = view.findViewById(R.id.txtLogo);
            txtOfferValue = view.findViewById(R.id.txtOffer_value);
            imgWishList = view.findViewById(R.id.imgWishList);
            imgDeleteWishList = view.findViewById(R.id.imgDeleteWishList);
            txtOfferItem = view.findViewById(R.id.txtofferPrice);
            rlOfflineContentDesc = view.findViewById(R.id.rlOfflineContentDesc);
            llDescContainer = view.findViewById(R.id.llDescContainer);
            llAddToCartContainer = view.findViewById(R.id.llAddToCartContainer);
            imgOfflineProductLogo = view.findViewById(R.id.imgOfflineProductLogo);
            imgOfflineProductDescCancel = view.findViewById(R.id.imgOfflineProductDescCancel);
            btnAddToCart = view.findViewById(R.id.btnAddToCart);
            llSellingFast = view.findViewById(R.id.ll_selling_fast);
            cbShare = view.findViewById(R.id.cb_share);
            llColor = view.findViewById(R.id.llColor);
            llRatingContainer = view.findViewById(R.id.llRatingContainer);
            txtRatingRank = view.findViewById(R.id.txtRatingRank);
            imgFitTest = view.findViewById(R.id.img_clovia_curve);
            progressContainer = (LinearLayout) view.findViewById(R.id.progress_container);
            txtLoadFail = (TextView) view.findViewById(R.id.txt_load_fail);
            imageProgressBar = (HorizontalDottedProgress) view.findViewById(R.id.progressId);
            txtgstMsg=view.findViewById(R.id.txt_price_msg);
            // The root and the image both fall through to onItemClick in the handler below.
            view.setOnClickListener(this);
            imgGrid.setOnClickListener(this);
            imgWishList.setOnClickListener(this);
            btnAddToCart.setOnClickListener(this);
        }

        /**
         * Positions passed to the listener are adapter positions that include the header, so
         * listeners must subtract 1 to index arrProduct: position 1 means arrProduct.get(0).
         * getAdapterPosition can also return NO_POSITION (-1) while the row is being removed.
         */
        @Override
        public void onClick(View v) {

            if (clickListener != null) {
                if(v==imgWishList) {
                    clickListener.onSaveForLaterIconClick(getAdapterPosition(), v);
                }else if (v==btnAddToCart){
                    clickListener.onAddToCartClicked(getAdapterPosition(), btnAddToCart);
                }else {
                    clickListener.onItemClick(getAdapterPosition(), v);
                }

            }

        }
    }


}
