/*
 * Backs a list of related products in which each row shows a thumbnail, a title, a "by" line with
 * the secondary title, a price and an optional struck-through second price. Rows are recycled
 * through a ViewHolder kept in the view's tag, and the image URL has the related-product image
 * width in pixels appended to it. A Glide listener hides the dotted progress when the image
 * arrives or shows the failure text when the load fails. On every bind the text fields are filled
 * and given Noto Sans typefaces.
 */
package com.brasabex.clovia.shop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Html;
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
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;

import java.util.ArrayList;

public class HListViewRelatedProductAdapter extends ArrayAdapter<MainCardModel> {

    private LayoutInflater mInflater;
    private int mResource;
    private ArrayList<MainCardModel> mainCardModels;



    /**
     * The list is held here instead of in ArrayAdapter's storage, so getCount and getItem read it
     * directly.
     */
    public HListViewRelatedProductAdapter(Context context, int resourceId, ArrayList<MainCardModel> mainCardModels) {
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
        if (convertView == null) {
            // The row is inflated without a parent, so the inflater does not apply the layout_
            // attributes of the XML root.
            convertView = mInflater.inflate(mResource, null, false);
            holder = new ViewHolder();

            holder.title = (TextView) convertView.findViewById(R.id.txt_header);
            holder.subtitle = (TextView) convertView.findViewById(R.id.txt_header_subtitle);
            holder.price1 = (TextView) convertView.findViewById(R.id.txt_main_inner_price);
            holder.txtDiscountPrice = (TextView) convertView.findViewById(R.id.txt_main_inner_price2);
            holder.imageView = (DefaultImageView) convertView.findViewById(R.id.card_thumbnail_image);
            holder.progressContainer = (LinearLayout) convertView.findViewById(R.id.progress_container);
            holder.imageProgressBar = (HorizontalDottedProgress) convertView.findViewById(R.id.progressId);
            holder.txtLoadFail = (TextView) convertView.findViewById(R.id.txt_load_fail);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        // Reset on each bind because a recycled row can still show the last item's image state.
        holder.progressContainer.setVisibility(View.VISIBLE);
        holder.imageProgressBar.setVisibility(View.VISIBLE);
        holder.txtLoadFail.setVisibility(View.GONE);
        int relatedProductImageWidth = getContext().getResources().getDimensionPixelSize(R.dimen.image_related_product_width);
        // The width is appended as plain digits, so for a width of 240 pixels the URL string gets
        // 240 on its end. A null URL gives the text null followed by the width.
        String imageUrl= ""+mainCardModels.get(position).getImageUrl()+relatedProductImageWidth; // append width to url
        // Inside the listener the view names resolve to fields inherited from
        // GlideImageLoaderCallBack. Both callbacks return false, so Glide still sets the image or
        // error drawable.
        Glide.with(getContext()).load(imageUrl).listener(new GlideImageLoaderCallBack(holder.progressContainer,holder.imageProgressBar,holder.txtLoadFail) {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if(progressContainer != null && imageProgressBar != null) {
                    progressContainer.setVisibility(View.GONE);
                    imageProgressBar.setVisibility(View.GONE);
                }
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if(progressContainer != null && txtLoadFail != null) {
                    txtLoadFail.setVisibility(View.VISIBLE);
                    imageProgressBar.setVisibility(View.GONE);
                }
                return false;
            }
        }).into(holder.imageView);

        holder.title.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
        holder.title.setText(mainCardModels.get(position).getHeaderTitle());

        holder.subtitle.setTypeface(FontTypefaceUtils.getNotoSansBold(getContext()));
        // Builds marked-up text with "by" in small type and the secondary title in bold; a null
        // secondary title is shown as the word null.
        holder.subtitle.setText(Html.fromHtml("<small>by </small>" + "<strong>" + mainCardModels.get(position).getSecondaryTitle() + "</strong>"));

        holder.price1.setTypeface(FontTypefaceUtils.getNotoSansBold(getContext()));
        // Prefixing an empty string turns whatever getPrice1 returns into text, so a null price is
        // shown as null.
        holder.price1.setText("" +mainCardModels.get(position).getPrice1());

        // Without a second price the text is emptied, so a recycled row shows no stale value.
        if(mainCardModels.get(position).getPrice2() != null){
            holder.txtDiscountPrice.setTypeface(FontTypefaceUtils.getNotoSansBold(getContext()));
            holder.txtDiscountPrice.setText("" +  mainCardModels.get(position).getPrice2());
            holder.txtDiscountPrice.setPaintFlags(holder.txtDiscountPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.txtDiscountPrice.setText("");
        }

        return convertView;
    }

    /**
     * Holds the row's views, which are found once per inflated row and then reused through the
     * view tag.
     */
    private class ViewHolder {
        private TextView price1;
        private TextView txtDiscountPrice;
        private TextView title;
        private TextView subtitle;
        private DefaultImageView imageView;
        private LinearLayout progressContainer;
        private HorizontalDottedProgress imageProgressBar;
        private TextView txtLoadFail;
    }
}
