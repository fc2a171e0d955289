/*
 * Shows a paged list of products recommended by a fit test, drawn by a two-column grid and a
 * single-column list that share one backing list, with only one of the two visible at a time. The
 * first page is requested in onActivityCreated, and both scroll listeners ask for later pages by
 * moving the request offset forward by the limit. Results and failures come back asynchronously to
 * the @OnMessage handlers once AsyncService.inject has run in onCreateView. Add to cart runs as a
 * chain: a tap stores the chosen card in mainCardModel and requests its sizes.
 * onAvailableSizeFetched then opens a notify-me or size dialog, addToCart checks the local cart
 * and posts the item, and onCartItemAdded stores a copy in the local cart. The isAddToCardClicked
 * flag and the blocking mDialog keep a second add-to-cart from starting while one is in progress.
 */
package com.brasabex.clovia.shop.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.FitTestProductListActivity;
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
import com.brasabex.clovia.shop.model.response.AddCartResponse;
import com.brasabex.clovia.shop.model.response.AvailableSize;
import com.brasabex.clovia.shop.model.response.ComboSize;
import com.brasabex.clovia.shop.model.response.FitTestData;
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
 * This instance is passed as a listener to the NotifyMeDialog and SizeDialog it creates, so those
 * dialogs keep a reference back to it. trackScreen, measureHit and measureAddToCart are not
 * defined in this class.
 */
public class FitTestProductListFragment extends BaseProductFragment implements IListScreenListener {

    /**
     * Set in onAttach; used to build the progress dialog and the size dialog, and to read the cart
     * id from shared preferences.
     */
    public Activity mActivity;
    public static String TAG = "FitTestProductListFragment";
    /**
     * Raw products from every page received so far, in arrival order. It stays null until the
     * first non-empty page. Its size is what the scroll listeners compare with the last visible
     * item to decide whether to ask for more.
     */
    private List<Product> products;
    private ProgressBar progressBar;
    private RelativeLayout progressLayout;
    /**
     * The card the current add-to-cart flow works on. It is set on tap and then read and changed
     * by the size, cart and response handlers that follow, so a second flow must not start until
     * the first has finished.
     */
    public MainCardModel mainCardModel;
    public  NotifyMeDialog notifyMeDialog;
    public  SizeDialog sizeDialog;
    private BannerProduct bannerProduct;
    /**
     * Set true by an add-to-cart tap; while it is true, further taps are ignored. It is cleared by
     * addToCart, by setAddToCardClicked, by an exception while handling sizes, after the notify-me
     * dialog opens, and by the error handlers when they dismiss a showing progress dialog.
     */
    public boolean isAddToCardClicked = false;
    private MySharedPrefrence mySharedPrefrence;

    private TextView txtEmptyList,txtEmptyListFooter;
    private Button btnEmptyList;
    private ImageView imgEmptyList;

    /**
     * Created in onActivityCreated and reused for every page. Its offset grows by its limit for
     * each further page, and its lead is copied from each response.
     */
    private BaseRequestObject requestObject;
    /**
     * Backing list shared by both adaptors, so one change followed by notifyDataSetChanged updates
     * both views. Adapter position 0 is not a product: clicks there are ignored, and a position p
     * maps to index p - 1.
     */
    private ArrayList<MainCardModel> arrProducts = new ArrayList<>();
    // list or grid layout
    private boolean isGridLayout = true;

    /**
     * Taken from the "callback" argument when present and sent with every fit test request; it
     * stays empty otherwise.
     */
    private String callback = "";

    private FrameLayout grid_list_container;
    private RecyclerView mCardGridRecyclerView, mCardListRecyclerView;
    private RecyclerGridAdaptor mCardGridRecyclerAdaptor;
    private RecyclerListAdaptor mCardListRecyclerAdaptor;

    private NetworkManager networkManager;

    /**
     * The blocking "Please wait" dialog for the add-to-cart size lookup; stopProgress and
     * releaseAddToCartProgress dismiss it.
     */
    private MaterialDialog mDialog = null;

    /**
     * No arguments are set here, so callback stays empty unless the caller adds a "callback"
     * argument.
     */
    public static FitTestProductListFragment newInstance() {
        FitTestProductListFragment fragment = new FitTestProductListFragment();
        return fragment;
    }


    /**
     * Static, so the injected services are shared by every instance. They are filled by
     * AsyncService.inject(this) in onCreateView, which runs before onActivityCreated uses
     * productService.
     */
    @InjectService
    public static SizeService sizeService;

    @InjectService
    public static ProductService productService;

    @InjectService
    public static CartService cartService;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_fittest_productlist, container, false);
        setHasOptionsMenu(true);

        Bundle bundle = getArguments();

        // The bundle is checked before use, so a fragment created with no arguments keeps the
        // empty callback.
        if (null != bundle && bundle.containsKey("callback")) {
            callback = bundle.getString("callback");
        }

        mySharedPrefrence = new MySharedPrefrence();

        grid_list_container = (FrameLayout) v.findViewById(R.id.grid_list_container);
        progressLayout = (RelativeLayout) v.findViewById(R.id.progress_container);
        // Raises the loading overlay above its siblings in the parent's drawing order, so it
        // covers whichever list is showing.
        progressLayout.bringToFront();

        ((FitTestProductListActivity) getActivity()).displayToolBarTitle(getResources().getString(R.string.clovia_recommends));

        txtEmptyList = (TextView) v.findViewById(R.id.txt_empty_list);
        txtEmptyListFooter = (TextView)v.findViewById(R.id.empty_list_footer);
        imgEmptyList = (ImageView) v.findViewById(R.id.img_emptylist);
        btnEmptyList = (Button) v.findViewById(R.id.list_empty_continue);
        // Opens the main screen with NEW_TASK and CLEAR_TASK, which empties the current task so
        // the user starts again from a fresh main activity.
        btnEmptyList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (getActivity() != null) {
                        Intent intnt = new Intent(getActivity(), MainActivity.class);
                        intnt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intnt);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // These casts, like the others in this method, need the host to be a
        // FitTestProductListActivity; any other host throws ClassCastException.
        txtEmptyList.setTypeface(FontTypefaceUtils.getNotoSansRegular((FitTestProductListActivity)getActivity()));
        txtEmptyListFooter.setTypeface(FontTypefaceUtils.getNotoSansRegular((FitTestProductListActivity)getActivity()));

        progressBar = (ProgressBar) v.findViewById(R.id.progressId);

        // Grid View
        mCardGridRecyclerView = (RecyclerView) v.findViewById(R.id.recycler_grid_view);
        mCardGridRecyclerView.setHasFixedSize(true);
        // Two columns. The span lookup below makes a header row span both columns, while each
        // product takes one.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager((FitTestProductListActivity) getActivity(), 2);
        mCardGridRecyclerView.setLayoutManager(gridLayoutManager);
        // Both adaptors are built over the same arrProducts list and with the same "fittestlist"
        // tag.
        mCardGridRecyclerAdaptor = new RecyclerGridAdaptor((FitTestProductListActivity) getActivity(), arrProducts, false, "fittestlist");
        mCardGridRecyclerAdaptor.setIsDeleteIconToBeVisible(false);
        mCardGridRecyclerView.setAdapter(mCardGridRecyclerAdaptor);
        mCardGridRecyclerView.addOnScrollListener(new HidingScrollListener(gridLayoutManager) {
            @Override
            public void onHide() {

            }

            @Override
            public void onShow() {

            }

            @Override
            public void onLoadMore(int lastVisibleItem) {
                // Fetches only when no request is in flight, at least one page has arrived, and
                // the last visible item has reached the product count. For example, with 20
                // products loaded and the last visible item at 20, the next page is requested.
                if (!productService.isLoading() && products != null && products.size() <= lastVisibleItem
                        && products != null && products.size() > 0) {
                    // With a limit of 20, the offset goes from 0 to 20, then to 40, with one step
                    // per request sent.
                    requestObject.setOffset(requestObject.getOffset() + requestObject.getLimit());
                    // Marked as loading before the request is sent, so further scroll events do
                    // not send the same page twice. onProductListFetched decides when loading is
                    // cleared again.
                    productService.setIsLoading(true);
                    productService.getFitTestListAsyncWithCache(callback, requestObject);
                    // The overlay is hidden again in onProductListFetched.
                    progressLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A header row returns the full span count (2); any other row returns 1.
                return mCardGridRecyclerAdaptor.isHeader(position) ? gridLayoutManager.getSpanCount() : 1;
            }
        });
        mCardGridRecyclerAdaptor.setOnItemClickListener(new ClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Position 0 is the header row, so only later positions open a product.
                if(position != 0) {
                    recyclerItemClick(position);
                }
            }

            @Override
            public void onAddToCartClicked(int position, View v) {
                // networkManager is created at the end of onCreateView, so it is already set by
                // the time a tap arrives.
                if (networkManager != null && networkManager.isNetworkAvaialble() && !isAddToCardClicked) {
                    try {
                        // The flag is set before the dialog and the request, so a fast second tap
                        // is ignored.
                        isAddToCardClicked = true;
                        showProgress();
                        // The chosen card becomes the shared mainCardModel that every later step
                        // of the add-to-cart chain reads.
                        mainCardModel = arrProducts.get(position -1);
                        fetchSizeForSelectedProduct(mainCardModel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onSaveForLaterIconClick(int position, View v) {

            }

            @Override
            public void onCategoryBannerClicked(int position, View v) {

            }

            @Override
            public void onDeleteSaveForLaterIconClick(int position, View v) {}
        });

        // List View
        mCardListRecyclerView = (RecyclerView) v.findViewById(R.id.recycler_list_view);
        mCardListRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager((FitTestProductListActivity) getActivity());
        mCardListRecyclerView.setLayoutManager(mLayoutManager);
        mCardListRecyclerAdaptor = new RecyclerListAdaptor((FitTestProductListActivity) getActivity(), arrProducts, false, "fittestlist");
        mCardListRecyclerAdaptor.setIsDeleteIconToBeVisible(false);
        mCardListRecyclerView.setAdapter(mCardListRecyclerAdaptor);
        mCardListRecyclerView.addOnScrollListener(new HidingScrollListener(mLayoutManager) {
            @Override
            public void onHide() {

            }

            @Override
            public void onShow() {

            }

            @Override
            public void onLoadMore(int lastVisibleItem) {
                // The list listener uses the same loading check as the grid listener.
                if (!productService.isLoading() && products != null && products.size() <= lastVisibleItem) {
                    // The offset moves forward only when products already holds items; otherwise
                    // the request is sent with the current offset.
                    if (products != null && products.size() > 0) {
                        requestObject.setOffset(requestObject.getOffset() + requestObject.getLimit());
                    }
                    productService.setIsLoading(true);
                    productService.getFitTestListAsyncWithCache(callback,requestObject);
                    progressLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        mCardListRecyclerAdaptor.setOnItemClickListener(new ClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if(position != 0) {
                    recyclerItemClick(position);
                }
            }

            @Override
            public void onAddToCartClicked(int position, View v) {
                if (networkManager != null && networkManager.isNetworkAvaialble() && !isAddToCardClicked) {
                    try {
                        isAddToCardClicked = true;
                        showProgress();
                        mainCardModel = arrProducts.get(position -1);
                        fetchSizeForSelectedProduct(mainCardModel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onSaveForLaterIconClick(int position, View v) {

            }

            @Override
            public void onCategoryBannerClicked(int position, View v) {

            }

            @Override
            public void onDeleteSaveForLaterIconClick(int position, View v) {}
        });

        // Records the fit test screen name through the inherited trackScreen.
        trackScreen(getString(R.string.fit_test_screen));

        // Starts with the progress bar showing and the empty-state views hidden.
        showEmptyList(false);

        // Fills the static @InjectService fields so that results reach this fragment's @OnMessage
        // handlers.
        AsyncService.inject(this);
        networkManager = new NetworkManager(getActivity());

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void recyclerItemClick(int position) {
        // Returns early when the fragment is no longer attached, because the intent needs a
        // context and an activity.
        try {
            if (!isAdded()) {
                return;
            }

            if (getContext() != null && getActivity() != null) {
                // Records the card in the recently viewed store before opening its detail screen.
                MainCardModel model =   arrProducts.get(position -1);
                ObjectStoreUtil.addRecentlyViewed(model);
                Intent intent = new Intent(getContext(), ProductDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("fragment", ProductDetailActivity.PRODUCT_PICTURE_VIEW_FRAGMENT);
                bundle.putSerializable(MainCardModel.KEY_FAVORITE_ARGS, model);
                intent.putExtras(bundle);
                // Started through the activity with request code 200, so the result is delivered
                // to the host activity, not to this fragment.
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
     * Shows the grid or the list according to isGridLayout, then clears arrProducts and rebuilds
     * it from products.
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

        // A new request object with its default offset and limit, so the first page starts from
        // scratch.
        requestObject = new BaseRequestObject();


        // Server Request
        progressLayout.setVisibility(View.VISIBLE);

        // With no network, no request is sent here.
        if (networkManager != null && networkManager.isNetworkAvaialble()) {
            measureHit("fit test","recommendation Page","");
            productService.getFitTestListAsyncWithCache(callback,requestObject);
        }

        // On a first creation products is still null at this point, so this shows the grid and
        // leaves both adaptors empty until a page arrives.
        initListing();

    }

    @OnMessage
    void onError(BadRequestError error) {
        releaseAddToCartProgress();
        if (!isAdded()) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        Toast.makeText(getActivity(), "Bad Request", Toast.LENGTH_LONG).show();
    }


    @OnMessage
    void onNetworkError(NoNetworkError error) {
        releaseAddToCartProgress();
        if (!isAdded()) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        try {
            Toast.makeText(getActivity(), R.string.nointernet, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnMessage
    void onServerInternalError(ServerInternalError error) {
        releaseAddToCartProgress();
        if (!isAdded()) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        try {
            Toast.makeText(getActivity(), R.string.serverinternalirror, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Resets the flag only when a progress dialog is actually showing. An error that arrives with
     * no dialog open leaves isAddToCardClicked unchanged.
     */
    private void releaseAddToCartProgress() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            isAddToCardClicked = false;
        }
    }

    /**
     * Passing true swaps the progress bar for the empty-state text, image, button and footer;
     * passing false does the reverse.
     */
    private void showEmptyList(boolean flag) {

        if (flag) {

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
    public void onProductListFetched(Products response) {
        try {
            if (!isAdded()) {
                return;
            }

            if (response.getCount() > 0) {
                // A single result switches to the list layout. initListing rebuilds arrProducts
                // from the products held before this page, and refreshList(true) then adds the new
                // one.
                if (response.getCount() == 1) {
                    isGridLayout = false;
                    initListing();
                }

                // The same banner object is given to both adaptors, so it shows in whichever view
                // is visible.
                if (response.getCategoryBanner() != null) {
                    bannerProduct = new BannerProduct();
                    bannerProduct.setId(response.getCategoryBanner().getCategorySlug());
                    bannerProduct.setName(response.getCategoryBanner().getTitle());
                    bannerProduct.setImageUrl(response.getCategoryBanner().getImage());
                    bannerProduct.setAction(response.getCategoryBanner().getAction());
                    bannerProduct.setUrl(response.getCategoryBanner().getUrl());
                    bannerProduct.setProductSlug(response.getCategoryBanner().getProductSlug());
                    mCardGridRecyclerAdaptor.setBannerProduct(bannerProduct);
                    mCardListRecyclerAdaptor.setBannerProduct(bannerProduct);
                }

                // More pages exist only while count exceeds limit + offset; e.g. count 45,
                // limit 20, offset 20 gives 45 > 40, so loading is cleared and scrolling may fetch
                // again. At offset 40 it gives 45 > 60, false, so loading stays true and no
                // further page is requested.
                if (response.getCount() > (response.getLimit() + response.getOffset())) {
                    productService.setIsLoading(false);
                } else {
                    productService.setIsLoading(true);
                }

                progressLayout.setVisibility(View.GONE);

                // Each new page is appended to the earlier pages instead of replacing them.
                if (this.products != null) {
                    this.products.addAll(response.getProducts());
                } else {
                    this.products = response.getProducts();
                }


                // Passes true so arrProducts is not cleared; refreshList then loops over all of
                // products.
                refreshList(true);

                // Because alertWrapper is only assigned here, the dialog appears only for the
                // first response that carries FitTestData.
                if(response.getFitTestData() != null && alertWrapper == null) {
                    showDialog(response.getFitTestData());
                }
                // Carries the lead from this response into the next page request.
                requestObject.setLead(response.getLead());

            } else {
                showEmptyList(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts products into cards in arrProducts. Passing false first clears arrProducts and
     * rebinds both adapters; passing true keeps the existing cards and adds only new ones.
     */
    private void refreshList(boolean isAdd) {
        try {
            if (!isAdd) {
                arrProducts.clear();
                mCardGridRecyclerAdaptor.notifyDataSetChanged();
                mCardListRecyclerAdaptor.notifyDataSetChanged();
                // The views are invalidated and given their adapters again so each redraws from
                // the emptied list.
                mCardGridRecyclerView.invalidate();
                mCardGridRecyclerView.setAdapter(mCardGridRecyclerAdaptor);
                mCardListRecyclerView.invalidate();
                mCardListRecyclerView.setAdapter(mCardListRecyclerAdaptor);
            }

            if (products != null && products.size() > 0) {
                for (int i = 0; i < products.size(); i++) {
                    Product product = products.get(i);
                    // The card's id is the product slug and its secondary title is a fixed text,
                    // so cards differ only by product data.
                    MainCardModel mainCardModel = new MainCardModel(product);
                    mainCardModel.setId(product.getSlug());
                    mainCardModel.setSku(product.getSku());
                    mainCardModel.setHeaderTitle(product.getDisplayName());
                    mainCardModel.setSecondaryTitle("Clovia");
                    mainCardModel.setSoldOut(product.isSoldout());
                    mainCardModel.setNewarrivals(product.isNewarrivals());
                    mainCardModel.setPreorder(product.isPreorder());
                    mainCardModel.setBeginner(product.isBeginner());
                    mainCardModel.setOfferTag(product.getOfferTag());
                    mainCardModel.setProductType(product.getProductType());
                    mainCardModel.setRating(product.getStar_rating());
                    mainCardModel.setFabricLogo(product.getFabricLogo());
                    mainCardModel.setCategoryOfferText(product.getCategoryOfferText());
                    // getPrice is checked for null, while the value itself comes from
                    // getPriceDecimal.
                    if (product.getPrice() != null) {
                        // Rounds half up to zero decimals; e.g. 499.50 becomes 500 and 499.49
                        // becomes 499.
                        mainCardModel.setPrice1(new BigDecimal(String.valueOf(product.getPriceDecimal().setScale(0, BigDecimal.ROUND_HALF_UP).toString())));
                    }
                    if (product.getDiscountedPrice() != null) {
                        // Uses the same half-up rounding to zero decimals as the regular price.
                        mainCardModel.setPrice2(new BigDecimal(String.valueOf(product.getDiscountedPriceDecimal().setScale(0, BigDecimal.ROUND_HALF_UP).toString())));
                    }
                    if (product.getSmallImages() != null) {
                        mainCardModel.setImageThumbUrl(product.getSmallImages().getThumbnail());
                        mainCardModel.setImageUrl(product.getSmallImages().getImage());
                    }
                    // Because each call loops over all of products, this check is what prevents
                    // earlier pages from being added again. For example, after a second page of 20
                    // the loop visits 40 products and skips the 20 that contains already reports
                    // as present.
                    if (!arrProducts.contains(mainCardModel)) {
                        arrProducts.add(mainCardModel);
                    }
                }
            }
            // Notifies both adaptors at the end, whether or not anything was added.
            mCardGridRecyclerAdaptor.notifyDataSetChanged();
            mCardListRecyclerAdaptor.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public RelativeLayout getProgressLayout(){
        return  progressLayout;
    }

    /**
     * The fit test recommendation dialog. onProductListFetched reads it as a flag, so a non-null
     * value means the message has already been shown.
     */
    MaterialDialog alertWrapper;

    private void showDialog(FitTestData data) {
        // The content is parsed as HTML and joins the fit test message with the recommended size.
        alertWrapper = new MaterialDialog.Builder(getActivity())
                .title(R.string.clovia_recommends)
                .positiveText(R.string.ok)
                .content(Html.fromHtml(data.getMessage()+"\n\nRecommended Size "+data.getRecommendedSize()))
                .cancelable(true)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override// The method that handles positive button clicks
                    public void onPositive(MaterialDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override// The method that handles neutral button clicks
                    public void onNeutral(MaterialDialog dialog) {

                    }

                    @Override// The method that handles negative button clicks
                    public void onNegative(MaterialDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();

        // A cancel, such as a back press or a tap outside the dialog (it is cancelable), also just
        // dismisses the dialog.
        alertWrapper.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void setAddToCardClicked(boolean isClicked) {
        isAddToCardClicked = isClicked;
    }

    /**
     * Builds a new indeterminate, non-cancelable dialog on each call and replaces mDialog with it,
     * so only the latest one can be dismissed through this field.
     */
    public void showProgress() {
        mDialog = new MaterialDialog.Builder(mActivity)
                .content("Please wait")
                .contentColor(getResources().getColor(R.color.pink))
                .progress(true, 0)
                .progressIndeterminateStyle(false)
                .cancelable(false)
                .build();
        mDialog.show();
    }

    /**
     * Unlike releaseAddToCartProgress, this only dismisses the dialog and leaves
     * isAddToCardClicked as it is.
     */
    public void stopProgress() {
        if(mDialog != null && mDialog.isShowing()){
            mDialog.dismiss();
        }
    }

    public void fetchSizeForSelectedProduct(MainCardModel mainCardModel) {
        // The sizes come back asynchronously to onAvailableSizeFetched, which then works with the
        // same mainCardModel.
        sizeService.getSizeAsyncWithCache(mainCardModel.getSlug());
    }

    @OnMessage
    public void onAvailableSizeFetched(AvailableSize response) {
        try {
            ArrayList<Size> sizeArrayList = new ArrayList<>();
            if (response.getComboSizes() != null && response.getComboSizes().size() > 0) {
                for (ComboSize comboSizes : response.getComboSizes()) {
                    List<Size> comboSizeArrayList = new ArrayList<>();
                    // For combos, each group keeps only its in-stock sizes.
                    for (Size size : comboSizes.getSize()) {
                        if (size.getQuantityValue() > 0) {
                            comboSizeArrayList.add(size);
                        }
                        // The same list object is set on every pass, so after the loop the group
                        // holds only the sizes with stock.
                        comboSizes.setSize(comboSizeArrayList);
                    }
                }

            } else {
                List<Size> singleSizeArrayList = new ArrayList<>();
                // For single sizes, response keeps only sizes with stock, while sizeArrayList
                // keeps every size. For example, sizes 32 with quantity 0 and 34 with quantity 3
                // give the response [34] and the list [32, 34].
                for (Size sizes : response.getSize()) {
                    if (sizes.getQuantityValue() > 0) {
                        singleSizeArrayList.add(sizes);
                    }
                    sizeArrayList.add(sizes);
                }
                response.setSize(singleSizeArrayList);
            }
            stopProgress();
            // A sold-out card gets the notify-me dialog with the full size list, but only when its
            // product type value is 0 and sizes exist. An available card gets the size dialog
            // built on the filtered response.
            if (mainCardModel.isSoldout()) {
                // Each dialog is created only while its field is null.
                if (notifyMeDialog == null) {
                    notifyMeDialog = new NotifyMeDialog(getActivity(), this, "fittest");
                    notifyMeDialog.setProductTypeValue(mainCardModel.getProductTypeValue());
                    notifyMeDialog.setSku(mainCardModel.getSku());
                    if (mainCardModel.getProductTypeValue() == 0 && sizeArrayList.size() > 0) {
                        notifyMeDialog.setSize(sizeArrayList);
                    }
                    notifyMeDialog.setSlug(mainCardModel.getId());
                    notifyMeDialog.init();
                    notifyMeDialog.showDialog();
                    // The flag is cleared as soon as the notify-me dialog shows. On the size
                    // dialog path it stays set until addToCart or setAddToCardClicked clears it.
                    setAddToCardClicked(false);
                }
            } else {
                if (sizeDialog == null) {
                    sizeDialog = new SizeDialog(this, mActivity, response, this, "fittestlist");
                    sizeDialog.setSku(mainCardModel.getSku());
                    sizeDialog.showDialog();
                }
            }

        } catch (Exception e) {
            // Clears the flag after a failure so later taps can start a new add-to-cart.
            isAddToCardClicked = false;
            e.printStackTrace();
        }
    }

    @Override
    public void addToCart(Size lastsize, Size firstsize, AvailableSize size) {

        setAddToCardClicked(false);
        if (firstsize != null) {
            if (isItemAndSizeExistInCart(size, lastsize, firstsize)) {
                Toast.makeText(getActivity(), "Product already exist in cart", Toast.LENGTH_SHORT).show();
            } else {
                addProductInCart(lastsize, firstsize, size);
            }
        } else {
            if (isItemAndSizeExistInCart(size, lastsize, null)) {
                Toast.makeText(getActivity(), "Product already exist in cart", Toast.LENGTH_SHORT).show();
            } else {
                addProductInCart(lastsize, firstsize, size);
            }
        }
    }

    private boolean isItemAndSizeExistInCart(AvailableSize availableSize, Size lastsize, Size firstsize) {
        // Scans the local cart store for an entry matching the current card and chosen sizes. A
        // missing store or card, or any exception during the scan, returns false, which lets the
        // item be added.
        try {
            if (ObjectStoreUtil.getCartModel() == null) {
                return false;
            }
            if (mainCardModel == null) {
                return false;
            }

            int pos = 0;
            for (pos = 0; pos < ObjectStoreUtil.getCartModel().size(); pos++) {
                MainCardModel model = ObjectStoreUtil.getCartModel().get(pos);
                // With a non-zero product id in the size response, entries are matched on that id
                // and then on sizes. A combo needs both labels to match; other types need the
                // selected size label to match.
                if (availableSize.getProductId() != null && availableSize.getProductId()!= 0) {
                    if (availableSize.getProductId().equals(model.getProduct())) {
                        if (mainCardModel.getProductType().equalsIgnoreCase("1")) {//1 for combo
                            if (firstsize.getLabel().equalsIgnoreCase(model.getFirstSize()) &&
                                    lastsize.getLabel().equalsIgnoreCase(model.getSecondSize())) {
                                return true;
                            }
                        } else {
                            if (lastsize != null && lastsize.getLabel().equalsIgnoreCase(model.getSelectedSize())) {
                                return true;
                            }
                        }
                    }
                } else {
                    // Without a product id in the size response, the chosen size's own product id
                    // decides the match, and sizes are not compared.
                    if (lastsize.getProductId().equals(model.getProduct())) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            return false;

        }
        return false;
    }


    private void addProductInCart(Size lastsize, Size firstsize, AvailableSize size) {
        // Vibrates the device, copies the size lists into the card, sets the product id, size and
        // quantity, then posts to the server and logs the analytics events.
        try {
            AppUtils.vibrateDevice(getContext());
            setSizesIncartItem(lastsize, firstsize, size);
            if (firstsize != null) {
                // For a combo the product id comes from the size response, and the quantity is
                // stored as the combo quantity "1".
                mainCardModel.setProduct(size.getProductId());
                mainCardModel.setFirstSize(firstsize.getLabel());
                mainCardModel.setSecondSize(lastsize.getLabel());
                mainCardModel.setComboQuantity("1");
                measureAddToCart(mainCardModel);
                hitToNotifyServerToAddItemInCart();
                new FacebookEventTracking(getActivity()).logAddedToCartEvent
                        (mainCardModel.getCategories(), mainCardModel.getSku(), mainCardModel.getPrice());
                new QGEventManager(getActivity()).webEngageProductAddedToCart(mainCardModel, DeepLinking.isLaunchFromQgraphNotification);
            } else {
                // Product type "2" takes its id from the size response; any other type takes it
                // from the chosen size.
                if (mainCardModel.getProductType().equalsIgnoreCase("2")) {
                    mainCardModel.setProduct(size.getProductId());
                } else {
                    mainCardModel.setProduct(lastsize.getProductId());
                }

                mainCardModel.setSelectedSize(lastsize.getLabel());
                mainCardModel.setQuantity("1");
                // Tracking is recorded before the server request, so it happens whether or not the
                // cart call later succeeds.
                measureAddToCart(mainCardModel);
                hitToNotifyServerToAddItemInCart();
                new FacebookEventTracking(getActivity()).logAddedToCartEvent(mainCardModel.getCategories(),
                        mainCardModel.getSku(), mainCardModel.getPrice());
                new QGEventManager(getActivity()).webEngageProductAddedToCart(mainCardModel, DeepLinking.isLaunchFromQgraphNotification);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setSizesIncartItem(Size lastsize, Size firstsize, AvailableSize size) {
        // Fills the card with size labels and label-to-value maps. For a combo, the first sizes
        // come from combo group 1 and the second from group 0, so at least two groups must be
        // present.
        ArrayList<String> sizes = new ArrayList<>();
        ArrayList<String> firstSizesList = new ArrayList<>();
        Map<String, String> firstSizesMap = new HashMap<>();
        ArrayList<String> secondSizesList = new ArrayList<>();
        Map<String, String> secondSizesMap = new HashMap<>();
        Map<String, String> sizesMap = new HashMap<>();

        if (firstsize != null) {
            for (Size size1 : size.getComboSizes().get(1).getSize()) {
                firstSizesList.add(size1.getLabel());
                firstSizesMap.put(size1.getLabel(), size1.getValue());
            }
            for (Size size2 : size.getComboSizes().get(0).getSize()) {
                secondSizesList.add(size2.getLabel());
                secondSizesMap.put(size2.getLabel(), size2.getValue());
            }


            mainCardModel.setFirstValues(firstSizesMap);
            mainCardModel.setSecondValues(secondSizesMap);

        } else {
            for (Size size1 : size.getSize()) {
                sizes.add(size1.getLabel());
                sizesMap.put(size1.getLabel(), size1.getValue());
                // The model takes the quantity of the chosen size.
                if (lastsize.getLabel().equalsIgnoreCase(size1.getLabel())) {
                    mainCardModel.setQuantityValue(size1.getQuantityValue());
                }
            }
            mainCardModel.setSizes(sizes);
            mainCardModel.setValues(sizesMap);
        }
    }

    private void hitToNotifyServerToAddItemInCart() {
        // Sends the card's product and the saved cart id to the server. Product type value 1 adds
        // both combo size values and the combo quantity; value 2 adds the multi-combo size and the
        // quantity. Any other value sends neither sizes nor quantity.
        try {
            AddCartItem addCartItem = new AddCartItem();
            addCartItem.setProduct(mainCardModel.getProduct());
            addCartItem.setCart(mySharedPrefrence.getCartCount(mActivity).getCart_id());
            if (mainCardModel.getProductTypeValue() == 1) {
                ComboSizesRequest request = new ComboSizesRequest();
                request.setFirstComboSize(mainCardModel.getFirstSizeValue());
                request.setSecondComboSize(mainCardModel.getSecondSizeValue());
                addCartItem.setComboSizes(request);
                if (mainCardModel.getComboQuantity() != null) {
                    // The quantity is stored as text, and parseInt turns "1" into 1.
                    addCartItem.setQuantity(Integer.parseInt(mainCardModel.getComboQuantity()));
                }
            } else if (mainCardModel.getProductTypeValue() == 2) {
                ComboSizesRequest request = new ComboSizesRequest();
                request.setMulti_combo_size(mainCardModel.getSizeValue());
                addCartItem.setComboSizes(request);
                if (mainCardModel.getQuantity() != null) {
                    addCartItem.setQuantity(Integer.parseInt(mainCardModel.getQuantity()));
                }
            }
            // The result comes back to onCartItemAdded.
            cartService.addItemToCart(addCartItem);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnMessage
    public void onCartItemAdded(AddCartResponse response) {
        if (response != null) {
            MainCardModel itemtoAddincart = (MainCardModel) mainCardModel.clone();
            // The cart item id from the response replaces the slug held in id on the clone only,
            // so the listing entry in arrProducts keeps its slug.
            itemtoAddincart.setId(response.getId() + "");
            itemtoAddincart.setProduct(response.getProduct());
            // The copy is added to the local cart store, which isItemAndSizeExistInCart reads on
            // the next add.
            ObjectStoreUtil.getCartModel().add(itemtoAddincart);
            Toast.makeText(getActivity(), "Product added to cart", Toast.LENGTH_SHORT).show();
        }
    }

}
