/*
 * A Robolectric test of the free-gift screen. It puts a sports bra in the bag through CartSteps,
 * opens FreeGiftActivity with the in-app link as its data, and drives a gift through login, a size
 * dialog, adding and removing, and the gift's detail page. After each change it checks the row's
 * button label, the cart that AccountSupport.standIn reports, and the request counts that
 * AppDriver.backend keeps for the cart calls. A second instance of the screen checks what is shown
 * once the gift is already in the bag, and the first instance stays in use after it, so both are
 * open at once.
 */
package com.brasabex.clovia.shop.jobs;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.brasabex.clovia.shop.AppDriver;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.FreeGiftActivity;
import com.brasabex.clovia.shop.activity.FreeGiftDetailActivity;
import com.brasabex.clovia.shop.login.LoginActivity;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.brasabex.clovia.shop.AppDriver.withText;
import static com.brasabex.clovia.shop.jobs.CartSteps.*;
import static org.junit.Assert.assertTrue;

/** The free-gift offer (FreeGiftActivity/FreeGiftFragment): log in to pick a gift, add it to the bag, remove it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class FreeGiftJobsTest {

    @Test
    public void giftPickedAfterLoginGoesInTheBagThenIsRemoved() {
        MainActivity main = AppDriver.launch();
        // A paid item is added to the bag before the gift screen is opened.
        addFromListing(main, "Sports Bras", "High Support Sports Bra", "M");
        // the screen MainActivity's link routing opens for the in-app message link "my_free_gift_webengage_inapp"
        FreeGiftActivity gifts = Robolectric.buildActivity(FreeGiftActivity.class, new Intent(main, FreeGiftActivity.class)
                .setData(Uri.parse("my_free_gift_webengage_inapp"))).setup().get();
        RecyclerView list = gifts.findViewById(R.id.recycler_grid_view);
        // Gift rows load asynchronously, so the row is awaited before anything in it is clicked.
        assertTrue(AppDriver.waitFor(() -> row(list, "Seamless Bikini Brief") != null));

        // a guest is sent to log in first, and comes back to the same gifts
        row(list, "Seamless Bikini Brief").findViewById(R.id.btnAddToCart).performClick();
        LoginActivity login = AppDriver.follow(gifts, LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_login_field)).setText("gift@example.com");
        login.findViewById(R.id.bt_continue).performClick();
        assertTrue(AppDriver.waitFor(() -> login.findViewById(R.id.bt_password_login) != null));
        ((EditText) login.findViewById(R.id.et_password)).setText("secret123");
        login.findViewById(R.id.bt_password_login).performClick();
        assertTrue(AppDriver.waitFor(login::isFinishing));
        // returnResult hands login's result back to the gift screen, so the test carries on with
        // the same list instance.
        AppDriver.returnResult(login, gifts);

        // The cart id is read after login, because the add request is expected under this
        // customer's cart path.
        String cart = "/api/v3/carts-new/" + new MySharedPrefrence().getCartCount(gifts).getCart_id();
        View add = row(list, "Seamless Bikini Brief").findViewById(R.id.btnAddToCart);
        add.performClick();
        // The size dialog is found by its "M" option, and "M" is clicked in its window; a second
        // dialog with the limited-time message must follow.
        withText(dialogWith("M").getWindow().getDecorView(), "M").performClick();
        dialogWith("This is a limited-time offer! Hurry to avail!");
        // Once the gift is added, the row's button reads Remove Selection.
        assertTrue(AppDriver.waitFor(() -> withText(row(list, "Seamless Bikini Brief"), "Remove Selection") != null));
        assertTrue(AccountSupport.standIn(gifts, "/api/v1/viewCart").contains("\"message\":\"Free gift\""));
        // the gift goes to this customer's own cart
        assertTrue(AppDriver.backend.hits("GET", cart + "/user-convergence-add-to-cart") > 0);

        // opened again, the screen shows the gift in the bag picked; in the bag, the gift is in no bundle offer
        RecyclerView again = Robolectric.buildActivity(FreeGiftActivity.class, new Intent(main, FreeGiftActivity.class)
                .setData(Uri.parse("my_free_gift_webengage_inapp"))).setup().get().findViewById(R.id.recycler_grid_view);
        // The new instance shows the picked gift as Remove Selection, while the other gift still
        // offers to be added.
        assertTrue(AppDriver.waitFor(() -> row(again, "Seamless Bikini Brief") != null && withText(row(again, "Seamless Bikini Brief"), "Remove Selection") != null));
        assertTrue(withText(row(again, "Cotton Hipster"), "ADD THIS FREE GIFT") != null);
        assertTrue(!AppDriver.texts(openCart(main, "Seamless Bikini Brief").getWindow().getDecorView()).toString().contains("Offer applied"));

        // The toast record is cleared so waitToast sees only the toast from this removal.
        ShadowToast.reset();
        withText(row(list, "Seamless Bikini Brief"), "Remove Selection").performClick();
        assertTrue(toast(), waitToast("Removed Successfully"));
        assertTrue(!AccountSupport.standIn(gifts, "/api/v1/viewCart").contains("\"message\":\"Free gift\""));
        // The cart id is read again, after the add, to build the removal path.
        assertTrue(AppDriver.backend.hits("GET", "/api/v3/carts-new/" + new MySharedPrefrence().getCartCount(gifts).getCart_id()
                + "/user-convergence-remove-from-cart") > 0);
        // the first screen, still open under the second, gets its own sizes: the gift is picked there again and removed
        row(list, "Seamless Bikini Brief").findViewById(R.id.btnAddToCart).performClick();
        withText(dialogWith("M").getWindow().getDecorView(), "M").performClick();
        // The size dialog found here comes from the first screen, so the add works without
        // reopening it.
        assertTrue(AppDriver.waitFor(() -> withText(row(list, "Seamless Bikini Brief"), "Remove Selection") != null));
        ShadowToast.reset();
        withText(row(list, "Seamless Bikini Brief"), "Remove Selection").performClick();
        assertTrue(toast(), waitToast("Removed Successfully"));

        // the other gift from its detail page: a size first, then add and remove
        row(list, "Cotton Hipster").findViewById(R.id.imgGrid).performClick();
        FreeGiftDetailActivity detail = AppDriver.follow(gifts, FreeGiftDetailActivity.class);
        assertTrue(AppDriver.waitFor(() -> withText(detail.findViewById(R.id.llFirstSizeContainer), "L") != null));
        ShadowToast.reset();
        detail.findViewById(R.id.btnAddToCart).performClick();
        // Adding before a size is chosen is refused with a toast.
        assertTrue(toast(), waitToast("Please select size first"));
        withText(detail.findViewById(R.id.llFirstSizeContainer), "L").performClick();
        detail.findViewById(R.id.btnAddToCart).performClick();
        // On the detail page the add button itself turns into Remove Selection, so the next click
        // on it removes the gift.
        assertTrue(AppDriver.waitFor(() -> "Remove Selection".equals(text(detail, R.id.btnAddToCart))));
        assertTrue(AccountSupport.standIn(gifts, "/api/v1/viewCart").contains("\"name\":\"Cotton Hipster\""));
        detail.findViewById(R.id.btnAddToCart).performClick();
        assertTrue(toast(), waitToast("Removed Successfully"));
        // After the removal, the cart reported by the backend no longer has any free-gift line.
        assertTrue(!AccountSupport.standIn(gifts, "/api/v1/viewCart").contains("\"message\":\"Free gift\""));
    }
}
