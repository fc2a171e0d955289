/*
 * Robolectric tests of the account flows: verifying the mobile number, editing the profile,
 * changing the email, mobile and password, and logging out. @Before launches a fresh MainActivity,
 * and each test logs in as its own test account through AppDriver.logIn. OTP codes are read from
 * the backend with AppDriver.backend.lastOtp instead of from a message. Outcomes are checked in
 * the views and toasts, in the app's shared preferences, and by calling the backend directly
 * through loginAnswer and profileStatus. type, waitFragment and waitText come from LoginJobsTest.
 */
package com.brasabex.clovia.shop.jobs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brasabex.clovia.shop.AppDriver;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.BaseActivity;
import com.brasabex.clovia.shop.activity.SettingViewActivity;
import com.brasabex.clovia.shop.editprofile.view.UpdateEmailFragment;
import com.brasabex.clovia.shop.fragment.EditProfileInformationFragment;
import com.brasabex.clovia.shop.fragment.UserChangePasswordFragment;
import com.brasabex.clovia.shop.verify.view.VerifyMobileActivity;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import static com.brasabex.clovia.shop.jobs.LoginJobsTest.type;
import static com.brasabex.clovia.shop.jobs.LoginJobsTest.waitFragment;
import static com.brasabex.clovia.shop.jobs.LoginJobsTest.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Verifying the mobile number, editing the profile, changing the password and logging out. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    private MainActivity main;

    @Before
    public void start() {
        main = AppDriver.launch();
    }

    @Test
    public void verifyMobile() {
        AppDriver.logIn(main, "riya@example.com", "secret123");
        // The menu is rebuilt after login so the verify item's visibility reflects the logged-in
        // user.
        main.invalidateOptionsMenu();
        assertTrue(AppDriver.waitFor(() -> main.toolbar.getMenu().findItem(R.id.action_verify_mobile).isVisible()));
        // Calls the activity's menu handler directly with the item instead of tapping the toolbar.
        main.onOptionsItemSelected(main.toolbar.getMenu().findItem(R.id.action_verify_mobile));
        VerifyMobileActivity verify = AppDriver.follow(main, VerifyMobileActivity.class);

        // The screen asks for the number on file, then sends an OTP to it.
        EditText mobile = verify.findViewById(R.id.edt_mobile_number);
        // The number field is filled with the account's number once the screen has loaded it.
        assertTrue(AppDriver.waitFor(() -> "9876500001".equals(mobile.getText().toString())));
        verify.findViewById(R.id.btn_verify).performClick();
        assertTrue(AppDriver.waitFor(() -> verify.findViewById(R.id.otp_verify) != null));
        // A wrong code must raise the error text before the real code from the backend is entered.
        type(verify, R.id.et_verify_otp, "000000");
        verify.findViewById(R.id.otp_verify).performClick();
        waitText(verify, "The OTP is not correct");
        type(verify, R.id.et_verify_otp, AppDriver.backend.lastOtp("9876500001"));
        verify.findViewById(R.id.otp_verify).performClick();

        // A correct code returns to MainActivity. After that, the verified flag is set in
        // preferences and the rebuilt menu hides the verify item.
        MainActivity home = AppDriver.follow(verify, MainActivity.class);
        assertTrue(new MySharedPrefrence().isUserVerified(home));
        home.invalidateOptionsMenu();
        assertTrue(AppDriver.waitFor(() -> !home.toolbar.getMenu().findItem(R.id.action_verify_mobile).isVisible()));
    }

    @Test
    public void editProfile() {
        AppDriver.logIn(main, "neha@example.com", "secret123");
        SettingViewActivity account = openPersonalInformation();
        assertEquals("21 Aug 1990", text(account, R.id.edtDOB));
        assertEquals("Female", text(account, R.id.edtGender));

        // The same name button first opens the field for editing, then saves the typed name on the
        // second press.
        account.findViewById(R.id.btnName).performClick();
        type(account, R.id.editName, "Nisha");
        account.findViewById(R.id.btnName).performClick();
        assertTrue(AppDriver.waitFor(() -> "Nisha".equals(text(account, R.id.edtFirstName))));

        // The gender's Edit button swaps the shown gender for the choices.
        assertFalse(account.findViewById(R.id.rButtonMale).isShown());
        account.findViewById(R.id.btn_gender).performClick();
        assertTrue(account.findViewById(R.id.rButtonMale).isShown());
        assertFalse(account.findViewById(R.id.edtGender).isShown());
        ((RadioButton) account.findViewById(R.id.rButtonMale)).setChecked(true);
        account.findViewById(R.id.btn_edt_gender).performClick();
        assertTrue(AppDriver.waitFor(() -> "Male".equals(text(account, R.id.edtGender))));

        account.findViewById(R.id.btn_dob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date picker's months start at zero, so month 0 is January and the result is shown as
        // "15 Jan 1991".
        picker.updateDate(1991, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppDriver.waitFor(() -> "15 Jan 1991".equals(text(account, R.id.edtDOB))));

        // What the stand-in now holds comes back when the screen opens again.
        SettingViewActivity again = openPersonalInformation();
        assertEquals("Nisha", text(again, R.id.edtFirstName));
        assertEquals("Male", text(again, R.id.edtGender));
        assertEquals("15 Jan 1991", text(again, R.id.edtDOB));
        // The saved first name is also written to the app's preferences under nameKey.
        assertEquals("Nisha", again.getSharedPreferences("MyPrefs", 0).getString("nameKey", ""));
    }

    @Test
    public void changeEmailAndMobileFromTheProfile() {
        AppDriver.logIn(main, "zoya@example.com", "secret123");
        SettingViewActivity account = openPersonalInformation();

        // Mobile: an OTP to the number on file unlocks the change, then one to the new number confirms it.
        account.findViewById(R.id.btn_mobile).performClick();
        // Changing the mobile number is unlocked by an OTP sent to the number currently on file.
        confirmWithOtp(account, "9876500006");
        assertTrue(AppDriver.waitFor(() -> account.findViewById(R.id.layout_verify_mobile) != null));
        type(account, R.id.edt_mobile_number, "9876500016");
        account.findViewById(R.id.btn_verify).performClick();
        assertTrue(AppDriver.waitFor(() -> account.findViewById(R.id.otp_verify) != null));
        // The code for the new number is read from the backend and confirms the change.
        type(account, R.id.et_verify_otp, AppDriver.backend.lastOtp("9876500016"));
        account.findViewById(R.id.otp_verify).performClick();
        assertTrue(AppDriver.waitFor(() -> account.findViewById(R.id.edtPhone) != null && "9876500016".equals(text(account, R.id.edtPhone))));

        // Email: the same unlock, then an OTP to the new address.
        account.findViewById(R.id.btn_email).performClick();
        // The unlock now goes to the new number, because it has replaced the old one on file.
        confirmWithOtp(account, "9876500016");
        assertNotNull(waitFragment(account, UpdateEmailFragment.TAG));
        type(account, R.id.edt_email, "zoya.k@example.com");
        account.findViewById(R.id.btn_verify).performClick();
        assertTrue(AppDriver.waitFor(() -> account.findViewById(R.id.otp_verify) != null));
        type(account, R.id.et_verify_otp, AppDriver.backend.lastOtp("zoya.k@example.com"));
        account.findViewById(R.id.otp_verify).performClick();
        assertTrue(AppDriver.waitFor(() -> account.findViewById(R.id.edtEmail) != null && "zoya.k@example.com".equals(text(account, R.id.edtEmail))));
        // A direct login with the new address and the unchanged password must return a token.
        assertTrue(loginAnswer("zoya.k@example.com", "secret123").contains("accessToken"));
    }

    @Test
    public void changePassword() {
        AppDriver.logIn(main, "tara@example.com", "secret123");
        SettingViewActivity account = openPersonalInformation();
        account.findViewById(R.id.btnEditPassword).performClick();
        View form = waitFragment(account, UserChangePasswordFragment.TAG).getView();

        // A wrong current password is refused, and the form can be used again.
        type(account, R.id.edtOldPassword, "notmine1");
        type(account, R.id.edtNewPassword, "secret999");
        type(account, R.id.edtConfirmPassword, "secret999");
        account.findViewById(R.id.btnSubmit).performClick();
        // The backend refuses the wrong current password, and the app shows its status text as a
        // toast.
        assertTrue(AppDriver.waitFor(() -> "Bad Request".equals(ShadowToast.getTextOfLatestToast())));
        // The progress overlay must be hidden again so the form can be submitted once more.
        assertEquals(View.GONE, form.findViewById(R.id.progress_container).getVisibility());
        // Confirmation must match.
        type(account, R.id.edtOldPassword, "secret123");
        type(account, R.id.edtConfirmPassword, "secret998");
        account.findViewById(R.id.btnSubmit).performClick();
        // A confirmation that does not match is caught on the field itself.
        assertEquals(account.getString(R.string.error_field_confirm_new_password_not_match),
                String.valueOf(((EditText) account.findViewById(R.id.edtConfirmPassword)).getError()));
        // After both refused attempts, the old password must still work on the backend.
        assertTrue(loginAnswer("tara@example.com", "secret123").contains("accessToken"));

        type(account, R.id.edtConfirmPassword, "secret999");
        account.findViewById(R.id.btnSubmit).performClick();
        // A successful change returns to the profile fragment and stores no password in
        // preferences.
        assertNotNull(waitFragment(account, EditProfileInformationFragment.TAG));
        assertFalse(account.getSharedPreferences("MyPrefs", 0).contains("passwordKey"));
        assertTrue(loginAnswer("tara@example.com", "secret999").contains("accessToken"));
        // After the change, only the new password logs in and the old one gets the wrong-password
        // message.
        assertTrue(loginAnswer("tara@example.com", "secret123").contains("The password is not correct"));
    }

    @Test
    public void logOut() throws IOException {
        AppDriver.logIn(main, "test@example.com", "secret123");
        // The token is kept before logout so it can be tested against the backend afterwards.
        String token = main.getSharedPreferences("MyPrefs", 0).getString("accessTokenKey", "");
        assertEquals(200, profileStatus(token));

        main.onOptionsItemSelected(main.toolbar.getMenu().findItem(R.id.action_logout));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.sub_logout), dialog.getContentView().getText().toString());
        // Logout asks for confirmation, and the positive button carries it out.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        // The static login flag, email, token and verified flag are all cleared.
        assertTrue(AppDriver.waitFor(() -> !BaseActivity.isLogin));
        assertEquals("", main.getSharedPreferences("MyPrefs", 0).getString("emailKey", ""));
        assertEquals("", main.getSharedPreferences("MyPrefs", 0).getString("accessTokenKey", ""));
        assertFalse(new MySharedPrefrence().isUserVerified(main));
        // The old token must now get 401, which shows it was revoked on the backend and not only
        // removed from the device.
        assertTrue(AppDriver.waitFor(() -> profileStatus(token) == 401));
    }

    /** My Account from the menu, then the personal information row. */
    private SettingViewActivity openPersonalInformation() {
        // Uses the menu handler, then waits for the account screen's rows to exist.
        main.onOptionsItemSelected(main.toolbar.getMenu().findItem(R.id.action_my_profile));
        SettingViewActivity account = AppDriver.follow(main, SettingViewActivity.class);
        assertTrue(AppDriver.waitFor(() -> account.findViewById(R.id.llPersonalInfo) != null));
        // The menu's rows read as words and its edit button shows (the partner dashboard row is for partners only).
        assertEquals(Arrays.asList("My orders", "My wallet", "Personal information", "Bank details", "My coupons", "Saved cards", "My addresses"),
                IntStream.of(R.id.llOrderHistory, R.id.llMyWallet, R.id.llPersonalInfo, R.id.llCloviaBankDetail, R.id.llMyCoupons, R.id.ll_cards, R.id.ll_addresses)
                        .mapToObj(row -> String.join(" ", AppDriver.texts(account.findViewById(row)))).collect(Collectors.toList()));
        assertNotNull(((ImageView) account.findViewById(R.id.iv_edit)).getDrawable());
        account.findViewById(R.id.llPersonalInfo).performClick();
        assertNotNull(waitFragment(account, EditProfileInformationFragment.TAG));
        // The profile has loaded when the progress overlay is gone and the email field is filled.
        assertTrue(AppDriver.waitFor(() -> account.findViewById(R.id.progress_container).getVisibility() == View.GONE
                && !text(account, R.id.edtEmail).isEmpty()));
        return account;
    }

    /** The profile's OTP popup: the code sent to the number on file. */
    private static void confirmWithOtp(SettingViewActivity account, String phone) {
        // Waits for a showing dialog that contains a verify button, which marks it as the OTP
        // popup and not some other dialog.
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_verify) != null));
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.edt_mobile_number)).setText(AppDriver.backend.lastOtp(phone));
        popup.findViewById(R.id.btn_verify).performClick();
        // The popup closes once the code is accepted, and callers then carry on with the unlocked
        // form.
        assertTrue(AppDriver.waitFor(() -> !popup.isShowing()));
    }

    private static String text(SettingViewActivity activity, int id) {
        // Reads the text of the view with this id. It throws if the view is missing or is not a
        // TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The stand-in's answer to a password login. */
    private static String loginAnswer(String email, String password) {
        try {
            // POST with a JSON body built by joining strings. The email and password are inserted
            // as they are, so they must contain no quotes or backslashes.
            HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.backend.baseUrl() + "/api/v3/users/login/").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(("{\"email\":\"" + email + "\",\"password\":\"" + password + "\",\"purpose\":\"1\"}").getBytes(StandardCharsets.UTF_8));
            }
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // An I/O failure becomes an AssertionError, which fails the test.
            throw new AssertionError(e);
        }
    }

    /** The stand-in's status for the profile request with this token. */
    private static int profileStatus(String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.backend.baseUrl() + "/api/v1/userPersonalInfo").openConnection();
            c.setRequestProperty("Authorization", "Bearer " + token);
            // getResponseCode returns statuses such as 401 without throwing, so the status itself
            // is the result. Only a failure to connect reaches the catch.
            return c.getResponseCode();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
