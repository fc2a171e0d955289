/*
 * Robolectric end-to-end checks of checkout from a filled cart to a placed, refused or abandoned
 * order. Each test launches the app through AppDriver and builds the cart and the login with
 * CheckoutSupport's helpers. It then drives the transaction wizard and the payment-options screen
 * by clicks, following each started activity with AppDriver.follow and handing results back with
 * AppDriver.returnResult. Outcomes are read from the screens' text and from the backend's order
 * list for EMAIL, whose entries have the form "<id>:<status>". placed() is counted before and
 * after a flow to prove that no order was placed.
 */
package com.brasabex.clovia.shop.jobs;

import com.brasabex.clovia.shop.AppDriver;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.PaymentOptionActivity;
import com.brasabex.clovia.shop.activity.TransactionWizardActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brasabex.clovia.shop.activity.ProcessComplete;
import com.brasabex.clovia.shop.activity.WebViewMobikwikActivity;
import com.brasabex.clovia.shop.activity.ShoppingCartActivity;
import com.brasabex.clovia.shop.fragment.ConfirmationFragment;
import com.brasabex.clovia.shop.adapter.AddressAdapter;
import com.brasabex.clovia.shop.fragment.AddressListFragment;
import com.brasabex.clovia.shop.fragment.BillingAddressFragment;
import com.brasabex.clovia.shop.fragment.CartListFragment;
import com.brasabex.clovia.shop.view.util.ObjectStoreUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.brasabex.clovia.shop.jobs.CheckoutSupport.EMAIL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the cart's Checkout through login, the address list and the payment options to an order placed on the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h6000dp")
public class CheckoutJobsTest {
    /**
     * Home screen, launched fresh before every test; each flow starts from it.
     */
    private MainActivity main;

    @Before
    public void start() {
        main = AppDriver.launch();
    }

    @Test
    public void cashOnDeliveryOrderIsPlacedAndConfirmed() {
        TransactionWizardActivity wizard = CheckoutSupport.checkoutWithLogin(CheckoutSupport.cartWithSportsBra(main, "M"));
        PaymentOptionActivity pay = CheckoutSupport.paymentOptions(wizard);
        // The subtitle reads "Amount payable: X", so removing the prefix leaves the bare amount:
        // "Amount payable: 599" gives "599". This value is checked again later against the
        // confirmation text and the wallet URL.
        String payable = String.valueOf(pay.getSupportActionBar().getSubtitle()).replace("Amount payable: ", "");
        // Only digits with an optional decimal part pass, so a subtitle that keeps a currency sign
        // or lacks the prefix fails here.
        assertTrue(payable, payable.matches("\\d+(\\.\\d+)?"));
        assertTrue(CheckoutSupport.shows(pay, "Wallet balance: \u20B9150"));

        // Choosing cash on delivery finishes the payment screen by itself, and returnResult then
        // passes its result to the wizard, which moves the wizard to the confirmation.
        CheckoutSupport.choose(pay, "Cash On Delivery");
        assertTrue(AppDriver.waitFor(pay::isFinishing));
        AppDriver.returnResult(pay, wizard);

        assertTrue(AppDriver.waitFor(() -> CheckoutSupport.current(wizard) instanceof ConfirmationFragment));
        List<String> orders = AppDriver.backend.orders(EMAIL);
        // The newest order is the last entry, and its id is everything before the first colon, so
        // "1042:PLACED" gives "1042".
        String last = orders.get(orders.size() - 1);
        assertTrue(last, last.endsWith(":PLACED"));
        String id = last.substring(0, last.indexOf(':'));
        CheckoutSupport.waitShows(wizard, "Your order " + id + " has been placed");
        // The same payable string from the options screen must appear in the cash-on-delivery
        // sentence.
        CheckoutSupport.waitShows(wizard, "Thank you! Order #" + id + " is placed. Please keep Rs." + payable + " ready to pay on delivery.");
        // The page's labels read as words, not as their views' ids.
        List<String> shown = AppDriver.texts(wizard.getWindow().getDecorView());
        // These are the layout's own fill-in texts; finding one on screen means a label was never
        // set from the order.
        for (String placeholder : List.of("Thankyou message", "Loyal customer bold", "Total amount", "Payment type title")) {
            assertFalse(shown.toString(), shown.contains(placeholder));
        }
        // The delivery estimate: two days for the address's pin code 110001.
        Date in2Days = new Date(System.currentTimeMillis() + 2 * 86400000L);
        // The pattern is the weekday, the day number, any one of the four English ordinal
        // suffixes, then the month and year, all taken two days from now.
        String expected = ((TextView) wizard.findViewById(R.id.txt_expected_delivery)).getText().toString();
        assertTrue(expected, expected.matches(new SimpleDateFormat("EEE, d", Locale.ENGLISH).format(in2Days) + "(st|nd|rd|th) "
                + new SimpleDateFormat("MMM yyyy", Locale.ENGLISH).format(in2Days)));

        // The birthday form of the confirmation: a missing birthday is asked for, a given one is saved.
        wizard.findViewById(R.id.bt_save).performClick();
        // Saving without a birthday only raises the fill_birthday toast and sends nothing.
        assertEquals(wizard.getString(R.string.fill_birthday), ShadowToast.getTextOfLatestToast());
        CheckoutSupport.pickDate(wizard, R.id.tv_birthday);
        wizard.findViewById(R.id.radioFemale).performClick();
        wizard.findViewById(R.id.bt_save).performClick();
        // With a date and a gender set, the save succeeds; its toast comes after the backend
        // replies, hence the wait rather than a direct read.
        assertTrue(AppDriver.waitFor(() -> wizard.getString(R.string.succes_detail).equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void onlinePaymentEndsInThePaymentFailedPathUnpaid() {
        TransactionWizardActivity wizard = CheckoutSupport.checkoutWithLogin(CheckoutSupport.cartWithSportsBra(main, "S"));
        // Counted before the options open, because continuing to payment creates an order on the
        // backend; the last check proves that order never became PLACED.
        long placedBefore = placed();
        PaymentOptionActivity pay = CheckoutSupport.paymentOptions(wizard);
        String payable = String.valueOf(pay.getSupportActionBar().getSubtitle()).replace("Amount payable: ", "");

        // Mobikwik: the wallet's page opens for the order's amount; leaving it unpaid returns to the options.
        CheckoutSupport.choose(pay, "Mobikwik");
        WebViewMobikwikActivity page = AppDriver.follow(pay, WebViewMobikwikActivity.class);
        // The wallet page gets its whole URL in the "url" extra; the amount, email and redirecturl
        // are query parameters of that URL.
        Uri wallet = Uri.parse(page.getIntent().getStringExtra("url"));
        // Compared as doubles with zero tolerance, so "599" and "599.0" count as equal.
        assertEquals(Double.parseDouble(payable), Double.parseDouble(wallet.getQueryParameter("amount")), 0);
        assertEquals(EMAIL, wallet.getQueryParameter("email"));
        assertEquals("https", Uri.parse(wallet.getQueryParameter("redirecturl")).getScheme()); // the result comes back encrypted
        // Back finishes only the web page, and the options screen stays open for another choice.
        page.onBackPressed();
        assertTrue(page.isFinishing());
        AppDriver.returnResult(page, pay);
        assertFalse(pay.isFinishing());

        CheckoutSupport.choose(pay, "Paytm");

        // The Paytm SDK stand-in cancels: the app's Paytm manager says so, and OK closes the payment screen without a result.
        AlertDialog[] told = new AlertDialog[1];
        // The one-element array lets the lambda keep the dialog it found so it can be clicked
        // after the wait. The wait passes only when the latest dialog carries this message, so an
        // earlier dialog cannot satisfy it.
        assertTrue(AppDriver.waitFor(() -> (told[0] = ShadowAlertDialog.getLatestAlertDialog()) != null
                && "Transaction Cancel".equals(String.valueOf(shadowOf(told[0]).getMessage()))));
        told[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppDriver.waitFor(pay::isFinishing));
        // A cancelled result tells the wizard that nothing was paid.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
        AppDriver.returnResult(pay, wizard);

        // No confirmation: the wizard is still at the address list, and the stand-in's order stays unpaid.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CheckoutSupport.current(wizard) instanceof AddressListFragment);
        List<String> orders = AppDriver.backend.orders(EMAIL);
        assertTrue(orders.toString(), orders.get(orders.size() - 1).endsWith(":PENDING"));
        assertEquals(placedBefore, placed());
    }

    @Test
    public void backFromPaymentOptionsReturnsToTheCart() {
        TransactionWizardActivity wizard = CheckoutSupport.checkoutWithLogin(CheckoutSupport.cartWithSportsBra(main, "S"));
        long placedBefore = placed();
        PaymentOptionActivity pay = CheckoutSupport.paymentOptions(wizard);

        pay.onBackPressed();
        // Back on the options screen answers 102, and the wizard reacts to that code by opening
        // the cart, which the next lines follow.
        assertEquals(102, shadowOf(pay).getResultCode());
        AppDriver.returnResult(pay, wizard);

        ShoppingCartActivity cart = AppDriver.follow(wizard, ShoppingCartActivity.class);
        // The cart must show its list again with the items still held, so going back loses
        // nothing.
        assertTrue(AppDriver.waitFor(() -> cart.getSupportFragmentManager().findFragmentById(R.id.container_product_detail) instanceof CartListFragment
                && ObjectStoreUtil.getCartItems() != null && !ObjectStoreUtil.getCartItems().getCartItems().isEmpty()));
        assertEquals(placedBefore, placed());
    }

    @Test
    public void addressStepLooksUpThePinCodeAndTheOrderGoesToTheNewAddress() {
        // A customer with no saved address: the form opens at once, filled from the profile, with no pin code.
        AppDriver.logIn(main, "neha@example.com", "secret123");
        ShoppingCartActivity cart = CheckoutSupport.cartWithSportsBra(main, "S");
        cart.findViewById(R.id.btn_checkout).performClick();
        TransactionWizardActivity wizard = AppDriver.follow(cart, TransactionWizardActivity.class);
        // Waits for the name as well as the fragment, because the profile fills the form after the
        // fragment is shown.
        assertTrue(AppDriver.waitFor(() -> CheckoutSupport.current(wizard) instanceof BillingAddressFragment && "Neha Rao".equals(text(wizard, R.id.etxt_first_name))));
        assertEquals("", text(wizard, R.id.etxt_postal_code));
        // The fetched details listed under the form show her email.
        ListView fetched = wizard.findViewById(R.id.listview_billing_address);
        // The fetched-details rows appear only after loading, so the wait comes before the first
        // row is read.
        assertTrue(AppDriver.waitFor(() -> fetched.getChildCount() > 0));
        assertEquals("neha@example.com", ((TextView) fetched.getChildAt(0).findViewById(R.id.txt_email)).getText().toString());
        type(wizard, R.id.etxt_first_name, "Asha Rao");
        type(wizard, R.id.etxt_last_name, "Rao");
        type(wizard, R.id.etxt_address, "5 Marine Drive");
        type(wizard, R.id.etxt_landmark, "Opposite the promenade");
        type(wizard, R.id.etxt_mobile, "0987654321");

        // A pin code the stand-in does not know: no city or state, the state list is offered instead.
        type(wizard, R.id.etxt_postal_code, "123456");
        Spinner states = wizard.findViewById(R.id.spin_state);
        // The spinner only becomes visible, with an adapter set, after the lookup finds nothing.
        assertTrue(AppDriver.waitFor(() -> states.getVisibility() == View.VISIBLE && states.getAdapter() != null));
        assertEquals("SELECT STATE", states.getAdapter().getItem(0));
        assertEquals("", text(wizard, R.id.etxt_city));

        // A known one fills the city and the state and locks them.
        type(wizard, R.id.etxt_postal_code, "700001");
        // The lookup runs asynchronously after the pin code changes, so the city is waited on.
        assertTrue(AppDriver.waitFor(() -> "Kolkata".equals(text(wizard, R.id.etxt_city))));
        assertEquals("West Bengal", text(wizard, R.id.etxt_state));
        // A resolved pin code locks the city field and hides the state list again.
        assertFalse(wizard.findViewById(R.id.etxt_city).isEnabled());
        assertEquals(View.GONE, states.getVisibility());

        // A mobile number starting with 0 is refused.
        wizard.findViewById(R.id.etxt_address_type).performClick();
        // An address type has to be picked before Next; the "Work" text's parent view is the one
        // clicked.
        Dialog types = CheckoutSupport.latestDialog();
        assertTrue(AppDriver.waitFor(() -> AppDriver.withText(types.getWindow().getDecorView(), "Work") != null));
        ((View) AppDriver.withText(types.getWindow().getDecorView(), "Work").getParent()).performClick();
        types.findViewById(R.id.txt_ok).performClick();
        wizard.findViewById(R.id.btn_next).performClick();
        // The refusal shows as an error on the mobile field, and the wizard stays on the form.
        assertEquals(wizard.getString(R.string.spouse_phone_validation), String.valueOf(((EditText) wizard.findViewById(R.id.etxt_mobile)).getError()));
        assertTrue(CheckoutSupport.current(wizard) instanceof BillingAddressFragment);

        type(wizard, R.id.etxt_mobile, "9876543210");
        wizard.findViewById(R.id.btn_next).performClick();
        // With a valid number, Next saves the address and the wizard moves to the address list
        // showing it.
        assertTrue(AppDriver.waitFor(() -> CheckoutSupport.current(wizard) instanceof AddressListFragment && CheckoutSupport.shows(wizard, "5 Marine Drive")));
        RecyclerView list = wizard.findViewById(R.id.rv_address);
        // The new address becomes the adapter's selected one, and that selection is what the order
        // uses.
        assertTrue(AppDriver.waitFor(() -> ((AddressAdapter) list.getAdapter()).getSelectedAddress() != null
                && "5 Marine Drive".equals(((AddressAdapter) list.getAdapter()).getSelectedAddress().getStreet1())));
        assertEquals("Kolkata", ((AddressAdapter) list.getAdapter()).getSelectedAddress().getCity());

        // The order goes to that address, where cash on delivery is not offered: only the online options are.
        wizard.findViewById(R.id.btn_continue_payment).performClick();
        PaymentOptionActivity pay = AppDriver.follow(wizard, PaymentOptionActivity.class);
        CheckoutSupport.waitShows(pay, "Paytm");
        assertFalse(CheckoutSupport.shows(pay, "Cash On Delivery"));
    }

    @Test
    public void paymentReturnUriOpensTheWizardWithoutAPaidOrder() {
        // Logs in the seed user, whose saved address "12 Park Street" the later steps expect.
        AppDriver.logIn(main, EMAIL, "secret123");
        long placedBefore = placed();

        // The payment page's return for a payment reported successful: the stand-in has no paid order for it.
        TransactionWizardActivity wizard = AppDriver.follow(returnTo("Clovia://ProcessComplete/success"), TransactionWizardActivity.class);
        // A "success" return with no paid order behind it shows the "Payment not completed" dialog
        // instead of a confirmation.
        assertTrue(AppDriver.waitFor(() -> CheckoutSupport.latestDialog() != null
                && AppDriver.texts(CheckoutSupport.latestDialog().getWindow().getDecorView()).contains("Payment not completed")));
        // The wizard's container holds no fragment at all in this case.
        assertEquals(null, CheckoutSupport.current(wizard));
        assertEquals(placedBefore, placed());

        // Any other return opens the wizard at the address list.
        TransactionWizardActivity again = AppDriver.follow(returnTo("Clovia://ProcessComplete/failure"), TransactionWizardActivity.class);
        CheckoutSupport.waitShows(again, "12 Park Street");
        assertTrue(CheckoutSupport.current(again) instanceof AddressListFragment);

        // So does a return with no path.
        TransactionWizardActivity bare = AppDriver.follow(returnTo("Clovia://ProcessComplete"), TransactionWizardActivity.class);
        CheckoutSupport.waitShows(bare, "12 Park Street");
        assertTrue(CheckoutSupport.current(bare) instanceof AddressListFragment);
    }

    /** Opens the return URI as the system does: the activity the manifest's filter gives it to. */
    private static ProcessComplete returnTo(String uri) {
        // BROWSABLE is added as a browser would add it, so only activities whose filter accepts
        // browsable links can resolve.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        // Fails if the manifest sends this URI to any activity other than ProcessComplete.
        assertEquals(ProcessComplete.class.getName(), target.activityInfo.name);
        // The explicit class makes buildActivity start that component while keeping the URI as the
        // intent's data.
        view.setClassName(RuntimeEnvironment.getApplication(), target.activityInfo.name);
        return Robolectric.buildActivity(ProcessComplete.class, view).setup().get();
    }

    private static long placed() {
        // Counts only PLACED entries, so a pending order made by opening the payment options does
        // not change the number.
        return AppDriver.backend.orders(EMAIL).stream().filter(o -> o.endsWith(":PLACED")).count();
    }

    /**
     * Sets the text directly with no key events, which still fires the field's text watchers, such
     * as the pin-code lookup.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Reads a field's current text as a plain String for equality checks.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
