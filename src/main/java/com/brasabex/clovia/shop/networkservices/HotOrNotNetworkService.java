package com.brasabex.clovia.shop.networkservices;

import com.brasabex.clovia.shop.hotnotutils.ScoreManger;
import com.brasabex.clovia.shop.model.response.Products;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.PUT;
import retrofit.http.Query;

public interface HotOrNotNetworkService {

    /**
     * Both values are sent as strings: the first as "offset", the second as "limit".
     */
    @GET("/")
    public Products getAllProductsForHotNot(@Query(value = "offset") String offset, @Query(value = "limit") String limit);

    @PUT("/")
    public String postScoreOnServer(@Body ScoreManger scoreManger);
}
