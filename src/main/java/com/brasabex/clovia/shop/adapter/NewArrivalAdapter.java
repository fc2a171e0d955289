/*
 * Binds a list of products to rows that show a thumbnail, a trimmed name and a rupee-prefixed
 * price, and reports a tap on the image to the owning banner fragment. The RecyclerView creates
 * each row holder from a fixed layout and then binds it by position. On bind, Glide loads the
 * thumbnail with placeholder and error drawables, the name and price texts get the Noto Sans
 * regular face, and a click listener holding the row's product is attached to the image. A null
 * product list counts as empty.
 */
package com.brasabex.clovia.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.fragment.ProductBannerFragment1;
import com.brasabex.clovia.shop.model.response.Product;
import com.brasabex.clovia.shop.recyclerList.ClickListener;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;

import java.util.List;

public class NewArrivalAdapter extends RecyclerView.Adapter<NewArrivalAdapter.NewArrivalRowHolder> {
    /**
     * Put in front of the trimmed price string, so a price of " 499 " shows as ₹499.
     */
    public static final String CURRENCY = "₹";
    private static ClickListener clickListener;
    private ProductBannerFragment1 productBannerFragment1;
    List<Product> productList;
    Context context;

    /**
     * Keeps the context for Glide and the typefaces, and the fragment that receives image taps.
     * The list is stored by reference, so later changes the caller makes to it are seen here.
     */
    public NewArrivalAdapter(Context context, ProductBannerFragment1 productfrgament, List<Product> productList) {
        this.productBannerFragment1 = productfrgament;
        this.productList = productList;
        this.context = context;

    }

    @NonNull
    @Override
    public NewArrivalRowHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.new_arrival_product_row_view, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        return new NewArrivalRowHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final NewArrivalRowHolder holder, int position) {
        final Product product = productList.get(position);
        // Each bind builds a fresh options object that sets the loading placeholder and the
        // failure image used as Glide defaults for this request.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.ic_download);
        requestOptions.error(R.drawable.error_download);
        Glide.with(context).setDefaultRequestOptions(requestOptions)
                .load(product.getSmallImages().getSimilarProductThumbnail()).into(holder.img);
        holder.txtItemName.setTypeface(FontTypefaceUtils.getNotoSansRegular(context));
        // The name is made visible and set only when present; a null name clears and hides the view.
        if (product != null && product.getDisplayName() != null) {
            holder.txtItemName.setVisibility(View.VISIBLE);
            holder.txtItemName.setText(product.getDisplayName().trim());
        } else {
            holder.txtItemName.setText("");
            holder.txtItemName.setVisibility(View.GONE);
        }
        holder.txtItemPrice.setTypeface(FontTypefaceUtils.getNotoSansRegular(context));
        if (product != null && product.getPrice() != null){
            holder.txtItemPrice.setVisibility(View.VISIBLE);
            holder.txtItemPrice.setText(CURRENCY + product.getPrice().trim() );
        }
        // The listener holds the product from this bind, so a tap reports the item the row showed
        // when it was last bound.
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                productBannerFragment1.newArrivalClickEvenet(product);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return productList != null ? productList.size() : 0;
    }

    public class NewArrivalRowHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView txtItemName, txtItemPrice;

        public NewArrivalRowHolder(View v) {
            super(v);
            img = (ImageView) v.findViewById(R.id.imgnewarrival);
            txtItemName = (TextView) v.findViewById(R.id.txtItemName);
            txtItemPrice = (TextView) v.findViewById(R.id.txtItemPrice);

        }
    }
}
