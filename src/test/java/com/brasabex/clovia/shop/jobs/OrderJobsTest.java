/*
 * Covers My Orders for the account that AccountSupport.loggedIn signs in to, opened from the main
 * menu into SettingViewActivity, with setup waiting until order 4012 is listed. openOrder taps a
 * row and waits for its detail screen. started checks which activity the next intent targets and
 * returns its "url" extra. cancelDialog opens the cancel dialog and waits until its reasons
 * spinner has been filled. Effects on the server are checked with standIn, which fetches a backend
 * path so the test can search the raw JSON. A test that breaks the API base restores the backend
 * in a finally block so the rest of the test can go on.
 */
package com.brasabex.clovia.shop.jobs;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brasabex.clovia.shop.AppDriver;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.ProductDetailActivity;
import com.brasabex.clovia.shop.activity.SettingViewActivity;
import com.brasabex.clovia.shop.activity.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.brasabex.clovia.shop.jobs.AccountSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My Orders (the seed user's order history in the stand-in): the list and its next page, an order's detail with its
 * tracking state, the track and return links, cancelling an open order with a reason; and the order card's rate link.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    /**
     * The orders screen opened in setup; list, detail and dialogs all hang off it.
     */
    private SettingViewActivity orders;

    @Before
    public void openMyOrders() {
        com.brasabex.clovia.shop.MainActivity main = loggedIn();
        menu(main, R.id.action_my_orders);
        orders = AppDriver.follow(main, SettingViewActivity.class);
        await(orders, "Order #4012");
    }

    private void openOrder(String id) {
        // Rows are matched by their "Order #" title text.
        tap(row(orders.findViewById(R.id.user_order_list), "Order #" + id));
        await(orders, "Order Number      : " + id);
    }

    private String started(Class<?> type) {
        Intent next = shadowOf(orders).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The track and return links both pass the page to load in the "url" extra.
        return next.getStringExtra("url");
    }

    private MaterialDialog cancelDialog() {
        tap(orders.findViewById(R.id.btnCancel));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        Spinner reasons = dialog.getCustomView().findViewById(R.id.spinerReason);
        // The spinner stays hidden until the reasons have been fetched.
        assertTrue("reasons from the stand-in", AppDriver.waitFor(() -> reasons.getVisibility() == View.VISIBLE));
        return dialog;
    }

    @Test
    public void theListPagesAndAShippedOrderShowsItsTracking() {
        RecyclerView list = orders.findViewById(R.id.user_order_list);
        // The first page holds 10 orders.
        assertEquals(10, list.getAdapter().getItemCount());
        swipeUp(list);
        assertTrue("the next page", AppDriver.waitFor(() -> list.getAdapter().getItemCount() > 10));
        row(list, "Order #4001");

        openOrder("4010");
        assertTrue(find(orders, "Order Status          : SHIPPED") != null);
        assertEquals("TRK4010", ((TextView) orders.findViewById(R.id.tv_ship_id)).getText().toString());
        // A shipped order can no longer be cancelled.
        assertEquals(View.GONE, orders.findViewById(R.id.btnCancel).getVisibility());
        tap(orders.findViewById(R.id.btn_track_shipment));
        // The track link opens a web view on the backend's tracking page for this order.
        assertEquals(AppDriver.backend.baseUrl() + "/track/4010", started(WebViewActivity.class));
    }

    @Test
    public void aNextPageThatFailedIsAskedForAgain() {
        RecyclerView list = orders.findViewById(R.id.user_order_list);
        // Points the API at an unreachable base so that the next-page request fails.
        System.setProperty("clovia.api.base", "http://127.0.0.1:1");
        try {
            swipeUp(list);
            // The failure surfaces as the serverinternalirror toast.
            assertTrue(AppDriver.waitFor(() -> orders.getString(R.string.serverinternalirror).equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            // Runs even if the assertion fails, so the backend is always restored.
            AppDriver.startBackend();
        }
        // Scrolls back to the top so the next swipe travels to the end of the list again and asks
        // for the page once more.
        list.scrollBy(0, -100000);
        swipeUp(list);
        assertTrue("the next page", AppDriver.waitFor(() -> list.getAdapter().getItemCount() > 10));
    }

    @Test
    public void aDeliveredOrderOffersReturnAndRatingButNoCancel() {
        openOrder("4009");
        assertTrue(find(orders, "Order Status          : DELIVERED") != null);
        assertEquals(View.GONE, orders.findViewById(R.id.btnCancel).getVisibility());
        tap(orders.findViewById(R.id.btnReturnOrder));
        // The return URL carries the order id together with the account's email and phone.
        assertEquals(AppDriver.backend.baseUrl() + "/track/4009/return?m=t&order_id=4009&email=" + EMAIL + "&phone=9999999999&a=t",
                started(WebViewActivity.class));

        ListView products = orders.findViewById(R.id.order_detail_list);
        // Selecting the second position brings the product row into view, and the short idle lets
        // it lay out before it is searched.
        products.setSelection(1);
        idle(100);
        assertTrue(find(products, "Everyday T-Shirt Bra") != null && find(products, ": 34B") != null);
        tap(products.findViewById(R.id.btn_add_rate));
        ProductDetailActivity rate = AppDriver.follow(orders, ProductDetailActivity.class);
        // The rate link opens ProductDetailActivity with the code of its rating fragment.
        assertEquals(ProductDetailActivity.PRODUCT_USER_RATE_VIEW_FRAGMENT, rate.getIntent().getIntExtra("fragment", -1));
        await(rate, rate.getString(R.string.please_rate_this)); // the product's rating view, with the user's status
        View rateView = ProductJobsTest.rateThisProduct(rate);
        ProductJobsTest.rate(rateView.findViewById(R.id.ratingBar), 0.78f);
        assertTrue(AppDriver.waitFor(() -> rateView.findViewById(R.id.btnWriteAReview).isShown()));
        assertEquals("Thank you for rating this product", ShadowToast.getTextOfLatestToast());
        // After the rating, the backend's review status for the product's SKU reports a rating of
        // 4.0 for this user.
        assertTrue(standIn(rate, "/api/v1/reviews/product-review-status/?sku=BR101-BLK").contains("\"my_rating\":4.0"));
    }

    @Test
    public void anOpenOrderIsCancelledWithAReason() {
        openOrder("4012");
        MaterialDialog dialog = cancelDialog();
        Spinner reasons = dialog.getCustomView().findViewById(R.id.spinerReason);
        // Position 0 is the prompt, so the dialog starts with no real reason chosen.
        assertEquals("Please select reason", reasons.getSelectedItem());
        assertEquals("Found a better price", reasons.getAdapter().getItem(2));
        reasons.setSelection(2);
        settle();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(AppDriver.waitFor(() -> !dialog.isShowing()));
        assertEquals("Order cancelled", ShadowToast.getTextOfLatestToast());
        // After cancelling, the screen returns to the list, which now shows the order as
        // CANCELLED.
        assertTrue("back on the list", AppDriver.waitFor(() -> find(orders, "CANCELLED") != null));
        // The backend's tracking record for the order shows it as cancelled.
        assertTrue(standIn(orders, "/api/v1/trackOrder/?order=4012").contains("\"orderStatus\":{\"status\":\"CANCELLED\"}"));
    }

    @Test
    public void theCancelDialogNeedsAReason() {
        openOrder("4011");
        MaterialDialog dialog = cancelDialog();
        TextView message = dialog.getCustomView().findViewById(R.id.txtMsg);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Submitting without a reason keeps the dialog open and shows the prompt in its message
        // view.
        assertEquals("Please select reason", message.getText().toString());
        Spinner reasons = dialog.getCustomView().findViewById(R.id.spinerReason);
        reasons.setSelection(reasons.getAdapter().getCount() - 1); // "Other": the reason is typed
        settle();
        EditText other = dialog.getCustomView().findViewById(R.id.edtReason);
        assertEquals(View.VISIBLE, other.getVisibility());
        // A one-character reason is too short, so the field gets cancel_reason_required and the
        // dialog stays open.
        other.setText("x");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(orders.getString(R.string.cancel_reason_required), String.valueOf(other.getError()));
        assertTrue(dialog.isShowing());
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        // The negative button closes the dialog without cancelling anything; the backend still
        // lists the order as cancelable.
        assertFalse(dialog.isShowing());
        assertTrue(standIn(orders, "/api/v1/trackOrder/?order=4011").contains("\"isCancelable\":true"));
    }

    /** Lets a frame pass: a spinner tells its listener of a new selection at layout. */
    private static void settle() {
        // Advances the main looper by 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
