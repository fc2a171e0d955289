/*
 * Subclasses PaymentService so that each public call returns null at once and does its real work
 * on a background thread. Each override packs the call name and argument into a query string and
 * queues a task with BackgroundExecutor under a shared serial key. The task calls the blocking
 * superclass method. A non-null result is dispatched through AsyncService as a Message tagged with
 * that query and this instance's emitter. A thrown error is converted by StatusCodeMapper into a
 * status code. Codes 0, 400, 401, 404, 500 and 503 become typed error messages, and any other code
 * is handed to the default uncaught exception handler.
 */
package com.brasabex.clovia.shop.services;

import android.os.Handler;
import android.os.Looper;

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
import com.joanzapata.android.asyncservice.api.ErrorMapper;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;
import com.joanzapata.android.asyncservice.api.internal.BackgroundExecutor;

public final class PaymentServiceImpl extends PaymentService {

    /**
     * Static, so these flags are shared by every instance. Volatile makes a flag set on one thread
     * visible to constructors running on other threads.
     */
    private static volatile boolean initStatic_called;
    private static volatile boolean init_called;

    private final Handler __handler = new Handler(Looper.getMainLooper());
    /**
     * Each instance has its own mapper. The catch blocks use it to reduce any Throwable to the int
     * status code that selects an error message.
     */
    private final ErrorMapper __errorMapper = new StatusCodeMapper();
    /**
     * Set on every message this instance dispatches, for both results and errors. It is stored as
     * given, with no null check.
     */
    private final Object emitter;

    public PaymentServiceImpl(Object emitter) {
        this.emitter = emitter;
        // The superclass passes applicationContext to ServiceGenerator.createService on every
        // request. It is taken from AsyncService's static context at construction time, so that
        // context must already be set when the instance is created.
        this.applicationContext = AsyncService.context;
        // The initStatic hook runs only from the first instance whose constructor sees the flag
        // unset. Later instances skip it, and the same holds for init below.
        if (!initStatic_called) {
            initStatic_called = true;
            initStatic();
        }
        if (!init_called) {
            init_called = true;
            init();
        }
    }

    @Override
    public PaymentRequestObject getBeforePayAsyncWithCache(final PaymentRequestObject paymentRequestObject) {
        // Built from the argument's toString and used both as the task id and as the success
        // message's query. For example, an argument printing as "R" gives
        // "PaymentService.getBeforePayAsyncWithCache(R)".
        final String __call = "PaymentService.getBeforePayAsyncWithCache(" + paymentRequestObject + ")";
        // All four overrides pass the same serial key "__SERIAL_DEFAULT". Their tasks therefore
        // share one serial lane in BackgroundExecutor instead of running side by side.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Calls the superclass body, which blocks on the network, from the background
                    // thread. Calling the overridden method here would only queue another task.
                    PaymentRequestObject __result = PaymentServiceImpl.super.getBeforePayAsyncWithCache(paymentRequestObject);
                    // A null response ends the task silently. No success or error message is sent,
                    // so the emitter receives nothing for this call.
                    if (__result == null)
                        return;
                    // The success message carries the response, the query string and the emitter,
                    // and dispatch hands it to AsyncService.
                    Message message = new Message(__result);
                    message.setQuery(__call);
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                    return;
                } catch (Throwable __t) {
                    // Any Throwable, including ones not caused by HTTP, is reduced to a code. For
                    // example, a failure that StatusCodeMapper maps to 401 yields an
                    // AppSpecificCouponError message. Error messages get an emitter but no query.
                    int statusCode = __errorMapper.mapError(__t);
                    switch (statusCode) {
                    case 0:
                        Message noNetworkError = new Message(new NoNetworkError());
                        noNetworkError.setEmitter(emitter);
                        AsyncService.dispatch(noNetworkError);
                        return;
                    case 500:
                        Message serverError = new Message(new ServerInternalError());
                        serverError.setEmitter(emitter);
                        AsyncService.dispatch(serverError);
                        return;
                    case 503:
                        Message serverMaintenaceError = new Message(new ServerMaintenanceError());
                        serverMaintenaceError.setEmitter(emitter);
                        AsyncService.dispatch(serverMaintenaceError);
                        return;
                    case 400:
                        Message badrequest = new Message(new BadRequestError());
                        badrequest.setEmitter(emitter);
                        AsyncService.dispatch(badrequest);
                        return;
                    case 401:
                        Message appspecific = new Message(new AppSpecificCouponError());
                        appspecific.setEmitter(emitter);
                        AsyncService.dispatch(appspecific);
                        return;
                    case 404:
                        Message outofstock = new Message(new OutofStockError());
                        outofstock.setEmitter(emitter);
                        AsyncService.dispatch(outofstock);
                        return;
                    }
                    switch (statusCode) {
                    case 0:
                        Message noNetworkError = new Message(new NoNetworkError());
                        noNetworkError.setEmitter(emitter);
                        AsyncService.dispatch(noNetworkError);
                        return;
                    case 500:
                        Message serverError = new Message(new ServerInternalError());
                        serverError.setEmitter(emitter);
                        AsyncService.dispatch(serverError);
                        return;
                    case 503:
                        Message serverMaintenaceError = new Message(new ServerMaintenanceError());
                        serverMaintenaceError.setEmitter(emitter);
                        AsyncService.dispatch(serverMaintenaceError);
                        return;
                    case 400:
                        Message badrequest = new Message(new BadRequestError());
                        badrequest.setEmitter(emitter);
                        AsyncService.dispatch(badrequest);
                        return;
                    case 401:
                        Message appspecific = new Message(new AppSpecificCouponError());
                        appspecific.setEmitter(emitter);
                        AsyncService.dispatch(appspecific);
                        return;
                    case 404:
                        Message outofstock = new Message(new OutofStockError());
                        outofstock.setEmitter(emitter);
                        AsyncService.dispatch(outofstock);
                        return;
                    }
                    // Reached only when the code is none of the six handled values, for example
                    // 502. The throwable then goes to the default uncaught exception handler on
                    // the worker thread and is not dispatched as a message.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), __t);
                }
            }
        }, __call, "__SERIAL_DEFAULT");
        // This null is what the caller receives synchronously, whether the request later succeeds
        // or fails.
        return null;
    }

    @Override
    public PaymentRequestObject getAfterPayAsyncWithCache(final PaymentRequestObject paymentRequestObject) {
        // The query string embeds the after-payment request's toString, so its text depends on how
        // PaymentRequestObject prints.
        final String __call = "PaymentService.getAfterPayAsyncWithCache(" + paymentRequestObject + ")";
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs the blocking after-payment request on the worker thread. A null
                    // response means nothing is dispatched.
                    PaymentRequestObject __result = PaymentServiceImpl.super.getAfterPayAsyncWithCache(paymentRequestObject);
                    if (__result == null)
                        return;
                    Message message = new Message(__result);
                    message.setQuery(__call);
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                    return;
                } catch (Throwable __t) {
                    // Maps the failure the same way as in the other overrides. Each matched code
                    // dispatches one error message and ends the task.
                    int statusCode = __errorMapper.mapError(__t);
                    switch (statusCode) {
                        case 0:
                            Message noNetworkError = new Message(new NoNetworkError());
                            noNetworkError.setEmitter(emitter);
                            AsyncService.dispatch(noNetworkError);
                            return;
                        case 500:
                            Message serverError = new Message(new ServerInternalError());
                            serverError.setEmitter(emitter);
                            AsyncService.dispatch(serverError);
                            return;
                        case 503:
                            Message serverMaintenaceError = new Message(new ServerMaintenanceError());
                            serverMaintenaceError.setEmitter(emitter);
                            AsyncService.dispatch(serverMaintenaceError);
                            return;
                        case 400:
                            Message badrequest = new Message(new BadRequestError());
                            badrequest.setEmitter(emitter);
                            AsyncService.dispatch(badrequest);
                            return;
                        case 401:
                            Message appspecific = new Message(new AppSpecificCouponError());
                            appspecific.setEmitter(emitter);
                            AsyncService.dispatch(appspecific);
                            return;
                        case 404:
                            Message outofstock = new Message(new OutofStockError());
                            outofstock.setEmitter(emitter);
                            AsyncService.dispatch(outofstock);
                            return;
                    }
                    switch (statusCode) {
                    case 0:
                        Message noNetworkError = new Message(new NoNetworkError());
                        noNetworkError.setEmitter(emitter);
                        AsyncService.dispatch(noNetworkError);
                        return;
                    case 500:
                        Message serverError = new Message(new ServerInternalError());
                        serverError.setEmitter(emitter);
                        AsyncService.dispatch(serverError);
                        return;
                    case 503:
                        Message serverMaintenaceError = new Message(new ServerMaintenanceError());
                        serverMaintenaceError.setEmitter(emitter);
                        AsyncService.dispatch(serverMaintenaceError);
                        return;
                    case 400:
                        Message badrequest = new Message(new BadRequestError());
                        badrequest.setEmitter(emitter);
                        AsyncService.dispatch(badrequest);
                        return;
                    case 401:
                        Message appspecific = new Message(new AppSpecificCouponError());
                        appspecific.setEmitter(emitter);
                        AsyncService.dispatch(appspecific);
                        return;
                    case 404:
                        Message outofstock = new Message(new OutofStockError());
                        outofstock.setEmitter(emitter);
                        AsyncService.dispatch(outofstock);
                        return;
                    }
                    // Only unhandled codes reach this point. The error goes to the thread's
                    // default uncaught exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), __t);
                }
            }
        }, __call, "__SERIAL_DEFAULT");
        // The synchronous return value is always null here. The response is delivered only through
        // a dispatched message.
        return null;
    }

    @Override
    public ThankyouData getThankyouDataAfterPay(final ThankyouRequest thankyouRequest) {
        final String __call = "PaymentService.getThankyouDataAfterPay(" + thankyouRequest + ")";
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocks on the thank-you request in the background. A null ThankyouData stops
                    // the task with no message sent.
                    ThankyouData __result = PaymentServiceImpl.super.getThankyouDataAfterPay(thankyouRequest);
                    if (__result == null)
                        return;
                    Message message = new Message(__result);
                    message.setQuery(__call);
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                    return;
                } catch (Throwable __t) {
                    // Converts the failure into a code. For example, 500 sends a
                    // ServerInternalError message with the emitter set.
                    int statusCode = __errorMapper.mapError(__t);
                    switch (statusCode) {
                        case 0:
                            Message noNetworkError = new Message(new NoNetworkError());
                            noNetworkError.setEmitter(emitter);
                            AsyncService.dispatch(noNetworkError);
                            return;
                        case 500:
                            Message serverError = new Message(new ServerInternalError());
                            serverError.setEmitter(emitter);
                            AsyncService.dispatch(serverError);
                            return;
                        case 503:
                            Message serverMaintenaceError = new Message(new ServerMaintenanceError());
                            serverMaintenaceError.setEmitter(emitter);
                            AsyncService.dispatch(serverMaintenaceError);
                            return;
                        case 400:
                            Message badrequest = new Message(new BadRequestError());
                            badrequest.setEmitter(emitter);
                            AsyncService.dispatch(badrequest);
                            return;
                        case 401:
                            Message appspecific = new Message(new AppSpecificCouponError());
                            appspecific.setEmitter(emitter);
                            AsyncService.dispatch(appspecific);
                            return;
                        case 404:
                            Message outofstock = new Message(new OutofStockError());
                            outofstock.setEmitter(emitter);
                            AsyncService.dispatch(outofstock);
                            return;
                    }
                    switch (statusCode) {
                    case 0:
                        Message noNetworkError = new Message(new NoNetworkError());
                        noNetworkError.setEmitter(emitter);
                        AsyncService.dispatch(noNetworkError);
                        return;
                    case 500:
                        Message serverError = new Message(new ServerInternalError());
                        serverError.setEmitter(emitter);
                        AsyncService.dispatch(serverError);
                        return;
                    case 503:
                        Message serverMaintenaceError = new Message(new ServerMaintenanceError());
                        serverMaintenaceError.setEmitter(emitter);
                        AsyncService.dispatch(serverMaintenaceError);
                        return;
                    case 400:
                        Message badrequest = new Message(new BadRequestError());
                        badrequest.setEmitter(emitter);
                        AsyncService.dispatch(badrequest);
                        return;
                    case 401:
                        Message appspecific = new Message(new AppSpecificCouponError());
                        appspecific.setEmitter(emitter);
                        AsyncService.dispatch(appspecific);
                        return;
                    case 404:
                        Message outofstock = new Message(new OutofStockError());
                        outofstock.setEmitter(emitter);
                        AsyncService.dispatch(outofstock);
                        return;
                    }
                    // Codes outside the six handled values are sent to the default uncaught
                    // exception handler and are not reported as messages.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), __t);
                }
            }
        }, __call, "__SERIAL_DEFAULT");
        return null;
    }

    @Override
    public PhonePeOrderResponse getPhonePeOrderResponse(final OrderId orderId) {
        // The query combines the method name with the OrderId's toString. It is set only on the
        // success message.
        final String __call = "PaymentService.getPhonePeOrderResponse(" + orderId + ")";
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The superclass method builds its network service and runs the request inline
                    // on this worker thread.
                    PhonePeOrderResponse __result = PaymentServiceImpl.super.getPhonePeOrderResponse(orderId);
                    if (__result == null)
                        return;
                    Message message = new Message(__result);
                    message.setQuery(__call);
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                    return;
                } catch (Throwable __t) {
                    // Maps the failure to a code. For example, 0 sends a NoNetworkError message,
                    // and 404 sends an OutofStockError message.
                    int statusCode = __errorMapper.mapError(__t);
                    switch (statusCode) {
                        case 0:
                            Message noNetworkError = new Message(new NoNetworkError());
                            noNetworkError.setEmitter(emitter);
                            AsyncService.dispatch(noNetworkError);
                            return;
                        case 500:
                            Message serverError = new Message(new ServerInternalError());
                            serverError.setEmitter(emitter);
                            AsyncService.dispatch(serverError);
                            return;
                        case 503:
                            Message serverMaintenaceError = new Message(new ServerMaintenanceError());
                            serverMaintenaceError.setEmitter(emitter);
                            AsyncService.dispatch(serverMaintenaceError);
                            return;
                        case 400:
                            Message badrequest = new Message(new BadRequestError());
                            badrequest.setEmitter(emitter);
                            AsyncService.dispatch(badrequest);
                            return;
                        case 401:
                            Message appspecific = new Message(new AppSpecificCouponError());
                            appspecific.setEmitter(emitter);
                            AsyncService.dispatch(appspecific);
                            return;
                        case 404:
                            Message outofstock = new Message(new OutofStockError());
                            outofstock.setEmitter(emitter);
                            AsyncService.dispatch(outofstock);
                            return;
                    }
                    switch (statusCode) {
                    case 0:
                        Message noNetworkError = new Message(new NoNetworkError());
                        noNetworkError.setEmitter(emitter);
                        AsyncService.dispatch(noNetworkError);
                        return;
                    case 500:
                        Message serverError = new Message(new ServerInternalError());
                        serverError.setEmitter(emitter);
                        AsyncService.dispatch(serverError);
                        return;
                    case 503:
                        Message serverMaintenaceError = new Message(new ServerMaintenanceError());
                        serverMaintenaceError.setEmitter(emitter);
                        AsyncService.dispatch(serverMaintenaceError);
                        return;
                    case 400:
                        Message badrequest = new Message(new BadRequestError());
                        badrequest.setEmitter(emitter);
                        AsyncService.dispatch(badrequest);
                        return;
                    case 401:
                        Message appspecific = new Message(new AppSpecificCouponError());
                        appspecific.setEmitter(emitter);
                        AsyncService.dispatch(appspecific);
                        return;
                    case 404:
                        Message outofstock = new Message(new OutofStockError());
                        outofstock.setEmitter(emitter);
                        AsyncService.dispatch(outofstock);
                        return;
                    }
                    // Any other code reaches the default uncaught exception handler instead of a
                    // message.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), __t);
                }
            }
        }, __call, "__SERIAL_DEFAULT");
        // Always returns null. Callers must wait for the dispatched PhonePeOrderResponse message.
        return null;
    }
}
