package com.brasabex.clovia.shop.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.BaseActivity;
import com.brasabex.clovia.shop.activity.ProductDetailActivity;
import com.brasabex.clovia.shop.campign.FacebookEventTracking;
import com.brasabex.clovia.shop.campign.QGEventManager;
import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.interfac.IListScreenListener;
import com.brasabex.clovia.shop.interfac.ResponseProgressListener;
import com.brasabex.clovia.shop.model.MainCardModel;
import com.brasabex.clovia.shop.model.response.AvailableSize;
import com.brasabex.clovia.shop.model.response.ComboSize;
import com.brasabex.clovia.shop.model.response.Product;
import com.brasabex.clovia.shop.model.response.ProductRatingReviewStatus;
import com.brasabex.clovia.shop.model.response.Size;
import com.brasabex.clovia.shop.model.response.WishListProduct;
import com.brasabex.clovia.shop.utility.AppUtils;
import com.brasabex.clovia.shop.view.custom.OnPageItemSelectedListener;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;
import com.brasabex.clovia.shop.view.util.ObjectStoreUtil;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.BRANCH_STANDARD_EVENT;
import io.branch.referral.util.BranchContentSchema;
import io.branch.referral.util.BranchEvent;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.CurrencyType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ProductDetailFragment extends BaseProductFragment implements IListScreenListener, ResponseProgressListener, OnPageItemSelectedListener {

    private MySharedPrefrence mySharedPrefrence;
    /**
     * Static, so every instance of this fragment and the callbacks here share one model. Several
     * methods dereference it without a null check.
     */
    public static MainCardModel mainCardModel;
    private Button btnAddCart;
    private Button btnGoToBag;
    private AvailableSize availableSize;
    private LinearLayout normalTxtSizeQunatityLayout;
    private LinearLayout llCouldNotFindSize;
    private TextView tvEstimate;
    private EditText etPin;
    Product product1;
    private ArrayList<String> sizes = new ArrayList<>();
    private HashMap<String, String> urgency_sizes = new HashMap<>();
    private HashMap<String, Boolean> selected_sizes = new HashMap<>();
    private HashMap<String, String> selected_sizes_msg = new HashMap<>();
    private HashMap<String, Integer> default_sizes = new HashMap<>();
    private ArrayList<Size> notifyMeSize = new ArrayList<>();
    private ArrayList<Size> outOfStockSize = new ArrayList<>();
    private String strSelectedSize, strFirstSelectedSize, strSecondSelectedSize;
    private TextView[] txtFirstSizeValues;
    private TextView[] txtSecondSizeValues;
    private LinearLayoutManager layoutManagerMoreColor;
    private LinearLayoutManager layoutManagerSimilarProduct;
    private RelativeLayout rlAddtocart;
    private RelativeLayout rlNotifyme;
    private Button btn_notifyMe;
    private ImageView imgWishList;
    private ImageView imgMoreColorLeft;
    private ImageView imgMoreColorRight;
    private ImageView imgSimilarProductLeft;
    private ImageView imgSimilarProductRight;
    private TextView txtOutOfStock;

    /**
     * Static like mainCardModel, so these combo types are shared across instances and are
     * overwritten by each combo fetch.
     */
    private static String comboTypeFirst, comboTypeSecond;
    private ArrayList<String> firstSizes = new ArrayList<>();
    private ArrayList<String> secondSizes = new ArrayList<>();
    private Map firstVals = new HashMap<>();
    private Map secondVals = new HashMap<>();
    private Map vals = new HashMap<>();
    private LinearLayout llFirstSizeContainer;
    private LinearLayout llSecondSizeContainer;
    private LinearLayout llSizeQtyParent;
    private LinearLayout llSizeQtyContainer;
    private LinearLayout llSizeQtyProgress;
    private RelativeLayout fullProgressLayout;
    private boolean isProductFetched = false;
    private boolean isSizeFetched = false;
    private String sizeCalculaterLinkInch, sizeCalculaterLinkCM;
    private LinearLayout llSizeChart, llRatingContainer;
    private TextView txtRatingRank, txtNumOfRating;
    private ImageView[] imgStars = new ImageView[5];
    /**
     * Five ids match the five entries of imgStars. The rating loops index both arrays by the same
     * position.
     */
    private int starsImageID[] = {R.id.imgStar1, R.id.imgStar2, R.id.imgStar3, R.id.imgStar4, R.id.imgStar5};

    private void initGoToBag() {
        try {
            if (getActivity() == null) {
                return;
            }

            String selectedVariant;
            // Combo products (type value 1) need both a first and a second size. A missing size or
            // a placeholder label of "Select Size" or "OUT OF STOCK" counts as no selection and
            // opens the dialog.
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
                        // With no cart model the method returns without adding and without a
                        // message.
                        if (ObjectStoreUtil.getCartModel() == null) {
                            return;
                        }
                        if (isItemAndSizeExistInCart()) {
                            Toast.makeText(getActivity(), "Product already exist in cart", Toast.LENGTH_SHORT).show();
                            // An item already in the cart clears both combo selections, so the
                            // user has to pick again.
                            strSecondSelectedSize = strFirstSelectedSize = null;
                            return;
                        }
                        addProductInCart(1);
                    } else {
                        showDialog();
                    }

                } else {
                    showDialog();
                }
            } else {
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
                }
            }

            // The early returns above skip this event, but both the add paths and the showDialog()
            // paths reach it. If the price text is not numeric, parseDouble throws, the outer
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
     * status 1 is the combo path and 0 the single-size path. Only the single-size path copies
     * strSelectedSize onto the model.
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
                // After an add, the add-to-cart button stays visible and go-to-bag stays hidden.
                rlAddtocart.setVisibility(View.VISIBLE);
                btnAddCart.setVisibility(View.VISIBLE);
                btnGoToBag.setVisibility(View.GONE);
                QGEventManager qgEventManager = new QGEventManager(getActivity());
                qgEventManager.webEngageProductAddedToCartFromProductDetail(product1,mainCardModel);
            } else {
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

    @OnMessage
    void onError(BadRequestError error) {
        // The progress overlay is hidden even when detached. The toast needs the fragment to be
        // added, since getActivity() can be null otherwise.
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

    @OnMessage
    public void onProductListFetched(WishListProduct model) {
            new QGEventManager(getActivity()).webEngageWishListUpdated(model);
    }


    @OnMessage
    public void getEstimatedDelivery(String str) {
        // Saves whatever text etPin holds when the estimate arrives.
        mySharedPrefrence.savePincode(etPin.getText().toString().toString().trim(), getContext());
        tvEstimate.setText(str);
        tvEstimate.setVisibility(View.VISIBLE);
    }

    @OnMessage
    public void onProductRatingReviewFetched(ProductRatingReviewStatus productRatingReviewStatus) {
        if (!this.isAdded()) {
            return;
        }
        try {
            llRatingContainer.setVisibility(View.VISIBLE);
            // Average and total are joined as text. For example, 3.5 and 5 give "3.5/5".
            txtRatingRank.setText(productRatingReviewStatus.getAvgRating() + "/" + productRatingReviewStatus.getTotalRating());

            if (productRatingReviewStatus.getNumOfRating() > 0) {
                txtNumOfRating.setVisibility(View.VISIBLE);
                txtNumOfRating.setText(productRatingReviewStatus.getNumOfRating() + " Ratings");
            } else {
                txtNumOfRating.setVisibility(View.INVISIBLE);
            }
            // Worked example: average 3.5 gives floor 3, so stars 0 to 2 turn red and star 3 is
            // half red. An average of 4.0 gives four red stars and no half star.
            double avg = Math.floor(productRatingReviewStatus.getAvgRating());
            // Resets all five stars to grey first, so a refresh with a lower rating leaves no red
            // stars behind.
            for (int i = 0; i < starsImageID.length; i++) {
                imgStars[i].setImageResource(R.drawable.star_grey_full);
            }
            for (int i = 0; i < avg; i++) {
                imgStars[i].setImageResource(R.drawable.star_red_full);
            }


            if (productRatingReviewStatus.getAvgRating() > avg) {
                imgStars[(int) avg].setImageResource(R.drawable.star_red_half_full);
            }

            if (productRatingReviewStatus.getAvgRating() == 0.0f && productRatingReviewStatus.getTotalRating() == 0) {
                txtRatingRank.setVisibility(View.INVISIBLE);
                for (int i = 0; i < imgStars.length; i++) {
                    imgStars[i].setImageResource(R.drawable.star_grey_full);
                }
            }
            // Runs after the block above, so a zero average shows the rank text again as "not
            // rated yet". Only the first star, which is grey, stays visible.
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

            // The status is passed through args while the fragment is built from the static
            // mainCardModel.
            if (getActivity() != null && getActivity() instanceof BaseActivity) {
                Bundle args = new Bundle();
                args.putSerializable(RateThisProductFragment.TAG, productRatingReviewStatus);
                ((BaseActivity) getActivity()).replaceFragment(R.id.llRateThisProduct, RateThisProductFragment.TAG, RateThisProductFragment.newInstance(mainCardModel), 0, 0, 0, 0, false, args);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @OnMessage
    public void onAvailableSizeFetched(AvailableSize availableSize) {
        try {
            // This flag is set before the isAdded() check, so it turns true even when the response
            // arrives after the fragment is detached and no view is updated.
            isSizeFetched = true;
            this.availableSize = availableSize;
            if (this.isAdded()) {
                // Clears previous selections and lists so a repeated fetch starts from an empty
                // selection rather than stale labels.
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

                if (availableSize.is_in_wish_list()) {
                    imgWishList.setSelected(true);
                } else {
                    imgWishList.setSelected(false);
                }

                // A null product id and a product id of 0 both store 0 on the model.
                if (availableSize.getProductId() != null && availableSize.getProductId() != 0)
                    mainCardModel.setProduct(availableSize.getProductId());
                else
                    mainCardModel.setProduct(0);
                // combo product: the second entry holds the first size set, the first entry the second
                if (availableSize.getComboSizes() != null && availableSize.getComboSizes().size() > 0) {
                    // Combo sets are read by index with no size check, so a combo response needs
                    // at least two entries. Only sizes with a quantity above zero are kept here,
                    // and out-of-stock combo sizes never reach outOfStockSize or notifyMeSize.
                    ComboSize size = availableSize.getComboSizes().get(1);
                    comboTypeFirst = size.getType();
                    for (Size s : size.getSize()) {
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
                            // second set's values. None of these maps is cleared between fetches.
                            urgency_sizes.put(s.getLabel(), s.getUrgency_message());
                            selected_sizes.put(s.getLabel(), s.isAuto_select());
                            if (s.isAuto_select()) {
                                selected_sizes_msg.put(s.getLabel(), s.getAuto_select_message());
                            }
                            default_sizes.put(s.getLabel(), s.getIs_auto_select_size());
                        }
                    }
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
                    }
                    mainCardModel.setImgSecondSizeThumbUrl(size1.getThumbnail());
                    mainCardModel.setFirstValues((Map<String, String>) firstVals);
                    mainCardModel.setSecondValues((Map<String, String>) secondVals);
                    txtFirstSizeValues = new TextView[firstSizes.size()];
                    txtSecondSizeValues = new TextView[secondSizes.size()];
                } else {
                    for (Size s : availableSize.getSize()) {
                        if (s.getQuantityValue() > 0) {
                            sizes.add(s.getLabel());
                            vals.put(s.getLabel(), s.getValue());
                            // Overwritten on each in-stock size, so the model ends up with the
                            // quantity of the last in-stock size in response order.
                            mainCardModel.setQuantityValue(s.getQuantityValue());
                            // Unlike the combo branch, an empty urgency message is not stored for
                            // single sizes.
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
                        // Every size goes into notifyMeSize, in stock or not. Sizes with zero or
                        // negative quantity also go into outOfStockSize.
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
                    }
                    mainCardModel.setSizes(sizes);
                    mainCardModel.setNotifyMeSize(notifyMeSize);
                    mainCardModel.setValues((Map<String, String>) vals);
                    // Sized to the in-stock count before showSize() runs. Zero in-stock sizes give
                    // an empty array.
                    txtFirstSizeValues = new TextView[sizes.size()];
                }
                showSize();
            }
            // Runs after the size layout above, so its visibility settings override it. Until
            // isProductFetched is true, the last branch always enables add-to-cart.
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
            } else {
                rlNotifyme.setVisibility(View.GONE);
                rlAddtocart.setVisibility(View.VISIBLE);
                btnAddCart.setBackgroundColor(Color.parseColor("#ec5685"));
                btnAddCart.setEnabled(true);
                btn_notifyMe.setVisibility(View.GONE);
                btnAddCart.setVisibility(View.VISIBLE);
                btnGoToBag.setVisibility(View.GONE);
            }

            // The size chart is shown only once product data is in and at least one calculator
            // link is set.
            if (isProductFetched && (sizeCalculaterLinkCM != null || sizeCalculaterLinkInch != null)) {
                llSizeChart.setVisibility(View.VISIBLE);
            } else {
                llSizeChart.setVisibility(View.GONE);
            }


            try {
                // Here the product type is compared as the string "1", while other checks use
                // getProductTypeValue() == 1. Only non-combo products show the could-not-find-size
                // row.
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



    private void visibleInvisbleMoreColorArrow() {
        // The left arrow hides when item 0 is visible, and the right arrow hides when the last
        // item is. With 6 items and item 5 visible, the right arrow hides. An empty list gives -1
        // for both positions, which hides the right arrow and shows the left.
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


}
