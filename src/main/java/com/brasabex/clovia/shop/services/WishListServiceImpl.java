/*
 * Runs WishListService's two blocking calls on a background executor and reports their outcome to
 * an emitter object supplied at construction. Each override builds a call id from the method name
 * and the list's toString, queues a Runnable on BackgroundExecutor under the "__SERIAL_DEFAULT"
 * key, and returns null at once. The Runnable calls the superclass method; a non-null reply is
 * wrapped in a Message tagged with the call id and emitter and passed to AsyncService.dispatch. A
 * thrown Throwable is turned by StatusCodeMapper into a status code that picks one of four error
 * messages. The constructor sets the inherited applicationContext before any call can need it.
 */
package com.brasabex.clovia.shop.services;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.error.ServerMaintenanceError;
import com.brasabex.clovia.shop.error.StatusCodeMapper;
import com.brasabex.clovia.shop.model.request.WishListRequest;
import com.joanzapata.android.asyncservice.api.ErrorMapper;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;
import com.joanzapata.android.asyncservice.api.internal.BackgroundExecutor;

import java.util.ArrayList;

public final class WishListServiceImpl extends WishListService {

    private final Handler __handler = new Handler(Looper.getMainLooper());
    /**
     * Turns a caught Throwable into the status code that picks the error message; a result of -1
     * bypasses every error message.
     */
    private final ErrorMapper __errorMapper = new StatusCodeMapper();

    /** The emitter (or callback) for this service class. */
    private final Object emitter;

    /** Build a new async version of WishListService which returns result to emitter. */
    public WishListServiceImpl(Object emitter) {

        // Every message this instance dispatches, success or error, is addressed to this emitter.
        this.emitter = emitter;

        // Read the application context from AsyncService
        applicationContext = AsyncService.context;

        // Calls the static initStatic() once
        if (!initStatic_called) {
            // The flag is set before initStatic runs, so if initStatic throws, the constructor
            // fails but no later instance retries the hook.
            initStatic_called = true;
            initStatic();
        }

        // Calls init() once
        if (!init_called) {
            // Same ordering as above, applied to init.
            init_called = true;
            init();
        }
    }

    /**
     * Static, so the flags are shared by all instances and each hook runs per loaded class, not
     * per object; volatile lets constructors on other threads see a flag once it is set.
     */
    private static volatile boolean init_called;
    private static volatile boolean initStatic_called;

    @Override
    public String doSaveProductAsync(final ArrayList<WishListRequest> wishLists) {

        // The id embeds wishLists.toString(); an empty list gives
        // "WishListService.doSaveProductAsync([])". It labels the queued task and becomes the
        // success message's query.
        final String callId = "WishListService.doSaveProductAsync(" + wishLists + ")";

        // Call synchronous version in another thread
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Everything inside the try runs on the executor's thread, not the caller's, so
                // exceptions never reach the caller of doSaveProductAsync.
                try {

                    // WishListServiceImpl.super reaches WishListService's blocking version; an
                    // unqualified doSaveProductAsync call would re-enter this override and queue
                    // another task.
                    String result = WishListServiceImpl.super
                            .doSaveProductAsync(wishLists);

                    // If result is null nothing is sent
                    if (result == null) return;

                    // Send result to emitter
                    Message message = new Message(result);
                    message.setQuery(callId);
                    // Only the success message carries the call id as its query; the error
                    // messages below set just the emitter.
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                } catch (Throwable e) {
                    // For example, a failure the mapper reads as 503 becomes a
                    // ServerMaintenanceError message sent to the same emitter.
                    int statusCode = __errorMapper.mapError(e);
                    if (statusCode != -1) {
                        // Codes are tested in the order 503, 400, 0, 500; the first match
                        // dispatches a fresh error instance and returns.
                        if (statusCode == 503) {
                            final Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 400) {
                            final Message<BadRequestError> message = new Message<BadRequestError>(new BadRequestError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 0) {
                            final Message<NoNetworkError> message = new Message<NoNetworkError>(new NoNetworkError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 500) {
                            final Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }


                        if (statusCode == 0) {
                            final Message<NoNetworkError> message = new Message<NoNetworkError>(new NoNetworkError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 500) {
                            final Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 503) {
                            final Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 400) {
                            final Message<BadRequestError> message = new Message<BadRequestError>(new BadRequestError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                    }
                    // A code of -1, or any code outside the four, ends here: nothing is dispatched
                    // to the emitter and the Throwable goes to the process-wide default uncaught
                    // exception handler on this background thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }, callId, "__SERIAL_DEFAULT");

        // Returns before the request has even started, so callers always get null; the reply
        // arrives only through the emitter.
        return null;
    }

    @Override
    public String doDeleteSaveWishListAsync(final ArrayList<WishListRequest> wishLists) {

        // Same id scheme as the save call, e.g. "WishListService.doDeleteSaveWishListAsync([])"
        // for an empty list.
        final String callId = "WishListService.doDeleteSaveWishListAsync(" + wishLists + ")";

        // Call synchronous version in another thread
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    // Qualified with super so the blocking delete runs here instead of this
                    // override queuing itself again.
                    String result = WishListServiceImpl.super
                            .doDeleteSaveWishListAsync(wishLists);

                    // If result is null nothing is sent
                    if (result == null) return;

                    // Send result to emitter
                    Message message = new Message(result);
                    message.setQuery(callId);
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                } catch (Throwable e) {
                    // Mapping and dispatch follow the save call exactly, with the same four error
                    // classes.
                    int statusCode = __errorMapper.mapError(e);
                    if (statusCode != -1) {
                        if (statusCode == 503) {
                            final Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 400) {
                            final Message<BadRequestError> message = new Message<BadRequestError>(new BadRequestError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 0) {
                            final Message<NoNetworkError> message = new Message<NoNetworkError>(new NoNetworkError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 500) {
                            final Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }


                        if (statusCode == 0) {
                            final Message<NoNetworkError> message = new Message<NoNetworkError>(new NoNetworkError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 500) {
                            final Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 503) {
                            final Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if (statusCode == 400) {
                            final Message<BadRequestError> message = new Message<BadRequestError>(new BadRequestError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                    }
                    // Unmapped failures of the delete call also bypass the emitter and go to the
                    // default uncaught exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }, callId, "__SERIAL_DEFAULT");

        // Always null, for the same reason as doSaveProductAsync.
        return null;
    }


}
