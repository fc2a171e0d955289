/*
 * Retrofit 1 client for the cart: counts, reads, line edits, gifts, donations, gift wrap and
 * coupons. Most cart-changing calls put the cart or item id in the path, repeat the same
 * coupon_code, affiliation_code and upgrade_selected_option query values, and return the refreshed
 * CartItems. Null String query values are left out of the URL, while int and boolean values are
 * always sent. Every method blocks on the calling thread and throws RetrofitError on failure.
 */
package com.brasabex.clovia.shop.networkservices;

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

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.PATCH;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface CartNetworkService {

    @GET("/")
    public CartCount getCartCount();

    /**
     * Two overloads share the name update: this one reads with a bare GET, and the next posts a
     * CartItems body to the same root.
     */
    @GET("/")
    public CartItems update();

    @POST("/")
    public CartItems update(@Body CartItems cartItems);

    @POST("/")
    public AddCartResponse addCartItem(@Body AddCartItem productRequest);

    /**
     * A null itemId makes Retrofit throw IllegalArgumentException before sending, while null query
     * values are simply omitted.
     */
    @DELETE("/{item}/")
    public CartItems deleteCartItem(@Path("item") String itemId, @Query(value = "coupon_code") String couponCode, @Query(value = "affiliation_code") String affiliation, @Query(value = "upgrade_selected_option") String installationflag);

    /**
     * The placeholder is named item but takes the cart number, so cart 42 gives
     * /42/delete-oos-cart-items/; isWishList is always sent, as true or false.
     */
    @DELETE("/{item}/delete-oos-cart-items/")
    public CartItems deleteOOSProductItems(@Path("item") int cart,@Query(value = "product_ids") String deleteProductIds,@Query(value = "isWishList") boolean isWishList,@Query(value = "coupon_code") String couponCode, @Query(value = "affiliation_code") String affiliation, @Query(value = "upgrade_selected_option") String installationflag);

    /**
     * Builds exactly the same request as getCartItemsWithCoupon below; only the target type
     * differs, CartData here and CartItems there.
     */
    @GET("/{cart}/")
    public CartData getCartItemsWithCouponWD(@Path("cart") int cart, @Query("coupon_code") String couponCode, @Query(value = "affiliation_code") String affiliation, @Query(value = "upgrade_selected_option") String installationflag);

    @GET("/{cart}/")
    public CartItems getCartItemsWithCoupon(@Path("cart") int cart, @Query("coupon_code") String couponCode, @Query(value = "affiliation_code") String affiliation, @Query(value = "upgrade_selected_option") String installationflag);

    @GET("/{cart}/")
    public CartItems getCartItems(@Path("cart") int cart);

    @PATCH("/{id}/")
    public CartItems updateCartItem(@Path("id") String id, @Body UpdateCartItem item, @Query(value = "coupon_code") String couponCode, @Query(value = "affiliation_code") String affiliation, @Query(value = "upgrade_selected_option") String installationflag);

    @PATCH("/{id}/")
    public CartItems updateQuantity(@Path("id") int id, @Body UpdateQuantityRequest item);

    /**
     * Gift removal and addition, and the donation pair below, share their body and query values
     * and differ only in the last path segment.
     */
    @POST("/{item}/delete-optional-cart-gift/")
    public CartItems removePaidGift(@Path("item") int cart, @Body PaidGift paidGift, @Query(value = "coupon_code") String couponCode, @Query(value = "affiliation_code") String affiliation, @Query(value = "upgrade_selected_option") String installationflag);

    @POST("/{item}/add-optional-cart-gift/")
    public CartItems addPaidGift(@Path("item") int cart, @Body PaidGift paidGift, @Query(value = "coupon_code") String couponCode, @Query(value = "affiliation_code") String affiliation, @Query(value = "upgrade_selected_option") String installationflag);

    @POST("/{item}/add-addition-product/")
    public CartItems addDonation(@Path("item") int cart, @Body Donation donation, @Query("coupon_code") String couponCode, @Query(value = "affiliation_code") String affiliation, @Query(value = "upgrade_selected_option") String installationflag);

    @POST("/{item}/delete-addition-product/")
    public CartItems removeDonationItem(@Path("item") int cart, @Body Donation donation, @Query("coupon_code") String couponCode, @Query(value = "affiliation_code") String affiliation, @Query(value = "upgrade_selected_option") String installationflag);

    /**
     * Here the coupon travels in the ApplyCoupon body, so no coupon_code query is sent.
     * applyCppCoupon below fills coupon_code from couponId and sends no affiliation_code.
     */
    @POST("/{id}/coupon-code/")
    public CartItems applyCoupon(@Path("id") int id, @Body ApplyCoupon couponCode, @Query(value = "affiliation_code") String affiliation, @Query(value = "upgrade_selected_option") String installationflag);

    @POST("/{id}/aff-code/")
    public CartItems applyCppCoupon(@Path("id") int id, @Body ApplyCoupon couponCode, @Query("coupon_code") String couponId,@Query(value = "upgrade_selected_option") String installationflag);

    /**
     * Unlike the cart calls, this one posts to the endpoint root and returns the raw reply as a
     * String.
     */
    @POST("/")
    public String logoutApi(@Body LogoutRequest logoutRequest);

    @POST("/{item}/gift-wrap/")
    public CartItems addGiftWrap(@Path("item") int cart, @Body String gift_wrap, @Query("coupon_code") String couponCode, @Query(value = "affiliation_code") String affiliation, @Query(value = "upgrade_selected_option") String installationflag);

    @DELETE("/{item}/delete-gift-wrap/")
    public CartItems removeGiftWrap(@Path("item") int cart, @Query("coupon_code") String couponCode, @Query(value = "affiliation_code") String affiliation, @Query(value = "upgrade_selected_option") String installationflag);

    /**
     * Sends only the cart number and the product slug, with none of the coupon or affiliation
     * values.
     */
    @GET("/{cart}/product-page-cart-details/")
    public DiscountOfferResponse getCartOffer(@Path("cart") int cart, @Query("slug") String slug);
}
