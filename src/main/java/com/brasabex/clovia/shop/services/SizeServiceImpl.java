/*
 * Runs each size lookup off the calling thread and reports the outcome as a message instead of a
 * return value. Every public method builds a callId from its name and argument, queues a Runnable
 * on BackgroundExecutor under the queue name "__SERIAL_DEFAULT", and returns null at once. The
 * Runnable calls the matching superclass method. It wraps a non-null result in a Message tagged
 * with the callId and the emitter, and hands it to AsyncService.dispatch. Failures go through
 * StatusCodeMapper: codes 0, 500, 503 and 400 become error messages, and any other code goes to
 * the default uncaught exception handler.
 */
package com.brasabex.clovia.shop.services;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.error.ServerMaintenanceError;
import com.brasabex.clovia.shop.error.StatusCodeMapper;
import com.brasabex.clovia.shop.model.response.AvailableSize;
import com.brasabex.clovia.shop.model.response.SizeOrder;
import com.joanzapata.android.asyncservice.api.ErrorMapper;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;
import com.joanzapata.android.asyncservice.api.internal.BackgroundExecutor;

public final class SizeServiceImpl extends SizeService {

    /**
     * Both flags are static, so every instance shares them: once the first constructor has set
     * one, later constructors skip the matching hook. Volatile makes a set flag visible to
     * constructors running on other threads.
     */
    private static volatile boolean initStatic_called;
    private static volatile boolean init_called;
    private final Handler __handler = new Handler(Looper.getMainLooper());
    /**
     * Turns a caught Throwable into an int status code; each catch block treats -1 as no code and
     * has an error message only for 0, 500, 503 and 400.
     */
    private final ErrorMapper __errorMapper = new StatusCodeMapper();
    /**
     * Set on every message this instance dispatches, success or error, so each message carries the
     * object this service was created for.
     */
    private final Object emitter;

    /**
     * The emitter is kept as given, null included; the context is read from the static
     * AsyncService.context once, so a later change to that field is not seen by this instance.
     */
    public SizeServiceImpl(Object emitter) {
        this.emitter = emitter;
        // Assigned before the hooks run, so initStatic and init already see applicationContext if
        // they use it.
        this.applicationContext = AsyncService.context;
        // initStatic runs before init on the first construction; each flag is set before its hook
        // runs, so a hook that throws is not retried by a later constructor.
        if (!initStatic_called) {
            initStatic_called = true;
            initStatic();
        }
        if (!init_called) {
            init_called = true;
            init();
        }
    }

    /**
     * Returns null at once; the AvailableSize arrives later as a Message whose query equals
     * callId. Example: slug "s-32" gives query "SizeService.getSize(s-32)", and a null slug gives
     * "SizeService.getSize(null)" by string concatenation.
     */
    public AvailableSize getSize(final String slug) {
        final String callId = "SizeService.getSize(" + slug + ")";

        // All five methods pass the same queue name "__SERIAL_DEFAULT", and callId is handed to
        // execute as well as used as the message query.
        BackgroundExecutor.execute(new Runnable() {
            public void run() {
                try {
                    // SizeServiceImpl.super reaches SizeService.getSize; inside the anonymous
                    // Runnable a bare getSize(slug) would call this override again and queue
                    // another task instead of doing the work.
                    AvailableSize result = SizeServiceImpl.super.getSize(slug);
                    // A null result dispatches nothing and calls no handler, so nobody hears about
                    // this call at all.
                    if(result != null) {
                        Message<AvailableSize> message = new Message<AvailableSize>(result);
                        // Only success messages get the query; the error messages below carry just
                        // the emitter.
                        message.setQuery(callId);
                        message.setEmitter(emitter);
                        AsyncService.dispatch(message);
                    }
                } catch (Throwable throwable) {
                    // Catching Throwable means errors as well as exceptions from the superclass
                    // call end up here. Example: a throwable mapped to 503 fails the 0 and 500
                    // tests and sends a ServerMaintenanceError.
                    int code = __errorMapper.mapError(throwable);
                    // -1 skips every branch and falls through to the uncaught exception handler.
                    if(code != -1) {
                        if(code == 0) {
                            Message<NoNetworkError> message = new Message<NoNetworkError>(new NoNetworkError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            // Returning here keeps a mapped failure away from the uncaught
                            // exception handler below.
                            return;
                        } else if(code == 500) {
                            Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        } else if(code == 503) {
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        } else if(code == 400) {
                            Message<BadRequestError> message = new Message<BadRequestError>(new BadRequestError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                    }
                    // Reached for -1 and for any code without a branch, such as 401 or 404; the
                    // throwable goes to the default handler on the executor's thread, not to the
                    // caller, who has already received null.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        }, callId, "__SERIAL_DEFAULT");
        // The caller always gets null; the real value only travels through the dispatched message.
        return null;
    }

    /**
     * Same flow as getSize, with a callId built from this method's name, so its result message
     * carries a different query from a getSize result for the same slug.
     */
    public AvailableSize getSizeAsyncWithCache(final String slug) {
        final String callId = "SizeService.getSizeAsyncWithCache(" + slug + ")";

        BackgroundExecutor.execute(new Runnable() {
            public void run() {
                try {
                    // Calls super.getSize, so the fetched AvailableSize is what getSize would
                    // fetch; only the query on the message differs.
                    AvailableSize result = SizeServiceImpl.super.getSize(slug);
                    if(result != null) {
                        Message<AvailableSize> message = new Message<AvailableSize>(result);
                        message.setQuery(callId);
                        message.setEmitter(emitter);
                        AsyncService.dispatch(message);
                    }
                } catch (Throwable throwable) {
                    // Tests the codes in the order 503, 400, 0, 500; each code still maps to the
                    // same error type as in getSize.
                    int code = __errorMapper.mapError(throwable);
                    if(code != -1) {
                        if(code == 503) {
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        } else if(code == 400) {
                            Message<BadRequestError> message = new Message<BadRequestError>(new BadRequestError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        } else if(code == 0) {
                            Message<NoNetworkError> message = new Message<NoNetworkError>(new NoNetworkError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        } else if(code == 500) {
                            Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        } else if(code == 0) {
                            Message<NoNetworkError> message = new Message<NoNetworkError>(new NoNetworkError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        } else if(code == 500) {
                            Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        } else if(code == 503) {
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        } else if(code == 400) {
                            Message<BadRequestError> message = new Message<BadRequestError>(new BadRequestError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                    }
                    // Codes outside 0, 500, 503 and 400 land here, as in getSize.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        }, callId, "__SERIAL_DEFAULT");
        return null;
    }

    /**
     * Queues super.getAllPossibleSize(slug); example: slug "s-32" gives query
     * "SizeService.getAllPossibleSize(s-32)".
     */
    public AvailableSize getAllPossibleSize(final String slug) {
        final String callId = "SizeService.getAllPossibleSize(" + slug + ")";

        BackgroundExecutor.execute(new Runnable() {
            public void run() {
                try {
                    // SizeServiceImpl.super avoids re-entering this override, which would only
                    // queue another task.
                    AvailableSize result = SizeServiceImpl.super.getAllPossibleSize(slug);
                    if(result != null) {
                        Message<AvailableSize> message = new Message<AvailableSize>(result);
                        message.setQuery(callId);
                        message.setEmitter(emitter);
                        AsyncService.dispatch(message);
                    }
                } catch (Throwable throwable) {
                    // Same code-to-error mapping and order as getSize.
                    int code = __errorMapper.mapError(throwable);
                    if(code != -1) {
                        if(code == 0) {
                            Message<NoNetworkError> message = new Message<NoNetworkError>(new NoNetworkError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        } else if(code == 500) {
                            Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        } else if(code == 503) {
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        } else if(code == 400) {
                            Message<BadRequestError> message = new Message<BadRequestError>(new BadRequestError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                    }
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        }, callId, "__SERIAL_DEFAULT");
        return null;
    }

    /**
     * Same work as getAllPossibleSize, tagged with query
     * "SizeService.getAllPossibleSizeAsyncWithCache(" + slug + ")" so the two results carry
     * different queries.
     */
    public AvailableSize getAllPossibleSizeAsyncWithCache(final String slug) {
        final String callId = "SizeService.getAllPossibleSizeAsyncWithCache(" + slug + ")";

        BackgroundExecutor.execute(new Runnable() {
            public void run() {
                try {
                    // The same superclass call as getAllPossibleSize; only the callId differs.
                    AvailableSize result = SizeServiceImpl.super.getAllPossibleSize(slug);
                    if(result != null) {
                        Message<AvailableSize> message = new Message<AvailableSize>(result);
                        message.setQuery(callId);
                        message.setEmitter(emitter);
                        AsyncService.dispatch(message);
                    }
                } catch (Throwable throwable) {
                    // Same code-to-error mapping as getAllPossibleSize, checked in the order 503,
                    // 400, 0, 500.
                    int code = __errorMapper.mapError(throwable);
                    if(code != -1) {
                        if(code == 503) {
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        } else if(code == 400) {
                            Message<BadRequestError> message = new Message<BadRequestError>(new BadRequestError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        } else if(code == 0) {
                            Message<NoNetworkError> message = new Message<NoNetworkError>(new NoNetworkError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        } else if(code == 500) {
                            Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        } else if(code == 0) {
                            Message<NoNetworkError> message = new Message<NoNetworkError>(new NoNetworkError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        } else if(code == 500) {
                            Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        } else if(code == 503) {
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        } else if(code == 400) {
                            Message<BadRequestError> message = new Message<BadRequestError>(new BadRequestError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                    }
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        }, callId, "__SERIAL_DEFAULT");
        return null;
    }

    /**
     * Takes no argument, so every call uses the same query "SizeService.getSizeOrderAsync()" and
     * two pending calls cannot be told apart by query.
     */
    public SizeOrder getSizeOrderAsync(){
        final String callId = "SizeService.getSizeOrderAsync()";

        BackgroundExecutor.execute(new Runnable() {
            public void run() {
                try {
                    // The superclass returns a SizeOrder rather than an AvailableSize, so the
                    // success message is a Message<SizeOrder>.
                    SizeOrder result = SizeServiceImpl.super.getSizeOrderAsync();
                    if(result != null) {
                        Message<SizeOrder> message = new Message<SizeOrder>(result);
                        message.setQuery(callId);
                        message.setEmitter(emitter);
                        AsyncService.dispatch(message);
                    }
                } catch (Throwable throwable) {
                    // Same mapping as the other methods: 503, 400, 0 and 500 each send their own
                    // error message.
                    int code = __errorMapper.mapError(throwable);
                    if(code != -1) {
                        if(code == 503) {
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        } else if(code == 400) {
                            Message<BadRequestError> message = new Message<BadRequestError>(new BadRequestError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        } else if(code == 0) {
                            Message<NoNetworkError> message = new Message<NoNetworkError>(new NoNetworkError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        } else if(code == 500) {
                            Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        } else if(code == 0) {
                            Message<NoNetworkError> message = new Message<NoNetworkError>(new NoNetworkError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        } else if(code == 500) {
                            Message<ServerInternalError> message = new Message<ServerInternalError>(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        } else if(code == 503) {
                            Message<ServerMaintenanceError> message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        } else if(code == 400) {
                            Message<BadRequestError> message = new Message<BadRequestError>(new BadRequestError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                    }
                    // Unmapped failures go to the default uncaught exception handler, as in the
                    // other methods.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        }, callId, "__SERIAL_DEFAULT");
        // Null again; the SizeOrder only reaches listeners through the dispatched message.
        return null;
    }
}
