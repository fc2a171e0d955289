/*
 * Shows each shopping-cart row as a card and turns taps and quantity changes into cart updates.
 * onBindViewHolder fills the offer, urgency, image and title views by product type, then calls
 * setUIForEdit for the quantity spinner, the size text and the stock status. The row's listeners
 * hand off to onButtonRemove, deleteConfirmationPopUp or onButtonApply, or to the host
 * CartListFragment for the wishlist and more-offers actions. onButtonRemove and onButtonApply edit
 * the cart model and cart item lists held by ObjectStoreUtil, which they treat as index-aligned
 * with adapter positions, and then ask the fragment to update the cart. Removing a row and opening
 * product details both cast the host activity to ShoppingCartActivity.
 */
package com.brasabex.clovia.shop.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.ProductDetailActivity;
import com.brasabex.clovia.shop.activity.ShoppingCartActivity;
import com.brasabex.clovia.shop.campign.DeepLinking;
import com.brasabex.clovia.shop.campign.QGEventManager;
import com.brasabex.clovia.shop.fragment.CartListFragment;
import com.brasabex.clovia.shop.fragment.ProductDetailFragment;
import com.brasabex.clovia.shop.model.MainCardModel;
import com.brasabex.clovia.shop.model.request.WishListRequest;
import com.brasabex.clovia.shop.model.response.CartItem;
import com.brasabex.clovia.shop.model.response.EventProductDetails;
import com.brasabex.clovia.shop.model.response.ProductDetail;
import com.brasabex.clovia.shop.services.WishListService;
import com.brasabex.clovia.shop.view.custom.CartOfflineMessageDialog;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import com.brasabex.clovia.shop.view.util.ObjectStoreUtil;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.BRANCH_STANDARD_EVENT;
import io.branch.referral.util.BranchContentSchema;
import io.branch.referral.util.BranchEvent;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.CurrencyType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * RecyclerView adapter over a list of MainCardModel rows. Holders are recycled, so each bind
 * resets the margins, the status colour and the visibility that an earlier row may have changed.
 */
public class CartListAdapter extends RecyclerView.Adapter<CartListAdapter.CartListHolder> {

    /**
     * Replaced by each confirmation dialog that is built, so it holds the most recent delete or
     * gift-removal dialog.
     */
    public MaterialDialog deleteDialog;
    /**
     * Overwritten on every bind, so it holds the position of the most recently bound row rather
     * than any particular row.
     */
    int pos;
    private Activity activity;
    /**
     * The caller's list reference is stored as given; getItemCount and onBindViewHolder read it
     * directly.
     */
    private ArrayList<MainCardModel> list;
    private CartListFragment fragment;
    /**
     * Rebuilt in setUIForEdit on each bind and shared across rows, so it reflects whichever row
     * was bound last.
     */
    private List<String> quantities;

    @InjectService
    public static WishListService wishListService;
    /**
     * Set to true once onButtonApply has reached the cart update without an exception.
     */
    boolean isApplied = false;

    int maxQtyAllowed;
    private ArrayList<String> listSize;
    private ArrayList<String> listQty;

    /**
     * Caches the views of one card_list_item layout so that binding does not look them up again.
     */
    public class CartListHolder extends RecyclerView.ViewHolder {

        private CardView ll_main_cart;

        private Button btnEdit, btnRemove, btnGiftRemove;
        private TextView txtOffers, txt_size, txt_qty, txtCartComboSize;
        private ImageView imgOffers, ivItem;
        private Spinner spinnerQty;
        private TextView txt_price1, txt_price2, txtCartQty, text_title_header, text_subtitle, text_total_price;
        private TextView txtProductCodeValue;
        private TextView tvHurryFewLeft;

        private TextView txt_status;
        private TextView txtOfflineMsg;
        /**
         * The status text's colours from the layout, captured once so setUIForEdit can restore
         * them after a bind turns the text red.
         */
        private ColorStateList statusTextColors;
        /**
         * The title's layout margins as inflated, in left, top, right, bottom order. Gift,
         * free-gift and donation rows overwrite them, and other rows copy them back from here.
         */
        private int[] titleMargins;

        LinearLayout llButtonContainer, llGiftRemoveContainer;


        private View mView;
        private View mViewLayout;
        private LinearLayout linearLayout;
        private LinearLayout layoutTxtStatus;
        private LinearLayout cartOfferLayout;
        private LinearLayout ll_more_offer;
        private TextView tv_more_offer;
        public CartListHolder(View v) {
            super(v);
            ll_main_cart = (CardView) v.findViewById(R.id.ll_main_cart);
            llButtonContainer = (LinearLayout) v.findViewById(R.id.llButtonContainer);
            btnEdit = (Button) v.findViewById(R.id.btn_cart_edit);
            btnRemove = (Button) v.findViewById(R.id.btn_cart_remove);
            txtOffers = (TextView) v.findViewById(R.id.txt_offer);
            imgOffers = (ImageView) v.findViewById(R.id.img_offer);
            cartOfferLayout = v.findViewById(R.id.cart_offer);
            txt_size = (TextView) v.findViewById(R.id.txt_size);
            txt_qty = (TextView) v.findViewById(R.id.txt_qty);
            txtCartComboSize = (TextView) v.findViewById(R.id.txt_cart_inner_size);
            spinnerQty = (Spinner) v.findViewById(R.id.spinner_qty);
            txt_price1 = (TextView) v.findViewById(R.id.txt_price1);
            tvHurryFewLeft = v.findViewById(R.id.tv_hurry_few_left);
            txt_price2 = (TextView) v.findViewById(R.id.txt_price2);
            txtCartQty = (TextView) v.findViewById(R.id.txt_cart_inner_qty);
            txt_status = (TextView) v.findViewById(R.id.txt_status);
            statusTextColors = txt_status.getTextColors();
            layoutTxtStatus = (LinearLayout) v.findViewById(R.id.txt_status_layout);

            txtOfflineMsg = (TextView) v.findViewById(R.id.txtOfflineMsg);

            text_title_header = (TextView) v.findViewById(R.id.text_title_header);
            LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) text_title_header.getLayoutParams();
            titleMargins = new int[]{titleParams.leftMargin, titleParams.topMargin, titleParams.rightMargin, titleParams.bottomMargin};
            txtProductCodeValue = (TextView) v.findViewById(R.id.txtProductCodeValue);
            text_subtitle = (TextView) v.findViewById(R.id.text_subtitle);
            text_total_price = (TextView) v.findViewById(R.id.text_total_price);
            ivItem = (ImageView) v.findViewById(R.id.iv_item);
            linearLayout = (LinearLayout) v.findViewById(R.id.status_layout);

            mView = v.findViewById(R.id.view_layout);
            mViewLayout = v.findViewById(R.id.view_layout_new);

            btnGiftRemove = v.findViewById(R.id.btn_gift_remove);
            llGiftRemoveContainer = v.findViewById(R.id.llRemoveContainer);
            ll_more_offer = v.findViewById(R.id.ll_more_offer);
            tv_more_offer = v.findViewById(R.id.tv_more_offer);
            // Adds the underline flag to the existing paint flags so the more-offers text reads as
            // a link.
            tv_more_offer.setPaintFlags(tv_more_offer.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    public CartListAdapter(Activity activity, ArrayList<MainCardModel> list, CartListFragment fragment) {
        this.activity = activity;
        this.list = list;
        this.fragment = fragment;
    }

    @Override
    public CartListHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Inflated without a parent; RecyclerView attaches the returned view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_list_item, null);
        CartListHolder holder = new CartListHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final CartListHolder holder, final int position) {

        pos = position;
        final MainCardModel mainCardModel = list.get(position);
        final ProductDetail product_detail = mainCardModel.getProduct_detail();

        // Default setup and Global setup
        holder.mView.setVisibility(View.VISIBLE);

        // The offer message is parsed as HTML, so markup in it is rendered rather than shown as
        // text. The text, icon and container are shown or hidden together.
        if (mainCardModel.getOfferData() != null && mainCardModel.getOfferData().getMsg() != null){
            holder.txtOffers.setVisibility(View.VISIBLE);
            holder.imgOffers.setVisibility(View.VISIBLE);
            holder.cartOfferLayout.setVisibility(View.VISIBLE);
            holder.txtOffers.setText(Html.fromHtml(mainCardModel.getOfferData().getMsg()));
        } else {

            holder.txtOffers.setVisibility(View.GONE);
            holder.imgOffers.setVisibility(View.GONE);
            holder.cartOfferLayout.setVisibility(View.GONE);

        }

        // TextUtils.isEmpty treats both null and "" as no message, so the urgency line is hidden
        // in either case.
        if (!TextUtils.isEmpty(mainCardModel.getUrgencyMessage())){
            holder.tvHurryFewLeft.setVisibility(View.VISIBLE);
            holder.tvHurryFewLeft.setText(mainCardModel.getUrgencyMessage());
        } else {
            holder.tvHurryFewLeft.setVisibility(View.GONE);
        }
        // Rows without product detail stop after the offer and urgency setup, with the edit and
        // remove listeners cleared. None of the other later views or listeners are set on this bind.
        if (product_detail == null) {
            holder.btnEdit.setOnClickListener(null);
            holder.btnRemove.setOnClickListener(null);
            holder.btnGiftRemove.setOnClickListener(null);
            return;
        }
        // Typeface



        holder.text_title_header.setTypeface(FontTypefaceUtils.getNotoSansRegular(activity));

        // Display Image Using Glide
        RequestOptions options = new RequestOptions();
        // The placeholder and the error image are the same drawable. These options are used by
        // both the special-type branch and the regular branch below.
        options.placeholder(R.drawable.offer);
        options.centerCrop();
        options.error(R.drawable.offer);

        // Opens the product detail screen only from ShoppingCartActivity, for rows with an id.
        // Gift-wrap SKUs and product type "4" are excluded.
        holder.text_title_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gift wrap and free gift items have no detail page
                if ((activity instanceof ShoppingCartActivity) && mainCardModel != null
                        && mainCardModel.getId() != null && !mainCardModel.getSku().contains("GIFTWRAP") &&  !mainCardModel.getProductType().equalsIgnoreCase("4")) {
                    // The detail screen gets the row twice: as a clone in a static field of
                    // ProductDetailFragment and as the serialized model in the bundle.
                    ProductDetailFragment.mainCardModel = (MainCardModel) mainCardModel.clone();
                    Intent intent = new Intent(activity, ProductDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("fragment", ProductDetailActivity.PRODUCT_PICTURE_VIEW_FRAGMENT);
                    bundle.putSerializable(MainCardModel.KEY_FAVORITE_ARGS, mainCardModel);
                    intent.putExtras(bundle);
                    ((ShoppingCartActivity) activity).startActivity(intent);
                }
            }
        });

        // Same behaviour as the title tap, so either the image or the name opens the detail
        // screen.
        holder.ivItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if ((activity instanceof ShoppingCartActivity) && mainCardModel != null
                        && mainCardModel.getId() != null && !mainCardModel.getSku().contains("GIFTWRAP") &&  !mainCardModel.getProductType().equalsIgnoreCase("4")) {
                    ProductDetailFragment.mainCardModel = (MainCardModel) mainCardModel.clone();
                    Intent intent = new Intent(activity, ProductDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("fragment", ProductDetailActivity.PRODUCT_PICTURE_VIEW_FRAGMENT);
                    bundle.putSerializable(MainCardModel.KEY_FAVORITE_ARGS, mainCardModel);
                    intent.putExtras(bundle);
                    ((ShoppingCartActivity) activity).startActivity(intent);
                }

            }
        });

        // 3 = gift wrap, 4 = free gift, 5 = donation
        if (mainCardModel.getProductTypeValue() == 3 || mainCardModel.getProductTypeValue() == 4 || mainCardModel.getProductTypeValue() == 5) {
            holder.mView.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.text_title_header.getLayoutParams();
            // setMargins takes pixels, so this gap does not scale with screen density. The regular
            // branch below restores the inflated margins for recycled holders.
            params.setMargins(25, 120, 5, 0);
            holder.text_title_header.setLayoutParams(params);

            // Special rows use the SKU as their title, so the separate product-code line is
            // hidden.
            holder.text_title_header.setText(product_detail.getSku());
            holder.txtProductCodeValue.setVisibility(View.GONE);
            holder.txt_qty.setVisibility(View.GONE);
            if (product_detail.getThumbnail() != null) {
                // Glide loads the thumbnail with the shared options. A null thumbnail falls back
                // to the launcher icon instead of the placeholder.
                Glide.with(activity).setDefaultRequestOptions(options).load(product_detail.getThumbnail()).into(holder.ivItem);
            } else {
                holder.ivItem.setImageResource(R.drawable.ic_launcher);
            }
        } else {
            holder.mView.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.text_title_header.getLayoutParams();
            // Restores the title margins captured when the holder was created, undoing any margins
            // a special row set on this view.
            params.setMargins(holder.titleMargins[0], holder.titleMargins[1], holder.titleMargins[2], holder.titleMargins[3]);
            holder.text_title_header.setLayoutParams(params);

            holder.text_title_header.setText(product_detail.getName());

            // Setting Up Typefaces
            holder.text_subtitle.setTypeface(FontTypefaceUtils.getNotoSansRegular(activity));

            // Joins the localized "product code" label and the SKU with a space.
            holder.txtProductCodeValue.setText(activity.getString(R.string.product_code_colon) + " " + product_detail.getSku());
            holder.txtProductCodeValue.setVisibility(View.VISIBLE);
            if (product_detail.getThumbnail() != null) {
                Glide.with(activity).setDefaultRequestOptions(options).load(product_detail.getThumbnail()).into(holder.ivItem);
            } else {
                holder.ivItem.setImageResource(R.drawable.ic_launcher);
            }
        }

        holder.txtProductCodeValue.setTypeface(FontTypefaceUtils.getNotoSansRegular(activity));

        // The price's string form is cut at the first '.', so the fraction is dropped, not
        // rounded. For example, "1299.75" is shown as "Total Price: ₹1299".
        if (mainCardModel.getPrice1() != null) {
            String sellPricePlaceHolder = mainCardModel.getPrice1().toString();
            sellPricePlaceHolder = sellPricePlaceHolder.substring(0, sellPricePlaceHolder.indexOf('.'));
            holder.text_total_price.setText("Total Price: \u20B9" + sellPricePlaceHolder);
            holder.text_total_price.setTypeface(FontTypefaceUtils.getNotoSansRegular(activity));
        }

        //Setting up UI for Edit and Default Settings
        setUIForEdit(holder, mainCardModel);

        holder.cartOfferLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only acts while the offer reports remaining items and both the category name and
                // slug are present; otherwise the tap does nothing.
                if(mainCardModel.getOfferData()!=null && mainCardModel.getOfferData().getIsOfferRemaining()) {
                    String categoryName = mainCardModel.getOfferData().getCategoryName();
                    String categorySlug = mainCardModel.getOfferData().getCategorySlug();
                    if(categorySlug!=null && categoryName!=null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("category_Name", categoryName);
                        bundle.putString("categorySlug", categorySlug);
                        Intent intent = new Intent(activity, MainActivity.class);
                        intent.putExtras(bundle);
                        // NEW_TASK together with CLEAR_TASK clears the current task before
                        // MainActivity starts, so the cart screen is not left on the back stack.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(intent);
                    }
                }
            }
        });

        // Move the item to the wishlist
        holder.btnEdit.findViewById(R.id.btn_cart_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Describes the product for the Branch ADD_TO_WISHLIST event. The price is read
                // from price1's string form through Double.parseDouble and is reported in INR.
                BranchUniversalObject buo = new BranchUniversalObject()
                        .setCanonicalIdentifier("shop")
                        .setCanonicalUrl("https://www.shop.example")
                        .setContentMetadata(new ContentMetadata()
                                .addCustomMetadata("ADD_TO_WISHLIST", "cart")
                                .setSku(mainCardModel.getSku())
                                .addCustomMetadata("PRODUCT_CATEGORY", mainCardModel.getCategory())
                                .setProductName(mainCardModel.getDisplayName())
                                .setProductVariant(mainCardModel.getSelectedSize())
                                .setPrice(Double.parseDouble(mainCardModel.price1.toString()), CurrencyType.INR)
                                .setProductCondition(ContentMetadata.CONDITION.EXCELLENT)
                                .setContentSchema(BranchContentSchema.COMMERCE_PRODUCT)
                        );

                // The analytics event is logged before the wishlist request is built and sent, so
                // it is recorded whatever the request's outcome.
                new BranchEvent(BRANCH_STANDARD_EVENT.ADD_TO_WISHLIST)
                        .setDescription("Customer added item to Wishlist from cart")
                        .addCustomDataProperty("ADD_TO_WISHLIST","cart")
                        .addContentItems(buo)
                        .logEvent(activity);

                ArrayList<WishListRequest> wishListRequest = new ArrayList<>();
                WishListRequest wishListReq = new WishListRequest();
                // The parent product id arrives as a string and is parsed to an int. The cart
                // row's own product goes in as the child product.
                wishListReq.setProduct(Integer.parseInt(mainCardModel.getProduct_detail().getParent_id()));
                wishListReq.setChildProduct(mainCardModel.getProduct());

                // Each of the three sizes maps the same way: "Free-size" in any letter case
                // becomes "o", null or empty becomes "", and any other value is passed unchanged.
                // For example, "FREE-SIZE" becomes "o" and "M" stays "M".
                if (!TextUtils.isEmpty(mainCardModel.getFirstSize())) {
                    if (mainCardModel.getFirstSize().equalsIgnoreCase("Free-size"))
                        wishListReq.setFirstComboSize("o");
                    else
                        wishListReq.setFirstComboSize(mainCardModel.getFirstSize());
                } else {
                    wishListReq.setFirstComboSize("");
                }

                if (!TextUtils.isEmpty(mainCardModel.getSecondSize())) {
                    if (mainCardModel.getSecondSize().equalsIgnoreCase("Free-size"))
                        wishListReq.setSecondComboSize("o");
                    else
                        wishListReq.setSecondComboSize(mainCardModel.getSecondSize());
                } else {
                    wishListReq.setSecondComboSize("");
                }

                if (!TextUtils.isEmpty(mainCardModel.getMulti_combo_size())) {
                    if (mainCardModel.getMulti_combo_size().equalsIgnoreCase("Free-size"))
                        wishListReq.setMultiComboSize("o");
                    else
                        wishListReq.setMultiComboSize(mainCardModel.getMulti_combo_size());
                } else {
                    wishListReq.setMultiComboSize("");
                }
                wishListRequest.add(wishListReq);

                // The fragment receives a one-element request list together with the row's model.
                fragment.addToWishList(wishListRequest, mainCardModel);
            }
        });
        // To Delete Product and Gift
        holder.btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position captured when this row was bound, which onButtonRemove uses
                // to index the stored cart items.
                onButtonRemove(mainCardModel, position);
            }
        });

        holder.btnGiftRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gift, free-gift and donation rows are removed through this button, which asks
                // for confirmation first.
                deleteConfirmationPopUp(mainCardModel);
            }
        });

        // Types 4 and 5, and type 3, each swap the edit and remove buttons for the single
        // gift-remove button and hide the urgency line shown earlier in the bind. All other types
        // get the regular buttons back.
        if (mainCardModel.getProductTypeValue() == 4 || mainCardModel.getProductTypeValue() == 5) {
            holder.llButtonContainer.setVisibility(View.GONE);
            holder.tvHurryFewLeft.setVisibility(View.GONE);
            holder.llGiftRemoveContainer.setVisibility(View.VISIBLE);
        } else if (mainCardModel.getProductTypeValue() == 3) {
            holder.llButtonContainer.setVisibility(View.GONE);
            holder.llGiftRemoveContainer.setVisibility(View.VISIBLE);
            holder.tvHurryFewLeft.setVisibility(View.GONE);
        } else {
            holder.llButtonContainer.setVisibility(View.VISIBLE);
            holder.llGiftRemoveContainer.setVisibility(View.GONE);
        }


        /*
         * show more offer view
         * */
        if (mainCardModel.isShow_more_offers()) {
            // Shown only when the model flags more offers. The click listener below is attached
            // either way.
            holder.ll_more_offer.setVisibility(View.VISIBLE);
        } else {
            holder.ll_more_offer.setVisibility(View.GONE);

        }


        holder.ll_more_offer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment builds the dialog from the row's more-offers data.
                fragment.showMoreOfferDialog(mainCardModel.getMore_offers());

            }
        });
    }

    /**
     * Asks for confirmation, then removes the row through the fragment call for its type: 3 uses
     * the gift-wrap call, 4 the free-gift call, and 5 the donation call with the variation SKU.
     * Any other type does nothing when confirmed.
     */
    private void deleteConfirmationPopUp(final MainCardModel mainCardModel) {
        deleteDialog = new MaterialDialog.Builder(activity)
                .title("Delete The Item")
                .positiveText("Yes")
                .negativeText("No")
                .content("Are you sure you want to delete the item?")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        try {
                            if (mainCardModel.getProductTypeValue() == 3)
                                fragment.removeGiftWrapFromCart();
                            else if (mainCardModel.getProductTypeValue() == 4)
                                fragment.removeFreeGiftFromCart();
                            else if (mainCardModel.getProductTypeValue() == 5)
                                fragment.removeDonationFromCart(mainCardModel.getProduct_variation_sku());
                        } catch (Exception e) {
                            // An exception from the fragment call is printed and swallowed, so the
                            // dialog closes without further feedback.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {

                    }

                    @Override
                    public void onNeutral(MaterialDialog dialog) {

                    }
                }).show();
    }

    /**
     * Asks for confirmation, then removes the row from the stored cart model and cart items. It
     * fires a remove event for the matching product and decrements the cart badge. Finally it has
     * the fragment update the cart and record the removal.
     */
    private void onButtonRemove(final MainCardModel mainCardModel, final int position) {
        deleteDialog = new MaterialDialog.Builder(activity)
                .title("Delete The Item")
                .positiveText("Yes")
                .negativeText("No")
                .content("Are you sure you want to delete the item?")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        try {

                            // The CartItem is fetched by position before anything is removed,
                            // because removing an entry first would shift the later indices.
                            CartItem DeletedItem = ObjectStoreUtil.getCartItems().getCartItems().get(position);

                            //Deleting The Product from the cart model
                            ObjectStoreUtil.getCartModel().remove(mainCardModel);

                            //Deleting The Product from cart items
                            ObjectStoreUtil.getCartItems().getCartItems().remove(DeletedItem);
                            // Own try block, so a failure while looking up event data or sending
                            // the event does not stop the cart update below.
                            try {
                                for (int i = 0; i < ObjectStoreUtil.getCartItems().getEventData().getProductDetails().size(); i++) {
                                    // Matches the row's product against the event product ids.
                                    // Only the first match sends a remove event.
                                    if (mainCardModel.getProduct().equals(ObjectStoreUtil.getCartItems().getEventData().getProductDetails().get(i).getId())) {
                                        EventProductDetails remainingCart = ObjectStoreUtil.getCartItems().getEventData().getProductDetails().get(i);
                                        QGEventManager qgEventManager = new QGEventManager(activity);
                                        qgEventManager.webEngageProductRemoveFromCart(remainingCart, DeepLinking.isLaunchFromQgraphNotification);
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            QGEventManager qgEventManager = new QGEventManager(activity);
                            ((ShoppingCartActivity) activity).setCartNotificationCountAdd(-1);
                            // Set before updateCart, so the fragment can tell a deletion from a
                            // quantity change; the third argument true is passed here, where
                            // onButtonApply passes false.
                            fragment.isDelete = true;
                            fragment.updateCart(ObjectStoreUtil.getCartItems(), mainCardModel, true);
                            fragment.measureRemoveFromCart(mainCardModel);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {

                    }

                    @Override
                    public void onNeutral(MaterialDialog dialog) {

                    }
                }).show();
    }


    /**
     * Shows the edit, remove, spinner and quantity views again and hides txt_price1.
     */
    private void onButtonCancel(CartListHolder holder) {

        holder.btnEdit.setVisibility(View.VISIBLE);
        holder.btnRemove.setVisibility(View.VISIBLE);
        holder.spinnerQty.setVisibility(View.VISIBLE);
        holder.txt_price1.setVisibility(View.GONE);
        holder.txtCartQty.setVisibility(View.VISIBLE);

    }

    /**
     * Applies a new spinner quantity to the stored CartItem at the row's position. It then drops
     * other entries for the same SKU and size, clears the coupon and has the fragment update the
     * cart.
     */
    private void onButtonApply(CartListHolder holder, final MainCardModel mainCardModel, final int position) {
        try {


            holder.txt_price1.setVisibility(View.GONE);

            // Looks up the stored item by adapter position, which assumes the cart items line up
            // index for index with the rows.
            CartItem addedItem = ObjectStoreUtil.getCartItems().getCartItems().get(position);
            // Types other than 1 and 3 are matched by id and take the selected size and plain
            // quantity. Type 1 is matched by both sizes and takes the chosen quantity.
            if (mainCardModel.getId().equals(addedItem.getId()) && mainCardModel.getProductTypeValue() != 1 && mainCardModel.getProductTypeValue() != 3) {
                addedItem.setSize(mainCardModel.getSelectedSize());
                // Integer.parseInt is safe on spinner values because setUIForEdit builds them from
                // numbers 1 to the maximum.
                addedItem.setQuantity(Integer.parseInt(mainCardModel.getQuantity()));
                addedItem.setIsCartAltered(true);
            } else if (mainCardModel.getProductTypeValue() == 1 && mainCardModel.getFirstSize().equalsIgnoreCase(addedItem.getFirstSelectedSize()) && mainCardModel.getSecondSize().equalsIgnoreCase(addedItem.getSecondSelectedSize())) {
                addedItem.setQuantity(Integer.parseInt(mainCardModel.getQuantity()));
            }

            // Remove other cart entries with the same product and size
            int j = 0;
            // j is decremented after each removal, so the loop's j++ leaves it on the next item's
            // new index. For example, in [A, B, C] with B a duplicate at j = 1, both lists drop
            // index 1, j goes to 0 and then back to 1, which is now C.
            for (Iterator<CartItem> itr = ObjectStoreUtil.getCartItems().getCartItems().iterator(); itr.hasNext(); j++) {
                CartItem item = itr.next();

                // Compared by reference, so the item just updated is never removed as its own
                // duplicate.
                if (item == addedItem) {
                    continue;
                }

                // An item is a duplicate when its SKU matches and its size equals either the
                // selected size or the mapped entry in getValues() for that size, ignoring case.
                // Types 1 and 3 are never merged this way.
                if (mainCardModel.getSku().equals(item.getSku()) && mainCardModel.getProductTypeValue() != 1 && mainCardModel.getProductTypeValue() != 3 &&
                        (mainCardModel.getSelectedSize().equalsIgnoreCase(item.getSize()) || mainCardModel.getValues().get(mainCardModel.getSelectedSize()).toString().equalsIgnoreCase(item.getSize()))
                        && item != null) {

                    ObjectStoreUtil.getCartModel().remove(j);
                    itr.remove();
                    j--;
                    ((ShoppingCartActivity) activity).setCartNotificationCountAdd(-1);
                }

            }

            // Cleared before the update is sent, after being set to true when the size and
            // quantity were copied in.
            addedItem.setIsCartAltered(false);
            // Any coupon code is dropped, so a quantity change sends the cart without a coupon.
            ObjectStoreUtil.getCartItems().getCartAttr().setCoupon_code(null);
            fragment.updateCart(ObjectStoreUtil.getCartItems(), mainCardModel, false);
            isApplied = true;

        } catch (Exception e) {
            // Exceptions are printed and logged, and the method returns without updating the cart
            // or setting isApplied.
            e.printStackTrace();
            Log.e("exception is ", e.toString());

        }
    }

    /**
     * Builds the quantity spinner and its listener, then sets the size, quantity, price, status
     * and offline-message views for the row's product type.
     */
    private void setUIForEdit(final CartListHolder holder, final MainCardModel mainCardModel) {

        ArrayList<String> tempList = new ArrayList<>();
        // The spinner lists "1" up to the row's maximum quantity. A maximum of 3 gives ["1", "2",
        // "3"], and a maximum of 0 or less gives an empty list.
        for (int index = 1; index <= mainCardModel.getMaxQuantityAllowed(); index++) {
            tempList.add(index + "");
        }

        // This field is shared by every row and is replaced on each bind, so the selection
        // listener reads the row's own list instead.
        quantities = tempList;

        // A new spinner adapter is created on every bind, so a recycled holder never shows a
        // previous row's quantities.
        holder.spinnerQty.setAdapter(new DefaultSpinnerQuantityAdapter(activity, R.layout.default_spinner_adapter, quantities));

        // Combo rows look up the combo quantity with indexOf, which gives -1 when it is missing.
        // Other rows use getIndex, which falls back to the first entry.
        if (mainCardModel.getProductTypeValue() == 1) {
            holder.spinnerQty.setSelection(quantities.indexOf(mainCardModel.getComboQuantity()));
        } else {
            holder.spinnerQty.setSelection(getIndex(quantities, mainCardModel.getQuantity()));
        }
        // A one-element array, so the anonymous listener can both read and update the last
        // position. It is captured after setSelection, so it matches the initial selection.
        final int[] lastIndex = {holder.spinnerQty.getSelectedItemPosition()};

        holder.spinnerQty.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // A Spinner reports a selection after setSelection during binding as well.
                // Comparing with the last known position means only a real user change alters
                // the row and calls onButtonApply.
                if (pos != lastIndex[0]) {
                    lastIndex[0] = pos;
                    mainCardModel.setQuantity(tempList.get(pos));
                    mainCardModel.setQuantityIndex(pos);
                    // Uses the holder's current adapter position at the time of selection rather
                    // than the position from the bind.
                    onButtonApply(holder, mainCardModel, holder.getAdapterPosition());
                    QGEventManager qgEventManager = new QGEventManager(activity);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        holder.txt_size.setTypeface(FontTypefaceUtils.getNotoSansRegular(activity));
        holder.txt_qty.setTypeface(FontTypefaceUtils.getNotoSansRegular(activity));
        holder.txtCartComboSize.setTypeface(FontTypefaceUtils.getNotoSansRegular(activity));


        // The spinner is visible by default. Types 3, 4 and 5 hide it below because their quantity
        // is not editable here.
        holder.spinnerQty.setVisibility(View.VISIBLE);

        if (mainCardModel.getProductTypeValue() == 1) {
            holder.txt_price1.setVisibility(View.GONE);
            holder.txtCartQty.setVisibility(View.GONE);
            holder.txtCartQty.setTypeface(FontTypefaceUtils.getNotoSansRegular(activity));
            holder.txtCartComboSize.setVisibility(View.VISIBLE);
            holder.mViewLayout.setVisibility(View.VISIBLE);

            // Combo rows show both sizes, for example "Size: S / M". The plain quantity text is
            // hidden because the spinner carries the quantity.
            holder.txtCartComboSize.setText("Size: " + mainCardModel.getFirstSize() + " / " + mainCardModel.getSecondSize());

        } else if (mainCardModel.getProductTypeValue() == 3) {
            holder.txt_price1.setVisibility(View.GONE);
            holder.txtCartQty.setVisibility(View.GONE);
            holder.spinnerQty.setVisibility(View.GONE);
            holder.mViewLayout.setVisibility(View.VISIBLE);
            holder.txtCartComboSize.setVisibility(View.GONE);
        } else if (mainCardModel.getProductTypeValue() == 2) {
            holder.txt_price1.setVisibility(View.GONE);

            // Multi-combo rows show a localized quantity label followed by the count and units,
            // plus the multi-combo size.
            holder.txtCartQty.setText(activity.getResources().getString(R.string.txt_cart_qty) + mainCardModel.getQuantity()
                    + " " + activity.getResources().getString(R.string.txt_cart_units));
            holder.txtCartQty.setTypeface(FontTypefaceUtils.getNotoSansRegular(activity));
            holder.mViewLayout.setVisibility(View.VISIBLE);

            holder.txtCartComboSize.setVisibility(View.VISIBLE);
            holder.txtCartComboSize.setText("Size: " + mainCardModel.getMulti_combo_size());
        } else if (mainCardModel.getProductTypeValue() == 4 || mainCardModel.getProductTypeValue() == 5) {
            holder.txt_price1.setVisibility(View.GONE);
            holder.txtCartQty.setVisibility(View.GONE);
            holder.spinnerQty.setVisibility(View.GONE);
            holder.txtCartComboSize.setVisibility(View.GONE);
            holder.mViewLayout.setVisibility(View.VISIBLE);

        } else {
            holder.mViewLayout.setVisibility(View.VISIBLE);
            holder.txt_price1.setVisibility(View.GONE);
            holder.txtCartQty.setText(activity.getResources().getString(R.string.txt_cart_qty) + mainCardModel.getQuantity() + " " + activity.getResources().getString(R.string.txt_cart_units));
            holder.txtCartQty.setTypeface(FontTypefaceUtils.getNotoSansRegular(activity));

            holder.txtCartComboSize.setVisibility(View.VISIBLE);
            // Regular rows show the quantity text and the selected size, for example "Size: M".
            holder.txtCartComboSize.setText("Size: " + mainCardModel.getSelectedSize());
        }

        holder.txt_price1.setTypeface(FontTypefaceUtils.getNotoSansRegular(activity));
        if (mainCardModel.getPrice2() != null) {
            holder.txt_price2.setTypeface(FontTypefaceUtils.getNotoSansBold(activity));
            // Takes txt_price1's paint flags and adds strike-through, so the second price is shown
            // crossed out.
            holder.txt_price2.setPaintFlags(holder.txt_price1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.txt_price2.setText("₹" + mainCardModel.getPrice2());
        }

        // Every status view and the edit button are reset first, so a recycled holder does not
        // keep a previous row's colour, message or hidden edit button.
        holder.txt_status.setText("");
        holder.txt_status.setTextColor(holder.statusTextColors);
        holder.txt_status.setVisibility(View.GONE);
        holder.layoutTxtStatus.setVisibility(View.GONE);
        holder.btnEdit.setClickable(true);
        holder.btnEdit.setVisibility(View.VISIBLE);
        holder.txt_status.setTypeface(FontTypefaceUtils.getNotoSansRegular(activity));
        // A server message for an item in stock is shown in the default text colour.
        if (mainCardModel.getMessage() != null && mainCardModel.isStock().getStatus()) {
            holder.txt_status.setVisibility(View.VISIBLE);
            holder.layoutTxtStatus.setVisibility(View.VISIBLE);
            holder.txt_status.setText(mainCardModel.getMessage());
        } else if (!mainCardModel.isStock().getStatus() && mainCardModel.getMessage() != null && mainCardModel.getMessage().length() > 0) {
            holder.txt_status.setTextColor(Color.parseColor("#ff0000"));
            holder.layoutTxtStatus.setVisibility(View.VISIBLE);
            holder.txt_status.setVisibility(View.VISIBLE);
            holder.txt_status.setText(mainCardModel.getMessage());
            String message = String.valueOf(holder.txt_status.getText());
            Toast.makeText(activity, "Product is Out Of Stock!", Toast.LENGTH_LONG).show();
        } else if (!mainCardModel.isActive()) {
            holder.txt_status.setTextColor(Color.parseColor("#ff0000"));
            holder.layoutTxtStatus.setVisibility(View.VISIBLE);
            holder.txt_status.setVisibility(View.VISIBLE);
            holder.txt_status.setText("This product is currently inactive and not available for sale.");
            Toast.makeText(activity, "product is currently inactive and not available for sale.", Toast.LENGTH_LONG).show();
            holder.btnEdit.setClickable(false);
            holder.btnEdit.setVisibility(View.INVISIBLE);
        } else {
            holder.txt_status.setText("");
            holder.txt_status.setVisibility(View.GONE);
            holder.layoutTxtStatus.setVisibility(View.GONE);
        }
        // The offline message is shown only when there is a message and at least one description
        // entry for the dialog.
        if (mainCardModel.getOfflineMsg() != null && mainCardModel.getOfflineDesc() != null && mainCardModel.getOfflineDesc().size() > 0) {
            holder.txtOfflineMsg.setVisibility(View.VISIBLE);
            holder.txtOfflineMsg.setText(mainCardModel.getOfflineMsg());
        } else {
            holder.txtOfflineMsg.setVisibility(View.GONE);
        }

        // The listener is set even when the message is hidden. Tapping opens a dialog built from
        // the row's offline descriptions.
        holder.txtOfflineMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CartOfflineMessageDialog offlineMessageDialog = new CartOfflineMessageDialog(activity);
                offlineMessageDialog.showDialog(mainCardModel.getOfflineDesc());
            }
        });
    }

    /**
     * Case-insensitive linear search that returns the first matching index, or 0 when nothing
     * matches. For example, ["1", "2", "3"] with "2" gives 1, and with "7" or null gives 0.
     */
    private int getIndex(List<String> myList, String myString) {
        for (int i = 0; i < myList.size(); i++) {
            if (myList.get(i).equalsIgnoreCase(myString)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the list passed to the constructor.
        return list.size();
    }


}
