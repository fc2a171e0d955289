/*
 * Sends Facebook App Events (search, payment info, viewed content, add to cart, initiated checkout
 * and purchase) through an AppEventsLogger built from the held Activity. Every public method first
 * requires a non-null activity and R.integer.isAnalyticsLive equal to 1, and otherwise does
 * nothing. Exceptions inside each try block are printed and swallowed, so a price that fails to
 * parse or missing store data drops that one event without telling the caller. The checkout and
 * purchase events read cart and payment state from the static getters of ObjectStoreUtil, so that
 * state must be filled before they are called.
 */
package com.brasabex.clovia.shop.campign;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.model.Category;
import com.brasabex.clovia.shop.model.MainCardModel;
import com.brasabex.clovia.shop.model.response.CartItem;
import com.brasabex.clovia.shop.model.response.CartItems;
import com.brasabex.clovia.shop.view.util.ObjectStoreUtil;

import java.util.List;

public class FacebookEventTracking {
    /**
     * May be null; a null activity turns every method into a no-op.
     */
    private Activity activity;
    public FacebookEventTracking(Activity activity){
        this.activity = activity;
    }

    /**
     * The same query goes into both the content type and the search string parameter, and success
     * is always reported as 1.
     */
    public void trackSearch(String query){
        if(activity!=null&&activity.getResources().getInteger(R.integer.isAnalyticsLive)==1){
            try{
                Bundle parameters = new Bundle();
                parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, query);
                parameters.putString(AppEventsConstants.EVENT_PARAM_SEARCH_STRING, query);
                parameters.putInt(AppEventsConstants.EVENT_PARAM_SUCCESS, 1);
                AppEventsLogger logger = AppEventsLogger.newLogger(activity);
                logger.logEvent(AppEventsConstants.EVENT_NAME_SEARCHED,parameters);

            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    public void logAddedPaymentInfoEvent(boolean success){
        if(activity!=null&&activity.getResources().getInteger(R.integer.isAnalyticsLive)==1){
            try{
                Bundle parameters = new Bundle();
                // The boolean is sent as an int, true as 1 and false as 0.
                parameters.putInt(AppEventsConstants.EVENT_PARAM_SUCCESS, success?1:0);
                AppEventsLogger logger = AppEventsLogger.newLogger(activity);
                logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_PAYMENT_INFO,parameters);

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void logViewedContentEvent(List<Category> categories, String id, String price){
        if(activity!=null&&activity.getResources().getInteger(R.integer.isAnalyticsLive)==1){
            try{
             String category =   categories!=null&&categories.size()>0?categories.get(0).getCatName():"";
                // The parsed price becomes the event's value to sum; "499.50" gives 499.5, while
                // text such as "₹499" throws NumberFormatException, which is caught, so no event
                // is logged.
                Double prices = Double.parseDouble(price);
                Bundle parameters = new Bundle();
                parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
                parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, id);//sku
                // Currency is fixed to INR for every value sent by this class.
                parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "INR");
                AppEventsLogger logger = AppEventsLogger.newLogger(activity);
                logger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT,prices,parameters);

            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }




    public void logAddedToCartEvent(List<Category> categories, String id,String price){
        if(activity!=null&&activity.getResources().getInteger(R.integer.isAnalyticsLive)==1){
            try {
                // Strips the rupee sign before parsing, so "₹499" becomes "499" and then 499.0. A
                // null price skips this step, Double.parseDouble throws NullPointerException, and
                // the catch drops the event.
                if(price!=null&&price.length()>0){
                    if(price.contains("₹")){
                        price = price.replace("₹","");
                    }
                }


                String category =   categories!=null&&categories.size()>0?categories.get(0).getCatName():"";

                Double prices = Double.parseDouble(price);
                Bundle parameters = new Bundle();
                parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, id);//sku
                parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
                parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "INR");
                AppEventsLogger logger = AppEventsLogger.newLogger(activity);
                logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART,prices,parameters);

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Needs both the cart items and the payment options in ObjectStoreUtil; the event value is the
     * payment amount parsed as a double.
     */
    public void logInitiatedCheckoutEvent(){
        if(activity!=null&&activity.getResources().getInteger(R.integer.isAnalyticsLive)==1){
            // Without cart items the event is not sent at all, even though the SKU list below is
            // built from getCartModel.
            if (ObjectStoreUtil.getCartItems() != null && ObjectStoreUtil.getCartItems().getCartItems() != null) {
                try{
                    StringBuffer skuId = new StringBuffer();
                    StringBuffer category = new StringBuffer();
                    for (CartItem cartItem : ObjectStoreUtil.getCartItems().getCartItems()) {
                        skuId.append(cartItem.getSku());
                        skuId.append(",");
                    }
                    String skus = "";
                    CartItems cartList = new CartItems();
                    List<CartItem> cartItems = cartList.getCartItems();
                    // Each entry of getCartModel is copied into a new CartItem, and its SKU is
                    // appended to skus.
                    for (int i = 0; i < ObjectStoreUtil.getCartModel().size(); i++) {
                        MainCardModel mainCardModel = ObjectStoreUtil.getCartModel().get(i);
                        CartItem cart = new CartItem();
                        cart.setSku(mainCardModel.getSku());
                        cartItems.add(cart);
                        // Each SKU is prefixed with " , ", so models with SKUs A and B give " , A
                        // , B", including the leading separator.
                        skus =skus+" , "+  cart.getSku();
                    }
                    Bundle parameters = new Bundle();
                    parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, skus);//sku
                    parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
                    // The item count comes from getCartModel, the same list used to build skus,
                    // and not from getCartItems.
                    parameters.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, ObjectStoreUtil.getCartModel().size());
                    // Payment info is always reported as available.
                    parameters.putInt(AppEventsConstants.EVENT_PARAM_PAYMENT_INFO_AVAILABLE, 1);
                    parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "INR");
                    AppEventsLogger logger = AppEventsLogger.newLogger(activity);
                    // A null anywhere in the getPaymentOptions().getHasess().getAmount() chain, or
                    // an amount that is not numeric, throws inside the try, and the checkout event
                    // is dropped.
                    logger.logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT, Double.parseDouble(ObjectStoreUtil.getPaymentOptions().getHasess().getAmount()), parameters);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }



    /**
     * Logs a purchase with the caller's id as the content id. The item count is the size of the
     * ObjectStoreUtil cart item list, and the value is the parsed payment amount.
     */
    public void logInitiatedPurchase(String id){
        if(activity!=null&&activity.getResources().getInteger(R.integer.isAnalyticsLive)==1){
            if (ObjectStoreUtil.getCartItems() != null && ObjectStoreUtil.getCartItems().getCartItems() != null) {
                try{
                    StringBuffer skuId = new StringBuffer();
                    StringBuffer category = new StringBuffer();
                    for (CartItem cartItem : ObjectStoreUtil.getCartItems().getCartItems()) {
                        skuId.append(cartItem.getSku());
                        skuId.append(",");

                    }
                    Bundle parameters = new Bundle();
                    parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, id);//sku
                    parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
                    // The item count here is the size of getCartItems, while the checkout event
                    // counts getCartModel.
                    parameters.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, ObjectStoreUtil.getCartItems().getCartItems().size());
                    parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "INR");
                    AppEventsLogger logger = AppEventsLogger.newLogger(activity);
                    logger.logEvent(AppEventsConstants.EVENT_NAME_PURCHASED, Double.parseDouble(ObjectStoreUtil.getPaymentOptions().getHasess().getAmount()), parameters);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }


    }










}
