package com.brasabex.clovia.shop.jobs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brasabex.clovia.shop.AppDriver;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.PaymentOptionActivity;
import com.brasabex.clovia.shop.activity.ShoppingCartActivity;
import com.brasabex.clovia.shop.activity.TransactionWizardActivity;
import com.brasabex.clovia.shop.fragment.ConfirmationFragment;
import com.brasabex.clovia.shop.login.LoginActivity;
import com.brasabex.clovia.shop.model.PaymentTypeModel;
import com.brasabex.clovia.shop.view.util.ObjectStoreUtil;

import org.robolectric.shadows.ShadowDialog;

import static com.brasabex.clovia.shop.AppDriver.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The user's way from the home page to the checkout wizard, its payment options and an order placed by cash on delivery. */
final class CheckoutSupport {
    static final String EMAIL = "test@example.com";

    private CheckoutSupport() {
    }

    static boolean shows(android.app.Activity a, String text) {
        return AppDriver.texts(a.getWindow().getDecorView()).toString().contains(text);
    }

    static void waitShows(android.app.Activity a, String text) {
        assertTrue(text + " not in " + AppDriver.texts(a.getWindow().getDecorView()), AppDriver.waitFor(() -> shows(a, text)));
    }

    /** Home tile "Sports Bras", the listing card's Add to cart, a size in the size dialog, then the toolbar's cart badge. */
    static ShoppingCartActivity cartWithSportsBra(MainActivity main, String size) {
        View root = main.getWindow().getDecorView();
        View[] tile = new View[1];
        assertTrue(AppDriver.waitFor(() -> (tile[0] = CartSteps.tile(root, "Sports Bras")) != null));
        tile[0].performClick();
        RecyclerView[] grid = new RecyclerView[1];
        assertTrue(AppDriver.waitFor(() -> (grid[0] = main.findViewById(R.id.recycler_grid_view)) != null && grid[0].getChildCount() > 1
                && withText(grid[0], "High Support Sports Bra") != null));
        View card = withText(grid[0], "High Support Sports Bra");
        while (card.getParent() != grid[0]) card = (View) card.getParent();
        card.findViewById(R.id.btnAddToCart).performClick();
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), size) != null));
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), size).performClick();
        assertTrue(AppDriver.waitFor(() -> main.txtCartNotificationCount != null && !"0".contentEquals(main.txtCartNotificationCount.getText())
                && main.txtCartNotificationCount.getText().length() > 0));
        main.txtCartNotificationCount.performClick();
        ShoppingCartActivity cart = AppDriver.follow(main, ShoppingCartActivity.class);
        // The cart the checkout takes (what CartListFragment keeps for it) holds the bra.
        assertTrue(AppDriver.waitFor(() -> ObjectStoreUtil.getCartItems() != null && ObjectStoreUtil.getCartItems().getCartItems().stream()
                .anyMatch(item -> "High Support Sports Bra".equals(item.getProduct_detail().getName()))));
        return cart;
    }

    /** Checkout from the cart: the app asks for the login, the seed user logs in, and the wizard opens at the address list. */
    static TransactionWizardActivity checkoutWithLogin(ShoppingCartActivity cart) {
        cart.findViewById(R.id.btn_checkout).performClick();
        LoginActivity login = AppDriver.follow(cart, LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_login_field)).setText(EMAIL);
        login.findViewById(R.id.bt_continue).performClick();
        assertTrue(AppDriver.waitFor(() -> login.findViewById(R.id.bt_password_login) != null));
        ((EditText) login.findViewById(R.id.et_password)).setText("secret123");
        login.findViewById(R.id.bt_password_login).performClick();
        assertTrue(AppDriver.waitFor(login::isFinishing));
        AppDriver.returnResult(login, cart);
        TransactionWizardActivity wizard = AppDriver.follow(cart, TransactionWizardActivity.class);
        waitShows(wizard, "12 Park Street");
        return wizard;
    }

    /** Continue to payment on the address list: the order is made on the stand-in and the payment options open. */
    static PaymentOptionActivity paymentOptions(TransactionWizardActivity wizard) {
        wizard.findViewById(R.id.btn_continue_payment).performClick();
        PaymentOptionActivity pay = AppDriver.follow(wizard, PaymentOptionActivity.class);
        waitShows(pay, "Cash On Delivery");
        return pay;
    }

    /** Taps the payment option with this name. */
    static void choose(PaymentOptionActivity pay, String name) {
        ListView list = pay.findViewById(R.id.listview_payment);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((PaymentTypeModel) list.getAdapter().getItem(i)).getPaymentName())) {
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("no payment option " + name);
    }

    /** Cash on delivery: the payment screen answers 101 and the wizard shows the confirmation. */
    static TransactionWizardActivity placeCodOrder(MainActivity main, String size) {
        TransactionWizardActivity wizard = checkoutWithLogin(cartWithSportsBra(main, size));
        PaymentOptionActivity pay = paymentOptions(wizard);
        choose(pay, "Cash On Delivery");
        assertTrue(AppDriver.waitFor(pay::isFinishing));
        assertEquals(101, org.robolectric.Shadows.shadowOf(pay).getResultCode());
        AppDriver.returnResult(pay, wizard);
        assertTrue(AppDriver.waitFor(() -> current(wizard) instanceof ConfirmationFragment));
        return wizard;
    }

    /** 14 May 1992 picked in the date dialog the field opens. */
    static void pickDate(android.app.Activity activity, int field) {
        activity.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1992, 4, 14);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppDriver.waitFor(() -> "14-5-1992".contentEquals(((TextView) activity.findViewById(field)).getText())));
    }

    static Fragment current(TransactionWizardActivity wizard) {
        return wizard.getSupportFragmentManager().findFragmentById(R.id.container_transaction);
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
