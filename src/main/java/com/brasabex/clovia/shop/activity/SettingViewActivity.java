/*
 * Hosts the account screens inside R.id.container and decides which one to show from the launching
 * intent. setIntent tries, in a fixed order, deep-link URIs, "deep_link" extras and home-screen
 * notification extras, and the first match opens order detail or coupons. It then logs any
 * campaign extras, and on a fresh start with no match it picks a screen from plain extras, falling
 * back to the profile. The flags fromThankyou, isFromHome and the static
 * DeepLinking.isLaunchFromQgraphNotification, set during routing, later decide whether back and up
 * return to MainActivity instead of popping normally. Fragments switch screens through
 * onFragmentSelected with the int ids declared here.
 */
package com.brasabex.clovia.shop.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.snackbar.Snackbar;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.campign.DeepLinking;
import com.brasabex.clovia.shop.campign.GcmCampgn;
import com.brasabex.clovia.shop.campign.GcmCampignDB;
import com.brasabex.clovia.shop.fragment.CardsWalletFragment;
import com.brasabex.clovia.shop.fragment.EditProfileInformationFragment;
import com.brasabex.clovia.shop.fragment.MyProfileFragment;
import com.brasabex.clovia.shop.fragment.RecentFragmentNew;
import com.brasabex.clovia.shop.fragment.TrackOrderFragment;
import com.brasabex.clovia.shop.fragment.UserAddressesFragment;
import com.brasabex.clovia.shop.fragment.UserChangePasswordFragment;
import com.brasabex.clovia.shop.fragment.UserCouponFragment;
import com.brasabex.clovia.shop.fragment.UserOrderDetailFragment;
import com.brasabex.clovia.shop.fragment.UserOrderFragment;
import com.brasabex.clovia.shop.fragment.WalletFragment;
import com.brasabex.clovia.shop.interfac.IFragmentSettingCallbacks;
import com.brasabex.clovia.shop.model.UserOrderModel;
import com.brasabex.clovia.shop.model.response.HomeNotification;
import com.brasabex.clovia.shop.utility.AppUtils;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;

import java.sql.Timestamp;

/**
 * Fragments reach this activity through IFragmentSettingCallbacks to change screen or toolbar
 * title, so the ids below are the contract between them.
 */
public class SettingViewActivity extends BaseActivity implements IFragmentSettingCallbacks {

    /**
     * Screen ids are compared with == in onFragmentSelected, so each must stay distinct.
     * USER_VERIFY_MOBILE and USER_CHANGE_MOBILE have no branch there, so passing either changes
     * nothing.
     */
    public static int WALLET_FRAGMENT = 1;
    public static int USER_CHANGE_PASSWORD = 11;
    public static int USER_CHANGE_INFORMATION = 12;
    public static int USER_MY_COUPON = 14;
    public static int CARDSANDWALLETS = 15;
    public static int ADDRESSES = 16;

    public static int USER_VERIFY_MOBILE = 18;
    public static int USER_CHANGE_MOBILE = 17;



    public static int ORDER_HISTORY_FRAGMENT = 7;

    public static int USER_ORDER_DETAIL_FRAGMENT = 8;

    public static int RECENT_VIEW_FRAGMENT = 9;
    public static int TRACK_ORDER_FRAGMENT = 10;
    private ImageView imgClovia;
    private UserOrderModel model;
    /**
     * fromThankyou is read only from the intent seen in onCreate. isFromHome is set by the
     * home-notification branches and cleared by onBackPressed. isNavigationDone becomes true once
     * any routing branch runs and is not reset in this class, so later setIntent calls skip the
     * default-screen block.
     */
    private boolean fromThankyou, isFromHome = false,isNavigationDone=false;

    /**
     * Turns the toolbar from a text title into the logo: the image URL comes from shared
     * preferences and Glide loads it at high priority. The toolbar then slides back to its resting
     * position, undoing any offset used to hide it. displayToolBarTitle is the reverse switch.
     */
    public void enableToolBarLogo() {
        String url = new MySharedPrefrence().getCloviaAppUrl(SettingViewActivity.this);

        ImageView logoImage = (ImageView) toolbar.findViewById(R.id.clovia_logo);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        logoImage.setVisibility(View.VISIBLE);
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.priority(Priority.HIGH);
        Glide.with(this).setDefaultRequestOptions(requestOptions).load(url).into(logoImage);


        if (toolbar != null) {
            // Animating translationY to 0 over 300 ms with a decelerating curve (factor 2) brings
            // a hidden toolbar back into view; the action bar is shown only once the slide ends,
            // so it does not appear before the toolbar is in place.
            toolbar.animate().translationY(0)
                    .setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (getSupportActionBar() != null) {
                                getSupportActionBar().show();
                            }
                        }
                    }).setInterpolator(new DecelerateInterpolator(2)).start();
        }





        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * Called by fragments to show a text title; it turns the logo off first so the title and logo
     * never show together.
     */
    @Override
    public void displayToolBarTitle(String title) {


        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(title);

    }



    /**
     * Order matters: preferences must exist before routing reads "emailKey", and the toolbar must
     * be the support action bar before routing, because onFragmentSelected calls
     * getSupportActionBar().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_view);

        // sharedpreferences is an inherited field and may already be set; it is created here only
        // when still null.
        if (sharedpreferences == null) {
            sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        }


        // Gcm campaign source,campaign id getting from intent
        Uri data = null;
        Bundle bundle = null;
        Intent intent = getIntent();
        if (intent != null) {
            data = intent.getData();
            bundle = intent.getExtras();
            // "thankyou" defaults to false, and only this first intent sets the flag; onNewIntent
            // never updates it.
            fromThankyou = intent.getBooleanExtra("thankyou", false);
        }


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        getSupportActionBar().setHomeButtonEnabled(true);
        getCartItemCount();
        setIntent(data, bundle, savedInstanceState);
    }

    /**
     * This overload takes a URI, extras and saved state; it is not Activity.setIntent(Intent), so
     * getIntent() is left unchanged. One chain picks the screen and the first match wins. Campaign
     * logging then runs whether or not a screen was picked. The default block runs last. An
     * exception anywhere is caught at the end, so the later steps are skipped.
     */
    private void setIntent(Uri data, Bundle bundle, Bundle savedinstancestate) {
        try {
            // Only an exact, case-insensitive match on the order URI lands here. Setting the
            // static flag makes back and up reopen MainActivity instead of just closing this
            // screen.
            if (data != null && data.toString().equalsIgnoreCase("Clovia://Order")) {
                DeepLinking.isLaunchFromQgraphNotification = true;
                // With a null bundle nothing is opened and isNavigationDone stays false, so a
                // fresh start falls through to the default profile screen.
                if (bundle != null) {

                    UserOrderModel model = new UserOrderModel();

                    // "id" wins over "order_id". If "id" is present but maps to null,
                    // String.valueOf gives the text "null" as the order code. If neither key
                    // yields a value, the model has no order code.
                    if (bundle.containsKey("id")) {
                        String id = bundle.getString("id");
                        String phone = bundle.getString("phone");

                        model.setOrderCode(String.valueOf(id));
                        model.setPhone(phone);


                    } else if (!TextUtils.isEmpty(bundle.getString("order_id"))) {
                        String id = bundle.getString("order_id");
                        String phone = bundle.getString("phone");

                        model.setOrderCode(String.valueOf(id));
                        model.setPhone(phone);

                    }



                    // Order detail always gets the email stored under "emailKey", or "" when it is
                    // absent, whatever the link supplies.
                    model.setEmail(sharedpreferences.getString("emailKey", ""));
                    isNavigationDone=true;
                    onFragmentSelected(USER_ORDER_DETAIL_FRAGMENT, model);

                }
            }
            else if (data != null && data.toString().contains("myorder")) {


                // A substring match on "myorder" catches any URI that contains it. This branch
                // does not set the static flag, so back uses the normal rules.
                if (bundle != null) {

                    UserOrderModel model = new UserOrderModel();

                    if (bundle.containsKey("id")) {
                        String id = bundle.getString("id");
                        String phone = bundle.getString("phone");

                        model.setOrderCode(String.valueOf(id));
                        model.setPhone(phone);


                    } else if (!TextUtils.isEmpty(bundle.getString("order_id"))) {
                        String id = bundle.getString("order_id");
                        String phone = bundle.getString("phone");

                        model.setOrderCode(String.valueOf(id));
                        model.setPhone(phone);

                    }

                    if (sharedpreferences == null) {
                        sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                    }

                    model.setEmail(sharedpreferences.getString("emailKey", ""));


                    isNavigationDone=true;
                    onFragmentSelected(USER_ORDER_DETAIL_FRAGMENT, model);

                }
            }

           else if (bundle != null && !TextUtils.isEmpty(bundle.getString("deep_link")) && bundle.getString("deep_link").equalsIgnoreCase("Clovia://Order")) {
                // Same order route, but the link arrives as a "deep_link" extra instead of the
                // intent URI. Only "order_id" is read here, not "id".
                DeepLinking.isLaunchFromQgraphNotification = true;

                UserOrderModel model = new UserOrderModel();

                if (!TextUtils.isEmpty(bundle.getString("order_id"))) {
                    String id = bundle.getString("order_id");
                    String phone = bundle.getString("phone");

                    model.setOrderCode(String.valueOf(id));
                    model.setPhone(phone);

                }

                if (sharedpreferences == null) {
                    sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                }

                model.setEmail(sharedpreferences.getString("emailKey", ""));

                isNavigationDone=true;
                onFragmentSelected(USER_ORDER_DETAIL_FRAGMENT, model);

            }
           else if (data != null && data.toString().equalsIgnoreCase("Clovia://Coupon")) {
                // Exact coupon URI: the coupon list opens with no order model, and the static flag
                // sends back and up to MainActivity.
                DeepLinking.isLaunchFromQgraphNotification = true;
                isNavigationDone=true;
                onFragmentSelected(USER_MY_COUPON, null);
            }

          else   if (data != null && data.toString().contains("mycoupon")) {

                // Substring match on "mycoupon" opens coupons without the static flag, so back
                // pops normally.
                isNavigationDone=true;
                onFragmentSelected(USER_MY_COUPON, null);

            }

           else if (bundle != null && !TextUtils.isEmpty(bundle.getString("deep_link")) && bundle.getString("deep_link").equalsIgnoreCase("Clovia://Coupon")) {
                // Coupon link delivered as a "deep_link" extra; like the URI form, it marks the
                // launch as notification-driven.
                DeepLinking.isLaunchFromQgraphNotification = true;
                isNavigationDone=true;
                onFragmentSelected(USER_MY_COUPON, null);

            }
            else if (bundle != null && bundle.getSerializable("trackOrderHome") != null) {

                // A HomeNotification extra supplies phone, order id and email directly, so
                // "emailKey" is not used here. isFromHome makes back return to MainActivity.
                isFromHome = true;
                HomeNotification notification = (HomeNotification) bundle.getSerializable("trackOrderHome");

                UserOrderModel mode = new UserOrderModel();
                mode.setPhone(notification.getPhone());
                mode.setOrderCode(notification.getOrderId());
                mode.setEmail(notification.getEmail());
                isNavigationDone=true;
                onFragmentSelected(SettingViewActivity.USER_ORDER_DETAIL_FRAGMENT, mode);

            }  else if (bundle != null && bundle.getSerializable("myCouponHome") != null) {
                // Unlike the other branches, this adds UserCouponFragment straight into the
                // container instead of going through onFragmentSelected. The object under
                // "myCouponHome" is checked only for presence.
                isFromHome = true;
                isNavigationDone=true;

                getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, UserCouponFragment.newInstance(), UserCouponFragment.TAG)
                        .commit();
            }

            // Campaign logging is separate from navigation. camelCase keys are tried first and the
            // snake_case pair only if that fails. Both keys of a pair must be present, though
            // their values may still be null.
            if (bundle != null && bundle.containsKey("campaignId") && bundle.containsKey("campaignSource")) {
                String campaignId = bundle.getString("campaignId");
                String campaignSource = bundle.getString("campaignSource");
                long currTime = System.currentTimeMillis();

                // java.sql.Timestamp.toString produces the yyyy-mm-dd hh:mm:ss.fffffffff form of
                // the current local time, stored as text with the record.
                Timestamp tm = new Timestamp(currTime);
                String dateStr = tm.toString();
                GcmCampgn gcmCampign = new GcmCampgn();
                gcmCampign.setCampaignId(campaignId);
                gcmCampign.setCampaignSource(campaignSource);
                gcmCampign.setTimeStamp(dateStr);
                try {
                    // An insert failure is only logged, so a database error never blocks the
                    // screen chosen above.
                    new GcmCampignDB(SettingViewActivity.this).insertRecord(gcmCampign);
                } catch (Exception e) {
                    Log.d(TAG, "gcmCampign: Exception " + e.getMessage());
                }

            } else if (bundle != null && bundle.containsKey("campaign_id") && bundle.containsKey("campaign_source")) {
                String campaignId = bundle.getString("campaign_id");
                String campaignSource = bundle.getString("campaign_source");
                long currTime = System.currentTimeMillis();

                Timestamp tm = new Timestamp(currTime);
                String dateStr = tm.toString();
                GcmCampgn gcmCampign = new GcmCampgn();
                gcmCampign.setCampaignId(campaignId);
                gcmCampign.setCampaignSource(campaignSource);
                gcmCampign.setTimeStamp(dateStr);
                try {
                    new GcmCampignDB(SettingViewActivity.this).insertRecord(gcmCampign);
                } catch (Exception e) {
                    Log.d(TAG, "gcmCampign: Exception " + e.getMessage());
                }

            }


            // Runs only when no branch above picked a screen and there is no saved state; on
            // recreation the fragment manager restores the previous fragment. The first of
            // "RecentViewed", "TrackOrder", "UserTrackOrder", "MyWallet" and "UserMyCoupon" with a
            // non-empty value wins, and MyProfile is the fallback. Example: extras with
            // MyWallet="1" and nothing earlier open WalletFragment. These direct transactions do
            // not add to the back stack.
            if (savedinstancestate == null && !isNavigationDone) {

                if (bundle != null && !bundle.getString("RecentViewed", "").isEmpty()) {
                    //Recently Viewed Fragment
                    onFragmentSelected(RECENT_VIEW_FRAGMENT, null);

                } else if (bundle != null && !bundle.getString("TrackOrder", "").isEmpty()) {
                    //Track order
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, TrackOrderFragment.newInstance(), TrackOrderFragment.TAG)
                            .commit();

                } else if (bundle != null && !bundle.getString("UserTrackOrder", "").isEmpty()) {
                    //User Order
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, UserOrderFragment.newInstance(), TrackOrderFragment.TAG)
                            .commit();

                } else if (bundle != null && !bundle.getString("MyWallet", "").isEmpty()) {
                    //wallet
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, WalletFragment.newInstance(), WalletFragment.TAG)
                            .commit();

                } else if (bundle != null && !bundle.getString("UserMyCoupon", "").isEmpty()) {
                    //User coupon
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, UserCouponFragment.newInstance(), UserCouponFragment.TAG)
                            .commit();

                } else {
                    //My Profile
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, MyProfileFragment.newInstance(), MyProfileFragment.TAG)
                            .commit();
                }

            }


        } catch (Exception e) {
            // Any failure while routing ends up here; if it struck before a fragment transaction,
            // the container stays empty.
            e.printStackTrace();

        }
    }

    /**
     * Reroutes a reused instance with null saved state, so the default block could run again, but
     * only if isNavigationDone is still false.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            Uri data = intent.getData();
            Bundle bundle = intent.getExtras();

            setIntent(data, bundle, null);
        }
    }

    /**
     * The menu must contain these three items, since findItem returning null would throw here.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_login).setVisible(false);
        menu.findItem(R.id.action_logout).setVisible(false);

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Up from a notification launch clears the static flag and rebuilds MainActivity with
     * CLEAR_TOP before finishing. Otherwise up behaves exactly like back.
     */
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {

            if (DeepLinking.isLaunchFromQgraphNotification == true) {
                DeepLinking.isLaunchFromQgraphNotification = false;
                Intent intent = new Intent(SettingViewActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                onBackPressed();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Checked in priority order: a thank-you launch, then a notification launch, then a home
     * launch, then the normal pop. Only the notification and home cases clear their flag and
     * finish; the thank-you branch starts MainActivity with NEW_TASK|CLEAR_TOP and does not call
     * finish() itself.
     */
    @Override
    public void onBackPressed() {

        AppUtils.hideKeyboard(this);

        if (fromThankyou) {
            Intent intent = new Intent(SettingViewActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (DeepLinking.isLaunchFromQgraphNotification == true) {
            DeepLinking.isLaunchFromQgraphNotification = false;
            Intent intent = new Intent(SettingViewActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (isFromHome) {
            isFromHome = false;
            Intent intent = new Intent(SettingViewActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Maps a screen id to a fragment placed in R.id.container; ids with no branch do nothing.
     * object is used only for order detail and may be null for every other id.
     * RECENT_VIEW_FRAGMENT passes false as the eighth replaceFragment argument where all others
     * pass true.
     */
    @Override
    public void onFragmentSelected(int fragID, UserOrderModel object) {
        getSupportFragmentManager().beginTransaction();

        if (fragID == WALLET_FRAGMENT) {

            replaceFragment(R.id.container, WalletFragment.TAG, WalletFragment.newInstance(), 0, 0, 0, 0, true, null);

        } else if (fragID == USER_CHANGE_PASSWORD) {

            replaceFragment(R.id.container, UserChangePasswordFragment.TAG, UserChangePasswordFragment.newInstance(), 0, 0, 0, 0, true, null);

        } else if (fragID == ORDER_HISTORY_FRAGMENT) {

            replaceFragment(R.id.container, UserOrderFragment.TAG, new UserOrderFragment(), 0, 0, 0, 0, true, null);

        } else if (fragID == USER_ORDER_DETAIL_FRAGMENT) {

            replaceFragment(R.id.container, UserOrderDetailFragment.TAG, UserOrderDetailFragment.newInstance(object), 0, 0, 0, 0, true, null);
            // The up arrow is reapplied after order detail opens, so it stays the white back
            // arrow.
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);

        } else if (fragID == RECENT_VIEW_FRAGMENT) {

            replaceFragment(R.id.container, RecentFragmentNew.TAG, RecentFragmentNew.newInstance(), 0, 0, 0, 0, false, null);

        } else if (fragID == TRACK_ORDER_FRAGMENT) {

            replaceFragment(R.id.container, TrackOrderFragment.TAG, TrackOrderFragment.newInstance(), 0, 0, 0, 0, true, null);

        } else if (fragID == USER_CHANGE_INFORMATION) {

            replaceFragment(R.id.container, EditProfileInformationFragment.TAG, EditProfileInformationFragment.newInstance(), 0, 0, 0, 0, true, null);

        } else if (fragID == USER_MY_COUPON) {

            new UserCouponFragment();
            replaceFragment(R.id.container, UserCouponFragment.TAG, UserCouponFragment.newInstance(), 0, 0, 0, 0, true, null);

        } else if (fragID == CARDSANDWALLETS) {

            new CardsWalletFragment();
            replaceFragment(R.id.container, CardsWalletFragment.TAG, CardsWalletFragment.newInstance(), 0, 0, 0, 0, true, null);

        } else if (fragID == ADDRESSES) {
            new UserAddressesFragment();
            replaceFragment(R.id.container, UserAddressesFragment.TAG, UserAddressesFragment.newInstance(), 0, 0, 0, 0, true, null);
        }


    }

    /**
     * Shows a cancelable message with a single OK button whose callback does nothing, so pressing
     * it simply closes the dialog; cancelling by touch or back also dismisses it.
     */
    public void showDialog(Context context, String content) {
        new MaterialDialog.Builder(context)
                .positiveText(R.string.ok)
                .content(content)
                .cancelable(true)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {

                    }
                })
                .show()
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });

    }

    @SuppressLint("WrongConstant")
    public void showSnackBar(String message) {
        // The snackbar is anchored to the fragment container and shown for the long duration.
        Snackbar.make(findViewById(R.id.container), message, Snackbar.LENGTH_LONG).show();
    }
}
