/*
 * Runs the fit-test landing screen: it asks ApiManager for a page of recommended products and,
 * depending on the response's action, shows either a product grid or a second message. A
 * CountDownTimer rotates testimonial texts from the same response every 1.5 seconds while the
 * screen is resumed. Paging shares requestObject's offset and productService's loading flag
 * between the scroll listener, the success handler and the failure handler. Add-to-cart runs as a
 * chain: a grid tap stores mainCardModel and asks sizeService for sizes, onAvailableSizeFetched
 * opens a size or notify dialog, addToCart checks the cart store and sends the request, and
 * onCartItemAdded stores a clone once the server answers.
 */
package com.brasabex.clovia.shop.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.BaseActivity;
import com.brasabex.clovia.shop.activity.FitTestActivity;
import com.brasabex.clovia.shop.activity.HotNotActivity;
import com.brasabex.clovia.shop.activity.ProductDetailActivity;
import com.brasabex.clovia.shop.activity.ReferralActivity;
import com.brasabex.clovia.shop.activity.WebViewActivity;
import com.brasabex.clovia.shop.api.ApiManager;
import com.brasabex.clovia.shop.campign.AppsFlyerTracking;
import com.brasabex.clovia.shop.campign.DeepLinking;
import com.brasabex.clovia.shop.campign.FacebookEventTracking;
import com.brasabex.clovia.shop.campign.QGEventManager;
import com.brasabex.clovia.shop.error.FailureCodes;
import com.brasabex.clovia.shop.interfac.IListScreenListener;
import com.brasabex.clovia.shop.interfac.ResponseProgressListener;
import com.brasabex.clovia.shop.login.LoginActivity;
import com.brasabex.clovia.shop.model.BannerProduct;
import com.brasabex.clovia.shop.model.MainCardModel;
import com.brasabex.clovia.shop.model.request.AddCartItem;
import com.brasabex.clovia.shop.model.request.BaseRequestObject;
import com.brasabex.clovia.shop.model.request.ComboSizesRequest;
import com.brasabex.clovia.shop.model.request.ProductRequestObject;
import com.brasabex.clovia.shop.model.request.WishListRequest;
import com.brasabex.clovia.shop.model.response.AddCartResponse;
import com.brasabex.clovia.shop.model.response.AvailableSize;
import com.brasabex.clovia.shop.model.response.ComboSize;
import com.brasabex.clovia.shop.model.response.FitTestMainResponse;
import com.brasabex.clovia.shop.model.response.Product;
import com.brasabex.clovia.shop.model.response.Size;
import com.brasabex.clovia.shop.recyclerList.CategoryListHidingScrollListener;
import com.brasabex.clovia.shop.recyclerList.ClickListener;
import com.brasabex.clovia.shop.recyclerList.FitTestMainGridAdapter;
import com.brasabex.clovia.shop.services.CartService;
import com.brasabex.clovia.shop.services.ProductService;
import com.brasabex.clovia.shop.services.SizeService;
import com.brasabex.clovia.shop.services.WishListService;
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

public class FitTestMainFragment extends BaseProductFragment implements IListScreenListener, ResponseProgressListener {
    public static String TAG = "FitTestMainFragment";
    @InjectService
    public ProductService productService;
    @InjectService
    public WishListService wishListService;
    @InjectService
    public CartService cartService;
    @InjectService
    public SizeService sizeService;
    /**
     * Product of the last add-to-cart tap. onAddToCartClicked sets it, and the size fetch, the
     * duplicate check, the cart request and onCartItemAdded all read it, so a second tap before
     * the first add finishes replaces it for every later step.
     */
    public MainCardModel mainCardModel;
    public boolean isAddToCardClicked = false;
    TextView titleHeader;
    CountDownTimer countDownTimer;
    Handler handler;
    FitTestMainResponse fitTestMainResponse;
    RecyclerView fitTestList;
    LinearLayout logoutUser, loginUser, llProducts;
    /**
     * Guards onResume so it does not restart a running timer. restartTimer sets it, and stopTimer
     * and onFinish clear it.
     */
    private boolean isTimerRunning;
    /**
     * Index of the next testimonial to show. onTick wraps it back to 0 once it reaches the message
     * count.
     */
    private int msgIndex;
    private RecyclerView mCardGridRecyclerView;

    private FitTestMainGridAdapter mCardGridRecyclerAdaptor;
    private CategoryListHidingScrollListener gridHidingScrollListener;
    private BaseRequestObject baseRequestObject;
    private NetworkManager networkManager;
    private MySharedPrefrence mySharedPrefrence;
    private List<Product> products;
    /**
     * Product count reported by the server, not the number loaded so far. The adapter and the
     * small-list margin rule read it.
     */
    private int totalProductCount = 0;
    public Activity mActivity;
    private BannerProduct bannerProduct;
    public NotifyMeDialog notifyMeDialog;
    protected SharedPreferences sharedpreferences;
    public SizeDialog sizeDialog;
    private TextView txtName, txtMsg;
    /**
     * Paging state shared by the first request, onLoadMore and onResponseFailed. The offset moves
     * by limit, 40, per page.
     */
    private ProductRequestObject requestObject;
    /**
     * Rows behind the grid adapter. Adapter position p maps to index p - 1 here, because position
     * 0 has no entry in this list.
     */
    private ArrayList<MainCardModel> arrProducts = new ArrayList<MainCardModel>();
    private ProgressDialog progressDialog;
    /**
     * One timer round lasts 60 seconds. With a 1500 ms interval that gives about 40 ticks before
     * onFinish restarts it.
     */
    private Long timerTime = 60 * 1000L;
    /**
     * Set just before a cart request is sent and cleared when its response is handled, so
     * onCartItemAdded ignores AddCartResponse messages this fragment did not ask for.
     */
    private boolean isCartApi = false;
    private TextView textView;


    public FitTestMainFragment() {
        // Required empty public constructor
    }

    public static FitTestMainFragment newInstance() {
        FitTestMainFragment fragment = new FitTestMainFragment();

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the cart id lookup in hitToNotifyServerToAddItemInCart and for the SizeDialog,
        // which take this activity rather than calling getActivity().
        this.mActivity = activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fit_test_main, container, false);
        this.setHasOptionsMenu(true);

        // The progress bar stays up until onResponseCompleted gets a non-null response or
        // onResponseFailed hits one of its listed cases.
        showProgressBar();
        // Fills the @InjectService fields. This must run before productService or the other
        // services are used.
        AsyncService.inject(this);
        txtName = (TextView) view.findViewById(R.id.txt_testimonial_name);
        txtMsg = (TextView) view.findViewById(R.id.tv_content);

        txtName.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        txtMsg.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));


        logoutUser = (LinearLayout) view.findViewById(R.id.logout_user);
        loginUser = (LinearLayout) view.findViewById(R.id.login_user);

        llProducts = (LinearLayout) view.findViewById(R.id.ll_product);
        mCardGridRecyclerView = (RecyclerView) view.findViewById(R.id.fittest_list);
        titleHeader = (TextView) view.findViewById(R.id.txt_title_header);
        titleHeader.setTypeface(FontTypefaceUtils.getNotoSansBold(getActivity()));


        // The adapter must exist before doClickListitem runs, because that method attaches the
        // click listener only when the adapter is non-null.
        mCardGridRecyclerAdaptor = new FitTestMainGridAdapter(getActivity(), arrProducts, this);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mCardGridRecyclerView.setLayoutManager(gridLayoutManager);
        mCardGridRecyclerView.setAdapter(mCardGridRecyclerAdaptor);
        networkManager = new NetworkManager(getActivity());
        mySharedPrefrence = new MySharedPrefrence();
        // Starts paging at offset 0 with 40 products per page. onResponseCompleted compares the
        // total count against offset + 40.
        requestObject = new ProductRequestObject();
        requestObject.setOffset(0);
        requestObject.setLimit(40);
        doClickListitem();
        // Requests the first page. Its answer comes back through onResponseCompleted or
        // onResponseFailed with this fragment as the listener.
        ApiManager.hitFitTestMain(getActivity(), this, requestObject);

        gridHidingScrollListener = new CategoryListHidingScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int lastVisibleItemIndex) {
                try {
                    Log.e(TAG, "onLoadMore: +on progress" + lastVisibleItemIndex);
                    // productService's loading flag allows only one page request at a time. It is
                    // set before the request, onResponseCompleted decides whether to clear it, and
                    // onResponseFailed clears it.
                    if (!productService.isLoading()) {
                        // Load-more does nothing until the first page has filled products. The
                        // offset only advances when there are already products, so it goes 0, 40,
                        // 80 as pages are requested.
                        if (products != null) {
                            if (products != null && products.size() > 0) {
                                requestObject.setOffset(requestObject.getOffset() + requestObject.getLimit());
                                // Keeps the scroll listener's copy of the offset in step with
                                // requestObject.
                                gridHidingScrollListener.setOffSet(requestObject.getOffset());
                            }
                            productService.setIsLoading(true);
                            ApiManager.hitFitTestMain(getActivity(), FitTestMainFragment.this, requestObject);
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onHide() {

            }

            @Override
            public void onShow() {
            }

            @Override
            public void onScrolled(int lastVisibleItemIndex) {
                super.onScrolled(lastVisibleItemIndex);
                if (lastVisibleItemIndex > 10) {

                    if (totalProductCount > 0 && getActivity() != null) {

                        if (lastVisibleItemIndex % 40 == 1 && mCardGridRecyclerAdaptor != null) {
                            int viewType = mCardGridRecyclerAdaptor.getItemViewType(lastVisibleItemIndex);
                        }

                        int totalDisplayed = totalProductCount;

                    }
                }
            }

            @Override
            public void onScrollStateChanged(int status, int lastVisibleItemIndex) {
                super.onScrollStateChanged(status, lastVisibleItemIndex);
                // With two or fewer products in total, the grid gets a 130-pixel bottom margin,
                // since setMargins takes pixels.
                if (totalProductCount <= 2) {


                    ViewGroup.MarginLayoutParams p =
                            (ViewGroup.MarginLayoutParams) mCardGridRecyclerView.getLayoutParams();
                    p.setMargins(0, 0, 0, 130);
                    mCardGridRecyclerView.setLayoutParams(p);

                }
            }


        };
        mCardGridRecyclerView.addOnScrollListener(gridHidingScrollListener);

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Rows of view type 0 or 2 span both grid columns, and every other row takes one
                // column, so ordinary product cards sit two to a row.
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
        return view;
    }

    @Override
    public void addToCart(Size objSecondSelectedSize, Size objFirstSelectedSize, AvailableSize sizeModel) {
        try {
            if (getActivity() != null) {
                setAddToCardClicked(false);
                if (objFirstSelectedSize != null) {
                    if (isItemAndSizeExistInCart(sizeModel, objSecondSelectedSize, objFirstSelectedSize)) {
                        Toast.makeText(getActivity(), "Product already exist in cart", Toast.LENGTH_SHORT).show();
                    } else {
                        addProductInCart(objSecondSelectedSize, objFirstSelectedSize, sizeModel);
                    }
                } else {
                    if (isItemAndSizeExistInCart(sizeModel, objSecondSelectedSize, null)) {
                        Toast.makeText(getActivity(), "Product already exist in cart", Toast.LENGTH_SHORT).show();
                    } else {
                        addProductInCart(objSecondSelectedSize, objFirstSelectedSize, sizeModel);
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        handler = new Handler(Looper.getMainLooper());
        msgIndex = 0;
        // The testimonial text view used by the timer. onResume runs after this, so the first tick
        // finds it set.
        textView = view.findViewById(R.id.txt_testimonial);

        Button start = view.findViewById(R.id.btn_clovia_curve);
        // The button hands control back to the host, which must be a FitTestActivity, through
        // onFragmentSelected(0, 0, "").
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FitTestActivity) getActivity()).onFragmentSelected(0, 0, "");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isTimerRunning)
            restartTimer();
    }


    @Override
    public void onPause() {
        super.onPause();
        stopTimer();
    }

    /**
     * isTimerRunning is only cleared when a timer exists. Before the first restartTimer there is
     * nothing to cancel.
     */
    private void stopTimer(){
        if(countDownTimer != null){
            countDownTimer.cancel();
            isTimerRunning = false;
        }

    }

    /**
     * Creates the timer once and reuses it after that, so restartTimer and onFinish do not build a
     * new timer each round.
     */
    private void initializeTimer(){
        if(countDownTimer == null){
            countDownTimer = new CountDownTimer(timerTime,1500) {
                @Override
                public void onTick(long millisUntilFinished) {

                    if(fitTestMainResponse != null && fitTestMainResponse.getFitTestMsgsList().size() > 0) {
                        // Wraps the index once it passes the end. With three messages, the ticks
                        // show 0, 1, 2 and then reset to 0 on the fourth tick.
                        if (msgIndex >= fitTestMainResponse.getFitTestMsgsList().size())
                            msgIndex = 0;

                        textView.setText(fitTestMainResponse.getFitTestMsgsList().get(msgIndex).getMsg());
                        // The post-increment sits on the second use only, so the message text and
                        // the name shown on one tick come from the same entry.
                        txtName.setText(fitTestMainResponse.getFitTestMsgsList().get(msgIndex++).getName());

                    }


                }

                @Override
                public void onFinish() {
                    // Clears the flag before restartTimer sets it again, so the rotation loops in
                    // 60-second rounds for as long as the screen stays resumed.
                    isTimerRunning = false;
                    restartTimer();
                }
            };
        }
    }

    /**
     * cancel followed by start resets the countdown to the full 60 seconds, even if a round was
     * partly done.
     */
    private void restartTimer(){
        initializeTimer();
        countDownTimer.cancel();
        countDownTimer.start();
        isTimerRunning = true;
    }

    @Override
    public void onResponseCompleted(Object response, Object responseCode) {
        //parse the response first

        if (responseCode instanceof Integer && (int) responseCode == 12) {
            fitTestMainResponse = (FitTestMainResponse) response;

            if (fitTestMainResponse != null) {
                hideProgressBar();

                // Action 2 with status 200 hides loginUser, shows logoutUser and fills the
                // secondary message. No grid data is touched on this path.
                if (fitTestMainResponse.getAction() == 2) {
                    if (fitTestMainResponse.getStatus() == 200) {
                        loginUser.setVisibility(View.GONE);
                        logoutUser.setVisibility(View.VISIBLE);
                        txtMsg.setText(fitTestMainResponse.getSecondMsg());
                    }
                } else if (fitTestMainResponse.getAction() == 1) {
                    if (fitTestMainResponse.getStatus() == 200) {
                        // Action 1 with status 200 shows the product grid and hands the adapter
                        // its recommendation size, message and total count before the rows are
                        // rebuilt.
                        loginUser.setVisibility(View.VISIBLE);
                        llProducts.setVisibility(View.VISIBLE);
                        logoutUser.setVisibility(View.GONE);

                        mCardGridRecyclerAdaptor.setRecommendationSize(fitTestMainResponse.getRecommandationSize());
                        mCardGridRecyclerAdaptor.setMsg(fitTestMainResponse.getMessage());
                        totalProductCount = fitTestMainResponse.getProductCount();
                        List<Product> productList = fitTestMainResponse.getProducts();
                        // The first page's list becomes products itself, and later pages are
                        // appended to it. An empty page leaves products and the loading flag
                        // unchanged.
                        if (productList.size() > 0) {
                            if (products != null) {
                                products.addAll(productList);
                            } else {
                                products = productList;
                            }

                            refreshList(true);
                            // Load-more stays allowed only while more products remain beyond this
                            // page. With 95 products, offsets 0 and 40 give 95 > 40 and 95 > 80,
                            // so loading is cleared. At offset 80, 95 > 120 is false, so the flag
                            // stays set and paging stops.
                            if (fitTestMainResponse.getProductCount() > requestObject.getOffset() + 40)
                                productService.setIsLoading(false);
                            else
                                productService.setIsLoading(true);
                        }


                        // Stores the response's two sizes in the shared AppUtils map under keys
                        // "1" and "2", even when no products came back.
                        AppUtils.questionAnswerHashmap.put("1", fitTestMainResponse.getSize1());
                        AppUtils.questionAnswerHashmap.put("2", fitTestMainResponse.getSize2());
                    }
                }


            }

        }

    }

    @Override
    public void onResponseFailed(FailureCodes error) {
        //failed response code
        if (products != null && requestObject.getOffset() >= requestObject.getLimit()) {
            // The failed page was not loaded, so the next load-more asks for it again.
            requestObject.setOffset(requestObject.getOffset() - requestObject.getLimit());
            gridHidingScrollListener.setOffSet(requestObject.getOffset());
        }
        productService.setIsLoading(false);
        // Every listed case hides the progress bar, and only NO_INTERNET also shows a toast. Any
        // other code leaves the progress bar showing.
        switch (error) {
            case NO_INTERNET:
                hideProgressBar();
                Toast.makeText(getActivity(), "No Internet", Toast.LENGTH_SHORT).show();

                break;
            case API_ERROR:
                hideProgressBar();
                break;
            case RESPONSE_NULL:
                hideProgressBar();
                break;

            case STATUS_0:
                hideProgressBar();
                break;

            default:
                break;
        }

    }

    @Override
    public void onResponseInProgress() {
        //in progress
    }


    /**
     * With append false, the rows are cleared and the adapter is re-attached first. Either way,
     * the loop walks the whole products list, not just the newest page.
     */
    private void refreshList(boolean append) {
        if (!append) {
            arrProducts.clear();
            mCardGridRecyclerAdaptor.notifyDataSetChanged();
            mCardGridRecyclerView.invalidate();
            mCardGridRecyclerView.setAdapter(mCardGridRecyclerAdaptor);
        }


        if (products != null) {

            for (int i = 0; i < products.size(); i++) {

                Product objProduct = products.get(i);
                MainCardModel objMainCardModel = new MainCardModel(objProduct);
                // The row's id starts as the product slug. onCartItemAdded gives only its cart
                // clone the cart item id.
                objMainCardModel.setId(objProduct.getSlug());
                objMainCardModel.setSku(objProduct.getSku());
                objMainCardModel.setHeaderTitle(objProduct.getDisplayName());
                objMainCardModel.setSecondaryTitle("Clovia");
                objMainCardModel.setSoldOut(objProduct.isSoldout());
                objMainCardModel.setNewarrivals(objProduct.isNewarrivals());
                objMainCardModel.setPreorder(objProduct.isPreorder());
                objMainCardModel.setBeginner(objProduct.isBeginner());
                objMainCardModel.setOfferTag(objProduct.getOfferTag());
                objMainCardModel.setProductType((objProduct.getProductType()));
                objMainCardModel.setRating(objProduct.getStar_rating());
                objMainCardModel.setFabricLogo(objProduct.getFabricLogo());
                objMainCardModel.setCategoryOfferText(objProduct.getCategoryOfferText());
                objMainCardModel.setProductSize(objProduct.getProductSize());
                objMainCardModel.setShowFitTest(objProduct.isShowFitTest());

                if (objProduct.getPrice() != null) {

                    // Prices are rounded to whole units with HALF_UP, so 499.50 becomes 500 and
                    // 499.49 becomes 499.
                    BigDecimal b1 = new BigDecimal(String.valueOf(objProduct.getPriceDecimal().setScale(0, BigDecimal.ROUND_HALF_UP).toString()));

                    objMainCardModel.setPrice1(b1);
                }
                if (objProduct.getDiscountedPrice() != null) {
                    BigDecimal b1 = new BigDecimal(String.valueOf(objProduct.getDiscountedPriceDecimal().setScale(0, BigDecimal.ROUND_HALF_UP).toString()));

                    objMainCardModel.setPrice2(b1);
                }


                //set images
                if (objProduct.getSmallImages() != null) {
                    objMainCardModel.setImageThumbUrl(objProduct.getSmallImages().getThumbnail());
                    objMainCardModel.setImageUrl(objProduct.getSmallImages().getImage());

                }

                // A model is skipped when arrProducts already contains one equal to it under
                // MainCardModel.equals. Because earlier products are rebuilt on every call, this
                // check decides whether they appear twice.
                if (!arrProducts.contains(objMainCardModel)) {
                    arrProducts.add(objMainCardModel);
                }
            }
        }
        // The total from the server goes to the adapter before it is told to redraw, so its count
        // reflects the latest response.
        mCardGridRecyclerAdaptor.setTotalCount(totalProductCount);
        mCardGridRecyclerAdaptor.notifyDataSetChanged();
    }


    /**
     * Searches the local cart store for the same product and size. With no cart store or no
     * mainCardModel, the answer is false. Any exception also returns false, which lets the add go
     * ahead.
     */
    private boolean isItemAndSizeExistInCart(AvailableSize sizeModel, Size objSecondSelectedSize, Size objFirstSelectedSize) {
        try {

            if (ObjectStoreUtil.getCartModel() == null)
                return false;
            if (mainCardModel == null)
                return false;

            int count = ObjectStoreUtil.getCartModel().size();

            for (int i = 0; i < count; i++) {
                MainCardModel objItem = ObjectStoreUtil.getCartModel().get(i);

                // A missing or zero product id on the size data means the match is made on the
                // chosen size's own product id, and labels are not compared.
                if (sizeModel.getProductId() == null || sizeModel.getProductId() == 0) {

                    if (objSecondSelectedSize.getProductId().equals(objItem.getProduct())) {
                        return true;
                    }
                } else {

                    if (sizeModel.getProductId().equals(objItem.getProduct())) {
                        // Product type "1" matches only when both combo labels equal the stored
                        // first and second sizes, ignoring case. Other types compare the single
                        // chosen label with the stored selected size.
                        if (mainCardModel.getProductType().equalsIgnoreCase("1")) {
                            if (objFirstSelectedSize.getLabel().equalsIgnoreCase(objItem.getFirstSize()) && objSecondSelectedSize.getLabel().equalsIgnoreCase(objItem.getSecondSize())) {
                                return true;
                            }
                        } else {
                            if (objSecondSelectedSize != null && objSecondSelectedSize.getLabel().equalsIgnoreCase(objItem.getSelectedSize())) {
                                return true;
                            }
                        }
                    }

                }

            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    private void addProductInCart(Size objSecondSelectedSize, Size objFirstSelectedSize, AvailableSize sizeModel) throws Exception {
        // Fills mainCardModel with the chosen product id, sizes and a quantity of "1", then sends
        // the cart request and logs the tracking events. The tracking events fire before the
        // server answers.
        if (getActivity() != null) {

            AppUtils.vibrateDevice(getContext());
            // Runs first so the model carries its size lists and label-to-value maps before the
            // request is built from it.
            setSizesIncartItem(objSecondSelectedSize, objFirstSelectedSize, sizeModel);

            // Combo path: the product id always comes from the size data, and the two labels
            // become first and second size.
            if (objFirstSelectedSize != null) {

                mainCardModel.setProduct(sizeModel.getProductId());
                mainCardModel.setFirstSize(objFirstSelectedSize.getLabel());
                mainCardModel.setSecondSize(objSecondSelectedSize.getLabel());
                mainCardModel.setComboQuantity("1");
                measureAddToCart(mainCardModel);
                hitToNotifyServerToAddItemInCart();
                new FacebookEventTracking(getActivity()).logAddedToCartEvent(mainCardModel.getCategories(), mainCardModel.getSku(), mainCardModel.getPrice());
                new QGEventManager(getActivity()).webEngageProductAddedToCart(mainCardModel, DeepLinking.isLaunchFromQgraphNotification);

            } else {
                // Single-size path: type "2" takes the product id from the size data, and any
                // other type takes it from the chosen size.
                if (mainCardModel.getProductType().equalsIgnoreCase("2")) {
                    mainCardModel.setProduct(sizeModel.getProductId());
                } else {
                    mainCardModel.setProduct(objSecondSelectedSize.getProductId());
                }
                mainCardModel.setSelectedSize(objSecondSelectedSize.getLabel());
                mainCardModel.setQuantity("1");
                measureAddToCart(mainCardModel);
                hitToNotifyServerToAddItemInCart();
                new FacebookEventTracking(getActivity()).logAddedToCartEvent(mainCardModel.getCategories(), mainCardModel.getSku(), mainCardModel.getPrice());
                new QGEventManager(getActivity()).webEngageProductAddedToCart(mainCardModel, DeepLinking.isLaunchFromQgraphNotification);

            }

        }
    }

    /**
     * Copies the size labels and their values from the fetched size data into mainCardModel. The
     * combo path needs at least two combo entries: entry 1 feeds the first values and entry 0 the
     * second.
     */
    private void setSizesIncartItem(Size objSecondSelectedSize, Size objFirstSelectedSize, AvailableSize sizeModel) {
        ArrayList<String> list = null;
        list = new ArrayList<String>();
        ArrayList<String> listSize2 = new ArrayList<String>();
        HashMap<String, String> objFirstHashMapValues = new HashMap<>();
        ArrayList<String> listSize1 = new ArrayList<String>();
        HashMap<String, String> objSecondHashMapValues = new HashMap<>();
        HashMap<String, String> objHashMapValues = new HashMap<>();
        if (objFirstSelectedSize != null) {
            for (final Size objSize : sizeModel.getComboSizes().get(1).getSize()) {
                listSize1.add(objSize.getLabel());
                objFirstHashMapValues.put(objSize.getLabel(), objSize.getValue());
            }
            for (final Size objSize : sizeModel.getComboSizes().get(0).getSize()) {
                listSize2.add(objSize.getLabel());
                objSecondHashMapValues.put(objSize.getLabel(), objSize.getValue());
            }
            mainCardModel.setFirstValues(objFirstHashMapValues);
            mainCardModel.setSecondValues(objSecondHashMapValues);
        } else {


            // Single-size path: every listed size goes into the label list and the label-to-value
            // map. The quantity comes from the size whose label matches the pick, ignoring case.
            for (final Size objSize : sizeModel.getSize()) {

                list.add(objSize.getLabel());
                objHashMapValues.put(objSize.getLabel(), objSize.getValue());
                // The model takes the quantity of the chosen size.
                if (objSecondSelectedSize.getLabel().equalsIgnoreCase(objSize.getLabel())) {
                    mainCardModel.setQuantityValue(objSize.getQuantityValue());
                }

            }

            mainCardModel.setSizes(list);
            mainCardModel.setValues(objHashMapValues);
        }
    }


    /**
     * Builds the server cart request from mainCardModel. Type value 1 sends the first and second
     * combo values, type value 2 sends the multi combo size, and any other type sends only the
     * product and cart id. An exception before addItemToCart is printed, and no request goes out.
     */
    private void hitToNotifyServerToAddItemInCart() {
        try {
            AddCartItem objAddCartItem = new AddCartItem();
            objAddCartItem.setProduct(mainCardModel.getProduct());
            // The cart id comes from the cart count stored in shared preferences for mActivity.
            objAddCartItem.setCart(mySharedPrefrence.getCartCount(mActivity).getCart_id());
            if (mainCardModel.getProductTypeValue() == 1) {
                ComboSizesRequest objComboSizesRequest = new ComboSizesRequest();
                objComboSizesRequest.setFirstComboSize(mainCardModel.getFirstSizeValue());
                objComboSizesRequest.setSecondComboSize(mainCardModel.getSecondSizeValue());
                objAddCartItem.setComboSizes(objComboSizesRequest);
                if (mainCardModel.getComboQuantity() != null)
                    objAddCartItem.setQuantity(Integer.parseInt(mainCardModel.getComboQuantity()));

            } else if (mainCardModel.getProductTypeValue() == 2) {

                ComboSizesRequest objComboSizesRequest = new ComboSizesRequest();
                objComboSizesRequest.setMulti_combo_size(mainCardModel.getSizeValue());
                objAddCartItem.setComboSizes(objComboSizesRequest);
                if (mainCardModel.getQuantity() != null)
                    objAddCartItem.setQuantity(Integer.parseInt(mainCardModel.getQuantity()));
            }
            // Set just before the call so that the matching AddCartResponse passes the check in
            // onCartItemAdded.
            isCartApi = true;
            cartService.addItemToCart(objAddCartItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnMessage
    public void onCartItemAdded(AddCartResponse cartitem) {
        //add item in cart
        hideProgressBar();
        if (cartitem != null && isCartApi && getActivity() != null) {
            isCartApi = false;
            // A clone goes into the cart store, not mainCardModel itself, because mainCardModel is
            // reassigned on the next add-to-cart click. Only the clone takes the cart item id, so
            // the listing entry keeps its slug.
            MainCardModel item = (MainCardModel) mainCardModel.clone();
            item.setId(cartitem.getId() + "");
            ObjectStoreUtil.getCartModel().add(item);
            Toast.makeText(getActivity(), "Product added to cart", Toast.LENGTH_SHORT).show();
            ((FitTestActivity) getActivity()).setCartNotificationCountAdd(1);
        }

    }

    private void doClickListitem() {
        if (mCardGridRecyclerAdaptor != null) {
            mCardGridRecyclerAdaptor.setOnItemClickListener(new ClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                    // Position 0 has no product behind it, so taps there are ignored.
                    if (position != 0)
                        recyclerItemClick(position);
                }

                @Override
                public void onAddToCartClicked(int position, View v) {
                    // With no network the tap does nothing: no progress bar, no size fetch and no
                    // message.
                    if (networkManager != null && networkManager.isNetworkAvaialble()) {
                        try {
                            isAddToCardClicked = true;
                            showProgressBar();
                            // Adapter position 3 maps to arrProducts index 2. The chosen model is
                            // stored before the size fetch, because onAvailableSizeFetched reads
                            // mainCardModel.
                            mainCardModel = arrProducts.get(position - 1);

                            fetchSizeForSelectedProduct(mainCardModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void onSaveForLaterIconClick(int position, View v) {
                    saveForLaterIconClick(v, position);
                }

                @Override
                public void onOfflineProductLogoClick(int position, View v) {

                }

                @Override
                public void onOfflineProductDescCancelClick(int position, View v) {

                }

                @Override
                public void onCategoryBannerClicked(int position, View v) {

                }

                @Override
                public void onDeleteSaveForLaterIconClick(int position, View v1) {

                }

            });
        }
    }

    /**
     * Rows with action 1 and widget data are dispatched on the widget's action, 1 to 5. Any other
     * row opens product detail. The action-1 and action-2 cases cast the host to MainActivity, and
     * a failed cast is caught and printed like any other exception.
     */
    private void recyclerItemClick(int position) {

        final int index = position - 1;
        try {
            final MainCardModel objCardModel = arrProducts.get(index);

            if (objCardModel.getAction() == 1 && objCardModel.getListingWidgetData() != null) {
                if (objCardModel.getListingWidgetData().getAction() == 1) {
                    ((MainActivity) getActivity()).onNavigationDrawerItemSelected(1,
                            objCardModel.getListingWidgetData().getName(),
                            objCardModel.getListingWidgetData().getCategorySlug(),
                            objCardModel.getListingWidgetData().getCategorySlug(),
                            objCardModel.getListingWidgetData().getListingMode());
                } else if (objCardModel.getListingWidgetData().getAction() == 2) {
                    MainCardModel objFavourite = new MainCardModel();
                    objFavourite.setId(objCardModel.getSlug());
                    objFavourite.setSlug(objCardModel.getSlug());

                    // The detail screen gets the model both through the static field on
                    // ProductDetailFragment and in the bundle.
                    ProductDetailFragment.mainCardModel = objFavourite;
                    Intent intent = new Intent(getContext(), ProductDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("fragment", ProductDetailActivity.PRODUCT_PICTURE_VIEW_FRAGMENT);
                    bundle.putSerializable(MainCardModel.KEY_FAVORITE_ARGS, objFavourite);
                    intent.putExtras(bundle);
                    measureAction(objCardModel, objCardModel.getName());
                    ((MainActivity) getActivity()).startActivity(intent);
                } else if (objCardModel.getListingWidgetData().getAction() == 3) {
                    String url = objCardModel.getListingWidgetData().getUrl();
                    if (!url.startsWith("http://") && !url.startsWith("https://"))
                        url = "http://" + url;

                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else if (objCardModel.getListingWidgetData().getAction() == 4) {
                    measureHit("Hot or Not", "Home banner Pressed", "Hot or Not - Control from Home banner");

                    // Logged-in users go straight to the game. Others are sent to login for a
                    // result, with LOGINFROM marking this page.
                    if (BaseActivity.isLogin) {
                        Intent intent = new Intent(getActivity(), HotNotActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("fragment", HotNotActivity.HON_GAME_VIEW);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        AppUtils.LOGINFROM = "productListingPage";
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.putExtra(LoginActivity.LOGIN_MESSAGE, getString(R.string.login_message_hotlist));
                        startActivityForResult(intent, LoginActivity.REQ_CODE);
                    }
                } else if (objCardModel.getListingWidgetData().getAction() == 5 && getActivity() != null) {
                    startActivity(new Intent(getActivity(), ReferralActivity.class));
                }
            } else {
                // Plain product rows are recorded as recently viewed before product detail opens.
                ObjectStoreUtil.addRecentlyViewed(objCardModel);
                Intent intent = new Intent(getContext(), ProductDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("fragment", ProductDetailActivity.PRODUCT_PICTURE_VIEW_FRAGMENT);
                bundle.putSerializable(MainCardModel.KEY_FAVORITE_ARGS, objCardModel);
                intent.putExtras(bundle);
                startActivity(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void saveForLaterIconClick(View v, int position) {

        int index = position - 1;
        try {
            // Position 0 gives index -1, which has no product. That case only shows the
            // no-internet string and returns.
            if (index < 0) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.nointernet, Toast.LENGTH_LONG).show();
                }

                return;
            }

            if (!v.isSelected()) {
                v.setSelected(true);

                // The same index is used for products and arrProducts, so the two lists must line
                // up row for row, as refreshList builds them in product order.
                products.get(index).setIs_in_wish_list(true);
                arrProducts.get(index).setIs_in_wish_list(true);
                final MainCardModel objSaveCard = arrProducts.get(index);
                objSaveCard.setIs_in_wish_list(true);
                try {
                    ArrayList<WishListRequest> requests = new ArrayList<WishListRequest>();
                    WishListRequest objWishListRequest = new WishListRequest();
                    objWishListRequest.setProduct(Integer.valueOf(objSaveCard.getProductId()));
                    objWishListRequest.setMultiComboSize("");
                    objWishListRequest.setFirstComboSize("");
                    objWishListRequest.setSecondComboSize("");
                    objWishListRequest.setChildProduct(0);
                    requests.add(objWishListRequest);

                    if (networkManager != null && networkManager.isNetworkAvaialble()) {


                        wishListService.doSaveProductAsync(requests);
                    }

                    //tracking
                    new QGEventManager(getActivity()).webEngageWishListAdded(objSaveCard);
                    // After the save, the cached wishlist is re-requested with a limit of 100.
                    baseRequestObject = new BaseRequestObject();
                    baseRequestObject.setLimit(100);
                    if (networkManager != null && networkManager.isNetworkAvaialble()) {

                        productService.getWishListAsyncWithCache(baseRequestObject);
                    }


                    AppsFlyerTracking objTracker = new AppsFlyerTracking(getActivity());
                    Map<String, Object> eventValue = new HashMap<String, Object>();
                    eventValue.put("af_name", objSaveCard.getDisplayName());
                    eventValue.put("af_sku", objSaveCard.getSku());
                    // The slug reported to tracking is the model's id when it has one, otherwise
                    // its slug. For listing rows, refreshList sets both to the slug.
                    if (!TextUtils.isEmpty(objSaveCard.getId())) {
                        eventValue.put("af_slug", objSaveCard.getId());

                    } else {
                        eventValue.put("af_slug", objSaveCard.getSlug());
                    }

                    objTracker.trackEvent("af_add_to_wishlist", eventValue);


                    ((BaseActivity) getActivity()).setWishListNotificationCountAdd(1, v);

                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else {

                // Removing mirrors adding: the view is deselected, both lists are cleared, the
                // delete request goes out and the badge moves by -1.
                v.setSelected(false);
                products.get(index).setIs_in_wish_list(false);
                arrProducts.get(index).setIs_in_wish_list(false);
                final MainCardModel objSaveCard = arrProducts.get(index);
                objSaveCard.setIs_in_wish_list(false);
                try {
                    ArrayList<WishListRequest> requests = new ArrayList<WishListRequest>();
                    WishListRequest objWishListRequest = new WishListRequest();
                    objWishListRequest.setProduct(Integer.valueOf(objSaveCard.getProductId()));
                    objWishListRequest.setMultiComboSize("");
                    objWishListRequest.setFirstComboSize("");
                    objWishListRequest.setSecondComboSize("");
                    objWishListRequest.setChildProduct(0);
                    requests.add(objWishListRequest);
                    if (networkManager != null && networkManager.isNetworkAvaialble()) {

                        wishListService.doDeleteSaveWishListAsync(requests);
                    }

                    //tracking
                    new QGEventManager(getActivity()).webEngageWishListRemoved(objSaveCard);
                    baseRequestObject = new BaseRequestObject();
                    baseRequestObject.setLimit(100);
                    if (networkManager != null && networkManager.isNetworkAvaialble()) {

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

    public void fetchSizeForSelectedProduct(MainCardModel selectedProduct) {
        // Looked up by slug. The AvailableSize this produces reaches onAvailableSizeFetched as an
        // @OnMessage handler.
        sizeService.getSizeAsyncWithCache(selectedProduct.getSlug());
    }

    /**
     * Left empty, so the calls in addToCart and onAvailableSizeFetched leave isAddToCardClicked
     * unchanged.
     */
    @Override
    public void setAddToCardClicked(boolean addToCardClicked) {
    }

    @OnMessage
    public void onAvailableSizeFetched(AvailableSize availableSize) {
        try {

            hideProgressBar();
            ArrayList<Size> sizelist = new ArrayList<>();
            // Each combo entry's size list is replaced by its in-stock sizes, those with a
            // quantity value above 0.
            if (availableSize.getComboSizes() != null && availableSize.getComboSizes().size() > 0) {
                for (ComboSize objComboSize : availableSize.getComboSizes()) {
                    List<Size> sizeval = new ArrayList<>();
                    for (Size size : objComboSize.getSize()) {
                        if (size.getQuantityValue() > 0) {
                            sizeval.add(size);
                        }
                        objComboSize.setSize(sizeval);
                    }

                }
            } else {
                // In the single-size case, sizelist keeps every size and availableSize keeps only
                // the in-stock ones. With S at 0 and M at 3, the size dialog offers only M, while
                // a type-0 notify dialog gets both.
                List<Size> sizeval = new ArrayList<>();
                for (Size size : availableSize.getSize()) {
                    if (size.getQuantityValue() > 0) {
                        sizeval.add(size);
                    }
                    sizelist.add(size);
                }
                availableSize.setSize(sizeval);
            }

            if (mainCardModel.isSoldout()) {
                if (notifyMeDialog == null) {
                    notifyMeDialog = new NotifyMeDialog(getActivity(), this, "fittest_listing_page");
                    notifyMeDialog.setProductTypeValue(mainCardModel.getProductTypeValue());
                    notifyMeDialog.setSku(mainCardModel.getSku());

                    // Only type-0 products with a non-empty full size list pass it to the notify
                    // dialog. Combo products leave sizelist empty.
                    if (mainCardModel.getProductTypeValue() == 0)
                        if (sizelist.size() > 0) {

                            notifyMeDialog.setSize(sizelist);
                        }
                    notifyMeDialog.setSlug(mainCardModel.getId());
                    notifyMeDialog.init();
                    notifyMeDialog.showDialog();
                    setAddToCardClicked(false);
                }
            } else {
                if (sizeDialog == null) {
                    sizeDialog = new SizeDialog(FitTestMainFragment.this, mActivity, availableSize, this, "fittestlisting_page");
                    sizeDialog.setSku(mainCardModel.getSku());
                    sizeDialog.showDialog();
                }
            }
        } catch (Exception e) {
            // A failure anywhere here clears isAddToCardClicked, and no dialog opens.
            isAddToCardClicked = false;
            e.printStackTrace();
        }
    }

    /**
     * Dismisses and drops progressDialog, and does nothing while it is null.
     */
    public void stopProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    /**
     * Sends the host the same onFragmentSelected(0, 0, "") call as the start button, so the host
     * must be a FitTestActivity.
     */
    public void clickTryAgain(){
        ((FitTestActivity) getActivity()).onFragmentSelected(0,0,"");
    }


}
