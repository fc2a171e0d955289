/*
 * Checks a pincode, reads rating and review status and reviews for a product, and posts ratings
 * and reviews, all at the endpoint root.
 */
package com.brasabex.clovia.shop.networkservices;

import com.brasabex.clovia.shop.model.request.SaveRating;
import com.brasabex.clovia.shop.model.request.SaveReview;
import com.brasabex.clovia.shop.model.response.ProductRatingReviewStatus;
import com.brasabex.clovia.shop.model.response.ProductReviews;
import com.brasabex.clovia.shop.model.response.RatingResponse;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface RatingAndReviewNetworkService {


    /**
     * Returns the raw pincode reply as a String, unlike the other reads, which map to models.
     */
    @GET("/")
    public String getPincode(@Query(value = "pincode") String pincode);

    /**
     * The two status lookups share a root and response type and differ only in keying by sku or by
     * slug.
     */
    @GET("/")
    public ProductRatingReviewStatus getProductReviewStatus(@Query(value = "sku") String sku);

    @GET("/")
    public ProductRatingReviewStatus getProductReviewStatusSlug(@Query(value = "slug") String slug);

    @POST("/")
    public RatingResponse saveRating(@Body SaveRating savedRating);

    @POST("/")
    public String saveReview(@Body SaveReview saveReview);

    /**
     * limit is an int and always sent; sku is dropped when null.
     */
    @GET("/")
    public ProductReviews getProductReviews(@Query(value = "sku") String sku, @Query(value = "limit") int limit);

}
