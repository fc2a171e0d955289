/*
 * Drives one Paytm payment from an Activity. A constructor stores the order values. init() then
 * reads the customer's email, phone and customer id from the "MyPrefs" shared preferences and
 * picks live or staging merchant settings from the isLive integer resource.
 * startPayTMTransaction() packs all of it into a PaytmOrder and starts the SDK flow. The SDK
 * callbacks either return the response bundle to the caller with result code 103 or show a dialog,
 * and both routes finish the hosting Activity. The same isLive test chooses both the settings in
 * init() and the service used, so the two agree for a given build.
 */
package com.brasabex.clovia.shop.PayTM;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.brasabex.clovia.shop.R;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.util.HashMap;

public class PaytmManager_V20
{
    public static final String TAG = "retrofit";
    private Activity mActivity;
    /**
     * These initializers are only defaults. init() overwrites the merchant, website, channel,
     * industry, customer, email, phone and callback values, so an initializer survives only for
     * fields init() leaves alone, such as the order id with the one-argument constructor.
     */
    private String PAYTM_MERCHANT_ID = "YOUR_MERCHANT_ID";
    private String WEBSITE = "examplestore";
    private String PAYTM_CHANNEL_ID = "WAP";
    private String INDUSTRY_TYPE_ID = "Retail110";
    private String PAYTM_CUSTOMER_ID = "ETYS13";
    private String PAYTM_ORDER_ID = "ETYS13";
    private String CHECKSUMHASH = "";
    private String TXN_AMOUNT = "";
    private String EMAIL = "";
    private String MOBILE_NO = "";
    private String MERC_UNQ_REF = "";
    private String CALLBACK_URL="";

    /**
     * Leaves the amount, checksum and merchant reference empty and the order id at its
     * initializer, so a transaction started from this instance sends those values as they are.
     */
    public PaytmManager_V20 (Activity inContext){
        this.mActivity = inContext;
        init();
    }

    /**
     * The order fields are assigned before init() because the live callback URL is built from
     * PAYTM_ORDER_ID; calling init() first would embed the initializer value instead of the given
     * order id.
     */
    public PaytmManager_V20 (Activity inContext, String txnAmount, String orderId, String checksumHash, String mercUnqRef){
        this.mActivity = inContext;
        TXN_AMOUNT = txnAmount;
        PAYTM_ORDER_ID = orderId;
        CHECKSUMHASH = checksumHash;
        MERC_UNQ_REF = mercUnqRef;
        init();
    }

    private void init(){
        SharedPreferences prefs = mActivity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // A missing preference key falls back to an empty value, and that value is still put in
        // the parameter map.
        EMAIL = prefs.getString("emailKey", "");
        MOBILE_NO=prefs.getString("phone_paytm","");
        PAYTM_CUSTOMER_ID=prefs.getString("customerID","");

        // isLive equal to 1 selects the production settings; any other value, 0 included, selects
        // staging.
        if(mActivity.getResources().getInteger(R.integer.isLive)==1){
            PAYTM_MERCHANT_ID = "YOUR_MERCHANT_ID";
            WEBSITE = "examplestorewap";
            PAYTM_CHANNEL_ID = "WAP";
            INDUSTRY_TYPE_ID = "Retail110";
            CALLBACK_URL = "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID="+PAYTM_ORDER_ID;
        }else{
            PAYTM_MERCHANT_ID = "YOUR_STAGING_MERCHANT_ID";
            WEBSITE = "APPSTAGING";
            PAYTM_CHANNEL_ID = "WAP";
            INDUSTRY_TYPE_ID = "Retail";
            CALLBACK_URL = "https://pguat.paytm.com/paytmchecksum/paytmCallback.jsp";
        }
    }

    public void startPayTMTransaction(){
        PaytmPGService service;
        // Must use the same isLive test as init(), otherwise staging parameters would go to the
        // production service or the reverse.
        if(mActivity.getResources().getInteger(R.integer.isLive)==1) {
            service = PaytmPGService.getProductionService();
        }else{
            service = PaytmPGService.getStagingService();
        }
        // Every field goes into the map unchanged, empty values included, and PaytmOrder is built
        // from this map, so the checksum given to the constructor is sent together with exactly
        // these values.
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("ORDER_ID", PAYTM_ORDER_ID);
        paramMap.put("MID", PAYTM_MERCHANT_ID);
        paramMap.put("CUST_ID", PAYTM_CUSTOMER_ID);
        paramMap.put("CHANNEL_ID", PAYTM_CHANNEL_ID);
        paramMap.put("INDUSTRY_TYPE_ID", INDUSTRY_TYPE_ID);
        paramMap.put("WEBSITE", WEBSITE);
        paramMap.put("TXN_AMOUNT", TXN_AMOUNT);
        paramMap.put("EMAIL", EMAIL);
        paramMap.put("MOBILE_NO", MOBILE_NO);
        paramMap.put("CALLBACK_URL",CALLBACK_URL);
        paramMap.put("CHECKSUMHASH", CHECKSUMHASH);
        paramMap.put("MERC_UNQ_REF", MERC_UNQ_REF);

        PaytmOrder Order = new PaytmOrder(paramMap);
        Log.e(TAG, "startPayTMTransaction");
        // The order is attached to the service before the payment is started, since
        // startPaymentTransaction works on the initialized service.
        service.initialize(Order, null);

        service.startPaymentTransaction(mActivity, true, true, new PaytmPaymentTransactionCallback() {

            // Every callback except onTransactionResponse shows a dialog whose OK button closes
            // the Activity without setting a result, so the caller sees whatever result was set
            // earlier, RESULT_CANCELED by default.
            @Override
            public void someUIErrorOccurred(String inErrorMessage) {
                String title = "Error occurred";

                showMessage(title, inErrorMessage);
            }

            @Override
            public void onTransactionResponse(Bundle inResponse) {
                Intent in = new Intent();
                in.putExtras(inResponse);
                mActivity.setResult(103,in);

                mActivity.finish();

            }

            @Override
            public void networkNotAvailable() {
                String title = "Network error";
                String message = "Network is not available. Please try again later.";
                showMessage(title, message);
            }

            @Override
            public void clientAuthenticationFailed(String inErrorMessage) {
                String title = "Client Authentication failed";

                showMessage(title, inErrorMessage);
            }

            @Override
            public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
                String title = "Error Loading WebPage";

                showMessage(title, inErrorMessage);
            }

            @Override
            public void onBackPressedCancelTransaction() {
                String title = "Transaction failed";

                showMessage(title, "Transaction failed");
            }

            @Override
            public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                String title = "Transaction Cancel";

                showMessage(title, "Transaction Cancel");
            }
        });
    }

    /**
     * SDK callbacks may arrive off the main thread, so the dialog is built inside runOnUiThread;
     * pressing OK finishes mActivity and ends the payment screen.
     */
    private void showMessage(final String inTitle, final String inMessage) {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle(inTitle);
                builder.setMessage(inMessage);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mActivity.finish();
                    }
                });
                builder.create().show();
            }
        });
    }



}
