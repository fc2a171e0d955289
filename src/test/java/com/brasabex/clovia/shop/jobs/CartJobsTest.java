package com.brasabex.clovia.shop.jobs;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brasabex.clovia.shop.AppDriver;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.ShoppingCartActivity;
import com.brasabex.clovia.shop.activity.WishlistActivity;
import com.brasabex.clovia.shop.view.util.ObjectStoreUtil;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J6/J7: the cart from the app's start (listing card + SizeDialog, the toolbar badge, CartListFragment). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h6000dp")
public class CartJobsTest {
    MainActivity main;

    @Before
    public void start() {
        // a fresh process: no cart in memory, and the services take the new application's context
        ObjectStoreUtil.clearAll();
        AsyncService.context = null;
        main = AppDriver.launch();
    }

    // ------------------------------------------------------------------ helpers

    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** The image of a home tile (R.id.im_image_view) beside the given title. */
    static View tile(View v, String title) {
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            View img = g.findViewById(R.id.im_image_view);
            if (img != null && img.getParent() == g && find(g, title) != null && AppDriver.texts(g).size() < 3) return img;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = tile(g.getChildAt(i), title);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The row of a RecyclerView that shows the text, scrolling the list to it. */
    static View row(RecyclerView list, String text) {
        int count = list.getAdapter() == null || list.getHeight() == 0 ? 0 : list.getAdapter().getItemCount();
        for (int p = -1; p < count; p++) {
            if (p >= 0) {
                list.scrollToPosition(p);
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            }
            for (int i = 0; i < list.getChildCount(); i++) if (find(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        return null;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static boolean waitToast(String text) {
        return AppDriver.waitFor(() -> text.equals(toast()));
    }

    /** The dialog on top once it shows the text. */
    static Dialog dialogWith(String text) {
        Dialog[] d = new Dialog[1];
        assertTrue("no dialog with " + text, AppDriver.waitFor(() -> (d[0] = ShadowDialog.getLatestDialog()) != null && d[0].isShowing()
                && find(d[0].getWindow().getDecorView(), text) != null));
        return d[0];
    }

    /** Home tile -> the listing grid, once it shows the product. */
    static RecyclerView openListing(MainActivity main, String tile, String product) {
        View root = main.getWindow().getDecorView();
        assertTrue(AppDriver.waitFor(() -> tile(root, tile) != null));
        tile(root, tile).performClick();
        RecyclerView[] grid = new RecyclerView[1];
        assertTrue(AppDriver.waitFor(() -> (grid[0] = main.findViewById(R.id.recycler_grid_view)) != null && row(grid[0], product) != null));
        return grid[0];
    }

    /** Home tile -> listing; the listing card's ADD TO CART -> SizeDialog -> the size. */
    static void addFromListing(MainActivity main, String tile, String product, String size) {
        addFromCard(openListing(main, tile, product), product, size);
    }

    /** A product card's ADD TO CART -> SizeDialog -> the size. */
    static void addFromCard(RecyclerView cards, String product, String size) {
        ShadowToast.reset();
        row(cards, product).findViewById(R.id.btnAddToCart).performClick();
        dialogWith(size);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), size).performClick();
        assertTrue(toast(), waitToast("Product added to cart"));
    }

    /** The toolbar cart badge -> ShoppingCartActivity, once its list shows the product. */
    static ShoppingCartActivity openCart(MainActivity main, String product) {
        main.txtCartNotificationCount.performClick();
        ShoppingCartActivity cart = AppDriver.follow(main, ShoppingCartActivity.class);
        assertTrue(AppDriver.texts(cart.getWindow().getDecorView()).toString(),
                AppDriver.waitFor(() -> row(cart.findViewById(R.id.cart_list), product) != null));
        return cart;
    }

    static String text(ShoppingCartActivity cart, int id) {
        return ((TextView) cart.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static void applyCoupon(ShoppingCartActivity cart, String code) {
        ShadowToast.reset();
        ((EditText) cart.findViewById(R.id.etxt_coupon_code)).setText(code);
        cart.findViewById(R.id.tv_coupon).performClick();
        assertTrue(AppDriver.waitFor(() -> toast() != null));
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void addedFromListingShowsInCartWithTotalAndBadge() {
        addFromListing(main, "Sports Bras", "High Support Sports Bra", "M");
        assertTrue(AppDriver.waitFor(() -> "1".contentEquals(main.txtCartNotificationCount.getText())));
        ShoppingCartActivity cart = openCart(main, "High Support Sports Bra");
        List<String> shown = AppDriver.texts(row(cart.findViewById(R.id.cart_list), "High Support Sports Bra"));
        assertTrue(shown.toString(), shown.contains("Size: M"));
        assertTrue(shown.toString(), shown.contains("Total Price: ₹799"));
        // 799 is under the free-delivery line of 999, so the 79 delivery charge is in the total
        assertEquals("₹878.0", text(cart, R.id.txt_total_amount));
    }

    @Test
    public void quantityChangedThenItemRemoved() {
        addFromListing(main, "Sports Bras", "High Support Sports Bra", "M");
        ShoppingCartActivity cart = openCart(main, "High Support Sports Bra");
        ShadowToast.reset();
        ((Spinner) row(cart.findViewById(R.id.cart_list), "High Support Sports Bra").findViewById(R.id.spinner_qty)).setSelection(2);
        assertTrue(toast(), waitToast("Quantity updated"));
        assertTrue(AppDriver.texts(cart.getWindow().getDecorView()).toString(), AppDriver.waitFor(() -> "₹2397.0".equals(text(cart, R.id.txt_total_amount))));

        ShadowToast.reset();
        row(cart.findViewById(R.id.cart_list), "High Support Sports Bra").findViewById(R.id.btn_cart_remove).performClick();
        MaterialDialog confirm = (MaterialDialog) dialogWith("Are you sure you want to delete the item?");
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(toast(), waitToast("Item has been removed from cart"));
        assertTrue(AppDriver.waitFor(() -> cart.findViewById(R.id.cart_empty_continue).getVisibility() == View.VISIBLE));
        // back on the home page the toolbar badge (BaseActivity.onCartCountFetched) follows the stand-in's cart
        cart.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertTrue(AppDriver.waitFor(() -> main.txtCartNotificationCount.getVisibility() == View.GONE));
    }

    @Test
    public void couponsRefusedAndApplied() {
        addFromListing(main, "Sports Bras", "High Support Sports Bra", "M");
        ShoppingCartActivity cart = openCart(main, "High Support Sports Bra");
        applyCoupon(cart, "NOSUCHCODE");
        assertEquals("Invalid coupon code", toast());
        applyCoupon(cart, "SUMMER50");
        assertEquals("This coupon has expired", toast());
        applyCoupon(cart, "WELCOME10");
        assertEquals("Coupon WELCOME10 applied. You saved Rs.80", toast());
        assertTrue(AppDriver.waitFor(() -> "₹80".equals(text(cart, R.id.txt_total_coupon_discount_amount))));
    }

    @Test
    public void giftWrapDonationAndPouchAddedAndRemoved() {
        addFromListing(main, "Sports Bras", "High Support Sports Bra", "M");
        ShoppingCartActivity cart = openCart(main, "High Support Sports Bra");
        RecyclerView list = cart.findViewById(R.id.cart_list);
        cart.findViewById(R.id.cbGiftWrap).performClick();
        MaterialDialog wrap = (MaterialDialog) dialogWith("Your order is packed in a gift box with a message card.");
        wrap.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(AppDriver.waitFor(() -> row(list, "WRAP-01") != null));
        assertTrue(AppDriver.waitFor(() -> "₹927.0".equals(text(cart, R.id.txt_total_amount))));

        RecyclerView donation = cart.findViewById(R.id.rv_donation);
        donation.getChildAt(0).findViewById(R.id.cbdonategift).performClick();
        assertTrue(AppDriver.waitFor(() -> row(list, "DONATE-10") != null));
        cart.findViewById(R.id.cbpaidgift).performClick();
        assertTrue(AppDriver.waitFor(() -> row(list, "POUCH-01") != null));
        assertTrue(AppDriver.waitFor(() -> "₹1036.0".equals(text(cart, R.id.txt_total_amount))));

        cart.findViewById(R.id.cbGiftWrap).performClick();
        assertTrue(AppDriver.texts(list).toString(), AppDriver.waitFor(() -> row(list, "WRAP-01") == null && row(list, "POUCH-01") != null));
        row(list, "DONATE-10").findViewById(R.id.btn_gift_remove).performClick();
        ((MaterialDialog) dialogWith("Are you sure you want to delete the item?")).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(AppDriver.waitFor(() -> row(list, "DONATE-10") == null));
        assertTrue(AppDriver.waitFor(() -> "₹977.0".equals(text(cart, R.id.txt_total_amount))));
    }

    @Test
    public void viewOffersAndRemainingOfferBeforeCheckout() {
        addFromListing(main, "Hipsters", "Cotton Hipster", "M");
        ShoppingCartActivity cart = openCart(main, "Cotton Hipster");
        cart.findViewById(R.id.txt_view_offers).performClick();
        Dialog offers = dialogWith("WELCOME10");
        RecyclerView rows = offers.findViewById(R.id.rv_myoffers);
        ShadowToast.reset();
        row(rows, "WELCOME10").findViewById(R.id.btn_coupon_apply).performClick();
        assertTrue(AppDriver.waitFor(() -> toast() != null));
        assertEquals("Shop for Rs.250 more to use this coupon", toast());

        cart.findViewById(R.id.btn_checkout).performClick();
        MaterialDialog remaining = (MaterialDialog) dialogWith("Add 2 more to get Any 3 panties for Rs.699");
        remaining.getActionButton(DialogAction.POSITIVE).performClick();
        // a guest goes to log in before checkout
        AppDriver.follow(cart, com.brasabex.clovia.shop.login.LoginActivity.class);
    }

    @Test
    public void notifyMeForSoldOutSizeChecksTheFormThenSends() {
        RecyclerView grid = openListing(main, "Sports Bras", "Medium Support Sports Bra");
        row(grid, "Medium Support Sports Bra").findViewById(R.id.btnAddToCart).performClick();
        MaterialDialog notify = (MaterialDialog) dialogWith("L");
        EditText email = (EditText) notify.findViewById(R.id.edtEmail), phone = (EditText) notify.findViewById(R.id.edtMobile);
        notify.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("This field is required", String.valueOf(email.getError()));
        email.setText("riya@example.com");
        phone.setText("98765");
        notify.getActionButton(DialogAction.POSITIVE).performClick();
        assertNotNull(phone.getError());
        phone.setText("9876500001");
        notify.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("Please select size.", text(notify, R.id.txtMessage));
        find(notify.getCustomView(), "L").performClick();
        ShadowToast.reset();
        notify.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("Thanks! We will let you know when this product is back in stock.", toast());
        assertTrue(AppDriver.waitFor(() -> !notify.isShowing()));
    }

    @Test
    public void wishlistSavedFromCardAndCartThenMovedToCartAndRemoved() {
        RecyclerView grid = openListing(main, "Sports Bras", "Medium Support Sports Bra");
        row(grid, "Medium Support Sports Bra").findViewById(R.id.imgWishList).performClick();
        addFromCard(grid, "High Support Sports Bra", "M");
        ShoppingCartActivity cart = openCart(main, "High Support Sports Bra");
        ShadowToast.reset();
        row(cart.findViewById(R.id.cart_list), "High Support Sports Bra").findViewById(R.id.btn_cart_edit).performClick();
        assertTrue(toast(), waitToast("Item added to wishlist"));
        assertTrue(AppDriver.waitFor(() -> cart.findViewById(R.id.cart_empty_continue).getVisibility() == View.VISIBLE));

        cart.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertTrue(AppDriver.waitFor(() -> "2".contentEquals(main.txtWishListNotificationCount.getText())));
        main.txtWishListNotificationCount.performClick();
        WishlistActivity wishlist = AppDriver.follow(main, WishlistActivity.class);
        RecyclerView saved = wishlist.findViewById(R.id.recycler_grid_view);
        assertTrue(AppDriver.waitFor(() -> row(saved, "High Support Sports Bra") != null && row(saved, "Medium Support Sports Bra") != null));
        addFromCard(saved, "High Support Sports Bra", "M");
        RecyclerView left = wishlist.findViewById(R.id.recycler_list_view);
        assertTrue(AppDriver.waitFor(() -> left.isShown() && row(left, "Medium Support Sports Bra") != null && row(left, "High Support Sports Bra") == null));
        row(left, "Medium Support Sports Bra").findViewById(R.id.imgDeleteWishList).performClick();
        assertTrue(AppDriver.waitFor(() -> wishlist.findViewById(R.id.txt_empty_list).isShown()));
    }
}
