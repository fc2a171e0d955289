package com.brasabex.clovia.shop.fragment;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.astuetz.PagerSlidingTabStrip;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.BaseActivity;
import com.brasabex.clovia.shop.activity.ShoppingCartActivity;
import com.brasabex.clovia.shop.activity.SizeChartActivity;
import com.brasabex.clovia.shop.activity.WebViewActivity;
import com.brasabex.clovia.shop.adapter.RecyclerViewHorizonalAdapter;
import com.brasabex.clovia.shop.adapter.SelectOfferAdapter;
import com.brasabex.clovia.shop.api.ApiManager;
import com.brasabex.clovia.shop.campign.AppsFlyerTracking;
import com.brasabex.clovia.shop.campign.QGEventManager;
import com.brasabex.clovia.shop.interfac.IFragmentCallbacks;
import com.brasabex.clovia.shop.interfac.IListScreenListener;
import com.brasabex.clovia.shop.interfac.ResponseProgressListener;
import com.brasabex.clovia.shop.model.MainCardModel;
import com.brasabex.clovia.shop.model.request.BaseRequestObject;
import com.brasabex.clovia.shop.model.request.WishListRequest;
import com.brasabex.clovia.shop.model.response.MoreOfferList;
import com.brasabex.clovia.shop.services.CartService;
import com.brasabex.clovia.shop.services.ProductService;
import com.brasabex.clovia.shop.services.RatingReviewService;
import com.brasabex.clovia.shop.services.SizeService;
import com.brasabex.clovia.shop.services.WishListService;
import com.brasabex.clovia.shop.utility.AppUtils;
import com.brasabex.clovia.shop.utility.NetworkManager;
import com.brasabex.clovia.shop.view.HomeBannerCountDownTimer;
import com.brasabex.clovia.shop.view.custom.NotifyMeDialog;
import com.brasabex.clovia.shop.view.custom.OnPageItemSelectedListener;
import com.brasabex.clovia.shop.view.custom.SizeSuggestionNotifyMeDialog;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;
import com.brasabex.clovia.shop.view.viewpager.CirclePageIndicator;
import com.brasabex.clovia.shop.view.viewpager.WrapingViewPager;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.BRANCH_STANDARD_EVENT;
import io.branch.referral.util.BranchEvent;
import io.branch.referral.util.ContentMetadata;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Product detail screen for the product held in the static mainCardModel. It binds every view,
 * fires the size, detail, cart-offer, rating and delivery-estimate requests, and wires the cart,
 * wish list, notify-me, share and size-chart actions. It also acts as list, progress and
 * page-selection listener for the adapters and dialogs it creates.
 */
public class ProductDetailFragment extends BaseProductFragment implements IListScreenListener, ResponseProgressListener,
        OnPageItemSelectedListener {
    /**
     * The injected services are static, so every instance of this fragment shares them. They are
     * filled in by AsyncService.inject in onCreateView.
     */
    @InjectService
    public static CartService cartService;
    /**
     * Static, so the value is shared by all instances and outlives a single view. The offer-status
     * click reads it to open the category listing and does nothing while it is null.
     */
    private static String categorySlug;
    private static String featureSlug;
    private static LinearLayout llProgressBar;
    /**
     * Input to this screen: it must be set before the view is created. When it is null,
     * onCreateView returns the inflated layout with no views bound and no requests sent.
     */
    public static MainCardModel mainCardModel;
    private static String productId;
    @InjectService
    public static ProductService productService;
    @InjectService
    public static RatingReviewService ratingReviewService;
    @InjectService
    public static SizeService sizeService;
    @InjectService
    public static WishListService wishListService;
    BaseRequestObject baseRequestObject;
    private Button btCheck;
    private Button btnAddCart;
    Button btnDerease;
    private Button btnGoToBag;
    Button btnIncrease;
    private Button btnOffervalue;
    private Button btn_notifyMe;
    /**
     * Keeps the model's id as it was on arrival, before onCreateView may overwrite that id with
     * the slug.
     */
    private String cartItemId;
    private LinearLayout comboProductSpinnerLayout;
    private HomeBannerCountDownTimer countDownTimer;
    private EditText etPin;
    private LinearLayout fitTestView;
    private TextView fittest;
    private RelativeLayout fullProgressLayout;
    private ImageView img;
    private ImageView imgBack;
    private Button imgBegginer;
    private Button imgCotton;
    private ImageView imgFeature;
    private ImageView imgMoreColor;
    private ImageView imgMoreColorLeft;
    private ImageView imgMoreColorRight;
    private ImageView imgMoreLikeThisLeft;
    private ImageView imgMoreLikeThisRight;
    private Button imgNewArrival;
    private ImageView imgOffers;
    private ImageView imgOfflineProductDescCancel;
    private ImageView imgOfflineProductLogo;
    private Button imgPreOrder;
    private ImageView imgReturn;
    private ImageView imgShare;
    private ImageView imgShipping;
    private ImageView imgSimilarProductLeft;
    private ImageView imgSimilarProductRight;
    private Button imgSoldOut;
    private ImageView imgWishList;
    EditText intNumber;
    private TextView lablProdCloviasays;
    private LinearLayoutManager layoutManagerMoreColor;
    private LinearLayoutManager layoutManagerSimilarProduct;
    private LinearLayout linearLayoutDescription;
    private LinearLayout linearLayoutSuitable;
    private LinearLayout linearLayoutWashCare;
    private LinearLayout llCouldNotFindSize;
    private LinearLayout llDescContainer;
    private LinearLayout llDesignerNote;
    private LinearLayout llFeatureIcon;
    private LinearLayout llMatchTheSet;
    private LinearLayout llMoreColor;
    private LinearLayout llMoreColors;
    private LinearLayout llPeopleAlsoBoughtProduct;
    private LinearLayout llProductFeatureDeatil;
    private LinearLayout llProductFeatureView;
    private LinearLayout llRatingContainer;
    private LinearLayout llSimilarProduct;
    private LinearLayout llSimilarStyle;
    private LinearLayout llSizeChart;
    private LinearLayout llWashandcareHardCoded;
    private LinearLayout llpageExtension;
    private ProductDetailFragmentAdapter mAdapter;
    public IFragmentCallbacks mCallbacks;
    private CirclePageIndicator mIndicator;
    private WrapingViewPager mPager;
    private RecyclerView mRecyclerView;
    private RecyclerView mRecyclerViewMoreLikeThis;
    private RecyclerView mRecyclerViewSimilarProduct;
    private RecyclerViewHorizonalAdapter mRecyclerViewSimilarProductAdapter;
    private RecyclerViewHorizonalAdapter mRecylerViewColorsAdapter;
    RecyclerView moreClorsRV;
    private MySharedPrefrence mySharedPrefrence;
    private NetworkManager networkManager;
    private LinearLayout normalProductSpinnerLayout;
    private LinearLayout normalTxtSizeQunatityLayout;
    private List<MoreOfferList> offerTypeList;
    private LinearLayout offerViewLayout;
    private LinearLayout offeranddiscountLinearLayout;
    private TextView productTitle;
    private ProgressBar progressBarOffer;
    private RelativeLayout progressLayout;
    LinearLayout quantityLayout;
    private RelativeLayout rlAddtocart;
    private RelativeLayout rlNotifyme;
    private RelativeLayout rlOfflineContentDesc;
    private View rootView;
    private RecyclerView rvMoreOffer;
    private RecyclerView rvOfferDiscount;
    private RecyclerView rvPeopleAlsoBoughtProduct;
    RecyclerView rvProductFeature;
    private RecyclerView rvSimilarProduct;
    private NestedScrollView scrollViewLayout;
    private String selectedSlug;
    private String sizeCalculaterLinkCM;
    private String sizeCalculaterLinkInch;
    private String strFirstSelectedSize;
    private String strSecondSelectedSize;
    private PagerSlidingTabStrip tabsStrip;
    private LinearLayout textMoreOffers;
    private TextView tvEstimate;
    private TextView tvGst;
    private TextView txtBra;
    private TextView txtBrief;
    private ImageView txtCC;
    private TextView txtCouldNotFindSize;
    private WebView txtDesignerNoteValue;
    private TextView txtDesinerNote;
    private TextView txtMoreColor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must run before any service call below, because the static @InjectService fields are
        // only populated by this injection.
        AsyncService.inject(this);
        networkManager = new NetworkManager(getActivity());
        mySharedPrefrence = new MySharedPrefrence();
        rootView = inflater.inflate(R.layout.fragment_product_detail,
                container, false);

        // Everything from here to the inner return needs a model. Without one, the outer return
        // hands back an unbound layout.
        if (ProductDetailFragment.mainCardModel != null) {
            // Clears sizes left on the shared static model by an earlier visit, so no previous
            // selection carries over to this one.
            ProductDetailFragment.mainCardModel.setSelectedSize("");
            ProductDetailFragment.mainCardModel.setFirstSize("");
            ProductDetailFragment.mainCardModel.setSecondSize("");
            // Captured before the id swap below, so cartItemId keeps the original id even when a
            // slug exists.
            cartItemId = ProductDetailFragment.mainCardModel.getId();
            // A non-empty slug replaces the id on the model itself. Every later getId() call then
            // sends the slug to the detail, offers and rating requests. Example: id "123" with
            // slug "abc" gives selectedSlug "abc", getId() "abc" and cartItemId "123".
            if (TextUtils.isEmpty(ProductDetailFragment.mainCardModel.getSlug())) {
                selectedSlug = ProductDetailFragment.mainCardModel.getId();
            } else {
                ProductDetailFragment.mainCardModel.setId(ProductDetailFragment.mainCardModel.getSlug());
                selectedSlug = ProductDetailFragment.mainCardModel.getId();
            }

            // Requests go out only when the network reports as available. Offline, the views below
            // are still bound and wired, but no product data is requested.
            if (networkManager != null && NetworkManager.isNetworkAvaialble()) {
                mySharedPrefrence = new MySharedPrefrence();
                // Start time taken just before the first request of this screen.
                localStartTime = System.currentTimeMillis();
                sizeService.getSizeAsyncWithCache(selectedSlug);
                ApiManager.hitProductDetailApi(getActivity(),this, ProductDetailFragment.mainCardModel.getId());
                // Any exception while reading the stored cart id or starting the offers request is
                // printed and skipped. The rest of the setup continues either way.
                try {
                    cartService.getCartOffers(mySharedPrefrence.getCartCount(getActivity()).getCart_id(),
                            mainCardModel.getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The rating lookup prefers the SKU and falls back to getId(), which by this point
                // is the slug when one exists.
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
            // OR-ing the flag adds the underline and keeps every paint flag already set on the
            // view.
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
            // JavaScript is turned on only for the page-extension WebView; the other WebViews
            // bound here keep their default settings.
            wbProductExtension.getSettings().setJavaScriptEnabled(true);

            wbProductExtension.setVerticalScrollBarEnabled(false);
            wbProductExtension.setHorizontalScrollBarEnabled(false);
            wbProductExtension.setScrollbarFadingEnabled(false);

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

            // The description, suitable and wash-care buttons behave as one tab group. The tapped
            // button gets the pink border, the other two get grey, and exactly one of the three
            // content layouts stays visible.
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

            imgBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProductDetailFragment.this.getActivity().finish();
                }
            });

            // The action depends on the label's current text. "Checkout", in any letter case,
            // opens the cart. Any other text opens the category listing, but only when
            // categorySlug is set.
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
                            // These flags clear the existing task and start MainActivity as a new
                            // root. Back from the listing therefore does not return to this page.
                            intentx.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            );
                            getActivity().startActivity(intentx);
                        }
                    }
                }
            });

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

            txtWhatsThis.setText("( What's this ? )");
            fittest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String msgText = "This product has been recommended for you basis your results of the LumenCurve Fit Test. The Test prepared by experts from Lingerie Design & technology, take into consideration your body type and various other factors to come back with the most suitable options for you. If you feel your body has changed since the last time you took the test or you didn\u2019t take the test seriously, we suggest you take the test again.";
                    showMsg(msgText);
                }
            });
            // Each tap flips the offers list between shown and hidden and sets the label to "less"
            // or "more +" to match. The adapter is rebuilt on every tap from the current
            // offerTypeList, so offers loaded since the last tap appear.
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


            llSizeChart = (LinearLayout) rootView.findViewById(R.id.llSizechart);
            // Hidden on creation. A tap logs the event every time, but opens the chart only when
            // at least one of the two links is known.
            llSizeChart.setVisibility(View.GONE);
            llSizeChart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    QGEventManager eventmanager = new QGEventManager(getActivity());
                    eventmanager.webEngageSizeChartClicked("hit size chart");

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

            // Hidden on creation. A tap opens the size-suggestion dialog for the current slug and
            // the out-of-stock sizes, and only while the fragment is attached.
            llCouldNotFindSize.setVisibility(View.GONE);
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

            mAdapter = new ProductDetailFragmentAdapter(getFragmentManager());
            mPager = (WrapingViewPager) rootView
                    .findViewById(R.id.hacky_pager_product_detail);
            mIndicator = (CirclePageIndicator) rootView
                    .findViewById(R.id.indicator_product_detail);
            btnAddCart = (Button) rootView.findViewById(R.id.btn_add_cart);
            btnAddCart.setEnabled(true);
            btnGoToBag = (Button) rootView.findViewById(R.id.btn_go_to_cart);
            // Nothing happens unless mCallbacks is set. When exactly one of the two sizes is
            // chosen, a dialog is shown instead of opening the cart. With both chosen or neither
            // chosen, the cart opens and this button is disabled, so further taps do not open it
            // again.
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

            // The flag is set to true before initGoToBag runs, so that method always sees it set
            // for a tap on this button.
            btnAddCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isFromBuyNow = true;
                    initGoToBag();
                }
            });

            // Draws the button above any sibling it overlaps in its parent.
            btnAddCart.bringToFront();

            // The button ends this setup disabled, and taps have no effect until something enables
            // it again.
            btnAddCart.setEnabled(false);

            // Opens the listing for featureSlug and passes categorySlug along. No task flags are
            // set here, unlike the offer-status action, so this page stays on the back stack.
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

            btn_notifyMe = (Button) rootView.findViewById(R.id.btn_notifyMe);
            btn_notifyMe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NotifyMeDialog notifyMeDialog = new NotifyMeDialog(getActivity(), ProductDetailFragment.this, "product_detail_page");
                    notifyMeDialog.setProductTypeValue(ProductDetailFragment.mainCardModel.getProductTypeValue());
                    notifyMeDialog.setSku(ProductDetailFragment.mainCardModel.getSku());
                    // Sizes are passed only for productTypeValue 0 with at least one notify-me
                    // size. The size list is read only when the type is 0, so getNotifyMeSize()
                    // must be non-null in that case.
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

            // Screen name format is "<screen name> : <header title>--<sku>". Example: a title of
            // "Lace Set" with SKU "S1" gives "… : Lace Set--S1".
            trackScreen(getString(R.string.product_details_screen_name) + " : " + ProductDetailFragment.mainCardModel.getHeaderTitle() +
                    "--" + ProductDetailFragment.mainCardModel.getSku());
            AppsFlyerTracking appsFlyerTracking = new AppsFlyerTracking(getActivity());
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("af_sku", mainCardModel.getSku());
            appsFlyerTracking.trackEvent("af_content_view", eventValue);

            layoutManagerMoreColor = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,
                    false);

            mRecyclerView.setLayoutManager(layoutManagerMoreColor);

            // The same list is passed in both list arguments, and the similar-product adapter
            // below is built the same way.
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
            rlNotifyme.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same dialog setup as the notify-me button above, with one extra step: a
                    // measurement hit is logged first.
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

            // The selected state of the icon decides add or remove. The icon and the model flag
            // flip before the network check, so an offline tap still toggles them locally without
            // sending anything.
            imgWishList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    wishListEvent();

                    if (!imgWishList.isSelected()) {
                        imgWishList.setSelected(true);
                        ProductDetailFragment.mainCardModel.setIs_in_wish_list(true);
                        try {
                            if (networkManager != null && NetworkManager.isNetworkAvaialble()) {

                                ArrayList<WishListRequest> wishListRequest = new ArrayList<>();
                                WishListRequest request = new WishListRequest();
                                // Integer.valueOf needs a numeric productId. Any other value
                                // throws NumberFormatException, which the catch below prints, and
                                // by then the icon is already selected. Removal sends
                                // getProduct_Id() instead.
                                request.setProduct(Integer.valueOf(ProductDetailFragment.mainCardModel.productId));
                                request.setSecondComboSize("");
                                request.setFirstComboSize("");
                                request.setMultiComboSize("");
                                request.setChildProduct(0);
                                wishListRequest.add(request);
                                wishListService.doSaveProductAsync(wishListRequest);
                                baseRequestObject = new BaseRequestObject();
                                // After the save, the wish list is fetched again, capped at 100
                                // items.
                                baseRequestObject.setLimit(100);
                                if (networkManager != null && NetworkManager.isNetworkAvaialble()) {
                                    productService.getWishListAsyncWithCache(baseRequestObject);
                                }
                                AppsFlyerTracking appsFlyerTracking = new AppsFlyerTracking(getActivity());
                                Map<String, Object> eventValue = new HashMap<String, Object>();
                                eventValue.put("af_name", mainCardModel.getDisplayName());
                                eventValue.put("af_sku", mainCardModel.getSku());
                                // The tracked slug is getId() when it is non-empty, which is the
                                // slug itself when one existed on arrival. Otherwise the slug
                                // field is sent.
                                if(!TextUtils.isEmpty(mainCardModel.getId())){
                                    eventValue.put("af_slug", mainCardModel.getId());
                                } else{
                                    eventValue.put("af_slug", mainCardModel.getSlug());
                                }
                                appsFlyerTracking.trackEvent("af_add_to_wishlist", eventValue);
                                ((BaseActivity) getActivity()).setWishListNotificationCountAdd(1,imgWishList);
                            }
                        } catch (Exception e) {
                            // Any failure while building or sending the add request is printed
                            // only. The local toggle above is not reverted.
                            e.printStackTrace();
                        }
                    } else {
                        imgWishList.setSelected(false);
                        // Removal decrements the wish-list badge count by 1 and, unlike the add
                        // path, passes no view to animate.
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

            imgShare = (ImageView) rootView.findViewById(R.id.imgShare);
            imgShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Permission is requested before the share event is logged. The event records
                    // the SKU against a fixed canonical content item.
                    requestPermission();

                    measureHit("product_detail_page", "share", mainCardModel.getSku());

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

            imgMoreColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asking the parent to focus the product-code view makes the scrolling
                    // ancestor bring that view into sight.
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
            imgOfflineProductLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The container is filled from the model's offline description each time the
                    // logo is tapped, before the overlay is shown. Both the cancel icon and a tap
                    // on the overlay hide it again.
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

            // Runs only after the quantity buttons, the number field and the spinner layouts above
            // are bound.
            activeInActiveSizeQty();

            Bundle bundle = getArguments();

            // Each flag is written only when its key is present in the arguments. Otherwise it
            // keeps whatever value it held before.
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

            // Exactly five stars are bound, so imgStars and starsImageID must each hold at least
            // five entries.
            for (int i = 0; i < 5; i++) {
                imgStars[i] = (ImageView) rootView.findViewById(starsImageID[i]);
            }


            txtRatingRank.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
            txtReviewMsg.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));

            llRatingContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View view = rootView.findViewById(R.id.llAllReviews);
                    // Scrolls so the all-reviews section sits 40 px below its own top edge,
                    // measured in pixels within the scroll layout.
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
                    // The length check uses the untrimmed text, but the request sends the trimmed
                    // text. Example: "12345 " passes the check and sends "12345".
                    if (TextUtils.isEmpty(etPin.getText().toString())) {
                        Toast.makeText(getContext(), R.string.enter_pin, Toast.LENGTH_SHORT).show();
                    } else if (etPin.getText().toString().length() != 6) {
                        Toast.makeText(getContext(), R.string.enter_valid_pin, Toast.LENGTH_SHORT).show();
                    } else {
                        AppUtils.hideKeyboard(getActivity());
                        ratingReviewService.getEstimatedDelivery(etPin.getText().toString().trim());
                    }
                }
            });

            // A stored pincode fills the field and requests an estimate at once, but only when it
            // is exactly 6 characters. Unlike the manual check above, nothing is trimmed here.
            String pincode = mySharedPrefrence.getPincode(getContext());
            if (!TextUtils.isEmpty(pincode) && pincode.length() == 6) {
                etPin.setText(pincode);
                ratingReviewService.getEstimatedDelivery(pincode);
            }
            return rootView;
        }
        return rootView;
    }
}
