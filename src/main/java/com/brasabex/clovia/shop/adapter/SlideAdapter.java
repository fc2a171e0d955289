/*
 * Shows a swipeable banner of offer images in a ViewPager, with one inflated page per offer.
 * instantiateItem builds each page, starts a Glide load into its image and switches the page's
 * progress and failure views from the load callbacks. It then adds the page to the container and
 * returns it as the key that isViewFromObject and destroyItem use. Tapping a page copies its offer
 * into a BannerProduct and hands it to the fragment given in the constructor.
 */
package com.brasabex.clovia.shop.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.fragment.ProductBannerFragment1;
import com.brasabex.clovia.shop.model.BannerProduct;
import com.brasabex.clovia.shop.model.response.Offer;
import com.brasabex.clovia.shop.utility.HorizontalDottedProgress;
import com.brasabex.clovia.shop.view.custom.GlideImageLoaderCallBack;

import java.util.List;

public class SlideAdapter extends PagerAdapter {

    private List<Offer> IMAGES;
    private LayoutInflater inflater;
    TextView txtLoadFail;
    private Context context;
    /**
     * Page count taken when the adapter is built; the list constructor copies list.size() at that
     * moment, so later changes to the list do not change getCount.
     */
    private int size;
    private boolean isImageAvailable;
    /**
     * These view fields are reassigned on every instantiateItem call, so they hold the views of
     * the most recently created page rather than of every page.
     */
    private LinearLayout progressContainer;
    private HorizontalDottedProgress imageProgressBar;
    ProductBannerFragment1 fragment;


    /**
     * Takes its pages from the offer list; the fragment receives the click events built in
     * setDataForClickEvent.
     */
    public SlideAdapter(Context context, ProductBannerFragment1 fragment, List<Offer> list) {
        this.context = context;
        this.size = list.size();
        IMAGES = list;
        this.isImageAvailable = false;
        this.fragment=fragment;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Stores only a page count; this constructor keeps no offer list and no fragment.
     */
    public SlideAdapter(Context context, int size) {
        this.context = context;
        this.size = size;
        this.isImageAvailable = false;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view returned by instantiateItem, so it can be cast and removed
        // directly.
        container.removeView((View) object);
    }

    @Override

    public int getCount() {

        return size;
    }

    @Override
    public Object instantiateItem(ViewGroup view, final int position) {

        View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);

        ImageView imageView = imageLayout.findViewById(R.id.image);
        progressContainer = imageLayout.findViewById(R.id.progress_container);
        txtLoadFail = imageLayout.findViewById(R.id.txt_load_fail);
        imageProgressBar = imageLayout.findViewById(R.id.progressId);
        // The listener looks up the offer by position when tapped, and ignores the tap if that
        // entry is null.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IMAGES.get(position) != null) {
                    setDataForClickEvent(IMAGES.get(position));
                }
            }
        });
        imageView.setVisibility(View.VISIBLE);

        // The offer's image string is parsed into a Uri for Glide; the progress views are shown
        // before the load starts and are hidden again by the callbacks below.
        Uri uri = Uri.parse(IMAGES.get(position).getImage());
        progressContainer.setVisibility(View.VISIBLE);
        imageProgressBar.setVisibility(View.VISIBLE);

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.fitCenter();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.priority(Priority.HIGH);

        // The options ask Glide to fit the image inside the view, cache on disk and load at high
        // priority, and they become the defaults for this context's request manager. Each callback
        // returns false, so Glide still goes on to place the result or error on the target.
        Glide.with(context).setDefaultRequestOptions(requestOptions)
                .load(uri).listener(new GlideImageLoaderCallBack(progressContainer, imageProgressBar, txtLoadFail) {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // On failure the message is shown and the dots are hidden, while the progress
                // container is left visible.
                if (progressContainer != null && txtLoadFail != null) {
                    txtLoadFail.setVisibility(View.VISIBLE);
                    imageProgressBar.setVisibility(View.GONE);
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (progressContainer != null && imageProgressBar != null) {
                    progressContainer.setVisibility(View.GONE);
                    imageProgressBar.setVisibility(View.GONE);
                }
                return false;
            }
        }).into(imageView);

        // Index 0 places the page first among the container's children; the layout itself is
        // returned as the page key.
        view.addView(imageLayout, 0);

        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their own view, so equality of view and key marks a match.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        // No pager state is saved, and restoreState ignores what it is given.
        return null;
    }


    /**
     * Copies an offer onto a BannerProduct field by field and passes it to the fragment's click
     * handler. The category slug becomes the id, and the title fills both name and header.
     */
    public void setDataForClickEvent(Offer offer) {
        BannerProduct bannerProduct = new BannerProduct();
        bannerProduct.setId(offer.getCategorySlug());
        bannerProduct.setName(offer.getTitle());
        bannerProduct.setImageUrl(offer.getImage());
        bannerProduct.setAction(offer.getAction());
        bannerProduct.setUrl(offer.getUrl());
        bannerProduct.setProductSlug(offer.getProductSlug());
        bannerProduct.setCurrent_date(offer.getCurrent_date());
        bannerProduct.setEnd_date(offer.getEnd_date());
        bannerProduct.setProductSku(offer.getProductSku());
        bannerProduct.setColor(offer.getColor());
        bannerProduct.setSize(offer.getSize());
        bannerProduct.setStyle(offer.getStyle());
        bannerProduct.setPrice(offer.getPrice());
        bannerProduct.setProductSort(offer.getProductSort());
        bannerProduct.setListingMode(offer.getListingMode());
        bannerProduct.setHeader(offer.getTitle());

        bannerProduct.setTimer(offer.isShowTimer());
        fragment.handleEveryClick(bannerProduct);
    }
}
