/*
 * Shows one home tab as a vertical RecyclerView of banner sections and sends taps on those
 * sections to listings, product pages, web pages and other screens. onCreateView copies the
 * TabData banners into bannerWithSectionsList. It drops login-only sections when no email is
 * stored. For the Offers tab it adds notification and testimonial rows and publishes the list
 * through AppUtils.bannerWithSectionsList1. Buy-again and fit-test replies from the injected
 * ProductService merge products into that shared list and back into the TabData, then refresh the
 * adapter. Buy-again add-to-cart checks the cart cache in ObjectStoreUtil, posts through
 * CartService and appends the server's reply to that cache.
 */
package com.brasabex.clovia.shop.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.BaseActivity;
import com.brasabex.clovia.shop.activity.HotNotActivity;
import com.brasabex.clovia.shop.activity.MyRecommendationActivity;
import com.brasabex.clovia.shop.activity.ProductDetailActivity;
import com.brasabex.clovia.shop.activity.ReferralActivity;
import com.brasabex.clovia.shop.activity.SettingViewActivity;
import com.brasabex.clovia.shop.activity.ShoppingCartActivity;
import com.brasabex.clovia.shop.activity.WebViewActivity;
import com.brasabex.clovia.shop.activity.WishlistActivity;
import com.brasabex.clovia.shop.adapter.BuyAgainHomeAdapter;
import com.brasabex.clovia.shop.adapter.NewArrivalAdapter;
import com.brasabex.clovia.shop.adapter.RecyclerViewBannerAdapter;
import com.brasabex.clovia.shop.api.ApiManager;
import com.brasabex.clovia.shop.campign.FacebookEventTracking;
import com.brasabex.clovia.shop.campign.QGEventManager;
import com.brasabex.clovia.shop.error.FailureCodes;
import com.brasabex.clovia.shop.hotnotutils.BackgroundIntentService;
import com.brasabex.clovia.shop.interfac.IListScreenListener;
import com.brasabex.clovia.shop.interfac.ITimerScrollCallBack;
import com.brasabex.clovia.shop.interfac.ResponseProgressListener;
import com.brasabex.clovia.shop.login.LoginActivity;
import com.brasabex.clovia.shop.model.BannerProduct;
import com.brasabex.clovia.shop.model.MainCardModel;
import com.brasabex.clovia.shop.model.request.AddCartItem;
import com.brasabex.clovia.shop.model.request.BaseRequestObject;
import com.brasabex.clovia.shop.model.request.ComboSizesRequest;
import com.brasabex.clovia.shop.model.response.AddCartResponse;
import com.brasabex.clovia.shop.model.response.AvailableSize;
import com.brasabex.clovia.shop.model.response.BannerWithSections;
import com.brasabex.clovia.shop.model.response.BuyAgainResponse;
import com.brasabex.clovia.shop.model.response.CartItem;
import com.brasabex.clovia.shop.model.response.CartItems;
import com.brasabex.clovia.shop.model.response.FitTestRecommendationResponse;
import com.brasabex.clovia.shop.model.response.HomeNotification;
import com.brasabex.clovia.shop.model.response.MoreColors;
import com.brasabex.clovia.shop.model.response.MoreColorsResponse;
import com.brasabex.clovia.shop.model.response.Product;
import com.brasabex.clovia.shop.model.response.Size;
import com.brasabex.clovia.shop.model.response.Subscription;
import com.brasabex.clovia.shop.model.response.TabData;
import com.brasabex.clovia.shop.registration.RegisterationActivity;
import com.brasabex.clovia.shop.services.CartService;
import com.brasabex.clovia.shop.services.ProductService;
import com.brasabex.clovia.shop.utility.AppUtils;
import com.brasabex.clovia.shop.utility.NetworkManager;
import com.brasabex.clovia.shop.verify.view.VerifyMobileActivity;
import com.brasabex.clovia.shop.view.custom.NotifyMeDialog;
import com.brasabex.clovia.shop.view.custom.OnPageItemSelectedListener;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;
import com.brasabex.clovia.shop.view.util.ObjectStoreUtil;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds one tab's section list and is the callback target for its adapter, the async services and
 * the subscription API. The RecyclerView touch hooks, onPagerItemClick, addToCart,
 * onResponseInProgress and setAddToCardClicked do nothing here.
 */
public class ProductBannerFragment1 extends BaseProductFragment implements RecyclerView.OnItemTouchListener, IListScreenListener, ResponseProgressListener, OnPageItemSelectedListener {
    RecyclerView mRecyclerView;
    RecyclerViewBannerAdapter mAdapter;
    LinearLayout mainView;
    /**
     * Host activity, cached in onCreate. Click handlers cast it to MainActivity for drawer
     * navigation and use it to start product pages, so those paths assume the host is a
     * MainActivity.
     */
    FragmentActivity activity;
    /**
     * Public, and read by the first tab's scroll listener to find the last visible row.
     */
    public LinearLayoutManager layoutManager;
    /**
     * Bundle key under which newInstance stores the TabData and onCreate reads it back; the value
     * is the whole tab, not a position.
     */
    private static String ARG_POSITION = "position";
    private TabData tabData;
    /**
     * Backs the in-adapter click listener built in onCreateView. That listener and the scroll
     * listener are attached only while this list has entries.
     */
    private List<BannerProduct> bannerProducts = new ArrayList<>();

    /**
     * Rows handed to RecyclerViewBannerAdapter, rebuilt from tabData on every onCreateView. For
     * the Offers tab the same list object is stored in AppUtils.bannerWithSectionsList1, so merges
     * made through that field change these rows.
     */
    private List<BannerWithSections> bannerWithSectionsList = new ArrayList<>();
    private List<BannerWithSections> bannerWithSectionsList2 = new ArrayList<>();
    private List<BannerWithSections> bannerWithSectionsList3 = new ArrayList<>();
    public NotifyMeDialog notifyMeDialog;
    @InjectService
    public static CartService cartService;
    private boolean isCartApi = false;
    private MySharedPrefrence mySharedPrefrence;
    private RelativeLayout rlHomeNotification;
    private BaseRequestObject baseRequestObject;
    private static boolean isValid;
    private LinearLayout mainLayout;
    private View viewShadow;
    /**
     * Set through setCallBack. The scroll listener skips it when null, but updateList calls it
     * without a check.
     */
    private ITimerScrollCallBack scrollCallBack;
    /**
     * Item currently being added from the buy-again row. addToCartBuyAgain replaces it,
     * addProductInCart fills in size and quantity, and onCartItemAdded overwrites it with the
     * server's version.
     */
    public MainCardModel mainCardModel;
    private NetworkManager networkManager;
    /**
     * Cart entry id, recorded by isItemAndSizeExistInCart on a non-combo match and by
     * onCartItemAdded, then passed on by addProductInCart.
     */
    String cartItemId;
    /**
     * Static spinner for the more-colors request, so one dialog is shared across instances.
     * hitForMoreColors creates it only when null, and moreColorList or onDestroy clear it.
     */
    static ProgressDialog progressDialogMoreColor;

    private String endTime;
    private long localStartTime = 0;
    /**
     * Login email read from MyPrefs in onCreateView. When it is empty, login-only sections are
     * dropped and the adapter gets false for both flags.
     */
    String email;
    int buyAgainPos = 0;
    RecyclerView mNewArrivalRecyclerView;
    /**
     * New-arrival bottom dialog, kept in a field so newArrivalClickEvenet can dismiss it.
     */
    Dialog dialog;
    private LinearLayout linearLayoutMainNewArrival;
    @InjectService
    public static ProductService productService;

    /**
     * Subscription spinner. showProgress reuses it while it is non-null, and hideProgressBar
     * dismisses it and sets it to null.
     */
    private ProgressDialog progressDialog;

    /**
     * Puts the tab in the argument bundle, so the framework can recreate the fragment with the
     * same TabData through the no-argument constructor.
     */
    public static ProductBannerFragment1 newInstance(TabData tabData) {
        ProductBannerFragment1 fragment = new ProductBannerFragment1();
        Bundle args = new Bundle();
        args.putSerializable(ARG_POSITION, tabData);
        fragment.setArguments(args);
        return fragment;
    }

    public ProductBannerFragment1() {
    }

    /**
     * Whole seconds elapsed since localStartTime, wrapped into 0..59 by the modulo. For example,
     * 125400 ms elapsed gives 125 seconds, and 125 % 60 = 5. Used only in a log line.
     */
    private long getTime(){
        return ((System.currentTimeMillis() - localStartTime)/1000) % 60;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the arguments on the next line throws if the fragment was not built through
        // newInstance, because getArguments() is then null.
        activity = getActivity();
        tabData = (TabData) getArguments().getSerializable(ARG_POSITION);
        networkManager = new NetworkManager(getActivity());
        // Must run before the cart request below, because it fills the static cartService and
        // productService fields.
        AsyncService.inject(this);
        mySharedPrefrence = new MySharedPrefrence();
        // Fetches the server cart only while the local cart cache is empty, so the cache is loaded
        // once and then reused. Any exception from the cart-id lookup or from the call is printed,
        // and creation goes on.
        if (networkManager != null && NetworkManager.isNetworkAvaialble() && ObjectStoreUtil.getCartModel().isEmpty()) {
            try {
                cartService.getCartItems(mySharedPrefrence.getCartCount(getActivity()).getCart_id());
            }catch(Exception cartExcep){
                cartExcep.printStackTrace();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.e(CriteriaPlaceholderFragment.TAG, "onViewCreated: ");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_product_banner, container, false);
        // Everything after inflation sits in one try. Any failure is printed, and the partly
        // set-up view is still returned.
        try {
            Log.e(CriteriaPlaceholderFragment.TAG, "onCreateView: ");
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            ((BaseActivity) getActivity()).enableToolBarLogo(true);
            mySharedPrefrence = new MySharedPrefrence();
            mainView = (LinearLayout) view.findViewById(R.id.main_view);
            mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_banner_view);
            // Fixed size lets RecyclerView skip re-measuring itself when adapter contents change.
            // With nested scrolling off, this list does not pass its scroll events to a scrolling
            // parent.
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setNestedScrollingEnabled(false);
            SharedPreferences localPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            email = localPreferences.getString("emailKey", "");
            rlHomeNotification = (RelativeLayout) view.findViewById(R.id.rl_home_notification);
            layoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(layoutManager);
            // Clears the static selection map in AppUtils each time the view is built; the null
            // check covers a map that was never created.
            if (AppUtils.selectedHashmap != null)
                AppUtils.selectedHashmap.clear();
            // A stored email picks the adapter with both flags true. An empty or missing email,
            // whose default is "", picks both false.
            if (TextUtils.isEmpty(email))
                mAdapter = new RecyclerViewBannerAdapter(this, bannerWithSectionsList, false, false);
            else
                mAdapter = new RecyclerViewBannerAdapter(this, bannerWithSectionsList, true, true);
            mRecyclerView.setAdapter(mAdapter);
            trackScreen(getString(R.string.home_banner_screen_name));
            // The field list outlives the view, so it is emptied before being refilled. Without
            // this, a second onCreateView on the same instance would add every section again.
            bannerWithSectionsList.clear();

            // Copies each tab banner into a new BannerWithSections carrying the section, login
            // flag, support link, banner list, tooltip and the tab's fit-test header. Login-only
            // sections are kept only when an email is stored. Example: sections A (login
            // required), B and C give [B, C] with no email and [A, B, C] with one.
            for (BannerWithSections bannerWithSections : tabData.getBanners()) {
                BannerWithSections bannerWithSections1 = new BannerWithSections();
                bannerWithSections1.setSection(bannerWithSections.getSection());
                bannerWithSections1.setLoginRequired(bannerWithSections.isLoginRequired());
                bannerWithSections1.setSupportLink(bannerWithSections.getSupportLink());
                bannerWithSections1.setBanner(bannerWithSections.getBanner());
                bannerWithSections1.setToolTip(bannerWithSections.getToolTip());
                bannerWithSections1.setFittestHeader(tabData.getFitTestMsg());
                if (bannerWithSections.isLoginRequired()) {

                    if (!TextUtils.isEmpty(email)) {
                        bannerWithSectionsList.add(bannerWithSections1);
                    }
                    continue;
                }
                bannerWithSectionsList.add(bannerWithSections1);
            }

            // The notification row needs a non-null notification with a non-null action, on a tab
            // titled Offers in any letter case. For the list [B, C] the index is min(2, 2) = 2, so
            // the row lands at the end; with five rows it becomes the third.
            if (tabData.getHomeNotification() != null) {
                if (tabData.getHomeNotification().getAction() != null) {
                    if (tabData.getTitle().equalsIgnoreCase("Offers")) {
                        BannerWithSections bannerWithSections = new BannerWithSections();
                        bannerWithSections.setHomeNotification(tabData.getHomeNotification());
                        bannerWithSections.setSection("notification");
                        // Places the notification as the third row, or at the end when fewer
                        // than two entries are already in the list.
                        bannerWithSectionsList.add(Math.min(2, bannerWithSectionsList.size()), bannerWithSections);
                    }
                }
            }

            // Publishes this tab's list object itself, not a copy, so onProductList and
            // onProductListFetched edit the rows this adapter shows.
            if (tabData.getTitle().equalsIgnoreCase("Offers")) {
                AppUtils.bannerWithSectionsList1 = bannerWithSectionsList;
            }

            // The testimonial row is added after the list is published. Because the published
            // field is the same list object, the row shows up there too.
            if(tabData.getTestimonialResponse()!=null){
                if(tabData.getTestimonialResponse().getTestimonialData()!=null) {
                    if (tabData.getTitle().equalsIgnoreCase("Offers")) {
                        BannerWithSections bannerWithSections = new BannerWithSections();
                        bannerWithSections.setTestimonialResponse(tabData.getTestimonialResponse());
                        bannerWithSections.setSection("sectiontestimonial");
                        // Added at the end, after the kept banners and the notification.
                        bannerWithSectionsList.add(bannerWithSectionsList.size(), bannerWithSections);
                    }
                }
            }

            Log.e(CriteriaPlaceholderFragment.TAG, "on complete change : "+getTime());

            // Both listeners below are attached only when bannerProducts has entries. Otherwise
            // taps reach this fragment only through its public handlers, such as handleEveryClick
            // and handleClick.
            if (bannerProducts.size() != 0) {
                mAdapter.SetOnItemClickListener(new RecyclerViewBannerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The adapter position indexes bannerProducts directly, so positions must
                        // line up with that list and not with bannerWithSectionsList.
                        BannerProduct bannerProduct = bannerProducts.get(position);
                        measureHit("homepage", tabData.getTitle() + " position-" + position, bannerProduct.getName());
                        // Banner action codes: 0 opens a listing through MainActivity, 1 a product
                        // page, 2 a web page, 4 Hot or Not, 5 referral, and 7 a screen named by
                        // the url. Any other code falls through to the last branch.
                        if(bannerProduct.getAction() == 0){
                            // setBannerProduct runs before onNavigationDrawerItemSelected, so the
                            // banner is already set on MainActivity when the drawer item is
                            // handled.
                            MainActivity activity1 = (MainActivity) activity;
                            activity1.setBannerProduct(bannerProduct);
                            activity1.onNavigationDrawerItemSelected(1, bannerProduct.getName(), bannerProduct.getTitle(), bannerProduct.getId(), bannerProduct.getListingMode());
                            new QGEventManager(getActivity());
                        } else if(bannerProduct.getAction() == 1){
                            MainCardModel mainCardModel = new MainCardModel();
                            mainCardModel.setId(bannerProduct.getProductSlug());
                            mainCardModel.setSlug(bannerProduct.getProductSlug());
                            // The detail model travels two ways: in a static field on
                            // ProductDetailFragment and in the intent extras.
                            ProductDetailFragment.mainCardModel = mainCardModel;
                            Intent intent = new Intent(getContext(), ProductDetailActivity.class);
                            Bundle args = new Bundle();
                            args.putInt("fragment", ProductDetailActivity.PRODUCT_PICTURE_VIEW_FRAGMENT);
                            args.putSerializable(MainCardModel.KEY_FAVORITE_ARGS, mainCardModel);
                            intent.putExtras(args);
                            measureAction(mainCardModel, bannerProduct.getName());
                            activity.startActivity(intent);
                        } else if (bannerProduct.getAction() == 2) {
                            String webUrl = bannerProduct.getUrl();
                            if (!webUrl.startsWith("http://") && !webUrl.startsWith("https://"))
                                webUrl = "http://" + webUrl;
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra("url", webUrl);
                            startActivity(intent);
                        } else if (bannerProduct.getAction() == 4) {
                            measureHit("Hot or Not", "Home banner Pressed", "Hot or Not -  Control from Home banner");
                            // Without a login, LoginActivity is started for result with REQ_CODE,
                            // and onActivityResult opens the game after RESULT_OK.
                            if(BaseActivity.isLogin) {
                                Intent intent = new Intent(getActivity(), HotNotActivity.class);
                                Bundle args = new Bundle();
                                args.putInt("fragment", HotNotActivity.HON_GAME_VIEW);
                                intent.putExtras(args);
                                startActivity(intent);
                            }else{
                                // Records the home screen as the login origin in a static field
                                // before LoginActivity starts.
                                AppUtils.LOGINFROM = "homeScreen";
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                intent.putExtra(LoginActivity.LOGIN_MESSAGE, getString(R.string.login_message_hotlist));
                                startActivityForResult(intent, LoginActivity.REQ_CODE);                            }
                        }else if (bannerProduct.getAction() == 5) {
                            if (getActivity() != null) {
                                Intent referralIntent = new Intent(getActivity(), ReferralActivity.class);
                                startActivity(referralIntent);
                            }
                        }else  if(bannerProduct.getAction()==7){
                            // These three checks are separate ifs, but the names differ, so at
                            // most one screen opens. A url that matches none does nothing, and
                            // only the recommendations screen asks for a login.
                            if (bannerProduct.getUrl().equalsIgnoreCase("MyRecommendationActivity")) {
                                if (BaseActivity.isLogin) {
                                    Intent myRecommendationIntent = new Intent(getActivity(), MyRecommendationActivity.class);
                                    Bundle args = new Bundle();
                                    myRecommendationIntent.putExtras(args);
                                    startActivity(myRecommendationIntent);
                                } else {
                                    AppUtils.LOGINFROM = "homeScreen";
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    intent.putExtra(LoginActivity.LOGIN_MESSAGE,  getString(R.string.login_message_myrecommendations));
                                    startActivityForResult(intent, LoginActivity.REQ_CODE_MyRecommendations);                                }
                            }if (bannerProduct.getUrl().equalsIgnoreCase("WishlistActivity")) {
                                Intent wishlistIntent = new Intent(getActivity(), WishlistActivity.class);
                                Bundle args = new Bundle();
                                wishlistIntent.putExtras(args);
                                startActivity(wishlistIntent);
                            }if (bannerProduct.getUrl().equalsIgnoreCase("ShoppingCartActivity")) {
                                Intent shoppingCartIntent = new Intent(getActivity(), ShoppingCartActivity.class);
                                Bundle args = new Bundle();
                                shoppingCartIntent.putExtras(args);
                                startActivity(shoppingCartIntent);
                            }
                        }else {
                            // The fallback navigation passes the banner id as both the title and
                            // the id, with listing mode 0.
                            MainActivity activity1 = (MainActivity) activity;
                            activity1.onNavigationDrawerItemSelected(1, bannerProduct.getName(), bannerProduct.getId(), bannerProduct.getId(), 0);
                        }
                    }
                });
                mAdapter.notifyDataSetChanged();
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }

                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // Only the first tab drives the timer. When the last visible row index is
                        // above 3, meaning the fifth row or a later one is on screen, the timer is
                        // hidden; otherwise it is shown. Example: rows 0 to 4 visible gives 4, so
                        // the call is makeTimerVisible(false, 0).
                        if (tabData.getPosition() == 0) {
                                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                                if (scrollCallBack != null) {
                                    if (lastVisibleItemPosition > 3) {
                                        scrollCallBack.makeTimerVisible(false,tabData.getPosition());
                                    } else {
                                        scrollCallBack.makeTimerVisible(true,tabData.getPosition());
                                    }
                                }
                        }
                    }
                });
            }
            MySharedPrefrence mySharedPrefrence = new MySharedPrefrence();
            // With a network, the installation-time job starts only once, guarded by a stored flag
            // that is set right after it starts. The user-logging job starts on every view
            // creation.
            if (networkManager != null && NetworkManager.isNetworkAvaialble()) {
                if (getActivity() != null && !mySharedPrefrence.isInstallationTimeTracked(getActivity())) {
                        Intent installIntent = new Intent(getActivity(), BackgroundIntentService.class);
                        installIntent.putExtra("ACTIONCODE", "INSTALLATIONTIME");
                        getActivity().startService(installIntent);
                        mySharedPrefrence.setInstallationTimeTracked(true, getActivity());
                    }
                    if(getActivity()!= null){
                        Intent userLoggingIntent = new Intent(getActivity(), BackgroundIntentService.class);
                        userLoggingIntent.putExtra("ACTIONCODE", "USERLOGGING");
                        getActivity().startService(userLoggingIntent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Notification action codes are numbered differently from banner codes. Here 1 is a listing, 2
     * a product page and 3 a web page, and 6 to 9 go to track-order, registration, coupon and
     * mobile-verification screens. Codes outside 1 to 9 do nothing, and any exception, such as an
     * unparsable listing mode, is printed.
     */
    public void handleClick(HomeNotification homeNotification) {
        try {
            measureHit("homepage", "Notification screen alert icon", "");
            switch (homeNotification.getAction()) {
                case 1:
                    MainActivity activity1 = (MainActivity) activity;
                    BannerProduct bannerProduct = new BannerProduct();
                    bannerProduct.setColor(homeNotification.getColor());
                    bannerProduct.setStyle(homeNotification.getStyle());
                    bannerProduct.setProductSku(homeNotification.getProductSku());
                    bannerProduct.setProductSlug(homeNotification.getProductSlug());
                    activity1.setBannerProduct(bannerProduct);
                    // The listing mode arrives as text and is parsed with Integer.valueOf; a
                    // non-numeric value throws into the catch below.
                    activity1.onNavigationDrawerItemSelected(1, "", "", homeNotification.getProductSlug(), Integer.valueOf(homeNotification.getListingMode()));
                    break;

                //Open product detail page
                case 2:
                    MainCardModel mainCardModel = new MainCardModel();
                    mainCardModel.setId(homeNotification.getProductSlug());
                    mainCardModel.setSlug(homeNotification.getProductSlug());
                    ProductDetailFragment.mainCardModel = mainCardModel;
                    Intent intent = new Intent(getContext(), ProductDetailActivity.class);
                    Bundle args = new Bundle();
                    args.putInt("fragment", ProductDetailActivity.PRODUCT_PICTURE_VIEW_FRAGMENT);
                    args.putSerializable(MainCardModel.KEY_FAVORITE_ARGS, mainCardModel);
                    intent.putExtras(args);
                    activity.startActivity(intent);
                    break;

                //Open web link
                case 3:
                    String webUrl = homeNotification.getUrl();
                    if (!webUrl.startsWith("http://") && !webUrl.startsWith("https://"))
                        webUrl = "http://" + webUrl;
                    Intent intent1 = new Intent(getActivity(), WebViewActivity.class);
                    intent1.putExtra("url", webUrl);
                    startActivity(intent1);
                    break;

                //Open Hot or Not
                case 4:
                    // Opens the game screen directly; no login state is checked on this path.
                    Intent hotNotIntent = new Intent(getActivity(), HotNotActivity.class);
                    Bundle args2 = new Bundle();
                    args2.putInt("fragment", HotNotActivity.HON_GAME_VIEW);
                    hotNotIntent.putExtras(args2);
                    startActivity(hotNotIntent);
                    break;

                // Open referral screen
                case 5:
                    if (getActivity() != null) {
                        Intent referralIntent = new Intent(getActivity(), ReferralActivity.class);
                        startActivity(referralIntent);
                    }
                    break;

                //Open track order
                case 6:
                    if (getActivity() != null) {
                        Intent trackOrderIntent = new Intent(getActivity(), SettingViewActivity.class);
                        Bundle args3 = new Bundle();
                        // The whole notification is passed to SettingViewActivity under the
                        // trackOrderHome key; the coupon case below uses myCouponHome instead.
                        args3.putSerializable("trackOrderHome", homeNotification);
                        trackOrderIntent.putExtras(args3);
                        startActivity(trackOrderIntent);
                    }
                    break;
                //Open Registration screen
                case 7:
                    AppUtils.LOGINFROM = "homeScreen";
                    Intent intent3 = new Intent(getActivity(), RegisterationActivity.class);
                    // Started for result with request code 202; onActivityResult has no branch for
                    // 202.
                    startActivityForResult(intent3, 202);
                    break;

                //open coupon screen
                case 8:
                    if (getActivity() != null) {
                        Intent couponIntent = new Intent(getActivity(), SettingViewActivity.class);
                        Bundle couponArgs = new Bundle();
                        couponArgs.putSerializable("myCouponHome", homeNotification);
                        couponIntent.putExtras(couponArgs);
                        startActivity(couponIntent);
                    }
                    break;

                //open verify mobile number screen
                case 9:
                    if (getActivity() != null) {
                        Intent verifyMobileNumber = new Intent(getActivity(), VerifyMobileActivity.class);
                        verifyMobileNumber.putExtra("verifymobile", "verifyMobileNumber");
                        startActivity(verifyMobileNumber);
                    }
                    break;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Navigates through MainActivity drawer item 3, with empty names and listing mode 0.
     */
    public void navigateToNotification() {
        measureHit("homepage", "Alert view all button", "");
        MainActivity activity1 = (MainActivity) activity;
        activity1.onNavigationDrawerItemSelected(3, "", "", "", 0);
    }

    /**
     * Same dispatch as the listener built in onCreateView, for callers that hold a BannerProduct
     * rather than a position. It sends no homepage measureHit for the tap, and action 7 also needs
     * an attached activity.
     */
    public void handleEveryClick(BannerProduct bannerProduct) {
          if(bannerProduct.getAction() == 0){
            MainActivity activity1 = (MainActivity) activity;
            activity1.setBannerProduct(bannerProduct);
            activity1.onNavigationDrawerItemSelected(1, bannerProduct.getName(), bannerProduct.getTitle(), bannerProduct.getId(), bannerProduct.getListingMode());
              new QGEventManager(getActivity());
        } else if(bannerProduct.getAction() == 1){
            MainCardModel mainCardModel = new MainCardModel();
            mainCardModel.setId(bannerProduct.getProductSlug());
            mainCardModel.setSlug(bannerProduct.getProductSlug());
            ProductDetailFragment.mainCardModel = mainCardModel;
            Intent intent = new Intent(getContext(), ProductDetailActivity.class);
            Bundle args = new Bundle();
            args.putInt("fragment", ProductDetailActivity.PRODUCT_PICTURE_VIEW_FRAGMENT);
            args.putSerializable(MainCardModel.KEY_FAVORITE_ARGS, mainCardModel);
            intent.putExtras(args);
            measureAction(mainCardModel, bannerProduct.getName());
            activity.startActivity(intent);
        } else if (bannerProduct.getAction() == 2) {
            String webUrl = bannerProduct.getUrl();
            if (!webUrl.startsWith("http://") && !webUrl.startsWith("https://"))
                webUrl = "http://" + webUrl;
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("url", webUrl);
            startActivity(intent);
        } else if (bannerProduct.getAction() == 4) {
            measureHit("Hot or Not", "Home banner Pressed", "Hot or Not -  Control from Home banner");
            if(BaseActivity.isLogin) {
                Intent intent = new Intent(getActivity(), HotNotActivity.class);
                Bundle args = new Bundle();
                args.putInt("fragment", HotNotActivity.HON_GAME_VIEW);
                intent.putExtras(args);
                startActivity(intent);
            }else{
                AppUtils.LOGINFROM = "homeScreen";
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra(LoginActivity.LOGIN_MESSAGE,  getString(R.string.login_message_hotlist));
                startActivityForResult(intent, LoginActivity.REQ_CODE);            }
        }else if (bannerProduct.getAction() == 5) {
            if (getActivity() != null) {
                Intent referralIntent = new Intent(getActivity(), ReferralActivity.class);
                startActivity(referralIntent);
            }
        }else  if(bannerProduct.getAction()==7){
            if (getActivity() != null) {
                if (bannerProduct.getUrl().equalsIgnoreCase("MyRecommendationActivity")) {
                    if (BaseActivity.isLogin) {
                        Intent myRecommendationIntent = new Intent(getActivity(), MyRecommendationActivity.class);
                        Bundle args = new Bundle();
                        myRecommendationIntent.putExtras(args);
                        startActivity(myRecommendationIntent);
                    } else {
                        AppUtils.LOGINFROM = "homeScreen";
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.putExtra(LoginActivity.LOGIN_MESSAGE,  getString(R.string.login_message_myrecommendations));
                        startActivityForResult(intent, LoginActivity.REQ_CODE_MyRecommendations);                    }
                }if (bannerProduct.getUrl().equalsIgnoreCase("WishlistActivity")) {
                    Intent wishlistIntent = new Intent(getActivity(), WishlistActivity.class);
                    Bundle args = new Bundle();
                    wishlistIntent.putExtras(args);
                    startActivity(wishlistIntent);
                }if (bannerProduct.getUrl().equalsIgnoreCase("ShoppingCartActivity")) {
                    Intent shoppingCartIntent = new Intent(getActivity(), ShoppingCartActivity.class);
                    Bundle args = new Bundle();
                    shoppingCartIntent.putExtras(args);
                    startActivity(shoppingCartIntent);
                }
            }
        }else {
            MainActivity activity1 = (MainActivity) activity;
            activity1.onNavigationDrawerItemSelected(1, bannerProduct.getName(), bannerProduct.getId(), bannerProduct.getId(), 0);
        }
    }

    /**
     * Resumes the screen that the login prompt interrupted, and only on RESULT_OK. REQ_CODE
     * continues to Hot or Not and REQ_CODE_MyRecommendations to recommendations; any other request
     * code does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LoginActivity.REQ_CODE) {
            if (resultCode == getActivity().RESULT_OK) {
                Intent intent = new Intent(getActivity(), HotNotActivity.class);
                Bundle args = new Bundle();
                args.putInt("fragment", HotNotActivity.HON_GAME_VIEW);
                intent.putExtras(args);
                startActivity(intent);
            }
        }
        if (requestCode == LoginActivity.REQ_CODE_MyRecommendations) {
            if (resultCode == getActivity().RESULT_OK) {
                Intent myRecommendationIntent = new Intent(getActivity(), MyRecommendationActivity.class);
                Bundle args = new Bundle();
                myRecommendationIntent.putExtras(args);
                startActivity(myRecommendationIntent);
            }
        }
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    /**
     * Returning false never takes over a gesture, so touches go on to the list's children.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        return false;
    }

    /**
     * The toolbar logo is enabled on every resume as well as in onCreateView, so it is set again
     * each time the fragment comes back to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((BaseActivity) getActivity()).enableToolBarLogo(true);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The static spinner is dismissed before super so it is not left attached to a finishing
        // window. It is set to null so the next hitForMoreColors builds a new one.
        if (progressDialogMoreColor != null) {
            progressDialogMoreColor.dismiss();
            progressDialogMoreColor = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResponseInProgress() {

    }

    @Override
    public void onPagerItemClick(View view, int position) {

    }

    /**
     * Shows a full-width bottom dialog titled with name, holding a horizontal list of productList.
     * It must run before newArrivalClickEvenet, which relies on the dialog and layout fields set
     * here.
     */
    public void newArrivalProductList(List<Product> productList, String name) {
        dialog = new Dialog(getActivity(), R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.new_arrival_main);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutMainNewArrival=(LinearLayout)dialog.findViewById(R.id.main_layout_new_aarival);
        linearLayoutMainNewArrival.setVisibility(View.VISIBLE);
        TextView tvNewArrival=(TextView) dialog.findViewById(R.id.tv_newarrival);
        tvNewArrival.setText(""+name);
        mNewArrivalRecyclerView=(RecyclerView)dialog.findViewById(R.id.recycler_newarrival);
        NewArrivalAdapter newArrivalAdapter = new NewArrivalAdapter(getActivity(), this, productList);
        mNewArrivalRecyclerView.setHasFixedSize(true);
        mNewArrivalRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),RecyclerView.HORIZONTAL,false));
        mNewArrivalRecyclerView.setAdapter(newArrivalAdapter);
        dialog.show();
    }

    @Override
    public void addToCart(Size firstSize, Size secondSize, AvailableSize availableSize) {

    }

    public void newArrivalClickEvenet(Product product) {
        // Precondition: newArrivalProductList has run on this instance. Otherwise dialog is null
        // and this dismiss throws.
        dialog.dismiss();
        linearLayoutMainNewArrival.setVisibility(View.GONE);
        MainCardModel mainCardModel = new MainCardModel();
        mainCardModel.setId(product.getProductId());
        mainCardModel.setSlug(product.getSlug());
        ProductDetailFragment.mainCardModel = mainCardModel;
        Intent intent = new Intent(getContext(), ProductDetailActivity.class);
        Bundle args = new Bundle();
        args.putInt("fragment", ProductDetailActivity.PRODUCT_PICTURE_VIEW_FRAGMENT);
        args.putSerializable(MainCardModel.KEY_FAVORITE_ARGS, mainCardModel);
        intent.putExtras(args);
        activity.startActivity(intent);
    }

    /**
     * Same detail-page launch as newArrivalClickEvenet, but with no dialog to close.
     */
    public void fitTestProductClickEvent(Product product) {
        MainCardModel mainCardModel = new MainCardModel();
        mainCardModel.setId(product.getProductId());
        mainCardModel.setSlug(product.getSlug());
        ProductDetailFragment.mainCardModel = mainCardModel;
        Intent intent = new Intent(getContext(), ProductDetailActivity.class);
        Bundle args = new Bundle();
        args.putInt("fragment", ProductDetailActivity.PRODUCT_PICTURE_VIEW_FRAGMENT);
        args.putSerializable(MainCardModel.KEY_FAVORITE_ARGS, mainCardModel);
        intent.putExtras(args);
        activity.startActivity(intent);
    }

    /**
     * Hides mainLayout and viewShadow and plays slide_down on the view passed in; slideDown below
     * does the reverse with slide_up.
     */
    private void slideUp(View view) {
        mainLayout.setVisibility(View.GONE);
        viewShadow.setVisibility(View.GONE);
        view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_down));
    }

    private void slideDown(View view) {
        mainLayout.setVisibility(View.VISIBLE);
        viewShadow.setVisibility(View.VISIBLE);
        view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_up));
    }

    /**
     * Stored for the first tab's scroll listener and for updateList.
     */
    public void setCallBack(ITimerScrollCallBack scrollCallBack){
        this.scrollCallBack = scrollCallBack;
    }

    /**
     * Starts the newsletter request. The reply is handled in onResponseCompleted when the api code
     * is Integer 4, or in onResponseFailed.
     */
    public void sendSubscriptionData(String email) {
       hitApi(email);
    }

    private void hitApi(String email) {
        showProgress();
        ApiManager.hitSubscriptionApi(getActivity(), email,this);
    }

    /**
     * Creates the spinner only when none exists, but applies the non-cancelable flag, the custom
     * layout and the transparent background again on every call.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(getActivity(), "", "", true);
        }
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setContentView(R.layout.progress_layout);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
    }
    @Override
    public void hideProgressBar() {
        if(progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Only an Integer api code of 4 is handled, and the object is cast to Subscription; the
     * spinner closes before the null check. Status 200 with a message shows it as a toast, clears
     * the adapter's text and logs the newsletter event. Other statuses only show a non-empty
     * message, and an empty message shows nothing.
     */
    @Override
    public void onResponseCompleted(Object object, Object apiCode) {
        if(apiCode instanceof Integer){
            if(((Integer)apiCode).intValue() == 4) {
                Subscription subscription = (Subscription) object;
                hideProgressBar();
                if(subscription != null){
                    AppUtils.hideKeyboard(getActivity());
                    if (subscription.getStatus() == 200) {
                        if(!TextUtils.isEmpty(subscription.getMessage())){
                            Toast.makeText(getContext(), ""+subscription.getMessage(), Toast.LENGTH_SHORT).show();
                            mAdapter.clearText();
                            new QGEventManager(getActivity()).signedUpForNewsLetter("Signed Up For News Letter");
                        }
                    } else{
                        if(!TextUtils.isEmpty(subscription.getMessage())){
                            Toast.makeText(getContext(), ""+subscription.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    }
                }
            }
        }
    }

    @Override
    public void onResponseFailed(FailureCodes failureCode) {
        // Each listed failure closes the spinner; only NO_INTERNET also shows a toast.
        switch (failureCode) {
            case NO_INTERNET:
                hideProgressBar();
                Toast.makeText(getActivity(), "No Internet", Toast.LENGTH_SHORT).show();
                break;
            case STATUS_0:
                hideProgressBar();
                break;
            case API_ERROR:
                hideProgressBar();
                break;
            case RESPONSE_NULL:
                hideProgressBar();
                break;
        }
    }

    /**
     * Bottom sheet that the back key and outside taps cannot close. Only the cancel image
     * dismisses it, after first setting AppUtils.loginPrompt to true.
     */
    private void showLoginPopUp() {
        Dialog mBottomSheetDialog = new Dialog(getActivity(), R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(R.layout.custom_floating);
        mBottomSheetDialog.setCancelable(false);
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();
        ImageView noThanks = (ImageView) mBottomSheetDialog.findViewById(R.id.img_cancel);
        noThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.loginPrompt = true;
                mBottomSheetDialog.dismiss();
            }
        });
    }

    /**
     * Builds the add-to-cart request from mainCardModel1 and posts it through cartService; the
     * reply comes to onCartItemAdded. Type 1 reads the first two entries of buyAgainProduct's
     * combo sizes, so that list needs at least two. Type 2 sends the selected size, and type 0
     * always sends quantity 1. An exception, such as an unparsable quantity, is printed.
     */
    public void hitToNotifyServerToAddItemInCart(MainCardModel mainCardModel1, String cartItemId, Product buyAgainProduct) {
        try {
            this.cartItemId = cartItemId;
            mainCardModel = mainCardModel1;
            AddCartItem addCartItem = new AddCartItem();
            addCartItem.setProduct(mainCardModel.getProduct());
            addCartItem.setCart(mySharedPrefrence.getCartCount(getActivity()).getCart_id());
            // product type 1 = combo, 2 = multi combo, 0 = simple product
            if (mainCardModel.getProductTypeValue() == 1) {
                ComboSizesRequest comboSizes = new ComboSizesRequest();
                comboSizes.setFirstComboSize(buyAgainProduct.getBuyAgainProductsButtonDetail().getComboSizes().get(0));
                comboSizes.setSecondComboSize(buyAgainProduct.getBuyAgainProductsButtonDetail().getComboSizes().get(1));
                addCartItem.setComboSizes(comboSizes);
                // Combo quantity is optional; when it is null, setQuantity is not called.
                if (mainCardModel.getComboQuantity() != null)
                    addCartItem.setQuantity(Integer.parseInt(mainCardModel.getComboQuantity()));
            } else if (mainCardModel.getProductTypeValue() == 2) {
                ComboSizesRequest comboSizes = new ComboSizesRequest();
                comboSizes.setMulti_combo_size(mainCardModel.getSelectedSize());
                addCartItem.setComboSizes(comboSizes);
                if (mainCardModel.getQuantity() != null)
                    addCartItem.setQuantity(Integer.parseInt(mainCardModel.getQuantity()));
            } else if (mainCardModel.getProductTypeValue() == 0) {
                addCartItem.setQuantity(1);
            }
            isCartApi = true;
            cartService.addItemToCart(addCartItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the added line as a MainCardModel keyed by the cart item id. It appends a clone
     * carrying the product id to the cart cache, so a later isItemAndSizeExistInCart finds it, and
     * adds one to the MainActivity badge. A null response does nothing.
     */
    @OnMessage
    public void onCartItemAdded(AddCartResponse addCartResponse) {
        if (addCartResponse != null) {
            mainCardModel = new MainCardModel();
            cartItemId = String.valueOf(addCartResponse.getId());
            mainCardModel.setSelectedSize(addCartResponse.getProductDetail().getSize());
            mainCardModel.setId(cartItemId);
            mainCardModel.setSlug(addCartResponse.getProductDetail().getSlug());
            mainCardModel.setFirstSize(addCartResponse.getComboSizes().getFirstComboSize());
            mainCardModel.setSecondSize(addCartResponse.getComboSizes().getSecondComboSize());
            MainCardModel mainCardModel1 = (MainCardModel) mainCardModel.clone();
            mainCardModel1.setProduct(addCartResponse.getProduct());
            ObjectStoreUtil.getCartModel().add(mainCardModel1);
            Toast.makeText(getActivity(), "Product added to cart",
                    Toast.LENGTH_SHORT).show();
            ((MainActivity) getActivity()).setCartNotificationCountAdd(1);
        }
    }

    /**
     * Builds and shows the notify-me dialog only while notifyMeDialog is null; once it is set,
     * later calls do nothing. Sizes are passed only for simple products (type 0) that have at
     * least one notify-me size.
     */
    public void showNotifyDialog(MainCardModel mainCardModel) {
        if (notifyMeDialog == null) {
            notifyMeDialog = new NotifyMeDialog(getActivity(), this, "buy_again");
            notifyMeDialog.setProductTypeValue(mainCardModel.getProductTypeValue());
            notifyMeDialog.setSku(mainCardModel.getSku());
            if (mainCardModel.getProductTypeValue() == 0)
                if (mainCardModel.getNotifyMeSize().size()>0){
                    notifyMeDialog.setSize(mainCardModel.getNotifyMeSize());
                }
            notifyMeDialog.setSlug(mainCardModel.getSlug());
            notifyMeDialog.init();
            notifyMeDialog.showDialog();
        }
    }
   /**
    * Shows the shared spinner and requests other colours for slug; moreColorList receives the
    * reply.
    */
   public void hitForMoreColors(String slug,String productType){
       if(progressDialogMoreColor==null)
           progressDialogMoreColor = ProgressDialog.show(getActivity(), "", "", true);
       progressDialogMoreColor.setCanceledOnTouchOutside(false);
       progressDialogMoreColor.setContentView(R.layout.progress_layout);
       progressDialogMoreColor.getWindow().setBackgroundDrawable(new ColorDrawable(
               Color.TRANSPARENT));
       productService.getMoreColors(slug,productType);
   }

    /**
     * Dismisses the shared spinner and sets it to null first, so the next hitForMoreColors creates
     * a fresh one.
     */
    @OnMessage
    public void moreColorList(MoreColorsResponse moreColorsResponse){
        if(progressDialogMoreColor!=null) {
            progressDialogMoreColor.dismiss();
            progressDialogMoreColor=null;
        }
        // Hands the response and this fragment to a static method, so the buy-again adapter needs
        // no reference to it.
        BuyAgainHomeAdapter.showMoreColorLayout(this, moreColorsResponse);
    }

    /**
     * Opens the detail page for the chosen colour, using its slug as both the id and the slug.
     */
    public void clickDetailPage(MoreColors moreColors){
        MainCardModel mainCardModel = new MainCardModel();
        mainCardModel.setId(moreColors.getSlug());
        mainCardModel.setSlug(moreColors.getSlug());
        ProductDetailFragment.mainCardModel = mainCardModel;
        Intent intent = new Intent(getContext(), ProductDetailActivity.class);
        Bundle args = new Bundle();
        args.putInt("fragment", ProductDetailActivity.PRODUCT_PICTURE_VIEW_FRAGMENT);
        args.putSerializable(MainCardModel.KEY_FAVORITE_ARGS, mainCardModel);
        intent.putExtras(args);
        startActivity(intent);
    }

    /**
     * Maps the buy-again product onto mainCardModel, with the purchased size as the selected size.
     * The item is added only when no cart entry matches it; otherwise a toast says it is already
     * in the cart.
     */
    public void addToCartBuyAgain(Product buyAgainProduct) {

        mainCardModel = new MainCardModel();
        mainCardModel.setProductType(buyAgainProduct.getProductType());
        if (buyAgainProduct.getProductSize() != null)
            mainCardModel.setProductSize(buyAgainProduct.getProductSize());
        // The type is compared as text: "0" uses productIdAdd, "1" and "2" use the button detail
        // id, and any other value leaves the product id unset.
        if (buyAgainProduct.getProductType().equalsIgnoreCase("0")) {
            mainCardModel.setProduct(Integer.valueOf(buyAgainProduct.getBuyAgainProductsButtonDetail().getProductIdAdd()));
        }else if (buyAgainProduct.getProductType().equalsIgnoreCase("1")) {
            mainCardModel.setProduct(Integer.valueOf(buyAgainProduct.getBuyAgainProductsButtonDetail().getId()));
        }else if (buyAgainProduct.getProductType().equalsIgnoreCase("2")) {
            mainCardModel.setProduct(Integer.valueOf(buyAgainProduct.getBuyAgainProductsButtonDetail().getId()));
        }

        mainCardModel.setBuyAgainProductsButtonDetail(buyAgainProduct.getBuyAgainProductsButtonDetail());
        mainCardModel.setSelectedSize(buyAgainProduct.getBuyAgainProductsButtonDetail().getPurchasedSize());

        if (!isItemAndSizeExistInCart(mainCardModel)) {
            // A null cart cache stops here with no toast and no request.
            if (ObjectStoreUtil.getCartModel() == null) {
                return;
            }
            if (isItemAndSizeExistInCart(mainCardModel)) {
                Toast.makeText(getActivity(), "Product already exist in cart",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            addProductInCart(buyAgainProduct.getProductType(),buyAgainProduct.getBuyAgainProductsButtonDetail().getPurchasedSize(),buyAgainProduct);
        } else {
            Toast.makeText(getActivity(), "Product already exist in cart",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Scans the cart cache for an entry with the same product id. Type "1" matches when each
     * requested combo size equals either cart size. Other types match on selected size ignoring
     * case and record the entry's id in cartItemId. A null cache or model, or any exception, gives
     * false. Example: requested [32B, 34B] matches a cart entry whose first size is 34B and second
     * is 32B.
     */
    private boolean isItemAndSizeExistInCart(MainCardModel selectMainCardModel) {
        try {
            MainCardModel cartItemCardModel;
            if (ObjectStoreUtil.getCartModel() == null)
                return false;
            if (selectMainCardModel == null)
                return false;

            int size = ObjectStoreUtil.getCartModel().size();
            for (int i = 0; i < size; i++) {
                cartItemCardModel = ObjectStoreUtil.getCartModel().get(i);

            if (selectMainCardModel.getProduct() != null && selectMainCardModel.getProduct() != 0) {
                    if(selectMainCardModel.getProduct().equals(cartItemCardModel.getProduct())){
                        // combo products match when both sizes are present in either order
                        if(selectMainCardModel.getProductType().equalsIgnoreCase("1")){
                            if ((selectMainCardModel.getBuyAgainProductsButtonDetail().getComboSizes().get(0).equalsIgnoreCase(cartItemCardModel.getFirstSize())||
                                    selectMainCardModel.getBuyAgainProductsButtonDetail().getComboSizes().get(0).equalsIgnoreCase(cartItemCardModel.getSecondSize())) &&
                                    (selectMainCardModel.getBuyAgainProductsButtonDetail().getComboSizes().get(1).equalsIgnoreCase(cartItemCardModel.getSecondSize())||
                                    selectMainCardModel.getBuyAgainProductsButtonDetail().getComboSizes().get(1).equalsIgnoreCase(cartItemCardModel.getFirstSize())))
                            {
                                return true;
                            }
                        }else{
                            if (selectMainCardModel.getSelectedSize() != null && selectMainCardModel.getSelectedSize().equalsIgnoreCase(cartItemCardModel.getSelectedSize())||
                                    selectMainCardModel.getSelectedSize().equalsIgnoreCase(cartItemCardModel.getSelectedSize())) {
                                cartItemId = cartItemCardModel.getId();
                                return true;
                            }
                        }
                    }
                } else {
                    // With no product id, or an id of 0, only the id is compared and sizes are not
                    // checked.
                    if (selectMainCardModel.getProduct().equals(cartItemCardModel.getProduct())) {
                        cartItemId = cartItemCardModel.getId();
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Vibrates, sets the product id again by type, and fixes the size and a quantity of "1" before
     * the request. The current cartItemId field is passed along with the request.
     */
    private void addProductInCart(String productType,String size,Product buyAgainProduct) {
        AppUtils.vibrateDevice(getContext());
        if (productType.equalsIgnoreCase("2")) {
            mainCardModel.setProduct(Integer.valueOf(buyAgainProduct.getBuyAgainProductsButtonDetail().getId()));
        }else if (productType.equalsIgnoreCase("1")) {
            mainCardModel.setProduct(Integer.valueOf(buyAgainProduct.getBuyAgainProductsButtonDetail().getId()));
        }else if (productType.equalsIgnoreCase("0")) {
            mainCardModel.setProduct(Integer.valueOf(buyAgainProduct.getBuyAgainProductsButtonDetail().getProductIdAdd()));
        }
        mainCardModel.setSelectedSize(size);
        mainCardModel.setQuantity("1");
        measureAddToCart(mainCardModel);
        hitToNotifyServerToAddItemInCart(mainCardModel, cartItemId,buyAgainProduct);
        new FacebookEventTracking(getActivity()).logAddedToCartEvent(mainCardModel.getCategories(), mainCardModel.getSku(), mainCardModel.getPrice());
    }

    public void goToCart(){
        Intent shoppingCartIntent = new Intent(getActivity(), ShoppingCartActivity.class);
        startActivity(shoppingCartIntent);
    }

    /**
     * Rebuilds the cart cache from a CartItems reply. cartCardModels is replaced with a new list,
     * then one MainCardModel per item is added through getCartModel(), with the slug as its id. An
     * exception partway through is printed and leaves the entries added so far.
     */
    @OnMessage
    public void onOffersFetched(CartItems cartItems){
        try {
            if (cartItems!=null) {
                if (cartItems.getCartItems()!=null) {
                    ObjectStoreUtil.cartCardModels = new ArrayList<>();
                    for(CartItem cartItem : cartItems.getCartItems()) {
                        new ArrayList<>();
                        new ArrayList<>();
                        new HashMap<>();
                        new ArrayList<>();
                        new HashMap<>();
                        new HashMap<>();
                        MainCardModel mainCardModel = new MainCardModel();
                        mainCardModel.setSku(cartItem.getSku());
                        mainCardModel.setProductType(""+cartItem.getProductType());
                        mainCardModel.setQuantity(""+cartItem.getQuantity());
                        mainCardModel.setSlug(cartItem.getSlug());
                        mainCardModel.setProduct(Integer.valueOf(cartItem.getProduct()));
                        mainCardModel.setProduct_Id(cartItem.getId());
                        mainCardModel.setSelectedSize(cartItem.getSize());
                        mainCardModel.setId(cartItem.getSlug());
                        mainCardModel.setImageThumbUrl(cartItem.getThumbnail());
                        mainCardModel.setImageUrl(cartItem.getThumbnail());
                        mainCardModel.setAddToCart(true);
                        mainCardModel.setDisplayName(cartItem.getName());
                        // Type 1 stores both combo sizes and the combo quantity, and type 2 stores
                        // the multi-combo size as the selected size. Any other type takes the size
                        // from product_detail and keeps the item's own size as the first size.
                        if(cartItem.getProduct_detail().getProduct_type()==1){
                            mainCardModel.setFirstSize(cartItem.getCombo_size().getFirstComboSize());
                            mainCardModel.setSecondSize(cartItem.getCombo_size().getSecondComboSize());
                            mainCardModel.setComboQuantity(""+cartItem.getQuantity());
                        }else if(cartItem.getProduct_detail().getProduct_type()==2){
                            mainCardModel.setSelectedSize(cartItem.getCombo_size().getMulti_combo_size());
                        }else{
                            mainCardModel.setSelectedSize(cartItem.getProduct_detail().getSize());
                            mainCardModel.setFirstSize(cartItem.getSize());
                        }
                        ObjectStoreUtil.getCartModel().add(mainCardModel);

                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void hitbuyagainProduct(String section) {
        productService.getBuyAgainProductForHome(section);
    }

    public void hitFitTestProduct(String section) {
        productService.getFitTestProduct(section);
    }

    /**
     * Appends fit-test products to each fittest-mobile-section row in the shared Offers list,
     * stores the row at AppUtils.fitTestPos and copies it back into tabData. With the ArrayList
     * built in onCreateView, set is not a structural change, so the for-each keeps going. A null
     * product list skips everything, including the refresh.
     */
    @OnMessage
    public void onProductList(FitTestRecommendationResponse fitTestRecommendationResponse) {
        List<Product> productList1 = fitTestRecommendationResponse.getProducts();
        if (productList1 != null) {
            List<BannerWithSections> bannerWithSections = AppUtils.bannerWithSectionsList1;
            for (BannerWithSections allOffers : bannerWithSections) {
                if (allOffers.getSection().equalsIgnoreCase("fittest-mobile-section")) {
                    // The row's banner list must hold at least one entry, and products are added
                    // only when that first banner already has a fit-test list.
                    if (allOffers.getBanner().get(0).getFittestProduct() != null) {
                        allOffers.getBanner().get(0).getFittestProduct().addAll(productList1);
                        bannerWithSections.set(AppUtils.fitTestPos, allOffers);
                        writeBackToTab(allOffers);
                    }
                }
                AppUtils.hitFitTest = false;
            }
        updateList();
        }
    }

    /**
     * Same merge for buy-again products, written back at AppUtils.buyAgainPos. Nothing is merged
     * when the product list is null.
     */
    @OnMessage
    public void onProductListFetched(BuyAgainResponse buyAgainData) {
        List<Product> productList1 = buyAgainData.getProducts();
        List<BannerWithSections> bannerWithSections = AppUtils.bannerWithSectionsList1;
        for (BannerWithSections allOffers : bannerWithSections) {
            if (allOffers.getSection().equalsIgnoreCase("buyagain-mobile-section")) {
                if (productList1 != null && allOffers.getBanner().get(0).getBuyAgainProducts() != null) {
                    allOffers.getBanner().get(0).getBuyAgainProducts().addAll(productList1);
                    bannerWithSections.set(AppUtils.buyAgainPos, allOffers);
                    writeBackToTab(allOffers);
                }
            }
            // Cleared on every pass, so once the list has any rows the flag ends false whether or
            // not anything merged; with no rows it keeps its old value.
            AppUtils.hitBuyAgain = false;
        }
        // Unlike onProductList, the refresh runs even when the reply had no products.
        updateList();
    }

    /**
     * Redraws every row, then calls the timer callback without a null check, so setCallBack must
     * run before any product reply arrives.
     */
    public void updateList() {
        mAdapter.notifyDataSetChanged();
        scrollCallBack.notifyAdapter();
    }

    /**
     * Replaces every tabData banner whose section name equals this one, ignoring case, so merged
     * products are kept when onCreateView next rebuilds rows from tabData. Example: tab sections
     * [hero, buyagain-mobile-section] with a merged buy-again row replace index 1.
     */
    private void writeBackToTab(BannerWithSections section) {
        List<BannerWithSections> tabBanners = tabData.getBanners();
        for (int i = 0; i < tabBanners.size(); i++) {
            if (section.getSection().equalsIgnoreCase(tabBanners.get(i).getSection())) {
                tabBanners.set(i, section);
            }
        }
    }

    @Override
    public void setAddToCardClicked(boolean isAddToCart) {

    }
}
