/*
 * Walks the two notify-me dialogs, starting from a launched MainActivity and using the CartSteps
 * helpers to open a listing, find a card and locate the dialog by its "L" size label. Each test
 * presses the positive button several times, changing the form between presses, and checks that
 * the right validation stops each attempt. The last press, with a size chosen, must show the
 * thank-you toast. The Config qualifier fixes the screen size so every test uses the same device
 * layout.
 */
package com.brasabex.clovia.shop.jobs;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brasabex.clovia.shop.AppDriver;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.ProductDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.brasabex.clovia.shop.AppDriver.withText;
import static com.brasabex.clovia.shop.jobs.CartSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Notify me for an out-of-stock size: NotifyMeDialog from a sold-out card, SizeSuggestionNotifyMeDialog from the product page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class NotifyMeJobsTest {
    /**
     * The launched MainActivity from which both tests open their listings.
     */
    MainActivity main;

    @Before
    public void start() {
        main = AppDriver.launch();
    }

    @Test
    public void notifyMeForSoldOutSizeChecksTheFormThenSends() {
        RecyclerView grid = openListing(main, "Sports Bras", "Medium Support Sports Bra");
        // On a sold-out card the add-to-cart button opens the notify dialog instead of adding
        // anything to the cart.
        row(grid, "Medium Support Sports Bra").findViewById(R.id.btnAddToCart).performClick();
        MaterialDialog notify = (MaterialDialog) dialogWith("L");
        EditText email = (EditText) notify.findViewById(R.id.edtEmail), phone = (EditText) notify.findViewById(R.id.edtMobile);
        notify.getActionButton(DialogAction.POSITIVE).performClick();
        // With every field empty, the email is the first field to be refused.
        assertEquals("This field is required", String.valueOf(email.getError()));
        email.setText("riya@example.com");
        // A five-digit mobile is refused once the email is valid.
        phone.setText("98765");
        notify.getActionButton(DialogAction.POSITIVE).performClick();
        assertNotNull(phone.getError());
        phone.setText("9876500001");
        notify.getActionButton(DialogAction.POSITIVE).performClick();
        // A missing size is reported in the dialog's message view, not as an error on a field.
        assertEquals("Please select size.", text(notify, R.id.txtMessage));
        withText(notify.getCustomView(), "L").performClick();
        // Clears earlier toasts so that toast() returns the one raised by this send.
        ShadowToast.reset();
        notify.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("Thanks! We will let you know when this product is back in stock.", toast());
        // A successful send also closes the dialog.
        assertTrue(AppDriver.waitFor(() -> !notify.isShowing()));
    }

    @Test
    public void sizeSuggestionFromTheProductPageSendsTheChosenSize() {
        RecyclerView grid = openListing(main, "Sports Bras", "High Support Sports Bra");
        // Tapping the card's image opens the product page rather than the notify dialog.
        row(grid, "High Support Sports Bra").findViewById(R.id.imgGrid).performClick();
        ProductDetailActivity product = AppDriver.follow(main, ProductDetailActivity.class);
        // The could-not-find-size link is shown only after the product has loaded, so the test
        // waits for it.
        assertTrue(AppDriver.waitFor(() -> product.findViewById(R.id.llCouldNotFindSize).isShown()));
        product.findViewById(R.id.llCouldNotFindSize).performClick();
        MaterialDialog ask = (MaterialDialog) dialogWith("L");
        ((EditText) ask.findViewById(R.id.edtEmail)).setText("riya@example.com");
        ((EditText) ask.findViewById(R.id.edtMobile)).setText("987650000");
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        assertNotNull(((EditText) ask.findViewById(R.id.edtMobile)).getError());
        ((EditText) ask.findViewById(R.id.edtMobile)).setText("");
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("Please select size.", text(ask, R.id.txtMessage));
        withText(ask.getCustomView(), "L").performClick();
        ShadowToast.reset();
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("Thanks! We will let you know when this product is back in stock.", toast());
    }
}
