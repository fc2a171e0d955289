/*
 * Once the injector has set the static menuServce, onCreate fires three async requests, and
 * SplashScreenInjector posts their replies on the main thread to the @OnMessage methods.
 * onNewIntent does the per-launch work: background service calls when a network is available, and
 * a campaign row taken from the launch URI, its referrer, or a default pair. The menu reply and
 * each error reply call startSplash. doFinish uses the isRunning flag so MainActivity opens once
 * even when several replies arrive, and the back key clears that flag to cancel the hand-off.
 */
package com.brasabex.clovia.shop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.brasabex.clovia.shop.AppInit.Foreground;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.campign.GcmCampgn;
import com.brasabex.clovia.shop.campign.GcmCampignDB;
import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.hotnotutils.BackgroundIntentService;
import com.brasabex.clovia.shop.model.OtherAppResponse;
import com.brasabex.clovia.shop.model.response.CloviaLogoResponse;
import com.brasabex.clovia.shop.model.response.Menu;
import com.brasabex.clovia.shop.services.MenuServce;
import com.brasabex.clovia.shop.utility.AppUtils;
import com.brasabex.clovia.shop.utility.HorizontalDottedProgress;
import com.brasabex.clovia.shop.utility.NetworkManager;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;
import com.velriro.VelriRo;

import java.sql.Timestamp;
import java.util.ArrayList;

/**
 * Launch screen. It starts the logo, menu and filter requests and records campaign attribution. It
 * opens MainActivity once the menu is fetched or a request fails.
 */
public class SplashScreen extends Activity implements Foreground.ForegroundListener {

    private Context mContext = null;
    private HorizontalDottedProgress progressBar;
    /**
     * Set true in onNewIntent and cleared by doFinish or the back key. doFinish acts only while it
     * is true, so the first reply wins and later ones do nothing.
     */
    private boolean isRunning;
    private NetworkManager networkManager;
    /**
     * Static and assigned by AsyncService.inject through SplashScreenInjector, so it is null until
     * that call in onCreate.
     */
    @InjectService
    public static MenuServce menuServce;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        AppUtils.showTutorial = true;
        // Must run before the menuServce calls below, because injection is what assigns the
        // service.
        AsyncService.inject(SplashScreen.this);
        mContext = SplashScreen.this;
        menuServce.getCloviaLogo();
        menuServce.getMenuAsyncWithCache();
        menuServce.getMFilter();
        progressBar = (HorizontalDottedProgress) findViewById(R.id.progressId);
        Foreground.get(getApplication()).addListener(this);
        // The launch intent goes through onNewIntent so the first launch and later intents
        // delivered to this activity share one path.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        try {
            isRunning = true;
            mContext = SplashScreen.this;
            networkManager = new NetworkManager(mContext);
            MySharedPrefrence prefrence = new MySharedPrefrence();
            // Background calls are made only with a network. The installation-time call is sent
            // once, guarded by a saved preference flag, while the user-logging call is sent on
            // every intent.
            if (networkManager != null && NetworkManager.isNetworkAvaialble()) {
                if (mContext != null && !prefrence.isInstallationTimeTracked(mContext)) {
                    Intent intentService = new Intent(mContext, BackgroundIntentService.class);
                    intentService.putExtra("ACTIONCODE", "INSTALLATIONTIME");
                    startService(intentService);
                    prefrence.setInstallationTimeTracked(true, mContext);
                }
                if (mContext != null) {
                    Intent intentService = new Intent(mContext, BackgroundIntentService.class);
                    intentService.putExtra("ACTIONCODE", "USERLOGGING");
                    startService(intentService);
                }
            }
            Uri uri;
            // The data comes from the intent passed in, which is the intent being delivered.
            uri = intent.getData();
            if (uri != null) {
                String campaignSource = uri.getQueryParameter("utm_source");
                String campaignMedium = uri.getQueryParameter("utm_medium");
                String campaignId = uri.getQueryParameter("utm_campaign");
                // The referrer fallback applies only when both UTM values are missing and only on
                // API 22 or later, where getReferrer exists. An unmatched host leaves both null,
                // and doSaveCampign then stores nothing.
                if (campaignId == null && campaignSource == null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        Uri referrer = getReferrer();
                        if (referrer != null) {
                            String referrerString = referrer.getHost();
                            if (referrerString.contains("google")) {
                                campaignId = "APP";
                                campaignSource = "10004";
                            } else if (referrerString.contains("yahoo")) {
                                campaignId = "APP";
                                campaignSource = "10020";
                            } else if (referrerString.contains("bing")) {
                                campaignId = "APP";
                                campaignSource = "10021";
                            } else if (referrerString.contains("clovia")) {
                                campaignId = "APP";
                                campaignSource = "10286";
                            }
                        }
                    }
                }
                doSaveCampign(campaignId, campaignSource);
            } else {
                // With no URI, the newest stored row (the last in selectAll's list) is compared
                // with the current time. A default APP pair is saved when
                // AppUtils.getdiffrenceinDays returns false, or when no rows exist yet.
                GcmCampignDB gcmCampignDB = new GcmCampignDB(SplashScreen.this);
                ArrayList<GcmCampgn> gcmCampgnIArrayList = gcmCampignDB.selectAll();
                long time = System.currentTimeMillis();
                Timestamp ts = new Timestamp(time);
                String dateFromDatabse = ts.toString();
                if (gcmCampgnIArrayList != null && gcmCampgnIArrayList.size() > 0) {
                    boolean timeExpire = false;
                    timeExpire = AppUtils.getdiffrenceinDays("yyyy-MM-ddHH:mm:ss",
                            gcmCampgnIArrayList.get(gcmCampgnIArrayList.size() - 1).getTimeStamp(), dateFromDatabse);
                    if (timeExpire == false) {
                        doSaveCampign("APP", "00001");
                    }
                } else {
                    doSaveCampign("APP", "00001");
                }
            }
        } catch (Exception e) {
            // Any exception in this setup is printed and ignored, so the splash still waits for
            // the replies to the requests started in onCreate.
            e.printStackTrace();
        }
    }

    /**
     * Writes one campaign row with the current time as Timestamp text, skipping the write if
     * either value is null; database errors are logged and dropped.
     */
    private void doSaveCampign(String campaignId, String campaignSource) {
        if (campaignId != null && campaignSource != null) {
            long time = System.currentTimeMillis();
            Timestamp ts = new Timestamp(time);
            String dateFromDatabse = ts.toString();
            GcmCampgn gcmCampgn = null;
            gcmCampgn = new GcmCampgn();
            gcmCampgn.setCampaignId(campaignId);
            gcmCampgn.setCampaignSource(campaignSource);
            gcmCampgn.setTimeStamp(dateFromDatabse);
            try {
                GcmCampignDB gcmCampignDB = new GcmCampignDB(SplashScreen.this);
                gcmCampignDB.insertRecord(gcmCampgn);
            } catch (Exception e) {
                Log.d("CloviaApp", "gcmCampign: Exception " + e.getMessage());
            }
        }
    }

    /**
     * Waits 300 ms on a worker thread, then calls doFinish on the UI thread. The finally block
     * makes the hand-off happen even if the sleep is interrupted.
     */
    private void startSplash() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(300);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    SplashScreen.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            doFinish();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Synchronized, and isRunning is cleared first, so if the menu reply and an error reply both
     * schedule this, only the first starts MainActivity.
     */
    private synchronized void doFinish() {
        if (isRunning) {
            isRunning = false;
            Foreground.get(getApplication()).removeListener(this);
            Intent intent = new Intent(SplashScreen.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @OnMessage
    public void MFilterEnable(OtherAppResponse otherAppResponse) {
        // Only a 200-status reply with filtering enabled initialises the SDK. Any other reply is
        // ignored and does not affect the hand-off to MainActivity.
        if (otherAppResponse != null) {
            if (otherAppResponse.getStatus() == 200) {
                if (otherAppResponse.isFilterEnable()) {
                    VelriRo.sdkInit(getApplicationContext(), "YOUR_VELRIRO_KEY", VelriRo.DATAPOINTS_LEVEL_1);
                    VelriRo.setApplicationData(getApplicationContext(), "CustomApplicationData");
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Clearing isRunning turns any doFinish already scheduled by startSplash into a
                // no-op, so backing out does not open MainActivity afterwards.
                isRunning = false;
                finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * An error moves on to MainActivity as onMenuFetched does; the saved or built-in menu stands.
     */
    @OnMessage
    void onError(BadRequestError e) {
        startSplash();
    }

    @OnMessage
    void onNetworkError(NoNetworkError e) {
        startSplash();
    }

    @OnMessage
    void onServerInternalError(ServerInternalError e) {
        startSplash();
    }

    @OnMessage
    public void onMenuFetched(Menu menu) {
        MySharedPrefrence prefrence = new MySharedPrefrence();
        // The fetched menu is saved to preferences before the hand-off starts; the error handlers
        // skip this step.
        prefrence.doSaveMenu(menu, SplashScreen.this);
        startSplash();
    }

    @Override
    public void onBecameForeground() {
    }

    @Override
    public void onBecameBackground() {

    }

    @OnMessage
    public void cloviaLogo(CloviaLogoResponse cloviaLogoResponse){
        // A 200-status reply stores the logo URL in preferences; any other reply leaves the stored
        // value unchanged.
        if(cloviaLogoResponse!=null){
            if(cloviaLogoResponse.getStatus()==200){
                String appLogoUrl = cloviaLogoResponse.getCloviaLogo();
                MySharedPrefrence prefrence = new MySharedPrefrence();
                prefrence.setCloviaAppUrl(appLogoUrl,this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Foreground.get(getApplication()).removeListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

}
