/*
 * Posts a NotifyMe object as the body and returns the reply as a String, blocking the calling
 * thread.
 */
package com.brasabex.clovia.shop.networkservices;

import com.brasabex.clovia.shop.model.response.NotifyMe;

import retrofit.http.Body;
import retrofit.http.POST;

public interface NotifyMeNetworkService {

    @POST("/")
    public String doNotifyMe(@Body NotifyMe notifyMe);
}
