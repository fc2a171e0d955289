/*
 * Runs the three InstallationTimeTrackingService calls on a background thread and reports results
 * through AsyncService messages, returning null to the caller at once. Each override queues a
 * Runnable under a fixed query string and calls the superclass method. A non-null String result is
 * dispatched tagged with that query and the emitter. The StatusCodeMapper turns a throwable into a
 * status code, and a chain maps it to an error message, trying the method's own mappings before
 * the class-level ones. Codes with no mapping, and -1, go to the default uncaught-exception
 * handler.
 */
package com.brasabex.clovia.shop.services;

import com.joanzapata.android.asyncservice.api.Message;

public final class InstallationTimeTrackingServiceImpl extends InstallationTimeTrackingService {
    private final android.os.Handler __handler = new android.os.Handler(android.os.Looper.getMainLooper());
    /**
     * Turns a throwable into a status code; a result of -1 bypasses the error chain.
     */
    private final com.joanzapata.android.asyncservice.api.ErrorMapper __errorMapper = new com.brasabex.clovia.shop.error.StatusCodeMapper();
    /**
     * Set on every dispatched message, results and errors alike, so receivers can tell which owner
     * made the call.
     */
    private final Object emitter;

    /**
     * initStatic runs before init, and the static flags let only the first instance built run
     * them.
     */
    public InstallationTimeTrackingServiceImpl(Object emitter) {
        super();
        this.emitter = emitter;
        // Assigned before the hooks and before any call, since the superclass builds its network
        // services from this context.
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
    public String doSaveInstallationTimeAsyncWithCache() {
        // The same fixed string is both the task id passed to the executor and the message query,
        // with the "__SERIAL_DEFAULT" key shared by every method here.
        com.joanzapata.android.asyncservice.api.internal.BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Qualified super reaches the network call in the parent instead of
                    // re-entering this override.
                    String result = InstallationTimeTrackingServiceImpl.super.doSaveInstallationTimeAsyncWithCache();
                    // A null body dispatches nothing, neither result nor error.
                    if (result==null) return;

                    com.joanzapata.android.asyncservice.api.Message<?> message = new com.joanzapata.android.asyncservice.api.Message(result);
                    message.setQuery("InstallationTimeTrackingService.doSaveInstallationTimeAsyncWithCache()");
                    message.setEmitter(emitter);
                    com.joanzapata.android.asyncservice.api.internal.AsyncService.dispatch(message);
                } catch (Throwable t) {
                    int statusCode = __errorMapper.mapError(t);
                    // The chain tries the method mappings 503, 400, 0 and 500, then the class
                    // mappings 0, 500, 503, 404 and 400. The first match wins, so 404 gives
                    // ServerInternalError. A code such as 401 matches nothing, leaves m null and
                    // reaches the uncaught handler. Error messages carry the emitter but no query.
                    if (statusCode==-1) Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                    else { Message m; if (statusCode==503) m = new Message<>(new com.brasabex.clovia.shop.error.ServerMaintenanceError()); else if (statusCode==400) m = new Message<>(new com.brasabex.clovia.shop.error.BadRequestError()); else if (statusCode==0) m = new Message<>(new com.brasabex.clovia.shop.error.NoNetworkError()); else if (statusCode==500) m = new Message<>(new com.brasabex.clovia.shop.error.ServerInternalError()); else if (statusCode==0) m = new Message<>(new com.brasabex.clovia.shop.error.NoNetworkError()); else if (statusCode==500) m = new Message<>(new com.brasabex.clovia.shop.error.ServerInternalError()); else if (statusCode==503) m = new Message<>(new com.brasabex.clovia.shop.error.ServerMaintenanceError()); else if (statusCode==404) m = new Message<>(new com.brasabex.clovia.shop.error.ServerInternalError()); else if (statusCode==400) m = new Message<>(new com.brasabex.clovia.shop.error.BadRequestError()); else m=null; if (m!=null) { m.setEmitter(emitter); com.joanzapata.android.asyncservice.api.internal.AsyncService.dispatch(m); } else Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t); }
                }
            }
        }, "InstallationTimeTrackingService.doSaveInstallationTimeAsyncWithCache()", "__SERIAL_DEFAULT" );
        // Returns at once; the result arrives only as a dispatched message.
        return null;
    }

    @Override
    public String doUpdateInstallationTimeCache() {
        // Same flow as the save call, with its own query string and the same error chain.
        com.joanzapata.android.asyncservice.api.internal.BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = InstallationTimeTrackingServiceImpl.super.doUpdateInstallationTimeCache();
                    if (result==null) return;

                    com.joanzapata.android.asyncservice.api.Message<?> message = new com.joanzapata.android.asyncservice.api.Message(result);
                    message.setQuery("InstallationTimeTrackingService.doUpdateInstallationTimeCache()");
                    message.setEmitter(emitter);
                    com.joanzapata.android.asyncservice.api.internal.AsyncService.dispatch(message);
                } catch (Throwable t) {
                    int statusCode = __errorMapper.mapError(t);
                    if (statusCode==-1) Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                    else { Message m; if (statusCode==503) m = new Message<>(new com.brasabex.clovia.shop.error.ServerMaintenanceError()); else if (statusCode==400) m = new Message<>(new com.brasabex.clovia.shop.error.BadRequestError()); else if (statusCode==0) m = new Message<>(new com.brasabex.clovia.shop.error.NoNetworkError()); else if (statusCode==500) m = new Message<>(new com.brasabex.clovia.shop.error.ServerInternalError()); else if (statusCode==0) m = new Message<>(new com.brasabex.clovia.shop.error.NoNetworkError()); else if (statusCode==500) m = new Message<>(new com.brasabex.clovia.shop.error.ServerInternalError()); else if (statusCode==503) m = new Message<>(new com.brasabex.clovia.shop.error.ServerMaintenanceError()); else if (statusCode==404) m = new Message<>(new com.brasabex.clovia.shop.error.ServerInternalError()); else if (statusCode==400) m = new Message<>(new com.brasabex.clovia.shop.error.BadRequestError()); else m=null; if (m!=null) { m.setEmitter(emitter); com.joanzapata.android.asyncservice.api.internal.AsyncService.dispatch(m); } else Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t); }
                }
            }
        }, "InstallationTimeTrackingService.doUpdateInstallationTimeCache()", "__SERIAL_DEFAULT" );
        return null;
    }

    @Override
    public String doUserTrack() {
        // Same flow again, under the doUserTrack query string.
        com.joanzapata.android.asyncservice.api.internal.BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = InstallationTimeTrackingServiceImpl.super.doUserTrack();
                    if (result==null) return;

                    com.joanzapata.android.asyncservice.api.Message<?> message = new com.joanzapata.android.asyncservice.api.Message(result);
                    message.setQuery("InstallationTimeTrackingService.doUserTrack()");
                    message.setEmitter(emitter);
                    com.joanzapata.android.asyncservice.api.internal.AsyncService.dispatch(message);
                } catch (Throwable t) {
                    int statusCode = __errorMapper.mapError(t);
                    // This chain adds 405 after 0, so both 405 and 404 yield ServerInternalError.
                    // For example, a 405 becomes a ServerInternalError message for the emitter.
                    if (statusCode==-1) Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                    else { Message m; if (statusCode==503) m = new Message<>(new com.brasabex.clovia.shop.error.ServerMaintenanceError()); else if (statusCode==400) m = new Message<>(new com.brasabex.clovia.shop.error.BadRequestError()); else if (statusCode==0) m = new Message<>(new com.brasabex.clovia.shop.error.NoNetworkError()); else if (statusCode==405) m = new Message<>(new com.brasabex.clovia.shop.error.ServerInternalError()); else if (statusCode==500) m = new Message<>(new com.brasabex.clovia.shop.error.ServerInternalError()); else if (statusCode==0) m = new Message<>(new com.brasabex.clovia.shop.error.NoNetworkError()); else if (statusCode==500) m = new Message<>(new com.brasabex.clovia.shop.error.ServerInternalError()); else if (statusCode==503) m = new Message<>(new com.brasabex.clovia.shop.error.ServerMaintenanceError()); else if (statusCode==404) m = new Message<>(new com.brasabex.clovia.shop.error.ServerInternalError()); else if (statusCode==400) m = new Message<>(new com.brasabex.clovia.shop.error.BadRequestError()); else m=null; if (m!=null) { m.setEmitter(emitter); com.joanzapata.android.asyncservice.api.internal.AsyncService.dispatch(m); } else Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t); }
                }
            }
        }, "InstallationTimeTrackingService.doUserTrack()", "__SERIAL_DEFAULT" );
        // Null here too; callers listen for the message.
        return null;
    }

    /**
     * Static flags shared by all instances of this class, separate from the flags in other service
     * classes.
     */
    private static volatile boolean initStatic_called, init_called;

}
