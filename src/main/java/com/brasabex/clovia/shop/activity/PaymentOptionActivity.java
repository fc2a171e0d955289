/*
 * Builds the payment mode list from PaymentOptions and keeps two parallel lists: paymentTypeModels
 * for display and paymentModes for the mode code at the same position. A tap records the mode in a
 * static field and in preferences, shows a progress dialog and calls the payment service. Replies
 * and errors arrive through the @OnMessage methods, and each one hides the dialog. The payment
 * reply is routed by selectedPaymentMode, so pay must set it first. Wallet flows come back through
 * onActivityResult, which passes a result code to the caller and finishes.
 */
package com.brasabex.clovia.shop.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brasabex.clovia.shop.PayTM.PaytmManager_V20;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.adapter.PaymentTypeSingleListAdapter;
import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.fragment.NavigationDrawerFragment;
import com.brasabex.clovia.shop.model.PaymentTypeModel;
import com.brasabex.clovia.shop.model.request.PaymentRequestObject;
import com.brasabex.clovia.shop.model.response.CardHashContainer;
import com.brasabex.clovia.shop.model.response.Hasess;
import com.brasabex.clovia.shop.model.response.OrderDetail;
import com.brasabex.clovia.shop.model.response.PaymentModes;
import com.brasabex.clovia.shop.model.response.PaymentOptions;
import com.brasabex.clovia.shop.services.PaymentService;
import com.brasabex.clovia.shop.services.SaveCardService;
import com.brasabex.clovia.shop.view.custom.EmailToCustomerCareDialog;
import com.brasabex.clovia.shop.view.util.ObjectStoreUtil;
import com.brasabex.clovia.shop.walletsintegration.MobikwikManager;
import com.brasabex.clovia.shop.walletsintegration.PhonePeManager;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;

import java.util.ArrayList;

/**
 * Lets the user pay the order that TransactionWizardActivity created (its PaymentOptions are in
 * ObjectStoreUtil). Cash on delivery is confirmed at once through afterPayment; a wallet first gets
 * its checksums from beforePayment and then runs its own flow. Results for the wizard: 101 COD done
 * (THANKYOU_MESSAGE, THANKYOU_OBJECT), 102 back to the cart, 103 Paytm (set by PaytmManager_V20),
 * 104 PhonePe, MOBIKWIK_RESPONSE_CODE Mobikwik (transactionId, url).
 */
public class PaymentOptionActivity extends AppCompatActivity {

    /**
     * onActivityResult passes the Mobikwik result on only when this request code comes together
     * with result MOBIKWIK_RESPONSE_CODE.
     */
    public static final int MOBIKWIK_REQUEST_CODE = 400;
    /**
     * WebViewMobikwikActivity sets this result on its callback, and this screen returns the same
     * code to its caller.
     */
    public static final int MOBIKWIK_RESPONSE_CODE = 105;

    /**
     * The mode last chosen ("COD", "PHONEPE", "PAYTM", "MOBIKWIK"), read by the order analytics.
     */
    public static String selectedPaymentMode = "";

    @InjectService
    public PaymentService paymentService;
    @InjectService
    public SaveCardService saveCardService;

    /**
     * Read from ObjectStoreUtil in onCreate; it must be set before this screen starts, or
     * getPaymentModes throws a NullPointerException.
     */
    private PaymentOptions paymentOptions;
    private final ArrayList<PaymentTypeModel> paymentTypeModels = new ArrayList<PaymentTypeModel>();
    /**
     * Index i holds the mode code for paymentTypeModels at index i. Both lists grow only together
     * in addPaymentMode, so a list position maps straight to its code.
     */
    private final ArrayList<String> paymentModes = new ArrayList<String>();
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_option);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        getSupportActionBar().setTitle("Payment");
        // Only the subtitle uses the order; without the extra the title shows alone.
        OrderDetail orderDetail = (OrderDetail) getIntent().getSerializableExtra("OrderDetail");
        if (orderDetail != null) {
            getSupportActionBar().setSubtitle("Amount payable: " + orderDetail.getTotalAmount());
        }
        ((TextView) findViewById(R.id.txt_wallet_balance)).setText("Wallet balance: \u20B9" + getIntent().getStringExtra(TransactionWizardActivity.WALLET));
        // Fills the @InjectService fields that pay calls, so it must come before any tap.
        AsyncService.inject(this);

        paymentOptions = ObjectStoreUtil.getPaymentOptions();
        PaymentModes modes = paymentOptions.getPaymentModes();
        if (modes.isCodEnable()) {
            addPaymentMode("Cash On Delivery", modes.getCOD(), "COD");
        }
        if (modes.getPhonepeEnable()) {
            addPaymentMode("PhonePe", modes.getPHONEPE(), "PHONEPE");
        }
        // Paytm and Mobikwik are offered only together, when the wallets list is not empty, and
        // their rows have no description. With COD and PhonePe enabled and one wallet, the list
        // has four rows: Cash On Delivery, PhonePe, Paytm, Mobikwik.
        if (modes.getwALLETS() != null && !modes.getwALLETS().isEmpty()) {
            addPaymentMode("Paytm", null, "PAYTM");
            addPaymentMode("Mobikwik", null, "MOBIKWIK");
        }

        ListView listView = (ListView) findViewById(R.id.listview_payment);
        listView.setAdapter(new PaymentTypeSingleListAdapter(this, paymentTypeModels));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes paymentModes directly, so the adapter must show
                // paymentTypeModels in the same order.
                pay(paymentModes.get(position));
            }
        });
    }

    private void addPaymentMode(String name, String desc, String mode) {
        PaymentTypeModel model = new PaymentTypeModel();
        model.setPaymentName(name);
        model.setPaymentDesc(desc);
        model.setCartId(paymentOptions.getCart());
        model.setOrderId(paymentOptions.getOrder());
        paymentTypeModels.add(model);
        paymentModes.add(mode);
    }

    private void pay(String mode) {
        // Set before the request because onPaymentFetched reads it to pick the branch; the reply
        // is routed by whatever value it holds when the reply arrives.
        selectedPaymentMode = mode;
        // The wizard reports this mode once the payment is confirmed.
        getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putString(NavigationDrawerFragment.selectedPayMode, mode).apply();
        showProgressBar();
        PaymentRequestObject request = new PaymentRequestObject(paymentOptions.getCart(), paymentOptions.getOrder(), mode, null);
        // COD needs no outside step, so it goes straight to confirmation; every other mode first
        // fetches the checksums its wallet flow needs.
        if (mode.equals("COD")) {
            paymentService.getAfterPayAsyncWithCache(request);
        } else {
            paymentService.getBeforePayAsyncWithCache(request);
        }
    }

    @OnMessage
    public void onPaymentFetched(PaymentRequestObject response) {
        hideProgressBar();
        if (selectedPaymentMode.equals("COD")) {
            Intent data = new Intent();
            data.putExtra("THANKYOU_MESSAGE", response.getDynamicThankYouMsg());
            data.putExtra("THANKYOU_OBJECT", response.getThankYouScreenData());
            setResult(101, data);
            finish();
        } else if (selectedPaymentMode.equals("PAYTM")) {
            // Amount, Paytm order id and hash come from the server reply; the screen's own order
            // number is passed as text.
            Hasess hasess = response.getHasess();
            new PaytmManager_V20(this, hasess.getAmount(), hasess.getPaytmUniqueOrderId(),
                    hasess.getPaytmHash(), String.valueOf(paymentOptions.getOrder())).startPayTMTransaction();
        } else if (selectedPaymentMode.equals("PHONEPE")) {
            // PhonePe gets only the checksum and the base64 payload from the reply; its other
            // arguments are null.
            new PhonePeManager(this, null, null, response.getPhonepeChecksum(), response.getPhoneBase64(), null).startDebit();
        } else if (selectedPaymentMode.equals("MOBIKWIK")) {
            new MobikwikManager(this).doPayment(response);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PhonePeManager.PHONEPE_REQUEST_CODE) {
            // The wizard asks the server how the PhonePe payment ended, so it is told in any case.
            Intent result = data != null ? data : new Intent();
            result.putExtras(new Bundle());
            setResult(104, result);
            finish();
        } else if (requestCode == MOBIKWIK_REQUEST_CODE && resultCode == MOBIKWIK_RESPONSE_CODE) {
            setResult(MOBIKWIK_RESPONSE_CODE, data);
            finish();
        }
    }

    /**
     * Replies of saveCardService. This screen offers no card payment, so it never asks for them;
     * they only end a wait.
     */
    @OnMessage
    public void onCardSavedSuccess(String response) {
        hideProgressBar();
    }

    @OnMessage
    public void onCardSavedRetrieve(CardHashContainer cardHashContainer) {
        hideProgressBar();
    }

    @OnMessage
    public void onError(BadRequestError error) {
        hideProgressBar();
        // A bad request offers the user a way to email customer care instead of a retry.
        new EmailToCustomerCareDialog(this).showDialog();
    }

    @OnMessage
    public void onNetworkError(NoNetworkError error) {
        hideProgressBar();
        Toast.makeText(this, R.string.nointernet, Toast.LENGTH_LONG).show();
    }

    @OnMessage
    public void onServerInternalError(ServerInternalError error) {
        hideProgressBar();
        Toast.makeText(this, R.string.serverinternalirror, Toast.LENGTH_LONG).show();
    }

    /**
     * Leaving without paying takes the user back to the cart.
     */
    @Override
    public void onBackPressed() {
        setResult(102);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reuses an open dialog instead of stacking a second one; the custom layout and the
     * transparent window replace the default look. hideProgressBar clears the field, so the next
     * call creates a new dialog.
     */
    private void showProgressBar() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, "", "", true);
        }
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setContentView(R.layout.progress_layout);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void hideProgressBar() {
        // Does nothing when no dialog is open, which the save-card replies rely on, since no wait
        // is running when they arrive.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
