/*
 * Lists the user's coupons as cards, greying out expired ones and giving live ones copy and apply
 * actions. The cart item count is read from shared preferences once, when the adapter is built.
 * That count decides, for every live coupon, whether the apply button shows. Applying opens
 * ShoppingCartActivity with the coupon code as an extra, and copying puts the code on the
 * clipboard. Both actions report to the owning UserCouponFragment through trackScreen, passing
 * true for apply and false for copy.
 */
package com.brasabex.clovia.shop.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.ShoppingCartActivity;
import com.brasabex.clovia.shop.fragment.UserCouponFragment;
import com.brasabex.clovia.shop.model.response.CartCount;
import com.brasabex.clovia.shop.model.response.MyCoupon;
import com.brasabex.clovia.shop.view.util.DateValidator;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;

import java.util.List;

public class MyCouponsAdapter extends RecyclerView.Adapter<MyCouponsAdapter.MyCouponHolder> {

    private final Activity activity;
    private final List<MyCoupon> list;
    private final MySharedPrefrence sharedPrefrence;
    /**
     * A snapshot taken in the constructor; a cart that changes later is not seen until a new
     * adapter is made.
     */
    private final CartCount cartCount;
    private UserCouponFragment fragment;

    public MyCouponsAdapter(Activity activity, List<MyCoupon> list, UserCouponFragment fragment) {
        this.activity = activity;
        this.list = list;
        this.fragment = fragment;
        sharedPrefrence = new MySharedPrefrence();
        cartCount = sharedPrefrence.getCartCount(activity);

    }

    @Override
    public MyCouponHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_mycoupon_item, null);
        return new MyCouponHolder(view);
    }

    @Override
    public void onBindViewHolder(MyCouponHolder holder, int position) {

        final MyCoupon myCoupon = list.get(position);


        // Fonts are set on every bind and do not depend on the coupon.
        holder.tv_coupon_code.setTypeface(FontTypefaceUtils.getNotoSansBold(activity));
        holder.tv_coupon.setTypeface(FontTypefaceUtils.getNotoSansBold(activity));
        holder.tv_min_value.setTypeface(FontTypefaceUtils.getNotoSansRegular(activity));
        holder.tv_exp_date.setTypeface(FontTypefaceUtils.getNotoSanItalic(activity));

        // Both branches set every view they touch, because holders are recycled. Otherwise an
        // expired card's 0.5 alpha or hidden buttons would carry over to a live coupon bound into
        // the same holder.
        if (myCoupon.isExpire()) {
            holder.ivCopy.setVisibility(View.GONE);
            holder.tv_coupon.setTextColor(activity.getResources().getColor(R.color.grey_1));
            holder.tv_coupon_code.setTextColor(activity.getResources().getColor(R.color.grey_1));
            holder.llMainLayout.setAlpha(0.5f);
            holder.tv_exp_date.setVisibility(View.GONE);
            holder.btApplyCart.setVisibility(View.GONE);
            holder.tv_expired.setVisibility(View.VISIBLE);
        } else {

            // The apply button shows only when the cart held at least one item when the adapter
            // was built.
            if (cartCount.getCart_item_count() > 0) {
                holder.btApplyCart.setVisibility(View.VISIBLE);
            } else {
                holder.btApplyCart.setVisibility(View.GONE);
            }
            holder.ivCopy.setVisibility(View.VISIBLE);
            // The end date is converted by DateValidator from the yyyy-MM-dd pattern to dd MMM
            // yyyy and prefixed with "Expiry: ".
            holder.tv_exp_date.setText("Expiry: " + DateValidator.getFormatedDate(myCoupon.getEndDate(), "yyyy-MM-dd", "dd MMM yyyy"));
            holder.tv_coupon.setTextColor(activity.getResources().getColor(R.color.pink_600));
            holder.tv_coupon_code.setTextColor(activity.getResources().getColor(R.color.black_full));
            holder.llMainLayout.setAlpha(1.0f);
            holder.tv_expired.setVisibility(View.GONE);
            holder.tv_exp_date.setVisibility(View.VISIBLE);
        }

        // The listener is also set on expired cards, where the button is GONE and so cannot be
        // tapped.
        holder.btApplyCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The code goes to the cart screen under the couponCode key; tracking runs before
                // the activity starts.
                Intent i = new Intent(activity, ShoppingCartActivity.class);
                i.putExtra("couponCode", myCoupon.getCode());
                fragment.trackScreen(myCoupon, true);
                activity.startActivity(i);
            }
        });

        holder.tv_coupon_code.setText("Code: " + myCoupon.getCode());
        holder.tv_min_value.setText(activity.getResources().getString(R.string.minimum_purchase_value) + " \u20B9" + myCoupon.getMinOrderValue());
        // A fixed amount wins when it is present and non-zero; otherwise the percentage is shown.
        // For example, amount 150 gives "₹150 OFF", while a null or zero amount with percentage 20
        // gives "20% OFF".
        if (myCoupon.getAmount() != null && myCoupon.getAmount().intValue() != 0) {

            holder.tv_coupon.setText("\u20B9" + myCoupon.getAmount() + " OFF");

        } else {

            holder.tv_coupon.setText(myCoupon.getPercentage() + "% OFF");

        }

        holder.ivCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clipboard entry carries only the coupon code; "Data Copied" is just the
                // clip's label.
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Data Copied", myCoupon.getCode());
                clipboard.setPrimaryClip(clip);
                fragment.trackScreen(myCoupon, false);

                Toast.makeText(activity, "Saved to clip board", Toast.LENGTH_SHORT).show();
            }
        });


    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Looks up each view once per holder, so each bind only sets values.
     */
    public class MyCouponHolder extends RecyclerView.ViewHolder {

        private final TextView tv_coupon;
        private final TextView tv_coupon_code;
        private final TextView tv_min_value;
        private final TextView tv_exp_date;
        private final ImageView ivCopy;
        private final Button btApplyCart;
        private final TextView tv_expired;
        private final LinearLayout llMainLayout;

        public MyCouponHolder(View itemView) {
            super(itemView);
            tv_coupon = (TextView) itemView.findViewById(R.id.tv_coupon);
            tv_coupon_code = (TextView) itemView.findViewById(R.id.tv_coupon_code);
            tv_min_value = (TextView) itemView.findViewById(R.id.tv_min_value);
            tv_exp_date = (TextView) itemView.findViewById(R.id.tv_exp_date);
            ivCopy = (ImageView) itemView.findViewById(R.id.iv_copy);
            btApplyCart = itemView.findViewById(R.id.bt_apply_to_cart);
            tv_expired = itemView.findViewById(R.id.tv_expired);
            llMainLayout = itemView.findViewById(R.id.ll_main_coupon);
        }
    }
}
