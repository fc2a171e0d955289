/*
 * Runs CancelOrderService's requests off the calling thread. Each public override returns null at
 * once and queues a Runnable on BackgroundExecutor. The Runnable calls the inherited plain method,
 * wraps a non-null result in a Message with the call id as query and this instance's emitter, and
 * passes it to AsyncService.dispatch. Failures are mapped by StatusCodeMapper to a code: 0, 400,
 * 500 and 503 become NoNetworkError, BadRequestError, ServerInternalError and
 * ServerMaintenanceError Messages, and anything else goes to the default uncaught exception
 * handler. The constructor sets applicationContext, which the inherited methods need to build
 * their network service.
 */
package com.brasabex.clovia.shop.services;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.error.ServerMaintenanceError;
import com.brasabex.clovia.shop.error.StatusCodeMapper;
import com.brasabex.clovia.shop.model.response.CancelOrder;
import com.brasabex.clovia.shop.model.response.CancelReason;
import com.joanzapata.android.asyncservice.api.ErrorMapper;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;
import com.joanzapata.android.asyncservice.api.internal.BackgroundExecutor;

/**
 * The emitter is stored once and attached to every Message the four tasks dispatch, for results
 * and errors alike.
 */
public final  class CancelOrderServiceImpl  extends CancelOrderService{    private final Object emitter;
    private final Handler __handler = new Handler(Looper.getMainLooper());
    /**
     * Shared by all four tasks; it only converts a throwable into an int code, and the tasks treat
     * -1 as no code.
     */
    private final ErrorMapper __errorMapper = new StatusCodeMapper();

    /**
     * The context must be copied before the hooks run, and before any task runs, because the
     * inherited request methods pass applicationContext to ServiceGenerator.
     */
    public CancelOrderServiceImpl(Object emitter) {this.emitter = emitter;
        applicationContext = AsyncService.context;
        // initStatic is named through CancelOrderService, where the empty static hook is declared;
        // each flag is set before its hook is called.
        if (!initStatic_called) { initStatic_called = true; CancelOrderService.initStatic(); }
        if (!init_called) { init_called = true; init(); }
    }
    /**
     * Static flags, shared across every instance of this class, so a construction that finds a
     * flag already set skips that hook.
     */
    private static volatile boolean init_called = false;
    private static volatile boolean initStatic_called = false;
    /**
     * Returns null immediately; the CancelReason, or an error, reaches the emitter only as a
     * dispatched Message.
     */
    public CancelReason getCancelReason() {
        String __callId = "CancelOrderService.getCancelReason()";
        {
            Runnable __task = (new Runnable() {
                public void run() {
                                        // CancelOrderServiceImpl.super is required: an unqualified
                                        // call would land back in this override and just queue
                                        // another task.
                                        try { final CancelReason result = CancelOrderServiceImpl.super.getCancelReason();
                                            // A null reason ends the task without any Message, so
                                            // the receiver gets neither a result nor an error.
                                            if (result == null) return;
                                                                                        Message msg = new Message(result);
                                                                                        // The query is the fixed call id, so a receiver can
                                                                                        // tell this result apart from one queued by
                                                                                        // getCancelReasonAsync.
                                                                                        msg.setQuery("CancelOrderService.getCancelReason()");
                                                                                        msg.setEmitter(CancelOrderServiceImpl.this.emitter);
                                                                                        AsyncService.dispatch(msg);
                                        } catch (Throwable throwable) {
                                            // Any Throwable is caught, including errors; the int
                                            // code picks which error Message is sent.
                                            int errorCode = __errorMapper.mapError(throwable);
                                            // A code of -1 skips every branch and falls through to
                                            // the default handler.
                                            if (errorCode != -1) {
                                                // Checks run in the class-level mapping order, and
                                                // each returns after dispatching; for example, a
                                                // timeout mapped to 0 sends NoNetworkError and
                                                // stops.
                                                if (errorCode == 0) {
                                                    Message msg = new Message(new NoNetworkError());
                                                    msg.setEmitter(CancelOrderServiceImpl.this.emitter);
                                                    AsyncService.dispatch(msg);
                                                    return;
                                                }
                                                if (errorCode == 500) {
                                                    Message msg = new Message(new ServerInternalError());
                                                    msg.setEmitter(CancelOrderServiceImpl.this.emitter);
                                                    AsyncService.dispatch(msg);
                                                    return;
                                                }
                                                if (errorCode == 503) {
                                                    Message msg = new Message(new ServerMaintenanceError());
                                                    msg.setEmitter(CancelOrderServiceImpl.this.emitter);
                                                    AsyncService.dispatch(msg);
                                                    return;
                                                }
                                                if (errorCode == 400) {
                                                    Message msg = new Message(new BadRequestError());
                                                    msg.setEmitter(CancelOrderServiceImpl.this.emitter);
                                                    AsyncService.dispatch(msg);
                                                    return;
                                                }
                                            }
                                            // Codes with no branch, such as 404, and -1 reach the
                                            // default uncaught exception handler on the worker
                                            // thread instead of the emitter.
                                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                                        }
                                    }
            });
            // Queues the task with its call id and the serial key, then returns without waiting.
            BackgroundExecutor.execute(__task, __callId, "__SERIAL_DEFAULT");
        }
        // Always null; callers must not read a value from this return.
        return null;
    }
    /**
     * Returns null at once. The task runs the request itself, since super.getCancelReasonAsync
     * would reach this class's getCancelReason, which only queues a second task.
     */
    public CancelReason getCancelReasonAsync() {
        // Differs from getCancelReason's id, so Messages from the two entry points carry different
        // queries.
        String __callId = "CancelOrderService.getCancelReasonAsync()";
        {
            Runnable __task = (new Runnable() {
                public void run() {
                                        try { final CancelReason result = CancelOrderServiceImpl.super.getCancelReason();
                                            if (result == null) return;
                                                                                        Message msg = new Message(result);
                                                                                        // Uses this method's own query string, even though
                                                                                        // the request made is the inherited getCancelReason.
                                                                                        msg.setQuery("CancelOrderService.getCancelReasonAsync()");
                                                                                        msg.setEmitter(CancelOrderServiceImpl.this.emitter);
                                                                                        AsyncService.dispatch(msg);
                                        } catch (Throwable throwable) {
                                            int errorCode = __errorMapper.mapError(throwable);
                                            // Same four codes as getCancelReason, checked in the
                                            // method annotation's order; the first match
                                            // dispatches and returns.
                                            if (errorCode != -1) {
                                                if (errorCode == 503) {
                                                    Message msg = new Message(new ServerMaintenanceError());
                                                    msg.setEmitter(CancelOrderServiceImpl.this.emitter);
                                                    AsyncService.dispatch(msg);
                                                    return;
                                                }
                                                if (errorCode == 400) {
                                                    Message msg = new Message(new BadRequestError());
                                                    msg.setEmitter(CancelOrderServiceImpl.this.emitter);
                                                    AsyncService.dispatch(msg);
                                                    return;
                                                }
                                                if (errorCode == 0) {
                                                    Message msg = new Message(new NoNetworkError());
                                                    msg.setEmitter(CancelOrderServiceImpl.this.emitter);
                                                    AsyncService.dispatch(msg);
                                                    return;
                                                }
                                                if (errorCode == 500) {
                                                    Message msg = new Message(new ServerInternalError());
                                                    msg.setEmitter(CancelOrderServiceImpl.this.emitter);
                                                    AsyncService.dispatch(msg);
                                                    return;
                                                }
                                                if (errorCode == 0) {
                                                    Message msg = new Message(new NoNetworkError());
                                                    msg.setEmitter(CancelOrderServiceImpl.this.emitter);
                                                    AsyncService.dispatch(msg);
                                                    return;
                                                }
                                                if (errorCode == 500) {
                                                    Message msg = new Message(new ServerInternalError());
                                                    msg.setEmitter(CancelOrderServiceImpl.this.emitter);
                                                    AsyncService.dispatch(msg);
                                                    return;
                                                }
                                                if (errorCode == 503) {
                                                    Message msg = new Message(new ServerMaintenanceError());
                                                    msg.setEmitter(CancelOrderServiceImpl.this.emitter);
                                                    AsyncService.dispatch(msg);
                                                    return;
                                                }
                                                if (errorCode == 400) {
                                                    Message msg = new Message(new BadRequestError());
                                                    msg.setEmitter(CancelOrderServiceImpl.this.emitter);
                                                    AsyncService.dispatch(msg);
                                                    return;
                                                }
                                            }
                                            // Anything unmatched, or -1, goes to the default
                                            // uncaught exception handler.
                                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                                        }
                                    }
            });
            BackgroundExecutor.execute(__task, __callId, "__SERIAL_DEFAULT");
        }
        // Null at once; the outcome is delivered only through dispatch.
        return null;
    }
    /**
     * The parameter is final so that the anonymous Runnable can capture it and post it later on
     * the worker thread.
     */
    public String doCancelOrder(final CancelOrder instance) {
        // Built from the argument's string form; for example, a null argument gives
        // "CancelOrderService.doCancelOrder(null)". It is final so the task can reuse it as the
        // query.
        final String __callId = "CancelOrderService.doCancelOrder(" 
                                + instance + ")";
        {
            Runnable __task = (new Runnable() {
                public void run() {
                                        // The inherited doCancelOrder runs the POST with the
                                        // captured CancelOrder on the worker thread.
                                        try { final String result = CancelOrderServiceImpl.super.doCancelOrder(instance);
                                            // A null reply from the server ends the task with
                                            // nothing dispatched.
                                            if (result == null) return;
                                                                                        Message msg = new Message(result);
                                                                                        // Unlike the no-argument methods, the query includes
                                                                                        // the argument's text, so two calls with different
                                                                                        // orders produce different queries.
                                                                                        msg.setQuery(__callId);
                                                                                        msg.setEmitter(CancelOrderServiceImpl.this.emitter);
                                                                                        AsyncService.dispatch(msg);
                                        } catch (Throwable throwable) {
                                            // The mapper's code picks the error Message; -1 or an
                                            // unlisted code skips to the default handler.
                                            int errorCode = __errorMapper.mapError(throwable);
                                            if (errorCode != -1) {
                                                // Checks run in the order 0, 500, 503, 400; each
                                                // dispatches one error Message and returns.
                                                if (errorCode == 0) {
                                                    Message msg = new Message(new NoNetworkError());
                                                    msg.setEmitter(CancelOrderServiceImpl.this.emitter);
                                                    AsyncService.dispatch(msg);
                                                    return;
                                                }
                                                if (errorCode == 500) {
                                                    Message msg = new Message(new ServerInternalError());
                                                    msg.setEmitter(CancelOrderServiceImpl.this.emitter);
                                                    AsyncService.dispatch(msg);
                                                    return;
                                                }
                                                if (errorCode == 503) {
                                                    Message msg = new Message(new ServerMaintenanceError());
                                                    msg.setEmitter(CancelOrderServiceImpl.this.emitter);
                                                    AsyncService.dispatch(msg);
                                                    return;
                                                }
                                                if (errorCode == 400) {
                                                    Message msg = new Message(new BadRequestError());
                                                    msg.setEmitter(CancelOrderServiceImpl.this.emitter);
                                                    AsyncService.dispatch(msg);
                                                    return;
                                                }
                                            }
                                            // Any code without a branch, such as 404, reaches the
                                            // default uncaught exception handler here.
                                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                                        }
                                    }
            });
            // Queues the task under the argument-bearing call id and returns without waiting.
            BackgroundExecutor.execute(__task, __callId, "__SERIAL_DEFAULT");
        }
        // Always null; the server's reply arrives only as a Message.
        return null;
    }
    /**
     * Returns null at once. The task runs the request itself, since super.doCancelOrderAsync would
     * reach this class's doCancelOrder, which only queues a second task.
     */
    public String doCancelOrderAsync(final CancelOrder instance) {
        // The prefix differs from doCancelOrder's, so replies from the two entry points carry
        // different queries for the same order.
        final String __callId = "CancelOrderService.doCancelOrderAsync(" 
                                + instance + ")";
        {
            Runnable __task = (new Runnable() {
                public void run() {
                                        // Calls the inherited doCancelOrder, which posts the
                                        // CancelOrder directly instead of queuing again.
                                        try { final String result = CancelOrderServiceImpl.super.doCancelOrder(instance);
                                            if (result == null) return;
                                                                                        Message msg = new Message(result);
                                                                                        // The query includes the argument's string form, as
                                                                                        // in doCancelOrder.
                                                                                        msg.setQuery(__callId);
                                                                                        msg.setEmitter(CancelOrderServiceImpl.this.emitter);
                                                                                        AsyncService.dispatch(msg);
                                        } catch (Throwable throwable) {
                                            // Error codes are checked in this method's annotation
                                            // order, 503, 400, 0, 500; the first match dispatches
                                            // and returns.
                                            int errorCode = __errorMapper.mapError(throwable);
                                            if (errorCode != -1) {
                                                if (errorCode == 503) {
                                                    Message msg = new Message(new ServerMaintenanceError());
                                                    msg.setEmitter(CancelOrderServiceImpl.this.emitter);
                                                    AsyncService.dispatch(msg);
                                                    return;
                                                }
                                                if (errorCode == 400) {
                                                    Message msg = new Message(new BadRequestError());
                                                    msg.setEmitter(CancelOrderServiceImpl.this.emitter);
                                                    AsyncService.dispatch(msg);
                                                    return;
                                                }
                                                if (errorCode == 0) {
                                                    Message msg = new Message(new NoNetworkError());
                                                    msg.setEmitter(CancelOrderServiceImpl.this.emitter);
                                                    AsyncService.dispatch(msg);
                                                    return;
                                                }
                                                if (errorCode == 500) {
                                                    Message msg = new Message(new ServerInternalError());
                                                    msg.setEmitter(CancelOrderServiceImpl.this.emitter);
                                                    AsyncService.dispatch(msg);
                                                    return;
                                                }
                                                if (errorCode == 0) {
                                                    Message msg = new Message(new NoNetworkError());
                                                    msg.setEmitter(CancelOrderServiceImpl.this.emitter);
                                                    AsyncService.dispatch(msg);
                                                    return;
                                                }
                                                if (errorCode == 500) {
                                                    Message msg = new Message(new ServerInternalError());
                                                    msg.setEmitter(CancelOrderServiceImpl.this.emitter);
                                                    AsyncService.dispatch(msg);
                                                    return;
                                                }
                                                if (errorCode == 503) {
                                                    Message msg = new Message(new ServerMaintenanceError());
                                                    msg.setEmitter(CancelOrderServiceImpl.this.emitter);
                                                    AsyncService.dispatch(msg);
                                                    return;
                                                }
                                                if (errorCode == 400) {
                                                    Message msg = new Message(new BadRequestError());
                                                    msg.setEmitter(CancelOrderServiceImpl.this.emitter);
                                                    AsyncService.dispatch(msg);
                                                    return;
                                                }
                                            }
                                            // -1 and unlisted codes go to the default uncaught
                                            // exception handler on the worker thread.
                                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                                        }
                                    }
            });
            // Queues the task and returns immediately.
            BackgroundExecutor.execute(__task, __callId, "__SERIAL_DEFAULT");
        }
        // Always null to the caller.
        return null;
    }}
