/*
 * Declares the blog fetch as a plain blocking call: getBlog builds a WordPressNetworkService whose
 * base address is the caller's url and returns its WordPressBlogResponse. WordPressServiceImpl
 * overrides getBlog to run it on a background executor and send the result or a mapped error to an
 * emitter.
 */
package com.brasabex.clovia.shop.services;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.error.ServerMaintenanceError;
import com.brasabex.clovia.shop.error.StatusCodeMapper;
import com.brasabex.clovia.shop.model.response.WordPressBlogResponse;
import com.brasabex.clovia.shop.networkservices.ServiceGenerator;
import com.brasabex.clovia.shop.networkservices.WordPressNetworkService;
import com.joanzapata.android.asyncservice.api.annotation.AsyncService;
import com.joanzapata.android.asyncservice.api.annotation.ErrorManagement;
import com.joanzapata.android.asyncservice.api.annotation.Mapping;

/**
 * Status codes 0, 500, 503 and 400 map to the four error classes, repeated on getBlog.
 */
@AsyncService(errorMapper = StatusCodeMapper.class)
@ErrorManagement({@Mapping(on = 0, send = NoNetworkError.class), @Mapping(on = 500, send = ServerInternalError.class), @Mapping(on = 503, send = ServerMaintenanceError.class), @Mapping(on = 400, send = BadRequestError.class)})
public class WordPressService extends BaseService {

    @ErrorManagement({@Mapping(on = 503, send = ServerMaintenanceError.class), @Mapping(on = 400, send = BadRequestError.class), @Mapping(on = 0, send = NoNetworkError.class), @Mapping(on = 500, send = ServerInternalError.class)})
    public WordPressBlogResponse getBlog(String url){
        // Unlike the wish-list calls, the base address comes from the argument, so each call may
        // target a different host; a new network service is built every time.
        WordPressNetworkService wordPressNetworkService = ServiceGenerator.createService(WordPressNetworkService.class,
                url, applicationContext);
        return wordPressNetworkService.getBlogResponse();
    }


}
