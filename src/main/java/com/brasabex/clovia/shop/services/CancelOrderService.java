/*
 * Declares the cancel-order requests. Each plain method builds a CancelOrderNetworkService through
 * ServiceGenerator using the shared applicationContext, then returns the network call's result on
 * the calling thread. The Async variants only delegate to the plain methods. The class-level and
 * method-level ErrorManagement annotations map status codes 0, 400, 500 and 503 to error classes.
 * CancelOrderServiceImpl extends this class, runs these bodies on background tasks and dispatches
 * their results; its constructor calls the empty Init hooks.
 */
package com.brasabex.clovia.shop.services;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.error.ServerMaintenanceError;
import com.brasabex.clovia.shop.error.StatusCodeMapper;
import com.brasabex.clovia.shop.model.response.CancelOrder;
import com.brasabex.clovia.shop.model.response.CancelReason;
import com.brasabex.clovia.shop.networkservices.CancelOrderNetworkService;
import com.brasabex.clovia.shop.networkservices.ServiceGenerator;
import com.joanzapata.android.asyncservice.api.annotation.AsyncService;
import com.joanzapata.android.asyncservice.api.annotation.ErrorManagement;
import com.joanzapata.android.asyncservice.api.annotation.Init;
import com.joanzapata.android.asyncservice.api.annotation.Mapping;

@AsyncService(errorMapper=StatusCodeMapper.class)
@ErrorManagement({
        // Code 0 maps to NoNetworkError; each of the other three entries pairs an HTTP status with
        // its error class.
        @Mapping(on = 0, send = NoNetworkError.class),
        @Mapping(on = 500, send = ServerInternalError.class),
        @Mapping(on = 503, send = ServerMaintenanceError.class),
        @Mapping(on = 400, send = BadRequestError.class),
})
public class CancelOrderService extends BaseService {
    // A new network service is created on every call, so nothing is reused between requests;
    // applicationContext must already be set when this runs.
    public CancelReason getCancelReason() {
        CancelOrderNetworkService service = ServiceGenerator.createService(CancelOrderNetworkService.class,
                "https://api.shop.example/api/v1/cancelOrder/",
                applicationContext);
        return service.getCancelReason();
    }

    @ErrorManagement({
            @Mapping(on = 503, send = ServerMaintenanceError.class),
            @Mapping(on = 400, send = BadRequestError.class),
            @Mapping(on = 0, send = NoNetworkError.class),
            @Mapping(on = 500, send = ServerInternalError.class),
    })
    public CancelReason getCancelReasonAsync() {
        // Does the same work as getCancelReason; its annotation lists the same four codes as the
        // class-level one, in a different order.
        return getCancelReason();
    }

    // Posts the given CancelOrder and returns the String reply of postCancelOrder unchanged.
    public String doCancelOrder(CancelOrder cancelOrder) {
        CancelOrderNetworkService service = ServiceGenerator.createService(CancelOrderNetworkService.class,
                "https://api.shop.example/api/v1/cancelOrder/",
                applicationContext);
        return service.postCancelOrder(cancelOrder);
    }

    @ErrorManagement({
            @Mapping(on = 503, send = ServerMaintenanceError.class),
            @Mapping(on = 400, send = BadRequestError.class),
            @Mapping(on = 0, send = NoNetworkError.class),
            @Mapping(on = 500, send = ServerInternalError.class),
    })
    public String doCancelOrderAsync(CancelOrder cancelOrder) {
        // Forwards the same CancelOrder to doCancelOrder, so both methods send an identical
        // request.
        return doCancelOrder(cancelOrder);
    }

    @Init
    static void init() {}

    @Init
    static void initStatic() {}
}
