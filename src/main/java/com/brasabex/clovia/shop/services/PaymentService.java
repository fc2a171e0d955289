/*
 * Wraps four payment-related HTTP calls as blocking methods that the AsyncService framework can
 * run off the caller's thread. Each private helper builds a new PaymentNetworkService through
 * ServiceGenerator, using its own base URL and the inherited applicationContext, then returns the
 * server's answer directly. Each public method forwards to one helper, or calls the service
 * itself, and carries an ErrorManagement table that links status codes to error types.
 * PaymentServiceImpl overrides every public method. The override runs the call here on a
 * background executor and dispatches the result or the mapped error as a message.
 */
package com.brasabex.clovia.shop.services;

import com.google.gson.Gson;
import com.brasabex.clovia.shop.error.AppSpecificCouponError;
import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.OutofStockError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.error.ServerMaintenanceError;
import com.brasabex.clovia.shop.error.StatusCodeMapper;
import com.brasabex.clovia.shop.model.request.OrderId;
import com.brasabex.clovia.shop.model.request.PaymentRequestObject;
import com.brasabex.clovia.shop.model.request.ThankyouRequest;
import com.brasabex.clovia.shop.model.response.PhonePeOrderResponse;
import com.brasabex.clovia.shop.model.response.ThankyouData;
import com.brasabex.clovia.shop.networkservices.PaymentNetworkService;
import com.brasabex.clovia.shop.networkservices.ServiceGenerator;
import com.joanzapata.android.asyncservice.api.annotation.AsyncService;
import com.joanzapata.android.asyncservice.api.annotation.ErrorManagement;
import com.joanzapata.android.asyncservice.api.annotation.Init;
import com.joanzapata.android.asyncservice.api.annotation.Mapping;

/**
 * StatusCodeMapper turns a thrown error into an int code, and these mappings pick the error type
 * for each code. For example, 503 gives ServerMaintenanceError and 404 gives OutofStockError. Each
 * public method repeats the same six mappings, and PaymentServiceImpl hard-codes them in its
 * switch statements, so a change to one table must be made in all of them.
 */
@AsyncService(errorMapper = StatusCodeMapper.class)
@ErrorManagement({
        @Mapping(on = 0, send = NoNetworkError.class),
        @Mapping(on = 500, send = ServerInternalError.class),
        @Mapping(on = 503, send = ServerMaintenanceError.class),
        @Mapping(on = 400, send = BadRequestError.class),
        @Mapping(on = 401, send = AppSpecificCouponError.class),
        @Mapping(on = 404, send = OutofStockError.class)
})
public class PaymentService extends BaseService {
    // Blocks until the before-payment endpoint answers, so it must not run on the main thread. It
    // has no catch, so whatever the network call throws reaches the caller, where
    // PaymentServiceImpl maps it to an error message.
    private PaymentRequestObject getBeforePay (PaymentRequestObject request){
        String baseUrlNow = "https://api.shop.example/api/v1/beforePayment/";
        PaymentNetworkService service =  ServiceGenerator.createService(PaymentNetworkService.class, baseUrlNow, applicationContext);

        Gson gson = new Gson();
        String  json = gson.toJson(request);
        PaymentRequestObject beforePaymentResponse = service.getBeforePay(request);
        return beforePaymentResponse;
    }

    /***
     *
     * @param request--->PaymentRequestObject
     * @return---> PaymentRequestObject
     */
    @ErrorManagement({
            @Mapping(on = 0, send = NoNetworkError.class),
            @Mapping(on = 500, send = ServerInternalError.class),
            @Mapping(on = 503, send = ServerMaintenanceError.class),
            @Mapping(on = 400, send = BadRequestError.class),
            @Mapping(on = 401, send = AppSpecificCouponError.class),
            @Mapping(on = 404, send = OutofStockError.class)
    })
    public PaymentRequestObject getBeforePayAsyncWithCache ( PaymentRequestObject request){
        // Whatever this returns is what PaymentServiceImpl wraps in a success message. If it
        // returns null, no message is sent.
        return getBeforePay(request);
    }

    // Follows the same pattern as getBeforePay, but against the after-payment base URL. A new
    // service object is built on every call, and nothing is cached between calls.
    private PaymentRequestObject getAfterPay (PaymentRequestObject request){
        String baseUrlNow = "https://api.shop.example/api/v1/afterPayment/";
        PaymentNetworkService service =  ServiceGenerator.createService(PaymentNetworkService.class, baseUrlNow , applicationContext);
        PaymentRequestObject afterPaymentResponse = service.getAfterPay(request);
        return afterPaymentResponse;
    }

    /***
     *
     * @param request------->PaymentRequestObject
     * @return----->PaymentRequestObject
     */
    @ErrorManagement({
            @Mapping(on = 0, send = NoNetworkError.class),
            @Mapping(on = 500, send = ServerInternalError.class),
            @Mapping(on = 503, send = ServerMaintenanceError.class),
            @Mapping(on = 400, send = BadRequestError.class),
            @Mapping(on = 401, send = AppSpecificCouponError.class),
            @Mapping(on = 404, send = OutofStockError.class)
    })
    public PaymentRequestObject getAfterPayAsyncWithCache (PaymentRequestObject request){
        return getAfterPay(request);
    }


    // Fetches thank-you page data for the given request and blocks the calling thread. Exceptions
    // propagate unchanged to the caller.
    private ThankyouData getThankyou(ThankyouRequest thankyouRequest){
        String baseUrlNow = "https://api.shop.example/api/v1/thankyoupage/";
        PaymentNetworkService service =  ServiceGenerator.createService(PaymentNetworkService.class, baseUrlNow , applicationContext);
        ThankyouData thankyouData = service.getThankyourResponse(thankyouRequest);
        return thankyouData;
    }

    /***
     *
     * @param thankyouRequest---->ThankyouRequest
     * @return----->ThankyouData
     */
    @ErrorManagement({
            @Mapping(on = 0, send = NoNetworkError.class),
            @Mapping(on = 500, send = ServerInternalError.class),
            @Mapping(on = 503, send = ServerMaintenanceError.class),
            @Mapping(on = 400, send = BadRequestError.class),
            @Mapping(on = 401, send = AppSpecificCouponError.class),
            @Mapping(on = 404, send = OutofStockError.class)
    })
    public ThankyouData getThankyouDataAfterPay(ThankyouRequest thankyouRequest){
        // Delegates to the private helper, so the network call runs on whatever thread invokes
        // this method.
        return getThankyou(thankyouRequest);
    }
    @ErrorManagement({
            @Mapping(on = 0, send = NoNetworkError.class),
            @Mapping(on = 500, send = ServerInternalError.class),
            @Mapping(on = 503, send = ServerMaintenanceError.class),
            @Mapping(on = 400, send = BadRequestError.class),
            @Mapping(on = 401, send = AppSpecificCouponError.class),
            @Mapping(on = 404, send = OutofStockError.class)
    })
    public PhonePeOrderResponse getPhonePeOrderResponse(OrderId orderId){
        // Unlike the other calls, this one does its network work inline rather than through a
        // private helper. Its base URL also has no trailing slash, so relative paths declared in
        // PaymentNetworkService resolve differently here than for the other endpoints.
        String baseUrlNow = "https://api.shop.example/api/v1/phonepe-order-status";
        PaymentNetworkService service =  ServiceGenerator.createService(PaymentNetworkService.class, baseUrlNow , applicationContext);
        PhonePeOrderResponse phonePeOrderResponse = service.getPhonePeOrderResponse(orderId);
        return phonePeOrderResponse;

    }

    // Both init hooks have empty bodies. PaymentServiceImpl invokes each one from the first
    // instance it constructs, running initStatic before init.
    @Init
    static void init() {}

    @Init
    static void initStatic() {}
}
