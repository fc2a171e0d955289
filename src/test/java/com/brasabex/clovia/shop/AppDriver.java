package com.brasabex.clovia.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brasabex.clovia.backend.Backend;
import com.brasabex.clovia.shop.activity.BaseActivity;
import com.brasabex.clovia.shop.activity.SplashScreen;
import com.brasabex.clovia.shop.common.retrofitcore.UserAgent;
import com.brasabex.clovia.shop.login.LoginActivity;
import com.brasabex.clovia.shop.utility.AppUtils;
import com.brasabex.clovia.shop.view.util.ObjectStoreUtil;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app as its host does: the backend stand-in on a free port, the launcher, then each screen the app starts. */
public final class AppDriver {
    public static Backend backend;

    private AppDriver() {
    }

    /** Starts the backend stand-in once and points the app's API hosts at it. */
    public static Backend startBackend() {
        if (backend == null) {
            backend = Backend.start(0);
        }
        System.setProperty("clovia.api.base", "http://127.0.0.1:" + backend.port());
        return backend;
    }

    /** Runs the main looper and waits until the condition holds (background requests post their answers there). */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** Waits for the next activity that {@code from} starts, and starts it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent[] next = new Intent[1];
        if (!waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null)) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        if (!type.getName().equals(next[0].getComponent().getClassName())) {
            throw new AssertionError("started " + next[0].getComponent().getClassName());
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, next[0]);
        return controller.setup().get();
    }

    /**
     * The launcher, then MainActivity once the splash has the menu. The device here has no Google Play services:
     * the Facebook SDK's install ping binds the advertising-id service and waits for it with no time limit on an
     * AsyncTask pool thread; with the action unbindable (as on such a device) it goes on at once, so the app's
     * AsyncTasks still get threads after many launches in one test run.
     */
    public static MainActivity launch() {
        newProcess();
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        startBackend();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        return follow(splash, MainActivity.class);
    }

    /**
     * A new start of the app: tests share one class loader where a device starts a new process, so the static
     * state an earlier test's app left (the services' and UserAgent's context, the login flags, the in-memory
     * store) is cleared. launch() calls it first.
     */
    public static void newProcess() {
        AsyncService.context = null;
        BaseActivity.isLogin = false;
        AppUtils.loginPrompt = false;
        ObjectStoreUtil.clearAll();
        try {
            java.lang.reflect.Field agent = UserAgent.class.getDeclaredField("instance");
            agent.setAccessible(true);
            agent.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hands the result {@code child} finished with back to {@code parent}, which started it for a result. */
    public static void returnResult(Activity child, Activity parent) {
        shadowOf(parent).receiveResult(shadowOf(parent).getNextStartedActivityForResult().intent,
                shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Logs in from the menu's Log In with email and password, and hands the login result back to main. */
    public static void logIn(MainActivity main, String email, String password) {
        main.onOptionsItemSelected(main.toolbar.getMenu().findItem(R.id.action_login));
        LoginActivity login = follow(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_login_field)).setText(email);
        login.findViewById(R.id.bt_continue).performClick();
        if (!waitFor(() -> login.findViewById(R.id.bt_password_login) != null)) {
            throw new AssertionError("no password step for " + email);
        }
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.bt_password_login).performClick();
        if (!waitFor(login::isFinishing)) {
            throw new AssertionError("login of " + email + " did not finish: " + texts(login.getWindow().getDecorView()));
        }
        returnResult(login, main);
    }

    /** Every text shown under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    /** The first view under root (shown or not) whose text is the given text, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
