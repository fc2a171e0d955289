/*
 * Runs each MenuServce request on a background task and reports the outcome as a message instead
 * of a return value. Every override queues a Runnable with BackgroundExecutor and returns null at
 * once. The Runnable calls the matching MenuServce body through MenuServceImpl.super, wraps a
 * non-null result in a Message tagged with a query string and the emitter, and passes it to
 * AsyncService.dispatch. A thrown error goes to the shared StatusCodeMapper, whose code selects
 * one of four error messages; anything unmatched goes to the default uncaught exception handler.
 * Construction copies AsyncService.context into applicationContext, so that context must be set
 * before an instance is built.
 */
package com.brasabex.clovia.shop.services;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.error.ServerMaintenanceError;
import com.brasabex.clovia.shop.error.StatusCodeMapper;
import com.brasabex.clovia.shop.model.OtherAppResponse;
import com.brasabex.clovia.shop.model.request.AppDataRequest;
import com.brasabex.clovia.shop.model.response.CloviaLogoResponse;
import com.brasabex.clovia.shop.model.response.Menu;
import com.brasabex.clovia.shop.model.response.VerifiedUser;
import com.joanzapata.android.asyncservice.api.ErrorMapper;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;
import com.joanzapata.android.asyncservice.api.internal.BackgroundExecutor;

/**
 * Final, so these overrides are the last layer. Callers that hold it as a MenuServce get every
 * result through dispatch, never from the call itself.
 */
public final class MenuServceImpl extends MenuServce
{
    private final Handler __handler = new Handler(Looper.getMainLooper());
    /**
     * Turns a caught Throwable into an int code. A result of -1 means no code; that value, or any
     * code not listed in a method's checks, ends at the uncaught handler.
     */
    private final ErrorMapper __errorMapper = new StatusCodeMapper();
    /**
     * Both flags are static and shared by all instances: only the first constructor call runs
     * initStatic and init, and later instances skip both.
     */
    private static volatile boolean initStatic_called = false;
    private static volatile boolean init_called = false;
    
    /**
     * Set on every dispatched message, success or error, and fixed for the life of the instance.
     */
    private final Object emitter;
    
    public MenuServceImpl(Object emitter)
    {
        super();
        // The emitter is stored before any method can queue a task, so every Runnable reads the
        // value given here.
        this.emitter = emitter;
        // The base methods pass applicationContext to ServiceGenerator, so it is copied here
        // before any request can be queued.
        this.applicationContext = AsyncService.context;
        
        // initStatic runs before init. Each flag is set before its hook is called, so a hook that
        // throws is not retried by later instances.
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
     * Returns null at once. The Menu reaches listeners only through AsyncService.dispatch, so
     * callers must not use the return value.
     */
    @Override
    public Menu getMenu()
    {
        // The task is passed the query string as its id and the serial key "__SERIAL_DEFAULT",
        // which every method in this class shares.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run()
            {
                try {
                    // Calls the base body, so the network request runs inside the background task
                    // and not on the caller's thread.
                    Menu __result = MenuServceImpl.super.getMenu();
                    // A null response dispatches nothing, neither a success nor an error message,
                    // so a listener waiting on this query hears nothing.
                    if (__result == null) return;
                    Message<Menu> __message = new Message<Menu>(__result);
                    // The query names the call. Only success messages set one; error messages
                    // carry just the emitter.
                    __message.setQuery("MenuServce.getMenu()");
                    __message.setEmitter(emitter);
                    AsyncService.dispatch(__message);
                } catch (Throwable __throwable) {
                    // Example: a failure mapped to 503 skips the 0 and 500 checks and dispatches
                    // ServerMaintenanceError. A code such as 404 matches no check and falls
                    // through to the uncaught handler.
                    int __code = __errorMapper.mapError(__throwable);
                    // The checks follow the class-level mapping order. Each branch returns after
                    // one dispatch, so at most one error message is sent per failure.
                    if (__code != -1) {
                        if (__code == 0) {
                            Message<NoNetworkError> __message = new Message<NoNetworkError>(new NoNetworkError());
                            __message.setEmitter(emitter);
                            AsyncService.dispatch(__message);
                            return;
                        }
                        if (__code == 500) {
                            Message<ServerInternalError> __message = new Message<ServerInternalError>(new ServerInternalError());
                            __message.setEmitter(emitter);
                            AsyncService.dispatch(__message);
                            return;
                        }
                        if (__code == 503) {
                            Message<ServerMaintenanceError> __message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            __message.setEmitter(emitter);
                            AsyncService.dispatch(__message);
                            return;
                        }
                        if (__code == 400) {
                            Message<BadRequestError> __message = new Message<BadRequestError>(new BadRequestError());
                            __message.setEmitter(emitter);
                            AsyncService.dispatch(__message);
                            return;
                        }
                    }
                    // Reached for -1 or any unlisted code. The throwable is reported with the
                    // background thread, and nothing is dispatched to the emitter.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), __throwable);
                }
            }
        }, "MenuServce.getMenu()", "__SERIAL_DEFAULT");
        // The null return is the only immediate result, and dereferencing it throws a
        // NullPointerException.
        return null;
    }
    
    @Override
    public Menu getMenuAsyncWithCache()
    {
        // Same flow as getMenu, but success messages carry the query
        // "MenuServce.getMenuAsyncWithCache()", so they stay distinct from getMenu results.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run()
            {
                try {
                    // super.getMenuAsyncWithCache() would reach this class's getMenu(), which
                    // only queues a second task, so the menu is fetched here.
                    Menu __result = MenuServceImpl.super.getMenu();
                    // As in getMenu, a null Menu ends the task with no message of either kind.
                    if (__result == null) return;
                    Message<Menu> __message = new Message<Menu>(__result);
                    __message.setQuery("MenuServce.getMenuAsyncWithCache()");
                    __message.setEmitter(emitter);
                    AsyncService.dispatch(__message);
                } catch (Throwable __throwable) {
                    // Codes are checked in this method's annotation order: 503, 400, 0, then 500.
                    int __code = __errorMapper.mapError(__throwable);
                    if (__code != -1) {
                        if (__code == 503) {
                            Message<ServerMaintenanceError> __message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            __message.setEmitter(emitter);
                            AsyncService.dispatch(__message);
                            return;
                        }
                        if (__code == 400) {
                            Message<BadRequestError> __message = new Message<BadRequestError>(new BadRequestError());
                            __message.setEmitter(emitter);
                            AsyncService.dispatch(__message);
                            return;
                        }
                        if (__code == 0) {
                            Message<NoNetworkError> __message = new Message<NoNetworkError>(new NoNetworkError());
                            __message.setEmitter(emitter);
                            AsyncService.dispatch(__message);
                            return;
                        }
                        if (__code == 500) {
                            Message<ServerInternalError> __message = new Message<ServerInternalError>(new ServerInternalError());
                            __message.setEmitter(emitter);
                            AsyncService.dispatch(__message);
                            return;
                        }
                        if (__code == 0) {
                            Message<NoNetworkError> __message = new Message<NoNetworkError>(new NoNetworkError());
                            __message.setEmitter(emitter);
                            AsyncService.dispatch(__message);
                            return;
                        }
                        if (__code == 500) {
                            Message<ServerInternalError> __message = new Message<ServerInternalError>(new ServerInternalError());
                            __message.setEmitter(emitter);
                            AsyncService.dispatch(__message);
                            return;
                        }
                        if (__code == 503) {
                            Message<ServerMaintenanceError> __message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            __message.setEmitter(emitter);
                            AsyncService.dispatch(__message);
                            return;
                        }
                        if (__code == 400) {
                            Message<BadRequestError> __message = new Message<BadRequestError>(new BadRequestError());
                            __message.setEmitter(emitter);
                            AsyncService.dispatch(__message);
                            return;
                        }
                    }
                    // Same fallback as getMenu: a failure with no matching branch is not
                    // dispatched to the emitter.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), __throwable);
                }
            }
        }, "MenuServce.getMenuAsyncWithCache()", "__SERIAL_DEFAULT");
        return null;
    }
    
    @Override
    public VerifiedUser getUserVerified(final String phoneNumber)
    {
        // Built once and used both as the task id and as the message query. Concatenation turns a
        // null phoneNumber into "MenuServce.getUserVerified(null)", and "123" gives
        // "MenuServce.getUserVerified(123)".
        final String callId = "MenuServce.getUserVerified(" + phoneNumber + ")";
        // phoneNumber is final so the Runnable can capture it; the task uses the value given at
        // call time.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run()
            {
                try {
                    VerifiedUser __result = MenuServceImpl.super.getUserVerified(phoneNumber);
                    // A null VerifiedUser ends the task without a message, so the caller gets no
                    // answer for that number.
                    if (__result == null) return;
                    Message<VerifiedUser> __message = new Message<VerifiedUser>(__result);
                    __message.setQuery(callId);
                    __message.setEmitter(emitter);
                    AsyncService.dispatch(__message);
                } catch (Throwable __throwable) {
                    // Checked in the class-level order: 0, 500, 503, 400.
                    int __code = __errorMapper.mapError(__throwable);
                    if (__code != -1) {
                        if (__code == 0) {
                            Message<NoNetworkError> __message = new Message<NoNetworkError>(new NoNetworkError());
                            __message.setEmitter(emitter);
                            AsyncService.dispatch(__message);
                            return;
                        }
                        if (__code == 500) {
                            Message<ServerInternalError> __message = new Message<ServerInternalError>(new ServerInternalError());
                            __message.setEmitter(emitter);
                            AsyncService.dispatch(__message);
                            return;
                        }
                        if (__code == 503) {
                            Message<ServerMaintenanceError> __message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            __message.setEmitter(emitter);
                            AsyncService.dispatch(__message);
                            return;
                        }
                        if (__code == 400) {
                            Message<BadRequestError> __message = new Message<BadRequestError>(new BadRequestError());
                            __message.setEmitter(emitter);
                            AsyncService.dispatch(__message);
                            return;
                        }
                    }
                    // Unmapped failures leave the task here, as in the other methods.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), __throwable);
                }
            }
        }, callId, "__SERIAL_DEFAULT");
        // Returns before the request has been made; the VerifiedUser arrives only as a dispatched
        // message with the callId query.
        return null;
    }
    
    @Override
    public OtherAppResponse sendOtherAppdata(final AppDataRequest appDataRequest)
    {
        // The query embeds String.valueOf(appDataRequest), so it depends on that type's toString.
        // A null request gives "MenuServce.sendOtherAppdata(null)".
        final String callId = "MenuServce.sendOtherAppdata(" + appDataRequest + ")";
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run()
            {
                try {
                    // The same request object the caller passed is sent, so changes the caller
                    // makes to it after this method returns may be seen by the background task.
                    OtherAppResponse __result = MenuServceImpl.super.sendOtherAppdata(appDataRequest);
                    // A null response sends nothing back, so the caller cannot tell a null reply
                    // from a request still in progress.
                    if (__result == null) return;
                    Message<OtherAppResponse> __message = new Message<OtherAppResponse>(__result);
                    __message.setQuery(callId);
                    __message.setEmitter(emitter);
                    AsyncService.dispatch(__message);
                } catch (Throwable __throwable) {
                    // Error codes map in the class-level order: 0, 500, 503, 400; each match
                    // dispatches one error message and returns.
                    int __code = __errorMapper.mapError(__throwable);
                    if (__code != -1) {
                        if (__code == 0) {
                            Message<NoNetworkError> __message = new Message<NoNetworkError>(new NoNetworkError());
                            __message.setEmitter(emitter);
                            AsyncService.dispatch(__message);
                            return;
                        }
                        if (__code == 500) {
                            Message<ServerInternalError> __message = new Message<ServerInternalError>(new ServerInternalError());
                            __message.setEmitter(emitter);
                            AsyncService.dispatch(__message);
                            return;
                        }
                        if (__code == 503) {
                            Message<ServerMaintenanceError> __message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            __message.setEmitter(emitter);
                            AsyncService.dispatch(__message);
                            return;
                        }
                        if (__code == 400) {
                            Message<BadRequestError> __message = new Message<BadRequestError>(new BadRequestError());
                            __message.setEmitter(emitter);
                            AsyncService.dispatch(__message);
                            return;
                        }
                    }
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), __throwable);
                }
            }
        }, callId, "__SERIAL_DEFAULT");
        // null here means only that the task was queued, not that the data was sent.
        return null;
    }
    
    @Override
    public OtherAppResponse getMFilter()
    {
        // getMFilter shares the OtherAppResponse type with sendOtherAppdata. Within these messages
        // the query tells them apart: "MenuServce.getMFilter()" here, and the argument-bearing
        // callId there.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run()
            {
                try {
                    // Runs the base body, which builds its own network service for the
                    // mfilter-enable endpoint inside the task.
                    OtherAppResponse __result = MenuServceImpl.super.getMFilter();
                    // No message is dispatched for a null response.
                    if (__result == null) return;
                    Message<OtherAppResponse> __message = new Message<OtherAppResponse>(__result);
                    __message.setQuery("MenuServce.getMFilter()");
                    __message.setEmitter(emitter);
                    AsyncService.dispatch(__message);
                } catch (Throwable __throwable) {
                    // Checks follow this method's own annotation: 503, 400, 0, then 500.
                    int __code = __errorMapper.mapError(__throwable);
                    if (__code != -1) {
                        if (__code == 503) {
                            Message<ServerMaintenanceError> __message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            __message.setEmitter(emitter);
                            AsyncService.dispatch(__message);
                            return;
                        }
                        if (__code == 400) {
                            Message<BadRequestError> __message = new Message<BadRequestError>(new BadRequestError());
                            __message.setEmitter(emitter);
                            AsyncService.dispatch(__message);
                            return;
                        }
                        if (__code == 0) {
                            Message<NoNetworkError> __message = new Message<NoNetworkError>(new NoNetworkError());
                            __message.setEmitter(emitter);
                            AsyncService.dispatch(__message);
                            return;
                        }
                        if (__code == 500) {
                            Message<ServerInternalError> __message = new Message<ServerInternalError>(new ServerInternalError());
                            __message.setEmitter(emitter);
                            AsyncService.dispatch(__message);
                            return;
                        }
                        if (__code == 0) {
                            Message<NoNetworkError> __message = new Message<NoNetworkError>(new NoNetworkError());
                            __message.setEmitter(emitter);
                            AsyncService.dispatch(__message);
                            return;
                        }
                        if (__code == 500) {
                            Message<ServerInternalError> __message = new Message<ServerInternalError>(new ServerInternalError());
                            __message.setEmitter(emitter);
                            AsyncService.dispatch(__message);
                            return;
                        }
                        if (__code == 503) {
                            Message<ServerMaintenanceError> __message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            __message.setEmitter(emitter);
                            AsyncService.dispatch(__message);
                            return;
                        }
                        if (__code == 400) {
                            Message<BadRequestError> __message = new Message<BadRequestError>(new BadRequestError());
                            __message.setEmitter(emitter);
                            AsyncService.dispatch(__message);
                            return;
                        }
                    }
                    // Failures with no matching branch go to the default handler, as in the other
                    // methods.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), __throwable);
                }
            }
        }, "MenuServce.getMFilter()", "__SERIAL_DEFAULT");
        // Returns before the fetch runs; the result arrives only as a message.
        return null;
    }
    
    @Override
    public CloviaLogoResponse getCloviaLogo()
    {
        // Fetches the brand logo the same way getMenu fetches the menu, with the class-level check
        // order 0, 500, 503, 400.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run()
            {
                try {
                    CloviaLogoResponse __result = MenuServceImpl.super.getCloviaLogo();
                    // A null logo response sends no message.
                    if (__result == null) return;
                    Message<CloviaLogoResponse> __message = new Message<CloviaLogoResponse>(__result);
                    __message.setQuery("MenuServce.getCloviaLogo()");
                    __message.setEmitter(emitter);
                    AsyncService.dispatch(__message);
                } catch (Throwable __throwable) {
                    // Example: a failure mapped to 0 matches the first branch and dispatches
                    // NoNetworkError, with no query set.
                    int __code = __errorMapper.mapError(__throwable);
                    if (__code != -1) {
                        if (__code == 0) {
                            Message<NoNetworkError> __message = new Message<NoNetworkError>(new NoNetworkError());
                            __message.setEmitter(emitter);
                            AsyncService.dispatch(__message);
                            return;
                        }
                        if (__code == 500) {
                            Message<ServerInternalError> __message = new Message<ServerInternalError>(new ServerInternalError());
                            __message.setEmitter(emitter);
                            AsyncService.dispatch(__message);
                            return;
                        }
                        if (__code == 503) {
                            Message<ServerMaintenanceError> __message = new Message<ServerMaintenanceError>(new ServerMaintenanceError());
                            __message.setEmitter(emitter);
                            AsyncService.dispatch(__message);
                            return;
                        }
                        if (__code == 400) {
                            Message<BadRequestError> __message = new Message<BadRequestError>(new BadRequestError());
                            __message.setEmitter(emitter);
                            AsyncService.dispatch(__message);
                            return;
                        }
                    }
                    // Last resort here too: the throwable leaves the task through the default
                    // uncaught exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), __throwable);
                }
            }
        }, "MenuServce.getCloviaLogo()", "__SERIAL_DEFAULT");
        // null again; the CloviaLogoResponse arrives only as a dispatched message.
        return null;
    }
}
