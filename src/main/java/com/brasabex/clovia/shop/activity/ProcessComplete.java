/*
 * Landing screen that forwards straight to TransactionWizardActivity and closes itself. It reads
 * the launching intent's data URI. When the first path segment is "success", it passes the extra
 * "paypal" = "success" to the wizard. In every other case, including an intent with no data, it
 * starts the wizard without that extra. The toolbar is set up and titled "Payment" before the
 * redirect happens.
 */
package com.brasabex.clovia.shop.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brasabex.clovia.shop.AnalyticsTrackers;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.interfac.IFragmentCallbacks;
import com.brasabex.clovia.shop.model.TransactionWizardDataModel;
import com.brasabex.clovia.shop.services.PaymentService;
import com.brasabex.clovia.shop.utility.NetworkManager;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;

import java.util.Collections;
import java.util.List;

public class ProcessComplete extends AppCompatActivity {

    /**
     * Fragment index constants. None of the code in this class reads them.
     */
    public static int BILLING_FRAGMENT=0;
    public static int PAYMENT_FRAGMENT=1;
    public static int CONFIRMATION_FRAGMENT=2;

    /**
     * Static field, so the service instance set by ProcessCompleteInjector is shared by all
     * instances of this class.
     */
    @InjectService
    public static PaymentService paymentService;

    private SharedPreferences sharedpreferences;
    private AnalyticsTrackers mTracker;
    private NetworkManager networkManager;
    private MySharedPrefrence mySharedPrefrence;

    private TransactionWizardDataModel model;

    private IFragmentCallbacks mCallbacks;

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.process_complete);
        toolbar = findViewById(R.id.toolbar_transaction);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);

        displayToolBarTitle("Payment");

        // A null data URI becomes an empty list, so the check below needs no separate null test.
        List<String> pathSegments = getIntent().getData() != null ? getIntent().getData().getPathSegments() : Collections.<String>emptyList();
        Log.e("oncreate", "onCreate: "+pathSegments );
        // For example, a URI with path "/success/..." has "success" as segment 0 and takes this
        // branch, while "/cancel" or an empty path takes the else branch.
        if (!pathSegments.isEmpty() && pathSegments.get(0).equals("success")){
            Intent intent = new Intent(this, TransactionWizardActivity.class);
            intent.putExtra("paypal","success");
            startActivity(intent);
            finish();
        }else{

            // Exceptions from starting the wizard are caught and printed. In that case finish() is
            // skipped and this screen stays open.
            try {
                Intent intent = new Intent(this, TransactionWizardActivity.class);
                startActivity(intent);
                finish();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Hides the logo and shows the given text as the action bar title. It requires that
     * setSupportActionBar has already been called.
     */
    public void displayToolBarTitle(String title){
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(title);
    }
}
