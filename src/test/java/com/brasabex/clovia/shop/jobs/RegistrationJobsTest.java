/*
 * Runs sign-up from the main menu: an email is entered first, an existing account is turned away,
 * and a new one goes on to the form and then to OTP verification. Field checks are read from each
 * EditText's error, except the gender check, which shows in a dialog. OTPs are taken from
 * AppDriver.backend, and success is judged by the values saved in MyPrefs and the static
 * BaseActivity.isLogin flag. The typing and waiting helpers come from LoginJobsTest.
 */
package com.brasabex.clovia.shop.jobs;

import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.RadioButton;

import com.brasabex.clovia.shop.AppDriver;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.BaseActivity;
import com.brasabex.clovia.shop.registration.RegisterationActivity;
import com.brasabex.clovia.shop.registration.RegisterationFormFragment;
import com.brasabex.clovia.shop.registration.RegisterationOtpVerificationFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.brasabex.clovia.shop.jobs.LoginJobsTest.type;
import static com.brasabex.clovia.shop.jobs.LoginJobsTest.waitFragment;
import static com.brasabex.clovia.shop.jobs.LoginJobsTest.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Signing up from the menu: the entry check, the form with its validation, then the OTP. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationJobsTest {
    private MainActivity main;

    @Before
    public void start() {
        main = AppDriver.launch();
    }

    @Test
    public void registerANewUser() {
        // A fresh eight-digit suffix for each run: with nanoTime % 100000000 equal to 4567 the sum
        // is 100004567, and dropping the leading 1 leaves "00004567", which keeps any leading
        // zeros.
        String id = String.valueOf(System.nanoTime() % 100000000L + 100000000L).substring(1);
        // The phone number becomes "7", the eight digits and "0", ten digits in all, for example
        // 7000045670.
        String email = "new" + id + "@example.com", phone = "7" + id + "0";
        RegisterationActivity signUp = openForm(email);
        assertEquals(email, ((EditText) signUp.findViewById(R.id.etxt_email)).getText().toString());
        type(signUp, R.id.etxt_phone, phone);
        type(signUp, R.id.etxt_first_name, "Asha Verma");
        type(signUp, R.id.etxt_password, "secret789");
        ((RadioButton) signUp.findViewById(R.id.radioFemale)).setChecked(true);
        signUp.findViewById(R.id.bt_signup_form).performClick();

        assertNotNull(waitFragment(signUp, RegisterationOtpVerificationFragment.TAG));
        assertTrue(AppDriver.texts(signUp.getWindow().getDecorView()).contains(phone));
        // The OTP the backend issued to this phone number is read back and typed in as a user
        // would.
        type(signUp, R.id.et_signup_otp, AppDriver.backend.lastOtp(phone));
        signUp.findViewById(R.id.bt_submit_otp).performClick();

        assertTrue(AppDriver.waitFor(signUp::isFinishing));
        SharedPreferences prefs = signUp.getSharedPreferences("MyPrefs", 0);
        assertEquals(email, prefs.getString("emailKey", ""));
        assertEquals("Asha Verma", prefs.getString("nameKey", ""));
        assertEquals(phone, prefs.getString("phoneKey", ""));
        // After sign-up the wallet value saved is the string "100.0", as given by the backend's
        // reply.
        assertEquals("100.0", prefs.getString("walletKey", ""));
        assertFalse(prefs.getString("accessTokenKey", "").isEmpty());
        assertTrue(BaseActivity.isLogin);
    }

    @Test
    public void signUpRules() {
        // An existing account is sent to log in.
        RegisterationActivity signUp = openSignUp();
        type(signUp, R.id.et_input_signup, "test@example.com");
        signUp.findViewById(R.id.bt_signup).performClick();
        waitText(signUp, "An account already exists. Please log in");
        // The form fragment is never added for an email that already has an account.
        assertNull(signUp.getSupportFragmentManager().findFragmentByTag(RegisterationFormFragment.TAG));

        // The form checks phone, email, password and gender in that order, and sends nothing until all pass.
        type(signUp, R.id.et_input_signup, "fresh.rules@example.com");
        signUp.findViewById(R.id.bt_signup).performClick();
        waitFragment(signUp, RegisterationFormFragment.TAG);
        // Each click below fixes the previous error and brings out the next, which shows the order
        // of the checks.
        type(signUp, R.id.etxt_phone, "12345");
        signUp.findViewById(R.id.bt_signup_form).performClick();
        assertEquals(signUp.getString(R.string.spouse_phone_validation), error(signUp, R.id.etxt_phone));
        type(signUp, R.id.etxt_phone, "7000000001");
        type(signUp, R.id.etxt_email, "not-an-email");
        signUp.findViewById(R.id.bt_signup_form).performClick();
        assertEquals(signUp.getString(R.string.error_field_required_email), error(signUp, R.id.etxt_email));
        type(signUp, R.id.etxt_email, "fresh.rules@example.com");
        type(signUp, R.id.etxt_password, "abc");
        signUp.findViewById(R.id.bt_signup_form).performClick();
        assertEquals(signUp.getString(R.string.error_field_password), error(signUp, R.id.etxt_password));
        type(signUp, R.id.etxt_password, "secret789");
        type(signUp, R.id.etxt_first_name, "Rules Test");
        signUp.findViewById(R.id.bt_signup_form).performClick();
        // Gender is the only check reported in a dialog and not as a field error, so the dialog's
        // content text is read.
        assertTrue(AppDriver.waitFor(() -> "Please select gender".equals(String.valueOf(
                com.afollestad.materialdialogs.MaterialDialog.class.cast(org.robolectric.shadows.ShadowDialog.getLatestDialog()).getContentView().getText()))));
        // No OTP was recorded for the number, so no sign-up request reached the backend while a
        // check was failing.
        assertNull(AppDriver.backend.lastOtp("7000000001"));

        // A wrong OTP does not create the account.
        ((RadioButton) signUp.findViewById(R.id.radioMale)).setChecked(true);
        signUp.findViewById(R.id.bt_signup_form).performClick();
        waitFragment(signUp, RegisterationOtpVerificationFragment.TAG);
        type(signUp, R.id.et_signup_otp, "000000");
        signUp.findViewById(R.id.bt_submit_otp).performClick();
        waitText(signUp, "The OTP is not correct");
        assertFalse(signUp.isFinishing());
        // The wrong OTP keeps the screen open and the login flag unset.
        assertFalse(BaseActivity.isLogin);
    }

    private RegisterationActivity openSignUp() {
        main.onOptionsItemSelected(main.toolbar.getMenu().findItem(R.id.action_Signup));
        return AppDriver.follow(main, RegisterationActivity.class);
    }

    /** Sign Up, then the email and Continue, up to the form. */
    private RegisterationActivity openForm(String email) {
        RegisterationActivity signUp = openSignUp();
        type(signUp, R.id.et_input_signup, email);
        signUp.findViewById(R.id.bt_signup).performClick();
        assertNotNull(waitFragment(signUp, RegisterationFormFragment.TAG));
        return signUp;
    }

    /**
     * String.valueOf turns a missing error into "null", so an absent error fails the comparison
     * with the expected message.
     */
    private static String error(RegisterationActivity activity, int id) {
        return String.valueOf(((EditText) activity.findViewById(id)).getError());
    }
}
