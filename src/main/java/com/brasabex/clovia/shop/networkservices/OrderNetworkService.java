/*
 * Lists orders, tracks one, lists cards and coupons, and posts cart or order data to get payment
 * options. All calls go to the endpoint root and block the calling thread, throwing RetrofitError
 * on failure.
 */
package com.brasabex.clovia.shop.networkservices;

import com.brasabex.clovia.shop.model.request.GetOrderRequest;
import com.brasabex.clovia.shop.model.response.CardsListResponse;
import com.brasabex.clovia.shop.model.response.CartItems;
import com.brasabex.clovia.shop.model.response.MyCouponsResponse;
import com.brasabex.clovia.shop.model.response.MyOrders;
import com.brasabex.clovia.shop.model.response.PaymentOptions;
import com.brasabex.clovia.shop.model.response.TrackOrder;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface OrderNetworkService {

    /**
     * email and phone are dropped from the URL when null, so passing null for one leaves only the
     * other. limit and offset are ints and always appear.
     */
    @GET("/")
    public MyOrders getMyOrders(@Query(value = "email") String email, @Query(value = "phone") String phone, @Query(value = "limit") int limit, @Query(value = "offset") int offset);

    /**
     * Same optional email and phone pair as getMyOrders, with the order id sent as the order query
     * value.
     */
    @GET("/")
    public TrackOrder trackOrder(@Query(value = "email") String email, @Query(value = "phone") String phone, @Query(value = "order") String trackId);

    @GET("/")
    public CardsListResponse getCards();

    @GET("/")
    public MyCouponsResponse myCoupons(@Query(value = "limit") int limit,@Query(value = "offset") int offset);

    /**
     * getOrder and getOrders post to the same root, one with the whole CartItems as body and the
     * other with a GetOrderRequest; both map the reply to PaymentOptions.
     */
    @POST("/")
    public PaymentOptions getOrder(@Body CartItems cartItems);

    @POST("/")
    public PaymentOptions getOrders(@Body GetOrderRequest getOrderRequest);

}
