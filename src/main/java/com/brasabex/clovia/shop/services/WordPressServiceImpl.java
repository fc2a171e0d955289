/*
 * Runs WordPressService.getBlog on a background executor and reports the outcome to an emitter
 * given at construction. getBlog builds a call id from the url, queues a Runnable under the
 * "__SERIAL_DEFAULT" key and returns null at once. The Runnable calls the superclass's blocking
 * getBlog: a non-null response is dispatched through AsyncService tagged with the call id, and a
 * thrown Throwable is mapped by StatusCodeMapper to a status code that picks one of four error
 * messages. The constructor only stores the emitter and copies AsyncService.context into the
 * inherited applicationContext, with no init hooks to run.
 */
package com.brasabex.clovia.shop.services;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.error.ServerMaintenanceError;
import com.brasabex.clovia.shop.error.StatusCodeMapper;
import com.brasabex.clovia.shop.model.response.WordPressBlogResponse;
import com.joanzapata.android.asyncservice.api.ErrorMapper;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;
import com.joanzapata.android.asyncservice.api.internal.BackgroundExecutor;

public final class WordPressServiceImpl extends WordPressService {

    private final Handler __handler = new Handler(Looper.getMainLooper());
    private final ErrorMapper __errorMapper = new StatusCodeMapper();

    /** The emitter (or callback) for this service class. */
    private final Object emitter;

    /** Build a new async version of WordPressService which returns result to emitter. */
    public WordPressServiceImpl(Object emitter) {

        // Stored first; every success and error message from this instance is addressed to it.
        this.emitter = emitter;

        // Read the application context from AsyncService
        applicationContext = AsyncService.context;


    }


    @Override
    public WordPressBlogResponse getBlog(final String url) {

        final String callId = "WordPressService.getBlog(" + url + ")";

        // Call synchronous version in another thread
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // WordPressServiceImpl.super selects WordPressService's blocking getBlog; an
                    // unqualified call would re-enter this override and queue again.
                    WordPressBlogResponse result = WordPressServiceImpl.super
                            .getBlog(url);

                    // If result is null nothing is sent
                    if (result == null) return;

                    // Send result to emitter
                    Message message = new Message(result);
                    message.setQuery(callId);
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                } catch (Throwable e) {
                    // For example, a failure the mapper reads as 0 becomes a NoNetworkError
                    // message to the emitter, with no query set.
                    int statusCode = __errorMapper.mapError(e);
                    // -1 means the mapper has no code for the Throwable, so none of the branches
                    // below apply.
                    if (statusCode != -1) {
                        // Codes are tested as 503, 400, 0, 500; the first match dispatches and
                        // returns.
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
                    // Unmapped failures never reach the emitter; they go to the default uncaught
                    // exception handler on this background thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }, callId, "__SERIAL_DEFAULT");

        // The call returns before the fetch has even started, so this is always null and the
        // response arrives only through the emitter.
        return null;
    }
}
