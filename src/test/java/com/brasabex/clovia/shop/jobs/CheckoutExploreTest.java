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
@org.robolectric.annotation.Config(shadows = com.brasabex.clovia.shop.ShadowFirebaseInstanceId.class, instrumentedPackages = "com.google.firebase.iid")
public class CheckoutExploreTest {

    static void dump(String tag, Activity a) {
        System.out.println("== " + tag + " " + a.getClass().getSimpleName() + ": " + AppDriver.texts(a.getWindow().getDecorView()));
    }

    @Test
    public void explore() throws Exception {
        MainActivity main = AppDriver.launch();
        AppDriver.waitFor(() -> new MySharedPrefrence().getCartCount(main) != null);
        int cartId = new MySharedPrefrence().getCartCount(main).getCart_id();
        System.out.println("cart id " + cartId);
        AddCartItem item = new AddCartItem();
        item.setProduct(10101);
        item.setCart(cartId);
        new CartServiceImpl(main).addItemToCart(item);
        Thread.sleep(1000);
        main.findViewById(R.id.toolbar);
        View badge = ((androidx.appcompat.widget.Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.cart_badge_notification).getActionView();
        badge.performClick();
        ShoppingCartActivity cart = AppDriver.follow(main, ShoppingCartActivity.class);
        AppDriver.waitFor(() -> AppDriver.texts(cart.getWindow().getDecorView()).toString().contains("T-Shirt"));
        dump("cart", cart);
        cart.findViewById(R.id.btn_checkout).performClick();
        LoginActivity login = AppDriver.follow(cart, LoginActivity.class);
        dump("login", login);
        ((EditText) login.findViewById(R.id.et_login_field)).setText("test@example.com");
        login.findViewById(R.id.bt_continue).performClick();
        AppDriver.waitFor(() -> login.findViewById(R.id.et_password) != null && login.findViewById(R.id.et_password).isShown());
        dump("login2", login);
        ((EditText) login.findViewById(R.id.et_password)).setText("secret123");
        login.findViewById(R.id.bt_password_login).performClick();
        AppDriver.waitFor(() -> login.isFinishing());
        System.out.println("login finishing " + login.isFinishing() + " result " + shadowOf(login).getResultCode());
        // deliver the result to the cart fragment
        shadowOf(cart).receiveResult(shadowOf(cart).getNextStartedActivityForResult().intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        TransactionWizardActivity wiz = AppDriver.follow(cart, TransactionWizardActivity.class);
        AppDriver.waitFor(() -> AppDriver.texts(wiz.getWindow().getDecorView()).toString().contains("Park Street"));
        dump("wizard", wiz);
        wiz.findViewById(R.id.btn_continue_payment).performClick();
        PaymentOptionActivity pay = AppDriver.follow(wiz, PaymentOptionActivity.class);
        dump("pay", pay);
    }
}
