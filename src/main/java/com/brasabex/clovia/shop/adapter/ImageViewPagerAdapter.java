/*
 * Supplies product-detail image pages to a ViewPager, one image_picture_view layout per entry in
 * the image list. Each page starts with its dotted progress visible and its failure text hidden.
 * Glide then loads the entry's URL into the page's image view, and a listener hides the progress
 * on success or shows the failure text on error. Pages are appended to the container when created
 * and removed when the pager destroys them.
 */
package com.brasabex.clovia.shop.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.model.response.Image;
import com.brasabex.clovia.shop.utility.HorizontalDottedProgress;
import com.brasabex.clovia.shop.view.custom.GlideImageLoaderCallBack;

import java.util.List;

public class ImageViewPagerAdapter extends PagerAdapter {
    Context context;
    private List<Image> images;
    /**
     * Each page creation overwrites these fields, so they hold only the views of the latest page.
     */
    private HorizontalDottedProgress imageProgressBar;
    private LinearLayout progressContainer;
    private ImageView imageView;
    private TextView txtLoadFail;

    public ImageViewPagerAdapter(Context context, List<Image> images) {
        this.images = images;
        this.context = context;

    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because instantiateItem returns the page view itself as its
        // key.
        return view == object;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {

        // The inflater is fetched from the stored context on every call.
        LayoutInflater mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View itemView = mLayoutInflater.inflate(R.layout.image_picture_view, container, false);

        imageView = (ImageView) itemView.findViewById(R.id.img_product_detail);
        progressContainer = (LinearLayout) itemView.findViewById(R.id.progress_container);
        imageProgressBar = (HorizontalDottedProgress)itemView.findViewById(R.id.progressId);
        txtLoadFail =  (TextView) itemView.findViewById(R.id.txt_load_fail);
        progressContainer.setVisibility(View.VISIBLE);
        imageProgressBar.setVisibility(View.VISIBLE);
        txtLoadFail.setVisibility(View.GONE);
        String url = images.get(position).getUrl();
        // The view names inside the listener resolve to fields inherited from
        // GlideImageLoaderCallBack. Returning false keeps Glide's default handling of the image
        // view.
        Glide.with(context).load(url)
                .listener(new GlideImageLoaderCallBack(progressContainer,imageProgressBar,txtLoadFail){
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
                }).into(imageView);

        // The page is added at the end of the container's children, and the same view is returned
        // as the pager's key for this position.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the page view itself, so it can be removed directly.
        container.removeView((View) object);
    }
}
