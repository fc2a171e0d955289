/*
 * Wraps the shop's cart, coupon, gift, donation, offer and logout REST calls as plain blocking
 * methods. Each public method builds a fresh CartNetworkService through ServiceGenerator, with a
 * hard-coded base URL and the applicationContext inherited from BaseService, and returns that
 * call's result unchanged. No state is kept between calls, so the methods can be called in any
 * order. Failures propagate as exceptions; the class annotations name StatusCodeMapper and a
 * status-to-error table for the async-service library to apply to them. Most cart-changing methods
 * carry the current coupon, CPP coupon and free-gift size along with their own arguments.
 */
package com.brasabex.clovia.shop.services;

import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.error.ServerMaintenanceError;
import com.brasabex.clovia.shop.error.StatusCodeMapper;
import com.brasabex.clovia.shop.model.PaidGift;
import com.brasabex.clovia.shop.model.request.AddCartItem;
import com.brasabex.clovia.shop.model.request.ApplyCoupon;
import com.brasabex.clovia.shop.model.request.Donation;
import com.brasabex.clovia.shop.model.request.LogoutRequest;
import com.brasabex.clovia.shop.model.request.UpdateCartItem;
import com.brasabex.clovia.shop.model.request.UpdateQuantityRequest;
import com.brasabex.clovia.shop.model.response.AddCartResponse;
import com.brasabex.clovia.shop.model.response.CartCount;
import com.brasabex.clovia.shop.model.response.CartData;
import com.brasabex.clovia.shop.model.response.CartItems;
import com.brasabex.clovia.shop.model.response.DiscountOfferResponse;
import com.brasabex.clovia.shop.networkservices.CartNetworkService;
import com.brasabex.clovia.shop.networkservices.ServiceGenerator;
import com.joanzapata.android.asyncservice.api.annotation.AsyncService;
import com.joanzapata.android.asyncservice.api.annotation.ErrorManagement;
import com.joanzapata.android.asyncservice.api.annotation.Init;
import com.joanzapata.android.asyncservice.api.annotation.Mapping;

/**
 * Service for the cart requests.
 */
@AsyncService(errorMapper = StatusCodeMapper.class)
@ErrorManagement({
        // Table of status code to error type: 0 gives NoNetworkError, 500 and 404 give
        // ServerInternalError, 503 and 400 give ServerMaintenanceError; any other code has no
        // entry here.
        @Mapping(on = 0, send = NoNetworkError.class),
        @Mapping(on = 500, send = ServerInternalError.class),
        @Mapping(on = 503, send = ServerMaintenanceError.class),
        @Mapping(on = 400, send = ServerMaintenanceError.class),
        @Mapping(on = 404, send = ServerInternalError.class)
})
public class CartService extends BaseService {

    // Public entry that only forwards to the private helper, which posts the given CartItems to
    // the v1 viewCart endpoint.
    public CartItems updateCartListAsyncWithCache(
            CartItems request) throws Exception
    {
        return updateCartList(request);
    }
    private CartItems updateCartList(CartItems request) throws Exception
    {
        // A new network service is created on every call; nothing is cached on the instance.
        CartNetworkService cartNetworkService = ServiceGenerator.createService(CartNetworkService.class, "https://api.shop.example/api/v1/viewCart/",applicationContext);
        return  cartNetworkService.update(request);
    }
    // Overload with no request body; it hits the same v1 viewCart endpoint through the no-argument
    // update call.
    public CartItems updateCartListAsyncWithCache()
            throws Exception
    {
        return updateCartList();
    }
    private CartItems updateCartList() throws Exception
    {
        CartNetworkService cartNetworkService = ServiceGenerator.createService(CartNetworkService.class, "https://api.shop.example/api/v1/viewCart/",applicationContext);
        return  cartNetworkService.update();
    }
    // Reads only the cart-info endpoint and returns its CartCount, without loading the items.
    public CartCount getCartItemCount()throws Exception {
        CartNetworkService cartNetworkService = ServiceGenerator.createService(CartNetworkService.class, "https://api.shop.example/api/v3/carts/cart-info/",applicationContext);
        return  cartNetworkService.getCartCount();
    }
    // Posts one AddCartItem to the cart-items endpoint and returns the server's AddCartResponse
    // rather than a refreshed cart.
    public AddCartResponse addItemToCart(AddCartItem mAddCartItem) throws Exception
    {
        CartNetworkService cartNetworkService = ServiceGenerator.createService(CartNetworkService.class, "https://api.shop.example/api/v3/cart-items/",applicationContext);
        return  cartNetworkService.addCartItem(mAddCartItem);
    }
    // Loads a cart by numeric id with no coupon or gift values; getCartItemsWithCoupon below is
    // the variant that carries them.
    public CartItems getCartItems(int cartId) throws Exception
    {
        CartNetworkService cartNetworkService = ServiceGenerator.createService(CartNetworkService.class, "https://api.shop.example/api/v3/carts-new/",applicationContext);
        return  cartNetworkService.getCartItems(cartId);
    }

    // The coupon code, CPP coupon code and free-gift size go to the network call unchanged. The same
    // three trail most cart-changing calls below.
    public CartItems getCartItemsWithCoupon(int cartId, String couponCode, String cppCouponCode, String freeGiftSize) throws Exception
    {
        CartNetworkService cartNetworkService = ServiceGenerator.createService(CartNetworkService.class, "https://api.shop.example/api/v3/carts-new/",applicationContext);
        return  cartNetworkService.getCartItemsWithCoupon(cartId, couponCode, cppCouponCode, freeGiftSize);
    }
    // Takes the cart id as a String, unlike the int ids on the carts-new calls, and sends it to
    // the cart-items endpoint.
    public CartItems updateCartItem(String cartId, UpdateCartItem updateCartItem, String couponCode, String cppCouponCode, String freeGiftSize) throws Exception
    {
        CartNetworkService cartNetworkService = ServiceGenerator.createService(CartNetworkService.class, "https://api.shop.example/api/v3/cart-items/",applicationContext);
        return  cartNetworkService.updateCartItem(cartId, updateCartItem, couponCode, cppCouponCode, freeGiftSize);
    }
    // There is no separate couponCode argument; the ApplyCoupon object goes with the CPP coupon
    // and free-gift size.
    public CartItems applyCoupon(int cartId,ApplyCoupon applyCoupon, String cppCouponCode, String freeGiftSize)throws Exception
    {   CartNetworkService cartNetworkService = ServiceGenerator.createService(CartNetworkService.class, "https://api.shop.example/api/v3/carts-new/",applicationContext);
        return   cartNetworkService.applyCoupon(cartId, applyCoupon, cppCouponCode, freeGiftSize);
    }
    // Mirror of applyCoupon: here the ApplyCoupon object goes with the regular coupon code instead
    // of the CPP one.
    public CartItems applyCppCoupon(int cartId,ApplyCoupon applyCoupon, String couponCode, String freeGiftSize)throws Exception
    {   CartNetworkService cartNetworkService = ServiceGenerator.createService(CartNetworkService.class, "https://api.shop.example/api/v3/carts-new/",applicationContext);
        return   cartNetworkService.applyCppCoupon(cartId, applyCoupon, couponCode, freeGiftSize);
    }
    // Returns the updated CartItems, so the caller gets the cart after the change without a second
    // fetch.
    public CartItems removeGiftWrap(int cartId, String couponCode, String cppCouponCode, String freeGiftSize)throws Exception
    {
        CartNetworkService cartNetworkService = ServiceGenerator.createService(CartNetworkService.class, "https://api.shop.example/api/v3/carts-new/",applicationContext);
        return   cartNetworkService.removeGiftWrap(cartId, couponCode, cppCouponCode, freeGiftSize);
    }
    public CartItems removePaidGift(int cartId, PaidGift paidGift, String couponCode, String cppCouponCode, String freeGiftSize) throws Exception
    {
        CartNetworkService cartNetworkService = ServiceGenerator.createService(CartNetworkService.class, "https://api.shop.example/api/v3/carts-new/",applicationContext);
        return   cartNetworkService.removePaidGift(cartId, paidGift, couponCode, cppCouponCode, freeGiftSize);
    }

    /* remove donation */
    public CartItems removeDonation(int cartId, Donation donation, String couponCode, String cppCouponCode, String freeGiftSize) throws Exception
    {
        CartNetworkService cartNetworkService = ServiceGenerator.createService(CartNetworkService.class, "https://api.shop.example/api/v3/carts-new/",applicationContext);
        return   cartNetworkService.removeDonationItem(cartId, donation, couponCode, cppCouponCode, freeGiftSize);
    }

    public CartItems addGiftWrapItem(int cartId, String couponCode, String cppCouponCode, String freeGiftSize) throws Exception
    {
        // The second argument to addGiftWrap is fixed here, not taken from the caller.
        String value="";
        CartNetworkService cartNetworkService = ServiceGenerator.createService(CartNetworkService.class, "https://api.shop.example/api/v3/carts-new/",applicationContext);
        return   cartNetworkService.addGiftWrap(cartId, value, couponCode, cppCouponCode, freeGiftSize);
    }

    // The PaidGift object is passed through as given, along with the current coupon and free-gift
    // values.
    public CartItems addPaidGiftItem(int cartId, PaidGift maddCartItem, String couponCode, String cppCouponCode, String freeGiftSize) throws Exception
    {
        CartNetworkService cartNetworkService = ServiceGenerator.createService(CartNetworkService.class, "https://api.shop.example/api/v3/carts-new/",applicationContext);
        return   cartNetworkService.addPaidGift(cartId, maddCartItem, couponCode, cppCouponCode, freeGiftSize);
    }

    /* Add donation */
    public CartItems addDonationItem(int cartId, Donation donation, String couponCode, String cppCouponCode, String freeGiftSize) throws Exception
    {
        CartNetworkService cartNetworkService = ServiceGenerator.createService(CartNetworkService.class, "https://api.shop.example/api/v3/carts-new/",applicationContext);
        return   cartNetworkService.addDonation(cartId, donation, couponCode, cppCouponCode, freeGiftSize);
    }
    // Declares no checked exception, unlike its neighbours, and sends no coupon or gift values
    // with the quantity change.
    public CartItems updateQuanity(int cartId,UpdateQuantityRequest updateQuantityReq)
    {
        CartNetworkService cartNetworkService = ServiceGenerator.createService(CartNetworkService.class, "https://api.shop.example/api/v3/cart-items/",applicationContext);
        return   cartNetworkService.updateQuantity(cartId,updateQuantityReq);
    }
    // Built on the cart network service although it targets the users log-out endpoint; returns
    // the raw String response.
    public String setLogoutApi(LogoutRequest mlogoutRequest)
    {
        CartNetworkService cartNetworkService = ServiceGenerator.createService(CartNetworkService.class, "https://api.shop.example/api/v3/users/log-out/",applicationContext);
        return   cartNetworkService.logoutApi(mlogoutRequest);
    }
    // The product ids and isWishList flag are forwarded untouched along with the usual coupon, CPP
    // coupon and free-gift size values.
    public CartItems removeOOSProduct(int cartId, String productIds, boolean isWishList, String couponCode, String cppCouponCode, String freeGiftSize) throws Exception
    {
        CartNetworkService cartNetworkService = ServiceGenerator.createService(CartNetworkService.class, "https://api.shop.example/api/v3/carts-new/",applicationContext);
        return   cartNetworkService.deleteOOSProductItems(cartId, productIds, isWishList, couponCode, cppCouponCode, freeGiftSize);
    }

    // Deletes by cart item id, a String, on the cart-items endpoint rather than by cart id.
    public CartItems  deleteCartItem(String cartItemId, String couponCode, String cppCouponCode, String freeGiftSize) throws Exception
    {
        CartNetworkService cartNetworkService = ServiceGenerator.createService(CartNetworkService.class, "https://api.shop.example/api/v3/cart-items/",applicationContext);
        return   cartNetworkService.deleteCartItem(cartItemId, couponCode, cppCouponCode, freeGiftSize);
    }

    // Same arguments as getCartItemsWithCoupon, but it calls a different endpoint and returns
    // CartData instead of CartItems.
    public CartData getCartItemsWithCouponWD(int cartId, String couponCode, String cppCouponCode, String freeGiftSize) throws Exception
    {
        CartNetworkService cartNetworkService = ServiceGenerator.createService(CartNetworkService.class, "https://api.shop.example/api/v3/webengage-cart/",applicationContext);
        return  cartNetworkService.getCartItemsWithCouponWD(cartId, couponCode, cppCouponCode, freeGiftSize);
    }

    public DiscountOfferResponse getCartOffers(int cartId, String slug) throws Exception
    {
        // Returns the offers for a cart and product slug as a DiscountOfferResponse.
        CartNetworkService cartNetworkService = ServiceGenerator.createService(CartNetworkService.class, "https://api.shop.example/api/v3/carts",applicationContext);
        return  cartNetworkService.getCartOffer(cartId, slug);
    }

    /** Called once before the first service instance is created. */
    @Init static void initStatic() {}
    /** Called once before the first service instance is created. */
    @Init static void init() {}
}
