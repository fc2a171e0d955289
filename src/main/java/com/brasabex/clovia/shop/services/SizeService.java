/*
 * Fetches product size data over the network through SizeNetworkService clients built by
 * ServiceGenerator, each pointed at a URL put together for that call. The class-level annotations
 * tell the async-service library to turn exceptions into codes with StatusCodeMapper. They also
 * map codes 0, 500, 503 and 400 to typed error objects, and the three methods named Async or
 * AsyncWithCache repeat that mapping. Those methods only delegate to the plain fetch methods,
 * which hold the request logic.
 */
package com.brasabex.clovia.shop.services;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.error.ServerMaintenanceError;
import com.brasabex.clovia.shop.error.StatusCodeMapper;
import com.brasabex.clovia.shop.model.response.AvailableSize;
import com.brasabex.clovia.shop.model.response.SizeOrder;
import com.brasabex.clovia.shop.networkservices.ServiceGenerator;
import com.brasabex.clovia.shop.networkservices.SizeNetworkService;
import com.joanzapata.android.asyncservice.api.annotation.AsyncService;
import com.joanzapata.android.asyncservice.api.annotation.ErrorManagement;
import com.joanzapata.android.asyncservice.api.annotation.Init;
import com.joanzapata.android.asyncservice.api.annotation.Mapping;

@AsyncService(errorMapper = StatusCodeMapper.class)
@ErrorManagement({
		@Mapping(on = 0, send = NoNetworkError.class),
		@Mapping(on = 500, send = ServerInternalError.class),
		@Mapping(on = 503, send = ServerMaintenanceError.class),
		@Mapping(on = 400, send = BadRequestError.class)
})
public class SizeService extends BaseService {

    public AvailableSize getSize(String productId) {

        // The product id is trimmed and placed between slashes in the path, so " 42 " ends the URL
        // with /product-sizes/42/. A null id throws NullPointerException before any request is
        // made.
        return ServiceGenerator.createService(SizeNetworkService.class,
                "https://api.shop.example/api/v1/product-sizes/".concat(productId.trim()).concat("/"),
                applicationContext).getAllAvailableSize();
    }


    @ErrorManagement({
            @Mapping(on = 503, send = ServerMaintenanceError.class),
            @Mapping(on = 400, send = BadRequestError.class),
            @Mapping(on = 0, send = NoNetworkError.class),
            @Mapping(on = 500, send = ServerInternalError.class)
    })
    public AvailableSize getSizeAsyncWithCache(String productId) {
        // Adds no logic of its own; its annotation lists the same four code-to-error mappings as
        // the class.
        return getSize(productId);
    }

    public AvailableSize getAllPossibleSize(String productId) {

        // Same request shape as getSize but on the all-possible-sizes path, and still read through
        // getAllAvailableSize, so both methods return AvailableSize.
        return ServiceGenerator.createService(SizeNetworkService.class,
                "https://api.shop.example/api/v1/product-all-possible-sizes/".concat(productId.trim()).concat("/"),
                applicationContext).getAllAvailableSize();
    }

    @ErrorManagement({
            @Mapping(on = 503, send = ServerMaintenanceError.class),
            @Mapping(on = 400, send = BadRequestError.class),
            @Mapping(on = 0, send = NoNetworkError.class),
            @Mapping(on = 500, send = ServerInternalError.class)
    })
    public AvailableSize getAllPossibleSizeAsyncWithCache(String productId) {
        return getAllPossibleSize(productId);
    }


    @ErrorManagement({
            @Mapping(on = 503, send = ServerMaintenanceError.class),
            @Mapping(on = 400, send = BadRequestError.class),
            @Mapping(on = 0, send = NoNetworkError.class),
            @Mapping(on = 500, send = ServerInternalError.class)
    })

    public SizeOrder getSizeOrderAsync() {
        return getSizeOrder();
    }

    // Private, so outside callers reach it only through getSizeOrderAsync. Its URL takes no
    // product id.
    private SizeOrder getSizeOrder() {
        SizeOrder sizeOrder = ServiceGenerator.createService(SizeNetworkService.class,
                "https://api.shop.example/api/v1/size-ordering/", applicationContext).getSizeOrder();
        return sizeOrder;

    }

    // Empty method marked @Init for the library's initialization step; it does nothing.
    @Init
    static void init() {}

    @Init
    static void initStatic() {}

}
