/*
 * Looks up card details with a GET that sends the argument as the cardnum query value, leaving it
 * out when null.
 */
package com.brasabex.clovia.shop.networkservices;

import com.brasabex.clovia.shop.model.response.CardDetailInfo;

import retrofit.http.GET;
import retrofit.http.Query;

public interface CardDetailNetworkService {

    @GET("/")
    CardDetailInfo getCarDetail(@Query(value = "cardnum") String card);
}
