/*
 * Runs product lookups on a background thread and reports each outcome as a dispatched Message
 * instead of a return value. Every overridden method builds a call id from its own name and
 * arguments, queues a Runnable with BackgroundExecutor under the serial name "__SERIAL_DEFAULT",
 * and returns null at once. The Runnable calls the superclass version of the same method. A
 * non-null result is dispatched with the call id as its query and this instance's emitter
 * attached; a null result dispatches nothing. A thrown error is turned into a code by
 * StatusCodeMapper: codes the method's chain lists become error messages for the emitter, and any
 * other code goes to the default uncaught exception handler. Besides their captured arguments, the
 * tasks read only the emitter and the error mapper.
 */
package com.brasabex.clovia.shop.services;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.error.ServerMaintenanceError;
import com.brasabex.clovia.shop.error.StatusCodeMapper;
import com.brasabex.clovia.shop.model.request.BaseRequestObject;
import com.brasabex.clovia.shop.model.request.HotProduct;
import com.brasabex.clovia.shop.model.request.ProductRequestObject;
import com.brasabex.clovia.shop.model.response.BuyAgainResponse;
import com.brasabex.clovia.shop.model.response.FilterData;
import com.brasabex.clovia.shop.model.response.FitTestRecommendationResponse;
import com.brasabex.clovia.shop.model.response.FreeGiftResponse;
import com.brasabex.clovia.shop.model.response.MoreColorsResponse;
import com.brasabex.clovia.shop.model.response.MoreLikeThisResponse;
import com.brasabex.clovia.shop.model.response.Product;
import com.brasabex.clovia.shop.model.response.Products;
import com.brasabex.clovia.shop.model.response.SimilarProductResponse;
import com.brasabex.clovia.shop.model.response.WebEngageListingData;
import com.brasabex.clovia.shop.model.response.WebengageWishlist;
import com.brasabex.clovia.shop.model.response.WishListProduct;
import com.joanzapata.android.asyncservice.api.ErrorMapper;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;
import com.joanzapata.android.asyncservice.api.internal.BackgroundExecutor;

/**
 * Final subclass whose overrides all hand the real work to ProductService on a background thread,
 * so every public method here returns null to its caller and the real outcome arrives only through
 * AsyncService.dispatch.
 */
public final class ProductServiceImpl
extends ProductService {

    private final Handler __handler = new Handler(Looper.getMainLooper());
    /**
     * One mapper per instance, shared by all of this instance's background tasks. Its mapError
     * result decides the error path: -1 skips every status branch and goes straight to the default
     * uncaught exception handler, while a listed code becomes an error message.
     */
    private final ErrorMapper __errorMapper = new StatusCodeMapper();
    /**
     * Static, so the flag belongs to the whole process rather than to one instance. It is volatile
     * so that once a constructor on one thread sets it, constructors on other threads read true.
     */
    private static volatile boolean initStatic_called = false;
    /**
     * Also static, so init() is guarded by a process-wide flag exactly like initStatic(), not by a
     * per-instance one. The first instance constructed sets it.
     */
    private static volatile boolean init_called = false;
    /**
     * Stamped onto every message this instance dispatches, both results and the error messages
     * built in the catch blocks. It is fixed at construction, so all calls made through one
     * instance share it.
     */
    private final Object emitter;

    /**
     * Stores the emitter, copies the context, then runs the one-time setup hooks. The order of
     * these steps matters: the context is assigned before initStatic() and init() run, so both
     * hooks find applicationContext already set.
     */
    public ProductServiceImpl(Object emitter) {
        this.emitter = emitter;
        // The context is read from the AsyncService static field at construction time, so an
        // instance built before AsyncService.context is assigned keeps whatever value that field
        // held then.
        this.applicationContext = AsyncService.context;
        // Only the first constructor to see the flag false runs initStatic(). It sets the flag
        // before the call, so a later constructor skips the hook even if the hook itself is still
        // running or has thrown.
        if (!initStatic_called) {
            initStatic_called = true;
            initStatic();
        }
        // The same first-instance rule as above applies to init(). A second ProductServiceImpl
        // with a different emitter does not run init() again, because the flag is static and stays
        // true for the rest of the process.
        if (!init_called) {
            init_called = true;
            init();
        }
    }

    /**
     * Returns null immediately. The product list reaches listeners later as a Message whose query
     * equals the call id built below.
     */
    @Override
    public Products getProductListAsyncWithCache(final ProductRequestObject requestObject) {
        // The call id is the method name followed by the argument's toString. For example, a
        // request printing as "R" gives "ProductService.getProductListAsyncWithCache(R)", and a
        // null request gives "ProductService.getProductListAsyncWithCache(null)". Two requests
        // with equal toString output produce the same id.
        final String callId = "ProductService.getProductListAsyncWithCache(" + requestObject + ")";
        // Every method in this class passes the same serial name, "__SERIAL_DEFAULT", so all of
        // these tasks share whatever ordering BackgroundExecutor applies to that name. The call id
        // goes in as the task id.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The qualified ProductServiceImpl.super is needed because this line sits
                    // inside an anonymous Runnable. A plain super there would refer to the
                    // Runnable's own superclass, not to ProductService. The fetch therefore runs
                    // on the executor's thread, not the caller's.
                    Products __result__ = ProductServiceImpl.super.getProductListAsyncWithCache(requestObject);
                    // A null result ends the task silently: no result message and no error message
                    // are dispatched, so a listener waiting on this call id hears nothing.
                    if (__result__ == null) return;
                    Message message = new Message<>(__result__);
                    // Only result messages carry the call id as their query. This lets a listener
                    // tell which argument set a result belongs to.
                    message.setQuery(callId);
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                 } catch (Throwable e) {
                    // When mapError returns -1, control skips the whole status chain and falls
                    // through to the uncaught exception handler below.
                    int resultCode = __errorMapper.mapError(e);                    if (resultCode != -1) {
                        // The first branch whose code matches wins, and each branch returns right
                        // after dispatching, so the handler below is never reached for a listed
                        // code. In this method, 503 becomes ServerMaintenanceError, 400 becomes
                        // BadRequestError, 0 becomes NoNetworkError, and both 404 and 500 become
                        // ServerInternalError.
                        if (resultCode == 503) {
                            // Error messages get the emitter but no query. Unlike result messages,
                            // they cannot be matched to a call id by their query.
                            Message message = new Message<>(new ServerMaintenanceError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 400) {
                            Message message = new Message<>(new BadRequestError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 0) {
                            Message message = new Message<>(new NoNetworkError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 404) {
                            Message message = new Message<>(new ServerInternalError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 500) {
                            Message message = new Message<>(new ServerInternalError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 0) {
                            Message message = new Message<>(new NoNetworkError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 500) {
                            Message message = new Message<>(new ServerInternalError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 503) {
                            Message message = new Message<>(new ServerMaintenanceError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 404) {
                            Message message = new Message<>(new ServerInternalError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 400) {
                            Message message = new Message<>(new BadRequestError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                    }
                    // Reached for -1 and for any code not listed above. For example, 401 or 502
                    // from this method ends here. The Throwable is passed, together with the
                    // current executor thread, to the process's default uncaught exception
                    // handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }, callId, "__SERIAL_DEFAULT");
        // The caller always gets null here. This is independent of the fetch, which has at most
        // been queued by this point.
        return null;        
    }

    /**
     * Returns null at once; the WebEngage listing data arrives later as a dispatched Message.
     */
    @Override
    public WebEngageListingData getProductListWebEngageAsyncWithCache(final ProductRequestObject requestObject) {
        // Uses the same one-argument id pattern. A request printing as "R" yields
        // "ProductService.getProductListWebEngageAsyncWithCache(R)", which is distinct from the
        // plain product-list id for the same request.
        final String callId = "ProductService.getProductListWebEngageAsyncWithCache(" + requestObject + ")";
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs the superclass fetch on the background thread. A null result ends the
                    // task with nothing dispatched.
                    WebEngageListingData __result__ = ProductServiceImpl.super.getProductListWebEngageAsyncWithCache(requestObject);
                    if (__result__ == null) return;
                    Message message = new Message<>(__result__);
                    message.setQuery(callId);
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                 } catch (Throwable e) {
                    // This method's chain lists five codes, in the order 0, 500, 503, 404, 400.
                    // Any other mapped code, or -1, goes to the default handler.
                    int resultCode = __errorMapper.mapError(e);                    if (resultCode != -1) {
                        // 0 maps to NoNetworkError, 500 and 404 map to ServerInternalError, 503
                        // maps to ServerMaintenanceError, and 400 maps to BadRequestError. Each
                        // branch returns after dispatching its message.
                        if (resultCode == 0) {
                            Message message = new Message<>(new NoNetworkError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 500) {
                            Message message = new Message<>(new ServerInternalError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 503) {
                            Message message = new Message<>(new ServerMaintenanceError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 404) {
                            Message message = new Message<>(new ServerInternalError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 400) {
                            Message message = new Message<>(new BadRequestError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                    }
                    // A code such as 401, or an error the mapper cannot classify, is rethrown into
                    // the default uncaught exception handler on the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }, callId, "__SERIAL_DEFAULT");
        return null;        
    }

    /**
     * Returns null at once; the filter data arrives as a Message whose query includes both
     * arguments.
     */
    @Override
    public FilterData getFilter(final ProductRequestObject requestObject,final String activeStyleTab) {
        // The two arguments are joined by a comma. A request printing as "R" with activeStyleTab
        // "x" gives "ProductService.getFilter(R,x)". A null tab gives
        // "ProductService.getFilter(R,null)", so a null tab and the literal text "null" produce
        // the same id.
        final String callId = "ProductService.getFilter(" + requestObject + "," + activeStyleTab + ")";
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Both arguments are captured as finals and passed unchanged to the superclass
                    // getFilter on the background thread.
                    FilterData __result__ = ProductServiceImpl.super.getFilter(requestObject,activeStyleTab);
                    if (__result__ == null) return;
                    Message message = new Message<>(__result__);
                    message.setQuery(callId);
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                 } catch (Throwable e) {
                    // The chain here covers 503, 400, 0, 404 and 500. It maps 0 to NoNetworkError,
                    // 400 to BadRequestError, 503 to ServerMaintenanceError, and both 404 and 500
                    // to ServerInternalError.
                    int resultCode = __errorMapper.mapError(e);                    if (resultCode != -1) {
                        if (resultCode == 503) {
                            Message message = new Message<>(new ServerMaintenanceError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 400) {
                            Message message = new Message<>(new BadRequestError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 0) {
                            Message message = new Message<>(new NoNetworkError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 404) {
                            Message message = new Message<>(new ServerInternalError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 500) {
                            Message message = new Message<>(new ServerInternalError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 0) {
                            Message message = new Message<>(new NoNetworkError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 500) {
                            Message message = new Message<>(new ServerInternalError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 503) {
                            Message message = new Message<>(new ServerMaintenanceError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 404) {
                            Message message = new Message<>(new ServerInternalError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 400) {
                            Message message = new Message<>(new BadRequestError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                    }
                    // Any code outside the listed set, or -1, ends in the default uncaught
                    // exception handler instead of an error message.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }, callId, "__SERIAL_DEFAULT");
        return null;        
    }

    /**
     * Returns null at once; the product details arrive as a Message keyed by the product id.
     */
    @Override
    public Product getProductDetailsAsyncWithCache(final String productId) {
        // For example, a productId of "42" gives
        // "ProductService.getProductDetailsAsyncWithCache(42)". A null id prints as "null" inside
        // the parentheses.
        final String callId = "ProductService.getProductDetailsAsyncWithCache(" + productId + ")";
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The superclass call does the lookup on the executor thread. Its non-null
                    // Product is what gets wrapped in the result message.
                    Product __result__ = ProductServiceImpl.super.getProductDetailsAsyncWithCache(productId);
                    if (__result__ == null) return;
                    Message message = new Message<>(__result__);
                    message.setQuery(callId);
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                 } catch (Throwable e) {
                    // This chain first checks 503, then 0, 500, 404 and 400. The resulting mapping
                    // is the same as in the list calls: 503 gives maintenance, 0 gives no network,
                    // 404 and 500 give internal, and 400 gives bad request.
                    int resultCode = __errorMapper.mapError(e);                    if (resultCode != -1) {
                        if (resultCode == 503) {
                            Message message = new Message<>(new ServerMaintenanceError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 0) {
                            Message message = new Message<>(new NoNetworkError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 500) {
                            Message message = new Message<>(new ServerInternalError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 503) {
                            Message message = new Message<>(new ServerMaintenanceError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 404) {
                            Message message = new Message<>(new ServerInternalError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 400) {
                            Message message = new Message<>(new BadRequestError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                    }
                    // Codes outside that set reach the default handler on the background thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }, callId, "__SERIAL_DEFAULT");
        return null;        
    }

    /**
     * Returns null at once; the hot-list products arrive as a dispatched Message. The method takes
     * the base request type rather than ProductRequestObject.
     */
    @Override
    public Products getHotListAsyncWithCache(final BaseRequestObject requestObject) {
        // The id embeds the request's toString. For example, a request printing as "B" gives
        // "ProductService.getHotListAsyncWithCache(B)".
        final String callId = "ProductService.getHotListAsyncWithCache(" + requestObject + ")";
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs the superclass hot-list fetch in the background. A null result
                    // dispatches nothing.
                    Products __result__ = ProductServiceImpl.super.getHotListAsyncWithCache(requestObject);
                    if (__result__ == null) return;
                    Message message = new Message<>(__result__);
                    message.setQuery(callId);
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                 } catch (Throwable e) {
                    // Listed codes are 503, 400, 404, 0 and 500. Of these, 404 and 500 both
                    // produce ServerInternalError, so listeners cannot tell those two codes apart
                    // from the message type.
                    int resultCode = __errorMapper.mapError(e);                    if (resultCode != -1) {
                        if (resultCode == 503) {
                            Message message = new Message<>(new ServerMaintenanceError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 400) {
                            Message message = new Message<>(new BadRequestError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 404) {
                            Message message = new Message<>(new ServerInternalError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 0) {
                            Message message = new Message<>(new NoNetworkError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 500) {
                            Message message = new Message<>(new ServerInternalError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 0) {
                            Message message = new Message<>(new NoNetworkError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 500) {
                            Message message = new Message<>(new ServerInternalError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 503) {
                            Message message = new Message<>(new ServerMaintenanceError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 404) {
                            Message message = new Message<>(new ServerInternalError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 400) {
                            Message message = new Message<>(new BadRequestError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                    }
                    // Codes such as 401, 502 or -1 fall through to the default uncaught exception
                    // handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }, callId, "__SERIAL_DEFAULT");
        return null;        
    }

    /**
     * Returns null at once, even though the superclass returns a String. That String reaches
     * listeners only as the payload of a Message.
     */
    @Override
    public String hotProductAddedTOCartAsyncWithCache(final HotProduct instance) {
        // The id uses the HotProduct's toString. An instance printing as "H" gives
        // "ProductService.hotProductAddedTOCartAsyncWithCache(H)".
        final String callId = "ProductService.hotProductAddedTOCartAsyncWithCache(" + instance + ")";
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The superclass call runs on the executor thread. Only a non-null String is
                    // dispatched; a null String ends the task with no message at all.
                    String __result__ = ProductServiceImpl.super.hotProductAddedTOCartAsyncWithCache(instance);
                    if (__result__ == null) return;
                    Message message = new Message<>(__result__);
                    message.setQuery(callId);
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                 } catch (Throwable e) {
                    // The listed codes are 503, 400, 0, 404 and 500, mapped to the same error
                    // types as the product-list call.
                    int resultCode = __errorMapper.mapError(e);                    if (resultCode != -1) {
                        if (resultCode == 503) {
                            Message message = new Message<>(new ServerMaintenanceError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 400) {
                            Message message = new Message<>(new BadRequestError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 0) {
                            Message message = new Message<>(new NoNetworkError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 404) {
                            Message message = new Message<>(new ServerInternalError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 500) {
                            Message message = new Message<>(new ServerInternalError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 0) {
                            Message message = new Message<>(new NoNetworkError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 500) {
                            Message message = new Message<>(new ServerInternalError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 503) {
                            Message message = new Message<>(new ServerMaintenanceError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 404) {
                            Message message = new Message<>(new ServerInternalError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 400) {
                            Message message = new Message<>(new BadRequestError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                    }
                    // Any other code, or -1, is passed to the default uncaught exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }, callId, "__SERIAL_DEFAULT");
        return null;        
    }

    /**
     * Returns null at once; the wish list arrives as a dispatched Message keyed by the request.
     */
    @Override
    public WishListProduct getWishListAsyncWithCache(final BaseRequestObject requestObject) {
        // For example, a request printing as "B" gives
        // "ProductService.getWishListAsyncWithCache(B)".
        final String callId = "ProductService.getWishListAsyncWithCache(" + requestObject + ")";
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The superclass fetch runs on the executor thread, and a null WishListProduct
                    // dispatches nothing.
                    WishListProduct __result__ = ProductServiceImpl.super.getWishListAsyncWithCache(requestObject);
                    if (__result__ == null) return;
                    Message message = new Message<>(__result__);
                    message.setQuery(callId);
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                 } catch (Throwable e) {
                    // This is the only chain here that lists 401, mapping it to
                    // ServerInternalError, the same type used for 404 and 500. So an unauthorized
                    // response on this call becomes an error message rather than reaching the
                    // default handler. The other mappings are 503 to maintenance, 400 to bad
                    // request, and 0 to no network.
                    int resultCode = __errorMapper.mapError(e);                    if (resultCode != -1) {
                        if (resultCode == 503) {
                            Message message = new Message<>(new ServerMaintenanceError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 400) {
                            Message message = new Message<>(new BadRequestError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 0) {
                            Message message = new Message<>(new NoNetworkError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 404) {
                            Message message = new Message<>(new ServerInternalError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 401) {
                            Message message = new Message<>(new ServerInternalError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 500) {
                            Message message = new Message<>(new ServerInternalError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 0) {
                            Message message = new Message<>(new NoNetworkError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 500) {
                            Message message = new Message<>(new ServerInternalError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 503) {
                            Message message = new Message<>(new ServerMaintenanceError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 404) {
                            Message message = new Message<>(new ServerInternalError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 400) {
                            Message message = new Message<>(new BadRequestError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                    }
                    // Codes outside 0, 400, 401, 404, 500 and 503, or -1, end in the default
                    // uncaught exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }, callId, "__SERIAL_DEFAULT");
        return null;        
    }

    /**
     * Returns null at once; the home-page fit-test products arrive as a Message whose query holds
     * all three arguments.
     */
    @Override
    public Products getFitTestListAsyncWithCacheForHomePage(final String userSize,final BaseRequestObject requestObject,final String url) {
        // All three arguments appear in order, separated by commas. For example, userSize "a",
        // request "R" and url "u" give
        // "ProductService.getFitTestListAsyncWithCacheForHomePage(a,R,u)". Any null among them
        // prints as "null".
        final String callId = "ProductService.getFitTestListAsyncWithCacheForHomePage(" + userSize + "," + requestObject + "," + url + ")";
        // The task goes onto the same "__SERIAL_DEFAULT" serial name as every other call in this
        // class.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // All three captured arguments are passed in their original order to the
                    // superclass method.
                    Products __result__ = ProductServiceImpl.super.getFitTestListAsyncWithCacheForHomePage(userSize,requestObject,url);
                    if (__result__ == null) return;
                    Message message = new Message<>(__result__);
                    message.setQuery(callId);
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                 } catch (Throwable e) {
                    // The listed codes are 503, 400, 0, 404 and 500. Both 404 and 500 become
                    // ServerInternalError.
                    int resultCode = __errorMapper.mapError(e);                    if (resultCode != -1) {
                        if (resultCode == 503) {
                            Message message = new Message<>(new ServerMaintenanceError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 400) {
                            Message message = new Message<>(new BadRequestError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 0) {
                            Message message = new Message<>(new NoNetworkError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 404) {
                            Message message = new Message<>(new ServerInternalError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 500) {
                            Message message = new Message<>(new ServerInternalError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 0) {
                            Message message = new Message<>(new NoNetworkError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 500) {
                            Message message = new Message<>(new ServerInternalError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 503) {
                            Message message = new Message<>(new ServerMaintenanceError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 404) {
                            Message message = new Message<>(new ServerInternalError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 400) {
                            Message message = new Message<>(new BadRequestError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                    }
                    // Unlisted codes, including 401, reach the default uncaught exception handler
                    // on the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }, callId, "__SERIAL_DEFAULT");
        return null;        
    }

    /**
     * Returns null at once; the fit-test products arrive as a dispatched Message.
     */
    @Override
    public Products getFitTestListAsyncWithCache(final String userSize,final BaseRequestObject requestObject) {
        // This id has only two arguments. A call with the same userSize and request as the
        // home-page variant still gets a distinct id because the method name differs.
        final String callId = "ProductService.getFitTestListAsyncWithCache(" + userSize + "," + requestObject + ")";
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs the two-argument superclass fetch in the background, and only a
                    // non-null Products is dispatched.
                    Products __result__ = ProductServiceImpl.super.getFitTestListAsyncWithCache(userSize,requestObject);
                    if (__result__ == null) return;
                    Message message = new Message<>(__result__);
                    message.setQuery(callId);
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                 } catch (Throwable e) {
                    // This chain lists 0, 500, 503, 404 and 400 once each. The mapping is 0 to no
                    // network, 500 and 404 to internal, 503 to maintenance, and 400 to bad
                    // request.
                    int resultCode = __errorMapper.mapError(e);                    if (resultCode != -1) {
                        if (resultCode == 0) {
                            Message message = new Message<>(new NoNetworkError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 500) {
                            Message message = new Message<>(new ServerInternalError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 503) {
                            Message message = new Message<>(new ServerMaintenanceError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 404) {
                            Message message = new Message<>(new ServerInternalError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 400) {
                            Message message = new Message<>(new BadRequestError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                    }
                    // Any other code, or -1, goes to the default handler instead.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }, callId, "__SERIAL_DEFAULT");
        return null;        
    }

    /**
     * Returns null at once; the "more like this" response arrives as a Message keyed by the
     * product id.
     */
    @Override
    public MoreLikeThisResponse getMoreLikeThis(final String productId) {
        // For example, a productId of "42" gives "ProductService.getMoreLikeThis(42)". This id
        // differs from the details id for the same product, so the two results never share a
        // query.
        final String callId = "ProductService.getMoreLikeThis(" + productId + ")";
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The superclass lookup runs on the executor thread; a null response
                    // dispatches nothing.
                    MoreLikeThisResponse __result__ = ProductServiceImpl.super.getMoreLikeThis(productId);
                    if (__result__ == null) return;
                    Message message = new Message<>(__result__);
                    message.setQuery(callId);
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                 } catch (Throwable e) {
                    // The listed codes are 503, 400, 0, 404 and 500, mapped as in the product-list
                    // call.
                    int resultCode = __errorMapper.mapError(e);                    if (resultCode != -1) {
                        if (resultCode == 503) {
                            Message message = new Message<>(new ServerMaintenanceError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 400) {
                            Message message = new Message<>(new BadRequestError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 0) {
                            Message message = new Message<>(new NoNetworkError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 404) {
                            Message message = new Message<>(new ServerInternalError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 500) {
                            Message message = new Message<>(new ServerInternalError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 0) {
                            Message message = new Message<>(new NoNetworkError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 500) {
                            Message message = new Message<>(new ServerInternalError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 503) {
                            Message message = new Message<>(new ServerMaintenanceError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 404) {
                            Message message = new Message<>(new ServerInternalError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 400) {
                            Message message = new Message<>(new BadRequestError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                    }
                    // Unlisted codes and -1 end in the default uncaught exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }, callId, "__SERIAL_DEFAULT");
        return null;        
    }

    /**
     * Returns null at once; the recommendation arrives as a dispatched SimilarProductResponse
     * message.
     */
    @Override
    public SimilarProductResponse getMyRecommendation(final String productId) {
        // For example, a productId of "42" gives "ProductService.getMyRecommendation(42)".
        final String callId = "ProductService.getMyRecommendation(" + productId + ")";
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs the superclass recommendation fetch in the background. A null response
                    // ends the task silently.
                    SimilarProductResponse __result__ = ProductServiceImpl.super.getMyRecommendation(productId);
                    if (__result__ == null) return;
                    Message message = new Message<>(__result__);
                    message.setQuery(callId);
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                 } catch (Throwable e) {
                    // The codes 0, 500, 503, 404 and 400 each become an error message. Both 500
                    // and 404 produce ServerInternalError.
                    int resultCode = __errorMapper.mapError(e);                    if (resultCode != -1) {
                        if (resultCode == 0) {
                            Message message = new Message<>(new NoNetworkError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 500) {
                            Message message = new Message<>(new ServerInternalError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 503) {
                            Message message = new Message<>(new ServerMaintenanceError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 404) {
                            Message message = new Message<>(new ServerInternalError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 400) {
                            Message message = new Message<>(new BadRequestError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                    }
                    // Other codes fall through to the default uncaught exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }, callId, "__SERIAL_DEFAULT");
        return null;        
    }

    /**
     * Takes no arguments and returns null at once; the recommendation arrives as a dispatched
     * Message.
     */
    @Override
    public FitTestRecommendationResponse getFitTestRecommendation() {
        // With no arguments, the id is the fixed string
        // "ProductService.getFitTestRecommendation()". Results from every call to this method
        // therefore share one query and cannot be told apart by it.
        final String callId = "ProductService.getFitTestRecommendation()";
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The superclass call runs on the executor thread, and a null response
                    // dispatches nothing.
                    FitTestRecommendationResponse __result__ = ProductServiceImpl.super.getFitTestRecommendation();
                    if (__result__ == null) return;
                    Message message = new Message<>(__result__);
                    message.setQuery(callId);
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                 } catch (Throwable e) {
                    // The listed codes are 0, 500, 503, 404 and 400, mapped to the same error
                    // types as the other calls.
                    int resultCode = __errorMapper.mapError(e);                    if (resultCode != -1) {
                        if (resultCode == 0) {
                            Message message = new Message<>(new NoNetworkError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 500) {
                            Message message = new Message<>(new ServerInternalError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 503) {
                            Message message = new Message<>(new ServerMaintenanceError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 404) {
                            Message message = new Message<>(new ServerInternalError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 400) {
                            Message message = new Message<>(new BadRequestError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                    }
                    // Any other code, or -1, is passed to the default uncaught exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }, callId, "__SERIAL_DEFAULT");
        return null;        
    }

    /**
     * Returns null at once; the product arrives as a FitTestRecommendationResponse message keyed
     * by the url.
     */
    @Override
    public FitTestRecommendationResponse getFitTestProduct(final String url) {
        // The url text is embedded verbatim. For example, a url of "u" gives
        // "ProductService.getFitTestProduct(u)", and a null url gives
        // "ProductService.getFitTestProduct(null)".
        final String callId = "ProductService.getFitTestProduct(" + url + ")";
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // This shares its response type with getFitTestRecommendation. Listeners can
                    // separate the two results only by their differing query ids.
                    FitTestRecommendationResponse __result__ = ProductServiceImpl.super.getFitTestProduct(url);
                    if (__result__ == null) return;
                    Message message = new Message<>(__result__);
                    message.setQuery(callId);
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                 } catch (Throwable e) {
                    // The codes 0, 500, 503, 404 and 400 become error messages; any other code
                    // reaches the handler below.
                    int resultCode = __errorMapper.mapError(e);                    if (resultCode != -1) {
                        if (resultCode == 0) {
                            Message message = new Message<>(new NoNetworkError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 500) {
                            Message message = new Message<>(new ServerInternalError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 503) {
                            Message message = new Message<>(new ServerMaintenanceError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 404) {
                            Message message = new Message<>(new ServerInternalError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 400) {
                            Message message = new Message<>(new BadRequestError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                    }
                    // Reached for -1 and for any code not listed above.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }, callId, "__SERIAL_DEFAULT");
        return null;        
    }

    /**
     * Returns null at once; the similar products arrive as a Message whose query records both the
     * product id and the flag.
     */
    @Override
    public SimilarProductResponse getSimilarProduct(final String productId,final boolean forBuyAgain) {
        // The boolean prints as "true" or "false". For example, "42" with forBuyAgain true gives
        // "ProductService.getSimilarProduct(42,true)", while the false case gives a different id.
        final String callId = "ProductService.getSimilarProduct(" + productId + "," + forBuyAgain + ")";
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Both the id and the flag are passed unchanged to the superclass on the
                    // executor thread.
                    SimilarProductResponse __result__ = ProductServiceImpl.super.getSimilarProduct(productId,forBuyAgain);
                    if (__result__ == null) return;
                    Message message = new Message<>(__result__);
                    message.setQuery(callId);
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                 } catch (Throwable e) {
                    // The codes 0, 500, 503, 404 and 400 are mapped, with 500 and 404 both
                    // producing ServerInternalError.
                    int resultCode = __errorMapper.mapError(e);                    if (resultCode != -1) {
                        if (resultCode == 0) {
                            Message message = new Message<>(new NoNetworkError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 500) {
                            Message message = new Message<>(new ServerInternalError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 503) {
                            Message message = new Message<>(new ServerMaintenanceError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 404) {
                            Message message = new Message<>(new ServerInternalError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 400) {
                            Message message = new Message<>(new BadRequestError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                    }
                    // Unlisted codes go to the default uncaught exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }, callId, "__SERIAL_DEFAULT");
        return null;        
    }

    /**
     * Returns null at once; the "people also bought" products arrive as a SimilarProductResponse
     * message.
     */
    @Override
    public SimilarProductResponse getPeopleAlsoBoughtProduct(final String productId) {
        // For example, a productId of "42" gives "ProductService.getPeopleAlsoBoughtProduct(42)".
        // This keeps the query distinct from getSimilarProduct and getMyRecommendation, which
        // share the same response type.
        final String callId = "ProductService.getPeopleAlsoBoughtProduct(" + productId + ")";
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs the superclass fetch in the background; a null response dispatches
                    // nothing.
                    SimilarProductResponse __result__ = ProductServiceImpl.super.getPeopleAlsoBoughtProduct(productId);
                    if (__result__ == null) return;
                    Message message = new Message<>(__result__);
                    message.setQuery(callId);
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                 } catch (Throwable e) {
                    // The codes 0, 500, 503, 404 and 400 each map to an error message, as in the
                    // other calls.
                    int resultCode = __errorMapper.mapError(e);                    if (resultCode != -1) {
                        if (resultCode == 0) {
                            Message message = new Message<>(new NoNetworkError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 500) {
                            Message message = new Message<>(new ServerInternalError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 503) {
                            Message message = new Message<>(new ServerMaintenanceError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 404) {
                            Message message = new Message<>(new ServerInternalError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 400) {
                            Message message = new Message<>(new BadRequestError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                    }
                    // Any other code, or -1, is passed to the default uncaught exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }, callId, "__SERIAL_DEFAULT");
        return null;        
    }

    /**
     * Returns null at once; the WebEngage wish-list data arrives as a dispatched Message.
     */
    @Override
    public WebengageWishlist getWishListWebEngageAsyncWithCache(final BaseRequestObject requestObject) {
        // For example, a request printing as "B" gives
        // "ProductService.getWishListWebEngageAsyncWithCache(B)".
        final String callId = "ProductService.getWishListWebEngageAsyncWithCache(" + requestObject + ")";
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The superclass fetch runs on the executor thread, and only a non-null result
                    // is dispatched.
                    WebengageWishlist __result__ = ProductServiceImpl.super.getWishListWebEngageAsyncWithCache(requestObject);
                    if (__result__ == null) return;
                    Message message = new Message<>(__result__);
                    message.setQuery(callId);
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                 } catch (Throwable e) {
                    // Unlike getWishListAsyncWithCache, this chain has no 401 branch. Here 401
                    // reaches the default handler rather than becoming ServerInternalError.
                    int resultCode = __errorMapper.mapError(e);                    if (resultCode != -1) {
                        if (resultCode == 0) {
                            Message message = new Message<>(new NoNetworkError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 500) {
                            Message message = new Message<>(new ServerInternalError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 503) {
                            Message message = new Message<>(new ServerMaintenanceError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 404) {
                            Message message = new Message<>(new ServerInternalError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 400) {
                            Message message = new Message<>(new BadRequestError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                    }
                    // Reached for -1 and for any code outside 0, 400, 404, 500 and 503.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }, callId, "__SERIAL_DEFAULT");
        return null;        
    }

    /**
     * Returns null at once; the buy-again products arrive as a dispatched BuyAgainResponse
     * message.
     */
    @Override
    public BuyAgainResponse getBuyAgainProduct(final BaseRequestObject requestObject) {
        // For example, a request printing as "B" gives "ProductService.getBuyAgainProduct(B)".
        final String callId = "ProductService.getBuyAgainProduct(" + requestObject + ")";
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs the superclass fetch in the background; a null response dispatches
                    // nothing.
                    BuyAgainResponse __result__ = ProductServiceImpl.super.getBuyAgainProduct(requestObject);
                    if (__result__ == null) return;
                    Message message = new Message<>(__result__);
                    message.setQuery(callId);
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                 } catch (Throwable e) {
                    // The codes 0, 500, 503, 404 and 400 become error messages carrying the
                    // emitter but no query.
                    int resultCode = __errorMapper.mapError(e);                    if (resultCode != -1) {
                        if (resultCode == 0) {
                            Message message = new Message<>(new NoNetworkError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 500) {
                            Message message = new Message<>(new ServerInternalError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 503) {
                            Message message = new Message<>(new ServerMaintenanceError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 404) {
                            Message message = new Message<>(new ServerInternalError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 400) {
                            Message message = new Message<>(new BadRequestError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                    }
                    // Other codes go to the default uncaught exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }, callId, "__SERIAL_DEFAULT");
        return null;        
    }

    /**
     * Returns null at once; the free-gift response arrives as a Message whose query holds both
     * arguments.
     */
    @Override
    public FreeGiftResponse getFreeGift(final BaseRequestObject requestObject,final String email) {
        // The email string is embedded verbatim after the request's toString. The resulting query
        // therefore contains the email text, and a null email prints as "null".
        final String callId = "ProductService.getFreeGift(" + requestObject + "," + email + ")";
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Both arguments go unchanged to the superclass on the executor thread, and a
                    // null response dispatches nothing.
                    FreeGiftResponse __result__ = ProductServiceImpl.super.getFreeGift(requestObject,email);
                    if (__result__ == null) return;
                    Message message = new Message<>(__result__);
                    message.setQuery(callId);
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                 } catch (Throwable e) {
                    // The codes 0, 500, 503, 404 and 400 are mapped as in the other calls.
                    // Anything else reaches the handler below.
                    int resultCode = __errorMapper.mapError(e);                    if (resultCode != -1) {
                        if (resultCode == 0) {
                            Message message = new Message<>(new NoNetworkError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 500) {
                            Message message = new Message<>(new ServerInternalError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 503) {
                            Message message = new Message<>(new ServerMaintenanceError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 404) {
                            Message message = new Message<>(new ServerInternalError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 400) {
                            Message message = new Message<>(new BadRequestError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                    }
                    // Reached for -1 and for unlisted codes such as 401.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }, callId, "__SERIAL_DEFAULT");
        return null;        
    }

    /**
     * Returns null at once; the home-page buy-again products arrive as a BuyAgainResponse message
     * keyed by the url.
     */
    @Override
    public BuyAgainResponse getBuyAgainProductForHome(final String url) {
        // For example, a url of "u" gives "ProductService.getBuyAgainProductForHome(u)". This is
        // distinct from getBuyAgainProduct's id even though the two share a response type.
        final String callId = "ProductService.getBuyAgainProductForHome(" + url + ")";
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs the superclass fetch in the background; a null response ends the task
                    // silently.
                    BuyAgainResponse __result__ = ProductServiceImpl.super.getBuyAgainProductForHome(url);
                    if (__result__ == null) return;
                    Message message = new Message<>(__result__);
                    message.setQuery(callId);
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                 } catch (Throwable e) {
                    // The codes 0, 500, 503, 404 and 400 each become an error message.
                    int resultCode = __errorMapper.mapError(e);                    if (resultCode != -1) {
                        if (resultCode == 0) {
                            Message message = new Message<>(new NoNetworkError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 500) {
                            Message message = new Message<>(new ServerInternalError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 503) {
                            Message message = new Message<>(new ServerMaintenanceError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 404) {
                            Message message = new Message<>(new ServerInternalError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 400) {
                            Message message = new Message<>(new BadRequestError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                    }
                    // Any other code, or -1, goes to the default uncaught exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }, callId, "__SERIAL_DEFAULT");
        return null;        
    }

    /**
     * Returns null at once; the similar buy-again products arrive as a message keyed by size and
     * product id.
     */
    @Override
    public BuyAgainResponse getBuyAgainSimilarProduct(final String size,final String productId) {
        // The size comes first. For example, size "M" with productId "42" gives
        // "ProductService.getBuyAgainSimilarProduct(M,42)", and swapping the two values yields a
        // different id.
        final String callId = "ProductService.getBuyAgainSimilarProduct(" + size + "," + productId + ")";
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Both arguments are passed in the same order to the superclass on the
                    // executor thread.
                    BuyAgainResponse __result__ = ProductServiceImpl.super.getBuyAgainSimilarProduct(size,productId);
                    if (__result__ == null) return;
                    Message message = new Message<>(__result__);
                    message.setQuery(callId);
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                 } catch (Throwable e) {
                    // The codes 0, 500, 503, 404 and 400 map to error messages, with 500 and 404
                    // both producing ServerInternalError.
                    int resultCode = __errorMapper.mapError(e);                    if (resultCode != -1) {
                        if (resultCode == 0) {
                            Message message = new Message<>(new NoNetworkError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 500) {
                            Message message = new Message<>(new ServerInternalError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 503) {
                            Message message = new Message<>(new ServerMaintenanceError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 404) {
                            Message message = new Message<>(new ServerInternalError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 400) {
                            Message message = new Message<>(new BadRequestError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                    }
                    // Unlisted codes go to the default uncaught exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }, callId, "__SERIAL_DEFAULT");
        return null;        
    }

    /**
     * Returns null at once; the extra colours arrive as a MoreColorsResponse message keyed by slug
     * and size.
     */
    @Override
    public MoreColorsResponse getMoreColors(final String slug,final String purchasedSize) {
        // For example, slug "s" with purchasedSize "M" gives "ProductService.getMoreColors(s,M)".
        // A null size gives "ProductService.getMoreColors(s,null)".
        final String callId = "ProductService.getMoreColors(" + slug + "," + purchasedSize + ")";
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The superclass lookup runs on the executor thread. Only a non-null response
                    // is wrapped and dispatched.
                    MoreColorsResponse __result__ = ProductServiceImpl.super.getMoreColors(slug,purchasedSize);
                    if (__result__ == null) return;
                    Message message = new Message<>(__result__);
                    message.setQuery(callId);
                    message.setEmitter(emitter);
                    AsyncService.dispatch(message);
                 } catch (Throwable e) {
                    // The codes 0, 500, 503, 404 and 400 each produce an error message and end the
                    // task.
                    int resultCode = __errorMapper.mapError(e);                    if (resultCode != -1) {
                        if (resultCode == 0) {
                            Message message = new Message<>(new NoNetworkError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 500) {
                            Message message = new Message<>(new ServerInternalError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 503) {
                            Message message = new Message<>(new ServerMaintenanceError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 404) {
                            Message message = new Message<>(new ServerInternalError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                        else if (resultCode == 400) {
                            Message message = new Message<>(new BadRequestError());message.setEmitter(emitter);AsyncService.dispatch(message);return;
                        }
                    }
                    // Any other code, or -1, is passed, together with the executor thread, to the
                    // default uncaught exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }, callId, "__SERIAL_DEFAULT");
        // The caller gets null regardless of the outcome. The response reaches listeners only
        // through the message dispatched by the task.
        return null;        
    }

}
