/*
 * Pages, creates, updates and deletes saved addresses through Retrofit 1. Each call blocks on the
 * calling thread and throws RetrofitError on a network, HTTP or conversion failure.
 */
package com.brasabex.clovia.shop.networkservices;

import com.brasabex.clovia.shop.model.request.SaveAddressRequest;
import com.brasabex.clovia.shop.model.response.AddressList;
import com.brasabex.clovia.shop.model.response.AddressSave;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public interface AddressListNetworkService {

    /**
     * limit and offset are primitives, so both always appear in the query, as in
     * limit=10&offset=20.
     */
    @GET("/")
    public AddressList getAddressList(@Query(value = "limit") int limit, @Query(value = "offset") int offset);

    @POST("/")
    public AddressSave saveAddress(@Body SaveAddressRequest request);

    @DELETE("/{id}/")
    public String deleteAddress(@Path("id") int id);

    @PUT("/{id}/")
    public AddressSave editSaveAddress(@Path("id") int id ,@Body SaveAddressRequest request);

}
