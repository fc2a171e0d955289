/*
 * Turns each UserService call into a request that finishes later: the override builds a call id
 * string, queues a Runnable with BackgroundExecutor and returns null at once. The Runnable later
 * runs the inherited implementation and passes a non-null result to AsyncService.dispatch in a
 * Message tagged with the call id and this instance's emitter. A null result produces no message.
 * A thrown error is reduced to a status code by StatusCodeMapper: codes 0, 400, 401, 404, 500 and
 * 503 become typed error messages, and anything else goes to the default uncaught exception
 * handler. The constructor must run first, because it sets applicationContext and the one-time
 * init hooks.
 */
package com.brasabex.clovia.shop.services;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.StatusCodeMapper;
import com.brasabex.clovia.shop.model.BillingAddressModel;
import com.brasabex.clovia.shop.model.request.OrderId;
import com.brasabex.clovia.shop.model.request.UserRequestObject;
import com.brasabex.clovia.shop.model.response.AccessToken;
import com.joanzapata.android.asyncservice.api.ErrorMapper;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;
import com.joanzapata.android.asyncservice.api.internal.BackgroundExecutor;

/**
 * Runs the UserService calls on a background executor and dispatches their
 * results, or the errors mapped from their status codes, as messages.
 */
public final class UserServiceImpl extends UserService {

    private final Handler __handler = new Handler(Looper.getMainLooper());

    /**
     * Converts a Throwable caught inside a queued task into an int status code. The tasks read -1
     * as "no code" and compare every other value against a fixed list. There is one mapper per
     * instance, and all of that instance's Runnables share it. It is only called from inside those
     * Runnables, never from the method that queued them.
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
    public UserServiceImpl(Object emitter) {
        // The emitter is stored first so that every message this instance dispatches carries it,
        // whether it is a result or an error. The emitter is never checked for null here; it is
        // attached to messages as given.
        this.emitter = emitter;
        // Copies the library's static context into the inherited applicationContext field before
        // the init hooks run. The hooks, and any inherited code that builds network services, can
        // then rely on it already being set.
        applicationContext = AsyncService.context;
        // The flags are static, so initStatic and then init run during the first UserServiceImpl
        // construction in the process, and every later construction skips them whatever emitter it
        // has. Each flag is set before its hook is called, so if a hook throws, the constructor
        // fails but the next construction does not run that hook again.
        if(!initStatic_called) {
            initStatic_called = true;
            initStatic();
        }
        // init runs after initStatic on that first construction, so anything initStatic prepares
        // is already in place when init executes.
        if(!init_called) {
            init_called = true;
            init();
        }
    }

    /**
     * @see UserService
     */
    @Override
    public BillingAddressModel getOffersAsyncWithCache(final String email ){
        final String callId = "UserService.getOffersAsyncWithCache(" +
                email +
                ")";

        // Queues the work and returns without waiting, so the caller never receives the
        // BillingAddressModel from this method. The task is registered under callId with the
        // serial key "__SERIAL_DEFAULT". Every method in these service classes passes the same key
        // to the executor.
        BackgroundExecutor.execute(new Runnable() {
            @Override public void run() {
                try {
                    // Runs the inherited implementation synchronously inside the queued task
                    // rather than in the caller's frame. Any exception it throws therefore lands
                    // in the catch below instead of reaching whoever called
                    // getOffersAsyncWithCache.
                    BillingAddressModel result = UserServiceImpl.super.getOffersAsyncWithCache(email);
                    // A null result ends the task silently and dispatches neither a success
                    // message nor an error message. Listeners waiting for this call id receive
                    // nothing at all.
                    if(result == null) {
                        return;
                    }
                    // Only success messages carry the call id via setQuery. The error messages
                    // below get just the emitter, so a receiver cannot match an error to a
                    // particular call by its query.
                    Message<BillingAddressModel> message = new Message<BillingAddressModel>(result);
                    message.setQuery(callId);
                    message.setEmitter(emitter);
                    // This dispatch is the only way the result leaves the task, because the method
                    // itself returned null before the task ran.
                    AsyncService.dispatch(message);
                }
                catch (Throwable throwable) {
                    // mapError reduces the throwable to a single int. A value of -1 skips every
                    // typed error below and goes straight to the uncaught handler; any other value
                    // is compared against the list.
                    int statusCode = __errorMapper.mapError(throwable);
                    // The checks run top to bottom, and the first equal code dispatches its error
                    // message and returns, so each failure produces at most one message. For
                    // example, a mapped 404 fails the 0, 500, 503, 400 and 401 tests and
                    // dispatches OutofStockError. A mapped 502 matches none of them and falls
                    // through to the uncaught handler.
                    if (statusCode != -1) {
                        
                            if (statusCode == 0) {
                                Message<com.brasabex.clovia.shop.error.NoNetworkError> message =
                                        new Message<com.brasabex.clovia.shop.error.NoNetworkError>(new com.brasabex.clovia.shop.error.NoNetworkError());
                                // Error messages are built from a fresh error instance, and the
                                // original throwable is not passed into it. When a code matches,
                                // the exception's details stay inside this task and only the error
                                // type and emitter reach the receiver.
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
                        
                            // For this service, code 401 is reported as AppSpecificCouponError.
                            // WalletServiceImpl sends UnAuthorizedError for the same code, so
                            // receivers listening to both services see different types for 401.
                            if (statusCode == 401) {
                                Message<com.brasabex.clovia.shop.error.AppSpecificCouponError> message =
                                        new Message<com.brasabex.clovia.shop.error.AppSpecificCouponError>(new com.brasabex.clovia.shop.error.AppSpecificCouponError());
                                message.setEmitter(emitter);
                                AsyncService.dispatch(message);
                                return;
                            }
                        
                            if (statusCode == 404) {
                                Message<com.brasabex.clovia.shop.error.OutofStockError> message =
                                        new Message<com.brasabex.clovia.shop.error.OutofStockError>(new com.brasabex.clovia.shop.error.OutofStockError());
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
                                Message<com.brasabex.clovia.shop.error.BadRequestError> message =
                                        new Message<com.brasabex.clovia.shop.error.BadRequestError>(new com.brasabex.clovia.shop.error.BadRequestError());
                                message.setEmitter(emitter);
                                AsyncService.dispatch(message);
                                return;
                            }
                        
                            if (statusCode == 401) {
                                Message<com.brasabex.clovia.shop.error.AppSpecificCouponError> message =
                                        new Message<com.brasabex.clovia.shop.error.AppSpecificCouponError>(new com.brasabex.clovia.shop.error.AppSpecificCouponError());
                                message.setEmitter(emitter);
                                AsyncService.dispatch(message);
                                return;
                            }
                        
                            if (statusCode == 404) {
                                Message<com.brasabex.clovia.shop.error.OutofStockError> message =
                                        new Message<com.brasabex.clovia.shop.error.OutofStockError>(new com.brasabex.clovia.shop.error.OutofStockError());
                                message.setEmitter(emitter);
                                AsyncService.dispatch(message);
                                return;
                            }
                        
                    }
                    // Reached when the mapped code is -1 or matches none of the listed values. The
                    // throwable is handed to the process-wide default handler together with the
                    // current thread, so an unexpected failure is reported like an uncaught
                    // exception instead of disappearing inside the executor.
                    Thread.UncaughtExceptionHandler uncaughtExceptionHandler
                            = Thread.getDefaultUncaughtExceptionHandler();

                    uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), throwable);
                }
            }
        }, callId, "__SERIAL_DEFAULT");

        // The return value is always null. The BillingAddressModel only arrives through the
        // dispatched Message<BillingAddressModel>, so callers must listen for that message rather
        // than use what this method returns.
        return null;
    }

    /**
     * @see UserService
     */
    @Override
    public AccessToken loginAsync(final String email, final String password ){
        final String callId = "UserService.loginAsync(" +
                email +
                ")";

        // Queued in the same way as the other calls: the email-only call id is the task id and the
        // serial key is the shared "__SERIAL_DEFAULT".
        BackgroundExecutor.execute(new Runnable() {
            @Override public void run() {
                try {
                    // Both credentials reach the task as captured final parameters and are used
                    // only here, in the inherited login call, which runs inside the task.
                    AccessToken result = UserServiceImpl.super.loginAsync(email, password);
                    if(result == null) {
                        return;
                    }
                    // The AccessToken is dispatched unchanged, tagged with the email-only call id
                    // and this instance's emitter. A null token sends nothing.
                    Message<AccessToken> message = new Message<AccessToken>(result);
                    message.setQuery(callId);
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                }
                catch (Throwable throwable) {
                    int statusCode = __errorMapper.mapError(throwable);
                    // Uses the same mapping as the other UserService calls: 0, 400, 401, 404, 500
                    // and 503 become typed error messages, the first match wins, and everything
                    // else goes to the uncaught handler.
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
                                Message<com.brasabex.clovia.shop.error.AppSpecificCouponError> message =
                                        new Message<com.brasabex.clovia.shop.error.AppSpecificCouponError>(new com.brasabex.clovia.shop.error.AppSpecificCouponError());
                                message.setEmitter(emitter);
                                AsyncService.dispatch(message);
                                return;
                            }
                        
                            if (statusCode == 404) {
                                Message<com.brasabex.clovia.shop.error.OutofStockError> message =
                                        new Message<com.brasabex.clovia.shop.error.OutofStockError>(new com.brasabex.clovia.shop.error.OutofStockError());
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
                                Message<com.brasabex.clovia.shop.error.BadRequestError> message =
                                        new Message<com.brasabex.clovia.shop.error.BadRequestError>(new com.brasabex.clovia.shop.error.BadRequestError());
                                message.setEmitter(emitter);
                                AsyncService.dispatch(message);
                                return;
                            }
                        
                            if (statusCode == 401) {
                                Message<com.brasabex.clovia.shop.error.AppSpecificCouponError> message =
                                        new Message<com.brasabex.clovia.shop.error.AppSpecificCouponError>(new com.brasabex.clovia.shop.error.AppSpecificCouponError());
                                message.setEmitter(emitter);
                                AsyncService.dispatch(message);
                                return;
                            }
                        
                            if (statusCode == 404) {
                                Message<com.brasabex.clovia.shop.error.OutofStockError> message =
                                        new Message<com.brasabex.clovia.shop.error.OutofStockError>(new com.brasabex.clovia.shop.error.OutofStockError());
                                message.setEmitter(emitter);
                                AsyncService.dispatch(message);
                                return;
                            }
                        
                    }
                    Thread.UncaughtExceptionHandler uncaughtExceptionHandler
                            = Thread.getDefaultUncaughtExceptionHandler();

                    uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), throwable);
                }
            }
        }, callId, "__SERIAL_DEFAULT");

        // Returns null at once. The AccessToken reaches listeners only through the message the
        // task dispatches.
        return null;
    }

    /**
     * @see UserService
     */
    @Override
    public AccessToken signUp(final UserRequestObject userRequestObject ){
        // The request object is embedded by string concatenation, which uses its toString, or
        // "null" when it is null. The id's text therefore depends entirely on how
        // UserRequestObject renders itself, and two different requests that render alike share an
        // id.
        final String callId = "UserService.signUp(" +
                userRequestObject +
                ")";

        // Queued under that request-derived id with the shared serial key, and the method returns
        // before sign-up runs.
        BackgroundExecutor.execute(new Runnable() {
            @Override public void run() {
                try {
                    // The sign-up itself happens here, inside the task. Its exceptions are caught
                    // below, never thrown to the caller of signUp.
                    AccessToken result = UserServiceImpl.super.signUp(userRequestObject);
                    if(result == null) {
                        return;
                    }
                    // A successful sign-up yields an AccessToken message, the same message type
                    // loginAsync dispatches. Receivers tell them apart only by the query string.
                    Message<AccessToken> message = new Message<AccessToken>(result);
                    message.setQuery(callId);
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                }
                catch (Throwable throwable) {
                    int statusCode = __errorMapper.mapError(throwable);
                    // When the code is -1, no typed error is sent and the chain is skipped
                    // entirely.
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
                                Message<com.brasabex.clovia.shop.error.AppSpecificCouponError> message =
                                        new Message<com.brasabex.clovia.shop.error.AppSpecificCouponError>(new com.brasabex.clovia.shop.error.AppSpecificCouponError());
                                message.setEmitter(emitter);
                                AsyncService.dispatch(message);
                                return;
                            }
                        
                            if (statusCode == 404) {
                                Message<com.brasabex.clovia.shop.error.OutofStockError> message =
                                        new Message<com.brasabex.clovia.shop.error.OutofStockError>(new com.brasabex.clovia.shop.error.OutofStockError());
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
                                Message<com.brasabex.clovia.shop.error.BadRequestError> message =
                                        new Message<com.brasabex.clovia.shop.error.BadRequestError>(new com.brasabex.clovia.shop.error.BadRequestError());
                                message.setEmitter(emitter);
                                AsyncService.dispatch(message);
                                return;
                            }
                        
                            if (statusCode == 401) {
                                Message<com.brasabex.clovia.shop.error.AppSpecificCouponError> message =
                                        new Message<com.brasabex.clovia.shop.error.AppSpecificCouponError>(new com.brasabex.clovia.shop.error.AppSpecificCouponError());
                                message.setEmitter(emitter);
                                AsyncService.dispatch(message);
                                return;
                            }
                        
                            if (statusCode == 404) {
                                Message<com.brasabex.clovia.shop.error.OutofStockError> message =
                                        new Message<com.brasabex.clovia.shop.error.OutofStockError>(new com.brasabex.clovia.shop.error.OutofStockError());
                                message.setEmitter(emitter);
                                AsyncService.dispatch(message);
                                return;
                            }
                        
                    }
                    Thread.UncaughtExceptionHandler uncaughtExceptionHandler
                            = Thread.getDefaultUncaughtExceptionHandler();

                    uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), throwable);
                }
            }
        }, callId, "__SERIAL_DEFAULT");

        // Always null. The token is delivered only through the dispatched message.
        return null;
    }

    /**
     * @see UserService
     */
    @Override
    public AccessToken socialSignupAsync(final UserRequestObject requestObject, final boolean isFacebook ){
        // The two arguments are joined with a comma, and the boolean is printed as true or false.
        // So socialSignupAsync(req, true) yields "UserService.socialSignupAsync(" + req +
        // ",true)", and the same request with false gets a different id.
        final String callId = "UserService.socialSignupAsync(" +
                requestObject +
                "," +
                isFacebook +
                ")";

        BackgroundExecutor.execute(new Runnable() {
            @Override public void run() {
                try {
                    // isFacebook is forwarded unchanged. This class does not branch on it, so both
                    // variants share one dispatch path and one error path.
                    AccessToken result = UserServiceImpl.super.socialSignupAsync(requestObject, isFacebook);
                    if(result == null) {
                        return;
                    }
                    Message<AccessToken> message = new Message<AccessToken>(result);
                    message.setQuery(callId);
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                }
                catch (Throwable throwable) {
                    int statusCode = __errorMapper.mapError(throwable);
                    // Covers the same six codes with the same error types as the other UserService
                    // calls, and the first equal code decides the message.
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
                                Message<com.brasabex.clovia.shop.error.AppSpecificCouponError> message =
                                        new Message<com.brasabex.clovia.shop.error.AppSpecificCouponError>(new com.brasabex.clovia.shop.error.AppSpecificCouponError());
                                message.setEmitter(emitter);
                                AsyncService.dispatch(message);
                                return;
                            }
                        
                            if (statusCode == 404) {
                                Message<com.brasabex.clovia.shop.error.OutofStockError> message =
                                        new Message<com.brasabex.clovia.shop.error.OutofStockError>(new com.brasabex.clovia.shop.error.OutofStockError());
                                message.setEmitter(emitter);
                                AsyncService.dispatch(message);
                                return;
                            }
                        
                    }
                    Thread.UncaughtExceptionHandler uncaughtExceptionHandler
                            = Thread.getDefaultUncaughtExceptionHandler();

                    uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), throwable);
                }
            }
        }, callId, "__SERIAL_DEFAULT");

        // Always null. The AccessToken arrives only as a dispatched message.
        return null;
    }

    /**
     * @see UserService
     */
    @Override
    public String putLoginDetails(final int cart_id, final OrderId orderId ){
        // Built from the int cart id and the OrderId's toString. For example, cart_id 42 gives
        // "UserService.putLoginDetails(42," + orderId + ")", with the OrderId's text in place of
        // orderId and "null" if it is null.
        final String callId = "UserService.putLoginDetails(" +
                cart_id +
                "," +
                orderId +
                ")";

        BackgroundExecutor.execute(new Runnable() {
            @Override public void run() {
                try {
                    // The inherited call returns a String. Only null is dropped: an empty string
                    // is non-null and is still dispatched as a result.
                    String result = UserServiceImpl.super.putLoginDetails(cart_id, orderId);
                    if(result == null) {
                        return;
                    }
                    // Listeners receive a plain Message<String>. They can tell this result apart
                    // from other String messages only by its query, the call id built above.
                    Message<String> message = new Message<String>(result);
                    message.setQuery(callId);
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                }
                catch (Throwable throwable) {
                    int statusCode = __errorMapper.mapError(throwable);
                    // Any value other than -1 that is missing from the six listed codes also falls
                    // through to the uncaught handler below.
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
                                Message<com.brasabex.clovia.shop.error.AppSpecificCouponError> message =
                                        new Message<com.brasabex.clovia.shop.error.AppSpecificCouponError>(new com.brasabex.clovia.shop.error.AppSpecificCouponError());
                                message.setEmitter(emitter);
                                AsyncService.dispatch(message);
                                return;
                            }
                        
                            if (statusCode == 404) {
                                Message<com.brasabex.clovia.shop.error.OutofStockError> message =
                                        new Message<com.brasabex.clovia.shop.error.OutofStockError>(new com.brasabex.clovia.shop.error.OutofStockError());
                                message.setEmitter(emitter);
                                AsyncService.dispatch(message);
                                return;
                            }
                        
                    }
                    // Handles both -1 and unlisted codes, such as a 502 from the mapper.
                    Thread.UncaughtExceptionHandler uncaughtExceptionHandler
                            = Thread.getDefaultUncaughtExceptionHandler();

                    uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), throwable);
                }
            }
        }, callId, "__SERIAL_DEFAULT");

        // Always null. The String result is delivered only through the dispatched message.
        return null;
    }

}
