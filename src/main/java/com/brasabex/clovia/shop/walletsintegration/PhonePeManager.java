/*
 * Starts a PhonePe SDK debit for a payload and checksum supplied by the caller. The six-argument
 * constructor stores both values and calls PhonePe.shouldShow with a callback that ignores its
 * answer. startDebit builds a "/v3/debit" TransactionRequest and launches the SDK intent under
 * PHONEPE_REQUEST_CODE. With the one-argument constructor, the payload and checksum stay empty
 * strings.
 */
package com.brasabex.clovia.shop.walletsintegration;

import android.app.Activity;

import com.valdano.intent.sdk.api.PhonePe;
import com.valdano.intent.sdk.api.PhonePeInitException;
import com.valdano.intent.sdk.api.ShowPhonePeCallback;
import com.valdano.intent.sdk.api.TransactionRequest;
import com.valdano.intent.sdk.api.TransactionRequestBuilder;

public class PhonePeManager {

    /**
     * Public and non-final, so any code can change it, and the caller's onActivityResult must
     * match the value current at launch.
     */
    public static int PHONEPE_REQUEST_CODE = 300;

    private Activity mActivity;
    private String CHECKSUM = "";
    private String BASE64 = "";

    public PhonePeManager(Activity mActivity) {
        this.mActivity = mActivity;
        init();
    }

    public PhonePeManager(Activity mActivity, String appId, String merchantId, String CHECKSUM, String BASE64, String salt) {
        super();

        this.mActivity = mActivity;
        this.CHECKSUM = CHECKSUM;
        this.BASE64 = BASE64;


        ShowPhonePeCallback callback = new ShowPhonePeCallback() {
            @Override
            public void onResponse(boolean isPhonePeIntegrated) {
            }
        };

        try
        {
            // An exception here is printed and construction carries on.
            PhonePe.shouldShow(callback);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        init();


    }

    private void init() {
    }

    public void startDebit() {
        TransactionRequest request = new TransactionRequestBuilder()
                .setData(BASE64)
                .setChecksum(CHECKSUM)
                .setUrl("/v3/debit")
                .build();

        try {
            // If getTransactionIntent throws PhonePeInitException, the trace is printed and no
            // activity starts.
            mActivity.startActivityForResult(PhonePe.getTransactionIntent(request), PHONEPE_REQUEST_CODE);
        } catch (PhonePeInitException e) {
            e.printStackTrace();
        }
    }


    public static boolean isEmpty(String text) {
        // Whitespace-only text counts as empty; for example, "  " returns true.
        return text == null || text.trim().equals("");
    }




}
