/*
 * Declares the card detail request. The private getCardDetail builds a CardDetailNetworkService
 * through ServiceGenerator with applicationContext and returns the card info for the given id; the
 * public getCardDetailAsyncWithCache only delegates to it. The ErrorManagement annotations on the
 * class and on that method map status codes 0, 500, 503 and 400 to error classes.
 */
package com.brasabex.clovia.shop.services;

import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.error.ServerMaintenanceError;
import com.brasabex.clovia.shop.error.StatusCodeMapper;
import com.brasabex.clovia.shop.model.response.CardDetailInfo;
import com.brasabex.clovia.shop.networkservices.CardDetailNetworkService;
import com.brasabex.clovia.shop.networkservices.ServiceGenerator;
import com.joanzapata.android.asyncservice.api.annotation.AsyncService;
import com.joanzapata.android.asyncservice.api.annotation.ErrorManagement;
import com.joanzapata.android.asyncservice.api.annotation.Init;
import com.joanzapata.android.asyncservice.api.annotation.Mapping;

@AsyncService(errorMapper=StatusCodeMapper.class)
@ErrorManagement({
        @Mapping(on = 0, send = NoNetworkError.class),
        @Mapping(on = 500, send = ServerInternalError.class),
        @Mapping(on = 503, send = ServerMaintenanceError.class),
        @Mapping(on = 400, send = ServerMaintenanceError.class),
})
public class CardDetailService extends BaseService {

    // Private, so only code inside this class reaches it; a new network service is built on every
    // call, and applicationContext must be set first.
    private CardDetailInfo getCardDetail(String cardId){
        CardDetailNetworkService service = ServiceGenerator.createService(CardDetailNetworkService.class,
                "https://api.shop.example/api/v1/get-card",
                applicationContext);
        // Passes the cardId through unchanged to the network service's getCarDetail.
        return service.getCarDetail(cardId);
    }

    @ErrorManagement({
            @Mapping(on = 0, send = NoNetworkError.class),
            @Mapping(on = 500, send = ServerInternalError.class),
            @Mapping(on = 503, send = ServerMaintenanceError.class),
            @Mapping(on = 400, send = ServerMaintenanceError.class),
    })
    public CardDetailInfo getCardDetailAsyncWithCache(String cardId) {
        // Forwards the same cardId; nothing in this body stores the result, which comes straight
        // from the network call.
        return getCardDetail(cardId);
    }

    // Empty hooks marked with Init; this class never calls them itself.
    @Init
    static void init() {}

    @Init
    static void initStatic() {}
}
