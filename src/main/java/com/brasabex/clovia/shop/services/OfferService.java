/*
 * Declares the offer-list request and its error policy for the async layer. A private blocking
 * call builds an OfferNetworkService client through ServiceGenerator and fetches all offers. Two
 * public entry points reuse that call, and OfferServiceImpl overrides both to run them on a
 * background thread.
 */
package com.brasabex.clovia.shop.services;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.error.ServerMaintenanceError;
import com.brasabex.clovia.shop.error.StatusCodeMapper;
import com.brasabex.clovia.shop.model.response.Offers;
import com.brasabex.clovia.shop.networkservices.OfferNetworkService;
import com.brasabex.clovia.shop.networkservices.ServiceGenerator;
import com.joanzapata.android.asyncservice.api.annotation.AsyncService;
import com.joanzapata.android.asyncservice.api.annotation.ErrorManagement;
import com.joanzapata.android.asyncservice.api.annotation.Init;
import com.joanzapata.android.asyncservice.api.annotation.Mapping;

/**
 * Codes 0, 500, 503 and 400 from StatusCodeMapper map to the four error types for every method in
 * the class.
 */
@AsyncService(errorMapper = StatusCodeMapper.class)
@ErrorManagement({@Mapping(on = 0, send = NoNetworkError.class), @Mapping(on = 500, send = ServerInternalError.class), @Mapping(on = 503, send = ServerMaintenanceError.class), @Mapping(on = 400, send = BadRequestError.class)})
public class OfferService extends BaseService {


    private Offers getOffers() {
        // Builds a new client on each call from the endpoint and the inherited applicationContext,
        // then blocks until the offers come back.
        return ServiceGenerator.createService(OfferNetworkService.class,"https://apis.shop.example/api/v1/offers/",applicationContext).getAllOffers();
    }

    // Lists the same four codes as the class-level annotation; OfferServiceImpl's switch for this
    // method handles all four.
    @ErrorManagement({@Mapping(on = 503, send = ServerMaintenanceError.class), @Mapping(on = 400, send = BadRequestError.class), @Mapping(on = 0, send = NoNetworkError.class), @Mapping(on = 500, send = ServerInternalError.class)})
    public Offers getOffersAsyncWithCache(long cacheMaxAge) {
        return getOffers();
    }

    // Lists only 503 at method level. The class-level annotation lists all four codes, and
    // OfferServiceImpl's switch for getOffersAsync handles all four.
    @ErrorManagement(@Mapping(on = 503, send = ServerMaintenanceError.class))
    public Offers getOffersAsync(long cacheMaxAge) {
        return getOffers();
    }

    // Both hooks are empty. OfferServiceImpl's constructor runs each at most once, initStatic
    // first.
    @Init
    static void init() {

    }

    @Init
    static void initStatic() {

    }

}
