/*
 * Shows a two-column grid of products in one of three modes, read from the fragment arguments into
 * the static callFrom and size fields. "recommendation" asks for similar products of one id,
 * "similarfit" asks for similar buy-again products from two ids, and any other value pages through
 * the buy-again list. Injected async services send their replies to the @OnMessage handlers, which
 * merge the products and rebuild the MainCardModel rows the grid adapter shows. Adding to cart
 * runs a chain: a tap fetches sizes, a size or notify dialog opens, addToCart checks the local
 * cart in ObjectStoreUtil for a duplicate, and the server request ends in onCartItemAdded. These
 * steps pass state through the shared mainCardModel, selectedItem and isAddToCardClicked fields.
 */
package com.brasabex.clovia.shop.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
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
import com.brasabex.clovia.shop.activity.BuyAgainSimilarFitActivity;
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
 * Overrides setAddToCardClicked and addToCart(Size, Size, AvailableSize), which the size and
 * notify dialogs can reach through the fragment reference they are built with.
 */
public class BuyAgainSimilarFitFragment extends BaseProductFragment implements IListScreenListener {


    @InjectService
    public static ProductService productService;
    /**
     * Holds an underscore-separated pair that onCreateView splits. Because the field is static,
     * the next newInstance call overwrites it for every instance.
     */
    static String size;

    /**
     * Mode string, compared case-insensitively with "recommendation" and "similarfit". Any other
     * value, including an empty one, selects the paged buy-again list.
     */
    static String callFrom;
    public static String TAG = "BuyAgainSimilarFitFragment";
    /**
     * Built on demand by onAvailableSizeFetched or showNotifyDialog, each time only while it is
     * still null.
     */
    public NotifyMeDialog notifyMeDialog;
    /**
     * Spinner for the more-colors request. hitForMoreColors creates it, and moreColorList
     * dismisses it and sets it back to null.
     */
    ProgressDialog progressDialogMoreColor;
    /**
     * Set from a matching cart entry by the no-argument isItemAndSizeExistInCart, and from the
     * server reply in onCartItemAdded.
     */
    String cartItemId;
    @InjectService
    public static CartService cartService;
    /**
     * Captured in onAttach, and used as the context when the size dialog and the more-colors
     * dialog are built.
     */
    public Activity mActivity;
    public NewCustomDialog customDialog;
    public SizeDialog sizeDialog;

    static BuyAgainActivity buyAgainActivity;
    /**
     * A clone of the tapped card, made by fetchSizeForSelectedProduct. onAvailableSizeFetched
     * moves it into mainCardModel once sizes arrive.
     */
    private MainCardModel selectedItem;
    public boolean isAddToCardClicked = false;
    /**
     * The card the current add-to-cart flow works on. onAvailableSizeFetched and
     * addToCart(Product, int) set it, and the cart helpers read and change it. onCartItemAdded
     * replaces it with a new model built from the server reply.
     */
    public MainCardModel mainCardModel;

    /**
     * Both values are kept in the fragment's arguments, which onCreateView reads back into the
     * static fields, so a restored instance keeps its own mode. callFrom must be set before
     * onCreateView, or equalsIgnoreCase throws.
     */
    public static BuyAgainSimilarFitFragment newInstance(String callfrom, String sizeAndProductId) {
        BuyAgainSimilarFitFragment buyAgainSimilarFitFragment = new BuyAgainSimilarFitFragment();
        callFrom = callfrom;
        size = sizeAndProductId;
        Bundle args = new Bundle();
        args.putString("callFrom", callfrom);
        args.putString("size", sizeAndProductId);
        buyAgainSimilarFitFragment.setArguments(args);
        return buyAgainSimilarFitFragment;
    }

    private String ProductId;
    private BaseRequestObject baseRequestObject;
    /**
     * Rows handed to the adapter. Every click handler reads arrProducts.get(position - 1), so
     * adapter position 1 maps to index 0 and position 0 has no row here.
     */
    private ArrayList<MainCardModel> arrProducts = new ArrayList<>();
    private boolean isGridLayout = true;
    private RecyclerView mCardGridRecyclerView;

    private BuyAgainGridAdapter mCardGridRecyclerAdaptor;
    @InjectService
    public static WishListService wishListService;
    @InjectService
    public static SizeService sizeService;
    private RelativeLayout progressLayout;

    /**
     * Paging request for the buy-again list. It starts at offset 0 with limit 100, and onLoadMore
     * moves the offset forward by one limit each time.
     */
    private BaseRequestObject requestObject;

    /**
     * Every product received so far. It stays null until the first non-empty reply and grows with
     * each later one.
     */
    private List<Product> products;

    /**
     * Shared by showProgress and stopProgress. Being null means no spinner is showing.
     */
    private ProgressDialog progressDialog;

    private CategoryListHidingScrollListener listHidingScrollListener;
    private CategoryListHidingScrollListener gridHidingScrollListener;
    private boolean isCartApi = false;
    private TextView tvCount;
    private LinearLayout llProductCount;
    private TextView txtProductCount;
    /**
     * The scroll badge only appears while this count is above zero.
     */
    private int totalProductCount = 0;
    private HorizontalDottedProgress progressBar;
    private TextView txtEmptyList, txtEmptyListFooter;
    private Button btnEmptyList;
    private ImageView imgEmptyList;

    private MaterialDialog mDialog = null;
    private MySharedPrefrence mySharedPrefrence;
    MaterialDialog dialogmain;
    MaterialDialog.Builder dialogBuilder;
    /**
     * Holds the latest more-colors dialog, so the close icon's listener can dismiss it.
     */
    MaterialDialog dialog;
    private NetworkManager networkManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The fetch below is sent before the grid and its adapter are created. The reply only
        // touches them later, in a message handler.
        View view = inflater.inflate(R.layout.fragment_buyagain, container, false);

        setHasOptionsMenu(true);


        progressLayout = (RelativeLayout) view.findViewById(R.id.progress_container);

        // Keeps the loading overlay drawn above its siblings, so the grid cannot cover it.
        progressLayout.bringToFront();
        llProductCount = (LinearLayout) view.findViewById(R.id.llProductCount);
        txtProductCount = (TextView) view.findViewById(R.id.txtProductCount);
        txtProductCount.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        // The count badge stays hidden until onScrolled passes the tenth position.
        llProductCount.setVisibility(View.GONE);

        // Tapping the badge scrolls the grid back to the first position.
        llProductCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCardGridRecyclerView.smoothScrollToPosition(0);
            }
        });


        // Must come before any call on the injected services below.
        AsyncService.inject(this);
        // The argument values replace the static ones, so a fragment the system recreates still
        // gets the mode and ids it was created with. If no arguments are set, the current static
        // values are used.
        if (getArguments() != null) {
            callFrom = getArguments().getString("callFrom");
            size = getArguments().getString("size");
        }
        // A final copy for the scroll listener, so paging follows this fragment's own mode even if
        // another newInstance call changes callFrom later.
        final String mode = callFrom;
        // The cast expects the host to be a BuyAgainSimilarFitActivity whenever the mode is
        // "similarfit"; any other host throws ClassCastException.
        if (callFrom.equalsIgnoreCase("similarfit")) {
            ((BuyAgainSimilarFitActivity) getActivity()).displayToolBarTitle("Similar Fit");
        }


        mySharedPrefrence = new MySharedPrefrence();

        networkManager = new NetworkManager(getActivity());

        // The first buy-again page covers items 0 to 99.
        requestObject = new BaseRequestObject();
        requestObject.setOffset(0);
        requestObject.setLimit(100);

        // Only a non-empty reply hides this overlay again, in onProductListFetched or
        // onProductList. If there is no network, no request is sent and the overlay stays.
        progressLayout.setVisibility(View.VISIBLE);

        if (networkManager != null && networkManager.isNetworkAvaialble()) {
            if (callFrom.equalsIgnoreCase("recommendation")) {
                // Only the part after the first underscore is used, so "a_b" asks for products
                // similar to "b". If there is no underscore, reading sizeParts[1] throws.
                String[] sizeParts = size.split("_");
                productService.getSimilarProduct(sizeParts[1], true);
            } else if (callFrom.equalsIgnoreCase("similarfit")) {

                // size must hold at least one underscore. For example "a_b" gives sizeParts[0] = "a" and
                // sizeParts[1] = "b"; with none, sizeParts[1] throws ArrayIndexOutOfBoundsException, which
                // nothing here catches.
                String[] sizeParts = size.split("_");
                productService.getBuyAgainSimilarProduct(sizeParts[0], sizeParts[1]);
            } else {
                // The default mode fetches the first page with the offset and limit set above.
                productService.getBuyAgainProduct(requestObject);
            }
        }

        // The cart is loaded from the server only while the local copy is empty, and the reply is
        // handled by onOffersFetched. Any exception while reading the stored cart id is printed
        // and ignored, so the grid still loads.
        if (networkManager != null && networkManager.isNetworkAvaialble() && ObjectStoreUtil.getCartModel().isEmpty()) {
            try {
                cartService.getCartItems(mySharedPrefrence.getCartCount(getActivity()).getCart_id());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        txtEmptyList = (TextView) view.findViewById(R.id.txt_empty_list);
        txtEmptyListFooter = (TextView) view.findViewById(R.id.empty_list_footer);
        imgEmptyList = (ImageView) view.findViewById(R.id.img_emptylist);
        btnEmptyList = (Button) view.findViewById(R.id.list_empty_continue);
        // Restarts MainActivity as a new task that clears the back stack, so Back does not return
        // here.
        btnEmptyList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        txtEmptyList.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        txtEmptyListFooter.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));

        progressBar = (HorizontalDottedProgress) view.findViewById(R.id.progressId);

        mCardGridRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_grid_view);
        mCardGridRecyclerView.setHasFixedSize(true);
        // Items are laid out in two columns.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mCardGridRecyclerView.setLayoutManager(gridLayoutManager);
        mCardGridRecyclerAdaptor = new BuyAgainGridAdapter(getActivity(), arrProducts, true, this);
        mCardGridRecyclerView.setAdapter(mCardGridRecyclerAdaptor);
        // Header positions take the full span of two columns, and every other position takes one
        // column.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mCardGridRecyclerAdaptor.isHeader(position)
                        ? gridLayoutManager.getSpanCount() : 1;
            }
        });
        // The same screen label is tracked in every mode.
        trackScreen("BUY AGAIN");
        // Starts in the loading state: the dotted progress shows and the empty-state views are
        // hidden.
        showEmptyList(false);
        // onHide and onShow do nothing; this listener only drives paging and the count badge.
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
                    // Only the buy-again mode pages. Recommendation and similarfit rely on a
                    // single reply.
                    if (arrProducts != null && !mode.equalsIgnoreCase("recommendation") && !mode.equalsIgnoreCase("similarfit")) {

                        // If products is still null because no page has arrived, products.size()
                        // throws and the empty catch drops this load-more call. The offset does
                        // not move then.
                        if (arrProducts != null && products.size() > 0) {
                            // With limit 100 the offset goes from 0 to 100, then to 200. The
                            // scroll listener is given the same offset.
                            requestObject.setOffset(requestObject.getOffset() + requestObject.getLimit());
                            gridHidingScrollListener.setOffSet(requestObject.getOffset());
                        }
                        productService.setIsLoading(true);
                        productService.getBuyAgainProduct(requestObject);
                        Log.e(TAG, "onLoadMore: +grid" + lastVisibleItemIndex);

                        // Hides the empty-state views while the next page is being requested.
                        txtEmptyList.setVisibility(View.GONE);
                        imgEmptyList.setVisibility(View.GONE);
                        btnEmptyList.setVisibility(View.GONE);
                        txtEmptyListFooter.setVisibility(View.GONE);

                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void onScrolled(int position) {

                super.onScrolled(position);
                if (position > 10 && totalProductCount > 0) {
                    if (getActivity() != null) {
                        llProductCount.setVisibility(View.VISIBLE);
                        // The view type is checked only at positions 1, 41, 81 and so on; every
                        // other position shows its number directly.
                        if (position % 40 == 1) {
                            if (mCardGridRecyclerAdaptor != null) {
                                int type = mCardGridRecyclerAdaptor.getItemViewType(position);
                                // view type 2 is a banner row, which is not counted as a product
                                if (type == 2) {
                                    txtProductCount.setText((position - 1) + " of " + totalProductCount);
                                } else {
                                    txtProductCount.setText((position) + " of " + totalProductCount);
                                }
                            } else {
                                txtProductCount.setText((position) + " of " + totalProductCount);
                            }
                        } else {
                            txtProductCount.setText((position) + " of " + totalProductCount);
                        }

                        // Runs after the branches above, so it overrides their text whenever the
                        // position is beyond the total.
                        if (position > totalProductCount) {
                            txtProductCount.setText((totalProductCount) + " of " + totalProductCount);

                        }
                    } else {
                        llProductCount.setVisibility(View.GONE);
                    }
                } else {
                    llProductCount.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollStateChanged(int newState, final int lastVisibleItemIndex) {
                super.onScrollStateChanged(newState, lastVisibleItemIndex);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    if (getActivity() != null && lastVisibleItemIndex > 10 && totalProductCount > 0) {
                        llProductCount.setVisibility(View.VISIBLE);
                    } else {
                        llProductCount.setVisibility(View.GONE);
                    }
                } else {
                    // The runnable runs on the main thread one second later, even if scrolling has
                    // started again in the meantime.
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

        return view;
    }

    @Override
    public void onResume() {
        mCardGridRecyclerAdaptor.setOnItemClickListener(new ClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                recyclerItemClick(position);
            }

            @Override
            public void onSaveForLaterIconClick(int position, View view) {
                saveForLaterIconClick(view, position);
            }

            @Override
            public void onDeleteSaveForLaterIconClick(int position, View view) {

            }

            @Override
            public void onAddToCartClicked(int position, View view) {
                // isAddToCardClicked blocks a second tap while sizes are fetched. It is cleared
                // through setAddToCardClicked(false), in the sold-out branch, when size
                // handling throws, or when a request fails.
                if (!isAddToCardClicked) {
                    try {
                        isAddToCardClicked = true;
                        showProgress();
                        // A tap at adapter position 3 picks arrProducts.get(2). The sizes then
                        // arrive in onAvailableSizeFetched.
                        fetchSizeForSelectedProduct(arrProducts.get(position - 1));
                    } catch (Exception e) {
                        stopProgress();
                        isAddToCardClicked = false;
                        e.printStackTrace();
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
     * Records the card as recently viewed, then opens the product detail screen.
     */
    private void recyclerItemClick(int position) {
        try {

            if (getActivity() == null) {
                return;
            }
            MainCardModel model = arrProducts.get(position - 1);
            ObjectStoreUtil.addRecentlyViewed(model);

            Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
            Bundle bundle = new Bundle();

            bundle.putInt("fragment", ProductDetailActivity.PRODUCT_PICTURE_VIEW_FRAGMENT);
            bundle.putBoolean("isControlFromHotList", true);

            bundle.putSerializable(MainCardModel.KEY_FAVORITE_ARGS, model);

            intent.putExtras(bundle);
            // Started through the host activity with request code 200, so the result goes to the
            // activity's onActivityResult rather than this fragment's.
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
            if (ObjectStoreUtil.countCart() > 0)
                for (MainCardModel item : ObjectStoreUtil.getCartModel()) {
                    if (item.getId() != null && mainCardModel.getId() != null && item.getId().equals(mainCardModel.getId()) && mainCardModel != null) {
                        mainCardModel.setAddToCart(true);

                        break;
                    }
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnMessage
    void onError(BadRequestError error) {
        if (isAdded()) {
            stopProgress();
            isAddToCardClicked = false;
            if (getActivity() == null) {
                return;
            }
            Toast.makeText(getActivity(), "Bad Request", Toast.LENGTH_LONG).show();
        }
    }

    @OnMessage
    void onNetworkError(NoNetworkError error) {
        if (isAdded()) {
            stopProgress();
            isAddToCardClicked = false;
            if (getActivity() == null) {
                return;
            }
            try {
                Toast.makeText(getActivity(), R.string.nointernet, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnMessage
    void onServerInternalError(ServerInternalError error) {
        if (isAdded()) {
            stopProgress();
            isAddToCardClicked = false;
            if (getActivity() == null) {
                return;
            }
            try {
                Toast.makeText(getActivity(), R.string.serverinternalirror, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * With true, the image, button and footer show and the dotted progress hides. With false, that
     * is reversed. txtEmptyList stays hidden in both cases.
     */
    private void showEmptyList(boolean isEmptyList) {
        if (isEmptyList) {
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
    public void onProductListFetched(BuyAgainResponse buyAgainResponse) {
        if (isAdded()) {

            List<Product> result = buyAgainResponse.getProducts();
            if (result.size() > 0) {
                progressLayout.setVisibility(View.GONE);
                // The first reply's list is kept as is, and later pages are added to that same
                // list.
                if (this.products != null) {
                    this.products.addAll(result);
                } else {
                    this.products = result;
                }
                refreshList(true);
            } else {
                showEmptyList(true);
                if (result != null) {
                    btnEmptyList.setVisibility(View.GONE);
                    txtEmptyListFooter.setText(getResources().getString(R.string.empty_list_new));
                }
            }
        }
    }

    @OnMessage
    public void onProductList(SimilarProductResponse response) {
        if (isAdded()) {

            List<Product> result = response.getProducts();
            if (result.size() > 0) {
                progressLayout.setVisibility(View.GONE);
                if (this.products != null) {
                    this.products.addAll(result);
                } else {
                    this.products = result;
                }
                refreshList(true);
            } else {
                showEmptyList(true);
                if (result != null) {
                    btnEmptyList.setVisibility(View.GONE);
                    txtEmptyListFooter.setText(getResources().getString(R.string.empty_list_new));
                }
            }

        }
    }

    private void refreshList(boolean isNotifyDataChanged) {

        if (!isNotifyDataChanged) {
            arrProducts.clear();
            mCardGridRecyclerAdaptor.notifyDataSetChanged();
            mCardGridRecyclerView.invalidate();
            mCardGridRecyclerView.setAdapter(mCardGridRecyclerAdaptor);
        }
        if (products != null) {

            for (int pos = 0; pos < products.size(); pos++) {

                Product product = products.get(pos);

                MainCardModel model = new MainCardModel(product);

                // The id is set to the slug, so later id comparisons, such as the one in
                // onActivityCreated, compare slugs.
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
                // A new random rating from 0 up to, but not including, 5 is drawn each time the
                // list is rebuilt.
                model.setRating((float) (Math.random() * 5));
                model.setFabricLogo(product.getFabricLogo());
                model.setCategoryOfferText(product.getCategoryOfferText());
                model.setProductSize(product.getProductSize());
                model.setBuyAgainProductsButtonDetail(product.getBuyAgainProductsButtonDetail());
                model.setBuyAgainMsg(product.getBuyAgainMsg());

                if (product.getPrice() != null) {
                    // Prices are rounded half up to whole units, so 499.50 becomes 500 and 499.49
                    // becomes 499. The null check is on getPrice, while the value comes from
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
                if (!arrProducts.contains(model)) {
                    arrProducts.add(model);
                }

            }
        }

        // Tells the adapter the whole data set changed, since rows may have been appended anywhere
        // in the loop.
        mCardGridRecyclerAdaptor.notifyDataSetChanged();
    }

    public RelativeLayout getProgressLayout() {
        return progressLayout;
    }

    @Override
    public void setAddToCardClicked(boolean status) {
        this.isAddToCardClicked = status;
    }

    @Override
    public void addToCart(Size firstSize, Size secondSize, AvailableSize sizeList) {
        try {

            if (getActivity() != null) {
                setAddToCardClicked(false);

                if (secondSize != null) {
                    if (isItemAndSizeExistInCart(sizeList, firstSize, secondSize)) {
                        Toast.makeText(getActivity(), "Product already exist in cart", Toast.LENGTH_SHORT).show();
                    } else {
                        addProductInCart(firstSize, secondSize, sizeList);
                    }
                } else {
                    if (isItemAndSizeExistInCart(sizeList, firstSize, null)) {
                        Toast.makeText(getActivity(), "Product already exist in cart", Toast.LENGTH_SHORT).show();
                    } else {

                        addProductInCart(firstSize, secondSize, sizeList);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showProgress() {
        // An existing spinner is reused. Its empty title and message are replaced by a custom
        // layout on a transparent background, and a touch outside does not close it.
        if (progressDialog == null)
            progressDialog = ProgressDialog.show(getActivity(), "", "", true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setContentView(R.layout.progress_layout);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }

    public void stopProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Set back to null so the next showProgress call creates a new dialog.
            progressDialog = null;
        }
    }

    public void fetchSizeForSelectedProduct(MainCardModel model) {
        // The card is cloned so the size flow works on a separate object from the grid row. The
        // request uses the slug, and the reply arrives in onAvailableSizeFetched.
        selectedItem = (MainCardModel) model.clone();
        sizeService.getSizeAsyncWithCache(model.getSlug());

    }

    @OnMessage
    public void onAvailableSizeFetched(AvailableSize availableSize) {
        try {
            ArrayList<Size> listAllSize = new ArrayList<>();
            // This local list hides the static size field inside this method.
            ArrayList<Size> size = new ArrayList<>();
            // Combo products keep only the sizes with stock in each combo. For example, S with
            // quantity 0 and M with quantity 3 leave just [M]. Other products keep in-stock sizes
            // on availableSize, while listAllSize keeps every size for the notify dialog.
            if (availableSize.getComboSizes() != null && availableSize.getComboSizes().size() > 0) {
                List<Size> listComboSize = new ArrayList<>();

                for (ComboSize comboSize : availableSize.getComboSizes()) {
                    listComboSize = new ArrayList<>();
                    for (Size sizeInCombo : comboSize.getSize()) {
                        if (sizeInCombo.getQuantityValue() > 0) {
                            listComboSize.add(sizeInCombo);
                        }
                        // Each combo is handed the list being filled, so once the inner loop ends
                        // it holds exactly the in-stock sizes.
                        comboSize.setSize(listComboSize);
                    }
                }
            } else {
                size = new ArrayList<>();
                for (Size avilabel : availableSize.getSize()) {
                    if (avilabel.getQuantityValue() > 0) {
                        size.add(avilabel);
                    }
                    listAllSize.add(avilabel);
                }
                availableSize.setSize(size);
            }
            stopProgress();
            mainCardModel = selectedItem;
            // Sold-out products open the notify dialog, and every other product opens the size
            // dialog, each only if it has not been built yet.
            if (mainCardModel.isSoldout()) {
                if (notifyMeDialog == null) {
                    notifyMeDialog = new NotifyMeDialog(getActivity(), this, "buy");
                    notifyMeDialog.setProductTypeValue(mainCardModel.getProductTypeValue());
                    notifyMeDialog.setSku(mainCardModel.getSku());
                    // Only products whose type value is 0 pass the full size list, and only when
                    // there is at least one size.
                    if (mainCardModel.getProductTypeValue() == 0 && listAllSize.size() > 0) {
                        notifyMeDialog.setSize(listAllSize);
                    }
                    notifyMeDialog.setSlug(mainCardModel.getId());
                    notifyMeDialog.init();
                    notifyMeDialog.showDialog();
                    setAddToCardClicked(false);
                }
            } else {
                if (sizeDialog == null) {
                    sizeDialog = new SizeDialog(BuyAgainSimilarFitFragment.this, mActivity, availableSize, this, "buy");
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
     * The one-tap buy-again add, which reuses the size from the earlier purchase. The product id
     * comes from getProductIdAdd for type "0" and from getId for types "1" and "2".
     * Integer.valueOf throws on a non-numeric id, and nothing here catches it.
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
        if (!isItemAndSizeExistInCart()) {
            // If the local cart list is null, the method returns without a toast or a request.
            if (ObjectStoreUtil.getCartModel() == null) {
                return;
            } else if (isItemAndSizeExistInCart()) {
                Toast.makeText(getActivity(), "Product already exist in cart", Toast.LENGTH_SHORT).show();
            } else {
                addProductInCart(product.getProductType(), product.getBuyAgainProductsButtonDetail().getPurchasedSize(), product);
            }
        } else {
            Toast.makeText(getActivity(), "Product already exist in cart", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    private boolean isItemAndSizeExistInCart(AvailableSize availableSizeitem, Size s1, Size s2) {
        // Looks for a cart entry with the dialog's product id. Type "1" must match both combo
        // labels, and other types match the first size's label. When availableSize has no product
        // id or 0, any entry with the first size's product id counts as a match. Any exception,
        // for example a null second size on a type "1" product, returns false, so the add goes
        // ahead.
        try {
            //check the item exist in cart with all parameter
            if (ObjectStoreUtil.getCartModel() == null) {
                return false;
            }
            if (mainCardModel == null) {
                return false;
            }
            int itemCount = ObjectStoreUtil.getCartModel().size();
            for (int count = 0; count < itemCount; count++) {
                MainCardModel model = ObjectStoreUtil.getCartModel().get(count);
                if (availableSizeitem.getProductId() != null && availableSizeitem.getProductId() != 0) {
                    if (availableSizeitem.getProductId().equals(model.getProduct())) {
                        if (mainCardModel.getProductType().equalsIgnoreCase("1")) {
                            // the cart stores the second selected size as its first combo size
                            if (s2.getLabel().equalsIgnoreCase(model.getFirstSize()) && s1.getLabel().equalsIgnoreCase(model.getSecondSize())) {
                                return true;
                            }
                        } else {
                            if (s1 != null && s1.getLabel().equalsIgnoreCase(model.getSelectedSize())) {
                                return true;
                            }
                        }
                    }
                } else {
                    if (s1.getProductId().equals(model.getProduct())) {
                        return true;
                    }
                }
            }

            return false;
        } catch (Exception e) {
            return false;
        }
    }

    private boolean isItemAndSizeExistInCart() {
        // Checks for the buy-again card, using its purchased combo sizes at indexes 0 and 1 in
        // order, or its selected size. On a match that is not a combo, cartItemId records the
        // entry's id. If the product id is null, the else branch throws and the method returns
        // false.
        try {
            //check the item exist in cart with all parameter
            if (ObjectStoreUtil.getCartModel() == null) {
                return false;
            }
            if (mainCardModel == null) {
                return false;
            }
            int itemCount = ObjectStoreUtil.getCartModel().size();

            for (int count = 0; count < itemCount; count++) {
                MainCardModel model = ObjectStoreUtil.getCartModel().get(count);
                if (mainCardModel.getProduct() != null && mainCardModel.getProduct() != 0) {
                    if (mainCardModel.getProduct().equals(model.getProduct())) {
                        if (mainCardModel.getProductType().equalsIgnoreCase("1")) {
                            if (mainCardModel.getBuyAgainProductsButtonDetail().getComboSizes().get(0).equalsIgnoreCase(model.getFirstSize()) && mainCardModel.getBuyAgainProductsButtonDetail().getComboSizes().get(1).equalsIgnoreCase(model.getSecondSize()))
                                return true;
                        } else if (mainCardModel.getSelectedSize() != null && mainCardModel.getSelectedSize().equalsIgnoreCase(model.getSelectedSize()) || mainCardModel.getSelectedSize().equalsIgnoreCase(model.getSelectedSize())) {
                            cartItemId = model.getId();
                            return true;
                        }
                    }
                } else {
                    if (mainCardModel.getProduct().equals(model.getProduct())) {
                        cartItemId = model.getId();
                        return true;
                    }
                }
            }

            return false;
        } catch (Exception e) {
            return false;
        }
    }

    private void setSizesIncartItem(Size firstSize, Size secondSize, AvailableSize availableSize) {

        ArrayList<String> arrSize = new ArrayList<>();
        ArrayList<String> arrFirstComboSize = new ArrayList<>();
        Map<String, String> mapFirstValues = new HashMap<>();
        ArrayList<String> arrSecondComboSize = new ArrayList<>();
        Map<String, String> mapSecondValues = new HashMap<>();
        Map<String, String> mapValues = new HashMap<>();

        if (secondSize != null) {

            for (Size modelSize : availableSize.getComboSizes().get(1).getSize()) {
                arrFirstComboSize.add(modelSize.getLabel());
                mapFirstValues.put(modelSize.getLabel(), modelSize.getValue());
            }
            for (Size modelSize : availableSize.getComboSizes().get(0).getSize()) {
                arrSecondComboSize.add(modelSize.getLabel());
                mapSecondValues.put(modelSize.getLabel(), modelSize.getValue());
            }
            mainCardModel.setFirstValues(mapFirstValues);
            mainCardModel.setSecondValues(mapSecondValues);

        } else {
            for (Size modelSize : availableSize.getSize()) {
                arrSize.add(modelSize.getLabel());
                mapValues.put(modelSize.getLabel(), modelSize.getValue());
                if (firstSize.getLabel().equalsIgnoreCase(modelSize.getLabel())) {
                    mainCardModel.setQuantityValue(modelSize.getQuantityValue());
                }
            }
            mainCardModel.setSizes(arrSize);
            mainCardModel.setValues(mapValues);
        }
    }

    private void hitToNotifyServerToAddItemInCart() {
        // A Size reply from the cart service ends in onCartItemAdded, and a failure ends in one of
        // the error handlers. A parse error in a quantity string is caught before the request, so
        // nothing is sent.
        try {
            AddCartItem addCartItem = new AddCartItem();
            addCartItem.setProduct(mainCardModel.getProduct());
            addCartItem.setCart(mySharedPrefrence.getCartCount(mActivity).getCart_id());
            // Type 1 sends both combo sizes chosen in the size dialog, else both buy-again combo
            // sizes, with the combo quantity. Type 2 sends the multi-combo size with the plain
            // quantity, and type 0 always sends quantity 1. Quantities are strings, so "1"
            // becomes 1.
            if (mainCardModel.getProductTypeValue() == 1) {
                ComboSizesRequest comboSizesRequest = new ComboSizesRequest();
                // A size picked in the dialog wins; otherwise the buy-again combo sizes at indexes
                // 0 and 1 are used.
                comboSizesRequest.setFirstComboSize(mainCardModel.getFirstSize() != null ? mainCardModel.getFirstSize() : mainCardModel.getBuyAgainProductsButtonDetail().getComboSizes().get(0));
                comboSizesRequest.setSecondComboSize(mainCardModel.getSecondSize() != null ? mainCardModel.getSecondSize() : mainCardModel.getBuyAgainProductsButtonDetail().getComboSizes().get(1));
                addCartItem.setComboSizes(comboSizesRequest);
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

            isCartApi = true;
            cartService.addItemToCart(addCartItem);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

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
            MainCardModel model = (MainCardModel) mainCardModel.clone();
            model.setProduct(addCartResponse.getProduct());
            ObjectStoreUtil.getCartModel().add(model);
            Toast.makeText(getActivity(), "Product added to cart", Toast.LENGTH_SHORT).show();
            ((BuyAgainSimilarFitActivity) getActivity()).setCartNotificationCountAdd(1);
        }
    }


    private void saveForLaterIconClick(View clickedView, int position) {
        // Toggles the wish-list state from the icon's selected flag. It updates the raw product,
        // the row and the badge, and sends a save or delete request only when the network is up.
        // It assumes products and arrProducts share indexes, which holds while refreshList has
        // skipped no rows.
        try {

            // Position 0 has no row, so the method shows the no-internet toast and returns without
            // changing anything.
            if (position - 1 < 0) {
                try {

                    if (getActivity() != null)
                        Toast.makeText(getActivity(), R.string.nointernet, Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            if (!clickedView.isSelected()) {
                clickedView.setSelected(true);

                products.get(position - 1).setIs_in_wish_list(true);
                arrProducts.get(position - 1).setIs_in_wish_list(true);
                MainCardModel mainCardModel = arrProducts.get(position - 1);
                mainCardModel.setIs_in_wish_list(true);
                try {
                    ArrayList<WishListRequest> listRequests = new ArrayList<>();
                    WishListRequest wishListRequest = new WishListRequest();
                    // A non-numeric product id throws here. The icon and both lists have already
                    // been updated by then, but no request is sent and the badge is not changed.
                    wishListRequest.setProduct(Integer.valueOf(mainCardModel.getProductId()));
                    wishListRequest.setMultiComboSize("");
                    wishListRequest.setFirstComboSize("");
                    wishListRequest.setSecondComboSize("");
                    wishListRequest.setChildProduct(0);
                    listRequests.add(wishListRequest);

                    if (networkManager != null && networkManager.isNetworkAvaialble()) {
                        wishListService.doSaveProductAsync(listRequests);
                    }

                    // Asks again for the first 100 wish-list items after the save, using the
                    // cached service call.
                    baseRequestObject = new BaseRequestObject();
                    baseRequestObject.setLimit(100);
                    if (networkManager != null && networkManager.isNetworkAvaialble()) {
                        productService.getWishListAsyncWithCache(baseRequestObject);
                    }
                    AppsFlyerTracking appsFlyerTracking = new AppsFlyerTracking(getActivity());
                    Map<String, Object> eventValue = new HashMap<String, Object>();
                    eventValue.put("af_name", mainCardModel.getDisplayName());
                    eventValue.put("af_sku", mainCardModel.getSku());
                    // The event uses the card id as its slug when the id is not empty, and the
                    // slug field otherwise.
                    if (!TextUtils.isEmpty(mainCardModel.getId())) {
                        eventValue.put("af_slug", mainCardModel.getId());
                    } else {
                        eventValue.put("af_slug", mainCardModel.getSlug());

                    }
                    appsFlyerTracking.trackEvent("af_add_to_wishlist", eventValue);
                    ((BaseActivity) getActivity()).setWishListNotificationCountAdd(1, clickedView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                clickedView.setSelected(false);
                products.get(position - 1).setIs_in_wish_list(false);
                arrProducts.get(position - 1).setIs_in_wish_list(false);
                MainCardModel mainCardModel = arrProducts.get(position - 1);
                mainCardModel.setIs_in_wish_list(false);

                try {
                    ArrayList<WishListRequest> listRequests = new ArrayList<>();
                    WishListRequest wishListRequest = new WishListRequest();
                    wishListRequest.setProduct(Integer.valueOf(mainCardModel.getProductId()));
                    wishListRequest.setMultiComboSize("");
                    wishListRequest.setFirstComboSize("");
                    wishListRequest.setSecondComboSize("");
                    wishListRequest.setChildProduct(0);
                    listRequests.add(wishListRequest);

                    if (networkManager != null && networkManager.isNetworkAvaialble()) {
                        wishListService.doDeleteSaveWishListAsync(listRequests);
                    }
                    baseRequestObject = new BaseRequestObject();
                    baseRequestObject.setLimit(100);
                    if (networkManager != null && networkManager.isNetworkAvaialble()) {
                        productService.getWishListAsyncWithCache(baseRequestObject);
                    }
                    ((BaseActivity) getActivity()).setWishListNotificationCountAdd(-1, clickedView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showNotifyDialog(MainCardModel mainCardModel) {
        // Unlike the sold-out branch of onAvailableSizeFetched, this passes "buy_again", uses
        // getSlug for the slug, and sets no size list.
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

    public void hitForMoreColors(String slug, String purchasedSize) {
        // Shows the same spinner style as showProgress, using its own field. The reply arrives in
        // moreColorList.
        if (progressDialogMoreColor == null)
            progressDialogMoreColor = ProgressDialog.show(getActivity(), "", "", true);
        progressDialogMoreColor.setCanceledOnTouchOutside(false);
        progressDialogMoreColor.setContentView(R.layout.progress_layout);
        progressDialogMoreColor.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        productService.getMoreColors(slug, purchasedSize);
    }

    @OnMessage
    public void moreColorList(MoreColorsResponse moreColorsResponse) {
        if (progressDialogMoreColor != null) {
            progressDialogMoreColor.dismiss();
            progressDialogMoreColor = null;
        }
        if (moreColorsResponse.getMoreColorsList().size() > 0) {
            showSizeDialog(moreColorsResponse);
        }

    }

    private void showSizeDialog(MoreColorsResponse moreColorsResponse) {
        {
            MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(mActivity);
            dialogBuilder.customView(R.layout.more_color_dialog, false);
            dialogBuilder.titleColorRes(R.color.pink);
            dialogBuilder.typeface(FontTypefaceUtils.getNotoSansBold(mActivity), FontTypefaceUtils.getNotoSansRegular(mActivity));
            dialogBuilder.autoDismiss(true);
            dialogBuilder.canceledOnTouchOutside(false);
            dialogBuilder.callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {

                }

                @Override
                public void onNegative(MaterialDialog dialog) {
                    dialog.dismiss();
                }
            });

            dialog = dialogBuilder.build();

            final RecyclerView rvmorecolors = (RecyclerView) dialog.findViewById(R.id.rvmorecolors);
            MoreColorsAdapter adapter = new MoreColorsAdapter(mActivity, null, this, moreColorsResponse.getMoreColorsList(), dialog);

            rvmorecolors.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
            rvmorecolors.setAdapter(adapter);
            ImageView imgClose = (ImageView) dialog.findViewById(R.id.imgClose);
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            TextView tvTitle = dialog.getTitleView();
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.0f);

            dialog.setCancelable(true);
            dialog.show();

            // The width is widened to the full screen after show(), once the dialog's window has
            // its attributes, and is applied after a second show().
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(dialog.getWindow().getAttributes());
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.show();
            dialog.getWindow().setAttributes(params);
        }
    }

    public void clickDetailPage(MoreColors moreColors) {
        // Builds a minimal card from the chosen slug. It sets that card both on the static
        // ProductDetailFragment.mainCardModel and in the intent bundle, then opens the detail
        // screen without asking for a result.
        MainCardModel infoCard = new MainCardModel();
        infoCard.setId(moreColors.getSlug());
        infoCard.setSlug(moreColors.getSlug());
        ProductDetailFragment.mainCardModel = infoCard;
        Intent intent = new Intent(getContext(), ProductDetailActivity.class);
        Bundle bundle = new Bundle();

        bundle.putInt("fragment", ProductDetailActivity.PRODUCT_PICTURE_VIEW_FRAGMENT);
        bundle.putSerializable(MainCardModel.KEY_FAVORITE_ARGS, infoCard);

        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void addProductInCart(Size firstSize, Size secondSize, AvailableSize availableSize) throws Exception {
        // For a combo, the product id comes from availableSize, and the sizes are stored crossed,
        // the second pick as the first size, with combo quantity "1". Otherwise, type "2" uses
        // availableSize's id and other types use the picked size's own id, with quantity "1". The
        // helper runs only while attached.
        if (getActivity() != null) {

            AppUtils.vibrateDevice(getContext());
            setSizesIncartItem(firstSize, secondSize, availableSize);
            if (secondSize != null) {
                mainCardModel.setProduct(availableSize.getProductId());
                mainCardModel.setFirstSize(secondSize.getLabel());
                mainCardModel.setSecondSize(firstSize.getLabel());
                mainCardModel.setComboQuantity("1");
                measureAddToCart(mainCardModel);
                hitToNotifyServerToAddItemInCart();
            } else {
                if (mainCardModel.getProductType().equalsIgnoreCase("2"))
                    mainCardModel.setProduct(availableSize.getProductId());
                else
                    mainCardModel.setProduct(firstSize.getProductId());
                mainCardModel.setSelectedSize(firstSize.getLabel());
                mainCardModel.setQuantity("1");

                measureAddToCart(mainCardModel);
                hitToNotifyServerToAddItemInCart();
            }


        }
    }

    /**
     * Picks the product id the same way as addToCart(Product, int) and uses the purchased size.
     * Unlike the dialog path, it also logs a Facebook add-to-cart event after sending the request.
     */
    private void addProductInCart(String productType, String selectedSize, Product product) {
        AppUtils.vibrateDevice(getContext());
        if (productType.equalsIgnoreCase("2"))
            mainCardModel.setProduct(Integer.valueOf(product.getBuyAgainProductsButtonDetail().getId()));
        else if (productType.equalsIgnoreCase("1")) {
            mainCardModel.setProduct(Integer.valueOf(product.getBuyAgainProductsButtonDetail().getId()));
        } else if (productType.equalsIgnoreCase("0")) {
            mainCardModel.setProduct(Integer.valueOf(product.getBuyAgainProductsButtonDetail().getProductIdAdd()));
        }
        mainCardModel.setSelectedSize(selectedSize);
        mainCardModel.setQuantity("1");

        measureAddToCart(mainCardModel);
        hitToNotifyServerToAddItemInCart();
        new FacebookEventTracking(getActivity()).logAddedToCartEvent(mainCardModel.getCategories(), mainCardModel.getSku(), mainCardModel.getPrice());

    }


    @OnMessage
    public void onOffersFetched(CartItems cartItems) {

        try {
            stopProgress();

            if (cartItems != null && cartItems.getCartItems() != null) {
                ObjectStoreUtil.cartCardModels = new ArrayList<>();
                for (CartItem cartItem : cartItems.getCartItems()) {
                    ArrayList<String> arrSize = new ArrayList<>();
                    ArrayList<String> arrFirstComboSize = new ArrayList<>();
                    Map<String, Integer> mapFirstValues = new HashMap<>();
                    ArrayList<String> arrSecondComboSize = new ArrayList<>();
                    Map<String, Integer> mapSecondValues = new HashMap<>();
                    MainCardModel model = new MainCardModel();
                    model.setSku(cartItem.getSku());
                    model.setProductType(cartItem.getProductType() + "");
                    model.setQuantity(cartItem.getQuantity() + "");
                    model.setSlug(cartItem.getSlug());
                    model.setProduct(cartItem.getProduct());
                    model.setProduct_Id(cartItem.getId());
                    Map<String, Integer> mapValues = new HashMap<>();
                    model.setSelectedSize(cartItem.getSize());
                    // The id is set to the slug, as in refreshList, so onActivityCreated compares
                    // grid cards and cart entries by slug.
                    model.setId(cartItem.getSlug());
                    model.setImageThumbUrl(cartItem.getThumbnail());
                    model.setImageUrl(cartItem.getThumbnail());
                    model.setAddToCart(true);
                    model.setDisplayName(cartItem.getName());
                    if (cartItem.getProduct_detail().getProduct_type() == 1) {
                        model.setFirstSize(cartItem.getCombo_size().getFirstComboSize());
                        model.setSecondSize(cartItem.getCombo_size().getSecondComboSize());
                        model.setComboQuantity(cartItem.getQuantity() + "");
                    } else if (cartItem.getProduct_detail().getProduct_type() == 2) {
                        model.setSelectedSize(cartItem.getCombo_size().getMulti_combo_size());
                    } else {
                        model.setSelectedSize(cartItem.getProduct_detail().getSize());
                        model.setFirstSize(cartItem.getSize());
                    }

                    ObjectStoreUtil.getCartModel().add(model);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the cart screen on top of this one.
     */
    public void goToCart() {
        startActivity(new Intent(getActivity(), ShoppingCartActivity.class));
    }

}
