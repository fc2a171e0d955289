/*
 * Runs each HotOrNotService call on a background thread and reports the outcome through
 * AsyncService messages instead of return values. Each override queues a Runnable that calls the
 * superclass version. It wraps a non-null result in a Message tagged with the call id and the
 * emitter, dispatches it, and returns null to the caller at once. The StatusCodeMapper turns a
 * throwable into a status code, which becomes an error message or goes to the thread's default
 * uncaught-exception handler. The constructor sets applicationContext and runs the init hooks.
 */
package com.brasabex.clovia.shop.services;

import com.joanzapata.android.asyncservice.api.Message;

public final class HotOrNotServiceImpl extends HotOrNotService {
    private final android.os.Handler __handler = new android.os.Handler(android.os.Looper.getMainLooper());
    private final com.joanzapata.android.asyncservice.api.ErrorMapper __errorMapper = new com.brasabex.clovia.shop.error.StatusCodeMapper();
    /**
     * Attached to every message these methods dispatch, results and errors alike, so receivers can
     * tell which owner started the call.
     */
    private final Object emitter;

    /**
     * The static flags let only the first instance built run initStatic and then init; later
     * instances skip both.
     */
    public HotOrNotServiceImpl(Object emitter) {
        super();
        this.emitter = emitter;
        // Set before the init hooks run, so they and the superclass calls see the shared context.
        applicationContext = com.joanzapata.android.asyncservice.api.internal.AsyncService.context;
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
    public com.brasabex.clovia.shop.model.response.Products getProductListAsyncWithCache(final com.brasabex.clovia.shop.model.request.HotItemRequestObject requestObject) {
        // Built from requestObject's toString, so a request printing as R gives
        // "HotOrNotService.getProductListAsyncWithCache(R)". It serves as both the message query
        // and the executor task id.
        final String callId = ("HotOrNotService.getProductListAsyncWithCache("+requestObject+")");
        com.joanzapata.android.asyncservice.api.internal.BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Qualified super is needed inside the anonymous Runnable to reach the
                    // parent's implementation rather than re-entering this override.
                    com.brasabex.clovia.shop.model.response.Products result = HotOrNotServiceImpl.super.getProductListAsyncWithCache(requestObject);
                    // A null result dispatches nothing, so listeners get neither a result nor an
                    // error.
                    if (result==null) return;

                    com.joanzapata.android.asyncservice.api.Message<?> message = new com.joanzapata.android.asyncservice.api.Message(result);
                    message.setQuery(callId);
                    message.setEmitter(emitter);
                    com.joanzapata.android.asyncservice.api.internal.AsyncService.dispatch(message);
                } catch (Throwable t) {
                    int statusCode = __errorMapper.mapError(t);
                    // A code of -1 skips the chain. Otherwise the first match wins: 503 gives
                    // maintenance, 400 bad request, 0 no network, and 401 and 500 internal error.
                    // Any other code, such as 404, leaves m null and also goes to the uncaught
                    // handler. Error messages get the emitter but no query.
                    if (statusCode==-1) Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                    else { Message m; if (statusCode==503) m = new Message<>(new com.brasabex.clovia.shop.error.ServerMaintenanceError()); else if (statusCode==400) m = new Message<>(new com.brasabex.clovia.shop.error.BadRequestError()); else if (statusCode==0) m = new Message<>(new com.brasabex.clovia.shop.error.NoNetworkError()); else if (statusCode==401) m = new Message<>(new com.brasabex.clovia.shop.error.ServerInternalError()); else if (statusCode==500) m = new Message<>(new com.brasabex.clovia.shop.error.ServerInternalError()); else if (statusCode==0) m = new Message<>(new com.brasabex.clovia.shop.error.NoNetworkError()); else if (statusCode==500) m = new Message<>(new com.brasabex.clovia.shop.error.ServerInternalError()); else if (statusCode==401) m = new Message<>(new com.brasabex.clovia.shop.error.ServerInternalError()); else if (statusCode==503) m = new Message<>(new com.brasabex.clovia.shop.error.ServerMaintenanceError()); else if (statusCode==400) m = new Message<>(new com.brasabex.clovia.shop.error.BadRequestError()); else m=null; if (m!=null) { m.setEmitter(emitter); com.joanzapata.android.asyncservice.api.internal.AsyncService.dispatch(m); } else Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t); }
                }
            }
        }, callId, "__SERIAL_DEFAULT" );
        // The caller gets null immediately; the real Products arrive later as a dispatched
        // message.
        return null;
    }

    @Override
    public String doSaveScoreAsync(final com.brasabex.clovia.shop.hotnotutils.ScoreManger scoreManger) {
        final String callId = ("HotOrNotService.doSaveScoreAsync("+scoreManger+")");
        com.joanzapata.android.asyncservice.api.internal.BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Same flow as the product call, with a String result and a call id built from
                    // scoreManger's toString.
                    String result = HotOrNotServiceImpl.super.doSaveScoreAsync(scoreManger);
                    if (result==null) return;

                    com.joanzapata.android.asyncservice.api.Message<?> message = new com.joanzapata.android.asyncservice.api.Message(result);
                    message.setQuery(callId);
                    message.setEmitter(emitter);
                    com.joanzapata.android.asyncservice.api.internal.AsyncService.dispatch(message);
                } catch (Throwable t) {
                    int statusCode = __errorMapper.mapError(t);
                    if (statusCode==-1) Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                    else { Message m; if (statusCode==503) m = new Message<>(new com.brasabex.clovia.shop.error.ServerMaintenanceError()); else if (statusCode==400) m = new Message<>(new com.brasabex.clovia.shop.error.BadRequestError()); else if (statusCode==0) m = new Message<>(new com.brasabex.clovia.shop.error.NoNetworkError()); else if (statusCode==401) m = new Message<>(new com.brasabex.clovia.shop.error.ServerInternalError()); else if (statusCode==500) m = new Message<>(new com.brasabex.clovia.shop.error.ServerInternalError()); else if (statusCode==0) m = new Message<>(new com.brasabex.clovia.shop.error.NoNetworkError()); else if (statusCode==500) m = new Message<>(new com.brasabex.clovia.shop.error.ServerInternalError()); else if (statusCode==401) m = new Message<>(new com.brasabex.clovia.shop.error.ServerInternalError()); else if (statusCode==503) m = new Message<>(new com.brasabex.clovia.shop.error.ServerMaintenanceError()); else if (statusCode==400) m = new Message<>(new com.brasabex.clovia.shop.error.BadRequestError()); else m=null; if (m!=null) { m.setEmitter(emitter); com.joanzapata.android.asyncservice.api.internal.AsyncService.dispatch(m); } else Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t); }
                }
            }
        }, callId, "__SERIAL_DEFAULT" );
        return null;
    }

    /**
     * Static, so shared by every instance of this class; they make the init hooks run once per
     * class rather than once per instance.
     */
    private static volatile boolean initStatic_called, init_called;

}
