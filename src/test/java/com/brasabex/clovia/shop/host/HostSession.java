package com.brasabex.clovia.shop.host;

import com.brasabex.clovia.shop.AppDriver;
import com.brasabex.clovia.shop.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The host's session: from the launcher to the home page, printed. Run by HostMain, not by Surefire. */
@RunWith(RobolectricTestRunner.class)
public class HostSession {
    @Test
    public void run() {
        System.out.println("backend stand-in at http://127.0.0.1:" + AppDriver.startBackend().port());
        MainActivity main = AppDriver.launch();
        AppDriver.waitFor(() -> AppDriver.texts(main.getWindow().getDecorView()).size() > 5);
        System.out.println("== " + main.getClass().getSimpleName() + ": " + main.getSupportActionBar().getTitle());
        for (String text : AppDriver.texts(main.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
