/*
 * Handles Firebase Cloud Messaging callbacks for the app. A new token is sent to the backend
 * through notificationService and handed to WebEngage; when the async library dispatches a String
 * message emitted by this service, the stored token is written to shared preferences. Incoming
 * messages whose data has source=webengage go to the WebEngage SDK, which then has its activity
 * lifecycle callbacks registered once per process. Every other message becomes a local
 * notification on channel clovia_channel, whose tap intent is chosen from the deep_link data
 * value.
 */
package com.brasabex.clovia.shop.fcm;

import android.annotation.TargetApi;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.ProductDetailActivity;
import com.brasabex.clovia.shop.activity.SettingViewActivity;
import com.brasabex.clovia.shop.fragment.NavigationDrawerFragment;
import com.brasabex.clovia.shop.model.request.NotificationToken;
import com.brasabex.clovia.shop.services.NotificationService;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;
import com.webengage.sdk.android.PushChannelConfiguration;
import com.webengage.sdk.android.WebEngage;
import com.webengage.sdk.android.WebEngageActivityLifeCycleCallbacks;
import com.webengage.sdk.android.WebEngageConfig;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    /**
     * Static, so every MyFirebaseMessagingService object uses the same service; it is assigned by
     * the injector's inject() when AsyncService.inject runs.
     */
    @InjectService
    public static NotificationService notificationService;
    /**
     * Set by onNewToken and later read by onNotificationToken; it belongs to this instance, so it
     * holds a value only after onNewToken ran on it.
     */
    private String token;
    /**
     * createChannel and both notification builders must use this same id; on API 26 and later, a
     * notification posted to a channel that was never created is not shown.
     */
    String channelId = "clovia_channel";
    /**
     * Static, so WebEngage's lifecycle callbacks are registered at most once per process even when
     * a new service object handles a later message.
     */
    private static boolean webEngageCallbacksRegistered;

    /**
     * Order matters: inject must run first because it fills the static notificationService used
     * below, and token is stored before posting so onNotificationToken can save it when its
     * message arrives.
     */
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        AsyncService.inject(this);
        NotificationToken notificationToken = new NotificationToken();
        token = s;
        notificationToken.setToken(s);
        notificationService.postNotification(notificationToken);

        // Gives WebEngage the same FCM token so its own pushes can reach this device.
        WebEngage.get().setRegistrationID(s);

    }

    /**
     * Called on the main thread by the injector for String messages this service emits. The
     * payload only gates the write: when it is non-empty, the token field set in onNewToken is
     * saved under the key held in NavigationDrawerFragment.notificationToken.
     */
    @OnMessage
    public void onNotificationToken(String token) {

        if (!TextUtils.isEmpty(token)) {
            // The static preferences handle may still be null here, so it is opened from the
            // MyPrefs file before use.
            if (NavigationDrawerFragment.sharedpreferences == null)
                NavigationDrawerFragment.sharedpreferences = getSharedPreferences("MyPrefs",
                        Context.MODE_PRIVATE);
            // apply() writes in the background; readers see the new value at once, but it reaches
            // disk later.
            if (NavigationDrawerFragment.sharedpreferences != null)
                NavigationDrawerFragment.sharedpreferences.edit().putString(NavigationDrawerFragment.notificationToken, this.token).apply();
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        if (remoteMessage == null) {
            return;
        }

        // Any exception below, including one from a malformed payload, is swallowed, so the
        // message is dropped without a notification or a log line.
        try {
            String from = remoteMessage.getFrom();
            Map<String, String> messageBody = remoteMessage.getData();

            // Messages tagged source=webengage are handled wholly by the WebEngage SDK and never
            // reach makeNotificationUI.
            if (messageBody.containsKey("source") && "webengage".equals(messageBody.get("source"))) {
                WebEngage.get().receive(messageBody);
                // Runs on every WebEngage message; the lifecycle callback is registered on the
                // Application only once per process.
                createWebEngageChannel();
            } else {

                // getNotification() is null for data-only messages; the NullPointerException that
                // follows is caught below, so such messages post nothing.
                String title = remoteMessage.getNotification().getTitle();
                String body = remoteMessage.getNotification().getBody();

                makeNotificationUI(title, body, remoteMessage);
            }

            // Logs at error level for every message that got this far, whichever branch ran.
            Log.e("FCM MESSAGE", "onMessageReceived: " + remoteMessage.getMessageId());

        } catch (Exception e) {
            // Failures while handling a message are ignored
        }

    }

    /**
     * Picks the target activity from deep_link, copies the data keys that activity needs into
     * extras, wraps the intent in a PendingIntent and posts a notification, with a big picture
     * when an image URL is given.
     */
    private void makeNotificationUI(String title, String body, RemoteMessage remoteMessage) {
        Intent intent;
        Bundle bundle = new Bundle();
        String dl = remoteMessage.getData().get("deep_link");
        Log.e("notification", "makeNotificationUI: " + remoteMessage.toString());


        // A message without deep_link goes to the default branch.
        switch (dl == null ? "" : dl) {
            case "Clovia://ProductDetail":
                intent = new Intent(this, ProductDetailActivity.class);
                // product_slug is copied even when absent, which gives a productSlug extra of
                // null.
                bundle.putString("productSlug", remoteMessage.getData().get("product_slug"));
                // In every branch the campaign extras are copied only when non-empty, so an empty
                // campaign_id leaves no campaignId key at all rather than an empty one.
                if (!TextUtils.isEmpty(remoteMessage.getData().get("campaign_id")))
                    bundle.putString("campaignId", remoteMessage.getData().get("campaign_id"));
                if (!TextUtils.isEmpty(remoteMessage.getData().get("campaign_source")))
                    bundle.putString("campaignSource", remoteMessage.getData().get("campaign_source"));

                break;
            case "Clovia://DashBoard":
                intent = new Intent(this, MainActivity.class);
                bundle.putString("url", remoteMessage.getData().get("url"));
                if (!TextUtils.isEmpty(remoteMessage.getData().get("campaign_id")))
                    bundle.putString("campaignId", remoteMessage.getData().get("campaign_id"));
                if (!TextUtils.isEmpty(remoteMessage.getData().get("campaign_source")))
                    bundle.putString("campaignSource", remoteMessage.getData().get("campaign_source"));

                break;
            // ProductList also opens MainActivity; its categorySlug and category_Name extras, not
            // the activity class, set it apart from DashBoard and the default branch.
            case "Clovia://ProductList":
                intent = new Intent(this, MainActivity.class);
                bundle.putString("categorySlug", remoteMessage.getData().get("category_slug"));
                bundle.putString("category_Name", remoteMessage.getData().get("category_name"));
                if (!TextUtils.isEmpty(remoteMessage.getData().get("campaign_id")))
                    bundle.putString("campaignId", remoteMessage.getData().get("campaign_id"));
                if (!TextUtils.isEmpty(remoteMessage.getData().get("campaign_source")))
                    bundle.putString("campaignSource", remoteMessage.getData().get("campaign_source"));
                break;
            // Order and Coupon both open SettingViewActivity; Coupon sends only the campaign
            // extras, so the deep link set as intent data below is what tells them apart.
            case "Clovia://Order":
                intent = new Intent(this, SettingViewActivity.class);
                bundle.putString("order_id", remoteMessage.getData().get("order_id"));
                bundle.putString("phone", remoteMessage.getData().get("phone"));
                if (!TextUtils.isEmpty(remoteMessage.getData().get("campaign_id")))
                    bundle.putString("campaignId", remoteMessage.getData().get("campaign_id"));
                if (!TextUtils.isEmpty(remoteMessage.getData().get("campaign_source")))
                    bundle.putString("campaignSource", remoteMessage.getData().get("campaign_source"));

                break;
            case "Clovia://Coupon":
                intent = new Intent(this, SettingViewActivity.class);
                if (!TextUtils.isEmpty(remoteMessage.getData().get("campaign_id")))
                    bundle.putString("campaignId", remoteMessage.getData().get("campaign_id"));
                if (!TextUtils.isEmpty(remoteMessage.getData().get("campaign_source")))
                    bundle.putString("campaignSource", remoteMessage.getData().get("campaign_source"));
                break;
            default:
                intent = new Intent(this, MainActivity.class);
                if (!TextUtils.isEmpty(remoteMessage.getData().get("campaign_id")))
                    bundle.putString("campaignId", remoteMessage.getData().get("campaign_id"));
                if (!TextUtils.isEmpty(remoteMessage.getData().get("campaign_source")))
                    bundle.putString("campaignSource", remoteMessage.getData().get("campaign_source"));

                break;

        }
        // NEW_TASK is required because the activity is started from a service context; CLEAR_TOP
        // with SINGLE_TOP reuses an existing instance of the target activity instead of stacking a
        // new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtras(bundle);

        // The deep link also becomes the intent's data, which together with the component decides
        // whether PendingIntent.getActivity reuses an existing PendingIntent.
        if (dl != null)
            intent.setData(Uri.parse(dl));
        // With request code 0 and FLAG_UPDATE_CURRENT, a message whose intent has the same
        // component and data as an earlier one reuses that PendingIntent and has its extras
        // replaced by this message's.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        try {
            Bitmap bigPicture = null;

            // The download runs on the calling thread, which for FCM is a background thread. A
            // download failure leaves the picture null and the notification is still posted.
            if (!TextUtils.isEmpty(remoteMessage.getData().get("image"))) {

                // The connection and the stream are both closed whether or not decoding succeeds;
                // decodeStream returns null for bytes it cannot decode, which leaves bigPicture
                // null just as a failed download does.
                try {
                    URL url = new URL(remoteMessage.getData().get("image"));
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    try {
                        connection.setDoInput(true);
                        connection.connect();
                        try (InputStream input = connection.getInputStream()) {
                            bigPicture = BitmapFactory.decodeStream(input);
                        }
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                NotificationManager notificationManager =
                        (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                // Channels exist only from API 26; creating the same id again keeps the settings
                // the user changed, so calling this for each notification keeps the user's
                // choices.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    createChannel(notificationManager);
                }

                // The picture serves as the collapsed large icon and as the expanded big picture;
                // bigLargeIcon(null) hides the large icon while expanded so the image is not shown
                // twice.
                Notification notification = new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.clovia_circles)
                        .setLargeIcon(bigPicture)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setChannelId(channelId)
                        .setContentIntent(pendingIntent)
                        .setColor(ContextCompat.getColor(this, R.color.pink))
                        .setStyle(new NotificationCompat.BigPictureStyle()
                                .bigPicture(bigPicture)
                                .bigLargeIcon((Bitmap) null))
                        .setAutoCancel(true)
                        .build();


                // The fixed id 1 makes each new notification replace the previous one instead of
                // stacking.
                notificationManager.notify(1 /* ID of notification */, notification);

            } else {

                NotificationManager notificationManager =
                        (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    createChannel(notificationManager);
                }

                // Without an image, BigTextStyle shows the full body when expanded, since the
                // collapsed text is cut to one line.
                Notification notification = new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.clovia_circles)
                        .setContentTitle(title)
                        .setChannelId(channelId)
                        .setContentText(body)
                        .setContentIntent(pendingIntent)
                        .setColor(ContextCompat.getColor(this, R.color.pink))
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(body))
                        .setAutoCancel(true)
                        .build();

                notificationManager.notify(1 /* ID of notification */, notification);

            }
        } catch (Exception e) {
            // Failures while building or posting the notification are only printed, and the
            // message is otherwise lost.
            e.printStackTrace();

        }

    }

    /**
     * IMPORTANCE_DEFAULT plays a sound but shows no heads-up popup; once the channel exists, code
     * cannot raise its importance, only the user can.
     */
    @TargetApi(26)
    private void createChannel(NotificationManager notificationManager) {

        NotificationChannel mChannel = new NotificationChannel(channelId, "Clovia", NotificationManager.IMPORTANCE_DEFAULT);

        // Configure the notification channel.
        mChannel.setDescription("Clovia App");

        mChannel.enableLights(true);
        mChannel.setLightColor(Color.BLUE);
        notificationManager.createNotificationChannel(mChannel);
    }

    /**
     * Builds a WebEngage config whose default push channel is named Clovia at default importance,
     * and registers WebEngage's activity lifecycle callbacks with it on the Application. The
     * static flag is set before the builders run and makes every later call return at once for the
     * life of the process.
     */
    public void createWebEngageChannel() {

        if (webEngageCallbacksRegistered)
            return;
        webEngageCallbacksRegistered = true;
        PushChannelConfiguration defaultChannelConfig = new PushChannelConfiguration.Builder()
                .setNotificationChannelName("Clovia")
                .setNotificationChannelDescription("Clovia App")
                .setNotificationChannelImportance(NotificationManager.IMPORTANCE_DEFAULT)
                .build();
        WebEngageConfig webEngageConfig = new WebEngageConfig.Builder()
                .setDefaultPushChannelConfiguration(defaultChannelConfig)
                .build();
        ((Application) (getApplicationContext()))
                .registerActivityLifecycleCallbacks(new WebEngageActivityLifeCycleCallbacks(this, webEngageConfig));
    }
}
