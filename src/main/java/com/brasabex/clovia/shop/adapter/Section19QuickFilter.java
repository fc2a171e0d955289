/*
 * Shows a row of filter buttons, highlights the chosen one and tells a RecyclerViewBannerAdapter
 * which filter name to apply to offerList. The chosen index lives in the shared
 * AppUtils.selectedHashmap under the key selected_position, so it outlives this adapter.
 * onBindViewHolder reads it to colour each button, and setSelectedIndex writes it on a tap and
 * refreshes the old and new buttons.
 */
package com.brasabex.clovia.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.fragment.ProductBannerFragment1;
import com.brasabex.clovia.shop.model.response.Offer;
import com.brasabex.clovia.shop.model.response.Section19QuickResponse;
import com.brasabex.clovia.shop.utility.AppUtils;

import java.util.List;

public class Section19QuickFilter extends RecyclerView.Adapter<Section19QuickFilter.SingleItemRowHolder> {

    private List<Section19QuickResponse> itemsList;

    private Context mContext;
    private ProductBannerFragment1 productBannerFragment1;
    RecyclerViewBannerAdapter recyclerViewBannerAdapter;
    private List<Offer> offerList;
    /**
     * Key into AppUtils.selectedHashmap that identifies this filter row; the map's value for this
     * key is the chosen button index.
     */
    int selected_position = 0;
    /**
     * Chosen index last read from the map; it stays 0 until the map holds an entry for
     * selected_position.
     */
    int selected_pos = 0;


    public Section19QuickFilter(Context context, ProductBannerFragment1 productBannerFragment1, RecyclerViewBannerAdapter recyclerViewBannerAdapter, List<Section19QuickResponse> itemsList, List<Offer> offerList, int selected_position) {
        this.itemsList = itemsList;
        this.mContext = context;
        this.productBannerFragment1 = productBannerFragment1;
        this.recyclerViewBannerAdapter = recyclerViewBannerAdapter;
        this.offerList = offerList;
        this.selected_position = selected_position;

    }

    @Override
    public Section19QuickFilter.SingleItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.quickfilter_section19_view, null);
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
    public void onBindViewHolder(Section19QuickFilter.SingleItemRowHolder holder, final int i) {


        final Section19QuickResponse singleItem = itemsList.get(i);
        // Example: with selected_position 2 and the map holding 2→3, selected_pos becomes 3 and
        // button 3 is drawn as chosen.
        if (AppUtils.selectedHashmap != null && AppUtils.selectedHashmap.size() > 0 && AppUtils.selectedHashmap.get(selected_position) != null) {
            selected_pos = AppUtils.selectedHashmap.get(selected_position);
        }

        // A button is drawn plain only if its own flag is clear and it is not at selected_pos;
        // either condition alone marks it chosen.
        if (!singleItem.isSelected() && i != selected_pos) {
            holder.name.setBackground(mContext.getResources().getDrawable(R.drawable.round_corner_blue_border));
            holder.name.setTextColor(mContext.getResources().getColor(R.color.grey_corner));
        }
        else {
            holder.name.setBackgroundColor(mContext.getResources().getColor(R.color.pink_400));
            holder.name.setTextColor(mContext.getResources().getColor(R.color.white));

            // Binding the chosen button also passes its name and offerList to the banner adapter,
            // so the banner side gets the highlighted filter whenever that button is bound.
            recyclerViewBannerAdapter.setdataForQuickFilter(offerList,singleItem.getName());

        }


        holder.name.setText(singleItem.getName());
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                recyclerViewBannerAdapter.setdataForQuickFilter(offerList,singleItem.getName());

                setSelectedIndex(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemsList != null ? itemsList.size() : 0;
    }

    /**
     * With no map entry the old index is taken as 0. Example: map empty and a tap on 4 clears item
     * 0, sets item 4, redraws both, and stores selected_position→4. A tap on the already chosen
     * index changes nothing.
     */
    public void setSelectedIndex(int position) {


        int tempPosition = 0;
        if (AppUtils.selectedHashmap != null && AppUtils.selectedHashmap.size() > 0 && AppUtils.selectedHashmap.get(selected_position) != null) {
            tempPosition = AppUtils.selectedHashmap.get(selected_position);
        }

        if (position != tempPosition) {

            itemsList.get(tempPosition).setSelected(false);
            notifyItemChanged(tempPosition);


            itemsList.get(position).setSelected(true);
            notifyItemChanged(position);


            AppUtils.selectedHashmap.put(selected_position, position);
        }

    }



}
