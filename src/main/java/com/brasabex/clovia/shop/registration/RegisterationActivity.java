/*
 * Runs the sign-up flow in one activity by swapping three fragments into a single container: an
 * entry screen, a form and an OTP screen. Public fields hold state shared across the flow, such as
 * the loaded menu, the entered number and the form request. onCreate must run first, because it
 * sets the tracker that measureHit uses, reads an optional "inputNumber" extra and then shows the
 * entry screen. Analytics events go out only when the isAnalyticsLive integer resource equals 1.
 * Results for the Truecaller request code are handed to its SDK.
 */
package com.brasabex.clovia.shop.registration;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.material.snackbar.Snackbar;
import com.brasabex.clovia.shop.AnalyticsTrackers;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.BaseActivity;
import com.brasabex.clovia.shop.login.LoginActivity;
import com.brasabex.clovia.shop.model.response.Menu;
import com.brasabex.clovia.shop.registration.model.RegisterationFormRequest;
import com.brasabex.clovia.shop.utility.AppUtils;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;
import com.obromex.android.sdk.TruecallerSDK;
import com.webengage.sdk.android.WebEngage;

public class RegisterationActivity extends AppCompatActivity {

    public Menu menu;
    public Toolbar toolbar;
    public String otpSignup;
    private static final int RC_SIGN_IN = 9001;
    private static final int RC_FB = 64201;
    public RegisterationFormRequest registerRequest;

    public String inputField;
    /**
     * Request code checked in onActivityResult; only results carrying this value are forwarded to
     * the Truecaller SDK.
     */
    private static final int RC_TRUECALLER = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registeration);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Must be set before the measureHit call below, which reads mTracker.
        mTracker = AnalyticsTrackers.getInstance(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (!TextUtils.isEmpty(AppUtils.LOGINFROM))
            measureHit("registration", AppUtils.LOGINFROM, "");
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        menu = new MySharedPrefrence().getMenu(this);
        getSupportActionBar().setTitle(R.string.title_activity_signup);

        // inputField stays null when the extra is missing or empty.
        if (getIntent() != null) {
            String mobile = getIntent().getStringExtra("inputNumber");
            if (!TextUtils.isEmpty(mobile))
                inputField = mobile;
        }

        // Position 0 is the first screen and is not added to the back stack, so pressing back from
        // it closes the activity.
        onFragmentSelected(0, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    }


    @Override
    protected void onStart() {
        // A user who is already logged in leaves this screen at once, and super.onStart is still
        // called.
        if (BaseActivity.isLogin)
            finish();
        super.onStart();
        WebEngage.get().analytics().screenNavigated("Sign Up Screen");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the home arrow, acts as back, so it first pops a pushed form
        // or OTP screen before closing the activity.
        onBackPressed();
        return true;
    }

    private AnalyticsTrackers mTracker;

    public void measureHit(String category, String action, String label) {
        boolean isLive = false;
        // For example, a resource value of 0 leaves isLive false and nothing is sent.
        if (getResources().getInteger(R.integer.isAnalyticsLive) == 1)
            isLive = true;
        if (isLive)
            mTracker.get(AnalyticsTrackers.Target.APP).send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .build());
    }

    /**
     * Only positions 0, 1 and 2 commit a transaction; any other value changes nothing on screen.
     */
    public void onFragmentSelected(int fragmentPosition, int transitionType) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragmentPosition == 0) {
            transaction.replace(R.id.container_registeration, RegistrationFragment.newInstance(), RegistrationFragment.TAG);
            transaction.setTransition(transitionType);
            // make the transaction
            transaction.commit();
        } else if (fragmentPosition == 1) {
            transaction.replace(R.id.container_registeration, RegisterationFormFragment.newInstance(), RegisterationFormFragment.TAG);
            // Putting the form on the back stack lets back return to the entry screen.
            transaction.addToBackStack(RegisterationFormFragment.TAG);
            transaction.setTransition(transitionType);
            // make the transaction
            transaction.commit();

        } else if (fragmentPosition == 2) {
            transaction.replace(R.id.container_registeration, RegisterationOtpVerificationFragment.newInstance(), RegisterationOtpVerificationFragment.TAG);
            // Back from the OTP screen returns to the screen that was shown before it.
            transaction.addToBackStack(RegisterationOtpVerificationFragment.TAG);
            transaction.setTransition(transitionType);
            // make the transaction
            transaction.commit();
        }
    }

    public void showSnackBar(String text) {
        // The duration is given in milliseconds, here three seconds.
        Snackbar.make(findViewById(R.id.container_registeration), text, 3000).show();
    }

    public void navigateToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == RC_TRUECALLER) {
            TruecallerSDK.getInstance().onActivityResultObtained(this, resultCode, data);
        }
    }

}
