/*
 * Shows the recently viewed products in a two-column grid when there is more than one, otherwise
 * in a single-column list, and runs an add-to-cart flow for them. Tapping a row opens the product
 * detail screen. Tapping add-to-cart sets isAddToCardClicked and asks sizeService for sizes. The
 * injector delivers the answer to onAvailableSizeFetched, which shows a NotifyMeDialog for
 * sold-out items or a SizeDialog otherwise. The size dialog calls addToCart, which checks the
 * cached cart, fills mainCardModel and posts it through cartService. onCartItemAdded then appends
 * a clone of the item to the cached cart.
 */
package com.brasabex.clovia.shop.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.ProductDetailActivity;
import com.brasabex.clovia.shop.activity.SettingViewActivity;
import com.brasabex.clovia.shop.campign.DeepLinking;
import com.brasabex.clovia.shop.campign.FacebookEventTracking;
import com.brasabex.clovia.shop.campign.QGEventManager;
import com.brasabex.clovia.shop.interfac.IListScreenListener;
import com.brasabex.clovia.shop.model.MainCardModel;
import com.brasabex.clovia.shop.model.request.AddCartItem;
import com.brasabex.clovia.shop.model.request.ComboSizesRequest;
import com.brasabex.clovia.shop.model.response.AddCartResponse;
import com.brasabex.clovia.shop.model.response.AvailableSize;
import com.brasabex.clovia.shop.model.response.ComboSize;
import com.brasabex.clovia.shop.model.response.Size;
import com.brasabex.clovia.shop.recyclerList.ClickListener;
import com.brasabex.clovia.shop.recyclerList.HidingScrollListener;
import com.brasabex.clovia.shop.recyclerList.RecyclerGridAdaptor;
import com.brasabex.clovia.shop.recyclerList.RecyclerListAdaptor;
import com.brasabex.clovia.shop.services.CartService;
import com.brasabex.clovia.shop.services.SizeService;
import com.brasabex.clovia.shop.utility.AppUtils;
import com.brasabex.clovia.shop.view.custom.NotifyMeDialog;
import com.brasabex.clovia.shop.view.custom.SizeDialog;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;
import com.brasabex.clovia.shop.view.util.ObjectStoreUtil;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;
import com.webengage.sdk.android.WebEngage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecentFragmentNew extends BaseProductFragment implements IListScreenListener {

    public static final String TAG = RecentFragmentNew.class.getSimpleName();
    /**
     * Both adapters hold this same list, replaced in onCreateView by the stored recently viewed
     * models; adapter position 0 is a header, so adapter position p maps to index p - 1 here.
     */
    private ArrayList<MainCardModel> arrProducts = new ArrayList<>();
    private RecyclerView mCardGridRecyclerView;
    private RecyclerView mCardListRecyclerView;
    private RecyclerGridAdaptor mCardGridRecyclerAdaptor;
    private RecyclerListAdaptor mCardListRecyclerAdaptor;
    public Activity mActivity;
    /**
     * Blocks a second add-to-cart tap while a flow is running; set on the tap and cleared by
     * addToCart, the sold-out path, or a failure while handling sizes.
     */
    public boolean isAddToCardClicked = false;
    /**
     * Built in onAvailableSizeFetched, and a new dialog is made only while this is still null.
     */
    public SizeDialog sizeDialog;
    /**
     * Static, and assigned by AsyncService.inject through RecentFragmentNewInjector to a
     * SizeServiceImpl bound to this fragment.
     */
    @InjectService
    public static SizeService sizeService;
    /**
     * Clone of the tapped product, held between the size request and its response.
     */
    private MainCardModel selectedItem;
    /**
     * True only while this fragment's own cart request is pending, so onCartItemAdded acts on one
     * response per request.
     */
    private boolean isCartApi = false;

    public NotifyMeDialog notifyMeDialog;
    /**
     * Product being added; taken from selectedItem when sizes arrive, then filled with sizes and
     * ids by addProductInCart and read again when the cart response arrives.
     */
    public MainCardModel mainCardModel;

    @InjectService
    public static CartService cartService;
    private MySharedPrefrence mySharedPrefrence;
    private ProgressDialog progressDialog;
    private MaterialDialog mDialog = null;

    /**
     * Returns a new instance of this fragment.
     */
    public static Fragment newInstance() {
        return new RecentFragmentNew();
    }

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
    public void onStart() {
        super.onStart();
        // Reports the screen to WebEngage analytics on every start, including a return from the
        // detail screen.
        WebEngage.get().analytics().screenNavigated("Recently Viewed Screen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_recent_new,
                container, false);

        setHasOptionsMenu(true);

        ((SettingViewActivity) getActivity()).displayToolBarTitle("Recently Viewed");
        // The adapters created below receive this reference, so whatever the stored list holds at
        // this moment is what both views show.
        arrProducts = ObjectStoreUtil.getRecentlyViewedModels();
        mySharedPrefrence = new MySharedPrefrence();
        mCardGridRecyclerView = (RecyclerView) rootView
                .findViewById(R.id.recycler_grid_view);


        mCardGridRecyclerView.setHasFixedSize(true);

        final GridLayoutManager gridLayoutManager = new GridLayoutManager((SettingViewActivity) getActivity(), 2);
        mCardGridRecyclerView.setLayoutManager(gridLayoutManager);

        mCardGridRecyclerAdaptor = new RecyclerGridAdaptor((SettingViewActivity) getActivity(), arrProducts, false, "recentlist");
        mCardGridRecyclerAdaptor.setIsDeleteIconToBeVisible(false);
        mCardGridRecyclerView.setAdapter(mCardGridRecyclerAdaptor);

        mCardGridRecyclerView.addOnScrollListener(new HidingScrollListener(gridLayoutManager) {
            @Override
            public void onHide() {

            }

            @Override
            public void onShow() {

            }

            @Override
            public void onLoadMore(int lastVisibleItemIndex) {

            }
        });


        // Header rows span the full width and other rows take one column; with a span count of 2,
        // a header at position 0 gets 2 and each product gets 1.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return mCardGridRecyclerAdaptor.isHeader(i) ? gridLayoutManager.getSpanCount() : 1;
            }
        });


        mCardListRecyclerView = (RecyclerView) rootView
                .findViewById(R.id.recycler_list_view);


        mCardListRecyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager((SettingViewActivity) getActivity());
        mCardListRecyclerView.setLayoutManager(linearLayoutManager);


        mCardListRecyclerAdaptor = new RecyclerListAdaptor((SettingViewActivity) getActivity(), arrProducts, false, "recentlist");
        mCardListRecyclerAdaptor.setIsDeleteIconToBeVisible(false);
        mCardListRecyclerView.setAdapter(mCardListRecyclerAdaptor);
        mCardListRecyclerView.addOnScrollListener(new HidingScrollListener(linearLayoutManager) {
            @Override
            public void onHide() {

            }

            @Override
            public void onShow() {

            }

            @Override
            public void onLoadMore(int lastVisibleItemIndex) {

            }
        });

        // Chooses the layout by count: 2 or more products show the grid, while 0 or 1 product
        // shows the list.
        if (arrProducts.size() > 1) {
            mCardGridRecyclerView.setVisibility(View.VISIBLE);
            mCardListRecyclerView.setVisibility(View.GONE);
        } else {
            mCardGridRecyclerView.setVisibility(View.GONE);
            mCardListRecyclerView.setVisibility(View.VISIBLE);
        }

        new QGEventManager(getActivity()).webEngageProductReviewed(arrProducts);

        // Fills the static sizeService and cartService and registers this fragment for their
        // messages; onResume does this again.
        AsyncService.inject(this);

        return rootView;
    }

    @Override
    public void onResume() {

        // fetch message emitted from service
        // register to receive from webservice call
        AsyncService.inject(this);

        // The click listeners are set here rather than in onCreateView, so both adapters get fresh
        // listeners on every resume.
        mCardGridRecyclerAdaptor.setOnItemClickListener(new ClickListener() {
            @Override
            public void onItemClick(int position, View v) {

                // if user click header then don't do anything
                if (position != 0) {
                    recyclerItemClick(position);
                }
            }

            @Override
            public void onAddToCartClicked(int position, View v) {

                // The flag lets only the first tap start a flow until the flow clears it.
                if (!isAddToCardClicked) {
                    try {
                        setAddToCardClicked(true);
                        showProgress();
                        // position - 1 skips the header, so adapter position 3 reads
                        // arrProducts[2].
                        fetchSizeForSelectedProduct(arrProducts.get(position - 1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onSaveForLaterIconClick(int position, View v) {

            }

            @Override
            public void onDeleteSaveForLaterIconClick(int position, View v) {


            }

            @Override
            public void onCategoryBannerClicked(int position, View v) {

            }
        });

        mCardListRecyclerAdaptor.setOnItemClickListener(new ClickListener() {
            @Override
            public void onItemClick(int position, View v) {

                // if user click header then don't do anything
                if (position != 0) {
                    recyclerItemClick(position);
                }
            }

            @Override
            public void onAddToCartClicked(int position, View v) {

                if (!isAddToCardClicked) {
                    try {
                        setAddToCardClicked(true);
                        showProgress();
                        fetchSizeForSelectedProduct(arrProducts.get(position - 1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onSaveForLaterIconClick(int position, View v) {

            }

            @Override
            public void onDeleteSaveForLaterIconClick(int position, View v) {


            }

            @Override
            public void onCategoryBannerClicked(int position, View v) {

            }
        });

        super.onResume();
    }

    /**
     * Opens ProductDetailActivity on its picture view with the product passed as a serializable
     * extra. It is started from the host activity with request code 200, so the result goes to the
     * activity's onActivityResult. The isAdded and null-activity checks skip the tap once the
     * fragment is detached.
     */
    private void recyclerItemClick(int position) {
        if (isAdded()) {
            try {
                if (getActivity() != null) {
                    MainCardModel product = arrProducts.get(position - 1);
                    Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("fragment", ProductDetailActivity.PRODUCT_PICTURE_VIEW_FRAGMENT);
                    bundle.putSerializable(MainCardModel.KEY_FAVORITE_ARGS, product);
                    intent.putExtras(bundle);
                    getActivity().startActivityForResult(intent, 200);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setAddToCardClicked(boolean isAddToCardClicked) {
        this.isAddToCardClicked = isAddToCardClicked;
    }

    /**
     * Creates the progress dialog once and reuses it while it is still open. The custom layout and
     * transparent window background are applied on every call.
     */
    public void showProgress() {

        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(getActivity(), "", "", true);
        }
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setContentView(R.layout.progress_layout);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Clearing the reference makes the next showProgress create a new dialog.
     */
    public void stopProgress() {

        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    /**
     * Keeps a clone of the product and requests its sizes by slug. The reply comes back through
     * onAvailableSizeFetched.
     */
    public void fetchSizeForSelectedProduct(MainCardModel item) {
        selectedItem = (MainCardModel) item.clone();
        sizeService.getSizeAsyncWithCache(item.getSlug());

    }


    @OnMessage
    public void onAvailableSizeFetched(AvailableSize response) {

        try {
            ArrayList<Size> sizesForNotifyMe = new ArrayList<>();
            // Combo product: each combo's size list is replaced by its sizes with quantity above
            // zero, and sizesForNotifyMe stays empty.
            if (response.getComboSizes() != null && response.getComboSizes().size() > 0) {
                for (ComboSize comboSize : response.getComboSizes()) {


                    List<Size> sizes = new ArrayList<>();
                    for (Size size : comboSize.getSize()) {
                        if (size.getQuantityValue() > 0) {
                            sizes.add(size);
                        }
                        comboSize.setSize(sizes);
                    }

                }
            } else {

                // Single product: the response keeps only sizes with quantity above zero, while
                // sizesForNotifyMe gets every size. For example, S with 0 and M with 3 leave M in
                // the response and S and M in the notify list.
                List<Size> sizes = new ArrayList<>();
                for (Size size : response.getSize()) {
                    if (size.getQuantityValue() > 0) {
                        sizes.add(size);
                    }
                    sizesForNotifyMe.add(size);
                }
                response.setSize(sizes);

            }

            stopProgress();
            mainCardModel = selectedItem;
            // Sold-out items go to the notify-me dialog, which gets a size list only for product
            // type value 0 when there are sizes to offer.
            if (mainCardModel.isSoldout()) {
                if (notifyMeDialog == null) {
                    notifyMeDialog = new NotifyMeDialog(getActivity(), this, "recentlist");
                    notifyMeDialog.setProductTypeValue(mainCardModel.getProductTypeValue());
                    notifyMeDialog.setSku(mainCardModel.getSku());
                    if (mainCardModel.getProductTypeValue() == 0) {
                        if (sizesForNotifyMe.size() > 0) {
                            notifyMeDialog.setSize(sizesForNotifyMe);
                        }
                    }
                    notifyMeDialog.setSlug(mainCardModel.getId());
                    notifyMeDialog.init();
                    notifyMeDialog.showDialog();
                    // The notify path never reaches addToCart, so the flag is cleared here to
                    // accept the next tap.
                    setAddToCardClicked(false);
                }
            } else {
                // In-stock items get the size dialog with the filtered response; the user's choice
                // arrives in addToCart.
                if (sizeDialog == null) {
                    sizeDialog = new SizeDialog(this, mActivity, response, this, "recentlist");
                    sizeDialog.setSku(mainCardModel.getSku());
                    sizeDialog.showDialog();
                }
            }

        } catch (Exception e) {
            // A failure anywhere above clears the flag so add-to-cart taps work again.
            setAddToCardClicked(false);
            e.printStackTrace();
        }


    }

    /**
     * Called back by the size dialog. It clears the flag, then either shows an "already exist"
     * toast or adds the item; a null secondSize means a single-size choice.
     */
    @Override
    public void addToCart(Size firstSize, Size secondSize, AvailableSize availableSize) {
        setAddToCardClicked(false);
        if (secondSize != null) {
            if (isItemAndSizeExistInCart(availableSize, firstSize, secondSize)) {
                Toast.makeText(getActivity(), "Product already exist in cart", Toast.LENGTH_SHORT).show();
            } else {
                addProductInCart(firstSize, secondSize, availableSize);
            }
        } else {
            if (isItemAndSizeExistInCart(availableSize, firstSize, null)) {
                Toast.makeText(getActivity(), "Product already exist in cart", Toast.LENGTH_SHORT).show();
            } else {
                addProductInCart(firstSize, secondSize, availableSize);
            }
        }
    }


    /**
     * Scans the cached cart for a matching entry; a missing cart or mainCardModel, or any
     * exception, counts as not present.
     */
    private boolean isItemAndSizeExistInCart(AvailableSize availableSize, Size firstSize, Size secondSize) {

        try {
            if (ObjectStoreUtil.getCartModel() == null) {
                return false;
            }
            if (mainCardModel == null) {
                return false;
            }
            int count = ObjectStoreUtil.getCartModel().size();
            for (int i = 0; i < count; i++) {

                MainCardModel model = ObjectStoreUtil.getCartModel().get(i);
                // With no product id in the size response (null or 0), a cart entry matches on
                // firstSize's product id alone.
                if (availableSize.getProductId() == null || availableSize.getProductId() == 0) {
                    if (firstSize.getProductId().equals(model.getProduct())) {
                        return true;
                    }
                } else if (availableSize.getProductId().equals(model.getProduct())) {
                    // Product type "1" compares the sizes crossed, secondSize against the stored
                    // first size and firstSize against the stored second size, matching how
                    // addProductInCart stores them. Other types compare firstSize with the stored
                    // selected size, ignoring case.
                    if (mainCardModel.getProductType().equalsIgnoreCase("1")) {
                        if (secondSize.getLabel().equalsIgnoreCase(model.getFirstSize())) {

                            if (firstSize.getLabel().equalsIgnoreCase(model.getSecondSize())) {
                                return true;
                            }
                        }

                    } else {
                        if (firstSize != null) {
                            if (firstSize.getLabel().equalsIgnoreCase(model.getSelectedSize())) {
                                return true;
                            }
                        }

                    }

                }

            }
            return false;
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Vibrates, records the size options on mainCardModel, fills the chosen sizes and product id,
     * and then sends the cart request and the Facebook and WebEngage add-to-cart events. A failure
     * in the WebEngage event is caught on its own and does not stop the rest.
     */
    private void addProductInCart(final Size firstSize, final Size secondSize, AvailableSize availableSize) {
        AppUtils.vibrateDevice(getContext());
        setSizesIncartItem(firstSize, secondSize, availableSize);
        if (secondSize != null) {
            mainCardModel.setProduct(availableSize.getProductId());
            // The labels are stored crossed, so secondSize becomes the first size and firstSize
            // the second, and the combo quantity is fixed at "1".
            mainCardModel.setFirstSize(secondSize.getLabel());
            mainCardModel.setSecondSize(firstSize.getLabel());
            mainCardModel.setComboQuantity("1");
            measureAddToCart(mainCardModel);
            hitToNotifyServerToAddItemInCart();


            new FacebookEventTracking(getActivity()).logAddedToCartEvent(mainCardModel.getCategories(), mainCardModel.getSku(),
                    mainCardModel.getPrice());
            // add for QGraph event
            try {
                new QGEventManager(getActivity()).webEngageProductAddedToCart(mainCardModel, DeepLinking.isLaunchFromQgraphNotification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Product type "2" uses the response's product id, while other single products use the
            // product id of the chosen size.
            if (mainCardModel.getProductType().equalsIgnoreCase("2")) {
                mainCardModel.setProduct(availableSize.getProductId());
            } else {
                mainCardModel.setProduct(firstSize.getProductId());
            }
            mainCardModel.setSelectedSize(firstSize.getLabel());
            mainCardModel.setQuantity("1");
            measureAddToCart(mainCardModel);

            hitToNotifyServerToAddItemInCart();

            new FacebookEventTracking(getActivity()).logAddedToCartEvent(mainCardModel.getCategories(), mainCardModel.getSku(),
                    mainCardModel.getPrice());
            // add for QGraph event
            try {
                new QGEventManager(getActivity()).webEngageProductAddedToCart(mainCardModel, DeepLinking.isLaunchFromQgraphNotification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Copies the available size labels and their label-to-value maps onto mainCardModel. For
     * combos, combo 1 supplies the first values and combo 0 the second, in line with the crossed
     * labels, so the response needs at least two combos.
     */
    private void setSizesIncartItem(Size firstSize, Size secondSize, AvailableSize availableSize) {
        ArrayList<String> sizes = new ArrayList<>();
        ArrayList<String> firstComboSizes = new ArrayList<>();
        Map<String, String> firstComboValues = new HashMap<>();
        ArrayList<String> secondComboSizes = new ArrayList<>();
        Map<String, String> secondComboValues = new HashMap<>();
        Map<String, String> values = new HashMap<>();
        if (secondSize != null) {
            for (Size size : availableSize.getComboSizes().get(1).getSize()) {
                firstComboSizes.add(size.getLabel());
                firstComboValues.put(size.getLabel(), size.getValue());
            }
            for (Size size : availableSize.getComboSizes().get(0).getSize()) {
                secondComboSizes.add(size.getLabel());
                secondComboValues.put(size.getLabel(), size.getValue());
            }
            mainCardModel.setFirstValues(firstComboValues);
            mainCardModel.setSecondValues(secondComboValues);
        } else {

            for (Size size : availableSize.getSize()) {
                sizes.add(size.getLabel());
                values.put(size.getLabel(), size.getValue());
                // Copies the stock quantity of the chosen size, matched on label ignoring case.
                if (firstSize.getLabel().equalsIgnoreCase(size.getLabel())) {
                    mainCardModel.setQuantityValue(size.getQuantityValue());
                }
            }

            mainCardModel.setSizes(sizes);
            mainCardModel.setValues(values);
        }

    }

    /**
     * Builds the add-cart request with the product and the cart id kept in shared preferences.
     * Product type value 1 adds the first and second combo size values and the combo quantity,
     * value 2 adds the multi-combo size and the quantity, and other values send only product and
     * cart.
     */
    private void hitToNotifyServerToAddItemInCart() {

        try {
            AddCartItem item = new AddCartItem();
            item.setProduct(mainCardModel.getProduct());
            item.setCart(mySharedPrefrence.getCartCount(mActivity).getCart_id());

            if (mainCardModel.getProductTypeValue() == 1) {
                ComboSizesRequest comboSizesRequest = new ComboSizesRequest();
                comboSizesRequest.setFirstComboSize(mainCardModel.getFirstSizeValue());
                comboSizesRequest.setSecondComboSize(mainCardModel.getSecondSizeValue());
                item.setComboSizes(comboSizesRequest);
                if (mainCardModel.getComboQuantity() != null) {
                    item.setQuantity(Integer.parseInt(mainCardModel.getComboQuantity()));
                }
            } else if (mainCardModel.getProductTypeValue() == 2) {
                ComboSizesRequest comboSizesRequest = new ComboSizesRequest();
                comboSizesRequest.setMulti_combo_size(mainCardModel.getSizeValue());
                item.setComboSizes(comboSizesRequest);
                if (mainCardModel.getQuantity() != null) {
                    item.setQuantity(Integer.parseInt(mainCardModel.getQuantity()));
                }
            }
            // Set right before the call, so a failure while building the request, such as a
            // quantity that does not parse, leaves it false and sends nothing.
            isCartApi = true;
            cartService.addItemToCart(item);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnMessage
    public void onCartItemAdded(AddCartResponse response) {

        if (response != null) {
            if (isCartApi) {
                mainCardModel.setId("" + response.getId());
                isCartApi = false;

                // Stores a clone, with the product id taken from the server response, in the
                // cached cart, so later duplicate checks see this item.
                MainCardModel item = (MainCardModel) mainCardModel.clone();
                item.setProduct(response.getProduct());


                ObjectStoreUtil.getCartModel().add(item);

                Toast.makeText(getActivity(), "Product added to cart", Toast.LENGTH_SHORT).show();
                ((SettingViewActivity) getActivity()).setCartNotificationCountAdd(1);
            }
        }
    }

}
