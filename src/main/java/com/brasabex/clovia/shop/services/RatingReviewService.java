/*
 * Reads product rating and review status, product reviews and estimated delivery dates, and saves
 * ratings and reviews, through the shop's REST endpoints. Each public method either delegates to a
 * private helper or makes the call itself. Each call builds a RatingAndReviewNetworkService client
 * through ServiceGenerator.createService for a fixed base URL and invokes one interface method. A
 * class-level mapping turns status codes into error classes. Every public method also declares its
 * own mapping for the four codes 0, 400, 500 and 503.
 */
package com.brasabex.clovia.shop.services;

import com.brasabex.clovia.shop.error.AppSpecificCouponError;
import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.OutofStockError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.error.ServerMaintenanceError;
import com.brasabex.clovia.shop.error.StatusCodeMapper;
import com.brasabex.clovia.shop.model.request.SaveRating;
import com.brasabex.clovia.shop.model.request.SaveReview;
import com.brasabex.clovia.shop.model.response.ProductRatingReviewStatus;
import com.brasabex.clovia.shop.model.response.ProductReviews;
import com.brasabex.clovia.shop.model.response.RatingResponse;
import com.brasabex.clovia.shop.networkservices.RatingAndReviewNetworkService;
import com.brasabex.clovia.shop.networkservices.ServiceGenerator;
import com.joanzapata.android.asyncservice.api.annotation.AsyncService;
import com.joanzapata.android.asyncservice.api.annotation.ErrorManagement;
import com.joanzapata.android.asyncservice.api.annotation.Init;
import com.joanzapata.android.asyncservice.api.annotation.Mapping;

/**
 * At class level, 400 is sent as ServerMaintenanceError, 401 as AppSpecificCouponError and 404 as
 * OutofStockError. The method-level mappings below send 400 as BadRequestError and list neither
 * 401 nor 404.
 */
@AsyncService(errorMapper = StatusCodeMapper.class)
@ErrorManagement({
        @Mapping(send = NoNetworkError.class, on = 0),
        @Mapping(send = ServerInternalError.class, on = 500),
        @Mapping(send = ServerMaintenanceError.class, on = 503),
        @Mapping(send = ServerMaintenanceError.class, on = 400),
        @Mapping(send = AppSpecificCouponError.class, on = 401),
        @Mapping(send = OutofStockError.class, on = 404)
        })
public class RatingReviewService extends BaseService{

    // Passes productId to getProductReviewStatus. getProductRatingReviewSlugService uses the same
    // base URL but a slug-keyed interface method.
    private ProductRatingReviewStatus getProductRatingReviewService(String productId){
        return  ServiceGenerator.createService(RatingAndReviewNetworkService.class, "https://apis.shop.example/api/v1/reviews/product-review-status/", applicationContext)
                .getProductReviewStatus(productId);
    }

    @ErrorManagement({
        @Mapping(send = ServerMaintenanceError.class, on = 503),
        @Mapping(send = BadRequestError.class, on = 400),
        @Mapping(send = ServerInternalError.class, on = 500),
        @Mapping(send = NoNetworkError.class, on = 0)
    })
    public ProductRatingReviewStatus getProductRatingReviewServiceAsync(String productId){
        // Delegates unchanged, so the method-level mapping above applies to this lookup.
        return getProductRatingReviewService(productId);
    }


    // Uses the same base URL as the product-id lookup; only the interface method and its key
    // differ.
    private ProductRatingReviewStatus getProductRatingReviewSlugService(String slug){
        return  ServiceGenerator.createService(RatingAndReviewNetworkService.class, "https://apis.shop.example/api/v1/reviews/product-review-status/", applicationContext)
                .getProductReviewStatusSlug(slug);
    }


    @ErrorManagement({
            @Mapping(send = ServerMaintenanceError.class, on = 503),
            @Mapping(send = BadRequestError.class, on = 400),
            @Mapping(send = ServerInternalError.class, on = 500),
            @Mapping(send = NoNetworkError.class, on = 0)
    })
    public ProductRatingReviewStatus getProductRatingReviewSlugServiceAsync(String slug){
        return getProductRatingReviewSlugService(slug);
    }

    // The page size of 100 is fixed here, so callers of getProductReviewsAsync cannot change it.
    private ProductReviews getProductReviews(String productId){
        // Fetches up to 100 reviews per page
        return  ServiceGenerator.createService(RatingAndReviewNetworkService.class, "https://apis.shop.example/api/v1/reviews/", applicationContext)
                .getProductReviews(productId,100);
    }

    @ErrorManagement({
            @Mapping(send = ServerMaintenanceError.class, on = 503),
            @Mapping(send = BadRequestError.class, on = 400),
            @Mapping(send = ServerInternalError.class, on = 500),
            @Mapping(send = NoNetworkError.class, on = 0)
    })
    public ProductReviews getProductReviewsAsync(String productId){
        return getProductReviews(productId);
    }


    // Posts the SaveRating body to the ratings base URL and returns the parsed RatingResponse.
    private RatingResponse saveRating(SaveRating request){

        return  ServiceGenerator.createService(RatingAndReviewNetworkService.class, "https://apis.shop.example/api/v1/ratings/", applicationContext)
                .saveRating(request);
    }

    @ErrorManagement({
            @Mapping(send = ServerMaintenanceError.class, on = 503),
            @Mapping(send = BadRequestError.class, on = 400),
            @Mapping(send = ServerInternalError.class, on = 500),
            @Mapping(send = NoNetworkError.class, on = 0)
    })
    public RatingResponse saveRatingAsync(SaveRating request){
        return saveRating(request);
    }


    // Posts to the same reviews base URL that getProductReviews reads from, and returns the
    // response body as a String.
    private String saveReview(SaveReview request){

        return  ServiceGenerator.createService(RatingAndReviewNetworkService.class, "https://apis.shop.example/api/v1/reviews/", applicationContext)
                .saveReview(request);
    }

    @ErrorManagement({
            @Mapping(send = ServerMaintenanceError.class, on = 503),
            @Mapping(send = BadRequestError.class, on = 400),
            @Mapping(send = ServerInternalError.class, on = 500),
            @Mapping(send = NoNetworkError.class, on = 0)
    })
    public String saveReviewAsync(SaveReview request){
        return saveReview(request);
    }

    @ErrorManagement({
            @Mapping(send = ServerMaintenanceError.class, on = 503),
            @Mapping(send = BadRequestError.class, on = 400),
            @Mapping(send = ServerInternalError.class, on = 500),
            @Mapping(send = NoNetworkError.class, on = 0)
    })
    public String getEstimatedDelivery(String pincode) {
        // Goes through RatingAndReviewNetworkService with the dispatch base URL. The pincode is
        // the only value sent, and the answer comes back as a String.
        return  ServiceGenerator.createService(RatingAndReviewNetworkService.class, "https://apis.shop.example/api/v3/dispatchs/estimated-delivery-date/", applicationContext)
                .getPincode(pincode);
    }

    // Both @Init methods are static with empty bodies, so no setup runs through them.
    @Init
    static void init() {}

    @Init
    static void initStatic() {}
}
