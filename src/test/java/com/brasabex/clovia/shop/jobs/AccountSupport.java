package com.brasabex.clovia.shop.jobs;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brasabex.clovia.shop.AppDriver;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.BaseActivity;
import com.brasabex.clovia.shop.login.LoginActivity;

import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the account job tests: the seed user's login from the start, menu items, finding and tapping views. */
final class AccountSupport {
    static final String EMAIL = "test@example.com";

    private AccountSupport() {
    }

    /** The app from its launcher, then the seed user logged in through the menu's Log In and the login screens. */
    static MainActivity loggedIn() {
        BaseActivity.isLogin = false; // a new process starts logged out; the flag is static
        MainActivity main = AppDriver.launch();
        menu(main, R.id.action_login);
        ShadowActivity.IntentForResult request = shadowOf(main).peekNextStartedActivityForResult();
        LoginActivity login = AppDriver.follow(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_login_field)).setText(EMAIL);
        login.findViewById(R.id.bt_continue).performClick();
        assertTrue(AppDriver.waitFor(() -> login.findViewById(R.id.bt_password_login) != null));
        ((EditText) login.findViewById(R.id.et_password)).setText("secret123");
        login.findViewById(R.id.bt_password_login).performClick();
        assertTrue("the login screen closes once logged in", AppDriver.waitFor(login::isFinishing));
        shadowOf(main).receiveResult(request.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        return main;
    }

    /** The user comes back to the activity from one it started: it pauses, stops, restarts and resumes with its fragments. */
    static void backTo(Activity activity) {
        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        instrumentation.callActivityOnRestart(activity);
        instrumentation.callActivityOnStart(activity);
        instrumentation.callActivityOnResume(activity);
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(activity, "onPostResume");
        idle(0);
    }

    /** What the stand-in answers the logged-in user (the app's stored token) for a GET of the path. */
    static String standIn(Context context, String path) {
        try {
            java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(AppDriver.backend.baseUrl() + path).openConnection();
            connection.setRequestProperty("Authorization", "Bearer "
                    + context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("accessTokenKey", ""));
            try (java.io.InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Selects a toolbar menu item the way a tap does. */
    static void menu(BaseActivity activity, int id) {
        activity.invalidateOptionsMenu();
        idle(0);
        MenuItem item = activity.toolbar.getMenu().findItem(id);
        assertTrue(item.getTitle() + " is not shown", item.isVisible());
        activity.onOptionsItemSelected(item);
    }

    /** Runs the main looper for the given time of the app's clock (posted delays, animations). */
    static void idle(long millis) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /** Waits until the text shows, and returns its view. */
    static View await(Activity activity, String text) {
        View[] found = new View[1];
        assertTrue("no \"" + text + "\" in " + AppDriver.texts(activity.getWindow().getDecorView()),
                AppDriver.waitFor(() -> (found[0] = find(activity, text)) != null));
        return found[0];
    }

    /** Taps the view, or the nearest ancestor that listens for taps (a list row's card). */
    static void tap(View view) {
        View v = view;
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        assertTrue("nothing listens for a tap on " + view, v != null);
        v.performClick();
        idle(0);
    }

    /** The row of the list that shows the text, scrolled to as a user does. */
    static View row(RecyclerView list, String text) {
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            idle(50);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (find(list.getChildAt(i), text) != null) {
                    return list.getChildAt(i);
                }
            }
        }
        throw new AssertionError("no row \"" + text + "\" in " + AppDriver.texts(list));
    }

    /** Scrolls a list down by a user's swipe, which is what its paging listens for. */
    static void swipeUp(RecyclerView list) {
        list.scrollBy(0, 100000);
        idle(0);
    }
}
