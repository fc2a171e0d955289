/*
 * Robolectric tests that drive the product detail page the way a user would, starting from the
 * home screen and going through the category listing. open() launches the app, swipes the home
 * rows until the wanted tile shows and taps it, then hands over to card(). card() finds the
 * product's card in the listing grid, taps it, and waits until the detail page has loaded. Helpers
 * share the static main field: open(), AccountSupport.loggedIn() or a test sets it, and card()
 * reads it, so it must point at the activity that holds the listing. Results are checked in the
 * views, toasts and dialogs, and also by asking the backend directly through cartCount() or
 * AccountSupport.standIn().
 */
package com.brasabex.clovia.shop.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brasabex.clovia.shop.AppDriver;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.ImageViewActivity;
import com.brasabex.clovia.shop.activity.ProductDetailActivity;
import com.brasabex.clovia.shop.activity.ShoppingCartActivity;
import com.brasabex.clovia.shop.activity.SizeChartActivity;
import com.brasabex.clovia.shop.activity.ViewAllReviewActivity;
import com.brasabex.clovia.shop.fragment.ProductPictureViewFragment;
import com.brasabex.clovia.shop.fragment.RateThisProductFragment;
import com.brasabex.clovia.shop.fragment.WriteAReviewFragment;
import com.brasabex.clovia.shop.login.LoginActivity;
import com.brasabex.clovia.shop.model.MainCardModel;
import com.brasabex.clovia.shop.recyclerList.CategoryListRecyclerGridAdaptor;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The product detail screen opened from a listing: sizes, cart, delivery, related products, size chart, pictures, reviews, share. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class ProductJobsTest {

    /** The visible text view showing exactly this text, or null. */
    static TextView find(View root, String text) {
        // A root that is not VISIBLE (INVISIBLE or GONE) cuts off its whole subtree. Matches must
        // be exact, so "36B" does not match "36B " or "36b". The search is depth-first in child
        // order, and the first match wins.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The home tile with this title, swiping the home's horizontal rows along until it shows. */
    static View homeTile(View home, String title) {
        // A one-element array lets the lambda hand the found tile back out, since a lambda can
        // only capture effectively final locals.
        View[] t = new View[1];
        assertTrue(title, AppDriver.waitFor(() -> {
            // When the tile is not there yet, every horizontal row moves 150 px and the check
            // returns false, so the next check by waitFor sees the new positions.
            if ((t[0] = CartSteps.tile(home, title)) != null) return true;
            swipeRows(home);
            return false;
        }));
        return t[0];
    }

    static void swipeRows(View v) {
        // Only RecyclerViews whose LinearLayoutManager is horizontal are scrolled. A
        // GridLayoutManager also passes this test because it extends LinearLayoutManager. The
        // method does not recurse into a row it scrolls, but it does recurse into vertical lists
        // and other groups.
        if (v instanceof RecyclerView && ((RecyclerView) v).getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) ((RecyclerView) v).getLayoutManager()).getOrientation() == RecyclerView.HORIZONTAL) {
            v.scrollBy(150, 0);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) swipeRows(((ViewGroup) v).getChildAt(i));
        }
    }

    static void idle(long millis) {
        // Advances the paused main looper's clock by this many milliseconds and runs every task
        // that falls due. idle(0) only runs the tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Shared by all the static helpers. card() searches whichever MainActivity this holds, so a
     * test that moves to another listing must reassign it first.
     */
    static MainActivity main;

    /** From the launcher: the home tile {@code category}, then the listing card of the product {@code slug}. */
    static ProductDetailActivity open(String category, String slug) {
        // Assigned before card() runs, because card() reads main.
        main = AppDriver.launch();
        View home = main.getWindow().getDecorView();
        homeTile(home, category).performClick();
        return card(slug);
    }

    /** Taps the card of the product {@code slug} in the listing on the main screen and waits for its detail page. */
    static ProductDetailActivity card(String slug) {
        // at and grid are arrays so the polling lambda can write results that the code after
        // waitFor reads.
        int[] at = {-1};
        RecyclerView[] grid = new RecyclerView[1];
        assertTrue("listing with " + slug, AppDriver.waitFor(() -> {
            grid[0] = main.findViewById(R.id.recycler_grid_view);
            if (grid[0] == null || grid[0].getAdapter() == null) return false;
            List<MainCardModel> cards = ((CategoryListRecyclerGridAdaptor) grid[0].getAdapter()).getArrProduct();
            // The adapter position is the list index plus one. For example, a slug at index 2 is
            // clicked at position 3. If a slug appears twice, the later match is kept.
            for (int i = 0; i < cards.size(); i++) if (slug.equals(cards.get(i).getSlug())) at[0] = i + 1; // row 0 is the header
            // The grid scrolls only while no view holder is bound at that position. The next check
            // sees the holder once layout has run.
            if (at[0] > 0 && grid[0].findViewHolderForAdapterPosition(at[0]) == null) grid[0].scrollToPosition(at[0]); // the user scrolls down to it
            return at[0] > 0 && grid[0].findViewHolderForAdapterPosition(at[0]) != null;
        }));
        // The click goes to the holder's whole item view, not to a child, just as a tap anywhere
        // on the card would.
        grid[0].findViewHolderForAdapterPosition(at[0]).itemView.performClick();
        ProductDetailActivity detail = AppDriver.follow(main, ProductDetailActivity.class);
        // The page counts as loaded when the size-progress row exists but is hidden, and the
        // product code matches two capitals, three digits, a dash and three capitals (for example
        // "BR101-BLK"). Checking either condition alone could pass before the other part has
        // loaded.
        assertTrue("detail of " + slug, AppDriver.waitFor(() -> detail.findViewById(R.id.llSizeQtyProgress) != null
                && !detail.findViewById(R.id.llSizeQtyProgress).isShown() // sizes answered
                && ((TextView) detail.findViewById(R.id.txtProductCodeValue)).getText().toString().matches("[A-Z]{2}\\d{3}-[A-Z]{3}"))); // product shown
        idle(1500); // the user looks at the page before tapping (size taps within a second of the last are ignored)
        return detail;
    }

    /** The stand-in's count of items in the cart of this app install or user. */
    static int cartCount(Context context) throws Exception {
        // Plain GET whose answer is JSON carrying cart_item_count. An error status makes
        // getInputStream throw, and the exception fails the calling test.
        HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.backend.baseUrl() + "/api/v3/carts/cart-info/").openConnection();
        // The app id comes from the same shared preferences the app uses, so the count is for this
        // install's cart.
        c.setRequestProperty("CLOVIAAPPID", new MySharedPrefrence().getCloviaAppId(context));
        String token = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("accessTokenKey", "");
        // With an empty token, no Authorization header is sent, so the guest cart of the app id is
        // read rather than a user's cart.
        if (!token.isEmpty()) c.setRequestProperty("Authorization", "Bearer " + token);
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            JsonObject o = JsonParser.parseReader(in).getAsJsonObject();
            return o.get("cart_item_count").getAsInt();
        }
    }

    /**
     * Waits until ShadowDialog's most recent dialog exists and is showing, then returns it. An
     * older dialog that is still open would satisfy the check if no newer one exists.
     */
    static Dialog dialogShowing() {
        Dialog[] d = new Dialog[1];
        assertTrue(AppDriver.waitFor(() -> (d[0] = ShadowDialog.getLatestDialog()) != null && d[0].isShowing()));
        return d[0];
    }

    @Test
    public void openProductFromListingShowsNamePriceAndSizes() {
        ProductDetailActivity detail = open("Bras", "everyday-t-shirt-bra-black");
        View root = detail.getWindow().getDecorView();
        assertEquals("Everyday T-Shirt Bra", ((TextView) detail.findViewById(R.id.txt_brand_name)).getText().toString());
        assertEquals("₹599 /-", ((TextView) detail.findViewById(R.id.txt_Discounted_price)).getText().toString());
        assertEquals("₹899", ((TextView) detail.findViewById(R.id.txt_price)).getText().toString());
        // The flag is tested with a bit mask because the paint also carries other flags, such as
        // anti-aliasing.
        assertTrue("the price before the sale is struck through", (((TextView) detail.findViewById(R.id.txt_price)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("BR101-BLK", ((TextView) detail.findViewById(R.id.txtProductCodeValue)).getText().toString());
        // Each listed size must be shown as a visible label on the page.
        for (String size : new String[]{"32B", "34B", "36B", "32C", "34C", "36C", "32D"}) assertNotNull(size, find(root, size));
        assertNotNull(find(root, "Only 2 left"));
        // The pager's adapter reports three pictures for this product.
        assertEquals(3, ((ViewPager) detail.findViewById(R.id.hacky_pager_product_detail)).getAdapter().getCount());
        assertFalse("no offer on this bra", detail.findViewById(R.id.ll_offer_discount).isShown());
        assertEquals("Return\nPolicy", text(detail, R.id.txt_return_policy));
    }

    @Test
    public void chooseSizeAndAddToCart() throws Exception {
        ProductDetailActivity detail = open("Bras", "everyday-t-shirt-bra-black");
        View root = detail.getWindow().getDecorView();
        // The cart must start empty, so the counts below are exact: 1 after the dialog add, then 1
        // + 2 = 3.
        assertEquals(0, cartCount(detail));
        // no size chosen yet: "add to bag" asks for one in the size dialog
        detail.findViewById(R.id.btn_add_cart).performClick();
        // No size is chosen yet, so "add to bag" opens a size dialog instead of adding.
        Dialog sizes = dialogShowing();
        // Picking a size in the dialog adds that size straight away, which the badge and server
        // count of 1 confirm.
        find(sizes.getWindow().getDecorView(), "36B").performClick();
        assertTrue(AppDriver.waitFor(() -> "1".contentEquals(detail.txtCartNotificationCount.getText())));
        assertTrue(detail.txtCartNotificationCount.isShown());
        assertEquals(1, cartCount(detail));
        // a size chosen on the page, two of it
        idle(1500);
        // The wait above keeps this tap from falling within a second of the dialog tap.
        find(root, "34B").performClick();
        // One press of increase raises the quantity from 1 to 2, so the total goes from 1 to 3.
        detail.findViewById(R.id.increase).performClick();
        detail.findViewById(R.id.btn_add_cart).performClick();
        assertTrue(AppDriver.waitFor(() -> "3".contentEquals(detail.txtCartNotificationCount.getText())));
        assertEquals(3, cartCount(detail));
        // the same size again is not added a second time
        detail.findViewById(R.id.btn_add_cart).performClick();
        // Adding the same size again is refused with a toast, and the count stays at 3.
        assertEquals("Product already exist in cart", ShadowToast.getTextOfLatestToast());
        // Lets any request the tap might have sent finish before the server count is read again.
        idle(1000);
        assertEquals(3, cartCount(detail));
    }

    @Test
    public void viewAllOfTheSimilarStylesListsThemAndThePageLeftForOneStillAddsToTheBag() throws Exception {
        ProductDetailActivity detail = open("Bras", "everyday-t-shirt-bra-black");
        View root = detail.getWindow().getDecorView();
        // card() already idled 1500 ms, so this first size tap is not ignored.
        find(root, "36B").performClick();
        detail.findViewById(R.id.btn_add_cart).performClick();
        assertTrue(AppDriver.waitFor(() -> "1".contentEquals(detail.txtCartNotificationCount.getText())));
        // View all of the similar styles lists them; another one from there, then Back twice
        assertTrue(AppDriver.waitFor(() -> detail.findViewById(R.id.txtViewAllStyle).isShown()));
        detail.findViewById(R.id.txtViewAllStyle).performClick();
        // View-all opens a MainActivity listing. main is reassigned so that card() searches this
        // listing and not the launcher's.
        main = AppDriver.follow(detail, MainActivity.class);
        ProductDetailActivity other = card("everyday-t-shirt-bra-nude");
        // Back from the other product to the listing, then back from the listing to the first
        // detail page.
        CartSteps.back(other, main);
        CartSteps.back(main, detail);
        // Waits so the next size tap is taken, then checks that the page the user returned to
        // still adds 34B (cart count 2).
        idle(1500);
        find(root, "34B").performClick();
        detail.findViewById(R.id.btn_add_cart).performClick();
        assertTrue(AppDriver.waitFor(() -> "2".contentEquals(detail.txtCartNotificationCount.getText())));
        assertEquals(2, cartCount(detail));
    }

    /**
     * Reads the text of a TextView by id. The id must exist on the activity and belong to a
     * TextView, or this throws.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void panties3ForOfferFollowsTheBag() {
        ProductDetailActivity detail = open("Panties", "cotton-hipster-blue");
        assertEquals("Any 3 panties for Rs.699", text(detail, R.id.txt_offer));
        assertEquals("Non\nReturnable", text(detail, R.id.txt_return_policy));
        // The offer bar appears once the offer state has loaded. It starts at 0 of 3 because the
        // cart is empty.
        assertTrue(AppDriver.waitFor(() -> detail.findViewById(R.id.ll_offer_discount).isShown()));
        assertEquals("0 OUT OF 3 SELECTED", text(detail, R.id.txttotal_offer_count));
        find(detail.getWindow().getDecorView(), "M").performClick();
        // Two presses raise the quantity of size M from 1 to 3, which fills the three-item offer
        // in one add.
        detail.findViewById(R.id.increase).performClick();
        detail.findViewById(R.id.increase).performClick();
        detail.findViewById(R.id.btn_add_cart).performClick();
        assertTrue(AppDriver.waitFor(() -> "3 OUT OF 3 SELECTED".equals(text(detail, R.id.txttotal_offer_count))));
        // With the offer full, its status label turns into "Checkout", and tapping it opens the
        // cart.
        assertEquals("Checkout", text(detail, R.id.txt_offer_status));
        detail.findViewById(R.id.txt_offer_status).performClick();
        AppDriver.follow(detail, ShoppingCartActivity.class);
    }

    @Test
    public void outOfStockSizesAreNotOfferedAndSoldOutProductOffersNotifyMe() {
        ProductDetailActivity detail = open("Bras", "everyday-t-shirt-bra-nude");
        View root = detail.getWindow().getDecorView();
        // Sizes with stock are labelled on the page, while 34B has none and is not shown at all.
        for (String size : new String[]{"32B", "36B", "34C", "36C"}) assertNotNull(size, find(root, size));
        assertNull("34B has none left", find(root, "34B"));
        detail.findViewById(R.id.btn_add_cart).performClick();
        View sizes = dialogShowing().getWindow().getDecorView();
        // The size dialog leaves out the same sold-out size.
        assertNotNull(find(sizes, "36C"));
        assertNull(find(sizes, "34B"));
        // The dialog is dismissed before leaving so it does not stay the latest showing dialog.
        ShadowDialog.getLatestDialog().dismiss();
        // nothing left in any size: notify me instead of add to bag
        detail.finish();
        ProductDetailActivity soldOut = card("medium-support-sports-bra-teal");
        assertTrue(AppDriver.waitFor(() -> soldOut.findViewById(R.id.btn_notifyMe).isShown()));
        assertFalse(soldOut.findViewById(R.id.btn_add_cart).isShown());
        assertTrue(soldOut.findViewById(R.id.txt_out_of_stock).isShown());
        // A product with no stock in any size swaps add-to-bag for notify-me, shows the
        // out-of-stock label and raises this toast.
        assertEquals("Product is Out Of Stock!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deliveryCheckForPinCode() {
        ProductDetailActivity detail = open("Bras", "everyday-t-shirt-bra-black");
        EditText pin = detail.findViewById(R.id.et_pin);
        TextView estimate = detail.findViewById(R.id.tv_est);
        View check = detail.findViewById(R.id.bt_check);
        check.performClick();
        // An empty pin code is refused with a toast before any lookup.
        assertEquals(detail.getString(R.string.enter_pin), ShadowToast.getTextOfLatestToast());
        pin.setText("11000");
        check.performClick();
        // Five digits are refused as invalid, so a pin code needs six digits.
        assertEquals(detail.getString(R.string.enter_valid_pin), ShadowToast.getTextOfLatestToast());
        pin.setText("999999");
        check.performClick();
        // For each valid six-digit code, the estimate text shows the backend's answer: not served,
        // prepaid only, or cash on delivery.
        assertTrue(AppDriver.waitFor(() -> estimate.getText().toString().startsWith("Sorry, we do not deliver")));
        pin.setText("700001");
        check.performClick();
        assertTrue(AppDriver.waitFor(() -> estimate.getText().toString().endsWith("Prepaid orders only")));
        pin.setText("110001");
        check.performClick();
        assertTrue(AppDriver.waitFor(() -> estimate.getText().toString().endsWith("Cash on delivery available")));
        // A successful check stores the pin code in the app's preferences.
        assertEquals("110001", new MySharedPrefrence().getPincode(detail));
        // the next product page checks the saved pin code by itself
        detail.finish();
        ProductDetailActivity next = card("wire-free-padded-bra-rose");
        // The next product page fills in the saved pin code and runs the check by itself, without
        // a tap.
        assertEquals("110001", ((EditText) next.findViewById(R.id.et_pin)).getText().toString());
        assertTrue(AppDriver.waitFor(() -> ((TextView) next.findViewById(R.id.tv_est)).getText().toString().endsWith("Cash on delivery available")));
    }

    /** The first item of a horizontal product row, once it has one. */
    static View firstItem(Activity activity, int list) {
        RecyclerView[] rv = new RecyclerView[1];
        // Waits until the row is shown and has at least one bound child. The image view inside
        // that first child is what takes the tap.
        assertTrue(AppDriver.waitFor(() -> (rv[0] = activity.findViewById(list)).isShown() && rv[0].getChildCount() > 0));
        return rv[0].getChildAt(0).findViewById(R.id.img_hlistview);
    }

    @Test
    public void similarAndMatchTheSetOpenOtherProducts() {
        ProductDetailActivity detail = open("Bras", "everyday-t-shirt-bra-black");
        firstItem(detail, R.id.recycler_you_may_also_like).performClick();
        // Opening a similar product finishes the current detail page instead of stacking on top of
        // it.
        assertTrue(detail.isFinishing());
        ProductDetailActivity similar = AppDriver.follow(detail, ProductDetailActivity.class);
        assertTrue(AppDriver.waitFor(() -> "BR102-NUD".contentEquals(((TextView) similar.findViewById(R.id.txtProductCodeValue)).getText())));
        firstItem(similar, R.id.recycler_more_like_this).performClick();
        ProductDetailActivity set = AppDriver.follow(similar, ProductDetailActivity.class);
        // Products from the match-the-set row have codes starting with "PN", unlike the bra codes
        // above.
        assertTrue(AppDriver.waitFor(() -> ((TextView) set.findViewById(R.id.txtProductCodeValue)).getText().toString().startsWith("PN")));
    }

    @Test
    public void sizeChartAndPictures() {
        ProductDetailActivity detail = open("Bras", "everyday-t-shirt-bra-black");
        assertTrue(AppDriver.waitFor(() -> detail.findViewById(R.id.llSizechart).isShown()));
        detail.findViewById(R.id.llSizechart).performClick();
        SizeChartActivity chart = AppDriver.follow(detail, SizeChartActivity.class);
        // The size chart receives its centimetre image link as an intent extra.
        assertTrue(chart.getIntent().getStringExtra("sizeCMLink").contains("/img/sizechart/bras-cm.png"));
        assertTrue(AppDriver.waitFor(() -> chart.findViewById(R.id.photo_container).isShown()));
        ((RadioButton) chart.findViewById(R.id.inch)).setChecked(true);
        assertTrue(AppDriver.waitFor(() -> chart.findViewById(R.id.photo_container).isShown()));
        chart.finish();
        ViewPager pictures = detail.findViewById(R.id.hacky_pager_product_detail);
        pictures.setCurrentItem(1);
        // Gives the pager time to settle on page 1 and resume its fragment.
        idle(500);
        Fragment page = null;
        // Keeps the last picture fragment that is resumed and shown. The pager can keep
        // neighbouring pages alive, so more than one fragment may pass, and the last one in the
        // manager's list is used.
        for (Fragment f : detail.getSupportFragmentManager().getFragments())
            if (f instanceof ProductPictureViewFragment && f.isResumed() && f.getView().isShown()) page = f;
        assertNotNull(page);
        page.getView().findViewById(R.id.img_product_detail).performClick();
        ImageViewActivity viewer = AppDriver.follow(detail, ImageViewActivity.class);
        ViewPager full = viewer.findViewById(R.id.pager);
        // The full-screen viewer pages through the same three pictures as the detail pager.
        assertEquals(3, full.getAdapter().getCount());
    }

    @Test
    public void shareProduct() {
        ProductDetailActivity detail = open("Bras", "everyday-t-shirt-bra-black");
        // Both storage permissions are granted on the shadow application before share is tapped.
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        detail.findViewById(R.id.imgShare).performClick();
        Intent[] chooser = new Intent[1];
        // Waits for the intent the activity starts, as recorded by its shadow.
        assertTrue(AppDriver.waitFor(() -> (chooser[0] = shadowOf(detail).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        // The chooser wraps the actual ACTION_SEND intent in its EXTRA_INTENT.
        Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains("/product/everyday-t-shirt-bra-black/"));
        // A stream extra means an attachment is sent along with the product link.
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** Drags the rating bar as a finger does, to the given share of its width. */
    static void rate(RatingBar bar, float share) {
        // All three events share the same down time t, with event times t, t + 50 and t + 100. The
        // gesture presses in the middle, then moves and lifts at share of the width. For example,
        // a width of 400 with share 0.78 gives x = 312.
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f, x = bar.getWidth() * share;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void ratingAsGuestAsksToLogIn() {
        ProductDetailActivity detail = open("Bras", "everyday-t-shirt-bra-black");
        View rateView = rateThisProduct(detail);
        assertEquals(detail.getString(R.string.you_cant_write), ((TextView) rateView.findViewById(R.id.txtYouCantWrite)).getText().toString());
        RatingBar bar = rateView.findViewById(R.id.ratingBar);
        // A guest's drag opens the login prompt, and the rating drops back to 0 instead of keeping
        // the dragged value.
        rate(bar, 0.5f);
        Dialog login = dialogShowing();
        assertNotNull(find(login.getWindow().getDecorView(), detail.getString(R.string.login_confirm_rate_product)));
        assertEquals(0f, bar.getRating(), 0f);
        ((MaterialDialog) login).getActionButton(DialogAction.POSITIVE).performClick();
        AppDriver.follow(detail, LoginActivity.class);
    }

    /** The rate-this-product pane of the detail page, once its rating bar is laid out. */
    static View rateThisProduct(ProductDetailActivity detail) {
        Fragment[] rate = new Fragment[1];
        // A width above zero means the bar has been laid out, so rate() computes touch points that
        // fall inside it.
        assertTrue(AppDriver.waitFor(() -> (rate[0] = detail.getSupportFragmentManager().findFragmentByTag(RateThisProductFragment.TAG)) != null
                && rate[0].getView() != null && rate[0].getView().findViewById(R.id.ratingBar).getWidth() > 0));
        return rate[0].getView();
    }

    @Test
    public void rateAndReviewAfterLogin() {
        main = AccountSupport.loggedIn(); // through the app's login screen
        View home = main.getWindow().getDecorView();
        homeTile(home, "Nightwear").performClick();
        ProductDetailActivity detail = card("printed-pyjama-set-navy");
        View rateView = rateThisProduct(detail);
        // A logged-in user sees the please-rate prompt in the same text view where guests see the
        // can't-write message.
        assertEquals(detail.getString(R.string.please_rate_this), ((TextView) rateView.findViewById(R.id.txtYouCantWrite)).getText().toString());
        rate((RatingBar) rateView.findViewById(R.id.ratingBar), 0.78f);
        // After a rating, the write-a-review button appears along with a thank-you toast.
        assertTrue(AppDriver.waitFor(() -> rateView.findViewById(R.id.btnWriteAReview).isShown()));
        assertEquals("Thank you for rating this product", ShadowToast.getTextOfLatestToast());
        rateView.findViewById(R.id.btnWriteAReview).performClick();
        // Runs the pending fragment transaction so the write-a-review fragment can be found by its
        // tag.
        idle(0);
        Fragment write = detail.getSupportFragmentManager().findFragmentByTag(WriteAReviewFragment.TAG);
        ((EditText) write.getView().findViewById(R.id.edtHeadLine)).setText("Comfy all night");
        ((EditText) write.getView().findViewById(R.id.edtReviews)).setText("Soft fabric and a relaxed fit.");
        ((EditText) write.getView().findViewById(R.id.edtPublicName)).setText("Tara");
        write.getView().findViewById(R.id.btnSubmit).performClick();
        // the progress dialog shows first; the saved message follows once the stand-in answers
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Review saved successfully") != null));
        // the next visit to the product shows the review and the user's own rating
        detail.finish();
        ProductDetailActivity again = card("printed-pyjama-set-navy");
        assertTrue(AppDriver.waitFor(() -> find(again.findViewById(R.id.llAllReviews), "Comfy all night") != null));
        assertNotNull(find(again.findViewById(R.id.llAllReviews), "Tara"));
        // On the next visit, the rate pane shows "Your Rating" for a user who has already rated.
        assertTrue(AppDriver.waitFor(() -> find(again.findViewById(R.id.llRateThisProduct), "Your Rating") != null));
        again.findViewById(R.id.txtViewAll).performClick();
        ViewAllReviewActivity all = AppDriver.follow(again, ViewAllReviewActivity.class);
        RecyclerView list = all.findViewById(R.id.recycler_view);
        assertEquals(7, list.getAdapter().getItemCount()); // the six earlier ones and the user's
        // The newest review is the first row.
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() > 0 && find(list.getChildAt(0), "Comfy all night") != null));
    }

    @Test
    public void reviewIsSavedForItsOwnProductAfterAnotherReviewScreen() {
        main = AccountSupport.loggedIn();
        // Puts another bra in the bag, so the cart offers a second product whose review screen can
        // be opened.
        CartSteps.addFromCard(CartSteps.openListing(main, "Bras", "Lace Balconette Bra"), "Lace Balconette Bra", "32B");
        // Opens the product that will be reviewed; its write-a-review fragment stays open while
        // the user goes elsewhere.
        ProductDetailActivity first = card("wire-free-padded-bra-rose");
        View rateView = rateThisProduct(first);
        rate((RatingBar) rateView.findViewById(R.id.ratingBar), 0.78f);
        assertTrue(AppDriver.waitFor(() -> rateView.findViewById(R.id.btnWriteAReview).isShown()));
        rateView.findViewById(R.id.btnWriteAReview).performClick();
        idle(0);
        // from the review screen: the bag, the other bra there, and its review screen; then back
        ShoppingCartActivity cart = CartSteps.openCart(first, "Lace Balconette Bra");
        // Tapping the title in the cart row opens that product's detail page.
        CartSteps.row(cart.findViewById(R.id.cart_list), "Lace Balconette Bra").findViewById(R.id.text_title_header).performClick();
        ProductDetailActivity other = AppDriver.follow(cart, ProductDetailActivity.class);
        View otherRate = rateThisProduct(other);
        rate((RatingBar) otherRate.findViewById(R.id.ratingBar), 0.58f);
        assertTrue(AppDriver.waitFor(() -> otherRate.findViewById(R.id.btnWriteAReview).isShown()));
        // Opens a second review screen for the other product before going back.
        otherRate.findViewById(R.id.btnWriteAReview).performClick();
        idle(0);
        // Back from the other product to the cart, then from the cart to the first product, whose
        // review fragment is then filled in.
        CartSteps.back(other, cart);
        CartSteps.back(cart, first);
        Fragment write = first.getSupportFragmentManager().findFragmentByTag(WriteAReviewFragment.TAG);
        ((EditText) write.getView().findViewById(R.id.edtHeadLine)).setText("No wires, still lifts");
        ((EditText) write.getView().findViewById(R.id.edtReviews)).setText("Soft padding and a good shape.");
        write.getView().findViewById(R.id.btnSubmit).performClick();
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Review saved successfully") != null));
        // Asks the backend for reviews by product code. The text must be stored under the first
        // product only, not under the one whose review screen was opened later.
        assertTrue(AccountSupport.standIn(first, "/api/v1/reviews/?sku=BR103-ROS").contains("No wires, still lifts"));
        assertFalse(AccountSupport.standIn(first, "/api/v1/reviews/?sku=BR104-WIN").contains("No wires, still lifts"));
    }
}
