/*
 * Shows a paged list of notifications fetched through the injected OfferTabService and routes a
 * tapped notification to the matching screen. onResume requests the first 15 items and shows a
 * full-screen progress view. Scrolling down to the end of the list requests 10 more, using the
 * current item count as the offset. Replies arrive in onNotificationFetched or in the error
 * handlers, which the injector posts to the main thread. isRequesting holds back scroll paging
 * while a request is pending, loading stops paging after an empty page, and isUiDone drops a
 * non-empty page that arrives within 500 ms of the previous one. onPause clears the list, so each
 * resume starts again from offset 0.
 */
package com.brasabex.clovia.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasabex.clovia.shop.AppInit.FetchWishList;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.adapter.NotificationAdapter;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.fragment.ProductDetailFragment;
import com.brasabex.clovia.shop.model.MainCardModel;
import com.brasabex.clovia.shop.model.response.HomeNotification;
import com.brasabex.clovia.shop.model.response.NotificationResponse;
import com.brasabex.clovia.shop.registration.RegisterationActivity;
import com.brasabex.clovia.shop.services.OfferTabService;
import com.brasabex.clovia.shop.utility.NetworkManager;
import com.brasabex.clovia.shop.verify.view.VerifyMobileActivity;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;
import com.webengage.sdk.android.WebEngage;

import java.util.ArrayList;

public class NotificationActivity extends BaseActivity {
    /**
     * Assigned by AsyncService.inject in onCreate.
     */
    @InjectService
    public OfferTabService service;
    private NetworkManager networkManager;
    private RecyclerView rvNotification;
    private NotificationAdapter notificationAdapter;
    /**
     * Enables scroll paging; it becomes false when a page comes back empty and true again on the
     * next accepted non-empty page.
     */
    private boolean loading = true;
    /**
     * Recomputed from the layout manager on every downward scroll and read only by the end-of-list
     * check.
     */
    private int pastVisiblesItems, visibleItemCount, totalItemCount;
    private LinearLayoutManager mLayoutManager;
    private RelativeLayout fullProgressLayout;
    /**
     * The list given to the adapter; it is appended to and cleared in place, with
     * notifyDataSetChanged called afterwards.
     */
    private ArrayList<HomeNotification> notificationList = new ArrayList<>();
    private TextView tvNoNotification;
    /**
     * False for 500 ms after a non-empty page is shown; a non-empty reply that arrives during that
     * time is discarded.
     */
    private boolean isUiDone = true;
    /**
     * Set just before each service call and cleared by every reply or error handler; it blocks
     * scroll paging only, not the reload in onResume.
     */
    private boolean isRequesting = false;
    protected void onStart() {
        super.onStart();
        // Reports the screen name to WebEngage each time the activity becomes visible.
        WebEngage.get().analytics().screenNavigated("Notification Screen");
    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before onResume, because getNotifications uses the injected service.
        AsyncService.inject(this);
        setContentView(R.layout.notification_activity_layout);
        networkManager = new NetworkManager(this);
        rvNotification = findViewById(R.id.rv_notification);

        fullProgressLayout = findViewById(R.id.progress_container);
        tvNoNotification = findViewById(R.id.tv_no_notification);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        getSupportActionBar().setHomeButtonEnabled(true);
        displayToolBarTitle(getResources().getString(R.string.notification));
        getCartItemCount();
        // Refreshes the wishlist once, when the activity is created.
        new FetchWishList(NotificationActivity.this).hitForWishList();
        mLayoutManager = new LinearLayoutManager(this);
        rvNotification.setLayoutManager(mLayoutManager);
        rvNotification.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls (positive dy) can trigger a new page.
                if (dy > 0) {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                    if (loading && !isRequesting) {
                        // load the next page once the end of the list is reached
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                getNotifications(10, totalItemCount, false);
                        }
                    }
                }
            }
        });

    }
    /**
     * Does nothing when there is no network: no progress view, no flag change and no message, so
     * the user sees no error when offline.
     */
    private void getNotifications(int limit, int offset, boolean showProgress) {
        if (networkManager != null && NetworkManager.isNetworkAvaialble()) {
            if (showProgress) {
                fullProgressLayout.setVisibility(View.VISIBLE);
            }
            isRequesting = true;
            // The call returns at once; its result comes back through the injector to
            // onNotificationFetched or to an error handler.
            service.getNotification(limit, offset);
        }
    }
    @Override
    public void displayToolBarTitle(String title) {
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(title);
    }
    @Override
    protected void onResume() {
        super.onResume();
         // Each resume reloads from offset 0; this relies on onPause having emptied the list, or
         // the first page would be appended twice.
         getNotifications(15, 0, true);
    }

    @Override
    protected void onPause() {
        // Emptying the list here pairs with the offset-0 reload in onResume.
        notificationList.clear();
        if (notificationAdapter != null) {
            notificationAdapter.notifyDataSetChanged();
        }
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_login).setVisible(false);
        menu.findItem(R.id.action_logout).setVisible(false);
        // Hides three items and leaves everything else to BaseActivity.
        return super.onPrepareOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        // For a logged-in user, the caller receives RESULT_OK with the LoginDone extra set to 1
        // before the activity finishes.
        if (isLogin){
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("LoginDone", 1);
            setResult(RESULT_OK, intent);
            finish();
        }else {
            finish();
        }
        // Runs in both branches, after finish has already been called.
        super.onBackPressed();
    }

    @Override
    @OnMessage
    void onNetworkError(NoNetworkError error) {
        // Clearing the flag lets scrolling request a page again once the network returns.
        isRequesting = false;
        fullProgressLayout.setVisibility(View.GONE);
        try{
            Toast.makeText(this, R.string.nointernet, Toast.LENGTH_LONG).show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    @OnMessage
    void onServerInternalError(ServerInternalError error) {
        isRequesting = false;
        fullProgressLayout.setVisibility(View.GONE);
        try{
            Toast.makeText(this, R.string.serverinternalirror, Toast.LENGTH_LONG).show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Turns isUiDone back on after 500 ms, using a Handler bound to the calling thread's looper.
     */
    private void isStartUI(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isUiDone = true;
            }
        },500);

    }
    @OnMessage
    public void onNotificationFetched(NotificationResponse response) {
        // A page is accepted only when it is non-empty and no other page was accepted in the last
        // 500 ms.
        if (response != null && response.getResults().size() > 0 && isUiDone) {
            loading = true;
            isUiDone = false;
            isStartUI();
            tvNoNotification.setVisibility(View.GONE);
            rvNotification.setVisibility(View.VISIBLE);
            notificationList.addAll(response.getResults());
            // The first accepted page creates the adapter, and later pages only refresh it.
            if (notificationAdapter == null){
                notificationAdapter = new NotificationAdapter(this, notificationList);
                rvNotification.setAdapter(notificationAdapter);
            }else {
                notificationAdapter.notifyDataSetChanged();
            }
        } else {
            // The empty-state text replaces the list only when nothing has been shown yet, so an
            // empty later page keeps the existing items visible.
            if (notificationList.size() <= 0) {
                tvNoNotification.setVisibility(View.VISIBLE);
                rvNotification.setVisibility(View.GONE);
            }
            // An empty page read outside the 500 ms window ends paging.
            if (isUiDone){
                loading = false;
            }

        }
        // Runs for every reply, including a discarded one, so the next request is never blocked
        // and the progress view always closes.
        isRequesting = false;
        fullProgressLayout.setVisibility(View.GONE);
    }

    /**
     * Opens a screen based on the notification's action code (1 to 9); any other code does
     * nothing, and any exception is printed and swallowed.
     */
    public void onNotificationItemClick(HomeNotification homeNotification) {
        try {
            switch (homeNotification.getAction()) {
                case 1:/*Product List Action 1*/
                {
                    Intent intent = new Intent(this, MainActivity.class);
                    Bundle bundle = new Bundle();
                    // These keys pass the product filter to MainActivity.
                    bundle.putString("color", homeNotification.getColor());
                    bundle.putString("style", homeNotification.getStyle());
                    bundle.putString("sku", homeNotification.getProductSku());
                    bundle.putString("categorySlug", homeNotification.getProductSlug());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                }
                case 2:/*Product Detail Page Action 2*/{
                    MainCardModel mainCardModel = new MainCardModel();
                    mainCardModel.setId(homeNotification.getProductSlug());
                    mainCardModel.setSlug(homeNotification.getProductSlug());
                    // The product slug is used for both id and slug, and the model is set in the
                    // fragment's static field before the activity starts.
                    ProductDetailFragment.mainCardModel = mainCardModel;
                    Intent intent = new Intent(this, ProductDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("fragment", ProductDetailActivity.PRODUCT_PICTURE_VIEW_FRAGMENT);
                    bundle.putSerializable(MainCardModel.KEY_FAVORITE_ARGS, mainCardModel);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                }
                case 3:/*Web Url Action 3*/{
                    String url = homeNotification.getUrl();
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        url = "http://" + url;
                    }
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                    break;
                }
                case 4:/*Hot & Not Game Action 4*/{
                    Intent intent = new Intent(this, HotNotActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("fragment", HotNotActivity.HON_GAME_VIEW);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                }
                case 5:/*Referral Action 5*/{
                    startActivity(new Intent(this, ReferralActivity.class));
                    break;
                }
                case 6:/*Track Order Action 6*/{
                    Intent intent = new Intent(this, SettingViewActivity.class);
                    Bundle bundle = new Bundle();
                    // The whole notification is passed as a Serializable under this key.
                    bundle.putSerializable("trackOrderHome",homeNotification);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                }
                case 7:/*Login Action 7*/{
                    startActivity(new Intent(this, RegisterationActivity.class));
                    break;
                }
                case 8:/*Coupon Claim Action 8*/{
                    Intent intent = new Intent(this, SettingViewActivity.class);
                    Bundle bundle = new Bundle();
                    // Uses the same screen as track order, but under a different key.
                    bundle.putSerializable("myCouponHome",homeNotification);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                }
                case 9:/*Verification Action 9*/{
                    Intent intent = new Intent(this, VerifyMobileActivity.class);
                    intent.putExtra("verifymobile", "verifyMobileNumber");
                    startActivity(intent);
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
