/*
 * Walks the app by simulated touch on a 360 by 740 dp configuration, from the home page through
 * sign-in, the three tabs, the drawer, a listing, a product page, cart, wishlist and search, and
 * checks each screen on the way. usable walks a view tree and hands each visible text or control
 * to check, which reports views of 0 px and views outside the bounds of their non-scrolling
 * ancestors. touch runs the same check on its target, then hit-tests the target's middle with
 * taker and requires the view taking the touch to be the target, inside it, or an ancestor of it
 * before dispatching a down and an up. After every touch and every opened screen, frames advances
 * the main looper in 16 ms steps and draws, so animations and posted work settle before the next
 * check.
 */
package com.brasabex.clovia.shop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brasabex.clovia.shop.activity.ProductDetailActivity;
import com.brasabex.clovia.shop.activity.SearchSuggestionActivity;
import com.brasabex.clovia.shop.activity.ShoppingCartActivity;
import com.brasabex.clovia.shop.activity.WishlistActivity;
import com.brasabex.clovia.shop.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The way in from the start by touch on a phone of 360 by 740 dp: each screen within three touches shows every
 * control and text the code fills with a size, on the screen (or where its list scrolls to), and a touch on the
 * middle of a control reaches it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {
    @Test
    public void screensWithinThreeTouchesOfTheStartFitAPhone() {
        MainActivity main = AppDriver.launch();
        View home = main.getWindow().getDecorView();
        // The banner text shows once the home page content has arrived; idle(2000) then lets
        // posted work run before the screen is checked.
        assertTrue(AppDriver.waitFor(() -> shown(home, "Any 3 panties for Rs.699") != null));
        idle(2000);
        usable("home", home);
        touch(shown(home, "Log in"));
        LoginActivity login = AppDriver.follow(main, LoginActivity.class);
        usable("sign-in", login.getWindow().getDecorView());
        ((EditText) login.findViewById(R.id.et_login_field)).setText("test@example.com");
        // Continue moves the login screen to its password step, which is ready once
        // bt_password_login exists.
        touch(login.findViewById(R.id.bt_continue));
        assertTrue(AppDriver.waitFor(() -> login.findViewById(R.id.bt_password_login) != null));
        usable("password", login.getWindow().getDecorView());
        // Closing the login screen returns the rest of the walk to main's window.
        login.finish();

        ViewPager tabs = main.findViewById(R.id.fragmentpager);
        // Each tab label is found by its exact text; the pager index proves which page the touch
        // selected, and the last touch returns to page 0 before the drawer is used.
        touch(shown(home, "Solutions"));
        assertEquals(1, tabs.getCurrentItem());
        usable("solutions tab", home);
        touch(shown(home, "Magazine"));
        assertEquals(2, tabs.getCurrentItem());
        usable("magazine tab", home);
        touch(shown(home, "Offers"));
        assertEquals(0, tabs.getCurrentItem());

        // The toolbar's ImageButton child is the drawer's toggle; the drawer slides open over the
        // following frames, so the wait polls until "Panties" is shown.
        touch(navigationButton(main));
        View drawer = main.findViewById(R.id.navigation_drawer);
        assertTrue(AppDriver.waitFor(() -> shown(drawer, "Panties") != null));
        // The whole decor view is checked, because the open drawer lies over the home page.
        usable("drawer", home);
        touch(shown(drawer, "Panties"));
        // "Hipsters" has to be shown in the drawer after the Panties touch, otherwise shown
        // returns null and touch fails its assertNotNull.
        touch(shown(drawer, "Hipsters"));
        assertTrue(AppDriver.waitFor(() -> shown(home, "Cotton Hipster") != null));
        usable("listing", home);
        // findViewById returns the first imgGrid in child order, that is the first product of the
        // listing.
        touch(main.findViewById(R.id.imgGrid));
        usable("product page", opened(main, ProductDetailActivity.class));

        // The toolbar actions are touched on main each time, so each new screen is followed from
        // main.
        touch(main.findViewById(R.id.cart_badge_layout));
        usable("cart", opened(main, ShoppingCartActivity.class));
        touch(main.findViewById(R.id.wishlist_badge_layout));
        usable("wishlist", opened(main, WishlistActivity.class));
        touch(main.findViewById(R.id.action_search));
        usable("search", opened(main, SearchSuggestionActivity.class));
    }

    /** The screen the touch started, once its requests are answered. */
    private static View opened(Activity from, Class<? extends Activity> type) {
        // follow yields the activity the touch started; a second of frames lets it answer its
        // requests before it is checked.
        View screen = AppDriver.follow(from, type).getWindow().getDecorView();
        frames(screen, 1000);
        return screen;
    }

    private static View navigationButton(MainActivity main) {
        // Takes the first ImageButton among the toolbar's direct children and fails the test when
        // there is none.
        for (int i = 0; i < main.toolbar.getChildCount(); i++) {
            if (main.toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                return main.toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by millis and runs every task that falls due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The screen's frames for a while: a drawer or a pager moves on as it is drawn, as on a device. */
    private static void frames(View root, long millis) {
        // The root has to be laid out already: a bitmap of 0 width or height cannot be created.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // 16 ms steps approximate 60 frames a second; 1000 ms gives 63 draws, for t = 0, 16, …,
        // 992.
        for (long t = 0; t < millis; t += 16) {
            idle(16);
            root.draw(canvas);
        }
    }

    /** The shown view with exactly this text. */
    private static View shown(View root, String text) {
        // Only each root's own visibility is tested, but returning here prunes its whole subtree,
        // so a hidden ancestor hides every view below it.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the whole text: "Log in" does not match "Log in now". The search
        // is depth-first, and the first match in child order wins.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger on the middle of the view: the window hands the touch to whatever lies there. */
    private static void touch(View view) {
        assertNotNull(view);
        List<String> faults = new ArrayList<>();
        // The target goes through the same size and bounds check as on a screen walk, so a clipped
        // or 0 px target fails even if the hit test would pass.
        check(view, faults);
        assertTrue(faults.toString(), faults.isEmpty());
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The middle in window coordinates: a view at (20, 100) that is 80 by 40 px gives the
        // point (60, 120).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View taker = taker(view.getRootView(), (int) x, (int) y);
        assertTrue(describe(view) + " is covered by " + (taker == null ? "nothing that takes a touch" : describe(taker)),
                taker != null && (inside(taker, view) || inside(view, taker)));
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart make a tap rather than a long press or a drag;
        // both carry the same down time.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        // Dispatching from the root sends the events through the normal path, so parents that
        // intercept touches decide as they would on a device.
        view.getRootView().dispatchTouchEvent(down);
        view.getRootView().dispatchTouchEvent(up);
        frames(view.getRootView(), 1000);
    }

    /** What takes a touch at the point, as the window hands it on: the topmost child first, the deepest that is clickable. */
    private static View taker(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Right and bottom edges are exclusive: a view at x 0 that is 100 px wide covers x 0 to
        // 99.
        if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            // Children are tried from last to first, since a later child is drawn over an earlier
            // one.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View child = taker(((ViewGroup) view).getChildAt(i), x, y);
                if (child != null) {
                    return child;
                }
            }
        }
        // With no clickable descendant at the point, a non-clickable view returns null, so the
        // parent's loop goes on to the sibling beneath.
        return view.isClickable() ? view : null;
    }

    private static boolean inside(View view, View group) {
        // Climbs parents until one is not a View (the root's parent); a view counts as inside
        // itself.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == group) {
                return true;
            }
        }
        return false;
    }

    private static void usable(String screen, View root) {
        List<String> faults = new ArrayList<>();
        walk(root, faults);
        // The faults are listed in the assertion message under the screen's name.
        assertTrue(screen + ": " + faults, faults.isEmpty());
    }

    private static void walk(View view, List<String> faults) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean text = view instanceof TextView && ((TextView) view).getText().length() > 0;
        // EditTexts and CompoundButtons always count as controls. Other views with a click
        // listener count only when they are not an empty TextView and not a group holding nothing
        // visible, so an empty clickable overlay is not checked.
        boolean control = view instanceof EditText || view instanceof CompoundButton
                || view.hasOnClickListeners() && !(view instanceof TextView && !text) && !(view instanceof ViewGroup && !holdsAnything(view));
        if (text || control) {
            check(view, faults);
        }
        // Children are walked even under a checked view, so each text inside a control is checked
        // too.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                walk(((ViewGroup) view).getChildAt(i), faults);
            }
        }
    }

    /** A text, a picture or a field under the group: a touch-blocking overlay with nothing in it is no control. */
    private static boolean holdsAnything(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // && binds tighter than ||, giving three alternatives: a non-empty text, any EditText, or
        // an ImageView with a drawable.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 || view instanceof EditText
                || view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holdsAnything(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 0 px, or out of the window (or cut off by a parent) along an axis that no list or pager scrolls. */
    private static void check(View view, List<String> faults) {
        String name = describe(view);
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            faults.add(name + " is 0 px");
            // A 0 px view returns at once, so it is not reported again as off the screen.
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        boolean scrollsX = false;
        boolean scrollsY = false;
        // The bounds start unlimited; each ancestor that does not scroll along an axis narrows
        // them to its own rectangle.
        int left = Integer.MIN_VALUE;
        int top = Integer.MIN_VALUE;
        int right = Integer.MAX_VALUE;
        int bottom = Integer.MAX_VALUE;
        for (View parent = view; parent.getParent() instanceof View; ) {
            parent = (View) parent.getParent();
            // The flags stick once set: from the first ancestor that scrolls along an axis upward,
            // ancestors no longer narrow that axis, since the content can be scrolled into view.
            // Ancestors below the scroller have already narrowed it. HListView is matched by its
            // class's simple name.
            scrollsX |= parent instanceof HorizontalScrollView || parent instanceof ViewPager
                    || parent instanceof RecyclerView && ((RecyclerView) parent).getLayoutManager().canScrollHorizontally()
                    || parent.getClass().getSimpleName().equals("HListView");
            scrollsY |= parent instanceof ScrollView || parent instanceof NestedScrollView || parent instanceof AbsListView
                    || parent instanceof RecyclerView && ((RecyclerView) parent).getLayoutManager().canScrollVertically();
            int[] p = new int[2];
            parent.getLocationInWindow(p);
            if (!scrollsX) {
                left = Math.max(left, p[0]);
                right = Math.min(right, p[0] + parent.getWidth());
            }
            if (!scrollsY) {
                top = Math.max(top, p[1]);
                bottom = Math.min(bottom, p[1] + parent.getHeight());
            }
        }
        // One px of slack on each side allows for rounding. For example, with bounds 0 to 1080, a
        // view at x 1070 that is 20 px wide ends at 1090, past 1081, and is reported.
        if (!scrollsX && (at[0] < left - 1 || at[0] + view.getWidth() > right + 1)
                || !scrollsY && (at[1] < top - 1 || at[1] + view.getHeight() > bottom + 1)) {
            faults.add(name + " is off the screen");
        }
    }

    private static String describe(View view) {
        // A view with an id is named by its resource entry name and otherwise by its class; the
        // text in quotes and the window position and size follow, as in bt_continue "Continue"
        // [40,600 280x48].
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.getClass().getSimpleName();
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return id + text + " [" + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight() + "]";
    }
}
