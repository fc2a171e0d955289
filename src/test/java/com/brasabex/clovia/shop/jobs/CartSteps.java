package com.brasabex.clovia.shop.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.brasabex.clovia.shop.AppDriver;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.BaseActivity;
import com.brasabex.clovia.shop.activity.ShoppingCartActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.brasabex.clovia.shop.AppDriver.withText;
import static org.junit.Assert.assertTrue;

/** Steps the cart, coupon, wishlist and free-gift job tests share: a listing card, the size dialog, the cart badge. */
final class CartSteps {
    private CartSteps() {
    }

    /** The image of a home tile (R.id.im_image_view) beside the given title. */
    static View tile(View v, String title) {
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            View img = g.findViewById(R.id.im_image_view);
            if (img != null && img.getParent() == g && withText(g, title) != null && AppDriver.texts(g).size() < 3) return img;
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
            for (int i = 0; i < list.getChildCount(); i++) if (withText(list.getChildAt(i), text) != null) return list.getChildAt(i);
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
        assertTrue("no dialog with " + text, AppDriver.waitFor(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0; i--)
                if (shown.get(i).isShowing() && withText((d[0] = shown.get(i)).getWindow().getDecorView(), text) != null) return true;
            return false;
        }));
        return d[0];
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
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
        withText(dialogWith(size).getWindow().getDecorView(), size).performClick();
        assertTrue(toast(), waitToast("Product added to cart"));
    }

    /** The toolbar cart badge -> ShoppingCartActivity, once its list shows the product. */
    static ShoppingCartActivity openCart(BaseActivity from, String product) {
        from.txtCartNotificationCount.performClick();
        return cartShowing(AppDriver.follow(from, ShoppingCartActivity.class), product);
    }

    static ShoppingCartActivity cartShowing(ShoppingCartActivity cart, String product) {
        assertTrue(AppDriver.texts(cart.getWindow().getDecorView()).toString(),
                AppDriver.waitFor(() -> row(cart.findViewById(R.id.cart_list), product) != null));
        return cart;
    }

    /** Leaves a screen for the one below it, which resumes. */
    static void back(Activity top, Activity below) {
        top.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(below);
    }
}
