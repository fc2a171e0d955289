/*
 * Hosts the main shopping screen: a navigation drawer and one fragment container whose content is
 * chosen by onNavigationDrawerItemSelected. That method is the single routing point that push
 * extras, deep-link URIs, Branch link data, search results and drawer taps all feed into.
 * setIntentData runs on creation and again from onNewIntent, while the Branch session callback in
 * onStart dispatches on the link URL to listing, product, cart, order and gift screens. Campaign
 * attribution from each entry path is appended as a new row through doSaveCampign. A pending
 * BannerProduct carries filter values from the intent parser to the next listing fragment, and
 * foreground callbacks record background time so a long absence reloads the home tabs.
 */
package com.brasabex.clovia.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.Crashlytics;
import com.google.android.material.snackbar.Snackbar;
import com.brasabex.clovia.shop.AppInit.FetchWishList;
import com.brasabex.clovia.shop.AppInit.Foreground;
import com.brasabex.clovia.shop.activity.BaseActivity;
import com.brasabex.clovia.shop.activity.FreeGiftActivity;
import com.brasabex.clovia.shop.activity.HotNotActivity;
import com.brasabex.clovia.shop.activity.NotificationActivity;
import com.brasabex.clovia.shop.activity.ProductDetailActivity;
import com.brasabex.clovia.shop.activity.SearchSuggestionActivity;
import com.brasabex.clovia.shop.activity.SettingViewActivity;
import com.brasabex.clovia.shop.activity.ShoppingCartActivity;
import com.brasabex.clovia.shop.activity.WebViewActivity;
import com.brasabex.clovia.shop.campign.FacebookEventTracking;
import com.brasabex.clovia.shop.campign.GcmCampgn;
import com.brasabex.clovia.shop.campign.GcmCampignDB;
import com.brasabex.clovia.shop.campign.QGEventManager;
import com.brasabex.clovia.shop.fragment.CartListFragment;
import com.brasabex.clovia.shop.fragment.CriteriaPlaceholderFragment;
import com.brasabex.clovia.shop.fragment.FAQFragment;
import com.brasabex.clovia.shop.fragment.NavigationDrawerFragment;
import com.brasabex.clovia.shop.fragment.ProductBannerTabFragment;
import com.brasabex.clovia.shop.fragment.ProductDetailFragment;
import com.brasabex.clovia.shop.hotnotutils.BackgroundIntentService;
import com.brasabex.clovia.shop.login.LoginActivity;
import com.brasabex.clovia.shop.model.BannerProduct;
import com.brasabex.clovia.shop.model.MainCardModel;
import com.brasabex.clovia.shop.task.AppUpdateTask;
import com.brasabex.clovia.shop.utility.AppUtils;
import com.brasabex.clovia.shop.utility.NetworkManager;
import com.brasabex.clovia.shop.view.util.GcmUtil;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;
import com.webengage.sdk.android.User;
import com.webengage.sdk.android.WebEngage;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.fabric.sdk.android.Fabric;

import java.sql.Timestamp;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself with the app-wide Foreground object in onCreate and unregisters in onDestroy;
 * the drawer fragment calls back into onNavigationDrawerItemSelected.
 */
public class MainActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        Foreground.ForegroundListener,
        NavigationDrawerFragment.NavigationDrawerCallbacks {


    /**
     * Sentinel passed as menuSelected to onNavigationDrawerItemSelected, meaning subTitle holds
     * free-text search; the listing then gets a "search" argument instead of the category
     * arguments.
     */
    public static final String SEARCH_QUERY = "searchQuery";


    /**
     * Numeric display modes; setIntentData falls back to listMode 0, the same value as GRIDMODE,
     * when the extra is absent or cannot be parsed.
     */
    public static final int GRIDMODE = 0;
    public static final int LISTMODE = 1;

    /**
     * Public request code; a RESULT_OK reply under it is read for a "criteria" extra in
     * onActivityResult and opened as a listing.
     */
    public static final int GET_CRITERIA = 200;

    public ActionBar actionBar;


    /**
     * Request code for SearchSuggestionActivity, started from the search menu item;
     * onActivityResult matches its reply by this value.
     */
    private final int SEARCH_REQUEST_CODE = 123;

    /**
     * Set true only in branchDeatil, just before the product screen is started.
     */
    private boolean isNavigationDone = false;
    /**
     * Set true by most deep-link routes in setIntentData and by some Branch routes; setIntentData
     * can also set it back to false.
     */
    private boolean isPageOpenFromNotification = false;
    /**
     * Filled from the "isPageOpenFromWebView" extra; when true, back restarts this activity in a
     * cleared task instead of popping fragments or asking to exit.
     */
    public boolean isPageOpenFromWebView = false;

    /**
     * Pending filter values (sku, color, size, style, price, sort) taken from an intent or URI,
     * copied into the next category listing built by onNavigationDrawerItemSelected and then set
     * back to null so they apply once.
     */
    private BannerProduct bannerProduct;
    /**
     * Fragment managing the behaviors, interactions and presentation of the navigation drawer.
     */
    public NavigationDrawerFragment mNavigationDrawerFragment;
    /**
     * Used to store the last screen title.
     */
    public CharSequence mTitle;
    /**
     * Login prompt strip built by showDialogStrip; showPrompt dismisses it once the user is logged
     * in or has closed it.
     */
    Snackbar snackbar;
    /**
     * Created again in onCreate and onResume; onBecameForeground and onBecameBackground use it to
     * read and store the background timestamp.
     */
    private MySharedPrefrence mySharedPrefrence;
    /**
     * Held so the update check is started only once for each activity instance.
     */
    private AppUpdateTask appUpdateTask;

    /**
     * Order matters here: the toolbar becomes the support action bar before the drawer is wired to
     * it, and the drawer is set up before setIntentData, which can replace the container fragment
     * right away.
     */
    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is initialised first, ahead of any view setup.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_main);

        // Balanced by removeListener in onDestroy, so foreground and background callbacks reach
        // this instance only while it exists.
        Foreground.get(this.getApplication()).addListener(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        actionBar = getSupportActionBar();
        enableToolBarLogo(true);
        mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer);
        mTitle = getTitle();
        // Set up the drawer.

        mySharedPrefrence = new MySharedPrefrence();
        // Stores false for the first-time flag each time this screen is created.
        mySharedPrefrence.setIsFirstTime(false, this);
        mNavigationDrawerFragment.setUp(
                R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        Intent intent = getIntent();
        Bundle dataBack = intent.getExtras();
        // Both the extras and the data URI are handed over; one call can open a listing from the
        // extras and then another screen from the URI.
        setIntentData(getIntent().getData(), dataBack);

        NetworkManager manager = new NetworkManager(MainActivity.this);
        manager.isNetworkAvaialble();
        // A configuration change creates a new instance, which starts its own update task because
        // the field starts as null again.
        if (appUpdateTask == null) {
            appUpdateTask = new AppUpdateTask(this);
            appUpdateTask.execute();
        }

        // Reads the saved access token from "MyPrefs"; a missing key yields the empty default, so
        // the empty check decides whether verification runs.
        SharedPreferences pr = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String authHeader = pr.getString("accessTokenKey", "");

        if (authHeader != null) {
            // The verification service is started only for a non-empty stored token whose user is
            // not yet marked verified; the USERVERIFIED action code travels as the ACTIONCODE
            // extra.
            if (!authHeader.equalsIgnoreCase("") && !mySharedPrefrence.isUserVerified(MainActivity.this)) {
                Intent intentService = new Intent(this, BackgroundIntentService.class);
                intentService.putExtra("ACTIONCODE", "USERVERIFIED");
                startService(intentService);
            }
        }


        // Resets the app-wide cached fragment title list on each creation; the same reset happens
        // on exit, after login and after a long time in the background.
        if (((CloviaApplication) getApplication()).fragmentTitleContainers != null) {
            ((CloviaApplication) getApplication()).fragmentTitleContainers = null;
        }

        getIntent();
        // Shows the login strip to signed-out users who have not closed it.
        showPrompt();
    }

    /**
     * Routes one launch in stages: the extras, where categorySlug wins over url and url over
     * deep_link; then campaign bookkeeping; then a stored push campaign; then the data URI, tested
     * against a chain of patterns in fixed order. Everything sits in one try, so an exception at
     * any stage stops the later stages and is only printed. Example: extras with categorySlug plus
     * a /buy-online URI open a listing twice, and the URI listing is the one left showing.
     */
    private void setIntentData(Uri data, Bundle dataBack) {
        try {
            if (dataBack != null && dataBack.containsKey("categorySlug")) {
                // When the web-view key is absent, the notification flag is cleared instead and
                // the web-view flag keeps its previous value.
                if (dataBack.containsKey("isPageOpenFromWebView")) {
                    isPageOpenFromWebView = dataBack.getBoolean("isPageOpenFromWebView");
                } else {
                    isPageOpenFromNotification = false;
                }
                String categoryName = dataBack.getString("category_Name");
                String categorySlug = dataBack.containsKey("categorySlug") ? dataBack.getString("categorySlug") : "";
                int listMode = 0;
                try {
                    // listMode arrives as a string; a missing key gives 0, and a non-numeric or
                    // null value makes parseInt throw, which is caught and leaves 0. Example: "1"
                    // gives 1, "list" gives 0.
                    listMode = dataBack.containsKey("listMode") ? Integer.parseInt(dataBack.getString("listMode")) : 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A fresh BannerProduct replaces any earlier one, and only the filter keys present
                // in the extras are copied onto it.
                bannerProduct = new BannerProduct();
                if (dataBack.containsKey("sku"))
                    bannerProduct.setProductSku(dataBack.getString("sku"));

                if (dataBack.containsKey("color"))
                    bannerProduct.setColor(dataBack.getString("color"));

                if (dataBack.containsKey("size"))
                    bannerProduct.setSize(dataBack.getString("size"));

                if (dataBack.containsKey("style"))
                    bannerProduct.setStyle(dataBack.getString("style"));

                if (dataBack.containsKey("price"))
                    bannerProduct.setPrice(dataBack.getString("price"));

                if (dataBack.containsKey("sort"))
                    bannerProduct.setProductSort(dataBack.getString("sort"));

                // Position 1 with a name and slug opens the category listing, which copies and
                // then clears bannerProduct.
                onNavigationDrawerItemSelected(
                        1,
                        categoryName,
                        "",
                        categorySlug,
                        listMode);

                // The wish list is refreshed only when the extras also carry the product-list
                // deep-link key.
                if (dataBack.containsKey("Clovia://ProductList")) {
                    FetchWishList wishList = new FetchWishList(MainActivity.this);
                    wishList.hitForWishList();
                }
            } else if (dataBack != null && dataBack.containsKey("url")) {
                isPageOpenFromNotification = true;
                String url = dataBack.getString("url");
                if (url != null && url.length() > 2) {
                    if (!url.startsWith("http://") && !url.startsWith("https://"))
                        url = "http://" + url;

                    Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            } else if (dataBack != null && !TextUtils.isEmpty(dataBack.getString("deep_link"))) {
                if (dataBack.getString("deep_link").equalsIgnoreCase("Clovia://ProductList")) {
                    String categoryName = dataBack.getString("category_name");
                    String categorySlug = dataBack.containsKey("category_slug") ? dataBack.getString("category_slug") : "";

                    int listMode = 0;
                    try {
                        listMode = dataBack.containsKey("listMode") ? Integer.parseInt(dataBack.getString("listMode")) : 0;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    onNavigationDrawerItemSelected(
                            1,
                            categoryName,
                            "",
                            categorySlug,
                            listMode);

                    if (dataBack.containsKey("Clovia://ProductList")) {
                        FetchWishList wishList = new FetchWishList(MainActivity.this);
                        wishList.hitForWishList();
                    }
                }
            }
            // Campaign bookkeeping runs for any non-null extras, whichever navigation branch ran
            // above.
            if (dataBack != null) {
                // With campaignId and campaignSource present, one row is saved; the content values
                // are used only when both utm_content and site_content exist, otherwise both are
                // saved empty.
                if (dataBack.containsKey("campaignId") && dataBack.containsKey("campaignSource")) {

                    String campaignId = dataBack.getString("campaignId");
                    String campignSource = dataBack.getString("campaignSource");

                    if (dataBack.containsKey("utm_content") && dataBack.containsKey("site_content")) {

                        String utm_Content = dataBack.getString("utm_content");
                        String site_Content = dataBack.getString("site_content");
                        doSaveCampign(campaignId, campignSource, utm_Content, site_Content);

                    } else {
                        String utm_Content = "";
                        String site_Content = "";
                        doSaveCampign(campaignId, campignSource, utm_Content, site_Content);
                    }
                } else {

                    // Without an explicit campaign, a row is saved only when both content keys
                    // exist; the empty id and source make doSaveCampign copy the id and source of
                    // the last stored row.
                    String utm_Content = dataBack.getString("utm_content");
                    String site_Content = dataBack.getString("site_content");

                    String gaCampign = "";
                    String gaCampignSource = "";
                    if (dataBack.containsKey("utm_content") && dataBack.containsKey("site_content")) {
                        doSaveCampign(gaCampign, gaCampignSource, utm_Content, site_Content);
                    }
                }

                // Checked on its own, so extras carrying both key styles write two rows.
                if (dataBack.containsKey("campaign_id") && dataBack.containsKey("campaign_source")) {
                    String camp_id = dataBack.getString("campaign_id");
                    String camp_source = dataBack.getString("campaign_source");
                    String utm_Content = "";
                    String site_Content = "";
                    doSaveCampign(camp_id, camp_source, utm_Content, site_Content);
                }

            }
            // A serialized push-campaign object is stored as it is; a wrong type or a database
            // failure is caught and logged without stopping the URI handling below.
            if (dataBack != null && dataBack.containsKey("gcmCampign")) {
                try {
                    GcmCampgn cmap = (GcmCampgn) dataBack
                            .getSerializable("gcmCampign");
                    new GcmCampignDB(MainActivity.this).insertRecord(cmap);
                } catch (Exception e) {
                    Log.d(TAG, "gcmCampign: Exception " + e.getMessage());
                }
            }


            // URI routes, first match wins. A URI with the product-list extra key is handled
            // before any path test, and /buy-online is tested before /s/, so the order of these
            // branches decides where a link lands.
            if (data != null && data.toString().equalsIgnoreCase("Clovia://DashBoard")) {
                isPageOpenFromNotification = true;
                String categoryName = "";
                String subTitle = "";
                String slug = "";
                onNavigationDrawerItemSelected(0, categoryName, subTitle, slug, 0);

            } else if (data != null && dataBack != null && dataBack.containsKey("Clovia://ProductList")) {
                isPageOpenFromNotification = true;
                String categoryName = dataBack.getString("category_Name");
                String subTitle = "";
                String slug = dataBack.getString("categorySlug");
                onNavigationDrawerItemSelected(1, categoryName, subTitle, slug, 0);

                FetchWishList wishList = new FetchWishList(MainActivity.this);
                wishList.hitForWishList();
            } else if (data != null && data.getPath().startsWith("/buy-online")) {
                isPageOpenFromNotification = true;
                String utm_campaign = data.getQueryParameter("utm_campaign");
                String utm_source = data.getQueryParameter("utm_source");
                String utm_content = data.getQueryParameter("utm_content");
                String site_content = data.getQueryParameter("site_content");

                // When the link has neither campaign nor source and getReferrer exists (API 22 and
                // up), the referring host picks the fixed campaign "APP" and one of four fixed
                // source codes by substring match; an unmatched host leaves both null.
                if (utm_campaign == null && utm_source == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    Uri referrer = MainActivity.this.getReferrer();
                    if (referrer != null) {
                        String referrerString = referrer.getHost();
                        if (referrerString.contains("google")) {
                            utm_campaign = "APP";
                            utm_source = "10004";
                        } else if (referrerString.contains("yahoo")) {
                            utm_campaign = "APP";
                            utm_source = "10020";
                        } else if (referrerString.contains("bing")) {
                            utm_campaign = "APP";
                            utm_source = "10021";
                        } else if (referrerString.contains("clovia")) {
                            utm_campaign = "APP";
                            utm_source = "10286";
                        }
                    }
                }
                bannerProduct = new BannerProduct();
                if (!TextUtils.isEmpty(data.getQueryParameter("sku")))
                    bannerProduct.setProductSku(data.getQueryParameter("sku"));

                if (!TextUtils.isEmpty(data.getQueryParameter("color")))
                    bannerProduct.setColor(data.getQueryParameter("color"));

                if (!TextUtils.isEmpty(data.getQueryParameter("size")))
                    bannerProduct.setSize(data.getQueryParameter("size"));

                if (!TextUtils.isEmpty(data.getQueryParameter("style")))
                    bannerProduct.setStyle(data.getQueryParameter("style"));

                if (!TextUtils.isEmpty(data.getQueryParameter("price")))
                    bannerProduct.setPrice(data.getQueryParameter("price"));

                if (!TextUtils.isEmpty(data.getQueryParameter("sort")))
                    bannerProduct.setProductSort(data.getQueryParameter("sort"));

                // Saved before navigating; null campaign values make doSaveCampign carry forward
                // the last stored id and source.
                doSaveCampign(utm_campaign, utm_source, utm_content, site_content);


                // The slug is the last path segment. Example: "/buy-online/night-wear" gives
                // "night-wear" via the last slash, and "/buy-online/night-wear/" splits into "",
                // "buy-online", "night-wear" because split drops trailing empty strings, giving
                // the same slug.
                String path = data.getPath();

                String slug = "";
                if (path.endsWith("/")) {
                    String[] s = path.split("/");
                    if (s.length > 0) {
                        slug = s[s.length - 1];
                    }
                } else {
                    slug = path.substring(path.lastIndexOf("/") + 1);
                }
                // Fall back to the raw slug when it cannot be turned into a title
                String categoryName = slug;
                String subTitle = "";
                // Title form: hyphens become spaces and the first letter is upper-cased, so
                // "night-wear" becomes "Night wear"; an empty slug makes substring throw, and the
                // raw slug is kept.
                try {
                    String name = slug.replace("-", " ");
                    categoryName = name.substring(0, 1).toUpperCase() + name.substring(1);
                } catch (Exception e) {

                }
                onNavigationDrawerItemSelected(1, categoryName, subTitle, slug, 0);

                FetchWishList wishList = new FetchWishList(MainActivity.this);
                wishList.hitForWishList();
            } else if (data != null && data.getPath().contains("/s/")) {
                isPageOpenFromNotification = true;
                String utm_campaign = data.getQueryParameter("utm_campaign");
                String utm_source = data.getQueryParameter("utm_source");
                String utm_content = data.getQueryParameter("utm_content");
                String site_content = data.getQueryParameter("site_content");

                if (utm_campaign == null && utm_source == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    Uri referrer = MainActivity.this.getReferrer();
                    if (referrer != null) {
                        String referrerString = referrer.getHost();
                        if (referrerString.contains("google")) {
                            utm_campaign = "APP";
                            utm_source = "10004";
                        } else if (referrerString.contains("yahoo")) {
                            utm_campaign = "APP";
                            utm_source = "10020";
                        } else if (referrerString.contains("bing")) {
                            utm_campaign = "APP";
                            utm_source = "10021";
                        } else if (referrerString.contains("clovia")) {
                            utm_campaign = "APP";
                            utm_source = "10286";
                        }
                    }
                }
                bannerProduct = new BannerProduct();
                if (!TextUtils.isEmpty(data.getQueryParameter("sku")))
                    bannerProduct.setProductSku(data.getQueryParameter("sku"));

                if (!TextUtils.isEmpty(data.getQueryParameter("color")))
                    bannerProduct.setColor(data.getQueryParameter("color"));

                if (!TextUtils.isEmpty(data.getQueryParameter("size")))
                    bannerProduct.setSize(data.getQueryParameter("size"));

                if (!TextUtils.isEmpty(data.getQueryParameter("style")))
                    bannerProduct.setStyle(data.getQueryParameter("style"));

                if (!TextUtils.isEmpty(data.getQueryParameter("price")))
                    bannerProduct.setPrice(data.getQueryParameter("price"));

                if (!TextUtils.isEmpty(data.getQueryParameter("sort")))
                    bannerProduct.setProductSort(data.getQueryParameter("sort"));

                doSaveCampign(utm_campaign, utm_source, utm_content, site_content);


                String path = data.getPath();

                String slug = "";
                if (path.endsWith("/")) {
                    String[] s = path.split("/");
                    if (s.length > 0) {
                        slug = s[s.length - 2];
                    }
                } else {
                    slug = path.substring(path.lastIndexOf("/") + 1);
                }
                // Fall back to the raw slug when it cannot be turned into a title
                String categoryName = slug;
                String subTitle = "";
                try {
                    String name = slug.replace("-", " ");
                    categoryName = name.substring(0, 1).toUpperCase() + name.substring(1);
                } catch (Exception e) {

                }
                onNavigationDrawerItemSelected(1, categoryName, subTitle, slug, 0);

                FetchWishList wishList = new FetchWishList(MainActivity.this);
                wishList.hitForWishList();
            } else if (data != null && data.toString().equalsIgnoreCase("Clovia://ProductList")) {
                isPageOpenFromNotification = true;
                onNavigationDrawerItemSelected(1, dataBack.getString("category_Name"), "", dataBack.getString("categorySlug"), 0);
                FetchWishList wishList = new FetchWishList(MainActivity.this);
                wishList.hitForWishList();
            } else if (data != null && data.getPath().startsWith("/Offers")) {
                isPageOpenFromNotification = true;
                onNavigationDrawerItemSelected(0, "0", "", "", 0);
                Log.d("offers", data.getPath());
            } else if (data != null && data.getPath().startsWith("/Magazine")) {
                isPageOpenFromNotification = true;
                onNavigationDrawerItemSelected(0, "2", "", "", 0);
                Log.d("offers", data.getPath());
            } else if (data != null && data.getPath().startsWith("/Solutions")) {
                isPageOpenFromNotification = true;
                onNavigationDrawerItemSelected(0, "1", "", "", 0);
                Log.d("offers", data.getPath());
            } else if (data != null && data.getPath().contains("/offers-free-bra")) {
                String url = data.toString();
                if (url != null && url.length() > 2) {
                    if (!url.startsWith("http://") && !url.startsWith("https://"))
                        url = "http://" + url;

                    Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a launch delivered to the running instance; setIntent afterwards makes later
     * getIntent calls, including the one in onStart, see this intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            setIntentData(intent.getData(), intent.getExtras());
            setIntent(intent);
        }
    }


    /**
     * Appends one campaign row per call and never updates existing rows. Id and source are used
     * only when both are non-empty; otherwise the last row from selectAll supplies them, and with
     * an empty table they stay unset. Example: last row ("A", "S"), call ("", "", "c", "") stores
     * ("A", "S", "c", ""). Any failure is logged and swallowed so navigation goes on.
     */
    private void doSaveCampign(String gaCampignId, String gaCampignSource,
                               String utm_content, String site_content) {
        try {
            GcmCampignDB gcmdb = new GcmCampignDB(MainActivity.this);
            ArrayList<GcmCampgn> list = gcmdb.selectAll();

            long milis = System.currentTimeMillis();
            Timestamp ts = new Timestamp(milis);
            // Timestamp.toString gives the JDBC text form yyyy-mm-dd hh:mm:ss.fffffffff in the
            // default time zone.
            String strTimeStamp = ts.toString();

            GcmCampgn campgn = new GcmCampgn();
            if (!TextUtils.isEmpty(gaCampignId) && !TextUtils.isEmpty(gaCampignSource)) {
                campgn.setCampaignId(gaCampignId);
                campgn.setCampaignSource(gaCampignSource);
            } else if (list != null && list.size() > 0) {
                GcmCampgn gcmCampgn = list.get(list.size() - 1);
                campgn.setCampaignId(gcmCampgn.getCampaignId());
                campgn.setCampaignSource(gcmCampgn.getCampaignSource());
            }

            campgn.setSite_content(site_content);
            campgn.setUtm_content(utm_content);
            campgn.setTimeStamp(strTimeStamp);
            gcmdb.insertRecord(campgn);
        } catch (Exception e) {
            Log.d(TAG, "gcmCampign: Exception " + e.getMessage());
        }
    }

    /**
     * Updates the toolbar title from mTitle only while the listing fragment is found by its tag
     * and is visible; otherwise the title is left as it is.
     */
    public void setTitle() {
        if (mTitle != null) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(
                    CriteriaPlaceholderFragment.TAG);
            if (fragment != null && fragment.isVisible())
                displayToolBarTitle(mTitle.toString());
        }
    }


    /**
     * Three cases in order: opened from a web view restarts this activity as the root of a fresh
     * task and finishes this one; an empty back stack asks before exiting; otherwise the back
     * stack is popped as usual.
     */
    @Override
    public void onBackPressed() {
        try {
            if (isPageOpenFromWebView) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if (getSupportFragmentManager() != null && getSupportFragmentManager().getBackStackEntryCount() == 0) {
                showDialog();
            } else
                super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Each resume refreshes the wish list and, unless returning from login, the cart count, then
     * checks again whether to show the login strip.
     */
    @Override
    protected void onResume() {
        mySharedPrefrence = new MySharedPrefrence();

        // The drawer is reopened only when no fragment is stacked and the cart screen set its
        // static empty-cart flag; the flag is reset first so it acts once.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (CartListFragment.isEmptyCardClicked && mNavigationDrawerFragment != null) {
                CartListFragment.isEmptyCardClicked = false;
                mNavigationDrawerFragment.doDrawerOpen();
            }
        }

        FetchWishList wishList = new FetchWishList(MainActivity.this);
        wishList.hitForWishList();

        // isFromLogin skips one cart refresh and is cleared, so the next resume refreshes again.
        if (!isFromLogin) {
            getCartItemCount();
        } else {
            isFromLogin = false;
        }

        showPrompt();

        super.onResume();
    }

    /**
     * While the drawer is open, back only closes it, and returning false skips the superclass key
     * handling for that press.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                mNavigationDrawerFragment != null &&
                mNavigationDrawerFragment.isDrawerOpen()) {
            mNavigationDrawerFragment.doCloseDrawer();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Does nothing when the drawer fragment is missing or already closed.
     */
    public void doCloseDrawerMenu() {
        if (mNavigationDrawerFragment != null &&
                mNavigationDrawerFragment.isDrawerOpen()) {
            mNavigationDrawerFragment.doCloseDrawer();
        }
    }

    public BannerProduct getBannerProduct() {
        return bannerProduct;
    }

    public void setBannerProduct(BannerProduct bannerProduct) {
        this.bannerProduct = bannerProduct;
    }

    /**
     * Central router, checked in order: position 0, a null name or the fixed home label shows the
     * default home tabs; names "0", "1" and "2" pick that home tab; otherwise position 1 builds a
     * listing, 2 shows the FAQ and 3 opens notifications. Name checks come before position checks,
     * so a listing call with the name "1" opens a home tab. Any other position does nothing.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position, String menuSelected, String subTitle, String slug, int listMode) {
        // This transaction is committed only in the FAQ case; the other branches use
        // replaceFragment or start an activity.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (position == 0 || menuSelected == null || menuSelected.equalsIgnoreCase("clovia")) {
            Log.e("position value", "" + position);
            Fragment fragment = ProductBannerTabFragment.newInstance();
            replaceFragment(R.id.container, ProductBannerTabFragment.TAG, fragment, 0, 0, 0, 0, false, null);
        } else if (menuSelected.equalsIgnoreCase("0") ||
                menuSelected.equalsIgnoreCase("1") || menuSelected.equalsIgnoreCase("2")) {
            if (menuSelected != null) {
                if (menuSelected.equalsIgnoreCase("0")) {
                    position = 0;
                } else if (menuSelected.equalsIgnoreCase("1")) {
                    position = 1;
                } else if (menuSelected.equalsIgnoreCase("2")) {
                    position = 2;
                }
            }

            Log.e("position value", "" + position);
            Fragment fragment = ProductBannerTabFragment.newInstance(position, menuSelected);
            replaceFragment(R.id.container, ProductBannerTabFragment.TAG, fragment,
                    0, 0, 0, 0, false, null);
        } else if (position == 1) {
            CriteriaPlaceholderFragment criteriaPlaceholderFragment = CriteriaPlaceholderFragment.newInstance();
            Bundle args = new Bundle();

            // An empty name falls back to subTitle so the listing still gets a title.
            if (menuSelected.isEmpty()) {
                menuSelected = subTitle;
            }

            // Search calls pass only the query text; category calls pass the name, slug, subtitle
            // and any pending filters.
            if (menuSelected.equals(SEARCH_QUERY)) {
                args.putString("search", subTitle);
            } else {
                args.putString("menuSelected", menuSelected);
                args.putString("slugName", slug);
                args.putString("subTitle", subTitle);
                if (bannerProduct != null) {
                    if (bannerProduct.getProductSku() != null && bannerProduct.getProductSku().length() > 0) {
                        args.putString("product_sku", bannerProduct.getProductSku());
                    }
                    if (bannerProduct.getColor() != null && bannerProduct.getColor().length() > 0) {
                        args.putString("color", bannerProduct.getColor());
                    }
                    if (bannerProduct.getSize() != null && bannerProduct.getSize().length() > 0) {
                        args.putString("size", bannerProduct.getSize());
                    }
                    if (bannerProduct.getStyle() != null && bannerProduct.getStyle().length() > 0) {
                        args.putString("style", bannerProduct.getStyle());
                    }
                    if (bannerProduct.getPrice() != null && bannerProduct.getPrice().length() > 0) {
                        args.putString("price", bannerProduct.getPrice());
                    }
                    if (bannerProduct.getProductSort() != null && bannerProduct.getProductSort().length() > 0) {
                        args.putString("product_sort", bannerProduct.getProductSort());
                    }
                    // Cleared after copying so the filters affect only this one listing.
                    bannerProduct = null;
                }
            }

            // listMode is passed in both the search and the category case.
            args.putInt("listMode", listMode);

            criteriaPlaceholderFragment.setArguments(args);

            // Unlike the home tab cases, this call passes true as the boolean argument of
            // replaceFragment.
            replaceFragment(
                    R.id.container,
                    CriteriaPlaceholderFragment.TAG,
                    criteriaPlaceholderFragment,
                    0, 0, 0, 0, true, null);

            // The event manager is created for category listings only, not for searches.
            if (!menuSelected.equals(SEARCH_QUERY)) {
                new QGEventManager(this);
            }
        } else if (position == 2) {
            // The FAQ uses a plain replace and commit instead of the replaceFragment helper used
            // by the other branches.
            ft.replace(R.id.container, FAQFragment.newInstance())
                    .commit();
        } else if (position == 3) {
            Intent i = new Intent(MainActivity.this, NotificationActivity.class);
            // Request code 1 has no branch of its own in onActivityResult; only the login-done
            // check can act on its reply.
            startActivityForResult(i, 1);
        }
    }

    /**
     * Three kinds of reply are acted on: search results, a criteria pick, and any RESULT_OK reply
     * whose LoginDone extra is 1, which resets the cached titles and reloads home.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == SEARCH_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Bundle result = data.getExtras();

            // The query is passed to FacebookEventTracking.trackSearch before navigating; a
            // returned slug opens that category as a listing, otherwise the text is searched
            // through the SEARCH_QUERY sentinel.
            if (result != null && result.containsKey("search_query")) {

                FacebookEventTracking fbEvt = new FacebookEventTracking(MainActivity.this);
                fbEvt.trackSearch(result.getString("search_query"));

                if (result.containsKey("search_slug")) {
                    onNavigationDrawerItemSelected(
                            1,
                            result.getString("search_query"),
                            "",
                            result.getString("search_slug"),
                            0);
                } else {
                    onNavigationDrawerItemSelected(1, SEARCH_QUERY, result.getString("search_query"), "", 0);
                }
            }
        } else if (requestCode == GET_CRITERIA && resultCode == Activity.RESULT_OK) {
            Bundle result = data.getExtras();
            // The criteria value becomes the listing name, with a null subtitle and an empty slug.
            String criteria = result.getString("criteria");
            onNavigationDrawerItemSelected(1, criteria, null, "", 0);


        } else if (resultCode == Activity.RESULT_OK && data.getIntExtra("LoginDone", 0) == 1) {
            ((CloviaApplication) getApplication()).fragmentTitleContainers = null;
            onNavigationDrawerItemSelected(0, "", "", "", 0);
        }
    }

    /**
     * Turns on title display in the support action bar.
     */
    public void restoreActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
    }

    /**
     * The settings item is consumed with no action; search opens the suggestion screen, whose
     * answer arrives in onActivityResult under SEARCH_REQUEST_CODE; every other item goes to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        if (id == R.id.action_search) {
            Intent intent = new Intent(this,SearchSuggestionActivity.class);
            startActivityForResult(intent, SEARCH_REQUEST_CODE);
        }

        return super.onOptionsItemSelected(item);

    }


    /**
     * Shows the tapped adapter item as a short toast; the casts require an ArrayAdapter whose
     * items are CharSequence values.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ArrayAdapter<?> adpView = (ArrayAdapter<?>) parent.getAdapter();
        Toast.makeText(
                getApplicationContext(),
                (CharSequence) adpView.getItem(position),
                Toast.LENGTH_SHORT
        ).show();
    }

    public NavigationDrawerFragment getmNavigationDrawerFragment() {
        return mNavigationDrawerFragment;
    }


    /**
     * Reports the home screen view to WebEngage and identifies the user, then sets the Branch
     * identity and starts a Branch session for the current intent data; all routing from Branch
     * links happens in the session callback.
     */
    @Override
    protected void onStart() {
        WebEngage.get().analytics().screenNavigated("Home Screen");

        super.onStart();
        // WebEngage user
        User weUser = WebEngage.get().user();
        // Logged-in users are identified by the email stored under emailKey; otherwise an empty id
        // is passed.
        if (isLogin) {
            weUser.login(sharedpreferences.getString("emailKey", ""));
        } else {
            weUser.login("");
        }
        // The device id is used both as the Branch identity and as request metadata.
        Branch.getInstance().setIdentity(GcmUtil.getDeviceId(this));
        Branch.getInstance().setRequestMetadata("$google_analytics_user_id", GcmUtil.getDeviceId(this));
        // Branch init
        Branch.getInstance().initSession(new Branch.BranchReferralInitListener() {
            @Override
            public void onInitFinished(JSONObject referringParams, BranchError error) {
                // Nothing happens on a Branch error; on success the raw parameters are saved
                // before any routing.
                if (error == null) {

                    Log.i("BRANCH SDK", referringParams.toString());

                    // Stored in "MyPreferences", a different file from the "MyPrefs" used for the
                    // token and email; toString(2) pretty-prints with a two-space indent, and if
                    // it throws the key is left unwritten while commit still runs.
                    SharedPreferences.Editor editor = getSharedPreferences("MyPreferences", MODE_PRIVATE).edit();

                    try {
                        editor.putString("branchData", referringParams.toString(2));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    editor.commit();


                    // $android_url, when present and non-empty, overrides $canonical_url; each
                    // read has its own try, so a missing key keeps the earlier value. Example:
                    // only $canonical_url set gives that URL, both set gives $android_url.
                    String canonical_url = "";
                    try {
                        if (!TextUtils.isEmpty(referringParams.getString("$canonical_url"))) {
                            canonical_url = referringParams.getString("$canonical_url");
                        }
                    } catch (Exception e) {

                    }
                    try {
                        if (!TextUtils.isEmpty(referringParams.getString("$android_url"))) {
                            canonical_url = referringParams.getString("$android_url");
                        }
                    } catch (Exception e) {
                    }

                    // Routed by substring in this order, first match wins: a URL holding both
                    // /buy-online and /product opens the listing. An empty URL matches no
                    // substring test and no exact gift key, so nothing opens.
                    if (canonical_url.contains("/buy-online")) {
                        branchListing(canonical_url, referringParams);


                    } else if (canonical_url.contains("/product")) {
                        branchDeatil(canonical_url, referringParams);
                    } else if (canonical_url.contains("/s/")) {
                        branchListingNew(canonical_url, referringParams);
                    } else if (canonical_url != null && canonical_url.contains("/Magazine")) {
                        // Magazine and Solutions links open home tabs 2 and 1, as the matching URI
                        // paths do in setIntentData.
                        isPageOpenFromNotification = true;
                        onNavigationDrawerItemSelected(0, "2", "", "", 0);
                    } else if (canonical_url != null && canonical_url.contains("/Solutions")) {
                        isPageOpenFromNotification = true;
                        onNavigationDrawerItemSelected(0, "1", "", "", 0);
                    } else if (canonical_url != null && canonical_url.contains("/view-cart")) {
                        // Cart links forward the Branch ~campaign and ~channel values as
                        // campaignId and campaignSource extras, with the link itself as the intent
                        // data; a missing key leaves its value empty.
                        Bundle bundle = new Bundle();
                        String canonical_id = "";
                        String canonical_Source = "";
                        try {
                            if (!TextUtils.isEmpty(referringParams.getString("~campaign"))) {
                                canonical_id = referringParams.getString("~campaign");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            if (!TextUtils.isEmpty(referringParams.getString("~channel"))) {
                                canonical_Source = referringParams.getString("~channel");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(getApplicationContext(), ShoppingCartActivity.class);

                        if (canonical_id != null) {
                            bundle.putString("campaignId", canonical_id);

                        }
                        if (canonical_Source != null) {
                            bundle.putString("campaignSource", canonical_Source);
                        }
                        intent.putExtras(bundle);
                        intent.setData(Uri.parse(canonical_url));
                        startActivity(intent);
                    } else if (canonical_url != null && canonical_url.contains("myorder")) {
                        Bundle bundle = new Bundle();
                        String canonical_id = "";
                        String canonical_Source = "";
                        try {
                            if (!TextUtils.isEmpty(referringParams.getString("~campaign"))) {
                                canonical_id = referringParams.getString("~campaign");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            if (!TextUtils.isEmpty(referringParams.getString("~channel"))) {
                                canonical_Source = referringParams.getString("~channel");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(getApplicationContext(), SettingViewActivity.class);
                        try {
                            bundle.putString("order_id", referringParams.getString("order_id"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            bundle.putString("phone", referringParams.getString("phone"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        bundle.putString("campaignId", canonical_id);
                        bundle.putString("campaignSource", canonical_Source);
                        intent.putExtras(bundle);
                        intent.setData(Uri.parse(canonical_url));
                        startActivity(intent);
                    } else if (canonical_url != null && canonical_url.contains("Clovia://CartList")) {
                        Bundle bundle = new Bundle();
                        String canonical_id = "";
                        String canonical_Source = "";
                        try {
                            if (!TextUtils.isEmpty(referringParams.getString("~campaign"))) {
                                canonical_id = referringParams.getString("~campaign");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            if (!TextUtils.isEmpty(referringParams.getString("~channel"))) {
                                canonical_Source = referringParams.getString("~channel");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(getApplicationContext(), ShoppingCartActivity.class);
                        bundle.putString("campaignId", canonical_id);
                        bundle.putString("campaignSource", canonical_Source);
                        intent.putExtras(bundle);
                        intent.setData(Uri.parse(canonical_url));
                        startActivity(intent);
                    } else if (canonical_url != null && canonical_url.contains("/hotlist")) {
                        Bundle bundle = new Bundle();
                        String canonical_id = "";
                        String canonical_Source = "";
                        try {
                            if (!TextUtils.isEmpty(referringParams.getString("~campaign"))) {
                                canonical_id = referringParams.getString("~campaign");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            if (!TextUtils.isEmpty(referringParams.getString("~channel"))) {
                                canonical_Source = referringParams.getString("~channel");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(getApplicationContext(), HotNotActivity.class);
                        bundle.putString("campaignId", canonical_id);
                        bundle.putString("campaignSource", canonical_Source);
                        intent.putExtras(bundle);
                        intent.setData(Uri.parse(canonical_url));
                        startActivity(intent);
                    } else if (canonical_url != null && canonical_url.contains("/hotornot")) {
                        Bundle bundle = new Bundle();
                        String canonical_id = "";
                        String canonical_Source = "";
                        try {
                            if (!TextUtils.isEmpty(referringParams.getString("~campaign"))) {
                                canonical_id = referringParams.getString("~campaign");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            if (!TextUtils.isEmpty(referringParams.getString("~channel"))) {
                                canonical_Source = referringParams.getString("~channel");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(getApplicationContext(), HotNotActivity.class);
                        bundle.putString("campaignId", canonical_id);
                        bundle.putString("campaignSource", canonical_Source);
                        intent.putExtras(bundle);
                        intent.setData(Uri.parse(canonical_url));
                        startActivity(intent);
                    } else if (canonical_url != null && canonical_url.contains("mycoupon")) {
                        Bundle bundle = new Bundle();

                        Intent intent = new Intent(getApplicationContext(), SettingViewActivity.class);
                        intent.setData(Uri.parse(canonical_url));
                        startActivity(intent);
                    } else if (canonical_url.contains("www.clovia.com")) {
                        homeRedirection(canonical_url, referringParams);
                    } else if (canonical_url != null) {
                        // Exact keys instead of URLs: the in-app gift key always opens the gift
                        // screen, while the plain gift key opens it only when Branch marks this as
                        // a first session.
                        if (canonical_url.equalsIgnoreCase("my_free_gift_webengage_inapp")) {

                            Bundle bundle = new Bundle();

                            Intent intent = new Intent(getApplicationContext(), FreeGiftActivity.class);
                            intent.setData(Uri.parse(canonical_url));
                            startActivity(intent);

                        } else if (canonical_url.equalsIgnoreCase("my_free_gift")) {
                            boolean isFirstSession = false;
                            try {
                                // +is_first_session is read as text only to check that it is
                                // present; a missing key throws, is caught, and leaves false.
                                if (!TextUtils.isEmpty(referringParams.getString("+is_first_session"))) {
                                    isFirstSession = referringParams.getBoolean("+is_first_session");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (isFirstSession) {
                                Bundle bundle = new Bundle();

                                Intent intent = new Intent(getApplicationContext(), FreeGiftActivity.class);
                                intent.setData(Uri.parse(canonical_url));
                                startActivity(intent);
                            } else {
                                // Returning users get the home attribution, the first-user flag
                                // and a notice whose first fourteen characters showMsg styles as a
                                // heading.
                                homeRedirection(canonical_url, referringParams);
                                AppUtils.isFirstUser = true;
                                showMsg("Welcome Back! \nThis free gift offer (from scanned QR code) is for first-time users only. Kindly browse the app for a whole bunch of our popular offers.",
                                        "OK. I'LL CONTINUE SHOPPING");
                            }
                        }
                    }
                }
            }
        }, getIntent().getData(), MainActivity.this);
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    /**
     * Exit confirmation dialog; while it is non-null, repeated back presses do not stack further
     * dialogs.
     */
    private MaterialDialog alertWrapper;

    /**
     * Builds and shows the dialog only when none is held. No and cancel set the field to null so
     * the next back press builds a new one; Yes clears the cached titles and finishes.
     */
    private void showDialog() {
        if (alertWrapper == null) {
            alertWrapper = new MaterialDialog.Builder(this)
                    .title(R.string.txt_exit_app)
                    .iconRes(R.drawable.clovia_circles)
                    .positiveText(R.string.txt_yes)
                    .negativeText(R.string.txt_no)
                    .content(R.string.check_app_quict)
                    .cancelable(true)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            // Clear cached fragment titles before exiting
                            if (getApplication() != null
                                    && getApplication() instanceof CloviaApplication) {
                                ((CloviaApplication) getApplication()).fragmentTitleContainers = null;
                            }
                            MainActivity.this.finish();
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            alertWrapper = null;
                            dialog.dismiss();

                        }

                        @Override
                        public void onNeutral(MaterialDialog dialog) {
                        }
                    })
                    .show();

            alertWrapper.setOnCancelListener(
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            alertWrapper = null;
                            dialog.dismiss();
                        }
                    }
            );
        }
    }

    /**
     * Acts only when this activity is current and the home tabs fill the container. Example:
     * background stored at T and foreground at T + 301000 ms is over the limit, so the titles are
     * cleared and the tabs rebuilt; at T + 200000 ms nothing changes.
     */
    @Override
    public void onBecameForeground() {
        Activity activity = Foreground.get().mCurrentActivity;
        if (activity != null && activity instanceof MainActivity) {

            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
            if (fragment != null && fragment instanceof ProductBannerTabFragment) {
                if (mySharedPrefrence != null) {
                    long backgroundTime = mySharedPrefrence.getBackgroundTime(activity);
                    // Reload the home screen after five minutes in the background
                    if (System.currentTimeMillis() - backgroundTime > 300000L) {
                        ((CloviaApplication) getApplication()).fragmentTitleContainers = null;
                        replaceFragment(
                                R.id.container,
                                ProductBannerTabFragment.TAG,
                                ProductBannerTabFragment.newInstance(),
                                0, 0, 0, 0, false, null);
                    }
                }
            }
        }
    }

    /**
     * Stores the moment the app left the foreground, only when this activity was the current one,
     * so onBecameForeground measures from here.
     */
    @Override
    public void onBecameBackground() {
        Activity activity = Foreground.get().mCurrentActivity;
        if (activity != null && activity instanceof MainActivity) {
            if (mySharedPrefrence != null)
                mySharedPrefrence.setBackgroundTime(System.currentTimeMillis(), activity);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in onCreate.
        Foreground.get(MainActivity.this.getApplication()).removeListener(MainActivity.this);
    }

    /**
     * Empties the bundle after the superclass has filled it, so a recreated instance gets none of
     * the saved fragment or view state back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.clear();
    }

    /**
     * Handles Branch links to listing pages: reads ~campaign, ~channel and ~feature, each in its
     * own try so a missing key leaves that value empty, applies the referrer fallback when
     * campaign and channel are both empty, saves one row with ~feature as utm content, then opens
     * the listing and refreshes the wish list.
     */
    public void branchListing(String canonical_url, JSONObject referringParams) {
        String canonical_id = "";
        String canonical_Source = "";
        String canonical_Content = "";

        try {
            if (!TextUtils.isEmpty(referringParams.getString("~campaign"))) {
                canonical_id = referringParams.getString("~campaign");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if (!TextUtils.isEmpty(referringParams.getString("~channel"))) {
                canonical_Source = referringParams.getString("~channel");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if (!TextUtils.isEmpty(referringParams.getString("~feature"))) {
                canonical_Content = referringParams.getString("~feature");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(canonical_id) && TextUtils.isEmpty(canonical_Source) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Uri referrer = this.getReferrer();
            if (referrer != null) {
                String referrerString = referrer.getHost();
                if (referrerString.contains("google")) {
                    canonical_id = "APP";
                    canonical_Source = "10004";
                } else if (referrerString.contains("yahoo")) {
                    canonical_id = "APP";
                    canonical_Source = "10020";
                } else if (referrerString.contains("bing")) {
                    canonical_id = "APP";
                    canonical_Source = "10021";
                } else if (referrerString.contains("clovia")) {
                    canonical_id = "APP";
                    canonical_Source = "10286";
                }
            }
        }


        doSaveCampign(canonical_id, canonical_Source, canonical_Content, "");

        // A trailing slash takes the last element, otherwise the second-to-last. Example:
        // "…/buy-online/bras/" ends in "buy-online", "bras" after split and gives "bras";
        // "…/buy-online/bras/123" also gives "bras".
        String categorySlug = "";
        if (canonical_url.endsWith("/")) {
            String[] s = canonical_url.split("/");
            if (s.length > 0) {
                categorySlug = s[s.length - 1];
            }
        } else {
            String[] s = canonical_url.split("/");
            categorySlug = s[s.length - 2];
        }
        String slug = "";
        String categoryName = categorySlug;
        // Same title rule as setIntentData: "bras" becomes "Bras", and an empty slug keeps the raw
        // value.
        try {
            slug = categorySlug.replace("-", " ");
            slug = slug.substring(0, 1).toUpperCase() + slug.substring(1);
            categoryName = slug;
        } catch (Exception e) {

        }
        onNavigationDrawerItemSelected(1, categoryName, "", categorySlug, 0);

        FetchWishList wishList = new FetchWishList(MainActivity.this);
        wishList.hitForWishList();
    }

    /**
     * Same campaign steps as branchListing, for /s/ links, but the slug sits one segment further
     * back in the URL.
     */
    public void branchListingNew(String canonical_url, JSONObject referringParams) {
        String canonical_id = "";
        String canonical_Source = "";
        String canonical_Content = "";

        try {
            if (!TextUtils.isEmpty(referringParams.getString("~campaign"))) {
                canonical_id = referringParams.getString("~campaign");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if (!TextUtils.isEmpty(referringParams.getString("~channel"))) {
                canonical_Source = referringParams.getString("~channel");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if (!TextUtils.isEmpty(referringParams.getString("~feature"))) {
                canonical_Content = referringParams.getString("~feature");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(canonical_id) && TextUtils.isEmpty(canonical_Source) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Uri referrer = this.getReferrer();
            if (referrer != null) {
                String referrerString = referrer.getHost();
                if (referrerString.contains("google")) {
                    canonical_id = "APP";
                    canonical_Source = "10004";
                } else if (referrerString.contains("yahoo")) {
                    canonical_id = "APP";
                    canonical_Source = "10020";
                } else if (referrerString.contains("bing")) {
                    canonical_id = "APP";
                    canonical_Source = "10021";
                } else if (referrerString.contains("clovia")) {
                    canonical_id = "APP";
                    canonical_Source = "10286";
                }
            }
        }


        doSaveCampign(canonical_id, canonical_Source, canonical_Content, "");

        // Example: "…/s/bras/abc/" gives "bras" as the second-to-last element, and
        // "…/s/bras/abc/def" gives "bras" as the third-to-last.
        String categorySlug = "";
        if (canonical_url.endsWith("/")) {
            String[] s = canonical_url.split("/");
            if (s.length > 0) {
                categorySlug = s[s.length - 2];
            }
        } else {
            String[] s = canonical_url.split("/");
            categorySlug = s[s.length - 3];
        }
        String slug = "";
        String categoryName = categorySlug;
        try {
            slug = categorySlug.replace("-", " ");
            slug = slug.substring(0, 1).toUpperCase() + slug.substring(1);
            categoryName = slug;
        } catch (Exception e) {

        }
        onNavigationDrawerItemSelected(1, categoryName, "", categorySlug, 0);

        FetchWishList wishList = new FetchWishList(MainActivity.this);
        wishList.hitForWishList();
    }

    /**
     * Product links: same campaign steps, then the slug becomes both id and slug of a
     * MainCardModel, which is set on the static ProductDetailFragment field and also passed as the
     * PRODUCT_KEY extra before the product screen starts.
     */
    public void branchDeatil(String canonical_url, JSONObject referringParams) {
        String canonical_id = "";
        String canonical_Source = "";
        String canonical_Content = "";

        try {
            if (!TextUtils.isEmpty(referringParams.getString("~campaign"))) {
                canonical_id = referringParams.getString("~campaign");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if (!TextUtils.isEmpty(referringParams.getString("~channel"))) {
                canonical_Source = referringParams.getString("~channel");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if (!TextUtils.isEmpty(referringParams.getString("~feature"))) {
                canonical_Content = referringParams.getString("~feature");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(canonical_id) && TextUtils.isEmpty(canonical_Source) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Uri referrer = this.getReferrer();
            if (referrer != null) {
                String referrerString = referrer.getHost();
                if (referrerString.contains("google")) {
                    canonical_id = "APP";
                    canonical_Source = "10004";
                } else if (referrerString.contains("yahoo")) {
                    canonical_id = "APP";
                    canonical_Source = "10020";
                } else if (referrerString.contains("bing")) {
                    canonical_id = "APP";
                    canonical_Source = "10021";
                } else if (referrerString.contains("clovia")) {
                    canonical_id = "APP";
                    canonical_Source = "10286";
                }
            }
        }


        doSaveCampign(canonical_id, canonical_Source, canonical_Content, "");

        // Example: "…/product/red-bra/" gives "red-bra" as the last element, and
        // "…/product/red-bra/42" also gives "red-bra" as the second-to-last.
        String categorySlug = "";
        if (canonical_url.endsWith("/")) {
            String[] s = canonical_url.split("/");
            if (s.length > 0) {
                categorySlug = s[s.length - 1];
            }
        } else {
            String[] s = canonical_url.split("/");
            if (s.length > 0) {
                categorySlug = s[s.length - 2];
            }
        }
        Intent intent = new Intent(MainActivity.this, ProductDetailActivity.class);
        MainCardModel mainCardModel = new MainCardModel();
        mainCardModel.setId(categorySlug);
        mainCardModel.setSlug(categorySlug);
        ProductDetailFragment.mainCardModel = mainCardModel;
        Bundle args = new Bundle();
        args.putSerializable("PRODUCT_KEY", mainCardModel);
        intent.putExtras(args);


        // Set here, before the product screen starts.
        isNavigationDone = true;
        startActivity(intent);
    }

    /**
     * Records attribution without changing the screen: after the campaign reads and referrer
     * fallback, a free-gift-selected event for the home screen is sent with the stored email and
     * phone, then a campaign row is saved. An event failure is printed and does not stop the save.
     */
    public void homeRedirection(String canonical_url, JSONObject referringParams) {
        String canonical_id = "";
        String canonical_Source = "";
        String canonical_Content = "";

        try {
            if (!TextUtils.isEmpty(referringParams.getString("~campaign"))) {
                canonical_id = referringParams.getString("~campaign");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (!TextUtils.isEmpty(referringParams.getString("~channel"))) {
                canonical_Source = referringParams.getString("~channel");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if (!TextUtils.isEmpty(referringParams.getString("~feature"))) {
                canonical_Content = referringParams.getString("~feature");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(canonical_id) && TextUtils.isEmpty(canonical_Source) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Uri referrer = this.getReferrer();
            if (referrer != null) {
                String referrerString = referrer.getHost();
                if (referrerString.contains("google")) {
                    canonical_id = "APP";
                    canonical_Source = "10004";
                } else if (referrerString.contains("yahoo")) {
                    canonical_id = "APP";
                    canonical_Source = "10020";
                } else if (referrerString.contains("bing")) {
                    canonical_id = "APP";
                    canonical_Source = "10021";
                } else if (referrerString.contains("clovia")) {
                    canonical_id = "APP";
                    canonical_Source = "10286";
                }
            }
        }
        try {
            SharedPreferences pr = this.getSharedPreferences(
                    "MyPrefs", Context.MODE_PRIVATE);
            String userEmail = pr.getString("emailKey", "");
            String userPhoneNo = pr.getString("phoneKey", "");

            QGEventManager qgEventManager = new QGEventManager(MainActivity.this);
            qgEventManager.freeGiftSelected("Home Screen", userEmail, userPhoneNo, "", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        doSaveCampign(canonical_id, canonical_Source, canonical_Content, "");
    }

    /**
     * The strip appears only for signed-out users who have not closed it; its cancel control sets
     * AppUtils.loginPrompt.
     */
    public void showPrompt() {
        if (!isLogin && !AppUtils.loginPrompt) {
            showDialogStrip(true);
        } else {
            if (snackbar != null) {
                snackbar.dismiss();
            }
        }
    }

    /**
     * Kept apart from snackbar so showToast never dismisses the login strip.
     */
    Snackbar mSnackbar;

    /**
     * Shows an indefinite, transparent snackbar holding the custom_toast layout, or dismisses it;
     * the hide path needs an earlier show call to have set mSnackbar.
     */
    public void showToast(boolean isShow) {
        if (isShow) {
            mSnackbar = Snackbar.make((DrawerLayout) findViewById(R.id.drawer_layout), "", Snackbar.LENGTH_INDEFINITE);
            View sbView = mSnackbar.getView();
            sbView.setBackgroundColor(getResources().getColor(R.color.transaprent));
            Snackbar.SnackbarLayout sb_view = (Snackbar.SnackbarLayout) mSnackbar.getView();
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View customView = inflater.inflate(R.layout.custom_toast, null);
            sb_view.addView(customView, 0);
            // Show the Snackbar
            mSnackbar.show();
        } else {
            mSnackbar.dismiss();
        }
    }

    /**
     * Builds a new indefinite snackbar on the drawer layout on every call, with a transparent
     * background and the custom_floating layout inserted at index 0 ahead of the default content.
     */
    public void showDialogStrip(boolean isShow) {

        snackbar = Snackbar.make((DrawerLayout) findViewById(R.id.drawer_layout), "", Snackbar.LENGTH_INDEFINITE);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(getResources().getColor(R.color.transaprent));
        Snackbar.SnackbarLayout sb_view = (Snackbar.SnackbarLayout) snackbar.getView();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.custom_floating, null);
        if (!isShow) {
            snackbar.dismiss();
        }
        RelativeLayout rl_cancel = (RelativeLayout) customView.findViewById(R.id.rl_cancel);
        RelativeLayout floatingview = (RelativeLayout) customView.findViewById(R.id.floatingview);
        // Closing the strip sets the app-wide loginPrompt flag, so showPrompt stops offering it.
        rl_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.loginPrompt = true;
                snackbar.dismiss();
            }
        });

        // Tapping the strip opens LoginActivity for a result under its REQ_CODE.
        floatingview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackbar.dismiss();
                Intent intentLogin = new Intent(MainActivity.this, LoginActivity.class);
                startActivityForResult(intentLogin, LoginActivity.REQ_CODE);
            }
        });

        sb_view.addView(customView, 0);
        // Show the Snackbar
        snackbar.show();

    }

    /**
     * Shows a non-cancelable dialog that only its two controls close. Characters 0 to 13 are bold
     * and pink, 15 to the end black, and index 14 keeps the default style. Example: for "Welcome
     * Back! \n…" the heading "Welcome Back! " is styled and the newline at 14 is left alone. The
     * message needs at least 15 characters for these spans.
     */
    @Override
    public void showMsg(String message, String butteText) {
        final Dialog dialogfreeGift = new Dialog(MainActivity.this);
        dialogfreeGift.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogfreeGift.setCancelable(false);
        dialogfreeGift.setContentView(R.layout.free_dialog);
        ImageView iv_cancel = (ImageView) dialogfreeGift.findViewById(R.id.iv_cancel);
        Button bt_gotit = (Button) dialogfreeGift.findViewById(R.id.bt_gotit);
        bt_gotit.setText(butteText);
        TextView txtfree_message = (TextView) dialogfreeGift.findViewById(R.id.txtfree_message);
        SpannableString spannableString = new SpannableString(message);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pink_400)), 0, 14, 0);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_full)), 15, message.length(), 0);
        txtfree_message.setText(spannableString);
        bt_gotit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogfreeGift.dismiss();
            }
        });
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogfreeGift.dismiss();
            }
        });

        dialogfreeGift.show();
    }
}
