/*
 * Declares the blocking calls for coupons, orders, saved cards, order tracking and order history.
 * Each public method, directly or through a private helper, builds a new OrderNetworkService with
 * ServiceGenerator against its own base path and the inherited applicationContext, then returns
 * the parsed response. Nothing is kept between calls. The class-level and method-level
 * @ErrorManagement lists pair status codes with the error types raised for them, including codes
 * 401, 404 and 405.
 */
package com.brasabex.clovia.shop.services;

import com.brasabex.clovia.shop.error.AppSpecificCouponError;
import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.BffCouponError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.OutofStockError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.error.ServerMaintenanceError;
import com.brasabex.clovia.shop.error.StatusCodeMapper;
import com.brasabex.clovia.shop.model.request.GetOrderRequest;
import com.brasabex.clovia.shop.model.request.UserRequestObject;
import com.brasabex.clovia.shop.model.response.CardsListResponse;
import com.brasabex.clovia.shop.model.response.CartItems;
import com.brasabex.clovia.shop.model.response.MyCouponsResponse;
import com.brasabex.clovia.shop.model.response.MyOrders;
import com.brasabex.clovia.shop.model.response.PaymentOptions;
import com.brasabex.clovia.shop.model.response.TrackOrder;
import com.brasabex.clovia.shop.networkservices.OrderNetworkService;
import com.brasabex.clovia.shop.networkservices.ServiceGenerator;
import com.joanzapata.android.asyncservice.api.annotation.AsyncService;
import com.joanzapata.android.asyncservice.api.annotation.ErrorManagement;
import com.joanzapata.android.asyncservice.api.annotation.Init;
import com.joanzapata.android.asyncservice.api.annotation.Mapping;

/**
 * Class-wide pairs, used alongside any method-level list. Codes 401, 404 and 405 map to
 * AppSpecificCouponError, OutofStockError and BffCouponError rather than to generic server errors.
 */
@AsyncService(errorMapper = StatusCodeMapper.class)
@ErrorManagement({
        @Mapping(on = 0, send = NoNetworkError.class),
        @Mapping(on = 500, send = ServerInternalError.class),
        @Mapping(on = 503, send = ServerMaintenanceError.class),
        @Mapping(on = 400, send = ServerMaintenanceError.class),
        @Mapping(on = 401, send = AppSpecificCouponError.class),
        @Mapping(on = 404, send = OutofStockError.class),
        @Mapping(on = 405, send = BffCouponError.class)
})
public class OrderService extends BaseService {

    // limit and offset go straight into the coupon request for paging, with no bounds check.
    public MyCouponsResponse getMyCoupons(int limit, int offset) {
        OrderNetworkService networkService = ServiceGenerator.createService(OrderNetworkService.class, "https://apis.storefront.example/api/v1/discounts/", applicationContext);
        return networkService.myCoupons(limit, offset);
    }

    // Lists only 503 and the coupon and stock codes; 0, 500 and 400 are covered by the class-wide
    // list.
    @ErrorManagement({
            @Mapping(on = 503, send = ServerMaintenanceError.class),
            @Mapping(on = 401, send = AppSpecificCouponError.class),
            @Mapping(on = 404, send = OutofStockError.class),
            @Mapping(on = 405, send = BffCouponError.class)
    })
    public PaymentOptions getOrderAsyncWithCache(CartItems cartItems) {
        // Sends the whole CartItems through getOrder. This uses a different order path from
        // getOrderApi, which takes a GetOrderRequest.
        return getOrder(cartItems);
    }

    @ErrorManagement({
            @Mapping(on = 503, send = ServerMaintenanceError.class),
            @Mapping(on = 401, send = AppSpecificCouponError.class),
            @Mapping(on = 404, send = OutofStockError.class),
            @Mapping(on = 405, send = BffCouponError.class)
    })
    public PaymentOptions getOrderApi(GetOrderRequest orderRequest) {
        // Same error pairs as getOrderAsyncWithCache, but the request body is the GetOrderRequest
        // passed in.
        OrderNetworkService networkService = ServiceGenerator.createService(OrderNetworkService.class, "https://apis.storefront.example/api/v2/order/", applicationContext);
        return networkService.getOrders(orderRequest);
    }

    public CardsListResponse getMyCard() {
        OrderNetworkService networkService = ServiceGenerator.createService(OrderNetworkService.class, "https://apis.storefront.example/api/v3/users/card-info/", applicationContext);
        return networkService.getCards();
    }


  /////////////// TRACK ORDER API ///////////////////////////////////

    @ErrorManagement({
            // Only 400 is listed here, mapped to BadRequestError; every other code relies on the
            // class-wide list.
            @Mapping(on = 400, send = BadRequestError.class)
    })
    public TrackOrder trackOrderAsyncWithCache(UserRequestObject userRequestObject) {
        return trackOrder(userRequestObject);
    }

    private TrackOrder trackOrder(UserRequestObject userRequestObject) {
        OrderNetworkService networkService = ServiceGenerator.createService(OrderNetworkService.class, "https://apis.storefront.example/api/v1/trackOrder/", applicationContext);
        // Email, phone and getOrder() are read from the request object. A null userRequestObject
        // throws NullPointerException before any request is sent.
        return networkService.trackOrder(userRequestObject.getEmail(), userRequestObject.getPhone(), userRequestObject.getOrder());
    }

 ///////////////// MY ORDER ASYNC API ///////////////////

    @ErrorManagement({
            // Repeats every class-wide pair except that 400 becomes BadRequestError for this
            // method.
            @Mapping(on = 0, send = NoNetworkError.class),
            @Mapping(on = 500, send = ServerInternalError.class),
            @Mapping(on = 503, send = ServerMaintenanceError.class),
            @Mapping(on = 400, send = BadRequestError.class),
            @Mapping(on = 401, send = AppSpecificCouponError.class),
            @Mapping(on = 404, send = OutofStockError.class),
            @Mapping(on = 405, send = BffCouponError.class)
    })
    public MyOrders getMyOrdersAsyncWithCache(UserRequestObject userRequestObject,int limit,int skip) {
        // limit and skip pass through unchanged to page the order history.
        return getMyOrders(userRequestObject, limit, skip);
    }

    private MyOrders getMyOrders(UserRequestObject userRequestObject,int limit,int skip) {
        OrderNetworkService networkService = ServiceGenerator.createService(OrderNetworkService.class, "https://apis.storefront.example/api/v1/myOrders/", applicationContext);
        // History is looked up by the request object's email and phone only; its getOrder() value
        // is not sent.
        return networkService.getMyOrders(userRequestObject.getEmail(), userRequestObject.getPhone(),limit,skip);
    }


    //////////////// GET ORDER //////////////////////////
    private PaymentOptions getOrder(CartItems cartItems) {
        // Posts the cart to the order path and returns the PaymentOptions parsed from the reply.
        OrderNetworkService networkService = ServiceGenerator.createService(OrderNetworkService.class, "https://apis.storefront.example/api/v1/order/", applicationContext);
        return networkService.getOrder(cartItems);
    }

    // Both @Init hooks are empty, so initialisation adds no state to this service.
    @Init
    static void init() {
    }

    @Init
    static void initStatic() {
    }
}
