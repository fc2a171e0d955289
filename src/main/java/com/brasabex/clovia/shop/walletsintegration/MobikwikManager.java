/*
 * Builds a Mobikwik wallet payment URL from the shared cart's address and a payment request, then
 * opens it in a web-view activity that returns a result. The constructor chooses the host and
 * merchant value once, from a resource integer. doPayment reads the cart from ObjectStoreUtil and
 * appends the query parameters. It then starts WebViewMobikwikActivity with the URL as an extra,
 * under PaymentOptionActivity.MOBIKWIK_REQUEST_CODE, so the calling activity gets the outcome in
 * onActivityResult.
 */
package com.brasabex.clovia.shop.walletsintegration;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.PaymentOptionActivity;
import com.brasabex.clovia.shop.activity.WebViewMobikwikActivity;
import com.brasabex.clovia.shop.model.request.PaymentRequestObject;
import com.brasabex.clovia.shop.view.util.ObjectStoreUtil;

/**
 * Mobikwik wallet Payment Manager
 */
public class MobikwikManager {

    public static final String TRANSACTION_ID = "transactionId";
    /**
     * Intent extra key under which the finished payment URL is handed to the web-view activity.
     */
    public static final String URL = "url";

    private String authority = "";
    private String path = "";
    private String mid = "";
    private Activity mActivity;

    public MobikwikManager(Activity mActivity) {
        this.mActivity = mActivity;

        // A null activity, or any value other than 1, selects the test host; for example, isLive
        // set to 0 sends payments to test.mobikwik.com.
        if (mActivity != null && mActivity.getResources().getInteger(R.integer.isLive) == 1) {
            authority = "www.mobikwik.com";
            path = "wallet";
            mid = "YOUR_LIVE_MERCHANT_ID";
        } else {
            authority = "test.mobikwik.com";
            path = "wallet";
            mid = "YOUR_TEST_MERCHANT_ID";
        }
    }

    public void doPayment(PaymentRequestObject paymentRequestObject) {

        // Returns without starting anything when there is no cart or address, because the email
        // and cell parameters are read from that address.
        if (ObjectStoreUtil.getCartItems() == null) return;
        if (ObjectStoreUtil.getCartItems().getAddress() == null) return;

        if (paymentRequestObject == null) return;
        try {
            Uri.Builder builder = new Uri.Builder();

            // Any exception thrown while the URL is built, such as one from converting the amount,
            // is caught below, and no activity is started.
            double mAmt = Double.valueOf(paymentRequestObject.getHasess().getAmount());
            // The cast drops the fraction, so tempAmt is only logged; the full amount is sent.
            int tempAmt = (int) mAmt;
            Log.v("retrofit", "tempAmt = " + tempAmt);

            builder.scheme("https")
                    .authority(authority)
                    .appendPath(path)
                    .appendQueryParameter("amount", "" + paymentRequestObject.getHasess().getAmount())            // Amount to be paid
                    .appendQueryParameter("email", ObjectStoreUtil.getCartItems().getAddress().getEmail())        // Email id of customer
                    .appendQueryParameter("cell", ObjectStoreUtil.getCartItems().getAddress().getMobile())            // Mobile number of customer
                    .appendQueryParameter("orderid", "" + paymentRequestObject.getHasess().getPaytmUniqueOrderId())        // Order id of the payment
                    .appendQueryParameter("redirecturl", "https://apis.shop.example/api/v1/mobikwik-callback")        // Callback url to return to once the payment is done
                    .appendQueryParameter("mid", mid)            // Merchant identifier
                    .appendQueryParameter("checksum", paymentRequestObject.getMobikwikChecksum());    // Checksum of the request

            Uri uri = builder.build();

            String url = uri.toString();

            Intent intent = new Intent(mActivity, WebViewMobikwikActivity.class);
            intent.putExtra(URL, url);
            // The result comes back to mActivity's onActivityResult with this request code, and
            // mActivity must be non-null when the activity is started.
            mActivity.startActivityForResult(intent, PaymentOptionActivity.MOBIKWIK_REQUEST_CODE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
