/*
 * Runs the app under Robolectric and checks its background work and start-up prompts.
 * BackgroundIntentService and UtmCampignDelService requests are queued by the app but not run for
 * it, so runQueued and the purge test take their intents from the shadow application's
 * started-service queue and start each one by hand. Their effects are then checked as request
 * counts on AppDriver.backend, rows left in GcmCampignDB, or flags in shared preferences. The
 * dialog tests read the latest dialog from ShadowDialog. The force-update test raises the
 * backend's minimum app version and always sets it back in a finally block.
 */
package com.brasabex.clovia.shop.jobs;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brasabex.clovia.shop.AppDriver;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.SplashScreen;
import com.brasabex.clovia.shop.campign.GcmCampgn;
import com.brasabex.clovia.shop.campign.GcmCampignDB;
import com.brasabex.clovia.shop.campign.UtmCampignDelService;
import com.brasabex.clovia.shop.hotnotutils.BackgroundIntentService;
import com.brasabex.clovia.shop.view.custom.RateAppDialog;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Background tracking and the update check: installation and user tracking, the campaign purge, the force-update dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class BackgroundJobsTest {

    /** Runs the BackgroundIntentService requests queued so far, as the system would, counting them by action code. */
    static void runQueued(Map<String, Integer> ran) {
        // getNextStartedService hands out each queued intent once, so each call of runQueued only
        // sees requests queued since the last drain. Intents for other services are removed from
        // the queue here without being run.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            // An intent without a component names no class, so it cannot be matched and is
            // skipped.
            if (i.getComponent() != null && BackgroundIntentService.class.getName().equals(i.getComponent().getClassName())) {
                // Counts runs per ACTIONCODE extra: the first USERLOGGING stores 1 and a second
                // makes it 2.
                ran.merge(i.getStringExtra(BackgroundIntentService.ACTIONCODE), 1, Integer::sum);
                // Each intent gets a new service instance, started with flags 0 and start id 1.
                Robolectric.buildService(BackgroundIntentService.class, i).create().startCommand(0, 1);
            }
        }
    }

    /** The launcher again, as the user starts the app a second time. */
    static MainActivity startAgain() {
        // setup() takes SplashScreen through create, start and resume, then AppDriver.follow
        // returns the MainActivity it opens.
        return AppDriver.follow(Robolectric.buildActivity(SplashScreen.class).setup().get(), MainActivity.class);
    }

    @Test
    public void installationTimeIsSentOnceAndEachUserLoggingOnce() {
        AppDriver.startBackend();
        // Baselines are taken before the launch, so the checks below only count hits caused by
        // this test.
        int installs = AppDriver.backend.hits("GET", "/api/v1/app-device-id"), logs = AppDriver.backend.hits("POST", "/api/v3/users/logging");
        Map<String, Integer> ran = new HashMap<>();
        AppDriver.launch();
        // the splash and each home page view log the user; every request reaches the stand-in once
        assertTrue(AppDriver.waitFor(() -> {
            runQueued(ran);
            // Until a USERLOGGING request has run, getOrDefault gives -1 and the expected count is
            // logs - 1. The hit count never drops below its baseline, so the wait keeps polling;
            // it ends only when every logging request that ran has reached the backend.
            return AppDriver.backend.hits("GET", "/api/v1/app-device-id") == installs + 1
                    && AppDriver.backend.hits("POST", "/api/v3/users/logging") == logs + ran.getOrDefault("USERLOGGING", -1);
        }));
        // This is the logging count after the first start. The second start must raise it.
        int firstStart = ran.get("USERLOGGING");
        startAgain();
        assertTrue(AppDriver.waitFor(() -> {
            runQueued(ran);
            return ran.get("USERLOGGING") > firstStart && AppDriver.backend.hits("POST", "/api/v3/users/logging") == logs + ran.get("USERLOGGING");
        }));
        // Two starts produce exactly one INSTALLATIONTIME request and one device-id hit, so the
        // installation time is sent only once.
        assertEquals(1, (int) ran.get("INSTALLATIONTIME"));
        assertEquals(installs + 1, AppDriver.backend.hits("GET", "/api/v1/app-device-id"));
    }

    @Test
    public void aLoggedInUsersVerificationIsCheckedAtStartUntilConfirmed() {
        MainActivity main = AppDriver.launch();
        AppDriver.logIn(main, "test@example.com", "secret123");
        MySharedPrefrence prefs = new MySharedPrefrence();
        // The user starts out unverified after logging in, which is what makes the next start ask
        // the backend.
        assertFalse(prefs.isUserVerified(main));
        int checks = AppDriver.backend.hits("GET", "/api/v3/users/check-verified-user");
        Map<String, Integer> ran = new HashMap<>();
        // both the login and a start while unverified ask the stand-in
        startAgain();
        assertTrue(AppDriver.waitFor(() -> {
            runQueued(ran);
            // Two checks are expected: one from the login and one from the start while the user is
            // unverified.
            return prefs.isUserVerified(main) && AppDriver.backend.hits("GET", "/api/v3/users/check-verified-user") == checks + 2;
        }));
        assertEquals(2, (int) ran.get("USERVERIFIED"));
        // confirmed: the next start does not ask again
        startAgain();
        // Runs whatever the third start queued, without waiting. If a check had been queued, the
        // count would now read 3.
        runQueued(ran);
        assertEquals(2, (int) ran.get("USERVERIFIED"));
    }

    @Test
    public void oldCampaignRowsArePurgedAndRecentOnesKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GcmCampignDB db = new GcmCampignDB(app);
        // A day is 86,400,000 ms. day is a long, so 90 * day (7,776,000,000) does not overflow int
        // arithmetic.
        long day = 24L * 60 * 60 * 1000, now = System.currentTimeMillis();
        // Rows are aged 45, 90, 3 and 29 days. The asserts expect the 45- and 90-day rows to go
        // and the 3- and 29-day rows to stay.
        for (Object[] row : new Object[][]{{"OLD", 45}, {"OLDER", 90}, {"RECENT", 3}, {"MONTH", 29}}) {
            GcmCampgn c = new GcmCampgn();
            c.setCampaignId((String) row[0]);
            c.setCampaignSource("mail");
            c.setTimeStamp(new Timestamp(now - (Integer) row[1] * day).toString());
            db.insertRecord(c);
        }
        // The rows are inserted before the launch, so the purge the app queues at start finds
        // them.
        MainActivity main = AppDriver.launch();
        // the purge the application queued when it started
        Intent purge = null;
        // This drains every started service and keeps the last purge intent. Anything else queued
        // at start is dropped unrun.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent() != null && UtmCampignDelService.class.getName().equals(i.getComponent().getClassName())) purge = i;
        }
        assertNotNull("the application queued no purge", purge);
        Robolectric.buildService(UtmCampignDelService.class, purge).create().startCommand(0, 1);
        List<String> ids = new ArrayList<>();
        assertTrue(AppDriver.waitFor(() -> {
            ids.clear();
            try {
                // A new GcmCampignDB is opened on each poll. Checked exceptions are wrapped
                // because the lambda cannot throw them.
                for (GcmCampgn c : new GcmCampignDB(main).selectAll()) ids.add(c.getCampaignId());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return !ids.contains("OLD");
        }));
        assertFalse(ids.contains("OLDER"));
        assertTrue(ids.toString(), ids.contains("RECENT") && ids.contains("MONTH"));
    }

    @Test
    public void forceUpdateDialogShowsAndCannotBeDismissedWhenTheHomeDataAsksForIt() {
        MainActivity current = AppDriver.launch();
        // Waits for home data to render before asserting that no dialog is up. With the default
        // minimum version, no force-update dialog must appear.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(current.getWindow().getDecorView()).contains("Any 3 panties for Rs.699")));
        Dialog shown = ShadowDialog.getLatestDialog();
        // getLatestDialog may be null when no dialog was ever shown. Either case passes.
        assertTrue(shown == null || !shown.isShowing());

        // The restart now loads home data that asks for version 99.0. The finally block puts back
        // 1.0 so later tests start normally.
        AppDriver.backend.minAppVersion("99.0");
        try {
            MainActivity old = startAgain();
            String ask = old.getString(R.string.force_update);
            // A one-element array lets the wait lambda hand the dialog it found back to the test.
            MaterialDialog[] d = new MaterialDialog[1];
            assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                    && (d[0] = (MaterialDialog) ShadowDialog.getLatestDialog()).isShowing()
                    && AppDriver.texts(d[0].getWindow().getDecorView()).contains(ask)));
            // Back is pressed straight on the dialog; it must stay shown and be non-cancelable.
            d[0].onBackPressed();
            assertTrue(d[0].isShowing());
            assertFalse(shadowOf(d[0]).isCancelable());

            // OK opens the store page and closes the app's screen
            d[0].getActionButton(DialogAction.POSITIVE).performClick();
            Intent store = shadowOf(old).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertTrue(store.getDataString(), store.getDataString().contains("details?id=com.brasabex.clovia.shop"));
            // Besides opening the store page, the positive button finishes the activity that
            // showed the dialog.
            assertTrue(old.isFinishing());
        } finally {
            AppDriver.backend.minAppVersion("1.0");
        }
    }

    /** The prompt ConfirmationFragment shows after an order: "remind me later" snoozes it, rating ends it. */
    @Test
    public void rateAppPromptStaysAwayOnceSnoozedOrRated() {
        MainActivity main = AppDriver.launch();
        new RateAppDialog(main).showDialog();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        // The rate prompt cannot be cancelled, so only its buttons close it.
        assertFalse(shadowOf(first).isCancelable());
        first.findViewById(R.id.btnRemindMeLater).performClick();
        assertFalse(first.isShowing());
        new RateAppDialog(main).showDialog();
        // After "remind me later", showDialog opens nothing new, so the latest dialog is still the
        // first one.
        assertTrue(ShadowDialog.getLatestDialog() == first);

        // three days on, it is back; rating opens the store page and it does not come again
        main.getSharedPreferences("RateAppDialog", 0).edit().putLong("time", System.currentTimeMillis() - 1).commit();
        new RateAppDialog(main).showDialog();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != first && again.isShowing());
        again.findViewById(R.id.btnRateIt).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().contains("details?id=com.brasabex.clovia.shop"));
        // The time is reset to 0 and the prompt still stays away. So after rating, the stored time
        // is not what keeps it hidden.
        main.getSharedPreferences("RateAppDialog", 0).edit().putLong("time", 0).commit();
        new RateAppDialog(main).showDialog();
        assertTrue(ShadowDialog.getLatestDialog() == again);
    }
}
