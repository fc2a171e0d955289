package com.brasabex.clovia.shop.fragment;
import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.afollestad.materialdialogs.MaterialDialog;
import com.astuetz.PagerSlidingTabStrip;
import com.brasabex.clovia.shop.AnalyticsTrackers;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.BaseActivity;
import com.brasabex.clovia.shop.activity.ProductDetailActivity;
import com.brasabex.clovia.shop.activity.ShoppingCartActivity;
import com.brasabex.clovia.shop.activity.SizeChartActivity;
import com.brasabex.clovia.shop.activity.WebViewActivity;
import com.brasabex.clovia.shop.adapter.MoreColorsDetailAdapter;
import com.brasabex.clovia.shop.adapter.ProductFeatureAdapter;
import com.brasabex.clovia.shop.adapter.RecyclerViewHorizonalAdapter;
import com.brasabex.clovia.shop.adapter.RecyclerViewMoreLikeThisAdapter;
import com.brasabex.clovia.shop.adapter.RecyclerViewSimilarProductAdapter;
import com.brasabex.clovia.shop.adapter.SelectOfferAdapter;
import com.brasabex.clovia.shop.adapter.TabProductAdapter;
import com.brasabex.clovia.shop.api.ApiManager;
import com.brasabex.clovia.shop.campign.AppsFlyerTracking;
import com.brasabex.clovia.shop.campign.FacebookEventTracking;
import com.brasabex.clovia.shop.campign.QGEventManager;
import com.brasabex.clovia.shop.common.utils.Utils;
import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.FailureCodes;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.interfac.IFragmentCallbacks;
import com.brasabex.clovia.shop.interfac.IListScreenListener;
import com.brasabex.clovia.shop.interfac.OnLoadMoreListener;
import com.brasabex.clovia.shop.interfac.ResponseProgressListener;
import com.brasabex.clovia.shop.model.BannerProduct;
import com.brasabex.clovia.shop.model.Category;
import com.brasabex.clovia.shop.model.MainCardModel;
import com.brasabex.clovia.shop.model.TimerDate;
import com.brasabex.clovia.shop.model.request.AddCartItem;
import com.brasabex.clovia.shop.model.request.BaseRequestObject;
import com.brasabex.clovia.shop.model.request.ComboSizesRequest;
import com.brasabex.clovia.shop.model.request.HotProduct;
import com.brasabex.clovia.shop.model.request.UpdateQuantityRequest;
import com.brasabex.clovia.shop.model.request.WishListRequest;
import com.brasabex.clovia.shop.model.response.AddCartResponse;
import com.brasabex.clovia.shop.model.response.AvailableSize;
import com.brasabex.clovia.shop.model.response.CartItems;
import com.brasabex.clovia.shop.model.response.ComboSize;
import com.brasabex.clovia.shop.model.response.DiscountOfferResponse;
import com.brasabex.clovia.shop.model.response.MoreLikeThisResponse;
import com.brasabex.clovia.shop.model.response.MoreOfferList;
import com.brasabex.clovia.shop.model.response.Product;
import com.brasabex.clovia.shop.model.response.ProductFeature;
import com.brasabex.clovia.shop.model.response.ProductRatingReviewStatus;
import com.brasabex.clovia.shop.model.response.SimilarProductResponse;
import com.brasabex.clovia.shop.model.response.Size;
import com.brasabex.clovia.shop.model.response.WishListProduct;
import com.brasabex.clovia.shop.services.CartService;
import com.brasabex.clovia.shop.services.OfferTabService;
import com.brasabex.clovia.shop.services.ProductService;
import com.brasabex.clovia.shop.services.RatingReviewService;
import com.brasabex.clovia.shop.services.SizeService;
import com.brasabex.clovia.shop.services.WishListService;
import com.brasabex.clovia.shop.utility.AppUtils;
import com.brasabex.clovia.shop.utility.NetworkManager;
import com.brasabex.clovia.shop.view.HomeBannerCountDownTimer;
import com.brasabex.clovia.shop.view.custom.NotifyMeDialog;
import com.brasabex.clovia.shop.view.custom.OnPageItemSelectedListener;
import com.brasabex.clovia.shop.view.custom.SizeDialog;
import com.brasabex.clovia.shop.view.custom.SizeSuggestionNotifyMeDialog;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;
import com.brasabex.clovia.shop.view.util.ObjectStoreUtil;
import com.brasabex.clovia.shop.view.viewpager.CirclePageIndicator;
import com.brasabex.clovia.shop.view.viewpager.WrapingViewPager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;
import com.webengage.sdk.android.WebEngage;
import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.BRANCH_STANDARD_EVENT;
import io.branch.referral.util.BranchContentSchema;
import io.branch.referral.util.BranchEvent;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.CurrencyType;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductDetailFragment extends BaseProductFragment implements IListScreenListener, ResponseProgressListener, OnPageItemSelectedListener {

    /**
     * Also the log tag for the cart-size message in isItemAndSizeExistInCart; it is public and not
     * final, so any code can reassign it.
     */
    public static String TAG = "ProductDetailFragment";
    protected AnalyticsTrackers mTracker;
    private FirebaseAnalytics analytics;

    /**
     * initGoToBag treats a selected size equal to this text, ignoring case, as no selection; it
     * compares against its own string literals rather than these constants, so a change to the
     * wording must be made in both places.
     */
    public static final String SELECT_SIZE = "Select Size";
    public static final String OUT_OF_STOCK = "OUT OF STOCK";
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult; the app-settings
     * screen opened from the Snackbar action is started with the same number written as a literal,
     * so the two must stay equal.
     */
    private static final int REQUEST_READ_WRITE_PERMISSION = 190;
    private static final int DIALOG_TYPE_SIZE = 1;
    private static final int DIALOG_TYPE_QUANTITY = 2;
    /**
     * Debounce window in milliseconds for the single-size chips in showSize; the second combo
     * group uses its own 1500 ms window and the first combo group has no debounce.
     */
    private static final long MIN_CLICK_INTERVAL = 1000;

    Button btnDerease;
    EditText intNumber;
    Button btnIncrease;
    /**
     * Set to the product last shown by showProducts and passed to the QGEventManager add-to-cart
     * and share events; it is null until the first detail response has been drawn.
     */
    Product product1;


    @InjectService
    public WishListService wishListService;

    /**
     * The injected services are filled in by AsyncService.inject in onCreateView.
     */
    @InjectService
    public CartService cartService;

    @InjectService
    public ProductService productService;

    RecyclerViewSimilarProductAdapter recyclerViewSimilarProductAdapter;

    /**
     * Colour variants of the current product as BannerProduct rows; showProducts clears and
     * refills it and builds a new colour adapter over it, and the colour click listener indexes
     * into it by adapter position, so the list and the adapter must be replaced together.
     */
    ArrayList<BannerProduct> mainCardModelArrayList = new ArrayList<>();
    /**
     * Similar-style products, rebuilt by showProducts from getSimilarStyles; the similar-style
     * arrows and click listener read positions and slugs from this list.
     */
    ArrayList<BannerProduct> arrSimilarProduct = new ArrayList<>();

    /**
     * Only stores the value; showTimer reads it when the current time arrives.
     */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Timestamps from SystemClock.elapsedRealtime of the last accepted chip tap, one for the
     * single-size chips and one for the second combo group; starting at 0 lets the first tap
     * through once the device has been up longer than the window.
     */
    private long lastClickTime = 0;
    private long lastClickTimeCombo = 0;

    /**
     * Rebuilt with a limit of 100 on every wishlist toggle, just before the wishlist is fetched
     * again.
     */
    BaseRequestObject baseRequestObject;
    /**
     * End of the detail-page countdown, built in showProducts as end date, a literal T and end
     * time, so it parses with the yyyy-MM-dd'T'HH:mm:ss pattern used in showTimer.
     */
    private String endDate;
    private boolean clickable = true;
    /**
     * Static, so one product model is shared by every instance: callers assign it before starting
     * ProductDetailActivity, and moreLikeThisClicked, similarProductClicked and clickDetailPage
     * replace it before relaunching. onCreateView does nothing beyond inflating when it is null,
     * and most handlers read it without a null check.
     */
    public static MainCardModel mainCardModel;
    /**
     * Path of the JPEG that loadImage writes to external storage, built from the header and
     * secondary titles.
     */
    private String imageLocation;
    /**
     * Quantity choices as strings, either 1 up to the product's max quantity or the quantities
     * resource array; only its first entry is read, to seed the selected quantities.
     */
    private List<String> listQty;

    /**
     * Labels of in-stock sizes for a non-combo product, in server order; chip i in showSize shows
     * sizes.get(i), and the chip's tag i indexes back into this list on a tap.
     */
    private ArrayList<String> sizes = new ArrayList();
    /**
     * These maps are keyed by size label and cleared at the start of each size fetch. This one
     * holds the urgency text shown under a chip when it is non-empty.
     */
    private HashMap<String, String> urgency_sizes = new HashMap<>();
    /**
     * Label to the size's auto-select flag; showSize unboxes the value into a boolean, so every
     * label in a chip list needs an entry here.
     */
    private HashMap<String, Boolean> selected_sizes = new HashMap<>();
    /**
     * Label to the auto-select message, present only for sizes whose auto-select flag is set; the
     * chip's help icon shows it in a dialog when tapped.
     */
    private HashMap<String, String> selected_sizes_msg = new HashMap<>();

    /**
     * Label to the auto-select size value: above 0 the chip is drawn preselected, 0 defers to the
     * auto-select flag, and below 0 the chip is plain.
     */
    private HashMap<String, Integer> default_sizes = new HashMap<>();
    // these 2 array-list are maintain to show the data on UI
    private ArrayList<Size> notifyMeSize = new ArrayList<>();
    /**
     * Sizes with no stock from the last non-combo fetch; the could-not-find-size link hands them
     * to SizeSuggestionNotifyMeDialog.
     */
    private ArrayList<Size> outOfStockSize = new ArrayList<>();
    /**
     * Set by showProducts and onAvailableSizeFetched respectively; each response checks the other
     * flag so that whichever arrives second settles the sold-out, inactive and size-chart state.
     */
    private boolean isProductFetched = false;
    private boolean isSizeFetched = false;
    /**
     * Read from the fragment arguments in onCreateView; when true,
     * hitToNotifyServerToAddItemInCart also reports the product to the hot-list endpoint or
     * removes it from the wishlist after sending the add.
     */
    private boolean isControlFromHotList = false;
    private boolean isControlFromWishList = false;
    private TextView txtOffers;

    /**
     * The slice of similarProductResponseProducts handed to the grid adapter in showData, grown
     * ten entries at a time by loadMore.
     */
    private List<Product> sPList;
    private MySharedPrefrence mySharedPrefrence;
    private ListView listViewSizeDialog;
    /**
     * showProducts calls getCurrentTime on this service when the product has a complete detail
     * timer; the TimerDate handler then starts the countdown.
     */
    @InjectService
    public OfferTabService service;
    private List productImages;


    /**
     * Countdown view for the detail-page timer; showTimer cancels it before handing it a new
     * duration.
     */
    private HomeBannerCountDownTimer countDownTimer;
    private TextView tvEstimate, tvGst;

    /**
     * Size chart links from the product; the chart row needs at least one of them non-null and
     * both the size and detail responses in.
     */
    private String sizeCalculaterLinkCM;
    private String sizeCalculaterLinkInch;

    private Button txtOffer;
    private EditText etPin;
    public IFragmentCallbacks mCallbacks;
    private ImageView imgShare;
    @InjectService
    public SizeService sizeService;
    @InjectService
    public RatingReviewService ratingReviewService;
    private ImageView img, imgOfflineProductDescCancel, imgOfflineProductLogo;

    /**
     * Parallel arrays of five: imgStars[i] is bound from starsImageID[i] in onCreateView and
     * painted red, half red or grey by onProductRatingReviewFetched.
     */
    private ImageView[] imgStars = new ImageView[5];
    private int[] starsImageID = {R.id.imgStar1, R.id.imgStar2, R.id.imgStar3, R.id.imgStar4, R.id.imgStar5};
    private ViewPager viewPager;
    private TextView txtOfferName, txtNotifyme, txtReviewMsg;
    private RecyclerView mRecyclerView;
    private RecyclerView rvOfferDiscount;
    /**
     * More-offer rows from the product, given to a new SelectOfferAdapter each time the
     * more-offers row is toggled.
     */
    private List<MoreOfferList> offerTypeList;

    private ImageView imgBack;

    /**
     * Starts as the model id, then is replaced by the cart entry id that isItemAndSizeExistInCart
     * matched or the id returned in onCartItemAdded; editItemQuantity parses it with
     * Integer.valueOf, so it must be numeric when a quantity update is sent.
     */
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
    /**
     * Chip views, allocated in onAvailableSizeFetched with the length of sizes (or firstSizes) and
     * secondSizes, and filled by showSize so that index i matches list entry i.
     */
    private TextView[] txtQtyValues;
    private TextView[] txtFirstSizeValues;
    private TextView[] txtSecondSizeValues;
    private TextView txtSizeLabel;
    private TextView txtProdPriceDiscount;
    /**
     * Both set to the first quantity choice in showProducts.
     */
    private String strSelectedQuantity;
    private String strSelectedComboQuantity;
    /**
     * Combo size labels with stock: firstSizes comes from the second combo entry and secondSizes
     * from the first, as onAvailableSizeFetched reads them; the two lists feed the two chip
     * groups.
     */
    private ArrayList<String> firstSizes = new ArrayList<String>();
    private ArrayList<String> secondSizes = new ArrayList<String>();
    /**
     * Combo size label to size value for each group, handed to mainCardModel as its first and
     * second values.
     */
    private Map firstVals = new HashMap();
    private Map secondVals = new HashMap();
    private Map vals = new HashMap();
    /**
     * Combo selections for the two groups; null or empty means not chosen, and a ONE-SIZE label is
     * stored as Free-size. initGoToBag needs both set, and neither equal to a placeholder text,
     * before it adds.
     */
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
     * Static, so shared across instances. categorySlug comes from the discount offer's URL and
     * featureSlug from the feature last shown; the offer-status and view-similar taps read them
     * and do nothing while they are null.
     */
    private static String categorySlug, featureSlug;

    /**
     * Single-size selection for non-combo products, set by the chip tap, by preselection in
     * showSize and by addToCart.
     */
    private String strSelectedSize;

    /**
     * Static: productId is stored by getSimilarProduct, and the two combo type names label the
     * chip groups in showSize.
     */
    private static String productId, comboTypeFirst, comboTypeSecond;
    private LinearLayout comboProductSpinnerLayout;
    private LinearLayout llSizeQtyProgress;
    private LinearLayout llCouldNotFindSize;
    private TextView txtCouldNotFindSize;
    private LinearLayout llSizeQtyParent;
    private LinearLayout normalProductSpinnerLayout;
    private LinearLayout normalTxtSizeQunatityLayout;
    private TextView txtOfferStatus;

    /**
     * Latest size response. showDialog strips its zero-quantity sizes in place before opening
     * SizeDialog, so getProductId sees only in-stock sizes after that.
     */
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

    /**
     * Static, so the static imageChanges can hide it; onDestroyView clears it only while it still
     * points into this fragment's view.
     */
    private static LinearLayout llProgressBar;
    private Button btCheck;
    private Button btnOffervalue;
    private LinearLayout llDesignerNote;
    private LinearLayout llPeopleAlsoBoughtProduct;
    private LinearLayout llSizeQtyContainer;
    private ProductDetailFragmentAdapter mAdapter;
    private CirclePageIndicator mIndicator;
    private WrapingViewPager mPager;
    /**
     * Upper bound for the quantity stepper, taken from the product's max quantity when that is
     * non-zero; 0 until then, so increaseInteger hides the plus button instead of counting.
     */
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
    /**
     * Set just before the detail requests in onCreateView; showProducts reports the elapsed time
     * only when it is above 0.
     */
    private long localStartTime = 0;
    /**
     * Set right before addItemToCart is sent and cleared in onCartItemAdded, so an AddCartResponse
     * that arrives without a pending add from this fragment is ignored.
     */
    private boolean isCartApi = false;
    /**
     * Set by the buy button; addToCart reads and resets it when deciding whether to stop on a
     * duplicate cart entry.
     */
    private boolean isFromBuyNow = false;

    /**
     * Fails fast when the host activity does not implement IFragmentCallbacks; the go-to-bag
     * button does nothing while mCallbacks is null, as it is after onDetach.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.mCallbacks = (IFragmentCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement IFragmentCallbacks.");
        }
    }

    /**
     * Reports the screen to WebEngage on every start, so coming back from another activity counts
     * as a new navigation.
     */
    @Override
    public void onStart() {
        super.onStart();
        WebEngage.get().analytics().screenNavigated("Product Detail Screen");
    }


    /**
     * Creates the fragment without arguments; the hot-list and wishlist flags read in onCreateView
     * come only from a bundle given through setArguments.
     */
    public static ProductDetailFragment newInstance() {
        return new ProductDetailFragment();
    }


    /**
     * The trackers are fetched here so trackScreen, which onCreateView calls, finds them;
     * trackScreen skips both when either is null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTracker = AnalyticsTrackers.getInstance(getActivity());
        analytics = FirebaseAnalytics.getInstance(getActivity());
    }

    /**
     * Recomputes the cart buttons from the cart list held in ObjectStoreUtil. Whether or not the
     * product is found there, go-to-bag is hidden and the buy button shown; the match result only
     * goes into mainCardModel.setAddToCart. A sold-out model then switches to notify-me, and the
     * options menu is rebuilt.
     */
    private void resetCart() {
        if (ObjectStoreUtil.getCartModel() != null && ObjectStoreUtil.getCartModel().size() > 0) {
            boolean isAlreadyHave = false;
            for (MainCardModel cart : ObjectStoreUtil.getCartModel()) {
                // A cart entry matches when its id equals either the model's id or the model's
                // slug; onCartItemAdded stores the cart item id as the model id before cloning it
                // into the list, so either form can appear.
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
            if (mainCardModel != null)
                mainCardModel.setAddToCart(isAlreadyHave);
        } else {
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
        // Runs after both branches above, so a sold-out product shows notify-me whatever the cart
        // holds.
        if (mainCardModel != null && mainCardModel.isSoldout() && btn_notifyMe != null && rlAddtocart != null && btnAddCart != null) {
            btn_notifyMe.setVisibility(View.VISIBLE);
            rlAddtocart.setVisibility(View.GONE);
            btnAddCart.setVisibility(View.GONE);
        }
        // Has the activity rebuild its options menu so it picks up the new cart state.
        if (getActivity() != null)
            getActivity().supportInvalidateOptionsMenu();
    }


    /**
     * Everything bound below depends on the static mainCardModel; when it is null the inflated
     * layout is returned as is, with no views bound, no listeners and no requests.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must run before any service call below, because the @InjectService fields are only
        // populated by this injection.
        AsyncService.inject(this);
        networkManager = new NetworkManager(getActivity());
        mySharedPrefrence = new MySharedPrefrence();
        rootView = inflater.inflate(R.layout.fragment_product_detail,
                container, false);

        if (ProductDetailFragment.mainCardModel != null) {
            // Clears any sizes left from a previous visit, so no chip starts out chosen and the
            // buy flow asks for a size.
            ProductDetailFragment.mainCardModel.setSelectedSize("");
            ProductDetailFragment.mainCardModel.setFirstSize("");
            ProductDetailFragment.mainCardModel.setSecondSize("");
            cartItemId = ProductDetailFragment.mainCardModel.getId();
            // Makes the slug the working id: with a slug, the id is overwritten by it; without
            // one, the existing id is used as the slug. For example, id 1234 with slug blue-tee
            // leaves both the id and selectedSlug as blue-tee, and every request below uses that
            // value.
            if (TextUtils.isEmpty(ProductDetailFragment.mainCardModel.getSlug())) {
                selectedSlug = ProductDetailFragment.mainCardModel.getId();
            } else {
                ProductDetailFragment.mainCardModel.setId(ProductDetailFragment.mainCardModel.getSlug());
                selectedSlug = ProductDetailFragment.mainCardModel.getId();
            }

            // Requests go out only with a network; offline, the size area stays on the progress
            // view set by activeInActiveSizeQty and no detail arrives to fill the screen.
            if (networkManager != null && NetworkManager.isNetworkAvaialble()) {
                mySharedPrefrence = new MySharedPrefrence();
                // Taken right before the requests so the time measured in showProducts covers the
                // whole detail round trip.
                localStartTime = System.currentTimeMillis();
                sizeService.getSizeAsyncWithCache(selectedSlug);
                // Passes this fragment as the ResponseProgressListener, so the detail arrives in
                // onResponseCompleted and goes on to showProducts.
                ApiManager.hitProductDetailApi(getActivity(),this, ProductDetailFragment.mainCardModel.getId());
                // A failure reading the cart id or sending the offer request is printed and
                // skipped, so the rating request below still goes out.
                try {
                    cartService.getCartOffers(mySharedPrefrence.getCartCount(getActivity()).getCart_id(),
                            mainCardModel.getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Ratings are looked up by SKU when the model has one, otherwise by the slug now
                // held in the id.
                if (ProductDetailFragment.mainCardModel.getSku() != null) {
                    ratingReviewService.getProductRatingReviewServiceAsync(ProductDetailFragment.mainCardModel.getSku());
                } else {
                    ratingReviewService.getProductRatingReviewSlugServiceAsync(ProductDetailFragment.mainCardModel.getId());
                }
            }

            viewPager = (ViewPager) rootView.findViewById(R.id.pager_tabs_product_detail);
            countDownTimer = (HomeBannerCountDownTimer) rootView.findViewById(R.id.count_down_timer);
            tabsStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs_product_detail);
            scrollViewLayout = (NestedScrollView) rootView.findViewById(R.id.product_detail_scroll_layout);
            rlAddtocart = (RelativeLayout) rootView.findViewById(R.id.rl_addtocart);
            fullProgressLayout = (RelativeLayout) rootView.findViewById(R.id.progress_container);
            txtOutOfStock = (TextView) rootView.findViewById(R.id.txt_out_of_stock);
            txtOffers = (TextView) rootView.findViewById(R.id.txt_offer);
            imgOffers = (ImageView) rootView.findViewById(R.id.img_offer);
            llProgressBar = (LinearLayout) rootView.findViewById(R.id.ll_progressbar);
            txtProdPrice = (TextView) rootView.findViewById(R.id.txt_price);
            normalTxtSizeQunatityLayout = (LinearLayout) rootView.findViewById(R.id.normalTxtSizeQunatity);
            txtProdPriceDiscount = (TextView) rootView.findViewById(R.id.txt_Discounted_price);
            txtProdName = (TextView) rootView.findViewById(R.id.txt_brand_name);
            tvGst = (TextView) rootView.findViewById(R.id.tv_gst);
            tvGst.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
            // The header title from the incoming model fills the name until showProducts replaces
            // it with the product's display name.
            txtProdName.setText(ProductDetailFragment.mainCardModel.getHeaderTitle());
            txtProdDesc = (TextView) rootView.findViewById(R.id.txt_brand_desc);
            txtProdDescriptions = (WebView) rootView.findViewById(R.id.txt_brand_descriptions);
            lablProdCloviasays = (TextView) rootView.findViewById(R.id.txt_brand_cloviasays);
            lablProdCloviasays.setText(mainCardModel.getCloesays());
            txtProductCode = (TextView) rootView.findViewById(R.id.txtProductCode);
            txtProductCode.setTypeface(FontTypefaceUtils.getNotoSansBold(getActivity()));
            txtProductCodeValue = (TextView) rootView.findViewById(R.id.txtProductCodeValue);
            txtProductCodeValue.setTypeface(FontTypefaceUtils.getNotoSansBold(getActivity()));
            txtNumOfRating = (TextView) rootView.findViewById(R.id.txtreviewcount);
            txtProdCloviasay = (TextView) rootView.findViewById(R.id.txt_brand_cloviasay);
            llMoreColor = (LinearLayout) rootView.findViewById(R.id.llMoreColor);
            llSimilarStyle = (LinearLayout) rootView.findViewById(R.id.llSimilarStyle);
            llMatchTheSet = (LinearLayout) rootView.findViewById(R.id.ll_match_the_set);
            mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_more_colors_view);
            btnOffervalue = (Button) rootView.findViewById(R.id.txt_offer_new);
            textMoreOffers = (LinearLayout) rootView.findViewById(R.id.textoffers_details);
            txtoffers = (TextView) rootView.findViewById(R.id.tv_more_offer);
            txtoffers.setPaintFlags(txtoffers.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            mRecyclerViewSimilarProduct = (RecyclerView) rootView.findViewById(R.id.recycler_similar_product);

            txtMoreColors = (TextView) rootView.findViewById(R.id.txt_more_colors);
            txtMoreColors.setTypeface(FontTypefaceUtils.getNotoSansBold(getActivity()));
            txtSimilarProduct = (TextView) rootView.findViewById(R.id.txtSimilarProduct);
            txtSimilarProduct.setTypeface(FontTypefaceUtils.getNotoSansBold(getActivity()));
            txtStyleName = (TextView) rootView.findViewById(R.id.txtStyleName);
            txtStyleName.setTypeface(FontTypefaceUtils.getNotoSanItalic(getActivity()));
            txtViewAllStyle = (TextView) rootView.findViewById(R.id.txtViewAllStyle);
            txtViewAllStyle.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
            productTitle = (TextView) rootView.findViewById(R.id.product_title);
            llSimilarProduct = (LinearLayout) rootView.findViewById(R.id.ll_similar_product);
            rvSimilarProduct = (RecyclerView) rootView.findViewById(R.id.recycler_you_may_also_like);
            llPeopleAlsoBoughtProduct = (LinearLayout) rootView.findViewById(R.id.ll_people_who_bought);
            rvPeopleAlsoBoughtProduct = (RecyclerView) rootView.findViewById(R.id.recycler_people_who_brought);
            rvMoreOffer = (RecyclerView) rootView.findViewById(R.id.rv_more_offer);
            mRecyclerViewMoreLikeThis = (RecyclerView) rootView.findViewById(R.id.recycler_more_like_this);
            imgMoreLikeThisLeft = (ImageView) rootView.findViewById(R.id.imgMoreLikeThisLeft);
            imgMoreLikeThisRight = (ImageView) rootView.findViewById(R.id.imgMoreLikethisRight);
            imgSimilarProductLeft = (ImageView) rootView.findViewById(R.id.imgSimilarProductLeft);
            imgSimilarProductRight = (ImageView) rootView.findViewById(R.id.imgSimilarProductRight);
            imgMoreColorLeft = (ImageView) rootView.findViewById(R.id.imgMoreColorLeft);
            imgMoreColorRight = (ImageView) rootView.findViewById(R.id.imgMoreColorRight);
            offerViewLayout = (LinearLayout) rootView.findViewById(R.id.offer_view);
            imgBegginer = (Button) rootView.findViewById(R.id.imgBeginner);
            imgPreOrder = (Button) rootView.findViewById(R.id.imgPreOrder);
            txtCC = (ImageView) rootView.findViewById(R.id.txtCC);
            imgNewArrival = (Button) rootView.findViewById(R.id.imgNewArrival);
            imgCotton = (Button) rootView.findViewById(R.id.imgCotton);
            imgSoldOut = (Button) rootView.findViewById(R.id.imgSoldOut);
            txtOffer = (Button) rootView.findViewById(R.id.txtOffer);
            fitTestView = (LinearLayout) rootView.findViewById(R.id.fittest_view);
            fittest = (TextView) rootView.findViewById(R.id.txtfittest);
            txtWhatsThis = (TextView) rootView.findViewById(R.id.txtwhatsthis);
            quantityLayout = (LinearLayout) rootView.findViewById(R.id.quantity_layout);
            btnIncrease = (Button) rootView.findViewById(R.id.increase);
            btnDerease = (Button) rootView.findViewById(R.id.decrease);
            intNumber = (EditText) rootView.findViewById(R.id.integer_number);
            moreClorsRV = (RecyclerView) rootView.findViewById(R.id.rv_more_colours);
            txtShippingPolicy = (TextView) rootView.findViewById(R.id.txt_shipping_free);
            txtDiscreatePolicy = (TextView) rootView.findViewById(R.id.txt_discrete_packaging);
            txtReturnPolicy = (TextView) rootView.findViewById(R.id.txt_return_policy);
            txtShippingPolicy.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
            txtDiscreatePolicy.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
            txtReturnPolicy.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
            llProductFeatureView = (LinearLayout) rootView.findViewById(R.id.product_feature_view);
            llProductFeatureDeatil = (LinearLayout) rootView.findViewById(R.id.product_feature_detail);
            llFeatureIcon = (LinearLayout) rootView.findViewById(R.id.ll_feature_icon);
            rvProductFeature = (RecyclerView) rootView.findViewById(R.id.rv_product_feature);
            imgFeature = (ImageView) rootView.findViewById(R.id.feature_icon);
            txtFeatureDesc = (WebView) rootView.findViewById(R.id.featuredescription);
            txtViewSimilar = (TextView) rootView.findViewById(R.id.txtview_similar_product);
            txtViewSimilar.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
            rvOfferDiscount = (RecyclerView) rootView.findViewById(R.id.rv_offer_discount_view);
            txtOfferAndDiscount = (TextView) rootView.findViewById(R.id.txtoffer_discount);
            txtOfferAndDiscount.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
            txtEstimateDelivery = (TextView) rootView.findViewById(R.id.txt_estimate_delivery_new);
            txtEstimateDelivery.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));

            txtViewDescrip = (Button) rootView.findViewById(R.id.txt_description);
            txtViewDescrip.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
            txtSuitable = (Button) rootView.findViewById(R.id.txt_suitable);
            txtSuitable.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
            txtWashCare = (Button) rootView.findViewById(R.id.txt_washandcare);
            txtWashCare.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
            linearLayoutDescription = (LinearLayout) rootView.findViewById(R.id.ll_description_content);
            linearLayoutSuitable = (LinearLayout) rootView.findViewById(R.id.ll_suitable_content);
            linearLayoutWashCare = (LinearLayout) rootView.findViewById(R.id.ll_wash_content);
            llpageExtension = (LinearLayout) rootView.findViewById(R.id.ll_page_extension);
            wbProductExtension = (WebView) rootView.findViewById(R.id.txt_productpage_extension);
            //-----offer--
            txtOfferName = (TextView) rootView.findViewById(R.id.txt_offer_name);
            txtOfferName.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
            txtOfferCount = (TextView) rootView.findViewById(R.id.txttotal_offer_count);
            txtOfferCount.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
            txtOfferStatus = (TextView) rootView.findViewById(R.id.txt_offer_status);
            txtOfferStatus.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
            progressBarOffer = (ProgressBar) rootView.findViewById(R.id.progress_offer);
            imgBack = (ImageView) rootView.findViewById(R.id.img_back);
            llDesignerNote = (LinearLayout) rootView.findViewById(R.id.ll_designer_layout);
            txtDesinerNote = (TextView) rootView.findViewById(R.id.txtdesigner_note);
            txtDesignerNoteValue = (WebView) rootView.findViewById(R.id.designer_note_value);
            txtDesinerNote.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));

            txtSuitableValue = (WebView) rootView.findViewById(R.id.txt_suitable_value);

            txtMoreColor = (TextView) rootView.findViewById(R.id.txt_more_color);
            txtMoreColor.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
            llMoreColors = (LinearLayout) rootView.findViewById(R.id.ll_more_colors);

            imgShipping = (ImageView) rootView.findViewById(R.id.img);
            imgReturn = (ImageView) rootView.findViewById(R.id.img_return);
            txtBra = (TextView) rootView.findViewById(R.id.txtbra);
            txtBrief = (TextView) rootView.findViewById(R.id.txtbrief);
            offeranddiscountLinearLayout = (LinearLayout) rootView.findViewById(R.id.ll_offer_discount);
            // JavaScript is enabled because product-supplied HTML for the extension page is loaded
            // into this view by showProducts.
            wbProductExtension.getSettings().setJavaScriptEnabled(true);

            wbProductExtension.setVerticalScrollBarEnabled(false);
            wbProductExtension.setHorizontalScrollBarEnabled(false);
            wbProductExtension.setScrollbarFadingEnabled(false);

            // The return and shipping icons and the shipping text show fixed messages in a dialog
            // through showShippingMsg.
            imgReturn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String msgText = "Non-returnable  - For reasons including hygiene, we do not accept return of briefs, panties, or shape wear panties, or an opened box of a multi-piece set that includes panties.";
                    showShippingMsg(msgText);
                }
            });


            imgShipping.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String msgText = "Shipping Free - Lumen provides free and express shipping on orders worth Rs 949 & above and will attract a shipping charge of Rs 49 on orders below Rs 949.";
                    showShippingMsg(msgText);
                }
            });

            // The description, suitability and wash-care buttons act as three tabs: the tapped one
            // gets the pink border and its content layout, and the other two get grey borders
            // while their layouts are hidden.
            txtViewDescrip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    txtViewDescrip.setBackground(getResources().getDrawable(R.drawable.edit_text_pink_border));
                    txtWashCare.setBackground(getResources().getDrawable(R.drawable.edit_text_grey_border));
                    txtSuitable.setBackground(getResources().getDrawable(R.drawable.edit_text_grey_border));
                    linearLayoutDescription.setVisibility(View.VISIBLE);
                    linearLayoutSuitable.setVisibility(View.GONE);
                    linearLayoutWashCare.setVisibility(View.GONE);

                }
            });

            txtSuitable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    txtWashCare.setBackground(getResources().getDrawable(R.drawable.edit_text_grey_border));
                    txtViewDescrip.setBackground(getResources().getDrawable(R.drawable.edit_text_grey_border));
                    txtSuitable.setBackground(getResources().getDrawable(R.drawable.edit_text_pink_border));
                    linearLayoutDescription.setVisibility(View.GONE);
                    linearLayoutSuitable.setVisibility(View.VISIBLE);
                    linearLayoutWashCare.setVisibility(View.GONE);

                }
            });

            txtWashCare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    txtWashCare.setBackground(getResources().getDrawable(R.drawable.edit_text_pink_border));
                    txtViewDescrip.setBackground(getResources().getDrawable(R.drawable.edit_text_grey_border));
                    txtSuitable.setBackground(getResources().getDrawable(R.drawable.edit_text_grey_border));
                    linearLayoutDescription.setVisibility(View.GONE);
                    linearLayoutSuitable.setVisibility(View.GONE);
                    linearLayoutWashCare.setVisibility(View.VISIBLE);

                }
            });


            txtShippingPolicy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String msgText = "Shipping Free - Lumen provides free and express shipping on orders worth Rs 949 & above and will attract a shipping charge of Rs 49 on orders below Rs 949.";
                    showShippingMsg(msgText);
                }
            });

            // Policy pages open in WebViewActivity, which receives the page address in the url
            // extra.
            txtDiscreatePolicy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", "https://www.lumen.example/faqs-packaging/?m=t&a=t");
                    startActivity(intent);

                }
            });

            txtReturnPolicy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", "https://www.lumen.example/return-policy/?m=t&a=t");
                    startActivity(intent);

                }
            });

            // Closes the whole activity, not just this fragment.
            imgBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProductDetailFragment.this.getActivity().finish();
                }
            });

            // The label written by getDiscountOffers decides the action: Checkout opens the cart,
            // any other label opens the offer's category in MainActivity. Until a discount
            // response has set categorySlug, a tap on any other label does nothing.
            txtOfferStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (txtOfferStatus.getText().toString().equalsIgnoreCase("Checkout")) {
                        Intent intent = new Intent(getActivity(), ShoppingCartActivity.class);

                        startActivity(intent);
                    } else {
                        String category_name = categorySlug;
                        if (category_name != null && categorySlug != null) {

                            Bundle bundle = new Bundle();
                            bundle.putString("category_Name", category_name);
                            bundle.putString("categorySlug", categorySlug);

                            Intent intentx = new Intent(getActivity(), MainActivity.class);
                            intentx.putExtras(bundle);
                            // NEW_TASK with CLEAR_TASK starts MainActivity as the root of a fresh
                            // task, dropping the current back stack, this screen included.
                            intentx.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            );
                            getActivity().startActivity(intentx);
                        }
                    }
                }
            });

            // The stepper changes the text of intNumber, which hitToNotifyServerToAddItemInCart
            // parses as the quantity sent with the add.
            btnIncrease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    increaseInteger();
                }
            });
            btnDerease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    decreaseInteger();

                }
            });

            // showProducts replaces this line with styled text when the product supports the fit
            // test; the listener below shows the explanation dialog.
            txtWhatsThis.setText("( What's this ? )");
            fittest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String msgText = "This product has been recommended for you basis your results of the LumenCurve Fit Test. The Test prepared by experts from Lingerie Design & technology, take into consideration your body type and various other factors to come back with the most suitable options for you. If you feel your body has changed since the last time you took the test or you didn\u2019t take the test seriously, we suggest you take the test again.";
                    showMsg(msgText);
                }
            });
            // Each tap flips the offer list's visibility and its label between less and more, then
            // builds a fresh adapter over offerTypeList, so the list shows whatever showProducts
            // last stored.
            textMoreOffers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rvMoreOffer.setVisibility(rvMoreOffer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    if (rvMoreOffer.getVisibility() == View.VISIBLE) {
                        txtoffers.setText("less");
                    } else {
                        txtoffers.setText("more +");
                    }
                    rvMoreOffer.setLayoutManager(new LinearLayoutManager(getActivity()));
                    SelectOfferAdapter adapter = new SelectOfferAdapter(getActivity(), offerTypeList, ProductDetailFragment.this);
                    rvMoreOffer.setAdapter(adapter);


                }

            });


            // Hidden until a size response and a product with a chart link have both arrived;
            // onAvailableSizeFetched and showProducts each check the other's flag before showing
            // it.
            llSizeChart = (LinearLayout) rootView.findViewById(R.id.llSizechart);
            llSizeChart.setVisibility(View.GONE);
            llSizeChart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    QGEventManager eventmanager = new QGEventManager(getActivity());
                    eventmanager.webEngageSizeChartClicked("hit size chart");

                    // Opens the chart only when a link exists; SizeChartActivity gets both links,
                    // either of which may be null.
                    if (mainCardModel != null
                            && (sizeCalculaterLinkCM != null || sizeCalculaterLinkInch != null)) {
                        Intent intent = new Intent(getActivity(),
                                SizeChartActivity.class);
                        intent.putExtra("sizeCMLink", sizeCalculaterLinkCM);
                        intent.putExtra("sizeInchLink", sizeCalculaterLinkInch);
                        startActivity(intent);
                    }
                }
            });


            llCouldNotFindSize = (LinearLayout) rootView.findViewById(R.id.llCouldNotFindSize);
            txtCouldNotFindSize = (TextView) rootView.findViewById(R.id.txtCouldNotFindSize);
            TextView txtClickhereBtn = (TextView) rootView.findViewById(R.id.txtClickhere);
            txtCouldNotFindSize.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
            txtClickhereBtn.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));

            llCouldNotFindSize.setVisibility(View.GONE);
            // Offers to notify for out-of-stock sizes, using the list from the last non-combo size
            // fetch; the row itself is shown only for products whose type is not 1.
            llCouldNotFindSize.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (getActivity() != null) {
                        SizeSuggestionNotifyMeDialog sizeSuggestionNotifyMeDialog = new SizeSuggestionNotifyMeDialog(getActivity(), selectedSlug, outOfStockSize, ProductDetailFragment.this);
                        sizeSuggestionNotifyMeDialog.showDialog();
                    }
                }
            });
            llCouldNotFindSize.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getActivity() != null) {
                        SizeSuggestionNotifyMeDialog sizeSuggestionNotifyMeDialog = new SizeSuggestionNotifyMeDialog(getActivity(), selectedSlug, outOfStockSize, ProductDetailFragment.this);
                        sizeSuggestionNotifyMeDialog.showDialog();
                    }
                }
            });

            llWashandcareHardCoded = (LinearLayout) rootView.findViewById(R.id.ll_wash_hardcoded);
            txtWash = (WebView) rootView.findViewById(R.id.txt_wash);

            txtOffer.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
            txtOffers.setTypeface(FontTypefaceUtils.getNotoSansBold(getActivity()));
            txtProdPrice.setTypeface(FontTypefaceUtils.getNotoSansBold(getActivity()));
            txtProdName.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
            txtProdCloviasay.setTypeface(FontTypefaceUtils.getNotoSansBold(getActivity()));
            progressLayout = (RelativeLayout) rootView.findViewById(R.id.progress_container);

            // Pager adapter for the product images; showProducts gives it the image lists and only
            // then attaches it to mPager.
            mAdapter = new ProductDetailFragmentAdapter(getFragmentManager());
            mPager = (WrapingViewPager) rootView
                    .findViewById(R.id.hacky_pager_product_detail);
            mIndicator = (CirclePageIndicator) rootView
                    .findViewById(R.id.indicator_product_detail);
            btnAddCart = (Button) rootView.findViewById(R.id.btn_add_cart);
            btnAddCart.setEnabled(true);
            btnGoToBag = (Button) rootView.findViewById(R.id.btn_go_to_cart);
            // With exactly one combo size chosen the size dialog opens so the other can be picked;
            // otherwise the cart opens and the button is disabled to block a second launch.
            // onResume disables it again each time the screen returns.
            btnGoToBag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCallbacks != null) {

                        if (strFirstSelectedSize != null
                                && strSecondSelectedSize == null) {
                            showDialog();
                        } else if (strFirstSelectedSize == null
                                && strSecondSelectedSize != null) {
                            showDialog();
                        } else {
                            Intent intent = new Intent(getActivity(), ShoppingCartActivity.class);
                            startActivity(intent);
                            btnGoToBag.setEnabled(false);
                        }

                    }
                }
            });

            // Marks the buy-now path before initGoToBag runs, so if it opens SizeDialog, addToCart
            // knows the flow started from this button.
            btnAddCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isFromBuyNow = true;
                    initGoToBag();
                }
            });

            // Raises the button above its siblings in the same parent so overlapping views do not
            // cover it.
            btnAddCart.bringToFront();

            // Kept disabled until showProducts or a size response enables it, so a tap cannot
            // start an add before any product or size data exists.
            btnAddCart.setEnabled(false);

            // Opens MainActivity on the feature last chosen in clickFeatureValue, or the first
            // feature set by showProducts; without a feature slug the tap does nothing.
            txtViewSimilar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String feature = featureSlug;
                    if (featureSlug != null && feature != null) {

                        Bundle bundle = new Bundle();
                        bundle.putString("category_Name", feature);
                        bundle.putString("categorySlug", categorySlug);


                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        intent.putExtras(bundle);
                        getActivity().startActivity(intent);
                    }
                }
            });

            // The notify-me dialog receives the product type, SKU and slug; the size list is
            // passed only for type 0 products with at least one notify-me size from the last size
            // fetch.
            btn_notifyMe = (Button) rootView.findViewById(R.id.btn_notifyMe);
            btn_notifyMe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NotifyMeDialog notifyMeDialog = new NotifyMeDialog(getActivity(), ProductDetailFragment.this, "product_detail_page");
                    notifyMeDialog.setProductTypeValue(ProductDetailFragment.mainCardModel.getProductTypeValue());
                    notifyMeDialog.setSku(ProductDetailFragment.mainCardModel.getSku());
                    if (ProductDetailFragment.mainCardModel.getProductTypeValue() == 0 && ProductDetailFragment.mainCardModel.getNotifyMeSize().size() > 0) {
                        notifyMeDialog.setSize(ProductDetailFragment.mainCardModel.getNotifyMeSize());
                    }
                    notifyMeDialog.setSlug(selectedSlug);
                    notifyMeDialog.init();
                    notifyMeDialog.showDialog();
                }
            });

            normalProductSpinnerLayout = (LinearLayout) rootView.findViewById(R.id.normalProductSpinnerLayout);
            comboProductSpinnerLayout = (LinearLayout) rootView.findViewById(R.id.comboProductSpinnerLayout);
            normalProductSpinnerLayout.setVisibility(View.GONE);
            comboProductSpinnerLayout.setVisibility(View.GONE);

            trackScreen(getString(R.string.product_details_screen_name) + " : " + ProductDetailFragment.mainCardModel.getHeaderTitle() +
                    "--" + ProductDetailFragment.mainCardModel.getSku());
            AppsFlyerTracking appsFlyerTracking = new AppsFlyerTracking(getActivity());
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("af_sku", mainCardModel.getSku());
            appsFlyerTracking.trackEvent("af_content_view", eventValue);

            layoutManagerMoreColor = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,
                    false);

            mRecyclerView.setLayoutManager(layoutManagerMoreColor);

            mRecylerViewColorsAdapter = new RecyclerViewHorizonalAdapter(this,
                    mainCardModelArrayList, false, mainCardModelArrayList);

            mRecyclerView.setAdapter(mRecylerViewColorsAdapter);

            layoutManagerSimilarProduct = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,
                    false);
            mRecyclerViewSimilarProduct.setLayoutManager(layoutManagerSimilarProduct);
            mRecyclerViewSimilarProductAdapter = new RecyclerViewHorizonalAdapter(this,
                    arrSimilarProduct, false, arrSimilarProduct);
            mRecyclerViewSimilarProduct.setAdapter(mRecyclerViewSimilarProductAdapter);

            rlNotifyme = (RelativeLayout) rootView.findViewById(R.id.rlNotifyMe);
            txtNotifyme = (TextView) rootView.findViewById(R.id.txtNotifyme);
            txtNotifyme.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
            // Same dialog as btn_notifyMe, with a measureHit recorded for the tap first.
            rlNotifyme.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    measureHit("product_detail_page", "notifyme", mainCardModel.getSku());
                    NotifyMeDialog notifyMeDialog = new NotifyMeDialog(getActivity(), ProductDetailFragment.this, "product_detail_page");
                    notifyMeDialog.setProductTypeValue(ProductDetailFragment.mainCardModel.getProductTypeValue());
                    notifyMeDialog.setSku(ProductDetailFragment.mainCardModel.getSku());
                    if (ProductDetailFragment.mainCardModel.getProductTypeValue() == 0 && ProductDetailFragment.mainCardModel.getNotifyMeSize().size() > 0) {
                        notifyMeDialog.setSize(ProductDetailFragment.mainCardModel.getNotifyMeSize());
                    }
                    notifyMeDialog.setSlug(selectedSlug);
                    notifyMeDialog.init();
                    notifyMeDialog.showDialog();

                }
            });

            imgWishList = (ImageView) rootView.findViewById(R.id.imgWishList);

            // The heart's selected state is the toggle: unselected adds, selected removes. The
            // view and the model flip before the network check, so offline the heart changes but
            // nothing is sent and the badge stays as it was.
            imgWishList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Called before the branch, so the Branch wishlist event is logged for both
                    // adding and removing.
                    wishListEvent();

                    if (!imgWishList.isSelected()) {
                        imgWishList.setSelected(true);
                        ProductDetailFragment.mainCardModel.setIs_in_wish_list(true);
                        try {
                            if (networkManager != null && NetworkManager.isNetworkAvaialble()) {

                                ArrayList<WishListRequest> wishListRequest = new ArrayList<>();
                                WishListRequest request = new WishListRequest();
                                // Integer.valueOf throws for a non-numeric product id; the catch
                                // then skips the request and the badge update, while the heart
                                // stays selected.
                                request.setProduct(Integer.valueOf(ProductDetailFragment.mainCardModel.productId));
                                request.setSecondComboSize("");
                                request.setFirstComboSize("");
                                request.setMultiComboSize("");
                                request.setChildProduct(0);
                                wishListRequest.add(request);
                                wishListService.doSaveProductAsync(wishListRequest);
                                // After the save, the wishlist is fetched again with a limit of
                                // 100 so the cached list includes the change.
                                baseRequestObject = new BaseRequestObject();
                                baseRequestObject.setLimit(100);
                                if (networkManager != null && NetworkManager.isNetworkAvaialble()) {
                                    productService.getWishListAsyncWithCache(baseRequestObject);
                                }
                                AppsFlyerTracking appsFlyerTracking = new AppsFlyerTracking(getActivity());
                                Map<String, Object> eventValue = new HashMap<String, Object>();
                                eventValue.put("af_name", mainCardModel.getDisplayName());
                                eventValue.put("af_sku", mainCardModel.getSku());
                                // The slug field carries the model id when that is non-empty,
                                // which after onCreateView is normally the slug itself, and falls
                                // back to the slug otherwise.
                                if(!TextUtils.isEmpty(mainCardModel.getId())){
                                    eventValue.put("af_slug", mainCardModel.getId());
                                } else{
                                    eventValue.put("af_slug", mainCardModel.getSlug());
                                }
                                appsFlyerTracking.trackEvent("af_add_to_wishlist", eventValue);
                                ((BaseActivity) getActivity()).setWishListNotificationCountAdd(1,imgWishList);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Removal sends getProduct_Id rather than the productId string used when
                        // adding, then lowers the wishlist badge by one.
                        imgWishList.setSelected(false);
                        ProductDetailFragment.mainCardModel.setIs_in_wish_list(false);
                        try {
                            if (networkManager != null && NetworkManager.isNetworkAvaialble()) {
                                ArrayList<WishListRequest> wishListRequest = new ArrayList<>();
                                WishListRequest wishListRequest1 = new WishListRequest();
                                wishListRequest1.setProduct(ProductDetailFragment.mainCardModel.getProduct_Id());
                                wishListRequest1.setMultiComboSize("");
                                wishListRequest1.setFirstComboSize("");
                                wishListRequest1.setSecondComboSize("");
                                wishListRequest1.setChildProduct(0);
                                wishListRequest.add(wishListRequest1);
                                wishListService.doDeleteSaveWishListAsync(wishListRequest);
                                baseRequestObject = new BaseRequestObject();
                                baseRequestObject.setLimit(100);
                                if (networkManager != null && NetworkManager.isNetworkAvaialble()) {
                                    productService.getWishListAsyncWithCache(baseRequestObject);
                                }
                                ((BaseActivity) getActivity()).setWishListNotificationCountAdd(-1,null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }
            });

            // Sharing starts with the storage permission request; the share sheet itself opens
            // from loadImage, directly below API 23 or after the permission result from API 23 on.
            imgShare = (ImageView) rootView.findViewById(R.id.imgShare);
            imgShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    requestPermission();

                    measureHit("product_detail_page", "share", mainCardModel.getSku());

                    // The Branch share event is logged right away, whether or not the permission
                    // is granted or the share sheet opens.
                    BranchUniversalObject buo = new BranchUniversalObject()
                            .setCanonicalIdentifier("lumen")
                            .setCanonicalUrl("https://www.lumen.example")
                            .setContentMetadata(new ContentMetadata());

                    BranchEvent e = new BranchEvent(BRANCH_STANDARD_EVENT.SHARE);

                    e.addCustomDataProperty("SKU", mainCardModel.getSku())
                            .addContentItems(buo)
                            .logEvent(getActivity());

                }
            });

            imgMoreColor = (ImageView) rootView.findViewById(R.id.imgMoreColor);

            // Asks the scroll container to bring the product code into view by passing a focus
            // request up through the code view's parents.
            imgMoreColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    txtProductCode
                            .getParent()
                            .requestChildFocus(txtProductCode,
                                    txtProductCode);
                }
            });

            rlOfflineContentDesc = (RelativeLayout) rootView.findViewById(R.id.rlOfflineContentDesc);
            llDescContainer = (LinearLayout) rootView.findViewById(R.id.llDescContainer);
            imgOfflineProductLogo = (ImageView) rootView.findViewById(R.id.imgOfflineProductLogo);
            imgOfflineProductDescCancel = (ImageView) rootView.findViewById(R.id.imgOfflineProductDescCancel);
            // The offline logo refills and opens the offline description overlay; the cancel icon
            // and a tap on the overlay both close it.
            imgOfflineProductLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fillOfflineDesc(llDescContainer, ProductDetailFragment.mainCardModel.getOfflineDesc());
                    rlOfflineContentDesc.setVisibility(View.VISIBLE);
                    imgOfflineProductDescCancel.setVisibility(View.VISIBLE);
                }
            });
            imgOfflineProductDescCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rlOfflineContentDesc.setVisibility(View.GONE);
                    imgOfflineProductDescCancel.setVisibility(View.GONE);

                }
            });
            rlOfflineContentDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rlOfflineContentDesc.setVisibility(View.GONE);
                    imgOfflineProductDescCancel.setVisibility(View.GONE);
                }
            });

            // Must run after inflation and before any size response, since onAvailableSizeFetched
            // and showSize use the containers it binds.
            activeInActiveSizeQty();

            // Flags from the caller's arguments; both stay false when the bundle or the key is
            // missing.
            Bundle bundle = getArguments();

            if (bundle != null
                    && bundle.containsKey("isControlFromHotList")) {
                isControlFromHotList = bundle
                        .getBoolean("isControlFromHotList");
            }
            if (bundle != null
                    && bundle.containsKey("isControlFromWishList")) {
                isControlFromWishList = bundle
                        .getBoolean("isControlFromWishList");
            }

            llRatingContainer = (LinearLayout) rootView.findViewById(R.id.llRatingContainer);
            llRatingContainer.setVisibility(View.GONE);
            txtRatingRank = (TextView) rootView.findViewById(R.id.txtRatingRank);
            txtReviewMsg = (TextView) rootView.findViewById(R.id.txtreviwmsg);

            for (int i = 0; i < 5; i++) {
                imgStars[i] = (ImageView) rootView.findViewById(starsImageID[i]);
            }


            txtRatingRank.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
            txtReviewMsg.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));

            // Scrolls to the reviews container: getTop is relative to that view's parent, and 40
            // pixels are added past it.
            llRatingContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View view = rootView.findViewById(R.id.llAllReviews);
                    scroolToTop(scrollViewLayout, 0, view.getTop() + 40);
                }
            });

            etPin = (EditText) rootView.findViewById(R.id.et_pin);
            tvEstimate = (TextView) rootView.findViewById(R.id.tv_est);
            btCheck = (Button) rootView.findViewById(R.id.bt_check);
            btCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The pin must be non-empty and exactly 6 characters before a request is made.
                    // Both the length check and the request use the trimmed text.
                    if (TextUtils.isEmpty(etPin.getText().toString())) {
                        Toast.makeText(getContext(), R.string.enter_pin, Toast.LENGTH_SHORT).show();
                    } else if (etPin.getText().toString().trim().length() != 6) {
                        Toast.makeText(getContext(), R.string.enter_valid_pin, Toast.LENGTH_SHORT).show();
                    } else {
                        AppUtils.hideKeyboard(getActivity());
                        ratingReviewService.getEstimatedDelivery(etPin.getText().toString().trim());
                    }
                }
            });

            // A saved pincode of exactly six characters prefills the field and fetches the
            // estimate at once; the response handler then saves the field's text again.
            String pincode = mySharedPrefrence.getPincode(getContext());
            if (!TextUtils.isEmpty(pincode) && pincode.length() == 6) {
                etPin.setText(pincode);
                ratingReviewService.getEstimatedDelivery(pincode);
            }
            return rootView;
        }
        // Reached only when mainCardModel is null.
        return rootView;
    }

    /**
     * Below API 23 the permissions are granted at install, so the image share runs at once; from
     * API 23 on it continues from onRequestPermissionsResult.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            // The request code must match the case in onRequestPermissionsResult, or the result is
            // ignored.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                    },
                    REQUEST_READ_WRITE_PERMISSION);
        } else {
            loadImage();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_READ_WRITE_PERMISSION:
                // An interrupted request delivers empty result arrays, and then nothing happens.
                if (grantResults.length > 0) {
                    // Results follow the order of the request: index 0 is write and index 1 is
                    // read. Both must be granted before the share goes on.
                    boolean isReadExternalPermAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean isWritePermAcepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (isWritePermAcepted && isReadExternalPermAccepted) {
                        loadImage();
                    } else {
                        final View content = getActivity().findViewById(android.R.id.content);
                        Snackbar.make(content, "Please grant permissions to share product", Snackbar.LENGTH_SHORT)
                                .setAction("ENABLE", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // When no rationale should be shown, as after a permanent
                                        // denial, the action opens the app's settings page;
                                        // otherwise it asks again through requestPermission.
                                        if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                                            intent.setData(uri);
                                            startActivityForResult(intent, 190);
                                        } else {
                                            requestPermission();
                                        }
                                    }
                                }).show();
                    }
                }
                break;
        }
    }

    /**
     * Animates the scroll to the given point, not necessarily the top, by driving the scrollX and
     * scrollY properties together for 1000 ms; the listener methods are all empty.
     */
    public void scroolToTop(final NestedScrollView scrollView, final int x, final int y) {
        ObjectAnimator anim1 = ObjectAnimator.ofInt(scrollView, "scrollX", x);
        ObjectAnimator anim2 = ObjectAnimator.ofInt(scrollView, "scrollY", y);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(1000);
        set.playTogether(anim1, anim2);
        set.addListener(new Animator.AnimatorListener() {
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
        set.start();
    }

    /**
     * Shows msg in a dialog that can only be closed with OK; any exception while building it, such
     * as one from a detached activity, is printed.
     */
    private void showMsg(final String msg) {
        try {
            if (getActivity() != null) {
                new MaterialDialog.Builder(getActivity())
                        .typeface(FontTypefaceUtils.getNotoSansBold(getActivity()), FontTypefaceUtils.getNotoSansRegular(getActivity()))
                        .content(msg)
                        .positiveText(R.string.ok)
                        .cancelable(false)
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                            }
                        }).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Replaces the container's children with one inflated row per string; callers pass the model's
     * offline list, which showProducts sets and shows only when it is non-empty.
     */
    private void fillOfflineDesc(LinearLayout descContainer, List<String> offlineList) {
        descContainer.removeAllViews();
        for (int i = 0; i < offlineList.size(); i++) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.offline_desc_view, null);
            TextView txtContent = view.findViewById(R.id.txtContent);
            txtContent.setText(offlineList.get(i));
            descContainer.addView(view);
        }
    }

    /**
     * Each return disables go-to-bag and recomputes the buttons from the cart list, so changes
     * made in other screens show up. The catch makes sure super.onResume still runs, which the
     * framework requires.
     */
    @Override
    public void onResume() {
        try {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).enableToolBarLogo(true);
                getActivity().supportInvalidateOptionsMenu();
            }
            btnGoToBag.setEnabled(false);
            resetCart();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    /**
     * Binds the size and quantity containers, shows the progress row until sizes arrive and
     * selects the size label; the two labels then switch between showSize and showQuantity.
     */
    private void activeInActiveSizeQty() {
        txtSizeLabel = rootView.findViewById(R.id.txt_size);
        txtQtyLabel = rootView.findViewById(R.id.txt_qty);
        txtSizeLabel.setSelected(true);
        llSizeQtyProgress = rootView.findViewById(R.id.llSizeQtyProgress);
        llSizeQtyParent = rootView.findViewById(R.id.llSizeQtyParent);
        llSizeQtyParent.setVisibility(View.GONE);
        llSizeQtyProgress.setVisibility(View.VISIBLE);
        llSizeQtyContainer = rootView.findViewById(R.id.llSizeQtyContainer);
        llQtyContainer = rootView.findViewById(R.id.llQtyContainer);
        llFirstSizeContainer = rootView.findViewById(R.id.llFirstSizeContainer);
        llSecondSizeContainer = rootView.findViewById(R.id.llSecondSizeContainer);
        txtSizeLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                txtSizeLabel.setSelected(true);
                txtQtyLabel.setSelected(false);
                showSize();

            }
        });

        txtQtyLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtSizeLabel.setSelected(false);
                txtQtyLabel.setSelected(true);
                showQuantity();

            }
        });
    }

    /**
     * Quantity tab: hides both size groups and their labels and shows the stepper.
     */
    private void showQuantity(){
        llFirstSizeContainer.setVisibility(View.GONE);
        llSecondSizeContainer.setVisibility(View.GONE);
        txtBra.setVisibility(View.GONE);
        txtBrief.setVisibility(View.GONE);
        quantityLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds every chip from the size lists, so it can run after each fetch or selection: the
     * containers are emptied and each group gets one horizontal row from getNewRow that holds all
     * its chips. Combo products (type 1) get two groups, every other type one.
     */
    private void showSize() {
        llFirstSizeContainer.removeAllViews();
        llSecondSizeContainer.removeAllViews();
        llFirstSizeContainer.setVisibility(View.VISIBLE);

        quantityLayout.setVisibility(View.GONE);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;

        LinearLayout oneRow;

        txtQtyLabel.setSelected(false);
        txtSizeLabel.setSelected(true);
        llQtyContainer.setVisibility(View.GONE);
        llFirstSizeContainer.setVisibility(View.VISIBLE);
        llSecondSizeContainer.setVisibility(View.GONE);
        // combo product: two size groups
        if ((mainCardModel != null) && (mainCardModel.getProductTypeValue() == 1)) {
            // The chip arrays are allocated by onAvailableSizeFetched, so before the first size
            // response this draws nothing.
            if (txtFirstSizeValues != null && txtFirstSizeValues.length > 0) {
                txtBrief.setVisibility(View.VISIBLE);
                txtBrief.setText(comboTypeFirst);
                oneRow = getNewRow();
                llFirstSizeContainer.addView(oneRow);
                for (int i = 0; i < firstSizes.size(); i++) {
                    View rowView = getActivity().getLayoutInflater().inflate(R.layout.txt_qty_size, null);
                    txtFirstSizeValues[i] = (TextView) rowView.findViewById(R.id.txtQtySize);

                    txtFirstSizeValues[i].setText(firstSizes.get(i));
                    txtFirstSizeValues[i].setTag(i);
                    txtqtyleft = (TextView) rowView.findViewById(R.id.tv_size_left);
                    img = (ImageView) rowView.findViewById(R.id.img);
                    final String sizemsg;
                    // These lookups unbox into boolean and int, so each label needs entries in
                    // selected_sizes and default_sizes; onAvailableSizeFetched puts both for every
                    // label it adds to a list.
                    final String qty_left = urgency_sizes.get(firstSizes.get(i));
                    final boolean is_in_stock = selected_sizes.get(firstSizes.get(i));
                    sizemsg = selected_sizes_msg.get(firstSizes.get(i));
                    final int avail_size = default_sizes.get(firstSizes.get(i));
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (sizemsg != null)
                                showShippingMsg(sizemsg);
                        }
                    });
                    // The urgency text appears under the chip only when it is present.
                    if (!TextUtils.isEmpty(qty_left)) {
                        txtqtyleft.setVisibility(View.VISIBLE);
                        txtqtyleft.setText(qty_left);
                    }
                    // Worked cases: a default value of 1 highlights the chip; 0 with the
                    // auto-select flag highlights it and shows the help icon; 0 without the flag,
                    // or a negative value, leaves it plain. In the combo groups this only colours
                    // the chip and does not set strFirstSelectedSize.
                    if ((avail_size) > 0)
                    {

                        txtFirstSizeValues[i].setSelected(true);
                        txtFirstSizeValues[i].setTextColor(Color.parseColor("#FFFFFF"));
                    } else if ((avail_size) == 0)//if in stock, select it and show question image
                    {
                        if (is_in_stock) {
                            img.setVisibility(View.VISIBLE);
                            txtFirstSizeValues[i].setSelected(true);
                            txtFirstSizeValues[i].setTextColor(Color.parseColor("#FFFFFF"));
                        } else {
                            img.setVisibility(View.GONE);
                        }

                    } else {
                        img.setVisibility(View.GONE);
                    }
                    // A tap after both combo sizes are chosen starts a new pair by clearing both;
                    // the tapped chip alone is then highlighted and stored as the first size, with
                    // ONE-SIZE saved as Free-size. Example: with M and 34B chosen, tapping L
                    // leaves first L and second empty, so no product id is resolved and no redraw
                    // happens.
                    txtFirstSizeValues[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v instanceof TextView) {
                                if (!TextUtils.isEmpty(mainCardModel.getFirstSize()) && !TextUtils.isEmpty(mainCardModel.getSecondSize())) {
                                    strFirstSelectedSize = null;
                                    strSecondSelectedSize = null;
                                    mainCardModel.setFirstSize("");
                                    mainCardModel.setSecondSize("");
                                }
                                for (int j = 0; j < txtFirstSizeValues.length; j++) {
                                    txtFirstSizeValues[j].setSelected(false);
                                    txtFirstSizeValues[j].setTextColor(Color.parseColor("#666666"));
                                }
                                int i = (int) ((TextView) v).getTag();
                                txtFirstSizeValues[i].setSelected(true);

                                txtFirstSizeValues[i].setTextColor(Color.parseColor("#FFFFFF"));
                                if(firstSizes.get(i).equalsIgnoreCase("ONE-SIZE")) {
                                    strFirstSelectedSize = "Free-size";
                                }else {
                                    strFirstSelectedSize = firstSizes.get(i);
                                }

                                strSecondSelectedSize = mainCardModel.getSecondSize();
                                mainCardModel.setFirstSize(strFirstSelectedSize);
                                mainCardModel.setFirstSizeIndex(i);
                                if (!TextUtils.isEmpty(strFirstSelectedSize) && !TextUtils.isEmpty(strSecondSelectedSize)) {
                                    // A non-zero product-level id wins; when it is null or 0 the
                                    // id of the size entry matching the chosen label is used, and
                                    // getProductId returns 0 if none matches.
                                    if (availableSize != null && (availableSize.getProductId() == null || (availableSize.getProductId() != null &&
                                            availableSize.getProductId() == 0))) {
                                        mainCardModel.setProduct(getProductId(strFirstSelectedSize));
                                    } else {
                                        mainCardModel.setProduct(availableSize.getProductId());
                                    }
                                    measureHit("product_listing_page", "add to cart", mainCardModel.getSku());
                                    // Redraws both groups so the highlights follow the stored
                                    // selections through the checks after each chip.
                                    showSize();
                                }
                            }
                        }

                    });

                    // Restores the highlight on a redraw by comparing the label with the stored
                    // selection, ignoring case.
                    if (strFirstSelectedSize != null && firstSizes.get(i).equalsIgnoreCase(strFirstSelectedSize)) {
                        txtFirstSizeValues[i].setSelected(true);
                        txtFirstSizeValues[i].setTextColor(Color.parseColor("#FFFFFF"));
                    }
                    rowView.measure(0, 0);
                    oneRow.addView(rowView);
                }
            }

            // The second group is drawn, and made visible, only when its chip array is non-empty.
            if (txtSecondSizeValues != null && txtSecondSizeValues.length > 0) {
                txtBra.setVisibility(View.VISIBLE);
                txtBra.setText(comboTypeSecond);
                oneRow = getNewRow();
                llSecondSizeContainer.addView(oneRow);
                llSecondSizeContainer.setVisibility(View.VISIBLE);
                for (int i = 0; i < secondSizes.size(); i++) {
                    View rowView = getActivity().getLayoutInflater().inflate(R.layout.txt_qty_size, null);
                    txtSecondSizeValues[i] = (TextView) rowView.findViewById(R.id.txtQtySize);

                    txtSecondSizeValues[i].setText(secondSizes.get(i));
                    txtSecondSizeValues[i].setTag(i);
                    txtqtyleft = (TextView) rowView.findViewById(R.id.tv_size_left);
                    img = (ImageView) rowView.findViewById(R.id.img);
                    final String sizemsg;
                    final String qty_left = urgency_sizes.get(secondSizes.get(i));
                    final boolean is_in_stock = selected_sizes.get(secondSizes.get(i));
                    sizemsg = selected_sizes_msg.get(secondSizes.get(i));
                    final int avail_size = default_sizes.get(secondSizes.get(i));
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (sizemsg != null)
                                showShippingMsg(sizemsg);
                        }
                    });
                    if (!TextUtils.isEmpty(qty_left)) {
                        txtqtyleft.setVisibility(View.VISIBLE);
                        txtqtyleft.setText(qty_left);
                    }
                    if ((avail_size) > 0)
                    {

                        txtSecondSizeValues[i].setSelected(true);
                        txtSecondSizeValues[i].setTextColor(Color.parseColor("#FFFFFF"));
                    } else if ((avail_size) == 0)//if in stock, select it and show question image
                    {
                        if (is_in_stock) {
                            img.setVisibility(View.VISIBLE);
                            txtSecondSizeValues[i].setSelected(true);
                            txtSecondSizeValues[i].setTextColor(Color.parseColor("#FFFFFF"));
                        } else {
                            img.setVisibility(View.GONE);
                        }

                    } else {
                        img.setVisibility(View.GONE);
                    }
                    txtSecondSizeValues[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v instanceof TextView) {
                                // ignore repeated clicks within 1.5 seconds
                                long currentClickTime = SystemClock.elapsedRealtime();
                                // lastClickTimeCombo moves only on an accepted tap, so taps in
                                // quick succession are measured from the last one that counted.
                                long elapsedTime = currentClickTime - lastClickTimeCombo;
                                if (elapsedTime > 1500) {
                                    lastClickTimeCombo = currentClickTime;
                                    if (!TextUtils.isEmpty(mainCardModel.getFirstSize()) && !TextUtils.isEmpty(mainCardModel.getSecondSize())) {
                                        strFirstSelectedSize = null;
                                        strSecondSelectedSize = null;
                                        mainCardModel.setFirstSize("");
                                        mainCardModel.setSecondSize("");
                                    }
                                    for (int j = 0; j < txtSecondSizeValues.length; j++) {
                                        txtSecondSizeValues[j].setSelected(false);
                                        txtSecondSizeValues[j].setTextColor(Color.parseColor("#666666"));
                                    }
                                    int i = (int) ((TextView) v).getTag();
                                    txtSecondSizeValues[i].setSelected(true);

                                    txtSecondSizeValues[i].setTextColor(Color.parseColor("#FFFFFF"));

                                    // Mirrors the first group: ONE-SIZE is stored as Free-size,
                                    // the first size is read back from the model, and the product
                                    // id is resolved and the chips redrawn once both sizes are
                                    // set.
                                    if(secondSizes.get(i).equalsIgnoreCase("ONE-SIZE")) {
                                        strSecondSelectedSize = "Free-size";
                                    } else {
                                        strSecondSelectedSize = secondSizes.get(i);
                                    }
                                    strFirstSelectedSize = mainCardModel.getFirstSize();
                                    mainCardModel.setSecondSize(strSecondSelectedSize);
                                    mainCardModel.setSecondSizeIndex(i);
                                    if (!TextUtils.isEmpty(strFirstSelectedSize) && !TextUtils.isEmpty(strSecondSelectedSize)) {
                                        if (availableSize != null && (availableSize.getProductId() == null || (availableSize.getProductId() != null &&
                                                availableSize.getProductId() == 0))) {
                                            mainCardModel.setProduct(getProductId(strSecondSelectedSize));
                                        } else {
                                            mainCardModel.setProduct(availableSize.getProductId());
                                        }
                                        measureHit("product_listing_page", "add to cart", mainCardModel.getSku());
                                        showSize();
                                    }
                                }
                            }
                        }

                    });

                    if (strSecondSelectedSize != null && secondSizes.get(i).equalsIgnoreCase(strSecondSelectedSize)) {
                        txtSecondSizeValues[i].setSelected(true);
                        txtSecondSizeValues[i].setTextColor(Color.parseColor("#FFFFFF"));
                    }
                    rowView.measure(0, 0);
                    oneRow.addView(rowView);
                }
            }
        } else {
            // Single-size products hide the group labels and use sizes as the only chip list.
            txtBrief.setVisibility(View.GONE);
            txtBra.setVisibility(View.GONE);
            if (txtFirstSizeValues != null && txtFirstSizeValues.length > 0) {
                oneRow = getNewRow();
                llFirstSizeContainer.addView(oneRow);
                for (int i = 0; i < sizes.size(); i++) {
                    View rowView = getActivity().getLayoutInflater().inflate(R.layout.txt_qty_size, null);
                    TextView free_size_txt = (TextView) rowView.findViewById(R.id.txt_qty_free_size);
                    txtFirstSizeValues[i] = (TextView) rowView.findViewById(R.id.txtQtySize);
                    // FREE-SIZE chips are widened to 200; the width is in raw pixels, not
                    // density-independent units, so it looks different across screen densities.
                    if (sizes.get(i).equalsIgnoreCase("FREE-SIZE")) {
                        ViewGroup.LayoutParams params = txtFirstSizeValues[i].getLayoutParams();
                        params.width = 200;
                        txtFirstSizeValues[i].setLayoutParams(params);
                        txtFirstSizeValues[i].setText(sizes.get(i));
                    }

                    final String qty_left = urgency_sizes.get(sizes.get(i));
                    final boolean is_in_stock = selected_sizes.get(sizes.get(i));
                    final int avail_size = default_sizes.get(sizes.get(i));
                    final String sizemsg = selected_sizes_msg.get(sizes.get(i));


                    txtFirstSizeValues[i].setText(sizes.get(i));
                    txtFirstSizeValues[i].setTag(i);

                    txtqtyleft = (TextView) rowView.findViewById(R.id.tv_size_left);
                    img = (ImageView) rowView.findViewById(R.id.img);
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (sizemsg != null)
                                showShippingMsg(sizemsg);
                        }
                    });
                    if (!TextUtils.isEmpty(qty_left)) {
                        txtqtyleft.setVisibility(View.VISIBLE);
                        txtqtyleft.setText(qty_left);
                    }


                    // Preselection sets strSelectedSize, the model size and its product id. Each
                    // preselectable chip overwrites the one before, so the last wins while all
                    // stay highlighted: with S at 1 and M at 0 but in stock, both light up and M
                    // is the selection.
                    if ((avail_size) > 0)//default size: preselect it
                    {
                        strSelectedSize = sizes.get(i);
                        txtFirstSizeValues[i].setSelected(true);
                        txtFirstSizeValues[i].setTextColor(Color.parseColor("#FFFFFF"));
                        mainCardModel.setSelectedSize(strSelectedSize);
                        mainCardModel.setSizeIndex(i);
                        if (availableSize != null && (availableSize.getProductId() == null || (availableSize.getProductId() != null &&
                                availableSize.getProductId() == 0))) {
                            mainCardModel.setProduct(getProductId(strSelectedSize));
                        } else {
                            mainCardModel.setProduct(availableSize.getProductId());
                        }
                    } else if ((avail_size) == 0)//if in stock, preselect it and show question image when there is a message
                    {
                        // Unlike the combo groups, the help icon appears here only when an
                        // auto-select message exists.
                        if (is_in_stock) {
                            if (sizemsg != null)
                                img.setVisibility(View.VISIBLE);
                            strSelectedSize = sizes.get(i);

                            txtFirstSizeValues[i].setSelected(true);
                            txtFirstSizeValues[i].setTextColor(Color.parseColor("#FFFFFF"));
                            mainCardModel.setSelectedSize(strSelectedSize);
                            mainCardModel.setSizeIndex(i);

                            if (availableSize != null && (availableSize.getProductId() == null || (availableSize.getProductId() != null &&
                                    availableSize.getProductId() == 0))) {
                                mainCardModel.setProduct(getProductId(strSelectedSize));
                            } else {
                                mainCardModel.setProduct(availableSize.getProductId());
                            }
                        } else {
                            img.setVisibility(View.GONE);
                        }

                    } else {
                        img.setVisibility(View.GONE);
                    }
                    // Taps within MIN_CLICK_INTERVAL of the last accepted one are ignored. An
                    // accepted tap moves the highlight, stores the label as the selection without
                    // the Free-size mapping used for combos, and resolves the product id.
                    txtFirstSizeValues[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v instanceof TextView) {
                                // ignore repeated clicks within one second
                                long currentClickTime = SystemClock.elapsedRealtime();
                                long elapsedTime = currentClickTime - lastClickTime;
                                if (elapsedTime > MIN_CLICK_INTERVAL) {
                                    lastClickTime = currentClickTime;
                                    for (int j = 0; j < txtFirstSizeValues.length; j++) {
                                        txtFirstSizeValues[j].setSelected(false);
                                        txtFirstSizeValues[j].setTextColor(Color.parseColor("#666666"));
                                    }
                                    int i = (int) ((TextView) v).getTag();
                                    txtFirstSizeValues[i].setSelected(true);

                                    txtFirstSizeValues[i].setTextColor(Color.parseColor("#FFFFFF"));

                                    strSelectedSize = sizes.get(i);
                                    mainCardModel.setSelectedSize(strSelectedSize);
                                    mainCardModel.setSizeIndex(i);

                                    if (availableSize != null && (availableSize.getProductId() == null || (availableSize.getProductId() != null &&
                                            availableSize.getProductId() == 0))) {
                                        mainCardModel.setProduct(getProductId(strSelectedSize));
                                    } else {
                                        mainCardModel.setProduct(availableSize.getProductId());
                                    }
                                    measureHit("product_listing_page", "add to cart", mainCardModel.getSku());
                                }
                            }
                        }

                    });

                    // Restores the highlight on redraws for a selection made earlier.
                    if (strSelectedSize != null && sizes.get(i).equalsIgnoreCase(strSelectedSize)) {
                        txtFirstSizeValues[i].setSelected(true);
                        txtFirstSizeValues[i].setTextColor(Color.parseColor("#FFFFFF"));
                    }
                    rowView.measure(0, 0);
                    oneRow.addView(rowView);
                }
            }

        }
    }




    /**
     * Finds the product id of the size whose value or label equals the given text, ignoring case,
     * checking entries in order so the first match wins. Returns 0 when nothing matches or when
     * any lookup throws, such as with no size response yet or a null label.
     */
    private Integer getProductId(String selectedValue) {
        try {
            for (int i = 0; i < availableSize.getSize().size(); i++) {
                if (availableSize.getSize().get(i).getValue().equalsIgnoreCase(selectedValue) ||
                        availableSize.getSize().get(i).getLabel().equalsIgnoreCase(selectedValue)) {
                    return availableSize.getSize().get(i).getProductId();
                }
            }
        } catch (Exception e) {
            return 0;
        }

        return 0;
    }

    /**
     * A full-width horizontal row with a white background; it does not wrap, so all chips of a
     * group share one line.
     */
    private LinearLayout getNewRow() {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setBackgroundColor(getResources().getColor(R.color.white));
        layout.setLayoutParams(params);
        return layout;
    }

    /**
     * Reports whether the chosen variant is already in the cart list and, on a match, stores that
     * entry's id in cartItemId for editItemQuantity. Any exception, such as one from a null
     * selection, counts as not found.
     */
    private boolean isItemAndSizeExistInCart() {
        try {
            if (ObjectStoreUtil.getCartModel() == null)
                return false;

            if (mainCardModel == null)
                return false;
            int size = ObjectStoreUtil.getCartModel().size();
            Log.e(TAG, "isItemAndSizeExistInCart: " + size);
            for (int i = 0; i < size; i++) {
                MainCardModel model = ObjectStoreUtil.getCartModel().get(i);
                // With a known product id the entry must have the same product; type 1 then also
                // needs both combo sizes to match, and other types need the selected size to equal
                // the entry's selected size or size value. Example: product 501 with size m
                // matches an entry for 501 sized M.
                if (mainCardModel != null && mainCardModel.getProduct() != null && mainCardModel.getProduct() != 0) {
                    if (mainCardModel.getProduct().equals(model.getProduct())) {
                        if(mainCardModel.getProductType().equalsIgnoreCase("1")) {
                            if(strFirstSelectedSize.equalsIgnoreCase(model.getFirstSize()) && strSecondSelectedSize.equalsIgnoreCase(model.getSecondSize())){
                                cartItemId = model.getId();
                                return true;
                            }
                        } else {
                            if ((strSelectedSize != null && strSelectedSize.equalsIgnoreCase(model.getSelectedSize())) || strSelectedSize.equalsIgnoreCase(model.getSizeValue())) {
                                cartItemId = model.getId();
                                return true;
                            }
                        }
                    }
                } else {
                    // Without a product id, the id looked up for the selected size is compared
                    // with the entry's product instead.
                    if (getProductId(strSelectedSize).equals(model.getProduct())) {
                        cartItemId = model.getId();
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
     * Buy-flow gate: with no complete size choice it opens the size dialog and stops; with a
     * duplicate in the cart it shows a message and stops; with no cart list it stops silently;
     * otherwise it adds through addProductInCart and logs the Branch add-to-cart event.
     */
    private void initGoToBag() {
        try {
            if (getActivity() == null) {
                return;
            }

            String selectedVariant;
            // Combo products need both sizes non-empty and neither equal to the placeholder texts;
            // the variant reported to Branch is the first size.
            if (mainCardModel.getProductTypeValue() == 1) { // combo product
                selectedVariant = strFirstSelectedSize;

                if (!TextUtils.isEmpty(strFirstSelectedSize)
                        && !strFirstSelectedSize.equalsIgnoreCase("Select Size")
                        && !strFirstSelectedSize.equalsIgnoreCase("OUT OF STOCK")) {
                    if (!TextUtils.isEmpty(strSecondSelectedSize)
                            && !strSecondSelectedSize.equalsIgnoreCase("Select Size")
                            && !strSecondSelectedSize.equalsIgnoreCase("OUT OF STOCK")) {
                        if (isItemAndSizeExistInCart()) {
                            Toast.makeText(getActivity(), "Product already exist in cart", Toast.LENGTH_SHORT).show();
                            strSelectedSize = null;
                            return;
                        }
                        // isItemAndSizeExistInCart treats a missing cart list as no match, so this
                        // check is what stops the add when there is no list to add to.
                        if (ObjectStoreUtil.getCartModel() == null) {
                            return;
                        }
                        if (isItemAndSizeExistInCart()) {
                            Toast.makeText(getActivity(), "Product already exist in cart", Toast.LENGTH_SHORT).show();
                            strSecondSelectedSize = strFirstSelectedSize = null;
                            return;
                        }
                        addProductInCart(1);
                    } else {
                        showDialog();
                        return;
                    }

                } else {
                    showDialog();
                    return;
                }
            } else {
                // Every product type other than 1 is handled as a single size here, type 2
                // included.
                selectedVariant = strSelectedSize;
                if (strSelectedSize != null
                        && !strSelectedSize.equalsIgnoreCase("Select Size")
                        && !strSelectedSize.equalsIgnoreCase("OUT OF STOCK")) {

                    if (isItemAndSizeExistInCart()) {
                        Toast.makeText(getActivity(), "Product already exist in cart", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (ObjectStoreUtil.getCartModel() == null) {
                        return;
                    }
                    if (isItemAndSizeExistInCart()) {
                        Toast.makeText(getActivity(), "Product already exist in cart", Toast.LENGTH_SHORT).show();
                        strSelectedSize = null;
                        return;
                    }
                    addProductInCart(0);

                } else {
                    showDialog();
                    return;
                }
            }

            // The early returns above, including the showDialog() paths, skip this event; only the
            // add paths reach it. If the price text is not numeric, parseDouble throws, the outer
            // catch takes it and no event is logged.
            BranchUniversalObject branchUniversalObjectForAddToCart = new BranchUniversalObject()
                    .setCanonicalIdentifier("clovia")
                    .setCanonicalUrl("https://www.shop.example")
                    .setContentMetadata(new ContentMetadata().addCustomMetadata("ADD_TO_CART",
                            "Detail")
                            .addCustomMetadata("PRODUCT_CATEGORY",
                                    mainCardModel.getCategory())
                            .setSku(mainCardModel.getSku())
                            .setProductName(mainCardModel.getDisplayName())
                            .setProductVariant(selectedVariant)
                            .setPrice(Double.parseDouble(mainCardModel.price1.toString()), CurrencyType.INR)
                            .setProductCondition(ContentMetadata.CONDITION.EXCELLENT)
                            .setContentSchema(BranchContentSchema.COMMERCE_PRODUCT));

            new BranchEvent(BRANCH_STANDARD_EVENT.ADD_TO_CART)
                    .setDescription("Customer added item to cart from Detail")
                    .addCustomDataProperty("ADD_TO_CART", "Detail")
                    .addContentItems(branchUniversalObjectForAddToCart)
                    .logEvent(getContext());


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Status 1 is the combo path and 0 the single-size path; both confirm at once with a vibration
     * and a toast, report the add to the analytics tools, send the add request and show the buy
     * button. The cart list itself changes only when onCartItemAdded receives the server's answer.
     */
    private void addProductInCart(int status) {
        try {
            if (getActivity() == null) {
                return;
            }
            AppUtils.vibrateDevice(getContext());
            if (status == 1) {
                ProductDetailActivity productDetailActivity = (ProductDetailActivity) getActivity();
                mainCardModel.setAddToCart(true);
                Toast.makeText(getActivity(), "Product added to cart", Toast.LENGTH_SHORT).show();
                measureAddToCart(mainCardModel);
                hitToNotifyServerToAddItemInCart();
                new FacebookEventTracking(getActivity()).logAddedToCartEvent(mainCardModel.getCategories(), mainCardModel.getSku(), mainCardModel.getPrice());
                measureHit("product_detail_page", "add to cart", mainCardModel.getSku());
                rlAddtocart.setVisibility(View.VISIBLE);
                btnAddCart.setVisibility(View.VISIBLE);
                btnGoToBag.setVisibility(View.GONE);
                QGEventManager qgEventManager = new QGEventManager(getActivity());
                qgEventManager.webEngageProductAddedToCartFromProductDetail(product1,mainCardModel);
            } else {
                // Only the single-size path copies the chosen size into the model before sending.
                mainCardModel.setSelectedSize(strSelectedSize);
                mainCardModel.setAddToCart(true);
                Toast.makeText(getActivity(), "Product added to cart", Toast.LENGTH_SHORT).show();
                measureAddToCart(mainCardModel);
                hitToNotifyServerToAddItemInCart();
                measureHit("product_detail_page", "add to cart", mainCardModel.getSku());
                new FacebookEventTracking(getActivity()).logAddedToCartEvent(mainCardModel.getCategories(), mainCardModel.getSku(), mainCardModel.getPrice());
                rlAddtocart.setVisibility(View.VISIBLE);
                btnAddCart.setVisibility(View.VISIBLE);
                btnGoToBag.setVisibility(View.GONE);
                QGEventManager qgEventManager = new QGEventManager(getActivity());
                qgEventManager.webEngageProductAddedToCartFromProductDetail(product1,mainCardModel);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The error handlers hide the full-screen progress that editItemQuantity shows, then toast
     * only while the fragment is attached.
     */
    @OnMessage
    void onError(BadRequestError error) {
        fullProgressLayout.setVisibility(View.GONE);
        if (this.isAdded())
            Toast.makeText(getActivity(), "Bad Request", Toast.LENGTH_LONG).show();
    }

    @OnMessage
    void onNetworkError(NoNetworkError error) {
        fullProgressLayout.setVisibility(View.GONE);
        if (this.isAdded()) {
            try {
                Toast.makeText(getActivity(), R.string.nointernet, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnMessage
    void onServerInternalError(ServerInternalError error) {
        fullProgressLayout.setVisibility(View.GONE);
        if (this.isAdded()) {
            try {
                Toast.makeText(getActivity(), R.string.serverinternalirror, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes the received wishlist to QGEventManager for its wishlist-updated event.
     */
    @OnMessage
    public void onProductListFetched(WishListProduct model) {
            new QGEventManager(getActivity()).webEngageWishListUpdated(model);
    }


    /**
     * Shows the estimate text and saves the pincode now in the field, which matches the requested
     * one unless the field changed while the request was out.
     */
    @OnMessage
    public void getEstimatedDelivery(String str) {
        mySharedPrefrence.savePincode(etPin.getText().toString().toString().trim(), getContext());
        tvEstimate.setText(str);
        tvEstimate.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the rating row and the star images. Example: an average of 3.5 floors to 3, so stars 0
     * to 2 are red, star 3 is half red and star 4 stays grey; 5.0 makes all five red. Any
     * exception, such as an average above 5 indexing past the array, is printed.
     */
    @OnMessage
    public void onProductRatingReviewFetched(ProductRatingReviewStatus productRatingReviewStatus) {
        if (!this.isAdded()) {
            return;
        }
        try {
            llRatingContainer.setVisibility(View.VISIBLE);
            txtRatingRank.setText(productRatingReviewStatus.getAvgRating() + "/" + productRatingReviewStatus.getTotalRating());

            if (productRatingReviewStatus.getNumOfRating() > 0) {
                txtNumOfRating.setVisibility(View.VISIBLE);
                txtNumOfRating.setText(productRatingReviewStatus.getNumOfRating() + " Ratings");
            } else {
                txtNumOfRating.setVisibility(View.INVISIBLE);
            }
            double avg = Math.floor(productRatingReviewStatus.getAvgRating());
            for (int i = 0; i < starsImageID.length; i++) {
                imgStars[i].setImageResource(R.drawable.star_grey_full);
            }
            for (int i = 0; i < avg; i++) {
                imgStars[i].setImageResource(R.drawable.star_red_full);
            }


            if (productRatingReviewStatus.getAvgRating() > avg) {
                imgStars[(int) avg].setImageResource(R.drawable.star_red_half_full);
            }

            // With no average and no total the rank is hidden and all stars turned grey, but the
            // next block shows the not-rated text again whenever the average is 0.
            if (productRatingReviewStatus.getAvgRating() == 0.0f && productRatingReviewStatus.getTotalRating() == 0) {
                txtRatingRank.setVisibility(View.INVISIBLE);
                for (int i = 0; i < imgStars.length; i++) {
                    imgStars[i].setImageResource(R.drawable.star_grey_full);
                }
            }
            // An average of 0 shows the not-rated text at a small size and keeps only the first
            // star; any other average shows all five.
            if (productRatingReviewStatus.getAvgRating() == 0.0f) {
                txtRatingRank.setVisibility(View.VISIBLE);
                txtRatingRank.setText("not rated yet");
                txtRatingRank.setTextSize(10);
                for (int i = 1; i < imgStars.length; i++) {
                    imgStars[i].setVisibility(View.GONE);
                }
            } else {
                for (int i = 0; i < imgStars.length; i++) {
                    imgStars[i].setVisibility(View.VISIBLE);
                }
            }

            // Hosts the rate-this-product fragment in llRateThisProduct, with the rating status
            // passed in its arguments.
            if (getActivity() != null && getActivity() instanceof BaseActivity) {
                Bundle args = new Bundle();
                args.putSerializable(RateThisProductFragment.TAG, productRatingReviewStatus);
                ((BaseActivity) getActivity()).replaceFragment(R.id.llRateThisProduct, RateThisProductFragment.TAG, RateThisProductFragment.newInstance(mainCardModel), 0, 0, 0, 0, false, args);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Turns a size response into the chip lists and lookup maps, then lays out the chips and the
     * buy, notify-me, size-chart and could-not-find-size views. All size data is cleared first, so
     * a fetch after a colour change replaces the old sizes rather than appending to them.
     */
    @OnMessage
    public void onAvailableSizeFetched(AvailableSize availableSize) {
        try {
            // The flag and the response are kept even while detached, so a later showProducts
            // still sees that sizes arrived.
            isSizeFetched = true;
            this.availableSize = availableSize;
            boolean noSizeInStock = false;
            if (this.isAdded()) {
                // Earlier selections are dropped because the chips are rebuilt from the new lists.
                strFirstSelectedSize = strSecondSelectedSize = strSelectedSize = null;
                llSizeQtyProgress.setVisibility(View.GONE);
                llSizeQtyParent.setVisibility(View.VISIBLE);
                llFirstSizeContainer.setVisibility(View.VISIBLE);
                llSecondSizeContainer.setVisibility(View.GONE);
                llSizeQtyContainer.setVisibility(View.VISIBLE);
                notifyMeSize.clear();
                outOfStockSize.clear();
                sizes.clear();
                firstSizes.clear();
                secondSizes.clear();
                urgency_sizes.clear();
                selected_sizes.clear();
                selected_sizes_msg.clear();
                default_sizes.clear();

                // The heart state follows the size response's wishlist flag.
                if (availableSize.is_in_wish_list()) {
                    imgWishList.setSelected(true);
                } else {
                    imgWishList.setSelected(false);
                }

                // A product id of 0 tells the selection code to look the id up per size through
                // getProductId.
                if (availableSize.getProductId() != null && availableSize.getProductId() != 0)
                    mainCardModel.setProduct(availableSize.getProductId());
                else
                    mainCardModel.setProduct(0);
                // combo product: the second entry holds the first size set, the first entry the second
                if (availableSize.getComboSizes() != null && availableSize.getComboSizes().size() > 0) {
                    ComboSize size = availableSize.getComboSizes().get(1);
                    comboTypeFirst = size.getType();
                    for (Size s : size.getSize()) {
                        // Only sizes with stock become chips; out-of-stock combo sizes are not
                        // added to the notify-me or out-of-stock lists. A combo list with fewer
                        // than two entries makes get(1) throw, the outer catch prints it, and no
                        // chips are drawn.
                        if (s.getQuantityValue() > 0) {
                            firstSizes.add(s.getLabel());
                            firstVals.put(s.getLabel(), s.getValue());
                            urgency_sizes.put(s.getLabel(), s.getUrgency_message());
                            selected_sizes.put(s.getLabel(), s.isAuto_select());
                            if (s.isAuto_select()) {
                                selected_sizes_msg.put(s.getLabel(), s.getAuto_select_message());
                            }
                            default_sizes.put(s.getLabel(), s.getIs_auto_select_size());
                        }
                    }
                    mainCardModel.setImgFirstSizeThumbUrl(size.getThumbnail());
                    ComboSize size1 = availableSize.getComboSizes().get(0);
                    comboTypeSecond = size1.getType();
                    for (Size s : size1.getSize()) {
                        if (s.getQuantityValue() > 0) {
                            secondSizes.add(s.getLabel());
                            secondVals.put(s.getLabel(), s.getValue());
                            // urgency_sizes, selected_sizes and default_sizes are keyed by label
                            // and shared by both combo sets, so a label in both sets keeps the
                            // second set's values. These maps are cleared at the start of each fetch.
                            urgency_sizes.put(s.getLabel(), s.getUrgency_message());
                            selected_sizes.put(s.getLabel(), s.isAuto_select());
                            if (s.isAuto_select()) {
                                selected_sizes_msg.put(s.getLabel(), s.getAuto_select_message());
                            }
                            default_sizes.put(s.getLabel(), s.getIs_auto_select_size());
                        }
                    }
                    // A combo can be sold only when both groups have a size in stock; otherwise
                    // the out-of-stock layout is shown and noSizeInStock keeps the buy button off
                    // below.
                    if (firstSizes.size() > 0 && secondSizes.size() > 0) {
                        txtOutOfStock.setVisibility(View.GONE);
                        llSizeQtyParent.setVisibility(View.VISIBLE);
                        normalTxtSizeQunatityLayout.setVisibility(View.VISIBLE);
                        llFirstSizeContainer.setVisibility(View.VISIBLE);
                        llSizeQtyContainer.setVisibility(View.VISIBLE);
                        rlAddtocart.setVisibility(View.VISIBLE);
                        btnAddCart.setBackgroundColor(Color.parseColor("#ec5685"));
                        btnAddCart.setEnabled(true);
                    } else {
                        hideNormalSpinnerLayout();
                        noSizeInStock = true;
                    }
                    mainCardModel.setImgSecondSizeThumbUrl(size1.getThumbnail());
                    mainCardModel.setFirstValues((Map<String, String>) firstVals);
                    mainCardModel.setSecondValues((Map<String, String>) secondVals);
                    // The arrays are sized to the lists before showSize fills them.
                    txtFirstSizeValues = new TextView[firstSizes.size()];
                    txtSecondSizeValues = new TextView[secondSizes.size()];
                } else {
                    // Example: S with 3, M with 0 and L with 2 give chips S and L, M in
                    // outOfStockSize and all three in notifyMeSize; the model's quantity value
                    // ends at 2, since each in-stock size overwrites it.
                    for (Size s : availableSize.getSize()) {
                        if (s.getQuantityValue() > 0) {
                            sizes.add(s.getLabel());
                            vals.put(s.getLabel(), s.getValue());
                            mainCardModel.setQuantityValue(s.getQuantityValue());
                            if (!TextUtils.isEmpty(s.getUrgency_message())) {
                                urgency_sizes.put(s.getLabel(), s.getUrgency_message());
                            }
                            selected_sizes.put(s.getLabel(), s.isAuto_select());
                            if (s.isAuto_select()) {
                                selected_sizes_msg.put(s.getLabel(), s.getAuto_select_message());
                            }
                            default_sizes.put(s.getLabel(), s.getIs_auto_select_size());
                        } else {
                            outOfStockSize.add(s);
                        }
                        notifyMeSize.add(s);
                    }
                    if ((sizes.size() > 0)) {
                        txtOutOfStock.setVisibility(View.GONE);
                        llSizeQtyParent.setVisibility(View.VISIBLE);
                        normalTxtSizeQunatityLayout.setVisibility(View.VISIBLE);
                        llFirstSizeContainer.setVisibility(View.VISIBLE);
                        llSizeQtyContainer.setVisibility(View.VISIBLE);
                        rlAddtocart.setVisibility(View.VISIBLE);
                        btnAddCart.setBackgroundColor(Color.parseColor("#ec5685"));
                        btnAddCart.setEnabled(true);
                    } else {
                        hideNormalSpinnerLayout();
                        noSizeInStock = true;
                    }
                    mainCardModel.setSizes(sizes);
                    mainCardModel.setNotifyMeSize(notifyMeSize);
                    mainCardModel.setValues((Map<String, String>) vals);
                    txtFirstSizeValues = new TextView[sizes.size()];
                }
                // Draws the chips from the lists just built.
                showSize();
            }
            // Runs after the size layout above, so its visibility settings override it. Until
            // isProductFetched is true, the last branch enables add-to-cart whenever a size is in stock.
            if (isProductFetched && mainCardModel != null && mainCardModel.isSoldout()) {
                rlNotifyme.setVisibility(View.VISIBLE);
                btn_notifyMe.setVisibility(View.VISIBLE);
                rlAddtocart.setVisibility(View.GONE);
                btnAddCart.setVisibility(View.GONE);
                btnGoToBag.setVisibility(View.GONE);
                if (mainCardModel.getProductTypeValue() == 1) {
                    hideComboLayout();
                } else {
                    hideNormalSpinnerLayout();
                }
            } else if (isProductFetched && !mainCardModel.isActive()) {
                rlNotifyme.setVisibility(View.GONE);
                btn_notifyMe.setVisibility(View.GONE);
                rlAddtocart.setVisibility(View.VISIBLE);
                btnAddCart.setVisibility(View.VISIBLE);
                btnGoToBag.setVisibility(View.GONE);
                rlNotifyme.setVisibility(View.GONE);
                btnAddCart.setBackgroundColor(Color.parseColor("#BDBDBD"));
                btnAddCart.setEnabled(false);
            } else if (!noSizeInStock) {
                rlNotifyme.setVisibility(View.GONE);
                rlAddtocart.setVisibility(View.VISIBLE);
                btnAddCart.setBackgroundColor(Color.parseColor("#ec5685"));
                btnAddCart.setEnabled(true);
                btn_notifyMe.setVisibility(View.GONE);
                btnAddCart.setVisibility(View.VISIBLE);
                btnGoToBag.setVisibility(View.GONE);
            }

            // Mirrors the check in showProducts so the chart row appears once both responses are
            // in.
            if (isProductFetched && (sizeCalculaterLinkCM != null || sizeCalculaterLinkInch != null)) {
                llSizeChart.setVisibility(View.VISIBLE);
            } else {
                llSizeChart.setVisibility(View.GONE);
            }


            // Non-combo products show the could-not-find-size link; showProducts sets the same
            // view from the product type, so the later response decides. An exception here is
            // printed without affecting the rest.
            try {
                if(mainCardModel!=null &&!mainCardModel.getProductType().equalsIgnoreCase("1") ){
                    if (llCouldNotFindSize != null)
                        llCouldNotFindSize.setVisibility(View.VISIBLE);
                }
                else {
                    if (llCouldNotFindSize != null)
                        llCouldNotFindSize.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Hides the left arrow at the first colour and the right arrow at the last. With no items the
     * first position is RecyclerView.NO_POSITION (-1) and the count minus one is also -1, so the
     * right arrow hides and the left shows.
     */
    private void visibleInvisbleMoreColorArrow() {
        int totalItems = layoutManagerMoreColor.getItemCount();
        int firstVisiblePos = layoutManagerMoreColor.findFirstVisibleItemPosition();
        int lastVisiblePosition = layoutManagerMoreColor.findLastVisibleItemPosition();
        if (firstVisiblePos == 0) {
            imgMoreColorLeft.setVisibility(View.INVISIBLE);
        } else {
            imgMoreColorLeft.setVisibility(View.VISIBLE);
        }

        if (lastVisiblePosition == totalItems - 1) {
            imgMoreColorRight.setVisibility(View.INVISIBLE);
        } else {
            imgMoreColorRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same arrow rule for the similar-style strip.
     */
    private void visibleInvisbleSimilarStyleArrow() {
        int totalItems = layoutManagerSimilarProduct.getItemCount();
        int firstVisiblePos = layoutManagerSimilarProduct.findFirstVisibleItemPosition();
        int lastVisiblePosition = layoutManagerSimilarProduct.findLastVisibleItemPosition();
        if (firstVisiblePos == 0) {
            imgSimilarProductLeft.setVisibility(View.INVISIBLE);
        } else {
            imgSimilarProductLeft.setVisibility(View.VISIBLE);
        }

        if (lastVisiblePosition == totalItems - 1) {
            imgSimilarProductRight.setVisibility(View.INVISIBLE);
        } else {
            imgSimilarProductRight.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Requests similar products only for a non-empty product id, remembering the id in the static
     * productId.
     */
    private void getSimilarProduct(Product product) {
        if (!TextUtils.isEmpty(product.getProductId())) {
            productId = product.getProductId();
            productService.getSimilarProduct(product.getProductId(), false);
        }
    }

    /**
     * Requests people-also-bought products only for a non-empty product id.
     */
    private void getPeopleAlsoBought(Product product) {
        if (!TextUtils.isEmpty(product.getProductId())) {
            productService.getPeopleAlsoBoughtProduct(product.getProductId());
        }
    }

    /**
     * Requests the match-the-set products only for a non-empty product id.
     */
    private void getMoreLikeThis(Product product) {
        if (!TextUtils.isEmpty(product.getProductId())) {
            productService.getMoreLikeThis(product.getProductId());
        }
    }

    /**
     * Fills the similar and people-also-bought strips from one response type. Each flag selects a
     * strip and both strips read getProducts, so a response with both flags shows the same list
     * twice; only the people-also-bought strip takes the title.
     */
    @OnMessage
    public void similarProducts(SimilarProductResponse similarProductResponse) {
        if (similarProductResponse != null) {
            {
                if (similarProductResponse.isShowSimilarProduct()) {
                    List<Product> similarProductList = similarProductResponse.getProducts();
                    if (similarProductList != null && !similarProductList.isEmpty()) {
                        llSimilarProduct.setVisibility(View.VISIBLE);

                        LinearLayoutManager similarlayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                        rvSimilarProduct.setLayoutManager(similarlayoutManager);
                        RecyclerViewMoreLikeThisAdapter similarProduct = new RecyclerViewMoreLikeThisAdapter(this, similarProductList, false);
                        rvSimilarProduct.setAdapter(similarProduct);
                    } else {
                        llSimilarProduct.setVisibility(View.GONE);
                    }
                }

                if (similarProductResponse.isShowPeopleAlsoBought()) {
                    List<Product> similarPeopleAlsoBought = similarProductResponse.getProducts();
                    if (similarPeopleAlsoBought != null && !similarPeopleAlsoBought.isEmpty()) {
                        llPeopleAlsoBoughtProduct.setVisibility(View.VISIBLE);

                        productTitle.setText(similarProductResponse.getTitle());

                        LinearLayoutManager similarlayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                        rvPeopleAlsoBoughtProduct.setLayoutManager(similarlayoutManager);
                        RecyclerViewMoreLikeThisAdapter peopleAlsoBoughtProduct = new RecyclerViewMoreLikeThisAdapter(this, similarPeopleAlsoBought, false);
                        rvPeopleAlsoBoughtProduct.setAdapter(peopleAlsoBoughtProduct);
                    } else {
                        llPeopleAlsoBoughtProduct.setVisibility(View.GONE);
                    }
                }

            }
        }
    }

    /**
     * Shows the match-the-set strip when the response has products and its flag is set, and hides
     * it in every other case. Each call builds a new layout manager and adapter and wires the
     * arrows to them.
     */
    @OnMessage
    public void moreLikeThisProducts(MoreLikeThisResponse moreLikeThisResponse) {
        if (moreLikeThisResponse != null) {
            {
                if (moreLikeThisResponse.isShowProducts()) {
                    final List<Product> moreLikeThisProduct = moreLikeThisResponse.getProducts();
                    if (moreLikeThisProduct != null && !moreLikeThisProduct.isEmpty()) {
                        llMatchTheSet.setVisibility(View.VISIBLE);

                        final LinearLayoutManager layoutManagerMoreLikeThis = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                        mRecyclerViewMoreLikeThis.setLayoutManager(layoutManagerMoreLikeThis);
                        RecyclerViewMoreLikeThisAdapter mAdapterMoreLikeThis = new RecyclerViewMoreLikeThisAdapter(this, moreLikeThisProduct, true);
                        mRecyclerViewMoreLikeThis.setAdapter(mAdapterMoreLikeThis);

                        // The left arrow brings the item before the first visible one into view.
                        imgMoreLikeThisLeft.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    int size = moreLikeThisProduct.size() - layoutManagerMoreLikeThis.findFirstVisibleItemPosition();
                                    int firstVisibleItemPosition = layoutManagerMoreLikeThis.findFirstVisibleItemPosition();
                                    mRecyclerViewMoreLikeThis.getLayoutManager().scrollToPosition(firstVisibleItemPosition - 1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        imgMoreLikeThisRight.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    int smoothIndex = 1;
                                    // The right arrow steps by 1 or 2 depending on what remains
                                    // past the last visible item. Example: 10 items with item 4
                                    // last visible leave 6, so position 6 is scrolled into view;
                                    // with item 8 last visible 2 remain, so position 9.
                                    int size = moreLikeThisProduct.size() - (layoutManagerMoreLikeThis.findLastVisibleItemPosition());
                                    if (size <= 2) {
                                        smoothIndex = 1;
                                    } else {
                                        smoothIndex = 2;
                                    }
                                    int lastVisibleItemPosition = layoutManagerMoreLikeThis.findLastVisibleItemPosition();
                                    mRecyclerViewMoreLikeThis.getLayoutManager().scrollToPosition(lastVisibleItemPosition + smoothIndex);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        // The arrows are re-evaluated on every scroll of the strip.
                        mRecyclerViewMoreLikeThis.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                                visibleInvisbleMoreLikeThisStyleArrow(layoutManagerMoreLikeThis);
                            }
                        });

                    } else {
                        llMatchTheSet.setVisibility(View.GONE);
                    }
                } else {
                    llMatchTheSet.setVisibility(View.GONE);
                }
            }
        } else {
            llMatchTheSet.setVisibility(View.GONE);
        }
    }

    /**
     * Opens another product: a minimal model with the slug as both id and slug goes into the
     * static field before the new activity starts, since the new fragment reads it in
     * onCreateView, and this activity finishes so the new detail screen replaces it instead of
     * stacking on it.
     */
    public void moreLikeThisClicked(Product product) {
        MainCardModel mainCardModel = new MainCardModel();
        mainCardModel.setId(product.getSlug());
        mainCardModel.setSlug(product.getSlug());
        ProductDetailFragment.mainCardModel = mainCardModel;
        Intent profile = new Intent(getContext(), ProductDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("fragment", ProductDetailActivity.PRODUCT_PICTURE_VIEW_FRAGMENT);
        bundle.putSerializable(MainCardModel.KEY_FAVORITE_ARGS, mainCardModel);
        profile.putExtras(bundle);
        startActivity(profile);
        getActivity().finish();
    }

    /**
     * Same relaunch as moreLikeThisClicked.
     */
    public void similarProductClicked(Product product) {
        MainCardModel mainCardModel = new MainCardModel();
        mainCardModel.setId(product.getSlug());
        mainCardModel.setSlug(product.getSlug());
        ProductDetailFragment.mainCardModel = mainCardModel;
        Intent profile = new Intent(getContext(), ProductDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("fragment", ProductDetailActivity.PRODUCT_PICTURE_VIEW_FRAGMENT);
        bundle.putSerializable(MainCardModel.KEY_FAVORITE_ARGS, mainCardModel);
        profile.putExtras(bundle);
        startActivity(profile);
        getActivity().finish();
    }

    /**
     * Same arrow rule for the match-the-set strip, except the arrows are removed from the layout
     * rather than left as blank space.
     */
    private void visibleInvisbleMoreLikeThisStyleArrow(LinearLayoutManager layoutManagerMoreLikeThis) {
        int totalItemCount = layoutManagerMoreLikeThis.getItemCount();
        int lastItemPosition = layoutManagerMoreLikeThis.findLastVisibleItemPosition();
        int firstItemPosition = layoutManagerMoreLikeThis.findFirstVisibleItemPosition();

        if (firstItemPosition == 0) {
            imgMoreLikeThisLeft.setVisibility(View.GONE);
        } else {
            imgMoreLikeThisLeft.setVisibility(View.VISIBLE);
        }

        if (lastItemPosition == (totalItemCount - 1)) {
            imgMoreLikeThisRight.setVisibility(View.GONE);
        } else {
            imgMoreLikeThisRight.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Milliseconds elapsed since localStartTime.
     */
    private long getTime() {
        return System.currentTimeMillis() - localStartTime;
    }

    /**
     * Hides every product badge before another product loads in place; showProducts shows the
     * right one again.
     */
    private void makeLabelVisibilityGone() {
        txtCC.setVisibility(View.GONE);
        imgSoldOut.setVisibility(View.GONE);
        imgPreOrder.setVisibility(View.GONE);
        imgBegginer.setVisibility(View.GONE);
        imgNewArrival.setVisibility(View.GONE);
        imgCotton.setVisibility(View.GONE);
        txtOffer.setVisibility(View.GONE);
    }

    /**
     * Builds and sends the add-to-cart request from the shared model. Combo products send both
     * sizes, with Free-size or ONE-SIZE sent as o; type 2 sends the model's size value as the
     * multi-combo size; every type sends the stepper number. A parse failure or a failure reading
     * the cart id is printed and nothing is sent.
     */
    private void hitToNotifyServerToAddItemInCart() {

        try {
            AddCartItem addCartItem = new AddCartItem();
            addCartItem.setProduct(mainCardModel.getProduct());
            addCartItem.setCart(mySharedPrefrence.getCartCount(getActivity()).getCart_id());

            if (mainCardModel.getProductTypeValue() == 1) {
                ComboSizesRequest comboSizesRequest = new ComboSizesRequest();
                if (mainCardModel.getFirstSize().equalsIgnoreCase("Free-size") || mainCardModel.getFirstSize().equalsIgnoreCase("ONE-SIZE")) {
                    comboSizesRequest.setFirstComboSize("o");
                } else {
                    comboSizesRequest.setFirstComboSize(mainCardModel.getFirstSize());
                }

                if (mainCardModel.getSecondSize().equalsIgnoreCase("Free-size") || mainCardModel.getSecondSize().equalsIgnoreCase("ONE-SIZE")) {
                    comboSizesRequest.setSecondComboSize("o");
                } else {
                    comboSizesRequest.setSecondComboSize(mainCardModel.getSecondSize());
                }

                addCartItem.setComboSizes(comboSizesRequest);
                addCartItem.setQuantity(Integer.parseInt(intNumber.getText().toString()));
            } else if (mainCardModel.getProductTypeValue() == 2) {
                ComboSizesRequest comboSizesRequest = new ComboSizesRequest();
                comboSizesRequest.setMulti_combo_size(mainCardModel.getSizeValue());
                addCartItem.setComboSizes(comboSizesRequest);
                addCartItem.setQuantity(Integer.parseInt(intNumber.getText().toString()));
            } else {
                addCartItem.setQuantity(Integer.parseInt(intNumber.getText().toString()));
            }
            // Marks the add as pending right before sending, so onCartItemAdded accepts the
            // answer.
            isCartApi = true;
            cartService.addItemToCart(addCartItem);

            // When opened from the hot list the product is also reported there; when opened from
            // the wishlist it is removed from the wishlist and the badge lowered.
            if (mainCardModel != null && mainCardModel.getProductId() != null && isControlFromHotList) {
                HotProduct hotProduct = new HotProduct();
                if (mainCardModel.getProductId() != null) {
                    hotProduct.setId(Integer.parseInt(mainCardModel.getProductId()));
                }
                productService.hotProductAddedTOCartAsyncWithCache(hotProduct);
            }

            if (mainCardModel != null && mainCardModel.getProductId() != null && isControlFromWishList) {
                ArrayList<WishListRequest> wishListRequests = new ArrayList<WishListRequest>();
                WishListRequest wishListRequest = new WishListRequest();
                wishListRequest.setProduct(mainCardModel.getProduct_Id());
                wishListRequest.setMultiComboSize("");
                wishListRequest.setFirstComboSize("");
                wishListRequest.setSecondComboSize("");
                wishListRequest.setChildProduct(0);
                wishListRequests.add(wishListRequest);

                wishListService.doDeleteSaveWishListAsync(wishListRequests);
                ((BaseActivity) getActivity()).setWishListNotificationCountAdd(-1, imgWishList);
            }
            // Resets the product id so the next selection resolves it again; the clone made in
            // onCartItemAdded takes its product from the response instead.
            mainCardModel.setProduct(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Accepts the answer only for an add this fragment sent. The model gets the cart item id as
     * its id and the slug back, and a clone goes into the cart list, so the list holds a separate
     * object rather than the shared model; offers and the cart badge are then refreshed.
     */
    @OnMessage
    public void onCartItemAdded(AddCartResponse addCartResponse) {
        if (addCartResponse != null && isCartApi && getActivity() != null) {
            cartItemId = String.valueOf(addCartResponse.getId());
            mainCardModel.setId(cartItemId);
            mainCardModel.setSlug(selectedSlug);
            MainCardModel clonedMainCardModel = (MainCardModel) mainCardModel.clone();
            clonedMainCardModel.setProduct(addCartResponse.getProduct());
            ObjectStoreUtil.getCartModel().add(clonedMainCardModel);
            isCartApi = false;

            try {
                cartService.getCartOffers(mySharedPrefrence.getCartCount(getActivity()).getCart_id(), selectedSlug);
            } catch (Exception e) {
                e.printStackTrace();
            }

            ((ProductDetailActivity) getActivity()).setCartNotificationCountAdd(1);
        }
    }

    /**
     * Out-of-stock layout for single-size products: hides the size area and the buy button, shows
     * notify-me and the out-of-stock text, and toasts the user.
     */
    private void hideNormalSpinnerLayout() {
        normalProductSpinnerLayout.setVisibility(View.GONE);
        rlAddtocart.setVisibility(View.GONE);
        btnAddCart.setBackgroundColor(Color.parseColor("#999999"));
        btn_notifyMe.setVisibility(View.VISIBLE);
        btnAddCart.setEnabled(false);
        txtOutOfStock.setTypeface(FontTypefaceUtils.getNotoSansBold(getActivity()));
        txtOutOfStock.setVisibility(View.VISIBLE);
        if (getActivity() != null) {
            Toast.makeText(getActivity(), "Product is Out Of Stock!", Toast.LENGTH_LONG).show();
        }
        normalTxtSizeQunatityLayout.setVisibility(View.GONE);
        llSizeQtyContainer.setVisibility(View.GONE);
        llSizeQtyParent.setVisibility(View.GONE);
        llSizeQtyProgress.setVisibility(View.GONE);
    }

    /**
     * Out-of-stock layout for combos; unlike hideNormalSpinnerLayout it leaves notify-me as it is.
     */
    private void hideComboLayout() {
        rlAddtocart.setVisibility(View.GONE);

        comboProductSpinnerLayout.setVisibility(View.GONE);
        btnAddCart.setBackgroundColor(Color.parseColor("#999999"));
        btnAddCart.setEnabled(false);
        txtOutOfStock.setTypeface(FontTypefaceUtils.getNotoSansBold(getActivity()));
        txtOutOfStock.setVisibility(View.VISIBLE);
        normalTxtSizeQunatityLayout.setVisibility(View.GONE);
        llSizeQtyContainer.setVisibility(View.GONE);
        llSizeQtyParent.setVisibility(View.GONE);
        llSizeQtyProgress.setVisibility(View.GONE);
        if (getActivity() != null) {
            Toast.makeText(getActivity(), "Product is Out Of Stock!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Marks the activity's model as added when the current product's id appears in the cart list,
     * stopping at the first match; exceptions, such as one from a null current model, are printed.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            if (ObjectStoreUtil.countCart() > 0) {
                for (MainCardModel mainCardModel : ObjectStoreUtil.getCartModel()) {
                    if (mainCardModel.getId() != null && ProductDetailFragment.mainCardModel.getId() != null && mainCardModel.getId().equals(ProductDetailFragment.mainCardModel.getId()) && getActivity() != null && getActivity() instanceof ProductDetailActivity) {
                        ProductDetailActivity productDetailActivity = (ProductDetailActivity) getActivity();
                        if (productDetailActivity.getMainCardModel() != null) {
                            productDetailActivity.getMainCardModel().setAddToCart(true);
                        }
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null; // => avoid leaking
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Another instance may have replaced the static field, so it is cleared only while it
        // still refers to a view inside this fragment's root.
        if (rootView != null && llProgressBar == rootView.findViewById(R.id.ll_progressbar)) {
            llProgressBar = null;
        }
    }

    /**
     * Loads the product image as a bitmap and shares it: a JPEG copy is written to external
     * storage, a PNG copy in app storage becomes the attachment, and a chooser opens with a
     * subject and a link built from the slug. Failures are printed and the progress overlay is
     * hidden afterwards.
     */
    public void loadImage() {
        if (getActivity() != null) {
            try {
                Glide
                        .with(getActivity())
                        .asBitmap()
                        .load(mainCardModel.getImageUrl())
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                // The overlay is brought to the front and covers the screen while
                                // the files are written.
                                progressLayout.setVisibility(View.VISIBLE);
                                progressLayout.bringToFront();
                                progressLayout.setOnClickListener(null);
                                progressLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                                imageLocation = Environment.getExternalStorageDirectory().getPath() + "/" + mainCardModel.getHeaderTitle() + "-" + mainCardModel.getSecondaryTitle() + ".jpg";
                                File file = new File(imageLocation);
                                try {
                                    try {
                                        // A failure writing the JPEG is printed and the share goes
                                        // on, since the attachment comes from getLocalBitmapUri.
                                        file.createNewFile();
                                        FileOutputStream ostream = new FileOutputStream(file);
                                        resource.compress(Bitmap.CompressFormat.JPEG, 95, ostream);
                                        ostream.close();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    Intent intent = new Intent(Intent.ACTION_SEND);

                                    // The subject names the sender when a name is saved under
                                    // nameKey and uses a generic wording otherwise.
                                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                                    String name = sharedPreferences.getString("nameKey", "");
                                    intent.putExtra(Intent.EXTRA_SUBJECT, (!name.isEmpty() ? name + "  just shared a Lumora product with you!" : "Your friend just shared a Lumora product with you!"));
                                    StringBuffer text = new StringBuffer();
                                    text.append(mainCardModel.getHeaderTitle()).append("\n");
                                    text.append(" http://www.lumora.example");
                                    if (selectedSlug != null) {
                                        text.append("/product/").append(selectedSlug).append("/");
                                    }

                                    intent.putExtra(Intent.EXTRA_TEXT, text.toString());

                                    if (Build.VERSION.SDK_INT < 24) {
                                        Uri.parse("file://" + imageLocation);
                                    }

                                    intent.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(resource));
                                    intent.setType("image/*");
                                    // Grants the receiving app read access to the attached URI.
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    getActivity().startActivity(Intent.createChooser(intent, "Share"));
                                    QGEventManager qgEventManager = new QGEventManager(getActivity());
                                    qgEventManager.webEngageShareProduct(product1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (progressLayout != null) {
                                    progressLayout.setVisibility(View.GONE);
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                if (progressLayout != null) {
                    progressLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Writes the bitmap as a PNG into the app's external pictures folder under a time-stamped
     * name, so each share gets a new file, and returns its file URI, or null when the file cannot
     * be opened. PNG is lossless, so the quality value 90 has no effect.
     */
    private Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        File file = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            bmpUri = Uri.fromFile(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    private void showWarningCart(String productName) {
        new MaterialDialog.Builder(getActivity())
                .iconRes(R.drawable.ic_warning_black)
                .title("Warning")
                .content(productName + " has added to cart list!!")
                .typeface(FontTypefaceUtils.getNotoSansBold(getActivity()), FontTypefaceUtils.getNotoSansRegular(getActivity()))
                .positiveText("Ok")
                .show();
    }

    private void showWarningFavorite(String productName) {
        new MaterialDialog.Builder(getActivity())
                .iconRes(R.drawable.ic_warning_black)
                .title("Warning")
                .content(productName + " has added to favorite list!!")
                .typeface(FontTypefaceUtils.getNotoSansBold(getActivity()), FontTypefaceUtils.getNotoSansRegular(getActivity()))
                .positiveText("Ok")
                .show();
    }

    private void showWarningEmptySize() {
        new MaterialDialog.Builder(getActivity())
                .iconRes(R.drawable.ic_warning_black)
                .title("Warning")
                .content("Please select size to add cart!!")
                .typeface(FontTypefaceUtils.getNotoSansBold(getActivity()), FontTypefaceUtils.getNotoSansRegular(getActivity()))
                .positiveText("Ok")
                .show();
    }

    private void showWarningEmptySecondSize() {
        new MaterialDialog.Builder(getActivity())
                .iconRes(R.drawable.ic_warning_black)
                .title("Warning")
                .content("Please select Second size to add cart!!")
                .typeface(FontTypefaceUtils.getNotoSansBold(getActivity()), FontTypefaceUtils.getNotoSansRegular(getActivity()))
                .positiveText("Ok")
                .show();
    }


    @Override
    public void setAddToCardClicked(boolean click) {
        clickable = true;
    }



    /**
     * Callback from SizeDialog once sizes are picked. It sets the product id, applies the picks to
     * the chips and selections, then either updates the quantity of the matching cart entry or
     * runs initGoToBag. For combos the second argument supplies the first size and the first
     * argument the second.
     */
    @Override
    public void addToCart(Size selectedSize, Size secondSizeSelectedObject, AvailableSize availableSize) {
        try {
            if (getActivity() != null) {
                // A non-zero id from the size response wins; otherwise the picked size's own
                // product id is used.
                if (availableSize.getProductId() != null && availableSize.getProductId() != 0)
                    mainCardModel.setProduct(availableSize.getProductId());
                else
                    mainCardModel.setProduct(selectedSize.getProductId());

                // The duplicate stop applies only on the buy-now path and only while no single
                // size is stored in the model; isFromBuyNow is reset only here.
                if (TextUtils.isEmpty(mainCardModel.getSelectedSize()) && isItemAndSizeExistInCart() && isFromBuyNow) {
                    Toast.makeText(getActivity(), "Product already exist in cart", Toast.LENGTH_SHORT).show();
                    isFromBuyNow = false;
                    return;
                }

                setAddToCardClicked(false);
                if (secondSizeSelectedObject != null) {
                    if (txtFirstSizeValues != null && txtFirstSizeValues.length > 0) {
                        for (int i = 0; i < txtFirstSizeValues.length; i++) {
                            txtFirstSizeValues[i].setSelected(false);
                            txtFirstSizeValues[i].setTextColor(Color.parseColor("#666666"));
                        }
                    }
                    if (txtSecondSizeValues != null && txtSecondSizeValues.length > 0) {
                        for (int i = 0; i < txtSecondSizeValues.length; i++) {
                            txtSecondSizeValues[i].setSelected(false);
                            txtSecondSizeValues[i].setTextColor(Color.parseColor("#666666"));
                        }
                    }

                    // Example: picks of 34B and M arrive as selectedSize 34B and
                    // secondSizeSelectedObject M, giving first size M and second size 34B;
                    // ONE-SIZE becomes Free-size in either group.
                    if (secondSizeSelectedObject.getLabel().equalsIgnoreCase("ONE-SIZE"))
                        strFirstSelectedSize = "Free-size";
                    else
                        strFirstSelectedSize = secondSizeSelectedObject.getLabel();
                    mainCardModel.setFirstSize(strFirstSelectedSize);

                    if (firstSizes != null) {
                        for (int i = 0; i < firstSizes.size(); i++) {
                            if (strFirstSelectedSize.equalsIgnoreCase(firstSizes.get(i))) {
                                txtFirstSizeValues[i].setSelected(true);
                                txtFirstSizeValues[i].setTextColor(Color.parseColor("#FFFFFF"));
                            }
                        }
                    }
                    if (selectedSize.getLabel().equalsIgnoreCase("ONE-SIZE"))
                        strSecondSelectedSize = "Free-size";
                    else
                        strSecondSelectedSize = selectedSize.getLabel();
                    mainCardModel.setSecondSize(strSecondSelectedSize);
                    if (secondSizes != null) {
                        for (int i = 0; i < secondSizes.size(); i++) {
                            if (strSecondSelectedSize.equalsIgnoreCase(secondSizes.get(i))) {
                                txtSecondSizeValues[i].setSelected(true);
                                txtSecondSizeValues[i].setTextColor(Color.parseColor("#FFFFFF"));
                            }
                        }
                    }
                } else {
                    if (txtFirstSizeValues != null && txtFirstSizeValues.length > 0) {
                        for (int i = 0; i < txtFirstSizeValues.length; i++) {
                            txtFirstSizeValues[i].setSelected(false);
                            txtFirstSizeValues[i].setTextColor(Color.parseColor("#666666"));
                        }
                    }
                    strSelectedSize = selectedSize.getLabel();
                    mainCardModel.setSelectedSize(strSelectedSize);
                    if (sizes != null) {
                        for (int i = 0; i < sizes.size(); i++) {
                            if (strSelectedSize.equalsIgnoreCase(sizes.get(i))) {
                                txtFirstSizeValues[i].setSelected(true);
                                txtFirstSizeValues[i].setTextColor(Color.parseColor("#FFFFFF"));
                            }
                        }
                    }
                }
                // An existing entry gets a quantity update instead of a second cart line; the type
                // flag decides which quantity field is sent.
                if (isItemAndSizeExistInCart()) {
                    if (secondSizeSelectedObject != null)
                        editItemQuantity(true);
                    else
                        editItemQuantity(false);
                } else {
                    initGoToBag();
                }
                // After a combo pick the selections are dropped and the chips redrawn without
                // them, so the next pick starts clean.
                if (secondSizeSelectedObject != null && strFirstSelectedSize != null && strSecondSelectedSize != null) {
                    strFirstSelectedSize = null;
                    strSecondSelectedSize = null;
                    showSize();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Edit cart item quantity
    private void editItemQuantity(boolean isCombo) {
        // The quantity comes from the model's combo or single quantity string, which showProducts
        // sets to 1; an empty string leaves it unset. A bad number or cart id lands in the catch,
        // which hides the overlay and shows an error toast.
        try {
            UpdateQuantityRequest updateQuantityRequest = new UpdateQuantityRequest();
            if (isCombo) {
                if (!TextUtils.isEmpty(mainCardModel.getComboQuantity()))
                    updateQuantityRequest.setQuantity(Integer.valueOf(mainCardModel.getComboQuantity()));
            } else {
                if (!TextUtils.isEmpty(mainCardModel.getQuantity()))
                    updateQuantityRequest.setQuantity(Integer.valueOf(mainCardModel.getQuantity()));
            }
            // The overlay stays up until onUpdateQuantity or one of the error handlers hides it.
            fullProgressLayout.setVisibility(View.VISIBLE);
            fullProgressLayout.bringToFront();

            cartService.updateQuanity(Integer.valueOf(cartItemId), updateQuantityRequest);
        } catch (Exception e) {
            fullProgressLayout.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "Some error occurred.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides the overlay and confirms when a cart list comes back; exceptions are swallowed.
     */
    @OnMessage
    void onUpdateQuantity(CartItems cartItems) {
        try {
            fullProgressLayout.setVisibility(View.GONE);
            if (cartItems != null) {
                Toast.makeText(getActivity(), "Quantity updated.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens SizeDialog for a product that is not sold out, after removing zero-quantity sizes from
     * availableSize in place, so the dialog lists only sizes with stock. Any exception, such as
     * one from no size response yet, is swallowed and no dialog appears.
     */
    private void showDialog() {
        try {
            if (!mainCardModel.isSoldout()) {
                if (availableSize.getComboSizes() != null && availableSize.getComboSizes().size() > 0) {
                    for (ComboSize size : availableSize.getComboSizes()) {
                        List<Size> sizes = new ArrayList<>();
                        for (Size size1 : size.getSize()) {
                            if (size1.getQuantityValue() > 0)
                                sizes.add(size1);
                            size.setSize(sizes);
                        }
                    }

                } else {
                    List<Size> sizes = new ArrayList<>();
                    for (Size size : availableSize.getSize()) {
                        if (size.getQuantityValue() > 0)
                            sizes.add(size);
                    }
                    availableSize.setSize(sizes);
                }
                clickable = true;
                SizeDialog dialog = new SizeDialog(this, getActivity(), availableSize, this, "product_detail_page");
                dialog.setSku(mainCardModel.getSku());
                dialog.showDialog();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Sends the screen view to Google Analytics and a Firebase view_item event carrying the screen
     * name, only when both trackers exist and the isAnalyticsLive integer resource is 1.
     */
    @Override
    protected void trackScreen(String screenName) {
        if (mTracker != null && analytics != null && getResources().getInteger(R.integer.isAnalyticsLive) == 1) {
            Tracker tracker = mTracker.get(AnalyticsTrackers.Target.APP);
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());

            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, screenName);
            analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
        }
    }

    /**
     * Same gate as trackScreen; sends an enhanced-ecommerce add action attached to a screen-view
     * hit, then a Firebase add_to_cart event with SKU, category and name.
     */
    @Override
    protected void measureAddToCart(Product product) {
        if (mTracker != null && analytics != null && getResources().getInteger(R.integer.isAnalyticsLive) == 1) {
            com.google.android.gms.analytics.ecommerce.Product ecommProduct = new com.google.android.gms.analytics.ecommerce.Product()
                    .setId(product.getSku())
                    .setName(product.getDisplayName())
                    .setCategory(product.getCategory())
                    .setBrand(product.getBrand())
                    .setVariant(product.getColor());

            ProductAction productAction = new ProductAction(ProductAction.ACTION_ADD);

            HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
                    .addProduct(ecommProduct)
                    .setProductAction(productAction);
            mTracker.get(AnalyticsTrackers.Target.APP).send(builder.build());

            try {
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, product.getSku());
                bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, product.getCategory());
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, product.getDisplayName());
                analytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }




    /**
     * This is static and touches the static progress bar; it does nothing while that field is
     * unset.
     */
    public static void imageChanges() {
        if (llProgressBar != null)
            llProgressBar.setVisibility(View.GONE);
    }


    /**
     * Logs a Branch add-to-wishlist event describing the product, with the selected size as its
     * variant.
     */
    public void wishListEvent() {
        if (mainCardModel != null && !mainCardModel.equals("")) {
            BranchUniversalObject buo = new BranchUniversalObject()
                    .setCanonicalIdentifier("storefront")
                    .setCanonicalUrl("https://www.storefront.example")
                    .setContentMetadata(new ContentMetadata()
                            .addCustomMetadata("ADD_TO_WISHLIST", "detail")
                            .setSku(mainCardModel.getSku())
                            .addCustomMetadata("PRODUCT_CATEGORY",mainCardModel.getCategory())
                            .setProductName(mainCardModel.getDisplayName())
                            .setProductVariant(mainCardModel.getSelectedSize())
                            .setProductCondition(ContentMetadata.CONDITION.EXCELLENT)
                            .setContentSchema(BranchContentSchema.COMMERCE_PRODUCT));

            new BranchEvent(BRANCH_STANDARD_EVENT.ADD_TO_WISHLIST)
                    .setDescription("Customer added item to Wishlist from detail")
                    .addCustomDataProperty("ADD_TO_WISHLIST", "detail")
                    .addContentItems(buo)
                    .logEvent(getActivity());
        }
    }

    /**
     * Receives the current time requested by showProducts and starts the countdown from it; parse
     * or view errors are printed.
     */
    @OnMessage
    public void TimerDate(TimerDate timerDate) {
        try {
            showTimer(timerDate.getDatetime());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //timer in offersrule
    private void showTimer(String startDate) {
        // Shows the countdown only when the current time is before endDate. Example: an end 90
        // minutes after now gives 5,400,000 ms; the running timer is cancelled before the new
        // duration is set. A missing or empty current time hides the view.
        if (startDate != null && !startDate.equalsIgnoreCase("")) {
            long firsttime = AppUtils.getTimeInMilliSec(startDate, "yyyy-MM-dd'T'HH:mm:ss");
            long secondtime = AppUtils.getTimeInMilliSec(endDate, "yyyy-MM-dd'T'HH:mm:ss");
            if (secondtime > firsttime) {
                countDownTimer.setVisibility(View.VISIBLE);
                long dif = secondtime - firsttime;
                if (countDownTimer != null)
                    countDownTimer.cancel();
                countDownTimer.setActivity(dif);
            } else
                countDownTimer.setVisibility(View.GONE);
        } else
            countDownTimer.setVisibility(View.GONE);
    }

    /**
     * Fills the two-column similar grid with the first ten products, or all of them if fewer, and
     * hides the section for an empty list; when the adapter asks for more and some remain, a null
     * placeholder is appended for loadMore to remove.
     */
    void showData() {
        if (similarProductResponseProducts.size() == 0)
            llSimilarProduct.setVisibility(View.GONE);
        sPList = new ArrayList<>();
        if(similarProductResponseProducts.size()>= 10){
            for(int i = 0 ;i <10;i++){
                sPList.add(similarProductResponseProducts.get(i));
            }
        }else {
            for (int i =0 ;i<similarProductResponseProducts.size();i++)
                sPList.add(similarProductResponseProducts.get(i));
        }

        rvSimilarProduct.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerViewSimilarProductAdapter = new RecyclerViewSimilarProductAdapter(ProductDetailFragment.this, rvSimilarProduct, sPList, false);
        rvSimilarProduct.setAdapter(recyclerViewSimilarProductAdapter);
        recyclerViewSimilarProductAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if(sPList.size()<similarProductResponseProducts.size()) {
                    sPList.add(null);
                    recyclerViewSimilarProductAdapter.notifyItemInserted(similarProductResponseProducts.size() - 1);
                }
            }
        });
    }

    /**
     * Removes the trailing placeholder and appends the next ten, clamped to the list end. Example:
     * with 25 products and 10 shown, entries 10 to 19 are added; the next call adds 20 to 24.
     */
    public void loadMore(){
        sPList.remove(sPList.size() - 1);
        recyclerViewSimilarProductAdapter.notifyItemRemoved(sPList.size());

        int index = sPList.size();
        int end = index + 10;
        if(similarProductResponseProducts.size()<=end){
            end = similarProductResponseProducts.size();
        }
        for (int i = index; i < end; i++) {
            sPList.add(similarProductResponseProducts.get(i));
        }
        recyclerViewSimilarProductAdapter.notifyDataSetChanged();
        recyclerViewSimilarProductAdapter.setLoaded();
    }

    /**
     * Adds one while the number is below maxqtyAllowed and not 9, otherwise hides the plus button.
     * Example: with a maximum of 3 the taps go 1, 2, 3, and the next tap hides the button; with
     * the maximum still 0 the first tap hides it.
     */
    public void increaseInteger() {
        if (Integer.parseInt(intNumber.getText().toString())<maxqtyAllowed && Integer.parseInt(intNumber.getText().toString())!=9) {
            btnIncrease.setVisibility(View.VISIBLE);
            display(Integer.parseInt(intNumber.getText().toString())+ 1);
        } else {
            btnIncrease.setVisibility(View.GONE);
        }
    }

    /**
     * Subtracts one down to a floor of 1 and shows the plus button again.
     */
    public void decreaseInteger() {
        if (Integer.parseInt(intNumber.getText().toString()) > 1) {
            btnIncrease.setVisibility(View.VISIBLE);
            display(Integer.parseInt(intNumber.getText().toString()) - 1);
        }
    }

    private void display(Integer number) {
        intNumber.setText("" + number);
    }

    /**
     * Same relaunch as moreLikeThisClicked.
     */
    public void clickDetailPage(Product product) {
        MainCardModel mainCardModel = new MainCardModel();
        mainCardModel.setId(product.getSlug());
        mainCardModel.setSlug(product.getSlug());
        ProductDetailFragment.mainCardModel = mainCardModel;
        Intent placeOrderIntent = new Intent(getContext(), ProductDetailActivity.class);
        Bundle placeOrderBundle = new Bundle();
        placeOrderBundle.putInt(
                "fragment",
                ProductDetailActivity.PRODUCT_PICTURE_VIEW_FRAGMENT);
        placeOrderBundle.putSerializable(MainCardModel.KEY_FAVORITE_ARGS, mainCardModel);
        placeOrderIntent.putExtras(placeOrderBundle);
        startActivity(placeOrderIntent);
        getActivity().finish();
    }

    /**
     * Shows the tapped feature: its small icon when present, its description in the WebView in
     * grey, and its slug in featureSlug for the view-similar link.
     */
    public void clickFeatureValue(ProductFeature features){

        if(features.getIcon_small() != null && !features.getIcon_small().equalsIgnoreCase("")){
            llFeatureIcon.setVisibility(View.VISIBLE);
            imgFeature.setVisibility(View.VISIBLE);
            Glide.with(getContext())
                    .load(features.getIcon_small())
                    .into(imgFeature);
        }else {
            llFeatureIcon.setVisibility(View.GONE);
            imgFeature.setVisibility(View.GONE);
        }
        String featureHtmlStringDesc = String.valueOf(Html.fromHtml(features.getDescription()));
        featureSlug = features.getSlug();
        txtFeatureDesc.loadDataWithBaseURL(null, "<font color='#b5b0b0'>"+features.getDescription(), "text/html;charset=UTF-8", "UTF-8", null);

    }

    /**
     * Shows the offer progress when the section is enabled and stores the offer URL in
     * categorySlug for the status tap. Example: 2 of 3 selected gives 200 / 3 = 66 percent in
     * integer division; a quantity of 0 leaves it at 0. The label reads View More at 0, Checkout
     * when all are selected and Select Rest between.
     */
    @OnMessage
    public void getDiscountOffers(DiscountOfferResponse response) {
        if(response!= null && response.isShowSection()) {
            offeranddiscountLinearLayout.setVisibility(View.VISIBLE);
            if(response.getMsg() != null )
                txtOfferName.setText(response.getMsg());
            categorySlug = response.getUrl();

            txtOfferCount.setText(response.getCount() + " OUT OF " + response.getQty() + " SELECTED");
            int qty = response.getQty();
            int cnt = response.getCount();
            int result = 0;
            if (qty != 0)
                result = (cnt * 100) / qty;

            if (cnt != 0)
                if (cnt == qty)
                    txtOfferStatus.setText("Checkout");
                else
                    txtOfferStatus.setText("Select \n Rest >>");
            else
                txtOfferStatus.setText("View \n  More >>");
            progressBarOffer.setProgress(result);   // Main Progress
            progressBarOffer.setMax(100); // Maximum Progress
        }else
            offeranddiscountLinearLayout.setVisibility(View.GONE);

    }

    /**
     * Scrolls far past the content; the scroll view clamps the position to its range, so it lands
     * at the end.
     */
    public void movetoUp(){
        scrollViewLayout.scrollTo(0, scrollViewLayout.getBottom()+400);
    }

    /**
     * Same non-cancelable OK dialog as showMsg.
     */
    private void showShippingMsg(String msg) {
        try {
            if (getActivity() != null) {
                new MaterialDialog.Builder(getActivity())
                        .typeface(FontTypefaceUtils.getNotoSansBold(getActivity()),
                                FontTypefaceUtils.getNotoSansRegular(getActivity()))
                        .content(msg)
                        .positiveText(R.string.ok)
                        .cancelable(false)
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                            }
                        }).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts how many items of the given layout fit across the screen. Example: a 1080-pixel
     * screen and a 350-pixel item give 3 columns with 30 pixels left, 30 / 6 = 5 per side, under
     * 15, so 2 columns. An item measuring 0 wide makes the division throw.
     */
    public static int calculateNoOfColumns(Context context,int layoutResId) {
        final View view = View.inflate(context, layoutResId, null);
        view.measure(0, 0);

        int width = view.getMeasuredWidth(), height = view.getMeasuredHeight();

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        int noOfColumns = dm.widthPixels / width;

        if (((dm.widthPixels - noOfColumns * width) / (noOfColumns * 2)) < 15 && noOfColumns > 1)
            noOfColumns = noOfColumns - 1;

        return noOfColumns;
    }

    /**
     * The detail API reports a Product here; showProducts does the rest.
     */
    @Override
    public void onResponseCompleted(Object object, Object request) {

            showProducts((Product) object);

    }

    /**
     * Every failure hides the progress bar shown by a colour or similar tap; only the no-internet
     * case tells the user.
     */
    @Override
    public void onResponseFailed(FailureCodes code) {
        switch (code) {
            case STATUS_0:
                if (llProgressBar != null && llProgressBar.getVisibility() == View.VISIBLE)
                    llProgressBar.setVisibility(View.GONE);
                break;
            case NO_INTERNET:
                if (llProgressBar != null && llProgressBar.getVisibility() == View.VISIBLE)
                    llProgressBar.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "No Internet", Toast.LENGTH_SHORT).show();
                break;
            case API_ERROR:
                if (llProgressBar != null && llProgressBar.getVisibility() == View.VISIBLE)
                    llProgressBar.setVisibility(View.GONE);
                break;
            case RESPONSE_NULL:
                if (llProgressBar != null && llProgressBar.getVisibility() == View.VISIBLE)
                    llProgressBar.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Fills the screen from a product detail: analytics events, images, prices, badges,
     * descriptions, features, colour and similar strips and the cart buttons, then updates the
     * shared model and requests the related-product strips. It runs for the first detail and again
     * for each colour or similar-style tap, so each section is both shown and hidden here.
     */
    public void showProducts(Product product) {
        if (llProgressBar != null && llProgressBar.getVisibility() == View.VISIBLE) {
            llProgressBar.setVisibility(View.GONE);
        }

        // Set before the attached check, so a later size response knows the product arrived even
        // if this one was not drawn.
        isProductFetched = true;
        if (isAdded()) {
            StringBuilder categories = new StringBuilder();

            // Category names joined with commas, such as Tops,Sale, for the Branch view-item
            // event.
            for (Category category : product.getCategories()) {
                if (categories.length() > 0) {
                    categories.append(',');
                }
                categories.append(category.getCatName());
            }
            // Example: a max quantity of 3 gives 1, 2 and 3; 0 falls back to the quantities
            // resource.
            if (product.getMaxQty() != 0) {
                ArrayList<String> qty = new ArrayList<String>();

                for (int i = 1; i <= product.getMaxQty(); i++) {
                    qty.add("" + i);
                }
                listQty = qty;
            } else {
                listQty = Arrays.asList(getResources().getStringArray(R.array.quantities));
            }
            strSelectedQuantity = strSelectedComboQuantity = listQty.get(0);

            // Logs a custom Branch view event and the standard view-item event; the standard one
            // carries the joined category names.
            BranchUniversalObject branchUniversalObject = new BranchUniversalObject().
                    setCanonicalIdentifier("shop").
                    setCanonicalUrl("https://www.shop.example").
                    setContentMetadata(new ContentMetadata());
            new BranchEvent("View Product").
                    setDescription("Detail").
                    addCustomDataProperty("Product Name", product.getDisplayName()).
                    addCustomDataProperty("SKU", product.getSku()).
                    addCustomDataProperty("Product Category", product.getCategory()).
                    addCustomDataProperty("Price", product.getPrice()).
                    addContentItems(branchUniversalObject).
                    logEvent(getActivity());

            BranchUniversalObject branchUniversalObject1 = new BranchUniversalObject().
                    setCanonicalIdentifier("View-Item").
                    setCanonicalUrl("https://www.shop.example").
                    setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC).
                    setLocalIndexMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC).
                    setContentMetadata(new ContentMetadata().
                            addCustomMetadata("Product Name", product.getDisplayName()).
                            addCustomMetadata("SKU", product.getSku()));
            new BranchEvent(BRANCH_STANDARD_EVENT.VIEW_ITEM).
                    addCustomDataProperty("Product Name", product.getDisplayName()).
                    addCustomDataProperty("SKU", product.getSku()).
                    addCustomDataProperty("Product Category", categories.toString()).
                    addCustomDataProperty("Price", product.getPrice()).
                    addContentItems(branchUniversalObject1).
                    logEvent(getActivity());

            // Enabled here; the stock checks below may disable it again.
            btnAddCart.setEnabled(true);
            mAdapter.setImages(product.getImages(), product.getLarge_images());
            mAdapter.notifyDataSetChanged();

            // Keeps every image page alive so swiping back and forth does not reload them.
            mPager.setOffscreenPageLimit(product.getImages().size());
            mPager.setAdapter(mAdapter);

            if (!TextUtils.isEmpty(product.getPrice_message())) {
                tvGst.setVisibility(View.VISIBLE);
                tvGst.setText(product.getPrice_message());
            } else {
                tvGst.setVisibility(View.GONE);
            }
            mIndicator.setViewPager(mPager);

            if (product.isShowFitTest()) {
                fitTestView.setVisibility(View.VISIBLE);
                // The span indices count characters in this literal. "This is " is 8 characters,
                // so 8 to 21 covers the 13 letters of "StyleFitProTM", and 19 to 21 is the
                // trailing "TM", which is raised and shrunk to 75%. Any edit to the text must
                // recompute all three ranges.
                SpannableString spannableString = new SpannableString("This is StyleFitProTM Recommended style for you ( What's this ? )");
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pink_rate)), 8, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new SuperscriptSpan(), 19, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(.75f), 19, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                fittest.setText(spannableString);
            } else {
                fitTestView.setVisibility(View.GONE);
            }

            // A max quantity of 0 leaves the previous bound in place.
            if (product.getMaxQty() != 0) {
                maxqtyAllowed = product.getMaxQty();
            }

            // The countdown needs all four parts; with them, the end is stored and the current
            // time requested, and the countdown starts in the TimerDate handler.
            if (product.getDetail_page_timer() != null && !product.getDetail_page_timer().equals("")) {
                if (!TextUtils.isEmpty(product.getDetail_page_timer().getStartDate())
                        && !TextUtils.isEmpty(product.getDetail_page_timer().getStartTime())
                        && !TextUtils.isEmpty(product.getDetail_page_timer().getEndDate())
                        && !TextUtils.isEmpty(product.getDetail_page_timer().getEndTime())) {
                    setEndDate(product.getDetail_page_timer().getEndDate() + "T" + product.getDetail_page_timer().getEndTime());
                    service.getCurrentTime();
                } else {
                    countDownTimer.setVisibility(View.GONE);
                }
            }

            // A non-empty more-offers list shows the toggle row and is kept for it.
            if (product.getMoreOffersData().size() > 0) {
                textMoreOffers.setVisibility(View.VISIBLE);
                offerTypeList = product.getMoreOffersData();
                txtoffers.setVisibility(View.VISIBLE);
            } else {
                txtoffers.setVisibility(View.GONE);
                textMoreOffers.setVisibility(View.GONE);
            }

            if (product.getOffer() != null && product.getOffer().isStatus()) {
                offerViewLayout.setVisibility(View.VISIBLE);
                txtOffers.setText(product.getOffer().getMessage());
                txtOffers.setVisibility(View.VISIBLE);
                imgOffers.setVisibility(View.GONE);
            } else {
                offerViewLayout.setVisibility(View.GONE);
                txtOffers.setVisibility(View.GONE);
                imgOffers.setVisibility(View.GONE);
            }

            // Sold out shows notify-me; inactive shows a grey, disabled buy button whose text
            // becomes the unavailable message; otherwise the buy button is enabled.
            if (product.isSoldout()) {
                btn_notifyMe.setVisibility(View.VISIBLE);
                rlAddtocart.setVisibility(View.GONE);
                btnAddCart.setVisibility(View.GONE);
                btnGoToBag.setVisibility(View.GONE);
            } else {
                if (!product.isActive()) {
                    txtOutOfStock.setVisibility(View.GONE);
                    rlAddtocart.setVisibility(View.VISIBLE);
                    btnAddCart.setBackgroundColor(Color.parseColor("#BDBDBD"));
                    btnAddCart.setEnabled(false);
                    btn_notifyMe.setVisibility(View.GONE);
                    btnAddCart.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), "Currently, this product is not available for sale.", Toast.LENGTH_SHORT).show();

                    btnAddCart.setText("Currently, this product is not available for sale.");
                    btnGoToBag.setVisibility(View.GONE);
                } else {
                    txtOutOfStock.setVisibility(View.GONE);
                    rlAddtocart.setVisibility(View.VISIBLE);
                    btnAddCart.setBackgroundColor(Color.parseColor("#ec5685"));
                    btnAddCart.setEnabled(true);
                    btn_notifyMe.setVisibility(View.GONE);
                    btnAddCart.setVisibility(View.VISIBLE);
                    btnGoToBag.setVisibility(View.GONE);
                }

            }

            // The return label and its info icon switch on whether non-returnable text exists.
            if (product.getNonReturnableText() != null) {
                txtReturnPolicy.setText("Non\nReturnable");
                imgReturn.setVisibility(View.VISIBLE);
            } else {
                txtReturnPolicy.setText("Return\nPolicy");
                imgReturn.setVisibility(View.GONE);
            }

            // The extension HTML gets a style that scales its images to the view width.
            if (product.getProductExtensionPage() != null && !product.getProductExtensionPage().equalsIgnoreCase("")) {
                llpageExtension.setVisibility(View.VISIBLE);
                wbProductExtension.setVisibility(View.VISIBLE);
                wbProductExtension.loadDataWithBaseURL(null, "<style>img{display: inline;height: auto;max-width: 100%;}</style>" + "<font color='#b5b0b0'>" + product.getProductExtensionPage(), "text/html;charset=UTF-8", "UTF-8", null);
            } else {
                llpageExtension.setVisibility(View.GONE);
                wbProductExtension.setVisibility(View.GONE);
            }

            // Prices are rounded to whole rupees half-up, so 499.50 shows as 500 and 499.49 as
            // 499.
            txtProdPrice.setText("\u20B9" + Html.fromHtml(String.valueOf(product.getPriceDecimal().setScale(0, BigDecimal.ROUND_HALF_UP).toString())));

            // With a discount, both price fields are rewritten and txtProdPrice gets a
            // strike-through. The else branch clears only the strike-through, so one left by a
            // previously shown product does not carry over when these views are refilled.
            if (product.getDiscountedPrice() != null) {
                txtProdPriceDiscount.setVisibility(View.VISIBLE);
                txtProdPriceDiscount.setTypeface(FontTypefaceUtils.getNotoSansBold(getContext()));
                txtProdPriceDiscount.setText("\u20B9" + Html.fromHtml(String.valueOf(product.getPriceDecimal().setScale(0, BigDecimal.ROUND_HALF_UP).toString())) + " /-");
                txtProdPrice.setText("\u20B9" + Html.fromHtml(String.valueOf((product.getDiscountedPriceDecimal().setScale(0, BigDecimal.ROUND_HALF_UP).toString()))));
                txtProdPrice.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
                txtProdPrice.setPaintFlags(txtProdPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                txtProdPriceDiscount.setVisibility(View.GONE);
                txtProdPrice.setPaintFlags(txtProdPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }


            // The designer note section appears only with a non-empty note.
            if (!TextUtils.isEmpty(product.getDesignerNote())) {
                llDesignerNote.setVisibility(View.VISIBLE);
                txtDesinerNote.setVisibility(View.VISIBLE);
                txtDesignerNoteValue.setVisibility(View.VISIBLE);
                txtDesignerNoteValue.loadDataWithBaseURL(null, "<font color='#b5b0b0'>" + product.getDesignerNote(), "text/html;charset=UTF-8", "UTF-8", null);
            } else {
                llDesignerNote.setVisibility(View.GONE);
                txtDesinerNote.setVisibility(View.GONE);
                txtDesignerNoteValue.setVisibility(View.GONE);
            }

            // Wash care: enabled with a description shows the HTML, enabled without one shows the
            // fixed layout, and disabled hides the tab button.
            if (product.getWashCare().getProductWash().isWashCareEnabled()) {
                txtWashCare.setVisibility(View.VISIBLE);
                if (!product.getWashCare().getProductWash().getDescription().equalsIgnoreCase("")) {
                    llWashandcareHardCoded.setVisibility(View.GONE);
                    txtWash.setVisibility(View.VISIBLE);
                    txtWash.loadDataWithBaseURL(null, "<font color='#b5b0b0'>" + product.getWashCare().getProductWash().getDescription(), "text/html;charset=UTF-8", "UTF-8", null);
                } else {
                    llWashandcareHardCoded.setVisibility(View.VISIBLE);
                    txtWash.setVisibility(View.GONE);
                }
            } else {
                txtWashCare.setVisibility(View.GONE);
            }


            // Suitability shows its tab and content only for a non-empty description.
            if (!product.getWashCare().getProductSuitability().getDescription().equalsIgnoreCase("")) {
                txtSuitable.setVisibility(View.VISIBLE);
                txtSuitableValue.setVisibility(View.VISIBLE);
                txtSuitableValue.loadDataWithBaseURL(null, "<font color='#b5b0b0'>" + product.getWashCare().getProductSuitability().getDescription(), "text/html", "UTF-8", null);
            } else {
                txtSuitableValue.setVisibility(View.GONE);
                txtSuitable.setVisibility(View.GONE);
            }

            txtProdName.setText(Html.fromHtml(product.getDisplayName()));
            lablProdCloviasays.setText(Html.fromHtml(product.getCloesays()));

            txtProdDescriptions.getSettings().setJavaScriptEnabled(true);
            String text = product.getDescription();
            byte[] data = new byte[0];

            data = text.getBytes();

            String base64 = Base64.encodeToString(data, Base64.DEFAULT);

            // Descriptions are prefixed with a grey font tag and loaded as HTML.
            txtProdDescriptions.loadDataWithBaseURL(null, "<font color='#b5b0b0'>" + product.getDescription(), "text/html;charset=UTF-8", "UTF-8", null);

            // The tab pager gets a new adapter for this product, and the tab strip is bound to it
            // below.
            final TabProductAdapter adapter = new TabProductAdapter(getFragmentManager(), product);
            txtProductCodeValue.setText(product.getSku());
            viewPager.setAdapter(adapter);

            // The shared model takes the product data; its quantities reset to 1 with index 0, so
            // add and quantity requests use 1 until changed.
            mainCardModel.setProduct(product);

            // Puts the slug back as the model id, replacing a cart item id that onCartItemAdded
            // may have stored.
            if (selectedSlug != null) {
                mainCardModel.setId(selectedSlug);
            }
            mainCardModel.setSku(product.getSku());
            mainCardModel.setQuantity("1");
            mainCardModel.setComboQuantity("1");
            mainCardModel.setComboQuantityIndex(0);
            mainCardModel.setQuantityIndex(0);
            mainCardModel.setImageUrl(product.getSmallImage());
            mainCardModel.setPrice("\u20B9" + Html.fromHtml(String.valueOf(product.getPriceDecimal().setScale(0, BigDecimal.ROUND_HALF_UP).toString())));
            tabsStrip.setViewPager(viewPager);
            mainCardModel.setProductType(product.getProductType());
            product1 = product;
            mainCardModel.setActive(product.isActive());
            product1 = product;

            if (!product.getProductType().equalsIgnoreCase("1")) {
                llCouldNotFindSize.setVisibility(View.VISIBLE);
            } else {
                llCouldNotFindSize.setVisibility(View.GONE);
            }

            // The colour rows are rebuilt further down from getMoreColors.
            mainCardModelArrayList.clear();

            // Features show in a two-column grid; the first one's icon, slug and description are
            // shown until another is tapped.
            if (product.getProductFeatures() != null && product.getProductFeatures().size() > 0) {
                llProductFeatureDeatil.setVisibility(View.VISIBLE);
                llProductFeatureView.setVisibility(View.VISIBLE);
                rvProductFeature.setVisibility(View.VISIBLE);
                ProductFeatureAdapter mProductFeatureAdapter = new ProductFeatureAdapter(getActivity(), this, product.getProductFeatures());
                GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
                rvProductFeature.setLayoutManager(layoutManager);
                rvProductFeature.setAdapter(mProductFeatureAdapter);

                if (!TextUtils.isEmpty(product.getProductFeatures().get(0).getIcon_small())) {
                    llFeatureIcon.setVisibility(View.VISIBLE);
                    imgFeature.setVisibility(View.VISIBLE);
                    Glide
                            .with(getContext())
                            .load(product.getProductFeatures().get(0).getIcon_small())
                            .into(imgFeature);
                } else {
                    llFeatureIcon.setVisibility(View.GONE);
                    imgFeature.setVisibility(View.GONE);
                }

                featureSlug = product.getProductFeatures().get(0).getSlug();
                txtFeatureDesc.loadDataWithBaseURL(null, "<font color='#b5b0b0'>" + product.getProductFeatures().get(0).getDescription(), "text/html;charset=UTF-8", "UTF-8", null);
            } else {
                llProductFeatureView.setVisibility(View.GONE);
                llProductFeatureDeatil.setVisibility(View.GONE);
                rvProductFeature.setVisibility(View.GONE);
            }

            // Colours show in moreClorsRV; the older colour strip, mRecyclerView inside
            // llMoreColor, is hidden in both branches, and the arrow listeners below scroll that
            // strip.
            if (product.getMoreColors().size() == 0) {
                txtMoreColor.setVisibility(View.GONE);
                llMoreColor.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);

                moreClorsRV.setVisibility(View.GONE);
                llMoreColors.setVisibility(View.GONE);
            } else {
                txtMoreColor.setVisibility(View.VISIBLE);

                moreClorsRV.setVisibility(View.VISIBLE);
                llMoreColors.setVisibility(View.VISIBLE);

                MoreColorsDetailAdapter adapter1 = new MoreColorsDetailAdapter(getActivity(), this, null, product.getMoreColors(), null);
                moreClorsRV.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                moreClorsRV.setAdapter(adapter1);

                llMoreColor.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);

                visibleInvisbleMoreColorArrow();
                imgMoreColorLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.trackCUstomEvent(getActivity(), "View Colour Variants", "Detail");
                        int numberOfColorLaunch = mainCardModelArrayList.size() - layoutManagerMoreColor.findFirstVisibleItemPosition();
                        mRecyclerView.getLayoutManager().scrollToPosition((layoutManagerMoreColor.findFirstVisibleItemPosition() - 1));
                    }
                });

                imgMoreColorRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int numberOfColorLaunch = 1;

                        // Steps 2 when more than two colours remain past the last visible one,
                        // else 1.
                        if (mainCardModelArrayList.size() - layoutManagerMoreColor.findLastVisibleItemPosition() > 2) {
                            numberOfColorLaunch = 2;
                        } else {
                            numberOfColorLaunch = 1;
                        }
                        mRecyclerView.getLayoutManager().scrollToPosition((layoutManagerMoreColor.findLastVisibleItemPosition() + numberOfColorLaunch));
                    }
                });

                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        visibleInvisbleMoreColorArrow();
                    }
                });
            }


            // Each colour becomes a BannerProduct with its slug as id, which the colour tap uses
            // to load it.
            for (com.brasabex.clovia.shop.model.response.Product items : product.getMoreColors()) {
                BannerProduct bannerProduct = new BannerProduct();
                bannerProduct.setName(items.getDisplayName());
                bannerProduct.setImageUrl(items.getSmallImage());
                bannerProduct.setId(items.getSlug());
                bannerProduct.setProductSku(items.getSku());
                mainCardModelArrayList.add(bannerProduct);
            }

            mRecylerViewColorsAdapter = new RecyclerViewHorizonalAdapter(this, mainCardModelArrayList, false, mainCardModelArrayList);
            mRecyclerView.setAdapter(mRecylerViewColorsAdapter);
            mRecylerViewColorsAdapter.notifyDataSetChanged();

            // Similar styles refill arrSimilarProduct, with the thumbnail taken only when small
            // images exist.
            arrSimilarProduct.clear();
            if (product.getSimilarStyles() != null && product.getSimilarStyles().getResultData() != null && product.getSimilarStyles().getResultData().size() > 0) {
                llSimilarStyle.setVisibility(View.VISIBLE);
                mRecyclerViewSimilarProduct.setVisibility(View.VISIBLE);

                for (com.brasabex.clovia.shop.model.response.Product items : product.getSimilarStyles().getResultData()) {
                    BannerProduct bannerProduct = new BannerProduct();
                    bannerProduct.setName(items.getDisplayName());
                    bannerProduct.setId(items.getSlug());
                    bannerProduct.setProductSku(items.getSku());
                    if (items.getSmallImages() != null) {
                        bannerProduct.setImageUrl(items.getSmallImages().getSimilarProductThumbnail());
                    }
                    arrSimilarProduct.add(bannerProduct);
                }

                // The style name, view-all link and arrows are set up only when the category has
                // both a name and a slug.
                if (product.getSimilarStyles().getCategory() != null && product.getSimilarStyles().getCategory().getName() != null && product.getSimilarStyles().getCategory().getSlug() != null) {
                    visibleInvisbleSimilarStyleArrow();
                    txtStyleName.setVisibility(View.VISIBLE);
                    txtStyleName.setText(product.getSimilarStyles().getCategory().getName());
                    txtViewAllStyle.setVisibility(View.VISIBLE);

                    // Opens the category listing with isPageOpenFromWebView set to true.
                    txtViewAllStyle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), MainActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("categorySlug", product.getSimilarStyles().getCategory().getSlug());

                            bundle.putString("category_Name", product.getSimilarStyles().getCategory().getName());
                            bundle.putBoolean("isPageOpenFromWebView", true);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });


                    imgSimilarProductLeft.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                int numberOfColorLaunch = arrSimilarProduct.size() - layoutManagerSimilarProduct.findFirstVisibleItemPosition();
                                mRecyclerViewSimilarProduct.getLayoutManager().scrollToPosition((layoutManagerSimilarProduct.findFirstVisibleItemPosition() - 1));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    imgSimilarProductRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                int numberOfColorLaunch = 1;

                                if (arrSimilarProduct.size() - layoutManagerSimilarProduct.findLastVisibleItemPosition() > 2) {
                                    numberOfColorLaunch = 2;
                                } else {
                                    numberOfColorLaunch = 1;
                                }

                                mRecyclerViewSimilarProduct.getLayoutManager().scrollToPosition((layoutManagerSimilarProduct.findLastVisibleItemPosition() + numberOfColorLaunch));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    mRecyclerViewSimilarProduct.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            visibleInvisbleSimilarStyleArrow();
                        }
                    });

                } else {
                    txtStyleName.setVisibility(View.GONE);
                    txtViewAllStyle.setVisibility(View.GONE);
                }

            } else {
                llSimilarStyle.setVisibility(View.GONE);
                mRecyclerViewSimilarProduct.setVisibility(View.GONE);
            }

            // A colour tap reloads this screen in place instead of opening a new one: it shows the
            // progress bar, scrolls to the top, records the new slug, requests details, sizes and
            // ratings for it, hides the badges and rewinds both strips.
            mRecylerViewColorsAdapter.SetOnItemClickListener(new RecyclerViewHorizonalAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {
                    try {
                        if (networkManager != null && networkManager.isNetworkAvaialble()) {
                            if (llProgressBar != null)
                                llProgressBar.setVisibility(View.VISIBLE);
                            scrollViewLayout.scrollTo(0, 0);
                            selectedSlug = mainCardModelArrayList.get(position).getId();
                            productService.getProductDetailsAsyncWithCache(mainCardModelArrayList.get(position).getId());
                            trackScreen(ProductDetailFragment.this.getString(R.string.product_details_screen_name) + " : " + mainCardModelArrayList.get(position).getName());

                            llSizeQtyParent.setVisibility(View.GONE);
                            llSizeQtyProgress.setVisibility(View.VISIBLE);

                            sizeService.getSizeAsyncWithCache(mainCardModelArrayList.get(position).getId());

                            ratingReviewService.getProductRatingReviewServiceAsync(mainCardModelArrayList.get(position).getProductSku());
                            makeLabelVisibilityGone();
                            layoutManagerMoreColor.scrollToPosition(0);
                            layoutManagerSimilarProduct.scrollToPosition(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            mRecylerViewColorsAdapter.notifyDataSetChanged();

            visibleInvisbleMoreColorArrow();
            visibleInvisbleSimilarStyleArrow();

            // Same in-place reload for a similar-style tap, without the progress bar.
            mRecyclerViewSimilarProductAdapter.SetOnItemClickListener(new RecyclerViewHorizonalAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {
                    try {
                        if (networkManager != null && networkManager.isNetworkAvaialble()) {
                            scrollViewLayout.scrollTo(0, 0);
                            selectedSlug = arrSimilarProduct.get(position).getId();
                            productService.getProductDetailsAsyncWithCache(arrSimilarProduct.get(position).getId());
                            trackScreen(ProductDetailFragment.this.getString(R.string.product_details_screen_name) + " : " + arrSimilarProduct.get(position).getName());

                            llSizeQtyParent.setVisibility(View.GONE);
                            llSizeQtyProgress.setVisibility(View.VISIBLE);

                            sizeService.getSizeAsyncWithCache(arrSimilarProduct.get(position).getId());
                            ratingReviewService.getProductRatingReviewServiceAsync(arrSimilarProduct.get(position).getProductSku());
                            makeLabelVisibilityGone();
                            layoutManagerMoreColor.scrollToPosition(0);
                            layoutManagerSimilarProduct.scrollToPosition(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            // The links are stored for the chart tap; the row shows only if sizes have also been
            // fetched.
            sizeCalculaterLinkCM = product.getSizeCalculaterLinkCM();
            sizeCalculaterLinkInch = product.getSizeCalculaterLinkInch();

            if (!isSizeFetched || (sizeCalculaterLinkCM == null && sizeCalculaterLinkInch == null)) {
                llSizeChart.setVisibility(View.GONE);
            } else {
                llSizeChart.setVisibility(View.VISIBLE);
            }

            // The badge looks at the last segment of the fabric logo path and shows the cotton
            // badge for three known file names.
            if (txtCC != null && product.getFabricLogo() != null && product.getFabricLogo().trim().length() > 0) {
                String arrFabric[] = product.getFabricLogo().split("/");
                String fabricLogoName = arrFabric[arrFabric.length - 1];
                if (fabricLogoName.equalsIgnoreCase("100-Cotton-Revised_1.png") | (fabricLogoName.equalsIgnoreCase("Cotton-Spandex-Revised_1.png") | fabricLogoName.equalsIgnoreCase("1Cotton-Rich.png"))) {
                    imgCotton.setVisibility(View.VISIBLE);
                } else {
                    imgCotton.setVisibility(View.GONE);
                }
            } else {
                imgCotton.setVisibility(View.GONE);
                txtCC.setVisibility(View.GONE);
            }

            String offerTag = product.getOfferTag();

            // At most one badge from this chain, checked in order: sold out, pre-order, beginner,
            // new arrival, then the offer tag. Sold out also hides the size area.
            if (product.isSoldout()) {
                mainCardModel.setSoldOut(product.isSoldout());
                if (imgSoldOut != null && (mainCardModel.isSoldOut() || product.isSoldout())) {
                    imgPreOrder.setVisibility(View.GONE);
                    imgNewArrival.setVisibility(View.GONE);
                    imgCotton.setVisibility(View.GONE);
                    txtOffer.setVisibility(View.GONE);

                    imgSoldOut.setVisibility(View.VISIBLE);
                    normalTxtSizeQunatityLayout.setVisibility(View.GONE);
                    llSizeQtyContainer.setVisibility(View.GONE);
                    llSizeQtyParent.setVisibility(View.GONE);
                    llSizeQtyProgress.setVisibility(View.GONE);
                } else {
                    if (imgSoldOut != null) {
                        imgSoldOut.setVisibility(View.GONE);
                    } else {
                        imgSoldOut.setVisibility(View.GONE);
                    }
                }

            } else if (product.isPreorder()) {
                mainCardModel.setPreorder(product.isPreorder());
                if (imgPreOrder != null && product.isPreorder()) {
                    imgPreOrder.setVisibility(View.VISIBLE);
                } else {
                    if (imgPreOrder != null) {
                        imgPreOrder.setVisibility(View.GONE);
                    } else {
                        imgPreOrder.setVisibility(View.GONE);
                    }
                }


            } else if (product.isBeginner()) {
                mainCardModel.setBeginner(product.isBeginner());
                if (imgBegginer != null && product.isBeginner()) {
                    imgBegginer.setVisibility(View.VISIBLE);
                } else {
                    if (imgPreOrder != null) {
                        imgBegginer.setVisibility(View.GONE);
                    } else {
                        imgBegginer.setVisibility(View.GONE);
                    }
                }

            } else if (product.isNewarrivals()) {
                mainCardModel.setNewarrivals(product.isNewarrivals());
                if (imgNewArrival != null && product.isNewarrivals()) {
                    imgNewArrival.setVisibility(View.VISIBLE);
                } else {
                    imgNewArrival.setVisibility(View.GONE);
                }

            } else if (offerTag != null && !offerTag.equalsIgnoreCase("0") && offerTag.trim().length() > 0) {
                if (txtOffer != null) {
                    txtOffer.setVisibility(View.VISIBLE);
                    txtOffer.setText(offerTag + " off");
                } else {
                    if (txtOffer != null) {
                        txtOffer.setVisibility(View.GONE);
                    } else {
                        txtOffer.setVisibility(View.GONE);
                    }
                }
            }

            // The offer value button is set independently of the badge chain.
            if (offerTag != null && !offerTag.equalsIgnoreCase("0") && offerTag.trim().length() > 0) {
                btnOffervalue.setVisibility(View.VISIBLE);
                btnOffervalue.setText(offerTag);
            } else {
                btnOffervalue.setVisibility(View.GONE);
            }

            new QGEventManager(getActivity());
            product.setSlug(selectedSlug);
            mRecyclerViewSimilarProductAdapter.notifyDataSetChanged();
            visibleInvisbleMoreColorArrow();
            visibleInvisbleSimilarStyleArrow();
            adapter.notifyDataSetChanged();
            // resetCart runs first, and the block below overrides its buttons once sizes are
            // known.
            resetCart();

            // With sizes fetched and the product sold out, notify-me replaces the buy button; in
            // every other case the buy button is shown.
            if (isSizeFetched && (mainCardModel.isSoldout() || product.isSoldout())) {
                rlNotifyme.setVisibility(View.VISIBLE);

                if (btn_notifyMe != null) {
                    btn_notifyMe.setVisibility(View.VISIBLE);
                }

                if (btnGoToBag != null) {
                    btnGoToBag.setVisibility(View.GONE);
                }

                if (rlAddtocart != null) {
                    rlAddtocart.setVisibility(View.GONE);
                }

                if (btnAddCart != null) {
                    btnAddCart.setVisibility(View.GONE);
                }
            } else {
                rlNotifyme.setVisibility(View.GONE);

                if (btn_notifyMe != null) {
                    btn_notifyMe.setVisibility(View.GONE);
                }

                if (btnGoToBag != null) {
                    btnGoToBag.setVisibility(View.GONE);
                }

                if (rlAddtocart != null) {
                    rlAddtocart.setVisibility(View.VISIBLE);
                }

                if (btnAddCart != null) {
                    btnAddCart.setVisibility(View.VISIBLE);
                }
            }

            rlOfflineContentDesc.setVisibility(View.GONE);
            imgOfflineProductLogo.setVisibility(View.GONE);

            mainCardModel.setOfflineMsg(product.getOfflineMsg());
            mainCardModel.setOfflineDesc(product.getOfflineDesc());

            // With an offline message and a non-empty description list, the logo appears and the
            // overlay opens right away; otherwise the logo and close icon stay hidden.
            if (product.getOfflineMsg() != null && product.getOfflineDesc() != null && product.getOfflineDesc().size() > 0) {
                imgOfflineProductLogo.setVisibility(View.VISIBLE);
                fillOfflineDesc(llDescContainer, mainCardModel.getOfflineDesc());
                rlOfflineContentDesc.setVisibility(View.VISIBLE);
                imgOfflineProductDescCancel.setVisibility(View.VISIBLE);
            } else {
                imgOfflineProductLogo.setVisibility(View.GONE);
                imgOfflineProductDescCancel.setVisibility(View.GONE);
            }
            // Hosts the reviews list for this SKU in llAllReviews, which the rating row scrolls
            // to.
            if (getActivity() != null && getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).replaceFragment(R.id.llAllReviews, AllReviewsFragment.TAG, AllReviewsFragment.newInstance(mainCardModel.getSku(), true), 0, 0, 0, 0, false, null);
            }

            FacebookEventTracking facebookEventTracking = new FacebookEventTracking(getActivity());
            facebookEventTracking.logViewedContentEvent(product.getCategories(), product.getSku(), product.getPrice());

            // Reports how long the detail took since the requests in onCreateView.
            if (localStartTime > 0 && getActivity() != null) {
                measureTime("ProductDetailScreen", getTime(), "ProductDetail", "detailScreenApi");
            }

            // The related strips are requested last, after the model is up to date.
            getMoreLikeThis(product);

            getSimilarProduct(product);

            getPeopleAlsoBought(product);
        } else {
            // While detached, only the progress overlay is raised.
            progressLayout.setVisibility(View.VISIBLE);
            progressLayout.bringToFront();
        }

        // Report the viewed product to WebEngage
        QGEventManager qgEventManager = new QGEventManager(getActivity());
        qgEventManager.webEngageProductViewed(product, false);
    }

    /**
     * Product messages from the injected services take the same path as the detail API.
     */
    @OnMessage
    public void getProductView(Product product) {
        showProducts(product);
    }

    @Override
    public void onPagerItemClick(View view, int position) {

    }

    @Override
    public void onResponseInProgress() {

    }
}
