/*
 * Binds last-minute deals to cards in a RecyclerView driven by a CartListFragment. Each bind sizes
 * the card to the screen width minus an integer 15 percent and shows the price rounded to whole
 * rupees. It switches to a two-price layout when a discounted price exists and loads the thumbnail
 * or a fallback icon. It also wires the add-to-cart button back to the fragment given at
 * construction.
 */
package com.brasabex.clovia.shop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.fragment.CartListFragment;
import com.brasabex.clovia.shop.model.lastMinuteResponse.LastMinuteDeal;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;

import java.math.BigDecimal;
import java.util.List;

public class LastMinuteDealAdapter extends RecyclerView.Adapter<LastMinuteDealAdapter.SingleItemRowHolder> {

    private List<LastMinuteDeal> itemsList;
    private Context mContext;
    /**
     * Receives add-to-cart clicks together with the deal bound to the tapped row.
     */
    private final CartListFragment cartListFragment;

    public LastMinuteDealAdapter(CartListFragment cartListFragment,Context context, List<LastMinuteDeal> itemsList) {
        this.itemsList = itemsList;
        this.mContext = context;
        this.cartListFragment = cartListFragment;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // The cell is inflated with no parent, so the inflater does not apply layout parameters
        // from the XML root.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.last_minute_deal_cell_view, null);
        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, int i) {

        final LastMinuteDeal singleItem = itemsList.get(i);
        // Screen metrics are read again on every bind to size the card.
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        // Integer division runs first: on a 1080-pixel screen, 1080/100 is 10, and times 15 gives
        // a 150-pixel margin and a 930-pixel card. A 1099-pixel screen gets the same 150-pixel
        // margin.
        int margin = width/100*15;
        int itemLayoutWidth = width-margin;
        holder.ll_main_cart.getLayoutParams().width = itemLayoutWidth;

        holder.text_title_header.setText(singleItem.getDisplayName());
        // The price is rounded half-up to no decimals, so 499.50 shows as ₹500. Concatenating the
        // result of Html.fromHtml with a string keeps only its plain text.
        holder.txtItemPrice.setText("₹" + Html.fromHtml(String.valueOf(singleItem.getPriceDecimal().setScale(0, BigDecimal.ROUND_HALF_UP).toString())));

        // With a discounted price, txtDisItemPrice shows the regular price in bold, and
        // txtItemPrice shows the discounted price in regular type with strike-through. A recycled
        // row keeps these settings until the next bind changes them.
        if(singleItem.getDiscountedPrice() != null){
            holder.txtDisItemPrice.setVisibility(View.VISIBLE);
            holder.txtDisItemPrice.setTypeface(FontTypefaceUtils.getNotoSansBold(mContext));
            holder.txtDisItemPrice.setText("₹" + Html.fromHtml(String.valueOf(singleItem.getPriceDecimal().setScale(0, BigDecimal.ROUND_HALF_UP).toString())));
            holder.txtItemPrice.setText("₹" + Html.fromHtml(String.valueOf(singleItem.getDiscountedPriceDecimal().setScale(0,BigDecimal.ROUND_HALF_UP).toString())));
            holder.txtItemPrice.setTypeface(FontTypefaceUtils.getNotoSansRegular(mContext));
            holder.txtItemPrice.setPaintFlags(holder.txtItemPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }else{
            holder.txtDisItemPrice.setVisibility(View.GONE);
            // Only the strike-through flag is cleared; other paint flags are kept.
            holder.txtItemPrice.setPaintFlags(holder.txtItemPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            holder.txtItemPrice.setTypeface(FontTypefaceUtils.getNotoSansBold(mContext));
        }

        //Loading image from below url into imageView
        RequestOptions requestOptions = new RequestOptions();
        // Placeholder and error both use the offer drawable with center-crop scaling, and these
        // are set as the request manager's defaults.
        requestOptions.placeholder(R.drawable.offer);
        requestOptions.centerCrop();
        requestOptions.error(R.drawable.offer);

        if(singleItem.getSmallImages() != null){
            Glide.with(mContext)
                    .setDefaultRequestOptions(requestOptions)
                    .load(singleItem.getSmallImages().getThumbnail())
                    .into(holder.iv_item);
        }else{
            // Any pending Glide request for this row is cleared; the launcher icon is set directly.
            Glide.with(mContext).clear(holder.iv_item);
            holder.iv_item.setImageResource(R.drawable.ic_launcher);
        }

        // A new listener is set on each bind, so it captures the deal at the current position.
        // Exceptions thrown by the fragment are caught and printed inside the click.
        holder.btn_addToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    cartListFragment.clickAddToCard(singleItem);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list yields an empty RecyclerView instead of an exception.
        return itemsList != null ? itemsList.size() : 0;
    }


    /**
     * A non-static inner class, so it can read the adapter's mContext when setting typefaces.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        TextView text_title_header,txtItemPrice, txtDisItemPrice;
        Button btn_addToCart;
        CardView ll_main_cart;
        ImageView iv_item;

        public SingleItemRowHolder(View view) {
            super(view);
            this.text_title_header = (TextView) view.findViewById(R.id.text_title_header);
            this.txtItemPrice = (TextView) view.findViewById(R.id.txtItemPrice);
            this.txtDisItemPrice = (TextView) view.findViewById(R.id.txtDisItemPrice);
            this.btn_addToCart = (Button) view.findViewById(R.id.btn_add_to_cart);
            this.iv_item = (ImageView) view.findViewById(R.id.iv_item);
            this.ll_main_cart = (CardView)view.findViewById(R.id.ll_main_cart);
            // These bold typefaces are set once per holder, but onBindViewHolder still resets
            // txtItemPrice's typeface on every bind.
            txtItemPrice.setTypeface(FontTypefaceUtils.getNotoSansBold(mContext));
            btn_addToCart.setTypeface(FontTypefaceUtils.getNotoSansBold(mContext));
        }
    }
}
