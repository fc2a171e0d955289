/*
 * Sends a forgot-password request for an email address through a generated HTTP client and returns
 * the server's string reply. The class-level annotations turn status codes 0, 400, 500 and 503, as
 * read by StatusCodeMapper, into typed error classes.
 */
package com.brasabex.clovia.shop.services;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.error.ServerMaintenanceError;
import com.brasabex.clovia.shop.error.StatusCodeMapper;
import com.brasabex.clovia.shop.networkservices.ForgotPasswordNetworkService;
import com.brasabex.clovia.shop.networkservices.ServiceGenerator;
import com.joanzapata.android.asyncservice.api.annotation.AsyncService;
import com.joanzapata.android.asyncservice.api.annotation.ErrorManagement;
import com.joanzapata.android.asyncservice.api.annotation.Init;
import com.joanzapata.android.asyncservice.api.annotation.Mapping;

@AsyncService(
        errorMapper = StatusCodeMapper.class
)
@ErrorManagement({
        @Mapping(on = 0, send = NoNetworkError.class),
        @Mapping(on = 500, send = ServerInternalError.class),
        @Mapping(on = 503, send = ServerMaintenanceError.class),
        @Mapping(on = 400, send = BadRequestError.class)
})
public class ForgotPasswordService extends BaseService {
    // Builds a new client on every call from the forgot endpoint and the inherited
    // applicationContext, then posts the email.
    public String doForgotPassword(String email) {
        return ServiceGenerator.createService(ForgotPasswordNetworkService.class, "https://api.shop.example/api/v1/forgot/", applicationContext).postForgotPassword(email);
    }

    // Repeats the class's four status-to-error mappings, only listed in a different order.
    @ErrorManagement({
            @Mapping(on = 503, send = ServerMaintenanceError.class),
            @Mapping(on = 400, send = BadRequestError.class),
            @Mapping(on = 0, send = NoNetworkError.class),
            @Mapping(on = 500, send = ServerInternalError.class)
    })
    public String doForgotPasswordAsync(String email) {
        // Sends the same request as doForgotPassword; the two methods differ only in the
        // method-level mapping above.
        return ServiceGenerator.createService(ForgotPasswordNetworkService.class, "https://api.shop.example/api/v1/forgot/", applicationContext).postForgotPassword(email);
    }

    // Both init hooks have empty bodies, so running them changes no state.
    @Init
    static void init() {}

    @Init
    static void initStatic() {}

}
