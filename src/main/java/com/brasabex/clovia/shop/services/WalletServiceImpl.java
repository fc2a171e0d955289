/*
 * Runs WalletService.getWalletWithCache as a queued background task and reports the outcome only
 * through AsyncService.dispatch, returning null to the caller. A non-null Wallet goes out tagged
 * with the fixed call id and the emitter, and a null Wallet sends nothing. A failure is turned
 * into a status code by StatusCodeMapper: codes 0, 400, 401, 500 and 503 become typed error
 * messages, and any other value, including 404 and -1, reaches the default uncaught exception
 * handler. The constructor sets applicationContext and runs the one-time init hooks that getWallet
 * depends on.
 */
package com.brasabex.clovia.shop.services;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.StatusCodeMapper;
import com.brasabex.clovia.shop.model.response.Wallet;
import com.joanzapata.android.asyncservice.api.ErrorMapper;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;
import com.joanzapata.android.asyncservice.api.internal.BackgroundExecutor;

/**
 * Runs the WalletService calls on a background executor and dispatches their
 * results, or the errors mapped from their status codes, as messages.
 */
public final class WalletServiceImpl extends WalletService {

    private final Handler __handler = new Handler(Looper.getMainLooper());

    /**
     * Shared by all of this instance's tasks. A result of -1 from mapError means the throwable has
     * no status code to report.
     */
    private final ErrorMapper __errorMapper = new StatusCodeMapper();

    /** Attached to every dispatched message */
    private final Object emitter;

    /** Set once init() has run */
    private volatile static boolean init_called = false;

    /** Set once initStatic() has run */
    private volatile static boolean initStatic_called = false;

    /**
     * Create an AsyncService attached to given emitter
     */
    public WalletServiceImpl(Object emitter) {
        // The emitter is stored first and the context is copied before the hooks run. That way the
        // inherited getWallet finds applicationContext set by the time any queued task calls it.
        this.emitter = emitter;
        applicationContext = AsyncService.context;
        // These static flags are shared by every WalletServiceImpl and are separate from
        // UserServiceImpl's. Each is set before its hook runs, so a hook that throws is not
        // retried by a later construction.
        if(!initStatic_called) {
            initStatic_called = true;
            initStatic();
        }
        if(!init_called) {
            init_called = true;
            init();
        }
    }

    /**
     * @see WalletService
     */
    @Override
    public Wallet getWalletWithCache(){
        // The method takes no arguments, so every call gets the same id. Success messages from
        // different calls carry identical queries and cannot be told apart by query.
        final String callId = "WalletService.getWalletWithCache()";

        BackgroundExecutor.execute(new Runnable() {
            @Override public void run() {
                try {
                    // getWallet runs inside the task, so creating the network service and making
                    // the request happen here, not in the method that queued it.
                    Wallet result = WalletServiceImpl.super.getWalletWithCache();
                    if(result == null) {
                        return;
                    }
                    Message<Wallet> message = new Message<Wallet>(result);
                    message.setQuery(callId);
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                }
                catch (Throwable throwable) {
                    int statusCode = __errorMapper.mapError(throwable);
                    // The first equal code wins. 400 is matched as BadRequestError and 401 as
                    // UnAuthorizedError. A mapped 404 is not listed and goes to the uncaught
                    // handler.
                    if (statusCode != -1) {
                        
                            if (statusCode == 0) {
                                Message<com.brasabex.clovia.shop.error.NoNetworkError> message =
                                        new Message<com.brasabex.clovia.shop.error.NoNetworkError>(new com.brasabex.clovia.shop.error.NoNetworkError());
                                message.setEmitter(emitter);
                                AsyncService.dispatch(message);
                                return;
                            }
                        
                            if (statusCode == 500) {
                                Message<com.brasabex.clovia.shop.error.ServerInternalError> message =
                                        new Message<com.brasabex.clovia.shop.error.ServerInternalError>(new com.brasabex.clovia.shop.error.ServerInternalError());
                                message.setEmitter(emitter);
                                AsyncService.dispatch(message);
                                return;
                            }
                        
                            if (statusCode == 503) {
                                Message<com.brasabex.clovia.shop.error.ServerMaintenanceError> message =
                                        new Message<com.brasabex.clovia.shop.error.ServerMaintenanceError>(new com.brasabex.clovia.shop.error.ServerMaintenanceError());
                                message.setEmitter(emitter);
                                AsyncService.dispatch(message);
                                return;
                            }
                        
                            if (statusCode == 400) {
                                Message<com.brasabex.clovia.shop.error.BadRequestError> message =
                                        new Message<com.brasabex.clovia.shop.error.BadRequestError>(new com.brasabex.clovia.shop.error.BadRequestError());
                                message.setEmitter(emitter);
                                AsyncService.dispatch(message);
                                return;
                            }
                        
                            if (statusCode == 401) {
                                Message<com.brasabex.clovia.shop.error.UnAuthorizedError> message =
                                        new Message<com.brasabex.clovia.shop.error.UnAuthorizedError>(new com.brasabex.clovia.shop.error.UnAuthorizedError());
                                message.setEmitter(emitter);
                                AsyncService.dispatch(message);
                                return;
                            }
                        
                            if (statusCode == 0) {
                                Message<com.brasabex.clovia.shop.error.NoNetworkError> message =
                                        new Message<com.brasabex.clovia.shop.error.NoNetworkError>(new com.brasabex.clovia.shop.error.NoNetworkError());
                                message.setEmitter(emitter);
                                AsyncService.dispatch(message);
                                return;
                            }
                        
                            if (statusCode == 500) {
                                Message<com.brasabex.clovia.shop.error.ServerInternalError> message =
                                        new Message<com.brasabex.clovia.shop.error.ServerInternalError>(new com.brasabex.clovia.shop.error.ServerInternalError());
                                message.setEmitter(emitter);
                                AsyncService.dispatch(message);
                                return;
                            }
                        
                            if (statusCode == 503) {
                                Message<com.brasabex.clovia.shop.error.ServerMaintenanceError> message =
                                        new Message<com.brasabex.clovia.shop.error.ServerMaintenanceError>(new com.brasabex.clovia.shop.error.ServerMaintenanceError());
                                message.setEmitter(emitter);
                                AsyncService.dispatch(message);
                                return;
                            }
                        
                            if (statusCode == 400) {
                                Message<com.brasabex.clovia.shop.error.ServerMaintenanceError> message =
                                        new Message<com.brasabex.clovia.shop.error.ServerMaintenanceError>(new com.brasabex.clovia.shop.error.ServerMaintenanceError());
                                message.setEmitter(emitter);
                                AsyncService.dispatch(message);
                                return;
                            }
                        
                    }
                    // Reached for -1 and for any code not listed above. The throwable is passed to
                    // the process-wide default handler.
                    Thread.UncaughtExceptionHandler uncaughtExceptionHandler
                            = Thread.getDefaultUncaughtExceptionHandler();

                    uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), throwable);
                }
            }
        }, callId, "__SERIAL_DEFAULT");

        // Always null. Read the Wallet from the dispatched Message<Wallet>.
        return null;
    }

}
