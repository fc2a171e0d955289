/*
 * Shows the result of a fit questionnaire. It builds a result request from the answers in
 * AppUtils.questionAnswerHashmap, sends it through ApiManager, and then fills a two-column grid of
 * products or shows an error panel with a prefilled contact form. The grid loads 40 items per
 * page: the scroll listener moves the request offset forward, and onResponseCompleted and
 * onResponseFailed set the loading flag on productService. An add-to-cart tap stores the card in
 * mainCardModel and fetches its sizes, which opens a size or notify-me dialog. addToCart, called
 * with the chosen sizes, checks the shared cart list before sending the item, and the service
 * reply arrives in onCartItemAdded.
 */
package com.brasabex.clovia.shop.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brasabex.clovia.shop.IFitTestPagerClickInterFace;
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
import com.brasabex.clovia.shop.model.request.FitTestResultRequest;
import com.brasabex.clovia.shop.model.request.ProductRequestObject;
import com.brasabex.clovia.shop.model.request.WishListRequest;
import com.brasabex.clovia.shop.model.response.AddCartResponse;
import com.brasabex.clovia.shop.model.response.AvailableSize;
import com.brasabex.clovia.shop.model.response.ComboSize;
import com.brasabex.clovia.shop.model.response.FitTestResultResponse;
import com.brasabex.clovia.shop.model.response.Product;
import com.brasabex.clovia.shop.model.response.Size;
import com.brasabex.clovia.shop.recyclerList.CategoryListHidingScrollListener;
import com.brasabex.clovia.shop.recyclerList.ClickListener;
import com.brasabex.clovia.shop.recyclerList.FitTestGridAdapter;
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
import com.brasabex.clovia.shop.view.util.TextValidator;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FitTestResultFragment extends BaseProductFragment implements View.OnClickListener, IListScreenListener, ResponseProgressListener {
    /**
     * This log tag is the simple name of FitTestPagerFragment, so this fragment's log lines appear
     * under that name.
     */
    public static String TAG = FitTestPagerFragment.class.getSimpleName();
    protected SharedPreferences sharedpreferences;
    TextView errorMsg, recommendation, message;
    LinearLayout llError;
    TextView title;
    EditText emailId;
    EditText phone;
    EditText size;
    Button submit;

    /**
     * age, email and number are filled in that order from the underscore-separated argument that
     * newInstance splits.
     */
    String age;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setAge(String age) {
        this.age = age;
    }

    String email, number;
    String msg;
    Button btnSubmit;
    IFitTestPagerClickInterFace clickInterFace;


    TextView selecetdMsg;

    private ScrollView scrollViewLayout;
    String recommendedSize;

    /**
     * Splits args on underscores into age, email and number, so "30_me_12345" gives age "30",
     * email "me" and number "12345". Fewer than three parts throws ArrayIndexOutOfBoundsException,
     * and an underscore inside a part moves every later field one place along.
     */
    public static FitTestResultFragment newInstance(String args) {
        FitTestResultFragment fragment = new FitTestResultFragment();
        String dataParts[] = args.split("_");
        fragment.setAge(dataParts[0]);
        fragment.setEmail(dataParts[1]);
        fragment.setNumber(dataParts[2]);
        return fragment;
    }


    private void setClickInterface(IFitTestPagerClickInterFace clickInterFace) {
        this.clickInterFace = clickInterFace;
    }

    /**
     * These static service fields are assigned by AsyncService.inject in onCreateView, so any call
     * on them must come after that injection.
     */
    @InjectService
    public static WishListService wishListService;
    @InjectService
    public static ProductService productService;
    @InjectService
    public static SizeService sizeService;

    private BannerProduct bannerProduct;
    /**
     * Holds the paging state for the result request. Its offset and limit go out with every call;
     * onLoadMore moves the offset forward and onResponseFailed moves it back.
     */
    private ProductRequestObject requestObject;
    private RecyclerView mCardGridRecyclerView;
    private CategoryListHidingScrollListener gridHidingScrollListener;
    public Activity mActivity;

    private BaseRequestObject baseRequestObject;
    private NetworkManager networkManager;
    private MySharedPrefrence mySharedPrefrence;
    private FitTestGridAdapter mCardGridRecyclerAdaptor;
    /**
     * Dismissed and cleared by stopProgress.
     */
    private ProgressDialog progressDialog;

    @InjectService
    public static CartService cartService;
    /**
     * Set just before an add-to-cart call and cleared when the reply is handled, so
     * onCartItemAdded ignores any AddCartResponse that this fragment did not request.
     */
    private boolean isCartApi = false;
    /**
     * Raw products from every page received so far, in arrival order. It stays null until the
     * first non-empty page, and the load-more listener reads null as nothing to page yet.
     */
    private List<Product> products;
    /**
     * Total count reported by the server, not the number loaded. It goes to the adapter and
     * decides the extra bottom margin for small results.
     */
    private int totalProductCount = 0;
    /**
     * Built once in onCreateView and sent again unchanged with every page request; only
     * requestObject changes between pages.
     */
    FitTestResultRequest resultRequest;
    public NotifyMeDialog notifyMeDialog;
    public SizeDialog sizeDialog;
    /**
     * The same list object given to the adapter, so refreshList changes it in place and then
     * notifies. Grid position p maps to index p - 1 here, which every click handler below assumes.
     */
    private ArrayList<MainCardModel> arrProducts = new ArrayList<>();
    /**
     * Blocks a second add-to-cart tap while true. onAddToCartClicked sets it, and the catch in
     * onAvailableSizeFetched clears it.
     */
    public boolean isAddToCardClicked = false;
    /**
     * The card picked for add-to-cart. The size fetch, the dialogs, the cart checks and the cart
     * request all read this one field, so a new pick replaces it for every step still pending.
     */
    public MainCardModel mainCardModel;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for work that needs the activity, such as the cart id lookup, dialog fonts and the
        // size dialog.
        this.mActivity = activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fittest_result, container, false);
        setHasOptionsMenu(true);
        // Must run before any service call in this fragment, because it fills the @InjectService
        // fields used by the listener, click and cart code.
        AsyncService.inject(this);

        // The progress bar stays up until a result with a payload, a handled failure code or a
        // size or cart reply hides it.
        showProgressBar();
        title = mainView.findViewById(R.id.title_txt);
        // The span indexes depend on this literal text. Indices 11 to 13 ("TM" and the following
        // space) get superscript at 75% size, 0 to 13 are pink, and 14 up to 24, the string
        // length, are black. Editing the text shifts all of them.
        SpannableString ss = new SpannableString("CloviaCurveTM Recommends");
        ss.setSpan(new SuperscriptSpan(), 11, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new RelativeSizeSpan(.75f), 11, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pink_400)), 0, 14, 0);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 14, 24, 0);
        title.setText(ss);

        message = mainView.findViewById(R.id.txt_message);
        recommendation = mainView.findViewById(R.id.txt_recommended_size);
        mCardGridRecyclerView = mainView.findViewById(R.id.fittest_list);
        llError = mainView.findViewById(R.id.ll_noresult);
        errorMsg = mainView.findViewById(R.id.txt_error_msg);
        emailId = mainView.findViewById(R.id.edit_emailid);
        phone = mainView.findViewById(R.id.edit_phone_number);
        size = mainView.findViewById(R.id.edit_size);
        btnSubmit = mainView.findViewById(R.id.btn_submit);
        selecetdMsg = mainView.findViewById(R.id.txt_size_value);
        llproduct = mainView.findViewById(R.id.ll_product);

        scrollViewLayout = (ScrollView) mainView.findViewById(R.id.product_detail_scroll_layout);

        // Answer keys "1" to "9" map in order to the two size answers, shape, orientation,
        // position, straps feel, bra issue, email and phone.
        resultRequest = new FitTestResultRequest();
        resultRequest.setSize1(AppUtils.questionAnswerHashmap.get("1"));
        resultRequest.setSize2(AppUtils.questionAnswerHashmap.get("2"));
        resultRequest.setShape(AppUtils.questionAnswerHashmap.get("3"));
        resultRequest.setOrientation(AppUtils.questionAnswerHashmap.get("4"));
        resultRequest.setPosition(AppUtils.questionAnswerHashmap.get("5"));
        resultRequest.setStrapsFeel(AppUtils.questionAnswerHashmap.get("6"));
        resultRequest.setBraIssue(AppUtils.questionAnswerHashmap.get("7"));
        resultRequest.setEmail(AppUtils.questionAnswerHashmap.get("8"));
        resultRequest.setPhone(AppUtils.questionAnswerHashmap.get("9"));

        // The adapter gets arrProducts itself and this fragment as its listener, and it receives
        // its item click listener in doClickListitem.
        mCardGridRecyclerAdaptor = new FitTestGridAdapter(getActivity(), arrProducts, this);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mCardGridRecyclerView.setLayoutManager(gridLayoutManager);

        mCardGridRecyclerView.setAdapter(mCardGridRecyclerAdaptor);

        networkManager = new NetworkManager(getActivity());
        mySharedPrefrence = new MySharedPrefrence();
        requestObject = new ProductRequestObject();
        // The first page uses offset 0 and limit 40. The literal 40 in onResponseCompleted's
        // more-pages check assumes this limit.
        requestObject.setOffset(0);
        requestObject.setLimit(40);

        // Must follow the adapter creation above, because doClickListitem does nothing while the
        // adapter is null.
        doClickListitem();

        // Sends the first page; the outcome arrives in onResponseCompleted or onResponseFailed.
        ApiManager.hitFitTestResult(getActivity(), this, resultRequest, requestObject);

        /*Fetches the next page of FitTest recommendations when the grid is scrolled to its end*/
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
                    // Skips while a page is in flight or before any products have arrived.
                    // productService's loading flag is the only guard here against duplicate page
                    // requests.
                    if (productService.isLoading() || products == null) {
                        return;
                    }


                    // Moves to the next page: offset 0 with limit 40 becomes 40, then 80. The
                    // listener is given the new offset so its own end-of-list tracking matches.
                    if (products != null && products.size() > 0) {
                        requestObject.setOffset(requestObject.getOffset() + requestObject.getLimit());
                        gridHidingScrollListener.setOffSet(requestObject.getOffset());
                    }

                    // Marks loading before the call. onResponseCompleted leaves it set once the
                    // last page is reached, and onResponseFailed clears it.
                    productService.setIsLoading(true);

                    ApiManager.hitFitTestResult(getActivity(), FitTestResultFragment.this, resultRequest, requestObject);
                } catch (Exception e) {

                }
            }

            @Override
            public void onScrolled(final int lastVisibleItemIndex) {
                super.onScrolled(lastVisibleItemIndex);


                if (lastVisibleItemIndex > 10 && totalProductCount > 0 && getActivity() != null) {
                    if (lastVisibleItemIndex % 40 == 1 && mCardGridRecyclerAdaptor != null) {
                        mCardGridRecyclerAdaptor.getItemViewType(lastVisibleItemIndex);
                    }

                }
            }

            @Override
            public void onScrollStateChanged(int scrollState, int lastVisibleItemIndex) {
                super.onScrollStateChanged(scrollState, lastVisibleItemIndex);
                // When two or fewer products exist in total, every scroll state change sets a
                // 130-pixel bottom margin on the grid.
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
                int viewType = mCardGridRecyclerAdaptor.getItemViewType(position);

                // view types 0 and 2 take the full row, products take one column
                switch (viewType) {
                    case 0:
                        return gridLayoutManager.getSpanCount();
                    case 2:
                        return gridLayoutManager.getSpanCount();
                }
                return 1;
            }
        });

        return mainView;
    }

    @Override
    public void addToCart(Size size1, Size size2, AvailableSize availableSize) {
        try {
            if (getActivity() != null) {
                setAddToCardClicked(false);
                if (size2 != null) {
                    if (isItemAndSizeExistInCart(availableSize, size1, size2)) {
                        Toast.makeText(getActivity(), "Product already exist in cart", Toast.LENGTH_SHORT).show();
                    } else {
                        addProductInCart(size1, size2, availableSize);
                    }
                } else if (isItemAndSizeExistInCart(availableSize, size1, null)) {
                    Toast.makeText(getActivity(), "Product already exist in cart", Toast.LENGTH_SHORT).show();
                } else {
                    addProductInCart(size1, size2, availableSize);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Searches the shared cart list for the product and sizes held in mainCardModel. It returns
     * false when there is no cart list or no picked card, and it also returns false on any
     * exception, so a failed check counts as not in cart.
     */
    private boolean isItemAndSizeExistInCart(AvailableSize availableSize, Size size1, Size size2) {
        try {

            if (ObjectStoreUtil.getCartModel() == null) {
                return false;
            } else {
                if (mainCardModel == null) {
                    return false;
                } else {
                    int cartItemSize = ObjectStoreUtil.getCartModel().size();
                    for (int i = 0; i < cartItemSize; i++) {
                        MainCardModel itemInCart = ObjectStoreUtil.getCartModel().get(i);
                        // When the available-size product id is null or 0, only size1's own
                        // product id is compared and the labels are not checked.
                        if (availableSize.getProductId() == null || availableSize.getProductId() == 0) {
                            if (size1.getProductId().equals(itemInCart.getProduct())) {
                                return true;
                            }
                        } else {
                            if (availableSize.getProductId().equals(itemInCart.getProduct())) {

                                // Combo labels are stored swapped, size2 as the first size and
                                // size1 as the second, matching addProductInCart. A check with
                                // size1 M and size2 L therefore matches a cart entry whose first
                                // size is L and second size is M.
                                if (mainCardModel.getProductType().equalsIgnoreCase("1")) {

                                    if (size2.getLabel().equalsIgnoreCase(itemInCart.getFirstSize()) &&
                                            size1.getLabel().equalsIgnoreCase(itemInCart.getSecondSize())) {
                                        return true;
                                    }
                                } else {

                                    // Non-combo products match on the single selected size label
                                    // alone.
                                    if (size1 != null && size1.getLabel().equalsIgnoreCase(itemInCart.getSelectedSize())) {
                                        return true;
                                    }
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
     * Fills mainCardModel with the product id, size labels and quantity "1", sends the cart
     * request, and reports the add to the trackers. The card is only copied into the cart list
     * later, when onCartItemAdded gets a reply.
     */
    private void addProductInCart(Size size1, Size size2, AvailableSize availableSize) throws Exception {
        if (getActivity() != null) {
            AppUtils.vibrateDevice(getContext());
            // Must run before the labels below, because it loads the label-to-value maps that the
            // cart request reads back through the model.
            setSizesIncartItem(size1, size2, availableSize);
            if (size2 != null) {

                // For a combo, the product id comes from the available-size parent, and the size
                // labels are swapped so that size2 becomes the first size.
                mainCardModel.setProduct(availableSize.getProductId());
                mainCardModel.setFirstSize(size2.getLabel());
                mainCardModel.setSecondSize(size1.getLabel());
                mainCardModel.setComboQuantity("1");
                /*Measure M - analytics for cart*/
                measureAddToCart(mainCardModel);
                hitToNotifyServerToAddItemInCart();

                /*facebook Analytic*/
                FacebookEventTracking facebookEventTracking = new FacebookEventTracking(getActivity());
                facebookEventTracking.logAddedToCartEvent(mainCardModel.getCategories(), mainCardModel.getSku(), mainCardModel.getPrice());

                /*Webengage*/
                QGEventManager QGEventManager = new QGEventManager(getActivity());
                QGEventManager.webEngageProductAddedToCart(mainCardModel, DeepLinking.isLaunchFromQgraphNotification);

            } else {

                // A product type of "2" uses the parent id from the available sizes; any other
                // type uses the chosen size's own product id.
                if (mainCardModel.getProductType().equalsIgnoreCase("2")) {
                    mainCardModel.setProduct(availableSize.getProductId());
                } else {
                    mainCardModel.setProduct(size1.getProductId());
                }
                mainCardModel.setSelectedSize(size1.getLabel());
                mainCardModel.setQuantity("1");
                /*Measure M - analytics for cart*/
                measureAddToCart(mainCardModel);
                hitToNotifyServerToAddItemInCart();

                /*facebook Analytic*/
                FacebookEventTracking facebookEventTracking = new FacebookEventTracking(getActivity());
                facebookEventTracking.logAddedToCartEvent(mainCardModel.getCategories(), mainCardModel.getSku(), mainCardModel.getPrice());
                /*Webengage*/
                QGEventManager QGEventManager = new QGEventManager(getActivity());
                QGEventManager.webEngageProductAddedToCart(mainCardModel, DeepLinking.isLaunchFromQgraphNotification);
            }
        }
    }

    /**
     * Copies every label and its value from the fetched sizes into mainCardModel, so the cart
     * entry can turn labels back into values later.
     */
    private void setSizesIncartItem(Size size1, Size size2, AvailableSize availableSize) {
        ArrayList<String> sizeLabels = new ArrayList<>();

        ArrayList<String> firstSizeLabels = new ArrayList<>();
        HashMap<String, String> mapFirst = new HashMap<>();
        ArrayList<String> secondSizeLabels = new ArrayList<>();
        HashMap<String, String> mapSecond = new HashMap<>();


        HashMap<String, String> mapValues = new HashMap<>();
        if (size2 != null) {
            // Combo entry 1 feeds the first-size map and entry 0 feeds the second, the same swap
            // as in addProductInCart. Fewer than two combo entries throws
            // IndexOutOfBoundsException.
            List<Size> firstcomboSize = availableSize.getComboSizes().get(1).getSize();
            for (Size size : firstcomboSize) {
                firstSizeLabels.add(size.getLabel());
                mapFirst.put(size.getLabel(), size.getValue());
            }

            List<Size> secondcomboSize = availableSize.getComboSizes().get(0).getSize();
            for (Size size : secondcomboSize) {
                secondSizeLabels.add(size.getLabel());
                mapSecond.put(size.getLabel(), size.getValue());
            }

            mainCardModel.setFirstValues(mapFirst);
            mainCardModel.setSecondValues(mapSecond);

        } else {
            List<Size> cartSizes = availableSize.getSize();
            for (Size size : cartSizes) {
                sizeLabels.add(size.getLabel());
                mapValues.put(size.getLabel(), size.getValue());
                // The model takes the quantity of the chosen size.
                if (size1.getLabel().equalsIgnoreCase(size.getLabel())) {
                    mainCardModel.setQuantityValue(size.getQuantityValue());
                }
            }

            mainCardModel.setSizes(sizeLabels);
            mainCardModel.setValues(mapValues);
        }
    }

    /**
     * Builds the AddCartItem from mainCardModel and the cart id stored in shared preferences, then
     * calls cartService. Any exception is printed, and no request is sent in that case.
     */
    private void hitToNotifyServerToAddItemInCart() {
        try {
            AddCartItem addCartItem = new AddCartItem();
            addCartItem.setProduct(mainCardModel.getProduct());
            addCartItem.setCart(mySharedPrefrence.getCartCount(mActivity).getCart_id());

            // Only type values 1 and 2 add combo sizes and a quantity; any other value sends just
            // the product and cart. A null quantity string skips setQuantity, while a non-numeric
            // one throws and the request is dropped.
            if (mainCardModel.getProductTypeValue() == 1) {// For Combo Productvalue 1
                ComboSizesRequest request = new ComboSizesRequest();
                request.setFirstComboSize(mainCardModel.getFirstSizeValue());
                request.setSecondComboSize(mainCardModel.getSecondSizeValue());
                addCartItem.setComboSizes(request);
                if (mainCardModel.getComboQuantity() != null)
                    addCartItem.setQuantity(Integer.parseInt(mainCardModel.getComboQuantity()));
            } else if (mainCardModel.getProductTypeValue() == 2) {// For MultiPack productvalue 2
                ComboSizesRequest request = new ComboSizesRequest();
                request.setMulti_combo_size(mainCardModel.getSizeValue());
                addCartItem.setComboSizes(request);
                if (mainCardModel.getQuantity() != null)
                    addCartItem.setQuantity(Integer.parseInt(mainCardModel.getQuantity()));
            }

            // Set immediately before the call so that the matching reply passes the check in
            // onCartItemAdded.
            isCartApi = true;
            cartService.addItemToCart(addCartItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnMessage
    public void onCartItemAdded(AddCartResponse addCartResponse) {
        hideProgressBar();
        // The flag is cleared before the model is copied, so a second reply for the same request
        // is ignored.
        if (addCartResponse != null && isCartApi) {
            if (getActivity() != null) {
                isCartApi = false;
                // A clone goes into the cart list, not the field itself, because the next
                // add-to-cart reassigns and mutates the field. Only the clone takes the cart item
                // id, so the listing entry keeps its slug.
                MainCardModel mainCardModel = (MainCardModel) this.mainCardModel.clone();
                mainCardModel.setId(addCartResponse.getId() + "");

                // Adding the copy to the shared cart list makes later isItemAndSizeExistInCart
                // checks report this item and size as present.
                ObjectStoreUtil.getCartModel().add(mainCardModel);

                Toast.makeText(getActivity(), "Product added to cart", Toast.LENGTH_SHORT).show();

                ((FitTestActivity) getActivity()).setCartNotificationCountAdd(1);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Submit button on the no-result panel. Once CheckAllFields passes, a dialog that cannot
        // be cancelled opens, and OK starts MainActivity and finishes the host activity.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckAllFields()) {
                    new MaterialDialog.Builder(getActivity())
                            .typeface(FontTypefaceUtils.getNotoSansBold(mActivity), FontTypefaceUtils.getNotoSansRegular(mActivity))
                            .positiveText("OK")
                            .title("")
                            .content("Thank you! We will keep you in loop once the size is back in stock, " +
                                    "till then Happy Shopping!")
                            .cancelable(false)
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(getActivity(), MainActivity.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                }

                                @Override
                                public void onNegative(MaterialDialog dialog) {

                                }

                                @Override
                                public void onNeutral(MaterialDialog dialog) {
                                }
                            }).show();
                }
            }
        });
    }


    @Override
    public void onResponseInProgress() {

    }

    LinearLayout llproduct;


    @Override
    public void onResponseCompleted(Object objectResponse, Object tag) {
        if (tag instanceof Integer) {
            int requestID = (int) tag;
            if (requestID == 14) {
                FitTestResultResponse fitTestResultResponse = (FitTestResultResponse) objectResponse;
                if (fitTestResultResponse != null) {
                    hideProgressBar();

                    // The recommended size is saved and passed to the adapter whatever the status.
                    recommendedSize = fitTestResultResponse.getRecommandationSize();

                    mCardGridRecyclerAdaptor.setRecommendationSize(fitTestResultResponse.getRecommandationSize());

                    if (fitTestResultResponse.getStatus() == 200) {
                        llError.setVisibility(View.GONE);
                        llproduct.setVisibility(View.VISIBLE);
                        mCardGridRecyclerView.setVisibility(View.VISIBLE);
                        // The message is parsed with Html.fromHtml, so markup in the server text
                        // is rendered rather than shown as tags.
                        message.setText(Html.fromHtml(fitTestResultResponse.getMessage()));
                        mCardGridRecyclerAdaptor.setMsg(fitTestResultResponse.getMessage());
                        totalProductCount = fitTestResultResponse.getProductCount();
                        List<Product> tempList = fitTestResultResponse.getProductList();

                        // An empty page triggers no refresh and leaves the loading flag as
                        // onLoadMore set it.
                        if (tempList.size() > 0) {
                            // The first non-empty page becomes the products list itself, and later
                            // pages are appended to it.
                            if (products != null) {
                                products.addAll(tempList);
                            } else {
                                products = tempList;
                            }
                            refreshList(true);
                            // Paging continues only while the total exceeds offset plus 40. With a
                            // total of 100, offsets 0 and 40 clear the flag, and offset 80 keeps
                            // it set because 100 is not above 120.
                            if (fitTestResultResponse.getProductCount() > requestObject.getOffset() + 40)
                                productService.setIsLoading(false);
                            else
                                productService.setIsLoading(true);
                        }
                    } else if (fitTestResultResponse.getStatus() == 400) {
                        // Status 400 shows the error panel with the contact form and hides the
                        // grid.
                        llError.setVisibility(View.VISIBLE);
                        title.setVisibility(View.VISIBLE);
                        message.setVisibility(View.VISIBLE);
                        recommendation.setVisibility(View.VISIBLE);
                        mCardGridRecyclerView.setVisibility(View.GONE);
                        message.setText(Html.fromHtml(fitTestResultResponse.getMessage()));
                        errorMsg.setText(Html.fromHtml(fitTestResultResponse.getErrorMsg()));
                        // Email and phone are prefilled from answers "8" and "9", the same values
                        // sent in the request.
                        emailId.setText(AppUtils.questionAnswerHashmap.get("8"));
                        phone.setText(AppUtils.questionAnswerHashmap.get("9"));
                        // A recommended size of 34B shows "Recommended Size : 34B" and "You have
                        // selected 34B", and the size field is filled with 34B.
                        recommendation.setText("Recommended Size : " + fitTestResultResponse.getRecommandationSize());
                        size.setText(fitTestResultResponse.getRecommandationSize());
                        selecetdMsg.setText("You have selected " + fitTestResultResponse.getRecommandationSize());
                    }
                }
            }

        }

    }

    @Override
    public void onResponseFailed(FailureCodes fail) {
        // A failed next page takes the offset back, so that the same page is requested again.
        if (products != null && requestObject.getOffset() > 0) {
            requestObject.setOffset(requestObject.getOffset() - requestObject.getLimit());
            gridHidingScrollListener.setOffSet(requestObject.getOffset());
        }
        // Clearing the flag lets the next scroll to the end retry. For example, a failure at
        // offset 80 moves it back to 40, and the next load-more moves it to 80 again.
        productService.setIsLoading(false);
        // Each code listed hides the progress bar, and only NO_INTERNET also shows a toast. Any
        // code not listed leaves the progress bar showing.
        switch (fail) {
            case API_ERROR:
                hideProgressBar();
                break;
            case NO_INTERNET:
                hideProgressBar();
                Toast.makeText(getActivity(), "No Internet", Toast.LENGTH_SHORT).show();
                break;
            case RESPONSE_NULL:
                hideProgressBar();
                break;
            case STATUS_0:
                hideProgressBar();
                break;
        }
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Checks the fields in order: an empty email, then an invalid email, then an invalid phone.
     * The first failure shows a toast and returns false.
     */
    private boolean CheckAllFields() {
        if (TextUtils.isEmpty(emailId.getText().toString().trim())) {
            Toast.makeText(getActivity(), "Please enter email.", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!TextValidator.isEmailIDValid(emailId.getText().toString().trim())) {
            Toast.makeText(getActivity(), "Please enter valid email.", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!TextValidator.isPhoneValid(phone.getText().toString().trim())) {
            Toast.makeText(getActivity(), "Please enter phone.", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }

    }

    /**
     * Rebuilds grid models from every stored product. With append false, the grid is cleared first.
     * With append true, existing models stay, and duplicates are avoided only by the contains check
     * below.
     */
    private void refreshList(boolean append) {

        if (!append) {
            arrProducts.clear();
            mCardGridRecyclerAdaptor.notifyDataSetChanged();
            mCardGridRecyclerView.invalidate();
            mCardGridRecyclerView.setAdapter(mCardGridRecyclerAdaptor);
        }

        // Each card's id starts as the product slug. onCartItemAdded later gives the cart copy the
        // cart item id, and the wishlist event falls back to the slug only when this id is empty.
        if (products != null) {
            for (int i = 0; i < products.size(); i++) {
                Product product = products.get(i);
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
                mainCardModel.setProductSize(product.getProductSize());

                mainCardModel.setShowFitTest(product.isShowFitTest());

                // Prices are rounded half up to whole units, so 499.50 becomes 500 and 499.49
                // becomes 499. Each price is guarded by the plain getter's null check but read
                // through the decimal getter.
                if (product.getPrice() != null)
                    mainCardModel.setPrice1(new BigDecimal(String.valueOf(product.getPriceDecimal().setScale(0, BigDecimal.ROUND_HALF_UP).toString())));
                if (product.getDiscountedPrice() != null)
                    mainCardModel.setPrice2(new BigDecimal(String.valueOf(product.getDiscountedPriceDecimal().setScale(0, BigDecimal.ROUND_HALF_UP).toString())));
                if (product.getSmallImages() != null) {
                    mainCardModel.setImageThumbUrl(product.getSmallImages().getThumbnail());
                    mainCardModel.setImageUrl(product.getSmallImages().getImage());
                }

                if (!arrProducts.contains(mainCardModel)) {
                    arrProducts.add(mainCardModel);
                }
            }
        }
        // The count is set before notifying, so the adapter draws the new rows with the current
        // total.
        mCardGridRecyclerAdaptor.setTotalCount(totalProductCount);
        mCardGridRecyclerAdaptor.notifyDataSetChanged();
    }

    /**
     * Sets the adapter's item click listener. Every handler converts grid position p to list index
     * p - 1.
     */
    private void doClickListitem() {
        if (mCardGridRecyclerAdaptor != null) {
            mCardGridRecyclerAdaptor.setOnItemClickListener(new ClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                    // Position 0 is ignored, and any other position opens the card at index
                    // position - 1.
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
                public void onDeleteSaveForLaterIconClick(int position, View v) {

                }

                @Override
                public void onAddToCartClicked(int position, View view) {

                    // Without a network the tap is ignored and no message is shown.
                    if (networkManager != null && networkManager.isNetworkAvaialble()) {
                        try {
                            // The guard stops a second tap from starting another size fetch while
                            // isAddToCardClicked is true.
                            if (!isAddToCardClicked) {
                                isAddToCardClicked = true;
                                showProgressBar();
                                // Stores the tapped card in the shared field that the size reply,
                                // the dialogs and the cart code read.
                                mainCardModel = arrProducts.get(position - 1);
                                fetchSizeForSelectedProduct(mainCardModel);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void onOfflineProductDescCancelClick(int position, View v) {
                }

                @Override
                public void onOfflineProductLogoClick(int position, View v) {

                }
            });
        }
    }


    /**
     * Cards with action 1 and widget data are routed by the widget's action: 1 opens a listing, 2
     * opens product detail by slug, 3 opens a web view, 4 opens the game or login, and 5 opens
     * referral. Every other card is recorded as recently viewed and opens product detail. Any
     * exception is printed.
     */
    private void recyclerItemClick(int position) {
        int pos = position - 1;
        try {
            MainCardModel cardModel = arrProducts.get(pos);
            if (cardModel.getAction() == 1 && cardModel.getListingWidgetData() != null) {
                if (cardModel.getListingWidgetData().getAction() == 1) {

                    ((MainActivity) getActivity()).onNavigationDrawerItemSelected(1, cardModel.getListingWidgetData().getName(), cardModel.getListingWidgetData().getCategorySlug(),
                            cardModel.getListingWidgetData().getCategorySlug(), cardModel.getListingWidgetData().getListingMode());

                } else if (cardModel.getListingWidgetData().getAction() == 2) {

                    // Only the slug is carried over. The same slug-only model is set on
                    // ProductDetailFragment's static field and also placed in the bundle.
                    MainCardModel detailCardModel = new MainCardModel();
                    detailCardModel.setId(cardModel.getSlug());
                    detailCardModel.setSlug(cardModel.getSlug());
                    ProductDetailFragment.mainCardModel = detailCardModel;
                    Intent intent = new Intent(getContext(), ProductDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("fragment", ProductDetailActivity.PRODUCT_PICTURE_VIEW_FRAGMENT);
                    bundle.putSerializable(MainCardModel.KEY_FAVORITE_ARGS, detailCardModel);
                    intent.putExtras(bundle);

                    /*Measure M*/
                    measureAction(cardModel, cardModel.getName());
                    ((MainActivity) getActivity()).startActivity(intent);

                } else if (cardModel.getListingWidgetData().getAction() == 3) {

                    String url = cardModel.getListingWidgetData().getUrl();
                    String modifiedURL;

                    if (!(url.startsWith("http://") || url.startsWith("https://"))) {
                        modifiedURL = "http://" + url;
                    } else
                        modifiedURL = url;

                    Intent i = new Intent(getActivity(), WebViewActivity.class);
                    i.putExtra("url", modifiedURL);
                    startActivity(i);

                } else if (cardModel.getListingWidgetData().getAction() == 4) {
                    measureHit("Hot or Not", "Home banner Pressed", "Hot or Not - Control from Home banner");
                    // Logged-in users go straight to the game view. Others are sent to login with
                    // LOGINFROM set, and the result comes back with LoginActivity.REQ_CODE to
                    // onActivityResult, which only passes it to the parent class.
                    if (BaseActivity.isLogin) {
                        Intent intent = new Intent(getActivity(), HotNotActivity.class);

                        Bundle bundle = new Bundle();
                        bundle.putInt("fragment", HotNotActivity.HON_GAME_VIEW);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        AppUtils.LOGINFROM = "productListingPage";
                        Intent i = new Intent(getActivity(), LoginActivity.class);
                        i.putExtra(LoginActivity.LOGIN_MESSAGE, getString(R.string.login_message_hotlist));
                        startActivityForResult(i, LoginActivity.REQ_CODE);
                    }
                } else if (cardModel.getListingWidgetData().getAction() == 5) {

                    if (getActivity() != null) {
                        Intent intent = new Intent(getActivity(), ReferralActivity.class);
                        startActivity(intent);
                    }
                }
            } else {
                // The card is recorded as recently viewed before product detail opens with the
                // full card model.
                ObjectStoreUtil.addRecentlyViewed(cardModel);
                Intent intent = new Intent(getContext(), ProductDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("fragment", ProductDetailActivity.PRODUCT_PICTURE_VIEW_FRAGMENT);
                bundle.putSerializable(MainCardModel.KEY_FAVORITE_ARGS, cardModel);


                intent.putExtras(bundle);

                startActivity(intent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Toggles the wishlist state based on the icon's selected state. An unselected icon adds the
     * product and a selected one removes it. Each branch updates the data, sends the change when
     * online, refreshes the wishlist and adjusts the badge.
     */
    private void saveForLaterIconClick(View v, int position) {

        int index = position - 1;
        try {
            // Position 0 has no product and only shows the string resource named nointernet.
            if (index < 0) {
                try {
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), R.string.nointernet, Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (!v.isSelected()) {
                v.setSelected(true);
                // products and arrProducts are updated at the same index, which relies on the two
                // lists staying in step.
                products.get(index).setIs_in_wish_list(true);
                arrProducts.get(index).setIs_in_wish_list(true);
                final MainCardModel model = arrProducts.get(index);
                model.setIs_in_wish_list(true);

                try {
                    ArrayList<WishListRequest> wishArrLst = new ArrayList<WishListRequest>();
                    WishListRequest requestObject = new WishListRequest();
                    // The product id is parsed from the card with Integer.valueOf, the combo size
                    // fields are sent empty and the child product is 0.
                    requestObject.setProduct(Integer.valueOf(model.getProductId()));
                    requestObject.setMultiComboSize("");
                    requestObject.setFirstComboSize("");
                    requestObject.setSecondComboSize("");
                    requestObject.setChildProduct(0);

                    wishArrLst.add(requestObject);
                    // Without a network the save is skipped, but the tracker events and the badge
                    // change below still run.
                    if (networkManager != null && networkManager.isNetworkAvaialble())
                        wishListService.doSaveProductAsync(wishArrLst);

                    /*Web Engage*/
                    QGEventManager QGEventManager = new QGEventManager(getActivity());
                    QGEventManager.webEngageWishListAdded(model);


                    // Reloads up to 100 wishlist entries through the cached service call after the
                    // change.
                    baseRequestObject = new BaseRequestObject();
                    baseRequestObject.setLimit(100);
                    if (networkManager != null && networkManager.isNetworkAvaialble())
                        productService.getWishListAsyncWithCache(baseRequestObject);


                    /*AppsFlyer*/
                    AppsFlyerTracking appsFlyerTracking = new AppsFlyerTracking(getActivity());

                    Map<String, Object> afValue = new HashMap<>();
                    afValue.put("af_name", model.getDisplayName());// name of the product that has been added to the wishlist
                    afValue.put("af_sku", model.getSku());// SKU code of the product that has been added to the wishlist

                    // slug of the product that has just been added to the wishlist
                    if (!TextUtils.isEmpty(model.getId()))
                        afValue.put("af_slug", model.getId());

                    else
                        afValue.put("af_slug", model.getSlug());
                    appsFlyerTracking.trackEvent("af_add_to_wishlist", afValue);
                    ((BaseActivity) getActivity()).setWishListNotificationCountAdd(1, v);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } else {
                // The removal branch mirrors the add branch, but the delete call also depends on
                // the network and the badge drops by one.
                v.setSelected(false);

                products.get(index).setIs_in_wish_list(false);
                arrProducts.get(index).setIs_in_wish_list(false);
                final MainCardModel model = arrProducts.get(index);
                model.setIs_in_wish_list(false);
                try {
                    try {
                        ArrayList<WishListRequest> wishArrLst = new ArrayList<WishListRequest>();
                        WishListRequest requestObject = new WishListRequest();
                        requestObject.setProduct(Integer.valueOf(model.getProductId()));
                        requestObject.setMultiComboSize("");
                        requestObject.setFirstComboSize("");
                        requestObject.setSecondComboSize("");
                        requestObject.setChildProduct(0);

                        wishArrLst.add(requestObject);
                        if (networkManager != null && networkManager.isNetworkAvaialble())
                            wishListService.doDeleteSaveWishListAsync(wishArrLst);

                        /*Web Engage*/
                        QGEventManager QGEventManager = new QGEventManager(getActivity());
                        QGEventManager.webEngageWishListRemoved(model);

                        baseRequestObject = new BaseRequestObject();
                        baseRequestObject.setLimit(100);
                        if (networkManager != null && networkManager.isNetworkAvaialble())
                            productService.getWishListAsyncWithCache(baseRequestObject);

                        ((BaseActivity) getActivity()).setWishListNotificationCountAdd(-1, v);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Acts only when bannerProduct is set and its action is not 0, using the same action numbers
     * as the widget routing in recyclerItemClick. Any exception is printed.
     */
    private void productBannerClick() {
        try {
            if (bannerProduct != null && bannerProduct.getAction() != 0) {
                if (bannerProduct.getAction() == 1) {
                    // Navigation happens only when the name and id are both longer than two
                    // characters; shorter values are ignored without a message.
                    if (bannerProduct != null && bannerProduct.getName() != null && bannerProduct.getId() != null && bannerProduct.getName().length() > 2 && bannerProduct.getId().length() > 2) {
                        MainActivity mainActivity = (MainActivity) getActivity();
                        mainActivity.setBannerProduct(bannerProduct);
                        ((MainActivity) getActivity()).onNavigationDrawerItemSelected(1, bannerProduct.getName(), bannerProduct.getId(),
                                bannerProduct.getId(), bannerProduct.getListingMode());

                    }
                } else if (bannerProduct.getAction() == 2) {
                    if (bannerProduct.getProductSlug() != null && bannerProduct.getProductSlug().length() > 2) {
                        MainCardModel detailCardModel = new MainCardModel();
                        detailCardModel.setId(bannerProduct.getProductSlug());
                        detailCardModel.setSlug(bannerProduct.getProductSlug());
                        ProductDetailFragment.mainCardModel = detailCardModel;
                        Intent intent = new Intent(getContext(), ProductDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("fragment", ProductDetailActivity.PRODUCT_PICTURE_VIEW_FRAGMENT);
                        bundle.putSerializable(MainCardModel.KEY_FAVORITE_ARGS, detailCardModel);
                        intent.putExtras(bundle);

                    /*Measure M*/
                        measureAction(detailCardModel, bannerProduct.getName());
                        ((MainActivity) getActivity()).startActivity(intent);
                    }

                } else if (bannerProduct.getAction() == 3) {
                    String url = bannerProduct.getUrl();
                    if (url != null && url.length() > 2) {
                        String modifiedURL;
                        if (!(url.startsWith("http://") || url.startsWith("https://"))) {
                            modifiedURL = "http://" + url;
                        } else
                            modifiedURL = url;

                        Intent i = new Intent(getActivity(), WebViewActivity.class);
                        i.putExtra("url", modifiedURL);
                        startActivity(i);
                    }
                } else if (bannerProduct.getAction() == 4) {
                    measureHit("Hot or Not", "List screen banner Pressed", "Hot or Not - Control from List screen banner");
                    if (BaseActivity.isLogin) {
                        Intent intent = new Intent(getActivity(), HotNotActivity.class);

                        Bundle bundle = new Bundle();
                        bundle.putInt("fragment", HotNotActivity.HON_GAME_VIEW);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        AppUtils.LOGINFROM = "productListingPage";
                        Intent i = new Intent(getActivity(), LoginActivity.class);
                        i.putExtra(LoginActivity.LOGIN_MESSAGE, getString(R.string.login_message_hotlist));
                        startActivityForResult(i, LoginActivity.REQ_CODE);
                    }
                } else if (bannerProduct.getAction() == 5) {
                    if (getActivity() != null) {
                        Intent intent = new Intent(getActivity(), ReferralActivity.class);
                        startActivity(intent);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The size reply arrives in onAvailableSizeFetched, which reads the same mainCardModel.
     */
    public void fetchSizeForSelectedProduct(MainCardModel mainCardModel) {
        sizeService.getSizeAsyncWithCache(mainCardModel.getSlug());
    }

    /**
     * Drops sizes with zero or negative quantity, then opens the notify-me dialog for a sold-out
     * card or the size dialog otherwise. Any exception clears isAddToCardClicked.
     */
    @OnMessage
    public void onAvailableSizeFetched(AvailableSize availableSize) {
        try {
            hideProgressBar();
            ArrayList<Size> allSizes = new ArrayList<>();
            /*
             * Keep only the sizes whose quantity value is above zero
             * */
            if (availableSize.getComboSizes() != null && availableSize.getComboSizes().size() > 0) {
                for (ComboSize comboSizeItem : availableSize.getComboSizes()) {
                    List<Size> sizeList = new ArrayList<>();
                    for (Size sizeItem : comboSizeItem.getSize()) {
                        int quantityValue = sizeItem.getQuantityValue();
                        if (quantityValue > 0) {
                            sizeList.add(sizeItem);
                        }
                        comboSizeItem.setSize(sizeList);
                    }
                }
            } else {
                List<Size> sizelist = new ArrayList<>();
                for (Size sizeItem : availableSize.getSize()) {
                    int quantityValue = sizeItem.getQuantityValue();
                    if (quantityValue > 0) {
                        sizelist.add(sizeItem);
                    }
                    // allSizes keeps every single size, out-of-stock ones included, for the
                    // notify-me dialog. It is filled only on the single-size path.
                    allSizes.add(sizeItem);
                }
                availableSize.setSize(sizelist);
            }


            if (mainCardModel.isSoldout()) {
                // The notify-me dialog is created and shown only while its field is null.
                if (notifyMeDialog == null) {
                    notifyMeDialog = new NotifyMeDialog(getActivity(), this, "fittest_listing_page");
                    notifyMeDialog.setProductTypeValue(mainCardModel.getProductTypeValue());
                    notifyMeDialog.setSku(mainCardModel.getSku());
                    // Only product type value 0 gives the dialog the full size list, and only when
                    // that list is not empty.
                    if (mainCardModel.getProductTypeValue() == 0) {
                        if (allSizes != null && allSizes.size() > 0)
                            notifyMeDialog.setSize(allSizes);
                    }
                    notifyMeDialog.setSlug(mainCardModel.getId());
                    notifyMeDialog.init();
                    notifyMeDialog.showDialog();
                    setAddToCardClicked(false);
                }

            } else {
                // The size dialog is likewise created only while its field is null; it receives
                // the filtered sizes and this fragment for its callbacks.
                if (sizeDialog == null) {
                    sizeDialog = new SizeDialog(this, mActivity, availableSize, this, "fittestlisting_page");
                    sizeDialog.setSku(mainCardModel.getSku());
                    sizeDialog.showDialog();
                }

            }
        } catch (Exception e) {
            isAddToCardClicked = false;
            e.printStackTrace();
        }
    }

    @Override
    public void setAddToCardClicked(boolean addToCardClicked) {

    }

    /**
     * Clearing the field after dismissing makes repeated calls do nothing.
     */
    public void stopProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    /**
     * Animates over 1000 ms to the target scrollX x and scrollY y.
     */
    public void scroolToTop(final NestedScrollView scrollView, int x, int y) {
        ObjectAnimator animatorX = ObjectAnimator.ofInt(scrollView, "scrollX", x);
        ObjectAnimator animatorY = ObjectAnimator.ofInt(scrollView, "scrollY", y);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1000);
        // Both axes move together and share the single 1000 ms duration.
        animatorSet.playTogether(animatorX, animatorY);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /**
     * Asks the host FitTestActivity to show fragment 0 again; any other host type throws
     * ClassCastException.
     */
    public void clickTryAgain() {
        ((FitTestActivity) getActivity()).onFragmentSelected(0, 0, "");
    }


}
