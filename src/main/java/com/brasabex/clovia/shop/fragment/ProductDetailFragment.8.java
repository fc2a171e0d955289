package com.brasabex.clovia.shop.fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.astuetz.PagerSlidingTabStrip;
import com.bumptech.glide.Glide;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.BaseActivity;
import com.brasabex.clovia.shop.adapter.MoreColorsDetailAdapter;
import com.brasabex.clovia.shop.adapter.ProductFeatureAdapter;
import com.brasabex.clovia.shop.adapter.RecyclerViewHorizonalAdapter;
import com.brasabex.clovia.shop.adapter.TabProductAdapter;
import com.brasabex.clovia.shop.campign.FacebookEventTracking;
import com.brasabex.clovia.shop.campign.QGEventManager;
import com.brasabex.clovia.shop.common.utils.Utils;
import com.brasabex.clovia.shop.interfac.IListScreenListener;
import com.brasabex.clovia.shop.interfac.ResponseProgressListener;
import com.brasabex.clovia.shop.model.BannerProduct;
import com.brasabex.clovia.shop.model.Category;
import com.brasabex.clovia.shop.model.MainCardModel;
import com.brasabex.clovia.shop.model.response.MoreOfferList;
import com.brasabex.clovia.shop.model.response.Product;
import com.brasabex.clovia.shop.services.OfferTabService;
import com.brasabex.clovia.shop.services.ProductService;
import com.brasabex.clovia.shop.services.RatingReviewService;
import com.brasabex.clovia.shop.services.SizeService;
import com.brasabex.clovia.shop.utility.NetworkManager;
import com.brasabex.clovia.shop.view.HomeBannerCountDownTimer;
import com.brasabex.clovia.shop.view.custom.OnPageItemSelectedListener;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import com.brasabex.clovia.shop.view.viewpager.CirclePageIndicator;
import com.brasabex.clovia.shop.view.viewpager.WrapingViewPager;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.BRANCH_STANDARD_EVENT;
import io.branch.referral.util.BranchEvent;
import io.branch.referral.util.ContentMetadata;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This fragment shows one product's details. It reloads in place when a colour variant or similar
 * style is tapped.
 */
public class ProductDetailFragment extends BaseProductFragment implements IListScreenListener,
        ResponseProgressListener, OnPageItemSelectedListener {

    public static String TAG = "ProductDetailFragment";
    RecyclerView moreClorsRV;
    int maxqtyAllowed;
    private LinearLayoutManager layoutManagerSimilarProduct;
    private TextView txtProdPriceDiscount, txtProdName, txtProdPrice, txtReturnPolicy, fittest, txtViewAllStyle, txtStyleName,
            txtProductCodeValue, txtMoreColor, lablProdCloviasays, txtoffers, tvGst, txtOutOfStock;
    private Button txtWashCare, txtSuitable;
    private Button imgSoldOut, imgPreOrder, imgNewArrival, imgBegginer;
    private Button btnOffervalue, btnAddCart, btnGoToBag, btn_notifyMe, txtOffer;
    private WrapingViewPager mPager;
    private WebView txtProdDescriptions, txtWash, txtSuitableValue, txtDesignerNoteValue;
    private WebView txtFeatureDesc, wbProductExtension;
    private ProductDetailFragmentAdapter mAdapter;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabsStrip;
    private CirclePageIndicator mIndicator;
    private TextView txtOffers;
    private ImageView imgOffers, imgReturn, txtCC;
    private Button imgCotton;
    private LinearLayout textMoreOffers, llpageExtension, llSizeQtyParent, llCouldNotFindSize;
    private LinearLayout llProductFeatureView, llProductFeatureDeatil;
    private LinearLayout fitTestView, llSizeChart, offerViewLayout;
    private RelativeLayout rlOfflineContentDesc, rlAddtocart, rlNotifyme;
    private NestedScrollView scrollViewLayout;
    private LinearLayout llDescContainer, llSimilarStyle;
    private RelativeLayout progressLayout;
    private LinearLayoutManager layoutManagerMoreColor;
    private LinearLayout llMoreColor, llFeatureIcon, llMoreColors, normalTxtSizeQunatityLayout,
            llDesignerNote, llWashandcareHardCoded;
    private RecyclerView mRecyclerView, mRecyclerViewSimilarProduct;
    private RecyclerViewHorizonalAdapter mRecylerViewColorsAdapter, mRecyclerViewSimilarProductAdapter;
    private TextView txtDesinerNote;
    ArrayList<BannerProduct> mainCardModelArrayList = new ArrayList<>();
    ArrayList<BannerProduct> arrSimilarProduct = new ArrayList<>();
    /**
     * The injected services are static, so every instance of this fragment issues requests through
     * the same objects.
     */
    @InjectService
    public static SizeService sizeService;
    @InjectService
    public static ProductService productService;
    @InjectService
    public static RatingReviewService ratingReviewService;
    @InjectService
    public static OfferTabService service;
    private ImageView imgMoreColorRight, imgMoreColorLeft, imgOfflineProductLogo, imgSimilarProductRight, imgSimilarProductLeft,
            imgOfflineProductDescCancel, imgFeature;
    private HomeBannerCountDownTimer countDownTimer;
    private String sizeCalculaterLinkInch, sizeCalculaterLinkCM;
    private List<MoreOfferList> offerTypeList;
    /**
     * These flags record whether the product and size answers have arrived. The size chart and
     * notify-me visibility depend on their order.
     */
    private boolean isProductFetched = false;
    private boolean isSizeFetched = false;
    /**
     * A value of 0 means no load timing is being measured.
     */
    private long localStartTime = 0L;
    private List<String> listQty;
    private LinearLayout llSizeQtyContainer, llSizeQtyProgress;
    private String strSelectedQuantity, strSelectedComboQuantity;
    /**
     * Static selection and cart state, shared by every instance.
     */
    public static MainCardModel mainCardModel;
    Product product1;
    private String selectedSlug;
    private NetworkManager networkManager;
    RecyclerView rvProductFeature;
    private static LinearLayout llProgressBar;
    /**
     * The slug of the first product feature from the most recent load.
     */
    private static String featureSlug;

    /**
     * This binds a fetched Product to every view on the detail screen and stores the selection
     * state in the shared mainCardModel. The product must be non-null, and its categories, images,
     * more-offers data, more colours, wash-care chain, description, display name and product type
     * are dereferenced without checks.
     */
    public void showProducts(Product product) {
        // llProgressBar is static and shared across instances, and it may not have been inflated
        // yet.
        if (llProgressBar != null && llProgressBar.getVisibility() == View.VISIBLE) {
            llProgressBar.setVisibility(View.GONE);
        }

        isProductFetched = true;
        if (isAdded()) {
            StringBuilder categories = new StringBuilder();

            // Category names are joined with commas, for example "Tops" and "Sale" become
            // "Tops,Sale". This joined string goes into the standard VIEW_ITEM event. The custom
            // "View Product" event uses getCategory instead.
            for (Category category : product.getCategories()) {
                if (categories.length() > 0) {
                    categories.append(',');
                }
                categories.append(category.getCatName());
            }
            // A maxQty of 0 falls back to the quantities resource array. Otherwise the choices run
            // from "1" to maxQty; for example, 3 gives ["1","2","3"]. The resulting list must not
            // be empty, which means a positive maxQty or a non-empty array, because its first
            // entry is read next.
            if (product.getMaxQty() != 0) {
                ArrayList<String> qty = new ArrayList<String>();

                for (int i = 1; i <= product.getMaxQty(); i++) {
                    qty.add("" + i);
                }
                listQty = qty;
            } else {
                listQty = Arrays.asList(getResources().getStringArray(R.array.quantities));
            }
            // Both the single and the combo quantity start at the first choice. mainCardModel is
            // separately reset to "1" at index 0 further down.
            strSelectedQuantity = strSelectedComboQuantity = listQty.get(0);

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

            // The button is enabled before the stock checks, which may disable it again for an
            // inactive product.
            btnAddCart.setEnabled(true);
            // The images are handed to the adapter before setAdapter. The offscreen limit equals
            // the image count, so every image page stays alive once created.
            mAdapter.setImages(product.getImages(), product.getLarge_images());
            mAdapter.notifyDataSetChanged();

            mPager.setOffscreenPageLimit(product.getImages().size());
            mPager.setAdapter(mAdapter);

            if (!TextUtils.isEmpty(product.getPrice_message())) {
                tvGst.setVisibility(View.VISIBLE);
                tvGst.setText(product.getPrice_message());
            } else {
                tvGst.setVisibility(View.GONE);
            }
            // The indicator reads the pager's adapter, so it is attached only after setAdapter
            // above.
            mIndicator.setViewPager(mPager);

            if (product.isShowFitTest()) {
                fitTestView.setVisibility(View.VISIBLE);
                // The span indices count characters in this literal. "This is " is 8 characters,
                // so 8 to 21 covers the 13 letters of "StyleFitProTM", and 19 to 21 is the
                // trailing "TM", which is raised and shrunk to 75%. Any edit to the text must
                // recompute all three ranges. The flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                SpannableString spannableString = new SpannableString("This is StyleFitProTM Recommended style for you ( What's this ? )");
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pink_rate)), 8, 21, 33);
                spannableString.setSpan(new SuperscriptSpan(), 19, 21, 33);
                spannableString.setSpan(new RelativeSizeSpan(.75f), 19, 21, 33);
                fittest.setText(spannableString);
            } else {
                fitTestView.setVisibility(View.GONE);
            }

            // When maxQty is 0, maxqtyAllowed keeps whatever value it already held.
            if (product.getMaxQty() != 0) {
                maxqtyAllowed = product.getMaxQty();
            }

            if (product.getDetail_page_timer() != null && !product.getDetail_page_timer().equals("")) {
                if (!TextUtils.isEmpty(product.getDetail_page_timer().getStartDate())
                        && !TextUtils.isEmpty(product.getDetail_page_timer().getStartTime())
                        && !TextUtils.isEmpty(product.getDetail_page_timer().getEndDate())
                        && !TextUtils.isEmpty(product.getDetail_page_timer().getEndTime())) {
                    // The end moment is built as date + "T" + time. For example, "2020-01-31" and
                    // "23:59:00" give "2020-01-31T23:59:00". The current time is then requested
                    // from the offer service instead of being read from the device clock.
                    setEndDate(product.getDetail_page_timer().getEndDate() + "T" + product.getDetail_page_timer().getEndTime());
                    service.getCurrentTime();
                } else {
                    // The countdown is hidden only when a timer object exists but one of its four
                    // fields is empty. With no timer object at all, its visibility is left as it
                    // was.
                    countDownTimer.setVisibility(View.GONE);
                }
            }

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

            // A sold-out product offers notify-me. An inactive product keeps the add-to-cart
            // button visible, greyed, disabled and labelled with the unavailable message, plus a
            // toast. An active product gets the enabled pink button.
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

                    String info = "Currently, this product is not available for sale.";
                    btnAddCart.setText(info);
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

            if (product.getNonReturnableText() != null) {
                txtReturnPolicy.setText("Non\nReturnable");
                imgReturn.setVisibility(View.VISIBLE);
            } else {
                txtReturnPolicy.setText("Return\nPolicy");
                imgReturn.setVisibility(View.GONE);
            }

            if (product.getProductExtensionPage() != null && !product.getProductExtensionPage().equalsIgnoreCase("")) {
                llpageExtension.setVisibility(View.VISIBLE);
                wbProductExtension.setVisibility(View.VISIBLE);
                // The inline style keeps images within the WebView width. The grey font tag
                // matches the other HTML blocks on this screen.
                wbProductExtension.loadDataWithBaseURL(null, "<style>img{display: inline;height: auto;max-width: 100%;}</style>" + "<font color='#b5b0b0'>" + product.getProductExtensionPage(), "text/html;charset=UTF-8", "UTF-8", null);
            } else {
                llpageExtension.setVisibility(View.GONE);
                wbProductExtension.setVisibility(View.GONE);
            }

            // Prices are rounded half-up to whole rupees. For example, 499.50 shows as ₹500 and
            // 499.49 shows as ₹499.
            txtProdPrice.setText("\u20B9" + Html.fromHtml(String.valueOf(product.getPriceDecimal().setScale(0, BigDecimal.ROUND_HALF_UP).toString())));

            // With a discount, both price fields are rewritten and txtProdPrice gets a
            // strike-through. The else branch clears all paint flags, so a strike-through left by
            // a previously shown product does not carry over when these views are refilled.
            if (product.getDiscountedPrice() != null) {
                txtProdPriceDiscount.setVisibility(View.VISIBLE);
                txtProdPriceDiscount.setTypeface(FontTypefaceUtils.getNotoSansBold(getContext()));
                txtProdPriceDiscount.setText("\u20B9" + Html.fromHtml(String.valueOf(product.getPriceDecimal().setScale(0, BigDecimal.ROUND_HALF_UP).toString())) + " /-");
                txtProdPrice.setText("\u20B9" + Html.fromHtml(String.valueOf((product.getDiscountedPriceDecimal().setScale(0, BigDecimal.ROUND_HALF_UP).toString()))));
                txtProdPrice.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
                txtProdPrice.setPaintFlags(txtProdPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                txtProdPriceDiscount.setVisibility(View.GONE);
                txtProdPrice.setPaintFlags(0);
            }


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

            // The wash-care, product-wash and suitability objects must be non-null. An empty wash
            // description shows the fixed wash-and-care layout instead of the WebView.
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

            txtProdDescriptions.loadDataWithBaseURL(null, "<font color='#b5b0b0'>" + product.getDescription(), "text/html;charset=UTF-8", "UTF-8", null);

            final TabProductAdapter adapter = new TabProductAdapter(getFragmentManager(), product);
            txtProductCodeValue.setText(product.getSku());
            viewPager.setAdapter(adapter);

            // mainCardModel is static, so all instances of this fragment share it. It must be
            // non-null before a product arrives. Each load resets its quantities to "1" at index
            // 0.
            mainCardModel.setProduct(product);

            // selectedSlug is set only by a colour or similar-style tap. On a first load it is
            // null and the id already in mainCardModel is kept.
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
            // The tab strip needs viewPager to have its TabProductAdapter already, which is set
            // earlier in this method.
            tabsStrip.setViewPager(viewPager);
            mainCardModel.setProductType(product.getProductType());
            product1 = product;
            mainCardModel.setActive(product.isActive());
            product1 = product;

            // Product type "1" hides the could-not-find-size block. Every other type shows it.
            if (!product.getProductType().equalsIgnoreCase("1")) {
                llCouldNotFindSize.setVisibility(View.VISIBLE);
            } else {
                llCouldNotFindSize.setVisibility(View.GONE);
            }

            // The colour list is cleared before being refilled from getMoreColors below, so
            // entries from the previously shown product do not accumulate.
            mainCardModelArrayList.clear();

            if (product.getProductFeatures() != null && product.getProductFeatures().size() > 0) {
                llProductFeatureDeatil.setVisibility(View.VISIBLE);
                llProductFeatureView.setVisibility(View.VISIBLE);
                rvProductFeature.setVisibility(View.VISIBLE);
                ProductFeatureAdapter mProductFeatureAdapter = new ProductFeatureAdapter(getActivity(), this, product.getProductFeatures());
                GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
                rvProductFeature.setLayoutManager(layoutManager);
                rvProductFeature.setAdapter(mProductFeatureAdapter);

                // Only the first feature drives the icon, the static featureSlug and the
                // description WebView. The grid lists all features in two columns.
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

            // moreClorsRV is the colour list the user sees. llMoreColor and mRecyclerView stay
            // hidden in both branches, but they still receive the adapter, arrows and click
            // handling further down.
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

                        // The right arrow jumps two items when more than two remain past the last
                        // visible one, otherwise one. For example, with 10 items and last visible
                        // 5, it scrolls to 7. With last visible 8, it scrolls to 9.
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


            for (com.brasabex.clovia.shop.model.response.Product items : product.getMoreColors()) {
                BannerProduct bannerProduct = new BannerProduct();
                bannerProduct.setName(items.getDisplayName());
                bannerProduct.setImageUrl(items.getSmallImage());
                bannerProduct.setId(items.getSlug());
                bannerProduct.setProductSku(items.getSku());
                mainCardModelArrayList.add(bannerProduct);
            }

            // A new adapter is built on every load, so its item click listener is attached further
            // down, after this instance exists.
            mRecylerViewColorsAdapter = new RecyclerViewHorizonalAdapter(this, mainCardModelArrayList, false, mainCardModelArrayList);
            mRecyclerView.setAdapter(mRecylerViewColorsAdapter);
            mRecylerViewColorsAdapter.notifyDataSetChanged();

            arrSimilarProduct.clear();
            if (product.getSimilarStyles() != null && product.getSimilarStyles().getResultData() != null && product.getSimilarStyles().getResultData().size() > 0) {
                llSimilarStyle.setVisibility(View.VISIBLE);
                mRecyclerViewSimilarProduct.setVisibility(View.VISIBLE);

                for (com.brasabex.clovia.shop.model.response.Product items : product.getSimilarStyles().getResultData()) {
                    BannerProduct bannerProduct = new BannerProduct();
                    bannerProduct.setName(items.getDisplayName());
                    bannerProduct.setId(items.getSlug());
                    bannerProduct.setProductSku(items.getSku());
                    // Similar items without small images are still listed, just with no image URL.
                    if (items.getSmallImages() != null) {
                        bannerProduct.setImageUrl(items.getSmallImages().getSimilarProductThumbnail());
                    }
                    arrSimilarProduct.add(bannerProduct);
                }

                // "View all" appears only when the similar-style category has both a name and a
                // slug. Both are passed to MainActivity under these bundle keys.
                if (product.getSimilarStyles().getCategory() != null && product.getSimilarStyles().getCategory().getName() != null && product.getSimilarStyles().getCategory().getSlug() != null) {
                    visibleInvisbleSimilarStyleArrow();
                    txtStyleName.setVisibility(View.VISIBLE);
                    txtStyleName.setText(product.getSimilarStyles().getCategory().getName());
                    txtViewAllStyle.setVisibility(View.VISIBLE);

                    txtViewAllStyle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), MainActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("categorySlug", product.getSimilarStyles().getCategory().getSlug());

                            bundle.putString("categoryName", product.getSimilarStyles().getCategory().getName());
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

                                // This applies the same two-or-one step as the colour arrows, over
                                // arrSimilarProduct. Any exception while scrolling is printed and
                                // ignored.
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

            // Tapping a colour reloads the detail, size and reviews for that item in place, and
            // only when the network is reported available. Otherwise the tap does nothing.
            // selectedSlug is set before the request, so the next showProducts stamps this id onto
            // mainCardModel and the product. Size and quantity stay hidden behind their progress
            // view until the size answer arrives.
            mRecylerViewColorsAdapter.SetOnItemClickListener(new RecyclerViewHorizonalAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {
                    try {
                        if (networkManager != null && networkManager.isNetworkAvaialble()) {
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

            // This does the same reload as a colour tap, driven by arrSimilarProduct instead of
            // mainCardModelArrayList, but llProgressBar is not shown.
            // mRecyclerViewSimilarProductAdapter must already exist here, because this method
            // never creates it.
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

            sizeCalculaterLinkCM = product.getSizeCalculaterLinkCM();
            sizeCalculaterLinkInch = product.getSizeCalculaterLinkInch();

            // The size chart needs the size response to have arrived and at least one calculator
            // link, in centimetres or inches. If the size answer comes after the product, this
            // stays hidden for the product shown.
            if (!isSizeFetched || (sizeCalculaterLinkCM == null && sizeCalculaterLinkInch == null)) {
                llSizeChart.setVisibility(View.GONE);
            } else {
                llSizeChart.setVisibility(View.VISIBLE);
            }

            // The fabric logo is matched by the last path segment of its URL. For example,
            // ".../x/1Cotton-Rich.png" yields "1Cotton-Rich.png", which shows the cotton button.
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

            // Only the first matching badge is shown, in this priority: sold out, preorder,
            // beginner, new arrival, offer tag. A product that is both preorder and a new arrival
            // shows only the preorder badge.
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

            // btnOffervalue does not follow the badge priority above. It shows the raw tag
            // whenever the tag is non-blank and not "0", even on a sold-out product.
            if (offerTag != null && !offerTag.equalsIgnoreCase("0") && offerTag.trim().length() > 0) {
                btnOffervalue.setVisibility(View.VISIBLE);
                btnOffervalue.setText(offerTag);
            } else {
                btnOffervalue.setVisibility(View.GONE);
            }

            new QGEventManager(getActivity());
            // The product's slug is replaced by selectedSlug, which is null if nothing has been
            // tapped yet.
            product.setSlug(selectedSlug);
            mRecyclerViewSimilarProductAdapter.notifyDataSetChanged();
            visibleInvisbleMoreColorArrow();
            visibleInvisbleSimilarStyleArrow();
            adapter.notifyDataSetChanged();
            // The cart controls are reset only after all product views and mainCardModel have been
            // filled.
            resetCart();

            // This block runs last and overrides the notify-me and add-to-cart visibility set by
            // the sold-out and active checks above. Notify-me wins only when the size answer has
            // already arrived and the product is sold out. Otherwise add-to-cart is made visible.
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

            // The offline block is hidden first and shown again only when a message is present and
            // the description list is non-empty.
            rlOfflineContentDesc.setVisibility(View.GONE);
            imgOfflineProductLogo.setVisibility(View.GONE);

            mainCardModel.setOfflineMsg(product.getOfflineMsg());
            mainCardModel.setOfflineDesc(product.getOfflineDesc());

            if (product.getOfflineMsg() != null && product.getOfflineDesc() != null && product.getOfflineDesc().size() > 0) {
                imgOfflineProductLogo.setVisibility(View.VISIBLE);
                fillOfflineDesc(llDescContainer, mainCardModel.getOfflineDesc());
                rlOfflineContentDesc.setVisibility(View.VISIBLE);
                imgOfflineProductDescCancel.setVisibility(View.VISIBLE);
            } else {
                imgOfflineProductLogo.setVisibility(View.GONE);
                imgOfflineProductDescCancel.setVisibility(View.GONE);
            }
            // The reviews pane in llAllReviews is replaced on every load, so it always follows the
            // SKU just stored in mainCardModel.
            if (getActivity() != null && getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).replaceFragment(R.id.llAllReviews, AllReviewsFragment.TAG, AllReviewsFragment.newInstance(mainCardModel.getSku(), true), 0, 0, 0, 0, false, null);
            }

            FacebookEventTracking facebookEventTracking = new FacebookEventTracking(getActivity());
            facebookEventTracking.logViewedContentEvent(product.getCategories(), product.getSku(), product.getPrice());

            // localStartTime stays 0 unless timing was started, and in that case no load time is
            // reported.
            if (localStartTime > 0 && getActivity() != null) {
                measureTime("ProductDetailScreen", getTime(), "ProductDetail", "detailScreenApi");
            }

            // These three follow-up loads run only while the fragment is added.
            getMoreLikeThis(product);

            getSimilarProduct(product);

            getPeopleAlsoBought(product);
        } else {
            // When the fragment is not added, no views are bound and only the progress layout is
            // brought forward. isProductFetched is still set and the product-viewed event below
            // still fires.
            progressLayout.setVisibility(View.VISIBLE);
            progressLayout.bringToFront();
        }

        // Report the viewed product to WebEngage
        QGEventManager qgEventManager = new QGEventManager(getActivity());
        qgEventManager.webEngageProductViewed(product, false);
    }

    /**
     * Product responses from the async services arrive here. The product and size answers come
     * back independently, and the isProductFetched and isSizeFetched flags record which have
     * landed.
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
