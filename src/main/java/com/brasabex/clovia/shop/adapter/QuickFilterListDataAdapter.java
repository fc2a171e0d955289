/*
 * Binds quick-filter entries to buttons labelled with each filter's name. A tap passes the
 * filter's name and value to the criteria fragment given at construction, but only when both are
 * non-empty; otherwise it shows a short toast saying no products are available. A null list shows
 * no buttons.
 */
package com.brasabex.clovia.shop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.fragment.CriteriaPlaceholderFragment;
import com.brasabex.clovia.shop.model.response.QuickFilter;

import java.util.List;

/**
 * Quick filter buttons; a click applies the filter on the fragment.
 */

public class QuickFilterListDataAdapter extends RecyclerView.Adapter<QuickFilterListDataAdapter.SingleItemRowHolder> {

    private List<QuickFilter> itemsList;
    private Context mContext;

    private final CriteriaPlaceholderFragment productBannerFragment1;

    public QuickFilterListDataAdapter(CriteriaPlaceholderFragment productBannerFragment1, Context context, List<QuickFilter> itemsList) {
        this.itemsList = itemsList;
        this.mContext = context;
        this.productBannerFragment1 = productBannerFragment1;
    }


    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.quick_filter_cell_view, null);

        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, int i) {

        final QuickFilter singleItem = itemsList.get(i);

        holder.name.setText(singleItem.getName());

        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TextUtils.isEmpty is true for null or empty text. A filter with the name "Red"
                // and an empty value therefore shows the toast instead of filtering.
                if (!TextUtils.isEmpty(singleItem.getName()) && !TextUtils.isEmpty(singleItem.getValue())) {

                    productBannerFragment1.callQuickFilter(singleItem.getName(), singleItem.getValue());
                } else {
                    Toast.makeText(mContext, "Products not available", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {

        return (null != itemsList ? itemsList.size() : 0);
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        Button name;

        public SingleItemRowHolder(View view) {
            super(view);
            name = view.findViewById(R.id.cat_name);
        }

    }
}
