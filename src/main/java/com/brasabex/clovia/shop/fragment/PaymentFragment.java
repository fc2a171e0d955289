/*
 * Shows the payment step of the checkout wizard. It fetches the payment options for the current
 * cart, lists them under a step header, stores the row the user picks in the shared wizard model
 * and then hands that model to the host activity for the next step. onActivityCreated shows a
 * progress overlay and sends the request through the static orderService, which
 * AsyncService.inject in onCreateView must have set first. The reply arrives on the main thread in
 * onPaymentOptionsFetched or in one of three error handlers, and each of them hides the overlay.
 * Next stays disabled until a row is chosen.
 */
package com.brasabex.clovia.shop.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.TransactionWizardActivity;
import com.brasabex.clovia.shop.adapter.PaymentTypeSingleListAdapter;
import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.interfac.IFragmentCallbacks;
import com.brasabex.clovia.shop.model.PaymentTypeModel;
import com.brasabex.clovia.shop.model.TransactionWizardDataModel;
import com.brasabex.clovia.shop.model.response.PaymentOptions;
import com.brasabex.clovia.shop.services.OrderService;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import com.brasabex.clovia.shop.view.util.ObjectStoreUtil;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;

import java.util.ArrayList;

public class PaymentFragment extends BaseProductFragment {
    /**
     * The wizard model this instance reads and writes, kept in the arguments Bundle so that it is
     * back after the system recreates the fragment.
     */
    private TransactionWizardDataModel model;
    /**
     * Static, so every PaymentFragment shares it; each injection replaces it with an
     * OrderServiceImpl built for the fragment being injected.
     */
    @InjectService
    public static OrderService orderService;
    private PaymentTypeSingleListAdapter adapter;
    private Button buttonNext;
    private RelativeLayout fullProgressLayout;

    public static String TAG = PaymentFragment.class.getSimpleName();

    /**
     * Passed to the adapter in onCreateView and afterwards only cleared and refilled in place,
     * followed by notifyDataSetChanged, so the adapter and this fragment keep working on one list
     * object.
     */
    private ArrayList<PaymentTypeModel> paymentTypeModels = new ArrayList<>();
    private ListView listView;

    public TextView txtPayment;
    public View line1;

    /**
     * Codes compared with PaymentTypeModel.getPaymentType in onClick; only CREDIT_CARD and
     * CASH_ON_DELIVERY get a step of their own, and every other code goes to confirmation.
     */
    public static int CASH_ON_DELIVERY = 1;
    public static int TRANSFER_BANK = 2;

    public static int CREDIT_CARD = 3;
    public static int PAYUMONY = 5;
    public static int PAYTM=7;
    public static  int FREECHARGE=8;
    public static  int PHONEPE=9;
    public  static  int GOOGLEPAY=10;
    public  static  int AMAZON_PAY=12;
    public  static  int PAYPAL=11;

    /**
     * Set when the options request is sent; getTime subtracts it from the current time, and a
     * value of 0 means no request has been timed.
     */
    private long localStartTime;

    public PaymentFragment() {
        // Required empty public constructor
    }

    /**
     * The model is stored as a Serializable under "model", the key onCreate reads back, so both
     * sides must keep that key in step.
     */
    public static PaymentFragment newInstance(TransactionWizardDataModel mmodel) {
        PaymentFragment fragment = new PaymentFragment();
        Bundle args = new Bundle();
        args.putSerializable("model", mmodel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created through newInstance; with no arguments getArguments()
        // returns null and this line throws.
        model = (TransactionWizardDataModel) getArguments().getSerializable("model");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_payment, container, false);
        fullProgressLayout = (RelativeLayout) view.findViewById(R.id.progress_container);
        buttonNext = (Button) view.findViewById(R.id.btn_next);
        buttonNext.setTypeface(FontTypefaceUtils.getNotoSansBoldEx(getActivity()));
        buttonNext.setOnClickListener(listener);

        adapter = new PaymentTypeSingleListAdapter(getActivity(), paymentTypeModels);
        listView = (ListView) view.findViewById(R.id.listview_payment);

        View viewheader = View.inflate(getActivity(), R.layout.transaction_wizard_list_header, null);

        TextView txtAddress = (TextView) viewheader.findViewById(R.id.txt_billing_address);
        txtAddress.setTypeface(FontTypefaceUtils.getNotoSans(getActivity()));

        txtPayment = (TextView) viewheader.findViewById(R.id.txt_payment);
        txtPayment.setTypeface(FontTypefaceUtils.getNotoSans(getActivity()));

        TextView txtConfirm = (TextView) viewheader.findViewById(R.id.txt_confirm);
        txtConfirm.setTypeface(FontTypefaceUtils.getNotoSans(getActivity()));

        line1 = viewheader.findViewById(R.id.line1);
        // Marks payment as the current step in the header with a check icon on top and black text
        // and line.
        txtPayment.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_check_circle_black, 0, 0);
        line1.setBackgroundColor(this.getActivity().getResources().getColor(R.color.black));
        txtPayment.setTextColor(this.getActivity().getResources().getColor(R.color.black));
        // The header is added before setAdapter, as older ListView versions require, and it takes
        // list position 0, which onItemClick treats as "no option".
        listView.addHeaderView(viewheader);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClickListener);
        // Assigns orderService through the injector; onActivityCreated runs after onCreateView and
        // depends on it already being set.
        AsyncService.inject(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onClick disables Next after each press, so it is enabled again when the user returns to
        // this step with an option chosen; with none, Next would have nothing to route by.
        buttonNext.setEnabled(model.getPaymentTypeModel() != null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cleared before the request so a recreated view does not keep rows from an earlier
        // response.
        paymentTypeModels.clear();
        fullProgressLayout.setVisibility(View.VISIBLE);
        fullProgressLayout.bringToFront();
        localStartTime = System.currentTimeMillis();
        // Sends the request with a cache, so onPaymentOptionsFetched may run twice, once for a
        // cached copy and once for a fresh one; each run clears and rebuilds the list, so rows are
        // never doubled.
        orderService.getOrderAsyncWithCache(ObjectStoreUtil.getCartItems());
    }

    @OnMessage
    void onError(BadRequestError payload) {
        // The reply can arrive after the fragment is detached, when getActivity() is null, so the
        // overlay and toast are touched only while the fragment is added.
        if (isAdded()) {
            fullProgressLayout.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "Bad Request", Toast.LENGTH_LONG).show();
        }
    }

    @OnMessage
    void onNetworkError(NoNetworkError payload) {
        if (isAdded()) {
            fullProgressLayout.setVisibility(View.GONE);
            try {
                Toast.makeText(getActivity(), R.string.nointernet, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnMessage
    void onServerInternalError(ServerInternalError payload) {
        if (isAdded()) {
            fullProgressLayout.setVisibility(View.GONE);
            try {
                Toast.makeText(getActivity(), R.string.serverinternalirror, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Always builds Credit Card, Net Banking and Debit Card, and adds COD only when
     * getCodPin().getStatus() is true, so the list has three or four rows at positions 1 to 4
     * below the header. Each row carries the response's cart and order ids. Credit Card gets
     * CREDIT_CARD and the others get CASH_ON_DELIVERY, so Next routes Credit Card to the card step
     * and every other row to the cash-on-delivery step.
     */
    @OnMessage
    public void onPaymentOptionsFetched(PaymentOptions paymentOptions) {
        paymentTypeModels.clear();
        long difference = getTime();
        // The elapsed time goes to measureTime only when a start time was recorded and an activity
        // is still attached.
        if (localStartTime > 0 && getActivity()!=null) {
            measureTime("PaymentScreen", difference, "PaymentOption", "paymentScreenApi");
        }
        ArrayList<PaymentTypeModel> tempModels = new ArrayList<>();
        PaymentTypeModel paymentTypeModel1 = new PaymentTypeModel();
        PaymentTypeModel cepaymentTypeModel1 = new PaymentTypeModel();
        PaymentTypeModel cepaymentTypeModel2 = new PaymentTypeModel();
        PaymentTypeModel cepaymentTypeModel3 = new PaymentTypeModel();

        cepaymentTypeModel1.setPaymentName("Credit Card");
        cepaymentTypeModel1.setPaymentDesc(paymentOptions.getPaymentModes().getCREDITCARD());
        cepaymentTypeModel1.setPaymentType(CREDIT_CARD);
        cepaymentTypeModel1.setCartId(paymentOptions.getCart());
        cepaymentTypeModel1.setOrderId(paymentOptions.getOrder());
        tempModels.add(cepaymentTypeModel1);

        cepaymentTypeModel2.setPaymentName("Net Banking");
        cepaymentTypeModel2.setPaymentDesc(paymentOptions.getPaymentModes().getNETBANKING());
        cepaymentTypeModel2.setPaymentType(CASH_ON_DELIVERY);
        cepaymentTypeModel2.setCartId(paymentOptions.getCart());
        cepaymentTypeModel2.setOrderId(paymentOptions.getOrder());
        tempModels.add(cepaymentTypeModel2);

        cepaymentTypeModel3.setPaymentName("Debit Card");
        cepaymentTypeModel3.setPaymentDesc(paymentOptions.getPaymentModes().getDEBITCARD());
        cepaymentTypeModel3.setPaymentType(CASH_ON_DELIVERY);
        cepaymentTypeModel3.setCartId(paymentOptions.getCart());
        cepaymentTypeModel3.setOrderId(paymentOptions.getOrder());
        tempModels.add(cepaymentTypeModel3);

        if (paymentOptions.getCodPin().getStatus()) {
            PaymentTypeModel cepaymentTypeModel4 = new PaymentTypeModel();
            cepaymentTypeModel4.setPaymentName("COD");
            cepaymentTypeModel4.setPaymentDesc(paymentOptions.getPaymentModes().getCOD());
            cepaymentTypeModel4.setPaymentType(CASH_ON_DELIVERY);
            cepaymentTypeModel4.setCartId(paymentOptions.getCart());
            cepaymentTypeModel4.setOrderId(paymentOptions.getOrder());
            tempModels.add(cepaymentTypeModel4);
        }
        // Rows are built in a separate list and added in one step, so the adapter is notified once
        // with the full set.
        paymentTypeModels.addAll(tempModels);
        adapter.notifyDataSetChanged();
        fullProgressLayout.setVisibility(View.GONE);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_next) {
                int nextFragmentId;
                 // Next is enabled only once getPaymentTypeModel() is set, by onItemClick or
                 // onResume, so it is not null here. For example type 3 leads to
                 // CREDIT_CARD_FRAGMENT, type 1 to CASHONDELIVERY_FRAGMENT and type 7 to
                 // CONFIRMATION_FRAGMENT.
                 if(model.getPaymentTypeModel().getPaymentType() == CREDIT_CARD){
                    nextFragmentId = TransactionWizardActivity.CREDIT_CARD_FRAGMENT;
                }
                else if(model.getPaymentTypeModel().getPaymentType() == CASH_ON_DELIVERY) {
                    nextFragmentId = TransactionWizardActivity.CASHONDELIVERY_FRAGMENT;
                }
                else{
                    nextFragmentId = TransactionWizardActivity.CONFIRMATION_FRAGMENT;
                }
                if (mCallbacks != null) {
                    mCallbacks.onFragmentSelected(nextFragmentId, model);
                }
            }
            // Disabling after every press keeps a second tap from pushing the next step again;
            // onResume turns it back on when the user returns to this step.
            buttonNext.setEnabled(false);
        }
    };

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
            // position 0 is the list header
            if (position != 0) {
                // Because the ListView has a header, parent.getAdapter() is the header-wrapping
                // adapter, so position 1 maps to the first payment row.
                PaymentTypeModel model = (PaymentTypeModel) parent.getAdapter().getItem(position);
                // The local variable hides the field of the same name, so the qualified name is
                // required.
                PaymentFragment.this.model.setPaymentTypeModel(model);
                buttonNext.setEnabled(true);
            } else {
                buttonNext.setEnabled(false);
            }
        }
    };


    /**
     * Shows the overlay, waits two seconds off the main thread, then adds the empty list it
     * returns and hides the overlay, so the rows stay empty.
     */
    class LoadPaymentTypeTask extends AsyncTask<Void, Void, ArrayList<PaymentTypeModel>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            paymentTypeModels.clear();
            fullProgressLayout.setVisibility(View.VISIBLE);
            fullProgressLayout.bringToFront();
        }

        @Override
        protected ArrayList<PaymentTypeModel> doInBackground(Void... aVoid) {
            ArrayList<PaymentTypeModel> tempModels = new ArrayList<>();
            SystemClock.sleep(2000);
            return tempModels;
        }

        @Override
        protected void onPostExecute(ArrayList<PaymentTypeModel> result) {
            paymentTypeModels.addAll(result);
            adapter.notifyDataSetChanged();
            fullProgressLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Milliseconds elapsed since localStartTime.
     */
    private long getTime() {
        long millis = System.currentTimeMillis() - localStartTime;
        return millis;
    }
    /**
     * Set in onAttach and cleared in onDetach, so the fragment holds no activity once detached;
     * onClick checks it for null before routing.
     */
    public IFragmentCallbacks mCallbacks;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails with ClassCastException when the host does not implement
            // IFragmentCallbacks, and it is rethrown with a clearer message.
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
}
