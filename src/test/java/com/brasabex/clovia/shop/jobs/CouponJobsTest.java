/*
 * Robolectric checks of coupons in the cart. The tests use the statically imported CartSteps
 * helpers to fill and open the cart, find rows and dialogs by their text and read toasts.
 * applyCoupon is the shared step: it clears old toasts, types a code, taps apply and waits for the
 * reply toast that each test then reads. Results are read from toast texts, the cart's
 * coupon-discount label and the reminder dialog that appears before checkout.
 */
package com.brasabex.clovia.shop.jobs;

import android.app.Dialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brasabex.clovia.shop.AppDriver;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.SettingViewActivity;
import com.brasabex.clovia.shop.activity.ShoppingCartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.brasabex.clovia.shop.jobs.CartSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Coupons in the cart (the coupon field, view offers, My Coupons "apply") and the offers left before checkout. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class CouponJobsTest {
    /**
     * Home screen, launched fresh before each test.
     */
    MainActivity main;

    @Before
    public void start() {
        main = AppDriver.launch();
    }

    static void applyCoupon(ShoppingCartActivity cart, String code) {
        // Resetting first makes the wait below meaningful; otherwise a toast left from an earlier
        // code would satisfy it at once.
        ShadowToast.reset();
        ((EditText) cart.findViewById(R.id.etxt_coupon_code)).setText(code);
        cart.findViewById(R.id.tv_coupon).performClick();
        assertTrue(AppDriver.waitFor(() -> toast() != null));
    }

    @Test
    public void couponsRefusedAndApplied() {
        addFromListing(main, "Sports Bras", "High Support Sports Bra", "M");
        ShoppingCartActivity cart = openCart(main, "High Support Sports Bra");
        // Unknown, expired and valid codes each give their own message, and only the valid one
        // changes the discount label.
        applyCoupon(cart, "NOSUCHCODE");
        assertEquals("Invalid coupon code", toast());
        applyCoupon(cart, "SUMMER50");
        assertEquals("This coupon has expired", toast());
        applyCoupon(cart, "WELCOME10");
        assertEquals("Coupon WELCOME10 applied. You saved Rs.80", toast());
        // The discount label updates only after the cart reloads, so it is waited on.
        assertTrue(AppDriver.waitFor(() -> "₹80".equals(text(cart, R.id.txt_total_coupon_discount_amount))));
    }

    @Test
    public void viewOffersAndRemainingOfferBeforeCheckout() {
        addFromListing(main, "Hipsters", "Cotton Hipster", "M");
        ShoppingCartActivity cart = openCart(main, "Cotton Hipster");
        cart.findViewById(R.id.txt_view_offers).performClick();
        Dialog offers = dialogWith("WELCOME10");
        RecyclerView rows = offers.findViewById(R.id.rv_myoffers);
        // Cleared so that the wait after the tap can only be met by the apply reply.
        ShadowToast.reset();
        row(rows, "WELCOME10").findViewById(R.id.btn_coupon_apply).performClick();
        assertTrue(AppDriver.waitFor(() -> toast() != null));
        // The cart is below this coupon's minimum, so the reply names the amount still missing.
        assertEquals("Shop for Rs.250 more to use this coupon", toast());

        // the hipster is also sold in stores: the row's offline note opens the list of stores
        row(cart.findViewById(R.id.cart_list), "Cotton Hipster").findViewById(R.id.txtOfflineMsg).performClick();
        Dialog stores = dialogWith("Phoenix Mall, Mumbai");
        ((MaterialDialog) stores).getActionButton(DialogAction.POSITIVE).performClick();

        cart.findViewById(R.id.btn_checkout).performClick();
        // Checking out with one item toward a three-item offer first shows a reminder of the
        // offer; OK lets the checkout go on.
        MaterialDialog remaining = (MaterialDialog) dialogWith("Add 2 more to get Any 3 panties for Rs.699");
        remaining.getActionButton(DialogAction.POSITIVE).performClick();
        // a guest goes to log in before checkout
        AppDriver.follow(cart, com.brasabex.clovia.shop.login.LoginActivity.class);
    }

    @Test
    public void couponFromMyCouponsIsAppliedInTheCart() {
        // Logs in the user whose My Coupons list holds WELCOME10; the item is then added under
        // that login.
        AppDriver.logIn(main, "coupons@example.com", "secret123");
        addFromListing(main, "Sports Bras", "High Support Sports Bra", "M");
        main.onOptionsItemSelected(main.toolbar.getMenu().findItem(R.id.action_my_profile));
        SettingViewActivity account = AppDriver.follow(main, SettingViewActivity.class);
        account.findViewById(R.id.llMyCoupons).performClick();
        RecyclerView[] coupons = new RecyclerView[1];
        // The one-element array keeps the list found inside the lambda for use after the wait.
        assertTrue(AppDriver.waitFor(() -> (coupons[0] = account.findViewById(R.id.rv_my_coupons)) != null
                && row(coupons[0], "Code: WELCOME10") != null));
        ShadowToast.reset();
        row(coupons[0], "Code: WELCOME10").findViewById(R.id.bt_apply_to_cart).performClick();
        ShoppingCartActivity cart = cartShowing(AppDriver.follow(account, ShoppingCartActivity.class), "High Support Sports Bra");
        // waitToast is used because the apply reply may arrive after the cart has opened.
        assertTrue(toast(), waitToast("Coupon WELCOME10 applied. You saved Rs.80"));
        assertTrue(AppDriver.waitFor(() -> "₹80".equals(text(cart, R.id.txt_total_coupon_discount_amount))));
    }
}
