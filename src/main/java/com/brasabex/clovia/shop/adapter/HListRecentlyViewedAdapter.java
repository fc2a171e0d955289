/*
 * Backs a list of recently viewed products in which each row shows only the product image, loaded
 * from its URL by Glide. Rows are recycled through a ViewHolder kept in the view's tag. Each bind
 * resets the progress and failure views, and a listener then hides the progress or shows the
 * failure text when the load ends. Item data is read from the list passed in, not from
 * ArrayAdapter's internal storage.
 */
package com.brasabex.clovia.shop.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.model.MainCardModel;
import com.brasabex.clovia.shop.utility.HorizontalDottedProgress;
import com.brasabex.clovia.shop.view.custom.DefaultImageView;
import com.brasabex.clovia.shop.view.custom.GlideImageLoaderCallBack;

import java.util.ArrayList;

public class HListRecentlyViewedAdapter extends ArrayAdapter<MainCardModel> {


    private LayoutInflater mInflater;
    private int mResource;
    private ArrayList<MainCardModel> mainCardModels;



    /**
     * The list is kept here rather than passed to super, so getCount and getItem are overridden to
     * read it.
     */
    public HListRecentlyViewedAdapter(Context context, int resourceId, ArrayList<MainCardModel> mainCardModels) {
        super(context, resourceId);
        mInflater = LayoutInflater.from(context);
        mResource = resourceId;
        this.mainCardModels = mainCardModels;
    }
    @Override
    public long getItemId(int position) {
        // IDs are the item's hashCode, so two items with the same hashCode share an id.
        return getItem(position).hashCode();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getCount() {
        return mainCardModels.size();
    }

    @Override
    public MainCardModel getItem(int position) {
        return mainCardModels.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views are looked up once; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(mResource, parent, false);
            holder = new ViewHolder();
            holder.imageView = (DefaultImageView) convertView.findViewById(R.id.img_hlistview);
            holder.progressContainer = (LinearLayout) convertView.findViewById(R.id.progress_container);
            holder.imageProgressBar = (HorizontalDottedProgress) convertView.findViewById(R.id.progressId);
            holder.txtLoadFail = (TextView) convertView.findViewById(R.id.txt_load_fail);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        // Visibility is reset on every bind because a recycled row may still show the previous
        // item's loaded or failed state.
        holder.progressContainer.setVisibility(View.VISIBLE);
        holder.imageProgressBar.setVisibility(View.VISIBLE);
        holder.txtLoadFail.setVisibility(View.GONE);
        int menuFooterWidth = getContext().getResources().getDimensionPixelSize(R.dimen.hlist_menu_footer_width);
        String imageUrl= mainCardModels.get(position).getImageUrl();

        // The names used inside the listener resolve to fields inherited from
        // GlideImageLoaderCallBack. Returning false from both callbacks lets Glide still set the
        // result on the image view.
        Glide.with(getContext()).load(imageUrl).listener(new GlideImageLoaderCallBack(holder.progressContainer,holder.imageProgressBar,holder.txtLoadFail) {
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
        }).into(holder.imageView);

        return convertView;
    }

    /**
     * Caches the row's views so getView does not repeat findViewById on recycled rows.
     */
    private class ViewHolder {
        private DefaultImageView imageView;
        private LinearLayout progressContainer;
        private HorizontalDottedProgress imageProgressBar;
        private TextView txtLoadFail;
    }

}
