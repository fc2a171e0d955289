/*
 * Declares saved-card calls for an async-service framework: each public Async method wraps a
 * private method that builds a SaveCardNetworkService through ServiceGenerator against one fixed
 * endpoint and returns its reply. Annotations name StatusCodeMapper as the error mapper and map
 * codes 0, 500, 503 and 400 to error types, once for the class and again on each method.
 */
package com.brasabex.clovia.shop.services;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.error.ServerMaintenanceError;
import com.brasabex.clovia.shop.error.StatusCodeMapper;
import com.brasabex.clovia.shop.model.request.SavedCardData;
import com.brasabex.clovia.shop.model.response.CardHashContainer;
import com.brasabex.clovia.shop.networkservices.SaveCardNetworkService;
import com.brasabex.clovia.shop.networkservices.ServiceGenerator;
import com.joanzapata.android.asyncservice.api.annotation.AsyncService;
import com.joanzapata.android.asyncservice.api.annotation.ErrorManagement;
import com.joanzapata.android.asyncservice.api.annotation.Init;
import com.joanzapata.android.asyncservice.api.annotation.Mapping;

@AsyncService(errorMapper = StatusCodeMapper.class)
@ErrorManagement({@Mapping(on = 0, send = NoNetworkError.class),
        @Mapping(on = 500, send = ServerInternalError.class),
        @Mapping(on = 503, send = ServerMaintenanceError.class),
        @Mapping(on = 400, send = BadRequestError.class)})
public class SaveCardService extends BaseService {

    // The two @Init hooks are empty, so no setup runs before the first call.
    @Init
    static void init() {
    }

    @Init
    static void initStatic() {
    }

    // A new service proxy is built on every call and reads applicationContext at that moment;
    // save, list and delete all use the same base URL.
    private String doSaveCard(SavedCardData savedCardData) {
        SaveCardNetworkService service =
                ServiceGenerator.createService(SaveCardNetworkService.class, "https://apis.shop.example/api/v1/save-payu-card", applicationContext);
        return service.doSaveUserCard(savedCardData);
    }

    // The same four codes as the class-level mapping, listed in a different order, with the same
    // error types.
    @ErrorManagement({@Mapping(on = 503, send = ServerMaintenanceError.class),
            @Mapping(on = 400, send = BadRequestError.class),
            @Mapping(on = 0, send = NoNetworkError.class),
            @Mapping(on = 500, send = ServerInternalError.class)})
    public String doSaveCardAsync(SavedCardData savedCardData) {
        return doSaveCard(savedCardData);
    }

    private CardHashContainer getAllCard() {
        SaveCardNetworkService service =
                ServiceGenerator.createService(SaveCardNetworkService.class, "https://apis.shop.example/api/v1/save-payu-card", applicationContext);
        return service.getAllUserCard();
    }

    @ErrorManagement({@Mapping(on = 503, send = ServerMaintenanceError.class),
            @Mapping(on = 400, send = BadRequestError.class),
            @Mapping(on = 0, send = NoNetworkError.class),
            @Mapping(on = 500, send = ServerInternalError.class)})
    public CardHashContainer getAllCardAsync() {
        return getAllCard();
    }

    // Delete sends a whole SavedCardData even though the parameter is named hash, and returns the
    // server's String reply unchanged.
    private String doDeleteCard(SavedCardData hash) {
        SaveCardNetworkService service =
                ServiceGenerator.createService(SaveCardNetworkService.class, "https://apis.shop.example/api/v1/save-payu-card", applicationContext);
        return service.doDeleteUserCard(hash);
    }

    @ErrorManagement({@Mapping(on = 503, send = ServerMaintenanceError.class),
            @Mapping(on = 400, send = BadRequestError.class),
            @Mapping(on = 0, send = NoNetworkError.class),
            @Mapping(on = 500, send = ServerInternalError.class)})
    public String doDeleteCardAsync(SavedCardData hash) {
        return doDeleteCard(hash);
    }
}
