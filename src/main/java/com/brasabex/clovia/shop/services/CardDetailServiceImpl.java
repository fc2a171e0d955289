/*
 * Runs the inherited card-detail lookup on a background executor and reports the outcome to the
 * emitter given at construction, as a dispatched message instead of a return value. The
 * constructor stores the emitter, takes the shared AsyncService context, and calls the static init
 * hooks while their static flags are still false. A non-null result is wrapped in a Message tagged
 * with a call id. A thrown error is turned into a status code by StatusCodeMapper, which picks an
 * error message. Codes with no matching branch go to the thread's default uncaught exception
 * handler.
 */
package com.brasabex.clovia.shop.services;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.error.ServerMaintenanceError;
import com.brasabex.clovia.shop.error.StatusCodeMapper;
import com.brasabex.clovia.shop.model.response.CardDetailInfo;
import com.joanzapata.android.asyncservice.api.ErrorMapper;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;
import com.joanzapata.android.asyncservice.api.internal.BackgroundExecutor;

public final class CardDetailServiceImpl extends CardDetailService {

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Turns a caught Throwable into a status code; -1 means it found no code, and the error then
     * falls through to the uncaught handler.
     */
    private final ErrorMapper errorMapper = new StatusCodeMapper();


    /** Instantiate the service with the given emitter. */
    public CardDetailServiceImpl(Object emitter) {
        this.emitter = emitter;
        // applicationContext comes from AsyncService's static context, so that context must be set
        // before any instance is built or the inherited network calls get whatever it holds then.
        applicationContext = AsyncService.context;
        // The flag is set before the hook runs, so a later constructor call on any instance skips
        // initStatic; init below is guarded the same way by its own flag.
        if (!initStatic_called) {
            initStatic_called = true;
            initStatic();
        }
        if (!init_called) {
            init_called = true;
            init();
        }
    }

    /** Get the card detail. */
    @Override
    public CardDetailInfo getCardDetailAsyncWithCache(final String cardId) {
        // Doubles as the task id for the executor and the query on success messages; for cardId
        // "42" it reads CardDetailService.getCardDetailAsyncWithCache(42), and a null id
        // concatenates as "null".
        final String callId = "CardDetailService.getCardDetailAsyncWithCache(" + cardId + ")";
        BackgroundExecutor.execute(new Runnable() {
            @Override public void run() {
                try {
                    // The superclass method does the real fetch; this override only moves it off
                    // the caller's thread.
                    CardDetailInfo result = CardDetailServiceImpl.super.getCardDetailAsyncWithCache(cardId);
                    // A null result dispatches nothing, so the emitter hears neither success nor
                    // error.
                    if (result != null) {
                        Message message = new Message<>(result);
                        message.setQuery(callId);
                        message.setEmitter(emitter);
                        AsyncService.dispatch(message);
                    }
                }catch (Throwable e){
                    int statusCode = errorMapper.mapError(e);
                    // Error messages get the emitter but no query, unlike the success message.
                    if (statusCode != -1) {

                        // Worked cases: 0 sends NoNetworkError, 500 sends ServerInternalError, and
                        // both 503 and 400 send ServerMaintenanceError; each returns at once after
                        // dispatching.
                        if(statusCode==0) {
                            Message message = new Message<>(new NoNetworkError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if(statusCode==500) {
                            Message message = new Message<>(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if(statusCode==503) {
                            Message message = new Message<>(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if(statusCode==400) {
                            Message message = new Message<>(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }

                        if(statusCode==0) {
                            Message message = new Message<>(new NoNetworkError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if(statusCode==500) {
                            Message message = new Message<>(new ServerInternalError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if(statusCode==503) {
                            Message message = new Message<>(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                        if(statusCode==400) {
                            Message message = new Message<>(new ServerMaintenanceError());
                            message.setEmitter(emitter);
                            AsyncService.dispatch(message);
                            return;
                        }
                    }
                    // Reached for -1 and for any code without a branch, such as 404; the throwable
                    // is handed to the default handler on this background thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }, callId, "__SERIAL_DEFAULT");
        // Always returns null at once; callers must wait for the dispatched message to get the
        // card detail.
        return null;
    }

    /**
     * Static, so each guard is shared by every instance in the process; volatile makes a set flag
     * visible to other threads.
     */
    private volatile static boolean init_called = false;
    private volatile static boolean initStatic_called = false;
    private final Object emitter;

}
