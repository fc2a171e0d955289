/*
 * Retrofit contract for wish-list and fit-test product listings. Paged lists take offset and limit
 * as strings sent as query parameters, so "0" and "20" add offset=0&limit=20. Saving and deleting
 * post the whole list of requests as one body.
 */
package com.brasabex.clovia.shop.networkservices;

import com.brasabex.clovia.shop.model.request.WishListRequest;
import com.brasabex.clovia.shop.model.response.Products;
import com.brasabex.clovia.shop.model.response.WebengageWishlist;
import com.brasabex.clovia.shop.model.response.WishListProduct;

import java.util.ArrayList;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface WishListNetworkService {
    @GET("/")
    WishListProduct getAllProducts(@Query("offset") String offset, @Query("limit") String limit);

    @POST("/")
    String doDeleteSaveInWishList(@Body ArrayList<WishListRequest> wishListRequest);

    @POST("/")
    String doSaveInWishList(@Body ArrayList<WishListRequest> wishListRequest);

    @GET("/")
    WebengageWishlist getAllWishlistProducts(@Query("offset") String offset, @Query("limit") String limit);

    @GET("/")
    Products getAllProductsFitTestHomepage();


    /**
     * form_data and lead are sent as two more query parameters next to the paging values.
     */
    @GET("/")
    Products getAllProductsFitTest(@Query("offset") String offset, @Query("limit") String limit, @Query("form_data") String form_data, @Query("lead") String lead);
}
