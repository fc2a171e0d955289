/*
 * Runs the checkout wizard in one activity that swaps step fragments in
 * R.id.container_transaction. Fragments call onFragmentSelected with an integer id. Most ids
 * replace the visible fragment, but the PAYMENT id sends an order request through orderService
 * instead. Replies from the injected services arrive at the @OnMessage methods. onOrderFetched
 * stores the order's cart and order ids in the model and starts PaymentOptionActivity. Its result
 * comes back in onActivityResult, which confirms the payment with paymentService, and
 * onAfterPaymentFetched then shows ConfirmationFragment. The payment handlers read
 * model.getPaymentTypeModel(), so onOrderFetched must have run first.
 */
package com.brasabex.clovia.shop.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.brasabex.clovia.shop.AnalyticsTrackers;
import com.brasabex.clovia.shop.CloviaApplication;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.campign.FacebookEventTracking;
import com.brasabex.clovia.shop.campign.GcmCampgn;
import com.brasabex.clovia.shop.campign.GcmCampignDB;
import com.brasabex.clovia.shop.campign.QGEventManager;
import com.brasabex.clovia.shop.error.AppSpecificCouponError;
import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.BffCouponError;
import com.brasabex.clovia.shop.error.OutofStockError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.fragment.AddressListFragment;
import com.brasabex.clovia.shop.fragment.BillingAddressFragment;
import com.brasabex.clovia.shop.fragment.CartListFragment;
import com.brasabex.clovia.shop.fragment.CashOnDeliveryFragment;
import com.brasabex.clovia.shop.fragment.ConfirmationFragment;
import com.brasabex.clovia.shop.fragment.CreditCardFragment;
import com.brasabex.clovia.shop.fragment.NavigationDrawerFragment;
import com.brasabex.clovia.shop.fragment.PaymentFragment;
import com.brasabex.clovia.shop.fragment.QuestionFinalFragment;
import com.brasabex.clovia.shop.fragment.QuestionInCompleteSuccessFragment;
import com.brasabex.clovia.shop.fragment.QuestionLevel2Fragment;
import com.brasabex.clovia.shop.fragment.QuestionLevel3Fragment;
import com.brasabex.clovia.shop.fragment.QuestionLevel4Fragment;
import com.brasabex.clovia.shop.fragment.QuestionLevel5Fragment;
import com.brasabex.clovia.shop.interfac.IFragmentCallbacks;
import com.brasabex.clovia.shop.model.PaymentTypeModel;
import com.brasabex.clovia.shop.model.TransactionWizardDataModel;
import com.brasabex.clovia.shop.model.request.GetOrderRequest;
import com.brasabex.clovia.shop.model.request.OrderId;
import com.brasabex.clovia.shop.model.request.PaymentRequestObject;
import com.brasabex.clovia.shop.model.request.PaytmData;
import com.brasabex.clovia.shop.model.request.ThankYouScreenData;
import com.brasabex.clovia.shop.model.request.ThankyouRequest;
import com.brasabex.clovia.shop.model.response.CartItems;
import com.brasabex.clovia.shop.model.response.PaymentOptions;
import com.brasabex.clovia.shop.model.response.PhonePeOrderResponse;
import com.brasabex.clovia.shop.model.response.ThankyouData;
import com.brasabex.clovia.shop.services.OrderService;
import com.brasabex.clovia.shop.services.PaymentService;
import com.brasabex.clovia.shop.utility.AppUtils;
import com.brasabex.clovia.shop.utility.NetworkManager;
import com.brasabex.clovia.shop.view.custom.EmailToCustomerCareDialog;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;
import com.brasabex.clovia.shop.view.util.ObjectStoreUtil;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;
import com.payu.india.Extras.PayUChecksum;
import com.payu.india.Model.PostData;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Implements IFragmentCallbacks so the hosted fragments can ask it to move to another step; both
 * overloads of onFragmentSelected come from that interface.
 */
public class TransactionWizardActivity extends AppCompatActivity implements IFragmentCallbacks {


    Toolbar toolbar;
    /**
     * Static, so it keeps its value after this activity finishes; in this class it is only ever
     * set to true, by the positive button of showBffCouponErrorMsg just before finish().
     */
    public static boolean isBFFCouponErrorMessage;
    /**
     * Static field filled by AsyncService.inject(this) in onCreate and shared by every instance;
     * the PaymentOptions reply to getOrderApi is delivered to onOrderFetched.
     */
    @InjectService
    public static OrderService orderService;
    @InjectService
    public static PaymentService paymentService;
    private String unusedText;
    /**
     * No branch of onFragmentSelected tests this id, so 5 falls through to the final else, which
     * also shows AddressListFragment.
     */
    public static int ADDRESS_LIST_FRGAMENT = 5;

    /**
     * Step ids for onFragmentSelected; across the class they run from 0 to 11 with no duplicates,
     * and each id picks one branch there.
     */
    public static int CONFIRMATION_FRAGMENT = 2;
    public static int PAYMENT_FRAGMENT = 1;


    public static int QUESTION_LEVEL_2_FRARGMENT = 6;
    public static int QUESTION_LEVEL_3_FRARGMENT = 7;
    public static int QUESTION_LEVEL_4_FRARGMENT = 8;
    public static int QUESTION_LEVEL_5_FRARGMENT = 9;
    public static int QUESTION_FINAL_FRARGMENT = 10;
    public static int QUESTION_INCOMPLETE_FRARGMENT = 11;
    /**
     * Borrowed from the static NavigationDrawerFragment.sharedpreferences and not opened here, so
     * it can be null; onAfterPaymentFetched checks for that before writing.
     */
    private SharedPreferences sharedpreferences;
    private PayUChecksum checksum;
    private PostData postData;
    /**
     * Set in onCreate and used only by measureHit to send analytics events.
     */
    private AnalyticsTrackers mTracker;
    private MySharedPrefrence mySharedPrefrence;
    /**
     * Created at the end of onCreate on every path; the PAYMENT branch sends an order only when
     * this reports a network.
     */
    private NetworkManager networkManager;

    /**
     * Intent extra keys for PaymentOptionActivity; onOrderFetched fills them from the billing
     * address and the wallet amount.
     */
    public static String FIRSTNAME="FIRSTNAME";
    public static String LASTNAME="LASTNAME";
    public static String EMAIL="EMAIL";
    public static String WALLET="WALLET";


    /**
     * Sets up the toolbar, injects the async services and, on a fresh start, either shows the
     * address step or handles a payment return that came in through intent extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_wizard);
        mySharedPrefrence = new MySharedPrefrence();
        sharedpreferences = NavigationDrawerFragment.sharedpreferences;

        toolbar = (Toolbar) findViewById(R.id.toolbar_transaction);
        setSupportActionBar(toolbar);

        // Logo URL saved in preferences; Glide loads it into the toolbar image at high priority.
        String url = new MySharedPrefrence().getCloviaAppUrl(TransactionWizardActivity.this);

        ImageView mTitle = (ImageView) toolbar.findViewById(R.id.img_clovia);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTitle.setVisibility(View.VISIBLE);
        RequestOptions options = new RequestOptions();
        options.priority(Priority.HIGH);
        Glide.with(TransactionWizardActivity.this).setDefaultRequestOptions(options).load(url).into(mTitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        // This runs after the logo setup and turns the logo flag back off, so the title "Your Bag"
        // is shown in its place.
        displayToolBarTitle("Your Bag");

        AsyncService.inject(this);

        // Only on a fresh start; after recreation the FragmentManager restores the fragments
        // itself, and adding AddressListFragment again would stack a second copy in the container.
        if (savedInstanceState == null) {

            Bundle b = getIntent().getExtras();
            // No extras means normal entry: the address list starts with the empty
            // transactionWizardDataModel, which its field initializer creates before onCreate
            // runs.
            if (b == null) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.container_transaction, AddressListFragment.newInstance(transactionWizardDataModel), AddressListFragment.TAG).commit();

            }else {
                // With extras, a case-insensitive "success" value asks for thank-you data for the
                // order id saved in preferences; the reply is shown by onThankypouScreenData.
                if (b.getString("paypal").equalsIgnoreCase("success")) {
                    mySharedPrefrence = new MySharedPrefrence();
                    networkManager = new NetworkManager(TransactionWizardActivity.this);
                    ThankyouRequest thankyouRequest = new ThankyouRequest();
                    thankyouRequest.setOrderId(mySharedPrefrence.getOrderID(this));
                    paymentService.getThankyouDataAfterPay(thankyouRequest);

                }
                else {
                    // Any other value only records a failure event, with empty strings in the
                    // first two arguments.
                    new QGEventManager(TransactionWizardActivity.this).webEngagePaymentFailure("","","paypal failure");
                }
            }

        }

        // Obtain the shared Tracker instance.
        mTracker = AnalyticsTrackers.getInstance(TransactionWizardActivity.this);

        mySharedPrefrence = new MySharedPrefrence();
        sharedpreferences= NavigationDrawerFragment.sharedpreferences;
        networkManager = new NetworkManager(TransactionWizardActivity.this);
    }

    /**
     * Swaps the action bar from the logo image to a plain text title; each step branch calls it
     * before replacing the fragment.
     */
    public void displayToolBarTitle(String title) {
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(title);

    }


    /**
     * Holds the one MaterialDialog for showProgress; null means none has been built.
     */
    private MaterialDialog mDialog = null;

    /**
     * Builds and shows a non-cancelable indeterminate dialog only when none exists, so a second
     * call while one is up keeps the first text.
     */
    public void showProgress(String text) {
        if (mDialog == null) {
            mDialog = new MaterialDialog.Builder(TransactionWizardActivity.this).content(text).contentColor(getResources().getColor(R.color.pink)).progress(true, 0).progressIndeterminateStyle(false)
                    .cancelable(false).build();
            mDialog.show();

        }
    }

    /**
     * Dismisses and clears the field, so the next showProgress builds a new dialog with its own
     * text.
     */
    public void stopProgress() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog = null;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Any menu item takes this path; no branch depends on the item id. Back-stack entries get
     * names only from the CREDIT_CARD and CASHONDELIVERY branches, which use PaymentFragment.TAG.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        // With nothing on the back stack, the home arrow closes the wizard.
        if (getSupportFragmentManager().getBackStackEntryCount()==0){
            finish();
        }else {
            // The name of the newest entry decides how far to unwind.
            String tagName = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
            if (tagName.equals(BillingAddressFragment.TAG)) {
                displayToolBarTitle("Billing Address");
                // Pops inclusively from the first entry, which empties the whole back stack.
                int id1 = getSupportFragmentManager().getBackStackEntryAt(0).getId();
                getSupportFragmentManager().popBackStack(id1, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } else if (tagName.equals(PaymentFragment.TAG)) {
                displayToolBarTitle("Payment");
                // Pops inclusively from the second entry and keeps the first; for example, two
                // entries both named PaymentFragment.TAG leave one entry. Entries with any other
                // name pop nothing here.
                int id1 = getSupportFragmentManager().getBackStackEntryAt(1).getId();
                getSupportFragmentManager().popBackStack(id1, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back from the confirmation screen does not return to the payment steps. It clears the
     * application's fragmentTitleContainers and starts MainActivity in a cleared task; on any
     * other screen the default handling pops the back stack or finishes.
     */
    @Override
    public void onBackPressed() {
        if(this.getSupportFragmentManager().findFragmentById(R.id.container_transaction) instanceof ConfirmationFragment){
            ((CloviaApplication) this.getApplication()).fragmentTitleContainers = null;
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }else {
            super.onBackPressed();
        }
    }

    /**
     * The model from the latest onFragmentSelected call, or a fresh one from
     * onThankypouScreenData. onOrderFetched puts the PaymentTypeModel into it, and all the payment
     * result handlers read that PaymentTypeModel back.
     */
    private TransactionWizardDataModel model;

    /**
     * Required by IFragmentCallbacks; this overload does nothing.
     */
    @Override
    public void onFragmentSelected(int fragmentID, int paymentType) {

    }

    public static int CREDIT_CARD_FRAGMENT = 3;
    public static int CASHONDELIVERY_FRAGMENT = 4;
    public static int BILLING_FRAGMENT = 0;
    /**
     * Kept apart from model; it carries the dynamic message and thank-you screen data into the
     * confirmation step. Values copied in by one response stay until a later response overwrites
     * them.
     */
    private TransactionWizardDataModel transactionWizardDataModel = new TransactionWizardDataModel();


    /**
     * Routes a step id to its screen. The PAYMENT id starts a server request instead of a
     * fragment.
     */
    @Override
    public void onFragmentSelected(int fragmentID, TransactionWizardDataModel model) {
        // Any exception in the branches below is swallowed, so for example a null model in the
        // PAYMENT branch leaves the current screen unchanged.
        try {
            // Stored before branching, so the PAYMENT branch, which shows nothing, still leaves
            // the model in place for onOrderFetched.
            this.model = model;

            // Begun for every id, but the PAYMENT branch never commits it.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (fragmentID == PAYMENT_FRAGMENT) {

                CartItems cartItems = ObjectStoreUtil.getCartItems();
                GetOrderRequest order = new GetOrderRequest();
                // Campaign attribution: the first saved campaign record fills the source and id,
                // and the last fills the "last" fields. With records A, B and C, A supplies
                // campaignSource and campaignId while C supplies campaignLast and lastSource; a
                // single record fills both. Any failure here is only printed, so checkout goes on
                // without attribution.
                try {
                    GcmCampignDB gcmCampignDB = new GcmCampignDB(TransactionWizardActivity.this);
                    ArrayList<GcmCampgn> campgns = gcmCampignDB.selectAll();
                    if (campgns != null && campgns.size() > 0 && cartItems!=null) {
                        GcmCampgn campgn = campgns.get(0);
                        order.setCampaignSource(campgn.getCampaignSource());
                        order.setCampaignId(campgn.getCampaignId());
                        cartItems.setCampaignSource(campgn.getCampaignSource());
                        cartItems.setCampaignId(campgn.getCampaignId());
                        GcmCampgn last=campgns.get(campgns.size()-1);

                        order.setCampaignLast(last.getCampaignId());
                        order.setLastSource(last.getCampaignSource());
                        cartItems.setCampaignLast(last.getCampaignId());
                        cartItems.setLastSource(last.getCampaignSource());

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Without a network, the method sends no request and shows no message.
                if(networkManager!=null && networkManager.isNetworkAvaialble()) {
                    // mapsize is the same map object as AppUtils.hashMapCategoryGifts, so the put
                    // below changes that shared map. The free gift entry is added only when both
                    // its id and its name are non-empty.
                    HashMap<String, String> mapsize=AppUtils.hashMapCategoryGifts;
                    if(!TextUtils.isEmpty(AppUtils.FREE_CART_GIFT_SIZE_ID) && !TextUtils.isEmpty(AppUtils.FREE_CART_GIFT_SIZE_Name))
                    mapsize.put(AppUtils.FREE_CART_GIFT_SIZE_ID,AppUtils.FREE_CART_GIFT_SIZE_Name);


                    // The map becomes a JSON object string, for example {"12":"M"}, saved in
                    // AppUtils.FREE_GIFT_SIZE_NEW and sent as the upgrade option.
                    JSONObject jsonObject=new JSONObject(mapsize);
                    AppUtils.FREE_GIFT_SIZE_NEW=jsonObject+"";
                    // Needs a billing address set by an earlier step and cart items in
                    // ObjectStoreUtil; the cart id and both coupon codes come from preferences.
                    int billingAddressId = model.getBillingAddressModel().getId();
                    int currentCartID = mySharedPrefrence.getCartCount(TransactionWizardActivity.this).getCart_id();
                    String couponCode = mySharedPrefrence.getCouponCode(TransactionWizardActivity.this);
                    String cppCode = mySharedPrefrence.getCPPCouponCode(TransactionWizardActivity.this);
                    order.setAddressBookId(billingAddressId);
                    order.setCartId(currentCartID);
                    order.setBank_code(cartItems.getCartAttr().getBankCode());
                    order.setBank_name(cartItems.getCartAttr().getBankName());
                    order.setAffCouponCode(cppCode);
                    order.setCouponCode(couponCode);
                    order.setUpgradeSelectedOption(AppUtils.FREE_GIFT_SIZE_NEW);

                    // The PaymentOptions reply arrives at onOrderFetched.
                    orderService.getOrderApi(order);
                }
            } else if (fragmentID == CONFIRMATION_FRAGMENT) {
                // The confirmation step is reached from async callbacks and onActivityResult,
                // which can run after the state is saved; commitAllowingStateLoss avoids the
                // IllegalStateException a plain commit throws then. No back-stack entry is added,
                // so onBackPressed handles leaving it.
                displayToolBarTitle("Confirmation");
                transaction.replace(R.id.container_transaction, ConfirmationFragment.newInstance(model), ConfirmationFragment.TAG);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.commitAllowingStateLoss();
            } else if (fragmentID == CREDIT_CARD_FRAGMENT) {
                // The CREDIT_CARD and CASHONDELIVERY steps are pushed under the name
                // PaymentFragment.TAG, which is the name onOptionsItemSelected checks.
                displayToolBarTitle("Payment");
                transaction.replace(R.id.container_transaction, CreditCardFragment.newInstance(model), CreditCardFragment.TAG);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.addToBackStack(PaymentFragment.TAG);
                transaction.commit();
            } else if (fragmentID == CASHONDELIVERY_FRAGMENT) {
                displayToolBarTitle("Cash On Delivery");
                transaction.replace(R.id.container_transaction, CashOnDeliveryFragment.newInstance(model), CashOnDeliveryFragment.TAG);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.addToBackStack(PaymentFragment.TAG);
                transaction.commit();
            }

            else if (fragmentID == QUESTION_LEVEL_2_FRARGMENT) {
                // The question steps take no model and are not added to the back stack, so back
                // from them goes to the previous stack entry or ends the activity.
                displayToolBarTitle("Lumora");
                transaction.replace(R.id.container_transaction, QuestionLevel2Fragment.newInstance(), QuestionLevel2Fragment.TAG);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.commit();
            }
            else if (fragmentID == QUESTION_LEVEL_3_FRARGMENT) {
                displayToolBarTitle("Lumora");
                transaction.replace(R.id.container_transaction, QuestionLevel3Fragment.newInstance(), QuestionLevel3Fragment.TAG);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.commit();
            } else if (fragmentID == QUESTION_LEVEL_4_FRARGMENT) {
                displayToolBarTitle("Lumora");
                transaction.replace(R.id.container_transaction, QuestionLevel4Fragment.newInstance(), QuestionLevel4Fragment.TAG);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.commit();
            }
            else if (fragmentID == QUESTION_LEVEL_5_FRARGMENT) {
                displayToolBarTitle("Lumora");
                transaction.replace(R.id.container_transaction, QuestionLevel5Fragment.newInstance(), QuestionLevel5Fragment.TAG);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.commit();
            }
            else if (fragmentID == QUESTION_FINAL_FRARGMENT) {
                displayToolBarTitle("Lumora");
                transaction.replace(R.id.container_transaction, QuestionFinalFragment.newInstance(), QuestionFinalFragment.TAG);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.commit();
            }
            else if (fragmentID == QUESTION_INCOMPLETE_FRARGMENT) {
                displayToolBarTitle("Lumora");
                transaction.replace(R.id.container_transaction, QuestionInCompleteSuccessFragment.newInstance(), QuestionInCompleteSuccessFragment.TAG);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.commit();
            }
            else if (fragmentID == BILLING_FRAGMENT) {
                // Replaces the container without a back-stack entry.
                displayToolBarTitle("Billing Address");
                transaction.replace(R.id.container_transaction, BillingAddressFragment.newInstance(model), BillingAddressFragment.TAG);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.commit();
            }

            else {
                // The fallback for every other id, including ADDRESS_LIST_FRGAMENT.
                displayToolBarTitle("Billing Address");
                transaction.replace(R.id.container_transaction, AddressListFragment.newInstance(model), AddressListFragment.TAG);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.commit();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Handles the order reply. Error status first, then a coupon message, then the launch of the
     * payment options screen; each case excludes the ones after it.
     */
    @OnMessage
    public void onOrderFetched(PaymentOptions paymentOptions) {

        try {
            // Skipped while finishing, because building dialogs or starting activities for a
            // closing activity would fail.
            if (!isFinishing()) {
                hideProgressBar();
                if (paymentOptions != null) {
                    // Set before the error checks, so even a failed response updates
                    // AppUtils.isConegence.
                    AppUtils.isConegence = paymentOptions.isConvergenceOrder();
                }
                // A non-zero status code means failure and opens the cart dialog without the
                // "Coupon removed" toast; a null status code counts as success.
                if (paymentOptions != null && paymentOptions.getStatus_code() != null && (paymentOptions.getStatus_code().intValue() != 0)) {
                    showCouponErrorMsg(paymentOptions.getError_message(), false);

                } else {

                    // A couponCheck response opens the same dialog and, once confirmed, shows the
                    // "Coupon removed" toast.
                    if (paymentOptions != null && paymentOptions.getCouponCheck()) {
                        showCouponErrorMsg(paymentOptions.getCouponMessage(), true);
                    } else {
                        // The cart and order ids stored here are read by every payment
                        // confirmation in onActivityResult, manipulatePayTmData and
                        // onPhonePeOrderResponseFetched.
                        if (paymentOptions != null && paymentOptions.getPaymentModes() != null && model != null) {
                            ObjectStoreUtil.setPaymentOptions(paymentOptions);
                            ObjectStoreUtil.getCartItems().setCardType(String.valueOf(paymentOptions.getCard_type()));
                            PaymentTypeModel paymentTypeModel = new PaymentTypeModel();
                            paymentTypeModel.setPaymentName("Credit Card");
                            paymentTypeModel.setPaymentDesc(paymentOptions.getPaymentModes().getCREDITCARD());
                            paymentTypeModel.setPaymentType(PaymentFragment.CREDIT_CARD);
                            paymentTypeModel.setCartId(paymentOptions.getCart());
                            paymentTypeModel.setOrderId(paymentOptions.getOrder());
                            model.setPaymentTypeModel(paymentTypeModel);

                            FacebookEventTracking fb=new FacebookEventTracking(this);
                            fb.logInitiatedCheckoutEvent();
                            // Request code 100; the result codes PaymentOptionActivity returns are
                            // handled in onActivityResult.
                            Intent intent=new Intent(TransactionWizardActivity.this, PaymentOptionActivity.class);
                            intent.putExtra(FIRSTNAME, model.getBillingAddressModel().getFirstName());
                            intent.putExtra(LASTNAME, model.getBillingAddressModel().getLastName());
                            intent.putExtra(EMAIL, model.getBillingAddressModel().getEmail());
                            intent.putExtra(WALLET,paymentOptions.getHasess().getWalletAmount());
                            intent.putExtra("OrderDetail",paymentOptions.getOrderDetail());
                            startActivityForResult(intent,100);

                        } else {
                            // Also reached when the response, its payment modes or model is null,
                            // so those cases show the same out of stock toast.
                            Toast.makeText(TransactionWizardActivity.this, "Items out of stock", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Non-cancelable dialog whose only button clears the coupon, bank and affiliation values in
     * the stored cart, the static fields and AppUtils. It then opens ShoppingCartActivity and
     * finishes this activity. isCoupon only controls the toast.
     */
    private void showCouponErrorMsg(String errorMessage, final boolean isCoupon) {

        try {
            String leftButton=getResources().getString(R.string.gotoccart);
            new MaterialDialog.Builder(this)
                    .content(errorMessage)
                    .positiveText(leftButton)
                    .cancelable(false)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            // The values are cleared only when cart items exist; the cart opens
                            // either way.
                            if (ObjectStoreUtil.getCartItems() != null) {
                                ObjectStoreUtil.getCartItems().getCartAttr().setCoupon_code(null);
                                ObjectStoreUtil.getCartItems().getCartAttr().setBankCode(null);
                                ObjectStoreUtil.getCartItems().getCartAttr().setBankName(null);
                                CartListFragment.coupanCode = null;
                                AppUtils.COUPON_CODE="";
                                ObjectStoreUtil.getCartItems().getCartAttr().setAffiliationCode(null);
                                CartListFragment.affliationCode = null;
                                AppUtils.CPP_COUPON_CODE="";
                            }
                            Intent gotoCart = new Intent(TransactionWizardActivity.this, ShoppingCartActivity.class);
                            startActivity(gotoCart);
                            if (isCoupon)
                                Toast.makeText(TransactionWizardActivity.this, "Coupon removed", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }).show().setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Unlike showCouponErrorMsg, this clears nothing and opens no cart; it sets the static flag
     * and finishes, which returns to the previous activity.
     */
    private void showBffCouponErrorMsg(String errorMessage) {
        try{
            new MaterialDialog.Builder(this)
                    .content(errorMessage)
                    .positiveText("<< Back To Cart")
                    .cancelable(false)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            isBFFCouponErrorMessage = true;
                            finish();
                        }
                    }).show().setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Branches on resultCode first and then, in the final branch only, on requestCode. The
     * branches exclude each other, so requestCode 1000 is handled only when resultCode matched
     * none of the earlier ones.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {

        Log.e("Paypal", "onActivityResult: '" + requestCode);

        // RESULT_OK with data is the card gateway return. An empty "result" extra means the
        // response is JSON under the key from R.string.cb_payu_response; otherwise "result" holds
        // a query string.
        if (data != null && resultCode == Activity.RESULT_OK) {

            try {
                showProgressBar();
                if (TextUtils.isEmpty(data.getStringExtra("result"))) {

                    String response = data.getStringExtra(getString(R.string.cb_payu_response));
                    JSONObject object = new JSONObject(response);
                    JSONObject result = object.getJSONObject("result");

                    String transaction_id = result.getString("mihpayid");
                    // Uses the cart and order ids from the PaymentTypeModel that onOrderFetched
                    // set; the gateway response is attached and the reply goes to
                    // onAfterPaymentFetched.
                    PaymentRequestObject object1 = new PaymentRequestObject(model.getPaymentTypeModel().getCartId(), model.getPaymentTypeModel().getOrderId(), "ONLINE", transaction_id, "CC");
                    object1.setgPayData(result.toString());
                    paymentService.getAfterPayAsyncWithCache(object1);
                } else {
                    String str = data.getStringExtra("result");
                    // The placeholder host and "?" let getUrlParameters treat the whole extra as
                    // the query part, with keys and values URL-decoded.
                    Map<String, List<String>> params = getUrlParameters("www.dummy.com/?" + str);
                    // The "result" string is a query string whose separators arrive escaped as
                    // "&amp;". Splitting on "&" therefore leaves the "amp;" on the following key.
                    // For example, "status=ok&amp;mihpayid=987" yields the keys "status" and
                    // "amp;mihpayid", and the value "987" is read here.
                    String transaction_id = params.get("amp;mihpayid").get(0);
                    PaymentRequestObject object1 = new PaymentRequestObject(model.getPaymentTypeModel().getCartId(), model.getPaymentTypeModel().getOrderId(), "ONLINE", transaction_id, "CC");
                    object1.setData(data.getStringExtra("result"));
                    paymentService.getAfterPayAsyncWithCache(object1);
                }

            } catch (Exception e) {
                e.getMessage();
            }
        } else if (resultCode == 101) {
            if (data != null) {
                String strDynamicMsg = data.getStringExtra("THANKYOU_MESSAGE");
                ThankYouScreenData thankYouScreenData = (ThankYouScreenData) data.getSerializableExtra("THANKYOU_OBJECT");
                transactionWizardDataModel.setThankYouScreenData(thankYouScreenData);
                transactionWizardDataModel.setDynamicThankYouMsg(strDynamicMsg);
            }
            measureHit("checkout", "payment_mode_success", "cod");
            onFragmentSelected(TransactionWizardActivity.CONFIRMATION_FRAGMENT,transactionWizardDataModel);

        } else if (resultCode == 102) {
            startActivity(new Intent(this, ShoppingCartActivity.class));
        }  else if (resultCode == 103) {
            showProgressBar();
            manipulatePayTmData(data.getExtras());
        }   else if(resultCode==104){
            if (data.getExtras() != null) {
                try {
                    showProgressBar();
                    OrderId orderId = new OrderId();
                    orderId.setOrderId(model.getPaymentTypeModel().getOrderId());
                    orderId.setCartId(model.getPaymentTypeModel().getCartId());
                    paymentService.getPhonePeOrderResponse(orderId);
                } catch (Exception e) {
                    Log.v("retrofit", "Exception " + e.getMessage());
                }
            }
        } else if(resultCode==PaymentOptionActivity.MOBIKWIK_RESPONSE_CODE){
            try {
                Bundle paymentResponse = data.getExtras();
                Log.v("retrofit", "*********** TransactionWizardActivity transactionId == " + paymentResponse);
                if (paymentResponse != null && paymentResponse.containsKey("transactionId") && paymentResponse.containsKey("url")) {
                    Log.v("retrofit", "*********** transactionId == " + paymentResponse.getString("transactionId"));
                    Log.v("retrofit", "*********** url == " + paymentResponse.getString("url"));
                    String transactionId = paymentResponse.getString("transactionId");
                    String url = paymentResponse.getString("url");
                    Uri uri = Uri.parse(url);
                    Set<String> args = uri.getQueryParameterNames();
                    boolean isSuccess = false;
                    // Only the first query parameter named status, in any case, is read.
                    // Boolean.parseBoolean makes "true" or "TRUE" a success and "1", "ok" or a
                    // missing status a failure.
                    for (String arg : args) {
                        String value = uri.getQueryParameter(arg);
                        Log.v("retrofit", "*********** key == " + arg + "  value " + value);
                        if (arg.equalsIgnoreCase("status")) {
                            isSuccess = Boolean.parseBoolean(value);
                            break;
                        }
                    }
                    if (isSuccess) {
                        showProgressBar();
                        // The returned URL is sent as data together with the gateway's transaction
                        // id.
                        PaymentRequestObject object1 = new PaymentRequestObject(model.getPaymentTypeModel().getCartId(), model.getPaymentTypeModel().getOrderId(), "MOBIKWIK", null);
                        object1.setMobikwikTransactioId(transactionId);
                        object1.setData(url);
                        paymentService.getAfterPayAsyncWithCache(object1);
                    } else {
                        EmailToCustomerCareDialog emailToCustomerCareDialog = new EmailToCustomerCareDialog(TransactionWizardActivity.this);
                        emailToCustomerCareDialog.showDialog();
                        new QGEventManager(TransactionWizardActivity.this).webEngagePaymentFailure("","","Mobikwik failure");
                    }
                } else {
                    Log.v("retrofit", "*********** TransactionWizardActivity else block");
                    EmailToCustomerCareDialog emailToCustomerCareDialog = new EmailToCustomerCareDialog(TransactionWizardActivity.this);
                    emailToCustomerCareDialog.showDialog();
                    new QGEventManager(TransactionWizardActivity.this).webEngagePaymentFailure("","","Mobikwik failure");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(requestCode==1000){
            mySharedPrefrence = new MySharedPrefrence();
            networkManager = new NetworkManager(TransactionWizardActivity.this);
            ThankyouRequest thankyouRequest = new ThankyouRequest();
            thankyouRequest.setOrderId(mySharedPrefrence.getOrderID(TransactionWizardActivity.this));
            paymentService.getThankyouDataAfterPay(thankyouRequest);
        }
    }

    /**
     * Sends an event only when the integer resource isAnalyticsLive equals 1; any other value
     * turns tracking off.
     */
    private void measureHit(String category, String action, String label) {
        if (getResources().getInteger(R.integer.isAnalyticsLive) == 1) {
            Tracker t = mTracker.get(AnalyticsTrackers.Target.APP);
            t.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .build());
        }
    }

    /**
     * Counts as a success only when the code equals PAYMENT_SUCCESS in any case and the success
     * flag is true; then the payment is confirmed and the reply goes to onAfterPaymentFetched.
     */
    @OnMessage
    public void onPhonePeOrderResponseFetched(PhonePeOrderResponse res) {
        hideProgressBar();
        if (res.getCode().equalsIgnoreCase("PAYMENT_SUCCESS") && res.getSuccess()) {
            showProgressBar();
            PaymentRequestObject object1 = new PaymentRequestObject(model.getPaymentTypeModel().getCartId(), model.getPaymentTypeModel().getOrderId(), "PHONEPE", null);
            object1.setPhonepeData(res);
            paymentService.getAfterPayAsyncWithCache(object1);
        } else {
            EmailToCustomerCareDialog emailToCustomerCareDialog = new EmailToCustomerCareDialog(TransactionWizardActivity.this);
            emailToCustomerCareDialog.showDialog();
            new QGEventManager(TransactionWizardActivity.this).webEngagePaymentFailure("","","PhonePe failure");
        }

    }


    /**
     * Splits on the first "?" and uses only the text up to any second "?". Then it splits pairs on
     * "&" and "=", URL-decodes both sides as UTF-8, and appends duplicate keys in order. For
     * example "h?x=1&x=2&y" gives x=[1,2] and y=[""]. A pair like "k=a=b" keeps only "a", and with
     * no "?" the map is empty.
     */
    public static Map<String, List<String>> getUrlParameters(String url) throws UnsupportedEncodingException {
        Map<String, List<String>> params = new HashMap<String, List<String>>();
        String[] urlParts = url.split("\\?");
        if (urlParts.length > 1) {
            String query = urlParts[1];
            for (String param : query.split("&")) {
                String[] pair = param.split("=");
                String key = URLDecoder.decode(pair[0], "UTF-8");
                String value = "";
                if (pair.length > 1) {
                    value = URLDecoder.decode(pair[1], "UTF-8");
                }
                List<String> values = params.get(key);
                if (values == null) {
                    values = new ArrayList<String>();
                    params.put(key, values);
                }
                values.add(value);
            }
        }
        return params;
    }

    /**
     * Reads 17 fixed keys from the result bundle and copies only the non-empty ones into
     * PaytmData, so missing fields stay unset. STATUS is not checked here; it goes to the server
     * with the rest.
     */
    public void manipulatePayTmData(Bundle bun){
        String TXNID = bun.getString("TXNID", null);
        String BANKTXNID = bun.getString("BANKTXNID", null);
        String ORDERID = bun.getString("ORDERID", null);
        String TXNAMOUNT = bun.getString("TXNAMOUNT", null);
        String STATUS = bun.getString("STATUS", null);
        String TXNTYPE = bun.getString("TXNTYPE", null);
        String CURRENCY = bun.getString("CURRENCY", null);
        String GATEWAYNAME = bun.getString("GATEWAYNAME", null);
        String RESPCODE = bun.getString("RESPCODE", null);
        String RESPMSG = bun.getString("RESPMSG", null);
        String BANKNAME = bun.getString("BANKNAME", null);
        String MID = bun.getString("MID", null);
        String PAYMENTMODE = bun.getString("PAYMENTMODE", null);
        String IS_CHECKSUM_VALID = bun.getString("IS_CHECKSUM_VALID", null);
        String TXNDATE = bun.getString("TXNDATE", null);
        String CHECKSUMHASH = bun.getString("CHECKSUMHASH", null);
        String MERC_UNQ_REF = bun.getString("MERC_UNQ_REF", null);


        PaytmData data = new PaytmData();
        if (TXNID != null && TXNID.length() > 0)
            data.setTXNID(TXNID);
        if (BANKTXNID != null && BANKTXNID.length() > 0)
            data.setBANKTXNID(BANKTXNID);
        if (ORDERID != null && ORDERID.length() > 0)
            data.setORDERID(ORDERID);
        if (TXNAMOUNT != null && TXNAMOUNT.length() > 0)
            data.setTXNAMOUNT(TXNAMOUNT);
        if (STATUS != null && STATUS.length() > 0)
            data.setSTATUS(STATUS);
        if (TXNTYPE != null && TXNTYPE.length() > 0)
            data.setTXNTYPE(TXNTYPE);
        if (CURRENCY != null && CURRENCY.length() > 0)
            data.setCURRENCY(CURRENCY);
        if (GATEWAYNAME != null && GATEWAYNAME.length() > 0)
            data.setGATEWAYNAME(GATEWAYNAME);
        if (RESPCODE != null && RESPCODE.length() > 0)
            data.setRESPCODE(RESPCODE);
        if (RESPMSG != null && RESPMSG.length() > 0)
            data.setRESPMSG(RESPMSG);
        if (BANKNAME != null && BANKNAME.length() > 0)
            data.setBANKNAME(BANKNAME);
        if (MID != null && MID.length() > 0)
            data.setMID(MID);
        if (PAYMENTMODE != null && PAYMENTMODE.length() > 0)
            data.setPAYMENTMODE(PAYMENTMODE);
        if (IS_CHECKSUM_VALID != null && IS_CHECKSUM_VALID.length() > 0)
            data.setIS_CHECKSUM_VALID(IS_CHECKSUM_VALID);
        if (TXNDATE != null && TXNDATE.length() > 0)
            data.setTXNDATE(TXNDATE);
        if (CHECKSUMHASH != null && CHECKSUMHASH.length() > 0)
            data.setCHECKSUMHASH(CHECKSUMHASH);
        if (MERC_UNQ_REF != null && MERC_UNQ_REF.length() > 0)
            data.setMERC_UNQ_REF(MERC_UNQ_REF);

        // TXNID is passed as the transaction id even when it is absent; the reply goes to
        // onAfterPaymentFetched.
        PaymentRequestObject object1 = new PaymentRequestObject(model.getPaymentTypeModel().getCartId(), model.getPaymentTypeModel().getOrderId(), "PAYTM", TXNID);
        object1.setPaytmData(data);
        paymentService.getAfterPayAsyncWithCache(object1);
    }

    /**
     * The final step of each payment path: it records the wallet and an analytics hit, copies
     * thank-you data into transactionWizardDataModel and shows the confirmation step.
     */
    @OnMessage
    public void onAfterPaymentFetched(PaymentRequestObject paymentObject) {
        try {
            hideProgressBar();
            if (sharedpreferences!=null) {
                SharedPreferences.Editor editor = sharedpreferences.edit();
                // apply() writes to disk in the background; the editor changes memory at once.
                editor.putString("walletKey", paymentObject.getWallet());
                editor.apply(); // commit changes
                // The pay mode saved under the NavigationDrawerFragment.selectedPayMode key labels
                // the success hit; no hit is sent when it is empty.
                String payMode=sharedpreferences.getString(NavigationDrawerFragment.selectedPayMode,"");
                if (!TextUtils.isEmpty(payMode))
                    measureHit("checkout", "payment_mode_success", payMode);
            }
            if (paymentObject != null && paymentObject.getDynamicThankYouMsg() != null) {
                String strDynamicMsg = paymentObject.getDynamicThankYouMsg();
                transactionWizardDataModel.setDynamicThankYouMsg(strDynamicMsg);
            }
            // Only non-null values overwrite, so data stored by an earlier response stays when
            // this one lacks it.
            if (paymentObject.getThankYouScreenData() != null) {
                transactionWizardDataModel.setThankYouScreenData(paymentObject.getThankYouScreenData());
            }
            onFragmentSelected(TransactionWizardActivity.CONFIRMATION_FRAGMENT,transactionWizardDataModel);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Each error handler below first closes the progress bar started before the request.
     */
    @OnMessage
    void onAppSpecificCouponError(AppSpecificCouponError e) {
        hideProgressBar();
        Toast.makeText(this, "This Discount Coupon is Already Applied By You", Toast.LENGTH_LONG).show();
    }

    /**
     * Uses the dialog that sets isBFFCouponErrorMessage and finishes, instead of a toast.
     */
    @OnMessage
    void onBffCouponError(BffCouponError e) {
        hideProgressBar();
        showBffCouponErrorMsg("BFF coupon is not valid");

    }

    @OnMessage
    void onOutofStockError(OutofStockError e) {
        hideProgressBar();
        Toast.makeText(this, "Product Out of Stock!", Toast.LENGTH_SHORT).show();

    }

    /**
     * Answers a BadRequestError with the customer care dialog.
     */
    @OnMessage
    void BadRequestError(BadRequestError e) {
        hideProgressBar();
        EmailToCustomerCareDialog em=new EmailToCustomerCareDialog(TransactionWizardActivity.this);
        em.showDialog();
    }

    @OnMessage
    void onServerInternalError(ServerInternalError e) {
        hideProgressBar();
        Toast.makeText(this, getString(R.string.serverinternalirror), Toast.LENGTH_SHORT).show();
    }

    /**
     * Also takes BadRequestError; this handler shows the server error string as a toast.
     */
    @OnMessage
    void onBadRequestError(BadRequestError e) {
        hideProgressBar();
        Toast.makeText(this, getString(R.string.serverinternalirror), Toast.LENGTH_SHORT).show();
    }
    /**
     * Replaces model with a new one that holds only the thank-you data, so billing and payment
     * details from earlier steps are dropped before the confirmation step.
     */
    @OnMessage
    public void onThankypouScreenData(ThankyouData thankyouData) {
        model=new TransactionWizardDataModel();
        model.setThankYouScreenData(thankyouData.getThank_you_screen_data());
        onFragmentSelected(TransactionWizardActivity.CONFIRMATION_FRAGMENT,model);
        Toast.makeText(this, "transaction Success", Toast.LENGTH_LONG).show();
    }

    /**
     * The overlay used around service calls; it is separate from mDialog and showProgress.
     */
    private ProgressDialog progressDialog;

    /**
     * Creates the dialog once; further calls re-apply the custom layout and transparent background
     * to the same dialog, so only progress_layout is visible.
     */
    public void showProgressBar() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, "", "", true);
        }
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setContentView(R.layout.progress_layout);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Does nothing when no dialog exists, and nulls the field so the next showProgressBar creates
     * a new one.
     */
    public void hideProgressBar() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
