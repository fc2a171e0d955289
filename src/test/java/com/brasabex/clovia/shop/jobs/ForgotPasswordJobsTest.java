/*
 * Robolectric tests of the forgot-password flow reached from login. openForgot goes from the main
 * menu's login item, through the first login step, to ForgotPasswordActivity. Each test then walks
 * the steps (account lookup, a choice between accounts that share a number, OTP, new password),
 * waiting for each step's fragment by tag before acting on it. The OTP is read from
 * AppDriver.backend, and the helpers type, waitFragment and waitText come from LoginJobsTest. One
 * test is a full reset that ends logged in with the new password; the others cover each step's
 * refusals and the link back to login.
 */
package com.brasabex.clovia.shop.jobs;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.brasabex.clovia.shop.AppDriver;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.BaseActivity;
import com.brasabex.clovia.shop.forgotPassword.ForgotMultipleEmailFragment;
import com.brasabex.clovia.shop.forgotPassword.ForgotPassChangeFragment;
import com.brasabex.clovia.shop.forgotPassword.ForgotPasswordActivity;
import com.brasabex.clovia.shop.forgotPassword.ForgotVerificationFragment;
import com.brasabex.clovia.shop.fragment.UserChangePasswordFragment;
import com.brasabex.clovia.shop.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.brasabex.clovia.shop.jobs.LoginJobsTest.type;
import static com.brasabex.clovia.shop.jobs.LoginJobsTest.waitFragment;
import static com.brasabex.clovia.shop.jobs.LoginJobsTest.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** From the login's password step through the four forgot-password steps to a new password that logs in. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordJobsTest {
    private MainActivity main;

    @Before
    public void start() {
        main = AppDriver.launch();
    }

    @Test
    public void forgotPasswordToANewPasswordThatLogsIn() {
        // The number belongs to two accounts: the second step picks one.
        ForgotPasswordActivity forgot = openForgot("9876500004");
        // The value typed on login is carried into the forgot screen's field.
        assertEquals("9876500004", ((EditText) forgot.findViewById(R.id.et_forgot_email)).getText().toString());
        forgot.findViewById(R.id.bt_continue_forgot).performClick();
        assertNotNull(waitFragment(forgot, ForgotMultipleEmailFragment.TAG));
        RecyclerView emails = forgot.findViewById(R.id.rv_multiple_email);
        // Two rows are awaited, one per account on the number: row 1 is read to check the second
        // address, and row 0 is the one picked.
        AppDriver.waitFor(() -> emails.getChildCount() == 2);
        assertEquals("office.meera@example.com", ((android.widget.TextView) emails.getChildAt(1).findViewById(R.id.tv_email_name)).getText().toString());
        emails.getChildAt(0).findViewById(R.id.rb_email).performClick();
        forgot.findViewById(R.id.bt_continue_multiple_email).performClick();

        assertNotNull(waitFragment(forgot, ForgotVerificationFragment.TAG));
        // The OTP is fetched for the picked account's address, so the code the flow accepts is the
        // one issued for that account.
        type(forgot, R.id.et_forgot_otp, AppDriver.backend.lastOtp("meera@example.com"));
        forgot.findViewById(R.id.bt_continue_forgot_verify).performClick();

        assertNotNull(waitFragment(forgot, UserChangePasswordFragment.TAG));
        type(forgot, R.id.edtNewPassword, "newsecret1");
        type(forgot, R.id.edtConfirmPassword, "newsecret1");
        // A matching pair of at least six characters ends the flow and hands over to login.
        forgot.findViewById(R.id.btnSubmit).performClick();

        // Back on login with the number filled in; the new password logs in.
        LoginActivity login = AppDriver.follow(forgot, LoginActivity.class);
        assertEquals("9876500004", ((EditText) login.findViewById(R.id.et_login_field)).getText().toString());
        // the number has two accounts: log in with the one whose password was changed
        type(login, R.id.et_login_field, "meera@example.com");
        login.findViewById(R.id.bt_continue).performClick();
        assertTrue(AppDriver.waitFor(() -> login.findViewById(R.id.bt_password_login) != null));
        // The old password must now be refused before the new one is tried.
        type(login, R.id.et_password, "secret123");
        login.findViewById(R.id.bt_password_login).performClick();
        waitText(login, "The password is not correct");
        type(login, R.id.et_password, "newsecret1");
        login.findViewById(R.id.bt_password_login).performClick();
        // A successful login finishes the login activity and stores the account's address under
        // emailKey in the MyPrefs preferences.
        assertTrue(AppDriver.waitFor(login::isFinishing));
        assertEquals("meera@example.com", login.getSharedPreferences("MyPrefs", 0).getString("emailKey", ""));
    }

    @Test
    public void forgotPasswordRules() {
        // An unknown account goes no further.
        ForgotPasswordActivity forgot = openForgot("test@example.com");
        // The field is retyped, replacing the address carried over from login.
        type(forgot, R.id.et_forgot_email, "nobody@example.com");
        forgot.findViewById(R.id.bt_continue_forgot).performClick();
        waitText(forgot, "No account found with these details");
        // The lookup refusal keeps the flow on the first step: no OTP fragment is added.
        assertNull(forgot.getSupportFragmentManager().findFragmentByTag(ForgotVerificationFragment.TAG));

        // A wrong OTP stays on the OTP step.
        type(forgot, R.id.et_forgot_email, "test@example.com");
        forgot.findViewById(R.id.bt_continue_forgot).performClick();
        waitFragment(forgot, ForgotVerificationFragment.TAG);
        // A six-digit code that was not issued is refused, and the OTP fragment stays.
        type(forgot, R.id.et_forgot_otp, "000000");
        forgot.findViewById(R.id.bt_continue_forgot_verify).performClick();
        waitText(forgot, "The OTP is not correct");

        // The new password needs six characters and the same text twice.
        type(forgot, R.id.et_forgot_otp, AppDriver.backend.lastOtp("test@example.com"));
        forgot.findViewById(R.id.bt_continue_forgot_verify).performClick();
        assertTrue(waitFragment(forgot, UserChangePasswordFragment.TAG) instanceof ForgotPassChangeFragment);
        // Worked: "short" has five characters, one below the six required, so the error is set on
        // the new-password field.
        type(forgot, R.id.edtNewPassword, "short");
        type(forgot, R.id.edtConfirmPassword, "short");
        forgot.findViewById(R.id.btnSubmit).performClick();
        assertEquals(forgot.getString(R.string.error_field_password_digit), error(forgot, R.id.edtNewPassword));
        // Both now pass the length rule but differ in the last digit, so the error moves to the
        // confirm field.
        type(forgot, R.id.edtNewPassword, "newsecret1");
        type(forgot, R.id.edtConfirmPassword, "newsecret2");
        forgot.findViewById(R.id.btnSubmit).performClick();
        assertEquals(forgot.getString(R.string.error_field_confirm_new_password_not_match), error(forgot, R.id.edtConfirmPassword));
        assertNotNull(AppDriver.backend.lastOtp("test@example.com")); // a reset would have used it up
    }

    @Test
    public void theOtpStepLeadsBackToLogin() {
        ForgotPasswordActivity forgot = openForgot("test@example.com");
        forgot.findViewById(R.id.bt_continue_forgot).performClick();
        assertNotNull(waitFragment(forgot, ForgotVerificationFragment.TAG));
        // The login link on the OTP step starts LoginActivity and finishes the forgot activity.
        forgot.findViewById(R.id.tv_login_forgot).performClick();
        assertNotNull(AppDriver.follow(forgot, LoginActivity.class));
        assertTrue(forgot.isFinishing()); // the reset screens do not stay behind login
    }

    /** Log In, the email or phone, Continue, then "Forgot password" on the password step. */
    private ForgotPasswordActivity openForgot(String user) {
        main.onOptionsItemSelected(main.toolbar.getMenu().findItem(R.id.action_login));
        LoginActivity login = AppDriver.follow(main, LoginActivity.class);
        type(login, R.id.et_login_field, user);
        login.findViewById(R.id.bt_continue).performClick();
        assertTrue(AppDriver.waitFor(() -> login.findViewById(R.id.tv_forgot_password) != null));
        login.findViewById(R.id.tv_forgot_password).performClick();
        return AppDriver.follow(login, ForgotPasswordActivity.class);
    }

    private static String error(ForgotPasswordActivity activity, int id) {
        // String.valueOf turns a missing error into the text "null", so a field with no error
        // never equals an expected message.
        return String.valueOf(((EditText) activity.findViewById(id)).getError());
    }
}
