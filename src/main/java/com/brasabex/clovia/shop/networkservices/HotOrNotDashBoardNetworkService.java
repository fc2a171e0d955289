/*
 * Sends a HotProduct body by PUT and receives a HonDashboard back. The two GETs carry no
 * parameters and differ only in response type.
 */
package com.brasabex.clovia.shop.networkservices;

import com.brasabex.clovia.shop.model.request.HotProduct;
import com.brasabex.clovia.shop.model.response.HoNCoupon;
import com.brasabex.clovia.shop.model.response.HonDashboard;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.PUT;

public interface HotOrNotDashBoardNetworkService {

    @GET("/")
    public HonDashboard getDashboard();

    @GET("/")
    public HoNCoupon getHoNCoupon();

    @PUT("/")
    public HonDashboard notimeGamePlay(@Body HotProduct hotProduct);

}
