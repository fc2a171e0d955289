/*
 * Looks up city and state for a pincode with one GET, sending the access token as a header and the
 * pincode as a query value.
 */
package com.brasabex.clovia.shop.networkservices;

import com.brasabex.clovia.shop.model.response.State;

import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Query;

public interface AddressNetworkService {

    @GET("/")
    public State getCityState(@Header("accessToken") String accessToken, @Query(value = "pincode") String pincode);


}
