/*
 * Offers blocking calls to the address-book API. Each method builds a client for
 * AddressListNetworkService against one base address, using the application context held by
 * BaseService, then makes a single request and returns its result. The class-level and
 * method-level ErrorManagement annotations pair status codes, with 0 mapped to NoNetworkError, to
 * the error type to send, and StatusCodeMapper is named as the mapper.
 */
package com.brasabex.clovia.shop.services;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.error.ServerMaintenanceError;
import com.brasabex.clovia.shop.error.StatusCodeMapper;
import com.brasabex.clovia.shop.model.request.SaveAddressRequest;
import com.brasabex.clovia.shop.model.response.AddressList;
import com.brasabex.clovia.shop.model.response.AddressSave;
import com.brasabex.clovia.shop.networkservices.AddressListNetworkService;
import com.brasabex.clovia.shop.networkservices.ServiceGenerator;
import com.joanzapata.android.asyncservice.api.annotation.AsyncService;
import com.joanzapata.android.asyncservice.api.annotation.ErrorManagement;
import com.joanzapata.android.asyncservice.api.annotation.Init;
import com.joanzapata.android.asyncservice.api.annotation.Mapping;

@AsyncService(errorMapper = StatusCodeMapper.class)
@ErrorManagement({
        @Mapping(on = 0, send = NoNetworkError.class),
        @Mapping(on = 500, send = ServerInternalError.class),
        @Mapping(on = 401, send = ServerInternalError.class),
        @Mapping(on = 503, send = ServerMaintenanceError.class),
        @Mapping(on = 400, send = ServerMaintenanceError.class),
})
public class AddressListService {

    @Init
    static void init() {
    }

    @Init
    static void initStatic() {
    }

    // Repeats the class-level table exactly, so for this call 400 and 503 both send
    // ServerMaintenanceError, and 401 and 500 both send ServerInternalError.
    @ErrorManagement({
            @Mapping(on = 0, send = NoNetworkError.class),
            @Mapping(on = 500, send = ServerInternalError.class),
            @Mapping(on = 401, send = ServerInternalError.class),
            @Mapping(on = 503, send = ServerMaintenanceError.class),
            @Mapping(on = 400, send = ServerMaintenanceError.class),
    })
    public AddressList getAddressList(int limit, int offset) {

        // limit and offset are passed through unchanged. A new client is built on every call,
        // and all calls use the same base URL.
        return ServiceGenerator.createService(AddressListNetworkService.class, "https://api.store.example/api/v1/address-book/", BaseService.applicationContext).getAddressList(limit, offset);
    }

    // There is no method-level table here, so only the class-level mappings are declared for
    // saving; the same holds for editSaveAddress.
    public AddressSave postAddress(SaveAddressRequest request) {
        return ServiceGenerator.createService(AddressListNetworkService.class, "https://api.store.example/api/v1/address-book/", BaseService.applicationContext).saveAddress(request);
    }

    // Differs from the class-level table in one entry: a 400 on delete sends BadRequestError
    // instead of ServerMaintenanceError.
    @ErrorManagement({
            @Mapping(on = 503, send = ServerMaintenanceError.class),
            @Mapping(on = 400, send = BadRequestError.class),
            @Mapping(on = 0, send = NoNetworkError.class),
            @Mapping(on = 401, send = ServerInternalError.class),
            @Mapping(on = 500, send = ServerInternalError.class),
    })
    public String deleteAddress(int id) {

        return ServiceGenerator.createService(AddressListNetworkService.class, "https://api.store.example/api/v1/address-book/", BaseService.applicationContext).deleteAddress(id);
    }

    // id selects the address to overwrite and request carries its new fields; both are passed to
    // editSaveAddress unchanged.
    public AddressSave editSaveAddress(int id, SaveAddressRequest request) {

        return ServiceGenerator.createService(AddressListNetworkService.class, "https://api.store.example/api/v1/address-book/", BaseService.applicationContext).editSaveAddress(id, request);
    }

}
