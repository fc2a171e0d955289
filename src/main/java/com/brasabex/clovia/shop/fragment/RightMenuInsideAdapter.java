/*
 * Fills one row of the right-side menu grid. Each LNBDetails item shows an image loaded by Glide
 * from getData_image and a title from getDisplay_name. Tapping a cell passes that item to
 * SubCategoryMenuFragment.handleLNBClick. The list given in is typically one element of
 * RightMenuAdapter's outer list, so both adapters share it. A footer holder whose see-more button
 * calls onLoadMoreListener is also defined.
 */
package com.brasabex.clovia.shop.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.interfac.OnLoadMoreListener;
import com.brasabex.clovia.shop.model.response.LNBDetails;

import java.util.List;

public class RightMenuInsideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int Foote_View = 1;
    public static final int Main_View = 2;
    /**
     * The cells of one menu row, read by index in onBindViewHolder and again at click time.
     */
    private List<LNBDetails> values;
    private OnLoadMoreListener onLoadMoreListener;
    private Context context;
    private SubCategoryMenuFragment fragment;

    public class ViewHolder extends RecyclerView.ViewHolder {

        public View layout;
        public ImageView imgItem;
        public TextView tvTitle;
        public ViewHolder(View v) {
            super(v);
            layout = v;

            // Both views must exist in right_menu_item_adapter, the layout inflated for non-footer
            // rows, or binding fails with a NullPointerException.
            imgItem = (ImageView) v.findViewById(R.id.im_item);
            tvTitle = (TextView) v.findViewById(R.id.tv_title);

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





    public RightMenuInsideAdapter(List<LNBDetails> myDataset, OnLoadMoreListener onLoadMoreListener, Context context, SubCategoryMenuFragment fragment) {
        values = myDataset;
        this.onLoadMoreListener = onLoadMoreListener;
        this.context = context;
        this.fragment = fragment;
    }



    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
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



            // Glide loads the image asynchronously into imgItem and ties the request to the given
            // context, so the image can appear after bind returns.
            Glide.with(context).load(values.get(position).getData_image()).into(vaultItemHolder.imgItem);
            vaultItemHolder.tvTitle.setText(values.get(position).getDisplay_name());


            // The click reads values at the holder's current adapter position, not the position
            // captured when this holder was bound.
            vaultItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currentPosition = vaultItemHolder.getAdapterPosition();
                    // NO_POSITION is reported for a holder that has been removed or is waiting for
                    // layout; the tap is then ignored rather than indexing values with -1.
                    if (currentPosition != RecyclerView.NO_POSITION) {
                        fragment.handleLNBClick(values.get(currentPosition));
                    }


                }
            });

        }


    }






    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        View v = null;
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // getItemViewType returns the base value, not Foote_View, so only the item layout below is
        // used.
        if (viewType == Foote_View) {
            v = inflater
                    .inflate(R.layout.right_menu_footer, parent, false);
            return new FooterViewHolder(v);
        }

        v =
                inflater.inflate(R.layout.right_menu_item_adapter, parent, false);


        ViewHolder vh = new ViewHolder(v);
        return vh;
    }
    public void add(int position, String item) {

        notifyItemInserted(position);
    }

    /**
     * Removes from the list shared with the outer adapter's row, so that row's contents change as
     * well; an out-of-range position throws before notifying.
     */
    public void remove(int position) {
        values.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return values.size();
    }
}
