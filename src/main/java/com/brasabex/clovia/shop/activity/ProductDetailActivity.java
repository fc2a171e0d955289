/*
 * Product detail screen that works out which product to show from the launching intent or deep
 * link, records campaign attribution, and places the matching fragment. setIntentData runs from
 * onCreate and onNewIntent. It stores the chosen model in ProductDetailFragment's static
 * mainCardModel, passes a "PRODUCT_KEY" bundle, and sets
 * DeepLinking.isLaunchFromQgraphNotification. Back and Up handling read that flag: when it is set
 * they go to MainActivity instead of returning to the previous screen. Campaign data goes to
 * GcmCampignDB through doSaveCampign. The activity also listens for app foreground and background
 * changes while it exists.
 */
package com.brasabex.clovia.shop.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.brasabex.clovia.shop.AppInit.Foreground;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.campign.DeepLinking;
import com.brasabex.clovia.shop.campign.GcmCampgn;
import com.brasabex.clovia.shop.campign.GcmCampignDB;
import com.brasabex.clovia.shop.fragment.ProductDetailFragment;
import com.brasabex.clovia.shop.fragment.RateThisProductFragment;
import com.brasabex.clovia.shop.interfac.IFragmentCallbacks;
import com.brasabex.clovia.shop.model.MainCardModel;
import com.brasabex.clovia.shop.model.TransactionWizardDataModel;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import com.brasabex.clovia.shop.view.util.ObjectStoreUtil;

import java.sql.Timestamp;
import java.util.ArrayList;

public class ProductDetailActivity extends BaseActivity
    implements Foreground.ForegroundListener, IFragmentCallbacks {

    /**
     * Static, so they are shared by all instances and reloaded on every onCreate.
     */
    private static Typeface robotBold;
    private static Typeface robotoReguler;

    /**
     * Values compared with the "fragment" intent extra and with the fragmentId passed to
     * onFragmentSelected.
     */
    public static int PRODUCT_PICTURE_VIEW_FRAGMENT = 0;
    public static int PRODUCT_DETAIL_USER_VIEW_FRAGMENT = 1;
    public static int PRODUCT_USER_RATE_VIEW_FRAGMENT = 2;
    public static int PRODUCT_FAVORITE_FRAGMENT = 3;

    private MainCardModel mainCardModel;
    private ProgressDialog pDialog;
    private LinearLayout toolbarContainer;

    private String campaignId;
    private String campaignSource;
    private String utm_content;
    private String site_content;
    /**
     * Set by each deep-link and PRODUCT_KEY branch. As an instance field it stays true through
     * later onNewIntent calls, which then never reach the "fragment"-extra fallback.
     */
    private boolean isNavigationDone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        // Registered here and removed in onDestroy, so the two calls must stay paired.
        Foreground.get(getApplication()).addListener(this);

        // Find the toolbar view inside the activity layout
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Sets the Toolbar to act as the ActionBar for this Activity window.
        // Make sure the toolbar exists in the activity and is not null
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);

        robotBold = FontTypefaceUtils.getNotoSansBoldEx(ProductDetailActivity.this);
        robotoReguler = FontTypefaceUtils.getNotoSans(ProductDetailActivity.this);
        Intent intent = getIntent();
        Uri data = intent.getData();
        Bundle intentExtras = intent.getExtras();
        // The saved state is passed so that the fallback branch only runs on a fresh launch, not
        // on recreation.
        setIntentData(data,intentExtras,savedInstanceState);
    }

    /**
     * Parses extras and the data URI in a fixed order. The PRODUCT_KEY block and the campaign
     * blocks run independently of the if/else-if chain that follows. That means one intent can
     * replace the fragment twice, or save several campaign records. Within the chain, only the
     * first matching branch runs.
     */
    private void setIntentData(Uri data, Bundle intentExtras, Bundle savedInstanceState) {
        try {
            if(intentExtras != null) {
                if (intentExtras.containsKey("PRODUCT_KEY")) {
                    DeepLinking.isLaunchFromQgraphNotification = true;
                    // If this key maps to null, getSlug throws. The outer catch then skips all
                    // later steps, including the campaign saving.
                    MainCardModel mainCardModel = (MainCardModel) intentExtras.getSerializable("PRODUCT_KEY");
                    String productSlug = mainCardModel.getSlug();
                    // The bundle carries a reduced model holding only the slug, used as both id
                    // and slug. The full received model goes into the fragment's static field
                    // instead.
                    MainCardModel mainCardModelNew = new MainCardModel();
                    mainCardModelNew.setId(productSlug);
                    mainCardModelNew.setSlug(productSlug);
                    ProductDetailFragment.mainCardModel = mainCardModel;

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("PRODUCT_KEY", mainCardModelNew);
                    isNavigationDone = true;
                    replaceFragment(R.id.container_product_detail, ProductDetailFragment.TAG
                            , ProductDetailFragment.newInstance()
                            , 0, 0
                            , 0, 0
                            , false,bundle);
                }
                // Campaign id and source are stored in the fields used later by addSiteContent.
                // Missing content extras are saved as empty strings.
                if (intentExtras.containsKey("campaignId") && intentExtras.containsKey("campaignSource")) {
                    campaignId   = intentExtras.getString("campaignId");
                    campaignSource  =   intentExtras.getString("campaignSource");
                    if (intentExtras.containsKey("utm_content") && intentExtras.containsKey("site_content")) {
                        utm_content     = intentExtras.getString("utm_content");
                        site_content=intentExtras.getString("site_content");
                        doSaveCampign(campaignId,campaignSource,utm_content,site_content);
                    }else{
                        doSaveCampign(campaignId,campaignSource,"","");
                    }
                }else{
                    // Without campaign extras the content values are still read, possibly as null,
                    // but saved only when both keys exist. The empty campaign makes doSaveCampign
                    // copy the last stored campaign.
                    utm_content     = intentExtras.getString("utm_content");
                    site_content=intentExtras.getString("site_content");
                    if (intentExtras.containsKey("utm_content") && intentExtras.containsKey("site_content")) {
                        doSaveCampign("","",utm_content, site_content);
                    }
                }
                // This is a separate key pair from campaignId/campaignSource, so an intent with
                // both pairs saves two records.
                if(intentExtras.containsKey("campaign_id") && intentExtras.containsKey("campaign_source")) {
                    doSaveCampign(intentExtras.getString("campaign_id") , intentExtras.getString("campaign_source"),"","");
                }
            }

            // Matches the whole URI exactly, ignoring case. The slug comes from the "productSlug"
            // extra, or "5-pc-set-in-red" when there are no extras or the key is missing.
            if(data != null && data.toString().equalsIgnoreCase("Clovia://ProductDetail")) {
                DeepLinking.isLaunchFromQgraphNotification = true;
                String productSlug = "5-pc-set-in-red";
                if (intentExtras != null)
                    productSlug = intentExtras.getString("productSlug", productSlug);
                MainCardModel mainCardModel = new MainCardModel();
                mainCardModel.setId(productSlug);
                mainCardModel.setSlug(productSlug);
                ProductDetailFragment.mainCardModel = mainCardModel;

                Bundle bundle = new Bundle();
                bundle.putSerializable("PRODUCT_KEY", mainCardModel);
                isNavigationDone = true;
                replaceFragment(R.id.container_product_detail, ProductDetailFragment.TAG
                        , ProductDetailFragment.newInstance()
                        , 0, 0
                        , 0, 0
                        , false,bundle);
            }else if (data != null && data.getPath().startsWith("/product")){
                // Link whose path starts with "/product". Campaign data comes from the
                // utm_campaign, utm_source, utm_content and site_content query parameters, each
                // possibly null.
                DeepLinking.isLaunchFromQgraphNotification = true;
                String     campaignId = data.getQueryParameter("utm_campaign");
                String	source  = data.getQueryParameter("utm_source");
                String	utm_content  = data.getQueryParameter("utm_content");
                String	siteContent  = data.getQueryParameter("site_content");

                /**
                 * Without campaign parameters, derive the source from the referrer host
                 */
                if(campaignId == null && source == null) {
                    // getReferrer needs API 22. The host is matched by substring in the order
                    // shown, and the first match wins. An unmatched host leaves both values null,
                    // so doSaveCampign copies the last stored campaign.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        Uri referrer = getReferrer();
                        if(referrer != null) {
                            String host = referrer.getHost();
                            if(host.contains("google")){
                                campaignId = "APP";
                                source = "10004";
                            }else if(host.contains("yahoo")){
                                campaignId = "APP";
                                source = "10020";
                            }else if(host.contains("bing")){
                                campaignId = "APP";
                                source = "10021";
                            }else if(host.contains("clovia")){
                                campaignId = "APP";
                                source = "10286";
                            }
                        }
                    }
                }
                doSaveCampign(campaignId, source ,utm_content,siteContent);
                String url_path = data.getPath();
                String productSlug = "";
                // The slug is the last path segment. For example, "/product/red-set/" splits to
                // ["", "product", "red-set"], because split drops trailing empty strings, giving
                // "red-set". "/product/red-set" gives the same result through lastIndexOf.
                if(url_path.endsWith("/")){
                    String []temp_str  = url_path.split("/");
                    if(temp_str.length > 0)
                        productSlug = temp_str[temp_str.length -1];
                }else{
                    productSlug = url_path.substring(url_path.lastIndexOf("/")+1);
                }

                MainCardModel mainCardModel = new MainCardModel();
                mainCardModel.setId(productSlug);
                mainCardModel.setSlug(productSlug);
                ProductDetailFragment.mainCardModel = mainCardModel;

                Bundle bundle = new Bundle();
                bundle.putSerializable("PRODUCT_KEY", mainCardModel);
                isNavigationDone = true;

                replaceFragment(R.id.container_product_detail, ProductDetailFragment.TAG
                        , ProductDetailFragment.newInstance()
                        , 0, 0
                        , 0, 0
                        , false,bundle);
            }else if(intentExtras != null && intentExtras.containsKey("productSlug")) {
                // Reached only when the data URI matched neither branch above.
                DeepLinking.isLaunchFromQgraphNotification = true;
                String productSlug = intentExtras.getString("productSlug");
                MainCardModel mainCardModel = new MainCardModel();
                mainCardModel.setId(productSlug);
                mainCardModel.setSlug(productSlug);
                ProductDetailFragment.mainCardModel = mainCardModel;

                Bundle bundle = new Bundle();
                bundle.putSerializable("PRODUCT_KEY", mainCardModel);
                isNavigationDone = true;
                replaceFragment(R.id.container_product_detail, ProductDetailFragment.TAG
                        , ProductDetailFragment.newInstance()
                        , 0, 0
                        , 0, 0
                        , false,bundle);
            }else if(intentExtras != null && !TextUtils.isEmpty(intentExtras.getString("deep_link")) && intentExtras.getString("deep_link").equalsIgnoreCase("Clovia://ProductDetail")) {
                // The slug here is read from "product_slug", not "productSlug". A missing key
                // gives a model with a null slug.
                DeepLinking.isLaunchFromQgraphNotification = true;
                String productSlug = intentExtras.getString("product_slug");
                MainCardModel mainCardModel = new MainCardModel();
                mainCardModel.setId(productSlug);
                mainCardModel.setSlug(productSlug);
                ProductDetailFragment.mainCardModel = mainCardModel;
                Bundle bundle = new Bundle();
                bundle.putSerializable("PRODUCT_KEY", mainCardModel);
                isNavigationDone = true;
                replaceFragment(R.id.container_product_detail, ProductDetailFragment.TAG
                        , ProductDetailFragment.newInstance()
                        , 0, 0
                        , 0, 0
                        , false,bundle);
            } else if (savedInstanceState == null && !isNavigationDone) {
                // Fallback for in-app navigation. It needs a fresh launch, no earlier deep-link
                // navigation, and a "fragment" extra.
                Bundle extras = intentExtras;
                if (extras != null) {
                    if (extras.containsKey("fragment")) {
                        // The model is read from KEY_FAVORITE_ARGS, not PRODUCT_KEY. A null model
                        // on the picture path shows nothing.
                        int fragmentValue = extras.getInt("fragment");
                        mainCardModel   =   (MainCardModel) extras.getSerializable(MainCardModel.KEY_FAVORITE_ARGS);
                        ProductDetailFragment.mainCardModel = mainCardModel;
                        if (fragmentValue == PRODUCT_PICTURE_VIEW_FRAGMENT) {

                            if (mainCardModel != null) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("PRODUCT_KEY", mainCardModel);
                                if (extras != null
                                        && extras.containsKey("isControlFromHotList")) {
                                    boolean isControlFromHotList = extras.getBoolean("isControlFromHotList");
                                    bundle.putBoolean("isControlFromHotList", isControlFromHotList);
                                }
                                if (extras != null
                                        && extras.containsKey("isControlFromWishList")) {
                                    boolean isControlFromWishList = extras.getBoolean("isControlFromWishList");
                                    bundle.putBoolean("isControlFromWishList", isControlFromWishList);
                                }
                                replaceFragment(R.id.container_product_detail, ProductDetailFragment.TAG
                                        , ProductDetailFragment.newInstance()
                                        , 0, 0
                                        , 0, 0
                                        , false,bundle);
                            }
                        } else if (fragmentValue == PRODUCT_FAVORITE_FRAGMENT) {

                        } else {
                            // Any value other than picture or favorite, including
                            // PRODUCT_DETAIL_USER_VIEW_FRAGMENT, opens the rating screen through
                            // onFragmentSelected.
                            onFragmentSelected(PRODUCT_USER_RATE_VIEW_FRAGMENT
                                    , 4097);
                        }
                        // Badge counts are set only on this fallback path. onResume separately
                        // calls getCartItemCount.
                        setCartNotificationCountDefault(ObjectStoreUtil.countCart());
                        setWishListNotificationCountDefault(ObjectStoreUtil.wishListNotificationCount);
                    }
                }
            }
        }catch (Exception ex){
            // Any exception abandons the remaining branches, so no fragment may be shown.
            ex.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Passing null saved state makes the fallback eligible again, but isNavigationDone from an
        // earlier deep link still blocks it.
        super.onNewIntent(intent);
        if(intent != null) {
            Uri data = intent.getData();
            Bundle intentExtras = intent.getExtras();
            setIntentData(data,intentExtras,null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getCartItemCount();
    }

    /**
     * Saves a record with the stored campaign fields, empty utm content and fixed site content
     * "289". If the campaign extras were absent, the fields are null and doSaveCampign copies the
     * last stored campaign.
     */
    public void addSiteContent(){
        doSaveCampign(campaignId,campaignSource,"","289");

    }

    /**
     * Inserts one new row on every call, with the current time formatted by java.sql.Timestamp.
     * Any database exception is only logged.
     */
    private void doSaveCampign(String campaignId, String source, String content_utm,String content) {

        try {

            GcmCampignDB dbAdapter = new GcmCampignDB(this);
            ArrayList<GcmCampgn> list = dbAdapter.selectAll();
            long currentTime = System.currentTimeMillis();
            String time_stamp = new Timestamp(currentTime).toString();
            GcmCampgn Campgndata = new GcmCampgn();

            // Both values must be non-empty to be used. Otherwise the campaign id and source come
            // from the last row selectAll returns, or stay unset when the table is empty.
            if(!TextUtils.isEmpty(campaignId) && !TextUtils.isEmpty(source)) {
                Campgndata.setCampaignId(campaignId);
                Campgndata.setCampaignSource(source);
            }else{

                if (list != null && list.size() > 0) {
                    GcmCampgn lastCampgn = list.get(list.size() - 1);
                    Campgndata.setCampaignId(lastCampgn.getCampaignId());
                    Campgndata.setCampaignSource(lastCampgn.getCampaignSource());
                }
            }
            // Content values are written as passed, even when the campaign was copied from an
            // earlier row.
            Campgndata.setSite_content(content);
            Campgndata.setUtm_content(content_utm);
            Campgndata.setTimeStamp(time_stamp);
            dbAdapter.insertRecord(Campgndata);

        }catch (Exception ex){
            Log.d(TAG, "gcmCampign: Exception "+ex.getMessage());
        }

    }


    /**
     * Hides search, login and logout. findItem returns null when an item is absent, and the catch
     * then returns true without calling super.
     */
    public boolean onPrepareOptionsMenu(Menu menu) {
        try {
            menu.findItem(R.id.action_search).setVisible(false);
            menu.findItem(R.id.action_login).setVisible(false);
            menu.findItem(R.id.action_logout).setVisible(false);

            return super.onPrepareOptionsMenu(menu);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // When launched from a deep link, Up clears the flag and opens MainActivity with
                // CLEAR_TOP, so navigation never falls back to an empty back stack.
                if(DeepLinking.isLaunchFromQgraphNotification){
                    DeepLinking.isLaunchFromQgraphNotification = false;
                    Intent intent = new Intent(this,MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    return true;
                }
                // This calls the superclass's onBackPressed, bypassing this class's override
                // below. After the break, super.onOptionsItemSelected still runs.
                super.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        // Same deep-link check as Up. The flag is static, so clearing it here affects other
        // screens that read it.
        if(DeepLinking.isLaunchFromQgraphNotification){
            DeepLinking.isLaunchFromQgraphNotification = false;
            Intent intent = new Intent(this,MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return;
        }
        // finish() and then super.onBackPressed(), so the activity closes even if the superclass
        // handles back differently.
        finish();
        super.onBackPressed();
    }

    @Override
    public void onFragmentSelected(int fragmentId, int animationType) {

        // The favorite id does nothing. The other two ids set the title from the model's header
        // title, or show the logo when there is none.
        if (fragmentId == PRODUCT_FAVORITE_FRAGMENT) {
        } else if (fragmentId == PRODUCT_PICTURE_VIEW_FRAGMENT) {
            if(mainCardModel != null && mainCardModel.getHeaderTitle() != null) {
                displayToolBarTitle(mainCardModel.getHeaderTitle());
            }else {
                enableToolBarLogo(true);
            }
            // Passes null arguments, unlike setIntentData, which passes the PRODUCT_KEY bundle.
            replaceFragment(R.id.container_product_detail, ProductDetailFragment.TAG
                    , ProductDetailFragment.newInstance()
                    , 0, 0
                    , 0, 0
                    , false,null);
        } else if (fragmentId == PRODUCT_USER_RATE_VIEW_FRAGMENT) {
            if(mainCardModel != null && mainCardModel.getHeaderTitle() != null) {
                displayToolBarTitle(mainCardModel.getHeaderTitle());
            }else {
                enableToolBarLogo(true);
            }
            replaceFragment(R.id.container_product_detail, RateThisProductFragment.TAG
                    , RateThisProductFragment.newInstance(mainCardModel)
                    , 0, 0
                    , 0, 0
                    , false,null);
        }
    }

    @Override
    public void onFragmentSelected(int fragmentId, TransactionWizardDataModel model) {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public MainCardModel getMainCardModel() {
        return mainCardModel;
    }

    public void setMainCardModel(MainCardModel mainCardModel) {
        this.mainCardModel = mainCardModel;
    }

    @Override
    public void onBecameForeground() {
        // Relaunches this same intent without animation, only on API levels below 11 and only when
        // the current activity is a ProductDetailActivity.
        Activity activity = Foreground.get().mCurrentActivity;
        if (activity != null) {
            if (activity instanceof ProductDetailActivity) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB /* 11 */) {
                    final Intent intent = getIntent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    finish();
                    overridePendingTransition(0, 0);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                }
            }

        }
    }

    @Override
    public void onBecameBackground() {
        Activity activity = Foreground.get().mCurrentActivity;
        if (activity != null) {
            boolean isProductDetail = activity instanceof ProductDetailActivity;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in onCreate.
        Foreground.get(getApplication()).removeListener(this);
    }
}
