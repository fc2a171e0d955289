/*
 * Declares the installation-time and user-tracking calls, each building a fresh network service
 * through ServiceGenerator with the application context and calling it directly. The annotations
 * map status codes to error classes. The Impl subclass tries each method's own mappings before the
 * class-level ones and runs these calls in the background.
 */
package com.brasabex.clovia.shop.services;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.error.ServerMaintenanceError;
import com.brasabex.clovia.shop.networkservices.InstallationTimeTrackingNetworkService;
import com.brasabex.clovia.shop.networkservices.ServiceGenerator;
import com.joanzapata.android.asyncservice.api.annotation.AsyncService;
import com.joanzapata.android.asyncservice.api.annotation.ErrorManagement;
import com.joanzapata.android.asyncservice.api.annotation.Init;
import com.joanzapata.android.asyncservice.api.annotation.Mapping;

/**
 * The same StatusCodeMapper the Impl subclass uses to turn a throwable into a status code.
 */
@AsyncService(errorMapper=com.brasabex.clovia.shop.error.StatusCodeMapper.class)
@ErrorManagement({
        // Class-level mappings cover every public call here; 404 appears only in this list.
        @Mapping(on=0, send= NoNetworkError.class),
        @Mapping(on=500, send=ServerInternalError.class),
        @Mapping(on=503, send=ServerMaintenanceError.class),
        @Mapping(on=404,send = ServerInternalError.class),
        @Mapping(on=400, send=BadRequestError.class)
})
public class InstallationTimeTrackingService extends BaseService {

    // A new service object is created on every call, and its String result is returned unchanged.
    private String doSaveInstallationTime(){
        return ServiceGenerator.createService(InstallationTimeTrackingNetworkService.class,"https://api.shop.example/api/v1/app-device-id",applicationContext).doSaveInstallationTime();
    }

    @ErrorManagement({
            @Mapping(on=503, send=ServerMaintenanceError.class),
            @Mapping(on=400, send=BadRequestError.class),
            @Mapping(on=0, send=NoNetworkError.class),
            @Mapping(on=500, send=ServerInternalError.class)
    })
    public String doSaveInstallationTimeAsyncWithCache() {
        return doSaveInstallationTime();
    }

    private String doUpdateInstallationTime(){

        // Sends the literal "{}" as the request argument.
        return ServiceGenerator.createService(InstallationTimeTrackingNetworkService.class,"https://api.shop.example/api/v1/app-device-id",applicationContext).doUpdateInstallationTime("{}");
    }

    @ErrorManagement({
            @Mapping(on=503, send=ServerMaintenanceError.class),
            @Mapping(on=400, send=BadRequestError.class),
            @Mapping(on=0, send=NoNetworkError.class),
            @Mapping(on=500, send=ServerInternalError.class)
    })
    public String doUpdateInstallationTimeCache() {
        return doUpdateInstallationTime();
    }

    // Only this call also maps 405 to ServerInternalError.
    @ErrorManagement({
            @Mapping(on=503, send=ServerMaintenanceError.class),
            @Mapping(on=400, send=BadRequestError.class),
            @Mapping(on=0, send=NoNetworkError.class),
            @Mapping(on=405, send=ServerInternalError.class),

            @Mapping(on=500, send=ServerInternalError.class)
    })
    public String doUserTrack(){
        // Uses a different base URL from the two installation-time calls and passes an empty
        // string.
        return ServiceGenerator.createService(InstallationTimeTrackingNetworkService.class,"https://api.shop.example/api/v3/users/logging/",applicationContext).doUsertrack("");
    }

    // Empty hook; the Impl constructor calls initStatic and then init once per class.
    @Init
    static void init() {}

    @Init
    static void initStatic() {}

}
