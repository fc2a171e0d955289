/*
 * Shows the order-confirmation screen at the end of a checkout wizard and runs a short customer
 * questionnaire on it. onCreate reads the finished payment and cart from ObjectStoreUtil, sends
 * purchase events to several tracking helpers and resets coupon and free-gift state in AppUtils.
 * onCreateView binds the layout, shows thank-you sections driven by the static
 * TransactionWizardDataModel, and requests the questionnaire state for the saved email. ApiManager
 * calls report back through onResponseCompleted, where an Integer in errorObject picks the
 * handler; the birthday save goes through the injected EditProfileService and returns in
 * onDataSave. Moves to other wizard steps go through the host activity's IFragmentCallbacks, which
 * is only held between onAttach and onDetach.
 */
package com.brasabex.clovia.shop.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.PaymentOptionActivity;
import com.brasabex.clovia.shop.activity.ReferralActivity;
import com.brasabex.clovia.shop.activity.SettingViewActivity;
import com.brasabex.clovia.shop.activity.TransactionWizardActivity;
import com.brasabex.clovia.shop.api.ApiManager;
import com.brasabex.clovia.shop.campign.FacebookEventTracking;
import com.brasabex.clovia.shop.campign.GcmCampignDB;
import com.brasabex.clovia.shop.campign.QGEventManager;
import com.brasabex.clovia.shop.error.FailureCodes;
import com.brasabex.clovia.shop.interfac.IFragmentCallbacks;
import com.brasabex.clovia.shop.interfac.ResponseProgressListener;
import com.brasabex.clovia.shop.model.MainCardModel;
import com.brasabex.clovia.shop.model.TransactionWizardDataModel;
import com.brasabex.clovia.shop.model.UserOrderModel;
import com.brasabex.clovia.shop.model.request.Step1QuationaireRequest;
import com.brasabex.clovia.shop.model.request.ThankYouScreenData;
import com.brasabex.clovia.shop.model.request.UpdateBirthdayRequest;
import com.brasabex.clovia.shop.model.response.CartItem;
import com.brasabex.clovia.shop.model.response.CartItems;
import com.brasabex.clovia.shop.model.response.QuestionaireReaponse;
import com.brasabex.clovia.shop.model.response.QuestionaireSuccessResponse;
import com.brasabex.clovia.shop.model.response.UpdateBirthdayResponse;
import com.brasabex.clovia.shop.services.EditProfileService;
import com.brasabex.clovia.shop.utility.AppUtils;
import com.brasabex.clovia.shop.view.custom.RateAppDialog;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;
import com.brasabex.clovia.shop.view.util.ObjectStoreUtil;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;
import com.payu.india.Extras.PayUChecksum;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PostData;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.BRANCH_STANDARD_EVENT;
import io.branch.referral.util.BranchContentSchema;
import io.branch.referral.util.BranchEvent;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.CurrencyType;
import io.branch.referral.util.ProductCategory;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Two click handlers are in play. The anonymous listener field handles the wizard and quiz
 * buttons, while this class's own onClick handles the date fields, the save button and the
 * referral info and share icons.
 */
public class ConfirmationFragment extends BaseProductFragment implements View
        .OnClickListener, ResponseProgressListener {

    public static String TAG = ConfirmationFragment.class.getSimpleName();
    /**
     * Reassigned each time showVoucherView builds a dialog; that dialog's positive callback reads
     * it to hide the keyboard.
     */
    public EditText editTextVoucher;
    /**
     * The current voucher dialog's Add button, toggled by the text watcher as the code field
     * changes.
     */
    public View positiveAction;
    public View line1;
    public View line2;
    public TextView txtConfirm;
    Button next;
    /**
     * Null before onAttach and after onDetach; every navigation call checks it first, so a click
     * or response arriving while detached changes nothing.
     */
    private IFragmentCallbacks mCallbacks;
    private TextView txtExpectedDelivery;
    private RadioGroup radioJointFamily;
    private RadioGroup radioParentFamily;
    private Button btnSubmit;
    private BigDecimal totalAmount = BigDecimal.ZERO;
    private BigDecimal voucherAmount = BigDecimal.TEN;
    private BigDecimal paid = BigDecimal.ZERO;
    private LinearLayout voucherLayout;
    /**
     * Holds the wizard step id last handed to onFragmentSelected; it is overwritten right before
     * each navigation call.
     */
    private int position;
    private TextView txtAmountTitle;
    private TextView txtTotalAmount;
    private TextView txtShippingAmountTitle;
    private TextView txtShippingAmount;
    private TextView txtTransactionTitle;
    private TextView txtTransaction;
    private TextView txtBillingAddress;
    private TextView txtPayment;
    private TextView txtVoucherAmount;
    private TextView txtVoucherTitle;
    private TextView txtShippingTitle;
    private TextView txtPaymentTypeTitle;
    private PayuConfig payuConfig;
    private PostData postData;
    private PayUChecksum checksum;
    private String key, salt;
    private String extraValue;
    private TextView txtRoyalCustomer;
    private TextView txtRoyalBold;
    /**
     * Starts empty so the concatenation in onCreate builds from nothing rather than from the text
     * null.
     */
    private String skus = "";
    private LinearLayout llRoyalCustomer;
    private RelativeLayout fullProgressLayout;
    private TextView orderNumer;
    private Button txtCallUs;
    private Button btnTrackOrder;
    private LinearLayout llJointFamily;
    private LinearLayout llParentFamily;
    /**
     * Static, so newInstance writes it for the class rather than for one fragment: every instance
     * reads the model most recently passed in, and it stays set after the fragment is gone.
     */
    private static TransactionWizardDataModel model;
    private static UserOrderModel trackmodel;
    private RadioGroup radioGroup;
    private RadioGroup radioLastOrderBought;
    private RadioGroup radioBuyFromClovia;
    private RadioGroup radioSourceToClovia;
    Button btnWin;
    Button btnPlayMore;
    private TextView tvAnniversory;
    private TextView tvBirthday;
    private MySharedPrefrence mySharedPrefrence;
    private View rootView;
    private Button btSave;
    private Button btUserCode;
    private TextView tvCloviaLove;
    private TextView tvGetRefer;
    private ImageView ivShare;
    private String couponCode;
    private LinearLayout llRefer;
    private String couponWorth;
    private String minimumPurchase;
    private ImageView ivInfo;
    /**
     * Transaction id and amount from the payment hash, read once in onCreate and passed to every
     * purchase-tracking call there.
     */
    private String trackTransactionId;
    private String trackTotalAmount;
    private TextView txtCouponAmount;
    private TextView txtCouponCode;
    private TextView txtEmailId;
    private TextView txtdateValidity;
    private LinearLayout llAniversary;
    private LinearLayout progressLayout;
    private LinearLayout step1;
    private LinearLayout stepSuccess;
    private LinearLayout llButton;
    /**
     * Same "MyPrefs" file that onCreateView and the success branch of onResponseCompleted reopen
     * locally to read emailKey.
     */
    SharedPreferences sharedpreferences;
    private String productName = "";
    /**
     * the {@link EditProfileService} to inject, we don't need to initialize it!
     */
    @InjectService
    EditProfileService editProfileService;

    /**
     * Builds the fragment with no arguments Bundle; the model only goes into the static field.
     */
    public static ConfirmationFragment newInstance(TransactionWizardDataModel model) {
        ConfirmationFragment myFragment = new ConfirmationFragment();
        myFragment.model = model;
        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedpreferences = getActivity().getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);
        setHasOptionsMenu(true);
        // Fills the @InjectService field editProfileService, which hitBirtDayApi needs before it
        // can save.
        AsyncService.inject(this);
        mySharedPrefrence = new MySharedPrefrence();
        // The stored order id is reset to 0 every time this screen is created, before any tracking
        // runs.
        mySharedPrefrence.setOrderID(0L, getActivity());
        // All purchase tracking below runs only when the payment result and its hash data are
        // still held in ObjectStoreUtil; otherwise onCreate just sets up preferences, the menu and
        // injection.
        if (ObjectStoreUtil.getPaymentOptions() != null && ObjectStoreUtil.getPaymentOptions().getHasess() != null) {
            trackTransactionId = ObjectStoreUtil.getPaymentOptions().getHasess().getTxnId();
            trackTotalAmount = ObjectStoreUtil.getPaymentOptions().getHasess().getAmount();
            // Each cart model is copied field by field into a CartItem and added to this locally
            // created list.
            List<CartItem> cartItems = new CartItems().getCartItems();
            int size = ObjectStoreUtil.getCartModel().size();

            for (int i = 0; i < size; i++) {
                // This local name hides the static model field only inside the loop; after the
                // loop, model again means the TransactionWizardDataModel.
                MainCardModel model = ObjectStoreUtil.getCartModel().get(i);

                // this is representing single object in Array
                CartItem item = new CartItem();
                item.setName(model.getHeaderTitle());
                item.setOfferMessage(model.getOfferMessage());
                item.setStock(model.isStock());
                item.setPrice(model.getPrice1());
                item.setSku(model.getSku());
                item.setSlug(model.getId());
                item.setMessage(model.getMessage());
                item.setQuantityValue(model.getQuantityValue());
                item.setProductType(model.getProductTypeValue());
                item.setSecondSelectedSize(model.getSecondSize());
                item.setFirstSelectedSize(model.getFirstSize());
                item.setSize(model.getSelectedSize());
                cartItems.add(item);
                // Each pass adds the separator before the value, so two items with SKUs A and B
                // give " , A , B", leading separator included. productName is built the same way
                // from the product detail names, and measureTransaction runs once per item with
                // the shared transaction id and total.
                skus = skus + " , " + item.getSku();
                productName = productName + " , " + model.getProduct_detail().getName();
                measureTransaction(item, trackTransactionId, trackTotalAmount);
            }
            // Starts at 0 for the case without payment options; the enclosing check already
            // guarantees them here, so the value comes from getOrder.
            long orderId = 0;
            if (ObjectStoreUtil.getPaymentOptions() != null) {
                orderId = ObjectStoreUtil.getPaymentOptions().getOrder();
            }

            // Branch content object describing the purchase; it is attached to the purchase event
            // below.
            BranchUniversalObject branch_uni_obj = new BranchUniversalObject()
                    .setCanonicalIdentifier("brightwear")
                    .setCanonicalUrl("https://www.brightwear.example")
                    .setContentMetadata(new ContentMetadata().addCustomMetadata("Purchase", "Thankyou page")
                            .setProductCategory(ProductCategory.APPAREL_AND_ACCESSORIES)
                            .setProductCondition(ContentMetadata.CONDITION.EXCELLENT)
                            .setContentSchema(BranchContentSchema.COMMERCE_PRODUCT));
            // Logs one Branch PURCHASE event for the whole order, with the item count, payment
            // mode, order id and SKU list as custom properties. Revenue is parsed from
            // trackTotalAmount, which must therefore be a decimal string: Double.parseDouble
            // throws for null or non-numeric text, and nothing here catches it.
            new BranchEvent(BRANCH_STANDARD_EVENT.PURCHASE).
                    setDescription("Thankyou page").
                    addCustomDataProperty("Purchase", "Thankyou page").
                    addCustomDataProperty("No_of_Product", "" + size).
                    addCustomDataProperty("Payment Mode", PaymentOptionActivity.selectedPaymentMode).
                    addCustomDataProperty("Order ID", "" + orderId).
                    addCustomDataProperty("SKU IDs", "" + skus).
                    setRevenue(Double.parseDouble(trackTotalAmount)).
                    setCurrency(CurrencyType.INR).addContentItems(branch_uni_obj).logEvent(getActivity());


            // Clears the static coupon and free-gift selections held in AppUtils, so the next cart
            // starts without them.
            AppUtils.FREE_GIFT_SIZE = "";
            AppUtils.CPP_COUPON_CODE = "";
            AppUtils.COUPON_CODE = "";
            AppUtils.FREE_GIFT_SIZE = "";
            AppUtils.FREE_GIFT_SIZE_NEW = "";
            AppUtils.hashMapCategoryGifts.clear();
            AppUtils.FREE_CART_GIFT_SIZE_ID = "";
            AppUtils.FREE_CART_GIFT_SIZE_Name = "";

            //WEBENGAGE TRACKING
            String emailID = sharedpreferences.getString("emailKey", "");
            String name = sharedpreferences.getString("nameKey", "");
            String mobile = sharedpreferences.getString("phoneKey", "");

            QGEventManager qgEventManager = new QGEventManager(getActivity());
            // Any exception from these calls, including a null thank-you data or expected-delivery
            // object on the static model, is printed and swallowed. The purchase measurement and
            // the later steps of onCreate still run.
            try {
                qgEventManager.webEngageCheckoutCompleted(ObjectStoreUtil.getCartItems(), trackTransactionId
                        , model.getThankYouScreenData().getExpectedDelivery().getExpectedDate(),
                        ObjectStoreUtil.getBillingAddress());
                // isConegence works as a one-shot flag: the convergence event is sent with the
                // collected name, contact details, product names and SKUs, then the flag is
                // cleared so it is not sent again until something sets it.
                if (AppUtils.isConegence) {
                    qgEventManager.webEngageConvergenceBought(name, emailID, mobile, productName, skus);
                    AppUtils.isConegence = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            measurePurchased(trackTransactionId, trackTotalAmount);
            purchaseItemAppsFlyer();

            ConfirmationFragment.this.isFirstPurchase();
            //Facebook SDK track
            FacebookEventTracking facebookEventTracking = new FacebookEventTracking(getActivity());
            facebookEventTracking.logInitiatedPurchase(skus);
            // The rate-app dialog is shown only on the branch where a payment result was found.
            new RateAppDialog(getActivity()).showDialog();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_confirmation, container, false);

        fullProgressLayout = (RelativeLayout) rootView.findViewById(R.id.progress_container);

        btnWin = (Button) rootView.findViewById(R.id.btn_end_quiz);
        btnPlayMore = (Button) rootView.findViewById(R.id.btn_play_more);
        txtCallUs = (Button) rootView.findViewById(R.id.call_us);
        // The call-us button opens an email composer through sendEmail rather than a dialer.
        txtCallUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEmail();
            }
        });

        orderNumer = (TextView) rootView.findViewById(R.id.txt_order_place);
        orderNumer.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));

        // The order number is filled in only when payment options are present; otherwise the view
        // keeps its layout text.
        if (ObjectStoreUtil.getPaymentOptions() != null) {
            orderNumer.setText(String.format(getResources().getString(R.string.orderplace), "" + ObjectStoreUtil.getPaymentOptions().getOrder()));
        }

        TextView txtThankYouMsg = (TextView) rootView.findViewById(R.id.thankyou_msg);
        txtThankYouMsg.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        btnTrackOrder = (Button) rootView.findViewById(R.id.btn_track_order);
        // Opens the settings screen with the UserTrackOrder extra and a thankyou flag set to true.
        btnTrackOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SettingViewActivity.class);
                intent.putExtra("UserTrackOrder", "UserTrackOrder");
                intent.putExtra("thankyou", true);
                getActivity().startActivity(intent);
            }
        });

        llRoyalCustomer = (LinearLayout) rootView.findViewById(R.id.ll_royal_customer);
        txtRoyalCustomer = (TextView) rootView.findViewById(R.id.txt_loyal_customer);
        txtRoyalBold = (TextView) rootView.findViewById(R.id.txt_loyal_customer_bold);


        // The loyal-customer banner appears only for a dynamic message longer than two characters.
        // Shorter text, a null message or a null model hide it.
        if (model != null && model.getDynamicThankYouMsg() != null && model.getDynamicThankYouMsg().length() > 2) {
            llRoyalCustomer.setVisibility(View.VISIBLE);
            txtRoyalCustomer.setText(model.getDynamicThankYouMsg());
            txtRoyalCustomer.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
            txtRoyalBold.setTypeface(FontTypefaceUtils.getNotoSansBold(getContext()));

        } else {
            llRoyalCustomer.setVisibility(View.GONE);
        }


        View shippingAddressLayout = rootView.findViewById(R.id.shipping_address_layout);
        View paymentLayout = rootView.findViewById(R.id.payment_layout);

        // Below API level 16, the two card layouts get an explicit white background through the
        // older setBackgroundDrawable call.
        if (Build.VERSION.SDK_INT < 16) {
            shippingAddressLayout.setBackgroundDrawable(new ColorDrawable(getResources()
                    .getColor(R.color.white)));
            paymentLayout.setBackgroundDrawable(new ColorDrawable(getResources()
                    .getColor(R.color.white)));
        }

        txtAmountTitle = (TextView) rootView.findViewById(R.id.txt_amount_title);
        txtAmountTitle.setTypeface(FontTypefaceUtils.getNotoSansBold(getActivity()));

        txtTotalAmount = (TextView) rootView.findViewById(R.id.txt_total_amount);
        txtTotalAmount.setTypeface(FontTypefaceUtils.getNotoSansBold(getActivity()));

        txtTransactionTitle = (TextView) rootView.findViewById(R.id.txt_total_transaction_title);
        txtTransactionTitle.setTypeface(FontTypefaceUtils.getNotoSansBold(getActivity()));

        txtShippingAmountTitle = (TextView) rootView.findViewById(R.id.txt_shipping_amount_title);
        txtShippingAmountTitle.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));

        txtShippingAmount = (TextView) rootView.findViewById(R.id.txt_shipping_amount);
        txtShippingAmount.setTypeface(FontTypefaceUtils.getNotoSansBold(getActivity()));

        txtVoucherTitle = (TextView) rootView.findViewById(R.id.txt_voucher_title);
        txtVoucherTitle.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));

        txtTransaction = (TextView) rootView.findViewById(R.id.txt_total_transaction);
        txtTransaction.setTypeface(FontTypefaceUtils.getNotoSansBold(getActivity()));
        // The transaction value is underlined as well as bold.
        txtTransaction.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        txtBillingAddress = (TextView) rootView.findViewById(R.id.txt_shipping_address);
        txtBillingAddress.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));

        txtPayment = (TextView) rootView.findViewById(R.id.txt_payment_type);
        txtPayment.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));

        voucherLayout = (LinearLayout) rootView.findViewById(R.id.voucher_layout);
        txtVoucherAmount = (TextView) rootView.findViewById(R.id.txt_voucher_amount);
        txtVoucherAmount.setTypeface(FontTypefaceUtils.getNotoSansBold(getActivity()));

        txtShippingTitle = (TextView) rootView.findViewById(R.id.txt_shipping_title);
        txtShippingTitle.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));

        txtPaymentTypeTitle = (TextView) rootView.findViewById(R.id.txt_payment_type_title);
        txtPaymentTypeTitle.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));

        Button btnPay = (Button) rootView.findViewById(R.id.btn_confirm);
        btnPay.setTypeface(FontTypefaceUtils.getNotoSansBoldEx(getActivity()));
        // The pay, add-voucher and both edit buttons share the listener field, which tells them
        // apart by view id.
        btnPay.setOnClickListener(listener);

        Button btnAddVoucher = (Button) rootView.findViewById(R.id.btn_add_voucher);
        btnAddVoucher.setTypeface(FontTypefaceUtils.getNotoSansBoldEx(getActivity()));
        btnAddVoucher.setOnClickListener(listener);

        Button btnEditShipping = (Button) rootView.findViewById(R.id.btn_edit_shipping_address);
        btnEditShipping.setTypeface(FontTypefaceUtils.getNotoSans(getActivity()));
        btnEditShipping.setOnClickListener(listener);

        Button btnEditPayment = (Button) rootView.findViewById(R.id.btn_edit_payment);
        btnEditPayment.setTypeface(FontTypefaceUtils.getNotoSans(getActivity()));
        btnEditPayment.setOnClickListener(listener);

        llJointFamily = (LinearLayout) rootView.findViewById(R.id.ll_jointfamily);
        llParentFamily = (LinearLayout) rootView.findViewById(R.id.ll_family);
        txtExpectedDelivery = (TextView) rootView.findViewById(R.id.txt_expected_delivery);
        radioJointFamily = (RadioGroup) rootView.findViewById(R.id.radiojoint_family);
        radioParentFamily = (RadioGroup) rootView.findViewById(R.id.radio_family);
        tvCloviaLove = (TextView) rootView.findViewById(R.id.tv_clovia_love);
        tvGetRefer = (TextView) rootView.findViewById(R.id.tv_get_refer);
        tvAnniversory = (TextView) rootView.findViewById(R.id.tv_anniversory);
        tvBirthday = (TextView) rootView.findViewById(R.id.tv_birthday);
        btUserCode = (Button) rootView.findViewById(R.id.bt_code);
        btSave = (Button) rootView.findViewById(R.id.bt_save);
        ivShare = (ImageView) rootView.findViewById(R.id.iv_share);
        llRefer = (LinearLayout) rootView.findViewById(R.id.ll_refer);
        radioGroup = (RadioGroup) rootView.findViewById(R.id.radioGender);
        radioLastOrderBought = (RadioGroup) rootView.findViewById(R.id.radio_last_order_bought);
        radioBuyFromClovia = (RadioGroup) rootView.findViewById(R.id.radio_reason_buy);
        radioSourceToClovia = (RadioGroup) rootView.findViewById(R.id.radio_source);
        llAniversary = (LinearLayout) rootView.findViewById(R.id.ll_aniversary);
        ivInfo = (ImageView) rootView.findViewById(R.id.iv_info);
        llButton = (LinearLayout) rootView.findViewById(R.id.ll_button);
        txtCouponAmount = (TextView) rootView.findViewById(R.id.txt_coupon_value);
        txtCouponCode = (TextView) rootView.findViewById(R.id.txt_coupon_code);
        txtEmailId = (TextView) rootView.findViewById(R.id.txt_email_id);
        txtdateValidity = (TextView) rootView.findViewById(R.id.txt_validity);
        btnSubmit = (Button) rootView.findViewById(R.id.btn_submit);
        // Returns to MainActivity and finishes the host activity, so the wizard is not left behind
        // on the back stack.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), MainActivity.class);
                startActivity(i);
                getActivity().finish();
            }
        });
        ivInfo.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        tvBirthday.setOnClickListener(this);
        tvAnniversory.setOnClickListener(this);
        btSave.setOnClickListener(this);
        btnWin.setOnClickListener(listener);
        btnPlayMore.setOnClickListener(listener);
        txtExpectedDelivery.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        tvCloviaLove.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        tvGetRefer.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));

        tvAnniversory.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        tvBirthday.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        progressLayout = (LinearLayout) rootView.findViewById(R.id.ll_progress_layout);
        step1 = (LinearLayout) rootView.findViewById(R.id.ll_step1);
        stepSuccess = (LinearLayout) rootView.findViewById(R.id.ll_success_step);


        trackScreen(getString(R.string.confirmation_screen_name));
        // Runs after every read of ObjectStoreUtil this fragment makes: in onCreate and in the
        // order-number lookup above. No later code in the fragment reads it.
        ObjectStoreUtil.clearAll();

        // Each section of the thank-you data is toggled on its own. referFriend, anniversaryForm
        // and expectedDelivery are dereferenced without checks, so they must be non-null whenever
        // thankYouScreenData is present.
        if (model != null) {
            ThankYouScreenData thankYouScreenData = model.getThankYouScreenData();
            if (thankYouScreenData != null) {
                if (thankYouScreenData.getReferFriend().getEnable()) {
                    llRefer.setVisibility(View.VISIBLE);
                    // These three values feed doShare's referral message; they stay null when
                    // referral is disabled.
                    couponCode = thankYouScreenData.getReferFriend().getReferCode();
                    couponWorth = thankYouScreenData.getReferFriend().getCouponWorth();
                    minimumPurchase = thankYouScreenData.getReferFriend().getReffralMinAmount();
                    tvGetRefer.setText(thankYouScreenData.getReferFriend().getTitleText());
                    btUserCode.setText(thankYouScreenData.getReferFriend().getReferCode());
                } else {
                    llRefer.setVisibility(View.GONE);
                }
                // The anniversary flag only chooses between the two family questions. When it is
                // enabled, the joint-family group shows and the parent-family group hides;
                // otherwise the reverse. The anniversary section itself is hidden either way.
                if (thankYouScreenData.getAnniversaryForm().getEnable()) {
                    llJointFamily.setVisibility(View.VISIBLE);
                    llParentFamily.setVisibility(View.GONE);
                    llAniversary.setVisibility(View.GONE);
                    tvCloviaLove.setText(thankYouScreenData.getAnniversaryForm().getTitleText());

                } else {
                    llJointFamily.setVisibility(View.GONE);
                    llParentFamily.setVisibility(View.VISIBLE);
                    llAniversary.setVisibility(View.GONE);
                }
                if (thankYouScreenData.getExpectedDelivery().getEnable()) {
                    txtExpectedDelivery.setVisibility(View.VISIBLE);
                    txtExpectedDelivery.setText(thankYouScreenData.getExpectedDelivery().getExpectedDate());
                } else {
                    txtExpectedDelivery.setVisibility(View.GONE);
                }
            }
        }
        // This layout stays visible until case 19 of onResponseCompleted hides it;
        // onResponseFailed does not touch it.
        progressLayout.setVisibility(View.VISIBLE);
        SharedPreferences sharedpreferences = getActivity().getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);
        String emailID = sharedpreferences.getString("emailKey", "");
        // Questionnaire state is requested for the email stored in preferences, or an empty string
        // when none is saved. The response decides which questionnaire panel appears.
        ApiManager.getQuestionaire(getActivity(), this, emailID);

        try {
            // Clears stored campaign records; any error is printed and ignored so the view is
            // still returned.
            GcmCampignDB gcmCampignDB = new GcmCampignDB(getActivity());
            gcmCampignDB.deleteAll();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    /**
     * Addresses the support mailbox through a mailto URI with ACTION_SENDTO. If no app can handle
     * it, the exception from startActivity is caught and nothing happens.
     */
    private void sendEmail() {
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setType("text/plain");
            emailIntent.setData(Uri.parse("mailto:care@brightwear.example")); // only email apps should handle this
            startActivity(emailIntent);
        } catch (Exception ex) {

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            mCallbacks = (IFragmentCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement IFragmentCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Dropped here so that later responses and clicks, which all check for null, do not
        // navigate through an activity this fragment has left.
        mCallbacks = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent mainHome = new Intent(getActivity(), MainActivity.class);
        mainHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainHome);
        return true;

    }

    @Override
    public void onResponseInProgress() {

    }

    @Override
    public void onResponseCompleted(Object dataObject, Object errorObject) {
        // The progress bar is hidden for any result. The Integer in errorObject tells which
        // response arrived: 19 carries a QuestionaireReaponse and 18 a
        // QuestionaireSuccessResponse. Other values, or an errorObject that is not an Integer, are
        // ignored.
        hideProgressBar();
        if (errorObject instanceof Integer) {
            switch ((Integer) errorObject) {

                case 19:
                    progressLayout.setVisibility(View.GONE);
                    QuestionaireReaponse questionaireReaponse = (QuestionaireReaponse) dataObject;
                    if (questionaireReaponse != null) {
                        AppUtils.questionaireReaponse = questionaireReaponse;
                        // Any start step from step1 to step5, compared ignoring case, shows the
                        // first questionnaire panel with its buttons. "success" shows the coupon
                        // panel instead, and any other value leaves both panels as they were. In
                        // every case the response is kept in AppUtils first.
                        if (questionaireReaponse.getStart_step().equalsIgnoreCase("step1") || questionaireReaponse.getStart_step().equalsIgnoreCase("step2") ||
                                questionaireReaponse.getStart_step().equalsIgnoreCase("step3")
                                || questionaireReaponse.getStart_step().equalsIgnoreCase("step4") || questionaireReaponse.getStart_step().equalsIgnoreCase("step5")) {
                            llButton.setVisibility(View.VISIBLE);
                            step1.setVisibility(View.VISIBLE);
                            stepSuccess.setVisibility(View.GONE);
                        } else if (questionaireReaponse.getStart_step().equalsIgnoreCase("success")) {
                            step1.setVisibility(View.GONE);
                            llButton.setVisibility(View.GONE);
                            stepSuccess.setVisibility(View.VISIBLE);
                            // The span ranges are tied to this prefix. "Here's your unique code "
                            // puts its final space at index 23, so the black span (end exclusive)
                            // covers the words at 0 to 22, and the pink span starts at 24, the
                            // first character of the coupon. Changing the text means recounting
                            // both ranges.
                            String couponCodes = "Here's your unique code " + questionaireReaponse.getCoupon();
                            SpannableStringBuilder s = new SpannableStringBuilder(couponCodes);
                            s.setSpan(new ForegroundColorSpan(getResources()
                                    .getColor(R.color.black)), 0, 23, 0);
                            s.setSpan(new ForegroundColorSpan(getResources()
                                    .getColor(R.color.pink_rate)), 24, couponCodes.length(), 0);
                            txtCouponCode.setText(s);
                            // Same scheme: "worth" ends at index 24 and its space sits at 25. The
                            // black span 0 to 25 (exclusive) covers the words, and pink starts at
                            // 26, the rupee sign followed by the amount.
                            String couponWorthText = "You've won a coupon worth \u20B9" + questionaireReaponse.getAmount();
                            SpannableStringBuilder st = new SpannableStringBuilder(couponWorthText);
                            st.setSpan(new ForegroundColorSpan(getResources()
                                    .getColor(R.color.black)), 0, 25, 0);
                            st.setSpan(new ForegroundColorSpan(getResources()
                                    .getColor(R.color.pink_rate)), 26, couponWorthText.length(), 0);
                            txtCouponAmount.setText(st);
                            SharedPreferences sharedpreferences = getActivity().getSharedPreferences("MyPrefs",
                                    Context.MODE_PRIVATE);
                            String emailID = sharedpreferences.getString("emailKey", "");
                            txtEmailId.setText("The details have been sent to you at " + emailID);
                            String startDateString = null;
                            String endDateString = null;
                            try {
                                // Start and end dates arrive as yyyy-MM-dd'T'HH:mm:ss and are
                                // shown as dd/MM/yyyy HH:mm:ss. Each is parsed in its own try
                                // block, so a bad start date does not stop the end date from being
                                // formatted.
                                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                                Date startDate = df.parse(questionaireReaponse.getStart_date());
                                startDateString = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(startDate);

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            try {
                                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                                Date endDate = df.parse(questionaireReaponse.getEnd_date());
                                endDateString = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(endDate);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            txtdateValidity.setText("Valid from " + startDateString + " to " + endDateString);

                        }
                    }

                    break;
                case 18:
                    // Only the end-quiz path navigates on this response. step is the field the
                    // click listener set before calling setUpParam, and only "NO" stores the
                    // response in AppUtils and moves to the incomplete-questionnaire step. The
                    // play-more path has already moved on when its request was sent.
                    QuestionaireSuccessResponse questionaireSuccessResponse = (QuestionaireSuccessResponse) dataObject;

                    if (questionaireSuccessResponse != null) {
                        if (step.equalsIgnoreCase("NO")) {
                            AppUtils.questionaireSuccessResponse = questionaireSuccessResponse;
                            position = TransactionWizardActivity.QUESTION_INCOMPLETE_FRARGMENT;
                            if (mCallbacks != null) {
                                mCallbacks.onFragmentSelected(position, null);
                            }
                        }
                    }


                    break;
            }
        }
    }

    @Override
    public void onResponseFailed(FailureCodes failureCodes) {
        // Each listed failure hides the progress bar, and only NO_INTERNET also shows a toast. Any
        // other FailureCodes value changes nothing.
        switch (failureCodes) {
            case NO_INTERNET:
                hideProgressBar();
                Toast.makeText(getActivity(), "No Internet", Toast.LENGTH_SHORT).show();
                break;
            case API_ERROR:
                hideProgressBar();
                break;
            case STATUS_0:
                hideProgressBar();
                break;
            case RESPONSE_NULL:
                hideProgressBar();
                break;
        }
    }

    /**
     * Last quiz choice: "NO" for end quiz, "YES" for play more. The listener writes it, and case
     * 18 of onResponseCompleted reads it.
     */
    private String step;

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both edit buttons send the user back to the billing or payment wizard step and pass
            // the static model along.
            if (v.getId() == R.id.btn_edit_shipping_address) {
                position = TransactionWizardActivity.BILLING_FRAGMENT;
                if (mCallbacks != null) {
                    mCallbacks.onFragmentSelected(position, model);
                }
            } else if (v.getId() == R.id.btn_edit_payment) {
                position = TransactionWizardActivity.PAYMENT_FRAGMENT;
                if (mCallbacks != null) {
                    mCallbacks.onFragmentSelected(position, model);
                }
            } else if (v.getId() == R.id.btn_add_voucher) {
                showVoucherView();
            } else if (v.getId() == R.id.btn_confirm) {
                // nothing to do on confirm
            } else if (v.getId() == R.id.btn_end_quiz) {
                // Both quiz buttons run valid() first, so nothing is sent while a required answer
                // is missing; the step field is only updated once validation passes.
                if (valid()) {
                    step = "NO";
                    setUpParam("NO");
                }
            } else if (v.getId() == R.id.btn_play_more) {
                if (valid()) {
                    step = "YES";
                    setUpParam("YES");
                }
            }
        }
    };

    /**
     * Converts the on-screen answers into a step-one questionnaire request. Most radio groups are
     * read by the position of the checked button, and each position maps to a fixed option code. A
     * position without a mapping, including -1 when nothing is checked, leaves that question
     * unset.
     */
    private void setUpParam(String step) {
        Step1QuationaireRequest question = new Step1QuationaireRequest();
        question.setStart_step("step1");
        question.setStep("step1");
        question.setCustmer_anniv_date(tvAnniversory.getText().toString());
        question.setCustomer_dob(tvBirthday.getText().toString());
        // Gender comes from the checked button's label: "Male", ignoring case, gives M, and any
        // other label gives F. valid() has already ensured that a button is checked.
        int selectedId1 = radioGroup.getCheckedRadioButtonId();
        RadioButton radioButton1 = (RadioButton) radioGroup.findViewById(selectedId1);
        question.setCustomer_gender(radioButton1.getText().toString().equalsIgnoreCase("Male") ? "M" : "F");
        int selectedId2 = radioLastOrderBought.indexOfChild(radioLastOrderBought.findViewById(radioLastOrderBought.getCheckedRadioButtonId()));
        int selectedId3 = radioBuyFromClovia.indexOfChild(radioBuyFromClovia.findViewById(radioBuyFromClovia.getCheckedRadioButtonId()));
        int selectedId4 = radioSourceToClovia.indexOfChild(radioSourceToClovia.findViewById(radioSourceToClovia.getCheckedRadioButtonId()));
        int selectedId5 = radioJointFamily.indexOfChild(radioJointFamily.findViewById(radioJointFamily.getCheckedRadioButtonId()));
        int selectedId6 = radioParentFamily.indexOfChild(radioParentFamily.findViewById(radioParentFamily.getCheckedRadioButtonId()));
        // valid() does not check the joint-family and parent-family groups, so either may yield
        // -1, leaving Q34 or Q35 unset.
        if (selectedId5 == 0) {
            question.setQ34("132");
        } else if (selectedId5 == 1) {
            question.setQ34("133");
        }
        if (selectedId6 == 0) {
            question.setQ35("134");
        } else if (selectedId6 == 1) {
            question.setQ35("135");
        }


        if (selectedId2 == 0) {
            question.setQ21("67");
        } else if (selectedId2 == 1) {
            question.setQ21("68");
        } else if (selectedId2 == 2) {
            question.setQ21("69");
        }

        if (selectedId3 == 0) {
            question.setQ12("54");
        } else if (selectedId3 == 1) {
            question.setQ12("51");
        } else if (selectedId3 == 2) {
            question.setQ12("52");
        } else if (selectedId3 == 3) {
            question.setQ12("53");
        }

        if (selectedId4 == 0) {
            question.setQ12("44");
        } else if (selectedId4 == 1) {
            question.setQ12("49");
        } else if (selectedId4 == 2) {
            question.setQ12("48");
        } else if (selectedId4 == 3) {
            question.setQ12("47");
        } else if (selectedId4 == 4) {
            question.setQ12("45");
        } else if (selectedId4 == 5) {
            question.setQ12("50");
        }
        // Is_playing mirrors the step argument: any value other than "NO", compared ignoring case,
        // is sent as "YES".
        if (step.equalsIgnoreCase("NO")) {
            question.setIs_playing("NO");
        } else {
            question.setIs_playing("YES");
        }
        hitApi(question, step);
        // Play more moves on to the level-two step right after the request is posted, without
        // waiting for a response; end quiz instead waits for case 18 in onResponseCompleted.
        if (step.equalsIgnoreCase("YES")) {
            position = TransactionWizardActivity.QUESTION_LEVEL_2_FRARGMENT;
            if (mCallbacks != null) {
                mCallbacks.onFragmentSelected(position, null);
            }
        }
    }

    private void hitApi(Step1QuationaireRequest question, String step) {
        // Shows the progress bar, then posts the request with this fragment as the response
        // listener; the step argument is not used inside.
        showProgressBar();
        ApiManager.hitQuestionaire(getActivity(), this, question);
    }

    private void showVoucherView() {

        // The Add button starts disabled and is enabled only while the code field holds non-blank
        // text, so whitespace alone never enables it.
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .typeface(FontTypefaceUtils.getNotoSansBold(getActivity()),
                        FontTypefaceUtils.getNotoSansRegular(getActivity()))
                .title(R.string.voucher)
                .customView(R.layout.dialog_voucher_add, true)
                .positiveText("Add")
                .negativeText(android.R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // Hides the soft keyboard that belongs to the code field.
                        InputMethodManager imm = (InputMethodManager) getActivity()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(editTextVoucher.getWindowToken(), 0);

                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {

                    }
                })
                .build();
        positiveAction = dialog.getActionButton(DialogAction.POSITIVE);

        View view = dialog.getCustomView();
        editTextVoucher = (EditText) view.findViewById(R.id.etxt_voucher_code);
        editTextVoucher.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                positiveAction.setEnabled(s.toString().trim().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dialog.show();
        // Disabled after show, so the dialog opens with Add off until the text watcher sees input.
        positiveAction.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        // Birthday and anniversary each open a date picker for their own field. Save needs a
        // birthday before calling the profile service. Info and share first record a measureHit,
        // then open the referral screen or share the code.
        switch (v.getId()) {
            case R.id.tv_birthday:
                DateDialog(tvBirthday);
                break;
            case R.id.tv_anniversory:
                DateDialog(tvAnniversory);
                break;
            case R.id.bt_save:
                if (TextUtils.isEmpty(tvBirthday.getText().toString())) {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.fill_birthday), Toast.LENGTH_SHORT).show();

                } else {
                    hitBirtDayApi();
                }
                break;
            case R.id.iv_info:
                measureHit("Thankyou screen", "BFF info button click", "");
                Intent intent = new Intent(getActivity(), ReferralActivity.class);
                intent.putExtra("thankyou", true);
                getActivity().startActivity(intent);
                break;
            case R.id.iv_share:
                measureHit("Thankyou screen", "BFF sharing", couponCode);
                doShare();
                break;
        }

    }

    /**
     * Opens a date picker at today's date and writes the chosen date into the given field as
     * day-month-year without zero padding. The picker's month is 0-based, so day 5 with month
     * index 2 is written as 5-3- followed by the year.
     */
    public void DateDialog(final TextView txtDate) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
                        txtDate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                    }

                }, year, month, day);
        datePickerDialog.show();
    }

    private void hitBirtDayApi() {
        // Shows the full-screen progress layout until onDataSave runs, then sends birthday,
        // anniversary and gender to the profile service. An empty anniversary field is sent as
        // null rather than as an empty string.
        fullProgressLayout.setVisibility(View.VISIBLE);
        UpdateBirthdayRequest updateBirthdayRequest = new UpdateBirthdayRequest();
        updateBirthdayRequest.setDob(tvBirthday.getText().toString());
        if (TextUtils.isEmpty(tvAnniversory.getText().toString())) {
            updateBirthdayRequest.setAnniv(null);
        } else {
            updateBirthdayRequest.setAnniv(tvAnniversory.getText().toString());
        }
        int selectedId1 = radioGroup.getCheckedRadioButtonId();
        RadioButton radioButton1 = (RadioButton) radioGroup.findViewById(selectedId1);
        updateBirthdayRequest.setGender(radioButton1.getText().toString().equalsIgnoreCase("Male") ? "M" : "F");
        editProfileService.saveBirthdayDetail(updateBirthdayRequest);
    }

    /**
     * This method will handle the result of {@link EditProfileService#saveBirthdayDetail(UpdateBirthdayRequest)}
     *
     * @param profileDetailsModel the response of the saved birthday details
     */
    @OnMessage
    public void onDataSave(UpdateBirthdayResponse profileDetailsModel) {
        // Progress is hidden for every result; only a non-null response shows the success toast
        // and hides the anniversary section.
        fullProgressLayout.setVisibility(View.GONE);
        if (profileDetailsModel != null) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.succes_detail), Toast.LENGTH_LONG).show();
            llAniversary.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the referral text from couponCode, couponWorth and minimumPurchase as set in
     * onCreateView, sends it to any app accepting ACTION_SEND text, then logs a Branch "Share
     * referral code" event with the coupon. If startActivity throws, the exception is printed and
     * the Branch event is skipped.
     */
    private void doShare() {
        try {
            measureHit("refer a friend", "share BFF code", "");
            StringBuffer message = new StringBuffer();
            message = message.append("Hey Babe!").append("\n");
            message = message.append("\tI just discovered some amazing #underfashion").append("\n");
            message = message.append("Here\u2019s a coupon code ").append(couponCode).append(" for you").append("\n");
            message = message.append("You get Rs.").append(couponWorth).append(" OFF* on your first purchase worth Rs.").append(minimumPurchase).append(" & above").append("\n");
            message = message.append("Shop till you drop:www.brightwear.example");
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Friends with Benefits! Click to unveil surprise");
            sendIntent.putExtra(Intent.EXTRA_TEXT, message.toString());
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
            BranchUniversalObject branch_uni_obj = new BranchUniversalObject()
                    .setCanonicalIdentifier("brightwear")
                    .setCanonicalUrl("https://www.brightwear.example")
                    .setContentMetadata(new ContentMetadata());
            new BranchEvent("Share referral code").
                    setDescription("Thankyou").
                    addCustomDataProperty("COUPON", couponCode).
                    addContentItems(branch_uni_obj).
                    logEvent(getActivity());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the required inputs in a fixed order and reports only the first one missing:
     * birthday, anniversary, gender, then the last-order, reason and source groups.
     * getCheckedRadioButtonId returns -1 when a group has no selection.
     */
    private boolean valid() {
        if (TextUtils.isEmpty(tvBirthday.getText().toString())) {
            Toast.makeText(getActivity(), "Please enter date of birth", Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(tvAnniversory.getText().toString())) {
            Toast.makeText(getActivity(), "Please enter Anniversary date ", Toast.LENGTH_SHORT).show();
            return false;
        } else if (radioGroup.getCheckedRadioButtonId() == -1) {
            Toast.makeText(getActivity(), "Please select gender", Toast.LENGTH_SHORT).show();
            return false;
        } else if (radioLastOrderBought.getCheckedRadioButtonId() == -1) {
            Toast.makeText(getActivity(), "Please select last order bought for", Toast.LENGTH_SHORT).show();
            return false;
        } else if (radioBuyFromClovia.getCheckedRadioButtonId() == -1) {
            Toast.makeText(getActivity(), "Please select reason to buy from brightwear", Toast.LENGTH_SHORT).show();
            return false;
        } else if (radioSourceToClovia.getCheckedRadioButtonId() == -1) {
            Toast.makeText(getActivity(), "Please select source to brightwear", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }

    }

    private void isFirstPurchase() {
    }

    private void purchaseItemAppsFlyer() {
    }
}
