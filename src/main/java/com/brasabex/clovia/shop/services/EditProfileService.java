/*
 * Calls the user-profile endpoints: reading and saving personal info, changing or resetting the
 * password, and updating the birthday. Most public methods only forward to a private helper that
 * builds a fresh UserNetworkService through ServiceGenerator with a hard-coded URL and the
 * inherited applicationContext. They return the network call's result directly and keep no state.
 * A class-level table maps failure status codes to error types; the same table is repeated on most
 * methods.
 */
package com.brasabex.clovia.shop.services;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.error.ServerMaintenanceError;
import com.brasabex.clovia.shop.error.StatusCodeMapper;
import com.brasabex.clovia.shop.forgotPassword.model.request.ResetPasswordRequest;
import com.brasabex.clovia.shop.forgotPassword.model.response.ResetPasswordResponse;
import com.brasabex.clovia.shop.model.request.ChangePassword;
import com.brasabex.clovia.shop.model.request.UpdateBirthdayRequest;
import com.brasabex.clovia.shop.model.request.UserRequestObject;
import com.brasabex.clovia.shop.model.response.UpdateBirthdayResponse;
import com.brasabex.clovia.shop.networkservices.ServiceGenerator;
import com.brasabex.clovia.shop.networkservices.UserNetworkService;
import com.joanzapata.android.asyncservice.api.annotation.AsyncService;
import com.joanzapata.android.asyncservice.api.annotation.ErrorManagement;
import com.joanzapata.android.asyncservice.api.annotation.Init;
import com.joanzapata.android.asyncservice.api.annotation.Mapping;

/**
 * Service for requesting user profile details.
 */
@AsyncService(errorMapper = StatusCodeMapper.class)
@ErrorManagement({
        // 0 gives NoNetworkError, 500 and 401 give ServerInternalError, 503 gives
        // ServerMaintenanceError and 400 gives BadRequestError; this differs from CartService,
        // where 400 gives ServerMaintenanceError.
        @Mapping(on = 0, send = NoNetworkError.class),
        @Mapping(on = 500, send = ServerInternalError.class),
        @Mapping(on = 401, send = ServerInternalError.class),
        @Mapping(on = 503, send = ServerMaintenanceError.class),
        @Mapping(on = 400, send = BadRequestError.class)
})

public class EditProfileService extends BaseService {
    /**
     * Method to get the user profile info from the server.
     *
     * @return user profile info response
     */

    private UserRequestObject getProfileDetail() {
        // Both reading and saving use this same URL; the network service method called decides
        // which request is sent.
        UserNetworkService networkService = ServiceGenerator.createService(UserNetworkService.class,"https://api.shop.example/api/v1/userPersonalInfo",applicationContext);

        return networkService.getUserProfileInfo();
    }

    // Method-level table, identical entry for entry to the class-level one above.
    @ErrorManagement({
            @Mapping(on = 0, send = NoNetworkError.class),
            @Mapping(on = 500, send = ServerInternalError.class),
            @Mapping(on = 401, send = ServerInternalError.class),
            @Mapping(on = 503, send = ServerMaintenanceError.class),
            @Mapping(on = 400, send = BadRequestError.class)
    })
    public UserRequestObject getProfileDetailAsync() {
        return  getProfileDetail();
    }

    // Returns the server's reply as a raw String rather than a parsed response object.
    private String doSaveProfileInfo(UserRequestObject userRequestObject) {
        UserNetworkService networkService = ServiceGenerator.createService(UserNetworkService.class,"https://api.shop.example/api/v1/userPersonalInfo",applicationContext);
        return networkService.doSaveUserProfileInfo(userRequestObject);
    }

    @ErrorManagement({
            @Mapping(on = 0, send = NoNetworkError.class),
            @Mapping(on = 500, send = ServerInternalError.class),
            @Mapping(on = 401, send = ServerInternalError.class),
            @Mapping(on = 503, send = ServerMaintenanceError.class),
            @Mapping(on = 400, send = BadRequestError.class)
    })
    public String doSaveProfileInfoAsync(UserRequestObject userRequestObject) {
        return  doSaveProfileInfo(userRequestObject);
    }

    private String doChangePassword(ChangePassword changePassword) {
        // Uses the v1 change-password endpoint, while the reset below goes to a v3 users endpoint.
        UserNetworkService networkService = ServiceGenerator.createService(UserNetworkService.class,"https://api.shop.example/api/v1/change-password",applicationContext);
        return networkService.doChangePassword(changePassword);
    }

    @ErrorManagement({
            @Mapping(on = 0, send = NoNetworkError.class),
            @Mapping(on = 500, send = ServerInternalError.class),
            @Mapping(on = 401, send = ServerInternalError.class),
            @Mapping(on = 503, send = ServerMaintenanceError.class),
            @Mapping(on = 400, send = BadRequestError.class)
    })
    public String doChangePasswordAsync(ChangePassword changePassword) {
        return  doChangePassword(changePassword);
    }

    @ErrorManagement({
            @Mapping(on = 0, send = NoNetworkError.class),
            @Mapping(on = 500, send = ServerInternalError.class),
            @Mapping(on = 401, send = ServerInternalError.class),
            @Mapping(on = 503, send = ServerMaintenanceError.class),
            @Mapping(on = 400, send = BadRequestError.class)
    })
    public UpdateBirthdayResponse saveBirthdayDetail(UpdateBirthdayRequest request) {
        // Calls the network service directly, without a private helper, and returns the parsed
        // UpdateBirthdayResponse.
        UserNetworkService networkService = ServiceGenerator.createService(UserNetworkService.class,"https://api.shop.example/api/v3/contact-profiles/update-birthday/",applicationContext);
        return  networkService.saveBirthDayDetail(request);
    }

    // Carries no method-level table, unlike its neighbours; only the class-level one is declared
    // for it.
    public ResetPasswordResponse doResetPasswordAsync(ResetPasswordRequest request) {
        UserNetworkService networkService = ServiceGenerator.createService(UserNetworkService.class,"https://api.shop.example/api/v3/users/update-password/",applicationContext);
        return  networkService.resetPassword(request);
    }



    // Empty hook; the @Init annotation marks it, like init below, to be run before the first
    // instance is used.
    @Init
    static void initStatic() {
    }

    /**
     * Called once before the first service instance is created.
     */
    @Init
    static void init() {
    }

}
