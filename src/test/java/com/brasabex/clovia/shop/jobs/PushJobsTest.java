/*
 * Feeds push messages straight into the messaging service's onMessageReceived and checks the
 * notification it posts through the shadow notification manager. The tap intent is read back from
 * the notification's content PendingIntent, then either started as an activity or checked for its
 * target class and extras. Setup launches the main activity first so its context can reach the
 * notification service, and one service instance takes every message within a test. Token
 * registration is checked by comparing the POST count that AppDriver.backend records before and
 * after onNewToken.
 */
package com.brasabex.clovia.shop.jobs;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brasabex.clovia.shop.AppDriver;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.activity.ProductDetailActivity;
import com.brasabex.clovia.shop.activity.SettingViewActivity;
import com.brasabex.clovia.shop.campign.GcmCampgn;
import com.brasabex.clovia.shop.campign.GcmCampignDB;
import com.brasabex.clovia.shop.fcm.MyFirebaseMessagingService;
import com.brasabex.clovia.shop.fragment.NavigationDrawerFragment;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages become notifications that open the screen they name; the token is registered. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class PushJobsTest {
    private MainActivity main;
    private MyFirebaseMessagingService service;
    /**
     * Shadow of the system notification manager, read by notification id; the tests only ever look
     * up id 1.
     */
    private ShadowNotificationManager notifications;

    @Before
    public void start() {
        main = AppDriver.launch();
        // The service is created but never bound, so the tests call its callbacks directly as the
        // system would.
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        notifications = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** A message as the system hands it over: the notification part (gcm.n.*) and the data keys. */
    static RemoteMessage message(String... data) {
        // Extra arguments are read as key and value pairs, so an odd count fails: message("a",
        // "1", "b") reaches data[3] when i is 2 and throws ArrayIndexOutOfBoundsException.
        Bundle b = new Bundle();
        // These gcm.n.* keys give the RemoteMessage a notification part; the title set here is
        // asserted as the notification title later.
        b.putString("gcm.n.e", "1");
        b.putString("gcm.n.title", "Shop news");
        b.putString("gcm.n.body", "Something new for you");
        for (int i = 0; i < data.length; i += 2) b.putString(data[i], data[i + 1]);
        return new RemoteMessage(b);
    }

    /** The intent the shown notification's tap starts. */
    Intent tap() {
        // Reads whatever currently holds id 1, so a test that posts several messages relies on
        // each new one replacing the last under that id.
        Notification n = notifications.getNotification(1);
        assertNotNull("no notification", n);
        // getSavedIntent gives the intent wrapped by the PendingIntent without sending it, so the
        // caller decides whether to build the activity.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void pushMessageNotificationOpensTheProductItNames() throws Exception {
        service.onMessageReceived(message("deep_link", "Clovia://ProductDetail", "product_slug", "lace-balconette-bra-wine",
                "campaign_id", "SPRING", "campaign_source", "push"));
        Notification n = notifications.getNotification(1);
        assertEquals("Shop news", shadowOf(n).getContentTitle().toString());
        // Building the activity from the tapped intent opens it as the notification would, outside
        // the app's own navigation.
        ProductDetailActivity pd = Robolectric.buildActivity(ProductDetailActivity.class, tap()).setup().get();
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(pd.getWindow().getDecorView()).contains("Lace Balconette Bra")));
        // Earlier rows may already be in the table, so only the newest row is checked for the
        // campaign keys carried by the message.
        List<GcmCampgn> rows = new GcmCampignDB(pd).selectAll();
        GcmCampgn last = rows.get(rows.size() - 1);
        assertEquals("SPRING", last.getCampaignId());
        assertEquals("push", last.getCampaignSource());
        // opened from outside the app: Back goes to the home screen
        pd.onBackPressed();
        // Back does not return to a previous screen here: it starts MainActivity and finishes the
        // detail screen.
        assertEquals(MainActivity.class.getName(), shadowOf(pd).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pd.isFinishing());
    }

    @Test
    public void eachDeepLinkOpensItsScreenNoneOpensHomeAndWebEngageShowsNothing() {
        service.onMessageReceived(message("deep_link", "Clovia://ProductList", "category_slug", "panties", "category_name", "Panties"));
        Intent list = tap();
        // ProductList is routed to MainActivity, and the message's category_slug and category_name
        // come back under the keys categorySlug and category_Name.
        assertEquals(MainActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("panties", list.getStringExtra("categorySlug"));
        assertEquals("Panties", list.getStringExtra("category_Name"));

        service.onMessageReceived(message("deep_link", "Clovia://Order", "order_id", "7001", "phone", "9999999999"));
        Intent order = tap();
        assertEquals(SettingViewActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("7001", order.getStringExtra("order_id"));

        // DashBoard passes the url value through unchanged.
        service.onMessageReceived(message("deep_link", "Clovia://DashBoard", "url", "www.shop.example/sale"));
        assertEquals("www.shop.example/sale", tap().getStringExtra("url"));

        service.onMessageReceived(message("deep_link", "Clovia://Somewhere"));
        // An unrecognised deep link falls back to the home screen and does not fail.
        assertEquals(MainActivity.class.getName(), tap().getComponent().getClassName());

        // no deep_link: the home screen; WebEngage's own messages: no notification of the app's
        service.onMessageReceived(message("campaign_id", "X"));
        assertEquals(MainActivity.class.getName(), tap().getComponent().getClassName());
        // tap() reads the same notification again; campaign_id is carried as the campaignId extra
        // even without a deep link.
        assertEquals("X", tap().getStringExtra("campaignId"));
        ((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        service.onMessageReceived(message("source", "webengage", "deep_link", "Clovia://DashBoard"));
        assertNull(notifications.getNotification(1));
    }

    @Test
    public void newTokenIsRegisteredWithTheStandIn() {
        // A count taken before the call, so the check works even if earlier tests already hit the
        // endpoint: it must rise by exactly one.
        int before = AppDriver.backend.hits("POST", "/api/v3/push-notifications/create-or-update");
        service.onNewToken("token-of-this-device");
        // The token is stored in the MyPrefs file under the key named by
        // NavigationDrawerFragment.notificationToken; the wait covers the save happening after
        // onNewToken returns.
        assertTrue(AppDriver.waitFor(() -> "token-of-this-device".equals(main.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                .getString(NavigationDrawerFragment.notificationToken, null))));
        assertEquals(before + 1, AppDriver.backend.hits("POST", "/api/v3/push-notifications/create-or-update"));
    }
}
