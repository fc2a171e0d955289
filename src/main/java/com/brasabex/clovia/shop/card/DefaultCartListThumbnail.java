/*
 * Card thumbnail for shopping cart items that loads the product image into a DefaultCartImageView
 * with Glide and, on tap, opens ProductDetailActivity for that product. Fields set by the
 * constructor or setters feed setupInnerViewElements, which attaches the click handler, sizes the
 * view unless fullView is set, and starts the load. All of that setup runs inside one try block.
 */
package com.brasabex.clovia.shop.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.ProductDetailActivity;
import com.brasabex.clovia.shop.activity.ShoppingCartActivity;
import com.brasabex.clovia.shop.fragment.CartListFragment;
import com.brasabex.clovia.shop.fragment.ProductDetailFragment;
import com.brasabex.clovia.shop.model.MainCardModel;
import com.brasabex.clovia.shop.view.custom.DefaultCartImageView;

import it.gmariotti.cardslib.library.internal.CardThumbnail;

public class DefaultCartListThumbnail extends CardThumbnail {
    public static int DELETE = 2;
    private Activity activity;
    private String imageUrl;
    private MainCardModel mainCardModel;
    private boolean fullView;
    /**
     * Stored for callers through getFragment and setFragment; no code in this class reads it.
     */
    private CartListFragment fragment;
    boolean isAvailable = false;


    /**
     * Leaves activity null, so taps on a thumbnail built this way fail the instanceof check and
     * never open the detail screen.
     */
    public DefaultCartListThumbnail(Context context) {
        super(context);
        setExternalUsage(true);
    }

    public DefaultCartListThumbnail(Context context, String imageUrl, MainCardModel mainCardModel) {
        super(context);
        // The context must be an Activity, or this cast throws ClassCastException; the constructor
        // sits outside the try block below.
        this.activity = (Activity) context;
        this.imageUrl = imageUrl;
        this.mainCardModel = mainCardModel;
        setExternalUsage(true);
    }

    @Override
    public void setupInnerViewElements(final ViewGroup parent, final View view) {

        try {
            getContext().getResources().getDimensionPixelSize(R.dimen.image_list_width);

            // Opens the product detail screen, except for the gift wrap item
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A tap opens the detail screen only when the host is a ShoppingCartActivity
                    // and the model has a non-null id other than "GIFTWRAPO", compared ignoring
                    // case. A clone goes into the static ProductDetailFragment.mainCardModel, and
                    // the model itself travels in the bundle under KEY_FAVORITE_ARGS.
                    if (activity instanceof ShoppingCartActivity) {
                        if (mainCardModel != null) {
                            if (mainCardModel.getId() != null) {
                                if (!mainCardModel.getId().equalsIgnoreCase("GIFTWRAPO")) {
                                    ProductDetailFragment.mainCardModel = (MainCardModel) mainCardModel.clone();
                                    final Intent intent = new Intent(getContext(), ProductDetailActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("fragment", ProductDetailActivity.PRODUCT_PICTURE_VIEW_FRAGMENT);
                                    bundle.putSerializable(MainCardModel.KEY_FAVORITE_ARGS, mainCardModel);
                                    intent.putExtras(bundle);
                                    ((ShoppingCartActivity) activity).startActivity(intent);
                                }
                            }
                        }
                    }
                }
            });

            // Unless setFullView(true) was called, the view is resized to the related-product
            // dimensions, here as FrameLayout params.
            final String url = imageUrl;
            if (!isFullView()) {
                view.setLayoutParams(new FrameLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.image_related_product_width), (int) mContext.getResources().getDimension(R.dimen.image_related_product_height)));
            }
            ((DefaultCartImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
            final RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.offer);
            requestOptions.error(R.drawable.offer);
            Glide.with(getContext()).setDefaultRequestOptions(requestOptions).load(url).into(((DefaultCartImageView) view));

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public MainCardModel getMainCardModel() {
        return mainCardModel;
    }

    public void setMainCardModel(MainCardModel mainCardModel) {
        this.mainCardModel = mainCardModel;
    }


    public void setFullView(boolean fullView) {
        this.fullView = fullView;
    }

    public boolean isFullView() {
        return fullView;
    }

    public CartListFragment getFragment() {
        return fragment;
    }

    public void setFragment(CartListFragment fragment) {
        this.fragment = fragment;
    }
}
