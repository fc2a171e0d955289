/*
 * Shows the user's saved wishlist as a two-column grid or a one-column list, loads it in pages
 * through injected async services, and lets the user open an item, remove it or move it to the
 * cart. Service results arrive in the @OnMessage handlers. onProductListFetched turns each
 * WishListProduct page into Product objects, and refreshList rebuilds the shared arrProducts card
 * list that both adaptors display. Adding to cart runs as a chain: fetchSizeForSelectedProduct,
 * onAvailableSizeFetched, a size or notify-me dialog, addToCart, addProductInCart and
 * hitToNotifyServerToAddItemInCart, which posts the cart item and deletes the wishlist entry;
 * onCartItemAdded then records the item locally. AsyncService.inject runs in onCreateView before
 * onActivityCreated starts the first load, and two flags hold back repeat requests:
 * isAddToCardClicked and the service's loading flag.
 */
package com.brasabex.clovia.shop.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.brasabex.clovia.shop.activity.BaseActivity;
import com.brasabex.clovia.shop.activity.ProductDetailActivity;
import com.brasabex.clovia.shop.activity.WishlistActivity;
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
import com.brasabex.clovia.shop.model.request.WishListRequest;
import com.brasabex.clovia.shop.model.response.AddCartResponse;
import com.brasabex.clovia.shop.model.response.AvailableSize;
import com.brasabex.clovia.shop.model.response.ComboSize;
import com.brasabex.clovia.shop.model.response.Product;
import com.brasabex.clovia.shop.model.response.Size;
import com.brasabex.clovia.shop.model.response.WebengageWishlist;
import com.brasabex.clovia.shop.model.response.WishListProduct;
import com.brasabex.clovia.shop.model.response.WishProduct;
import com.brasabex.clovia.shop.recyclerList.ClickListener;
import com.brasabex.clovia.shop.recyclerList.HidingScrollListener;
import com.brasabex.clovia.shop.recyclerList.RecyclerGridAdaptor;
import com.brasabex.clovia.shop.recyclerList.RecyclerListAdaptor;
import com.brasabex.clovia.shop.services.CartService;
import com.brasabex.clovia.shop.services.ProductService;
import com.brasabex.clovia.shop.services.SizeService;
import com.brasabex.clovia.shop.services.WishListService;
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
import com.webengage.sdk.android.WebEngage;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Both dialogs are built with this fragment as their listener, and addToCart and
 * setAddToCardClicked are the IListScreenListener overrides that finish the add-to-cart chain.
 */
public class WishListFragment extends BaseProductFragment implements IListScreenListener {
    public static String TAG = WishListFragment.class.getSimpleName();
    /**
     * The four services are static, so every instance of the fragment shares them.
     * AsyncService.inject fills them in onCreateView and again in onResume, and they must be
     * injected before any request is made.
     */
    @InjectService
    public static ProductService productService;
    @InjectService
    public static WishListService wishListService;
    @InjectService
    public static SizeService sizeService;
    @InjectService
    public static CartService cartService;
    /**
     * Built lazily by showProgress and set back to null by stopProgress, so each showProgress
     * after a stop creates a fresh dialog.
     */
    private ProgressDialog progressDialog;
    public Activity mActivity;
    public SizeDialog sizeDialog;
    public NotifyMeDialog notifyMeDialog;
    /**
     * Holds the item being added to the cart. onAvailableSizeFetched sets it from selectedItem,
     * addProductInCart fills in sizes and product ids, and hitToNotifyServerToAddItemInCart and
     * onCartItemAdded read it afterwards.
     */
    public MainCardModel mainCardMainModel;
    /**
     * Stops a second add-to-cart tap while sizes are being fetched. It is cleared by
     * setAddToCardClicked(false), when the size response fails to process, or when a request
     * fails.
     */
    public boolean isAddToCardClicked = false;
    /**
     * Set only by OnwebEngageData and null until that response arrives. addProductInCart copies
     * per-product analytics data from it.
     */
    private WishListProduct wishListProduct;
    RelativeLayout wishlistMain;
    /**
     * The same list instance is handed to both adaptors, so every change to it must be followed by
     * notifying both. Adaptor position 0 is a header, so adaptor position p shows arrProducts
     * index p - 1.
     */
    private ArrayList<MainCardModel> arrProducts = new ArrayList<>();
    private RecyclerView mCardListRecyclerView;
    private RecyclerListAdaptor mCardListRecyclerAdaptor;
    private RecyclerView mCardGridRecyclerView;
    private RecyclerGridAdaptor mCardGridRecyclerAdaptor;
    private HorizontalDottedProgress progressBar;
    private FrameLayout grid_list_container;
    /**
     * Decides which recycler initListing shows. It becomes false once a page reports exactly one
     * wishlist item.
     */
    private boolean isGridLayout = true;
    /**
     * Accumulates fetched pages. refreshList rebuilds arrProducts from this list, so it is the
     * source of truth for what is displayed.
     */
    private List<Product> products = new ArrayList<>();
    private RelativeLayout progressLayout;
    /**
     * Paging state (offset and limit) shared by the first load, both scroll listeners and the
     * WebEngage request. It is created with limit 20 in onActivityCreated and replaced with limit
     * 100 in OnItemDelted.
     */
    private BaseRequestObject requestObject;
    /**
     * A clone taken before the size request, so that changes to the list while the request is in
     * flight do not alter the item being added.
     */
    private MainCardModel selectedItem;
    /**
     * Set just before the cart request and cleared by onCartItemAdded. Any AddCartResponse that
     * arrives while it is false is ignored.
     */
    private boolean isCartApi = false;
    private TextView txtEmptyList, txtEmptyListFooter;
    private Button btnEmptyList;
    private MySharedPrefrence mySharedPrefrence;
    private ImageView imgEmptyList;
    private BannerProduct bannerProduct;
    /**
     * Set after a local delete so that later WebEngage data also reports the wishlist as updated.
     */
    private boolean isItemDeleted = false;
    private MaterialDialog mDialog = null;

    private NetworkManager networkManager;
    public static WishListFragment newInstance() {
        return new WishListFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        // Kept for later use as the dialog host and the shared-preferences context in
        // hitToNotifyServerToAddItemInCart.
        mActivity = activity;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Reports the screen to WebEngage every time the fragment starts, including when it
        // returns from another screen.
        WebEngage.get().analytics().screenNavigated("WishList Screen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wishlist, container, false);
        setHasOptionsMenu(true);
        this.grid_list_container = (FrameLayout) view.findViewById(R.id.grid_list_container);
        this.progressLayout = (RelativeLayout) view.findViewById(R.id.progress_container);
        // Raises the progress container above its siblings so the loading overlay, and later the
        // empty-state views placed in it, draw over the lists.
        progressLayout.bringToFront();
        mySharedPrefrence = new MySharedPrefrence();
        ((WishlistActivity) getActivity()).displayToolBarTitle(getResources().getString(R.string.save_for_later));
        wishlistMain = (RelativeLayout) view.findViewById(R.id.wishlist_main);
        txtEmptyList = (TextView) view.findViewById(R.id.txt_empty_list);
        txtEmptyListFooter = (TextView) view.findViewById(R.id.empty_list_footer);
        imgEmptyList = (ImageView) view.findViewById(R.id.img_emptylist);
        btnEmptyList = (Button) view.findViewById(R.id.list_empty_continue);
        btnEmptyList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to MainActivity as a new task and clears the back stack, so Back does
                // not come back to the empty wishlist.
                Intent i = new Intent(getContext(), MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });
        txtEmptyList.setTypeface(FontTypefaceUtils.getNotoSansRegular((WishlistActivity) getActivity()));
        txtEmptyListFooter.setTypeface(FontTypefaceUtils.getNotoSansRegular((WishlistActivity) getActivity()));
        this.progressBar = (HorizontalDottedProgress) view.findViewById(R.id.progressId);

        this.mCardGridRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_grid_view);
        this.mCardGridRecyclerView.setHasFixedSize(true);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager((WishlistActivity) getActivity(), 2);
        this.mCardGridRecyclerView.setLayoutManager(gridLayoutManager);
        this.mCardGridRecyclerAdaptor = new RecyclerGridAdaptor((WishlistActivity) getActivity(), arrProducts, false, "wishlist");
        this.mCardGridRecyclerAdaptor.setIsDeleteIconToBeVisible(true);
        this.mCardGridRecyclerView.setAdapter(mCardGridRecyclerAdaptor);
        // Only onLoadMore does work; the hide and show hooks are empty.
        this.mCardGridRecyclerView.addOnScrollListener(new HidingScrollListener(gridLayoutManager) {
            @Override
            public void onHide() {

            }

            @Override
            public void onShow() {

            }

            @Override
            public void onLoadMore(int lastVisibleItemIndex) {
                // Call API to select next items
                if (!productService.isLoading() && products != null && products.size() <= lastVisibleItemIndex) {
                    // Reached when the last visible adaptor index has caught up with the loaded
                    // count; because of the header, index 20 is the last item of 20 products. The
                    // offset moves only when products are already held. Example: offset 0, limit
                    // 20, 20 products gives a next request at offset 20. With nothing loaded yet,
                    // the request repeats offset 0.
                    if (products != null && products.size() > 0) {
                        requestObject.setOffset(requestObject.getOffset() + requestObject.getLimit());

                    }
                    // The loading flag is set before the request so further scroll events cannot
                    // queue duplicate pages. onProductListFetched clears it only while more items
                    // remain.
                    productService.setIsLoading(true);
                    productService.getWishListAsyncWithCache(requestObject);
                    progressLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header rows span both columns; every product card takes one column.
                return mCardGridRecyclerAdaptor.isHeader(position) ? gridLayoutManager.getSpanCount() : 1;
            }
        });

        this.mCardListRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_list_view);
        this.mCardListRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager((WishlistActivity) getActivity());
        this.mCardListRecyclerView.setLayoutManager(linearLayoutManager);
        this.mCardListRecyclerAdaptor = new RecyclerListAdaptor((WishlistActivity) getActivity(), arrProducts, false, "wishlist");
        this.mCardListRecyclerAdaptor.setIsDeleteIconToBeVisible(true);
        this.mCardListRecyclerView.setAdapter(mCardListRecyclerAdaptor);
        this.mCardListRecyclerView.addOnScrollListener(new HidingScrollListener(linearLayoutManager) {
            @Override
            public void onHide() {

            }

            @Override
            public void onShow() {

            }

            // Same paging rule as the grid listener, so either layout can request the next page
            // from the shared requestObject.
            @Override
            public void onLoadMore(int lastVisibleItemIndex) {
                // Call API to select next items
                if (!productService.isLoading() && products != null && products.size() <= lastVisibleItemIndex) {
                    if (products != null && products.size() > 0) {
                        requestObject.setOffset(requestObject.getOffset() + requestObject.getLimit());

                    }
                    productService.setIsLoading(true);
                    productService.getWishListAsyncWithCache(requestObject);
                    progressLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Track wish list screen
        trackScreen(getString(R.string.wish_list_screen));

        // Hide the empty-list views
        showEmptyList(false);

        // Injection here precedes onActivityCreated, which calls productService immediately. The
        // NetworkManager instance is created only so the non-null checks before each network call
        // pass.
        AsyncService.inject(this);
        networkManager = new NetworkManager(getActivity());
        return view;
    }


    @Override
    public void onResume() {
        // onResume injects again and rebuilds both click listeners each time. Listener set-up
        // lives here rather than in onCreateView.
        AsyncService.inject(this);
        networkManager = new NetworkManager(getActivity());
        this.mCardGridRecyclerAdaptor.setOnItemClickListener(new ClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // For drop shadow for header.
                if (position != 0) {

                    // Position 0 is the header and is ignored; recyclerItemClick maps every other
                    // position to index position - 1.
                    recyclerItemClick(position);
                }

            }

            @Override
            public void onSaveForLaterIconClick(int position, View v) {

            }

            @Override
            public void onDeleteSaveForLaterIconClick(int position, View v) {
                deleteSaveForLaterClick(position);

            }

            @Override
            public void onAddToCartClicked(int position, View view) {
                // Nothing happens offline or while a size request is already pending. The flag is
                // set before the request and cleared by the error handlers, by the sold-out path
                // or by addToCart.
                if (networkManager != null && NetworkManager.isNetworkAvaialble()) {
                    if (!isAddToCardClicked) {
                        try {
                            isAddToCardClicked = true;

                            showProgress();
                            // An out-of-range position throws IndexOutOfBoundsException. The catch
                            // below then closes the progress dialog and clears the flag, so the
                            // user can tap again.
                            fetchSizeForSelectedProduct(arrProducts.get(position - 1));
                        } catch (Exception e) {
                            stopProgress();
                            isAddToCardClicked = false;
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onCategoryBannerClicked(int position, View view) {

            }
        });
        // Mirrors the grid listener, so both layouts behave the same for open, delete and
        // add-to-cart taps.
        this.mCardListRecyclerAdaptor.setOnItemClickListener(new ClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (position != 0) {

                    recyclerItemClick(position);
                }
            }

            @Override
            public void onSaveForLaterIconClick(int position, View v) {

            }

            @Override
            public void onDeleteSaveForLaterIconClick(int position, View v) {
                deleteSaveForLaterClick(position);
            }

            @Override
            public void onAddToCartClicked(int position, View view) {
                if (networkManager != null && NetworkManager.isNetworkAvaialble()) {
                    if (!isAddToCardClicked) {

                        try {
                            isAddToCardClicked = true;
                            showProgress();
                            fetchSizeForSelectedProduct(arrProducts.get(position - 1));
                        } catch (Exception e) {
                            stopProgress();
                            isAddToCardClicked = false;
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onCategoryBannerClicked(int position, View view) {

            }
        });
        super.onResume();
    }

    /**
     * Removes one wishlist entry at adaptor position `position`. The entry is identified to the
     * server by product id, child id and the three size fields. The local list shrinks even when
     * offline, because the guard covers only the server call. A productId that is not numeric
     * makes Integer.valueOf throw before anything is removed, and the catch swallows it.
     */
    private void deleteSaveForLaterClick(final int position) {
        int pos = position - 1;
        try {
            final MainCardModel mainModel = arrProducts.get(pos);
            ArrayList<WishListRequest> arrList = new ArrayList<>();
            final WishListRequest wishListRequest = new WishListRequest();
            // TextUtils.isEmpty is true for both null and "", so a missing size is always sent as
            // an empty string, never as null.
            if (TextUtils.isEmpty(mainModel.getFirstSize())) {
                wishListRequest.setFirstComboSize("");
            } else {
                wishListRequest.setFirstComboSize(mainModel.getFirstSize());
            }
            if (TextUtils.isEmpty(mainModel.getSecondSize())) {
                wishListRequest.setSecondComboSize("");
            } else {
                wishListRequest.setSecondComboSize(mainModel.getSecondSize());
            }
            if (TextUtils.isEmpty(mainModel.getMulti_combo_size())) {
                wishListRequest.setMultiComboSize("");
            } else {
                wishListRequest.setMultiComboSize(mainModel.getMulti_combo_size());
            }
            wishListRequest.setProduct(Integer.valueOf(mainModel.productId));
            wishListRequest.setChildProduct(mainModel.getChild_id());
            arrList.add(wishListRequest);
            if (networkManager != null && NetworkManager.isNetworkAvaialble())
                wishListService.doDeleteSaveWishListAsync(arrList);
            arrProducts.remove(pos);
            ((BaseActivity) getActivity()).setWishListNotificationCountAdd(-1, null);
            // The adaptor position, not the list index, is notified because the header shifts
            // every item by one.
            mCardGridRecyclerAdaptor.notifyItemRemoved(position);
            mCardListRecyclerAdaptor.notifyItemRemoved(position);
            // When the last item goes, the empty-state views are shown inside the progress
            // container with its spinner hidden, since that container sits above the lists.
            if (arrProducts.size() == 0) {
                mCardGridRecyclerView.setVisibility(View.GONE);
                mCardListRecyclerView.setVisibility(View.GONE);
                grid_list_container.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                progressLayout.bringToFront();
                progressBar.setVisibility(View.GONE);
                txtEmptyList.setVisibility(View.VISIBLE);
                imgEmptyList.setVisibility(View.VISIBLE);
                btnEmptyList.setVisibility(View.VISIBLE);
                txtEmptyListFooter.setVisibility(View.VISIBLE);
            } else {
                // A single remaining item is shown in the list view instead of the grid.
                // onProductListFetched does the same for a count of one.
                if (arrProducts.size() == 1) {
                    mCardGridRecyclerView.setVisibility(View.GONE);
                    mCardListRecyclerView.setVisibility(View.VISIBLE);
                }

            }
            isItemDeleted = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void recyclerItemClick(int position) {
        try {
            if (isAdded()) {
                // The card is also recorded as recently viewed before the detail screen opens.
                MainCardModel item = arrProducts.get(position - 1);  //For drop shadow for header.
                ObjectStoreUtil.addRecentlyViewed(item);
                Intent intent = new Intent(getContext(), ProductDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("fragment", ProductDetailActivity.PRODUCT_PICTURE_VIEW_FRAGMENT);
                bundle.putSerializable(MainCardModel.KEY_FAVORITE_ARGS, item);
                // Tells ProductDetailActivity that it was opened from the wishlist.
                bundle.putBoolean("isControlFromWishList", true);
                intent.putExtras(bundle);
                // Started from the host activity with request code 200. The result therefore
                // reaches the activity's onActivityResult, not this fragment's, unless the
                // activity passes it on.
                getActivity().startActivityForResult(intent, 200);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Shows the recycler chosen by isGridLayout, then refreshList(false) clears the cards,
     * reattaches both adaptors and rebuilds the cards from products.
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
        // A fresh request with limit 20 and the object's default offset. When offline, no load
        // starts and the screen stays in its initial state.
        requestObject = new BaseRequestObject();
        requestObject.setLimit(20);
        if (networkManager != null && NetworkManager.isNetworkAvaialble()) {
            progressLayout.setVisibility(View.VISIBLE);
            productService.setIsLoading(true);
            productService.getWishListAsyncWithCache(requestObject);
            initListing();
            // The WebEngage copy of the wishlist is requested alongside the display load, using
            // the same paging object.
            hitapi();
        }
    }

    private void hitapi() {
        // The response is delivered to OnwebEngageData.
        productService.getWishListWebEngageAsyncWithCache(requestObject);
    }

    @OnMessage
    void onError(BadRequestError error) {
        // Each error handler closes the progress dialog and clears the add-to-cart flag, so a
        // failed size or cart request does not block later taps.
        stopProgress();
        isAddToCardClicked = false;
        // UI work is skipped when the fragment is detached, because getActivity and getResources
        // are unusable then.
        if (isAdded()) {
            Toast.makeText(getActivity(), "Bad Request", Toast.LENGTH_LONG).show();
            if (progressLayout != null) {
                progressLayout.setVisibility(View.GONE);
            }
        }
    }

    @OnMessage
    void onNetworkError(NoNetworkError error) {
        stopProgress();
        isAddToCardClicked = false;
        if (isAdded()) {

            try {
                String homeError = getResources().getString(R.string.nointernet);
                Toast.makeText(getActivity(), homeError, Toast.LENGTH_LONG).show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnMessage
    void onServerInternalError(ServerInternalError error) {
        stopProgress();
        isAddToCardClicked = false;
        if (isAdded()) {

            try {
                String homeError = getResources().getString(R.string.serverinternalirror);
                Toast.makeText(getActivity(), homeError, Toast.LENGTH_LONG).show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * false hides the empty state and shows the dotted progress bar; true does the reverse.
     * onCreateView starts with false.
     */
    private void showEmptyList(boolean show) {
        if (show) {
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

    @OnMessage
    public void OnwebEngageData(WebengageWishlist webengageWishlist) {

        // Always logs a wishlist view, and also logs an update once a local delete has happened.
        QGEventManager mMEventManagerl = new QGEventManager(getActivity());

        mMEventManagerl.webEngageWishListViewed(webengageWishlist.getWishlist());
        if (isItemDeleted == true) {

            mMEventManagerl.webEngageWishListUpdated(webengageWishlist.getWishlist());
        }

        // Stored for addProductInCart, which copies analytics data from the matching entry.
        wishListProduct = webengageWishlist.getWishlist();

    }

    @OnMessage
    public void onProductListFetched(WishListProduct response) {
        // The host's wishlist header icon follows whether the server reports any items.
        if (isAdded()) {

            if (response.getCount() > 0) {
                AppUtils.wishlistHeader = true;
                ((WishlistActivity) getActivity()).updateicon(true);
            } else {
                AppUtils.wishlistHeader = false;
                ((WishlistActivity) getActivity()).updateicon(false);

            }

            if (response.getCount() > 0) {
                // Paging stays open only while more items remain past this page. Example: count
                // 45, limit 20, offset 0 gives 45 > 20, so loading is cleared. Count 20 at offset
                // 0 leaves loading set and stops further pages.
                if (response.getCount() > response.getLimit() + response.getOffset()) {
                    productService.setIsLoading(false);
                } else {
                    productService.setIsLoading(true);
                }
                progressLayout.setVisibility(View.GONE);
                // This local list shadows the field of the same name; it holds only this page
                // until it is merged below. Each WishProduct's details become a Product carrying
                // the wishlist entry's id, child product and combo sizes.
                List<Product> products = new ArrayList<>();
                for (WishProduct product : response.getProducts()) {
                    Product pro = product.getProductDetails();
                    pro.setId_product(product.getId());
                    pro.setChild_Id(product.getChildProduct());
                    pro.setFirst_combo_size(product.getFirstComboSize());
                    pro.setSecond_combo_size(product.getSecondComboSize());
                    pro.setMulti_combo_size(product.getMultiComboSize());
                    products.add(pro);
                }
                // A first page replaces the held products; later pages are added to them.
                if (response.getOffset() == 0 && this.products.size() > 0) {
                    this.products.clear();
                }
                this.products.addAll(products);
                // true keeps the adaptors attached and only rebuilds the cards, so existing rows
                // are not reset for a later page.
                refreshList(true);
                ((BaseActivity) getActivity()).setWishLilstNotificationToZero();
                ((BaseActivity) getActivity()).setWishListNotificationCountAdd(-1, null);
                // A single-item wishlist switches to the list layout. initListing then calls
                // refreshList(false), which rebuilds from the same products.
                if (response.getCount() == 1) {
                    isGridLayout = false;
                    initListing();
                }
            } else {
                // An empty response shows the empty state but leaves the progress container
                // visible, as set when the request started.
                showEmptyList(true);
            }
        }
    }

    /**
     * false also clears the cards and reattaches both adaptors before the rebuild. In both cases
     * arrProducts is rebuilt in full from products, and both adaptors are notified afterwards.
     */
    private void refreshList(boolean isLastItem) {
        if (!isLastItem) {
            arrProducts.clear();
            this.mCardGridRecyclerAdaptor.notifyDataSetChanged();
            this.mCardListRecyclerAdaptor.notifyDataSetChanged();
            this.mCardGridRecyclerView.invalidate();
            this.mCardGridRecyclerView.setAdapter(mCardGridRecyclerAdaptor);

            this.mCardListRecyclerView.invalidate();
            this.mCardListRecyclerView.setAdapter(mCardListRecyclerAdaptor);

        }
        if (this.products != null) {
            arrProducts.clear();
            for (int i = 0; i < this.products.size(); i++) {
                Product product = this.products.get(i);
                MainCardModel model = new MainCardModel(product);
                model.setId("" + product.getId_product());
                model.setSku(product.getSku());
                model.setHeaderTitle(product.getDisplayName());
                model.setSecondaryTitle("Clovia");
                model.setSoldOut(product.isSoldout());
                model.setNewarrivals(product.isNewarrivals());
                model.setPreorder(product.isPreorder());
                model.setBeginner(product.isBeginner());
                model.setOfferTag(product.getOfferTag());
                model.setFirstSize(product.getFirst_combo_size());
                model.setSecondSize(product.getSecond_combo_size());
                model.setMulti_combo_size(product.getMulti_combo_size());
                model.setProductType(product.getProductType());
                model.setChild_id(product.getChild_Id());
                // The rating is a random value from 0 up to but not including 5; it does not come
                // from the product.
                model.setRating((float) (Math.random() * 5));
                model.setFabricLogo(product.getFabricLogo());
                model.setCategoryOfferText(product.getCategoryOfferText());
                if (product.getPrice() != null) {
                    // Prices are rounded half up to whole units; for example 499.50 becomes 500
                    // and 499.49 becomes 499. The price is read through getPriceDecimal, while the
                    // null check is done on getPrice.
                    model.setPrice1(new BigDecimal(String.valueOf(product.getPriceDecimal().setScale(0, BigDecimal.ROUND_HALF_UP).toString())));
                }
                if (product.getDiscountedPrice() != null) {
                    model.setPrice2(new BigDecimal(String.valueOf(product.getDiscountedPriceDecimal().setScale(0, BigDecimal.ROUND_HALF_UP).toString())));
                }
                if (product.getSmallImages() != null) {
                    model.setImageThumbUrl(product.getSmallImages().getThumbnail());
                    model.setImageUrl(product.getSmallImages().getImage());
                }
                // Add Tiles presence
                model.setListingWidgetData(product.getListingWidgetData());
                model.setAction(product.getAction());
                // contains relies on MainCardModel equality, so a duplicate card is added only
                // once even if two pages overlap.
                if (!arrProducts.contains(model)) {
                    arrProducts.add(model);
                }
            }
        }
        this.mCardGridRecyclerAdaptor.notifyDataSetChanged();
        this.mCardListRecyclerAdaptor.notifyDataSetChanged();
    }

    public RelativeLayout getProgressLayout() {
        return progressLayout;
    }

    @Override
    public void setAddToCardClicked(boolean addToCardClicked) {
        isAddToCardClicked = addToCardClicked;
    }

    public void showProgress() {
        // The dialog is reused while it exists. Each call re-applies the custom layout and the
        // transparent background.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(getActivity(), "", "", true);
        }
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setContentView(R.layout.progress_layout);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void stopProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void fetchSizeForSelectedProduct(final MainCardModel mainCardModel) {
        // Starts the size lookup for the tapped card. The answer arrives at
        // onAvailableSizeFetched, which works from the clone, not from the list entry.
        selectedItem = (MainCardModel) mainCardModel.clone();
        sizeService.getSizeAsyncWithCache(mainCardModel.getSlug());
    }

    @OnMessage
    public void OnItemDelted(String isDeleted) {
        // Any non-empty String message reloads the whole wishlist with limit 100 at offset 0.
        // onProductListFetched then replaces the held products instead of appending to them.
        if (!TextUtils.isEmpty(isDeleted)) {
            requestObject = new BaseRequestObject();
            requestObject.setLimit(100);
            if (networkManager != null && NetworkManager.isNetworkAvaialble()) {
                progressLayout.setVisibility(View.VISIBLE);
                productService.setIsLoading(true);
                productService.getWishListAsyncWithCache(requestObject);
            }
        }
    }

    /**
     * Drops sizes with zero quantity before any dialog sees them. Example: S with quantity 0 and M
     * with quantity 3 leaves only M for the size dialog, while totalSizes keeps both for the
     * notify-me dialog. Combo responses are filtered per combo in place, and totalSizes then stays
     * empty. Any exception clears the add-to-cart flag, but the progress dialog stays open if the
     * exception comes before stopProgress.
     */
    @OnMessage
    public void onAvailableSizeFetched(AvailableSize response) {
        try {
            List<Size> availableSizeList = null;
            ArrayList<Size> totalSizes = new ArrayList<>();
            if (response.getComboSizes() != null && response.getComboSizes().size() > 0) {
                for (ComboSize comboSize : response.getComboSizes()) {
                    availableSizeList = new ArrayList<>();
                    for (Size size : comboSize.getSize()) {
                        if (size.getQuantityValue() > 0)
                            availableSizeList.add(size);
                    }
                    comboSize.setSize(availableSizeList);
                }
            } else {
                availableSizeList = new ArrayList<>();
                for (Size size : response.getSize()) {
                    if (size.getQuantityValue() > 0)
                        availableSizeList.add(size);
                    totalSizes.add(size);
                }
                response.setSize(availableSizeList);
            }
            stopProgress();
            mainCardMainModel = selectedItem;
            // Sold-out items open the notify-me dialog and clear the flag at once. Otherwise the
            // size dialog opens, and the flag stays set until addToCart runs.
            if (selectedItem.isSoldout()) {
                // Each dialog is built only while its field is null; once a field has been set,
                // that branch shows nothing.
                if (notifyMeDialog == null) {
                    notifyMeDialog = new NotifyMeDialog((WishlistActivity) mActivity, this, "wishlist");
                    notifyMeDialog.setProductTypeValue(mainCardMainModel.getProductTypeValue());
                    notifyMeDialog.setSku(mainCardMainModel.getSku());
                    // All sizes, including unavailable ones, are offered only when the product
                    // type value is 0 and a plain size list was returned.
                    if (mainCardMainModel.getProductTypeValue() == 0 && totalSizes.size() > 0) {
                        notifyMeDialog.setSize(totalSizes);

                    }
                    notifyMeDialog.setSlug(mainCardMainModel.getId());
                    notifyMeDialog.init();
                    notifyMeDialog.showDialog();
                    setAddToCardClicked(false);
                }
            } else {
                if (sizeDialog == null) {
                    sizeDialog = new SizeDialog(this, (WishlistActivity) mActivity, response, this, "wishlist");
                    sizeDialog.setSku(mainCardMainModel.getSku());
                    sizeDialog.showDialog();
                }
            }
        } catch (Exception e) {
            isAddToCardClicked = false;
            e.printStackTrace();
        }
    }

    /**
     * A non-null secondSize selects the two-size path, which stores secondSize as the first size
     * and firstSize as the second.
     */
    @Override
    public void addToCart(Size firstSize, Size secondSize, AvailableSize availableSize) {

        // The flag is cleared before the cart check, so another item can be tapped whether or not
        // this one is added.
        setAddToCardClicked(false);
        if (secondSize != null) {
            if (isItemAndSizeExistInCart(availableSize, firstSize, secondSize)) {
                Toast.makeText(getActivity(), "Product already exist in cart", Toast.LENGTH_SHORT).show();
            } else {
                addProductInCart(firstSize, secondSize, availableSize);
            }
        } else {
            if (isItemAndSizeExistInCart(availableSize, firstSize, null)) {
                Toast.makeText(getActivity(), "Product already exist in cart", Toast.LENGTH_SHORT).show();
            } else {

                addProductInCart(firstSize, secondSize, availableSize);
            }
        }
    }

    /**
     * Scans the locally cached cart. When availableSize carries a non-zero product id, a match
     * needs the same product plus secondSize's label as the cart's first size and firstSize's
     * label as its second. Otherwise only firstSize's product id has to match. A missing cart or
     * no current item means no match, and any exception thrown during the scan also returns false.
     */
    private boolean isItemAndSizeExistInCart(AvailableSize availableSize, Size firstSize, Size secondSize) {
        try {
            if (ObjectStoreUtil.getCartModel() == null) {
                return false;
            } else if (mainCardMainModel == null) {
                return false;
            }
            int size = ObjectStoreUtil.getCartModel().size();
            for (int i = 0; i < size; i++) {
                MainCardModel mainCardModel = ObjectStoreUtil.getCartModel().get(i);
                if (availableSize.getProductId() != null && availableSize.getProductId() != 0) {
                    if (availableSize.getProductId().equals(mainCardModel.getProduct()) && secondSize.getLabel().equalsIgnoreCase(mainCardModel.getFirstSize()) && firstSize.getLabel().equalsIgnoreCase(mainCardModel.getSecondSize()))
                        return true;
                } else {
                    if (firstSize.getProductId().equals(mainCardModel.getProduct()))
                        return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    private void addProductInCart(Size firstSize, Size secondSize, AvailableSize availableSize) {
        // Size lists and values are stored on the model before product ids and quantities are set,
        // because the server request reads them afterwards.
        setSizesIncartItem(firstSize, secondSize, availableSize);
        AppUtils.vibrateDevice(getContext());
        if (secondSize != null) {
            // In the combo path the product is always availableSize's product id, and the labels
            // are stored swapped, mirroring setSizesIncartItem.
            mainCardMainModel.setProduct(availableSize.getProductId());
            mainCardMainModel.setFirstSize(secondSize.getLabel());
            mainCardMainModel.setSecondSize(firstSize.getLabel());
            mainCardMainModel.setComboQuantity("1");
            // Copies analytics data from the matching entry of wishListProduct, which
            // OnwebEngageData sets once its response arrives.
            if (wishListProduct != null)
            for (WishProduct product : wishListProduct.getProducts()) {
                if (product.getProduct() == availableSize.getProductId()) {
                    mainCardMainModel.setWebengage_data(product.getProductDetails().getWebengage_data());
                }
            }
            measureAddToCart(mainCardMainModel);
            hitToNotifyServerToAddItemInCart();
            new FacebookEventTracking(getActivity()).logAddedToCartEvent(mainCardMainModel.getCategories(), mainCardMainModel.getSku(), mainCardMainModel.getPrice());
            QGEventManager mMEventManagerl = new QGEventManager(getActivity());
            mMEventManagerl.webEngageProductAddedToCart(mainCardMainModel, DeepLinking.isLaunchFromQgraphNotification);
        } else {
            // Product type "2" takes its product id from availableSize; any other type takes it
            // from the chosen size.
            if (mainCardMainModel.getProductType().equalsIgnoreCase("2")) {
                mainCardMainModel.setProduct(availableSize.getProductId());
                if (wishListProduct != null)
                for (WishProduct product : wishListProduct.getProducts()) {
                    if (product.getProduct() == availableSize.getProductId()) {
                        mainCardMainModel.setWebengage_data(product.getProductDetails().getWebengage_data());
                    }
                }
            } else {
                mainCardMainModel.setProduct(firstSize.getProductId());
                if (wishListProduct != null)
                for (WishProduct product : wishListProduct.getProducts()) {
                    if (product.getProduct() == firstSize.getProductId()) {
                        mainCardMainModel.setWebengage_data(product.getProductDetails().getWebengage_data());
                    }
                }
            }
            // Non-combo items are always added with quantity 1, using the chosen size's label.
            mainCardMainModel.setSelectedSize(firstSize.getLabel());
            mainCardMainModel.setQuantity("1");
            measureAddToCart(mainCardMainModel);
            hitToNotifyServerToAddItemInCart();
            new FacebookEventTracking(getActivity()).logAddedToCartEvent(mainCardMainModel.getCategories(), mainCardMainModel.getSku(), mainCardMainModel.getPrice());
            QGEventManager mMEventManagerl = new QGEventManager(getActivity());
            mMEventManagerl.webEngageProductAddedToCart(mainCardMainModel, DeepLinking.isLaunchFromQgraphNotification);
        }
    }

    /**
     * Copies the full size options and label-to-value maps onto mainCardMainModel. The combo path
     * needs at least two combo entries, or get(1) throws IndexOutOfBoundsException. The single
     * path also records the chosen size's quantity by comparing labels without regard to case.
     */
    private void setSizesIncartItem(Size firstSize, Size secondSize, AvailableSize availableSize) {
        List<String> sizeList = new ArrayList<>();
        List<String> firstSizeList = new ArrayList<>();
        Map<String, String> firstValues = new HashMap<>();
        List<String> secondSizeList = new ArrayList<>();
        Map<String, String> secondValues = new HashMap<>();
        Map<String, String> sizeValue = new HashMap<>();
        if (secondSize != null) {
            // Combo index 1 supplies the first sizes and index 0 the second, as addProductInCart
            // stores secondSize as the first size and firstSize as the second.
            for (Size size : availableSize.getComboSizes().get(1).getSize()) {
                firstSizeList.add(size.getLabel());
                firstValues.put(size.getLabel(), size.getValue());
            }
            for (Size size : availableSize.getComboSizes().get(0).getSize()) {
                secondSizeList.add(size.getLabel());
                secondValues.put(size.getLabel(), size.getValue());

            }
            mainCardMainModel.setFirstValues(firstValues);
            mainCardMainModel.setSecondValues(secondValues);
        } else {
            for (Size size : availableSize.getSize()) {
                sizeList.add(size.getLabel());
                sizeValue.put(size.getLabel(), size.getValue());
                if (firstSize.getLabel().equalsIgnoreCase(size.getLabel())) {
                    mainCardMainModel.setQuantityValue(size.getQuantityValue());
                }

            }
            mainCardMainModel.setSizes(sizeList);
            mainCardMainModel.setValues(sizeValue);
        }
    }

    /**
     * Builds the cart request from mainCardMainModel. Product type value 1 sends the first and
     * second combo values and the combo quantity; type 2 sends the multi size value and the
     * quantity; any other type sends neither sizes nor quantity. The item is then deleted from the
     * wishlist and the wishlist badge lowered by one.
     */
    private void hitToNotifyServerToAddItemInCart() {
        try {
            WishListRequest wishListRequest = new WishListRequest();
            AddCartItem addCartItemRequest = new AddCartItem();
            addCartItemRequest.setProduct(mainCardMainModel.getProduct());
            // The cart id comes from the cart count saved in shared preferences for this activity.
            addCartItemRequest.setCart(mySharedPrefrence.getCartCount(mActivity).getCart_id());
            if (mainCardMainModel.getProductTypeValue() == 1) {
                ComboSizesRequest comboSizesRequest = new ComboSizesRequest();
                comboSizesRequest.setFirstComboSize(mainCardMainModel.getFirstSizeValue());
                wishListRequest.setFirstComboSize(mainCardMainModel.getFirstSizeValue());
                comboSizesRequest.setSecondComboSize(mainCardMainModel.getSecondSizeValue());
                wishListRequest.setSecondComboSize(mainCardMainModel.getSecondSizeValue());
                addCartItemRequest.setComboSizes(comboSizesRequest);
                if (mainCardMainModel.getComboQuantity() != null)
                    addCartItemRequest.setQuantity(Integer.parseInt(mainCardMainModel.getComboQuantity()));
            } else if (mainCardMainModel.getProductTypeValue() == 2) {
                ComboSizesRequest comboSizesRequest = new ComboSizesRequest();
                comboSizesRequest.setMulti_combo_size(mainCardMainModel.getSizeValue());
                addCartItemRequest.setComboSizes(comboSizesRequest);
                wishListRequest.setMultiComboSize(mainCardMainModel.getSizeValue());
                if (mainCardMainModel.getQuantity() != null)
                    addCartItemRequest.setQuantity(Integer.parseInt(mainCardMainModel.getQuantity()));
            }
            // Set just before the request so onCartItemAdded accepts the matching response.
            isCartApi = true;

            cartService.addItemToCart(addCartItemRequest);

            if (mainCardMainModel != null && mainCardMainModel.getProductId() != null) {
                ArrayList<WishListRequest> arrList = new ArrayList<>();
                // The size fields set earlier from the combo values are overwritten here with the
                // model's size labels, or with empty strings, to identify the wishlist entry.
                wishListRequest.setProduct(Integer.valueOf(mainCardMainModel.productId));
                if (TextUtils.isEmpty(mainCardMainModel.getFirstSize())) {
                    wishListRequest.setFirstComboSize("");
                } else {
                    wishListRequest.setFirstComboSize(mainCardMainModel.getFirstSize());
                }
                if (TextUtils.isEmpty(mainCardMainModel.getSecondSize())) {
                    wishListRequest.setSecondComboSize("");
                } else {
                    wishListRequest.setSecondComboSize(mainCardMainModel.getSecondSize());
                }
                if (TextUtils.isEmpty(mainCardMainModel.getMulti_combo_size())) {
                    wishListRequest.setMultiComboSize("");
                } else {
                    wishListRequest.setMultiComboSize(mainCardMainModel.getMulti_combo_size());
                }
                wishListRequest.setChildProduct(mainCardMainModel.getChild_id());
                arrList.add(wishListRequest);
                wishListService.doDeleteSaveWishListAsync(arrList);
                ((BaseActivity) getActivity()).setWishListNotificationCountAdd(-1, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnMessage
    public void onCartItemAdded(AddCartResponse response) {
        // Ignored after detach or when no cart request from this fragment is pending. The flag is
        // cleared so a repeated response is not recorded twice.
        if (response != null && isCartApi && getActivity() != null) {
            mainCardMainModel.setId(response.getId() + "");
            isCartApi = false;
            // The cached cart gets a clone carrying the server's cart id and product, so later
            // edits to mainCardMainModel do not change the stored entry.
            MainCardModel addItem = (MainCardModel) mainCardMainModel.clone();
            addItem.setProduct(response.getProduct());
            ObjectStoreUtil.getCartModel().add(addItem);
            Toast.makeText(getActivity(), "Product added to cart", Toast.LENGTH_SHORT).show();
            ((WishlistActivity) getActivity()).setCartNotificationCountAdd(1);
        }
    }
}
