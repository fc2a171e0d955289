/*
 * Fetches a Wallet by building a WalletNetworkService for a fixed account API base URL with the
 * inherited applicationContext, then calling it directly. The annotations name the status-code
 * mapper and the error type each code should produce. WalletServiceImpl overrides
 * getWalletWithCache to run it in the background and dispatch the result or those errors.
 */
package com.brasabex.clovia.shop.services;

import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.error.ServerMaintenanceError;
import com.brasabex.clovia.shop.error.StatusCodeMapper;
import com.brasabex.clovia.shop.model.response.Wallet;
import com.brasabex.clovia.shop.networkservices.ServiceGenerator;
import com.brasabex.clovia.shop.networkservices.WalletNetworkService;
import com.joanzapata.android.asyncservice.api.annotation.AsyncService;
import com.joanzapata.android.asyncservice.api.annotation.ErrorManagement;
import com.joanzapata.android.asyncservice.api.annotation.Init;
import com.joanzapata.android.asyncservice.api.annotation.Mapping;

@AsyncService(errorMapper = StatusCodeMapper.class)
@ErrorManagement(value = {
        @Mapping(on=0, send = NoNetworkError.class),
        @Mapping(on=500, send = ServerInternalError.class),
        @Mapping(on=503, send = ServerMaintenanceError.class),
        @Mapping(on=400, send = ServerMaintenanceError.class)
})

public class WalletService extends BaseService{



    // These are method-level mappings. WalletServiceImpl checks them before the class-level ones,
    // so for this method 400 ends up as BadRequestError and 401 as UnAuthorizedError.
    @ErrorManagement(value = {
            @Mapping(on=0, send = com.brasabex.clovia.shop.error.NoNetworkError.class),
            @Mapping(on=500, send = com.brasabex.clovia.shop.error.ServerInternalError.class),
            @Mapping(on=503, send = com.brasabex.clovia.shop.error.ServerMaintenanceError.class),
            @Mapping(on=400, send = com.brasabex.clovia.shop.error.BadRequestError.class),
            @Mapping(on=401, send = com.brasabex.clovia.shop.error.UnAuthorizedError.class)
    })

    public Wallet getWalletWithCache() {

        return getWallet();
    }



    private Wallet getWallet() {
        // A new service is created on every call from applicationContext, which
        // WalletServiceImpl's constructor fills in before any call can run.
        WalletNetworkService walletNetworkService = ServiceGenerator.createService(WalletNetworkService.class,"https://apis.shop.example/api/v1/myAccount",applicationContext);

        return walletNetworkService.getWallet();
    }


    @Init
    static void initStatic() {

    }

    @Init
    static void init(){


    }


}
