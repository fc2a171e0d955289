/*
 * Retrofit contract for fetching the size ordering and the available sizes, each as a blocking
 * GET.
 */
package com.brasabex.clovia.shop.networkservices;

import com.brasabex.clovia.shop.model.response.AvailableSize;
import com.brasabex.clovia.shop.model.response.SizeOrder;

import retrofit.http.GET;

public interface SizeNetworkService {
    @GET("/")
    SizeOrder getSizeOrder();

    @GET("/")
    AvailableSize getAllAvailableSize();
}
