/*
 * Lists product feature categories as tappable labels, shows the selected one in bold, and passes
 * a tapped feature to the product detail fragment. Selection is kept in two places that
 * setSelectedIndex keeps in step: the selected index and each feature's own selected flag. Binding
 * reads both. A tap first notifies the fragment and then moves the selection, refreshing only the
 * previous and the new row.
 */
package com.brasabex.clovia.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.fragment.ProductDetailFragment;
import com.brasabex.clovia.shop.model.response.ProductFeature;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;

import java.util.List;

public class ProductFeatureAdapter extends RecyclerView.Adapter<ProductFeatureAdapter.SingleItemRowHolder> {
    boolean isSelected = false;
    /**
     * Index of the highlighted feature, starting at the first row. setSelectedIndex reads it, so
     * it must stay inside the list bounds.
     */
    int selected = 0;
    private List<ProductFeature> itemsList;

    private Context mContext;
    private ProductDetailFragment detailFrgament;

    public ProductFeatureAdapter(Context context, ProductDetailFragment detailFrgament, List<ProductFeature> itemsList) {
        this.itemsList = itemsList;
        this.mContext = context;
        this.detailFrgament = detailFrgament;

    }


    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.product_feature_view, viewGroup, false);

        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(ProductFeatureAdapter.SingleItemRowHolder holder, final int i) {

        final ProductFeature singleItem = itemsList.get(i);

        holder.textView.setText(singleItem.getCategory_name());
        // The top divider shows on even rows only, e.g. on rows 0 and 2 but not on 1 and 3.
        if (i % 2 == 0) {
            holder.txtFirstLine.setVisibility(View.VISIBLE);
        } else if (i % 2 != 0) {
            holder.txtFirstLine.setVisibility(View.GONE);
        }

        holder.textView.setTypeface(FontTypefaceUtils.getNotoSansRegular(mContext));

        // A row is bold if its model is flagged as selected or it is at the tracked index. On
        // first display this makes row 0 bold before any tap.
        if (singleItem.isSelected() || i == selected) {
            holder.textView.setTypeface(FontTypefaceUtils.getNotoSansBold(mContext));
        } else {
            holder.textView.setTypeface(FontTypefaceUtils.getNotoSansRegular(mContext));
        }

        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (singleItem != null) {
                    // The fragment is told about the tap first, and then the highlight moves.
                    setDataForClickEvent(singleItem);
                    setSelectedIndex(i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {

        return itemsList.size();
    }



    public void setDataForClickEvent(ProductFeature category) {

        if (detailFrgament != null){

            detailFrgament.clickFeatureValue(category);
        }

    }

    public void setSelectedIndex(int index) {
        // Tapping the current row again does nothing. Otherwise the old row's flag is cleared, the
        // new row's flag is set, and only those two rows are rebound; e.g. moving from 0 to 3
        // refreshes rows 0 and 3.
        if (index != selected) {
            itemsList.get(selected).setSelected(false);
            notifyItemChanged(selected);
            itemsList.get(index).setSelected(true);
            notifyItemChanged(index);
            selected = index;
        }
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        TextView textView;
        View txtFirstLine, txtsecondLine;

        public SingleItemRowHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.txtfull_coverage);
            txtFirstLine = view.findViewById(R.id.nhhjr);
            txtsecondLine = view.findViewById(R.id.nhhj);
        }

    }
}
