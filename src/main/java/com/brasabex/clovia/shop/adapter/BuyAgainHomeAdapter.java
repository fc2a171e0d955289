/*
 * Shows a horizontal set of previously bought products, each row with a Glide-loaded thumbnail, a
 * name, a price and one action button. onBindViewHolder picks the button label from the product's
 * buy-again button flags. The click handler then dispatches on that same label text, routing to
 * the owning ProductBannerFragment1 for cart, more colors and notify actions, to
 * ProductDetailActivity for a size choice, or to the similar-fit and recommendation activities.
 * Before the detail screen opens, the static mainCardModel here and
 * ProductDetailFragment.mainCardModel are both overwritten, so the latest click decides what the
 * detail screen sees. showMoreColorLayout opens a dialog that lists the colors of a more colors
 * response through MoreColorsAdapter.
 */
package com.brasabex.clovia.shop.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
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
import com.brasabex.clovia.shop.fragment.BuyAgainFragment;
import com.brasabex.clovia.shop.fragment.ProductBannerFragment1;
import com.brasabex.clovia.shop.fragment.ProductDetailFragment;
import com.brasabex.clovia.shop.model.BannerProduct;
import com.brasabex.clovia.shop.model.MainCardModel;
import com.brasabex.clovia.shop.model.response.MoreColorsResponse;
import com.brasabex.clovia.shop.model.response.Offer;
import com.brasabex.clovia.shop.model.response.Product;
import com.brasabex.clovia.shop.utility.HorizontalDottedProgress;
import com.brasabex.clovia.shop.view.custom.GlideImageLoaderCallBack;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;

import java.util.List;

public class BuyAgainHomeAdapter extends RecyclerView.Adapter<BuyAgainHomeAdapter.SingleItemRowHolder> {

    /**
     * Prefix placed before each price shown in a row.
     */
    public static final String CURRENCY = "\u20b9";
    /**
     * Each adapter keeps its own context and fragment. The static dialog methods use the fragment
     * that asked for the colors and its activity.
     */
    public static MainCardModel mainCardModel;
    /**
     * Receives every row action; the click handlers call it without a null check, so it must be
     * non-null.
     */
    private ProductBannerFragment1 fragment;
    private Context mContext;
    private List<Product> itemsList;
    private String cartItemId;


    public BuyAgainHomeAdapter(Context context, ProductBannerFragment1 fragment, List<Product> itemsList) {
        this.itemsList = itemsList;
        this.mContext = context;
        this.fragment = fragment;

    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Inflated against the parent with attachToRoot false, so the parent's layout params apply
        // and RecyclerView attaches the row itself.
        final View view = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.buy_again_row_view, viewGroup, false);

        return new SingleItemRowHolder(view);
    }

    @Override
    public void onBindViewHolder(final SingleItemRowHolder holder, final int i) {

        final Product singleItem = itemsList.get(i);


        // Holders are reused, so each bind resets the loading dots to visible and the failure text
        // to hidden before the new image loads.
        holder.progressContainer.setVisibility(View.VISIBLE);
        holder.imageProgressBar.setVisibility(View.VISIBLE);
        if (holder.txtLoadFail != null) {
            holder.txtLoadFail.setVisibility(View.GONE);
        }

        // These options become the defaults of the request manager for mContext: fit-center
        // scaling, disk caching of both source data and decoded resources, and high load priority.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.fitCenter();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.priority(Priority.HIGH);

        // The thumbnail URL comes from the product's small images; the anonymous subclass
        // overrides both callbacks of GlideImageLoaderCallBack.
        Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(singleItem.getSmallImages().getThumbnail()).listener(new GlideImageLoaderCallBack(holder.progressContainer, holder.imageProgressBar, holder.txtLoadFail) {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // On failure the container stays visible, so the failure text shows where the dots
                // were; returning false lets Glide go on with its own error handling for the
                // target.
                if (holder.progressContainer != null && holder.txtLoadFail != null) {
                    holder.txtLoadFail.setVisibility(View.VISIBLE);
                    holder.imageProgressBar.setVisibility(View.GONE);

                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // On success the whole progress area is hidden; returning false lets Glide set the
                // drawable into the ImageView as usual.
                if (holder.progressContainer != null && holder.imageProgressBar != null) {
                    holder.progressContainer.setVisibility(View.GONE);
                    holder.imageProgressBar.setVisibility(View.GONE);
                }
                return false;

            }
        }).into(holder.imImageView);
        holder.imImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image hands the product to the fragment's fitTestProductClickEvent.
                if (singleItem != null) {
                    fragment.fitTestProductClickEvent(singleItem);
                }
            }
        });
        holder.tvItemName.setText(singleItem.getDisplayName());
        holder.tvItemName.setTypeface(FontTypefaceUtils.getNotoSansRegular(mContext));
        holder.tvPrice.setText(singleItem.getPrice());
        holder.tvPrice.setTypeface(FontTypefaceUtils.getNotoSansRegular(mContext));
        holder.tvPrice.setText(CURRENCY + singleItem.getPrice());
        holder.tvPrice.setTypeface(FontTypefaceUtils.getNotoSansRegular(mContext));
        holder.addCart.setTypeface(FontTypefaceUtils.getNotoSansBold(mContext));


        // Label precedence is buy again, then more color, notify me, similar fit, recommendation.
        // If no flag is set, the button text is cleared so no action matches.
        if (singleItem.getBuyAgainProductsButtonDetail().isBuyAgain()) {
            // The local buy-again flag is set after a direct add to cart below, so a later rebind
            // of this row shows Go To Cart instead of Buy Again.
            if (singleItem.isLocalBuyAgain()) {
                holder.addCart.setText("Go To Cart");

            } else {
                holder.addCart.setText("Buy Again");
            }

        } else if (singleItem.getBuyAgainProductsButtonDetail().isBuyMoreColor()) {
            holder.addCart.setText("Buy more color");

        } else if (singleItem.getBuyAgainProductsButtonDetail().isNotifyMe()) {
            holder.addCart.setText("Notify Me");

        } else if (singleItem.getBuyAgainProductsButtonDetail().isSimilarFit()) {
            holder.addCart.setText("Buy Similar Fit");

        } else if (singleItem.getBuyAgainProductsButtonDetail().isViewRecommendation()) {
            holder.addCart.setText("View Recommendation");
        } else {
            holder.addCart.setText("");
        }


        // Actions are chosen by comparing the button's current text, ignoring case, with the
        // labels set above. A label change has to be made in both places, and an empty label
        // matches no action.
        holder.addCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check is a separate if and not part of the chain below, so after it runs
                // the chain is still tested; none of its labels match Go To Cart, though.
                if (holder.addCart.getText().toString().equalsIgnoreCase("Go To cart")) {

                    fragment.goToCart();

                }
                if (holder.addCart.getText().toString().equalsIgnoreCase("Buy Again")) {
                    // Which size threshold applies depends on whether the product's own combo size
                    // list is empty; a null list takes the else branch. For example, an empty list
                    // with three combo sizes in the button detail opens the detail screen, while
                    // one combo size adds straight to cart.
                    if ((singleItem.getProductSize().getComboSizes() != null
                            && singleItem.getProductSize().getComboSizes().size() == 0)) {
                        if (singleItem.getBuyAgainProductsButtonDetail().getComboSizes().size() > 1) {

                            // Both the id and the slug of the model take the button detail's slug,
                            // and the same model is stored in this class's static field and in
                            // ProductDetailFragment's.
                            mainCardModel = new MainCardModel();
                            mainCardModel.setId(singleItem.getBuyAgainProductsButtonDetail().getSlug());
                            mainCardModel.setSlug(singleItem.getBuyAgainProductsButtonDetail().getSlug());


                            ProductDetailFragment.mainCardModel = mainCardModel;
                            Intent intent = new Intent(mContext, ProductDetailActivity.class);
                            Bundle bundle = new Bundle();
                            // The int tells ProductDetailActivity which fragment to show, and
                            // putSerializable needs the model to implement Serializable.
                            bundle.putInt("fragment", ProductDetailActivity.PRODUCT_PICTURE_VIEW_FRAGMENT);
                            bundle.putSerializable(MainCardModel.KEY_FAVORITE_ARGS, mainCardModel);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);


                        } else if (singleItem.getBuyAgainProductsButtonDetail().getComboSizes().size() == 1) {

                            // After the fragment adds the item, the label and the local flag both
                            // change, so the next tap goes to the cart and a rebind keeps the new
                            // label.
                            fragment.addToCartBuyAgain(singleItem);
                            holder.addCart.setText("Go To Cart");
                            singleItem.setLocalBuyAgain(true);
                        }
                    } else {


                        // Here the thresholds are one higher than in the branch above. For
                        // example, three combo sizes open the detail screen, while exactly two add
                        // straight to cart.
                        if (singleItem.getBuyAgainProductsButtonDetail().getComboSizes().size() > 2) {
                            mainCardModel = new MainCardModel();
                            mainCardModel.setId(singleItem.getBuyAgainProductsButtonDetail().getSlug());
                            mainCardModel.setSlug(singleItem.getBuyAgainProductsButtonDetail().getSlug());


                            ProductDetailFragment.mainCardModel = mainCardModel;
                            Intent intent = new Intent(mContext, ProductDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("fragment", ProductDetailActivity.PRODUCT_PICTURE_VIEW_FRAGMENT);
                            bundle.putSerializable(MainCardModel.KEY_FAVORITE_ARGS, mainCardModel);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        } else if (singleItem.getBuyAgainProductsButtonDetail().getComboSizes().size() == 2) {


                            fragment.addToCartBuyAgain(singleItem);
                            holder.addCart.setText("Go To Cart");
                            singleItem.setLocalBuyAgain(true);
                        }
                    }
                } else if (holder.addCart.getText().toString().equalsIgnoreCase("Buy more color")) {

                    // Passes the button detail's slug and purchased size to the fragment, which
                    // fetches the colors.
                    fragment.hitForMoreColors(singleItem.getBuyAgainProductsButtonDetail().getSlug(), singleItem.getBuyAgainProductsButtonDetail().getPurchasedSize());
                } else if (holder.addCart.getText().toString().equalsIgnoreCase("Buy Similar Fit")) {
                    // The similarfit extra carries the mode string, the same key the
                    // recommendation path fills with a different value.
                    Intent intent = new Intent(mContext, BuyAgainSimilarFitActivity.class);
                    intent.putExtra("similarfit", "similarfit");

                    // size and product id sent as "<size>_<productId>"
                    intent.putExtra("size", singleItem.getBuyAgainProductsButtonDetail().getPurchasedSize() + "_" + singleItem.productId);
                    mContext.startActivity(intent);
                } else if (holder.addCart.getText().toString().equalsIgnoreCase("Notify Me")) {
                    // This local shadows the static mainCardModel, so the notify path leaves the
                    // shared static model untouched.
                    MainCardModel mainCardModel = new MainCardModel();
                    mainCardModel.setProductType(singleItem.getProductType());
                    mainCardModel.setSku(singleItem.getBuyAgainProductsButtonDetail().getSku());
                    mainCardModel.setSlug(singleItem.getBuyAgainProductsButtonDetail().getSlug());
                    // The notify size comes from the product itself, not from the button detail's
                    // purchased size that the other paths use.
                    mainCardModel.setNotifyMeSize(singleItem.getSize());
                    fragment.showNotifyDialog(mainCardModel);
                } else if (holder.addCart.getText().toString().equalsIgnoreCase("View Recommendation")) {
                    Intent intent = new Intent(mContext, BuyAgainRecommendationActivity.class);
                    intent.putExtra("similarfit", "recommendation");

                    // Same format as similar fit; a purchased size of M and productId 42 gives
                    // M_42.
                    intent.putExtra("size", singleItem.getBuyAgainProductsButtonDetail().getPurchasedSize() + "_" + singleItem.productId);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // itemsList must be non-null, as its size is read directly.
        return itemsList.size();
    }

    /**
     * Copies an offer's fields into a BannerProduct and hands it to the fragment's
     * handleEveryClick. The category slug becomes the id, and the title fills both the name and
     * the header.
     */
    public void setDataForClickEvent(Offer offerobject) {

        BannerProduct product = new BannerProduct();
        product.setId(offerobject.getCategorySlug());
        product.setName(offerobject.getTitle());
        product.setImageUrl(offerobject.getImage());
        product.setAction(offerobject.getAction());
        product.setUrl(offerobject.getUrl());
        product.setProductSlug(offerobject.getProductSlug());
        product.setCurrent_date(offerobject.getCurrent_date());
        product.setEnd_date(offerobject.getEnd_date());
        product.setProductSku(offerobject.getProductSku());
        product.setColor(offerobject.getColor());
        product.setSize(offerobject.getSize());
        product.setStyle(offerobject.getStyle());
        product.setPrice(offerobject.getPrice());
        product.setProductSort(offerobject.getProductSort());
        product.setListingMode(offerobject.getListingMode());
        product.setHeader(offerobject.getTitle());
        product.setTimer(offerobject.isShowTimer());
        fragment.handleEveryClick(product);
    }


    /**
     * Looks up the row's views once per inflated row; the bind code guards txtLoadFail against
     * null in case the layout lacks it.
     */
    public static class SingleItemRowHolder extends RecyclerView.ViewHolder {


        ImageView imImageView;
        TextView tvItemName, tvPrice, txtLoadFail;
        Button addCart;
        LinearLayout progressContainer;
        HorizontalDottedProgress imageProgressBar;


        public SingleItemRowHolder(View view) {
            super(view);

            imImageView = view.findViewById(R.id.img_grid);
            tvItemName = view.findViewById(R.id.txt_item_name);
            tvPrice = view.findViewById(R.id.txt_price);
            addCart = view.findViewById(R.id.btn_addcart);
            progressContainer = view.findViewById(R.id.progress_container);
            txtLoadFail = view.findViewById(R.id.txt_load_fail);
            imageProgressBar = (HorizontalDottedProgress) view.findViewById(R.id.progressId);


        }
    }


    /**
     * Shows the more colors dialog when the response has any colors.
     *
     * @param moreColorsResponse
     */
    public static void showMoreColorLayout(ProductBannerFragment1 fragment, final MoreColorsResponse moreColorsResponse) {


        // The dialog opens only when the response has at least one color; an empty list shows
        // nothing.
        if (moreColorsResponse.getMoreColorsList().size() > 0) {
            showMoreColorsDialog(fragment, moreColorsResponse);
        }

    }

    /**
     * Builds and shows the more colors dialog.
     *
     * @param moreColorsResponse
     */
    private static void showMoreColorsDialog(final ProductBannerFragment1 fragment, final MoreColorsResponse moreColorsResponse) {
        // The dialog is built on the calling fragment's activity.
        Context mContext = fragment.getActivity();
        // The custom view is not wrapped in a scroll view. Because outside touches are ignored,
        // the dialog closes through the back key, the close icon or the negative button.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext);
        builder.customView(R.layout.more_color_dialog, false);
        builder.titleColorRes(R.color.pink);
        builder.typeface(FontTypefaceUtils.getNotoSansBold(mContext), FontTypefaceUtils.getNotoSansRegular(mContext));
        builder.autoDismiss(true);
        builder.canceledOnTouchOutside(false);
        //The Callbacks
        MaterialDialog.ButtonCallback buttonCallback = new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog materialDialog) {
            }

            @Override
            public void onNegative(MaterialDialog materialDialog) {
                materialDialog.dismiss();
            }


        };
        builder.callback(buttonCallback);


        final MaterialDialog dialog = builder.build();
        // The custom view exists once build returns, so its list can be looked up and wired before
        // the dialog is shown.
        RecyclerView rvHorizontalList = (RecyclerView) dialog.findViewById(R.id.rvmorecolors);
        // The cast on null selects the MoreColorsAdapter constructor that takes a
        // BuyAgainFragment, so this call passes the banner fragment and no BuyAgainFragment, along
        // with the dialog itself.
        MoreColorsAdapter adapter = new MoreColorsAdapter(mContext, fragment, (BuyAgainFragment) null, moreColorsResponse.getMoreColorsList(), dialog);
        rvHorizontalList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rvHorizontalList.setAdapter(adapter);


        ImageView crossImageView = (ImageView) dialog.findViewById(R.id.imgClose);
        crossImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        // A cancel, such as the back key, clears the fragment's add-to-cart flag; a plain dismiss
        // from the close icon does not call this listener.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                fragment.setAddToCardClicked(false);
                // This dialog is the listener parameter, not the outer local.
                dialog.dismiss();
            }
        });


        // Sets the title text to 17 density-independent pixels.
        dialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        dialog.setCancelable(true);


        dialog.show();
        // The window's attributes are copied after show, then width is set to match the parent and
        // height to wrap content before they are written back to the window.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();
        dialog.getWindow().setAttributes(layoutParams);


    }


}
