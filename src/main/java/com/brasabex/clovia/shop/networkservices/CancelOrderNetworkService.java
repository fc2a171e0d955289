/*
 * Fetches cancellation reasons and posts a CancelOrder body, which the adapter's converter
 * serializes; the post's reply comes back as a String.
 */
package com.brasabex.clovia.shop.networkservices;

import com.brasabex.clovia.shop.model.response.CancelOrder;
import com.brasabex.clovia.shop.model.response.CancelReason;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;

public interface CancelOrderNetworkService {
    @GET("/")
    public CancelReason getCancelReason();

    @POST("/")
    public String postCancelOrder(@Body CancelOrder cancelOrder);
}
