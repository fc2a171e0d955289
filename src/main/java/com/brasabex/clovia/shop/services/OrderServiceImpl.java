/*
 * Runs each inherited OrderService call on a background executor and reports its outcome as a
 * dispatched message instead of a return value. Every public method builds a call id from the
 * method name and its arguments, submits a Runnable under one shared serial key, and returns null
 * at once. Inside the Runnable the superclass method does the real work. A non-null result is
 * wrapped in a Message tagged with the call id and this instance's emitter. A thrown Throwable is
 * turned into a status code by StatusCodeMapper and sent as a typed error message, and codes with
 * no matching branch go to the default uncaught exception handler.
 */
package com.brasabex.clovia.shop.services;

import android.os.Handler;
import android.os.Looper;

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
import com.joanzapata.android.asyncservice.api.ErrorMapper;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;
import com.joanzapata.android.asyncservice.api.internal.BackgroundExecutor;

/**
 * Overrides keep OrderService's signatures but change what callers get back: every override
 * returns null, and the real result or error reaches listeners only through AsyncService.dispatch.
 */
public final class OrderServiceImpl extends OrderService {

    /**
     * Static, so it is shared by every instance; once the first constructor sets it, later
     * constructors skip initStatic.
     */
    private static volatile boolean initStatic_called = false;
    /**
     * Also static rather than per instance, so init runs only for the first OrderServiceImpl
     * built, not for each new one.
     */
    private static volatile boolean init_called = false;

    /**
     * Set on every message this instance dispatches, both success and error, so each message
     * carries the object passed to the constructor. It is stored as given.
     */
    private final Object emitter;

    /**
     * The inherited applicationContext is copied from AsyncService.context before either hook
     * runs, so initStatic and init can already read it.
     */
    public OrderServiceImpl(Object emitter) {
        this.emitter = emitter;
        applicationContext = AsyncService.context;
        // The flag is set before initStatic is called. If the hook throws, the exception leaves
        // the constructor, but the flag stays true, so no later constructor retries it.
        if(!initStatic_called) {
            initStatic_called = true;
            initStatic();
        }
        // Same order as above: init_called is set first, so a failing init is not run again by
        // later instances.
        if(!init_called) {
            init_called = true;
            init();
        }
    }

    private final Handler __handler = new Handler(Looper.getMainLooper());
    /**
     * One mapper per instance, used by every background task this instance submits. mapError turns
     * a caught Throwable into an int code. A result of -1 skips all the branches below and goes
     * straight to the default handler.
     */
    private final ErrorMapper __errorMapper = new StatusCodeMapper();

    /**
     * Queues the inherited getOrderAsyncWithCache for cartItems and returns before it has run. The
     * PaymentOptions arrives later only as a Message<PaymentOptions>.
     */
    @Override
    public PaymentOptions getOrderAsyncWithCache(final CartItems cartItems) {

        // Built from cartItems.toString(), so a null cartItems gives
        // "OrderService.getOrderAsyncWithCache(null)". The same string is both the executor task
        // id and the query on the success message.
        final String callId = "OrderService.getOrderAsyncWithCache(" + cartItems + ")";

        // All six methods pass the serial key "__SERIAL_DEFAULT", so the executor puts their tasks
        // in one serial group instead of running them side by side.
        BackgroundExecutor.execute(new Runnable() {
            // Executes on the executor's thread, not the caller's. Nothing in it is reported back
            // except through AsyncService.dispatch or the default uncaught exception handler.
            @Override
            public void run() {

                // The dispatch of the success message sits inside this try as well. A Throwable
                // raised while dispatching is therefore also run through the status-code mapping
                // below.
                try {
                    // OrderServiceImpl.super is required here because a plain super inside the
                    // anonymous Runnable would refer to the Runnable's own superclass, not
                    // OrderService.
                    PaymentOptions result = OrderServiceImpl.super.getOrderAsyncWithCache(cartItems);

                    // A null result ends the task quietly. No success message and no error message
                    // are sent, so listeners hear nothing for this call.
                    if(result == null) {
                        return;
                    }

                    // Create message
                    Message<PaymentOptions> message = new Message<PaymentOptions>(result);
                    // Only success messages carry the call id as their query. Every error message
                    // below sets just the emitter.
                    message.setQuery(callId);
                    message.setEmitter(emitter);

                    // Dispatch result
                    AsyncService.dispatch(message);

                } catch(final Throwable t) {

                    // Example: a Throwable mapped to 404 fails the 503 and 401 tests, then matches
                    // the 404 test. It dispatches one OutofStockError message and returns.
                    int statusCode = __errorMapper.mapError(t);

                    // A -1 code skips every test, and a code not listed here, such as 502, fails
                    // all of them. Both cases end at Thread.getDefaultUncaughtExceptionHandler().
                    if(statusCode != -1) {
                        // Each branch creates a new error object, tags it with the emitter,
                        // dispatches it and returns. At most one error message therefore goes out
                        // per failure.
                        if(statusCode == 503) {
                            // Create message
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);

                            // Dispatch result
                            AsyncService.dispatch(message);
                            // Without this return, control would fall through to the default
                            // uncaught exception handler and the failure would be reported a
                            // second time.
                            return;
                        }
                        if(statusCode == 401) {
                            // Create message
                            Message<AppSpecificCouponError> message = new Message<AppSpecificCouponError>(new AppSpecificCouponError());
                            message.setEmitter(emitter);

                            // Dispatch result
                            AsyncService.dispatch(message);
                            return;
                        }
                        if(statusCode == 404) {
                            // Create message
                            Message<OutofStockError> message = new Message<OutofStockError>(new OutofStockError());
                            message.setEmitter(emitter);

                            // Dispatch result
                            AsyncService.dispatch(message);
                            return;
                        }
                        if(statusCode == 405) {
                            // Create message
                            Message<BffCouponError> message = new Message<BffCouponError>(new BffCouponError());
                            message.setEmitter(emitter);

                            // Dispatch result
                            AsyncService.dispatch(message);
                            return;
                        }
                        // Code 0 becomes a NoNetworkError message. It is checked only after 503,
                        // 401, 404 and 405 have failed to match.
                        if(statusCode == 0) {
                            // Create message
                            Message<NoNetworkError> message = new Message<NoNetworkError>(new NoNetworkError());
                            message.setEmitter(emitter);

                            // Dispatch result
                            AsyncService.dispatch(message);
                            return;
                        }
                        if(statusCode == 500) {
                            // Create message
                            Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);

                            // Dispatch result
                            AsyncService.dispatch(message);
                            return;
                        }
                        if(statusCode == 503) {
                            // Create message
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);

                            // Dispatch result
                            AsyncService.dispatch(message);
                            return;
                        }
                        // In this method, code 400 produces a ServerMaintenanceError message,
                        // since there is no BadRequestError branch here.
                        if(statusCode == 400) {
                            // Create message
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);

                            // Dispatch result
                            AsyncService.dispatch(message);
                            return;
                        }
                        if(statusCode == 401) {
                            // Create message
                            Message<AppSpecificCouponError> message = new Message<AppSpecificCouponError>(new AppSpecificCouponError());
                            message.setEmitter(emitter);

                            // Dispatch result
                            AsyncService.dispatch(message);
                            return;
                        }
                        if(statusCode == 404) {
                            // Create message
                            Message<OutofStockError> message = new Message<OutofStockError>(new OutofStockError());
                            message.setEmitter(emitter);

                            // Dispatch result
                            AsyncService.dispatch(message);
                            return;
                        }
                        if(statusCode == 405) {
                            // Create message
                            Message<BffCouponError> message = new Message<BffCouponError>(new BffCouponError());
                            message.setEmitter(emitter);

                            // Dispatch result
                            AsyncService.dispatch(message);
                            return;
                        }
                    }

                    /** handle other errors **/
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        }, callId, "__SERIAL_DEFAULT");

        // Always null, on every path. Callers must not treat this value as the payment options;
        // those arrive only as a dispatched message.
        return null;
    }

    /**
     * Same background flow for a paged order list. userRequestObject, limit and offset are passed
     * unchanged to the superclass.
     */
    @Override
    public MyOrders getMyOrdersAsyncWithCache(final UserRequestObject userRequestObject, final int limit, final int offset) {

        // Example: limit 10 and offset 20 give
        // "OrderService.getMyOrdersAsyncWithCache(<user>,10,20)", where <user> is
        // userRequestObject.toString(). Different pages therefore get different ids and queries.
        final String callId = "OrderService.getMyOrdersAsyncWithCache(" + userRequestObject + "," + limit + "," + offset + ")";

        // The Runnable reads the final parameters it captured. Their values are fixed when the
        // task is submitted, not when it runs.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {

                try {
                    // The real fetch runs here on the background thread. limit and offset reach
                    // the superclass exactly as the caller gave them.
                    MyOrders result = OrderServiceImpl.super.getMyOrdersAsyncWithCache(userRequestObject, limit, offset);

                    // As in every method here, a null result dispatches nothing at all.
                    if(result == null) {
                        return;
                    }

                    // Create message
                    Message<MyOrders> message = new Message<MyOrders>(result);
                    message.setQuery(callId);
                    message.setEmitter(emitter);

                    // Dispatch result
                    AsyncService.dispatch(message);

                } catch(final Throwable t) {

                    // The mapped code picks the first matching branch in the order below: 0, 500,
                    // 503, 400, 401, 404, 405.
                    int statusCode = __errorMapper.mapError(t);

                    if(statusCode != -1) {
                        // Code 0 becomes a NoNetworkError message carrying only the emitter, not
                        // the call id.
                        if(statusCode == 0) {
                            // Create message
                            Message<NoNetworkError> message = new Message<NoNetworkError>(new NoNetworkError());
                            message.setEmitter(emitter);

                            // Dispatch result
                            AsyncService.dispatch(message);
                            return;
                        }
                        if(statusCode == 500) {
                            // Create message
                            Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);

                            // Dispatch result
                            AsyncService.dispatch(message);
                            return;
                        }
                        if(statusCode == 503) {
                            // Create message
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);

                            // Dispatch result
                            AsyncService.dispatch(message);
                            return;
                        }
                        // Here, code 400 matches this branch first and sends a BadRequestError
                        // message, then returns.
                        if(statusCode == 400) {
                            // Create message
                            Message<BadRequestError> message = new Message<BadRequestError>(new BadRequestError());
                            message.setEmitter(emitter);

                            // Dispatch result
                            AsyncService.dispatch(message);
                            return;
                        }
                        // Example: a Throwable mapped to 401 fails 0, 500, 503 and 400, then sends
                        // an AppSpecificCouponError message.
                        if(statusCode == 401) {
                            // Create message
                            Message<AppSpecificCouponError> message = new Message<AppSpecificCouponError>(new AppSpecificCouponError());
                            message.setEmitter(emitter);

                            // Dispatch result
                            AsyncService.dispatch(message);
                            return;
                        }
                        if(statusCode == 404) {
                            // Create message
                            Message<OutofStockError> message = new Message<OutofStockError>(new OutofStockError());
                            message.setEmitter(emitter);

                            // Dispatch result
                            AsyncService.dispatch(message);
                            return;
                        }
                        if(statusCode == 405) {
                            // Create message
                            Message<BffCouponError> message = new Message<BffCouponError>(new BffCouponError());
                            message.setEmitter(emitter);

                            // Dispatch result
                            AsyncService.dispatch(message);
                            return;
                        }
                        if(statusCode == 0) {
                            // Create message
                            Message<NoNetworkError> message = new Message<NoNetworkError>(new NoNetworkError());
                            message.setEmitter(emitter);

                            // Dispatch result
                            AsyncService.dispatch(message);
                            return;
                        }
                        if(statusCode == 500) {
                            // Create message
                            Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);

                            // Dispatch result
                            AsyncService.dispatch(message);
                            return;
                        }
                        if(statusCode == 503) {
                            // Create message
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);

                            // Dispatch result
                            AsyncService.dispatch(message);
                            return;
                        }
                        if(statusCode == 400) {
                            // Create message
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);

                            // Dispatch result
                            AsyncService.dispatch(message);
                            return;
                        }
                        if(statusCode == 401) {
                            // Create message
                            Message<AppSpecificCouponError> message = new Message<AppSpecificCouponError>(new AppSpecificCouponError());
                            message.setEmitter(emitter);

                            // Dispatch result
                            AsyncService.dispatch(message);
                            return;
                        }
                        if(statusCode == 404) {
                            // Create message
                            Message<OutofStockError> message = new Message<OutofStockError>(new OutofStockError());
                            message.setEmitter(emitter);

                            // Dispatch result
                            AsyncService.dispatch(message);
                            return;
                        }
                        if(statusCode == 405) {
                            // Create message
                            Message<BffCouponError> message = new Message<BffCouponError>(new BffCouponError());
                            message.setEmitter(emitter);

                            // Dispatch result
                            AsyncService.dispatch(message);
                            return;
                        }
                    }

                    /** handle other errors **/
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        }, callId, "__SERIAL_DEFAULT");

        // Always null; the MyOrders value comes only through the Message<MyOrders> dispatched by
        // the task.
        return null;
    }

    /**
     * Same background flow for order tracking with a single UserRequestObject argument. Its result
     * type is TrackOrder.
     */
    @Override
    public TrackOrder trackOrderAsyncWithCache(final UserRequestObject userRequestObject) {

        // Example: a null userRequestObject gives "OrderService.trackOrderAsyncWithCache(null)".
        // Calls whose arguments print the same share one id.
        final String callId = "OrderService.trackOrderAsyncWithCache(" + userRequestObject + ")";

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {

                try {
                    // The tracking request runs on the background thread through the superclass
                    // implementation.
                    TrackOrder result = OrderServiceImpl.super.trackOrderAsyncWithCache(userRequestObject);

                    // A null TrackOrder ends the task with no message of any kind.
                    if(result == null) {
                        return;
                    }

                    // Create message
                    Message<TrackOrder> message = new Message<TrackOrder>(result);
                    message.setQuery(callId);
                    message.setEmitter(emitter);

                    // Dispatch result
                    AsyncService.dispatch(message);

                } catch(final Throwable t) {

                    // Unlike the methods above, these checks start with 400. A 400 therefore
                    // produces BadRequestError before any other test is tried.
                    int statusCode = __errorMapper.mapError(t);

                    if(statusCode != -1) {
                        if(statusCode == 400) {
                            // Create message
                            Message<BadRequestError> message = new Message<BadRequestError>(new BadRequestError());
                            message.setEmitter(emitter);

                            // Dispatch result
                            AsyncService.dispatch(message);
                            return;
                        }
                        // Codes 0, 500 and 503 map to NoNetworkError, ServerInternalError and
                        // ServerMaintenanceError, each dispatched once before returning.
                        if(statusCode == 0) {
                            // Create message
                            Message<NoNetworkError> message = new Message<NoNetworkError>(new NoNetworkError());
                            message.setEmitter(emitter);

                            // Dispatch result
                            AsyncService.dispatch(message);
                            return;
                        }
                        if(statusCode == 500) {
                            // Create message
                            Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);

                            // Dispatch result
                            AsyncService.dispatch(message);
                            return;
                        }
                        if(statusCode == 503) {
                            // Create message
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);

                            // Dispatch result
                            AsyncService.dispatch(message);
                            return;
                        }
                        if(statusCode == 400) {
                            // Create message
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);

                            // Dispatch result
                            AsyncService.dispatch(message);
                            return;
                        }
                        // Codes 401, 404 and 405 follow the same pattern: AppSpecificCouponError,
                        // OutofStockError and BffCouponError.
                        if(statusCode == 401) {
                            // Create message
                            Message<AppSpecificCouponError> message = new Message<AppSpecificCouponError>(new AppSpecificCouponError());
                            message.setEmitter(emitter);

                            // Dispatch result
                            AsyncService.dispatch(message);
                            return;
                        }
                        if(statusCode == 404) {
                            // Create message
                            Message<OutofStockError> message = new Message<OutofStockError>(new OutofStockError());
                            message.setEmitter(emitter);

                            // Dispatch result
                            AsyncService.dispatch(message);
                            return;
                        }
                        if(statusCode == 405) {
                            // Create message
                            Message<BffCouponError> message = new Message<BffCouponError>(new BffCouponError());
                            message.setEmitter(emitter);

                            // Dispatch result
                            AsyncService.dispatch(message);
                            return;
                        }
                    }

                    /** handle other errors **/
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        }, callId, "__SERIAL_DEFAULT");

        // Always null; the TrackOrder reaches listeners only as a dispatched Message<TrackOrder>.
        return null;
    }

    /**
     * Behaves like the methods above even though its name differs. It queues the superclass call
     * and returns null, and a non-null MyCouponsResponse is dispatched as a message.
     */
    @Override
    public MyCouponsResponse getMyCoupons(final int limit, final int offset) {

        // Example: limit 5 and offset 0 give the id "OrderService.getMyCoupons(5,0)". The only
        // inputs to the id are the two ints.
        final String callId = "OrderService.getMyCoupons(" + limit + "," + offset + ")";

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {

                try {
                    // limit and offset go to the superclass unchanged. No range check is done
                    // here, so zero or negative values are passed on as they are.
                    MyCouponsResponse result = OrderServiceImpl.super.getMyCoupons(limit, offset);

                    // A null response dispatches nothing, so a coupon listener waiting on this
                    // call gets no message.
                    if(result == null) {
                        return;
                    }

                    // Create message
                    Message<MyCouponsResponse> message = new Message<MyCouponsResponse>(result);
                    message.setQuery(callId);
                    message.setEmitter(emitter);

                    // Dispatch result
                    AsyncService.dispatch(message);

                } catch(final Throwable t) {

                    // The checks run in this order: 0, 500, 503, 400, 401, 404, 405. Any other
                    // code goes to the default handler.
                    int statusCode = __errorMapper.mapError(t);

                    if(statusCode != -1) {
                        if(statusCode == 0) {
                            // Create message
                            Message<NoNetworkError> message = new Message<NoNetworkError>(new NoNetworkError());
                            message.setEmitter(emitter);

                            // Dispatch result
                            AsyncService.dispatch(message);
                            return;
                        }
                        if(statusCode == 500) {
                            // Create message
                            Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);

                            // Dispatch result
                            AsyncService.dispatch(message);
                            return;
                        }
                        if(statusCode == 503) {
                            // Create message
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);

                            // Dispatch result
                            AsyncService.dispatch(message);
                            return;
                        }
                        // In this method, code 400 produces a ServerMaintenanceError message.
                        if(statusCode == 400) {
                            // Create message
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);

                            // Dispatch result
                            AsyncService.dispatch(message);
                            return;
                        }
                        if(statusCode == 401) {
                            // Create message
                            Message<AppSpecificCouponError> message = new Message<AppSpecificCouponError>(new AppSpecificCouponError());
                            message.setEmitter(emitter);

                            // Dispatch result
                            AsyncService.dispatch(message);
                            return;
                        }
                        if(statusCode == 404) {
                            // Create message
                            Message<OutofStockError> message = new Message<OutofStockError>(new OutofStockError());
                            message.setEmitter(emitter);

                            // Dispatch result
                            AsyncService.dispatch(message);
                            return;
                        }
                        if(statusCode == 405) {
                            // Create message
                            Message<BffCouponError> message = new Message<BffCouponError>(new BffCouponError());
                            message.setEmitter(emitter);

                            // Dispatch result
                            AsyncService.dispatch(message);
                            return;
                        }
                    }

                    /** handle other errors **/
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        }, callId, "__SERIAL_DEFAULT");

        // Always null; the coupons arrive only as Message<MyCouponsResponse>.
        return null;
    }

    /**
     * Same background flow, taking a GetOrderRequest. It yields the same PaymentOptions type as
     * getOrderAsyncWithCache.
     */
    @Override
    public PaymentOptions getOrderApi(final GetOrderRequest getOrderRequest) {

        // Both this method and getOrderAsyncWithCache dispatch Message<PaymentOptions>. Only this
        // query string, starting "OrderService.getOrderApi(", tells their success messages apart.
        final String callId = "OrderService.getOrderApi(" + getOrderRequest + ")";

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {

                try {
                    // The order request runs on the background thread; its arguments are captured
                    // final at submission.
                    PaymentOptions result = OrderServiceImpl.super.getOrderApi(getOrderRequest);

                    // A null PaymentOptions ends the task without any message.
                    if(result == null) {
                        return;
                    }

                    // Create message
                    Message<PaymentOptions> message = new Message<PaymentOptions>(result);
                    message.setQuery(callId);
                    message.setEmitter(emitter);

                    // Dispatch result
                    AsyncService.dispatch(message);

                } catch(final Throwable t) {

                    // The branch order matches getOrderAsyncWithCache: 503, 401, 404, 405, 0, 500,
                    // then 400.
                    int statusCode = __errorMapper.mapError(t);

                    if(statusCode != -1) {
                        // Example: code 503 matches this first branch, so a ServerMaintenanceError
                        // message is sent and the task returns.
                        if(statusCode == 503) {
                            // Create message
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);

                            // Dispatch result
                            AsyncService.dispatch(message);
                            return;
                        }
                        if(statusCode == 401) {
                            // Create message
                            Message<AppSpecificCouponError> message = new Message<AppSpecificCouponError>(new AppSpecificCouponError());
                            message.setEmitter(emitter);

                            // Dispatch result
                            AsyncService.dispatch(message);
                            return;
                        }
                        if(statusCode == 404) {
                            // Create message
                            Message<OutofStockError> message = new Message<OutofStockError>(new OutofStockError());
                            message.setEmitter(emitter);

                            // Dispatch result
                            AsyncService.dispatch(message);
                            return;
                        }
                        if(statusCode == 405) {
                            // Create message
                            Message<BffCouponError> message = new Message<BffCouponError>(new BffCouponError());
                            message.setEmitter(emitter);

                            // Dispatch result
                            AsyncService.dispatch(message);
                            return;
                        }
                        if(statusCode == 0) {
                            // Create message
                            Message<NoNetworkError> message = new Message<NoNetworkError>(new NoNetworkError());
                            message.setEmitter(emitter);

                            // Dispatch result
                            AsyncService.dispatch(message);
                            return;
                        }
                        if(statusCode == 500) {
                            // Create message
                            Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);

                            // Dispatch result
                            AsyncService.dispatch(message);
                            return;
                        }
                        if(statusCode == 503) {
                            // Create message
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);

                            // Dispatch result
                            AsyncService.dispatch(message);
                            return;
                        }
                        // In this method, code 400 produces a ServerMaintenanceError message.
                        if(statusCode == 400) {
                            // Create message
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);

                            // Dispatch result
                            AsyncService.dispatch(message);
                            return;
                        }
                        if(statusCode == 401) {
                            // Create message
                            Message<AppSpecificCouponError> message = new Message<AppSpecificCouponError>(new AppSpecificCouponError());
                            message.setEmitter(emitter);

                            // Dispatch result
                            AsyncService.dispatch(message);
                            return;
                        }
                        if(statusCode == 404) {
                            // Create message
                            Message<OutofStockError> message = new Message<OutofStockError>(new OutofStockError());
                            message.setEmitter(emitter);

                            // Dispatch result
                            AsyncService.dispatch(message);
                            return;
                        }
                        if(statusCode == 405) {
                            // Create message
                            Message<BffCouponError> message = new Message<BffCouponError>(new BffCouponError());
                            message.setEmitter(emitter);

                            // Dispatch result
                            AsyncService.dispatch(message);
                            return;
                        }
                    }

                    /** handle other errors **/
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        }, callId, "__SERIAL_DEFAULT");

        // Always null; the PaymentOptions is delivered only by dispatch.
        return null;
    }

    /**
     * Same background flow with no arguments. It fetches a CardsListResponse through the
     * superclass.
     */
    @Override
    public CardsListResponse getMyCard() {

        // The id is constant, so every getMyCard call uses the same executor task id and the same
        // query on its success message.
        final String callId = "OrderService.getMyCard()";

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {

                try {
                    // The card list is fetched on the background thread by the superclass
                    // implementation.
                    CardsListResponse result = OrderServiceImpl.super.getMyCard();

                    // A null card list ends the task with nothing dispatched.
                    if(result == null) {
                        return;
                    }

                    // Create message
                    Message<CardsListResponse> message = new Message<CardsListResponse>(result);
                    message.setQuery(callId);
                    message.setEmitter(emitter);

                    // Dispatch result
                    AsyncService.dispatch(message);

                } catch(final Throwable t) {

                    // The checks run in this order: 0, 500, 503, 400, 401, 404, 405. A -1 or any
                    // unlisted code ends at the default handler.
                    int statusCode = __errorMapper.mapError(t);

                    if(statusCode != -1) {
                        // Code 0 becomes a NoNetworkError message carrying only the emitter.
                        if(statusCode == 0) {
                            // Create message
                            Message<NoNetworkError> message = new Message<NoNetworkError>(new NoNetworkError());
                            message.setEmitter(emitter);

                            // Dispatch result
                            AsyncService.dispatch(message);
                            return;
                        }
                        if(statusCode == 500) {
                            // Create message
                            Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);

                            // Dispatch result
                            AsyncService.dispatch(message);
                            return;
                        }
                        if(statusCode == 503) {
                            // Create message
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);

                            // Dispatch result
                            AsyncService.dispatch(message);
                            return;
                        }
                        if(statusCode == 400) {
                            // Create message
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);

                            // Dispatch result
                            AsyncService.dispatch(message);
                            return;
                        }
                        if(statusCode == 401) {
                            // Create message
                            Message<AppSpecificCouponError> message = new Message<AppSpecificCouponError>(new AppSpecificCouponError());
                            message.setEmitter(emitter);

                            // Dispatch result
                            AsyncService.dispatch(message);
                            return;
                        }
                        if(statusCode == 404) {
                            // Create message
                            Message<OutofStockError> message = new Message<OutofStockError>(new OutofStockError());
                            message.setEmitter(emitter);

                            // Dispatch result
                            AsyncService.dispatch(message);
                            return;
                        }
                        if(statusCode == 405) {
                            // Create message
                            Message<BffCouponError> message = new Message<BffCouponError>(new BffCouponError());
                            message.setEmitter(emitter);

                            // Dispatch result
                            AsyncService.dispatch(message);
                            return;
                        }
                    }

                    /** handle other errors **/
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        }, callId, "__SERIAL_DEFAULT");

        // Always null; the CardsListResponse reaches listeners only as a dispatched
        // Message<CardsListResponse>.
        return null;
    }

}
