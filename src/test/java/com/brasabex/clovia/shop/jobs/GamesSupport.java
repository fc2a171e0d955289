package com.brasabex.clovia.shop.jobs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brasabex.clovia.shop.AppDriver;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.adapter.RecyclerViewBannerAdapter;
import com.brasabex.clovia.shop.hotnotutils.BackgroundIntentService;
import com.brasabex.clovia.shop.login.LoginActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the fit test, hot-or-not and recommendation job tests. */
final class GamesSupport {
    private GamesSupport() {
    }

    /** Logs the seed user in on a login screen the app opened; the screen finishes with its result. */
    static void logIn(LoginActivity login) {
        ((EditText) login.findViewById(R.id.et_login_field)).setText("test@example.com");
        login.findViewById(R.id.bt_continue).performClick();
        assertTrue(AppDriver.waitFor(() -> login.findViewById(R.id.bt_password_login) != null));
        ((EditText) login.findViewById(R.id.et_password)).setText("secret123");
        login.findViewById(R.id.bt_password_login).performClick();
        assertTrue(AppDriver.waitFor(login::isFinishing));
    }

    /** A request to the stand-in as the logged-in user (or anonymous), answered as JSON. */
    static JsonObject call(Context context, String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.backend.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        String token = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("accessTokenKey", "");
        if (!token.isEmpty()) {
            c.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStreamReader in = new InputStreamReader(c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream(),
                StandardCharsets.UTF_8)) {
            JsonElement e = JsonParser.parseReader(in);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        }
    }

    /** Runs the app's started BackgroundIntentService requests, as the system would. */
    static void runStartedServices(Activity a) {
        Intent i;
        while ((i = shadowOf(a.getApplication()).getNextStartedService()) != null) {
            if (i.getComponent() != null && BackgroundIntentService.class.getName().equals(i.getComponent().getClassName())) {
                Robolectric.buildService(BackgroundIntentService.class, i).create().startCommand(0, 1);
            }
        }
    }

    /** The shown text view (a button label, a name) with exactly this text, or null. */
    static TextView labelled(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView t = labelled(((ViewGroup) view).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Scrolls the list until a shown text view has this text; null when none has. */
    static TextView scrollTo(Activity a, int listId, String text) {
        RecyclerView list = a.findViewById(listId);
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            TextView t = labelled(a.getWindow().getDecorView(), text);
            if (t != null) return t;
        }
        return null;
    }

    /** Waits until the list has loaded and shows (after scrolling) a text view with this text. */
    static TextView waitForInList(Activity a, int listId, String text) {
        TextView[] found = new TextView[1];
        AppDriver.waitFor(() -> ((RecyclerView) a.findViewById(listId)).getAdapter().getItemCount() > 1
                && (found[0] = scrollTo(a, listId, text)) != null);
        return found[0];
    }

    /** The home page row holding a view with this id, scrolled into view as a user would; null when none does. */
    static View homeRow(MainActivity main, int viewId) {
        RecyclerView[] rows = new RecyclerView[1];
        AppDriver.waitFor(() -> (rows[0] = bannerRows(main.getWindow().getDecorView())) != null && rows[0].getAdapter().getItemCount() > 0);
        for (int p = 0; rows[0] != null && p < rows[0].getAdapter().getItemCount(); p++) {
            rows[0].scrollToPosition(p);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            RecyclerView.ViewHolder h = rows[0].findViewHolderForAdapterPosition(p);
            if (h != null && h.itemView.findViewById(viewId) != null) return h.itemView;
        }
        return null;
    }

    private static RecyclerView bannerRows(View view) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof RecyclerViewBannerAdapter) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView r = bannerRows(((ViewGroup) view).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }
}
