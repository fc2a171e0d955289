/*
 * Runs background jobs picked by the ACTIONCODE string extra. Each recognised code starts a new
 * thread that calls one of three services (menu, hot/not score or installation tracking), so
 * onHandleIntent returns before the network work ends. Results come back as AsyncService messages
 * that the injector posts to the @OnMessage methods on the main thread, where they store the menu,
 * record the verification status or are logged. The constructor calls AsyncService.inject to fill
 * the static service fields, and every job relies on those fields being set before it runs.
 */
package com.brasabex.clovia.shop.hotnotutils;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.model.OtherAppResponse;
import com.brasabex.clovia.shop.model.response.Menu;
import com.brasabex.clovia.shop.model.response.VerifiedUser;
import com.brasabex.clovia.shop.services.HotOrNotService;
import com.brasabex.clovia.shop.services.InstallationTimeTrackingService;
import com.brasabex.clovia.shop.services.MenuServce;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;

import retrofit.RetrofitError;

public class BackgroundIntentService extends IntentService {

    /**
     * Key of the extra whose value picks the job; the constants below are the values it accepts.
     */
    public static final String ACTIONCODE = "ACTIONCODE";
    public static final String MAINMENU = "MAINMENU";
    public static final String HOTNOTSCORE = "HOTNOTSCORE";
    public static final String INSTALLATIONTIME = "INSTALLATIONTIME";
    public static final String INSTALLATIONTIME_LOGIN_REG = "INSTALLATIONTIME_LOGIN_REG";
    public static final String USERLOGGING = "USERLOGGING";
    public static final String USERVERIFIED = "USERVERIFIED";


    /**
     * No branch in onHandleIntent matches this value, so an intent carrying it starts no job.
     */
    public static final String OTHERAPPSDATA = "OTHERAPPSDATA";



    /**
     * Static, so one injection serves every instance. If injection failed it stays null, and the
     * worker thread's NullPointerException is caught and printed.
     */
    @InjectService
    public static MenuServce menuServce;

    @InjectService
    public static HotOrNotService hotOrNotService;


    @InjectService
    public static InstallationTimeTrackingService installationTimeTrackingService;


    public BackgroundIntentService() {
        super("BackgroundIntentService");
        // A failed injection is only printed; the service is still created and its jobs then fail
        // inside their threads.
        try {
            AsyncService.inject(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // A null intent, a missing extra or an unknown code falls through every branch and does
        // nothing.
        if (intent != null) {
            try {
                String actioncode = intent.getStringExtra(ACTIONCODE);
                if (actioncode != null) {
                    // The first four codes are matched case-sensitively with equals; USERLOGGING
                    // and USERVERIFIED use equalsIgnoreCase, so "userverified" also matches.
                    if (actioncode.equals(MAINMENU)) {

                        // The call runs on its own thread rather than the IntentService worker, so
                        // onHandleIntent returns at once; the menu arrives later through
                        // onMenuFetched.
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    menuServce.getMenuAsyncWithCache();
                                } catch (RetrofitError e) {
                                    e.printStackTrace();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }).start();
                    } else if (actioncode.equals(HOTNOTSCORE)) {


                        final ScoreManger scoreMangerInstance = ScoreManger.getInstance();
                        // Syncs only when at least one entry exists. For example, two hot ids and
                        // an empty not list still sync, while two empty lists skip the upload.
                        if (scoreMangerInstance != null && (scoreMangerInstance.getHotList().size() > 0 || scoreMangerInstance.getNotList().size() > 0)) {
                            // scores are not synced once the user has hit the coupon
                            if(!scoreMangerInstance.isCouponHitPassed()){
                                new Thread(new Runnable() {
                                    public void run() {
                                        try {
                                            // The singleton itself is passed, not a snapshot, so
                                            // the upload reads whatever its lists hold when the
                                            // service reads them.
                                            hotOrNotService.doSaveScoreAsync(scoreMangerInstance);
                                        } catch (RetrofitError e) {
                                            e.printStackTrace();
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }).start();
                            }
                        }
                    } else if (actioncode.equals(INSTALLATIONTIME)) {

                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    // Same pattern as the menu job: errors from the tracking
                                    // service are caught and printed inside the thread.
                                    installationTimeTrackingService.doSaveInstallationTimeAsyncWithCache();
                                } catch (RetrofitError e) {
                                    e.printStackTrace();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }).start();

                    } else if (actioncode.equals(INSTALLATIONTIME_LOGIN_REG)) {

                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    installationTimeTrackingService.doUpdateInstallationTimeCache();
                                } catch (RetrofitError e) {
                                    e.printStackTrace();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }).start();

                    } else if (actioncode.equalsIgnoreCase(USERLOGGING)) {

                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    installationTimeTrackingService.doUserTrack();

                                } catch (RetrofitError e) {
                                    e.printStackTrace();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }).start();

                    } else if (actioncode.equalsIgnoreCase(USERVERIFIED)) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {


                                    // Reads the phone key stored under "MyPrefs". If the key is
                                    // absent, the default is passed through unchanged to
                                    // getUserVerified.
                                    SharedPreferences prf = getSharedPreferences("MyPrefs",
                                            MODE_PRIVATE);
                                    String phoneKey = prf.getString("phoneKey", "");
                                    menuServce.getUserVerified(phoneKey);


                                } catch (RetrofitError e) {
                                    e.printStackTrace();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }).start();


                    }

                }

            } catch (Exception ex) {
                // Covers only reading the extra and starting threads; exceptions inside each
                // thread are handled by that thread's own catch blocks.
                ex.printStackTrace();
            }
        }
    }


    /**
     * Persists the fetched menu through MySharedPrefrence, using this service as the context.
     */
    @OnMessage
    public void onMenuFetched(Menu response) {
        MySharedPrefrence savePrefrencs = new MySharedPrefrence();
        savePrefrencs.doSaveMenu(response, this);
    }

    /**
     * The three error handlers are empty, so failures reported as messages have no effect here.
     */
    @OnMessage
    void onError(BadRequestError error) {

    }


    @OnMessage
    void onNetworkError(NoNetworkError error) {

    }

    @OnMessage
    void onServerInternalError(ServerInternalError error) {
    }


    /**
     * The injector posts every String payload both here and to instalationTimeSaveOnServer, so
     * this also logs installation-time responses at error level.
     */
    @OnMessage
    public void scoreSaveOnserver(String response) {
        try {
            Log.e("resp", "scoreSaveOnserver: " + response);
        } catch (Exception e) {
        }
    }

    /**
     * Only status 200 (true) and 400 (false) change the stored flag. Any other status, or a null
     * response, leaves the earlier value in place.
     */
    @OnMessage
    public void userVerified(VerifiedUser response) {

        MySharedPrefrence savePrefrencs = new MySharedPrefrence();
        if (response != null) {
            if (response.getStatus() == 200) {
                savePrefrencs.setUserVerified(true, getApplicationContext());
            } else if (response.getStatus() == 400) {
                savePrefrencs.setUserVerified(false, getApplicationContext());
            }
        }


    }

    /**
     * The status is read and discarded, so this handler changes nothing.
     */
    @OnMessage
    public void appResponse(OtherAppResponse response) {
        if (response != null) {
            response.getStatus();
        }

    }


    /**
     * Receives the same String payloads as scoreSaveOnserver but does nothing with them.
     */
    @OnMessage
    public void instalationTimeSaveOnServer(String response) {

    }


}
