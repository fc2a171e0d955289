/*
 * Lists, saves and deletes a user's stored cards, sending SavedCardData as the body for both the
 * save and the delete.
 */
package com.brasabex.clovia.shop.networkservices;

import com.brasabex.clovia.shop.model.request.SavedCardData;
import com.brasabex.clovia.shop.model.response.CardHashContainer;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.RestMethod;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public interface SaveCardNetworkService {

    @GET("/")
    public CardHashContainer getAllUserCard();

    @POST("/")
    public String doSaveUserCard(@Body SavedCardData savedCardData);

    /**
     * The stock DELETE in Retrofit 1 rejects a body, so this custom verb carries the SavedCardData
     * instead.
     */
    @DeleteWithBody("/")
    public String doDeleteUserCard(@Body SavedCardData savedCardData);

    @Target(ElementType.METHOD)
    @Retention(RetentionPolicy.RUNTIME)
    @RestMethod(value = "DELETE", hasBody = true)
    @interface DeleteWithBody {
        String value();
    }

}
