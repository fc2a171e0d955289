/*
 * Shows the cash-on-delivery confirmation step of the checkout wizard: a card list of the stored
 * cart, a footer with totals, billing address and payment name, and buttons to return to the
 * billing or payment step, apply a voucher or proceed. newInstance stores the wizard model in a
 * static field; onCreateView builds the list, footer and listeners and injects the payment
 * service; onActivityCreated builds the COD payment request and starts LoadProductTask. That task
 * sums item prices into totalAmount and paid, which CheckVoucherTask later reduces by
 * voucherAmount. Both amounts are written on background threads and shown from onPostExecute on
 * the main thread.
 */
package com.brasabex.clovia.shop.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.TransactionWizardActivity;
import com.brasabex.clovia.shop.card.ConfirmationCardList;
import com.brasabex.clovia.shop.interfac.IFragmentCallbacks;
import com.brasabex.clovia.shop.model.TransactionWizardDataModel;
import com.brasabex.clovia.shop.model.request.PaymentRequestObject;
import com.brasabex.clovia.shop.model.response.BeforePayment;
import com.brasabex.clovia.shop.services.PaymentService;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import com.brasabex.clovia.shop.view.util.ObjectStoreUtil;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardArrayAdapter;
import it.gmariotti.cardslib.library.view.CardListView;

import java.math.BigDecimal;
import java.util.ArrayList;

public class CashOnDeliveryFragment extends Fragment {
    public static String TAG = "CashOnDeliveryFragment";
    private IFragmentCallbacks mCallbacks;
    private View rootView;
    private CardListView listView;
    /*Card Array Adapter*/
    private CardArrayAdapter mCardArrayAdapter;
    private RelativeLayout fullProgressLayout;
    /**
     * Sum of item prices from the last LoadProductTask run; the voucher task subtracts from it but
     * never changes it.
     */
    private BigDecimal totalAmount = BigDecimal.ZERO;
    /**
     * Fixed at 10 in this class and never reassigned, so any voucher code entered takes 10 off: a
     * total of 25.50 shows 15.50 to pay.
     */
    private BigDecimal voucherAmount = BigDecimal.TEN;
    /**
     * Amount shown as the transaction total: equal to totalAmount after loading, and totalAmount
     * minus voucherAmount after a voucher check.
     */
    private BigDecimal paid =BigDecimal.ZERO;
    /**
     * Filled by CashOnDeliveryFragmentInjector.inject with a PaymentServiceImpl when
     * AsyncService.inject(this) runs in onCreateView.
     */
    @InjectService
    public PaymentService beforePayService;
    /**
     * Built in onActivityCreated from the model's cart id and order id with payment type "COD";
     * stays null when no model was set.
     */
    private PaymentRequestObject request;
    /**
     * Static, so each newInstance call overwrites the model for every instance. onActivityCreated
     * skips building the request when it is null, so newInstance should run before the fragment
     * is attached.
     */
    private static TransactionWizardDataModel model;
    private TextView txtAmountTitle;
    private TextView txtTotalAmount;

    private TextView txtTransactionTitle;
    private TextView txtTransaction;
    private TextView txtBillingAddress;
    private TextView txtPayment;

    private TextView txtShippingAmountTitle;
    private TextView txtShippingAmount;

    private TextView txtVoucherAmount;
    private TextView txtVoucherTitle;

    private TextView txtShippingTitle;
    private TextView txtPaymentTypeTitle;

    private LinearLayout voucherLayout;
    /**
     * Wizard step last asked for by an edit button, passed with the model to onFragmentSelected.
     */
    private int position;
    public TextView txtConfirm;
    public View line1;
    public View line2;
    /**
     * Backing list of mCardArrayAdapter; LoadProductTask fills it on the main thread and then
     * notifies the adapter.
     */
    ArrayList<Card> cards = new ArrayList<>();
    /**
     * Routes clicks by view id; both edit buttons hand the shared static model to the activity,
     * and the null checks skip that once onDetach has cleared mCallbacks.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view.getId() == R.id.btn_edit_shipping_address){
                position = TransactionWizardActivity.BILLING_FRAGMENT;
                if(mCallbacks!=null){
                    mCallbacks.onFragmentSelected(position,model);
                }

            } else if(view.getId() == R.id.btn_edit_payment){
                position = TransactionWizardActivity.PAYMENT_FRAGMENT;
                if(mCallbacks!=null){
                    mCallbacks.onFragmentSelected(position,model);
                }

            } else if(view.getId() == R.id.btn_add_voucher) {
                showVoucherView();
            } else if(view.getId() == R.id.btn_proceed){
                showDialogConfirm();
            }
        }
    };

    public static CashOnDeliveryFragment newInstance(TransactionWizardDataModel model){
        CashOnDeliveryFragment fragment = new CashOnDeliveryFragment();
        CashOnDeliveryFragment.model=model;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cash_on_delivery, container, false);
        fullProgressLayout = (RelativeLayout)rootView.findViewById(R.id.progress_container);
        listView = (CardListView) rootView.findViewById(R.id.confirm_list);
        listView.setDivider(null);
        listView.setDividerHeight(6);
        // Inflates the same layout a second time as a detached tree used as the list footer; the
        // totals, address and payment views and the edit buttons below come from this copy, while
        // btn_proceed and the progress container come from rootView.
        View footer = View.inflate(getActivity(), R.layout.fragment_cash_on_delivery, null);
        View layShipping = footer.findViewById(R.id.shipping_address_layout);
        layShipping.setVisibility(View.GONE);
        View layPayment = footer.findViewById(R.id.payment_layout);
        // setBackground exists only from API 16, so older devices use the older
        // setBackgroundDrawable.
        if(Build.VERSION.SDK_INT < 16){
            layShipping.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
            layPayment.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
        } else {
            layShipping.setBackground(new ColorDrawable(getResources().getColor(R.color.white)));
            layPayment.setBackground(new ColorDrawable(getResources().getColor(R.color.white)));
        }

        txtAmountTitle = (TextView)footer.findViewById(R.id.txt_amount_title);
        txtAmountTitle.setTypeface(FontTypefaceUtils.getNotoSansBold(getActivity()));
        txtTotalAmount = (TextView)footer.findViewById(R.id.txt_total_amount);
        txtTotalAmount.setTypeface(FontTypefaceUtils.getNotoSansBold(getActivity()));

        txtTransactionTitle = (TextView)footer.findViewById(R.id.txt_total_transaction_title);
        txtTransactionTitle.setTypeface(FontTypefaceUtils.getNotoSansBold(getActivity()));


        txtShippingAmountTitle = (TextView) footer.findViewById(R.id.txt_shipping_amount_title);
        txtShippingAmountTitle.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        txtShippingAmount = (TextView)footer.findViewById(R.id.txt_shipping_amount);
        txtShippingAmount.setTypeface(FontTypefaceUtils.getNotoSansBold(getActivity()));

        txtVoucherTitle = (TextView)footer.findViewById(R.id.txt_voucher_title);
        txtVoucherTitle.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        txtVoucherAmount = (TextView)footer.findViewById(R.id.txt_voucher_amount);
        voucherLayout = (LinearLayout)footer.findViewById(R.id.voucher_layout);

        txtTransaction = (TextView)footer.findViewById(R.id.txt_total_transaction);
        txtTransaction.setTypeface(FontTypefaceUtils.getNotoSansBold(getActivity()));
        txtTransaction.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        txtBillingAddress = (TextView)footer.findViewById(R.id.txt_shipping_address);
        txtBillingAddress.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));

        txtPayment = (TextView)footer.findViewById(R.id.txt_payment_type);
        txtPayment.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));

        txtShippingTitle = (TextView)footer.findViewById(R.id.txt_shipping_title);
        txtShippingTitle.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));

        txtPaymentTypeTitle = (TextView)footer.findViewById(R.id.txt_payment_type_title);
        txtPaymentTypeTitle.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));


        // The footer is added before setAdapter, as older ListView versions require footers to be
        // added before the adapter is set.
        listView.addFooterView(footer);

        mCardArrayAdapter = new CardArrayAdapter(getActivity(),cards);
        listView.setAdapter(mCardArrayAdapter);
        Button btnProceed = (Button)rootView.findViewById(R.id.btn_proceed);
        btnProceed.setTypeface(FontTypefaceUtils.getNotoSansBoldEx(getActivity()));
        btnProceed.setOnClickListener(listener);

        Button btnEditShipping = (Button)footer.findViewById(R.id.btn_edit_shipping_address);
        btnEditShipping.setTypeface(FontTypefaceUtils.getNotoSans(getActivity()));
        btnEditShipping.setOnClickListener(listener);

        Button btnEditPayment = (Button)footer.findViewById(R.id.btn_edit_payment);
        btnEditPayment.setTypeface(FontTypefaceUtils.getNotoSans(getActivity()));
        btnEditPayment.setOnClickListener(listener);

        // Triggers the injector, which sets beforePayService; onBeforePaymentFetched relies on
        // mCardArrayAdapter and fullProgressLayout, both assigned above.
        AsyncService.inject(this);


        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no model the request stays null, but the product list still loads below.
        if(model != null){
            request = new PaymentRequestObject(model.getPaymentTypeModel().getCartId(), model.getPaymentTypeModel().getOrderId(), "COD", null, null);
        }
        // Runs each time the activity is created for this fragment, so a rebuilt view loads the
        // cart again.
        new LoadProductTask().execute();
    }

    /**
     * Reached through the injector's main-thread post for a BeforePayment emitted by this
     * fragment's target; it marks the response as cod, refreshes the list and hides the
     * full-screen progress.
     */
    @OnMessage
    public void onBeforePaymentFetched(BeforePayment response){
        response.setPaymentMode("cod");
        mCardArrayAdapter.notifyDataSetChanged();
        fullProgressLayout.setVisibility(View.GONE);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The hosting activity must implement IFragmentCallbacks; any other activity fails here
        // with a clearer message.
        try {
            mCallbacks = (IFragmentCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement IFragmentCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    private void showDialogConfirm() {
        // Shows a dialog with fixed title and text; progress(true, 0) selects the indeterminate
        // progress style.
        new MaterialDialog.Builder(getActivity())
                .typeface(FontTypefaceUtils.getNotoSansBold(getActivity()),
                        FontTypefaceUtils.getNotoSansRegular(getActivity()))
                .title("Sending Confirmation")
                .iconRes(R.drawable.ic_warning_black)
                .content("Confirmation success..\nclose dialog!!")
                .progress(true, 0)
                .show();
    }

    /**
     * Both are reassigned each time showVoucherView opens a dialog; onPositive reads
     * editTextVoucher from this field, so it sees the latest dialog's input.
     */
    public View positiveAction;
    public EditText editTextVoucher;

    // show dialog for voucher:
    private void showVoucherView() {
        MaterialDialog voucherDialog = new MaterialDialog.Builder(getActivity()).typeface( FontTypefaceUtils.getNotoSansBold(getActivity()),
                FontTypefaceUtils.getNotoSansRegular(getActivity()))
                .title(R.string.voucher)
                .customView(R.layout.dialog_voucher_add, true)
                .positiveText("Add")
                .negativeText(android.R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        {
                            // Hides the keyboard from the voucher field before the check starts
                            // its own progress dialog.
                            InputMethodManager mgr = (InputMethodManager) getActivity()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            mgr.hideSoftInputFromWindow(editTextVoucher.getWindowToken(), 0);
                            checkVoucher(editTextVoucher.getText().toString());

                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                    }

                })
                .build();

        // The button and custom view exist only after build(), so they are looked up here rather
        // than in the builder chain.
        positiveAction = voucherDialog.getActionButton(DialogAction.POSITIVE);
        editTextVoucher = (EditText) voucherDialog.getCustomView().findViewById(R.id.etxt_voucher_code);

        editTextVoucher.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only whitespace keeps Add disabled: "  " trims to length 0.
                positiveAction.setEnabled(s.toString().trim().length() > 0);
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        voucherDialog.show();


        // Set after show() so a freshly opened, empty dialog cannot submit; the TextWatcher
        // enables it once real text is typed.
        positiveAction.setEnabled(false); // disabled by default

    }

    // check voucher code
    private void checkVoucher(String code) {
        // Each call starts its own task; all tasks write the same paid field.
        new CheckVoucherTask(code).execute();

    }

    private class CheckVoucherTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog;
        String code;
        public CheckVoucherTask(String code){
            this.code = code;
        }
        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the dialog is up during the whole
            // delay.
            dialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_LIGHT);
            dialog.setMessage("Loading. Please wait...");
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Fixed three-second pause on the background thread before computing the amount.
            SystemClock.sleep(3000);
            // Clamped at zero: a total of 6.00 gives paid = 0.00.
            paid = totalAmount.subtract(voucherAmount).max(BigDecimal.ZERO);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Dismissed on the main thread before the footer is updated.
            dialog.dismiss();

            txtVoucherAmount.setText(voucherAmount.toString());

            // Rounded half up to two places: a paid of 7.5 is shown as "7.50".
            txtTransaction.setText(paid.setScale(2, BigDecimal.ROUND_HALF_UP).toString());

            // The voucher row appears only after the first check completes.
            voucherLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds one confirmation card per cart entry and sums prices into totalAmount. The total
     * starts again from zero on each run, so a view built again shows the cart's total once.
     */
    class LoadProductTask extends AsyncTask<Void, Void, ArrayList<Card>>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<Card> doInBackground(Void... params) {
            // Local list, separate from the adapter's cards field; it is handed to onPostExecute
            // and appended there on the main thread.
            ArrayList<Card> cards = new ArrayList<>();
            totalAmount = BigDecimal.ZERO;
            SystemClock.sleep(2000);
            // Read once; the loop then fetches each entry by index from the store.
            int size = ObjectStoreUtil.getCartModel().size();
            for (int i = 0; i < size; i++) {
                ConfirmationCardList main = new ConfirmationCardList(getActivity());
                // Card id is the entry's index as text, e.g. "0", "1".
                main.setId(Integer.toString(i));
                main.setShadow(false);
                main.setMainCardModel(ObjectStoreUtil.getCartModel().get(i));
                // Example: prices 12.5 and 7 give totalAmount 19.5; paid follows the running total
                // so that before any voucher it equals totalAmount.
                totalAmount = totalAmount.add(ObjectStoreUtil.getCartModel().get(i).getPrice1());
                paid = totalAmount;
                // init runs only after the card's model has been set.
                main.init();
                cards.add(main);
            }

            return cards;
        }

        @Override
        protected void onPostExecute(ArrayList<Card> arrayList) {
            super.onPostExecute(arrayList);

            // Address and payment name are set only when the model and each sub-model exist;
            // otherwise those footer views are left as they are.
            if(model!=null){
                if(model.getBillingAddressModel()!=null){
                    // Address and phone are joined with a <br/> and rendered through
                    // Html.fromHtml, so they show on two lines.
                    txtBillingAddress.setText(Html.fromHtml(model.getBillingAddressModel().getAddres() + "<br/>"+ model.getBillingAddressModel().getPhone()));
                }

                if(model.getPaymentTypeModel()!=null){
                    txtPayment.setText(model.getPaymentTypeModel().getPaymentName());
                }
            }


            // Appends to the adapter's backing list; notifyDataSetChanged then shows the new
            // cards.
            cards.addAll(arrayList);
            mCardArrayAdapter.notifyDataSetChanged();
            // Example: a total of 19.5 is shown as "19.50".
            txtTotalAmount.setText(totalAmount.setScale(2, BigDecimal.ROUND_HALF_UP).toString());

            txtTransaction.setText(paid.setScale(2, BigDecimal.ROUND_HALF_UP).toString());

            // Hides the full-screen progress once the list and totals are in place.
            fullProgressLayout.setVisibility(View.GONE);
        }
    }
}
