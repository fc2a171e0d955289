/*
 * Drives the login flows through Robolectric, with each test starting from AppDriver.launch() and
 * reaching LoginActivity through the toolbar's Log In item. OTP tests type the code the backend
 * last issued for a number, read through AppDriver.backend.lastOtp, so they never guess it.
 * Outcomes are checked in three places: the "MyPrefs" shared preferences, the static
 * BaseActivity.isLogin and the toolbar menu's visible items. The static helpers at the end poll
 * for asynchronous results, and openLogin returns only once the password step exists, which is
 * where both the password and the OTP buttons live.
 */
package com.brasabex.clovia.shop.jobs;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Menu;
import android.widget.EditText;

import com.brasabex.clovia.shop.AppDriver;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.BaseActivity;
import com.brasabex.clovia.shop.login.LoginActivity;
import com.brasabex.clovia.shop.login.LoginMultipleEmailFragment;
import com.brasabex.clovia.shop.login.LoginOtpVerificationFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in from the menu's Log In with a password, an OTP, one of several accounts on a number, or a social account. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * The launched MainActivity; menu() reads its toolbar and openLoginScreen starts LoginActivity
     * from it.
     */
    private MainActivity main;

    @Before
    public void start() {
        main = AppDriver.launch();
    }

    @Test
    public void logInWithPassword() {
        // Before any login only Log In is offered, so the later checks prove the menu really
        // changed.
        assertTrue(menu().findItem(R.id.action_login).isVisible());
        assertFalse(menu().findItem(R.id.action_logout).isVisible());

        AppDriver.logIn(main, "test@example.com", "secret123");

        SharedPreferences prefs = main.getSharedPreferences("MyPrefs", 0);
        assertEquals("test@example.com", prefs.getString("emailKey", ""));
        assertEquals("Test User", prefs.getString("nameKey", ""));
        // Only the presence of a token is checked, not its value.
        assertFalse(prefs.getString("accessTokenKey", "").isEmpty());
        // The menu is rebuilt so item visibility reflects the new login, and the next check polls
        // with waitFor instead of reading the menu once.
        main.invalidateOptionsMenu();
        assertTrue(AppDriver.waitFor(() -> menu().findItem(R.id.action_logout).isVisible()));
        assertFalse(menu().findItem(R.id.action_login).isVisible());
        assertTrue(menu().findItem(R.id.action_my_profile).isVisible());
    }

    @Test
    public void logInWithOtp() {
        // openLogin has already waited for the password step, so the OTP button exists at this
        // point.
        LoginActivity login = openLogin("9999999999");
        login.findViewById(R.id.bt_login_otp).performClick();
        assertNotNull(waitFragment(login, LoginOtpVerificationFragment.TAG));
        // The verification screen must echo the number the code was sent to.
        assertTrue(AppDriver.texts(login.getWindow().getDecorView()).contains("9999999999"));

        // lastOtp returns the code the backend issued for this number, so this is the correct OTP.
        type(login, R.id.et_login_otp, AppDriver.backend.lastOtp("9999999999"));
        login.findViewById(R.id.bt_continue_login_otp).performClick();

        // A successful login finishes LoginActivity; polling covers the login call completing off
        // the main thread.
        assertTrue(AppDriver.waitFor(login::isFinishing));
        assertEquals("test@example.com", login.getSharedPreferences("MyPrefs", 0).getString("emailKey", ""));
        assertTrue(BaseActivity.isLogin);
    }

    @Test
    public void otpLogsInAfterAFailedResend() {
        LoginActivity login = openLogin("9999999999");
        login.findViewById(R.id.bt_login_otp).performClick();
        waitFragment(login, LoginOtpVerificationFragment.TAG);
        // Advances the main looper's clock by 31 seconds, and only then is the Resend OTP text
        // waited for and clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        waitText(login, "Resend OTP");
        // The resend finds the shop unreachable; the OTP already sent still logs in.
        System.setProperty("clovia.api.base", "http://127.0.0.1:1");
        login.findViewById(R.id.tv_resend_otp_login).performClick();
        // The latest dialog closing marks the failed resend request as finished, before the
        // backend comes back.
        assertTrue(AppDriver.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        // Restarts the backend so the continue request below can reach it again.
        AppDriver.startBackend();
        type(login, R.id.et_login_otp, AppDriver.backend.lastOtp("9999999999"));
        login.findViewById(R.id.bt_continue_login_otp).performClick();

        assertTrue(AppDriver.waitFor(login::isFinishing));
        assertTrue(BaseActivity.isLogin);
    }

    @Test
    public void severalAccountsOnOneNumber() {
        // This number has more than one account on the backend, so verifying its OTP leads to the
        // account chooser instead of logging in.
        LoginActivity login = openLogin("9876500004");
        login.findViewById(R.id.bt_login_otp).performClick();
        waitFragment(login, LoginOtpVerificationFragment.TAG);
        type(login, R.id.et_login_otp, AppDriver.backend.lastOtp("9876500004"));
        login.findViewById(R.id.bt_continue_login_otp).performClick();

        assertNotNull(waitFragment(login, LoginMultipleEmailFragment.TAG));
        // The chooser lists the accounts numbered and with masked emails; the test waits for the
        // second entry to be drawn.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(login.getWindow().getDecorView()).contains("2.  of***@example.com")));
        // an email of another number is refused, and the verified number still takes one of its own
        type(login, R.id.et_email_field, "test@example.com");
        login.findViewById(R.id.bt_continue_multiple_email).performClick();
        // Choosing an account of a different number produces the same refusal text as a wrong
        // password.
        waitText(login, "The password is not correct");
        type(login, R.id.et_email_field, "office.meera@example.com");
        login.findViewById(R.id.bt_continue_multiple_email).performClick();

        assertTrue(AppDriver.waitFor(login::isFinishing));
        // The stored email is the chosen account's, not the number's first.
        assertEquals("office.meera@example.com", login.getSharedPreferences("MyPrefs", 0).getString("emailKey", ""));
    }

    @Test
    public void refusals() {
        // An entry that is neither an email nor a mobile number is not sent.
        LoginActivity login = openLoginScreen();
        // Five digits is neither an email nor a mobile number, so the error is set on the field
        // synchronously and no wait is needed.
        type(login, R.id.et_login_field, "12345");
        login.findViewById(R.id.bt_continue).performClick();
        assertEquals("Please enter valid email or mobile number",
                String.valueOf(((EditText) login.findViewById(R.id.et_login_field)).getError()));

        // An unknown account is told to sign up.
        type(login, R.id.et_login_field, "nobody@example.com");
        login.findViewById(R.id.bt_continue).performClick();
        waitText(login, "No account found. Please sign up");
        // An unknown account never reaches the password step, so its button is absent.
        assertTrue(login.findViewById(R.id.bt_password_login) == null);

        // A wrong password is refused and the user stays on the password step.
        type(login, R.id.et_login_field, "test@example.com");
        login.findViewById(R.id.bt_continue).performClick();
        // The same field is reused; a known email moves on to the password step.
        assertTrue(AppDriver.waitFor(() -> login.findViewById(R.id.bt_password_login) != null));
        type(login, R.id.et_password, "wrong-pass");
        login.findViewById(R.id.bt_password_login).performClick();
        waitText(login, "The password is not correct");

        // So is a wrong OTP.
        login.findViewById(R.id.bt_login_otp).performClick();
        waitFragment(login, LoginOtpVerificationFragment.TAG);
        type(login, R.id.et_login_otp, "000000"); // the stand-in's OTPs have six digits from 100000
        login.findViewById(R.id.bt_continue_login_otp).performClick();
        waitText(login, "The OTP is not correct");

        // None of the refused attempts logged in, finished the screen or stored a token.
        assertFalse(login.isFinishing());
        assertFalse(BaseActivity.isLogin);
        assertEquals("", login.getSharedPreferences("MyPrefs", 0).getString("accessTokenKey", ""));
    }

    @Test
    public void socialSignInsLeaveTheUserOnTheAppsLogin() {
        LoginActivity login = openLoginScreen();
        login.findViewById(R.id.google).performClick();
        login.findViewById(R.id.fb_login).performClick();
        // Both social buttons are tapped and the looper drained; the screen still shows the app's
        // own Continue button afterwards.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(login.isFinishing());
        assertFalse(BaseActivity.isLogin);
        assertNotNull(login.findViewById(R.id.bt_continue));
        assertEquals("", login.getSharedPreferences("MyPrefs", 0).getString("accessTokenKey", ""));
    }

    private Menu menu() {
        // The menu comes from the toolbar the activity exposes, which is where the login and
        // logout items live.
        return main.toolbar.getMenu();
    }

    private LoginActivity openLoginScreen() {
        // Selects the menu item through the handler directly instead of clicking a view.
        main.onOptionsItemSelected(menu().findItem(R.id.action_login));
        // follow returns the LoginActivity that main started, for the test to drive.
        return AppDriver.follow(main, LoginActivity.class);
    }

    /** Log In, then the email or phone and Continue, up to the password step. */
    private LoginActivity openLogin(String user) {
        LoginActivity login = openLoginScreen();
        type(login, R.id.et_login_field, user);
        login.findViewById(R.id.bt_continue).performClick();
        assertTrue(AppDriver.waitFor(() -> login.findViewById(R.id.bt_password_login) != null));
        return login;
    }

    /**
     * Sets the text directly; no key events are sent.
     */
    static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void waitText(android.app.Activity activity, String text) {
        // The assertion message names the text that never appeared, so a timeout says what was
        // missing.
        assertTrue("not shown: " + text, AppDriver.waitFor(() -> AppDriver.texts(activity.getWindow().getDecorView()).contains(text)));
    }

    static androidx.fragment.app.Fragment waitFragment(androidx.fragment.app.FragmentActivity activity, String tag) {
        // Waits until the tagged fragment is both added and resumed. The waitFor result is not
        // asserted, so on timeout the lookup below may return null, and only callers that check
        // with assertNotNull fail at this point.
        AppDriver.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null
                && activity.getSupportFragmentManager().findFragmentByTag(tag).isResumed());
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
