/*
 * Hosts the forgot-password steps as fragments in one container and keeps the state they share in
 * public fields: the typed email or phone (first taken from the launching intent), the chosen
 * email and the last server response. Fragments read and write these fields and call
 * onFragmentSelected with a step index to move on: 0 ForgotPasswordFragment, 1
 * ForgotMultipleEmailFragment, 2 ForgotVerificationFragment, 3 ForgotPassChangeFragment.
 */
package com.brasabex.clovia.shop.forgotPassword;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.forgotPassword.model.response.ForgotPassword;
import com.brasabex.clovia.shop.fragment.UserChangePasswordFragment;
import com.brasabex.clovia.shop.login.LoginActivity;

public class ForgotPasswordActivity extends AppCompatActivity {

    public Toolbar toolbar;
    /**
     * Fragments read these when their views are built, so a value must be set before the step that
     * uses it is shown.
     */
    public String inputNumber, selectedEmail;
    public ForgotPassword forgotResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Enable the Up button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        getSupportActionBar().setTitle(R.string.title_activity_forgot_password);

        // The entry step is requested before the extra is read. Commit only schedules the
        // transaction, so the fragment's view, which reads inputNumber, is built after this method
        // has stored it.
        onFragmentSelected(0, FragmentTransaction.TRANSIT_NONE);

        if (getIntent() != null){
            inputNumber = getIntent().getStringExtra("inputField");
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, the Up arrow included, acts as Back and is reported as handled.
        onBackPressed();
        return true;
    }

    public void onFragmentSelected(int position, int animationType) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Only step 2 goes on the back stack, so Back from the OTP screen restores the step it
        // replaced. Indexes other than 0 to 3 change nothing.
        if (position == 0) {
            fragmentTransaction.replace(R.id.container_forgot, ForgotPasswordFragment.newInstance(), ForgotPasswordFragment.TAG);
            fragmentTransaction.setTransition(animationType);
            fragmentTransaction.commit();
        } else if (position == 1) {
            fragmentTransaction.replace(R.id.container_forgot, ForgotMultipleEmailFragment.newInstance(), ForgotMultipleEmailFragment.TAG);
            fragmentTransaction.setTransition(animationType);
            fragmentTransaction.commit();
        } else if (position == 2) {
            fragmentTransaction.replace(R.id.container_forgot, ForgotVerificationFragment.newInstance(), ForgotVerificationFragment.TAG);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.setTransition(animationType);
            fragmentTransaction.commit();
        } else if (position == 3) {
            fragmentTransaction.replace(R.id.container_forgot, ForgotPassChangeFragment.newInstance(), UserChangePasswordFragment.TAG);
            fragmentTransaction.setTransition(animationType);
            fragmentTransaction.commit();
        }
    }

    public void navigateToLogin() {
        Intent i = new Intent(this, LoginActivity.class);
        i.putExtra("inputField", inputNumber);
        i.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }


    @SuppressLint("WrongConstant")
    public void showSnackBar(String message) {
        Snackbar.make(findViewById(R.id.container_forgot), message, Snackbar.LENGTH_LONG).show();
    }

}
