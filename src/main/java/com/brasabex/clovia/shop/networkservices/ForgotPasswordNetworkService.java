/*
 * Sends the email as a GET query value and returns the reply as a String.
 */
package com.brasabex.clovia.shop.networkservices;

import retrofit.http.GET;
import retrofit.http.Query;

public interface ForgotPasswordNetworkService {

    @GET("/")
    public String postForgotPassword(@Query(value = "email") String email);
}
