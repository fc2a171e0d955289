/*
 * Shows a horizontal list of product cards built from MainCardModel entries. Each card gets its
 * thumbnail through Glide, its trimmed header title and either one price or a pair of prices. When
 * a second price is present, the first price is shown bold in the discount field and the second is
 * struck through. Otherwise only the first price is shown and any old strike-through is cleared. A
 * tap anywhere on a card goes to the listener registered through SetOnItemClickListener, along
 * with the card's adapter position.
 */
package com.brasabex.clovia.shop.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.model.MainCardModel;
import com.brasabex.clovia.shop.view.custom.DefaultImageView;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;

import java.util.List;

public class RecyclerViewHorizontalProductListAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Put in front of every price text, so both price fields read as this sign followed by the
     * number.
     */
    public static final String CURRENCY = "\u20B9";

    private final Activity context;
    /**
     * Held by reference. getItemCount and onBindViewHolder read this same list, so the adapter
     * reflects whatever the caller later puts in it.
     */
    private List<MainCardModel> items;
    /**
     * Set only by SetOnItemClickListener. VH_GridItem.onClick calls it directly, so it is expected
     * to be set before the user taps a card.
     */
    OnItemClickListener mItemClickListener;


    public RecyclerViewHorizontalProductListAdaptor(Activity context, List<MainCardModel> items) {
        this.context = context;

        // Rejecting a null list here means getItemCount and onBindViewHolder can use items without
        // null checks.
        if (items == null) {
            throw new IllegalArgumentException("modelData must not be null");
        }
        this.items = items;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //making view
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_product_list, null);
        // Each holder registers itself as its card's click listener in its constructor, so no
        // click wiring is needed in onBindViewHolder.
        return (new VH_GridItem(view));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MainCardModel model = items.get(position);
        // A null entry binds nothing, so the holder keeps the views it already had.
        if (model != null) {
            // Built fresh for each bind: the placeholder shows while the thumbnail loads and the
            // error drawable replaces it if the load fails.
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.ic_download);
            options.error(R.drawable.error_download);
            Glide.with(context).setDefaultRequestOptions(options)
                    .load(model.getImageThumbUrl())
                    .into(((VH_GridItem) holder).imgGrid);
            ((VH_GridItem) holder).txtItemName.setTypeface(FontTypefaceUtils.getNotoSansRegular(context));
            // An empty string is set for a missing title, so a recycled card does not keep the
            // previous item's name.
            if (model != null && null != model.getHeaderTitle()) {
                ((VH_GridItem) holder).txtItemName.setText(model.getHeaderTitle().trim());
            } else {
                ((VH_GridItem) holder).txtItemName.setText("");
            }
            ((VH_GridItem) holder).txtItemName.setSelected(true);
            ((VH_GridItem) holder).txtItemName.setTextColor(Color.parseColor("#323232"));
            ((VH_GridItem) holder).txtItemName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            // With a second price, for example price1 499 and price2 799, the bold field reads 499
            // and the struck-through field reads 799. Without one, the discount field is hidden
            // and price1 is shown alone.
            if (model.getPrice2() != null) {
                ((VH_GridItem) holder).txtDisItemPrice.setVisibility(View.VISIBLE);
                ((VH_GridItem) holder).txtDisItemPrice.setTypeface(FontTypefaceUtils.getNotoSansBold(context));
                ((VH_GridItem) holder).txtDisItemPrice.setText(CURRENCY + model.getPrice1());
                ((VH_GridItem) holder).txtItemPrice.setText(CURRENCY + model.getPrice2());
                ((VH_GridItem) holder).txtItemPrice.setTypeface(FontTypefaceUtils.getNotoSansRegular(context));
                ((VH_GridItem) holder).txtItemPrice.setPaintFlags(((VH_GridItem) holder).txtItemPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                ((VH_GridItem) holder).txtItemPrice.setPaintFlags(((VH_GridItem) holder).txtItemPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                ((VH_GridItem) holder).txtItemPrice.setTypeface(FontTypefaceUtils.getNotoSansBold(context));
                ((VH_GridItem) holder).txtItemPrice.setText(CURRENCY + model.getPrice1());
                ((VH_GridItem) holder).txtItemPrice.setVisibility(View.VISIBLE);
                ((VH_GridItem) holder).txtDisItemPrice.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Receives the tapped card view and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Replaces any earlier listener. Only one is kept.
     */
    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the card's image and three text views so binding avoids repeated lookups. It also
     * acts as the card's click handler.
     */
    class VH_GridItem extends RecyclerView.ViewHolder implements View.OnClickListener {
        DefaultImageView imgGrid;
        TextView txtItemName;
        TextView txtDisItemPrice;
        TextView txtItemPrice;


        public VH_GridItem(View itemView) {
            super(itemView);

            imgGrid = (DefaultImageView) itemView.findViewById(R.id.imgGrid);
            txtItemName = (TextView) itemView.findViewById(R.id.txtItemName);
            txtDisItemPrice = (TextView) itemView.findViewById(R.id.txtDisItemPrice);
            txtItemPrice = (TextView) itemView.findViewById(R.id.txtItemPrice);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the item is being
            // removed or awaiting layout, so the listener may receive -1.
            mItemClickListener.onItemClick(view, getAdapterPosition());
        }
    }

}
