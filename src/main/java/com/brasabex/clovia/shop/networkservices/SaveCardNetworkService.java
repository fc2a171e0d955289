package com.brasabex.clovia.shop.networkservices;

import com.brasabex.clovia.shop.model.request.SavedCardData;
import com.brasabex.clovia.shop.model.response.CardHashContainer;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;

public interface SaveCardNetworkService {

    @GET("/")
    public CardHashContainer getAllUserCard();

    /**
     * The card data is the POST body, and the reply is read as a String.
     */
    @POST("/")
    public String doSaveUserCard(@Body SavedCardData savedCardData);

    @DELETE("/")
    public String doDeleteUserCard(@Body SavedCardData savedCardData);

}
