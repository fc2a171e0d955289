/*
 * Builds WebEngage analytics events for the shop's screens. Most public methods copy values from a
 * model object, from their arguments or from static app state into a HashMap of named attributes,
 * then pass it to Analytics.track under a fixed event name. The only instance state is the
 * Activity given to the constructor, used for the offer-menu lookup and the campaign database.
 * Other inputs come from static fields: BaseActivity.isLogin,
 * PaymentOptionActivity.selectedPaymentMode, AppUtils.color and the cart held by ObjectStoreUtil.
 * Each method catches exceptions while filling the map; where track sits decides whether a failure
 * sends a partial map or drops the event.
 */
package com.brasabex.clovia.shop.campign;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.util.Preconditions;
import com.google.gson.Gson;
import com.brasabex.clovia.shop.activity.BaseActivity;
import com.brasabex.clovia.shop.activity.PaymentOptionActivity;
import com.brasabex.clovia.shop.model.BillingAddressModel;
import com.brasabex.clovia.shop.model.MainCardModel;
import com.brasabex.clovia.shop.model.request.ProductRequestObject;
import com.brasabex.clovia.shop.model.response.CartEventData;
import com.brasabex.clovia.shop.model.response.CartItems;
import com.brasabex.clovia.shop.model.response.EventProductDetails;
import com.brasabex.clovia.shop.model.response.OfferMenu;
import com.brasabex.clovia.shop.model.response.Product;
import com.brasabex.clovia.shop.model.response.Products;
import com.brasabex.clovia.shop.model.response.WishListProduct;
import com.brasabex.clovia.shop.utility.AppUtils;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;
import com.brasabex.clovia.shop.view.util.ObjectStoreUtil;
import com.webengage.sdk.android.Analytics;
import com.webengage.sdk.android.WebEngage;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Each tracking method fetches the Analytics object from WebEngage.get() itself, so no call has to
 * come before any other.
 */
public class QGEventManager {
    /**
     * Context for reading the stored menu in isCategoryFromOffer and for opening GcmCampignDB in
     * webEngageProductPurchased; no other method reads it.
     */
    private Activity activity;
    private String TAG = "QG";

    public QGEventManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Reads the static login flag on BaseActivity when called, so the category event records the
     * login state at the moment it fires.
     */
    private boolean isUserLogin() {
        return BaseActivity.isLogin;
    }

    /**
     * Scans the offer menu kept in shared preferences for an entry whose slug equals categorySlug,
     * ignoring case; entries with a null slug are skipped. A null categorySlug never matches,
     * because equalsIgnoreCase(null) is false.
     */
    private boolean isCategoryFromOffer(String categorySlug) {

        // The returned array may be null, and the null check below then yields false, the same as
        // finding no match.
        OfferMenu[] offerMenus = new MySharedPrefrence().getMenu(activity).getOfferMenu();
        if (offerMenus != null) {
            for (OfferMenu offerMenu : offerMenus) {
                if (offerMenu.getSlug() != null && offerMenu.getSlug().equalsIgnoreCase(categorySlug)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Formats the current time with a new SimpleDateFormat in the default locale; for example,
     * "HH:mm" yields hour and minute in 24-hour form.
     */
    private String getCurrentDate(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /**
     * Sends offer_viewed when the slug belongs to the offer menu and category_viewed otherwise,
     * with the same attributes in both. The overload taking Products sends a differently named
     * event.
     */
    public void webEngageCategoryViewed(String categoryName, String categorySlug, boolean fromNotification) {
        Analytics analytics = WebEngage.get().analytics();
        Map map = new HashMap();
        try {
            map.put("name", categoryName);
            map.put("slug", categorySlug);
            map.put("fromNotification", fromNotification);
            map.put("login", isUserLogin());
            map.put("deepLink", "Clovia://ProductList");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This lookup sits outside the try, so an exception while reading the stored menu reaches
        // the caller and no event is tracked.
        if (isCategoryFromOffer(categorySlug)) {
            // if category come from Offer
            analytics.track("offer_viewed", map);
        } else {
            analytics.track("category_viewed", map);
        }
    }

    /**
     * Records the keyword and the result count; track sits inside the try, so a null Products
     * drops the event instead of sending it without a count.
     */
    public void webEngageSearch(String searchKeyword, Products products) {

        Analytics analytics = WebEngage.get().analytics();
        Map map = new HashMap();
        try {
            map.put("Search Keyword", searchKeyword);
            map.put("Item Count", products.getCount());
            analytics.track("Searched", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Web enget Event

    public void webEngageProductViewed(Product product, boolean fromNotification) {

        // Track is the last statement in the try, so any exception while reading the product, such
        // as an empty image list or a failed Integer.valueOf on the id, drops the whole Product
        // Viewed event.
        Analytics analytics = WebEngage.get().analytics();
        Map map = new HashMap();
        try {
            map.put("Product Id", Integer.valueOf(product.getProductId()));
            map.put("Product Name", product.getDisplayName());
            map.put("Category Name", product.getWebengage_data().getParent_cat_names());
            map.put("Category Id", product.getWebengage_data().getParent_cat_ids());
            map.put("Sub Category Name", product.getWebengage_data().getSub_cat_names());
            map.put("Sub Category Id", product.getWebengage_data().getSub_cat_ids());

            // A non-zero discounted-price field makes the discounted-price field the original
            // price and the price field the selling price. Example: discounted 1000 and price 750
            // give price = 250, then p = 250 / 1000 * 100 = 25.0, sent as "25.0%". Both fields are
            // cut to int first, so 999.9 counts as 999.
            if (product.getDiscountedPriceDecimal().intValue() != 0) {
                int price = product.getDiscountedPriceDecimal().intValue() - product.getPriceDecimal().intValue();
                // The cast to float happens before the division, so the ratio is not truncated to
                // zero by integer division.
                float p = (float) price / product.getDiscountedPriceDecimal().intValue() * 100;
                map.put("Discount", p + "%");
                map.put("Discounted Price", product.getPriceDecimal());
                map.put("Original Price", product.getDiscountedPriceDecimal());
            } else {
                // With no discounted price, the event sends the price field as both original and
                // discounted price, with a fixed "0%".
                map.put("Original Price", product.getPriceDecimal());
                map.put("Discount", "0%");
                map.put("Discounted Price", product.getPriceDecimal());
            }


            // Only the first image is reported; an empty list throws here and ends the event.
            map.put("Product Image", product.getImages().get(0).getUrl());
            map.put("Currency", "INR");
            map.put("Color", product.getWebengage_data().getProduct_color());

            // A null offer id becomes 0. Otherwise Integer.valueOf converts the id, and an id it
            // cannot parse throws and drops the event.
            if (product.getWebengage_data().getOffer_id() != null)
                map.put("Offer Category ID", Integer.valueOf(product.getWebengage_data().getOffer_id()));
            else
                map.put("Offer Category ID", 0);

            map.put("Offer Text", product.getCategoryOfferText());  //offer message
            map.put("sku", product.getSku());
            map.put("productSlug", product.getSlug());
            map.put("deeplink", "Clovia://ProductDetail");
            // Track runs only after every field is filled, unlike the cart methods, which track
            // after the catch.
            analytics.track("Product Viewed", map);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Describes a product list through its first product's category data plus the overall count;
     * an empty list throws on get(0) before track, so no Category Viewed event is sent.
     */
    public void webEngageCategoryViewed(Products products) {

        Analytics analytics = WebEngage.get().analytics();
        Map map = new HashMap();
        try {
            // The Category Name key takes the sub-category names, and category_Name further down
            // takes getCategoryName; both come from the first product.
            map.put("Category Id", products.getProducts().get(0).getWebengage_data().getParent_cat_ids());
            map.put("Category Name", products.getProducts().get(0).getWebengage_data().getSub_cat_names());
            map.put("Item Count", products.getCount());
            map.put("SKU", products.getProducts().get(0).getSku());
            // OfferCat Start
            map.put("category_Name", products.getProducts().get(0).getWebengage_data().getCategoryName());
            map.put("categorySlug", products.getProducts().get(0).getWebengage_data().getCategorySlug());
            map.put("deeplink", "Clovia://ProductList");
            map.put("Offer Text", products.getProducts().get(0).getCategoryOfferText());
            // OfferCat End

            analytics.track("Category Viewed", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Track sits after the catch, so if any getter throws, Added to Cart is still sent with only
     * the attributes put before the failure.
     */
    public void webEngageProductAddedToCart(MainCardModel product, boolean fromNotification) {
        Analytics analytics = WebEngage.get().analytics();
        Map map = new HashMap();

        try {
            map.put("Product Id", Integer.valueOf(product.getProductId()));
            map.put("Product Name", product.getDisplayName());
            map.put("Category Name", product.getWebengage_data().getParent_cat_names());
            map.put("Category Id", product.getWebengage_data().getParent_cat_ids());
            map.put("Sub Category Name", product.getWebengage_data().getSub_cat_names());
            map.put("Sub Category Id", product.getWebengage_data().getSub_cat_ids());

            // Same discount rule as the product-view event. Example: discounted 1200 and price 900
            // give 300 / 1200 * 100 = 25.0%.
            if (product.getDiscountedPriceDecimal().intValue() != 0) {
                int price = product.getDiscountedPriceDecimal().intValue() - product.getPriceDecimal().intValue();
                float p = (float) price / product.getDiscountedPriceDecimal().intValue() * 100;
                map.put("Discount", p + "%");
                map.put("Discounted Price", product.getPriceDecimal());
                map.put("Original Price", product.getDiscountedPriceDecimal());
            } else {
                // Without a discount this path reports getPrice1 for both prices, not the decimal
                // price field the other events use.
                map.put("Original Price", product.getPrice1());
                map.put("Discount", "0%");
                map.put("Discounted Price", product.getPrice1());
            }
            map.put("Product image", product.getImageUrl());
            map.put("Currency", "INR");
            // The branch below overwrites this Size value whenever it is reached, so it only
            // survives if the colour lookup on the next line throws.
            map.put("Size", product.getSize());
            map.put("Color", product.getWebengage_data().getProduct_color());
            // ComboCart - Quantity
            if (product.getProductTypeValue() == 1) {
                // Combo products (type value 1) report both sizes joined by a comma, so sizes S
                // and M give "S,M", and take the quantity from the combo quantity. Other products
                // use the selected size and the plain quantity.
                map.put("Size", product.getFirstSize() + "," + product.getSecondSize());
                int quantity = Integer.valueOf(product.getComboQuantity());
                map.put("Quantity", quantity);
            } else {
                map.put("Size", product.getSelectedSize());
                int quantity = Integer.valueOf(product.getQuantity());
                map.put("Quantity", quantity);
            }


            // A null offer id becomes 0 so the attribute is always numeric when present.
            if (product.getWebengage_data().getOffer_id() != null)
                map.put("Offer Category ID", Integer.valueOf(product.getWebengage_data().getOffer_id()));
            else
                map.put("Offer Category ID", 0);
            // Web engage
            map.put("Offer Text", product.getWebengage_data().getMessage());  //offer message
            map.put("SKU", product.getSku());
            map.put("deeplink", "Clovia://CartList");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even after a caught exception, so the map may be partly filled.
        analytics.track("Added to Cart", map);
    }

    //beased on the select size
    public void webEngageProductAddedToCartFromProductDetail(Product product, MainCardModel model) {
        // Product facts come from the detail-page Product, while quantity and, for non-combo
        // items, size come from the cart model. Combo items therefore keep the Product's own size
        // value. Track sits after the catch, so a failure still sends a partial event.
        Analytics analytics = WebEngage.get().analytics();
        Map map = new HashMap();

        try {
            map.put("Product Id", Integer.valueOf(product.getProductId()));
            map.put("Product Name", product.getDisplayName());
            map.put("Category Name", product.getWebengage_data().getParent_cat_names());
            map.put("Category Id", product.getWebengage_data().getParent_cat_ids());
            map.put("Sub Category Name", product.getWebengage_data().getSub_cat_names());
            map.put("Sub Category Id", product.getWebengage_data().getSub_cat_ids());
            // if product has discount
            if (product.getDiscountedPriceDecimal().intValue() != 0) {
                int price = product.getDiscountedPriceDecimal().intValue() - product.getPriceDecimal().intValue();
                float p = (float) price / product.getDiscountedPriceDecimal().intValue() * 100;
                map.put("Discount", p + "%");
                map.put("Discounted Price", product.getPriceDecimal());
                // Example: discounted 800 and price 600 give 200 / 800 * 100 = 25.0%.
                map.put("Original Price", product.getDiscountedPriceDecimal());
            } else {
                map.put("Original Price", product.getPriceDecimal());
                map.put("Discount", "0%");
                map.put("Discounted Price", product.getPriceDecimal());
            }
            // An empty image list throws here, and the event then goes out without this and every
            // later attribute.
            map.put("Product image", product.getImages().get(0).getUrl());
            map.put("Currency", "INR");
            map.put("Size", product.getSize());
            map.put("Color", product.getWebengage_data().getProduct_color());
            // ComboCart - Quantity
            if (model.getProductTypeValue() == 1) {
                // Integer.valueOf parses the stored quantity; a value it cannot parse ends the map
                // filling at this point.
                int quantity = Integer.valueOf(model.getComboQuantity());
                map.put("Quantity", quantity);
            } else {
                map.put("Size", model.getSelectedSize());
                int quantity = Integer.valueOf(model.getQuantity());
                map.put("Quantity", quantity);
            }

            // A null offer id becomes 0; the offer text below comes from product.getOffer(), not
            // from the webengage data object.
            if (product.getWebengage_data().getOffer_id() != null)
                map.put("Offer Category ID", Integer.valueOf(product.getWebengage_data().getOffer_id()));
            else
                map.put("Offer Category ID", 0);
            // Web engage
            map.put("Offer Text", product.getOffer().getMessage());  //offer message
            map.put("SKU", product.getSku());
            map.put("deeplink", "Clovia://CartList");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Track the event with data added
        analytics.track("Added to Cart", map);
    }

    /**
     * Every attribute comes ready-made from EventProductDetails; nothing is recomputed here. An
     * exception during filling is swallowed without logging, and Removed from Cart is still sent
     * with what was put so far.
     */
    public void webEngageProductRemoveFromCart(EventProductDetails product, boolean fromNotification) {
        Analytics analytics = WebEngage.get().analytics();
        Map map = new HashMap();
        try {
            map.put("Product Id", product.getId());
            map.put("Product Name", product.getName());
            map.put("Category Name", product.getCategoryNames());
            map.put("Category Id", product.getCategoryIds());
            map.put("Sub Category Name", product.getSubCategoryNames());
            map.put("Sub Category Id", product.getSubCategoryIds());

            // Both prices arrive as strings and are sent as doubles; for example "499" becomes
            // 499.0. A non-numeric string ends the filling here.
            map.put("Original Price", Double.parseDouble(product.getOriginalPrice()));
            // The percent sign is appended to whatever getDiscount returns, so 20 is sent as
            // "20%".
            map.put("Discount", product.getDiscount() + "%");
            map.put("Discounted Price", Double.parseDouble(product.getDiscountedPrice()));


            map.put("Product image", product.getProductImage());
            map.put("Currency", "INR");
            map.put("Size", product.getSize());
            map.put("Color", product.getColor());
            map.put("Quantity", Integer.valueOf(product.getQuantity()));

            // A null offer category becomes 0; otherwise the string is parsed to an Integer.
            if (product.getOffer_Category_ID() != null)
                map.put("Offer Category ID", Integer.valueOf(product.getOffer_Category_ID()));
            else
                map.put("Offer Category ID", 0);
            // Web engage
            map.put("Offer Text", product.getOffer_Text());  //offer message

        } catch (Exception e) {

        }
        // Track the event with data added
        analytics.track("Removed from Cart", map);
    }

    /**
     * Sends one cart line's attributes together with cart totals. The product id and quantity are
     * parsed with Integer.valueOf. The line list is sent as a JSON string under Product Details.
     */
    public void webEngageProductCartUpdated(CartEventData cartProduct) {
        Analytics analytics = WebEngage.get().analytics();
        Map map = new HashMap();
        try {
            map.put("Product Id", Integer.valueOf(cartProduct.getProductId()));
            map.put("Product Name", cartProduct.getProductName());
            map.put("Category Name", cartProduct.getCategoryName());
            map.put("Category Id", cartProduct.getCategoryId());
            map.put("Sub Category Name", cartProduct.getSubCategoryName());
            map.put("Sub Category Id", cartProduct.getSubCategoryId());

            map.put("Original Price", cartProduct.getOriginalPrice());
            map.put("Discount", cartProduct.getDiscount() + "%");
            map.put("Discounted Price", cartProduct.getDiscountedPrice());

            map.put("Currency", "INR");
            map.put("Color", cartProduct.getColor());
            map.put("Quantity", Integer.valueOf(cartProduct.getQuantity()));

            //Cart attribute
            map.put("Total Items", cartProduct.getItemsCount());
            map.put("Total Value", cartProduct.getTotalValue());
            // Gson serialises the detail objects to a single JSON string, so the event carries
            // them as text, not as nested attributes.
            map.put("Product Details", new Gson().toJson(cartProduct.getProductDetails()));

        } catch (Exception e) {

        }
        // Track the event with data added
        analytics.track("Cart Updated", map);
    }

    /**
     * Mirrors the update event, but passes the id and quantity exactly as returned, without
     * Integer conversion, and adds SKU and a deep link.
     */
    public void webEngageProductCartViewed(CartEventData cartProduct) {
        Analytics analytics = WebEngage.get().analytics();
        Map map = new HashMap();
        try {
            map.put("Product Id", cartProduct.getProductId());
            map.put("Product Name", cartProduct.getProductName());
            map.put("Category Name", cartProduct.getCategoryName());
            map.put("Category Id", cartProduct.getCategoryId());
            map.put("Sub Category Name", cartProduct.getSubCategoryName());
            map.put("Sub Category Id", cartProduct.getSubCategoryId());

            map.put("Original Price", cartProduct.getOriginalPrice());
            map.put("Discount", cartProduct.getDiscount() + "%");
            map.put("Discounted Price", cartProduct.getDiscountedPrice());

            map.put("Currency", "INR");
            map.put("Color", cartProduct.getColor());
            map.put("Quantity", cartProduct.getQuantity());

            //Cart attribute
            map.put("Total Items", cartProduct.getItemsCount());
            map.put("Total Value", cartProduct.getTotalValue());

            map.put("SKU", cartProduct.getSku());
            map.put("deeplink", "Clovia://CartList");
            map.put("Product Details", new Gson().toJson(cartProduct.getProductDetails()));

        } catch (Exception e) {

        }
        // Track the event with data added
        analytics.track("Cart Viewed", map);
    }


    /**
     * Derives the pre-discount cart value by adding the coupon discount back onto the sub-total.
     * Example: sub-total "900" and coupon discount "100" give 1000.0 before, 900.0 after and 100.0
     * as the discount.
     */
    public void webEngageCouponCodeApplied(CartItems cartItems) {
        Analytics analytics = WebEngage.get().analytics();
        Map map = new HashMap();
        try {
            double cartValueAfterDiscount = Double.parseDouble(cartItems.getCartAttr().getSub_total());
            double couponDiscount = Double.parseDouble(cartItems.getCartAttr().getCouponDiscount());
            // The sub-total is treated as already reduced by the coupon, so only the sum
            // reconstructs the earlier value.
            map.put("Cart Value Before Discount", cartValueAfterDiscount + couponDiscount);
            map.put("Cart Value After Discount", cartValueAfterDiscount);
            map.put("Coupon Code", cartItems.getCartAttr().getCoupon_code());
            // Concatenating with "" turns the boolean status into the text "true" or "false".
            map.put("Status", cartItems.getCartAttr().isCoupon_code_status() + "");
            map.put("Discount Value", couponDiscount);
            // Only NumberFormatException is caught, so a null cart attribute object throws a
            // NullPointerException out to the caller.
            analytics.track("Coupon Code Applied", map);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }


    //webengage wishlist event

    public void webEngageWishListAdded(MainCardModel model) {
        // The outer try also covers WebEngage.get() and track. The inner one catches failures
        // while filling the map, after which the event is still sent with the attributes put so
        // far.
        try {
            Analytics analytics = WebEngage.get().analytics();
            Map map = new HashMap();
            try {
                map.put("Product Id", Integer.valueOf(model.getProductId()));
                map.put("Product Name", model.getDisplayName());
                map.put("Category Name", model.getWebengage_data().getParent_cat_names());
                map.put("Category Id", model.getWebengage_data().getParent_cat_ids());
                map.put("Sub Category Name", model.getWebengage_data().getSub_cat_names());
                map.put("Sub Category Id", model.getWebengage_data().getSub_cat_ids());

                // Same pricing rule as the other product events. Example: discounted 500 and price
                // 400 give 100 / 500 * 100 = 20.0%.
                if (model.getDiscountedPriceDecimal().intValue() != 0) {
                    int price = model.getDiscountedPriceDecimal().intValue() - model.getPriceDecimal().intValue();
                    float p = (float) price / model.getDiscountedPriceDecimal().intValue() * 100;
                    map.put("Discount", p + "%");
                    map.put("Discounted Price", model.getPriceDecimal());
                    map.put("Original Price", model.getDiscountedPriceDecimal());
                } else {
                    map.put("Original Price", model.getPriceDecimal());
                    map.put("Discount", "0%");
                    map.put("Discounted Price", model.getPriceDecimal());
                }

                map.put("Product Image", model.getImageUrl());
                map.put("Currency", "INR");
                map.put("Color", model.getWebengage_data().getProduct_color());

                // A null offer id becomes 0; otherwise it is parsed to an Integer.
                if (model.getWebengage_data().getOffer_id() != null)
                    map.put("Offer Category ID", Integer.valueOf(model.getWebengage_data().getOffer_id()));
                else
                    map.put("Offer Category ID", 0);

                map.put("Offer Text", model.getWebengage_data().getMessage());  //offer message
                map.put("SKU", model.getSku());
                map.put("deeplink", "Clovia://Wishlist");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Track the event with data added
            analytics.track("Added to Wishlist", map);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Identical attribute set to the wishlist-added event; only the event name differs.
     */
    public void webEngageWishListRemoved(MainCardModel model) {
        try {
            Analytics analytics = WebEngage.get().analytics();
            Map map = new HashMap();
            try {

                map.put("Product Id", Integer.valueOf(model.getProductId()));
                map.put("Product Name", model.getDisplayName());
                map.put("Category Name", model.getWebengage_data().getParent_cat_names());
                map.put("Category Id", model.getWebengage_data().getParent_cat_ids());
                map.put("Sub Category Name", model.getWebengage_data().getSub_cat_names());
                map.put("Sub Category Id", model.getWebengage_data().getSub_cat_ids());

                // Example: discounted 2000 and price 1500 give 500 / 2000 * 100 = 25.0%.
                if (model.getDiscountedPriceDecimal().intValue() != 0) {
                    int price = model.getDiscountedPriceDecimal().intValue() - model.getPriceDecimal().intValue();
                    float p = (float) price / model.getDiscountedPriceDecimal().intValue() * 100;
                    map.put("Discount", p + "%");
                    map.put("Discounted Price", model.getPriceDecimal());
                    map.put("Original Price", model.getDiscountedPriceDecimal());
                } else {
                    map.put("Original Price", model.getPriceDecimal());
                    map.put("Discount", "0%");
                    map.put("Discounted Price", model.getPriceDecimal());
                }

                map.put("Product Image", model.getImageUrl());
                map.put("Currency", "INR");
                map.put("Color", model.getWebengage_data().getProduct_color());

                if (model.getWebengage_data().getOffer_id() != null)
                    map.put("Offer Category ID", Integer.valueOf(model.getWebengage_data().getOffer_id()));
                else
                    map.put("Offer Category ID", 0);

                map.put("Offer Text", model.getWebengage_data().getMessage());  //offer message
                map.put("SKU", model.getSku());
                map.put("deeplink", "Clovia://Wishlist");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Track the event with data added
            analytics.track("Removed From Wishlist", map);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Reads every attribute from the precomputed event data on WishListProduct, so no price
     * arithmetic happens here. A null event data object makes the first put throw, and the event
     * is sent with an empty map.
     */
    public void webEngageWishListUpdated(WishListProduct wishListProduct) {

        try {
            Analytics analytics = WebEngage.get().analytics();
            Map map = new HashMap();
            try {

                map.put("Product Id", wishListProduct.getEventData().getProductId());
                map.put("Product Name", wishListProduct.getEventData().getProductName());
                map.put("Category Name", wishListProduct.getEventData().getCategoryName());
                map.put("Category Id", wishListProduct.getEventData().getCategoryId());
                map.put("Sub Category Name", wishListProduct.getEventData().getSubCategoryName());
                map.put("Sub Category Id", wishListProduct.getEventData().getSubCategoryId());

                map.put("Original Price", wishListProduct.getEventData().getOriginalPrice());
                // Unlike the cart events, the discount goes out as returned, with no percent sign
                // appended.
                map.put("Discount", wishListProduct.getEventData().getDiscount());
                map.put("Discounted Price", wishListProduct.getEventData().getDiscountedPrice());

                map.put("Currency", "INR");
                map.put("Color", wishListProduct.getEventData().getColor());
                map.put("No. Of Products", wishListProduct.getEventData().getItemsCount());
                map.put("Total Value", wishListProduct.getEventData().getTotalValue());

                map.put("SKU", wishListProduct.getEventData().getSku());
                map.put("deeplink", "Clovia://Wishlist");
                // The product detail list travels as one JSON string built by Gson.
                map.put("Product Details", new Gson().toJson(wishListProduct.getEventData().getProductDetails()));

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Track the event with data added
            analytics.track("Wishlist Updated", map);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Same attributes as the wishlist-updated event, sent under a different event name.
     */
    public void webEngageWishListViewed(WishListProduct wishListProduct) {
        try {
            Analytics analytics = WebEngage.get().analytics();
            Map map = new HashMap();
            try {

                map.put("Product Id", wishListProduct.getEventData().getProductId());
                map.put("Product Name", wishListProduct.getEventData().getProductName());
                map.put("Category Name", wishListProduct.getEventData().getCategoryName());
                map.put("Category Id", wishListProduct.getEventData().getCategoryId());
                map.put("Sub Category Name", wishListProduct.getEventData().getSubCategoryName());
                map.put("Sub Category Id", wishListProduct.getEventData().getSubCategoryId());

                map.put("Original Price", wishListProduct.getEventData().getOriginalPrice());
                map.put("Discount", wishListProduct.getEventData().getDiscount());
                map.put("Discounted Price", wishListProduct.getEventData().getDiscountedPrice());

                map.put("Currency", "INR");
                map.put("Color", wishListProduct.getEventData().getColor());
                map.put("No. Of Products", wishListProduct.getEventData().getItemsCount());
                map.put("Total Value", wishListProduct.getEventData().getTotalValue());

                map.put("SKU", wishListProduct.getEventData().getSku());
                map.put("deeplink", "Clovia://Wishlist");
                map.put("Product Details", new Gson().toJson(wishListProduct.getEventData().getProductDetails()));

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Track the event with data added
            analytics.track("Wishlist Viewed", map);
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Splits a comma-separated string and parses each piece as a double, so "10.5,20" gives {10.5,
     * 20.0}. An empty piece or a non-numeric piece throws NumberFormatException; null input throws
     * NullPointerException.
     */
    public double[] stringToInt(String pAmount) {
        String[] str = pAmount.split(",");
        double[] amount = new double[str.length];
        for (int i = 0; i < amount.length; i++) {
            amount[i] = Double.parseDouble(str[i]);
        }
        return amount;
    }

    /**
     * Sends checkout_completed with the order id, the current date and time, address and payment
     * mode when present, campaign attribution read from GcmCampignDB and the total amount. The
     * inner try lets the event go out even if the database or the amount parsing fails.
     */
    public void webEngageProductPurchased(String orderId, String totalAmount) {
        Analytics analytics = WebEngage.get().analytics();

        try {

            Map map = new HashMap();
            map.put("id", orderId);
            // Two separate clock reads build date and time, each with a default-locale formatter.
            map.put("date", getCurrentDate("dd/MM/yyyy"));
            map.put("time", getCurrentDate("HH:mm"));
            // City and state are added only when the stored cart, its address and each field are
            // non-null, so a missing cart leaves them out without an exception.
            if (ObjectStoreUtil.getCartItems() != null && ObjectStoreUtil.getCartItems().getAddress() != null) {
                if (ObjectStoreUtil.getCartItems().getAddress().getCity() != null)
                    map.put("city", ObjectStoreUtil.getCartItems().getAddress().getCity());
                if (ObjectStoreUtil.getCartItems().getAddress().getState() != null)
                    map.put("state", ObjectStoreUtil.getCartItems().getAddress().getState());
            }
            //AddPaymentMode
            if (PaymentOptionActivity.selectedPaymentMode != null && PaymentOptionActivity.selectedPaymentMode.length() > 0)
                map.put("PaymentMode", PaymentOptionActivity.selectedPaymentMode);


            // Campaign attribution from the stored campaigns (first, recent and last)
            try {
                // The database is opened with the Activity passed to the constructor; selectAll
                // returns every stored campaign row.
                GcmCampignDB db = new GcmCampignDB(activity);
                ArrayList<GcmCampgn> array = db.selectAll();
                if (array != null && array.size() > 0) {
                    // The row at index 0 supplies the first-touch source and id; empty strings are
                    // skipped so the keys are not sent blank.
                    GcmCampgn campgn = array.get(0);
                    if (!TextUtils.isEmpty(campgn.getCampaignSource()))
                        map.put("campaignSource", campgn.getCampaignSource());
                    if (!TextUtils.isEmpty(campgn.getCampaignId()))
                        map.put("campaignId", campgn.getCampaignId());

                    // The row at the last index supplies utm_content, campaignLast and lastSource.
                    // With a single row, first and last are the same object.
                    GcmCampgn last = array.get(array.size() - 1);


                    // Most recent site content stored within the last hour
                    for (int i = (array.size() - 1); i >= 0; i--) {

                        // Walking from the last index down, the first row with non-empty site
                        // content and a minute difference under 61 wins, and the loop stops there.
                        // Rows outside that window are passed over, not used as a fallback.
                        GcmCampgn obj = array.get(i);
                        if (!TextUtils.isEmpty(obj.getSite_content())) {
                            long miliSec = System.currentTimeMillis();
                            Timestamp timeStamp = new Timestamp(miliSec);
                            // The stored timestamp string is compared with Timestamp.toString of
                            // the current time, under the pattern given as the first argument.
                            long diff = AppUtils.getDifferenceMinute("yyyy-MM-ddHH:mm:ss", obj.getTimeStamp(), timeStamp.toString());
                            if (diff < 61) {
                                map.put("site_content", obj.getSite_content());
                                break;
                            }
                        }
                    }
                    // These last-row attributes are set after the site-content loop, so they do
                    // not depend on whether that loop found a match.
                    if (!TextUtils.isEmpty(last.getUtm_content()))
                        map.put("utm_content", last.getUtm_content());

                    if (!TextUtils.isEmpty(last.getCampaignId()))
                        map.put("campaignLast", last.getCampaignId());

                    if (!TextUtils.isEmpty(last.getCampaignSource()))
                        map.put("lastSource", last.getCampaignSource());


                }
                // total_amount is sent whether or not campaign rows exist.
                map.put("total_amount", Double.parseDouble(totalAmount));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Tracked even when the inner block failed part way, so campaign or amount keys may be
            // missing.
            analytics.track("checkout_completed", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The try guards only a HashMap put; track runs after it in any case.
     */
    public void webEngageLoginVia(String loginVia) {
        Analytics analytics = WebEngage.get().analytics();
        Map map = new HashMap();

        try {

            map.put("loginVia", loginVia);
        } catch (Exception e) {
            e.printStackTrace();
        }

        analytics.track("LoginVia", map);
    }

    /**
     * No try here, so an exception from WebEngage.get() or track reaches the caller.
     */
    public void webEngageRegistration(String loginVia) {
        Analytics analytics = WebEngage.get().analytics();
        Map map = new HashMap();
        map.put("Registration", loginVia);

        analytics.track("Registration Done", map);
    }


    /**
     * The amount is the stored cart total, or the passed amount when the cart or its total is
     * missing or not numeric. Such failures are caught and the event goes out with the reason and
     * status.
     */
    public void webEngagePaymentFailure(String amount, String status, String reason) {
        Analytics analytics = WebEngage.get().analytics();
        Map map = new HashMap();
        try {
            // The passed amount is put first as a fallback; a non-numeric string leaves no amount
            // key.
            map.put("amount", Double.parseDouble(amount));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // When the stored cart total is present and numeric, this second put replaces the
            // passed amount under the same key.
            String pMAX_AMOUNT = !TextUtils.isEmpty(ObjectStoreUtil.getCartItems().getCartAttr().getTotalPrice().toString())
                    ? ObjectStoreUtil.getCartItems().getCartAttr().getTotalPrice().toString() : "";
            map.put("amount", Double.parseDouble(pMAX_AMOUNT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("Reason", reason);
        map.put("Status", status);

        analytics.track("Payment Failure", map);
    }


    /**
     * Both building the map and tracking sit inside one try, so any failure drops the event.
     */
    public void webEngageNumberVerification(String value) {
        Analytics analytics = WebEngage.get().analytics();

        try {

            Map map = new HashMap();
            map.put("verification", value);
            analytics.track("Number Verification Done", map);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends size and style from the request object, and colour from the static AppUtils.color.
     */
    public void webEngageFilterApplied(ProductRequestObject obj) {
        Analytics analytics = WebEngage.get().analytics();
        try {

            Map map = new HashMap();
            map.put("size", obj.getSize());
            // Colour is read from shared static state, not from the request object.
            map.put("color", AppUtils.color);
            map.put("style", obj.getStyle());
            analytics.track("Filter applied", map);
            // Clearing the static colour after tracking stops the next filter event from reusing
            // it; if track throws, the clear is skipped.
            AppUtils.color = "";
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A null request object makes the put throw, and Sort by is then sent with an empty map.
     */
    public void webEngageSort(ProductRequestObject obj) {
        Analytics analytics = WebEngage.get().analytics();
        Map map = new HashMap();

        try {
            map.put("sort", obj.getSort());

        } catch (Exception e) {
            e.printStackTrace();
        }
        analytics.track("Sort by", map);
    }

    /**
     * The attribute key repeats the event theme and carries the caller's value unchanged.
     */
    public void webEngageForgotPassword(String value) {
        Analytics analytics = WebEngage.get().analytics();
        Map map = new HashMap();

        try {

            map.put("Forgot Password", value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        analytics.track("Forgot password clicked", map);
    }


    /**
     * The same text serves as both the attribute key and the event name.
     */
    public void webEngageSizeChartClicked(String value) {
        Analytics analytics = WebEngage.get().analytics();
        Map map = new HashMap();

        try {

            map.put("size chart clicked", value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        analytics.track("size chart clicked", map);
    }


    /**
     * The product id is parsed with Integer.valueOf inside the try, so a non-numeric id drops
     * Notify Me entirely.
     */
    public void webEngageNotifyMe(String productId, String productName, String category, String sku) {


        try {
            Analytics analytics = WebEngage.get().analytics();
            Map map = new HashMap();
            map.put("product id", Integer.valueOf(productId));
            map.put("product name", productName);
            map.put("category", category);
            map.put("SKU", sku);
            analytics.track("Notify Me", map);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    public void webEngageHotOrNot(String point) {


        Analytics analytics = WebEngage.get().analytics();
        Map map = new HashMap();

        try {
            // A non-numeric point string leaves the map empty, yet the game event is still sent.
            map.put("Points earned", Integer.valueOf(point));
        } catch (Exception e) {
            e.printStackTrace();
        }
        analytics.track("Hot or Not game Played", map);

    }

    /**
     * Sends the contact fields and item exactly as given; the attribute keys match
     * webEngageConvergenceBought, but the event name differs.
     */
    public void freeGiftSelected(String name, String email, String phone, String productName, String sku) {
        Analytics analytics = WebEngage.get().analytics();
        Map map = new HashMap();
        try {
            map.put("Name", name);
            map.put("email", email);
            map.put("phone", phone);
            map.put("item name", productName);
            map.put("sku", sku);

        } catch (Exception e) {
            e.printStackTrace();

        }
        analytics.track("Free Gift Selected", map);
    }

    /**
     * Track sits after the catch, so an empty image list or a failed id parse still sends Share
     * product with the attributes put before the failure.
     */
    public void webEngageShareProduct(Product product) {
        Analytics analytics = WebEngage.get().analytics();
        Map map = new HashMap();

        try {
            map.put("Product Id", Integer.valueOf(product.getProductId()));
            map.put("Product Name", product.getDisplayName());
            map.put("Category Name", product.getWebengage_data().getParent_cat_names());
            map.put("Category Id", product.getWebengage_data().getParent_cat_ids());
            map.put("Sub Category Name", product.getWebengage_data().getSub_cat_names());
            map.put("Sub Category Id", product.getWebengage_data().getSub_cat_ids());
            map.put("Product image", product.getImages().get(0).getUrl());
            // OfferCat Start
            if (product.getWebengage_data().getOffer_id() != null) {
                map.put("Offer Category ID", Integer.valueOf(product.getWebengage_data().getOffer_id()));
            } else {
                map.put("Offer Category ID", 0);
            }
            map.put("Offer Text", product.getWebengage_data().getMessage());
            // OfferCat End
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Track the event with data added
        analytics.track("Share product", map);
    }

    /**
     * Combines the billing address, serialised to JSON, with cart-level event data, the first cart
     * item's offer category and the sub-total passed by the caller. Track sits after the catch, so
     * a failure sends a partial map.
     */
    public void webEngageCheckOutStarted(BillingAddressModel billingAddressModel, CartItems cartProducts, String sub_total) {

        Analytics analytics = WebEngage.get().analytics();
        Map map = new HashMap();
        try {
            // Gson turns the whole address model into one JSON string, so every field it
            // serialises goes out inside this attribute.
            map.put("Shipping Information", new Gson().toJson(billingAddressModel));
            map.put("Product Id", cartProducts.getEventData().getProductId());
            map.put("Product Name", cartProducts.getEventData().getProductName());
            map.put("Category Name", cartProducts.getEventData().getCategoryName());
            map.put("Category Id", cartProducts.getEventData().getCategoryId());
            map.put("Sub Category Name", cartProducts.getEventData().getSubCategoryName());
            map.put("Sub Category Id", cartProducts.getEventData().getSubCategoryId());
            map.put("Original Price", cartProducts.getEventData().getOriginalPrice());
            map.put("Discount", cartProducts.getEventData().getDiscount() + "%");
            map.put("Discounted Price", cartProducts.getEventData().getDiscountedPrice());
            map.put("Currency", "INR");
            map.put("Color", cartProducts.getEventData().getColor());
            map.put("Quantity", cartProducts.getEventData().getQuantity());
            map.put("Cart Items Count", cartProducts.getEventData().getItemsCount());
            // The caller's sub-total, not the stored cart, sets Total Value here; a non-numeric
            // value stops filling at this key.
            map.put("Total Value", Double.parseDouble(sub_total));
            map.put("Product Details", new Gson().toJson(cartProducts.getEventData().getProductDetails()));
            // OfferCat Start
            map.put("Offer Category", cartProducts.getCartItems().get(0).getOfferData().getCategoryName());
            // OfferCat End
            map.put("City", billingAddressModel.getCity());
            // The shipping mode is a constant, not read from any model.
            map.put("Shipping Mode", "Normal");
            map.put("SKU", cartProducts.getEventData().getSku());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Track the event with data added
        analytics.track("Checkout Started", map);
    }

    /**
     * Close to the checkout-started event, but it uses hyphenated sub-category keys and a Price
     * key. It parses a delivery date from text and takes Total Value from the stored cart, not
     * from an argument.
     */
    public void webEngageCheckoutCompleted(CartItems cartProducts, String orderId, String date, BillingAddressModel billingAddressModel) {

        Analytics analytics = WebEngage.get().analytics();
        Map map = new HashMap();
        try {

            // The address is serialised to JSON the same way as in the checkout-started event.
            map.put("Shipping Information", new Gson().toJson(billingAddressModel));
            map.put("Product Id", cartProducts.getEventData().getProductId());
            map.put("Product Name", cartProducts.getEventData().getProductName());
            map.put("Category Name", cartProducts.getEventData().getCategoryName());
            map.put("Category Id", cartProducts.getEventData().getCategoryId());
            // These keys are spelled with a hyphen, unlike the other events, so any analytics
            // query has to use this spelling.
            map.put("Sub-Category Name", cartProducts.getEventData().getSubCategoryName());
            map.put("Sub-Category Id", cartProducts.getEventData().getSubCategoryId());
            map.put("Original Price", cartProducts.getEventData().getOriginalPrice());
            map.put("Discount", cartProducts.getEventData().getDiscount() + "%");
            map.put("Price", cartProducts.getEventData().getDiscountedPrice());
            map.put("Currency", "INR");
            map.put("Color", cartProducts.getEventData().getColor());
            map.put("Quantity", cartProducts.getEventData().getQuantity());
            map.put("Cart Items Count", cartProducts.getEventData().getItemsCount());
            // OfferCat
            map.put("Offer Category", cartProducts.getCartItems().get(0).getOfferData().getCategoryName());

            map.put("Transaction Id", orderId);

            try {
                // The text after the first comma is the date part; index 1 assumes at least one
                // comma, otherwise ArrayIndexOutOfBoundsException goes to the outer catch.
                String word[] = date.split(",");
                String word1 = word[1];

                // That part starts with a space, so splitting on spaces puts an empty string at
                // index 0 and the day token at index 1. For example, "21st" loses its last two
                // characters to give 21.
                String word2[] = word1.split(" ");
                String word3 = word2[1];
                System.out.println(word3.substring(0, word3.length() - 2));

                // Day is followed by its ordinal suffix, e.g. " 21st Mar 2019"
                SimpleDateFormat sdf = new SimpleDateFormat(" dd'" + getDayOfMonthSuffix(Integer.valueOf(word3.substring(0, word3.length() - 2))) + "' MMM yyyy", Locale.ENGLISH);
                // The suffix for the parsed day is quoted into the pattern, so day 21 gives "
                // dd'st' MMM yyyy", which must match the text exactly, leading space included.
                Date date1 = null;
                try {
                    // MMM is parsed in English, matching the month abbreviations in the text.
                    // A ParseException just omits the delivery
                    // date, which is otherwise sent as a Date object.
                    date1 = sdf.parse(word1);
                    // The event carries a Date object, not the source string.
                    map.put("Estimated Delivery Date", date1);
                    Log.d("date###","" + date1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Payment mode comes from the static field set on the payment screen and is added only
            // when non-empty.
            if (PaymentOptionActivity.selectedPaymentMode != null && PaymentOptionActivity.selectedPaymentMode.length() > 0)
                map.put("Payment Mode", PaymentOptionActivity.selectedPaymentMode);

            // With no stored cart, or an empty total, this throws and skips every later attribute,
            // though the event is still tracked.
            String pMAX_AMOUNT = !TextUtils.isEmpty(ObjectStoreUtil.getCartItems().getCartAttr().getTotalPrice().toString())
                    ? ObjectStoreUtil.getCartItems().getCartAttr().getTotalPrice().toString() : "";
            map.put("Total Value", Double.parseDouble(pMAX_AMOUNT));

            map.put("Product Details", new Gson().toJson(cartProducts.getEventData().getProductDetails()));

            map.put("City", billingAddressModel.getCity());
            map.put("Shipping Mode", "Normal");
            map.put("SKU", cartProducts.getEventData().getSku());


        } catch (Exception e) {
            e.printStackTrace();
        }
        // Track the event with data added
        analytics.track("Checkout Completed", map);
    }

    /**
     * Only the first element of the list is reported; an empty list throws on get(0), and the
     * event is still sent with an empty map.
     */
    public void webEngageProductReviewed(ArrayList<MainCardModel> pListSelectAttributeModel) {
        Analytics analytics = WebEngage.get().analytics();
        Map map = new HashMap();
        try {
            // The id here comes from getProduct_Id, not the getProductId used by the other product
            // events.
            map.put("Product Id", pListSelectAttributeModel.get(0).getProduct_Id());
            map.put("Product Name", pListSelectAttributeModel.get(0).getDisplayName());
            map.put("Category Name", pListSelectAttributeModel.get(0).getWebengage_data().getParent_cat_names());
            map.put("Category Id", pListSelectAttributeModel.get(0).getWebengage_data().getParent_cat_ids());
            map.put("Sub Category Name", pListSelectAttributeModel.get(0).getWebengage_data().getSub_cat_names());
            map.put("Sub Category Id", pListSelectAttributeModel.get(0).getWebengage_data().getSub_cat_ids());
            map.put("product Image", pListSelectAttributeModel.get(0).getImageUrl());
            map.put("rating", pListSelectAttributeModel.get(0).getRating());
            map.put("sku", pListSelectAttributeModel.get(0).getSku());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Track the event with data added
        analytics.track("product reviewed", map);
    }

    /**
     * Uses the same keys as freeGiftSelected, under the event name Free Gift Bought.
     */
    public void webEngageConvergenceBought(String name, String email, String phone, String productName, String sku) {
        Analytics analytics = WebEngage.get().analytics();
        Map map = new HashMap();
        try {
            map.put("Name", name);
            map.put("email", email);
            map.put("phone", phone);
            map.put("item name", productName);
            map.put("sku", sku);

        } catch (Exception e) {
            e.printStackTrace();

        }
        analytics.track("Free Gift Bought", map);
    }

    /**
     * Returns the English ordinal suffix ("st", "nd", "rd", "th") for a day of month.
     */
    @SuppressLint("RestrictedApi")
    String getDayOfMonthSuffix(final int n) {
        // Days outside 1 to 31 fail this check with an exception. In the checkout caller that
        // exception is not the NumberFormatException caught there, so it reaches the outer catch.
        Preconditions.checkArgument(n >= 1 && n <= 31, "illegal day of month: " + n);
        // Eleven, twelve and thirteen take "th" even though their last digit is 1, 2 or 3.
        if (n >= 11 && n <= 13) {
            return "th";
        }
        // The last digit picks the suffix: 1 gives "st", 22 gives "nd", 23 gives "rd", and 24 or
        // 30 give "th".
        switch (n % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }

    /**
     * Key and event name share the same text, and any failure drops the event.
     */
    public void signedUpForNewsLetter(String value) {

        try {
            Analytics analytics = WebEngage.get().analytics();
            Map map = new HashMap();
            map.put("Signed Up For News Letter", value);
            analytics.track("Signed Up For News Letter", map);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * The age, email and phone are sent exactly as given; track runs even if a put fails.
     */
    public void webEngageFitTestData(String age, String email, String phone) {
        Analytics analytics = WebEngage.get().analytics();
        Map map = new HashMap();
        try {
            map.put("Age", age);
            map.put("Email", email);
            map.put("Ph.no", phone);
        } catch (Exception e) {
            e.printStackTrace();
        }
        analytics.track("Fit Test Taken", map);
    }

    /**
     * The whole body sits in the try, so a failed WebEngage lookup is logged and nothing is sent.
     */
    public void loginViaOTP(String value) {
        try {
            Analytics analytics = WebEngage.get().analytics();
            Map map = new HashMap();
            map.put("login via OTP", value);
            analytics.track("login via OTP", map);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Sends a fixed attribute value; the key ends in a space, and queries have to match it
     * exactly.
     */
    public void buyAgainClick() {
        try {
            Analytics analytics = WebEngage.get().analytics();
            Map map = new HashMap();
            map.put("Buy Again ", "Buy Again Clicked");
            analytics.track("Buy Again Event", map);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * The key keeps its two trailing spaces as written, and the event carries only this constant
     * text.
     */
    public void botanicaClick() {
        try {
            Analytics analytics = WebEngage.get().analytics();
            Map map = new HashMap();
            map.put("Botaniqa  ", "Botaniqa Clicked");
            analytics.track("Botaniqa Event", map);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
