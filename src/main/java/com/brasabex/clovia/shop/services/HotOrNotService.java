/*
 * Declares the hot-or-not product list and score-saving calls together with their error mapping.
 * Each public method delegates to a private one, which builds a fresh HotOrNotNetworkService for
 * the same base path using the inherited applicationContext and returns its response unchanged.
 * StatusCodeMapper turns failures into codes. Besides 0, 400, 500 and 503, this service also maps
 * 401 to ServerInternalError.
 */
package com.brasabex.clovia.shop.services;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.error.ServerMaintenanceError;
import com.brasabex.clovia.shop.error.StatusCodeMapper;
import com.brasabex.clovia.shop.hotnotutils.ScoreManger;
import com.brasabex.clovia.shop.model.request.HotItemRequestObject;
import com.brasabex.clovia.shop.model.response.Products;
import com.brasabex.clovia.shop.networkservices.HotOrNotNetworkService;
import com.brasabex.clovia.shop.networkservices.ServiceGenerator;
import com.joanzapata.android.asyncservice.api.annotation.AsyncService;
import com.joanzapata.android.asyncservice.api.annotation.ErrorManagement;
import com.joanzapata.android.asyncservice.api.annotation.Init;
import com.joanzapata.android.asyncservice.api.annotation.Mapping;

@AsyncService(errorMapper = StatusCodeMapper.class)
@ErrorManagement({
        @Mapping(on = 0, send = NoNetworkError.class),
        @Mapping(on = 500, send = ServerInternalError.class),
        @Mapping(on = 401, send = ServerInternalError.class),
        @Mapping(on = 503, send = ServerMaintenanceError.class),
        @Mapping(on = 400, send = BadRequestError.class)
})
public class HotOrNotService extends BaseService {

    // Both init hooks are empty, so the constructor's one-time initialisation does nothing for
    // this service.
    @Init
    static void init() {
    }

    @Init
    static void initStatic() {
    }

    // Offset and limit are sent as strings, so a request with offset 20 and limit 10 sends "20"
    // and "10". A null request throws NullPointerException before anything is sent.
    private Products getProductList(HotItemRequestObject hotRequest){
        HotOrNotNetworkService hotOrNotService = ServiceGenerator
                .createService(
                        HotOrNotNetworkService.class,
                        "https://api.shop.example/api/v1/hotOrNot/",
                        applicationContext);
            return hotOrNotService.getAllProductsForHotNot(String.valueOf(hotRequest.getOffset()),String.valueOf(hotRequest.getLimit())
            );

    }

    @ErrorManagement({
            @Mapping(on = 503, send = ServerMaintenanceError.class),
            @Mapping(on = 400, send = BadRequestError.class),
            @Mapping(on = 0, send = NoNetworkError.class),
            @Mapping(on = 401, send = ServerInternalError.class),
            @Mapping(on = 500, send = ServerInternalError.class)
    })
    public Products getProductListAsyncWithCache(HotItemRequestObject hotRequest){
        return getProductList(hotRequest);
    }


    // Posts the ScoreManger object as it is and returns the server's reply string. A new service
    // instance is built for each call.
    private String doSaveScore(ScoreManger scoremanager){
        HotOrNotNetworkService hotOrNotPostService = ServiceGenerator
                .createService(
                        HotOrNotNetworkService.class,
                        "https://api.shop.example/api/v1/hotOrNot/",
                        applicationContext);
            return hotOrNotPostService.postScoreOnServer(scoremanager);
    }
    // Lists the same codes as the class-level mapping. Both 401 and 500 report
    // ServerInternalError, so a receiver cannot tell them apart by error type.
    @ErrorManagement({
            @Mapping(on = 503, send = ServerMaintenanceError.class),
            @Mapping(on = 400, send = BadRequestError.class),
            @Mapping(on = 0, send = NoNetworkError.class),
            @Mapping(on = 401, send = ServerInternalError.class),
            @Mapping(on = 500, send = ServerInternalError.class)
    })
    public String doSaveScoreAsync(ScoreManger scoreManager){
        return doSaveScore(scoreManager);
    }
}
