package com.brasabex.clovia.shop.view.util;

import com.brasabex.clovia.shop.model.BillingAddressModel;
import com.brasabex.clovia.shop.model.MainCardModel;
import com.brasabex.clovia.shop.model.response.CartItems;
import com.brasabex.clovia.shop.model.response.PaymentOptions;

import java.util.ArrayList;

/**
 * In-memory store shared by the screens for the running process: the cart models, the server
 * cart, the recently viewed products, the checkout's payment options and billing address, and the
 * wishlist badge count. Nothing is written to disk.
 */
public class ObjectStoreUtil {

    public static ArrayList<MainCardModel> cartCardModels = new ArrayList<>();
    public static int wishListNotificationCount;

    private static final ArrayList<MainCardModel> recentlyViewedModels = new ArrayList<>();
    private static CartItems cartItems;
    private static PaymentOptions paymentOptions;
    private static BillingAddressModel billingAddress;

    public static ArrayList<MainCardModel> getCartModel() {
        return cartCardModels;
    }

    public static int countCart() {
        return cartCardModels == null ? 0 : cartCardModels.size();
    }

    public static void clearCartList() {
        cartCardModels = new ArrayList<>();
    }

    public static CartItems getCartItems() {
        return cartItems;
    }

    public static void setCartItems(CartItems items) {
        cartItems = items;
    }

    public static PaymentOptions getPaymentOptions() {
        return paymentOptions;
    }

    public static void setPaymentOptions(PaymentOptions options) {
        paymentOptions = options;
    }

    public static BillingAddressModel getBillingAddress() {
        return billingAddress;
    }

    public static void setBillingAddress(BillingAddressModel address) {
        billingAddress = address;
    }

    /**
     * Puts the product first in the recently viewed list; an entry with the same id moves up
     * instead of being listed twice.
     */
    public static void addRecentlyViewed(MainCardModel model) {
        if (model == null) {
            return;
        }
        for (int i = recentlyViewedModels.size() - 1; i >= 0; i--) {
            MainCardModel old = recentlyViewedModels.get(i);
            if (old == model || (old.getId() != null && old.getId().equals(model.getId()))) {
                recentlyViewedModels.remove(i);
            }
        }
        recentlyViewedModels.add(0, model);
    }

    public static ArrayList<MainCardModel> getRecentlyViewedModels() {
        return recentlyViewedModels;
    }

    /**
     * Forgets the cart, recently viewed, payment and address objects (after an order and on
     * logout); the wishlist badge count has its own reset.
     */
    public static void clearAll() {
        cartCardModels = new ArrayList<>();
        recentlyViewedModels.clear();
        cartItems = null;
        paymentOptions = null;
        billingAddress = null;
    }
}
