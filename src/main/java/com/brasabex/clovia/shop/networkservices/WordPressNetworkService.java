/*
 * Retrofit contract with one blocking GET that returns a WordPressBlogResponse.
 */
package com.brasabex.clovia.shop.networkservices;

import com.brasabex.clovia.shop.model.response.WordPressBlogResponse;

import retrofit.http.GET;

public interface WordPressNetworkService {
    @GET("/")
    WordPressBlogResponse getBlogResponse();

}
