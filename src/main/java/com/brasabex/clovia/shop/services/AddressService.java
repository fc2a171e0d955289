/*
 * Looks up a State for a pin code over the network, with getCityStateAsyncWithCache as the public
 * entry that forwards to a private helper. The annotations set StatusCodeMapper to reduce failures
 * to a code and map 0, 500, 503 and 400 to error types, on the class and again on the method.
 * AddressServiceImpl's constructor runs the two empty @Init hooks.
 */
package com.brasabex.clovia.shop.services;

import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.error.ServerMaintenanceError;
import com.brasabex.clovia.shop.error.StatusCodeMapper;
import com.brasabex.clovia.shop.model.response.State;
import com.brasabex.clovia.shop.networkservices.AddressNetworkService;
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
                @Mapping(on = 400, send = ServerMaintenanceError.class)
        }
)
public class AddressService  extends BaseService {

    // Builds a new network client on every call from the endpoint and applicationContext, then
    // passes the token before the pin, the reverse of this method's parameter order.
    private State getCityState(String pin,String token){
        AddressNetworkService spiceService = ServiceGenerator.createService(AddressNetworkService.class, "https://api.shop.example/api/v1/pinStateCity/",applicationContext);
        return spiceService.getCityState(token,pin);
    }

    @ErrorManagement(
            value = {
                    @Mapping(on = 0, send = NoNetworkError.class),
                    @Mapping(on = 500, send = ServerInternalError.class),
                    @Mapping(on = 503, send = ServerMaintenanceError.class),
                    @Mapping(on = 400, send = ServerMaintenanceError.class)
            })
    public State getCityStateAsyncWithCache(String pin,String token){
        // Runs synchronously here; AddressServiceImpl overrides this method to run it in the
        // background and return null.
        return getCityState(pin,token);
    }

    @Init
    static void init() {
        //Init service
    }

    @Init
    static void initStatic() {
        //init static properties
    }
}
