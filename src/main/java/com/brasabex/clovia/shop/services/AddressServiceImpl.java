/*
 * Runs AddressService.getCityStateAsyncWithCache as a background task and returns null, delivering
 * the looked-up State, or an error object for a mapped failure code, as a Message passed to
 * AsyncService.dispatch. The constructor copies AsyncService.context into applicationContext,
 * which the inherited lookup passes to its network client, and runs the empty init hooks for the
 * first instance only. Codes come from StatusCodeMapper, and the branches match the 0, 500, 503
 * and 400 mappings declared on AddressService; anything else goes to the thread's default uncaught
 * handler.
 */
package com.brasabex.clovia.shop.services;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.error.ServerMaintenanceError;
import com.brasabex.clovia.shop.error.StatusCodeMapper;
import com.brasabex.clovia.shop.model.response.State;
import com.joanzapata.android.asyncservice.api.ErrorMapper;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;
import com.joanzapata.android.asyncservice.api.internal.BackgroundExecutor;

/**
 * Runs the calls of {@link AddressService} in the background and dispatches
 * their results or mapped errors to the emitter.
 */
public final class AddressServiceImpl extends AddressService {

    private final Handler __handler = new Handler(Looper.getMainLooper());
    private final ErrorMapper __errorMapper = new StatusCodeMapper();
    /**
     * Attached to each result or error message this instance dispatches.
     */
    private final Object emitter;

    public AddressServiceImpl(Object emitter) {
        this.emitter = emitter;
        // Set before any call can run, since getCityState passes applicationContext to
        // ServiceGenerator.createService.
        applicationContext = AsyncService.context;
        // Static flags: the first instance runs initStatic and then init, and later instances skip
        // both, even if a hook threw.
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
     * {@inheritDoc}
     */
    @Override
    public State getCityStateAsyncWithCache(final String pin, final String token) {

        // Example: pin "560001" gives an id starting
        // "AddressService.getCityStateAsyncWithCache(560001," followed by the token and ")", so
        // the token also appears in the success message's query.
        final String callId = "AddressService.getCityStateAsyncWithCache(" + pin + "," + token + ")";

        BackgroundExecutor.execute(new Runnable() {

            public void run() {
                final State result;
                try {
                    // super reaches AddressService's synchronous lookup; an unqualified call would
                    // reach this override again.
                    result = AddressServiceImpl.super.getCityStateAsyncWithCache(pin, token);
                } catch (Throwable throwable) {
                    // Only 0, 500, 503 and 400 are matched here; a 401, or -1, falls through to
                    // the uncaught handler.
                    int errorCode = __errorMapper.mapError(throwable);
                    if(errorCode != -1){
                        if(errorCode == 0) {
                            Message dispatchedMessage = new Message(new NoNetworkError());
                            dispatchedMessage.setEmitter(emitter);
                            AsyncService.dispatch(dispatchedMessage);
                            return;
                        }
                        if(errorCode == 500) {
                            Message dispatchedMessage = new Message(new ServerInternalError());
                            dispatchedMessage.setEmitter(emitter);
                            AsyncService.dispatch(dispatchedMessage);
                            return;
                        }
                        if(errorCode == 503) {
                            Message dispatchedMessage = new Message(new ServerMaintenanceError());
                            dispatchedMessage.setEmitter(emitter);
                            AsyncService.dispatch(dispatchedMessage);
                            return;
                        }
                        // A 400 dispatches ServerMaintenanceError, following the mapping declared
                        // on AddressService.
                        if(errorCode == 400) {
                            Message dispatchedMessage = new Message(new ServerMaintenanceError());
                            dispatchedMessage.setEmitter(emitter);
                            AsyncService.dispatch(dispatchedMessage);
                            return;
                        }
                        if(errorCode == 0) {
                            Message dispatchedMessage = new Message(new NoNetworkError());
                            dispatchedMessage.setEmitter(emitter);
                            AsyncService.dispatch(dispatchedMessage);
                            return;
                        }if(errorCode == 500) {
                            Message dispatchedMessage = new Message(new ServerInternalError());
                            dispatchedMessage.setEmitter(emitter);
                            AsyncService.dispatch(dispatchedMessage);
                            return;
                        }if(errorCode == 503) {
                            Message dispatchedMessage = new Message(new ServerMaintenanceError());
                            dispatchedMessage.setEmitter(emitter);
                            AsyncService.dispatch(dispatchedMessage);
                            return;
                        }if(errorCode == 400) {
                            Message dispatchedMessage = new Message(new ServerMaintenanceError());
                            dispatchedMessage.setEmitter(emitter);
                            AsyncService.dispatch(dispatchedMessage);
                            return;
                        }
                    }

                    // Hands the throwable to the default uncaught handler, and the emitter gets no
                    // message.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                    return;
                }

                // A null State dispatches nothing.
                if (result == null) {
                    return;
                }

                // The State is tagged with the call id as query, while the error messages above
                // carry no query.
                final Message dispatchedMessage = new Message(result);
                dispatchedMessage.setQuery(callId);
                dispatchedMessage.setEmitter(emitter);
                AsyncService.dispatch(dispatchedMessage);
            }

        }, callId, "__SERIAL_DEFAULT");

        // Always null; the State arrives only through the dispatched message.
        return null;
    }

    /**
     * Shared by every instance of this class, and separate from the flags of
     * AddressListServiceImpl because each class has its own static fields.
     */
    private static volatile boolean init_called;
    private static volatile boolean initStatic_called;
}
