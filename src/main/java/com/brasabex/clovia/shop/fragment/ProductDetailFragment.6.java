package com.brasabex.clovia.shop.fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.BaseActivity;
import com.brasabex.clovia.shop.activity.ProductDetailActivity;
import com.brasabex.clovia.shop.adapter.RecyclerViewMoreLikeThisAdapter;
import com.brasabex.clovia.shop.campign.QGEventManager;
import com.brasabex.clovia.shop.interfac.IFragmentCallbacks;
import com.brasabex.clovia.shop.interfac.IListScreenListener;
import com.brasabex.clovia.shop.interfac.ResponseProgressListener;
import com.brasabex.clovia.shop.model.MainCardModel;
import com.brasabex.clovia.shop.model.request.AddCartItem;
import com.brasabex.clovia.shop.model.request.ComboSizesRequest;
import com.brasabex.clovia.shop.model.request.HotProduct;
import com.brasabex.clovia.shop.model.request.WishListRequest;
import com.brasabex.clovia.shop.model.response.AddCartResponse;
import com.brasabex.clovia.shop.model.response.MoreLikeThisResponse;
import com.brasabex.clovia.shop.model.response.Product;
import com.brasabex.clovia.shop.model.response.SimilarProductResponse;
import com.brasabex.clovia.shop.services.CartService;
import com.brasabex.clovia.shop.services.ProductService;
import com.brasabex.clovia.shop.services.WishListService;
import com.brasabex.clovia.shop.view.custom.OnPageItemSelectedListener;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;
import com.brasabex.clovia.shop.view.util.ObjectStoreUtil;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ProductDetailFragment extends BaseProductFragment implements IListScreenListener, ResponseProgressListener, OnPageItemSelectedListener {

    /**
     * Static, so it is set by whichever instance last asked for similar products.
     */
    private static String productId;

    private boolean isControlFromHotList = false;
    private boolean isControlFromWishList = false;

    private RecyclerView rvSimilarProduct, rvPeopleAlsoBoughtProduct;
    private LinearLayout llSimilarProduct, llPeopleAlsoBoughtProduct;
    private TextView productTitle;

    @InjectService
    public static ProductService productService;

    @InjectService
    public static CartService cartService;

    @InjectService
    public static WishListService wishListService;

    private RecyclerView mRecyclerViewMoreLikeThis;
    private LinearLayout llMatchTheSet;
    private ImageView imgMoreLikeThisLeft, imgMoreLikeThisRight;

    EditText intNumber;

    /**
     * Base time for getTime(). While it stays 0, getTime() measures from the epoch.
     */
    private long localStartTime = 0;
    private LinearLayout comboProductSpinnerLayout, normalProductSpinnerLayout;

    private RelativeLayout rlAddtocart;
    private Button btnAddCart;
    private Button btn_notifyMe;
    private String cartItemId;

    /**
     * Shared across instances and replaced by moreLikeThisClicked and similarProductClicked before
     * the next detail screen starts, so it always describes the most recently opened product.
     */
    public static MainCardModel mainCardModel;
    /**
     * Set just before the add-to-cart request and cleared once its reply is handled.
     * onCartItemAdded ignores any AddCartResponse that arrives while this is false.
     */
    private boolean isCartApi = false;
    private ImageView imgWishList;

    private LinearLayout llSizeQtyContainer, llSizeQtyParent, llSizeQtyProgress, normalTxtSizeQunatityLayout;
    private RelativeLayout progressLayout;
    private String imageLocation;

    public IFragmentCallbacks mCallbacks;
    /**
     * Used in the shared product link and in the cart-offers request. When it is null, the link
     * carries no product path.
     */
    private String selectedSlug;

    private ImageView txtCC;
    private Button imgSoldOut, imgPreOrder, imgBegginer, imgNewArrival, imgCotton, txtOffer;
    private TextView txtOutOfStock;
    private MySharedPrefrence mySharedPrefrence;
    Product product1;


    /**
     * An empty product id sends no request. A non-empty one also becomes the static productId.
     */
    private void getSimilarProduct(Product product) {
        if (!TextUtils.isEmpty(product.getProductId())) {
            productId = product.getProductId();
            productService.getSimilarProduct(product.getProductId(), false);
        }
    }

    private void getPeopleAlsoBought(Product product) {
        if (!TextUtils.isEmpty(product.getProductId())) {
            productService.getPeopleAlsoBoughtProduct(product.getProductId());
        }
    }

    private void getMoreLikeThis(Product product) {
        if (!TextUtils.isEmpty(product.getProductId())) {
            productService.getMoreLikeThis(product.getProductId());
        }
    }

    /**
     * Each section is touched only when its flag is set. With the flag off, the section keeps
     * whatever visibility it already had. Both sections read the same getProducts() list, so a
     * response with both flags set fills both rows with the same products.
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

                        // Only the people-also-bought row takes its title from the response.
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
     * The more-like-this row is hidden for a null response, for a response with showProducts off,
     * and for an empty or null list. Only a non-empty list shows it.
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

                        // The click handlers and the scroll listener capture this response's list
                        // and layout manager. Nothing here removes them, so a later response's
                        // setup replaces the click handlers but adds one more scroll listener.
                        imgMoreLikeThisLeft.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    // Steps back one item from the first visible one. The arrow is
                                    // gone while item 0 is visible, so in normal use the target is
                                    // never below 0.
                                    int size = moreLikeThisProduct.size() - layoutManagerMoreLikeThis.findFirstVisibleItemPosition();
                                    int findFirstCompletelyVisibleItemPosition = layoutManagerMoreLikeThis.findFirstVisibleItemPosition();
                                    mRecyclerViewMoreLikeThis.getLayoutManager().scrollToPosition(findFirstCompletelyVisibleItemPosition - 1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        imgMoreLikeThisRight.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    // Jumps two items past the last visible one, or one item when
                                    // 2 or fewer remain. With 10 items and last visible 6, 4
                                    // remain, so it scrolls to 8. With last visible 8, 2 remain,
                                    // so it scrolls to 9, the final index.
                                    int smoothIndex = 1;
                                    int size = moreLikeThisProduct.size() - (layoutManagerMoreLikeThis.findLastVisibleItemPosition());
                                    if (size <= 2) {
                                        smoothIndex = 1;
                                    } else {
                                        smoothIndex = 2;
                                    }
                                    int findLastCompletelyVisibleItemPosition = layoutManagerMoreLikeThis.findLastVisibleItemPosition();
                                    mRecyclerViewMoreLikeThis.getLayoutManager().scrollToPosition(findLastCompletelyVisibleItemPosition + smoothIndex);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        // Arrow visibility is recomputed only on scroll events, so it follows
                        // every scroll the arrows or the user cause.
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
     * The slug fills both id and slug of the new model. The static model is replaced and the same
     * model goes into the bundle. Finishing the current activity means Back does not return to
     * this product.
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
     * Same hand-off as moreLikeThisClicked, for taps in the similar and people-also-bought rows.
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
     * The left arrow hides when item 0 is the first visible item. The right arrow hides when the
     * last index is visible: with 8 items it hides once position 7 shows.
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
     * Whole seconds since localStartTime, wrapped to 0..59. After 125 s this returns 5.
     */
    private long getTime() {
        long time = (System.currentTimeMillis() - localStartTime) / 1000;
        return time % 60;
    }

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
     * The request body depends on getProductTypeValue(). Type 1 carries two combo sizes, type 2
     * carries one multi-combo size, and any other type sends quantity only. A non-numeric
     * quantity, or any other exception, is caught here, so no cart request is sent and
     * setProduct(0) is not reached.
     */
    private void hitToNotifyServerToAddItemInCart() {

        try {
            AddCartItem addCartItem = new AddCartItem();
            addCartItem.setProduct(mainCardModel.getProduct());
            addCartItem.setCart(mySharedPrefrence.getCartCount(getActivity()).getCart_id());

            if (mainCardModel.getProductTypeValue() == 1) {
                ComboSizesRequest comboSizesRequest = new ComboSizesRequest();
                // "Free-size" and "ONE-SIZE" in any letter case are sent as "o". Other sizes pass
                // through unchanged.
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
            // The flag must be set before the request goes out, because the reply handler drops
            // responses that arrive while it is false.
            isCartApi = true;
            cartService.addItemToCart(addCartItem);

            // Products opened from the hot list are also reported as added to cart. The id is
            // parsed as an int, so a non-numeric id throws and skips everything that follows in
            // this try.
            if (mainCardModel != null && mainCardModel.getProductId() != null && isControlFromHotList) {
                HotProduct hotProduct = new HotProduct();
                if (mainCardModel.getProductId() != null) {
                    hotProduct.setId(Integer.parseInt(mainCardModel.getProductId()));
                }
                productService.hotProductAddedTOCartAsyncWithCache(hotProduct);
            }

            // Products opened from the wishlist are removed from it once added to the cart. The
            // request uses empty sizes and child product 0, and the wishlist badge is updated.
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
                ((BaseActivity) getActivity()).setWishListNotificationCountAdd(1, imgWishList);
            }
            // Resets the product on the shared model only after every request above has been built
            // from it.
            mainCardModel.setProduct(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Acts only for a cart reply this fragment asked for, and only while attached to an activity.
     * The cart store receives the clone, with the product from the response, instead of the static
     * model itself.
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
                // A failure to fetch cart offers is logged and does not stop the cart badge update
                // below.
                cartService.getCartOffers(mySharedPrefrence.getCartCount(getActivity()).getCart_id(), selectedSlug);
            } catch (Exception e) {
                e.printStackTrace();
            }

            ((ProductDetailActivity) getActivity()).setCartNotificationCountAdd(1);
        }
    }

    /**
     * Out-of-stock state for a single product. It hides size and quantity and disables
     * add-to-cart, and unlike the combo variant it shows the notify-me button.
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
     * Out-of-stock state for a combo product. It hides the same size and quantity views but leaves
     * the notify-me button as it is.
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
     * If the cart store already holds an entry whose id equals the shown model's id, the host
     * activity's model is marked as added to cart. Only the first match counts, and any exception
     * is logged and ignored.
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

    /**
     * Loads the product image as a bitmap and opens the system share chooser with it. Nothing
     * happens while the fragment is detached.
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
                                progressLayout.setVisibility(View.VISIBLE);
                                progressLayout.bringToFront();
                                // Passing a null listener still makes the view clickable, so the
                                // overlay takes touches instead of the views beneath it.
                                progressLayout.setOnClickListener(null);
                                progressLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                                // The file name comes from the two titles: "Bra" and "Red" give
                                // "Bra-Red.jpg" in the external storage root. A product with the
                                // same titles overwrites that file.
                                imageLocation = Environment.getExternalStorageDirectory().getPath() + "/" + mainCardModel.getHeaderTitle() + "-" + mainCardModel.getSecondaryTitle() + ".jpg";
                                File file = new File(imageLocation);
                                try {
                                    file.createNewFile();
                                    FileOutputStream ostream = new FileOutputStream(file);
                                    resource.compress(Bitmap.CompressFormat.JPEG, 95, ostream);
                                    ostream.close();

                                    Intent intent = new Intent();

                                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                                    String name = sharedPreferences.getString("nameKey", "");
                                    // Uses the stored user name when there is one. An empty name
                                    // falls back to the generic subject.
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

                                    // The attached stream is a separate PNG written by
                                    // getLocalBitmapUri, not the JPEG written above.
                                    intent.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(resource));
                                    intent.setType("image/*");
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    getActivity().startActivity(Intent.createChooser(intent, "Share"));
                                    QGEventManager qgEventManager = new QGEventManager(getActivity());
                                    qgEventManager.webEngageShareProduct(product1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The overlay is hidden whether sharing succeeded or failed inside
                                // the try.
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
     * Writes a new PNG into the app's pictures directory each call. The current time in the name
     * keeps successive shares from reusing a file. PNG is lossless, so the quality value has no
     * effect. Returns null when the file cannot be opened. A failed close is only logged, and the
     * URI is still returned.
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

    /**
     * Plain warning dialogs. They need an attached activity for both the dialog and its fonts.
     */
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

}
