/*
 * Shows one button per new-arrival category. Tapping a button hands that category's products and
 * name to ProductBannerFragment1.newArrivalProductList, or shows a short toast when the category
 * has none.
 */
package com.brasabex.clovia.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.fragment.ProductBannerFragment1;
import com.brasabex.clovia.shop.model.response.NewArrivalProduct;

import java.util.List;

/**
 * Package-private, so only code in this package can create it.
 */
class SectionListDataAdapter extends RecyclerView.Adapter<SectionListDataAdapter.SingleItemRowHolder> {

    private List<NewArrivalProduct> itemsList;

    private Context mContext;

    private final ProductBannerFragment1 productBannerFragment1;

    public SectionListDataAdapter(ProductBannerFragment1 productBannerFragment1,
            Context context,
            List<NewArrivalProduct> itemsList) {
        this.itemsList = itemsList;
        this.mContext = context;
        this.productBannerFragment1 = productBannerFragment1;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_arrival_button_row, null);
        return new SingleItemRowHolder(v);
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected Button name;
        public SingleItemRowHolder(View view) {
            super(view);

            this.name = (Button) view.findViewById(R.id.cat_name);

        }


    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, int i) {

        final NewArrivalProduct singleItem = itemsList.get(i);

        holder.name.setText(singleItem.getCatName());
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A null or empty product list goes to the toast branch, so the fragment only
                // receives categories with at least one product.
                if(singleItem.getProducts() != null && singleItem.getProducts().size() > 0 ) {
                    productBannerFragment1.newArrivalProductList(singleItem.getProducts(), singleItem.getCatName());
                }
                else {
                    Toast.makeText(mContext,"Products not available", Toast.LENGTH_SHORT).show();
                }


            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return (null != itemsList ? itemsList.size() : 0);

    }

}
