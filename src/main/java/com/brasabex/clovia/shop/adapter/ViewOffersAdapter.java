/*
 * Lists the offers available in the cart for CartListFragment. Each row shows the offer's top
 * message and code, and a radio button toggles the detail text between the short detail_1 and
 * every non-empty detail field joined by newlines. The Apply button passes the offer code to
 * fragment.hitCoupon. The expanded or collapsed state lives only in the radio button's label, and
 * every bind resets the row to collapsed.
 */
package com.brasabex.clovia.shop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.fragment.CartListFragment;
import com.brasabex.clovia.shop.model.response.ViewOffers;

import java.util.List;

public class ViewOffersAdapter extends RecyclerView.Adapter<ViewOffersAdapter.SelectAddressHolder> {

    private final List<ViewOffers> list;
    private final Context activity;
    private final CartListFragment fragment;

    public ViewOffersAdapter(Context activity, List<ViewOffers> list, CartListFragment fragment) {
        this.activity = activity;
        this.list = list;
        this.fragment = fragment;
    }

    @Override
    public SelectAddressHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.myoffers_row_view, null);
        return new SelectAddressHolder(view);
    }

    @Override
    public void onBindViewHolder(final SelectAddressHolder holder, final int position) {
        final ViewOffers viewOffers = list.get(position);
        holder.txt_offer_name.setText(viewOffers.getTopMsg());
        holder.offerName.setText(viewOffers.getCode());

        // The check is set just before the test, so binding always shows the collapsed form; a
        // recycled row never keeps an expanded state.
        holder.txtHide.setChecked(true);
        if (holder.txtHide.isChecked()){
            holder.txtOfferDetail.setText(viewOffers.getDetail_1());
            holder.txtHide.setText("View details");
        }

        holder.txtHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RadioButton) v).isChecked();
                // The label decides the direction; it is trimmed and compared ignoring case, so
                // "View details" matches "View Details".
                if (holder.txtHide.getText().toString().trim().equalsIgnoreCase("View Details")){
                    // Only non-empty fields are appended, each followed by a newline: with
                    // detail_1 "A", detail_2 empty and detail_3 "B" the text becomes "A\nB\n".
                    StringBuffer stringBuffer= new StringBuffer();
                    if (!TextUtils.isEmpty(viewOffers.getDetail_1())) {
                        stringBuffer.append(viewOffers.getDetail_1());
                        stringBuffer.append("\n");
                    }
                    if (!TextUtils.isEmpty(viewOffers.getDetail_2())) {
                        stringBuffer.append(viewOffers.getDetail_2());
                        stringBuffer.append("\n");
                    }

                    if (!TextUtils.isEmpty(viewOffers.getDetail_2_cat_incl())) {
                        stringBuffer.append(viewOffers.getDetail_2_cat_incl());
                        stringBuffer.append("\n");

                    }
                    if (!TextUtils.isEmpty(viewOffers.getDetail_2_prod_incl())) {
                        stringBuffer.append(viewOffers.getDetail_2_prod_incl());
                        stringBuffer.append("\n");

                    }
                    if (!TextUtils.isEmpty(viewOffers.getDetail_2_cat_excl())) {
                        stringBuffer.append(viewOffers.getDetail_2_cat_excl());
                        stringBuffer.append("\n");

                    }
                    if (!TextUtils.isEmpty(viewOffers.getDetail_2_prod_excl())) {
                        stringBuffer.append(viewOffers.getDetail_2_prod_excl());
                        stringBuffer.append("\n");

                    }
                    if (!TextUtils.isEmpty(viewOffers.getDetail_3())) {
                        stringBuffer.append(viewOffers.getDetail_3());
                        stringBuffer.append("\n");

                    }
                    holder.txtOfferDetail.setText(stringBuffer.toString());
                    holder.txtHide.setText("Hide details");
                    // While expanded the button is unchecked, and it is checked again when
                    // collapsed, so its checked state follows the label.
                    holder.txtHide.setChecked(false);
                } else {
                    // Collapsing restores the short text and the label that the next tap will test
                    // for.
                    holder.txtOfferDetail.setText(viewOffers.getDetail_1());
                    holder.txtHide.setText("View details");
                    holder.txtHide.setChecked(true);
                }
            }
        });

        holder.btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the code captured from this row's offer when it was bound.
                fragment.hitCoupon(viewOffers.getCode());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds one offer row; txtHide is the radio button that toggles the details.
     */
    public class SelectAddressHolder extends RecyclerView.ViewHolder {
        private final TextView txt_offer_name;
        private final Button offerName, btnApply;
        private TextView txtOfferDetail;
        private RadioButton txtHide;

        public SelectAddressHolder(View itemView) {
            super(itemView);

            txt_offer_name = (TextView) itemView.findViewById(R.id.txt_offer_name);
            offerName = (Button) itemView.findViewById(R.id.btn_coupon_name);
            btnApply = (Button) itemView.findViewById(R.id.btn_coupon_apply);
            txtOfferDetail = (TextView) itemView.findViewById(R.id.txt_offer_details);
            txtHide = (RadioButton) itemView.findViewById(R.id.txt_offer_hide);
        }
    }
}
