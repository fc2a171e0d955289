/*
 * Declares the hot-or-not dashboard calls and the error mapping that the background subclass
 * applies to them. Each public method delegates to a private one, which builds a fresh network
 * service from ServiceGenerator using the inherited applicationContext and returns the service's
 * response unchanged. StatusCodeMapper turns errors into status codes, and the @Mapping entries
 * choose which error object is sent for codes 0, 400, 500 and 503.
 */
package com.brasabex.clovia.shop.services;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.error.ServerMaintenanceError;
import com.brasabex.clovia.shop.error.StatusCodeMapper;
import com.brasabex.clovia.shop.model.request.HotProduct;
import com.brasabex.clovia.shop.model.response.HoNCoupon;
import com.brasabex.clovia.shop.model.response.HoNCouponError;
import com.brasabex.clovia.shop.model.response.HonDashboard;
import com.brasabex.clovia.shop.networkservices.HotOrNotDashBoardNetworkService;
import com.brasabex.clovia.shop.networkservices.ServiceGenerator;
import com.joanzapata.android.asyncservice.api.annotation.AsyncService;
import com.joanzapata.android.asyncservice.api.annotation.ErrorManagement;
import com.joanzapata.android.asyncservice.api.annotation.Init;
import com.joanzapata.android.asyncservice.api.annotation.Mapping;

/**
 * This class-level mapping applies where a method declares none. Every public method here declares
 * its own mapping.
 */
@AsyncService(errorMapper = StatusCodeMapper.class)
@ErrorManagement({
        @Mapping(on = 0, send = NoNetworkError.class),
        @Mapping(on = 500, send = ServerInternalError.class),
        @Mapping(on = 503, send = ServerMaintenanceError.class),
        @Mapping(on = 400, send = BadRequestError.class)
})
public class HonDashBoardService extends BaseService {

    // Both init hooks are empty. The subclass constructor calls initStatic and then init, each
    // once.
    @Init
    static void init() {
    }

    @Init
    static void initStatic() {
    }

    // A new service is created on every call and no response is stored. Any exception from the
    // network call propagates to the caller.
    private HonDashboard getDashBoardInfo(){

        HotOrNotDashBoardNetworkService hotOrNot = ServiceGenerator
                .createService(
                        HotOrNotDashBoardNetworkService.class,
                        "https://api.shop.example/api/v1/hotOrNotGameScore/",
                        applicationContext);
            return hotOrNot.getDashboard();
    }

    // Lists the same four codes as the class-level mapping in a different order. Each code maps to
    // one type, so the order does not change which error is sent.
    @ErrorManagement({
            @Mapping(on = 503, send = ServerMaintenanceError.class),
            @Mapping(on = 400, send = BadRequestError.class),
            @Mapping(on = 0, send = NoNetworkError.class),
            @Mapping(on = 500, send = ServerInternalError.class)
    })
    public HonDashboard getDashBoardInfoWithCache(){
        return getDashBoardInfo();
    }


    // Sends the played product through notimeGamePlay and returns the dashboard the service
    // answers with.
    private HonDashboard doNotifyGamePlayed(HotProduct hotProduct){
        HotOrNotDashBoardNetworkService hotOrNot = ServiceGenerator
                .createService(
                        HotOrNotDashBoardNetworkService.class,
                        "https://api.shop.example/api/v1/hotOrNotGameScore/",
                        applicationContext);
        return hotOrNot.notimeGamePlay(hotProduct);
    }

    @ErrorManagement({
            @Mapping(on = 503, send = ServerMaintenanceError.class),
            @Mapping(on = 400, send = BadRequestError.class),
            @Mapping(on = 0, send = NoNetworkError.class),
            @Mapping(on = 500, send = ServerInternalError.class)
    })
    public HonDashboard doNotifyGamePlayedWithCache(HotProduct hotProduct){
        return doNotifyGamePlayed(hotProduct);
    }

    // The dashboard id is inserted into the URL path with String.valueOf, so id 7 becomes the path
    // segment "7". A separate service is built for each call.
    private HoNCoupon getHoNCoupon(int DashBoardId){
        HotOrNotDashBoardNetworkService hotOrNot =
                ServiceGenerator.createService(
                        HotOrNotDashBoardNetworkService.class,
                        "https://api.shop.example/api/v1/hot-or-not-game/" + String.valueOf(DashBoardId) + "/get-hot-or-not-coupon/",
                        applicationContext)
                ;
        return hotOrNot.getHoNCoupon();

    }

    // Unlike the other methods, this one reports a 400 as HoNCouponError instead of
    // BadRequestError.
    @ErrorManagement({
            @Mapping(on = 503, send = ServerMaintenanceError.class),
            @Mapping(on = 400, send = HoNCouponError.class),
            @Mapping(on = 0, send = NoNetworkError.class),
            @Mapping(on = 500, send = ServerInternalError.class)
    })
    public HoNCoupon getHoNCouponCache(int DashBoardId){

        return this.getHoNCoupon(DashBoardId);
    }
}
