/*
 * Shows the referral offer and lets the user request their code or read the terms. onCreateView
 * binds the service and, if online, requests the basic info; otherwise it re-enables the button
 * and shows a no-internet toast. onBasicInformation stores the reply and fills in the offer
 * amounts. Tapping the generate button logs a Branch event and calls generateBFFCode. If an email
 * is saved it swaps in ReferAFriendCouponFragment, and otherwise it starts login. onActivityResult
 * does the same swap after a successful login. The coupon fragment gets values from the basic
 * info, or fixed fallbacks while the info has not arrived.
 */
package com.brasabex.clovia.shop.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.ReferralActivity;
import com.brasabex.clovia.shop.common.utils.Utils;
import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.login.LoginActivity;
import com.brasabex.clovia.shop.model.response.BffBasicInfo;
import com.brasabex.clovia.shop.services.BffService;
import com.brasabex.clovia.shop.utility.AppUtils;
import com.brasabex.clovia.shop.utility.NetworkManager;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.BranchEvent;
import io.branch.referral.util.ContentMetadata;

public class ReferAFriendDashboardFragment extends BaseProductFragment implements View.OnClickListener{

    public static String TAG = ReferAFriendDashboardFragment.class.getSimpleName();

    private TextView txtGetRs100Off;
    private TextView txtOnPurchaseOf;
    private TextView txtFriendOFF;
    private TextView txtT_C;
    private Button btnGenerateBFFCode;
    private NetworkManager networkManager;
    /**
     * Null until onBasicInformation runs. While null, navigation uses the fallback values and the
     * terms dialog is not shown.
     */
    private BffBasicInfo bffBasicInfo;

    /**
     * Bff service of the application.
     */
    @InjectService
    public static BffService bffService;

    public static ReferAFriendDashboardFragment newInstance() {
        return new ReferAFriendDashboardFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.refer_a_friend_dashboard, container, false);

        TextView txtWeKnowYou = (TextView) view.findViewById(R.id.txtWeKnowYou);

        txtWeKnowYou.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));

        txtGetRs100Off = (TextView) view.findViewById(R.id.txtGetRs100Off);
        txtGetRs100Off.setTypeface(FontTypefaceUtils.getNotoSansBold(getActivity()));
        txtOnPurchaseOf = (TextView) view.findViewById(R.id.txtOnPurchaseOf);
        txtOnPurchaseOf.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        txtFriendOFF = (TextView) view.findViewById(R.id.txtfrind_amount);
        txtFriendOFF.setTypeface(FontTypefaceUtils.getNotoSansBold(getActivity()));
        TextView txtSpreadsome = (TextView) view.findViewById(R.id.txtSpreadsome);

        txtSpreadsome.setTypeface(FontTypefaceUtils.getNotoSansBold(getActivity()));
        txtT_C = (TextView) view.findViewById(R.id.txtT_C);
        txtT_C.setTypeface(FontTypefaceUtils.getNotoSansBold(getActivity()));
        btnGenerateBFFCode = (Button) view.findViewById(R.id.btnGenerateBFFCode);
        btnGenerateBFFCode.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        // Disabled until the basic info arrives, a handler reports an error, or the offline branch
        // below enables it.
        btnGenerateBFFCode.setClickable(false);
        btnGenerateBFFCode.setFocusable(false);

        btnGenerateBFFCode.setOnClickListener(this);
        txtT_C.setOnClickListener(this);

        // Must precede the service call, because injection is what assigns bffService.
        AsyncService.inject(this);
        if ((getActivity() != null) && (getActivity() instanceof ReferralActivity)) {
            ((ReferralActivity) getActivity()).showProgressBar();
        }
        networkManager = new NetworkManager(getActivity());
        if (NetworkManager.isNetworkAvaialble()) {
            ReferAFriendDashboardFragment.bffService.getDashBoardInfoWithCache();
        } else {
            if (getActivity() instanceof ReferralActivity) {
                ((ReferralActivity) getActivity()).hideProgressBar();
            }
            btnGenerateBFFCode.setClickable(true);
            btnGenerateBFFCode.setFocusable(true);
            Toast.makeText(getActivity(), R.string.nointernet, Toast.LENGTH_LONG).show();
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == btnGenerateBFFCode) {

            // Builds a minimal content item, which is attached to the Branch "Generate Referral
            // Code" event logged next.
            BranchUniversalObject branchUniversalObject = new BranchUniversalObject()
                    .setCanonicalIdentifier("clovia")
                    .setCanonicalUrl("https://www.clovia.com")
                    .setContentMetadata(new ContentMetadata());

            new BranchEvent("Generate Referral Code")
                    .setDescription("Referral")
                    .addContentItems(branchUniversalObject)
                    .logEvent(getActivity());
            generateBFFCode();

            // Tracked after the navigation or login request has been issued.
            Utils.trackLifeCycleEvent(getActivity(), "invite", "", "");
        } else if (v == txtT_C) {
            showDialog();
        }
    }

    public void generateBFFCode() {
        if ((getActivity() != null) && (getActivity() instanceof ReferralActivity)) {
            // A non-empty saved email is treated as being logged in. An empty or missing value
            // sends the user to login instead.
            String email = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("emailKey", "");
            if ((email != null) && (email.length() > 0)) {
                measureHit("refer a friend", "generate BFF code", "");
                // Passes the referee value as the coupon worth, the minimum referee value as the
                // minimum purchase, and the HTML terms. The fallback is "100", "499" and empty
                // terms.
                if (bffBasicInfo != null) {
                    ((ReferralActivity) getActivity()).replaceFragment(R.id.container_product_detail, ReferAFriendCouponFragment.TAG, ReferAFriendCouponFragment.newInstance(bffBasicInfo.getRefreeValue(), bffBasicInfo.getMinRefreeValue(), bffBasicInfo.getTermCondition()), 0, 0, 0, 0, true, null);
                } else {
                    ((ReferralActivity) getActivity()).replaceFragment(R.id.container_product_detail, ReferAFriendCouponFragment.TAG, ReferAFriendCouponFragment.newInstance("100","499",""), 0, 0, 0, 0, true, null);
                }
            } else {
                // Records where the login was started from before launching it.
                AppUtils.LOGINFROM = "ReferAFriendScreen";
                Intent login = new Intent(getActivity(), LoginActivity.class);
                // The result comes back through onActivityResult, matched by
                // LoginActivity.REQ_CODE.
                startActivityForResult(login, LoginActivity.REQ_CODE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((getActivity() != null) && (getActivity() instanceof ReferralActivity)) {
            if (requestCode == LoginActivity.REQ_CODE) {
                // With no braces, the following if/else is the body of this check, so the coupon
                // screen opens only after a RESULT_OK login. A cancelled login leaves the
                // dashboard as it is.
                if(resultCode== Activity.RESULT_OK)
                if (bffBasicInfo != null) {
                    ((ReferralActivity) getActivity()).replaceFragment(R.id.container_product_detail, ReferAFriendCouponFragment.TAG, ReferAFriendCouponFragment.newInstance(bffBasicInfo.getRefreeValue(), bffBasicInfo.getMinRefreeValue(), bffBasicInfo.getTermCondition()), 0, 0, 0, 0, true, null);
                } else {
                    ((ReferralActivity) getActivity()).replaceFragment(R.id.container_product_detail, ReferAFriendCouponFragment.TAG, ReferAFriendCouponFragment.newInstance("100", "499", ""), 0, 0, 0, 0, true, null);
                }
            }
        }
    }

    @OnMessage
    void onError(BadRequestError error) {
        // Replies may arrive after detachment, so views and the activity are used only while the
        // fragment is added.
        if (!isAdded())
            return;
        if ((getActivity() != null) && (getActivity() instanceof ReferralActivity)) {
            ((ReferralActivity) getActivity()).hideProgressBar();
            // The button is enabled on error too, so the user can still proceed using the fallback
            // values.
            btnGenerateBFFCode.setClickable(true);
            btnGenerateBFFCode.setFocusable(true);
            Toast.makeText(getActivity(), "Bad Request", Toast.LENGTH_LONG).show();
        }
    }

    @OnMessage
    void onNetworkError(NoNetworkError error) {
        if (!isAdded())
            return;
        if ((getActivity() != null) && (getActivity() instanceof ReferralActivity)) {
            ((ReferralActivity) getActivity()).hideProgressBar();
            btnGenerateBFFCode.setClickable(true);
            btnGenerateBFFCode.setFocusable(true);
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
            // Same recovery as the other error handlers, followed by the server-error toast.
            btnGenerateBFFCode.setClickable(true);
            btnGenerateBFFCode.setFocusable(true);
            try {
                Toast.makeText(getActivity(), R.string.serverinternalirror, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnMessage
    public void onBasicInformation(BffBasicInfo bffBasicInfo) {
        if (!isAdded())
            return;
        if ((getActivity() != null) && (getActivity() instanceof ReferralActivity)) {
            // Kept so that generateBFFCode, onActivityResult and showDialog can use the server
            // values.
            this.bffBasicInfo = bffBasicInfo;
            ((ReferralActivity) getActivity()).hideProgressBar();
            btnGenerateBFFCode.setClickable(true);
            btnGenerateBFFCode.setFocusable(true);
            txtGetRs100Off.setText(" " + "\u20B9" + bffBasicInfo.getCouponValue() + " " + "OFF");
            txtFriendOFF.setText("\u20B9" + bffBasicInfo.getRefreeValue() + " " + "OFF");
        }
    }

    /**
     * Parses HTML on all API levels; Html.fromHtml(String) is deprecated from API 24.
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        Spanned result;
        // At API 24 and above, FROM_HTML_MODE_LEGACY matches how the single-argument overload
        // parsed HTML.
        if (Build.VERSION.SDK_INT >= 24) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }

    public void showDialog() {
        try {

            // Needs the basic info, so tapping the terms text before it loads does nothing.
            if ((getActivity() != null) && (bffBasicInfo != null)) {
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
                // Shows the terms HTML from the server response in the WebView.
                webView.loadDataWithBaseURL(null, bffBasicInfo.getTermCondition(), "text/html", "utf-8", null);
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
