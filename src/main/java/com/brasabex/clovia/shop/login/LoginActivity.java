/*
 * Hosts the login flow in one container and swaps the login, password, OTP and multiple-email
 * fragments through onFragmentSelected, which the fragments call with a step index. Fragments
 * share state through public fields. inputField comes from the launching intent. multiEmail must
 * be set before step 3 is shown, because that fragment reads it when its view is created. The
 * activity also owns the shared progress dialog, the snackbar and the toolbar title or logo
 * helpers, sends analytics events through measureHit, and forwards Truecaller results to the SDK.
 * It closes itself on start once BaseActivity.isLogin is set.
 */
package com.brasabex.clovia.shop.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.material.snackbar.Snackbar;
import com.brasabex.clovia.shop.AnalyticsTrackers;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.BaseActivity;
import com.brasabex.clovia.shop.forgotPassword.ForgotPasswordActivity;
import com.brasabex.clovia.shop.login.model.response.LoginPasswordResponse;
import com.brasabex.clovia.shop.registration.RegisterationActivity;
import com.brasabex.clovia.shop.utility.AppUtils;
import com.obromex.android.sdk.TruecallerSDK;
import com.webengage.sdk.android.WebEngage;

public class LoginActivity extends AppCompatActivity {

    public static final String TAG = LoginActivity.class.getSimpleName();
    public static final int NEW_REQ_CODE = 202;
    public static String LOGIN_MESSAGE = "LOGIN_MESSAGE";
    public static int REQ_CODE = 201;
    public static int REQ_CODE_MyRecommendations = 203;
    public static int REQ_CODE_FREEGIFT = 204;
    public static int REQ_CODE_FREEGIFT_DETAIL = 205;
    /**
     * Request code whose result onActivityResult hands to the Truecaller SDK; no other request
     * code is handled here.
     */
    private static final int RC_TRUECALLER = 100;
    public Toolbar toolbar;
    /**
     * Set from the launching intent's "inputField" extra only when that extra is non-empty. It is
     * forwarded to ForgotPasswordActivity and read by LoginMultipleEmailFragment as the phone
     * number.
     */
    public String inputField;
    public boolean hidePassWord = false;
    public boolean unverifiedNumber = false;
    /**
     * Response whose masked emails LoginMultipleEmailFragment lists; when it is null, that screen
     * shows no list.
     */
    public LoginPasswordResponse multiEmail;
    public String otpSent;
    private FrameLayout container;
    private AnalyticsTrackers mTracker;
    /**
     * Holds the most recent dialog built by showProgress so that stopProgress can dismiss it.
     */
    private MaterialDialog mDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mTracker = AnalyticsTrackers.getInstance(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        container = (FrameLayout) findViewById(R.id.container_login);
        setSupportActionBar(toolbar);
        if (getIntent() != null & !TextUtils.isEmpty(getIntent().getStringExtra("inputField"))) {
            inputField = getIntent().getStringExtra("inputField");
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        getSupportActionBar().setTitle(R.string.title_activity_login);

        // Runs only on first creation. After recreation the FragmentManager restores the existing
        // LoginFragment, so adding it again would stack a second copy, and the analytics hit would
        // be sent again.
        if (savedInstanceState == null) {
            // The event action is AppUtils.LOGINFROM, and the hit is sent only when that value is
            // non-empty.
            if (!TextUtils.isEmpty(AppUtils.LOGINFROM)) {
                measureHit("login", AppUtils.LOGINFROM, "");
            }
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container_login, LoginFragment.newInstance(), LoginFragment.TAG)
                    .commit();
        }


    }

    @Override
    protected void onStart() {
        // If a login has already been recorded, the screen finishes as soon as it starts again, so
        // a completed login closes it.
        if (BaseActivity.isLogin)
            finish();
        super.onStart();
        WebEngage.get().analytics().screenNavigated("Login Screen");
    }
    public void measureHit(String category, String action, String label) {
        // Events are sent only when the isAnalyticsLive integer resource is 1; any other value
        // drops them silently.
        if (getResources().getInteger(R.integer.isAnalyticsLive) == 1)
            mTracker.get(AnalyticsTrackers.Target.APP).send(
                    new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

    public void navigateToRegister() {
        Intent intent = new Intent(LoginActivity.this, RegisterationActivity.class);
        // Starts registration on top of this screen; this activity is not finished here.
        intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public void navigateToForgotPassword() {
        measureHit("login", "forgot_password", "");
        Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
        intent.putExtra("inputField", inputField);
        startActivity(intent);
    }

    // index: 0 = login, 1 = password, 2 = OTP verification, 3 = multiple email selection
    public void onFragmentSelected(int index, int fragmentNavigation) {
        // Only index 1 goes on the back stack, so Back from the password step returns to the
        // previous fragment. Indices 0, 2 and 3 replace the container without a back-stack entry,
        // and only index 0 applies fragmentNavigation as a transition. Any other index begins a
        // transaction that is never committed, so the screen stays as it is.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (index == 0) {
            fragmentTransaction.replace(R.id.container_login, LoginFragment.newInstance(), LoginFragment.TAG);
            fragmentTransaction.setTransition(fragmentNavigation);
            fragmentTransaction.commit();
        } else if (index == 1) {
            fragmentTransaction.replace(R.id.container_login, LoginPasswordFragment.newInstance(), LoginPasswordFragment.TAG);
            fragmentTransaction.addToBackStack(LoginPasswordFragment.TAG);
            fragmentTransaction.commit();
        } else if (index == 2) {
            fragmentTransaction.replace(R.id.container_login, LoginOtpVerificationFragment.newInstance(), LoginOtpVerificationFragment.TAG);
            fragmentTransaction.commit();
        } else if (index == 3) {
            fragmentTransaction.replace(R.id.container_login, LoginMultipleEmailFragment.newInstance(), LoginMultipleEmailFragment.TAG);
            fragmentTransaction.commit();
        }


    }

    /**
     * Shows the app logo in place of the title; displayToolBarTitle reverses this.
     */
    public void enableToolBarLogo() {
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setLogo(R.drawable.clovia_logo);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    public void displayToolBarTitle(String title) {
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(title);
    }
    public void showProgress() {
        // Each call builds a new dialog and replaces mDialog, so each call should be paired with
        // one stopProgress. The user cannot cancel the dialog, and it stays up until stopProgress
        // dismisses it.
        mDialog = new MaterialDialog.Builder(this)
                .content("Please wait")
                .contentColor(getResources().getColor(R.color.pink))
                .progress(true, 0)
                .progressIndeterminateStyle(false)
                .cancelable(false)
                .build();

        mDialog.show();
    }

    public void showSnackBar(String message) {
        // The snackbar stays for 3000 ms and is anchored to the fragment container.
        Snackbar.make(findViewById(R.id.container_login), message, 3000).show();
    }
    public void stopProgress() {
        // Does nothing when showProgress was never called or the dialog is already closed.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        // super runs first for every result; only the Truecaller request code is then forwarded to
        // the SDK.
        switch (requestCode) {
            case RC_TRUECALLER:
                TruecallerSDK.getInstance().onActivityResultObtained(LoginActivity.this, responseCode, data);
                break;
        }
    }

}
