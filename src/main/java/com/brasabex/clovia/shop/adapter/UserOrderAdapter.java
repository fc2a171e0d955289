/*
 * Shows a user's orders as clickable cards in a RecyclerView and lets them be narrowed by order
 * id. Each bound row fills in the order's id, formatted date, name, address, rounded total,
 * payment mode, item count and status. Tapping the card or its report button builds a
 * UserOrderModel from the order's phone, the email stored under "emailKey" and the order id, then
 * passes it to the callback to open the order detail fragment. Non-returnable orders get an extra
 * button that opens a dialog rendering the order's non-returnable text as HTML. The filter
 * searches filteList, swaps the result into list, tells the fragment whether to show its empty
 * state, and refreshes every row.
 */
package com.brasabex.clovia.shop.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.SettingViewActivity;
import com.brasabex.clovia.shop.fragment.UserOrderFragment;
import com.brasabex.clovia.shop.interfac.IFragmentSettingCallbacks;
import com.brasabex.clovia.shop.model.UserOrderModel;
import com.brasabex.clovia.shop.model.response.MyOrder;
import com.brasabex.clovia.shop.view.util.DateValidator;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class UserOrderAdapter extends RecyclerView.Adapter<UserOrderAdapter.UserOrderHolder> implements Filterable {
    /**
     * Rows currently shown; getItemCount and onBindViewHolder read it, and publishResults replaces
     * it with each filter result.
     */
    private List<MyOrder> list;

    private final Activity activity;
    private final IFragmentSettingCallbacks callback;
    private final SharedPreferences sharedpreferences;
    /**
     * Keeps the list given to the constructor; the filter always searches this list, so a narrower
     * query can later widen again.
     */
    private final List<MyOrder> filteList;

    UserOrderFragment userOrderFragment;

    public UserOrderAdapter(Activity activity,
                            ArrayList<MyOrder> list,
                            IFragmentSettingCallbacks callback,
                            UserOrderFragment userOrderFragment) {
        this.activity = activity;
        this.list = list;
        this.callback = callback;
        // Preferences are opened once here but read at click time, so a row tap picks up the email
        // stored then, or "" when "emailKey" is absent.
        this.sharedpreferences = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        this.filteList = list;
        this.userOrderFragment = userOrderFragment;
    }

    @Override
    public UserOrderHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_order_inner_layout, null);
        return new UserOrderHolder(view);
    }

    @Override
    public void onBindViewHolder(final UserOrderHolder holder, final int position) {
        final MyOrder myOrder = list.get(position);

        holder.txtOrderNo.setTypeface(FontTypefaceUtils.getNotoSansBold(activity));
        // The label string and the id are concatenated directly, with no separator added here.
        holder.txtOrderNo.setText(activity.getResources().getString(R.string.txt_order) + myOrder.getId());

        holder.txtOrderDate.setTypeface(FontTypefaceUtils.getNotoSansRegular(activity));
        // The stored date is parsed with the first pattern and shown with the second, a day, short
        // month, year and 12-hour time with AM/PM.
        holder.txtOrderDate.setText(DateValidator.getFormatedDate(myOrder.getDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM yyyy hh:mm a"));

        holder.txtName.setTypeface(FontTypefaceUtils.getNotoSansRegular(activity));
        holder.txtAddress.setTypeface(FontTypefaceUtils.getNotoSansRegular(activity));
        holder.txtAmount.setTypeface(FontTypefaceUtils.getNotoSansBold(activity));
        holder.txtAmountMode.setTypeface(FontTypefaceUtils.getNotoSansRegular(activity));
        holder.txtItemsNumber.setTypeface(FontTypefaceUtils.getNotoSansRegular(activity));
        holder.txtQty.setTypeface(FontTypefaceUtils.getNotoSansRegular(activity));
        holder.btnReport.setTypeface(FontTypefaceUtils.getNotoSansRegular(activity));

        holder.btnReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is built inside the listener so it uses this row's order, captured as
                // final, and the email stored at the time of the tap.
                UserOrderModel model = new UserOrderModel();
                model.setPhone(myOrder.getPhone());
                model.setEmail(sharedpreferences.getString("emailKey", ""));
                model.setOrderCode(String.valueOf(myOrder.getId()));
                callback.onFragmentSelected(SettingViewActivity.USER_ORDER_DETAIL_FRAGMENT, model);
            }
        });

        // Tapping anywhere on the card leads to the same detail fragment as the report button,
        // with the same model.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserOrderModel model = new UserOrderModel();
                model.setPhone(myOrder.getPhone());
                model.setEmail(sharedpreferences.getString("emailKey", ""));
                model.setOrderCode(String.valueOf(myOrder.getId()));
                callback.onFragmentSelected(SettingViewActivity.USER_ORDER_DETAIL_FRAGMENT, model);
            }
        });

        holder.txtStatus.setTypeface(FontTypefaceUtils.getNotoSansRegular(activity));
        holder.txtStatus.setText(myOrder.getStatus());
        if (myOrder.getStatus().equals("Canceled")) {
            holder.txtStatus.setTextColor(activity.getResources().getColor(R.color.pink));
        } else {
            holder.txtStatus.setTextColor(activity.getResources().getColor(R.color.pink));
        }
        // Visibility is set in both branches because holders are recycled; otherwise a row reused
        // from a non-returnable order would keep showing the button.
        if (myOrder.getNonreturnable()) {
            holder.btnNonRefundable.setVisibility(View.VISIBLE);
        } else {
            holder.btnNonRefundable.setVisibility(View.GONE);
        }
        holder.btnNonRefundable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNonReturnableMsg(myOrder.getNonreturnable_text());
            }
        });


        // Name and address are parsed as HTML, so markup in them is rendered instead of shown as
        // tags.
        holder.txtName.setText(Html.fromHtml(myOrder.getName()));
        holder.txtAddress.setText(Html.fromHtml(myOrder.getAddress()));
        // The total is rounded half-up to whole rupees, so 499.50 shows as "₹500" and 499.49 as
        // "₹499".
        holder.txtAmount.setText("₹" + myOrder.getTotal().setScale(0, BigDecimal.ROUND_HALF_UP).toString());
        // txt_via is a format string that receives the payment mode as its argument.
        holder.txtAmountMode.setText(String.format(activity.getResources().getString(R.string.txt_via), myOrder.getMode()));
        holder.txtItemsNumber.setText(activity.getResources().getString(R.string.txt_items) + myOrder.getItems());
        // Despite its name, txtQty shows the payment-mode label followed by the mode.
        holder.txtQty.setText(activity.getResources().getString(R.string.txt_payment_mode) + myOrder.getMode());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up each row view once, when the holder is created, so binding only sets text, fonts
     * and listeners.
     */
    class UserOrderHolder extends RecyclerView.ViewHolder {
        private final TextView txtOrderNo, txtOrderDate, txtName, txtAddress, txtAmount, txtAmountMode, txtItemsNumber, txtQty, txtStatus;
        private final Button btnReport, btnNonRefundable;

        private final CardView cardView;


        public UserOrderHolder(View itemView) {
            super(itemView);
            txtOrderNo = (TextView) itemView.findViewById(R.id.text_header_title);
            txtOrderDate = (TextView) itemView.findViewById(R.id.text_header_subtitle);
            txtName = (TextView) itemView.findViewById(R.id.txt_name);
            txtAddress = (TextView) itemView.findViewById(R.id.txt_address);
            txtAmount = (TextView) itemView.findViewById(R.id.txt_amount);
            txtAmountMode = (TextView) itemView.findViewById(R.id.txt_amount_mode);
            txtItemsNumber = (TextView) itemView.findViewById(R.id.txt_items);
            txtQty = (TextView) itemView.findViewById(R.id.txt_qty);
            btnReport = (Button) itemView.findViewById(R.id.btn_report_order);
            txtStatus = (TextView) itemView.findViewById(R.id.txt_status_order);
            btnNonRefundable = (Button) itemView.findViewById(R.id.btn_non_refundable);

            // This card is the click target that opens the order detail.
            cardView = (CardView) itemView.findViewById(R.id.ll_main_order);
        }
    }

    /**
     * Builds an untitled, non-cancelable dialog from dialog_return_order and loads the given text
     * into its WebView; any exception is printed and swallowed, so a failure leaves no dialog and
     * the list keeps working.
     */
    private void showNonReturnableMsg(String nonreturnableText) {
        try {
            if (activity != null) {

                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // With cancel disabled, Back and outside taps do not close the dialog, so tv_save
                // is its only way out.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.dialog_return_order);

                WebView webview = dialog.findViewById(R.id.webview);

                TextView tvSave = dialog.findViewById(R.id.tv_save);


                tvSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // The text is loaded as UTF-8 HTML with a null base URL, so relative links and
                // resources in it have no base to resolve against.
                webview.loadDataWithBaseURL(null, nonreturnableText, "text/html", "UTF-8", null);
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each call returns a new Filter; Android runs performFiltering on a worker thread and
     * publishResults on the main thread.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<MyOrder> result;
                // An empty query returns the full constructor list itself, not a copy.
                if (charString.isEmpty()) {
                    result = filteList;
                } else {
                    ArrayList<MyOrder> filteredList = new ArrayList<>();
                    for (MyOrder row : filteList) {
                        // Substring match on the id's text: query "12" keeps ids 12, 112 and 1203
                        // but not 21.
                        if (row.getId().toString().contains(charString)) {
                            filteredList.add(row);
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Reassigning list, rather than editing it, leaves filteList intact for later
                // queries.
                list = (List<MyOrder>) filterResults.values;
                // An empty result makes the fragment show its no-record state; any other result
                // hides it.
                if (list.size() == 0){
                    userOrderFragment.noRecordFound(true);
                }else{
                    userOrderFragment.noRecordFound(false);
                }
                notifyDataSetChanged();
            }
        };
    }
}
