/*
 * Posts a NotificationToken as the request body to the endpoint root and returns the reply as a
 * String.
 */
package com.brasabex.clovia.shop.networkservices;

import com.brasabex.clovia.shop.model.request.NotificationToken;

import retrofit.http.Body;
import retrofit.http.POST;

public interface NotificationNetworkService {

    @POST("/")
    public String postNotificationToken(@Body NotificationToken token);

}
