package com.brasabex.clovia.shop.jobs;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.brasabex.clovia.shop.AppDriver;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.PaymentOptionActivity;
import com.brasabex.clovia.shop.activity.ShoppingCartActivity;
import com.brasabex.clovia.shop.activity.TransactionWizardActivity;
import com.brasabex.clovia.shop.login.LoginActivity;
import com.brasabex.clovia.shop.model.request.AddCartItem;
import com.brasabex.clovia.shop.services.CartServiceImpl;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w400dp-h6000dp", shadows = com.brasabex.clovia.shop.ShadowFirebaseInstanceId.class, instrumentedPackages = "com.google.firebase.iid")
public class CheckoutExploreTest {

    static void dump(String tag, Activity a) {
        System.out.println("== " + tag + " " + a.getClass().getSimpleName() + ": " + AppDriver.texts(a.getWindow().getDecorView()));
    }

    @Test
    public void explore() throws Exception {
        MainActivity main = AppDriver.launch();
        View root = main.getWindow().getDecorView();
        AppDriver.waitFor(() -> CartJobsTest.tile(root, "Sports Bras") != null);
        CartJobsTest.tile(root, "Sports Bras").performClick();
        androidx.recyclerview.widget.RecyclerView[] rv = new androidx.recyclerview.widget.RecyclerView[1];
        AppDriver.waitFor(() -> (rv[0] = main.findViewById(R.id.recycler_grid_view)) != null && rv[0].getChildCount() > 1);
        rv[0].getChildAt(1).findViewById(R.id.btnAddToCart).performClick();
        AppDriver.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && CartJobsTest.find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "M") != null);
        CartJobsTest.find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "M").performClick();
        AppDriver.waitFor(() -> "1".contentEquals(main.txtCartNotificationCount.getText()));
        main.txtCartNotificationCount.performClick();
        ShoppingCartActivity cart = AppDriver.follow(main, ShoppingCartActivity.class);
        AppDriver.waitFor(() -> AppDriver.texts(cart.getWindow().getDecorView()).toString().contains("High Support Sports Bra"));
        dump("cart", cart);
        System.out.println("STORE0 items " + com.brasabex.clovia.shop.view.util.ObjectStoreUtil.getCartItems().getCartItems().size());
        cart.findViewById(R.id.btn_checkout).performClick();
        LoginActivity login = AppDriver.follow(cart, LoginActivity.class);
        dump("login", login);
        ((EditText) login.findViewById(R.id.et_login_field)).setText("test@example.com");
        login.findViewById(R.id.bt_continue).performClick();
        AppDriver.waitFor(() -> login.findViewById(R.id.et_password) != null && login.findViewById(R.id.et_password).isShown());
        dump("login2", login);
        ((EditText) login.findViewById(R.id.et_password)).setText("secret123");
        login.findViewById(R.id.bt_password_login).performClick();
        AppDriver.waitFor(login::isFinishing);
        AppDriver.returnResult(login, cart);
        TransactionWizardActivity wiz = AppDriver.follow(cart, TransactionWizardActivity.class);
        AppDriver.waitFor(() -> AppDriver.texts(wiz.getWindow().getDecorView()).toString().contains("Park Street"));
        dump("wizard", wiz);
        System.out.println("STORE items " + com.brasabex.clovia.shop.view.util.ObjectStoreUtil.getCartItems().getCartItems().size());
        wiz.findViewById(R.id.btn_continue_payment).performClick();
        AppDriver.waitFor(() -> shadowOf(wiz).peekNextStartedActivity() != null);
        System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        PaymentOptionActivity pay = AppDriver.follow(wiz, PaymentOptionActivity.class);
        dump("pay", pay);
        android.widget.ListView lv = pay.findViewById(R.id.listview_payment);
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        AppDriver.waitFor(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null && shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage() != null && shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Transaction"));
        android.app.Dialog dlg = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("DIALOG " + shadowOf((android.app.AlertDialog) dlg).getTitle() + " / " + shadowOf((android.app.AlertDialog) dlg).getMessage() + " showing " + dlg.isShowing());
        ((android.app.AlertDialog) dlg).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor(pay::isFinishing);
        System.out.println("PAY result " + shadowOf(pay).getResultCode() + " finishing " + pay.isFinishing());
        AppDriver.returnResult(pay, wiz);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        dump("after", wiz);
        System.out.println("ORDERS " + AppDriver.backend.orders("test@example.com"));
    }
}
