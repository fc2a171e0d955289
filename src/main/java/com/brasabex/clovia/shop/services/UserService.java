/*
 * Describes the user account calls: fetching a billing address by email, password login, sign-up,
 * Facebook or Google social sign-up, and attaching login details to a cart. Each method asks
 * ServiceGenerator for a new UserNetworkService bound to one endpoint base address and the
 * inherited applicationContext. It then returns that service's result unchanged. The
 * @ErrorManagement tables pair StatusCodeMapper codes with error types: 0, 500, 503 and 400 as in
 * SizeServiceImpl, plus 401 to AppSpecificCouponError and 404 to OutofStockError.
 */
package com.brasabex.clovia.shop.services;

import com.brasabex.clovia.shop.error.AppSpecificCouponError;
import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.OutofStockError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.error.ServerMaintenanceError;
import com.brasabex.clovia.shop.error.StatusCodeMapper;
import com.brasabex.clovia.shop.model.BillingAddressModel;
import com.brasabex.clovia.shop.model.request.EmailRequestObject;
import com.brasabex.clovia.shop.model.request.OrderId;
import com.brasabex.clovia.shop.model.request.UserRequestObject;
import com.brasabex.clovia.shop.model.response.AccessToken;
import com.brasabex.clovia.shop.networkservices.ServiceGenerator;
import com.brasabex.clovia.shop.networkservices.UserNetworkService;
import com.joanzapata.android.asyncservice.api.annotation.AsyncService;
import com.joanzapata.android.asyncservice.api.annotation.ErrorManagement;
import com.joanzapata.android.asyncservice.api.annotation.Init;
import com.joanzapata.android.asyncservice.api.annotation.Mapping;

/**
 * StatusCodeMapper is the same mapper SizeServiceImpl holds in __errorMapper. socialSignupAsync
 * and putLoginDetails declare no table of their own, so this class-level one is the only table
 * written for them.
 */
@AsyncService(errorMapper = StatusCodeMapper.class)
@ErrorManagement({@Mapping(on = 0, send = NoNetworkError.class),
        @Mapping(on = 500, send = ServerInternalError.class),
        @Mapping(on = 503, send = ServerMaintenanceError.class),
        @Mapping(on = 400, send = BadRequestError.class),
        @Mapping(on = 401, send = AppSpecificCouponError.class),
        @Mapping(on = 404, send = OutofStockError.class)})
public class UserService extends BaseService {

    // Private and reached in this class only through getOffersAsyncWithCache. The email goes into
    // an EmailRequestObject and is read straight back, so the network call receives the plain
    // string, null included.
    private BillingAddressModel getBusinessAddress(String email) {
        // A new service is built on every call against the user address endpoint.
        UserNetworkService userNetworkService = ServiceGenerator.createService(UserNetworkService.class, "https://api.shop.example/api/v1/userAddress/",applicationContext);
        EmailRequestObject emailRequestObject = new EmailRequestObject();
        emailRequestObject.setEmail(email);
        return userNetworkService.getBusinessAddress(emailRequestObject.getEmail());
    }

    // Returns the BillingAddressModel that getBusinessAddress fetches for this email; its table
    // repeats the six class-level mappings.
    @ErrorManagement({@Mapping(on = 0, send = NoNetworkError.class),
            @Mapping(on = 500, send = ServerInternalError.class),
            @Mapping(on = 503, send = ServerMaintenanceError.class),
            @Mapping(on = 400, send = BadRequestError.class),
            @Mapping(on = 401, send = AppSpecificCouponError.class),
            @Mapping(on = 404, send = OutofStockError.class)})
    public BillingAddressModel getOffersAsyncWithCache(String email){
        return getBusinessAddress(email);
    }

    @ErrorManagement({@Mapping(on = 0, send = NoNetworkError.class),
            @Mapping(on = 500, send = ServerInternalError.class),
            @Mapping(on = 503, send = ServerMaintenanceError.class),
            @Mapping(on = 400, send = BadRequestError.class),
            @Mapping(on = 401, send = AppSpecificCouponError.class),
            @Mapping(on = 404, send = OutofStockError.class)})
    public AccessToken loginAsync(String email,String password){
        // Email and password travel together in one UserRequestObject to the login endpoint; the
        // returned AccessToken is passed back as is.
        UserNetworkService userNetworkService = ServiceGenerator.createService(UserNetworkService.class, "https://api.shop.example/api/v1/login/",applicationContext);
        UserRequestObject userRequestObject = new UserRequestObject();
        userRequestObject.setEmail(email);
        userRequestObject.setPassword(password);
        return userNetworkService.login(userRequestObject);
    }

    @ErrorManagement({@Mapping(on = 0, send = NoNetworkError.class),
            @Mapping(on = 500, send = ServerInternalError.class),
            @Mapping(on = 503, send = ServerMaintenanceError.class),
            @Mapping(on = 400, send = BadRequestError.class),
            @Mapping(on = 401, send = AppSpecificCouponError.class),
            @Mapping(on = 404, send = OutofStockError.class)})
    public AccessToken signUp(UserRequestObject userRequestObject){
        // The caller's UserRequestObject is sent unchanged to the sign-up endpoint.
        UserNetworkService userNetworkService = ServiceGenerator.createService(UserNetworkService.class, "https://api.shop.example/api/v1/signUp/",applicationContext);
        return userNetworkService.signup(userRequestObject);
    }

    // isFacebook true picks the Facebook connect endpoint and false picks the Google one; both
    // then make the same socialSignup call.
    public AccessToken socialSignupAsync(UserRequestObject userRequestObject, boolean isFacebook){
        UserNetworkService userNetworkService;
        if (isFacebook) {
            userNetworkService = ServiceGenerator.createService(UserNetworkService.class, "https://api.shop.example/api/v1/loginFacebookConnect/", applicationContext);
        } else {
            userNetworkService= ServiceGenerator.createService(UserNetworkService.class, "https://api.shop.example/api/v1/loginGoogleConnect/", applicationContext);
        }
        // Only email, first name, order and gender are sent; a password or any other field set on
        // userRequestObject is not passed on.
        return userNetworkService.socialSignup(userRequestObject.getEmail(), userRequestObject.getFirstName(), userRequestObject.getOrder(), userRequestObject.getGender());
    }

    public String putLoginDetails(int cartId, OrderId orderId) {
        // Uses a v3 cart endpoint, unlike the v1 endpoints above, and returns the server's String
        // reply for cartId and orderId.
        return ServiceGenerator.createService(UserNetworkService.class, "https://api.shop.example/api/v3/carts-new/", applicationContext).putLoginDetails(cartId,orderId);
    }

    // Both @Init hooks are empty, so running them changes nothing.
    @Init
    static void init() {}

    @Init
    static void initStatic() {}
}
