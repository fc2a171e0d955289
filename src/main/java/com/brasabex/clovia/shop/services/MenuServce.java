/*
 * Wraps each menu-related backend call in one synchronous method. Each method builds a
 * MenuNetworkService with ServiceGenerator.createService, using its own fixed endpoint and the
 * inherited applicationContext, then returns that one call's result directly. The class-level
 * annotations name StatusCodeMapper as the error mapper and map codes 0, 500, 503 and 400 to the
 * four error types. MenuServceImpl overrides every method to run these bodies on a background task
 * and deliver the results as messages. applicationContext must be set before any method runs, and
 * MenuServceImpl's constructor sets it.
 */
package com.brasabex.clovia.shop.services;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.error.ServerMaintenanceError;
import com.brasabex.clovia.shop.error.StatusCodeMapper;
import com.brasabex.clovia.shop.model.OtherAppResponse;
import com.brasabex.clovia.shop.model.request.AppDataRequest;
import com.brasabex.clovia.shop.model.response.CloviaLogoResponse;
import com.brasabex.clovia.shop.model.response.Menu;
import com.brasabex.clovia.shop.model.response.VerifiedUser;
import com.brasabex.clovia.shop.networkservices.MenuNetworkService;
import com.brasabex.clovia.shop.networkservices.ServiceGenerator;
import com.joanzapata.android.asyncservice.api.annotation.AsyncService;
import com.joanzapata.android.asyncservice.api.annotation.ErrorManagement;
import com.joanzapata.android.asyncservice.api.annotation.Init;
import com.joanzapata.android.asyncservice.api.annotation.Mapping;

/**
 * Make network call to get the menu
 */
@AsyncService(errorMapper = StatusCodeMapper.class)
@ErrorManagement({@Mapping(on = 0, send = NoNetworkError.class),
    @Mapping(on = 500, send = ServerInternalError.class),
    @Mapping(on = 503, send = ServerMaintenanceError.class),
    @Mapping(on = 400, send = BadRequestError.class)})
public class MenuServce extends BaseService{
  public MenuServce() {
    super();
  }

  // Builds a fresh network service on every call, so nothing is reused between calls. Nothing here
  // catches a failure from getAllMenu, so it reaches the caller.
  public Menu getMenu() {
    MenuNetworkService menuNetworkService = ServiceGenerator.createService(MenuNetworkService.class,
        "https://api.shop.example/api/v2/main-menu/", applicationContext);
    return menuNetworkService.getAllMenu();
  }

  // Repeats the class-level code-to-error mapping in another order and then delegates to getMenu,
  // so it fetches the same endpoint.
  @ErrorManagement({@Mapping(on = 503, send = ServerMaintenanceError.class),
          @Mapping(on = 400, send = BadRequestError.class),
          @Mapping(on = 0, send = NoNetworkError.class),
          @Mapping(on = 500, send = ServerInternalError.class)
  })
  public Menu getMenuAsyncWithCache() {
    return getMenu();
  }

  // Passes phoneNumber unchanged to getVerifiedUser; no null or format check happens here.
  public VerifiedUser getUserVerified(String phoneNumber) {
    MenuNetworkService menuNetworkService = ServiceGenerator.createService(MenuNetworkService.class,
        "https://api.shop.example/api/v3/users/check-verified-user/", applicationContext);
    return menuNetworkService.getVerifiedUser(phoneNumber);
  }

  public OtherAppResponse sendOtherAppdata(AppDataRequest appDataRequest) {
    MenuNetworkService menuNetworkService = ServiceGenerator.createService(MenuNetworkService.class,
        "https://api.shop.example/api/v3/homepage/save-other-apps/", applicationContext);

    return menuNetworkService.sendData(appDataRequest);
  }


  // Returns an OtherAppResponse like sendOtherAppdata does, but reads it from the mfilter-enable
  // endpoint, and declares the same four codes at method level.
  @ErrorManagement({@Mapping(on = 503, send = ServerMaintenanceError.class),
          @Mapping(on = 400, send = BadRequestError.class),
          @Mapping(on = 0, send = NoNetworkError.class),
          @Mapping(on = 500, send = ServerInternalError.class)
  })
  public OtherAppResponse getMFilter() {
    MenuNetworkService menuNetworkService = ServiceGenerator.createService(MenuNetworkService.class,
        "https://api.shop.example/api/v3/homepage/mfilter-enable/", applicationContext);
    return menuNetworkService.getmFilter();
  }

  // Same pattern as the other calls: one new service for the brand-logo endpoint and one
  // synchronous call.
  public CloviaLogoResponse getCloviaLogo() {
    MenuNetworkService menuNetworkService = ServiceGenerator.createService(MenuNetworkService.class,
        "https://api.shop.example/api/v3/homepage/brand-logo/", applicationContext);
    return menuNetworkService.getLogo();
  }

  // Empty hooks marked @Init. MenuServceImpl's constructor calls initStatic and init, each only on
  // the first construction, guarded by static flags.
  @Init
  static void init() {}

  @Init
  static void initStatic() {}

}
