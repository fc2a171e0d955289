/*
 * Runs each AddressListService call as a background task and returns null, so callers get the
 * outcome only as a Message passed to AsyncService.dispatch. Every override builds a call id from
 * its arguments and hands BackgroundExecutor a Runnable, under the serial key all four share, that
 * calls the superclass method. A non-null result is dispatched with the call id as query and the
 * constructor's emitter. A thrown error is reduced to a status code by StatusCodeMapper and sent
 * as an error object, or else passed to the thread's default uncaught handler. Two static flags
 * let the first instance run the init hooks.
 */
package com.brasabex.clovia.shop.services;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.error.ServerMaintenanceError;
import com.brasabex.clovia.shop.error.StatusCodeMapper;
import com.brasabex.clovia.shop.model.request.SaveAddressRequest;
import com.brasabex.clovia.shop.model.response.AddressList;
import com.brasabex.clovia.shop.model.response.AddressSave;
import com.joanzapata.android.asyncservice.api.ErrorMapper;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;
import com.joanzapata.android.asyncservice.api.internal.BackgroundExecutor;

/**
 * Runs the calls of {@link AddressListService} in the background and dispatches
 * their results or mapped errors to the emitter.
 */
public final class AddressListServiceImpl extends AddressListService {

    private final Handler __handler = new Handler(Looper.getMainLooper());
    /**
     * Turns a caught throwable into an int code; the branches below treat -1 as no code and
     * otherwise match 0, 400, 401, 500 and 503.
     */
    private final ErrorMapper __errorMapper = new StatusCodeMapper();
    /**
     * Stored once and attached through setEmitter to every Message this instance dispatches,
     * whether it carries a result or an error object.
     */
    private final Object emitter;

    /**
     * The init flags are static, so initStatic and then init run for the first instance
     * constructed, and every later instance skips both.
     */
    public AddressListServiceImpl(Object emitter) {
        this.emitter = emitter;
        // Each flag is set before its hook runs, so a hook that throws is not retried by later
        // constructors.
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
    public AddressList getAddressList(final int limit, final int offset) {

        // Example: getAddressList(20, 40) yields the id
        // "AddressListService.getAddressList(20,40)", used both as the executor's task id and as
        // the query on the success message.
        final String callId = "AddressListService.getAddressList(" + limit + "," + offset + ")";

        // The Runnable captures limit, offset and this instance; whatever its body produces never
        // reaches this method's caller, which always gets null.
        BackgroundExecutor.execute(new Runnable() {

            public void run() {
                final AddressList result;
                try {
                    // AddressListServiceImpl.super reaches the inherited implementation that does
                    // the actual work; an unqualified call would re-enter this override and queue
                    // another task instead.
                    result = AddressListServiceImpl.super.getAddressList(limit, offset);
                } catch (Throwable throwable) {
                    // Any Throwable, Errors included, lands here and is reduced to one code; the
                    // first matching branch below dispatches its error object and ends the task.
                    int errorCode = __errorMapper.mapError(throwable);
                    // A code of -1 skips every branch and goes straight to the uncaught handler.
                    if(errorCode != -1){
                        // Example: a code of 0 sends a NoNetworkError message that has the emitter
                        // set but no query, unlike the success message.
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
                        // A 401 dispatches the same ServerInternalError type as a 500, so the
                        // message type alone does not separate the two codes.
                        if(errorCode == 401) {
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
                        // A 400 dispatches ServerMaintenanceError, the same type as a 503.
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
                        }if(errorCode == 401) {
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

                    // Reached for -1 and for any code the branches do not match, such as 404: the
                    // throwable goes to the default uncaught handler of the current thread and no
                    // message is dispatched.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                    return;
                }

                // A null result from the superclass ends the task silently, with no message of
                // either kind dispatched.
                if (result == null) {
                    return;
                }

                // Only this success message carries the call id as query; the error branches above
                // set just the emitter.
                final Message dispatchedMessage = new Message(result);
                dispatchedMessage.setQuery(callId);
                dispatchedMessage.setEmitter(emitter);
                AsyncService.dispatch(dispatchedMessage);
            }

        }, callId, "__SERIAL_DEFAULT");

        // Always null, whatever the background call later does; the address list is only available
        // from the dispatched message.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public AddressSave postAddress(final SaveAddressRequest saveAddressRequest) {

        // String concatenation uses the request's toString, or "null" for a null request, so two
        // requests share an id whenever their strings match.
        final String callId = "AddressListService.postAddress(" + saveAddressRequest + ")";

        // Queued the same way as getAddressList; only the captured request and the superclass
        // method differ.
        BackgroundExecutor.execute(new Runnable() {

            public void run() {
                final AddressSave result;
                try {
                    // The superclass performs the save; an exception from it, not a return value,
                    // drives the error branches below.
                    result = AddressListServiceImpl.super.postAddress(saveAddressRequest);
                } catch (Throwable throwable) {
                    // This chain checks 0, 500, 401, 503 and 400 once each, in that order.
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
                        if(errorCode == 401) {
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
                        if(errorCode == 400) {
                            Message dispatchedMessage = new Message(new ServerMaintenanceError());
                            dispatchedMessage.setEmitter(emitter);
                            AsyncService.dispatch(dispatchedMessage);
                            return;
                        }
                    }

                    // Codes outside that set, and -1, end here without any message to the emitter.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                    return;
                }

                // A null AddressSave dispatches nothing, the same handling the list call gives a
                // null result.
                if (result == null) {
                    return;
                }

                // The saved address is tagged with the call id built from the request's string.
                final Message dispatchedMessage = new Message(result);
                dispatchedMessage.setQuery(callId);
                dispatchedMessage.setEmitter(emitter);
                AsyncService.dispatch(dispatchedMessage);
            }

        }, callId, "__SERIAL_DEFAULT");

        // Null carries no save outcome; the AddressSave or error object reaches the emitter only
        // through dispatch.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String deleteAddress(final int id) {

        // Example: deleteAddress(7) gives the id "AddressListService.deleteAddress(7)".
        final String callId = "AddressListService.deleteAddress(" + id + ")";

        BackgroundExecutor.execute(new Runnable() {

            public void run() {
                final String result;
                try {
                    // The result here is a plain String, dispatched as-is when non-null.
                    result = AddressListServiceImpl.super.deleteAddress(id);
                } catch (Throwable throwable) {
                    // The branch order differs from the other methods of this class: 503 first,
                    // then 400, 0, 401 and 500.
                    int errorCode = __errorMapper.mapError(throwable);
                    if(errorCode != -1){
                        if(errorCode == 503) {
                            Message dispatchedMessage = new Message(new ServerMaintenanceError());
                            dispatchedMessage.setEmitter(emitter);
                            AsyncService.dispatch(dispatchedMessage);
                            return;
                        }
                        // Unlike the other three methods of this class, a 400 here dispatches
                        // BadRequestError rather than ServerMaintenanceError.
                        if(errorCode == 400) {
                            Message dispatchedMessage = new Message(new BadRequestError());
                            dispatchedMessage.setEmitter(emitter);
                            AsyncService.dispatch(dispatchedMessage);
                            return;
                        }
                        if(errorCode == 0) {
                            Message dispatchedMessage = new Message(new NoNetworkError());
                            dispatchedMessage.setEmitter(emitter);
                            AsyncService.dispatch(dispatchedMessage);
                            return;
                        }
                        if(errorCode == 401) {
                            Message dispatchedMessage = new Message(new ServerInternalError());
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
                        }if(errorCode == 401) {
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

                    // Any code other than 503, 400, 0, 401 or 500, and -1, ends here.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                    return;
                }

                // A null String result dispatches nothing, so no message follows for that
                // deletion.
                if (result == null) {
                    return;
                }

                final Message dispatchedMessage = new Message(result);
                dispatchedMessage.setQuery(callId);
                dispatchedMessage.setEmitter(emitter);
                AsyncService.dispatch(dispatchedMessage);
            }

        }, callId, "__SERIAL_DEFAULT");

        // Null here says nothing about whether the deletion succeeded; only the dispatched String
        // or error object does.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public AddressSave editSaveAddress(final int id, final SaveAddressRequest saveAddressRequest) {

        // Example: editSaveAddress(3, request) gives "AddressListService.editSaveAddress(3,"
        // followed by the request's toString and ")".
        final String callId = "AddressListService.editSaveAddress(" + id + "," + saveAddressRequest + ")";

        BackgroundExecutor.execute(new Runnable() {

            public void run() {
                final AddressSave result;
                try {
                    // Both id and request are final so the Runnable can pass them to the
                    // superclass when it runs.
                    result = AddressListServiceImpl.super.editSaveAddress(id, saveAddressRequest);
                } catch (Throwable throwable) {
                    // The same codes in the same order as postAddress: 0, 500, 401, 503, 400.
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
                        if(errorCode == 401) {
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
                        if(errorCode == 400) {
                            Message dispatchedMessage = new Message(new ServerMaintenanceError());
                            dispatchedMessage.setEmitter(emitter);
                            AsyncService.dispatch(dispatchedMessage);
                            return;
                        }
                    }

                    // Unmatched codes and -1 reach the default uncaught handler, with nothing
                    // dispatched.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                    return;
                }

                if (result == null) {
                    return;
                }

                final Message dispatchedMessage = new Message(result);
                dispatchedMessage.setQuery(callId);
                dispatchedMessage.setEmitter(emitter);
                AsyncService.dispatch(dispatchedMessage);
            }

        }, callId, "__SERIAL_DEFAULT");

        // Returns null; the edited address is available only from the success message.
        return null;
    }

    /**
     * Static, so shared by all instances of this class: the first constructor to see a flag false
     * sets it and runs the hook, and later constructors skip it.
     */
    private static volatile boolean init_called;
    private static volatile boolean initStatic_called;
}
