/*
 * Shows the free-gift products in a two-column grid, loads them forty at a time, and lets the user
 * pick sizes and put one gift in the cart. onCreateView wires the grid and its scroll listener,
 * injects the async services and asks productService for the first page. Each FreeGiftResponse
 * arrives in onProductListFetched, which appends to products, and refreshList turns those into the
 * MainCardModel list the adapter reads. An add-to-cart tap clones the card into selectedItem and
 * asks sizeService for sizes; onAvailableSizeFetched then opens a NotifyMeDialog or a SizeDialog.
 * addToCart, the listener method for a size choice, fills mainCardMainModel and sends it with
 * ApiManager, and the server's answer lands in onResponseCompleted, keyed by an Integer request
 * code. isAddToCardClicked is the shared flag the grid's add-to-cart listener checks before
 * starting another size fetch.
 */
package com.brasabex.clovia.shop.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.BuyAgainActivity;
import com.brasabex.clovia.shop.activity.FreeGiftActivity;
import com.brasabex.clovia.shop.activity.FreeGiftDetailActivity;
import com.brasabex.clovia.shop.activity.ShoppingCartActivity;
import com.brasabex.clovia.shop.adapter.FreeGiftAdapter;
import com.brasabex.clovia.shop.adapter.FreeGiftSlideAdapter;
import com.brasabex.clovia.shop.api.ApiManager;
import com.brasabex.clovia.shop.campign.DeepLinking;
import com.brasabex.clovia.shop.campign.FacebookEventTracking;
import com.brasabex.clovia.shop.campign.QGEventManager;
import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.FailureCodes;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.interfac.IListScreenListener;
import com.brasabex.clovia.shop.interfac.ResponseProgressListener;
import com.brasabex.clovia.shop.login.LoginActivity;
import com.brasabex.clovia.shop.model.MainCardModel;
import com.brasabex.clovia.shop.model.request.BaseRequestObject;
import com.brasabex.clovia.shop.model.request.ProductRequestObject;
import com.brasabex.clovia.shop.model.response.AddCartResponse;
import com.brasabex.clovia.shop.model.response.AvailableSize;
import com.brasabex.clovia.shop.model.response.ComboSize;
import com.brasabex.clovia.shop.model.response.FreeGiftAdd;
import com.brasabex.clovia.shop.model.response.FreeGiftResponse;
import com.brasabex.clovia.shop.model.response.Image;
import com.brasabex.clovia.shop.model.response.Product;
import com.brasabex.clovia.shop.model.response.Size;
import com.brasabex.clovia.shop.recyclerList.CategoryListHidingScrollListener;
import com.brasabex.clovia.shop.recyclerList.ClickListener;
import com.brasabex.clovia.shop.services.CartService;
import com.brasabex.clovia.shop.services.ProductService;
import com.brasabex.clovia.shop.services.SizeService;
import com.brasabex.clovia.shop.services.WishListService;
import com.brasabex.clovia.shop.utility.AppUtils;
import com.brasabex.clovia.shop.utility.HorizontalDottedProgress;
import com.brasabex.clovia.shop.utility.NetworkManager;
import com.brasabex.clovia.shop.view.custom.NewCustomDialog;
import com.brasabex.clovia.shop.view.custom.NotifyMeDialog;
import com.brasabex.clovia.shop.view.custom.SizeDialog;
import com.brasabex.clovia.shop.view.util.CirclePageIndicator;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;
import com.brasabex.clovia.shop.view.util.ObjectStoreUtil;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FreeGiftFragment extends BaseProductFragment implements IListScreenListener, ResponseProgressListener {

    public static String TAG = "FreeGiftFragment";
    public Activity mActivity;
    /**
     * Set to true when an add-to-cart flow starts. It goes back to false through
     * setAddToCardClicked(false) in addToCart, after the notify-me dialog opens, or when
     * onAvailableSizeFetched throws.
     */
    public boolean isAddToCardClicked = false;

    //region Private Members

    MaterialDialog.Builder dialogBuilder;
    /**
     * dialog, dialogmain and dialogBuilder are declared here but not assigned anywhere in this
     * class.
     */
    MaterialDialog dialog;
    MaterialDialog dialogmain;
    private HorizontalDottedProgress progressBar;
    String cartItemId;
    String email;
    String slug;
    private Button btnEmptyList;
    RelativeLayout listContainer;
    private TextView txtCardGrid, txtEmptyList, txtEmptyListFooter;
    private ImageView imgEmptyList;
    private RecyclerView mCardGridRecyclerView;
    private FreeGiftAdapter mCardGridRecyclerAdaptor;
    /**
     * Backing list for the grid. The same list object is given to FreeGiftAdapter in onCreateView
     * and is only cleared or appended to here, never replaced, so adapter notifications must
     * follow every change.
     */
    private ArrayList<MainCardModel> arrProducts = new ArrayList<>();
    private boolean isGridLayout = true;
    private boolean isCartApi = false;
    /**
     * Total number of gifts reported by the server. It drives the "x of y" counter, the adapter's
     * total, and the extra bottom margin when there are two or fewer.
     */
    private int totalProductCount = 0;
    private MaterialDialog mDialog = null;
    /**
     * Raw products from every page so far. It stays null until the first non-empty page, which is
     * also what keeps onLoadMore from paging before that page arrives.
     */
    private List<Product> products;
    /**
     * The model being sent to the cart. It is set to selectedItem when sizes arrive, filled by
     * addProductInCart and setSizesIncartItem, and replaced by a fresh model in onCartItemAdded.
     */
    public MainCardModel mainCardMainModel;
    /**
     * A clone of the card whose sizes were last requested, read back in onAvailableSizeFetched.
     */
    private MainCardModel selectedItem;
    static BuyAgainActivity buyAgainActivity;
    /**
     * Paging state: offset and limit. It is created in onCreateView only when the network is
     * available, so without network it stays null.
     */
    private BaseRequestObject baseRequestObject;
    private String ProductId;
    private CategoryListHidingScrollListener listHidingScrollListener, gridHidingScrollListener;

    private NetworkManager networkManager;
    private TextView tvCount, txtProductCount;
    private LinearLayout llProductCount;
    private RelativeLayout progressLayout;
    /**
     * Built only while still null, inside onAvailableSizeFetched, for items that are not sold out.
     */
    public SizeDialog sizeDialog;
    /**
     * Built only while still null, inside onAvailableSizeFetched, for sold-out items.
     */
    public NotifyMeDialog notifyMeDialog;
    static String size;
    public NewCustomDialog customDialog;
    private RelativeLayout progressBarContainer;


    ProgressDialog progressDialogMoreColor;

    /**
     * The services stay null until AsyncService.inject(this) runs in onCreateView, so they
     * cannot be used before the view is created.
     */
    @InjectService
    public CartService cartService;
    @InjectService
    public SizeService sizeService;
    @InjectService
    public WishListService wishListService;
    @InjectService
    public ProductService productService;
    static String callFrom;
    private ProgressDialog progressDialog;
    private ProductRequestObject requestObject;
    /**
     * Plain factory. No arguments are put into a Bundle, so the fragment takes all its input from
     * preferences and server responses.
     */
    public static FreeGiftFragment newInstance() {
        FreeGiftFragment fragment = new FreeGiftFragment();
        return fragment;
    }

    private MySharedPrefrence mySharedPrefrence;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so later code can cast it to FreeGiftActivity when building the size and notify-me
        // dialogs.
        mActivity = activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the superclass. The LoginActivity result requested in loginFirst is not
        // handled in this class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    //endregion

    //region Lifecycle methods

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the fragment_buyagain layout. The progress overlay, empty-state views, grid,
        // counter bar and bottom bar are all looked up from it below.
        final View view = inflater.inflate(R.layout.fragment_buyagain, container, false);
        setHasOptionsMenu(true);
        listContainer = view.findViewById(R.id.listcontainer);
        progressLayout = view.findViewById(R.id.progress_container);
        // Keeps the loading overlay drawn above the grid while the first page is requested.
        progressLayout.bringToFront();
        txtEmptyList = (TextView) view.findViewById(R.id.txt_empty_list);
        txtEmptyListFooter = (TextView) view.findViewById(R.id.empty_list_footer);
        imgEmptyList = (ImageView) view.findViewById(R.id.img_emptylist);
        btnEmptyList = (Button) view.findViewById(R.id.list_empty_continue);
        btnEmptyList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent homeActivity = new Intent(getContext(), MainActivity.class);
                // Clearing the task makes MainActivity the only screen left, so Back does not
                // return to this list.
                homeActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(homeActivity);
            }
        });
        progressBarContainer = view.findViewById(R.id.progress_container_cloviaimage);

        progressBar = view.findViewById(R.id.progressId);
        txtCardGrid = view.findViewById(R.id.txt_card_grid);
        txtCardGrid.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        final LinearLayout bottomBar = view.findViewById(R.id.bottomBar);
        mCardGridRecyclerView = view.findViewById(R.id.recycler_grid_view);
        // The grid's size does not depend on its contents, so RecyclerView can skip re-measuring
        // the list view on data changes.
        mCardGridRecyclerView.setHasFixedSize(true);

        // Two columns. The span lookup set further down lets some view types fill the whole row.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mCardGridRecyclerView.setLayoutManager(gridLayoutManager);
        mCardGridRecyclerAdaptor = new FreeGiftAdapter(getActivity(), arrProducts, true, this);
        mCardGridRecyclerView.setAdapter(mCardGridRecyclerAdaptor);

        // Both onHide and onShow set the bottom bar to GONE, so it stays hidden whichever way the
        // user scrolls.
        gridHidingScrollListener = new CategoryListHidingScrollListener(gridLayoutManager) {
            @Override
            public void onHide() {
                bottomBar.setVisibility(View.GONE);
            }

            @Override
            public void onShow() {
                bottomBar.setVisibility(View.GONE);
            }


            @Override
            public void onLoadMore(int lastVisibleItemIndex) {
                try {

                    // Paging needs productService to be idle and at least one page to be loaded.
                    // The busy flag is cleared in onProductListFetched only when the server count
                    // is above 40.
                    if (!productService.isLoading() && products != null) {

                        if (products != null && products.size() > 0) {
                            // Moves to the next window of the limit, e.g. offset 0 with limit 40
                            // becomes 40, then 80. The listener is told the new offset as well.
                            baseRequestObject.setOffset(baseRequestObject.getOffset() + baseRequestObject.getLimit());
                            gridHidingScrollListener.setOffSet(baseRequestObject.getOffset());
                        }

                        // Marked busy before the call so further scroll events do not send the
                        // same page again while this one is in flight.
                        productService.setIsLoading(true);
                        productService.getFreeGift(baseRequestObject, email);//get free gift
                        // The empty-state views are hidden while a further page is fetched. Any
                        // exception in this block is swallowed, so a failed request only means no
                        // new page.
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

                // The "x of y" counter is built from the last visible index and shown only once that
                // index is above 10 while the total is known to be positive.
                if (lastVisibleItemIndex > 10 && totalProductCount > 0) {
                    if (getActivity() != null) {

                        llProductCount.setVisibility(View.VISIBLE);

                        // When the index % 40 == 1 and the adapter reports view type 2 for that index,
                        // the shown number drops by one.
                        if (lastVisibleItemIndex % 40 == 1 && mCardGridRecyclerAdaptor != null) {
                            int viewType = mCardGridRecyclerAdaptor.getItemViewType(lastVisibleItemIndex);
                            if (viewType == 2) {
                                lastVisibleItemIndex--;
                            }

                        }
                        txtProductCount.setText(lastVisibleItemIndex + " of " + totalProductCount);
                        // The label is capped at the total. For example, index 55 with a total of 30
                        // shows "30 of 30".
                        if (lastVisibleItemIndex > totalProductCount) {
                            txtProductCount.setText(totalProductCount + " of " + totalProductCount);
                        }

                    } else {
                        llProductCount.setVisibility(View.GONE);

                    }
                } else {
                    llProductCount.setVisibility(View.GONE);

                }
            }

            @Override
            public void onScrollStateChanged(int scrollState, int lastVisibleItemIndex) {
                // Also decides when the "x of y" counter is shown while the user drags or flings.
                super.onScrollStateChanged(scrollState, lastVisibleItemIndex);

                // With two or fewer gifts, a 130-pixel bottom margin is applied to the grid on
                // every scroll-state change.
                if (totalProductCount <= 2) {
                    ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) mCardGridRecyclerView.getLayoutParams();
                    marginParams.setMargins(0, 0, 0, 130);
                    mCardGridRecyclerView.setLayoutParams(marginParams);
                }


                if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING || scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                    // Uses the same rule as onScrolled: the counter shows only past index 10 and
                    // with a known positive total.
                    if (getActivity() != null && lastVisibleItemIndex > 10 && totalProductCount > 0) {
                        llProductCount.setVisibility(View.VISIBLE);
                    } else {
                        llProductCount.setVisibility(View.GONE);

                    }

                } else {
                    // Once scrolling stops, the counter is hidden after one second, so it lingers
                    // briefly after a fling ends.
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


        // View types 0 and 2 take the full row of two cells, and any other type takes one cell.
        // For example, a grid of 0, 1, 1, 2, 1 lays out as one full row, one row of two items, one
        // full row, then one half row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                switch (mCardGridRecyclerAdaptor.getItemViewType(position)) {
                    case 0:
                        return gridLayoutManager.getSpanCount();
                    case 2:
                        return gridLayoutManager.getSpanCount();
                    default:
                        return 1;
                }

            }
        });

        // The scroll listener above reads llProductCount and txtProductCount. They are assigned
        // here, before onCreateView returns.
        llProductCount = (LinearLayout) view.findViewById(R.id.llProductCount);
        txtProductCount = (TextView) view.findViewById(R.id.txtProductCount);
        txtProductCount.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        llProductCount.setVisibility(View.GONE);
        llProductCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tapping the counter returns the grid to the first item.
                mCardGridRecyclerView.smoothScrollToPosition(0);

            }
        });
        // Must run before productService is used below, because it fills the @InjectService
        // fields.
        AsyncService.inject(FreeGiftFragment.this);

        ((FreeGiftActivity) getActivity()).displayToolBarTitle(" Select Your Free Gift!");

        // From here on, productService and the other injected services are usable.
        mySharedPrefrence = new MySharedPrefrence();
        networkManager = new NetworkManager(getActivity());

        // The overlay stays visible until onProductListFetched receives a non-empty page or the
        // empty state takes over.
        progressLayout.setVisibility(View.VISIBLE);

        // Without network no request is sent, baseRequestObject stays null, and the overlay stays
        // up.
        if (networkManager != null && NetworkManager.isNetworkAvaialble()) {

            final SharedPreferences myPrefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            baseRequestObject = new BaseRequestObject();
            baseRequestObject.setOffset(0);
            baseRequestObject.setLimit(40);
            // The stored email is sent with every gift-list request and every add-to-cart request
            // in this class.
            email = myPrefs.getString("emailKey", "");

            // First page: offset 0, limit 40. The reply arrives as a FreeGiftResponse message in
            // onProductListFetched.
            productService.getFreeGift(baseRequestObject, email);//get free gift

        }
        txtEmptyList.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        txtEmptyListFooter.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));

        progressBar = view.findViewById(R.id.progressId);


        trackScreen(" My Free Gift");

        // Starts in the loading look: dotted progress visible and all four empty-state views
        // hidden.
        showEmptyList(false);

        return view;
    }

    private void hitLoadMore() {
        // Sends the current paging request through ApiManager with this fragment as the response
        // listener.
        ApiManager.hitFreeGiftData(getActivity(), this, email, baseRequestObject);

    }
    //endregion

    @Override
    public void onResume() {

        // The listener is set again on every resume. Only the add-to-cart callback does anything;
        // the other callbacks are empty.
        mCardGridRecyclerAdaptor.setOnItemClickListener(new ClickListener() {
                                                            @Override
                                                            public void onItemClick(int position, View v) {

                                                            }

                                                            @Override
                                                            public void onAddToCartClicked(int position, View v) {
                                                                // Ignores the tap while a previous add-to-cart flow
                                                                // is still open. The flag is set before the size
                                                                // request, and its result is handled in
                                                                // onAvailableSizeFetched.
                                                                if (!isAddToCardClicked) {
                                                                    try {
                                                                        isAddToCardClicked = true;
                                                                        showProgress();
                                                                        fetchSizeForSelectedProduct(arrProducts.get(position));

                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            }

                                                            @Override
                                                            public void onSaveForLaterIconClick(int position, View v) {

                                                            }

                                                            @Override
                                                            public void onDeleteSaveForLaterIconClick(int position, View v) {

                                                            }

                                                            @Override
                                                            public void onCategoryBannerClicked(int position, View v) {

                                                            }

                                                        }
        );
        super.onResume();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    //region Exception Method
    @OnMessage
    void onError(BadRequestError e) {
        // Each error message shows a toast only while the fragment is attached, because a reply
        // can arrive after the user has left the screen.
        if (isAdded() && getActivity() != null) {
            Toast.makeText(getActivity(), "Bad Request", Toast.LENGTH_LONG).show();
        }
    }

    @OnMessage
    void onNetworkError(NoNetworkError e) {
        if (isAdded() && getActivity() != null) {
            try {
                Toast.makeText(getActivity(), R.string.nointernet, Toast.LENGTH_LONG).show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @OnMessage
    void onServerInternalError(ServerInternalError e) {
        if (isAdded() && getActivity() != null) {
            try {
                Toast.makeText(getActivity(), R.string.serverinternalirror, Toast.LENGTH_LONG).show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Switches between two states. true hides the dotted progress and shows the empty text, image,
     * button and footer; false does the reverse.
     */
    private void showEmptyList(boolean isShownEmptyList) {
        if (isShownEmptyList) {
            progressBar.setVisibility(View.GONE);
            txtEmptyList.setVisibility(View.VISIBLE);
            imgEmptyList.setVisibility(View.VISIBLE);
            btnEmptyList.setVisibility(View.VISIBLE);
            txtEmptyListFooter.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            txtEmptyList.setVisibility(View.GONE);
            imgEmptyList.setVisibility(View.GONE);
            btnEmptyList.setVisibility(View.GONE);
            txtEmptyListFooter.setVisibility(View.GONE);
        }
    }
    //endregion

    //region Async Implementation

    @OnMessage
    public void onProductListFetched(FreeGiftResponse productResponseValue) {
        // Replies that arrive after the fragment is detached are dropped.
        if (isAdded()) {

            totalProductCount = productResponseValue.getCount();

            //region terms and condition freeGiftHeader=true
            if (productResponseValue != null) {
                // The terms text is kept in AppUtils for other screens. A non-empty value turns on
                // the activity's T&C control, and an empty value turns it off.
                AppUtils.TERMS_AND_CONDITION = productResponseValue.getTerms();
                if (!TextUtils.isEmpty(productResponseValue.getTerms())) {
                    AppUtils.freeGiftHeader = true;
                    ((FreeGiftActivity) getActivity()).updateTandC(true);
                } else {
                    AppUtils.freeGiftHeader = false;
                    ((FreeGiftActivity) getActivity()).updateTandC(false);
                }
            }
            //endregion
            if (productResponseValue.isShowUserConvergence()) {
                totalProductCount = productResponseValue.getCount();

                List<Product> productList = productResponseValue.getProducts();
                // A non-empty page hides the overlay and is added to the list.
                if (productList.size() > 0) {
                    progressLayout.setVisibility(View.GONE);

                    // With a limit of 40, a count above 40 means more pages can exist. For a count
                    // of 55, loading is re-enabled, the next scroll asks for offset 40 and gets 15
                    // items, and a later request at offset 80 comes back empty, which stops paging
                    // in the branch below. For a count of 30, loading stays blocked after the
                    // first page.
                    if (productResponseValue.getCount() > 40) {
                        productService.setIsLoading(false);
                    } else {
                        productService.setIsLoading(true);
                    }


                    if (products != null) {
                        products.addAll(productList);
                    } else {
                        // The first page's list object itself becomes products, and later pages
                        // are appended to it.
                        products = productList;
                    }

                    // Every page reruns the conversion over all accumulated products. The contains
                    // check in refreshList is what stops earlier cards from being added twice, so
                    // it depends on how MainCardModel compares.
                    refreshList(true);
                    // The tutorial popup opens once; showPopUp clears the flag, so later pages
                    // skip it.
                    if (AppUtils.showTutorial){
                        showPopUp();
                    }


                } else if (products != null && products.size() > 0) {
                    // An empty page after earlier pages ends pagination and keeps the loaded list.
                    productService.setIsLoading(true);
                    progressLayout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                } else {
                    // An empty first page shows the empty-list state.
                    showEmptyList(true);
                    // After the empty state is shown, the footer text is swapped for the
                    // empty_list_new string.
                    if (productList!=null) {
                        btnEmptyList.setVisibility(View.VISIBLE);
                        txtEmptyListFooter.setText(getResources().getString(R.string.empty_list_new));
                    }

                }
            } else {

                // When the server does not offer the gifts and sends a non-empty error, an
                // "Explore more" dialog opens; pressing its button sends the user to MainActivity.
                // With or without an error, the empty state is shown.
                if (productResponseValue.getError()!=null && !productResponseValue.getError().equalsIgnoreCase("")) {
                    //Convergence not shown
                    showMsg(" Uh Oh, looks like you have already availed your free gift. Check out our other amazing offers.", "Explore more","");
                    showEmptyList(true);
                } else {
                    showEmptyList(true);
                }
            }
        }
    }

    //region Show TutorialDialog
    private void showPopUp(){

        // A modal dialog with no title that can only be closed with its cancel icon, because it is
        // not cancelable.
        final Dialog dialogfreeGift = new Dialog(getActivity());
        dialogfreeGift.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogfreeGift.setCancelable(false);
        dialogfreeGift.setContentView(R.layout.free_gift_tutorial);

        ImageView icon = dialogfreeGift.findViewById(R.id.iv_cancel);

        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogfreeGift.dismiss();
            }
        });

        // Cleared before show, so even if the user never closes the popup, it is not shown again
        // for later pages.
        AppUtils.showTutorial = false;
        dialogfreeGift.show();
    }
    //endregion

    private void refreshList(boolean isloadMore) {

        // Every call in this class passes true, so the list is only appended to. With false, the
        // list is cleared and the adapter is reattached first, but only when no load is running.
        if (!isloadMore) {
            arrProducts.clear();
            mCardGridRecyclerAdaptor.notifyDataSetChanged();

            if (productService != null && !productService.isLoading()) {
                mCardGridRecyclerView.invalidate();
                mCardGridRecyclerView.setAdapter(mCardGridRecyclerAdaptor);

            }
        }


        if (products != null) {
            for (int i = 0; i < products.size(); i++) {

                Product product = products.get(i);
                MainCardModel model = new MainCardModel(product);
                // The card id is the product slug. showDialogBottom finds a card by comparing a
                // slug with this id.
                model.setId(product.getSlug());
                model.setSku(product.getSku());
                model.setHeaderTitle(product.getDisplayName());
                model.setSecondaryTitle("Clovia");
                model.setSoldOut(product.isSoldout());
                model.setNewarrivals(product.isNewarrivals());
                model.setPreorder(product.isPreorder());
                model.setBeginner(product.isBeginner());
                model.setOfferTag(product.getOfferTag());
                model.setProductType(product.getProductType());
                // The rating is a random value in the range [0, 5), not taken from the product.
                model.setRating((float) (Math.random() * 5));
                model.setFabricLogo(product.getFabricLogo());
                model.setCategoryOfferText(product.getCategoryOfferText());
                model.setProductSize(product.getProductSize());
                model.setBuyAgainProductsButtonDetail(product.getBuyAgainProductsButtonDetail());
                model.setBuyAgainMsg(product.getBuyAgainMsg());

                model.setSelected(product.isShowSelected());

                if (product.getPrice() != null) {
                    // Prices are rounded to whole units, half up: 499.50 becomes 500 and 499.49
                    // becomes 499. The check is on getPrice, but the value comes from
                    // getPriceDecimal.
                    model.setPrice1(new BigDecimal(String.valueOf(product.getPriceDecimal().setScale(0, BigDecimal.ROUND_HALF_UP).toString())));
                }
                if (product.getDiscountedPrice() != null) {
                    model.setPrice2(new BigDecimal(String.valueOf(product.getDiscountedPriceDecimal().setScale(0, BigDecimal.ROUND_HALF_UP).toString())));
                }
                if (product.getSmallImages() != null) {
                    model.setImageThumbUrl(product.getSmallImages().getThumbnail());
                    model.setImageUrl(product.getSmallImages().getImage());
                }


                // Skips a card that is already in the list, as decided by MainCardModel's equals.
                if (!arrProducts.contains(model)) {
                    arrProducts.add(model);
                }

            }

        }

        // The adapter gets the server total along with the refreshed list.
        mCardGridRecyclerAdaptor.setTotalCount(totalProductCount);
        mCardGridRecyclerAdaptor.notifyDataSetChanged();
    }

    public RelativeLayout getProgressLayout() {
        return progressLayout;
    }

    @Override
    public void setAddToCardClicked(boolean isAddToCardClicked) {
        this.isAddToCardClicked = isAddToCardClicked;

    }

    //region Progress Bar

    public void showProgress() {
        // Reuses a dialog that is still showing. A new one is created only after stopProgress has
        // cleared the field.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(getActivity(), "", "", true);
        }
        progressDialog.setCanceledOnTouchOutside(false);
        // The empty title and message are replaced by the custom progress_layout view on a
        // transparent window background.
        progressDialog.setContentView(R.layout.progress_layout);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }

    public void stopProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Nulling the field lets the next showProgress build a fresh dialog instead of
            // touching a dismissed one.
            progressDialog = null;
        }
    }

    //endregion


    public void fetchSizeForSelectedProduct(MainCardModel selectedItem) {
        // Stores a clone rather than the list's own model. Sizes are requested by slug, and the
        // answer comes back as an AvailableSize message in onAvailableSizeFetched.
        this.selectedItem = (MainCardModel) selectedItem.clone();
        sizeService.getSizeAsyncWithCache(selectedItem.getSlug());
    }

    //endregion

    //region Api Implementation

    @OnMessage
    public void onAvailableSizeFetched(AvailableSize availableSize) {

        try {
            ArrayList<Size> tempSizes = new ArrayList<Size>();
            // Only sizes with a quantity above 0 are kept. For combos, each group's list is
            // replaced by its in-stock sizes.
            if (availableSize.getComboSizes() != null && availableSize.getComboSizes().size() > 0) {
                for (ComboSize size : availableSize.getComboSizes()) {
                    List<Size> sizes = new ArrayList<Size>();
                    for (Size s : size.getSize()) {
                        if (s.getQuantityValue() > 0)
                            sizes.add(s);
                        size.setSize(sizes);
                    }
                }
            } else {
                // For a single product, availableSize keeps only in-stock sizes while tempSizes
                // keeps all of them. For S with quantity 0 and M with 3, availableSize gets [M]
                // and tempSizes gets [S, M]. tempSizes stays empty for combos.
                List<Size> sizes = new ArrayList<Size>();
                for (Size s : availableSize.getSize()) {
                    if (s.getQuantityValue() > 0)
                        sizes.add(s);
                    tempSizes.add(s);
                }
                availableSize.setSize(sizes);
            }

            // The spinner from showProgress is closed before either dialog opens.
            stopProgress();
            mainCardMainModel = this.selectedItem;

            // Sold-out items open the notify-me dialog; the others open the size picker.
            if (this.selectedItem.isSoldout()) {

                if (notifyMeDialog == null) {
                    notifyMeDialog = new NotifyMeDialog((FreeGiftActivity) mActivity, this, "freegift");

                    notifyMeDialog.setProductTypeValue(this.mainCardMainModel.getProductTypeValue());
                    notifyMeDialog.setSku(this.mainCardMainModel.getSku());

                    // The full size list, out-of-stock sizes included, goes to the notify-me
                    // dialog only when the product type value is 0 and the list is not empty.
                    if (mainCardMainModel.getProductTypeValue() == 0
                            && tempSizes.size() > 0) {
                        notifyMeDialog.setSize(tempSizes);
                    }
                    notifyMeDialog.setSlug(this.mainCardMainModel.getId());
                    notifyMeDialog.init();

                    notifyMeDialog.showDialog();
                    // The notify-me path ends the add-to-cart flow here. The size picker path
                    // clears the flag later, in addToCart.
                    setAddToCardClicked(false);
                }
            } else {
                if (sizeDialog == null) {
                    sizeDialog = new SizeDialog(this, (FreeGiftActivity) mActivity, availableSize, this, "freegift");
                    sizeDialog.setSku(mainCardMainModel.getSku());//added sku
                    sizeDialog.showDialog();
                }
            }
        } catch (Exception ex) {
            // A failure anywhere above re-enables the add-to-cart tap.
            isAddToCardClicked = false;
            ex.printStackTrace();
        }
    }

    @OnMessage
    public void onCartItemAdded(AddCartResponse response) {
        if (response != null) {
            // A new model is built from the server's answer, replacing the one filled by
            // addProductInCart.
            mainCardMainModel = new MainCardModel();

            cartItemId = String.valueOf(response.getId());
            mainCardMainModel.setSelectedSize(response.getProductDetail().getSize());
            mainCardMainModel.setId(cartItemId);
            mainCardMainModel.setSlug(response.getProductDetail().getSlug());
            mainCardMainModel.setFirstSize(response.getComboSizes().getFirstComboSize());
            mainCardMainModel.setSecondSize(response.getComboSizes().getSecondComboSize());

            // A clone that carries the product is what goes into ObjectStoreUtil's cart list.
            MainCardModel mainCard = (MainCardModel) mainCardMainModel.clone();
            mainCard.setProduct(response.getProduct());



            ObjectStoreUtil.getCartModel().add(mainCard);
            Toast.makeText(getActivity(), "Product added to cart", Toast.LENGTH_SHORT).show();
            ((FreeGiftActivity)getActivity()).setCartNotificationCountAdd(1);
        }
    }

    @Override
    public void addToCart(Size size1, Size size2, AvailableSize availableSize) {

        // The guard is cleared first, so the grid accepts new taps once sizes are chosen. Both
        // branches call addProductInCart with the same arguments, and a non-null size2 is handled
        // there as a combo.
        setAddToCardClicked(false);
        if (size2 != null) {
            addProductInCart(size1, size2, availableSize);
        } else {
            addProductInCart(size1, size2, availableSize);
        }
    }

    private void addProductInCart(Size size1, Size size2, AvailableSize availableSize) {
        // The size lists and value maps are filled before the chosen size and product are set.
        setSizesIncartItem(size1, size2, availableSize);

        AppUtils.vibrateDevice(getContext());

        if (size2 != null) {
            mainCardMainModel.setProduct(availableSize.getProductId());
            // The labels are stored crosswise: size2 becomes the first size and size1 the second.
            // This matches setSizesIncartItem, where combo group 1 gives the first values and
            // group 0 the second.
            mainCardMainModel.setFirstSize(size2.getLabel());
            mainCardMainModel.setSecondSize(size1.getLabel());
            mainCardMainModel.setComboQuantity("1");
            measureAddToCart(mainCardMainModel);
            hitToNotifyServerToAddItemInCart();

            // Only the combo path logs the add with FacebookEventTracking and QGEventManager.
            new FacebookEventTracking(getActivity()).logAddedToCartEvent(
                    mainCardMainModel.getCategories(), mainCardMainModel.getSku(), mainCardMainModel.getPrice());
            new QGEventManager(getActivity()).webEngageProductAddedToCart(
                    mainCardMainModel, DeepLinking.isLaunchFromQgraphNotification);


        } else {
            // Product type "2" takes the product id from availableSize; other types take it from
            // the chosen size.
            if (mainCardMainModel.getProductType().equalsIgnoreCase("2")) {
                mainCardMainModel.setProduct(availableSize.getProductId());
            } else {
                mainCardMainModel.setProduct(size1.getProductId());

            }
            mainCardMainModel.setSelectedSize(size1.getLabel());
            // Single items carry a quantity of "1" here, and combos a combo quantity of "1".
            mainCardMainModel.setQuantity("1");
            measureAddToCart(mainCardMainModel);
            hitToNotifyServerToAddItemInCart();

        }

    }

    private void setSizesIncartItem(Size size1, Size size2, AvailableSize availableSize) {


        // Values are keyed by size label, so two sizes with the same label keep only the later
        // value.
        ArrayList<String> bra_size = new ArrayList<>();

        ArrayList<String> bra_size_one = new ArrayList<>();
        Map<String, String> bra_size_one_value = new HashMap<>();
        ArrayList<String> bra_size_two = new ArrayList<>();
        Map<String, String> bra_size_two_value = new HashMap<>();

        Map<String, String> bra_size_value = new HashMap<>();

        if (size2 != null) {
            // combo product: second combo group gives the first values, first group the second
            for (Size size : availableSize.getComboSizes().get(1).getSize()) {
                bra_size_one.add(size.getLabel());
                bra_size_one_value.put(size.getLabel(), size.getValue());
            }
            for (Size size : availableSize.getComboSizes().get(0).getSize()) {
                bra_size_two.add(size.getLabel());
                bra_size_two_value.put(size.getLabel(), size.getValue());
            }
            mainCardMainModel.setFirstValues(bra_size_one_value);
            mainCardMainModel.setSecondValues(bra_size_two_value);
        } else {
            for (Size size : availableSize.getSize()) {
                bra_size.add(size.getLabel());
                bra_size_value.put(size.getLabel(), size.getValue());
                // The model takes the quantity of the chosen size.
                if (size1.getLabel().equalsIgnoreCase(size.getLabel())) {
                    mainCardMainModel.setQuantityValue(size.getQuantityValue());
                }
            }
            mainCardMainModel.setSizes(bra_size);
            mainCardMainModel.setValues(bra_size_value);
        }
    }

    //endregion

    //region Http Implementation

    private void hitToNotifyServerToAddItemInCart() {
        try {
            // The email is read again from preferences, rather than from the field loaded in
            // onCreateView.
            final SharedPreferences myPrefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            String email = myPrefs.getString("emailKey", "");
            // Sends the product id and selected size from mainCardMainModel with this fragment as
            // listener. Exceptions are only printed, so a failure shows nothing to the user.
            ApiManager.addFreeGiftItemInCart(getActivity(), this, mainCardMainModel.productId, mainCardMainModel.getSelectedSize(), email);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteFreeGift(String id) {
        try {

            // Sends the removal request with this fragment as listener. The switch in
            // onResponseCompleted labels case 11 as the removal result.
            ApiManager.deleteFreeGiftItemInCart(getActivity(), this, id);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //endregion

    public void goToCart() {

        // Plain start of the cart screen, without flags, so Back returns here.
        Intent cartIntent = new Intent(getActivity(), ShoppingCartActivity.class);
        startActivity(cartIntent);
    }

    //region On ResponseListener

    @Override
    public void onResponseInProgress() {
    }

    @Override
    public void onResponseCompleted(Object response, Object callFor) {
        // Only Integer request codes are handled, and unknown codes or other types are ignored.
        if (callFor instanceof Integer) {
            switch ((Integer) callFor) {
                // free gift added to cart
                case 10:
                    FreeGiftAdd freeGiftAdd = (FreeGiftAdd) response;

                    // On success: a congratulation dialog, one more on the cart badge, and the
                    // adapter's button update. On failure with error_flag: the server's message
                    // and an "Explore more" button. On failure without it: the adapter's cancel
                    // update and an "OK" message that only closes the dialog.
                    if (freeGiftAdd.isStatus()) {
                        showMsgSuccess("Yay!! Congratulations! \n\nYour free gift is now added to your shopping cart. Item will be shipped to you along with your next order with us. Checkout our latest offers to complete your purchase!", "Continue Shopping", "This is a limited-time offer! Hurry to avail!");
                        ((FreeGiftActivity) getActivity()).setCartNotificationCountAdd(1);
                        if (mCardGridRecyclerAdaptor != null){
                            mCardGridRecyclerAdaptor.updateButton();
                        }
                    } else {
                        if (!freeGiftAdd.isStatus()) {
                            if (freeGiftAdd.isError_flag()){
                                showMsg(freeGiftAdd.getError_msg(),"Explore more","");
                            }else{
                                if (mCardGridRecyclerAdaptor != null){
                                    mCardGridRecyclerAdaptor.updateButtononCancel();
                                }
                                showMsg("You have already selected your free gift. Please remove it first to add another gift.","OK", "");
                            }
                        }
                    }

                    break;
                // free gift removed from cart
                case 11:
                    FreeGiftAdd freeGiftDeleteAdd = (FreeGiftAdd) response;
                    // A failed removal shows nothing.
                    if (freeGiftDeleteAdd.isStatus()) {
                        Toast.makeText(getActivity(), "Removed Successfully", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // product details for the bottom popup
                case 6:
                    // The response for code 6 is a Product. Its bottom sheet can start the same
                    // size flow as the grid's add-to-cart button.
                    Product product = (Product) response;
                    showDialogBottom(product);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onResponseFailed(FailureCodes failureCode) {
        // Every listed failure hides the dotted progress bar if it is visible, and NO_INTERNET
        // also shows a toast.
        switch (failureCode) {

            case API_ERROR:
                if (progressBar != null) {
                    if (progressBar.getVisibility() == View.VISIBLE) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
                break;
            case NO_INTERNET:
                if (progressBar != null) {
                    if (progressBar.getVisibility() == View.VISIBLE) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
                Toast.makeText(getActivity(), "No Internet", Toast.LENGTH_SHORT).show();
                break;

            case RESPONSE_NULL:
                if (progressBar != null) {
                    if (progressBar.getVisibility() == View.VISIBLE) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
                break;

            case STATUS_0:
                if (progressBar != null) {
                    if (progressBar.getVisibility() == View.VISIBLE) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
                break;

            default:
                break;
        }
    }

    public void loginFirst() {
        // The LOGINFROM marker is set before LoginActivity starts, and the result is requested
        // with REQ_CODE_FREEGIFT.
        AppUtils.LOGINFROM = "freegift";
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.putExtra(LoginActivity.LOGIN_MESSAGE, getString(R.string.login_message_freegift));
        startActivityForResult(intent, LoginActivity.REQ_CODE_FREEGIFT);
    }

    /**
     * A dialog with no title and no back-cancel. The description line shows only when des is not
     * empty.
     */
    public void showMsg(String message, String btnText, String des) {

        final Dialog dialogfreeGift = new Dialog(getActivity());
        dialogfreeGift.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogfreeGift.setCancelable(false);
        dialogfreeGift.setContentView(R.layout.free_dialog);

        ImageView icon = dialogfreeGift.findViewById(R.id.iv_cancel);
        Button button = dialogfreeGift.findViewById(R.id.bt_gotit);
        button.setText(btnText);
        TextView labelField = (TextView) dialogfreeGift.findViewById(R.id.txtfree_message);
        labelField.setText(message);

        TextView descriptionfield = dialogfreeGift.findViewById(R.id.txtfree_message_des);
        if (!TextUtils.isEmpty(des)) {
            descriptionfield.setVisibility(View.VISIBLE);
            descriptionfield.setText(des);

        } else {
            descriptionfield.setVisibility(View.GONE);
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's action depends on its text. "OK", in any case, only closes the
                // dialog, and any other text opens MainActivity and finishes the host activity.
                if (button.getText().toString().equalsIgnoreCase("OK")) {
                    dialogfreeGift.dismiss();
                } else {
                    Intent homeActivity = new Intent(getActivity(), MainActivity.class);
                    startActivity(homeActivity);
                    getActivity().finish();
                }
            }
        });
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogfreeGift.dismiss();
            }
        });
        dialogfreeGift.show();
    }

    /**
     * Same as showMsg on the free_gift_success layout, with its progress_container made visible.
     */
    public void showMsgSuccess(String message, String btnText, String des) {

        final Dialog dialogfreeGift = new Dialog(getActivity());
        dialogfreeGift.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogfreeGift.setCancelable(false);
        dialogfreeGift.setContentView(R.layout.free_gift_success);

        RelativeLayout layout = (RelativeLayout) dialogfreeGift.findViewById(R.id.progress_container);
        layout.setVisibility(View.VISIBLE);

        ImageView icon = dialogfreeGift.findViewById(R.id.iv_cancel);
        Button button = dialogfreeGift.findViewById(R.id.bt_gotit);
        button.setText(btnText);
        TextView labelField = (TextView) dialogfreeGift.findViewById(R.id.txtfree_message);
        labelField.setText(message);

        TextView descriptionfield = dialogfreeGift.findViewById(R.id.txtfree_message_des);
        if (!TextUtils.isEmpty(des)) {
            descriptionfield.setVisibility(View.VISIBLE);
            descriptionfield.setText(des);
            // Styling uses fixed offsets, so the message must be at least 23 characters long
            // whenever des is not empty. For "Yay!! Congratulations! \n\n…", characters 0–21
            // ("Yay!! Congratulations!") are pink, 0–22 bold, and everything from 23 on black.
            SpannableString s = new SpannableString(message);
            //bold
            s.setSpan(new StyleSpan(Typeface.BOLD), 0, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //color
            s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pink_400)), 0, 22, 0);
            s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 23, message.length(), 0);

            labelField.setText(s);
        } else {
            descriptionfield.setVisibility(View.GONE);
        }


        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (button.getText().toString().equalsIgnoreCase("OK")) {
                    dialogfreeGift.dismiss();
                } else {
                    Intent homeActivity = new Intent(getActivity(), MainActivity.class);
                    startActivity(homeActivity);
                    getActivity().finish();
                }
            }
        });
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogfreeGift.dismiss();
            }
        });


        dialogfreeGift.show();
    }

    /**
     * Opens the detail screen. The card id, which is its slug, goes under "slug", title under
     * "name", and desc under "id".
     */
    public void showDeatilPopup(MainCardModel model, String title, String desc) {

        Intent intent = new Intent(getActivity(), FreeGiftDetailActivity.class);
        intent.putExtra("slug", model.getId());
        intent.putExtra("name", title);
        intent.putExtra("id", desc);
        startActivity(intent);

    }

    private void showDialogBottom(Product product) {

        // A bottom-gravity, untitled, non-cancelable dialog that only the cancel icon closes.
        final Dialog dialogfree = new Dialog(getActivity());
        Window window = dialogfree.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        dialogfree.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogfree.setCancelable(false);
        dialogfree.setContentView(R.layout.bottom_popup);

        ImageView cancel = (ImageView) dialogfree.findViewById(R.id.iv_cancel);
        ViewPager pager = (ViewPager) dialogfree.findViewById(R.id.pager);
        CirclePageIndicator indicator = (CirclePageIndicator) dialogfree.findViewById(R.id.indicator);
        Button button = (Button) dialogfree.findViewById(R.id.btnAddToCart);
        TextView name = dialogfree.findViewById(R.id.txtItemName);
        // The display name is read as HTML, so any markup in it is rendered.
        name.setText(Html.fromHtml(product.getDisplayName()));
        List<Image> imageMedia = product.getImages();

        // The image pager and indicator are set up only when the product has images.
        if (imageMedia != null && imageMedia.size() > 0) {
            pager.setAdapter(new FreeGiftSlideAdapter(getActivity(), imageMedia));
            indicator.setViewPager(pager);
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Starts the same flow as the grid button, but without checking the guard first.
                isAddToCardClicked = true;
                FreeGiftFragment.this.showProgress();
                slug = product.getSlug();
                // Finds the card whose id equals the product slug; if several match, the last one
                // wins. If none match, selectedItem keeps whatever it held before, and
                // onAvailableSizeFetched uses that.
                for (MainCardModel item : arrProducts) {
                    if (slug != null && slug.equals(item.getId())) {
                        selectedItem = (MainCardModel) item.clone();
                    }
                }
                // Sizes come back through onAvailableSizeFetched, just as for a grid tap.
                FreeGiftFragment.this.sizeService.getSizeAsyncWithCache(slug);

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogfree.dismiss();
            }
        });
        dialogfree.show();
    }

    /**
     * Reads the email and phone from preferences and sends a "freeGiftSelected" event through
     * QGEventManager with the "Add To cart" label. Any failure is only printed.
     */
    public void hitWebengage(String productName, String productId) {
        try {

            final SharedPreferences myPrefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            String email = myPrefs.getString("emailKey", "");
            String mobile = myPrefs.getString("phoneKey", "");
            new QGEventManager(getActivity()).freeGiftSelected("Add To cart", email, mobile, productName, productId);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //endregion


}
