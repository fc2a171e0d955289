/*
 * Base activity for the app's screens. It builds the shared toolbar menu with icon titles and cart
 * and wishlist badges, and sets which items show for guests and logged-in users. It routes menu
 * and badge taps to other screens, starts cart-count and delete requests, and logs users out.
 * Login state comes from the "MyPrefs" preferences in onCreate and is kept in the static isLogin
 * flag shared by every subclass. Count changes call supportInvalidateOptionsMenu, which runs
 * onPrepareOptionsMenu again and redraws the badges from cartNotificationCount and
 * ObjectStoreUtil.wishListNotificationCount. Subclasses must assign toolbar before they call the
 * toolbar helpers.
 */
package com.brasabex.clovia.shop.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.brasabex.clovia.shop.AnalyticsTrackers;
import com.brasabex.clovia.shop.CloviaApplication;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.api.ApiManager;
import com.brasabex.clovia.shop.campign.QGEventManager;
import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.FailureCodes;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.fragment.CartListFragment;
import com.brasabex.clovia.shop.fragment.RecentFragmentNew;
import com.brasabex.clovia.shop.fragment.UserCouponFragment;
import com.brasabex.clovia.shop.hotnotutils.ScoreManger;
import com.brasabex.clovia.shop.interfac.ResponseProgressListener;
import com.brasabex.clovia.shop.login.LoginActivity;
import com.brasabex.clovia.shop.model.request.LogoutRequest;
import com.brasabex.clovia.shop.model.response.CartCount;
import com.brasabex.clovia.shop.model.response.CartItems;
import com.brasabex.clovia.shop.model.response.DeleteResponse;
import com.brasabex.clovia.shop.registration.RegisterationActivity;
import com.brasabex.clovia.shop.services.CartService;
import com.brasabex.clovia.shop.utility.AppUtils;
import com.brasabex.clovia.shop.utility.NetworkManager;
import com.brasabex.clovia.shop.verify.view.VerifyMobileActivity;
import com.brasabex.clovia.shop.view.util.CenteredImageSpan;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;
import com.brasabex.clovia.shop.view.util.ObjectStoreUtil;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.annotation.Ui;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;
import com.valdano.intent.sdk.api.PhonePe;
import com.webengage.sdk.android.WebEngage;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.BranchEvent;
import io.branch.referral.util.ContentMetadata;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BaseActivity extends AppCompatActivity implements ResponseProgressListener {
    /**
     * Log tag used by displayMessage when a Toast cannot be shown.
     */
    public static String TAG = "ShoplyApp";
    /**
     * Static, so one login flag is shared by every activity in the process; onCreate only ever
     * sets it to true, and only logoutActions sets it back to false.
     */
    public static boolean isLogin = false;
    public static boolean isFromLogin=false;
    /**
     * Handle to the private "MyPrefs" file, opened in onCreate; logoutActions clears this same
     * file.
     */
    protected SharedPreferences sharedpreferences;
    private MenuItem cartBadgeNotificationItem;
    private MenuItem wishListNotificationItem;
    private MenuItem deleteAllNotificationItem;
    private MenuItem deleteCartNotificationItem;
    private MenuItem RandDNotificationItem;
    /**
     * Badge text views found inside the cart and wishlist action views in onCreateOptionsMenu;
     * they stay null until the menu has been created, which is why onCartCountFetched checks for
     * null.
     */
    public TextView txtCartNotificationCount, txtWishListNotificationCount;
    private View viewCartBadge, viewWishListBadge, viewDeleteBadge,viewDeleteCartBadge,viewRandDBadge;
    /**
     * Per-instance cart badge value, unlike the wishlist count, which lives in the static
     * ObjectStoreUtil.wishListNotificationCount and so is shared across screens.
     */
    private int cartNotificationCount;
    public Toolbar toolbar;
    /**
     * Static field filled by AsyncService.inject; it is only usable after getCartItemCount or
     * deleteAllwishList has run the injection on some activity, and logout also calls it.
     */
    @InjectService
    public static CartService cartService;
    private MySharedPrefrence mySharedPrefrence;
    public LinearLayout toolbarContainer;
    /**
     * Read from preferences on every onCreate, so it follows whatever value the last created
     * activity loaded.
     */
    private static boolean isUserCppMember;
    private ImageView img, imageView;
    private AnalyticsTrackers mTracker;
    /**
     * Holds the most recent delete confirmation dialog built by deleteConfirmationPopUp, so a
     * subclass can reach it later.
     */
    public MaterialDialog deleteDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opens the preferences before anything reads login state; the same file name is cleared
        // on logout, so both places must keep the same name.
        sharedpreferences = this.getSharedPreferences(
                "MyPrefs", Context.MODE_PRIVATE);
        mySharedPrefrence = new MySharedPrefrence();

        // A non-empty stored email counts as logged in. If the key is missing the default empty
        // string keeps the user a guest, and isLogin keeps its earlier static value.
        if (!sharedpreferences.getString("emailKey", "").isEmpty()) {
            isLogin = true;
            AppUtils.loginPrompt = true;
        }

        // Defaults to false when the key is absent, for example straight after logout cleared the
        // file.
        isUserCppMember = sharedpreferences.getBoolean("isUserCppMember", false);
        // measureHit relies on this tracker, so analytics calls made before onCreate would find it
        // null.
        mTracker = AnalyticsTrackers.getInstance(getApplicationContext());
    }

    /**
     * Asks the server for the cart count. The result comes back as a CartCount message to
     * onCartCountFetched, and any failure, including one during injection, is only printed.
     */
    public void getCartItemCount() {
        try {
            // Injection registers this activity for @OnMessage delivery and fills the static
            // cartService before it is used below.
            AsyncService.inject(this);
            new NetworkManager(this);
            // With no network nothing is requested, and the badge keeps its current value.
            if (NetworkManager.isNetworkAvaialble()) {
                cartService.getCartItemCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Deletes the whole wishlist at once, with no confirmation, along the same path as the
     * dialog's wishlist branch in deleteConfirmationPopUp.
     */
    public void deleteAllwishList() {
        try {
            AsyncService.inject(this);
            new NetworkManager(this);
            if (NetworkManager.isNetworkAvaialble()) {
                // The flag is set before the request starts, so code reading
                // AppUtils.deleteWishlist sees it when the response arrives.
                AppUtils.deleteWishlist = 1;
                ApiManager.hitDeleteWishlist(BaseActivity.this, BaseActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Receives the cart count produced by cartService.getCartItemCount, stores it, and updates the
     * badge if the menu already exists.
     */
    @OnMessage
    public void onCartCountFetched(CartCount cartCount) {
        // The count is saved before the UI update, so the stored value is kept even when there is
        // no badge view yet.
        mySharedPrefrence.doSaveCartCount(cartCount, this);
        // Also stored in the field so that the next onCreateOptionsMenu shows the same value when
        // the menu is rebuilt.
        cartNotificationCount = cartCount.getCart_item_count();

        if (txtCartNotificationCount != null) {
            // View.post runs the update on the UI thread through the badge's message queue.
            txtCartNotificationCount.post(new Runnable() {
                @Override
                public void run() {
                    if (cartNotificationCount > 0) {
                        txtCartNotificationCount.setVisibility(View.VISIBLE);
                        // Counts of 100 or more show the fixed cart_values string instead of the
                        // number: 57 shows "57", 120 shows cart_values.
                        if (cartNotificationCount >= 100) {
                            txtCartNotificationCount.setText(getResources().getString(R.string.cart_values));
                        } else {
                            txtCartNotificationCount.setText(String.valueOf(cartNotificationCount));
                        }
                    } else {
                        txtCartNotificationCount.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Inflates the toolbar menu, gives the cart, wishlist, delete and terms items custom badge
     * views, and titles every other item with an icon placed over its leading "*" character.
     * Visibility is decided later, in onPrepareOptionsMenu.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Clearing first stops a second call, after an invalidate, from inflating the items twice.
        menu.clear();
        inflater.inflate(R.menu.menu_product_detail, menu);
        cartBadgeNotificationItem = menu.findItem(R.id.cart_badge_notification);
        wishListNotificationItem = menu.findItem(R.id.action_wishlist);
        deleteAllNotificationItem = menu.findItem(R.id.action_delete_all);
        deleteCartNotificationItem=menu.findItem(R.id.action_delete_cart);
        RandDNotificationItem=menu.findItem(R.id.action_t_and_c);
        // Custom action views stop these items from calling onOptionsItemSelected, so their taps
        // go through the shared listener to badgeOnClickListener instead.
        MenuItemCompat.setActionView(cartBadgeNotificationItem, R.layout.cart_badge);
        MenuItemCompat.setActionView(wishListNotificationItem, R.layout.wishlist_badge);
        MenuItemCompat.setActionView(deleteAllNotificationItem, R.layout.delete_badge);
        MenuItemCompat.setActionView(deleteCartNotificationItem, R.layout.delete_cart_bedge);
        MenuItemCompat.setActionView(RandDNotificationItem, R.layout.read_t_and_c);
        viewCartBadge = MenuItemCompat.getActionView(cartBadgeNotificationItem);
        viewWishListBadge = MenuItemCompat.getActionView(wishListNotificationItem);
        viewDeleteBadge = MenuItemCompat.getActionView(deleteAllNotificationItem);
        viewDeleteCartBadge= MenuItemCompat.getActionView(deleteCartNotificationItem);
        viewRandDBadge= MenuItemCompat.getActionView(RandDNotificationItem);
        // Both the badge container and its text view get the listener, so a tap on either one
        // reaches the same routing.
        viewCartBadge.setOnClickListener(listener);
        viewWishListBadge.setOnClickListener(listener);
        viewDeleteBadge.setOnClickListener(listener);
        viewDeleteCartBadge.setOnClickListener(listener);
        viewRandDBadge.setOnClickListener(listener);
        // The badge text views are looked up again on every rebuild, because the action views
        // above are new instances each time.
        txtCartNotificationCount = (TextView) viewCartBadge.findViewById(R.id.txt_cart_badge);
        txtCartNotificationCount.setOnClickListener(listener);
        txtWishListNotificationCount = (TextView) viewWishListBadge.findViewById(R.id.txt_wishlist_badge);
        txtWishListNotificationCount.setOnClickListener(listener);
        // Same 100 cap as onCartCountFetched. A zero count does not hide the badge here, so it
        // keeps the visibility set in its layout.
        if (cartNotificationCount > 0) {
            txtCartNotificationCount.setVisibility(View.VISIBLE);
            if (cartNotificationCount >= 100) {
                txtCartNotificationCount.setText(getResources().getString(R.string.cart_values));
            } else {
                txtCartNotificationCount.setText(String.valueOf(cartNotificationCount));
            }
        }


        // The wishlist badge reads the static shared count, so a change made on one screen shows
        // on any screen that rebuilds its menu.
        if (ObjectStoreUtil.wishListNotificationCount > 0) {
            txtWishListNotificationCount.setVisibility(View.VISIBLE);
            if (ObjectStoreUtil.wishListNotificationCount >= 100) {
                txtWishListNotificationCount.setText(getResources().getString(R.string.cart_values));
            } else {
                txtWishListNotificationCount.setText(String.valueOf(ObjectStoreUtil.wishListNotificationCount));
            }
        }

        MenuItem itemLogIn = menu.findItem(R.id.action_login);
        // Each title begins with "*", and the span over offsets 0 to 1 puts a CenteredImageSpan
        // icon in place of that single character.
        SpannableStringBuilder SS = new SpannableStringBuilder(
                "* Log In");
        SS.setSpan(new CenteredImageSpan(this, R.drawable.login), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        itemLogIn.setTitle(SS);


        MenuItem itemSignUp = menu.findItem(R.id.action_Signup);
        SpannableStringBuilder SSSignUp = new SpannableStringBuilder(
                "* Sign Up");
        SSSignUp.setSpan(new CenteredImageSpan(this, R.drawable.sign_up), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        itemSignUp.setTitle(SSSignUp);

        MenuItem itemMyAccount = menu.findItem(R.id.action_my_profile);
        SpannableStringBuilder SSMyAccount = new SpannableStringBuilder(
                "* My Account");
        SSMyAccount.setSpan(new CenteredImageSpan(this, R.drawable.my_account), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        itemMyAccount.setTitle(SSMyAccount);

        MenuItem itemMyOrders = menu.findItem(R.id.action_my_orders);
        SpannableStringBuilder SSMyOrders = new SpannableStringBuilder(
                "* My Orders");
        SSMyOrders.setSpan(new CenteredImageSpan(this, R.drawable.my_order), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        itemMyOrders.setTitle(SSMyOrders);

        MenuItem itemBuyAgain = menu.findItem(R.id.action_buy_again);
        SpannableStringBuilder SSBuyAgain = new SpannableStringBuilder(
                "* Buy Again");
        SSBuyAgain.setSpan(new CenteredImageSpan(this, R.drawable.buy_again), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        itemBuyAgain.setTitle(SSBuyAgain);

        MenuItem hotListMenuItem = menu.findItem(R.id.action_hot_not_list);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(
                "* Hot List");
        stringBuilder.setSpan(new CenteredImageSpan(this, R.drawable.hotlist_rh), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        hotListMenuItem.setTitle(stringBuilder);
        MenuItem recentViewed = menu.findItem(R.id.action_recently_viewed);
        SpannableStringBuilder ss = new SpannableStringBuilder("* Recently Viewed");
        ss.setSpan(new CenteredImageSpan(this, R.drawable.recently_viewed), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        recentViewed.setTitle(ss);

        MenuItem trackOrder = menu.findItem(R.id.action_track_order);
        SpannableStringBuilder ss1 = new SpannableStringBuilder("* Track Order");
        ss1.setSpan(new CenteredImageSpan(this, R.drawable.track_order), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        trackOrder.setTitle(ss1);

        MenuItem cppTraining = menu.findItem(R.id.action_partner_trainning);
        SpannableStringBuilder partnerssstringBuilder = new SpannableStringBuilder(
                "* Partner Training");
        partnerssstringBuilder.setSpan(new CenteredImageSpan(this, R.drawable.signin), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        cppTraining.setTitle(partnerssstringBuilder);


        MenuItem chatWithUs = menu.findItem(R.id.action_chat_with_us);
        SpannableStringBuilder chatString = new SpannableStringBuilder(
                "* Chat with Us");
        chatString.setSpan(new CenteredImageSpan(this, R.drawable.chat_icon), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        chatWithUs.setTitle(chatString);

        MenuItem whatsapp = menu.findItem(R.id.action_whatsapp);
        SpannableStringBuilder whatsAppString = new SpannableStringBuilder(
                "* +910000000000");
        whatsAppString.setSpan(new CenteredImageSpan(this, R.drawable.whatsapp_black), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        whatsapp.setTitle(whatsAppString);

        MenuItem termsAndConditions = menu.findItem(R.id.action_t_c);
        SpannableStringBuilder termsAndConditionsTitle = new SpannableStringBuilder("* Terms & Conditions");
        termsAndConditionsTitle.setSpan(new CenteredImageSpan(this, R.drawable.terms_condition), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsAndConditions.setTitle(termsAndConditionsTitle);

        MenuItem aboutUs = menu.findItem(R.id.action_about_us);
        SpannableStringBuilder aboutUsICON = new SpannableStringBuilder("* About us");
        aboutUsICON.setSpan(new CenteredImageSpan(this, R.drawable.abt_us), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        aboutUs.setTitle(aboutUsICON);

        MenuItem notification = menu.findItem(R.id.action_notification);
        SpannableStringBuilder notificationTitle = new SpannableStringBuilder("* My Notifications");
        notificationTitle.setSpan(new CenteredImageSpan(this, R.drawable.ic_notification), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        notification.setTitle(notificationTitle);


        MenuItem logOut = menu.findItem(R.id.action_logout);
        SpannableStringBuilder logOutStringBuilder = new SpannableStringBuilder(
                "* Logout");
        logOutStringBuilder.setSpan(new CenteredImageSpan(this, R.drawable.logout), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        logOut.setTitle(logOutStringBuilder);

        MenuItem feetText = menu.findItem(R.id.action_FeetTest);
        // Offsets 14 to 16 in this title cover exactly "TM": "* Shoply Curve" runs from 0 to 13,
        // so the superscript and half-size spans below touch only those two letters.
        SpannableStringBuilder textFeetstringBuilder = new SpannableStringBuilder(
                "* Shoply CurveTM Fit Test");
        textFeetstringBuilder.setSpan(new CenteredImageSpan(this, R.drawable.clovia_curve), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Render "TM" as a small superscript
        textFeetstringBuilder.setSpan(new SuperscriptSpan(), 14, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textFeetstringBuilder.setSpan(new RelativeSizeSpan(0.50f), 14, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        feetText.setTitle(textFeetstringBuilder);

        MenuItem feedBackICON = menu.findItem(R.id.action_Feedback);
        SpannableStringBuilder textfeedBackstringBuilder = new SpannableStringBuilder(
                "* Feedback");
        textfeedBackstringBuilder.setSpan(new CenteredImageSpan(this, R.drawable.feedback_icon), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        feedBackICON.setTitle(textfeedBackstringBuilder);

        MenuItem periodTracker = menu.findItem(R.id.action_track_my_period);
        SpannableStringBuilder textPeriodstringBuilder = new SpannableStringBuilder(
                "* Track My Periods");
        textPeriodstringBuilder.setSpan(new CenteredImageSpan(this, R.drawable.period_tracker), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        periodTracker.setTitle(textPeriodstringBuilder);

        MenuItem refreAFriend = menu.findItem(R.id.action_refer_a_friend);
        SpannableStringBuilder textReferAFristringBuilder = new SpannableStringBuilder(
                "* Refer A Friend");
        textReferAFristringBuilder.setSpan(new CenteredImageSpan(this, R.drawable.refer_a_frnd), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        refreAFriend.setTitle(textReferAFristringBuilder);

        MenuItem menuClub = menu.findItem(R.id.action_club_clovia);
        SpannableStringBuilder textClubBuilder = new SpannableStringBuilder(
                "* Magazine");
        textClubBuilder.setSpan(new CenteredImageSpan(this, R.drawable.magazine_icon), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        menuClub.setTitle(textClubBuilder);

        MenuItem contactUs = menu.findItem(R.id.action_contactus);
        SpannableStringBuilder textContactStringBuilder = new SpannableStringBuilder(
                "* Contact Us");
        textContactStringBuilder.setSpan(new CenteredImageSpan(this, R.drawable.contact_us), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contactUs.setTitle(textContactStringBuilder);

        MenuItem myRecommendation = menu.findItem(R.id.action_myrecommendation);
        SpannableStringBuilder myRecommendationStringBuilder = new SpannableStringBuilder(
                "* My Recommendations");
        myRecommendationStringBuilder.setSpan(new CenteredImageSpan(this, R.drawable.my_recommendations), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        myRecommendation.setTitle(myRecommendationStringBuilder);

        MenuItem verifyMobile = menu.findItem(R.id.action_verify_mobile);
        // Unlike the other items, this one uses a plain ImageSpan over the first of three leading
        // spaces, with flags 0.
        ImageSpan is = new ImageSpan(this, R.drawable.verify_mobile);
        SpannableStringBuilder s1 = new SpannableStringBuilder("   Verify your Mobile Number");
        s1.setSpan(is, 0, 1, 0);
        // The colour span runs over the whole title, from 0 to the string length, so both the icon
        // slot and the text are tinted.
        s1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pink_rate)), 0, "   Verify your Mobile Number".length(), 0);
        verifyMobile.setTitle(s1);

        // The menu is built above; the return value comes from the superclass.
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Runs after each invalidate. It shows one set of items for logged-in users and another for
     * guests, then applies SettingViewActivity rules and hides the three contextual items. Any
     * exception, such as an item missing from the menu, is caught and printed, so items after the
     * failing one keep their old visibility.
     */
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        try {
            // These branches change toolbar.getMenu(), not the menu passed in, so they do nothing
            // while toolbar is unset.
            if (toolbar != null && toolbar.getMenu() != null && isLogin) {
                toolbar.getMenu().findItem(R.id.action_login).setVisible(false);
                toolbar.getMenu().findItem(R.id.action_Signup).setVisible(false);
                toolbar.getMenu().findItem(R.id.action_logout).setVisible(true);
                toolbar.getMenu().findItem(R.id.action_hot_not_list).setVisible(true);
                toolbar.getMenu().findItem(R.id.action_my_profile).setVisible(true);
                toolbar.getMenu().findItem(R.id.action_my_orders).setVisible(true);
                toolbar.getMenu().findItem(R.id.action_buy_again).setVisible(true);
                toolbar.getMenu().findItem(R.id.action_notification).setVisible(true);
                if (isUserCppMember) {
                    toolbar.getMenu().findItem(R.id.action_partner_trainning).setVisible(false);
                } else {
                    toolbar.getMenu().findItem(R.id.action_partner_trainning).setVisible(false);
                }
                toolbar.getMenu().findItem(R.id.action_track_order).setVisible(false);
                // The verified flag is read fresh from preferences on every prepare, so the Verify
                // item hides as soon as verification is saved.
                MySharedPrefrence mySharedPrefrence = new MySharedPrefrence();
                boolean isVerified = mySharedPrefrence.isUserVerified(getApplicationContext());
                if (isVerified) {
                    toolbar.getMenu().findItem(R.id.action_verify_mobile).setVisible(false);
                } else {
                    toolbar.getMenu().findItem(R.id.action_verify_mobile).setVisible(true);
                }
            } else if (toolbar != null && toolbar.getMenu() != null) {
                toolbar.getMenu().findItem(R.id.action_login).setVisible(true);
                toolbar.getMenu().findItem(R.id.action_partner_trainning).setVisible(false);
                toolbar.getMenu().findItem(R.id.action_Signup).setVisible(true);
                toolbar.getMenu().findItem(R.id.action_verify_mobile).setVisible(false);
                toolbar.getMenu().findItem(R.id.action_logout).setVisible(false);
                toolbar.getMenu().findItem(R.id.action_hot_not_list).setVisible(false);
                toolbar.getMenu().findItem(R.id.action_my_profile).setVisible(false);
                toolbar.getMenu().findItem(R.id.action_my_orders).setVisible(false);
                toolbar.getMenu().findItem(R.id.action_buy_again).setVisible(false);
                toolbar.getMenu().findItem(R.id.action_notification).setVisible(false);
                toolbar.getMenu().findItem(R.id.action_track_order).setVisible(true);
            }
            // Recently Viewed shows only when ObjectStoreUtil holds at least one model; with a
            // size of 0 it is hidden.
            if (toolbar != null && toolbar.getMenu() != null && toolbar.getMenu().findItem(R.id.action_recently_viewed) != null && ObjectStoreUtil.getRecentlyViewedModels().size() <= 0) {
                toolbar.getMenu().findItem(R.id.action_recently_viewed).setVisible(false);
            } else if (toolbar != null && toolbar.getMenu() != null && toolbar.getMenu().findItem(R.id.action_recently_viewed) != null) {
                toolbar.getMenu().findItem(R.id.action_recently_viewed).setVisible(true);
            }

            if (toolbar != null) {
                toolbar.getMenu().findItem(R.id.action_t_c).setVisible(true);
                toolbar.getMenu().findItem(R.id.action_wishlist).setVisible(true);
            }
            // Extra rules for the settings screen. The verify item is changed only for logged-in
            // users, so guests keep the hidden state set by the guest branch above.
            if (BaseActivity.this instanceof SettingViewActivity) {
                if (toolbar != null && toolbar.getMenu() != null) {
                    if (isLogin) {
                        SettingViewActivity settingViewActivity = (SettingViewActivity) BaseActivity.this;
                        UserCouponFragment fragment1 = (UserCouponFragment) settingViewActivity.getSupportFragmentManager().findFragmentByTag(UserCouponFragment.TAG);
                        settingViewActivity.toolbar.getMenu().findItem(R.id.action_track_order).setVisible(false);
                        settingViewActivity.toolbar.getMenu().findItem(R.id.action_my_orders).setVisible(true);
                        settingViewActivity.toolbar.getMenu().findItem(R.id.action_buy_again).setVisible(true);
                        toolbar.getMenu().findItem(R.id.action_partner_trainning).setVisible(false);
                    } else {
                        toolbar.getMenu().findItem(R.id.action_my_orders).setVisible(false);
                        toolbar.getMenu().findItem(R.id.action_buy_again).setVisible(false);
                        toolbar.getMenu().findItem(R.id.action_track_order).setVisible(true);
                        toolbar.getMenu().findItem(R.id.action_partner_trainning).setVisible(false);
                    }
                    MySharedPrefrence mySharedPrefrence = new MySharedPrefrence();

                    // isUserVerified is read twice, so both checks see the stored value at the
                    // time of the call.
                    if (isLogin && mySharedPrefrence.isUserVerified(getApplicationContext())) {
                        toolbar.getMenu().findItem(R.id.action_verify_mobile).setVisible(false);
                    } else if (isLogin && !mySharedPrefrence.isUserVerified(getApplicationContext())) {
                        toolbar.getMenu().findItem(R.id.action_verify_mobile).setVisible(true);
                    }
                    toolbar.getMenu().findItem(R.id.action_myrecommendation).setVisible(false);

                }
                //On Recent View Screen
                RecentFragmentNew rfn = (RecentFragmentNew) ((SettingViewActivity) BaseActivity.this).getSupportFragmentManager().findFragmentByTag(CartListFragment.TAG);
                if (rfn == null || !rfn.isVisible()) {
                    toolbar.getMenu().findItem(R.id.action_recently_viewed).setVisible(false);
                }
            }
            // These three are hidden on every prepare, so any call to supportInvalidateOptionsMenu
            // undoes updateicon, updateCart or updateTandC, and those must be called again
            // afterwards.
            menu.findItem(R.id.action_delete_all).setVisible(false);
            menu.findItem(R.id.action_delete_cart).setVisible(false);
            menu.findItem(R.id.action_t_and_c).setVisible(false);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Always returns true, so the menu is shown whatever happened above.
        return true;
    }

    /**
     * Consumes the release of the hardware menu key: returning true keeps that ACTION_UP event
     * from reaching the default key handling. All other keys, and the key press itself, pass on
     * unchanged.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        if (keyCode == KeyEvent.KEYCODE_MENU && action == KeyEvent.ACTION_UP) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Routes a tapped menu item to its screen or action by item id. Most items open a native
     * activity or WebViewActivity with a "url" extra; the result always comes from the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_login) {
            // LOGINFROM tells the login flow where it was started; login and sign-up both use
            // LoginActivity.REQ_CODE for their results.
            AppUtils.LOGINFROM = "header";
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, LoginActivity.REQ_CODE);
        } else if (item.getItemId() == R.id.action_Signup) {
            AppUtils.LOGINFROM = "header";
            Intent intentSignup = new Intent(this, RegisterationActivity.class);
            startActivityForResult(intentSignup, LoginActivity.REQ_CODE);
        } else if (item.getItemId() == R.id.action_logout) {
            showLogoutDialog();
        } else if (item.getItemId() == R.id.action_notification) {
            measureHit("header", "my notifications", "");
            Intent notificationIntent = new Intent(this, NotificationActivity.class);
            startActivity(notificationIntent);
        } else if (item.getItemId() == R.id.action_my_profile) {
            // Logged-in users get the native settings screen; guests get the profile web page.
            if(isLogin) {
                measureHit("header", "my account", "");
                Intent myOrderIntent = new Intent(this, SettingViewActivity.class);
                startActivity(myOrderIntent);
            }else{
                String uRL = "https://apis.shoply.example/customerProfile/?m=t&a=t";
                Intent myOrderIntent = new Intent(this, WebViewActivity.class);
                myOrderIntent.putExtra("url", uRL);
                startActivity(myOrderIntent);
            }
        } else if (item.getItemId() == R.id.action_my_orders) {
            Intent myOrderIntent = new Intent(this, SettingViewActivity.class);
            myOrderIntent.putExtra("UserTrackOrder", "UserTrackOrder");
            startActivity(myOrderIntent);
        } else if (item.getItemId() == R.id.action_recently_viewed) {
            measureHit("header", "recently  viewed", "");
            Intent intent = new Intent(this, SettingViewActivity.class);
            intent.putExtra("RecentViewed", "RecentViewed");
            startActivity(intent);
        } else if (item.getItemId() == R.id.action_track_order) {
            // Order tracking is native for logged-in users and a web page for guests, matching the
            // visibility rules in onPrepareOptionsMenu.
            if (isLogin) {
                Intent intent = new Intent(this, SettingViewActivity.class);
                intent.putExtra("UserTrackOrder", "UserTrackOrder");
                startActivity(intent);
            } else {
                String url = "https://apis.shoply.example/track-order/?m=t&a=t";
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        } else if (item.getItemId() == R.id.action_t_c) {
            String url = "https://apis.shoply.example/faqs/?m=t&a=t";
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        } else if (item.getItemId() == R.id.action_about_us) {
            String url = "https://apis.shoply.example/club-shoply/shoply-connect/about-shoply/?m=t&a=t";
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        } else if (item.getItemId() == R.id.action_hot_not_list) {
            Intent intent = new Intent(this, HotNotActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("fragment", HotNotActivity.HON_LIST_VIEW);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (item.getItemId() == R.id.action_FeetTest) {
            measureHit("header", " Shoply Curve", "");
            Intent intent = new Intent(this, FitTestActivity.class);
            startActivity(intent);
        } else if (item.getItemId() == R.id.action_Feedback) {
            String Feedback = "https://apis.shoply.example/ticket-form/?m=t&a=t";
            Intent intentFeedback = new Intent(this, WebViewActivity.class);
            intentFeedback.putExtra("url", Feedback);
            startActivity(intentFeedback);
        } else if (item.getItemId() == R.id.action_contactus) {
            String contactus = "https://apis.shoply.example/contact-us-now/?m=t&a=t";
            Intent intentContactus = new Intent(this, WebViewActivity.class);
            intentContactus.putExtra("url", contactus);
            startActivity(intentContactus);
        } else if (item.getItemId() == R.id.action_club_clovia) {
            measureHit("header", "club shoply", "");
            String clovia = "https://apis.shoply.example/blog/?m=t&a=t";
            Intent intentClovia = new Intent(this, WebViewActivity.class);
            intentClovia.putExtra("url", clovia);
            startActivity(intentClovia);
        } else if (item.getItemId() == R.id.action_refer_a_friend) {
            try {
                // Analytics is sent before the screen opens, and a failure in either step is
                // caught and printed.
                measureHit("header", "refer a friend", "");
                startActivity(new Intent(this, ReferralActivity.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (item.getItemId() == R.id.action_verify_mobile) {
            try {
                Intent intent = new Intent(this, VerifyMobileActivity.class);
                intent.putExtra("verifymobile", "verifyMobileNumber");
                startActivity(intent);
                // The inner try keeps a failed tracking event from being treated as a failed
                // navigation; the screen has already been started.
                try {
                    QGEventManager qgEventManager = new QGEventManager(this);
                    qgEventManager.webEngageNumberVerification("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (item.getItemId() == R.id.action_partner_trainning)
            try {
                // The partner-training item opens the same verify-mobile screen, with the same
                // extra, as the Verify item.
                Intent intent = new Intent(this, VerifyMobileActivity.class);
                intent.putExtra("verifymobile", "verifyMobileNumber");
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        else if (item.getItemId() == R.id.action_chat_with_us) {
            try {
                Intent intent = new Intent(this, IntantitoWebviewActivity.class);
                intent.putExtra("url", "https://apis.shoply.example/customerProfile/?m=t&a=t");
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (item.getItemId() == R.id.action_whatsapp) {
            try {
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                // The message text is added to the URL as it is, without URL encoding.
                String url = "https://wa.me/+910000000000?text=" + "Hi Shoply! Let's have a quick chat.";
                sendIntent.setData(Uri.parse(url));
                startActivity(sendIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (item.getItemId() == R.id.action_myrecommendation) {
            try {
                // Guests are sent to login with a request code of their own; onActivityResult then
                // opens recommendations once login returns RESULT_OK.
                if (BaseActivity.this.isLogin) {
                    Intent intent = new Intent(BaseActivity.this, MyRecommendationActivity.class);
                    startActivity(intent);
                } else {
                    AppUtils.LOGINFROM = "homeScreen";
                    Intent logIn = new Intent(this, LoginActivity.class);
                    logIn.putExtra(LoginActivity.LOGIN_MESSAGE, getString(R.string.login_message_myrecommendations));
                    startActivityForResult(logIn, LoginActivity.REQ_CODE_MyRecommendations);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (item.getItemId() == R.id.action_buy_again) {
            Intent intent = new Intent(this, BuyAgainActivity.class);
            intent.putExtra("similarfit", "base");
            startActivity(intent);
        } else if (item.getItemId() == R.id.action_track_my_period) {
            String trackMyPeriod = "https://apis.shoply.example/period-tracker/?m=t&a=t";
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", trackMyPeriod);
            startActivity(intent);
        }
        // Every handled branch also falls through to the superclass, so its default handling still
        // runs.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks the user to confirm logout; only the positive button acts, and cancel and neutral do
     * nothing.
     */
    private void showLogoutDialog() {
        new MaterialDialog.Builder(this)
                .iconRes(R.drawable.clovia_circles)
                .typeface(FontTypefaceUtils.getNotoSansBold(this), FontTypefaceUtils.getNotoSansRegular(this))
                .title(R.string.title_logout)
                .content(R.string.sub_logout)
                .positiveText(R.string.action_logout)
                .negativeText(R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        logout();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                    }

                    @Override
                    public void onNeutral(MaterialDialog dialog) {
                    }
                }).show();
    }

    /**
     * Signs out of WebEngage and the Facebook login first, then finishes through logoutActions
     * once the instance-ID task succeeds or fails. If an exception is thrown before the listeners
     * are attached, logoutActions runs at once.
     */
    public void logout() {
        try {
            WebEngage webEngage = WebEngage.get();
            webEngage.user().logout();
            LoginManager.getInstance().logOut();
            // logoutActions runs inside these listeners, so local sign-out waits for the instance
            // ID. If the task fails, the failure listener runs it without the server logout call.
            // The listeners are bound to this activity, so the Tasks API drops them once the
            // activity stops.
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult instanceIdResult) {
                    // The server logout request is sent only when the token is non-empty, and it
                    // also resets the age and the question-answer map; an empty token skips all of
                    // this but still runs logoutActions.
                    String newToken = instanceIdResult.getToken();
                    if(!TextUtils.isEmpty(newToken)){
                        LogoutRequest logoutRequest = new LogoutRequest();
                        logoutRequest.setToken(newToken);
                        // Uses the static cartService, which is only filled once injection has
                        // run.
                        cartService.setLogoutApi(logoutRequest);
                        AppUtils.age = 0;
                        AppUtils.questionAnswerHashmap.clear();

                    }
                    Log.e("FCM", "onSuccess: " + newToken);

                    logoutActions();

                }
            }).addOnFailureListener(this, new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    logoutActions();
                }
            });
        } catch (Exception ignored) {
            // The exception is ignored, but local sign-out still happens, so the user is never
            // left half logged in.
            logoutActions();
        }

    }

    /**
     * Clears local login state, logs a branch "Logout" event, empties the cached hot and not lists
     * and stored objects, wipes "MyPrefs", and sends the user back to MainActivity.
     */
    private void logoutActions(){
        // Resetting the static flag affects every activity still alive, not only this one.
        isLogin=false;
        AppUtils.loginPrompt = false;
        new MySharedPrefrence().setUserVerified(false, getApplicationContext());
        BranchUniversalObject buo = new BranchUniversalObject()
                .setCanonicalIdentifier("shoply")
                .setCanonicalUrl("https://www.shoply.example")
                .setContentMetadata(new ContentMetadata());
        new BranchEvent("Logout")
                .setDescription("Logout")
                .addContentItems(buo)
                .logEvent(this);
        // Cached user data is cleared here, before the preferences are wiped, so no screen rebuilt
        // afterwards shows the previous user's lists.
        ScoreManger.getInstance().getHotList().clear();
        ScoreManger.getInstance().getNotList().clear();
        ObjectStoreUtil.clearAll();
        // A second Facebook logout, in case this method runs from the fallback path where logout()
        // failed before reaching the first one.
        try {
            LoginManager.getInstance().logOut();
        } catch (RuntimeException ignored) {
        }
        // The pincode is blanked separately before the full clear below.
        mySharedPrefrence.savePincode("", BaseActivity.this);
        SharedPreferences.Editor editor = this.getSharedPreferences(
                "MyPrefs", Context.MODE_PRIVATE).edit();
        // commit() writes synchronously, so the cleared "emailKey" is already stored when the next
        // onCreate checks it, and the user comes back as a guest.
        editor.clear();
        editor.commit();
        // On MainActivity the app's cached fragmentTitleContainers are dropped before recreate()
        // rebuilds the screen; every other activity restarts MainActivity in a new task.
        if (BaseActivity.this instanceof MainActivity) {
            CloviaApplication cloviaApplication = (CloviaApplication) getApplication();
            cloviaApplication.fragmentTitleContainers = null;
            BaseActivity.this.recreate();
        } else {
            Intent intent = new Intent(BaseActivity.this, MainActivity.class);
            // CLEAR_TASK together with NEW_TASK removes every activity in the task, so back
            // navigation cannot return to logged-in screens.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        }
        try {
            PhonePe.logout();
        } catch (Exception e) {
        }
        // On the settings screen, finish() is called even though a new MainActivity task was
        // already started.
        if (BaseActivity.this instanceof SettingViewActivity) {
            finish();
        }
    }

    /**
     * Shared click listener given to every badge view in onCreateOptionsMenu.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        public void onClick(View v) {
            badgeOnClickListener(v);
        }
    };

    /**
     * Routes a badge tap by view id: the favorite badge opens ProductDetailActivity for a result,
     * the cart and wishlist badges open their screens, the delete badges ask for confirmation, and
     * the terms badge shows AppUtils.TERMS_AND_CONDITION in a popup.
     */
    public void badgeOnClickListener(View view) {
        if (view.getId() == R.id.favorite_badge_layout || view.getId() == R.id.txt_favorite_badge) {
            Intent intent = new Intent(this, ProductDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("fragment", ProductDetailActivity.PRODUCT_FAVORITE_FRAGMENT);
            intent.putExtras(bundle);
            // Request code 200 is passed on to onActivityResult, which only acts on the
            // recommendations code, so subclasses must handle this one themselves.
            startActivityForResult(intent, 200);
        } else if (view.getId() == R.id.cart_badge_layout || view.getId() == R.id.txt_cart_badge) {
            Intent intent = new Intent(getApplicationContext(), ShoppingCartActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.wishlist_badge_layout || view.getId() == R.id.txt_wishlist_badge) {
            Intent intent = new Intent(getApplicationContext(), WishlistActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.delete_badge_layout) {
            // The string passed here chooses the delete target in deleteConfirmationPopUp and has
            // to match its cases.
            deleteConfirmationPopUp("wishlist");
        } else if (view.getId() == R.id.delete_cart_badge_layout) {

            deleteConfirmationPopUp("cart");

        }else if(view.getId() == R.id.read_t_and_c_layout){
            showMsg(AppUtils.TERMS_AND_CONDITION, "OK");

        }
    }

    /**
     * Builds and shows a yes/no dialog; on yes it sets the matching AppUtils delete flag and calls
     * ApiManager with this activity as context and as listener.
     */
    private void deleteConfirmationPopUp(final String deleteFrom) {

        deleteDialog=new MaterialDialog.Builder(this)
                .title("Delete The Item")
                .positiveText("Yes")
                .negativeText("No")
                .content("Are you sure you want to delete the item?")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        try {
                            // The match ignores case; any value other than "cart" or "wishlist"
                            // closes the dialog and does nothing.
                            if (deleteFrom.equalsIgnoreCase("cart")) {
                                AppUtils.deletecart = 1;
                                ApiManager.hitDeleteCartList(BaseActivity.this, BaseActivity.this);
                            } else if (deleteFrom.equalsIgnoreCase("wishlist")) {
                                AppUtils.deleteWishlist = 1;
                                ApiManager.hitDeleteWishlist(BaseActivity.this, BaseActivity.this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {

                    }

                    @Override
                    public void onNeutral(MaterialDialog dialog) {
                    }
                })
                .show();
    }

    /**
     * Sends one analytics event through the APP tracker.
     */
    public void measureHit(String category, String action, String label) {
        // The send happens only when the isAnalyticsLive integer resource is 1; any other value
        // makes the call a no-op.
        if (getResources().getInteger(R.integer.isAnalyticsLive) == 1) {
            Tracker t = mTracker.get(AnalyticsTrackers.Target.APP);
            t.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .build());
        }
    }

    /**
     * Adds to the local count at once and also asks the server for the real count, which replaces
     * the local value when it arrives. Example: 3 plus 2 shows 5 until the server reply overwrites
     * it.
     */
    public void setCartNotificationCountAdd(int newCartNotificationCount) {
        cartNotificationCount += newCartNotificationCount;
        getCartItemCount();
        supportInvalidateOptionsMenu();
    }

    /**
     * Sets the badge to 0; the next prepare then leaves the cart badge without a new number.
     */
    public void setCartNotificationToZero() {
        cartNotificationCount = 0;
        supportInvalidateOptionsMenu();
    }

    /**
     * Replaces the count outright instead of adding to it, with no server check.
     */
    public void setCartNotificationCountDefault(int newCartNotificationCount) {
        cartNotificationCount = newCartNotificationCount;
        supportInvalidateOptionsMenu();
    }

    /**
     * Changes the shared wishlist count, and plays the fly-to-badge animation only for a positive
     * increase when a source view is given.
     */
    public void setWishListNotificationCountAdd(int newWishListNotificationCount, View btn) {
        // Negative values lower the count; nothing here stops it from going below zero.
        ObjectStoreUtil.wishListNotificationCount += newWishListNotificationCount;
        if (newWishListNotificationCount > 0 && btn != null)
            setAnimationUp(btn);
        supportInvalidateOptionsMenu();
    }

    /**
     * Animates a heart image from the tapped view's screen position to the wishlist badge's
     * position. The badge must already exist, so onCreateOptionsMenu must have run.
     */
    private void setAnimationUp(View v) {
        int[] viewCoords = new int[2];
        v.getLocationOnScreen(viewCoords);

        int[] toolbarCoords = new int[2];
        // Both positions are absolute screen coordinates taken with getLocationOnScreen.
        txtWishListNotificationCount.getLocationOnScreen(toolbarCoords);

        imageView = new ImageView(getApplicationContext());
        imageView.setId(R.id.imgWishList);

        imageView.setImageResource(R.drawable.fillheart);
        imageView.setLayoutParams(new
                RelativeLayout.LayoutParams(viewCoords[0], viewCoords[1]));

        // The translation runs from (viewX, viewY) to (badgeX, badgeY) in pixels.
        TranslateAnimation anim = new TranslateAnimation(viewCoords[0],
                toolbarCoords[0], viewCoords[1], toolbarCoords[1]);

        // 100 ms with fillAfter false, so the image does not stay at the end position.
        anim.setDuration(100);
        anim.setFillAfter(false);
        anim.setAnimationListener(new MyAnimationListener());

        imageView.startAnimation(anim);
        anim.startNow();
    }


    /**
     * Resets the animated image when the animation ends; repeat and start events are ignored.
     */
    private class MyAnimationListener implements Animation.AnimationListener {

        /**
         * Clears the animation and gives the image layout params sized to its current width and
         * height.
         */
        public void onAnimationEnd(Animation animation) {
            imageView.clearAnimation();
            RelativeLayout.LayoutParams lp = new
                    RelativeLayout.LayoutParams(imageView.getWidth(),
                    imageView.getHeight());
            imageView.setLayoutParams(lp);
        }

        public void onAnimationRepeat(Animation animation) {

        }

        public void onAnimationStart(Animation animation) {

        }

    }

    /**
     * Progress callback from ApiManager; nothing is shown while a request is in progress.
     */
    @Override
    public void onResponseInProgress() {

    }

    /**
     * Handles finished ApiManager requests by their integer request code; codes other than 8 and
     * 7, and codes that are not Integers, are ignored.
     */
    @Override
    public void onResponseCompleted(Object response, Object requestCode) {

        // The instanceof check guards the unboxing in the switch against other types.
        if (requestCode instanceof Integer) {
            switch ((Integer) requestCode) {
                // The response is cast to CartItems, then the cart screen opens and this activity
                // finishes.
                case 8:
                    CartItems cartItems = (CartItems) response;
                    Intent intentCart = new Intent(this, ShoppingCartActivity.class);
                    startActivity(intentCart);
                    this.finish();
                    break;
                // The cast expects a DeleteResponse; a response of another type would throw
                // ClassCastException here.
                case 7:
                    DeleteResponse deleteResponse = (DeleteResponse) response;
                    // WishlistActivity is reopened with a "base" extra, and this screen closed,
                    // only when the server reports that the product was deleted; otherwise nothing
                    // changes.
                    if (deleteResponse.isWishlistProductDeleted()) {
                        Intent intent = new Intent(this, WishlistActivity.class);
                        intent.putExtra("base", "delete");
                        startActivity(intent);
                        this.finish();
                    }
                    break;


            }
        }

    }


    /**
     * Failure callback from ApiManager; failures are dropped without a message.
     */
    @Override
    public void onResponseFailed(FailureCodes failureCodes) {

    }


    /**
     * Catches BadRequestError messages from the async service and does nothing with them.
     */
    @OnMessage
    public void onError(BadRequestError badRequestError) {

    }

    @OnMessage
    void onNetworkError(NoNetworkError error) {
    }

    @OnMessage
    void onServerInternalError(ServerInternalError error) {
    }

    @Ui
    protected void displayMessage(String message) {
        try {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        } catch (RuntimeException ex) {
            Log.e(TAG, ex.getMessage());
        }
    }

    /**
     * Catch-all handlers at the lowest priority for network and server errors sent from any
     * sender; both discard the error.
     */
    @OnMessage(from = OnMessage.Sender.ALL,
            priority = OnMessage.Priority.LAST)
    public void onNetworkFailure(NoNetworkError errorStatus) {
    }

    @OnMessage(from = OnMessage.Sender.ALL,
            priority = OnMessage.Priority.LAST)
    public void onServerFailure(ServerInternalError errorStatus) {
    }

    /**
     * Resets the shared wishlist count, so every screen shows no number after its next menu
     * rebuild.
     */
    public void setWishLilstNotificationToZero() {
        ObjectStoreUtil.wishListNotificationCount = 0;
        supportInvalidateOptionsMenu();
    }

    /**
     * Sets the shared wishlist count directly and redraws this menu.
     */
    public void setWishListNotificationCountDefault(int newWishListNotificationCount) {
        ObjectStoreUtil.wishListNotificationCount = newWishListNotificationCount;
        supportInvalidateOptionsMenu();
    }

    /**
     * Returns the local count, which may still be an optimistic value from
     * setCartNotificationCountAdd.
     */
    public int getCartNotificationCount() {
        return cartNotificationCount;
    }

    /**
     * Wrapping the base context with ViewPump makes views inflated in this activity pass through
     * ViewPump's interceptors.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Shows the remote logo in place of the title, or hides it. The toolbar and support action bar
     * must be set, or this throws.
     */
    public void enableToolBarLogo(boolean val) {

        String url = new MySharedPrefrence().getCloviaAppUrl(this);
        // The logo URL comes from preferences and is loaded again on every call with val true.
        img = (ImageView) toolbar.findViewById(R.id.clovia_logo);
        if (val) {

            getSupportActionBar().setDisplayUseLogoEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            img.setVisibility(View.VISIBLE);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions = requestOptions.priority(Priority.HIGH);
            // Glide loads the image at HIGH priority straight into the logo view.
            Glide.with(this).setDefaultRequestOptions(requestOptions).load(url).into(img);

        } else {
            img.setVisibility(View.GONE);

        }
    }

    /**
     * Downloads the URL and decodes it into a drawable on the calling thread, blocking until the
     * body has been read.
     */
    public Drawable drawableFromUrl(String url) throws IOException {
        Bitmap bitmap;

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The nested finally blocks close the stream and disconnect even when decoding throws, in
        // that order.
        try {
            connection.connect();
            InputStream input = connection.getInputStream();
            try {
                bitmap = BitmapFactory.decodeStream(input);
            } finally {
                input.close();
            }
        } finally {
            connection.disconnect();
        }
        // If BitmapFactory cannot decode the bytes it returns null, and the drawable wraps that
        // null bitmap.
        return new BitmapDrawable(bitmap);
    }

    /**
     * Switches the action bar from logo to text title, then slides the toolbar back to its resting
     * position.
     */
    public void displayToolBarTitle(String title) {
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(title);

        if (toolbar != null) {
            // Animates translationY to 0 over 300 ms with a decelerate factor of 2, and shows the
            // action bar once the slide has ended.
            toolbar.animate().translationY(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    getSupportActionBar().show();

                }
            }).setInterpolator(new DecelerateInterpolator(2)).start();
        }

    }

    /**
     * Shows or hides the delete-all item. onPrepareOptionsMenu hides it again on the next
     * invalidate, so callers must reapply it after count changes.
     */
    public void updateicon(boolean visible) {
        if (visible) {
            toolbar.getMenu().findItem(R.id.action_delete_all).setVisible(true);
        } else {
            toolbar.getMenu().findItem(R.id.action_delete_all).setVisible(false);
        }
    }

    /**
     * Same pattern for the cart delete item, with the same rule of being reset by every prepare.
     */
    public void updateCart(boolean visible){
            if(visible){
                toolbar.getMenu().findItem(R.id.action_delete_cart).setVisible(true);
            }else{
                toolbar.getMenu().findItem(R.id.action_delete_cart).setVisible(false);
            }
        }

    /**
     * Same pattern for the terms item whose badge opens the showMsg popup.
     */
    public void updateTandC(boolean visible){
        if(visible){
            toolbar.getMenu().findItem(R.id.action_t_and_c).setVisible(true);
        }else{
            toolbar.getMenu().findItem(R.id.action_t_and_c).setVisible(false);
        }
    }

    /**
     * Starts the Facebook App Events session for this screen with the app id from resources;
     * onPause ends it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(getApplication(), BaseActivity.this.getString(R.string.facebook_app_id));
    }

    /**
     * Replaces the fragment in layoutId under tag, with custom animations and an optional
     * back-stack entry. A non-null bundle creates a fresh instance of the fragment's class with
     * those arguments; otherwise the given instance is used.
     */
    public void replaceFragment(int layoutId, String tag, Fragment fragment, int enterAnimation, int exitAnimation, int popEnterAnimation, int popExitAnimation, boolean addtoBackStack, Bundle bundle) {
        try {

            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager != null) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // A null tag returns before anything is committed, so the unused transaction is
                // simply dropped.
                if (tag == null)
                    return;

                fragmentTransaction.setCustomAnimations(enterAnimation, exitAnimation, popEnterAnimation, popExitAnimation);

                // The back-stack entry is named with the same tag as the fragment.
                if (addtoBackStack)
                    fragmentTransaction.addToBackStack(tag);

                // An already-added fragment returns without commit, so the back-stack entry set
                // above is never applied either.
                if (fragment.isAdded())
                    return;

                // With a bundle, the passed fragment only supplies its class name; the instance
                // that is shown is the new one.
                if (bundle != null) {
                    Fragment childFragment = Fragment.instantiate(this, fragment.getClass().getName(), bundle);
                    fragmentTransaction.replace(layoutId, childFragment, tag);
                    fragmentTransaction.commit();
                } else {
                    fragmentTransaction.replace(layoutId, fragment, tag);
                    fragmentTransaction.commit();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Ends the App Events session opened in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    /**
     * Completes the login-gated recommendations path: a successful login for that request code
     * opens MyRecommendationActivity. Other codes need handling in subclasses.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==LoginActivity.REQ_CODE_MyRecommendations && resultCode==RESULT_OK){
            Intent intent = new Intent(this, MyRecommendationActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Shows msg as HTML in a popup with no title; the button text is set by the caller.
     */
    public void showMsg(String msg, String buttonText) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back and outside taps do nothing; only the button or the cancel icon
        // closes it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.t_and_c_popup);

        ImageView cancel = (ImageView) dialog.findViewById(R.id.iv_cancel);
        Button gotitBtn = (Button) dialog.findViewById(R.id.bt_gotit);
        gotitBtn.setText(buttonText);
        final TextView messageTextView = (TextView) dialog.findViewById(R.id.txtfree_message);
        // The message is parsed as HTML, so tags in msg are rendered and not shown as text.
        messageTextView.setText(Html.fromHtml(msg));
        gotitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }
}
