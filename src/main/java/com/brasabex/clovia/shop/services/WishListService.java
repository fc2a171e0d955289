/*
 * Declares the wish-list operations as plain blocking calls: each public method delegates to a
 * private helper that builds a WishListNetworkService for a fixed wish-list endpoint, using the
 * applicationContext inherited from BaseService, and returns the server's string reply.
 * WishListServiceImpl overrides both public methods so they run on a background executor and
 * deliver their result or a mapped error to an emitter, which makes the methods here the code that
 * runs on that background thread.
 */
package com.brasabex.clovia.shop.services;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.error.ServerMaintenanceError;
import com.brasabex.clovia.shop.error.StatusCodeMapper;
import com.brasabex.clovia.shop.model.request.WishListRequest;
import com.brasabex.clovia.shop.networkservices.ServiceGenerator;
import com.brasabex.clovia.shop.networkservices.WishListNetworkService;
import com.joanzapata.android.asyncservice.api.annotation.AsyncService;
import com.joanzapata.android.asyncservice.api.annotation.ErrorManagement;
import com.joanzapata.android.asyncservice.api.annotation.Init;
import com.joanzapata.android.asyncservice.api.annotation.Mapping;

import java.util.ArrayList;

/**
 * Status codes from StatusCodeMapper are paired with error classes: 0 with NoNetworkError, 500
 * with ServerInternalError, 503 with ServerMaintenanceError and 400 with BadRequestError; each
 * method below repeats the same four pairs in another order.
 */
@AsyncService(errorMapper = StatusCodeMapper.class)
@ErrorManagement({@Mapping(on = 0, send = NoNetworkError.class), @Mapping(on = 500, send = ServerInternalError.class), @Mapping(on = 503, send = ServerMaintenanceError.class), @Mapping(on = 400, send = BadRequestError.class)})
public class WishListService extends BaseService {
    // Builds a new network service on every call, so nothing is cached between saves, and passes
    // the list through unchanged.
    private String doSaveWishList(ArrayList<WishListRequest> wishLists) {

        WishListNetworkService wishListNetworkService = ServiceGenerator.createService(WishListNetworkService.class,
                "https://api.shop.example/api/v3/wishlist/", applicationContext);

        return wishListNetworkService.doSaveInWishList(wishLists);

    }

    // This is the entry point WishListServiceImpl overrides; reached through super, it runs the
    // save synchronously.
    @ErrorManagement({@Mapping(on = 503, send = ServerMaintenanceError.class), @Mapping(on = 400, send = BadRequestError.class), @Mapping(on = 0, send = NoNetworkError.class), @Mapping(on = 500, send = ServerInternalError.class)})
    public String doSaveProductAsync(ArrayList<WishListRequest> wishLists) {
        return doSaveWishList(wishLists);

    }

    // Same shape as doSaveWishList, but it targets the delete endpoint and calls
    // doDeleteSaveInWishList.
    private String doDeleteSaveWishList(ArrayList<WishListRequest> wishLists) {

        WishListNetworkService wishListNetworkService = ServiceGenerator.createService(WishListNetworkService.class,
                "https://api.shop.example/api/v3/wishlist/delete-wishlist-product/", applicationContext);

        return wishListNetworkService.doDeleteSaveInWishList(wishLists);

    }

    @ErrorManagement({@Mapping(on = 503, send = ServerMaintenanceError.class), @Mapping(on = 400, send = BadRequestError.class), @Mapping(on = 0, send = NoNetworkError.class), @Mapping(on = 500, send = ServerInternalError.class)})
    public String doDeleteSaveWishListAsync(ArrayList<WishListRequest> wishLists) {
        return doDeleteSaveWishList(wishLists);

    }

    // Empty hooks; WishListServiceImpl's constructor calls each one behind a static flag, so later
    // instances skip them.
    @Init
    static void init() {
    }

    @Init
    static void initStatic() {
    }
}
