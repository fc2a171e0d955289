/*
 * Drives the outer list of a two-level right-side menu. Each position holds one list of
 * LNBDetails. Binding that position fills the row's embedded RecyclerView with a two-column grid
 * backed by a new RightMenuInsideAdapter. The listener, context and fragment passed in are handed
 * on to every inner adapter, so clicks inside any row reach the same SubCategoryMenuFragment. A
 * footer holder with a see-more button calls onLoadMoreListener, but getItemViewType keeps the
 * base value.
 */
package com.brasabex.clovia.shop.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.interfac.OnLoadMoreListener;
import com.brasabex.clovia.shop.model.response.LNBDetails;

import java.util.List;

public class RightMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int Foote_View = 1;
    public static final int Main_View = 2;
    /**
     * One inner list per row; the caller's list object is kept, so changes made through remove are
     * seen by the caller too.
     */
    private List<List<LNBDetails>> values;
    private OnLoadMoreListener onLoadMoreListener;
    private Context context;
    private SubCategoryMenuFragment fragment;

    public class ViewHolder extends RecyclerView.ViewHolder {

        public View layout;
        public TextView tvTitle;
        public RecyclerView recyclerView;
        /**
         * Holds only the nested RecyclerView; tvTitle is never looked up here.
         */
        public ViewHolder(View v) {
            super(v);
            layout = v;

            recyclerView = (RecyclerView) layout.findViewById(R.id.right_menu_inside_recycler_view);
        }

    }
    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public View layout;
        public LinearLayout rlSeeMore;
        public FooterViewHolder(View v) {
            super(v);
            layout = v;

            rlSeeMore = (LinearLayout) layout.findViewById(R.id.rl_see_more);
        }

    }








    public RightMenuAdapter(List<List<LNBDetails>> myDataset,OnLoadMoreListener onLoadMoreListener,Context context,SubCategoryMenuFragment fragment) {
        values = myDataset;
        this.onLoadMoreListener = onLoadMoreListener;
        this.context = context;
        this.fragment = fragment;

    }



    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Footer rows only wire the see-more click; they show no data from values.
        if (holder instanceof FooterViewHolder) {


            FooterViewHolder vaultItemHolder= ((FooterViewHolder) holder);
            vaultItemHolder.rlSeeMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLoadMoreListener.onLoadMore();
                }
            });

        } else {

            final ViewHolder vaultItemHolder = ((ViewHolder) holder);
            // get your recycler view and populate it.


            vaultItemHolder.recyclerView.setLayoutManager(new GridLayoutManager(context,2));
            // A fresh inner adapter is built on every bind, so a recycled holder never keeps the
            // previous row's items.
            RightMenuInsideAdapter rightMenuInsideAdapter=new RightMenuInsideAdapter(values.get(position),onLoadMoreListener,context,fragment);
            vaultItemHolder.recyclerView.setAdapter(rightMenuInsideAdapter);


        }


    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        View v = null;
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == Foote_View) {
            v = inflater
                    .inflate(R.layout.right_menu_footer, parent, false);
            return new FooterViewHolder(v);
        }

        v =
                inflater.inflate(R.layout.right_menu_inside_recycler, parent, false);


        ViewHolder vh = new ViewHolder(v);
        return vh;
    }
    public void add(int position, String item) {

        notifyItemInserted(position);
    }

    /**
     * Position must be within 0..size-1, otherwise List.remove throws IndexOutOfBoundsException
     * before any notify.
     */
    public void remove(int position) {
        values.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView.Adapter's base implementation returns 0, so onCreateViewHolder receives 0
        // and inflates the nested-grid layout for every position.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // The item count equals the number of inner lists, one row each.
        return values.size();
    }
}
