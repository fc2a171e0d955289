/*
 * Runs NotifyMeService's request on BackgroundExecutor and reports the outcome as AsyncService
 * messages. The constructor sets the inherited applicationContext and runs the two @Init hooks
 * behind static flags. Both public overrides queue a Runnable tagged with a call id built from the
 * method name and the NotifyMe's string form, then return null. The Runnable calls the superclass
 * doNotifyMe and dispatches a non-null String result with the call id and emitter. If the call
 * throws, it maps the error to a status code and dispatches the matching error message.
 */
package com.brasabex.clovia.shop.services;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.error.ServerMaintenanceError;
import com.brasabex.clovia.shop.error.StatusCodeMapper;
import com.brasabex.clovia.shop.model.response.NotifyMe;
import com.joanzapata.android.asyncservice.api.ErrorMapper;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;
import com.joanzapata.android.asyncservice.api.internal.BackgroundExecutor;

public final class NotifyMeServiceImpl extends NotifyMeService {

    private final Handler __handler = new Handler(Looper.getMainLooper());

    /**
     * Maps a Throwable to an int. Only 0, 400, 500 and 503 produce an error message below; other
     * codes go to the default uncaught-exception handler.
     */
    private final ErrorMapper __errorMapper = new StatusCodeMapper();

    /**
     * Set on every dispatched message so that AsyncService can tell which instance's call produced
     * it.
     */
    private final Object emitter;

    public NotifyMeServiceImpl(Object emitter) {
        this.emitter = emitter;
        // Must be set before any task is queued, because NotifyMeService.doNotifyMe passes
        // applicationContext to ServiceGenerator on the background thread.
        applicationContext = AsyncService.context;
        // initStatic runs before init. Once a flag is true, later instances skip that hook, so
        // each hook normally runs only for the first instance built.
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
    public String doNotifyMe(final NotifyMe notifyMe) {
        // For a NotifyMe whose toString is "N", the id is "NotifyMeService.doNotifyMe(N)". It tags
        // both the queued task and the success message.
        final String callId = "NotifyMeService.doNotifyMe(" + notifyMe + ")";
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The super qualifier is required. An unqualified doNotifyMe would reach this
                    // override and queue another task instead of sending the request.
                    final String result = NotifyMeServiceImpl.super.doNotifyMe(notifyMe);
                    // A null reply ends the task silently, with neither a success nor an error
                    // message.
                    if(result == null) return;

                    final Message<String> message = new Message<String>(result);
                    // Only the success message carries the call id; error messages carry just the
                    // emitter.
                    message.setQuery(callId);
                    message.setEmitter(NotifyMeServiceImpl.this.emitter);
                    AsyncService.dispatch(message);
                    return;
                } catch(final Throwable e) {
                    Throwable t = e;

                    final int statusCode = NotifyMeServiceImpl.this.__errorMapper.mapError(e);
                    // The switch matches by value, so case order is irrelevant. A mapped code
                    // dispatches its error and returns, while default falls through to the handler
                    // call.
                    switch(statusCode) {

                        default:
                            break;
                        case 0: {
                            final Message<NoNetworkError> message = new Message<NoNetworkError>(new NoNetworkError());
                            message.setEmitter(NotifyMeServiceImpl.this.emitter);
                            AsyncService.dispatch(message);
                            return;
                        }

                        case 500: {
                            final Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(NotifyMeServiceImpl.this.emitter);
                            AsyncService.dispatch(message);
                            return;
                        }

                        case 503: {
                            final Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(NotifyMeServiceImpl.this.emitter);
                            AsyncService.dispatch(message);
                            return;
                        }

                        case 400: {
                            final Message<BadRequestError> message = new Message<BadRequestError>(new BadRequestError());
                            message.setEmitter(NotifyMeServiceImpl.this.emitter);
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
        // The real reply arrives later as a Message<String>, so this method always returns null.
        return null;
    }

    @Override
    public String doNotifyMeAsync(final NotifyMe notifyMe) {
        // The id names doNotifyMeAsync, e.g. "NotifyMeService.doNotifyMeAsync(N)", so listeners
        // can tell its replies apart from doNotifyMe's for the same argument.
        final String callId = "NotifyMeService.doNotifyMeAsync(" + notifyMe + ")";
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The superclass doNotifyMeAsync would reach this class's doNotifyMe, which
                    // only queues a second task; the request runs here so its reply carries this
                    // call id.
                    final String result = NotifyMeServiceImpl.super.doNotifyMe(notifyMe);
                    if(result == null) return;

                    final Message<String> message = new Message<String>(result);
                    message.setQuery(callId);
                    message.setEmitter(NotifyMeServiceImpl.this.emitter);
                    AsyncService.dispatch(message);
                    return;
                } catch(final Throwable e) {
                    Throwable t = e;

                    final int statusCode = NotifyMeServiceImpl.this.__errorMapper.mapError(e);
                    // Handles the same four codes as the doNotifyMe switch, matching this method's
                    // @ErrorManagement list.
                    switch(statusCode) {

                        default:
                            break;
                        case 503: {
                            final Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(NotifyMeServiceImpl.this.emitter);
                            AsyncService.dispatch(message);
                            return;
                        }

                        case 400: {
                            final Message<BadRequestError> message = new Message<BadRequestError>(new BadRequestError());
                            message.setEmitter(NotifyMeServiceImpl.this.emitter);
                            AsyncService.dispatch(message);
                            return;
                        }

                        case 0: {
                            final Message<NoNetworkError> message = new Message<NoNetworkError>(new NoNetworkError());
                            message.setEmitter(NotifyMeServiceImpl.this.emitter);
                            AsyncService.dispatch(message);
                            return;
                        }

                        case 500: {
                            final Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(NotifyMeServiceImpl.this.emitter);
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

    /**
     * The flag is static so that one hook guard is shared by all instances. volatile makes a set
     * flag visible to constructors running on other threads.
     */
    private static volatile boolean init_called = false;

    private static volatile boolean initStatic_called = false;

}
