/*
 * Fetches all offers with one parameterless GET that blocks until the Offers response is
 * converted.
 */
package com.brasabex.clovia.shop.networkservices;

import com.brasabex.clovia.shop.model.response.Offers;

import retrofit.http.GET;

public interface OfferNetworkService {

    @GET("/")
    public Offers getAllOffers();

}
