/*
 * Robolectric tests point the app's HTTP calls at a local com.sun.net.httpserver server through
 * the clovia.api.base property. The server records each request's headers and body by path. It
 * answers with the JSON put in answers for that path, or with "{}" and 404 for any other path. One
 * test calls a Retrofit service on the test thread, and the other calls ApiManager with a listener
 * and polls for its result. Both then check the parsed fields and the app's headers. setUp resets
 * the process, starts the server and stores the token and app id the headers must carry; tearDown
 * stops the server.
 */
package com.brasabex.clovia.shop.services;

import android.app.Application;
import android.content.Context;

import com.brasabex.clovia.shop.AppDriver;
import com.brasabex.clovia.shop.api.ApiManager;
import com.brasabex.clovia.shop.error.FailureCodes;
import com.brasabex.clovia.shop.interfac.ResponseProgressListener;
import com.brasabex.clovia.shop.model.response.CloviaLogoResponse;
import com.brasabex.clovia.shop.model.response.TabOffers;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** One call of each kind, pointed by the host setting at a local server: the code's headers go out, the answer is parsed. */
@RunWith(RobolectricTestRunner.class)
public class ServiceLayerTest {
    /**
     * The three maps are keyed by request path. answers is filled by each test before its call,
     * and headers and bodies are filled by the server.
     */
    private final Map<String, String> answers = new HashMap<>();
    private final Map<String, Headers> headers = new HashMap<>();
    private final Map<String, String> bodies = new HashMap<>();
    private HttpServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppDriver.newProcess();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            headers.put(path, exchange.getRequestHeaders());
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // The request body is read in full before answering.
            exchange.getRequestBody().transferTo(body);
            bodies.put(path, body.toString(StandardCharsets.UTF_8));
            byte[] answer = answers.getOrDefault(path, "{}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // A path with no prepared answer gets 404 with the "{}" body.
            exchange.sendResponseHeaders(answers.containsKey(path) ? 200 : 404, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        System.setProperty("clovia.api.base", "http://127.0.0.1:" + server.getAddress().getPort());
        app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the token is stored before any call reads it.
        app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putString("accessTokenKey", "token-1").commit();
        new MySharedPrefrence().setCloviaAppId("android-test", app);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Checks the four headers the app adds to each call: the bearer token and app id stored in
     * setUp, the source and the version.
     */
    private void assertAppHeaders(String path) {
        Headers sent = headers.get(path);
        assertEquals("Bearer token-1", sent.getFirst("Authorization"));
        assertEquals("android-test", sent.getFirst("CLOVIAAPPID"));
        assertEquals("android", sent.getFirst("appsource"));
        assertEquals("1.4", sent.getFirst("version"));
    }

    @Test
    public void retrofitOneServiceCall() {
        answers.put("/api/v3/homepage/brand-logo/", "{\"status\":200,\"clovia_logo\":\"http://img/logo.png\"}");
        // The static context is set before the service is built. getCloviaLogo returns its parsed
        // result directly on the test thread.
        BaseService.applicationContext = app;
        CloviaLogoResponse logo = new MenuServce().getCloviaLogo();
        assertEquals(200, logo.getStatus());
        assertEquals("http://img/logo.png", logo.getCloviaLogo());
        assertAppHeaders("/api/v3/homepage/brand-logo/");
    }

    @Test
    public void apiManagerCallAnswersOnTheMainLooper() {
        answers.put("/api/v1/home-page/", "{\"subscription_msg\":\"Join us\",\"isAppUpdate\":false}");
        TabOffers[] got = new TabOffers[1];
        ApiManager.hitTabOffersApi(app, new ResponseProgressListener() {
            public void onResponseInProgress() {
            }

            public void onResponseCompleted(Object result, Object code) {
                // The listener only keeps the result. The one-element array lets the anonymous
                // class write it, and AppDriver.waitFor polls until it arrives.
                got[0] = (TabOffers) result;
            }

            public void onResponseFailed(FailureCodes code) {
            }
        });
        assertTrue(AppDriver.waitFor(() -> got[0] != null));
        assertEquals("Join us", got[0].getSubscription_msg());
        assertFalse(got[0].isAppUpdate());
        assertAppHeaders("/api/v1/home-page/");
    }
}
