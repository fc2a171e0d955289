/*
 * Shows a two-column grid of products that the user bought before or, depending on the "callFrom"
 * argument, of similar products, and lets the user open a product, toggle its wish-list state, add
 * it to the cart or list its other colors. onCreateView sets up the grid and sends the first
 * request through the injected static services, and replies come back to the @OnMessage methods.
 * The product handlers append each page to products, and refreshList turns those into the
 * MainCardModel cards in arrProducts that the adapter displays. An add-to-cart tap fetches sizes,
 * opens a size or notify dialog, and the chosen size returns through addToCart. That call is
 * checked against the cart list in ObjectStoreUtil before hitToNotifyServerToAddItemInCart posts
 * it, and onCartItemAdded appends the reply to that list. mainCardModel holds the card the current
 * cart action works on, and isAddToCardClicked keeps a second tap from starting another size fetch
 * while one is in flight.
 */
package com.brasabex.clovia.shop.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.brasabex.clovia.shop.activity.ProductDetailActivity;
import com.brasabex.clovia.shop.activity.ShoppingCartActivity;
import com.brasabex.clovia.shop.adapter.BuyAgainGridAdapter;
import com.brasabex.clovia.shop.adapter.MoreColorsAdapter;
import com.brasabex.clovia.shop.campign.AppsFlyerTracking;
import com.brasabex.clovia.shop.campign.FacebookEventTracking;
import com.brasabex.clovia.shop.campign.QGEventManager;
import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.interfac.IListScreenListener;
import com.brasabex.clovia.shop.model.MainCardModel;
import com.brasabex.clovia.shop.model.request.AddCartItem;
import com.brasabex.clovia.shop.model.request.BaseRequestObject;
import com.brasabex.clovia.shop.model.request.ComboSizesRequest;
import com.brasabex.clovia.shop.model.request.ProductRequestObject;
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
 * A fragment representing a product grid.
 */
public class BuyAgainFragment extends BaseProductFragment implements IListScreenListener {
    public static String TAG = "BuyAgainFragment";
    /**
     * Public, and also written through setAddToCardClicked from IListScreenListener, so any holder
     * of this fragment as a listener can reset it.
     */
    public boolean isAddToCardClicked = false;
    /**
     * The card the current cart action works on. onAvailableSizeFetched and addToCart(Product,
     * int) set it, and onCartItemAdded replaces it with a card built from the server reply.
     */
    public MainCardModel mainCardModel;
    /**
     * Built in onAvailableSizeFetched for an in-stock item, only while this field is still null,
     * and then kept here.
     */
    public SizeDialog sizeDialog;
    public NotifyMeDialog notifyMeDialog;
    /**
     * Set in onAttach. The size dialog and the more-colors dialog are built with this activity.
     */
    public Activity mActivity;
    public NewCustomDialog customDialog;
    @InjectService
    public static ProductService productService;
    @InjectService
    public static SizeService sizeService;
    @InjectService
    public static CartService cartService;
    @InjectService
    public static WishListService wishListService;
    /**
     * Raw "size" argument. The request branches in onCreateView split it on "_" into two parts.
     */
    String size;
    String callFrom;
    static BuyAgainActivity buyAgainActivity;
    RelativeLayout listContainer;
    ProgressDialog progressDialogMoreColor;
    String cartItemId;
    MaterialDialog dialog;
    MaterialDialog.Builder dialogBuilder;
    MaterialDialog dialogmain;
    private String ProductId;
    private BaseRequestObject baseRequestObject;
    private Button btnEmptyList;
    private CategoryListHidingScrollListener gridHidingScrollListener;
    private ImageView imgEmptyList;
    private CategoryListHidingScrollListener listHidingScrollListener;
    private LinearLayout llProductCount;
    private BuyAgainGridAdapter mCardGridRecyclerAdaptor;
    private RecyclerView mCardGridRecyclerView;
    private MySharedPrefrence mySharedPrefrence;
    private NetworkManager networkManager;
    /**
     * Products received so far, with every page appended. It stays null until the first non-empty
     * page arrives, and onLoadMore and the empty-state check in onProductListFetched both test for
     * that null.
     */
    private List<Product> products;
    private HorizontalDottedProgress progressBar;
    private RelativeLayout progressBarContainer;
    private ProgressDialog progressDialog;
    private RelativeLayout progressLayout;
    private ProductRequestObject requestObject;
    /**
     * Clone of the tapped card, taken before the size request goes out. onAvailableSizeFetched
     * copies it into mainCardModel.
     */
    private MainCardModel selectedItem;
    private TextView tvCount;
    private TextView txtCardGrid;
    private TextView txtEmptyList;
    private TextView txtEmptyListFooter;
    private TextView txtProductCount;
    /**
     * The adapter keeps a reference to this same list, so refreshList fills it in place and then
     * notifies. Adapter position p maps to index p - 1 here.
     */
    private ArrayList<MainCardModel> arrProducts = new ArrayList<>();
    private boolean isGridLayout = true;
    private boolean isCartApi = false;
    /**
     * Total product count from the latest list reply. It drives the "x of y" counter and the
     * bottom margin set in onScrollStateChanged.
     */
    private int totalProductCount = 0;
    private MaterialDialog mDialog = null;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment BuyAgainFragment.
     */
    public static BuyAgainFragment newInstance(String from, String slug) {
        BuyAgainFragment fragment = new BuyAgainFragment();
        // callFrom and size go in the arguments, so each instance keeps its own, also when the
        // system recreates it; onCreateView reads them back.
        Bundle args = new Bundle();
        args.putString("callFrom", from);
        args.putString("size", slug);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public BuyAgainFragment() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_buyagain, container, false);
        setHasOptionsMenu(true);
        callFrom = getArguments().getString("callFrom");
        size = getArguments().getString("size");

        listContainer = (RelativeLayout) rootView.findViewById(R.id.listcontainer);
        progressLayout = (RelativeLayout) rootView.findViewById(R.id.progress_container);
        // Draws the progress overlay above the list, which is declared in the same layout.
        progressLayout.bringToFront();
        txtEmptyList = (TextView) rootView.findViewById(R.id.txt_empty_list);
        txtEmptyListFooter = (TextView) rootView.findViewById(R.id.empty_list_footer);
        imgEmptyList = (ImageView) rootView.findViewById(R.id.img_emptylist);
        btnEmptyList = (Button) rootView.findViewById(R.id.list_empty_continue);
        // Records a buy-again event each time the view is created, including when the system
        // recreates it.
        QGEventManager qgEventManager = new QGEventManager(getActivity());
        qgEventManager.buyAgainClick();

        btnEmptyList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MainActivity.class);
                // CLEAR_TASK with NEW_TASK makes MainActivity the only activity in a fresh task,
                // so Back does not come back to this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        progressBarContainer = (RelativeLayout) rootView.findViewById(R.id.progress_container_cloviaimage);
        progressBar = (HorizontalDottedProgress) rootView.findViewById(R.id.progressId);
        txtCardGrid = (TextView) rootView.findViewById(R.id.txt_card_grid);
        txtCardGrid.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        final LinearLayout bottomBar = (LinearLayout) rootView.findViewById(R.id.bottomBar);
        mCardGridRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_grid_view);
        mCardGridRecyclerView.setHasFixedSize(true);
        // Two columns per row. The span lookup set further down lets some view types take the
        // whole row.
        final GridLayoutManager mCardLayoutManager = new GridLayoutManager(getActivity(), 2);
        mCardGridRecyclerView.setLayoutManager(mCardLayoutManager);
        // The final argument passes this fragment to the adapter as its IListScreenListener.
        mCardGridRecyclerAdaptor = new BuyAgainGridAdapter(getActivity(), arrProducts, true, this);
        mCardGridRecyclerView.setAdapter(mCardGridRecyclerAdaptor);

        // onHide and onShow both set bottomBar to GONE, so scrolling in either direction keeps it
        // hidden.
        gridHidingScrollListener = new CategoryListHidingScrollListener(mCardLayoutManager) {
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
                    // The loading flag is set true just before each request. The reply handlers
                    // clear it only when the total count is above 40, so a list of 40 or fewer
                    // never requests a second page.
                    if (!productService.isLoading()) {

                        // While products is still null no page has arrived yet, so the first
                        // request is still pending or has failed, and nothing more is requested.
                        if (products != null) {
                            if (products != null && products.size() > 0) {
                                baseRequestObject.setOffset(baseRequestObject.getOffset() + baseRequestObject.getLimit());
                                // Keeps the listener's own offset in step with the request offset.
                                gridHidingScrollListener.setOffSet(baseRequestObject.getOffset());
                            }


                            productService.setIsLoading(true);
                            productService.getBuyAgainProduct(baseRequestObject);
                            // Clears any empty-state views while another page is being loaded.
                            txtEmptyList.setVisibility(View.GONE);
                            imgEmptyList.setVisibility(View.GONE);
                            btnEmptyList.setVisibility(View.GONE);
                            txtEmptyListFooter.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onScrolled(int position) {
                super.onScrolled(position);
                if (position > 10&&totalProductCount>0) {
                    if (getActivity() != null) {
                        llProductCount.setVisibility(View.VISIBLE);
                        // a full-width item of view type 2 does not count as a product
                        if (position % 40 == 1 && mCardGridRecyclerAdaptor != null)
                            if (mCardGridRecyclerAdaptor.getItemViewType(position) == 2) {
                                position--;
                            }
                        txtProductCount.setText(position + " of " + totalProductCount);
                        if (position > totalProductCount) {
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
            public void onScrollStateChanged(int newState, int lastVisibleItemIndex) {
                super.onScrollStateChanged(newState, lastVisibleItemIndex);
                // With two or fewer products the grid gets a 130-pixel bottom margin, since
                // setMargins takes pixels. This is applied again on every scroll state change,
                // also while the count is still 0 before any reply.
                if (totalProductCount<=2){
                    ViewGroup.MarginLayoutParams layoutParams =
                            (ViewGroup.MarginLayoutParams) mCardGridRecyclerView.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, 130);
                    mCardGridRecyclerView.setLayoutParams(layoutParams);
                }
                // While the list is dragged or settling, the counter is shown under the same rule
                // as in onScrolled, using the last visible index. Any other state schedules it to
                // hide.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING
                        || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    if (getActivity() != null&&lastVisibleItemIndex>10&&totalProductCount>0) {
                        llProductCount.setVisibility(View.VISIBLE);
                    } else {
                        llProductCount.setVisibility(View.GONE);
                    }
                } else {
                    llProductCount.postDelayed(new Runnable() {
                        public void run() {
                            // Hide the product counter one second after scrolling stops
                            llProductCount.setVisibility(View.GONE);
                        }
                    }, 1000);

                }
            }
        };
        mCardGridRecyclerView.addOnScrollListener(gridHidingScrollListener);
        // getSpanSize asks the adapter for the view type of each position, so full-row items
        // follow whatever the adapter puts at that position.
        mCardLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemViewType = mCardGridRecyclerAdaptor.getItemViewType(position);
                // view types 0 and 2 span the whole row, all others take one column
                if (itemViewType == 0 || itemViewType == 2) {
                    return mCardLayoutManager.getSpanCount();
                }
                return 1;
            }
        });
        // Looked up after the scroll listener is built. The listener only reads it from scroll
        // callbacks, which cannot fire before the view is returned.
        llProductCount = (LinearLayout) rootView.findViewById(R.id.llProductCount);
        txtProductCount = (TextView) rootView.findViewById(R.id.txtProductCount);
        txtProductCount.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        llProductCount.setVisibility(View.GONE);
        llProductCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the counter scrolls back to the first item.
                mCardGridRecyclerView.smoothScrollToPosition(0);
            }
        });
        // Must run before any service call below, since the static service fields are empty until
        // injection.
        AsyncService.inject(this);
        ((BuyAgainActivity) getActivity()).displayToolBarTitle("Buy Again");
        mySharedPrefrence = new MySharedPrefrence();
        networkManager = new NetworkManager(getActivity());
        baseRequestObject = new BaseRequestObject();
        // The page size of 40 matches the "> 40" checks in the reply handlers and the "% 40" step
        // in onScrolled.
        baseRequestObject.setOffset(0);
        baseRequestObject.setLimit(40);
        // The overlay stays up until a non-empty reply hides it. Without a network no request is
        // sent, so nothing hides it.
        progressLayout.setVisibility(View.VISIBLE);
        if (networkManager != null && networkManager.isNetworkAvaialble()) {
            // Chooses the first request from callFrom. "size" must contain "_", or indexing part 1
            // throws. With "a_b", recommendation and detail send "b", and similarfit sends "a" and
            // "b". Any other callFrom value loads the first buy-again page.
            if (this.callFrom.equalsIgnoreCase("recommendation")) {
                String[] sizeParts = this.size.split("_");
                // recommendation and detail both call getSimilarProduct with the second part,
                // passing true here and false in the detail branch.
                productService.getSimilarProduct(sizeParts[1], true);
            } else if (this.callFrom.equalsIgnoreCase("similarfit")) {
                String[] sizeParts = this.size.split("_");
                productService.getBuyAgainSimilarProduct(sizeParts[0], sizeParts[1]);
            } else if (this.callFrom.equalsIgnoreCase("detail")) {
                ((BuyAgainActivity) getActivity()).displayToolBarTitle("Similar Product");
                String[] sizeParts = this.size.split("_");
                productService.getSimilarProduct(sizeParts[1], false);
            } else {
                productService.getBuyAgainProduct(baseRequestObject);
            }
        }
        if (networkManager != null && networkManager.isNetworkAvaialble()) {
            // The cart list is requested only when ObjectStoreUtil holds no cart cards.
            // onOffersFetched rebuilds that list from a CartItems message.
            if (ObjectStoreUtil.getCartModel().isEmpty()) {
                try {
                    // Any exception while reading the stored cart id or sending the request is
                    // printed, and the screen carries on without a cart fetch.
                    cartService.getCartItems(mySharedPrefrence.getCartCount(getActivity()).getCart_id());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        txtEmptyList.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        txtEmptyListFooter.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        progressBar = (HorizontalDottedProgress) rootView.findViewById(R.id.progressId);
        trackScreen("BUY AGAIN");
        // Starts with the dotted progress visible and every empty-state view hidden.
        showEmptyList(false);
        return rootView;
    }

    @Override
    public void onResume() {
        // The listener is set again on each resume, replacing the previous one. The positions it
        // receives are adapter positions, so each handler subtracts one before indexing
        // arrProducts.
        mCardGridRecyclerAdaptor.setOnItemClickListener(new ClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                recyclerItemClick(position);
            }

            @Override
            public void onCategoryBannerClicked(int position, View v) {
            }


            @Override
            public void onSaveForLaterIconClick(int position, View v) {
                saveForLaterIconClick(v, position);
            }

            @Override
            public void onAddToCartClicked(int position, View view) {
                // The flag blocks a second tap from starting another size fetch while one is
                // pending. It is cleared in addToCart, when the notify dialog opens, when
                // onAvailableSizeFetched throws, and when a request fails.
                if (!isAddToCardClicked) {
                    try {
                        isAddToCardClicked = true;
                        showProgress();
                        // If the position is out of range or the fetch throws, the catch closes
                        // the progress dialog and clears the flag, so the next tap is accepted.
                        fetchSizeForSelectedProduct(arrProducts.get(position - 1));
                    } catch (Exception e) {
                        stopProgress();
                        isAddToCardClicked = false;
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onDeleteSaveForLaterIconClick(int position, View v) {

            }
        });
        super.onResume();
    }

    /**
     * Records the card as recently viewed and opens its detail screen with the card in the extras.
     * Any exception is printed and nothing opens.
     */
    private void recyclerItemClick(int position) {
        try {
            if (getActivity() == null)
                return;
            MainCardModel selectedCard = arrProducts.get(position - 1);
            ObjectStoreUtil.addRecentlyViewed(selectedCard);
            Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
            Bundle b = new Bundle();
            b.putInt("fragment", ProductDetailActivity.PRODUCT_PICTURE_VIEW_FRAGMENT);
            b.putBoolean("isControlFromHotList", true);
            b.putSerializable(MainCardModel.KEY_FAVORITE_ARGS, selectedCard);
            intent.putExtras(b);
            // Started through the activity with request code 200, so the result goes to the
            // activity's onActivityResult and not to this fragment's.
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
        try {
            if (ObjectStoreUtil.countCart() > 0) {
                for (MainCardModel model : ObjectStoreUtil.getCartModel()) {
                    if (model.getId() != null && mainCardModel.getId() != null && model.getId().equals(mainCardModel.getId())) {
                        if (mainCardModel != null) {
                            mainCardModel.setAddToCart(true);
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @OnMessage
    void onError(BadRequestError error) {
        stopProgress();
        isAddToCardClicked = false;
        if (isAdded() && getActivity() != null)
            Toast.makeText(getActivity(), "Bad Request", Toast.LENGTH_LONG).show();
    }

    @OnMessage
    void onNetworkError(NoNetworkError error) {
        stopProgress();
        isAddToCardClicked = false;
        if (isAdded() && getActivity() != null) {
            try {
                Toast.makeText(getActivity(), R.string.nointernet, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnMessage
    void onServerInternalError(ServerInternalError error) {
        stopProgress();
        isAddToCardClicked = false;
        if (isAdded() && getActivity() != null) {
            try {
                Toast.makeText(getActivity(), R.string.serverinternalirror, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * true shows the empty image, continue button and footer, and hides the dotted progress. false
     * shows the progress and hides all of those. txtEmptyList is hidden in both cases.
     */
    private void showEmptyList(boolean isShow) {
        if (isShow) {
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
    public void onProductListFetched(BuyAgainResponse response) {
        if (isAdded() == true) {
            totalProductCount = response.getCount();
            List<Product> product = response.getProducts();

            if (product.size() > 0) {
                progressLayout.setVisibility(View.GONE);
                if (response.getCount() > 40) {
                    productService.setIsLoading(false);
                } else {
                    productService.setIsLoading(true);
                }
                if (products!=null){
                    products.addAll(product);
                }else {
                    // The first page's own list is kept, and later pages are added into it.
                    products = product;
                }
                refreshList(true);
            } else if (products == null) {
                // An empty first page shows the empty state without the continue button and
                // replaces the footer text. An empty later page keeps the listed products.
                showEmptyList(true);
                if (product != null) {
                    btnEmptyList.setVisibility(View.GONE);
                    txtEmptyListFooter.setText(getResources().getString(R.string.empty_list_new));
                }
            }
        }
    }

    @OnMessage
    public void onProductList(SimilarProductResponse response) {
        if (isAdded() == true) {
            totalProductCount = response.getCount();
            List<Product> product = response.getProducts();
            if (product.size() > 0) {
                progressLayout.setVisibility(View.GONE);
                if (response.getCount() > 40) {
                    productService.setIsLoading(false);
                } else {
                    productService.setIsLoading(true);
                }
                if (products!=null){
                    products.addAll(product);
                }else {
                    products = product;
                }
                refreshList(true);
            } else {
                showEmptyList(true);
                if (product != null) {
                    btnEmptyList.setVisibility(View.GONE);
                    txtEmptyListFooter.setText(getResources().getString(R.string.empty_list_new));
                }
            }
        }
    }

    /**
     * Both callers here pass true, so only the append path runs. The loop rebuilds a card for
     * every product received so far, and cards for which arrProducts.contains returns true are
     * skipped. With false, the list is first cleared, and the adapter is attached again when no
     * load is running.
     */
    private void refreshList(boolean isListChanged) {

        if (!isListChanged) {
            arrProducts.clear();
            mCardGridRecyclerAdaptor.notifyDataSetChanged();
            if (productService != null && !productService.isLoading()) {
                mCardGridRecyclerView.invalidate();
                mCardGridRecyclerView.setAdapter(mCardGridRecyclerAdaptor);
            }
        }
        if (products != null) {
            for (int counter = 0; counter < products.size(); counter++) {
                Product productItem = products.get(counter);
                MainCardModel itemModel = new MainCardModel(productItem);
                // The slug doubles as the card id. Cart matching in onActivityCreated and the
                // wish-list tracking read it through getId.
                itemModel.setId(productItem.getSlug());
                itemModel.setSku(productItem.getSku());
                itemModel.setHeaderTitle(productItem.getDisplayName());
                itemModel.setSecondaryTitle("Clovia");
                itemModel.setSoldOut(productItem.isSoldout());
                itemModel.setNewarrivals(productItem.isNewarrivals());
                itemModel.setPreorder(productItem.isPreorder());
                itemModel.setBeginner(productItem.isBeginner());
                itemModel.setOfferTag(productItem.getOfferTag());
                itemModel.setProductType(productItem.getProductType());
                itemModel.setRating((float) (Math.random() * 5));
                itemModel.setFabricLogo(productItem.getFabricLogo());
                itemModel.setCategoryOfferText(productItem.getCategoryOfferText());
                itemModel.setProductSize(productItem.getProductSize());
                itemModel.setBuyAgainProductsButtonDetail(productItem.getBuyAgainProductsButtonDetail());
                itemModel.setBuyAgainMsg(productItem.getBuyAgainMsg());
                // Prices are rounded to whole units, half up, so 499.50 becomes 500 and 499.49
                // becomes 499.
                if (productItem.getPrice() != null)
                    itemModel.setPrice1(new BigDecimal(String.valueOf(productItem.getPriceDecimal().setScale(0, BigDecimal.ROUND_HALF_UP).toString())));
                if (productItem.getDiscountedPrice() != null)
                    itemModel.setPrice2(new BigDecimal(String.valueOf(productItem.getDiscountedPriceDecimal().setScale(0, BigDecimal.ROUND_HALF_UP).toString()))
                    );
                if (productItem.getSmallImages() != null) {
                    itemModel.setImageThumbUrl(productItem.getSmallImages().getThumbnail());
                    itemModel.setImageUrl(productItem.getSmallImages().getImage());
                }
                if (!arrProducts.contains(itemModel)) {
                    arrProducts.add(itemModel);
                }
            }
        }
        // The adapter gets the server total as well as the list before redrawing.
        mCardGridRecyclerAdaptor.setTotalCount(totalProductCount);
        mCardGridRecyclerAdaptor.notifyDataSetChanged();
    }

    /**
     * Exposes the loading overlay to callers outside this fragment.
     */
    public RelativeLayout getProgressLayout() {
        return progressLayout;
    }

    @Override
    public void setAddToCardClicked(boolean addToCardClicked) {
        isAddToCardClicked = addToCardClicked;
    }

    @Override
    public void addToCart(Size productSize, Size firstSize, AvailableSize availableSize) {
        try {
            if (getActivity() != null) {
                setAddToCardClicked(false);
                if (firstSize != null) {
                    if (isItemAndSizeExistInCart(availableSize, productSize, firstSize)) {
                        Toast.makeText(getActivity(), "Product already exist in cart", Toast.LENGTH_SHORT).show();
                    } else {
                        addProductInCart(productSize, firstSize, availableSize);
                    }

                } else {
                    if (isItemAndSizeExistInCart(availableSize, productSize, null)) {
                        Toast.makeText(getActivity(), "Product already exist in cart", Toast.LENGTH_SHORT).show();
                    } else {
                        addProductInCart(productSize, firstSize, availableSize);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Reuses an open dialog or creates one. Its content is replaced by progress_layout on a
     * transparent window, and touches outside do not cancel it.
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
        // Setting the field to null makes the next showProgress create a new dialog instead of
        // reusing the dismissed one.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Keeps a clone of the tapped card, then asks for that product's sizes by slug through the
     * caching call. The reply arrives at onAvailableSizeFetched.
     */
    public void fetchSizeForSelectedProduct(MainCardModel cardModel) {
        selectedItem = (MainCardModel) cardModel.clone();
        sizeService.getSizeAsyncWithCache(cardModel.getSlug());
    }

    @OnMessage
    public void onAvailableSizeFetched(AvailableSize availableSize) {
        try {
            ArrayList<Size> listSizes = new ArrayList<>();
            if (availableSize.getComboSizes() != null && availableSize.getComboSizes().size() > 0) {
                for (ComboSize sz : availableSize.getComboSizes()) {
                    List<Size> availableFilteredSizes = new ArrayList<>();
                    for (Size size : sz.getSize()) {
                        if (size.getQuantityValue() > 0)
                            availableFilteredSizes.add(size);
                        sz.setSize(availableFilteredSizes);
                    }
                }
            } else {
                List<Size> availableFilteredSizes = new ArrayList<>();
                for (Size size : availableSize.getSize()) {
                    if (size.getQuantityValue() > 0)
                        availableFilteredSizes.add(size);
                    listSizes.add(size);
                }
                availableSize.setSize(availableFilteredSizes);
            }
            stopProgress();
            // From here on the cart methods work on the card that was tapped, not on the last card
            // the grid touched.
            mainCardModel = selectedItem;
            if (mainCardModel.isSoldout()) {
                if (notifyMeDialog == null) {
                    notifyMeDialog = new NotifyMeDialog(getActivity(), this, "buy");
                    notifyMeDialog.setProductTypeValue(mainCardModel.getProductTypeValue());
                    notifyMeDialog.setSku(mainCardModel.getSku());
                    // The full size list, including out-of-stock sizes, is passed only for product
                    // type 0 and only when it is non-empty.
                    if (mainCardModel.getProductTypeValue() == 0&&listSizes.size()>0) {
                        notifyMeDialog.setSize(listSizes);
                    }
                    notifyMeDialog.setSlug(mainCardModel.getId());
                    notifyMeDialog.init();
                    notifyMeDialog.showDialog();
                    setAddToCardClicked(false);
                }
            } else if (sizeDialog == null) {
                sizeDialog = new SizeDialog(BuyAgainFragment.this, mActivity, availableSize, this, "buy");
                sizeDialog.setSku(mainCardModel.getSku());
                sizeDialog.showDialog();
            }
        } catch (Exception e) {
            isAddToCardClicked = false;
            e.printStackTrace();
        }
    }


    /**
     * Quick re-add with the size bought before. pos is an adapter position, hence pos - 1. Product
     * type "0" takes productIdAdd as the product id, and "1" or "2" take the button detail id. Any
     * other type keeps the card's current product. If ObjectStoreUtil returns no cart list, the
     * method returns without a message. A match in the cart shows a toast, otherwise the item is
     * added.
     */
    public void addToCart(Product product, int pos) {
        mainCardModel = arrProducts.get(pos - 1);
        if (product.getProductType().equalsIgnoreCase("0")) {
            mainCardModel.setProduct(Integer.valueOf(product.getBuyAgainProductsButtonDetail().getProductIdAdd()));
        }else if (product.getProductType().equalsIgnoreCase("1")) {
            mainCardModel.setProduct(Integer.valueOf(product.getBuyAgainProductsButtonDetail().getId()));
        }else if (product.getProductType().equalsIgnoreCase("2")) {
            mainCardModel.setProduct(Integer.valueOf(product.getBuyAgainProductsButtonDetail().getId()));
        }
        mainCardModel.setBuyAgainProductsButtonDetail(product.getBuyAgainProductsButtonDetail());
        mainCardModel.setSelectedSize(product.getBuyAgainProductsButtonDetail().getPurchasedSize());

        if (!isItemAndSizeExistInCart()) {
            if (ObjectStoreUtil.getCartModel() == null) {
                return;
            }
            if (isItemAndSizeExistInCart()) {
                Toast.makeText(getActivity(), "Product already exist in cart", Toast.LENGTH_SHORT).show();
            } else {
                addProductInCart(product.getProductType(),
                        product.getBuyAgainProductsButtonDetail().getPurchasedSize(),
                        product);
            }

        } else {
            Toast.makeText(getActivity(), "Product already exist in cart", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Checks whether the chosen size is already in the cart. When availableSize has no product id
     * or has 0, it matches on productSize's product id alone. Otherwise, on a matching product,
     * type "1" needs firstSize and productSize to equal the card's first and second sizes, in that
     * order, and other types compare productSize with the card's selected size, ignoring case. Any
     * exception gives false.
     */
    private boolean isItemAndSizeExistInCart(AvailableSize availableSize, Size productSize, Size firstSize) {
        try {
            if (ObjectStoreUtil.getCartModel() == null) {
                return false;
            }
            if (mainCardModel == null) {
                return false;
            }
            int count = ObjectStoreUtil.getCartModel().size();
            for (int i = 0; i < count; i++) {
                MainCardModel objectOfItem = ObjectStoreUtil.getCartModel().get(i);
                if (availableSize.getProductId() == null || availableSize.getProductId() == 0) {
                    if (productSize.getProductId().equals(objectOfItem.getProduct())) {
                        return true;
                    }

                } else {
                    if (availableSize.getProductId().equals(objectOfItem.getProduct())) {
                        if (mainCardModel.getProductType().equalsIgnoreCase("1")) {
                            if (firstSize.getLabel().equalsIgnoreCase(objectOfItem.getFirstSize()) && productSize.getLabel().equalsIgnoreCase(objectOfItem.getSecondSize())) {
                                return true;

                            }

                        } else {
                            if (productSize != null && productSize.getLabel().equalsIgnoreCase(objectOfItem.getSelectedSize())) {
                                return true;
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
     * Duplicate check for the quick re-add, using mainCardModel's product id. Type "1" matches the
     * purchased combo pair in either order, so purchased sizes [M, L] match a cart card with first
     * L and second M. Other types match on selected size, ignoring case. With a product of 0, the
     * product value alone is compared. A match stores the cart card's id in cartItemId, and any
     * exception gives false.
     */
    private boolean isItemAndSizeExistInCart() {
        try {
            if (ObjectStoreUtil.getCartModel() == null) {
                return false;
            }
            if (mainCardModel == null) {
                return false;
            }
            int count = ObjectStoreUtil.getCartModel().size();
            for (int i = 0; i < count; i++) {
                MainCardModel objectOfItem = ObjectStoreUtil.getCartModel().get(i);
                if (mainCardModel.getProduct() != null && mainCardModel.getProduct() != 0) {
                    if (mainCardModel.getProduct().equals(objectOfItem.getProduct())) {
                        if (mainCardModel.getProductType().equalsIgnoreCase("1")) {
                            if ((mainCardModel.getBuyAgainProductsButtonDetail().getComboSizes().get(0).equalsIgnoreCase(objectOfItem.getFirstSize()) || mainCardModel.getBuyAgainProductsButtonDetail().getComboSizes().get(0).equalsIgnoreCase(objectOfItem.getSecondSize())) &&
                                    (mainCardModel.getBuyAgainProductsButtonDetail().getComboSizes().get(1).equalsIgnoreCase(objectOfItem.getSecondSize()) || mainCardModel.getBuyAgainProductsButtonDetail().getComboSizes().get(1).equalsIgnoreCase(objectOfItem.getFirstSize()))) {
                                return true;
                            }
                        } else if (mainCardModel.getSelectedSize() != null && mainCardModel.getSelectedSize().equalsIgnoreCase(objectOfItem.getSelectedSize()) || mainCardModel.getSelectedSize().equalsIgnoreCase(objectOfItem.getSelectedSize())) {
                            cartItemId = objectOfItem.getId();
                            return true;
                        }
                    }
                } else {
                    if (mainCardModel.getProduct().equals(objectOfItem.getProduct())) {
                        cartItemId = objectOfItem.getId();
                        return true;
                    }
                }
            }
        } catch (Exception ex) {

            return false;
        }

        return false;
    }

    /**
     * For a combo, the first-size map comes from combo entry 1 and the second-size map from entry
     * 0, each mapping label to value. This needs at least two combo entries. For a plain product,
     * the card gets every size label, a label-to-value map, and the quantity of the chosen size.
     */
    private void setSizesIncartItem(Size productSize, Size firstSize, AvailableSize availableSize) {
        List<String> listForTSize = new ArrayList<>();
        List<String> listForFirstSize = new ArrayList<>();
        Map<String, String> mapForFirstSize = new HashMap<>();

        List<String> listForSecondSize = new ArrayList<>();
        Map<String, String> mapForSecondSize = new HashMap<>();
        Map<String, String> mapForSize = new HashMap<>();

        if (firstSize != null) {
            for (Size sz : availableSize.getComboSizes().get(1).getSize()) {
                listForFirstSize.add(sz.getLabel());
                mapForFirstSize.put(sz.getLabel(), sz.getValue());
            }
            for (Size sz2 : availableSize.getComboSizes().get(0).getSize()) {
                listForSecondSize.add(sz2.getLabel());
                mapForSecondSize.put(sz2.getLabel(), sz2.getValue());
            }
            mainCardModel.setFirstValues(mapForFirstSize);
            mainCardModel.setSecondValues(mapForSecondSize);
        } else {
            for (Size sz : availableSize.getSize()) {
                listForTSize.add(sz.getLabel());
                mapForSize.put(sz.getLabel(), sz.getValue());
                // The model takes the quantity of the chosen size.
                if (productSize.getLabel().equalsIgnoreCase(sz.getLabel())) {
                    mainCardModel.setQuantityValue(sz.getQuantityValue());
                }
            }
            mainCardModel.setSizes(listForTSize);
            mainCardModel.setValues(mapForSize);
        }
    }

    /**
     * Sends one add request for mainCardModel to the cart id kept in shared preferences. The reply
     * arrives at onCartItemAdded and failures arrive at the error handlers.
     */
    private void hitToNotifyServerToAddItemInCart() {
        try {
            AddCartItem addCartItem = new AddCartItem();
            addCartItem.setProduct(mainCardModel.getProduct());
            addCartItem.setCart(mySharedPrefrence.getCartCount(mActivity).getCart_id());
            // The request body depends on the product type. Type 1 sends the combo pair chosen in
            // the size dialog, else the purchased one, with the combo quantity. Type 2 sends the
            // selected size as a multi combo size with the plain quantity. Type 0 always sends
            // quantity 1. A non-numeric quantity throws NumberFormatException, which is caught, so
            // the request is not sent.
            if (mainCardModel.getProductTypeValue() == 1) {
                ComboSizesRequest comboSizesRequest = new ComboSizesRequest();
                // A pair picked in the dialog takes priority. Without one, the first two purchased
                // combo sizes are used.
                comboSizesRequest.setFirstComboSize(mainCardModel.getFirstSize() != null ? mainCardModel.getFirstSize() : mainCardModel.getBuyAgainProductsButtonDetail().getComboSizes().get(0));
                comboSizesRequest.setSecondComboSize(mainCardModel.getSecondSize() != null ? mainCardModel.getSecondSize() : mainCardModel.getBuyAgainProductsButtonDetail().getComboSizes().get(1));
                addCartItem.setComboSizes(comboSizesRequest);
                if (mainCardModel.getComboQuantity() != null) {
                    addCartItem.setQuantity(Integer.parseInt(mainCardModel.getComboQuantity()));
                }
            } else if (mainCardModel.getProductTypeValue() == 2) {
                ComboSizesRequest comboSizesRequest = new ComboSizesRequest();
                comboSizesRequest.setMulti_combo_size(mainCardModel.getSelectedSize());
                addCartItem.setComboSizes(comboSizesRequest);
                if (mainCardModel.getQuantity() != null) {
                    addCartItem.setQuantity(Integer.parseInt(mainCardModel.getQuantity()));
                }
            } else if (mainCardModel.getProductTypeValue() == 0) {
                addCartItem.setQuantity(1);
            }
            // isCartApi is set just before the request goes out.
            isCartApi = true;
            cartService.addItemToCart(addCartItem);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @OnMessage
    public void onCartItemAdded(AddCartResponse response) {
        // The reply is rebuilt as a cart card and a clone is appended to the shared cart cache.
        // Later duplicate checks in this screen see it without refetching the cart. The cart badge
        // is raised by one while the fragment still has its activity.
        if (response != null) {
            // mainCardModel becomes a new card built from the reply, so anything set on the old
            // card is no longer reachable through this field.
            mainCardModel = new MainCardModel();
            cartItemId = String.valueOf(response.getId());
            mainCardModel.setSelectedSize(response.getProductDetail().getSize());
            mainCardModel.setId(cartItemId);
            mainCardModel.setSlug(response.getProductDetail().getSlug());
            mainCardModel.setFirstSize(response.getComboSizes().getFirstComboSize());
            mainCardModel.setSecondSize(response.getComboSizes().getSecondComboSize());
            MainCardModel mCardModel = (MainCardModel) mainCardModel.clone();
            // Only the clone placed in the cart list gets the product id, and the duplicate checks
            // compare against that field.
            mCardModel.setProduct(response.getProduct());
            ObjectStoreUtil.getCartModel().add(mCardModel);
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "Product added to cart", Toast.LENGTH_SHORT).show();
                ((BuyAgainActivity) getActivity()).setCartNotificationCountAdd(1);
            }
        }
    }

    /**
     * selectedItem is an adapter position, so index 0 is its position minus one. A position below
     * one shows the no-internet string and returns. The same index is used in products and
     * arrProducts, which line up as long as refreshList skipped no product. The view's selected
     * state decides between adding and removing.
     */
    private void saveForLaterIconClick(View vSelf, int selectedItem) {
        MainCardModel item = null;
        int position = 0;

        try {

            position = selectedItem - 1;
            if (position < 0) {
                try {

                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.nointernet, Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Not yet selected, so the item is added: the view is selected, both lists are marked, and
        // the save request and a wish-list refresh are sent when a network is available.
        if (!vSelf.isSelected()) {
            try {
                vSelf.setSelected(true);
                products.get(position).setIs_in_wish_list(true);
                arrProducts.get(position).setIs_in_wish_list(true);
                item = arrProducts.get(position);
                item.setIs_in_wish_list(true);
                try {
                    ArrayList<WishListRequest> list = new ArrayList<>();
                    WishListRequest wishListRequest = new WishListRequest();
                    // The product id must parse as an integer, or the inner catch skips the
                    // request, tracking and badge update, although the view and both lists are
                    // already marked.
                    wishListRequest.setProduct(Integer.valueOf(item.getProductId()));
                    wishListRequest.setMultiComboSize("");
                    wishListRequest.setFirstComboSize("");
                    wishListRequest.setSecondComboSize("");
                    wishListRequest.setChildProduct(0);
                    list.add(wishListRequest);
                    if (networkManager != null && networkManager.isNetworkAvaialble()) {
                        wishListService.doSaveProductAsync(list);
                    }
                    // The wish list is fetched with its own request object and limit 100, so the
                    // paging object onLoadMore uses is left as it is.
                    BaseRequestObject wishListRequestObject = new BaseRequestObject();
                    wishListRequestObject.setLimit(100);
                    if (networkManager != null && networkManager.isNetworkAvaialble()) {
                        productService.getWishListAsyncWithCache(wishListRequestObject);
                    }
                    AppsFlyerTracking appsFlyerTracking = new AppsFlyerTracking(getActivity());
                    Map<String, Object> addedToWishList = new HashMap<>();
                    // Tracking uses the card id as af_slug when it is non-empty, otherwise the
                    // slug.
                    addedToWishList.put("af_name", item.getDisplayName());
                    addedToWishList.put("af_sku", item.getSku());
                    if (!TextUtils.isEmpty(item.getId()))
                        addedToWishList.put("af_slug", item.getId());
                    else
                        addedToWishList.put("af_slug", item.getSlug());

                    appsFlyerTracking.trackEvent("af_add_to_wishlist", addedToWishList);
                    ((BaseActivity) getActivity()).setWishListNotificationCountAdd(1, vSelf);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Already selected, so the item is removed the same way, with a delete request, the
            // badge lowered by one and no tracking event.
            try {
                vSelf.setSelected(false);
                products.get(position).setIs_in_wish_list(false);
                arrProducts.get(position).setIs_in_wish_list(false);
                item = arrProducts.get(position);
                item.setIs_in_wish_list(false);
                try {
                    ArrayList<WishListRequest> list = new ArrayList<>();
                    WishListRequest wishListRequest = new WishListRequest();
                    wishListRequest.setProduct(Integer.valueOf(item.getProductId()));
                    wishListRequest.setMultiComboSize("");
                    wishListRequest.setFirstComboSize("");
                    wishListRequest.setSecondComboSize("");
                    wishListRequest.setChildProduct(0);
                    list.add(wishListRequest);
                    if (networkManager != null && networkManager.isNetworkAvaialble()) {
                        wishListService.doDeleteSaveWishListAsync(list);
                    }
                    BaseRequestObject wishListRequestObject = new BaseRequestObject();
                    wishListRequestObject.setLimit(100);
                    if (networkManager != null && networkManager.isNetworkAvaialble()) {
                        productService.getWishListAsyncWithCache(wishListRequestObject);
                    }
                    ((BaseActivity) getActivity()).setWishListNotificationCountAdd(-1, vSelf);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the notify dialog, tagged "buy_again", with the card's type, SKU and slug, only while
     * no notify dialog has been built yet. The flag is cleared so further taps are accepted.
     */
    public void showNotifyDialog(MainCardModel model1) {
        if (notifyMeDialog == null) {
            notifyMeDialog = new NotifyMeDialog(getActivity(), this, "buy_again");
            notifyMeDialog.setProductTypeValue(model1.getProductTypeValue());
            notifyMeDialog.setSku(model1.getSku());
            notifyMeDialog.setSlug(model1.getSlug());
            notifyMeDialog.init();
            notifyMeDialog.showDialog();
            setAddToCardClicked(false);
        }
    }

    /**
     * Uses its own progress dialog, separate from progressDialog, so stopProgress does not close
     * it. The reply arrives at moreColorList.
     */
    public void hitForMoreColors(String productSlug, String purchasedSize) {
        if (progressDialogMoreColor == null) {
            progressDialogMoreColor = ProgressDialog.show(getActivity(), "", "", true);
        }
        progressDialogMoreColor.setCanceledOnTouchOutside(false);
        progressDialogMoreColor.setContentView(R.layout.progress_layout);
        progressDialogMoreColor.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        productService.getMoreColors(productSlug, purchasedSize);
    }

    @OnMessage
    public void moreColorList(MoreColorsResponse response) {
        if (progressDialogMoreColor != null) {
            progressDialogMoreColor.dismiss();
            progressDialogMoreColor = null;
        }
        if (response.getMoreColorsList().size() > 0)
            showSizeDialog(response);
    }

    /**
     * Builds the more-colors dialog as a horizontal list whose adapter receives this fragment and
     * the dialog. The close icon and the negative button both dismiss it. Its window is set to
     * full width and wrapped height after it is shown.
     */
    private void showSizeDialog(MoreColorsResponse response) {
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
        MoreColorsAdapter adapter = new MoreColorsAdapter(mActivity, null, this, response.getMoreColorsList(), dialog);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        ImageView imgClose = (ImageView) dialog.findViewById(R.id.imgClose);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The title size is given in dp, 17, so it scales with screen density.
        dialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.0f);
        dialog.setCancelable(true);
        dialog.show();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.show();
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Opens detail for a color picked in the more-colors list. The new card carries only the slug,
     * set as both id and slug, and is passed through the static ProductDetailFragment field as
     * well as in the extras.
     */
    public void clickDetailPage(MoreColors moreColors) {
        MainCardModel mainCardModel = new MainCardModel();
        mainCardModel.setId(moreColors.getSlug());
        mainCardModel.setSlug(moreColors.getSlug());
        ProductDetailFragment.mainCardModel = mainCardModel;
        Intent intent = new Intent(getContext(), ProductDetailActivity.class);
        Bundle b = new Bundle();
        b.putInt("fragment", ProductDetailActivity.PRODUCT_PICTURE_VIEW_FRAGMENT);
        b.putSerializable(MainCardModel.KEY_FAVORITE_ARGS, mainCardModel);
        intent.putExtras(b);
        startActivity(intent);
    }

    /**
     * Completes a dialog-driven add. A combo takes availableSize's product id, stores firstSize
     * and productSize as first and second sizes, and sets combo quantity "1". Otherwise type "2"
     * takes availableSize's product id, other types take productSize's, and quantity is "1". In
     * both cases sizes are copied onto the card, the add is measured and the request is sent.
     */
    private void addProductInCart(Size productSize, Size firstSize, AvailableSize availableSize) throws Exception {
        if (getActivity() != null) {
            AppUtils.vibrateDevice(getContext());
            setSizesIncartItem(productSize, firstSize, availableSize);
            if (firstSize != null) {
                mainCardModel.setProduct(availableSize.getProductId());
                mainCardModel.setFirstSize(firstSize.getLabel());
                mainCardModel.setSecondSize(productSize.getLabel());
                mainCardModel.setComboQuantity("1");
                measureAddToCart(mainCardModel);
                hitToNotifyServerToAddItemInCart();
            } else {
                if (mainCardModel.getProductType().equalsIgnoreCase("2")) {
                    mainCardModel.setProduct(availableSize.getProductId());
                } else {
                    mainCardModel.setProduct(productSize.getProductId());
                }
                mainCardModel.setSelectedSize(productSize.getLabel());
                mainCardModel.setQuantity("1");
                measureAddToCart(mainCardModel);
                hitToNotifyServerToAddItemInCart();
            }
        }
    }

    /**
     * Types "1" and "2" use the button detail id, and type "0" uses productIdAdd.
     */
    private void addProductInCart(String productType, String size,Product product) {
        AppUtils.vibrateDevice(getContext());
        if (productType.equalsIgnoreCase("2")) {
            mainCardModel.setProduct(Integer.valueOf(product.getBuyAgainProductsButtonDetail().getId()));
        }else if (productType.equalsIgnoreCase("1")) {
            mainCardModel.setProduct(Integer.valueOf(product.getBuyAgainProductsButtonDetail().getId()));
        }else if (productType.equalsIgnoreCase("0")) {
            mainCardModel.setProduct(Integer.valueOf(product.getBuyAgainProductsButtonDetail().getProductIdAdd()));
        }
        mainCardModel.setSelectedSize(size);
        mainCardModel.setQuantity("1");
        // The add is measured before the request is sent, so it is recorded even if the request
        // later fails. The social add-to-cart event follows with the card's categories, SKU and
        // price.
        measureAddToCart(mainCardModel);
        hitToNotifyServerToAddItemInCart();
        FacebookEventTracking facebookEventTracking = new FacebookEventTracking(getActivity());
        facebookEventTracking.logAddedToCartEvent(mainCardModel.getCategories(), mainCardModel.getSku(), mainCardModel.getPrice());

    }

    @OnMessage
    public void onOffersFetched(CartItems cartItems) {
        try {
            stopProgress();
            if (cartItems != null && cartItems.getCartItems() != null) {
                ObjectStoreUtil.cartCardModels = new ArrayList<>();
                for (CartItem cartItem : cartItems.getCartItems()) {
                    List<String> listForTSize = new ArrayList<>();
                    List<String> listSizesFirst = new ArrayList<>();
                    Map<String, String> mapForSizesFirst = new HashMap<>();

                    List<String> listSizesSecond = new ArrayList<>();
                    Map<String, String> mapForSizesSecond = new HashMap<>();
                    Map<String, String> mapForSize = new HashMap<>();
                    MainCardModel main = new MainCardModel();
                    main.setSku(cartItem.getSku());
                    main.setProductType("" + cartItem.getProductType());
                    main.setQuantity("" + cartItem.getQuantity());
                    main.setSlug(cartItem.getSlug());
                    main.setProduct(Integer.valueOf(cartItem.getProduct()));
                    main.setProduct_Id((cartItem.getId()));
                    main.setSelectedSize(cartItem.getSize());
                    main.setId(cartItem.getSlug());
                    main.setImageThumbUrl(cartItem.getThumbnail());
                    main.setImageUrl(cartItem.getThumbnail());
                    main.setAddToCart(true);
                    main.setDisplayName(cartItem.getName());
                    if (cartItem.getProduct_detail().getProduct_type() == 1) {
                        main.setFirstSize(cartItem.getCombo_size().getFirstComboSize());
                        main.setSecondSize(cartItem.getCombo_size().getSecondComboSize());
                        main.setComboQuantity("" + cartItem.getQuantity());
                    } else if (cartItem.getProduct_detail().getProduct_type() == 2) {
                        main.setSelectedSize(cartItem.getCombo_size().getMulti_combo_size());
                    } else {
                        main.setSelectedSize(cartItem.getProduct_detail().getSize());
                        main.setFirstSize(cartItem.getSize());
                    }
                    ObjectStoreUtil.getCartModel().add(main);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the shopping cart screen on top of this one.
     */
    public void goToCart() {
        startActivity(new Intent(getActivity(), ShoppingCartActivity.class));
    }
}
