/*
 * Runs NotificationService's two token-posting calls on a background thread and reports each
 * outcome as a message rather than a return value. Each public method builds a call id from the
 * method name and the token's string form. It queues a Runnable on BackgroundExecutor under that
 * id and the shared "__SERIAL_DEFAULT" key, then returns null at once. The Runnable calls the
 * superclass method and dispatches a non-null result, tagged with the call id and emitter, through
 * AsyncService. If the call throws, the status-code mapper turns the error into a code, and the
 * matching typed error message is dispatched.
 */
package com.brasabex.clovia.shop.services;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.error.ServerMaintenanceError;
import com.brasabex.clovia.shop.error.StatusCodeMapper;
import com.brasabex.clovia.shop.model.request.NotificationToken;
import com.joanzapata.android.asyncservice.api.ErrorMapper;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;
import com.joanzapata.android.asyncservice.api.internal.BackgroundExecutor;

public final class NotificationServiceImpl extends NotificationService {

    private final Handler __handler = new Handler(Looper.getMainLooper());

    /**
     * Turns any Throwable thrown by a superclass call into an int code. The switches below act
     * only on 0, 400, 500 and 503, and pass every other code to the default uncaught-exception
     * handler.
     */
    private final ErrorMapper __errorMapper = new StatusCodeMapper();

    /**
     * Opaque tag that is only passed to setEmitter, so every dispatched message, whether result or
     * error, names the instance that issued the call.
     */
    private final Object emitter;

    public NotificationServiceImpl(Object emitter) {
        this.emitter = emitter;
        // Copies the shared AsyncService context into the inherited applicationContext field,
        // which the service base classes pass to ServiceGenerator when they build a request.
        applicationContext = AsyncService.context;
    }

    @Override
    public String postNotification(final NotificationToken token) {
        // The call id serves both as the task tag for BackgroundExecutor and as the query on the
        // success message. For a token whose toString is "T", it reads
        // "NotificationService.postNotification(T)". Two calls whose tokens print alike share an
        // id.
        final String callId = "NotificationService.postNotification(" + token + ")";
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs the real request on the background thread. A null result ends the task
                    // with no message at all, so a listener gets neither a success nor an error in
                    // that case.
                    final String result = NotificationServiceImpl.super.postNotification(token);
                    if(result == null) return;

                    final Message<String> message = new Message<String>(result);
                    // Only success messages carry the call id as query; the error messages below
                    // set just the emitter.
                    message.setQuery(callId);
                    message.setEmitter(NotificationServiceImpl.this.emitter);
                    AsyncService.dispatch(message);
                    return;
                } catch(final Throwable e) {
                    Throwable t = e;

                    final int statusCode = NotificationServiceImpl.this.__errorMapper.mapError(e);
                    // The switch matches by value, so case order does not matter. Each mapped code
                    // dispatches one error message and returns, while default breaks out to the
                    // handler call after the switch.
                    switch(statusCode) {

                        default:
                            break;
                        case 0: {
                            final Message<NoNetworkError> message = new Message<NoNetworkError>(new NoNetworkError());
                            message.setEmitter(NotificationServiceImpl.this.emitter);
                            AsyncService.dispatch(message);
                            return;
                        }

                        case 500: {
                            final Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(NotificationServiceImpl.this.emitter);
                            AsyncService.dispatch(message);
                            return;
                        }

                        case 503: {
                            final Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(NotificationServiceImpl.this.emitter);
                            AsyncService.dispatch(message);
                            return;
                        }

                        case 400: {
                            final Message<BadRequestError> message = new Message<BadRequestError>(new BadRequestError());
                            message.setEmitter(NotificationServiceImpl.this.emitter);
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
        // The caller never receives the reply from here; it arrives later as a dispatched
        // Message<String>.
        return null;
    }

    @Override
    public String postNotificationToken(final NotificationToken token) {
        // Follows the same flow as postNotification and differs only in the superclass method it
        // calls and in the id, e.g. "NotificationService.postNotificationToken(T)".
        final String callId = "NotificationService.postNotificationToken(" + token + ")";
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String result = NotificationServiceImpl.super.postNotificationToken(token);
                    if(result == null) return;

                    final Message<String> message = new Message<String>(result);
                    message.setQuery(callId);
                    message.setEmitter(NotificationServiceImpl.this.emitter);
                    AsyncService.dispatch(message);
                    return;
                } catch(final Throwable e) {
                    Throwable t = e;

                    final int statusCode = NotificationServiceImpl.this.__errorMapper.mapError(e);
                    // Handles the same four codes as the postNotification switch, listed in
                    // another order.
                    switch(statusCode) {

                        default:
                            break;
                        case 503: {
                            final Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(NotificationServiceImpl.this.emitter);
                            AsyncService.dispatch(message);
                            return;
                        }

                        case 400: {
                            final Message<BadRequestError> message = new Message<BadRequestError>(new BadRequestError());
                            message.setEmitter(NotificationServiceImpl.this.emitter);
                            AsyncService.dispatch(message);
                            return;
                        }

                        case 0: {
                            final Message<NoNetworkError> message = new Message<NoNetworkError>(new NoNetworkError());
                            message.setEmitter(NotificationServiceImpl.this.emitter);
                            AsyncService.dispatch(message);
                            return;
                        }

                        case 500: {
                            final Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(NotificationServiceImpl.this.emitter);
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
        return null;
    }
}
