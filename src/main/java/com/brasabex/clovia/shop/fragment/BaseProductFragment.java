/*
 * Records shop analytics for product screens, sending each event through a Google Analytics
 * tracker, a Firebase Analytics instance, or both. onCreate sets up both clients, and every
 * measure and track method reads them afterwards. Most of these methods first check the
 * isAnalyticsLive integer resource and do nothing unless it is 1. They then build an ecommerce
 * Product, ProductAction or Promotion, attach it to a screen-view or event hit, and send it
 * through the APP tracker. The class also offers two view-shadow helpers and a single shared
 * progress dialog that subclasses show and hide.
 */
package com.brasabex.clovia.shop.fragment;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.android.gms.analytics.ecommerce.Promotion;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.brasabex.clovia.shop.AnalyticsTrackers;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.model.BillingAddressModel;
import com.brasabex.clovia.shop.model.MainCardModel;
import com.brasabex.clovia.shop.model.response.CartItem;
import com.brasabex.clovia.shop.model.response.Product;
import com.brasabex.clovia.shop.view.util.ABTextUtil;
import com.wangjie.shadowviewhelper.ShadowProperty;
import com.wangjie.shadowviewhelper.ShadowViewHelper;

/**
 * Base Fragment for fragments that contain product analytics.
 * This class contains methods for triggering the events for google and firebase analytics
 */
public class BaseProductFragment extends Fragment {

    /**
     * Holder of the Google Analytics trackers, set in onCreate; each hit here is sent through the
     * Tracker returned by get(AnalyticsTrackers.Target.APP).
     */
    protected AnalyticsTrackers mTracker;
    /**
     * Firebase Analytics instance, also set in onCreate; used for the Firebase events logged
     * alongside or instead of tracker hits.
     */
    private FirebaseAnalytics analytics;
    /**
     * The dialog currently on screen, or null when none is shown; showProgressBar and
     * hideProgressBar share it so repeated shows reuse one dialog.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both clients come from the host activity here, so any measure or track method called
        // before onCreate would dereference a null field.
        mTracker = AnalyticsTrackers.getInstance(getActivity());

        analytics = FirebaseAnalytics.getInstance(getActivity());

    }


    /**
     * Sends a screen view with the given screen name and logs a view_item event to Firebase.
     *
     * @param className name of the screen being shown
     */

    protected void trackScreen(String className) {

        // Any Exception from the resource lookup, the tracker or Firebase is caught and dropped,
        // so a failed screen hit never reaches the caller.
        try {
            // The isAnalyticsLive resource acts as the switch: only the value 1 sends anything,
            // and any other value makes the call a no-op.
            if (getResources().getInteger(R.integer.isAnalyticsLive) == 1) {
                Tracker t = mTracker.get(AnalyticsTrackers.Target.APP);

                // Set screen name.
                t.setScreenName(className);

                // Send a screen view.
                t.send(new HitBuilders.ScreenViewBuilder().build());
                // The same screen name goes to Firebase as ITEM_NAME of a view_item event, so one
                // call produces a tracker screen view and a Firebase event.
                final Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, className);
                analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);

            }
        } catch (Exception e) {

        }
    }


    /**
     * Sends a screen-view hit carrying one product impression, using the list name both as the
     * product category and as the impression list. With no try block here, exceptions propagate to
     * the caller.
     */
    protected void measureImpression(Product product, String list) {
        if (getResources().getInteger(R.integer.isAnalyticsLive) == 1) {
            com.google.android.gms.analytics.ecommerce.Product eProduct = new com.google.android.gms.analytics.ecommerce.Product()
                    .setId(product.getSku())
                    .setName(product.getDisplayName())
                    .setCategory(list)
                    .setBrand("Clovia");

            HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
                    .addImpression(eProduct, list);
            Tracker t = mTracker.get(AnalyticsTrackers.Target.APP);
            t.send(builder.build());
        }
    }

    /**
     * Firebase-only: logs view_item_list with the same id in both GROUP_ID and LEVEL. Failures are
     * printed and the event is skipped.
     */
    public void measureListOpen(String id) {
        if (getResources().getInteger(R.integer.isAnalyticsLive) == 1) {
            try {
                Bundle bundle = new Bundle();

                bundle.putString(FirebaseAnalytics.Param.GROUP_ID, id);
                bundle.putString(FirebaseAnalytics.Param.LEVEL, id);
                analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, bundle);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Log a Firebase event with the billing address details.
     *
     * @param model of BillingAddress used in placing the order
     */
    public void measureBillingAddress(BillingAddressModel model) {
        if (getResources().getInteger(R.integer.isAnalyticsLive) == 1) {
            // A null model or a failing getter lands in the catch, so the event is not logged and
            // the caller carries on.
            try {
                Bundle bundle = new Bundle();
                bundle.putString("address", model.getAddress());
                bundle.putString("name", model.getFullName());
                bundle.putString("city", model.getCity());
                bundle.putString("mobile", model.getMobile());
                bundle.putString("pincode", model.getPincode());
                bundle.putString("email", model.getEmail());
                // Custom event name; each field goes in under its own key exactly as returned,
                // including null values.
                analytics.logEvent("billing_address", bundle);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }


   /**
    * Measure an event with the provided parameters.
    *
    * @param category event category
    * @param action   event action
    * @param label    event label
    */

    public void measureHit(String category, String action, String label) {

        // As in trackScreen, every Exception is swallowed silently, so a bad tracker or resource
        // lookup leaves no trace.
        try {
            if (getResources().getInteger(R.integer.isAnalyticsLive) == 1) {
                Tracker t = mTracker.get(AnalyticsTrackers.Target.APP);
                t.send(new HitBuilders.EventBuilder()
                        .setCategory(category)
                        .setAction(action)
                        .setLabel(label)
                        .build());
            }
        } catch (Exception e) {

        }
    }

    /**
     * Measure a timing between user events.
     *
     * @param category timing category
     * @param value    (long) duration of particular activity
     * @param name     timing variable name
     * @param label    timing label
     */
    public void measureTime(String category, long value, String name, String label) {
        // Unlike measureHit, nothing here is caught, so a failure while building or sending the
        // timing hit propagates to the caller.
        if (getResources().getInteger(R.integer.isAnalyticsLive) == 1) {
            Tracker t = mTracker.get(AnalyticsTrackers.Target.APP);
            // Build and send timing.
            t.send(new HitBuilders.TimingBuilder()
                    .setCategory(category)
                    .setValue(value)
                    .setVariable(name)
                    .setLabel(label)
                    .build());
        }

    }


    /**
     * Reports a product click from a list to the tracker and then a view_item event to Firebase.
     * The tracker part is not guarded, so an exception there skips the Firebase event too.
     */
    public void measureAction(MainCardModel product, String list) {
        if (getResources().getInteger(R.integer.isAnalyticsLive) == 1) {
            com.google.android.gms.analytics.ecommerce.Product eProduct = new com.google.android.gms.analytics.ecommerce.Product()
                    .setId(product.getSku())
                    .setName(product.getDisplayName())
                    .setCategory(list)
                    .setBrand("Clovia");
            // The click action names the list it came from, matching the category set on the
            // product above.
            ProductAction action = new ProductAction(ProductAction.ACTION_CLICK)
                    .setProductActionList(list);
            HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
                    .addProduct(eProduct)
                    .setProductAction(action);
            Tracker t = mTracker.get(AnalyticsTrackers.Target.APP);
            t.send(builder.build());
            try {
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, product.getSku());
                // Firebase gets the slug as ITEM_NAME while the tracker hit above uses the display
                // name, so the two reports name the item differently.
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, product.getSlug());
                bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, product.getCategory());
                analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        }
    }

    /**
     * Sends one screen-view hit holding two identical product entries at position 1. One is an
     * impression in the "Related Products" list and the other is the subject of a detail action.
     */
    protected void measureImpressionAndAction(String sku, String name) {
        com.google.android.gms.analytics.ecommerce.Product impressionProduct = new com.google.android.gms.analytics.ecommerce.Product()
                .setId(sku)                             // SKU.
                .setName(name)           // Product name.
                .setCategory("")          // Category
                .setBrand("Clovia")
                .setPosition(1);
        com.google.android.gms.analytics.ecommerce.Product actionProduct = new com.google.android.gms.analytics.ecommerce.Product()
                .setId(sku)                             // SKU.
                .setName(name)           // Product name.
                .setCategory("")          // Category
                .setBrand("Clovia")
                .setPosition(1);

        ProductAction action = new ProductAction(ProductAction.ACTION_DETAIL);
        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
                .addImpression(impressionProduct, "Related Products")
                .addProduct(actionProduct)
                .setProductAction(action);
        Tracker t = mTracker.get(AnalyticsTrackers.Target.APP);
        t.send(builder.build());


    }

    protected void measureCheckoutStep(CartItem item) {
        if (getResources().getInteger(R.integer.isAnalyticsLive) == 1) {
            // A null item or a null price skips the hit silently, because setPrice needs the
            // price's doubleValue.
            if (item != null && item.getPrice() != null) {
                com.google.android.gms.analytics.ecommerce.Product eProduct = new com.google.android.gms.analytics.ecommerce.Product()
                        .setId(item.getSku())
                        .setName(item.getName())
                        .setCategory("Apparel/T-Shirts")
                        .setBrand("Clovia")
                        .setVariant("black")
                        .setPrice(item.getPrice().doubleValue())
                        .setQuantity(1);
                // Marks the hit as checkout step 1 with a fixed option string; product category,
                // variant and quantity are likewise fixed values.
                ProductAction action = new ProductAction(ProductAction.ACTION_CHECKOUT)
                        .setCheckoutStep(1)
                        .setCheckoutOptions("Visa");
                HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
                        .addProduct(eProduct)
                        .setProductAction(action);
                Tracker t = mTracker.get(AnalyticsTrackers.Target.APP);
                t.send(builder.build());
            }
        }
    }

    protected void measureCheckoutOption() {
        // A custom action string with step 1 and option "COD", sent as an event hit in category
        // "Checkout" with action "Option".
        ProductAction action = new ProductAction("checkout_options")
                .setCheckoutStep(1)
                .setCheckoutOptions("COD");

        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
                .setProductAction(action)
                .setCategory("Checkout")
                .setAction("Option");
        Tracker t = mTracker.get(AnalyticsTrackers.Target.APP);
        t.send(builder.build());
    }

    protected void measurePromotionImpression(Product product) {
        // Promotion id and name come from the product; the creative and position strings are
        // fixed, so every promotion reports the same slot.
        Promotion promotion = new Promotion()
                .setId(product.getSku())
                .setName(product.getDisplayName())
                .setCreative("summer_banner2")
                .setPosition("banner_slot1");

        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
                .addPromotion(promotion);

        Tracker t = mTracker.get(AnalyticsTrackers.Target.APP);
        t.send(builder.build());
    }

    public void measurePromotionClick(Product product, String list) {
        Promotion promotion = new Promotion()
                .setId(product.getSku())
                .setName(product.getDisplayName())
                .setCreative("summer_banner2")
                .setPosition("banner_slot1");

        ProductAction action = new ProductAction(ProductAction.ACTION_CLICK);

        // The click is sent as an event with the caller's list as category, the action "click" and
        // a fixed label.
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
                .addPromotion(promotion)
                .setProductAction(action)
                .setCategory(list)
                .setAction("click")
                .setLabel("Summer Sale");

        Tracker t = mTracker.get(AnalyticsTrackers.Target.APP);
        t.send(builder.build());
    }

    /**
     * Measure a purchase transaction for a cart item
     *
     * @param item          which contain details of cart which is purchased
     * @param transactionId id of the transaction
     * @param value         price of order
     */
    protected void measureTransaction(CartItem item, String transactionId, String value) {
        // The item and its price must be non-null and value must parse as a double. Nothing here
        // catches the resulting exception, so a bad input aborts the call.
        if (getResources().getInteger(R.integer.isAnalyticsLive) == 1) {
            com.google.android.gms.analytics.ecommerce.Product product = new com.google.android.gms.analytics.ecommerce.Product()
                    .setId(item.getSku())
                    .setName(item.getName())
                    .setCategory("Apparel/T-Shirts")
                    .setBrand("Clovia")
                    .setVariant("black")
                    .setPrice(item.getPrice().doubleValue())
                    .setCouponCode("APPARELSALE")
                    .setQuantity(1);


            ProductAction action = new ProductAction(ProductAction.ACTION_PURCHASE)
                    .setTransactionId(transactionId)
                    .setTransactionAffiliation("Google Store - Online")
                    .setTransactionRevenue(Double.parseDouble(value))  // Total transaction value
                    .setTransactionTax(2.85)
                    .setTransactionShipping(5.34);

            HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
                    .addProduct(product)
                    .setProductAction(action);

            Tracker t = mTracker.get(AnalyticsTrackers.Target.APP);
            t.send(builder.build());
        }

    }

    /**
     * Firebase-only purchase event with the parsed order value, currency "INR" and the given
     * transaction id.
     */
    protected void measurePurchased(String id, String value) {
        if (getResources().getInteger(R.integer.isAnalyticsLive) == 1) {
            try {
                final Bundle bundle = new Bundle();
                // A null or non-numeric value throws here and lands in the catch, so no purchase
                // event is logged. For example, "1299.5" logs VALUE 1299.5.
                bundle.putDouble(FirebaseAnalytics.Param.VALUE, Double.parseDouble(value));
                bundle.putString(FirebaseAnalytics.Param.CURRENCY, "INR");
                bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, id);
                analytics.logEvent("ecommerce_purchase", bundle);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }


    }

    /**
     * Measure event when a product is added to the cart
     *
     * @param product product added in a cart
     */
    protected void measureAddToCart(Product product) {
        if (getResources().getInteger(R.integer.isAnalyticsLive) == 1) {
            // Unlike the checkout and transaction methods, category, brand and variant come from
            // the product itself.
            com.google.android.gms.analytics.ecommerce.Product eProduct = new com.google.android.gms.analytics.ecommerce.Product()
                    .setId(product.getSku())
                    .setName(product.getDisplayName())
                    .setCategory(product.getCategory()).setBrand(product.getBrand())
                    .setVariant(product.getColor());

            ProductAction action = new ProductAction(ProductAction.ACTION_ADD);

            HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
                    .addProduct(eProduct)
                    .setProductAction(action);

            Tracker t = mTracker.get(AnalyticsTrackers.Target.APP);
            t.send(builder.build());

            // The Firebase event has its own try, so a failure there cannot undo the tracker hit
            // already sent above.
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
     * Measure event when a product is removed from the cart
     *
     * @param product product removed from a cart
     */
    public void measureRemoveFromCart(Product product) {
        if (getResources().getInteger(R.integer.isAnalyticsLive) == 1) {
            // Mirrors measureAddToCart but with a remove action, and logs the custom Firebase
            // event "remove_to_cart" instead of ADD_TO_CART.
            com.google.android.gms.analytics.ecommerce.Product eProduct = new com.google.android.gms.analytics.ecommerce.Product()
                    .setId(product.getSku())
                    .setName(product.getDisplayName())
                    .setCategory(product.getCategory()).setBrand(product.getBrand())
                    .setVariant(product.getColor());

            ProductAction action = new ProductAction(ProductAction.ACTION_REMOVE);

            HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
                    .addProduct(eProduct)
                    .setProductAction(action);

            Tracker t = mTracker.get(AnalyticsTrackers.Target.APP);
            t.send(builder.build());
            try {
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, product.getSku());
                bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, product.getCategory());
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, product.getDisplayName());
                analytics.logEvent("remove_to_cart", bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }


    protected void addShadow(FragmentActivity activity, View view) {

        // The offset and radius are given in dp and converted to pixels for the given activity, so
        // the shadow keeps the same apparent size across screen densities.
        ShadowViewHelper.bindShadowHelper(new ShadowProperty()
                .setShadowColor(0x77000000)
                .setShadowDy(ABTextUtil.dip2px(activity, 0.5f))
                .setShadowRadius(ABTextUtil.dip2px(activity, 3.0f)), view);

    }


    protected void addShadowPink(FragmentActivity activity, View view) {

        // Binds the same colour, offset and radius as addShadow, so both helpers produce identical
        // shadows.
        ShadowViewHelper.bindShadowHelper(new ShadowProperty()
                .setShadowColor(0x77000000)
                .setShadowDy(ABTextUtil.dip2px(activity, 0.5f))
                .setShadowRadius(ABTextUtil.dip2px(activity, 3.0f)), view);

    }

    /**
     * Shows a blocking progress dialog, creating it only when none exists. Each call then
     * reapplies the touch setting, content view and background to the same dialog.
     */
    public void showProgressBar() {


        if (progressDialog == null) {
            // Shown indeterminate with empty title and message, because the content is replaced
            // right after; getActivity must be non-null here, so the fragment has to be attached.
            progressDialog = ProgressDialog.show(getActivity(), "", "", true);
        }
        progressDialog.setCanceledOnTouchOutside(false);
        // Replaces the default dialog content with the app's progress layout.
        progressDialog.setContentView(R.layout.progress_layout);
        // A transparent window background leaves only the progress layout visible, without the
        // default dialog frame.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void hideProgressBar() {
        // Does nothing when no dialog is shown. Clearing the field after dismissing makes the next
        // showProgressBar build a new dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

}
