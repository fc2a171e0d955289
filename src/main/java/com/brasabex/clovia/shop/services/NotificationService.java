/*
 * Sends a push notification token to the backend and returns the server's String reply. It uses a
 * NotificationNetworkService built by ServiceGenerator with a fixed endpoint and the inherited
 * applicationContext. Both methods post the same token to the same URL on the calling thread. The
 * annotations name StatusCodeMapper and map codes 0, 500, 503 and 400 to error types, at class
 * level and again on postNotificationToken.
 */
package com.brasabex.clovia.shop.services;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.error.ServerMaintenanceError;
import com.brasabex.clovia.shop.error.StatusCodeMapper;
import com.brasabex.clovia.shop.model.request.NotificationToken;
import com.brasabex.clovia.shop.networkservices.NotificationNetworkService;
import com.brasabex.clovia.shop.networkservices.ServiceGenerator;
import com.joanzapata.android.asyncservice.api.annotation.AsyncService;
import com.joanzapata.android.asyncservice.api.annotation.ErrorManagement;
import com.joanzapata.android.asyncservice.api.annotation.Mapping;

@AsyncService(errorMapper = StatusCodeMapper.class)
@ErrorManagement({@Mapping(on = 0, send = NoNetworkError.class),
        @Mapping(on = 500, send = ServerInternalError.class),
        @Mapping(on = 503, send = ServerMaintenanceError.class),
        @Mapping(on = 400, send = BadRequestError.class)})

public class NotificationService extends BaseService {

    public NotificationService() {
        super();
    }

    // Builds a new network service on every call and catches nothing, so any failure from
    // postNotificationToken reaches the caller.
    public String postNotification(NotificationToken token) {
        NotificationNetworkService notificationNetworkService = ServiceGenerator.createService(NotificationNetworkService.class,
                "https://api.shop.example/api/v3/push-notifications/create-or-update/", applicationContext);
        return notificationNetworkService.postNotificationToken(token);
    }

    // Declares the same four code mappings as the class, in the order 503, 400, 0, 500.
    @ErrorManagement({@Mapping(on = 503, send = ServerMaintenanceError.class),
            @Mapping(on = 400, send = BadRequestError.class),
            @Mapping(on = 0, send = NoNetworkError.class),
            @Mapping(on = 500, send = ServerInternalError.class)})
    public String postNotificationToken(NotificationToken token) {
        // Posts the token directly on the calling thread, so an override of postNotification
        // in a subclass does not change the result.
        NotificationNetworkService notificationNetworkService = ServiceGenerator.createService(NotificationNetworkService.class,
                "https://api.shop.example/api/v3/push-notifications/create-or-update/", applicationContext);
        return notificationNetworkService.postNotificationToken(token);
    }
}
