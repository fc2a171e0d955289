/*
 * Supplies ViewPager pages that show free-gift images, one inflated slidingimages_layout per page.
 * When built with a list, Glide loads each page's image URL while a dotted progress indicator
 * shows, and a listener then replaces that indicator with the image or a load-failure text. When
 * built with only a count, pages are inflated with the progress container hidden and no image is
 * loaded. Pages are added to and removed from the pager's container directly, and the adapter
 * saves no state.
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
import com.brasabex.clovia.shop.model.response.Image;
import com.brasabex.clovia.shop.utility.HorizontalDottedProgress;
import com.brasabex.clovia.shop.view.custom.GlideImageLoaderCallBack;

import java.util.List;

public class FreeGiftSlideAdapter extends PagerAdapter {


    /**
     * Null when the count-only constructor is used, and instantiateItem checks for that before
     * indexing.
     */
    private List<Image> IMAGES;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Each instantiateItem call overwrites these view fields, so they refer only to the most
     * recently created page.
     */
    private HorizontalDottedProgress imageProgressBar;
    private LinearLayout progressContainer;
    private int size;
    TextView txtLoadFail;


    /**
     * The page count is copied from the list size here, so items added to the list later do not
     * change getCount.
     */
    public FreeGiftSlideAdapter(Context context, List<Image> IMAGES) {
        this.context = context;
        this.size=IMAGES.size();
        this.IMAGES=IMAGES;
        inflater = LayoutInflater.from(context);
    }
    /**
     * IMAGES stays null, so each of the size pages is created without an image load.
     */
    public FreeGiftSlideAdapter(Context context, int size) {
        this.context = context;
        this.size=size;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);

        final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
        progressContainer = (LinearLayout) imageLayout.findViewById(R.id.progress_container);
        txtLoadFail = (TextView) imageLayout.findViewById(R.id.txt_load_fail);
        imageProgressBar = (HorizontalDottedProgress) imageLayout.findViewById(R.id.progressId);
        imageView.setVisibility(View.VISIBLE);
        // In count-only mode the page keeps its layout as inflated, with only the progress
        // container hidden.
        if (IMAGES == null) {
            progressContainer.setVisibility(View.GONE);
            view.addView(imageLayout, 0);
            return imageLayout;
        }
        String imgUrl = IMAGES.get(position).getUrl();
        Uri imgUri = Uri.parse(imgUrl);

        progressContainer.setVisibility(View.VISIBLE);
        imageProgressBar.setVisibility(View.VISIBLE);
        // Fit-center scaling, caching of all disk data and high priority are set as the request
        // manager's defaults before this load.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.fitCenter();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.priority(Priority.HIGH);

        // Inside the listener, progressContainer, imageProgressBar and txtLoadFail resolve to
        // fields inherited from GlideImageLoaderCallBack, which take precedence over the adapter's
        // fields of the same names. Both callbacks return false, so Glide still applies the image
        // or the error to imageView.
        Glide.with(context)
                .setDefaultRequestOptions(requestOptions)
                .load(imgUri)
                .listener(new GlideImageLoaderCallBack(progressContainer, imageProgressBar, txtLoadFail) {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if(progressContainer != null && txtLoadFail != null) {
                            txtLoadFail.setVisibility(View.VISIBLE);
                            imageProgressBar.setVisibility(View.GONE);
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if(progressContainer != null && imageProgressBar != null) {
                            progressContainer.setVisibility(View.GONE);
                            imageProgressBar.setVisibility(View.GONE);
                        }
                        return false;
                    }
                })
                .into(imageView);


        // Index 0 inserts the page at the front of the container's children.
        view.addView(imageLayout, 0);

        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches its key because instantiateItem returns the inflated view itself as that
        // key.
        return view.equals(object);
    }

    /**
     * Both restoring and saving do nothing, so the pager keeps no adapter state when it is
     * recreated.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
