/*
 * Binds testimonial entries to cards in a RecyclerView. Each bound card is resized from the screen
 * width and then filled with the description text and a name line built from the address.
 */
package com.brasabex.clovia.shop.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.fragment.ProductBannerFragment1;
import com.brasabex.clovia.shop.model.response.TestimonialData;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;

import java.util.List;

class TestimonialAdapter extends RecyclerView.Adapter<TestimonialAdapter.SingleItemRowHolder> {

    private List<TestimonialData> itemsList;
    private Context mContext;
    private final ProductBannerFragment1 productBannerFragment1;

    public TestimonialAdapter(ProductBannerFragment1 productBannerFragment1, Context context, List<TestimonialData> itemsList) {
        this.itemsList = itemsList;
        this.mContext = context;
        this.productBannerFragment1 = productBannerFragment1;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The layout is inflated with no parent and is not attached here; the RecyclerView
        // attaches the returned view itself.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.testimonial_cell_view, null);
        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, int i) {

        TestimonialData testimonialData = itemsList.get(i);

        // Screen width is read on each bind. The card takes about 92 percent of it, using integer
        // division: a 1080 px screen gives 1080/100 = 10, then 10*8 = 80, so the width is 1000.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displaymetrics);
        int deviceWidth = displaymetrics.widthPixels;
        int width = deviceWidth-(deviceWidth/100*8);
        // The new width is written into the card's existing layout params.
        holder.rl_testimonial.getLayoutParams().width=width;
        holder.tv_content.setText(testimonialData.getDescription());
        // The address text is shown after a dash and a space.
        holder.tv_name.setText("- "+testimonialData.getAddress());
        holder.tv_name.setTypeface(FontTypefaceUtils.getNotoSansBold(mContext));


    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return (null != itemsList ? itemsList.size() : 0);
    }


    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        RelativeLayout rl_testimonial;
        TextView tv_name;
        TextView tv_content;


        public SingleItemRowHolder(View view) {
            super(view);

            rl_testimonial = view.findViewById(R.id.rl_testimonial);
            tv_content = view.findViewById(R.id.tv_content);
            tv_name = view.findViewById(R.id.tv_name);
        }

    }

}
