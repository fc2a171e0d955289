/*
 * Shows the details of one customer order: it fetches tracking data for the order passed to
 * newInstance and fills a list header with amounts, address, status steps and tracking info, with
 * one card per ordered product below it. newInstance stores the model in a static field.
 * onCreateView binds the views and hides the action buttons. onActivityCreated builds the request,
 * starts the async fetch and covers the screen with an overlay. onTrackOrderFetched then fills
 * everything and hides the overlay, while the error handlers and the offline case turn that
 * overlay into an empty-order screen. The host activity must be a SettingViewActivity that
 * implements IFragmentSettingCallbacks.
 */
package com.brasabex.clovia.shop.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.SettingViewActivity;
import com.brasabex.clovia.shop.activity.WebViewActivity;
import com.brasabex.clovia.shop.card.UserOrderDetailCardList;
import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.interfac.IFragmentSettingCallbacks;
import com.brasabex.clovia.shop.model.MainCardModel;
import com.brasabex.clovia.shop.model.UserOrderModel;
import com.brasabex.clovia.shop.model.request.UserRequestObject;
import com.brasabex.clovia.shop.model.response.OrderedProduct;
import com.brasabex.clovia.shop.model.response.TrackOrder;
import com.brasabex.clovia.shop.services.OrderService;
import com.brasabex.clovia.shop.utility.HorizontalDottedProgress;
import com.brasabex.clovia.shop.utility.NetworkManager;
import com.brasabex.clovia.shop.view.custom.CancelOrderDialog;
import com.brasabex.clovia.shop.view.util.DateValidator;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardArrayAdapter;
import it.gmariotti.cardslib.library.view.CardListView;

import java.util.ArrayList;

public class UserOrderDetailFragment extends Fragment {
    public static String TAG = "UserOrderDetailFragment";
    /**
     * Static, so one value is shared by every instance: each newInstance call replaces it, and
     * onActivityCreated and getSeamlessUrl read whichever model was stored last. It is not kept in
     * the fragment's arguments or saved state.
     */
    private static UserOrderModel userDetailmodel;
    @InjectService
    OrderService orderService;
    private View rootView;
    private IFragmentSettingCallbacks iFragmentSettingCallbacks;
    private NetworkManager networkManager;
    private CardListView listView;
    private RelativeLayout rlTrack;
    /**
     * Container shared by the cancel and return buttons; each visibility helper shows or hides it
     * together with its own button.
     */
    private LinearLayout llCancel;
    private Button btnTrackShipment, btnCancel, btnReturnOrder;
    private View line1, line2, line3;
    /**
     * Full-screen overlay that covers the list while loading; showEmptyOrder reuses it to hold the
     * empty-order text, image and button.
     */
    private RelativeLayout fullProgressLayout;
    private ImageView ivCopId;
    private TextView txtReceived, txtPacked, txtShipped, txtDelivered, tvShipId;
    private LinearLayout track_order_header;
    private TextView txtDate, txtOrderCode, txtAddress, txtName,
            txt_sub_total,
            txt_shipping_total,
            txt_order_status,
            txt_coupon_discount,
            txt_order_total,
            txt_offer_discount,
            txt_tax_discount,
            txt_offer_product,
            txt_aff_discount,
            txt_total,
            txt_wallet,
            txt_pay_mode,
            txtExpectedDelivery;

    private Button btn_non_refundable_header;
    private String[] imageThumbUrl = {
            "https://media.example/original_image_man_3.jpg?w=",
            "https://media.example/original_image_man_2.jpg?w=",
            "https://media.example/original_image_man_1.jpg?w=" };
    /**
     * Stays zero until an order is fetched. While it is zero, neither the cancel nor the return
     * button is ever shown. Its value is what the cancel dialog and the return-order URL receive.
     */
    private int orderId = 0;
    // empty order layout.
    private TextView txtEmptyOrder, txtEmptyOrderFooter;
    private Button btnEmptyOrder;
    private ImageView imgEmptyOrder;
    private HorizontalDottedProgress progressBar;

    /**
     * The model goes into the static field, not into the fragment's arguments, so this call must
     * happen before the new fragment reaches onActivityCreated, or the fetch there is skipped.
     */
    public static UserOrderDetailFragment newInstance(UserOrderModel model) {
        UserOrderDetailFragment fragment = new UserOrderDetailFragment();
        userDetailmodel = model;
        return fragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes the framework call onCreateOptionsMenu, which here only delegates to the
        // superclass and adds no items.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);

        // Fills the @InjectService field; without it orderService stays null and onActivityCreated
        // sends no request.
        AsyncService.inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((SettingViewActivity) getActivity()).setTitle("Track Order");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater
                .inflate(R.layout.fragment_user_order_detail, container, false);
        fullProgressLayout = (RelativeLayout) rootView
                .findViewById(R.id.progress_container);
        txtEmptyOrder = (TextView) rootView.findViewById(R.id.txt_empty_order);
        txtEmptyOrder.setTypeface(FontTypefaceUtils
                .getNotoSansRegular(getActivity()));
        txtEmptyOrderFooter = (TextView) rootView
                .findViewById(R.id.empty_order_footer);
        txtEmptyOrderFooter.setTypeface(FontTypefaceUtils
                .getNotoSansRegular(getActivity()));
        btnEmptyOrder = (Button) rootView.findViewById(R.id.order_empty_continue);
        imgEmptyOrder = (ImageView) rootView.findViewById(R.id.img_emptyorder);
        btnEmptyOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The continue button on the empty-order screen only triggers back navigation to
                // leave this screen.
                getActivity().onBackPressed();
            }
        });

        ((AppCompatActivity) getActivity()).getSupportActionBar()
                .setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        progressBar = (HorizontalDottedProgress) rootView
                .findViewById(R.id.progressId);
        listView = (CardListView) rootView.findViewById(R.id.order_detail_list);
        listView.setDivider(null);
        listView.setDividerHeight(6);
        // The amounts, address, status tracker and tracking row live in this separate layout,
        // which becomes the list header so it scrolls together with the product cards.
        View headerView = View.inflate(getActivity(),
                R.layout.user_order_detail_header_layout, null);
        track_order_header = (LinearLayout) headerView
                .findViewById(R.id.track_order_header);
        txtReceived = (TextView) headerView
                .findViewById(R.id.txt_order_received);
        txtPacked = (TextView) headerView.findViewById(R.id.txt_order_packed);
        ivCopId = (ImageView) headerView.findViewById(R.id.iv_copy_id);
        txtShipped = (TextView) headerView.findViewById(R.id.txt_order_shipped);
        tvShipId = (TextView) headerView.findViewById(R.id.tv_ship_id);
        btnTrackShipment = (Button) headerView.findViewById(R.id.btn_track_shipment);
        txtDelivered = (TextView) headerView
                .findViewById(R.id.txt_order_delivered);
        rlTrack = (RelativeLayout) headerView.findViewById(R.id.rl_track);
        line1 = headerView.findViewById(R.id.line1);
        line2 = headerView.findViewById(R.id.line2);
        line3 = headerView.findViewById(R.id.line3);
        headerView.findViewById(R.id.order_detail_header);
        txtName = (TextView) headerView.findViewById(R.id.txt_name);
        txtName.setTypeface(FontTypefaceUtils
                .getNotoSansRegular(getActivity()));


        TextView txtItem = (TextView) headerView.findViewById(R.id.txt_order_item);

        txtAddress = (TextView) headerView.findViewById(R.id.txt_address);
        txtAddress.setTypeface(FontTypefaceUtils
                .getNotoSansRegular(getActivity()));
        txtDate = (TextView) headerView.findViewById(R.id.txt_date);
        txtDate.setTypeface(FontTypefaceUtils
                .getNotoSansRegular(getActivity()));
        txtExpectedDelivery = (TextView) headerView.findViewById(R.id.txt_expected_delivery);
        txtExpectedDelivery.setTypeface(FontTypefaceUtils
                .getNotoSansRegular(getActivity()));
        txt_sub_total = (TextView) headerView
                .findViewById(R.id.txt_sub_total);
        txt_sub_total.setTypeface(FontTypefaceUtils
                .getNotoSansBold(getActivity()));

        txt_shipping_total = (TextView) headerView
                .findViewById(R.id.txt_shipping_total);
        txt_shipping_total.setTypeface(FontTypefaceUtils
                .getNotoSansRegular(getActivity()));
        txt_order_status = (TextView) headerView
                .findViewById(R.id.txt_order_status);
        txt_order_status.setTypeface(FontTypefaceUtils
                .getNotoSansRegular(getActivity()));
        txt_coupon_discount = (TextView) headerView
                .findViewById(R.id.txt_coupon_discount);
        txt_coupon_discount.setTypeface(FontTypefaceUtils
                .getNotoSansRegular(getActivity()));
        txt_order_total = (TextView) headerView
                .findViewById(R.id.txt_order_total);
        txt_order_total.setTypeface(FontTypefaceUtils
                .getNotoSansBold(getActivity()));
        txt_offer_discount = (TextView) headerView
                .findViewById(R.id.txt_offer_discount);
        txt_offer_discount.setTypeface(FontTypefaceUtils
                .getNotoSansRegular(getActivity()));
        txt_tax_discount = (TextView) headerView
                .findViewById(R.id.txt_tax_discount);
        txt_tax_discount.setTypeface(FontTypefaceUtils
                .getNotoSansRegular(getActivity()));
        txt_offer_product = (TextView) headerView
                .findViewById(R.id.txt_offer_product);
        txt_offer_product.setTypeface(FontTypefaceUtils
                .getNotoSansRegular(getActivity()));
        txt_aff_discount = (TextView) headerView
                .findViewById(R.id.txt_aff_discount);
        txt_aff_discount.setTypeface(FontTypefaceUtils
                .getNotoSansRegular(getActivity()));
        txt_wallet = (TextView) headerView.findViewById(R.id.txt_wallet);
        txt_wallet.setTypeface(FontTypefaceUtils
                .getNotoSansRegular(getActivity()));
        txt_total = (TextView) headerView.findViewById(R.id.txt_total);
        txt_total.setTypeface(FontTypefaceUtils
                .getNotoSansRegular(getActivity()));
        txt_pay_mode = (TextView) headerView.findViewById(R.id.txt_pay_mode);
        txt_pay_mode.setTypeface(FontTypefaceUtils
                .getNotoSansRegular(getActivity()));

        btn_non_refundable_header = (Button) headerView.findViewById(R.id.btn_non_refundable_header);
        txtOrderCode = (TextView) headerView
                .findViewById(R.id.txt_order_code);
        txtOrderCode.setTypeface(FontTypefaceUtils
                .getNotoSansRegular(getActivity()));

        // Both buttons are cast to the material library's Button; assigning them to the
        // android.widget.Button fields compiles because that type is a subclass of it.
        btnCancel = (com.rey.material.widget.Button) rootView.findViewById(R.id.btnCancel);
        llCancel = (LinearLayout) rootView.findViewById(R.id.linearLayout);
        btnReturnOrder = (com.rey.material.widget.Button) rootView.findViewById(R.id.btnReturnOrder);
        // Both action buttons start hidden; onTrackOrderFetched shows at most one of them once the
        // order is known.
        doVisibleInvisibleCancelButton(false);
        doVisibleInvisibleReturnOrderButton(false);
        // The header is added before any adapter is set, which ListView requires on older Android
        // versions.
        listView.addHeaderView(headerView);
        networkManager = new NetworkManager(getActivity());
        return rootView;
    }


    /**
     * Shows or hides the cancel button together with the shared llCancel container. Because hiding
     * also hides the container, a later call with false would hide a visible return button as
     * well.
     */
    public void doVisibleInvisibleCancelButton(boolean isCanceleable) {
        if (isCanceleable) {
            llCancel.setVisibility(View.VISIBLE);
            btnCancel.setVisibility(View.VISIBLE);
        } else {
            btnCancel.setVisibility(View.GONE);
            llCancel.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern as the cancel helper, for the return button; a call with false also hides the
     * shared container and with it the cancel button.
     */
    public void doVisibleInvisibleReturnOrderButton(boolean isReturnable) {
        if (isReturnable) {
            llCancel.setVisibility(View.VISIBLE);
            btnReturnOrder.setVisibility(View.VISIBLE);
        } else {
            llCancel.setVisibility(View.GONE);
            btnReturnOrder.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs only when newInstance stored a model and the view was created; otherwise nothing is
        // fetched and the screen stays as inflated.
        if (userDetailmodel != null && fullProgressLayout != null) {
            UserRequestObject requestObject = new UserRequestObject();
            // Each identifier is copied only when non-null, so the request carries whatever subset
            // of phone, email and order code the model holds.
            if (userDetailmodel.getPhone() != null) {
                requestObject.setPhone(userDetailmodel.getPhone());
            }
            if (userDetailmodel.getEmail() != null) {
                requestObject.setEmail(userDetailmodel.getEmail());
            }
            if (userDetailmodel.getOrderCode() != null) {
                requestObject.setOrder(userDetailmodel.getOrderCode());
            }
            // Reachability is checked through a static call, so networkManager is only tested for
            // null here, not used.
            if (orderService != null && networkManager != null) {
                if (NetworkManager.isNetworkAvaialble()) {
                    orderService.trackOrderAsyncWithCache(requestObject);
                } else {
                    // Offline, no request is sent and the overlay switches straight to the
                    // empty-order screen; the lines below then make the overlay visible, which it
                    // already is.
                    showEmptyOrder();
                }
            }
            // The overlay stays above the list until onTrackOrderFetched hides it. Setting a null
            // click listener still marks the overlay clickable, so taps are consumed instead of
            // reaching the list beneath.
            fullProgressLayout.setVisibility(View.VISIBLE);
            fullProgressLayout.bringToFront();
            fullProgressLayout.setOnClickListener(null);
            fullProgressLayout
                    .setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

        }
    }

    @OnMessage
    void onError(BadRequestError error) {
        // Each handler checks isAdded because a reply can arrive after the fragment has left its
        // activity; a bad request shows the empty-order screen with no toast.
        if (isAdded()) {
            showEmptyOrder();
        }
    }

    @OnMessage
    void onNetworkError(NoNetworkError error) {
        if (isAdded()) {
            showEmptyOrder();
            // The toast sits in a try so a failure while showing it cannot escape the handler; the
            // empty screen has already been shown by then.
            try {
                Toast.makeText(getActivity(), R.string.nointernet,
                        Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnMessage
    void onServerInternalError(ServerInternalError error) {
        if (isAdded()) {
            // Same flow as the no-network case, but with the server-error message.
            showEmptyOrder();
            try {
                Toast.makeText(getActivity(), R.string.serverinternalirror,
                        Toast.LENGTH_LONG).show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the header and the product cards from the fetched order. The whole body sits in one
     * try, so any exception stops the filling at that point, leaves the views half-filled, is
     * printed, and then the empty-order screen is shown.
     */
    @OnMessage
    public void onTrackOrderFetched(final TrackOrder trackOrder) {
        try {
            if (isAdded()) {
                // order_id
                orderId = trackOrder.getId();
                txtOrderCode.setText("Order Number      : " + trackOrder.getId());
                // The order date is reformatted by DateValidator from the pattern
                // yyyy-MM-dd'T'HH:mm:ss to dd/MM/yyyy, passed through Html.fromHtml and
                // concatenated as text. The padded labels line up the colons in the header.
                txtDate.setText("Order Date             : "
                        + Html.fromHtml(
                        DateValidator.getFormatedDate(
                                trackOrder.getDate(),
                                "yyyy-MM-dd'T'HH:mm:ss",
                                "dd/MM/yyyy")));
                txt_sub_total
                        .setText("Sub Total                 : "
                                + getResources().getString(
                                R.string.rupee_symbol)
                                + trackOrder.getSubTotal());
                // Amounts arrive as strings and count as zero only when they equal "0.00", "0.0"
                // or "0", ignoring case. For example, "0.0" hides the tax line, while "12.50" or
                // "0.000" shows it as the rupee_symbol string plus the raw value. A null amount
                // throws here, and the catch shows the empty-order screen.
                if (!trackOrder.getTax().equalsIgnoreCase("0.00")
                        && !trackOrder.getTax().equalsIgnoreCase("0.0")
                        && !trackOrder.getTax().equalsIgnoreCase("0")) {
                    txt_tax_discount.setVisibility(View.VISIBLE);
                    txt_tax_discount
                            .setText("Tax                            : "
                                    + getResources().getString(
                                    R.string.rupee_symbol)
                                    + trackOrder.getTax());
                } else {
                    txt_tax_discount.setVisibility(View.GONE);
                }
                txt_order_status
                        .setText("Order Status          : "
                                + trackOrder.getStatus().getOrderStatus()
                                .getStatus());
                // Unlike the other amounts, a zero shipping cost keeps the line visible and shows
                // "Free" instead of a price.
                if (!trackOrder.getShippingCost().equalsIgnoreCase("0.00") && !trackOrder.getShippingCost().equalsIgnoreCase("0.0") && !trackOrder.getShippingCost().equalsIgnoreCase("0")) {
                    txt_shipping_total
                            .setText("Shipping Charges  : "
                                    + getResources().getString(
                                    R.string.rupee_symbol)
                                    + trackOrder.getShippingCost());
                } else {
                    txt_shipping_total.setText("Shipping Charges  : Free");
                }
                if (!trackOrder.getAll_order_total().equalsIgnoreCase("0.00")
                        && !trackOrder.getAll_order_total().equalsIgnoreCase("0.0")
                        && !trackOrder.getAll_order_total().equalsIgnoreCase("0")) {
                    txt_total
                            .setVisibility(View.VISIBLE);
                    txt_total.setText("Total                         : "
                            + getResources().getString(R.string.rupee_symbol)
                            + trackOrder.getAll_order_total());
                } else {
                    txt_total.setVisibility(View.GONE);
                }
                if (!trackOrder.getOffer_product().equalsIgnoreCase("0.00")
                        && !trackOrder.getOffer_product().equalsIgnoreCase("0.0")
                        && !trackOrder.getOffer_product().equalsIgnoreCase("0")) {
                    txt_offer_product
                            .setVisibility(View.VISIBLE);
                    txt_offer_product.setText("Offer Product         : "
                            + getResources().getString(R.string.rupee_symbol)
                            + trackOrder.getOffer_product());
                } else {
                    txt_offer_product
                            .setVisibility(View.GONE);
                }
                if (!trackOrder.getCouponDiscount().equalsIgnoreCase(
                        "0.00")
                        && !trackOrder.getCouponDiscount().equalsIgnoreCase(
                        "0.0")
                        && !trackOrder.getCouponDiscount().equalsIgnoreCase(
                        "0")) {
                    txt_coupon_discount
                            .setVisibility(View.VISIBLE);
                    txt_coupon_discount
                            .setText("Coupon Discount  : "
                                    + getResources().getString(
                                    R.string.rupee_symbol)
                                    + trackOrder.getCouponDiscount());
                } else {
                    txt_coupon_discount
                            .setVisibility(View.GONE);
                }
                if (!trackOrder.getOfferDiscount().equalsIgnoreCase(
                        "0.00")
                        && !trackOrder.getOfferDiscount().equalsIgnoreCase(
                        "0.0")
                        && !trackOrder.getOfferDiscount().equalsIgnoreCase("0")) {
                    txt_offer_discount
                            .setVisibility(View.VISIBLE);
                    txt_offer_discount
                            .setText("Offer Discount       : "
                                    + getResources().getString(
                                    R.string.rupee_symbol)
                                    + trackOrder.getOfferDiscount());
                } else {
                    txt_offer_discount
                            .setVisibility(View.GONE);
                }
                if (!trackOrder.getAff_discount().equalsIgnoreCase("0.00")
                        && !trackOrder.getAff_discount().equalsIgnoreCase("0.0")
                        && !trackOrder.getAff_discount().equalsIgnoreCase("0")) {
                    txt_aff_discount
                            .setVisibility(View.VISIBLE);
                    txt_aff_discount
                            .setText("Partner Discount   : "
                                    + getResources().getString(
                                    R.string.rupee_symbol)
                                    + trackOrder.getAff_discount());
                } else {
                    txt_aff_discount
                            .setVisibility(View.GONE);
                }

                if (!trackOrder.getWallet().equalsIgnoreCase("0.00")
                        && !trackOrder.getWallet().equalsIgnoreCase("0.0")
                        && !trackOrder.getWallet().equalsIgnoreCase("0")) {
                    txt_wallet
                            .setVisibility(View.VISIBLE);
                    txt_wallet.setText("Wallet                       : "
                            + getResources().getString(R.string.rupee_symbol)
                            + trackOrder.getWallet());
                } else {
                    txt_wallet.setVisibility(View.GONE);
                }

                /*Expected Delivery Date*/
                if(!TextUtils.isEmpty(trackOrder.getExpected_delivery_data())){
                    txtExpectedDelivery.setVisibility(View.VISIBLE);
                    txtExpectedDelivery.setText("Expected Delivery : "
                            + Html.fromHtml(
                            DateValidator.getFormatedDate(
                                    trackOrder.getExpected_delivery_data(),
                                    "yyyy-MM-dd",
                                    "dd/MM/yyyy")));
                }
                else{
                    txtExpectedDelivery.setVisibility(View.GONE);
                }

                // Order total and payment mode, like sub total and status, are always shown,
                // whatever their value.
                txt_order_total
                        .setText("Order Total            : "
                                + getResources().getString(
                                R.string.rupee_symbol)
                                + trackOrder.getTotal());
                txt_pay_mode.setText("Payment Mode      : "
                        + trackOrder.getPaymentMode());
                // The header button appears only when isReturnable() is true; its click opens the
                // dialog with the order's non-returnable text.
                if (trackOrder.isReturnable()) {
                    btn_non_refundable_header.setVisibility(View.VISIBLE);
                } else {
                    btn_non_refundable_header.setVisibility(View.GONE);
                }
                btn_non_refundable_header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showNonReturnableMsg(trackOrder.getNonreturnable_text());
                    }
                });
                txtName.setText(Html.fromHtml(trackOrder.getStatus().getName()));
                txtAddress.setText(Html.fromHtml(trackOrder.getStatus()
                        .getAddress()));
                // The status is compared ignoring case. CANCELLED hides the tracker. PACKED
                // colours line1 and the first two step icons pink, SHIPPED adds line2 and the
                // third icon, and DELIVERED colours all three lines and all four icons. Any other
                // status leaves the tracker as inflated, and no branch resets colours set earlier.
                String status = trackOrder.getStatus().getOrderStatus()
                        .getStatus();
                if (status.equalsIgnoreCase("CANCELLED")) {
                    track_order_header.setVisibility(View.GONE);
                } else if (status.equalsIgnoreCase("PACKED")) {
                    track_order_header.setVisibility(View.VISIBLE);
                    line1.setBackgroundColor(getResources().getColor(
                            R.color.pink));
                    txtReceived
                            .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                                    R.drawable.track_order_pink);
                    txtPacked.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                            R.drawable.track_order_pink);

                } else if (status.equalsIgnoreCase("SHIPPED")) {
                    track_order_header.setVisibility(View.VISIBLE);
                    line1.setBackgroundColor(getResources().getColor(
                            R.color.pink));
                    line2.setBackgroundColor(getResources().getColor(
                            R.color.pink));
                    txtReceived
                            .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                                    R.drawable.track_order_pink);
                    txtPacked.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                            R.drawable.track_order_pink);
                    txtShipped.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                            R.drawable.track_order_pink);
                } else if (status.equalsIgnoreCase("DELIVERED")) {
                    track_order_header.setVisibility(View.VISIBLE);
                    line1.setBackgroundColor(getResources().getColor(
                            R.color.pink));
                    line2.setBackgroundColor(getResources().getColor(
                            R.color.pink));
                    line3.setBackgroundColor(getResources().getColor(
                            R.color.pink));
                    txtReceived
                            .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                                    R.drawable.track_order_pink);
                    txtPacked.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                            R.drawable.track_order_pink);
                    txtShipped.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                            R.drawable.track_order_pink);
                    txtDelivered
                            .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                                    R.drawable.track_order_pink);
                }
                // Each ordered product becomes one card: a MainCardModel is filled from the
                // product and set on the card before init is called. Both id and slug receive the
                // product slug. An empty product list gives an adapter with no cards, but the
                // header is still shown.
                ArrayList<Card> cards = new ArrayList<Card>();
                for (final OrderedProduct ordered : trackOrder
                        .getOrderedProducts()) {
                    UserOrderDetailCardList cardList = new UserOrderDetailCardList(
                            getActivity());
                    cardList.setShadow(false);
                    final MainCardModel card = new MainCardModel();
                    // set model
                    card.setId(ordered.getProduct().getSlug());
                    card.setHeaderTitle(ordered.getProduct().getDisplayName());
                    card.setImageUrl(ordered.getProduct().getSmallImages()
                            .getImage());
                    card.setQuantity(ordered.getQuantity().toString());
                    card.setSelectedSize(ordered.getProduct().getSelectedSize());
                    card.setPrice(ordered.getProduct().getPrice());
                    card.setSku(ordered.getProduct().getSku());
                    card.setProductId(ordered.getProduct().getProductId());
                    card.setSlug(ordered.getProduct().getSlug());
                    card.setNonreturnable(ordered.getProduct().isNonreturnable());
                    card.setNonreturnable_text(ordered.getProduct().getNonReturnableText());
                    cardList.setMainCardModel(card);
                    // init card
                    cardList.init();
                    cards.add(cardList);
                }

                CardArrayAdapter mCardArrayAdapter = new CardArrayAdapter(
                        getActivity(), cards);
                // Setting a new adapter replaces any cards shown before.
                listView.setAdapter(mCardArrayAdapter);
                progressBar.setVisibility(View.VISIBLE);
                // Loading ends here: hiding the overlay reveals the filled header and the cards.
                fullProgressLayout.setVisibility(View.GONE);

                btnReturnOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        // Opens the order's return link in WebViewActivity, with the order id,
                        // email and phone added by getSeamlessUrl.
                        intent.putExtra("url", getSeamlessUrl(trackOrder.getStatus().getReturnOrderLink()));
                        startActivity(intent);
                    }
                });

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog receives this fragment and the value of orderId at click
                        // time.
                        CancelOrderDialog cancelOrderDialog = new CancelOrderDialog(UserOrderDetailFragment.this, orderId);
                        cancelOrderDialog.init();
                        cancelOrderDialog.showDialog();
                    }
                });

                // The tracking row is shown only when both the URL and the id are non-empty; if
                // either is missing the whole row is hidden, so neither the track button nor the
                // copy icon is reachable.
                if (!TextUtils.isEmpty(trackOrder.getStatus().getTrackingURL())
                        && !TextUtils.isEmpty(trackOrder.getStatus().getTrackingId())) {
                    rlTrack.setVisibility(View.VISIBLE);

                    tvShipId.setText(trackOrder.getStatus().getTrackingId());

                    btnTrackShipment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra("url", trackOrder.getStatus().getTrackingURL());
                            startActivity(intent);
                        }
                    });

                    ivCopId.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Copies the tracking id to the clipboard as plain text labelled "Data
                            // Copied" and confirms with a short toast.
                            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context
                                    .CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("Data Copied", trackOrder.getStatus().getTrackingId());
                            clipboard.setPrimaryClip(clip);
                            Toast.makeText(getActivity(), "Saved to clip board", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    rlTrack.setVisibility(View.GONE);
                }

                // The cancel button takes priority: the return button is considered only when the
                // order is not cancelable, and with orderId zero neither appears. For example, an
                // order that is both cancelable and return-enabled shows only the cancel button.
                if (orderId != 0 && trackOrder.isCancelable())
                    doVisibleInvisibleCancelButton(true);
                else if (orderId != 0 && trackOrder.isIs_returnable_button())
                    doVisibleInvisibleReturnOrderButton(true);


            } else {
                // When the fragment is not attached, the empty-order routine still runs on the
                // already bound views.
                showEmptyOrder();
            }
        } catch (final Exception e) {
            // Any exception during filling is printed; the empty-order screen is shown only if the
            // fragment is still attached.
            e.printStackTrace();
            if (isAdded()) {
                showEmptyOrder();
            }
        }
    }

    private String getSeamlessUrl(String seamlessUrl) {
        String email = (userDetailmodel != null && userDetailmodel.getEmail() != null) ? userDetailmodel.getEmail() : "";
        String phone = (userDetailmodel != null && userDetailmodel.getPhone() != null) ? userDetailmodel.getPhone() : "";
        StringBuffer sb = new StringBuffer(seamlessUrl);
        sb.append("?m=t&order_id=");
        sb.append(orderId);
        sb.append("&email=");
        sb.append(Uri.encode(email.trim(), "@"));
        sb.append("&phone=");
        sb.append(Uri.encode(phone.trim()));

        // "&a=t" is added only when it is not already present. Uri.encode escapes '&' and '=', so
        // only the link itself can already contain it.
        if (!sb.toString().contains("&a=t"))
            sb.append("&a=t");
        return sb.toString();
    }

    /**
     * Reuses the loading overlay: it shows the empty-state text, image, footer and button, hides
     * the dotted progress and raises the overlay above the list. Header values or cards filled
     * earlier are not cleared, only covered.
     */
    private void showEmptyOrder() {
        fullProgressLayout.setVisibility(View.VISIBLE);
        txtEmptyOrder.setVisibility(View.VISIBLE);
        btnEmptyOrder.setVisibility(View.VISIBLE);
        txtEmptyOrderFooter.setVisibility(View.VISIBLE);
        imgEmptyOrder.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        fullProgressLayout.bringToFront();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            iFragmentSettingCallbacks = (IFragmentSettingCallbacks) activity;
        } catch (final ClassCastException e) {
            throw new ClassCastException("Activity must implement IFragmentCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Shows the HTML message in a title-less dialog. setCancelable(false) means back presses and
     * outside taps do not close it; only tv_save dismisses it.
     */
    private void showNonReturnableMsg(final String nonReturnableMsg) {
        try {
            if (getActivity() != null) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.dialog_return_order);
                WebView tvReturnPolicy = (WebView) dialog.findViewById(R.id.webview);
                TextView tvSave = (TextView) dialog.findViewById(R.id.tv_save);
                tvSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // The HTML is loaded with a null base URL and UTF-8 encoding; an exception before
                // show is printed and no dialog appears.
                tvReturnPolicy.loadDataWithBaseURL(null, nonReturnableMsg, "text/html", "UTF-8", null);

                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
