package com.brasabex.clovia.shop.activity;

import android.os.Looper;

import com.brasabex.clovia.shop.AppDriver;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.model.response.Menu;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The async layer: a *ServiceImpl call from a real target reaches its @OnMessage handlers. */
@RunWith(RobolectricTestRunner.class)
public class AsyncServiceTest {
    private HttpServer failing;

    @After
    public void tearDown() {
        if (failing != null) {
            failing.stop(0);
        }
        AppDriver.startBackend();
    }

    /** The menu reaches the splash's handler on the main looper; a 500 reaches its ServerInternalError handler. */
    @Test
    public void serviceAnswersReachTheirHandlersOnTheMainLooper() throws Exception {
        AppDriver.startBackend();
        RecordingSplash splash = Robolectric.buildActivity(RecordingSplash.class).setup().get();
        assertTrue(AppDriver.waitFor(() -> splash.menuOnMainLooper != null));
        assertTrue(splash.menuOnMainLooper);
        assertTrue(AppDriver.waitFor(() -> shadowOf(splash).getNextStartedActivity() != null));

        failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        System.setProperty("clovia.api.base", "http://127.0.0.1:" + failing.getAddress().getPort());
        RecordingSplash offline = Robolectric.buildActivity(RecordingSplash.class).setup().get();
        assertTrue(AppDriver.waitFor(() -> offline.serverErrors > 0));
        assertNull(offline.menuOnMainLooper);
        assertNull(shadowOf(offline).getNextStartedActivity());
    }

    public static class RecordingSplash extends SplashScreen {
        Boolean menuOnMainLooper;
        int serverErrors;

        @Override
        public void onMenuFetched(Menu menu) {
            menuOnMainLooper = Looper.myLooper() == Looper.getMainLooper() && menu != null;
            super.onMenuFetched(menu);
        }

        @Override
        public void onServerInternalError(ServerInternalError error) {
            serverErrors++;
            super.onServerInternalError(error);
        }
    }
}
