package com.brasabex.clovia.shop.fragment;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.astuetz.PagerSlidingTabStrip;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.brasabex.clovia.shop.AnalyticsTrackers;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.adapter.RecyclerViewHorizonalAdapter;
import com.brasabex.clovia.shop.adapter.RecyclerViewSimilarProductAdapter;
import com.brasabex.clovia.shop.interfac.IFragmentCallbacks;
import com.brasabex.clovia.shop.interfac.IListScreenListener;
import com.brasabex.clovia.shop.interfac.ResponseProgressListener;
import com.brasabex.clovia.shop.model.BannerProduct;
import com.brasabex.clovia.shop.model.MainCardModel;
import com.brasabex.clovia.shop.model.request.BaseRequestObject;
import com.brasabex.clovia.shop.model.response.AvailableSize;
import com.brasabex.clovia.shop.model.response.MoreOfferList;
import com.brasabex.clovia.shop.model.response.Product;
import com.brasabex.clovia.shop.model.response.Size;
import com.brasabex.clovia.shop.services.CartService;
import com.brasabex.clovia.shop.services.OfferTabService;
import com.brasabex.clovia.shop.services.ProductService;
import com.brasabex.clovia.shop.services.RatingReviewService;
import com.brasabex.clovia.shop.services.SizeService;
import com.brasabex.clovia.shop.services.WishListService;
import com.brasabex.clovia.shop.utility.NetworkManager;
import com.brasabex.clovia.shop.view.HomeBannerCountDownTimer;
import com.brasabex.clovia.shop.view.custom.OnPageItemSelectedListener;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;
import com.brasabex.clovia.shop.view.util.ObjectStoreUtil;
import com.brasabex.clovia.shop.view.viewpager.CirclePageIndicator;
import com.brasabex.clovia.shop.view.viewpager.WrapingViewPager;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;
import com.webengage.sdk.android.WebEngage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductDetailFragment extends BaseProductFragment implements IListScreenListener, ResponseProgressListener, OnPageItemSelectedListener {

    public static String TAG = "ProductDetailFragment";
    protected AnalyticsTrackers mTracker;
    private FirebaseAnalytics analytics;

    public static final String SELECT_SIZE = "Select Size";
    public static final String OUT_OF_STOCK = "OUT OF STOCK";
    private static final int REQUEST_READ_WRITE_PERMISSION = 190;
    private static final int DIALOG_TYPE_SIZE = 1;
    private static final int DIALOG_TYPE_QUANTITY = 2;
    private static final long MIN_CLICK_INTERVAL = 1000;

    Button btnDerease;
    EditText intNumber;
    Button btnIncrease;
    Product product1;


    /**
     * The injected services are static and shared by every instance of this fragment.
     */
    @InjectService
    public static WishListService wishListService;

    @InjectService
    public static CartService cartService;

    @InjectService
    public static ProductService productService;

    RecyclerViewSimilarProductAdapter recyclerViewSimilarProductAdapter;

    ArrayList<BannerProduct> mainCardModelArrayList = new ArrayList<>();
    ArrayList<BannerProduct> arrSimilarProduct = new ArrayList<>();

    /**
     * Only stores the value; nothing shown here reads it back or refreshes the view.
     */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    private long lastClickTime = 0;
    private long lastClickTimeCombo = 0;

    BaseRequestObject baseRequestObject;
    private String endDate;
    private boolean clickable = true;
    /**
     * Static, so every ProductDetailFragment instance reads and writes the same model; opening
     * another product replaces it for all of them.
     */
    public static MainCardModel mainCardModel;
    private String imageLocation;
    private List<String> listQty;

    private ArrayList<String> sizes = new ArrayList();
    private HashMap<String, String> urgency_sizes = new HashMap<>();
    private HashMap<String, Boolean> selected_sizes = new HashMap<>();
    private HashMap<String, String> selected_sizes_msg = new HashMap<>();

    /**
     * Lookup tables keyed by size name; each key is expected to appear in the sizes list.
     */
    private HashMap<String, Integer> default_sizes = new HashMap<>();
    // these 2 array-list are maintain to show the data on UI
    private ArrayList<Size> notifyMeSize = new ArrayList<>();
    private ArrayList<Size> outOfStockSize = new ArrayList<>();
    private boolean isProductFetched = false;
    private boolean isSizeFetched = false;
    private boolean isControlFromHotList = false;
    private boolean isControlFromWishList = false;
    private TextView txtOffers;

    private List<Product> sPList;
    private MySharedPrefrence mySharedPrefrence;
    private ListView listViewSizeDialog;
    @InjectService
    public static OfferTabService service;
    private List productImages;


    private HomeBannerCountDownTimer countDownTimer;
    private TextView tvEstimate, tvGst;

    private String sizeCalculaterLinkCM;
    private String sizeCalculaterLinkInch;

    private Button txtOffer;
    private EditText etPin;
    public IFragmentCallbacks mCallbacks;
    private ImageView imgShare;
    @InjectService
    public static SizeService sizeService;
    @InjectService
    public static RatingReviewService ratingReviewService;
    private ImageView img, imgOfflineProductDescCancel, imgOfflineProductLogo;

    /**
     * Holds one view per entry of starsImageID; both arrays must stay the same length (5) and in
     * the same order.
     */
    private ImageView[] imgStars = new ImageView[5];
    /**
     * Index i of this array gives the view id for imgStars[i].
     */
    private int[] starsImageID = {R.id.imgStar1, R.id.imgStar2, R.id.imgStar3, R.id.imgStar4, R.id.imgStar5};
    private ViewPager viewPager;
    private TextView txtOfferName, txtNotifyme, txtReviewMsg;
    private RecyclerView mRecyclerView;
    private RecyclerView rvOfferDiscount;
    private List<MoreOfferList> offerTypeList;

    private ImageView imgBack;

    private String cartItemId;

    private LinearLayout linearLayoutWashCare, linearLayoutDescription, linearLayoutSuitable;

    private WebView txtProdDescriptions, txtSuitableValue, txtWash, txtFeatureDesc, txtDesignerNoteValue;
    private LinearLayout fitTestView;
    private TextView fittest, txtDiscreatePolicy, txtShippingPolicy, txtReturnPolicy, txtProdName, txtProdPrice,
            txtprodDetailsTitle, txtviewMore, txtProdDesc, txtProdDescriptionsTitle, txtDesinerNote, txtBrief, txtSimilarProduct,
            txtStyleName, txtViewAllStyle;
    private TextView txtoffers;
    private ImageView txtCC, imgShipping, imgReturn;
    private Button imgSoldOut, txtWashCare, txtSuitable, imgNewArrival, txtViewDescrip, imgBegginer, imgPreOrder, imgCotton;
    private LinearLayoutManager layoutManagerSimilarProduct;
    private RecyclerView mRecyclerViewSimilarProduct;

    private RecyclerViewHorizonalAdapter mRecyclerViewSimilarProductAdapter;
    private ImageView imgSimilarProductRight, imgSimilarProductLeft;
    private LinearLayout llSizeChart;
    private TextView txtQtyLabel;
    private TextView[] txtQtyValues;
    private TextView[] txtFirstSizeValues;
    private TextView[] txtSecondSizeValues;
    private TextView txtSizeLabel;
    private TextView txtProdPriceDiscount;
    private String strSelectedQuantity;
    private String strSelectedComboQuantity;
    private ArrayList<String> firstSizes = new ArrayList<String>();
    private ArrayList<String> secondSizes = new ArrayList<String>();
    private Map firstVals = new HashMap();
    private Map secondVals = new HashMap();
    private Map vals = new HashMap();
    private String strFirstSelectedSize;
    private String strSecondSelectedSize;
    private LinearLayout llRatingContainer, llQtyContainer, llSecondSizeContainer, llFirstSizeContainer, llMatchTheSet, llProductFeatureDeatil;
    private LinearLayout colorLayout;
    private LinearLayout textMoreOffers;
    private ImageView imgMoreColorRight,imgMoreColorLeft;
    private LinearLayoutManager layoutManagerMoreColor;
    private RecyclerViewHorizonalAdapter mRecylerViewColorsAdapter;
    private LinearLayout llProductFeatureView;
    private LinearLayout llMoreColor;
    private LinearLayout llNonRefundable;
    private TextView txtNonRefundable;
    private ImageView imgMoreColor;
    private  ImageView imgFeature;
    private  LinearLayout llFeatureIcon,llMoreColors;
    private LinearLayout llSimilarProduct, llpageExtension;
    private LinearLayout llWashandcareHardCoded, llDescContainer;
    private WebView wbProductExtension;
    private String selectedSlug;
    /**
     * Static like productId and the combo types, so these values are shared across instances and
     * the last fragment to set them wins.
     */
    private static String categorySlug, featureSlug;

    private String strSelectedSize;

    private static String productId, comboTypeFirst, comboTypeSecond;
    private LinearLayout comboProductSpinnerLayout;
    private LinearLayout llSizeQtyProgress;
    private LinearLayout llCouldNotFindSize;
    private TextView txtCouldNotFindSize;
    private LinearLayout llSizeQtyParent;
    private LinearLayout normalProductSpinnerLayout;
    private LinearLayout normalTxtSizeQunatityLayout;
    private TextView txtOfferStatus;

    private AvailableSize availableSize;
    private ImageView imgWishList;
    private RelativeLayout progressLayout;
    private RelativeLayout fullProgressLayout;
    private NestedScrollView scrollViewLayout;
    LinearLayout quantityLayout;
    private TextView txtProdCloviasay;
    private TextView lablProdCloviasays;
    private Button btnAddCart;
    private LinearLayout llSimilarStyle;
    private TextView txtMoreColor;
    private TextView txtMoreColors;
    private RelativeLayout rlAddtocart;
    private Button btnGoToBag;
    private RecyclerView rvSimilarProduct;
    private RecyclerView mRecyclerViewMoreLikeThis;
    private ImageView imgMoreLikeThisRight, imgMoreLikeThisLeft;


    private List<Product> similarProductResponseProducts;
    private RelativeLayout rlOfflineContentDesc;
    private TextView txtNumOfRating;
    private RelativeLayout rlNotifyme;
    private TextView txtRatingRank;
    private ImageView imgOffers;
    private TextView txtProductCodeValue;
    private TextView txtqtyleft;
    private Button btn_notifyMe;
    private TextView txtOfferCount;
    private TextView txtProductCode;
    private TextView txtEstimateDelivery;
    private RecyclerView rvMoreOffer;
    private LinearLayout offerViewLayout;
    private LinearLayout offeranddiscountLinearLayout;
    private TextView txtOfferAndDiscount;
    private TextView txtBra;
    private ProgressBar progressBarOffer;

    private static LinearLayout llProgressBar;
    private Button btCheck;
    private Button btnOffervalue;
    private LinearLayout llDesignerNote;
    private LinearLayout llPeopleAlsoBoughtProduct;
    private LinearLayout llSizeQtyContainer;
    private ProductDetailFragmentAdapter mAdapter;
    private CirclePageIndicator mIndicator;
    private WrapingViewPager mPager;
    int maxqtyAllowed;
    RecyclerView moreClorsRV;
    private NetworkManager networkManager;
    private TextView productTitle;
    private View rootView;
    private RecyclerView rvPeopleAlsoBoughtProduct;
    RecyclerView rvProductFeature;
    private PagerSlidingTabStrip tabsStrip;
    private TextView txtOutOfStock;
    private TextView txtProdDetails;
    private TextView txtProdUsages;
    private TextView txtProdUsagesTitle;
    private TextView txtViewSimilar;
    private TextView txtWhatsThis;
    private long localStartTime = 0;
    private boolean isCartApi = false;
    private boolean isFromBuyNow = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement IFragmentCallbacks. A failed cast is rethrown with a clearer
        // message, so attaching to any other activity fails at once rather than at the first
        // callback.
        try {
            this.mCallbacks = (IFragmentCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement IFragmentCallbacks.");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the fragment becomes visible again, so this screen event is sent
        // on every return to the screen, not only once.
        WebEngage.get().analytics().screenNavigated("Product Detail Screen");
    }


    /**
     * Creates the fragment without an arguments bundle; its data is supplied afterwards through
     * setters and the static fields.
     */
    public static ProductDetailFragment newInstance() {
        return new ProductDetailFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created in onCreate, which runs after onAttach, so getActivity() returns the attached
        // activity here.
        mTracker = AnalyticsTrackers.getInstance(getActivity());
        analytics = FirebaseAnalytics.getInstance(getActivity());
    }

    /**
     * Syncs the cart buttons and the shared model's add-to-cart flag with the cart stored in
     * ObjectStoreUtil. A null or empty cart means this product is not in it.
     */
    private void resetCart() {
        if (ObjectStoreUtil.getCartModel() != null && ObjectStoreUtil.getCartModel().size() > 0) {
            boolean isAlreadyHave = false;
            // The scan does not stop at the first match; the flag only ever turns true, so the
            // result is the same either way.
            for (MainCardModel cart : ObjectStoreUtil.getCartModel()) {
                // A cart entry counts as this product when its id equals either the product's id
                // or its slug, so cart ids may hold slugs; each side is null-checked before
                // comparing.
                if ((mainCardModel != null && cart != null && mainCardModel.getId() != null && cart.getId() != null && mainCardModel.getId().equals(cart.getId()))
                        || (mainCardModel != null && mainCardModel.getSlug() != null && cart.getId() != null && mainCardModel.getSlug().equals(cart.getId()))) {
                    isAlreadyHave = true;
                }
            }
            if (isAlreadyHave) {
                if (btnGoToBag != null && btnAddCart != null && btn_notifyMe != null) {
                    btnGoToBag.setVisibility(View.GONE);
                    rlAddtocart.setVisibility(View.VISIBLE);
                    btnAddCart.setVisibility(View.VISIBLE);
                    btn_notifyMe.setVisibility(View.GONE);
                }
            } else {
                if (btnGoToBag != null && btnAddCart != null) {
                    btnGoToBag.setVisibility(View.GONE);
                    rlAddtocart.setVisibility(View.VISIBLE);
                    btnAddCart.setVisibility(View.VISIBLE);
                    btn_notifyMe.setVisibility(View.GONE);
                }
            }
            // Written after the scan so the flag always reflects the current cart, clearing it
            // when the product is no longer there.
            if (mainCardModel != null)
                mainCardModel.setAddToCart(isAlreadyHave);
        } else {
            // With no cart, every view is null-checked on its own, so this branch also works
            // before the layout has been bound.
            if (mainCardModel != null)
                mainCardModel.setAddToCart(false);
            if (btnGoToBag != null)
                btnGoToBag.setVisibility(View.GONE);
            if (rlAddtocart != null)
                rlAddtocart.setVisibility(View.VISIBLE);
            if (btnAddCart != null)
                btnAddCart.setVisibility(View.VISIBLE);
            if (btn_notifyMe != null)
                btn_notifyMe.setVisibility(View.GONE);
        }
        // Rebuilds the options menu so any menu item drawn from the cart state is refreshed;
        // skipped while the fragment has no activity.
        if (getActivity() != null)
            getActivity().supportInvalidateOptionsMenu();
    }

}
