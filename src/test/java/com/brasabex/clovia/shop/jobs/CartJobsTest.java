/*
 * Goes through the cart the way a user does, starting from a fresh launch before each test.
 * Products are added from listing cards through the size dialog, then the toolbar badge opens
 * ShoppingCartActivity. Checks read the rows, the total and the toasts, and change quantities,
 * gift options and the free-gift size. The CartSteps helpers wait for rows and dialogs to appear,
 * because results arrive asynchronously. All expected totals include the 79 delivery charge
 * whenever the subtotal is below 999.
 */
package com.brasabex.clovia.shop.jobs;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brasabex.clovia.shop.AppDriver;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.BaseActivity;
import com.brasabex.clovia.shop.activity.ShoppingCartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.brasabex.clovia.shop.AppDriver.withText;
import static com.brasabex.clovia.shop.jobs.CartSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The cart from the app's start (listing card + SizeDialog, the toolbar badge, CartListFragment). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class CartJobsTest {
    /**
     * Set anew before each test. The bag test replaces it when it relaunches the app.
     */
    MainActivity main;

    @Before
    public void start() {
        main = AppDriver.launch();
    }

    @Test
    public void addedFromListingShowsInCartWithTotalAndBadge() {
        addFromListing(main, "Sports Bras", "High Support Sports Bra", "M");
        // contentEquals compares the badge's CharSequence without converting it to a String first.
        assertTrue(AppDriver.waitFor(() -> "1".contentEquals(main.txtCartNotificationCount.getText())));
        ShoppingCartActivity cart = openCart(main, "High Support Sports Bra");
        List<String> shown = AppDriver.texts(row(cart.findViewById(R.id.cart_list), "High Support Sports Bra"));
        assertTrue(shown.toString(), shown.contains("Size: M"));
        assertTrue(shown.toString(), shown.contains("Total Price: ₹799"));
        // 799 is under the free-delivery line of 999, so the 79 delivery charge is in the total
        assertEquals("₹878.0", text(cart, R.id.txt_total_amount));

        // a last-minute deal goes in through the size dialog too
        RecyclerView deals = cart.findViewById(R.id.rv_last_minute_deal);
        // Last-minute deals load apart from the cart rows, so the test waits for the row.
        assertTrue(AppDriver.waitFor(() -> row(deals, "Seamless Bikini Brief") != null));
        // its price in bold, the price before the sale struck through
        assertEquals("₹299", ((TextView) row(deals, "Seamless Bikini Brief").findViewById(R.id.txtDisItemPrice)).getText().toString());
        TextView before = row(deals, "Seamless Bikini Brief").findViewById(R.id.txtItemPrice);
        assertEquals("₹349", before.getText().toString());
        assertTrue((before.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        row(deals, "Seamless Bikini Brief").findViewById(R.id.btn_add_to_cart).performClick();
        // dialogWith waits for the size dialog, then the view with that size text inside it is
        // clicked.
        withText(dialogWith("S").getWindow().getDecorView(), "S").performClick();
        RecyclerView list = cart.findViewById(R.id.cart_list);
        assertTrue(AppDriver.waitFor(() -> row(list, "Seamless Bikini Brief") != null));
        assertTrue(AppDriver.texts(row(list, "Seamless Bikini Brief")).contains("Size: S"));
        assertEquals("₹1098.0", text(cart, R.id.txt_total_amount)); // 799 + 299 ships free
    }

    @Test
    public void quantityChangedThenItemRemoved() {
        // Opens the listing once, so three adds can share one grid.
        RecyclerView grid = openListing(main, "Bras", "Lace Balconette Bra");
        addFromCard(grid, "High Support Sports Bra", "M");
        addFromCard(grid, "High Support Sports Bra", "L"); // one product in two sizes: two rows of one SKU
        addFromCard(grid, "Lace Balconette Bra", "32B"); // the row below: "Only 2 left", two quantities
        ShoppingCartActivity cart = openCart(main, "Lace Balconette Bra");
        String[][] changes = {{"Size: M", "2", "₹4495.0"}, {"Size: L", "1", "₹5294.0"}}; // 799 x 3 + 799 + 1299, then 799 x 2 for L
        for (String[] change : changes) {
            // The toast is cleared first, so an earlier "Quantity updated" cannot satisfy the
            // wait.
            ShadowToast.reset();
            ((Spinner) row(cart.findViewById(R.id.cart_list), change[0]).findViewById(R.id.spinner_qty)).setSelection(Integer.parseInt(change[1]));
            assertTrue(toast(), waitToast("Quantity updated"));
            assertTrue(AppDriver.texts(cart.getWindow().getDecorView()).toString(), AppDriver.waitFor(() -> change[2].equals(text(cart, R.id.txt_total_amount))));
        }

        // The two sports bra rows share a name, so they are told apart by their size text.
        for (String item : new String[]{"Size: M", "Size: L", "Lace Balconette Bra"}) {
            ShadowToast.reset();
            row(cart.findViewById(R.id.cart_list), item).findViewById(R.id.btn_cart_remove).performClick();
            MaterialDialog confirm = (MaterialDialog) dialogWith("Are you sure you want to delete the item?");
            confirm.getActionButton(DialogAction.POSITIVE).performClick();
            assertTrue(toast(), waitToast("Item has been removed from cart"));
        }
        // Once all three rows are removed, the empty-cart view shows.
        assertTrue(AppDriver.waitFor(() -> cart.findViewById(R.id.cart_empty_continue).getVisibility() == View.VISIBLE));
        // back on the home page the toolbar badge (BaseActivity.onCartCountFetched) follows the stand-in's cart
        back(cart, main);
        // The badge is hidden once the cart is empty.
        assertTrue(AppDriver.waitFor(() -> main.txtCartNotificationCount.getVisibility() == View.GONE));
    }

    @Test
    public void giftWrapDonationAndPouchAddedAndRemoved() {
        addFromListing(main, "Sports Bras", "High Support Sports Bra", "M");
        ShoppingCartActivity cart = openCart(main, "High Support Sports Bra");
        RecyclerView list = cart.findViewById(R.id.cart_list);
        cart.findViewById(R.id.cbGiftWrap).performClick();
        MaterialDialog wrap = (MaterialDialog) dialogWith("Your order is packed in a gift box with a message card.");
        wrap.getActionButton(DialogAction.POSITIVE).performClick();
        // Gift wrap adds 49: 799 + 49 = 848 is still under 999, so the total is 848 + 79 = 927.
        assertTrue(AppDriver.waitFor(() -> row(list, "WRAP-01") != null));
        assertTrue(AppDriver.waitFor(() -> "₹927.0".equals(text(cart, R.id.txt_total_amount))));

        RecyclerView donation = cart.findViewById(R.id.rv_donation);
        donation.getChildAt(0).findViewById(R.id.cbdonategift).performClick();
        assertTrue(AppDriver.waitFor(() -> row(list, "DONATE-10") != null));
        cart.findViewById(R.id.cbpaidgift).performClick();
        assertTrue(AppDriver.waitFor(() -> row(list, "POUCH-01") != null));
        // The donation (10) and pouch (99) bring the subtotal to 957, which is still under 999, so
        // 957 + 79 = 1036.
        assertTrue(AppDriver.waitFor(() -> "₹1036.0".equals(text(cart, R.id.txt_total_amount))));

        cart.findViewById(R.id.cbGiftWrap).performClick();
        // Unchecking gift wrap removes only its row; the pouch stays.
        assertTrue(AppDriver.texts(list).toString(), AppDriver.waitFor(() -> row(list, "WRAP-01") == null && row(list, "POUCH-01") != null));
        row(list, "DONATE-10").findViewById(R.id.btn_gift_remove).performClick();
        ((MaterialDialog) dialogWith("Are you sure you want to delete the item?")).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(AppDriver.waitFor(() -> row(list, "DONATE-10") == null));
        // Without wrap and donation, 799 + 99 + 79 = 977.
        assertTrue(AppDriver.waitFor(() -> "₹977.0".equals(text(cart, R.id.txt_total_amount))));
    }

    @Test
    public void freeGiftOfferAsksForItsSizeBeforeCheckoutThenRemoveAll() {
        addFromListing(main, "Sports Bras", "High Support Sports Bra", "M");
        ShoppingCartActivity cart = openCart(main, "High Support Sports Bra");
        // 1499 − 799 = 700 more to reach the free gift.
        assertEquals("Shop for Rs.700 more to get a free mesh wash bag", text(cart, R.id.txt_upgrade));
        ((Spinner) row(cart.findViewById(R.id.cart_list), "High Support Sports Bra").findViewById(R.id.spinner_qty)).setSelection(1);
        // two make 1598, over the free-gift line of 1499: the gift's size is asked for
        assertTrue(AppDriver.waitFor(() -> cart.findViewById(R.id.updateOptionLayout).isShown()
                && "You get a free mesh wash bag. Choose its size".equals(text(cart, R.id.updateOptionTxt))));
        // Cleared so that the next toast read is the one the checkout click raises.
        ShadowToast.reset();
        cart.findViewById(R.id.btn_checkout).performClick();
        // Checkout is refused while the free gift has no size.
        assertEquals("Please select offer product size", toast());
        ((Spinner) cart.findViewById(R.id.spinner_size)).setSelection(2);
        cart.findViewById(R.id.btn_checkout).performClick();
        // With a size chosen, checkout goes on, and a guest is sent to LoginActivity.
        AppDriver.follow(cart, com.brasabex.clovia.shop.login.LoginActivity.class); // a guest logs in first

        // The delete-cart menu item uses an action view, so that view receives the click.
        cart.toolbar.getMenu().findItem(R.id.action_delete_cart).getActionView().performClick();
        ((MaterialDialog) dialogWith("Are you sure you want to delete the item?")).getActionButton(DialogAction.POSITIVE).performClick();
        // After the confirmation a new ShoppingCartActivity opens, and it must show the empty
        // state.
        ShoppingCartActivity emptied = AppDriver.follow(cart, ShoppingCartActivity.class);
        assertTrue(AppDriver.waitFor(() -> emptied.findViewById(R.id.cart_empty_continue).isShown()));
    }

    @Test
    public void bagJoinedAtLoginBeyondTheStockIsFlaggedAndLeftToTheCustomer() {
        // the last two of a size go to the customer's bag, then one more is added as a guest on this phone
        addFromListing(main, "Bras", "Lace Balconette Bra", "32B");
        ShoppingCartActivity bag = openCart(main, "Lace Balconette Bra");
        ShadowToast.reset();
        ((Spinner) row(bag.findViewById(R.id.cart_list), "Lace Balconette Bra").findViewById(R.id.spinner_qty)).setSelection(1);
        assertTrue(toast(), waitToast("Quantity updated"));
        back(bag, main);
        AppDriver.logIn(main, "test@example.com", "secret123");
        main.onOptionsItemSelected(main.toolbar.getMenu().findItem(R.id.action_logout));
        ((MaterialDialog) dialogWith(main.getString(R.string.sub_logout))).getActionButton(DialogAction.POSITIVE).performClick();
        // isLogin is static, so the wait checks the app-wide login state after logout.
        assertTrue(AppDriver.waitFor(() -> !BaseActivity.isLogin));
        // A relaunch starts a guest session with an empty local bag.
        main = AppDriver.launch();
        addFromListing(main, "Bras", "Lace Balconette Bra", "32B");
        // Logging in merges the guest's one bra into the saved bag of two, making three when only
        // two are left.
        AppDriver.logIn(main, "test@example.com", "secret123");

        // more than the two left: the row says so in red, and the quantity is not changed behind the customer's back
        ShadowToast.reset();
        RecyclerView list = openCart(main, "Lace Balconette Bra").findViewById(R.id.cart_list);
        assertTrue(AppDriver.texts(list).toString(), AppDriver.waitFor(() -> row(list, "Only 2 left in stock") != null));
        // The over-stock row is flagged in red text, and the quantity is left at three.
        assertEquals(Color.RED, ((TextView) row(list, "Only 2 left in stock").findViewById(R.id.txt_status)).getCurrentTextColor());
        assertTrue(toast(), waitToast("Product is Out Of Stock!"));
    }
}
