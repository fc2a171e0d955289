package com.brasabex.clovia.shop.networkservices;

import com.brasabex.clovia.shop.hotnotutils.ScoreManger;
import com.brasabex.clovia.shop.model.response.Products;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.PUT;
import retrofit.http.Query;

public interface HotOrNotNetworkService {

    /**
     * The first argument, named pageSize, is sent as "offset", and the second is sent as "limit".
     */
    @GET("/")
    public Products getAllProductsForHotNot(@Query(value = "offset") String pageSize, @Query(value = "limit") String limit);

    @PUT("/")
    public String postScoreOnServer(@Body ScoreManger scoreManger);
}
