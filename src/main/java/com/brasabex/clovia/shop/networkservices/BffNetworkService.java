/*
 * Both methods send the same parameterless GET to the endpoint root and differ only in the type
 * the response is converted into.
 */
package com.brasabex.clovia.shop.networkservices;

import com.brasabex.clovia.shop.model.response.BffBasicInfo;
import com.brasabex.clovia.shop.model.response.HoNCoupon;

import retrofit.http.GET;

public interface BffNetworkService {

    @GET("/")
    public BffBasicInfo getBffBasicData();

    @GET("/")
    public HoNCoupon getCoupon();

}
