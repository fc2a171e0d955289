package com.brasabex.clovia.shop.jobs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brasabex.clovia.shop.AppDriver;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.EditAddressActivity;
import com.brasabex.clovia.shop.activity.SettingViewActivity;
import com.brasabex.clovia.shop.fragment.UserAddressesFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.brasabex.clovia.shop.jobs.AccountSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** My Account, My Addresses: add, edit and delete an address, and the address form's rules. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {
    /**
     * The My Account activity that openAddresses opens before each test.
     */
    private SettingViewActivity account;

    @Before
    public void openAddresses() {
        MainActivity main = loggedIn();
        menu(main, R.id.action_my_profile);
        account = AppDriver.follow(main, SettingViewActivity.class);
        tap(account.findViewById(R.id.ll_addresses));
        await(account, "12 Park Street");
    }

    private EditAddressActivity form(View opener) {
        tap(opener);
        return AppDriver.follow(account, EditAddressActivity.class);
    }

    private static void type(Dialog dialog, String type) {
        // row scrolls the dialog's type list until a row shows the text; the tap goes to that
        // row's ll_address_type, then OK confirms the choice.
        tap(row(dialog.findViewById(R.id.rv_address_type), type).findViewById(R.id.ll_address_type));
        tap(dialog.findViewById(R.id.txt_ok));
    }

    private static void fill(EditAddressActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    @Test
    public void addEditAndDeleteAnAddress() {
        EditAddressActivity form = form(account.findViewById(R.id.bt_add_new_address));
        // A ten-digit mobile number and a six-digit pin code pass the form's rules; state and city
        // are left to the pin code lookup.
        fill(form, R.id.etxt_first_name, "Asha Rao");
        fill(form, R.id.etxt_address, "4 Hill Road");
        fill(form, R.id.etxt_mobile, "9876543210");
        fill(form, R.id.etxt_postal_code, "400001");
        EditText state = form.findViewById(R.id.etxt_state);
        assertTrue("the pin code lookup fills the state", AppDriver.waitFor(() -> state.getText().toString().equals("Maharashtra")));
        // The city is read right after the state without a wait, so both are expected from the
        // same lookup.
        assertEquals("Mumbai", ((EditText) form.findViewById(R.id.etxt_city)).getText().toString());
        tap(form.findViewById(R.id.etxt_address_type));
        // The latest dialog is the type picker that the tap on etxt_address_type opened.
        type(ShadowDialog.getLatestDialog(), "Work");
        tap(form.findViewById(R.id.bt_save_address));
        assertTrue("saved", AppDriver.waitFor(form::isFinishing));
        assertTrue(standIn(account, "/api/v1/address-book/").contains("\"address_type\":\"Work\""));
        // Returning to My Account through its lifecycle is what reloads the list; the new address
        // then shows as street, city and pin code joined by commas.
        backTo(account);
        await(account, "4 Hill Road,Mumbai,400001");

        RecyclerView list = account.findViewById(R.id.rv_addresses);
        form = form(row(list, "Asha Rao").findViewById(R.id.iv_edit));
        EditText street = form.findViewById(R.id.etxt_address);
        assertEquals("4 Hill Road", street.getText().toString());
        street.setText("5 Hill Road");
        tap(form.findViewById(R.id.bt_save_address));
        assertTrue("saved", AppDriver.waitFor(form::isFinishing));
        backTo(account);
        await(account, "5 Hill Road,Mumbai,400001");
        // find matches substrings, so a null result proves that no shown text still holds the old
        // street.
        assertNull(find(account, "4 Hill Road"));

        tap(row(account.findViewById(R.id.rv_addresses), "Asha Rao").findViewById(R.id.iv_delete));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button of the confirmation dialog confirms the delete.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppDriver.waitFor(() -> find(account, "Asha Rao") == null));
        assertFalse(standIn(account, "/api/v1/address-book/").contains("Hill Road"));
        assertTrue(find(account, "12 Park Street") != null);
    }

    @Test
    public void aFailedDeleteLeavesTheAddressesUncovered() {
        // The fragment's progress overlay is looked up by the fragment's tag before the failure is
        // set up.
        View overlay = account.getSupportFragmentManager().findFragmentByTag(UserAddressesFragment.TAG).getView()
                .findViewById(R.id.progress_container);
        // Nothing listens on port 1, so a request to this base fails to connect.
        System.setProperty("clovia.api.base", "http://127.0.0.1:1");
        try {
            tap(row(account.findViewById(R.id.rv_addresses), "12 Park Street").findViewById(R.id.iv_delete));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The overlay has to go once the delete fails, or it would keep covering the list.
            assertTrue("the overlay goes once the delete fails", AppDriver.waitFor(() -> overlay.getVisibility() != View.VISIBLE));
        } finally {
            // Restarting in finally runs even when an assertion above fails.
            AppDriver.startBackend();
        }
        // The failed delete leaves the address on screen.
        assertTrue(find(account, "12 Park Street") != null);
    }

    @Test
    public void theFormRefusesWrongNumbersAndMissingChoices() {
        String before = standIn(account, "/api/v1/address-book/");
        EditAddressActivity form = form(account.findViewById(R.id.bt_add_new_address));
        fill(form, R.id.etxt_first_name, "Asha Rao");
        fill(form, R.id.etxt_address, "4 Hill Road");
        // Eleven digits with a leading 0 and a five-digit pin code are both refused with their own
        // error texts.
        fill(form, R.id.etxt_mobile, "09876543210");
        fill(form, R.id.etxt_postal_code, "40001");
        fill(form, R.id.etxt_city, "Pune");
        tap(form.findViewById(R.id.bt_save_address));
        EditText mobile = form.findViewById(R.id.etxt_mobile);
        // getError returns a CharSequence; String.valueOf turns it into a String for comparison,
        // giving "null" when no error is set.
        assertEquals(form.getString(R.string.spouse_phone_validation), String.valueOf(mobile.getError()));
        assertEquals(form.getString(R.string.spouse_pincode_validation),
                String.valueOf(((EditText) form.findViewById(R.id.etxt_postal_code)).getError()));

        mobile.setText("9876543210");
        fill(form, R.id.etxt_postal_code, "400001");
        // With valid numbers, the pin code lookup has to fill the state before the next save
        // attempt.
        assertTrue(AppDriver.waitFor(() -> ((EditText) form.findViewById(R.id.etxt_state)).getText().length() > 0));
        tap(form.findViewById(R.id.bt_save_address));
        // Without an address type, the save is refused with a toast.
        assertEquals("Please select address type.", ShadowToast.getTextOfLatestToast());

        tap(form.findViewById(R.id.etxt_address_type));
        // The "Create New" type also requires an address name.
        type(ShadowDialog.getLatestDialog(), "Create New");
        tap(form.findViewById(R.id.bt_save_address));
        EditText name = form.findViewById(R.id.etxt_address_name);
        assertEquals(form.getString(R.string.enter_address_name), String.valueOf(name.getError()));
        assertFalse(form.isFinishing());
        // The form stays open, and the unchanged address book shows that no request saved
        // anything.
        assertEquals("nothing was sent", before, standIn(account, "/api/v1/address-book/"));
    }

    @Test
    public void myAccountOpenedAgainFromItsOwnMenuAndLeftStillShowsTheAddresses() {
        // A second My Account is opened on top from the first one's own menu.
        menu(account, R.id.action_my_profile);
        SettingViewActivity again = AppDriver.follow(account, SettingViewActivity.class);
        tap(again.findViewById(R.id.ll_addresses));
        await(again, "12 Park Street");
        again.finish();
        // Closing the second one returns to the first, which then has to load its list again.
        backTo(account);
        View progress = account.getSupportFragmentManager().findFragmentByTag(UserAddressesFragment.TAG).getView().findViewById(R.id.progress_container);
        // isShown is false once the overlay or an ancestor is not visible, meaning the reload has
        // finished.
        assertTrue("the addresses load again", AppDriver.waitFor(() -> !progress.isShown()));
        await(account, "12 Park Street");
    }
}
