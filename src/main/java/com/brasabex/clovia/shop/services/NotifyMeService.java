/*
 * Declares the notify-me request and its error policy for the async layer. A blocking call sends a
 * NotifyMe through a client built by ServiceGenerator, and a second entry point reuses that call.
 * NotifyMeServiceImpl overrides both methods to run them on a background thread.
 */
package com.brasabex.clovia.shop.services;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.error.ServerMaintenanceError;
import com.brasabex.clovia.shop.error.StatusCodeMapper;
import com.brasabex.clovia.shop.model.response.NotifyMe;
import com.brasabex.clovia.shop.networkservices.NotifyMeNetworkService;
import com.brasabex.clovia.shop.networkservices.ServiceGenerator;
import com.joanzapata.android.asyncservice.api.annotation.AsyncService;
import com.joanzapata.android.asyncservice.api.annotation.ErrorManagement;
import com.joanzapata.android.asyncservice.api.annotation.Init;
import com.joanzapata.android.asyncservice.api.annotation.Mapping;

/**
 * Codes 0, 500, 503 and 400 from StatusCodeMapper map to the four error types;
 * NotifyMeServiceImpl's switches dispatch exactly these.
 */
@AsyncService(errorMapper = StatusCodeMapper.class)
@ErrorManagement({@Mapping(on = 0, send = NoNetworkError.class), @Mapping(on = 500, send = ServerInternalError.class), @Mapping(on = 503, send = ServerMaintenanceError.class), @Mapping(on = 400, send = BadRequestError.class)})
public class NotifyMeService extends BaseService {


    // Sync method
    public String doNotifyMe(final NotifyMe notifyMe) {
        // Builds a new network client on every call from the endpoint and the inherited
        // applicationContext, then blocks until the request returns.
        return ServiceGenerator.createService(NotifyMeNetworkService.class,"https://apis.shop.example/api/v1/notifyMe/",applicationContext).doNotifyMe(notifyMe);
    }

    // Async method
    @ErrorManagement({@Mapping(on = 503, send = ServerMaintenanceError.class), @Mapping(on = 400, send = BadRequestError.class), @Mapping(on = 0, send = NoNetworkError.class), @Mapping(on = 500, send = ServerInternalError.class)})
    public String doNotifyMeAsync(final NotifyMe notifyMe) {
        return doNotifyMe(notifyMe);
    }

    // Both hooks are empty. NotifyMeServiceImpl's constructor calls each one at most once, guarded
    // by static flags.
    @Init
    static void init() {

    }

    @Init
    static void initStatic() {

    }

}
