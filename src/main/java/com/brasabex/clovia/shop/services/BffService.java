/*
 * Fetches BffBasicInfo and a HoNCoupon over the network, each through a public method that
 * forwards to a private helper building a new BffNetworkService client from applicationContext.
 * Class-level and per-method annotations turn status codes from StatusCodeMapper into error types.
 * The coupon call maps 400 to HoNCouponError, where the class and the info call map it to
 * BadRequestError.
 */
package com.brasabex.clovia.shop.services;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.error.ServerMaintenanceError;
import com.brasabex.clovia.shop.error.StatusCodeMapper;
import com.brasabex.clovia.shop.model.response.BffBasicInfo;
import com.brasabex.clovia.shop.model.response.HoNCoupon;
import com.brasabex.clovia.shop.model.response.HoNCouponError;
import com.brasabex.clovia.shop.networkservices.BffNetworkService;
import com.brasabex.clovia.shop.networkservices.ServiceGenerator;
import com.joanzapata.android.asyncservice.api.annotation.AsyncService;
import com.joanzapata.android.asyncservice.api.annotation.ErrorManagement;
import com.joanzapata.android.asyncservice.api.annotation.Init;
import com.joanzapata.android.asyncservice.api.annotation.Mapping;

@AsyncService(errorMapper = StatusCodeMapper.class)

@ErrorManagement(
        value = {
                @Mapping(on = 0, send = NoNetworkError.class),
                @Mapping(on = 500, send = ServerInternalError.class),
                @Mapping(on = 503, send = ServerMaintenanceError.class),
                @Mapping(on = 400, send = BadRequestError.class)
        }
)
public class BffService extends BaseService {
    @Init
    static void init() {
        //Init service
    }

    @Init
    static void initStatic() {
        //init static properties
    }

    // The same four codes as the class mapping, listed in another order, with 400 sending
    // BadRequestError.
    @ErrorManagement(
            value = {
                    @Mapping(on = 503, send = ServerMaintenanceError.class),
                    @Mapping(on = 400, send = BadRequestError.class),
                    @Mapping(on = 0, send = NoNetworkError.class),
                    @Mapping(on = 500, send = ServerInternalError.class)
            })
    public BffBasicInfo getDashBoardInfoWithCache() {
        return getBasicInfo();
    }

    private BffBasicInfo getBasicInfo() {
        // Creates a new client for the info endpoint on every call, reading applicationContext at
        // that moment.
        BffNetworkService spiceService = ServiceGenerator
                .createService(BffNetworkService.class, "https://api.shop.example/api/v1/refer-a-friends/bff-info/",applicationContext);
        return spiceService.getBffBasicData();
    }

    private HoNCoupon getBffCoupon(){
        // The same client setup as getBasicInfo, aimed at the coupon endpoint.
        BffNetworkService spiceService = ServiceGenerator
                .createService(BffNetworkService.class, "https://api.shop.example/api/v1/refer-a-friends/coupon-code/",applicationContext);
        return spiceService.getCoupon();
    }

    // Differs from the class mapping only at 400, which sends HoNCouponError so a rejected coupon
    // request carries its own error type.
    @ErrorManagement(
            value = {
                    @Mapping(on = 503, send = ServerMaintenanceError.class),
                    @Mapping(on = 400, send = HoNCouponError.class),
                    @Mapping(on = 0, send = NoNetworkError.class),
                    @Mapping(on = 500, send = ServerInternalError.class)
            })
    public HoNCoupon getBffCouponCache(){
        return getBffCoupon();
    }
}
