/*
 * Wraps the two cache getters inherited from BffService so that each call returns null right away
 * and the real lookup runs on a background task. The task calls the superclass method. A non-null
 * result is wrapped in a Message tagged with a query string and this instance's emitter, then
 * passed to AsyncService.dispatch. A throwable is turned into a status code by StatusCodeMapper;
 * codes 0, 400, 500 and 503 become an error Message for the same emitter, and anything else goes
 * to the thread's default uncaught exception handler. The constructor must run first, since it
 * sets applicationContext and calls the init hooks.
 */
package com.brasabex.clovia.shop.services;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.error.ServerMaintenanceError;
import com.brasabex.clovia.shop.error.StatusCodeMapper;
import com.brasabex.clovia.shop.model.response.BffBasicInfo;
import com.brasabex.clovia.shop.model.response.HoNCoupon;
import com.brasabex.clovia.shop.model.response.HoNCouponError;
import com.joanzapata.android.asyncservice.api.ErrorMapper;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;
import com.joanzapata.android.asyncservice.api.internal.BackgroundExecutor;

/**
 * The emitter is kept exactly as passed, is never reassigned, and is set on every Message this
 * class dispatches, whether that Message carries a result or an error.
 */
public final  class BffServiceImpl  extends BffService{    private final Object emitter;
    private final Handler __handler = new Handler(Looper.getMainLooper());
    /**
     * One mapper per service object, shared by both background tasks; it only turns a throwable
     * into an int code, and the tasks treat -1 as no usable code.
     */
    private final ErrorMapper __errorMapper = new StatusCodeMapper();

    /**
     * Stores the emitter, then takes the context from AsyncService before calling the init hooks,
     * so the hooks already see applicationContext set.
     */
    public BffServiceImpl(Object emitter) {this.emitter = emitter;
        applicationContext = AsyncService.context;
        // Each flag is set before its hook runs, so later constructions skip that hook; initStatic
        // is checked before init, so on the first construction it runs first.
        if (!initStatic_called) { initStatic_called = true; initStatic(); }
        if (!init_called) { init_called = true; init(); }
    }
    /**
     * Static, so these flags are shared by every instance of this class rather than kept per
     * object.
     */
    private static volatile boolean init_called = false;
    private static volatile boolean initStatic_called = false;
    /**
     * Never returns the info itself: it queues a task and returns null, so callers must receive
     * the BffBasicInfo as a dispatched Message.
     */
    public BffBasicInfo getDashBoardInfoWithCache() {
        // A fixed string, because the method takes no arguments; it is passed to
        // BackgroundExecutor together with the task.
        String __callId = "BffService.getDashBoardInfoWithCache()";
        {
            Runnable __task = (new Runnable() {
                public void run() {
                                        // BffServiceImpl.super reaches the inherited lookup; an
                                        // unqualified call would hit this override and only queue
                                        // another task.
                                        try { final BffBasicInfo result = BffServiceImpl.super.getDashBoardInfoWithCache();
                                            // A null result ends the task quietly: no Message is
                                            // sent, not even an error, so a listener waiting on
                                            // this query hears nothing.
                                            if (result == null) return;
                                                                                        Message msg = new Message(result);
                                                                                        // The query equals the call id, so a receiver can
                                                                                        // match the result to this method; the error
                                                                                        // Messages below set no query at all.
                                                                                        msg.setQuery("BffService.getDashBoardInfoWithCache()");
                                                                                        msg.setEmitter(BffServiceImpl.this.emitter);
                                                                                        AsyncService.dispatch(msg);
                                        } catch (Throwable throwable) {
                                            // Any Throwable lands here, errors included; the
                                            // mapper's int alone decides which error Message, if
                                            // any, is sent.
                                            int errorCode = __errorMapper.mapError(throwable);
                                            // When the code is -1, every branch is skipped and the
                                            // throwable goes straight to the default handler
                                            // below.
                                            if (errorCode != -1) {
                                                // Checks run in order and each returns after
                                                // dispatching, so the first matching code decides
                                                // the Message; for example, 503 sends
                                                // ServerMaintenanceError and stops.
                                                if (errorCode == 503) {
                                                    // The error Message carries a fresh error object and
                                                    // the emitter but no query, so only the error's type
                                                    // tells the receiver what failed.
                                                    Message msg = new Message(new ServerMaintenanceError());
                                                    msg.setEmitter(BffServiceImpl.this.emitter);
                                                    AsyncService.dispatch(msg);
                                                    return;
                                                }
                                                if (errorCode == 400) {
                                                    Message msg = new Message(new BadRequestError());
                                                    msg.setEmitter(BffServiceImpl.this.emitter);
                                                    AsyncService.dispatch(msg);
                                                    return;
                                                }
                                                if (errorCode == 0) {
                                                    Message msg = new Message(new NoNetworkError());
                                                    msg.setEmitter(BffServiceImpl.this.emitter);
                                                    AsyncService.dispatch(msg);
                                                    return;
                                                }
                                                if (errorCode == 500) {
                                                    Message msg = new Message(new ServerInternalError());
                                                    msg.setEmitter(BffServiceImpl.this.emitter);
                                                    AsyncService.dispatch(msg);
                                                    return;
                                                }
                                                if (errorCode == 0) {
                                                    Message msg = new Message(new NoNetworkError());
                                                    msg.setEmitter(BffServiceImpl.this.emitter);
                                                    AsyncService.dispatch(msg);
                                                    return;
                                                }
                                                if (errorCode == 500) {
                                                    Message msg = new Message(new ServerInternalError());
                                                    msg.setEmitter(BffServiceImpl.this.emitter);
                                                    AsyncService.dispatch(msg);
                                                    return;
                                                }
                                                if (errorCode == 503) {
                                                    Message msg = new Message(new ServerMaintenanceError());
                                                    msg.setEmitter(BffServiceImpl.this.emitter);
                                                    AsyncService.dispatch(msg);
                                                    return;
                                                }
                                                if (errorCode == 400) {
                                                    Message msg = new Message(new BadRequestError());
                                                    msg.setEmitter(BffServiceImpl.this.emitter);
                                                    AsyncService.dispatch(msg);
                                                    return;
                                                }
                                            }
                                            // Reached for -1 and for codes with no branch, such as
                                            // 404: the throwable is handed to the default uncaught
                                            // exception handler on the worker thread instead of
                                            // being dispatched.
                                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                                        }
                                    }
            });
            // Hands the task to BackgroundExecutor with the call id and the serial key; the method
            // then returns without waiting for the task.
            BackgroundExecutor.execute(__task, __callId, "__SERIAL_DEFAULT");
        }
        // null is the only direct return value; the real result comes only through
        // AsyncService.dispatch.
        return null;
    }
    /**
     * Follows the same pattern as the dashboard getter, but for the coupon cache: it returns null
     * and delivers a HoNCoupon or an error as a Message.
     */
    public HoNCoupon getBffCouponCache() {
        String __callId = "BffService.getBffCouponCache()";
        {
            Runnable __task = (new Runnable() {
                public void run() {
                                        // The inherited getBffCouponCache does the actual lookup,
                                        // here on the worker thread.
                                        try { final HoNCoupon result = BffServiceImpl.super.getBffCouponCache();
                                            if (result == null) return;
                                                                                        Message msg = new Message(result);
                                                                                        msg.setQuery("BffService.getBffCouponCache()");
                                                                                        msg.setEmitter(BffServiceImpl.this.emitter);
                                                                                        AsyncService.dispatch(msg);
                                        } catch (Throwable throwable) {
                                            int errorCode = __errorMapper.mapError(throwable);
                                            if (errorCode != -1) {
                                                if (errorCode == 503) {
                                                    Message msg = new Message(new ServerMaintenanceError());
                                                    msg.setEmitter(BffServiceImpl.this.emitter);
                                                    AsyncService.dispatch(msg);
                                                    return;
                                                }
                                                // A 400 here is sent as HoNCouponError rather than
                                                // BadRequestError, because this check comes before
                                                // the later 400 check and returns first.
                                                if (errorCode == 400) {
                                                    Message msg = new Message(new HoNCouponError());
                                                    msg.setEmitter(BffServiceImpl.this.emitter);
                                                    AsyncService.dispatch(msg);
                                                    return;
                                                }
                                                if (errorCode == 0) {
                                                    Message msg = new Message(new NoNetworkError());
                                                    msg.setEmitter(BffServiceImpl.this.emitter);
                                                    AsyncService.dispatch(msg);
                                                    return;
                                                }
                                                if (errorCode == 500) {
                                                    Message msg = new Message(new ServerInternalError());
                                                    msg.setEmitter(BffServiceImpl.this.emitter);
                                                    AsyncService.dispatch(msg);
                                                    return;
                                                }
                                                if (errorCode == 0) {
                                                    Message msg = new Message(new NoNetworkError());
                                                    msg.setEmitter(BffServiceImpl.this.emitter);
                                                    AsyncService.dispatch(msg);
                                                    return;
                                                }
                                                if (errorCode == 500) {
                                                    Message msg = new Message(new ServerInternalError());
                                                    msg.setEmitter(BffServiceImpl.this.emitter);
                                                    AsyncService.dispatch(msg);
                                                    return;
                                                }
                                                if (errorCode == 503) {
                                                    Message msg = new Message(new ServerMaintenanceError());
                                                    msg.setEmitter(BffServiceImpl.this.emitter);
                                                    AsyncService.dispatch(msg);
                                                    return;
                                                }
                                                if (errorCode == 400) {
                                                    Message msg = new Message(new BadRequestError());
                                                    msg.setEmitter(BffServiceImpl.this.emitter);
                                                    AsyncService.dispatch(msg);
                                                    return;
                                                }
                                            }
                                            // A code of -1, or any code other than 0, 400, 500 and
                                            // 503, ends up with the default uncaught exception
                                            // handler.
                                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                                        }
                                    }
            });
            BackgroundExecutor.execute(__task, __callId, "__SERIAL_DEFAULT");
        }
        // Callers always get null here; the coupon arrives only through dispatch.
        return null;
    }}
