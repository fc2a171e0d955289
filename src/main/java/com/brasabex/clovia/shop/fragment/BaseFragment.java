/*
 * Base fragment that provides injected user and notification services, analytics event sending, a
 * reusable progress dialog and the steps run after login or signup. onCreate injects the services
 * and gets the trackers. afterUserProcessing stores the login response in the shared "MyPrefs"
 * preferences, requests an FCM instance ID and posts it through notificationService, sets
 * WebEngage user details and a Firebase "login" event, starts background tasks, and finishes the
 * host activity with RESULT_OK. onNotificationToken, called by BaseFragmentInjector, stores the
 * static mainToken captured in the FCM callback.
 */
package com.brasabex.clovia.shop.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.brasabex.clovia.shop.AnalyticsTrackers;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.BaseActivity;
import com.brasabex.clovia.shop.hotnotutils.BackgroundIntentService;
import com.brasabex.clovia.shop.login.model.response.LoginPasswordResponse;
import com.brasabex.clovia.shop.model.request.NotificationToken;
import com.brasabex.clovia.shop.services.NotificationService;
import com.brasabex.clovia.shop.services.UserService;
import com.brasabex.clovia.shop.utility.AppUtils;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;
import com.webengage.sdk.android.User;
import com.webengage.sdk.android.WebEngage;
import com.webengage.sdk.android.utils.Gender;

public class BaseFragment extends Fragment {

    @InjectService
    public NotificationService notificationService;
    public static String email;
    public static String password;
    protected View rootView;
    @InjectService
    public UserService userService;
    private FirebaseAnalytics analytics;
    private ProgressDialog progressDialog;
    /**
     * Static, so it is shared by all instances. It is written in the FCM success callback and read
     * by onNotificationToken.
     */
    private static String mainToken;

    private AnalyticsTrackers mTracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fills notificationService and userService through BaseFragmentInjector. It must run
        // before either service is used.
        AsyncService.inject(this);

        mTracker = AnalyticsTrackers.getInstance(getActivity());

        // analytics stays null when there is no activity, and the login event below checks for
        // that.
        if (getActivity() != null)
            analytics = FirebaseAnalytics.getInstance(getActivity());
    }

    /**
     * Sends an event only when the isAnalyticsLive integer resource is 1. Any failure, including a
     * missing tracker, is only logged.
     */
    public void measureHit(String category, String action, String label) {
        try {
            if (getResources().getInteger(R.integer.isAnalyticsLive) == 1) {
                // Get tracker.
                Tracker t = mTracker.get(AnalyticsTrackers.Target.APP);
                // Build and send an Event.
                t.send(new HitBuilders.EventBuilder()
                        .setCategory(category)
                        .setAction(action)
                        .setLabel(label).build());
            }
        } catch (Exception e) {
            Log.e("measurehit", e.getMessage());
        }
    }

    /**
     * Returns at once on a null response. The whole body sits in one try, so an exception at any
     * step is printed and every later step, including finishing the activity, is skipped.
     */
    protected void afterUserProcessing(boolean isSignUp, final String email, String pass,
                                       LoginPasswordResponse loginPasswordResponse, boolean fromLogin) {
        if (loginPasswordResponse == null)
            return;
        try {
            // Creates the static preferences of NavigationDrawerFragment if no other code has yet.
            // Without an activity, this throws and ends the method.
            if (NavigationDrawerFragment.sharedpreferences == null)
                NavigationDrawerFragment.sharedpreferences = getActivity().getSharedPreferences(
                        "MyPrefs", Context.MODE_PRIVATE);

            if (NavigationDrawerFragment.sharedpreferences != null) {
                SharedPreferences.Editor editor = NavigationDrawerFragment.sharedpreferences.edit();
                // The stored name is the first name alone, or "First Last" when a last name
                // exists.
                if (loginPasswordResponse.getLastName() == null)
                    editor.putString("nameKey", loginPasswordResponse.getFirstName());
                else
                    editor.putString("nameKey",
                            loginPasswordResponse.getFirstName() + " " + loginPasswordResponse.getLastName());
                // Removes any stored password, so only the access token and profile fields remain.
                editor.remove("passwordKey");
                editor.putString("emailKey", email);
                editor.putString("phoneKey", loginPasswordResponse.getPhone());
                editor.putString("accessTokenKey", loginPasswordResponse.getAccessToken());
                editor.putString("genderKey", loginPasswordResponse.getGender());
                // String.valueOf writes the wallet as text.
                editor.putString("walletKey",
                        String.valueOf(loginPasswordResponse.getWallet()));
                editor.putString("customerID",
                        loginPasswordResponse.getCustomerId());

                editor.putBoolean("isUserCppMember",
                        loginPasswordResponse.getUserCppMember());

                // Keeps the age index in the static AppUtils.age and also saves it to preferences.
                AppUtils.age = AppUtils.findIndex(getActivity().getResources()
                        .getStringArray(R.array.age), loginPasswordResponse.getCustomerAge());
                new MySharedPrefrence().setCustomerAge(AppUtils.age, getActivity());
                // apply saves all the edits above together, in the background.
                editor.apply();
            }
            // The listener is tied to the activity, so it is not called once that activity stops.
            // When it fires, the token becomes mainToken and is sent to the server.
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnSuccessListener(getActivity(), new OnSuccessListener<InstanceIdResult>() {
                        @Override
                        public void onSuccess(InstanceIdResult instanceIdResult) {
                            String mToken = instanceIdResult.getToken();
                            Log.e("FCM", "onSuccess");
                            NotificationToken notificationToken = new NotificationToken();
                            mainToken = mToken;
                            notificationToken.setToken(mToken);
                            // A String message from this fragment's services is routed by
                            // BaseFragmentInjector to onNotificationToken.
                            notificationService.postNotification(notificationToken);
                        }
                    });
            // An inner try, so a WebEngage or analytics failure does not skip the login flags and
            // intents below.
            try {

                final Bundle bundle = new Bundle();
                User user = WebEngage.get().user();
                if (loginPasswordResponse.getCustomerId() != null) {
                    user.setAttribute("CustomerId", loginPasswordResponse.getCustomerId());
                }
                if (loginPasswordResponse.getLastName() == null) {
                    bundle.putString("name", (loginPasswordResponse.getFirstName()));
                    user.setFirstName(loginPasswordResponse.getFirstName());

                } else {
                    bundle.putString("name", (loginPasswordResponse.getFirstName() + " " + loginPasswordResponse
                            .getLastName()));
                    user.setFirstName(loginPasswordResponse.getFirstName());
                    user.setLastName(loginPasswordResponse.getLastName());
                }
                if (loginPasswordResponse.getPhone() != null && loginPasswordResponse.getPhone().length() > 0) {
                    bundle.putString("phone", loginPasswordResponse.getPhone());
                    user.setPhoneNumber(loginPasswordResponse.getPhone());
                }

                if (email != null
                        && email.length() > 0) {
                    bundle.putString("email", email);
                    user.setEmail(email);
                    // The WebEngage login uses the email and runs only when it is non-empty.
                    user.login(email);
                }
                if (loginPasswordResponse.getGender() != null && loginPasswordResponse.getGender().length() > 0) {
                    bundle.putString("gender", loginPasswordResponse.getGender());
                    try {
                        // "M" in any case maps to MALE, and any other non-empty gender maps to
                        // FEMALE.
                        if (loginPasswordResponse.getGender().equalsIgnoreCase("M"))
                            user.setGender(Gender.MALE);
                        else
                            user.setGender(Gender.FEMALE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // The Firebase "login" event reuses the bundle filled above and is sent only when
                // analytics is live.
                if (analytics != null && getResources().getInteger(R.integer.isAnalyticsLive) == 1)
                    analytics.logEvent("login", bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Static flags, so other screens see the logged-in state.
            BaseActivity.isLogin = true;
            AppUtils.loginPrompt = true;

            MySharedPrefrence mySharedPrefrence = new MySharedPrefrence();
            // isLogin was just set to true, so whether verification starts depends only on
            // isUserVerified.
            if (BaseActivity.isLogin && !mySharedPrefrence.isUserVerified(getActivity())) {
                Intent intent = new Intent(getActivity(), BackgroundIntentService.class);
                intent.putExtra("ACTIONCODE", "USERVERIFIED");
                getActivity().startService(intent);
            }
            if (fromLogin) {
                BaseActivity.isFromLogin = true;
            }

            // Two more background requests follow, each marked by its ACTIONCODE extra.
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), BackgroundIntentService.class);
                intent.putExtra("ACTIONCODE", "USERLOGGING");
                getActivity().startService(intent);
            }
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), BackgroundIntentService.class);
                intent.putExtra("ACTIONCODE", "INSTALLATIONTIME_LOGIN_REG");
                getActivity().startService(intent);
                // Returns LoginDone=1 with RESULT_OK to the caller and closes the host activity.
                Intent resultIntent = new Intent(getActivity(), MainActivity.class);
                resultIntent.putExtra("LoginDone", 1);
                getActivity().setResult(Activity.RESULT_OK, resultIntent);
                getActivity().finish();
            }


        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * instanceToken only decides whether to save anything. The saved value is mainToken from the
     * FCM callback, which is null if that callback has not run yet.
     */
    @OnMessage
    public void onNotificationToken(String instanceToken) {
        if (!TextUtils.isEmpty(instanceToken)) {
            if (NavigationDrawerFragment.sharedpreferences == null)
                NavigationDrawerFragment.sharedpreferences = getActivity().getSharedPreferences(
                        "MyPrefs", Context.MODE_PRIVATE);

            if (NavigationDrawerFragment.sharedpreferences != null) {
                SharedPreferences.Editor editor = NavigationDrawerFragment.sharedpreferences.edit();
                editor.putString(NavigationDrawerFragment.notificationToken, mainToken);
                editor.apply();
            }
        }
    }

    /**
     * Reuses an existing dialog. Each call sets the content to progress_layout on a transparent
     * window, and the dialog cannot be closed by touching outside it.
     */
    public void showProgressBar() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(getActivity(), "", "", true);
        }
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setContentView(R.layout.progress_layout);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

    }

    /**
     * Clearing the field makes the next showProgressBar create a new dialog.
     */
    public void hideProgressBar() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
