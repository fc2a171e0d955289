/*
 * Fetches a PhonePeChecksum with a parameterless GET, blocking until the response is converted.
 */
package com.brasabex.clovia.shop.networkservices;

import com.brasabex.clovia.shop.model.response.PhonePeChecksum;

import retrofit.http.GET;

public interface PhonePeProfileNetworkService {

    @GET("/")
    public PhonePeChecksum getPhonePeChecksum();

}
