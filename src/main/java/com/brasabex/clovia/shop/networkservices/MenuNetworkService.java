/*
 * Loads menu, logo and user-verification data and posts an AppDataRequest. getAllMenu, getLogo and
 * getmFilter send identical parameterless GETs to the endpoint root and differ only in response
 * type.
 */
package com.brasabex.clovia.shop.networkservices;

import com.brasabex.clovia.shop.model.OtherAppResponse;
import com.brasabex.clovia.shop.model.request.AppDataRequest;
import com.brasabex.clovia.shop.model.response.CloviaLogoResponse;
import com.brasabex.clovia.shop.model.response.Menu;
import com.brasabex.clovia.shop.model.response.VerifiedUser;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface MenuNetworkService {


    @GET("/")
    public Menu getAllMenu();

    @GET("/")
    public CloviaLogoResponse getLogo();

    @GET("/")
    public VerifiedUser getVerifiedUser(@Query(value = "phone") String phone);

    @POST("/")
    public OtherAppResponse sendData(@Body AppDataRequest appDataRequest);

    @GET("/")
    public OtherAppResponse getmFilter();
}
