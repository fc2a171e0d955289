/*
 * Shows a paged hot list of products in a two-column grid or a one-column list, and lets the user
 * open a product or add it to the cart. onActivityCreated asks productService for the first page,
 * and each page arrives in onProductListFetched, which appends it to products; refreshList then
 * turns products into the card models in arrProducts, a list that both adapters share. Scrolling
 * near the end moves the offset forward and asks for the next page, while productService's loading
 * flag stops requests from overlapping. Adding to the cart runs fetchSizeForSelectedProduct, then
 * onAvailableSizeFetched, then a size or notify-me dialog, then addToCart, and ends in
 * onCartItemAdded. The services must be injected by AsyncService.inject before any service call.
 */
package com.brasabex.clovia.shop.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.HotNotActivity;
import com.brasabex.clovia.shop.activity.ProductDetailActivity;
import com.brasabex.clovia.shop.campign.DeepLinking;
import com.brasabex.clovia.shop.campign.FacebookEventTracking;
import com.brasabex.clovia.shop.campign.QGEventManager;
import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.interfac.IListScreenListener;
import com.brasabex.clovia.shop.model.BannerProduct;
import com.brasabex.clovia.shop.model.MainCardModel;
import com.brasabex.clovia.shop.model.request.AddCartItem;
import com.brasabex.clovia.shop.model.request.BaseRequestObject;
import com.brasabex.clovia.shop.model.request.ComboSizesRequest;
import com.brasabex.clovia.shop.model.request.HotProduct;
import com.brasabex.clovia.shop.model.response.AddCartResponse;
import com.brasabex.clovia.shop.model.response.AvailableSize;
import com.brasabex.clovia.shop.model.response.ComboSize;
import com.brasabex.clovia.shop.model.response.Product;
import com.brasabex.clovia.shop.model.response.Products;
import com.brasabex.clovia.shop.model.response.Size;
import com.brasabex.clovia.shop.recyclerList.ClickListener;
import com.brasabex.clovia.shop.recyclerList.HidingScrollListener;
import com.brasabex.clovia.shop.recyclerList.RecyclerGridAdaptor;
import com.brasabex.clovia.shop.recyclerList.RecyclerListAdaptor;
import com.brasabex.clovia.shop.services.CartService;
import com.brasabex.clovia.shop.services.ProductService;
import com.brasabex.clovia.shop.services.SizeService;
import com.brasabex.clovia.shop.utility.AppUtils;
import com.brasabex.clovia.shop.utility.HorizontalDottedProgress;
import com.brasabex.clovia.shop.utility.NetworkManager;
import com.brasabex.clovia.shop.view.custom.NotifyMeDialog;
import com.brasabex.clovia.shop.view.custom.SizeDialog;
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

/**
 * Implements IListScreenListener so that the size and notify-me dialogs, which get this fragment
 * as their listener, can call addToCart and setAddToCardClicked.
 */
public class HotListFragment extends BaseProductFragment implements IListScreenListener {
    public static String TAG = "HotListFragment";

    public Activity mActivity;
    /**
     * The static service fields are filled in by AsyncService.inject(this), which this fragment
     * calls in onCreateView and again in onResume.
     */
    @InjectService
    public static CartService cartService;
    @InjectService
    public static ProductService productService;
    @InjectService
    public static SizeService sizeService;
    /**
     * Stops a second add-to-cart tap while a size request or dialog is still open.
     * setAddToCardClicked(false), resetPendingRequests and a failed size handling all clear it.
     */
    public boolean isAddToCardClicked = false;
    private NetworkManager networkManager;
    /**
     * Holds the clone made when a size request starts. onAvailableSizeFetched later copies it into
     * mainCardModel.
     */
    private MainCardModel selectedItem;
    /**
     * The same list instance goes to both adapters, so clearing or appending here changes both
     * views after notifyDataSetChanged. Adapter positions are one higher than indexes here because
     * row 0 is a header.
     */
    private ArrayList<MainCardModel> arrProducts = new ArrayList<>();
    /**
     * Paging request, created in onActivityCreated with offset 0 and limit 40. Each loaded page
     * moves the offset forward by the limit.
     */
    private BaseRequestObject requestObject;
    /**
     * Starts as the grid. It switches to the list only when a fetched result reports a count of
     * exactly 1.
     */
    private boolean isGridLayout = true;
    private RecyclerGridAdaptor mCardGridRecyclerAdaptor;
    private RecyclerListAdaptor mCardListRecyclerAdaptor;
    private RecyclerView mCardGridRecyclerView;
    private RecyclerView mCardListRecyclerView;
    private TextView txtEmptyList;
    private TextView txtEmptyListFooter;
    /**
     * All raw products from every page loaded so far, or null until the first non-empty page. The
     * scroll listeners compare its size with the last visible index.
     */
    private List<Product> products;
    private ImageView imgEmptyList;
    private Button btnEmptyList;
    private Button btnContinueShopping;
    private RelativeLayout progressLayout;
    private HorizontalDottedProgress progressBar;
    /**
     * The product being added to the cart. It is set from selectedItem when sizes arrive, changed
     * by addProductInCart and setSizesIncartItem, and read again in onCartItemAdded.
     */
    public MainCardModel mainCardModel;
    private ProgressDialog progressDialog;
    private MaterialDialog mDialog = null;
    public SizeDialog sizeDialog;
    public NotifyMeDialog notifyMeDialog;
    private BannerProduct bannerProduct;
    private MySharedPrefrence mySharedPrefrence;

    public static HotListFragment newInstance() {
        return new HotListFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The stored activity is later passed to SizeDialog and used to look up the cart id from
        // shared preferences.
        mActivity = activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View hotlistRootLayout = inflater.inflate(R.layout.fragment_hot_not_list, container, false);
        setHasOptionsMenu(true);
        progressLayout = (RelativeLayout) hotlistRootLayout.findViewById(R.id.progress_container);
        // Raised to the front so the loading overlay draws above both recycler views.
        progressLayout.bringToFront();
        ((HotNotActivity) getActivity()).displayToolBarTitle(getResources().getString(R.string.hot_list));
        mySharedPrefrence=new MySharedPrefrence();
        txtEmptyList = (TextView) hotlistRootLayout.findViewById(R.id.txt_empty_list);
        txtEmptyListFooter = (TextView) hotlistRootLayout.findViewById(R.id.empty_list_footer);
        imgEmptyList = (ImageView) hotlistRootLayout.findViewById(R.id.img_emptylist);
        btnEmptyList = (Button) hotlistRootLayout.findViewById(R.id.list_empty_continue);
        btnEmptyList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty-state button sends the user back to the host's hot-or-not screen, and
                // does nothing under any other host.
                if (getActivity() != null && getActivity() instanceof HotNotActivity) {
                    ((HotNotActivity)getActivity()).showHotOrNot();
                }
            }
        });

        btnContinueShopping = (Button) hotlistRootLayout.findViewById(R.id.list_empty_continue_shopping);

        btnContinueShopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity() != null){
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    // With NEW_TASK and CLEAR_TASK together, MainActivity starts as the root of a
                    // fresh task and the current activity stack is removed.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }
        });
        txtEmptyList.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        txtEmptyListFooter.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        progressBar = (HorizontalDottedProgress) hotlistRootLayout.findViewById(R.id.progressId);
        mCardGridRecyclerView = (RecyclerView) hotlistRootLayout.findViewById(R.id.recycler_grid_view);
        mCardGridRecyclerView.setHasFixedSize(true);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mCardGridRecyclerView.setLayoutManager(gridLayoutManager);
        mCardGridRecyclerAdaptor = new RecyclerGridAdaptor(getActivity(), arrProducts, false, "hotlist");
        mCardGridRecyclerView.setAdapter(mCardGridRecyclerAdaptor);
        // Only onLoadMore does anything. The hide and show callbacks are left empty.
        mCardGridRecyclerView.addOnScrollListener(new HidingScrollListener(gridLayoutManager) {
            @Override
            public void onHide() {

            }

            @Override
            public void onShow() {

            }

            @Override
            public void onLoadMore(int lastVisibleItemIndex) {
                // A next page is requested only when no load is flagged, at least one page has
                // arrived, and the last visible index has reached the number of loaded products.
                // For example, with 40 products loaded, an index of 40 or more triggers a request.
                if (!productService.isLoading()
                        && products != null
                        && products.size() <= lastVisibleItemIndex) {
                    if (products != null && products.size() > 0) {
                        // The offset steps by the limit, so with limit 40 successive pages ask for
                        // offsets 0, 40, 80 and so on.
                        requestObject.setOffset(requestObject.getOffset() + requestObject.getLimit());
                    }
                    // The flag is set before the async call so that more scroll events during the
                    // request don't ask for the same page again.
                    productService.setIsLoading(true);
                    productService.getHotListAsyncWithCache(requestObject);
                    // A visible overlay also marks a page request as pending. resetPendingRequests
                    // checks this visibility before rolling the offset back.
                    progressLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Header items span the full row of the grid
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (mCardGridRecyclerAdaptor.isHeader(position)
                        ? gridLayoutManager.getSpanCount() : 1);
            }
        });

        // The list view mirrors the grid: same shared data, same paging rule, but a single column.
        mCardListRecyclerView = (RecyclerView) hotlistRootLayout.findViewById(R.id.recycler_list_view);
        mCardListRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mCardListRecyclerView.setLayoutManager(layoutManager);
        mCardListRecyclerAdaptor = new RecyclerListAdaptor(getActivity(), arrProducts, false, "hotlist");
        mCardListRecyclerView.setAdapter(mCardListRecyclerAdaptor);
        mCardListRecyclerView.addOnScrollListener(new HidingScrollListener(layoutManager) {
            @Override
            public void onHide() {

            }

            @Override
            public void onShow() {

            }

            @Override
            public void onLoadMore(int lastVisibleItemIndex) {
                if (!productService.isLoading()
                        && products != null
                        && products.size() <= lastVisibleItemIndex) {
                    if (products != null && products.size() > 0) {
                        requestObject.setOffset(requestObject.getOffset() + requestObject.getLimit());
                    }
                    productService.setIsLoading(true);
                    productService.getHotListAsyncWithCache(requestObject);
                    progressLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        trackScreen(getString(R.string.hot_or_not_list_screen));

        // Starts with the empty-state views hidden and the dotted progress shown.
        showEmptyList(false);

        // Injection has to happen before onActivityCreated calls productService, and it is what
        // lets service results reach the @OnMessage methods.
        AsyncService.inject(this);

        // Created here because onActivityCreated, which runs after this method, checks it before
        // the first fetch.
        networkManager = new NetworkManager(getActivity());

        return hotlistRootLayout;
    }

    @Override
    public void onResume() {
        // Each resume injects again, recreates the network manager and replaces both adapters'
        // click listeners.
        AsyncService.inject(this);
        networkManager = new NetworkManager(getActivity());
        mCardGridRecyclerAdaptor.setOnItemClickListener(new ClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Position 0 is the header row and is ignored. Any other position maps to
                // arrProducts index position - 1.
                if(position != 0) {
                    recyclerItemClick(position);
                }
            }

            @Override
            public void onCategoryBannerClicked(int position, View v) {

            }

            @Override
            public void onAddToCartClicked(int position, View v) {
                // When there is no network, the tap is dropped without any message.
                if (networkManager != null && networkManager.isNetworkAvaialble()) {
                    if (!isAddToCardClicked) {
                        try {
                            // The guard is set before the progress dialog and the size request so
                            // that a second tap is ignored until the guard is cleared.
                            isAddToCardClicked = true;
                            showProgress();
                            // Adapter position 1 maps to the first product, index 0, because of
                            // the header row.
                            fetchSizeForSelectedProduct(arrProducts.get(position - 1));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

            @Override
            public void onSaveForLaterIconClick(int position, View v) {

            }

            @Override
            public void onDeleteSaveForLaterIconClick(int position, View v) {

            }
        });

        // Same handling as the grid listener, because both views show the same arrProducts.
        mCardListRecyclerAdaptor.setOnItemClickListener(new ClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if(position != 0) {
                    recyclerItemClick(position);
                }
            }

            @Override
            public void onCategoryBannerClicked(int position, View v) {

            }

            @Override
            public void onAddToCartClicked(int position, View v) {
                if (networkManager != null && networkManager.isNetworkAvaialble()) {
                    if (!isAddToCardClicked) {
                        try {
                            isAddToCardClicked = true;
                            showProgress();
                            fetchSizeForSelectedProduct(arrProducts.get(position - 1));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

            @Override
            public void onSaveForLaterIconClick(int position, View v) {

            }

            @Override
            public void onDeleteSaveForLaterIconClick(int position, View v) {

            }
        });
        super.onResume();
    }

    private void recyclerItemClick(int position) {
        try {
            if (getActivity() == null) {
                return;
            }
            // Turns the adapter position into a list index, so position 3 gives arrProducts index
            // 2.
            final MainCardModel productModel = arrProducts.get(position - 1);
            ObjectStoreUtil.addRecentlyViewed(productModel);

            Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
            Bundle arg = new Bundle();
            // The extras tell ProductDetailActivity which fragment to open, that it was reached
            // from the hot list, and which product to show.
            arg.putInt("fragment", ProductDetailActivity.PRODUCT_PICTURE_VIEW_FRAGMENT);
            arg.putBoolean("isControlFromHotList", true);
            arg.putSerializable(MainCardModel.KEY_FAVORITE_ARGS, productModel);
            intent.putExtras(arg);
            // The call is made on the host activity with request code 200, so the result goes to
            // the activity's onActivityResult.
            getActivity().startActivityForResult(intent, 200);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Shows exactly one of the two recycler views according to isGridLayout, then rebuilds the
     * cards from scratch.
     */
    protected void initListing() {
        if (isGridLayout) {
            mCardGridRecyclerView.setVisibility(View.VISIBLE);
            mCardListRecyclerView.setVisibility(View.GONE);
        } else {
            mCardGridRecyclerView.setVisibility(View.GONE);
            mCardListRecyclerView.setVisibility(View.VISIBLE);
        }
        refreshList(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requestObject = new BaseRequestObject();
        // The first page starts at offset 0 and holds up to 40 products per page.
        requestObject.setOffset(0);
        requestObject.setLimit(40);
        progressLayout.setVisibility(View.VISIBLE);
        // The first fetch is skipped when there is no network. networkManager was already created
        // in onCreateView, which runs earlier in the lifecycle.
        if (networkManager != null && networkManager.isNetworkAvaialble()) {
            productService.setIsLoading(true);
            productService.getHotListAsyncWithCache(requestObject);
        }

        // At this point products is usually still null, so this only clears the lists and shows
        // the grid.
        initListing();
    }

    @OnMessage
    void onError(BadRequestError error) {
        // Results can arrive after the fragment is detached, so the toast is shown only while the
        // fragment is attached to an activity.
        if (isAdded() && getActivity() != null) {
            Toast.makeText(getActivity(), "Bad Request", Toast.LENGTH_LONG).show();
        }
    }

    @OnMessage
    void onNetworkError(NoNetworkError e) {
        if (isAdded() && getActivity() != null) {
            // Network and server failures first clear the progress dialog, the add-to-cart guard
            // and any pending page request.
            resetPendingRequests();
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
            resetPendingRequests();
            try {
                Toast.makeText(getActivity(), R.string.serverinternalirror, Toast.LENGTH_LONG).show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * true shows the empty image, button and footer and hides the dotted progress. false does the
     * reverse. txtEmptyList stays hidden either way.
     */
    private void showEmptyList(boolean show) {
        if (show) {
            progressBar.setVisibility(View.GONE);
            txtEmptyList.setVisibility(View.GONE);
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

    @OnMessage
    public void onProductListFetched(Products fetchedProducts) {
        if (isAdded()) {
            // count is the total number of products across all pages, as the comparison with limit
            // plus offset below shows.
            if (fetchedProducts.getCount() > 0) {

                if (fetchedProducts.getCount() == 1) {
                    // With a single result the view switches to the one-column list. initListing
                    // rebuilds from products before this page is appended; refreshList(true) below
                    // then adds it.
                    isGridLayout = false;
                    initListing();
                }
                // When the response has a category banner, it is copied into a BannerProduct and
                // handed to both adapters.
                if (fetchedProducts.getCategoryBanner() != null) {
                    bannerProduct = new BannerProduct();
                    bannerProduct.setId(fetchedProducts.getCategoryBanner().getCategorySlug());
                    bannerProduct.setName(fetchedProducts.getCategoryBanner().getTitle());
                    bannerProduct.setImageUrl(fetchedProducts.getCategoryBanner().getImage());
                    bannerProduct.setAction(fetchedProducts.getCategoryBanner().getAction());
                    bannerProduct.setUrl(fetchedProducts.getCategoryBanner().getUrl());
                    bannerProduct.setProductSlug(fetchedProducts.getCategoryBanner().getProductSlug());
                    mCardGridRecyclerAdaptor.setBannerProduct(bannerProduct);
                    mCardListRecyclerAdaptor.setBannerProduct(bannerProduct);
                }

                // isLoading doubles as the "no more pages" flag. It is cleared only while the
                // total count is beyond this page. For example, with count 100 and limit
                // 40, offset 0 gives 100 > 40 and offset 40 gives 100 > 80, so loading continues.
                // At offset 80, 100 > 120 is false, so the flag stays true and onLoadMore never
                // fires again.
                if (fetchedProducts.getCount() > (fetchedProducts.getLimit() + fetchedProducts.getOffset())) {
                    productService.setIsLoading(false);
                } else {
                    productService.setIsLoading(true);
                }
                progressLayout.setVisibility(View.GONE);
                // The first page becomes the list itself, and later pages are appended to it.
                if (products != null) {
                    products.addAll(fetchedProducts.getProducts());
                } else {
                    products = fetchedProducts.getProducts();
                }
                // refreshList(true) walks every entry in products, not just the new page.
                // arrProducts.contains, using MainCardModel.equals, decides which cards are
                // already present.
                refreshList(true);
            } else {
                // A count of 0 shows the empty state. This happens on the first page or on any
                // later page that reports nothing.
                showEmptyList(true);
                if( fetchedProducts != null && !fetchedProducts.is_hot_or_not_active()){
                    // When the hot-or-not feature reports inactive, the back-to-hot-or-not button
                    // is swapped for a continue-shopping button and an inactive message.
                    btnEmptyList.setVisibility(View.GONE);
                    btnContinueShopping.setVisibility(View.VISIBLE);
                    txtEmptyListFooter.setText(getResources().getString(R.string.hot_not_no_item_inactive));
                }
            }
        }
    }

    private void refreshList(boolean isIncremental) {
        // A full refresh empties the shared list and attaches both adapters again so the views
        // rebind from nothing.
        if (!isIncremental) {
            arrProducts.clear();
            mCardGridRecyclerAdaptor.notifyDataSetChanged();
            mCardListRecyclerAdaptor.notifyDataSetChanged();
            mCardGridRecyclerView.invalidate();
            mCardGridRecyclerView.setAdapter(mCardGridRecyclerAdaptor);

            mCardListRecyclerView.invalidate();
            mCardListRecyclerView.setAdapter(mCardListRecyclerAdaptor);
        }

        if (products != null) {
            for (int i = 0; i < products.size(); i++) {
                Product product = products.get(i);
                MainCardModel item = new MainCardModel(product);
                item.setId(product.getSlug());
                item.setSku(product.getSku());
                item.setHeaderTitle(product.getDisplayName());
                item.setSecondaryTitle("Clovia");
                item.setSoldOut(product.isSoldout());
                item.setNewarrivals(product.isNewarrivals());
                item.setPreorder(product.isPreorder());
                item.setBeginner(product.isBeginner());
                item.setOfferTag(product.getOfferTag());
                item.setProductType(product.getProductType());
                item.setRating((float) (Math.random() * 5));
                item.setFabricLogo(product.getFabricLogo());
                item.setCategoryOfferText(product.getCategoryOfferText());
                // Prices are rounded to whole units with half-up rounding: 499.50 becomes 500 and
                // 499.49 becomes 499. Each price is set only when the product has one.
                if (product.getPrice() != null) {
                    item.setPrice1(new BigDecimal(String.valueOf(product.getPriceDecimal().setScale(0, BigDecimal.ROUND_HALF_UP).toString())));
                }
                if (product.getDiscountedPrice() != null) {
                    item.setPrice2(new BigDecimal(String.valueOf(product.getDiscountedPriceDecimal().setScale(0, BigDecimal.ROUND_HALF_UP).toString())));
                }
                if (product.getSmallImages() != null) {
                    item.setImageThumbUrl(product.getSmallImages().getThumbnail());
                    item.setImageUrl(product.getSmallImages().getImage());
                }

                // Skips a card that equals one already shown, so adding again after a full rebuild
                // doesn't create duplicates.
                if (!arrProducts.contains(item)) {
                    arrProducts.add(item);
                }

            }
        }
        // The incremental path never clears the list, so the notifications only tell both views
        // that items were appended.
        mCardGridRecyclerAdaptor.notifyDataSetChanged();
        mCardListRecyclerAdaptor.notifyDataSetChanged();
    }

    public RelativeLayout getProgressLayout() {
        return progressLayout;
    }

    @Override
    public void setAddToCardClicked(boolean isAddToCardClicked) {
        this.isAddToCardClicked = isAddToCardClicked;
    }

    /**
     * The same dialog is reused while it exists. Its default content is replaced by a custom
     * layout on a transparent window, with an empty title and message.
     */
    public void showProgress() {
        if (progressDialog == null)
            progressDialog = ProgressDialog.show(getActivity(), "", "", true);

        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setContentView(R.layout.progress_layout);
        progressDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));

    }

    public void stopProgress() {
        if (progressDialog != null) {
            // The field is set to null so the next showProgress builds a new dialog.
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Called on network and server errors. It clears the progress dialog and the add-to-cart
     * guard, and undoes a page request that was still pending.
     */
    private void resetPendingRequests() {
        stopProgress();
        isAddToCardClicked = false;
        if (progressLayout != null && progressLayout.getVisibility() == View.VISIBLE) {
            // A failed next page takes the offset back, so that the same page is requested again.
            if (requestObject.getOffset() > 0)
                requestObject.setOffset(requestObject.getOffset() - requestObject.getLimit());
            // Clearing the flag lets onLoadMore try again. For example, if the page at offset 80
            // fails, the offset goes back to 40 and the next scroll adds 40 and asks for 80 again.
            // On a first-page failure the offset stays 0.
            productService.setIsLoading(false);
            progressLayout.setVisibility(View.GONE);
        }
    }

    public void fetchSizeForSelectedProduct(final MainCardModel model) {
        // A clone of the tapped card is kept in selectedItem. Sizes are requested by slug, and the
        // answer arrives in onAvailableSizeFetched.
        selectedItem = (MainCardModel) model.clone();
        sizeService.getSizeAsyncWithCache(model.getSlug());
    }

    @OnMessage
    public void onAvailableSizeFetched(AvailableSize availableSize) {
        try {
            ArrayList<Size> sizeList = new ArrayList<>();
            if (availableSize.getComboSizes() != null && availableSize.getComboSizes().size() > 0) {
                // For combos, each combo's size list is replaced by its in-stock sizes. Stock is
                // read from getQuantityValue.
                for (ComboSize comboSize : availableSize.getComboSizes()) {
                    List<Size> availableComboSize = new ArrayList<>();
                    for (Size size : comboSize.getSize()) {
                        if (size.getQuantityValue() > 0) {
                            availableComboSize.add(size);
                        }
                        comboSize.setSize(availableComboSize);
                    }
                }
            } else {
                // For a plain product, availableSize keeps only in-stock sizes, while sizeList
                // keeps every size. For example, S with quantity 0 and M with quantity 3 give the
                // size dialog only M, but sizeList holds both.
                List<Size> availbaleSize = new ArrayList<>();
                for (Size size : availableSize.getSize()) {
                    if (size.getQuantityValue() > 0) {
                        availbaleSize.add(size);
                    }
                    sizeList.add(size);
                }
                availableSize.setSize(availbaleSize);
            }
            stopProgress();

            // The selected clone becomes the model that the dialog and later cart steps change.
            mainCardModel = selectedItem;
            if (mainCardModel.isSoldout()) {
                // The notify-me dialog is built only when none exists yet. Only then is the
                // add-to-cart guard cleared at the end of that block.
                if (notifyMeDialog == null){
                    notifyMeDialog = new NotifyMeDialog(getActivity(), this, "hotlist");
                    notifyMeDialog.setProductTypeValue(mainCardModel.getProductTypeValue());
                    notifyMeDialog.setSku(mainCardModel.getSku());
                    // The full size list, including sold-out sizes, goes to the notify-me dialog
                    // only for product type value 0.
                    if(mainCardModel.getProductTypeValue()==0 && sizeList.size()>0){
                        notifyMeDialog.setSize(sizeList);
                    }
                    notifyMeDialog.setSlug(mainCardModel.getId());
                    notifyMeDialog.init();
                    notifyMeDialog.showDialog();

                setAddToCardClicked(false);}
            }else if (sizeDialog == null) {
                sizeDialog = new SizeDialog(this, mActivity, availableSize, this, "hotlist");
                sizeDialog.setSku(mainCardModel.getSku());
                sizeDialog.showDialog();
            }
        } catch (Exception ex) {
            // On any failure the guard is cleared so that the user can tap add-to-cart again.
            isAddToCardClicked=false;
            ex.printStackTrace();
        }
    }

    @Override
    public void addToCart(Size selectedSize, Size selectedSecondSize, AvailableSize aSize) {
        setAddToCardClicked(false);

        if (selectedSecondSize != null) {
            if (isItemAndSizeExistInCart(aSize, selectedSize, selectedSecondSize)) {
                Toast.makeText(getActivity(), "Product already exist in cart", Toast.LENGTH_SHORT).show();
            } else {
                addProductInCart(selectedSize, selectedSecondSize, aSize);
            }
        } else {
            // Shows a toast instead of adding when the same product and size are already in the
            // local cart.
            if (isItemAndSizeExistInCart(aSize, selectedSize, null)) {
                Toast.makeText(getActivity(), "Product already exist in cart", Toast.LENGTH_SHORT).show();
            } else {
                addProductInCart(selectedSize, selectedSecondSize, aSize);
            }
        }

    }

    /**
     * Walks the local cart list. Without a combo product id it matches on the selected size's
     * product id alone. Otherwise it matches the product id and then the size labels. Any
     * exception counts as not in the cart.
     */
    private boolean isItemAndSizeExistInCart(AvailableSize aSize, Size selectedSize, Size selectedSecondSize) {
        try {
            if (ObjectStoreUtil.getCartModel() == null) {
                return false;
            }
            if (mainCardModel == null) {
                return false;
            }
            int cartItemCount = ObjectStoreUtil.getCartModel().size();
            for (int i = 0; i < cartItemCount; i++) {
                MainCardModel productModel = ObjectStoreUtil.getCartModel().get(i);
                if (aSize.getProductId() == null || aSize.getProductId() == 0) {
                    if (selectedSize.getProductId().equals(productModel.getProduct())) {
                        return true;
                    }
                } else {
                    if (aSize.getProductId().equals(productModel.getProduct())) {
                        if (mainCardModel.getProductType().equalsIgnoreCase("1")) {
                            // The labels are compared crosswise because addProductInCart stores
                            // the second selection as the first size and the first selection as
                            // the second size. For example, picks S and M are stored as first M
                            // and second S.
                            if (selectedSecondSize.getLabel().equalsIgnoreCase(productModel.getFirstSize()) &&
                                    selectedSize.getLabel().equalsIgnoreCase(productModel.getSecondSize())) {
                                return true;
                            }
                        } else {
                            if (selectedSize != null) {
                                if (selectedSize.getLabel().equalsIgnoreCase(productModel.getSelectedSize())) {
                                    return true;
                                }
                            }
                        }

                    }
                }
            }
        } catch (Exception ex) {
            return false;
        }

        return false;
    }

    /**
     * Fills in the size data, vibrates, sets the product id, sizes and a quantity of 1 on
     * mainCardModel, then sends the cart request and logs add-to-cart events to the tracking
     * services.
     */
    private void addProductInCart(Size selectedSize, Size selectedSecondSize, AvailableSize aSize) {

        setSizesIncartItem(selectedSize, selectedSecondSize, aSize);
        AppUtils.vibrateDevice(getContext());
        if (selectedSecondSize != null) {
            mainCardModel.setProduct(aSize.getProductId());
            mainCardModel.setFirstSize(selectedSecondSize.getLabel());
            mainCardModel.setSecondSize(selectedSize.getLabel());
            mainCardModel.setComboQuantity("1");
            measureAddToCart(mainCardModel);
            hitToNotifyServerToAddItemInCart();
            new FacebookEventTracking(getActivity())
                    .logAddedToCartEvent(mainCardModel.getCategories(), mainCardModel.getSku(), mainCardModel.getPrice());
            new QGEventManager(getActivity()).webEngageProductAddedToCart(mainCardModel, DeepLinking.isLaunchFromQgraphNotification);
        } else {
            // Plain product: type "2" takes the product id from the size set. Other types take the
            // id of the chosen size.
            if (mainCardModel.getProductType().equalsIgnoreCase("2")) {
                mainCardModel.setProduct(aSize.getProductId());
            } else {
                mainCardModel.setProduct(selectedSize.getProductId());
            }
            mainCardModel.setSelectedSize(selectedSize.getLabel());
            mainCardModel.setQuantity("1");
            measureAddToCart(mainCardModel);
            hitToNotifyServerToAddItemInCart();
            new FacebookEventTracking(getActivity()).logAddedToCartEvent(mainCardModel.getCategories(), mainCardModel.getSku(), mainCardModel.getPrice());
            new QGEventManager(getActivity()).webEngageProductAddedToCart(mainCardModel, DeepLinking.isLaunchFromQgraphNotification);
        }
    }

    private void setSizesIncartItem(Size selectedSize, Size selectedSecondSize, AvailableSize aSize) {
        ArrayList<String> sizeArray = new ArrayList<>();
        ArrayList<String> secondArray = new ArrayList<>();
        Map<String, String> sizeValue = new HashMap<>();
        ArrayList<String> firstSizeArray = new ArrayList<>();
        Map<String, String> firstSizeValue = new HashMap<>();
        Map<String, String> secondSizeValue = new HashMap<>();

        // Combo: builds label-to-value maps for combo entries 0 and 1, so comboSizes must hold at
        // least two entries. The maps are stored crosswise, the same way as the labels.
        if (selectedSecondSize != null) {
            for (Size size : aSize.getComboSizes().get(1).getSize()) {
                secondArray.add(size.getLabel());
                secondSizeValue.put(size.getLabel(), size.getValue());
            }
            for (Size size : aSize.getComboSizes().get(0).getSize()) {
                firstSizeArray.add(size.getLabel());
                firstSizeValue.put(size.getLabel(), size.getValue());
            }

            mainCardModel.setFirstValues(secondSizeValue);
            mainCardModel.setSecondValues(firstSizeValue);

        } else {
            // Plain product: records every size label and its value, and keeps the quantity of the
            // chosen size.
            for (Size size : aSize.getSize()) {
                sizeArray.add(size.getLabel());
                sizeValue.put(size.getLabel(), size.getValue());
                // The model takes the quantity of the chosen size.
                if (selectedSize.getLabel().equalsIgnoreCase(size.getLabel())) {
                    mainCardModel.setQuantityValue(size.getQuantityValue());
                }
            }
            mainCardModel.setSizes(sizeArray);
            mainCardModel.setValues(sizeValue);
        }
    }

    /**
     * Builds the server cart item from mainCardModel and the stored cart id. Type value 1 adds
     * both combo size values and the combo quantity. Type value 2 adds the multi-combo size and
     * the quantity. Other types send only the product and the cart.
     */
    private void hitToNotifyServerToAddItemInCart() {
        try {
            AddCartItem addCartItem = new AddCartItem();
            addCartItem.setProduct(mainCardModel.getProduct());
            addCartItem.setCart(mySharedPrefrence.getCartCount(mActivity).getCart_id());
            if (mainCardModel.getProductTypeValue() == 1) {
                ComboSizesRequest comboSize = new ComboSizesRequest();
                comboSize.setFirstComboSize(mainCardModel.getFirstSizeValue());
                comboSize.setSecondComboSize(mainCardModel.getSecondSizeValue());
                addCartItem.setComboSizes(comboSize);
                if(mainCardModel.getComboQuantity()!=null) {
                    // A quantity that isn't a number throws here. The catch below then ends the
                    // method before either request is sent.
                    addCartItem.setQuantity(Integer.parseInt(mainCardModel.getComboQuantity()));
                }
            } else if (mainCardModel.getProductTypeValue() == 2) {
                ComboSizesRequest comboSize = new ComboSizesRequest();
                comboSize.setMulti_combo_size(mainCardModel.getSizeValue());
                addCartItem.setComboSizes(comboSize);
                if(mainCardModel.getQuantity()!=null) {
                    addCartItem.setQuantity(Integer.parseInt(mainCardModel.getQuantity()));
                }
            }

            // Runs in the background. Its reply comes back through onCartItemAdded.
            cartService.addItemToCart(addCartItem);
            // A separate request tells the product service that a hot product was added to the
            // cart, using the numeric product id.
            if( mainCardModel != null && mainCardModel.getProductId() != null) {
                HotProduct hotProduct = new HotProduct();
                if (mainCardModel.getProductId() != null) {
                    hotProduct.setId(Integer.parseInt(mainCardModel.getProductId()));
                }

                productService.hotProductAddedTOCartAsyncWithCache(hotProduct);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @OnMessage
    public void onCartItemAdded(AddCartResponse addCartResponse) {

        if (addCartResponse != null) {
            // The server's cart item id replaces the model id. A clone carrying the server's
            // product is then added to the local cart, so later duplicate checks find it.
            mainCardModel.setId(addCartResponse.getId() + "");

            final MainCardModel card = (MainCardModel) mainCardModel.clone();
            card.setProduct(addCartResponse.getProduct());
            ObjectStoreUtil.getCartModel().add((card));
            // The badge update and the toast run only while the fragment is attached. The local
            // cart is updated either way.
            if (isAdded() && getActivity() != null) {
                ((HotNotActivity) getActivity()).setCartNotificationCountAdd(0);
                Toast.makeText(getActivity(), "Product added to cart", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
