/*
 * Shows the user's coupon code and lets them share it as a ready-made text message, copy it to the
 * clipboard, or read the terms in a dialog. The coupon worth, minimum purchase and terms HTML come
 * from newInstance, which stores them in static fields, so it must be called before the view is
 * created. onCreateView binds the services, shows the activity's progress bar and, when the
 * network is up, asks bffService for the coupon. The answer arrives at one of the @OnMessage
 * handlers on the main thread. Each handler hides the progress bar and enables the share button; a
 * successful one also fills in the code.
 */
package com.brasabex.clovia.shop.fragment;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.ReferralActivity;
import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.login.LoginActivity;
import com.brasabex.clovia.shop.model.response.HoNCoupon;
import com.brasabex.clovia.shop.services.BffService;
import com.brasabex.clovia.shop.utility.NetworkManager;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;

/**
 * Fragment class for Refer a friends coupon page.
 */
public class ReferAFriendCouponFragment extends BaseProductFragment implements View.OnClickListener{

    /**
     * Used as the back-stack tag when the dashboard fragment swaps this fragment in.
     */
    public static String TAG = ReferAFriendCouponFragment.class.getSimpleName();

    /**
     * Bff service of the application.
     */
    @InjectService
    public static BffService bffService;
    private EditText txtCoupon;
    private TextView txtShareWithFrnds;
    private TextView txtT_C;
    private Button btnShare;
    /**
     * Starts empty and is set only by onCouponFetched. The error handlers also enable sharing, and
     * in that case the shared text carries an empty code.
     */
    private String coupon = "";
    private ImageView imgCopy;
    private NetworkManager networkManager;
    /**
     * Static and written only by newInstance, so every instance reads the values from the latest
     * call. showDialog does nothing while this is null or empty.
     */
    private static String termsCondition;
    private TextView txtHereIsYourBffCode;
    String name;
    /**
     * Static, set by newInstance and put into the share text after "Rs.".
     */
    private static String couponWorth;
    /**
     * Static, set by newInstance and put into the share text as the minimum purchase amount.
     */
    private static String minimumPurchase = "";

    /**
     * Stores the values in static fields rather than in an arguments bundle. Calling it again
     * changes what existing instances share and show.
     */
    public static ReferAFriendCouponFragment newInstance(String CouponWorth, String MinimumPurchase, String TermsCondition) {
        couponWorth = CouponWorth;
        termsCondition = TermsCondition;
        minimumPurchase = MinimumPurchase;
        return new ReferAFriendCouponFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.refer_a_freind_coupon, container, false);
        txtHereIsYourBffCode = (TextView) view.findViewById(R.id.txtHereIsYourBffCode);
        imgCopy = (ImageView) view.findViewById(R.id.imgCopy);
        txtHereIsYourBffCode.setTypeface(FontTypefaceUtils.getNotoSansBold(getActivity()));
        name = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("nameKey", "");
        txtCoupon = (EditText) view.findViewById(R.id.txtCoupon);
        txtCoupon.setTypeface(FontTypefaceUtils.getNotoSansBold(getActivity()));
        txtT_C = (TextView) view.findViewById(R.id.txtT_C);
        txtT_C.setTypeface(FontTypefaceUtils.getNotoSansBold(getActivity()));
        txtShareWithFrnds = (TextView) view.findViewById(R.id.txtShareWithFrnds);
        txtShareWithFrnds.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        btnShare = (Button) view.findViewById(R.id.btnShare);
        btnShare.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        // Sharing stays disabled until one of the response handlers below enables it.
        btnShare.setClickable(false);
        btnShare.setFocusable(false);
        txtT_C.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        imgCopy.setOnClickListener(this);
        // Must run before bffService is used below. The injector assigns a new service bound to
        // this fragment, and that service's replies are routed back to the handlers here.
        AsyncService.inject(this);
        // The progress bar exists only on ReferralActivity, so other hosts get no spinner.
        if ((getActivity() != null) && (getActivity() instanceof ReferralActivity)) {
            ((ReferralActivity) getActivity()).showProgressBar();
        }
        networkManager = new NetworkManager(getActivity());
        // The cached-coupon request is made only when a network is available.
        if (NetworkManager.isNetworkAvaialble()) {
            ReferAFriendCouponFragment.bffService.getBffCouponCache();
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // Compares view references, so only the three views bound in onCreateView trigger an
        // action.
        if (v == btnShare) {
            doShare();
        } else if (v == imgCopy) {
            copyToClipBoard();
        } else if (v == txtT_C) {
            showDialog();
        }
    }

    @SuppressWarnings("deprecation")
    private void doShare() {
        try {
            measureHit("refer a friend", "share BFF code", "");
            // Builds a multi-line message from the coupon field and the static values. For
            // example, code "ABC", worth "100" and minimum "499" produce a line reading "You get
            // Rs.100 OFF* on your first purchase worth Rs.499 & above".
            StringBuffer sharingFeedBack = new StringBuffer();

            sharingFeedBack.append("Hey Babe!").append("\n");
            sharingFeedBack.append("\t" + "I just discovered some amazing #underfashion").append("\n");
            sharingFeedBack.append("Here\u2019s a coupon code ").append(coupon).append(" for you").append("\n");
            sharingFeedBack.append("You get Rs.").append(couponWorth).append(" OFF* on your first purchase worth Rs.").append(minimumPurchase).append(" & above").append("\n");
            sharingFeedBack.append("Shop till you drop:www.clovia.com");
            // An implicit ACTION_SEND of plain text lets the user pick any app that accepts text.
            // If no app can handle it, startActivity throws, and the catch below logs the
            // exception.
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Friends with Benefits! Click to unveil surprise");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, sharingFeedBack.toString());
            sharingIntent.setType("text/plain");
            startActivity(sharingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void copyToClipBoard() {
        try {
            if (getActivity() != null) {
                measureHit("refer a friend", "copy BFF code", "");
                // Below Honeycomb only the older android.text.ClipboardManager exists. Newer
                // levels use ClipData with a label taken from R.string.coupon.
                int sdk = Build.VERSION.SDK_INT;
                if (sdk < Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the EditText's current text rather than the coupon field, so any
                    // edits the user made to the code are copied too.
                    clipboard.setText(txtCoupon.getText().toString());
                } else {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(getActivity().getResources().getString(R.string.coupon), txtCoupon.getText().toString());
                    clipboard.setPrimaryClip(clip);
                }
                Toast.makeText(getActivity(), "Copied", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((getActivity() != null) && (getActivity() instanceof ReferralActivity)) {
            if (requestCode == LoginActivity.REQ_CODE) {

            }
        }
    }

    @OnMessage
    void onError(BadRequestError error) {
        // Replies can arrive after the fragment is detached. Without this guard, getActivity() and
        // the views could not be relied on.
        if (!isAdded())
            return;
        if ((getActivity() != null) && (getActivity() instanceof ReferralActivity)) {
            ((ReferralActivity) getActivity()).hideProgressBar();
            // The share button is enabled even after a failure, so the user is not left with a
            // dead button.
            btnShare.setClickable(true);
            btnShare.setFocusable(true);
            Toast.makeText(getActivity(), "Bad Request", Toast.LENGTH_LONG).show();
        }
    }

    @OnMessage
    void onNetworkError(NoNetworkError error) {
        if (!isAdded())
            return;
        if ((getActivity() != null) && (getActivity() instanceof ReferralActivity)) {
            ((ReferralActivity) getActivity()).hideProgressBar();
            btnShare.setClickable(true);
            btnShare.setFocusable(true);
            // The toast call is wrapped so that a failure here is only logged.
            try {
                Toast.makeText(getActivity(), R.string.nointernet, Toast.LENGTH_LONG).show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnMessage
    void onServerInternalError(ServerInternalError error) {
        if (!isAdded())
            return;
        if ((getActivity() != null) && (getActivity() instanceof ReferralActivity)) {
            ((ReferralActivity) getActivity()).hideProgressBar();
            // Same recovery as the other error handlers: stop the spinner, enable sharing, then
            // report the error.
            btnShare.setClickable(true);
            btnShare.setFocusable(true);
            try {
                Toast.makeText(getActivity(), R.string.serverinternalirror, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnMessage
    public void onCouponFetched(HoNCoupon coupon) {
        if (!isAdded())
            return;
        if ((getActivity() != null) && (getActivity() instanceof ReferralActivity)) {
            // The qualified this is needed because the parameter named coupon hides the field.
            ReferAFriendCouponFragment.this.coupon = coupon.getCouponCode();
            ((ReferralActivity) getActivity()).hideProgressBar();
            btnShare.setClickable(true);
            btnShare.setFocusable(true);
            txtCoupon.setText(coupon.getCouponCode());
        }

    }

    public void showDialog() {
        try {

            // Opens the dialog only with non-empty terms. The dashboard passes "" when it has no
            // basic info, and in that case tapping the terms text has no effect.
            if ((getActivity() != null) && (termsCondition != null) && (!termsCondition.equalsIgnoreCase(""))) {
                MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                        .title("Terms & Conditions")
                        .typeface(FontTypefaceUtils.getNotoSansRegular(getActivity()), FontTypefaceUtils.getNotoSansRegular(getActivity()))
                        .customView(R.layout.layout_t_c_webview, false)
                        .positiveText(R.string.okay)
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {

                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {

                            }
                        })
                        .build();
                WebView webView = (WebView) dialog.getCustomView().findViewById(R.id.webview);
                // The terms are rendered as HTML in the WebView from the custom layout, with no
                // base URL and UTF-8 encoding.
                webView.loadDataWithBaseURL(null, termsCondition, "text/html", "utf-8", null);
                dialog.show();
            }
        }

        catch (Exception e){
            e.printStackTrace();
        }

    }
}
