/*
 * Runs OfferService's two offer calls on BackgroundExecutor and reports each outcome as an
 * AsyncService message. The constructor sets the inherited applicationContext, then runs the @Init
 * hooks once behind static flags. Each override builds a call id from the method name and
 * cacheMaxAge, queues a Runnable under that id and the "__SERIAL_DEFAULT" key, and returns null.
 * The Runnable calls the superclass method and dispatches a non-null Offers result with the call
 * id and emitter. If the call throws, it maps the error to a code and dispatches one of four error
 * messages or hands the error to the default uncaught-exception handler.
 */
package com.brasabex.clovia.shop.services;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.error.ServerMaintenanceError;
import com.brasabex.clovia.shop.error.StatusCodeMapper;
import com.brasabex.clovia.shop.model.response.Offers;
import com.joanzapata.android.asyncservice.api.ErrorMapper;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;
import com.joanzapata.android.asyncservice.api.internal.BackgroundExecutor;

public final class OfferServiceImpl extends OfferService {

    private final Handler __handler = new Handler(Looper.getMainLooper());

    /**
     * Turns a Throwable from the superclass call into an int. Only 0, 400, 500 and 503 produce an
     * error message below.
     */
    private final ErrorMapper __errorMapper = new StatusCodeMapper();

    /**
     * Passed only to setEmitter, so every message, whether success or error, names the instance
     * that issued the call.
     */
    private final Object emitter;

    public OfferServiceImpl(Object emitter) {
        this.emitter = emitter;
        // Must be set before any task runs, because OfferService's getOffers passes
        // applicationContext to ServiceGenerator on the background thread.
        applicationContext = AsyncService.context;
        // initStatic runs before init. After the first instance sets a flag, later instances skip
        // that hook.
        if(!initStatic_called) {
            initStatic_called = true;
            initStatic();
        }
        if(!init_called) {
            init_called = true;
            init();
        }
    }

    @Override
    public Offers getOffersAsyncWithCache(final long cacheMaxAge) {
        // For cacheMaxAge 60000, the id is "OfferService.getOffersAsyncWithCache(60000)". Calls
        // with different values therefore get different ids.
        final String callId = "OfferService.getOffersAsyncWithCache(" + cacheMaxAge + ")";
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Calls the superclass through super, which performs the request. An
                    // unqualified call would reach this override and queue another task instead.
                    final Offers result = OfferServiceImpl.super.getOffersAsyncWithCache(cacheMaxAge);
                    // A null Offers ends the task with no message of any kind.
                    if(result == null) return;

                    final Message<Offers> message = new Message<Offers>(result);
                    // Only the success message carries the call id; error messages set just the
                    // emitter.
                    message.setQuery(callId);
                    message.setEmitter(OfferServiceImpl.this.emitter);
                    AsyncService.dispatch(message);
                    return;
                } catch(final Throwable e) {
                    Throwable t = e;

                    final int statusCode = OfferServiceImpl.this.__errorMapper.mapError(e);
                    // The switch matches by value, so case order is irrelevant. Each mapped code
                    // dispatches its error and returns, while default breaks out to the handler
                    // call.
                    switch(statusCode) {

                        default:
                            break;
                        case 503: {
                            final Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(OfferServiceImpl.this.emitter);
                            AsyncService.dispatch(message);
                            return;
                        }

                        case 400: {
                            final Message<BadRequestError> message = new Message<BadRequestError>(new BadRequestError());
                            message.setEmitter(OfferServiceImpl.this.emitter);
                            AsyncService.dispatch(message);
                            return;
                        }

                        case 0: {
                            final Message<NoNetworkError> message = new Message<NoNetworkError>(new NoNetworkError());
                            message.setEmitter(OfferServiceImpl.this.emitter);
                            AsyncService.dispatch(message);
                            return;
                        }

                        case 500: {
                            final Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(OfferServiceImpl.this.emitter);
                            AsyncService.dispatch(message);
                            return;
                        }

                    }

                    // No mapper for this exception was found, we dispatch it
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        },
        callId,
        "__SERIAL_DEFAULT");
        // The offers arrive later as a Message<Offers>, so the caller always gets null here.
        return null;
    }

    @Override
    public Offers getOffersAsync(final long cacheMaxAge) {
        // Uses a different method name in the id, e.g. "OfferService.getOffersAsync(60000)", so
        // listeners can tell its replies apart from getOffersAsyncWithCache's for the same
        // argument.
        final String callId = "OfferService.getOffersAsync(" + cacheMaxAge + ")";
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Offers result = OfferServiceImpl.super.getOffersAsync(cacheMaxAge);
                    if(result == null) return;

                    final Message<Offers> message = new Message<Offers>(result);
                    message.setQuery(callId);
                    message.setEmitter(OfferServiceImpl.this.emitter);
                    AsyncService.dispatch(message);
                    return;
                } catch(final Throwable e) {
                    Throwable t = e;

                    final int statusCode = OfferServiceImpl.this.__errorMapper.mapError(e);
                    // Handles all four codes, although getOffersAsync's own annotation lists only
                    // 503; the other three match the class-level list.
                    switch(statusCode) {

                        default:
                            break;
                        case 503: {
                            final Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(OfferServiceImpl.this.emitter);
                            AsyncService.dispatch(message);
                            return;
                        }

                        case 0: {
                            final Message<NoNetworkError> message = new Message<NoNetworkError>(new NoNetworkError());
                            message.setEmitter(OfferServiceImpl.this.emitter);
                            AsyncService.dispatch(message);
                            return;
                        }

                        case 500: {
                            final Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(OfferServiceImpl.this.emitter);
                            AsyncService.dispatch(message);
                            return;
                        }

                        case 400: {
                            final Message<BadRequestError> message = new Message<BadRequestError>(new BadRequestError());
                            message.setEmitter(OfferServiceImpl.this.emitter);
                            AsyncService.dispatch(message);
                            return;
                        }

                    }

                    // No mapper for this exception was found, we dispatch it
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        },
        callId,
        "__SERIAL_DEFAULT");
        // The result reaches listeners only through the dispatched message, never through this
        // return.
        return null;
    }

    /**
     * The flag is static so that one guard covers all instances, and volatile makes a set flag
     * visible to constructors on other threads.
     */
    private static volatile boolean init_called = false;

    private static volatile boolean initStatic_called = false;

}
