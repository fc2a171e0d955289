/*
 * Shows a two-column product grid whose source is chosen by callFrom: "recommendation" and
 * "similarfit" load one list of similar products, and any other value loads a paged buy-again list
 * of 100 items per request. Every request goes through injected static services, and each reply
 * comes back to an @OnMessage method. Product replies are added to products, which refreshList
 * turns into MainCardModel cards in arrProducts for BuyAgainGridAdapter. Adding to cart is a chain
 * of steps: a tap requests sizes, onAvailableSizeFetched opens a notify-me or size dialog,
 * addToCart checks the shared ObjectStoreUtil cart for a duplicate, and
 * hitToNotifyServerToAddItemInCart posts the item. onCartItemAdded then appends the result to that
 * shared cart. The mainCardModel field carries the product through these steps, and
 * isAddToCardClicked blocks new taps until a step clears it.
 */
package com.brasabex.clovia.shop.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.brasabex.clovia.shop.activity.BuyAgainActivity;
import com.brasabex.clovia.shop.activity.BuyAgainRecommendationActivity;
import com.brasabex.clovia.shop.activity.ProductDetailActivity;
import com.brasabex.clovia.shop.activity.ShoppingCartActivity;
import com.brasabex.clovia.shop.adapter.BuyAgainGridAdapter;
import com.brasabex.clovia.shop.adapter.MoreColorsAdapter;
import com.brasabex.clovia.shop.campign.AppsFlyerTracking;
import com.brasabex.clovia.shop.campign.FacebookEventTracking;
import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.interfac.IListScreenListener;
import com.brasabex.clovia.shop.model.MainCardModel;
import com.brasabex.clovia.shop.model.request.AddCartItem;
import com.brasabex.clovia.shop.model.request.BaseRequestObject;
import com.brasabex.clovia.shop.model.request.ComboSizesRequest;
import com.brasabex.clovia.shop.model.request.WishListRequest;
import com.brasabex.clovia.shop.model.response.AddCartResponse;
import com.brasabex.clovia.shop.model.response.AvailableSize;
import com.brasabex.clovia.shop.model.response.BuyAgainResponse;
import com.brasabex.clovia.shop.model.response.CartItem;
import com.brasabex.clovia.shop.model.response.CartItems;
import com.brasabex.clovia.shop.model.response.ComboSize;
import com.brasabex.clovia.shop.model.response.MoreColors;
import com.brasabex.clovia.shop.model.response.MoreColorsResponse;
import com.brasabex.clovia.shop.model.response.Product;
import com.brasabex.clovia.shop.model.response.SimilarProductResponse;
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
 * Acts as the IListScreenListener for the grid adapter, which receives this fragment in its
 * constructor, and inherits the add-to-cart helpers such as measureAddToCart from
 * BaseProductFragment.
 */
public class BuyAgainRecommendationFragment extends BaseProductFragment implements IListScreenListener {
    public static String TAG = BuyAgainRecommendationFragment.class.getSimpleName();
    @InjectService
    public static ProductService productService;
    @InjectService
    public static CartService cartService;
    @InjectService
    public static SizeService sizeService;
    public Activity mActivity;
    /**
     * The product the cart flow is working on. onAvailableSizeFetched, addToCart(Product, int) and
     * onCartItemAdded each replace it, so every later step reads whichever card was set last.
     */
    public MainCardModel mainCardModel;
    public boolean isAddToCardClicked = false;
    public NewCustomDialog customDialog;
    public SizeDialog sizeDialog;
    public NotifyMeDialog notifyMeDialog;
    static BuyAgainActivity buyAgainActivity;
    private CategoryListHidingScrollListener gridHidingScrollListener;
    private CategoryListHidingScrollListener listHidingScrollListener;
    private RecyclerView mCardGridRecyclerView;
    private BuyAgainGridAdapter mCardGridRecyclerAdaptor;
    /**
     * Cards that back the adapter. Adapter positions run one ahead of these indices, so every
     * click handler reads position - 1.
     */
    private ArrayList<MainCardModel> arrProducts = new ArrayList<>();
    private boolean isGridLayout = true;
    private ProgressDialog progressDialog;
    /**
     * Raw products from every page received so far. It stays null until the first non-empty reply;
     * that first list object is then kept and later pages are added to it.
     */
    private List<Product> products;
    private NetworkManager networkManager;
    /**
     * Paging state for the buy-again endpoint. The offset starts at 0 and grows by the limit of
     * 100 on each load-more: 0, 100, 200.
     */
    private BaseRequestObject requestObject;
    private RelativeLayout progressLayout;
    private HorizontalDottedProgress progressBar;
    private TextView txtEmptyList, txtEmptyListFooter;
    private ImageView imgEmptyList;
    private Button btnEmptyList;
    private LinearLayout llProductCount;
    private TextView txtProductCount;
    private TextView tvCount;
    MaterialDialog.Builder dialogBuilder;
    MaterialDialog dialog;
    private MySharedPrefrence mySharedPrefrence;
    private BaseRequestObject baseRequestObject;
    @InjectService
    public static WishListService wishListService;
    /**
     * Id of the matching cart entry found by the no-argument isItemAndSizeExistInCart, or the id
     * taken from the last AddCartResponse.
     */
    String cartItemId;
    private boolean isCartApi = false;
    private MaterialDialog mDialog = null;
    /**
     * The scroll counter badge appears only while this value is above zero.
     */
    private int totalProductCount = 0;
    /**
     * These fields are static, so the values newInstance writes are shared by every instance of
     * the fragment, and onCreateView reads them when it builds the view.
     */
    static String size, callFrom;
    /**
     * Copy of the tapped card, made by clone() before the size request is sent;
     * onAvailableSizeFetched turns it into mainCardModel.
     */
    private MainCardModel selectedItem;
    private String ProductId;
    MaterialDialog dialogmain;
    /**
     * Assigns through the new instance, but to static fields, so the latest call decides the mode
     * for any instance that builds its view afterwards.
     */
    public static BuyAgainRecommendationFragment newInstance(String callFrom, String size) {

        BuyAgainRecommendationFragment fragment = new BuyAgainRecommendationFragment();
        fragment.callFrom = callFrom;
        fragment.size = size;
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the dialogs built later, SizeDialog and the more-colours MaterialDialog, which
        // take the activity directly.
        mActivity = activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_buyagain, container, false);
        setHasOptionsMenu(true);
        progressLayout = (RelativeLayout) root.findViewById(R.id.progress_container);
        // Raised above the grid so the loading overlay covers it until the first product reply
        // hides it.
        progressLayout.bringToFront();
        llProductCount = (LinearLayout) root.findViewById(R.id.llProductCount);
        txtProductCount = (TextView) root.findViewById(R.id.txtProductCount);
        txtProductCount.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        llProductCount.setVisibility(View.GONE);
        // Tapping the count badge scrolls the grid back to the first item.
        llProductCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCardGridRecyclerView.smoothScrollToPosition(0);
            }
        });
        // Must run before the service calls below, because this call fills the static service
        // fields they use.
        AsyncService.inject(this);
        // Recommendation mode casts the host to BuyAgainRecommendationActivity to set the toolbar
        // title, so that activity must host the fragment in this mode.
        if (callFrom.equalsIgnoreCase("recommendation")) {
            ((BuyAgainRecommendationActivity) getActivity()).displayToolBarTitle("Recommendation");
        }

        mySharedPrefrence = new MySharedPrefrence();
        networkManager = new NetworkManager(getActivity());
        requestObject = new BaseRequestObject();
        requestObject.setOffset(0);
        // The first buy-again page starts at offset 0 and holds 100 items.
        requestObject.setLimit(100);
        progressLayout.setVisibility(View.VISIBLE);
        // With no network nothing is requested, and the overlay made visible above stays on
        // screen.
        if (networkManager != null && networkManager.isNetworkAvaialble()) {
            if (callFrom.equalsIgnoreCase("recommendation")) {

                // size is split on underscores. For "12_34" the recommendation call sends "34"; a
                // value with no underscore has no second part and throws
                // ArrayIndexOutOfBoundsException here.
                String splitSize[] = size.split("_");
                productService.getSimilarProduct(splitSize[1], true);
            } else if (callFrom.equalsIgnoreCase("similarfit")) {
                String splitSize[] = size.split("_");
                // Both parts are sent, so "12_34" becomes the arguments ("12", "34").
                productService.getBuyAgainSimilarProduct(splitSize[0], splitSize[1]);
            } else {
                // Any other callFrom value loads the paged buy-again list with the request object
                // built above.
                productService.getBuyAgainProduct(requestObject);
            }
        }
        if (networkManager != null && networkManager.isNetworkAvaialble()) {
            // The cart is fetched only while the shared cart list is empty. The reply arrives in
            // onOffersFetched and fills the list that the duplicate checks read before an item is
            // added.
            if (ObjectStoreUtil.getCartModel().isEmpty()) {
                try {
                    // Any exception from reading the stored cart id or from the call is printed,
                    // and the screen carries on without the cart.
                    cartService.getCartItems(mySharedPrefrence.getCartCount(getActivity()).getCart_id());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        txtEmptyList = (TextView) root.findViewById(R.id.txt_empty_list);
        txtEmptyListFooter = (TextView) root.findViewById(R.id.empty_list_footer);
        imgEmptyList = (ImageView) root.findViewById(R.id.img_emptylist);
        btnEmptyList = (Button) root.findViewById(R.id.list_empty_continue);
        btnEmptyList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarts MainActivity as a fresh task, which clears the current activity stack.
                Intent intent = new Intent(getContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        txtEmptyList.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        txtEmptyListFooter.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));

        progressBar = (HorizontalDottedProgress) root.findViewById(R.id.progressId);
        mCardGridRecyclerView = (RecyclerView) root.findViewById(R.id.recycler_grid_view);
        mCardGridRecyclerView.setHasFixedSize(true);
        // Two columns; a header row fills both of them through the span lookup below.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mCardGridRecyclerView.setLayoutManager(gridLayoutManager);
        mCardGridRecyclerAdaptor = new BuyAgainGridAdapter(getActivity(), arrProducts, true, this);
        mCardGridRecyclerView.setAdapter(mCardGridRecyclerAdaptor);
        // A header row spans the full count of 2 columns; every other card takes 1, so two product
        // cards share a row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (mCardGridRecyclerAdaptor.isHeader(position)) ? gridLayoutManager
                        .getSpanCount() : 1;
            }
        });

        // trackScreen is called with "BUY AGAIN" whatever callFrom holds.
        trackScreen("BUY AGAIN");

        // The screen starts in the loading state: the dotted progress shows and the empty-list
        // views are hidden.
        showEmptyList(false);
        gridHidingScrollListener = new CategoryListHidingScrollListener(gridLayoutManager) {
            @Override
            public void onHide() {
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onLoadMore(int lastVisibleItemIndex) {
                try {
                    Log.e(TAG, "onLoadMore: +on progress" + lastVisibleItemIndex);
                    if (arrProducts != null && !callFrom.equalsIgnoreCase("recommendation") && !callFrom.equalsIgnoreCase("similarfit")) {
                        // The offset advances only after a page has arrived, going from 0 to 100
                        // and then 200. While products is still null this line throws, and the
                        // empty catch below drops the whole call.
                        if ((arrProducts != null && products.size() > 0)) {
                            requestObject.setOffset(requestObject.getOffset() + requestObject.getLimit());
                            // Keeps the offset in the listener in step with the offset of the
                            // request.
                            gridHidingScrollListener.setOffSet(requestObject.getOffset());
                        }
                        productService.setIsLoading(true);
                        // Paging calls the buy-again product endpoint; only the buy-again mode
                        // pages.
                        productService.getBuyAgainProduct(requestObject);
                        Log.e(TAG, "onLoadMore: +grid" + lastVisibleItemIndex);

                        // The empty-list views are hidden while a further page loads.
                        txtEmptyList.setVisibility(View.GONE);
                        imgEmptyList.setVisibility(View.GONE);
                        btnEmptyList.setVisibility(View.GONE);
                        txtEmptyListFooter.setVisibility(View.GONE);
                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void onScrolled(int lastVisibleItem) {
                super.onScrolled(lastVisibleItem);
                // The badge shows only once more than ten items have been scrolled past and a
                // total is known; otherwise it is hidden.
                if (lastVisibleItem > 10 && totalProductCount > 0) {
                    if (getActivity() != null) {
                        llProductCount.setVisibility(View.VISIBLE);

                        int currentItems = lastVisibleItem;
                        // At positions 41, 81 and so on (remainder 1 when divided by 40), an item
                        // of view type 2 is not counted. So lastVisibleItem 41 of type 2 shows 40.
                        if ((lastVisibleItem % 40) == 1 && mCardGridRecyclerAdaptor != null) {
                            int type = mCardGridRecyclerAdaptor.getItemViewType(lastVisibleItem);
                            if (type == 2) {
                                currentItems = lastVisibleItem - 1;
                            }
                        }
                        txtProductCount.setText(currentItems + " of " + totalProductCount);
                        // Clamps the text so it never reads past the total: 105 of 100 becomes 100
                        // of 100.
                        if (currentItems > totalProductCount)
                            txtProductCount.setText(totalProductCount + " of " + totalProductCount);
                    } else {
                        llProductCount.setVisibility(View.GONE);
                    }
                } else
                    llProductCount.setVisibility(View.GONE);
            }

            @Override
            public void onScrollStateChanged(int newState, int lastVisibleItemIndex) {
                super.onScrollStateChanged(newState, lastVisibleItemIndex);
                // While the grid is dragged or settling, the badge follows the same threshold as
                // onScrolled. Once scrolling stops it is hidden after 1000 ms.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    if (getActivity() != null && lastVisibleItemIndex > 10 && totalProductCount > 0) {
                        llProductCount.setVisibility(View.VISIBLE);

                    } else
                        llProductCount.setVisibility(View.GONE);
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

        return root;
    }

    @Override
    public void onResume() {
        // The click listener is set again on every resume, before super.onResume runs.
        mCardGridRecyclerAdaptor.setOnItemClickListener(new ClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                recyclerItemClick(position);
            }

            @Override
            public void onAddToCartClicked(int position, View v) {
                // isAddToCardClicked blocks repeated taps until the size flow clears it, through
                // setAddToCardClicked(false), the catch in onAvailableSizeFetched or a failed
                // request.
                if (!isAddToCardClicked) {
                    try {
                        isAddToCardClicked = true;
                        showProgress();
                        // The adapter position is one ahead of the arrProducts index. The lock and
                        // the progress dialog set above are undone here if anything throws.
                        fetchSizeForSelectedProduct(arrProducts.get(position - 1));
                    } catch (Exception e) {
                        stopProgress();
                        isAddToCardClicked = false;
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onSaveForLaterIconClick(int position, View v) {
                saveForLaterIconClick(v, position);
            }

            @Override
            public void onDeleteSaveForLaterIconClick(int position, View v) {

            }

            @Override
            public void onCategoryBannerClicked(int position, View v) {

            }
        });
        super.onResume();
    }

    /**
     * Records the tapped card as recently viewed and opens its detail screen. The call goes
     * through the activity with request code 200, so any result reaches the activity's
     * onActivityResult, not this fragment.
     */
    private void recyclerItemClick(int position) {
        try {
            if (getActivity() == null)
                return;
            MainCardModel selectedItem = arrProducts.get(position - 1);
            ObjectStoreUtil.addRecentlyViewed(selectedItem);
            Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("fragment", ProductDetailActivity.PRODUCT_PICTURE_VIEW_FRAGMENT);
            bundle.putBoolean("isControlFromHotList", true);
            bundle.putSerializable(MainCardModel.KEY_FAVORITE_ARGS, selectedItem);
            intent.putExtras(bundle);
            getActivity().startActivityForResult(intent, 200);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Marks mainCardModel as already in the cart when the shared cart holds an entry with the
        // same id; the loop stops at the first match. Any exception is printed and ignored.
        try {
            if (ObjectStoreUtil.countCart() > 0) {
                for (MainCardModel mainCardModel : ObjectStoreUtil.getCartModel()) {
                    if (mainCardModel.getId() != null && this.mainCardModel.getId() != null && mainCardModel.getId().equals(this.mainCardModel.getId())) {
                        if (this.mainCardModel != null)
                            this.mainCardModel.setAddToCart(true);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each error handler ends a running request the same way: it closes the progress dialog and
     * releases the add-to-cart lock. The toast appears only while the fragment is attached.
     */
    @OnMessage
    void onError(BadRequestError error) {
        stopProgress();
        setAddToCardClicked(false);
        if (isAdded() && getActivity() != null) {
            Toast.makeText(getActivity(), "Bad Request", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same clean-up as onError, with the nointernet string as the message.
     */
    @OnMessage
    void onNetworkError(NoNetworkError error) {
        stopProgress();
        setAddToCardClicked(false);
        if (isAdded() && getActivity() != null) {
            try {
                Toast.makeText(getActivity(), R.string.nointernet,
                        Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same clean-up as onError, with the serverinternalirror string as the message.
     */
    @OnMessage
    void onServerInternalError(ServerInternalError error) {
        stopProgress();
        setAddToCardClicked(false);
        if (isAdded() && getActivity() != null) {
            try {
                Toast.makeText(getActivity(), R.string.serverinternalirror,
                        Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * true hides the dotted progress and shows the empty image, the continue button and the
     * footer; false shows the progress and hides those three. txtEmptyList stays hidden in both
     * cases.
     */
    private void showEmptyList(boolean isCategoryEmpty) {
        if (isCategoryEmpty) {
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

    /**
     * Buy-again pages are added to products, and then the whole list is turned into cards. An
     * empty first page shows the empty state, while an empty later page only hides the progress,
     * since cards are already shown.
     */
    @OnMessage
    public void onProductListFetched(BuyAgainResponse buyAgainResponse) {
        if (isAdded()) {

            List<Product> products = buyAgainResponse.getProducts();

            if (products.size() > 0) {
                progressLayout.setVisibility(View.GONE);
                // The first non-empty reply's list becomes products, and each later page is added
                // to that same list.
                if (this.products != null)
                    this.products.addAll(products);
                else
                    this.products = products;
                refreshList(true);
            } else if (arrProducts.isEmpty()) {
                // An empty result with no cards loaded hides the continue button and replaces the
                // footer text with empty_list_new.
                showEmptyList(true);
                if (products != null) {
                    btnEmptyList.setVisibility(View.GONE);
                    txtEmptyListFooter.setText(getResources().getString(R.string.empty_list_new));
                }
            } else {
                // An empty page after cards are loaded means paging has run out, so only the
                // dotted progress is hidden.
                progressBar.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Replies for the recommendation and similar-fit lists. Products are added the same way as in
     * onProductListFetched, but any empty reply shows the empty state, even when cards are already
     * on screen.
     */
    @OnMessage
    public void onProductList(SimilarProductResponse similarProductResponse) {
        if (isAdded()) {

            List<Product> products = similarProductResponse.getProducts();

            if (products.size() > 0) {
                progressLayout.setVisibility(View.GONE);
                if (this.products != null)
                    this.products.addAll(products);
                else
                    this.products = products;
                refreshList(true);
            } else {
                showEmptyList(true);
                if (products != null) {
                    btnEmptyList.setVisibility(View.GONE);
                    txtEmptyListFooter.setText(getResources().getString(R.string.empty_list_new));
                }
            }
        }
    }

    /**
     * Builds a new MainCardModel for every entry of products and appends each one that arrProducts
     * does not already contain, then notifies the adapter. With isRefresh false the cards are
     * cleared and the adapter attached again first. Both callers pass true, so cards from earlier
     * pages stay, and the contains check, which relies on MainCardModel equality, decides what
     * gets added.
     */
    private void refreshList(boolean isRefresh) {
        if (!isRefresh) {
            arrProducts.clear();
            mCardGridRecyclerAdaptor.notifyDataSetChanged();
            mCardGridRecyclerView.invalidate();
            mCardGridRecyclerView.setAdapter(mCardGridRecyclerAdaptor);
        }
        if (this.products != null) {
            for (int i = 0; i < this.products.size(); i++) {
                MainCardModel mainCardModel;

                Product product = this.products.get(i);

                mainCardModel = new MainCardModel(product);
                // The slug becomes the card id; other methods here read getId() where a slug is
                // needed, for example in onActivityCreated and the notify dialog.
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
                // The rating is a random value from 0 up to but not including 5; it does not come
                // from the product.
                mainCardModel.setRating((float) (Math.random() * 5));
                mainCardModel.setFabricLogo(product.getFabricLogo());
                mainCardModel.setCategoryOfferText(product.getCategoryOfferText());
                mainCardModel.setProductSize(product.getProductSize());
                mainCardModel.setBuyAgainProductsButtonDetail(product.getBuyAgainProductsButtonDetail());
                mainCardModel.setBuyAgainMsg(product.getBuyAgainMsg());
                if (product.getPrice() != null) {

                    // Prices are rounded to whole units, half up: 499.50 becomes 500 and 499.49
                    // becomes 499.
                    mainCardModel.setPrice1(new BigDecimal(String.valueOf(product.getPriceDecimal().setScale(0, BigDecimal.ROUND_HALF_UP).toString())));
                }
                if (product.getDiscountedPrice() != null) {

                    mainCardModel.setPrice2(new BigDecimal(String.valueOf(product.getDiscountedPriceDecimal().setScale(0, BigDecimal.ROUND_HALF_UP).toString())));
                }

                if (product.getSmallImages() != null) {
                    mainCardModel.setImageThumbUrl(product.getSmallImages().getThumbnail());
                    mainCardModel.setImageUrl(product.getSmallImages().getImage());
                }
                if (!arrProducts.contains(mainCardModel))
                    arrProducts.add(mainCardModel);
            }
        }
        mCardGridRecyclerAdaptor.notifyDataSetChanged();
    }

    public RelativeLayout getProgressLayout() {
        return progressLayout;
    }

    /**
     * Part of the listener contract. The error handlers, the sold-out branch and addToCart call it
     * to release the add-to-cart lock.
     */
    @Override
    public void setAddToCardClicked(boolean addToCardClicked) {
        isAddToCardClicked = addToCardClicked;
    }

    /**
     * Receives the chosen size; secondValue is non-null only for two-part combo products. The lock
     * is released first. The item is then posted unless the shared cart already holds the same
     * product and size, in which case a toast says so.
     */
    @Override
    public void addToCart(Size value, Size secondValue, AvailableSize availableSize) {
        try {
            if (getActivity() != null) {
                setAddToCardClicked(false);
                if (secondValue != null) {
                    if (isItemAndSizeExistInCart(availableSize, value, secondValue))
                        Toast.makeText(getActivity(), "Product already exist in cart", Toast.LENGTH_SHORT).show();
                    else {
                        addProductInCart(value, secondValue, availableSize);
                    }
                } else {
                    if (isItemAndSizeExistInCart(availableSize, value, null))
                        Toast.makeText(getActivity(), "Product already exist in cart", Toast.LENGTH_SHORT).show();
                    else {
                        addProductInCart(value, secondValue, availableSize);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ProgressDialog progressDialogMoreColor;

    /**
     * Reuses the open dialog when there is one; otherwise ProgressDialog.show creates it. Its
     * content is replaced with progress_layout on a transparent window. stopProgress nulls the
     * field so the next call builds a fresh dialog.
     */
    public void showProgress() {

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

    /**
     * Clones the card into selectedItem and requests its sizes by slug. The answer arrives in
     * onAvailableSizeFetched, which must run before addToCart for this card, because only then
     * does mainCardModel point at the clone.
     */
    public void fetchSizeForSelectedProduct(MainCardModel mainCardModel) {
        selectedItem = (MainCardModel) mainCardModel.clone();
        sizeService.getSizeAsyncWithCache(mainCardModel.getSlug());

    }

    /**
     * Keeps only the sizes whose quantity is above zero, then passes the product to a notify-me
     * dialog when it is sold out, or to the size dialog when it is not. Any exception releases the
     * lock.
     */
    @OnMessage
    public void onAvailableSizeFetched(AvailableSize availableSize) {
        try {
            ArrayList<Size> sizeList = new ArrayList<>();
            if (availableSize.getComboSizes() != null && availableSize.getComboSizes().size() > 0) {
                // For combo products, each combo's list is cut down to the sizes in stock; a size
                // with quantity 0 is dropped.
                for (ComboSize comboSize : availableSize.getComboSizes()) {
                    List<Size> size = new ArrayList<>();
                    for (Size sizes : comboSize.getSize()) {
                        if (sizes.getQuantityValue() > 0)
                            size.add(sizes);
                        comboSize.setSize(size);
                    }
                }
            } else {
                // For single-size products, size collects the sizes in stock and replaces the list
                // on availableSize. sizeList keeps every size, zero quantity included, for the
                // notify-me dialog.
                List<Size> size = new ArrayList<>();
                for (Size sizes : availableSize.getSize()) {
                    if (sizes.getQuantityValue() > 0)
                        size.add(sizes);
                    sizeList.add(sizes);
                }
                availableSize.setSize(size);
            }
            stopProgress();
            // From here on, the clone taken in fetchSizeForSelectedProduct is the working card for
            // the rest of the add-to-cart chain.
            mainCardModel = selectedItem;
            if (mainCardModel.isSoldout()) {
                // A dialog is built only while its field is null.
                if (notifyMeDialog == null) {
                    notifyMeDialog = new NotifyMeDialog(getActivity(), this, "buy");
                    notifyMeDialog.setProductTypeValue(mainCardModel.getProductTypeValue());
                    notifyMeDialog.setSku(mainCardModel.getSku());
                    // Sizes are passed to the notify dialog only for product type 0.
                    if (mainCardModel.getProductTypeValue() == 0 && sizeList.size() > 0) {
                        notifyMeDialog.setSize(sizeList);
                    }
                    notifyMeDialog.setSlug(mainCardModel.getId());
                    notifyMeDialog.init();
                    notifyMeDialog.showDialog();
                    // A sold-out product ends the add-to-cart attempt here, so the lock is
                    // released.
                    setAddToCardClicked(false);
                }
            } else {
                // In this branch the lock stays set, and addToCart releases it once a size is
                // chosen.
                if (sizeDialog == null) {
                    sizeDialog = new SizeDialog(this, mActivity, availableSize, this, "buy");
                    sizeDialog.setSku(mainCardModel.getSku());
                    sizeDialog.showDialog();
                }
            }
        } catch (Exception e) {
            isAddToCardClicked = false;
            e.printStackTrace();
        }
    }

    /**
     * Adds a buy-again product directly, without the size dialog. The product id comes from
     * getProductIdAdd for type "0" and from getId for types "1" and "2". The size bought before
     * becomes the selected size. The card is taken from arrProducts at position - 1.
     */
    public void addToCart(Product product, int position) {
        mainCardModel = arrProducts.get(position - 1);
        if (product.getProductType().equalsIgnoreCase("0")) {
            mainCardModel.setProduct(Integer.valueOf(product.getBuyAgainProductsButtonDetail().getProductIdAdd()));
        } else if (product.getProductType().equalsIgnoreCase("1")) {
            mainCardModel.setProduct(Integer.valueOf(product.getBuyAgainProductsButtonDetail().getId()));
        } else if (product.getProductType().equalsIgnoreCase("2")) {
            mainCardModel.setProduct(Integer.valueOf(product.getBuyAgainProductsButtonDetail().getId()));
        }
        mainCardModel.setBuyAgainProductsButtonDetail(product.getBuyAgainProductsButtonDetail());
        mainCardModel.setSelectedSize(product.getBuyAgainProductsButtonDetail().getPurchasedSize());
        // The duplicate check runs once before and once after confirming that the shared cart list
        // exists; a null list returns without adding anything.
        if (!isItemAndSizeExistInCart()) {
            if (ObjectStoreUtil.getCartModel() == null) {
                return;
            } else if (!isItemAndSizeExistInCart()) {
                addProductInCart(product.getProductType(), product.getBuyAgainProductsButtonDetail().getPurchasedSize(), product);
            } else {
                Toast.makeText(getActivity(), "Product already exist in cart", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), "Product already exist in cart", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Compares the chosen sizes with every entry of the shared cart. When sizeModel has a nonzero
     * product id, a type "1" combo matches if size2 equals the entry's first size and size equals
     * its second, the same swap addProductInCart uses when storing them; other types match on the
     * selected size label. Without such an id, a matching product id on size is enough. Any
     * exception counts as not in the cart.
     */
    private boolean isItemAndSizeExistInCart(AvailableSize sizeModel, Size size, Size size2) {
        try {
            if (ObjectStoreUtil.getCartModel() == null) {
                return false;
            } else if (mainCardModel == null)
                return false;
            int lenghtOfCart = ObjectStoreUtil.getCartModel().size();
            for (int i = 0; i < lenghtOfCart; i++) {
                MainCardModel mainCardModel = ObjectStoreUtil.getCartModel().get(i);
                if (sizeModel.getProductId() != null && sizeModel.getProductId() != 0) {
                    if (sizeModel.getProductId().equals(mainCardModel.getProduct())) {
                        if (this.mainCardModel.getProductType().equalsIgnoreCase("1")) {
                            if (size2.getLabel().equalsIgnoreCase(mainCardModel.getFirstSize()) && size.getLabel().equalsIgnoreCase(mainCardModel.getSecondSize()))
                                return true;
                        } else {
                            if (size != null) {
                                if (size.getLabel().equalsIgnoreCase(mainCardModel.getSelectedSize())) {
                                    return true;
                                }
                            }
                        }
                    }
                } else {
                    if (size.getProductId().equals(mainCardModel.getProduct())) {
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
     * The same check driven only by mainCardModel, as addToCart(Product, int) leaves it. Combos
     * compare the purchased combo sizes at indices 0 and 1 with the entry's first and second size;
     * other types compare the selected size. A match stores that entry's id in cartItemId. Any
     * exception returns false.
     */
    private boolean isItemAndSizeExistInCart() {
        try {
            if (ObjectStoreUtil.getCartModel() == null) {
                return false;
            } else if (mainCardModel == null)
                return false;
            int lenghtOfCart = ObjectStoreUtil.getCartModel().size();
            for (int i = 0; i < lenghtOfCart; i++) {
                MainCardModel mainCardModel = ObjectStoreUtil.getCartModel().get(i);
                if (this.mainCardModel.getProduct() != null && this.mainCardModel.getProduct() != 0) {
                    if (this.mainCardModel.getProduct().equals(mainCardModel.getProduct())) {
                        if (this.mainCardModel.getProductType().equalsIgnoreCase("1")) {
                            if (this.mainCardModel.getBuyAgainProductsButtonDetail().getComboSizes().get(0).equalsIgnoreCase(mainCardModel.getFirstSize()) && this.mainCardModel.getBuyAgainProductsButtonDetail().getComboSizes().get(1).equalsIgnoreCase(mainCardModel.getSecondSize()))
                                return true;
                        } else {
                            if (this.mainCardModel.getSelectedSize() != null) {
                                if (this.mainCardModel.getSelectedSize().equalsIgnoreCase(mainCardModel.getSelectedSize())) {
                                    cartItemId = mainCardModel.getId();
                                    return true;
                                }
                            }
                            if (this.mainCardModel.getSelectedSize().equalsIgnoreCase(mainCardModel.getSelectedSize())) {
                                cartItemId = mainCardModel.getId();
                                return true;
                            }
                        }
                    }
                } else {
                    if (this.mainCardModel.getProduct().equals(mainCardModel.getProduct())) {
                        cartItemId = mainCardModel.getId();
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
     * Stores the size choices offered on mainCardModel as label-to-value maps. For combos, the
     * first map comes from combo index 1 and the second from index 0, matching addProductInCart,
     * which stores secondValue as the first size. Single products get the label list, the label
     * map and the stock of the chosen size.
     */
    private void setSizesIncartItem(Size value, Size secondValue, AvailableSize availableSize) {
        ArrayList<String> sizes = new ArrayList<>();
        ArrayList<String> firstSizes = new ArrayList<>();
        Map<String, String> firstSize = new HashMap<>();
        ArrayList<String> secondSizes = new ArrayList<>();
        Map<String, String> secondSize = new HashMap<>();
        Map<String, String> valueMap = new HashMap<>();
        if (secondValue != null) {
            List<Size> sizesArray = availableSize.getComboSizes().get(1).getSize();
            for (Size comboSize : sizesArray) {
                firstSizes.add(comboSize.getLabel());
                firstSize.put(comboSize.getLabel(), comboSize.getValue());

            }
            List<Size> secondsizesArray = availableSize.getComboSizes().get(0).getSize();
            for (Size comboSize : secondsizesArray) {
                secondSizes.add(comboSize.getLabel());
                secondSize.put(comboSize.getLabel(), comboSize.getValue());

            }
            mainCardModel.setFirstValues(firstSize);
            mainCardModel.setSecondValues(secondSize);
        } else {
            for (Size comboSize : availableSize.getSize()) {
                sizes.add(comboSize.getLabel());
                valueMap.put(comboSize.getLabel(), comboSize.getValue());
                // The model takes the quantity of the chosen size.
                if (value.getLabel().equalsIgnoreCase(comboSize.getLabel())) {
                    mainCardModel.setQuantityValue(comboSize.getQuantityValue());
                }

            }

            mainCardModel.setSizes(sizes);
            mainCardModel.setValues(valueMap);
        }
    }

    /**
     * Builds the add-to-cart request for the cart id held in preferences. Type 1 sends both combo
     * sizes chosen in the size dialog, else those from the buy-again detail, type 2 sends
     * selectedSize as the multi-combo size, and type 0 always sends quantity 1.
     */
    private void hitToNotifyServerToAddItemInCart() {
        try {
            AddCartItem addCartItem = new AddCartItem();
            addCartItem.setProduct(mainCardModel.getProduct());
            addCartItem.setCart(mySharedPrefrence.getCartCount(mActivity).getCart_id());
            if (mainCardModel.getProductTypeValue() == 1) {
                ComboSizesRequest comboSizesRequest = new ComboSizesRequest();
                comboSizesRequest.setFirstComboSize(mainCardModel.getFirstSize() != null ? mainCardModel.getFirstSize() : mainCardModel.getBuyAgainProductsButtonDetail().getComboSizes().get(0));
                comboSizesRequest.setSecondComboSize(mainCardModel.getSecondSize() != null ? mainCardModel.getSecondSize() : mainCardModel.getBuyAgainProductsButtonDetail().getComboSizes().get(1));
                addCartItem.setComboSizes(comboSizesRequest);
                // Quantity is sent only when comboQuantity is set and is parsed as an integer, so
                // "1" gives 1.
                if (mainCardModel.getComboQuantity() != null)
                    addCartItem.setQuantity(Integer.parseInt(mainCardModel.getComboQuantity()));
            } else if (mainCardModel.getProductTypeValue() == 2) {
                ComboSizesRequest comboSizesRequest = new ComboSizesRequest();
                comboSizesRequest.setMulti_combo_size(mainCardModel.getSelectedSize());
                addCartItem.setComboSizes(comboSizesRequest);
                if (mainCardModel.getQuantity() != null)
                    addCartItem.setQuantity(Integer.parseInt(mainCardModel.getQuantity()));

            } else if (mainCardModel.getProductTypeValue() == 0) {
                addCartItem.setQuantity(1);
            }

            // Set just before the cart call is sent.
            isCartApi = true;
            cartService.addItemToCart(addCartItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a cart card from the server reply (item id, slug, size and combo sizes) and appends a
     * clone that carries the product id to the shared cart, so later duplicate checks see it. It
     * then raises the activity's cart badge by one. mainCardModel is replaced, so the card tapped
     * earlier is no longer held here.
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

            MainCardModel finalcardItem = (MainCardModel) mainCardModel.clone();
            finalcardItem.setProduct(addCartResponse.getProduct());

            ObjectStoreUtil.getCartModel().add(finalcardItem);
            // The badge call below casts the host to BuyAgainRecommendationActivity, so that
            // activity must host the fragment when an item is added.
            Toast.makeText(getActivity(), "Product added to cart", Toast.LENGTH_SHORT).show();
            ((BuyAgainRecommendationActivity) getActivity()).setCartNotificationCountAdd(1);
        }

    }

    private void saveForLaterIconClick(View v, int position) {
        try {
            // Converts the adapter position to a list index. A tap at adapter position 0 gives -1,
            // which only shows the nointernet toast and returns.
            position = position - 1;
            if (position < 0) {
                try {
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), R.string.nointernet,
                                Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }

            // The view's selected state is the toggle: an unselected view adds the product to the
            // wish list, and a selected one removes it.
            if (!v.isSelected()) {
                v.setSelected(true);
                // The flag is set on the raw product and on the card at the same index.
                products.get(position).setIs_in_wish_list(true);
                arrProducts.get(position).setIs_in_wish_list(true);

                MainCardModel model = arrProducts.get(position);
                model.setIs_in_wish_list(true);
                try {
                    ArrayList<WishListRequest> wishItemsList = new ArrayList<>();
                    WishListRequest oItem = new WishListRequest();
                    // One request item per product: the id comes from the card, combo sizes are
                    // empty and the child product is 0. Integer.valueOf throws for an id that is
                    // not numeric, and the catch below handles it.
                    oItem.setProduct(Integer.valueOf(model.getProductId()));
                    oItem.setMultiComboSize("");
                    oItem.setFirstComboSize("");
                    oItem.setSecondComboSize("");
                    oItem.setChildProduct(0);
                    wishItemsList.add(oItem);
                    if (networkManager != null && networkManager.isNetworkAvaialble()) {
                        wishListService.doSaveProductAsync(wishItemsList);
                    }
                    // After the change the wish list is reloaded with a limit of 100, but only
                    // when a network is available.
                    baseRequestObject = new BaseRequestObject();
                    baseRequestObject.setLimit(100);
                    if (networkManager != null && networkManager.isNetworkAvaialble())
                        productService.getWishListAsyncWithCache(baseRequestObject);
                    AppsFlyerTracking appsFlyerTracking = new AppsFlyerTracking(getActivity());
                    Map<String, Object> eventValue = new HashMap<String, Object>();
                    eventValue.put("af_name", model.getDisplayName());
                    eventValue.put("af_sku", model.getSku());
                    // The slug sent to tracking is the card id when it is not empty, and the
                    // card's slug otherwise.
                    if (!TextUtils.isEmpty(model.getId()))
                        eventValue.put("af_slug", model.getId());
                    else
                        eventValue.put("af_slug", model.getSlug());
                    // After tracking, the base activity's wish-list badge goes up by one; the
                    // remove branch below lowers it by one.
                    appsFlyerTracking.trackEvent("af_add_to_wishlist", eventValue);
                    ((BaseActivity) getActivity()).setWishListNotificationCountAdd(1, v);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                v.setSelected(false);
                products.get(position).setIs_in_wish_list(false);
                arrProducts.get(position).setIs_in_wish_list(false);
                MainCardModel model = arrProducts.get(position);
                model.setIs_in_wish_list(false);
                try {
                    ArrayList<WishListRequest> wishItemsList = new ArrayList<>();
                    WishListRequest oItem = new WishListRequest();
                    oItem.setProduct(Integer.valueOf(model.getProductId()));
                    oItem.setMultiComboSize("");
                    oItem.setFirstComboSize("");
                    oItem.setSecondComboSize("");
                    oItem.setChildProduct(0);
                    wishItemsList.add(oItem);
                    if (networkManager != null && networkManager.isNetworkAvaialble()) {
                        wishListService.doDeleteSaveWishListAsync(wishItemsList);
                    }
                    baseRequestObject = new BaseRequestObject();
                    baseRequestObject.setLimit(100);
                    if (networkManager != null && networkManager.isNetworkAvaialble())
                        productService.getWishListAsyncWithCache(baseRequestObject);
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
     * Builds the same notify-me dialog as onAvailableSizeFetched, but tagged "buy_again", keyed by
     * the card's slug and without sizes. Nothing happens while a dialog is already held.
     */
    public void showNotifyDialog(MainCardModel mainCardModel) {
        if (notifyMeDialog == null) {
            notifyMeDialog = new NotifyMeDialog(getActivity(), this, "buy_again");
            notifyMeDialog.setProductTypeValue(mainCardModel.getProductTypeValue());
            notifyMeDialog.setSku(mainCardModel.getSku());
            notifyMeDialog.setSlug(mainCardModel.getSlug());
            notifyMeDialog.init();
            notifyMeDialog.showDialog();
            setAddToCardClicked(false);
        }
    }

    /**
     * Shows a blocking progress dialog and requests other colours of the product in the purchased
     * size. moreColorList closes the dialog and shows the choices.
     */
    public void hitForMoreColors(String slug, String purchasedSize) {

        if (progressDialogMoreColor == null) {
            progressDialogMoreColor = ProgressDialog.show(getActivity(), "", "", true);
        }
        progressDialogMoreColor.setCanceledOnTouchOutside(false);
        progressDialogMoreColor.setContentView(R.layout.progress_layout);
        progressDialogMoreColor.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        productService.getMoreColors(slug, purchasedSize);
    }

    @OnMessage
    public void moreColorList(MoreColorsResponse moreColorsResponse) {
        if (progressDialogMoreColor != null) {
            progressDialogMoreColor.dismiss();
            progressDialogMoreColor = null;
        }
        // An empty colour list shows nothing more after the progress dialog closes.
        if (moreColorsResponse.getMoreColorsList().size() > 0) {
            showSizeDialog(moreColorsResponse);

        }
    }

    /**
     * Builds a dialog holding a horizontal list of colours. MoreColorsAdapter receives this
     * fragment and the dialog; clickDetailPage below opens the detail page for a colour. The close
     * icon and the negative button both dismiss the dialog.
     */
    private void showSizeDialog(MoreColorsResponse moreColorsResponse) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(mActivity);
        builder.customView(R.layout.more_color_dialog, false);
        builder.titleColorRes(R.color.pink);
        builder.typeface(FontTypefaceUtils.getNotoSansBold(mActivity), FontTypefaceUtils.getNotoSansRegular(mActivity));
        builder.autoDismiss(true);
        builder.canceledOnTouchOutside(false);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog = builder.build();

        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.rvmorecolors);
        MoreColorsAdapter moreColorsAdapter = new MoreColorsAdapter(mActivity, null, this, moreColorsResponse.getMoreColorsList(), dialog);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(moreColorsAdapter);
        ImageView imgClose = (ImageView) dialog.findViewById(R.id.imgClose);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        dialog.setCancelable(true);
        dialog.show();
        // The window is widened to full width only after show, once the dialog window has its
        // attributes to copy.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();
        dialog.getWindow().setAttributes(lp);

    }

    /**
     * Passes the chosen colour both through the static ProductDetailFragment.mainCardModel and as
     * a serializable extra; the slug fills both the id and the slug.
     */
    public void clickDetailPage(MoreColors data) {
        MainCardModel mainCardModel = new MainCardModel();
        mainCardModel.setId(data.getSlug());
        mainCardModel.setSlug(data.getSlug());
        ProductDetailFragment.mainCardModel = mainCardModel;
        Intent intent = new Intent(getContext(), ProductDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("fragment", ProductDetailActivity.PRODUCT_PICTURE_VIEW_FRAGMENT);
        bundle.putSerializable(MainCardModel.KEY_FAVORITE_ARGS, mainCardModel);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Stores the choice on mainCardModel and posts it. For combos, the product id comes from
     * sizeModel, secondValue becomes the first size and value the second, with combo quantity "1".
     * Single products take the id from value, except type "2", which uses sizeModel's, and get
     * quantity "1".
     */
    private void addProductInCart(Size value, Size secondValue, AvailableSize sizeModel) throws Exception {

        if (getActivity() != null) {
            AppUtils.vibrateDevice(getContext());
            setSizesIncartItem(value, secondValue, sizeModel);
            if (secondValue != null) {
                mainCardModel.setProduct(sizeModel.getProductId());
                mainCardModel.setFirstSize(secondValue.getLabel());
                mainCardModel.setSecondSize(value.getLabel());
                mainCardModel.setComboQuantity("1");
                measureAddToCart(mainCardModel);
                hitToNotifyServerToAddItemInCart();
            } else {
                if (mainCardModel.getProductType().equalsIgnoreCase("2")) {
                    mainCardModel.setProduct(sizeModel.getProductId());
                } else {
                    mainCardModel.setProduct(value.getProductId());
                }
                mainCardModel.setSelectedSize(value.getLabel());
                mainCardModel.setQuantity("1");
                measureAddToCart(mainCardModel);
                hitToNotifyServerToAddItemInCart();
            }

        }
    }

    /**
     * Buy-again path: sets the product id by type, the purchased size and quantity "1", then posts
     * the item. Afterwards it logs a Facebook add-to-cart event with the card's categories, sku
     * and price.
     */
    private void addProductInCart(String productType, String selectedSize, Product product) {
        AppUtils.vibrateDevice(getContext());
        if (productType.equalsIgnoreCase("2")) {
            mainCardModel.setProduct(Integer.valueOf(product.getBuyAgainProductsButtonDetail().getId()));
        } else if (productType.equalsIgnoreCase("1")) {
            mainCardModel.setProduct(Integer.valueOf(product.getBuyAgainProductsButtonDetail().getId()));
        } else if (productType.equalsIgnoreCase("0")) {
            mainCardModel.setProduct(Integer.valueOf(product.getBuyAgainProductsButtonDetail().getProductIdAdd()));
        }
        mainCardModel.setSelectedSize(selectedSize);
        mainCardModel.setQuantity("1");
        measureAddToCart(mainCardModel);
        hitToNotifyServerToAddItemInCart();
        FacebookEventTracking eventTracking = new FacebookEventTracking(getActivity());
        eventTracking.logAddedToCartEvent(mainCardModel.getCategories(), mainCardModel.getSku(), mainCardModel.getPrice());
    }

    /**
     * Handles the cart fetched in onCreateView. It starts a new shared cart list and adds one card
     * per cart item, using the slug as id and the cart item id as Product_Id. Type 1 stores both
     * combo sizes and the quantity, type 2 the multi-combo size, and other types the detail size
     * with the item size as the first size. A null reply leaves the old list in place.
     */
    @OnMessage
    public void onOffersFetched(CartItems cartItem) {
        try {
            stopProgress();
            if (cartItem != null && cartItem.getCartItems() != null) {
                ObjectStoreUtil.cartCardModels = new ArrayList<>();
                MainCardModel mainCardModel;
                for (CartItem cartItem1 : cartItem.getCartItems()) {
                    List<Object> productDetailList = new ArrayList<>();
                    List<String> sizeList = new ArrayList<>();
                    Map<String, Integer> valueMap = new HashMap<>();
                    List<String> sizeList1 = new ArrayList<>();
                    Map<String, Integer> valueMap1 = new HashMap<>();
                    Map<String, Integer> valueMap2 = new HashMap<>();

                    mainCardModel = new MainCardModel();
                    mainCardModel.setSku(cartItem1.getSku());

                    mainCardModel.setProductType(cartItem1.getProductType() + "");
                    mainCardModel.setQuantity(cartItem1.getQuantity() + "");
                    mainCardModel.setSlug(cartItem1.getSlug());
                    // Integer.valueOf throws for a product value that is not numeric. The catch
                    // then ends the loop, and the cards built so far stay in the list.
                    mainCardModel.setProduct(Integer.valueOf(cartItem1.getProduct()));
                    mainCardModel.setProduct_Id(cartItem1.getId());
                    mainCardModel.setSelectedSize(cartItem1.getSize());
                    mainCardModel.setId(cartItem1.getSlug());
                    mainCardModel.setImageThumbUrl(cartItem1.getThumbnail());
                    mainCardModel.setImageUrl(cartItem1.getThumbnail());
                    mainCardModel.setAddToCart(true);
                    mainCardModel.setDisplayName(cartItem1.getName());

                    if (cartItem1.getProduct_detail().getProduct_type() == 1) {
                        mainCardModel.setFirstSize(cartItem1.getCombo_size().getFirstComboSize());
                        mainCardModel.setSecondSize(cartItem1.getCombo_size().getSecondComboSize());
                        mainCardModel.setComboQuantity(cartItem1.getQuantity() + "");
                    } else if (cartItem1.getProduct_detail().getProduct_type() == 2) {
                        mainCardModel.setSelectedSize(cartItem1.getCombo_size().getMulti_combo_size());
                    } else {
                        mainCardModel.setSelectedSize(cartItem1.getProduct_detail().getSize());
                        mainCardModel.setFirstSize(cartItem1.getSize());
                    }

                    ObjectStoreUtil.getCartModel().add(mainCardModel);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Opens the shopping cart on top of this screen.
     */
    public void goToCart() {
        Intent intent = new Intent(getActivity(), ShoppingCartActivity.class);
        startActivity(intent);
    }


}
