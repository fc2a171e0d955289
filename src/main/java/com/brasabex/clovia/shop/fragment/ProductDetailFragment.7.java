package com.brasabex.clovia.shop.fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.brasabex.clovia.shop.AnalyticsTrackers;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.ProductDetailActivity;
import com.brasabex.clovia.shop.adapter.RecyclerViewSimilarProductAdapter;
import com.brasabex.clovia.shop.error.FailureCodes;
import com.brasabex.clovia.shop.interfac.IListScreenListener;
import com.brasabex.clovia.shop.interfac.OnLoadMoreListener;
import com.brasabex.clovia.shop.interfac.ResponseProgressListener;
import com.brasabex.clovia.shop.model.MainCardModel;
import com.brasabex.clovia.shop.model.TimerDate;
import com.brasabex.clovia.shop.model.request.UpdateQuantityRequest;
import com.brasabex.clovia.shop.model.response.AvailableSize;
import com.brasabex.clovia.shop.model.response.CartItems;
import com.brasabex.clovia.shop.model.response.ComboSize;
import com.brasabex.clovia.shop.model.response.DiscountOfferResponse;
import com.brasabex.clovia.shop.model.response.Product;
import com.brasabex.clovia.shop.model.response.ProductFeature;
import com.brasabex.clovia.shop.model.response.Size;
import com.brasabex.clovia.shop.services.CartService;
import com.brasabex.clovia.shop.utility.AppUtils;
import com.brasabex.clovia.shop.view.HomeBannerCountDownTimer;
import com.brasabex.clovia.shop.view.custom.OnPageItemSelectedListener;
import com.brasabex.clovia.shop.view.custom.SizeDialog;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.BRANCH_STANDARD_EVENT;
import io.branch.referral.util.BranchContentSchema;
import io.branch.referral.util.BranchEvent;
import io.branch.referral.util.ContentMetadata;
import java.util.ArrayList;
import java.util.List;

/**
 * This is the product detail screen. It handles size selection, adding to the cart or updating the
 * quantity there, the offer progress, the countdown timer, similar products and analytics events.
 */
public class ProductDetailFragment extends BaseProductFragment implements IListScreenListener, ResponseProgressListener, OnPageItemSelectedListener {

    /**
     * These static fields are shared by every instance of this fragment.
     */
    public static MainCardModel mainCardModel;
    private static String featureSlug;
    private static String categorySlug;
    private static LinearLayout llProgressBar;
    private ArrayList<String> sizes = new ArrayList<>();
    private ArrayList<String> firstSizes = new ArrayList<>();
    private ArrayList<String> secondSizes = new ArrayList<>();
    @InjectService
    public static CartService cartService;
    private AvailableSize availableSize;
    private RecyclerView rvSimilarProduct;
    private LinearLayout llSimilarProduct, llFeatureIcon;
    private ImageView imgFeature;
    private WebView txtFeatureDesc;
    private HomeBannerCountDownTimer countDownTimer;
    private String strFirstSelectedSize, strSecondSelectedSize;
    private String strSelectedSize;
    private TextView[] txtFirstSizeValues;
    private TextView[] txtSecondSizeValues;
    private boolean clickable = true;
    private boolean isFromBuyNow = false;
    int maxqtyAllowed;
    private RelativeLayout fullProgressLayout;
    private FirebaseAnalytics analytics;
    protected AnalyticsTrackers mTracker;
    private String endDate;
    private String cartItemId;
    Product product1;
    private List<Product> sPList;
    private List<Product> similarProductResponseProducts;
    RecyclerViewSimilarProductAdapter recyclerViewSimilarProductAdapter;
    Button btnIncrease;
    EditText intNumber;

    private LinearLayout offeranddiscountLinearLayout;
    private TextView txtOfferName, txtOfferCount, txtOfferStatus;
    private ProgressBar progressBarOffer;

    private NestedScrollView scrollViewLayout;


    /**
     * This re-enables clicking whatever the argument is.
     */
    @Override
    public void setAddToCardClicked(boolean click) {
        clickable = true;
    }



    @Override
    public void addToCart(Size selectedSize, Size secondSizeSelectedObject, AvailableSize availableSize) {
        try {
            if (getActivity() != null) {
                // A non-zero product id on availableSize wins. Otherwise the id comes from the
                // chosen size.
                if (availableSize.getProductId() != null && availableSize.getProductId() != 0)
                    mainCardModel.setProduct(availableSize.getProductId());
                else
                    mainCardModel.setProduct(selectedSize.getProductId());

                // The cart lookup runs only when no single size is stored and the flow came from
                // Buy Now. In that case it toasts, clears the Buy Now flag and stops before
                // anything is selected or sent.
                if (TextUtils.isEmpty(mainCardModel.getSelectedSize()) && isItemAndSizeExistInCart() && isFromBuyNow) {
                    Toast.makeText(getActivity(), "Product already exist in cart", Toast.LENGTH_SHORT).show();
                    isFromBuyNow = false;
                    return;
                }

                setAddToCardClicked(false);
                // A non-null second object means a combo with two sizes. The first size label is
                // taken from the second argument and the second size label from the first.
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

                    // A "ONE-SIZE" label is stored and matched as "Free-size".
                    if (secondSizeSelectedObject.getLabel().equalsIgnoreCase("ONE-SIZE"))
                        strFirstSelectedSize = "Free-size";
                    else
                        strFirstSelectedSize = secondSizeSelectedObject.getLabel();
                    mainCardModel.setFirstSize(strFirstSelectedSize);

                    // firstSizes and txtFirstSizeValues are indexed together, so both must hold
                    // the same sizes in the same order.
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
                    // In the single-size path, sizes is indexed against txtFirstSizeValues, so
                    // those two must line up.
                    if (sizes != null) {
                        for (int i = 0; i < sizes.size(); i++) {
                            if (strSelectedSize.equalsIgnoreCase(sizes.get(i))) {
                                txtFirstSizeValues[i].setSelected(true);
                                txtFirstSizeValues[i].setTextColor(Color.parseColor("#FFFFFF"));
                            }
                        }
                    }
                }
                // An item already in the cart with this size gets its quantity updated. A new item
                // goes through initGoToBag instead.
                if (isItemAndSizeExistInCart()) {
                    if (secondSizeSelectedObject != null)
                        editItemQuantity(true);
                    else
                        editItemQuantity(false);
                } else {
                    initGoToBag();
                }
                // After a combo add, both chosen sizes are cleared and the size views are redrawn,
                // so the next combo starts with nothing selected.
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
        try {
            UpdateQuantityRequest updateQuantityRequest = new UpdateQuantityRequest();
            // The quantity is set only when the stored string is non-empty. A non-numeric quantity
            // or cartItemId throws NumberFormatException, which the catch turns into a hidden
            // overlay and a toast.
            if (isCombo) {
                if (!TextUtils.isEmpty(mainCardModel.getComboQuantity()))
                    updateQuantityRequest.setQuantity(Integer.valueOf(mainCardModel.getComboQuantity()));
            } else {
                if (!TextUtils.isEmpty(mainCardModel.getQuantity()))
                    updateQuantityRequest.setQuantity(Integer.valueOf(mainCardModel.getQuantity()));
            }
            // The overlay blocks input until onUpdateQuantity or the catch below hides it again.
            fullProgressLayout.setVisibility(View.VISIBLE);
            fullProgressLayout.bringToFront();

            cartService.updateQuanity(Integer.valueOf(cartItemId), updateQuantityRequest);
        } catch (Exception e) {
            fullProgressLayout.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "Some error occurred.", Toast.LENGTH_SHORT).show();
        }
    }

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

    private void showDialog() {
        try {
            // A sold-out product opens no dialog at all.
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
                    // Out-of-stock sizes are removed from availableSize itself, so later reads of
                    // it see only sizes with quantity above zero.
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

    @Override
    protected void trackScreen(String screenName) {
        // Hits are sent only when both trackers exist and the isAnalyticsLive resource equals 1.
        if (mTracker != null && analytics != null && getResources().getInteger(R.integer.isAnalyticsLive) == 1) {
            Tracker tracker = mTracker.get(AnalyticsTrackers.Target.APP);
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());

            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, screenName);
            analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
        }
    }

    @Override
    protected void measureAddToCart(Product product) {
        if (mTracker != null && analytics != null && getResources().getInteger(R.integer.isAnalyticsLive) == 1) {
            // The fully qualified name avoids a clash with the imported response Product class.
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
            // The same add is reported to both Google Analytics and Firebase. A Firebase failure
            // is only printed.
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
     * This is static and touches the static progress bar, so it needs that field to be set before
     * it runs.
     */
    public static void imageChanges() {
        llProgressBar.setVisibility(View.GONE);
    }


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
        // A null or empty start time hides the timer. Both times are parsed with the same pattern,
        // and the timer shows only when the end lies after the start. For example, a start of
        // 10:00:00 and an end of 10:05:00 gives 300000 ms.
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

    void showData() {
        // Only the first 10 similar products are shown at first. For example, 25 products show
        // items 0 to 9.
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
                // A null entry is appended as a loading row, and only while more products remain.
                if(sPList.size()<similarProductResponseProducts.size()) {
                    sPList.add(null);
                    recyclerViewSimilarProductAdapter.notifyItemInserted(similarProductResponseProducts.size() - 1);
                }
            }
        });
    }

    /**
     * Drops the trailing null placeholder added by onLoadMore, then appends the next batch of at
     * most 10. With 25 similar products and 10 shown, this adds items 10 to 19, and the next call
     * adds 20 to 24. The last element must be the placeholder when this runs.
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

    public void increaseInteger() {
        // The quantity can only rise while it is below maxqtyAllowed and not 9. With maxqtyAllowed
        // 5 it stops at 5, and with 20 it stops at 9. The plus button is hidden once the cap is
        // hit. Text that is not a number throws here.
        if (Integer.parseInt(intNumber.getText().toString())<maxqtyAllowed && Integer.parseInt(intNumber.getText().toString())!=9) {
            btnIncrease.setVisibility(View.VISIBLE);
            display(Integer.parseInt(intNumber.getText().toString())+ 1);
        } else {
            btnIncrease.setVisibility(View.GONE);
        }
    }

    public void decreaseInteger() {
        // The quantity never goes below 1. The plus button is shown again because the value is now
        // under the cap.
        if (Integer.parseInt(intNumber.getText().toString()) > 1) {
            btnIncrease.setVisibility(View.VISIBLE);
            display(Integer.parseInt(intNumber.getText().toString()) - 1);
        }
    }

    private void display(Integer number) {
        intNumber.setText("" + number);
    }

    public void clickDetailPage(Product product) {
        MainCardModel mainCardModel = new MainCardModel();
        mainCardModel.setId(product.getSlug());
        mainCardModel.setSlug(product.getSlug());
        // The static model is replaced before the new screen starts, because the detail activity
        // reads this shared field.
        ProductDetailFragment.mainCardModel = mainCardModel;
        Intent placeOrderIntent = new Intent(getContext(), ProductDetailActivity.class);
        Bundle placeOrderBundle = new Bundle();
        placeOrderBundle.putInt(
                "fragment",
                ProductDetailActivity.PRODUCT_PICTURE_VIEW_FRAGMENT);
        placeOrderBundle.putSerializable(MainCardModel.KEY_FAVORITE_ARGS, mainCardModel);
        placeOrderIntent.putExtras(placeOrderBundle);
        startActivity(placeOrderIntent);
        // The current activity is finished so the new product page replaces this one instead of
        // stacking on top of it.
        getActivity().finish();
    }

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
        // The raw description is wrapped in a grey font tag and loaded with no base URL.
        txtFeatureDesc.loadDataWithBaseURL(null, "<font color='#b5b0b0'>"+features.getDescription(), "text/html;charset=UTF-8", "UTF-8", null);

    }

    @OnMessage
    public void getDiscountOffers(DiscountOfferResponse response) {
        if(response!= null && response.isShowSection()) {
            offeranddiscountLinearLayout.setVisibility(View.VISIBLE);
            if(response.getMsg() != null )
                txtOfferName.setText(response.getMsg());
            categorySlug = response.getUrl();

            // The percentage uses integer division, so 2 of 3 gives 66. When qty is 0 it stays 0
            // rather than dividing by zero.
            txtOfferCount.setText(response.getCount() + " OUT OF " + response.getQty() + " SELECTED");
            int qty = response.getQty();
            int cnt = response.getCount();
            int result = 0;
            if (qty != 0)
                result = (cnt * 100) / qty;

            // No count shows "View More", a full count shows "Checkout", and anything in between
            // shows "Select Rest".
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

    public void movetoUp(){
        // This scrolls 400 px past the bottom. NestedScrollView clamps the position to its scroll
        // range.
        scrollViewLayout.scrollTo(0, scrollViewLayout.getBottom()+400);
    }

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
     * The second argument is inflated as a layout resource. Measuring with 0, 0 (unspecified)
     * gives the view's natural size.
     */
    public static int calculateNoOfColumns(Context context,int MINIMUM_SPACE) {
        final View view = View.inflate(context, MINIMUM_SPACE, null);
        view.measure(0, 0);

        int width = view.getMeasuredWidth(), height = view.getMeasuredHeight();

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        int noOfColumns = dm.widthPixels / width;

        // If the space left per column side is under 15 px, one column is dropped. With a 1080 px
        // screen and 340 px items: 3 columns, 60 px left, 60 / 6 = 10, so 2 columns.
        if (((dm.widthPixels - noOfColumns * width) / (noOfColumns * 2)) < 15)
            noOfColumns = noOfColumns - 1;

        return noOfColumns;
    }

    @Override
    public void onResponseCompleted(Object object, Object request) {

            showProducts((Product) object);

    }

    @Override
    public void onResponseFailed(FailureCodes code) {
        // Every listed failure hides a visible progress bar, and only NO_INTERNET also shows a
        // toast.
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
}
