/*
 * Shows a size-picker dialog for adding a product to the cart, then hands the chosen size, or pair
 * of sizes, back to the hosting screen through IListScreenListener.addToCart. showDialog either
 * opens the dialog at once or, when the shared cart model cache is empty, first asks CartService
 * for the cart items. In that case onOffersFetched turns the reply into MainCardModel entries in
 * ObjectStoreUtil and then opens the dialog. showSizeDialog builds the MaterialDialog, and
 * initView fills it with one grid of plain sizes or two combo grids, taken from the AvailableSize
 * given to the constructor. Closing through cancel, the close icon, a completed pick or an empty
 * size list clears the hosting fragment's sizeDialog field before dismissing.
 */
package com.brasabex.clovia.shop.view.custom;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.fragment.BaseProductFragment;
import com.brasabex.clovia.shop.fragment.BuyAgainFragment;
import com.brasabex.clovia.shop.fragment.BuyAgainRecommendationFragment;
import com.brasabex.clovia.shop.fragment.BuyAgainSimilarFitFragment;
import com.brasabex.clovia.shop.fragment.CartListFragment;
import com.brasabex.clovia.shop.fragment.CriteriaPlaceholderFragment;
import com.brasabex.clovia.shop.fragment.FitTestMainFragment;
import com.brasabex.clovia.shop.fragment.FitTestProductListFragment;
import com.brasabex.clovia.shop.fragment.FitTestResultFragment;
import com.brasabex.clovia.shop.fragment.FreeGiftFragment;
import com.brasabex.clovia.shop.fragment.HotListFragment;
import com.brasabex.clovia.shop.fragment.MYRecommendatiionFragment;
import com.brasabex.clovia.shop.fragment.RecentFragmentNew;
import com.brasabex.clovia.shop.fragment.WishListFragment;
import com.brasabex.clovia.shop.interfac.IListScreenListener;
import com.brasabex.clovia.shop.model.MainCardModel;
import com.brasabex.clovia.shop.model.response.AvailableSize;
import com.brasabex.clovia.shop.model.response.CartItem;
import com.brasabex.clovia.shop.model.response.CartItems;
import com.brasabex.clovia.shop.model.response.Size;
import com.brasabex.clovia.shop.services.CartService;
import com.brasabex.clovia.shop.utility.NetworkManager;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;
import com.brasabex.clovia.shop.view.util.ObjectStoreUtil;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each instance serves one product: the constructor fixes the sizes and the host screen, while the
 * dialog field is rebuilt on each showSizeDialog call.
 */
public class SizeDialog {
    private Size firstSelectedSize, secondSelectedSize;
    /**
     * Receives the chosen sizes through addToCart, and is told through setAddToCardClicked(false)
     * when the dialog closes by cancel or the close icon.
     */
    private IListScreenListener fragment;
    private final NetworkManager networkManager;
    private final MySharedPrefrence mySharedPrefrence;
    /**
     * Used for instanceof dispatch to each known fragment type's stopProgress method and
     * sizeDialog field, and for the measureHit analytics call.
     */
    private final BaseProductFragment baseFragment;
    /**
     * Passed unchanged to measureHit as the source of the add-to-cart event.
     */
    private final String fromWhere ;
    /**
     * Cells per inflated row: four for the combo grids and five for the single grid, matching the
     * four-id and five-id arrays used when filling rows.
     */
    private static final int NO_OF_SIZE_IN_COMBO_ROW = 4;
    private static final int NO_OF_SIZE_IN_ROW = 5;
    /**
     * Static, so the field is shared by all SizeDialog instances; AsyncService.inject in the
     * constructor fills it, and its getCartItems reply is delivered to onOffersFetched.
     */
    @InjectService
    public static CartService cartService;
    /**
     * Assigned in showSizeDialog before initView runs, so the cell listeners and the empty-size
     * branches can dismiss it.
     */
    private MaterialDialog dialog;
    /**
     * Stays empty until setSku is called; while empty, sizeClick skips the measureHit call.
     */
    private String sku = "";
    private Activity activity;
    private AvailableSize availableSize;
    /**
     * Current and last highlighted TextView for each combo line; on the next tap in the same line
     * the previous one is reset to grey and normal weight.
     */
    private TextView txtLine1SelectedSize, txtLine1PreviousSelectedSize ;
    private TextView  txtLine2SelectedSize, txtLine2PreviousSelectedSize;
    /**
     * Stores the collaborators and injects the async service before anything else, because
     * showDialog may call cartService right away.
     */
    public SizeDialog(IListScreenListener fragment, Activity activity, AvailableSize
            availableSize, BaseProductFragment baseFragment, String fromWhere) {
        this.fragment = fragment;
        this.activity = activity;
        this.baseFragment = baseFragment;
        this.availableSize = availableSize;
        this.fromWhere = fromWhere ;
        // Wires the @InjectService field and registers this object for the @OnMessage handlers
        // below, so CartService results and errors come back to this instance.
        AsyncService.inject(this);
        networkManager = new NetworkManager(activity);
        mySharedPrefrence = new MySharedPrefrence();

    }



    /**
     * Entry point. Offline, nothing happens and no message is shown. With a non-empty cached cart
     * model it shows the dialog at once; otherwise it requests the cart for the id stored in
     * shared preferences, and onOffersFetched shows the dialog once the reply arrives. The cart
     * state only decides whether to fetch; the size grid itself always comes from availableSize.
     */
    public void showDialog() throws Exception {
        if (networkManager != null && NetworkManager.isNetworkAvaialble()) {
            // The cache check avoids refetching the cart on every open; an empty cart, however,
            // triggers the fetch each time.
            if(!ObjectStoreUtil.getCartModel().isEmpty()){
                showSizeDialog();
            }else {
                // The call returns before the reply; the dialog appears only if a CartItems reply
                // reaches onOffersFetched.
                cartService.getCartItems(mySharedPrefrence.getCartCount(activity).getCart_id());
            }
        }

    }


    /**
     * Opens the dialog directly, skipping both the network check and the cart fetch.
     */
    public void showDialog(String size) throws Exception {
        showSizeDialog();
    }

    /**
     * Reports a network failure of a CartService call with a long toast; any exception thrown
     * while showing it is printed and swallowed.
     */
    @OnMessage
    void onNetworkError(final NoNetworkError event) {
        try {
            Toast.makeText(activity, R.string.nointernet, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnMessage
    void onServerInternalError(final ServerInternalError event) {
        try {
            Toast.makeText(activity, R.string.serverinternalirror, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bad-request replies are received and ignored: no dialog opens and no message is shown.
     */
    @OnMessage
    void onError(final BadRequestError event) {
    }

    /**
     * Handles the getCartItems reply by rebuilding the shared cart model list from the response
     * and then opening the size dialog. A null response or null item list leaves the cache
     * untouched and shows nothing. Any exception is printed and swallowed, so a failure part way
     * through leaves a partly filled list and no dialog.
     */
    @OnMessage
    public void onOffersFetched(CartItems response) {
        try{
            // Progress is stopped before the null checks, so the spinner ends even when the
            // response carries no items.
            stopProgress();
            if (response != null && response.getCartItems() != null) {
                // Replaces the shared list before the loop; the models built below are appended
                // through getCartModel().
                ObjectStoreUtil.cartCardModels = new ArrayList<>();
                for (CartItem cartItem : response.getCartItems()) {
                    // keys1/value1 and keys2/value2 serve the two combo lines; keys/value serve
                    // the single-size path.
                    List<String> keys1 = new ArrayList<>();
                    List<String> keys2 = new ArrayList<>();
                    Map<String, String> value1 = new HashMap<String, String>();
                    List<String> keys = new ArrayList<>();
                    Map<String, String> value2 = new HashMap<String, String>();
                    Map<String, String> value = new HashMap<String, String>();

                    MainCardModel mainCardModel = new MainCardModel();

                    mainCardModel.setSku(cartItem.getSku());
                    // Product type and quantity are stored as strings, built by concatenating with
                    // an empty string.
                    mainCardModel.setProductType(""+cartItem.getProductType());
                    mainCardModel.setQuantity(""+cartItem.getQuantity());
                    mainCardModel.setSlug(cartItem.getSlug());
                    mainCardModel.setProduct(Integer.valueOf(cartItem.getProduct()));
                    mainCardModel.setProduct_Id(cartItem.getId());
                    mainCardModel.setSelectedSize(cartItem.getSize());

                    mainCardModel.setId(cartItem.getSlug());
                    mainCardModel.setImageThumbUrl(cartItem.getThumbnail());
                    mainCardModel.setImageUrl(cartItem.getThumbnail());
                    mainCardModel.setAddToCart(true);
                    mainCardModel.setDisplayName(cartItem.getName());

                    // product_type decides how sizes are stored. Type 1 keeps separate first and
                    // second sizes plus a combo quantity. Type 2 takes its single label from
                    // combo_size.multi_combo_size. Any other value uses the plain size as both
                    // selected and first size. getProduct_detail() must be non-null, or the loop
                    // stops in the catch below.
                    if(cartItem.getProduct_detail().getProduct_type() == 1) {
                        mainCardModel.setFirstSize(cartItem.getFirstSelectedSize());
                        mainCardModel.setSecondSize(cartItem.getSecondSelectedSize());
                        mainCardModel.setComboQuantity(""+cartItem.getQuantity());
                    }else if(cartItem.getProduct_detail().getProduct_type() == 2){
                        mainCardModel.setSelectedSize(cartItem.getCombo_size().getMulti_combo_size());
                    }else {
                        mainCardModel.setSelectedSize(cartItem.getSize());
                        mainCardModel.setFirstSize(cartItem.getSize());
                    }
                    // Only type 1 with at least one combo entry takes the two-line path. It reads
                    // indexes 0 and 1, so a single combo entry throws IndexOutOfBoundsException
                    // and ends the loop in the catch.
                    if(cartItem.getProduct_detail().getProduct_type() == 1 && cartItem.getComboSizes() != null
                            && cartItem.getComboSizes().size() > 0){

                        // The first-values map is built from combo index 1 and the second from
                        // index 0. Each maps a size label to its value, and a repeated label keeps
                        // the last value put.
                        for(Size size: cartItem.getComboSizes().get(1).getSize()){
                            keys1.add(size.getLabel());
                            value1.put(size.getLabel() , size.getValue());
                        }
                        // The "Select Size" placeholder goes to the front only when the line has
                        // at least one size.
                        if(keys1.size() > 0)
                        keys1.add(0,"Select Size");

                        for(Size size: cartItem.getComboSizes().get(0).getSize()){
                            keys2.add(size.getLabel());
                            value2.put(size.getLabel() , size.getValue());
                        }
                        if(keys2.size() > 0)
                        keys2.add(0,"Select Size");

                        mainCardModel.setFirstValues(value1);
                        mainCardModel.setSecondValues(value2);
                    }else {
                        // Type 2 products, and type 1 products without combo entries, also land
                        // here. Every available size adds its label and a label-to-value entry.
                        // setQuantityValue runs on each pass, so the model keeps the last size's
                        // quantity value. Example: sizes 32B and 34B give keys [Select Size, 32B,
                        // 34B]; no sizes give [OUT OF STOCK] and an empty map.
                        for (Size size : cartItem.getAvaliableSize()) {
                            keys.add(size.getLabel());
                            value.put(size.getLabel(), size.getValue());
                            mainCardModel.setQuantityValue(size.getQuantityValue());
                        }
                        if(keys.size() > 0)
                            keys.add(0,"Select Size");
                        else keys.add("OUT OF STOCK");
                        mainCardModel.setSizes(keys);
                        mainCardModel.setValues(value);
                    }
                    // Each cart item yields exactly one model, whichever branch it took.
                    ObjectStoreUtil.getCartModel().add(mainCardModel);
                }
                // The dialog opens only after the whole list has been built.
                showSizeDialog();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }



    /**
     * Ends the hosting fragment's progress indicator by casting to the first matching fragment
     * type. Any other type, including CartListFragment, is left unchanged. A new host fragment
     * type has to be added here and to each of the sizeDialog-clearing chains in this class.
     */
    private void stopProgress() {
        if (baseFragment instanceof CriteriaPlaceholderFragment){
            ((CriteriaPlaceholderFragment) baseFragment).stopProgress();
        }else if (baseFragment instanceof WishListFragment){
            ((WishListFragment) baseFragment).stopProgress();
        }else if (baseFragment instanceof HotListFragment){
            ((HotListFragment) baseFragment).stopProgress();
        }else if (baseFragment instanceof RecentFragmentNew){
            ((RecentFragmentNew) baseFragment).stopProgress();
        }else if (baseFragment instanceof FitTestProductListFragment){
            ((FitTestProductListFragment) baseFragment).stopProgress();
        }else if (baseFragment instanceof MYRecommendatiionFragment){
            ((MYRecommendatiionFragment) baseFragment).stopProgress();
        }else if (baseFragment instanceof BuyAgainFragment){
            ((BuyAgainFragment) baseFragment).stopProgress();
        }else if (baseFragment instanceof BuyAgainRecommendationFragment){
            ((BuyAgainRecommendationFragment) baseFragment).stopProgress();
        }else if (baseFragment instanceof BuyAgainSimilarFitFragment){
            ((BuyAgainSimilarFitFragment) baseFragment).stopProgress();
        }else if (baseFragment instanceof FreeGiftFragment){
            ((FreeGiftFragment) baseFragment).stopProgress();
        }
        else if (baseFragment instanceof FitTestResultFragment){
            ((FitTestResultFragment) baseFragment).stopProgress();
        }else if (baseFragment instanceof FitTestMainFragment){
            ((FitTestMainFragment) baseFragment).stopProgress();
        }
    }
    /**
     * Builds and shows the dialog: pink title, Noto Sans bold and regular faces, auto-dismiss on.
     * The custom view is filled by initView before the first show, and the window is then widened
     * to full screen width with height fitted to content.
     */
    private void showSizeDialog() {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.customView(R.layout.size_dialoge, false);
        builder.titleColorRes(R.color.pink);
        builder.typeface(FontTypefaceUtils.getNotoSansBold(activity), FontTypefaceUtils.getNotoSansRegular(activity));
        builder.autoDismiss(true);
        // Outside touches do not close the dialog, but back press still cancels it because
        // setCancelable(true) is set further down.
        builder.canceledOnTouchOutside(false);
        // The positive button does nothing. The negative button stops progress and dismisses,
        // without clearing the fragment's sizeDialog field or calling setAddToCardClicked.
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                stopProgress();
                dialog.dismiss();
            }
        });
        // Assigned to the field before initView, so the view's listeners and the empty-size
        // branches can reach it.
        dialog = builder.build();
        // Runs on cancel such as back press. It resets the listener's add-to-cart flag, stops
        // progress and drops the host fragment's reference to this dialog.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                fragment.setAddToCardClicked(false);
                stopProgress();
                // Here dialog is the callback's DialogInterface parameter, not the field; both
                // this check and the dismiss below act on that parameter.
                if (dialog != null){
                    if (baseFragment instanceof CriteriaPlaceholderFragment){
                        ((CriteriaPlaceholderFragment) baseFragment).sizeDialog =null;
                    }else if (baseFragment instanceof WishListFragment){
                        ((WishListFragment) baseFragment).sizeDialog =null;
                    }else if (baseFragment instanceof HotListFragment){
                        ((HotListFragment) baseFragment).sizeDialog =null;
                    }else if (baseFragment instanceof RecentFragmentNew) {
                        ((RecentFragmentNew) baseFragment).sizeDialog = null;
                    }else if (baseFragment instanceof FitTestProductListFragment) {
                        ((FitTestProductListFragment) baseFragment).sizeDialog = null;
                    }else if (baseFragment instanceof MYRecommendatiionFragment) {
                        ((MYRecommendatiionFragment) baseFragment).sizeDialog = null;
                    }else if (baseFragment instanceof CartListFragment) {
                        ((CartListFragment) baseFragment).sizeDialog = null;
                    }else if (baseFragment instanceof BuyAgainFragment) {
                        ((BuyAgainFragment) baseFragment).sizeDialog = null;
                    }else if (baseFragment instanceof BuyAgainRecommendationFragment) {
                        ((BuyAgainRecommendationFragment) baseFragment).sizeDialog = null;
                    }else if (baseFragment instanceof BuyAgainSimilarFitFragment) {
                        ((BuyAgainSimilarFitFragment) baseFragment).sizeDialog = null;
                    }else if (baseFragment instanceof FreeGiftFragment) {
                        ((FreeGiftFragment) baseFragment).sizeDialog = null;
                    }else if (baseFragment instanceof FitTestResultFragment) {
                        ((FitTestResultFragment) baseFragment).sizeDialog = null;
                    }else if (baseFragment instanceof FitTestMainFragment) {
                        ((FitTestMainFragment) baseFragment).sizeDialog = null;
                    }

                    dialog.dismiss();
                }
            }
        });
        // Title size is set in dip, which, unlike sp, ignores the user's font scale.
        dialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        dialog.setCancelable(true);
        // Fills the inflated custom layout with the size grid built from availableSize.
        initView(dialog.getCustomView());
        dialog.show();


        // Copies the current window attributes and overrides only width and height, so the other
        // attributes are kept when they are written back. FILL_PARENT has the same value as
        // MATCH_PARENT.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();
        // The widened attributes are applied after show, once the dialog's window is displayed.
        dialog.getWindow().setAttributes(layoutParams);
    }


    /**
     * Wires the close icon and chooses the layout. Any combo entry shows the two-line combo
     * container and hides the single grid; otherwise the reverse. Combo entries alone decide this,
     * even when the plain size list is also filled.
     */
    private void initView(View view) {
        LinearLayout llSingleSizeContainer = (LinearLayout) view.findViewById(R.id.llSingleSizeContainer);
        LinearLayout llMultiSizeContainer = (LinearLayout) view.findViewById(R.id.llMultiSizeContainer);
        TextView txtMessage = (TextView) view.findViewById(R.id.txtMessage);
        txtMessage.setTypeface(FontTypefaceUtils.getNotoSansBold(activity));
        ImageView imgCLose = (ImageView) view.findViewById(R.id.imgClose);
        // The close icon repeats the cancel steps: reset the add-to-cart flag, stop progress,
        // clear the host's sizeDialog field and dismiss. Here dialog is the field.
        imgCLose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.setAddToCardClicked(false);
                stopProgress();
                if (dialog != null){
                    if (baseFragment instanceof CriteriaPlaceholderFragment){
                        ((CriteriaPlaceholderFragment) baseFragment).sizeDialog =null;
                    }else if (baseFragment instanceof WishListFragment){
                        ((WishListFragment) baseFragment).sizeDialog =null;
                    }else if (baseFragment instanceof HotListFragment){
                        ((HotListFragment) baseFragment).sizeDialog =null;
                    }else if (baseFragment instanceof RecentFragmentNew) {
                        ((RecentFragmentNew) baseFragment).sizeDialog = null;
                    }else if (baseFragment instanceof FitTestProductListFragment) {
                        ((FitTestProductListFragment) baseFragment).sizeDialog = null;
                    }else if (baseFragment instanceof CartListFragment) {
                        ((CartListFragment) baseFragment).sizeDialog = null;
                    }else if (baseFragment instanceof MYRecommendatiionFragment) {
                        ((MYRecommendatiionFragment) baseFragment).sizeDialog = null;
                    }else if (baseFragment instanceof BuyAgainFragment) {
                        ((BuyAgainFragment) baseFragment).sizeDialog = null;
                    }else if (baseFragment instanceof BuyAgainSimilarFitFragment) {
                        ((BuyAgainSimilarFitFragment) baseFragment).sizeDialog = null;
                    }else if (baseFragment instanceof BuyAgainRecommendationFragment) {
                        ((BuyAgainRecommendationFragment) baseFragment).sizeDialog = null;
                    }else if (baseFragment instanceof FreeGiftFragment) {
                        ((FreeGiftFragment) baseFragment).sizeDialog = null;
                    }else if (baseFragment instanceof FitTestResultFragment) {
                        ((FitTestResultFragment) baseFragment).sizeDialog = null;
                    }else if (baseFragment instanceof FitTestMainFragment) {
                        ((FitTestMainFragment) baseFragment).sizeDialog = null;
                    }
                    dialog.dismiss();
                }
            }
        });
        if (availableSize.getComboSizes() != null && availableSize.getComboSizes().size() > 0) {
            //multi view is visible
            llSingleSizeContainer.setVisibility(View.GONE);
            llMultiSizeContainer.setVisibility(View.VISIBLE);
            initMultiLineSizeView(llMultiSizeContainer);
        } else {
            //single view is visible
            llSingleSizeContainer.setVisibility(View.VISIBLE);
            llMultiSizeContainer.setVisibility(View.GONE);
            initSingleLineSizeView(llSingleSizeContainer);
        }
    }

    /**
     * Lays the plain sizes out in rows of five. The row count is total divided by five, rounded
     * up: 7 sizes give 7 / 5 = 1, plus 1 for the remainder of 2, so two rows holding 5 and 2. j is
     * the 1-based index into the size list and runs across rows; once j passes total, the
     * remaining cells of the last row are left as the layout defines them.
     */
    private void initSingleLineSizeView(LinearLayout llSingleSizeContainer) {
        if (availableSize.getSize() != null && availableSize.getSize().size() > 0) {
            int total = availableSize.getSize().size();
            int row = total / NO_OF_SIZE_IN_ROW;
            if (total % NO_OF_SIZE_IN_ROW != 0)
                row++;
            for (int i = 1, j = 1; i <= row; i++) {
                // Each row inflates a fresh txt_free_size layout and appends it, so a second call
                // on the same container adds the rows again.
                View view = activity.getLayoutInflater().inflate(R.layout.txt_free_size, null);
                llSingleSizeContainer.addView(view);
                TextView sizeViews[] = new TextView[5];
                final int size_view_id[] = {R.id.txtSize1, R.id.txtSize2, R.id.txtSize3, R.id.txtSize4, R.id.txtSize5};
                for (int k = 0; k < NO_OF_SIZE_IN_ROW; k++) {
                    if (j <= total) {
                        sizeViews[k] = (TextView) view.findViewById(size_view_id[k]);
                        sizeViews[k].setVisibility(View.VISIBLE);
                        sizeViews[k].setText(availableSize.getSize().get(j - 1).getLabel());
                        // Labels longer than five characters get a fixed width of 250 pixels and a
                        // 20-pixel left margin, replacing the layout's own params.
                        if(availableSize.getSize().get(j - 1).getLabel().length() > 5) {
                            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(250, LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins(20,0,0,0);
                            sizeViews[k].setLayoutParams(params);
                        }
                        // The view id becomes the 0-based position in the size list, replacing the
                        // layout id. The tag carries the Size that sizeClick reads back.
                        sizeViews[k].setId(j-1);
                        sizeViews[k].setTag(availableSize.getSize().get(j - 1));
                        sizeViews[k].setOnClickListener(sizeClick);
                        j++;
                    }
                }
            }
        } else {
            // No plain sizes: shows a toast, stops progress and, when the dialog field is set,
            // clears the host's reference and dismisses.
            Toast.makeText(activity, "Size not available", Toast.LENGTH_LONG).show();
            stopProgress();
            if (dialog != null){
                if (baseFragment instanceof CriteriaPlaceholderFragment){
                    ((CriteriaPlaceholderFragment) baseFragment).sizeDialog =null;
                }else if (baseFragment instanceof WishListFragment){
                    ((WishListFragment) baseFragment).sizeDialog =null;
                }else if (baseFragment instanceof HotListFragment){
                    ((HotListFragment) baseFragment).sizeDialog =null;
                }else if (baseFragment instanceof RecentFragmentNew) {
                    ((RecentFragmentNew) baseFragment).sizeDialog = null;
                }else if (baseFragment instanceof FitTestProductListFragment) {
                    ((FitTestProductListFragment) baseFragment).sizeDialog = null;
                }else if (baseFragment instanceof MYRecommendatiionFragment) {
                    ((MYRecommendatiionFragment) baseFragment).sizeDialog = null;
                }else if (baseFragment instanceof CartListFragment) {
                    ((CartListFragment) baseFragment).sizeDialog = null;
                }else if (baseFragment instanceof BuyAgainFragment) {
                    ((BuyAgainFragment) baseFragment).sizeDialog = null;
                }else if (baseFragment instanceof BuyAgainRecommendationFragment) {
                    ((BuyAgainRecommendationFragment) baseFragment).sizeDialog = null;
                }else if (baseFragment instanceof BuyAgainSimilarFitFragment) {
                    ((BuyAgainSimilarFitFragment) baseFragment).sizeDialog = null;
                }else if (baseFragment instanceof FreeGiftFragment) {
                    ((FreeGiftFragment) baseFragment).sizeDialog = null;
                }else if (baseFragment instanceof FitTestResultFragment) {
                    ((FitTestResultFragment) baseFragment).sizeDialog = null;
                }else if (baseFragment instanceof FitTestMainFragment) {
                    ((FitTestMainFragment) baseFragment).sizeDialog = null;
                }

                dialog.dismiss();
            }
        }
    }

    /**
     * Single-size pick. Highlights the tapped cell and records an analytics hit when a sku was
     * set. It then passes the tagged Size to addToCart with null as the second size, clears the
     * host's reference and dismisses. addToCart runs before the dismiss.
     */
    View.OnClickListener sizeClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            stopProgress();
            TextView sizeTxt = null;
            if (view instanceof TextView) {
                sizeTxt = (TextView) view;
            }
            if (sizeTxt != null) {
                // Selected cells turn white and bold. The single grid never resets an earlier
                // highlight, because a pick here closes the dialog.
                sizeTxt.setSelected(true);
                sizeTxt.setTextColor(Color.parseColor("#FFFFFF"));
                sizeTxt.setTypeface(null, Typeface.BOLD);
            }
            // Reads the Size stored on the cell by initSingleLineSizeView.
            Size size = (Size) view.getTag();
            if (fragment != null) {


                // The hit is skipped when sku is null or empty, as TextUtils.isEmpty covers both.
                if (!TextUtils.isEmpty(sku)) {
                    baseFragment.measureHit(fromWhere, "add to cart" , sku);
                }
                fragment.addToCart(size, null, availableSize);
            }
            if (baseFragment instanceof CriteriaPlaceholderFragment){
                ((CriteriaPlaceholderFragment) baseFragment).sizeDialog =null;
            }else if (baseFragment instanceof WishListFragment){
                ((WishListFragment) baseFragment).sizeDialog =null;
            }else if (baseFragment instanceof HotListFragment){
                ((HotListFragment) baseFragment).sizeDialog =null;
            }else if (baseFragment instanceof RecentFragmentNew) {
                ((RecentFragmentNew) baseFragment).sizeDialog = null;
            }else if (baseFragment instanceof FitTestProductListFragment) {
                ((FitTestProductListFragment) baseFragment).sizeDialog = null;
            }else if (baseFragment instanceof MYRecommendatiionFragment) {
                ((MYRecommendatiionFragment) baseFragment).sizeDialog = null;
            }else if (baseFragment instanceof CartListFragment) {
                ((CartListFragment) baseFragment).sizeDialog = null;
            }else if (baseFragment instanceof BuyAgainFragment) {
                ((BuyAgainFragment) baseFragment).sizeDialog = null;
            }else if (baseFragment instanceof BuyAgainSimilarFitFragment) {
                ((BuyAgainSimilarFitFragment) baseFragment).sizeDialog = null;
            }else if (baseFragment instanceof BuyAgainRecommendationFragment) {
                ((BuyAgainRecommendationFragment) baseFragment).sizeDialog = null;
            }else if (baseFragment instanceof FreeGiftFragment) {
                ((FreeGiftFragment) baseFragment).sizeDialog = null;
            }else if (baseFragment instanceof FitTestResultFragment) {
                ((FitTestResultFragment) baseFragment).sizeDialog = null;
            }else if (baseFragment instanceof FitTestMainFragment) {
                ((FitTestMainFragment) baseFragment).sizeDialog = null;
            }
            // Uses the field, which showSizeDialog set before any cell could be tapped.
            dialog.dismiss();

        }

    };

    /**
     * Optional; it has to be called before the user taps a size for the analytics hit to carry
     * this value.
     */
    public void setSku(String sku){
        this.sku = sku;
    }

    private void initMultiLineSizeView(LinearLayout llMultiSizeContainer) {
        if (availableSize.getComboSizes() != null && availableSize.getComboSizes().size() > 0) {
            LinearLayout llSize1Container, llSize2Container;
            LinearLayout llLine_First_SizeContainer, llLine_Second_SizeContainer;
            ImageView imgSize1, imgSize2;
            llLine_First_SizeContainer = (LinearLayout) llMultiSizeContainer.findViewById(R.id.llLine_first_SizeContainer);
            llSize1Container = (LinearLayout) llMultiSizeContainer.findViewById(R.id.llSize1Container);
            llLine_Second_SizeContainer = (LinearLayout) llMultiSizeContainer.findViewById(R.id.llLine_second_SizeContainer);
            llSize2Container = (LinearLayout) llMultiSizeContainer.findViewById(R.id.llSize2Container);
            imgSize1 = (ImageView) llMultiSizeContainer.findViewById(R.id.imgSize1);
            imgSize2 = (ImageView) llMultiSizeContainer.findViewById(R.id.imgSize2);
            if (availableSize.getComboSizes().size() == 2) {
                llLine_First_SizeContainer.setVisibility(View.VISIBLE);
                llLine_Second_SizeContainer.setVisibility(View.VISIBLE);
                // Thumbnails are loaded with an override size of 40 by 40 pixels, and only for
                // entries that have a thumbnail.
                final RequestOptions requestOptions = new RequestOptions();
                requestOptions.override(40,40);
                if (availableSize.getComboSizes().get(0).getThumbnail() != null) {
                    Glide.with(activity).setDefaultRequestOptions(requestOptions).load(availableSize.getComboSizes().get(0).getThumbnail()).into(imgSize1);
                }
                if (availableSize.getComboSizes().get(1).getThumbnail() != null) {
                    Glide.with(activity).setDefaultRequestOptions(requestOptions).load(availableSize.getComboSizes().get(1).getThumbnail()).into(imgSize2);
                }
                if (availableSize.getComboSizes().get(0) != null) {
                    initComboLine1SizeView(llSize1Container, availableSize.getComboSizes().get(0).getSize());
                }
                if (availableSize.getComboSizes().get(1) != null) {
                    initComboLine2SizeView(llSize2Container, availableSize.getComboSizes().get(1).getSize());
                }

            }
        } else {
            // Same empty-size exit as the single grid, with stopProgress called before the toast.
            stopProgress();
            Toast.makeText(activity, "Size not available", Toast.LENGTH_LONG).show();
            if (dialog != null){
                if (baseFragment instanceof CriteriaPlaceholderFragment){
                    ((CriteriaPlaceholderFragment) baseFragment).sizeDialog =null;
                }else if (baseFragment instanceof WishListFragment){
                    ((WishListFragment) baseFragment).sizeDialog =null;
                }else if (baseFragment instanceof HotListFragment){
                    ((HotListFragment) baseFragment).sizeDialog =null;
                }else if (baseFragment instanceof RecentFragmentNew) {
                    ((RecentFragmentNew) baseFragment).sizeDialog = null;
                }else if (baseFragment instanceof FitTestProductListFragment) {
                    ((FitTestProductListFragment) baseFragment).sizeDialog = null;
                }else if (baseFragment instanceof CartListFragment) {
                    ((CartListFragment) baseFragment).sizeDialog = null;
                }else if (baseFragment instanceof MYRecommendatiionFragment) {
                    ((MYRecommendatiionFragment) baseFragment).sizeDialog = null;
                }else if (baseFragment instanceof BuyAgainFragment) {
                    ((BuyAgainFragment) baseFragment).sizeDialog = null;
                }else if (baseFragment instanceof BuyAgainSimilarFitFragment) {
                    ((BuyAgainSimilarFitFragment) baseFragment).sizeDialog = null;
                }else if (baseFragment instanceof BuyAgainRecommendationFragment) {
                    ((BuyAgainRecommendationFragment) baseFragment).sizeDialog = null;
                }else if (baseFragment instanceof FreeGiftFragment) {
                    ((FreeGiftFragment) baseFragment).sizeDialog = null;
                }else if (baseFragment instanceof FitTestResultFragment) {
                    ((FitTestResultFragment) baseFragment).sizeDialog = null;
                }else if (baseFragment instanceof FitTestMainFragment) {
                    ((FitTestMainFragment) baseFragment).sizeDialog = null;
                }
                dialog.dismiss();
            }
        }
    }

    /**
     * Lays one combo line out in rows of four: 6 sizes give 6 / 4 = 1, plus 1 for the remainder of
     * 2, so rows of 4 and 2. Cells past the end of the list keep the layout's state. Any exception
     * is printed and swallowed, leaving whatever rows were already added.
     */
    private void initComboLine1SizeView(LinearLayout llSize1Container, List<Size> size) {

        try {
            if (size != null && size.size() > 0) {
                int total = size.size();
                int row = total / NO_OF_SIZE_IN_COMBO_ROW;
                if (total % NO_OF_SIZE_IN_COMBO_ROW != 0)
                    row++;
                for (int i = 1, j = 1; i <= row; i++) {
                    View view = activity.getLayoutInflater().inflate(R.layout.txt_combo_size, null);
                    llSize1Container.addView(view);
                    TextView sizeViews[] = new TextView[4];
                    final int size_view_id[] = {R.id.txtSize1, R.id.txtSize2, R.id.txtSize3, R.id.txtSize4};
                    for (int k = 0; k < NO_OF_SIZE_IN_COMBO_ROW; k++) {
                        if (j <= total) {
                            sizeViews[k] = (TextView) view.findViewById(size_view_id[k]);
                            sizeViews[k].setVisibility(View.VISIBLE);
                            sizeViews[k].setText(size.get(j - 1).getLabel());
                            if(size.get(j - 1).getLabel().length() > 5) {
                                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(250, LinearLayout.LayoutParams.WRAP_CONTENT);
                                params.setMargins(20, 0, 0, 0);
                                sizeViews[k].setLayoutParams(params);
                            }
                            sizeViews[k].setId(j - 1);
                            sizeViews[k].setTag(size.get(j - 1));
                            sizeViews[k].setOnClickListener(comboLine1SizeClick);
                            j++;
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void initComboLine2SizeView(LinearLayout llSize2Container, List<Size> size) {
        if (size != null && size.size() > 0) {
            int total = size.size();
            int row = total / NO_OF_SIZE_IN_COMBO_ROW;
            if (total % NO_OF_SIZE_IN_COMBO_ROW != 0)
                row++;
            for (int i = 1, j = 1; i <= row; i++) {
                View view = activity.getLayoutInflater().inflate(R.layout.txt_combo_size, null);
                llSize2Container.addView(view);
                TextView sizeViews[] = new TextView[4];
                final int size_view_id[] = {R.id.txtSize1, R.id.txtSize2, R.id.txtSize3, R.id.txtSize4};
                for (int k = 0; k < NO_OF_SIZE_IN_COMBO_ROW; k++) {
                    if (j <= total) {
                        sizeViews[k] = (TextView) view.findViewById(size_view_id[k]);
                        sizeViews[k].setVisibility(View.VISIBLE);
                        sizeViews[k].setText(size.get(j - 1).getLabel());
                        if(size.get(j - 1).getLabel().length() > 5) {
                            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(250, LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins(20,0,0,0);
                            sizeViews[k].setLayoutParams(params);
                        }

                        // Ids restart at 0 on each line, so cells on the two lines share ids; the
                        // selection is tracked by view references, not by ids.
                        sizeViews[k].setId(j-1);
                        sizeViews[k].setTag(size.get(j-1));
                        sizeViews[k].setOnClickListener(comboLine2SizeClick);
                        j++;

                    }
                }
            }
        }
    }
    View.OnClickListener comboLine1SizeClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
                stopProgress();
                if(txtLine1PreviousSelectedSize != null){
                    txtLine1PreviousSelectedSize.setSelected(false);
                    txtLine1PreviousSelectedSize.setTextColor(Color.parseColor("#666666"));
                    txtLine1PreviousSelectedSize.setTypeface(null, Typeface.NORMAL);
                }
                Size size = (Size) view.getTag();
                firstSelectedSize = size;
                // The cast holds for cells built by initComboLine1SizeView, which are all
                // TextViews.
                txtLine1SelectedSize = (TextView) view;
                txtLine1SelectedSize.setSelected(true);
                txtLine1SelectedSize.setTextColor(Color.parseColor("#FFFFFF"));
                txtLine1SelectedSize.setTypeface(null, Typeface.BOLD);
                txtLine1PreviousSelectedSize = txtLine1SelectedSize;
                if (firstSelectedSize != null && secondSelectedSize != null) {
                if (fragment != null) {
                    fragment.addToCart(firstSelectedSize, secondSelectedSize, availableSize);
                }
                if (baseFragment instanceof CriteriaPlaceholderFragment){
                    ((CriteriaPlaceholderFragment) baseFragment).sizeDialog =null;
                }else if (baseFragment instanceof WishListFragment){
                    ((WishListFragment) baseFragment).sizeDialog =null;
                }else if (baseFragment instanceof HotListFragment){
                    ((HotListFragment) baseFragment).sizeDialog =null;
                }else if (baseFragment instanceof RecentFragmentNew) {
                    ((RecentFragmentNew) baseFragment).sizeDialog = null;
                }else if (baseFragment instanceof FitTestProductListFragment) {
                    ((FitTestProductListFragment) baseFragment).sizeDialog = null;
                }else if (baseFragment instanceof MYRecommendatiionFragment) {
                    ((MYRecommendatiionFragment) baseFragment).sizeDialog = null;
                }else if (baseFragment instanceof CartListFragment) {
                    ((CartListFragment) baseFragment).sizeDialog = null;
                }else if (baseFragment instanceof BuyAgainFragment) {
                    ((BuyAgainFragment) baseFragment).sizeDialog = null;
                }else if (baseFragment instanceof BuyAgainSimilarFitFragment) {
                    ((BuyAgainSimilarFitFragment) baseFragment).sizeDialog = null;
                }else if (baseFragment instanceof BuyAgainRecommendationFragment) {
                    ((BuyAgainRecommendationFragment) baseFragment).sizeDialog = null;
                }else if (baseFragment instanceof FreeGiftFragment) {
                    ((FreeGiftFragment) baseFragment).sizeDialog = null;
                }else if (baseFragment instanceof FitTestResultFragment) {
                    ((FitTestResultFragment) baseFragment).sizeDialog = null;
                }else if (baseFragment instanceof FitTestMainFragment) {
                    ((FitTestMainFragment) baseFragment).sizeDialog = null;
                }

                dialog.dismiss();
            }
        }
    };
    View.OnClickListener comboLine2SizeClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(txtLine2PreviousSelectedSize != null){
                txtLine2PreviousSelectedSize.setSelected(false);
                txtLine2PreviousSelectedSize.setTextColor(Color.parseColor("#666666"));
                txtLine2PreviousSelectedSize.setTypeface(null, Typeface.NORMAL);
            }
                int sizeid = view.getId();
                Size size = (Size) view.getTag();
                secondSelectedSize = size;
                txtLine2SelectedSize = (TextView) view;
                txtLine2SelectedSize.setSelected(true);
                txtLine2SelectedSize.setTextColor(Color.parseColor("#FFFFFF"));
                txtLine2SelectedSize.setTypeface(null, Typeface.BOLD);
                txtLine2PreviousSelectedSize = txtLine2SelectedSize;
            if (firstSelectedSize != null && secondSelectedSize != null) {
                if (fragment != null) {
                    fragment.addToCart(firstSelectedSize, secondSelectedSize, availableSize);
                }
                if (baseFragment instanceof CriteriaPlaceholderFragment){
                    ((CriteriaPlaceholderFragment) baseFragment).sizeDialog =null;
                }else if (baseFragment instanceof WishListFragment){
                    ((WishListFragment) baseFragment).sizeDialog =null;
                }else if (baseFragment instanceof HotListFragment){
                    ((HotListFragment) baseFragment).sizeDialog =null;
                }else if (baseFragment instanceof RecentFragmentNew) {
                    ((RecentFragmentNew) baseFragment).sizeDialog = null;
                }else if (baseFragment instanceof FitTestProductListFragment) {
                    ((FitTestProductListFragment) baseFragment).sizeDialog = null;
                }else if (baseFragment instanceof CartListFragment) {
                    ((CartListFragment) baseFragment).sizeDialog = null;
                }else if (baseFragment instanceof MYRecommendatiionFragment) {
                    ((MYRecommendatiionFragment) baseFragment).sizeDialog = null;
                }else if (baseFragment instanceof BuyAgainFragment) {
                    ((BuyAgainFragment) baseFragment).sizeDialog = null;
                }else if (baseFragment instanceof BuyAgainRecommendationFragment) {
                    ((BuyAgainRecommendationFragment) baseFragment).sizeDialog = null;

                }else if (baseFragment instanceof BuyAgainSimilarFitFragment) {
                    ((BuyAgainSimilarFitFragment) baseFragment).sizeDialog = null;
                }else if (baseFragment instanceof FreeGiftFragment) {
                    ((FreeGiftFragment) baseFragment).sizeDialog = null;
                }else if (baseFragment instanceof FitTestResultFragment) {
                    ((FitTestResultFragment) baseFragment).sizeDialog = null;
                }else if (baseFragment instanceof FitTestMainFragment) {
                    ((FitTestMainFragment) baseFragment).sizeDialog = null;
                }

                dialog.dismiss();
            }
        }
    };

}
