/*
 * Declares the blocking calls behind the home-page offers, notifications, newsletter subscription
 * and server time. Each method builds a fresh OfferTabNetworkService through ServiceGenerator,
 * pointed at its own base path and given the inherited applicationContext, and returns that call's
 * parsed response. Nothing is cached or shared between calls. The @ErrorManagement annotations
 * pair a failure's status code with an error object. The async subclass checks a method's own
 * pairs first and the class-wide ones after, so a code listed in both is settled by the method's
 * entry.
 */
package com.brasabex.clovia.shop.services;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.error.ServerMaintenanceError;
import com.brasabex.clovia.shop.error.StatusCodeMapper;
import com.brasabex.clovia.shop.model.TimerDate;
import com.brasabex.clovia.shop.model.response.HomeNotification;
import com.brasabex.clovia.shop.model.response.NotificationResponse;
import com.brasabex.clovia.shop.model.response.Subscription;
import com.brasabex.clovia.shop.model.response.TabOffers;
import com.brasabex.clovia.shop.networkservices.OfferTabNetworkService;
import com.brasabex.clovia.shop.networkservices.ServiceGenerator;
import com.joanzapata.android.asyncservice.api.annotation.AsyncService;
import com.joanzapata.android.asyncservice.api.annotation.ErrorManagement;
import com.joanzapata.android.asyncservice.api.annotation.Init;
import com.joanzapata.android.asyncservice.api.annotation.Mapping;

/**
 * StatusCodeMapper turns a thrown failure into a status code, and these class-wide pairs apply to
 * every method after any method-level list. Code 0 becomes NoNetworkError.
 */
@AsyncService(errorMapper = StatusCodeMapper.class)
@ErrorManagement({
        @Mapping(on = 0, send = NoNetworkError.class),
        @Mapping(on = 500, send = ServerInternalError.class),
        @Mapping(on = 503, send = ServerMaintenanceError.class),
        @Mapping(on = 400, send = BadRequestError.class)
})
public class OfferTabService extends BaseService {

    // The long argument is never sent to the server. In the async subclass it only becomes part of
    // the query string attached to the result, so calls with different values carry different
    // queries.
    @ErrorManagement(@Mapping(on = 503, send = ServerMaintenanceError.class))
    public TabOffers getOffersAsync(long currentTime){
        return getOffers();
    }

    @ErrorManagement({
            @Mapping(on = 503, send = ServerMaintenanceError.class),
            @Mapping(on = 400, send = BadRequestError.class),
            @Mapping(on = 0, send = NoNetworkError.class),
            @Mapping(on = 500, send = ServerInternalError.class)
    })
    public TabOffers getOffersAsyncWithCache(long currentTime){
        return getOffers();
    }

    // Both offer entry points share this helper, so they hit the same endpoint and differ only in
    // their error mappings.
    private TabOffers getOffers() {
        OfferTabNetworkService offerTabService = ServiceGenerator.createService(OfferTabNetworkService.class, "https://apis.storefront.example/api/v1/home-page/", applicationContext);
        return offerTabService.getAllOffers();
    }

    public HomeNotification getNotificationHome(){
        OfferTabNetworkService offerTabService = ServiceGenerator.createService(OfferTabNetworkService.class, "https://apis.storefront.example/api/v3/users/home-alert/", applicationContext);
        return offerTabService.getNotificationHome();
    }

    // limit and offset are passed straight to the network call for paging, with no bounds check.
    public NotificationResponse getNotification(int limit, int offset){
        OfferTabNetworkService offerTabService = ServiceGenerator.createService(OfferTabNetworkService.class, "https://apis.storefront.example/api/v3/users/get-all-notifications/", applicationContext);
        return offerTabService.getNotification(limit,offset);
    }

    public Subscription sendSubscription(String emailId){
        OfferTabNetworkService offerTabService = ServiceGenerator.createService(OfferTabNetworkService.class, "https://apis.storefront.example//api/v3/homepage/subscribe/", applicationContext);
        return offerTabService.sendSubscription(emailId);
    }

    // Adds 404 as ServerInternalError for this call only. In the subclass, a 404 from any other
    // method matches nothing and reaches the default uncaught-exception handler.
    @ErrorManagement({
            @Mapping(on = 400, send = BadRequestError.class),
            @Mapping(on = 0, send = NoNetworkError.class),
            @Mapping(on = 500, send = ServerInternalError.class),
            @Mapping(on = 404, send = ServerInternalError.class)
    })
    public TimerDate getCurrentTime(){
        OfferTabNetworkService offerTabService = ServiceGenerator.createService(OfferTabNetworkService.class, "https://apis.storefront.example//api/v3/timer/get-current-datetime/", applicationContext);
        return offerTabService.getCurrentTime();
    }

    // Both @Init hooks are empty. The subclass constructor calls initStatic and then init, each
    // once per process.
    @Init
    static void init() {
    }

    @Init
    static void initStatic() {
    }
}
