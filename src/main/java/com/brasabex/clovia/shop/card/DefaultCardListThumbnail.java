/*
 * Card thumbnail that loads a product image into the card's ImageView with Glide and, when tapped,
 * opens ProductDetailActivity for the card's product. The owning card sets the image URL, the
 * model and the fullView flag before cardslib calls setupInnerViewElements. That method wires the
 * click handler, sizes the view unless fullView is set, and starts the load.
 */
package com.brasabex.clovia.shop.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.ProductDetailActivity;
import com.brasabex.clovia.shop.fragment.ProductDetailFragment;
import com.brasabex.clovia.shop.model.MainCardModel;

import it.gmariotti.cardslib.library.internal.CardThumbnail;

public class DefaultCardListThumbnail extends CardThumbnail {
    private String imageUrl;
    private boolean fullView;
    private Context context;
    private MainCardModel mainCardModel;
    private Activity activity;

    public DefaultCardListThumbnail(Context context) {
        super(context);
        this.context = context;
        // External usage leaves loading the image to setupInnerViewElements rather than to the
        // card library.
        setExternalUsage(true);
    }

    public DefaultCardListThumbnail(Context context, String imageUrl, MainCardModel mainCardModel) {
        super(context);
        this.context = context;
        // The context must be an Activity, or this cast throws ClassCastException.
        this.activity = (Activity) context;
        this.imageUrl = imageUrl;
        this.mainCardModel = mainCardModel;
        setExternalUsage(true);
    }

    @Override
    public void setupInnerViewElements(final ViewGroup parent, final View viewImage) {
        getContext().getResources().getDimensionPixelSize(R.dimen.image_list_width);

        // Opens the product detail screen for this card's product
        viewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing when there is no model or its slug is null. Otherwise a clone
                // goes into the static ProductDetailFragment.mainCardModel, and the model itself
                // is put in the bundle as a Serializable under KEY_FAVORITE_ARGS, next to a
                // "fragment" int selecting the picture view fragment.
                if (mainCardModel != null) {
                    if (mainCardModel.getSlug() != null) {
                        ProductDetailFragment.mainCardModel = (MainCardModel) mainCardModel.clone();
                        final Intent intent = new Intent(getContext(), ProductDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("fragment", ProductDetailActivity.PRODUCT_PICTURE_VIEW_FRAGMENT);
                        bundle.putSerializable(MainCardModel.KEY_FAVORITE_ARGS, mainCardModel);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            }
        });


        String url = imageUrl;
        // fullView is false unless setFullView(true) was called, so by default the view takes the
        // related-product width and height from dimension resources, as RelativeLayout params.
        if (!isFullView()) {
            viewImage.setLayoutParams(new RelativeLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.image_related_product_width), (int) mContext.getResources().getDimension(R.dimen.image_related_product_height)));
        }
        ((ImageView) viewImage).setScaleType(ImageView.ScaleType.FIT_XY);
        // The same offer drawable shows while the image loads and if loading fails.
        final RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.offer);
        requestOptions.error(R.drawable.offer);
        Glide.with(getContext()).setDefaultRequestOptions(requestOptions).load(url).into((ImageView) viewImage);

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

}
