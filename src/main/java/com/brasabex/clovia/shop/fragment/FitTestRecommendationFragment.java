/*
 * Shows the products returned by the fit test recommendation request as cards in a two-column grid
 * or a single list, and lets the user open a product, toggle it in the wish list or add it to the
 * cart. Both adapters share the arrProducts list. Data comes in through the @OnMessage handlers:
 * onProductListFetched stores the products, refreshList turns them into MainCardModel cards, and
 * both adapters redraw. Adding to the cart is a chain: a card tap stores a clone in selectedItem
 * and requests sizes, onAvailableSizeFetched opens a size or notify-me dialog, the dialog calls
 * addToCart, and onCartItemAdded records the server's reply in the local cart store.
 */
package com.brasabex.clovia.shop.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.BaseActivity;
import com.brasabex.clovia.shop.activity.FitTestRecommendationActivity;
import com.brasabex.clovia.shop.activity.ProductDetailActivity;
import com.brasabex.clovia.shop.campign.AppsFlyerTracking;
import com.brasabex.clovia.shop.campign.DeepLinking;
import com.brasabex.clovia.shop.campign.FacebookEventTracking;
import com.brasabex.clovia.shop.campign.QGEventManager;
import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.interfac.IListScreenListener;
import com.brasabex.clovia.shop.model.BannerProduct;
import com.brasabex.clovia.shop.model.MainCardModel;
import com.brasabex.clovia.shop.model.request.AddCartItem;
import com.brasabex.clovia.shop.model.request.BaseRequestObject;
import com.brasabex.clovia.shop.model.request.ComboSizesRequest;
import com.brasabex.clovia.shop.model.request.WishListRequest;
import com.brasabex.clovia.shop.model.response.AddCartResponse;
import com.brasabex.clovia.shop.model.response.AvailableSize;
import com.brasabex.clovia.shop.model.response.ComboSize;
import com.brasabex.clovia.shop.model.response.FitTestRecommendationResponse;
import com.brasabex.clovia.shop.model.response.Product;
import com.brasabex.clovia.shop.model.response.Size;
import com.brasabex.clovia.shop.recyclerList.ClickListener;
import com.brasabex.clovia.shop.recyclerList.RecyclerGridAdaptor;
import com.brasabex.clovia.shop.recyclerList.RecyclerListAdaptor;
import com.brasabex.clovia.shop.services.CartService;
import com.brasabex.clovia.shop.services.ProductService;
import com.brasabex.clovia.shop.services.SizeService;
import com.brasabex.clovia.shop.services.WishListService;
import com.brasabex.clovia.shop.utility.AppUtils;
import com.brasabex.clovia.shop.utility.HorizontalDottedProgress;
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

/**
 * Passes itself into NotifyMeDialog and SizeDialog, so those dialogs can call back into addToCart
 * and setAddToCardClicked on this instance.
 */
public class FitTestRecommendationFragment extends BaseProductFragment implements IListScreenListener {
    public static String TAG = "FitTestRecommendationFragment";
    /**
     * Set to true when an add-to-cart flow starts; both adapters check it, so further taps do
     * nothing until addToCart, the sold-out path, an error handler or a caught exception sets it
     * back to false.
     */
    public boolean isAddToCardClicked = false;

    /**
     * The service fields are static and carry the injection annotation; they are filled by
     * AsyncService.inject in onCreateView, which runs before any of them is used.
     */
    @InjectService
    public static SizeService sizeService;

    /**
     * Built only while null, so an existing instance is kept and reused rather than replaced.
     */
    public NotifyMeDialog notifyMeDialog;
    public SizeDialog sizeDialog;
    /**
     * Stored in onAttach and used where an Activity is needed after creation: building SizeDialog
     * and reading the cart id from shared preferences.
     */
    public Activity mActivity;

    public static FitTestRecommendationFragment newInstance() {
        return new FitTestRecommendationFragment();
    }

    @InjectService
    public static CartService cartService;

    @InjectService
    public static WishListService wishListService;

    @InjectService
    public static ProductService productService;

    private RecyclerView mCardGridRecyclerView;

    private RecyclerView mCardListRecyclerView;

    private RelativeLayout progressLayout;

    private HorizontalDottedProgress progressBar;

    private MySharedPrefrence mySharedPrefrence;
    private NetworkManager networkManager;

    /**
     * The grid adapter's item click handler shifts its position down by one, and the list adapter
     * ignores position 0, so adapter position 0 is treated as a header.
     */
    private  RecyclerGridAdaptor mCardGridRecyclerAdaptor;
    private RecyclerListAdaptor mCardListRecyclerAdaptor;
    /**
     * Card models shown by both adapters; adapter position p maps to index p-1 here, so a tap at
     * position 3 reads arrProducts.get(2).
     */
    private ArrayList<MainCardModel> arrProducts = new ArrayList<>();

    /**
     * Products as received from the server; the first response list is stored as is, and later
     * responses are appended to it. refreshList builds the cards from this list.
     */
    private List<Product> products;
    private BaseRequestObject requestObject;

    /**
     * Chooses which RecyclerView initListing makes visible; it starts as true, so the grid is
     * shown.
     */
    private boolean isGridLayout = true;

    private Button btnEmptyList;

    private TextView txtEmptyList,txtEmptyListFooter;

    private ImageView imgEmptyList;
    /**
     * Set just before the add-to-cart request so onCartItemAdded handles a response only when this
     * fragment started one; cleared once that response is handled.
     */
    private boolean isCartApi = false;

    private MaterialDialog mDialog = null;
    private BaseRequestObject baseRequestObject;
    private BannerProduct bannerProduct;
    private ProgressDialog progressDialog;
    /**
     * A clone of the tapped card, made before the size request, so the card used by the size
     * dialog and the cart is separate from the object the adapters display.
     */
    private MainCardModel selectedItem;
    /**
     * The card being added to the cart; it is copied from selectedItem when sizes arrive and then
     * filled with product id, sizes and quantity before the cart request.
     */
    public MainCardModel mainCardModel;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for later calls that need the host Activity, such as building SizeDialog and
        // reading the cart id.
        mActivity = activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.frgament_myrecommendation, container, false);
        setHasOptionsMenu(true);
        progressLayout = (RelativeLayout) rootView.findViewById(R.id.progress_container);
        progressLayout.bringToFront();
        ((FitTestRecommendationActivity) getActivity()).displayToolBarTitle("My Recommendations");
        mySharedPrefrence = new MySharedPrefrence();

        txtEmptyList         = (TextView) rootView.findViewById(R.id.txt_empty_list);
        txtEmptyListFooter   = (TextView) rootView.findViewById(R.id.empty_list_footer);
        imgEmptyList         = (ImageView) rootView.findViewById(R.id.img_emptylist);
        btnEmptyList         = (Button)  rootView.findViewById(R.id.list_empty_continue);
        // Clears the whole task and starts MainActivity as its new root, so Back does not return
        // to this screen.
        btnEmptyList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        txtEmptyList.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        txtEmptyListFooter.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        progressBar = (HorizontalDottedProgress) rootView.findViewById(R.id.progressId);
        /**
         * RECYCLER VIEW FOR GRID
         */
        mCardGridRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_grid_view);
        // setHasFixedSize tells RecyclerView that content changes do not change its own size,
        // which lets it skip a relayout of itself on updates.
        mCardGridRecyclerView.setHasFixedSize(true);
        /**
         * set column layout for grid layout .
         */
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);

        mCardGridRecyclerView.setLayoutManager(gridLayoutManager);
        mCardGridRecyclerAdaptor = new RecyclerGridAdaptor(getActivity(),arrProducts, true,"hotlist");
        mCardGridRecyclerView.setAdapter(mCardGridRecyclerAdaptor);
        // Header positions take all spanCount columns (2); every other position takes one column,
        // giving two cards per row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mCardGridRecyclerAdaptor.isHeader(position) ? gridLayoutManager.getSpanCount() : 1;
            }
        });
        /**
         * RECYCLER VIEW FOR LIST
         */
        mCardListRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_list_view);
        mCardListRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mCardListRecyclerView.setLayoutManager(linearLayoutManager);
        mCardListRecyclerAdaptor = new RecyclerListAdaptor( getActivity(), arrProducts, false,"hotlist");
        mCardListRecyclerView.setAdapter(mCardListRecyclerAdaptor);
        trackScreen("My Recommendations");
        // Starts in the loading state: the dotted progress bar is shown and all empty-list views
        // are hidden.
        showEmptyList(false);

        AsyncService.inject(this);
        networkManager = new NetworkManager(getActivity());
        requestObject = new BaseRequestObject();
        // The loading overlay is shown before the request and hidden only when a non-empty product
        // list arrives; without a network no request is sent and the overlay stays visible.
        progressLayout.setVisibility(View.VISIBLE);
        if (networkManager != null && networkManager.isNetworkAvaialble()) {
            // The reply arrives as a FitTestRecommendationResponse in onProductListFetched.
            productService.getFitTestRecommendation();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        // Listeners are set again on each resume, replacing the previous ones; both adapters share
        // arrProducts, so the same pos-1 mapping applies to each.
        mCardGridRecyclerAdaptor.setOnItemClickListener(new ClickListener() {
            @Override
            public void onCategoryBannerClicked(int pos, View view) {

            }

            @Override
            public void onItemClick(int position, View v) {
                recyclerItemClick(position);
            }

            @Override
            public void onSaveForLaterIconClick(int pos, View view) {
                saveForLaterIconClick(view, pos);
            }

            @Override
            public void onDeleteSaveForLaterIconClick(int pos, View view) {
            }

            @Override
            public void onAddToCartClicked(int pos, View view) {
                if (!isAddToCardClicked) {
                    try {
                        isAddToCardClicked = true;
                        showProgress();
                        // Position pos maps to arrProducts index pos-1; any exception, such as an
                        // index out of range, is printed and the flag stays true.
                        fetchSizeForSelectedProduct(arrProducts.get(pos-1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        mCardListRecyclerAdaptor.setOnItemClickListener(new ClickListener() {
            @Override
            public void onCategoryBannerClicked(int pos, View view) {

            }

            @Override
            public void onItemClick(int position, View v) {
                // Position 0 is skipped, so a tap there opens nothing.
                if (position != 0) {
                    recyclerItemClick(position);
                }
            }

            @Override
            public void onSaveForLaterIconClick(int pos, View view) {

            }

            @Override
            public void onDeleteSaveForLaterIconClick(int pos, View view) {

            }

            @Override
            public void onAddToCartClicked(int pos, View view) {
                // Unlike the grid handler, this one starts the add-to-cart flow only when a
                // network is available; otherwise the tap does nothing.
                if (networkManager != null && networkManager.isNetworkAvaialble()) {
                    if (!isAddToCardClicked) {
                        try {
                            isAddToCardClicked = true;
                            showProgress();
                            fetchSizeForSelectedProduct(arrProducts.get(pos-1));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        super.onResume();
    }

    /**
     * Opens the product detail screen for the card at adapter position, after adding that card to
     * the recently viewed store.
     */
    private void recyclerItemClick(int position) {
        try {
            if(getActivity() == null){
                return;
            }
            // Adapter positions are one ahead of list indexes, so position 1 opens
            // arrProducts.get(0).
            MainCardModel cardModel = arrProducts.get(position-1);
            ObjectStoreUtil.addRecentlyViewed(cardModel);
            Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("fragment", ProductDetailActivity.PRODUCT_PICTURE_VIEW_FRAGMENT);
            bundle.putBoolean("isControlFromHotList", true);
            bundle.putSerializable(MainCardModel.KEY_FAVORITE_ARGS, cardModel);
            intent.putExtras(bundle);
            // Started through the Activity, so the result for request code 200 goes to the host
            // Activity's onActivityResult.
            getActivity().startActivityForResult(intent, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Shows only the RecyclerView chosen by isGridLayout, then rebuilds every card from products
     * after clearing arrProducts.
     */
    protected void initListing()
    {
        if (isGridLayout) {
            mCardGridRecyclerView.setVisibility(View.VISIBLE);
            mCardListRecyclerView.setVisibility(View.GONE);
        } else {
            mCardGridRecyclerView.setVisibility(View.GONE);
            mCardListRecyclerView.setVisibility(View.VISIBLE);
        }
        refreshList(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @OnMessage
    void onError(BadRequestError error)
    {
        // Each error handler first clears the add-to-cart flag, so another add-to-cart attempt can
        // start even if the fragment is detached.
        setAddToCardClicked(false);
        // The progress dialog and toast need an attached fragment and a live Activity, so both are
        // skipped otherwise.
        if(isAdded() && getActivity()!=null)
        {
            stopProgress();
            Toast.makeText(getActivity(), "Bad Request", Toast.LENGTH_LONG).show();
        }
    }

    @OnMessage
    void onNetworkError(NoNetworkError error)
    {
        setAddToCardClicked(false);
        if(isAdded() && getActivity()!=null)
        {
            stopProgress();
            try {
                Toast.makeText(getActivity(), R.string.nointernet, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnMessage
    void onServerInternalError(ServerInternalError serverError)
    {
        setAddToCardClicked(false);
        if(isAdded() && getActivity()!=null)
        {
            stopProgress();
            try {
                Toast.makeText(getActivity(), R.string.serverinternalirror, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With true, shows the empty state (image, continue button, footer) and hides the dotted
     * progress bar; with false, shows the progress bar and hides the empty-state views.
     * txtEmptyList stays hidden in both cases.
     */
    private void showEmptyList(boolean flag) {
        if (flag) {
            progressBar.setVisibility(View.GONE);
            txtEmptyList.setVisibility(View.GONE);
            imgEmptyList.setVisibility(View.VISIBLE);
            btnEmptyList.setVisibility(View.VISIBLE);
            txtEmptyListFooter.setVisibility(View.VISIBLE);
        }else {
            progressBar.setVisibility(View.VISIBLE);
            txtEmptyList.setVisibility(View.GONE);
            imgEmptyList.setVisibility(View.GONE);
            btnEmptyList.setVisibility(View.GONE);
            txtEmptyListFooter.setVisibility(View.GONE);
        }
    }

    /**
     * This method will be called when the server sends the fit test recommended products.
     * @param myFitRecommendationsResponse contains the recommended product list.
     */
    @OnMessage
    public void onProductListFetched(FitTestRecommendationResponse myFitRecommendationsResponse)
    {
        // Responses that arrive after the fragment is detached are ignored.
        if (isAdded()) {
            List<Product> productArrayList = myFitRecommendationsResponse.getProducts();
            if (productArrayList != null && productArrayList.size() > 0) {
                progressLayout.setVisibility(View.GONE);
                if (products != null) {
                    // Later responses are appended to the same list; refreshList(true) then keeps
                    // the existing cards and adds only cards that arrProducts does not already
                    // contain.
                    products.addAll(productArrayList);
                } else {
                    products = productArrayList;
                }
                refreshList(true);
            } else {
                // An empty or null list shows the empty state; the loading overlay is left as it
                // is.
                showEmptyList(true);
                // For an empty but non-null list the continue button is hidden and the footer gets
                // the empty_list_new text; for a null list the button stays visible.
                if(productArrayList!=null) {
                    btnEmptyList.setVisibility(View.GONE);
                    txtEmptyListFooter.setText(getResources().getString(R.string.empty_list_new));
                }
            }
        }
    }

    /**
     * This method is to refresh all product from product list to card view model.
     */
    private void refreshList(boolean dataNew) {
        // With false the card list is emptied and both adapters are notified and set again before
        // the rebuild, so no stale cards remain; with true, existing cards are kept.
        if (!dataNew) {
            arrProducts.clear();
            mCardGridRecyclerAdaptor.notifyDataSetChanged();
            mCardListRecyclerAdaptor.notifyDataSetChanged();
            mCardGridRecyclerView.invalidate();
            mCardGridRecyclerView.setAdapter(mCardGridRecyclerAdaptor);
            mCardListRecyclerView.invalidate();
            mCardListRecyclerView.setAdapter(mCardListRecyclerAdaptor);
        }
        if (products != null) {
            for (int i = 0; i < products.size(); i++) {
                Product product = products.get(i);
                // Each field of the card is copied from the product; the slug is used as the card
                // id, and the secondary title is always the fixed brand text.
                MainCardModel card = new MainCardModel(product);
                card.setId(product.getSlug());
                card.setSku(product.getSku());
                card.setHeaderTitle(product.getDisplayName());
                card.setSecondaryTitle("Clovia");
                card.setSoldOut(product.isSoldout());
                card.setNewarrivals(product.isNewarrivals());
                card.setPreorder(product.isPreorder());
                card.setBeginner(product.isBeginner());
                card.setOfferTag(product.getOfferTag());
                card.setProductType(product.getProductType());
                // The rating does not come from the product: it is a random float from 0 up to,
                // but not including, 5, and it changes on each rebuild.
                card.setRating((float) (Math.random() * 5));
                card.setFabricLogo(product.getFabricLogo());
                card.setCategoryOfferText(product.getCategoryOfferText());
                if (product.getPrice() != null) {
                    // The price is rounded to whole units with half-up rounding, so 499.50 becomes
                    // 500 and 499.49 becomes 499. Price2 uses the same rounding for the discounted
                    // price.
                    card.setPrice1(new BigDecimal(String.valueOf(product.getPriceDecimal().setScale(0, BigDecimal.ROUND_HALF_UP).toString())));
                }
                if (product.getDiscountedPrice() != null) {
                    card.setPrice2(new BigDecimal(String.valueOf(product.getDiscountedPriceDecimal().setScale(0, BigDecimal.ROUND_HALF_UP).toString())));
                }
                if (product.getSmallImages() != null) {
                    card.setImageThumbUrl(product.getSmallImages().getThumbnail());
                    card.setImageUrl(product.getSmallImages().getImage());
                }
                // Duplicates are skipped using MainCardModel's equality check, which is how
                // appended responses avoid adding the same card twice.
                if (!arrProducts.contains(card)) {
                    arrProducts.add(card);
                }
            }
        }
        // Both adapters are notified because they share arrProducts, even though only one of them
        // is visible.
        mCardGridRecyclerAdaptor.notifyDataSetChanged();
        mCardListRecyclerAdaptor.notifyDataSetChanged();
    }

    /**
     * Getter for progress layout
     */
    public RelativeLayout getProgressLayout() {
        return progressLayout;
    }

    @Override
    public void setAddToCardClicked(boolean addToCardClicked) {
        this.isAddToCardClicked = addToCardClicked;
    }

    public void showProgress() {
        // An existing dialog is reused; stopProgress sets the field to null, so the next call
        // builds a new one.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(getActivity(), "", "", true);
        }
        progressDialog.setCanceledOnTouchOutside(false);
        // Replaces the dialog's default content with the custom progress layout on a transparent
        // background, so only that layout is visible.
        progressDialog.setContentView(R.layout.progress_layout);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void stopProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * This method fetch size for particular product while add to cart.
     * @param card variable pass parameter as attribute of main card model
     */
    public void fetchSizeForSelectedProduct(MainCardModel card){
        // The card is cloned before the asynchronous size request, so onAvailableSizeFetched works
        // on the card as it was when tapped.
        selectedItem = (MainCardModel) card.clone();
        // The slug is the request key; the reply arrives in onAvailableSizeFetched.
        sizeService.getSizeAsyncWithCache(card.getSlug());
    }

    /**
     * This method called when size is fetched for selected product.
     * @param availableSize contains list of all available size
     */
    @OnMessage
    public void onAvailableSizeFetched(AvailableSize availableSize)
    {
        // Filters out sizes whose quantity is not above 0, then opens the notify-me dialog for
        // sold-out cards or the size dialog otherwise. Any exception clears the add-to-cart flag.
        try {
            ArrayList<Size> size = new ArrayList<>();
            // For combo products each combo part keeps only sizes with quantity above 0; the size
            // list stays empty on this path, so the notify-me dialog gets no sizes.
            if(availableSize.getComboSizes() != null && availableSize.getComboSizes().size() > 0) {
                for (ComboSize commoSize :availableSize.getComboSizes()) {
                    List<Size> iSize = new ArrayList<>();
                    for (Size siz : commoSize.getSize()) {
                        if (siz.getQuantityValue() > 0) {
                            iSize.add(siz);
                        }
                        // The filtered list is assigned inside the inner loop, so after the loop
                        // each combo part holds only its in-stock sizes.
                        commoSize.setSize(iSize);
                    }
                }
            }else{
                // For plain products, iSize keeps only in-stock sizes, which become the sizes the
                // size dialog offers, while size keeps every size for the notify-me dialog. For
                // example, quantities S=0, M=3 give iSize [M] and size [S, M].
                List<Size> iSize = new ArrayList<>();
                for (Size siz : availableSize.getSize()) {
                    if (siz.getQuantityValue() > 0) {
                        iSize.add(siz);
                    }
                    size.add(siz);
                }
                availableSize.setSize(iSize);
            }

            stopProgress();
            // The clone made in fetchSizeForSelectedProduct becomes the card that addToCart and
            // the cart request will work on.
            mainCardModel = selectedItem;

            if (mainCardModel.isSoldout()) {
                if (notifyMeDialog == null) {
                    notifyMeDialog = new NotifyMeDialog(getActivity(), this, "hotlist");
                    notifyMeDialog.setProductTypeValue(mainCardModel.getProductTypeValue());
                    notifyMeDialog.setSku(mainCardModel.getSku());
                    // Sizes are passed to the notify-me dialog only when the product type value is
                    // 0 and there was at least one size.
                    if(mainCardModel.getProductTypeValue() == 0 && size.size() > 0) {
                        notifyMeDialog.setSize(size);
                    }
                    notifyMeDialog.setSlug(mainCardModel.getId());
                    notifyMeDialog.init();
                    notifyMeDialog.showDialog();
                }
                // The sold-out path ends the add-to-cart flow here; on the size dialog path the
                // flag stays set until addToCart or an error clears it.
                setAddToCardClicked(false);
            } else {
                if (sizeDialog == null) {
                    sizeDialog = new SizeDialog(this, mActivity,availableSize, this, "hotlist");
                    sizeDialog.setSku(mainCardModel.getSku());
                    sizeDialog.showDialog();
                }
            }
        } catch (Exception e) {
            isAddToCardClicked = false;
            e.printStackTrace();
        }
    }

    /**
     * This method will be called when user select size from size dialog to add item to cart.
     * @param selectFirstSize contains selected first combo size
     * @param selectSecondSize contains selected second combo size
     * @param chosenSize contains chosen size if user select combo product
     */
    @Override
    public void addToCart(Size selectFirstSize, Size selectSecondSize, AvailableSize chosenSize) {
        // The flag is cleared first, so another product can be added whether or not this one is a
        // duplicate.
        setAddToCardClicked(false);
        // A non-null second size marks a combo choice; both branches check the local cart first
        // and show a toast instead of adding when the same product and size are already there.
        if(selectSecondSize != null) {
            if(isItemAndSizeExistInCart(chosenSize, selectFirstSize, selectSecondSize)) {
                Toast.makeText(getActivity(), "Product already exist in cart", Toast.LENGTH_SHORT).show();
            } else {
                addProductInCart(selectFirstSize, selectSecondSize, chosenSize);
            }
        } else {
            if(isItemAndSizeExistInCart(chosenSize, selectFirstSize, null)) {
                Toast.makeText(getActivity(), "Product already exist in cart", Toast.LENGTH_SHORT).show();
            } else {
                addProductInCart(selectFirstSize, selectSecondSize, chosenSize);
            }
        }
    }

    /**
     * Fills mainCardModel with the chosen product id, sizes and quantity, records tracking events,
     * and sends the add-to-cart request. setSizesIncartItem must run first because it fills the
     * size maps and quantity that the request reads.
     */
    private void addProductInCart(Size selectFirstSize, Size selectSecondSize, AvailableSize chosenSize) {
        AppUtils.vibrateDevice(getContext());
        setSizesIncartItem(selectFirstSize, selectSecondSize, chosenSize);
        // Combo path: the product id comes from chosenSize, the first and second sizes are stored
        // with their labels swapped, and the combo quantity is set to 1.
        if (selectSecondSize != null) {
            mainCardModel.setProduct(chosenSize.getProductId());
            mainCardModel.setFirstSize(selectSecondSize.getLabel()); //Size one has combosize of param 2
            mainCardModel.setSecondSize(selectFirstSize.getLabel());
            mainCardModel.setComboQuantity("1");
            measureAddToCart(mainCardModel);
            hitToNotifyServerToAddItemInCart();
            new FacebookEventTracking(getActivity()).logAddedToCartEvent(mainCardModel.getCategories(), mainCardModel.getSku(),
                    mainCardModel.getPrice());
            try {
                new QGEventManager(getActivity()).webEngageProductAddedToCart(mainCardModel, DeepLinking.isLaunchFromQgraphNotification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // For product type "2" the id comes from chosenSize; otherwise the id comes from the
            // chosen Size entry itself, since each size of a plain product carries its own product
            // id.
            if (mainCardModel.getProductType().equalsIgnoreCase("2")) {
                mainCardModel.setProduct(chosenSize.getProductId());
            } else {
                mainCardModel.setProduct(selectFirstSize.getProductId());
            }
            mainCardModel.setSelectedSize(selectFirstSize.getLabel());
            mainCardModel.setQuantity("1");
            measureAddToCart(mainCardModel);
            hitToNotifyServerToAddItemInCart();
            new FacebookEventTracking(getActivity()).logAddedToCartEvent(mainCardModel.getCategories(), mainCardModel.getSku(),
                    mainCardModel.getPrice());
            try {
                new QGEventManager(getActivity()).webEngageProductAddedToCart(mainCardModel, DeepLinking.isLaunchFromQgraphNotification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This method will check whether item and size already exist in cart or not.
     * @param chosenSize contains selected size from size dialog.
     * @param selectFirstSize contains first combo size id.
     * @param selectSecondSize contains second combo size id.
     * @return true if the item with the same size is already in the cart
     */
    private boolean isItemAndSizeExistInCart(AvailableSize chosenSize, Size selectFirstSize, Size selectSecondSize) {
        // Scans the local cart store for an item matching the choice; when the store or
        // mainCardModel is null, or when any exception occurs, the result is false, so the add
        // goes ahead.
        try {
            if (ObjectStoreUtil.getCartModel() == null) {
                return false;
            }

            if (mainCardModel == null) {
                return false;
            }

            int cartSize = ObjectStoreUtil.getCartModel().size();
            for (int i = 0; i < cartSize; i++) {
                MainCardModel cartItem = ObjectStoreUtil.getCartModel().get(i);
                // A missing or zero product id on chosenSize means the product is identified by
                // the chosen size's own product id, and any cart item with that id counts as a
                // match.
                if (chosenSize.getProductId() == null || chosenSize.getProductId() == 0) {
                    if (selectFirstSize.getProductId().equals(cartItem.getProduct())) {
                        return true;
                    }
                } else {
                    if (chosenSize.getProductId().equals(cartItem.getProduct())) {
                        // For type "1" the labels are compared crosswise (second chosen size to
                        // the item's first size), matching the swapped order that addProductInCart
                        // stores.
                        if (mainCardModel.getProductType().equalsIgnoreCase("1")) {
                            if (selectSecondSize.getLabel().equalsIgnoreCase(cartItem.getFirstSize())
                                    && selectFirstSize.getLabel().equalsIgnoreCase(cartItem.getSecondSize())) {
                                return true;
                            }
                        } else {
                            // For other types the product matches only when the item's selected
                            // size has the same label, compared without case.
                            if (selectFirstSize != null && selectFirstSize.getLabel().equalsIgnoreCase(cartItem.getSelectedSize())) {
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

    /**
     * This method will be used to get all the available size for the particular product.
     * @param selectFirstSize contains combo size one if user select jet product.
     * @param selectSecondSize contains combo size second if user select jet product.
     * @param chosenSize contains list of size if user select non jet product.
     */
    private void setSizesIncartItem(Size selectFirstSize, Size selectSecondSize, AvailableSize chosenSize) {
        // Builds label lists and label-to-value maps from the available sizes and stores them on
        // mainCardModel; on the combo path the maps are crossed like the labels in
        // addProductInCart.
        ArrayList<String> sizeOne = new ArrayList<>();
        Map<String, String> sizesOne = new HashMap<>();
        ArrayList<String> sizes = new ArrayList<>();
        Map<String, String> sizesTwo = new HashMap<>();
        Map<String, String> sizesOriginal = new HashMap<>();
        if (selectSecondSize != null) {
            // Combo part 1 fills the first-values map and part 0 fills the second-values map; this
            // requires at least two combo parts, otherwise get(1) throws.
            for (Size csize1 : chosenSize.getComboSizes().get(1).getSize()) {
                sizes.add(csize1.getLabel());
                sizesOne.put(csize1.getLabel(), csize1.getValue());
            }

            for (Size csize1 : chosenSize.getComboSizes().get(0).getSize()) {
                sizeOne.add(csize1.getLabel());
                sizesTwo.put(csize1.getLabel(), csize1.getValue());
            }

            mainCardModel.setFirstValues(sizesOne);
            mainCardModel.setSecondValues(sizesTwo);
        } else {
            // For plain products every size label and value is stored, not only the chosen one, so
            // the cart item can later show or change its size.
            for (Size csize1 : chosenSize.getSize()) {
                sizeOne.add(csize1.getLabel());
                sizesOriginal.put(csize1.getLabel(), csize1.getValue());
                // The model takes the quantity of the chosen size.
                if (selectFirstSize.getLabel().equalsIgnoreCase(csize1.getLabel())) {
                    mainCardModel.setQuantityValue(csize1.getQuantityValue());
                }
            }
            mainCardModel.setSizes(sizeOne);
            mainCardModel.setValues(sizesOriginal);
        }
    }

    /**
     * Builds the AddCartItem from mainCardModel and sends it. Type value 1 sends first and second
     * combo sizes with the combo quantity, type value 2 sends a multi-combo size with the plain
     * quantity, and other types send only product and cart id.
     */
    private void hitToNotifyServerToAddItemInCart()
    {
        try {
            AddCartItem addCartItem = new AddCartItem();
            addCartItem.setProduct(mainCardModel.getProduct());
            addCartItem.setCart(mySharedPrefrence.getCartCount(mActivity).getCart_id());
            if (mainCardModel.getProductTypeValue() == 1) {
                ComboSizesRequest comboSizes = new ComboSizesRequest();
                comboSizes.setFirstComboSize(mainCardModel.getFirstSizeValue());
                comboSizes.setSecondComboSize(mainCardModel.getSecondSizeValue());
                addCartItem.setComboSizes(comboSizes);
                if(mainCardModel.getComboQuantity()!=null) {
                    // Integer.parseInt throws on text that is not a number; the catch below then
                    // prints it, and no request is sent.
                    addCartItem.setQuantity(Integer.parseInt(mainCardModel.getComboQuantity()));
                }
            } else if (mainCardModel.getProductTypeValue() == 2) {
                ComboSizesRequest comboSizes = new ComboSizesRequest();
                comboSizes.setMulti_combo_size(mainCardModel.getSizeValue());
                addCartItem.setComboSizes(comboSizes);
                if(mainCardModel.getQuantity()!=null) {
                    addCartItem.setQuantity(Integer.parseInt(mainCardModel.getQuantity()));
                }
            }
            // Set just before sending, so onCartItemAdded knows the next successful reply belongs
            // to this fragment.
            isCartApi = true;
            cartService.addItemToCart(addCartItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method will be called after successfully product added to cart .
     * @param addCartResponse contains information about cart add response.
     */
    @OnMessage
    public void onCartItemAdded(AddCartResponse addCartResponse) {
        // Handled only when this fragment sent an add request; the card takes the server's cart
        // item id, and a clone with the server's product id goes into the local cart store used by
        // isItemAndSizeExistInCart.
        if(addCartResponse != null && isCartApi) {
            mainCardModel.setId(addCartResponse.getId() + "");
            isCartApi = false;
            MainCardModel model = (MainCardModel) mainCardModel.clone();
            model.setProduct(addCartResponse.getProduct());
            ObjectStoreUtil.getCartModel().add(model);
            if (getActivity() != null) {
                // The badge count goes up by exactly 1 per handled response, matching the quantity
                // of 1 set in addProductInCart.
                Toast.makeText(getActivity(), "Product added to cart", Toast.LENGTH_SHORT).show();
                ((FitTestRecommendationActivity)getActivity()).setCartNotificationCountAdd(1);
            }
        }
    }

    /**
     * Toggles the wish-list state of the card at adapter position index, using the view's selected
     * state as the current value, then sends an add or delete request and reloads the wish list.
     */
    private void saveForLaterIconClick(View view, int index) {
        try {
            // Adapter positions are one ahead of list indexes; a result below 0 (the header) shows
            // the no-internet toast and changes nothing.
            index = index-1;
            if (index < 0) {
                if(getActivity() != null)
                {
                    Toast.makeText(getActivity(), R.string.nointernet, Toast.LENGTH_LONG).show();
                }
                return;
            }
            if (!view.isSelected()) {
                view.setSelected(true);
                // The flag is set on both the product and the card at the same index, so a later
                // refreshList rebuild keeps the wish-list state.
                products.get(index).setIs_in_wish_list(true);
                arrProducts.get(index).setIs_in_wish_list(true);
                MainCardModel model = arrProducts.get(index);
                model.setIs_in_wish_list(true);
                try {
                    ArrayList<WishListRequest> arrBodies = new ArrayList<>();
                    WishListRequest wishListRequest=new WishListRequest();
                    // Only the product id is sent; the empty combo sizes and child product 0 mean
                    // no particular size is chosen.
                    wishListRequest.setProduct(Integer.valueOf(model.getProductId()));
                    wishListRequest.setMultiComboSize("");
                    wishListRequest.setFirstComboSize("");
                    wishListRequest.setSecondComboSize("");
                    wishListRequest.setChildProduct(0);
                    arrBodies.add(wishListRequest);
                    if (networkManager!= null && networkManager.isNetworkAvaialble()){
                        wishListService.doSaveProductAsync(arrBodies);
                    }
                    new QGEventManager(getActivity());
                    // A request with limit 100 reloads the wish list from the server after the
                    // change; it is skipped without a network.
                    baseRequestObject = new BaseRequestObject();
                    baseRequestObject.setLimit(100);
                    if (networkManager!= null && networkManager.isNetworkAvaialble()){
                        productService.getWishListAsyncWithCache(baseRequestObject);
                    }
                    AppsFlyerTracking appsFlyerTracking=new AppsFlyerTracking(getActivity());
                    Map<String, Object> eventValue = new HashMap<String, Object>();
                    eventValue.put("af_name", model.getDisplayName());
                    eventValue.put("af_sku", model.getSku());
                    // The card id (the product slug set in refreshList) is preferred for the slug
                    // event value, and getSlug is the fallback when it is empty.
                    if (!TextUtils.isEmpty(model.getId())) {
                        eventValue.put("af_slug", model.getId());
                    }else{
                        eventValue.put("af_slug", model.getSlug());
                    }
                    appsFlyerTracking.trackEvent("af_add_to_wishlist", eventValue);
                    ((BaseActivity)getActivity()).setWishListNotificationCountAdd(1, view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Removal mirrors the add path but sends a delete request, sends no tracking
                // event, and lowers the wish-list badge by 1.
                view.setSelected(false);
                products.get(index).setIs_in_wish_list(false);
                arrProducts.get(index).setIs_in_wish_list(false);
                MainCardModel model = arrProducts.get(index);
                model.setIs_in_wish_list(false);
                try {
                    ArrayList<WishListRequest> arrBodies = new ArrayList<>();
                    WishListRequest wishListRequest=new WishListRequest();
                    wishListRequest.setProduct(Integer.valueOf(model.getProductId()));
                    wishListRequest.setMultiComboSize("");
                    wishListRequest.setFirstComboSize("");
                    wishListRequest.setSecondComboSize("");
                    wishListRequest.setChildProduct(0);
                    arrBodies.add(wishListRequest);
                    if (networkManager != null && networkManager.isNetworkAvaialble()) {
                        wishListService.doDeleteSaveWishListAsync(arrBodies);
                    }
                    new QGEventManager(getActivity());
                    baseRequestObject = new BaseRequestObject();
                    baseRequestObject.setLimit(100);
                    if (networkManager != null && networkManager.isNetworkAvaialble()) {
                        productService.getWishListAsyncWithCache(baseRequestObject);
                    }
                    ((BaseActivity)getActivity()).setWishListNotificationCountAdd(-1, view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
