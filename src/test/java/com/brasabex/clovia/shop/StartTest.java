/*
 * Tests the app's start. The first test launches through AppDriver, waits for the home banner,
 * then reads the shown texts once for the tab labels. The second starts a Backend on port 0 and
 * stops it at once, points the API base property at that port, builds the splash screen, and
 * expects it to finish and open MainActivity with the drawer's built-in menu.
 */
package com.brasabex.clovia.shop;

import android.app.Activity;

import com.brasabex.clovia.backend.Backend;
import com.brasabex.clovia.shop.activity.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertTrue;

/** The start: launcher -> MainActivity -> home page, and the splash without a reachable backend. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherReachesTheHomePageServedByTheStandIn() {
        MainActivity main = AppDriver.launch();
        // The wait comes first; the list read next is taken only after the home page has loaded.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(main.getWindow().getDecorView()).contains("Any 3 panties for Rs.699")));
        List<String> texts = AppDriver.texts(main.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Offers"));
        assertTrue(texts.toString(), texts.contains("Magazine"));
        assertTrue(texts.toString(), texts.contains("Any 3 panties for Rs.699"));
    }

    @Test
    public void withTheStandInStoppedTheSplashMovesOnWithTheBuiltInMenu() throws Exception {
        // Port 0 lets the system pick a free port; stopping the backend straight away leaves a
        // known port with nothing listening.
        Backend stopped = Backend.start(0);
        stopped.stop();
        // Set before the splash is built, pointing the API base at the closed port.
        System.setProperty("clovia.api.base", "http://127.0.0.1:" + stopped.port());
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        MainActivity main = AppDriver.follow(splash, MainActivity.class);
        // The splash finishes itself after starting MainActivity.
        assertTrue(splash.isFinishing());
        // the drawer holds the built-in menu ("Bridal"), as no menu came from the stand-in
        main.mNavigationDrawerFragment.doDrawerOpen();
        assertTrue(AppDriver.waitFor(() -> AppDriver.withText(main.findViewById(R.id.navigation_drawer), "Bridal") != null));
    }
}
