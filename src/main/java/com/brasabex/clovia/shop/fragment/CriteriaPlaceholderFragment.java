package com.brasabex.clovia.shop.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.BaseActivity;
import com.brasabex.clovia.shop.activity.HotNotActivity;
import com.brasabex.clovia.shop.activity.ProductDetailActivity;
import com.brasabex.clovia.shop.activity.ReferralActivity;
import com.brasabex.clovia.shop.activity.WebViewActivity;
import com.brasabex.clovia.shop.adapter.AppDesignNavigationDrawerMenuAdapter;
import com.brasabex.clovia.shop.campign.AppsFlyerTracking;
import com.brasabex.clovia.shop.campign.DeepLinking;
import com.brasabex.clovia.shop.campign.FacebookEventTracking;
import com.brasabex.clovia.shop.campign.QGEventManager;
import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.filter.FilterDialog;
import com.brasabex.clovia.shop.interfac.IListScreenListener;
import com.brasabex.clovia.shop.login.LoginActivity;
import com.brasabex.clovia.shop.model.BannerProduct;
import com.brasabex.clovia.shop.model.MainCardModel;
import com.brasabex.clovia.shop.model.Menu;
import com.brasabex.clovia.shop.model.TimerDate;
import com.brasabex.clovia.shop.model.request.AddCartItem;
import com.brasabex.clovia.shop.model.request.BaseRequestObject;
import com.brasabex.clovia.shop.model.request.ComboSizesRequest;
import com.brasabex.clovia.shop.model.request.ImageList;
import com.brasabex.clovia.shop.model.request.ProductRequestObject;
import com.brasabex.clovia.shop.model.request.WishListRequest;
import com.brasabex.clovia.shop.model.response.AddCartResponse;
import com.brasabex.clovia.shop.model.response.AvailableSize;
import com.brasabex.clovia.shop.model.response.Color;
import com.brasabex.clovia.shop.model.response.ComboSize;
import com.brasabex.clovia.shop.model.response.Datum;
import com.brasabex.clovia.shop.model.response.Filter;
import com.brasabex.clovia.shop.model.response.FilterData;
import com.brasabex.clovia.shop.model.response.Product;
import com.brasabex.clovia.shop.model.response.Products;
import com.brasabex.clovia.shop.model.response.Size;
import com.brasabex.clovia.shop.model.response.Sort;
import com.brasabex.clovia.shop.model.response.Style;
import com.brasabex.clovia.shop.model.response.WebEngageListingData;
import com.brasabex.clovia.shop.model.response.WishListProduct;
import com.brasabex.clovia.shop.recyclerList.CategoryListHidingScrollListener;
import com.brasabex.clovia.shop.recyclerList.CategoryListRecyclerGridAdaptor;
import com.brasabex.clovia.shop.recyclerList.CategoryListRecyclerListAdaptor;
import com.brasabex.clovia.shop.recyclerList.ClickListener;
import com.brasabex.clovia.shop.services.CartService;
import com.brasabex.clovia.shop.services.OfferTabService;
import com.brasabex.clovia.shop.services.ProductService;
import com.brasabex.clovia.shop.services.SizeService;
import com.brasabex.clovia.shop.services.WishListService;
import com.brasabex.clovia.shop.utility.AppUtils;
import com.brasabex.clovia.shop.utility.HorizontalDottedProgress;
import com.brasabex.clovia.shop.utility.NetworkManager;
import com.brasabex.clovia.shop.view.HomeBannerCountDownTimer;
import com.brasabex.clovia.shop.view.custom.NotifyMeDialog;
import com.brasabex.clovia.shop.view.custom.SizeDialog;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;
import com.brasabex.clovia.shop.view.util.ObjectStoreUtil;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;
import com.webengage.sdk.android.WebEngage;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.BranchEvent;
import io.branch.referral.util.ContentMetadata;

import it.gmariotti.cardslib.library.internal.Card;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SizeDialog and NotifyMeDialog are given this fragment when they are built. The overridden
 * setAddToCardClicked and addToCart are the points where the add-to-cart flow resumes after a size
 * is chosen.
 */
public class CriteriaPlaceholderFragment extends BaseProductFragment implements IListScreenListener {

    /**
     * Log tag for the debug lines written when pages are requested.
     */
    public static String TAG = "CriteriaPlaceholderFragment";
    /**
     * Reset to 0 and raised once per selected card at the start of each image-share loop. The
     * share intent itself is triggered by comparing list sizes, not by this counter.
     */
    int count;
    RelativeLayout listContainer;
    private String currentTime;
    /**
     * Category banner end date, parsed by showTimer with the pattern yyyy-MM-dd'T'HH:mm:ss. While
     * it is non-empty, onResume requests the server time again, so the countdown restarts from a
     * fresh value each time the screen comes back.
     */
    private String endTime;
    boolean check = false;
    boolean toastShow = true;
    /**
     * Style group title and its option list used by FilterValue. setDataForFilter replaces the
     * options of the style group whose title equals mGroupName, ignoring case, with mChildList
     * before the dialog is refreshed. Both are set from outside through the setters below.
     */
    public String mGroupName;

    public List<Datum> mChildList;
    /**
     * Read when the filter button is pressed. If it is true and a saved filter exists, the saved
     * selection is kept; otherwise an empty Filter is saved first. In both cases the argument
     * preselection from setDataForAppliedFilter is then applied to the dialog's data set again.
     */
    private boolean isCrossClicked = false;

    /**
     * Request code for the storage permission request in requestPermission.
     * onRequestPermissionsResult opens the share dialog when a result for this code comes back.
     */
    private static final int REQUEST_READ_WRITE_PERMISSION = 139;

    /**
     * The view later handed to filterDialog.activeView, once the FilterValue reply for the last
     * applyfilterForSelection call arrives.
     */
    public void setFilterView(View filterView) {
        this.filterView = filterView;
    }

    public void setmGroupName(String mGroupName) {
        this.mGroupName = mGroupName;
    }

    public void setmChildList(List<Datum> mChildList) {
        this.mChildList = mChildList;
    }

    /**
     * Preselected filter values taken from the fragment arguments or from these setters. color
     * holds numeric color ids and size holds size labels, each separated by '|';
     * setDataForAppliedFilter splits them to pre-check matching options. For example, color "3|7"
     * checks the colors whose id is 3 or 7. An empty string means no preselection.
     */
    private String color = "";
    private String size = "";
    private String style = "";

    public void setColor(String color) {
        this.color = color;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    /**
     * Card whose add-to-cart flow is running. It is set from arrProducts when the cart icon is
     * tapped, then read by onAvailableSizeFetched, the duplicate check, addProductInCart, the cart
     * request and onCartItemAdded. A second flow must therefore not start before the first ends,
     * which isAddToCardClicked enforces.
     */
    public MainCardModel mainCardModel;
    /**
     * Created lazily by showProgress and set back to null by stopProgress. Each show after a stop
     * builds a new dialog, and a second stop does nothing.
     */
    private ProgressDialog progressDialog;

    /*Image Sharing changes*/
    Dialog shareDialog;
    /**
     * Replaced by new lists at the start of every image share. The Glide callbacks add one URI per
     * loaded image, and the share intent is sent once imageArrayList reaches the size of
     * cppShareList.
     */
    ArrayList<Uri> imageArrayList = new ArrayList<Uri>();
    ArrayList<String> strArrayList = new ArrayList<String>();
    /**
     * Path of the JPEG written for the most recently loaded image; every Glide callback overwrites
     * it.
     */
    String imageLocation;
    ArrayList<ImageList> img = new ArrayList<ImageList>();
    /**
     * Set when several cards are shared as images. On the next resume, if the share dialog is
     * still showing, onResume waits 2000 ms, sends the text share and closes the dialog. It clears
     * the flag first, so this happens once per share.
     */
    private boolean isShare = false;

    public boolean isCrossClicked() {
        return isCrossClicked;
    }

    public void setCrossClicked(boolean crossClicked) {
        this.isCrossClicked = crossClicked;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    @InjectService
    public static ProductService productService;

    @InjectService
    public static SizeService sizeService;

    /**
     * Used only for getCurrentTime; its TimerDate reply drives showTimer.
     */
    @InjectService
    public static OfferTabService service;

    @InjectService
    public static WishListService wishListService;

    @InjectService
    public static CartService cartService;

    /**
     * Card models shown by both adapters, which were each constructed with this list. refreshList
     * clears it and rebuilds it from products, so its indexes follow products. An adapter position
     * p maps to index p - 1 here.
     */
    private ArrayList<MainCardModel> arrProducts = new ArrayList<>();
    private RecyclerView mCardGridRecyclerView;
    private RecyclerView mCardListRecyclerView;
    private CategoryListRecyclerListAdaptor mCardListRecyclerAdaptor;
    private CategoryListRecyclerGridAdaptor mCardGridRecyclerAdaptor;
    RelativeLayout btnFilter, btnSort, btnMultiShare;
    com.rey.material.widget.Button btnMenu;
    /**
     * true shows the two-column grid and false the single-column list. The menu button toggles it,
     * and onProductListFetched may override it based on the product count.
     */
    private boolean isGridLayout = true;
    private TextView tvShareCpp;
    private TextView tvSelectShare;
    private NetworkManager networkManager;
    private boolean isMenuHidden = true;
    private RelativeLayout rlShareCpp;
    private List<Card> cardList = new ArrayList<>();
    private RelativeLayout progressLayout, progressSearchLayout;
    /**
     * All pages fetched so far, in server order. It is null until the first reply arrives, and
     * later pages are added with addAll. Sort, filter and clearAll replace it with an empty list
     * when they restart from offset 0. onLoadMore only fetches while it is non-null.
     */
    private List<Product> products;
    private TextView txtEmptyList;
    private Button btnEmptyList;
    private ImageView imgEmptyList;
    private TextView txtEmptySearch;
    private Button btnEmptySearch;
    private ImageView imgEmptySearch;
    private Button btnClear;
    private Button btnDone;
    public View filterView;
    private MySharedPrefrence mySharedPrefrence;
    private TextView txtProductCount;
    /**
     * Total match count reported by the server. It feeds the "x of y" bubble and is passed to both
     * adapters; 0 keeps the bubble hidden.
     */
    private int totalProductCount = 0;
    private LinearLayout llProductCount;
    private TextView txtEmptyListFooter;
    private TextView txtEmptySearchFooter;
    private RelativeLayout progressBarContainer;
    private HorizontalDottedProgress progressBar;
    private HomeBannerCountDownTimer countDownTimer;
    /**
     * Guards against overlapping add-to-cart flows. It is set when the cart icon is tapped, and
     * cleared by the error handlers, by addToCart, by the notify-me path and through
     * setAddToCardClicked.
     */
    public boolean isAddToCardClicked = false;
    /**
     * Set by showTimer when the banner end time is still ahead. The scroll listeners then show the
     * countdown only while the last visible row index is below 3.
     */
    public boolean isTimerShow = false;
    /**
     * Stored in onAttach and used for the size dialog and for the saved-filter and cart id
     * lookups.
     */
    public Activity mActivity;
    private TextView txtCardGrid;
    public NotifyMeDialog notifyMeDialog;
    public SizeDialog sizeDialog;
    /**
     * Request sent after a wishlist change to fetch the wishlist again with a limit of 100.
     */
    private BaseRequestObject baseRequestObject;
    /**
     * Data Layer
     */

    private ProductRequestObject requestObject;
    private TextView tvCount;
    ImageView imgCancel;
    /**
     * Copy of the category banner from the latest reply that had one. productBannerClick and
     * bannerTickerList read its action codes and targets.
     */
    private BannerProduct bannerProduct;
    private TextView txtMsg;
    /**
     * Kept as fields so onLoadMore can record the new offset on the listener, and so applyFilter
     * and clearAll can reset both listeners to 0.
     */
    private CategoryListHidingScrollListener gridHidingScrollListener;
    private CategoryListHidingScrollListener listHidingScrollListener;
    /**
     * Gate for onProductListFetched. A non-empty reply sets it to false, and isStartUI sets it
     * back to true after 500 ms, so any list reply arriving in that window is dropped. For
     * example, a reply at 0 ms is shown and a second one at 200 ms is ignored.
     */
    private boolean isUiDone = true;
    /**
     * Set just before the cart request is posted. onCartItemAdded acts only while it is true and
     * then clears it, so a cart response arriving with no pending request here is ignored.
     */
    private boolean isCartApi = false;
    /**
     * Category title of the current request, sent along with impressions and product taps.
     * recyclerItemClick replaces null with an empty string.
     */
    public String trackCategory;

    private String selectedSort;
    /**
     * Sort options from the latest reply, stored by initSort. showSortDialog does nothing while
     * this is null.
     */
    private List<Sort> sortOptions;
    /**
     * Built once in onCreateView. Its data set is filled from the first reply that carries filter
     * options and is later replaced by FilterValue.
     */
    private FilterDialog filterDialog;

    /**
     * Read from the MyPrefs preferences in onCreateView, defaulting to false.
     */
    private boolean isUserCppMember;

    /**
     * Time in milliseconds when the first page or a quick-filter page was requested. getTime
     * subtracts it to report load time, and 0 means no timing has started.
     */
    private long localStartTime = 0;

    private View rootView;
    private View positiveAction;

    /**
     * CPP Share
     */

    private boolean isUIForCppShare = false;
    /**
     * isUIForCppShare marks share-selection mode, in which refreshList flags every rebuilt card
     * with setUserCppMember(true). isUIForWithCheckBox limits grid refreshes: makeCppShareEnable
     * notifies the grid adapter only while it is true and then clears it. Leaving share mode in
     * grid layout sets it back to true.
     */
    private boolean isUIForWithCheckBox = true;

    public CriteriaPlaceholderFragment() {
        super();

    }

    /**
     * Returns a bare instance. The caller must set arguments before it is attached, because
     * fragmentOnCreate reads getArguments() without a null check.
     */
    public static CriteriaPlaceholderFragment newInstance() {
        CriteriaPlaceholderFragment mCriteriaPlaceholderFragment = new CriteriaPlaceholderFragment();
        return mCriteriaPlaceholderFragment;
    }

    /**
     * Cards the user has checked for sharing, in the order they were checked. cppShareItemAdded
     * adds and removes entries, and the cancel icon clears the list.
     */
    private ArrayList<MainCardModel> cppShareList = new ArrayList<>();

    /**
     * Index preselected in the sort dialog; -1 selects nothing. showSortDialog sets it to the
     * option whose value equals the current sort, and leaves it unchanged when none matches.
     */
    int selectedInxex = -1;

    /**
     * One listener for the bottom-bar buttons and the cancel icon, dispatched on the view id.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {

        @SuppressLint({"RestrictedApi", "WrongConstant"})
        @Override
        public void onClick(View view) {

            if (view.getId() == R.id.btn_sort) {
                showSortDialog();
            } else if (view.getId() == R.id.btn_filter) {
                // The dialog opens only after a reply has filled its data set; before that, the
                // tap does nothing.
                if (filterDialog != null && filterDialog.getDataSet() != null) {


                    // Both branches apply the argument preselection again. The else branch first
                    // overwrites the saved filter with an empty Filter, so an earlier saved
                    // selection carries over only when isCrossClicked is true.
                    if (isCrossClicked() && mySharedPrefrence.getSavedFilter(mActivity) != null) {
                        Filter obtainedFilter = setDataForAppliedFilter(filterDialog.getDataSet());
                        filterDialog.setDataSet(obtainedFilter);
                    } else {
                        mySharedPrefrence.doSaveFilter(new Filter(), getActivity());
                        Filter obtainedFilter = setDataForAppliedFilter(filterDialog.getDataSet());
                        filterDialog.setDataSet(obtainedFilter);
                    }

                    filterDialog.showDialog();
                }
            } else if (view.getId() == R.id.btn_menu) {
                // Toggles between grid and list; initListing swaps the visible RecyclerView and
                // rebuilds the cards.
                isGridLayout = !isGridLayout;
                initListing(isGridLayout);
            } else if (view.getId() == R.id.btn_multishare) {
                try {

                    // With nothing selected, a hint toast is shown and a Handler cancels it after
                    // 30000 ms.
                    if (cppShareList.size() == 0) {
                        final Toast mToast = Toast.makeText(getActivity(), "Select the product & click on share button", 10000 * 3);
                        mToast.show();

                        // Cancel the toast after the same delay
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mToast.cancel();
                            }
                        }, 10000 * 3);
                    }
                    imgCancel.setVisibility(View.VISIBLE);
                    tvSelectShare.setVisibility(View.VISIBLE);
                    // If a selection already exists, the tap goes to permissions and then the
                    // share dialog; otherwise every card switches into selection mode.
                    if (cppShareList.size() > 0) {
                        requestPermission();
                    } else {
                        makeCppShareEnable();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (view.getId() == R.id.img_cancel) {
                // Leaves share mode: hides the count and the cancel icon, clears the selection and
                // unflags the cards of the adapter for the current layout. Only the grid branch
                // resets isUIForWithCheckBox, so the next makeCppShareEnable in grid layout
                // notifies the grid adapter again.
                isUIForCppShare = false;
                if (isGridLayout) {
                    isUIForWithCheckBox = true;
                    tvCount.setVisibility(View.GONE);
                    imgCancel.setVisibility(View.GONE);
                    cppShareList.clear();
                    if (mCardGridRecyclerAdaptor != null) {
                        List<MainCardModel> arrProducts = mCardGridRecyclerAdaptor.getArrProduct();
                        for (int i = 0; i < arrProducts.size(); i++) {
                            arrProducts.get(i).setUserCppMember(false);
                        }
                        mCardGridRecyclerAdaptor.notifyDataSetChanged();
                    }
                } else {
                    tvCount.setVisibility(View.GONE);
                    imgCancel.setVisibility(View.GONE);
                    cppShareList.clear();
                    if (mCardListRecyclerAdaptor != null) {
                        List<MainCardModel> arrProducts = mCardListRecyclerAdaptor.getArrProduct();
                        for (int i = 0; i < arrProducts.size(); i++) {
                            arrProducts.get(i).setUserCppMember(false);
                        }
                        mCardListRecyclerAdaptor.notifyDataSetChanged();
                    }
                }
            }

        }
    };

    /**
     * Handles the return from the login screen started by banner action 4 or listing widget action
     * 4. With RESULT_OK it opens the hot-or-not game view; any other result does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LoginActivity.REQ_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Intent intent = new Intent(getActivity(), HotNotActivity.class);
                Bundle args = new Bundle();
                args.putInt("fragment", HotNotActivity.HON_GAME_VIEW);
                intent.putExtras(args);
                startActivity(intent);
            }
        }
    }

    /**
     * Keeps the host activity in mActivity for later calls such as the size dialog and the
     * preference lookups.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    /**
     * Builds the whole view. It resets the shared filter state, binds views, creates both
     * RecyclerViews with their adapters and scroll listeners, builds the filter dialog and injects
     * the services. The bottom bar is bound later in onViewCreated, and the first fetch happens in
     * onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.fragment_main_criteria_layout, container, false);
        setHasOptionsMenu(true);
        // The AppUtils filter lists and titles are static and shared across screens. Clearing them
        // here starts each new listing with no color, size or style selection left over from an
        // earlier one. Each clear is skipped when its list is null.
        if (AppUtils.colorFilter != null)
            AppUtils.colorFilter.clear();
        if (AppUtils.sizeFilter != null)
            AppUtils.sizeFilter.clear();

        if (AppUtils.styleFilter != null)
            AppUtils.styleFilter.clear();
        if (AppUtils.styleName != null)
            AppUtils.styleName.clear();
        if (AppUtils.sizeTempFilter != null)
            AppUtils.sizeTempFilter.clear();
        if (AppUtils.colorTempFilter != null)
            AppUtils.colorTempFilter.clear();
        if (AppUtils.count != null)
            AppUtils.count.clear();
        if (AppUtils.styleTempFilter != null)
            AppUtils.styleTempFilter.clear();
        if (AppUtils.styleTempName != null)
            AppUtils.styleTempName.clear();
        if (AppUtils.countTemp != null)
            AppUtils.countTemp.clear();
        AppUtils.prevSelectedStyleTitle = "";
        AppUtils.prevSelectedTempStyleTitle = "";
        AppUtils.currentSelectedStyleTitle = "";
        AppUtils.currentSelecteTempdStyleTitle = "";

        listContainer = (RelativeLayout) rootView.findViewById(R.id.listcontainer);
        progressLayout = (RelativeLayout) rootView.findViewById(R.id.progress_container);
        // bringToFront keeps the progress overlays above both RecyclerViews inside the
        // RelativeLayout.
        progressLayout.bringToFront();
        progressSearchLayout = (RelativeLayout) rootView.findViewById(R.id.progress_container_search);
        progressSearchLayout.bringToFront();
        SharedPreferences prefs = getActivity().getSharedPreferences(
                "MyPrefs", Context.MODE_PRIVATE);
        isUserCppMember = prefs.getBoolean("isUserCppMember", false);
        txtEmptyList = (TextView) rootView.findViewById(R.id.txt_empty_list);
        txtEmptyListFooter = (TextView) rootView.findViewById(R.id.empty_list_footer);
        imgEmptyList = (ImageView) rootView.findViewById(R.id.img_emptylist);
        btnEmptyList = (Button) rootView.findViewById(R.id.list_empty_continue);
        countDownTimer = (HomeBannerCountDownTimer) rootView.findViewById(R.id.count_down_timer);
        rlShareCpp = (RelativeLayout) rootView.findViewById(R.id.rl_share_cpp);
        tvShareCpp = (TextView) rootView.findViewById(R.id.tv_share);
        tvShareCpp.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        tvSelectShare = (TextView) rootView.findViewById(R.id.tv_select);
        tvSelectShare.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        // Continue button on the empty category state. If the container shows the banner tab
        // screen, it only closes the drawer; if it shows a listing like this one, it unwinds the
        // back stack first. popBackStack is asynchronous, so the count stays the same while the
        // loop runs and one pop is queued per entry; for example, 3 entries queue 3 pops.
        btnEmptyList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Fragment currentFragment = getActivity()
                            .getSupportFragmentManager()
                            .findFragmentById(R.id.container);

                    if (currentFragment != null && currentFragment instanceof ProductBannerTabFragment) {
                        ((MainActivity) getActivity())
                                .mNavigationDrawerFragment.doCloseDrawer();
                    } else if (currentFragment != null && currentFragment instanceof CriteriaPlaceholderFragment) {
                        for (int i = 0; i < getActivity().getSupportFragmentManager().getBackStackEntryCount(); i++)
                            getActivity().getSupportFragmentManager().popBackStack();
                        ((MainActivity) getActivity())
                                .mNavigationDrawerFragment.doCloseDrawer();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        txtEmptySearch = (TextView) rootView
                .findViewById(R.id.txt_empty_search);
        txtEmptySearchFooter = (TextView) rootView
                .findViewById(R.id.empty_search_footer);
        btnEmptySearch = (Button) rootView
                .findViewById(R.id.search_empty_continue);
        imgEmptySearch = (ImageView) rootView
                .findViewById(R.id.img_emptysearch);

        // Same behaviour for the continue button of the empty search state.
        btnEmptySearch.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {
                try {
                    Fragment currentFragment = getActivity()
                            .getSupportFragmentManager()
                            .findFragmentById(R.id.container);
                    if (currentFragment != null && currentFragment instanceof ProductBannerTabFragment) {
                        ((MainActivity) getActivity())
                                .mNavigationDrawerFragment.doCloseDrawer();
                    } else if (currentFragment != null && currentFragment instanceof CriteriaPlaceholderFragment) {
                        for (int i = 0; i < getActivity().getSupportFragmentManager().getBackStackEntryCount(); i++)
                            getActivity().getSupportFragmentManager().popBackStack();
                        ((MainActivity) getActivity())
                                .mNavigationDrawerFragment.doCloseDrawer();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });
        txtEmptyList.setTypeface(FontTypefaceUtils
                .getNotoSansRegular(getActivity()));
        txtEmptyListFooter.setTypeface(FontTypefaceUtils
                .getNotoSansRegular(getActivity()));
        txtEmptySearch.setTypeface(FontTypefaceUtils
                .getNotoSansRegular(getActivity()));
        txtEmptySearchFooter.setTypeface(FontTypefaceUtils
                .getNotoSansRegular(getActivity()));

        progressBarContainer = (RelativeLayout) rootView.findViewById(R.id.progress_container_cloviaimage);
        progressBar = (HorizontalDottedProgress) rootView.findViewById(R.id.progressId);
        txtCardGrid = (TextView) rootView.findViewById(R.id.txt_card_grid);
        txtCardGrid.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        // Final so the anonymous scroll listeners below can slide it: onHide moves it down by its
        // own height and onShow moves it back to 0.
        final LinearLayout bottomBar = (LinearLayout) rootView.findViewById(R.id.bottomBar);
        mCardGridRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_grid_view);
        mCardGridRecyclerView.setHasFixedSize(true);

        // Two spans; the span lookup set below makes some row types take both.
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        mCardGridRecyclerView.setLayoutManager(layoutManager);

        mCardGridRecyclerAdaptor = new CategoryListRecyclerGridAdaptor(getActivity(), arrProducts, true, this);
        mCardGridRecyclerView.setAdapter(mCardGridRecyclerAdaptor);

        // Grid scroll handling: hides and shows the bottom bar, pages in more products, toggles
        // the countdown near the top, and shows a floating "x of y" position bubble while
        // scrolling.
        gridHidingScrollListener = new CategoryListHidingScrollListener(layoutManager) {
            @Override
            public void onHide() {
                bottomBar.animate().translationY(bottomBar.getHeight()).setInterpolator(new AccelerateInterpolator(2)).start();
            }

            @Override
            public void onShow() {
                bottomBar.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
            }

            @Override
            public void onLoadMore(int lastVisibleItemIndex) {
                // Fetches the next page only when no request is marked as loading and a first page
                // exists. The offset advances by the limit only when products is non-empty. For
                // example, with offset 0 and a limit of 20, the next request starts at 20 and the
                // listener records 20 as its offset.
                try {

                    Log.e(TAG, "onLoadMore: +on progress"+lastVisibleItemIndex );
                    if (!productService.isLoading() && products != null) {
                        if (products != null && products.size() > 0) {
                            requestObject
                                    .setOffset(requestObject.getOffset() + requestObject.getLimit());
                            gridHidingScrollListener.setOffSet(requestObject.getOffset());
                        }
                        // The request is marked as loading before it is sent, so further scroll
                        // events cannot queue another one. onProductListFetched clears the mark
                        // only while more products remain. Any exception in this block is caught
                        // without a trace.
                        productService.setIsLoading(true);


                        productService.getProductListAsyncWithCache(requestObject);
                        // The second call asks for the same page for analytics; its reply goes to
                        // onProductListFetchedWebEngage.
                        productService.getProductListWebEngageAsyncWithCache(requestObject);

                        Log.e(TAG, "onLoadMore: +grid"+lastVisibleItemIndex );
                        // Hides the empty-state views in case the previous reply showed them.
                        txtEmptyList.setVisibility(View.GONE);
                        imgEmptyList.setVisibility(View.GONE);
                        btnEmptyList.setVisibility(View.GONE);
                        txtEmptyListFooter.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onScrolled(int lastVisibleItemIndex) {
                super.onScrolled(lastVisibleItemIndex);

                // The countdown is visible only when a timer is running and the last visible row
                // index is below 3; any other scroll position hides it.
                if (isTimerShow && lastVisibleItemIndex < 3) {
                    countDownTimer.setVisibility(View.VISIBLE);
                } else {
                    countDownTimer.setVisibility(View.GONE);
                }

                // The "x of y" bubble appears only past row index 10, only while a total is known,
                // and only while the fragment is attached.
                if (lastVisibleItemIndex > 10 && totalProductCount > 0) {
                    if (getActivity() != null) {
                        llProductCount.setVisibility(View.VISIBLE);
                        int scrolloffset = lastVisibleItemIndex;
                        // At indexes 1, 41, 81 and so on, the index is lowered by one when the
                        // adapter row there has view type 2. For example, index 41 on such a row
                        // shows "40 of 120" rather than "41 of 120".
                        if (lastVisibleItemIndex % 40 == 1 && mCardGridRecyclerAdaptor != null) {
                            int itemType=mCardGridRecyclerAdaptor.getItemViewType(lastVisibleItemIndex);

                           // view type 2 is the category banner row
                           if(itemType== 2)
                               scrolloffset--;
                        }
                        txtProductCount.setText(scrolloffset + " of "
                                + totalProductCount);
                        // The shown position is capped at the total, so index 130 with 120
                        // products shows "120 of 120".
                        if (scrolloffset > totalProductCount) {
                            txtProductCount.setText(totalProductCount + " of "
                                    + totalProductCount);
                        }

                    } else {
                        llProductCount.setVisibility(View.GONE);
                    }
                } else {
                    llProductCount.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollStateChanged(int newState, int lastVisibleItemIndex) {
                super.onScrollStateChanged(newState, lastVisibleItemIndex);
                // With two or fewer products, the grid gets a fixed bottom margin of 130 px on
                // every scroll state change.
                if (totalProductCount <= 2) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mCardGridRecyclerView
                            .getLayoutParams();
                    params.setMargins(0, 0, 0, 130);
                    mCardGridRecyclerView.setLayoutParams(params);
                }

                // While the user drags or the list settles, the bubble follows the same index
                // rules as onScrolled; once scrolling stops, it is hidden 1000 ms later.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING
                        || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    if (getActivity() != null) {

                        if (lastVisibleItemIndex > 10 && totalProductCount > 0) {
                            llProductCount.setVisibility(View.VISIBLE);
                        } else {
                            llProductCount.setVisibility(View.GONE);
                        }

                    } else {
                        llProductCount.setVisibility(View.GONE);
                    }
                } else {
                    llProductCount.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            llProductCount.setVisibility(View.GONE);
                        }
                    }, 1000);
                }
            }
        };

        mCardGridRecyclerView.addOnScrollListener(gridHidingScrollListener);
        // Gives view types 0 and 2 both columns and every other row one column, so product cards
        // sit two to a row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type=mCardGridRecyclerAdaptor.getItemViewType(position);

                // view types 0 and 2 take the full row width
                switch (type) {
                    case 0:
                        return layoutManager.getSpanCount();
                    case 2:
                        return layoutManager.getSpanCount();
                    default:
                        return 1;
                }
            }
        });

        mCardListRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_list_view);
        mCardListRecyclerView.setHasFixedSize(true);
        LinearLayoutManager listLayoutManager = new LinearLayoutManager(getActivity());
        mCardListRecyclerView.setLayoutManager(listLayoutManager);

        mCardListRecyclerAdaptor = new CategoryListRecyclerListAdaptor(getActivity(), arrProducts, true, this);
        mCardListRecyclerView.setAdapter(mCardListRecyclerAdaptor);

        // List-layout counterpart of the grid listener. It uses the same bottom-bar animation,
        // paging and timer rules, without the margin adjustment.
        listHidingScrollListener = new CategoryListHidingScrollListener(listLayoutManager) {

            @Override
            public void onHide() {
                bottomBar.animate().translationY(bottomBar.getHeight()).setInterpolator(new AccelerateInterpolator(2)).start();
            }

            @Override
            public void onShow() {
                bottomBar.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
            }

            @Override
            public void onLoadMore(int lastVisibleItemIndex) {
                try {
                    if (!productService.isLoading() && products != null) {
                        if (products != null && products.size() > 0) {
                            requestObject
                                    .setOffset(requestObject.getOffset() + requestObject.getLimit());
                            listHidingScrollListener.setOffSet(requestObject.getOffset());
                        }
                        productService.setIsLoading(true);
                        productService.getProductListAsyncWithCache(requestObject);
                        productService.getProductListWebEngageAsyncWithCache(requestObject);
                        txtEmptyList.setVisibility(View.GONE);
                        imgEmptyList.setVisibility(View.GONE);
                        btnEmptyList.setVisibility(View.GONE);
                        txtEmptyListFooter.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onScrolled(int lastVisibleItemIndex) {
                super.onScrolled(lastVisibleItemIndex);
                if (isTimerShow && lastVisibleItemIndex < 3) {
                    countDownTimer.setVisibility(View.VISIBLE);

                } else {
                    countDownTimer.setVisibility(View.GONE);

                }
                if (lastVisibleItemIndex > 10 && totalProductCount > 0) {
                    if (getActivity() != null) {
                        llProductCount.setVisibility(View.VISIBLE);

                        int scrolloffset = lastVisibleItemIndex;
                        // Unlike the grid listener, the index is lowered at every index of the
                        // form 40k + 1, whatever the row type, so index 41 shows "40 of N".
                        if (lastVisibleItemIndex % 40 == 1) {
                            scrolloffset--;

                        }
                        txtProductCount.setText(scrolloffset + " of "
                                + totalProductCount);
                        if (scrolloffset > totalProductCount) {
                            txtProductCount.setText(totalProductCount + " of "
                                    + totalProductCount);
                        }

                    } else {
                        llProductCount.setVisibility(View.GONE);
                    }
                } else {
                    llProductCount.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollStateChanged(int newState, int lastVisibleItemIndex) {
                super.onScrollStateChanged(newState, lastVisibleItemIndex);

                if (newState == RecyclerView.SCROLL_STATE_DRAGGING
                        || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    if (getActivity() != null) {
                        if (lastVisibleItemIndex > 10 && totalProductCount > 0) {
                            llProductCount.setVisibility(View.VISIBLE);
                        } else {
                            llProductCount.setVisibility(View.GONE);
                        }
                    } else {
                        llProductCount.setVisibility(View.GONE);
                    }
                } else {
                    llProductCount.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            llProductCount.setVisibility(View.GONE);

                        }
                    }, 1000);
                }
            }
        };

        mCardListRecyclerView.addOnScrollListener(listHidingScrollListener);
        llProductCount = (LinearLayout) rootView
                .findViewById(R.id.llProductCount);
        txtProductCount = (TextView) rootView
                .findViewById(R.id.txtProductCount);
        txtProductCount.setTypeface(FontTypefaceUtils
                .getNotoSansRegular(getActivity()));
        llProductCount.setVisibility(View.GONE);
        // Tapping the bubble scrolls both lists to the top, including the one that is hidden.
        llProductCount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCardListRecyclerView.smoothScrollToPosition(0);
                mCardGridRecyclerView.smoothScrollToPosition(0);
            }
        });

        // Attaches the item click handlers to both adapters; onResume attaches them again.
        doClickListitem();
        // The filter dialog is built with this fragment; its data set stays empty until a reply
        // carries filter options.
        filterDialog = new FilterDialog(CriteriaPlaceholderFragment.this);
        filterDialog.initDialogue();
        // Fills the static @InjectService fields. It must run before the first fetch in
        // onActivityCreated and before any scroll or click reaches a service call.
        AsyncService.inject(this);

        // Drawer menu adapter with two entries, Filter at position 0 and Sort at position 1, tied
        // to this fragment.
        AppDesignNavigationDrawerMenuAdapter adapter = new AppDesignNavigationDrawerMenuAdapter(getActivity());

        ArrayList<Menu> menus = new ArrayList<>();

        Menu menuFilter = new Menu();
        menuFilter.setName("Filter");
        menuFilter.setPosition(0);
        menus.add(menuFilter);

        Menu menuSort = new Menu();
        menuSort.setName("Sort");
        menuSort.setPosition(1);
        menus.add(menuSort);

        adapter.setMenus(menus);

        adapter.setFragment(this);
        ((MainActivity) getActivity()).setTitle();
        // Every fetch below checks that this object exists and that the static
        // NetworkManager.isNetworkAvaialble reports a connection.
        networkManager = new NetworkManager(getActivity());

        // The share label starts selection mode on the first tap. Once in that mode, a tap with at
        // least one checked card goes to permissions and the share dialog, and a tap with none
        // checked does nothing.
        tvShareCpp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvSelectShare.setVisibility(View.VISIBLE);
                if (isUIForCppShare) {
                    if (cppShareList.size() > 0) {
                        requestPermission();
                    }
                } else {
                    makeCppShareEnable();
                }
            }
        });

        // Calls showDialog for a user who is not logged in, unless the AppUtils.loginPrompt flag
        // is already set.
        if (!BaseActivity.isLogin && !AppUtils.loginPrompt) {
            showDialog();
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports the screen to WebEngage every time the fragment starts, including returns from
        // other screens.
        WebEngage.get().analytics().screenNavigated("Product List Screen");
    }

    /**
     * From API 23, storage access needs a runtime request whose answer arrives in
     * onRequestPermissionsResult; older versions go straight to the share dialog.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_WRITE_PERMISSION);
        } else {
            showShareDialog();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_READ_WRITE_PERMISSION) {
            showShareDialog();
        }
    }

    /**
     * Shares all checked cards as one text message. Each card becomes a numbered block with name,
     * price and product link, and only the last block gets the closing lines. List.toString wraps
     * the blocks as "[a, b]"; the replace calls turn the brackets into spaces and drop the commas,
     * leaving " a  b ".
     */
    private void shareMultipleText() {
        ArrayList<String> stringArrayList = new ArrayList<>();
        for (int i = 0; i < cppShareList.size(); i++) {
            MainCardModel modal = cppShareList.get(i);
            StringBuffer stb = new StringBuffer();
            stb.append("\n" + (i + 1) + ". Item Name:-" + modal.getDisplayName());
            stb.append("\n Price :- " + "₹ " + modal.getPrice());
            stb.append("\n Place your order here :-");
            stb.append(" http://www.shop.example");
            stb.append("/product/");
            stb.append(modal.getSlug());
            stb.append("/" + "\n ");

            if (i == cppShareList.size() - 1) {
                stb.append("\n Feel free to call us on +910000000000 if you need any help with ordering online .");
                stb.append("\n \n Thankyou");
                stb.append("\n Team Lumera \n ");
            }
            stringArrayList.add(stb.toString());
        }


        // A plain-text ACTION_SEND offered through a chooser, so the user picks the receiving app.
        Intent mIntent = new Intent(Intent.ACTION_SEND);
        mIntent.putExtra(Intent.EXTRA_SUBJECT, "Your friend just shared Lumera products with you!");
        mIntent.setType("text/plain");
        mIntent.putExtra(Intent.EXTRA_TEXT, stringArrayList.toString().replace("[", " ").replace("]", " ").replace(",", ""));
        startActivity(Intent.createChooser(mIntent, "Share text to..."));
    }

    /**
     * Shares the checked cards as images with text; showShareDialog calls it when exactly one card
     * is checked. Glide loads each image as a Bitmap asynchronously, so the loop only queues the
     * loads and the dialog is dismissed before any image arrives.
     */
    private void shareMultipleImages(final Dialog dialog) {
        showProgress();
        count = 0;
        imageArrayList = new ArrayList<Uri>();
        strArrayList = new ArrayList<String>();
        for (int i = 0; i < cppShareList.size(); i++) {
            count++;
            check = true;
            final MainCardModel modal = cppShareList.get(i);

            Handler handler = new Handler();
            Glide.with(getActivity()).asBitmap()
                    .load(modal.getImageUrl())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap,
                                                    @Nullable Transition<? super Bitmap> transition) {
                            // Each loaded bitmap is first written as a JPEG under the app's
                            // external pictures directory, named from the card's header and
                            // secondary titles. The URI kept for sharing then comes from
                            // getLocalBitmapUri, which writes a PNG copy and returns a
                            // FileProvider URI.
                            imageLocation = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + "/" + modal.getHeaderTitle() + "-" + modal.getSecondaryTitle() + ".jpg";
                            File imagePath = new File(imageLocation);

                            FileOutputStream fos;
                            try {
                                imagePath.createNewFile();
                                fos = new FileOutputStream(imagePath);
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos);
                                fos.close();
                                Uri uri;
                                if (Build.VERSION.SDK_INT < 24) {
                                    uri = Uri.parse("file://" + imageLocation);
                                } else {
                                    uri = Uri.parse(imageLocation);
                                }
                                uri = getLocalBitmapUri(bitmap);

                                imageArrayList.add(uri);

                                StringBuffer stb = new StringBuffer();

                                stb.append("\n Item Name:-" + modal.getDisplayName());
                                stb.append("\n Price :- " + "₹ " + modal.getPrice());
                                stb.append("\n Place your order here :-");
                                stb.append(" http://www.shop.example");
                                stb.append("/product/");
                                stb.append(modal.getSlug());
                                stb.append("/");
                                stb.append("\n Feel free to call us on +910000000000 if you need any help with ordering online .");
                                stb.append("\n \n Thankyou");
                                stb.append("\n Team Lumera");
                                strArrayList.add(stb.toString());
                                // Callbacks can finish in any order, so the intent is sent by
                                // whichever callback brings imageArrayList up to the number of
                                // checked cards. If a load fails, onLoadFailed only stops the
                                // progress; the sizes then never match and nothing is shared.
                                if (cppShareList.size() == imageArrayList.size()) {
                                    stopProgress();
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                    intent.putExtra(Intent.EXTRA_SUBJECT, "Your friend just shared Lumera products with you!");
                                    intent.setType("image/*");
                                    intent.putExtra(Intent.EXTRA_STREAM, imageArrayList);
                                    // EXTRA_TEXT carries the text built in the callback that
                                    // completes the set.
                                    intent.putExtra(Intent.EXTRA_TEXT, stb.toString());
                                    // Lets the receiving app read the FileProvider URIs.
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,
                                            imageArrayList);
                                    startActivity(Intent.createChooser(intent, "share"));

                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            stopProgress();
                        }

                    });

        }
        dialog.dismiss();
    }

    /**
     * Uses the same image pipeline as shareMultipleImages, but without text and without dismissing
     * a dialog. showShareDialog uses it when several cards are checked, and the text follows
     * separately from onResume through shareMultipleText.
     */
    private void shareMultipleImage() {
        showProgress();
        count = 0;
        imageArrayList = new ArrayList<Uri>();
        strArrayList = new ArrayList<String>();
        for (int i = 0; i < cppShareList.size(); i++) {
            count++;
            check = true;
            final MainCardModel modal = cppShareList.get(i);

            Handler handler = new Handler();
            Glide.with(getActivity()).asBitmap()
                    .load(modal.getImageUrl())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap,
                                                    @Nullable Transition<? super Bitmap> transition) {
                            imageLocation = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + "/" + modal.getHeaderTitle() + "-" + modal.getSecondaryTitle() + ".jpg";
                            File imagePath = new File(imageLocation);

                            FileOutputStream fos;
                            try {
                                imagePath.createNewFile();
                                fos = new FileOutputStream(imagePath);
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos);
                                fos.close();
                                Uri uri;
                                if (Build.VERSION.SDK_INT < 24) {
                                    uri = Uri.parse("file://" + imageLocation);
                                } else {
                                    uri = Uri.parse(imageLocation);
                                }
                                uri = getLocalBitmapUri(bitmap);

                                imageArrayList.add(uri);

                                StringBuffer stb = new StringBuffer();

                                stb.append("\n Item Name:-" + modal.getDisplayName());
                                stb.append("\n Price :- " + "₹ " + modal.getPrice());
                                stb.append("\n Place your order here :-");
                                stb.append(" http://www.shop.example");
                                stb.append("/product/");
                                stb.append(modal.getSlug());
                                stb.append("/");
                                stb.append("\n Feel free to call us on +910000000000 if you need any help with ordering online .");
                                stb.append("\n \n Thankyou");
                                stb.append("\n Team Lumera");
                                if (cppShareList.size() == imageArrayList.size()) {
                                    stopProgress();
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                    intent.putExtra(Intent.EXTRA_SUBJECT, "Your friend just shared Lumera products with you!");
                                    intent.setType("image/*");
                                    intent.putExtra(Intent.EXTRA_STREAM, imageArrayList);
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,
                                            imageArrayList);
                                    startActivity(Intent.createChooser(intent, "share"));

                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            stopProgress();
                        }

                    });

        }
    }

    /**
     * Writes the bitmap to a new PNG in the app's external pictures directory and returns a
     * FileProvider URI for it. The file name includes the current time in milliseconds, so shares
     * do not overwrite each other. The authority is the package name plus ".provider", which must
     * match the provider declared for the app. A FileNotFoundException yields null.
     */
    private Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        File file = new File(getActivity().getExternalFilesDir(
                Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so Bitmap.compress ignores the quality value 90 here.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            bmpUri = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".provider", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    /**
     * Confirmation dialog naming the share choice: OK opens the share dialog and Cancel just
     * closes it. Touches outside the dialog do not dismiss it.
     */
    private void showAskDialog(String checkBox) {

        final Dialog dialog = new Dialog(getActivity());
        View view = getLayoutInflater().inflate(
                R.layout.ask_dialog, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        TextView tvValTitle = (TextView) view.findViewById(R.id.tvValTitle);
        tvTitle.setText("Would you like to share");
        tvValTitle.setText(checkBox + " image");
        tvTitle.setTypeface(FontTypefaceUtils.getNotoSansBold(getActivity()));
        tvValTitle.setTypeface(FontTypefaceUtils.getNotoSansBold(getActivity()));
        View tvBuy = view.findViewById(R.id.txt_ok);
        tvBuy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showShareDialog();
                dialog.dismiss();
            }
        });
        View tvCancel = view.findViewById(R.id.txt_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.show();

    }

    /**
     * Shows the share dialog and starts sharing by itself after 1000 ms. One checked card goes
     * through shareMultipleImages, which closes the dialog. Several go through shareMultipleImage
     * and set isShare, leaving the dialog open so onResume can send the text afterwards.
     */
    private void showShareDialog() {
        shareDialog = new Dialog(getActivity());
        shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        shareDialog.setCancelable(true);
        shareDialog.setContentView(R.layout.dialog_share);
        LinearLayout imageLayout = (LinearLayout) shareDialog.findViewById(R.id.ll_image);
        LinearLayout textLayout = (LinearLayout) shareDialog.findViewById(R.id.ll_text);
        ImageView cancelImage = (ImageView) shareDialog.findViewById(R.id.img_close);
        CheckBox imagesCheckBox = (CheckBox) shareDialog.findViewById(R.id.cbImages);
        CheckBox textCheckBox = (CheckBox) shareDialog.findViewById(R.id.cbText);
        imageLayout.setSelected(true);
        shareDialog.show();

        if (cppShareList.size() == 1) {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the selection may change during the delay.
                    if (cppShareList.size() == 1) {
                        shareMultipleImages(shareDialog);
                    }
                }
            }, 1000);
        } else {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    shareMultipleImage();
                    isShare = true;
                }
            }, 1000);
        }

        // The close icon only dismisses the dialog; a share already scheduled by the delayed
        // runnable still runs.
        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareDialog.dismiss();
            }
        });
    }

    /**
     * Stores the sort options from a reply; showSortDialog reads them.
     */
    private void initSort(List<Sort> sortOptions2) {
        sortOptions = sortOptions2;
    }

    /**
     * Applies a quick filter. The style JSON from getFormatted replaces the request style, the
     * offset goes back to 0, and the first page is requested with the progress dialog shown.
     * products must already exist, because it is cleared without a null check. If formatting
     * throws, the previous style is kept.
     */
    public void callQuickFilter(String categoryTitle, String value) {
        products.clear();
        mCardGridRecyclerAdaptor.setRecentName(categoryTitle);
        mCardListRecyclerAdaptor.setRecentName(categoryTitle);
        try {
            String formattedValue = getFormatted(categoryTitle, value);
            requestObject.setStyle(formattedValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestObject.setOffset(0);
        if (networkManager != null && NetworkManager.isNetworkAvaialble()) {
            localStartTime = System.currentTimeMillis();
            showProgress();
            productService.getProductListAsyncWithCache(requestObject);
            productService.getProductListWebEngageAsyncWithCache(requestObject);
            Log.e(TAG, "onActivityCreated: +onactivtyCreated" );
        }
    }

    /**
     * Shows one RecyclerView and hides the other, sets the menu button icon to match, then
     * rebuilds the cards through refreshList(false).
     */
    protected void initListing(boolean isGridLayout) {

        if (isGridLayout) {
            btnMenu.setBackgroundColor(getResources().getColor(R.color.white));
            // multigrid marks the grid layout and singlegrid the list layout, matching the icon
            // set in initBottomBar.
            btnMenu.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.multigrid, 0, 0);
            mCardGridRecyclerView.setVisibility(View.VISIBLE);
            mCardListRecyclerView.setVisibility(View.GONE);

        } else {
            btnMenu.setBackgroundColor(getResources().getColor(R.color.white));
            btnMenu.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.singlegrid, 0, 0);
            mCardGridRecyclerView.setVisibility(View.GONE);
            mCardListRecyclerView.setVisibility(View.VISIBLE);
        }
        refreshList(false);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    /**
     * Turns off the action bar logo and shows the title, then fragmentOnCreate builds the request
     * and starts the first fetch. By this point onCreateView and onViewCreated have bound every
     * view it uses.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ((MainActivity) getActivity()).getSupportActionBar().setDisplayUseLogoEnabled(false);
        ((MainActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);

        fragmentOnCreate();

    }

    /**
     * Builds a fresh ProductRequestObject from the arguments, sets the toolbar title, logs the
     * listing view and requests the first page. products is emptied first, so a rebuilt request
     * does not add to old pages.
     */
    public void fragmentOnCreate() {
        if (products != null) {
            products.clear();
        }
        mCardGridRecyclerAdaptor.setRecentName("");
        requestObject = new ProductRequestObject();


        // Category, header, sku, color, size, style, price and sort arguments are applied only
        // when menuSelected is present. Color, size and style are also kept in the fields used for
        // filter preselection.
        if (getArguments().getString("menuSelected") != null) {
            requestObject.setCategorySlugName(getArguments().getString(
                    "menuSelected"), getArguments().getString("slugName"));
            if (getArguments().containsKey("subTitle")) {
                requestObject.setHeader(getArguments().getString("subTitle"));
            }
            if (getArguments().containsKey("product_sku")) {
                requestObject.setSku(getArguments().getString("product_sku"));
            }
            if (getArguments().containsKey("color")) {
                color = getArguments().getString("color");
                requestObject.setColor(color);
            }
            if (getArguments().containsKey("size")) {
                size = getArguments().getString("size");
                requestObject.setSize(size);
            }
            if (getArguments().containsKey("style")) {
                style = getArguments().getString("style");
                requestObject.setStyle(style);
            }
            if (getArguments().containsKey("price")) {
                requestObject.setPrice(getArguments().getString("price"));
            }
            if (getArguments().containsKey("product_sort")) {
                requestObject.setSort(getArguments().getString("product_sort"));
            }
            // Screen tracking and the list-open measurement both use the menuSelected value.
            trackScreen(getString(R.string.product_list_screen_name) + " : " + getArguments().getString("menuSelected"));
            measureListOpen(getArguments().getString("menuSelected"));
        }
        // The title uses the first of search text, header and category title that is set.
        if (requestObject.getSearchText() != null && !requestObject.getSearchText().isEmpty()) {
            ((MainActivity) getActivity()).mTitle = requestObject.getSearchText();
            ((BaseActivity) getActivity()).displayToolBarTitle(requestObject.getSearchText());
        } else if (!TextUtils.isEmpty(requestObject.getHeader())) {
            ((MainActivity) getActivity()).mTitle = requestObject.getHeader();
            ((BaseActivity) getActivity()).displayToolBarTitle(requestObject.getHeader());
        } else {
            ((MainActivity) getActivity()).mTitle = requestObject.getCategoryTitle();
            ((BaseActivity) getActivity()).displayToolBarTitle(requestObject.getCategoryTitle());
        }

        // The search text is applied after the title is chosen. onProductListFetched picks the
        // title again, so a search title appears once the reply arrives.
        if (getArguments().getString("search") != null) {
            requestObject.setSearchText(getArguments().getString("search"));
            requestObject.setSearchPage(1);
            trackScreen(getString(R.string.product_list_screen_name) + " : Search Text - " + getArguments().getString("search"));
        }


        trackCategory = requestObject.getCategoryTitle();
        progressLayout.setVisibility(View.VISIBLE);

        // Logs a Branch "View Listing" event carrying the category slug of this request.
        BranchUniversalObject buo = new BranchUniversalObject()
                .setCanonicalIdentifier("clovia")
                .setCanonicalUrl("https://www.shop.example")
                .setContentMetadata(new ContentMetadata());

        new BranchEvent("View Listing")
                .setDescription("Listing")
                .addCustomDataProperty("Product Category", requestObject.getCategorySlugName())
                .addContentItems(buo)
                .logEvent(getActivity());

        // First page request; the start time recorded here is what onProductListFetched reports as
        // load time.
        if (networkManager != null && NetworkManager.isNetworkAvaialble()) {
            localStartTime = System.currentTimeMillis();
            productService.getProductListAsyncWithCache(requestObject);
            productService.getProductListWebEngageAsyncWithCache(requestObject);
            Log.e(TAG, "onActivityCreated: +onactivtyCreated" );
        }

        // Only listMode 1 changes the layout here, switching to the single-column list; any other
        // value keeps the grid set up in onCreateView.
        if (getArguments().containsKey("listMode")) {
            int listmode = getArguments().getInt("listMode");

            // list mode 1 is the single-column list, 0 the grid
            if (listmode == 1) {
                if (listmode == 1) {
                    isGridLayout = false;
                    initListing(isGridLayout);
                } else if (listmode == 0) {
                    isGridLayout = true;
                    initListing(isGridLayout);
                } else {
                    isGridLayout = true;
                    initListing(isGridLayout);
                }
            }

        }

        // The filter button handler and the cart request read saved values through this object.
        mySharedPrefrence = new MySharedPrefrence();
    }

    /**
     * Error replies first reset the add-to-cart guard so the cart icon works again, then return if
     * the fragment is detached. A bad request shows the empty state.
     */
    @OnMessage
    void onError(BadRequestError e) {
        isAddToCardClicked = false;
        if (!isAdded())
            return;

        if (getActivity() != null) {
            stopProgress();
            showEmptyList();
        }

    }

    /**
     * A no-network reply hides the progress dialog and shows a long toast instead of the empty
     * state.
     */
    @OnMessage
    void onNetworkError(NoNetworkError e) {
        isAddToCardClicked = false;
        if (!isAdded())
            return;

        if (getActivity() != null) {
            stopProgress();
            try {
                Toast.makeText(getActivity(),
                        R.string.nointernet, Toast.LENGTH_LONG)
                        .show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Server errors behave like network errors, with their own message.
     */
    @OnMessage
    void onServerInternalError(ServerInternalError e) {
        isAddToCardClicked = false;
        if (!isAdded())
            return;

        if (getActivity() != null) {
            stopProgress();
            try {
                Toast.makeText(
                        getActivity(),
                        R.string.serverinternalirror,
                        Toast.LENGTH_LONG).show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * With search text, shows the search-specific empty views over the search progress layout and
     * hides the grid caption; otherwise shows the category empty views.
     */
    private void showEmptyList() {
        if (requestObject.getSearchText() != null && !requestObject.getSearchText().isEmpty()) {
            progressSearchLayout.setVisibility(View.VISIBLE);
            progressBarContainer.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            txtEmptySearch.setVisibility(View.VISIBLE);
            btnEmptySearch.setVisibility(View.VISIBLE);
            txtEmptySearchFooter.setVisibility(View.VISIBLE);
            imgEmptySearch.setVisibility(View.VISIBLE);
            txtCardGrid.setVisibility(View.GONE);

        } else {
            progressBarContainer.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            txtEmptyList.setVisibility(View.VISIBLE);
            imgEmptyList.setVisibility(View.VISIBLE);
            btnEmptyList.setVisibility(View.VISIBLE);
            txtEmptyListFooter.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reopens the isUiDone gate 500 ms after a list reply was accepted.
     */
    private void isStartUI() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isUiDone = true;
            }
        }, 500);
    }

    /**
     * Forwards wishlist data to the analytics event manager; nothing on screen changes.
     */
    @OnMessage
    public void onProductFetched(WishListProduct webEngageProduct) {
        QGEventManager qgEventManager = new QGEventManager(getActivity());
        qgEventManager.webEngageWishListUpdated(webEngageProduct);
    }

    /**
     * Reply to the analytics copy of each page request; it only reports the viewed products.
     */
    @OnMessage
    public void onProductListFetchedWebEngage(WebEngageListingData liting) {
        QGEventManager qgEventManager = new QGEventManager(getActivity());
        qgEventManager.webEngageCategoryViewed(liting.getProducts());

    }

    /**
     * Main reply handler for a page of products. It returns early when detached or inside the 500
     * ms window. It then updates banner, timer, layout, paging and filter state, adds the page to
     * products, rebuilds the cards, sets the title and reports load time. Any exception is printed
     * and the rest of the update is skipped.
     */
    @OnMessage
    public void onProductListFetched(Products products2) {
        if (!isAdded() || getActivity() == null) return;
        if (!isUiDone) return;
        try {
            // A reply with a count of 0 goes to the empty state instead.
            if (products2 != null && products2.getCount() > 0) {

                mCardGridRecyclerAdaptor.setFilter_category_tab(products2.getFilter_category_tab());
                mCardListRecyclerAdaptor.setFilter_category_tab(products2.getFilter_category_tab());

                // The total and the 500 ms gate are set before the layout is chosen, so every
                // refreshList below passes the new total to the adapters.
                totalProductCount = products2.getCount();
                isUiDone = false;
                isStartUI();

                // Copies every banner field into a BannerProduct that is given to both adapters
                // and read later by the banner and ticker tap handlers.
                if (products2.getCategoryBanner() != null) {
                    bannerProduct = new BannerProduct();
                    bannerProduct.setId(products2.getCategoryBanner().getCategorySlug());
                    bannerProduct.setName(products2.getCategoryBanner().getTitle());
                    bannerProduct.setImageUrl(products2.getCategoryBanner().getImage());
                    bannerProduct.setAction(products2.getCategoryBanner().getAction());
                    bannerProduct.setUrl(products2.getCategoryBanner().getUrl());
                    bannerProduct.setProductSlug(products2.getCategoryBanner().getProductSlug());
                    bannerProduct.setProductSku(products2.getCategoryBanner().getProductSku());
                    bannerProduct.setColor(products2.getCategoryBanner().getColor());
                    bannerProduct.setSize(products2.getCategoryBanner().getSize());
                    bannerProduct.setStyle(products2.getCategoryBanner().getStyle());
                    bannerProduct.setPrice(products2.getCategoryBanner().getPrice());
                    bannerProduct.setProductSort(products2.getCategoryBanner().getProductSort());
                    bannerProduct.setListingMode(products2.getCategoryBanner().getListingMode());
                    bannerProduct.setCurrent_date(products2.getCategoryBanner().getCurrent_date());
                    bannerProduct.setEnd_date(products2.getCategoryBanner().getEnd_date());
                    bannerProduct.setTickerImage(products2.getCategoryBanner().getTickerImage());
                    bannerProduct.setTickerUrl(products2.getCategoryBanner().getTickerUrl());
                    bannerProduct.setTickerAction(products2.getCategoryBanner().getTickerAction());
                    bannerProduct.setTickerCategorySlug(products2.getCategoryBanner().getTickerCategorySlug());
                    bannerProduct.setTickerProductSlug(products2.getCategoryBanner().getTickerProductSlug());
                    mCardGridRecyclerAdaptor.setBannerProduct(bannerProduct);
                    mCardListRecyclerAdaptor.setBannerProduct(bannerProduct);
                }

                // A banner end date starts the countdown path: the date is stored, the server time
                // is requested, and the TimerDate reply calls showTimer. A banner without an end
                // date hides the timer, while a reply without a banner leaves the timer as it was.
                if (products2.getCategoryBanner() != null && products2.getCategoryBanner() != null && !products2.getCategoryBanner().equals("")) {

                    if (!TextUtils.isEmpty(products2.getCategoryBanner().getEnd_date())) {

                        setEndTime(products2.getCategoryBanner().getEnd_date());
                        service.getCurrentTime();

                    } else {
                        isTimerShow = false;
                        countDownTimer.setVisibility(View.GONE);
                    }
                }

                // A single result forces the list layout, and several results on a first page
                // force the grid. The list choice from the menu button is therefore reset whenever
                // a first page with more than one product comes back.
                if (products2.getCount() == 1) {
                    initListing(false);
                    isGridLayout = false;
                } else if (products2.getCount() > 1 && !isGridLayout && products2.getOffset() == 0) {
                    initListing(true);
                    isGridLayout = true;
                } else {
                    // Otherwise the current layout is redrawn. initListing runs
                    // refreshList(false), which rebuilds the cards from the pages held before this
                    // one; refreshList(true) below adds the new page.
                    initListing(isGridLayout);
                }

                // More pages remain when the total exceeds limit + offset. For example, with 45
                // products and a limit of 20: at offset 20, 45 > 40 clears the loading mark, so
                // scrolling can ask for offset 40. At offset 40, 45 > 60 fails and the mark stays
                // set, which stops further paging.
                if (products2.getCount() > (products2.getLimit() + products2
                        .getOffset())) {
                    productService.setIsLoading(false);
                } else {
                    productService.setIsLoading(true);
                }

                // The progress overlay shown by fragmentOnCreate or applyFilter is hidden once a
                // non-empty page arrives.
                progressLayout.setVisibility(View.GONE);
                // The first page becomes products and later pages are added to it, so products
                // holds every page fetched since the last reset.
                if (this.products != null) {
                    this.products.addAll(products2.getProducts());
                } else {
                    this.products = products2.getProducts();


                }


                // Clears the share flag on the current cards of the visible adapter.
                // refreshList(true) below rebuilds the cards and flags them again only when share
                // mode is on.
                if (isGridLayout) {
                    if (mCardGridRecyclerAdaptor != null) {
                        List<MainCardModel> arrProducts = mCardGridRecyclerAdaptor.getArrProduct();
                        for (int i = 0; i < arrProducts.size(); i++) {
                            arrProducts.get(i).setUserCppMember(false);
                        }
                        mCardGridRecyclerAdaptor.notifyDataSetChanged();
                    }

                } else {
                    if (mCardListRecyclerAdaptor != null) {
                        List<MainCardModel> arrProducts = mCardListRecyclerAdaptor.getArrProduct();
                        for (int i = 0; i < arrProducts.size(); i++) {
                            arrProducts.get(i).setUserCppMember(false);
                        }
                        mCardListRecyclerAdaptor.notifyDataSetChanged();
                    }
                }

                // The filter data set is taken from the first reply that has any color, style or
                // size option; later replies leave it alone.
                if (filterDialog != null && filterDialog.getDataSet() == null && products2.getFilter() != null && (products2.getFilter().getColor().size() > 0 || products2.getFilter().getStyle().size() > 0 || products2.getFilter().getSize().size() > 0)) {
                    filterDialog.setDataSet(products2.getFilter());
                    filterDialog.setFilterData(products2.getFilter());
                }

                // refreshList(true) skips the clearing step and rebuilds arrProducts from all
                // pages.
                initSort(products2.getSorting());
                refreshList(true);

                // Both checks set the share button's visibility, so the later filter check
                // decides. For example, a reply with sort options but no filter options hides the
                // share button.
                if (products2.getSorting() != null && products2.getSorting().size() > 0) {
                    btnSort.setVisibility(View.VISIBLE);
                    btnMultiShare.setVisibility(View.VISIBLE);
                } else {
                    btnSort.setVisibility(View.INVISIBLE);
                    btnMultiShare.setVisibility(View.INVISIBLE);
                }

                if (products2.getFilter() != null && (products2.getFilter().getColor().size() > 0 || products2.getFilter().getStyle().size() > 0 || products2.getFilter().getSize().size() > 0)) {
                    btnFilter.setVisibility(View.VISIBLE);
                    btnMultiShare.setVisibility(View.VISIBLE);
                } else {
                    btnFilter.setVisibility(View.INVISIBLE);
                    btnMultiShare.setVisibility(View.INVISIBLE);
                }
            } else {
                showEmptyList();
            }
            ((BaseActivity) getActivity()).enableToolBarLogo(false);
            // Sets the title with the same priority as fragmentOnCreate; a search also reports the
            // query and the reply to analytics.
            if (requestObject.getSearchText() != null && !requestObject.getSearchText().isEmpty()) {
                ((MainActivity) getActivity()).mTitle = requestObject.getSearchText();
                ((BaseActivity) getActivity()).displayToolBarTitle(requestObject.getSearchText());

                QGEventManager qgEventManager = new QGEventManager(getActivity());
                qgEventManager.webEngageSearch(requestObject.getSearchText(), products2);
            } else if (!TextUtils.isEmpty(requestObject.getHeader())) {
                ((MainActivity) getActivity()).mTitle = requestObject.getHeader();
                ((BaseActivity) getActivity()).displayToolBarTitle(requestObject.getHeader());
            } else {
                ((MainActivity) getActivity()).mTitle = requestObject.getCategoryTitle();
                ((BaseActivity) getActivity()).displayToolBarTitle(requestObject.getCategoryTitle());

            }
            // Load time is reported only while more pages remain and a start time was recorded.
            if (!productService.isLoading() && localStartTime > 0 && getActivity() != null) {
                long loadingTime = getTime();
                measureTime("ProductListingScreen", loadingTime, "ProductListing", "listingScreenApi");
            }
            // Closes any progress dialog opened by a quick filter or by the cart flow.
            stopProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private long getTime() {
        // Milliseconds since localStartTime.
        return System.currentTimeMillis() - localStartTime;
    }

    /**
     * Rebuilds arrProducts from products and redraws both adapters. With isDataFetched false, the
     * list is first cleared and shown empty, and while no request is loading the adapters are set
     * again so each RecyclerView rebinds from scratch. With true, the clearing step is skipped,
     * but the rebuild still replaces every card.
     */
    private void refreshList(boolean isDataFetched) {


        if (!isDataFetched) {
            arrProducts.clear();
            mCardGridRecyclerAdaptor.notifyDataSetChanged();
            mCardListRecyclerAdaptor.notifyDataSetChanged();


            if (productService != null && !productService.isLoading()) {
                mCardGridRecyclerView.invalidate();
                mCardGridRecyclerView.setAdapter(mCardGridRecyclerAdaptor);
                mCardListRecyclerView.invalidate();
                mCardListRecyclerView.setAdapter(mCardListRecyclerAdaptor);
            }
        }
        // Each call recreates every card from all pages, so card state not copied from Product,
        // such as the share flag, comes only from isUIForCppShare.
        if (products != null) {

            arrProducts.clear();

            for (int i = 0; i < products.size(); i++) {
                Product product = products.get(i);

                MainCardModel modal = new MainCardModel(product);
                modal.setId(product.getSlug());
                modal.setSku(product.getSku());
                modal.setHeaderTitle(product.getDisplayName());
                modal.setPriceMsg(product.getPrice_message());
                // Fixed brand string; the image share combines it with the header title to name
                // the JPEG file.
                modal.setSecondaryTitle("Lumera");

                if (isUIForCppShare) {
                    modal.setUserCppMember(true);
                }

                modal.setSoldOut(product.isSoldout());
                modal.setNewarrivals(product.isNewarrivals());
                modal.setPreorder(product.isPreorder());
                modal.setBeginner(product.isBeginner());
                modal.setOfferTag(product.getOfferTag());
                modal.setProductType(product.getProductType());
                modal.setRating(product.getStar_rating());
                modal.setFabricLogo(product.getFabricLogo());
                modal.setCategoryOfferText(product.getCategoryOfferText());
                // Prices are rounded half up to whole units, so 499.50 becomes 500 and 499.49
                // becomes 499.
                if (product.getPrice() != null) {
                    modal.setPrice1(new BigDecimal(String.valueOf(product.getPriceDecimal().setScale(0, BigDecimal.ROUND_HALF_UP).toString())));
                }
                if (product.getDiscountedPrice() != null) {
                    modal.setPrice2(new BigDecimal(String.valueOf(product.getDiscountedPriceDecimal().setScale(0, BigDecimal.ROUND_HALF_UP).toString())));
                }
                if (product.getSmallImages() != null) {
                    modal.setImageThumbUrl(product.getSmallImages().getThumbnail());
                    modal.setImageUrl(product.getSmallImages().getImage());
                }
                modal.setIs_in_wish_list(product.is_in_wish_list());
                modal.setListingWidgetData(product.getListingWidgetData());
                modal.setAction(product.getAction());
                modal.setOfflineMsg(product.getOfflineMsg());
                modal.setOfflineDesc(product.getOfflineDesc());
                modal.setShowFitTest(product.isShowFitTest());

                // An impression is measured for every product each time the cards are rebuilt.
                measureImpression(product, trackCategory);

                arrProducts.add(modal);

            }
        }
        // The category banner row is shown only when there is at least one card.
        if (arrProducts == null || arrProducts.size() == 0) {
            mCardGridRecyclerAdaptor.setIsCategoryBannerVisible(false);
            mCardListRecyclerAdaptor.setIsCategoryBannerVisible(false);
        } else {
            mCardGridRecyclerAdaptor.setIsCategoryBannerVisible(true);
            mCardListRecyclerAdaptor.setIsCategoryBannerVisible(true);
        }

        mCardGridRecyclerAdaptor.setTotalCount(totalProductCount);
        mCardListRecyclerAdaptor.setTotalCount(totalProductCount);

        // With no cards there is nothing new to draw; when isDataFetched is false, the clearing
        // step has already redrawn the empty case.
        if (arrProducts.size() > 0) {
            mCardGridRecyclerAdaptor.notifyDataSetChanged();
            mCardListRecyclerAdaptor.notifyDataSetChanged();
        }

    }

    @Override
    public void onDestroyView() {
        // productService is a static field shared by all instances. AsyncService.inject in
        // onCreateView sets it again when a new view is created, which comes after this call
        // (CloviaApplication keeps that order). Anything running between here and that point sees null.
        productService = null;
        // arrProducts is never reassigned, so the adapters created in the next onCreateView start
        // from this emptied list.
        arrProducts.clear();
        super.onDestroyView();
    }

    /**
     * On return to the screen, it requests the server time again when a banner end date is known,
     * updates the cart badge from the stored cart, attaches the item click handlers again and
     * finishes a pending multi-image share. super.onResume runs last.
     */
    @Override
    public void onResume() {
        if (!TextUtils.isEmpty(endTime)) {
            service.getCurrentTime();
        }
        ((MainActivity) getActivity()).setCartNotificationCountDefault(ObjectStoreUtil
                .countCart());
        doClickListitem();
        // After a multi-card image share, returning with the dialog still open sends the text
        // share 2000 ms later and closes the dialog. isShare is cleared first, so later resumes
        // skip this.
        if (shareDialog != null) {
            if (shareDialog.isShowing() && isShare) {
                isShare = false;
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareMultipleText();
                        shareDialog.dismiss();
                    }
                }, 2000);
            }
        }
        super.onResume();
    }

    /**
     * Checks the filter options named by the color and size fields, without unchecking anything
     * first. For example, color "3|7" against colors with ids 1, 3 and 7 checks 3 and 7 and sets
     * the color count to "2". Size "s|M" against S, M and L checks S and M, because labels match
     * ignoring case. Color entries must be numeric, because each is parsed with Integer.valueOf.
     */
    private Filter setDataForAppliedFilter(Filter filterData) {
        if (!TextUtils.isEmpty(color)) {
            String[] colors = color.split("\\|");
            List<Color> mColors = filterData.getColor();
            int colorcount = 0;
            for (int i = 0; i < mColors.size(); i++) {
                for (int j = 0; j < colors.length; j++) {
                    if (mColors.get(i).getId() == Integer.valueOf(colors[j])) {
                        mColors.get(i).setIsChecked(true);
                        colorcount++;
                        filterData.setColorCount(colorcount + "");
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(size)) {
            String[] sizes = size.split("\\|");
            List<Size> sizeArray = filterData.getSize();
            int scount = 0;
            for (int i = 0; i < sizeArray.size(); i++) {
                for (int j = 0; j < sizes.length; j++) {
                    if (sizeArray.get(i).getLabel().equalsIgnoreCase(sizes[j])) {
                        sizeArray.get(i).setIsChecked(true);
                        scount++;
                        filterData.setSizeCount(scount + "");
                    }
                }
            }

        }

        return filterData;
    }

    /**
     * Unchecks the color and size options, checks them again from the temporary AppUtils lists,
     * then shrinks each temporary list to the names that matched. For example, a temporary color
     * list ["Red", "Pink"] against options Red, Blue and Green leaves only Red checked with count
     * "1", and the list becomes ["Red"]. With no temporary sizes, every size is unchecked; styles
     * are unchecked and checked again from the committed styleFilter.
     */
    private Filter setDataForWithoutFilter(Filter filterData, String groupName2, List<Datum> datumList) {

        if (filterData.getColor().size() > 0 && AppUtils.colorTempFilter != null && AppUtils.colorTempFilter.size() > 0) {
            List<Color> colors2 = filterData.getColor();
            List<String> mColorList = new ArrayList<>();
            for (Color color2 : colors2) {
                color2.setIsChecked(false);
            }
            int colorcount = 0;
            for (int i = 0; i < colors2.size(); i++) {
                for (int j = 0; j < AppUtils.colorTempFilter.size(); j++) {
                    if (colors2.get(i).getName().equalsIgnoreCase(AppUtils.colorTempFilter.get(j))) {
                        colors2.get(i).setIsChecked(true);
                        mColorList.add(AppUtils.colorTempFilter.get(j));
                        colorcount++;
                        filterData.setColorCount(String.valueOf(colorcount));
                    }
                }
            }
            if (mColorList.size() > 0) {
                AppUtils.colorTempFilter = new ArrayList<>();
                AppUtils.colorTempFilter.addAll(mColorList);
            }

        }
        if (filterData.getSize().size() > 0 && AppUtils.sizeTempFilter != null
                && AppUtils.sizeTempFilter.size() > 0) {
            List<Size> sizeArray = filterData.getSize();
            List<String> mSize = new ArrayList<>();
            for (Size size2 : sizeArray) {
                size2.setIsChecked(false);
            }
            int scount = 0;
            for (int i = 0; i < sizeArray.size(); i++) {
                for (int j = 0; j < AppUtils.sizeTempFilter.size(); j++) {
                    if (sizeArray.get(i).getLabel().equalsIgnoreCase(AppUtils.sizeTempFilter.get(j))) {
                        sizeArray.get(i).setIsChecked(true);
                        mSize.add(AppUtils.sizeTempFilter.get(j));
                        scount++;
                        filterData.setSizeCount(String.valueOf(scount));
                    }
                }
            }
            if (mSize.size() > 0) {
                AppUtils.sizeTempFilter = new ArrayList<>();
                AppUtils.sizeTempFilter.addAll(mSize);
            }
        } else {
            for (int i = 0; i < filterData.getSize().size(); i++) {
                filterData.getSize().get(i).setIsChecked(false);
            }
        }

        if (filterData.getStyle().size() > 0 && AppUtils.styleFilter != null && AppUtils.styleFilter.size() > 0) {
            List<Style> styles = filterData.getStyle();
            List<String> mCats = AppUtils.styleFilter;
            for (int i = 0; i < styles.size(); i++) {
                for (int j = 0; j < styles.get(i).getData().size(); j++) {
                    styles.get(i).getData().get(j).setIsChecked(false);
                }
            }
            int cateCount = 0;
            for (int i = 0; i < styles.size(); i++) {
                for (int j = 0; j < styles.get(i).getData().size(); j++) {
                    for (int k = 0; k < mCats.size(); k++) {
                        if (styles.get(i).getData().get(j).getValue().equalsIgnoreCase(mCats.get(k))) {
                            styles.get(i).setChecked(true);
                            styles.get(i).getData().get(j).setIsChecked(true);
                            cateCount++;
                            filterData.setStyleCount(cateCount + "");
                        }
                    }

                }
            }

        }
        return filterData;
    }

    /**
     * Prepares a FilterValue reply for the dialog. The style group titled groupName2 receives
     * datumList as its options, then colors, sizes and styles found in the committed AppUtils
     * lists are checked and counted. Nothing is unchecked first, and each committed color and size
     * list is shrunk to the names present in the reply.
     */
    private Filter setDataForFilter(Filter filterData, String groupName2, List<Datum> datumList) {
        if (datumList != null && datumList.size() > 0) {

            if (!TextUtils.isEmpty(groupName2)) {
                if (filterData.getStyle().size() > 0) {

                    for (int i = 0; i < filterData.getStyle().size(); i++) {
                        if (filterData.getStyle().get(i).getTitle().equalsIgnoreCase(groupName2))
                            filterData.getStyle().get(i).setData(datumList);
                    }

                }
            }

        }
        if (filterData.getColor().size() > 0 && AppUtils.colorFilter != null && AppUtils.colorFilter.size() > 0) {
            List<Color> colors2 = filterData.getColor();
            List<String> mColorList = new ArrayList<>();
            int colorcount = 0;
            for (int i = 0; i < colors2.size(); i++) {
                for (int j = 0; j < AppUtils.colorFilter.size(); j++) {
                    if (colors2.get(i).getName().equalsIgnoreCase(AppUtils.colorFilter.get(j))) {
                        colors2.get(i).setIsChecked(true);
                        mColorList.add(AppUtils.colorFilter.get(j));
                        colorcount++;
                        filterData.setColorCount(String.valueOf(colorcount));
                    }
                }
            }
            if (mColorList.size() > 0) {
                AppUtils.colorFilter = new ArrayList<>();
                AppUtils.colorFilter.addAll(mColorList);
            }

        }
        if (filterData.getSize().size() > 0 && AppUtils.sizeFilter != null
                && AppUtils.sizeFilter.size() > 0) {
            List<Size> sizeArray = filterData.getSize();
            List<String> mSize = new ArrayList<>();
            int scount = 0;
            for (int i = 0; i < sizeArray.size(); i++) {
                for (int j = 0; j < AppUtils.sizeFilter.size(); j++) {
                    if (sizeArray.get(i).getLabel().equalsIgnoreCase(AppUtils.sizeFilter.get(j))) {
                        sizeArray.get(i).setIsChecked(true);
                        mSize.add(AppUtils.sizeFilter.get(j));
                        scount++;
                        filterData.setSizeCount(String.valueOf(scount));
                    }
                }
            }
            if (mSize.size() > 0) {
                AppUtils.sizeFilter = new ArrayList<>();
                AppUtils.sizeFilter.addAll(mSize);
            }
        }
        if (filterData.getStyle().size() > 0 && AppUtils.styleFilter != null && AppUtils.styleFilter.size() > 0) {
            List<Style> styles = filterData.getStyle();
            List<String> mCats = AppUtils.styleFilter;
            int cateCount = 0;
            for (int i = 0; i < styles.size(); i++) {
                for (int j = 0; j < styles.get(i).getData().size(); j++) {
                    for (int k = 0; k < mCats.size(); k++) {
                        if (styles.get(i).getData().get(j).getValue().equalsIgnoreCase(mCats.get(k))) {
                            styles.get(i).setChecked(true);
                            styles.get(i).getData().get(j).setIsChecked(true);
                            cateCount++;
                            filterData.setStyleCount(cateCount + "");
                        }
                    }

                }
            }

        }
        return filterData;
    }

    /**
     * Lists the sort option names with the current sort preselected. Choosing an option sets the
     * sort and reloads through applyFilter at once. Clear removes the sort and reloads only when a
     * sort was set, and Cancel does nothing.
     */
    private void showSortDialog() {
        if (sortOptions != null) {
            String[] sortValues = new String[sortOptions.size()];
            for (int i = 0; i < sortValues.length; i++) {
                sortValues[i] = sortOptions.get(i).getName();
                if (requestObject != null && requestObject.getSort() != null) {
                    if (requestObject.getSort().equalsIgnoreCase(
                            sortOptions.get(i).getValue())) {
                        selectedInxex = i;
                    }

                }
            }
            MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                    .title("Sort Product by")
                    .typeface(FontTypefaceUtils.getNotoSansBold(getActivity()), FontTypefaceUtils.getNotoSansRegular(getActivity()))
                    .items(sortValues)
                    .negativeText(R.string.cancel)
                    .neutralText(R.string.clear)
                    .itemsCallbackSingleChoice(selectedInxex,
                            new MaterialDialog.ListCallbackSingleChoice() {
                                @Override
                                public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                    measureHit("product_listing_page", "sort", sortOptions.get(which).getName());
                                    requestObject.setSort(sortOptions
                                            .get(which).getValue());
                                    applyFilter();
                                    return false;
                                }

                            }).callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onNegative(MaterialDialog dialog) {
                        }

                        @Override
                        public void onNeutral(MaterialDialog dialog) {
                            if (requestObject.getSort() == null) {
                                dialog.dismiss();
                            } else {
                                selectedInxex = -1;
                                requestObject.setSort(null);
                                dialog.dismiss();
                                applyFilter();
                            }

                        }
                    }).build();

            positiveAction = dialog.getActionButton(DialogAction.POSITIVE);
            positiveAction.setEnabled(false);
            dialog.show();
        }
    }

    /**
     * Restarts the listing from the first page with the current request. Share mode is kept when
     * the cancel icon is visible, the offset and both listener offsets return to 0, and the page
     * and analytics requests are sent when online. The progress layout is shown even when offline,
     * and exceptions are caught without a trace.
     */
    private void applyFilter() {
        try {
            if (imgCancel.getVisibility() == View.VISIBLE) {
                isUIForCppShare = true;
            } else {
                isUIForCppShare = false;
            }
            // A new empty list rather than null keeps onLoadMore able to page after the reset, and
            // refreshList(false) then shows no cards until the reply arrives.
            products = new ArrayList<>();
            products.clear();
            refreshList(false);
            requestObject.setOffset(0);
            if (networkManager != null && NetworkManager.isNetworkAvaialble()) {
                if (gridHidingScrollListener != null) {
                    gridHidingScrollListener.setOffSet(0);
                }
                if (listHidingScrollListener != null) {
                    listHidingScrollListener.setOffSet(0);
                }

                productService.getProductListAsyncWithCache(requestObject);
                productService.getProductListWebEngageAsyncWithCache(requestObject);
                Log.e(TAG, "applyFilter: +filter" );

                QGEventManager qgEventManager = new QGEventManager(getActivity());
                qgEventManager.webEngageFilterApplied(requestObject);
                qgEventManager.webEngageSort(requestObject);
            }
            progressLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {

        }
    }

    /**
     * Asks the server for filter options that match a partial selection; the reply arrives in
     * FilterValue, which updates the dialog and activates the view stored here. A group name
     * containing "style" also sends the option as the active style tab, and any other group clears
     * the tab. With no group, is_tab_click is false when an option is given and true when neither
     * is given.
     */
    public void applyfilterForSelection(Filter filter, View view, String groupName, String
            optionName, boolean
                                                isFirstTime) {
        // The filter is stored and the offset reset, but no product page is requested here; only
        // the filter options are fetched.
        requestObject.setFilter(filter);
        requestObject.setOffset(0);

        if (!TextUtils.isEmpty(groupName)) {
            if (groupName.contains("style")) {
                requestObject.setDesired_filter(groupName);
                requestObject.setActive_style_tab(optionName);
                requestObject.setIs_tab_click(isFirstTime);
            } else {
                requestObject.setDesired_filter(groupName);
                requestObject.setActive_style_tab("");
                requestObject.setIs_tab_click(isFirstTime);
            }

        } else {
            if (!TextUtils.isEmpty(optionName)) {
                requestObject.setDesired_filter("");
                requestObject.setActive_style_tab("");
                requestObject.setIs_tab_click(false);

                requestObject.setFilter(filter);
            } else {
                requestObject.setDesired_filter("");
                requestObject.setActive_style_tab("");
                requestObject.setIs_tab_click(true);

                requestObject.setFilter(filter);

            }

        }
        productService.getFilter(requestObject, optionName);
        setFilterView(view);
    }

    public RelativeLayout getProgressLayout() {

        return progressLayout;
    }

    /**
     * Stores the dialog's filter, updates the button look and reloads from the first page. The
     * unfiltered look is used only when size, color and style are all "all".
     */
    public void onFilterApplied(Filter filter) {
        requestObject.setFilter(filter);
        if (requestObject != null && requestObject.getSize() != null
                && requestObject.getSize().equalsIgnoreCase("all")
                && requestObject.getColor() != null
                && requestObject.getColor().equalsIgnoreCase("all")
                && requestObject.getStyle() != null
                && requestObject.getStyle().equalsIgnoreCase("all")) {
            doFilterButtonUIChange(false);
        } else {
            doFilterButtonUIChange(true);
        }
        applyFilter();
    }

    @Override
    public void setAddToCardClicked(boolean isClicked) {
        this.isAddToCardClicked = isClicked;
    }

    /**
     * Shows a transparent progress dialog with a custom layout that touches outside do not cancel.
     * The dialog is created once and reused until stopProgress clears it, and the settings are
     * applied again on every call.
     */
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(getActivity(), "", "", true);
        }
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setContentView(R.layout.progress_layout);
        progressDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }

    /**
     * Dismisses and forgets the progress dialog; calling it with no dialog open does nothing.
     */
    public void stopProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Requests the sizes of the tapped product; the reply arrives in onAvailableSizeFetched.
     */
    public void fetchSizeForSelectedProduct(MainCardModel mainCardModel) {
        sizeService.getSizeAsyncWithCache(mainCardModel.getSlug());
    }

    /**
     * Keeps only in-stock sizes before choosing a dialog. For combo products, each combo's size
     * list is filtered. Otherwise availableSize keeps only sizes with a quantity above 0, while
     * modifiedSize keeps all of them for the notify-me dialog. For example, S with 0 and M with 2
     * leave [M] in availableSize and [S, M] in modifiedSize.
     */
    @OnMessage
    public void onAvailableSizeFetched(AvailableSize availableSize) {
        try {
            ArrayList<Size> modifiedSize = new ArrayList<>();
            List<ComboSize> comboSizes;
            if (availableSize.getComboSizes() != null && availableSize.getComboSizes().size() > 0) {
                comboSizes = availableSize.getComboSizes();
                for (ComboSize comboSize : comboSizes) {
                    List<Size> modified = new ArrayList<>();
                    for (Size size : comboSize.getSize()) {
                        if (size.getQuantityValue() > 0) {
                            modified.add(size);
                        }
                        // setSize runs after each size, so each combo ends up with only its
                        // in-stock sizes once the loop finishes.
                        comboSize.setSize(modified);
                    }
                }
            } else {
                List<Size> size = new ArrayList<>();
                for (Size sizes : availableSize.getSize()) {
                    if (sizes.getQuantityValue() > 0) {
                        size.add(sizes);
                    }
                    modifiedSize.add(sizes);
                }

                availableSize.setSize(size);
            }

            // Sold-out cards open the notify-me dialog and release the add-to-cart guard. Other
            // cards open the size dialog, which receives this fragment. Each dialog is created and
            // shown only while its field is still null.
            if (mainCardModel.isSoldout()) {
                if (notifyMeDialog == null) {
                    notifyMeDialog = new NotifyMeDialog(getActivity(), this, "product_listing_page");
                    notifyMeDialog.setProductTypeValue(mainCardModel.getProductTypeValue());
                    notifyMeDialog.setSku(mainCardModel.getSku());
                    // product type 0 is a single-size product
                    if (mainCardModel.getProductTypeValue() == 0 && modifiedSize.size() > 0)
                        notifyMeDialog.setSize(modifiedSize);
                    notifyMeDialog.setSlug(mainCardModel.getId());
                    notifyMeDialog.init();
                    notifyMeDialog.showDialog();
                    setAddToCardClicked(false);
                }
            } else {
                if (sizeDialog == null) {
                    sizeDialog = new SizeDialog(CriteriaPlaceholderFragment.this, mActivity, availableSize, this, "product_listing_page");
                    sizeDialog.setSku(mainCardModel.getSku());
                    sizeDialog.showDialog();
                }
            }
        } catch (Exception e) {
            // Any failure releases the guard so the user can try again.
            isAddToCardClicked = false;
            e.printStackTrace();
        }
    }

    /**
     * Called with the sizes chosen in the size dialog. It releases the guard, then adds the item
     * unless the same product and size are already in the stored cart. A non-null second size
     * means a combo product.
     */
    @Override
    public void addToCart(Size firstSize, Size secondSize, AvailableSize
            selectedSizes) {
        try {

            if (getActivity() != null) {
                setAddToCardClicked(false);
                if (secondSize != null) {
                    if (isItemAndSizeExistInCart(selectedSizes, firstSize, secondSize)) {
                        Toast.makeText(getActivity(), "Product already exist in cart", Toast.LENGTH_SHORT).show();
                    } else {
                        addProductInCart(firstSize, secondSize, selectedSizes);
                    }
                } else {
                    if (isItemAndSizeExistInCart(selectedSizes, firstSize, null)) {
                        Toast.makeText(getActivity(), "Product already exist in cart", Toast.LENGTH_SHORT).show();
                    } else {
                        addProductInCart(firstSize, secondSize, selectedSizes);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Compares the choice with each line of the stored cart. When the reply has a product id other
     * than 0, lines for that product match on the swapped combo sizes for product type "1", or on
     * the selected size otherwise. Without such an id, the first size's product id is compared. A
     * missing cart, a missing card or any exception counts as not in the cart.
     */
    private boolean isItemAndSizeExistInCart(AvailableSize selectedSizes, Size firstSize, Size secondSize) {

        try {
            if (ObjectStoreUtil.getCartModel() == null) {
                return false;
            } else if (mainCardModel == null) {
                return false;
            } else {
                int cartSize = ObjectStoreUtil.getCartModel().size();
                for (int i = 0; i < cartSize; i++) {
                    MainCardModel cartModel = ObjectStoreUtil.getCartModel().get(i);

                    if (selectedSizes.getProductId() != null && selectedSizes.getProductId() != 0) {
                        if (selectedSizes.getProductId().equals(cartModel.getProduct())) {
                            // For example, choosing first size A and second size B matches a cart
                            // line stored with first size B and second size A.
                            if (mainCardModel.getProductType().equalsIgnoreCase("1")) {
                                // combo items are stored with the two sizes swapped
                                if (secondSize.getLabel().equalsIgnoreCase(cartModel.getFirstSize())
                                        && firstSize.getLabel().equalsIgnoreCase(cartModel.getSecondSize())) {
                                    return true;
                                }
                            } else {
                                if (firstSize != null) {
                                    if (firstSize.getLabel().equalsIgnoreCase(cartModel.getSelectedSize())) {
                                        return true;
                                    }
                                }
                            }
                        }
                    } else {
                        // Without a product id in the reply, any cart line for the first size's
                        // product counts as a match, whatever its size.
                        if (firstSize.getProductId().equals(cartModel.getProduct())) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Fills mainCardModel with the chosen product id, sizes and a quantity of 1, then reports the
     * add, posts the cart request and logs analytics events. Product type "2" takes its product id
     * from the reply; other single-size types take it from the chosen size.
     */
    private void addProductInCart(Size firstSize, Size secondSize, AvailableSize
            selectedSizes) throws Exception {
        if (getActivity() != null) {

            AppUtils.vibrateDevice(getContext());
            setSizesIncartItem(firstSize, secondSize, selectedSizes);
            if (secondSize != null) {

                // setSizesIncartItem has already copied the size maps. Here the combo choice is
                // stored with first and second swapped, matching isItemAndSizeExistInCart, with a
                // combo quantity of 1.
                mainCardModel.setProduct(selectedSizes.getProductId());
                mainCardModel.setFirstSize(secondSize.getLabel());
                mainCardModel.setSecondSize(firstSize.getLabel());
                mainCardModel.setComboQuantity("1");
                measureAddToCart(mainCardModel);
                hitToNotifyServerToAddItemInCart();
                FacebookEventTracking fbEvents = new FacebookEventTracking(getActivity());
                fbEvents.logAddedToCartEvent(mainCardModel.getCategories(), mainCardModel.getSku(), mainCardModel.getPrice());
                QGEventManager qgEventManager = new QGEventManager(getActivity());
                qgEventManager.webEngageProductAddedToCart(mainCardModel, DeepLinking.isLaunchFromQgraphNotification);

            } else {
                if (mainCardModel.getProductType().equalsIgnoreCase("2")) {
                    mainCardModel.setProduct(selectedSizes.getProductId());
                } else {
                    mainCardModel.setProduct(firstSize.getProductId());
                }
                mainCardModel.setSelectedSize(firstSize.getLabel());
                mainCardModel.setQuantity("1");
                measureAddToCart(mainCardModel);
                hitToNotifyServerToAddItemInCart();
                FacebookEventTracking fbEvents = new FacebookEventTracking(getActivity());
                fbEvents.logAddedToCartEvent(mainCardModel.getCategories(), mainCardModel.getSku(), mainCardModel.getPrice());
                QGEventManager qgEventManager = new QGEventManager(getActivity());
                qgEventManager.webEngageProductAddedToCart(mainCardModel, DeepLinking.isLaunchFromQgraphNotification);
            }
        }
    }

    /**
     * Copies the size labels and label-to-value maps onto mainCardModel for the cart entry. Combos
     * read the first values from combo group 1 and the second from group 0, matching the swapped
     * storage, so at least two combo groups are required. Single-size items also take the quantity
     * value of the chosen size.
     */
    private void setSizesIncartItem(Size firstSize, Size secondsize, AvailableSize availableSize) {
        List<String> sizes = new ArrayList<>();
        List<String> firstSizes = new ArrayList<>();
        Map<String, String> firstSizesValues = new HashMap<>();
        List<String> secondSizes = new ArrayList<>();
        Map<String, String> secondSizesValues = new HashMap<>();
        Map<String, String> sizesValues = new HashMap<>();

        if (secondsize != null) {
            for (Size firstSizeArray : availableSize.getComboSizes().get(1).getSize()) {
                firstSizes.add(firstSizeArray.getLabel());
                firstSizesValues.put(firstSizeArray.getLabel(), firstSizeArray.getValue());
            }
            for (Size secondSizeArray : availableSize.getComboSizes().get(0).getSize()) {
                secondSizes.add(secondSizeArray.getLabel());
                secondSizesValues.put(secondSizeArray.getLabel(), secondSizeArray.getValue());
            }
            mainCardModel.setFirstValues(firstSizesValues);
            mainCardModel.setSecondValues(secondSizesValues);
        } else {
            for (Size size : availableSize.getSize()) {
                sizes.add(size.getLabel());
                sizesValues.put(size.getLabel(), size.getValue());
                if (firstSize.getLabel().equalsIgnoreCase(size.getLabel())) {
                    mainCardModel.setQuantityValue(size.getQuantityValue());
                }

            }

            mainCardModel.setSizes(sizes);
            mainCardModel.setValues(sizesValues);
        }

    }

    /**
     * Builds the cart request from mainCardModel and the saved cart id. Product type value 1 sends
     * both combo size values and the combo quantity, type 2 sends the multi-combo size and the
     * quantity, and other types send only product and cart. isCartApi is set just before posting
     * so that onCartItemAdded accepts the reply.
     */
    private void hitToNotifyServerToAddItemInCart() {
        try {
            AddCartItem addCartItem = new AddCartItem();
            addCartItem.setProduct(mainCardModel.getProduct());
            addCartItem.setCart(mySharedPrefrence.getCartCount(mActivity).getCart_id());
            if (mainCardModel.getProductTypeValue() == 1) {
                ComboSizesRequest comboSizesRequest = new ComboSizesRequest();
                comboSizesRequest.setFirstComboSize(mainCardModel.getFirstSizeValue());
                comboSizesRequest.setSecondComboSize(mainCardModel.getSecondSizeValue());
                addCartItem.setComboSizes(comboSizesRequest);
                if (mainCardModel.getComboQuantity() != null)
                    addCartItem.setQuantity(Integer.parseInt(mainCardModel.getComboQuantity()));
            } else if (mainCardModel.getProductTypeValue() == 2) {
                ComboSizesRequest comboSizesRequest = new ComboSizesRequest();
                comboSizesRequest.setMulti_combo_size(mainCardModel.getSizeValue());
                addCartItem.setComboSizes(comboSizesRequest);
                if (mainCardModel.getQuantity() != null)
                    addCartItem.setQuantity(Integer.parseInt(mainCardModel.getQuantity()));
            }
            isCartApi = true;
            cartService.addItemToCart(addCartItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnMessage
    public void onCartItemAdded(AddCartResponse addCartResponse) {
        // Only a reply expected by this screen is processed. The card gets the cart line id from
        // the reply, a clone goes into the stored cart so later changes to mainCardModel do not
        // touch that entry, and the badge grows by 1.
        if (addCartResponse != null && isCartApi) {
            if (getActivity() != null) {
                mainCardModel.setId("" + addCartResponse.getId());
                isCartApi = false;
                MainCardModel clonedCartItem = (MainCardModel) mainCardModel.clone();
                ObjectStoreUtil.getCartModel().add(clonedCartItem);
                Toast.makeText(getActivity(), "Product added to cart", Toast.LENGTH_SHORT).show();
                ((MainActivity) getActivity()).setCartNotificationCountAdd(1);
            }
        }
    }

    /**
     * Handles a tap on the banner ticker by its ticker action. Action 1 opens the ticker category
     * through the main activity, 2 opens the detail screen for the ticker product slug, and 3
     * opens the ticker URL in the web view. Action 0 or a missing banner does nothing.
     */
    public void bannerTickerList(String tickerValue) {
        try {
            if (bannerProduct != null && bannerProduct.getTickerAction() != 0) {
                if (bannerProduct.getTickerAction() == 1) {
                    if (bannerProduct.getTickerCategorySlug() != null) {
                        MainActivity mainActivity = ((MainActivity) getActivity());
                        mainActivity.setBannerProduct(bannerProduct);
                        mainActivity.onNavigationDrawerItemSelected(1, bannerProduct.getTickerCategorySlug(), bannerProduct.getId(), bannerProduct.getId(), bannerProduct.getListingMode());
                    }
                } else if (bannerProduct.getTickerAction() == 2) {
                    if (bannerProduct.getTickerCategorySlug() != null) {
                        MainCardModel modal = new MainCardModel();
                        modal.setId(bannerProduct.getTickerProductSlug());
                        modal.setSlug(bannerProduct.getTickerProductSlug());

                        ProductDetailFragment.mainCardModel = modal;
                        Intent intent = new Intent(getContext(),
                                ProductDetailActivity.class);
                        Bundle args = new Bundle();
                        args.putInt(
                                "fragment",
                                ProductDetailActivity.PRODUCT_PICTURE_VIEW_FRAGMENT);
                        args.putSerializable(
                                MainCardModel.KEY_FAVORITE_ARGS,
                                modal);
                        intent.putExtras(args);
                        measureAction(modal, bannerProduct.getName());
                        ((MainActivity) getActivity()).startActivity(intent);
                    }
                } else if (bannerProduct.getTickerAction() == 3 && bannerProduct.getTickerUrl() != null
                        && !bannerProduct.getTickerUrl().equalsIgnoreCase("")) {
                    String pageURL = bannerProduct.getTickerUrl();
                    if (pageURL != null && pageURL.length() > 2) {
                        String url = (pageURL.startsWith("http://") || pageURL.startsWith("https://")) ? pageURL : "http://" + pageURL;
                        Intent webviewIntent = new Intent(getActivity(), WebViewActivity.class);
                        webviewIntent.putExtra("url", url);
                        startActivity(webviewIntent);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void productBannerClick() {
        try {
            // banner actions: 1 category, 2 product, 3 web page, 4 hot or not, 5 referral
            if (bannerProduct != null && bannerProduct.getAction() != 0) {
                if (bannerProduct.getAction() == 1) {
                    if (bannerProduct.getName() != null && bannerProduct.getId() != null && bannerProduct.getName().length() > 2 && bannerProduct.getId().length() > 2) {
                        MainActivity mainActivity = ((MainActivity) getActivity());
                        mainActivity.setBannerProduct(bannerProduct);
                        mainActivity.onNavigationDrawerItemSelected(1, bannerProduct.getName(), bannerProduct.getId(), bannerProduct.getId(), bannerProduct.getListingMode());
                    }
                } else if (bannerProduct.getAction() == 2) {
                    if (bannerProduct.getProductSlug() != null && bannerProduct.getProductSlug().length() > 2) {
                        MainCardModel modal = new MainCardModel();
                        modal.setId(bannerProduct
                                .getProductSlug());
                        modal.setSlug(bannerProduct
                                .getProductSlug());

                        ProductDetailFragment.mainCardModel = modal;
                        Intent intent = new Intent(getContext(),
                                ProductDetailActivity.class);
                        Bundle args = new Bundle();
                        args.putInt(
                                "fragment",
                                ProductDetailActivity.PRODUCT_PICTURE_VIEW_FRAGMENT);
                        args.putSerializable(
                                MainCardModel.KEY_FAVORITE_ARGS,
                                modal);
                        intent.putExtras(args);
                        measureAction(modal, bannerProduct.getName());
                        ((MainActivity) getActivity()).startActivity(intent);
                    }

                } else if (bannerProduct.getAction() == 3) {
                    String pageURL = bannerProduct.getUrl();
                    if (pageURL != null && pageURL.length() > 2) {
                        String url = (pageURL.startsWith("http://") || pageURL.startsWith("https://")) ? pageURL : "http://" + pageURL;
                        Intent webviewIntent = new Intent(getActivity(), WebViewActivity.class);
                        webviewIntent.putExtra("url", url);
                        startActivity(webviewIntent);
                    }
                } else if (bannerProduct.getAction() == 4) {

                    measureHit("Hot or Not", "List screen banner Pressed", "Hot or Not - Control from List screen banner");
                    if (BaseActivity.isLogin) {
                        Intent intent = new Intent(getActivity(), HotNotActivity.class);
                        Bundle args = new Bundle();
                        args.putInt(
                                "fragment",
                                HotNotActivity.HON_GAME_VIEW);
                        intent.putExtras(args);
                        startActivity(intent);
                    } else {
                        AppUtils.LOGINFROM = "productListingPage";
                        Intent intent = new Intent(getActivity(),
                                LoginActivity.class);
                        intent.putExtra(LoginActivity.LOGIN_MESSAGE, getString(R.string.login_message_hotlist));
                        // startActivityForResult brings the login result back to onActivityResult,
                        // which opens the game on success.
                        startActivityForResult(intent, LoginActivity.REQ_CODE);
                    }
                } else if (bannerProduct.getAction() == 5) {
                    if (getActivity() == null)
                        return;
                    startActivity(new Intent(getActivity(), ReferralActivity.class));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles the wishlist state of a card, using the heart view's selected state as the current
     * value. Adapter positions are one ahead of list indexes, so position 0 shows the no-internet
     * toast and returns. Both products and arrProducts are updated at index position - 1; the two
     * stay in step because refreshList builds arrProducts from products in order.
     */
    private void saveForLaterIconClick(View v, int position) {
        try {
            if (position - 1 < 0) {
                try {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.nointernet, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            if (!v.isSelected()) {
                v.setSelected(true);
                products.get(position - 1).setIs_in_wish_list(true);
                arrProducts.get(position - 1).setIs_in_wish_list(true);

                MainCardModel mainCardModel2 = arrProducts.get(position - 1);
                mainCardModel2.setIs_in_wish_list(true);
                try {
                    ArrayList<WishListRequest> wishListRequests = new ArrayList<>();
                    WishListRequest wishListRequest = new WishListRequest();
                    wishListRequest.setProduct(Integer.valueOf(mainCardModel2.getProductId()));
                    wishListRequest.setMultiComboSize("");
                    wishListRequest.setFirstComboSize("");
                    wishListRequest.setSecondComboSize("");
                    wishListRequest.setChildProduct(0);
                    wishListRequests.add(wishListRequest);
                    // The save request is sent only when online, while the analytics event, the
                    // wishlist refetch check and the badge update follow in the same block.
                    if (networkManager != null && NetworkManager.isNetworkAvaialble()) {
                        wishListService.doSaveProductAsync(wishListRequests);
                    }

                    QGEventManager qgEventManager = new QGEventManager(getActivity());
                    qgEventManager.webEngageWishListAdded(mainCardModel2);
                    // The wishlist is fetched again with a limit of 100 after each change, only
                    // when online.
                    baseRequestObject = new BaseRequestObject();
                    baseRequestObject.setLimit(100);
                    if (networkManager != null && NetworkManager.isNetworkAvaialble()) {
                        productService.getWishListAsyncWithCache(baseRequestObject);
                    }
                    AppsFlyerTracking mAppsFlyerTracking = new AppsFlyerTracking(getActivity());
                    Map<String, Object> eventData = new HashMap<>();
                    eventData.put("af_name", mainCardModel2.getDisplayName());
                    eventData.put("af_sku", mainCardModel2.getSku());
                    if (!TextUtils.isEmpty(mainCardModel2.getId()))
                        eventData.put("af_slug", mainCardModel2.getId());
                    else
                        eventData.put("af_slug", mainCardModel2.getSlug());
                    mAppsFlyerTracking.trackEvent("af_add_to_wishlist", eventData);
                    ((BaseActivity) getActivity()).setWishListNotificationCountAdd(1, v);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                v.setSelected(false);
                products.get(position - 1).setIs_in_wish_list(false);
                arrProducts.get(position - 1).setIs_in_wish_list(false);
                MainCardModel mainCardModel2 = arrProducts.get(position - 1);
                mainCardModel2.setIs_in_wish_list(false);
                try {
                    ArrayList<WishListRequest> wishListRequests = new ArrayList<>();
                    WishListRequest wishListRequest = new WishListRequest();
                    wishListRequest.setProduct(Integer.valueOf(mainCardModel2.getProductId()));
                    wishListRequest.setMultiComboSize("");
                    wishListRequest.setFirstComboSize("");
                    wishListRequest.setSecondComboSize("");
                    wishListRequest.setChildProduct(0);
                    wishListRequests.add(wishListRequest);
                    if (networkManager != null && NetworkManager.isNetworkAvaialble()) {
                        wishListService.doDeleteSaveWishListAsync(wishListRequests);
                    }

                    QGEventManager qgEventManager = new QGEventManager(getActivity());
                    qgEventManager.webEngageWishListRemoved(mainCardModel2);
                    baseRequestObject = new BaseRequestObject();
                    baseRequestObject.setLimit(100);
                    if (networkManager != null && NetworkManager.isNetworkAvaialble()) {
                        productService.getWishListAsyncWithCache(baseRequestObject);
                    }
                    ((BaseActivity) getActivity()).setWishListNotificationCountAdd(-1, v);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Shows the offline description view that the adapter passes in.
     */
    private void clickOnOfflineProduct(View v, int position) {
        try {
            v.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the offline description view that the adapter passes in.
     */
    private void onOfflineProductDescCancelClicked(View v, int position) {
        try {
            v.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens whatever the tapped row points to, using index position - 1 in arrProducts. A card
     * with listing widget data is routed by the widget's own action: 1 category, 2 product detail,
     * 3 web page, 4 hot-or-not game or login, 5 referral screen. Any other card is added to
     * recently viewed and opens the detail screen with request code 200 through the main activity.
     */
    private void recyclerItemClick(int position) {
        try {
            MainCardModel modal = arrProducts.get(position - 1);
            // action 1 marks a listing widget; its own action picks the target
            if (modal.getAction() == 1 && modal.getListingWidgetData() != null) {
                if (modal.getListingWidgetData().getAction() == 1) {
                    ((MainActivity) getActivity()).onNavigationDrawerItemSelected(1, modal
                                    .getListingWidgetData()
                                    .getName(),
                            modal.getListingWidgetData()
                                    .getCategorySlug(),
                            modal.getListingWidgetData()
                                    .getCategorySlug(),
                            modal.getListingWidgetData()
                                    .getListingMode());

                } else if (modal.getListingWidgetData().getAction() == 2) {
                    MainCardModel cardModel = new MainCardModel();
                    cardModel.setId(modal.getSlug());
                    cardModel.setSlug(modal.getSlug());
                    ProductDetailFragment.mainCardModel = cardModel;
                    Intent intent = new Intent(getContext(), ProductDetailActivity.class);
                    Bundle args = new Bundle();
                    args.putInt("fragment", ProductDetailActivity.PRODUCT_PICTURE_VIEW_FRAGMENT);
                    args.putSerializable(MainCardModel.KEY_FAVORITE_ARGS, cardModel);
                    intent.putExtras(args);
                    measureAction(modal, modal.getName());
                    ((MainActivity) getActivity()).startActivity(intent);
                } else if (modal.getListingWidgetData().getAction() == 3) {
                    String pageURL = modal.getListingWidgetData().getUrl();
                    String url = (pageURL.startsWith("http://") || pageURL.startsWith("https://")) ? pageURL : "http://" + pageURL;
                    Intent webviewIntent = new Intent(getActivity(), WebViewActivity.class);
                    webviewIntent.putExtra("url", url);
                    startActivity(webviewIntent);
                } else if (modal.getListingWidgetData().getAction() == 4) {
                    measureHit("Hot or Not", "Home banner Pressed", "Hot or Not - Control from Home banner");
                    if (BaseActivity.isLogin) {
                        Intent intent = new Intent(getActivity(), HotNotActivity.class);
                        Bundle args = new Bundle();
                        args.putInt("fragment", HotNotActivity.HON_GAME_VIEW);
                        intent.putExtras(args);
                        startActivity(intent);
                    } else {
                        AppUtils.LOGINFROM = "productListingPage";
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.putExtra(LoginActivity.LOGIN_MESSAGE, getString(R.string.login_message_hotlist));
                        startActivityForResult(intent, LoginActivity.REQ_CODE);
                    }
                } else if (modal.getListingWidgetData().getAction() == 5) {
                    if (getActivity() == null)
                        return;
                    startActivity(new Intent(getActivity(), ReferralActivity.class));
                }
            } else {
                ObjectStoreUtil.addRecentlyViewed(modal);
                Intent intent = new Intent(getContext(),
                        ProductDetailActivity.class);
                Bundle args = new Bundle();
                args.putInt("fragment", ProductDetailActivity.PRODUCT_PICTURE_VIEW_FRAGMENT);
                args.putSerializable(MainCardModel.KEY_FAVORITE_ARGS, modal);
                intent.putExtras(args);
                if (trackCategory == null) {
                    trackCategory = "";
                }
                measureAction(modal, trackCategory);
                ((MainActivity) getActivity()).startActivityForResult(intent, 200);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Attaches the same click handling to both adapters, and taps at position 0 are ignored. The
     * cart icon works only when online and when no other add-to-cart flow is running. It then sets
     * the guard, shows progress, stores the card in mainCardModel and requests its sizes.
     */
    private void doClickListitem() {

        if (mCardGridRecyclerAdaptor != null) {
            mCardGridRecyclerAdaptor
                    .setOnItemClickListener(new ClickListener() {
                        @Override
                        public void onItemClick(int position, View v) {
                            if (position != 0) {
                                recyclerItemClick(position);
                            }
                        }

                        @Override
                        public void onSaveForLaterIconClick(int position, View v) {
                            saveForLaterIconClick(v, position);
                        }

                        @Override
                        public void onCategoryBannerClicked(int position, View v) {
                            productBannerClick();
                        }

                        @Override
                        public void onOfflineProductLogoClick(int position, View v) {
                            clickOnOfflineProduct(v, position);
                        }

                        @Override
                        public void onOfflineProductDescCancelClick(int position,
                                                                    View v) {
                            onOfflineProductDescCancelClicked(v, position);
                        }

                        @Override
                        public void onAddToCartClicked(int position, View view) {
                            if (networkManager != null && NetworkManager.isNetworkAvaialble()) {
                                if (!CriteriaPlaceholderFragment.this.isAddToCardClicked) {
                                    try {
                                        CriteriaPlaceholderFragment.this.isAddToCardClicked = true;
                                        showProgress();
                                        mainCardModel = arrProducts.get(position - 1);
                                        fetchSizeForSelectedProduct(mainCardModel);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onDeleteSaveForLaterIconClick(int positoin,
                                                                  View v) {
                        }
                    });
        }
        if (mCardListRecyclerAdaptor != null) {
            mCardListRecyclerAdaptor.setOnItemClickListener(new ClickListener() {

                @Override
                public void onItemClick(int position, View v) {
                    if (position != 0) {
                        recyclerItemClick(position);
                    }
                }

                @Override
                public void onSaveForLaterIconClick(int position, View v) {
                    saveForLaterIconClick(v, position);
                }

                @Override
                public void onCategoryBannerClicked(int position, View v) {
                    productBannerClick();
                }

                @Override
                public void onOfflineProductLogoClick(int position, View v) {
                    clickOnOfflineProduct(v, position);
                }

                @Override
                public void onOfflineProductDescCancelClick(int position, View v) {
                    onOfflineProductDescCancelClicked(v, position);
                }

                @Override
                public void onAddToCartClicked(int position, View view) {
                    if (networkManager != null && NetworkManager.isNetworkAvaialble()) {
                        if (!CriteriaPlaceholderFragment.this.isAddToCardClicked) {
                            CriteriaPlaceholderFragment.this.isAddToCardClicked = true;
                            try {
                                showProgress();
                                mainCardModel = arrProducts.get(position - 1);
                                fetchSizeForSelectedProduct(mainCardModel);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onDeleteSaveForLaterIconClick(int positoin, View v) {
                }
            });
        }
    }


    /**
     * Binds the bottom bar after onCreateView has returned and before onActivityCreated, whose
     * first fetch and initListing use the buttons bound here.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initBottomBar(view);

    }

    /**
     * Finds the bottom-bar buttons and routes them all to onClickListener; the menu button starts
     * with the grid icon to match the default layout.
     */
    private void initBottomBar(View view) {

        btnMenu = (com.rey.material.widget.Button) view.findViewById(R.id.btn_menu);
        btnMenu.setTypeface(FontTypefaceUtils.getNotoSans(getActivity()));
        btnMenu.setBackgroundColor(getResources().getColor(R.color.white));
        btnMenu.setOnClickListener(onClickListener);
        btnMenu.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.multigrid, 0, 0);

        btnFilter = (RelativeLayout) view.findViewById(R.id.btn_filter);

        btnMultiShare = (RelativeLayout) view.findViewById(R.id.btn_multishare);
        tvCount = (TextView) view.findViewById(R.id.tvCount);
        imgCancel = (ImageView) view.findViewById(R.id.img_cancel);
        txtMsg = (TextView) view.findViewById(R.id.txt_title_header);

        btnFilter.setOnClickListener(onClickListener);
        btnMultiShare.setOnClickListener(onClickListener);
        imgCancel.setOnClickListener(onClickListener);

        doFilterButtonUIChange(false);

        btnSort = (RelativeLayout) view.findViewById(R.id.btn_sort);
        btnSort.setOnClickListener(onClickListener);
    }

    private void doFilterButtonUIChange(boolean isAppliedFilter) {
    }

    private void showDialog() {
    }

    /**
     * Enters share-selection mode and flags every card of the visible adapter so it shows a
     * selection control. In grid layout the adapter is notified only on the first entry after
     * leaving share mode; the list adapter is notified every time.
     */
    private void makeCppShareEnable() {
        isUIForCppShare = true;
        if (isGridLayout) {
            if (mCardGridRecyclerAdaptor != null) {
                List<MainCardModel> arrProducts = mCardGridRecyclerAdaptor.getArrProduct();
                for (int i = 0; i < arrProducts.size(); i++) {
                    arrProducts.get(i).setUserCppMember(true);
                }
                if (isUIForWithCheckBox) {
                    isUIForWithCheckBox = false;
                    mCardGridRecyclerAdaptor.notifyDataSetChanged();
                }
            }
        } else {
            if (mCardListRecyclerAdaptor != null) {
                List<MainCardModel> arrProducts = mCardListRecyclerAdaptor.getArrProduct();
                for (int i = 0; i < arrProducts.size(); i++) {
                    arrProducts.get(i).setUserCppMember(true);
                }
                mCardListRecyclerAdaptor.notifyDataSetChanged();
            }
        }
    }


    /**
     * Starts the countdown from two server timestamps in yyyy-MM-dd'T'HH:mm:ss form. For example,
     * current 10:00:00 and end 12:30:00 on the same day leave 9000000 ms. An end at or before the
     * current time hides the timer, and nothing changes when either string is null or empty.
     */
    private void showTimer(String currentTime) {
        if (currentTime != null && !currentTime.equalsIgnoreCase("") && endTime != null && !endTime.equalsIgnoreCase("")) {
            long timeInMillisec = AppUtils.getTimeInMilliSec(
                    currentTime, "yyyy-MM-dd'T'HH:mm:ss");
            long endTimeInMillisec = AppUtils.getTimeInMilliSec(
                    endTime, "yyyy-MM-dd'T'HH:mm:ss");
            if (endTimeInMillisec > timeInMillisec) {
                countDownTimer.setVisibility(View.VISIBLE);
                long remainingTime = endTimeInMillisec - timeInMillisec;
                // Any running countdown is cancelled before the new remaining time is set.
                if (countDownTimer != null)
                    countDownTimer.cancel();
                countDownTimer.setActivity(remainingTime);
                isTimerShow = true;
            } else {
                isTimerShow = false;
                countDownTimer.setVisibility(View.GONE);
            }
        }
    }


    /*CPP Bulk Share Start*/

    public ArrayList<MainCardModel> getCppShareList() {
        // Returns the selection list itself, so callers see later changes to it.
        return cppShareList;
    }

    /**
     * Adds a card to or removes it from the share selection and shows the count as "(n)", hiding
     * the count when the selection becomes empty. Removal drops one matching entry, so a card
     * checked twice needs two unchecks.
     */
    public void cppShareItemAdded(MainCardModel modal, boolean isChecked) {
        if (isChecked) {
            cppShareList.add(modal);
            tvCount.setText("(" + cppShareList.size() + ")");

            tvCount.setVisibility(View.VISIBLE);
        } else {
            cppShareList.remove(modal);
            tvCount.setText("(" + cppShareList.size() + ")");
            if (cppShareList.size() == 0) {
                tvCount.setVisibility(View.GONE);
            } else {
                tvCount.setVisibility(View.VISIBLE);
            }

        }

    }

    /*CPP Bulk Share End*/

    @OnMessage
    public void TimerDate(TimerDate timerDate) {
        // Server time reply to getCurrentTime; passes its date and time to showTimer.
        try {
            showTimer(timerDate.getDatetime());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnMessage
    public void FilterValue(FilterData filterData) {
        // Reply to applyfilterForSelection and clearAll. It hides the progress, and when the reply
        // has any color, style or size option, marks the current selection through
        // setDataForFilter and shows it in the dialog on the view stored by setFilterView.
        stopProgress();
        if (filterData != null && filterData.getFilter() != null) {
            if (filterData.getFilter() != null && (filterData.getFilter().getColor().size() > 0 || filterData.getFilter().getStyle().size() > 0 || filterData.getFilter().getSize().size() > 0)) {
                Filter filter = setDataForFilter(filterData.getFilter(), mGroupName, mChildList);
                filterDialog.setDataSet(filter);
                filterDialog.activeView(filterView);
            }
        }

    }

    /**
     * Drops every filter. It keeps share mode only when the cancel icon is visible, goes back to
     * the grid, empties the cards, resets offset, color, size and style, and requests the first
     * page and a fresh filter reply. Unlike applyFilter, it sends no analytics request, and the
     * filter request goes out even offline; exceptions are caught without a trace.
     */
    public void clearAll() {
        try {

            if (imgCancel.getVisibility() == View.VISIBLE) {
                isUIForCppShare = true;
            } else {
                isUIForCppShare = false;
            }
            isGridLayout = true;
            products = new ArrayList<>();
            products.clear();
            refreshList(false);
            requestObject.setOffset(0);
            // Passes the slug as both arguments of setCategorySlugName.
            requestObject.setCategorySlugName(requestObject.getCategorySlugName(), requestObject.getCategorySlugName());
            requestObject.setColor("");
            requestObject.setSize("");
            requestObject.setStyle("");
            if (networkManager != null && NetworkManager.isNetworkAvaialble()) {
                if (gridHidingScrollListener != null) {
                    gridHidingScrollListener.setOffSet(0);
                }
                if (listHidingScrollListener != null) {
                    listHidingScrollListener.setOffSet(0);
                }

                productService.getProductListAsyncWithCache(requestObject);
            }
            progressLayout.setVisibility(View.VISIBLE);
            productService.getFilter(requestObject, "");
        } catch (Exception e) {
        }
    }

    /**
     * Turns a comma-separated value into the style JSON sent with a quick filter: parts a,b,c
     * become {"a":{"c":"b"}}. Fewer than three parts throw an ArrayIndexOutOfBoundsException,
     * which reaches the caller's catch, and an empty result becomes "all".
     */
    private String getFormatted(String title, String selectedFilter) {
        JSONObject filterObject = null;
        try {
            filterObject = new JSONObject();
            JSONObject object = new JSONObject();
            String[] filterConfig = selectedFilter.split(",");
            object.put(filterConfig[2], filterConfig[1]);
            if (!object.toString().equalsIgnoreCase("{}"))
                filterObject.put(filterConfig[0], object);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ((!filterObject.toString().equalsIgnoreCase("{}")) ? filterObject.toString() : "all").trim();

    }


}
