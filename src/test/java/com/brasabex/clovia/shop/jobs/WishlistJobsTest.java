/*
 * A Robolectric test walks a wishlist journey with the CartSteps helpers. It saves one bra from
 * its listing card, adds another to the cart and moves that one from the cart to the wishlist. It
 * then checks the badge count of two, adds one item back to the cart from the wishlist and deletes
 * the other. The tall screen qualifier gives the listing grid height.
 */
package com.brasabex.clovia.shop.jobs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brasabex.clovia.shop.AppDriver;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.ShoppingCartActivity;
import com.brasabex.clovia.shop.activity.WishlistActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.brasabex.clovia.shop.jobs.CartSteps.*;
import static org.junit.Assert.assertTrue;

/** Save for later from a card and the cart, move to the cart, remove, and the wishlist badge. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h6000dp") // the listing grid gets no height on a small screen
public class WishlistJobsTest {
    MainActivity main;

    @Before
    public void start() {
        main = AppDriver.launch();
    }

    @Test
    public void wishlistSavedFromCardAndCartThenMovedToCartAndRemoved() {
        RecyclerView grid = openListing(main, "Sports Bras", "Medium Support Sports Bra");
        // The card's wishlist icon saves this item without opening it.
        row(grid, "Medium Support Sports Bra").findViewById(R.id.imgWishList).performClick();
        addFromCard(grid, "High Support Sports Bra", "M");
        ShoppingCartActivity cart = openCart(main, "High Support Sports Bra");
        // Clearing earlier toasts lets waitToast match only the toast from the cart action.
        ShadowToast.reset();
        row(cart.findViewById(R.id.cart_list), "High Support Sports Bra").findViewById(R.id.btn_cart_edit).performClick();
        assertTrue(toast(), waitToast("Item added to wishlist"));
        // The cart held one item, so moving it leaves the empty-cart state.
        assertTrue(AppDriver.waitFor(() -> cart.findViewById(R.id.cart_empty_continue).getVisibility() == View.VISIBLE));

        back(cart, main);
        // contentEquals compares the badge's CharSequence text with "2", one saved from the card
        // and one from the cart.
        assertTrue(AppDriver.waitFor(() -> "2".contentEquals(main.txtWishListNotificationCount.getText())));
        main.txtWishListNotificationCount.performClick();
        WishlistActivity wishlist = AppDriver.follow(main, WishlistActivity.class);
        RecyclerView saved = wishlist.findViewById(R.id.recycler_grid_view);
        assertTrue(AppDriver.waitFor(() -> row(saved, "High Support Sports Bra") != null && row(saved, "Medium Support Sports Bra") != null));
        addFromCard(saved, "High Support Sports Bra", "M");
        RecyclerView left = wishlist.findViewById(R.id.recycler_list_view);
        assertTrue(AppDriver.waitFor(() -> left.isShown() && row(left, "Medium Support Sports Bra") != null && row(left, "High Support Sports Bra") == null));
        row(left, "Medium Support Sports Bra").findViewById(R.id.imgDeleteWishList).performClick();
        // Deleting the last saved item shows the empty-list text.
        assertTrue(AppDriver.waitFor(() -> wishlist.findViewById(R.id.txt_empty_list).isShown()));
    }

}
