/*
 * Shows and edits the shopping cart: onCreateView requests the cart with the stored coupon, CPP
 * code and free-gift size, and onUpdateCartListFetched rebuilds ObjectStoreUtil's shared list of
 * MainCardModel rows, the totals, code fields, gift wrap, paid gift, donation and free-gift
 * controls, and whether checkout is allowed. Each user action sends a cartService request, usually
 * with a refetch, after setting a flag that tells the next fetch which toast to show. Coupon and
 * CPP codes are kept in step across the static fields, shared preferences and ObjectStoreUtil's
 * cached cart attributes. Checkout must pass stock, inactive-product, free-gift-size and
 * remaining-offer checks before continueToCheckout runs.
 */
package com.brasabex.clovia.shop.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.BaseActivity;
import com.brasabex.clovia.shop.activity.ShoppingCartActivity;
import com.brasabex.clovia.shop.activity.TransactionWizardActivity;
import com.brasabex.clovia.shop.adapter.CartListAdapter;
import com.brasabex.clovia.shop.adapter.CategoryFreeGiftAdapter;
import com.brasabex.clovia.shop.adapter.DonateMaskDataAdapter;
import com.brasabex.clovia.shop.adapter.LastMinuteDealAdapter;
import com.brasabex.clovia.shop.adapter.SelectOfferAdapter;
import com.brasabex.clovia.shop.adapter.SizeAdapter;
import com.brasabex.clovia.shop.adapter.ViewOffersAdapter;
import com.brasabex.clovia.shop.campign.AppsFlyerTracking;
import com.brasabex.clovia.shop.campign.QGEventManager;
import com.brasabex.clovia.shop.common.retrofitcore.ApiClient;
import com.brasabex.clovia.shop.common.retrofitcore.CloviaApiInterface;
import com.brasabex.clovia.shop.common.retrofitcore.UserAgent;
import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.interfac.IListScreenListener;
import com.brasabex.clovia.shop.login.LoginActivity;
import com.brasabex.clovia.shop.model.MainCardModel;
import com.brasabex.clovia.shop.model.PaidGift;
import com.brasabex.clovia.shop.model.lastMinuteResponse.LastMinuteDeal;
import com.brasabex.clovia.shop.model.request.AddCartItem;
import com.brasabex.clovia.shop.model.request.ApplyCoupon;
import com.brasabex.clovia.shop.model.request.Donation;
import com.brasabex.clovia.shop.model.request.UpdateCartItem;
import com.brasabex.clovia.shop.model.request.WishListRequest;
import com.brasabex.clovia.shop.model.response.AddCartResponse;
import com.brasabex.clovia.shop.model.response.AllCategoryFreeGift;
import com.brasabex.clovia.shop.model.response.AvailableSize;
import com.brasabex.clovia.shop.model.response.CartAttribute;
import com.brasabex.clovia.shop.model.response.CartData;
import com.brasabex.clovia.shop.model.response.CartItem;
import com.brasabex.clovia.shop.model.response.CartItems;
import com.brasabex.clovia.shop.model.response.ComboSize;
import com.brasabex.clovia.shop.model.response.GiftWrap;
import com.brasabex.clovia.shop.model.response.MoreOfferList;
import com.brasabex.clovia.shop.model.response.OptionalCartGift;
import com.brasabex.clovia.shop.model.response.Size;
import com.brasabex.clovia.shop.model.response.SizeOptions;
import com.brasabex.clovia.shop.model.response.Stock;
import com.brasabex.clovia.shop.model.response.Upgrade;
import com.brasabex.clovia.shop.model.response.ViewOffers;
import com.brasabex.clovia.shop.model.response.ViewOffersResponse;
import com.brasabex.clovia.shop.services.CartService;
import com.brasabex.clovia.shop.services.WishListService;
import com.brasabex.clovia.shop.utility.AppUtils;
import com.brasabex.clovia.shop.utility.HorizontalDottedProgress;
import com.brasabex.clovia.shop.utility.NetworkManager;
import com.brasabex.clovia.shop.view.custom.GiftWrapDialog;
import com.brasabex.clovia.shop.view.custom.OfferCheckDialogue;
import com.brasabex.clovia.shop.view.custom.SizeDialog;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;
import com.brasabex.clovia.shop.view.util.ObjectStoreUtil;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;
import com.rey.material.widget.CheckBox;
import com.webengage.sdk.android.WebEngage;

import de.hdodenhof.circleimageview.CircleImageView;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.BRANCH_STANDARD_EVENT;
import io.branch.referral.util.BranchContentSchema;
import io.branch.referral.util.BranchEvent;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.CurrencyType;
import io.branch.referral.util.ProductCategory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CartListFragment extends BaseProductFragment implements IListScreenListener  {
    public static String TAG = "CartListFragment";
    /**
     * Static, so shared by every instance of the fragment: the applied coupon code. It is set when
     * the user applies one and overwritten from the server's cart attributes on each fetch. It
     * becomes "" after the server reports no valid coupon, and null after a zero discount or an
     * emptied cart.
     */
    public static String coupanCode;
    /**
     * Static CPP (affiliation) code, kept the same way as coupanCode: set from the CPP field on
     * apply, replaced by the server's value while affiliation status is true, and reset to "" or
     * null otherwise.
     */
    public static String affliationCode;
    /**
     * Static gift-wrap offer from the last fetched cart attributes; the gift wrap checkbox only
     * opens its dialog while this is non-null and available, and gift wrap add and remove both
     * read it.
     */
    private static GiftWrap giftWrapInstance;
    /**
     * Row model for the gift wrap line (product type 3). It is either created locally when gift
     * wrap is added or taken from the fetched rows, and removeGiftWrapFromCart matches cached cart
     * items against its sku.
     */
    private static MainCardModel giftWrapCartItem;
    /**
     * Row model for the paid gift line (product type 4). removeFreeGiftFromCart sends its product
     * id and sku and then sets it to null, and a fetch that finds a type 4 row builds it again.
     */
    private static MainCardModel PaidgiftCartItem;
    /**
     * Paid gift offered by the server in the cart attributes. Its name, logo and tooltip drive the
     * paid gift row, and it must be non-null before the checkbox adds the gift.
     */
    private static OptionalCartGift optionalCartGift;
    /**
     * Set by newInstance and reset to "" after every fetch.
     */
    private static String fromWhere;
    /**
     * Coupon code passed in the launching intent's "couponCode" extra. After the first fetch that
     * returns items, it is applied through hitCoupon, which nulls it so the refetch that hitCoupon
     * triggers does not apply it again. onPause also clears it.
     */
    private static String copiedCouponCode;
    /**
     * Full-screen overlay shown while a cart request runs. onCreateView makes it focusable and
     * clickable so taps do not reach the views beneath, and the fetch handler, error handlers and
     * onStop hide it.
     */
    public RelativeLayout fullProgressLayout;
    public boolean categorygift = false;
    public boolean isDelete = false;
    public boolean checkValidate = false;
    /**
     * Title of the free-gift size picker built in showFreeGiftListDialogue.
     */
    public static final String UPGRADE_SELECT_SIZE = "Select Size";
    /**
     * Static flag set to true when the user leaves an empty cart through the continue button, or
     * presses back while that button is visible.
     */
    public static boolean isEmptyCardClicked;
    /**
     * Filled by AsyncService.inject in onCreate, so it is null until onCreate has run; every cart
     * request here goes through it, unlike the Retrofit deal and offer calls.
     */
    @InjectService
    public CartService cartService;
    @InjectService
    public WishListService wishListService;
    /**
     * Size picker for a last-minute deal; clickAddToCard creates and shows it only while this
     * field is null.
     */
    public SizeDialog sizeDialog;
    /**
     * Reset at each fetch and handed to DonateMaskDataAdapter; see the product type 5 check in
     * onUpdateCartListFetched.
     */
    public boolean isDonate = false;
    /**
     * Category free gifts from the last fetch, with a "Size" placeholder inserted at index 0 of
     * each non-empty options list. While this list is non-empty, checkout first requires
     * isValidate to pass.
     */
    List<AllCategoryFreeGift> allCategoryFreeGiftList;
    CategoryFreeGiftAdapter categoryFreeGiftAdapter;
    DonateMaskDataAdapter donateMaskDataAdapter;
    private RecyclerView rvFreeGift;
    private RecyclerView rvDonation;
    /**
     * True when the cart's upgrade offer has size options. Together with a visible size spinner,
     * checkout then refuses while the spinner still shows its placeholder at position 0.
     */
    private boolean cartgift = false;
    /**
     * True from moveTowishlistOOS until its wishlist reply is handled. It makes moveitemtoWishlist
     * remove all out-of-stock items instead of the single row in mMainCardModel, and stops
     * removeOOSProduct from showing the overlay a second time.
     */
    boolean isAllutOfStock = false;
    private TextView txtFreeGiftSize;
    private Context mContext;
    Dialog dialogfree;
    private RecyclerView listView;
    private CartListAdapter mCardArrayAdapter;
    private TextView txtValidation;
    /**
     * Blocks checkout. It is set when any fetched row is out of stock, in the empty-cart branch,
     * and once continueToCheckout has started the next screen. It is cleared by onResume, by
     * onCreateView, before the rows are checked in each fetch, and when the reply has no items.
     */
    private boolean isCheckoutButtonDisable;
    private TextView cartEmptyFooter;
    private TextView txtTotalAmount, txtDiscountAmount, txtCouponAmount,
            txtCoupon, txtEmptyList, txtCouponNew, txtITEMS,
            txtViewOffers, txtViewTotalAmount,
            txtViewDiscountAmount, txtViewCouponAmount,txt_cpp_discount_amount,
            txtCouponRemove, txtApplyingCoupon, txtShippingAmount, txtShippingMsg,
            txtEstimatedMsg, txtEstimatedAmount, tvLastMinuteDeal,
            txtUpgrade, txtPaidGift, txtGiftWrap, txt_sub_total_amount,
    updateOptionTxt,txt_cpp_discount;

    private TextView txtCPPCouponApply, txtCPPCouponRemove,
            txtCPPApplyingCoupon, txtCPPCouponNew;
    private EditText editTextCPPCoupon,editTextCPPCouponNew;
    private RelativeLayout llCppcouponLayout;
    private LinearLayout llBottom;
    private ImageView ivEstimateTax;
    private ImageView imgCpp;
    private ImageView imgPaidGift;
    private ImageView imgPaidTip;
    private ImageView imgEmptyCart;
    private android.widget.CheckBox checkWithoutGift;
    private CheckBox checkBox;
    private Button cartEmptyContinue;
    private View listContainer;
    private EditText editTextCoupon;
    private AlertDialog freeGiftdialog;
    private LinearLayout ll_free_product, ll_sub_total, llSTotal, llTotalCart,
            llGiftWrap, llPaidGift, llEstimatedLayout,
            llShippingMsg, layoutCouponAmount,
            layoutDiscountAmount, updateOptionLayout, upgradeLayout,
            cppdiscountamountLayout, llFreeGift, llCppCode;
    private RelativeLayout llCouponLayout;

    private RecyclerView rv_last_minute_deal;
    LinearLayout llLastMinuteDeal;
    private LinearLayout oosLayout;
    private CheckBox cbGiftWrap, cbPaidGift;
    private GiftWrapDialog giftWrapDialog;
    private OfferCheckDialogue offerCheckDialogue;
    private NetworkManager networkManager;
    private MySharedPrefrence sharedPref;
    private Spinner spinnerSize;
    private TextView txt_free_product, txt_free_product_amount,
            txt_sub_total;
    private TextView tvShowPopUp;
    private MaterialDialog materialDialogCpp;
    private MaterialDialog materialDialog;
    private TextView txtSTotal;
    private TextView txtSTotalAmount;
    private CircleImageView updateOptionImg;
    /**
     * Maps each label in updateOptionsLabels to the option value that showFreeGiftListDialogue
     * stores as the selected upgrade and as AppUtils.FREE_GIFT_SIZE.
     */
    private Map<String, String> updateOptionsMap = new HashMap<>();
    /**
     * Index into updateOptionsLabels of the last picked free-gift option; -1 means none was
     * picked. The fetch handler restores a pick only when the index is not -1 and labels exist.
     */
    private int isSelectedOfferIndex = -1;
    private HorizontalDottedProgress progressBar;
    /**
     * Set when the user applies or removes a coupon, and isHitForAffliationCode likewise for CPP
     * codes. The next fetch toasts the server's message once and then clears the flag.
     */
    private boolean isHitForCoupanCode = false;
    private boolean isHitForAffliationCode = false;
    /**
     * True when the current fetch met a paid gift row (type 4). The handler resets it on entry and
     * uses it after the row loop to re-check cbPaidGift, because every non-gift row processed
     * after the gift row unchecks the box.
     */
    private boolean isget = false;
    /**
     * Row being moved to the wishlist by addToWishList; moveitemtoWishlist deletes it from the
     * cart when the wishlist reply arrives.
     */
    private MainCardModel mMainCardModel;
    /**
     * Upgrade offer saved for the size spinner listener, which reads its cat_gift_id when a size
     * is picked.
     */
    private Upgrade upgrade;
    private Button btnCheckout;
    private Button btnRemoveOOS;
    private Button btnMoveWishlistOOS;
    private RelativeLayout updateOption;
    private LinearLayout spinnerLayout;
    /**
     * Set per row during the fetch loop, so after the loop it reflects only the last row
     * processed.
     */
    private boolean isOutOfStock;
    private boolean isInActiveProduct;
    /**
     * Start time of the last timed request. measureTimeSection reports the time since it under the
     * label in apiType, and zero means no timed request has been sent yet.
     */
    private long localTime = 0L;
    private String apiType;
    /**
     * Last CartItems delivered to the fetch handler; the checkout listener reads its remaining
     * offers.
     */
    private CartItems cartItems = null;

    /**
     * Set when login returns RESULT_OK. While it is true, the fetch handler no longer clears the
     * coupon on a "0.00" discount or the CPP code on a false affiliation status.
     */
    private boolean isControlComeFromLogin = false;
    /**
     * Header title of the last row copied while building a coupon request; onResume appends it to
     * the tracked screen name.
     */
    private String modelTrackName, trackName, trackId;
    private boolean isCouponApi = false;
    /**
     * Copied from the cart attributes on each fetch. When true, tapping the CPP apply button
     * clears the CPP field and refuses the code.
     */
    private boolean isCouponEmpCode = false;
    private String couponMessage;
    /**
     * One-shot toast flags, set by the action that starts a request. The fetch handler checks them
     * in the order remove, update, wishlist, multi-remove, multi-wishlist, then shows and clears
     * only the first true one. onUpdateCartListWD also reports a cart update while any of them is
     * still set.
     */
    private boolean isRemoveToast = false;
    private boolean isWishListToast = false;
    private boolean isMultiRemove = false;
    private boolean isMultiWishList = false;
    private boolean isUpdateToast = false;
    /**
     * Labels of the free-gift options listed by showFreeGiftListDialogue; each fetch that returns
     * items clears it.
     */
    private List<String> updateOptionsLabels = new ArrayList<>();

    /**
     * Applies the coupon in editTextCoupon when isApply is true, and removes the current coupon
     * when it is false. Applying stores the trimmed code in coupanCode and the cached cart
     * attributes and copies every row of ObjectStoreUtil's cart model into a CartItems object.
     * When online, it then sends applyCoupon and a WD fetch with that code and times the call as
     * "CouponApply". Removing refetches the cart with an empty coupon, and the fetch handler then
     * resets the field and preferences.
     */
    private void applyCouponForCart(boolean isApply) {
        if (isApply) {
            // The check uses the trimmed text, so a field holding only spaces counts as empty and
            // only shows the prompt toast.
            if (TextUtils.isEmpty(editTextCoupon.getText().toString().trim())) {
                Toast.makeText(getActivity(), "Please Enter Coupon Code", Toast.LENGTH_SHORT).show();
            } else {
                coupanCode = editTextCoupon.getText().toString().trim();

                ObjectStoreUtil.getCartItems().getCartAttr().setCoupon_code(coupanCode);
                // Only codes that are non-null and non-empty are copied into the new attributes,
                // so an empty code leaves that attribute unset.
                CartItems cartItems = new CartItems();
                cartItems.setCartAttr(new CartAttribute());
                if (coupanCode != null && coupanCode.length() > 0)
                    cartItems.getCartAttr().setCoupon_code(coupanCode);
                if (affliationCode != null && affliationCode.length() > 0)
                    cartItems.getCartAttr().setAffiliationCode(affliationCode);

                cartItems.getCartAttr().setCoupon_code(editTextCoupon.getText().toString());
                List<CartItem> items = cartItems.getCartItems();

                // Copies each cart row in order; modelTrackName ends as the last row's header
                // title, which onResume then uses for screen tracking.
                for (int i = 0; i < ObjectStoreUtil.getCartModel().size(); i++) {
                    MainCardModel mainCardModel = ObjectStoreUtil.getCartModel().get(i);
                    CartItem item = new CartItem();
                    item.setName(mainCardModel.getHeaderTitle());
                    modelTrackName = item.getName();
                    trackId = item.getSku();
                    trackName = item.getName();
                    item.setOfferMessage(mainCardModel.getOfferMessage());
                    item.setStock(mainCardModel.isStock());
                    item.setPrice(mainCardModel.getPrice1());
                    item.setSku(mainCardModel.getSku());
                    item.setSlug(mainCardModel.getSlug());
                    item.setMessage(mainCardModel.getMessage());
                    item.setQuantityValue(mainCardModel.getQuantityValue());
                    item.setProductType(mainCardModel.getProductTypeValue());
                    // Product type 1 rows are combos and carry two sizes and the combo quantity.
                    // All other types carry one size and the plain quantity, and the quantity is
                    // left unset when the row has none.
                    if (mainCardModel.getProductTypeValue() == 1) {
                        item.setFirstSelectedSize(mainCardModel.getFirstSize());
                        item.setSecondSelectedSize(mainCardModel.getSecondSize());
                        // Integer.parseInt throws NumberFormatException for a null or non-numeric
                        // combo quantity, and this method does not catch it.
                        item.setQuantity(Integer.parseInt(mainCardModel.getComboQuantity()));
                    } else {
                        item.setSize(mainCardModel.getSizeValue());
                        if (mainCardModel.getQuantity() != null)
                            item.setQuantity(Integer.parseInt(mainCardModel.getQuantity()));
                    }
                    // Gift wrap rows (type 3) are always sent as one unit, in stock and without a
                    // size. Their name and thumbnail are also copied onto giftWrapInstance, which
                    // is then attached to the attributes.
                    if (mainCardModel.getProductTypeValue() == 3) {
                        item.setSize(null);
                        item.setQuantity(1);
                        item.setQuantityValue(1);
                        Stock stock = new Stock();
                        stock.setStatus(true);
                        item.setStock(stock);
                        if (giftWrapInstance != null) {
                            giftWrapInstance.setName(mainCardModel.getName());
                            giftWrapInstance.setThumbnail(mainCardModel.getProduct_detail().getThumbnail());
                            cartItems.getCartAttr().setGiftWrap(giftWrapInstance);
                        }
                    }
                    items.add(item);
                }
                // Set before the network check, so even when offline the next fetch that arrives
                // shows the coupon message toast.
                isHitForCoupanCode = true;
                if (networkManager != null && networkManager.isNetworkAvaialble()) {
                    try {
                        fullProgressLayout.setVisibility(View.VISIBLE);
                        fullProgressLayout.bringToFront();
                        apiType = "CouponApply";
                        localTime = System.currentTimeMillis();
                        ApplyCoupon model = new ApplyCoupon();
                        model.setCode(coupanCode);
                        // applyCoupon carries the CPP code from preferences and the free-gift size
                        // from AppUtils alongside the new code; the WD fetch follows with the same
                        // values.
                        cartService.applyCoupon(sharedPref.getCartCount(getActivity()).getCart_id(), model,
                                sharedPref.getCPPCouponCode(getActivity()), AppUtils.FREE_GIFT_SIZE);

                        cartService.getCartItemsWithCouponWD(
                                sharedPref.getCartCount(getActivity()).getCart_id(),
                                coupanCode,
                                sharedPref.getCPPCouponCode(getActivity()),
                                AppUtils.FREE_GIFT_SIZE);
                        isCouponApi = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (editTextCoupon.getText().toString().isEmpty()) {
                    editTextCoupon.setText("Please Enter Coupon Code!");
                } else {
                    // Logs an "Apply Coupon" event through Branch, with the code as a custom
                    // property.
                    BranchUniversalObject buo = new BranchUniversalObject()
                            .setCanonicalIdentifier("shop")
                            .setCanonicalUrl("https://www.shop.example")
                            .setContentMetadata(new ContentMetadata());
                    new BranchEvent("Apply Coupon")
                            .setDescription("My Coupons Cart")
                            .addCustomDataProperty("Coupon Name", coupanCode)
                            .addContentItems(buo)
                            .logEvent(getActivity());
                }
                // Clears any coupon passed in by intent, so the next fetch does not apply it over
                // the code the user entered.
                copiedCouponCode = null;
            }
        } else if (!isApply) {
            // Removal sends the stored CPP code and free-gift size with an empty coupon on both
            // fetch variants. localTime is reset here, while apiType keeps its previous label.
            if (networkManager != null && networkManager.isNetworkAvaialble()) {
                try {
                    isHitForCoupanCode = true;
                    fullProgressLayout.setVisibility(View.VISIBLE);
                    fullProgressLayout.bringToFront();
                    String cppCouponCode = sharedPref.getCPPCouponCode(getActivity());
                    String maskGiftCode = AppUtils.FREE_GIFT_SIZE;
                    localTime = System.currentTimeMillis();
                    cartService.getCartItemsWithCoupon(sharedPref.getCartCount(getActivity()).getCart_id(), "", cppCouponCode, maskGiftCode);
                    cartService.getCartItemsWithCouponWD(sharedPref.getCartCount(getActivity()).getCart_id(), "", cppCouponCode, maskGiftCode);
                } catch (
                        Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Applies or removes the CPP (affiliation) code in the same pattern as applyCouponForCart.
     * Applying stores the trimmed code in affliationCode and the cached attributes, copies the
     * cart rows, and sends applyCppCoupon with the stored coupon and free-gift size. Removing
     * refetches with an empty CPP code. Unlike coupon handling, apply sends no WD fetch and does
     * not set the timing fields.
     */
    private void applyCPPCouponForCart(boolean isApply) {
        if (isApply) {
            if (editTextCPPCouponNew.getText().toString().isEmpty()) {
                Toast.makeText(getActivity(), "Please Enter CPP Coupon Code", Toast.LENGTH_SHORT).show();
            } else {
                affliationCode = editTextCPPCouponNew.getText().toString().trim();
                ObjectStoreUtil.getCartItems().getCartAttr().setAffiliationCode(affliationCode);
                CartItems cartItems = new CartItems();
                cartItems.setCartAttr(new CartAttribute());
                if (affliationCode != null && affliationCode.length() > 0)
                    cartItems.getCartAttr().setAffiliationCode(affliationCode);
                if (coupanCode != null && coupanCode.length() > 0)
                    cartItems.getCartAttr().setCoupon_code(coupanCode);
                List<CartItem> items = cartItems.getCartItems();
                for (int i = 0; i < ObjectStoreUtil.getCartModel().size(); i++) {
                    MainCardModel mainCardModel = ObjectStoreUtil.getCartModel().get(i);
                    CartItem item = new CartItem();
                    item.setName(mainCardModel.getHeaderTitle());
                    modelTrackName = item.getName();
                    trackId = item.getSku();
                    trackName = item.getName();
                    item.setOfferMessage(mainCardModel.getOfferMessage());
                    item.setStock(mainCardModel.isStock());
                    item.setPrice(mainCardModel.getPrice1());
                    item.setSku(mainCardModel.getSku());
                    item.setSlug(mainCardModel.getSlug());
                    item.setMessage(mainCardModel.getMessage());
                    item.setQuantityValue(mainCardModel.getQuantityValue());
                    item.setProductType(mainCardModel.getProductTypeValue());
                    if (mainCardModel.getProductTypeValue() == 1) {
                        item.setFirstSelectedSize(mainCardModel.getFirstSize());
                        item.setSecondSelectedSize(mainCardModel.getSecondSize());
                        item.setQuantity(Integer.parseInt(mainCardModel.getComboQuantity()));
                    } else {
                        item.setSize(mainCardModel.getSizeValue());
                        if (mainCardModel.getQuantity() != null)
                            item.setQuantity(Integer.parseInt(mainCardModel.getQuantity()));
                    }
                    if (mainCardModel.getProductTypeValue() == 3) {
                        item.setSize(null);
                        item.setQuantity(1);
                        item.setQuantityValue(1);
                        Stock stock = new Stock();
                        stock.setStatus(true);
                        item.setStock(stock);
                        if (giftWrapInstance != null)
                            cartItems.getCartAttr().setGiftWrap(giftWrapInstance);
                    }
                    items.add(item);
                }
                // Same one-shot role as isHitForCoupanCode: the next fetch toasts the server's
                // affiliation message.
                isHitForAffliationCode = true;
                if (networkManager != null && networkManager.isNetworkAvaialble()) {
                    fullProgressLayout.setVisibility(View.VISIBLE);
                    fullProgressLayout.bringToFront();
                    ApplyCoupon resultObj = new ApplyCoupon();
                    resultObj.setCode(affliationCode);
                    String couponCode = sharedPref.getCouponCode(getActivity());
                    try {
                        // The coupon comes from preferences rather than coupanCode, so the server
                        // receives the coupon the fetch handler last stored.
                        cartService.applyCppCoupon(sharedPref.getCartCount(getActivity()).getCart_id(), resultObj, couponCode, AppUtils.FREE_GIFT_SIZE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (!isApply) {
            // Removal needs the network; offline taps leave the code applied and show no message.
            if (networkManager != null && networkManager.isNetworkAvaialble()) {
                try {
                    isHitForAffliationCode = true;
                    fullProgressLayout.setVisibility(View.VISIBLE);
                    fullProgressLayout.bringToFront();
                    String couponCode = sharedPref.getCouponCode(getActivity());
                    String maskGiftCode = AppUtils.FREE_GIFT_SIZE;
                    localTime = System.currentTimeMillis();
                    // Only the coupon fetch is sent here. The stored coupon keeps the applied
                    // coupon in place while the CPP code is sent empty.
                    cartService.getCartItemsWithCoupon(sharedPref.getCartCount(getActivity()).getCart_id(), couponCode, "", maskGiftCode);
                } catch (
                        Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Creates the fragment and keeps the caller's origin and any "couponCode" intent extra in
     * static fields rather than in fragment arguments, so all instances share them. A null intent
     * leaves copiedCouponCode as it was.
     */
    public static CartListFragment newInstance(Intent intent, String from) {
        CartListFragment cartListFragment = new CartListFragment();
        fromWhere = from;
        if (intent != null)
            copiedCouponCode = intent.getStringExtra("couponCode");
        return cartListFragment;
    }

    /**
     * Keeps the attach context, which the fetch handler uses to save the cart into shared
     * preferences.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onStart() {
        super.onStart();
        WebEngage.get().analytics().screenNavigated("Shopping Cart Screen");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        networkManager = new NetworkManager(getActivity());
        // Injects cartService and wishListService. This runs before onCreateView sends the first
        // request, which needs them.
        AsyncService.inject(this);
        sharedPref = new MySharedPrefrence();

    }

    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
    }


    /**
     * Each return to the screen re-enables checkout and clears the out-of-stock and inactive
     * flags. This includes the block that continueToCheckout sets once it has opened the next
     * screen. It then re-titles the toolbar and tracks the screen, but does not refetch the cart.
     */
    @Override
    public void onResume() {
        try {
            if (getActivity() != null && isAdded()) {
                isCheckoutButtonDisable = false;
                isInActiveProduct = false;
                getActivity().supportInvalidateOptionsMenu();
                btnCheckout.setEnabled(true);
                btnCheckout.setBackgroundColor(Color.parseColor("#ec5685"));
                ((BaseActivity) getActivity()).displayToolBarTitle("Shopping Cart");
                if (modelTrackName == null) {
                    trackScreen(getString(R.string.add_to_carts_screen_name));
                } else {
                    trackScreen(getString(R.string.add_to_carts_screen_name) + " : " + modelTrackName + ",");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception in the body is printed, and super.onResume is still called after it.
        super.onResume();
    }

    /**
     * Adds the server's optional paid gift. It appends a type 4 row to the shared cart model,
     * raises the activity's cart badge by one, and shows the overlay. It then sends
     * addPaidGiftItem with the product id and sku plus the stored codes and free-gift size.
     * Nothing happens when optionalCartGift is null or the fragment is detached, and any exception
     * is dropped silently.
     */
    private void addPaidGiftInCart() {
        try {
            if (optionalCartGift != null) {
                if (getActivity() != null) {
                    PaidgiftCartItem = new MainCardModel();
                    PaidgiftCartItem.setAddToCart(true);
                    PaidgiftCartItem.setQuantity("1");
                    PaidgiftCartItem.setId(optionalCartGift.getProductSku());
                    PaidgiftCartItem.setSku(optionalCartGift.getProductSku());
                    PaidgiftCartItem.setProduct_Id(optionalCartGift.getProductId());
                    PaidgiftCartItem.setProductType("4");
                    ObjectStoreUtil.getCartModel().add(PaidgiftCartItem);
                    ((ShoppingCartActivity) getActivity()).setCartNotificationCountAdd(1);
                    fullProgressLayout.setVisibility(View.VISIBLE);
                    fullProgressLayout.bringToFront();
                    PaidGift paidGift = new PaidGift();
                    paidGift.setProduct_id(optionalCartGift.getProductId());
                    paidGift.setProduct_sku(optionalCartGift.getProductSku());
                    String couponCode = sharedPref.getCouponCode(getActivity());
                    cartService.addPaidGiftItem(sharedPref.getCartCount(getActivity()).getCart_id(),
                            paidGift, couponCode, sharedPref.getCPPCouponCode(getActivity()),
                            AppUtils.FREE_GIFT_SIZE);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Adds the donation with the given sku through addDonationItem, sending the stored coupon, CPP
     * code and free-gift size. The overlay stays up until a reply or error handler hides it, and
     * exceptions are dropped.
     */
    public void addDonationInCart(String sku) {
        try {
            fullProgressLayout.setVisibility(View.VISIBLE);
            fullProgressLayout.bringToFront();
            Donation donation = new Donation();
            donation.setSku(sku);
            String couponCode = sharedPref.getCouponCode(getActivity());
            cartService.addDonationItem(sharedPref.getCartCount(getActivity()).getCart_id(),
                    donation, couponCode, sharedPref.getCPPCouponCode(getActivity()),
                    AppUtils.FREE_GIFT_SIZE);
        } catch (Exception e) {
        }
    }

    /**
     * Counterpart of addDonationInCart: sends removeDonation for the same sku with the same codes.
     */
    public void removeDonationFromCart(String sku) {
        try {
            fullProgressLayout.setVisibility(View.VISIBLE);
            fullProgressLayout.bringToFront();
            Donation donation = new Donation();
            donation.setSku(sku);
            String couponCode = sharedPref.getCouponCode(getActivity());
            cartService.removeDonation(sharedPref.getCartCount(getActivity()).getCart_id(),
                    donation, couponCode, sharedPref.getCPPCouponCode(getActivity()),
                    AppUtils.FREE_GIFT_SIZE);
        } catch (Exception e) {
        }
    }

    /**
     * Runs after the gift wrap dialog is confirmed. It appends a local type 3 row for
     * giftWrapInstance's sku, raises the cart badge by one, and asks the server to add gift wrap
     * with the stored codes. The local row stays in the shared list until the next fetch rebuilds
     * that list.
     */
    private void addGiftWrapInCart() {
        try {
            if (giftWrapInstance != null) {
                if (getActivity() != null) {
                    giftWrapCartItem = new MainCardModel();
                    giftWrapCartItem.setAddToCart(true);
                    giftWrapCartItem.setQuantity("1");
                    giftWrapCartItem.setId(giftWrapInstance.getSku());
                    giftWrapCartItem.setSku(giftWrapInstance.getSku());
                    giftWrapCartItem.setProductType("3");
                    ObjectStoreUtil.getCartModel().add(giftWrapCartItem);
                    ((ShoppingCartActivity) getActivity()).setCartNotificationCountAdd(1);
                    fullProgressLayout.setVisibility(View.VISIBLE);
                    fullProgressLayout.bringToFront();
                    String couponCode = sharedPref.getCouponCode(getActivity());
                    cartService.addGiftWrapItem(sharedPref.getCartCount(getActivity()).getCart_id(),
                            couponCode, sharedPref.getCPPCouponCode(getActivity()),
                            AppUtils.FREE_GIFT_SIZE);
                }
            }
        } catch (Exception e) {

        }
    }

    public void removeGiftWrapFromCart() {
        try {
            // Local removal needs both the offer and the row. Without them, the cached lists and
            // badge are left alone, but the removeGiftWrap request below is still sent.
            if (giftWrapInstance != null && giftWrapCartItem != null) {
                if (getActivity() != null) {
                    ObjectStoreUtil.getCartModel().remove(giftWrapCartItem);
                    CartItem itemToDelete = null;
                    // Finds the cached CartItem with the wrap's sku; if several match, the last
                    // one is removed. A null sku on the wrap row throws NullPointerException,
                    // which the silent catch swallows before any request is sent.
                    for (CartItem item : ObjectStoreUtil.getCartItems().getCartItems()) {
                        if (giftWrapCartItem.getSku().equals(item.getSku())) {
                            itemToDelete = item;
                        }
                    }
                    if (itemToDelete != null)
                        ObjectStoreUtil.getCartItems().getCartItems().remove(itemToDelete);
                    ((ShoppingCartActivity) getActivity()).setCartNotificationCountAdd(-1);
                    fullProgressLayout.setVisibility(View.VISIBLE);
                    fullProgressLayout.bringToFront();
                    // Writes the current static codes back into the cached attributes, so later
                    // requests built from them keep the coupon and CPP code.
                    if (ObjectStoreUtil.getCartItems() != null) {
                        if (affliationCode != null && affliationCode.length() > 0)
                            ObjectStoreUtil.getCartItems().getCartAttr().setAffiliationCode(affliationCode);
                    }
                    if (ObjectStoreUtil.getCartItems() != null) {
                        if (coupanCode != null && coupanCode.length() > 0)
                            ObjectStoreUtil.getCartItems().getCartAttr().setCoupon_code(coupanCode);
                    }
                }
            }
            // Sent whether or not the local removal above ran.
            String couponCode = sharedPref.getCouponCode(getActivity());
            cartService.removeGiftWrap(sharedPref.getCartCount(getActivity()).getCart_id(), couponCode, sharedPref.getCPPCouponCode(getActivity()), AppUtils.FREE_GIFT_SIZE);
        } catch (Exception e) {
        }
    }

    /**
     * Removes the paid gift the same way removeGiftWrapFromCart removes gift wrap: it drops the
     * local row, the cached item and one badge count, then sends removePaidGift with the row's
     * product id and sku.
     */
    public void removeFreeGiftFromCart() {
        try {
            if (optionalCartGift != null && PaidgiftCartItem != null) {
                if (getActivity() != null) {
                    ObjectStoreUtil.getCartModel().remove(PaidgiftCartItem);
                    CartItem itemToDelete = null;
                    for (CartItem item : ObjectStoreUtil.getCartItems().getCartItems()) {
                        if (PaidgiftCartItem.getSku().equals(item.getSku())) {
                            itemToDelete = item;
                        }
                    }
                    if (itemToDelete != null)
                        ObjectStoreUtil.getCartItems().getCartItems().remove(itemToDelete);
                    ((ShoppingCartActivity) getActivity()).setCartNotificationCountAdd(-1);
                    fullProgressLayout.setVisibility(View.VISIBLE);
                    fullProgressLayout.bringToFront();
                    if (ObjectStoreUtil.getCartItems() != null) {
                        if (affliationCode != null && affliationCode.length() > 0)
                            ObjectStoreUtil.getCartItems().getCartAttr().setAffiliationCode(affliationCode);
                    }
                    if (ObjectStoreUtil.getCartItems() != null) {
                        if (coupanCode != null && coupanCode.length() > 0)
                            ObjectStoreUtil.getCartItems().getCartAttr().setCoupon_code(coupanCode);
                    }
                }
            }
            // PaidgiftCartItem is read outside the null check; when it is null, the
            // NullPointerException is swallowed by the catch and no request is sent.
            PaidGift paidGift = new PaidGift();
            paidGift.setProduct_id(PaidgiftCartItem.getProduct_Id());
            paidGift.setProduct_sku(PaidgiftCartItem.getSku());
            String couponCode = sharedPref.getCouponCode(getActivity());
            cartService.removePaidGift(sharedPref.getCartCount(getActivity()).getCart_id(), paidGift, couponCode, sharedPref.getCPPCouponCode(getActivity()), AppUtils.FREE_GIFT_SIZE);
            // Marks the gift as removed locally; a later fetch that still finds a type 4 row
            // builds it again.
            PaidgiftCartItem = null;
        } catch (Exception e) {
        }
    }

    /**
     * Inflates the cart layout and binds every view and listener. It starts the last-minute deals
     * request, and, if the device is online, shows the overlay and requests the cart twice: once
     * through the plain fetch handled by onUpdateCartListFetched and once through the WD variant.
     * The total and bottom sections stay hidden until a fetch with items shows them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cart_list, container, false);
        oosLayout = (LinearLayout) view.findViewById(R.id.linear_layout_removeoos);
        btnCheckout = (Button) view.findViewById(R.id.btn_checkout);
        btnRemoveOOS = (Button) view.findViewById(R.id.btn_removestock);
        btnRemoveOOS.setOnClickListener(listener);
        btnMoveWishlistOOS = (Button) view.findViewById(R.id.btn_movetowishlist);
        txtITEMS = (TextView) view.findViewById(R.id.txt_items_oos);
        checkBox=(CheckBox)view.findViewById(R.id.whatsapp_checkbox);
        checkBox.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
        checkBox.setChecked(true);
        btnMoveWishlistOOS.setOnClickListener(listener);
        isCheckoutButtonDisable = false;
        isInActiveProduct = false;
        // Grey at first. The attached block further down sets the enabled color again, and the
        // fetch handler decides the final look.
        btnCheckout.setBackgroundColor(Color.parseColor("#999999"));
        btnCheckout.setTypeface(FontTypefaceUtils.getNotoSansBoldEx(getActivity()));
        txtITEMS.setTypeface(FontTypefaceUtils.getNotoSansBoldEx(getActivity()));
        btnCheckout.setOnClickListener(listener);
        listView = (RecyclerView) view.findViewById(R.id.cart_list);
        llTotalCart = (LinearLayout) view.findViewById(R.id.ll_total);
        llBottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
        llBottom.setVisibility(View.GONE);
        llTotalCart.setVisibility(View.GONE);

        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The overlay consumes taps, and its empty click listener is there so the taps are handled
        // rather than passed to the views beneath.
        fullProgressLayout = (RelativeLayout) view.findViewById(R.id.progress_container);
        fullProgressLayout.setFocusable(true);
        fullProgressLayout.setClickable(true);
        fullProgressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // do nothing intentionally for not allowing any click or event on outside page when dialog is around the page
            }
        });
        TextView txtTaxDesc = (TextView) view.findViewById(R.id.txt_tax_desc);
        txtTaxDesc.setTypeface(FontTypefaceUtils.getNotoSansLight(getActivity()));
        TextView txtNote = (TextView) view.findViewById(R.id.txt_note);
        txtCoupon = (TextView) view.findViewById(R.id.txt_coupon);
        txtValidation = (TextView) view.findViewById(R.id.tv_validation);
        txtNote.setTypeface(FontTypefaceUtils.getNotoSansLight(getActivity()));
        llCouponLayout = (RelativeLayout) view.findViewById(R.id.ll_coupon_layout);
        llCppcouponLayout = (RelativeLayout) view.findViewById(R.id.ll_cppcoupon_layout);
        txtCPPCouponApply = (TextView) view.findViewById(R.id.tv_cppcoupon);
        txtCPPCouponRemove = (TextView) view.findViewById(R.id.tv_cppcoupon_remove);
        editTextCPPCouponNew = (EditText) view.findViewById(R.id.etxt_cppcoupon_code);
        txtCoupon = (TextView) view.findViewById(R.id.tv_coupon);
        txtCouponRemove = (TextView) view.findViewById(R.id.tv_coupon_remove);
        editTextCoupon = (EditText) view.findViewById(R.id.etxt_coupon_code);

        txtCoupon.setOnClickListener(listener);
        txtCoupon.setTypeface(FontTypefaceUtils.getNotoSansBold(getActivity()));
        txtCouponRemove.setOnClickListener(listener);
        txtCouponRemove.setTypeface(FontTypefaceUtils.getNotoSansBold(getActivity()));
        txtCPPCouponApply.setOnClickListener(listener);
        txtCPPCouponApply.setTypeface(FontTypefaceUtils.getNotoSansBold(getActivity()));
        txtCPPCouponRemove.setOnClickListener(listener);
        txtCPPCouponRemove.setTypeface(FontTypefaceUtils.getNotoSansBold(getActivity()));

        txtViewOffers = (TextView) view.findViewById(R.id.txt_view_offers);
        txtViewOffers.setTypeface(FontTypefaceUtils.getNotoSansBold(getActivity()));
        txtViewOffers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hitViewOffersApi();
            }
        });



        txtFreeGiftSize = (TextView) view.findViewById(R.id.txtFreeGiftSize);
        addShadow(getActivity(), txtFreeGiftSize);
        // The deals request needs only the cart id from preferences, so it starts while the rest
        // of the view is still being bound.
        hitLastMinuteDealApi();
        txtFreeGiftSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFreeGiftListDialogue();
            }
        });



        txtViewTotalAmount = (TextView) view.findViewById(R.id.txt_total);
        txtViewTotalAmount.setTypeface(FontTypefaceUtils.getNotoSansBold(getActivity()));
        txtTotalAmount = (TextView) view.findViewById(R.id.txt_total_amount);
        txtTotalAmount.setTypeface(FontTypefaceUtils.getNotoSansBold(getActivity()));

        txtDiscountAmount = (TextView) view.findViewById(R.id.txt_total_discount_amount);
        txtDiscountAmount.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        txtViewDiscountAmount = (TextView) view.findViewById(R.id.txt_total_discount);
        txtViewDiscountAmount.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        layoutDiscountAmount = (LinearLayout) view.findViewById(R.id.discountamountLayout);

        rvDonation = (RecyclerView) view.findViewById(R.id.rv_donation);
        rvDonation.setLayoutManager(new LinearLayoutManager(getContext()));

        txtCouponAmount = (TextView) view.findViewById(R.id.txt_total_coupon_discount);
        txtViewCouponAmount = (TextView) view.findViewById(R.id.txt_total_coupon_discount_amount);
        layoutCouponAmount = (LinearLayout) view.findViewById(R.id.couponAmountLayout);
        txtCouponAmount.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        txtViewCouponAmount.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));

        cppdiscountamountLayout = (LinearLayout) view.findViewById(R.id.cppdiscountamountLayout);
        txt_cpp_discount = (TextView) view.findViewById(R.id.txt_cpp_discount);
        txt_cpp_discount.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        txt_cpp_discount_amount = (TextView) view.findViewById(R.id.txt_cpp_discount_amount);
        txt_cpp_discount_amount.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));


        ll_free_product = (LinearLayout) view.findViewById(R.id.ll_free_product);
        txt_free_product = (TextView) view.findViewById(R.id.txt_free_product);
        txt_free_product.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        txt_free_product_amount = (TextView) view.findViewById(R.id.txt_free_product_amount);
        txt_free_product_amount.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));

        llEstimatedLayout = (LinearLayout) view.findViewById(R.id.llEstimatedMsg);
        txtEstimatedMsg = (TextView) view.findViewById(R.id.txtEstimatedMsg);
        txtEstimatedMsg.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        ivEstimateTax = (ImageView) view.findViewById(R.id.img_estimate);
        txtEstimatedAmount = (TextView) view.findViewById(R.id.txtEstimatedAmount);
        txtEstimatedAmount.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));

        llLastMinuteDeal = (LinearLayout) view.findViewById(R.id.llLastMinuteDeal);
        tvLastMinuteDeal = (TextView) view.findViewById(R.id.tvLastMinuteDeal);
        tvLastMinuteDeal.setTypeface(FontTypefaceUtils.getNotoSansBold(getActivity()));
        rv_last_minute_deal = (RecyclerView) view.findViewById(R.id.rv_last_minute_deal);

        llSTotal = (LinearLayout) view.findViewById(R.id.ll_s_total);
        txtSTotal = (TextView) view.findViewById(R.id.txt_s_total);
        txtSTotal.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        txtSTotalAmount = (TextView) view.findViewById(R.id.txt_s_total_amount);
        txtSTotalAmount.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));

        ll_sub_total = (LinearLayout) view.findViewById(R.id.ll_sub_total);
        txt_sub_total = (TextView) view.findViewById(R.id.txt_sub_total);
        txt_sub_total.setTypeface(FontTypefaceUtils.getNotoSansBold(getActivity()));
        txt_sub_total_amount = (TextView) view.findViewById(R.id.txt_sub_total_amount);
        txt_sub_total_amount.setTypeface(FontTypefaceUtils.getNotoSansBold(getActivity()));

        updateOption = (RelativeLayout) view.findViewById(R.id.update_option);
        spinnerSize = (Spinner) view.findViewById(R.id.spinner_size);
        spinnerLayout = (LinearLayout) view.findViewById(R.id.llspinnerlayout);
        txtUpgrade = (TextView) view.findViewById(R.id.txt_upgrade);
        txtUpgrade.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        updateOptionLayout = (LinearLayout) view.findViewById(R.id.updateOptionLayout);
        upgradeLayout = (LinearLayout) view.findViewById(R.id.upgradeLayout);
        rvFreeGift = (RecyclerView) view.findViewById(R.id.rv_free_gift);
        rvFreeGift.setLayoutManager(new LinearLayoutManager(getContext()));
        llFreeGift = (LinearLayout) view.findViewById(R.id.ll_free_gift);
        updateOptionTxt = (TextView) view.findViewById(R.id.updateOptionTxt);
        updateOptionTxt.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        updateOptionImg = (CircleImageView) view.findViewById(R.id.updateOptionImg);
        checkWithoutGift = (android.widget.CheckBox) view.findViewById(R.id.check_without_gift);
        checkWithoutGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        spinnerSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                SizeOptions optObj = (SizeOptions) adapterView.getSelectedItem();
                // Position 0 is the "Size" placeholder that the fetch handler inserts, so picking
                // it changes nothing. A real pick stores the option, position, value and the
                // upgrade's gift id in AppUtils, where the fetch handler reads them back to
                // restore the selection.
                if (position != 0) {
                    new SizeOptions();
                    AppUtils.freeGiftSizable = optObj;
                    AppUtils.selected_position = position;
                    AppUtils.FREE_CART_GIFT_SIZE_Name = optObj.getValue();
                    AppUtils.FREE_CART_GIFT_SIZE_ID = upgrade.getCat_gift_id();
                    txtValidation.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        llGiftWrap = (LinearLayout) view.findViewById(R.id.llGiftWrap);
        cbGiftWrap = (CheckBox) view.findViewById(R.id.cbGiftWrap);
        txtGiftWrap = (TextView) view.findViewById(R.id.txtGiftWrap);

        llPaidGift = (LinearLayout) view.findViewById(R.id.llpaid_gift);
        cbPaidGift = (CheckBox) view.findViewById(R.id.cbpaidgift);
        txtPaidGift = (TextView) view.findViewById(R.id.txtpaidgift);
        imgPaidGift = (ImageView) view.findViewById(R.id.imgpaidgift);
        imgPaidTip = (ImageView) view.findViewById(R.id.imgpaidtip);

        llShippingMsg = (LinearLayout) view.findViewById(R.id.llShippingMsg);
        txtShippingMsg = (TextView) view.findViewById(R.id.txtShippingMsg);
        txtShippingMsg.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));

        txtShippingAmount = (TextView) view.findViewById(R.id.txtShippingAmount);
        txtShippingAmount.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        llCppCode = (LinearLayout) view.findViewById(R.id.llCPPCode);
        imgCpp = (ImageView) view.findViewById(R.id.imgCpp);

        imgCpp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShippingMsg(getResources().getString(R.string.gotcloviapartnercodedialogmsg));
            }
        });
        // Checking the box only opens the confirmation dialog, which is given this fragment; the
        // wrap is added in giftWrapDialogButtonClicked once the dialog reports its result.
        // Unchecking, or checking while no wrap is available, removes it.
        cbGiftWrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if (cbGiftWrap.isChecked() && giftWrapInstance != null && giftWrapInstance.getIsAvailable()) {
                        giftWrapDialog = new GiftWrapDialog(CartListFragment.this);
                        giftWrapDialog.setTitle(giftWrapInstance.getDilogHeaderText());
                        giftWrapDialog.setText(giftWrapInstance.getDilogText());
                        giftWrapDialog.showDialog();
                    } else {
                        removeGiftWrapFromCart();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Checked adds the paid gift; unchecked, or checked while no gift is offered, removes it.
        cbPaidGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (cbPaidGift.isChecked() && optionalCartGift != null) {
                        addPaidGiftInCart();
                    } else {
                        removeFreeGiftFromCart();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        imgPaidTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (optionalCartGift != null && !TextUtils.isEmpty(optionalCartGift.getTolTipMsg())) {
                    showShippingMsg(optionalCartGift.getTolTipMsg());
                }
            }
        });
        txtGiftWrap.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));


        txtEmptyList = (TextView) view.findViewById(R.id.txt_empty_list);

        imgEmptyCart = (ImageView) view.findViewById(R.id.img_emptycart);
        cartEmptyContinue = (Button) view.findViewById(R.id.cart_empty_continue);
        cartEmptyContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (getActivity() != null) {
                        isEmptyCardClicked = true;
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        // CLEAR_TOP brings back an existing MainActivity in the task and finishes
                        // the activities above it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // Returning false lets the normal back handling run; the listener only records
        // isEmptyCardClicked while the empty-cart button is showing. The view requests focus just
        // before so that it receives key events.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (cartEmptyContinue.getVisibility() == View.VISIBLE) {
                        isEmptyCardClicked = true;
                    }
                    return false;
                }
                return false;

            }
        });
        cartEmptyFooter = (TextView) view.findViewById(R.id.empty_cart_footer);


        txtEmptyList.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        cartEmptyFooter.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        tvShowPopUp = (TextView) view.findViewById(R.id.tv_show_cpp);
        tvShowPopUp.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        // Tapping the prompt hides it and reveals the CPP code entry in its place.
        tvShowPopUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvShowPopUp.setVisibility(View.GONE);
                llCppcouponLayout.setVisibility(View.VISIBLE);

            }
        });

        progressBar = (HorizontalDottedProgress) view.findViewById(R.id.progressId);
        listContainer = (View) view.findViewById(R.id.list_container);

        // The fragment is attached here, so this block repeats onResume's reset and the first
        // fetch starts with checkout enabled.
        if (getActivity() != null && isAdded()) {
            isCheckoutButtonDisable = false;
            isInActiveProduct = false;
            getActivity().supportInvalidateOptionsMenu();
            btnCheckout.setEnabled(true);
            btnCheckout.setBackgroundColor(Color.parseColor("#ec5685"));
            ((BaseActivity) getActivity()).displayToolBarTitle("Shopping Cart");
            if (modelTrackName == null) {
                trackScreen(getString(R.string.add_to_carts_screen_name));
            } else {
                trackScreen(getString(R.string.add_to_carts_screen_name) + " : " + modelTrackName + ",");
            }
            if (networkManager != null && networkManager.isNetworkAvaialble()) {
                // "FetchCart" tells measureTimeSection how to label the elapsed time for this
                // request once the fetch handler runs.
                apiType = "FetchCart";
                String couponCode = sharedPref.getCouponCode(getActivity());
                String cppCouponCode = sharedPref.getCPPCouponCode(getActivity());
                String maskGiftCode = AppUtils.FREE_GIFT_SIZE;
                localTime = System.currentTimeMillis();
                try {
                    fullProgressLayout.setVisibility(View.VISIBLE);
                    // Both fetch variants carry the same coupon, CPP code and free-gift size.
                    cartService.getCartItemsWithCoupon(sharedPref.getCartCount(getActivity()).getCart_id(), couponCode, cppCouponCode, maskGiftCode);
                    cartService.getCartItemsWithCouponWD(sharedPref.getCartCount(getActivity()).getCart_id(), couponCode, cppCouponCode, maskGiftCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return view;
    }
    /**
     * Lists updateOptionsLabels in a dialog. Choosing one stores the mapped value as the selected
     * upgrade option in the cached cart and shows it in txtFreeGiftSize. It also keeps the value
     * in AppUtils.FREE_GIFT_SIZE, which every later cart request sends as its last argument. No
     * request is sent here, so the server learns the size with the next call.
     */
    private void showFreeGiftListDialogue() {
        try {
            if (getActivity() != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle);
                builder.setTitle(UPGRADE_SELECT_SIZE);
                builder.setItems(updateOptionsLabels.toArray(new String[updateOptionsLabels.size()]), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // The label is looked up in updateOptionsMap; a label with no entry
                            // stores null as the selected option.
                            ObjectStoreUtil.getCartItems().getCartAttr().getUpgrade().setOptionSelected(updateOptionsMap.get(updateOptionsLabels.get(which)));
                            if (ObjectStoreUtil.getCartItems() != null) {
                                if (affliationCode != null && affliationCode.length() > 0)
                                    ObjectStoreUtil.getCartItems().getCartAttr().setAffiliationCode(affliationCode);
                            }
                            if (ObjectStoreUtil.getCartItems() != null) {
                                if (coupanCode != null && coupanCode.length() > 0)
                                    ObjectStoreUtil.getCartItems().getCartAttr().setCoupon_code(coupanCode);
                            }
                            //display the selected text
                            txtFreeGiftSize.setText(updateOptionsMap.get(updateOptionsLabels.get(which)));
                            AppUtils.FREE_GIFT_SIZE = updateOptionsMap.get(updateOptionsLabels.get(which));
                            isSelectedOfferIndex = which;
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(),
                                        "Offer Product added successfully", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });

                freeGiftdialog = builder.create();
                // List styling is applied after create(); if no list view exists, the styling is
                // skipped.
                if (getResources() != null && freeGiftdialog.getListView() != null) {
                    freeGiftdialog.getListView().setDivider(getResources().getDrawable(R.drawable.devider));
                    freeGiftdialog.getListView().setHeaderDividersEnabled(true);
                    freeGiftdialog.getListView().setScrollbarFadingEnabled(false);
                }
                freeGiftdialog.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Receives the gift wrap dialog's result. Cancel leaves the box unchecked and marks the wrap
     * inactive; confirm checks the box, marks the wrap active and adds it to the cart.
     * giftWrapInstance must be non-null, which holds when the dialog was opened from the checkbox.
     */
    public void giftWrapDialogButtonClicked(boolean isCancel) {
        if (isCancel) {
            cbGiftWrap.setChecked(false);
            giftWrapInstance.setIsActive(false);
        } else {
            cbGiftWrap.setChecked(true);
            giftWrapInstance.setIsActive(true);
            addGiftWrapInCart();
        }
    }

    /**
     * Handles CartData messages. It reports the cart-viewed event and stores the event data on the
     * cached cart. The cart-updated event is also sent while a toast flag is still set, so it
     * depends on this message arriving before onUpdateCartListFetched clears that flag.
     */
    @OnMessage
    public void onUpdateCartListWD(CartData cartData) {
        if (cartData != null) {
            QGEventManager manager = new QGEventManager(getActivity());

            if (cartData.getCartEventData() != null) {
                manager.webEngageProductCartViewed(cartData.getCartEventData());
                if (ObjectStoreUtil.getCartItems() != null) {
                    ObjectStoreUtil.getCartItems().setEventData(cartData.getCartEventData());
                }
            }
        }

        if (isUpdateToast || isRemoveToast || isWishListToast || isMultiRemove || isMultiWishList) {
            QGEventManager manager = new QGEventManager(getActivity());
            manager.webEngageProductCartUpdated(cartData.getCartEventData());
        }
    }

    /**
     * Central handler for a fetched CartItems. It saves the cart and shows any pending toast, then
     * syncs coupon and CPP state from the server and fills the totals. It rebuilds
     * ObjectStoreUtil's cart model row by row, sets up the upgrade, free-gift, gift wrap and paid
     * gift sections, and finally sets the checkout state through displayOutOfStockMsg. Any
     * exception, such as a number that fails to parse or a missing attribute, ends in the single
     * catch at the bottom.
     */
    @OnMessage
    public void onUpdateCartListFetched(final CartItems cartItems) {
        try {
            sharedPref.setCartItemsValue(cartItems, mContext);
            // The activity learns whether the cart has items before anything else, so this holds
            // even if later steps throw.
            if (cartItems.getCartItems().size() > 0) {
                AppUtils.cartHeader = true;
                ((ShoppingCartActivity) getActivity()).updateCart(true);
            } else {
                AppUtils.cartHeader = false;
                ((ShoppingCartActivity) getActivity()).updateCart(false);
            }
            hideProgressBar();
            // A non-empty convergence message opens its own dialog, and the rest of the update
            // continues.
            if (!TextUtils.isEmpty(cartItems.getUser_convergence_msg())) {
                showConvergenceMsg(cartItems.getUser_convergence_msg());
            }

            // Per-fetch state: isget and isDonate are recomputed from the rows below.
            fromWhere="";
            isget=false;
            isDonate=false;

            // At most one toast per fetch: the first flag found true is shown and cleared, and the
            // others wait. Example: with isRemoveToast and isUpdateToast both true, this fetch
            // shows the removal toast and the next fetch shows "Quantity updated".
            if(isRemoveToast){
                isRemoveToast=false;
                Toast.makeText(getActivity(), "Item has been removed from cart", Toast.LENGTH_SHORT).show();
            }else if(isUpdateToast){
                isUpdateToast=false;
                Toast.makeText(getActivity(), "Quantity updated", Toast.LENGTH_SHORT).show();
            }else if(isWishListToast){
                isWishListToast=false;
                Toast.makeText(getActivity(), "Item added to wishlist", Toast.LENGTH_SHORT).show();
            }else if(isMultiRemove){
                isMultiRemove=false;
                Toast.makeText(getActivity(), "Item(s) removed from cart", Toast.LENGTH_SHORT).show();
            }else if(isMultiWishList){
                isMultiWishList=false;
                Toast.makeText(getActivity(), "Item(s) moved to wishlist", Toast.LENGTH_SHORT).show();
            }
            final FragmentActivity activity = getActivity();
            if (activity != null && isAdded()) {
                // Closes the activity's progress dialog if it is still showing.
                if ((((ShoppingCartActivity) activity).pDialog != null) && (((ShoppingCartActivity) activity).pDialog.isShowing()))
                    ((ShoppingCartActivity) activity).pDialog.cancel();

                this.cartItems = cartItems;
                // When the server reports a valid coupon, the code is stored in preferences and
                // coupanCode, the field shows it locked, and the Remove button replaces Apply.
                if (cartItems.getCartAttr().isCoupon_code_status()) {
                    sharedPref.setCouponCode(cartItems.getCartAttr().getCoupon_code(), getActivity());
                    coupanCode = cartItems.getCartAttr().getCoupon_code();
                    txtCoupon.setVisibility(View.GONE);
                    txtCouponRemove.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(cartItems.getCartAttr().getCoupon_code()))
                        editTextCoupon.setText(cartItems.getCartAttr().getCoupon_code());
                    // The field stays disabled while a coupon is applied, so the only way to
                    // change the code is Remove.
                    editTextCoupon.setEnabled(false);
                    if (isHitForCoupanCode) {
                        isHitForCoupanCode = false;
                        Toast.makeText(getActivity(), cartItems.getCartAttr().getCoupon_code_msg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // For an invalid or removed coupon, the server message is toasted when
                    // present, otherwise the fallback text. The field, the preferences and
                    // coupanCode are then all reset to "".
                    if (isHitForCoupanCode) {
                        isHitForCoupanCode = false;
                        if (!TextUtils.isEmpty(cartItems.getCartAttr().getCoupon_code_msg()))
                          Toast.makeText(getActivity(), cartItems.getCartAttr().getCoupon_code_msg(), Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(getActivity(), "Coupon Remove Successfully", Toast.LENGTH_SHORT).show();
                    }
                    editTextCoupon.setEnabled(true);
                    txtCoupon.setText("Apply");
                    txtCoupon.setVisibility(View.VISIBLE);
                    txtCouponRemove.setVisibility(View.GONE);
                    editTextCoupon.setText("");
                    sharedPref.setCouponCode("", getActivity());
                    coupanCode = "";
                }
                // The donation adapter is rebuilt only when donation data is present; otherwise
                // the previous adapter stays on screen.
                if(cartItems.getCartAttr().getDonateMaskDataList()!=null && cartItems.getCartAttr().getDonateMaskDataList().size()>0){
                    donateMaskDataAdapter = new DonateMaskDataAdapter(getContext(), cartItems.getCartAttr().getDonateMaskDataList(), this,isDonate);
                    rvDonation.setAdapter(donateMaskDataAdapter);
                }

                // A valid CPP code keeps the entry open and hides the prompt; otherwise only the
                // prompt is shown.
                if (cartItems.getCartAttr().isAffiliation_code_status()) {
                    tvShowPopUp.setVisibility(View.GONE);
                    llCppcouponLayout.setVisibility(View.VISIBLE);
                } else {
                    tvShowPopUp.setVisibility(View.VISIBLE);
                    llCppcouponLayout.setVisibility(View.GONE);
                }

                if (cartItems.getCartAttr().isAffiliation_code_status()) {
                    // Stores the server's CPP code in preferences, so later requests send it.
                    sharedPref.setCCPCouponCode(cartItems.getCartAttr().getAffiliationCode(), getActivity());
                    affliationCode = cartItems.getCartAttr().getAffiliationCode();
                    txtCPPCouponApply.setVisibility(View.GONE);
                    txtCPPCouponRemove.setVisibility(View.VISIBLE);
                    if (isHitForAffliationCode) {
                        isHitForAffliationCode = false;
                        editTextCPPCouponNew.setEnabled(false);
                        Toast.makeText(getActivity(), cartItems.getCartAttr().getAffiliation_msg(), Toast.LENGTH_SHORT).show();
                    }
                    if (!TextUtils.isEmpty(cartItems.getCartAttr().getAffiliationCode())) {
                        editTextCPPCouponNew.setText(cartItems.getCartAttr().getAffiliationCode());
                    }
                    // Amounts arrive as strings, and "0", "0.0" and "0.00" all count as zero.
                    // Example: "0.00" hides the CPP discount row, and "150.00" shows it as the
                    // currency sign followed by 150.00.
                    if (!(cartItems.getCartAttr().getAffiliation_coupon_discount().equalsIgnoreCase("0.00"))
                            && !(cartItems.getCartAttr().getAffiliation_coupon_discount().equalsIgnoreCase("0.0"))
                            && !(cartItems.getCartAttr().getAffiliation_coupon_discount().equalsIgnoreCase("0"))) {
                        cppdiscountamountLayout.setVisibility(View.VISIBLE);
                        txt_cpp_discount_amount.setText("\u20B9" + cartItems.getCartAttr().getAffiliation_coupon_discount());
                    } else {
                        cppdiscountamountLayout.setVisibility(View.GONE);
                    }
                } else {
                    if (isHitForAffliationCode) {
                        isHitForAffliationCode = false;
                        if (!TextUtils.isEmpty(cartItems.getCartAttr().getAffiliation_msg()))
                            Toast.makeText(getActivity(), cartItems.getCartAttr().getAffiliation_msg(), Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(getActivity(), "Coupon Remove Successfully", Toast.LENGTH_SHORT).show();
                    }
                    editTextCPPCouponNew.setEnabled(true);
                    editTextCPPCouponNew.setText("");
                    txtCPPCouponApply.setVisibility(View.VISIBLE);
                    txtCPPCouponRemove.setVisibility(View.GONE);
                    sharedPref.setCCPCouponCode("", getActivity());
                    affliationCode = "";
                    cppdiscountamountLayout.setVisibility(View.GONE);
                }
                // Same zero test for the total, subtotal and free-gift amount rows: each row is
                // hidden when its value is a zero string and otherwise shows the value after the
                // currency sign.
                if (!(cartItems.getCartAttr().getTotal().equalsIgnoreCase("0.00"))
                        && !(cartItems.getCartAttr().getTotal().equalsIgnoreCase("0.0"))
                        && !(cartItems.getCartAttr().getTotal().equalsIgnoreCase("0"))) {
                    llSTotal.setVisibility(View.VISIBLE);
                    txtSTotalAmount.setText("\u20B9" + cartItems.getCartAttr().getTotal());
                } else {
                    llSTotal.setVisibility(View.GONE);
                }
                if (!(cartItems.getCartAttr().getSub_total().equalsIgnoreCase("0.00"))
                        && !(cartItems.getCartAttr().getSub_total().equalsIgnoreCase("0.0"))
                        && !(cartItems.getCartAttr().getSub_total().equalsIgnoreCase("0"))) {
                    ll_sub_total.setVisibility(View.VISIBLE);
                    txt_sub_total_amount.setText("\u20B9" + cartItems.getCartAttr().getSub_total());
                } else {
                    ll_sub_total.setVisibility(View.GONE);
                }
                if (!(cartItems.getCartAttr().getFree_gift_amount().equalsIgnoreCase("0.00"))
                        && !(cartItems.getCartAttr().getFree_gift_amount().equalsIgnoreCase("0.0"))
                        && !(cartItems.getCartAttr().getFree_gift_amount().equalsIgnoreCase("0"))) {
                    ll_free_product.setVisibility(View.VISIBLE);
                    txt_free_product_amount.setText("\u20B9" + cartItems.getCartAttr().getFree_gift_amount());
                } else {
                    ll_free_product.setVisibility(View.GONE);
                }

                // When the only item left is gift wrap, the wrap is removed, and the rest of this
                // branch, including the rebuild of the row list, is skipped for this reply.
                if (cartItems.getCartItems().size() == 1 && cartItems.getCartItems().get(0).getProduct_detail().getProduct_type() == 3) {
                    removeGiftWrapFromCart();
                } else {
                    isCouponEmpCode = cartItems.getCartAttr().isIs_coupon_emp_code();

                    // gift wrap items are moved to the end of the list
                    for (int i = 0; i < cartItems.getCartItems().size(); i++) {
                        if (cartItems.getCartItems().get(i).getProduct_detail().getProduct_type() == 3) {
                            // Example: [wrap, A, B] swaps index 0 with 2, giving [B, A, wrap]; at
                            // index 2 the wrap is swapped with itself.
                            Collections.swap(cartItems.getCartItems(), i, cartItems.getCartItems().size() - 1);
                        }
                    }

                    // Checkout is re-enabled before the rows are checked; any out-of-stock or
                    // inactive row below sets the flags again.
                    btnCheckout.setEnabled(true);
                    btnCheckout.setClickable(true);
                    btnCheckout.setBackgroundColor(Color.parseColor("#ec5685"));
                    isCheckoutButtonDisable = false;
                    isInActiveProduct = false;

                    if (cartItems.getCartAttr().getCoupon_code_msg() != null) {
                        if (txtCouponNew != null) {
                            isCouponApi = false;
                            txtCouponNew.setVisibility(View.VISIBLE);
                            txtCouponNew.setText(cartItems.getCartAttr().getCoupon_code_msg());
                        }

                        if (cartItems.getCartAttr().isCoupon_code_status()) {
                            if (materialDialog != null) {
                                // The coupon dialog is only dismissed when no intent coupon is
                                // pending.
                                if (TextUtils.isEmpty(copiedCouponCode)) {
                                    isCouponApi = false;
                                    materialDialog.dismiss();
                                }

                                if (isHitForCoupanCode) {
                                    isHitForCoupanCode = false;
                                    Toast.makeText(getActivity(), cartItems.getCartAttr().getCoupon_code_msg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        // With no coupon discount in the reply, the code is dropped from this
                        // reply's attributes.
                        if (cartItems.getCartAttr().getCouponDiscount() == null) {
                            cartItems.getCartAttr().setCoupon_code(null);
                        }

                        // A message containing "bff" in any case, while TransactionWizardActivity
                        // has raised its error flag, is shown as a long toast. The coupon is then
                        // dropped from this reply, and the flag is cleared so the message appears
                        // once.
                        if (cartItems.getCartAttr().getCoupon_code_msg().toLowerCase().contains("bff") && TransactionWizardActivity.isBFFCouponErrorMessage) {
                            Toast.makeText(getActivity(), cartItems.getCartAttr().getCoupon_code_msg(), Toast.LENGTH_LONG).show();
                            cartItems.getCartAttr().setCoupon_code(null);
                            TransactionWizardActivity.isBFFCouponErrorMessage = false;
                        }
                    }


                    if (cartItems.getCartAttr().getAffiliationText() != null) {
                        if (isHitForAffliationCode && cartItems.getCartAttr().isAffiliation_code_status()) {
                            isHitForAffliationCode = false;
                            Toast.makeText(getActivity(), cartItems.getCartAttr().getAffiliationText(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    // A non-zero tax shows the estimate row, and tapping the row opens the tax
                    // tooltip from this same reply.
                    if (!(cartItems.getCartAttr().getTax_amount().equalsIgnoreCase("0.00"))
                            && !(cartItems.getCartAttr().getTax_amount().equalsIgnoreCase("0.0"))
                            && !(cartItems.getCartAttr().getTax_amount().equalsIgnoreCase("0"))) {
                        llEstimatedLayout.setVisibility(View.VISIBLE);
                        txtEstimatedAmount.setText("\u20B9" + cartItems.getCartAttr().getTax_amount());
                        llEstimatedLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showShippingMsg(cartItems.getCartAttr().getTax_tool_tip());
                            }
                        });
                    } else {
                        llEstimatedLayout.setVisibility(View.GONE);
                    }

                    couponMessage = cartItems.getCartAttr().getCoupon_code_msg();

                    // The shared model list is emptied and refilled from this reply, so rows from
                    // an earlier reply or added locally are not carried over.
                    ObjectStoreUtil.clearCartList();
                    ObjectStoreUtil.setCartItems(cartItems);

                    if (cartItems.getCartItems().size() > 0) {
                        ObjectStoreUtil.setCartItems(cartItems);
                        List<CartItem> cartItemList = cartItems.getCartItems();
                        // Double.parseDouble throws for a non-numeric total, which sends the whole
                        // handler to its catch.
                        BranchUniversalObject buo = new BranchUniversalObject()
                                .setCanonicalIdentifier("shop")
                                .setCanonicalUrl("https://www.shop.example")
                                .setContentMetadata(new ContentMetadata()
                                        .addCustomMetadata("View_Cart", "cart")
                                        .setPrice(Double.parseDouble(cartItems.getCartAttr().getTotal()), CurrencyType.INR)
                                        .setProductCategory(ProductCategory.APPAREL_AND_ACCESSORIES)
                                        .setProductCondition(ContentMetadata.CONDITION.EXCELLENT)
                                        .setContentSchema(BranchContentSchema.COMMERCE_PRODUCT));
                        new BranchEvent(BRANCH_STANDARD_EVENT.VIEW_CART)
                                .setDescription("View cart")
                                .addCustomDataProperty("PRODUCT_COUNT", "" + cartItemList.size())
                                .addContentItems(buo)
                                .logEvent(getContext());

                        // Each server item becomes one MainCardModel;
                        // Integer.valueOf(item.getProduct()) requires a numeric product value.
                        for (int i = 0; i < cartItemList.size(); i++) {
                            CartItem item = cartItemList.get(i);
                            MainCardModel mainCardModel = new MainCardModel();
                            mainCardModel.setOfflineMsg(item.getProduct_detail().getOfflineMsg());
                            mainCardModel.setOfflineDesc(item.getProduct_detail().getOfflineDesc());
                            mainCardModel.setId(item.getId() + "");
                            mainCardModel.setSku(item.getProduct_detail().getSku());
                            mainCardModel.setSlug(item.getProduct_detail().getSlug());
                            mainCardModel.setQuantity(item.getQuantity() + "");
                            mainCardModel.setCart(item.getCart());
                            mainCardModel.setProduct(Integer.valueOf(item.getProduct()));
                            mainCardModel.setOfferData(item.getOfferData());
                            mainCardModel.setProduct_detail(item.getProduct_detail());
                            mainCardModel.setUrgencyMessage(item.getUrgencyMessage());
                            mainCardModel.setMaxQuantityAllowed(item.getMaxQtyAllowed());
                            mainCardModel.setProductType(item.getProduct_detail().getProduct_type() + "");
                            mainCardModel.setMore_offers(item.getMore_offers());
                            mainCardModel.setActive(item.getProduct_detail().isActive());
                            mainCardModel.setShow_more_offers(item.isShow_more_offers());
                            mainCardModel.setProduct_variation_sku(item.getProduct_variation_sku());

                            // Any inactive product blocks checkout for this fetch.
                            if (!item.getProduct_detail().isActive()) {
                                isInActiveProduct = true;
                            }
                            if (item.getProduct_detail().getProduct_type() == 1) {
                                // For combo (type 1) sizes, "o" in either position, in any case,
                                // is shown as "Free-size". Example: first "o" and second "M" give
                                // "Free-size" and "M".
                                if (item.getCombo_size().getFirstComboSize().equalsIgnoreCase("o"))
                                    mainCardModel.setFirstSize("Free-size");
                                else
                                    mainCardModel.setFirstSize(item.getCombo_size().getFirstComboSize());

                                if (item.getCombo_size().getSecondComboSize().equalsIgnoreCase("o"))
                                    mainCardModel.setSecondSize("Free-size");
                                else
                                    mainCardModel.setSecondSize(item.getCombo_size().getSecondComboSize());

                                mainCardModel.setComboQuantity(item.getQuantity() + "");
                            } else if (item.getProduct_detail().getProduct_type() == 2) {
                                if (item.getCombo_size().getMulti_combo_size().equalsIgnoreCase("o"))
                                    mainCardModel.setMulti_combo_size("Free-size");
                                else
                                    mainCardModel.setMulti_combo_size(item.getCombo_size().getMulti_combo_size());

                            } else {
                                // Single products keep their size, with "o" shown as "Free-size",
                                // and get a label-to-value map of their available sizes; a
                                // repeated label keeps its last value.
                                if (!TextUtils.isEmpty(item.getProduct_detail().getSize())) {
                                    if (item.getProduct_detail().getSize().equalsIgnoreCase("o"))
                                        mainCardModel.setSelectedSize("Free-size");
                                    else
                                        mainCardModel.setSelectedSize(item.getProduct_detail().getSize());
                                }
                                Map<String, String> sizeValues = new HashMap<>();
                                for (Size size : item.getAvaliableSize()) {
                                    sizeValues.put(size.getLabel(), size.getValue());
                                }
                                mainCardModel.setValues(sizeValues);
                            }
                            // An out-of-stock row takes the stock message and sets
                            // isCheckoutButtonDisable; an in-stock row keeps the item message. The
                            // row total is the integer price times the quantity: price "499" and
                            // quantity 2 give 998.0. A price such as "499.50" makes
                            // Integer.valueOf throw.
                            if (mainCardModel.getProduct_detail().getProduct_type() != 1) {
                                mainCardModel.setStock(item.getStock());
                                if (!item.getStock().getStatus()) {
                                    btnCheckout.setBackgroundColor(Color.parseColor("#999999"));
                                    mainCardModel.setMessage(item.getStock().getMsg());
                                    isOutOfStock = true;
                                    isCheckoutButtonDisable = true;
                                } else {
                                    isOutOfStock = false;
                                    btnCheckout.setBackgroundColor(Color.parseColor("#ec5685"));
                                    btnCheckout.setEnabled(true);
                                    mainCardModel.setMessage(item.getMessage());
                                }
                                mainCardModel.setQuantity(String.valueOf(item.getQuantity()));
                                mainCardModel.setOfferMessage(String.valueOf(item.getOfferData().getMsg()));
                                mainCardModel.setPrice(item.getProduct_detail().getPrice());
                                item.setTotalPrice(BigDecimal.valueOf(Double.valueOf((Integer.valueOf(item.getProduct_detail().getPrice()) * item.getQuantity())).doubleValue()));
                                mainCardModel.setPrice1(item.getTotalPrice());
                            } else if (mainCardModel.getProduct_detail().getProduct_type() == 1) {
                                mainCardModel.setStock(item.getStock());
                                if (!item.getStock().getStatus()) {
                                    btnCheckout.setBackgroundColor(Color.parseColor("#999999"));
                                    mainCardModel.setMessage(item.getStock().getMsg());
                                    isOutOfStock = true;
                                    isCheckoutButtonDisable = true;
                                } else {
                                    isOutOfStock = false;
                                    btnCheckout.setEnabled(true);
                                    btnCheckout.setBackgroundColor(Color.parseColor("#ec5685"));
                                    mainCardModel.setMessage(item.getMessage());
                                }
                                mainCardModel.setOfferMessage(item.getOfferData().getMsg());
                                mainCardModel.setPrice(item.getProduct_detail().getPrice());
                                item.setTotalPrice(BigDecimal.valueOf(Double.valueOf((Integer.valueOf(item.getProduct_detail().getPrice()) * item.getQuantity())).doubleValue()));
                                mainCardModel.setPrice1(item.getTotalPrice());
                            } else if (mainCardModel.getProductType().equalsIgnoreCase("3")) {
                                mainCardModel.setStock(item.getStock());
                                if (!item.getStock().getStatus()) {
                                    btnCheckout.setBackgroundColor(Color.parseColor("#999999"));
                                    mainCardModel.setMessage(item.getStock().getMsg());
                                    isCheckoutButtonDisable = true;
                                    isOutOfStock = true;
                                } else {
                                    isOutOfStock = false;
                                    btnCheckout.setEnabled(true);
                                    btnCheckout.setBackgroundColor(Color.parseColor("#ec5685"));
                                    mainCardModel.setMessage(item.getMessage());
                                }
                                mainCardModel.setOfferMessage(item.getOfferData().getMsg());
                                mainCardModel.setPrice(item.getProduct_detail().getPrice());
                                item.setTotalPrice(BigDecimal.valueOf(Double.valueOf((Integer.valueOf(item.getProduct_detail().getPrice()) * item.getQuantity())).doubleValue()));
                                mainCardModel.setPrice1(item.getTotalPrice());
                            }

                            // The fetched wrap row becomes giftWrapCartItem, so the wrap can later
                            // be removed by its sku.
                            if (mainCardModel.getProductType().equalsIgnoreCase("3")) {
                                giftWrapCartItem = mainCardModel;
                            }
                            // A paid gift row (type 4) rebuilds PaidgiftCartItem for later
                            // removal. Every other row unchecks cbPaidGift, which the isget check
                            // after the loop undoes.
                            if (mainCardModel.getProductType().equalsIgnoreCase("4")) {
                                PaidgiftCartItem = new MainCardModel();
                                PaidgiftCartItem.setSku(mainCardModel.getSku());
                                PaidgiftCartItem.setProduct_Id(mainCardModel.getProduct());
                                cbPaidGift.setChecked(true);
                                isget = true;
                            } else {
                                cbPaidGift.setChecked(false);
                            }
                            // Product type 5 marks a donation. isDonate, cleared at the start of
                            // this handler, tells the donation adapter to show its row checked.
                            if (mainCardModel.getProductType().equalsIgnoreCase("5")) {
                                isDonate = true;
                            }
                            ObjectStoreUtil.getCartModel().add(mainCardModel);
                        }

                        // The adapter is given the shared list itself, so notifyDataSetChanged
                        // further down shows later changes to that list.
                        mCardArrayAdapter = new CartListAdapter(getActivity(), ObjectStoreUtil.getCartModel(), this);
                        // An intent coupon is applied once the cart rows exist. hitCoupon nulls
                        // copiedCouponCode, so the fetch it triggers does not apply the coupon
                        // again.
                        if (!TextUtils.isEmpty(copiedCouponCode))
                            hitCoupon(copiedCouponCode);
                        listView.setAdapter(mCardArrayAdapter);
                        // If no rows were added, the free-gift selection globals are reset and the
                        // empty-cart view is shown instead of the totals.
                        if (ObjectStoreUtil.getCartModel().size() > 0) {
                            llTotalCart.setVisibility(View.VISIBLE);
                            llBottom.setVisibility(View.VISIBLE);
                        } else {

                            AppUtils.hashMapGifts.clear();
                            AppUtils.selected_position = 0;
                            AppUtils.FREE_CART_GIFT_SIZE_ID = "";
                            AppUtils.FREE_CART_GIFT_SIZE_Name = "";

                            imgEmptyCart.setVisibility(View.VISIBLE);
                            txtEmptyList.setVisibility(View.VISIBLE);
                            cartEmptyContinue.setVisibility(View.VISIBLE);
                            cartEmptyFooter.setVisibility(View.VISIBLE);
                        }
                        // The offer discount row follows the same zero-string test as the totals,
                        // and its text below is set either way.
                        if (!(cartItems.getCartAttr().getOfferDiscount().equalsIgnoreCase("0"))
                                && !(cartItems.getCartAttr().getOfferDiscount().equalsIgnoreCase("0.0"))
                                && !(cartItems.getCartAttr().getOfferDiscount().equalsIgnoreCase("0.00"))) {
                            layoutDiscountAmount.setVisibility(View.VISIBLE);
                            txtViewDiscountAmount.setVisibility(View.VISIBLE);
                            txtDiscountAmount.setVisibility(View.VISIBLE);
                        } else {
                            layoutDiscountAmount.setVisibility(View.GONE);
                            txtViewDiscountAmount.setVisibility(View.GONE);
                            txtDiscountAmount.setVisibility(View.GONE);
                        }

                        // The coupon discount row is shown only for a non-null, non-zero discount.
                        if (cartItems.getCartAttr().getCouponDiscount() != null
                                && !(cartItems.getCartAttr().getCouponDiscount().equalsIgnoreCase("0"))
                                && !(cartItems.getCartAttr().getCouponDiscount().equalsIgnoreCase("0.0"))
                                && !(cartItems.getCartAttr().getCouponDiscount().equalsIgnoreCase("0.00"))) {
                            txtCouponAmount.setVisibility(View.VISIBLE);
                            txtViewCouponAmount.setVisibility(View.VISIBLE);
                            layoutCouponAmount.setVisibility(View.VISIBLE);
                            txtViewCouponAmount.setText("\u20B9" + cartItems.getCartAttr().getCouponDiscount());
                        } else {
                            txtCouponAmount.setVisibility(View.GONE);
                            txtViewCouponAmount.setVisibility(View.GONE);
                            layoutCouponAmount.setVisibility(View.GONE);
                        }

                        txtDiscountAmount.setText("\u20B9" + cartItems.getCartAttr().getOfferDiscount());
                        txtTotalAmount.setText("\u20B9" + cartItems.getCartAttr().getTotalPrice());

                        // An upgrade offer with both a message and a thumbnail shows the upgrade
                        // block. A null upgrade object throws into the outer catch.
                        if ((cartItems.getCartAttr().getUpgrade().getMessage() != null) && (cartItems.getCartAttr().getUpgrade().getThumbnail() != null)) {
                            updateOptionTxt.setVisibility(View.VISIBLE);
                            updateOptionImg.setVisibility(View.VISIBLE);
                            updateOption.setVisibility(View.VISIBLE);
                            updateOptionLayout.setVisibility(View.VISIBLE);
                            updateOptionTxt.setText(cartItems.getCartAttr().getUpgrade().getMessage());
                            txtFreeGiftSize.setText(cartItems.getCartAttr().getUpgrade().getOptionSelected());
                            Glide.with(getActivity()).load(cartItems.getCartAttr().getUpgrade().getThumbnail()).into(updateOptionImg);
                            if (cartItems.getCartAttr().getUpgrade().getOptions() != null && cartItems.getCartAttr().getUpgrade().getOptions().size() > 0) {
                                cartgift = true;
                                txtValidation.setVisibility(View.GONE);
                                spinnerLayout.setVisibility(View.VISIBLE);
                                SizeOptions optObj = new SizeOptions();
                                optObj.setValue("Size");
                                // Inserts a "Size" placeholder at position 0 of the reply's option
                                // list, so spinner position 0 always means no size has been
                                // picked.
                                cartItems.getCartAttr().getUpgrade().getOptions().add(0, optObj);
                                upgrade = cartItems.getCartAttr().getUpgrade();
                                SizeAdapter customAdapter = new SizeAdapter(getActivity(), R.layout.default_spinner_adapter, cartItems.getCartAttr().getUpgrade().getOptions());
                                spinnerSize.setAdapter(customAdapter);

                                // The saved position is restored only when the saved gift id
                                // matches this offer. Example: saved id "12" and offer id "12"
                                // restore the saved position. Offer id "15" instead resets the
                                // position, id and name and selects the placeholder.
                                if (AppUtils.FREE_CART_GIFT_SIZE_ID.equalsIgnoreCase(cartItems.getCartAttr().getUpgrade().getCat_gift_id())) {
                                    spinnerSize.setSelection(AppUtils.selected_position);
                                } else {
                                    AppUtils.selected_position = 0;
                                    AppUtils.FREE_CART_GIFT_SIZE_ID = "";
                                    AppUtils.FREE_CART_GIFT_SIZE_Name = "";
                                    spinnerSize.setSelection(0);
                                }
                            } else {
                                spinnerSize.setSelection(0);
                                cartgift = false;
                                spinnerLayout.setVisibility(View.GONE);
                                txtValidation.setVisibility(View.GONE);
                                AppUtils.selected_position = 0;
                                AppUtils.FREE_CART_GIFT_SIZE_ID = "";
                                AppUtils.FREE_CART_GIFT_SIZE_Name = "";


                            }
                        } else {
                            updateOptionTxt.setVisibility(View.GONE);
                            updateOptionImg.setVisibility(View.GONE);
                            updateOption.setVisibility(View.GONE);
                            updateOptionLayout.setVisibility(View.GONE);
                            spinnerLayout.setVisibility(View.GONE);
                            txtValidation.setVisibility(View.GONE);
                            spinnerSize.setSelection(0);
                            AppUtils.selected_position = 0;
                            AppUtils.FREE_CART_GIFT_SIZE_ID = "";
                            AppUtils.FREE_CART_GIFT_SIZE_Name = "";
                        }
                        // Each non-empty option list gets the same placeholder object at index 0,
                        // matching the spinner rule. With no category gifts, the list and
                        // AppUtils.hashMapGifts are cleared.
                        if (cartItems.getCartAttr().getAllCategoryFreeGifts() != null
                                && cartItems.getCartAttr().getAllCategoryFreeGifts().size() > 0) {
                            llFreeGift.setVisibility(View.VISIBLE);
                            allCategoryFreeGiftList = cartItems.getCartAttr().getAllCategoryFreeGifts();
                            SizeOptions optObj = new SizeOptions();
                            optObj.setValue("Size");
                            for (int i = 0; i < allCategoryFreeGiftList.size(); i++) {
                                if (allCategoryFreeGiftList.get(i).getOptions().size() > 0) {
                                    allCategoryFreeGiftList.get(i).getOptions().add(0, optObj);
                                }
                            }
                            categoryFreeGiftAdapter = new CategoryFreeGiftAdapter(getContext(), allCategoryFreeGiftList, this);
                            rvFreeGift.setAdapter(categoryFreeGiftAdapter);
                        } else {
                            if (allCategoryFreeGiftList != null) {
                                allCategoryFreeGiftList.clear();
                            }
                            AppUtils.hashMapGifts.clear();
                            llFreeGift.setVisibility(View.GONE);
                        }

                        if (cartItems.getCartAttr().getUpgradeOption() != null
                                && cartItems.getCartAttr().getUpgradeOption().getMessage() != null
                                && !cartItems.getCartAttr().getUpgradeOption().getMessage().isEmpty()) {
                            txtUpgrade.setText(cartItems.getCartAttr().getUpgradeOption().getMessage());
                            upgradeLayout.setVisibility(View.VISIBLE);
                        } else {
                            upgradeLayout.setVisibility(View.GONE);
                        }

                        if ((cartItems.getShipping() != null)) {
                            if (cartItems.getShipping().getTitleText() != null
                                    && cartItems.getShipping().getDialogText() != null
                                    && cartItems.getShipping().getTitleText().length() > 0
                                    && cartItems.getShipping().getDialogText().length() > 0) {
                                llShippingMsg.setVisibility(View.VISIBLE);
                                String val = cartItems.getShipping().getTitleText();
                                // In a title containing "Rs", each "Rs." is replaced with the
                                // rupee_symbol string. Example: "Rs.99 shipping" becomes the
                                // symbol followed by "99 shipping". A title with "Rs" but no "Rs."
                                // is shown unchanged.
                                if (val.contains("Rs")) {
                                    val = val.replace("Rs.", getActivity().getResources().getString(R.string.rupee_symbol));
                                    txtShippingAmount.setText(val);
                                } else {
                                    txtShippingAmount.setText(val);
                                }

                                llShippingMsg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        showShippingMsg(cartItems.getShipping().getDialogText());
                                    }
                                });
                            } else {
                                llShippingMsg.setVisibility(View.GONE);
                            }
                        } else {
                            llShippingMsg.setVisibility(View.GONE);
                        }


                        // The overlay is hidden only after the list and totals are filled.
                        fullProgressLayout.setVisibility(View.GONE);

                        mCardArrayAdapter.notifyDataSetChanged();

                        Upgrade upgrade = cartItems.getCartAttr().getUpgrade();
                        // The labels are cleared in both cases; with no upgrade options, the
                        // free-gift size is also cleared and its picker text hidden.
                        if ((upgrade.getOptions() != null) && (upgrade.getOptions().size() > 0)) {
                           updateOptionsLabels.clear();
                        } else {
                            AppUtils.FREE_GIFT_SIZE = "";
                            txtFreeGiftSize.setVisibility(View.GONE);
                            updateOptionsLabels.clear();
                        }
                        // Re-applies an earlier picked option when labels exist.
                        if (isSelectedOfferIndex != -1) {
                            if (updateOptionsLabels.size() > 0) {
                                ObjectStoreUtil.getCartItems().getCartAttr().getUpgrade().setOptionSelected(updateOptionsMap.get(updateOptionsLabels.get(isSelectedOfferIndex)));
                                txtFreeGiftSize.setText(updateOptionsLabels.get(isSelectedOfferIndex));
                            }
                        }
                        // Sets the enabled look again; displayOutOfStockMsg below applies the
                        // final color from the flags.
                        btnCheckout.setEnabled(true);
                        btnCheckout.setBackgroundColor(Color.parseColor("#ec5685"));

                        new QGEventManager(getActivity());
                    } else {
                        // With no items, the codes are cleared in AppUtils and preferences, the
                        // free-gift state is reset, and the empty-cart view replaces the list.
                        listContainer.setVisibility(View.GONE);
                        isCheckoutButtonDisable = true;
                        btnCheckout.setBackgroundColor(Color.parseColor("#999999"));
                        AppUtils.FREE_GIFT_SIZE = "";
                        AppUtils.COUPON_CODE = "";
                        AppUtils.CPP_COUPON_CODE = "";
                        spinnerSize.setSelection(0);
                        AppUtils.selected_position = 0;
                        AppUtils.FREE_CART_GIFT_SIZE_ID = "";
                        AppUtils.FREE_CART_GIFT_SIZE_Name = "";
                        sharedPref.setCouponCode("", getActivity());
                        sharedPref.setCCPCouponCode("", getActivity());

                        txtEmptyList.setVisibility(View.VISIBLE);
                        cartEmptyContinue.setVisibility(View.VISIBLE);
                        cartEmptyFooter.setVisibility(View.VISIBLE);
                        llTotalCart.setVisibility(View.GONE);
                        llBottom.setVisibility(View.GONE);
                        imgEmptyCart.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }

                     // Unless control came back from login, a "0.00" coupon discount clears the
                     // coupon, and a false affiliation status clears the CPP code. Each is cleared
                     // in the static field, the preferences and the cached attributes.
                     if (!(isControlComeFromLogin)) {
                        if (cartItems.getCartAttr().getCouponDiscount() != null
                                && cartItems.getCartAttr().getCouponDiscount().equalsIgnoreCase("0.00")) {
                            coupanCode = null;
                            sharedPref.setCouponCode("", getActivity());
                            ObjectStoreUtil.getCartItems().getCartAttr().setCoupon_code(null);
                        }
                        if (!(cartItems.getCartAttr().isAffiliation_code_status())) {
                            affliationCode = null;
                            sharedPref.setCCPCouponCode("", getActivity());
                            ObjectStoreUtil.getCartItems().getCartAttr().setAffiliationCode(null);
                        }
                    }

                    // Gift wrap state comes from each reply: the checkbox mirrors whether the wrap
                    // is added, and the row shows only when a label exists and the wrap is
                    // available.
                    if (cartItems.getCartAttr().getGiftWrap() != null) {
                        giftWrapInstance = cartItems.getCartAttr().getGiftWrap();
                        cbGiftWrap.setChecked(giftWrapInstance.isIs_added());
                        if (giftWrapInstance != null && giftWrapInstance.getLableText() != null && giftWrapInstance.getIsAvailable()) {
                            llGiftWrap.setVisibility(View.VISIBLE);
                            txtGiftWrap.setVisibility(View.VISIBLE);
                            txtGiftWrap.setText(giftWrapInstance.getLableText());
                        } else {
                            llGiftWrap.setVisibility(View.GONE);
                        }
                    }

                    if (cartItems.getCartAttr().getOptionalCartGift() != null) {
                        optionalCartGift = cartItems.getCartAttr().getOptionalCartGift();
                        // isget is true only if this reply contained a paid gift row. So, when a
                        // gift is offered, the box ends checked only if the gift is in the cart.
                        if (PaidgiftCartItem != null && isget) {
                            isget = false;
                            cbPaidGift.setChecked(true);
                        } else {
                            cbPaidGift.setChecked(false);
                        }

                        if (optionalCartGift != null && optionalCartGift.getName() != null) {
                            llPaidGift.setVisibility(View.VISIBLE);
                            txtPaidGift.setVisibility(View.VISIBLE);
                            txtPaidGift.setText(optionalCartGift.getName());
                            RequestOptions requestOptions = new RequestOptions();
                            requestOptions.placeholder(R.drawable.offer);
                            requestOptions.centerCrop();
                            requestOptions.error(R.drawable.offer);
                            // Glide shows the offer drawable while loading and on error; a null
                            // logo shows the launcher icon instead.
                            if (optionalCartGift.getLogo() != null) {
                                Glide.with((Activity) activity).setDefaultRequestOptions(requestOptions).load(optionalCartGift.getLogo()).into(imgPaidGift);
                            } else {
                                imgPaidGift.setImageResource(R.drawable.ic_launcher);
                            }
                        } else {
                            llPaidGift.setVisibility(View.GONE);
                        }
                    }

                    // An empty item list resets the flag set in the empty branch, so
                    // displayOutOfStockMsg does not show the out-of-stock buttons.
                    if (cartItems != null) {
                        if (cartItems.getCartItems() != null && cartItems.getCartItems().size() == 0)
                            isCheckoutButtonDisable = false;
                    }
                    displayOutOfStockMsg();
                    // localTime is non-zero only after a timed request has started. apiType must
                    // then be set, because a switch on a null String throws.
                    if (localTime > 0 && getActivity() != null) {
                        measureTimeSection(apiType);
                    }
                    if (cartItems != null && !cartItems.equals("") && cartItems.getCartAttr() != null && !cartItems.getCartAttr().equals("")) {
                        // The free-gift dialog appears only when the reply flags a free-gift
                        // message and the upgrade option message is non-empty.
                        boolean isFreeGift = cartItems.isFreeGiftMessage();
                        if (cartItems.getCartAttr().getUpgradeOption() != null && !cartItems.getCartAttr().getUpgradeOption().equals("") &&
                                cartItems.getCartAttr().getUpgradeOption().getMessage() != null && !cartItems.getCartAttr().getUpgradeOption().getMessage().equalsIgnoreCase("")
                                && isFreeGift) {
                            showFreeGiftDialogue(cartItems.getCartAttr().getUpgradeOption().getMessage());
                        }
                    }
                    // Reports the applied coupon for every reply in which the coupon is valid.
                    if (cartItems.getCartAttr().isCoupon_code_status()) {
                        QGEventManager manager = new QGEventManager(getActivity());
                        manager.webEngageCouponCodeApplied(cartItems);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure shows the generic server error and hides the overlay; state updated
            // before the failure stays as it is.
            if (getActivity() != null)
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.serverinternalirror), Toast.LENGTH_SHORT).show();

            fullProgressLayout.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }


    /**
     * Non-cancelable dialog that shows the server's convergence message. "Continue Shopping"
     * dismisses it and opens MainActivity with CLEAR_TOP, while the close icon only dismisses it.
     */
    private void showConvergenceMsg(String message) {
        final Dialog dialogfreeGift = new Dialog(getActivity());
        // requestWindowFeature has to come before setContentView, as Android requires.
        dialogfreeGift.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogfreeGift.setCancelable(false);
        dialogfreeGift.setContentView(R.layout.user_convergence_dialog);
        ImageView imgCacnel1 = (ImageView) dialogfreeGift.findViewById(R.id.iv_cancel);
        Button but2 = (Button) dialogfreeGift.findViewById(R.id.bt_gotit);
        but2.setText("Continue Shopping");
        TextView txt = (TextView) dialogfreeGift.findViewById(R.id.txtfree_message);
        txt.setText(message);
        but2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogfreeGift.dismiss();
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        imgCacnel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogfreeGift.dismiss();
            }
        });
        dialogfreeGift.show();

    }


    /**
     * Shows the free-gift message in the no_internet_dialog layout; both the button and the close
     * icon only dismiss it.
     */
    private void showFreeGiftDialogue(String message) {
        final Dialog dialogfreeGift = new Dialog(getActivity());
        dialogfreeGift.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogfreeGift.setCancelable(false);
        dialogfreeGift.setContentView(R.layout.no_internet_dialog);
        ImageView imgCacnel1 = (ImageView) dialogfreeGift.findViewById(R.id.iv_cancel);
        Button but2 = (Button) dialogfreeGift.findViewById(R.id.bt_gotit);
        TextView txt = (TextView) dialogfreeGift.findViewById(R.id.txtfree_message);
        txt.setText(message);
        but2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogfreeGift.dismiss();
            }
        });
        imgCacnel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogfreeGift.dismiss();
            }
        });
        dialogfreeGift.show();

    }

    /**
     * Maps the request label to measureTime's screen, event and API names; any other label records
     * nothing.
     */
    private void measureTimeSection(String apiType) {
        switch (apiType) {
            case "FetchCart":
                measureTime("CartScreen", getTime(), "FetchCart", "fetchCartApi");
                break;
            case "CouponApply":
                measureTime("CartScreen", getTime(), "ApplyCoupon", "applyCouponApi");
                break;
            default:
                break;
        }
    }

    /**
     * Milliseconds elapsed since localTime.
     */
    private long getTime() {
        return (System.currentTimeMillis() - localTime);
    }

    /**
     * Shared info dialog for shipping, tax, CPP and paid gift tooltips. It can only be closed with
     * OK, whose callback adds nothing beyond the dialog closing.
     */
    private void showShippingMsg(String message) {
        try {
            if (getActivity() != null) {
                MaterialDialog dialog = new MaterialDialog.Builder(getActivity()).typeface(FontTypefaceUtils.getNotoSansBold(getActivity()), FontTypefaceUtils.getNotoSansRegular(getActivity())).content(message).positiveText(R.string.ok)
                        .cancelable(false)
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                            }

                            @Override
                            public void onNegative(MaterialDialog dialogCpp) {
                            }
                        }).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Each error handler hides the overlay and toasts, but only while the fragment is attached,
     * since getActivity can be null otherwise.
     */
    @OnMessage
    void onError(BadRequestError error) {

        if (isAdded()) {
            fullProgressLayout.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "Bad Request", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * No-network replies from any cartService call end here.
     */
    @OnMessage
    void onNetworkError(NoNetworkError error) {
        if (isAdded()) {
            fullProgressLayout.setVisibility(View.GONE);
            try {
                Toast.makeText(getActivity(), R.string.nointernet, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Server failures from any cartService call end here with the generic message.
     */
    @OnMessage
    void onServerInternalError(ServerInternalError error) {
        if (isAdded()) {
            fullProgressLayout.setVisibility(View.GONE);
            try {
                Toast.makeText(getActivity(), R.string.serverinternalirror, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the final checkout look after a fetch. Out of stock takes priority over inactive: it
     * toasts, shows the remove and move out-of-stock buttons, and greys checkout. An inactive
     * product only greys checkout, and otherwise the buttons hide and checkout takes the pink
     * resource. In each branch, setBackgroundResource replaces the color set just before it.
     */
    protected void displayOutOfStockMsg() {
        if (isCheckoutButtonDisable) {
            Toast.makeText(getActivity(), getResources().getString(R.string.out_of_stock), Toast.LENGTH_SHORT).show();
            oosLayout.setVisibility(View.VISIBLE);
            btnCheckout.setBackgroundColor(Color.parseColor("#999999"));
            btnCheckout.setBackgroundResource(R.color.color_light_grey);
        } else if (isInActiveProduct) {
            btnCheckout.setBackgroundColor(Color.parseColor("#999999"));
            btnCheckout.setBackgroundResource(R.color.color_light_grey);
        } else {
            oosLayout.setVisibility(View.GONE);
            btnCheckout.setBackgroundColor(Color.parseColor("#ec5685"));
            btnCheckout.setBackgroundResource(R.color.pink);
        }
    }

    /**
     * Single click handler for checkout, the coupon and CPP buttons, and the out-of-stock actions,
     * dispatched by view id.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_checkout) {
                try {
                    if (getActivity() != null) {

                        // Checkout checks run in this order. Inactive products stop it. A visible
                        // size spinner still on its placeholder stops it. Category gifts without a
                        // chosen size stop it. Remaining offers open OfferCheckDialogue unless an
                        // item is out of stock. Otherwise continueToCheckout runs.
                        if (isInActiveProduct) {
                            Toast.makeText(getActivity(), "Please remove inactive product from cart.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if ((spinnerLayout.getVisibility() == View.VISIBLE) && cartgift) {
                            // Position 0 is the placeholder inserted by the fetch handler.
                            if (spinnerSize.getSelectedItemPosition() == 0) {
                                txtValidation.setVisibility(View.VISIBLE);
                                Toast.makeText(getActivity(), "Please select offer product size", Toast.LENGTH_LONG).show();
                                return;
                            } else {
                                txtValidation.setVisibility(View.GONE);
                                if (allCategoryFreeGiftList != null && allCategoryFreeGiftList.size() > 0) {
                                    if (!isValidate()) {
                                        Toast.makeText(getActivity(), "Please select offer product size", Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    // With no cart yet, or no remaining offers, checkout goes
                                    // straight to continueToCheckout.
                                    if (cartItems != null) // continue if offer not present
                                        if (cartItems.getRemainingOffers() != null && cartItems.getRemainingOffers().getResult().size() > 0) {
                                            try {
                                                if (isCheckoutButtonDisable) {
                                                    Toast.makeText(getActivity(), getResources().getString(R.string.out_of_stock_del_item), Toast.LENGTH_SHORT).show();
                                                } else {
                                                    offerCheckDialogue = new OfferCheckDialogue(getActivity(), cartItems.getRemainingOffers(), CartListFragment.this);
                                                    offerCheckDialogue.showDialog();
                                                }
                                            } catch (Exception e) {
                                                // If the offer dialog cannot be built or shown,
                                                // checkout proceeds without it.
                                                e.printStackTrace();
                                                continueToCheckout();
                                            }
                                        } else {
                                            continueToCheckout();
                                        }
                                    else
                                        continueToCheckout();
                                } else {
                                    if (cartItems != null) // continue if offer not present
                                        if (cartItems.getRemainingOffers() != null && cartItems.getRemainingOffers().getResult().size() > 0) {
                                            try {
                                                if (isCheckoutButtonDisable) {
                                                    Toast.makeText(getActivity(), getResources().getString(R.string.out_of_stock_del_item), Toast.LENGTH_SHORT).show();
                                                } else {
                                                    offerCheckDialogue = new OfferCheckDialogue(getActivity(), cartItems.getRemainingOffers(), CartListFragment.this);
                                                    offerCheckDialogue.showDialog();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                continueToCheckout();
                                            }
                                        } else {
                                            continueToCheckout();
                                        }
                                    else
                                        continueToCheckout();
                                }
                            }
                        } else {
                            if (allCategoryFreeGiftList != null && allCategoryFreeGiftList.size() > 0) {
                                if (!isValidate()) {
                                    Toast.makeText(getActivity(), "Please select offer product size", Toast.LENGTH_LONG).show();
                                    return;
                                } else {
                                    if (cartItems != null && cartItems.getRemainingOffers() != null && cartItems.getRemainingOffers().getResult().size() > 0) {
                                        try {
                                            if (isCheckoutButtonDisable) {
                                                Toast.makeText(getActivity(), getResources().getString(R.string.out_of_stock_del_item), Toast.LENGTH_SHORT).show();
                                                return;
                                            } else {
                                                offerCheckDialogue = new OfferCheckDialogue(getActivity(), cartItems.getRemainingOffers(), CartListFragment.this);
                                                offerCheckDialogue.showDialog();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            continueToCheckout();
                                        }
                                    } else {
                                        continueToCheckout();
                                    }
                                }
                            } else {
                                if (cartItems != null) // continue if offer not present
                                    if (cartItems.getRemainingOffers() != null && cartItems.getRemainingOffers().getResult().size() > 0) {
                                        try {
                                            if (isCheckoutButtonDisable) {
                                                Toast.makeText(getActivity(), getResources().getString(R.string.out_of_stock_del_item), Toast.LENGTH_SHORT).show();
                                            } else {
                                                offerCheckDialogue = new OfferCheckDialogue(getActivity(), cartItems.getRemainingOffers(), CartListFragment.this);
                                                offerCheckDialogue.showDialog();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            continueToCheckout();
                                        }
                                    } else {
                                        continueToCheckout();
                                    }
                                else
                                    continueToCheckout();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (v.getId() == R.id.tv_coupon) {
                AppUtils.hideKeyboard(getActivity());
                applyCouponForCart(true);
            } else if (v.getId() == R.id.tv_coupon_remove) {
                AppUtils.hideKeyboard(getActivity());
                applyCouponForCart(false);
            } else if (v.getId() == R.id.tv_cppcoupon) {
                AppUtils.hideKeyboard(getActivity());
                // When the cart reports is_coupon_emp_code, the CPP field is cleared and the code
                // is refused with a toast.
                if (isCouponEmpCode) {
                    editTextCPPCouponNew.setText("");
                    Toast.makeText(getActivity(), getResources().getString(R.string.cpp_code_not_applicable), Toast.LENGTH_SHORT).show();
                } else {
                    applyCPPCouponForCart(true);
                }

            } else if (v.getId() == R.id.tv_cppcoupon_remove) {
                AppUtils.hideKeyboard(getActivity());
                applyCPPCouponForCart(false);

            } else if (v.getId() == R.id.btn_removestock) {
                // Flags the multi-remove toast for the next fetch, then removes every out-of-stock
                // item.
                isMultiRemove = true;
                removeOOSProduct(false);
            } else if (v.getId() == R.id.btn_movetowishlist) {
                // Flags the multi-wishlist toast, then saves the out-of-stock items to the
                // wishlist; their removal from the cart follows the wishlist reply.
                isMultiWishList = true;
                moveTowishlistOOS();
            }
        }

    };

    /**
     * Last step before leaving the cart. It refuses while checkout is blocked, records whether to
     * skip gifts, and checks that every cached item has a price. It then opens the transaction
     * screen if the user is logged in, or the login screen for a result otherwise. Setting
     * isCheckoutButtonDisable afterwards blocks further taps until onResume clears it.
     */
    public void continueToCheckout() {
        try {
            if (isCheckoutButtonDisable) {
                Toast.makeText(getActivity(), getResources().getString(R.string.out_of_stock_del_item), Toast.LENGTH_LONG).show();
            } else {
                if (ObjectStoreUtil.getCartItems() != null) {
                    ObjectStoreUtil.getCartItems().setSkipGift(checkWithoutGift.isChecked());
                    // A null item or a null price calls onResume, which only resets the checkout
                    // state and tracking, and this tap stops there.
                    for (CartItem item : ObjectStoreUtil.getCartItems().getCartItems()) {
                        if (item == null || item.getProduct_detail().getPrice() == null) {
                            onResume();
                            return;
                        }
                    }
                }
                BaseActivity mActivity = (BaseActivity) getActivity();
                // BaseActivity.isLogin is a static login flag shared across activities.
                if (BaseActivity.isLogin) {
                    AppsFlyerTracking afhelper = new AppsFlyerTracking(getContext());
                    afhelper.trackEvent("af_initiated_checkout",new HashMap<String, Object>());
                    Intent intent = new Intent(getActivity(), TransactionWizardActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    AppUtils.LOGINFROM = "cartCheckout";
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("GuestLogin", "GuestLogin");
                    intent.putExtra(LoginActivity.LOGIN_MESSAGE, getString(R.string.login_message_cart));
                    startActivityForResult(intent, LoginActivity.REQ_CODE);
                }
                isCheckoutButtonDisable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A successful login from checkout goes straight to the transaction screen. It also sets
     * isControlComeFromLogin, which stops later fetches from clearing the codes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LoginActivity.REQ_CODE) {
            if (resultCode == getActivity().RESULT_OK) {
                isControlComeFromLogin = true;
                Intent intent = new Intent(getActivity(), TransactionWizardActivity.class);
                getActivity().startActivity(intent);
            }
        }
    }

    /**
     * Dismisses every dialog this fragment may have open, so none stays showing while the fragment
     * is paused. It also clears any intent coupon, so the coupon is not applied again on return.
     */
    @Override
    public void onPause() {
        try {
            if (mCardArrayAdapter != null && mCardArrayAdapter.deleteDialog != null && mCardArrayAdapter.deleteDialog.isShowing()) {
                mCardArrayAdapter.deleteDialog.dismiss();
            }
            if (materialDialog != null && materialDialog.isShowing()) {
                materialDialog.dismiss();
            }
            if (materialDialogCpp != null && materialDialogCpp.isShowing()) {
                materialDialogCpp.dismiss();
            }
            if (giftWrapDialog != null && giftWrapDialog.isShowing()) {
                giftWrapDialog.dismissDialog();
            }
            if (freeGiftdialog != null && freeGiftdialog.isShowing()) {
                freeGiftdialog.dismiss();
            }
            if (offerCheckDialogue != null && offerCheckDialogue.isShowing()) {
                offerCheckDialogue.dismissDialog();
            }
            copiedCouponCode = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    /**
     * Gives other classes access to the request overlay.
     */
    public RelativeLayout getFullProgressLayout() {
        return fullProgressLayout;
    }

    // flag true removes the item, false updates its quantity
    public void updateCart(CartItems cartItems, MainCardModel mainCardModel, boolean flag) {
        try {
            if (flag)
                removeCartItem(mainCardModel);
            else
                updateCartItem(mainCardModel);

            // If the only item in the passed cartItems is gift wrap, both codes are cleared in the
            // static fields, preferences and cached attributes, and the wrap is removed too.
            if (cartItems.getCartItems().size() == 1 && cartItems.getCartItems().get(0).getProductType() == 3) {
                coupanCode = null;
                sharedPref.setCouponCode("", getActivity());
                sharedPref.setCCPCouponCode("", getActivity());
                ObjectStoreUtil.getCartItems().getCartAttr().setCoupon_code(null);

                affliationCode = null;
                ObjectStoreUtil.getCartItems().getCartAttr().setAffiliationCode(null);
                removeGiftWrapFromCart();
            } else {
                // Otherwise the overlay stays up for the reply and the current codes are written
                // into the passed attributes; an empty list clears both codes.
                fullProgressLayout.setVisibility(View.VISIBLE);
                fullProgressLayout.bringToFront();
                if (affliationCode != null && affliationCode.length() > 0)
                    cartItems.getCartAttr().setAffiliationCode(affliationCode);

                if (coupanCode != null && coupanCode.length() > 0)
                    cartItems.getCartAttr().setCoupon_code(coupanCode);

                if (cartItems.getCartItems().size() == 0) {
                    coupanCode = null;
                    ObjectStoreUtil.getCartItems().getCartAttr().setCoupon_code(null);
                    affliationCode = null;
                    ObjectStoreUtil.getCartItems().getCartAttr().setAffiliationCode(null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the row's new quantity and refetches through the WD variant. The quantity string must
     * parse as an integer; otherwise the exception is printed and nothing is sent, although the
     * update toast flag is already set.
     */
    private void updateCartItem(MainCardModel cartItem) {
        try {
            isUpdateToast = true;
            UpdateCartItem updateCartItem = new UpdateCartItem();
            updateCartItem.setQuantity(Integer.valueOf(cartItem.getQuantity()));
            String couponCode = sharedPref.getCouponCode(getActivity());
            cartService.updateCartItem(cartItem.getId(), updateCartItem, couponCode, sharedPref.getCPPCouponCode(getActivity()), AppUtils.FREE_GIFT_SIZE);
            cartService.getCartItemsWithCouponWD(sharedPref.getCartCount(getActivity()).getCart_id(), couponCode, sharedPref.getCPPCouponCode(getActivity()), AppUtils.FREE_GIFT_SIZE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Saves the given products to the wishlist and remembers the row. When the wishlist reply
     * arrives, moveitemtoWishlist deletes that row from the cart.
     */
    public void addToWishList(ArrayList<WishListRequest> wishListRequestArrayList, MainCardModel mainCardModel) {
        try {
            isWishListToast = true;
            mMainCardModel = mainCardModel;
            fullProgressLayout.setVisibility(View.VISIBLE);
            wishListService.doSaveProductAsync(wishListRequestArrayList);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes the row by id and refetches through the WD variant, with a removal toast flagged for
     * the next fetch.
     */
    private void removeCartItem(MainCardModel cartItem) {
        try {
            isRemoveToast = true;
            String couponCode = sharedPref.getCouponCode(getActivity());
            cartService.deleteCartItem(cartItem.getId(), couponCode, sharedPref.getCPPCouponCode(getActivity()), AppUtils.FREE_GIFT_SIZE);
            cartService.getCartItemsWithCouponWD(sharedPref.getCartCount(getActivity()).getCart_id(), couponCode, sharedPref.getCPPCouponCode(getActivity()), AppUtils.FREE_GIFT_SIZE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes every out-of-stock item in one request. It collects the product-detail ids of items
     * whose stock status is false and joins them with commas: ids 101 and 205 give "101,205", and
     * no such items give "". isWishList is passed on to the server unchanged.
     */
    private void removeOOSProduct(boolean isWishList) {
        // When called from the wishlist flow, moveTowishlistOOS has already shown the overlay.
        if (!isAllutOfStock)
            fullProgressLayout.setVisibility(View.VISIBLE);

        List<CartItem> list = ObjectStoreUtil.getCartItems().getCartItems();
        List<Object> productIds = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            CartItem item = list.get(i);
            if (!item.getStock().getStatus())
                productIds.add(item.getProduct_detail().getId());
        }
        String ids = TextUtils.join(",", productIds);
        try {
            String couponCode = sharedPref.getCouponCode(getActivity());
            cartService.removeOOSProduct(sharedPref.getCartCount(getActivity()).getCart_id(), ids, isWishList, couponCode, sharedPref.getCPPCouponCode(getActivity()), AppUtils.FREE_GIFT_SIZE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same request as removeOOSProduct, but built from items whose product is inactive instead of
     * out of stock.
     */
    private void removeInactiveProduct(boolean isWishList) {
        List<CartItem> list = ObjectStoreUtil.getCartItems().getCartItems();
        List<Object> productIds = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            CartItem item = list.get(i);
            if (!item.getProduct_detail().isActive())
                productIds.add(item.getProduct_detail().getId());
        }
        String ids = TextUtils.join(",", productIds);
        try {
            String couponCode = sharedPref.getCouponCode(getActivity());
            cartService.removeOOSProduct(sharedPref.getCartCount(getActivity()).getCart_id(), ids, isWishList, couponCode, sharedPref.getCPPCouponCode(getActivity()), AppUtils.FREE_GIFT_SIZE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds one wishlist request per out-of-stock item, logs a Branch add-to-wishlist event for
     * each, and saves them all together. isAllutOfStock makes the reply remove those items from
     * the cart.
     */
    private void moveTowishlistOOS() {
        fullProgressLayout.setVisibility(View.VISIBLE);
        isAllutOfStock = true;
        List<CartItem> list = ObjectStoreUtil.getCartItems().getCartItems();
        ArrayList<WishListRequest> wishListRequestArrayList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            CartItem item = list.get(i);
            if (!item.getStock().getStatus()) {
                WishListRequest request = new WishListRequest();
                // The wishlist product is the parent id parsed as an integer, and the item's own
                // id is sent as the child.
                request.setProduct(Integer.parseInt(item.getProduct_detail().getParent_id()));
                request.setChildProduct(item.getProduct_detail().getId());

                // Null or empty combo sizes are sent as "".
                if (TextUtils.isEmpty(item.getCombo_size().getFirstComboSize()))
                    request.setFirstComboSize("");
                else
                    request.setFirstComboSize(item.getCombo_size().getFirstComboSize());

                if (TextUtils.isEmpty(item.getCombo_size().getSecondComboSize()))
                    request.setSecondComboSize("");
                else
                    request.setSecondComboSize(item.getCombo_size().getSecondComboSize());

                if (TextUtils.isEmpty(item.getCombo_size().getMulti_combo_size()))
                    request.setMultiComboSize("");
                else
                    request.setMultiComboSize(item.getCombo_size().getMulti_combo_size());
                wishListRequestArrayList.add(request);
                BranchUniversalObject buo = new BranchUniversalObject()
                        .setCanonicalIdentifier("shop")
                        .setCanonicalUrl("https://www.shop.example")
                        .setContentMetadata(new ContentMetadata()
                                .addCustomMetadata("ADD_TO_WISHLIST", "OOS")
                                .setSku(item.getSku())
                                .addCustomMetadata("PRODUCT_CATEGORY", item.getCategory())
                                .setProductName(item.getName())
                                .setProductVariant(item.getSize())
                                .setProductCondition(ContentMetadata.CONDITION.EXCELLENT)
                                .setContentSchema(BranchContentSchema.COMMERCE_PRODUCT));
                new BranchEvent(BRANCH_STANDARD_EVENT.ADD_TO_WISHLIST)
                        .setDescription("Customer added item to Wishlist from OOS")
                        .addCustomDataProperty("ADD_TO_WISHLIST", "OOS")
                        .addContentItems(buo)
                        .logEvent(getContext());
            }
        }
        wishListService.doSaveProductAsync(wishListRequestArrayList);
    }

    /**
     * Reply to a wishlist save. After the multi-item flow, it removes all out-of-stock items with
     * isWishList set to true. Otherwise it deletes the single row saved by addToWishList and
     * refetches.
     */
    @OnMessage
    public void moveitemtoWishlist(String isMovetoWishList) {
        try {
            // removeOOSProduct runs before the flag is reset, so it does not show the overlay a
            // second time.
            if (isAllutOfStock) {
                removeOOSProduct(true);
                isAllutOfStock = false;
            } else {
                if (mMainCardModel != null) {
                    String couponCode = sharedPref.getCouponCode(getActivity());
                    cartService.deleteCartItem(mMainCardModel.getId(), couponCode, sharedPref.getCPPCouponCode(getActivity()), AppUtils.FREE_GIFT_SIZE);
                    cartService.getCartItemsWithCouponWD(sharedPref.getCartCount(getActivity()).getCart_id(), couponCode, sharedPref.getCPPCouponCode(getActivity()), AppUtils.FREE_GIFT_SIZE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Hides the overlay, so it is not left showing when the screen returns.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (fullProgressLayout != null)
            fullProgressLayout.setVisibility(View.GONE);
    }


    /**
     * Shows a row's extra offers in a title-less dialog that closes from its cancel row;
     * SelectOfferAdapter gets no listener.
     */
    public void showMoreOfferDialog(List<MoreOfferList> objList) {
        final Dialog dialog = new Dialog(getActivity());
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.more_offer, null);
        LinearLayout ll_cancel = (LinearLayout) view.findViewById(R.id.ll_cancel);
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        RecyclerView rv_more_offer = (RecyclerView) view.findViewById(R.id.rv_more_offer);
        rv_more_offer.setLayoutManager(new LinearLayoutManager(getActivity()));
        SelectOfferAdapter selectOfferAdapter = new SelectOfferAdapter(getActivity(), objList, null);
        rv_more_offer.setAdapter(selectOfferAdapter);
        // Taps outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.show();
    }



    /**
     * Fetches last-minute deals for the current cart through Retrofit, which on Android delivers
     * callbacks on the main thread, so the views are updated directly. A null body hides the
     * section. Any non-null list, even an empty one, shows the section with a horizontal adapter.
     */
    private void hitLastMinuteDealApi() {
        CloviaApiInterface api = ApiClient.getApiClient().create(CloviaApiInterface.class);
        Call<List<LastMinuteDeal>> callLastMinuteDeals = api.lastMinuteDeal(UserAgent.getInstance(getActivity()).getHeader(),"https://apis.shop.example/api/v3/carts/" + sharedPref.getCartCount(getActivity()).getCart_id() + "/last-minute-deals");
        callLastMinuteDeals.enqueue(new Callback<List<LastMinuteDeal>>() {
            @Override
            public void onResponse(Call<List<LastMinuteDeal>> call, Response<List<LastMinuteDeal>> response) {
                List<LastMinuteDeal> resp = response.body();
                hideProgressBar();
                // response.body() is null for unsuccessful HTTP replies, which hides the section.
                if (resp != null) {
                    llLastMinuteDeal.setVisibility(View.VISIBLE);
                    tvLastMinuteDeal.setVisibility(View.VISIBLE);
                    rv_last_minute_deal.setVisibility(View.VISIBLE);
                    LastMinuteDealAdapter lastMinuteDealAdapter = new LastMinuteDealAdapter(CartListFragment.this,getActivity(), resp);
                    rv_last_minute_deal.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                    rv_last_minute_deal.setAdapter(lastMinuteDealAdapter);
                } else {
                    llLastMinuteDeal.setVisibility(View.GONE);
                    tvLastMinuteDeal.setVisibility(View.GONE);
                    rv_last_minute_deal.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<List<LastMinuteDeal>> call, Throwable t) {
                hideProgressBar();
            }
        });
    }

    /**
     * The deal tapped last; isItemAndSizeExistInCart reads its product type.
     */
    private LastMinuteDeal singleItemFinal;

    /**
     * Opens a size picker for a tapped deal, offering only sizes with a quantity above zero.
     */
    public void clickAddToCard(LastMinuteDeal singleItem){
        singleItemFinal = singleItem;
        AvailableSize availableSize = singleItem.getProductSize();
        try{
            ArrayList<Size> selectedSizeList = new ArrayList<>();
            // Combo deals filter each combo part's sizes. The for-each keeps iterating the
            // original list, so replacing the list inside the loop leaves the filtered list as the
            // final value; a part with no sizes keeps its list.
            if (availableSize.getComboSizes() != null && availableSize.getComboSizes().size() > 0) {
                for (ComboSize comboSize : availableSize.getComboSizes()) {
                    List<Size> objListSize = new ArrayList<>();
                    for (Size  size: comboSize.getSize()) {
                        if (size.getQuantityValue() > 0)
                            objListSize.add(size);
                        comboSize.setSize(objListSize);
                    }
                }
            } else {
                // Single deals filter their one size list the same way.
                List<Size> objListSize = new ArrayList<>();
                for (Size size : availableSize.getSize()) {
                    if (size.getQuantityValue() > 0)
                        objListSize.add(size);
                    selectedSizeList.add(size);
                }
                availableSize.setSize(objListSize);
            }
            // The dialog gets this fragment as its listener, and the chosen sizes come back
            // through addToCart.
            if (sizeDialog == null) {
                sizeDialog = new SizeDialog(this, getActivity(), availableSize, this,"product_listing_page");
                sizeDialog.setSku(singleItem.getSku());
                sizeDialog.showDialog();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Listener callback for a chosen size; a child size means a combo. If the same product and
     * size already exist in the cart, it toasts instead of adding.
     */
    @Override
    public void addToCart(Size selectedSize, Size childSelectedSize, AvailableSize availableSize) {
        try {
            if (getActivity() != null) {
                setAddToCardClicked(false);
                if (childSelectedSize != null) {
                    if (isItemAndSizeExistInCart(availableSize, selectedSize, childSelectedSize))
                        Toast.makeText(getActivity(), "Product already exist in cart", Toast.LENGTH_SHORT).show();
                    else
                        addProductInCart(selectedSize, childSelectedSize, availableSize);

                } else {
                    if (isItemAndSizeExistInCart(availableSize, selectedSize, null))
                        Toast.makeText(getActivity(), "Product already exist in cart", Toast.LENGTH_SHORT).show();
                    else
                        addProductInCart(selectedSize, childSelectedSize, availableSize);
                }
            }
        } catch (Exception
                e) {
            e.printStackTrace();
        }
    }
    /**
     * Checks whether a deal with these sizes is already in the cart by scanning the shared rows,
     * and returns false when no row matches.
     */
    private boolean isItemAndSizeExistInCart(AvailableSize availableSize, Size selectedSize, Size childSelectedSize) {
        try {
            if (ObjectStoreUtil.getCartModel() == null) return false;
            if (singleItemFinal == null) return false;
            boolean isItemExist = false;
            for(int i=0;i<ObjectStoreUtil.getCartModel().size();i++){
                MainCardModel  mainCardModel = ObjectStoreUtil.getCartModel().get(i);
                // Without a product id on the size set, the selected size's own product id is
                // compared with each row's product, whatever the size.
                if (availableSize.getProductId() == null || availableSize.getProductId() == 0) {
                    if (selectedSize.getProductId().equals(mainCardModel.getProduct())) {
                        return true;
                    }
                } else {
                    if (availableSize.getProductId().equals(mainCardModel.getProduct())) {
                        // Combos match when the child label equals the row's first size and the
                        // selected label its second, ignoring case. Other products match on the
                        // selected label alone, so "m" matches a row holding "M".
                        if (singleItemFinal.getProductType() == 1) {
                            if (childSelectedSize.getLabel().equalsIgnoreCase(mainCardModel.getFirstSize()) && selectedSize.getLabel().equalsIgnoreCase(mainCardModel.getSecondSize())) {
                                return true;
                            }
                        } else {
                            if (selectedSize != null && selectedSize.getLabel().equalsIgnoreCase(mainCardModel.getSelectedSize())) {
                                return true;
                            }
                        }
                    }
                }
            }
            return isItemExist;
        } catch (Exception e) {
            // Any exception counts as not present, so the add goes ahead.
            return false;
        }
    }
    /**
     * Vibrates and adds the selected size's product to the current cart; the AddCartResponse reply
     * reaches itemAddedToCart.
     */
    private void addProductInCart(Size selectedSize, Size childSelectedSize, AvailableSize availableSize) throws Exception {
        if (getActivity() != null) {
            AppUtils.vibrateDevice(getContext());
            AddCartItem addCartItem = new AddCartItem();
            addCartItem.setProduct(selectedSize.getProductId());
            addCartItem.setCart(sharedPref.getCartCount(getActivity()).getCart_id());
            cartService.addItemToCart(addCartItem);
        }
    }

    /**
     * Required by IListScreenListener; nothing is recorded here.
     */
    @Override
    public void setAddToCardClicked(boolean b) {

    }

    /**
     * After a deal is added, refetches the cart with the stored codes and free-gift size and shows
     * the base progress bar, which the fetch handler hides.
     */
    @OnMessage
    public void itemAddedToCart(AddCartResponse addedItem) {
        try {
            String couponCode = sharedPref.getCouponCode(getActivity());
            String cppCouponCode = sharedPref.getCPPCouponCode(getActivity());
            String maskGiftCode = AppUtils.FREE_GIFT_SIZE;
            showProgressBar();
            cartService.getCartItemsWithCoupon(sharedPref.getCartCount(getActivity()).getCart_id(), couponCode, cppCouponCode, maskGiftCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public wrapper over showShippingMsg.
     */
    public void showToolTip(String msg) {
        showShippingMsg(msg);
    }
    /**
     * Returns true unless some category gift has options but no selection, using the current state
     * from the adapter. Example: gifts [3 options, selected] and [2 options, not selected] fail,
     * while a gift with no options is skipped. It always sets checkValidate and redraws the list
     * when the adapter exists.
     */
    private boolean isValidate() {
        boolean isValidate = true;
        checkValidate = true;

        if (categoryFreeGiftAdapter != null) {
            List<AllCategoryFreeGift> allCategoryFreeGifts = categoryFreeGiftAdapter.getSize();
            for (int i = 0; i < allCategoryFreeGifts.size(); i++) {
                if (allCategoryFreeGifts.get(i).getOptions().size() > 0 && !allCategoryFreeGifts.get(i).isSelected()) {
                    isValidate = false;
                    break;
                }
            }
            categoryFreeGiftAdapter.notifyDataSetChanged();
        }
        return isValidate;

    }
    /**
     * Shows the offers in a full-width dialog anchored at the bottom. Its own coupon field applies
     * a typed code through hitCoupon, and the dialog then closes.
     */
    private void showDialogBottom(List<ViewOffers> viewOffersList) {
        dialogfree = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        dialogfree.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogfree.setContentView(R.layout.cart_offers_list);
        Window window = dialogfree.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        dialogfree.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        wlp.gravity = Gravity.BOTTOM;
        // Clears only the blur flag bit and keeps the other window flags.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        ImageView ivCancel = (ImageView) dialogfree.findViewById(R.id.iv_cancel);
        // This local field shadows the fragment's editTextCoupon; only the dialog's field is read
        // here.
        EditText editTextCoupon = (EditText) dialogfree.findViewById(R.id.etxt_coupon_code);
        Button txtCoupn = (Button) dialogfree.findViewById(R.id.tv_coupon);
        RecyclerView rvMyoffers = (RecyclerView) dialogfree.findViewById(R.id.rv_myoffers);
        rvMyoffers.setLayoutManager(new LinearLayoutManager(getActivity()));
        ViewOffersAdapter viewDealAdapter = new ViewOffersAdapter(getActivity(), viewOffersList, this);
        rvMyoffers.setAdapter(viewDealAdapter);
        txtCoupn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty or blank input is ignored without a message.
                if (!TextUtils.isEmpty(editTextCoupon.getText().toString().trim())) {
                    hitCoupon(editTextCoupon.getText().toString().trim());
                    dialogfree.dismiss();
                }

            }
        });

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogfree.dismiss();
            }
        });
        dialogfree.show();
    }
    /**
     * Applies a given code; the offers dialog and the fetch handler's intent coupon use it. It
     * closes the offers dialog, then follows the apply steps of applyCouponForCart: store the
     * code, copy the rows, send applyCoupon and a WD fetch, and time the call as "CouponApply".
     */
    public void hitCoupon(String code) {
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(getActivity(), "Please Enter Coupon Code", Toast.LENGTH_SHORT).show();
        } else {

            if (dialogfree != null && dialogfree.isShowing()) {
                dialogfree.dismiss();
            }
            coupanCode = code;

            ObjectStoreUtil.getCartItems().getCartAttr().setCoupon_code(coupanCode);
            CartItems cartItems = new CartItems();
            cartItems.setCartAttr(new CartAttribute());

            if (coupanCode != null && coupanCode.length() > 0)
                cartItems.getCartAttr().setCoupon_code(coupanCode);
            if (affliationCode != null && affliationCode.length() > 0)
                cartItems.getCartAttr().setAffiliationCode(affliationCode);

            // The code as passed, untrimmed, ends up as the attribute's coupon code.
            cartItems.getCartAttr().setCoupon_code(code);
            List<CartItem> items = cartItems.getCartItems();

            for (int i = 0; i < ObjectStoreUtil.getCartModel().size(); i++) {
                MainCardModel mainCardModel = ObjectStoreUtil.getCartModel().get(i);
                CartItem item = new CartItem();
                item.setName(mainCardModel.getHeaderTitle());
                modelTrackName = item.getName();
                trackId = item.getSku();
                trackName = item.getName();
                item.setOfferMessage(mainCardModel.getOfferMessage());
                item.setStock(mainCardModel.isStock());
                item.setPrice(mainCardModel.getPrice1());
                item.setSku(mainCardModel.getSku());
                item.setSlug(mainCardModel.getSlug());
                item.setMessage(mainCardModel.getMessage());
                item.setQuantityValue(mainCardModel.getQuantityValue());
                item.setProductType(mainCardModel.getProductTypeValue());
                if (mainCardModel.getProductTypeValue() == 1) {
                    item.setFirstSelectedSize(mainCardModel.getFirstSize());
                    item.setSecondSelectedSize(mainCardModel.getSecondSize());
                    item.setQuantity(Integer.parseInt(mainCardModel.getComboQuantity()));
                } else {
                    item.setSize(mainCardModel.getSizeValue());
                    if (mainCardModel.getQuantity() != null)
                        item.setQuantity(Integer.parseInt(mainCardModel.getQuantity()));
                }
                if (mainCardModel.getProductTypeValue() == 3) {
                    item.setSize(null);
                    item.setQuantity(1);
                    item.setQuantityValue(1);
                    Stock stock = new Stock();
                    stock.setStatus(true);
                    item.setStock(stock);
                    if (giftWrapInstance != null) {
                        giftWrapInstance.setName(mainCardModel.getName());
                        giftWrapInstance.setThumbnail(mainCardModel.getProduct_detail().getThumbnail());
                        cartItems.getCartAttr().setGiftWrap(giftWrapInstance);
                    }
                }
                items.add(item);
            }
            // Set before the network check, so a later fetch toasts the result.
            isHitForCoupanCode = true;
            if (networkManager != null && networkManager.isNetworkAvaialble()) {
                try {
                    fullProgressLayout.setVisibility(View.VISIBLE);
                    fullProgressLayout.bringToFront();
                    apiType = "CouponApply";
                    localTime = System.currentTimeMillis();
                    ApplyCoupon model = new ApplyCoupon();
                    model.setCode(coupanCode);
                    cartService.applyCoupon(sharedPref.getCartCount(getActivity()).getCart_id(), model,
                            sharedPref.getCPPCouponCode(getActivity()), AppUtils.FREE_GIFT_SIZE);

                    cartService.getCartItemsWithCouponWD(
                            sharedPref.getCartCount(getActivity()).getCart_id(),
                            coupanCode,
                            sharedPref.getCPPCouponCode(getActivity()),
                            AppUtils.FREE_GIFT_SIZE);
                    isCouponApi = true;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Cleared even when offline, so an intent coupon is tried only once.
            copiedCouponCode = null;
        }
    }
    /**
     * Requests the cart's view-offers data. Only a body with status 200 and a non-empty list opens
     * the bottom dialog; any other reply just hides the progress bar.
     */
    private void hitViewOffersApi() {

        CloviaApiInterface api = ApiClient.getApiClient().create(CloviaApiInterface.class);
        Call<ViewOffersResponse> callViewOffers = api.viewOffers(UserAgent.getInstance(getActivity()).getHeader(),"https://apis.shop.example/api/v3/carts-new/" + sharedPref.getCartCount(getActivity()).getCart_id() + "/get-view-offers-data/");
        callViewOffers.enqueue(new Callback<ViewOffersResponse>() {
            @Override
            public void onResponse(Call<ViewOffersResponse> call, Response<ViewOffersResponse> response) {
                ViewOffersResponse resp = response.body();
                hideProgressBar();
                if (resp != null) {
                    // getStatus is a field in the response body, checked separately from the HTTP
                    // status.
                    if (resp.getStatus() == 200) {
                        if (resp.getViewOffers() != null && resp.getViewOffers().size() > 0) {
                            showDialogBottom(resp.getViewOffers());
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<ViewOffersResponse> call, Throwable t) {
                hideProgressBar();
            }
        });
    }
}
